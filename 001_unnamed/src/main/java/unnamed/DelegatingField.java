package unnamed;

/**
 * Exposes a row through a StatementPresenter built from current, or from original when there is no
 * current row. All getters and setters go to that delegate.
 */
public class DelegatingField implements RowSource
{
	private MatchResult mode;
	private StatementPresenter delegate;
	private Transaction original;
	private Transaction current;

	/**
	 * When current is set, original must not be null, since its fields are read. Blanks are filled
	 * from original: the due date always, the category if null, the footer if the title is empty,
	 * and the balance only for MISMATCHED.
	 */
	private final void rebuildDelegate()
	{
		if (current != null)
		{
			delegate = CellUtils.createEditor(current);
			delegate.setDueDate(original.getAccount());
			if (delegate.getCategory() == null)
				delegate.setItem(original.getCategory());
			if (delegate.getTitle().length() == 0)
				delegate.setFooter(original.getTitle());
			if (mode == MatchResult.MISMATCHED)
				delegate.setAmount(original.getAmount());
		}
		else
			delegate = CellUtils.createEditor(original);
	}

	public MatchResult getFormatter() { return mode; }
	public Transaction getRow() { return current; }
	/**
	 * Rebuilds the delegate, so later reads and writes go to an editor made for the new row.
	 */
	public void setRow(Transaction presenters)
	{
		this.current = presenters;
		rebuildDelegate();
	}

	public void setTransaction(TransactionType2 field)
	{ delegate.setTransaction(field); }

	public void setFlags(int nr)
	{ delegate.setFlags(nr); }

	public void setTitle(String title)
	{ delegate.setTitle(title); }

	public void setFooter(String footer)
	{ delegate.setFooter(footer); }

	public void setNote(String text)
	{ delegate.setNote(text); }

	public void setItem(Category item)
	{ delegate.setItem(item); }

	public void setDueDate(DateKey date)
	{ delegate.setDueDate(date); }

	public void setPeriod(DateKey date)
	{ delegate.setPeriod(date); }

	public void setAmount(Amount balance)
	{ delegate.setAmount(balance); }

	public TransactionType2 getType() { return delegate.getType(); }
	public int getFlags() { return delegate.getFlags(); }
	public String getNumber() { return delegate.getNumber(); }
	public DateKey getDate() { return delegate.getDate(); }
	public Category getCategory() { return delegate.getCategory(); }
	public String getTitle() { return delegate.getTitle(); }
	public DateKey getAccount() { return delegate.getAccount(); }
	public String getDescription() { return delegate.getDescription(); }
	public Amount getAmount() { return delegate.getAmount(); }

	public DelegatingField(MatchResult mode, Transaction original, Transaction current)
	{
		// All three fields are set before rebuildDelegate, which reads them.
		this.mode = mode;
		this.original = original;
		this.current = current;
		rebuildDelegate();
	}
}
