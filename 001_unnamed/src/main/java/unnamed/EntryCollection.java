/*
 * Keeps two lists of ledger entries, the selected entries in a DateRangeLayout and the active
 * entries, and addEntry and removeEntry move entries between them. Each change is announced
 * through an ObservableValue to registered observers as ENTRY_ADDED or ENTRY_REMOVED, carrying the
 * entry concerned. addDefaultCategories fills any container with a fixed set of expense and income
 * accounts by calling that container's addEntry.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Observer;

/**
	Container of LedgerEntry instances.
	
	@see
		LedgerEntry
*/		

public class EntryCollection implements EntryContainer {
	private static final LedgerEntry[] NO_ENTRIES= new LedgerEntry[0];
	
    private DateRangeLayout entries;
    
    private DateKey startDate;
    
	private ObservableValue notifier;

    private List activeEntries;
	
	
	public void addObserver(final Observer observer) {
		notifier.addObserver(observer);
	}

	public void removeObserver(final Observer observer) {
		notifier.deleteObserver(observer);
	}
	
	public LedgerEntry[] getSelectedEntries() {
		return (LedgerEntry[])entries.toArray(NO_ENTRIES);
	}
    
    public DateKey getInterval() {
        return startDate;
    }
    
    public void setInterval(final DateKey start) {
        this.startDate = start;
    }
    
    /**
    	Adds an entry to the selected entries.
    	A matching entry among the active entries is taken out and used instead, receiving the given entry's current value.
    */
	public void addEntry(LedgerEntry entry) {
        // binarySearch requires activeEntries to be sorted in the entries' natural order; a
        // negative result means no match, and the given entry is then added as it is.
        final int index = Collections.binarySearch(activeEntries, entry);
        if (index >= 0) {
            final LedgerEntry oldEntry = (LedgerEntry)activeEntries.remove(index);
            
            // When the match is a different object, the given entry's value for the current year
            // and month is added into the matching entry's cell, so that value is kept when the
            // matching entry takes its place.
            if (oldEntry != entry) {
            	final TransactionRegister source = (TransactionRegister)entry;
                final int day = CheckConstants.today.getYear();
                final int month = CheckConstants.today.getMonth();
                final Amount value= source.getValue(day, month);
                EntryLookup.addToCell((TransactionRegister)oldEntry, day, month, value);
            }
            
            entry = oldEntry;
        }
        
		entries.add(entry);
		// If adding displaced an earlier entry, observers hear of that removal before they hear of
		// the addition.
		final Object expense = entries.getLastReplaced();
		
		if (expense != null)
			notifier.notifyTypeWithValue(EventType.ENTRY_REMOVED, expense);
		notifier.notifyTypeWithValue(EventType.ENTRY_ADDED, entry);
	}
    
    /**
    	Removes the specified entry from the selected entries; an entry that still has records goes back to the active entries.
    */
	public void removeEntry(final LedgerEntry entry) {
		entries.remove(entry);
        // An entry with no records is dropped entirely instead of going back to the active
        // entries.
        if (!((TransactionRegister)entry).getRecords().isEmpty())
            activeEntries.add(entry);
        
		notifier.notifyTypeWithValue(EventType.ENTRY_REMOVED, entry);
	}
	
	public LedgerEntry[] getEntries() {
		return (LedgerEntry[])activeEntries.toArray(NO_ENTRIES);
	}
	
    
    /**
    	Adds the default budget categories to the specified container.
    */
    public static void addDefaultCategories(final EntryContainer container) {
        // Eleven expense names and six income names; Miscellaneous appears in both lists, once for
        // each transaction type, and every entry goes through container.addEntry so the
        // container's observers are notified.
        final String[] expenses = {"Automobile", "Insurance", "Cable", "Housing", "Telephone", "Clothing", "Home Improvement", "Miscellaneous", "Medical", "Dental", "Utilities"};
        LedgerEntry entry;
        for (final String expense : expenses) {
            entry= Account.getInstance(expense, TransactionType.EXPENSE);
            container.addEntry(entry);
        }
        
        final String[] incomes= {"Salary", "Investment", "Pension", "Interest", "Miscellaneous", "Other"};
        for (final String income : incomes) {
            entry= Account.getInstance(income, TransactionType.INCOME);
            container.addEntry(entry);
        }
    }
	
	private final void createNotifier() {
		notifier = new ObservableValue(this);
	}

		
	public EntryCollection(final List entries) {
		createNotifier();

		this.entries= new DateRangeLayout();
        this.startDate = CheckConstants.today;
        // A DateRangeLayout is used directly and stays shared with the caller; any other list is
        // copied into a new DateRangeLayout sized to it, so later changes to the caller's list do
        // not reach this collection.
        if (entries instanceof DateRangeLayout)
            activeEntries = entries;
        else {
            final int size = entries.size();
            activeEntries = new DateRangeLayout(size);
            activeEntries.addAll(entries);
        }
	}
}
