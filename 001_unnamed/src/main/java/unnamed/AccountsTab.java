/*
 * Builds a tab that puts an account tree beside the register panel for the selected account. The
 * components are created on the first populate, and the first account is then selected. update
 * relays events between the two child panels. An ACCOUNT_CHANGED event with an Institution sets
 * the register's account, BUDGET_CHANGED selects that account in the tree, and ACCOUNT_CHANGED
 * with another payload reselects the tree's current account. Every EventType is then passed on to
 * this tab's own observers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The accounts tab: an account tree beside the register panel for the selected account.
 */
public class AccountsTab implements PreferencePanel, Observer {
    private String title;
    private String description;
    private String iconPath;
    private AccountListPanel accountTree;
    private AccountTabsPanel registerPanel;
    /**
     * The constructor creates notifier and layout, so addObserver works before populate.
     */
    private ObservableValue notifier;
    private LayoutManager layout;

    private final void initComponents() {
        accountTree = new AccountListPanel();
        accountTree.addObserver(this);
        registerPanel = new AccountTabsPanel();
        registerPanel.addObserver(this);

        // pad the account tree
        accountTree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        // display first account
        Budget[] b = Application.getInstance().getBudget().getAccountList().getAccounts();
        if (b.length > 0) {
            // Both panels observe this tab before this selection, so any event the selection
            // raises reaches update, and registerPanel already exists to handle it.
            accountTree.select(b[0]);
        }
    }

    /**
     * Populate it with all the controls
     */
    public void populate(JPanel panel) {
        // A null accountTree marks the first call. Later calls reuse the same components, and
        // Swing moves a component to the new parent when it is added elsewhere.
        if (accountTree == null) {
            initComponents();
        }
        // use border layout for the top-level
        panel.setLayout(layout);
        panel.add(accountTree, BorderLayout.WEST);
        panel.add(registerPanel, BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    public String getHelpText() {
        return description;
    }

    /**
     * The icon path is returned as the id.
     */
    public String getId() {
        return iconPath;
    }

    public void update(Observable o, Object o1) {
        if (o1 instanceof EventType) {
            EventType e = (EventType) o1;

            // keep the account tree and the register panel in step, then pass the event on
            Object payload = e.getPayload();
            // An Institution payload is routed by event kind. Other kinds of event with an
            // Institution payload change neither panel.
            if (payload instanceof Institution) {
                if (e.getIndex() == EventType.ACCOUNT_CHANGED) {
                    registerPanel.setAccount((Institution) payload);
                } else if (e.getIndex() == EventType.BUDGET_CHANGED) {
                    accountTree.select((Budget) payload);
                }
            } else if (e.getIndex() == EventType.ACCOUNT_CHANGED) {
                // The reselect is skipped when nothing is selected.
                Budget b = accountTree.getSelected();
                if (b != null)
                    accountTree.select(b);
            }
            // Observers are notified after both panels are updated, so they see the new state.
            notifier.notifyEvent(e);
        }
    }

    public void addObserver(Observer o) {
        notifier.addObserver(o);
    }

    public void removeObserver(Observer o) {
        notifier.deleteObserver(o);
    }

    private final void initNotifier() {
        notifier = new ObservableValue(this);
        layout = new BorderLayout();
    }

    public AccountsTab() {
        initNotifier();
        title = "Accounts - Register and WebScout";
        description = "Your accounts information and transaction registers.";
        iconPath = "images/account-icon.gif";
    }
}
