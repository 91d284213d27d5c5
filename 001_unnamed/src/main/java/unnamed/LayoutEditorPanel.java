package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * A panel which allows users to adjust the layout
 * of their check on the page.
 */

public class LayoutEditorPanel extends JPanel implements MouseListener, MouseMotionListener, ObserverRegistry {
	/**
	 * Item boxes are 12 pixels high and rise upward from each item's baseline y.
	 */
	private final static int BOX_HEIGHT = 12;
	private final static int POINTS_PER_INCH = 72;

	private final static String [] HINTS = {

		"1. Click on an item to select it.",
		"2. Drag the selected box to adjust its position.",
		"3. Drag the right edge of the box to change its width"
	};

	private ObservableValue notifier = new ObservableValue(this);

	// Properties specific to painting and full canvas resizing.

	private CheckPrinter printer;
	private PageFormat   pageFormat;
	private Paper        paper;
	private Transaction [] pages;
	private ListEntry handler;


	// The selection box and the line used for drawing.

	private Rectangle selectionBox;
	private Line2D.Float line;

	// Properties specific to keeping track
	// of what is selected.

	private Rectangle hitBox;
	private LayoutState selectedBox, hoveredBox;
	private int selectedIndex, hitIndex;
	private boolean hasSelection;
	private Color selectionFill, hintBackground;
	private Cursor defaultCursor;

	// Properties this class uses for dragging
	// the selected box around and
	// resizing it.

	private boolean draggingBox, resizingRight, resizingLeft, draggingScaleY, draggingScaleX;
	private int dragOffsetX, dragOffsetY;

	private BasicStroke thinStroke, thickStroke;

	/**
	 * Sets the page setup instance to be used by this
	 * canvas instance.  This allows the canvas to
	 * set the correct width and height.
	 */

	public void setPageSetup(ListEntry handler) {

		this.handler = handler;

		// The imageable area covers the whole sheet, so the check preview is drawn with no margin.
		paper.setSize(handler.getWidth(), handler.getHeight());
		paper.setImageableArea(0.0, 0.0, handler.getWidth(), handler.getHeight());
		pageFormat.setPaper(paper);

		int type = handler.getCode();

		printer.setCheckData(pages, 0, type, handler);
		// Selection indexes refer to the previous layout, so they are cleared whenever the setup
		// changes.
		hasSelection = false;
		selectionBox.setBounds(0, 0, 0, 0);
		selectedBox = null;
		selectedIndex = -1;

		// Finally, make sure you update the component
		// bounds so that the scroll pane knows what to do.

		updateLayout();
	}

	public void onChanged(boolean valueChanged) {
		repaint();
	}

