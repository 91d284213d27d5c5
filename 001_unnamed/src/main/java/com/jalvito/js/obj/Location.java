/*
 * Gives scripts a location object that holds one URL and mirrors its parts as the string
 * properties hash, host, hostname, pathname, port, protocol and search. Assigning href resolves
 * the new address against the current URL through UrlUtil.resolveUrl, rewrites those seven
 * properties in parseLocation, and then tells the LocationListener. Setting the URL from Java with
 * setURL rewrites the same properties without notifying the listener. An empty or null property
 * name is treated as href for both reads and writes.
 */
package com.jalvito.js.obj;

import java.net.URL;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import unnamed.LocationListener;
import unnamed.UrlUtil;

public class Location extends ScriptableObject {
    
    private static final String[] propertyNames = new String[] { "hash", "host", "hostname", "pathname", "port", "protocol", "search" };
    private static final String[] functionNames = new String[] { "reload", "replace", "toString" };
    
    private LocationListener locationListener;
    private URL url;
    
    public Location(Scriptable parent, LocationListener listener) {
		this.setParentScope(parent);
		this.setLocationListener(listener);
        try {
            // Rhino's defineProperty finds getHref and setHref on this class, so script reads and
            // writes of href go through those methods.
            defineFunctionProperties(functionNames, this.getClass(), PERMANENT);
            defineProperty("href", this.getClass(), PERMANENT);
        } catch (PropertyException e) {
            e.printStackTrace();
        }
        for (int i = 0, n = propertyNames.length; i < n; i++) {
        	// All seven parts start as empty strings, so scripts read "" before any URL is set.
        	put(propertyNames[i], this, Context.toString(""));
        }
    }
    
    public URL getURL() {
		return url;
	}
    
    public void setURL(URL url) {
		this.url = url;
		parseLocation(this.url.toString());
	}
    
    public String getHref() {
		return (url == null)? "" : url.toString();
	}
    
    public void setHref(String href) {
    	// Assigning the address that is already current does nothing, so the listener is not told
    	// twice about the same page. The listener is called only when parsing produced a URL.
    	if (url == null || !href.equals(url.toString())) {
    		parseLocation(href);
    		if (locationListener != null && url != null) {
    			locationListener.locationChanged(url.toString());
    		}
    	}
    }
    
    /**
     * An empty href or any exception during parsing leaves url null. Parts already written by an
     * earlier call keep their old values.
     */
    private void parseLocation(String href) {
		if (!href.equals("")) {
			try {
				// The new href is resolved against the current url, which is null on the first
				// call.
				url = UrlUtil.resolveUrl(url, href);
				
				// build up the "hash"
				String hash;
				String ref = url.getRef();
				if (ref == null || ref.length() <= 0) {
					hash = "";
				} else {
					hash = "#" + ref;
				}
				put("hash", this, Context.toString(hash));

				// build up the "hostname"
				String host;
				host = url.getHost();
				if (host == null) {
					host = "";
				}
				put("hostname", this, Context.toString(host));
				
				// build up the "path name"
				String path;
				path = url.getPath();
				if (path == null) {
					path = "";
				}
				put("pathname", this, Context.toString(path));
				
				// build up the "port" and "host"
				String port;
				int p = url.getPort();
				// -1 means the URL has no port. Both -1 and 80 give an empty port and leave the
				// host without a port suffix.
				if (p != -1 && p != 80) {
					port = String.valueOf(p);
					host = host + ":" + port;
				} else {
					port = "";
				}
				put("host", this, Context.toString(host));
				put("port", this, port);
				
				// build up the "protocol"
				String proto;
				proto = url.getProtocol();
				if (proto != null && proto.length() > 0) {
					proto = proto + ":";
				} else {
					proto = "";
				}
				put("protocol", this, Context.toString(proto));
				
				// build up the "search"
				String query;
				query = url.getQuery();
				if (query != null && query.length() > 0) {
					query = "?" + query;
					put("search", this, Context.toString(query));
				} else {
					put("search", this, Context.toString(""));
				}
			} catch (Exception e) {
				url = null;
			}
		} else {
			url = null;
		}
    }
    
    /**
     * The listener is called only when the flag is true; the stored URL is passed as it is, with
     * no new parsing.
     */
    public void reload(boolean userAgentFlush) {
    	if (userAgentFlush && locationListener != null) {
    		locationListener.locationChanged(url.toString());
    	}
    }
    
    public void replace(String href) {
    	setHref(href);
    }

	public void setLocationListener(LocationListener locationListener) {
		this.locationListener = locationListener;
	}
	
	public String getClassName() {
        return "Location";
    }
	
	/**
	 * The object's default (empty-named) property reads as the full address.
	 */
	public Object get(String name, Scriptable start) {
		if (name == null || name.equals("")) {
			return getHref();
		} else {
			return super.get(name, start);
		}
	}
	
	public void put(String name, Scriptable start, Object value) {
		// A write to the empty name changes href, and the value is also stored under that name by
		// the superclass.
		if ((name == null || name.equals("")) && value != null) {
			setHref(value.toString());
		}
		super.put(name, start, value);
	}
	
	public String toString() {
		return getHref();
	}
	
	// exposed to scripts as rhinoSucks(); does nothing
	public void jsFunction_rhinoSucks() {}
    
}
