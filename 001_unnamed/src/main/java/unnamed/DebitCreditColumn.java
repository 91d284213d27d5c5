/*
 * Defines two shared table columns, one for debits and one for credits, that split a transaction's
 * amount by its type. Each column shows and edits the amount only when getType().isDebit() matches
 * the column's side, and returns null otherwise. Flag bit 4 replaces the value with
 * CheckConstants.nullValue, and flag bit 2 blocks editing. Dropping a new Amount onto a
 * StatementPresenter cell writes it back and moves the old amount out of two grids. Both instances
 * share one renderer and one editor; they differ only in title and SortOrder argument.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table column that shows debits or credits
 */
public class DebitCreditColumn implements TableColumnSpec {
    
    // Data members ------------------------------------------------------------
    
    private static final DebitCreditColumn debitColumn = new DebitCreditColumn(true);
    private static final DebitCreditColumn creditColumn = new DebitCreditColumn(false);
    /**
     * Built once per instance in the constructor; getColumnAt returns it for every index.
     */
    private SortOrder cellModel;
    /**
     * Shared by both columns and returned from getHeaderRenderer; the cell renderer slot returns
     * null.
     */
    private static final TableCellRenderer amountRenderer = new TableCellLabel() {
        {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus,
                                                        int row, int column) {
            // The base call runs first, so its label setup is done before the text is replaced
            // below.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Non-null values must be Amount instances or the cast throws; null shows as blank.
            if (value != null) {
                setText(CurrencyFormats.plainFormat.format((Amount) value));
            } else {
                setText("");
            }
            return this;
        }
    };
    /**
     * Static, so the debit and credit columns hand out the same editor.
     */
    private static final TableCellEditor amountEditor = new ValueCellEditor();
    private String title;
    private boolean isDebit;
    
    // Implemented public methods ---------------------------------------------
    
    public static DebitCreditColumn getDebit() {
        return debitColumn;
    }
    
    public static DebitCreditColumn getCredit() {
        return creditColumn;
    }
    
    public Object getCellValue(Transaction cell, int row) {
        // Example: a debit-type transaction gives null in the credit column, so each amount shows
        // in only one of the two columns.
        if (isDebit != cell.getType().isDebit()) {
            return null;
        }
        // Cells with flag bit 4 set show CheckConstants.nullValue instead of their amount.
        if ((cell.getFlags() & 4) == 4) {
            return CheckConstants.nullValue;
        }
        return cell.getAmount();
    }
    
    public String getTitle() {
        return title;
    }

    public static Class valueArrayClass;
    public Class getColumnClass() {
        Class clazz = valueArrayClass;
        if (clazz == null) {
            // With isArray false, loadClass resolves the Amount[] class name and returns its
            // component type, so the column class is Amount itself; the result is cached in
            // valueArrayClass.
            clazz = loadClass(Amount[].class.getName(), false);
            valueArrayClass = clazz;
        }
        return clazz;
    }
    
    public boolean isCellEditable2(Transaction cell, int index) {
        // Editable only on the matching side with flag bit 2 clear. For example, flags 6 has bit 2
        // set, so the cell is read-only, and because bit 4 is also set it shows nullValue.
        return isDebit == cell.getType().isDebit()
            && (cell.getFlags() & 2) != 2;
    }
    
    public boolean canDropOn(Object value, Transaction cell, int index) {
        if (cell instanceof StatementPresenter) {
            Amount oldValue = cell.getAmount();
            // value must be an Amount; anything else throws ClassCastException.
            Amount newValue = (Amount) value;
            // Equal amounts change nothing. Otherwise the amount is set first, then the old value
            // is taken out of and the new one put into the same row and column of two grids: the
            // cell's category and the grid EntryLookup.findEntry returns.
            if (!oldValue.equals(newValue)) {
                ((StatementPresenter) cell).setAmount(newValue);
                DateKey position = cell.getDate();
                // The grid row comes from the date's year and the column from its month.
                int row = position.getYear();
                int column = position.getMonth();
                TransactionRegister grid = (TransactionRegister) cell.getCategory();
                EntryLookup.removeFromCell(grid, row, column, oldValue);
                EntryLookup.addToCell(grid, row, column, newValue);
                grid = (TransactionRegister) EntryLookup.findEntry(cell);
                EntryLookup.removeFromCell(grid, row, column, oldValue);
                EntryLookup.addToCell(grid, row, column, newValue);
            }
            // Returns true for any StatementPresenter, even when the amount did not change.
            return true;
        }
        return false;
    }
    
    // Implemented TableColumnSpec methods ---------------------------------
    
    public SortableComparator getColumnAt(int index) {
        return cellModel;
    }
    
    public TableCellRenderer getHeaderRenderer() {
        return amountRenderer;
    }

    public TableCellRenderer getCellRenderer() {
        return null;
    }
    
    public TableCellEditor getCellEditor() {
        return amountEditor;
    }
    
    public int getColumnCount() {
        // Fixed sizing values, the same for both instances.
        return 75;
    }
    
    public int getRowCount() {
        return 15;
    }
    
    public int getSelectedIndex() {
        return 125;
    }

    /**
     * Selection is not stored; both selection setters do nothing.
     */
    public void setSelectedIndex(int index) {
    }

    public void setSelected(int index, boolean selected) {
    }
    
    // Static methods ----------------------------------------------------------
    
    public static Class loadClass(String name, boolean isArray) {
        // With isArray true, the named class is returned as it is; with false, its component type
        // is returned, which is null when the name is not an array class.
        Class clazz;
        try {
            clazz = Class.forName(name);
            if (!isArray) {
                clazz = clazz.getComponentType();
            }
            return clazz;
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked NoClassDefFoundError, so callers need no try
            // block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    // Initialize ----------------------------------------------------------

    private DebitCreditColumn(boolean isDebit) {
        this.isDebit = isDebit;
        // The only per-instance differences: SortOrder gets 13 for debit and 14 for credit, and
        // the title follows the same flag.
        int row = isDebit ? 13 : 14;
        cellModel = new SortOrder(row);
        if (isDebit) {
            title = "Debit";
        } else {
            title = "Credit";
        }
    }
    
}
