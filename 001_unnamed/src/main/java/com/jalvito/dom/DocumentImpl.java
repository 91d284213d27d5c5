package com.jalvito.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * The document node of this package's DOM: it owns the nodes it creates and is its own owner
 * document for the child lists.
 */
public abstract class DocumentImpl extends ParentNode implements Document {

    public DocumentImpl() {
        super(null);
        this.ownerDocument = this;
    }

    /**
     * A document has no owner document.
     */
    public Document getOwnerDocument() {
        return null;
    }

    public short getNodeType() {
        return Node.DOCUMENT_NODE;
    }

    public String getNodeName() {
        return "#document";
    }

    public Text createTextNode(String data) {
        return new TextImpl(this, data);
    }

    public ProcessingInstruction createProcessingInstruction(String target, String data) {
        return new ProcessingInstructionImpl(this, target, data);
    }
}
