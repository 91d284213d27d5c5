package unnamed;

/**
 * A credit account: a payment account with a credit line (lower bound) and available credit
 * (upper bound); its balance lies between them.
 */
public class LimitedItem extends StoredTransaction implements DateRange {

    private Amount creditLine;

    private Amount availableCredit;

    public void setCreditLine(Amount creditLine) {
        this.creditLine = creditLine;
    }

    public void setAvailableCredit(Amount availableCredit) {
        this.availableCredit = availableCredit;
    }

    public Amount getLowerBound() {
        return creditLine;
    }

    public Amount getUpperBound() {
        return availableCredit;
    }

    /**
     * The current balance: the cleared balance plus the uncleared transactions.
     */
    public Amount getMiddle() {
        return getClearedBalance().add2(TransactionUtil.sumAmounts(getAllItems()));
    }

    public LimitedItem(int order, String name, String number, Amount amount, boolean active, ItemRegistry2 registry, PeriodCursor cursor) {
        super(order, name, number, amount, active, registry, cursor);
    }
}
