package unnamed;

/**
 * Undo item that restores voided checks with a given number in one account.
 */
public class VoidCheck extends AbstractNamedItem
{

    private static final DateKey VOID_DATE;
    private String checkNumber;
    private int accountId;

    /**
     * Only checks dated from VOID_DATE to today are considered (the range's end is excluded, so it
     * ends with tomorrow). Each match has its amount added
     * back to its entry and category cells. Then flag 2 is cleared (& -3) and saved, and flag 4 is
     * cleared (& -5) and saved again.
     */
    public void refresh()
    {
        Institution account = (Institution)Application.getInstance().getBudget().getAccountList().getAccount(accountId);
        for(Transaction txn : account.getItemsInRange(VOID_DATE, DateUtils.addDays(CheckConstants.today, 1)))
        {
            if(txn.getType() != TransactionType2.CHECK)
                continue;
            if(!txn.getNumber().equals(checkNumber))
                continue;
            Amount amount = txn.getAmount();
            CategoryEntry entry = EntryLookup.findEntry(txn);
            DateKey date = txn.getDate();
            int day = date.getYear();
            int month = date.getMonth();
            EntryLookup.addToCell((TransactionRegister)entry, day, month, amount);
            EntryLookup.addToCell((TransactionRegister)txn.getCategory(), day, month, amount);
            ((StatementPresenter)txn).setFlags(txn.getFlags() & -3);
            account.isVisible(txn);
            ((StatementPresenter)txn).setFlags(txn.getFlags() & -5);
            account.isVisible(txn);
        }

    }

    public String getCheckNumber()
    {
        return checkNumber;
    }

    public int getAccountId()
    {
        return accountId;
    }

    public VoidCheck(String checkNumber, int accountId, DateKey date)
    {
        this.checkNumber = checkNumber;
        this.accountId = accountId;
        key = date;
        name = (new StringBuffer("Voided Check: #")).append(checkNumber).toString();
    }

    static 
    {
        DateKey temp = DateUtils.addMonths(CheckConstants.today, -1);
        // Built from addMonths(today, -1) with the last part set to 1. It is fixed at class load.
        VOID_DATE = new SimpleDate(temp.getYear(), temp.getMonth(), 1);
    }
}
