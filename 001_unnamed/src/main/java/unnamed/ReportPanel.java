/*
 * Lets the user pick a From and a To date, then preview or print an Institution's transactions in
 * that span. Both buttons go to actionPerformed. It reads the two date fields and asks the
 * Institution for items up to the day after To. It loads them, captioned with the Institution's
 * text, into the shared PrintUtil pageable, then opens a preview dialog or runs the printer job.
 * setReportBuilder must be called before either button is pressed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReportPanel
extends JPanel
implements ActionListener, FocusListener {

  public void setReportBuilder(Institution value) {
    reportBuilder = value;
  }
  
  
  public void actionPerformed(ActionEvent e) {
    
    Object source = e.getSource();
    DateKey from = fromField.getAmount();
    DateKey to = toField.getAmount();
    
    if ((from == null) || (to == null)) {
      JOptionPane.showMessageDialog(this, "Please fill in the dates as \"mm/dd/yy\".", "", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    
    // The range's end is exclusive, so the day after To includes the To date itself.
    Transaction[] results = reportBuilder.getItemsInRange(from, DateUtils.addDays(to, 1));
    String caption = reportBuilder.toString();
    // The pageable is shared through PrintUtil, so its content is replaced on every press, and
    // both preview and print use what was set here.
    PrintUtil.pageable.setContent(results, caption);
    
    // Any source other than the Preview button, including Print, takes the print branch.
    if (source == previewButton) {
      PrintPreviewDialog.show(PrintUtil.pageable, this.getTopLevelAncestor());
    } else {
      try {
        PrintUtil.printerJob.setPageable(PrintUtil.pageable);
        // Cancelling the print dialog skips printing; a print error is reported to the user.
        if (PrintUtil.printerJob.printDialog()) {
          PrintUtil.printerJob.print();
        }
      }
      catch (PrinterException pex) {
        pex.printStackTrace();
        JOptionPane.showMessageDialog(this, "There was a printing error, please check your printer and try again.",
            "Printer Error", JOptionPane.WARNING_MESSAGE);
      }
    }
  }
  
  
  public void focusGained(FocusEvent e) {
    // Temporary focus changes, such as those from switching windows, are skipped so the selection
    // is not reset when focus comes back.
    if (e.isTemporary()) {
      return;
    }
    Object source = e.getSource();
    // Selecting the whole text on focus lets a typed date replace the old one.
    if (source instanceof JTextField) {
      ((JTextField) source).selectAll();
    }
  }
  
  
  public void focusLost(FocusEvent e) {}
  
  
  
  private AmountField2 fromField, toField;
  private JButton printButton, previewButton;
  private DateRangeLayout dateFormatModel;
  private Institution reportBuilder;
  
  
  public ReportPanel() {
    super();
    setLayout(new BorderLayout());
    // b is the SortOrder argument; g is passed as the grids' vertical gap and also to addButtons.
    final int b = 8;
    final int g = 6;
    dateFormatModel = new DateRangeLayout();
    dateFormatModel.setAllowDuplicates(true);

    SortOrder cm = new SortOrder(b);
    dateFormatModel.setComparator(cm);

    
    fromField = new AmountField2();
    // The fields open on the span from one month before today up to today.
    fromField.setAmount(DateUtils.addMonths(CheckConstants.today, -1));
    fromField.addFocusListener(this);
    toField = new AmountField2();
    toField.setAmount(CheckConstants.today);
    toField.addFocusListener(this);
    
    // New panel
    JPanel panel, panel2, panel3, panel4;

    panel = SwingUtils.createBorderPanel(null);

    // Two matching grids, one for the labels on the WEST and one for the fields in the CENTER,
    // keep each label in line with its field row.
    panel2 = SwingUtils.createGridPanel(0, 1, 0, g, null);
    panel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
    String msg = "From:";
    panel2.add(new JLabel(msg));
    msg = "To:";
    panel2.add(new JLabel(msg));
    panel.add(panel2, BorderLayout.WEST);


    panel2 = SwingUtils.createGridPanel(0, 1, 0, g, null);

    panel3 = SwingUtils.createHorizontalPanel(null);
    panel3.add(fromField);
    panel3.add(new JLabel(" (mm/dd/yy)"));
    
    panel4 = SwingUtils.createHorizontalPanel(null);
    panel4.add(toField);
    panel4.add(new JLabel(" (mm/dd/yy)"));
    
    panel2.add(panel3);
    panel2.add(panel4);
    panel.add(panel2, BorderLayout.CENTER);
    add(panel, BorderLayout.NORTH);
    
    printButton = new JButton("Print");
    previewButton = new JButton("Preview");
    panel = SwingUtils.createHorizontalPanel(null);
    // The glue pushes both buttons to the right edge; this panel is their action listener.
    panel.add(Box.createHorizontalGlue());
    SwingUtils.addButtons(
                panel
                ,new JButton[] {previewButton, printButton}
                ,g
                ,this
                ,true
    );
    add(panel, BorderLayout.SOUTH);
  }
}
