/*
 * Wraps an HTML image element and stores a true "complete" property on it as soon as it is built.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Scriptable;
import org.w3c.dom.html.HTMLImageElement;

public class Image extends Element {
	public Image(Scriptable parent, HTMLImageElement i) {
		super(parent, i);
		put("complete", this, Boolean.TRUE);
	}
}
