/*
 * Builds the navigator object that scripts see, which reports a fixed browser identity. The
 * constructor creates empty mimeTypes and plugins arrays and fills them in initPlugins. It puts
 * them into slots 6 and 7 of propertyValues, then passes the parallel name, value and attribute
 * arrays to ScriptableProperties.defineProperties. It also defines javaEnabled as a script
 * function.
 */
package com.jalvito.js.obj;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import unnamed.ScriptableProperties;

public class Navigator extends ScriptableObject {

	private static final String[] propertyNames = new String[] { "appCodeName", "appName", "appVersion", "language", "platform", "userAgent", "mimeTypes", "plugins" };
	/**
	 * Indexed in step with propertyNames; the last two slots stay null until a constructor fills
	 * them.
	 */
	private static final Object[] propertyValues = new Object[] { "Mozilla", "Netscape", "7.2", "en", "win", "Mozilla/5.0 (Windows; U; en-US; rv:1.7) Gecko Netscape/7.2", null, null };

	
	
	public Navigator(Scriptable parent) {
		Context ctx = Context.getCurrentContext();
		this.setParentScope(parent);
		
		Scriptable mimeTypes = ctx.newArray(parent, 0);
		// propertyValues is static, so each new Navigator overwrites slots 6 and 7 that all
		// instances share.
		propertyValues[6] = mimeTypes;
		Scriptable plugins = ctx.newArray(parent, 0);
		propertyValues[7] = plugins;
		initPlugins(ctx, parent, mimeTypes, plugins);
		
		ScriptableProperties.defineProperties(this, propertyNames, propertyValues, attributes);
		try {
			defineFunctionProperties(new String[] { "javaEnabled" }, this.getClass(), PERMANENT);
		} catch (PropertyException e) {
			e.printStackTrace();
		}
	}
	
	
    
    private static final int defaultAttributes =
        PERMANENT | READONLY;
    /**
     * One entry per name, so all eight properties are permanent and read-only.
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
    
    /**
     * Registers one plugin that covers two MIME types. The plugin's prototype is the two-element
     * type array, so indexed script reads on it fall through to those types. Each type's
     * enabledPlugin points back at the plugin. The plugin is listed under index 0 and under its
     * name. Any exception is printed and leaves the arrays partly filled.
     */
    private static void initPlugins(Context ctx, Scriptable parent, Scriptable mimeTypes, Scriptable plugins) {
    	try {
    		Scriptable pluginMimeTypes = ctx.newArray(parent, 2);
    		Scriptable swfType = new MimeType(parent, "Shockwave Flash", null, "swf", "application/x-shockwave-flash");
    		Scriptable splType = new MimeType(parent, "FutureSplash Player", null, "spl", "application/futuresplash");
    		pluginMimeTypes.put(0, pluginMimeTypes, swfType);
    		pluginMimeTypes.put(1, pluginMimeTypes, splType);
    		
    		Scriptable swfPlugin = new Plugin(parent, "Shockwave Flash 6.0", "", "Shockwave Flash", pluginMimeTypes);
    		swfType.put("enabledPlugin", swfType, swfPlugin);
    		splType.put("enabledPlugin", splType, swfPlugin);
    		plugins.put(0, plugins, swfPlugin);
    		// This reads back "Shockwave Flash", the name passed on the line above.
    		String pname = (String) swfPlugin.get("name", swfPlugin);
    		plugins.put(pname, plugins, swfPlugin);
    		
    		mimeTypes.put(0, mimeTypes, swfType);
    		mimeTypes.put(1, mimeTypes, splType);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
	public boolean javaEnabled() {
		return false;
	}
	
	// exposed to scripts as rhinoSucks(); does nothing
	public void jsFunction_rhinoSucks() {}
    
	public String getClassName() {
		return "Navigator";
	}
	
}
