package unnamed;

import com.jalvito.dom.PageDocument;
import com.jalvito.js.obj.Document;
import com.jalvito.js.obj.Frame;

import org.apache.html.dom.HTMLBuilder;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Feeds a page's parse events to the DOM builder. As soon as the builder has made the document
 * (at the first element), it becomes the frame's document, so scripts run during the parse see
 * it as it grows. The builder must make PageDocuments (PageDocumentBuilder).
 */
public class HtmlDocumentHandler implements DocumentHandler {

    private Frame frame;
    private HTMLBuilder builder;
    private PageRequest request;
    private boolean bound;

    public HtmlDocumentHandler(Frame frame, HTMLBuilder builder, PageRequest request) {
        this.frame = frame;
        this.builder = builder;
        this.request = request;
    }

    public void setDocumentLocator(Locator locator) {
        builder.setDocumentLocator(locator);
    }

    public void startDocument() throws SAXException {
        bound = false;
        builder.startDocument();
    }

    public void endDocument() throws SAXException {
        builder.endDocument();
    }

    public void startElement(String name, AttributeList attributes) throws SAXException {
        builder.startElement(name, attributes);
        if (!bound) {
            bindDocument();
        }
    }

    public void endElement(String name) throws SAXException {
        builder.endElement(name);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        builder.characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        builder.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        builder.processingInstruction(target, data);
    }

    /**
     * As Frame.getHTMLDocument sets up an empty document.
     */
    private void bindDocument() {
        PageDocument doc = (PageDocument) builder.getHTMLDocument();
        doc.setURL(request.getUrl());
        doc.setCookieManager(PageFetcher.getInstance());
        doc.setDocumentListener(frame.getJSProcessor());
        frame.put("document", frame, new Document(frame, doc));
        bound = true;
    }
}
