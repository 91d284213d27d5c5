/*
 * A BaseEntry with two factories: a check to Miscellaneous dated today with empty strings, and an
 * entry with every field null.
 */
package unnamed;

public class SpecialAccount extends BaseEntry {

  public static SpecialAccount createMiscellaneous() {
    Account miscItem = Account.getInstance(
        "Miscellaneous", TransactionType.EXPENSE);
    return new SpecialAccount(
        TransactionType2.CHECK, 0, "", "", "", miscItem,
        CheckConstants.today, null, CheckConstants.nullValue);
  }

  public static SpecialAccount createEmpty() {
    return new SpecialAccount(
        null, 0, null, null, null, null, null, null, null);
  }

  /**
   * All arguments go to the BaseEntry constructor in the same order.
   */
  public SpecialAccount(TransactionType2 type, int rank, String payee,
      String title, String description,
      Category category, DateKey entryDate, DateKey checkDate, Amount amount) {
    super(type, rank, payee, title, description, category, entryDate,
        checkDate, amount);
  }

}
