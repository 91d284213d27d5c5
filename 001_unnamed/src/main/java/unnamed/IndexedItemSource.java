/*
 * Declares transaction lookup by an Integer key, for all items or between start and end, plus
 * per-key selectable, visible and removable checks.
 */
package unnamed;

public interface IndexedItemSource {
    
    // Interface methods ---------------------------------------------
    
    public Transaction[] getItemsInRange(Integer key, int start, int end);
    public Transaction[] getItems(Integer key);
    public boolean isSelectable(Integer key, Transaction cell);
    public boolean isVisible(Integer key, Transaction cell);
    public boolean isRemovable(Integer key, Transaction cell);
    
}
