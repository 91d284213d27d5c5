/*
 * Holds one account record: name, number, balance, several further amounts and two dates, plus
 * page elements collected through setData and a transaction list built by setChildren. Partial
 * records are combined by canMerge and mergeFrom, or by addChild, and each of these fills only
 * fields that are still empty. Setting the credit line or available credit with a non-null value
 * marks the account derived. From then on, getAmount negates the balance and getChildren may flip
 * transaction types through normalizeTransactions. The transaction list is created lazily, keeps
 * duplicates and uses one comparator shared by all instances.
 */
package unnamed;

import com.jalvito.dom.util.NodeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLAreaElement;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;

/**
 * setName and getName hold the display name, setNumber and getNumber the account number. The
 * balance and date setters below pair up crosswise with the getters.
 */
public class CreditAccount implements Account2 {

    /**
     * Shared by every instance; it is handed to each transaction list and also decides in
     * setChildren whether an incoming transaction falls outside the stored ones.
     */
    private static final Comparator comparator = new SortOrder(3);

    private String description;

    private String accountId;

    /**
     * Starts at -1 from the constructor until setDepth is called.
     */
    private int position;

    private Amount balance;

    private Amount creditLine;

    private Amount availableCredit;

    private Amount minPayment;

    private Amount lastPayment;

    private Amount nextPayment;

    private DateKey nextPayDate;

    private DateKey lastPayDate;

    /**
     * Stays null until setData or mergeFrom first needs it, which is why getItems substitutes the
     * shared empty list.
     */
    private List links;

    /**
     * Null means no transactions were ever supplied; several methods test null separately from
     * empty.
     */
    private List transactions;

    /**
     * Makes isExpanded true even when there are no transactions.
     */
    private boolean flagged = false;

    /**
     * Turned on by a non-null value in setCurrentBalance or setOpeningBalance and never turned off
     * by any method here; mergeFrom copies those same fields without touching it.
     */
    private boolean derived = false;
    
    /**
     * Builds a DateRangeLayout that keeps duplicates and uses the shared comparator; setChildren
     * treats its first and last elements as the bounds of what is already stored.
     */
    private final void initTransactions() {
        DateRangeLayout sparseArray = new DateRangeLayout();

        sparseArray.setAllowDuplicates(true);
        sparseArray.setComparator(comparator);
        transactions = sparseArray;
    }

    /**
     * Read back by getName and toString.
     */
    public void setName(String s) {
        description = s;
    }

    /**
     * Read back by getNumber.
     */
    public void setNumber(String s) {
        accountId = s;
    }

    public void setDepth(int i) {
        position = i;
    }

    public void setAmount(Amount currency) {
        balance = currency;
    }

    /**
     * Stores the credit line, which getOpeningBalance reads back; a non-null value sets derived,
     * and a later null does not clear it.
     */
    public void setCurrentBalance(Amount availableCredit) {
        this.creditLine = availableCredit;

        if (availableCredit != null) {
            derived = true;
        }
    }

    /**
     * Read back by getMinimumBalance.
     */
    public void setClearedBalance(Amount minimumDue) {
        this.nextPayment = minimumDue;
    }

    /**
     * Stores available credit, which getClearedBalance reads back; like setCurrentBalance, a
     * non-null value sets derived.
     */
    public void setOpeningBalance(Amount amountDue) {
        this.availableCredit = amountDue;

        if (amountDue != null) {
            derived = true;
        }
    }

    /**
     * Read back by getCurrentBalance.
     */
    public void setMinimumBalance(Amount currentBalance) {
        this.minPayment = currentBalance;
    }

    /**
     * Unlike its neighbours, this one pairs directly with getUnclearedBalance.
     */
    public void setUnclearedBalance(Amount lastPayment) {
        this.lastPayment = lastPayment;
    }

    /**
     * Read back by getTargetAccount, while setAccount below is read back by getAccount.
     */
    public void setTargetAccount(DateKey dateKey) {
        nextPayDate = dateKey;
    }

    public void setAccount(DateKey dateKey) {
        lastPayDate = dateKey;
    }

    public String getName() {
        return description;
    }

    public String getNumber() {
        return accountId;
    }

