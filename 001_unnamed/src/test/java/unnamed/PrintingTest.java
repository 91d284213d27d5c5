/*
 * Drives check, register and test-check printing through the real panels and reads back what would
 * reach paper. setUp runs once: it points user.home at a temp folder, builds the application on an
 * empty data zip and installs a StreamJob as PrintUtil's job, so every Print button ends in
 * StreamJob.print, which renders the pageable to PostScript held in memory. The helpers then parse
 * that text: texts() pulls out each drawn string with its rounded position, pages() counts pages,
 * and textAt, textsAt and printed query those results. The job is static and shared by all tests,
 * and each print replaces its output, so every assertion reads only the most recent print.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.NullCipher;
import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Check printing, register printing, print preview and printing setup. No printer exists here:
 * PrintUtil's job is replaced by one that skips the print dialog and prints PostScript into memory,
 * where every drawn text shows up with its position.
 */
public class PrintingTest {

    /**
     * Shared by every test; a test reads its results from output right after its own print,
     * because the next print overwrites them.
     */
    static StreamJob job;

    /**
     * Expense category given to every check built by check(); the voucher stub assertions expect
     * its name "Utilities".
     */
    static Category utilities;

    /** One drawn text with its position on the page. */
    static class Text {
        final String text;
        final int x, y;

        Text(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    /** A printer job without dialog that prints PostScript into memory. */
    static class StreamJob extends PrinterJob {
        /**
         * Whatever setPageable last received; print() hands it to the real job unchanged.
         */
        Pageable pageable;
        /**
         * Counts printDialog calls, so a test can compare the value before and after a Print click
         * to see exactly one dialog.
         */
        int dialogs;
        /**
         * PostScript text of the last print; it stays null until the first print runs.
         */
        String output;

        /**
         * Only the Pageable path is supported; any code that calls either setPrintable overload
         * fails the test with this exception.
         */
        public void setPrintable(Printable painter) {
            throw new UnsupportedOperationException();
        }

        public void setPrintable(Printable painter, PageFormat format) {
            throw new UnsupportedOperationException();
        }

        public void setPageable(Pageable document) {
            pageable = document;
        }

        /**
         * Answers true as if the user pressed OK, so printing goes on without any window
         * appearing.
         */
        public boolean printDialog() {
            dialogs++;
            return true;
        }

        /**
         * The page dialog, the default page and validation all return the format they were given,
         * untouched.
         */
        public PageFormat pageDialog(PageFormat page) {
            return page;
        }

        public PageFormat defaultPage(PageFormat page) {
            return page;
        }

        public PageFormat validatePage(PageFormat page) {
            return page;
        }

        /**
         * Renders the stored pageable through a platform PrinterJob bound to a PostScript stream
         * service that writes into a byte buffer, then keeps that buffer as text.
         */
        public void print() throws PrinterException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrinterJob real = PrinterJob.getPrinterJob();
            // Takes the first PostScript stream service; if the platform offers none, the array is
            // empty and indexing it throws.
            real.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0]
                    .getPrintService(out));
            real.setPageable(pageable);
            real.print();
            // ISO-8859-1 maps each byte to exactly one char, so the hex strings and the regex
            // offsets stay byte-accurate.
            output = new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
        }

        public void setCopies(int copies) {
        }

        public int getCopies() {
            return 1;
        }

        public String getUserName() {
            return "test";
        }

        public void setJobName(String jobName) {
        }

        public String getJobName() {
            return "test";
        }

        public void cancel() {
        }

        public boolean isCancelled() {
            return false;
        }

