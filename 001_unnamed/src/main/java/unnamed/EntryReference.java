package unnamed;

/**
	Wrapper object for a TransactionCache instance.
*/

public final class EntryReference {
	/**
	 * Fixed at construction; the wrapped cache may be null.
	 */
	public final TransactionCache reference;
	
	public EntryReference(final TransactionCache reference) {
		this.reference = reference;
	}
}
