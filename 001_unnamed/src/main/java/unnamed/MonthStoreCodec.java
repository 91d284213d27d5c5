/*
 * Reads and writes a month store map through AccountStoreCodec, wrapping its account blocks in
 * month_store tags.
 */
package unnamed;

import java.util.Map;

public class MonthStoreCodec {

  public static void readMonthStore(StringBuffer text, Map store) {
    AccountStoreCodec.readStore(text, store, "<month_store>",
        "</month_store>");
  }

  public static StringBuffer writeMonthStore(Map store) {
    return AccountStoreCodec.writeStore(store,
        "<month_store>", "</month_store>");

  }

}
