/*
 * Modal dialog around a WebScoutPanel for sending the error log. One instance is built at class
 * load and reused. display shows it only when it is not already visible. OK sends the log on a
 * separate thread, while Cancel closes the debug log.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SendLogDialog extends JDialog implements ActionListener {
    private static final SendLogDialog instance = new SendLogDialog();

    private WebScoutPanel logPanel;
    private JButton okButton;
    private JButton cancelButton;

    public static void display(Component parent, boolean errorVisible) {
        // A second request while the dialog is showing is ignored rather than resetting the panel
        // under the user.
        if (instance.isVisible()) return;

        instance.logPanel.setErrorPanelVisible(errorVisible);
        instance.logPanel.reset();

        instance.pack();
        instance.setLocationRelativeTo(parent);
        // The dialog is modal, so display blocks here until a button disposes it.
        instance.show();
    }

    public static boolean isDialogVisible() {
        return instance.isVisible();
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        // Disposed first, so the dialog is gone before sending starts.
        dispose();
        if (source == okButton) {
            final WebScoutPanel currentPanel = logPanel;

            Runnable runLog = new Runnable() {
                public final void run() {
                    currentPanel.sendLog();
                }
            };

            // Sending runs on its own named thread, so the event thread is not held up while
            // sendLog works.
            Thread webThread = new Thread(runLog);
            webThread.setName("Send Log");
            webThread.start();
        } else if (source == cancelButton) {
			// Cancel closes the debug log. Closing the window without a button does not reach this
			// handler.
			DebugLog.close();
        }
    }

    private SendLogDialog() {
        super(MainFrame.getFrame(), "Send Error Log - Monechron", true);

        JPanel borderPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        logPanel = new WebScoutPanel();
        borderPanel.add(logPanel, BorderLayout.CENTER);

        JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        buttonPanel.add(Box.createHorizontalGlue());
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        SwingUtils.addButtons(buttonPanel,
                new JButton[]{okButton, cancelButton}, 6, this, true);

        borderPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(borderPanel);
    }
}
