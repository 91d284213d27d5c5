/*
 * Parses a generated report's HTML into a parent frame's document through the shared builder.
 * Non-HTML results are skipped, and IO failures are printed rather than rethrown. The method is
 * static and synchronized, so loads run one at a time on the class lock.
 */
package unnamed;

import com.jalvito.dom.PageDocumentBuilder;
import com.jalvito.js.obj.Frame;

import java.io.IOException;

import org.apache.html.dom.HTMLBuilder;

public class PageLoader {
    
    private static final HTMLBuilder builder = new PageDocumentBuilder();
    
    private PageLoader() {}

    public static synchronized void loadDocument(Frame parent, GeneratedReport source) {
        PageRequest rr = source.getRenderResult();
        HtmlDocumentHandler handler = new HtmlDocumentHandler(parent, builder, rr);

        // Exact, case-sensitive comparison; the handler above is already built even when this
        // returns early.
        if (!rr.getMimeType().equals("text/html"))
            return;
        
        try {
        	HtmlParser.parseDocument(source, parent.getJSProcessor(), handler);        	
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
