// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher.cache;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;

import org.nanode.jnlp.JNLPParser;

/** A store of cache entries, one per descriptor URL. */
public abstract class Cache {

    /** The entry for a descriptor URL, whether or not its files are cached yet. */
    public abstract CacheEntry entryFor(URL descriptorURL);

    /** Whether new entries can be written to this cache. */
    protected abstract boolean isWritable();

    /**
     * Returns the cached entry for the descriptor URL without fetching anything. When the entry is
     * not cached yet (and the cache is writable) the descriptor and its missing eager resources are fetched first.
     */
    public CacheEntry entryFromDescriptorURL(URL descriptorURL) throws IOException, ParseException {
        CacheEntry entry = entryFor(descriptorURL);
        if (entry.isCached() || !isWritable()) {
            return entry;
        }
        entry = JNLPParser.parseDescriptor(this, descriptorURL);
        JNLPParser.getEntryDescriptor(entry, true);
        return entry;
    }
}
