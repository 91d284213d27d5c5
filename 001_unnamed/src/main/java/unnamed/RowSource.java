package unnamed;

/**
 * Editable cell that holds a {@link Transaction} row.
 */
public interface RowSource
    extends StatementPresenter
{
	
    /** @return {@link MatchResult} object */
    MatchResult getFormatter();

    /** @return {@link Transaction} object behind underlying widget */
    public Transaction getRow();
    
    /**
	 * Sets underlying <code>Transaction</code> object.
	 */
	public	void	setRow(	Transaction	value );
}
