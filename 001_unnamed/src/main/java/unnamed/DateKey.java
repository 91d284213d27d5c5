package unnamed;

/**
 * Identifies a date by its day, month and year.
 */
public interface DateKey
    extends Comparable
{

    /** @return the day */
    int getDay();

    /** @return the month */
    int getMonth();

    /** @return the year */
    int getYear();
}
