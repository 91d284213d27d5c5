/*
 * Renders a table header cell as a vertical stack of labels, one per column spec. Callers set an
 * up or down sort arrow on a label, or clear it, by index. indexAtY maps a vertical position in
 * the header back to that index.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class HeaderRenderer extends JPanel implements TableCellRenderer {
  private TableColumnSpec[] columns;
  private JLabel[] labels;
  /**
   * Plain-style font derived once from the first label and shared by every label.
   */
  private Font labelFont;

  public void clearIcon (int pIndex) {
    labels[pIndex].setIcon (null);
  }

  public void setSortIcon (int pIndex, boolean pAscending) {
    JLabel s = labels[pIndex];
    if (pAscending) {
      s.setIcon (SortArrowIcon.getUpArrow());
    }
    else {
      s.setIcon (SortArrowIcon.getDownArrow());
    }
  }

  /**
   * Subtracts each label's height in turn. With heights 16, 16, 16 and y 20: 20 - 16 = 4 is not
   * negative, but 4 - 16 is, so the result is 1. A negative y, or a y past all labels, gives -1.
   */
  public int indexAtY (int pY) {
    if (pY < 0) {
      return -1;
    }
    for (int i = 0, n = labels.length; i < n; i++) {
      pY -= labels[i].getHeight ();
      if (pY < 0) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Ignores value, row and column and returns this same panel every time, after copying the
   * header's colors and cell border onto each label.
   */
  public Component getTableCellRendererComponent
    (JTable table, Object value, boolean isSelected,
     boolean hasFocus, int row, int column) {
    if (table != null) {
      JTableHeader tableHeader = table.getTableHeader ();
      if (tableHeader != null) {
        Color fg = tableHeader.getForeground ();
        Color bg = tableHeader.getBackground ();
        for (int i = 0, n = labels.length; i < n; i++) {
          JLabel l = labels[i];
          l.setForeground (fg);
          l.setBackground (bg);
          l.setBorder (UIManager.getBorder ("TableHeader.cellBorder"));
        }
      }
    }
    return this;
  }

  public HeaderRenderer (TableColumnSpec[] pColumns) {
    setLayout (new GridLayout (0, 1, 0, 0));
    columns = pColumns;
    labels = new JLabel[pColumns.length];
    for (int i = 0, n = labels.length; i < n; i++) {
      JLabel s = new JLabel (pColumns[i].getTitle ());
      if (labelFont == null) {
        labelFont = s.getFont ().deriveFont (Font.PLAIN);
      }
      s.setFont (labelFont);
      s.setOpaque (true);
      s.setHorizontalAlignment (JLabel.CENTER);
      s.setHorizontalTextPosition (JLabel.LEADING);
      s.setHorizontalAlignment (JLabel.CENTER);
      add (s);
      labels[i] = s;
    }
  }
}
