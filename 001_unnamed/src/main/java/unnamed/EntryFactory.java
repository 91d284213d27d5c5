package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Runs the scouts of the bank sites and turns what they found into the rows of the import review.
 */
public class EntryFactory {

    private static final EntryFactory INSTANCE = new EntryFactory();

    /**
     * Days a register transaction may lie before or after a downloaded one and still match it;
     * a numbered one (a check) may have been entered up to CHECK_DAYS before it cleared.
     */
    private static final int MATCH_DAYS = 7;
    private static final int CHECK_DAYS = 30;

    /** Cleared bit of a transaction's flags. */
    private static final int CLEARED = 2;

    public static EntryFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A site just added (its placeholder account reads "- updating. . .") is scouted as soon as
     * the Swing thread has finished the current event, in which the Add Account dialog closes and
     * the new account's Web Scout tab (status, login prompt) takes the site over.
     */
    public void register(final Account3 source) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateAccount(source);
            }
        });
    }

    /**
     * Scouts the site on a thread of its own, so the Swing thread stays free; the site's
     * observers hear LOADING when it starts and LOADED when it ends.
     */
    public void updateAccount(final Account3 source) {
        Thread scout = new Thread(new Runnable() {
            public void run() {
                source.refresh();
            }
        }, "Web Scout " + source.getName());
        scout.setDaemon(true);
        scout.start();
    }

    /**
     * Compares the transactions found for an account with its register (the account whose order
     * is the node's depth). A transaction with a check number matches the register entry with
     * that number, and is MISMATCHED when the amounts differ; any other matches an entry with the
     * same amount and direction. Entries already cleared give NO_CHANGE and no row; uncleared ones
     * give MATCHED; transactions matching nothing give NO_MATCH. Each entry is matched once.
     */
    public RowSource[] createEntries(TreeNode node) {
        Institution register = (Institution) Application.getInstance().getBudget()
            .getAccountList().getAccount(node.getDepth());
        Transaction[] found = node.getChildren();
        Map used = new IdentityHashMap();
        List rows = new ArrayList();

        for (int i = 0; i < found.length; i++) {
            Transaction t = found[i];
            String number = TextUtil.orEmpty(t.getNumber()).trim();
            Transaction match = null;
            MatchResult result = MatchResult.NO_MATCH;

            if (number.length() > 0) {
                Transaction[] near = register.getItemsInRange(
                    DateUtils.addDays(t.getDate(), -CHECK_DAYS), DateUtils.addDays(t.getDate(), MATCH_DAYS));
                for (int k = 0; k < near.length && match == null; k++) {
                    if (!used.containsKey(near[k]) && number.equals(TextUtil.orEmpty(near[k].getNumber()).trim()))
                        match = near[k];
                }
                if (match != null && !sameAmount(t, match))
                    result = MatchResult.MISMATCHED;
            }
            if (match == null) {
                Transaction[] near = register.getItemsInRange(
                    DateUtils.addDays(t.getDate(), -MATCH_DAYS), DateUtils.addDays(t.getDate(), MATCH_DAYS));
                for (int k = 0; k < near.length && match == null; k++) {
                    if (!used.containsKey(near[k]) && sameAmount(t, near[k]))
                        match = near[k];
                }
            }
            if (match != null) {
                used.put(match, match);
                if (result != MatchResult.MISMATCHED)
                    result = ((match.getFlags() & CLEARED) != 0) ? MatchResult.NO_CHANGE : MatchResult.MATCHED;
            }
            if (result != MatchResult.NO_CHANGE)
                rows.add(new DelegatingField(result, t, match));
        }
        return (RowSource[]) rows.toArray(new RowSource[rows.size()]);
    }

    private static boolean sameAmount(Transaction a, Transaction b) {
        return a.getAmount().equals(b.getAmount())
            && a.getType().isDebit() == b.getType().isDebit();
    }

    private EntryFactory() {
    }
}
