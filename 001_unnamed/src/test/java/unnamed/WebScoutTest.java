/*
 * Runs the web scout end to end against a local bank site that each test starts on a free port and
 * stops afterwards, then checks the found accounts, the downloaded rows, the review panel's
 * matching and the register the review writes to. The Accounts tab is built once, and every test
 * and helper searches its static content panel for the components it drives. The two scout helpers
 * post the start action to the Swing thread, answer each expected dialog in order by title, and
 * return only after the scout's thread has sent LOADED and died. Uncaught exceptions are collected
 * for the whole class, and each test fails afterwards if one was recorded. The table-import,
 * found-account and error-log tests use no scout run but share the same Swing setup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import banksite.BankSite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLSocketFactory;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.html.HTMLDocument;
import org.xml.sax.InputSource;
import org.w3c.dom.html.HTMLInputElement;

/**
 * The Web Scout against the stand-in bank site (banksite.BankSite, started on 127.0.0.1 for each
 * test): a scout logs in, finds both accounts and downloads their transactions; found accounts
 * are matched to the user's accounts or added; the review imports them into the register; a site
 * that cannot be reached ends with the scout's error; an online account added with its URL is
 * scouted; Send Error Log uploads the scout's log. The tab tests run the Accounts tab as MainPanel
 * shows it, for a user stored in a temporary user.home, and answer the dialogs the scout raises as
 * a user would.
 */
public class WebScoutTest {

    /**
     * Captured once; every expected date is an offset from it, and importTable also hands it to
     * the parser as its default date.
     */
    private static final DateKey TODAY = CheckConstants.today;
    /**
     * Static and built only once, so accounts that one test adds stay in the account list for
     * later tests; nothing in this class removes them.
     */
    private static JPanel content;
    private BankSite site;
    private URL siteUrl;

    /**
     * Runs once before any test; the panel it shows is where every helper looks for components.
     */
    @BeforeClass
    public static void logInAndShowTheAccountsTab() throws Exception {
        logInNewUser("scout", "scout@example.com", "secret");
        assertNotNull(Application.getInstance());
        // Paired with takeUncaught in the @After method, which must find nothing recorded during
        // the test.
        catchUncaught();
        content = showTab(AccountsTab.class, "Accounts", 1000, 700);
    }

    @Before
    public void startTheBankSite() throws Exception {
        site = new BankSite();
        // Port 0 lets the site pick a free port; the URL is built from the port start returns, so
        // the tests do not depend on any fixed port.
        siteUrl = new URL("http://127.0.0.1:" + site.start(0) + "/");
    }

    @After
    public void stopTheBankSite() throws Exception {
        site.stop();
        // An exception thrown on the Swing thread or the scout's thread fails the test here, even
        // when all its assertions passed.
        assertNull(takeUncaught());
    }

