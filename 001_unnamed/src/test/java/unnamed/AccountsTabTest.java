/*
 * Drives the Accounts tab through Swing for one logged-in user whom every test shares. The tab is
 * built once, and each test adds an account with its own name and number to the budget's account
 * list, selects it in the tab's JList, and then checks the summary card, the register JTable or
 * the budget values of categories. Every component access goes through onEdt or a helper that uses
 * it, and after each test the panel is checked for failures on the event thread. Accounts from
 * earlier tests stay in the list, so no test relies on its size or order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingHelper.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Accounts tab as MainPanel shows it: AccountsTab.populate builds the account list with its
 * summary card, and the Register and Properties tabs of the selected account. A user is stored
 * through UserStore.store (no licence answer needed) in a temporary user.home, which logs in.
 */
public class AccountsTabTest {

    private static final DateKey TODAY = CheckConstants.today;
    private static JPanel content;

    @BeforeClass
    public static void logInAndShowTheTab() throws Exception {
        // The user is created and logged in first, so that Application.getInstance is set when the
        // assertion after this checks it.
        logInNewUser("dana", "dana@example.com", "secret");
        assertNotNull(Application.getInstance());
        catchUncaught();
        // Built once at 1000 by 700 pixels and kept in the static field, so every test and helper
        // looks for its components inside this same panel.
        content = showTab(AccountsTab.class, "Accounts", 1000, 700);
    }

    @After
    public void nothingFailedOnTheEventThread() throws Exception {
        // Runs after each test, passing or not, so a failure thrown on the event thread is
        // reported with the test that caused it.
        assertNothingFailed(content);
    }

    @Test
    public void theListShowsEachAccountWithItsSummaryCard() throws Exception {
        Institution checking = addAccount(new DefaultEntry("Everyday", "1111", money("500.00"), true, period()));
        // The 30.00 check given to isRemovable has flags 0 and is uncleared, so the card shows
        // 500.00 cleared, -30.00 uncleared and 500 - 30 = 470.00 current.
        checking.isRemovable(check("101", "Grocer", "30.00", Account.getInstance("Food", TransactionType.EXPENSE)));
        // Unlike the DefaultEntry above, this DefaultAccount is shown on a CreditLimitPanel, as
        // the cast after selecting it checks.
        DefaultAccount card = new DefaultAccount("Visa", "4111", CheckConstants.nullValue, true, period());
        card.setCreditLine(money("2000.00"));
        card.setAvailableCredit(money("1500.00"));
        card.setHeaderField(money("480.00"));
        card.setBodyField(money("25.00"));
        card.setUnitType(DateUtils.addDays(TODAY, 20));
        addAccount(card);

        select(checking);
        // shownCard returns whichever child of the detail panel is visible, so the cast also
        // checks which card the selection brought up.
        BalanceSummaryPanel deposit = (BalanceSummaryPanel) shownCard();
        assertEquals("Everyday", deposit.titleLabel.getText());
        // paren formats the expected text with the same parenFormat the labels use, so the
        // assertions hold whatever that format does with symbols or negatives.
        assertEquals(paren("500.00"), deposit.clearedLabel.getText());
        assertEquals(paren("-30.00"), deposit.unclearedLabel.getText());
        assertEquals(paren("470.00"), deposit.currentLabel.getText());

        select(card);
        CreditLimitPanel credit = (CreditLimitPanel) shownCard();
        assertEquals("Visa", credit.titleLabel.getText());
        assertEquals(paren("2000.00"), credit.creditLimitLabel.getText());
        assertEquals(paren("1500.00"), credit.availableCreditLabel.getText());
        assertEquals(paren("480.00"), credit.statementBalanceLabel.getText());
        assertEquals(paren("25.00"), credit.minPaymentLabel.getText());
        assertEquals(CurrencyFormats.primaryFormat.format(DateUtils.addDays(TODAY, 20)), credit.dueDateLabel.getText());
    }

