/*
 * Stacks several TableColumnSpec subcolumns into one table column, with one table row per
 * subcolumn for each record. Value, editability and drop calls pick a subcolumn by column modulo
 * the subcolumn count. The renderer and editor built in the constructor find a table row's record
 * by division and its subcolumn by remainder, then delegate with the record's row. The header text
 * joins the subcolumn titles as HTML lines, and the sort-icon calls go to a HeaderRenderer over
 * the same subcolumns. At least one subcolumn is required, because building the editor reads the
 * first one.
 */
package unnamed;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CompositeColumn implements TableColumnSpec
{
	public final TableColumnSpec[] subcolumns;
	private String headerText;
	private TableCellRenderer renderer;
	private TableCellEditor editor;

	private HeaderRenderer headerRenderer;
	public int getSubcolumnCount() { return subcolumns.length; }
	/**
	 * With three subcolumns, column 4 picks subcolumn 1, and the full column index is still passed
	 * on.
	 */
	public Object getCellValue(Transaction row, int column)
	{
		int i = column % subcolumns.length;
		return subcolumns[i].getCellValue(row, column);
	}

	public String getTitle() { return headerText; }
	public static Class objectArrayClass;
	/**
	 * loadClass with array false returns the component type of Object[], so this is Object.class;
	 * the static field caches it after the first call.
	 */
	public Class getColumnClass()
	{
		Class clazz = objectArrayClass;
		if (clazz == null)
		{
			clazz = loadClass("[Ljava.lang.Object;", false);
			objectArrayClass = clazz;
		}
		return clazz;
	}

	public boolean isCellEditable2(Transaction row, int column)
	{
		int i = column % subcolumns.length;
		return subcolumns[i].isCellEditable2(row, column);
	}

	public boolean canDropOn(Object value, Transaction row, int column)
	{
		int i = column % subcolumns.length;
		return subcolumns[i].canDropOn(value, row, column);
	}

	/**
	 * Indexes subcolumns by i directly, not by modulo, and asks that subcolumn for its own column
	 * 0.
	 */
	public SortableComparator getColumnAt(int i) { return (subcolumns[i].getColumnAt(0)); }
	/**
	 * Returns the row-mapping renderer built in the constructor, while getCellRenderer returns the
	 * HeaderRenderer.
	 */
	public TableCellRenderer getHeaderRenderer() { return renderer; }
	public TableCellRenderer getCellRenderer() { return headerRenderer; }
	public TableCellEditor getCellEditor() { return editor; }
	public int getColumnCount() { return (subcolumns[0].getColumnCount()); }
	public int getRowCount() { return (subcolumns[0].getRowCount()); }
	public int getSelectedIndex() { return subcolumns[0].getSelectedIndex(); }
	public void setSelectedIndex(int row)
	{ headerRenderer.clearIcon(row); }

	public void setSelected(int row, boolean polarity)
	{ headerRenderer.setSortIcon(row, polarity); }

	/**
	 * With array true the named class itself is returned; with array false its component type is
	 * returned, which is null for a non-array name. A missing class surfaces as
	 * NoClassDefFoundError carrying the same message.
	 */
	public static Class loadClass(String elementType, boolean array)
	{
		try
		{
			Class clazz = Class.forName(elementType);
			if (!array)
				clazz = clazz.getComponentType();
			return clazz;
		}
		catch (ClassNotFoundException cnfe)
		{
			String message = cnfe.getMessage();
			throw new NoClassDefFoundError(message);
		}
	}

	public CompositeColumn(TableColumnSpec[] subcolumns)
	{
		this.subcolumns = subcolumns;
		StringBuffer text = new StringBuffer("<html><center>");
		final int n = subcolumns.length;
		for (int i = 0; i < n; i++)
		{
			text.append(subcolumns[i].getTitle());
			if (i < n - 1)
				text.append("<br>");
		}
		text.append("</center></html>");
		headerText = text.toString();

		// Each table row holds one subcolumn; rows are mapped back to the true row.
		renderer = new TableCellRenderer()
		{
			final CompositeColumn owner = CompositeColumn.this;
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
			{
				// With two subcolumns, table row 5 is record 2, subcolumn 1.
				int trueRow = row / owner.subcolumns.length;
				int subcolumn = row % owner.subcolumns.length;
				// Marks every row of the record that holds the table's selection as selected, so
				// the stacked lines highlight together.
				if (!isSelected)
				{
					int selectedRow = table.getSelectedRow();
					if (selectedRow >= 0 && trueRow == selectedRow / owner.subcolumns.length)
						isSelected = true;
				}
				return (owner.subcolumns[subcolumn].getHeaderRenderer()
					.getTableCellRendererComponent(table, value, isSelected, hasFocus, trueRow, column));
			}
		};

		editor = new TableCellEditor()
		{
			private TableCellEditor current;
			final CompositeColumn owner = CompositeColumn.this;
			{
				selectFirst();
			}

			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column)
			{
				int trueRow = row / owner.subcolumns.length;
				int subcolumn = row % owner.subcolumns.length;
				// Switches the delegate for the later value, stop and cancel calls to the editor
				// of this row's subcolumn.
				current = owner.subcolumns[subcolumn].getCellEditor();
				return (current.getTableCellEditorComponent(table, value, isSelected, trueRow, column));
			}

			public Object getCellEditorValue() { return (current.getCellEditorValue()); }
			// Accepts every event without consulting the chosen subcolumn editor.
			public boolean isCellEditable(EventObject e) { return true; }
			public boolean shouldSelectCell(EventObject e) { return (current.shouldSelectCell(e)); }
			public boolean stopCellEditing() { return (current.stopCellEditing()); }
			public void cancelCellEditing() { current.cancelCellEditing(); }
			// Registers on every non-null subcolumn editor, because current can change between
			// edits and the listener must hear whichever one is active.
			public void addCellEditorListener(CellEditorListener cel)
			{
				final int n = owner.subcolumns.length;
				for (int i = 0; i < n; i++)
				{
					TableCellEditor editor = owner.subcolumns[i].getCellEditor();
					if (editor != null)
						editor.addCellEditorListener(cel);
				}
			}

			public void removeCellEditorListener(CellEditorListener cel)
			{
				final int n = owner.subcolumns.length;
				for (int i = 0; i < n; i++)
				{
					TableCellEditor editor = owner.subcolumns[i].getCellEditor();
					if (editor != null)
						editor.removeCellEditorListener(cel);
				}
			}

			private final void selectFirst()
			{ current = owner.subcolumns[0].getCellEditor(); }
		};
		headerRenderer = new HeaderRenderer(subcolumns);
	}
}
