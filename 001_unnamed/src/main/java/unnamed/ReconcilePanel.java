/*
 * Shows a toolbar above a card area that switches between a status view and a reconcile view for
 * one session and account. setSession makes the panel the session's observer and error sink. The
 * toolbar's events come back through update, which queues newly found items, removes placeholder
 * accounts when an update finishes and picks the card. Outside observers register through
 * addObserver and are told of the account and transaction changes made in startUpdate.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ReconcilePanel extends JPanel implements Validator,
        ObserverRegistry, Observer
{
   /**
    * Card names: the constructor registers both cards under these strings, and show() looks them
    * up by the same strings.
    */
   private static final String STATUS_CARD = "status";

   private static final String RECONCILE_CARD = "reconcile";

   private Institution account;

   private ObservableValue notifier;

   private WebScoutPanel2 toolbar;

   private AccountStatusPanel statusPanel;

   private ScoutImportPanel reconcileView;

   private CardLayout cards;

   private JPanel cardHolder;

   private Account3 session;

   /**
    * Returns at once when neither the session nor the account has changed, so the call update
    * makes on SESSION_CHANGED does nothing when the toolbar session is the one already attached.
    */
   public void setSession( Account3 session, Institution account )
   {
      if ( this.session == session && this.account == account )
         return;

      if ( this.session != null )
      {
         this.session.removeObserver( this );
         this.session.getType().setErrorSink( null );
      }

      this.session = session;

      // With no session, both views are cleared and the status card is shown, but the account is
      // still stored.
      if ( session == null )
      {
         this.account = account;
         reconcileView.setAccount( (TreeNode) null );
         toolbar.setAccount( null );
         cards.show( cardHolder, STATUS_CARD );
         return;
      }

      // The toolbar must hold the session before findItemByCode runs, because that method reads
      // transactions from the toolbar. The account is likewise stored just before the lookup.
      toolbar.setAccount( session );
      session.addObserver( this );
      statusPanel.setSource( session );
      session.getType().setErrorSink( this );

      if ( session.isOpen() )
         cards.show( cardHolder, STATUS_CARD );
      else
         cards.show( cardHolder, RECONCILE_CARD );

      this.account = account;
      reconcileView.setAccount( findItemByCode() );
   }

   /**
    * Returns the first transaction of the toolbar session whose depth equals the account's order,
    * or null if none matches. For example, an account with order 3 matches the item with depth 3.
    */
   private final TreeNode findItemByCode()
   {
      int code = account.getOrder();

      TreeNode[] items = toolbar.getAccount().getTransactions();
      for ( TreeNode item : items )
      {
         if ( item.getDepth() == code )
            return item;
      }

      return null;
   }

   public void addObserver( Observer observer )
   {
      notifier.addObserver( observer );
   }

   public void removeObserver( Observer observer )
   {
      notifier.deleteObserver( observer );
   }

   public void update( Observable sender, Object message )
   {
      if ( !(message instanceof EventType) )
         return;

      EventType type = (EventType) message;

      int index = type.getIndex();

      Account3 session = toolbar.getAccount();

      if ( index == EventType.SESSION_CHANGED )
      {
         setSession( session, account );
      }

      if ( index == EventType.SESSION_CLOSED
              || index == EventType.SESSION_RESET )
      {
         cards.show( cardHolder, STATUS_CARD );
         return;
      }

      if ( index == EventType.ADDED )
      {
         Object item = type.getPayload();
         if ( item instanceof TreeNode )
         {
            queueForUpdate( new TreeNode[] {
               (TreeNode) item
            }, session );
         }
      }

      if ( index == EventType.UPDATE_FINISHED )
      {
         // Placeholder cleanup runs first. When the session index is 0, the panel shows the error
         // record, or offers to send the log if the debug log is open, then clears the session
         // properties and leaves the card unchanged.
         startUpdate( session );

         if ( session.getIndex() == 0 )
         {
            ErrorMessageBuilder message2 = session.getType().getRecord();
            if ( message2 != null )
            {
               JOptionPane.showMessageDialog( this, message2.getErrorMessage(),
                       "Web Scout Error", JOptionPane.WARNING_MESSAGE );
            }
            else
            {
               if ( DebugLog.isOpen() )
               {
                  SendLogDialog.display( this, true );
               }
            }
            session.getProperties().clear();

            return;
         }

         TreeNode item = findItemByCode();

         if ( item != null )
         {
            reconcileView.setAccount( item );
            cards.show( cardHolder, RECONCILE_CARD );
         }
      }
   }

   /**
    * Returns true when the dialog accepts the controls. Otherwise it blocks the calling thread for
    * 1.5 seconds and returns false, even when interrupted.
    */
   public boolean accepts( List controls )
   {
      if ( HtmlFormDialog.showDialog( this, controls ) )
         return true;

      try
      {
         Thread.sleep( 1500 );
      }
      catch ( InterruptedException ee )
      {
         ee.printStackTrace();
      }
      return false;
   }

   /**
    * Items with negative depth are unknown. So are items whose account still has the ' - updating.
    * . .' placeholder name, and their depth is reset to -1. The rest are added to the session.
    * Only the first unknown item goes to FoundAccountDialog; for example, depths 2, -1 and 5, with
    * account 5 a placeholder, add item 2 and show the -1 item.
    */
   private final void queueForUpdate( TreeNode[] items, Account3 session )
   {
      ArrayList unknown = new ArrayList();

      for ( TreeNode item : items )
      {
         int code = item.getDepth();
         if ( code < 0 )
            unknown.add( item );
         else
         {
            Budget account = Application.getInstance().getBudget()
                    .getAccountList().getAccount( code );

            if ( account != null
                    && account.getName().endsWith( " - updating. . ." ) )
            {
               item.setDepth( -1 );
               unknown.add( item );
            }
            else
            {
               session.addTransaction( item );
            }
         }
      }

      if ( !unknown.isEmpty() )
      {
         FoundAccountDialog.show( this, ( (TreeNode[]) unknown
                 .toArray( TreeNode.EMPTY ) )[ 0 ], toolbar.getAccount() );
      }
   }

   /**
    * Looks for an account named after the shortened host plus ' - updating. . .' whose currency
    * equals CheckConstants.nullValue. If that account is the only one, it is renamed to the host.
    * If it is a PeriodCursor and Institution with no items between its period and today, it is
    * removed along with the session transaction of the same order, observers are notified and the
    * method returns true. Every other case returns false.
    */
   private final boolean startUpdate( Account3 session )
   {
      AccountList accounts = Application.getInstance().getBudget()
              .getAccountList();
      String host = PatternUtils.shortenClassName( session.getUrl().getHost() );
      String lookup = new StringBuffer().append( host )
              .append( " - updating. . ." ).toString();
      Budget[] checks = accounts.getAccounts();
      Budget check = null;
      int length = checks.length;
      for ( int index = 0; index < length; index++ )
      {
         check = checks[ index ];
         if ( check.getName().equals( lookup )
                 && check.getCurrency().equals( CheckConstants.nullValue ) )
         {
            if ( length == 1 )
            {
               check.setName( host );
               accounts.replaceAccount( check );
               check = null;
               break;
            }
            if ( check instanceof PeriodCursor && check instanceof Institution )
            {
               PeriodCursor period = (PeriodCursor) check;
               Institution account = (Institution) check;
               Transaction[] items = account.getItemsInRange( period.getPeriod(),
                       CheckConstants.today );
               if ( items.length == 0 )
                  break;
            }
         }
         // Each pass that does not break clears check, so a non-null check after the loop can only
         // be the account picked for removal.
         check = null;
      }

      if ( check != null )
      {
         accounts.removeAccount( check );
         TreeNode[] items = session.getTransactions();
         for ( TreeNode item : items )
         {
            if ( item.getDepth() == check.getOrder() )
            {
               session.deleteTransaction( item );
               break;
            }
         }
         notifier.notifyTypeWithValue( EventType.ACCOUNT_SET, account );
         notifier.notifyType( EventType.TRANSACTIONS_CHANGED );
         return true;
      }

      return false;
   }

   public ReconcilePanel()
   {
      setLayout( new BorderLayout() );
      notifier = new ObservableValue( this );

      toolbar = new WebScoutPanel2();
      toolbar.setBorder( BorderFactory.createEmptyBorder( 0, 0, 6, 0 ) );
      add( toolbar, BorderLayout.NORTH );
      toolbar.addObserver( this );

      cards = new CardLayout();
      cardHolder = new JPanel( cards );
      statusPanel = new AccountStatusPanel();
      reconcileView = new ScoutImportPanel();

      cardHolder.add( STATUS_CARD, statusPanel );
      cardHolder.add( RECONCILE_CARD, reconcileView );

      cards.show( cardHolder, STATUS_CARD );

      add( cardHolder, BorderLayout.CENTER );
   }
}
