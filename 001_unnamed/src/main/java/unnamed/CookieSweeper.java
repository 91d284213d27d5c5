/*
 * Runs one scan of a web frame, then hands out the form requests that the scan produced, one at a
 * time and without repeats. showFrame sets the default parsing date and passes the frame to the
 * superclass handler. It then runs the pipeline built in the constructor, which, when the frame
 * matched, pushes its findings into the three request sources this object exposes as a DataSource.
 * getPageModel drains a shared pending queue that is refilled from those sources in a fixed order
 * of priority. reset removes the cookies for each request handed out so far.
 */
package unnamed;

import com.jalvito.js.obj.Frame;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

//----------------------------------------------------------------------------

public class CookieSweeper
    extends FrameScanner
    implements DataSource
{
    //------------------------------------------------------------------------
    // memebrs
    //------------------------------------------------------------------------

    private Scannable processor;
    /**
     * Holds every request returned by getPageModel. It is used both to skip duplicates and by
     * reset to find the URLs whose cookies to remove. Duplicates are judged by FormRequest's
     * equals and hashCode.
     */
    private Set seenUrls = new HashSet();
    private FormSelectionListener cookieJar;
    private FillTarget pageSource;
    private FormCollector formSource;
    /**
     * Holds requests taken from a source but not yet returned. As a LinkedList, remove(0) at the
     * head stays cheap.
     */
    private List pending;

    //------------------------------------------------------------------------
    // FrameScanner methods
    //------------------------------------------------------------------------

    public void showFrame(Frame frame)
    {
        // Set before the superclass sees the frame, so any date parsing during that pass uses
        // today as its default.
        KeyParser.defaultDate = CheckConstants.today;

        super.showFrame(frame);
        // Must follow super.showFrame, since it reads what that pass left in the pipeline.
        finishCycle();
    }

    //------------------------------------------------------------------------
    // DataSource methods
    //------------------------------------------------------------------------

    public FormSelectionListener getSource()
    {
        return cookieJar;
    }

    public FillTarget getFilter()
    {
        return pageSource;
    }

    public FormCollector getFormat()
    {
        return formSource;
    }

    //------------------------------------------------------------------------
    // methods
    //------------------------------------------------------------------------

    public FormRequest getPageModel()
    {
        // fetchNext returns null only when the queue and every source have nothing, so the loop
        // ends on either an unseen request or null.
        FormRequest tableModel = fetchNext();
        while ((tableModel != null) &&
               seenUrls.contains(tableModel))
        {
            tableModel = fetchNext();
        }

        if (tableModel != null) {
            // Records the request so that later calls skip it and reset can clear its cookies.
            seenUrls.add(tableModel);
        }

        return tableModel;
    }

    public void reset()
    {
        PageFetcher downloader = PageFetcher.getInstance();
        // Cookies are removed for the URL of each request ever handed out. seenUrls itself is not
        // cleared, so those requests are still skipped afterwards.
        Iterator iter = seenUrls.iterator();
        while (iter.hasNext()) {
            FormRequest tableModel = (FormRequest) iter.next();
            downloader.removeCookies(tableModel.getUrl());
        }
    }

    //------------------------------------------------------------------------
    // private methods
    //------------------------------------------------------------------------

    private final FormRequest fetchNext()
    {
        // Sources are read only when the queue is empty, in this order: the cookie jar (skipped
        // once it reports complete), then the page source. Only if that also yields nothing is the
        // page source cleared and the form source read.
        if (pending.isEmpty()) {
            if (! cookieJar.isComplete()) {
                enqueueFrom(cookieJar);
            }

            if (pending.isEmpty()) {
                enqueueFrom(pageSource);
                if (pending.isEmpty()) {
                    pageSource.clear();
                    enqueueFrom(formSource);
                }
            }
        }

        return (pending.isEmpty()) ?
            null : (FormRequest) pending.remove(0);
    }

    private final void finishCycle()
    {
        if (matched)
            processor.addListener(this);
        // ProcessingPipeline.scan clears every collector, so it has to come after addListener has
        // read their results.
        processor.scan();
    }

    private final void enqueueFrom(ItemContainer source)
    {
        // Items are appended only when the source's isEmpty2 check returns true; otherwise the
        // queue is left unchanged.
        if (source.isEmpty2()) {
            FormRequest[] items = source.getItems();
            pending.addAll(Arrays.asList(items));
        }
    }

    //------------------------------------------------------------------------
    // ctors
    //------------------------------------------------------------------------

    public CookieSweeper(
            Account3 account,
            Validator locator,
            ErrorHandler alerts,
            ResourceRegistry bundle)
    {
        // One FormSubmissionTracker is shared by all three request sources.
        FormSubmissionTracker filter = new FormSubmissionTracker();

        processor = new ProcessingPipeline(account);
        // The pipeline's stages are handed to the inherited queries field, so the frame pass feeds
        // the same collectors that addListener later reads.
        queries = processor.getTables();

        cookieJar = new FormFillTask(account.getProperties(),
            locator, filter, bundle);

        pageSource = new TransactionImporter(account,
            alerts, filter, bundle);

        formSource = new FormDataQueue(account.getProperties(),
            locator, filter, bundle);

        pending = new LinkedList();
    }
}

// end of CookieSweeper.java
//-----------------------------------------------------------------------------
