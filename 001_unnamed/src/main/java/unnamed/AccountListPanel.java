/*
 * Shows the accounts of the application's budget in a list, with a detail panel above it and an
 * Add Account button below. The panel observes the budget's account list: on an added, removed or
 * updated event it refreshes its list model, moves the selection to a newly added account and
 * re-reads the selection. Selecting a row stores the account, shows it in the detail panel and
 * sends a SELECTED event with it to observers registered through addObserver. Those observers are
 * held by a separate ObservableValue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists this user's accounts.
 */
public class AccountListPanel extends JPanel 
implements ActionListener, ListSelectionListener, ObserverRegistry, Observer {
    /**
     * List model shown by accountList; refresh reloads it when the account list reports a change.
     */
    private AccountListModel2 accounts;
    private JList          accountList;
    /**
     * Account under the current selection, or null when no row is selected; updateSelection keeps
     * it in step.
     */
    private Budget     selected;
    /**
     * Holds this panel's own observers; it is created first in the constructor because addObserver
     * and removeObserver forward to it.
     */
    private ObservableValue observable;
    
    private JButton addButton;
    
    private AccountDetailPanel toolbar;
    
    public void addObserver(Observer o) {
        observable.addObserver(o);
    }
    
    public void removeObserver(Observer o) {
        observable.deleteObserver(o);
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events sent while the user is still changing the selection, so
        // observers get one SELECTED event per completed change.
        if (e.getValueIsAdjusting()) return;
        
        updateSelection();
    }

    private final void updateSelection() {
        boolean oneSelected = false;
        
        int id = accountList.getSelectedIndex();        
        // Index -1 means no selection; the size check also treats an index left beyond a shrunk
        // model as no selection.
        if (id != -1 && id < accounts.getSize()) {
            oneSelected = true;
        }
        if (oneSelected) {
            selected = (Budget) accountList.getSelectedValue();
            // Observers hear only about a new selection; clearing it sets selected to null without
            // any notice.
            observable.notifyTypeWithValue(EventType.SELECTED, selected);
        }
        else {
            selected = null;
        }
        
        // Runs in both branches, so the detail panel is emptied when the selection is cleared.
        toolbar.showAccount(selected);
    } 
    
    public Budget getSelected() {
        return selected;
    }
    
    /**
     * Finds the row by reference, not equals, and selects it, which makes the list's selection
     * listener run updateSelection. If f is not in the model, nothing changes.
     */
    public void select(Budget f) {
        // select it in list
        int size = accounts.getSize();
        for (int i = 0; i < size; i++) {
            if (f == accounts.getElementAt(i)) {
                accountList.setSelectedIndex(i);
            }
        }
    }

    public void update(Observable observed, Object notice) {
        if (notice instanceof EventType) {
            EventType ev = (EventType) notice;
            int type = ev.getIndex();
            if (type == EventType.ADDED
                    || type == EventType.REMOVED
                    || type == EventType.UPDATED) {
                // Reloads first so that a new account is in the model before select looks for it.
                accounts.refresh();
                if (type == EventType.ADDED) {
                    // move selection to the new account
                    Budget f = (Budget) ev.getPayload();
                    select(f);
                }
                // Called even when select moved nothing, so selected and the detail panel follow
                // the reloaded model when the selected index stays the same but its row now holds
                // another account.
                updateSelection();
            }
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == addButton) {
            // The dialog's result goes to select; if no row holds it, the selection stays as it
            // was.
            Budget f = AddAccountDialog.showDialog(getParent());
            select(f);
        }
    }
    
    private final void createObservable() {
        observable = new ObservableValue(this);
    }
    
    public AccountListPanel() {
        super();
        
        createObservable();
        
        // register interest
        Application.getInstance().getBudget().getAccountList().addObserver(this);
        
        setLayout(new BorderLayout());
        
        // create a bordered panel
        JPanel tc = SwingUtils.createBorderPanel((Border) null);
        
        // add the account summary
        toolbar = new AccountDetailPanel();
        toolbar.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 0));
        tc.add(toolbar, BorderLayout.NORTH);
        
        // add the account list
        accounts = new AccountListModel2();
        accountList = new JList(accounts);
        accountList.setCellRenderer(ItemCellRenderer.getInstance());
        accountList.addListSelectionListener(this);

        JScrollPane scroller = new JScrollPane(accountList);
        scroller.getViewport().setPreferredSize(new Dimension(200, 600));
        tc.add(scroller, BorderLayout.CENTER);
        
        addButton = new JButton("Add Account", SwingUtils.getAddIcon());
        
        JPanel buttons = SwingUtils.createHorizontalPanel(
            BorderFactory.createEmptyBorder(6, 0, 0, 0));
        // This panel is passed in with addButton, and actionPerformed is where that button's
        // clicks are handled.
        SwingUtils.addButtons(buttons, new JButton[] {addButton}, 6, this, true);
        buttons.add(Box.createHorizontalGlue());
        tc.add(buttons, BorderLayout.SOUTH);
        
        add(tc, BorderLayout.CENTER);
    }
}
