package com.jalvito.dom;

import org.apache.html.dom.HTMLBuilder;
import org.apache.xerces.dom.ElementImpl;
import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * Xerces's HTML builder, building a PageDocument.
 */
public class PageDocumentBuilder extends HTMLBuilder {

    /**
     * The first element makes the document, whose document element is the root, as in
     * HTMLBuilder; the parser passes no nodes before the root.
     */
    public synchronized void startElement(String tagName, AttributeList attrList)
            throws SAXException {
        if (_document != null || tagName == null) {
            super.startElement(tagName, attrList);
            return;
        }
        _document = new PageDocument();
        _current = (ElementImpl) _document.getDocumentElement();
        for (int i = 0; attrList != null && i < attrList.getLength(); i++) {
            _current.setAttribute(attrList.getName(i), attrList.getValue(i));
        }
    }
}
