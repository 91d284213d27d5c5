/*
 * Builds one horizontal row, left to right, of a category combo box, a free-text input field and
 * an Add button, laid out by a BoxLayout along the X axis.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddPanel extends JPanel {
  private CategoryComboBox model;
  private JTextField inputField;
  private JButton addButton;

  public AddPanel() {
    setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
    model = new CategoryComboBox ();
    inputField = new JTextField ();
    addButton = new JButton ("Add");
    add (model);
    add (inputField);
    add (addButton);
  }
}
