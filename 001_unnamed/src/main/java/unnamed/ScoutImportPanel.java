package unnamed;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View for viewing sets of transactions from an imported source.
 * The user can accept or delete transactions, resolve mismatches
 * and add a balance adjustment.
 *
 * @see         SettingsModel
 **/
public class ScoutImportPanel extends JPanel implements ActionListener, ListSelectionListener, ObserverRegistry, Observer {

	/**
	 * Observers registered on this panel through addObserver and removeObserver are kept on this
	 * model, not on the panel itself.
	 */
	private SettingsModel scoutSession;
	private TreeNode account;

	// the register being maintained.
	private Institution register;

	// the entries to be added to the register.
	private RowSource[] entries;

	// region: components.

	private EntryTable entryTable;
	private BalanceSummaryPanel2 balanceBar;
	private JPanel adjustmentPanel;
	private JButton addAdjustButton;
	private JLabel differenceLabel;
	private Amount onlineBalance;
	private RowSource adjustmentEntry;

	private JLabel statusLabel;
	private JPanel resultsPanel;
	private JButton acceptAllButton;
	private JButton deleteButton;

	// endregion: components.

	// region: messages.

	private static final String EMPTY_PROMPT_MESSAGE = "Click 'Scout' to begin downloading data from your bank.";
	private static final String ALL_DUPLICATES_MESSAGE = "All transactions found by Web Scout are already in your register.";
	private static final String ALL_ADDED_MESSAGE = "All transactions have been added to your register.";

	// endregion: messages.

	// region: table columns.

	private static final TableColumnSpec[] tableColumns = new TableColumnSpec[5];
	static {
		System.arraycopy(DefaultColumns.COLUMNS, 0, tableColumns, 0, 5);
		tableColumns[1] = ColumnSets.getSetA();
	}

	// endregion: table columns.

	private static final Comparator rowComparator = new SortOrder(3);

	/** Initializes the panel with the specified account. **/
	public void setAccount(TreeNode account) {
		this.account = account;

		if (account == null) {
			if (register != null) {
				register.removeObserver(this);
			}
			register = null;
			entries = new RowSource[0];
			resultsPanel.setVisible(false);
			statusLabel.setText(EMPTY_PROMPT_MESSAGE);
			statusLabel.setVisible(true);
			balanceBar.clear();
			entryTable.setEntries(Transaction.NO_TRANSACTIONS);
			return;
		}

		// Detach from the previous register before switching, so refreshing with the same account
		// does not leave this panel observing a register twice.
		if (register != null) {
			register.removeObserver(this);
		}

		ContextProvider budget = Application.getInstance().getBudget();
		// The register is looked up by the account's depth, and the cast requires the result to be
		// an Institution.
		register = (Institution) budget.getAccountList().getAccount(account.getDepth());
		register.addObserver(this);
		// Entries are rebuilt on every call, which is why setAccount(account) also serves as a
		// full refresh.
		entries = EntryFactory.getInstance().createEntries(account);


		Amount accountBalance = account.getAmount();
		balanceBar.update(register.getClearedBalance(), accountBalance, entries);

		// check the difference between the eventual balance and the actual balance.
		onlineBalance = balanceBar.getBalance();
		boolean showDifference = false;
		// The difference is shown only when a balance exists, is nonzero, and there is at least
		// one entry to add.
		if (onlineBalance != null && onlineBalance.compareTo(CheckConstants.nullValue) != 0 && entries.length > 0) {
			differenceLabel.setText(CurrencyFormats.parenFormat.format(onlineBalance));
			showDifference = true;
		}

		adjustmentPanel.setVisible(showDifference);

		// set entries in table.
		entryTable.setEntries(entries);

		boolean showTable = false;
		// With nothing to add, an account with no children gets the start prompt; one with
		// children gets the all-duplicates message.
		if (entries.length == 0) {
			if (account.getChildren().length == 0) {
				statusLabel.setText(EMPTY_PROMPT_MESSAGE);
			}
			else {
				statusLabel.setText(ALL_DUPLICATES_MESSAGE);
			}
		}
		else {
			showTable = true;
		}

		// The table and the status label are never visible together.
		resultsPanel.setVisible(showTable);
		statusLabel.setVisible(!showTable);
	}

