/*
 * Script object for one browser plugin. Its prototype is the array of MIME types it handles, so
 * indexed reads fall through to those types.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Plugin extends ScriptableObject {
	public Plugin(Scriptable parent, String description, String filename, String name, Scriptable prototype) {
		this.setParentScope(parent);
		this.setPrototype(prototype);
		put("description", this, description);
		put("filename", this, filename);
		put("name", this, name);
	}
	public String getClassName() {
		return "Plugin";
	}
}
