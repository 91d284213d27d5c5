/*
 * Orders transactions by keeping credits and debits apart, then by payee within each group.
 */
package unnamed;

import java.util.Comparator;

public class ItemComparator implements Comparator {

  private boolean ascending;

  public int compare(Object o1, Object o2) {
    Transaction tran1 = (Transaction) o1;
    Transaction tran2 = (Transaction) o2;

    // When ascending is true, debits sort after credits, otherwise before; pairs of the same kind
    // compare payees, which must be non-null.
    boolean b = tran1.getType().isDebit();
    if (b == tran2.getType().isDebit()) {
      return tran1.getPayee().compareTo(tran2.getPayee());
    } else if (ascending) {
      return (b) ? 1 : -1;
    } else {
      return (b) ? -1 : 1;
    }
  }

  /**
   * Any two ItemComparators are equal, whatever their direction.
   */
  public boolean equals(Object o) {
    return (o instanceof ItemComparator);
  }

  public ItemComparator(boolean ascending) {
    this.ascending = ascending;
  }

}
