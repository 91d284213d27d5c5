package com.jalvito.dom.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.xerces.dom.NodeImpl;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLBRElement;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLParagraphElement;
import org.w3c.dom.html.HTMLSelectElement;

import unnamed.ScriptHelper;
import unnamed.TextUtil;

/**
 * NodeUtils contains utility methods for working
 * with DOM tree org.w3c.dom.
 *
 */
public class NodeUtils {
    /**
     * Classes whose instances getVisibleText skips when no exclusion list is given.
     */
    private static final Class[] defaultExcludedClasses;

    static {
        Class styleElementClass = null;

        // The interface is loaded by name. If it is missing, class initialization fails with
        // NoClassDefFoundError, so no method of this class can be used.
        try {
            styleElementClass = Class.forName("org.w3c.dom.html.HTMLStyleElement");
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        defaultExcludedClasses = new Class[]{
            styleElementClass
        };
    }
    /**
     * Holds static helpers only and is never instantiated.
     */
    private NodeUtils() {
    }
    /**
     * Recursively look for text nodes in the DOM tree.
     * @param node - root of search tree, may be a text node.
     * @param textNodes - list to collect results.
     */
    public static void getTextNodes(Node node, List textNodes) {
        // Only the children are examined. A Text root has no children, so it adds nothing itself.
        // Results are in document order.
        NodeList list = node.getChildNodes();

        for (int i = 0, length = list.getLength(); i < length; i++) {
            Node child = list.item(i);
            if (child instanceof Text) {
                textNodes.add(child);
            }
            else {
                // Text children are not descended into. Every other child is searched recursively,
                // so the depth of recursion equals the depth of the tree.
                getTextNodes(child, textNodes);
            }
        }
    }
    /**
     * Recursively find text node descendants of the given node.
     */
    public static List getTextNodes(Node node) {
        List textNodes = new ArrayList();
        getTextNodes(node, textNodes);

        return textNodes;
    }
    /**
     * Get the 'visible' representation of the given node by
     * recursively collecting text and skipping elements likely
     * to have attribute only text, such as <style> tags.
     */
    public static String getVisibleText(Node node) {
        // Uses defaultExcludedClasses, so style elements are skipped.
        return getVisibleText(node, defaultExcludedClasses);
    }
    /**
     * Get the 'visible' representation of the given node by
     * recursively collecting text and avoiding the given set
     * of node types.  Visiblity is determined by calling
     * 'isVisible' which checks parent display settings.
     * @param node - root of visible text return tree.
     * @param classArray - array of class types, descendants
     * of which should be excluded from visible text.
     */
    public static String getVisibleText(Node node, Class[] classArray) {
        StringBuffer textBuffer = new StringBuffer();

        // A Text root contributes its own value. Its child list is empty, so the loop below adds
        // nothing more.
        if (node instanceof Text) {
            textBuffer.append(node.getNodeValue());
        }

        // iterate though the children
        //
        NodeList list = node.getChildNodes();

        for (int i = 0, length = list.getLength(); i < length; i++) {
            // skip nodes of the excluded types
            //
            final Node child = list.item(i);
            // A child is skipped when it is of an excluded class or isVisible reports it hidden.
            // Otherwise it is processed like any other node.
            if (isExcluded(child, classArray)) {
                continue;
            }

            // get the text from the node
            //
            String value = "";
            // value stays "" for nodes that contribute nothing, and appendText ignores empty
            // strings.
            if (child instanceof Text) {
                value = child.getNodeValue();
            }
            else if (child instanceof HTMLAnchorElement) {
                value = getAnchorText((HTMLAnchorElement)child);
            }
            else if (child instanceof HTMLInputElement) {
                HTMLInputElement inputElement = (HTMLInputElement)child;
                // The type comparison ignores case, so "HIDDEN" also contributes nothing.
                if (!inputElement.getType().toLowerCase().equals("hidden")) {
                    // The value is padded on both sides, e.g. "ok" becomes " ok ".
                    value = new StringBuffer(" ")
                        .append(inputElement.getValue())
                        .append(' ')
                        .toString();
                }
            }
            else if (child instanceof HTMLSelectElement) {
                HTMLSelectElement selectElement = (HTMLSelectElement)child;
                HTMLCollection options = selectElement.getOptions();
                // Only the first selected option counts. With none selected the select contributes
                // "".
                for (int j = 0, length2 = options.getLength(); j < length2; j++) {
                    HTMLOptionElement option = (HTMLOptionElement)options.item(j);
                    if (option.getSelected()) {
                        value = new StringBuffer(" ")
                            .append(option.getValue())
                            .append(' ')
                            .toString();
                        break;
                    }
                }
            }
            else {
                if ((child instanceof HTMLBRElement) ||
                    (child instanceof HTMLParagraphElement)) {
                    // BR and P emit " \n" before their content. Their children are then collected
                    // like those of any other element.
                    textBuffer.append(' ').append('\n');
                }
                else {
                    String name = child.getNodeName();
                    // Node names are compared case-sensitively against upper-case names.
                    if (name.equals("B") ||
                        name.equals("I") ||
                        name.equals("U") ||
                        name.equals("EM")) {
                        textBuffer.append(' ');
                    }
                }
                // Recurses with the same exclusion list.
                value = getVisibleText(child, classArray);
            }

            // normalize the text and close off the word
            // if either the new or old string starts/ends in
            // punctuation or whitespace.
            //
            appendText(value, textBuffer);
        }
        return textBuffer.toString();
    }

    /**
     * Walks up through HTMLElement ancestors. The first ancestor that is not an HTMLElement (the
     * document or null) ends the walk with true. Only NodeImpl nodes are checked themselves:
     * through the display of the scriptable's style if one is attached, otherwise by parsing the
     * style attribute.
     */
    public static boolean isVisible(Node node) {
        if (node instanceof HTMLElement) {
            if (node instanceof NodeImpl) {
                Scriptable scrNode = (Scriptable) node.getUserData(ScriptHelper.SCRIPTABLE);
                if (scrNode != null) {
                    Object displayProperty =
                        ((Scriptable) scrNode.get("style", scrNode)).get("display", scrNode);
                    if (displayProperty.equals("none")) { return false; }
                } else {
                    String style =
                            ((HTMLElement) node).getAttribute("style");
                    // The match is exact, so "display: none" is found (" none" trims to "none"),
                    // but "display :none" is not. At least one character must follow the colon.
                    int pos = style.indexOf("display:");
                    if (pos >= 0 && pos + 8 < style.length()) {
                        if (style.substring(pos + 8).trim().startsWith("none")) { return false; }
                    }
                }
            }
            Node parent = node.getParentNode();
            return isVisible(parent);
        }
        else {
            return true;
        }
    }

    /**
     * Uses the W3C HTML Element tagName rather than the HTML.
     *
     */
    public static boolean containsElement(Node node, String tagName){
        if (node instanceof HTMLElement) {
            HTMLElement element = (HTMLElement)node;
            NodeList list = element.getElementsByTagName(tagName);

            // if we have a node then return true.  Otherwise false.
            return (list.item(0) != null);

        }
        return false;
    }


    /**
     * Return the list of HTML elements descending from the
     * given node that match a given tagName (e.g. IMG, A).
     * @return list of element nodes that match tagName
     */
    public static List getElementsByTagName(Node node, String tagName, Class[] classArray) {
        // create an empty list to accumulate results
        return collectElementsByTagName(node, tagName, classArray, new LinkedList());
    }

    /**
     * Depth-first, pre-order search. The root itself is never tested. An excluded child is skipped
     * together with its whole subtree. Names match exactly, including case.
     */
    private static List collectElementsByTagName(Node node, String tagName, Class[] classArray, List list) {
        NodeList children = node.getChildNodes();

        for (int i = 0, length = children.getLength(); i < length; i++) {
            Node child = children.item(i);

            if (!isExcluded(child, classArray)) {
                String name = child.getNodeName();
                if (name.equals(tagName)) {
                    list.add(child);
                }

                collectElementsByTagName(child, tagName, classArray, list);
            }
        }

        return list;
    }

    /**
     * Returns true if isVisible does not hold for the node or the node is an instance of a listed
     * class. An empty array excludes only hidden nodes.
     */
    private static boolean isExcluded(Node node, Class[] classArray) {
        if (!isVisible(node)) { return true; }
        for (int i = 0, length = classArray.length; i < length; i++) {
            Class aClass = classArray[i];
            if (aClass.isInstance(node)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends one string onto the other, checking to see
     * if a space is necessary.
     */
    private static void appendText(String text, StringBuffer buffer) {
        // don't do anything with zero length strings.
        //
        if (text.length() != 0) {
            final int bufferLength = buffer.length();

            // get the last char of the buffer and the
            // first char of the new text to test for
            // punctuation.
            //
            boolean boundaryFound = false;
            // boundaryFound records whether the buffer already ends on a boundary character. An
            // empty buffer counts as not ending on one.
            if (bufferLength > 0) {
                char bufferChar = buffer.charAt(bufferLength - 1);
                boundaryFound = TextUtil.isBoundary(bufferChar);
            }

            // normalize and trim the new text, if there is anything
            // left, we close the text and move on, otherwise, we
            // just leave the previous text as is, unless it was
            // already closed - a 'return empty string'.
            //
            String trimmed = TextUtil.normalize(text);
            // If the text normalizes to nothing, at most one separating space is added, and only
            // when the buffer does not already end on a boundary. An empty buffer with
            // whitespace-only text therefore becomes " ".
            if (trimmed.length() > 0) {
                // cache first character
                //
                char firstChar = text.charAt(0);

                // what to leave text in the context of a 'word',
                // an 'abc' boundary or a plain space.
                //
                if (!boundaryFound && TextUtil.isBoundary(firstChar)) {
                    // A space goes in only if the buffer did not end on a boundary and the new
                    // text starts on one. This avoids doubled separators.
                    buffer.append(' ');
                }

                //and put it on the end, finally
                //
                buffer.append(trimmed);

                // put a space on the end if we ended on a boundary
                //
                char lastChar = text.charAt(text.length() - 1);
                if (TextUtil.isBoundary(lastChar)) {
                    buffer.append(' ');
                }
            }
            else if (!boundaryFound) {
                buffer.append(' ');
            }
        }
    }
    /**
     * Returns the text representation of an anchor element.
     */
    public static String getAnchorText(HTMLAnchorElement link) {
        // Collects every descendant text node. No exclusion list or visibility check applies here.
        List textNodeList = getTextNodes(link);
        int textNodeListSize = textNodeList.size();

        StringBuffer aTextBuff = new StringBuffer();
        for (int i = 0; i < textNodeListSize; i++) {
            // The cast holds because getTextNodes only ever adds Text nodes.
            Text anchorText = (Text)textNodeList.get(i);
            String text = anchorText.getData();
            appendText(text, aTextBuff);
        }

        return aTextBuff.toString();
    }
    /**
     * Retrieves text from the img alt tag or, if that is
     * empty, the file name of the image of the link.
     */
    public static String getAnchorImageText(HTMLAnchorElement link) {
        // The tag name is given in upper case.
        NodeList imageNodes = link.getElementsByTagName("IMG");

        // iterate through any image elements adding the
        // alt text
        //
        StringBuffer imageText = new StringBuffer();

        for (int i = 0, length = imageNodes.getLength(); i < length; i++) {
            HTMLImageElement image = (HTMLImageElement)imageNodes.item(i);

            String alt = image.getAlt().trim();
            // A blank alt falls back to the file name taken from src.
            if (alt.length() == 0) {
                alt = TextUtil.fileName(image.getSrc());
            }

            imageText.append(alt).append(' ');
        }

        // Entries are joined by single spaces and the trailing space is trimmed. For example, alts
        // "Home" and "Next" give "Home Next".
        return imageText.toString().trim();
    }
    /**
     * Retrieves the first enclosing form element.
     */
    public static HTMLFormElement getEnclosingForm(Node node) {
        // The search starts at the node itself, so a form returns itself. Returns null if no
        // ancestor is a form.
        Node parent = node;
        do {
            if (parent instanceof HTMLFormElement) {
                return (HTMLFormElement)parent;
            }
            parent = parent.getParentNode();
        } while (parent != null);

        return null;
    }
}
