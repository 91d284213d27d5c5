/*
 * Holds one entry's index, item list, two amounts and key-plus-values strings, and broadcasts each
 * replacement to its observers.
 */
package unnamed;

import java.util.List;
import java.util.Observable;

/**
 * Observable holder for one selected entry; a listener reads all fields after each setSeries call.
 */
public class Selection extends Observable {
    private String[] values;
    private List items;
    private Amount primaryAccount;
    private Amount secondaryAccount;
    private int index;

    public String getKey() {
        if (values == null)
            return "";
        return values[0];
    }

    /**
     * values[0] is the key, so column index 0 reads values[1]. A missing array yields an empty
     * string for any index.
     */
    public String getValue(int index) {
        if (values == null)
            return "";
        return values[index + 1];
    }

    public int getIndex() {
        return index;
    }

    public List getItems() {
        return items;
    }

    public Amount getPrimaryAccount() {
        return primaryAccount;
    }

    public Amount getSecondaryAccount() {
        return secondaryAccount;
    }

    public void setSeries(int index, List items, Amount primaryAccount, Amount secondaryAccount, String[] values) {
        this.index = index;
        this.items = items;
        this.primaryAccount = primaryAccount;
        this.secondaryAccount = secondaryAccount;
        this.values = values;
        // setChanged must come first, or notifyObservers sends nothing. The list and the array are
        // stored by reference, not copied.
        setChanged();
        notifyObservers();
    }
}
