package unnamed;

/**
 *  Abstract transaction with setters for all of its fields.
 */

public abstract class BaseEntry extends AbstractTransaction implements StatementPresenter
{
	/**
	 * These setters write inherited fields whose names differ: setItem sets account, setNote sets
	 * description, setDueDate sets category.
	 */
	public void setFlags(int value)
	{
		type = value;
	}
	
	public void setItem(Category value)
	{
		account = value;
	}
	
	public void setAmount(Amount value)
	{
		balance = value;
	}

	public void setFooter(String value)
	{
		payee = value;
	}
	
	public void setTitle(String value)
	{
		number = value;
	}	
	
	public void setNote(String value)
	{
		description = value;
	}
	
	public void setDueDate(DateKey value)
	{
		category = value;
	}
	
	public void setPeriod(DateKey value)
	{
		date = value;
	}
	
	public void setTransaction(TransactionType2 value)
	{
		type2 = value;
	}

	public BaseEntry(TransactionType2 type,
		int page, String title, String footer, 
		String description, Category item,
		DateKey period, DateKey category, 
		Amount balance)
	{
		// Arguments are passed on in the same order.
		super(type, page, title, footer, description, 
			item, period, category, balance);
	}
}
