package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * The printer job and the pageable shared by every printing panel, and the conversions between
 * layouts in inches (MeshData, IntArrayItem) and layouts in device units (LayoutState,
 * IntArrayValues).
 */
public class PrintUtil {

    public static PrinterJob printerJob = PrinterJob.getPrinterJob();

    public static PrintableDocument pageable = new PrintableDocument();

    /**
     * Scales x positions, widths and the x offset by xScale, y positions, the y increment and the
     * y offset by yScale. The scales are kept as the state's width and height.
     */
    public static LayoutState toDeviceRect(MeshData m, int xScale, int yScale) {
        return toDevice(m, new LayoutState(), xScale, yScale);
    }

    public static IntArrayValues toDeviceShape(IntArrayItem s, int xScale, int yScale) {
        IntArrayValues result = (IntArrayValues) toDevice(s, new IntArrayValues(), xScale, yScale);
        result.setValues(LayoutState.copyArray(s.getValues()));
        return result;
    }

    public static MeshData fromDeviceRect(LayoutState s) {
        return fromDevice(s, new MeshData());
    }

    public static IntArrayItem fromDeviceShape(IntArrayValues s) {
        IntArrayItem result = (IntArrayItem) fromDevice(s, new IntArrayItem());
        result.setValues(LayoutState.copyArray(s.getValues()));
        return result;
    }

    /**
     * Prints the guide sheet for feeding wallet checks.
     */
    public static void printAscending() throws PrinterException {
        pageable.useFrontPage();
        printerJob.setPageable(pageable);
        if (printerJob.printDialog())
            printerJob.print();
    }

    private static LayoutState toDevice(MeshData m, LayoutState result, int xScale, int yScale) {
        result.setWidth(xScale);
        result.setHeight(yScale);
        result.setOrders(scale(m.getXs(), xScale));
        result.setPositions(scale(m.getYs(), yScale));
        result.setSizes(scale(m.getZs(), xScale));
        result.setScrollPosition(Math.round(m.getOffsetX() * xScale));
        result.setSelectedIndex(Math.round(m.getOffsetY() * yScale));
        result.setSortColumn(Math.round(m.getOffsetZ() * yScale));
        return result;
    }

    private static MeshData fromDevice(LayoutState s, MeshData result) {
        float xScale = s.getWidth();
        float yScale = s.getHeight();
        result.setXs(scale(s.getOrders(), xScale));
        result.setYs(scale(s.getPositions(), yScale));
        result.setZs(scale(s.getSizes(), xScale));
        result.setOffsetX(s.getScrollPosition() / xScale);
        result.setOffsetY(s.getSelectedIndex() / yScale);
        result.setOffsetZ(s.getSortColumn() / yScale);
        return result;
    }

    private static int[] scale(float[] values, int factor) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = Math.round(values[i] * factor);
        return result;
    }

    private static float[] scale(int[] values, float divisor) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = values[i] / divisor;
        return result;
    }
}
