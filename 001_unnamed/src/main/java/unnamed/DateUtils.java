package unnamed;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
	Simple central library for date functions.	
*/

public class DateUtils {
    private static final DateFormat[] formats;
    private static final int MODE_SET= 0;
    private static final int MODE_ADD= 1;
    private static final int MODE_ROLL= 2;
    // calendar field per period unit: day, week, month, quarter, year
    private static final int[] CALENDAR_FIELDS= {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.MONTH, Calendar.YEAR};
    /**
     * Shared and mutable; every use sets and reads it inside a lock on it.
     */
    private static final GregorianCalendar CALENDAR= new GregorianCalendar(2002, Calendar.JANUARY, 1);

    static {
        formats= new DateFormat[11];
        formats[0]= DateFormat.getDateInstance(DateFormat.SHORT);
        formats[1]= DateFormat.getDateInstance(DateFormat.MEDIUM);
        formats[2]= DateFormat.getDateInstance(DateFormat.LONG);
        formats[3]= DateFormat.getDateInstance(DateFormat.FULL);
        formats[4]= new SimpleDateFormat("MMM dd");
        formats[5]= new SimpleDateFormat("dd MMM");
        formats[6]= new SimpleDateFormat("dd-MMM-yyyy");
        formats[7]= new SimpleDateFormat("MMM yyyy");
        formats[8]= new SimpleDateFormat("MMM. dd, yyyy");
        formats[9]= new SimpleDateFormat("MM-dd-yyyy");
        formats[10]= new SimpleDateFormat("MM/dd");
    }

	/**
	 * The month is 0-based: 1 is February, and 3, 5, 8 and 10 are the 30-day months.
	 */
	public static int daysInMonth(final int year, final int month) {
		switch (month) {
		case 1:
			return CALENDAR.isLeapYear(year) ? 29 : 28;

		case 3:
		case 5:
		case 8:
		case 10:
			return 30;

		default:
			return 31;
		}
	}
    
	/**
		Counts the number of periods the given interval represents.
	*/
	public static int countPeriods(DateKey start, final DateKey end, final Frequency frequency) {
		// Counts steps until start reaches or passes end; start at or after end gives 0. Monthly
		// from 1 Jan to 15 Mar counts Jan 1, Feb 1 and Mar 1, so 3. The frequency must move the
		// date forward or the loop does not end.
		int count = 0;
		while (start.compareTo(end) < 0) {
			++count;
			start = nextPeriod(start, frequency);
		}
		
		return count;
	}
    
	/**
		Returns the date following <i>currentDate</i>, separated by the specified period.
	*/
	public static DateKey nextPeriod(final DateKey currentDate, final Frequency frequency) {
		return stepPeriod(currentDate, frequency, true);
	}
	
	/**
		Returns a DateKey preceding the one specified, separated by the specified period.
	*/
	public static DateKey previousPeriod(final DateKey currentDate, final Frequency frequency) {
		return stepPeriod(currentDate, frequency, false);
	}
    
    /**
     * Expects month/day with an optional year, and the month input is 1-based. A missing token
     * throws NoSuchElementException, a non-number NumberFormatException. Years under 10 add 2000
     * and years 10 to 999 add 1900: 07 gives 2007, 85 gives 1985 and 125 gives 2025.
     */
    public static DateKey parseDate(final String expression) throws Exception {
    	final StringTokenizer tokenizer= new StringTokenizer(expression, "/");
        
        final int month= Integer.parseInt(tokenizer.nextToken()) - 1;
        final int day= Integer.parseInt(tokenizer.nextToken());
        int year= CheckConstants.today.getYear();
        if (tokenizer.hasMoreTokens()) {
            year= Integer.parseInt(tokenizer.nextToken());
            if (year < 1000) {
                if (year < 10)
                    year+= 2000;
                else
                    year+= 1900;
            }
        }
        
        return new SimpleDate(year, month, day);
    }

    /**
    	Adds the specified number of months to a DateKey member.
    */
    public static DateKey addMonths(final DateKey date, final int value) {
        return addToField(date, MODE_ADD, Calendar.MONTH, value);
    }


	/**
		Adds the specified number of days to a DateKey member.
	*/
	public static DateKey addDays(final DateKey date, final int days) {
        return addToField(date, MODE_ADD, Calendar.DAY_OF_MONTH, days);
	}
    
    /**
        Adds the specified number of years to a DateKey member.
    */
    public static DateKey addYears(final DateKey date, final int value) {
        return addToField(date, MODE_ADD, Calendar.YEAR, value);
    }
    
    /**
    	Compares the year and month of two dates, returning the result.
    */
    public static int compareDates(final DateKey first, final DateKey second) {
        // Returns only -1, 0 or 1.
        final int key1= first.getYear();
        final int key2= second.getYear();
        
        if (key1 == key2) {
            final int month1= first.getMonth();
            final int month2= second.getMonth();
            
            if (month1 == month2)
                return 0;
            
            return month1 < month2 ? -1 : 1;
        }
        
        return key1 < key2 ? -1 : 1;
    }
	
