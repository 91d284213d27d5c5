/*
 * Keeps DatedItem entries in the order they were added and hands out a freshly sorted copy on each
 * getItems call. addItem and removeItem change the list before notifying, so an observer that
 * calls getItems already sees the change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

/**
 * The undo list. getItems returns the items sorted, newest first (see AbstractNamedItem).
 * Observers hear ADDED and REMOVED with the item.
 */
public class UndoableArrayList implements TransactionListener {

    private static final DatedItem[] NO_ITEMS = new DatedItem[0];

    private List items = new ArrayList();
    private ObservableValue events = new ObservableValue(this);

    public DatedItem[] getItems() {
        // Sorting a copy leaves the stored list unchanged; Collections.sort needs mutually
        // Comparable items or throws ClassCastException.
        List sorted = new ArrayList(items);
        Collections.sort(sorted);
        return (DatedItem[]) sorted.toArray(NO_ITEMS);
    }

    public void addItem(DatedItem item) {
        items.add(item);
        events.notifyTypeWithValue(EventType.ADDED, item);
    }

    public void removeItem(DatedItem item) {
        // List.remove drops only the first equal item, and REMOVED is sent even when nothing
        // matched.
        items.remove(item);
        events.notifyTypeWithValue(EventType.REMOVED, item);
    }

    public void addObserver(Observer o) {
        events.addObserver(o);
    }

    public void removeObserver(Observer o) {
        events.deleteObserver(o);
    }
}
