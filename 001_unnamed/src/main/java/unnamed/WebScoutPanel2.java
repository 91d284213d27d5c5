/*
 * Links an Account3 to a bank web site URL and starts or stops a scout for it. setAccount first
 * checks the license and may lock the form. It then moves this panel's observer registration from
 * the old account to the new one and sets the buttons from the account's open state. Events from
 * the observed account toggle the buttons through update. Scout creates, reuses or renames an
 * account for the entered URL, tells observers about the link and hands the account to
 * EntryFactory. Stop clears the account's transactions, writes a stop marker to the debug log and
 * shows the send-log dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The web scout version 2 panel input form is used for setting up a web site for a new or
 * existing account.
 */
public class WebScoutPanel2 extends JPanel implements ActionListener, ObserverRegistry, Observer {
    /**
     * The intro message defaults to asking the user to enter the URL
     */
    private static final String ENTER_URL_MSG = "Enter the URL of your bank's web site to enable online banking for this account.";

    /**
     * The invalid URL message is displayed if the user enters an invalid URL
     */
    private static final String INVALID_URL_MSG = "Please check the URL you entered.  It doesn't seem to be valid.";

    /**
     * Renewal message
     */
    private static final String RENEW_MSG = "Please renew your Monechron Services subscription to use Web Scout.";

    private static final String BLANK_TEXT = " ";
    
    /**
     * The constructor creates this first, so addObserver works at once.
     */
    private ObservableValue notifier;
    private Account3 account;
    private UrlInputPanel urlField;
    private JLabel statusLabel;
    private JButton scoutButton;
    private JButton stopButton;

    /**
     * Access the account being viewed
     */
    public Account3 getAccount() {
        return account;
    }

    /**
     * Set the account to edit.
     */
    public void setAccount(Account3 account) {
        // The form is locked when the license days are negative, or when they are zero and more
        // than three are pending. For example, 0 days with 4 pending locks it, while 0 days with 3
        // pending does not. A locked form keeps the previous account and its observer
        // registration.
        int nDays = UserStore.getInstance().getLicenseDays();
        if (nDays < 0 || (nDays == 0 && UserStore.getInstance().getPendingCount() > 3)) {
            statusLabel.setText(RENEW_MSG);
            urlField.setEnabled(false);
            scoutButton.setEnabled(false);
            stopButton.setEnabled(false);
            return;
        }
        // Passing the same account again changes nothing. This keeps the panel from registering
        // twice with one account.
        if (this.account == account) return;
        // The panel stops observing the old account before it observes the new one, so scout
        // events from the old account no longer toggle the buttons.
        if (this.account != null) {
            this.account.removeObserver(this);
        }
        if (account == null) {
            // An earlier invalid URL may have turned the label red; the prompt is drawn in black
            // again.
            statusLabel.setForeground(Color.black);
            statusLabel.setText(ENTER_URL_MSG);
            urlField.setUrl(null);
            this.account = null;
            scoutButton.setEnabled(true);
            stopButton.setEnabled(false);
        } else {
            // The label is blanked but its color is left as it was.
            statusLabel.setText(BLANK_TEXT);
            urlField.setUrl(account.getUrl());
            this.account = account;
            this.account.addObserver(this);
            // An open account counts as a scout in progress, so only Stop is enabled.
            if (this.account.isOpen()) {
                scoutButton.setEnabled(false);
                stopButton.setEnabled(true);
            } else {
                scoutButton.setEnabled(true);
                stopButton.setEnabled(false);
            }
        }
    }

    public void addObserver(Observer o) {
        notifier.addObserver(o);
    }

    public void removeObserver(Observer o) {
        notifier.deleteObserver(o);
    }


    /**
     * Only SCOUT_STARTED and SCOUT_STOPPED change the buttons; every other argument is ignored.
     */
    public void update(Observable o, Object arg) {
        // change buttons
        if (arg instanceof EventType) {
            int eventType = ((EventType) arg).getIndex();
            if (eventType == EventType.SCOUT_STARTED) {
                scoutButton.setEnabled(false);
                stopButton.setEnabled(true);
            } else if (eventType == EventType.SCOUT_STOPPED) {
                scoutButton.setEnabled(true);
                stopButton.setEnabled(false);
            }
        }
    }


    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == scoutButton) {
            try {
                URL url = urlField.getUrl();
                // A null URL from the input panel is handled like a malformed one and ends with
                // the same red message.
                if (url == null) {
                    throw new MalformedURLException("Sorry, this is not a valid URL.");
                }
                // The account title comes from the URL's host.
                String title = PatternUtils.shortenClassName(url.getHost());
                if (account == null) {
                    Account3 acc =
                            SourceFactory.create(title, url);
                    // see if the account already exists
                    AccountStore store =
                            Application.getInstance().getBudget().getAccountStore();
                    // When addAccount returns false, the account already stored for this URL is
                    // used in place of the new one.
                    if (!store.addAccount(acc)) {
                        acc = store.findByUrl(url);
                    }

                    // setAccount runs the license check and registers this panel as the account's
                    // observer.
                    setAccount(acc);
                } else {
                    // An existing account is renamed and pointed at the new URL rather than
                    // replaced.
                    account.setName(title);
                    account.setUrl(url);
                }
                // Observers learn of the link before updateAccount is called.
                notifier.notifyTypeWithValue(EventType.ACCOUNT_LINKED, account);
            } catch (MalformedURLException e) {
                statusLabel.setForeground(Color.red);
                statusLabel.setText(INVALID_URL_MSG);
                statusLabel.setVisible(true);
                e.printStackTrace();
                // The return skips the scout start; the label keeps the error text until
                // setAccount resets it.
                return;
            }
            // The debug log is closed before EntryFactory receives the account.
            DebugLog.close();
            EntryFactory.getInstance().updateAccount(account);
            // The buttons flip at once instead of waiting for a SCOUT_STARTED event.
            scoutButton.setEnabled(false);
            stopButton.setEnabled(true);
        }
        // Clearing transactions comes before the stop marker is logged and the dialog offers to
        // send the log.
        if (source == stopButton) {
            account.clearTransactions();
            DebugLog.writeLine("<qfx:action value=\"stopped\"/>", false);
            SendLogDialog.display(this, true);
            scoutButton.setEnabled(true);
            stopButton.setEnabled(false);
        }
    }

    private final void initNotifier() {
        notifier = new ObservableValue(this);
    }

    public WebScoutPanel2() {
        // The notifier is created before anything else, so observers can register as soon as the
        // panel exists.
        initNotifier();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        statusLabel = new JLabel(ENTER_URL_MSG);
        add(statusLabel);
        JLabel label = new JLabel("URL:");
        urlField = new UrlInputPanel();
        scoutButton = new JButton("Scout");
        stopButton = new JButton("Stop");
        scoutButton.addActionListener(this);
        stopButton.addActionListener(this);
        // No scout is running when the panel is built, so Stop starts disabled.
        stopButton.setEnabled(false);

        JPanel panel = SwingUtils.createHorizontalPanel(null);
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(label);
        panel.add(Box.createHorizontalStrut(3));
        panel.add(urlField);
        panel.add(Box.createHorizontalStrut(3));
        panel.add(scoutButton);
        panel.add(Box.createHorizontalStrut(3));
        panel.add(stopButton);
        add(panel);
    }
}