	/** Returns a transaction to adjust the current balance to the correct balance. **/
	private final RowSource createBalanceAdjustment(Amount balance) {
		// create a balance adjustment transaction.

		// find a suitable date for the transaction.
		DateKey date = CheckConstants.today;
		if (entries.length > 0) {
			// This sorts the entries field in place, so the table's order can change when the
			// array is next set.
			Arrays.sort(entries, rowComparator);
			date = entries[0].getDate();
		}

		TransactionType2 stage = TransactionType2.CREDIT;
		Account owner = Account.getInstance("Other", TransactionType.INCOME);

		// if the balance is negative, make it positive and
		// record an expense instead of income.
		if (balance.compareTo(CheckConstants.nullValue) < 0) {
			stage = TransactionType2.DEBIT;
			balance = balance.negate();

			owner = Account.getInstance("Miscellaneous", TransactionType.EXPENSE);
		}

		DetailedTransaction t = new DetailedTransaction(stage, 2, null, "Balance Adjustment", "", owner, date, date, balance);

		// Marked NO_MATCH so that Accept All adds it to the register like any new entry.
		RowSource adjustment = new DelegatingField(MatchResult.NO_MATCH, t, null);
		return adjustment;
	}


	// region: event delegation.

	private final void removeDuplicateEntry(String name, Transaction dup) {

		// remove the related transaction from the register, if it's there.

		Transaction[] list = account.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (name.equals(list[i].getNumber())) {
				// check the register.
				DateKey date = list[i].getDate();

				Transaction[] queue = register.getItemsInRange(date, date);
				for (int k = 0; k < queue.length; k++) {
					Transaction t = queue[k];

					// Identity comparison, so the chosen match is never the one handed to the
					// register.
					if (t == dup) {
						continue;
					}

					if (name.equals(t.getNumber())) {
						register.isSelectable(t);
						return;
					}
				}

				// the duplicate wasn't there.
				return;
			}
		}
	}

	/** Listens for the table row selection. **/
	public void valueChanged(ListSelectionEvent e) {
		// Ignore intermediate events while the selection is still changing, so the dialog opens
		// once per selection.
		if (e.getValueIsAdjusting()) {
			return;
		}

		// if the user selects a row that has a mismatch, they get a pop-up to choose a transaction.
		RowSource entry = (RowSource) entryTable.getSelectedEntry();
		if (entry != null) {
			if (entry.getFormatter() == MatchResult.MISMATCHED) {
				// Captured before the dialog, because confirmMatch may replace the entry's match.
				String oldName = entry.getRow().getNumber();

				JTable table = entryTable.getTable();
				int selectedRow = table.getSelectedRow();

				// An even row is moved to the next odd row, so selecting row 4 places the dialog
				// under row 5.
				if (selectedRow % 2 == 0) {	
					selectedRow = selectedRow + 1;
				}

				Rectangle hr = table.getCellRect(selectedRow, 0, true);

				// The dialog is anchored at the bottom-left corner of that cell.
				boolean match = MismatchDialog.confirmMatch(table, hr.x, hr.y + hr.height, entry, account);
				if (match) {
					String name = entry.getRow().getNumber();
					if (!oldName.equals(name)) {
						// the user has chosen a different match; remove its other copy from the register.
						removeDuplicateEntry(name, entry.getRow());
					}

					setAccount(account);	// refresh the view.
				}

				return;
			}
		}
	}

	public void update(Observable o, Object arg) {

	}

	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == addAdjustButton) {

			// Uses the balance captured by the last setAccount call.
			adjustmentEntry = createBalanceAdjustment(onlineBalance);

			// The adjustment goes at index 0. The array is replaced, so the table must be given
			// the new one.
			RowSource[] test = new RowSource[entries.length + 1];
			test[0] = adjustmentEntry;
			System.arraycopy(entries, 0, test, 1, entries.length);
			entries = test;

			// need to make the table re-scan the data because the contents have changed.
			entryTable.setEntries(entries);

			// Hidden so only one adjustment can be added; deleting it shows the panel again.
			adjustmentPanel.setVisible(false);
		}

		// Every entry is flagged cleared. NO_MATCH entries are added to the register, and MATCHED
		// entries update their match. Other results only get the flag.
		if (source == acceptAllButton) {
			int len = entries.length;
			for (int i = 0; i < len; i++) {
				RowSource entry = entries[i];
				// set the cleared flag.
				entry.setFlags(entry.getFlags() | 2);

				// get the match result flag.
				MatchResult result = entry.getFormatter();

				if (result == MatchResult.NO_MATCH) {
					register.isRemovable(entry);
				}
				else if (result == MatchResult.MATCHED) {
					// get the transaction from the entry.
					Transaction t = entry.getRow();

					// record the appropriate information.
					TransactionUtil.fillRecord(entry, (StatementPresenter) t);

					register.isVisible(t);
				}
			}

			// everything has been added.
			statusLabel.setText(ALL_ADDED_MESSAGE);
			resultsPanel.setVisible(false);
			statusLabel.setVisible(true);

			ContextProvider budget = Application.getInstance().getBudget();
			// The register is saved once, after all entries are applied.
			budget.getAccountList().replaceAccount(register);
		}

		if (source == deleteButton) {
			Transaction e = entryTable.getSelectedEntry();
			if (e != null) {

				// delete from the table and data model.
				List items = new ArrayList(Arrays.asList(entries));
				items.remove(e);

				entries = (RowSource[]) items.toArray(new RowSource[items.size()]);
				entryTable.setEntries(entries);

				// was this the adjustment entry?  if so, need to re-display the adjustmentComponents.
				if (e == adjustmentEntry) {
					adjustmentPanel.setVisible(true);
				}
			}
		}
	}

	// endregion: event delegation.

	// region: event registry.

	public void addObserver(Observer observer) {
		scoutSession.addObserver(observer);
	}

	public void removeObserver(Observer observer) {
		scoutSession.deleteObserver(observer);
	}

	// endregion: event registry.

	// region: constructors.

	public ScoutImportPanel() {
		setLayout(new BorderLayout());

		scoutSession = new SettingsModel(this);

		// control panel: balance scoutBar and balance difference correction; the user prompt sits
		// above the results, so it shows while they are hidden.
		JPanel controlPanel = SwingUtils.createVerticalPanel(null);

		// empty note at the start.
		statusLabel = new JLabel(EMPTY_PROMPT_MESSAGE);
		add(statusLabel, BorderLayout.NORTH);
		controlPanel.add(Box.createVerticalStrut(6));

		balanceBar = new BalanceSummaryPanel2();
		balanceBar.setBorder(null);

		controlPanel.add(balanceBar);
		controlPanel.add(Box.createVerticalStrut(6));

		// add the adjustment components.
		adjustmentPanel = SwingUtils.createHorizontalPanel(null);
		adjustmentPanel.add(new JLabel("The online balance differs from the cleared balance by:"));
		adjustmentPanel.add(Box.createHorizontalStrut(6));
		differenceLabel = new JLabel();
		adjustmentPanel.add(differenceLabel);
		adjustmentPanel.add(Box.createHorizontalStrut(6));
		adjustmentPanel.add(Box.createHorizontalGlue());

		addAdjustButton = new JButton("Add Adjustment");
		addAdjustButton.addActionListener(this);

		adjustmentPanel.add(addAdjustButton);
		controlPanel.add(adjustmentPanel);
		controlPanel.add(Box.createVerticalStrut(6));

		// main panel: table and button panel.
		resultsPanel = new JPanel(new BorderLayout());
		resultsPanel.add(controlPanel, BorderLayout.NORTH);
		entryTable = new EntryTable(Transaction.NO_TRANSACTIONS, tableColumns);

		// Listens on the table's selection model, so valueChanged fires for row selection.
		entryTable.getTable().getSelectionModel().addListSelectionListener(this);
		resultsPanel.add(entryTable, BorderLayout.CENTER);

		deleteButton = new JButton("Delete", SwingUtils.getRemoveIcon());
		deleteButton.addActionListener(this);

		acceptAllButton = new JButton("Accept All");
		acceptAllButton.addActionListener(this);

		// main panel buttons (Delete, Accept All)
		JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		buttonPanel.add(Box.createHorizontalStrut(12));
		buttonPanel.add(Box.createHorizontalGlue());

		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(acceptAllButton);

		resultsPanel.add(buttonPanel, BorderLayout.SOUTH);
		add(resultsPanel, BorderLayout.CENTER);
	}

	// endregion: constructors.
}
