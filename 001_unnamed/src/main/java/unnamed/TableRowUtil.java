/*
 * Static helpers that compare two row groups by the HTML tables enclosing their rows, and that
 * compare their cell counts. They also decide whether a group's cells lie mostly left or right of
 * an amount field by counting label kinds.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLTableElement;

public class TableRowUtil {

    private TableRowUtil() {
    }

    /**
     * dominantSide returns LEFT_SIDE, RIGHT_SIDE or -1; it does not return NONE or BOTH.
     */
    public static final int LEFT_SIDE = 0;
    public static final int RIGHT_SIDE = 1;
    public static final int NONE = 2;
    public static final int BOTH = 3;

    public static boolean sameTableOfFirstCells(RowGroup rg1, RowGroup rg2) {
        HTMLTableElement t1 = TableUtils.findEnclosingTable((HTMLElement) rg1.getRow());
        HTMLTableElement t2 = TableUtils.findEnclosingTable((HTMLElement) rg2.getRow());
        return t1 == t2;
    }

    /**
     * True when the second group's table sits directly inside the table holding the first group's
     * row.
     */
    public static boolean sameTableAsParentOfSecond(RowGroup rg1, RowGroup rg2) {
        HTMLTableElement t1 = TableUtils.findEnclosingTable((HTMLElement) rg1.getRow());
        HTMLTableElement t2 = TableUtils.findEnclosingTable((HTMLElement) rg2.getRow());

        t2 = TableUtils.findEnclosingTable((HTMLElement) t2);
        return t1 == t2;
    }

    public static boolean sameTableOfParents(RowGroup rg1, RowGroup rg2) {
        HTMLTableElement t1 = TableUtils.findEnclosingTable((HTMLElement) rg1.getRow());
        HTMLTableElement t2 = TableUtils.findEnclosingTable((HTMLElement) rg2.getRow());

        // Rows in one table are not counted as sharing a parent table, so this returns false.
        if (t1 == t2) {
            return false;
        }

        HTMLTableElement p1 = TableUtils.findEnclosingTable((HTMLElement) t1);
        HTMLTableElement p2 = TableUtils.findEnclosingTable((HTMLElement) t2);

        return p1 == p2;
    }

    public static boolean sameCellCount(RowGroup rg1, RowGroup rg2) {
        return rg1.getCells().size() == rg2.getCells().size();
    }

    /**
     * Determines if most cell elements belong to left or right side of
     * amount field.
     *
     * @param group to scan
     * @return {@link #LEFT_SIDE}, {@link #RIGHT_SIDE}, or -1 if neither side
     *      dominates
     */
    public static int dominantSide(RowGroup group) {
        int left = 0, right = 0, neither = 0;
        int kind;
        RowContent prev = null;
        
        // Only consecutive repeats of the same RowContent instance are skipped, so content
        // spanning adjacent cells counts once.
        for (Object t : (List<?>) group.getCells()) {
            RowContent cnt = (RowContent) t;

            if (cnt == prev) {  // skip duplicates
                continue;
            }
            prev         =  cnt;

            for (Object z : cnt.getItems()) {
                DataLabel pl = DataLabel.fromObject(z);

                // Kinds 0 and 3 count for both sides. Kind 2 adds two to left and kind 8 adds two
                // to right through the fall-through.
                switch (kind = pl.getCount()) {
                    case  0:
                    case  3:
                        ++left;
                        ++right;
                        break;
                    case  2:
                        ++left;
                        // fall through, counts twice
                    case  1:
                    case  4:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 19:
                        ++left;
                        break;
                    case  8:
                        ++right;
                        // fall through, counts twice
                    case  5:
                    case  7:
                    case  9:
                    case 10:
                    case 11:
                    case 20:
                        ++right;
                        break;
                    default:
                        // Unlisted kinds count as neither only when they have a non-empty
                        // description; kind 18 never counts.
                        if (kind != 18 && TextUtil.orEmpty(pl.getDescription()).length() > 0) {
                            ++neither;
                        }
                        break;
                }
            }
        }
        // A side must strictly beat the other side and at least match neither. For example, left
        // 3, right 1 and neither 3 gives LEFT_SIDE, while left 2 and right 2 gives -1.
        return (left > right && left >= neither) ? LEFT_SIDE :
            (right > left && right >= neither) ? RIGHT_SIDE : -1;
    }
}
