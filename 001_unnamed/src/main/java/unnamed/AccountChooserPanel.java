/*
 * Lets the user map a transaction tree node to an account, either by creating a new account from
 * editable description and number fields or by choosing an existing one from a combo box.
 * setTransaction stores the node and fills the fields from its name and number. Continue then
 * either builds a new account and adds it to the budget's account list, or copies the chosen
 * account's number onto the node. Either way the result is left for getSelectedAccount.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class AccountChooserPanel
        extends JPanel implements ActionListener {
    /**
     * Result of the last Continue press; null until Continue has been pressed.
     */
    private Institution selectedAccount;
    /**
     * Set by setTransaction and used by both Continue paths: the new-account path reads its
     * children and links it, the match path writes its number.
     */
    private TreeNode pendingTransaction;

    private JRadioButton newAccountRadio = new JRadioButton("Add New Account:");
    private JRadioButton matchAccountRadio = new JRadioButton("Match Existing Account:");

    private JTextField descriptionField;
    private JTextField accountNumberField;
    private JComboBox accountCombo;
    private JButton continueButton;

    public void setTransaction(TreeNode transaction) {
        pendingTransaction = transaction;

        String description = transaction.getName();
        // A node without a name still gets a default description, so the new account is never
        // created with a blank one unless the user clears it.
        if (description == null) description = "Unnamed Account";
        descriptionField.setText(description);

        String accountNumber = transaction.getNumber();
        // A missing number shows as an empty field rather than the text null.
        if (accountNumber == null) accountNumber = "";
        accountNumberField.setText(accountNumber);
    }

    public Institution getSelectedAccount() {
        return selectedAccount;
    }

    // event implementation
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Radios and Continue share this handler. The new-account radio's state decides both which
        // Continue path runs and which inputs are enabled. With neither radio chosen yet, Continue
        // takes the match path.
        boolean selected = newAccountRadio.isSelected();

        if (source == continueButton) {
            if (selected) {
                selectedAccount = createAccount(pendingTransaction);

                Application application = Application.getInstance();
                AccountList accountList = application.getBudget().getAccountList();
                // The new account goes into the account list of the budget held by the application
                // singleton, so it becomes part of that budget.
                accountList.addAccount(selectedAccount);
            } else {
                selectedAccount = (Institution) accountCombo.getSelectedItem();
                // Matching copies the existing account's number onto the node, so later lookups by
                // number find that account.
                pendingTransaction.setNumber(selectedAccount.getNumber());
            }
        }

        // Runs for every event, radio clicks included. New-account mode enables the two text
        // fields and disables the combo; match mode does the reverse.
        accountCombo.setEnabled(!selected);
        descriptionField.setEnabled(selected);
        accountNumberField.setEnabled(selected);
    }

    // creates an account from the entered fields and the node's transactions,
    // and links the node to it.
    private final Institution createAccount(TreeNode transaction) {
        String description = descriptionField.getText().trim();
        String accountNumber = accountNumberField.getText().trim();

        Transaction[] splits = transaction.getChildren();
        // The opening date is the first child's date, or today when the node has no children.
        DateKey openDate = CheckConstants.today;
        if (splits.length > 0) {
            openDate = splits[0].getDate();
        }
        int openBalance = 0;
        // Walks from the last child to the first, so when several children are opening-balance
        // entries the one with the lowest index wins. For example, matches at 1 and 3 leave child
        // 1's number. The balance is parsed from that child's number as an int, so a non-numeric
        // number throws NumberFormatException.
        for (int i = splits.length - 1; i >= 0; --i) {
            Transaction t = splits[i];
            if (t.getType() == TransactionType2.OPENING_BALANCE) {
                openBalance = Integer.parseInt(t.getNumber());
            }
        }
        // The statement tracker spans from the opening date to today and starts at the opening
        // balance.
        DateRangeTracker statement = new DateRangeTracker(openDate, CheckConstants.today, openBalance, 15);

        Institution account = new DefaultEntry(description,
                accountNumber, transaction.getAmount(),
                true, statement);

        // link the node to the new account
        transaction.setDepth(account.getOrder());

        return account;
    }

    public AccountChooserPanel() {
        // The group makes the two radios mutually exclusive. No radio is selected here, so the
        // fields and the combo both start enabled.
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(newAccountRadio);
        actionGroup.add(matchAccountRadio);
        newAccountRadio.addActionListener(this);
        matchAccountRadio.addActionListener(this);
        newAccountRadio.setAlignmentX(Component.LEFT_ALIGNMENT);
        matchAccountRadio.setAlignmentX(Component.LEFT_ALIGNMENT);

        // create-new-panel
        JPanel labelPanel = SwingUtils.createGridPanel(0, 1, 6, 6, BorderFactory.createEmptyBorder(0, 0, 0, 6));
        labelPanel.add(new JLabel("Description:"));
        labelPanel.add(new JLabel("Account #:"));

        descriptionField = new JTextField(15);
        accountNumberField = new JTextField(15);
        JPanel fieldsPanel = SwingUtils.createGridPanel(0, 1, 6, 6, null);
        fieldsPanel.add(descriptionField);
        fieldsPanel.add(accountNumberField);

        JPanel createPanel = SwingUtils.createBorderPanel((Border) null);
        createPanel.add(labelPanel, BorderLayout.WEST);
        createPanel.add(fieldsPanel, BorderLayout.CENTER);
        createPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel createContainer = SwingUtils.createVerticalPanel(null);
        createContainer.add(newAccountRadio);
        createContainer.add(Box.createVerticalStrut(6));
        createContainer.add(createPanel);
        add(createContainer);
        add(Box.createVerticalStrut(12));
        // end create-new-panel

        // choose-panel
        accountCombo = new JComboBox(new AccountListModel2());
        accountCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel choosePanel = SwingUtils.createVerticalPanel(null);
        choosePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        choosePanel.add(matchAccountRadio);
        choosePanel.add(Box.createVerticalStrut(6));
        choosePanel.add(accountCombo);

        add(choosePanel);
        add(Box.createVerticalStrut(12));
        // end choose-panel

        continueButton = new JButton("Continue");
        JPanel buttonPanel = SwingUtils.createHorizontalPanel(null);
        buttonPanel.add(Box.createHorizontalGlue());
        // The panel itself is passed as the listener, which is how Continue reaches
        // actionPerformed.
        SwingUtils.addButtons(buttonPanel,
                new JButton[]{continueButton}, 6, this, true);
        add(buttonPanel);
    }
}
