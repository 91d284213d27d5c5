/*
 * Holds a named account located by URL, with a list of TreeNode entries, a property map and a
 * DocumentReader worker that does the loading. refresh resets the entry counter, starts the worker
 * inside a script context, and tells observers LOADING and then LOADED. Events the worker reports
 * arrive through update and are passed on to observers registered here. Accounts sort by name and
 * then by URL text, while equality compares URLs only.
 */
package unnamed;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Registration implements Account3, ObserverRegistry, Observer {
  private Map properties;
  private String name;
  private URL location;
  private List entries;
  private ObservableValue notifier;
  private DateKey lastDate;
  private Scheduler worker;
  /**
   * Counts addTransaction calls since the last refresh or sortTransactions, and getIndex returns
   * it.
   */
  private int count;

  public Map getProperties() {
    return properties;
  }

  public void setProperties(Map properties) {
    this.properties = properties;
  }

  public String getName () {
    return name;
  }

  public void setName (String name) {
    this.name = name;
  }

  public void addObserver (Observer pObserver) {
    notifier.addObserver (pObserver);
  }

  public void removeObserver (Observer pObserver) {
    notifier.deleteObserver (pObserver);
  }

  public URL getUrl () {
    return location;
  }

  public void setUrl (URL url) {
    location = url;
  }

  public TreeNode[] getTransactions () {
    return (TreeNode[]) entries.toArray (new TreeNode[entries.size()]);
  }

  /**
   * Replaces the first entry whose depth equals the new one's and returns the old entry; otherwise
   * appends and returns null. A stored depth of -1 never matches. Example: with depths [3, -1],
   * adding depth 3 replaces the first entry, and adding depth -1 appends.
   */
  public TreeNode addTransaction (TreeNode pImport) {
    count++;
    for (int i = 0, n = entries.size(); i < n; i++) {
      TreeNode other = (TreeNode) entries.get (i);
      int depth = other.getDepth();
      if (depth != -1 && depth == pImport.getDepth()) {
        entries.set (i, pImport);
        return other;
      }
    }
    entries.add (pImport);
    return null;
  }

  public void deleteTransaction (TreeNode pImport) {
    entries.remove (pImport);
  }

  public void refresh () {
    try {
      count = 0;
      // A run starts without the last run's error, which would otherwise be shown again.
      worker.setRecord (null);
      ScriptEngine.enterWithWrapFactory ();
      notifier.notifyType (EventType.LOADING);
      worker.start ();
    }
    catch (ImportException e) {
      worker.setRecord (new ErrorMessageBuilder (e));
      // The failed run's task is dropped, so isOpen() turns false and Scout is enabled again.
      worker.reset ();
    }
    finally {
      // Leaves the script context whether the start succeeded or threw ImportException.
      ScriptEngine.exitContext();
    }

    // The last date moves to today only when entries were added during this run (count above
    // zero). LOADED is sent either way.
    if (count > 0) {
      lastDate = CheckConstants.today;
    }
    notifier.notifyType (EventType.LOADED);
  }

  public int getIndex () {
    return count;
  }

  public void clearTransactions () {
    try {
      worker.stop();
    }
    catch (ImportException e) {
      e.printStackTrace ();
    }
  }

  public boolean isOpen () {
    return worker.isRunning ();
  }

  public DateKey getDate () {
    return lastDate;
  }

  public void sortTransactions () {
    worker.reset ();
    count = 0;
  }

  public Scheduler getType () {
    return worker;
  }

  /**
   * Receives the worker's notifications, since the constructor registers this object with it, and
   * forwards only EventType values to this account's observers.
   */
  public void update (Observable pObservable, Object pObject) {
    if (pObject instanceof EventType) {
      EventType event = (EventType) pObject;
      notifier.notifyEvent (event);
    }
  }

  public int compareTo (Object pOther) {
    Account3 other = (Account3) pOther;
    int c = name.compareTo (other.getName ());
    if (c == 0) {
      c = location.toString().compareTo (other.getUrl().toString());
    }
    return c;
  }

  public boolean equals (Object pOther) {
    if (pOther instanceof Account3) {
      Account3 other = (Account3) pOther;
      return UrlUtil.isSameResource (location, other.getUrl ());
    }
    return false;
  }

  public String toString () {
    return name;
  }

  public Registration (String pName, URL pURL, TreeNode[] pEntries) {
    name = pName;
    location = pURL;
    // Copies the array into a list owned by this object, so later adds and replacements leave the
    // caller's array untouched.
    entries = new ArrayList (pEntries.length);
    for (int i = 0, n = pEntries.length; i < n; i++) {
      entries.add (pEntries[i]);
    }
    worker = new DocumentReader (this);
    properties = new HashMap();
    notifier = new ObservableValue (this);
    worker.addObserver (this);
    count = 0;
  }

  public Registration (String pName, URL pURL) {
    this (pName, pURL, TreeNode.EMPTY);
  }
}