    @Test
    public void anOfflineAccountIsAddedOnlyWithANewName() throws Exception {
        addAccount(new DefaultEntry("Savings", "2222", money("10.00"), true, period()));
        // The click is posted without waiting for it, and waitForWindow then picks up the
        // AddAccountDialog once it shows.
        clickLater(button(content, "Add Account"));
        final JDialog dialog = (JDialog) waitForWindow(AddAccountDialog.class);
        // Collected once; every later step reuses these field objects, counted from the end of the
        // list.
        final List fields = components(dialog, JTextField.class);
        onEdt(new Callable() {
            public Object call() {
                // Choosing the offline option with the name still empty must fail validation and
                // leave the dialog open with its message.
                button(dialog, "Offline Account*").doClick();
                button(dialog, "OK").doClick();
                return null;
            }
        });
        assertTrue(dialog.isShowing());
        assertTrue(labelShown(dialog, "The account name should not be left empty."));

        onEdt(new Callable() {
            public Object call() {
                // the URL panel's field comes first, then name, number and balance
                ((JTextField) fields.get(fields.size() - 3)).setText("sAVINGS");
                // sAVINGS matches the Savings account added above except for case, and the
                // rejection checked next shows names are compared without regard to case.
                button(dialog, "OK").doClick();
                return null;
            }
        });
        assertTrue(dialog.isShowing());
        assertTrue(labelShown(dialog, "An account with this name already exists.  Please choose another name."));

        onEdt(new Callable() {
            public Object call() {
                ((JTextField) fields.get(fields.size() - 3)).setText("Vacation");
                ((JTextField) fields.get(fields.size() - 2)).setText("555-1");
                ((JTextField) fields.get(fields.size() - 1)).setText("250.00");
                // A new name with number and opening balance passes; the Callable given to waitFor
                // returns null for as long as the dialog still shows.
                button(dialog, "OK").doClick();
                return null;
            }
        });
        waitFor("the dialog to close", new Callable() {
            public Object call() {
                return dialog.isShowing() ? null : Boolean.TRUE;
            }
        });
        // The new account is read back as the list's selected value, so adding it must also select
        // it.
        final Institution added = (Institution) onEdt(new Callable() {
            public Object call() {
                return ((JList) component(content, JList.class)).getSelectedValue();
            }
        });
        assertEquals("Vacation", added.getName());
        assertEquals("555-1", added.getNumber());
        assertEquals(money("250.00"), added.getCurrency());
        added.isRemovable(check("7", "Travel agent", "99.00", Account.getInstance("Travel", TransactionType.EXPENSE)));
        // One transaction fills two register rows, hence 2 for the single check.
        assertEquals(2, registerTable().getRowCount());
    }

