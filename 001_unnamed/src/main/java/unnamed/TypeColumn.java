/*
 * Defines the table column that shows and edits a transaction's TransactionType2, served as one
 * shared instance. Editing goes through TypeEditor, a combo box over every type. A drop goes
 * through canDropOn, which changes the dragged transaction's type. When the dropped value is a
 * LedgerEntry, canDropOn also moves the amount from the old register's year/month cell to the new
 * one through EntryLookup.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 *  Table column showing and editing a transaction's type.
 */

public class TypeColumn implements TableColumnSpec
{
	static class TypeEditor extends AbstractCellEditor implements TableCellEditor
	{
		private JComboBox combo = new JComboBox(
			TransactionType2.ALL.toArray());
		
		private Object originalValue;
		
		public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column)
		{
			combo.setSelectedItem(value);
			// Remembered so that stopCellEditing and cancelCellEditing can put it back.
			originalValue = value;
			return combo;	
		}
		
		public Object getCellEditorValue()
		{
			return combo.getSelectedItem();
		}
		
		public boolean isCellEditable(EventObject event)
		{
			return true;
		}
		
		public boolean shouldSelectCell(EventObject event)
		{
			return true;
		}
			
		public boolean stopCellEditing()
		{
			// Restores the original value if the first item is selected
			
			if (combo.getSelectedIndex() == 0)
			{
				// Item 0 therefore means "no change": choosing it commits the value the cell had
				// when editing began.
				combo.setSelectedItem(originalValue);
			}
			
			fireEditingStopped();
			return true;
		}
	
		public void cancelCellEditing()
		{
			combo.setSelectedItem(originalValue);
			fireEditingCanceled();
		}
		
		public TypeEditor()
		{
			combo.addFocusListener(new FocusAdapter()
			{
				public final void focusLost(FocusEvent event)
				{
					// Losing focus commits rather than discards the choice, so clicking away from
					// the combo keeps it.
					stopCellEditing();
					super.focusLost(event);
				}		
			});
		}
	}
	

	/**
	 * The private constructor makes this the only TypeColumn; getInstance returns it.
	 */
	private static final TypeColumn INSTANCE = new TypeColumn();
	
	private SortOrder renderer = new SortOrder(1);
	private TableCellEditor editor = new TypeEditor();
	
	public static TypeColumn getInstance()
	{
		return INSTANCE;
	}
	
	public boolean canDropOn(Object value, Transaction drag, int column)
	{
		if (drag instanceof StatementPresenter)
		{
			TransactionType2 originalType = drag.getType();
			TransactionType2 newType = (TransactionType2) value;
			
			// Dropping the type the transaction already has is rejected and changes nothing.
			if (newType == originalType)
			{
				return false;
			}
			
			StatementPresenter presenter = (StatementPresenter) drag;		
			
			presenter.setType(newType);
			
			Category originalAccount = drag.getCategory();
			LedgerEntry account = value instanceof LedgerEntry ? (LedgerEntry) value : null;
					
			// The account branch runs only when value is a LedgerEntry not equal to the
			// transaction's current category.
			if (account != null && account.equals(originalAccount) == false)
			{
				presenter.setCategory(account);
				
				Amount amount = drag.getAmount();		
				DateKey dueDate = drag.getDate();		
				// Register cells are addressed with the due date's year as page and its month as
				// field.
				int page = dueDate.getYear();			
				int field = dueDate.getMonth();
				
				// Update old totals
				TransactionRegister old = (TransactionRegister) originalAccount;
				// The old cell loses one entry and the amount, and the new cell gains them, so the
				// sum over both registers is unchanged.
				EntryLookup.removeFromCell(old, page, field, amount);
				
				// Update new totals
				TransactionRegister window = (TransactionRegister) account;
				EntryLookup.addToCell(window, page, field, amount);
			}
			
			return true;
		}
		
		return false;
	}
	
	public Class getColumnClass()
	{
		// Resolves TransactionType2 from the name of its array class, since loadClass with isRoot
		// false returns the component type, and caches the result in columnClass.
		return columnClass != null ? columnClass : (columnClass
			= loadClass(TransactionType2[].class.getName(), false));
	}
	
	/**
	 *  Loads the Class for the class name supplied.
	 */
	 
	public static Class loadClass(String className, boolean isRoot)
	{
		try
		{			
			// Load the class for the class name provided
		
			Class c = Class.forName(className);
			
			// Unless isRoot is set, return the component type
			// of the array class, otherwise return the class as-is.
			
			return isRoot ? c : c.getComponentType();
		}
		catch (ClassNotFoundException e)
		{
			// The checked exception becomes a NoClassDefFoundError, so callers need no throws
			// clause.
			String message = e.getMessage();
			
			throw new NoClassDefFoundError(message);
		}
	}	
	
	public Object getCellValue(Transaction transaction, int column)
	{
		return transaction.getType();
	}
	
	public SortableComparator getColumnAt(int column)
	{
		return renderer;
	} 
	
	public TableCellRenderer getCellRenderer()
	{
		return null;
	}
	    
	public TableCellRenderer getHeaderRenderer()
	{
		return TableCellLabel.getInstance();
	}
	    
	public TableCellEditor getCellEditor()
	{
		return editor;
	}
	
	public String getTitle()
	{
		return "Type";
	}
	
	public int getColumnCount()
	{
		return 60;
	}
	
	public int getRowCount()
	{
		return 15;
	}
	
	public boolean isCellEditable2(Transaction transaction, int column)
	{
		return true;
	}
	
	public void setSelectedIndex(int column)
	{
		// Empty implementation
	}
	
	public int getSelectedIndex()
	{
		return 100;
	}
	
	public void setSelected(int column, boolean value)
	{
		// Empty implementation
	}
	
	// Caches the loaded column class so that it is
	// looked up only once.
	
	public static Class columnClass;
	
	private TypeColumn()
	{
		// Prohibits instantiation
	}
}
