/*
 * Fixed set of four outcomes created through a private constructor, so instances can be compared
 * with ==; toString gives the display label.
 */
package unnamed;

public class MatchResult {
    public String toString() {
        return label;
    }

    private MatchResult(String label) {
        this.label = label;
    }

    public static final MatchResult NO_CHANGE = new MatchResult("No Change");
    public static final MatchResult NO_MATCH = new MatchResult("No Match");
    public static final MatchResult MATCHED = new MatchResult("Matched");
    public static final MatchResult MISMATCHED = new MatchResult("Mismatched");
    private String label;
}
