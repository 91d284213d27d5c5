/*
 * Acts as the global scope for one frame or iframe. The top frame takes its prototype from the
 * given scope and has no parent scope, and it points top and parent at itself. Child frames use
 * their parent frame as scope, share its top, and resolve their src against the parent's location.
 * Each constructor ends in initWindow, which installs the window objects and the ScriptLoader and
 * then sets the URL. Unknown names fall back to the document, which calls back through limitedGet.
 * Each navigation path updates location and the frame's src, and clears lastTimeoutScript.
 */
package com.jalvito.js.obj;

import com.jalvito.dom.PageDocument;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.xerces.dom.NodeImpl;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFrameElement;
import org.w3c.dom.html.HTMLIFrameElement;

import unnamed.LocationListener;
import unnamed.PageFetcher;
import unnamed.ResourceRegistry;
import unnamed.ScriptEngine;
import unnamed.ScriptHelper;
import unnamed.ScriptLoader;
import unnamed.UrlUtil;

/**
 * This class represents the global scope in an execution
 * context for JavaScript.
 * 
 *
 */
public class Frame extends Element implements LocationListener {
	
	// builtin object names that are never looked up in the document
    private static final String[] builtinNames = {"Array", "Boolean", "Date",
            "Function", "Number", "Object", "String"};
    
    private Location location;
    private ScriptLoader jsProcessor;
    
    /**
     * For support of setTimeout only.. See jsFunction_setTimeout.
     */
    private String lastTimeoutScript = "";
    
    // the children frames of this frame
    private List childFrames;
    
    /**
     * Constructor for the top frame in the tree. No target is
     * specified, so the src must be used to get a URL.
     */
    public Frame(Scriptable scope, HTMLFrameElement frame, ResourceRegistry resourceRegistry) {
        super(scope, frame);
        // With no parent scope, this frame is the top-level scope, while built-in objects resolve
        // through the prototype.
        setPrototype(scope);
        setParentScope(null);
        put("top", this, this);
        put("parent", this, this);
        
        String src = frame.getSrc();
        URL url = null;
        try {
            // A malformed src leaves url null, so initWindow skips setting a URL.
            url = new URL(src);
        }
        catch (MalformedURLException e) { e.printStackTrace(); }
        
        initWindow(url, resourceRegistry);
    }
    
    public Frame(Frame parent, HTMLFrameElement frameNode, ResourceRegistry registry) {
        super(parent, frameNode);       
        initChildFrame(parent, frameNode, frameNode.getSrc().trim(), registry);
    }
    
    public Frame(Frame parent, HTMLIFrameElement frameNode, ResourceRegistry registry) {
        super(parent, frameNode);        
        initChildFrame(parent, frameNode, frameNode.getSrc().trim(), registry);
    }
    
    private void initChildFrame(Frame parent, HTMLElement frameNode, String src, ResourceRegistry registry) {
        // The parent scope is set before any other step, so lookups that miss on this frame
        // continue into the parent.
        setParentScope(parent);
        // Copies the parent's top, so every frame in the tree shares one top object.
        put("top", this, parent.get("top", parent));
        put("parent", this, parent);
        put("opener", this, parent);
        
        parent.addChildFrame(frameNode);
        
        URL url = null;
        if (src.length() > 0) {
            try {
                // Reads the parent's location, so the parent must have finished initWindow first.
                // An empty src leaves url null.
                URL docLocation = parent.location.getURL();
                url = UrlUtil.resolveUrl(docLocation, src);
            }
            catch (MalformedURLException e) { e.printStackTrace(); }
        }
               
        initWindow(url, registry);
    }
    
    private void initWindow(URL url, ResourceRegistry registry) {
        put("self", this, this);
        put("window", this, this);
        // Add additional properties and functions to window object
        this.location = new Location(this, this);
        put("navigator", this, new Navigator(this));
        put("screen", this, new Screen(this));
        
        this.jsProcessor = new ScriptLoader(this, registry);
        // Registers this frame as the element's Scriptable under ScriptHelper.SCRIPTABLE, as
        // Document does for its node.
        if (this.javaObject instanceof NodeImpl) {
        	((NodeImpl) this.javaObject).setUserData(ScriptHelper.SCRIPTABLE, this, null);
        }
        if (url != null) {
        	this.location.setURL((URL) url);
        }
    }    

    public Scriptable jsGet_location() {
        return this.location;
    }
    
    public void jsSet_location(String url) {
        try {
            // Resolves against the parent frame's location; for the top frame, the parent is the
            // frame itself. A malformed URL throws before any state changes.
            Frame parent = (Frame) this.get("parent", this);
            url = UrlUtil.resolveUrl(parent.location.getURL(), url).toString();
            extraProperties.remove("onload");
            this.location.setHref(url);
            setFrameSrc(url);
            // Clearing this lets the same timeout script run again after navigation.
            this.lastTimeoutScript = "";
        }
        catch (MalformedURLException e) { e.printStackTrace(); }
    }
    
    public Object jsGet_frames() {
        // Holds frame elements, not Frame objects, and is empty until a child frame registers.
        return (this.childFrames == null)
            ? Collections.EMPTY_LIST
            : this.childFrames;
    }
    
