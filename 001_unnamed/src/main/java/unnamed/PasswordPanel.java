package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;

public class PasswordPanel extends JPanel {

    private final static String HINT_TEXT = "Please pick a password with at least 6 characters.";
    private final static String MISMATCH_TEXT = "The passwords you entered did not match.";
    private final static String TOO_SHORT_TEXT = "The password must have at least 6 characters.";

    private JPasswordField passwordField;
    private JPasswordField confirmField;
    private JLabel messageLabel;

    public boolean validatePasswords() {
        char[] password1 = passwordField.getPassword();
        if (password1.length < 6) {
            messageLabel.setForeground(Color.red);
            messageLabel.setText(TOO_SHORT_TEXT);
            Arrays.fill(password1, '\u0000');
            return false;
        }
        char[] password2 = confirmField.getPassword();
        boolean match = password2.length == password1.length;
        for (int i = 0; match && i < password1.length; i++) {
            match = password2[i] == password1[i];
        }
        if (!match) {
            messageLabel.setForeground(Color.red);
            messageLabel.setText(MISMATCH_TEXT);
            Arrays.fill(password1, '\u0000');
            Arrays.fill(password2, '\u0000');
            return false;
        }
        messageLabel.setForeground(Color.black);
        messageLabel.setText(HINT_TEXT);
        Arrays.fill(password1, '\u0000');
        Arrays.fill(password2, '\u0000');
        return true;
    }

    public char[] getPassword() {
        if (validatePasswords()) {
            char[] result = passwordField.getPassword();
            this.clearFields();
            return result;
        } else {
            return null;
        }
    }

    public void clearFields() {
        passwordField.setText(null);
        confirmField.setText(null);
        messageLabel.setForeground(Color.black);
        messageLabel.setText(HINT_TEXT);
    }

    public PasswordPanel() {
        super();
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        messageLabel = new JLabel(HINT_TEXT);
        messageLabel.setFont(messageLabel.getFont().deriveFont(Font.PLAIN));
        this.add(messageLabel);
        this.add(Box.createVerticalStrut(12));

        JPanel p1 = SwingUtils.createBorderPanel((Border)null);
        p1.setAlignmentX(0.0F);

        JPanel leftColumn = SwingUtils.createGridPanel(0, 1, 6, 6, null);
        leftColumn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        leftColumn.add(new JLabel("Password:"));
        leftColumn.add(new JLabel("Confirm:"));

        p1.add(leftColumn, BorderLayout.WEST);
        passwordField = new JPasswordField(10);
        confirmField = new JPasswordField(10);

        JPanel rightColumn = SwingUtils.createGridPanel(0, 1, 6, 6, null);
        rightColumn.add(passwordField);
        rightColumn.add(confirmField);

        p1.add(rightColumn, BorderLayout.CENTER);
        this.add(p1);
    }

}
