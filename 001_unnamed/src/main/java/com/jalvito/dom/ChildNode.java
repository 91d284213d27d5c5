package com.jalvito.dom;

import org.w3c.dom.Node;

/**
 * A node with a place in a parent's child list. The list keeps the first child's previousSibling
 * pointing at the last child; a detached node has the owner document as its parent.
 */
public abstract class ChildNode extends NodeImpl {

    public ChildNode previousSibling;

    public ChildNode nextSibling;

    private ParentNode parent;

    public ChildNode(DocumentImpl owner) {
        super(owner);
        this.parent = owner;
    }

    public void setParent(ParentNode parent) {
        this.parent = parent;
    }

    public Node getParentNode() {
        return parent;
    }

    public Node getNextSibling() {
        return nextSibling;
    }

    /**
     * Null for the first child, whose previousSibling field holds the last child.
     */
    public Node getPreviousSibling() {
        if (parent != null && parent.childList.firstNode == this) {
            return null;
        }
        return previousSibling;
    }
}
