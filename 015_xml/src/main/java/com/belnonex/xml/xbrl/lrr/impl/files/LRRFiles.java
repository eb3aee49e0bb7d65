/*
 * Locates the bundled registry XML and related files as classpath resources, stored in one folder
 * per version date, with a fixed default version used by the overloads that take none.
 */
package com.belnonex.xml.xbrl.lrr.impl.files;

import java.io.InputStream;

/**
 * This class provides access to the LRR file.
 */
public abstract class LRRFiles {

    public static final String VERSION_DATE_2005_07_30 = "2005-07-30";
    public static final String VERSION_DATE_2010_10_25 = "2010-10-25";
    public static final String VERSION_DATE_2013_09_19 = "2013-09-19";

    public static final String LRR_URI = "http://www.xbrl.org/lrr/lrr.xml";
    public static final String LRR_BASE_URI = "http://www.xbrl.org/lrr/";

    /**
     * Returns the same text as the newest of the version constants above, so every no-version
     * overload reads from that folder.
     */
    public final static String getVersionDate() {
        return "2013-09-19";
    }

    public final static InputStream getLRRAsStream() {
        return getLRRAsStream(getVersionDate());
    }

    public final static InputStream getLRRAsStream(String versionDate) {
        return getResourceAsStream(versionDate, "lrr.xml");
    }

    public final static InputStream getResourceAsStream(String resource) {
        return getResourceAsStream(getVersionDate(), resource);
    }

    /**
     * Builds a path relative to this class's package: the version folder, a slash, then the
     * resource name. Class.getResourceAsStream returns null when no such resource exists, so an
     * unknown version or name gives null.
     */
    public final static InputStream getResourceAsStream(String versionDate, String resource) {
        return LRRFiles.class.getResourceAsStream(versionDate + '/' + resource);
    }
    
}
