/*
 * A Printable that reports NO_SUCH_PAGE for every page index, so any print job using it renders no
 * pages.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class PagePrinter implements Printable
{

	public PagePrinter()
	{
		super();
	}
	
	public int print( Graphics graphics, PageFormat pageFormat, int pageIndex )
	{
	  return Printable.NO_SUCH_PAGE;
	}
}
