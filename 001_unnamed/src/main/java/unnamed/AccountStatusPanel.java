/*
 * A Swing panel that shows an account's update status as a label above a SpinnerPanel. It observes
 * one Account3 at a time. setSource moves the observer registration from the old account to the
 * new one and shows the new account's current state. From then on, update reacts to STARTED,
 * FINISHED and PROGRESS notifications by starting or stopping the spinner and changing the label
 * text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AccountStatusPanel
        extends JPanel
        implements Observer {
    private final static int PREFERRED_HEIGHT = 70;
    /**
     * The account this panel is registered on as an observer; setSource replaces it.
     */
    private Account3 source;
    private JLabel statusLabel;
    private SpinnerPanel progressBar;

    /**
     * Reset to 1 when an update starts and raised by one for each PROGRESS notification.
     */
    private int updateCount;

    public void setSource(Account3 newSource) {
        // Returning early on the same source stops the panel from registering twice on one
        // account.
        if (this.source == newSource)
            return;

        if (this.source != null)
            this.source.removeObserver(this);
        this.source = newSource;
        this.source.addObserver(this);

        // An account that is already open is shown as updating straight away, without waiting for
        // a STARTED notification.
        if (this.source.isOpen()) {
            this.statusLabel.setText("Updating...");
            this.updateCount = 1;
            progressBar.start();
        } else {
            this.statusLabel.setText("Ready");
            this.progressBar.stop();
        }
    }


    public void update(Observable source, Object event) {
        // Notifications that are not EventType objects are ignored.
        if (!(event instanceof EventType))
            return;
        EventType ace = (EventType) event;
        int id = ace.getIndex();

        // Update notification
        if (id == EventType.STARTED) {
            // Update started
            this.updateCount = 1;
            this.progressBar.start();
            this.statusLabel.setText("Updating...");
        } else if (id == EventType.FINISHED) {
            // Update finished
            this.progressBar.stop();
            this.statusLabel.setText("Update completed");
        } else if (id == EventType.PROGRESS) {
            // For a progress event the payload's text becomes the status line.
            this.statusLabel.setText(ace.getPayload().toString());
            this.updateCount++;
        }
    }

    public AccountStatusPanel() {
        super();
        // The label row sits in NORTH and the spinner fills CENTER.
        setLayout(new BorderLayout());
        progressBar = new SpinnerPanel();
        JPanel box = SwingUtils.createHorizontalPanel(null);
        this.statusLabel = new JLabel("Status: ready");
        box.add(statusLabel);
        box.add(Box.createHorizontalStrut(6));
        box.add(Box.createHorizontalGlue());

        JPanel leftSide = SwingUtils.createVerticalPanel(null);
        leftSide.add(box);

        add(leftSide,
                BorderLayout.NORTH);
        add(progressBar,
                BorderLayout.CENTER);
    }
}
