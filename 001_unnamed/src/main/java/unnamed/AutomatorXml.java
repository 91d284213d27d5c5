/*
 * Reads and writes the automator section: an automator element holding periodic tasks and a masked
 * element holding a second task list. parse builds a TransactionList from both lists. format
 * writes an ItemProvider's items followed by its visible items inside masked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the automator section to and from XML.
 */
public class AutomatorXml {

    public static ItemProvider parse(StringBuffer buffer) {
        String main = TextUtil.between("<automator>", "</automator>", buffer);
        // A buffer with no automator element gives null, not an empty list.
        if (main == null) return null;

        StringBuffer sb = new StringBuffer(main);
        /*-- masked items --*/
        String visFilter = TextUtil.between("<masked>", "</masked>", sb);
        // Tasks inside masked become the second TransactionList argument; format fills that
        // section from getVisibleItems.
        List allow = new ArrayList(10);
        if (visFilter != null) {
            StringBuffer vis = new StringBuffer(visFilter);
            LedgerItem t;
            while ((t = PeriodicTaskXml.parsePeriodicTask(vis)) != null) {
                allow.add(t);
            }
        }
            
        List tasks = new ArrayList(30);
        LedgerItem t;
        // Keeps parsing tasks until parsePeriodicTask returns null.
        while ((t = PeriodicTaskXml.parsePeriodicTask(sb)) != null) {
            tasks.add(t);
        }
        return new TransactionList(tasks, allow);
    }

    public static StringBuffer format(ItemProvider t) {
        StringBuffer b = new StringBuffer("<automator>").append('\n');
        LedgerItem[] items = t.getItems();
        for (int i = 0; i < items.length; i++) {
            b.append(PeriodicTaskXml.toXml(items[i])).append('\n');
        }

        b.append("<masked>").append('\n');
        items = t.getVisibleItems();
        for (int i = 0; i < items.length; i++) {
            b.append(PeriodicTaskXml.toXml(items[i])).append('\n');
        }
        b.append("</masked>");

        b.append("</automator>");
        return b;
    }
}
