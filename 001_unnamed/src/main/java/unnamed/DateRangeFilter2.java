package unnamed;

/**
 * An {@link ObjectFilter} implementation which rejects all
 * objects beyond the specified range of dates (start and end).
 *
 **/
public class DateRangeFilter2 extends ObjectFilter {

	private DateKey start;
	private DateKey end;

	/**
	 * Creates a new filter to be applied for records falling between [start, end).
	 * Records are __excluded__ if they are in the range (-infinity, start) or
	 * [end, infinity).  Records are included when stored in the range [start, end).  Records
	 * on the <code>end</code> border are excluded.
	 * @param start		the first date included by the filter
	 * @param end		the first date excluded by the filter
	 **/
	public static DateRangeFilter2 createFilter(DateKey start, DateKey end) {
		// The range is half-open, [start, end), so start=d1 and end=d2 accept d1 but not d2. Equal
		// bounds accept nothing.
		return new DateRangeFilter2(start, end);
	}

	/**
	 * Returns whether or not the specified element should be accepted.
	 * The start date key is included in the acceptable range; the end date key is not.
	 * @param obj 		the object to test
	 * @return true		if the entry is greater than or equal to the start date, and less than the end date.
	 *			false otherwise.
	 **/
	public boolean accepts(Object obj) {
		// Objects that are not Records are always rejected.
		if (obj instanceof Record) {
			DateKey date = ((Record) obj).getDate();

			// only records that are equal or after the start date are allowed.
			// only records that are before the end date are allowed.
			boolean b = (date.compareTo(start) >= 0 && date.compareTo(end) < 0);
			return b;
		}

		return false;
	}

	/** Returns the user-displayable name of the filter. **/
	public String toString() {
		return new StringBuffer("Entry Filter: Entries from ").append(start).append(" to ").append(end).toString();
	}

	/** Adjusts the starting date of the filter. **/
	public void setStart(DateKey start) {
		// Setters change the range in place; start is never checked against end.
		this.start = start;
	}

	/** Adjusts the ending date of the filter. **/
	public void setEnd(DateKey end) {
		this.end = end;
	}

	private DateRangeFilter2(DateKey start, DateKey end) {
		this.start = start;
		this.end = end;
	}
}
