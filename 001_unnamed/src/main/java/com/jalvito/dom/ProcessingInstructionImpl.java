package com.jalvito.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * This class implements a DOM ProcessingInstruction node.
 */
public class ProcessingInstructionImpl extends CharacterDataImpl implements
        ProcessingInstruction {

    /** The target of this processing instruction. */
    public String target;

    /**
     * Create a node with the given owner document, target and data values.
     *
     * @param owner the owner document node
     * @param target the target of the processing instruction
     * @param data node value for the processing instruction
     */
    public ProcessingInstructionImpl(DocumentImpl owner, String target, String data) {
        // The data is held as the node value, so getData/setData and getNodeValue/setNodeValue
        // always agree.
        super(owner, data);
        this.target = target;
    }

    /**
     * @see org.w3c.dom.ProcessingInstruction#getTarget()
     */
    public String getTarget() {
        return target;
    }

    /**
     * @see org.w3c.dom.ProcessingInstruction#getData()
     */
    public String getData() {
        return this.getNodeValue();
    }

    /**
     * @see org.w3c.dom.ProcessingInstruction#setData(String)
     */
    public void setData(String data) throws DOMException {
        this.setNodeValue(data);
    }

    /**
     * @see org.w3c.dom.Node#getNodeType()
     */
    public short getNodeType() {
        return Node.PROCESSING_INSTRUCTION_NODE;
    }

    /**
     * @see org.w3c.dom.Node#getNodeName()
     */
    public String getNodeName() {
        // The node name of a processing instruction is its target.
        return target;
    }

}
