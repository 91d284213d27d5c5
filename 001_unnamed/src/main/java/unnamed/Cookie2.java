package unnamed;

import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class is an internal representation of an HTTP cookie.
 * It has methods for parsing a cookie header and retrieving
 * elements of the header.
 * 
 */
public class Cookie2 implements Comparable {
	/**
	 * Tried in order for the expires attribute; the first pattern that parses sets the expiry.
	 * HTTP dates use English day and month names, whatever the user's locale.
	 */
	private SimpleDateFormat dateFormats[] = {
		new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss z", Locale.US),
		new SimpleDateFormat("EEE, dd-MMM-yy HH:mm:ss z", Locale.US),
	};
	
	private String name,value,version,domain,path;
	private String comment;
	private long expiryTime;
	private boolean secure,valid,hasVersion;
	private String header;
	
	/**
	 * Parses a cookie header to extract the various fields.
	 * If the cookie header is invalid, the value of <B>valid</B>
	 * will be false.
	 * 
	 * If the header does not have a path associated with it,
	 * the URL path of the <B>url</B> argument will be used.  If
	 * it has a domain, that value will be used; otherwise, the
	 * host of the URL will be used.
	 * 
	 * @param header	 The header.
	 * @param url		The URL from which the cookie originated.
	 */
	public Cookie2(String header,URL url) {
		StringBuffer buf;
		
		// For an empty header only the flag is set; name, domain and path stay null, so check
		// isValid before using other methods.
		if(header.length() <= 0) {
		    valid = false;
		    return;
		}
		
		secure = false;
		hasVersion = false;
		
		expiryTime = -1;
		domain = "";
		path = "";
		
		// Splits at the first '=', so "id=a=b" gives name "id" and value "a=b".
		StringTokenizer tok = new StringTokenizer(header,";");
		String nvPair = tok.nextToken().trim();
		int equals = nvPair.indexOf('=');
		
		if(equals == -1) {
		    valid = false;
		    return;
		}
			
		name = nvPair.substring(0,equals);
		value = nvPair.substring(equals + 1);
		
		buf = new StringBuffer();
		
		// Attributes may come in any order; a repeated attribute overrides the earlier one.
		while(tok.hasMoreTokens()) {
			parseAttribute(tok.nextToken().trim(),buf);
		}
		
		// parseAttribute never writes to buf, so toString returns only the trimmed name=value
		// pair.
		buf.insert(0,nvPair);
		this.header = buf.toString();
		valid = true;
		
		// A defaulted domain is the bare host, while an explicit domain always gets a leading dot.
		if(domain.length() == 0)
			domain = url.getHost();
		// The default path is the URL path up to its last '/': "/a/b/page" gives "/a/b", while
		// "/page" or "" gives "/".
		if(path.length() == 0) {
			path = url.getPath();
			int end = path.lastIndexOf('/');
			if(end <= 0)
				path = "/";
			else
				path = path.substring(0,end);
		}
	}
	
	private void parseAttribute(String nvPair,StringBuffer buf) {
		if(nvPair.equalsIgnoreCase("SECURE")) {
			secure = true;
			return;
		}
		
		int equals = nvPair.indexOf('=');
		if(equals < 0)
			return;
		
		// Keys match case-insensitively and unknown keys are ignored; domain and path values are
		// lowercased.
		String key = nvPair.substring(0,equals).toLowerCase();
		
		if(key.equals("domain")) {
			domain = nvPair.substring(equals + 1).toLowerCase();
			
			if(!domain.startsWith("."))
				domain = new StringBuffer(".").append(domain).toString();
		} else if(key.equals("path")) {
			path = nvPair.substring(equals + 1).toLowerCase();
		} else if(key.equals("version")) {
			version = nvPair.substring(equals + 1);
			hasVersion = true;
		} else if(key.equals("comment")) {
			comment = nvPair.substring(equals + 1);
		} else if(key.equals("expires")) {
			int iMax = dateFormats.length;
			DateFormat format;
			
			// Each failing pattern resets the expiry to -1, so an unparsable date leaves a session
			// cookie.
			for(int i=0;i < iMax;++i) {
				format = dateFormats[i];
				
				try {
					expiryTime = format.parse(nvPair.substring(equals + 1)).getTime();
					break;
				} catch(ParseException exc) {
					expiryTime = -1;
				}
			}
		} else if(key.equals("max-age")) {
			// Max-age is in seconds: "max-age=60" gives now plus 60000 ms. A negative sum is
			// clamped to 0 so it is not read as the -1 session marker, and a non-numeric value
			// gives -1.
			try {
				expiryTime = 
						System.currentTimeMillis() +
						Long.parseLong(nvPair.substring(equals + 1)) * 1000;
				if(expiryTime < 0)
					expiryTime = 0;
			} catch(Exception exc) {
				expiryTime = -1;
			}
		}
	}
	
	/**
	 * Retrieves the name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Retrieves the value.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Sets the domain for this cookie.
	 * 
	 * @param domain	The domain to set.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	/**
	 * Sets the path for this cookie.
	 * 
	 * @param path	The path to set.
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Retrieves the domain.
	 */
	public String getDomain() {
		return domain;
	}
	
	/**
	 * Retrieves the path.
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * Retrieves the version.
	 */
	 public String getVersion() {
	 	return version;
	 }
	 
	 /**
	  * Retrieves the secure flag.
	  */
	 public boolean isSecure() {
	 	return secure;
	 }
	 
	 /**
	  * Retrieves the validity flag.
	  */
	 public boolean isValid() {
	 	return valid;
	 }
	 
	 /**
	  * Retrieves the expiry time of this cookie in milliseconds.
	  * The value will be <B>-1</B> if no expiry time has been
	  * specified (this indicates the cookie expires at the end
	  * of the session).
	  */
	 public long getExpiryTime() {
		return expiryTime;
	 }
	 
	 public String toString() {
	 	return header;
	 }
	 
	 public boolean equals(Object obj) {
	 	if(obj instanceof Cookie2) {
	 		Cookie2 c2 = (Cookie2)obj;
	 		
	 		// Identity is the name, case-sensitive, plus path and domain, case-insensitive; the
	 		// value is ignored.
	 		if(name.equals(c2.name) && path.equalsIgnoreCase(c2.path)
	 				&& domain.equalsIgnoreCase(c2.domain))
	 			return true;
	 		else
	 			return false;
	 	} else
	 		return false;
	}
	
	public int compareTo(Object obj) {
		Cookie2 c2 = (Cookie2)obj;
		
		// Unequal cookies never compare as 0; the shorter path comes first.
		if(equals(c2))
			return 0;
		else if(path.length() != c2.path.length())
			return path.length() < c2.path.length() ? -1 : 1;
		int cmp = path.compareToIgnoreCase(c2.path);
		if(cmp == 0)
			cmp = domain.compareToIgnoreCase(c2.domain);
		if(cmp == 0)
			cmp = name.compareTo(c2.name);
		return cmp;
	}
}
