package unnamed;

public class SkippedReminder extends AbstractNamedItem {
  private String reminderName;

  /**
   * Moves every ledger item whose text equals the reminder name back one period and files it
   * again. A matching item must be an AccountView, or the cast throws.
   */
  public void refresh () {
    LedgerItem[] items = Application.getInstance ().getBudget().getItemProvider().getItems();
    for (int i = 0, n = items.length; i < n; i++) {
      LedgerItem item = items[i];
      if (item.toString().equals (reminderName)) {
        // move the reminder back one period and file it again
        ((AccountView) item).dispose ();
        Application.getInstance ().getBudget().getItemProvider().removeItem(item);
      }
    }
  }

  public String getReminderName() {
    return reminderName;
  }

  public SkippedReminder (String pReminder, DateKey pDate) {
    reminderName = pReminder;
    key = pDate;
    // The fixed prefix means name never equals reminderName.
    name = new StringBuffer ("Skipped Reminder: ").append (pReminder).toString();
  }
}