    @Test
    public void editsInTheRegisterMoveTheBalanceAndTheBudgetTotals() throws Exception {
        Institution account = addAccount(new DefaultEntry("Household", "3333", money("1000.00"), true, period()));
        Account power = Account.getInstance("Power", TransactionType.EXPENSE);
        Account medical = Account.getInstance("Doctor", TransactionType.EXPENSE);
        SpecialAccount bill = check("201", "Power Co", "50.00", power);
        // The bill is filed under Power, so Power's value for the current month is 50.00 before
        // any edit.
        account.isRemovable(bill);
        select(account);
        final JTable table = registerTable();
        assertEquals(2, table.getRowCount());
        assertEquals(money("50.00"), power.getValue(TODAY.getYear(), TODAY.getMonth()));

        // amount and date are typed into their editors; the rest set as the combos would
        type(table, 0, 3, "75.00");
        // One day back may fall in the previous month, so every later budget check uses this
        // date's year and month rather than today's.
        final DateKey earlier = DateUtils.addDays(TODAY, -1);
        type(table, 0, 0, CurrencyFormats.primaryFormat.format(earlier));
        // Number and payee sit on the transaction's first row, type and category on its second;
        // setCell writes through setValueAt rather than an editor.
        setCell(table, 0, 1, "202");
        setCell(table, 0, 2, "City Power");
        setCell(table, 1, 1, TransactionType2.DEBIT);
        setCell(table, 1, 2, medical);

        assertEquals(money("75.00"), bill.getAmount());
        assertEquals(earlier, bill.getDate());
        assertEquals("202", bill.getNumber());
        assertEquals("City Power", bill.getPayee());
        assertSame(TransactionType2.DEBIT, bill.getType());
        assertSame(medical, bill.getCategory());
        // Moving the bill from Power to Doctor empties Power's month and gives Doctor the full
        // 75.00.
        assertEquals(CheckConstants.nullValue, power.getValue(earlier.getYear(), earlier.getMonth()));
        assertEquals(money("75.00"), medical.getValue(earlier.getYear(), earlier.getMonth()));
        // the payee's budget entry follows the new payee
        assertEquals(money("75.00"), ((TransactionRegister) EntryLookup.findEntry(bill)).getValue(
            earlier.getYear(), earlier.getMonth()));
        // The opening 1000.00 less the edited 75.00 check gives 925.00.
        assertEquals(paren("925.00"), ((BalanceSummaryPanel) shownCard()).currentLabel.getText());
        assertEquals("202", table.getValueAt(0, 1));
    }

    @Test
    public void voidingACheckTakesItOutOfTheBudget() throws Exception {
        Institution account = addAccount(new DefaultEntry("Bills", "4444", money("300.00"), true, period()));
        Account phone = Account.getInstance("Phone", TransactionType.EXPENSE);
        SpecialAccount bill = check("301", "Phone Co", "40.00", phone);
        account.isRemovable(bill);
        select(account);
        final JTable table = registerTable();
        final AbstractButton voidButton = button(content, "Void");
        onEdt(new Callable() {
            public Object call() {
                table.setRowSelectionInterval(0, 0);
                // Void is enabled only once a row is selected.
                assertTrue(voidButton.isEnabled());
                voidButton.doClick();
                return null;
            }
        });
        // Voiding sets both the 4 and the 2 bit; masking with 6 ignores any other flag.
        assertEquals(6, bill.getFlags() & 6);
        // Phone loses the 40.00 for the month, the amount cell shows nullValue, and Void turns off
        // for the already voided row.
        assertEquals(CheckConstants.nullValue, phone.getValue(TODAY.getYear(), TODAY.getMonth()));
        assertEquals(CheckConstants.nullValue, table.getValueAt(0, 3));
        assertFalse(voidButton.isEnabled());
    }

    @Test
    public void aDeletedTransactionLeavesTheRegister() throws Exception {
        Institution account = addAccount(new DefaultEntry("Spare", "5555", money("80.00"), true, period()));
        Account fees = Account.getInstance("Fees", TransactionType.EXPENSE);
        account.isRemovable(check("401", "Bank", "5.00", fees));
        select(account);
        final JTable table = registerTable();
        onEdt(new Callable() {
            public Object call() {
                table.setRowSelectionInterval(0, 0);
                // Delete acts on the selected row; afterwards register, account and Fees are all
                // empty and the balance is back to the opening 80.00.
                button(content, "Delete").doClick();
                return null;
            }
        });
        assertEquals(0, table.getRowCount());
        assertEquals(0, account.getAllItems().length);
        assertEquals(CheckConstants.nullValue, fees.getValue(TODAY.getYear(), TODAY.getMonth()));
        assertEquals(paren("80.00"), ((BalanceSummaryPanel) shownCard()).currentLabel.getText());
    }

