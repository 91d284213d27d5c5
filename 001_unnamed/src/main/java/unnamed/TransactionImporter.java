/*
 * Builds credit accounts for an owning Account3 from forms, key lists and tree nodes. Incoming
 * material is resolved into FormRequests through ElementActionResolver and stored on the account
 * being filled (current), while further candidate nodes queue in pending. advance finishes
 * current: a leaf with child entries gets a unique name, is added to the owning account and is
 * reported to the ErrorHandler, while one without children is deferred; the next pending node then
 * takes its place. getItems hands out requests one item at a time, and clear finishes the last
 * account and merges the deferred ones.
 */
package unnamed;

import com.jalvito.dom.util.HTMLFormUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.html.HTMLFormElement;

public class TransactionImporter implements FillTarget {
    /**
     * Lets the rules write straight into the account being filled, and always reports success.
     */
    public boolean addEntry(ValidationRules entry) {
        entry.applyTo(current);
        return true;
    }

    /**
     * Once any call has supplied keys, a later call with none is refused, and the first call with
     * keys clears current's transactions. For example, with counts 3, 0, 2: the first call clears
     * and sets, the second returns false, and the third replaces the children while matchedCount
     * stays 3.
     */
    public boolean addKeys(Transaction[] accountInfos, int keyCount) {
        if ((keyCount <= 0) && (matchedCount != 0))
            return false;
        if ((keyCount > 0) && (matchedCount == 0))
            this.current.clearTransactions();
        matchedCount = Math.max(matchedCount, keyCount);
        current.setChildren(accountInfos);
        return true;
    }

    /**
     * Every element of the list is resolved into requests, and each request is stored on current.
     * An empty list changes nothing but still returns true.
     */
    public boolean addList(List keyRefs) {
        Iterator it = keyRefs.iterator();
        while (it.hasNext()) {
            FormRequest[] refs = ElementActionResolver.resolveActions(it.next(), resolver, context);
            for (int i = 0, count = refs.length; i < count; i++) {
                current.setData(refs[i]);
            }
        }
        return true;
    }

    /**
     * Queues candidate accounts and returns true when at least one was queued. A single node is
     * not queued: its items are resolved straight into current and false is returned. The caller's
     * array is sorted in place by the shared comparator.
     */
    public boolean addAccounts(TreeNode[] nodes) {
        int newCount;

        if (nodes.length == 1) {
            addList(nodes[0].getItems());
            return false;
        }

        Arrays.sort(nodes, comparator);

        newCount = 0;
        for (int i = 0, count = nodes.length; i < count; i++) {
            TreeNode node = nodes[i];
            // Nodes already accepted are skipped before they can become best or be queued.
            if (accepted.contains(node)) {
                continue;
            }
            // best persists across calls and moves to any node that does not sort after it.
            if (best == null) {
                best = node;
            } else {
                if (comparator.compare(node, best) > 0) {
                    // nodes sorting after the blank sentinel are not considered
                    if (comparator.compare(node, blank) > 0) {
                        break;
                    }
                } else {
                    best = node;
                }
            }
            if (!node.getItems().isEmpty()) {
                // An equal node already pending is overwritten at its position, so the queue holds
                // no duplicates and keeps its order.
                int index = pending.indexOf(node);
                if (index < 0) {
                    pending.add(node);
                } else {
                    pending.set(index, node);
                }
                newCount++;
            }
        }

        boolean notify = false;
        if (newCount > 0)
            notify = true;
        return notify;
    }

    public TreeNode[] getAccounts() {
        return (TreeNode[]) accepted.toArray(new TreeNode[accepted.size()]);
    }

    public void clear() {
        advance();
        if (deferred.size() > 0) {
            mergeDeferred();
        }
    }

    public boolean isEmpty2() {
        boolean ret = false;
        // Returns true while work remains, meaning current still has items or accounts are
        // pending.
        if (!current.getItems().isEmpty() || !pending.isEmpty())
            ret = true;
        return ret;
    }

    /**
     * Hands out one item's requests per call. When current yields nothing, it advances through
     * pending accounts until one yields requests, and returns an empty result once pending is also
     * exhausted.
     */
    public FormRequest[] getItems() {
        FormRequest[] results = currentEntries();
        if (results.length == 0) {
            while (true) {
                if (pending.isEmpty())
                    break;
                advance();
                results = currentEntries();
                if (results.length > 0)
                    break;
            }
        }

        return results;
    }

