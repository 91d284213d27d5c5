package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;

/**
 * What the Swing tests share: a user logged in from a temporary user.home or the program started as
 * the demo user, running on the event thread, finding components by type and text, clicking, and
 * waiting for windows and states.
 */
class SwingHelper {

    private static Throwable uncaught;

    /**
     * Stores a new user with an empty data file through UserStore.store (no licence answer needed)
     * in a temporary user.home, which logs in.
     */
    static void logInNewUser(String name, String email, String password) throws Exception {
        System.setProperty("user.home", Files.createTempDirectory(name).toString());
        File primary = new File(UserStore.dataDir, name + ".data");
        primary.getParentFile().mkdirs();
        primary.createNewFile();
        assertTrue(UserStore.getInstance().store(new ProjectSettings(email, "", primary,
            new File(UserStore.dataDir, name + ".bk")), password.toCharArray()));
    }

    /**
     * Starts the program through Main with the demo user as the launcher seeds it (an empty data
     * file and its entry in tmusers.xml) in a new user.home. PageFetcher's connections
     * (commons-httpclient) and, by the proxy setting, Swing's page loader reach a server on
     * 127.0.0.1 with the handler, whatever host they name. UserStore reads its folder when it loads,
     * so the test class needs a JVM of its own.
     */
    static HttpServer startAsDemo(HttpHandler handler) throws Exception {
        File dataDir = new File(Files.createTempDirectory("program").toFile(), "Fundtrack_Data");
        System.setProperty("user.home", dataDir.getParent());
        dataDir.mkdirs();
        new File(dataDir, "demo_monechron.data").createNewFile();
        FileWriter writer = new FileWriter(new File(dataDir, "tmusers.xml"));
        writer.write("<?xml version=\"1.0\"?>\n<users><user_info>\n<id>demo</id><challenge></challenge>\n"
            + "<primary_file>" + dataDir + "/demo_monechron.data</primary_file>\n"
            + "<backup_file>" + dataDir + "/demo_monechron.bk</backup_file>\n"
            + "<logged_in>false</logged_in>\n</user_info>\n</users>");
        writer.close();
        assertEquals("UserStore was loaded before user.home was set",
            dataDir.getPath() + "/", UserStore.dataDir);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        final int port = server.getAddress().getPort();
        Protocol.registerProtocol("http", new Protocol("http", new DefaultProtocolSocketFactory() {
            public Socket createSocket(String host, int p, InetAddress local, int localPort) throws IOException {
                return new Socket("127.0.0.1", port);
            }
            public Socket createSocket(String host, int p) throws IOException {
                return new Socket("127.0.0.1", port);
            }
        }, 80));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        Main.main(new String[0]);
        return server;
    }

