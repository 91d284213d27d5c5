/*
 * Supplies two shared date formatters and the slash separator. Each formatter is built on its
 * first request, and the same instance is returned afterwards.
 */
package unnamed;

public class DateFormats {
    /**
     * Produces month/day/year with no padding and the full year, so single-digit months and days
     * stay one digit.
     */
    public static DateFormatter getSlashFormatter() {
        if (slashFormatter == null) {
            slashFormatter = new DateFormatter() {
                public String format(DateKey date) {
                    StringBuffer retVal = new StringBuffer(10);

                    // Fields come out as month/day/year, with the zero-based month raised by one.
                    retVal.append(date.getMonth() + 1);
                    retVal.append("/" + date.getDay());
                    retVal.append("/" + date.getYear());

                    return retVal.toString();
                }
            };
        }

        return slashFormatter;
    }

    /**
     * Produces a fixed eight-character month/day/year form. Month and day are zero-padded to two
     * digits, and the year keeps only two characters. For example, a month value of 8 and a day of
     * 3 give "09/03/" followed by those two year characters.
     */
    public static DateFormatter getShortFormatter() {
        if (shortFormatter == null) {
            shortFormatter = new DateFormatter() {
                public String format(DateKey date) {
                    StringBuffer sb;
                    String dayString;

                    sb = new StringBuffer(5);
                    int month = date.getMonth() + 1;
                    if (month < 10)
                        sb.append('0');
                    sb.append(month).append("/");

                    // Holds getDay(), which is padded the same way as the month.
                    int year = date.getDay();
                    if (year < 10)
                        sb.append('0');
                    sb.append(year);

                    // only the third and fourth characters of the last field are kept
                    dayString = String.valueOf(date.getYear());
                    // A year string shorter than four characters makes charAt throw
                    // StringIndexOutOfBoundsException.
                    sb.append("/").append(dayString.charAt(2)).append(dayString.charAt(3));
                    return sb.toString();
                }
            };
        }

        return shortFormatter;
    }

    public static String getSeparator() {
        return SEPARATOR;
    }

    private static final String SEPARATOR = "/";

    private static DateFormatter slashFormatter;
    private static DateFormatter shortFormatter;
}
