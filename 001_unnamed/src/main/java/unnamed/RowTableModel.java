package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of Object[] rows, with the column names, column classes and editable
 * flags given alongside. setRows replaces all of them at once.
 */
public class RowTableModel extends AbstractTableModel {
    private List rows;
    private String[] names;
    private Class[] classes;
    private boolean[] editable;

    /**
     * The rows are copied, so the caller may clear and refill its list afterwards. A null editable
     * array makes every cell read-only.
     */
    public void setRows(List rows, String[] names, Class[] classes, boolean[] editable) {
        this.rows = new ArrayList(rows);
        this.names = names;
        this.classes = classes;
        this.editable = editable;
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int column) {
        return names[column];
    }

    public Class getColumnClass(int column) {
        return classes[column];
    }

    /**
     * Cells past the end of a short row are null.
     */
    public Object getValueAt(int row, int column) {
        Object[] values = (Object[]) rows.get(row);
        return column < values.length ? values[column] : null;
    }

    public boolean isCellEditable(int row, int column) {
        return editable != null && editable[column];
    }

    public RowTableModel(List rows, String[] names, Class[] classes, boolean[] editable) {
        this.rows = new ArrayList(rows);
        this.names = names;
        this.classes = classes;
        this.editable = editable;
    }
}
