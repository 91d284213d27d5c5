package unnamed;

/**
 *  Observable collection of dated items.
 */

public interface TransactionListener extends ObserverRegistry
{
	/**
	 * Items come back as an array; addItem and removeItem change the collection.
	 */
	DatedItem [] getItems();
	
	void removeItem(DatedItem item);
	
	void addItem(DatedItem item);
}
