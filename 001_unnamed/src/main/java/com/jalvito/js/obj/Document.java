/*
 * Wraps an HTMLDocument for scripts and registers the wrapper on Xerces nodes under
 * ScriptHelper.SCRIPTABLE. A named get resolves to an element, looking first by id and then by
 * name, and falls back to the body. Listed accessor names are answered by the enclosing Frame
 * through limitedGet, and anything else goes to HostObject. The all collection is built lazily,
 * and location reads and writes are forwarded to the parent frame.
 */
package com.jalvito.js.obj;

import com.jalvito.dom.util.HTMLCollectionFactory;

import java.util.Arrays;

import org.apache.xerces.dom.NodeImpl;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDocument;

import unnamed.ScriptHelper;

/**
 * A JS Object implementing the W3C Document interface.
 * 
 *
 */
public class Document extends HostObject {
    
    /**
     * Searched with Arrays.binarySearch, so the entries must stay sorted ascending. An unsorted
     * entry could be missed even though it is present.
     */
    private static final String[] exposedNames = {
        "getAnchors", "getApplets", "getBody",
        "getCookie", "getDomain", "getForms", "getImages",
        "getLinks", "getReferrer", "getTitle", "getURL",
        "setBody", "setCookie", "setTitle",
    };
    
    /**
     * Matches every element in getElementsByTagName.
     */
    private static final String wildcardTag = "*";
    
    /**
     * Built on the first read of all and then reused for the life of this wrapper.
     */
    private Scriptable allElements;

    /**
     * Creates a native DOM wrapper
     */
    public Document(Scriptable scope, HTMLDocument doc) {
        super(scope, doc);
        // Stores the wrapper as user data so that DOM-side code can get from the node back to its
        // Scriptable.
        if (doc instanceof NodeImpl) {
        	((NodeImpl) doc).setUserData(ScriptHelper.SCRIPTABLE, this, null);
        }
    }
    
    // returns all elements in the document
    public Object jsGet_all() {
        // Only the first call queries the document; later calls return the cached collection.
        if (this.allElements == null) {
            HTMLDocument doc = (HTMLDocument) this.javaObject;
            NodeList nl = doc.getElementsByTagName(wildcardTag);
            Collection collection = new Collection(this, HTMLCollectionFactory.create(nl));
            this.allElements = collection;
        } 
        return this.allElements;
    }

    public Object jsGet_location() {
        // The location belongs to the frame held in parent, so reading it here and on the window
        // gives the same object.
        Scriptable frame = this.parent;
        return frame.get("location", frame);
    }

    public void jsSet_location(String url) {
        Scriptable frame = this.parent;
        frame.put("location", frame, url);
    }
    
    @Override
    public Object get(String name, Scriptable start) {
        HTMLDocument doc = (HTMLDocument) this.javaObject;
        // Resolution order is the element with this id, then the first element with this name,
        // then body, then the exposed names. So an element whose id or name is "body" shadows the
        // real body.
        Node node = doc.getElementById(name);
        if (node == null) {
            NodeList matches = doc.getElementsByName(name);
            node = matches.item(0);
        }
        if (node != null) {
            return Context.toObject(node, this);
        }
        else if (name.equals("body")) {
            Node body = doc.getBody();
            return Context.toObject(body, this);
        }
        else if (Arrays.binarySearch(exposedNames, name) >= 0) {
            // Exposed names are forwarded only when a parent exists, and that parent is cast to
            // Frame. limitedGet bypasses the frame's document fallback, so the lookup does not
            // loop back into this method.
            if (this.parent != null) {
                Frame frame = (Frame) this.parent;
                Object value = frame.limitedGet(name, this.parent);
                if (value != Scriptable.NOT_FOUND) {
                    return value;
                }
            }
        } 
        return super.get(name, start);
    }
    
    @Override
    public boolean has(String name, Scriptable start) {
        // Built on get, so any name that get resolves, including ids and forwarded names, reports
        // as present.
        Object obj = get(name, start);
        if (obj != Scriptable.NOT_FOUND) {
            return true;
        }
        return false;
    }

    /**
     * A no-op.
     */
    public void jsFunction_clear() { }

}
