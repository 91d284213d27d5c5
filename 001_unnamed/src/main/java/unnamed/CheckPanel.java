/*
 * Lets the user edit a transaction in a DateRangePanel header, then print it as a check, record
 * it, or reset the form. Each button click goes through actionPerformed, which builds an entry
 * from the header and reads its transaction. Print sends that transaction to the shared PrintUtil
 * job and, on success, falls through to the record step in the same click. Recording removes the
 * entry from the budget's item provider, passes the transaction to accounts through applyRecord,
 * and reloads a blank check. Events from the header are relayed to this panel's own observers
 * through the notifier.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
A panel for entering a transaction, printing it as a check and recording it.*/

public class CheckPanel extends JPanel implements ActionListener, Observer, ObserverRegistry
{
	/**
	 * Item provider of the application's budget, looked up once when the class loads, so the
	 * budget must exist before this class is first used; recording removes the edited entry from
	 * it.
	 */
	private static final ItemProvider printerSettings = Application.getInstance().
		getBudget().
		getItemProvider();

	/**
	 * Account list searched by the numeric ids of a ReportSource, getDays for the source and
	 * getMonths for the other side, when a transaction is recorded.
	 */
	private static final AccountList registers = Application.getInstance().
		getBudget().
		getAccountList();
		
	private DateRangePanel headerPanel;
	private JPanel printerPanel;
	private JButton recordButton;
	private JButton resetButton;
	private JLabel printLabel;
	private JComboBox printerCombo;
	private JButton setupButton;
	private JButton printButton;
	/**
	 * Stays true until a first print dialog is accepted; until then each Print shows the printer
	 * dialog, and afterwards prints go straight to the job.
	 */
	private boolean firstPrint;
	    
	/**
	 * Places the header at the top of a center panel, with the layout combo and Setup below it,
	 * and Print, Record and Reset along the bottom; this panel listens to every button and to the
	 * header.
	 */
	private final void buildUi()
	{
		headerPanel = new DateRangePanel();
		headerPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		headerPanel.addObserver(this);
		JPanel checkPanel = SwingUtils.createBorderPanel((Border) null);
		checkPanel.add(headerPanel, BorderLayout.NORTH);
		checkPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		printerPanel = SwingUtils.createHorizontalPanel(null);
		PrintLayoutListModel printerModel = new PrintLayoutListModel(Application.getInstance().
			getBudget().
			getValidator());
		printerCombo = new JComboBox(printerModel);
		printerPanel.add(Box.createHorizontalGlue());
		printerPanel.add(printLabel = new JLabel("Print:"));
		printerPanel.add(Box.createHorizontalStrut(6));
		printerPanel.add(printerCombo);
		printerPanel.add(Box.createHorizontalStrut(6));
		printerPanel.add(setupButton = new JButton("Setup"));
		setupButton.addActionListener(this);
		checkPanel.add(printerPanel, BorderLayout.SOUTH);
		recordButton = new JButton("Record");
		recordButton.addActionListener(this);
		resetButton = new JButton("Reset");
		resetButton.addActionListener(this);
		printButton = new JButton("Print");
		printButton.addActionListener(this);
		JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.
		createEmptyBorder(12, 0, 0, 0));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(printButton);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(recordButton);
		buttonPanel.add(Box.createHorizontalStrut(12));
		buttonPanel.add(resetButton);
		add(checkPanel, BorderLayout.CENTER);
		add(Box.createGlue(), BorderLayout.NORTH);
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * A null value loads a blank check. The layout combo then selects the layout that the Print
	 * branch last stored for this entry's account id.
	 */
	public void setRecord(ListItem value)
	{
		if (value == null)
		{
			value = createBlankCheck();
		}
		headerPanel.setModel(value);
		int index = value.getCategory2().getDays();
		printerCombo.setSelectedItem(PrintingPreferences.getInstance().getLayoutAt(index));
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		
		// Reset only blanks the form and sends a RESET event; it never reads the amount.
		if (src == resetButton)
		{
			headerPanel.setModel(createBlankCheck());
			notifier.notifyEvent(EventType.forIndex(EventType.RESET));
			
			return;
		}
		
		// Print, Record and Setup all work on the entry built from the header's current fields;
		// the transaction comes from a CellUtils editor over the entry's query.
		CategoryEntry p = headerPanel.buildModel();
		ReportSource cell = p.getCategory2();
		StatementPresenter t = CellUtils.createEditor(cell.getQuery());
		// An amount the field cannot read is neither printed nor recorded; its verifier keeps the
		// focus in the field.
		if (t.getAmount() == null && src != setupButton)
		{
			return;
		}
		
		if (src == printButton)
		{
			ListEntry format = (ListEntry) printerCombo.getSelectedItem();
			// The pageable holds just this one transaction. The chosen layout is stored against
			// the account id so that setRecord selects it next time.
			PrintUtil.pageable.setChecks(new Transaction[] { t }, format, cell.getDays());
			PrintingPreferences.getInstance().setLayout(cell.getDays(), format);
			
			try
			{
				PrintUtil.printerJob.setPageable(PrintUtil.pageable);

				// Cancelling the first dialog returns without printing or recording and leaves
				// firstPrint set, so the dialog appears again on the next Print.
				if (firstPrint)
				{
					if (PrintUtil.printerJob.printDialog() == false)
					{
						return;
					}
					firstPrint = false;
				}
				PrintUtil.printerJob.print();
				// Bit 1 of the flags marks the transaction as printed. Switching src makes the
				// record branch below store the transaction in the same click.
				t.setFlags(t.getFlags() | 1);
				src = recordButton;
			}
			catch (Exception e)
			{
				// Any exception from the print job shows a warning and returns, so nothing is
				// recorded.
				JOptionPane.showMessageDialog(
					this,
					"There was a printing error, please check your printer and try again.",
					"Printer Error",
					JOptionPane.WARNING_MESSAGE);
				e.printStackTrace();
				
				return;
			}
		}

		if (src == recordButton)
		{
			// A reminder that is on moves one period on from the payment's date, as Skip moves it.
			((AccountView) p).refresh();
			// The entry is taken out of the item provider before its transaction is passed on. The
			// form is then blanked for the next check.
			printerSettings.removeItem(p);
			applyRecord(cell, t);
			headerPanel.setModel(createBlankCheck());
			repaint();
		}

		if (src == setupButton)
		{
			PrintSetupDialog.showDialog(this);
		}
	}
	
