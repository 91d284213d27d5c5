package unnamed;

/**
 * Identifies a date by its day, month and year.
 */
public interface DateKey
    extends Comparable
{

    /** @return the year */
    int getYear();

    /** @return the month, 0 for January */
    int getMonth();

    /** @return the day of the month */
    int getDay();
}
