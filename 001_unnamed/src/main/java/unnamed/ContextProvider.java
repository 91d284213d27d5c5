package unnamed;

/**
 * An interface that contains methods for accessing objects that
 * are commonly used by listeners.
 */
public interface ContextProvider {
	/**
	 * The return types, not the method names, tell what each accessor supplies.
	 */
	public PropertyIds getLayoutModel();
	public AccountList getSettings();
	public ItemProvider getDataSource();
	public EntryContainer getFormatter();
	public AccountStore getRenderer();
	public ItemCollection getValidator();
	public TransactionListener getContext();
}
