/*
 * A Pageable that prints in one of four modes, chosen by whichever setup call ran last: check
 * pages from a layout, a single front page, a paged text listing, or a single back page. Each
 * setup call rewrites the shared Paper, the PageFormat and the page count, and creates its mode's
 * printer on first use. getPrintable then takes the records for the requested page and hands them
 * to that printer. The same PageFormat object is returned for every page index.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

public class PrintableDocument implements Pageable {

    public static int MODE_PAGES = 0;

    public static int MODE_FRONT = 1;

    public static int MODE_TEXT = 2;

    public static int MODE_BACK = 3;

    /**
     * US Letter in points: 612 by 792 at 72 points per inch is 8.5 by 11 inches.
     */
    private static int PAGE_WIDTH = 612;

    private static int PAGE_HEIGHT = 792;

    private static int POINTS_PER_INCH = 72;

    private Paper paper;

    /**
     * Zero until a setup call runs, so getPrintable rejects every index before then.
     */
    private int pageCount = 0;

    private int recordCount;

    private int recordsPerPage;

    private PageFormat pageFormat;

    private ListEntry layout;

    private Transaction[] records;

    private CheckPrinter pageRenderer;

    private WalletCheckPrinter frontPrinter;

    private TransactionPrinter textPrinter;

    private GraphPaperPrintable backPrinter;

    private String title;

    private int mode;

    /**
     * Page size is the layout's width and height times 72; for example, a width of 3.5 gives 252
     * points. When the layout is not visible the page becomes a square of the width, in landscape.
     * The per-page count comes from layout.getCode(), not from rowsPerPage.
     */
    public void setChecks(Transaction[] records, ListEntry layout, int rowsPerPage) {

        mode = MODE_PAGES;
        this.records = records;
        this.layout = layout;

        int width = (int) (layout.getWidth() * POINTS_PER_INCH);
        int height = (int) (layout.getHeight() * POINTS_PER_INCH);

        if (layout.isVisible()) {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        } else {
            height = width;
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        }

        paper.setSize(width, height);
        paper.setImageableArea(0.0, 0.0, width, height);
        pageFormat.setPaper(paper);

        recordCount = this.records.length;
        recordsPerPage = layout.getCode();
        // Rounds up, so 45 records at 20 per page make 3 pages. A per-page count of 0 gives
        // Integer.MAX_VALUE pages when there are records, and 0 pages when there are none.
        pageCount = (int) Math.ceil((double) recordCount / recordsPerPage);

        if (pageRenderer == null)
            pageRenderer = new CheckPrinter();
    }

    /**
     * Front and back modes use no records; the page count is 1, and getPrintable returns the
     * printer without slicing.
     */
    public void useFrontPage() {
        paper.setSize(PAGE_WIDTH, PAGE_HEIGHT);
        paper.setImageableArea(0.0, 0.0, PAGE_WIDTH, PAGE_HEIGHT);

        pageFormat.setPaper(paper);
        pageFormat.setOrientation(PageFormat.PORTRAIT);

        if (frontPrinter == null)
            frontPrinter = new WalletCheckPrinter();

        mode = MODE_FRONT;
        pageCount = 1;
    }

    /**
     * Fixed at 20 rows per page on letter paper; for example, 41 rows make 3 pages, the last
     * holding 1 row.
     */
    public void setContent(Transaction[] rows, String title) {
        this.records = rows;
        this.mode = MODE_TEXT;
        this.title = title;

        paper.setSize(PAGE_WIDTH, PAGE_HEIGHT);
        paper.setImageableArea(0.0, 0.0, PAGE_WIDTH, PAGE_HEIGHT);

        pageFormat.setPaper(paper);
        pageFormat.setOrientation(PageFormat.PORTRAIT);

        recordCount = rows.length;
        recordsPerPage = 20;
        pageCount = (int) Math.ceil((double) recordCount / recordsPerPage);

        if (textPrinter == null)
            textPrinter = new TransactionPrinter();
    }

    public void useBackPage() {
        paper.setSize(PAGE_WIDTH, PAGE_HEIGHT);
        paper.setImageableArea(0.0, 0.0, PAGE_WIDTH, PAGE_HEIGHT);

        pageFormat.setPaper(paper);
        pageFormat.setOrientation(PageFormat.PORTRAIT);

        if (backPrinter == null)
            backPrinter = new GraphPaperPrintable();

        mode = MODE_BACK;
        pageCount = 1;
    }

    public int getNumberOfPages() {
        return pageCount;
    }

    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        return pageFormat;
    }

    /**
     * The message counts from 1, so index 3 of a 3-page document reports page 4 of 3.
     */
    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        if (pageIndex >= pageCount)
            throw new IndexOutOfBoundsException(new StringBuffer("Trying to print page ")
                    .append((pageIndex + 1)).append(" of ").append(pageCount).toString());

        if (mode == MODE_FRONT) {
            return frontPrinter;
        } else if (mode == MODE_BACK) {
            return backPrinter;
        }

        // The last page takes the remainder: with 45 records at 20 per page, index 2 starts at
        // record 40 and holds 5.
        int firstRecord = pageIndex * recordsPerPage;
        int pageRecords = Math.min(recordsPerPage, recordCount - firstRecord);

        if (mode == MODE_TEXT) {
            textPrinter.setData(records, firstRecord, pageRecords, title);
            return textPrinter;
        }

        // One printer object serves every page, and each call resets its data to the requested
        // slice.
        pageRenderer.setCheckData(records, firstRecord, pageRecords, layout);
        pageRenderer.setRange(POINTS_PER_INCH, POINTS_PER_INCH);

        return pageRenderer;
    }

    public Dimension getPageSize() {
        return new Dimension((int) paper.getWidth(), (int) paper.getHeight());
    }

    /**
     * No printer exists until a setup call creates the one for its mode.
     */
    public PrintableDocument() {
        paper = new Paper();
        pageFormat = new PageFormat();
    }

}
