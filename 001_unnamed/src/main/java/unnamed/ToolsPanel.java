package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The body of the printing setup dialog: the check layout editor with its test print, and the
 * signature image with the EZPrint guide sheet.
 */
public class ToolsPanel extends JPanel {
    private TestCheckPanel testCheckPanel;
    private SignaturePanel signaturePanel;

    public ToolsPanel() {
        setLayout(new BorderLayout());

        testCheckPanel = new TestCheckPanel();
        testCheckPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        signaturePanel = new SignaturePanel();
        signaturePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Check Layout", testCheckPanel);
        tabbedPane.addTab("Signature", signaturePanel);
        add(tabbedPane, BorderLayout.CENTER);
    }
}
