/*
 * Reads and writes the accounts section of tagged text. Reading returns an empty list when the
 * section is absent, and writing emits only accounts that are Institutions.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class AccountListCodec {

  public static AccountList readAccounts(StringBuffer text,
      EntryStore subsidiaryStore) {
    AccountList acctList = new ItemList();
    String listStr = TextUtil.extractBetween("<accounts>",
        "</accounts>", text);
    if (listStr == null) return acctList;

    text = new StringBuffer(listStr);
    int nextId = 0;
    Budget acct;
    while ((acct = AccountXml.parseAccount(text, subsidiaryStore, nextId))
        != null) {
      // nextId stays one past the highest order seen so far and is passed to the next parse;
      // orders 0, 4, 2 leave it at 5.
      nextId = Math.max(nextId, acct.getOrder() + 1);
      acctList.addAccount(acct);
    }
    return acctList;
  }

  public static StringBuffer writeAccounts(AccountList acctList) {
    StringBuffer sb = new StringBuffer("<accounts>").append('\n');
    Collection list = Arrays.asList(acctList.getAccounts());
    Budget acct;
    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
      acct = (Budget) iter.next();
      if (acct instanceof Institution) {
        sb.append(AccountXml.toXml((Institution) acct)).append('\n');
      }
    }
    sb.append("</accounts>");
    return sb;
  }

}
