/*
 * Plain script object for one MIME type that stores its description, enabled plugin, suffixes and
 * type as ordinary properties; Navigator later replaces enabledPlugin.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class MimeType extends ScriptableObject {
    
    public MimeType(Scriptable parent, String description, Scriptable enabledPlugin, String suffixes, String type) {
        this.setParentScope(parent);
        put("description", this, description);
        put("enabledPlugin", this, enabledPlugin);
        put("suffixes", this, suffixes);
        put("type", this, type);
    }
    
    public String getClassName() {
        return "MimeType";
    }

}
