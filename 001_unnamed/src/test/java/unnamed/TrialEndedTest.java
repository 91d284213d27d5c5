package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import org.junit.Test;

/**
 * The demo user's login when the licence server answers that the trial has ended. The program
 * starts through Main, so this class needs a JVM of its own.
 */
public class TrialEndedTest {

    @Test
    public void theLoginShowsThePurchaseDialogOverTheMainWindow() throws Exception {
        startAsDemo(licenceServer("TRIAL -1"));
        logInAsDemo();

        // Its Ok opens the purchase page and ends the JVM, so it is left open.
        PurchaseDialog purchase = (PurchaseDialog) waitForWindow(PurchaseDialog.class);
        assertSame(MainFrame.getFrame(), purchase.getOwner());
        assertTrue(MainFrame.getFrame().isShowing());
        assertTrue(labelShowing(purchase, "Your 30-Day Ledgerly free trial period has ended."));
    }
}
