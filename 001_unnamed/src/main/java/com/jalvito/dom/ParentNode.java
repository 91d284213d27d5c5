/*
 * Keeps this node's children in a NodeListImpl bound to this node and answers child queries and
 * mutations through it. Insert, remove and replace delegate to the list, then call
 * invalidateChildren once the list has changed. The first and last child both come from the list's
 * first item.
 */
package com.jalvito.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements a parent node.
 */
public abstract class ParentNode extends ChildNode {

    /** The owner document. */
    public DocumentImpl ownerDocument;

    /** The list of child nodes for this node. */
    public NodeListImpl childList;

    /**
     * Instantiate a parent node.
     *
     * @param owner the owner document node
     */
    public ParentNode(DocumentImpl owner) {
        super(owner);
        this.ownerDocument = owner;
        // The list keeps a back reference to this node: insertNode checks children's parents
        // against it, and removeNode gives removed children the owner document as parent.
        childList = new NodeListImpl(this);
    }

    /**
     * @see org.w3c.dom.Node#getOwnerDocument()
     */
    public Document getOwnerDocument() {
        return ownerDocument;
    }

    /**
     * Return the document node.
     */
    public DocumentImpl getDocumentImpl() {
        return ownerDocument;
    }

    /**
     * @see org.w3c.dom.Node#cloneNode(boolean)
     */
    public Node cloneNode(boolean deep) {
        return super.cloneNode(deep);
    }

    /**
     * @see org.w3c.dom.Node#getChildNodes()
     */
    public NodeList getChildNodes() {
        return childList;
    }

    /**
     * @see org.w3c.dom.Node#getFirstChild()
     */
    public Node getFirstChild() {
        return this.hasChildNodes() ? childList.item(0) : null;
    }

    /**
     * @see org.w3c.dom.Node#getLastChild()
     */
    public Node getLastChild() {
        // The list keeps the first node's previousSibling pointing at the last node, so one hop
        // reaches the end; e.g. children A, B, C give A.previousSibling == C.
        return this.hasChildNodes() ? ((ChildNode) childList.item(0)).previousSibling : null;
    }

    /**
     * @see org.w3c.dom.Node#hasChildNodes()
     */
    public boolean hasChildNodes() {
        if (childList.getLength() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see org.w3c.dom.Node#insertBefore(Node,Node)
     */
    public Node insertBefore(Node newChild, Node refChild) throws DOMException {

        Node newNode = childList.insertNode(newChild, refChild);

        // Reached only when insertNode did not throw.
        invalidateChildren();

        return newNode;
    }

    /**
     * @see org.w3c.dom.Node#removeChild(Node)
     */
    public Node removeChild(Node oldChild) throws DOMException {

        Node childNode = childList.removeNode(oldChild);

        invalidateChildren();

        return childNode;
    }

    /**
     * @see org.w3c.dom.Node#replaceChild(Node,Node)
     */
    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {

        // Without this check, inserting a node before itself would move it, and the following
        // remove would then detach it.
        if (newChild == oldChild && oldChild.getParentNode() == this) {
            return oldChild;
        }

        // Inserting before oldChild and then removing oldChild leaves the new child in oldChild's
        // position.
        childList.insertNode(newChild, oldChild);

        Node childNode = childList.removeNode(oldChild);

        invalidateChildren();

        return childNode;
    }
}
