/*
 * Accepts records whose flags include every bit of the mask, or, when includeMatches is false,
 * records missing any of those bits; anything else is rejected.
 */
package unnamed;

public class StatusFilter extends ObjectFilter {

  private int statusMask;

  private boolean includeMatches;

  public boolean accepts(Object item) {
    if (item instanceof Record) {
      Record record = (Record) item;
      // Mask 6 matches flags 7 but not flags 4.
      boolean b = ((record.getFlags() & statusMask) == statusMask);
      b = (includeMatches) ? b : !b;
      return b;
    }
    return false;
  }

  public String toString() {
    return "Transaction Status Filter";
  }

  public StatusFilter(int statusMask, boolean includeMatches) {
    this.statusMask = statusMask;
    this.includeMatches = includeMatches;
  }

}
