/*
 * Accepts only Record items whose date has year day and month period, as set by setRange; both
 * start at -1. The public constructor does not use its proxy argument.
 */
package unnamed;

public class RangeFilter extends ObjectFilter
{

    public final TransactionCache owner;
    private int day;
    private int period;

    /**
     * TransactionCache passes the year first and then the month.
     */
    public void setRange(int day, int period)
    {
        this.day = day;
        this.period = period;
    }

    public boolean accepts(Object item)
    {
        if(!(item instanceof Record))
            return false;
        DateKey date = ((Record)item).getDate();
        boolean result = false;
        if(date.getYear() == day && date.getMonth() == period)
            result = true;
        return result;
    }

    private final void clearRange()
    {
        day = -1;
        period = -1;
    }

    private RangeFilter(TransactionCache owner)
    {
        this.owner = owner;
        clearRange();
    }

    public RangeFilter(TransactionCache transactioncache, EntryReference proxy)
    {
        this(transactioncache);
    }
}
