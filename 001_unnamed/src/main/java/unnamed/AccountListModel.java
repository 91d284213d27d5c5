/*
 * Presents the CategoryEntry items of an ItemProvider as one indexed list. The first part holds
 * the items for the chosen date, sorted by category, and the second part holds those from the
 * provider's full item list. The model observes the provider and rebuilds both arrays on every
 * notification, on setDate and on setSource, so readers see fresh contents each time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

public class AccountListModel implements Observer {
    /**
     * Unregisters from the previous provider before registering with the new one, so only one
     * provider drives rebuilds. A null argument throws NullPointerException at addObserver, after
     * the field has already been overwritten.
     */
    public void setSource(ItemProvider source) {
        if (this.source != null) {
            this.source.removeObserver(this);
        }
        this.source = source;
        source.addObserver(this);
        rebuild();
    }

    /**
     * Indices below the visible count read the visible array, and the rest are shifted into the
     * hidden array. With 3 visible and 5 hidden, index 4 returns hiddenAccounts[1]. Indices
     * outside 0 to getTotalSize()-1 throw ArrayIndexOutOfBoundsException.
     */
    public LedgerItem getElementAt(int index) {
        if (index < visibleAccounts.length) {
            return visibleAccounts[index];
        }
        return hiddenAccounts[(index - visibleAccounts.length)];
    }

    public int getTotalSize() {
        return (visibleAccounts.length + hiddenAccounts.length);
    }

    public int getVisibleCount() {
        return visibleAccounts.length;
    }

    // Insertion point of the name among the hidden accounts, offset past the visible ones.
    public int indexOfName(String name) {
        // When the name is absent, binarySearch returns -(insertion)-1, which this turns back into
        // the insertion point. For example, insertion 2 gives -3, which becomes 2, and with 3
        // visible the result is 5.
        return -(Arrays.binarySearch(hiddenAccounts, name, nameOrder) + 1) + visibleAccounts.length;
    }

    public void setDate(DateKey date) {
        this.date = date;
        rebuild();
    }

    public void update(Observable o, Object arg) {
        rebuild();
    }

    public void rebuild() {
        // Without a provider, both arrays keep their previous contents.
        if (source == null) {
            return;
        }
        visibleAccounts = filterAccounts(source.getItemsFor(date));
        // sorter orders items by getCategory(), and only the visible part is sorted here.
        Arrays.sort(visibleAccounts, sorter);
        hiddenAccounts = filterAccounts(source.getItems());
    }

    /**
     * Keeps only CategoryEntry instances, in their input order; an empty input yields an empty
     * array.
     */
    public LedgerItem[] filterAccounts(LedgerItem[] contents) {
        ArrayList archive = new ArrayList();
        for (LedgerItem content : contents) {
            if (content instanceof CategoryEntry) {
                archive.add(content);
            }
        }
        return (LedgerItem[])archive.toArray(new LedgerItem[archive.size()]);
    }

    public AccountListModel(DateKey date) {
        this.date = date;
        // Both arrays start as the shared empty array, so counts and lookups work before any
        // provider is set.
        visibleAccounts = LedgerItem.EMPTY;
        hiddenAccounts = LedgerItem.EMPTY;

        sorter = new Comparator() {
            public int compare(Object a, Object b) {
                LedgerItem slot1 = (LedgerItem)a;
                LedgerItem slot2 = (LedgerItem)b;
                return slot1.getCategory().compareTo(slot2.getCategory());
            }
        };
        nameOrder = new Comparator() {
            public int compare(Object a, Object b) {
                return a.toString().compareToIgnoreCase(b.toString());
            }
        };
        DateKey d = CheckConstants.today;
    }

    public ItemProvider source;
    public LedgerItem[] visibleAccounts;
    public LedgerItem[] hiddenAccounts;
    public Comparator sorter;
    public Comparator nameOrder;
    public DateKey date;
}
