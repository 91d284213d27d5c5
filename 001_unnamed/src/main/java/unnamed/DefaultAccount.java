/*
 * Account built on LimitedItem. One constructor draws a fresh category id from the Application
 * singleton and creates its entry store; the other takes an existing id and item registry as
 * given.
 */
package unnamed;

public class DefaultAccount extends LimitedItem {
    public DefaultAccount(String name, String description, Amount balance, boolean isDebit, PeriodCursor envelope) {
        super(Application.getInstance().nextCategoryId(), name, description, balance, isDebit, null, envelope);
        entryStore = Application.getInstance().createItem(order);
    }

    public DefaultAccount(int index, String name, String description, Amount balance, boolean isDebit, ItemRegistry2 items, PeriodCursor envelope) {
        super(index, name, description, balance, isDebit, items, envelope);
    }
}
