/*
 * Supplies a query transaction together with a count of days and a count of months.
 */
package unnamed;

public interface ReportSource {

  Transaction getQuery();


  int getDays();


  int getMonths();

} // ReportSource
