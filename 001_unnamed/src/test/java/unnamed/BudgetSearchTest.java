/*
 * These tests cover the Budget tab and the Find tab for a single logged-in user, using Swing
 * components reached through SwingHelper. Setup stores two accounts holding six checking and one
 * savings transactions, then shows the Budget tab once. The tests a_ to d_ run in name order over
 * this shared static state, and each edits it in ways that later tests count on. Every UI action
 * runs on the event thread through onEdt; the @After hook then checks that no event-thread failure
 * was caught. Charts are measured by painting them into an image and counting the pixels of each
 * series colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Budget tab (BudgetModule) and the Find a Transaction tab (SearchTab) as MainPanel shows
 * them, over two accounts of a user stored through UserStore.store in a temporary user.home.
 * The tests run in order: the last one voids and deletes transactions the others count.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BudgetSearchTest {

    private static final DateKey TODAY = CheckConstants.today;
    private static final DateKey LAST_MONTH = DateUtils.addMonths(TODAY, -1);
    /**
     * Indexed directly with DateKey.getMonth(), and the table's month rows are matched as two
     * spaces followed by this name.
     */
    private static final String[] MONTHS = CheckConstants.dateSymbols.getMonths();
    // the chart's first series colours
    private static final int[] SERIES = {0x3366cc, 0xdc3912, 0xff9900, 0x109618};

    /**
     * Filled once in setup. It is searched by the Budget tests, by charts(), and by the after-test
     * failure check.
     */
    private static JPanel budgetContent;
    private static Institution checking;
    private static Institution savings;
    private static SpecialAccount grocer;
    private static SpecialAccount landlord;
    /**
     * Dated fourteen months back. This puts it outside the twelve-month overview and outside the
     * Find tab's default range, but still reachable by choosing its year.
     */
    private static SpecialAccount oldGrocer;

    /**
     * Amounts this month: income 1000.00; expenses 60.00 + 500.00 in checking plus 25.00 in
     * savings, 585.00 in all. Last month: income 1000.00; expenses 40.05. Twelve-month totals are
     * therefore 2000.00 in and 625.05 out, net 1374.95.
     */
    @BeforeClass
    public static void logInWithTwoAccounts() throws Exception {
        logInNewUser("bea", "bea@example.com", "secret");
        assertNotNull(Application.getInstance());
        // Installed before any UI is shown, so that event-thread failures are collected for
        // assertNothingFailed.
        catchUncaught();
        // each account takes the next free id from those listed, so one is listed before the next
        AccountList accounts = Application.getInstance().getBudget().getAccountList();
        accounts.addAccount(checking = new DefaultEntry("Checking", "1001", money("2000.00"), true,
            new DateRangeTracker(DateUtils.addMonths(TODAY, -15), null, 0, 15)));
        accounts.addAccount(savings = new DefaultEntry("Savings", "1002", money("300.00"), true,
            new DateRangeTracker(DateUtils.addMonths(TODAY, -2), null, 0, 15)));
        // Each transaction is placed in its account through isRemovable. The grocer, landlord and
        // oldGrocer entries are kept for later lookups by identity.
        checking.isRemovable(entry(TransactionType2.DEPOSIT, "Employer", "1000.00", "Salary", TODAY));
        checking.isRemovable(entry(TransactionType2.DEPOSIT, "Employer", "1000.00", "Salary", LAST_MONTH));
        checking.isRemovable(grocer = entry(TransactionType2.CHECK, "Grocer", "60.00", "Utilities", TODAY));
        checking.isRemovable(entry(TransactionType2.CHECK, "Grocer", "40.05", "Utilities", LAST_MONTH));
        checking.isRemovable(landlord = entry(TransactionType2.CHECK, "Landlord", "500.00", "Housing", TODAY));
        checking.isRemovable(oldGrocer = entry(TransactionType2.CHECK, "Grocer", "10.00", "Utilities",
            DateUtils.addMonths(TODAY, -14)));
        savings.isRemovable(entry(TransactionType2.CHECK, "Grocer", "25.00", "Utilities", TODAY));
        // Opens the Budget tab at a fixed size, which gives the charts real dimensions to paint
        // into.
        budgetContent = showTab(BudgetModule.class, "Budget", 1100, 750);
    }

    @After
    public void nothingFailedOnTheEventThread() throws Exception {
        assertNothingFailed(budgetContent);
    }

    @Test
    public void a_spendingShowsTwelveMonthsThenAMonthByPayeeWithCharts() throws Exception {
        final SummaryPanel2 spending = (SummaryPanel2) component(budgetContent, SummaryPanel2.class);
        JTable table = spending.table;
        // monthRows counts only rows whose column 1 is not null, so heading and blank rows are
        // left out.
        assertEquals(12, monthRows(table));
        int thisMonth = row(table, "  " + MONTHS[TODAY.getMonth()]);
        int lastMonth = row(table, "  " + MONTHS[LAST_MONTH.getMonth()]);
        // This month: 1000.00 in; 60.00 + 500.00 + 25.00 = 585.00 out. Both accounts count.
        assertEquals(Arrays.asList(money("1000.00"), money("585.00")), amounts(table, thisMonth, 1, 2));
        assertEquals(Arrays.asList(money("1000.00"), money("40.05")), amounts(table, lastMonth, 1, 2));
        assertTrue(labelShown(spending, paren("2000.00")));
        assertTrue(labelShown(spending, paren("625.05")));
        assertTrue(labelShown(spending, paren("1374.95")));
        assertTrue(labelShown(spending, "12-Month Overview"));
        // income and expense bars, scaled to the largest month
        int[] bars = pixels(charts().get(0));
        // Bar areas grow with the amounts, so expense pixels over income pixels come near 625.05 /
        // 2000 ≈ 0.31.
        assertEquals(625.05 / 2000.0, (double) bars[1] / bars[0], 0.05);

        // Selecting a month row and navigating replaces the table with that month's payees,
        // grouped under Credits and Debits.
        click(spending, thisMonth);
        assertTrue(labelShown(spending, MONTHS[TODAY.getMonth()] + ", " + TODAY.getYear()));
        assertEquals(Arrays.asList(new Object[] {"Credits", "  Employer", "Debits", "  Grocer", "  Landlord"}),
            column(table, 0));
        // Grocer has two transactions this month, 60.00 in checking and 25.00 in savings, summing
        // to 85.00.
        assertEquals(Arrays.asList(new Object[] {null, new Integer(1), null, new Integer(2), new Integer(1)}),
            column(table, 1));
        assertEquals(Arrays.asList(new Object[] {null, money("1000.00"), null, money("85.00"), money("500.00")}),
            column(table, 2));
        // the debits pie beside the credits one: 85 against 500
        assertEquals(2, charts().size());
        int[] slices = pixels(charts().get(1));
        // In this pie the first colour is Grocer and the second is Landlord, so the ratio is 85 /
        // 500 = 0.17.
        assertEquals(85.0 / 500.0, (double) slices[0] / slices[1], 0.03);

        onEdt(new Callable() {
            public Object call() {
                button(spending, "Overview").doClick();
                return null;
            }
        });
        // Overview brings back the twelve-month table in the same JTable.
        assertEquals(12, monthRows(table));
    }

    @Test
    public void b_budgetComparesTheBudgetWithTheActualAmounts() throws Exception {
        EntryContainer budget = Application.getInstance().getBudget().getEntryContainer();
        // Monthly budget: 1000.00 income and 500.00 + 100.00 = 600.00 expense. Over the two months
        // shown, this gives the 1200.00 label.
        category("Salary", TransactionType.INCOME).setAmount(money("1000.00"));
        category("Housing", TransactionType.EXPENSE).setAmount(money("500.00"));
        category("Utilities", TransactionType.EXPENSE).setAmount(money("100.00"));
        // Starting the interval on the first of last month limits the view to two month rows.
        budget.setInterval(new SimpleDate(LAST_MONTH.getYear(), LAST_MONTH.getMonth(), 1));
        final BudgetSummaryPanel view = (BudgetSummaryPanel) component(budgetContent, BudgetSummaryPanel.class);
        onEdt(new Callable() {
            public Object call() {
                ((JTabbedPane) component(budgetContent, JTabbedPane.class)).setSelectedComponent(view);
                return null;
            }
        });
        JTable table = view.table;
        assertEquals(2, monthRows(table));
        int thisMonth = row(table, "  " + MONTHS[TODAY.getMonth()]);
        int lastMonth = row(table, "  " + MONTHS[LAST_MONTH.getMonth()]);
        // Columns are budgeted income, actual income, budgeted expense and actual expense.
        assertEquals(Arrays.asList(money("1000.00"), money("1000.00"), money("600.00"), money("585.00")),
            amounts(table, thisMonth, 1, 4));
        assertEquals(Arrays.asList(money("1000.00"), money("1000.00"), money("600.00"), money("40.05")),
            amounts(table, lastMonth, 1, 4));
        assertTrue(labelShown(view, paren("2000.00")));
        assertTrue(labelShown(view, paren("1200.00")));
        assertTrue(labelShown(view, paren("625.05")));
        // four series: budgeted and actual income, budgeted and actual expense
        int[] bars = pixels(charts().get(0));
        // The series ratios against budgeted income are 1000/1000, 600/1000 and 625.05/2000.
        assertEquals(1.0, (double) bars[1] / bars[0], 0.05);
        assertEquals(0.6, (double) bars[2] / bars[0], 0.05);
        assertEquals(625.05 / 2000.0, (double) bars[3] / bars[0], 0.05);

        click(view, thisMonth);
        assertEquals(Arrays.asList(new Object[] {"Income", "  Salary", "Expense", "  Housing", "  Utilities"}),
            column(table, 0));
        assertEquals(Arrays.asList(new Object[] {null, money("1000.00"), null, money("500.00"), money("100.00")}),
            column(table, 1));
        assertEquals(Arrays.asList(new Object[] {null, money("1000.00"), null, money("500.00"), money("85.00")}),
            column(table, 2));
        int[] slices = pixels(charts().get(1));
        // Here Housing takes the first colour and Utilities the second, so the index order is the
        // reverse of the spending pie.
        assertEquals(85.0 / 500.0, (double) slices[1] / slices[0], 0.03);
    }

    @Test
    public void c_editTheBudgetSetsAmountsAddsAndDeletesCategories() throws Exception {
        final EntryContainer budget = Application.getInstance().getBudget().getEntryContainer();
        final BudgetSummaryPanel view = (BudgetSummaryPanel) component(budgetContent, BudgetSummaryPanel.class);
        // The button is pressed with clickLater, and the test then waits for the BudgetEditDialog
        // window to appear before using it.
        clickLater(button(view, "Edit Budget..."));
        final JDialog dialog = (JDialog) waitForWindow(BudgetEditDialog.class);
        final JTable table = (JTable) component(dialog, JTable.class);
        final LedgerEntry utilities = category("Utilities", TransactionType.EXPENSE);
        onEdt(new Callable() {
            public Object call() {
                int row = row(table, "  Utilities");
                // Column 1 edits the amount as text. Column 2 is a combo, and choosing in it ends
                // the edit without stopCellEditing.
                assertTrue(table.editCellAt(row, 1));
                ((JTextField) table.getEditorComponent()).setText("25.00");
                assertTrue(table.getCellEditor().stopCellEditing());
                // choosing in the combo ends the edit
                assertTrue(table.editCellAt(row, 2));
                ((JComboBox) table.getEditorComponent()).setSelectedItem(Frequency.weekly);
                assertFalse(table.isEditing());
                return null;
            }
        });
        assertEquals(money("25.00"), utilities.getAmount());
        // The frequency is what getDate returns, checked as the very same Frequency.weekly
        // constant.
        assertSame(Frequency.weekly, utilities.getDate());

        // New opens the category dialog over this one
        clickLater(button(dialog, "New"));
        final JDialog newCategory = (JDialog) waitForWindow(NewCategoryDialog.class);
        onEdt(new Callable() {
            public Object call() {
                ((JTextField) component(newCategory, JTextField.class)).setText("Pets");
                button(newCategory, "OK").doClick();
                return null;
            }
        });
        assertTrue(names(budget).contains("Pets"));
        // The new category lands under Expense, since its row follows that heading.
        assertTrue(row(table, "  Pets") > row(table, "Expense"));

        onEdt(new Callable() {
            public Object call() {
                // Cable is not created in this class; the step needs it to exist already as a
                // budget category.
                int row = row(table, "  Cable");
                table.setRowSelectionInterval(row, row);
                button(dialog, "Delete").doClick();
                return null;
            }
        });
        assertFalse(names(budget).contains("Cable"));
        assertEquals(-1, row(table, "  Cable"));
        // The undo list is searched for the DeleteCategoryCommand of Cable, keeping the last
        // match. Calling refresh on that command puts Cable back in both the budget and the table.
        DatedItem[] undo = Application.getInstance().getBudget().getContext().getItems();
        DeleteCategoryCommand deleted = null;
        for (int i = 0; i < undo.length; i++) {
            if (undo[i] instanceof DeleteCategoryCommand
                && ((DeleteCategoryCommand) undo[i]).getCategory().getName().equals("Cable")) {
                deleted = (DeleteCategoryCommand) undo[i];
            }
        }
        assertNotNull("no undo entry for the deleted category", deleted);
        final DeleteCategoryCommand restore = deleted;
        onEdt(new Callable() {
            public Object call() {
                restore.refresh();
                return null;
            }
        });
        assertTrue(names(budget).contains("Cable"));
        assertTrue(row(table, "  Cable") >= 0);

        // the budget starts in this month from OK on
        onEdt(new Callable() {
            public Object call() {
                List boxes = components(dialog, JComboBox.class);
                for (int i = 0; i < boxes.size(); i++) {
                    JComboBox box = (JComboBox) boxes.get(i);
                    // The month combo is the one whose first item is the first month name.
                    // Choosing the item at TODAY.getMonth() selects this month.
                    if (MONTHS[0].equals(box.getItemAt(0))) {
                        box.setSelectedIndex(TODAY.getMonth());
                    }
                }
                button(dialog, "OK").doClick();
                return null;
            }
        });
        assertFalse(dialog.isShowing());
        assertEquals(TODAY.getYear(), budget.getInterval().getYear());
        assertEquals(TODAY.getMonth(), budget.getInterval().getMonth());
        // the month shown again, with 25.00 a week over the month's days
        Amount weekly = MoneyParser.fromDollars(25.0 * DateUtils.daysInMonth(TODAY.getYear(), TODAY.getMonth()) / 7.);
        assertEquals(weekly, onEdt(new Callable() {
            public Object call() {
                return view.table.getValueAt(row(view.table, "  Utilities"), 1);
            }
        }));
    }

    @Test
    public void d_findTransactionsAcrossAccountsThenVoidAndDelete() throws Exception {
        // Opening the Find tab does not replace budgetContent, so the after-test check still looks
        // at the Budget panel.
        final JPanel content = showTab(SearchTab.class, "Find", 1100, 750);
        final JList results = (JList) component(content, JList.class);
        final EntryTable found = (EntryTable) component(content, EntryTable.class);

        // by description in the last three months: both accounts, the old check left out
        find(content, new Callable() {
            public Object call() {
                option(content, "by Description:").doClick();
                JComboBox box = (JComboBox) components(content, JComboBox.class).get(1);
                ((JTextField) box.getEditor().getEditorComponent()).setText("grocer");
                return null;
            }
        });
        assertEquals(Arrays.asList(new Object[] {checking, savings}), listed(results));
        List shown = shown(found);
        // The table shows checking's matches only: 60.00 today and 40.05 last month. Savings
        // appears only in the results list.
        assertEquals(2, shown.size());
        assertTrue(shown.contains(grocer));
        assertFalse(shown.contains(oldGrocer));
        // the two checks take 100.05 from the balance
        assertTrue(labelShown(content, paren("-100.05")));

        // the year of the old check
        final String year = String.valueOf(oldGrocer.getDate().getYear());
        find(content, new Callable() {
            public Object call() {
                JComboBox dates = (JComboBox) components(content, JComboBox.class).get(0);
                // Picks the date item whose text equals the old check's year. If none matches, the
                // selection stays as it was.
                for (int i = 0; i < dates.getItemCount(); i++) {
                    if (dates.getItemAt(i).toString().equals(year)) {
                        dates.setSelectedIndex(i);
                    }
                }
                return null;
            }
        });
        shown = shown(found);
        assertTrue(shown.contains(oldGrocer));
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(year, String.valueOf(((Transaction) shown.get(i)).getDate().getYear()));
            assertEquals("Grocer", ((Transaction) shown.get(i)).getDescription());
        }

        // by category, then by amount, in the last three months
        find(content, new Callable() {
            public Object call() {
                ((JComboBox) components(content, JComboBox.class).get(0)).setSelectedIndex(0);
                option(content, "by Description:").doClick();
                option(content, "by Category:").doClick();
                ((JComboBox) component(content, CategoryComboBox.class)).setSelectedItem(
                    category("Housing", TransactionType.EXPENSE));
                return null;
            }
        });
        assertEquals(Arrays.asList(new Object[] {checking}), listed(results));
        assertEquals(Arrays.asList(new Object[] {landlord}), shown(found));
        find(content, new Callable() {
            public Object call() {
                option(content, "by Category:").doClick();
                option(content, "by Amount:").doClick();
                ((JTextField) component(content, ValueTextField.class)).setText("60.00");
                return null;
            }
        });
        assertEquals(Arrays.asList(new Object[] {checking}), listed(results));
        assertEquals(Arrays.asList(new Object[] {grocer}), shown(found));

        // void the check found, then delete the rent found by its category
        Account utilities = (Account) category("Utilities", TransactionType.EXPENSE);
        Amount before = utilities.getValue(TODAY.getYear(), TODAY.getMonth());
        onEdt(new Callable() {
            public Object call() {
                found.getTable().setRowSelectionInterval(0, 0);
                button(content, "Void").doClick();
                return null;
            }
        });
        // After Void, both bits in mask 6 of the check's flags must be set.
        assertEquals(6, grocer.getFlags() & 6);
        // Voiding removes the check's 60.00 from this month's Utilities total.
        assertEquals(before.subtract2(money("60.00")), utilities.getValue(TODAY.getYear(), TODAY.getMonth()));
        // Turning Amount off and Category on again searches with Housing still chosen in the
        // category box. This brings the landlord check back as row 0 for Delete.
        find(content, new Callable() {
            public Object call() {
                option(content, "by Amount:").doClick();
                option(content, "by Category:").doClick();
                return null;
            }
        });
        onEdt(new Callable() {
            public Object call() {
                found.getTable().setRowSelectionInterval(0, 0);
                button(content, "Delete").doClick();
                return null;
            }
        });
        // The end date is tomorrow, so today's transactions fall inside the range checked.
        assertFalse(Arrays.asList(checking.getItemsInRange(LAST_MONTH, DateUtils.addDays(TODAY, 1))).contains(landlord));
    }

    // ----------------------------------------------------------------------------------------

    private static SpecialAccount entry(TransactionType2 type, String payee, String amount, String category,
            DateKey date) {
        // Deposits are filed under income categories and everything else under expense ones. Only
        // checks get the number "1".
        TransactionType kind = type == TransactionType2.DEPOSIT ? TransactionType.INCOME : TransactionType.EXPENSE;
        return new SpecialAccount(type, 0, type == TransactionType2.CHECK ? "1" : null, payee, payee,
            category(category, kind), date, null, money(amount));
    }

    /**
     * The budget's own category of that name, as the category boxes offer it.
     */
    private static LedgerEntry category(String name, TransactionType kind) {
        // Returns the first category with both this name and this group; if none matches, an
        // AssertionError ends the test.
        LedgerEntry[] entries = Application.getInstance().getBudget().getEntryContainer().getSelectedEntries();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getName().equals(name) && entries[i].getGroup() == kind) {
                return entries[i];
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static List names(EntryContainer budget) {
        List names = new ArrayList();
        LedgerEntry[] entries = budget.getSelectedEntries();
        for (int i = 0; i < entries.length; i++) {
            names.add(entries[i].getName());
        }
        return names;
    }

    /**
     * Sets the options, then presses Find.
     */
    private static void find(final Container content, final Callable options) throws Exception {
        // The options are set and Find is pressed in one event-thread call, so the search runs on
        // exactly these settings.
        onEdt(new Callable() {
            public Object call() throws Exception {
                options.call();
                button(content, "Find").doClick();
                return null;
            }
        });
    }

    /**
     * Finds the label with exactly this text, then returns the first JCheckBox in the label's
     * parent. Label and box must therefore share a container.
     */
    private static AbstractButton option(Container content, String label) {
        List labels = components(content, JLabel.class);
        for (int i = 0; i < labels.size(); i++) {
            JLabel found = (JLabel) labels.get(i);
            if (label.equals(found.getText())) {
                return (AbstractButton) component(found.getParent(), JCheckBox.class);
            }
        }
        throw new AssertionError("no option " + label);
    }

    /**
     * The transactions of the result table, one per two-line row, as selecting each row gives them.
     */
    private static List shown(final EntryTable table) throws Exception {
        // Each transaction fills two table rows, so only even rows are selected. The selection is
        // cleared afterwards so that Void and Delete only act on rows chosen later.
        return (List) onEdt(new Callable() {
            public Object call() {
                List shown = new ArrayList();
                for (int row = 0; row < table.getTable().getRowCount(); row += 2) {
                    table.getTable().setRowSelectionInterval(row, row);
                    shown.add(table.getSelectedTransaction());
                }
                table.getTable().clearSelection();
                return shown;
            }
        });
    }

    private static List listed(JList list) {
        List values = new ArrayList();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            values.add(list.getModel().getElementAt(i));
        }
        return values;
    }

    /**
     * Selecting the row alone does not change the view; navigateToSelection performs the
     * drill-down.
     */
    private static void click(final AbstractPagedTablePanel view, final int row) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                view.table.setRowSelectionInterval(row, row);
                view.navigateToSelection();
                return null;
            }
        });
    }

    private static int monthRows(JTable table) {
        int count = 0;
        for (int row = 0; row < table.getRowCount(); row++) {
            count += table.getValueAt(row, 1) != null ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns -1 when no row carries the label; the category deletion check relies on this.
     */
    private static int row(JTable table, Object label) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (label.equals(table.getValueAt(row, 0))) {
                return row;
            }
        }
        return -1;
    }

    /**
     * Both ends are inclusive, so columns 1 to 4 give four values.
     */
    private static List amounts(JTable table, int row, int from, int to) {
        List values = new ArrayList();
        for (int column = from; column <= to; column++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }

    private static List column(JTable table, int column) {
        List values = new ArrayList();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }

    private static List charts() {
        return components(budgetContent, ChartPanel.class);
    }

    /**
     * Paints the chart and counts the pixels of each series colour.
     */
    private static int[] pixels(final Object chart) throws Exception {
        // Paints at the panel's current size. BufferedImage rejects a zero width or height, so the
        // chart must already be laid out.
        return (int[]) onEdt(new Callable() {
            public Object call() {
                ChartPanel panel = (ChartPanel) chart;
                BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
                panel.paint(image.getGraphics());
                int[] counts = new int[SERIES.length];
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        for (int i = 0; i < SERIES.length; i++) {
                            // The alpha byte is masked off, and only exact colour matches are
                            // counted. Blended edge pixels are missed, which the assertion
                            // tolerances absorb.
                            counts[i] += (image.getRGB(x, y) & 0xffffff) == SERIES[i] ? 1 : 0;
                        }
                    }
                }
                return counts;
            }
        });
    }

    private static Amount money(String text) {
        return MoneyParser.parse(text);
    }

    private static String paren(String amount) {
        // Formats an amount with CurrencyFormats.parenFormat so it can be compared with a label's
        // text as shown.
        return CurrencyFormats.parenFormat.format(money(amount));
    }
}
