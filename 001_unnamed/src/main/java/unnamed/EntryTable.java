package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table of transactions laid out by column specs. A CompositeColumn stacks its subcolumns, so
 * each transaction takes as many table rows as the largest composite has subcolumns: table row r
 * shows transaction r / n. An accepted edit is announced to observers as TRANSACTION_UPDATED with
 * the transaction as payload.
 */
public class EntryTable extends JPanel implements ObserverRegistry {
    private Transaction[] rows;
    private TableColumnSpec[] columns;
    private int linesPerRow = 1;
    private JTable table;
    private EntryModel model;
    private ObservableValue observable;

    private SortableComparator sortComparator;
    private int sortColumn;
    private int sortSubcolumn;

    class EntryModel extends AbstractTableModel {
        public int getRowCount() {
            return rows.length * linesPerRow;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column].getTitle();
        }

        public Class getColumnClass(int column) {
            return columns[column].getColumnClass();
        }

        public Object getValueAt(int row, int column) {
            return columns[column].getCellValue(rows[row / linesPerRow], row);
        }

        public boolean isCellEditable(int row, int column) {
            return columns[column].isCellEditable2(rows[row / linesPerRow], row);
        }

        public void setValueAt(Object value, int row, int column) {
            Transaction entry = rows[row / linesPerRow];
            if (columns[column].canDropOn(value, entry, row)) {
                observable.notifyEvent(EventType.create(EventType.TRANSACTION_UPDATED, entry));
            }
        }
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Shows the given transactions, in the current sort order if one was chosen. The array itself
     * is not reordered. The selected transaction stays selected: as many rows as before are only
     * repainted, so selection listeners that reload the table hear nothing.
     */
    public void setEntries(Transaction[] entries) {
        Transaction selected = getSelectedEntry();
        int count = rows.length;
        rows = (Transaction[]) entries.clone();
        if (sortComparator != null) {
            Arrays.sort(rows, sortComparator);
        }
        if (rows.length != count) {
            model.fireTableDataChanged();
        } else if (count > 0) {
            model.fireTableRowsUpdated(0, count * linesPerRow - 1);
        }
        if (getSelectedEntry() != selected) {
            setSelectedTransaction(selected);
        }
    }

    public void setTransactions(Transaction[] entries) {
        setEntries(entries);
    }

    /**
     * @return the transaction of the selected row, or null when no row is selected
     */
    public Transaction getSelectedEntry() {
        int row = table.getSelectedRow();
        if (row < 0 || row >= rows.length * linesPerRow) {
            return null;
        }
        return rows[row / linesPerRow];
    }

    public Transaction getSelectedTransaction() {
        return getSelectedEntry();
    }

    /**
     * Selects the first row of the given transaction; one that is not shown clears the selection.
     */
    public void setSelectedTransaction(Transaction entry) {
        table.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == entry) {
                int row = i * linesPerRow;
                table.setRowSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
                return;
            }
        }
    }

    public void addObserver(Observer o) {
        observable.addObserver(o);
    }

    public void removeObserver(Observer o) {
        observable.deleteObserver(o);
    }

    /**
     * A second click on the same subcolumn reverses the order; another one moves the arrow there.
     */
    private final void sortBy(int column, int subcolumn) {
        SortableComparator comparator = columns[column].getColumnAt(subcolumn);
        if (comparator == null) {
            return;
        }
        if (comparator == sortComparator) {
            comparator.reset();
        } else if (sortComparator != null) {
            columns[sortColumn].setSelectedIndex(sortSubcolumn);
        }
        sortComparator = comparator;
        sortColumn = column;
        sortSubcolumn = subcolumn;
        columns[column].setSelected(subcolumn, comparator.isAscending());
        setEntries(rows);
        table.getTableHeader().repaint();
    }

    private final void headerClicked(MouseEvent e) {
        JTableHeader header = table.getTableHeader();
        int viewColumn = header.columnAtPoint(e.getPoint());
        if (viewColumn < 0) {
            return;
        }
        int column = table.convertColumnIndexToModel(viewColumn);
        int subcolumn = 0;
        TableCellRenderer renderer = columns[column].getCellRenderer();
        if (renderer instanceof HeaderRenderer) {
            // The header renderer stacks one label per subcolumn: lay it out in the clicked
            // header cell to find the label under the mouse.
            Rectangle bounds = header.getHeaderRect(viewColumn);
            Component c = renderer.getTableCellRendererComponent(table,
                    columns[column].getTitle(), false, false, -1, viewColumn);
            c.setBounds(bounds);
            c.doLayout();
            subcolumn = ((HeaderRenderer) renderer).indexAtY(e.getY() - bounds.y);
            if (subcolumn < 0) {
                return;
            }
        }
        sortBy(column, subcolumn);
    }

    public EntryTable(Transaction[] entries, TableColumnSpec[] columns) {
        this.columns = columns;
        this.rows = entries;
        observable = new ObservableValue(this);
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] instanceof CompositeColumn) {
                linesPerRow = Math.max(linesPerRow,
                        ((CompositeColumn) columns[i]).getSubcolumnCount());
            }
        }
        model = new EntryModel();
        table = new JTable(model);
        table.setAutoCreateColumnsFromModel(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        // The spec's getHeaderRenderer draws the cells and its getCellRenderer the header.
        for (int i = 0; i < columns.length; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setCellRenderer(columns[i].getHeaderRenderer());
            if (columns[i].getCellRenderer() != null) {
                column.setHeaderRenderer(columns[i].getCellRenderer());
            }
            if (columns[i].getCellEditor() != null) {
                column.setCellEditor(columns[i].getCellEditor());
            }
            column.setMinWidth(columns[i].getRowCount());
            column.setMaxWidth(columns[i].getSelectedIndex());
            column.setPreferredWidth(columns[i].getColumnCount());
        }
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                headerClicked(e);
            }
        });
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
