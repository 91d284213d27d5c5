/*
 * Collects the details for a new account and creates it when OK is pressed. An offline account
 * gets a name, a number and an opening balance. An online account is linked to a source that is
 * found or created for a bank web site URL. One shared modal dialog is reused: showDialog and
 * showModalNoCancel block in show() until actionPerformed calls dispose, then return the result
 * field. Input errors are shown in the dialog and keep it open; after a success or Cancel, the
 * fields and labels go back to their starting state, online mode included.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AddAccountDialog extends JDialog implements ActionListener {
	/**
	 * Built when the class loads, so its constructor runs against MainFrame.getFrame() at that
	 * time and every caller shares the same fields.
	 */
	private static final AddAccountDialog instance = new AddAccountDialog();

	private static final String ENCRYPTION_NOTE =
		"All data and transmissions are protected by strong encryption.";
	private static final String INVALID_URL_MESSAGE =
		"Please check the URL you entered.  It doesn't seem to be valid.";
	private static final String INVALID_BALANCE_MESSAGE =
		"Please check the balance you entered.  It doesn't seem to be valid.";
	private static final String EMPTY_NAME_MESSAGE =
		"The account name should not be left empty.";
	private static final String DUPLICATE_NAME_MESSAGE =
		"An account with this name already exists.  Please choose another name.";

	private JRadioButton onlineButton;
	private JRadioButton offlineButton;
	private UrlInputPanel urlField;
	private JTextField nameField;
	private JTextField numberField;
	private ValueTextField balanceField;
	private JLabel statusLabel;
	private JLabel errorLabel;
	private JLabel offlineNoteLabel1;
	private JLabel offlineNoteLabel2;
	private JLabel urlLabel;
	private JLabel[] fieldLabels;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Set only by a successful OK.
	 */
	private Institution result;

	public static Institution showDialog(Component owner) {
		instance.pack();
		instance.setLocationRelativeTo(owner);
		// Cleared before showing so that Cancel returns null rather than the account from an
		// earlier use.
		instance.result = null;
		instance.show();
		return instance.result;
	}

	/**
	 * Shows the Add Account dialog in a special modal-only-to-MainFrame
	 * mode that does not allow the user to cancel the operation. It will
	 * reactivate the "Cancel" button after the dialog has been closed,
	 * so that its state is reset for next time AddAccountDialog is displayed.
	 */
	public static Institution showModalNoCancel(Component owner) {
		instance.pack();
		instance.setLocationRelativeTo(owner);
		instance.cancelButton.setVisible(false);
		instance.show();
		instance.cancelButton.setVisible(true);
		return instance.result;
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Radio clicks only switch which group of inputs is enabled and then return, so the dialog
		// stays open.
		if (source == onlineButton || source == offlineButton) {
			// Online mode enables the status note and URL row; offline mode enables the notes, the
			// name, number and balance fields and their labels, so the two input groups are never
			// enabled together.
			boolean online = onlineButton.isSelected();
			statusLabel.setEnabled(online);
			urlLabel.setEnabled(online);
			urlField.setEnabled(online);
			offlineNoteLabel1.setEnabled(!online);
			offlineNoteLabel2.setEnabled(!online);
			for (int a = 0, count = fieldLabels.length;
				a < count;
				a++) {
				fieldLabels[a].setEnabled(!online);
			}
			nameField.setEnabled(!online);
			numberField.setEnabled(!online);
			balanceField.setEnabled(!online);
			return;
		} else if (source == okButton) {
			Application application = Application.getInstance();
			// Each failed check below sets a message, repacks so the dialog fits it and returns
			// before dispose, keeping the dialog open with the user's input intact.
			if (!onlineButton.isSelected()) {
				// offline
				String accountName = nameField.getText().trim();
				if (accountName.length() == 0) {
					errorLabel.setText(EMPTY_NAME_MESSAGE);
					pack();
					return;
				}
				Budget[] groups = application.getBudget().getAccountList().getAccounts();
				for (int a = 0, count = groups.length; a < count; a++) {
					Budget account = groups[a];
					// The trimmed name is compared case-insensitively, so "Savings" clashes with
					// an existing "savings".
					if (account.getName().equalsIgnoreCase(accountName)) {
						errorLabel.setText(DUPLICATE_NAME_MESSAGE);
						pack();
						return;
					}
				}
				String accountNumber = numberField.getText().trim();
				Amount initialBalance = balanceField.getValue();
				// A null value from the balance field is treated as an invalid balance; the name
				// checks run before it.
				if (initialBalance == null) {
					errorLabel.setText(INVALID_BALANCE_MESSAGE);
					pack();
					return;
				}
				DateRangeTracker selection = new DateRangeTracker(CheckConstants.today, null, 0, 14);
				DefaultEntry newEntry = new DefaultEntry(accountName, accountNumber,
					initialBalance, true, selection);
				application.getBudget().getAccountList().addAccount(newEntry);
				result = newEntry;
			} else {
				try {
					URL website = urlField.getUrl();
				// A null URL is turned into the same exception as a malformed one, so both end in
				// the red status message in the catch block.
				if (website == null) {
					throw new MalformedURLException("Sorry, this is not a valid URL.");
				}

				String labeledName = PatternUtils.shortenClassName(website.getHost());
				// AccountTabsPanel.setAccount opens the Web Scout tab for accounts whose name ends
				// with this suffix.
				String actualName = labeledName + " - updating. . .";

					// create a new online source/account
					ContextProvider budget = application.getBudget();
					// Reuses a source already stored for the same URL instead of adding a second
					// one; adding the same bank site twice updates that source.
					Account3 source2 = budget.getAccountStore().findByUrl(website);
					if (source2 == null) {
						source2 = SourceFactory.create(labeledName, website);
						budget.getAccountStore().addAccount(source2);
					} else {
						// modify an existing source
						source2.setUrl(website);
						budget.getAccountStore().updateAccount(source2);
					}
				DateRangeTracker selection = new DateRangeTracker(CheckConstants.today, null, 0, 15);
				DefaultEntry newEntry =
					new DefaultEntry(
						actualName,
						"",
						CheckConstants.nullValue,
						true,
						selection);
				// Seeds the source with one transaction whose depth is taken from the new entry's
				// order.
				TreeNode initialTx = new CreditAccount();
				initialTx.setDepth(newEntry.getOrder());
				source2.addTransaction(initialTx);
				budget.getAccountList().addAccount(newEntry);
				result = newEntry;
				EntryFactory.getInstance().register(source2);
				} catch (MalformedURLException mue) {
					// The catch restyles statusLabel in red; the cleanup after dispose sets it
					// back to black with the encryption note.
					statusLabel.setForeground(Color.red);
					statusLabel.setText(INVALID_URL_MESSAGE);
					pack();
					mue.printStackTrace();
					return;
				}
			}

			// continue to close the dialog
		}
		// Reached after a successful OK and by Cancel, which skips both branches and so leaves
		// result unchanged.
		dispose();
		// cleanup
		urlField.setUrl(null);
		// Clears every input; the onlineButton.doClick() at the end runs the radio branch again,
		// so the next showing starts in online mode with the matching fields enabled.
		nameField.setText("");
		numberField.setText("");
		balanceField.setValue(CheckConstants.nullValue);
		// reset status note
		statusLabel.setForeground(Color.black);
		statusLabel.setText(ENCRYPTION_NOTE);
		errorLabel.setText("");
		// reset button state
		onlineButton.doClick();
	}

	private AddAccountDialog() {
		super(MainFrame.getFrame());
		// Being modal is what makes show() in the static methods block until dispose.
		setModal(true);
		setTitle("Add New Account");
		JPanel panel =
			SwingUtils.createVerticalPanel(
				BorderFactory.createEmptyBorder(12, 12, 12, 12));
		onlineButton = new JRadioButton("Online Account (recommended)");
		onlineButton.addActionListener(this);
		offlineButton = new JRadioButton("Offline Account*");
		offlineButton.addActionListener(this);
		ButtonGroup buttons = new ButtonGroup();
		buttons.add(onlineButton);
		buttons.add(offlineButton);
		onlineButton.setAlignmentX(0);
		offlineButton.setAlignmentX(0);
		panel.add(onlineButton);
		panel.add(Box.createVerticalStrut(6));
		statusLabel = new JLabel(ENCRYPTION_NOTE);
		Font font = statusLabel.getFont().deriveFont(Font.PLAIN);
		statusLabel.setFont(font);
		JPanel info = SwingUtils.createHorizontalPanel(null);
		info.setAlignmentX(0);
		info.add(Box.createHorizontalStrut(12));
		info.add(statusLabel);
		panel.add(info);
		panel.add(Box.createVerticalStrut(6));
		info = SwingUtils.createHorizontalPanel(null);
		info.setAlignmentX(0);
		urlLabel = new JLabel("Bank Web Site URL:");
		urlField = new UrlInputPanel();
		info.add(Box.createHorizontalStrut(12));
		info.add(urlLabel);
		info.add(Box.createHorizontalStrut(6));
		info.add(urlField);
		panel.add(info);
		panel.add(Box.createVerticalStrut(12));
		panel.add(offlineButton);
		panel.add(Box.createVerticalStrut(6));
		errorLabel = new JLabel();
		errorLabel.setForeground(Color.red);
		panel.add(errorLabel);
		info = SwingUtils.createVerticalPanel(null);
		info.setAlignmentX(0);
		JPanel entries = SwingUtils.createHorizontalPanel(null);
		entries.add(Box.createHorizontalStrut(12));
		JPanel labels = SwingUtils.createGridPanel(0, 1, 6, 6, null);
		// These labels are enabled and disabled together with the offline fields by the radio
		// branch of actionPerformed.
		fieldLabels =
			new JLabel[] {
				new JLabel("Name:"),
				new JLabel("Account #:"),
				new JLabel("Balance:")};
		for (int a = 0, count = fieldLabels.length; a < count; a++)
			labels.add(fieldLabels[a]);
		entries.add(labels);
		entries.add(Box.createHorizontalStrut(12));
		JPanel holders =
			SwingUtils.createGridPanel(0, 1, 6, 6, null);
		nameField = new JTextField(30);
		numberField = new JTextField(30);
		balanceField = new ValueTextField(30);
		// Starts at the same value the cleanup restores after each closing.
		balanceField.setValue(CheckConstants.nullValue);
		holders.add(nameField);
		holders.add(numberField);
		holders.add(balanceField);
		entries.add(holders);
		info.add(entries);
		info.add(Box.createVerticalStrut(6));
		offlineNoteLabel1 =
			new JLabel(
				"* You have the option of converting it into an online account later:");
		offlineNoteLabel2 =
			new JLabel(
				"   In the main program window, click 'Accounts' then 'WebScout'.");
		offlineNoteLabel1.setFont(font);
		offlineNoteLabel2.setFont(font);
		JPanel notes =
			SwingUtils.createGridPanel(
				0,
				1,
				6,
				6,
				BorderFactory.createEmptyBorder(0, 12, 0, 0));
		notes.add(offlineNoteLabel1);
		notes.add(offlineNoteLabel2);
		info.add(notes);
		panel.add(info);
		panel.add(Box.createVerticalStrut(12));
		JPanel buttonPanel = SwingUtils.createHorizontalPanel(null);
		buttonPanel.setAlignmentX(0);
		buttonPanel.add(Box.createHorizontalGlue());
		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(cancelButton);
		panel.add(buttonPanel);
		// Selects online mode and, through actionPerformed, disables the offline inputs before the
		// dialog is first shown.
		onlineButton.doClick();
		setContentPane(panel);
	}
}
