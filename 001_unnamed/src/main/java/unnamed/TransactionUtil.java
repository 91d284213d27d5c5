package unnamed;

/**
 *  Utility methods for Cell instances.
 */
public class TransactionUtil {

    /**
     * @return true if the cell has an amount and an account
     */
    public static boolean hasAmountAndAccount(Transaction cell) {
        return  cell.getAmount() != null &&
                cell.getPostedDate() != null;
    }

    /**
     * Sums the debits and credits in the specified cells.
     *
     * @param items to sum
     * @return aggregated amount
     */
    public static Amount sumAmounts(Transaction[] items) {
        Amount  result = CheckConstants.nullValue;

        for (Transaction item : items) {
            // Inflow types are subtracted and all other types are added.
            if (item.getType().isInflow()) {
                result = result.subtract2(item.getAmount());
            } else {
                result = result.add2(item.getAmount());
            }
        }
        return result;
    }

    /**
     * Matching is by substring on the lower-cased title, so the keywords must be lower case. A
     * null title throws.
     */
    private static final String[] PAYMENT_KEYWORDS = { "internet payment", "payment", "internet pmt", "pmt", "deposit", "credit"};
    public static boolean isPayment(Transaction cell) {
        boolean result = false;
        String noun = cell.getPayee().toLowerCase();
        int len = PAYMENT_KEYWORDS.length;
        for (int i = 0; i < len; ++i) {
            if (noun.indexOf(PAYMENT_KEYWORDS[i]) >= 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Populates an editable instance with values from
     * the cell specified.
     *
     * @param item to read values from
     * @param form to fill with values
     */
    public static void fillRecord(Transaction item, StatementPresenter form) {
        form.setType(item.getType());
        form.setFlags(item.getFlags());
        form.setNumber(item.getNumber());
        form.setPayee(item.getPayee());
        form.setDescription(item.getDescription());
        form.setCategory(item.getCategory());
        form.setDate(item.getDate());
        form.setPostedDate(item.getPostedDate());
        form.setAmount(item.getAmount());
    }

    /**
     * @return true if the cell is complete
     */
    public static boolean isComplete(Transaction item) {
        // All eight fields must be non-null for the cell to count as complete.
        if (item.getType() == null) {
            return false;
        }
        if (item.getNumber() == null) {
            return false;
        }
        if (item.getPayee() == null) {
            return false;
        }
        if (item.getDescription() == null) {
            return false;
        }
        if (item.getCategory() == null) {
            return false;
        }
        if (item.getDate() == null) {
            return false;
        }
        if (item.getPostedDate() == null) {
            return false;
        }
        if (item.getAmount() == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the opposite of the type specified.  Types without a
     * direct opposite map to a fixed other type.
     *
     * @param type to check
     * @return opposite type
     */
    public static TransactionType2 oppositeType(TransactionType2 type) {
        TransactionType2 ret;

        // PAIRED and PAIRED_OPPOSITE swap, and TRANSFER_OUT and TRANSFER swap. Any other credit
        // gives DEBIT and any other debit gives CREDIT. A null type throws.
        if (!type.isInflow()) {
            if (type == TransactionType2.PAIRED_OPPOSITE) {
                ret = TransactionType2.PAIRED;
            } else if (type == TransactionType2.TRANSFER) {
                ret = TransactionType2.TRANSFER_OUT;
            } else {
                ret = TransactionType2.DEBIT;
            }
        } else {
            if (type == TransactionType2.PAIRED) {
                ret = TransactionType2.PAIRED_OPPOSITE;
            } else if (type == TransactionType2.TRANSFER_OUT) {
                ret = TransactionType2.TRANSFER;
            } else {
                ret = TransactionType2.CREDIT;
            }
        }
        return ret;
    }

    public static Category categoryOrOther(Category category) {
        // An income category maps to the "Miscellaneous" expense category. Any other group maps to
        // the "Other" income category.
        if (category.getGroup() == TransactionType.INCOME) {
            return Account.getInstance("Miscellaneous", TransactionType.EXPENSE);
        } else {
            return Account.getInstance("Other", TransactionType.INCOME);
        }
    }

    private TransactionUtil() {
    }
}
