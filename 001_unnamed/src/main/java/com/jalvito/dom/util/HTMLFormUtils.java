package com.jalvito.dom.util;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.html.dom.HTMLFormControl;
import org.apache.html.dom.HTMLElementImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTextAreaElement;

import unnamed.FileNameUtil;

/**
 * This class provides form utilities.
 */
public class HTMLFormUtils {

    /** Strong keywords to search in a form. */
    private static final String[] strongWords = {
            "go", "submit", "ok", "*logon", "*log on", "*login",
            "*log in", "*sign on", "*signon", "*sign in",
            "*sign in", "logon*", "login*", "log on*", "log in*", "sign on*", "signon*",
            "sign in*", "signin*", "enter" };

    /** Weak keywords to search in a form. */
    private static final String[] weakWords = { "next", "continue", "* history", "enroll" };

    private HTMLFormUtils() {

        // prevent instantiation.
    }

    /**
     * Encodes the content of an HTML form into a URL encoded string. The "success" values of the
     * form elements are used to create a query string. The submitElement if any is included if it
     * is an input button or element, and not an anchor.
     *
     * @param form the form
     * @param submitElement the element that submits the form.
     *
     * @return String the URL encoded content of the HTML form
     */
    public static String getFormContent(HTMLFormElement form, HTMLElement submitElement) {

        StringBuffer content = new StringBuffer();

        HTMLCollection controls = form.getElements();
        int num = controls.getLength();

        for (int i = 0; i < num; i++) {

            HTMLElement control = (HTMLElement) controls.item(i);

            // Submit-type inputs never pass checkSuccess, so the clicking element is encoded only
            // once, below.
            if (checkSuccess(control)) {

                String encoded = urlEncode(control);

                if (encoded.length() > 0) {

                    content.append(encoded).append('&');
                }
            }
        }

        // Anchors have no name/value pair to submit.
        if ((submitElement != null) && !(submitElement instanceof HTMLAnchorElement)) {

            String encoded = HTMLFormUtils.urlEncode(submitElement);

            if (encoded.length() > 0) {

                content.append(encoded).append('&');
            }
        }

        // Every pair is followed by '&', so the last one is dropped. For example, "a=1&b=2&"
        // becomes "a=1&b=2". No pairs gives "".
        int len = content.length() - 1;

        if (len < 0) {

            return "";

        } else {

            return content.deleteCharAt(len).toString();
        }
    }

    /**
     * Heuristic for determining the element that was most likely clicked to submit the form. If a
     * control is given, we arrange to look only at elements after and including that control.
     */
    public static HTMLElement getSubmitElement(HTMLFormElement form, HTMLFormControl control) {

        // for non-null control arguments, check that the control is actually a member
        // of the form.

        if (control instanceof HTMLElementImpl) {

            // A control from another form, or of another implementation, is ignored, and the whole
            // form is scanned.
            if (form != ((HTMLElementImpl) control).getForm()) {
                control = null;
            }

        } else {
            control = null;
        }

        Node root = form.getFirstChild();

        SubmitCandidate candidate = new SubmitCandidate();

        // With no control, scoring starts immediately. Otherwise only elements from the control
        // onward are scored.
        scanForSubmit(root, control, control == null, candidate);

        return candidate.element;
    }

    /**
     * This class holds a scoring submit candidate.
     */
    private static class SubmitCandidate {

        public HTMLElement element = null;
        /**
         * Starting at -1 lets any element scoring 0 or more win. An anchor scoring -1 can never
         * win.
         */
        public int score = -1;
    }

