/*
 * Prints a page of account transactions as a table: bold column headers, the account title at top
 * and bottom, and one two-line row per transaction. setData picks the slice of transactions and
 * the title; print then paints that slice. The Graphics is stored in a field so that drawRow can
 * reach it. Positions are fixed page coordinates in Java printing's 1/72-inch units.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class TransactionPrinter implements Printable {
    ////////////////////////////////////////////////////////////////////////////
    // static vars
    ////////////////////////////////////////////////////////////////////////////

    // row/column tracker
    private static final int COL_TYPE = 0;
    /**
     * Indexes into rowCells. COL_MEMO has no x of its own and is drawn under the description.
     */
    private static final int COL_DATE = 1;
    private static final int COL_DESCRIPTION = 2;
    private static final int COL_AMOUNT = 3;
    private static final int COL_MEMO = 4;
    private static final int COL_SPARE = 5;

    // x/y vars
    private static final int ROW_START_Y = 96;
    private static final int ROW_HEIGHT = 32;
    /**
     * x positions for type, date, description and amount; 72 is one inch in from the page edge.
     */
    private static final int[] COLUMN_X = new int[]{72, 170, 236, 508};
    private static final String[] HEADERS = new String[]{"Type (#)", "Date", "Description", "Amount"};
    private static final int HEADER_Y = 78;
    private static final int MARGIN_X = 54;
    private static final int MARGIN_Y = 54;
    private static final int FOOTER_Y = 750;

    ////////////////////////////////////////////////////////////////////////////
    // instance vars
    ////////////////////////////////////////////////////////////////////////////
    private Transaction[] transactions;
    private int startIndex;
    private int count;
    private int fontSize;
    private String[] rowCells;
    private String accountTitle;
    private Graphics2D graphics;

    ////////////////////////////////////////////////////////////////////////////
    // Printable implementation
    ////////////////////////////////////////////////////////////////////////////
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Paints the slice from setData for whatever page index is requested; pageFormat is not
        // consulted.
        paintPage(g);
        return Printable.PAGE_EXISTS;
    }

    public void setData(Transaction[] entries, int start, int count, String accountTitle) {
        this.transactions = entries;
        startIndex = start;
        this.count = count;
        // Prefixed once here so that the header and the footer both show it.
        this.accountTitle = new StringBuffer("Account: ").append(accountTitle).toString();
    }

    ////////////////////////////////////////////////////////////////////////////
    // begin helper methods
    ////////////////////////////////////////////////////////////////////////////
    private final void paintPage(Graphics g) {
        // Kept in a field for drawRow, so paintPage must run before any row is drawn.
        graphics = (Graphics2D) g;
        graphics.setColor(Color.black);

        // draw header columns
        graphics.setFont(new Font("serif", Font.BOLD, fontSize));
        // Only the four headed columns get a header; memo has none.
        for (int c = COL_TYPE; c <= COL_AMOUNT; ++c) {
            graphics.drawString(HEADERS[c], COLUMN_X[c], HEADER_Y);
        }
        // The title is drawn at the top margin (54) and again as a footer at y 750.
        graphics.drawString(accountTitle, MARGIN_X, MARGIN_Y);
        graphics.drawString(accountTitle, MARGIN_X, FOOTER_Y);

        // draw each row
        graphics.setFont(new Font("serif", Font.PLAIN, fontSize));
        // Rows are transactions[startIndex] through transactions[startIndex + count - 1].
        for (int i = 0; i < count; ++i) {
            Transaction t = transactions[startIndex + i];

            // format row
            String typeAndNumber = t.getType().toString();
            String number = t.getNumber();
            // A type with number 101 prints as its type name followed by ' (101)'; with no number,
            // the type stands alone.
            if (number != null && number.length() > 0) {
                typeAndNumber = new StringBuffer().append(typeAndNumber).
                        append(" (").append(number).append(')').toString();
            }
            rowCells[COL_TYPE] = typeAndNumber;
            rowCells[COL_DATE] = CurrencyFormats.primaryFormat.format(t.getDate());

            rowCells[COL_DESCRIPTION] = t.getPayee();

            String memo = t.getDescription();
            // An empty memo stores an empty cell so that the reused array does not draw the
            // previous row's memo again.
            if (memo.length() > 0) {
                rowCells[COL_MEMO] = new StringBuffer("(").append(memo).append(')').toString();
            } else {
                rowCells[COL_MEMO] = "";
            }

            String amount = CurrencyFormats.parenFormat.format(t.getAmount());
            // Credit-side amounts get a leading plus sign; debits show exactly as parenFormat
            // formats them.
            if (!t.getType().isDebit()) {
                amount = new StringBuffer("+").append(amount).toString();
            }
            rowCells[COL_AMOUNT] = amount;

            drawRow(rowCells, i);
        }
    }

    private final void drawRow(String[] items, int row) {
        // Row 0 sits at y 96 and each row is 32 lower; for example, row 2 is at 160 with its memo
        // at 173. Row 20 lands at 736 and row 21 at 768, below the footer.
        int y = ROW_START_Y + (ROW_HEIGHT * row);
        int c;

        for (c = 0; c < items.length; ++c) {
            if (c == COL_MEMO) {
                graphics.drawString(items[c], COLUMN_X[COL_DESCRIPTION], y + 13);
            } else {
                graphics.drawString(items[c], COLUMN_X[c], y);
            }
        }
    }

    private final void init() {
        fontSize = 11;
        // Five cells, one for each column from type to memo.
        rowCells = new String[5];
    }

    public TransactionPrinter() {
        init();
    }
}
