/*
 * A RowFilter that also exposes a start period and an end period.
 */
package unnamed;

public interface PeriodRange
  extends RowFilter
{
  DateKey getEndPeriod();
  
  DateKey getStartPeriod();
  
}
