package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Base for columns whose cells are edited in a single-line text field.
 */
public abstract class EditableColumn
    implements TableColumnSpec
{
    public TableCellEditor cellEditor;

    /** @return class type required by this column */
    public Class getColumnClass()
    {
        // Loads the String[] class once and returns its component type, String.class. The result
        // is cached in the static field, so later calls skip Class.forName.
        return stringArrayClass == null
                ? (stringArrayClass = EditableColumn.loadClass("[Ljava.lang.String;",
                                                               false))
                : stringArrayClass;
    }
    public static Class stringArrayClass;

    public boolean canDropOn( Object value, Transaction row, int columnNumber )
    {
        return false;
    }

    /**
     * Returns the renderer for column headers.
     * 
     * @return {@link BaseCellRenderer} object.
     * 
     */
    public TableCellRenderer getHeaderRenderer()
    {
        return TableCellLabel.getInstance();
    }

    public void setSelectedIndex(int selectedColumn)
    {
    }

    public void setSelected( int columnIndex, boolean isSelected )
    {
    }

    /** @return column specific renderer; null for default renderers */
    public TableCellRenderer getCellRenderer()
    {
        return null;
    }

    /** @return editor for the column's cells */
    public TableCellEditor getCellEditor()
    {
        return cellEditor;
    }

    /**
     * With isActualClass false, the array's element type is returned instead of the loaded class.
     * A missing class is rethrown as NoClassDefFoundError, so callers handle no checked exception.
     */
    public static Class loadClass( String name, boolean isActualClass )
    {
        try
        {
            Class loadedClass = Class.forName(name);
            return isActualClass ? loadedClass : loadedClass.getComponentType();
        }
        catch (final ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Creates a text field editor that commits its edit as soon as the
     * text field loses focus.
     */ 
    public EditableColumn()
    {
        JTextField control = new JTextField();
        this.cellEditor = new DefaultCellEditor(control);

        control.addFocusListener(new FocusAdapter() {

            /**
             * Commit edit immediately
             */
            public final void focusLost( FocusEvent event )
            {
                // Stops editing, so the typed value goes to the editor's listeners as soon as
                // focus leaves the field.
                cellEditor.stopCellEditing();

                super.focusLost(event);
            }
        });
    }
}
