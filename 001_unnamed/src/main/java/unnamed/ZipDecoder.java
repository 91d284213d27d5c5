package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * The user's data in the "zip-1.0" file: entry "metadata" in clear text (data version and password
 * data), entry "user" with the user XML (deflated, then encrypted), and the transaction buckets of
 * TransactionStore. Each save copies the previous file to the backup, writes a new file next to the
 * data file and puts it in place. The settings are observed: a new data or backup file saves the
 * data there, and a new encrypt cipher writes every entry again with it.
 */
public class ZipDecoder implements Session, Observer {

    private static final String METADATA = "metadata";
    private static final String USER = "user";

    private CacheSettings settings;
    private File file;
    private File backup;
    private ZipFile zipFile;
    private TransactionStore store;
    private ContextProvider context;
    private byte[] buffer = new byte[4096];

    /**
     * Converts a flat "1.0" file, or a new user's empty one, to a zip file, then opens that.
     */
    public ZipDecoder(DataFile data, CacheSettings settings) throws Exception {
        this.settings = settings;
        file = settings.getCacheDir();
        backup = settings.getBackupDir();
        File empty = File.createTempFile("qfxtm", ".zip");
        ZipUtils.createEmptyZip(empty);
        zipFile = new ZipFile(empty);
        context = data.getContext();
        store = new TransactionStore(zipFile, data.getEntries(), context.getAccountList().getAccounts(), settings);
        data.close();
        save(false);
        zipFile.close();
        empty.delete();
        open();
    }

    public ZipDecoder(CacheSettings settings) throws Exception {
        this.settings = settings;
        file = settings.getCacheDir();
        backup = settings.getBackupDir();
        open();
    }

    /**
     * Reads the user XML; the accounts read their transactions from the store.
     */
    private final void open() throws Exception {
        zipFile = new ZipFile(file);
        try {
        InputStream in = zipFile.getInputStream(zipFile.getEntry(USER));
        in = new InflaterInputStream(new CipherInputStream(in, settings.getDecryptCipher()));
        StringBuffer user = new StreamReader(buffer.length).readAll(in, CheckConstants.defaultCharset);
        in.close();
        store = new TransactionStore(zipFile, settings);
        context = UserXml.readUser(user, store);
        } catch (Exception e) {
            zipFile.close();
            throw e;
        }
        settings.addObserver(this);
    }

    public EntryStore getTask() {
        return store;
    }

    public ContextProvider getContext() {
        return context;
    }

    /**
     * The auto-save: writes the data and stays open. Does nothing once closed.
     */
    public void save() throws Exception {
        save(false);
    }

    /**
     * The final save at exit.
     */
    public synchronized void close() throws Exception {
        if (zipFile == null) {
            return;
        }
        save(false);
        settings.removeObserver(this);
        zipFile.close();
        zipFile = null;
    }

    /**
     * With reencrypt, every stored entry is read with the decrypt cipher and written with the
     * encrypt cipher; otherwise unchanged buckets are copied as they are.
     */
    private final synchronized void save(boolean reencrypt) throws Exception {
        if (zipFile == null) {
            return;
        }
        synchronized (store) {
            File target = settings.getCacheDir();
            File backupTarget = settings.getBackupDir();
            // The file saved before becomes the backup, before anything is written, so a backup that
            // can't be written leaves the data as it was.
            if (file.exists()) {
                backupTarget.getAbsoluteFile().getParentFile().mkdirs();
                FileIo.copyFile(file, backupTarget, buffer);
            }
            target.getAbsoluteFile().getParentFile().mkdirs();
            File temp = new File(target.getPath() + ".tmp");
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(temp));
            try {
            zos.setLevel(Deflater.NO_COMPRESSION);

            StringBuffer metadata = new StringBuffer("<data_version>zip-1.0</data_version>").append('\n');
            if (settings.getKeyStore() != null) {
                metadata.append(PasswordDataCodec.toXml(settings.getKeyStore()));
            }
            byte[] bytes = metadata.toString().getBytes(CheckConstants.defaultCharset);
            // Not deflated: UserStore.readDataVersion reads the entry with a single read.
            ZipEntry entry = new ZipEntry(METADATA);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(bytes.length);
            ZipUtils.writeStoredEntry(zos, entry, bytes);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream os = new DeflaterOutputStream(new CipherOutputStream(bos, settings.getEncryptCipher()));
            os.write(UserXml.writeUser(context).toString().getBytes(CheckConstants.defaultCharset));
            os.close();
            ZipUtils.writeStoredEntry(zos, new ZipEntry(USER), bos.toByteArray());

            if (reencrypt) {
                store.writeEncryptedTo(zos);
            } else {
                store.writeTo(zos);
            }
            } catch (Exception e) {
                try {
                    zos.close();
                } catch (Exception ignored) {
                }
                throw e;
            }
            zos.close();
            zipFile.close();

            if (!backupTarget.equals(backup)) {
                backup.delete();
            }
            if (!target.equals(file)) {
                file.delete();
            }
            target.delete();
            if (!temp.renameTo(target)) {
                FileIo.copyFile(temp, target, buffer);
                temp.delete();
            }
            file = target;
            backup = backupTarget;
            zipFile = new ZipFile(file);
            store.setZipFile(zipFile);
        }
    }

    public void update(Observable source, Object arg) {
        if (!(arg instanceof EventType)) {
            return;
        }
        int index = ((EventType) arg).getIndex();
        try {
            if (index == EventType.ENCRYPT_CIPHER) {
                // Sent before the decrypt cipher changes, so the entries are still readable.
                save(true);
            } else if (index == EventType.DATA_FILE || index == EventType.OUTPUT_FILE) {
                save(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A new data or backup file that can't be written: the settings point back at the files in use.
            if (!file.equals(settings.getCacheDir())) {
                settings.setDataFile(file);
            }
            if (!backup.equals(settings.getBackupDir())) {
                settings.setOutputFile(backup);
            }
        }
    }
}
