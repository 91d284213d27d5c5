package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * The "Add New User" tab of the login window: the new user's e-mail address and password.
 */
public class EmailAddressPanel extends JPanel {

    private JTextField emailField;
    private PasswordPanel passwordPanel;
    private JLabel messageLabel;

    /**
     * Focus goes to the e-mail field.
     */
    public void requestFocus() {
        super.requestFocus();
        emailField.requestFocus();
    }

    private String getEmail() {
        return emailField.getText().trim();
    }

    /**
     * True when the address looks like one and belongs to no user yet, and the two passwords
     * agree; otherwise a message says what is wrong.
     */
    public boolean isEmailValid() {
        String email = getEmail();
        int at = email.indexOf('@');
        if (at < 1 || email.indexOf('.', at) < 0) {
            messageLabel.setText("Please enter your e-mail address.");
            return false;
        }
        if (Arrays.asList(UserStore.getInstance().getNames()).contains(email)) {
            messageLabel.setText("There is already a user with this e-mail address.");
            return false;
        }
        messageLabel.setText(" ");
        return passwordPanel.validatePasswords();
    }

    /**
     * The new user's settings, with an empty data file (a new user's) in the data folder.
     */
    public CacheSettings createAccount() {
        String email = getEmail();
        String name = email.replaceAll("[^A-Za-z0-9]", "_");
        File primary = new File(UserStore.dataDir + name + ".data");
        File backup = new File(UserStore.dataDir + name + ".bk");
        for (int n = 2; primary.exists() || backup.exists(); n++) {
            primary = new File(UserStore.dataDir + name + "_" + n + ".data");
            backup = new File(UserStore.dataDir + name + "_" + n + ".bk");
        }
        try {
            primary.getParentFile().mkdirs();
            primary.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ProjectSettings(email, "", primary, backup);
    }

    /**
     * The password, or null when the two fields do not agree; the fields are cleared.
     */
    public char[] getPassword() {
        return passwordPanel.getPassword();
    }

    public EmailAddressPanel() {
        setLayout(new BorderLayout());

        JPanel emailPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(0, 0, 12, 0));
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.red);
        emailPanel.add(messageLabel, BorderLayout.NORTH);
        emailPanel.add(new JLabel("Email Address:"), BorderLayout.WEST);
        emailField = new JTextField(20);
        JPanel fieldPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        fieldPanel.add(emailField, BorderLayout.CENTER);
        emailPanel.add(fieldPanel, BorderLayout.CENTER);
        add(emailPanel, BorderLayout.NORTH);

        passwordPanel = new PasswordPanel();
        JPanel passwordRow = SwingUtils.createBorderPanel((Border) null);
        passwordRow.add(passwordPanel, BorderLayout.NORTH);
        add(passwordRow, BorderLayout.CENTER);
    }
}
