/*
 * Tabbed panel with one tab for printing checks and one for printing the register, both driven by
 * the same account.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PrintTabsPanel extends JPanel {
    private ChecksPrintPanel checkPrintPanel;
    private ReportPanel registerPrintPanel;

    /**
     * Both tabs must be given the account whenever it changes. The register tab receives it as its
     * report builder.
     */
    public void setAccount(Institution account) {
        checkPrintPanel.setAccount(account);
        registerPrintPanel.setReportBuilder(account);
    }

    public PrintTabsPanel() {
        setLayout(new BorderLayout());

        checkPrintPanel = new ChecksPrintPanel();
        checkPrintPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        registerPrintPanel = new ReportPanel();
        registerPrintPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Print Checks", checkPrintPanel);
        tabbedPane.addTab("Print Register", registerPrintPanel);
        add(tabbedPane, BorderLayout.CENTER);
    }
}
