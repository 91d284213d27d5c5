/*
 * A Swing border that draws a one-pixel rounded outline in a set color and reports fixed insets
 * for each side. The outline is drawn at the component's edge, and the insets only set how much
 * room layout leaves.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

//----------------------------------------------------------------
//   Operations
//----------------------------------------------------------------

public class RoundedBorder extends AbstractBorder {
    public void paintBorder(Component c,Graphics g,int x,int y,int w,int h) {
        Color restore = null;
        restore = g.getColor();
        g.setColor(color);
        // w-1 and h-1 keep the right and bottom lines inside the area, since drawRoundRect covers
        // width+1 by height+1 pixels. Corner arcs are 10 by 10.
        g.drawRoundRect(x, y, w - 1, h - 1, 10, 10);
        // Puts back the caller's color so later painting with the same Graphics is unaffected.
        g.setColor(restore);
    }

    public Insets getBorderInsets(Component c, Insets newInsets) {
        // Fills the given Insets in place and returns it, so a caller can reuse one object.
        newInsets.top = top;
        newInsets.bottom = bottom;
        newInsets.left = left;
        newInsets.right = right;
        return newInsets;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(top,left,bottom,right);
    }

    public boolean isBorderOpaque() {
        // False leaves the area outside the outline to be painted by what lies beneath.
        return false;
    }

    //----------------------------------------------------------------
    //   Creation
    //----------------------------------------------------------------

    public RoundedBorder(int top, int left, int bottom, int right, Color color) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        // Smallest of the four sides, e.g. top 4, left 2, bottom 6, right 3 gives 2.
        this.minInset = Math.min(Math.min(top,right),Math.min(bottom,left));
        this.color = color;
    }

    //----------------------------------------------------------------
    //   State
    //----------------------------------------------------------------

    public int top;
    public int bottom;
    public int left;
    public int right;
    public Color color;
    private int minInset;
}
