/*
 * Closed set of period units, each a single shared instance whose toString returns its display
 * label. ALL exposes them as a read-only list ordered from day to year.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Defines all the possible unit
 * values for a period.
 */

public class PeriodUnit {
	public final static PeriodUnit DAY   = new PeriodUnit("day(s)");
	public final static PeriodUnit WEEK  = new PeriodUnit("week(s)");
	public final static PeriodUnit MONTH = new PeriodUnit("month(s)");
	public final static PeriodUnit QUARTER = new PeriodUnit("quarter(s)");
	public final static PeriodUnit YEAR  = new PeriodUnit("year(s)");

	/**
	 * The order here fixes the order of ALL.
	 */
	private final static PeriodUnit [] VALUES = new PeriodUnit [] {
		DAY, WEEK, MONTH, QUARTER, YEAR };

	public final static List ALL = Collections.unmodifiableList(Arrays.asList(VALUES));

	private final String label;

	public String toString() {
		return label;
	}

	/**
	 * Private, so these five constants are the only instances and can be compared by identity.
	 */
	private PeriodUnit(String label) {
		this.label = label;
	}
}
