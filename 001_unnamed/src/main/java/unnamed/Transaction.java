/*
 * Read access to a transaction's type, description, category and posted date.
 */
package unnamed;

public interface Transaction extends Record {

    public static Transaction[] NO_TRANSACTIONS = new Transaction[] {};

    TransactionType2 getType();
    String getDescription();
    Category getCategory();
    DateKey getPostedDate();
}
