package unnamed;

/**
 *  Abstract transaction with setters for all of its fields.
 */

public abstract class BaseEntry extends AbstractTransaction implements StatementPresenter
{
	/**
	 * These setters write inherited fields whose names differ: setCategory sets account and
	 * setPostedDate sets category.
	 */
	public void setFlags(int value)
	{
		type = value;
	}
	
	public void setCategory(Category value)
	{
		account = value;
	}
	
	public void setAmount(Amount value)
	{
		balance = value;
	}

	public void setPayee(String value)
	{
		payee = value;
	}
	
	public void setNumber(String value)
	{
		number = value;
	}	
	
	public void setDescription(String value)
	{
		description = value;
	}
	
	public void setPostedDate(DateKey value)
	{
		category = value;
	}
	
	public void setDate(DateKey value)
	{
		date = value;
	}
	
	public void setType(TransactionType2 value)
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
