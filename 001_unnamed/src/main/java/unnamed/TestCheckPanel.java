/*
 * Lets the user fit a check layout to their paper and print a sample. A combo box picks the
 * layout, whose selection becomes currentCheck and fills the width and height selectors. Edits in
 * either selector are written back to currentCheck and redrawn in the layout editor, and changes
 * made in the editor are copied back into the selectors. The print button sends the sample checks
 * through the shared printer job in PrintUtil. currentCheck is null until a layout is selected,
 * and the observer and print paths rely on it being set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TestCheckPanel extends JPanel implements ActionListener,
                                                      ItemListener,
                                                      Observer  {

  private String[] tips;
  private JComboBox typeCombo;
  private ListEntry currentCheck;
  private LayoutEditorPanel checkView;
  private NumberSelector widthField, heightField;
  private JButton printTestButton;
  private Transaction[] testChecks;

  // ********************************************************************
  // Initialization methods
  // ********************************************************************

  private final void initTips() {
    // Shown in order as a labelled list under the editor; each string carries its own number.
    this.tips = new String[] {
      "1. Drag the outline of the onscreen check to match the size of " +
      "your check.",
      "2. Place your check over or next to the onscreen check to help " +
      "align the items.",
      "3. Increasing the brightness/contrast of your monitor may make " +
      "the job easier."
    };
  }

  // ********************************************************************
  // Constructors
  // ********************************************************************

  public TestCheckPanel() {
    initTips();
    this.setLayout(new BorderLayout());
    JPanel controlsPanel = SwingUtils.createHorizontalPanel(
                             BorderFactory.createEmptyBorder(6, 0, 12, 0));
    PrintLayoutListModel model = new PrintLayoutListModel(
            Application.getInstance().getBudget().getValidator());
    typeCombo = new JComboBox(model);
    // Registered before the initial selection below, so that selection reaches itemStateChanged.
    typeCombo.addItemListener(this);
    controlsPanel.add(new JLabel("Type:"));
    controlsPanel.add(Box.createHorizontalStrut(6));
    controlsPanel.add(typeCombo);
    controlsPanel.add(Box.createHorizontalStrut(12));
    widthField = new NumberSelector(11.0f, 0.0f);
    // The panel observes both selectors; update tells them apart by the value their notification
    // carries.
    widthField.addObserver(this);
    controlsPanel.add(new JLabel("Width:"));
    controlsPanel.add(Box.createHorizontalStrut(6));
    controlsPanel.add(widthField);
    controlsPanel.add(Box.createHorizontalStrut(12));
    heightField = new NumberSelector(11.0f, 0.0f);
    heightField.addObserver(this);
    controlsPanel.add(new JLabel("Height:"));
    controlsPanel.add(Box.createHorizontalStrut(6));
    controlsPanel.add(heightField);
    controlsPanel.add(Box.createHorizontalStrut(12));
    controlsPanel.add(Box.createHorizontalGlue());
    this.add(controlsPanel, BorderLayout.NORTH);

    JPanel bottomPanel = SwingUtils.createHorizontalPanel(
                          BorderFactory.createEmptyBorder(6, 0, 0, 0));
    JPanel tipPanel = SwingUtils.createLabeledList("How to set up your check",
            this.tips, false);
    tipPanel.setAlignmentY(TOP_ALIGNMENT);
    bottomPanel.add(tipPanel);
    bottomPanel.add(Box.createHorizontalStrut(12));
    bottomPanel.add(Box.createHorizontalGlue());
    printTestButton = new JButton("Print Test Check");
    printTestButton.setAlignmentY(TOP_ALIGNMENT);
    printTestButton.addActionListener(this);
    bottomPanel.add(printTestButton);
    // A single sample transaction fills all three slots of testChecks, so the editor and the test
    // print show three copies of the same check.
    Account tn = new Account("Telephone", TransactionType.EXPENSE);
    CentAmount ca = new CentAmount(1234);
    DetailedTransaction dt = new DetailedTransaction(TransactionType2.CHECK, 0, "0", "The Phone Company", "January phone bill", tn, CheckConstants.today, null, ca);
    testChecks = new Transaction[] {dt, dt, dt};

    JPanel checkViewPanel = SwingUtils.createBorderPanel(null);
    checkView = new LayoutEditorPanel(testChecks);
    checkView.addObserver(this);
    JScrollPane checkViewScroller = new JScrollPane(checkView);
    checkViewScroller.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    checkViewScroller.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    checkViewPanel.add(checkViewScroller, BorderLayout.CENTER);
    checkViewPanel.add(bottomPanel, BorderLayout.SOUTH);
    this.add(checkViewPanel, BorderLayout.CENTER);

    // Selecting the model's last entry, when it changes the selection, runs itemStateChanged and
    // sets currentCheck before onChanged redraws the editor.
    typeCombo.setSelectedIndex(model.getSize() - 1);
    this.checkView.onChanged(true);
  }

  // ********************************************************************
  // Event listener interface implementation
  // ********************************************************************
  /**
   * For the ItemListener interface (receives combo box events).
   */
  public void itemStateChanged(ItemEvent event) {
    // The height selector is bound to the handler's Y offset rather than to a height on the entry
    // itself; refreshSizeFields and update use the same pairing.
    currentCheck = (ListEntry) typeCombo.getSelectedItem();
    checkView.setPageSetup(currentCheck);
    float w = currentCheck.getWidth();
    float h = currentCheck.getHandler().getOffsetY();
    widthField.setValue(w);
    heightField.setValue(h);
    refreshSizeFields();
  }

  /**
   * Sets the check layout shown in the editor without going through
   * the combo box.
   */
  public void setCurrentCheck(ListEntry entry) {
    // The size selectors keep their old values here and catch up at the next refreshSizeFields,
    // for example when the editor reports a change.
    this.currentCheck = entry;
    checkView.setPageSetup(entry);
  }

  /**
   * For ActionListener interface (i.e. for when user clicks on a button).
   */
  public void actionPerformed(ActionEvent event)
  {
    // A layout whose code is 1 prints only the first sample check; any other code prints all
    // three. The pageable and printer job are shared statics in PrintUtil, so the checks set here
    // replace whatever they held. Cancelling the print dialog returns before the pageable is
    // attached.
    if (event.getSource() == printTestButton) {
      // Print a test page:
      if (currentCheck.getCode() == 1) {
        PrintUtil.pageable.setChecks(
            new Transaction[] {testChecks[0]}, currentCheck, -1);
      }
      else {
         PrintUtil.pageable.setChecks(testChecks, currentCheck, -1);
      }
      if (! PrintUtil.printerJob.printDialog()) return;
      PrintUtil.printerJob.setPageable(PrintUtil.pageable);
      try {
        PrintUtil.printerJob.print();
      }
      catch (PrinterException e) {
        // A printer failure is logged and reported in a dialog; the layout is left unchanged.
        e.printStackTrace();
        JOptionPane.showMessageDialog(this,
            "The test check could not be printed: " + e.getMessage(),
            "Print Test Check", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void update(Observable observable, Object obj)
  {
    // Each notification carries its sender as the ObservableValue's value. For example, typing 8.5
    // into the width selector calls currentCheck.setWidth(8.5) and then updateLayout. A change in
    // the editor arrives with checkView as the source and copies the entry's size back into the
    // selectors.
    if (observable instanceof ObservableValue) {
      Object source = ((ObservableValue) observable).getValue();
      if (source == this.checkView) {
        refreshSizeFields();
      }
      else if (source == widthField) {
        this.currentCheck.setWidth(widthField.getValue());
        this.checkView.updateLayout();
      }
      else if (source == heightField) {
        this.currentCheck.getHandler().setOffsetY(heightField.getValue());
        this.checkView.updateLayout();
      }
    }
  }

  /**
   * Reads currentCheck, so it must not run before a layout is selected.
   */
  private final void refreshSizeFields() {
    widthField.setValue(currentCheck.getWidth());
    heightField.setValue(currentCheck.getHandler().getOffsetY());
  }
}
