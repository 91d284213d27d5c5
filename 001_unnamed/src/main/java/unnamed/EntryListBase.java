package unnamed;

/**
 * Superclass for transaction listings of one or more datasets.
 * It stores the listing of transactions along with the balance[s].
 *
 * This class is NOT thread safe.  Do not allow access to this
 * class from multiple threads.
 *
 **/
public abstract class EntryListBase extends ObservableEntry implements Institution {

	public ItemRegistry2 entryStore;

	/** The account's balance (ObservableEntry's): the opening amount plus the cleared transactions. **/
	public Amount getClearedBalance() {
		return clearedBalance;
	}

	// region: retrieval methods.

	/**
	 * {@inheritDoc}
	 **/
	public Transaction[] getItemsInRange(DateKey start, DateKey end) {
		Record[] items = entryStore.findBetween(start, end);
		return toEntryArray(items);
	}

	/**
	 * {@inheritDoc}
	 **/
	public Transaction[] getAllItems() {
		Record[] items = entryStore.getAll();
		return toEntryArray(items);
	}

	/** Converts the specified list of items to an array of entries. **/
	private final Transaction[] toEntryArray(Record[] items) {
		// An empty result returns the shared NO_TRANSACTIONS array instead of a new one.
		if (items.length == 0) {
			return Transaction.NO_TRANSACTIONS;
		}

		Transaction[] transactions = new Transaction[items.length];
		// Every record must also be a Transaction, or arraycopy throws ArrayStoreException.
		System.arraycopy(items, 0, transactions, 0, transactions.length);
		return transactions;
	}
	// endregion: retrieval methods.

	// region: update methods.
	/**
	 * {@inheritDoc}
	 **/
	public boolean isRemovable(Transaction item) {
		// Proceeds only if the store reports the item as included. It then adds the item to the
		// budget and, if flag 2 is set and void flag 4 is not, to the cleared balance. A cleared
		// 30.00 expense lowers it by 30.00.
		if (!entryStore.isIncluded(item)) {
			return false;
		}

		applyToBalance(item, true);

		if ((item.getFlags() & 6) == 2) {
			Amount amount = item.getAmount();
			if (item.getType().isExpense()) {
				clearedBalance = clearedBalance.subtract2(amount);
			}
			else {
				clearedBalance = clearedBalance.add2(amount);
			}
		}

		// observers are notified last.
		observers.notifyTypeWithValue(EventType.ITEM_ADDED, item);
		return true;
	}

	/**
	 * {@inheritDoc}
	 **/
	public boolean isSelectable(Transaction item) {
		// Mirror of isRemovable: requires the item to be excluded, removes it from the budget, and
		// reverses its cleared-balance effect.
		if (!entryStore.isExcluded(item)) {
			return false;
		}

		applyToBalance(item, false);

		if ((item.getFlags() & 6) == 2) {
			Amount amount = item.getAmount();
			if (item.getType().isExpense()) {
				clearedBalance = clearedBalance.add2(amount);
			}
			else {
				clearedBalance = clearedBalance.subtract2(amount);
			}
		}

		// observers are notified last.
		observers.notifyTypeWithValue(EventType.ITEM_REMOVED, item);
		return true;
	}

	/**
	 * {@inheritDoc}
	 **/
	public boolean isVisible(Transaction item) {
		boolean b = entryStore.addItem(item);

		// update the current balance, if this is the case.
		if (b && (item.getFlags() & 4) != 4) {
			Amount amount = item.getAmount();
			if (item.getType().isExpense()) {
				amount = amount.negate();
			}

			if ((item.getFlags() & 2) == 2)
				clearedBalance = clearedBalance.add2(amount);
			else {
				clearedBalance = clearedBalance.subtract2(amount);
			}
		}

		// observers are notified last.
		observers.notifyTypeWithValue(EventType.ITEM_CHANGED, item);
		return b;
	}

	/** Applies the specified transaction to the budget, or removes it from the budget. **/
	public void applyToBalance(Transaction item, boolean addition) {
		// look up the cell to use.
		DateKey date = item.getDate();
		int day = date.getYear();
		int month = date.getMonth();
		Amount amount = item.getAmount();

		TransactionRegister category = (TransactionRegister) item.getCategory();
		// An uncategorized item gets a default account written onto it, so it must be a
		// StatementPresenter.
		if (category == null) {
			// if no category exists, set a default for ease of classification.
			Account nominalAccount;
			if (item.getType().isExpense()) {
				nominalAccount = Account.getInstance("Miscellaneous", TransactionType.EXPENSE);
			}
			else {
				nominalAccount = Account.getInstance("Other", TransactionType.INCOME);
			}

			((StatementPresenter) item).setCategory(nominalAccount);
			category = (TransactionRegister) nominalAccount;
		}

		// add the amount to, or remove it from, the category's cell.
		if (addition) {
			EntryLookup.addToCell(category, day, month, amount);
		}
		else {
			EntryLookup.removeFromCell(category, day, month, amount);
		}

		TransactionRegister element = (TransactionRegister) EntryLookup.findEntry(item);
		// A removal with no existing entry changes nothing further. An addition creates a monthly
		// template holding this amount, with a count of 1, for the item's day and month.
		if (element == null) {
			// if no entry exists, create a monthly story in the current budget.
			if (addition) {
				TokenSpan story = new TokenSpan(item);
				ListItem template = new ListItem(Frequency.monthly, story, CheckConstants.today, false, new AttributeGrid());

				template.setAmount(day, month, amount);
				template.setCount(day, month, 1);

				// remove and add the story again to update it in the budget.
				ItemProvider frequencyList = Application.getInstance().getBudget().getItemProvider();
				// Removed then re-added so the budget picks up the updated template.
				frequencyList.removeItem(template);
				frequencyList.addItem(template);
			}
		}
		else {
			// update the cell of the existing entry.
			if (addition) {
				EntryLookup.addToCell(element, day, month, amount);
			}
			else if (element != null) {
				EntryLookup.removeFromCell(element, day, month, amount);
			}
		}
	}
	// endregion: update methods.

	// region: constructors.
	/**
	 * Creates a new transaction list backed by the specified store.
	 * @param entryList		the store holding the entries
	 **/
	public EntryListBase(int interval, String name, String description, Amount creditItem, boolean blocked, ItemRegistry2 entryList, PeriodCursor dateList) {
		super(interval, name, description, creditItem, blocked, dateList);
		this.entryStore = entryList;
	}
	// endregion: constructors.
}
