/*
 * Turns a mode constant into a comparator and wraps it with null handling and an optional order
 * flip. Four modes build a MultiComparator of a primary comparator plus a ColumnComparator
 * tie-breaker. For those modes, direction calls go to one key of the composite rather than to this
 * object's own descending flag. Any mode without its own case, such as RANGE_PAIR, falls to a
 * ColumnComparator built with the mode number.
 */
package unnamed;

import java.util.Comparator;

public class SortOrder implements SortableComparator {
  public static final int NATURAL = 0;
  public static final int FIELD_ASC = 1;
  public static final int FIELD_RESERVED = 2;
  public static final int NUMERIC_DESC = 3;
  public static final int NUMERIC_ASC = 4;
  public static final int TEXT_CASE = 5;
  public static final int LOCALE_ASC = 6;
  public static final int DEFAULT_ORDER = 7;
  public static final int NUMERIC_THEN_INDEX_DESC = 8;
  public static final int NUMERIC_THEN_INDEX = 9;
  public static final int FIELD_THEN_INDEX = 10;
  public static final int RANGE_PAIR = 11;
  public static final int RANGE_PAIR_ALT = 12;
  public static final int LOCALE_ASC_ALT = 13;
  public static final int LOCALE_DESC = 14;
  public static final int TYPE_ORDER = 15;
  private Comparator comparator;
  private boolean descending;
  private int mode;
  /**
   * Set only by the four composite modes and null otherwise, so the direction methods touch it
   * only for those modes.
   */
  private MultiComparator compositeComparator;

  private final void setMode (int pMode, boolean pDescending) {
    mode = pMode;
    descending = pDescending;
    switch (pMode) {
      case NATURAL: {
        comparator = new ColumnComparator (pMode);
        break;
      }
      case FIELD_ASC: {
        comparator = new TransactionComparator2 (false);
        break;
      }
      case FIELD_RESERVED: {
        comparator = new ColumnComparator (pMode);
        break;
      }
      case NUMERIC_DESC: {
        comparator = new NumericComparator (true);
        break;
      }
      case NUMERIC_ASC: {
        comparator = new NumericComparator (false);
        break;
      }
      case TEXT_CASE: {
        comparator = new TextComparator ();
        break;
      }
      case LOCALE_ASC: {
        comparator = new ItemComparator (false);
        break;
      }
      case DEFAULT_ORDER: {
        comparator = new TransactionComparator ();
        break;
      }
      case NUMERIC_THEN_INDEX_DESC: {
        // Sorts by NumericComparator first and breaks ties with ColumnComparator(0).
        compositeComparator = new MultiComparator
          (new NumericComparator (true), new ColumnComparator (0));
        comparator = compositeComparator;
        break;
      }
      case NUMERIC_THEN_INDEX: {
        compositeComparator = new MultiComparator
          (new NumericComparator (false), new ColumnComparator (0));
        comparator = compositeComparator;
        break;
      }
      case FIELD_THEN_INDEX: {
        compositeComparator = new MultiComparator
          (new TransactionComparator2 (true), new ColumnComparator (0));
        comparator = compositeComparator;
        break;
      }
      case RANGE_PAIR_ALT: {
        compositeComparator = new MultiComparator
          (new ColumnComparator (2), new ColumnComparator (11));
        comparator = compositeComparator;
        break;
      }
      case LOCALE_ASC_ALT: {
        comparator = new ItemComparator (false);
        break;
      }
      case LOCALE_DESC: {
        comparator = new ItemComparator (true);
        break;
      }
      case TYPE_ORDER: {
        comparator = new ActivityNameComparator ();
        break;
      }
      default: {
        comparator = new ColumnComparator (pMode);
      }
    }
  }

  /**
   * Nulls are checked before the flip, so they sort after every non-null value in both directions.
   * For example, (null, x) gives 1 and (x, null) gives -1.
   */
  public int compare (Object o1, Object o2) {
    if (o1 == null) {
      return (o2 == null) ? 0 : 1;
    }
    if (o2 == null) {
      return -1;
    }
    int c = comparator.compare (o1, o2);
    return !descending ? c : -c;
  }

  /**
   * Equality rests on the wrapped comparator and the descending flag; the mode is not compared.
   */
  public boolean equals (Object pOther) {
    if (pOther instanceof SortableComparator) {
      SortOrder other = (SortOrder) pOther;
      return other.comparator.equals(comparator) && (other.descending == descending);
    }
    return false;
  }

  /**
   * Flips the direction where it is stored. That is key 0 of the composite for the
   * numeric-then-index modes and RANGE_PAIR_ALT, and key 1 for FIELD_THEN_INDEX. Otherwise it is
   * this object's own flag, which compare applies.
   */
  public void reset () {
    if (mode == NUMERIC_THEN_INDEX_DESC || mode == NUMERIC_THEN_INDEX || mode == RANGE_PAIR_ALT) {
      compositeComparator.toggleDescending (0);
    }
    else if (mode == FIELD_THEN_INDEX) {
      compositeComparator.toggleDescending (1);
    }
    else {
      descending = !descending;
    }
  }

  /**
   * Passes the argument unchanged to the same place that reset flips.
   */
  public void setAscending (boolean pAscending) {
    if (mode == NUMERIC_THEN_INDEX_DESC || mode == NUMERIC_THEN_INDEX || mode == RANGE_PAIR_ALT) {
      compositeComparator.setDescending (0, pAscending);
    }
    else if (mode == FIELD_THEN_INDEX) {
      compositeComparator.setDescending (1, pAscending);
    }
    else {
      descending = pAscending;
    }
  }

  /**
   * Reads the flag back from that same place.
   */
  public boolean isAscending () {
    if (mode == NUMERIC_THEN_INDEX_DESC || mode == NUMERIC_THEN_INDEX || mode == RANGE_PAIR_ALT) {
      return compositeComparator.isDescending (0);
    }
    if (mode == FIELD_THEN_INDEX) {
      return compositeComparator.isDescending (1);
    }
    return descending;
  }

  public SortOrder (int pMode) {
    setMode (pMode, false);
  }

  public SortOrder (int pMode, boolean pDescending) {
    setMode (pMode, pDescending);
  }
}
