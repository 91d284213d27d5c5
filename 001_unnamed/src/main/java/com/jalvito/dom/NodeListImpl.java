package com.jalvito.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements a doubly linked list of nodes.
 */
public class NodeListImpl implements NodeList {

    /** Current index into linked list */
    public int lastIndex;

    /** Current node under lastIndex */
    public ChildNode currentNode;

    /** The first child node. */
    public ChildNode firstNode;

    /** The parent node. */
    public ParentNode parent;

    /** Number of child nodes referenced by this {@link NodeList}. */
    public int length;

    /**
     * Create an instance of {@link NodeListImpl} to wrap the given {@link ParentNode}.
     * 
     * @param parent the parent node
     */
    public NodeListImpl(ParentNode parent) {
        this.parent = parent;
        length = 0;
        lastIndex = -1;
    }

    /**
     * @see org.w3c.dom.NodeList#getLength()
     */
    public int getLength() {
        return length;
    }

    /**
     * @see org.w3c.dom.NodeList#item(int)
     */
    public Node item(int index) {

        // Indexes outside 0..length-1 return null instead of throwing, which NodeList allows.
        if (index < 0 || index >= length) {
            return null;
        }

        // The list keeps firstNode.previousSibling pointing at the last node, so a walk can start
        // from either end. The walk starts from whichever end, or from the cached node, needs
        // fewest steps.
        int direction = index;
        ChildNode start = firstNode;
        boolean forward = true;

        // direction becomes the shorter distance from either end. For example, with length 10 and
        // index 8, 8 steps from the head versus 1 from the tail, so it walks 1 step back from the
        // tail. A tie walks forward.
        if ((direction = Math.min(direction, length - 1 - index)) != index) {
            forward = false;
            start = ((ChildNode) firstNode).previousSibling;
        }

        int delta = Math.abs(index - lastIndex);

        // currentNode is null whenever the cache was reset, so a stale lastIndex is never used as
        // a starting point.
        if ((delta < direction) && (currentNode != null)) {

            direction = delta;
            forward = (index >= lastIndex) ? true : false;
            start = currentNode;
        }

        lastIndex = index;
        currentNode = walk(start, direction, forward);
        return currentNode;
    }

    /**
     * Walk through the nodes in a doubly-linked list.
     *
     * @param start the node from which to start walking the list
     * @param n the number of nodes to walk
     * @param forward direction in which to walk the list
     * @return the node visited
     */
    public ChildNode walk(ChildNode start, int n, boolean forward) {

        // A null start or a negative count yields null. Walking past either end also yields null.
        if ((start == null) || (n < 0)) {
            return null;
        }

        ChildNode node = start;
        for (int i = 0; i < n; i++) {
            node = forward ? node.nextSibling : node.previousSibling;
        }
        return node;
    }

    /**
     * Insert the new node before the existing node.
     *
     * @param newChild the new node to insert in front of the existing node
     * @param refChild the existing node; if null then insert the new node at the end of the nodelist.
     * @return the new node inserted
     * @exception DOMException if refChild is not null and is not one of the children of this node.
     */
    public Node insertNode(Node newChild, Node refChild) throws DOMException {

        // Only nodes created by this parent's document may be inserted.
        if (newChild.getOwnerDocument() != parent.getDocumentImpl()) {
            throw new DOMException(DOMException.WRONG_DOCUMENT_ERR,
                    "Node belongs to a different document.");
        }

        if ((refChild != null) && refChild.getParentNode() != parent) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Node not found");
        }

        boolean test = true;
        Node ancestor = parent;

        // Climbs from parent toward the document. If newChild is parent or one of its ancestors,
        // inserting it would create a cycle.
        while (test && ancestor != parent.getDocumentImpl()) {
            test = (!(newChild == ancestor));
            ancestor = ancestor.getParentNode();
        }

        if (!test) {
            throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR,
                    "Adding node would result in invalid tree");
        }

        // Inserting a node before itself re-inserts it before its own next sibling, so its
        // position stays the same.
        if (newChild == refChild) {
            Node ref = refChild.getNextSibling();
            parent.removeChild(newChild);
            parent.insertBefore(newChild, ref);
            return newChild;
        }

        if (newChild.getNodeType() == NodeImpl.DOCUMENT_FRAGMENT_NODE
                && newChild.hasChildNodes()) {

            Node first = newChild.getFirstChild();
            lastIndex = -1;
            currentNode = null;
            while (newChild.hasChildNodes()) {
                insertNode(newChild.getFirstChild(), refChild);
            }
            return first;
        }

        // A detached node has the document as its parent (see removeNode), so only nodes attached
        // elsewhere are unlinked first.
        Node parentNode = newChild.getParentNode();

        if (parentNode != parent.getDocumentImpl()) {

            parentNode.removeChild(newChild);
        }

        ChildNode child = (ChildNode) newChild;
        ChildNode ref = (ChildNode) refChild;
        Node parentImpl = parent;

        child.setParent((ParentNode) parentImpl);

        // The first node's previousSibling always refers to the tail. A single node is its own
        // tail.
        if (firstNode == null) {

            firstNode = child;
            child.previousSibling = child;

        } else if (ref == null) {

            ChildNode last = ((ChildNode) firstNode).previousSibling;

            last.nextSibling = child;
            child.previousSibling = last;
            ((ChildNode) firstNode).previousSibling = child;

        } else if (refChild == firstNode) {

            child.nextSibling = firstNode;
            child.previousSibling = ((ChildNode) firstNode).previousSibling;
            ((ChildNode) firstNode).previousSibling = child;
            firstNode = child;

        } else {

            ChildNode previous = ref.previousSibling;
            child.nextSibling = ref;
            previous.nextSibling = child;
            ref.previousSibling = child;
            child.previousSibling = previous;
        }

        // length must change before the cache update below, because item() bounds-checks against
        // it.
        length++;

        // Inserting before the cached node shifts it up one place, so the new child now sits at
        // lastIndex.
        if (currentNode == ref) {

            currentNode = child;

        } else {

            lastIndex = -1;
            currentNode = null;
        }

        return newChild;
    }

    /**
     * Remove the given node from this node list.
     *
     * @param oldChild the node to remove
     *
     * @return the node removed
     */
    public Node removeNode(Node oldChild) throws DOMException {

        if ((oldChild != null) && oldChild.getParentNode() != parent) {
            throw new DOMException(DOMException.NOT_FOUND_ERR, "Node not found.");
        }

        ChildNode childNode = (ChildNode) oldChild;

        // Removing the head hands the tail pointer to the new head. Removing the only node leaves
        // firstNode null.
        if (childNode == firstNode) {

            firstNode = childNode.nextSibling;

            if (firstNode != null) {

                ((ChildNode) firstNode).previousSibling = childNode.previousSibling;
            }

        } else {

            ChildNode nextNode = childNode.nextSibling;
            ChildNode previousNode = childNode.previousSibling;

            previousNode.nextSibling = nextNode;

            // Removing the tail moves the head's tail pointer back one node.
            if (nextNode == null) {

                ((ChildNode) firstNode).previousSibling = previousNode;

            } else {

                nextNode.previousSibling = previousNode;
            }
        }

        ParentNode parentNode = parent;

        // Reparenting to the document marks the node as detached, which insertNode relies on.
        childNode.setParent(parentNode.getDocumentImpl());
        childNode.nextSibling = null;
        childNode.previousSibling = null;

        length--;

        if (currentNode != null) {

            lastIndex = -1;
            currentNode = null;
        }

        return childNode;
    }
}
