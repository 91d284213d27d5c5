package unnamed;

/**
 * A simple class that holds a StoredValue object.
 * 
 */
public final class ValueHolder {
	/**
	 * The reference is fixed at construction; the StoredValue itself is stored as given, not
	 * copied.
	 */
	public final StoredValue value;
	
	public ValueHolder(StoredValue value) {
		this.value = value;
	}
}
