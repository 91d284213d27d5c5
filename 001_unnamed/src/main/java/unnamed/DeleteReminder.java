package unnamed;

/**
 * Undo-history item for a deleted reminder. refresh files it back among the current budget's
 * reminders.
 */
public class DeleteReminder extends AbstractNamedItem {

    private LedgerItem reminder;

    public void refresh() {
        Application.getInstance().getBudget().getItemProvider().removeItem(reminder);
    }

    public LedgerItem getReminder() {
        return reminder;
    }

    public DeleteReminder(LedgerItem deleted, DateKey key) {
        reminder = deleted;
        super.key = key;
        // The display name is fixed from the reminder's text when the item is built.
        name = (new StringBuffer("Deleted Reminder: ")).append(deleted.toString()).toString();
    }
}
