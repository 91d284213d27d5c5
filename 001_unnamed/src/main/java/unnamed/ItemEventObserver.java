/*
 * Mirrors additions and removals of institutions into the budget's entry container. For each
 * EventType message, whose payload must be an Institution, it gets the TRANSFER Account named
 * after that institution and adds it on ADDED or removes it on REMOVED; other messages are
 * ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class ItemEventObserver implements Observer
{

   public ItemEventObserver()
   {
      super();
   }

   public void update( Observable sender, Object object )
   {
      if ( !(object instanceof EventType) )
         return;

      EventType event = (EventType) object;
      Account account = Account.getInstance(
              ((Institution) event.getPayload()).getName(),
              TransactionType.TRANSFER );

      EntryContainer container = Application.getInstance().getBudget()
              .getEntryContainer();

      int index = event.getIndex();
      if ( index == EventType.ADDED )
         container.addEntry( account );
      else if ( index == EventType.REMOVED )
      {
         // The entry container's removal queues the delete-category command.
         container.removeEntry( account );
      }
   }

}
