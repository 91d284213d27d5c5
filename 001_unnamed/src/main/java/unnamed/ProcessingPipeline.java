/*
 * Bundles the HTML node processors that match keyword phrase lists and form fields on a page, and
 * moves what they found into a DataSource's three targets. The constructor builds four stages, for
 * forms, anchors, area elements and transaction events. Several collectors take part in more than
 * one stage, so a single object gathers matches from forms, links and image maps alike. getTables
 * exposes the stages to the code that walks the page, addListener reads the collectors, and scan
 * clears them all for the next page.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.html.HTMLFormElement;

//----------------------------------------------------------------------------

public class ProcessingPipeline
    implements Scannable
{
    //------------------------------------------------------------------------
    // members
    //------------------------------------------------------------------------

    private HtmlNodeProcessor[] stages;

    private FieldBlocklist ignoredFields;

    private UsernameFieldFinder usernameField;

    private KeywordFormScanner emailSource;
    private LinkFilter phoneSource;
    private FormCollector3 passwordSource;
    private KeywordFormScanner nameSource;
    private LoginLinkFilter addressSource;

    private FormCollector2 pageLinks;

    private TransactionCollector lastMatch;
    private EntryCollector imageSource;
    private TransactionBuilder linkSource;

    //------------------------------------------------------------------------
    // Scannable methods
    //------------------------------------------------------------------------

    public HtmlNodeProcessor[] getTables()
    {
        return stages;
    }

    //------------------------------------------------------------------------
    // methods
    //------------------------------------------------------------------------

    public void scan()
    {
        // Every collector is cleared, so results from one page do not carry over to the next.
        // CookieSweeper calls this only after addListener has read them.
        ignoredFields.reset();

        usernameField.refresh();

        emailSource.clearMatches();
        phoneSource.clearMatches();
        passwordSource.refresh();
        nameSource.clearMatches();
        addressSource.clearMatches();
        pageLinks.refresh();

        lastMatch.reset2();
        imageSource.reset3();
        linkSource.reset4();
    }

    public void addListener(DataSource src)
    {
        // stays false: the result of fillNameList is not used
        boolean spoof = false;

        FormSelectionListener sc = src.getSource();

        // canScroll is true only when the blocklist found forms; in that case the listener also
        // receives the username-field forms.
        boolean canScroll = fillCookieFields(sc);
        boolean haveMatches = fillCookieLists(sc);

        FillTarget sf = src.getFilter();
        // addressSource is registered as the filter's listener before any results are added to the
        // filter.
        sf.setListener(addressSource);
        boolean hasImages = fillImages(sf);

        // Both start as true so that, when images were found, the two skipped steps do not count
        // as finding nothing in the fallback test below.
        boolean lastTran = true, locations = true;
        // Last-match rows and address matches are pushed only when the image step reported
        // nothing.
        if (! hasImages) {
            lastTran = fillLastMatch(sf);
            locations = fillAddressList(sf);
        }
        boolean hasLinks = fillLinks(sf);
        boolean hasPageLinks = fillPageLinks(sf);

        // Links or images enable the listener. Otherwise it is disabled only when blocked forms
        // were found, and it is left as is when neither holds.
        if (hasLinks || hasImages) {
            sc.setEnabled(true);
        }
        else if (canScroll) {
            sc.setEnabled(false);
        }

        FormCollector df = src.getFormat();
        // The form target is always cleared, even when nothing new is added to it afterwards.
        df.clear();
        if (sc.isApplicable()) {
            fillNameList(df);
        }

        // Password-field forms are the fallback: they are added only when every other step found
        // nothing. For example, a single image found blocks them through hasImages alone.
        if (! haveMatches && ! canScroll && ! spoof &&
            ! hasImages && ! lastTran && ! locations &&
            ! hasLinks && ! hasPageLinks)
        {
            fillFormFields(df);
        }
    }

    private final boolean fillCookieFields(FormSelectionListener sc)
    {
        HTMLFormElement[] blockedForms = ignoredFields.getForms();

        // With an empty blocklist, neither list is set and the listener keeps whatever forms it
        // had before.
        if (blockedForms.length > 0) {
            sc.setIgnoredForms(blockedForms);

            HTMLFormElement[] matchedForms = usernameField.getItems();
            sc.setMatchedForms(matchedForms);

            return true;
        }

        return false;
    }

    private final boolean fillCookieLists(FormSelectionListener sc)
    {
        // Either list counts as a match on its own, and each list is passed on only when it is not
        // empty.
        boolean haveMatches = false;

        List matches = emailSource.getMatches();
        if (matches.size() > 0) {
            sc.setResults(matches);
            haveMatches = true;
        }

        matches = phoneSource.getMatches();
        if (matches.size() > 0) {
            sc.setCandidates(matches);
            haveMatches = true;
        }

        return haveMatches;
    }

    private final boolean fillNameList(FormCollector df)
    {
        List matches = nameSource.getMatches();
        if (matches.size() > 0) {
            df.setItems(matches);
            return true;
        }

        return false;
    }

    private final boolean fillAddressList(FillTarget sf)
    {
        List matches = addressSource.getMatches();
        // Returns what the filter reports from addList, so a list that is not empty can still
        // count as not found.
        if (matches.size() > 0)
            return sf.addList(matches);

        return false;
    }

    private final boolean fillPageLinks(FillTarget sf)
    {
        HTMLFormElement[] forms = pageLinks.getItems();
        if (forms.length > 0) {
            sf.setForms(forms);
            return true;
        }

        return false;
    }

    private final boolean fillImages(FillTarget sf)
    {
        TreeNode[] images = imageSource.toArray();
        if (images.length > 0)
            return sf.addAccounts(images);

        return false;
    }

    private final boolean fillLastMatch(FillTarget sf)
    {
        ValidationRules rows = lastMatch.getCollected();
        // A null collection means no row was collected.
        if (rows != null)
            return sf.addEntry(rows);

        return false;
    }

    private final boolean fillLinks(FillTarget sf)
    {
        StatementPresenter[] links = linkSource.getTransactions();
        // The builder's count is passed along with the transactions.
        if (links.length > 0)
            return sf.addKeys(links, linkSource.getCount());

        return false;
    }

    private final boolean fillFormFields(FormCollector df)
    {
        HTMLFormElement[] forms = passwordSource.getItems();
        if (forms.length > 0) {
            df.setForms(forms);
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------
    // ctors
    //------------------------------------------------------------------------

    public ProcessingPipeline(Account3 account)
    {
        ignoredFields = new FieldBlocklist();

        usernameField = new UsernameFieldFinder();

        // The flag passed to each keyword scanner is true for the login and site-map phrase lists
        // and false for the account and transaction phrase lists.
        emailSource = new KeywordFormScanner(BankingKeywords.loginPhrases, true);
        phoneSource = new LinkFilter(BankingKeywords.siteMapPhrases, true);
        passwordSource = new FormCollector3();
        nameSource = new KeywordFormScanner(BankingKeywords.accountPhrases, false);
        addressSource = new LoginLinkFilter(BankingKeywords.transactionPhrases, false);

        pageLinks = new FormCollector2(account.getDate());

        lastMatch = new TransactionCollector();
        imageSource = new EntryCollector();
        linkSource = new TransactionBuilder();

        // getTables returns the stages in this order.
        stages = new HtmlNodeProcessor[4];

        // All eight form matchers share the form stage. The four keyword collectors also appear in
        // the anchor and area stages, so their matches accumulate across all three.
        stages[0] = new FormFilter(new FormMatcher[] {
            ignoredFields,
            usernameField,
            pageLinks,
            emailSource,
            phoneSource,
            passwordSource,
            nameSource,
            addressSource });

        stages[1] = new AnchorFilter2(new AnchorFilter[] {
            emailSource,
            phoneSource,
            nameSource,
            addressSource });

        stages[2] = new AreaElementFilter(new AreaMatcher[] {
            emailSource,
            phoneSource,
            nameSource,
            addressSource });

        // Transaction events feed the three collectors that fillLastMatch, fillImages and
        // fillLinks read.
        stages[3] = new TransactionMatcher(new EventSink[] {
            lastMatch,
            imageSource,
            linkSource });
    }
}

// end of ProcessingPipeline.java
//----------------------------------------------------------------------------
