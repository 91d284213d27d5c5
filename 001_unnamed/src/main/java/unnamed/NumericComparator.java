package unnamed;

import java.util.Comparator;

/**
 * Compares transactions by date: the date made (getDate) or the date posted (getPostedDate). A
 * missing date sorts before any date.
 */
public class NumericComparator implements Comparator {

    private final boolean made;

    public int compare(Object o1, Object o2) {
        DateKey d1 = dateOf((Transaction) o1);
        DateKey d2 = dateOf((Transaction) o2);

        if (d1 == null)
            return d2 == null ? 0 : -1;
        if (d2 == null)
            return 1;
        return d1.compareTo(d2);
    }

    private final DateKey dateOf(Transaction t) {
        return made ? t.getDate() : t.getPostedDate();
    }

    public boolean equals(Object o) {
        return o instanceof NumericComparator && ((NumericComparator) o).made == made;
    }

    /**
     * @param made true to compare the dates made, false the dates posted
     */
    public NumericComparator(boolean made) {
        this.made = made;
    }
}
