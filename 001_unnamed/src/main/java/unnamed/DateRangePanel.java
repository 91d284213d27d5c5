/*
 * Combines a transaction filter panel and a reminder panel into one vertical strip that edits a
 * ListItem. setModel copies the item into both panels. buildModel writes their state back into
 * that same item and returns it, so setModel must run first. The strip observes both child panels:
 * reminder changes go straight into the model, while other child events are passed on to the
 * strip's own observers through its ObservableValue.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DateRangePanel
extends JPanel
implements ObserverRegistry, Observer {

  private TransactionPanel filterPanel;
  private ReminderPanel summaryPanel;
  private ObservableValue observable;
  /**
   * The item being edited; it stays null until setModel runs, so buildModel and any child event
   * need setModel to have been called.
   */
  private ListItem model;
  
  
  private final void createPanels() {
    filterPanel = new TransactionPanel();
    filterPanel.addObserver(this);
    summaryPanel = new ReminderPanel();
    summaryPanel.addObserver(this);
  }
  
  private final void layoutPanels() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // The leading glue takes any spare height, which pushes the two panels to the bottom of the
    // strip.
    add(Box.createVerticalGlue());
    add(filterPanel);
    add(Box.createVerticalStrut(12));
    add(summaryPanel);
  }
  
  
  public void setModel(ListItem value) {
    model = value;
    filterPanel.setTransaction(value.getCategory2());
    summaryPanel.setSettings(value.getFrequency());
    summaryPanel.setReminderEnabled(value.isEnabled());
    invalidate();
    repaint();
  }
  
  
  public ListItem buildModel() {

    model.setEnabled(summaryPanel.isReminderEnabled());
    model.setFrequency(summaryPanel.getSettings());
    
    // The item's date is read from the query of the freshly built source, so it follows the filter
    // panel's current choice.
    ReportSource source = filterPanel.buildTransaction();
    model.setCategory(source);
    DateKey date = source.getQuery().getDate();
    model.setDate(date);
    
    model.refreshDisplay();
    return model;
  }
  
  
  public void addObserver(Observer value) {
    observable.addObserver(value);
  }
  
  
  public void removeObserver(Observer value) {
    observable.deleteObserver(value);
  }
  
  
  /**
   * Values that are not EventType are ignored.
   */
  public void update(Observable source, Object newValue) {
    if (newValue instanceof EventType) {
      // The ObservableValue's value is the panel that raised the event, which separates reminder
      // edits from filter edits.
      if (((ObservableValue) source).getValue() == summaryPanel) {
        // A reminder that was disabled has its date reset to today before the new enabled state is
        // copied, so switching it on starts from today's date.
        if (!model.isEnabled()) {
          model.setDate(CheckConstants.today);
        }
        model.setEnabled(summaryPanel.isReminderEnabled());
        model.setFrequency(summaryPanel.getSettings());
      }
      else {
        // Events whose source value is not the reminder panel are raised again to this strip's own
        // observers.
        observable.notifyEvent((EventType) newValue);
      }
    }
  }
  
  
  private final void createObservable() {
    observable = new ObservableValue(this);
  }
  
  
  public DateRangePanel() {
    super();
    createObservable();
    // The maximum height is capped at 25 pixels so a BoxLayout parent does not stretch the strip
    // vertically; the width stays unlimited.
    Dimension d = new Dimension(Integer.MAX_VALUE, 25);
    setMaximumSize(d);
    // createPanels must run before layoutPanels, which adds the panels it builds.
    createPanels();
    layoutPanels();
  }
  
} // DateRangePanel
