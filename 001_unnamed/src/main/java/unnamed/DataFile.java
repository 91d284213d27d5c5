package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the flat "1.0" data file for ZipDecoder to convert. The file holds the month stores and
 * the uncleared store, which ends at the store offset (TransactionStore2); then the user XML,
 * encrypted like the stores; then, in clear text, the data version and the password data. An
 * empty file is a new user's: it gives the default context and no transactions.
 */
public class DataFile {

    private RandomAccessFile file;
    private TransactionStore2 entries;
    private ContextProvider context;

    public DataFile(CacheSettings settings) throws Exception {
        file = new RandomAccessFile(settings.getCacheDir(), "r");
        try {
        long storeOffset = 0;
        StringBuffer user = null;
        if (file.length() > 0) {
            byte[] buffer = new byte[2048];
            long tail = Math.max(file.length() - buffer.length, 0L);
            file.seek(tail);
            int read = FileIo.readDecrypted(file, buffer, 0, buffer.length, null);
            // The clear trailer starts with the data version.
            long trailer = tail + new String(buffer, 0, read, "US-ASCII").lastIndexOf("<data_version>");
            file.seek(trailer);
            user = FileIo.readTextBefore("<user>", file, new byte[4096 - 4096 % CheckConstants.defaultIndex],
                0, settings.getDecryptCipher(), CheckConstants.defaultCharset);
            storeOffset = trailer - user.toString().getBytes(CheckConstants.defaultCharset).length;
        }
        entries = new TransactionStore2(file, storeOffset, settings);
        context = (user == null) ? new AppContext() : UserXml.readUser(user, entries);
        } catch (Exception e) {
            file.close();
            throw e;
        }
    }

    public ContextProvider getContext() {
        return context;
    }

    public EntryStore getEntries() {
        return entries;
    }

    public void close() throws IOException {
        file.close();
    }
}
