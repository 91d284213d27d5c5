package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an entire stream to end.
 */
public class StreamReader {
    public StreamReader(int size) {
        buf = new byte[size];
    }
    
    /**
     * Reads blocks until read returns -1, decoding each block on its own. The buffer is shared by
     * all calls on this instance.
     */
    public StringBuffer readAll(InputStream is, String charset) throws IOException {
        StringBuffer sb = new StringBuffer();
        int bytesRead, blockSize = buf.length;
        while ((bytesRead = is.read(buf, 0, blockSize)) >= 0) {
            String val = new String(buf, 0, bytesRead, charset);
            sb.append(val);
        }
        return sb;
    }
    
    private byte[] buf;
}
