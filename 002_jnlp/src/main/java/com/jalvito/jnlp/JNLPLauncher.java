/*
 * Starts an application from a descriptor URL and an install directory, keeping a cache directory
 * and a separate update directory inside it. main hands both arguments to launch, which may first
 * seed a demo data directory under the user's home. It then uses the install directory as the
 * cache if writable, otherwise copies it into the default per-user cache. It applies any finished
 * update, starts a background thread that refreshes the update directory, and launches the
 * descriptor's entry. A marker file in the update directory records a completed download, and
 * updateCache copies update files into the cache only when it exists.
 */
package com.jalvito.jnlp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.Enumeration;

import org.nanode.jnlp.JNLPParser;
import org.nanode.launcher.Descriptor;
import org.nanode.launcher.Launcher;
import org.nanode.launcher.Reference;
import org.nanode.launcher.cache.Cache;
import org.nanode.launcher.cache.CacheEntry;
import org.nanode.launcher.cache.FileCache;

public class JNLPLauncher {
    /**
     * The marker file name records a finished background download; the update path is the
     * subdirectory name used under a cache directory.
     */
    private static final String MARKER_FILE = "update.completed",
                                UPDATE_PATH = "update";
    /**
     * Set by launch to the entry of whichever cache is in use; updateCache reads it along with
     * cacheDir and updateDir, so launch must run first.
     */
    private static CacheEntry entry;
    private static File cacheDir;
    public static File updateDir;
    
    public static void main(String args[]) {
        // With any other argument count main does nothing and returns normally.
        if (args.length == 2) {
            try {
                URL url = new URL(args[0]);
                String installPath = args[1];
                launch(url, installPath);
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(1);
            }
        }
    }
    
    private static void launch(URL url, String installPath) throws IOException, ParseException {
        File installDir = new File(installPath);

        // Check for demo data file
        File demoFile = new File(installDir, "demo_monechron.data");
        if (demoFile.exists()) {
            String targetPath = System.getProperty("user.home") + "/Fundtrack_Data/";
            File targetDir = new File(targetPath);
            // Seeding happens only when the target directory is absent, so existing data there is
            // never overwritten.
            if (!targetDir.exists()) {
                // Make data directory
                targetDir.mkdir();
                
                // Copy data file over
                byte buff[] = new byte[4096];
                File targetFile = new File(targetDir, "demo_monechron.data");
                FileUtils.copy(demoFile, targetFile, buff);
                
                // Create the user data file
                File userFile = new File(targetDir, "tmusers.xml");
                // The written users file holds absolute primary and backup paths built from the
                // home-based target path.
                FileWriter writer = new FileWriter(userFile);
                writer.write("<?xml version=\"1.0\"?>\n<users><user_info>\n<id>demo</id>");
                writer.write("<challenge></challenge>\n<primary_file>");
                writer.write(targetPath + "demo_monechron.data");
                writer.write("</primary_file>\n<backup_file>" + targetPath + "demo_monechron.bk");
                writer.write("</backup_file>\n<logged_in>false</logged_in>\n</user_info>\n</users>");
                writer.flush();
                writer.close();
            }
            
        }
        
        // Setup cache
        Cache cache = new FileCache(installDir);
        entry = cache.entryFromDescriptorURL(url);
        // Computed before the writability check because the read-only branch uses its existence to
        // choose where the user update directory is seeded from.
        File installUpdateDir = getUpdateDir(installDir, entry);
        
        if (installDir.canWrite()) {
            cacheDir = installDir;
            updateDir = installUpdateDir;
        } else {
            // Install dir is read-only: fall back to the default user cache directory
            File userCacheDir = FileCache.defaultCacheDirectory();
            if (!userCacheDir.exists()) {
                userCacheDir.mkdirs();
            }
            
            // Sync installDir and user cache dir
            CacheManager.syncCachedFiles(installDir, userCacheDir, entry);
            
            // Setup user cache
            cache = new FileCache(userCacheDir);
            entry = cache.entryFromDescriptorURL(url);
            File userUpdateDir = getUpdateDir(userCacheDir, entry);
            
            if (installUpdateDir.exists()) {
                CacheManager.syncCachedFiles(installUpdateDir, userUpdateDir, entry);
            } else {
                // No update dir in the install dir, so seed the user update dir from the install dir
                CacheManager.syncCachedFiles(installDir, userUpdateDir, entry);
            }
            
            // Use the user cache and update dirs
            cacheDir = userCacheDir;
            updateDir = userUpdateDir;
        }
        
        // Applies an update downloaded on an earlier run; the new background thread only writes to
        // updateDir, so its download takes effect on the next launch.
        updateCache();
        ClassLoader.getSystemClassLoader();
        
        
        Cache updateCache = new FileCache(updateDir);
        backgroundUpdate(updateCache, url, updateDir);
        Descriptor descriptor = JNLPParser.getEntryDescriptor(entry, false);
        Launcher.launchInternal(descriptor);
    }
    
    public static void updateCache() throws IOException {
        // The marker is removed before syncing, so a given download is copied into the cache at
        // most once.
        if (checkMarker(updateDir)) {
            deleteMarker(updateDir);
            CacheManager.syncCachedFiles(updateDir, cacheDir, entry);
        }
    }
    
    public static void backgroundUpdate(final Cache cache, final URL url, final File cacheDir) throws ParseException {
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    // Delays the check for 15000 ms, 15 seconds.
                    Thread.currentThread().sleep(15000);
                    
                    CacheEntry entry = JNLPParser.parseDescriptor(cache, url);
                    Descriptor des = JNLPParser.getEntryDescriptor(entry);
                    // Cleared before downloading and set again only after every eager jar and
                    // native library is added, so a failed or interrupted download leaves no
                    // marker and is not applied.
                    JNLPLauncher.deleteMarker(cacheDir);
                    
                    
                    Enumeration enumeration = des.getResources().eagerJars();
                    while (enumeration.hasMoreElements()) {
                        Reference jarRef = (Reference) enumeration.nextElement();
                        entry.addResource(jarRef);
                    }
                    
                    enumeration = des.getResources().eagerNativelibs();
                    while (enumeration.hasMoreElements()) {
                        Reference libRef = (Reference) enumeration.nextElement();
                        entry.addResource(libRef);
                    }
                    
                    JNLPLauncher.setMarker(cacheDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        
        Thread t = new Thread(runner);
        t.setName("Update");
        t.start();
    }
    
    private static File getUpdateDir(File cacheDir, CacheEntry entry) throws IOException {
        File updateDir = new File(cacheDir, UPDATE_PATH);
        // Only a writable directory gets its update subdirectory created and seeded; otherwise the
        // returned path may not exist.
        if (cacheDir.canWrite()) {
            updateDir.mkdirs();
            CacheManager.syncCachedFiles(cacheDir, updateDir, entry);
        }
        return updateDir;
    }
    
    public static boolean checkMarker(File dir) {
        File file = new File(dir, MARKER_FILE);
        return file.exists();
    }
    
    public static void deleteMarker(File dir) {
        File file = new File(dir, MARKER_FILE);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void setMarker(File dir) {
        File file = new File(dir, MARKER_FILE);
        // An existing marker is left as is; a creation failure is printed, not thrown.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
