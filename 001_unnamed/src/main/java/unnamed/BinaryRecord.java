/*
 * Getter and setter pairs for a record's byte payload, extra bytes, count, size, title, label and
 * path, seven values in all.
 */
package unnamed;

public interface BinaryRecord {

  public byte[] getBytes();

  public int getCount();

  public byte[] getExtra();

  public String getTitle();

  public String getLabel();

  public String getPath();

  public int getSize();

  public void setBytes(byte[] bytes);

  public void setCount(int count);

  public void setExtra(byte[] extra);

  public void setPath(String path);

  public void setTitle(String title);

  public void setLabel(String label);

  public void setSize(int size);

}
