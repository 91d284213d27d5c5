package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A page-scan stage that tests the elements of one tag one at a time. Subclasses collect what
 * they accept as a side effect; transform also returns the accepted elements.
 */
public abstract class NodeListFilter implements HtmlNodeProcessor {

    protected boolean disabled;

    public abstract boolean accept(Node node);

    public NodeList transform(NodeList nodes) {
        final List accepted = new ArrayList();
        for (int i = 0, n = nodes.getLength(); i < n; i++) {
            Node node = nodes.item(i);
            if (accept(node))
                accepted.add(node);
        }
        return new NodeList() {
            public Node item(int index) {
                return (index < 0 || index >= accepted.size()) ? null : (Node) accepted.get(index);
            }

            public int getLength() {
                return accepted.size();
            }
        };
    }

    public boolean isRequired() {
        return disabled;
    }
}
