/*
 * Non-modal help window, built once as a singleton, with two tabs. One tab holds buttons that open
 * web pages or the log-sending dialog; the other shows product and third-party library information
 * and a home-page button. A single actionPerformed serves every button, telling them apart by
 * event source.
 */
package unnamed;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class HelpDialog extends JDialog implements ActionListener {
    /**
     * Created when the class is first initialized, so whatever MainFrame.getFrame() returns at
     * that moment remains the owner for the life of the program.
     */
    private static final HelpDialog instance = new HelpDialog();

    /**
     * Repositions and shows the same instance on every call, so its size and selected tab carry
     * over between uses.
     */
    public static void showCentered(Component relativeTo) {
        instance.setLocationRelativeTo(relativeTo);
        instance.show();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // The log button opens SendLogDialog over this dialog and returns before any page lookup.
        if (source == errorLogButton) {
            SendLogDialog.display(this, false);
            return;
        }

        // Each page button maps to one fixed address; any other source leaves the address null,
        // and nothing is opened.
        String url = null;
        if (source == tutorialsButton) {
            url = "http://www.cashwise.example/tutorials.htm";
        } else if (source == manualButton) {
            url = "http://www.cashwise.example/manual.htm";
        } else if (source == bugReportButton) {
            url = "http://www.cashwise.example/bugreport.htm";
        } else if (source == homePageButton) {
            url = "http://www.cashwise.example";
        }
        if (url != null) {
            try {
                BrowserLauncher.openURL(url);
            } catch (Exception ioex) {
                ioex.printStackTrace();
            }
        }
    }

    private HelpDialog() {
        // The final false makes the dialog non-modal, so the owner window stays usable while help
        // is open.
        super(MainFrame.getFrame(), "Help - Cashwise", false);
        setSize(450, 550);

        JPanel mainPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JTabbedPane tabbedPane = new JTabbedPane();

        JPanel helpContentPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Four rows in one column with 24-pixel gaps hold the four help buttons. The panel is
        // placed in NORTH, so the buttons keep their preferred height instead of stretching.
        JPanel topPanel = SwingUtils.createGridPanel(4, 1, 24, 24, BorderFactory.createEmptyBorder(24, 24, 24, 6));

        tutorialsButton = new JButton("View Cashwise Tutorials");
        manualButton = new JButton("View Cashwise Manual");
        bugReportButton = new JButton("Report a Bug");
        errorLogButton = new JButton("Send Error Log");

        // All buttons share this one listener, so every new button needs its own branch in
        // actionPerformed.
        tutorialsButton.addActionListener(this);
        manualButton.addActionListener(this);
        bugReportButton.addActionListener(this);
        errorLogButton.addActionListener(this);

        topPanel.add(tutorialsButton);
        topPanel.add(manualButton);
        topPanel.add(bugReportButton);
        topPanel.add(errorLogButton);

        helpContentPanel.add(topPanel, BorderLayout.NORTH);

        tabbedPane.addTab("Help Content", helpContentPanel);

        JPanel aboutPanel = SwingUtils.createVerticalPanel(BorderFactory.createEmptyBorder(24, 12, 24, 12));

        JLabel aboutLabel = new JLabel("<html>Cashwise (tm) is a product of Brightfield Labs Inc. For more information about Cashwise or Brightfield Labs, please visit our web site at http://www.cashwise.example</html>");
        aboutLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        aboutPanel.add(aboutLabel);

        // Vertical struts of 12 and 24 pixels separate the label, the home-page button and the
        // library list.
        aboutPanel.add(Box.createVerticalStrut(12));

        homePageButton = new JButton("Go to the Cashwise Home Page");
        homePageButton.addActionListener(this);
        homePageButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        aboutPanel.add(homePageButton);

        aboutPanel.add(Box.createVerticalStrut(24));

        // HTML markup lets the JLabel render the library names as a bulleted list.
        JLabel thirdPartyLabel = new JLabel("<html>Cashwise uses third party libraries from the following projects: <ul><li>Apache Software Foundation: Xerces and Jakarta</li><li>The Mozilla Project: Rhino</li><li>Incors: Kunststoff Look and Feel</li><li>The W3C: Java DOM bindings</li><li>Jordan Vale: BrowserLauncher</li><li>JMouseWheel</li><li>Nanode: OpenJNLP</li></ul>We thank their developers for their hard work and skill.  The third party libraries distributed with Cashwise are subject to their respective licenses.  See \"lib-licenses.txt\" in the Cashwise program directory for details.</html>");
        thirdPartyLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        aboutPanel.add(thirdPartyLabel);

        tabbedPane.addTab("About Cashwise", aboutPanel);

        mainPanel.add(tabbedPane, BorderLayout.CENTER);

        // The outer panel's 6-pixel empty border frames the tabbed pane.
        setContentPane(mainPanel);
    }

    private JButton tutorialsButton;
    private JButton manualButton;
    private JButton homePageButton;
    private JButton bugReportButton;
    private JButton errorLogButton;
}