    @Test
    public void aScoutLogsInWithThePromptedThenTheCachedPasswordAndDownloadsBothAccounts() throws Exception {
        Account3 source = SourceFactory.create("Stand-in Bank", siteUrl);
        final List asked = new ArrayList();
        // The sink is given the form's input controls; each one gets the password or the user ID
        // depending on its type, and its name is recorded in order. Returning true accepts the
        // filled form.
        source.getType().setErrorSink(new Validator() {
            public boolean accepts(List controls) {
                for (int i = 0; i < controls.size(); i++) {
                    HTMLInputElement input = (HTMLInputElement) controls.get(i);
                    asked.add(input.getName());
                    input.setValue(input.getType().equals("password") ? BankSite.PASSWORD : BankSite.USER);
                }
                return true;
            }
        });
        final List events = new ArrayList();
        // Records each event's index so the first and last events can be checked after the run.
        source.addObserver(new Observer() {
            public void update(Observable o, Object event) {
                events.add(Integer.valueOf(((EventType) event).getIndex()));
            }
        });

        // The assertions right after it expect the run to have finished by the time refresh
        // returns.
        source.refresh();

        assertEquals(Arrays.asList(new String[] {"userid", "password"}), asked);
        // The user ID is stored in the source's properties under the form field's name with a
        // "login:" prefix.
        assertEquals(BankSite.USER, source.getProperties().get("login:userid"));
        assertEquals(1, site.getLogins());
        assertEquals(Integer.valueOf(EventType.LOADING), events.get(0));
        assertEquals(Integer.valueOf(EventType.LOADED), events.get(events.size() - 1));
        assertEquals(2, source.getIndex());
        assertFalse(source.isOpen());
        TreeNode[] found = source.getTransactions();
        assertEquals(2, found.length);
        TreeNode checking = found[0];
        assertEquals("Checking", checking.getName());
        assertEquals("XXXXXX7890", checking.getNumber());
        assertEquals(money(BankSite.balance(1).toString()), checking.getAmount());
        // the recent activity, then the last statement's older rows behind its "Statements" link
        Transaction[] rows = checking.getChildren();
        assertEquals(7, rows.length);
        assertEquals("MORTGAGE PAYMENT", rows[0].getPayee());
        assertEquals(DateUtils.addDays(TODAY, -40), rows[0].getDate());
        assertEquals(money("650.00"), rows[0].getAmount());
        // A withdrawal is kept as a positive amount, and the debit side is carried by the type.
        assertTrue(rows[0].getType().isDebit());
        assertEquals("PAYROLL DEPOSIT ACME CORP", rows[2].getPayee());
        assertFalse(rows[2].getType().isDebit());
        assertSame(TransactionType2.CHECK, rows[3].getType());
        assertEquals("1001", rows[3].getNumber());
        assertEquals(money("250.00"), rows[3].getAmount());
        assertEquals("Savings", found[1].getName());
        assertEquals(money(BankSite.balance(2).toString()), found[1].getAmount());
        // the second account's "Statements" link is followed too
        assertEquals(3, found[1].getChildren().length);

        // once linked to accounts, the next scout logs in from the cache and updates them in place
        checking.setDepth(901);
        found[1].setDepth(902);
        source.refresh();
        // The sink was not called again, so the cached login was used, yet the site still counted
        // a second login.
        assertEquals(2, asked.size());
        assertEquals(2, site.getLogins());
        found = source.getTransactions();
        assertEquals(2, found.length);
        // The depths survive the second run, so the found accounts were updated in place rather
        // than replaced.
        assertEquals(901, found[0].getDepth());
        assertEquals("Checking", found[0].getName());
        assertEquals(7, found[0].getChildren().length);
        assertEquals(902, found[1].getDepth());
        // and the run after that still finds them under their names
        source.refresh();
        assertEquals(901, source.getTransactions()[0].getDepth());
        assertEquals(902, source.getTransactions()[1].getDepth());
    }

    @Test
    public void aFoundAccountIsMatchedToAnAccountOrAddedAsANewOne() throws Exception {
        final DefaultEntry everyday = new DefaultEntry("Everyday Checking", "XXXXXX7890", money("100.00"), true,
            period());
        addAccount(everyday);
        select(everyday);
        Account3 source = newSite();
        // A one-element array lets the answer, which runs on the Swing thread, pass the combo
        // box's value back to the test thread.
        final String[] preselected = new String[1];

        // Dialogs are answered in the order they appear: the login first, then one found-account
        // dialog per account, Checking before Savings.
        scout(source, new Answer[] {logIn(), new Answer("Found Account - Monechron") {
            void answer(JDialog dialog) {
                assertEquals("Checking", text(dialog, 0));
                // Read before OK is pressed, so it shows what the dialog preselected on its own.
                preselected[0] = String.valueOf(((JComboBox) component(dialog, JComboBox.class)).getSelectedItem());
                assertTrue(button(dialog, "Match with:").isSelected());
                button(dialog, "OK").doClick();
            }
        }, new Answer("Found Account - Monechron") {
            void answer(JDialog dialog) {
                assertEquals("Savings", text(dialog, 0));
                ((JTextField) components(dialog, JTextField.class).get(0)).setText("Nest Egg");
                button(dialog, "Add Account to Monechron").doClick();
                button(dialog, "OK").doClick();
            }
        }});

        assertEquals("Everyday Checking", preselected[0]);
        TreeNode[] found = source.getTransactions();
        // A match stores the existing account's order as the found account's depth.
        assertEquals(everyday.getOrder(), found[0].getDepth());
        Budget added = Application.getInstance().getBudget().getAccountList().getAccount(found[1].getDepth());
        assertEquals("Nest Egg", added.getName());
        assertEquals("XXXXXX3210", added.getNumber());
        assertSame(source, Application.getInstance().findGroupOf(everyday));
        assertSame(source, Application.getInstance().findGroupOf(added));
    }

