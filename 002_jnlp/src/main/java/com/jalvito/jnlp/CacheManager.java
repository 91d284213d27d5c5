package com.jalvito.jnlp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.nanode.launcher.cache.CacheEntry;

/** Copies a cache entry's files between cache roots (install, user cache, update folders). */
public class CacheManager {

    /**
     * Copies the entry's files (its folder under fromRoot: descriptor, jars, nativelibs) to the
     * same place under toRoot, when missing there or older there, so that a downloaded update is
     * never overwritten by the files it replaces.
     * Does nothing when a root or the entry is null.
     */
    public static void syncCachedFiles(File fromRoot, File toRoot, CacheEntry entry) throws IOException {
        if (fromRoot == null || toRoot == null || entry == null) {
            return;
        }
        syncFolder(new File(fromRoot, entry.getName()), new File(toRoot, entry.getName()), new byte[8192]);
    }

    private static void syncFolder(File from, File to, byte[] buffer) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                syncFolder(file, target, buffer);
            } else if (!target.isFile() || target.lastModified() < file.lastModified()) {
                if (!to.isDirectory() && !to.mkdirs()) {
                    throw new IOException("Cannot create " + to);
                }
                // Copy beside the target, then rename: a jar the application has open stays intact
                File tmp = File.createTempFile("sync", ".tmp", to);
                try {
                    FileUtils.copy(file, tmp, buffer);
                    tmp.setLastModified(file.lastModified());
                    Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    tmp.delete();
                }
            }
        }
    }
}
