/*
 * A one-row Swing panel that shows the online balance and the credit, debit and net sums of the
 * given transactions. It also keeps the online balance minus the account balance plus net, for
 * reconciling. getBalance is null until update runs with an online balance, and clear resets only
 * the labels.
 */
package unnamed;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BalanceSummaryPanel2 extends JPanel {
  /**
   * Accepts transactions whose type is not a debit, which separates out the credit sum.
   */
  private RowFilter filter;
  private JLabel creditLabel;
  private JLabel debitLabel;
  private JLabel netLabel;
  private Amount balance;
  private JLabel onlineLabel;

  public Amount getBalance() {
    return balance;
  }

  public void update(Amount acctBal, Amount onlineBal, Transaction[] items) {
    CurrencyFormatter fmt = CurrencyFormats.parenFormat;
    boolean reconcile = true;

    if (onlineBal == null) {
      onlineLabel.setText("--");
      reconcile = false;
    } else {
      onlineLabel.setText(fmt.format(onlineBal));
    }

    Amount amt = TransactionUtil.sumAmounts(items);
    // amt2 sums only the items the filter accepts, so the debit shown is net minus credits; net 50
    // with credits 80 shows a debit of -30.
    Amount amt2 = TransactionUtil.sumAmounts(
        (Transaction[]) filter.merge(items, Transaction.NO_TRANSACTIONS));
    netLabel.setText(fmt.format(amt));
    creditLabel.setText(fmt.format(amt2));
    debitLabel.setText(fmt.format(amt.subtract2(amt2)));

    // With an account balance of 100, net 50 and online 160, balance becomes 160 - 150 = 10;
    // without an online balance it is null.
    amt = acctBal.add2(amt);
    if (reconcile) {
      balance = onlineBal.subtract2(amt);
    } else {
      balance = null;
    }
  }

  public void clear() {
    onlineLabel.setText("--");
    creditLabel.setText("--");
    debitLabel.setText("--");
    netLabel.setText("--");
  }

  public BalanceSummaryPanel2() {
    super();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    filter = new ObjectFilter() {
      public final boolean accepts(Object obj) {
        Transaction item = (Transaction) obj;
        return !item.getType().isDebit();
      }
    };

    JPanel panel = SwingUtils.createHorizontalPanel(null);
    panel.add(new JLabel("Online Balance:"));
    panel.add(Box.createHorizontalStrut(3));
    onlineLabel = new JLabel();
    // One plain font is shared by all four value labels.
    Font fnt = onlineLabel.getFont().deriveFont(Font.PLAIN);
    onlineLabel.setFont(fnt);
    panel.add(onlineLabel);
    panel.add(Box.createHorizontalStrut(6));
    panel.add(new JLabel("Credit:"));
    panel.add(Box.createHorizontalStrut(3));
    creditLabel = new JLabel();
    creditLabel.setFont(fnt);
    panel.add(creditLabel);
    panel.add(Box.createHorizontalStrut(6));
    panel.add(new JLabel("Debit:"));
    panel.add(Box.createHorizontalStrut(3));
    debitLabel = new JLabel();
    debitLabel.setFont(fnt);
    panel.add(debitLabel);
    panel.add(Box.createHorizontalStrut(6));
    panel.add(new JLabel("Net:"));
    panel.add(Box.createHorizontalStrut(3));
    netLabel = new JLabel();
    netLabel.setFont(fnt);
    panel.add(netLabel);
    panel.add(Box.createHorizontalStrut(6));
    panel.add(Box.createHorizontalGlue());
    add(panel);

  }
}
