/*
 * Builds the sign-in form: a logo, a red message line, an email choice filled from UserStore
 * names, a password field and a status line. A background thread checks JNLPLauncher.checkMarker
 * every half second and writes a message into the status line once it returns true. The public
 * methods let the caller read the entered values, reset the form, or show a failed attempt with
 * the password selected for retyping.
 */
package unnamed;

import com.jalvito.jnlp.JNLPLauncher;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;

public class LoginPanel extends JPanel
{

    private static final String INCORRECT_PASSWORD = "Incorrect password. Please try again.";
    private JComboBox emailBox;
    private JPasswordField passwordField;
    private JLabel messageLabel;
    private JLabel statusLabel;

    public void requestFocus()
    {
        super.requestFocus();
        // Passes focus on to the password field, so focus requests for the panel land there.
        passwordField.requestFocus();
    }

    public String getEmail()
    {
        // With no users nothing is selected, and "null" matches no user. The name is trimmed.
        return String.valueOf(emailBox.getSelectedItem()).trim();
    }

    public char[] getPassword()
    {
        // JPasswordField returns a new char array, which the caller can clear after use.
        return passwordField.getPassword();
    }

    public void clearFields()
    {
        messageLabel.setText("");
        passwordField.setText(null);
        passwordField.requestFocus();
    }

    public void showIncorrectPassword()
    {
        messageLabel.setText("Incorrect password. Please try again.");
        // Selecting the whole entry lets the next keystroke replace it.
        passwordField.selectAll();
        passwordField.requestFocus();
    }


    /**
     * Lets the anonymous thread in the constructor reach the status label.
     */
    public static JLabel statusOf(LoginPanel panel)
{
    return panel.statusLabel;
}

    public LoginPanel()
    {
        // Axis 1 is BoxLayout.Y_AXIS, so the logo, message and form stack top to bottom, each
        // centered by alignment 0.5.
        setLayout(new BoxLayout(this, 1));
        JLabel iconLabel = new JLabel(SwingUtils.getLogoIcon());
        iconLabel.setAlignmentX(0.5F);
        add(iconLabel);
        // A single space gives the label a line of height before any message arrives.
        messageLabel = new JLabel(" ");
        messageLabel.setAlignmentX(0.5F);
        messageLabel.setForeground(Color.red);
        add(messageLabel);
        JPanel borderPanel = SwingUtils.createBorderPanel((Border)null);
        JPanel fillPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(24, 0, 12, 0));
        JPanel labelsPanel = SwingUtils.createGridPanel(0, 1, 5, 5, BorderFactory.createEmptyBorder(6, 0, 0, 0));
        JLabel emailLabel = new JLabel("Email Address:");
        JLabel passwordLabel = new JLabel("Password:");
        // Labels and fields are added in the same order, so each label sits beside its own input.
        labelsPanel.add(emailLabel);
        labelsPanel.add(passwordLabel);
        fillPanel.add(labelsPanel, "West");
        JPanel fieldsPanel = SwingUtils.createGridPanel(0, 1, 5, 5, BorderFactory.createEmptyBorder(6, 12, 0, 0));
        emailBox = new JComboBox(UserStore.getInstance().getNames());
        // Preselects the first user when there is one; with none, nothing is selected.
        if(emailBox.getItemCount() > 0)
            emailBox.setSelectedIndex(0);
        passwordField = new JPasswordField(15);
        fieldsPanel.add(emailBox);
        fieldsPanel.add(passwordField);
        fillPanel.add(fieldsPanel, "Center");
        borderPanel.add(fillPanel, "North");
        statusLabel = new JLabel();
        borderPanel.add(statusLabel, "South");
        add(borderPanel);
        // Poll until the launcher has finished its update check
        (new Thread(new Runnable() {

            public final void run()
            {
                do
                {
                    try {
                    Thread.sleep(500L);
                } catch(InterruptedException exception)
                {
                    exception.printStackTrace();
                }
                } while(!JNLPLauncher.checkMarker(JNLPLauncher.updateDir));
                statusOf(LoginPanel.this).setText("Finished checking for updates.");
            }

        }

)).start();
    }
}
