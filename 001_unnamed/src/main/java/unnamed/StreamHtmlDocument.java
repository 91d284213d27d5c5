/*
 * HTML document whose reader resolves relative references against the stream's URL and handles
 * iframe tags.
 */
package unnamed;

import java.net.URL;

import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class StreamHtmlDocument extends HTMLDocument {
    public StreamHtmlDocument(StyleSheet styles) {
        super(styles);
    }

    public HTMLEditorKit.ParserCallback getReader(int pos) {
        // Zero pop and push depths with no insert tag read the whole stream in at pos.
        return getReader(pos, 0, 0, null);
    }

    public HTMLEditorKit.ParserCallback getReader(int pos, int popDepth, int pushDepth, HTML.Tag insertTag) {
        // When the document was loaded from a URL, that URL becomes the base for relative
        // references.
        Object url = getProperty(Document.StreamDescriptionProperty);
        if (url instanceof URL) {
            setBase((URL) url);
        }
        return new StreamHTMLReader(pos, popDepth, pushDepth, insertTag);
    }

    protected class StreamHTMLReader extends HTMLDocument.HTMLReader {
        protected StreamHTMLReader(int offset, int popDepth, int pushDepth, HTML.Tag insertTag) {
            super(offset, popDepth, pushDepth, insertTag);

            // SpecialAction makes each iframe a single element that carries its attributes, the
            // way images are handled.
            registerTag(IFrameTag.IFRAME, new SpecialAction());
        }
    }
}
