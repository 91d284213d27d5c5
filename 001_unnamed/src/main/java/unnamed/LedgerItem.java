/*
 * Declares an entry shown in the ledger views: a selection flag, a DateKey category that can be
 * changed, and a title. It extends Comparable, so arrays of entries can be ordered with
 * Arrays.sort, as SummaryPanel2 does with its combined item lists.
 */
package unnamed;

//----------------------------------------------------------------------------

public interface LedgerItem
    extends Comparable
{
    //------------------------------------------------------------------------
    // constants
    //------------------------------------------------------------------------

    public static final LedgerItem[] EMPTY = new LedgerItem[0];

    //------------------------------------------------------------------------
    // properties
    //------------------------------------------------------------------------

    boolean isSelected();
    void setSelected(boolean value);

    DateKey getCategory();
    void setCategory(DateKey value);

    String getTitle();
}

// end of LedgerItem.java
//----------------------------------------------------------------------------
