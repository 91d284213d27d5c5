/*
 * Declares fetching an object from a string or a URL with a StringBuffer, and reporting a name,
 * host and path.
 */
package unnamed;

import java.net.URL;

public interface Source
{

    public abstract Object fetch(String s, StringBuffer stringbuffer);

    public abstract Object fetch(URL url, StringBuffer stringbuffer);

    public abstract String getName();

    public abstract String getHost();

    public abstract String getPath();

}
