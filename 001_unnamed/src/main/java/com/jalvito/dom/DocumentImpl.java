package com.jalvito.dom;

import org.w3c.dom.Document;

/**
 * The document node of this package's DOM: it owns the nodes it creates and is its own owner
 * document for the child lists.
 */
public abstract class DocumentImpl extends ParentNode implements Document {

    public DocumentImpl() {
        super(null);
        this.ownerDocument = this;
    }
}
