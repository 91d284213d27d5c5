package unnamed;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML editor kit whose pages are parsed by HtmlFrameParser (so their scripts run) into
 * StreamHtmlDocuments, loaded in the background; iframes are shown by IFrameView.
 */
public class AsyncHtmlEditorKit extends HTMLEditorKit {

    private final HtmlFrameParser parser = new HtmlFrameParser(this);

    private final ViewFactory viewFactory = new HTMLFactory() {
        public View create(Element elem) {
            if (elem.getAttributes().getAttribute(StyleConstants.NameAttribute) == IFrameTag.IFRAME) {
                return new IFrameView(elem);
            }
            return super.create(elem);
        }
    };

    /**
     * Sets the URL of the page parsed next, against which its links and scripts resolve.
     */
    public void parse(String url) {
        parser.setBaseUrl(url);
    }

    protected Parser getParser() {
        return parser;
    }

    /**
     * Swing's own HTML parser.
     */
    public Parser getBaseParser() {
        return super.getParser();
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    public Document createDefaultDocument() {
        StyleSheet styles = new StyleSheet();
        styles.addStyleSheet(getStyleSheet());
        StreamHtmlDocument doc = new StreamHtmlDocument(styles);
        doc.setParser(getParser());
        doc.setAsynchronousLoadPriority(4);
        doc.setTokenThreshold(100);
        return doc;
    }
}