	private static final DateKey stepPeriod(final DateKey date, final Frequency frequency, final boolean forward) {
		final PeriodUnit period = frequency.getPeriod();
        final int field = CALENDAR_FIELDS[PeriodUnit.ALL.indexOf(period)];
        int count = frequency.getInterval();
        
        if (period == PeriodUnit.QUARTER)
            count *= 3;

        // A count of 1, a day unit or a month unit (every N months, as quarterly and semiannually
        // are) steps by whole units. Otherwise the count is taken as occurrences per period, and
        // the period is split into equal steps.
        if (count == 1 || (field == Calendar.DAY_OF_MONTH) || (field == Calendar.MONTH))
            return addToField(date, MODE_ADD, field, forward ? count : -count);
        else {
            // several occurrences per period: step by an equal share of the period
            if (field == Calendar.YEAR) {
                // Integer division: 4 per year gives 3 months, 5 per year gives 2.
                count = (int)Math.ceil(12 / count);
                return addToField(date, MODE_ADD, Calendar.MONTH, forward ? count : -count);
            }
            else if (field == Calendar.WEEK_OF_YEAR) {
                // 2 per week gives 3 days.
                count = (int)Math.ceil(7 / count);
                return addToField(date, MODE_ADD, Calendar.DAY_OF_MONTH, forward ? count : -count);
            }
            else if (field == Calendar.MONTH) {
                final int days;
                
                // number of days in the date's month
                synchronized (CALENDAR) {
                    CALENDAR.set(Calendar.YEAR, date.getYear());
                    CALENDAR.set(Calendar.MONTH, date.getMonth());
                    CALENDAR.set(Calendar.DAY_OF_MONTH, date.getDay());
                    days = CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
        
                // The split uses the length of the date's own month: twice in a 30-day month gives
                // 15 days, in a 31-day month also 15.
                count = (int)Math.ceil(days / count);
                return addToField(date, MODE_ADD, Calendar.DAY_OF_MONTH, forward ? count : -count);
            }
        }

        return date;
	}
    
    /**
     * MODE_ADD carries overflow into larger fields, MODE_ROLL does not, and MODE_SET replaces the
     * field. An unknown mode returns a new date with the same fields. The results are read inside
     * the lock so no other thread can change the calendar between set and get.
     */
    private static final DateKey addToField(final DateKey date, final int mode, final int field, final int amount) {
        final int year;
        final int month;
        final int day;
        
        synchronized (CALENDAR) {
            CALENDAR.set(Calendar.YEAR, date.getYear());
            CALENDAR.set(Calendar.MONTH, date.getMonth());
            CALENDAR.set(Calendar.DAY_OF_MONTH, date.getDay());
    
            switch (mode) {
            case MODE_SET:
                CALENDAR.set(field, amount);
                break;
            case MODE_ADD:
                CALENDAR.add(field, amount);
                break;
            case MODE_ROLL:
                CALENDAR.roll(field, amount);
                break;
            default:
                break;
            }
    
            year= CALENDAR.get(Calendar.YEAR);
            month= CALENDAR.get(Calendar.MONTH);
            day= CALENDAR.get(Calendar.DAY_OF_MONTH);
        }
        
        return new SimpleDate(year, month, day);
    }
    
    
    
    /**
		Attempts to return a date inside the given String.
        <p/>
        Casual number arrangements, such as January 2001 and 25 Feb will resolve, other inputs are considered invalid and return null.
    */
    public static Date parseLooseDate(String month) {
        // Null input throws NullPointerException; blank input returns null.
        month= month.trim();
        final int length= month.length();
        
        Date inspection;
        DateFormat format;
        if (length == 0)
            return null;
        
        // Formats are tried in array order and the first acceptable parse wins. Patterns without a
        // year yield dates in 1970, the SimpleDateFormat default.
        for (int formatIndex = 0, formatCount = formats.length; formatIndex < formatCount; formatIndex++) {
            format = formats[formatIndex];
            try {
                final ParsePosition position= new ParsePosition(0);
                synchronized (format) {
                    inspection = format.parse(month, position);
                }
                final int index = position.getIndex();
                if (index == length)
                    return inspection;
                
                // accept the date if only non-alphanumeric characters remain
                boolean valid = true;
                
                // Trailing punctuation or spaces after a parsed date are accepted; a trailing
                // letter or digit rejects this format.
                for (int i = index; i < length; i++) {
                    final char c= month.charAt(i);
                    if (Character.isLetterOrDigit(c)) {
                        valid= false;
                        break;
                    }
                }
                
              	if (valid)
                   	return inspection;
            }
            catch (final Exception exception) {
             	// discard exceptions and try the next format.
            }
        }

        return null;
    }
}
