package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * An ArrayList kept sorted by the comparator, or by natural order when none is set. Every lookup
 * is a binary search and relies on that order. Without a comparator, elements must be Comparable.
 */
public class DateRangeLayout extends ArrayList {

  private Comparator comparator;
  private boolean allowDuplicates, useComparator;
  private Object lastReplaced;
  private int lastIndex;

  public void setAllowDuplicates(boolean newState) {
    allowDuplicates = newState;
  }

  public boolean getAllowDuplicates() {
    return allowDuplicates;
  }

  // The index is ignored; elements always go to their sorted position.
  public void add(int index, Object o) {
    add(o);
  }

  public boolean add(Object o) {
    // Null is refused with a message and a false return, not an exception.
    if (o == null) {
      System.err.println("SortedArrayList: Cannot add null object");
      return false;
    }
    if (useComparator) {
      lastIndex = Collections.binarySearch(this, o, comparator);
    }
    else {
      lastIndex = Collections.binarySearch(this, o);
    }
    // When an equal element is found and duplicates are off, it is replaced and kept in
    // lastReplaced. With duplicates on, the new one is inserted beside it.
    if (lastIndex>=0) {
      if (! allowDuplicates) {
        lastReplaced = super.set(lastIndex, o);
      }
      else {
        super.add(lastIndex, o);
      }
    }
    else {
      // Decodes binarySearch's -(insertion point)-1. For example, -3 gives index 2.
      lastIndex = (-lastIndex) - 1;
      super.add(lastIndex, o);
      lastReplaced = null;
    }
    return true;
  }

  public boolean addAll(Collection c) {
    ensureCapacity(size() + c.size());
    Iterator it = c.iterator();
    Object tempObj;
    while (it.hasNext()) {
      tempObj = it.next();
      this.add(tempObj);
    }
    // True whenever c is non-empty, even if every element only replaced an existing one.
    return !(c.isEmpty());
  }

  /**
   * Removes the element the search finds, which may be an equal but different object. Among
   * duplicates, which one is found is not specified.
   */
  public boolean remove(Object o) {
    int result;
    if (useComparator) {
      result = Collections.binarySearch(this, o, comparator);
    }
    else  {
      result = Collections.binarySearch(this, o);
    }
    if (result >= 0) {
        super.remove(result);
        return true;
    }
    else {
        return false;
    }
  }

  /**
  * Does this list contain the given object?
  *
  * @param        o
  Object to look for
  * @return              True if the list contains the Object passed in,
  otherwise false
  * @see          java.util.Collections#binarySearch(List, Object)
  * @see          java.util.Collections#binarySearch(List, Object, Comparator)
  */
  public boolean contains(Object o) {
    int result;
    if (useComparator) {
      result = Collections.binarySearch(this, o, comparator);
    }
    else {
      result = Collections.binarySearch(this, o);
    }
    boolean resultBool = false;
    if (result>=0) resultBool = true;
    return resultBool;
  }

  /**
   * The index only picks what to remove; o then goes to its sorted position, which may be a
   * different index.
   */
  public Object set(int index, Object o) {
    Object removed = get(index);
    remove(removed);
    add(o);
    return removed;
  }

  public Object getLastReplaced() {
    return lastReplaced;
  }

  /**
   * Existing elements are not re-sorted; call sortElements after changing the comparator on a
   * non-empty list.
   */
  public void setComparator(Comparator c) {
    this.comparator = c;
    useComparator = (this.comparator != null ? true : false);
  }

  public void sortElements() {
    if (useComparator) {
      Collections.sort(this, comparator);
    }
    else {
      Collections.sort(this);
    }
  }

  public Comparator getComparator() {
    return this.comparator;
  }

  public int getLastIndex() {
    return lastIndex;
  }

  private final void init() {
    allowDuplicates = false;
    lastIndex = -1;
    useComparator = false;
  }

  /**
  * Creates an empty sorted list.
  */
  public DateRangeLayout() {
    super();
    this.init();
  }

  /**
  * Creates a sorted list holding the given elements.
  *
  * @param        c
  Collection to initialize contents from
  * @see          #sortElements()
  * @see          #setComparator(Comparator)
  */
  public DateRangeLayout(Collection c) {
    super();
    this.init();
    // No comparator is set yet, so the initial elements are ordered by natural order.
    addAll(c);
  }

  /**
  * Creates an empty sorted list with the given initial capacity.
  *
  * @param        initialCapacity
  The maximum number of elements held
  in this List without resizing the
  internal array
  * @see          #sortElements()
  * @see          #setComparator(Comparator)
  */
  public DateRangeLayout(int initialCapacity) {
    super(initialCapacity);
    this.init();
  }

}
