/*
 * Describes a table's columns for Transaction rows. It gives cell values, editability and drop
 * acceptance by column index, plus per-column comparators, the title, class, renderers and editor,
 * the row and column counts and the selected row.
 */
package unnamed;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface TableColumnSpec
{
	Object getCellValue( Transaction treeNode, int columnIndex );

	String getTitle();

	Class getColumnClass();

	/**
	 * Returns whether or not the table cell is editable.
	 */
	boolean isCellEditable2( Transaction treeNode, int columnIndex );

	boolean canDropOn( Object data, Transaction item, int columnIndex );

	SortableComparator getColumnAt( int columnIndex );

	TableCellRenderer getHeaderRenderer();

	TableCellRenderer getCellRenderer();

  TableCellEditor getCellEditor();
  
  int getColumnCount();

  int getRowCount();

  int getSelectedIndex();

  void setSelectedIndex(int row);

  void setSelected(int row, boolean co);
}
