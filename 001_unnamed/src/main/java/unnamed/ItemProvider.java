package unnamed;

/**
 * Exposes a set of items that can also be looked up by date.
 */
public interface ItemProvider
    extends ObserverRegistry
{

    /** @return array of all items */
    LedgerItem[] getItems();

    /** @return items that belong to the specified date */
    LedgerItem[] getItemsFor( DateKey key );

    /** Files the argument into the active items (TransactionList merges an equal retired one). */
    void removeItem( LedgerItem row );

    /** Retires the argument from the active items (TransactionList keeps it if it has records). */
    void addItem( LedgerItem row );

    /** @return items that are visible */
    LedgerItem[] getVisibleItems();
}
