/*
 * Transaction fields layered on TransactionBase. The constructor fills both its own fields and the
 * inherited ones. equals and hashCode extend the superclass versions with type, description,
 * category and posted date.
 */
package unnamed;

/**
 * The account field backs getCategory, and the category field, a DateKey, backs getPostedDate.
 */
public abstract class AbstractTransaction extends TransactionBase
    implements Transaction {

  public TransactionType2 type2;
  public String description;
  public Category account;
  public DateKey category;

  public TransactionType2 getType() {
    return type2;
  }

  public String getDescription() {
    return description;
  }

  public Category getCategory() {
    return account;
  }

  public DateKey getPostedDate() {
    return category;
  }

  /**
   * Starts from the superclass hash and folds in each non-null field with multiplier 1000003. A
   * null field is skipped rather than hashed, so it leaves j unchanged.
   */
  public int hashCode() {
    int j = super.hashCode();
    if (this.type2 != null)
      j = j * 1000003 + this.type2.hashCode();
    if (this.description != null)
      j = j * 1000003 + this.description.hashCode();
    if (this.account != null)
      j = j * 1000003 + this.account.hashCode();
    if (this.category != null)
      j = j * 1000003 + this.category.hashCode();
    return j;
  }

  /**
   * type2 and account are compared by identity and description with equals; a null description or
   * reference date equals only null.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // Superclass equality is checked first, so inherited fields must already match before the
    // fields here are compared.
    if (!super.equals(obj)) return false;

    if (!(obj instanceof Transaction)) {
      return false;
    }
    Transaction t = (Transaction) obj;

    if (this.type2 != t.getType()) {
      return false;
    }
    if (this.description == null ? t.getDescription() != null : !this.description.equals(t.getDescription())) {
      return false;
    }
    if (this.account != t.getCategory()) {
      return false;
    }
    if (this.category == null) {
      if (t.getPostedDate() != null) {
        return false;
      }
    } else if (!this.category.equals(t.getPostedDate())) {
      return false;
    }

    return true;
  }

  /**
   * Arguments map to fields by position, not by name: flags goes to type, label to number, title
   * to payee, date to the inherited date, reference to category and amount to balance.
   */
  public AbstractTransaction(TransactionType2 type, int flags, String label,
      String title, String description,
      Category account, DateKey date, DateKey reference, Amount amount) {
    super();
    this.type2 = type;
    this.type = flags;
    this.number = label;
    this.payee = title;
    this.description = description;
    this.account = account;
    this.date = date;
    this.category = reference;
    this.balance = amount;
  }

}
