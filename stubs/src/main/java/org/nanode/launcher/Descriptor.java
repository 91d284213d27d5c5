// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.nanode.launcher.cache.CacheEntry;

/** The parts of a parsed .jnlp file the launcher uses. */
public class Descriptor {
    private final CacheEntry entry;
    private final String mainClass;
    private final String[] arguments;
    private final Resources resources;

    public Descriptor(CacheEntry entry, String mainClass, String[] arguments, Resources resources) {
        this.entry = entry;
        this.mainClass = mainClass;
        this.arguments = arguments.clone();
        this.resources = resources;
    }

    /** The cache entry holding this descriptor's files. */
    public CacheEntry getCacheEntry() {
        return entry;
    }

    public String getMainClass() {
        return mainClass;
    }

    public String[] getArguments() {
        return arguments.clone();
    }

    public Resources getResources() {
        return resources;
    }

    /** Jars and nativelibs of the descriptor's resources elements. */
    public static class Resources {
        private final List<Reference> jars = new ArrayList<>();
        private final List<Reference> nativelibs = new ArrayList<>();

        public void addJar(Reference ref) {
            jars.add(ref);
        }

        public void addNativelib(Reference ref) {
            nativelibs.add(ref);
        }

        public Enumeration<Reference> eagerJars() {
            return Collections.enumeration(jars);
        }

        public Enumeration<Reference> eagerNativelibs() {
            return Collections.enumeration(nativelibs);
        }
    }
}