    public Object jsFunction_setTimeout(String script, int timeMillis) {        
        // Delays of 2000 ms or less run the script immediately and synchronously, and a script
        // equal to the previous one is skipped. For example, two calls of setTimeout("poll()",
        // 500) run poll() once, and a call with 3000 never runs. Every call returns 0.
        if (timeMillis <= 2000) {
            if (!script.equals(this.lastTimeoutScript)) {
                this.lastTimeoutScript = script;
                ScriptEngine.evaluate(script, this);
            }            
            return new Integer(0);
        }
        else {
            return new Integer(0);            
        }
    }
    
    /**
     * A no-op.
     */
    public void jsFunction_clearTimeout(Object timeoutId) { }
    
    public void jsFunction_alert(String string) {
        // Writes to standard error instead of showing a dialog.
        System.err.println("Alert: " + string);
    }
    
    public boolean jsFunction_confirm(String string) {
        System.err.println("Confirm: " + string);
        // Always answers false.
        return false;
    }    
    
    public Object jsFunction_open(String url, String name, String features) {
        // Only logs the URL and returns this frame as the window.
        this.jsProcessor.logInfo(url);
        return this;
    }

    public void jsFunction_close() { }    
    
    @Override
    public Object get(String name, Scriptable start) {
        // Is the property on the window, then use it
        Object retVal = super.get(name, start);
        // Names on the window win. Unknown non-built-in names are then resolved by the document,
        // so an element id such as "Array" cannot shadow a built-in.
        if (retVal==Scriptable.NOT_FOUND) {
        	if (!isBuiltinName(name)) {
	    		// Uses super.get for "document" so this lookup does not re-enter this override.
	    		Object o = super.get("document", this);
	    		if (o!=Scriptable.NOT_FOUND) {
	    			Document documentObject = (Document) o;
	    			retVal = documentObject.get(name, documentObject);
	    		}
        	}
        
        }
        return retVal;
    }

    private boolean isBuiltinName(String name) {
    	// A linear scan, so builtinNames need not be sorted.
    	int length = builtinNames.length;
        for (int i = 0; i < length; i++) {
            if (builtinNames[i].equals(name)) return true;
            
        }
        return false;
    }
    
    @Override
    public boolean has(String name, Scriptable start) {
    	// True whenever get resolves the name, including names found through the document.
    	Object obj = get(name, start);
    	if (obj != Scriptable.NOT_FOUND) {
    		return true;
    	}
    	return false;
    }
    
    public void locationChanged(String url) {
        // Callback for location changes; it logs the URL as a warning and then updates the
        // element's src and the location href.
        this.jsProcessor.logWarning(url);
       
        setFrameSrc(url);
       
        this.location.setHref(url);
       
        this.lastTimeoutScript = "";
    }    
    
    private void setFrameSrc(String url) {
    	// Only frame and iframe elements have a src to update; other element types are left
    	// unchanged.
    	if(this.javaObject instanceof HTMLFrameElement){
    		((HTMLFrameElement) this.javaObject).setSrc(url);
    	}else if(this.javaObject instanceof HTMLIFrameElement){
    		((HTMLIFrameElement) this.javaObject).setSrc(url);
    	}
    }
    
    public void setURL(URL url) {
        // Drops the onload entry and clears lastTimeoutScript before pointing location and src at
        // the new URL.
        extraProperties.remove("onload");
        this.location.setURL((URL) url);
        setFrameSrc(url.toString());
        this.lastTimeoutScript = "";
    }
    
    private void addChildFrame(HTMLElement frameNode) {
        if (this.childFrames == null) {
            this.childFrames = new ArrayList();
        }
        // The contains check keeps each frame element listed only once.
        if (!this.childFrames.contains(frameNode)) {
            this.childFrames.add(frameNode);
        }
    }

    public List getFrames() {
        return (this.childFrames == null)
            ? Collections.EMPTY_LIST
            : this.childFrames;
    }
    
    public ScriptLoader getJSProcessor() {
        return this.jsProcessor;
    }

    /**
     * Returns the HTML document of this frame, creating an
     * empty one if there is none yet.
     */
    public HTMLDocument getHTMLDocument() {
        // Returns the existing document when one is set. Otherwise it builds an empty PageDocument
        // and stores it as "document", so later calls return that same document.
        Object objDoc = get("document", this);
        if ((objDoc instanceof Document)) {
            Document jsDoc = (Document) objDoc;
            return (HTMLDocument) jsDoc.unwrap();
        }
        // No document yet: create an empty one.
        PageDocument doc = new PageDocument();
        URL url = this.location.getURL();
        if (url != null) {
            doc.setURL(url);
        }
        doc.setCookieManager(PageFetcher.getInstance());
        // The document reports to this frame's ScriptLoader and uses the PageFetcher instance as
        // its cookie manager.
        doc.setDocumentListener(getJSProcessor());
        put("document", this, new Document(this, doc));
        return doc;
    }
    
    /**
     * Used by documents to query their frame without
     * falling back to the document.
     */
    public Object limitedGet(String name, Scriptable start) {
    	// Stops at Element's lookup, so fallbacks still apply but the document is never consulted,
    	// which ends the Document-to-Frame recursion.
    	Object retVal = super.get(name, start);
    	return retVal;    	
    }

}
