/*
 * Holds a node's text in one string and carries out the DOM character-data edits on it. Every read
 * goes through getData or getNodeValue and every write through setNodeValue, so a subclass
 * overriding those two sees each edit. insertData and deleteData are replaceData with a count of
 * zero or an empty replacement.
 */
package com.jalvito.dom;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/**
 * A node holding a string of characters, kept as its node value.
 */
public abstract class CharacterDataImpl extends ChildNode implements CharacterData {

    /** The characters of this node. */
    protected String data;

    public CharacterDataImpl(DocumentImpl owner, String data) {
        super(owner);
        this.data = data;
    }

    public String getNodeValue() {
        return data;
    }

    public void setNodeValue(String value) {
        this.data = value;
    }

    public String getData() throws DOMException {
        return getNodeValue();
    }

    public void setData(String data) throws DOMException {
        setNodeValue(data);
    }

    public int getLength() {
        return getData().length();
    }

    public String substringData(int offset, int count) throws DOMException {
        String text = getData();
        check(offset, count, text);
        // A count running past the end is clamped, so "abc" with offset 1 and count 10 gives "bc".
        return text.substring(offset, Math.min(offset + count, text.length()));
    }

    public void appendData(String arg) throws DOMException {
        setNodeValue(getData() + arg);
    }

    public void insertData(int offset, String arg) throws DOMException {
        // A count of zero removes nothing, so arg lands before the character at offset.
        replaceData(offset, 0, arg);
    }

    public void deleteData(int offset, int count) throws DOMException {
        replaceData(offset, count, "");
    }

    public void replaceData(int offset, int count, String arg) throws DOMException {
        String text = getData();
        check(offset, count, text);
        // For "hello", replaceData(1, 3, "X") gives end 4 and builds "h" + "X" + "o", that is
        // "hXo".
        int end = Math.min(offset + count, text.length());
        setNodeValue(text.substring(0, offset) + arg + text.substring(end));
    }

    private static void check(int offset, int count, String text) {
        // An offset equal to the length passes, so an insert there appends; count may exceed what
        // is left.
        if (offset < 0 || count < 0 || offset > text.length()) {
            throw new DOMException(DOMException.INDEX_SIZE_ERR, "Illegal index: " + offset);
        }
    }
}
