/*
 * Shared filters, one for each month index from 0 to 11, built when the class loads; the private
 * constructor means these twelve are the only instances. A record passes when its date's month
 * equals the filter's index.
 */
package unnamed;

public class MonthFilter extends ObjectFilter {
    private static final MonthFilter[] MONTH_FILTERS = new MonthFilter[12];

    static {
        for (int i = 0; i < 12; ++i) {
            MONTH_FILTERS[i] = new MonthFilter(i);
        }
    }

    private int month;

    public boolean accepts(Object item) {
        if (item instanceof Record) {
            boolean result = false;
            Record temp = (Record) item;
            // Only the month is compared, so records from any year pass.
            if (temp.getDate().getMonth() == this.month) {
                result = true;
            }
            return result;
        } else {
            return false;
        }
    }

    public String toString() {
        return (new StringBuffer()).append("Entry Filter: ")
                .append(CheckConstants.dateSymbols.getMonths()[this.month])
                .append(" transactions").toString();
    }

    private MonthFilter(int month) {
        this.month = month;
    }
}
