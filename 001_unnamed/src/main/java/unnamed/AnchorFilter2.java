/*
 * Accepts an HTML anchor node when at least one of its anchor filters accepts it, and each new
 * instance starts out disabled.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAnchorElement;

public class AnchorFilter2 extends NodeListFilter {

    public AnchorFilter[] filters;

    public boolean accept(Node node) {
        HTMLAnchorElement e = (HTMLAnchorElement)node;
        boolean isAccepted = false;
        int i = 0;

        for (int len = filters.length; i < len; i++) {
            // The filter call comes before the OR, so every filter still runs after one has
            // already accepted.
            isAccepted = filters[i].accepts(e) || isAccepted;
        }

        return isAccepted;
    }

    public String getName() {
        return "A";
    }

    public AnchorFilter2(AnchorFilter filters[]) {
        this.filters = filters;

        disabled = true;
    }
}
