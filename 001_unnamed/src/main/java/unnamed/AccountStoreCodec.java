/*
 * Converts a map from account id to a list of transactions to and from tagged text, one
 * account_store block per entry, inside outer tags the caller chooses. Reading pulls each block,
 * then its id, then transactions until TransactionXml.fromXml returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountStoreCodec {

  private static final String ACCOUNT_STORE_OPEN = "<account_store>";
  private static final String ACCOUNT_STORE_CLOSE = "</account_store>";

  private static final String ACCOUNT_ID_OPEN = "<account_id>";
  private static final String ACCOUNT_ID_CLOSE = "</account_id>";

  public static void readStore(StringBuffer text, Map store,
      String openTag, String closeTag) {
    String storeStr = TextUtil.extractBetween(openTag, closeTag, text);
    // A missing outer section leaves the map untouched.
    if (storeStr == null) return;
    text = new StringBuffer(storeStr);

    String acctStr;
    String accountId;
    while ((acctStr = TextUtil.extractBetween(ACCOUNT_STORE_OPEN,
        ACCOUNT_STORE_CLOSE, text)) != null) {
      StringBuffer acctText = new StringBuffer(acctStr);
      accountId = TextUtil.extractBetween(ACCOUNT_ID_OPEN, ACCOUNT_ID_CLOSE,
          acctText);
      // A block without an id ends the whole read, so blocks after it are not loaded.
      if (accountId == null) break;
      // The id text must parse as an int, or a NumberFormatException is thrown; an id already in
      // the map has its list replaced by put.
      Integer acctId = new Integer(accountId);

      List list = new ArrayList();
      Transaction t;
      while ((t = TransactionXml.fromXml(acctText)) != null) {
        list.add(t);
      }
      store.put(acctId, list);
    }
  }

  public static StringBuffer writeStore(Map store,
      String openTag, String closeTag) {
    StringBuffer sb = new StringBuffer(openTag);

    Object key;
    Transaction t;
    for (Iterator iter = store.keySet().iterator(); iter.hasNext(); ) {
      key = iter.next();
      Object value = store.get(key);
      // Entries whose value is not a List are skipped entirely, id included.
      if (!(value instanceof List)) continue;
      List list = (List) value;
      sb.append('\n').append(ACCOUNT_STORE_OPEN).append('\n');
      sb.append(ACCOUNT_ID_OPEN).append(key).append(ACCOUNT_ID_CLOSE)
        .append('\n');

      for (Iterator it = list.iterator(); it.hasNext(); ) {
        t = (Transaction) it.next();
        sb.append(TransactionXml.toXml(t)).append('\n');
      }
      sb.append(ACCOUNT_STORE_CLOSE);
    }

    sb.append(closeTag);
    return sb;
  }

}
