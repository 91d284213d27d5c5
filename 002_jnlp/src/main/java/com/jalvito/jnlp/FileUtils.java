package com.jalvito.jnlp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the launcher, which cannot use the application's FileIo. */
public class FileUtils {

    /** Copies a file's bytes to another file (replacing its content), through the given buffer. */
    public static void copy(File from, File to, byte[] buffer) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