    @Test
    public void propertiesRenameRenumberAndHideTheAccount() throws Exception {
        final Institution account = addAccount(new DefaultEntry("Old Name", "6666", money("1.00"), true, period()));
        select(account);
        final AccountEditPanel properties = (AccountEditPanel) component(content, AccountEditPanel.class);
        final List fields = components(properties, JTextField.class);
        // Field 0 holds the account name and field 1 its number.
        assertEquals("Old Name", ((JTextField) fields.get(0)).getText());
        assertEquals("6666", ((JTextField) fields.get(1)).getText());
        // postActionEvent fires the fields' action listeners as pressing Enter would, and the
        // assertions after the block show that this commits each value to the account.
        onEdt(new Callable() {
            public Object call() {
                ((JTextField) fields.get(0)).setText("New Name");
                ((JTextField) fields.get(0)).postActionEvent();
                ((JTextField) fields.get(1)).setText("77-77");
                ((JTextField) fields.get(1)).postActionEvent();
                return null;
            }
        });
        assertEquals("New Name", account.getName());
        assertEquals("77-77", account.getNumber());

        onEdt(new Callable() {
            public Object call() {
                button(properties, "Hide Account").doClick();
                return null;
            }
        });
        // Hiding makes the account inactive and takes it out of the list, so indexInList gives -1.
        assertFalse(account.isActive());
        assertEquals(-1, indexInList(account));
        DatedItem[] undo = Application.getInstance().getBudget().getContext().getItems();
        // Scans all undo items for an InactiveAccountNode of this very account, without relying on
        // its position.
        boolean offered = false;
        for (int i = 0; i < undo.length; i++) {
            offered |= undo[i] instanceof InactiveAccountNode && ((InactiveAccountNode) undo[i]).getAccount() == account;
        }
        assertTrue("no undo entry for the hidden account", offered);
    }

    @Test
    public void amountsSitOnTheirOwnSideAndClearedOnesAreLocked() throws Exception {
        Institution account = addAccount(new DefaultEntry("Sides", "7777", money("0.00"), true, period()));
        account.isRemovable(new SpecialAccount(TransactionType2.DEPOSIT, 0, "1", "Employer", "Employer",
            Account.getInstance("Salary", TransactionType.INCOME), TODAY, null, money("120.00")));
        SpecialAccount cleared = check("2", "Store", "30.00", Account.getInstance("Utilities", TransactionType.EXPENSE));
        // Flag 2 marks the check as cleared, which locks its amount cell.
        cleared.setFlags(2);
        account.isRemovable(cleared);
        select(account);
        JTable table = registerTable();
        // The two transactions may come in either order; if row 0 does not hold number "1", the
        // deposit is at row 2 and check = 2 - 2 = 0.
        int deposit = "1".equals(table.getValueAt(0, 1)) ? 0 : 2;
        int check = 2 - deposit;
        // Debits show in column 3 and credits in column 4; the empty side of each is null, and the
        // deposit's debit cell is not editable.
        assertNull(table.getValueAt(deposit, 3));
        assertEquals(money("120.00"), table.getValueAt(deposit, 4));
        assertFalse(table.isCellEditable(deposit, 3));
        assertTrue(table.isCellEditable(deposit, 4));
        assertEquals(money("30.00"), table.getValueAt(check, 3));
        assertNull(table.getValueAt(check, 4));
        assertFalse(table.isCellEditable(check, 3));
    }

    @Test
    public void theCategoryEditorOffersTheCategoriesOfTheSameKind() throws Exception {
        Institution account = addAccount(new DefaultEntry("Kinds", "9999", money("0.00"), true, period()));
        final Account utilities = Account.getInstance("Utilities", TransactionType.EXPENSE);
        account.isRemovable(check("9", "Water Co", "12.00", utilities));
        select(account);
        final JTable table = registerTable();
        onEdt(new Callable() {
            public Object call() {
                // Row 1, column 2 is the category cell of the only transaction, which edits with a
                // CategoryComboBox.
                assertTrue(table.editCellAt(1, 2));
                CategoryComboBox box = (CategoryComboBox) table.getEditorComponent();
                assertEquals(utilities, box.getSelectedItem());
                // Item 0 is the "New Category..." entry, so the loop and the count start after it;
                // every other item has the EXPENSE group of the selected category.
                assertEquals("New Category...", box.getItemAt(0));
                for (int i = 1; i < box.getItemCount(); i++) {
                    assertSame(TransactionType.EXPENSE, ((Category) box.getItemAt(i)).getGroup());
                }
                assertEquals(11, box.getItemCount() - 1);
                // Cancelling leaves the category as it was, which the assertion after the block
                // confirms.
                table.getCellEditor().cancelCellEditing();
                return null;
            }
        });
        assertSame(utilities, table.getValueAt(1, 2));
    }

