/*
 * Plain holder for a byte buffer with an integer position, an optional trailing byte array, three
 * strings and an integer that starts at -1. Its getters and setters store and return references
 * with no checks.
 */
package unnamed;

public class RequestData implements BinaryRecord {
    private byte[] data;
    private int offset = 0;
    private String mimeType;
    private String charset;
    private String url;
    private byte[] footer;
    /**
     * getSize returns -1 until setSize is called.
     */
    private int statusCode = -1;

    public String getTitle() { return mimeType; }
    public String getLabel() { return charset; }
    public String getPath() { return url; }
    public void setPath(String f) { mimeType = f; }
    public byte[] getExtra() { return footer; }
    public void setExtra(byte[] extra) { footer = extra; }
    public int getCount() { return offset; }
    public int getSize() { return statusCode; }
    public byte[] getBytes() { return data; }
    public void setCount(int pos) { offset = pos; }
    public void setSize(int code) { statusCode = code; }
    public void setBytes(byte[] data) { this.data = data; }
    public void setTitle(String mimeType) { this.charset = mimeType; }
    public void setLabel(String charset) { this.url = charset; }
}