    /**
     * Scan for a submit button or anchor.
     *
     *
     * @param subtreeRoot
     * @param control
     * @param after
     * @param candidate
     * @return true if we encountered the control
     */
    private static boolean scanForSubmit(Node subtreeRoot, HTMLFormControl control,
            boolean after, SubmitCandidate candidate) {

        Node node = subtreeRoot;

        while (node != null) {

            // Once the control is reached, every later element in document order is eligible.
            if (!after && node == control) {
                after = true;
            }

            // Invisible nodes are skipped together with their subtrees.
            if (!NodeUtils.isVisible(node)) {

                node = node.getNextSibling();
                continue;
            }

            if (after && (node instanceof HTMLAnchorElement)) {

                HTMLAnchorElement anchor = (HTMLAnchorElement) node;
                int score = scoreAnchor(anchor);

                // A strict comparison keeps the earliest element on a tie.
                if (score > candidate.score) {

                    candidate.element = anchor;
                    candidate.score = score;
                }

                node = node.getNextSibling();
                continue;
            }

            if (after && (node instanceof HTMLFormControl)) {

                if (node instanceof HTMLInputElement) {

                    HTMLInputElement inputElement = (HTMLInputElement) node;
                    String type = inputElement.getType().toLowerCase();

                    if (type.equals("submit") || type.equals("image") || type.equals("button")) {

                        // The extra 1 ranks an input or button above an anchor with the same label
                        // score.
                        int score = 1 + scoreInputButton(inputElement);

                        if (score > candidate.score) {

                            candidate.element = (HTMLElement) node;
                            candidate.score = score;
                        }
                    }
                }

                if (node instanceof HTMLButtonElement) {

                    HTMLButtonElement buttonElement = (HTMLButtonElement) node;
                    String type = buttonElement.getType().toLowerCase();

                    if (type.equals("submit") || type.equals("image") || type.equals("button")) {

                        int score = 1 + scoreButton(buttonElement);

                        if (score > candidate.score) {

                            candidate.element = (HTMLElement) node;
                            candidate.score = score;
                        }
                    }
                }

                node = node.getNextSibling();
                continue;
            }

            if (node.hasChildNodes()) {

                // The recursion reports whether the control appeared inside the subtree, so later
                // siblings become eligible.
                after = scanForSubmit(node.getFirstChild(), control, after, candidate) || after;
            }

            node = node.getNextSibling();
        }

        return after;
    }

    /**
     * URL encodes an HTML form element as a name/value pair, if possible. Otherwise, returns an
     * empty string URL('s) of the element are replaced using the '%XX' encoding.
     *
     * @param element the HTML form element to encode @return String the URL encoded name/value
     * pair, or empty string if no encoding is possible.
     */
    public static String urlEncode(HTMLElement element) {

        StringBuffer tmp = new StringBuffer();

        if (element instanceof HTMLInputElement) {

            HTMLInputElement input = (HTMLInputElement) element;
            // The one-argument URLEncoder.encode uses the platform default charset.
            String name = URLEncoder.encode(input.getName());

            if (name.length() > 0) {

                boolean isImage = false;

                if (input.getType().equalsIgnoreCase("image")) {

                    isImage = true;
                    // An image input submits fixed click coordinates. Its value is added only if
                    // non-empty. For example, name "go" with no value gives "go.x=2&go.y=2".
                    tmp.append(name).append(".x=2&");
                    tmp.append(name).append(".y=2");
                }

                String val = URLEncoder.encode(input.getValue());

                if (val.length() > 0 || !isImage) {

                    if (isImage) {

                        tmp.append('&');
                    }

                    tmp.append(name).append('=').append(val);
                }
            }

        } else if (element instanceof HTMLSelectElement) {

            HTMLSelectElement select = (HTMLSelectElement) element;
            String name = URLEncoder.encode(select.getName());

            if (name.length() > 0) {

                tmp.append(name);
                int selected = select.getSelectedIndex();

                // With no selection, the first option's value is sent. A select with no options
                // yields just the name, with no '='.
                if (selected < 0) {
                    selected = 0;
                }

                if (select.getLength() > selected) {

                    HTMLOptionElement option = (HTMLOptionElement) select.getOptions()
                            .item(selected);
                    String val = URLEncoder.encode(option.getValue());
                    tmp.append('=').append(val);
                }
            }

        } else if (element instanceof HTMLButtonElement) {

            HTMLButtonElement button = (HTMLButtonElement) element;
            String name = URLEncoder.encode(button.getName());

            if (name.length() > 0) {

                tmp.append(name);
                String val = URLEncoder.encode(button.getValue());
                tmp.append('=').append(val);
            }
        } else if (element instanceof HTMLTextAreaElement) {

            HTMLTextAreaElement textArea = (HTMLTextAreaElement) element;
            String name = URLEncoder.encode(textArea.getName());

            if (name.length() > 0) {

                tmp.append(name);
                // The content is the element's text, unless a script has set the value.
                String val = URLEncoder.encode(textArea.hasAttribute("value")
                        ? textArea.getValue() : textArea.getTextContent());
                tmp.append('=').append(val);
            }
        }

        return tmp.toString();
    }

