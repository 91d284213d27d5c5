/*
 * Filter that accepts Category items whose group is the same TransactionType object as the
 * configured one, or, in negative mode, every Category whose group is a different object. Anything
 * that is not a Category is rejected in both modes.
 */
package unnamed;

public class CategoryLoaderImpl extends ObjectFilter {
    private TransactionType account;
    private boolean positive;

    public boolean accepts(Object item) {
        if (item instanceof Category) {
            boolean result = false;
            Category c = (Category) item;
            // This is an identity test, so an equal but distinct TransactionType does not count as
            // a match.
            if (c.getGroup() == this.account) {
                result = true;
            }
            if (this.positive)
                return result;
            return !result;
        } else {
            return false;
        }
    }

    public TransactionType getAccount() {
        return this.account;
    }

    public void setAccount(TransactionType newAccount) {
        this.account = newAccount;
    }

    /**
     * Defaults to positive mode, which accepts matching categories.
     */
    public CategoryLoaderImpl(TransactionType forAccount) {
        this.account = forAccount;
        this.positive = true;
    }

    public CategoryLoaderImpl(TransactionType forAccount, boolean acceptPositive) {
        this.account = forAccount;
        this.positive = acceptPositive;
    }
}
