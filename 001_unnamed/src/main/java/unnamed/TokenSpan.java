/*
 * Holds a Transaction with start and end ints, which ReportSource reads through getQuery, getDays
 * (start) and getMonths (end); setters can replace all three.
 */
package unnamed;

public class TokenSpan implements ReportSource
{

    private Transaction token;

    private int start;

    private int end;

    @Override
	public Transaction getQuery()
    {
        return( token );
    }

    @Override
	public int getDays()
    {
        return( start );
    }

    @Override
	public int getMonths()
    {
        return( end );
    }

    public void setToken( Transaction pToken )
    {
        token = pToken;
    }

    public void setStart( int pStart )
    {
        start = pStart;
    }

    public void setEnd( int pEnd )
    {
        end = pEnd;
    }

    public TokenSpan( Transaction pToken, int pStart, int pEnd )
    {
        token = pToken;
        start = pStart;
        end = pEnd;
    }

    /**
     * Without positions, start and end both default to -1.
     */
    public TokenSpan( Transaction pToken )
    {
        token = pToken;
        start = -1;
        end = -1;
    }
}