    public int getDepth() {
        return position;
    }

    /**
     * A null balance stays null in both branches, so callers still need a null check.
     */
    public Amount getAmount() {
        // once credit line or available credit is set, the balance is reported negated
        return derived ? 
                balance != null ? balance.negate() : null :  balance;
    }

    public Amount getOpeningBalance() {
        return creditLine;
    }

    public Amount getClearedBalance() {
        return availableCredit;
    }

    public Amount getCurrentBalance() {
        return minPayment;
    }

    public Amount getUnclearedBalance() {
        return lastPayment;
    }

    public Amount getMinimumBalance() {
        return nextPayment;
    }

    public DateKey getTargetAccount() {
        return nextPayDate;
    }

    public DateKey getAccount() {
        return lastPayDate;
    }

    /**
     * Creates the list on the first call even when the offered element is then rejected. An
     * element already present by equals is skipped, and one whose label matches an excluded phrase
     * is dropped.
     */
    public void setData(Object object) {
        if (links == null)
            links = new LinkedList();

        if (!links.contains(object) && isVisibleLink(object))
            links.add(object);
    }

    /**
     * Works out a label for the element and accepts it unless the label matches any of
     * BankingKeywords.excludedPhrases. Elements of other kinds, and inputs of other types, are
     * tested with no label text.
     */
    private final boolean isVisibleLink(Object object) {
        String text = "";

        if (object instanceof HTMLInputElement) {
            HTMLInputElement inputElement = (HTMLInputElement) object;
            String type = inputElement.getType().toLowerCase();

            // Submit and button inputs are labelled by their value attribute.
            if (type.equals("submit") || type.equals("button")) {
                text = inputElement.getValue().trim();
            } else if (type.equals("image")) {
                text = inputElement.getAlt().trim();

                // An image input with a blank alt falls back to the base name of its src.
                if (text.length() == 0) {
                    text = TextUtil.baseName(inputElement.getSrc());
                }
            }
        } else if (object instanceof HTMLButtonElement) {
            HTMLButtonElement buttonElement = (HTMLButtonElement) object;
            String type = buttonElement.getType().toLowerCase();

            if (type.equals("submit") || type.equals("button")) {
                text = buttonElement.getValue().trim();

                // A button with a blank value falls back to its title, which is used untrimmed.
                if (text.length() == 0) {
                    text = buttonElement.getTitle();
                }
            }
        } else if (object instanceof HTMLAnchorElement) {
            HTMLAnchorElement anchorElement = (HTMLAnchorElement) object;
            text = NodeUtils.getAnchorText(anchorElement);
            text = TextUtil.cleanText(text);

            // An anchor with no child nodes is rejected outright, before any phrase check.
            if (anchorElement.getChildNodes().getLength() == 0) {
                return false;
            }
        } else if (object instanceof HTMLAreaElement) {
            text = ((HTMLAreaElement) object).getAlt();
        } else if (object instanceof HTMLOptionElement) {
            text = ((HTMLOptionElement) object).getText();
        }

        return !PatternUtils.matchesAny(text, BankingKeywords.excludedPhrases, false);
    }

    /**
     * Once anything has been offered, the live list itself is returned.
     */
    public List getItems() {
        return links == null ? Collections.EMPTY_LIST : links;
    }

    /**
     * A name or number, any transaction, or a balance is enough; the other amounts and the dates
     * alone do not make a leaf.
     */
    public boolean isLeaf() {
        boolean result = false;

        if (description != null || accountId != null)
            result = true;

        else if (transactions != null && !transactions.isEmpty())
            result = true;
        else if (balance != null)
            result = true;

        return result;
    }

    /**
     * Reads the first stored transaction; returns null when the list is missing or empty.
     */
    public DateKey getFirstTransactionDate() {

        if (transactions != null && !transactions.isEmpty()) {
            return ((Transaction) transactions.get(0)).getDate();
        }

        return null;
    }

    /**
     * Empties the list but keeps it, so the next setChildren call takes the empty-list branch and
     * adds everything it is given.
     */
    public void clearTransactions() {
        if (transactions != null)
            transactions.clear();
    }

