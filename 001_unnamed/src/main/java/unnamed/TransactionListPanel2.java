/*
 * Lists the accounts that have transactions in a period range and shows the selected account's
 * transactions, with a count, a total, and Void and Delete buttons. loadEntries fills an
 * account-to-transactions map and the list; selecting a list item shows that account's array, and
 * selecting a table row enables the buttons. The account array is refreshed whenever the account
 * list notifies. After loading, a LOADED event goes to this panel's observers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
A panel listing the accounts with transactions found in a range, showing the
transactions of the selected account with buttons to void or delete one.*/

public class TransactionListPanel2 extends JPanel implements ActionListener, ListSelectionListener, ObserverRegistry, Observer
{
	private ObservableValue notifier;
	/**
	 * Set by stop to end a loadEntries scan at the next account.
	 */
	private boolean stopped;
	/**
	 * Accounts scanned by loadEntries, replaced each time the account list notifies this panel.
	 */
	private Budget[] entries;
	private DefaultListModel listModel;
	private JList resultList;
	private EntryTable checkView;
	/**
	 * Maps each listed account to its non-empty transaction array from the last load.
	 */
	private HashMap checksByEntry;
	/**
	 * Account whose transactions are shown; Delete and Void act on it.
	 */
	private Institution selectedEntry;
	private JLabel countLabel;
	private JLabel totalLabel;
	private JButton deleteButton;
	private JButton voidButton;
	
	/**
	 * Clears the list, map, labels and table, then fetches events in the range for each
	 * Institution. Only accounts with at least one transaction are listed.
	 */
	public void loadEntries(PeriodRange boundary)
	{
		stopped = false;
		listModel.clear();
		checksByEntry.clear();
		countLabel.setText("");
		totalLabel.setText("");
		checkView.setTransactions(Transaction.NO_TRANSACTIONS);
		
		for (int i = 0, n = entries.length; (i < n) && (!stopped); i ++)
		{
			Budget account = entries[i];
			Transaction[] registers = Transaction.NO_TRANSACTIONS;
			
			if (account instanceof Institution)
			{
				registers = EventFetcher.fetchEvents(boundary, (Institution) account);
			}
			
			if ((registers.length > 0))
			{
				checksByEntry.put(account, registers);
				listModel.addElement(account);
				
				// The first listed account is selected automatically, which fires valueChanged to
				// fill the table and labels.
				if (resultList.getSelectedIndex() < 0)
				{
					resultList.setSelectedIndex(0);
				}
			}
		}
		
		// If no account had transactions, the labels show a count of 0 and the formatted null
		// amount.
		if (resultList.getSelectedIndex() < 0)
		{
			countLabel.setText("0");
			totalLabel.setText(CurrencyFormats.parenFormat.format(CheckConstants.nullValue));
		}
		notifier.notifyEvent(EventType.forIndex(EventType.LOADED));
	}
	
	public void stop()
	{
		stopped = true;
	}
	
	public void addObserver(Observer o)
	{
		notifier.addObserver(o);
	}
	
	public void removeObserver(Observer o)
	{
		notifier.deleteObserver(o);
	}
	
	/**
	 * Only reloads the account array; the list shown changes on the next loadEntries.
	 */
	public void update(Observable observed, Object value)
	{
		entries = Application.getInstance().
			getBudget().
			getAccountList().
			getAccounts();
	}
	
