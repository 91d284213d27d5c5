package unnamed;

import java.util.Comparator;

import org.apache.commons.httpclient.Cookie;

/**
 * Orders cookies for the Cookie header: the most specific domain (the longest) first, and within
 * a domain the most specific path first.
 */
public class CookieDomainComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Cookie c1 = (Cookie) o1;
        Cookie c2 = (Cookie) o2;
        int result = length(c2.getDomain()) - length(c1.getDomain());
        if (result == 0) {
            result = length(c2.getPath()) - length(c1.getPath());
        }
        return result;
    }

    private static int length(String s) {
        return (s == null) ? 0 : s.length();
    }
}
