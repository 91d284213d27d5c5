/*
 * Static helpers for table code. addToCell and removeFromCell keep a register cell's entry count
 * and total in step. The find methods resolve a transaction's category entry through the budget's
 * item provider, which is read once when the class loads.
 */
package unnamed;

/**
 *  Looks up scheduled entries for a given transaction.
 *  Also has helpers for maintaining register cell totals.
 */

public class EntryLookup
{
	/**
	 * Cast and captured during class initialization, so the application's budget must already
	 * exist when EntryLookup is first used.
	 */
	private static final AccountLookup lookup
		= (AccountLookup) Application.getInstance()
		.getBudget().getItemProvider();

	public static void addToCell(TransactionRegister register, int page, int field, Amount amount)
	{
		int count = register.findRow(page, field);
        Amount current = register.getValue(page, field);
        // Count and amount change together: adding 50 to a cell holding 2 entries totalling 120
        // leaves 3 entries totalling 170.
        register.setField(page, field, count + 1);
        register.setValue(page, field, current.add2(amount));
	}
	
	public static void removeFromCell(TransactionRegister register, int page, int field, Amount amount)
	{
		int count = register.findRow(page, field);
        Amount current = register.getValue(page, field);
        register.setField(page, field, count - 1);
        register.setValue(page, field, current.subtract2(amount));
	}
	
	public static void clearCells(TransactionRegister register)
    {
        register.getRecords().clear();
    }
	
	public static CategoryEntry findPrimary(Transaction transaction)
	{
		return lookup.findSortedByKey(transaction);
	}
	
	public static CategoryEntry findSecondary(Transaction transaction)
	{
		return lookup.findByKey(transaction);
	}
	
	public static CategoryEntry findEntry(Transaction transaction)
	{
		// The sorted lookup takes precedence; the key lookup runs only when it returns null.
		CategoryEntry entry = lookup.findSortedByKey(transaction);
		
		if (entry == null)
		{
			entry = lookup.findByKey(transaction);
		}
		
		return entry;
	}
	
	/**
	 *  Returns the first institution whose name appears in the transaction's
	 *  description, or whose title equals or is contained in the
	 *  transaction's title.
	 */
	 
	public static Institution findMatchingInstitution(Transaction transaction)
	{
		String title = transaction.getPayee();
		String memo = transaction.getDescription();
		
		for (Budget budget : Application.getInstance().getBudget().getAccountList().getAccounts())
		{
			if (budget instanceof Institution)
			{
				String name = budget.getNumber().trim();
			
				// The length check matters: indexOf of an empty string is 0, so an empty number
				// would match every description.
				if (name.length() > 0 && memo.indexOf(name) >= 0)
				{
					return (Institution) budget;
				}
				
				title = title.toLowerCase();
				String memoTitle = budget.getName().toLowerCase();

				if (memoTitle.equals(title) || title.indexOf(memoTitle) >= 0)
				{
					return (Institution) budget;
				}
			}
		}
		
		return null;
	}
}
