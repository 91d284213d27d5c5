package com.jalvito.dom;

import java.net.URL;

/**
 * Keeps the cookies of the pages a document comes from (document.cookie).
 */
public interface CookieManager {

    /**
     * Returns the Cookie header value for the URL, or an empty string.
     */
    public String returnCookies(URL url);

    /**
     * Stores a cookie given as Set-Cookie text, received from the URL.
     */
    public void addCookie(String setCookieText, URL url);
}
