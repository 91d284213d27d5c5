/*
 * A type-safe enumeration of three transaction kinds. The private constructor limits instances to
 * the three constants, so they can be compared by identity. VALUE_LIST exposes them read-only in
 * the order INCOME, EXPENSE, TRANSFER.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TransactionType {

    public static final TransactionType INCOME = new TransactionType("Income");
    public static final TransactionType EXPENSE  = new TransactionType("Expense");
    public static final TransactionType TRANSFER = new TransactionType("Transfer");

    private static final TransactionType[] ALL_VALUES = new TransactionType[] {
        INCOME, EXPENSE, TRANSFER
    };

    public static final List VALUE_LIST = Collections.unmodifiableList ( Arrays.asList ( ALL_VALUES ) );

    private final String name;

    public final String toString() {
        return name;
    }

    private TransactionType(String name) {
        this.name = name;
    }

}
