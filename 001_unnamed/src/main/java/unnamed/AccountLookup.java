package unnamed;

/**
 * Looks up entries by transaction key in two collections. TransactionList returns null when
 * nothing matches.
 */
public interface AccountLookup {
  CategoryEntry findByKey(Transaction key);

  CategoryEntry findSortedByKey(Transaction key);
}
