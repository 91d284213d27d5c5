/*
 * Describes how often something repeats, as a count of period units. Six shared labelled constants
 * sit in a fixed read-only list, and a factory maps equivalent count and unit pairs onto them.
 * Instances are immutable. Unlabelled instances render their text from the count and unit.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Frequency {
  
  
  public static final Frequency daily = new Frequency(1, PeriodUnit.DAY, "Daily");
  public static final Frequency weekly = new Frequency(1, PeriodUnit.WEEK, "Weekly");
  public static final Frequency monthly = new Frequency(1, PeriodUnit.MONTH, "Monthly");
  public static final Frequency quarterly = new Frequency(1, PeriodUnit.QUARTER, "Quarterly");
  public static final Frequency semiannually = new Frequency(6, PeriodUnit.MONTH, "Semiannually");
  public static final Frequency annually = new Frequency(1, PeriodUnit.YEAR, "Annually");
  /** The frequency of a blank check: monthly, the default of every new scheduled item. */
  public static final Frequency unsavedValue = monthly;
  private static final Frequency[] values =
          new Frequency[] {
                  daily, weekly, monthly, quarterly, semiannually, annually
          };
  /**
   * This read-only view keeps the order of values, from daily to annually.
   */
  public static final List all = Collections.unmodifiableList(Arrays.asList(values));
  
  
  /**
   * Factory returning the shared constant where one matches.
   */
  public static final Frequency of(int interval, PeriodUnit period) {
    // Equivalent forms map onto constants: of(3, MONTH) gives quarterly, of(12, MONTH) gives
    // annually and of(7, DAY) gives weekly. Any other pair, such as of(2, WEEK), gets a new
    // unlabelled instance, which compares equal only to itself.
    if (interval == 1) {
      if (period == PeriodUnit.DAY)
      return daily;
      else if (period == PeriodUnit.WEEK)
      return weekly;
      else if (period == PeriodUnit.MONTH)
      return monthly;
      else if (period == PeriodUnit.QUARTER)
      return quarterly;
      else if (period == PeriodUnit.YEAR)
      return annually;
    } else if (period == PeriodUnit.MONTH) {
      if (interval == 3)
      return quarterly;
      else if (interval == 6)
      return semiannually;
      else if (interval == 12)
      return annually;
    } else if ((period == PeriodUnit.DAY) && (interval == 7))
    return weekly;
    return new Frequency(interval, period, null);
  }
  

  public final int getInterval() {
    return interval;
  }
  

  public final PeriodUnit getPeriod() {
    return period;
  }
  

  public final String toString() {
    if (label != null)
    return label;
    // An unlabelled of(2, WEEK) prints "Every 2 " followed by the unit's text and an s; a count of
    // 1 adds no s.
    StringBuffer sb = new StringBuffer("Every ");
    sb.append(interval).append(' ').append(period.toString());
    if (interval > 1) sb.append('s');
    return sb.toString();
  }
  
  
  /**
   * Property storage.
   */
  private final int interval;
  private final PeriodUnit period;
  private final String label;
  
  
  private Frequency(int dt, PeriodUnit pd, String value) {
    super();
    interval = dt;
    period = pd;
    label = value;
  }
  
  
} // Frequency
