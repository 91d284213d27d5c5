/*
 * Converts undoable actions to and from an undoable XML fragment. serialize writes the action's
 * date and then a payload chosen by the action's class. parse reads the payload first and then the
 * date, and builds the matching action. There are five kinds: deleted budget category, deleted
 * periodic task, deleted transaction with an internal id, skipped reminder by description, and
 * voided check by id with an internal id.
 */
package unnamed;

public class UndoableXml {
    /**
     * Returns null when there is no undoable element or no known payload inside it. Kinds are
     * tried in a fixed order and the first match wins. A budget category is taken only from a
     * payload without a transaction: transaction and periodic task payloads hold one of their own.
     */
    public static DatedItem parse(StringBuffer buf) {
        String tree = TextUtil.extractBetween("<undoable>", "</undoable>", buf);
        if (tree == null) return null;

        DatedItem result;
        // Parsing works on a copy that holds only the text between the undoable tags.
        StringBuffer buf2 = new StringBuffer(tree);
        LedgerEntry chk = tree.indexOf("<transaction>") < 0 ? BudgetCategoryCodec.readBudgetCategory(buf2) : null;
        if (chk != null) {
            DateKey date = DateXml.parseDate(buf2);
            result = new DeleteCategoryCommand(chk, date);
        } else {
            LedgerItem task = PeriodicTaskXml.parsePeriodicTask(buf2);
            if (task != null) {
                DateKey date = DateXml.parseDate(buf2);
                result = new DeleteReminder(task, date);
            } else {
                Transaction t = TransactionXml.fromXml(buf2);
                if (t != null) {
                    DateKey date = DateXml.parseDate(buf2);
                    String id = TextUtil.extractBetween("<internal_id>", "</internal_id>", buf2);
                    // A transaction payload without an internal_id element makes parseInt throw
                    // NumberFormatException, as does a non-numeric id.
                    int internal = Integer.parseInt(id);

                    result = new DeleteTransactionEdit(t, internal, date);
                } else {
                    String descr = TextUtil.extractBetween("<description>", "</description>", buf2);
                    if (descr != null) {
                        DateKey date = DateXml.parseDate(buf2);
                        // A bare description yields a skipped reminder only once every other kind
                        // before it has failed to match.
                        result = new SkippedReminder(descr, date);
                    } else {
                        String num = TextUtil.extractBetween("<id>", "</id>", buf2);
                        if (num != null) {
                            DateKey date = DateXml.parseDate(buf2);
                            String id = TextUtil.extractBetween("<internal_id>", "</internal_id>", buf2);
                            // Here the internal id is the account id written by writeIdEntry.
                            int internal = Integer.parseInt(id);

                            result = new VoidCheck(num, internal, date);
                        } else {
                            result = null;
                        }
                    }
                }
            }
        }

        return result;
    }

    public static StringBuffer serialize(DatedItem action) {
        StringBuffer buf = new StringBuffer("<undoable>");
        // The date is written for every action, before the payload.
        buf.append(DateXml.toXml(action.getDate()));

        // An action of any class other than these five writes only its date.
        if (action instanceof DeleteCategoryCommand) {
            writeCheckEntry(buf, (DeleteCategoryCommand) action);
        } else if (action instanceof DeleteReminder) {
            writeBankEntry(buf, (DeleteReminder) action);
        } else if (action instanceof DeleteTransactionEdit) {
            writeInternalEntry(buf, (DeleteTransactionEdit) action);
        } else if (action instanceof SkippedReminder) {
            writeDescriptionEntry(buf, (SkippedReminder) action);
        } else if (action instanceof VoidCheck) {
            writeIdEntry(buf, (VoidCheck) action);
        }

        return buf.append("</undoable>");
    }

    ////////////////////////////////////////////////////////////////////////////
    // begin helper methods
    private static final void writeCheckEntry(StringBuffer buf, DeleteCategoryCommand action) {
        // Cast to LedgerEntry, the type that parse reads back through BudgetCategoryCodec.
        LedgerEntry chk = (LedgerEntry) action.getCategory();
        buf.append(BudgetCategoryCodec.writeBudgetCategory(chk));
    }

    private static final void writeBankEntry(StringBuffer buf, DeleteReminder action) {
        LedgerItem task = action.getReminder();
        buf.append(PeriodicTaskXml.toXml(task));
    }

    private static final void writeInternalEntry(StringBuffer buf, DeleteTransactionEdit action) {
        Transaction t = action.getTransaction();
        int index = action.getIndex();

        buf.append(TransactionXml.toXml(t));
        // The index is stored as internal_id, which parse hands back as the DeleteTransactionEdit
        // index.
        buf.append("<internal_id>").append(index).append("</internal_id>");
    }

    private static final void writeDescriptionEntry(StringBuffer buf, SkippedReminder action) {
        buf.append("<description>").append(action.getReminderName()).append("</description>");
    }

    private static final void writeIdEntry(StringBuffer buf, VoidCheck action) {
        buf.append("<id>").append(action.getCheckNumber()).append("</id>");
        buf.append("<internal_id>").append(action.getAccountId()).append("</internal_id>");
    }
}
