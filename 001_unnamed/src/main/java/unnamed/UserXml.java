package unnamed;

/**
 * User data XML persistence for local storage.
 */
public class UserXml {
    /**
     * Accounts being read; used by indexOfAccount while the user data is parsed.
     */
    private static AccountList currentAccounts;

    /**
     * Parse the user information from the format buffer.
     *
     * @param buffer input buffer
     * @return the model
     */
    public static ContextProvider readUser(StringBuffer buffer, EntryStore entryStore) {
        // Sections are parsed from one buffer in the same order writeUser emits them; keep the two
        // in step.
        PropertyIds userCommands = CommandFactory.create(buffer);

        // parse account list
        AccountList accountList = AccountListCodec.readAccounts(buffer, entryStore);
        // indexOfAccount works only between this assignment and the reset below.
        currentAccounts = accountList;

        // parse budget
        EntryContainer container =
                BudgetXml.parseBudget(buffer);

        // if the first account has no budget entry, add every account as a transfer entry
        Budget[] itms = accountList.getAccounts();
        // Only the first account is looked up. If its title matches no selected entry, every
        // account is added as a TRANSFER entry.
        if (itms.length > 0) {
            // get the first account type name
            Budget budget = itms[0];
            boolean found = false;
            LedgerEntry[] selected =
                    container.getSelectedEntries();
            for (LedgerEntry account : selected) {
                if (account.getName().equals(budget.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (Budget acc : itms) {
                    LedgerEntry ee =
                            Account.getInstance(acc.getName(), TransactionType.TRANSFER);
                    container.addEntry(ee);
                }
            }
        }

        ItemProvider itemProvider = AutomatorXml.parse(buffer);
        AccountStore store = WebSiteParser.parse(buffer);
        // set currentaccounts to null since it's no longer needed
        currentAccounts = null;

        ItemCollection itemCollection = PreferencesParser.parse(buffer);
        // parse the undoable list
        TransactionListener undoables = UndoableListXml.parseUndoables(buffer);
        return new AppContext(userCommands, accountList, container, itemProvider, store, itemCollection, undoables);
    }

    /**
     * Save the user information into xml format.
     *
     * @param user user model
     * @return XML file
     */
    public static StringBuffer writeUser(ContextProvider user) {
        StringBuffer buffer = new StringBuffer("<user>").append('\n');
        buffer.append(
                CommandFactory.serialize(user.getLayoutModel())).append('\n');
        buffer.append(AccountListCodec.writeAccounts(user.getAccountList())).append('\n');
        buffer.append(BudgetXml.toXml(user.getEntryContainer())).append('\n');
        buffer.append(AutomatorXml.format(user.getItemProvider())).append('\n');
        buffer.append(WebSiteParser.toXml(user.getAccountStore())).append('\n');
        buffer.append(PreferencesParser.format(user.getValidator())).append('\n');
        buffer.append(UndoableListXml.toXml(user.getContext())).append('\n');
        buffer.append("</user>").append('\n');
        return buffer;
    }

    /**
     * Get mapping of an account in store.
     *
     * @param name name of the account
     * @return the order of the account, or -1 if not found
     */
    public static int indexOfAccount(String name) {
        // Valid only while readUser is parsing, since currentAccounts is null otherwise. The field
        // is static, so concurrent reads share it.
        Budget[] accounts = currentAccounts.getAccounts();
        for (Budget account : accounts) {
            if (name.equals(account.getName())) {
                // Returns the account's order, not its position in the array.
                return account.getOrder();
            }
        }
        return -1;
    }

}
