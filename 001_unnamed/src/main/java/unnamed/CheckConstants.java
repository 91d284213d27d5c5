/*
 * Holds application-wide constants: formatting characters, charset names, a zero amount, the dates
 * for today and tomorrow, and a lazily created secure random generator.
 */
package unnamed;

import java.security.SecureRandom;
import java.text.DateFormatSymbols;
import java.util.Calendar;

public class CheckConstants {
    static public final boolean DEBUG = false;
    static private SecureRandom secureRandom;

    public static int defaultIndex = -1;

    /**
     * Calendar.MONTH is zero-based, so a January date passes 0 as the month.
     */
    private static final DateKey createToday() {
        Calendar cal = Calendar.getInstance();
        return new SimpleDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                          cal.get(Calendar.DATE));
    }

    /**
     * today and nextDay are computed once, when the class loads, and do not advance if the program
     * runs past midnight.
     */
    public static DateKey today = createToday();

    public static DateKey nextDay = DateUtils.addDays(today, 1);
    public static final DateFormatSymbols dateSymbols =
        new DateFormatSymbols();
    public static final Amount nullValue = new CentAmount(0);
    public static final String [] EMPTY_STRINGS = new String[0];
    public static final char DECIMAL_POINT = '.';
    public static final char THOUSANDS_SEPARATOR = ',';
    public static final char CURRENCY_SYMBOL = '$';
    public static final String CREATING_ACCOUNT_MESSAGE = "Creating new account...";
    public static final String ASCII_CHARSET = "US-ASCII";
    public static String defaultCharset = "UTF-8";
    public static final String WRITTEN_BY_SCRIPT_MARK =
        " <!--WrittenByScript-->";

    /**
     * The generator is created on the first call, under the class lock, and one value is drawn at
     * once so it seeds itself here. If creation fails, the trace is printed, null is returned and
     * the next call tries again.
     */
    static public final synchronized SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            try {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
                secureRandom.nextBoolean();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return secureRandom;
    }

    private CheckConstants() {}
}
