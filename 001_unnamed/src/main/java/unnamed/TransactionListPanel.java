package unnamed;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The undo list of the logged-in user, newest first. It follows the list while shown; each time
 * the dialog is shown again it takes the list of the current login.
 */
public class TransactionListPanel extends JPanel implements Observer {

    private TransactionListener undoList;
    private JList list;

    public DatedItem getSelectedItem() {
        return (DatedItem) list.getSelectedValue();
    }

    public void addNotify() {
        super.addNotify();
        TransactionListener current = Application.getInstance().getBudget().getContext();
        if (current != undoList) {
            if (undoList != null) {
                undoList.removeObserver(this);
            }
            undoList = current;
            undoList.addObserver(this);
        }
        update(null, null);
    }

    public void removeNotify() {
        if (undoList != null) {
            undoList.removeObserver(this);
            undoList = null;
        }
        super.removeNotify();
    }

    public void update(Observable source, Object event) {
        list.setListData(undoList.getItems());
    }

    public TransactionListPanel() {
        setLayout(new BorderLayout());
        list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
}
