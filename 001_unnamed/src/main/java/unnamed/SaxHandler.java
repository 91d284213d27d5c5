/*
 * Forwards XNI document events to a SAX1 DocumentHandler. Element names go over as raw names,
 * attributes are copied into an AttributeList, and character data goes over as the parser's char
 * slice. Each SAXException the handler throws is wrapped in an XNIException so it travels up the
 * XNI pipeline. An empty element is turned into a start and end pair.
 */
package unnamed;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * Last filter of HtmlParser's chain: hands the document events on to a SAX1 document handler.
 * Comments and processing instructions are not passed on.
 */
public class SaxHandler extends DefaultFilter {

    private DocumentHandler handler;

    public SaxHandler(DocumentHandler handler) {
        this.handler = handler;
    }

    public void startDocument(XMLLocator locator, String encoding, NamespaceContext nsContext,
            Augmentations augs) throws XNIException {
        try {
            // The locator is handed over, wrapped in a LocatorSnapshot, before startDocument, the
            // order in which SAX handlers expect it.
            handler.setDocumentLocator(new LocatorSnapshot(locator));
            handler.startDocument();
        } catch (SAXException e) {
            throw new XNIException(e);
        }
    }

    public void startElement(QName element, XMLAttributes attributes, Augmentations augs)
            throws XNIException {
        try {
            // rawname is the name as written, prefix included, since SAX1 has no namespace-aware
            // element callback.
            handler.startElement(element.rawname, toAttributeList(attributes));
        } catch (SAXException e) {
            throw new XNIException(e);
        }
    }

    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs)
            throws XNIException {
        // A self-closed tag such as a br written with a slash reaches the handler as the same
        // start and end pair an explicit closing tag would give.
        startElement(element, attributes, augs);
        endElement(element, augs);
    }

    public void endElement(QName element, Augmentations augs) throws XNIException {
        try {
            handler.endElement(element.rawname);
        } catch (SAXException e) {
            throw new XNIException(e);
        }
    }

    public void characters(XMLString text, Augmentations augs) throws XNIException {
        try {
            // Only the slice from offset for length is meant, and the array is the parser's
            // buffer, so a handler that keeps text must copy it.
            handler.characters(text.ch, text.offset, text.length);
        } catch (SAXException e) {
            throw new XNIException(e);
        }
    }

    public void ignorableWhitespace(XMLString text, Augmentations augs) throws XNIException {
        try {
            handler.ignorableWhitespace(text.ch, text.offset, text.length);
        } catch (SAXException e) {
            throw new XNIException(e);
        }
    }

    public void endDocument(Augmentations augs) throws XNIException {
        try {
            handler.endDocument();
        } catch (SAXException e) {
            throw new XNIException(e);
        }
    }

    /**
     * The empty bodies end these events here instead of letting DefaultFilter forward them to a
     * following component.
     */
    public void comment(XMLString text, Augmentations augs) throws XNIException {
    }

    public void processingInstruction(String target, XMLString data, Augmentations augs)
            throws XNIException {
    }

    /**
     * Values are kept as given (Attribute's constructor would strip quotes around them).
     */
    private static AttributeList toAttributeList(XMLAttributes attributes) {
        // Null attributes give a zero-length array, so the handler still gets a list, just an
        // empty one.
        int length = (attributes == null) ? 0 : attributes.getLength();
        Attribute[] list = new Attribute[length];
        for (int i = 0; i < length; i++) {
            list[i] = new Attribute(attributes.getQName(i), "");
            list[i].setValue(attributes.getValue(i));
        }
        return new AttributeListAdapter(list);
    }
}
