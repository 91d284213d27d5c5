package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the parent folders of the data and backup directories. Browse buttons fill the fields, and
 * nothing is stored until saveLocations.
 */
public class DataLocationPanel extends JPanel implements ActionListener {

  private JTextField primaryField;
  private JTextField backupField;
  private JButton primaryButton;
  private JButton backupButton;
  private JFileChooser chooser;

  /**
   * Field text is a parent folder, and the existing directory name is kept. For example, field
   * "/home/u/docs" with a cache directory named "cache" gives "/home/u/docs/cache".
   */
  public void saveLocations() {
    // The main window must be a ProjectSettings, or the cast throws.
    ProjectSettings settings = (ProjectSettings) Application.getInstance().getMainWindow();
    settings.setDataFile(new File(primaryField.getText(), settings.getCacheDir().getName()));
    settings.setOutputFile(new File(backupField.getText(), settings.getBackupDir().getName()));
  }

  public void loadLocations() {
    ProjectSettings settings = (ProjectSettings) Application.getInstance().getMainWindow();
    primaryField.setText(settings.getCacheDir().getParent());
    backupField.setText(settings.getBackupDir().getParent());
  }

  public void actionPerformed(ActionEvent ev) {
    Object source = ev.getSource();

    if (source == primaryButton
        || source == backupButton) {

      // 1 means the primary button, 0 the backup button.
      int state = 0;
      File location;
      String title;

      if (source == primaryButton)
        state = 1;

      if (state != 0) {
        location = new File(primaryField.getText());
        title = "Choose Primary Directory";
      }
      else {
        location = new File(backupField.getText());
        title = "Choose Backup Directory";
      }

      // The chooser opens at whatever the field currently holds.
      chooser.setCurrentDirectory(location);
      chooser.setDialogTitle(title);

      if (chooser.showDialog(this, "OK") == JFileChooser.APPROVE_OPTION) {
        // Only the field changes here; saveLocations applies it.
        String recentFile = chooser.getSelectedFile().getAbsolutePath();

        if (state != 0)
          primaryField.setText(recentFile);
        else
          backupField.setText(recentFile);
      }
    }
  }

  public DataLocationPanel() {
    setLayout(new BorderLayout());
    chooser = new JFileChooser();
    // Only directories can be selected.
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    JPanel panel = SwingUtils.createVerticalPanel(null);

    JPanel section = SwingUtils.createLabeledList(
      "Data Location",
      new String[] {"Tallybook always automatically saves your data and makes a backup.  The current locations are displayed below.",
                    "To change a location, click 'Browse' and pick a new folder (or directory).  Your current data will be moved to the",
                    "new location when you click 'OK'."},
      false);

    section.setAlignmentX(LEFT_ALIGNMENT);
    panel.add(section);

    section = SwingUtils.createBorderPanel(
      BorderFactory.createEmptyBorder(
        12, 12, 12, 0));
    section.setAlignmentX(LEFT_ALIGNMENT);

    JPanel labels = SwingUtils.createGridPanel(0, 1, 6, 6, null);
    labels.add(new JLabel("Primary Data Location:"));
    labels.add(new JLabel("Backup Data Location:"));
    section.add(labels, BorderLayout.WEST);

    JPanel fields = SwingUtils.createGridPanel(0, 1, 6, 6,
      BorderFactory.createEmptyBorder(0, 12, 0, 12));
    primaryField = new JTextField();
    backupField = new JTextField();
    fields.add(primaryField);
    fields.add(backupField);

    section.add(fields, BorderLayout.CENTER);

    JPanel buttons = SwingUtils.createGridPanel(0, 1, 6, 6, null);
    primaryButton = new JButton("Browse");
    backupButton = new JButton("Browse");
    primaryButton.addActionListener(this);
    backupButton.addActionListener(this);
    buttons.add(primaryButton);
    buttons.add(backupButton);
    section.add(buttons, BorderLayout.EAST);

    panel.add(section);
    add(panel, BorderLayout.NORTH);
    // Fills the fields the same way loadLocations does.
    ProjectSettings settings = (ProjectSettings) Application.getInstance().getMainWindow();
    primaryField.setText(settings.getCacheDir().getParent());
    backupField.setText(settings.getBackupDir().getParent());
  }
}
