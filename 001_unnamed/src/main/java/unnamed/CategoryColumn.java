/*
 * Describes the category column of the transaction table as one shared instance: its header title,
 * a combo-box editor, the Category column class and the value read from each transaction. Dropping
 * a category on a statement row reassigns that row's category. It also moves the row's amount from
 * the old category's cell to the new category's cell for the row's year and month.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Column spec for the category column of the transaction table.
 */
public class CategoryColumn implements TableColumnSpec {
    private static final CategoryColumn INSTANCE = new CategoryColumn();
    public static CategoryColumn instance() {
        return INSTANCE;
    }
    
    private SortOrder items;
    private TableCellEditor editor;
    
    /**
     * Edits a cell through a CategoryComboBox limited to the group of the category being edited.
     */
    static class CategoryCellEditor extends AbstractCellEditor implements TableCellEditor {
        private CategoryComboBox combo;
        
        /**
         * Category the cell held when editing began; it is restored if the first combo entry is
         * chosen.
         */
        private Object original;
        
        public Component getTableCellEditorComponent(JTable table, Object value,
        boolean selected, int row, int column) {
            // The value must be a Category; its group decides which categories the combo offers.
            Category category = (Category) value;
            combo.setKind(category.getGroup());
            combo.setSelectedItem(category);
            original = category;
            return combo;
        }
        
        public Object getCellEditorValue() {
            // Returns whatever stopCellEditing left selected, so choosing index 0 yields the
            // original category.
            return combo.getSelectedItem();
        }
        
        public boolean isCellEditable(EventObject e) {
            return true;
        }
        
        public boolean shouldSelectCell(EventObject e) {
            return true;
        }
        
        public boolean stopCellEditing() {
            if (combo.getSelectedIndex() == 0) {
                // restore the original category when the first entry is chosen
                combo.setSelectedItem(original);
            }
            return super.stopCellEditing();
        }
        
        public void cancelCellEditing() {
            // Resets the combo before AbstractCellEditor tells listeners that editing was
            // cancelled.
            combo.reset();
            super.cancelCellEditing();
        }
        
        public CategoryCellEditor() {
            super();
            combo = new CategoryComboBox();
            // Leaving the combo commits the edit instead of leaving it open.
            combo.addFocusListener(new FocusAdapter() {
                public final void focusLost(FocusEvent e) {
                    CategoryCellEditor.this.stopCellEditing();
                    super.focusLost(e);
                }
            });
        }
    }
    
    private CategoryColumn() {
        items = new SortOrder(7);
        editor = new CategoryCellEditor();
    }
    
    /**
     * Null leaves drawing to the table's default renderer for the column class.
     */
    public TableCellRenderer getCellRenderer()  { return null; }
    public TableCellRenderer getHeaderRenderer() { return TableCellLabel.getInstance(); }
    public TableCellEditor getCellEditor()      { return editor; }
    
    public int getSelectedIndex()  { return 200; }
    public void setSelected(int offset, boolean symbol) { }
    public void setSelectedIndex(int offset) { }
    
    public int getColumnCount()    { return 75; }
                   
    public String getTitle() {
        return "Category";
    }
    
    public Class getColumnClass() {
        // Same lookup as in BudgetEditDialog: the component type of Category[] is Category,
        // computed once and cached in this class's own renderedClass.
        Class cls = renderedClass;
        if (cls == null) {
            cls = classForName(Category[].class.getName(), false);
            renderedClass = cls;
        }
        return cls;
    }
    
    public int getRowCount()       { return 15; }
    
    public Object getCellValue(Transaction t, int row) {
        return t.getCategory();
    }
    
    public boolean isCellEditable2(Transaction t, int row) {
        return true;
    }
    
    public boolean canDropOn(Object payLoad, Transaction t, int row) {
        // Only StatementPresenter rows accept drops; any other transaction returns false and is
        // left unchanged.
        if (t instanceof StatementPresenter) {
            // Captured before setCategory, so the removal below targets the old category.
            Category oldCategory = t.getCategory();
            LedgerEntry category = (LedgerEntry) payLoad;
            // A null payload or the same category changes nothing but still returns true.
            if (category != null && !category.equals(oldCategory)) {
                StatementPresenter sp = (StatementPresenter) t;
                sp.setCategory(category);
                Amount amount = t.getAmount();
                
                DateKey cell = t.getDate();
                // The year and month of the transaction date choose the budget cell on both
                // registers.
                int dt = cell.getYear(), mth = cell.getMonth();
                
                // move budget figures
                TransactionRegister tin = (TransactionRegister) oldCategory,
                    tout = (TransactionRegister) category;
                // Example: for a transaction dated in month 3, its amount is taken from the old
                // category's cell for that year and month 3 and added to the new category's cell
                // for the same year and month.
                EntryLookup.removeFromCell(tin, dt, mth, amount);
                EntryLookup.addToCell(tout, dt, mth, amount);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Every index returns the same SortOrder.
     */
    public SortableComparator getColumnAt(int index) {
        return items;
    }
    
    public static Class renderedClass;
    /**
     * Same loader as BudgetEditDialog.classForName: it returns the component type unless array is
     * true and turns ClassNotFoundException into NoClassDefFoundError.
     */
    public static Class classForName(String name, boolean array) {
        try {
            Class c = Class.forName(name);
            if (!array) {
                c = c.getComponentType();
            }
            return c;
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
