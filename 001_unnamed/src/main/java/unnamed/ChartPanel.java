package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Draws what a Selection holds: rows of a label followed by amounts. Kind 0 is one series, the
 * last amount of each row, drawn as a pie against the total (getPrimaryAccount). Any other kind
 * draws every amount column as a series of bars per row, scaled to the largest value
 * (getSecondaryAccount). The title is the selection's key, the series names its values.
 */
public class ChartPanel extends JPanel {
    private static final Color[] COLORS = {
        new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900), new Color(0x109618),
        new Color(0x990099), new Color(0x0099c6), new Color(0xdd4477), new Color(0x66aa00)
    };

    private String title = "";
    private List rows = new ArrayList();
    private String[] series = new String[0];
    private int kind;
    private double total;
    private double max;

    /**
     * Copies the selection's rows, so the chart keeps them when the table panel reuses its list.
     */
    public void setData(Selection selection) {
        title = selection.getKey();
        kind = selection.getIndex();
        rows = selection.getItems() == null ? new ArrayList() : new ArrayList(selection.getItems());
        total = selection.getPrimaryAccount() == null ? 0 : selection.getPrimaryAccount().toDouble();
        max = selection.getSecondaryAccount() == null ? 0 : selection.getSecondaryAccount().toDouble();
        int count = kind == 0 ? rows.size() : (rows.isEmpty() ? 0 : ((Object[]) rows.get(0)).length - 1);
        series = new String[count];
        for (int i = 0; i < count; i++) {
            series[i] = kind == 0 ? String.valueOf(((Object[]) rows.get(i))[0]).trim() : selection.getValue(i);
        }
        repaint();
    }

    /**
     * The share of a row's last amount in the total, in percent; 0 without a total.
     */
    private final int getPercent(int row) {
        return total <= 0 ? 0 : (int) Math.round(value(row, -1) * 100 / total);
    }

    /**
     * The height in pixels of a bar (row, series) in a plot of the given height; 0 without a scale.
     */
    private final int getBarHeight(int row, int column, int height) {
        return max <= 0 ? 0 : (int) (value(row, column) * height / max);
    }

    /**
     * An amount of a row as a non-negative number; column -1 is the last one.
     */
    private final double value(int row, int column) {
        Object[] values = (Object[]) rows.get(row);
        Object value = values[column < 0 ? values.length - 1 : column + 1];
        return value instanceof Amount ? Math.max(0, ((Amount) value).toDouble()) : 0;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics fm = g.getFontMetrics();
        int line = fm.getHeight();
        int w = getWidth();
        int h = getHeight();
        g.setColor(Color.black);
        g.drawString(title, (w - fm.stringWidth(title)) / 2, line);

        // legend at the bottom, one line per series
        int legendTop = h - series.length * line - 4;
        for (int i = 0; i < series.length; i++) {
            int y = legendTop + i * line;
            g.setColor(COLORS[i % COLORS.length]);
            g.fillRect(8, y + 2, line - 4, line - 4);
            g.setColor(Color.black);
            String text = kind == 0 ? series[i] + " (" + getPercent(i) + "%)" : series[i];
            g.drawString(text, 8 + line, y + fm.getAscent());
        }

        int top = line * 2;
        int bottom = legendTop - (kind == 0 ? 8 : line + 4);
        if (bottom - top < 10 || rows.isEmpty())
            return;

        if (kind == 0) {
            int size = Math.min(w - 16, bottom - top);
            int x = (w - size) / 2;
            int angle = 90;
            for (int i = 0; i < rows.size() && total > 0; i++) {
                int arc = (int) Math.round(value(i, -1) * 360 / total);
                g.setColor(COLORS[i % COLORS.length]);
                g.fillArc(x, top, size, size, angle, arc);
                angle += arc;
            }
            g.setColor(Color.gray);
            g.drawOval(x, top, size, size);
        } else {
            int left = 8;
            int groupWidth = (w - 2 * left) / rows.size();
            int barWidth = Math.max(1, (groupWidth - 4) / Math.max(1, series.length));
            for (int i = 0; i < rows.size(); i++) {
                int x = left + i * groupWidth + 2;
                for (int j = 0; j < series.length; j++) {
                    int bar = getBarHeight(i, j, bottom - top);
                    g.setColor(COLORS[j % COLORS.length]);
                    g.fillRect(x + j * barWidth, bottom - bar, barWidth, bar);
                }
                String label = String.valueOf(((Object[]) rows.get(i))[0]).trim();
                label = label.length() > 3 ? label.substring(0, 3) : label;
                g.setColor(Color.black);
                g.drawString(label, x, bottom + fm.getAscent() + 2);
            }
            g.setColor(Color.gray);
            g.drawLine(left, bottom, w - left, bottom);
        }
    }

    public ChartPanel() {
        setBackground(Color.white);
        setOpaque(true);
        setPreferredSize(new Dimension(320, 360));
    }
}