    /**
     * On an empty list, every given transaction is added, duplicates included. Otherwise a
     * transaction is added only if it ranks strictly before the stored first or after the stored
     * last. For example, with stored items ranking A to C, an incoming item ranking before A or
     * after C is added, while one equal to A or between A and C is ignored. The bounds are read
     * once, before the loop, so items added in this call do not widen them.
     */
    public void setChildren(Transaction[] transactions) {

        if (this.transactions == null)
            initTransactions();

        if (this.transactions.isEmpty()) {
            this.transactions.addAll(Arrays.asList(transactions));

            return;
        }

        Transaction firstTransaction = (Transaction) this.transactions.get(0);
        Transaction lastTransaction = 
            (Transaction) this.transactions.get(this.transactions.size() - 1);

        for (Transaction transaction : transactions) {
            if (comparator.compare(transaction, firstTransaction) < 0
                    || comparator.compare(transaction, lastTransaction) > 0) {
                this.transactions.add(transaction);
            }
        }
    }
    
    /**
     * Every stored transaction must be a StatementPresenter or the cast fails. When isSettled
     * holds, each type is replaced by its opposite and each category by categoryOrOther, changing
     * the stored objects themselves.
     */
    private final void normalizeTransactions() {
        
        if (isSettled(transactions)) {
            int size = transactions.size();
            
            for (int i = 0; i < size; i++) {
                StatementPresenter presenter = (StatementPresenter) transactions.get(i);
                presenter.setType(TransactionUtil.oppositeType(presenter.getType()));
                presenter.setCategory(TransactionUtil.categoryOrOther(presenter.getCategory()));
            }
        }
    }
    
    /**
     * Scans in list order and stops at the first transaction that is either a payment or a debit.
     * A payment returns whether it is a debit, and a non-payment debit returns false. A null list
     * returns false; an empty list, or one with neither kind, returns true. For example, a
     * non-payment credit followed by a debit payment returns true at the second item.
     */
    private final boolean isSettled(List transactions) {
        if (transactions == null)
            return false;
        
        for (Iterator i = transactions.iterator(); i.hasNext(); ) {
            Transaction t = (Transaction) i.next();
            boolean payment = TransactionUtil.isPayment(t);
            boolean debit = t.getType().isDebit();
            
            if (payment)
                return debit;
            
            if (debit)
                return false;
        }
        
        return true;
    }

    /**
     * Builds a new array each call, or the shared empty constant when no list exists;
     * normalization runs before the copy, so it alters the stored transactions.
     */
    public Transaction[] getChildren() {
        if (transactions == null)
            return Transaction.NO_TRANSACTIONS;
        
        if (derived)
            normalizeTransactions();

        return (Transaction[]) transactions.toArray(Transaction.NO_TRANSACTIONS);
    }

