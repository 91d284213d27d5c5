// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher.cache;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.Enumeration;

import org.nanode.jnlp.JNLPParser;
import org.nanode.launcher.Descriptor;
import org.nanode.launcher.Reference;

/** A store of cache entries, one per descriptor URL. */
public abstract class Cache {

    /** The entry for a descriptor URL, whether or not its files are cached yet. */
    public abstract CacheEntry entryFor(URL descriptorURL);

    /** Whether new entries can be written to this cache. */
    protected abstract boolean isWritable();

    /**
     * Returns the cached entry for the descriptor URL without fetching anything. When the entry is
     * not cached yet (and the cache is writable) the descriptor and its eager resources are fetched first.
     */
    public CacheEntry entryFromDescriptorURL(URL descriptorURL) throws IOException, ParseException {
        CacheEntry entry = entryFor(descriptorURL);
        if (entry.isCached() || !isWritable()) {
            return entry;
        }
        entry = JNLPParser.parseDescriptor(this, descriptorURL);
        Descriptor descriptor = JNLPParser.getEntryDescriptor(entry);
        Enumeration<Reference> refs = descriptor.getResources().eagerJars();
        while (refs.hasMoreElements()) {
            entry.addResource(refs.nextElement());
        }
        refs = descriptor.getResources().eagerNativelibs();
        while (refs.hasMoreElements()) {
            entry.addResource(refs.nextElement());
        }
        return entry;
    }
}
