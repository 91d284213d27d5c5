package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * <P>An implementation of {@link Printable Printable} which
 * prints a graph paper chart.
 *
 */

public class GraphPaperPrintable implements Printable {
    private double pageWidth;
    private double pageHeight;
    private Line2D.Float gridLine;

    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // Only a single page is printed
        if (pageIndex > 0) {
            return Printable.NO_SUCH_PAGE;
        } else {
            pageWidth = pf.getWidth();
            pageHeight = pf.getHeight();
            // One line object is reused for every segment of the page.
            gridLine = new Line2D.Float();
            drawGrid(g);
            return Printable.PAGE_EXISTS;
        }
    }

    public void drawGrid(Graphics g) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(Color.white);
        g2d.fill(g.getClipBounds());
        g2d.setPaint(new Color(235, 235, 235));
        g2d.setStroke(new BasicStroke(1.0f));
        // For a page 612 wide, vertical lines fall at 18, 36 and so on up to 576; 594 is not below
        // 612 - 18, so the right margin stays clear.
        for (int x = (int)18; x < pageWidth-18.0d; x += 18) {
            drawGridLine(g2d, x, 18.0f, x, (float) pageHeight-18.0f);
        }
        for (int y = (int)18; y < pageHeight-18.0d; y += 18) {
            drawGridLine(g2d, 18.0f, y, (float) pageWidth-18.0f, y);
        }
    }

    public void drawGridLine(Graphics2D g2d, float x1, float y1, float x2, float y2) {
        float a1 = (y1 == y2 ? y1 : x1);
        float mod = (a1 % 72.0f);
        // The paired tests amount to mod equal to zero. A line at 144 gets the label 2; a line at
        // 162 gets none.
        if (mod >= 0 && mod <= 0) {
            g2d.drawString(String.valueOf((int)(a1/72.0f)), x1+2, y1+12f);
        }
        gridLine.setLine(x1, y1, x2, y2);
        g2d.draw(gridLine);
    }


}
