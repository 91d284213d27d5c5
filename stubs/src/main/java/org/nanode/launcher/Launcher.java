// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.nanode.launcher.cache.CacheEntry;

/** Runs a descriptor's application in this JVM. */
public class Launcher {

    /**
     * Calls the main-class's static main(String[]) with the descriptor's arguments, loaded from
     * the cached eager jars. The loader's parent is the launcher's own loader, so classes of the
     * launcher are shared with the application, not loaded twice.
     */
    public static void launchInternal(Descriptor descriptor) throws IOException {
        CacheEntry entry = descriptor.getCacheEntry();
        List<URL> urls = new ArrayList<>();
        Enumeration<Reference> jars = descriptor.getResources().eagerJars();
        while (jars.hasMoreElements()) {
            File jar = entry.fileFor(jars.nextElement());
            if (!jar.isFile()) {
                throw new IOException("Jar not in cache: " + jar);
            }
            urls.add(jar.toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);

        try {
            Class<?> cls = Class.forName(descriptor.getMainClass(), true, loader);
            Method main = cls.getMethod("main", String[].class);
            if (!Modifier.isStatic(main.getModifiers())) {
                throw new IOException("main is not static in " + cls.getName());
            }
            main.invoke(null, (Object) descriptor.getArguments());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IOException("Application failed: " + cause, cause);
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot start " + descriptor.getMainClass() + ": " + e, e);
        }
    }
}
