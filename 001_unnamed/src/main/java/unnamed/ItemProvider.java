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

    /** Removes the argument from the collection. */
    void removeItem( LedgerItem row );

    /** Adds the argument to the collection. */
    void addItem( LedgerItem row );

    /** @return items that are visible */
    LedgerItem[] getVisibleItems();
}