    @Test
    public void aClickOnAHeaderLineSortsTheRegisterByThatLine() throws Exception {
        Institution account = addAccount(new DefaultEntry("Sorted", "1212", money("0.00"), true, period()));
        Account misc = Account.getInstance("Miscellaneous", TransactionType.EXPENSE);
        // Added out of order, 502, 501, 503, so that the sort is visible.
        account.isRemovable(check("502", "B", "1.00", misc));
        account.isRemovable(check("501", "A", "2.00", misc));
        account.isRemovable(check("503", "C", "3.00", misc));
        select(account);
        final JTable table = registerTable();
        // the upper line of the second header is Number, the lower one Type
        clickHeader(table, 1);
        assertEquals(Arrays.asList(new String[] {"501", "502", "503"}), numbers(table));
        // A second click on the same header reverses the order.
        clickHeader(table, 1);
        assertEquals(Arrays.asList(new String[] {"503", "502", "501"}), numbers(table));
    }

    @Test
    public void aMonthlyStatementEndsTheDayBeforeTheSameDayNextMonth() throws Exception {
        Institution account = addAccount(new DefaultEntry("Statement", "1313", money("0.00"), true, period()));
        Account misc = Account.getInstance("Miscellaneous", TransactionType.EXPENSE);
        final int year = TODAY.getYear();
        // Months count from 0, so these three checks of 10.00 fall on January 15, February 14 and
        // February 15 of this year.
        account.isRemovable(dated("601", new SimpleDate(year, 0, 15), misc));
        account.isRemovable(dated("602", new SimpleDate(year, 1, 14), misc));
        account.isRemovable(dated("603", new SimpleDate(year, 1, 15), misc));
        select(account);
        // view, month, day and year; the view is shared, so it is put back afterwards
        final List boxes = components((Container) component(content, SearchOptionsPanel.class), JComboBox.class);
        // The selected view is remembered so the finally block can restore it for the tests that
        // follow.
        final int view = ((JComboBox) boxes.get(0)).getSelectedIndex();
        try {
            // Month index 0 and day index 14 give the January 15 start that the assertion below
            // expects, with view index 1 as the statement view.
            onEdt(new Callable() {
                public Object call() {
                    ((JComboBox) boxes.get(0)).setSelectedIndex(1);
                    ((JComboBox) boxes.get(1)).setSelectedIndex(0);
                    ((JComboBox) boxes.get(2)).setSelectedIndex(14);
                    ((JComboBox) boxes.get(3)).setSelectedItem(String.valueOf(year));
                    return null;
                }
            });
            // the statement from Jan 15 holds Jan 15 and Feb 14, not Feb 15
            assertEquals(Arrays.asList(new String[] {"601", "602"}), numbers(registerTable()));
        } finally {
            onEdt(new Callable() {
                public Object call() {
                    ((JComboBox) boxes.get(0)).setSelectedIndex(view);
                    return null;
                }
            });
        }
    }

    // ----------------------------------------------------------------------------------------

