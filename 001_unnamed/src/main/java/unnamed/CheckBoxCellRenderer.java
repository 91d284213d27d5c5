package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * One shared instance paints every cell, so all its state is reset on each call.
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
    private static final CheckBoxCellRenderer INSTANCE = new CheckBoxCellRenderer();

    /**
     * Returns a common cell renderer instance.
     *
     * @return CheckBoxCellRenderer
     */
    public static CheckBoxCellRenderer getInstance() {
        return INSTANCE;
    }

    /**
     * Returns checkbox rendering component for the table cell
     * applicable.
     *
     * @param table owning table
     * @param value value represented by cell
     * @param isSelected true if selected
     * @param hasFocus true if has focus
     * @param row cell row
     * @param column cell column
     * @return Component renderer
     */
    public Component getTableCellRendererComponent( JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        Color foreground;
        Color background;

        if (isSelected) {
            foreground = table.getSelectionForeground();
            background = table.getSelectionBackground();
        } else {
            foreground = table.getForeground();
            // Unselected rows alternate: even rows use SwingUtils.background and odd rows use
            // the table's background.
            background = (row % 2 == 0) ? SwingUtils.background : table.getBackground();
        }
        setForeground(foreground);
        setBackground(background);

        // A null value shows as unchecked. A value that is not a Boolean throws
        // ClassCastException.
        setSelected((value != null && ((Boolean)value).booleanValue() == true));
        // Returns the same shared component for every cell.
        return this;
    }

    /**
     * Overridden as a no-op.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    /**
     * Overridden as a no-op.
     */
    public void repaint(Rectangle r) {
    }

    /**
     * Overridden as a no-op.
     */
    public void revalidate() {
    }

    /**
     * Overridden as a no-op.
     */
    public void firePropertyChange(String p, boolean oldV, boolean newV) {
    }

    /**
     * Creates renderer component and centers it horizontally.
     */
    private CheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
