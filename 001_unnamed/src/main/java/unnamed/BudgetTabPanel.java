/*
 * Lays out a two-tab summary beside a chart area and keeps them in step. Both tab views share one
 * spending Selection and one budget Selection, and both also observe the budget's account list.
 * This panel observes the two selections to swap which charts are shown, and it refreshes the
 * visible tab whenever the tab changes.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BudgetTabPanel extends JPanel implements Observer, ChangeListener {
  private Selection spendingModel;
  private Selection budgetModel;
  private JTabbedPane tabbedPane;
  private SummaryPanel2 spendingView;
  private BudgetSummaryPanel budgetView;
  private JPanel contentPanel;
  private ChartPanel spendingListPanel;
  private ChartPanel budgetListPanel;

  public BudgetTabPanel() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    
    // Both views get the same two models, so a selection made in either tab reaches this panel's
    // update.
    spendingModel = new Selection();
    budgetModel     = new Selection();
    spendingView     = new SummaryPanel2(spendingModel, budgetModel);
    spendingView.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    budgetView       = new BudgetSummaryPanel(spendingModel, budgetModel);
    budgetView.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    spendingListPanel = new ChartPanel();
    budgetListPanel = new ChartPanel();

    AccountList list = Application.getInstance().getBudget().getAccountList();
    list.addObserver(spendingView);
    list.addObserver(budgetView);

    spendingModel.addObserver(this);
    budgetModel.addObserver(this);

    tabbedPane = new JTabbedPane();
    tabbedPane.add("Spending", spendingView);
    tabbedPane.add("Budget", budgetView);

    add(tabbedPane);
    add(Box.createHorizontalStrut(10));

    // Starts with only the spending chart; the budget chart is added in update when the budget
    // selection changes.
    contentPanel = SwingUtils.createVerticalPanel(null);
    contentPanel.add(spendingListPanel);

    add(contentPanel);

    // Registered after the tabs are added, so the selection change caused by adding the first tab
    // does not trigger a refresh during construction.
    tabbedPane.addChangeListener(this);
  }

  public void update(Observable observable, Object obj) {
    if (observable == spendingModel) {
      // revalidate is needed so the container lays out again after a chart is removed or added.
      contentPanel.remove(budgetListPanel);
      contentPanel.revalidate();
      spendingListPanel.setData(spendingModel);
    }
    if (observable == budgetModel) {
      contentPanel.add(budgetListPanel);
      contentPanel.revalidate();
      budgetListPanel.setData(budgetModel);
    }
  }

  public void refreshSelectedView() {
    // Index 0 is the Spending tab as added in the constructor; any other index is treated as
    // Budget.
    if (tabbedPane.getSelectedIndex() == 0) {
      spendingView.refresh();
    } else {
      budgetView.reload();
    }
  }

  public void stateChanged(ChangeEvent e) {
    refreshSelectedView();
  }
}
