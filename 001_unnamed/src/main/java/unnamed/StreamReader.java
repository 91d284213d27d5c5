package unnamed;

import java.io.ByteArrayOutputStream;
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
     * Reads blocks until read returns -1, then decodes all bytes together. The buffer is shared by
     * all calls on this instance.
     */
    public StringBuffer readAll(InputStream is, String charset) throws IOException {
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int bytesRead, blockSize = buf.length;
        while ((bytesRead = is.read(buf, 0, blockSize)) >= 0) {
            bytes.write(buf, 0, bytesRead);
        }
        String val = bytes.toString(charset);
        sb.append(val);
        return sb;
    }
    
    private byte[] buf;
}
