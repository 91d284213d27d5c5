package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.ImageIcon;

/**
Prints one or more checks, shrinking the font of each field until it fits
the area given to it by the layout.

@see PrintUtil
*/

public class CheckPrinter implements Printable
{
	/** The zero-based index of the data field for the check date. */
	public static final int DATE_FIELD         = 0;
	/** The zero-based index of the data field for the payee line. */
	public static final int NUMBER_FIELD       = 1;
	/** The zero-based index of the data field for the check amount. */
	public static final int AMOUNT_FIELD       = 2;
	/**
	 * The amount in words, written out from the amount field's text.
	 */
	public static final int AMOUNT_WORDS_FIELD = 3;
	/** The zero-based index of the data field for the memo line. */
	public static final int PAYEE_FIELD        = 4;
	/**
	 * Filled from the transaction's category; drawCheck does not draw this field.
	 */
	public static final int MEMO_FIELD         = 5;
	public static final int STATUS_FIELD       = 6;
	      
	/**
	 * Left padding for TRUNCATE_START; drawField drops leading asterisks until the field fits.
	 */
	private static final String ASTERISKS =
		"************************************";
	
	/**
	 * Alignment modes for drawField. ALIGN_NONE draws the text alone. The two TRUNCATE modes pad
	 * with asterisks and cut the padding to the field width: TRUNCATE_START pads on the left,
	 * TRUNCATE_END on the right.
	 */
	private static final int ALIGN_NONE = 0;
	private static final int TRUNCATE_START = 1;
	private static final int TRUNCATE_END = 2;
	/**
	 * Null when no logo path is set or loading did not complete. drawCheck retries loadLogo on
	 * each check while it stays null.
	 */
	private Image logo;

	/**
	 * Loads the image named by getName2(). ImageIcon loads it before returning, so anything other
	 * than COMPLETE is treated as no logo.
	 */
	private final void loadLogo()
	{
		String logoPath = PrintingPreferences.getInstance().getName2();
		if ((logoPath == null) || (logoPath.length() == 0))
		{
			logo = null;
		}
		else
		{
			ImageIcon icon = new ImageIcon(logoPath);
			if (icon.getImageLoadStatus() == MediaTracker.COMPLETE)
			{
				logo = icon.getImage();
			}
			else
			{
				logo = null;
			}
		}
	}
	
	/** The template used to layout this check. */
	private ListEntry template;

	/** Number of checks to print. */
	private int count;
	
	/** Field values of the checks to print. */
	private String[][] fieldValues;
	
	/** The current graphics context. */
	private Graphics2D graphics;
      
	/** Font metrics for the current font. */
	private FontMetrics metrics;
	      
	/** The current font size in points. */
	private int fontSize;
      
	/**
	Assigns the checks in the given transaction range for printing based on
	the given check layout.  If the range contains a transaction which is
	not a check, this method will throw an IllegalArgumentException.
	*/
	
	public void setCheckData(Transaction[] items, int start, int count, ListEntry template)
	throws IllegalArgumentException
	{
		// Count and template are stored before the transactions are checked. A rejected non-check
		// leaves earlier rows already overwritten. Count may not exceed the three rows allocated
		// by clear().
		this.count = count;
		this.template = template;
		
		for (int i = 0; i < count; i ++)
		{
			int j = i + start;

			if (items[j].getType() != TransactionType2.CHECK)
			{
				throw new IllegalArgumentException("Cannot print non-check transaction");				
			}
			
			// Rows are reused between calls and hold six slots, indices 0 to 5.
			if (fieldValues[i] == null)
			{
				fieldValues[i] = new String[6];
			}
			
			fieldValues[i][DATE_FIELD] = CurrencyFormats.primaryFormat.format(items[j].getDate());
			fieldValues[i][NUMBER_FIELD] = items[j].getPayee();
			fieldValues[i][AMOUNT_FIELD] = CurrencyFormats.plainFormat.format(items[j].getAmount());
			fieldValues[i][AMOUNT_WORDS_FIELD] = TextUtil.replaceChars(fieldValues[i][AMOUNT_FIELD], '.', ',');
			fieldValues[i][PAYEE_FIELD] = items[j].getDescription();
			fieldValues[i][MEMO_FIELD] = items[j].getCategory().toString();
		}
	}

	/**
	 * Passed unchanged to the PrintUtil conversions on every page.
	 */
	private int startRow;
	private int rowCount;
	
	/**
	Sets the two values passed to the layout conversion when a page is printed.
	*/
	
	public void setRange(int start, int count)
	{
		startRow = start;
		rowCount = count;
	}
	
	/**
	 * pageIndex is ignored: every call paints the same page and reports that it exists. The number
	 * of pages is therefore bounded only by whatever drives this printer.
	 */
	public int print(Graphics g, PageFormat f, int pageIndex)
	throws PrinterException
	{
		paintPage(g, startRow, rowCount);
		return Printable.PAGE_EXISTS;
	}
	
