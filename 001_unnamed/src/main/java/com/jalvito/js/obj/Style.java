/*
 * Minimal style object that keeps only display, matching the name without regard to case. Every
 * other name and every index reads as "", and has always reports true, so any property seems to
 * exist.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Style extends ScriptableObject {
	
	private String display = "";
	
	public Style(Scriptable parent) {
		this.setParentScope(parent);
	}
	
	public String getClassName() {
		return "Style";
	}
	
	public Object get(int i, Scriptable parent) {
		return "";
	}
	
	public Object get(String name, Scriptable parent) {
		if (name.equalsIgnoreCase("display")) {
			return display;
		} else {
			return "";
		}
	}
	
	public void put(String name, Scriptable parent, Object value) {
		// A non-string value for display goes to the ordinary property table, and get never
		// returns it.
		if (name.equalsIgnoreCase("display") && value instanceof String) {
			display = (String) value;
		} else {
			super.put(name, parent, value);
		}
	}
	
	public boolean has(int i, Scriptable parent) {
		return true;
	}
	
	public boolean has(String name, Scriptable parent) {
		return true;
	}
}
