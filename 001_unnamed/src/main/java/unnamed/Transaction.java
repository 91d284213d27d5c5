package unnamed;

public interface Transaction {

    public static final int TYPE_DEBIT = 0;
    public static final int TYPE_CREDIT = 1;
    public static final int TYPE_OTHER = 2;
    public static final int FLAG_MASK = 4;

    /**
     * Zero length, so all callers can share one instance.
     */
    Transaction[] EMPTY = new Transaction[0];
 
    int getKind();
    String getNotes();
    String getTitle();
    CellPosition getDate();
    Amount getAmount();

    
}
