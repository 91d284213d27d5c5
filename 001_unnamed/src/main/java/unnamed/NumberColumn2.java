package unnamed;

public class NumberColumn2 extends ColumnBase {
    
    // Data members ------------------------------------------------------------
    
    private static final NumberColumn2 instance = new NumberColumn2();
    /**
     * Single shared instance; the private constructor prevents others.
     */
    private CellModel cellModel = new CellModel(0);
    
    // Implemented public methods ---------------------------------------------
    
    public static NumberColumn2 getInstance() {
        return instance;
    }
    
    public Object getCellValue(Cell cell, int index) {
        // Shows the cell's raw value; the index is ignored.
        return cell.getValue();
    }
    
    public String getTitle() {
        return "Number";
    }
    
    public boolean isCellEditable2(Cell cell, int index) {
        // Every cell is editable in this column.
        return true;
    }
    
    public boolean canDropOn(Object value, Cell cell, int index) {
        // Only editable cells accept a drop; value must be a String or the cast throws.
        if (cell instanceof EditableCell) {
            ((EditableCell) cell).setText((String) value);
            return true;
        }
        return false;
    }
    
    public CellHandler getColumnAt(int index) {
        return cellModel;
    }
    
    public int getColumnCount() {
        return 60;
    }
    
    public int getRowCount() {
        return 15;
    }
    
    public int getSelectedIndex() {
        return 100;
    }
    
    // Initialize ---------------------------------------------------------
    
    private NumberColumn2() { }
    
}
