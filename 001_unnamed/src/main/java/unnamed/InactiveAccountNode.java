package unnamed;

public class InactiveAccountNode extends AbstractNamedItem {
	public Institution account;

	/**
	 * Makes the account active again and tells the account
	 * list's observers; Expunge in UndoDialog is what removes it.
	 */
	public void refresh() {
		account.setActive(true);
		Application.getInstance().getBudget().getAccountList().replaceAccount(account);
	}

	public Institution getAccount() {
		return account;
	}

	public InactiveAccountNode(Institution account) {
		this.account = account;
		// Stamped with today's date when the node is created.
		this.key = CheckConstants.today;
		this.name = "Inactive Account: " + account.getName();
	}
}
