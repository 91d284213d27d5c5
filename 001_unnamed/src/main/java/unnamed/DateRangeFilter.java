package unnamed;

/**
 * Wraps a <code>RowFilter</code> together with a date range.
 */
public class DateRangeFilter
    implements PeriodRange
{

    private RowFilter filter;
    private DateKey start;
    private DateKey end;

    /** @return the first date given to the constructor. */
    public DateKey getStartPeriod()
    {
        return start;
    }

    /** @return the second date given to the constructor. */
    public DateKey getEndPeriod()
    {
        return end;
    }

    /** Delegates to RowFilter */
    public boolean accepts( Object row )
    {
        return this.filter.accepts(row);
    }

    /** Delegates to RowFilter */
    public Object[] merge( Object[] rows, Object[] elements )
    {
        return this.filter.merge(rows, elements);
    }

    /**
     * The two dates are only stored and handed back by the getters. accepts and merge consult the
     * wrapped RowFilter alone and never the range.
     */
    public DateRangeFilter( RowFilter source, DateKey start, DateKey end )
    {
        this.filter = source;
        this.start = start;
        this.end = end;
    }

}
