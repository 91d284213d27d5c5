package unnamed;

/**
 * Singleton column showing a transaction's description.
 */
public class DescriptionColumn
	extends EditableColumn
{

	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static final DescriptionColumn INSTANCE = new DescriptionColumn();

	public static DescriptionColumn getInstance()
	{
		return INSTANCE;
	}

	private SortOrder valueMap = new SortOrder( 2 );

	public Object getCellValue( Transaction value, int column ) 
	{
		return value.getPayee();
	}

	public String getTitle()
	{
		return "Description";
	}

	public boolean isCellEditable2( Transaction row, int column )
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see unnamed.ColumnDefinition#getColumnAt(int)
	 */
	public SortableComparator getColumnAt( int column )
	{
		return valueMap;
	}

	public boolean canDropOn( Object value, Transaction row, int columnNumber )
	{

		// Only rows that are also StatementPresenter accept a drop. value must be a String, or the cast
		// below throws.
		if( !(row instanceof StatementPresenter) ) 
		{
			return false;
		}

		String original = row.getPayee();
		String target = (String) value;

		// move the amount from the old entry to the entry of the new description
		if( !original.equals( target ) ) 
		{
			// The old entry is looked up before setPayee changes the description, because the same
			// lookup afterwards finds the entry for the new text.
			CategoryEntry old = EntryLookup.findEntry( row );

			((StatementPresenter) row).setPayee( target );

			CategoryEntry current = EntryLookup.findEntry( row );
			DateKey date = row.getDate();

			// bind the transaction to a new entry
			boolean created = current == null;
			if( current == null ) 
			{
				TokenSpan newTokens = new TokenSpan( row );
				AttributeGrid newDetail = new AttributeGrid();

				// When no entry exists for the new description, a monthly entry is created for it
				// and added to the budget.
				current = new ListItem( Frequency.monthly, newTokens, date, false, newDetail );
			}

			Amount amount = row.getAmount();
			int dayNumber = date.getYear();
			int monthNumber = date.getMonth();

			// Moves the row's amount between the two entries' cells for the row's day and month.
			EntryLookup.removeFromCell( (TransactionRegister) old, dayNumber, monthNumber, amount );
			EntryLookup.addToCell( (TransactionRegister) current, dayNumber, monthNumber, amount );

			// A new entry is filed once it holds the amount, as EntryListBase files a new
			// template: the provider lists only entries that have records.
			if( created )
			{
				ItemProvider provider = Application.getInstance().getBudget().getItemProvider();
				provider.removeItem( current );
				provider.addItem( current );
			}
		}
		// Also returns true when the description is unchanged, in which case nothing is modified.
		return true;
	}

    /* (non-Javadoc)
     * @see unnamed.ColumnDefinition#getColumnCount()
     */
    public int getColumnCount()
    {
        return 250;
    }

    /* (non-Javadoc)
     * @see unnamed.ColumnDefinition#getRowCount()
     */
    public int getRowCount()
    {
        return 15;
    }

    /* (non-Javadoc)
     * @see unnamed.ColumnDefinition#getSelectedIndex()
     */
    public int getSelectedIndex()
    {
        return Integer.MAX_VALUE;
    }

	// prevent instantiation.
	private DescriptionColumn()
	{
		super();
	}
}
