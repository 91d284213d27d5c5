/*
 * Shows a single modal notice that the trial has ended and a license must be bought. Pressing Ok
 * and closing the window both open the purchase page through BrowserLauncher and then call
 * MainFrame's saveAndExit.
 */
package unnamed;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PurchaseDialog extends JDialog implements ActionListener {
  /**
   * Built once, when the class is initialized, so the owner frame is read from
   * MainFrame.getFrame() at that moment and not on each call.
   */
  private static final PurchaseDialog instance = new PurchaseDialog();

  public static void showFor (Component component) {
    instance.setLocationRelativeTo (component);
    // The dialog is modal, so show() blocks the caller until the dialog is hidden or disposed.
    instance.show();
  }

  public void actionPerformed(ActionEvent event) {
    openPurchasePage();
  }

  private final void openPurchasePage () {
    try {
      BrowserLauncher.openURL ("http://www.ledgerly.example/purchase.htm");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Runs even when the browser could not be opened, because that failure is only printed.
    MainFrame.getInstance ().saveAndExit();
  }

  public static final void handleClose (PurchaseDialog thingy) {
    thingy.openPurchasePage ();
  }

  private PurchaseDialog () {
    super (MainFrame.getFrame ());
    setModal (true);
    setTitle ("Purchase Ledgerly");
    JPanel views = SwingUtils.createBorderPanel (BorderFactory.createEmptyBorder (12, 12, 12, 12));
    JPanel messagePanel = SwingUtils.createLabeledList (
      "Please Purchase Ledgerly",
      new String[] { 
        "Your 30-Day Ledgerly free trial period has ended.",
        "If you would like to continue using Ledgerly,",
        "please purchase a Ledgerly License at our web site.", 
        " ", 
        "When you click on the \"Ok\" button below, Ledgerly",
        "will exit and you will be taken to the purchase page."
      }, true);
    messagePanel.setBorder (BorderFactory.createEmptyBorder(0,0,24,0));
    views.add(messagePanel, BorderLayout.CENTER);
    JPanel centerButtonPanel = SwingUtils.createHorizontalPanel (null);
    JButton okButton = new JButton ("Ok");
    okButton.addActionListener (this);
    centerButtonPanel.add (Box.createHorizontalGlue ());
    centerButtonPanel.add (okButton);
    centerButtonPanel.add (Box.createHorizontalGlue ());
    views.add (centerButtonPanel, BorderLayout.SOUTH);
    setContentPane (views);
    pack();
    // Sends the window close box down the same path as Ok, so closing the window also opens the
    // page and calls saveAndExit.
    addWindowListener(new ThisWindowAdapter(this));
  }

  static final class ThisWindowAdapter extends WindowAdapter {
    final PurchaseDialog dialog;

    ThisWindowAdapter(PurchaseDialog dialog) {
      this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent event) {
      handleClose(dialog);
    }
  }

}
