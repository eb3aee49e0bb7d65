/*
 * Static helpers that turn a location given by the user into something the rest of the tool can
 * open. getAbsoluteConfigSysID leaves http(s) URLs and absolute paths or URIs as they are, and
 * resolves relative ones against the config.dir system property. createFileIterator inspects the
 * location and picks a FileIterator for it. An EDGARRSSFileFilter is tried for URLs and plain
 * files, directories and zip archives get a DirectoryFileIterator, and anything else falls back to
 * a single file. In mode 1 a lone instance document is replaced by its first primary schema.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.util.file.DirectoryFileIterator;
import com.belnonex.xml.xbrl.util.file.EDGARRSSFileFilter;
import com.belnonex.xml.xbrl.util.file.FileIterator;
import com.belnonex.xml.xbrl.util.file.SingleFileIterator;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.transform.stream.StreamSource;

/**
 * 共通ユーティリティ
 */
 public abstract class Util {

    /**
     * Read once when the class loads, so changing config.dir afterwards has no effect here.
     */
    private static final String CONFIG_DIR = System.getProperty("config.dir");
    public final static String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * Returns the input unchanged for http(s) URLs, absolute file paths, absolute URIs and strings
     * that fail to parse as URIs; only relative forms are rewritten against CONFIG_DIR.
     */
    public final static String getAbsoluteConfigSysID(final String systemID) {
        if (systemID.startsWith("http://") ||
                systemID.startsWith("https://")) {
            return systemID;
        }
        final File file = new File(systemID);
        // isFile tests the path relative to the working directory, yet a relative hit is still
        // rewritten to the same name under CONFIG_DIR.
        if (file.isFile()) {
            if (file.isAbsolute()) {
                return systemID;
            } else {
                final File cfile = new File(CONFIG_DIR, systemID);
                try {
                    // The canonical form removes . and .. segments; if it throws IOException, the
                    // plain absolute path is returned instead.
                    return cfile.getCanonicalPath();
                } catch(IOException ioe1) {
                    return cfile.getAbsolutePath();
                }
            }
        } else {
            URI uri = null;
            try {
                uri = new URI(systemID);
                if (uri.isAbsolute()) {
                    return systemID;
                }
                // relative identifiers are resolved against the config directory
                uri = new URI(CONFIG_DIR.endsWith("/") ? CONFIG_DIR : CONFIG_DIR + "/").resolve(uri);
                return uri.toString();
            } catch(URISyntaxException e) {
                return systemID;
            }
        }
    }

    /**
     * mode is passed to DirectoryFileIterator unchanged, and only mode 1 alters the single-file
     * result; every branch assigns an iterator, so the result is never null.
     */
    public static final FileIterator createFileIterator(
            final String uri, final int mode) {
        final File file;
        FileIterator fileIterator = null;
        // http and https URLs are tried as feeds first and otherwise kept as given.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            final EDGARRSSFileFilter rssFilter = new EDGARRSSFileFilter();
            rssFilter.initialize(uri);
            if (rssFilter.hasNext()) {
                fileIterator = rssFilter;
            } else {
                fileIterator = new SingleFileIterator(uri);
            }
        } else if ((file = new File(uri)).isDirectory()) {
            fileIterator = new DirectoryFileIterator(
                    file.getAbsolutePath(), mode, true);
        } else if (uri.toLowerCase().endsWith(".zip")) {
            fileIterator = new DirectoryFileIterator(uri, mode, true);
        } else {
            final EDGARRSSFileFilter rssFilter = new EDGARRSSFileFilter();
            rssFilter.initialize(uri);
            // The filter is used only when it yields at least one entry after initialize.
            if (rssFilter.hasNext()) {
                fileIterator = rssFilter;
            } else {
                fileIterator = new SingleFileIterator(file.getAbsolutePath());
                // Loads the file as an instance and, if its taxonomy set has a primary schema,
                // iterates over the first one instead; any exception leaves the iterator over the
                // instance file itself.
                if (mode == 1) {
                    try {
                        final MinXBRLProcessor xwand = new MinXBRLProcessor();
                        xwand.setErrorHandler(new EmptyErrorHandler());
                        final Instance inst = xwand.loadInstance(
                                new StreamSource(file));
                        if ((inst.getTaxonomySet() == null) ||
                                (inst.getTaxonomySet().getPrimarySchemas().size()
                                < 1)) {
                            // skips
                        } else {
                            fileIterator = new SingleFileIterator(
                                    URIUtils.getUnescapedSystemId(
                                        inst.getTaxonomySet().
                                        getPrimarySchemas().get(0).
                                        getSystemId()
                                        )
                                    );
                         }
                    } catch(Exception e1) {}
                }
            }
        }
        return fileIterator;
    }

    /**
     * Discards every message, warning and error, so the probe load in mode 1 prints nothing.
     */
    private static class EmptyErrorHandler implements MinXBRLErrorHandler {
        public void message(final String msg) {}
        public void warning(final Exception e) {}
        public void error(final Exception e) {}
    }
}
