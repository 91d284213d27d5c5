package unnamed;

/**
 * A credit card account found on a bank's web site, with the card's statement data.
 */
public interface Account2 extends TreeNode {

    /** @return the credit line */
    Amount getOpeningBalance();
    /** @return the available credit */
    Amount getClearedBalance();
    /** @return the minimum payment */
    Amount getCurrentBalance();
    /** @return the last payment */
    Amount getUnclearedBalance();
    /** @return the amount due */
    Amount getMinimumBalance();
    /** @return the next payment date */
    DateKey getTargetAccount();
    /** @return the last payment date */
    DateKey getAccount();
}
