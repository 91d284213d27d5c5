/*
 * Declares the same lookups without a key: transactions between two DateKey bounds or all of them,
 * plus selectable, visible and removable checks.
 */
package unnamed;

public interface ItemSource2 {
    
    // Interface methods --------------------------------------------
    
    public Transaction[] getItemsInRange(DateKey start, DateKey end);
    public Transaction[] getAllItems();
    
    public boolean isSelectable(Transaction cell);
    public boolean isVisible(Transaction cell);
    public boolean isRemovable(Transaction cell);
    
}
