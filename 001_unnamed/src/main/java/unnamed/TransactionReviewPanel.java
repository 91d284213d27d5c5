package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 *  Transaction list with buttons to skip or delete transactions.
 */

public class TransactionReviewPanel extends JPanel implements ActionListener,
	ListSelectionListener, ObserverRegistry
{
	private JTable table;
	private TransactionTableModel model;
	private JButton skipButton;
	private JButton deleteButton;
	private ItemProvider actions;
	private ObservableValue notifier;
	private DateKey cutoffDate;
	/**
	 * The cutoff date lies this many days after today: bills due by then are listed first.
	 */
	private int days;	
	
	public void clearSelection()
	{
		table.clearSelection();					
	}
	
	public void scrollToRow(String title)
	{
		// Leaves the view as it is when the selected row's text already starts with the title.
		AccountView current = getSelectedTransaction();
		
		if (current != null && current.toString().startsWith(title))
		{
			return;
		}
		
		int row = model.rowOf(title);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));				
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Skip and Delete are enabled only with a selection, so a click normally has a row to act
		// on.
		int row = table.getSelectedRow();
		AccountView transaction = (AccountView) model.getTransactionAt(row);
		Object source = event.getSource();
		
		if (source == skipButton)
		{
			// Skip moves the reminder to its next period, retires it and files it again (see
			// TransactionList), then announces SKIP to observers.
			transaction.refresh();
			actions.addItem(transaction);
			actions.removeItem(transaction);
			
			notifier.notifyTypeWithValue(EventType.SKIP, transaction);
			
			DateKey dueDate = transaction.getDueDate();
			
			if (dueDate.compareTo(cutoffDate) <= 0)
			{
				// Reselects the row when its date is not after the cutoff date

				table.getSelectionModel().setSelectionInterval(row, row);
			}
			
			updateButtons();
			return;
		}
	
		if (source == deleteButton)
		{
			// addItem retires the reminder from the active items
			actions.addItem(transaction);
			notifier.notifyTypeWithValue(EventType.DELETE, transaction);
			updateButtons();
			return;				
		}
	}	
	
	public void valueChanged(ListSelectionEvent event)
	{
		// Intermediate events while dragging a selection are ignored, so observers get one
		// SELECTION event per change.
		if (event.getValueIsAdjusting())
		{
			return;
		}
		
		updateButtons();
	}
	
	private final void updateButtons()
	{
		AccountView transaction = null;
		int row = table.getSelectedRow();
		boolean selection = false;
		
		if (row >= 0)
		{
			selection = true;
		}
		
		if (selection == true)
		{
			transaction = (AccountView) model.getTransactionAt(row);
		}
		
		// With no selection the SELECTION event carries null.
		notifier.notifyEvent(EventType.create(EventType.SELECTION, transaction));
		skipButton.setEnabled(selection);
		deleteButton.setEnabled(selection);	
	}	
	
	public AccountView getSelectedTransaction()
	{
		int row = table.getSelectedRow();
		
		if (row < 0)
		{
			return null;
		}
		
		return (AccountView) model.getTransactionAt(row);
	}	
	
	public void addObserver(Observer observer)
	{
		notifier.addObserver(observer);
	}
		
	public void removeObserver(Observer observer)
	{
		notifier.deleteObserver(observer);
	}
	
	private final void initState()
	{
		actions = Application.getInstance().getBudget().getItemProvider();
		notifier = new ObservableValue(this);
		days = 7;
	}
	
	public TransactionReviewPanel()
	{
		// initState sets days, so it must run before the cutoff is computed. With 7, the cutoff is
		// a week after today, so a reminder is listed as due from a week before its date.
		initState();
		cutoffDate = DateUtils.addDays(CheckConstants.today, days);
		
	    setPreferredSize(new Dimension(250, 300));
		setLayout(new BorderLayout());
		
		model = new TransactionTableModel(cutoffDate);
		table = new JTable(model);
		// Single selection makes getSelectedRow the one row every action applies to.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(this);
	
		table.setShowGrid(false);
		
		TableColumnModel columns = table.getColumnModel();
		// Assumes the model has at least two columns.
		columns.getColumn(0).setMaxWidth(100);
		columns.getColumn(1).setPreferredWidth(200);
	
		JScrollPane scrollPane = new JScrollPane(table);
		JPanel buttonPanel = SwingUtils.createHorizontalPanel(
			BorderFactory.createEmptyBorder(6, 0, 0, 0));
	
		skipButton = new JButton("Skip");
		deleteButton = new JButton("Delete", SwingUtils.getRemoveIcon());
		// Only Delete is wired here; Skip is passed to addButtons together with this panel.
		deleteButton.addActionListener(this);
		skipButton.setEnabled(false);
		deleteButton.setEnabled(false);
		
		buttonPanel.add(deleteButton);
		buttonPanel.add(Box.createHorizontalStrut(12));
		
		SwingUtils.addButtons(buttonPanel, new JButton [] { skipButton }, 
			5, this, true);			
					
		buttonPanel.add(Box.createHorizontalGlue());
		
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
				
		// The application helper observes every event this panel sends.
		addObserver(Application.getInstance().getHelper());
	}
}
