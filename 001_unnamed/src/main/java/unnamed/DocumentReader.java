/*
 * Loads the page at a source's URL through a FrameFetchTask and reports progress to observers.
 * start runs the task on the calling thread and passes this object in as the validator, scheduler,
 * error handler and resource registry; stop ends the task. While running is true, each accepted
 * URL posts a READING event. URL lists go to the handler set by setErrorSink, and form requests
 * registered during the load stay in readItems until clear or reset.
 */
package unnamed;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

public class DocumentReader
  implements Validator, Scheduler, ErrorHandler, ResourceRegistry
{

  /**
   * The import configuration.
   */
  private Account3 source;
  
  /**
   * The current loading task.
   */
  private LoadTask loadTask;
  
  /**
   * The object that URL lists are passed on to.
   */
  private Validator resultHandler;
  
  /**
   * The object responsible for dispatching events.
   */
  private ObservableValue eventDispatcher;
  
  /**
   * True when this object is running, false when it is stopped.
   */
  private boolean running;
  
  private List readItems;

  /**
   * The stored error message builder.
   */
  private ErrorMessageBuilder resolver;

  public void setErrorSink(Validator resultHandler)
  { this.resultHandler = resultHandler; }

  public void start()
    throws ImportException
  {
    running = true;
    CookieSweeper cookieSweeper = new CookieSweeper(
      source, this, this, this);
    FormRequest request = new FormRequest(source.getUrl(), null);
    loadTask = new FrameFetchTask(request, cookieSweeper, this);
    // loadTask is cleared once run() returns, so isRunning, which checks only loadTask, reports
    // true while the run is in progress. If run() throws, loadTask stays set until reset.
    loadTask.run();
    loadTask = null;
  }
  
  public void stop()
    throws ImportException
  {
    // Setting running to false first makes later accepts(URL) calls refuse new URLs, even before
    // the task itself stops.
    running = false;
    
    if (loadTask != null)
      loadTask.stop();
  }
  
  public boolean isRunning()
  {
    boolean result = false;
    
    if (loadTask != null)
      result = true;
    
    return result;
  }
  
  public void reset()
  {
    loadTask = null;
    clear();
  }
  
  public void accountAdded(TreeNode node)
  { eventDispatcher.notifyTypeWithValue(EventType.ADDED, node); }

  public void addObserver(Observer observer)
  { eventDispatcher.addObserver(observer); }

  public void removeObserver(Observer observer)
  { eventDispatcher.deleteObserver(observer); }

  public boolean accepts(URL sourceURL)
  {
    if (!running)
      return false;
    
    eventDispatcher.notifyTypeWithValue(
      EventType.READING,
      new StringBuffer("Reading: ").append(sourceURL.toString()).toString());
    
    return true;
  }
  
  /**
   * With no handler set, every list is refused.
   */
  public boolean accepts(List urls)
  { 
    if (resultHandler != null)
      return resultHandler.accepts(urls);
    else
      return false;
  }
  
  public void register(FormRequest action)
  { readItems.add(action); }
  
  public List getItems()
  { return readItems; }
  
  public void clear()
  { readItems.clear(); }
  
  public boolean remove(FormRequest action)
  { return readItems.remove(action); }
  
  
  public void setRecord(ErrorMessageBuilder resolver)
  { this.resolver = resolver; }
  
  public ErrorMessageBuilder getRecord()
  { return resolver; }

  public DocumentReader(Account3 source)
  {
    this.source = source;
    eventDispatcher = new ObservableValue(this);
    // running starts out true, so accepts(URL) takes URLs even before start.
    running = true;

    // for storing form requests used during the load
    readItems = new LinkedList();
  }
  
}
