package unnamed;

/**
 * Overrides the accepts() to match events to
 * the given date.
 */
public class TransactionFilter
extends ObjectFilter {


  public void setDate(int yr, int mnth) {
    year = yr;
    month = mnth;
  }
  
  
  /**
   * Accepts only records whose getYear() equals the set year and whose getMonth() equals the set
   * month; anything else is rejected.
   */
  public boolean accepts(Object value) {
    if (value instanceof Record) {
      // Discard invalid month or year.
      DateKey date = ((Record) value).getDate();
      return ((date.getYear() == year) && (date.getMonth() == month));
    }
    return false;
  }
  
  
  private final void reset() {
    // -1 marks that no date has been set yet.
    year = -1;
    month = -1;
  }
  
  /**
   * Store month and date.
   */
  private int year, month;
  public final TransactionStore owner;
  
  
  TransactionFilter(TransactionStore foreign) {
    super();
    owner = foreign;
    reset();
  }
  
} // TransactionFilter
