/*
 * Presents a Transaction as an editable row by forwarding every getter and setter to a
 * StatementPresenter. The presenter is built from the current transaction, or from the original
 * when there is none. Building it fills gaps from the original, and each setRow call starts a
 * fresh delegate, dropping edits made to the previous one.
 */
package unnamed;

public class DelegatingField implements RowSource
{
	private MatchResult mode;
	private StatementPresenter delegate;
	private Transaction original;
	private Transaction current;

	private final void rebuildDelegate()
	{
		// The original's posted date is always kept. Category and payee are copied only when the
		// current delegate lacks them, and the amount only for a MISMATCHED result. Original must
		// be non-null, and the delegate's payee must not be null.
		if (current != null)
		{
			delegate = CellUtils.createEditor(current);
			delegate.setPostedDate(original.getPostedDate());
			if (delegate.getCategory() == null)
				delegate.setCategory(original.getCategory());
			if (delegate.getPayee().length() == 0)
				delegate.setPayee(original.getPayee());
			if (mode == MatchResult.MISMATCHED)
				delegate.setAmount(original.getAmount());
		}
		else
			delegate = CellUtils.createEditor(original);
	}

	public MatchResult getFormatter() { return mode; }
	public Transaction getRow() { return current; }
	/**
	 * Replaces the row and rebuilds the delegate, so getRow returns the transaction passed here,
	 * not the delegate.
	 */
	public void setRow(Transaction presenters)
	{
		this.current = presenters;
		rebuildDelegate();
	}

	public void setType(TransactionType2 field)
	{ delegate.setType(field); }

	public void setFlags(int nr)
	{ delegate.setFlags(nr); }

	public void setNumber(String title)
	{ delegate.setNumber(title); }

	public void setPayee(String footer)
	{ delegate.setPayee(footer); }

	public void setDescription(String text)
	{ delegate.setDescription(text); }

	public void setCategory(Category item)
	{ delegate.setCategory(item); }

	public void setPostedDate(DateKey date)
	{ delegate.setPostedDate(date); }

	public void setDate(DateKey date)
	{ delegate.setDate(date); }

	public void setAmount(Amount balance)
	{ delegate.setAmount(balance); }

	public TransactionType2 getType() { return delegate.getType(); }
	public int getFlags() { return delegate.getFlags(); }
	public String getNumber() { return delegate.getNumber(); }
	public DateKey getDate() { return delegate.getDate(); }
	public Category getCategory() { return delegate.getCategory(); }
	public String getPayee() { return delegate.getPayee(); }
	public DateKey getPostedDate() { return delegate.getPostedDate(); }
	public String getDescription() { return delegate.getDescription(); }
	public Amount getAmount() { return delegate.getAmount(); }

	public DelegatingField(MatchResult mode, Transaction original, Transaction current)
	{
		this.mode = mode;
		this.original = original;
		this.current = current;
		rebuildDelegate();
	}
}
