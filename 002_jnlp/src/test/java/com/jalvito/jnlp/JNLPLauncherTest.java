/*
 * Tests JNLPLauncher end to end: launch() compiles a small class, packs it into a jar next to a
 * .jnlp descriptor in a temporary folder, and runs JNLPLauncher.main on them with a separate
 * install folder. The launched class reports, through a file, where it was loaded from and the
 * launcher's updateDir. Each test points user.home at a temporary folder and restores it
 * afterwards. The second test stages a file in the update folder, sets the marker and calls
 * updateCache, then checks that the file reached the install folder and the marker is gone.
 */
package com.jalvito.jnlp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JNLPLauncherTest {
    // Writes, to the file named by its argument: where its class came from, and the launcher's updateDir
    private static final String MAIN_SOURCE = "package demo;\n"
        + "public class Marker {\n"
        + "    public static void main(String[] args) throws Exception {\n"
        + "        Object dir = Class.forName(\"com.jalvito.jnlp.JNLPLauncher\").getField(\"updateDir\").get(null);\n"
        + "        String text = Marker.class.getProtectionDomain().getCodeSource().getLocation().getPath()\n"
        + "            + \"\\n\" + dir;\n"
        + "        java.nio.file.Files.write(java.nio.file.Paths.get(args[0]), text.getBytes(\"UTF-8\"));\n"
        + "    }\n"
        + "}\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String oldHome;
    private File install, marker;

    @Before
    public void setUp() throws IOException {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        install = tmp.newFolder("install");
        // Only the path is made here; Marker creates the file, so its existence proves the main
        // class ran.
        marker = new File(tmp.getRoot(), "ran.txt");
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", oldHome);
    }

    /** Builds site/app.jar (class demo.Marker) and site/app.jnlp, launches it; returns Marker's output. */
    private String[] launch() throws IOException {
        File src = new File(tmp.newFolder("src", "demo"), "Marker.java");
        Files.write(src.toPath(), MAIN_SOURCE.getBytes(StandardCharsets.UTF_8));
        File classes = tmp.newFolder("classes");
        // The system compiler exists only on a JDK, and run returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", classes.getPath(), src.getPath()));

        File site = tmp.newFolder("site");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(site, "app.jar")))) {
            // The entry name must follow the package path, or the class loader cannot find
            // demo.Marker in the jar.
            jar.putNextEntry(new JarEntry("demo/Marker.class"));
            jar.write(Files.readAllBytes(new File(classes, "demo/Marker.class").toPath()));
        }
        File jnlp = new File(site, "app.jnlp");
        // With no codebase attribute, href app.jar resolves against the descriptor's own folder,
        // site; the marker path is Marker's only argument.
        String xml = "<?xml version=\"1.0\"?>\n<jnlp>\n<resources><jar href=\"app.jar\"/></resources>\n"
            + "<application-desc main-class=\"demo.Marker\"><argument>" + marker.getPath()
            + "</argument></application-desc>\n</jnlp>\n";
        Files.write(jnlp.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        // Arguments are the descriptor as a file: URI and the install folder the cache lives in.
        JNLPLauncher.main(new String[] {jnlp.toURI().toString(), install.getPath()});
        assertTrue("main class did not run", marker.isFile());
        // Element 0 is the code source path of Marker, element 1 the updateDir string.
        return new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8).split("\n");
    }

    @Test
    public void launchRunsMainClassFromCachedJar() throws IOException {
        Files.write(new File(install, "demo_monechron.data").toPath(), new byte[] {1, 2, 3});
        String[] ran = launch();

        File jar = new File(ran[0]);
        assertEquals("app.jar", jar.getName());
        // The jar sits in an entry folder directly under install, as install/entry/app.jar;
        // canonical files keep a symlinked temporary path from failing the comparison.
        assertEquals(install.getCanonicalFile(), jar.getParentFile().getParentFile().getCanonicalFile());
        // Same JNLPLauncher class as the test's: the application sees the launcher's statics
        assertEquals(JNLPLauncher.updateDir.getPath(), ran[1]);
        assertTrue(new File(System.getProperty("user.home"), "Fundtrack_Data/tmusers.xml").isFile());
    }

    @Test
    public void updateCacheAppliesCompletedUpdate() throws IOException {
        // The entry folder name is shared by the cache and the update folder, so it also locates
        // the staged copy.
        String entryName = new File(launch()[0]).getParentFile().getName();
        File updateEntry = new File(JNLPLauncher.updateDir, entryName);
        assertTrue(new File(updateEntry, "app.jar").isFile());

        byte[] content = {4, 5, 6};
        Files.write(new File(updateEntry, "extra.jar").toPath(), content);
        // The marker signals a completed update; updateCache then copies each update entry into
        // the install folder.
        JNLPLauncher.setMarker(JNLPLauncher.updateDir);
        JNLPLauncher.updateCache();

        // The staged extra.jar must appear in the install entry of the same name, with its bytes
        // unchanged.
        assertArrayEquals(content, Files.readAllBytes(new File(install, entryName + "/extra.jar").toPath()));
        assertFalse(JNLPLauncher.checkMarker(JNLPLauncher.updateDir));
    }
}
