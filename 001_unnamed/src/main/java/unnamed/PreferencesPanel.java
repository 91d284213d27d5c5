/*
 * Supplies a preferences page with three buttons that open the printing setup, password change and
 * save-folder dialogs. The buttons and their panels are built on the first populate call and
 * reused afterwards. actionPerformed routes each click by comparing the event source with the
 * stored buttons. Observer calls are passed on to a SettingsModel that is created when the panel
 * is constructed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel with options for print and file
 */
public class PreferencesPanel implements ActionListener, PreferencePanel {

    // Fields --------------------------------------------

    private JPanel contentPanel;
    /**
     * One BorderLayout instance, set on each data panel passed to populate.
     */
    private LayoutManager layout;
    private SettingsModel settings;

    private JButton printSetupButton;
    private JButton changePasswordButton;
    private JButton changeFolderButton;

    // Implemented ActionListener methods ----------------------------------------

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Buttons are told apart by identity, so each must be the instance created in
        // buildComponents.
        if (source == printSetupButton) {
            // Each dialog is opened with a null owner.
            PrintSetupDialog.showDialog(null);
        } else if (source == changePasswordButton) {
            ChangePasswordDialog.showDialog(null);
        } else if (source == changeFolderButton) {
            ChooseFolderDialog.display(null);
        }
    }

    // Public methods --------------------------------------------

    public String getTitle() {
        return "Preferences";
    }
    
    public String getHelpText() {
        return "Settings for data, printing, and more.";
    }
    
    public String getId() {
        return "images/elephant-icon.gif";
    }
    
    public void populate(JPanel dataPanel) {
        // Builds only once; a later populate adds the same contentPanel to the new data panel, and
        // Swing removes it from any earlier parent.
        if (contentPanel == null) {
            buildComponents();
        }
        dataPanel.setLayout(layout);
        dataPanel.add(contentPanel, BorderLayout.CENTER);
    }

    public void addObserver(Observer obs) {
        // settings exists from construction, so observers can be added before populate.
        settings.addObserver(obs);
    }
    
    public void removeObserver(Observer obs) {
        settings.deleteObserver(obs);
    }
    
    // Private methods --------------------------------------------

    private void buildComponents() {
        JPanel listPanel = SwingUtils.createGridPanel(3, 1, 12, 12, null);
        printSetupButton = new JButton("Printing Setup");
        changePasswordButton = new JButton("Change Password");
        changeFolderButton = new JButton("Change Save Folder");
        printSetupButton.addActionListener(this);
        changePasswordButton.addActionListener(this);
        changeFolderButton.addActionListener(this);
        listPanel.add(printSetupButton);
        listPanel.add(changePasswordButton);
        listPanel.add(changeFolderButton);

        JPanel panel = SwingUtils.createBorderPanel((Border) null);
        // listPanel sits NORTH inside panel, and panel sits WEST inside contentPanel, which keeps
        // the buttons at the top-left.
        panel.add(listPanel, BorderLayout.NORTH);

        contentPanel = SwingUtils.createBorderPanel((Border) null);
        contentPanel.add(panel, BorderLayout.WEST);
    }

    // Initialize ----------------------------------------

    {
        // Runs before any constructor body, so layout and settings are never null after
        // construction.
        layout = new BorderLayout();
        settings = new SettingsModel(this);
    }

}
