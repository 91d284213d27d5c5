/*
 * Keeps a list of Budget accounts and tells observers of each change through a SettingsModel,
 * sending ADDED, REMOVED or UPDATED with the account as the value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ItemList
    implements AccountList
{

    private List items;
    private SettingsModel events;

    public Budget[] getAccounts()
    {
        return (Budget[])items.toArray(Budget.EMPTY);
    }

    public void addAccount(Budget account)
    {
        // Duplicates are added and notified again; removeAccount likewise notifies even when the
        // account was not in the list.
        items.add(account);
        events.notifyTypeWithValue(EventType.ADDED, account);
    }

    public void removeAccount(Budget account)
    {
        items.remove(account);
        events.notifyTypeWithValue(EventType.REMOVED, account);
    }

    public void addObserver(Observer o)
    {
        events.addObserver(o);
    }

    public void removeObserver(Observer o)
    {
        events.deleteObserver(o);
    }

    public void replaceAccount(Budget account)
    {
        // The list is left as it is; only observers learn of the change.
        events.notifyTypeWithValue(EventType.UPDATED, account);
    }

    /**
     * Linear scan by getOrder over a copy of the list; the first match wins, and null means none.
     */
    public Budget getAccount(int order)
    {
        Budget result = null;
        Budget all[] = getAccounts();
        for(int i = 0; i < all.length; i++)
        {
            Budget current = all[i];
            if(current.getOrder() != order)
                continue;
            result = current;
            break;
        }

        return result;
    }

    private final void initEvents()
    {
        events = new SettingsModel(this);
    }

    public ItemList()
    {
        initEvents();
        items = new ArrayList();
    }

    public ItemList(List items)
    {
        initEvents();
        // The given list itself is kept, so changes made through it or through this object are
        // seen by both.
        this.items = items;
    }
}
