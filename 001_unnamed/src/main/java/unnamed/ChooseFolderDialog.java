/*
 * Dialog around a DataLocationPanel that either keeps or drops the panel's folder edits. A single
 * shared instance is built when the class loads and reused by every display call. OK saves the
 * panel's locations, any other button reloads them, and both close the dialog.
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

public class ChooseFolderDialog extends JDialog implements ActionListener {
    /**
     * Built at class load, so MainFrame.getFrame() is read once, at that moment, as the owner.
     */
    private static final ChooseFolderDialog instance = new ChooseFolderDialog();

    private JButton okButton;
    private JButton cancelButton;
    private DataLocationPanel folderPanel;

    public static void display(Component parent) {
        instance.pack();
        instance.setLocationRelativeTo(parent);
        // No modality is set here, so display returns as soon as the dialog is shown.
        instance.show();
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == okButton) {
            folderPanel.saveLocations();
        } else {
            folderPanel.loadLocations();
        }
        // dispose only hides and releases the window; the same instance can be packed and shown
        // again by the next display.
        dispose();
    }

    public ChooseFolderDialog() {
        super(MainFrame.getFrame());
        setTitle("Choose Data File Folder - Monechron");

        folderPanel = new DataLocationPanel();

        JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        buttonPanel.add(Box.createHorizontalGlue());
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(12));
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        JPanel borderPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        borderPanel.add(folderPanel, BorderLayout.CENTER);
        borderPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(borderPanel);
    }
}
