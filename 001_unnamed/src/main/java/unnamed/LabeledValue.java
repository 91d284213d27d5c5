package unnamed;

/**
 * Labelled pair of dates. toString gives only the label, which default Swing renderers display.
 */
public class LabeledValue {

  private String label;
  private DateKey first;
  private DateKey second;
  
  public DateKey getFirst() {
    return first;
  }

  public DateKey getSecond() {
    return second;
  }

  public String toString() {
    return label;
  }

  public LabeledValue(String label, DateKey first, DateKey second) {
    this.label = label;
    this.first = first;
    this.second = second;
  }
}
