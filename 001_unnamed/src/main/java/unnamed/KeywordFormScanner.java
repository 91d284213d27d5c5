/*
 * Tests the caption of each clickable element against a keyword list and collects the matching
 * elements into one list. The AnchorFilter and AreaMatcher methods and the form visit methods all
 * pass through matchesText and addIf, and beginForm and endForm report whether anything inside the
 * current form matched. Matches build up until clearMatches, and accepted captions until
 * resetSeen.
 */
package unnamed;

import com.jalvito.dom.util.NodeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLAreaElement;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Collects the clickable elements of a page (links, image-map areas, buttons, submit inputs and
 * select options) whose caption matches one of a list of keywords. Unless duplicates are allowed,
 * a caption accepted once is refused until resetSeen.
 */
public class KeywordFormScanner extends DefaultHtmlHandler implements AnchorFilter, AreaMatcher {

    protected String[] keywords;
    protected boolean allowDuplicates;
    /** Normalized captions accepted so far. */
    protected Set seen = new HashSet();
    private List matches = new ArrayList();
    private boolean formMatched;

    public boolean matchesLink(HTMLAnchorElement element) {
        // A link with blank text falls back to getAnchorImageText.
        String caption = NodeUtils.getAnchorText(element).trim();
        if (caption.length() == 0)
            caption = NodeUtils.getAnchorImageText(element);
        return matchesText(caption);
    }

    public boolean matchesArea(HTMLAreaElement element) {
        return matchesText(element.getAlt());
    }

    public boolean matchesButton(HTMLButtonElement element) {
        String caption = element.getValue();
        // A null or blank value falls back to the title.
        if (caption == null || caption.trim().length() == 0)
            caption = element.getTitle();
        return matchesText(caption);
    }

    public boolean matchesInput(HTMLInputElement element) {
        // Only submit and image inputs have captions here; every other type returns false.
        String type = element.getType().toLowerCase();
        if (type.equals("submit")) {
            return matchesText(element.getValue());
        }
        if (type.equals("image")) {
            String caption = element.getAlt();
            // For an image input, alt is preferred and value is the fallback.
            if (caption == null || caption.trim().length() == 0)
                caption = element.getValue();
            return matchesText(caption);
        }
        return false;
    }

    public boolean matchesOption(HTMLOptionElement element) {
        return matchesText(element.getText());
    }

    public boolean matchesText(String text) {
        if (text == null) {
            return false;
        }
        // The seen set holds captions in this normalized form, so two captions that differ only in
        // what stripAccents and normalize remove count as duplicates.
        text = TextUtil.normalize(TextUtil.stripAccents(text));
        // The seen check comes before the keyword test, so a repeated caption is refused without
        // matching. Only matching captions are recorded, so a non-matching caption is tested again
        // each time. Example: if two links carry the same keyword caption, the first is accepted
        // and recorded, and the second returns false.
        if (!allowDuplicates && seen.contains(text)) {
            return false;
        }
        boolean result = PatternUtils.matchesAny(text, keywords, false);
        if (!allowDuplicates && result) {
            seen.add(text);
        }
        return result;
    }

    public boolean accepts(HTMLAnchorElement element) {
        return addIf(matchesLink(element), element);
    }

    public boolean matches(HTMLAreaElement element) {
        return addIf(matchesArea(element), element);
    }

    public void beginForm() {
        formMatched = false;
    }

    public boolean endForm() {
        return formMatched;
    }

    public void visitInput(HTMLInputElement element) {
        // addIf runs first, so the element is collected even when an earlier one has already set
        // formMatched.
        formMatched = addIf(matchesInput(element), element) || formMatched;
    }

    public void visitButton(HTMLButtonElement element) {
        formMatched = addIf(matchesButton(element), element) || formMatched;
    }

    public void visitSelect(HTMLSelectElement element) {
        HTMLCollection options = element.getOptions();
        // Each option is tested on its own, so one select can add several options.
        for (int i = 0, n = options.getLength(); i < n; i++) {
            HTMLOptionElement option = (HTMLOptionElement) options.item(i);
            formMatched = addIf(matchesOption(option), option) || formMatched;
        }
    }

    public List getMatches() {
        return matches;
    }

    public void clearMatches() {
        matches.clear();
    }

    /** Forgets the captions accepted so far, so the next account's links are taken again. */
    public void resetSeen() {
        seen.clear();
    }

    private final boolean addIf(boolean matched, Object element) {
        if (matched)
            matches.add(element);
        return matched;
    }

    public KeywordFormScanner(String[] keywords, boolean allowDuplicates) {
        this.keywords = keywords;
        this.allowDuplicates = allowDuplicates;
    }
}
