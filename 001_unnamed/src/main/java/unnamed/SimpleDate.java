/*
 * Immutable year, month and day value that implements DateKey. Instances order by year, then
 * month, then day. Equality goes through that ordering, so any DateKey with the same three fields
 * counts as equal. Text comes from CurrencyFormats.primaryFormat.
 */
package unnamed;

public final class SimpleDate implements DateKey {
    private final int year;
    private final int month;
    private final int day;

    /**
     * Same as the constructor; each call returns a new instance.
     */
    public static final SimpleDate of(int y, int m, int d) {
        return new SimpleDate(y, m, d);
    }

    public final int getYear() {
        return this.year;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getDay() {
        return this.day;
    }

    /**
     * Compares this object's year, month and day fields in turn against getYear(), getMonth() and
     * getDay() of o, and returns only -1, 0 or 1. Throws ClassCastException if o is not a
     * DateKey.
     */
    public final int compareTo(Object o) {
        DateKey item = (DateKey) o;
        // Month and day are compared only when the years match.
        if (this.year == item.getYear()) {
            if (this.month == item.getMonth()) {
                if (this.day == item.getDay()) {
                    return 0;
                } else if (this.day < item.getDay()) {
                    return -1;
                } else {
                    return 1;
                }
            } else if (this.month < item.getMonth()) {
                return -1;
            } else {
                return 1;
            }
        }
        // Reached only when the years differ, so the year alone decides the result.
        if (this.year < item.getYear()) {
            return -1;
        } else {
            return 1;
        }
    }

    public final String toString() {
        return CurrencyFormats.primaryFormat.format(this);
    }

    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof DateKey) {
            boolean result = false;
            // Because this goes through compareTo, a different DateKey class with the same year,
            // month and day counts as equal.
            int comparison = this.compareTo(o);
            if (comparison == 0) {
                result = true;
            }
            return result;
        }
        return false;
    }

    public final int hashCode() {
        // For example, year 1, month 2, day 3 gives (1·31+2)·31+3 = 1026.
        return (this.year * 31 + this.month) * 31 + this.day;
    }



    /**
     * There is no range check, so any int values are stored as given.
     */
    public SimpleDate(int y, int m, int d) {
        this.year = y;
        this.month = m;
        this.day = d;
    }
}
