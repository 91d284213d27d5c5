package unnamed;

/**
 * One cell of an AttributeGrid: a count and an amount at (row, col), where row is the year and
 * col the month. Ordered by row, then col only, so a reused key finds a cell by binary search.
 */
public class GridCell implements Comparable {

    private int row;
    private int col;
    private int count;
    private Amount value;

    public GridCell(int row, int col) {
        this.row = row;
        this.col = col;
        this.value = CheckConstants.nullValue;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Amount getValue() {
        return value;
    }

    public void setValue(Amount value) {
        this.value = value;
    }

    public int compareTo(Object o) {
        GridCell c = (GridCell)o;
        if (row != c.row)
            return row < c.row ? -1 : 1;
        if (col != c.col)
            return col < c.col ? -1 : 1;
        return 0;
    }
}
