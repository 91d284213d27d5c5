/*
 * Starts the program as the demo user while the licence server answers "-1", then checks the state
 * after a lapsed subscription. The test waits until the licence days read -1 and no thread named
 * Login is left, then checks that no purchase dialog shows and that the user is not on trial. It
 * then adds an offline account in the Accounts tab, opens its ReconcilePanel tab, and expects the
 * renewal notice with the URL input and the Scout and Stop buttons disabled.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * The demo user's login when the licence server answers that the subscription has lapsed. The
 * program starts through Main, so this class needs a JVM of its own.
 */
public class SubscriptionLapsedTest {

    @Test
    public void theProgramOpensButWebScoutAsksForARenewal() throws Exception {
        startAsDemo(licenceServer("-1"));
        logInAsDemo();
        // Waiting on both conditions keeps the checks from running while the login thread may
        // still change state.
        waitFor("the login to end", new Callable() {
            public Object call() {
                return Boolean.valueOf(UserStore.getInstance().getLicenseDays() == -1 && !loginRuns());
            }
        });
        assertNull(showing(PurchaseDialog.class));
        assertFalse(UserStore.getInstance().isTrial());

        // an offline account, as Add Account adds it, in the Accounts tab
        final Institution account = new DefaultEntry("Checking", "", MoneyParser.parse("0.00"), true,
            new DateRangeTracker(CheckConstants.today, null, 0, 14));
        final JPanel content = showTab(AccountsTab.class, "Accounts", 1000, 700);
        // The account is added and selected and the tab switched on the EDT, in that order, so the
        // panel shows this account.
        onEdt(new Runnable() {
            public void run() {
                Application.getInstance().getBudget().getAccountList().addAccount(account);
                ((JList) component(content, JList.class)).setSelectedValue(account, true);
                JTabbedPane tabs = (JTabbedPane) component(content, JTabbedPane.class);
                tabs.setSelectedComponent(component(content, ReconcilePanel.class));
            }
        });
        ReconcilePanel webScout = (ReconcilePanel) component(content, ReconcilePanel.class);
        assertTrue(labelShowing(webScout, "Please renew your Monechron Services subscription to use Web Scout."));
        assertFalse(component(webScout, UrlInputPanel.class).isEnabled());
        assertFalse(button(webScout, "Scout").isEnabled());
        assertFalse(button(webScout, "Stop").isEnabled());
    }

    private static boolean loginRuns() {
        // Scans every live thread by name; only an exact "Login" match counts as a running login.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Login")) {
                return true;
            }
        }
        return false;
    }
}
