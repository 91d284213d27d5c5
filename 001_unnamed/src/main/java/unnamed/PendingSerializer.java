package unnamed;

import java.util.Map;

/**
 * Both methods delegate to AccountStoreCodec with the same uncleared_store tag pair.
 */
public class PendingSerializer {
  private static final String OPEN_TAG = "<uncleared_store>";
  private static final String CLOSE_TAG = "</uncleared_store>";

  public static void write (StringBuffer pSink, Map pClearedMap) {
    AccountStoreCodec.readStore (pSink, pClearedMap, OPEN_TAG, CLOSE_TAG);
  }

  public static StringBuffer toBuffer (Map pClearedSet) {
    return AccountStoreCodec.writeStore (pClearedSet, OPEN_TAG, CLOSE_TAG);
  }
}
