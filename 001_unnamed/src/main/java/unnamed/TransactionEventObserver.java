package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Turns model events into entries passed to removeItem on the budget's item list, each stamped
 * with CheckConstants.today.
 */
public class TransactionEventObserver implements Observer {

  private DeleteReminder pendingItem;

  public void update(Observable source, Object arg) {
    TransactionListener list =
        Application.getInstance().getBudget().getContext();
    Object obj;

    if ((obj = arg) instanceof EventType) {
      EventType event = (EventType) obj;
      int evtType = event.getIndex();

      Institution acct;
      Transaction reg;
      Transaction reg2;

      // For deletes and voids the source must be an ObservableValue holding an Institution.
      if (evtType == EventType.EVENT_TRANSACTION_DELETED) {
        acct = (Institution) ((ObservableValue) source).getValue();
        reg = (Transaction) event.getPayload();
        list.removeItem(new DeleteTransactionEdit(reg, acct.getId(),
            CheckConstants.today));
      } else if (evtType == EventType.EVENT_CHECK_VOIDED) {
        reg2 = (Transaction) event.getPayload();
        // Only voided checks whose flags include bit value 4 are recorded; others are ignored.
        if ((reg2.getFlags() & 4) != 4) return;
        acct =
            (Institution) ((ObservableValue) source).getValue();
        list.removeItem(new VoidCheck(reg2.getId(), acct.getId(),
            CheckConstants.today));
      } else if (evtType == EventType.EVENT_CATEGORY_DELETED) {
        list.removeItem(new DeleteCategoryCommand((Category) event
            .getPayload(), CheckConstants.today));
      } else if (evtType == EventType.EVENT_REMINDER_DELETED) {
        pendingItem = new DeleteReminder((LedgerItem) event
            .getPayload(), CheckConstants.today);
        list.removeItem(pendingItem);
      } else if (evtType == EventType.EVENT_REMINDER_SKIPPED) {
        LedgerItem item = (LedgerItem) event
            .getPayload();
        // A skipped reminder is recorded by its text, not by the object.
        list.removeItem(new SkippedReminder(item.toString(),
            CheckConstants.today));
      }
    }
  }

}
