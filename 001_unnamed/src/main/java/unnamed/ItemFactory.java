package unnamed;

/**
A factory for ledger entries.*/

public interface ItemFactory
{
	/**
	 * Creates an entry with the given description and operation type.
	 */
	public LedgerEntry createItem(String description, TransactionType operation);
}
