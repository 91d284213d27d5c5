package unnamed;

public class WebSiteParser {

    /**
     * Never returns null; without a web_sites element the result is an empty store.
     */
    public static AccountStore parse(StringBuffer sb) {
        AccountStore results = new ItemRegistry();
        String content = TextUtil.cutBetween("<web_sites>", "</web_sites>", sb);
        if (content == null) {
            return results;
        }
        sb = new StringBuffer(content);
        Account3 webSite;
        // Stops at the first entry readWebSite returns null for. The loop ends only when that
        // happens.
        for (;;) {
            webSite = WebSiteXml.readWebSite(sb);
            if (webSite != null) {
                results.addAccount(webSite);
            }
            else {
                break;
            }
        }
        return results;
    }

    public static StringBuffer toXml(AccountStore webSites) {
        // Wraps one entry per line in the same tags parse looks for.
        StringBuffer sb = new StringBuffer("<web_sites>").append('\n');
        Account3[] array = webSites.getAccounts();
        for (int i = 0, n = array.length; i < n; i++) {
            sb.append(WebSiteXml.writeWebSite(array[i])).append('\n');
        }
        return sb.append("</web_sites>");
    }
}
