package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LicenseDialog extends JDialog implements ActionListener {

  /**
   * Built once when the class loads; showLicense always reuses this instance.
   */
  private static LicenseDialog instance = new LicenseDialog();
  private JButton acceptButton;
  private JButton declineButton;

  public static void showLicense() {
    instance.pack();
    instance.setLocationRelativeTo(null);
    // Modal, so this blocks until Accept disposes the dialog. Decline or closing the window ends
    // the process.
    instance.show();
  }

  public void actionPerformed(ActionEvent ev) {
    Object source = ev.getSource();

    if (source == acceptButton)
      dispose();
    else if (source == declineButton)
      System.exit(0);
  }

  private LicenseDialog() {
    setModal(true);
    setTitle("Tallybook License Agreement");
    setResizable(true);

    addWindowListener(new WindowAdapter() {
      // Closing the window counts as declining.
      public final void windowClosing(WindowEvent ev) {
        System.exit(0);
      }
    });

    acceptButton = new JButton("Accept");
    declineButton = new JButton("Decline");

    JPanel content = SwingUtils.createVerticalPanel(
      BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JEditorPane editor;

    try {
      // A missing resource gives a null URL. JEditorPane then throws, so the fallback text below
      // covers it.
      URL licenseFileUrl = getClass().getClassLoader().getResource("license.qfx");
      editor = new JEditorPane(licenseFileUrl);
    }
    catch (Exception e) {
      editor = new JEditorPane();
      editor.setText("License Missing!  Please download a new copy at www.tallybook.example/license");
    }

    editor.setEditable(false);

    JScrollPane scroller = new JScrollPane(editor);
    // Sets the viewport size, not the dialog size, so pack fits the dialog around a 500 x 400
    // view.
    scroller.getViewport().setPreferredSize(new Dimension(500, 400));

    content.add(scroller);
    content.add(Box.createVerticalStrut(15));

    JPanel panel = SwingUtils.createHorizontalPanel(null);
    SwingUtils.addButtons(panel, new JButton[] {acceptButton, declineButton}, 10, this, true);

    content.add(panel);

    setContentPane(content);
  }

}