    /**
     * True when flagged or when at least one transaction is stored.
     */
    public boolean isExpanded() {
        boolean result = false;

        if (flagged || transactions != null && !transactions.isEmpty())
            result = true;

        return result;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Compares only name, number and balance, with two nulls counting as equal; the other amounts,
     * dates, links and transactions play no part.
     */
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (other instanceof CreditAccount) {
            CreditAccount that = (CreditAccount) other;

            if (description == null && that.description == null
                    || description != null && description.equals(that.description)) {
                if (accountId == null && that.accountId == null
                        || accountId != null && accountId.equals(that.accountId)) {
                    if (balance == null && that.balance == null
                            || balance != null && balance.equals(that.balance)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public String toString() {
        return description;
    }

    /**
     * Multi-line dump listing the scalar fields except nextPayment, then one line per transaction
     * with date, payee, amount, type and number.
     */
    public String describe() {
        StringBuffer buff = new StringBuffer();

        buff.append("description: ").append(description);
        buff.append("\naccountID: ").append(accountId);
        buff.append("\nbalance: ").append(balance);
        buff.append("\ncreditLine: ").append(creditLine);
        buff.append("\navailableCredit: ").append(availableCredit);
        buff.append("\nminPayment: ").append(minPayment);
        buff.append("\nlastPayment: ").append(lastPayment);
        buff.append("\nnextPayDate: ").append(nextPayDate);
        buff.append("\nlastPayDate: ").append(lastPayDate);

        if (transactions != null) {
            for (Iterator iter = transactions.iterator(); iter.hasNext(); ) {
                Transaction t = (Transaction) iter.next();

                buff.append('\n').append(t.getDate()).append(' ');
                buff.append(t.getPayee()).append(' ');
                buff.append(t.getAmount()).append(' ');
                buff.append(t.getType()).append(' ');
                buff.append(t.getNumber());
            }
        }

        return buff.toString();
    }

    /**
     * True only when none of the ten scalar fields is set on both accounts, so merging never has
     * to pick between two values; links and transactions are not compared. Every check runs, even
     * after result has turned false.
     */
    public boolean canMerge(CreditAccount that) {
        boolean result = true;

        if (that.description != null && description != null)
            result = false;
        if (that.accountId != null && accountId != null)
            result = false;
        if (that.balance != null && balance != null)
            result = false;
        if (that.creditLine != null && creditLine != null)
            result = false;
        if (that.availableCredit != null && availableCredit != null)
            result = false;
        if (that.minPayment != null && minPayment != null)
            result = false;
        if (that.lastPayment != null && lastPayment != null)
            result = false;
        if (that.nextPayDate != null && nextPayDate != null)
            result = false;
        if (that.lastPayDate != null && lastPayDate != null)
            result = false;
        if (that.nextPayment != null && nextPayment != null)
            result = false;
        return result;
    }

    /**
     * Copies each scalar field from that only where this one is null, so set values are never
     * overwritten. Links and transactions are appended wholesale, bypassing setData's duplicate
     * and phrase checks and setChildren's range test.
     */
    public void mergeFrom(CreditAccount that) {
        if (that.description != null && description == null)
            this.description = that.description;
        if (that.accountId != null && accountId == null)
            this.accountId = that.accountId;
        if (that.balance != null && balance == null)
            this.balance = that.balance;
        if (that.creditLine != null && creditLine == null)
            this.creditLine = that.creditLine;
        if (that.availableCredit != null && availableCredit == null)
            this.availableCredit = that.availableCredit;
        if (that.minPayment != null && minPayment == null)
            this.minPayment = that.minPayment;
        if (that.lastPayment != null && lastPayment == null)
            this.lastPayment = that.lastPayment;
        if (that.nextPayDate != null && nextPayDate == null)
            this.nextPayDate = that.nextPayDate;
        if (that.lastPayDate != null && lastPayDate == null)
            this.lastPayDate = that.lastPayDate;
        if (that.nextPayment != null && nextPayment == null)
            this.nextPayment = that.nextPayment;
        if (that.links != null) {
            if (links == null)
                this.links = new LinkedList();

            links.addAll(that.links);
        }
        if (that.transactions != null) {
            if (transactions == null)
                initTransactions();

            transactions.addAll(that.transactions);
        }
    }

    /**
     * A CreditAccount child is merged in full. Any other node supplies only its name, number and
     * getAmount result, each only where the field here is still null.
     */
    public void addChild(TreeNode node) {
        if (node instanceof CreditAccount) {
            mergeFrom((CreditAccount) node);
        } else {
            String desc = node.getName();

            if (desc != null && description == null)
                this.description = desc;

            String accountID = node.getNumber();
            if (accountID != null && accountId == null)
                accountId = accountID;

            Amount amt = node.getAmount();
            if (amt != null && balance == null)
                this.balance = amt;
        }
    }

    /**
     * Checks the same ten scalar fields as canMerge; links, transactions and flags do not count,
     * unlike isLeaf, which counts transactions.
     */
    public boolean hasAnyField() {
        if (description != null)
            return true;
        if (accountId != null)
            return true;
        if (balance != null)         
            return true;
        if (creditLine != null)
            return true;
        if (availableCredit != null)
            return true;
        if (minPayment != null)
            return true;
        if (lastPayment != null)
            return true;
        if (lastPayDate != null)
            return true;
        if (nextPayDate != null)
            return true;
        if (nextPayment != null)
            return true;
        
        return false;
    }

    /**
     * Transactions and links stay null until first use.
     */
    public CreditAccount() {
        position = -1;
        derived = false;
    }
}
