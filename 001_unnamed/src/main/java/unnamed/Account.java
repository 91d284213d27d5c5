package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A budget category: a name and a kind (income, expense or transfer), the budgeted amount and
 * how often it recurs, and the per-month totals of the transactions filed under it. getInstance
 * returns one shared object per name and kind; categories that are equal in name and kind are
 * treated as the same category.
 */
public class Account implements LedgerEntry, TransactionRegister {

    private static final Map instances = new HashMap();

    private String name;
    private final TransactionType kind;
    private Frequency date;
    private Amount amount;
    private final TransactionRegister cells;

    public static synchronized Account getInstance(String name, TransactionType kind) {
        String key = keyOf(name, kind);
        Account account = (Account)instances.get(key);
        if (account == null) {
            account = new Account(name, kind);
            instances.put(key, account);
        }
        return account;
    }

    /**
     * Makes a category with stored values, or returns the one already made for that name and
     * kind: the budget's categories are read first, and every transaction read later shares them.
     */
    public static synchronized Account create(String name, TransactionType kind, Frequency date, Amount amount, TransactionRegister cells) {
        String key = keyOf(name, kind);
        Account account = (Account)instances.get(key);
        if (account == null) {
            account = new Account(name, kind, date, amount, cells);
            instances.put(key, account);
        }
        return account;
    }

    private static String keyOf(String name, TransactionType kind) {
        return kind + ":" + name;
    }

    public String getName() {
        return name;
    }

    public TransactionType getGroup() {
        return kind;
    }

    public Amount getAmount() {
        return amount;
    }

    public Frequency getDate() {
        return date;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setDate(Frequency date) {
        this.date = date;
    }

    /**
     * Renames the category (AccountEditPanel, when its account is renamed).
     */
    public void setMemo(String memo) {
        synchronized (Account.class) {
            if (instances.get(keyOf(name, kind)) == this) {
                instances.remove(keyOf(name, kind));
                instances.put(keyOf(memo, kind), this);
            }
            name = memo;
        }
    }

    public int findRow(int year, int month) {
        return cells.findRow(year, month);
    }

    public Amount getValue(int year, int month) {
        return cells.getValue(year, month);
    }

    public void setField(int year, int month, int count) {
        cells.setField(year, month, count);
    }

    public void setValue(int year, int month, Amount value) {
        cells.setValue(year, month, value);
    }

    public Collection getRecords() {
        return cells.getRecords();
    }

    /**
     * By name, then by kind.
     */
    public int compareTo(Object o) {
        Account other = (Account)o;
        int c = name.compareTo(other.name);
        if (c == 0)
            c = TransactionType.VALUE_LIST.indexOf(kind) - TransactionType.VALUE_LIST.indexOf(other.kind);
        return c;
    }

    public boolean equals(Object o) {
        return o instanceof Account && compareTo(o) == 0;
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }

    public Account(String name, TransactionType kind) {
        this(name, kind, Frequency.monthly, CheckConstants.nullValue, new AttributeGrid());
    }

    private Account(String name, TransactionType kind, Frequency date, Amount amount, TransactionRegister cells) {
        this.name = name;
        this.kind = kind;
        this.date = date;
        this.amount = amount;
        this.cells = cells;
    }
}
