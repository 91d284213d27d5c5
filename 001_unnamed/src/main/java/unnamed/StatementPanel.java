package unnamed;

import javax.swing.JLabel;

/**
 * Summary card for an account paid by statement: statement balance, minimum payment, due date
 * and current balance.
 */
public class StatementPanel extends SummaryPanel {
    // No initializers: SummaryPanel's constructor fills these through initLayout before the
    // subclass initializers would run.
    public JLabel statementBalanceLabel;
    public JLabel minPaymentLabel;
    public JLabel dueDateLabel;
    public JLabel currentBalanceLabel;

    public void initLayout() {
        super.initLayout();

        statementBalanceLabel = new JLabel();
        minPaymentLabel = new JLabel();
        dueDateLabel = new JLabel();
        currentBalanceLabel = new JLabel();
    }

    public void loadData() {
        addRows(new String[]{"Statement Balance:", "Min. Payment:", "Due Date:",
                "Current Balance:"},
                new JLabel[]{statementBalanceLabel, minPaymentLabel, dueDateLabel,
                currentBalanceLabel});
    }

    public void refresh() {
        PricedEntry entry = (PricedEntry) selection;
        showAmount(statementBalanceLabel, entry.getTotal());
        showAmount(minPaymentLabel, entry.getBalance());
        showDate(dueDateLabel, entry.getEndDate());
        showAmount(currentBalanceLabel, BalanceSummaryPanel.currentBalance(entry));
    }

    public void setData(PricedEntry entry) {
        bind(entry);
        refresh();
    }
}
