/*
 * Concrete transaction that passes all nine fields to AbstractTransaction unchanged and adds no
 * behaviour of its own.
 */
package unnamed;

public class DetailedTransaction extends AbstractTransaction {
    public DetailedTransaction(TransactionType2 type, int accountId,
                               String name, String number, String description, Category category,
                               DateKey date, DateKey dueDate, Amount amount) {
        super(type, accountId, name, number, description,
                category, date, dueDate, amount);
    }
}
