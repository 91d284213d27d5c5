/*
 * Drives the whole program through its Swing windows, in test-name order, because each test
 * continues from the state the one before it left. A local HttpServer logs every request as host,
 * path and query into a shared list; it answers only the help index with a page and sends 503 for
 * every other path. URLs handed to the browser are checked by polling a per-process file, and
 * window lookups, clicks and waits go through the SwingHelper statics. Tests d to h share the
 * logged-in MainPanel singleton, and h repeats the saving steps of log out without exiting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import com.jalvito.jnlp.JNLPLauncher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start and the main window, run in order as a user goes: the login window, Forgot Password,
 * a refused new user, the demo user's login and the six tabs, Help, and what Log Out saves.
 * The program starts through Main. The hosts it names (licence check, help pages) are answered by
 * a server on 127.0.0.1, which refuses the licence check as an unreachable server would; the
 * browser launcher is configured (test resources) to record the URLs it is given.
 * UserStore reads its folder when it loads, so this class needs a JVM of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainWindowTest {

    /**
     * Fresh temp folder given to the launcher; a update check in a test finishes only once a
     * marker is set in it.
     */
    private static File updateDir;
    private static File browserUrls;
    private static HttpServer server;
    /**
     * The server thread adds entries while test threads read them, so iteration over it must hold
     * the list's lock.
     */
    private static final List requests = Collections.synchronizedList(new ArrayList());

    @BeforeClass
    public static void start() throws Exception {
        catchUncaught();
        updateDir = Files.createTempDirectory("update").toFile();
        // Points the launcher at the empty folder before the program starts, so any earlier marker
        // cannot end the update check.
        JNLPLauncher.updateDir = updateDir;

        String tmp = System.getenv("TMPDIR");
        browserUrls = new File(tmp != null ? tmp : "/tmp", "browser-urls-" + ProcessHandle.current().pid());
        // Deleting any leftover file keeps URLs from an earlier run from satisfying
        // waitForBrowser.
        browserUrls.delete();

        server = startAsDemo(new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String query = ex.getRequestURI().getRawQuery();
                // Entries take the form host, path, then ? and the raw query, the shape compared
                // in tests c and f.
                requests.add(ex.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query));
                byte[] body;
                int status;
                // Only the help index gets a 200 page; the 503 for every other path is what
                // refuses the licence check.
                if (path.endsWith("helpindex.htm")) {
                    body = "<html><body><p>Help index page</p></body></html>".getBytes("UTF-8");
                    status = 200;
                    ex.getResponseHeaders().add("Content-Type", "text/html");
                } else {
                    body = "unavailable".getBytes("UTF-8");
                    status = 503;
                }
                ex.sendResponseHeaders(status, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        browserUrls.delete();
    }

    @Test
    public void a_loginWindowOpensAndReportsTheUpdateCheck() throws Exception {
        LoginFrame login = loginWindow();
        waitForShowing(login, JTabbedPane.class, null);
        final JLabel status = LoginPanel.statusOf((LoginPanel) find(login, LoginPanel.class, null));
        // After the pause the status must still be empty: the update message must not appear
        // before the marker exists.
        Thread.sleep(700);
        assertEquals("", text(status));

        // Setting the marker in the update folder lets the check finish, which the status label
        // then reports.
        JNLPLauncher.setMarker(updateDir);
        waitFor("the update message", new Callable() {
            public Object call() {
                return Boolean.valueOf("Finished checking for updates.".equals(status.getText()));
            }
        });
    }

    @Test
    public void b_forgotPasswordOpensThePageInTheBrowser() throws Exception {
        clickLater(waitForShowing(loginWindow(), JButton.class, "Forgot Password"));
        waitForBrowser("https://www.fundtrack.example/secure/password_forgotten.php");
    }

    @Test
    public void c_newUserIsRefusedWithoutALicenceAnswer() throws Exception {
        final LoginFrame login = loginWindow();
        final JTabbedPane tabs = (JTabbedPane) waitForShowing(login, JTabbedPane.class, null);
        onEdt(new Runnable() {
            public void run() {
                // Tab 1 holds the new-user form, the EmailAddressPanel waited for next.
                tabs.setSelectedIndex(1);
            }
        });
        EmailAddressPanel panel = (EmailAddressPanel) waitForShowing(login, EmailAddressPanel.class, null);
        // Fields come in screen order: address, password, and password again.
        final List fields = components(panel, JTextField.class);
        onEdt(new Runnable() {
            public void run() {
                ((JTextField) fields.get(0)).setText("new@user.example");
                ((JTextField) fields.get(1)).setText("secret1");
                ((JTextField) fields.get(2)).setText("secret1");
            }
        });
        // JPasswordField extends JTextField, which is why the password field is among the fields
        // found.
        assertTrue(fields.get(1) instanceof JPasswordField);
        clickLater(find(login, JButton.class, "OK"));

        // Pressing OK opens the licence dialog before any server request is made.
        final LicenseDialog licence = (LicenseDialog) waitForWindow(LicenseDialog.class);
        String page = text((JEditorPane) find(licence, JEditorPane.class, null));
        assertTrue(page, page.indexOf("License Agreement") >= 0);
        clickLater(find(licence, JButton.class, "Accept"));

        // The query carries the SHA-1 hex of the address; comparison ignores case, so hex letter
        // case does not matter.
        final String ask = "www.fundtrack.example/secure/mon_auth.php?&sha1=" + sha1Hex("new@user.example");
        waitFor("the licence query", new Callable() {
            public Object call() {
                // Iterating a synchronized list requires holding its lock, or an add from the
                // server thread could interfere.
                synchronized (requests) {
                    for (int i = 0; i < requests.size(); i++) {
                        if (ask.equalsIgnoreCase((String) requests.get(i))) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return null;
            }
        });
        // After the 503 the form must show again rather than the main window.
        waitFor("the form again", new Callable() {
            public Object call() {
                return Boolean.valueOf(tabs.isShowing());
            }
        });
        // The refused address was not stored, so the store still holds a single user.
        assertEquals(1, UserStore.getInstance().size());
        assertNull(UserStore.getInstance().lookup("new@user.example"));
        assertTrue(login.isShowing());
    }

    @Test
    public void d_demoUserLogsInToTheRoadmap() throws Exception {
        LoginFrame login = loginWindow();
        logInAsDemo();
        final MainPanel main = MainPanel.getInstance();
        assertFalse(login.isShowing());
        // The demo user starts with no accounts.
        assertEquals(0, Application.getInstance().getBudget().getAccountList().getAccounts().length);

        waitFor("the roadmap", new Callable() {
            public Object call() {
                return find(main.content, GettingStartedPanel.class, null);
            }
        });
        // The first toggle is the roadmap tab, selected when the main window opens.
        assertTrue(((AbstractButton) components(main, JToggleButton.class).get(0)).isSelected());

        // The page strip shows the tutorial notice first.
        final JEditorPane strip = (JEditorPane) find(main.scrollPanel, JEditorPane.class, null);
        waitFor("the welcome page", new Callable() {
            public Object call() {
                return Boolean.valueOf(text(strip).indexOf("Tutorial Lesson 1") >= 0);
            }
        });
    }

    @Test
    public void e_everyTabOpensItsPanelAndTheRoadmapJumpsToThem() throws Exception {
        final MainPanel main = MainPanel.getInstance();
        final List toggles = components(main, JToggleButton.class);
        assertEquals(6, toggles.size());
        GettingStartedPanel roadmap = (GettingStartedPanel) find(main.content, GettingStartedPanel.class, null);

        // Each tab fills the content panel with its own components; the last click goes back to
        // the roadmap.
        final List seen = new ArrayList();
        seen.add(roadmap);
        for (int i = 1; i <= 6; i++) {
            // The remainder visits tabs 1 to 5 and then tab 0, so the sixth click returns to the
            // roadmap.
            final int tab = i % 6;
            clickLater((AbstractButton) toggles.get(tab));
            seen.add(waitFor("tab " + tab, new Callable() {
                public Object call() {
                    // An empty or hidden content panel means the tab has not finished switching
                    // yet.
                    if (main.content.getComponentCount() == 0 || !main.content.isShowing()) {
                        return null;
                    }
                    Component c = main.content.getComponent(0);
                    // For tabs 1 to 5 only a component not yet seen counts; for tab 0 only one
                    // already seen counts, since the roadmap panel must come back unchanged.
                    return seen.contains(c) != (tab == 0) ? null : c;
                }
            }));
        }

        // The roadmap's buttons jump to their tabs.
        String[] sections = {"  Pay and Record", "  Accounts", "  Expenses and Budget", "  Find Transaction", "  Preferences"};
        for (int i = 0; i < sections.length; i++) {
            clickLater(find(roadmap, JButton.class, sections[i]));
            // Section i maps to toggle i plus 1 because toggle 0 is the roadmap.
            final AbstractButton toggle = (AbstractButton) toggles.get(i + 1);
            waitFor(sections[i], new Callable() {
                public Object call() {
                    return Boolean.valueOf(toggle.isSelected());
                }
            });
        }
        clickLater(find(roadmap, JButton.class, "Add New Account"));
        final AddAccountDialog add = (AddAccountDialog) waitForWindow(AddAccountDialog.class);
        // Add New Account also switches to the Accounts tab, toggle 2, before opening its dialog.
        assertTrue(((AbstractButton) toggles.get(2)).isSelected());
        clickLater(find(add, JButton.class, "Cancel"));
        waitFor("the dialog to close", new Callable() {
            public Object call() {
                return Boolean.valueOf(!add.isShowing());
            }
        });
    }

    @Test
    public void f_pageStripShowsTheHelpIndex() throws Exception {
        final JEditorPane strip = (JEditorPane) find(MainPanel.getInstance().scrollPanel, JEditorPane.class, null);
        waitFor("the help index", new Callable() {
            public Object call() {
                return Boolean.valueOf(text(strip).indexOf("Help index page") >= 0);
            }
        });
        // The strip fetched the help index from the local server rather than showing a fixed page.
        assertTrue(requests.contains("www.budgetwise.example/helpindex.htm"));
    }

    @Test
    public void g_helpLinksGoToTheBrowserAndTheErrorLogShowsTheReport() throws Exception {
        clickLater(find(MainPanel.getInstance(), JButton.class, "Help"));
        final HelpDialog help = (HelpDialog) waitForWindow(HelpDialog.class);
        String[] buttons = {"Report a Bug", "View Cashwise Tutorials", "View Cashwise Manual", "Go to the Cashwise Home Page"};
        // All four clicks are queued first; each URL is then awaited separately, so their order is
        // not checked.
        for (int i = 0; i < buttons.length; i++) {
            clickLater(find(help, JButton.class, buttons[i]));
        }
        waitForBrowser("http://www.cashwise.example/bugreport.htm");
        waitForBrowser("http://www.cashwise.example/tutorials.htm");
        waitForBrowser("http://www.cashwise.example/manual.htm");
        waitForBrowser("http://www.cashwise.example");

        // The test opens and writes the log itself so the View Log tab has a known line to show.
        DebugLog.open();
        DebugLog.writeLine("a line of the scout log", false);
        final File log = DebugLog.getTempFile();
        clickLater(find(help, JButton.class, "Send Error Log"));
        final SendLogDialog send = (SendLogDialog) waitForWindow(SendLogDialog.class);
        JTabbedPane report = (JTabbedPane) find(send, JTabbedPane.class, null);
        assertEquals("View Log", report.getTitleAt(1));
        assertEquals("Filtering", report.getTitleAt(2));
        String shown = text((JEditorPane) find((Container) report.getComponentAt(1), JEditorPane.class, null));
        assertTrue(shown, shown.indexOf("a line of the scout log") >= 0);
        assertTrue(find((Container) report.getComponentAt(2), JButton.class, "Add Word") != null);

        clickLater(find(send, JButton.class, "Cancel"));
        // Cancel must both close the dialog and delete the log's temp file.
        waitFor("the log to go", new Callable() {
            public Object call() {
                return Boolean.valueOf(!send.isShowing() && !log.exists());
            }
        });
        // Disposing the help dialog keeps it from lingering into the log-out test.
        help.dispose();
    }

    @Test
    public void h_logOutKeepsTheWindowPlaceAndSavesTheData() throws Exception {
        final JFrame frame = MainFrame.getFrame();
        onEdt(new Runnable() {
            public void run() {
                // Known bounds, so the values saved for the user can be checked exactly.
                frame.setBounds(30, 40, 640, 480);
            }
        });
        CacheSettings window = Application.getInstance().getMainWindow();
        File data = window.getCacheDir();
        // Resetting the time to zero means a later nonzero time shows something was written into
        // the cache folder.
        data.setLastModified(0);

        // What saveAndExit does before System.exit.
        window.setLocation(frame.getLocation().x, frame.getLocation().y);
        window.setSize(frame.getWidth(), frame.getHeight());
        UserStore.getInstance().clear();
        JNLPLauncher.updateCache();

        assertTrue(data.lastModified() > 0);
        String users = new String(Files.readAllBytes(new File(UserStore.dataDir, "tmusers.xml").toPath()), "UTF-8");
        CacheSettings next = UserInfoXml.parseUserInfo(new StringBuffer(
            users.substring(users.indexOf("<user_info>"), users.indexOf("</user_info>") + 12)));
        assertEquals("demo", next.getUserName());
        assertEquals(30, next.getX());
        assertEquals(40, next.getY());
        assertEquals(640, next.getWidth());
        assertEquals(480, next.getHeight());
        assertFalse(next.isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private static String text(final Object component) {
        // Reads a JLabel's text or a JEditorPane's full document on the event thread; any other
        // component type fails the cast, and null text becomes empty.
        String text;
        try {
            text = (String) onEdt(new Callable() {
                public Object call() throws BadLocationException {
                    if (component instanceof JLabel) {
                        return ((JLabel) component).getText();
                    }
                    Document doc = ((JEditorPane) component).getDocument();
                    return doc.getText(0, doc.getLength());
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return text == null ? "" : text;
    }

    /**
     * Polls the recorded file until one line equals the URL exactly.
     */
    private static void waitForBrowser(final String url) throws Exception {
        waitFor(url + " in the browser", new Callable() {
            public Object call() throws IOException {
                return Boolean.valueOf(browserUrls.exists()
                    && Files.readAllLines(browserUrls.toPath()).contains(url));
            }
        });
    }

    /**
     * Hex string of the SHA-1 digest; OR with 0x100 and dropping the first character pads each
     * byte to two digits, so byte 0x0a gives 10a and then 0a.
     */
    private static String sha1Hex(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA").digest(text.getBytes());
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            hex.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
        }
        return hex.toString();
    }
}
