package unnamed;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Budget preference page. The tab view is created on first populate and reused afterwards.
 */
public class BudgetModule implements PreferencePanel, Observer {

  private String iconPath;
  private String description;
  private String title;
  private BudgetTabPanel view;
  private ObservableValue notifier;
  private LayoutManager layout;

  public String getTitle() {
    return title;
  }

  public String getHelpText() {
    return description;
  }

  /**
   * The icon path serves as the id.
   */
  public String getId() {
    return iconPath;
  }

  /**
   * The same view is added each time; Swing removes it from any previous parent panel.
   */
  public void populate(JPanel panel) {
    if (view == null)
      view = new BudgetTabPanel();

    panel.setLayout(layout);
    panel.add(view, BorderLayout.CENTER);
    view.refreshSelectedView();
  }

  /**
   * Notifications are ignored.
   */
  public void update(Observable source, Object value) {
  }

  public void addObserver(Observer view) {
    notifier.addObserver(view);
  }

  public void removeObserver(Observer view) {
    notifier.deleteObserver(view);
  }

  private final void initState() {
    notifier = new ObservableValue(this);
    layout = new BorderLayout();
  }

  public BudgetModule() {
    initState();
    title = "Expenses and Budget";
    description = "Use the budgeting and reporting features to track your money.";
    iconPath = "images/budget-icon.gif";
  }
}
