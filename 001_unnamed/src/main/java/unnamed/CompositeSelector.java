/*
 * Chains several HtmlNodeProcessor steps into one: transform feeds each step's output NodeList
 * into the next step, in array order, and returns the last step's result.
 */
package unnamed;

import org.w3c.dom.NodeList;

public class CompositeSelector implements HtmlNodeProcessor {

    /**
     * Holds the caller's array itself rather than a copy.
     */
    private HtmlNodeProcessor filters[];

    public CompositeSelector(HtmlNodeProcessor filters[]) {
        this.filters = filters;
    }

    public NodeList transform(NodeList nodeList) {
        int ll = filters.length;

        for (int i = 0; i < ll; i++) {
            nodeList = filters[i].transform(nodeList);
        }

        return nodeList;
    }

    public String getName() {
        // An empty chain has no first step to take a name from, so it reports an empty string.
        if (filters.length == 0)
            return "";

        return filters[0].getName();
    }

    public boolean isRequired() {
        int ll = filters.length;

        // The chain counts as required as soon as any one step is; an empty chain is not required.
        for (int i = 0; i < ll; i++) {
            if (filters[i].isRequired())
                return true;
        }

        return false;
    }

}
