package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An account's cleared balance and uncleared list as the register changes it: an account built
 * as AccountXml builds one (DefaultEntry over a TableSelection of the month stores), with
 * transactions added, voided and deleted through Institution as RegisterPanel does.
 */
public class AccountBalanceTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // EntryListBase files every transaction under an entry of the application's budget.
        if (Application.getInstance() == null) {
            System.setProperty("user.home", Files.createTempDirectory("balance").toString());
            Application.create(null, new Session() {
                ContextProvider context = new AppContext();

                public void save() {
                }

                public EntryStore getTask() {
                    return null;
                }

                public ContextProvider getContext() {
                    return context;
                }

                public void close() {
                }
            });
        }
    }

    @Test
    public void addingVoidingAndDeletingMovesTheBalanceOnlyForClearedTransactions() throws Exception {
        File file = File.createTempFile("balance", ".data");
        file.deleteOnExit();
        EntryStore stores = new TransactionStore2(new RandomAccessFile(file, "rw"), 0,
            new ProjectSettings("", "", file, file));
        Institution account = new DefaultEntry(7, "Checking", "123", MoneyParser.parse("100.00"), true,
            new TableSelection(new Integer(7), stores), new DateRangeTracker(CheckConstants.today, null, 0, 14));
        StatementPresenter pay = new SpecialAccount(TransactionType2.DEPOSIT, 2, null, "Employer", "",
            Account.getInstance("Salary", TransactionType.INCOME), CheckConstants.today, null,
            MoneyParser.parse("50.00"));
        StatementPresenter check = new SpecialAccount(TransactionType2.CHECK, 0, "101", "Landlord", "",
            Account.getInstance("Housing", TransactionType.EXPENSE), CheckConstants.today, null,
            MoneyParser.parse("30.00"));

        assertTrue(account.isRemovable(pay));
        assertTrue(account.isRemovable(check));
        assertEquals(MoneyParser.parse("150.00"), account.getClearedBalance());
        assertEquals(Arrays.asList(new Object[] {check}), Arrays.asList(account.getAllItems()));

        // Voiding sets flags 4 and 2: the check leaves the uncleared list but never counted.
        check.setFlags(check.getFlags() | 4 | 2);
        account.isVisible(check);
        assertEquals(MoneyParser.parse("150.00"), account.getClearedBalance());
        assertEquals(0, account.getAllItems().length);

        assertTrue(account.isSelectable(check));
        assertEquals(MoneyParser.parse("150.00"), account.getClearedBalance());
        assertTrue(account.isSelectable(pay));
        assertEquals(MoneyParser.parse("100.00"), account.getClearedBalance());
    }
}
