package unnamed;

public class AmountFilter extends ObjectFilter {

    private Amount amount;

    /**
     * @param obj Object to test
     * @return true if test passes
     */
    public boolean accepts(Object obj) {
        // Anything that is not a Transaction is rejected. The transaction's amount must be
        // non-null, since equals is called on it.
        return (obj instanceof Transaction) ?
        ((Transaction)obj).getAmount().equals(amount) : false;
    }

    /**
     * Returns the amount to match for.
     *
     * @return Amount
     */
    public Amount getAmount() {
        return amount;
    }

    /**
     * Sets the amount to match for.
     *
     * @param amount to match for
     */
    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    /**
     * Constructs an AmountFilter with the amount specified.
     *
     * @param amount to match for
     */
    public AmountFilter(Amount amount) {
        this.amount = amount;
    }
}
