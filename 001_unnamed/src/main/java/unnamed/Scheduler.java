/*
 * Declares a startable and stoppable service with observers, an error sink and a resettable
 * record.
 */
package unnamed;

public interface Scheduler
extends ObserverRegistry {

  void setErrorSink(Validator value);
  
  void start() throws ImportException;
  
  void stop() throws ImportException;
  
  boolean isRunning();
  
  void setRecord(ErrorMessageBuilder value);
  
  ErrorMessageBuilder getRecord();
  
  void reset();

} // Scheduler
