package unnamed;

import java.util.Comparator;

/**
 * Sort nodes by how many of name, description and amount are set.
 */
public class FieldCountComparator implements Comparator {
    /**
     * Is the sort descending
     */
    private boolean descending;

    /**
     * Each node scores 0 to 3, one point each for a non-null name, description and amount. Name
     * and amount (2) against name only (1) gives 1 ascending and -1 descending. Equal scores
     * compare as 0.
     */
    public int compare(Object obj1, Object obj2) {
        TreeNode t1 = (TreeNode) obj1;
        TreeNode t2 = (TreeNode) obj2;

        // count the non-null fields among name, description, amount
        int count = 0, count2 = 0;
        if (t1.getNumber() != null) {
            ++count;
        }
        if (t2.getNumber() != null) {
            ++count2;
        }

        if (t1.getName() != null) {
            ++count;
        }
        if (t2.getName() != null) {
            ++count2;
        }

        if (t1.getAmount() != null) {
            ++count;
        }
        if (t2.getAmount() != null) {
            ++count2;
        }

        if (count == count2) {
            return 0;
        }
        if (descending) {
            return count > count2 ? -1 : 1;
        }
        return count < count2 ? -1 : 1;
    }

    /**
     * The stored flag is the inverse of the argument.
     */
    public FieldCountComparator(boolean ascending) {
        this.descending = !ascending;
    }
}
