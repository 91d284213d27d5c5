package unnamed;

import com.jalvito.js.obj.Document;
import com.jalvito.js.obj.Frame;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

/**
 * Finds the script objects of DOM nodes: each node keeps its wrapper as user data under
 * SCRIPTABLE, a document the Document object whose parent scope is its frame.
 */
public class ScriptHelper {

    /** User data key of a node's script wrapper. */
    public static final String SCRIPTABLE = "scriptable";

    private ScriptHelper() {
    }

    /**
     * The frame showing the document, or null.
     */
    public static Frame findFrame(HTMLDocument doc) {
        Object wrapper = (doc == null) ? null : doc.getUserData(SCRIPTABLE);
        if (wrapper instanceof Document) {
            return (Frame) ((Document) wrapper).getParentScope();
        }
        return null;
    }

    /**
     * The frame whose document holds the element.
     */
    public static Frame getFrame(HTMLElement element) {
        return findFrame((HTMLDocument) element.getOwnerDocument());
    }

    /**
     * The node's wrapper (for a frame element its Frame); made in the scope of the node's frame
     * when it has none yet.
     */
    public static Scriptable getScriptable2(Node node) {
        Object wrapper = node.getUserData(SCRIPTABLE);
        if (wrapper == null) {
            Frame frame = findFrame((HTMLDocument) node.getOwnerDocument());
            wrapper = Context.toObject(node, frame);
        }
        return (Scriptable) wrapper;
    }
}
