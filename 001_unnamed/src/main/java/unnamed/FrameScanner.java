/*
 * Runs a set of tag queries over a frame's HTML document and over every nested frame. For each
 * HtmlNodeProcessor in queries, the elements whose tag it names go to its transform method. Then
 * each child from getFrames is turned into a Frame through ScriptHelper.getScriptable2 and scanned
 * the same way. queries must be set before any scan.
 */
package unnamed;

import com.jalvito.js.obj.Frame;

import java.util.List;

import org.apache.xerces.dom.NodeImpl;
import org.w3c.dom.html.HTMLDocument;

/**
 * Scans a frame for matching elements.
 */
public abstract class FrameScanner implements FrameView {
    
    // Fields ----------------------------------------------------------------
    
    public HtmlNodeProcessor[] queries;
    public boolean matched;
    
    // Methods -------------------------------------------------------------
    
    public boolean scanDocument(Frame frame) {
        HTMLDocument document = frame.getHTMLDocument();
        if (document == null) {
            return false;
        }
        for (int i = 0, len = queries.length; i < len; ++i) {
            HtmlNodeProcessor query = queries[i];
            query.transform(document.getElementsByTagName(query.getName()));
        }
        scanChildFrames(frame);
        return true;
    }
    
    public void scanChildFrames(Frame frame) {
        List frames = frame.getFrames();
        for (int i = 0, len = frames.size(); i < len; ++i) {
            NodeImpl node = (NodeImpl) frames.get(i);
            Frame child = (Frame) ScriptHelper.getScriptable2(node);
            // The child's result is dropped, so matched reflects only whether the top frame had a
            // document.
            scanDocument(child);
        }
    }
    
    public void showFrame(Frame frame) {
        matched = scanDocument(frame);
    }

}
