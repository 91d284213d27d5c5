package com.jalvito.dom;

import org.w3c.dom.Node;
import org.w3c.dom.Notation;

/**
 * This class implements a DOM Notation node.
 */
public class NotationImpl extends NodeImpl implements Notation {

    /** The name of the notation. */
    public String name;

    /** The public id of the notation. */
    public String publicId;

    /** The system id of the notation. */
    public String systemId;

    /**
     * Instantiate a notation node with the given name.
     *
     * @param owner the owner document node
     * @param name string name of the notation
     */
    public NotationImpl(DocumentImpl owner, String name) {
        // Only the name is set here. publicId and systemId stay null until assigned directly.
        super(owner);
        this.name = name;
    }

    /**
     * @see org.w3c.dom.Node#getNodeType()
     */
    public short getNodeType() {
        return Node.NOTATION_NODE;
    }

    /**
     * @see org.w3c.dom.Node#getNodeName()
     */
    public String getNodeName() {
        // The node name of a notation is its notation name.
        return name;
    }

    /**
     * @see org.w3c.dom.Notation#getPublicId()
     */
    public String getPublicId() {
        return publicId;
    }

    /**
     * @see org.w3c.dom.Notation#getSystemId()
     */
    public String getSystemId() {
        return systemId;
    }
}