	public LayoutState getSelectedBox() {
		return selectedBox;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Updates the bounds of this component and the size
	 * of the selection box.  Call this function
	 * when the layout changes.
	 */

	public void updateLayout() {

		// Mouse handling and updateLayout read the handler, so setPageSetup must run before them.
		// This value is the device y of the page's bottom edge. When that edge lies below the
		// page, the level is stored back in points.
		int scaledShapeX = currentBox().getSelectedIndex();

		if (scaledShapeX > getPageHeight())
			handler.setLevel(scaledShapeX / PrintingPreferences.pageWidth);

		// The extra 50 pixels keep the edge lines and their 3-pixel grab zones inside the
		// component.
		Dimension d = new Dimension(getPageWidth() + 50, getPageHeight() + 50);
		setPreferredSize(d);
		setMinimumSize(d);
		setSize(d);

		if (hasSelection) {
			int x = selectedBox.getOrders()[selectedIndex];
			int y = selectedBox.getPositions()[selectedIndex];
			int w = selectedBox.getSizes()[selectedIndex];

			int dx = selectedBox.getScrollPosition();
			int dy = selectedBox.getSortColumn();

			// This is the inverse of moveBox: the model holds the baseline without offsets, and
			// the box starts BOX_HEIGHT above it.
			selectionBox.setBounds(x + dx, y - BOX_HEIGHT + dy, w, BOX_HEIGHT);
		}

		revalidate();
		repaint();
	}

	/**
	 * PrintingPreferences.pageWidth is the vertical scale and pageHeight the horizontal one. For
	 * example, a height of 792 at a pageWidth of 1.5 gives 1188 pixels.
	 */
	private final int getPageHeight() {
		return (int) (handler.getHeight() * PrintingPreferences.pageWidth);
	}

	private final int getPageWidth() {
		return (int) (handler.getWidth() * PrintingPreferences.pageHeight);
	}

	/**
	 * These divide out the screen scale, undoing getPageHeight and getPageWidth.
	 */
	private final float toPointsY(float y) {
		return y / PrintingPreferences.pageWidth;
	}

	private final float toPointsX(float x) {
		return x / PrintingPreferences.pageHeight;
	}

	/**
	 * Paints the hints, the check, the page edges
	 * and the current selection.
	 */

	public void paintComponent(Graphics graphics) {

		Graphics2D g = (Graphics2D) graphics;
		FontMetrics fm = g.getFontMetrics();
		graphics.setColor(Color.white);
		graphics.fillRect(0, 0, getWidth(), getHeight());

		if (!hasSelection) {
			for (int i = 0, last = HINTS.length; i < last; ++i) {
				String hint = HINTS[i];
				int width = fm.stringWidth(hint);

				g.setColor(hintBackground);
				g.fillRect(2, 1 + i * 14, width, (i + 1) * 14);
				g.setColor(Color.blue);
				g.drawString(hint, 2, (i + 1) * 14);
			}
		}

		if (handler == null)
			return;

		try {
			// The printer draws at screen scale for the preview, then goes back to 72 per inch for
			// real printing.
			printer.setRange( (int) PrintingPreferences.pageHeight , (int) PrintingPreferences.pageWidth);
			printer.print(g, pageFormat, 0);
			printer.setRange(POINTS_PER_INCH, POINTS_PER_INCH);
		} catch (PrinterException e) {
			e.printStackTrace();
		}

		g.setStroke(thickStroke);
		int scaledShapeX = currentBox().getSelectedIndex();
		int scaledShapeY = getPageWidth();

		// While a page edge is being dragged, the edge lines turn blue and show their current
		// length and width.
		if (draggingScaleY || draggingScaleX)  {
			String scaleText1 = new StringBuffer().append(TextUtil.decimalFormat.format(toPointsY(scaledShapeX))).append('"').toString();
			String scaleText2 = new StringBuffer().append(TextUtil.decimalFormat.format(toPointsX(scaledShapeY))).append('"').toString();
			g.setColor(Color.white);
			g.fillRect(1, scaledShapeX - BOX_HEIGHT, fm.stringWidth(scaleText1), BOX_HEIGHT);
			g.fillRect(4 + scaledShapeY, 1, fm.stringWidth(scaleText2), BOX_HEIGHT);
			g.setColor(Color.blue);
			g.drawString(scaleText1, 1, scaledShapeX - 2);
			g.drawString(scaleText2, 4 + scaledShapeY, BOX_HEIGHT);
		} else {
			g.setColor(Color.black);
		}

		// The bottom edge is drawn at y = scaledShapeX and the right edge at x = scaledShapeY.
		line.setLine(0, scaledShapeX, scaledShapeY, scaledShapeX);
		g.draw(line);
		line.setLine(scaledShapeY, 0, scaledShapeY, scaledShapeX);

		g.draw(line);
		g.setStroke(thinStroke);

		// If there is a selected box, then repaint
		// the selection on top of the checks as
		// well.

		if (!hasSelection)
			return;

		g.setColor(selectionFill);
		g.fill(selectionBox);
		g.setColor(Color.blue);
		g.draw(selectionBox);

		// y is the box's bottom, which is the item's baseline in screen coordinates.
		float x = (float) selectionBox.getX();
		float y = (float) selectionBox.getMaxY();
		float w = (float) selectionBox.getWidth();

		String xText = new StringBuffer().append(TextUtil.decimalFormat.format(toPointsX(x))).append('"').toString();
		String yText = new StringBuffer().append(TextUtil.decimalFormat.format(toPointsY(y))).append('"').toString();
		String wText = new StringBuffer().append(TextUtil.decimalFormat.format(toPointsX(w))).append('"').toString();

		line.setLine(0, y, x, y);
		g.draw(line);
		line.setLine(x, 0, x, y);
		g.draw(line);
		// This draws a width dimension line just under the box, with end ticks at both edges.
		line.setLine(x, y + BOX_HEIGHT - 5, x + w, y + BOX_HEIGHT - 5);
		g.draw(line);
		line.setLine(x, y + BOX_HEIGHT - 9, x, y + BOX_HEIGHT - 1);
		g.draw(line);
		line.setLine(x + w, y + BOX_HEIGHT - 9, x + w, y + BOX_HEIGHT - 1);
		g.draw(line);
		g.setColor(hintBackground);

		g.fillRect(1, (int) y - BOX_HEIGHT, fm.stringWidth(yText), BOX_HEIGHT);
		g.fillRect(2 + (int) x, 1, fm.stringWidth(xText), BOX_HEIGHT);
		g.fillRect( (int) selectionBox.getCenterX() - 3, (int) y + BOX_HEIGHT - 9, fm.stringWidth(wText), BOX_HEIGHT);
		g.setColor(Color.blue);
		g.drawString(yText, 1, y - 2);
		g.drawString(xText, x + 2, BOX_HEIGHT);
		g.drawString(wText, (float) selectionBox.getCenterX(), y + BOX_HEIGHT - 1);
	}

	private final void moveBox(int x, int y) {
		x += dragOffsetX;
		y += dragOffsetY;

		// Offsets are removed and y is moved down to the baseline, the form stored in the model.
		selectedBox.getOrders()[selectedIndex] = x - selectedBox.getScrollPosition();
		selectedBox.getPositions()[selectedIndex] = y + selectionBox.height - selectedBox.getSortColumn();
		selectionBox.x = x;
		selectionBox.y = y;

		syncBoxToModel();
		repaint();
	}

	private final void resizeBoxWidth(int x, int y) {
		x -= selectionBox.x;
		selectedBox.getSizes()[selectedIndex] = x;
		selectionBox.width = x;

		syncBoxToModel();
		repaint();
	}

	private final void resizeBoxLeft(int x, int y) {
		x += dragOffsetX;
		// The right edge stays fixed, so the width grows by exactly as much as x moves left.
		int w = (int) selectionBox.getMaxX() - x;

		selectedBox.getOrders()[selectedIndex] = x - selectedBox.getScrollPosition();
		selectedBox.getSizes()[selectedIndex] = w;

		selectionBox.x = x;
		selectionBox.width = w;

		syncBoxToModel();
		repaint();
	}

	/**
	 * Edited device coordinates are converted back into the handler. IntArrayValues boxes go to
	 * the target and all others to the handler.
	 */
	private final void syncBoxToModel() {
		if (selectedBox instanceof IntArrayValues)
			handler.setTarget(PrintUtil.fromDeviceShape((IntArrayValues) selectedBox));
		else
			handler.setHandler(PrintUtil.fromDeviceRect(selectedBox));
	}

	private final void setScaleY(int x, int y) {
		PrintingPreferences.pageWidth = (y + dragOffsetY) / handler.getHandler().getOffsetY();
		repaint();
	}

	private final void setScaleX(int x, int y) {
		PrintingPreferences.pageHeight = (x + dragOffsetX) / handler.getWidth();
		repaint();
	}

	/**
	 * The main box is tested before the page box. On a miss hitBox is cleared, and hoveredBox and
	 * hitIndex are left unchanged.
	 */
	private final boolean findBoxAt(int x, int y) {

		if (hitTest(x, y, currentBox())) return true;

		IntArrayValues stub = findPageBox();

		if (stub != null)
			if (hitTest(x, y, stub))
				return true;

		hitBox.setBounds(0, 0, 0, 0);
		return false;
	}

	private final IntArrayValues findPageBox() {
		IntArrayItem pageBox = handler.getTarget();

		if (pageBox == null)
			return null;

		return PrintUtil.toDeviceShape(pageBox, (int) PrintingPreferences.pageHeight, (int) PrintingPreferences.pageWidth);
	}

	private final LayoutState currentBox() {
		return PrintUtil.toDeviceRect(handler.getHandler(), (int) PrintingPreferences.pageHeight, (int) PrintingPreferences.pageWidth);
	}

	private final boolean hitTest(int x, int y, LayoutState box) {

		int[] rowStartX = box.getOrders();
		int[] rowStartY = box.getPositions();
		int[] rowWidth  = box.getSizes();

		int dx = box.getScrollPosition();
		int dy = box.getSortColumn();

		// The first row whose box contains the point wins.
		for (int i = 0, last = rowStartX.length; i < last; ++i) {
			hitBox.setBounds(rowStartX[i] + dx, rowStartY[i] - BOX_HEIGHT + dy, rowWidth[i], BOX_HEIGHT);

			// Item number five gets a taller hit box
			// unless the box is an IntArrayValues.

			if (i == 5 && !(box instanceof IntArrayValues)) {
				// Row 5's box becomes 35 pixels tall and still ends at the baseline. With a
				// baseline of 100 and dy of 0, it runs from y 65 to 100.
				hitBox.y = hitBox.y + (BOX_HEIGHT) - 35;
				hitBox.height = 35;
			}

			if (hitBox.contains(x, y)) {
				hoveredBox = box;
				hitIndex = i;
				return true;
			}
		}

		return false;
	}

	public void mouseClicked(MouseEvent event) {}

	public void mousePressed(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		// All drag modes are cleared on each press, so only the modes set below can apply.
		draggingBox = resizingRight = resizingLeft = draggingScaleY = draggingScaleX = false;

		// Pressing inside the selected box starts dragging it.
		// Pressing along its left or right edge starts
		// resizing it.

		if (hasSelection && selectionBox.contains(x, y)) {
			// He is currently selecting a box, so
			// the selection is probably meant for
			// the selection box and not the
			// background.

			dragOffsetX = selectionBox.x - x;
			dragOffsetY = selectionBox.y - y;

			// The 2-pixel edge zones must match those in mouseMoved, so the cursor shown agrees
			// with the action taken.
			if (x < selectionBox.x + 2)
				resizingLeft = true;
			else if (x > selectionBox.x + selectionBox.width - 2)
				resizingRight = true;
			else
				draggingBox = true;
		} else {

			// The user may be trying to press
			// the edge of the page length.

			int scaledShapeX = currentBox().getSelectedIndex();

			// The grab zone is 3 pixels at or below the page edge. At the corner both edge drags
			// start together.
			if (y >= scaledShapeX && y <= (scaledShapeX + 3)) {
				dragOffsetY = scaledShapeX - y;
				draggingScaleY = true;
			}

			int scaledShapeY = getPageWidth();

			if (x >= scaledShapeY && x <= (scaledShapeY + 3)) {
				dragOffsetX = scaledShapeY - x;
				draggingScaleX = true;
			}

			// A box hit can be selected while a page-edge drag also starts.
			if (findBoxAt(x, y)) {

				// A box has been pressed, so note
				// that a selection was made.

				selectionBox.setBounds(hitBox);
				selectedBox = hoveredBox;
				selectedIndex = hitIndex;

				// Request a redraw to make sure
				// the box is showing under the
				// hot spot.

				repaint();
				hasSelection = true;
			} else {
				// Wipe the selection box clean from
				// the selection screen, if it's
				// there.

				if (hasSelection) {
					selectionBox.setBounds(0, 0, 0, 0);

					selectedBox = null;
					selectedIndex = -1;

					repaint();
				}

				hasSelection = false;
			}
		}

		// Observers are told of every press, even one that changes nothing.
		notifier.notifyType(EventType.LAYOUT_CHANGED);
	}

	public void mouseReleased(MouseEvent event) {
		draggingBox = resizingRight = resizingLeft = draggingScaleY = draggingScaleX = false;
		repaint();
	}

	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}

