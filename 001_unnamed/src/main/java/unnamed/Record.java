package unnamed;

public interface Record {

    public static final int TYPE_DEBIT = 0;
    public static final int TYPE_CREDIT = 1;
    public static final int TYPE_OTHER = 2;
    public static final int FLAG_MASK = 4;

    /**
     * Zero length, so all callers can share one instance.
     */
    Record[] EMPTY = new Record[0];
 
    int getFlags();
    String getNumber();
    String getPayee();
    DateKey getDate();
    Amount getAmount();

    
}
