// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher;

import java.net.URL;

/** A resource (jar or nativelib) named by a descriptor. */
public class Reference {
    private final URL url;

    public Reference(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }
}
