/*
 * Preference panel that supplies a title, help text and an image path as its id, and fills a given
 * panel with a lazily built GettingStartedPanel in the centre of a BorderLayout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class RoadmapTab implements PreferencePanel {


  public String getTitle() {
    return title;
  }


  public String getHelpText() {
    return subtitle;
  }


  /**
   * The id is the image path.
   */
  public String getId() {
    return imagePath;
  }


  /**
   * The content is built on the first call and reused, and a Swing component has one parent, so
   * populating a second panel moves it out of the first.
   */
  public void populate(JPanel panel) {
    if (content == null) {
      content = new GettingStartedPanel();
    }
    panel.setLayout(layout);
    panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    panel.add(content, BorderLayout.CENTER);
  }


  public void addObserver(Observer o) {
    observable.addObserver(o);
  }


  public void removeObserver(Observer o) {
    observable.deleteObserver(o);
  }


  /**
   * Also creates the layout, so populate relies on the constructor having run this.
   */
  private final void createObservable() {
    observable = new ObservableValue(this);
    layout = new BorderLayout();
  }


  public RoadmapTab() {
    createObservable();
    title = "Ledgerwise Roadmap";
    subtitle = "Ledgerwise Roadmap";
    imagePath = "images/monechron.gif";
  }


  private String title, subtitle;


  private String imagePath;


  private ObservableValue observable;


  private LayoutManager layout;


  private GettingStartedPanel content;
}
