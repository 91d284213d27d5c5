/*
 * Paints a filled, outlined 8-by-8 triangle in the table selection-background color, antialiased,
 * as a sort indicator. The private constructor leaves the two shared instances from the static
 * getters as the only ones, one per direction. Each paint rebuilds three vertices in static arrays
 * from the icon origin.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Draws an upward- or downward-pointing arrow used to display the sort.
 * An arrow is drawn as a triangle in antialiased mode.
 *
 **/
public class SortArrowIcon implements Icon {

	private static final SortArrowIcon UP_ARROW = new SortArrowIcon(true);
	private static final SortArrowIcon DOWN_ARROW = new SortArrowIcon(false);

	private static final int ARROW_WIDTH = 8;
	private static final int ARROW_HEIGHT = ARROW_WIDTH;

	/**
	 * Vertex buffers shared by both instances; each paint overwrites them before building the
	 * polygon.
	 */
	private static final int[] xPoints = new int[3];
	private static final int[] yPoints = new int[3];

	private boolean pointsUp;

	public static SortArrowIcon getUpArrow() {
		return UP_ARROW;
	}

	public static SortArrowIcon getDownArrow() {
		return DOWN_ARROW;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = UIManager.getColor("Table.selectionBackground");

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(color);

		// With x = 10, midx is 14, left is 10 and right is 18.
		int midx = x + (ARROW_WIDTH / 2);

		int left = x;
		int right = x + ARROW_WIDTH;

		int top = y;
		int bottom = y + ARROW_HEIGHT;

		// points cache.
		xPoints[0] = left;
		xPoints[1] = midx;
		xPoints[2] = right;

		// For pointsUp the outer corners lie on the top edge and the middle vertex on the bottom
		// edge; otherwise the reverse.
		if (pointsUp) {
			yPoints[0] = top;
			yPoints[1] = bottom;
			yPoints[2] = top;
		}
		else {
			yPoints[0] = bottom;
			yPoints[1] = top;
			yPoints[2] = bottom;
		}

		Polygon p = new Polygon(xPoints, yPoints, xPoints.length);
		g2.fill(p);

		g2.setPaint(color.darker());
		g2.draw(p);
	}

	public int getIconWidth() {
		return ARROW_WIDTH;
	}

	public int getIconHeight() {
		return ARROW_HEIGHT;
	}

	private SortArrowIcon(boolean pointsUp) {
		this.pointsUp = pointsUp;
	}
}
