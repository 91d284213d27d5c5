/*
 * Gives scripts a screen object with fixed sizes: height 800 and width 600, the same available
 * size at offset 0,0, and a colour and pixel depth of 16. The values are strings, matched to names
 * by index, and defineProperties makes each one permanent and read-only.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import unnamed.ScriptableProperties;

public class Screen extends ScriptableObject {
	
	private static final String[] propertyNames = new String[] { "availHeight", "availWidth", "availLeft", "availTop", "height", "width", "colorDepth", "pixelDepth" };
	private static final String[] propertyValues = new String[] { "800", "600", "0", "0", "800", "600", "16", "16" };
	
	public Screen(Scriptable parent) {
		this.setParentScope(parent);
		ScriptableProperties.defineProperties(this, propertyNames, propertyValues, attributes);
	}
	
	private static final int defaultAttributes =
        PERMANENT | READONLY;
	
    /**
     * Eight entries, one for each name in propertyNames.
     */
    private static final int[] attributes = new int[] {
        defaultAttributes,
        defaultAttributes,
        defaultAttributes,
        defaultAttributes,
        defaultAttributes,
        defaultAttributes,
        defaultAttributes,
        defaultAttributes
    };
    
	public String getClassName() {
		return "Screen";
	}
}
