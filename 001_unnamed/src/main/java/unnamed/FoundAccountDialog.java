/*
 * Lets the user either add a newly found account node as a new budget entry or link it to an
 * existing unassigned category, through one shared modal dialog. show calls load, which fills the
 * fields and preselects the best-scoring category (findBestMatch and scoreMatch), then packs,
 * centers and blocks until the dialog closes. actionPerformed handles the radio buttons and both
 * buttons. OK records the outcome by setting the node's depth to the chosen or newly created
 * entry's order. The node being edited is held in the account field between load and the OK
 * handler.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Shows the details of an account found by Web Scout
 * and lets the user either add it as a new account or
 * match it with an existing one.
 */
public class FoundAccountDialog implements ActionListener {

	/**
	 * Created when the class loads, so the dialog's components are built once and reused by every
	 * show call.
	 */
	private final static FoundAccountDialog INSTANCE = new FoundAccountDialog();
	private final static String[] ACCOUNT_TYPES = {"Checking", "Savings"};

	/**
	 * Displays this dialog centered on the
	 * parent Component.
	 *
	 * @param parent Parent Component
	 */

	public static void show(Component parent, TreeNode newAccount, Account3 templateAccount) {
		// Loading happens before pack so the dialog is sized to the new field contents.
		INSTANCE.load(newAccount, templateAccount);
		INSTANCE.dialog.pack();
		INSTANCE.dialog.setLocationRelativeTo(parent);
		INSTANCE.dialog.show();
	}

	/**
	 * ActionListener method for multiple components.
	 */

	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();

		// Choosing "Match with" enables the category combo; choosing "Add" disables it.
		if (source == matchRadio) {
			matchCombo.setEnabled(true);
			return;
		}

		if (source == addRadio) {
			matchCombo.setEnabled(false);
			return;
		}

		if (source == okButton) {

			// Match with nothing selected falls back to Add by selecting addRadio, so the next
			// block runs in the same click.
			if (matchRadio.isSelected()) {
				Budget selection = (Budget) matchCombo.getSelectedItem();

				if (selection != null)
					account.setDepth(selection.getOrder());
				else
					addRadio.setSelected(true);
			}

			if (addRadio.isSelected()) {
				// Depth is reset here and replaced below by the new entry's order once that entry
				// exists.
				account.setDepth(-1);

				DateRangeTracker accountStatement = new DateRangeTracker(CheckConstants.today, CheckConstants.today, 0, 15);
				Budget newAccount = null;

				String name   = nameField.getText().trim();
				String code   = numberField.getText().trim();
				// An empty number is stored as null rather than as an empty string.
				if (code.length() == 0) code = null;

				// Only an Account2 template with an opening or cleared balance yields a
				// DefaultAccount with its balances copied over; every other case falls through to
				// a plain DefaultEntry.
				if (account instanceof Account2) {
					Account2 templateAccount = (Account2) account;

					if (templateAccount.getOpeningBalance() != null || templateAccount.getClearedBalance() != null) {
						DefaultAccount createdAccount = new DefaultAccount(name, code, CheckConstants.nullValue, true, accountStatement);
						createdAccount.setCreditLine(templateAccount.getOpeningBalance());
						createdAccount.setAvailableCredit(templateAccount.getClearedBalance());
						createdAccount.setFooterField(templateAccount.getUnclearedBalance());
						createdAccount.setValueType(templateAccount.getAccount());
						createdAccount.setBodyField(templateAccount.getCurrentBalance());
						createdAccount.setUnitType(templateAccount.getTargetAccount());
						createdAccount.setHeaderField(templateAccount.getMinimumBalance());
						newAccount = createdAccount;
					}
				}

				if (newAccount == null)
					newAccount = new DefaultEntry(name, code, CheckConstants.nullValue, true, accountStatement);

				AccountList list = Application.getInstance().getBudget().getAccountList();
				// The node's depth points at the new entry's order, and then the entry is added to
				// the budget's account list.
				account.setDepth(newAccount.getOrder());
				list.addAccount(newAccount);
			}
		}

