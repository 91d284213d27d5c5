/*
 * Holds the list of accounts and tells registered observers about each change through an
 * ObservableValue. Each change sends an ADDED, REMOVED or UPDATED event that carries the account.
 * addAccount refuses an account whose URL text matches one already stored. Reads go through
 * getAccounts, which copies the list into an array, so findByUrl scans a snapshot.
 */
package unnamed;

import java.net.URL;
import java.util.List;
import java.util.Observer;

//----------------------------------------------------------------------------

public class ItemRegistry
    implements AccountStore
{
    //------------------------------------------------------------------------
    // constants
    //------------------------------------------------------------------------

    private static final Account3[] EMPTY = new Account3[0];

    //------------------------------------------------------------------------
    // members
    //------------------------------------------------------------------------

    private List items;
    /**
     * The event source for this registry; observers given to addObserver are attached here.
     */
    private ObservableValue notifier;

    //------------------------------------------------------------------------
    // AccountStore methods
    //------------------------------------------------------------------------

    public Account3[] getAccounts()
    {
        // EMPTY only supplies the element type. Since it has length zero, the List contract makes
        // toArray allocate a new Account3 array of the right size.
        return (Account3[]) items.toArray(EMPTY);
    }

    public boolean addAccount(Account3 account)
    {
        // The duplicate check compares URL text, not equals. A second account with the same URL
        // string returns false and sends no event.
        if (findByUrl(account.getUrl()) != null)
            return false;

        boolean result = items.add(account);

        // An event is sent only when the list actually changed.
        if (result)
            notifier.notifyEvent(
                EventType.create(EventType.ADDED, account));

        return result;
    }

    public boolean removeAccount(Account3 account)
    {
        boolean result = items.remove(account);

        if (result)
            notifier.notifyEvent(
                EventType.create(EventType.REMOVED, account));

        return result;
    }

    public void updateAccount(Account3 account)
    {
        // Removing and then adding replaces an entry that the list judges equal; if none was
        // present, the account is simply added. The UPDATED event is sent in both cases.
        items.remove(account);
        items.add(account);

        notifier.notifyEvent(
            EventType.create(EventType.UPDATED, account));
    }

    //------------------------------------------------------------------------
    // other methods
    //------------------------------------------------------------------------

    public Account3 findByUrl(URL address)
    {
        Account3[] accounts = getAccounts();
        for (Account3 account: accounts) {
            // Compares the URLs' string forms, so two URLs match only when they are spelled
            // identically.
            if (account.getUrl().toString().equals(
                    address.toString()))
                return account;
        }

        return null;
    }

    //------------------------------------------------------------------------
    // Observable methods
    //------------------------------------------------------------------------

    public void addObserver(Observer dst)
    {
        notifier.addObserver(dst);
    }

    public void removeObserver(Observer dst)
    {
        notifier.deleteObserver(dst);
    }

    //------------------------------------------------------------------------
    // ctors
    //------------------------------------------------------------------------

    public ItemRegistry()
    {
        items = new DateRangeLayout();
        // The registry itself is given as the source of the events.
        notifier = new ObservableValue(this);
    }
}

// end of ItemRegistry.java
//----------------------------------------------------------------------------
