package com.belnonex.xml.xbrl.utr.impl.files;

import java.io.InputStream;

/**
 * Utilities for getting UTR files.
 * 
 *
 */
public abstract class UTRFiles {

    public static final String VERSION_DATE_2013_11_18 = "2013-11-18";
    public static final String VERSION_DATE_2016_08_10 = "2016-08-10";
    public static final String VERSION_DATE_2017_07_12 = "2017-07-12";

    /**
     * Every overload without a version argument loads this version, so changing it changes what
     * all of them read.
     */
    private static final String VERSION_DATE_LATEST = VERSION_DATE_2017_07_12;

    public static final String UTR_URI = "http://www.xbrl.org/utr/utr.xml";
    /**
     * Resources are read from "<versionDate>/utr.xml" relative to this class's package.
     */
    private static final String UTR_PATH = "utr.xml";

    //
    // UTR files
    //
    
    /**
     * Get a newest UTR file (version date) as a string.
     */
    public static final String getVersionDate() {
	return VERSION_DATE_LATEST;
    }

    /**
     * Get a newest UTR file (version date) as an InputStream.
     */
    public static final InputStream getUTRAsStream() {
	return getUTRAsStream(VERSION_DATE_LATEST);
    }

    /**
     * Get a UTR file of given version as an InputStream.
     */
    public static final InputStream getUTRAsStream(String versionDate) {
	return getResourceAsStream(versionDate, UTR_PATH);
    }

    //
    // Utilities
    //

    /**
     * Get a resource as an InputStream.
     */
    public static final InputStream getResourceAsStream(String fileName) {
	return getResourceAsStream(VERSION_DATE_LATEST, fileName);
    }

    /**
     * Get a resource as an InputStream.
     */
    public static final InputStream getResourceAsStream(String versionDate,
							String fileName) {
	// An unknown version date or file name returns null, not an exception.
	return UTRFiles.class.getResourceAsStream(versionDate+"/"+fileName);
    }

}