    private static void clickHeader(final JTable table, final int column) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                JTableHeader header = table.getTableHeader();
                Rectangle cell = header.getHeaderRect(column);
                // The click lands halfway across the cell but only 2 pixels below its top, which
                // hits the upper of the header's two lines.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    0, cell.x + cell.width / 2, cell.y + 2, 1, false));
                return null;
            }
        });
    }

    private static List numbers(JTable table) {
        List numbers = new ArrayList();
        // Steps by two because each transaction fills two rows; column 1 of its first row holds
        // the number.
        for (int row = 0; row < table.getRowCount(); row += 2) {
            numbers.add(table.getValueAt(row, 1));
        }
        return numbers;
    }


    private static Amount money(String text) {
        return MoneyParser.parse(text);
    }

    private static String paren(String amount) {
        // Builds the expected label text in the same paren format the summary cards use.
        return CurrencyFormats.parenFormat.format(money(amount));
    }

    private static PeriodCursor period() {
        // Every account the tests add uses a period that starts one month before today.
        return new DateRangeTracker(DateUtils.addMonths(TODAY, -1), null, 0, 14);
    }

    private static SpecialAccount check(String number, String payee, String amount, Category category) {
        // Each check made here is a CHECK dated today with flags 0, so it starts uncleared, and
        // the payee is passed for the following text argument too.
        return new SpecialAccount(TransactionType2.CHECK, 0, number, payee, payee, category, TODAY, null,
            money(amount));
    }

    private static SpecialAccount dated(String number, DateKey date, Category category) {
        // Like check, but with a fixed payee and 10.00 on the given date, for tests that depend
        // only on dates.
        return new SpecialAccount(TransactionType2.CHECK, 0, number, "Landlord", "Landlord", category, date, null,
            money("10.00"));
    }

    private static Institution addAccount(final Institution account) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                // Added on the event thread, since the tab's Swing components may react to the
                // change in the account list.
                Application.getInstance().getBudget().getAccountList().addAccount(account);
                return null;
            }
        });
        return account;
    }

    private static void select(final Budget account) throws Exception {
        onEdt(new Callable() {
            // Passing true also scrolls the list to the selected account.
            public Object call() {
                ((JList) component(content, JList.class)).setSelectedValue(account, true);
                return null;
            }
        });
    }

    private static int indexInList(final Budget account) throws Exception {
        return ((Integer) onEdt(new Callable() {
            public Object call() {
                JList list = (JList) component(content, JList.class);
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    // Compared by identity, so only this very object counts; -1 means it is not in
                    // the list.
                    if (list.getModel().getElementAt(i) == account) {
                        return Integer.valueOf(i);
                    }
                }
                return Integer.valueOf(-1);
            }
        })).intValue();
    }

    private static SummaryPanel shownCard() {
        AccountDetailPanel detail = (AccountDetailPanel) component(content, AccountDetailPanel.class);
        Component[] cards = detail.getComponents();
        for (int i = 0; i < cards.length; i++) {
            // The first visible child is the card in front; null is returned when none is visible.
            if (cards[i].isVisible()) {
                return (SummaryPanel) cards[i];
            }
        }
        return null;
    }

    private static JTable registerTable() {
        RegisterPanel register = (RegisterPanel) component(content, RegisterPanel.class);
        // The register JTable is the one inside the EntryTable of the panel's RegisterPanel.
        return ((EntryTable) component(register, EntryTable.class)).getTable();
    }

    private static void type(final JTable table, final int row, final int column, final String text)
            throws Exception {
        onEdt(new Callable() {
            public Object call() {
                // Edits through the real cell editor: editCellAt must start an edit and
                // stopCellEditing must accept the typed text, or the test fails right here.
                assertTrue(table.editCellAt(row, column));
                ((JTextField) table.getEditorComponent()).setText(text);
                assertTrue(table.getCellEditor().stopCellEditing());
                return null;
            }
        });
    }

    private static void setCell(final JTable table, final int row, final int column, final Object value)
            throws Exception {
        onEdt(new Callable() {
            public Object call() {
                // The cell must report itself editable before setValueAt writes the value straight
                // into the model, skipping any editor.
                assertTrue(table.isCellEditable(row, column));
                table.setValueAt(value, row, column);
                return null;
            }
        });
    }
}
