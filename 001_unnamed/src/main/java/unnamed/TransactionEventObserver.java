package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Turns model events into entries added to the budget's undo list, each stamped with
 * CheckConstants.today. It hears the bills-due panel, the accounts and the budget (attach).
 */
public class TransactionEventObserver implements Observer {

  private DeleteReminder pendingItem;

  /**
   * Listens to every account of the budget, to accounts added later, and to the budget's
   * categories. The account list itself is not observed here: its REMOVED is the code of a deleted
   * transaction.
   */
  public void attach(ContextProvider budget) {
    Budget[] accounts = budget.getAccountList().getAccounts();
    for (int i = 0; i < accounts.length; i++) {
      accounts[i].addObserver(this);
    }
    budget.getEntryContainer().addObserver(this);
    budget.getAccountList().addObserver(new Observer() {
      public void update(Observable source, Object arg) {
        EventType event = (EventType) arg;
        if (event.getIndex() == EventType.ADDED) {
          ((Budget) event.getPayload()).addObserver(TransactionEventObserver.this);
        }
      }
    });
  }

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
        list.addItem(new DeleteTransactionEdit(reg, acct.getOrder(),
            CheckConstants.today));
      } else if (evtType == EventType.EVENT_CHECK_VOIDED) {
        reg2 = (Transaction) event.getPayload();
        // Only voided checks are recorded: flags 4 and 2, as the Void buttons set them. VoidCheck's
        // restore clears 2 before 4, so the check is not recorded again on the way.
        if ((reg2.getFlags() & 6) != 6) return;
        acct =
            (Institution) ((ObservableValue) source).getValue();
        list.addItem(new VoidCheck(reg2.getNumber(), acct.getOrder(),
            CheckConstants.today));
      } else if (evtType == EventType.EVENT_CATEGORY_DELETED) {
        list.addItem(new DeleteCategoryCommand((Category) event
            .getPayload(), CheckConstants.today));
      } else if (evtType == EventType.EVENT_REMINDER_DELETED) {
        pendingItem = new DeleteReminder((LedgerItem) event
            .getPayload(), CheckConstants.today);
        list.addItem(pendingItem);
      } else if (evtType == EventType.EVENT_REMINDER_SKIPPED) {
        LedgerItem item = (LedgerItem) event
            .getPayload();
        // A skipped reminder is recorded by its text, not by the object.
        list.addItem(new SkippedReminder(item.toString(),
            CheckConstants.today));
      }
    }
  }

}
