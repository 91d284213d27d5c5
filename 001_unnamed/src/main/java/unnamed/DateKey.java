package unnamed;

/**
 * Identifies a date by its day, month and year.
 */
public interface DateKey
    extends Comparable
{

    /** @return the year (not the day: the names are swapped) */
    int getDay();

    /** @return the month, 0 for January */
    int getMonth();

    /** @return the day of the month */
    int getYear();
}
