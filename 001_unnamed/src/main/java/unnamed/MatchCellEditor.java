/*
 * Edits and draws the integer match column of an account table as a combo box. The first entry
 * always means adding a new item and maps to id -1. Later entries read "Match with:" followed by a
 * name and map to that budget's getOrder value. Editor and renderer each own a combo and a model,
 * so drawing other rows reloads only the render model while a cell is being edited.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Edits and renders the match column as a combo box.
 */
public class MatchCellEditor extends AbstractCellEditor 
implements TableCellEditor, TableCellRenderer {
    private MatchListModel matchModel = new MatchListModel();
    private JComboBox      combo;
    private MatchListModel renderModel = new MatchListModel();
    private JComboBox      renderCombo;
   
    /**
     * Supplies the row node used to decide whether a row is offered any matches.
     */
    private AccountTableModel rows;
    
    static class MatchListModel extends AbstractListModel 
    implements ComboBoxModel {
        /**
         * Unassigned categories from the application when loaded, otherwise Budget.EMPTY.
         */
        private Budget[]  matches;
        private String addItemText;
        private Object   placeholder;
        
        /**
         * Account for the id passed to reload, listed at index 1; it is null when headerCount is
         * 1.
         */
        private Budget  newMatch;
        /**
         * Number of entries before matches: 1 for the add entry alone, 2 when newMatch is also
         * listed.
         */
        private int    headerCount;
        
        // switch off whilst editing account rows 
        private boolean loaded;
        
        private final void initPlaceholder() {
            addItemText = "Add it";
        }
        
        public void setLoaded(boolean flag) {
            loaded = flag;
            reload(-1);
        }
        
        /**
         * A negative id selects the add entry; otherwise the account the account list returns for
         * that id is placed at index 1 and selected. Example: id 4 with three unassigned
         * categories gives size 5, where index 1 names account 4 and indices 2 to 4 name
         * matches[0] to matches[2].
         */
        public void reload(int amather) {
            if (loaded) {
                matches = Application.getInstance().getUnassignedCategories();
            }
            else {
                matches = Budget.EMPTY;
            }
            if (amather < 0) {
                headerCount = 1;
                newMatch = null;
                setSelectedItem(getElementAt(0));
            }
            else {
                headerCount = 2;
                newMatch = Application.getInstance().getBudget().getAccountList().getAccount(amather);
                setSelectedItem(getElementAt(1));
            }
            fireContentsChanged(this, 0, getSize());
        }
        
        // ComboBoxModel
        public void setSelectedItem(Object item) {
            placeholder = item;
            // notify listeners of the selection change
            fireContentsChanged(this, -1, -1);
        }
        public Object getSelectedItem() {
            return placeholder;
        }
        
        // ListModel
        public int getSize() {
            return matches.length + headerCount;
        }
        
        public Object getElementAt(int index) {
            // first element is the add item text
            if (index == 0) {
                return addItemText;
            }
            Budget match;
            if (index < headerCount) {
                match = newMatch;
            }
            else {
                match = matches[index - headerCount];
            }
            StringBuffer sb = new StringBuffer("Match with: ");
            sb.append(match.getName());
            return sb.toString();
        }
        
        public int matchIdAt(int index) {
            // return an identifier for the category at this index, or
            // -1 if it's the header (= adding new category)
            if (index <= 0) {
                // Also covers -1, which JComboBox reports when nothing is selected.
                return -1;
            }
            Budget match;
            if (index < headerCount) {
                match = newMatch;
            }
            else {
                match = matches[index - headerCount];
            }
            return match.getOrder();
        }
        
        public MatchListModel() {
            // addItemText must be set first, because setLoaded reloads and selects
            // getElementAt(0).
            initPlaceholder();
            setLoaded(true);
        }
    }
    
    
    // TableCellEditor
    public Object getCellEditorValue() {
        // The selected index is turned back into an id, so the table stores -1 for the add entry.
        int index = combo.getSelectedIndex();
        int id = matchModel.matchIdAt(index);
        return new Integer(id);
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
    boolean selected, int row, int column) {
        int id = ((Integer) value).intValue();
        TreeNode node = rows.getRow(row);
        // An Account2 row with an opening or cleared balance gets only the add entry. Other rows
        // set loaded back to true.
        if (node instanceof Account2 
        && (((Account2) node).getOpeningBalance() != null
            || ((Account2) node).getClearedBalance() != null)) {
            matchModel.setLoaded(false);
        }
        else {
            // Sets the flag directly instead of through setLoaded, which avoids a second reload
            // before reload(id).
            matchModel.loaded = true;
            matchModel.reload(id);
        }
        return combo;
    }
    
    // TableCellRenderer
    public Component getTableCellRendererComponent(JTable table, 
    Object value, boolean sel, boolean edit, int row, int column) {
        int id = ((Integer) value).intValue();
        // Rebuilt on every paint from the row's id. renderModel stays loaded, so it lists the
        // unassigned categories even for rows whose editor would not offer them.
        renderModel.reload(id);
        return renderCombo;
    }
    
    public MatchCellEditor(AccountTableModel tbl) {
        super();
        
        combo = new JComboBox(matchModel);
        renderCombo = new JComboBox(renderModel);
        rows = tbl;
    }
}