    public void setForms(HTMLFormElement[] forms) {
        for (int i = 0; i < forms.length; i++) {
            // Forms that contain any export phrase are skipped entirely.
            if (HTMLFormUtils.formContains(forms[i], BankingKeywords.exportPhrases))
                continue;
            FormRequest[] refs = ElementActionResolver.resolveActions(forms[i], resolver, context);
            for (int j = 0, count = refs.length; j < count; j++) {
                current.setData(refs[j]);
            }
        }
    }

    public void setListener(KeywordFormScanner scanner) {
        this.listener = scanner;
    }

    // Finishes the current account (accepting or deferring it) and moves on to the next pending one.
    private final void advance() {
        CreditAccount nextCurrent;

        // Only a leaf that is not yet accepted is finished; any other current account is replaced
        // without being recorded.
        if (!accepted.contains(current) && current.isLeaf()) {
            TreeNode[] neighbors = account.getTransactions();
            nextCurrent = resolveName(current, neighbors);
            // An account with child entries is named, accepted, added to the owning account and
            // reported. One without child entries waits in deferred until mergeDeferred runs.
            if (hasSplits(nextCurrent)) {
                assignName(nextCurrent, neighbors);
                accepted.add(nextCurrent);
                account.addTransaction(nextCurrent);
                sink.accountAdded(nextCurrent);
            } else if (!deferred.contains(nextCurrent)) {
                deferred.add(nextCurrent);
            }
        }
        if (!pending.isEmpty()) {
            // Pending entries are cast to CreditAccount, so anything else queued there would throw
            // ClassCastException.
            current = (CreditAccount)pending.remove(0);
        } else {
            current = new CreditAccount();
        }

        // The scanner is reset on every switch of the current account.
        if (listener != null) {
            listener.resetSeen();
        }
    }

    /**
     * Removes the first item from the list that current.getItems() returns and resolves it; with
     * no items, returns FormRequest.NONE.
     */
    private final FormRequest[] currentEntries() {
        List content = current.getItems();
        if (!content.isEmpty()) {
            return ElementActionResolver.resolveActions(content.remove(0), resolver, context);
        }

        return FormRequest.NONE;
    }

    /**
     * A sibling is skipped when its non-null number or non-null name differs from the
     * placeholder's. The placeholder takes the depth of the last sibling that passes, and
     * isNameTaken and sameAccount later rely on that depth.
     */
    private final CreditAccount resolveName(CreditAccount placeholder, TreeNode[] siblings) {
        for (int i = 0, count = siblings.length; i < count; i++) {
            String name = siblings[i].getNumber();
            String description = siblings[i].getName();

            if (name != null && !name.equals(placeholder.getNumber()))
                continue;
            if (description != null && !description.equals(placeholder.getName()))
                continue;

            if (name != null && placeholder.getNumber() == null) {
                placeholder.setNumber(siblings[i].getNumber());
            }
            if (description != null && placeholder.getNumber() == null) {
                placeholder.setName(siblings[i].getName());
            }
            placeholder.setDepth(siblings[i].getDepth());
        }
        return placeholder;
    }

    // Gives the account a name that is not yet used by its siblings or the accepted accounts.
    private final void assignName(TreeNode node, TreeNode[] siblings) {
        String name;
        String accountName;
        CreditAccount account;
        int num;

        // this.account is the owning account, while the local account is the node being named and
        // hides the field from here on.
        accountName = this.account.getName();
        account = (CreditAccount)node;
        name = account.getName();
        // An unnamed node gets the owner's name plus " Credit Account" when it has an opening
        // balance, and " Account" otherwise.
        if (name == null) {
            if (account.getOpeningBalance() != null) {
                name = new StringBuffer().append(accountName).append(" Credit Account").toString();
            } else {
                name = new StringBuffer().append(accountName).append(" Account").toString();
            }
        }
        String newName = name;
        num = 2;
        // Suffixes are added to the base name rather than stacked: a taken "Card" becomes "Card
        // 2", then "Card 3", never "Card 2 3".
        while (isNameTaken(newName, siblings, account.getDepth()) == true) {
            newName = new StringBuffer().append(name).append(' ').append(num).toString();
            num++;
        }
        account.setName(newName);
    }

