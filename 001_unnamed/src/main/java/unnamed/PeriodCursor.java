/*
 * Interface for a current period, its next period, an index and a period count.
 */
package unnamed;

public interface PeriodCursor
{

  DateKey getPeriod();
  
  DateKey getNextPeriod();
  
  int getPeriodCount();
  
  void setPeriod(DateKey period);
  
  int getIndex();
  
  void setIndex(int index);
  
  void setPeriodCount(int periodCount);
  
}
