package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The type of a register transaction (check, deposit, ATM...). A fixed set of instances with a
 * private constructor, so instances are compared with ==. Each type is either a debit (money out
 * of the account) or a credit.
 */
public final class TransactionType2 {

    // The first 16 follow the rows of TransactionTypes.synonyms, whose row index is the index into
    // VALUE_LIST.
    public static final TransactionType2 CHECK = new TransactionType2("Check", true);
    public static final TransactionType2 DEPOSIT = new TransactionType2("Deposit", false);
    public static final TransactionType2 ATM = new TransactionType2("ATM", true);
    public static final TransactionType2 WITHDRAWAL = new TransactionType2("Withdrawal", true);
    public static final TransactionType2 PAYMENT = new TransactionType2("ePayment", true);
    /** "ACH" alone may be a deposit or a withdrawal; TransactionBuilder trusts it only alone. */
    public static final TransactionType2 AMBIGUOUS = new TransactionType2("ACH Deposit", false);
    public static final TransactionType2 ACH_WITHDRAWAL = new TransactionType2("ACH Withdraw", true);
    /** Money transferred in; TRANSFER_OUT is its opposite. */
    public static final TransactionType2 TRANSFER = new TransactionType2("Transfer In", false);
    public static final TransactionType2 TRANSFER_OUT = new TransactionType2("Transfer Out", true);
    /** Also the qualifier of "Interest Charge" (CHARGE). */
    public static final TransactionType2 INTEREST = new TransactionType2("Interest", false);
    public static final TransactionType2 DIVIDEND = new TransactionType2("Dividend", false);
    public static final TransactionType2 PAIRED = new TransactionType2("Buy", true);
    public static final TransactionType2 PAIRED_OPPOSITE = new TransactionType2("Sell", false);
    public static final TransactionType2 FEE = new TransactionType2("Fee", true);
    /** Any other credit; also the type of a bank line that only says "Credit", "CR" or "+". */
    public static final TransactionType2 CREDIT = new TransactionType2("Credit", false);
    public static final TransactionType2 DEBIT = new TransactionType2("Debit", true);

    public static final TransactionType2 ADJUSTMENT = new TransactionType2("Adjustment", false);
    public static final TransactionType2 OPENING_BALANCE = new TransactionType2("Opening Balance", false);
    public static final TransactionType2 MISCELLANEOUS = new TransactionType2("Miscellaneous", true);
    public static final TransactionType2 CHARGE = new TransactionType2("Charge", true);

    /** EditableComboBox's entry for typed text; it is never stored, so not in VALUE_LIST. */
    public static final TransactionType2 CUSTOM = new TransactionType2("Custom", false);

    private static final TransactionType2[] ALL_VALUES = new TransactionType2[] {
        CHECK, DEPOSIT, ATM, WITHDRAWAL, PAYMENT, AMBIGUOUS, ACH_WITHDRAWAL, TRANSFER, TRANSFER_OUT,
        INTEREST, DIVIDEND, PAIRED, PAIRED_OPPOSITE, FEE, CREDIT, DEBIT,
        ADJUSTMENT, OPENING_BALANCE, MISCELLANEOUS, CHARGE
    };

    /**
     * Read-only. Saved files store a type as its index here, so new types go at the end.
     */
    public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(ALL_VALUES));

    /** The choices of the register's type column. */
    public static final List ALL = VALUE_LIST;

    private final String name;
    private final boolean debit;

    private TransactionType2(String name, boolean debit) {
        this.name = name;
        this.debit = debit;
    }

    /** True when the amount leaves the account. */
    public boolean isDebit() {
        return debit;
    }

    public boolean isExpense() {
        return debit;
    }

    /**
     * True for debits: TransactionUtil.sumAmounts subtracts these, so its sum is the change in the
     * balance (ItemCellRenderer, BalanceSummaryPanel2 and the account combos add it to a balance).
     */
    public boolean isInflow() {
        return debit;
    }

    /**
     * True when a scheduled transaction of this type is posted to its "from" register (checks,
     * payments, transfers out...); other types are posted to the "to" register.
     */
    public boolean isRegister() {
        return debit;
    }

    public boolean hasCategory() {
        return debit;
    }

    public final String toString() {
        return name;
    }
}
