package unnamed;

/**
 * Rows and columns are fixed at construction; start, end and active can change. No order between
 * start and end is enforced.
 */
public class StoreRecord {

  private final int rows;
  private final int columns;

  private long start;
  private long end;

  private boolean active;

  public int getRowCount() {
    return rows;
  }

  public int getColumnCount() {
    return columns;
  }
  
  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean value) {
    active = value;
  }

  public void setStart(long value) {
    start = value;
  }

  public void setEnd(long value) {
    end = value;
  }

  public StoreRecord(int rows, int columns, long start, long end, boolean active) {
    this.rows = rows;
    this.columns = columns;
    this.start = start;
    this.end = end;
    this.active = active;
  }
}