    /**
     * Compares against descriptions, of the siblings first and then of the accepted accounts. The
     * sibling of the same depth (not -1) is the entry the account replaces, so its name is free.
     */
    private final boolean isNameTaken(String name, TreeNode[] nodes, int depth) {
        String nodeName;

        for (int i = 0, count = nodes.length; i < count; i++) {
            nodeName = nodes[i].getName();
            if (nodeName != null && (depth == -1 || nodes[i].getDepth() != depth)) {
                if (nodeName.equals(name))
                    return true;
            }
        }

        // Unlike sibling names, accepted names are not null-checked, so every accepted account
        // must carry a name or equals throws.
        for (Iterator it = accepted.iterator(); it.hasNext(); ) {
            nodeName = ((TreeNode)it.next()).getName();
            if (nodeName.equals(name))
                return true;
        }
        return false;
    }

    /**
     * Each deferred account is merged into the first accepted account that sameAccount matches.
     * One with no match is accepted only when its number, name and amount are all set; otherwise
     * it is not added.
     */
    private final void mergeDeferred() {
        Iterator it1 = deferred.iterator();
        while (it1.hasNext()) {
            CreditAccount deferred = (CreditAccount)it1.next();
            boolean found = false;
            Iterator it2 = accepted.iterator();
            while (it2.hasNext()) {
                CreditAccount accepted = (CreditAccount)it2.next();
                if (sameAccount(deferred, accepted)) {
                    found = true;
                    accepted.mergeFrom(deferred);
                    break;
                }
            }
            // Here accepted is the list field again, while deferred is still the account from this
            // iteration.
            if (!found && deferred.getNumber() != null && deferred.getName() != null && deferred.getAmount() != null) {
                accepted.add(deferred);
                this.account.addTransaction(deferred);
                this.sink.accountAdded(deferred);
            }
        }
    }

    /**
     * Accounts match on an equal depth other than -1, on an equal non-null number, or on an equal
     * non-null name together with an equal amount or an equal opening balance. For example, two
     * accounts at depth -1 with no numbers, both named "Card" and with equal amounts, match.
     */
    private final boolean sameAccount(CreditAccount a, CreditAccount b) {
        int depth;

        if ((depth = a.getDepth()) != -1 && depth == b.getDepth())
            return true;
        String name = a.getNumber();
        if ((name != null) && (name.equals(b.getNumber())))
            return true;
        String desc = a.getName();
        Amount amount;
        Amount balance;
        if ((desc != null) && (desc.equals(b.getName()))
                && (((amount = a.getAmount()) != null) && (amount.equals(b.getAmount())) || (((balance = a.getOpeningBalance()) != null) && (balance.equals(b.getOpeningBalance())))))
            return true;
        return false;
    }

    /**
     * True when the account has at least one child entry.
     */
    public static boolean hasSplits(CreditAccount credit) {
        boolean ret = false;

        if (credit.getChildren().length > 0)
            ret = true;
        return ret;
    }

    private Account3 account;
    private CreditAccount current;
    private List accepted;
    private List deferred;
    private List pending;
    private TreeNode best;
    private TreeNode blank;
    private int matchedCount;
    private ErrorHandler sink;
    private FormSubmissionTracker resolver;
    private ResourceRegistry context;
    private KeywordFormScanner listener;

    /**
     * One comparator instance is shared by every importer, both for sorting and for the cut-off
     * checks in addAccounts.
     */
    private static Comparator comparator = new FieldCountComparator(false);

    public TransactionImporter(Account3 account, ErrorHandler sink, FormSubmissionTracker resolver, ResourceRegistry context) {
        this.account = account;
        this.sink = sink;
        this.resolver = resolver;
        this.context = context;
        accepted = new LinkedList();
        deferred = new LinkedList();
        pending = new LinkedList();
        current = new CreditAccount();
        // Sentinel that addAccounts compares against to stop scanning; it is only ever compared,
        // never queued or accepted.
        blank = new CreditAccount();
        blank.setName("");
        blank.setAmount(CheckConstants.nullValue);
        matchedCount = 0;
    }
}
