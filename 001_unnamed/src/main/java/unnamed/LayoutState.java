/*
 * Stores a frame's layout as plain public fields: width and height, three int arrays for orders,
 * positions and sizes, and the scroll position, selected index and sort column. A new state is 72
 * by 72, with the other ints at zero and the arrays null. copyState writes every field of a source
 * into a destination through its setters and gives the destination fresh copies of the arrays. It
 * returns the destination so the call can be used inline.
 */
package unnamed;

/**
 * Layout state of a frame
 */
public class LayoutState {

    // Data members

    public int width;
    public int height;
    public int[] orders;
    public int[] positions;
    public int[] sizes;
    public int scrollPosition = 0;
    public int selectedIndex = 0;
    public int sortColumn = 0;

    // Static methods ----------------------------------------------------------

    public static LayoutState copyState(LayoutState source, LayoutState dest) {
        // All three source arrays must be non-null, since copyArray reads their length.
        dest.setWidth(source.width);
        dest.setHeight(source.height);
        dest.setOrders(copyArray(source.orders));
        dest.setPositions(copyArray(source.positions));
        dest.setSizes(copyArray(source.sizes));
        dest.setScrollPosition(source.scrollPosition);
        dest.setSelectedIndex(source.selectedIndex);
        dest.setSortColumn(source.sortColumn);
        return dest;
    }

    public static int[] copyArray(int[] src) {
        // The copy is complete because ints have no deeper state: after copyState, changing
        // dest.orders[0] leaves source.orders unchanged.
        int[] dest = new int[src.length];
        System.arraycopy(src, 0, dest, 0, dest.length);
        return dest;
    }

    // Constructors ------------------------------------------------------------

    public LayoutState() {
        width = 72;
        height = 72;
    }

    // Public methods -------------------------------------------------------------------

    public int[] getSizes() {
        return sizes;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int[] getOrders() {
        return orders;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int[] getPositions() {
        return positions;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setOrders(int[] orders) {
        this.orders = orders;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    public int getWidth() {
        return width;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public int getHeight() {
        return height;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }

}