	/**
	 * Handles both the account list and the table. Only a settled list selection changes the
	 * table, but the buttons are updated on every event.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		if (event.getValueIsAdjusting() == false && event.getSource() == resultList)
		{
			Object selectedValue = resultList.getSelectedValue();
			
			if (selectedValue != null)
			{
				selectedEntry = (Institution) selectedValue;
				Transaction[] registers = (Transaction[]) checksByEntry.get(selectedValue);

				if (registers == null)
				{
					checkView.setTransactions(Transaction.NO_TRANSACTIONS);
					countLabel.setText("");
					totalLabel.setText("");
				}
				else
				{
					checkView.setTransactions(registers);
					countLabel.setText(String.valueOf(registers.length));
					totalLabel.setText(CurrencyFormats.parenFormat.format(TransactionUtil.sumAmounts(registers)));
				}
			}
		}
		updateButtons();
	}
	
	/**
	 * Void needs a selected check whose flags lack bit 2; Delete needs any selected row.
	 */
	private final void updateButtons()
	{
		Transaction record = checkView.getSelectedTransaction();
		boolean voidEnabled = false;
		
		if (record != null)
		{
			int status = record.getFlags();
			voidEnabled = (record.getType() == TransactionType2.CHECK) && ((status & 2) != 2);
		}
		voidButton.setEnabled(voidEnabled);
		deleteButton.setEnabled(record != null);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		// Both buttons are enabled only while a table row is selected, so this is read only while
		// one is selected.
		StatementPresenter statement = (StatementPresenter) checkView.getSelectedTransaction();
		
		if (src == deleteButton)
		{
			selectedEntry.isSelectable(statement);
		}
		else if (src == voidButton)
		{
			Amount amount = statement.getAmount();
			CategoryEntry info = EntryLookup.findEntry(statement);
			DateKey date = statement.getDate();
			int month = date.getMonth();
			int year = date.getYear();
			// The amount is removed from the entry found for the statement and from its secondary
			// cell, at the date's year (getYear()) and month.
			EntryLookup.removeFromCell((TransactionRegister) info, year, month, amount);
			EntryLookup.removeFromCell((TransactionRegister) statement.getCategory(), year, month, amount);
			// Sets flag bits 4 and 2. Bit 2 is what disables Void for this check from then on.
			statement.setFlags(statement.getFlags() | 4 | 2);
			selectedEntry.isVisible(statement);
		}
	}
	
	private final void initNotifier()
	{
		notifier = new ObservableValue(this);
	}
	
	public TransactionListPanel2()
	{
		super();
		initNotifier();
		setLayout(new BorderLayout());
		AccountList source = Application.getInstance().
			getBudget().
			getAccountList();
		// Registers for account-list changes so update can refresh the account array.
		source.addObserver(this);
		entries = source.getAccounts();
		JScrollPane scroller;
		checksByEntry = new HashMap();
		listModel = new DefaultListModel();
		resultList = new JList(listModel);
		resultList.addListSelectionListener(this);
		add(scroller = new JScrollPane(resultList), BorderLayout.WEST);
		scroller.getViewport().setPreferredSize(new Dimension(200, 600));
		JPanel toolsPanel = SwingUtils.createHorizontalPanel
			(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		toolsPanel.add(new JLabel("Transactions Found:"));
		toolsPanel.add(Box.createHorizontalStrut(6));
		countLabel = new JLabel();
		Font labelFont = countLabel.getFont().deriveFont(Font.PLAIN);
		countLabel.setFont(labelFont);
		toolsPanel.add(countLabel);
		toolsPanel.add(Box.createHorizontalStrut(12));
		toolsPanel.add(new JLabel("Total:"));
		totalLabel = new JLabel();
		totalLabel.setFont(labelFont);
		toolsPanel.add(Box.createHorizontalStrut(6));
		toolsPanel.add(totalLabel);
		toolsPanel.add(Box.createHorizontalStrut(12));
		toolsPanel.add(Box.createHorizontalGlue());
		voidButton = new JButton("Void");
		voidButton.setEnabled(false);
		deleteButton = new JButton("Delete");
		deleteButton.setEnabled(false);
		SwingUtils.addButtons(
			toolsPanel,
			new JButton[]  { voidButton, deleteButton },
			6,
			this,
			true);
		JPanel checkPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(0, 9, 0, 0));
		checkPanel.add(toolsPanel, BorderLayout.NORTH);
		checkView = new EntryTable(Transaction.NO_TRANSACTIONS, DefaultColumns.COLUMNS);
		// Table row selections come to valueChanged too, which keeps the buttons in step with the
		// selected row.
		checkView.getTable().getSelectionModel().addListSelectionListener(this);
		checkPanel.add(checkView, BorderLayout.CENTER);
		add(checkPanel, BorderLayout.CENTER);
	}
}
