/*
 * Accepts an HTML area node when at least one of its matchers matches it.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAreaElement;

/**
 * Finds html elements matching the specified patterns.
 */
public class AreaElementFilter extends NodeListFilter {
    public AreaElementFilter(AreaMatcher[] items) {
        filters = items;
        disabled = true;
    }

    public boolean accept(Node select) {
        // Every node passed in must be an HTMLAreaElement, or the cast throws ClassCastException.
        HTMLAreaElement element = (HTMLAreaElement) select;
        boolean flag = false;
        for (int i = 0, len = filters.length; i < len; i++) {
            // Every matcher runs because matches is called before the ||; with an empty filters
            // array the node is rejected.
            flag = filters[i].matches(element) || flag;
        }
        return flag;
    }

    public String getName() {
        return "AREA";
    }

    public AreaMatcher[] filters;
}
