package unnamed;

/**
 * Same queries as ItemSource2, keyed by an Integer and bounded by integer indexes.
 */
public interface IndexedItemSource {
    
    // Interface methods ---------------------------------------------
    
    public Cell[] getItemsInRange(Integer key, int start, int end);
    public Cell[] getItems(Integer key);
    public boolean isSelectable(Integer key, Cell cell);
    public boolean isVisible(Integer key, Cell cell);
    public boolean isRemovable(Integer key, Cell cell);
    
}