    /**
     * this function returns true if this HTMLFormControl element has a "successful" value
     *
     * @param e the element whose success status is to be determined
     *
     * @return true if the element has a "successful" value
     */
    public static boolean checkSuccess(HTMLElement e) {

        if (e instanceof HTMLInputElement) {

            return isSuccessfulInput((HTMLInputElement) e);
        }

        if (e instanceof HTMLSelectElement) {

            return isSuccessfulSelect((HTMLSelectElement) e);
        }

        // Text areas count as successful with no disabled or name check.
        if (e instanceof HTMLTextAreaElement) {

            return true;
        }

        return false;
    }

    /**
     * this function returns true if this HTMLInputElement has a "successful" value
     *
     * @param i the element whose success status is to be determined
     *
     * @return true if the element has a "successful" value
     */
    private static boolean isSuccessfulInput(HTMLInputElement i) {

        if (i.getDisabled()) {

            return false;
        }

        String name = i.getName();

        if (name.length() == 0) {

            return false;
        }

        String type = i.getType().toLowerCase();

        if (type.equals("radio") || type.equals("checkbox")) {

            // Radio buttons and checkboxes count only when checked.
            return i.getChecked();

        } else if (type.equals("submit") || type.equals("image") || type.equals("reset")
                || type.equals("button")) {

            // Button-type inputs are never part of the form data. The submitter is added
            // separately by getFormContent.
            return false;

        } else {

            // Any other named, enabled input is sent, even with an empty value.
            return true;
        }
    }

    /**
     * this function returns true if this HTMLSelectElement has a "successful" value
     *
     * @param s the element whose success status is to be determined
     *
     * @return true if the element has a "successful" value
     */
    private static boolean isSuccessfulSelect(HTMLSelectElement s) {

        if (s.getDisabled() || s.getSelectedIndex() < 0 || s.getLength() <= 0) {

            return false;
        }

        return true;
    }

    private static int scoreInputButton(HTMLInputElement input) {

        int score = 0;
        // Label precedence is alt, then title, then value.
        String s = input.getAlt().trim().toLowerCase();

        if (s.length() == 0) {

            s = input.getTitle().trim().toLowerCase();
        }

        if (s.length() == 0) {

            s = input.getValue().trim().toLowerCase();
        }

        if (FileNameUtil.matchesAny(s, strongWords, false)) {
            score += 2;

        } else if (FileNameUtil.matchesAny(s, weakWords, false)) {
            score += 1;
        }

        return score;
    }

    private static int scoreButton(HTMLButtonElement button) {

        int score = 0;
        String s = button.getValue().trim().toLowerCase();

        if (s.length() == 0) {

            s = button.getTitle().trim().toLowerCase();
        }

        if (FileNameUtil.matchesAny(s, strongWords, false)) {
            score += 2;

        } else if (FileNameUtil.matchesAny(s, weakWords, false)) {
            score += 1;
        }

        // A help or assist label overrides any keyword score with -1.
        if ((s.indexOf("help") >= 0) || (s.indexOf("assist") >= 0)) {

            score = -1;
        }

        return score;
    }

    private static int scoreAnchor(HTMLAnchorElement element) {

        int score = 0;

        String s = NodeUtils.getVisibleText(element).trim().toLowerCase();

        if (s.length() == 0) {

            // An anchor with no visible text is scored by the text of its image.
            s = NodeUtils.getAnchorImageText(element);
        }

        if (FileNameUtil.matchesAny(s, strongWords, false)) {

            score += 2;

        } else if (FileNameUtil.matchesAny(s, weakWords, false)) {

            score += 1;
        }

        if ((s.indexOf("help") >= 0) || (s.indexOf("assist") >= 0)) {

            score = -1;
        }

        return score;
    }

