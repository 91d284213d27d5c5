package unnamed;

/**
 * Supplies cells and the rules for selecting, showing and removing each one.
 */
public interface ItemSource2 {
    
    // Interface methods --------------------------------------------
    
    public Cell[] getItemsInRange(CellPosition start, CellPosition end);
    public Cell[] getAllItems();
    
    public boolean isSelectable(Cell cell);
    public boolean isVisible(Cell cell);
    public boolean isRemovable(Cell cell);
    
}
