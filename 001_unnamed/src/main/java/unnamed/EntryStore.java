package unnamed;

/**
 * Keeps each account's records in per-month stores plus a pending store. insertEntry adds a
 * record, updateEntry removes it, and deleteEntry moves it between its month store and the
 * pending store; each returns whether the store changed.
 */
public interface EntryStore {

    Record[] getEntriesInRange(Integer account, int year, int month);

    /** @return the account's pending records */
    Record[] getEntries(Integer account);

    boolean insertEntry(Integer account, Record record);

    boolean updateEntry(Integer account, Record record);

    boolean deleteEntry(Integer account, Record record);
}
