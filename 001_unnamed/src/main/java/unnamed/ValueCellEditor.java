package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class ValueCellEditor
        extends AbstractCellEditor
        implements TableCellEditor {
    private ValueTextField editorField = new ValueTextField();

    public Object getCellEditorValue() {
        return editorField.getValue();
    }

    // don't stop editing unless we have a valid value.
    public boolean stopCellEditing() {
        // A null value means the text is not a valid amount. Returning false keeps the editor
        // open.
        if (editorField.getValue() == null) {
            return false;
        }
        return super.stopCellEditing();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Null cells are edited as CheckConstants.nullValue. Any other value must be an Amount or
        // the cast fails.
        if (value == null) value = CheckConstants.nullValue;

        editorField.setValue(((Amount) value));
        return editorField;
    }

    public ValueCellEditor() {
        editorField.setHorizontalAlignment(SwingConstants.RIGHT);
        editorField.addFocusListener(new FocusAdapter() {
            // Losing focus tries to commit; an invalid entry leaves editing active.
            public final void focusLost(FocusEvent e) {
                stopCellEditing();
                super.focusLost(e);
            }
        });
    }
}
