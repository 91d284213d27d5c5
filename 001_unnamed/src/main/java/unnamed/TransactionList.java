package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

/**
 * Keeps the full item list and the sorted visible list, and tells observers about moves between
 * them.
 */
public class TransactionList implements ItemProvider, AccountLookup {

  private static final LedgerItem[] EMPTY = new LedgerItem[0];

  private DateRangeLayout items;
  private List sortedItems;
  private ObservableValue notifier;
  private ListItem searchItem;
  private TokenSpan searchKey;

  public void addObserver(Observer view) {
    notifier.addObserver(view);
  }

  public void removeObserver(Observer view) {
    notifier.deleteObserver(view);
  }

  /**
   * Moves an item back from the visible list into the full list. binarySearch needs both lists
   * kept in sorted order.
   */
  public void removeItem(LedgerItem item) {
    List from = sortedItems;
    int index = Collections.binarySearch(sortedItems, item);
    if (index < 0)
      index = Collections.binarySearch(from = items, item);

    if (index >= 0) {
      LedgerItem visibleItem = (LedgerItem) from.remove(index);

      // A different instance that compares equal is filed in place of the copy already filed,
      // in either list, and keeps that copy's month totals and counts.
      if (visibleItem != item) {
        // getRecords first reads a copy kept as text in the data file.
        ((TransactionRegister) visibleItem).getRecords();
        ((AbstractBudgetItem) item).delegate = ((AbstractBudgetItem) visibleItem).delegate;
      }
    }

    // Adding may evict another item. That item is reported as CHANGED unless it is the one just
    // added.
    items.add(item);
    Object purged = items.getLastReplaced();

    if (purged != null
        && purged != item)
      notifier.notifyTypeWithValue(EventType.CHANGED, purged);

    notifier.notifyTypeWithValue(EventType.INSERTED, item);
  }

  /**
   * The item always leaves the full list, but it joins the visible list only when it has records.
   */
  public void addItem(LedgerItem item) {
    items.remove(item);

    if (!((TransactionRegister) item).getRecords().isEmpty())
      sortedItems.add(item);

    notifier.notifyTypeWithValue(EventType.CHANGED, item);
  }

  public LedgerItem[] getItems() {
    return (LedgerItem[]) items.toArray(EMPTY);
  }

  public LedgerItem[] getItemsFor(DateKey date) {
    ArrayList result = new ArrayList();

    for (Iterator i = items.iterator(); i.hasNext();) {
      LedgerItem item = (LedgerItem) i.next();

      // Only selected items whose category is on or before the date.
      if (item.isSelected() && item.getCategory().compareTo(date) <= 0)
        result.add(item);
    }

    return (LedgerItem[]) result.toArray(EMPTY);
  }

  public LedgerItem[] getVisibleItems() {
    return (LedgerItem[]) sortedItems.toArray(LedgerItem.EMPTY);
  }

  /**
   * Reuses one probe item and changes only its token, so no object is allocated per lookup.
   */
  public CategoryEntry findByKey(Transaction key) {
    searchKey.setToken(key);
    searchItem.setCategory(searchKey);

    // The result is valid only if items is sorted consistently with ListItem's ordering.
    int index = Collections.binarySearch(items, searchItem);

    if (index < 0)
      return null;

    return (CategoryEntry) items.get(index);
  }

  public CategoryEntry findSortedByKey(Transaction key) {
    searchKey.setToken(key);
    searchItem.setCategory(searchKey);

    int index = Collections.binarySearch(sortedItems, searchItem);

    if (index < 0)
      return null;

    return (CategoryEntry) sortedItems.get(index);
  }

  private final void initNotifier() {
    notifier = new ObservableValue(this);
  }

  public TransactionList(List items, List visibleItems) {
    initNotifier();

    // A DateRangeLayout argument is used directly, not copied; other lists are copied.
    if (items instanceof DateRangeLayout)
      this.items = (DateRangeLayout) items;
    else {
      this.items = new DateRangeLayout();
      this.items.addAll(items);
    }

    if (visibleItems instanceof DateRangeLayout)
      sortedItems = visibleItems;
    else {
      sortedItems = new DateRangeLayout(visibleItems.size());
      sortedItems.addAll(visibleItems);
    }

    // Probe built once; the find methods only change its token.
    searchKey = new TokenSpan(SpecialAccount.createMiscellaneous(), -1, -1);
    searchItem = new ListItem(Frequency.monthly, searchKey, CheckConstants.today, false, new AttributeGrid());
  }

}
