/*
 * Draws each list row as a two-line panel: a top row with the name on the left and an "Updated
 * On:" header and the date pushed to the right, and below it an HTML bulleted list of the names of
 * the entry's transactions. A single shared instance is reused for every cell, so
 * getListCellRendererComponent rewrites all texts and colors on each call and returns the same
 * panel. Values handed to it must be Account3 objects.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class TransactionRenderer extends JPanel implements ListCellRenderer {
    /**
     * Created once when the class loads; the constructor is private, so getInstance is the only
     * way to obtain a renderer.
     */
    private static final TransactionRenderer instance = new TransactionRenderer();
    
    private JLabel nameLabel;
    private JLabel dateLabel;
    private JLabel accountsLabel;
    private JLabel[] headerLabels;
    private JLabel[] allLabels;
    private JPanel topRow;
    
    public static TransactionRenderer getInstance() {
        return instance;
    }
    
    /**
     * The panel, the top row and every label get the same background, because the labels are
     * opaque and would otherwise keep the previous cell's color.
     */
    private final void applyBackground(final Color background) {
        setBackground(background);
        topRow.setBackground(background);
        
        for (int length = headerLabels.length, i = 0; i < length; i++)
            headerLabels[i].setBackground(background);
        for (int length = allLabels.length, i = 0; i < length; i++)
            allLabels[i].setBackground(background);
    }
    
    /**
     * Header labels share the panel's foreground, while the name, date and transaction labels all
     * take labelForeground.
     */
    private final void applyColors(final Color foreground, final Color labelForeground) {
        setForeground(foreground);
        topRow.setForeground(foreground);
        
        for (int length = headerLabels.length, i = 0; i < length; i++)
            headerLabels[i].setForeground(foreground);
        for (int length = allLabels.length, i = 0; i < length; i++)
            allLabels[i].setForeground(labelForeground);
    }
    
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
        final Account3 entry = (Account3)value;
        
        nameLabel.setText(entry.getName());
        
        final DateKey date = entry.getDate();
        // A missing date shows a placeholder instead of leaving the previous row's text in the
        // reused label.
        if (date != null)
            dateLabel.setText(date.toString());
        else
            dateLabel.setText("--/--/----");
        
        final TreeNode[] transactions = entry.getTransactions();
        final StringBuffer content = new StringBuffer("<html><ul>");
        for (final TreeNode t : transactions)
            content.append("<li>").append(t.getName());
        
        content.append("</ul><html>");
        accountsLabel.setText(content.toString());
        
        final Color nameForeground;
        final Color infoForeground;
        final Color back;
        
        // Selected rows use the list's selection colors; the information color is blue in both
        // states.
        if (selected) {
            back = list.getSelectionBackground();
            nameForeground = list.getSelectionForeground();
            infoForeground = Color.blue;
        }
        else {
            back= list.getBackground();
            nameForeground = list.getForeground();
            infoForeground = Color.blue;
        }
        
        applyBackground(back);
        applyColors(nameForeground, infoForeground);
        
        return this;
    }
    
    private TransactionRenderer() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(6, 1, 6, 1));
        
        nameLabel = new JLabel();
        dateLabel = new JLabel();
        accountsLabel = new JLabel();
        headerLabels = new JLabel[] {new JLabel("Updated On:")};
        allLabels = new JLabel[] {nameLabel, dateLabel, accountsLabel};
        
        // setOpaque(true) is needed for a JLabel to paint the background set in applyBackground.
        for (int length = headerLabels.length, i = 0; i < length; i++)
            headerLabels[i].setOpaque(true);
        for (int length = allLabels.length, i = 0; i < length; i++) {
            allLabels[i].setOpaque(true);
            allLabels[i].setHorizontalAlignment(JLabel.LEFT);
        }
        
        topRow = SwingUtils.createHorizontalPanel(null);
        topRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        topRow.add(nameLabel);
        topRow.add(Box.createHorizontalStrut(12));
        // The glue takes up spare width, pushing the header and the date to the right edge.
        topRow.add(Box.createHorizontalGlue());
        topRow.add(headerLabels[0]);
        topRow.add(Box.createHorizontalStrut(6));
        topRow.add(dateLabel);
        topRow.add(Box.createHorizontalStrut(6));
        
        add(topRow);
        add(Box.createVerticalStrut(3));
        add(accountsLabel);
    }
}
