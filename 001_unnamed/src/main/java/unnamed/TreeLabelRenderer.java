package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Creates labels for tree cells
 */
public class TreeLabelRenderer extends JLabel implements TreeCellRenderer {
    
    // Implemented public methods ---------------------------------------------
    
    /**
     * Returns a component that will display the cell
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                  boolean expanded, boolean leaf, int row, 
                                                  boolean hasFocus) {
        // One label serves every cell; value, selection, focus and row are ignored, so it shows
        // whatever text was last set.
        return this;
    }
    
}
