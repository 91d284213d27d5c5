/*
 * Describes a read-only Status column through one shared instance. Each row's value is its
 * formatter when the row is a RowSource, shown as text whose colour marks the match result. The
 * column cannot be edited or dropped on, and every sort index returns the same cached comparator.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class StatusColumn implements TableColumnSpec {

    private static final StatusColumn INSTANCE = new StatusColumn();

    /**
     * Every value sets the foreground explicitly: red for MISMATCHED, blue for NO_MATCH, and black
     * for anything else, including null, which is drawn as an empty string.
     */
    private TableCellRenderer renderer = new TableCellLabel() {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean selected, boolean hasFocus, int row, int col) {
            String label = "";
            if (value != null) {
                label = value.toString();
            }
            Component comp = super.getTableCellRendererComponent(table, label,
                    selected, hasFocus, row, col);
            if (value == MatchResult.MISMATCHED) {
                comp.setForeground(Color.red);
            }
            else if (value == MatchResult.NO_MATCH) {
                comp.setForeground(Color.blue);
            }
            else {
                comp.setForeground(Color.black);
            }
            return comp;
        }
    };

    public static TableColumnSpec getInstance() {
        return INSTANCE;
    }

    private SortOrder cache = new SortOrder(15);

    /**
     * Rows that are not a RowSource yield null, which the renderer shows blank in black.
     */
    public Object getCellValue(Transaction obj, int row) {
        if (obj instanceof RowSource) {
            return ((RowSource) obj).getFormatter();
        }
        return null;
    }

    public String getTitle() {
        return "Status";
    }

    public Class getColumnClass() {
        return MatchResult.class;
    }

    public boolean isCellEditable2(Transaction obj, int row) {
        return false;
    }

    public boolean canDropOn(Object source, Transaction leaf, int row) {
        return false;
    }

    /**
     * The index is ignored; the same SortOrder is returned for any column.
     */
    public SortableComparator getColumnAt(int i) {
        return this.cache;
    }

    public TableCellRenderer getHeaderRenderer() {
        return renderer;
    }

    public TableCellRenderer getCellRenderer() {
        return null;
    }

    public TableCellEditor getCellEditor() {
        return null;
    }

    public int getColumnCount() {
        return 70;
    }

    public int getRowCount() {
        return 15;
    }

    public int getSelectedIndex() {
        return 150;
    }

    public void setSelectedIndex(int index) {
        // no impl
    }

    public void setSelected(int row, boolean b) {
        // no impl
    }

    private StatusColumn() {

    }
}
