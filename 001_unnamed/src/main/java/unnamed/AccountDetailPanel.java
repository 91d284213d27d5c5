/*
 * Shows one of four cards, chosen by the runtime type of the value given to showAccount: credit
 * for a DateRange, loan for a PricedEntry, deposit for an Institution, and an empty panel for
 * null. The constructor builds every card once under its string key, so showAccount only fills the
 * matching panel and flips the CardLayout.
 */
package unnamed;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Panel showing information for a given account.  This panel just displays information,
 * using one card per kind of account.
 */
public class AccountDetailPanel extends JPanel {
    private static final String NULL_CARD = "Null Account";
    private static final String CREDIT_CARD = "Credit Account";
    private static final String LOAN_CARD = "Loan Account";
    private static final String DEPOSIT_CARD = "Deposit Account";
    private CardLayout cardLayout;
    private CreditLimitPanel creditPanel;
    private StatementPanel loanPanel;
    private BalanceSummaryPanel depositPanel;

    /**
     * Set the account
     *
     * @param e the account
     */
    public void showAccount(Budget e) {
        // Tests run in this order, so a value that is both a DateRange and an Institution shows
        // the credit card. A non-null value that matches none of the three types leaves the
        // current card on screen.
        if (e == null) {
            cardLayout.show(this, NULL_CARD);
        } else if (e instanceof DateRange) {
            creditPanel.setData((DateRange) e);
            cardLayout.show(this, CREDIT_CARD);
        } else if (e instanceof PricedEntry) {
            loanPanel.setData((PricedEntry) e);
            cardLayout.show(this, LOAN_CARD);
        } else if (e instanceof Institution) {
            depositPanel.setAccount((Institution) e);
            cardLayout.show(this, DEPOSIT_CARD);
        }
    }

    public AccountDetailPanel() {
        cardLayout = new CardLayout();
        setLayout(cardLayout);
        creditPanel = new CreditLimitPanel();
        loanPanel = new StatementPanel();
        depositPanel = new BalanceSummaryPanel();
        add(creditPanel, CREDIT_CARD);
        add(loanPanel, LOAN_CARD);
        add(depositPanel, DEPOSIT_CARD);
        // This empty panel is what showAccount(null) shows. Until the first call, the CardLayout
        // shows the first card added, the credit card.
        add(SwingUtils.createVerticalPanel(null), NULL_CARD);
    }
}
