package unnamed;

/**
 * The budget: the categories in use (selected) and the retired ones that still hold records, and
 * the budget's start date.
 */
public interface EntryContainer extends ObserverRegistry {

    LedgerEntry[] getSelectedEntries();

    LedgerEntry[] getEntries();

    void addEntry(LedgerEntry entry);

    void removeEntry(LedgerEntry entry);

    DateKey getInterval();

    void setInterval(DateKey start);
}