	/**
	 * Values that are not EventType are ignored. A TransactionType2 payload enables the print
	 * label, combo, Setup and Print for CHECK and disables them for every other type. Every event
	 * is then passed on to this panel's observers.
	 */
	public void update(Observable observed, Object value)
	{
		if (value instanceof EventType)
		{
			EventType event = (EventType) value;
			value = event.getPayload();

			if (value instanceof TransactionType2)
			{
				boolean enabled = false;
				
				if (value == TransactionType2.CHECK)
				{
					enabled = true;
				}
				printLabel.setEnabled(enabled);
				printerCombo.setEnabled(enabled);
				setupButton.setEnabled(enabled);
				printButton.setEnabled(enabled);
			}
			
			notifier.notifyEvent(event);
		}
	}
	
	private ObservableValue notifier;
	
	public void addObserver(Observer o)
	{
		notifier.addObserver(o);
	}
	
	public void removeObserver(Observer o)
	{
		notifier.deleteObserver(o);
	}

	/**
	 * A register type goes to isRemovable of the account at cell.getDays(). A TRANSFER_OUT also
	 * sends a DEPOSIT copy to the account at getMonths(), if that account exists. Any other type
	 * goes to the ItemSource2 at getMonths().
	 */
	private final void applyRecord(ReportSource cell, Transaction record)
	{
		TransactionType2 operation = record.getType();
		
		if (operation.isRegister())
		{
			Institution register = (Institution) registers.getAccount(cell.getDays());
			register.isRemovable(record);
				
			if (operation == TransactionType2.TRANSFER_OUT)
			{
				register = (Institution) registers.getAccount(cell.getMonths());
					
				if (register != null)
				{
					StatementPresenter copy = CellUtils.createEditor(record);
					copy.setType(TransactionType2.DEPOSIT);
					register.isRemovable(copy);
				}
			}
		}
		else
		{
			ItemSource2 source = (ItemSource2) registers.getAccount(cell.getMonths());
			source.isRemovable(record);
		}
	}
	
	/**
	 * Target is the miscellaneous special account with both indices at -1, dated today.
	 */
	private final ListItem createBlankCheck()
	{
		TokenSpan defaultTarget = new TokenSpan(SpecialAccount.createMiscellaneous(), -1, -1);
		return new ListItem(Frequency.unsavedValue, defaultTarget, CheckConstants.today, true, new AttributeGrid());
	}
	
	private final void initNotifier()
	{
		notifier = new ObservableValue(this);
	}
	
	public CheckPanel()
	{
		super();
		// Creates the notifier before buildUi registers this panel with the header, so relayed
		// events always have a notifier.
		initNotifier();
		setLayout(new BorderLayout());
		buildUi();
		firstPrint = true;
	}
}
