/*
 * Extends Element for form elements. It maps the script-side encoding property to the form's
 * enctype. A named lookup first collects the form's descendants with that name. Several matches,
 * as with radio buttons, return the list itself; one match returns the node; none falls through to
 * Element's lookup. Both values are returned as they are, without going through Context.toObject.
 */
package com.jalvito.js.obj;

import org.apache.html.dom.NameNodeListImpl;
import org.apache.xerces.dom.NodeImpl;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLFormElement;

/**
 * A JS Object implementing the W3C HTMLFormElement interface.
 *
 */
public class Form extends Element {

    public Form(Scriptable scope, HTMLFormElement form) {
        super(scope, form);
    }

    public Object jsGet_encoding() {
        HTMLFormElement form = (HTMLFormElement) this.javaObject;
        return form.getEnctype();
    }

    public void jsSet_encoding(String encoding) {
        HTMLFormElement form = (HTMLFormElement) this.javaObject;
        form.setEnctype(encoding);    	
    }
    
    @Override
    public Object get(String name, Scriptable start) {
        HTMLFormElement form = (HTMLFormElement) this.javaObject;
        form.getElements();
        // Assumes the form is a Xerces NodeImpl, since NameNodeListImpl needs one.
        NameNodeListImpl nl = new NameNodeListImpl((NodeImpl) form, name);
        // The element wrapper's lookup is reached only when no descendant carries the name.
        if (nl.getLength() > 1) {
        	//this will usually be returned for radio buttons
            return nl;
        } else if (nl.getLength() == 1) {
        	Node node = nl.item(0);
        	if (node != null) {
            	return node;	
            }        	
        }
        return super.get(name, start);
    }
}