    @Test
    public void theReviewAddsNewRowsClearsMatchedOnesAndAdjustsTheClearedBalance() throws Exception {
        final DefaultEntry bills = new DefaultEntry("Bills Account", "1234567890", money("100.00"), true, period());
        Account food = Account.getInstance("Food", TransactionType.EXPENSE);
        SpecialAccount payroll = new SpecialAccount(TransactionType2.DEPOSIT, 2, "", "Acme", "",
            Account.getInstance("Salary", TransactionType.INCOME), DateUtils.addDays(TODAY, -20), null, money("1500.00"));
        SpecialAccount grocer = new SpecialAccount(TransactionType2.DEBIT, 0, "", "Grocer", "", food,
            DateUtils.addDays(TODAY, -13), null, money("84.37"));
        final SpecialAccount check = new SpecialAccount(TransactionType2.CHECK, 0, "1001", "Landlord", "", food,
            DateUtils.addDays(TODAY, -19), null, money("205.00"));
        bills.isRemovable(payroll);
        bills.isRemovable(grocer);
        bills.isRemovable(check);
        addAccount(bills);
        assertEquals(money("1600.00"), bills.getClearedBalance());
        // linked by an earlier scout: the site's Checking account is this account
        final Account3 source = newSite();
        CreditAccount linked = new CreditAccount();
        linked.setNumber("XXXXXX7890");
        linked.setDepth(bills.getOrder());
        source.addTransaction(linked);
        select(bills);

        // One found-account dialog still appears and is cancelled, so only the linked account
        // reaches the review.
        scout(source, new Answer[] {logIn(), new Answer("Found Account - Monechron") {
            void answer(JDialog dialog) {
                button(dialog, "Cancel").doClick();
            }
        }});

        // After the scout the review panel has been placed in the Accounts tab.
        final ScoutImportPanel review = (ScoutImportPanel) component(content, ScoutImportPanel.class);
        assertTrue(review.isShowing());
        final EntryTable entries = (EntryTable) component(review, EntryTable.class);
        // the recent payroll deposit is there and cleared; the grocer and the check are there too
        assertEquals("[No Match, No Match, Mismatched, Matched, No Match, No Match]", results(entries).toString());
        // with no found account the results are put away, then they come back for it
        onEdt(new Callable() {
            public Object call() {
                review.setAccount(null);
                assertFalse(button(review, "Accept All").isShowing());
                review.setAccount(source.getTransactions()[0]);
                return null;
            }
        });
        assertEquals("[No Match, No Match, Mismatched, Matched, No Match, No Match]", results(entries).toString());

        // the check was entered with a wrong amount: corrected in the mismatch dialog
        final int row = 2 * results(entries).indexOf("Mismatched");
        // Posted rather than run with onEdt, so that the test thread stays free to wait for the
        // dialog the selection opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                entries.getTable().setRowSelectionInterval(row, row);
            }
        });
        final JDialog mismatch = (JDialog) waitFor("the mismatch dialog", new Callable() {
            public Object call() {
                return showing("Mismatched Transaction");
            }
        });
        onEdt(new Callable() {
            public Object call() {
                JTable table = ((EntryTable) component(mismatch, EntryTable.class)).getTable();
                // Finds the column whose first-row value is the register's 205.00, so the edit
                // does not depend on column order.
                int column = columnOf(table, money("205.00"));
                assertTrue(table.editCellAt(0, column));
                ((JTextField) table.getEditorComponent()).setText("250.00");
                // Commits the typed value before OK is pressed; without this the edit would be
                // left pending.
                assertTrue(table.getCellEditor().stopCellEditing());
                button(mismatch, "OK").doClick();
                return null;
            }
        });
        waitFor("the mismatch dialog to close", new Callable() {
            public Object call() {
                return mismatch.isShowing() ? null : Boolean.TRUE;
            }
        });
        // The correction is written through to the register transaction, and it now matches the
        // site's 250.00 check.
        assertEquals(money("250.00"), check.getAmount());
        assertEquals("[No Match, No Match, Matched, Matched, No Match, No Match]", results(entries).toString());

        onEdt(new Callable() {
            public Object call() {
                // The difference is shown in parentheses before the adjustment; adding it makes a
                // seventh entry beside the six found rows.
                assertTrue(labelShowing(review, CurrencyFormats.parenFormat.format(money("900.00"))));
                button(review, "Add Adjustment").doClick();
                assertEquals(7, entries.getTable().getRowCount() / 2);
                button(review, "Accept All").doClick();
                return null;
            }
        });

        Transaction[] register = bills.getItemsInRange(DateUtils.addDays(TODAY, -60), TODAY);
        // Eight rows: the three already in the register, the four unmatched found rows, and the
        // adjustment.
        assertEquals(8, register.length);
        for (int i = 0; i < register.length; i++) {
            // Bit 2 is the cleared flag that the payroll row was built with; Accept All must set
            // it on every row, and the payee names any row that fails.
            assertEquals(register[i].getPayee(), 2, register[i].getFlags() & 2);
        }
        // After the import the cleared balance equals the balance the site shows for Checking.
        assertEquals(money(BankSite.balance(1).toString()), bills.getClearedBalance());
        assertTrue(labelShowing(review, "All transactions have been added to your register."));
    }

    @Test
    public void aSiteThatCannotBeReachedEndsWithTheScoutsErrorMessage() throws Exception {
        // Binds a free local port and closes it again, so that connections to that URL are
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        URL nowhere = new URL("http://127.0.0.1:" + closed.getLocalPort() + "/");
        closed.close();
        final DefaultEntry offline = new DefaultEntry("Nowhere Savings", "42", money("0.00"), true, period());
        addAccount(offline);
        select(offline);
        Account3 source = SourceFactory.create("Nowhere", nowhere);
        Application.getInstance().getBudget().getAccountStore().addAccount(source);
        // Gives the source a stored login, so the test can check that a failed run clears its
        // properties.
        source.getProperties().put("login:userid", "someone");
        final String[] message = new String[1];

        // The error dialog is the only one expected; no login dialog comes up before the
        // connection fails.
        scout(source, new Answer[] {new Answer("Web Scout Error") {
            void answer(JDialog dialog) {
                message[0] = ((JOptionPane) component(dialog, JOptionPane.class)).getMessage().toString();
                button(dialog, "OK").doClick();
            }
        }});

        // The dialog shows the connection exception's message as it is.
        assertEquals("Connection refused", message[0]);
        assertFalse(source.isOpen());
        assertTrue(source.getProperties().isEmpty());
        // After the failure the tab is back to its idle state: Scout is enabled and Stop is
        // disabled.
        assertTrue(button(webScoutTab(), "Scout").isEnabled());
        assertFalse(button(webScoutTab(), "Stop").isEnabled());
    }

    @Test
    public void anOnlineAccountAddedWithItsUrlIsScouted() throws Exception {
        final Account3 source = newSite();
        // Clicked later, because the Add Account dialog has to be found and filled while it is
        // showing.
        clickLater(button(content, "Add Account"));
        final JDialog dialog = (JDialog) waitForWindow(AddAccountDialog.class);
        // The same answer serves both found accounts, adding each one as a new account.
        Answer addNew = new Answer("Found Account - Monechron") {
            void answer(JDialog found) {
                button(found, "Add Account to Monechron").doClick();
                button(found, "OK").doClick();
            }
        };
        // The start action fills in the URL in the Add Account dialog rather than in the Web Scout
        // tab.
        scout(source, new Runnable() {
            public void run() {
                ((UrlInputPanel) component(dialog, UrlInputPanel.class)).urlField.setText(siteUrl.toString());
                button(dialog, "OK").doClick();
            }
        }, new Answer[] {logIn(), addNew, addNew});

        TreeNode[] found = source.getTransactions();
        assertEquals(2, found.length);
        AccountList accounts = Application.getInstance().getBudget().getAccountList();
        Budget checking = accounts.getAccount(found[0].getDepth());
        assertEquals("Checking", checking.getName());
        assertEquals("Savings", accounts.getAccount(found[1].getDepth()).getName());
        assertSame(source, Application.getInstance().findGroupOf(checking));
        assertEquals(7, found[0].getChildren().length);
        // the "0 - updating. . ." placeholder the dialog made for 127.0.0.1 is gone
        Budget[] all = accounts.getAccounts();
        for (int i = 0; i < all.length; i++) {
            // Uses the account name as the failure message, so any leftover placeholder is named
            // in the report.
            assertFalse(all[i].getName(), all[i].getName().endsWith(" - updating. . ."));
        }
    }

    @Test
    public void aTransactionTableGivesEachRowItsDateAndPostedDateTypeAndSign() throws Exception {
        StatementPresenter[] rows = importTable(
            "<tr><th>Trans. Date</th><th>Posted</th><th>Description</th><th>Check #</th><th>Amount</th></tr>"
            + "<tr><td>03/02/2026</td><td>03/04/2026</td><td>Coffee Shop</td><td></td><td>-4.50</td></tr>"
            + "<tr><td>03/05/2026</td><td>03/05/2026</td><td>Refund</td><td></td><td>20.00</td></tr>"
            + "<tr><td>03/06/2026</td><td>03/09/2026</td><td>Check</td><td>1002</td><td>-75.00</td></tr>");
        assertEquals(3, rows.length);
        assertEquals("Coffee Shop", rows[0].getPayee());
        assertEquals(DateUtils.parseDate("03/02/2026"), rows[0].getDate());
        assertEquals(DateUtils.parseDate("03/04/2026"), rows[0].getPostedDate());
        assertEquals(money("4.50"), rows[0].getAmount());
        assertTrue(rows[0].getType().isDebit());
        assertEquals(DateUtils.parseDate("03/05/2026"), rows[1].getPostedDate());
        assertFalse(rows[1].getType().isDebit());
        assertSame(TransactionType2.CHECK, rows[2].getType());
        assertEquals("1002", rows[2].getNumber());
        assertEquals(DateUtils.parseDate("03/06/2026"), rows[2].getDate());
        assertEquals(DateUtils.parseDate("03/09/2026"), rows[2].getPostedDate());
    }

    @Test
    public void aTableRowWithOnlyACheckNumberAndADebitIsACheckToCheck() throws Exception {
        StatementPresenter[] rows = importTable(
            "<tr><th>Date</th><th>Check #</th><th>Amount</th></tr>"
            + "<tr><td>03/02/2026</td><td>1003</td><td>-75.00</td></tr>");
        assertEquals(1, rows.length);
        assertSame(TransactionType2.CHECK, rows[0].getType());
        assertEquals("Check", rows[0].getPayee());
        assertEquals("1003", rows[0].getNumber());
    }

    /** The rows the web scout's import makes of a bank page's table with the given rows. */
    private static StatementPresenter[] importTable(String rows) throws Exception {
        // The rows are wrapped into a full HTML page; the elements are then looked up as "TR"
        // because the HTML DOM this parser builds uses upper-case element names.
        DOMParser parser = new DOMParser();
        parser.parse(new InputSource(new StringReader("<html><body><table>" + rows + "</table></body></html>")));
        // Static, so it stays set for every later test in the run.
        KeyParser.defaultDate = TODAY;
        TransactionBuilder builder = new TransactionBuilder();
        // The three sinks are given the rows in this order; the builder collects the finished
        // transactions that are returned.
        new TransactionMatcher(new EventSink[] {new TransactionCollector(), new EntryCollector(), builder})
            .transform(((HTMLDocument) parser.getDocument()).getElementsByTagName("TR"));
        return builder.getTransactions();
    }

    @Test
    public void aFoundAccountWithOnlyItsNumberIsShown() throws Exception {
        addAccount(new DefaultEntry("Household Checking", "555", money("0.00"), true, period()));
        final CreditAccount found = new CreditAccount();
        found.setNumber("XXXX1234");
        // Posted rather than run on this thread, because the test has to find and close the dialog
        // while it is showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                FoundAccountDialog.show(content, found, null);
            }
        });
        final JDialog dialog = (JDialog) waitFor("the found account", new Callable() {
            public Object call() {
                return showing("Found Account - Monechron");
            }
        });
        onEdt(new Callable() {
            public Object call() {
                // Field 1 holds the number; field 0 is the name, which this account lacks.
                assertEquals("XXXX1234", text(dialog, 1));
                button(dialog, "Cancel").doClick();
                return null;
            }
        });
    }

    @Test
    public void sendErrorLogUploadsTheLogWithTheWordsErasedAndTheTypedEmail() throws Exception {
        // Writes a log line that holds the word which the dialog is later asked to erase.
        DebugLog.writeLine("<td>GROCERY MART</td>\n", true);
        final byte[][] received = new byte[1][];
        // A temporary PKCS12 store that serves both as the server's key store and, through the
        // system properties below, as the client's trust store.
        File store = File.createTempFile("errlog", ".p12");
        HttpsServer https = PageFetcherTest.startHttps(store, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                // Reads the whole request body before answering, so the client finishes sending
                // the upload.
                for (int c; (c = in.read()) >= 0;) {
                    body.write(c);
                }
                // Only the upload to this path is kept; any other request just gets a 200 reply,
                // since -1 means no response body.
                if (ex.getRequestURI().getPath().equals("/errlog/errlog.php")) {
                    received[0] = body.toByteArray();
                }
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        final int port = https.getAddress().getPort();
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        PageFetcher.getInstance().setRandom(new SecureRandom());
        // the collector's fixed address leads to the test's server
        Protocol.registerProtocol("https", new Protocol("https", new SecureProtocolSocketFactory() {
            public Socket createSocket(String host, int p) throws IOException {
                return SSLSocketFactory.getDefault().createSocket("127.0.0.1", port);
            }
            public Socket createSocket(String host, int p, InetAddress local, int localPort) throws IOException {
                return createSocket(host, p);
            }
            public Socket createSocket(Socket socket, String host, int p, boolean close) throws IOException {
                return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, p, close);
            }
        }, 443));
        // The finally block undoes each JVM-wide change (protocol, trust-store properties, server,
        // temp file) so none of them reaches later tests.
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SendLogDialog.display(content, false);
                }
            });
            final Container dialog = (Container) waitForWindow(SendLogDialog.class);
            onEdt(new Runnable() {
                public void run() {
                    // Field 1 takes a word to erase and field 0 the reply address; Add Word must
                    // be pressed before OK for the word to be erased.
                    List fields = components(dialog, JTextField.class);
                    ((JTextField) fields.get(1)).setText("GROCERY");
                    button(dialog, "Add Word").doClick();
                    button(dialog, "Notify me when this institution is supported").doClick();
                    ((JTextField) fields.get(0)).setText("me@example.com");
                    button(dialog, "OK").doClick();
                }
            });
            waitFor("the log to be sent", new Callable() {
                public Object call() {
                    return received[0];
                }
            });
            // ISO-8859-1 maps each byte to exactly one char, so an index found in this string is
            // also a byte offset into the body.
            String sent = new String(received[0], "ISO-8859-1");
            assertTrue(sent, sent.contains("name=\"email\"") && sent.contains("me@example.com"));
            // PK\003\004 is the ZIP local file header signature, so the zip stream starts at the
            // archive inside the multipart body.
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(received[0],
                sent.indexOf("PK\003\004"), received[0].length));
            assertEquals("monerr.log", zip.getNextEntry().getName());
            String log = PageFetcherTest.read(zip);
            // Each letter of an erased word becomes an X: the seven letters of GROCERY become
            // seven Xs, and the rest of the line is kept.
            assertTrue(log, log.contains("<td>XXXXXXX MART</td>\n"));
            assertFalse(log, log.contains("GROCERY"));
        } finally {
            Protocol.unregisterProtocol("https");
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            https.stop(0);
            store.delete();
        }
    }

    // ----------------------------------------------------------------------------------------

    /** A dialog the scout raises, answered when it shows. */
    abstract static class Answer {
        /**
         * Matched exactly against a showing dialog's title; the answer runs on the Swing thread.
         */
        String title;

        Answer(String title) {
            this.title = title;
        }

        abstract void answer(JDialog dialog);
    }

    /**
     * Checks the field names in the login dialog's order before filling them with the site's
     * credentials.
     */
    private static Answer logIn() {
        return new Answer("Web Scout") {
            void answer(JDialog dialog) {
                List fields = components(dialog, JTextComponent.class);
                assertEquals("User ID", ((Component) fields.get(0)).getName());
                assertEquals("Password", ((Component) fields.get(1)).getName());
                ((JTextComponent) fields.get(0)).setText(BankSite.USER);
                ((JTextComponent) fields.get(1)).setText(BankSite.PASSWORD);
                button(dialog, "OK").doClick();
            }
        };
    }

    /** The site, known to the account store before Scout is pressed (as after an earlier visit). */
    private Account3 newSite() {
        Account3 source = SourceFactory.create("Stand-in Bank", siteUrl);
        // Adding it to the account store first makes the scout treat the site as already known.
        Application.getInstance().getBudget().getAccountStore().addAccount(source);
        return source;
    }

    /** Types the site's URL into the selected account's Web Scout tab and presses Scout. */
    private void scout(Account3 source, Answer[] answers) throws Exception {
        // Read here because the Runnable needs a final copy of it when it runs on the Swing
        // thread.
        final URL url = source.getUrl();
        scout(source, new Runnable() {
            public void run() {
                JTabbedPane tabs = (JTabbedPane) component(content, JTabbedPane.class);
                // The Web Scout tab is selected before its URL field is filled and Scout is
                // pressed.
                tabs.setSelectedComponent(webScoutTab());
                ((UrlInputPanel) component(webScoutTab(), UrlInputPanel.class)).urlField.setText(url.toString());
                button(webScoutTab(), "Scout").doClick();
            }
        }, answers);
    }

    /**
     * Starts a scout of the site with start (on the Swing thread), answers the dialogs it raises
     * in the order given, and returns when the scout's thread has ended.
     */
    private void scout(Account3 source, Runnable start, Answer[] answers) throws Exception {
        // One-element arrays let the observer, which runs on the scout's thread, share state with
        // the waiting test thread.
        final Thread[] scout = new Thread[1];
        final boolean[] loaded = new boolean[1];
        // Added before start is posted, so the LOADING event is never missed.
        source.addObserver(new Observer() {
            public void update(Observable o, Object event) {
                int index = ((EventType) event).getIndex();
                if (index == EventType.LOADING) {
                    // The thread that sends LOADING is taken as the scout's thread, and it is the
                    // thread waited on below.
                    scout[0] = Thread.currentThread();
                } else if (index == EventType.LOADED) {
                    loaded[0] = true;
                }
            }
        });
        SwingUtilities.invokeLater(start);
        // Each answer waits until a dialog with its exact title is showing, so a dialog that comes
        // earlier than expected is left waiting rather than answered wrongly.
        for (int i = 0; i < answers.length; i++) {
            final Answer answer = answers[i];
            final JDialog dialog = (JDialog) waitFor(answer.title, new Callable() {
                public Object call() {
                    return showing(answer.title);
                }
            });
            onEdt(new Callable() {
                public Object call() {
                    answer.answer(dialog);
                    return null;
                }
            });
        }
        waitFor("the scout to end", new Callable() {
            public Object call() {
                // LOADED alone is not enough, since the thread may still be running; the && skips
                // the thread check until LOADED arrives, and LOADING always comes before it.
                return loaded[0] && !scout[0].isAlive() ? Boolean.TRUE : null;
            }
        });
        // An empty call on the Swing thread lets the events the scout queued before it run first,
        // so the UI is settled before the caller asserts.
        onEdt(new Callable() {
            public Object call() {
                return null;
            }
        });
    }

    /**
     * Returns the first showing JDialog whose title matches exactly, or null while there is none,
     * which is how waitFor is told to keep polling.
     */
    private static JDialog showing(String title) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()
                    && title.equals(((JDialog) windows[i]).getTitle())) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    /**
     * The Web Scout tab is the first ReconcilePanel inside the Accounts tab.
     */
    private static ReconcilePanel webScoutTab() {
        return (ReconcilePanel) component(content, ReconcilePanel.class);
    }

    private static List results(EntryTable entries) {
        List results = new ArrayList();
        JTable table = entries.getTable();
        // Each entry takes two table rows; column 1 of the first row shows its match result.
        for (int row = 0; row < table.getRowCount(); row += 2) {
            results.add(String.valueOf(table.getValueAt(row, 1)));
        }
        return results;
    }

    /**
     * Looks only at the first row and fails with an AssertionError when no cell there equals the
     * value.
     */
    private static int columnOf(JTable table, Object value) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (value.equals(table.getValueAt(0, column))) {
                return column;
            }
        }
        throw new AssertionError("no column shows " + value);
    }

    private static String text(JDialog dialog, int field) {
        // The index counts text fields in the order the dialog's components are found.
        return ((JTextField) components(dialog, JTextField.class).get(field)).getText();
    }

    private static Amount money(String text) {
        return MoneyParser.parse(text);
    }

    private static PeriodCursor period() {
        // The period starts two months before today.
        return new DateRangeTracker(DateUtils.addMonths(TODAY, -2), null, 0, 14);
    }

    private static void addAccount(final Institution account) throws Exception {
        // Runs on the Swing thread, since the account list feeds the Swing list that shows the
        // accounts.
        onEdt(new Callable() {
            public Object call() {
                Application.getInstance().getBudget().getAccountList().addAccount(account);
                return null;
            }
        });
    }

    private static void select(final Budget account) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                ((JList) component(content, JList.class)).setSelectedValue(account, true);
                return null;
            }
        });
    }
}
