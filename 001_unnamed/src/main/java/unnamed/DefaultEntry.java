/*
 * Builds budget entries on EntryListBase. The first constructor takes a fresh category id from the
 * Application instance and creates its item store from the inherited order; the second takes both
 * code and registry from the caller.
 */
package unnamed;

public class DefaultEntry extends EntryListBase {

    public DefaultEntry(String name, String description, Amount amount,
                        boolean selected, PeriodCursor wrapped) {
        super(Application.getInstance().nextCategoryId(), name, description,
              amount, selected, null, wrapped);
        
        // Runs after super, so order already holds the new id; the registry passed up in this
        // constructor is null.
        entryStore = Application.getInstance().createItem(order);
    }
    
    public DefaultEntry(int code, String name, String description, Amount amount, 
            boolean selected, ItemRegistry2 registry, PeriodCursor wrapped) {
        super(code, name, description, amount, selected, registry, wrapped);
    }
}
