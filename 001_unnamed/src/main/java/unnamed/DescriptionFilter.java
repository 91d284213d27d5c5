/*
 * Lowercases the search text once in setText, so each accepts call lowercases only the payee;
 * anything that is not a transaction, or has a null payee, is rejected.
 */
package unnamed;

/**
 * Accepts transactions whose description contains the given text, ignoring case.
 */
public class DescriptionFilter extends ObjectFilter {
    private String text;

    public boolean accepts(Object obj) {
        if (obj instanceof Transaction) {
            String description = ((Transaction) obj).getPayee();
            return description != null && description.toLowerCase().indexOf(text) >= 0;
        }
        return false;
    }

    public void setText(String text) {
        // Empty text matches every transaction with a non-null payee, since indexOf("") returns 0.
        this.text = text.toLowerCase();
    }

    public DescriptionFilter(String text) {
        setText(text);
    }
}
