/*
 * Stands in for Swing's HTML parser. Once a base URL is set, parse builds a scripting-capable top
 * frame for that URL and sends the page through HtmlParser, with HtmlTagHandler passing events on
 * to the Swing callback. Without a base URL, parsing is handed to the editor kit's base parser.
 * The document and builder are static, so every instance shares them.
 */
package unnamed;

import com.jalvito.dom.PageDocumentBuilder;
import com.jalvito.js.obj.Frame;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;

import javax.swing.text.html.HTMLEditorKit.Parser;
import javax.swing.text.html.HTMLEditorKit.ParserCallback;

import org.apache.html.dom.HTMLBuilder;
import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.html.dom.HTMLFrameElementImpl;
import org.mozilla.javascript.Context;

public class HtmlFrameParser extends Parser {

    /**
     * Shared by every instance and, in this class, used only as the owner document of the
     * synthetic top frame.
     */
    private static final HTMLDocumentImpl document = new HTMLDocumentImpl();

    private static final HTMLBuilder builder = new PageDocumentBuilder();

    private AsyncHtmlEditorKit parserFactory;

    /**
     * Stays null until setBaseUrl and so chooses the parse path; a malformed value makes new URL
     * throw, which parse passes on as an IOException.
     */
    private String baseUrl;

    public void parse(Reader reader, ParserCallback handler, boolean ignoreCharSet)
            throws IOException {

        // Text given without a page URL (JEditorPane.setText) is shown by Swing's parser.
        if (baseUrl == null) {
            parseWithDelegate(reader, handler);
            return;
        }
        parseWithFrame(reader, handler, null);
    }

    private final void parseWithFrame(Reader reader, ParserCallback handler, 
                                      ResourceRegistry resources) throws IOException {

        // Enters a script context only when the thread has none, and exits in finally only in that
        // case, so a context the caller already holds is left open.
        boolean active = Context.getCurrentContext() != null;

        if (!active)
            ScriptEngine.enterWithWrapFactory();
        try {

        HTMLFrameElementImpl frame = new HTMLFrameElementImpl(document, "top");

        frame.setSrc(baseUrl);

        // The resources argument is always null when reached through parse.
        Frame wrapped = new Frame(ScriptEngine.scope, frame, resources);
        PageRequest rr = new PageRequest(new URL(baseUrl), null);

        HtmlTagHandler documentHandler = 
            new HtmlTagHandler(wrapped, builder, rr, handler);

        // The character encoding comes from the PageRequest built for the base URL.
        HtmlParser.parseHtml(baseUrl, reader, rr.getEncoding(), wrapped.getJSProcessor(), documentHandler);
        } finally {
        if (!active)
            ScriptEngine.exitContext();            
        }
    }

    private final void parseWithDelegate(Reader reader, ParserCallback handler) throws IOException {
        // Always passes true for ignoreCharSet, whatever flag the caller gave parse.
        parserFactory.getBaseParser().parse(reader, handler, true);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public HtmlFrameParser(AsyncHtmlEditorKit parserFactory) {
        this.parserFactory = parserFactory;
    }

}
