// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.nanode.launcher.Reference;

/** The cached files of one descriptor: a folder holding the descriptor, its jars and nativelibs. */
public class CacheEntry {
    private final File dir;
    private final URL descriptorURL;

    public CacheEntry(File dir, URL descriptorURL) {
        this.dir = dir;
        this.descriptorURL = descriptorURL;
    }

    /** The entry folder's name, the same under every cache root. */
    public String getName() {
        return dir.getName();
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }

    public File getDescriptorFile() {
        return new File(dir, fileName(descriptorURL));
    }

    public boolean isCached() {
        return getDescriptorFile().isFile();
    }

    /** Where a resource is kept in this entry. */
    public File fileFor(Reference ref) {
        return new File(dir, fileName(ref.getURL()));
    }

    /** Downloads (or refreshes) one resource into this entry. */
    public void addResource(Reference ref) throws IOException {
        store(download(ref.getURL()), fileFor(ref));
    }

    /** Fetches a URL into a temporary file of the entry folder. */
    public File download(URL url) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File tmp = File.createTempFile("fetch", ".tmp", dir);
        try {
            URLConnection conn = url.openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                in.transferTo(out);
            }
            if (conn.getLastModified() > 0) {
                tmp.setLastModified(conn.getLastModified());
            }
            return tmp;
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
    }

    /** Puts a downloaded file in place; a renamed file leaves readers of the old one undisturbed. */
    public void store(File tmp, File target) throws IOException {
        Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static String fileName(URL url) {
        String path = url.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return name.length() == 0 || name.startsWith(".") ? "file" + name : name;
    }
}
