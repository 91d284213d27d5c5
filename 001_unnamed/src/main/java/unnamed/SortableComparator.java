/*
 * A comparator whose direction can be set and read, and whose state can be reset.
 */
package unnamed;

import java.util.Comparator;

public interface SortableComparator extends Comparator {
  public void reset();

  public void setAscending(boolean b);

  public boolean isAscending();
}
