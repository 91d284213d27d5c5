package unnamed;

import javax.swing.JLabel;

/**
 * Summary card for a deposit account: cleared balance, the sum of the uncleared transactions,
 * and the current balance that results.
 */
public class BalanceSummaryPanel extends SummaryPanel {
    // No initializers: SummaryPanel's constructor fills these through initLayout.
    public JLabel clearedLabel;
    public JLabel unclearedLabel;
    public JLabel currentLabel;

    /**
     * Cleared balance plus the uncleared transactions (credits add, debits subtract).
     */
    public static Amount currentBalance(Institution account) {
        return account.getClearedBalance().add2(TransactionUtil.sumAmounts(account.getAllItems()));
    }

    public void initLayout() {
        super.initLayout();

        clearedLabel = new JLabel();
        unclearedLabel = new JLabel();
        currentLabel = new JLabel();
    }

    public void loadData() {
        addRows(new String[]{"Cleared:", "Uncleared:", "Current:"},
                new JLabel[]{clearedLabel, unclearedLabel, currentLabel});
    }

    public void refresh() {
        showAmount(clearedLabel, selection.getClearedBalance());
        showAmount(unclearedLabel, TransactionUtil.sumAmounts(selection.getAllItems()));
        showAmount(currentLabel, currentBalance(selection));
    }

    public void setAccount(Institution account) {
        bind(account);
        refresh();
    }
}
