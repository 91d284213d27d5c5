/*
 * Edits the name and number of an Institution and can hide it. Both text fields save on Enter and
 * on focus loss through saveChanges. setAccount fills the fields with the updating flag raised so
 * that saves are ignored while it runs. A save writes the number, gives the matching budget entry
 * the new name as its memo, renames the account and passes it to replaceAccount. Hiding marks the
 * account inactive, records it in the undo context and then calls replaceAccount.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Panel for editing an account's name and number, and for hiding the account.
 */
public class AccountEditPanel extends JPanel implements ActionListener, FocusListener {
    /**
     * Name field
     */
    private JTextField nameField;

    /**
     * Account # field
     */
    private JTextField numberField;

    /**
     * Labels on left
     */
    private JLabel[] labels;

    /**
     * The account being edited.
     */
    private Institution account;


    /**
     * Button to hide an account
     */
    private JButton hideButton;

    /**
     * Flag for skipping event processing while we're updating.
     */
    private boolean updating;

    /**
     * Called by tree panel when an account is selected.
     */
    public void setAccount(Institution account) {
        // While updating is true, saveChanges returns at once, so a save fired while the fields
        // are being filled cannot write a mix of old and new values into the account.
        updating = true;
        this.account = account;
        // copy account to fields
        nameField.setText(account.getName());
        numberField.setText(account.getNumber());
        updating = false;
    }

    /**
     * Enter in either text field arrives here as well as the hide button, so any source other than
     * hideButton counts as a save.
     */
    public void actionPerformed(ActionEvent e) {
        // save all fields to account
        if (e.getSource() == hideButton) {
            ((EntryListBase) account).setActive(false);
            // the undo list offers to restore or expunge the hidden account
            Application.getInstance().getBudget().getContext().addItem(new InactiveAccountNode(account));
            // The account is marked inactive and recorded in the undo context before
            // replaceAccount, so the list receives the changed account.
            Application.getInstance().getBudget().getAccountList().replaceAccount(account);
        } else {
            saveChanges();
        }
    }

    private final void saveChanges() {
        // Focus can leave a field before any account is loaded, and that save is ignored.
        if (this.account == null || updating) {
            return;
        }
        EntryListBase accnt =
                (EntryListBase) this.account;
        accnt.setNumber(numberField.getText());
        // oldName must be read before setName; the loop uses it to find the entry still named
        // after the account.
        String oldName = accnt.getName();
        String newName = nameField.getText();
        // also update the budget entry
        LedgerEntry[] entries =
                Application.getInstance().getBudget().getEntryContainer().getSelectedEntries();
        // Only the first selected entry whose name equals the old name is changed, and the new
        // name goes into its memo. For example, renaming "Visa" to "Card" sets the memo "Card" on
        // the first entry named "Visa".
        for (LedgerEntry e : entries) {
            if (e.getName().equals(oldName)) {
                e.setMemo(newName);
                break;
            }
        }
        accnt.setName(newName);
        // This runs on every save, even when neither field changed.
        Application.getInstance().getBudget().getAccountList().replaceAccount(this.account);
    }

    public void focusGained(FocusEvent fe) {
        // do nothing
    }

    /**
     * Leaving either field saves both fields.
     */
    public void focusLost(FocusEvent fe) {
        saveChanges();
    }

    private final void clearAccount() {
        this.account = null;
    }

    public AccountEditPanel() {
        // With no account set, saveChanges ignores every event until setAccount is called.
        clearAccount();
        setLayout(new BorderLayout());
        JPanel panel = SwingUtils.createBorderPanel((Border) null);
        JPanel leftPanel = SwingUtils.createGridPanel(0, 1, 6, 6,
                BorderFactory.createEmptyBorder(0, 0, 0, 6));
        labels = new JLabel[2];
        labels[0] = new JLabel("Name:");
        labels[1] = new JLabel("Account #:");
        // The grid has one column, so each label sits in the same row as its field in editPanel.
        // Label order must match the order the fields are added.
        for (int i = 0, l = labels.length; i < l; i++) {
            leftPanel.add(labels[i]);
        }
        panel.add(leftPanel, BorderLayout.WEST);
        JPanel editPanel = SwingUtils.createGridPanel(0, 1, 6, 6, null);
        nameField = new JTextField(30);
        nameField.addFocusListener(this);
        nameField.addActionListener(this);
        numberField = new JTextField(30);
        numberField.addFocusListener(this);
        numberField.addActionListener(this);
        editPanel.add(nameField);
        editPanel.add(numberField);
        panel.add(editPanel, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
        // buttons
        JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        hideButton = new JButton("Hide Account");
        hideButton.addActionListener(this);
        buttonPanel.add(hideButton);
        buttonPanel.add(Box.createHorizontalStrut(16));
        buttonPanel.add(new JLabel("After hiding account, click 'Undo' for options to restore or expunge account."));
        buttonPanel.add(Box.createHorizontalGlue());
        add(buttonPanel, BorderLayout.SOUTH);
    }
}
