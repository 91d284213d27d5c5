/*
 * Drives the Pay Bills panel, account properties and Undo dialog through Swing for one user logged
 * in once in logIn. Static fields hold the budget, a checking account, the Utilities category and
 * the populated panel. Tests run in name order and build on each other's state: the check recorded
 * in one is voided in another, and the Water Works reminder made in b is undone in c and persisted
 * in d. Widgets are found by type and position through SwingHelper and changed on the EDT.
 * Reminders are looked up by toString and undo entries by their sorted names. Name order puts
 * dACheck… before dReminders…, since A sorts before R.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Pay Bills tab and the Undo dialog, used as a logged-in user goes: a payment recorded from the
 * check panel, a monthly reminder in bills due that is skipped and deleted, each kind of undo entry
 * restored and one expunged, then reminders and undo entries read back by a new login. The panels
 * resolve the budget once when their classes load, so the tests share one login, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayBillsUndoTest {

    private static final String USER = "pat@example.com";
    private static final String PASSWORD = "secret7";
    private static final DateKey TODAY = CheckConstants.today;
    /**
     * Together with TODAY this bounds a one-day window used to read back the day's checks.
     */
    private static final DateKey TOMORROW = DateUtils.addDays(TODAY, 1);
    // Water Works is paid a month before it is due again.
    private static final DateKey PAID = DateUtils.addMonths(DateUtils.addDays(TODAY, 3), -1);
    private static final DateKey DUE = DateUtils.nextPeriod(PAID, Frequency.monthly);

    /**
     * Reassigned in dReminders… after the second login, so later helper calls read the new budget.
     */
    private static ContextProvider budget;
    private static Institution checking;
    private static LedgerEntry utilities;
    private static PayBillsPanel tab;
    private static JPanel content;

    @BeforeClass
    public static void logIn() throws Exception {
        logInNewUser("pat", USER, PASSWORD);
        budget = Application.getInstance().getBudget();
        // as AddAccountDialog adds an offline account; the last check written was #100
        checking = new DefaultEntry("Checking", "1234", MoneyParser.parse("500.00"), true,
            new DateRangeTracker(TODAY, null, 100, 14));
        budget.getAccountList().addAccount(checking);
        // Null if the new user's budget has no category of that name; later tests cast it to
        // TransactionRegister.
        utilities = category("Utilities");
        // Panels are created and populated on the event thread; content is the container the tests
        // search for widgets.
        onEdt(new Runnable() {
            public void run() {
                tab = new PayBillsPanel();
                content = new JPanel();
                tab.populate(content);
            }
        });
    }

    @AfterClass
    public static void logOut() {
        // Guards the case where logIn failed before an application existed.
        if (Application.getInstance() != null) {
            UserStore.getInstance().clear();
        }
    }

    @Test
    public void aAnAmountThatCannotBeReadFailsItsFieldAndRecordsNothing() throws Exception {
        write("101", "Power Co", "Electric", "12.x3", TODAY);
        onEdt(new Runnable() {
            public void run() {
                ValueTextField amount = (ValueTextField) components(content, ValueTextField.class).get(0);
                // The verifier rejects "12.x3"; Record is then clicked anyway to show that nothing
                // gets saved.
                assertFalse(amount.getInputVerifier().verify(amount));
                button(content, "Record").doClick();
            }
        });
        assertEquals(0, checking.getItemsInRange(TODAY, TOMORROW).length);
        assertNull(reminder("Power Co"));
    }

    @Test
    public void aPaymentRecordedFromTheCheckPanelLandsInTheRegisterAndTheBudget() throws Exception {
        // Taken before recording so the check is compared as an addition to whatever Utilities
        // already held this month.
        final Amount before = ((TransactionRegister) utilities).getValue(TODAY.getYear(), TODAY.getMonth());
        write("101", "Power Co", "Electric", "45.00", TODAY);
        onEdt(new Runnable() {
            public void run() {
                button(content, "Record").doClick();
            }
        });

        Transaction[] register = checking.getItemsInRange(TODAY, TOMORROW);
        assertEquals(1, register.length);
        assertEquals(TransactionType2.CHECK, register[0].getType());
        assertEquals("Power Co", register[0].getPayee());
        assertEquals("101", register[0].getNumber());
        assertEquals(MoneyParser.parse("45.00"), register[0].getAmount());
        // the blank form after Record is a check again, with the account's next number
        Container form = (Container) components(content, TransactionPanel.class).get(0);
        // The first text field of the form is the check number, now one past the 101 just used.
        assertEquals("102", ((JTextField) components(form, JTextField.class).get(0)).getText());
        assertEquals(before.add2(MoneyParser.parse("45.00")),
            ((TransactionRegister) utilities).getValue(TODAY.getYear(), TODAY.getMonth()));
    }

    @Test
    public void aTypedPayeeTakesTheFormsReminderAndKeepsTheMonthsOfItsEarlierPayments() throws Exception {
        // Two months back and one month back, so each payment falls in its own month.
        DateKey[] months = { DateUtils.addMonths(TODAY, -2), DateUtils.addMonths(TODAY, -1) };
        String[] amounts = { "85.25", "64.75" };
        for (int i = 0; i < months.length; i++) {
            // Number and memo are left blank; only payee, amount, date and category matter here.
            write("", "Grocery Mart", "", amounts[i], months[i]);
            // Remind me is ticked only for the second payment, so the reminder is created after
            // the first payment was recorded.
            remindMonthly(i == 1);
            click(content, "Record");
        }
        TransactionRegister payee = (TransactionRegister) reminder("Grocery Mart");
        assertTrue(((ListItem) payee).isEnabled());
        for (int i = 0; i < months.length; i++) {
            assertEquals(MoneyParser.parse(amounts[i]), payee.getValue(months[i].getYear(), months[i].getMonth()));
        }
        int count = 0;
        // Summing getCount over all cells gives the number of payments counted, which must be 2,
        // not more.
        for (Object cell : payee.getRecords()) {
            count += ((GridCell) cell).getCount();
        }
        assertEquals("each payment counts once", months.length, count);
    }

    @Test
    public void bMonthlyReminderIsDueOnItsDateThenSkippedAndDeleted() throws Exception {
        // Record moves the reminder one period on from the payment's date.
        write("102", "Water Works", "Water bill", "30.00", PAID);
        remindMonthly(true);
        click(content, "Record");
        // The first table in the panel is the bills list; column 0 holds the due date and column 1
        // the name.
        final JTable bills = (JTable) components(content, JTable.class).get(0);
        int row = dueRow(bills, "Water Works");
        assertTrue("not in bills due", row >= 0);
        assertEquals(DUE, bills.getValueAt(row, 0));

        select(bills, row);
        click(content, "Skip");
        // getCategory on this reminder yields its next date, one month past DUE after Skip.
        assertEquals(DateUtils.addMonths(DUE, 1), reminder("Water Works").getCategory());
        // Still in the table but no longer among the due rows, so row(), which scans every row, is
        // used to select it for Delete.
        assertEquals(-1, dueRow(bills, "Water Works"));

        select(bills, row(bills, "Water Works"));
        click(content, "Delete");
        assertNull(reminder("Water Works"));
        // undoNames sorts, so Deleted comes before Skipped whatever order the entries were made
        // in.
        assertEquals(Arrays.asList("Deleted Reminder: Water Works", "Skipped Reminder: Water Works"),
            undoNames());
    }

    @Test
    public void cUndoRestoresEachKindAndExpungeDropsTheEntry() throws Exception {
        // The check recorded by aPayment… and the Water Works payment recorded in b.
        Transaction check = checking.getItemsInRange(TODAY, TOMORROW)[0];
        Transaction water = checking.getItemsInRange(PAID, DateUtils.addDays(PAID, 1))[0];
        // The month's Utilities total with the check counted; it must match again after the void
        // is undone.
        final Amount spent = ((TransactionRegister) utilities).getValue(TODAY.getYear(), TODAY.getMonth());
        // RegisterPanel's Void and Delete
        voidCheck(check);
        checking.isSelectable(water);
        // BudgetEditDialog's Delete
        LedgerEntry cable = category("Cable");
        budget.getEntryContainer().removeEntry(cable);
        // AccountEditPanel's Hide Account, on an account to restore and one to expunge
        Institution savings = addAccount("Savings");
        Institution old = addAccount("Old Card");
        // Adding an account also adds a category of its name in the TRANSFER group.
        assertEquals(TransactionType.TRANSFER, category("Old Card").getGroup());
        hide(savings);
        hide(old);
        assertFalse(savings.isActive());
        // Seven entries, sorted, including the two from test b.
        assertEquals(Arrays.asList("Deleted Category: Cable", "Deleted Reminder: Water Works",
            "Deleted Transaction: Water Works", "Inactive Account: Old Card", "Inactive Account: Savings",
            "Skipped Reminder: Water Works", "Voided Check: #101"), undoNames());

        // Opened through invokeLater because the dialog is modal; the helper returns it once the
        // window shows.
        final JDialog undo = openUndoDialog();
        onEdt(new Runnable() {
            public void run() {
                String[] restore = { "Deleted Reminder: Water Works", "Skipped Reminder: Water Works",
                    "Voided Check: #101", "Deleted Transaction: Water Works", "Deleted Category: Cable",
                    "Inactive Account: Savings" };
                // Each entry is selected and restored in turn, which removes it from the list.
                for (int i = 0; i < restore.length; i++) {
                    pick(undo, restore[i]);
                    button(undo, "Restore").doClick();
                }
                // Expunging the hidden account leaves a Deleted Category entry for its category in
                // place of the account entry.
                pick(undo, "Inactive Account: Old Card");
                button(undo, "Expunge").doClick();
                assertEquals(Arrays.asList("Deleted Category: Old Card"), undoNames());
                assertNull(category("Old Card"));
                pick(undo, "Deleted Category: Old Card");
                button(undo, "Restore").doClick();
                // After the last restore the undo list is empty.
                assertEquals(0, ((JList) components(undo, JList.class).get(0)).getModel().getSize());
                button(undo, "Close").doClick();
            }
        });

        assertEquals(0, budget.getContext().getItems().length);
        // Undoing both the delete and the skip puts the reminder back at DUE.
        assertEquals(DUE, reminder("Water Works").getCategory());
        // The bits voidCheck set are clear again.
        assertEquals(0, checking.getItemsInRange(TODAY, TOMORROW)[0].getFlags() & 6);
        assertEquals(spent, ((TransactionRegister) utilities).getValue(TODAY.getYear(), TODAY.getMonth()));
        assertEquals(1, checking.getItemsInRange(PAID, DateUtils.addDays(PAID, 1)).length);
        assertTrue(Arrays.asList(budget.getEntryContainer().getSelectedEntries()).contains(cable));
        assertNotNull(category("Old Card"));
        assertTrue(savings.isActive());
        List accounts = Arrays.asList(budget.getAccountList().getAccounts());
        assertTrue(accounts.contains(savings));
        // The expunged account is gone for good, even though its category was restored.
        assertFalse(accounts.contains(old));
    }

    @Test
    public void dRemindersAndTheUndoListSurviveANewLogin() throws Exception {
        // Rebuilds undo entries of several kinds, plus a skipped reminder, to check what a fresh
        // login reads back.
        voidCheck(checking.getItemsInRange(TODAY, TOMORROW)[0]);
        budget.getEntryContainer().removeEntry(category("Cable"));
        final JTable bills = (JTable) components(content, JTable.class).get(0);
        select(bills, dueRow(bills, "Water Works"));
        click(content, "Skip");
        hide(addAccount("Spare"));
        List undone = undoNames();
        // A hidden account's entry is saved with its date only and not read back; the rest are.
        assertTrue(undone.remove("Inactive Account: Spare"));

        // clear logs out and drops the Application; saving the same credentials brings one back,
        // from which the budget is read again.
        UserStore.getInstance().clear();
        assertNull(Application.getInstance());
        assertTrue(UserStore.getInstance().save(USER, PASSWORD.toCharArray()));
        budget = Application.getInstance().getBudget();

        ListItem water = (ListItem) reminder("Water Works");
        assertNotNull(water);
        assertTrue(water.isEnabled());
        assertEquals(Frequency.monthly, water.getFrequency());
        // The skip just made moves the saved due date one month past DUE.
        assertEquals(DateUtils.addMonths(DUE, 1), water.getDueDate());
        assertEquals("Water Works", water.getCategory2().getQuery().getPayee());
        assertNotNull(reminder("Power Co"));
        // The undo entries read back are the same as before logout, minus the hidden account's.
        assertEquals(undone, undoNames());
    }

    @Test
    public void dACheckNumberTypedWithNoAccountSelectedIsLeftAlone() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // A new form, not the tab's, so the shared panel keeps its state.
                TransactionPanel form = new TransactionPanel();
                for (Object box : components(form, JComboBox.class)) {
                    // Only the combo box backed by AccountListModel2 is cleared; the other combo
                    // boxes keep their selections.
                    if (((JComboBox) box).getModel() instanceof AccountListModel2)
                        ((JComboBox) box).setSelectedItem(null); // as with no account
                }
                JTextField number = (JTextField) components(form, JTextField.class).get(0);
                number.setText("105");
                // focusLost is called directly, as the form is not shown and so cannot gain or
                // lose focus.
                form.focusLost(new FocusEvent(number, FocusEvent.FOCUS_LOST));
                assertEquals("105", number.getText());
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Fills the check panel's form: Number, To, Memo, Amount, Date, Category; the account stays. */
    private static void write(final String number, final String payee, final String memo, final String amount,
        final DateKey date) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The check form is the first TransactionPanel inside the tab's content.
                Container form = (Container) components(content, TransactionPanel.class).get(0);
                List fields = new ArrayList();
                for (Object f : components(form, JTextField.class)) {
                    // The exact-class test leaves out subclasses such as ValueTextField, leaving
                    // the three plain fields in order.
                    if (f.getClass() == JTextField.class)
                        fields.add(f); // number, To, Memo
                }
                ((JTextField) fields.get(0)).setText(number);
                ((JTextField) fields.get(1)).setText(payee);
                ((JTextField) fields.get(2)).setText(memo);
                ((ValueTextField) components(form, ValueTextField.class).get(0)).setText(amount);
                ((AmountField2) components(form, AmountField2.class).get(0)).setAmount(date);
                ((CategoryComboBox) components(form, CategoryComboBox.class).get(0)).setSelectedItem(utilities);
            }
        });
    }

    /** Ticks or unticks the form's Remind me, and picks Monthly. */
    private static void remindMonthly(final boolean on) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The first check box in the tab is Remind me; the frequency combo is the first
                // combo box in the same parent.
                JCheckBox remind = (JCheckBox) components(content, JCheckBox.class).get(0);
                // Clicked only when the state differs, so the call leaves the box set as asked.
                if (remind.isSelected() != on) {
                    remind.doClick();
                }
                ((JComboBox) components(remind.getParent(), JComboBox.class).get(0)).setSelectedItem(Frequency.monthly);
            }
        });
    }

    /**
     * Reverses the check's amount in the month's cells of its entry and its category, then sets
     * flag bits 4 and 2 on it.
     */
    private static void voidCheck(Transaction check) {
        DateKey date = check.getDate();
        EntryLookup.removeFromCell((TransactionRegister) EntryLookup.findEntry(check), date.getYear(),
            date.getMonth(), check.getAmount());
        EntryLookup.removeFromCell((TransactionRegister) check.getCategory(), date.getYear(), date.getMonth(),
            check.getAmount());
        ((StatementPresenter) check).setFlags(check.getFlags() | 4 | 2);
        checking.isVisible(check);
    }

    /** The Hide Account button of the account's Properties. */
    private static void hide(final Institution account) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // A fresh properties panel per account, so the button acts on the account just
                // set.
                AccountEditPanel properties = new AccountEditPanel();
                properties.setAccount(account);
                button(properties, "Hide Account").doClick();
            }
        });
    }

    private static Institution addAccount(String name) {
        // An empty account with zero balance and check numbering starting at 0.
        Institution account = new DefaultEntry(name, "", MoneyParser.parse("0.00"), true,
            new DateRangeTracker(TODAY, null, 0, 14));
        budget.getAccountList().addAccount(account);
        return account;
    }

    /** A category of the budget, as the category boxes list them. */
    private static LedgerEntry category(String name) {
        // Linear search by exact name; null when no entry matches.
        LedgerEntry[] entries = budget.getEntryContainer().getSelectedEntries();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getName().equals(name))
                return entries[i];
        }
        return null;
    }

    /**
     * Matched by toString; null when no reminder matches.
     */
    private static LedgerItem reminder(String name) {
        LedgerItem[] items = budget.getItemProvider().getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(name))
                return items[i];
        }
        return null;
    }

    private static List undoNames() {
        List names = new ArrayList();
        DatedItem[] items = budget.getContext().getItems();
        for (int i = 0; i < items.length; i++) {
            names.add(items[i].getName());
        }
        // Sorted so the comparisons do not depend on the order the undo context stores entries in.
        java.util.Collections.sort(names);
        return names;
    }

    /** The row of a reminder among the bills due (rows with a due date), or -1. */
    private static int dueRow(JTable bills, String name) {
        // Stops at the first row without a due date, so due rows are expected to come first in the
        // table.
        for (int r = 0; r < bills.getRowCount() && bills.getValueAt(r, 0) != null; r++) {
            if (name.equals(bills.getValueAt(r, 1)))
                return r;
        }
        return -1;
    }

    private static int row(JTable bills, String name) {
        for (int r = 0; r < bills.getRowCount(); r++) {
            if (name.equals(bills.getValueAt(r, 1)))
                return r;
        }
        return -1;
    }

    private static void select(final JTable table, final int row) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(row, row);
            }
        });
    }

    /**
     * Selects the first entry with that name; an AssertionError fails the test if none is listed.
     */
    private static void pick(JDialog dialog, String name) {
        JList list = (JList) components(dialog, JList.class).get(0);
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (((DatedItem) list.getModel().getElementAt(i)).getName().equals(name)) {
                list.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("not in the undo list: " + name);
    }

    /** Opens the modal dialog as the toolbar's Undo button does, and waits until it shows. */
    private static JDialog openUndoDialog() throws Exception {
        // invokeLater keeps the modal dialog from blocking the test thread, which then waits for
        // the window to appear.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UndoDialog.open(content);
            }
        });
        return (JDialog) waitForWindow(UndoDialog.class);
    }
}
