package unnamed;

/**
 * Exposes a set of items that can also be looked up by date.
 */
public interface ItemProvider
    extends ObserverRegistry
{

    /** @return array of all items */
    DailyItem[] getItems();

    /** @return items that belong to the specified date */
    DailyItem[] getItemsFor( CellPosition key );

    /** Removes the argument from the collection. */
    void removeItem( DailyItem row );

    /** Adds the argument to the collection. */
    void addItem( DailyItem row );

    /** @return items that are visible */
    DailyItem[] getVisibleItems();
}
