/*
 * Matches a stored text against a pattern with one effective '*'. The argument to matches is the
 * pattern, and the text set through getInstance is what it is tested against. There are two shared
 * instances, one per case mode. Each getInstance call overwrites that instance's stored text, so
 * an instance obtained earlier sees the new text.
 */
package unnamed;

public class WildcardPattern {
    private static WildcardPattern insensitiveInstance;
    private static WildcardPattern sensitiveInstance;

    private final boolean caseSensitive;
    private String pattern;

    private WildcardPattern(boolean sensitive) {
        caseSensitive = sensitive;
        pattern = "";
    }

    private void setPattern(String pattern) {
        if (!caseSensitive) {
            this.pattern = pattern.toLowerCase();
        }
        else {
            this.pattern = pattern;
        }
    }

    public boolean matches(String url) {
        if (!caseSensitive) {
            url = url.toLowerCase();
        }

        int starPos = url.indexOf('*');

        if (starPos >= 0) {
            String startPart = url.substring(0, starPos);
            String endPart = url.substring(starPos + 1);

            if (pattern.startsWith(startPart) && pattern.endsWith(endPart)) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return (pattern.equals(url));
        }
    }

    public static WildcardPattern getInstance(boolean caseSensitive,
        String singlePattern) {
        if (caseSensitive) {
            if (sensitiveInstance == null) {
                sensitiveInstance = new WildcardPattern(true);
            }

            sensitiveInstance.setPattern(singlePattern);

            return sensitiveInstance;
        }
        else {
            if (insensitiveInstance == null) {
                insensitiveInstance = new WildcardPattern(false);
            }

            insensitiveInstance.setPattern(singlePattern);

            return insensitiveInstance;
        }
    }
}
