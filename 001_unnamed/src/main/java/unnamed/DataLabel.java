/*
 * Recognizes a column description as one of 21 data kinds and checks whether a parsed value's
 * count fits that kind. parseLabel trims the trailing characters from the cleaned description, and
 * indexOfLabel then matches it against the phrase lists in order. matches applies width rules per
 * kind. fromObject turns a KeyParser into a label, falling back to LABEL_NONE when the description
 * is not recognized. Each label also keeps a selection flag and a list of attached objects that is
 * created on first use.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DataLabel implements ImportItem {
    /**
     * Type codes 0 to 20 index both LABEL_NAMES and LABEL_WIDTHS, and -1 means no match.
     */
    public static final int LABEL_NONE = -1;
    public static final int LABEL_ZERO = 0;
    public static final int LABEL_ONE = 1;
    public static final int LABEL_TWO = 2;
    public static final int LABEL_THREE = 3;
    public static final int LABEL_FOUR = 4;
    public static final int LABEL_FIVE = 5;
    public static final int LABEL_SIX = 6;
    public static final int LABEL_SEVEN = 7;
    public static final int LABEL_EIGHT = 8;
    public static final int LABEL_NINE = 9;
    public static final int LABEL_TEN = 10;
    public static final int LABEL_ELEVEN = 11;
    public static final int LABEL_TWELVE = 12;
    public static final int LABEL_THIRTEEN = 13;
    public static final int LABEL_FOURTEEN = 14;
    public static final int LABEL_FIFTEEN = 15;
    public static final int LABEL_SIXTEEN = 16;
    public static final int LABEL_SEVENTEEN = 17;
    public static final int LABEL_EIGHTEEN = 18;
    public static final int LABEL_NINETEEN = 19;
    public static final int LABEL_TWENTY = 20;

    public static final DataLabel UNKNOWN = new DataLabel(LABEL_NONE, null);

    /**
     * Phrase lists in type-code order. Because indexOfLabel takes the first list that matches, an
     * earlier list wins when phrases overlap. The first phrase of each list is also the toString
     * text.
     */
    private static final String[][] LABEL_NAMES = {
        BankingKeywords.balancePhrases, BankingKeywords.accountNamePhrases,
        BankingKeywords.accountNumberPhrases, BankingKeywords.descriptionPhrases,
        BankingKeywords.addressPhrases, BankingKeywords.amountPhrases,
        BankingKeywords.typePhrases, BankingKeywords.postedDatePhrases,
        BankingKeywords.transactionDatePhrases, BankingKeywords.checkNumberPhrases,
        BankingKeywords.payerPhrases, BankingKeywords.payeePhrases,
        BankingKeywords.creditLinePhrases, BankingKeywords.availableCreditPhrases,
        BankingKeywords.minPaymentPhrases, BankingKeywords.lastPaymentPhrases,
        BankingKeywords.lastPaymentDatePhrases, BankingKeywords.nextPaymentDatePhrases,
        BankingKeywords.ignoredPhrases, BankingKeywords.lastStatementBalancePhrases,
        BankingKeywords.transactionDescriptionPhrases
    };

    private static final int LABEL_COUNT = LABEL_NAMES.length;

    /**
     * Expected value count per type code, in the same order as LABEL_NAMES. A width of 15 makes
     * matches accept any count for that type.
     */
    private static final int[] LABEL_WIDTHS = {
        12, 15, 15, 15, 15, 12, 11, 13, 13, 14, 
        15, 15, 12, 12, 12, 12, 13, 13, 15, 12, 
        15
    };

    private int type;
    /**
     * The description as given, before cleaning.
     */
    private String label;
    private boolean flagged;
    /**
     * Stays null until setTarget is first called.
     */
    private List values;

    /**
     * Throws unless the cleaned text has at least two characters and, once its trailing
     * punctuation is stripped, matches a phrase list. For example, "Amount:" loses the ':' and is
     * looked up as "Amount". The returned label keeps the raw description.
     */
    public static DataLabel parseLabel(String description)
            throws InstantiationException {
        String cleaned = TextUtil.normalize(TextUtil.clean(description));
        int i = cleaned.length() - 1;

        if (i > 0) {
            char ch = cleaned.charAt(i);

            // The loop stops at index 0, so the first character is never stripped. Each step
            // rereads the character at the decremented index.
            for (; i > 0 && !Character.isLetter(ch) && ch != '#' && ch != ')' && ch != '.'; ch = cleaned.charAt(i)) {
                i--;
            }

            cleaned = cleaned.substring(0, i + 1);
            int type = indexOfLabel(cleaned);

            if (type >= 0) {
                return new DataLabel(type, description);
            }
        }

        throw new InstantiationException(
            '"' + cleaned
            + "\" is not a recognizable data label.");
    }

    /**
     * The order of the checks matters. Type 3 has width 15, so its 12/13 rejection must come
     * before the width-15 rule. The LABEL_NONE test must come before LABEL_WIDTHS[type], which
     * would fail at index -1. For type 9 (width 14), a count of 14 with raw text "12.50" gives
     * false, "12.00" gives true, and text with no '.' gives true.
     */
    public boolean matches(KeyParser value) {
        int itemSize = value.getCount();

        if (type == LABEL_THREE && (itemSize == 13 || itemSize == 12))
            return false;

        if (type == LABEL_NONE || LABEL_WIDTHS[type] == 15)
            return true;
        if (itemSize == 16)
            return true;
        if (type == LABEL_SIX && itemSize == 15)
            return true;

        boolean matches = false;

        if (itemSize == LABEL_WIDTHS[type]) {
            matches = true;
        }

        if (matches && type == LABEL_NINE) {

            String text = value.getRaw().toString();
            int decimal = text.indexOf('.');

            if (decimal >= 0) {
                return text.substring(decimal + 1).equals("00");
            }
        }

        return matches;
    }

    /**
     * Linear scan that returns the first matching type code.
     */
    private static final int indexOfLabel(String description) {
        for (int i = 0; i < LABEL_COUNT; i++) {
            if (FileNameUtil.matchesAny(description, LABEL_NAMES[i], false)) {
                return i;
            }
        }

        return LABEL_NONE;
    }

    public int getCount() {
        return type;
    }

    public String getDescription() {
        return label;
    }

    public boolean isSelected() {
        return flagged;
    }

    public void setSelected(boolean selected) {
        flagged = selected;
    }

    /**
     * When nothing has been added, this returns the shared immutable empty list, so callers must
     * not add to it.
     */
    public List getTransactions() {
        return values != null ? values : Collections.EMPTY_LIST;
    }

    /**
     * Appends the object and keeps the earlier ones.
     */
    public void setTarget(Object importItem) {
        if (values == null) {
            values = new LinkedList();
        }

        values.add(importItem);
    }

    public String toString() {
        if (type == LABEL_NONE) {
            return "Unknown";
        } else return LABEL_NAMES[type][0];
    }

    /**
     * A DataLabel is returned unchanged. Anything else must be a KeyParser, or the cast throws.
     * Only the selection flag is copied from it.
     */
    public static DataLabel fromObject(Object o) {
        if (o instanceof DataLabel)
            return (DataLabel) o;

        KeyParser value = (KeyParser) o;
        DataLabel label;

        try {
            label = parseLabel(value.getDescription());
        } catch (InstantiationException _ex) {
            label = new DataLabel(LABEL_NONE, value.getDescription());
        }

        label.setSelected(value.isSelected());
        return label;
    }

    /**
     * The type must be LABEL_NONE or 0 to 20, because matches and toString index the arrays with
     * it without checking.
     */
    public DataLabel(int type, String label) {
        super();

        this.type = type;
        this.label = label;

        flagged = false;
    }

}