	private final void paintPage(Graphics g, int startRow, int rowCount)
	{
		graphics = (Graphics2D) g;
		graphics.setColor(Color.black);
		if (template == null)
		{
			return;
		}

		// Check i starts at getSortColumn() plus i times getSelectedIndex(). For example, 40 + 2 *
		// 250 = 540 for the third check.
		LayoutState pageRow = PrintUtil.toDeviceRect(template.getHandler(), startRow, rowCount);
		// Null when the template has no stub target.
		IntArrayValues stubTable = getStubFormat(startRow, rowCount);
		
		for (int i = 0; i < this.count; i ++)
		{
			int checkY = pageRow.getSortColumn() + (pageRow.getSelectedIndex() * i);
			drawCheck(fieldValues[i], pageRow, checkY);
			int stubCount = (stubTable == null) ? 0 : template.getRank();
			
			for (int j = 0; j < stubCount; j ++)
			{
				// Stub j sits below its check. For example, with check Y 540, offset 120 and row
				// height 30, stub 1 is at 540 + 120 + 30 = 690.
				int stubY = checkY + stubTable.getSortColumn() + (stubTable.getSelectedIndex() * j);
				drawStub(fieldValues[i], stubTable, stubY);
			}
		}
		// Not kept past the page, since the context belongs to the print call.
		graphics = null;
	}
      
	private final IntArrayValues getStubFormat(int startRow, int rowCount)
	{
		IntArrayItem stubTemplate = this.template.getTarget();

		if (stubTemplate == null)
		{
			return null;
		}
		else
		{
			return PrintUtil.toDeviceShape(stubTemplate, startRow, rowCount);
		}
	}
      
	/**
	 * Draws fields 0 to 4, date through memo. Layout slot 5 positions the logo, whose bottom edge
	 * sits on that slot's Y.
	 */
	private final void drawCheck(String[] fieldValues, LayoutState actualRects, int checkY)
	{
		int[] columnXs = actualRects.getOrders();
		int[] columnYs = actualRects.getPositions();
		int[] columnWidths = actualRects.getSizes();
		int columnOffset = actualRects.getScrollPosition();
		int columnCount = 5;
		int alignment;
		
		for (int i = 0; i < columnCount; i ++)
		{
			alignment = ALIGN_NONE;
			if (i == 2)
			{
				alignment = TRUNCATE_START;
			}
			
			if (i == 3)
			{
				alignment = TRUNCATE_END;
			}

			drawField(fieldValues[i], columnXs[i] + columnOffset, columnYs[i] + checkY,
				columnWidths[i], alignment);
		}
		
		if (logo == null)
		{
			loadLogo();
		}
		
		if (logo != null)
		{
			graphics.drawImage(logo, (columnXs[5] + columnOffset), (columnYs[5] + checkY) - logo.getHeight(null), null);
		}
	}
      
	/**
	 * Only even positions of getValues() are read. Each position selects a field index, and the
	 * same position indexes the X, Y and width arrays.
	 */
	private final void drawStub(String[] fieldValues, IntArrayValues shape, int stubY)
	{
		int[] columnXs = shape.getOrders();
		int[] columnYs = shape.getPositions();
		int[] columnWidths = shape.getSizes();
		int columnOffset = shape.getScrollPosition();
		int[] columnValues = shape.getValues();
		
		for (int i = 0, n = columnValues.length; i < n; i ++, i ++)
		{
			drawField(fieldValues[columnValues[i]], columnXs[i] + columnOffset, columnYs[i] + stubY,
				columnWidths[i], ALIGN_NONE);
		}
	}
      
	/**
	Draws the text in the largest font below 11 points that fits the width,
	filling the remaining space with asterisks when an alignment asks for it.
	*/
	private final void drawField(String text, int x, int y, int width, int alignment)
	{
		int start = 0, end = 0;
		char[] textChars;
		
		// Tries sizes 10 down to 6, because the size is decremented before each use. If none fits,
		// nothing is drawn.
		fontSize = 11;
		while (fontSize > 6)
		{
			fontSize --;
			graphics.setFont(new Font("serif", Font.PLAIN, fontSize));
			metrics = graphics.getFontMetrics();
			
			if (metrics.stringWidth(text) > width)
			{
				continue;
			}
			
			// The text alone fits at this size, so the trimming below only ever removes asterisks,
			// never text.
			if (alignment == TRUNCATE_END)
			{
				textChars = new StringBuffer(text).
					append("************************************************************************").
					toString()
					.toCharArray();

				// end is a length, as charsWidth and drawChars take it. Trailing asterisks are
				// dropped until the run fits.
				for (end = textChars.length; metrics.charsWidth(textChars, start, end) > width; end --);
			}
			else if (alignment == TRUNCATE_START)
			{
				textChars = new StringBuffer(ASTERISKS)
					.append(text)
					.toString()
					.toCharArray();
				
				// Each step skips one more leading asterisk and shortens the length by one, so the
				// run still ends at the last text character. For example, 36 asterisks plus
				// "125.00" is 42 chars; if 30 fit, start is 12 and the length is 30.
				for (end = textChars.length; metrics.charsWidth(textChars, start, end) > width; start ++, end --);
			}
			else
			{
				textChars = text.toCharArray();
				end = textChars.length;
			}
			
			graphics.drawChars(textChars, start, end, x, y);
			return;
		}
		// An oversize field is only reported; printing goes on without it.
		System.err.println("field too large to print: " + text);
	}
	
	/**
	 * Room for at most three checks per page.
	 */
	private final void clear()
	{
		count = 0;
		fieldValues = new String[3][];
	}
	
	public CheckPrinter()
	{
		clear();
		// The logo is loaded eagerly here and retried lazily while absent.
		loadLogo();
	}
}
