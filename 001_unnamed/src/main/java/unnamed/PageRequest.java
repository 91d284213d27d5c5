/*
 * Carries one page fetch: the requested URL, a base URL, the URL actually read from, its encoding
 * and content type (defaulting to ISO-8859-1 and text/html), and any error. Two requests are equal
 * when their request URLs name the same resource and their content types match. Base URL, resolved
 * URL, encoding and error play no part in equality.
 */
package unnamed;

import java.net.URL;

public class PageRequest {

	public URL requestUrl;
	public URL baseUrl;
	public URL url;
	public String encoding = "ISO-8859-1";
	public String contentType = "text/html";
	public Throwable error;
	
	public PageRequest(URL requestUrl, URL baseUrl) {
		this.requestUrl = requestUrl;
		this.url = this.requestUrl;
		this.baseUrl = baseUrl;
	}
	
	public void setRequestUrl(URL requestUrl) {
		this.requestUrl = requestUrl;
	}
	
	public URL getRequestUrl() {
		return this.requestUrl;
	}
	
	public void setBaseUrl(URL baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	public URL getBaseUrl() {
		return this.baseUrl;
	}
	
	/**
	 * Unlike setResolvedUrl, this moves both url and requestUrl, which changes the request's
	 * equality and hash.
	 */
	public void setUrl(URL url) {
		this.url = url;
		this.requestUrl = url;
	}
	
	public URL getUrl() {
		return this.url;
	}

	/**
	 * Sets the URL the page was finally read from; requestUrl stays.
	 */
	public void setResolvedUrl(URL url) {
		this.url = url;
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public String getEncoding() {
		return this.encoding;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getMimeType() {
		return this.contentType;
	}
	
	public Throwable getError() {
		return this.error;
	}
	
	public void setError(Throwable e) {
		this.error = e;
	}
	
  // Overridden Methods
  
  public int hashCode() {
    // Starts from 0 and multiplies by 1000003 for each present field, so with a null requestUrl
    // the result is just the content type's hash. The stripped URL string must agree with
    // UrlUtil.isSameResource in equals, so that equal requests hash alike.
    int result = 0;
    if (this.requestUrl != null) {
    	result = 1000003 * result + UrlUtil.stripUrlSuffix(this.requestUrl.toString()).hashCode();
    }
    if (this.contentType != null) {
    	result = 1000003 * result + this.contentType.hashCode();
    }
    return result;
  }
  
  public boolean equals(Object thatObject) {
    if (this == thatObject) return true;
    if (thatObject == null) return false;
    if (thatObject.getClass() != this.getClass()) return false;
    PageRequest that = (PageRequest) thatObject;
    if (this.requestUrl == null) {
    	if (that.requestUrl != null) return false;
    }
    else if (! UrlUtil.isSameResource(this.requestUrl, that.requestUrl)) {
    	return false;
    }
    if (this.contentType == null) {
    	if (that.contentType != null) return false;
    }
    else if (! this.contentType.equals(that.contentType)) {
    	return false;
    }
    return true;
  }

}
