package unnamed;

/**
 * Accepts transactions of the given type, or with include false, those of any other type.
 */
public class TransactionTypeFilter extends ObjectFilter {

    private TransactionType2 type;

    private boolean include;

    public boolean accepts(Object item) {
        if (item instanceof Transaction) {
            return (((Transaction) item).getType() == type) == include;
        }
        return false;
    }

    public TransactionTypeFilter(TransactionType2 type, boolean include) {
        this.type = type;
        this.include = include;
    }
}
