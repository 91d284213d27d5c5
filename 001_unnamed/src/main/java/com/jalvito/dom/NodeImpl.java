package com.jalvito.dom;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Base of the DOM nodes of this package: a node of an owner document with no children and no
 * attributes. ParentNode adds the children, ChildNode the place in a parent.
 */
public abstract class NodeImpl implements Node, Cloneable {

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

    private Map userData;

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

    /**
     * The copy is detached, has no user data and its own child list; a deep copy gets copies of
     * the children.
     */
    public Node cloneNode(boolean deep) {
        NodeImpl copy;
        try {
            copy = (NodeImpl) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new DOMException(DOMException.NOT_SUPPORTED_ERR, e.getMessage());
        }
        copy.userData = null;
        if (copy instanceof ChildNode) {
            ChildNode child = (ChildNode) copy;
            child.setParent(owner);
            child.previousSibling = null;
            child.nextSibling = null;
        }
        if (copy instanceof ParentNode) {
            ParentNode parent = (ParentNode) copy;
            parent.childList = new NodeListImpl(parent);
            for (Node n = getFirstChild(); deep && n != null; n = n.getNextSibling()) {
                parent.appendChild(n.cloneNode(true));
            }
        }
        return copy;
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

    /**
     * The node value, or for a node with children the text of its descendants.
     */
    public String getTextContent() throws DOMException {
        if (!hasChildNodes()) {
            return getNodeValue();
        }
        StringBuffer text = new StringBuffer();
        for (Node n = getFirstChild(); n != null; n = n.getNextSibling()) {
            short type = n.getNodeType();
            if (type != COMMENT_NODE && type != PROCESSING_INSTRUCTION_NODE) {
                text.append(n.getTextContent());
            }
        }
        return text.toString();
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

    /**
     * Same type, name and value, and equal children in the same order.
     */
    public boolean isEqualNode(Node arg) {
        if (arg == null || arg.getNodeType() != getNodeType()
                || !same(getNodeName(), arg.getNodeName())
                || !same(getNodeValue(), arg.getNodeValue())) {
            return false;
        }
        Node a = getFirstChild();
        Node b = arg.getFirstChild();
        while (a != null && b != null) {
            if (!a.isEqualNode(b)) {
                return false;
            }
            a = a.getNextSibling();
            b = b.getNextSibling();
        }
        return a == null && b == null;
    }

    private static boolean same(String a, String b) {
        return (a == null) ? b == null : a.equals(b);
    }

    public Object getFeature(String feature, String version) {
        return null;
    }

    public Object setUserData(String key, Object data, UserDataHandler handler) {
        if (userData == null) {
            userData = new HashMap();
        }
        return (data == null) ? userData.remove(key) : userData.put(key, data);
    }

    public Object getUserData(String key) {
        return (userData == null) ? null : userData.get(key);
    }
}
