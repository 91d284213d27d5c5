/*
 * Holds the single running instance that ties a session's context, the cache settings and an undo
 * helper together, and answers questions about categories and groups from the context's account
 * list and account store. create builds the instance once from a non-null session. The constructor
 * attaches the helper and an observer to the account list, sets up the tutorial text and starts a
 * daemon thread that saves the session every three minutes. close stops that thread, closes the
 * session and clears the instance, so a later create can build a new one.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Observer;

public final class Application implements ObserverRegistry {


  public static final Application getInstance() {
    return instance;
  }


  /**
   * An existing instance is returned unchanged, so later settings and sessions are ignored; with a
   * null session and no instance yet, the result is null.
   */
  public static final Application create(CacheSettings settings, Session session) {
    if ((instance == null) && (session != null)) {
      instance = new Application(settings, session);
    }
    return instance;
  }


  /**
   * The constructor calls this before returning, so the helper already exists by the time outside
   * code can reach the instance.
   */
  public final TransactionEventObserver getHelper() {
    if (helper == null) {
      helper = new TransactionEventObserver();
    }
    return helper;
  }


  public final ContextProvider getBudget() {
    return budget;
  }


  public final CacheSettings getMainWindow() {
    return mainWindow;
  }


  public final void close() throws Exception {
    // An interrupt that arrives during store.save leaves the interrupt flag set, so the next sleep
    // throws at once and the loop still ends; if store.close throws, instance is not cleared.
    autoSave.interrupt();
    store.close();
    instance = null;
  }


  public final ItemRegistry2 createItem(int depth) {
    return new TableSelection(new Integer(depth), store.getTask());
  }


  /**
   * One more than the highest order among the accounts: orders 3 and 7 give 8, and an empty list
   * or only negative orders give 1.
   */
  public final int nextCategoryId() {
    int maxId = 0;
    Budget[] accounts = budget.getAccountList().getAccounts();
    for (int i = 0; i < accounts.length; i++) {
      Budget account = accounts[i];
      int depth = account.getOrder();
      maxId = Math.max(maxId, depth);
    }
    maxId++;
    return maxId;
  }


  public final boolean isCategoryIdFree(int id) {
    Budget[] accounts = budget.getAccountList().getAccounts();
    for (int i = 0; i < accounts.length; i++) {
      Budget account = accounts[i];
      if (id == account.getOrder()) {
        return false;
      }
    }
    return true;
  }


  /**
   * The parameter hides the field, hence this.budget; the first group in store order holding a row
   * whose depth equals the order wins, and null means no group refers to it.
   */
  public final Account3 findGroupOf(Budget budget) {
    int depth = budget.getOrder();
    Account3[] groups = this.budget.getAccountStore().getAccounts();
    for (int i = 0; i < groups.length; i++) {
      Account3 group = groups[i];
      TreeNode[] rows = group.getTransactions();
      for (int j = 0; j < rows.length; j++) {
        TreeNode row = rows[j];
        if (depth == row.getDepth()) {
          return group;
        }
      }
    }
    return null;
  }


  /**
   * Starts from the active categories only, then drops each one referenced by a group row. Rows
   * with a negative depth reference no category and are skipped.
   */
  public final Budget[] getUnassignedCategories() {
    ArrayList seen = new ArrayList();
    // Copying into an ArrayList lets the iterator below remove entries, which a list from
    // Arrays.asList alone would not allow.
    seen.addAll(Arrays.asList(budget.getAccountList().getAccounts()));
    Iterator fI = seen.iterator();
    while (fI.hasNext()) {
      Budget account = (Budget)fI.next();
      if (!account.isActive()) {
        fI.remove();
      }
    }

    Account3[] groups = budget.getAccountStore().getAccounts();
    for (int i = 0; i < groups.length; i++) {
      Account3 group = groups[i];
      TreeNode[] rows = group.getTransactions();
      for (int j = 0; j < rows.length; j++) {
        TreeNode row = rows[j];
        int depth = row.getDepth();
        if (depth >= 0) {
          // Removing an account that is not in the list, such as an inactive one, leaves the list
          // unchanged.
          seen.remove(budget.getAccountList().getAccount(depth));
        }
      }
    }
    return (Budget[])seen.toArray(Budget.EMPTY);
  }


  public final String getMessage() {
    return message;
  }


  /**
   * tutorialIndex starts equal to tutorialCount, so with one entry the first call takes the update
   * branch and resets the index to 0, the second shows entry 0 and sets the index to 1, and the
   * cycle repeats; with autoUpdate false the reset call leaves message and url as they were.
   */
  public final void advanceTutorial() {
    if (tutorialIndex == tutorialCount) {
      if (autoUpdate) {
        message = UPDATE_MESSAGE;
        url = DOWNLOAD_URL;
      }
      tutorialIndex = 0;

    } else {
      message = tutorialTitles[tutorialIndex];
      url = tutorialUrls[tutorialIndex];
      tutorialIndex++;
    }
  }


  public final String getUrl() {
    return url;
  }


  public final void addObserver(Observer o) {
    observable.addObserver(o);
  }


  public final void removeObserver(Observer o) {
    observable.deleteObserver(o);
  }


  private final void createObservable() {
    observable = new ObservableValue(this);
  }


  private Application(CacheSettings settings, Session session) {
    // The observable is created first so it exists before anything else is attached.
    createObservable();
    store = session;
    budget = session.getContext();
    mainWindow = settings;
    autoUpdate = false;
    note = "";
    budget.getItemProvider();
    // the undo helper records deleted transactions, voided checks and deleted categories
    getHelper().attach(budget);
    budget.getAccountList().addObserver(new ItemEventObserver());

    tutorialCount = 1;
    tutorialIndex = tutorialCount;
    tutorialTitles = new String[tutorialCount];
    tutorialTitles[0] =
    "<html><b>Tutorial Lesson 1: Paying Bills<br>Tutorial Lesson 2: Budgeting" +
    "<br>Tutorial Lesson 3: Using Web Scout<br>Tutorial Lesson 4: Tracking Expenses</b></html>";
    tutorialUrls = new String[tutorialCount];
    tutorialUrls[0] = "http://www.ledgerwise.example/tutorials.htm";

    // saves the session every three minutes
    Thread thread = new Thread(new Runnable() {


      // An interrupt ends the loop. Other exceptions are printed and the loop keeps going, so one
      // failed save does not stop later saves.
      public void run() {
        while (true) {
          try {
            // 3 * 60 * 1000 is 180000 milliseconds, three minutes, between saves.
            Thread.sleep(3 * 60 * 1000);
            store.save();

          } catch (InterruptedException e) {
            return;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }


      // The runnable keeps its own reference to the session, filled in by the instance initializer
      // below.
      private Session store;


      {
        store = session;
      }
    });
    thread.setName("Auto Save");
    // A daemon thread does not keep the JVM running after the other threads end.
    thread.setDaemon(true);
    thread.setPriority(4);
    autoSave = thread;
    thread.start();
  }


  private static Application instance;

  private Session store;
  private ContextProvider budget;
  private CacheSettings mainWindow;
  public ObservableValue observable;

  private String note;
  private final String[] tutorialTitles;
  private final String[] tutorialUrls;
  private final String UPDATE_MESSAGE = "A Ledgerwise update with new features and bug fixes is available!  Click here to download.";
  private final String DOWNLOAD_URL = "http://www.ledgerwise.example/download/";
  private int tutorialCount;
  private int tutorialIndex;
  private String message, url;
  private TransactionEventObserver helper;
  private Thread autoSave;
  /**
   * Read only by advanceTutorial; the constructor sets it to false.
   */
  public boolean autoUpdate;


  public static final String toFileUrl(String file) {
    file = new File(file).getAbsolutePath();
    String url;
    if (!file.startsWith("/")) {
      url = "file:///" + file;
    } else {
      url = "file://" + file;
    }
    return url;
  }
}
