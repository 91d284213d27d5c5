/*
 * Prints one page of guide marks for loading a wallet-size check. The marks are dashed fold lines
 * along the top and left, a diagonal cut line across the top-left corner, a grey area where the
 * check goes, a labelled arrow and four numbered instructions.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class WalletCheckPrinter implements Printable
{
    @Override
	public int print( Graphics pGraphics, PageFormat pPageFormat, int pPageIndex )
        throws PrinterException
    {
        // Only page index 0 is drawn; returning NO_SUCH_PAGE for any later index ends the job
        // after one page.
        if ( pPageIndex > 0 )
        {
            return( NO_SUCH_PAGE );
        }
        else
        {
            drawCheckGuide( pGraphics );
            return( PAGE_EXISTS );
        }
    }

    public void drawCheckGuide( Graphics g ) 
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor( Color.white );
        // Clears the clip region to white; getClipBounds returns null when the Graphics has no
        // clip, so a clip must be set.
        g2d.fill( g.getClipBounds() );
        g2d.setColor( Color.black );
        // A single dash length gives equal 10-unit dashes and gaps.
        float dash[] = { 10.0f };  

        //draw dashed fold lines
        BasicStroke bs = new BasicStroke( 1.0f, BasicStroke.CAP_BUTT,
                                          BasicStroke.JOIN_MITER,
                                          10.0f, dash, 0.0f );
        g2d.setStroke( bs );
        g2d.draw( new Line2D.Float( 36, 30, 612, 30 ) );
        g2d.draw( new Line2D.Float( 36, 30, 36, 792 ) );

        //draw solid cut line
        g2d.setStroke( new BasicStroke(1) );
        g2d.draw( new Line2D.Float( 0, 66, 66, 0 ) );

        //draw shaded check area
        g2d.setPaint(new Color(225, 225, 225));
        // Starts one unit inside the fold lines meeting at (36,30), so they stay visible, and ends
        // at x=235; the instructions begin to its right, at x=250.
        g2d.fill( new Rectangle2D.Float(37, 31, 198, 432) );

        //draw strings
        g2d.setPaint( Color.black );
        g2d.drawString( "wallet size check", 80, 445 );
        g2d.drawString( "Top of check", 63, 230 );
        g2d.drawString( "(name, date, number)", 60, 242 );
        // A left-pointing arrow at y=230, with a shaft from x=57 to x=40 and two head strokes back
        // to x=45.
        g2d.draw(new Line2D.Float( 40, 230, 57, 230 ));
        g2d.draw(new Line2D.Float( 40, 230, 45, 235 ));
        g2d.draw(new Line2D.Float( 40, 230, 45, 225 ));
        g2d.drawString( "Please follow these steps: ", 250, 120 );
        g2d.drawString( "1. Cut top left corner along solid line.", 250, 135 );
        g2d.drawString( "2. Fold along dashed lines.", 250, 150 );
        g2d.drawString( "3. Place check in the shaded area.", 250, 165 );
        g2d.drawString( "4. Insert into printer and print.", 250, 180 );
    }
}
