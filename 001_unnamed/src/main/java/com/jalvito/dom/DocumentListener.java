package com.jalvito.dom;

import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;

/**
 * Told by a page's document when a script opens, writes or closes it and when a form is
 * submitted.
 */
public interface DocumentListener {

    public void streamOpened(HTMLDocument doc);

    public void streamClosed(HTMLDocument doc);

    public void wrote(HTMLDocument doc, String output);

    public void formSubmitted(HTMLFormElement form);
}
