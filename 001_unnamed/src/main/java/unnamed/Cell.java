package unnamed;

public interface Cell extends Transaction {

    /**
     * Zero length, so it holds no elements to change and one instance can be shared.
     */
    public static Cell[] NO_TRANSACTIONS = new Cell[] {};

    TransactionType getType();
    String getDescription();
    Category getCategory();
    CellPosition getAccount();
}
