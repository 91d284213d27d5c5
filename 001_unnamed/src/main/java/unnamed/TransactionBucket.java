/*
 * Holds one cached ZIP entry of a TransactionStore: its key, its records, and whether they changed
 * since the entry was loaded or written.
 */
package unnamed;

import java.util.List;

/**
 * Helper class for managing the TransactionStore cache.
 */
public class TransactionBucket {

  public boolean dirty;
  public String key;
  public List entries;
  public final TransactionStore owner;
  
  public TransactionBucket(TransactionStore foreign, String yearKey, List entrySet) {
    super();
    owner = foreign;
    key = yearKey;
    entries = entrySet;
    dirty = false;
  }

} // TransactionBucket
