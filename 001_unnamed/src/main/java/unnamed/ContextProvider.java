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
	public AccountList getAccountList();
	public ItemProvider getItemProvider();
	public EntryContainer getEntryContainer();
	public AccountStore getAccountStore();
	public ItemCollection getValidator();
	public TransactionListener getContext();
}
