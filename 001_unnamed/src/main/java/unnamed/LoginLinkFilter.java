package unnamed;

import org.w3c.dom.html.HTMLOptionElement;

/**
 * Matches link captions and options against keywords
 */
public class LoginLinkFilter extends KeywordFormScanner {

    // Fields --------------------------------------------------------------

    public boolean sawRegister = false;
    
    // Option matching methods ----------------- ----------------------------

    /**
     * Returns whether the option matches the keywords or its text is a date
     * @param option the option to match
     */
    public boolean matchesOption(HTMLOptionElement option) {
        // Falls back to a date test only when the keywords do not match; accepted dates are
        // recorded so repeats are rejected unless duplicates are allowed.
        boolean result = super.matchesOption(option);
        if (!result) {
            String text = option.getText();
            result = DateUtils.parseLooseDate(text) != null;
            if (!allowDuplicates) {
                result = result && !seen.contains(text);
                if (result) {
                    seen.add(text);
                }
            }
        }
        return result;
    }

    // Text matching --------------------------------------------------------
    
    /**
     * Returns whether a string is a link caption
     */
    public boolean matchesText(String text) {
        if (text == null) {
            return false;
        }
        // Accents are stripped and the text normalized first, so duplicate checks and matching see
        // the same form.
        text = TextUtil.normalize(TextUtil.stripAccents(text));
        if (!allowDuplicates && seen.contains(text)) {
            return false;
        }
        String lc = text.toLowerCase();
        // "register" is refused once a login text has been seen earlier in this scan.
        if (lc.equals("register")) {
            if (sawRegister) {
                return false;
            }
        } else {
            // Set only by texts other than "register"; reset by clearMatches.
            sawRegister = sawRegister || isLoginText(lc);
        }
        // texts mentioning pending items are never accepted
        if (lc.indexOf("pending") >= 0) {
            return false;
        }
        boolean result = PatternUtils.matchesAny(text, keywords, false);
        if (!allowDuplicates && result) {
            seen.add(text);
        }
        return result;
    }
    
    public boolean isLoginText(String text) {
        // && binds tighter than ||: any text containing "log" counts, while text containing "sign"
        // must also match a login phrase.
        return text.indexOf("log") >= 0
            || text.indexOf("sign") >= 0
            && PatternUtils.matchesAny(text, BankingKeywords.loginPhrases, false);
    }
    
    // Other public methods -------------------------------------------------
    
    public void clearMatches() {
        super.clearMatches();
        sawRegister = false;
    }
    
    // Initialize -----------------------------------------------------------

    public LoginLinkFilter(String[] keywords, boolean allowDuplicates) {
        super(keywords, allowDuplicates);
    }

}
