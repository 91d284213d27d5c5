/*
 * Presents an array of TreeNode rows as a three-column Swing table in which every cell is
 * editable. Reads go through the node getters, with placeholders for a missing name or number.
 * Writes go back through the matching setters and are followed by a cell-update event. setRows
 * swaps in a whole new array and fires a full data change, and the constructor starts from
 * TreeNode.EMPTY so the row count is defined before any rows are set.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class AccountTableModel extends AbstractTableModel {

    /**
     * Indexed in step with columnNames; a column outside 0 to 2 makes either getter throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final Class[] columnClasses =
        { String.class, String.class, Integer.class };
    private static final String[] columnNames =
        { "Account", "Account #", "Action" };
    private Integer sentinelInteger;
    private TreeNode[] rows;
    
    public int getRowCount() {
        return rows.length;
    }
    public int getColumnCount() {
        return columnNames.length;
    }
    public Class getColumnClass( int column ) {
        return columnClasses[column];
    }
    public String getColumnName( int column ) {
        return columnNames[column];
    }
    public boolean isCellEditable( int row, int col ) {
        return true;
    }

    /**
     * Column 2 needs an Integer value or the cast throws ClassCastException; columns 0 and 1 take
     * any non-null value through toString.
     */
    public void setValueAt( Object value, int row, int col ) {
        TreeNode node = rows[row];
        
        if ( col == 0 ) {
            node.setName( value.toString() );
        } else if ( col == 1 ) {
            node.setNumber( value.toString() );
        } else if ( col == 2 ) {
            node.setDepth( ((Integer) value).intValue() );
        }
        
        fireTableCellUpdated( row, col );
    }
    
    public Object getValueAt( int row, int col ) {
        TreeNode node = rows[row];
        String desc;
        int depth;
        
        switch( col ) {
            case 0: // Account column
                desc = node.getName();
                return ( desc == null ? "[Name not found]" : desc );
            case 1: // Account number column
                desc = node.getNumber();
                return ( desc == null ? "" : desc );
            case 2: // Action column; negative values map to the shared -1 instance
                depth = node.getDepth();
                // For example, depth 4 shows as 4, while depths -1 and -7 both show as -1.
                return ( depth < 0 ? sentinelInteger : new Integer( depth ) );
                
            // Unknown column
            default:
                return null;
        }
    }
    
    public void setRows( TreeNode[] rows ) {
        this.rows = rows;
        fireTableDataChanged();
    }
    
    public TreeNode getRow( int row ) {
        return rows[row];
    }

    public static Class stringArrayClass;
    public static Class integerArrayClass;
    
    /**
     * With withArrayBrackets false the name must denote an array type, because the component type
     * is returned: for "[I" that is int.class, and for a non-array class it is null.
     */
    public static Class loadClass( String className, boolean withArrayBrackets ) {
        try {
            Class result = Class.forName( className );
            if ( !withArrayBrackets ) result = result.getComponentType();
            return result;
        } catch ( ClassNotFoundException e ) {
            String s = e.getMessage();
            throw new NoClassDefFoundError( s );
        }
    }
    
    private final void initSentinel() { sentinelInteger = new Integer( -1 ); }
    public AccountTableModel() {
        initSentinel();
        this.rows = TreeNode.EMPTY;
    }
    
}
