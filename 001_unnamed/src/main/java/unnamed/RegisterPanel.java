/*
 * Shows one account's transactions in a table filtered by a search options panel, with Void and
 * Delete buttons that act on the selected row. setAccount and observer events from the account,
 * the search options or the table rebuild the table from searchOptions.getTransactions(). Void is
 * enabled only when a selected check has not been voided.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RegisterPanel
	extends JPanel
	implements Observer, ActionListener, ListSelectionListener {
	private SearchOptionsPanel searchOptions;
	private EntryTable entryTable;
	private Institution currentAccount;
	private JButton voidButton;
	private JButton deleteButton;

	public RegisterPanel() {
		setLayout(new BorderLayout());
		JPanel panel = SwingUtils.createHorizontalPanel(null);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		searchOptions = new SearchOptionsPanel();
		searchOptions.addObserver(this);
		panel.add(searchOptions);
		panel.add(Box.createHorizontalStrut(12));

		// Edit buttons
		panel.add(Box.createHorizontalGlue());
		voidButton = new JButton("Void");
		deleteButton = new JButton("Delete", SwingUtils.getRemoveIcon());
		JPanel buttons = SwingUtils.createHorizontalPanel(null);
		SwingUtils.addButtons(
			buttons,
			new JButton[] { voidButton, deleteButton },
			6,
			this,
			true);
		panel.add(buttons);

		add(panel, BorderLayout.NORTH);

		entryTable =
			new EntryTable(
				Transaction.NO_TRANSACTIONS,
				DefaultColumns.COLUMNS);
		entryTable.addObserver(this);
		entryTable.getTable().getSelectionModel().addListSelectionListener(
			this);
		add(entryTable, BorderLayout.CENTER);
	}

	public void setAccount(Institution account) {
		// Compares with the field before it is overwritten below, so observer registration moves
		// only when the account changes; account must be non-null here.
		if (currentAccount != account) {
			if (currentAccount != null) {
				currentAccount.removeObserver(this);
			}
			account.addObserver(this);
		}
		searchOptions.setSource(account);
		// The search options receive the account first, so getTransactions reflects the new
		// account.
		entryTable.setEntries(searchOptions.getTransactions());
		this.currentAccount = account;
		updateVoidButton();
	}

	public void update(Observable s, Object o) {
		if (s instanceof ObservableValue) {
			// When the notifying value is the current account, the search options are reset to it
			// before the table is rebuilt below.
			if (((ObservableValue) s).getValue() == currentAccount && currentAccount != null) {
				searchOptions.setSource(currentAccount);
			} else if (o instanceof EventType) {
				EventType p = (EventType) o;
				// TRANSACTION_UPDATED hands the payload to the account and returns early, so the
				// table is not refilled for this event.
				if (p.getIndex() == EventType.TRANSACTION_UPDATED) {
					currentAccount.isVisible(
						(Transaction) p.getPayload());
					return;
				}
			}
		}
		entryTable.setEntries(searchOptions.getTransactions());
		updateVoidButton();
	}

	public void valueChanged(ListSelectionEvent event) {
		updateVoidButton();
	}

	private final void updateVoidButton() {
		Transaction selectedItem = entryTable.getSelectedEntry();
		boolean enabled = false;
		// With no row selected, Void stays disabled; a check with flags 4 gives 4 & 2 == 0 and
		// enables it, while flags 6 disables it.
		if (selectedItem != null) {
			int transactionFlag = selectedItem.getFlags();
			// bit 2 is set once the transaction has been voided
			enabled = (selectedItem.getType() == TransactionType2.CHECK && (transactionFlag & 2) != 2);
		}
		voidButton.setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		StatementPresenter item =
			(StatementPresenter) entryTable.getSelectedEntry();
		if (source == deleteButton) {
			currentAccount.isSelectable(item);
		} else if (source == voidButton) {
			// Subtracts the amount for the year and month of the transaction's date from two
			// cells: the entry found for the item and the item's own category.
			Amount totalAmount = item.getAmount();
			CategoryEntry entry = EntryLookup.findEntry(item);
			DateKey date = item.getDate();
			int year = date.getYear();
			int month = date.getMonth();
			EntryLookup.removeFromCell(
				(TransactionRegister) entry,
				year,
				month,
				totalAmount);
			EntryLookup.removeFromCell(
				(TransactionRegister) item.getCategory(),
				year,
				month,
				totalAmount);
			// Adds values 4 and 2, e.g. flags 0 become 6, so the check in updateVoidButton rejects
			// this transaction afterwards.
			item.setFlags(item.getFlags() | 4 | 2);
			currentAccount.isVisible(item);
		}
	}
}
