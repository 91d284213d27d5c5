package unnamed;

/**
 * A banking institution.
 */
public interface Institution extends ItemSource2, Budget
{
	/**
	 * Shared zero-length array, so callers need not allocate one.
	 */
	static final Institution[] NONE = new Institution[0];

	static final String UPDATING_SUFFIX = " - updating. . .";

	/**
	 * @return the opening amount plus the cleared transactions
	 */
	Amount getClearedBalance();
}
