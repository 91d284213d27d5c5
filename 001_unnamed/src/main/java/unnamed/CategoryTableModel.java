/*
 * Turns the container's categories into table rows, one group per kind in
 * TransactionType.VALUE_LIST order, each under a header row. Only the amount and frequency of
 * category rows can be edited, and edits go straight to the category. The model observes the
 * container and rebuilds its rows when entries are added or removed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

/**
 * The budget's categories grouped by kind, each group under a header row, with the budgeted
 * amount and its frequency editable. Follows the container as categories are added and removed.
 */
public class CategoryTableModel extends AbstractTableModel implements Observer {
    private static final String[] COLUMNS = {"Category", "Amount", "Frequency"};

    /**
     * Registered with as an observer in the constructor; the model is never removed from it.
     */
    private EntryContainer container;
    /**
     * A String for a group header, a LedgerEntry for a category.
     */
    private List rows = new ArrayList();

    /**
     * The category in a row, or null for a group header.
     */
    public LedgerEntry rowAt(int row) {
        Object value = rows.get(row);
        return value instanceof LedgerEntry ? (LedgerEntry) value : null;
    }

    /**
     * Example: income A with expenses B and C gives rows INCOME, A, EXPENSE, B, C; a kind with no
     * categories gets no header. Row indices can all shift after a reload.
     */
    private final void reload() {
        rows.clear();
        LedgerEntry[] entries = container.getSelectedEntries();
        for (int k = 0; k < TransactionType.VALUE_LIST.size(); k++) {
            TransactionType kind = (TransactionType) TransactionType.VALUE_LIST.get(k);
            int header = rows.size();
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].getGroup() == kind) {
                    // The size still equal to header means this is the kind's first category, so
                    // its header goes in first.
                    if (rows.size() == header)
                        rows.add(kind.toString());
                    rows.add(entries[i]);
                }
            }
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class getColumnClass(int column) {
        return column == 1 ? Amount.class : Object.class;
    }

    public Object getValueAt(int row, int column) {
        LedgerEntry entry = rowAt(row);
        // A header row shows its text in the first column and is blank elsewhere.
        if (entry == null)
            return column == 0 ? rows.get(row) : null;
        if (column == 0)
            return "  " + entry.getName();
        return column == 1 ? (Object) entry.getAmount() : entry.getDate();
    }

    public boolean isCellEditable(int row, int column) {
        // This keeps setValueAt to category rows in column 1 or 2, where rowAt is never null.
        return column > 0 && rowAt(row) != null;
    }

    public void setValueAt(Object value, int row, int column) {
        LedgerEntry entry = rowAt(row);
        // Any column other than 1 is taken as the frequency column.
        if (column == 1)
            entry.setAmount((Amount) value);
        else
            entry.setDate((Frequency) value);
        fireTableCellUpdated(row, column);
    }

    public void update(Observable source, Object arg) {
        if (arg instanceof EventType) {
            int type = ((EventType) arg).getIndex();
            // Other events, such as a changed amount, leave the rows as they are.
            if (type == EventType.ENTRY_ADDED || type == EventType.ENTRY_REMOVED)
                reload();
        }
    }

    public CategoryTableModel(EntryContainer container) {
        this.container = container;
        // Registering before the first reload keeps any later addition from being missed.
        container.addObserver(this);
        reload();
    }
}
