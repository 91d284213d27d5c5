/*
 * Checks the user store end to end: each test stores a user, or builds a flat data file by hand,
 * through UserStore, logs in with UserStore.save, and inspects the data through the Application
 * singleton, the zipped data file or the users file tmusers.xml. UserStore, Application and
 * PrintingPreferences are process-wide singletons, so the tests share them. useTemporaryHome must
 * run before anything touches UserStore, and logOut clears the login after each test so the next
 * one starts logged out. The private helpers build users (storeUser, storeFlatUser, newUser), read
 * one back from tmusers.xml (storedUser), and turn zip entries or records into plain text and
 * lists for the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users and their data: log in, the data written by the auto-save and read by a fresh login, a
 * flat "1.0" file converted, a changed password, a changed save folder. UserStore reads its
 * folder when it loads, so user.home points at a temporary folder before that. Creating a user
 * needs the vendor's licence server (UserStore.authenticate names an outside host), so no test
 * calls createUser: users are stored through UserStore.store, the path createUser takes once the
 * licence answer allows it.
 */
public class UserDataTest {

    /**
     * The temporary folder that user.home points at for the whole class; the folder-move test also
     * uses it as a writable place outside UserStore's folder.
     */
    private static File home;

    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        // Kept before user.home is overwritten, so the assertion below can prove UserStore's
        // folder does not lie inside the real home directory.
        String realHome = System.getProperty("user.home");
        home = Files.createTempDirectory("userdata").toFile();
        System.setProperty("user.home", home.getPath());
        // Another test class of this run may have loaded UserStore with its own temporary folder,
        // and left its Application open.
        assertFalse(UserStore.dataDir.startsWith(realHome + File.separator));
        // Another class's open Application would otherwise leave a user logged in when this
        // class's tests begin.
        if (Application.getInstance() != null) {
            Application.getInstance().close();
        }
    }

    @After
    public void logOut() {
        // Tests that end on a refused login leave no Application, so there is nothing to clear
        // then.
        if (Application.getInstance() != null) {
            UserStore.getInstance().clear();
        }
    }

    @Test
    public void logInOpensTheDataAndAWrongPasswordIsRefused() throws Exception {
        ProjectSettings settings = storeUser("ann@example.com", "secret1");
        // Storing a user with a password writes a zipped data file whose metadata entry holds the
        // password data.
        assertTrue(read(settings.getCacheDir(), "metadata").indexOf("<password_data>") >= 0);
        // Clearing logs out, so the save below is a fresh login that must read the data file.
        UserStore.getInstance().clear();

        assertTrue(UserStore.getInstance().save("ann@example.com", "secret1".toCharArray()));
        assertTrue(settings.isEnabled());
        assertEquals(17, Application.getInstance().getBudget().getEntryContainer().getSelectedEntries().length);
        UserStore.getInstance().clear();

        // A wrong password leaves nobody logged in and marks the user as not enabled, both in
        // these settings and in the users file.
        assertFalse(UserStore.getInstance().save("ann@example.com", "wrong1".toCharArray()));
        assertNull(Application.getInstance());
        assertFalse(settings.isEnabled());
        assertFalse(storedUser("ann@example.com").isEnabled());
    }

    @Test
    public void dataWrittenByTheAutoSaveIsReadByAFreshLogin() throws Exception {
        ProjectSettings settings = storeUser("bob@example.com", "secret2");
        ContextProvider data = Application.getInstance().getBudget();
        DateKey today = CheckConstants.today;
        // The account opens four months back, so every item added below falls inside the range
        // read back after the reload.
        Institution account = new DefaultEntry("Checking", "1234", MoneyParser.parse("100.00"), true,
            new DateRangeTracker(DateUtils.addMonths(today, -4), null, 0, 15));
        data.getAccountList().addAccount(account);
        LedgerEntry food = Account.getInstance("Groceries", TransactionType.EXPENSE);
        // One check per month back: m = 1, 2, 3 gives amounts "12.50", "22.50", "32.50" dated one,
        // two and three months ago.
        for (int m = 1; m <= 3; m++) {
            account.isRemovable(new SpecialAccount(TransactionType2.CHECK, 2, "10" + m, "Shop " + m, "",
                food, DateUtils.addMonths(today, -m), null, MoneyParser.parse(m + "2.50")));
        }
        Transaction rent = new SpecialAccount(TransactionType2.CHECK, 0, "104", "Landlord", "rent",
            Account.getInstance("Rent", TransactionType.EXPENSE), today, null, MoneyParser.parse("500.00"));
        account.isRemovable(rent);
        data.getEntryContainer().addEntry(Account.create("Hobbies", TransactionType.EXPENSE,
            Frequency.monthly, MoneyParser.parse("40.00"), new AttributeGrid()));
        Transaction water = new SpecialAccount(TransactionType2.PAYMENT, 0, null, "City Water", "water",
            Account.getInstance("Utilities", TransactionType.EXPENSE), today, null, MoneyParser.parse("30.00"));
        // A quarterly reminder for the water payment, due a month from today and enabled; after
        // the reload it must be found among the item provider's items.
        data.getItemProvider().removeItem(new ListItem(Frequency.quarterly,
            new TokenSpan(water, account.getOrder(), -1), DateUtils.addMonths(today, 1), true, new AttributeGrid()));
        // Two undo entries of different kinds; after the reload they are checked in either order.
        data.getContext().addItem(new SkippedReminder("Water bill", today));
        data.getContext().addItem(new DeleteTransactionEdit(rent, account.getOrder(), today));
        PrintingPreferences.getInstance().setName("signature.gif");
        // The layout count is kept so the reload can be shown to keep the same number of layouts.
        int layouts = PrintingPreferences.getInstance().getLayouts().length;

        // Application keeps its Session in a private field; calling its save directly writes what
        // the auto-save writes, without waiting for it.
        Field field = Application.class.getDeclaredField("store");
        field.setAccessible(true);
        ((Session) field.get(Application.getInstance())).save();
        // The auto-saved bytes are copied before clear and written back after it, so the fresh
        // login reads exactly what the auto-save wrote, whatever clear writes on log-out.
        byte[] autoSaved = Files.readAllBytes(settings.getCacheDir().toPath());
        UserStore.getInstance().clear();
        Files.write(settings.getCacheDir().toPath(), autoSaved);
        // Reset so the assertion below can only pass if the name came back from the data file.
        PrintingPreferences.getInstance().setName(null);

        assertTrue(UserStore.getInstance().save("bob@example.com", "secret2".toCharArray()));
        data = Application.getInstance().getBudget();
        Budget[] accounts = data.getAccountList().getAccounts();
        assertEquals(1, accounts.length);
        Institution back = (Institution) accounts[0];
        assertEquals("Checking", back.getName());
        Transaction[] items = back.getItemsInRange(DateUtils.addMonths(today, -4), DateUtils.addDays(today, 1));
        // The range lists oldest first, so items[1] is "Shop 2": m = 2, amount 22.50, dated two
        // months back, as the next two lines check.
        assertEquals(Arrays.asList("Shop 3", "Shop 2", "Shop 1", "Landlord"), titles(items));
        assertEquals(MoneyParser.parse("22.50"), items[1].getAmount());
        assertEquals(DateUtils.addMonths(today, -2), items[1].getDate());
        assertEquals(Arrays.asList("Landlord"), titles(back.getAllItems()));
        assertTrue(names(data.getEntryContainer().getSelectedEntries()).contains("Hobbies"));
        ListItem reminder = null;
        LedgerItem[] reminders = data.getItemProvider().getItems();
        for (int i = 0; i < reminders.length; i++) {
            // Found by its text; if no item matches, reminder stays null and the next line throws
            // instead of asserting.
            if (reminders[i].toString().equals("City Water")) {
                reminder = (ListItem) reminders[i];
            }
        }
        assertEquals("City Water", reminder.getCategory2().getQuery().getPayee());
        // The account's order, given as the second TokenSpan argument, must survive the reload.
        assertEquals(account.getOrder(), reminder.getCategory2().getDays());
        assertEquals(Frequency.quarterly, reminder.getFrequency());
        assertEquals(DateUtils.addMonths(today, 1), reminder.getDueDate());
        assertTrue(reminder.isEnabled());
        DatedItem[] undo = data.getContext().getItems();
        assertEquals(2, undo.length);
        assertTrue(undo[0] instanceof DeleteTransactionEdit || undo[1] instanceof DeleteTransactionEdit);
        assertTrue(undo[0] instanceof SkippedReminder || undo[1] instanceof SkippedReminder);
        assertEquals("signature.gif", PrintingPreferences.getInstance().getName2());
        assertEquals(layouts, PrintingPreferences.getInstance().getLayouts().length);
    }

    @Test
    public void aFlatFileIsReadAndConverted() throws Exception {
        CacheSettings settings = storeFlatUser("carl", "secret3");
        DateKey today = CheckConstants.today;
        Institution savings = (Institution) Application.getInstance().getBudget().getAccountList().getAccounts()[0];
        assertEquals("Savings", savings.getName());
        // Pay 14 and Pay 1 lie 14 months and one month back and Bonus is today, so the range from
        // 15 months back to tomorrow holds all three, oldest first.
        assertEquals(Arrays.asList("Pay 14", "Pay 1", "Bonus"),
            titles(savings.getItemsInRange(DateUtils.addMonths(today, -15), DateUtils.addDays(today, 1))));
        // After the login the data file is a zip whose metadata starts with the zip-1.0 version.
        assertTrue(read(settings.getCacheDir(), "metadata").startsWith("<data_version>zip-1.0</data_version>"));
        // The backup keeps the flat file as it was, with its clear-text 1.0 trailer followed by
        // the password data.
        assertTrue(new String(Files.readAllBytes(settings.getBackupDir().toPath()), "UTF-8")
            .indexOf("<data_version>1.0</data_version><password_data>") >= 0);
    }

    @Test
    public void aPasswordSetOnPlainDataEncryptsIt() throws Exception {
        // A null password makes a flat file with no password data, read as not encrypted.
        CacheSettings settings = storeFlatUser("fay", null);
        // The old password is the empty one; afterwards the empty password is refused and only the
        // new one opens the data.
        assertTrue(UserStore.getInstance().changePassword(settings, new char[0], "newpw1".toCharArray()));
        UserStore.getInstance().clear();

        assertTrue(read(settings.getCacheDir(), "metadata").indexOf("<password_data>") >= 0);
        assertFalse(UserStore.getInstance().save("fay@example.com", new char[0]));
        assertTrue(UserStore.getInstance().save("fay@example.com", "newpw1".toCharArray()));
        Institution savings = (Institution) Application.getInstance().getBudget().getAccountList().getAccounts()[0];
        assertEquals(Arrays.asList("Pay 14", "Pay 1", "Bonus"), titles(savings.getItemsInRange(
            DateUtils.addMonths(CheckConstants.today, -15), DateUtils.addDays(CheckConstants.today, 1))));
    }

    @Test
    public void aChangedPasswordOpensTheDataAndTheOldOneNoLonger() throws Exception {
        ProjectSettings settings = storeUser("dora@example.com", "first1");
        assertTrue(UserStore.getInstance().changePassword(settings, "first1".toCharArray(), "second2".toCharArray()));
        UserStore.getInstance().clear();

        assertFalse(UserStore.getInstance().save("dora@example.com", "first1".toCharArray()));
        assertTrue(UserStore.getInstance().save("dora@example.com", "second2".toCharArray()));
    }

    @Test
    public void theDataMovesToTheChosenFolderAndIsReadFromThere() throws Exception {
        ProjectSettings settings = storeUser("eve@example.com", "secret4");
        Institution moved = new DefaultEntry("Moved", "55",
            MoneyParser.parse("1.00"), true, new DateRangeTracker(CheckConstants.today, null, 0, 15));
        Application.getInstance().getBudget().getAccountList().addAccount(moved);
        moved.isRemovable(new SpecialAccount(TransactionType2.DEPOSIT, 0, null, "Refund", "",
            Account.getInstance("Refunds", TransactionType.INCOME), CheckConstants.today, null, MoneyParser.parse("5.00")));
        File old = settings.getCacheDir();
        File backup = settings.getBackupDir();
        // a folder that can't be written (its parent is a file): the data stays where it is
        File blocked = new File(old, "sub");
        // The target folder sits under the data file itself, so it can't be made; the setters must
        // leave both paths and the users file as they were.
        settings.setDataFile(new File(blocked, old.getName()));
        settings.setOutputFile(new File(blocked, backup.getName()));
        assertEquals(old, settings.getCacheDir());
        assertEquals(backup, settings.getBackupDir());
        assertEquals(old.getAbsoluteFile(), storedUser("eve@example.com").getCacheDir());
        // Under the temporary home, so the move can succeed.
        File folder = new File(home, "elsewhere");
        // as DataLocationPanel does on OK
        settings.setDataFile(new File(folder, old.getName()));
        // getBackupDir still gives the old backup here, and only its name is used.
        settings.setOutputFile(new File(folder, settings.getBackupDir().getName()));
        // Moving the data file removes it from its old place rather than copying it.
        assertFalse(old.exists());
        assertTrue(new File(folder, settings.getBackupDir().getName()).exists());
        // the users file names the new place at once, not only at exit
        assertEquals(new File(folder, old.getName()).getAbsoluteFile(), storedUser("eve@example.com").getCacheDir());
        UserStore.getInstance().clear();

        assertTrue(UserStore.getInstance().save("eve@example.com", "secret4".toCharArray()));
        Institution back = (Institution) Application.getInstance().getBudget().getAccountList().getAccounts()[0];
        assertEquals("Moved", back.getName());
        assertEquals(Arrays.asList("Refund"), titles(back.getAllItems()));
    }

    @Test
    public void aCharacterSplitAcrossReadBlocksIsReadWhole() throws Exception {
        // With 4-byte blocks the UTF-8 bytes "aaa" plus the two bytes of the accented letter are
        // split after the fourth byte, leaving half a character at the end of the first block; the
        // result must still hold the whole letter.
        assertEquals("aaa\u00e9", new StreamReader(4).readAll(
            new ByteArrayInputStream("aaa\u00e9".getBytes("UTF-8")), "UTF-8").toString());
    }

    @Test
    public void addressesWithTheSameFileNameGetTheirOwnDataFiles() throws Exception {
        // The two addresses differ only by a dot against an underscore, yet each must get a data
        // file and a backup file of its own.
        CacheSettings first = newUser("a.b@example.com");
        CacheSettings second = newUser("a_b@example.com");
        assertTrue(first.getCacheDir().exists());
        assertNotEquals(first.getCacheDir(), second.getCacheDir());
        assertNotEquals(first.getBackupDir(), second.getBackupDir());
    }

    /**
     * The settings the "Add New User" tab makes for the address typed in it.
     */
    private static CacheSettings newUser(final String email) throws Exception {
        // The panel is a Swing component, so it is built, filled in and asked for its account on
        // the event thread; failures come back to the test through onEdt.
        return (CacheSettings) SwingHelper.onEdt(new Callable() {
            public Object call() {
                EmailAddressPanel panel = new EmailAddressPanel();
                ((JTextField) SwingHelper.component(panel, JTextField.class)).setText(email);
                return panel.createAccount();
            }
        });
    }

    /**
     * A user whose data file is a flat "1.0" file as the earlier version wrote it: month stores and
     * the uncleared store, the user XML, then in clear text the data version and, when encrypted,
     * the password data. The key comes from storing the user first; the earlier version kept
     * NoPadding in its password data. Logged in through UserStore.
     */
    private static CacheSettings storeFlatUser(String name, String password) throws Exception {
        File primary = new File(UserStore.dataDir, name + ".data");
        ProjectSettings settings = new ProjectSettings(name + "@example.com", "", primary,
            new File(UserStore.dataDir, name + ".bk"));
        StringBuffer trailer = new StringBuffer("<data_version>1.0</data_version>");
        // With a password, the user is stored first so the key store holds a key, then logged out,
        // and that key store's password data, labelled NoPadding, goes into the clear-text trailer
        // after the version.
        if (password != null) {
            primary.createNewFile();
            assertTrue(UserStore.getInstance().store(settings, password.toCharArray()));
            UserStore.getInstance().clear();
            settings.getKeyStore().setLabel("NoPadding");
            trailer.append(PasswordDataCodec.toXml(settings.getKeyStore()));
        }
        // Removed so the RandomAccessFile starts writing the flat file from an empty file.
        primary.delete();
        DateKey today = CheckConstants.today;
        RandomAccessFile file = new RandomAccessFile(primary, "rw");
        // Without a password the writer is a bare ProjectSettings on the same file, and its cipher
        // is the one used for the user XML below.
        CacheSettings writer = password != null ? settings : new ProjectSettings("", "", primary, primary);
        TransactionStore2 stores = new TransactionStore2(file, 0, writer);
        LedgerEntry pay = Account.getInstance("Salary", TransactionType.INCOME);
        // m goes 1 then 14 (1 + 13), giving "Pay 1" and "Pay 14"; the next step, 27, ends the
        // loop.
        for (int m = 1; m <= 14; m += 13) {
            // Store key 3 matches the id of the Savings account created below, which ties these
            // deposits to it.
            stores.insertEntry(new Integer(3), new SpecialAccount(TransactionType2.DEPOSIT, 2, null,
                "Pay " + m, "", pay, DateUtils.addMonths(today, -m), null, MoneyParser.parse("900.00")));
        }
        stores.insertEntry(new Integer(3), new SpecialAccount(TransactionType2.DEPOSIT, 0, null,
            "Bonus", "", pay, today, null, MoneyParser.parse("50.00")));
        // The user XML must start where the transaction stores end, so the file pointer is moved
        // to the stores' progress.
        file.seek(stores.getProgress());
        AppContext context = new AppContext();
        context.getAccountList().addAccount(new DefaultEntry(3, "Savings", "987", MoneyParser.parse("10.00"),
            true, null, new DateRangeTracker(DateUtils.addMonths(today, -15), null, 0, 15)));
        FileIo.writeEncryptedText(file, UserXml.writeUser(context), writer.getEncryptCipher(),
            CheckConstants.defaultCharset);
        // The trailer is written last and in clear text: the data version, then the password data
        // when there is a password.
        FileIo.writeText(file, trailer, CheckConstants.defaultCharset);
        file.close();
        if (password != null) {
            assertTrue(UserStore.getInstance().save(name + "@example.com", password.toCharArray()));
        } else {
            // without password data the file is read as not encrypted, whatever key store made
            assertTrue(UserStore.getInstance().store(settings, "unused".toCharArray()));
        }
        return settings;
    }

    /**
     * A user with an empty data file, as a new user's, stored and logged in through UserStore.
     */
    private static ProjectSettings storeUser(String name, String password) throws Exception {
        File primary = new File(UserStore.dataDir, name + ".data");
        primary.getParentFile().mkdirs();
        // An empty data file is what a new user starts with; store then logs the user in.
        primary.createNewFile();
        ProjectSettings settings = new ProjectSettings(name, "", primary, new File(UserStore.dataDir, name + ".bk"));
        assertTrue(UserStore.getInstance().store(settings, password.toCharArray()));
        return settings;
    }

    /**
     * The user as the users file holds it.
     */
    private static CacheSettings storedUser(String name) throws Exception {
        StringBuffer users = new StreamReader(1024).readAll(
            new FileInputStream(new File(UserStore.dataDir, "tmusers.xml")), "UTF-8");
        CacheSettings user;
        // parseUserInfo is called on the same buffer until it gives null; the first user whose
        // name matches is returned, otherwise null.
        while ((user = UserInfoXml.parseUserInfo(users)) != null) {
            if (user.getUserName().equals(name)) {
                return user;
            }
        }
        return null;
    }

    private static String read(File zip, String entry) throws Exception {
        ZipFile file = new ZipFile(zip);
        // getEntry gives null for a missing entry, so asking for one that is not in the zip fails
        // when its stream is opened.
        String text = new StreamReader(1024).readAll(file.getInputStream(file.getEntry(entry)), "UTF-8").toString();
        file.close();
        return text;
    }

    /**
     * The payee of each record, in the records' order, which is what the title assertions compare.
     */
    private static List titles(Record[] records) {
        List titles = new ArrayList();
        for (int i = 0; i < records.length; i++) {
            titles.add(records[i].getPayee());
        }
        return titles;
    }

    private static List names(LedgerEntry[] entries) {
        List names = new ArrayList();
        for (int i = 0; i < entries.length; i++) {
            names.add(entries[i].getName());
        }
        return names;
    }
}
