/*
 * Parses HTML text with the NekoHTML parser and reports the result to a SAX DocumentHandler,
 * through a SaxHandler placed last in the parser's filter chain. parseDocument takes the text, URL
 * and encoding from a rendered report and delegates to parseHtml. When a Source is given, a
 * ScriptFilter runs first. In that case NekoHTML's own tag balancing is turned off and a separate
 * HTMLTagBalancer is placed after the script filter, so the balancer sees the script filter's
 * output.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.cyberneko.html.HTMLConfiguration;
import org.cyberneko.html.HTMLTagBalancer;
import org.xml.sax.DocumentHandler;

//-----------------------------------------------------------------------------

public class HtmlParser
{
    //-------------------------------------------------------------------------
    // constants
    //-------------------------------------------------------------------------

    private static final String BALANCE_TAGS_FEATURE = "http://cyberneko.org/html/features/balance-tags";
    /**
     * NekoHTML property that holds the array of XNI filters; parse events pass through them in
     * array order.
     */
    private static final String FILTERS_PROPERTY = "http://cyberneko.org/html/properties/filters";
    /**
     * Standard SAX feature, turned off below so that element names are reported without namespace
     * processing.
     */
    private static final String NAMESPACES_FEATURE = "http://xml.org/sax/features/namespaces";

    //-------------------------------------------------------------------------
    // ctors
    //-------------------------------------------------------------------------

    private HtmlParser()
    {
        // intentionally blank
    }

    //-------------------------------------------------------------------------
    // static methods
    //-------------------------------------------------------------------------

    public static void parseDocument(
            GeneratedReport src,
            Source dlg,
            DocumentHandler handler)
        throws IOException
    {
        PageRequest page = src.getRenderResult();
        // The page URL becomes the system id of the input, which the parser uses when it reports
        // locations.
        String title = page.getUrl().toString();
        Reader reader = new StringReader(src.getText());

        String encoding = page.getEncoding();
        parseHtml(
            title, reader, encoding, dlg, handler);
    }

    public static void parseHtml(
            String title,
            Reader reader,
            String encoding,
            Source dlg,
            DocumentHandler handler)
        throws IOException
    {
        HTMLConfiguration config = new HTMLConfiguration();
        SaxHandler sh = new SaxHandler(handler);

        // Order matters: ScriptFilter, then the balancer, then the SaxHandler, so the handler only
        // receives balanced events.
        XMLDocumentFilter[] filters;
        if (dlg != null) {
            // tags are balanced by the filter chain instead
            config.setFeature(BALANCE_TAGS_FEATURE, false);
            ScriptFilter sf = new ScriptFilter(config, dlg);

            // create filter chain that balances open/close tags after the script filter
            HTMLTagBalancer balancer = new HTMLTagBalancer();
            filters = new XMLDocumentFilter[] { sf, balancer, sh };
        }
        else
            filters = new XMLDocumentFilter[] { sh };
        // Without a Source, only the SaxHandler is installed, and NekoHTML's built-in balancing
        // keeps its default setting.
        config.setProperty(FILTERS_PROPERTY, filters);

        // disable namespace processing
        config.setFeature(NAMESPACES_FEATURE, false);

        // prepare input source to parse HTML from the reader
        XMLInputSource in = new XMLInputSource(null, title, null, reader, encoding);

        // run parse operation
        config.parse(in);
    }
}

// end of HtmlParser.java
//-----------------------------------------------------------------------------
