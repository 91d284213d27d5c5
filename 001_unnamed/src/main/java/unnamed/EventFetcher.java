/*
 * Reads the transactions between a PeriodRange's start and end from an Institution, and returns
 * them after the range's merge step.
 */
package unnamed;

public class EventFetcher {

  public static Transaction[] fetchEvents(PeriodRange range, Institution source) {
    DateKey start = range.getStartPeriod();
    DateKey end = range.getEndPeriod();
    Transaction[] results = source.getItemsInRange(start, end);
    return (Transaction[]) range.merge(results, Transaction.NO_TRANSACTIONS);
  }
  
} // EventFetcher