    /** The licence server's part: the answer to the licence query, 404 to anything else. */
    static HttpHandler licenceServer(final String answer) {
        return new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                boolean query = ex.getRequestURI().getPath().equals("/secure/mon_auth.php");
                byte[] body = answer.getBytes("UTF-8");
                ex.sendResponseHeaders(query ? 200 : 404, query ? body.length : -1);
                if (query) {
                    ex.getResponseBody().write(body);
                }
                ex.close();
            }
        };
    }

    /** Logs the demo user in from the login window with its OK button and waits for the main window. */
    static void logInAsDemo() throws Exception {
        LoginFrame login = loginWindow();
        final JTabbedPane tabs = (JTabbedPane) waitForShowing(login, JTabbedPane.class, null);
        onEdt(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(0);
            }
        });
        clickLater(find(login, JButton.class, "OK"));
        waitFor("the main window", new Callable() {
            public Object call() {
                JFrame frame = MainFrame.getFrame();
                return Boolean.valueOf(frame.isShowing() && frame.getContentPane() instanceof MainPanel);
            }
        });
    }

    static LoginFrame loginWindow() throws Exception {
        return (LoginFrame) waitFor("the login window", new Callable() {
            public Object call() {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] instanceof LoginFrame) {
                        return frames[i];
                    }
                }
                return null;
            }
        });
    }

    /** Waits until a component of the type (and, for buttons, with the text) shows under root. */
    static Component waitForShowing(final Container root, final Class type, final String text) throws Exception {
        return (Component) waitFor(type.getName() + " " + text, new Callable() {
            public Object call() {
                Component found = find(root, type, text);
                return found != null && found.isShowing() ? found : null;
            }
        });
    }

    /** Exceptions in listeners and renderers end up here, not in the test; see takeUncaught. */
    static void catchUncaught() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                uncaught = e;
            }
        });
    }

    /** The last exception caught since the last call, or null. */
    static Throwable takeUncaught() {
        Throwable failure = uncaught;
        uncaught = null;
        return failure;
    }

    /** Shows the content in a frame of its own. */
    static void show(String title, Container content, int width, int height) {
        JFrame frame = new JFrame(title);
        frame.setContentPane(content);
        frame.setSize(width, height);
        frame.setVisible(true);
    }

    /** Builds a main-window tab of the given class into a panel shown in a frame of its own. */
    static JPanel showTab(final Class tabClass, final String title, final int width, final int height)
            throws Exception {
        return (JPanel) onEdt(new Callable() {
            public Object call() throws Exception {
                JPanel content = new JPanel();
                ((PreferencePanel) tabClass.getDeclaredConstructor().newInstance()).populate(content);
                show(title, content, width, height);
                return content;
            }
        });
    }

    /** Paints the content once, then fails if anything was thrown on the event thread. */
    static void assertNothingFailed(final JPanel content) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                content.paintImmediately(content.getBounds());
            }
        });
        assertNull(takeUncaught());
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs the task on the event thread (in place when already on it) and gives its result or its failure. */
    static Object onEdt(final Callable task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = task.call();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw (Exception) failure[0];
        }
        return result[0];
    }

    /** Polls the call on the event thread until it gives something other than null or FALSE; fails after 30 s. */
    static Object waitFor(String what, Callable condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            Object value = onEdt(condition);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what + busyThreads());
        return null;
    }

    /** On one line: the last uncaught exception and where the program's other threads stand. */
    private static String busyThreads() {
        StringBuilder report = new StringBuilder();
        if (uncaught != null) {
            report.append("; uncaught ").append(uncaught).append(" at ").append(uncaught.getStackTrace()[0]);
        }
        Map stacks = Thread.getAllStackTraces();
        for (Iterator it = stacks.keySet().iterator(); it.hasNext();) {
            Thread thread = (Thread) it.next();
            StackTraceElement[] frames = (StackTraceElement[]) stacks.get(thread);
            if (thread == Thread.currentThread() || !Arrays.toString(frames).contains("unnamed.")) {
                continue;
            }
            report.append("; ").append(thread.getName()).append(' ').append(thread.getState());
            for (int i = 0; i < Math.min(frames.length, 12); i++) {
                report.append(" < ").append(frames[i]);
            }
        }
        return report.toString();
    }

    /** A showing window of the type, or null. */
    static Window showing(Class type) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (type.isInstance(windows[i]) && windows[i].isShowing()) {
                return windows[i];
            }
        }
        return null;
    }

    static Window waitForWindow(final Class type) throws Exception {
        return (Window) waitFor(type.getName(), new Callable() {
            public Object call() {
                return showing(type);
            }
        });
    }

    /**
     * The components of a type under in, depth first in the order they were added.
     */
    static List components(Container in, Class type) {
        List found = new ArrayList();
        Component[] children = in.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                found.add(children[i]);
            }
            if (children[i] instanceof Container) {
                found.addAll(components((Container) children[i], type));
            }
        }
        return found;
    }

    /** The first component of a type under in (and, for buttons, with the text unless null), or null. */
    static Component find(Container in, Class type, String text) {
        List found = components(in, type);
        for (int i = 0; i < found.size(); i++) {
            if (text == null || text.equals(((AbstractButton) found.get(i)).getText())) {
                return (Component) found.get(i);
            }
        }
        return null;
    }

    static Component component(Container in, Class type) {
        Component found = find(in, type, null);
        assertNotNull("no " + type.getName(), found);
        return found;
    }

    static AbstractButton button(Container in, String text) {
        AbstractButton found = (AbstractButton) find(in, AbstractButton.class, text);
        if (found == null) {
            throw new AssertionError("no button " + text);
        }
        return found;
    }

    /** Whether a label under in has the text. */
    static boolean labelShown(Container in, String text) {
        return label(in, text, false);
    }

    /** Whether a label under in that shows has the text. */
    static boolean labelShowing(Container in, String text) {
        return label(in, text, true);
    }

    private static boolean label(Container in, String text, boolean showing) {
        List labels = components(in, JLabel.class);
        for (int i = 0; i < labels.size(); i++) {
            JLabel label = (JLabel) labels.get(i);
            if (text.equals(label.getText()) && (!showing || label.isShowing())) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the button with the text under root, on the event thread. */
    static void click(Container root, String text) throws Exception {
        final AbstractButton b = button(root, text);
        onEdt(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Clicks later on the event thread, as a modal dialog it opens would hold a waiting click. */
    static void clickLater(final Component button) {
        assertTrue(button != null);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) button).doClick();
            }
        });
    }
}
