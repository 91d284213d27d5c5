/*
 * Statement panel for credit accounts that adds credit limit and available credit rows above the
 * usual statement rows.
 */
package unnamed;

import javax.swing.JLabel;

public class CreditLimitPanel extends StatementPanel {
    public JLabel creditLimitLabel;
    public JLabel availableCreditLabel;

    /**
     * Both labels must exist before loadData runs, because it hands them to addRows.
     */
    public void initLayout() {
        super.initLayout();

        creditLimitLabel = new JLabel();
        availableCreditLabel = new JLabel();
    }

    public void loadData() {
        addRows(new String[]{"Credit Limit:", "Available Credit:", "Statement Balance:",
                "Min. Payment:", "Due Date:", "Current Balance:"},
                new JLabel[]{creditLimitLabel, availableCreditLabel,
                statementBalanceLabel, minPaymentLabel, dueDateLabel, currentBalanceLabel});
    }

    public void bind(DateRange range) {
        super.bind(range);
    }

    public void refresh() {
        // The credit limit is shown from the range's lower bound and available credit from its
        // upper bound, before the base panel refreshes the remaining rows.
        DateRange range = (DateRange) selection;
        showAmount(creditLimitLabel, range.getLowerBound());
        showAmount(availableCreditLabel, range.getUpperBound());

        super.refresh();
    }
}
