/*
 * Shared right-aligned table cell renderer that shows an Amount through
 * CurrencyFormats.plainFormat and shows an empty cell for null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MoneyCellRenderer
  extends DefaultTableCellRenderer
{
  private static MoneyCellRenderer instance = new MoneyCellRenderer();
  
  public static MoneyCellRenderer getInstance()
  { return instance; }

  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column)
  {
    // The superclass call applies selection and focus styling before the text is replaced. Any
    // non-null value must be an Amount, or the cast fails.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    if (value != null) 
      setText(CurrencyFormats.plainFormat.format((Amount)value));
    else 
      setText("");
    
    return this;
  }

  private MoneyCellRenderer()
  { setHorizontalAlignment(SwingConstants.RIGHT); }
}
