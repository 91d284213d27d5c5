/*
 * Lets the user change the password. It holds an old-password field, a PasswordPanel for the new
 * password, a status label, and a note with a button that opens the matching web page in the
 * browser. changePassword passes both values, together with the main window, to
 * UserStore.getInstance().changePassword. The boolean that call returns decides whether the label
 * shows success in black or an error in red.
 */
package unnamed;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordChangePanel extends JPanel {
    
    private PasswordPanel newPasswordPanel;
    /**
     * Starts with the old-password prompt and is reused for success and error text, so each
     * outcome sets its colour explicitly.
     */
    private JLabel statusLabel;
    private JPasswordField oldPasswordField;

    private static final String OLD_PASSWORD_PROMPT =
        "Please enter your old password.";
    private static final String WRONG_PASSWORD_MESSAGE =
        "The password you entered was incorrect.  Please try again.";
    
    /**
     * Returns true only when the store accepts the change. A null new password from
     * newPasswordPanel returns false at once and leaves the label and fields unchanged.
     */
    public boolean changePassword() {
        char[] oldPass = oldPasswordField.getPassword();
        char[] newPass = newPasswordPanel.getPassword();
        boolean result;
        
        if ( newPass == null ) return false;
        
        if ( UserStore.getInstance().changePassword(
            Application.getInstance().getMainWindow(), oldPass, newPass
        ) ) {
            // On success only the old field is cleared; setText(null) empties it.
            oldPasswordField.setText( null );
            // Black must be set again because an earlier failure leaves the label red.
            statusLabel.setForeground( Color.black );
            statusLabel.setText( "Password Successfully Changed." );            
            result = true;
        } else {
            statusLabel.setForeground( Color.red );
            statusLabel.setText( WRONG_PASSWORD_MESSAGE );
            // The old password's characters are overwritten with zeros, then all fields are
            // cleared for another try.
            Arrays.fill( oldPass, (char) 0 );
            clearFields();
            result = false;
        }
        
        return result;
    }
    
    /**
     * Empties the old field and lets PasswordPanel clear its own new-password fields.
     */
    public void clearFields() {
        oldPasswordField.setText( "" );
        newPasswordPanel.clearFields();
    }
    
    public PasswordChangePanel() {
        super();
        setLayout( new BorderLayout() );
        final JPanel passwordPanel = SwingUtils.createBorderPanel( null );
        final JPanel contents = SwingUtils.createVerticalPanel( null );
        contents.add(
            SwingUtils.createLabeledList(
                "Change Password",
                new String[] {},
                false
            )
        );
        contents.add( Box.createVerticalStrut( 12 ) );
        
        statusLabel = new JLabel( OLD_PASSWORD_PROMPT );
        // deriveFont(int) changes only the style, so the label keeps its size but drops any bold.
        Font f = statusLabel.getFont();
        f = f.deriveFont( Font.PLAIN );
        statusLabel.setFont( f );
        contents.add( statusLabel );
        
        contents.add( Box.createVerticalStrut( 12 ) );
        
        final JPanel oldPasswordPanel = SwingUtils.createHorizontalPanel( null );
        oldPasswordPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        oldPasswordPanel.add( new JLabel( "Old Password:" ) );
        oldPasswordPanel.add( Box.createHorizontalStrut( 12 ) );
        this.oldPasswordField = new JPasswordField( 15 );
        oldPasswordPanel.add( this.oldPasswordField );
        contents.add( oldPasswordPanel );
        contents.add( Box.createVerticalStrut( 24 ) );
        
        this.newPasswordPanel = new PasswordPanel();
        newPasswordPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        contents.add( newPasswordPanel );
        contents.add( Box.createVerticalStrut( 24 ) );
        
        // Five rows in one column: three lines of text, a blank label as spacer, and the button.
        final JPanel notePanel = SwingUtils.createGridPanel( 5, 1, 0, 0, SwingUtils.createEtchedBorder( 6, 6, 6, 6 ) );
        notePanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        notePanel.add( new JLabel( "Please also make the same change at the" ) );
        notePanel.add( new JLabel( "Fintrack web site to ensure that password" ) );
        notePanel.add( new JLabel( "retrieval will still work" ) );
        notePanel.add( new JLabel() );
        final JButton changePasswordButton = new JButton( "Change Password on Web Site Now" );
        notePanel.add( changePasswordButton );
        changePasswordButton.addActionListener( new ActionListener() {
            // A failure to start the browser is only printed to the error stream; the user sees
            // nothing.
            public final void actionPerformed( ActionEvent evt ) {
                try {
                    BrowserLauncher.openURL(
                        "https://www.fintrack.example/secure/account_password.php"
                    );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        } );
        contents.add( notePanel );
        contents.add( Box.createVerticalStrut( 24 ) );
        
        // Placing the contents west inside a north panel keeps them at their preferred size in the
        // top-left corner.
        passwordPanel.add( contents, BorderLayout.WEST );
        add( passwordPanel, BorderLayout.NORTH );
    }
    
}
