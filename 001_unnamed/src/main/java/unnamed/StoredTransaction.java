package unnamed;

/**
    Standardized transaction representation.
*/		

public class StoredTransaction extends RecordField {
    /**
        Initializes a new transaction instance with a newly allocated id.
    */		
	public StoredTransaction(final String name, final String description, final Amount amount, final boolean noFollowPeriod, final PeriodCursor parent) {
		// Takes a fresh id from the application and passes no registry. The category is created
		// only after the superclass constructor has run, from the inherited order.
		super(Application.getInstance().nextCategoryId(), name, description, amount, noFollowPeriod, null, parent);
        entryStore= Application.getInstance().createItem(order);
	}
    
    /**
        Initializes a new transaction instance.
    */		
	public StoredTransaction(final int id, final String name, final String description, final Amount amount, final boolean noFollowPeriod, final ItemRegistry2 registry, final PeriodCursor parent) {
		// Keeps the given id and registry; no id is allocated and no category is created here.
		super(id, name, description, amount, noFollowPeriod, registry, parent);
	}
}
