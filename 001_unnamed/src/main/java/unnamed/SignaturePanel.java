/*
 * Settings panel for printing a signature image on checks and for printing an EZPrint sheet. The
 * path typed or browsed to is stored with PrintingPreferences.setName, either when the file
 * chooser is approved or when the text field loses focus after its text changed. The EZPrint
 * button hands off to PrintUtil.printAscending.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SignaturePanel extends JPanel implements ActionListener, FocusListener  {
    private JTextField pathField;
    private JButton browseButton;
    private JButton ezPrintButton;

    private JFileChooser fileChooser;

    /**
     * Field text captured when the field gains focus; focusLost compares against it to skip saving
     * unchanged text.
     */
    private String textOnFocus;

    /**
     * Both sources are checked in turn. Approving the browse dialog updates the field and the
     * preference together, so no focus event is needed to save the path.
     */
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();

        if (src == browseButton) {
            // The chooser opens on the file currently named in the field.
            File currFile = new File(pathField.getText());
            fileChooser.setSelectedFile(currFile);

            // "OK" is the approve button's label; cancelling leaves both the field and the
            // preference unchanged.
            if (fileChooser.showDialog(this, "OK") ==
                JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                pathField.setText(file.getAbsolutePath());
                PrintingPreferences pref = PrintingPreferences.getInstance();
                pref.setName(file.getAbsolutePath());
            }
        }

        if (src == ezPrintButton) {
            try  {
                PrintUtil.printAscending();
            }
            catch (PrinterException e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "There was a printing error, please check your printer and try again.",
                    "Printer Error", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    public void focusLost(FocusEvent fe) {
        // The comparison uses untrimmed text, so adding only surrounding spaces still counts as a
        // change, and the trimmed value is saved.
        if (pathField.getText().equals(textOnFocus)) return;
        String signaturePath = pathField.getText().trim();
        // A blank field is saved as null rather than as an empty path.
        if (signaturePath.length() == 0) signaturePath = null;
        PrintingPreferences pref = PrintingPreferences.getInstance();
        pref.setName(signaturePath);
    }

    public void focusGained(FocusEvent fe) {
        textOnFocus = pathField.getText();
    }

    /**
     * Builds two stacked sections. The signature section puts the help text north, the label west,
     * the path field in the centre and Browse east. The EZPrint section puts its help text above a
     * right-aligned button.
     */
    public SignaturePanel() {
        setLayout(new BorderLayout());

        fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Choose Signature File");
        JPanel choosePanel = SwingUtils.createVerticalPanel(null);

        // Choose signature
        JPanel box1 = SwingUtils.createBorderPanel((Border) null);

        JPanel labelContainer = SwingUtils.createLabeledList(
            "Signature Printing",
            new String[]{"Monechron can automatically print your signature on your checks.  To use this feature, please supply a GIF",
            "or JPEG image of your signature below.  For best results, the signature image should have a white or",
            "transparent background and be approximately 160 by 30 pixels in size."}, false);

        labelContainer.setBorder (BorderFactory.createEmptyBorder (12, 0, 12, 0));

        box1.add(labelContainer, BorderLayout.NORTH);

        JPanel labelContainer2 = SwingUtils.createHorizontalPanel (null);
        labelContainer2.add (Box.createHorizontalStrut(12));
        labelContainer2.add (new JLabel ("Signature File:"));
        box1.add (labelContainer2, BorderLayout.WEST);

        pathField = new JTextField(30);
        // Needed so that focusLost can save typed edits.
        pathField.addFocusListener(this);

        JPanel labelContainer3 = SwingUtils.createHorizontalPanel (
            BorderFactory.createEmptyBorder (0, 12, 0, 6));

        labelContainer3.add (pathField);
        box1.add (labelContainer3, BorderLayout.CENTER);

        browseButton = new JButton("Browse");
        browseButton.addActionListener(this);
        box1.add(browseButton, BorderLayout.EAST);

        choosePanel.add(box1);

        // EZ Print
        JPanel box2 = SwingUtils.createBorderPanel((Border) null);

        JPanel labelContainer_2 = SwingUtils.createLabeledList(
            "EZPrint",
            new String[]{"If your printer has trouble handling regular wallet checks, you can use EZPrint to help align and feed your",
            "checks through the printer.  Simply print out a copy of EZPrint and follow the directions on the page."}, false);

        // The larger top margin, 24 against 12 in the first section, separates the EZPrint section
        // from the signature section.
        labelContainer_2.setBorder (BorderFactory.createEmptyBorder (24, 0, 12, 0));

        box2.add(labelContainer_2, BorderLayout.NORTH);

        JPanel ezPrintButtonContainer = SwingUtils.createHorizontalPanel (null);
        ezPrintButtonContainer.add (Box.createHorizontalGlue());

        ezPrintButton = new JButton("EZPrint");
        // The EZPrint button is given to SwingUtils.addButtons with this panel as the listener
        // argument; no other line here registers a listener on it.
        SwingUtils.addButtons (ezPrintButtonContainer, new JButton[]{ezPrintButton}, 6, this, true);

        box2.add (ezPrintButtonContainer, BorderLayout.SOUTH);

        choosePanel.add(box2);

        // In BorderLayout.NORTH the sections keep their preferred height, and any extra height is
        // left empty below them.
        add(choosePanel, BorderLayout.NORTH);
    }
}
