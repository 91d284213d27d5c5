package com.jalvito.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Base of the DOM nodes of this package: a node of an owner document with no children and no
 * attributes. ParentNode adds the children, ChildNode the place in a parent. The pages' DOM is
 * Xerces's (PageDocument), so this package's nodes are never made: copying, comparing and user
 * data are not supported, and the text content is the node value.
 */
public abstract class NodeImpl implements Node {

    /** An empty child list, shared by all nodes without children. */
    private static final NodeList NO_CHILDREN = new NodeList() {
        public Node item(int index) {
            return null;
        }

        public int getLength() {
            return 0;
        }
    };

    /** The document that created this node; null for a document. */
    public DocumentImpl owner;

    public NodeImpl(DocumentImpl owner) {
        this.owner = owner;
    }

    /**
     * Called after the children changed. Nothing here caches views of the children.
     */
    public void invalidateChildren() {
    }

    public Document getOwnerDocument() {
        return owner;
    }

    public String getNodeValue() throws DOMException {
        return null;
    }

    public void setNodeValue(String nodeValue) throws DOMException {
    }

    public Node getParentNode() {
        return null;
    }

    public NodeList getChildNodes() {
        return NO_CHILDREN;
    }

    public Node getFirstChild() {
        return null;
    }

    public Node getLastChild() {
        return null;
    }

    public Node getPreviousSibling() {
        return null;
    }

    public Node getNextSibling() {
        return null;
    }

    public NamedNodeMap getAttributes() {
        return null;
    }

    public boolean hasAttributes() {
        return false;
    }

    public boolean hasChildNodes() {
        return false;
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Node cannot have children");
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
        throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "Node cannot have children");
    }

    public Node removeChild(Node oldChild) throws DOMException {
        throw new DOMException(DOMException.NOT_FOUND_ERR, "Node not found");
    }

    public Node appendChild(Node newChild) throws DOMException {
        return insertBefore(newChild, null);
    }

    public Node cloneNode(boolean deep) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "cloneNode");
    }

    public void normalize() {
    }

    public boolean isSupported(String feature, String version) {
        return false;
    }

    public String getNamespaceURI() {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public void setPrefix(String prefix) throws DOMException {
    }

    public String getLocalName() {
        return null;
    }

    public String getBaseURI() {
        return null;
    }

    public short compareDocumentPosition(Node other) throws DOMException {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "compareDocumentPosition");
    }

    public String getTextContent() throws DOMException {
        return getNodeValue();
    }

    public void setTextContent(String textContent) throws DOMException {
        setNodeValue(textContent);
    }

    public boolean isSameNode(Node other) {
        return this == other;
    }

    public String lookupPrefix(String namespaceURI) {
        return null;
    }

    public boolean isDefaultNamespace(String namespaceURI) {
        return false;
    }

    public String lookupNamespaceURI(String prefix) {
        return null;
    }

    public boolean isEqualNode(Node arg) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "isEqualNode");
    }

    public Object getFeature(String feature, String version) {
        return null;
    }

    public Object setUserData(String key, Object data, UserDataHandler handler) {
        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "setUserData");
    }

    public Object getUserData(String key) {
        return null;
    }
}
