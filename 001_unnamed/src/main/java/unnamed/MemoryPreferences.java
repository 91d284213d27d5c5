package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The user's preference items (the printing preferences with their layouts), kept in memory.
 * Observers hear ADDED, REMOVED and UPDATED with the item.
 */
public class MemoryPreferences implements ItemCollection {

    private static final NamedItem[] NO_ITEMS = new NamedItem[0];

    private List items = new ArrayList();
    private ObservableValue events = new ObservableValue(this);

    public NamedItem[] getItems() {
        return (NamedItem[]) items.toArray(NO_ITEMS);
    }

    public void addItem(NamedItem item) {
        items.add(item);
        events.notifyTypeWithValue(EventType.ADDED, item);
    }

    public void removeItem(NamedItem item) {
        items.remove(item);
        events.notifyTypeWithValue(EventType.REMOVED, item);
    }

    public void updateItem(NamedItem item) {
        events.notifyTypeWithValue(EventType.UPDATED, item);
    }

    public void addObserver(Observer o) {
        events.addObserver(o);
    }

    public void removeObserver(Observer o) {
        events.deleteObserver(o);
    }
}
