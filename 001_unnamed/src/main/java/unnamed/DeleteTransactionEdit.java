package unnamed;

/**
 * Undo-history item for a deleted transaction. refresh puts it back into its account.
 */
public class DeleteTransactionEdit extends AbstractNamedItem {

    private Transaction transaction;
    private int accountId;

    /**
     * isRemovable is the account's add (see EntryListBase).
     */
    public void refresh() {
        Institution account = (Institution) Application.getInstance().getBudget().getAccountList()
            .getAccount(accountId);
        account.isRemovable(transaction);
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * @return the id of the account the transaction was deleted from
     */
    public int getIndex() {
        return accountId;
    }

    public DeleteTransactionEdit(Transaction deleted, int accountId, DateKey key) {
        transaction = deleted;
        this.accountId = accountId;
        super.key = key;
        name = (new StringBuffer("Deleted Transaction: ")).append(deleted.getPayee()).toString();
    }
}
