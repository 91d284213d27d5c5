package unnamed;

/**
 * A priced entry with lower and upper Amount bounds.
 */
public interface DateRange extends PricedEntry {

  /**
   * Returns the entry's lower bound
   */
  public Amount getLowerBound ();

  /**
   * Returns the entry's upper bound
   */
  public Amount getUpperBound ();

  /**
   * Returns the entry's value between the bounds
   */
  public Amount getMiddle ();
}
