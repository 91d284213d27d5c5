/*
 * Converts one GridCell to and from an item element holding year, month, count and amount. The
 * cell's row is written as the year and its column as the month, which parse passes back into
 * GridCell(year, month).
 */
package unnamed;

/**
 * Xml for the totals of a single statement cell.
 */
public class ItemXml {

    public static GridCell parse(StringBuffer buf) {
        String cellXml = TextUtil.between("<item>", "</item>", buf);
        // A buffer with no item element yields null.
        if (cellXml == null) return null;

        // A missing or non-numeric year, month or count makes Integer.parseInt throw
        // NumberFormatException.
        int year = Integer.parseInt(TextUtil.between("<year>", "</year>", cellXml)),
            month = Integer.parseInt(TextUtil.between("<month>", "</month>", cellXml)),
            count = Integer.parseInt(TextUtil.between("<count>", "</count>", cellXml));
        Amount total = MoneyParser.parse(TextUtil.between("<amount>", "</amount>", cellXml));
        
        GridCell c = new GridCell(year, month);
        c.setCount(count);
        c.setValue(total);
        return c;
    }

    public static StringBuffer format(GridCell c) {
        StringBuffer b = new StringBuffer("<item>");
        b.append("<year>").append(c.getRow()).append("</year>");
        b.append("<month>").append(c.getCol()).append("</month>");
        b.append("<count>").append(c.getCount()).append("</count>");
        // The amount is written in its string form, which parse hands to MoneyParser.
        b.append("<amount>").append(c.getValue()).append("</amount>");
        b.append("</item>");
        return b;
    }

}