        /** The texts of the last print, as the PostScript shows them: "<hex> width x y S". */
        List texts() {
            List result = new ArrayList();
            // Group 1 is the hex string, the first \S+ (width) is skipped, and groups 2 and 3 are
            // the x and y operands before the S operator.
            Matcher m = Pattern.compile("<([0-9a-fA-F]+)> \\S+ (\\S+) (\\S+) S").matcher(output);
            while (m.find()) {
                String hex = m.group(1);
                StringBuffer s = new StringBuffer();
                // Each pair of hex digits is one byte and becomes one char, so a run of 2n digits
                // yields n characters.
                for (int i = 0; i < hex.length(); i += 2)
                    s.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
                // Coordinates are rounded to whole points so tests can compare them with layout
                // integers such as 504 or 108.
                result.add(new Text(s.toString(), Math.round(Float.parseFloat(m.group(2))),
                        Math.round(Float.parseFloat(m.group(3)))));
            }
            return result;
        }

        int pages() {
            int n = 0;
            // Counts the "%%Page:" comments, one per page; restarting the search at i + 1 steps
            // past each match.
            for (int i = output.indexOf("%%Page:"); i >= 0; i = output.indexOf("%%Page:", i + 1))
                n++;
            return n;
        }
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // A fresh temp home keeps anything written under user.home, such as the signature image in
        // the setup test, out of the real home folder.
        File home = Files.createTempDirectory("printing").toFile();
        System.setProperty("user.home", home.getPath());
        // the register store reads from a data file: an empty one
        File data = new File(home, "data.zip");
        // ZipOutputStream refuses to close with no entries, so one entry named "empty" is written
        // to make a valid, contentless data file.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(data));
        zip.putNextEntry(new ZipEntry("empty"));
        zip.close();
        final ZipFile zipFile = new ZipFile(data);
        // The session's save and close do nothing; one store and one context serve the whole
        // class.
        Application.create(null, new Session() {
            EntryStore store = new TransactionStore(zipFile, null);
            ContextProvider context = new AppContext();

            public void save() {
            }

            public EntryStore getTask() {
                return store;
            }

            public ContextProvider getContext() {
                return context;
            }

            public void close() {
            }
        });
        job = new StreamJob();
        // Installed before any panel exists, so every print in these tests goes to the in-memory
        // job.
        PrintUtil.printerJob = job;
        utilities = Account.getInstance("Utilities", TransactionType.EXPENSE);
    }

    // ------------------------------------------------------------------ helpers

    static Component find(Container root, Class type, int index) {
        // The index-th component of that type, counted in the order components() returns them.
        return (Component) components(root, type).get(index);
    }

    /** The combo box of check layouts. */
    static JComboBox layoutCombo(Container root) {
        // The layout combo is found by its model type rather than by position, so other combos in
        // the panel don't matter.
        List combos = components(root, JComboBox.class);
        for (int i = 0; i < combos.size(); i++)
            if (((JComboBox) combos.get(i)).getModel() instanceof PrintLayoutListModel)
                return (JComboBox) combos.get(i);
        throw new AssertionError("no layout combo");
    }

    static void select(final JComboBox combo, final String label) throws Exception {
        // Selection happens on the EDT; the assertion afterwards fails if no item carried the
        // label.
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < combo.getItemCount(); i++)
                    if (combo.getItemAt(i).toString().equals(label))
                        combo.setSelectedIndex(i);
            }
        });
        assertEquals(label, combo.getSelectedItem().toString());
    }

    /** The texts drawn at (x, y) on any page, sorted. */
    static List textsAt(int x, int y) {
        List result = new ArrayList();
        // Parses the current output afresh, so the result reflects only the last print.
        List texts = job.texts();
        for (int i = 0; i < texts.size(); i++) {
            Text t = (Text) texts.get(i);
            if (t.x == x && t.y == y)
                result.add(t.text);
        }
        Collections.sort(result);
        return result;
    }

    /** The one text drawn at (x, y), or null. */
    static String textAt(int x, int y) {
        List texts = textsAt(x, y);
        // Fails the test when two texts share the point, so a null return always means nothing was
        // drawn there.
        assertTrue(texts.toString(), texts.size() < 2);
        return texts.isEmpty() ? null : (String) texts.get(0);
    }

    static boolean printed(String text) {
        List texts = job.texts();
        for (int i = 0; i < texts.size(); i++)
            if (((Text) texts.get(i)).text.indexOf(text) >= 0)
                return true;
        return false;
    }

    static DefaultEntry newAccount(String name) {
        DefaultEntry account = new DefaultEntry(name, "1234", CentAmount.of(0), true,
                new DateRangeTracker(CheckConstants.today, null, 0, 14));
        // Added to the budget's account list; each test uses its own account name, so checks from
        // other tests stay in other accounts.
        Application.getInstance().getBudget().getAccountList().addAccount(account);
        return account;
    }

    static SpecialAccount check(String number, String payee, String memo, int cents, DateKey date) {
        // A CHECK in the utilities category; the amount is in cents, so 123456 becomes 1,234.56.
        return new SpecialAccount(TransactionType2.CHECK, 0, number, payee, memo, utilities, date,
                null, CentAmount.of(cents));
    }

    /** Opens the preview as its button does (modal); returns "Page i of n" and the painted sheet. */
    static String preview(final Container panel, final BufferedImage[] page) throws Exception {
        // The preview dialog is modal, so the click is made without waiting for it, and the test
        // thread then waits until the dialog shows.
        clickLater(button(panel, "Preview"));
        final PrintPreviewDialog shown = (PrintPreviewDialog) waitForWindow(PrintPreviewDialog.class);
        final String[] label = new String[1];
        onEdt(new Runnable() {
            public void run() {
                Container content = shown.getContentPane();
                List labels = components(content, JLabel.class);
                for (int i = 0; i < labels.size(); i++)
                    if (((JLabel) labels.get(i)).getText().startsWith("Page"))
                        label[0] = ((JLabel) labels.get(i)).getText();
                // The printed sheet is the scroll pane's view; it is painted at its current size
                // into an RGB image the caller can inspect.
                Component sheet = ((JScrollPane) find(content, JScrollPane.class, 0)).getViewport().getView();
                BufferedImage image = new BufferedImage(sheet.getWidth(), sheet.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                sheet.paint(image.createGraphics());
                page[0] = image;
                // Closing from the EDT ends the modal dialog, letting the Preview button's action
                // and clickLater finish.
                button(content, "Close").doClick();
            }
        });
        return label[0];
    }

    static int darkPixels(BufferedImage image) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xff) < 64)
                    n++;
        return n;
    }

    // ------------------------------------------------------------------ jobs

    /**
     * Pay Bills: a check written in the check panel prints with the chosen layout, date, payee,
     * amount in figures and in words and memo at the layout's places (Full Size: 504,72 / 72,108 /
     * 504,108 / 27,131 / 54,216), and is then marked printed and recorded in its account.
     */
    @Test
    public void printsCheckFromPayBillsPanel() throws Exception {
        DefaultEntry account = newAccount("Bills Checking");
        final SpecialAccount bill = check("", "The Phone Company", "January phone bill", 123456,
                CheckConstants.today);
        final CheckPanel panel = new CheckPanel();
        final ListItem item = new ListItem(Frequency.monthly,
                new TokenSpan(bill, account.getOrder(), -1), CheckConstants.today, false,
                new AttributeGrid());
        onEdt(new Runnable() {
            public void run() {
                panel.setRecord(item);
            }
        });
        // The layout is chosen before Print, so the positions asserted below are those of Full
        // Size (single).
        select(layoutCombo(panel), "Full Size (single)");
        // Snapshot of the dialog count, so the check below sees exactly one new dialog from this
        // click.
        int dialogs = job.dialogs;
        click(panel, "Print");

        assertEquals(1, job.pages());
        assertEquals(CurrencyFormats.primaryFormat.format(CheckConstants.today), textAt(504, 72));
        assertEquals("The Phone Company", textAt(72, 108));
        // Allows a leading fill of asterisks before 1,234.56, the figure for 123456 cents.
        assertTrue(textAt(504, 108), textAt(504, 108).matches("\\**1,234\\.56"));
        assertTrue(textAt(27, 131), textAt(27, 131).startsWith("One thousand two hundred thirty-four and 56/100*"));
        assertEquals("January phone bill", textAt(54, 216));
        assertEquals("the print dialog is shown once", dialogs + 1, job.dialogs);

        Transaction[] recorded = account.getAllItems();
        assertEquals(1, recorded.length);
        assertEquals("The Phone Company", recorded[0].getPayee());
        // Bit 1 of the flags is what these tests treat as the printed mark.
        assertEquals("printed", 1, recorded[0].getFlags() & 1);
        // The chosen layout is remembered for this account, looked up by its order.
        assertEquals("Full Size (single)",
                PrintingPreferences.getInstance().getLayoutAt(account.getOrder()).getLabel());
    }

    /**
     * An account's Print Checks tab offers only its unprinted checks, previews them and prints
     * them with the chosen layout (Voucher, middle check: the check 3.5 inches down, one stub
     * above it and one below), then marks them printed and remembers the layout.
     */
    @Test
    public void printsUnprintedChecksOfAnAccountWithPreview() throws Exception {
        final DefaultEntry account = newAccount("Checks Checking");
        SpecialAccount water = check("101", "Water Co", "March water", 4500, CheckConstants.today);
        SpecialAccount gas = check("102", "Gas Co", "March gas", 6000, CheckConstants.today);
        SpecialAccount printedAlready = check("100", "Old Printed", "Feb", 1000, CheckConstants.today);
        // Marked printed in advance, so the tab must leave it out.
        printedAlready.setFlags(1);
        // A deposit of 100000 cents, present to show that only checks are offered.
        SpecialAccount deposit = new SpecialAccount(TransactionType2.DEPOSIT, 0, "", "Salary", "",
                utilities, CheckConstants.today, null, CentAmount.of(100000));
        account.isRemovable(water);
        account.isRemovable(gas);
        account.isRemovable(printedAlready);
        account.isRemovable(deposit);

        final PrintTabsPanel tabs = new PrintTabsPanel();
        onEdt(new Runnable() {
            public void run() {
                tabs.setAccount(account);
            }
        });
        JComboBox layouts = layoutCombo(tabs);
        select(layouts, "Voucher (Middle Check)");

        BufferedImage[] page = new BufferedImage[1];
        // Water and Gas are the two unprinted checks, and the voucher holds one check per page,
        // hence two pages.
        assertEquals("one check per page", "Page 1 of 2", preview(tabs, page));
        assertTrue("preview shows the check", darkPixels(page[0]) > 100);

        click(tabs, "Print");
        assertEquals(2, job.pages());
        assertTrue(printed("Water Co"));
        assertTrue(printed("Gas Co"));
        assertFalse("printed checks are not offered", printed("Old Printed"));
        assertFalse("deposits are not checks", printed("Salary"));
        // 252 points is 3.5 inches at 72 points per inch, so the middle check's payee sits at y
        // 108 + 252 = 360 on both pages; the lists are sorted, so page order doesn't matter.
        assertEquals(Arrays.asList(new String[] {"Gas Co", "Water Co"}), textsAt(72, 108 + 252));
        assertEquals(Arrays.asList(new String[] {"March gas", "March water"}), textsAt(54, 216 + 252));
        assertEquals("stub above", Arrays.asList(new String[] {"Utilities", "Utilities"}), textsAt(54, 108));
        // 504 points is 7 inches: the lower stub repeats the stub's category line two check
        // heights further down.
        assertEquals("stub below", Arrays.asList(new String[] {"Utilities", "Utilities"}), textsAt(54, 108 + 504));
        assertEquals(1, water.getFlags() & 1);
        assertEquals(1, gas.getFlags() & 1);
        // assertSame requires the very layout object chosen in the combo, not an equal copy.
        assertSame(layouts.getSelectedItem(),
                PrintingPreferences.getInstance().getLayoutAt(account.getOrder()));
    }

    /**
     * A check printed from an account's Print Checks tab is saved as printed: written out after
     * printing and read back into a new store (a restart), it still carries the printed bit; the
     * tab no longer offers it, and the account's cleared balance does not move.
     */
    @Test
    public void checksPrintedFromAccountStayPrintedAfterRestart() throws Exception {
        // Every call on this proxy returns a NullCipher, which passes bytes through unchanged, so
        // the store is written and read without encryption.
        CacheSettings plain = (CacheSettings) Proxy.newProxyInstance(CacheSettings.class.getClassLoader(),
                new Class[] {CacheSettings.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return new NullCipher();
                    }
                });
        File dir = Files.createTempDirectory("restart").toFile();
        // The store starts on a zip holding only the "empty" entry.
        TransactionStore store = new TransactionStore(save(null, new File(dir, "0.zip")), plain);
        final DefaultEntry account = newAccount("Saved Checking");
        account.entryStore = new TableSelection(new Integer(account.getOrder()), store);
        account.isRemovable(check("300", "Saved Payee", "April", 2500, CheckConstants.today));
        // Writes the new check to disk and reopens it as the store's zip, so the unprinted state
        // is saved before printing.
        store.setZipFile(save(store, new File(dir, "1.zip")));
        // Snapshot taken before printing, so the last assertion shows that marking the check
        // printed does not touch the cleared balance.
        Amount cleared = account.getClearedBalance();

        final PrintTabsPanel tabs = new PrintTabsPanel();
        onEdt(new Runnable() {
            public void run() {
                tabs.setAccount(account);
            }
        });
        click(tabs, "Print");
        assertTrue(printed("Saved Payee"));
        // The second print replaces the output; the check is marked now, so its payee must be
        // absent.
        click(tabs, "Print");
        assertFalse("a printed check is no longer offered", printed("Saved Payee"));
        assertEquals("the cleared balance stays", cleared, account.getClearedBalance());

        ZipFile after = save(store, new File(dir, "2.zip"));
        // A new TransactionStore on the saved file acts as a restart: it must read back one entry
        // with the printed bit.
        Record[] read = new TransactionStore(after, plain).getEntries(new Integer(account.getOrder()));
        assertEquals(1, read.length);
        assertEquals("printed", 1, read[0].getFlags() & 1);
    }

    /** Writes the store (or nothing) into a new zip file, as saving does, and opens it. */
    static ZipFile save(TransactionStore store, File file) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("empty"));
        // With a null store only the "empty" entry is written, which still makes a valid zip.
        if (store != null)
            store.writeTo(zip);
        zip.close();
        return new ZipFile(file);
    }

    /**
     * The Print Register tab prints the account's transactions between From and To, 20 rows to a
     * page under an "Account:" header, and previews the same pages.
     */
    @Test
    public void printsRegisterForDateRangeWithPreview() throws Exception {
        final DefaultEntry account = newAccount("Register Checking");
        // the default range: from a month ago up to and including today
        DateKey from = DateUtils.addMonths(CheckConstants.today, -1);
        DateKey old = DateUtils.addMonths(CheckConstants.today, -3);
        // 21 checks, numbered 200 to 220, all dated on the range's first day, so the range start
        // must be inclusive.
        for (int i = 0; i < 21; i++)
            account.isRemovable(check(String.valueOf(200 + i), "Payee " + i, "", 100 + i, from));
        account.isRemovable(check("199", "Too Old", "", 500, old));
        // 21 checks plus this one give 22 rows in range; at 20 rows a page that is two pages,
        // while Too Old, three months back, stays out.
        account.isRemovable(check("221", "Paid Today", "", 300, CheckConstants.today));

        final PrintTabsPanel tabs = new PrintTabsPanel();
        onEdt(new Runnable() {
            public void run() {
                tabs.setAccount(account);
            }
        });
        final ReportPanel report = (ReportPanel) find(tabs, ReportPanel.class, 0);

        BufferedImage[] page = new BufferedImage[1];
        assertEquals("Page 1 of 2", preview(report, page));
        assertTrue(darkPixels(page[0]) > 100);

        click(report, "Print");
        assertEquals(2, job.pages());
        assertTrue(printed("Account: Register Checking"));
        assertTrue(printed("Payee 0"));
        assertTrue(printed("Payee 20"));
        assertFalse("outside the range", printed("Too Old"));
        assertTrue("To's own day is in the range", printed("Paid Today"));
    }

    /**
     * Printing setup: pick a layout, change the check's width and height, drag the payee box in
     * the layout editor, choose a signature image and print a test check, which shows all of it.
     */
    @Test
    public void printingSetupEditsLayoutAndPrintsTestCheck() throws Exception {
        final ToolsPanel tools = new ToolsPanel();
        final TestCheckPanel setup = (TestCheckPanel) find(tools, TestCheckPanel.class, 0);
        // This layout starts at 8.5 by 3.5 inches, as the next assertions check.
        select(layoutCombo(setup), "Full Size (3 per page)");
        final ListEntry layout = (ListEntry) layoutCombo(setup).getSelectedItem();

        final JSpinner width = (JSpinner) find(setup, JSpinner.class, 0);
        final JSpinner height = (JSpinner) find(setup, JSpinner.class, 1);
        assertEquals(8.5, ((Number) width.getValue()).doubleValue(), 0.001);
        assertEquals(3.5, ((Number) height.getValue()).doubleValue(), 0.001);
        onEdt(new Runnable() {
            public void run() {
                // Spinner changes are made on the EDT; the width reaches the layout at once, as
                // the following assertion shows.
                width.setValue(Double.valueOf(8.0));
                height.setValue(Double.valueOf(3.0));
            }
        });
        assertEquals(8.0f, layout.getWidth(), 0.001f);

        // the payee box of the first check is (72, 96, 414, 12) at 72 pixels per inch
        final LayoutEditorPanel editor = (LayoutEditorPanel) find(setup, LayoutEditorPanel.class, 0);
        onEdt(new Runnable() {
            public void run() {
                // The payee box spans x 72 to 486 and y 96 to 108, so (100, 100) is inside it; the
                // first press and release land there, and the second press starts the drag.
                mouse(editor, MouseEvent.MOUSE_PRESSED, 100, 100);
                mouse(editor, MouseEvent.MOUSE_RELEASED, 100, 100);
                mouse(editor, MouseEvent.MOUSE_PRESSED, 100, 100);
                // A drag of 36 by 18 pixels is 0.5 by 0.25 inch at 72 pixels per inch.
                mouse(editor, MouseEvent.MOUSE_DRAGGED, 136, 118);
                mouse(editor, MouseEvent.MOUSE_RELEASED, 136, 118);
            }
        });
        // The payee x moves from 1.0 inch (72) to 1.5, and its y, stored at the baseline 1.5
        // inches (108), moves to 1.75 (126).
        assertEquals(1.5f, layout.getHandler().getXs()[1], 0.001f);
        assertEquals(1.75f, layout.getHandler().getYs()[1], 0.001f);

        final File signature = new File(System.getProperty("user.home"), "signature.png");
        // A 160 by 30 image, all black since nothing is drawn on it, written as the signature
        // file.
        BufferedImage image = new BufferedImage(160, 30, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", signature);
        final SignaturePanel signaturePanel = (SignaturePanel) find(tools, SignaturePanel.class, 0);
        final JTextField path = (JTextField) find(signaturePanel, JTextField.class, 0);
        onEdt(new Runnable() {
            public void run() {
                path.setText(signature.getAbsolutePath());
                // focusLost is called directly, so the panel takes up the typed path as if focus
                // had left the field.
                signaturePanel.focusLost(new FocusEvent(path, FocusEvent.FOCUS_LOST));
            }
        });

        click(setup, "Print Test Check");
        assertEquals(1, job.pages());
        // 576 points is 8.0 inches at 72 per inch, the width set above.
        assertTrue("8 inches wide", job.output.indexOf("/PageSize [576.0 792.0]") >= 0);
        // The moved payee box prints at 108, 126: 1.5 and 1.75 inches in points.
        assertEquals("The Phone Company", textAt(108, 126));
        // 216 points is the new 3.0-inch check height, so the copies sit 216 and 432 points below
        // the first.
        assertEquals("three checks, 3 inches apart", "The Phone Company", textAt(108, 126 + 216));
        assertEquals("The Phone Company", textAt(108, 126 + 432));
        // An image of 160 by 30 in the PostScript shows that the signature file, of that size, was
        // printed.
        assertTrue("signature printed", job.output.indexOf("160 30 8[160 0 0 30 0 0]") >= 0);
        PrintingPreferences.getInstance().setName(null);
    }

    /**
     * Layouts kept with the user's data read back as written, and an older file holding a layout
     * in points (Full Size, single) reads back as that layout in inches.
     */
    @Test
    public void layoutsReadBackFromInchAndPointForms() {
        ListEntry[] layouts = PrintingPreferences.getInstance().getLayouts();
        ListEntry fullSize = null;
        for (int i = 0; i < layouts.length; i++) {
            // Each stored layout must survive a write, read, write round trip with identical
            // written text.
            String written = CheckTypeCodec.writeCheckType(layouts[i]).toString();
            ListEntry back = CheckTypeCodec.readCheckType(new StringBuffer(written));
            assertEquals(written, CheckTypeCodec.writeCheckType(back).toString());
            if (layouts[i].getLabel().equals("Full Size (single)"))
                fullSize = layouts[i];
        }
        // The older form in points: 612 by 252 is 8.5 by 3.5 inches, and x 504 is 7 inches.
        String older = "<check_type><name>Full Size (single)</name><checks_per_page>1</checks_per_page>"
                + "<stubs_per_check>0</stubs_per_check><portrait>false</portrait>"
                + "<page_height>252</page_height><page_width>612</page_width><check_printer_data>"
                + "<x_array>504,72,504,27,54,378</x_array><y_array>72,108,108,131,216,216</y_array>"
                + "<width_array>90,414,90,522,216,216</width_array>"
                + "<x_offset>0</x_offset><y_increment>252</y_increment><y_offset>0</y_offset>"
                + "</check_printer_data></check_type>";
        ListEntry read = CheckTypeCodec.readCheckType(new StringBuffer(older));
        // Comparing written forms means the point values must read back as exactly the inch values
        // of the stored Full Size layout.
        assertEquals(CheckTypeCodec.writeCheckType(fullSize).toString(),
                CheckTypeCodec.writeCheckType(read).toString());
    }

    /**
     * A check type that asks for stubs but has no stub layout (as read from a file without one)
     * prints its checks without stubs.
     */
    @Test
    public void checkTypeWithStubCountButNoStubLayoutPrints() throws Exception {
        ListEntry layout = CheckTypeCodec.readCheckType(new StringBuffer(
                "<check_type><name>No Stub Layout</name><checks_per_page>1</checks_per_page>"
                + "<stubs_per_check>1</stubs_per_check><portrait>false</portrait>"
                + "<page_height>252</page_height><page_width>612</page_width><check_printer_data>"
                + "<x_array>504,72,504,27,54,378</x_array><y_array>72,108,108,131,216,216</y_array>"
                + "<width_array>90,414,90,522,216,216</width_array>"
                + "<x_offset>0</x_offset><y_increment>252</y_increment><y_offset>0</y_offset>"
                + "</check_printer_data></check_type>"));
        assertEquals(1, layout.getRank());
        CheckPrinter printer = new CheckPrinter();
        printer.setCheckData(new Transaction[] {check("7", "Gas Co", "April gas", 2500, CheckConstants.today)},
                0, 1, layout);
        printer.setRange(72, 72);
        BufferedImage page = new BufferedImage(612, 252, BufferedImage.TYPE_INT_RGB);
        // Page 0 is drawn into a 612 by 252 image, and the print must report PAGE_EXISTS rather
        // than throw for the missing stub layout.
        assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), new PageFormat(), 0));
    }

    static void mouse(Component c, int id, int x, int y) {
        // Only drag events carry the button-1 down mask; presses and releases have no modifiers;
        // every event uses click count 1 and button 1.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false,
                MouseEvent.BUTTON1));
    }
}
