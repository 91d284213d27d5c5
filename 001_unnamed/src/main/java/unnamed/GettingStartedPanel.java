/*
 * Builds the getting-started screen. A top row holds an add-account button, and a scrollable grid
 * holds five sections, each an icon button over an HTML description. The panel listens to every
 * button it creates. actionPerformed turns a click into a tab change on the shared MainPanel, and
 * the top button also opens the add-account dialog. Which tab a section opens depends on the slot
 * it is stored in within sectionButtons, not on where it appears in the grid.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * This displays instructions for various common tasks with buttons
 * that allow the user to jump to the indicated section.
 */
public class GettingStartedPanel extends JPanel implements ActionListener {

  /**
   * Indexed by target tab minus one: actionPerformed selects tab i + 1 for the button at index i,
   * so the slot a section is stored in decides where it leads.
   */
  private JButton[] sectionButtons;
  private JButton addAccountButton;
  private JPanel sectionsPanel;

  // ********************************************************************
  // Initialization methods
  // ********************************************************************

  private final JButton addSection(String label, String imagePath,
                                   String desc) {
    // Each section is a vertical stack of a button over its description, added to sectionsPanel in
    // call order. The returned button is what actionPerformed compares the event source against.
    JPanel panel = SwingUtils.createVerticalPanel(null);
    panel.setBackground(SwingUtils.CREAM);
    // The icon is resolved through the class loader, so imagePath is a classpath resource path,
    // not a file path.
    JButton button = SwingUtils.createButton(label,
                       new ImageIcon(GettingStartedPanel.class.getClassLoader().getResource(imagePath)));
    button.setAlignmentX(LEFT_ALIGNMENT);
    button.addActionListener(this);
    panel.add(button);
    JLabel label2 = new JLabel(desc);
    label2.setBorder(BorderFactory.createEmptyBorder(6, 12, 0, 0));
    panel.add(label2);
    this.sectionsPanel.add(panel);
    return button;
  }

  // ********************************************************************
  // Constructors
  // ********************************************************************

  public GettingStartedPanel() {
    this.setLayout(new BorderLayout());
    JPanel topPanel = SwingUtils.createHorizontalPanel(
                             BorderFactory.createEmptyBorder(12, 0, 18, 0));
    topPanel.add(new JLabel("Getting Started:"));
    topPanel.add(Box.createHorizontalStrut(12));
    this.addAccountButton = new JButton("Add New Account", SwingUtils.getAddIcon());
    this.addAccountButton.addActionListener(this);
    topPanel.add(this.addAccountButton);
    topPanel.add(Box.createHorizontalGlue());
    this.add(topPanel, BorderLayout.NORTH);

    // GridLayout(3, 2) fills row by row in add order. Pay and Record and Find Transaction land on
    // the first row, Accounts and Preferences on the second, and Expenses and Budget alone on the
    // third, leaving the last cell empty.
    this.sectionsPanel = new ScrollableGridPanel();
    this.sectionsPanel.setLayout(new GridLayout(3, 2, 12, 12));
    this.sectionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    this.sectionsPanel.setBackground(SwingUtils.CREAM);
    // Sections are stored out of display order. For example, Find Transaction is added second but
    // kept at index 3, so it opens tab 4, while Accounts, added third, sits at index 1 and opens
    // tab 2.
    this.sectionButtons = new JButton[5];
    this.sectionButtons[0] = addSection("  Pay and Record", "images/pen-icon.gif",
             "<html>This is where you write and print " +
             "checks and enter other transactions. The " +
             "transactions you enter will be " +
             "automatically saved and appear in the " +
             "Register in Accounts.  You can also " +
             "see your bill payment reminders.</html>");
    this.sectionButtons[3] = addSection("  Find Transaction", "images/find-icon.gif",
             "<html>If you want to look up a past " +
             "transaction in Budgetwise, you can find it " +
             "here by date, amount, description or category.</html>");
    this.sectionButtons[1] = addSection("  Accounts", "images/account-icon.gif",
             "<html>Here you will find Register and Web Scout. Web Scout " +
             "is a good way to start monitoring your " +
             "bank and credit card accounts and to get " +
             "automatic account updates and balance your " +
             "checking account. The Register is where " +
             "you find the history of transactions.</html>");
    this.sectionButtons[4] = addSection("  Preferences", "images/elephant-icon.gif",
              "<html>If you want to print checks to pay bills, " +
              "here is where you customize check " +
              "printing to fit the size of your checks. " +
              "You can also change your Budgetwise " +
              "password and data locations.</html>");
    this.sectionButtons[2] = addSection("  Expenses and Budget", "images/budget-icon.gif",
             "<html>Reports and graphs of your expenses are " +
             "automatically generated once you begin " +
             "using Pay and Record and/or Web Scout. " +
             " You can also set up a budget here to " +
             "control your expenses.</html>");

    this.add(new JScrollPane(this.sectionsPanel), BorderLayout.CENTER);
  }

  // ********************************************************************
  // Event listener interface implementation
  // ********************************************************************

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    MainPanel panel = MainPanel.getInstance();
    if (source == this.addAccountButton) {
      // Tab 2 is the same tab the Accounts section opens, so the dialog appears over that tab.
      panel.selectTab(2);
      AddAccountDialog.showDialog(panel);
    }
    else {
      // Buttons are matched by identity; a source that is none of them leaves the selected tab
      // unchanged.
      for (int i=0, n=sectionButtons.length; i<n; i++) {
        if (source == this.sectionButtons[i]) {
          panel.selectTab(i + 1);
          return;
        }
      }
    }
  }

  // ********************************************************************
  // Embedded classes
  // ********************************************************************

  static class ScrollableGridPanel extends JPanel implements Scrollable {
    /**
     * The grid tracks the viewport's width but not its height. It stretches to the scroll pane's
     * width and never scrolls sideways, while a grid taller than the viewport gets a vertical
     * scroll bar.
     */
    public Dimension getPreferredScrollableViewportSize() {
      return this.getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle rect, int i, int blah) {
      return 0;
    }

    public int getScrollableBlockIncrement(Rectangle rect, int i, int blah) {
      return 0;
    }

    public boolean getScrollableTracksViewportWidth() {
      return true;
    }

    public boolean getScrollableTracksViewportHeight() {
      return false;
    }
  }
}
