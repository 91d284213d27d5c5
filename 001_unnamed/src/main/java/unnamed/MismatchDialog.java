/*
 * Modal dialog that shows one row's transaction in a table and lets the user confirm it. A single
 * instance is built at class load. confirmMatch points it at the account found from the node,
 * loads the row and blocks until the dialog closes. It then returns whether OK was pressed; in
 * that case the table's selected transaction has been written back to the row.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MismatchDialog
        extends JDialog
        implements ActionListener, Observer {
    private static final MismatchDialog instance = new MismatchDialog();

    private EntryTable transactionTable;
    private JButton okButton;
    private RowSource transaction;
    private boolean confirmed;
    private Transaction[] selection;
    private Institution register;

    /**
     * The node's depth serves as the index into the budget's account list. Placement is first
     * relative to the parent and then overridden by the explicit x and y.
     */
    public static boolean confirmMatch(Component parent, int x, int y, RowSource transaction, TreeNode node) {
        AccountList accounts = Application.getInstance().getBudget().getAccountList();
        instance.register = (Institution) accounts.getAccount(node.getDepth());

        // Reset before every showing so that an earlier OK does not carry into this call.
        instance.confirmed = false;
        instance.setTransaction(transaction);
        instance.pack();
        instance.setLocationRelativeTo(parent);
        instance.setLocation(x, y);
        // The dialog is modal, so show blocks here until actionPerformed disposes it.
        instance.show();

        return instance.confirmed;
    }

    private final void setTransaction(RowSource transaction) {
        this.transaction = transaction;

        Transaction t = transaction.getRow();
        // With no row transaction, the table keeps whatever it showed last.
        if (t != null) {
            // The same one-element array is reused for every call.
            selection[0] = t;

            transactionTable.setTransactions(selection);
            transactionTable.setSelectedTransaction(t);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == okButton) {
            transaction.setRow(transactionTable.getSelectedTransaction());

            confirmed = true;
        }
        dispose();
    }

    public void update(Observable observable, Object eventData) {
        if (eventData instanceof EventType) {
            EventType ev = (EventType) eventData;
            // Only transaction-added events coming from the table are handled; all other events
            // are ignored.
            if (ev.getIndex() == EventType.TRANSACTION_ADDED) {
                Transaction t = (Transaction) ev.getPayload();
                register.isRemovable(t);
            }
        }
    }

    private MismatchDialog() {
        super(MainFrame.getFrame());
        setTitle("Mismatched Transaction");
        setModal(true);

        selection = new Transaction[1];

        JPanel contentPanel = SwingUtils.createVerticalPanel(null);

        transactionTable = new EntryTable(Transaction.NO_TRANSACTIONS, DefaultColumns.STANDARD);
        transactionTable.setPreferredSize(new Dimension(400, 100));
        transactionTable.addObserver(this);

        contentPanel.add(transactionTable);
        contentPanel.add(Box.createVerticalStrut(12));

        okButton = new JButton("OK");
        JPanel buttonPanel = SwingUtils.createHorizontalPanel(null);
        buttonPanel.add(Box.createHorizontalGlue());
        SwingUtils.addButtons(buttonPanel,
                new JButton[]{okButton}, 6, this, true);

        contentPanel.add(buttonPanel);

        setContentPane(contentPanel);
    }
}
