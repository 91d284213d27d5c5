/*
 * A single shared table column titled Number that shows each transaction's getNumber value and
 * allows editing on every cell. On a drop, it writes the value back with setNumber, but only for
 * StatementPresenter cells. It sorts through one SortOrder(0), returned for every index, and
 * reports fixed sizing values.
 */
package unnamed;

public class NumberColumn2 extends EditableColumn {
    
    // Data members ------------------------------------------------------------
    
    private static final NumberColumn2 instance = new NumberColumn2();
    private SortOrder cellModel = new SortOrder(0);
    
    // Implemented public methods ---------------------------------------------
    
    public static NumberColumn2 getInstance() {
        return instance;
    }
    
    public Object getCellValue(Transaction cell, int index) {
        return cell.getNumber();
    }
    
    public String getTitle() {
        return "Number";
    }
    
    public boolean isCellEditable2(Transaction cell, int index) {
        return true;
    }
    
    public boolean canDropOn(Object value, Transaction cell, int index) {
        if (cell instanceof StatementPresenter) {
            ((StatementPresenter) cell).setNumber((String) value);
            return true;
        }
        // Cells that are not StatementPresenter instances reject the drop.
        return false;
    }
    
    public SortableComparator getColumnAt(int index) {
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
