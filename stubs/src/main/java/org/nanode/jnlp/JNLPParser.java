// Small stand-in for OpenJNLP's class of this name, which no package registry serves.
package org.nanode.jnlp;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.nanode.launcher.Descriptor;
import org.nanode.launcher.Reference;
import org.nanode.launcher.cache.Cache;
import org.nanode.launcher.cache.CacheEntry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Reads .jnlp files: codebase, eager jars and nativelibs, main-class and arguments. */
public class JNLPParser {

    /** Fetches the descriptor at url into its entry of the cache, checking that it parses. */
    public static CacheEntry parseDescriptor(Cache cache, URL url) throws IOException, ParseException {
        CacheEntry entry = cache.entryFor(url);
        File tmp = entry.download(url);
        try {
            parse(tmp, entry);
        } catch (IOException | ParseException | RuntimeException e) {
            tmp.delete();
            throw e;
        }
        entry.store(tmp, entry.getDescriptorFile());
        return entry;
    }

    public static Descriptor getEntryDescriptor(CacheEntry entry) throws IOException, ParseException {
        return getEntryDescriptor(entry, false);
    }

    /**
     * Parses the entry's cached descriptor. With fetchMissing, eager resources not yet in the
     * cache are downloaded; without it nothing is fetched.
     */
    public static Descriptor getEntryDescriptor(CacheEntry entry, boolean fetchMissing)
            throws IOException, ParseException {
        Descriptor descriptor = parse(entry.getDescriptorFile(), entry);
        if (fetchMissing) {
            List<Reference> refs = new ArrayList<>();
            addAll(refs, descriptor.getResources().eagerJars());
            addAll(refs, descriptor.getResources().eagerNativelibs());
            for (Reference ref : refs) {
                if (!entry.fileFor(ref).isFile()) {
                    entry.addResource(ref);
                }
            }
        }
        return descriptor;
    }

    private static void addAll(List<Reference> list, Enumeration<Reference> refs) {
        while (refs.hasMoreElements()) {
            list.add(refs.nextElement());
        }
    }

    private static Descriptor parse(File file, CacheEntry entry) throws IOException, ParseException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(file);
        } catch (SAXException | ParserConfigurationException e) {
            throw new ParseException(file + ": " + e.getMessage(), 0);
        }
        Element root = doc.getDocumentElement();
        if (!"jnlp".equals(root.getTagName())) {
            throw new ParseException(file + ": root element is not jnlp", 0);
        }

        // Relative hrefs resolve against the codebase, by default the descriptor URL's folder
        URL base = entry.getDescriptorURL();
        String codebase = root.getAttribute("codebase");
        try {
            if (codebase.length() > 0) {
                base = new URL(base, codebase.endsWith("/") ? codebase : codebase + "/");
            }

            Descriptor.Resources resources = new Descriptor.Resources();
            // Every resources element is read, whatever its os or arch attributes, which JNLP uses
            // to limit a set of resources to one platform.
            NodeList sets = root.getElementsByTagName("resources");
            for (int i = 0; i < sets.getLength(); i++) {
                Element set = (Element) sets.item(i);
                for (Element jar : eager(set.getElementsByTagName("jar"))) {
                    resources.addJar(new Reference(new URL(base, href(jar, file))));
                }
                for (Element lib : eager(set.getElementsByTagName("nativelib"))) {
                    resources.addNativelib(new Reference(new URL(base, href(lib, file))));
                }
            }

            NodeList apps = root.getElementsByTagName("application-desc");
            Element app = apps.getLength() > 0 ? (Element) apps.item(0) : null;
            if (app == null || app.getAttribute("main-class").length() == 0) {
                throw new ParseException(file + ": no application-desc main-class", 0);
            }
            NodeList args = app.getElementsByTagName("argument");
            String[] arguments = new String[args.getLength()];
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = args.item(i).getTextContent().trim();
            }
            return new Descriptor(entry, app.getAttribute("main-class").trim(), arguments, resources);
        } catch (MalformedURLException e) {
            throw new ParseException(file + ": " + e.getMessage(), 0);
        }
    }

    private static List<Element> eager(NodeList nodes) {
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            if (!"lazy".equals(e.getAttribute("download"))) {
                list.add(e);
            }
        }
        return list;
    }

    private static String href(Element e, File file) throws ParseException {
        String href = e.getAttribute("href").trim();
        if (href.length() == 0) {
            throw new ParseException(file + ": " + e.getTagName() + " without href", 0);
        }
        return href;
    }
}
