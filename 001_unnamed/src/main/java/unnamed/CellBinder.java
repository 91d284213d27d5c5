package unnamed;

/**
 *  Utility methods for Cell instances.
 */
public class CellBinder {

    /**
     * @return true if the cell has an amount and an account
     */
    public static boolean hasAmountAndAccount(Cell cell) {
        return  cell.getAmount() != null &&
                cell.getAccount() != null;
    }

    /**
     * Sums the debits and credits in the specified cells.
     *
     * @param items to sum
     * @return aggregated amount
     */
    public static Amount sumAmounts(Cell[] items) {
        Amount  result = Amounts.nullValue;

        for (Cell item : items) {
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
    public static boolean isPayment(Cell cell) {
        boolean result = false;
        String noun = cell.getTitle().toLowerCase();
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
    public static void fillRecord(Cell item, EditableCell form) {
        // getDescription feeds setNote and getAccount feeds setDueDate, not fields of the same
        // name.
        form.setTransaction(item.getType());
        form.setKind(item.getKind());
        form.setNotes(item.getNotes());
        form.setTitle(item.getTitle());
        form.setNote(item.getDescription());
        form.setItem(item.getCategory());
        form.setDate(item.getDate());
        form.setDueDate(item.getAccount());
        form.setAmount(item.getAmount());
    }

    /**
     * @return true if the cell is complete
     */
    public static boolean isComplete(Cell item) {
        // All eight fields must be non-null for the cell to count as complete.
        if (item.getType() == null) {
            return false;
        }
        if (item.getNotes() == null) {
            return false;
        }
        if (item.getTitle() == null) {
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
        if (item.getAccount() == null) {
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
    public static TransactionType oppositeType(TransactionType type) {
        TransactionType ret;

        // EXPENSE and INCOME swap, and TRANSFER_OUT and TRANSFER_IN swap. Any other outflow gives
        // OTHER_OUT and any other inflow gives OTHER_IN. A null type throws.
        if (!type.isInflow()) {
            if (type == TransactionType.EXPENSE) {
                ret = TransactionType.INCOME;
            } else if (type == TransactionType.TRANSFER_OUT) {
                ret = TransactionType.TRANSFER_IN;
            } else {
                ret = TransactionType.OTHER_OUT;
            }
        } else {
            if (type == TransactionType.INCOME) {
                ret = TransactionType.EXPENSE;
            } else if (type == TransactionType.TRANSFER_IN) {
                ret = TransactionType.TRANSFER_OUT;
            } else {
                ret = TransactionType.OTHER_IN;
            }
        }
        return ret;
    }

    public static Category categoryOrOther(Category category) {
        // An income category maps to the "Miscellaneous" expense category. Any other group maps to
        // the "Other" income category.
        if (category.getGroup() == CategoryKind.INCOME) {
            return CategoryResolver.getInstance("Miscellaneous", CategoryKind.EXPENSE);
        } else {
            return CategoryResolver.getInstance("Other", CategoryKind.INCOME);
        }
    }

    private CellBinder() {
    }
}
