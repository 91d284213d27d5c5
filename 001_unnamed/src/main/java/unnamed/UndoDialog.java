/*
 * Modal dialog that lists the undo items and offers Restore, Expunge and Close buttons. One
 * instance is created when the class loads and reused by every call to open. Restore calls refresh
 * on the selected item, and Expunge deletes an inactive account from the account list. After
 * either action the item is dropped from the budget context's list, while Close only disposes the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Shows the items in the undo list.
 */
public class UndoDialog extends JDialog implements ActionListener {
    private TransactionListPanel undoList;
    private JButton restoreButton, closeButton, expungeButton;
    /**
     * Built eagerly, so loading the class builds the dialog with MainFrame.getFrame() as its
     * owner.
     */
    private static final UndoDialog instance  = new UndoDialog();
    
    public static void open(Component owner) {
        instance.pack();
        instance.setLocationRelativeTo(owner);
        instance.show();
    }
    
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == restoreButton || src == expungeButton) {
            // With nothing selected, neither button does anything.
            DatedItem item = undoList.getSelectedItem();
            if (item != null) {
                if (src == restoreButton) {
                    item.refresh();
                }
                else {
                    // Expunging any other kind of item only removes it from the undo list.
                    if (item instanceof InactiveAccountNode) {
                        InactiveAccountNode in = (InactiveAccountNode) item;
                        Application.getInstance().getBudget().getAccountList().removeAccount(in.getAccount());
                    }
                }
                // Runs after either action, so a restored or expunged item leaves the list.
                Application.getInstance().getBudget().getContext().removeItem(item);
            }
        }
        else if (src == closeButton) {
            dispose();
        }
    }

    private UndoDialog() {
        super(MainFrame.getFrame());
        setModal(true);
        setTitle("Undo - Monechron");
        
        JPanel d = SwingUtils.createBorderPanel(
            BorderFactory.createEmptyBorder(12, 12, 12, 12));
        
        undoList = new TransactionListPanel();
        
        d.add(undoList, BorderLayout.CENTER);
        d.setPreferredSize(new Dimension(500, 450));

        // create action buttons
        JPanel bp = SwingUtils.createHorizontalPanel(
            BorderFactory.createEmptyBorder(12, 0, 0, 0));
        
        restoreButton = new JButton("Restore");
        closeButton = new JButton("Close");
        
        expungeButton = new JButton("Expunge");
        expungeButton.setForeground(Color.red);
        // Expunge is wired here because it is added outside addButtons; Restore and Close are
        // handed this dialog as listener there.
        expungeButton.addActionListener(this);
        
        bp.add(expungeButton);
        bp.add(Box.createHorizontalStrut(36));
        // The glue pushes Restore and Close to the right edge, away from Expunge.
        bp.add(Box.createHorizontalGlue());
        
        SwingUtils.addButtons(bp, 
            new JButton[] {restoreButton, closeButton}, 
            6, this, true);
        
        d.add(bp, BorderLayout.SOUTH);
        
        setContentPane(d);
    }
}
