package unnamed;

public class InactiveAccountNode extends AbstractNamedItem {
	public Account account;

	/**
	 * Hides the account and removes it from the budget's settings.
	 */
	public void refresh() {
		account.setHidden(true);
		Application.getInstance().getBudget().getAccountList().removeAccount(account);
	}

	public Account getAccount() {
		return account;
	}

	public InactiveAccountNode(Account account) {
		this.account = account;
		// Stamped with today's date when the node is created.
		this.key = CheckConstants.today;
		this.name = "Inactive Account: " + account.getTitle();
	}
}
