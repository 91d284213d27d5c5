package com.jalvito.dom;

import java.net.URL;

import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.html.dom.HTMLFormElementImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * The HTML document of a loaded page: Xerces's HTML DOM with the page URL, the cookie manager
 * behind document.cookie, and the listener that open, write, close and form submission tell.
 */
public class PageDocument extends HTMLDocumentImpl {

    private URL url;

    private CookieManager cookieManager;

    private DocumentListener documentListener;

    public void setURL(URL url) {
        this.url = url;
    }

    /**
     * The page URL, or an empty string before one is set.
     */
    public String getURL() {
        return (url == null) ? "" : url.toString();
    }

    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public String getCookie() {
        if (cookieManager == null || url == null) {
            return "";
        }
        return cookieManager.returnCookies(url);
    }

    public void setCookie(String cookie) {
        if (cookieManager != null && url != null) {
            cookieManager.addCookie(cookie, url);
        }
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    public void open() {
        if (documentListener != null) {
            documentListener.streamOpened(this);
        }
    }

    public void close() {
        if (documentListener != null) {
            documentListener.streamClosed(this);
        }
    }

    public void write(String text) {
        if (documentListener != null) {
            documentListener.wrote(this, text);
        }
    }

    public void writeln(String text) {
        write(text + "\n");
    }

    /**
     * Forms are made as PageForm, so that their submit() reaches the listener.
     */
    public Element createElement(String tagName) throws DOMException {
        if (tagName.equalsIgnoreCase("FORM")) {
            return new PageForm(this, "FORM");
        }
        return super.createElement(tagName);
    }

    /**
     * A form whose submit() tells the document's listener.
     */
    public static class PageForm extends HTMLFormElementImpl {

        public PageForm(PageDocument owner, String name) {
            super(owner, name);
        }

        public void submit() {
            DocumentListener listener = ((PageDocument) getOwnerDocument()).documentListener;
            if (listener != null) {
                listener.formSubmitted(this);
            }
        }
    }
}
