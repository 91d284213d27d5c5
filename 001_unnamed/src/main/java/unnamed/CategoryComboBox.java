package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;

/**
 * Lists the budget categories of one kind. The first entry opens the new category dialog; the
 * list follows the budget's categories as they are added and removed.
 */
public class CategoryComboBox extends JComboBox implements ItemListener, Observer {
    private static final String NEW_CATEGORY = "New Category...";
    private TransactionType kind = TransactionType.EXPENSE;
    private Object previous;

    /**
     * Lists only the categories of the given kind. A selection of another kind is cleared.
     */
    public void setKind(TransactionType kind) {
        this.kind = kind;
        reload();
    }

    /**
     * Restores the selection that was current before the last change.
     */
    public void reset() {
        setSelectedItem(previous);
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    private final void reload() {
        Object selected = getSelectedItem();
        // The rebuild selects items on its own; it must not open the dialog.
        removeItemListener(this);
        removeAllItems();
        addItem(NEW_CATEGORY);
        LedgerEntry[] entries = Application.getInstance().getBudget().getEntryContainer().getSelectedEntries();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getGroup() == kind) {
                addItem(entries[i]);
            }
        }
        setSelectedIndex(-1);
        if (selected != NEW_CATEGORY) {
            setSelectedItem(selected);
        }
        addItemListener(this);
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            if (e.getItem() != NEW_CATEGORY) {
                previous = e.getItem();
            }
        } else if (getSelectedIndex() == 0) {
            NewCategoryDialog.openWithType(this, kind);
        }
    }

    public void update(Observable o, Object arg) {
        if (arg instanceof EventType) {
            reload();
        }
    }

    public CategoryComboBox() {
        Application.getInstance().getBudget().getEntryContainer().addObserver(this);
        reload();
    }

    public void addNotify() {
        super.addNotify();
        Application.getInstance().getBudget().getEntryContainer().addObserver(this);
        reload();
    }

    public void removeNotify() {
        Application.getInstance().getBudget().getEntryContainer().removeObserver(this);
        super.removeNotify();
    }
}
