package unnamed;

public class TokenSpan implements Span
{

    private Cell token;

    private int start;

    private int end;

    @Override
	public Cell getQuery()
    {
        return( token );
    }

    @Override
	public int getDays()
    {
        // Returns the start position.
        return( start );
    }

    @Override
	public int getMonths()
    {
        // Returns the end position.
        return( end );
    }

    public void setToken( Cell pToken )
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

    public TokenSpan( Cell pToken, int pStart, int pEnd )
    {
        token = pToken;
        start = pStart;
        end = pEnd;
    }

    public TokenSpan( Cell pToken )
    {
        token = pToken;
        // -1 marks start and end as unset.
        start = -1;
        end = -1;
    }
}
