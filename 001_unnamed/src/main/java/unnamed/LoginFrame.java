/*
 * Runs the single login window. It opens on a loading card; showFrame then builds the login page
 * and queues run on the Swing thread to switch to it. OK hands the work to a background thread
 * that calls attemptLogin, which waits for the user store and then either checks the entered email
 * and password or creates a new user. On success it disposes this window and opens MainFrame.
 * Exit, and closing the window, both call exitApp, which updates the launcher cache before the
 * process ends.
 */
package unnamed;

import com.jalvito.jnlp.JNLPLauncher;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LoginFrame extends JFrame implements ActionListener, Runnable, ChangeListener {

    public static Class klass;

    /**
     * classFor loads the array class named by the descriptor and, with isException false, returns
     * its component type, LoginFrame itself; that class's loader finds the icon image.
     */
    public static final ImageIcon ICON = new ImageIcon( ( klass == null ? (klass = classFor( "[Lunnamed.LoginFrame;", false ) ) : klass ).getClassLoader().getResource("images/frame-icon.gif"));

    /**
     * Created during class initialisation after ICON, which the constructor needs for the frame
     * icon.
     */
    private static final LoginFrame INSTANCE = new LoginFrame();

    private static final String CARD_LOAD = "Load";
    private static final String CARD_LOGIN = "Login";

    private static final String ALREADY_RUNNING_MESSAGE =
        "You may already have Fundtrack running.  Continue to log in?";

    private static final String[] OPTIONS = {"OK", "Cancel"};

    private JPanel cards;
    private CardLayout cardLayout;
    private LoginPanel loginPanel;
    private EmailAddressPanel newUserPanel;
    private JPanel newUserTab;
    private JTabbedPane tabs;
    private JLabel statusLabel;
    private JButton okButton;
    private JButton exitButton;
    private JButton forgotButton;
    private JPanel loginPage;
    private JPanel loadPage;

    private final void buildUi() {
        loginPage = SwingUtils.createBorderPanel((Border) null);
        tabs = new JTabbedPane();
        tabs.addChangeListener(this);

        loginPanel = new LoginPanel();
        loginPanel.setBorder(BorderFactory.createEmptyBorder(0x6, 0x6, 0x6, 0x6));
        tabs.addTab("Log In", loginPanel);

        newUserTab = new JPanel(new BorderLayout());
        newUserTab.setBorder(BorderFactory.createEmptyBorder(12, 6, 6, 6));
        tabs.addTab("Add New User", newUserTab);

        loginPage.add(tabs, "Center");

        JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(12, 0, 0, 0));

        forgotButton = new JButton("Forgot Password");
        forgotButton.addActionListener(this);
        buttonPanel.add(forgotButton);
        buttonPanel.add(Box.createHorizontalStrut(18));
        buttonPanel.add(Box.createHorizontalGlue());

        okButton = new JButton("OK");
        exitButton = new JButton("Exit");
        buttonPanel.add(Box.createHorizontalStrut(12));

        SwingUtils.addButtons(buttonPanel, new JButton[]{okButton, exitButton}, 6, this, true);

        loginPage.add(buttonPanel, "South");
        // With no users stored, the window opens on the new-user tab with its panel already built.
        if (UserStore.getInstance().size() == 0) {
            // The panel is built before the tab switch, so stateChanged, fired by
            // setSelectedIndex, finds newUserPanel set and does not build a second one.
            showNewUserPanel();
            tabs.setSelectedIndex(1);
        }
    }

    /**
     * Runs on the Swing thread after buildUi. It adds the login page as a card, shows it, makes OK
     * the Enter-key default, and puts back the default cursor in place of the one showFrame set.
     */
    public void run() {
        cards.add(loginPage, "Login");
        cardLayout.show(cards, "Login");
        getRootPane().setDefaultButton(okButton);
        if (tabs.getSelectedIndex() == 0) {
            loginPanel.requestFocus();
        }

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Call order matters: the frame is packed and shown with the loading card first, buildUi then
     * runs on the calling thread, and run is queued to swap the cards afterwards.
     */
    public static void showFrame() {
        INSTANCE.pack();
        INSTANCE.show();
        INSTANCE.setCursor(Cursor.getPredefinedCursor(3));

        INSTANCE.buildUi();

        SwingUtilities.invokeLater(INSTANCE);
    }

    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source == forgotButton) {
            try {
                BrowserLauncher
                    .openURL("https://www.fundtrack.example/secure/password_forgotten.php");
            } catch (Exception _ex) {
                _ex.printStackTrace();
            }

            return;
        }

        if (source == okButton) {
            statusLabel.setText("Logging into Fundtrack. . .");
            cardLayout.show(cards, CARD_LOAD);

            Runnable task =
                new Runnable() {

                    public final LoginFrame frame;

                    public final void run() {
                        frame.attemptLogin();
                    }

                    {
                        frame = LoginFrame.this;
                    }
                };

            // The login runs off the Swing thread, so waiting on the user store and the store
            // calls do not hold up event handling.
            Thread thread = new Thread(task);
            thread.setName("Login");
            thread.start();
        }

        if (source == exitButton) {
            exitApp();
        }
    }

    private final void exitApp() {
        try {
            JNLPLauncher.updateCache();
        } catch (IOException _ex) {
            _ex.printStackTrace();
        }

        System.exit(0);
    }

    public final void attemptLogin() {
        setCursor(Cursor.getPredefinedCursor(3));

        UserStore secretStore = UserStore.getInstance();

        // Wait until the store has finished its crypto setup.
        synchronized (secretStore) {
            // Loops on isLocked because wait can return before the condition holds. The thread
            // sleeps until another thread notifies on the store. An interrupt abandons the login
            // and restores the cursor.
            while (!secretStore.isLocked()) {
                try {
                    secretStore.wait();
                } catch (InterruptedException _ex) {
                    _ex.printStackTrace();
                    setCursor(Cursor.getDefaultCursor());

                    return;
                }
            }
        }

        // Tab 0 is Log In and tab 1 is Add New User, matching the order of addTab in buildUi.
        if (tabs.getSelectedIndex() == 0) {
            // If the store already holds this email, that is taken as a sign that another copy is
            // running.
            boolean isAlreadyRunning =
                secretStore.contains(loginPanel.getEmail());

            int result;

            if (isAlreadyRunning) {
                result =
                    JOptionPane.showOptionDialog(
                        loginPanel, ALREADY_RUNNING_MESSAGE,
                        "Fundtrack Login Alert", 2, 2, null, OPTIONS,
                        OPTIONS[1]);

                // 1 is the index of Cancel in OPTIONS, and -1 is returned when the dialog is
                // closed without a choice; both go back to the login card.
                if (result == 1 || result == -1) {
                    cardLayout.show(cards, "Login");
                    setCursor(Cursor.getDefaultCursor());

                    return;
                }
            }

            // A false result from save is treated as a wrong password.
            if (secretStore.save(loginPanel.getEmail(), loginPanel.getPassword())) {
                dispose();

                MainFrame mainFrame = MainFrame.getInstance();

                mainFrame.showWindow();
                mainFrame.showHelp();

                SwingUtilities.invokeLater(mainFrame);

                // After the main window opens, a licence of zero days outside a trial triggers
                // authenticate, and a trial with negative days shows the purchase dialog.
                if (secretStore.getLicenseDays() == 0
                        && !secretStore.isTrial()) {
                    secretStore.authenticate(loginPanel.getEmail());
                }

                if (secretStore.getLicenseDays() < 0 && secretStore.isTrial()) {
                    PurchaseDialog.showFor(MainFrame.getFrame());
                }
            } else {
                loginPanel.showIncorrectPassword();
                cardLayout.show(cards, "Login");
            }
        } else {
            if (newUserPanel.isEmailValid()) {
                LicenseDialog.showLicense();

                CacheSettings credentials = newUserPanel.createAccount();

                // Set while the loading card is still showing. createUser runs on this thread, so
                // the text stays until it returns.
                statusLabel.setText(
                    "<html><b>Creating New User...<br>This may take a minute.</b></html>");

                if (UserStore.getInstance().createUser(
                        credentials, newUserPanel.getPassword())) {
                    dispose();

                    MainFrame mainFrame = MainFrame.getInstance();

                    mainFrame.showWindow();
                    mainFrame.showHelp();

                    SwingUtilities.invokeLater(mainFrame);
                } else {
                    // Refused (no licence answer): back to the form.
                    cardLayout.show(cards, CARD_LOGIN);
                }
            } else {
                cardLayout.show(cards, "Login");
            }
        }

        setCursor(Cursor.getDefaultCursor());
    }

    public void stateChanged(ChangeEvent evt) {
        // The new-user panel is built lazily the first time its tab is selected; the null check
        // keeps it from being built twice.
        if (tabs.getSelectedIndex() == 1 && newUserPanel == null)
            showNewUserPanel();

        pack();
    }

    private final void showNewUserPanel() {
        newUserPanel = new EmailAddressPanel();
        newUserTab.add(newUserPanel, "Center");
        newUserPanel.requestFocus();
    }

    public static final void handleClose(LoginFrame frame) {
        frame.exitApp();
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, which lets the ICON
     * initialiser call it. With isException false, an array class name gives its element class.
     */
    public static Class classFor(String name, boolean isException) {
        try {
            Class clazz = Class.forName(name);

            if (!isException) {
                clazz = clazz.getComponentType();
            }

            return clazz;
        } catch (ClassNotFoundException _ex) {
            String message = _ex.getMessage();
            throw new NoClassDefFoundError(message);
        }
    }

    private LoginFrame() {
        int width = 350;
        int height = 300;

        setSize(width, height);

        Rectangle bounds = getGraphicsConfiguration().getBounds();
        // Centres the window on its screen: a 1024 by 768 screen gives (337, 234).
        setLocation((bounds.width - width) / 2, (bounds.height - height) / 2);
        setTitle("Fundtrack - Login");
        setIconImage(ICON.getImage());

        // Closing the window exits the application the same way the Exit button does.
        addWindowListener(
            new WindowAdapter() {

                public final LoginFrame frame;

                public final void windowClosing(WindowEvent evt) {
                    LoginFrame.handleClose(frame);
                }

                {
                    frame = LoginFrame.this;
                }
            });

        cardLayout = new CardLayout();
        cards = new JPanel(cardLayout);
        cards.setBorder(BorderFactory.createEmptyBorder(0x6, 0x6, 0x6, 0x6));

        // Showing a card that has not been added yet has no effect. The load card is the first
        // card added, and CardLayout shows that one anyway.
        cardLayout.show(cards, CARD_LOAD);
        setContentPane(cards);

        loadPage = SwingUtils.createBorderPanel((Border) null);

        statusLabel = new JLabel("Loading Fundtrack . . .");
        statusLabel.setHorizontalAlignment(0);
        statusLabel.setPreferredSize(new Dimension(340, 270));

        loadPage.add(statusLabel, "Center");

        cards.add(loadPage, CARD_LOAD);
    }
}