		// Cancel reaches only this line, so any depth that load set from a preselected match
		// remains on the node.
		dialog.dispose();
	}

	/**
	 * Loads a TreeNode into the dialog.
	 * @param newAccount TreeNode to load.
	 */

	private final void load(TreeNode newAccount, Account3 templateAccount) {
		account = newAccount;

		// Null name and number become empty strings before matching, because scoreMatch calls
		// indexOf on the name and equals against the number.
		if (newAccount.getNumber() == null)
			newAccount.setNumber("");
		if (newAccount.getName() == null)
			newAccount.setName("");

		// Determine best match among known budget categories
		// and preselect it if there is one.

		Budget bestCategory = findBestMatch(newAccount);

		// doClick fires actionPerformed, so the combo's enabled state follows the preselected
		// radio button.
		if (bestCategory != null) {
			newAccount.setDepth(bestCategory.getOrder());
			matchCombo.setSelectedItem(bestCategory);
			matchRadio.doClick();
		} else {
			addRadio.doClick();
		}

		nameField.setText   (newAccount.getName());
		numberField.setText (newAccount.getNumber());

		Amount balance = newAccount.getAmount();

		// Shows the balance in CurrencyFormats.parenFormat, or leaves the label empty when the
		// node has no amount.
		if (balance != null)
			balanceLabel.setText(CurrencyFormats.parenFormat.format(balance));
		else
			balanceLabel.setText("");
	}

	private final Budget findBestMatch(TreeNode accountToMatch) {
		Budget [] list = Application.getInstance().getUnassignedCategories();
		Budget bestMatch = null;

		// Starting below any possible score means the first category is always taken as a
		// candidate. The strict comparison keeps the earliest category among ties.
		int score, bestScore = -1;

		for (int i = 0; i < list.length; i++) {
			score = scoreMatch(list[i], accountToMatch);

			if (score > bestScore) {
				bestMatch = list[i];
				bestScore = score;
			}
		}

		// Use of a different number for this
		// threshold requires changes to the
		// scoreMatch() method.

		if (bestScore > 0)
			return bestMatch;

		return null;
	}

	/**
	 * Scores start at -1. A matching non-empty number adds 5 (giving 4), and a shared account-type
	 * word adds 3 (giving 2), or 7 with both. So findBestMatch's "greater than 0" test means at
	 * least one criterion matched.
	 */
	private final int scoreMatch(Budget category, TreeNode accountToMatch) {
		int bestScore = -1;

		String name = category.getNumber();
		// The length check stops two empty numbers, such as the "" that load substitutes for null,
		// from counting as a match.
		if (name != null && name.length() > 0 && name.equals(accountToMatch.getNumber()))
			bestScore += 5;

		String description = category.getName();
		String bankDescription = accountToMatch.getName();

		final int accountCount = ACCOUNT_TYPES.length;
		for (int i = 0; i < accountCount; ++i) {
			// Matching is case-sensitive, and break limits the bonus to one +3 even when both type
			// words appear in both names.
			if (description.indexOf(ACCOUNT_TYPES[i]) >= 0 && bankDescription.indexOf(ACCOUNT_TYPES[i]) >= 0) {
				bestScore += 3;
				break;
			}
		}

		return bestScore;
	}

	private JDialog 			dialog;
	/**
	 * Node passed to the last load call, read and updated by the OK handler.
	 */
	private TreeNode 		account;
	private JButton 			okButton, cancelButton;
	private JTextField 		nameField, numberField;
	private JLabel 			balanceLabel;
	private JRadioButton 	addRadio, matchRadio;
	private JComboBox 		matchCombo;

	private FoundAccountDialog() {
		dialog = new JDialog(MainFrame.getFrame());
		dialog.setTitle("Found Account - Monechron");
		// Modal, so show's call to show() blocks until dispose runs in actionPerformed.
		dialog.setModal(true);

		JPanel mainPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(12, 12, 12, 12));
			JPanel topPanel = SwingUtils.createGridPanel(0, 1, 0, 0, BorderFactory.createEmptyBorder(0, 0, 12, 0));
				topPanel.add(new JLabel("Web Scout found this account:"));

			mainPanel.add(topPanel, BorderLayout.NORTH);

			JPanel centerPanel = SwingUtils.createBorderPanel((Border) null);
				// Five rows here line up with the five components in fieldPanel. The trailing glue
				// fills the row beside the match panel, so "Action:" sits opposite the Add radio.
				JPanel labelPanel = SwingUtils.createGridPanel(5, 1, 6, 6, BorderFactory.createEmptyBorder(0, 0, 0, 6));
					labelPanel.add(new JLabel("Account Name:"));
					labelPanel.add(new JLabel("Account Number:"));
					labelPanel.add(new JLabel("Online Balance:"));
					labelPanel.add(new JLabel("Action:"));
					labelPanel.add(Box.createGlue());

				centerPanel.add(labelPanel, BorderLayout.WEST);

				nameField    = new JTextField(20);
				numberField  = new JTextField(20);
				balanceLabel = new JLabel();

				ButtonGroup buttonGroup = new ButtonGroup();

				addRadio   = new JRadioButton("Add Account to Monechron");
				matchRadio = new JRadioButton("Match with:");

				addRadio.addActionListener(this);
				matchRadio.addActionListener(this);

				// The group makes Add and Match mutually exclusive.
				buttonGroup.add(addRadio);
				buttonGroup.add(matchRadio);

				matchCombo = new JComboBox(new AccountListModel2());

				JPanel matchPanel = SwingUtils.createHorizontalPanel(null);

					matchPanel.add(matchRadio);
					matchPanel.add(Box.createHorizontalStrut(6));
					matchPanel.add(matchCombo);

				JPanel fieldPanel = SwingUtils.createGridPanel(5, 1, 6, 6, null);

					fieldPanel.add(nameField);
					fieldPanel.add(numberField);
					fieldPanel.add(balanceLabel);
					fieldPanel.add(addRadio);
					fieldPanel.add(matchPanel);

				centerPanel.add(fieldPanel, BorderLayout.CENTER);
			mainPanel.add(centerPanel, BorderLayout.CENTER);

			JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(12, 0, 0, 0));
				okButton = new JButton("OK");
				okButton.addActionListener(this);

				cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(this);

				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(okButton);
				buttonPanel.add(Box.createHorizontalStrut(6));
				buttonPanel.add(cancelButton);

			mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		dialog.setContentPane(mainPanel);
	}
}
