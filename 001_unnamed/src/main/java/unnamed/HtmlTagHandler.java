package unnamed;

import com.jalvito.js.obj.Frame;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.html.dom.HTMLBuilder;
import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * Forwards document events to a Swing parser callback while tracking
 * a character offset.
 */
public class HtmlTagHandler extends HtmlDocumentHandler {
    /**
     * offset is a running estimate of the character position in the source markup, and it is
     * passed with each event.
     */
    private HTMLEditorKit.ParserCallback callback;
    private int offset;
    private int pendingSpace;

    /**
     * Receive notification of the start of a document.
     */
    public void startDocument() throws SAXException {
        super.startDocument();
        // Offsets restart at 0 for each document.
        resetOffset();
    }

    /**
     * Receive notification of the end of a document.
     */
    public void endDocument() throws SAXException {
        super.endDocument();
        // The document end is reported as one CRLF line end.
        callback.handleEndOfLineString("\r\n");
    }

    /**
     * Receive notification of the start element.
     */
    public void startElement(String name, AttributeList attr) throws SAXException {
        super.startElement(name, attr);
        final HTML.Tag tag = toTag(name);
        // This must run before the offset update, because it sets pendingSpace.
        MutableAttributeSet set = buildAttributes(tag, attr);
        if (isVoidTag(name)) {
            callback.handleSimpleTag(tag, set, offset);
        } else {
            callback.handleStartTag(tag, set, offset);
        }
        // Covers the name, "<>", the attributes and one space before them. For example, `<a
        // href="x">` gives 1 + 8 + 2 + 1 = 12.
        offset += (name.length() + pendingSpace + 2);
        if (pendingSpace > 0) {
            ++offset;
        }
    }

    /**
     * Receive notification of the end element.
     */
    public void endElement(String name) throws SAXException {
        super.endElement(name);
        final HTML.Tag tag = toTag(name);
        // Void elements get no end event and add nothing to the offset.
        if (isVoidTag(name)) {
            return;
        }
        callback.handleEndTag(tag, offset);
        offset += (name.length() + 3); // "</>"
    }

    /**
     * Receive notification of the characters.
     */
    public void characters(char[] ch, int start, int end) throws SAXException {
        super.characters(ch, start, end);
        // The third argument is used as a length, so only that slice is copied.
        char[] cx = new char[end];
        System.arraycopy(ch, start, cx, 0, end);

        callback.handleText(cx, offset);
        offset += end;
    }

    public void resetOffset() {
        offset = 0;
    }

    /**
     * Builds attribute set for tag being appended and sets pendingSpace
     * to the number of characters the known attributes take up in the tag.
     */
    private final MutableAttributeSet buildAttributes(HTML.Tag tag, AttributeList attr) {
        pendingSpace = 0;
        final SimpleAttributeSet set = new SimpleAttributeSet();
        final int max = attr.getLength();
        for (int i = 0; i < max; ++i) {
            final String name = attr.getName(i);
            // Attributes that Swing does not know are dropped and not counted in pendingSpace.
            HTML.Attribute att = HTML.getAttributeKey(name);
            if (att != null) {
                String value = attr.getValue(i);
                set.addAttribute(att, value);
                // Each attribute adds its name, its value and 4 characters for the space, "=" and
                // two quotes.
                pendingSpace += (name.length() + value.length() + 4);
            }
        }
        if (pendingSpace > 0) {
            // One space is taken off here. startElement adds it back, so the total still counts
            // every space.
            --pendingSpace;
        }
        return set;
    }

    private final static HTML.Tag toTag(String name) {
        // Names are lower-cased for lookup. iframe gets its own tag, and unknown names become an
        // UnknownTag.
        name = name.toLowerCase();
        if (name.equals("iframe")) {
            return IFrameTag.IFRAME;
        }
        HTML.Tag tag = HTML.getTag(name);
        if (tag == null) {
            tag = new HTML.UnknownTag(name);
        }
        return tag;
    }
    
    private static final String[] VOID_TAGS =
        { "AREA", "BASE", "BASEFONT", "BR", "COL", "FRAME", "HR",
        "IMG", "INPUT", "ISINDEX", "LINK", "META", "PARAM" };

    /**
     * The comparison is case-sensitive against upper-case names, so only upper-case element names
     * count as void.
     */
    private final boolean isVoidTag(String name) {
        final int max = VOID_TAGS.length;
        for (int i = 0; i < max; ++i) {
            if (name.equals(VOID_TAGS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param frame not null
     * @param builder builds content
     * @param request the page request
     * @param callback receives the parser events
     */
    public HtmlTagHandler(Frame frame, HTMLBuilder builder, PageRequest request,
        HTMLEditorKit.ParserCallback callback) {
        super(frame, builder, request);
        this.callback = callback;
        offset = 0;
        pendingSpace = 0;
    }
}
