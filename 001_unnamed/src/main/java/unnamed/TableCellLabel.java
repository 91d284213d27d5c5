package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Single shared renderer that stamps every cell with one label.
 */
public class TableCellLabel extends JLabel implements TableCellRenderer {

  private static final TableCellLabel instance = new TableCellLabel();
  
  public static TableCellLabel getInstance() {
    return instance;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
          boolean hasFocus, int row, int column) {
    Color fg;
    Color bg;

    if (isSelected) {
      fg = table.getSelectionForeground();
      bg = table.getSelectionBackground();
    }
    else {
      fg = table.getForeground();
      // Unselected rows alternate: even rows (0, 2, ...) use SwingUtils.background, odd rows the
      // table background.
      bg = (row % 2 == 0 ? SwingUtils.background
              : table.getBackground());
    }

    setForeground(fg);
    setBackground(bg);
    String text = "";

    if (value != null)
      text = value.toString();

    setText(text);
    return this;
  }

  /**
   * The label only paints cells, so property events, repaints and revalidation are dropped to save
   * work per cell.
   */
  public void firePropertyChange(String propertyName,
          Object oldValue,
          Object newValue) {
  }

  public void repaint(long tm, int x, int y, int width,
          int height) {
  }

  public void repaint(Rectangle r) {
  }

  public void revalidate() {
  }

  public TableCellLabel() {
    super();
    // Opaque, so the row background is actually painted.
    setOpaque(true);
    setFont(getFont().deriveFont(Font.PLAIN));
  }
}