    /**
     * Only text and password inputs and selects are considered. Those the cache cannot fill are
     * added to formElements for the caller.
     */
    public static void fillForm(HTMLFormElement form, List formElements, Map cache) {

        HTMLCollection c = form.getElements();
        int num = c.getLength();

        for (int i = 0; i < num; i++) {

            HTMLElement element = (HTMLElement) c.item(i);

            if (element instanceof HTMLInputElement) {

                HTMLInputElement e = (HTMLInputElement) element;
                String type = e.getType().toLowerCase();

                if (!type.equals("text") && !type.equals("password")) {

                    continue;
                }

                if (!fillFromCache(e, cache)) {

                    formElements.add(e);
                }

            }

            if (element instanceof HTMLSelectElement) {

                HTMLSelectElement sel = ((HTMLSelectElement) element);

                if (!fillFromCache(sel, cache)) {

                    formElements.add(sel);
                }
            }
        }
    }

    public static boolean fillFromCache(HTMLSelectElement selectElement, Map cache) {

        boolean success = false;
        String formName = selectElement.getForm().getName();
        String elementName = selectElement.getName();
        // Lookup tries the form-qualified key "form:element" first, then the bare element name.
        String key = formName + ":" + elementName;

        if (!cache.containsKey(key)) {
            key = selectElement.getName();
        }

        if (cache.containsKey(key)) {

            String val = (String) cache.get(key);
            NodeList options = selectElement.getElementsByTagName("OPTION");
            int len = options.getLength();

            // Every option whose value equals the cached value is selected and all others are
            // deselected. The result is true only if at least one matched.
            for (int i = 0; i < len; i++) {

                HTMLOptionElement option = (HTMLOptionElement) options.item(i);
                boolean b = val.equals(option.getValue());
                option.setSelected(b);
                success = success || b;
            }
        }

        return success;
    }

    public static boolean fillFromCache(HTMLInputElement ie, Map cache) {

        String formName = ie.getForm().getName();
        String elementName = ie.getName();
        String key = formName + ":" + elementName;

        if (!cache.containsKey(key)) {
            key = ie.getName();
        }

        if (cache.containsKey(key)) {

            ie.setValue((String) cache.get(key));

            return true;
        }

        return false;
    }

    /**
     * Values are always stored under the form-qualified key. fillFromCache reads that key first.
     */
    public static void putInCache(List formElements, Map cache) {

        Iterator it = formElements.iterator();

        while (it.hasNext()) {

            Object obj = it.next();

            if (obj instanceof HTMLInputElement) {

                HTMLInputElement ie = (HTMLInputElement) obj;
                String formName = ie.getForm().getName();
                String elementName = ie.getName();
                String key = formName + ":" + elementName;
                cache.put(key, ie.getValue());

            } else if (obj instanceof HTMLSelectElement) {

                HTMLSelectElement select = (HTMLSelectElement) obj;
                int selected = select.getSelectedIndex();

                // A select with no selected option is not cached.
                if (selected < 0) {
                    continue;
                }

                HTMLOptionElement o = (HTMLOptionElement) select.getOptions().item(selected);
                String formName = select.getForm().getName();
                String elementName = select.getName();
                String key = formName + ":" + elementName;
                cache.put(key, o.getValue());
            }
        }
    }

    /**
     * Method to search the form for text.
     *
     * @param form form to be searched
     * @param keywords words to search for in the form text
     *
     * @return true if a word was found
     */
    public static boolean formContains(HTMLFormElement form, String[] keywords) {

        Iterator it = NodeUtils.getTextNodes(form).iterator();

        while (it.hasNext()) {

            Text t = (Text) it.next();
            String s = t.getNodeValue().trim();

            // Text nodes are trimmed and whitespace-only ones skipped. The first match ends the
            // search.
            if ((s.length() > 0) && FileNameUtil.matchesAny(s, keywords, false)) {
                return true;
            }
        }

        return false;
    }
}
