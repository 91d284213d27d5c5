/*
 * Preference panel for paying bills that builds a transaction review panel and a check panel the
 * first time it is populated, then places them in a BorderLayout. It observes both child panels
 * and routes their EventType notices. A null payload clears both views, a ListItem payload only
 * updates the check panel, and a text field's text scrolls the review panel. Every event except a
 * ListItem is passed on to outside observers through the SettingsModel notifier.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds the pay bills panel of the application.
 */
public class PayBillsPanel implements PreferencePanel, Observer {
    private String title, description, iconPath;
    private TransactionReviewPanel textInput;
    private CheckPanel listView;
    private SettingsModel notifier;
    private LayoutManager layout;

    public void populate(JPanel panel) {
        // The components are built once, so later calls add the same instances to whatever panel
        // is passed in.
        if (textInput == null) {
            buildComponents();
        }
        panel.setLayout(layout);
        panel.add(textInput, BorderLayout.CENTER);
        panel.add(listView, BorderLayout.EAST);
    }

    public String getTitle() {
        return title;
    }

    public String getHelpText() {
        return description;
    }

    /**
     * The id reported is the icon path set in the constructor.
     */
    public String getId() {
        return iconPath;
    }

    /**
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable sender, Object obj) {
        if (obj instanceof EventType) {
            EventType ev = (EventType) obj;
            Object payload = ev.getPayload();
            // A null payload is still forwarded below, because neither instanceof test matches
            // null.
            if (payload == null) {
                textInput.clearSelection();
                listView.setRecord((ListItem)null);
            }
            // ListItem events end here and are not forwarded to outside observers.
            if (payload instanceof ListItem) {
                listView.setRecord((ListItem)payload);
                return;
            }
            if (payload instanceof JTextField) {
                String note = ((JTextField)payload).getText();
                textInput.scrollToRow(note);
            }
            notifier.notifyEvent(ev);
        }
    }

    /**
     * @param observer notified when a view event occurred
     */
    public void addObserver(Observer observer) {
        // notifier is created in initModels from the constructor, so observers can be added before
        // populate builds the views.
        notifier.addObserver(observer);
    }

    /**
     * @param observer to remove
     */
    public void removeObserver(Observer observer) {
        notifier.deleteObserver(observer);
    }

    private final void buildComponents() {
        listView = new CheckPanel();
        listView.addObserver(this);
        // Starts the check panel with no record, matching the state a null payload restores.
        listView.setRecord((ListItem)null);
        textInput = new TransactionReviewPanel();
        textInput.addObserver(this);
        textInput.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
    }

    private final void initModels() {
        notifier = new SettingsModel(this);
        layout = new BorderLayout();
    }

    /**
     * Creates a pay bills panel for the user.
     */
    public PayBillsPanel() {
        initModels();
        title = "Pay Bills and Record Transactions";
        description = "Write checks, make payments, and record transactions.";
        iconPath = "images/pen-icon.gif";
    }
}
