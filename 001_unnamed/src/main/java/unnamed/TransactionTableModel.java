package unnamed;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

/**
 * The bills-due table of the Pay Bills tab: first the reminders due by the date, with their due
 * date, then every scheduled item by name (AccountListModel holds both parts).
 */
public class TransactionTableModel extends AbstractTableModel implements Observer {

    private static final String[] COLUMNS = { "Due", "Pay To" };

    private AccountListModel rows;

    public TransactionTableModel(DateKey date) {
        ItemProvider items = Application.getInstance().getBudget().getItemProvider();
        rows = new AccountListModel(date);
        rows.setSource(items);
        items.addObserver(this);
    }

    public Object getTransactionAt(int row) {
        return rows.getElementAt(row);
    }

    /**
     * @return the row of the first item, after the due ones, whose name starts with the title
     */
    public int rowOf(String title) {
        return Math.min(rows.indexOfName(title), getRowCount() - 1);
    }

    public int getRowCount() {
        return rows.getTotalSize();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        LedgerItem item = rows.getElementAt(row);
        if (column == 1) {
            return item.toString();
        }
        return row < rows.getVisibleCount() ? item.getCategory() : null;
    }

    public void update(Observable source, Object event) {
        rows.rebuild();
        fireTableDataChanged();
    }
}
