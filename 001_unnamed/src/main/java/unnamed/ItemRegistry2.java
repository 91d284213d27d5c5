package unnamed;

/**
 * An account's records in the store: isIncluded adds a record, isExcluded removes it, and
 * addItem moves it between its month and the pending records after a change.
 */
public interface ItemRegistry2 {

    Record[] findBetween(DateKey start, DateKey end);

    Record[] getAll();

    boolean isIncluded(Record record);

    boolean isExcluded(Record record);

    boolean addItem(Record record);
}
