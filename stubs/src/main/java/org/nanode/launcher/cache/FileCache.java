// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher.cache;

import java.io.File;
import java.net.URL;

/** A cache in a folder: one sub-folder per entry, named from the descriptor's file name. */
public class FileCache extends Cache {
    private final File root;

    public FileCache(File root) {
        this.root = root;
    }

    /** The per-user cache folder, used when the install folder is read-only. */
    public static File defaultCacheDirectory() {
        return new File(System.getProperty("user.home"), ".jnlp-cache");
    }

    public CacheEntry entryFor(URL descriptorURL) {
        String name = CacheEntry.fileName(descriptorURL);
        if (name.endsWith(".jnlp") && name.length() > 5) {
            name = name.substring(0, name.length() - 5);
        }
        return new CacheEntry(new File(root, name), descriptorURL);
    }

    protected boolean isWritable() {
        return !root.exists() || root.canWrite();
    }
}
