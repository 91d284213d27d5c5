package unnamed;

/**
 * @see TransactionListener
 */
public class UndoableListXml {
    
    // Constants ----------------------------------------------------------
    
    private static final String START_TAG = "<undoables>";
    private static final String END_TAG = "</undoables>";
    
    // Parse method ---------------------------------------------------------
    
    public static TransactionListener parseUndoables(StringBuffer xml) {
        // Always returns a list, empty when the tags are absent, never null.
        UndoableArrayList result = new UndoableArrayList();
        String body = TextUtil.extractBetween(START_TAG, END_TAG, xml);
        if (body == null) {
            return result;
        }
        // Later parsing reads only the text between the two tags.
        xml = new StringBuffer(body);
        // Each call consumes its item from the buffer; an item saved with only its date (a hidden
        // account) reads back as null and is skipped.
        while (xml.indexOf("<undoable>") >= 0) {
            DatedItem item = UndoableXml.parse(xml);
            if (item != null) {
                result.addItem(item);
            }
        }
        return result;
    }
    
    // Serialize method ---------------------------------------------------
    
    public static StringBuffer toXml(TransactionListener list) {
        // Items follow the start tag directly, each followed by a newline; an empty list gives the
        // two tags back to back.
        StringBuffer xml = new StringBuffer(START_TAG);
        DatedItem[] items = list.getItems();
        for (int i = 0, len = items.length; i < len; ++i) {
            DatedItem item = items[i];
            xml.append(UndoableXml.serialize(item));
            xml.append('\n');
        }
        xml.append(END_TAG);
        return xml;
    }

}
