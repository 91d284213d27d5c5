package unnamed;

import java.util.Comparator;

/**
 * Compares transactions by description, case-sensitively; a missing description counts as empty.
 */
public class TextComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return textOf((Transaction) o1).compareTo(textOf((Transaction) o2));
    }

    private static String textOf(Transaction t) {
        String s = t.getPayee();
        return s == null ? "" : s;
    }

    public boolean equals(Object o) {
        return o instanceof TextComparator;
    }
}