	public void mouseDragged(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		if (draggingBox)
			moveBox(x, y);
		else if (resizingRight)
			resizeBoxWidth(x, y);
		else if (resizingLeft)
			resizeBoxLeft(x, y);

		// Page-edge drags run independently of box drags, so both may apply in one motion.
		if (draggingScaleY)
			setScaleY(x, y);
		if (draggingScaleX)
			setScaleX(x, y);

		notifier.notifyType(EventType.LAYOUT_CHANGED);
	}

	public void mouseMoved(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();

		// If the pointer is over the selection box, then
		// assume user would like to start dragging
		// it around.

		if (selectionBox.contains(x, y)) {
			if (x < selectionBox.x + 2)
				setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			else if (x > selectionBox.x + selectionBox.width - 2 )
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			else
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

		} else {

			// Otherwise check to see if the user is
			// hovering over an item.  If so, change
			// the cursor accordingly.

			if (findBoxAt(x, y)) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {

				int scaledShapeX = currentBox().getSelectedIndex();
				int scaledShapeY = getPageWidth();

				boolean hoveringOverLanding = y >= scaledShapeX && y <= (scaledShapeX + 3);
				boolean hoveringOverBroadside = x >= scaledShapeY && x <= (scaledShapeY + 3);

				if (hoveringOverLanding && hoveringOverBroadside)
					setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
				else if (hoveringOverLanding)
					setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
				else if (hoveringOverBroadside)
					setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				else if (getCursor() != defaultCursor)
					setCursor(defaultCursor);
			}
		}
	}

	public void addObserver(Observer obs) {
		notifier.addObserver(obs);
	}

	public void removeObserver(Observer obs) {
		notifier.deleteObserver(obs);
	}

	/**
	 * Constructs a <code>LayoutEditorPanel</code> instance
	 * for the given pages, setting the default properties.
	 */

	public LayoutEditorPanel(Transaction [] pages) {

		// Listen for mouse events.

		addMouseListener(this);
		addMouseMotionListener(this);

		printer = new CheckPrinter();
		pageFormat = new PageFormat();
		paper = new Paper();
		this.pages = pages;

		hitBox = new Rectangle();
		selectionBox = new Rectangle();
		line = new Line2D.Float(0.0f, 0.0f, 0.0f, 0.0f);
		selectionFill = new Color(0, 0, 255, 150);
		hintBackground = new Color(255, 255, 255);
		defaultCursor  = Cursor.getDefaultCursor();
		thinStroke     = new BasicStroke(1.0f);
		thickStroke    = new BasicStroke(3);
	}
}
