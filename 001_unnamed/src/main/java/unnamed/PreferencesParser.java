/*
 * Converts preferences between markup text and an item collection. parse reads items from inside
 * the preferences tags and makes sure a printing entry exists. format writes each item on its own
 * line between the same tags.
 */
package unnamed;

public class PreferencesParser {

    public static ItemCollection parse(StringBuffer instance) {
        ItemCollection prefs = new MemoryPreferences();
        String cfg = TextUtil.cutBetween(
                "<preferences>", "</preferences>", instance);
        // With no preferences section, the result is empty and gets no printing default.
        if (cfg == null) {
            return prefs;
        }
        StringBuffer content = new StringBuffer(cfg);
        NamedItem item;
        boolean hasPrinting = false;
        // The loop stops only when parseMarkup returns null.
        while ((item = MarkupConverter.parseMarkup(content)) != null) {
            if (item instanceof PrintingPreferences) {
                hasPrinting = true;
            }
            prefs.addItem(item);
        }
        // Defaults are added only when no parsed item was a PrintingPreferences.
        if (!hasPrinting) {
            PrintingPreferences p = PrintingPreferences.getInstance();
            PrintingPreferences.populateDefaults(p);
            prefs.addItem(p);
        }
        return prefs;
    }

    /**
     * @param items not null
     * @return well constructed preference mark up
     */
    public static StringBuffer format(ItemCollection items) {
        StringBuffer buf =
            new StringBuffer("<preferences>").append('\n');
        NamedItem[] all = items.getItems();
        for (NamedItem item : all) {
            buf.append((Object) MarkupConverter.toStringBuffer(item)).append('\n');
        }
        buf.append("</preferences>");
        return buf;
    }
}
