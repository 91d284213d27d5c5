package com.jalvito.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * This class implements a DOM text node.
 */
public class TextImpl extends CharacterDataImpl implements Text {

    /**
     * Create a text node.
     *
     * @param owner the owner document node
     * @param text the text for the node.
     */
    public TextImpl(DocumentImpl owner, String text) {
        super(owner, text);
    }

    /**
     * Break the node into two at the given offset and return the trailing part of the text.
     *
     * @param offset the index into the text to break at
     * @return a text node for the broken up text.
     */
    public Text splitText(int offset) throws DOMException {

        // An offset equal to the length is allowed and produces an empty trailing node.
        if (offset < 0 || offset > data.length()) {
            throw new DOMException(DOMException.INDEX_SIZE_ERR,
                    "Illegal index: " + offset);
        }

        // The tail is read before the node is truncated. For example, "hello" split at 2 leaves
        // "he" here and returns "llo".
        Text newText = this.getOwnerDocument().createTextNode(data.substring(offset));

        this.setNodeValue(data.substring(0, offset));

        Node parent = this.getParentNode();

        // The new node is placed right after this one, or appended when this is the last child. A
        // detached node leaves it unplaced.
        if (parent != null) {

            parent.insertBefore(newText, this.nextSibling);
        }

        return newText;
    }

    /**
     * @see org.w3c.dom.Text#isElementContentWhitespace()
     */
    public boolean isElementContentWhitespace() {
        return false;
    }

    /**
     * The text of this node only; adjacent text nodes are not joined.
     */
    public String getWholeText() {
        return data;
    }

    /**
     * @see org.w3c.dom.Text#replaceWholeText(String)
     */
    public Text replaceWholeText(String content) throws DOMException {
        this.setNodeValue(content);
        return this;
    }

    /**
     * @see org.w3c.dom.Node#getNodeType()
     */
    public short getNodeType() {
        return Node.TEXT_NODE;
    }

    /**
     * @see org.w3c.dom.Node#getNodeName()
     */
    public String getNodeName() {
        return "#text";
    }
}
