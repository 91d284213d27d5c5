/*
 * Modal dialog, one shared instance built when the class loads, that makes a new income or expense
 * category from a typed name and adds it to the current application's entry container. open and
 * openWithType show it next to an owner; actionPerformed handles OK and Cancel and, when the owner
 * is a CategoryComboBox, selects the new category or clears the selection. The name field is
 * emptied on each close, while the type buttons keep their last choice.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NewCategoryDialog extends JDialog implements ActionListener {


  public static void open(Component owner) {
    // The owner is stored on the shared instance, so actionPerformed sees the most recently passed
    // owner.
    instance.owner = owner;
    instance.pack();
    instance.setLocationRelativeTo(owner);
    // The dialog is modal, so show blocks until actionPerformed disposes it.
    instance.show();
  }


  /**
   * Any type other than INCOME, null included, selects expense.
   */
  public static void openWithType(Component owner, TransactionType type) {
    if (type == TransactionType.INCOME) {
      instance.incomeButton.setSelected(true);

    } else {
      instance.expenseButton.setSelected(true);
    }
    open(owner);
  }


  /**
   * Any event whose source is not the OK button, such as Cancel, leaves category null.
   */
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    Account category = null;
    if (source == okButton) {
      String categoryName = nameField.getText().trim();
      TransactionType kind = incomeButton.isSelected() ? TransactionType.INCOME : TransactionType.EXPENSE;
      category = Account.getInstance(categoryName, kind);

      // Needs Application.create to have run first, since getInstance returns null before that.
      Application.getInstance().getBudget().getEntryContainer().addEntry(category);
    }
    if (owner instanceof CategoryComboBox) {
      CategoryComboBox fBox = (CategoryComboBox)owner;
      if (category != null) {
        fBox.setSelectedItem(category);

      } else {
        // should always be the case if cancel button was pressed.
        fBox.clearSelection();
      }
    }
    nameField.setText("");
    // dispose only closes the window; the same instance is shown again by the next open.
    dispose();
  }


  private NewCategoryDialog() {
    super(MainFrame.getFrame());
    setModal(true);
    setTitle("New Budget Category");

    JPanel mainPanel = SwingUtils.createVerticalPanel(BorderFactory.createEmptyBorder(12, 12, 12, 12));

    JPanel buttonPanel = SwingUtils.createHorizontalPanel(null);
    buttonPanel.add(new JLabel("Category Type:"));
    buttonPanel.add(Box.createHorizontalStrut(10));
    ButtonGroup group = new ButtonGroup();
    incomeButton = new JRadioButton("Income");
    expenseButton = new JRadioButton("Expense");
    group.add(incomeButton);
    group.add(expenseButton);
    buttonPanel.add(incomeButton);
    buttonPanel.add(Box.createHorizontalStrut(10));
    buttonPanel.add(expenseButton);
    mainPanel.add(buttonPanel);

    mainPanel.add(Box.createVerticalStrut(5));

    JPanel namePanel = SwingUtils.createHorizontalPanel(null);
    namePanel.add(new JLabel("Category Name:"));
    namePanel.add(Box.createHorizontalStrut(10));
    nameField = new JTextField();
    namePanel.add(nameField);
    mainPanel.add(namePanel);

    mainPanel.add(Box.createVerticalStrut(15));

    JPanel buttonRow = SwingUtils.createHorizontalPanel(null);
    buttonRow.add(Box.createHorizontalGlue());
    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");
    JButton[] buttons = new JButton[] { okButton, cancelButton };
    SwingUtils.addButtons(buttonRow, buttons, 10, this, true);
    mainPanel.add(buttonRow);

    // Expense is the default type until a caller picks another.
    expenseButton.setSelected(true);

    setContentPane(mainPanel);
  }


  /**
   * Built at class load, so MainFrame.getFrame must be usable when this class is first touched.
   */
  private static NewCategoryDialog instance = new NewCategoryDialog();



  private Component owner;
  private JTextField nameField;
  private JRadioButton incomeButton, expenseButton;
  private JButton okButton, cancelButton;
}
