package com.jalvito.dom.util;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;

/**
 * Makes HTML collections over node lists and lists of nodes.
 */
public class HTMLCollectionFactory {

    private HTMLCollectionFactory() {
    }

    /**
     * A collection following the node list as it changes.
     */
    public static HTMLCollection create(final NodeList nodes) {
        return new NodeCollection() {
            public int getLength() {
                return nodes.getLength();
            }

            public Node item(int index) {
                return nodes.item(index);
            }
        };
    }

    /**
     * A collection following the list of nodes as it changes.
     */
    public static HTMLCollection create(final List nodes) {
        return new NodeCollection() {
            public int getLength() {
                return nodes.size();
            }

            public Node item(int index) {
                return (index < 0 || index >= nodes.size()) ? null : (Node) nodes.get(index);
            }
        };
    }

    /**
     * namedItem finds the first element with that id, else the first with that name.
     */
    private abstract static class NodeCollection implements HTMLCollection {

        public Node namedItem(String name) {
            Node node = find("id", name);
            return (node != null) ? node : find("name", name);
        }

        private Node find(String attribute, String value) {
            for (int i = 0, length = getLength(); i < length; i++) {
                Node node = item(i);
                if (node instanceof Element
                        && value.equals(((Element) node).getAttribute(attribute))) {
                    return node;
                }
            }
            return null;
        }
    }
}
