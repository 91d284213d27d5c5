/*
 * Observable collection of named items with add, remove and update.
 */
package unnamed;

public interface ItemCollection extends ObserverRegistry {
    NamedItem[] getItems();

    void addItem(NamedItem item);

    void removeItem(NamedItem item);

    void updateItem(NamedItem item);
}
