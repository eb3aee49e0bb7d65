/*
 * Opens the bundled registry files as classpath resources, stored in one folder per version date
 * next to this class. Callers either name a version date or use the overloads without one, which
 * fall back to the newest of the three date constants that getVersionDate reports. Every lookup
 * ends in getResourceAsStream(versionDate, resourceName), which resolves this class once, caches
 * it in a static field, and returns null when no file exists for that pair.
 */
package com.belnonex.xml.xbrl.lrr.impl.files;

import java.io.InputStream;

/**
 * LRRファイルをクラスパスから取得するリソース
 * 
 *
 */
public abstract class LRRFiles
{

    public static final String VERSION_DATE_2005_07_30 = "2005-07-30";

    public static final String VERSION_DATE_2010_10_25 = "2010-10-25";

    public static final String VERSION_DATE_2013_09_19 = "2013-09-19";

    /**
     * 最新版日
     */
    private static final String VERSION_DATE_LATEST = VERSION_DATE_2013_09_19;

    /**
     * LRR URI
     */
    public static final String LRR_URI      = "http://www.xbrl.org/lrr/lrr.xml";

    /**
     * LRR Base URI
     */
    public static final String LRR_BASE_URI = "http://www.xbrl.org/lrr/";

    /**
     * LRRパス
     */
    private static final String LRR_PATH     = "lrr.xml";

    public static final String getVersionDate()
    {
        return VERSION_DATE_LATEST;
    }

    public static final InputStream getLRRAsStream()
    {
        return getLRRAsStream(VERSION_DATE_LATEST);
    }
    public static final InputStream getLRRAsStream(final String versionDate)
    {
        return getResourceAsStream(versionDate, LRR_PATH);
    }

    public static final InputStream getResourceAsStream(final String resourceName)
    {
        return getResourceAsStream(VERSION_DATE_LATEST, resourceName);
    }

    static Class lrrFilesClass;

    /**
     * 与えられたversionDateのresourceNameを返す。資源が見つからない場合はnullを返すから注意
     * @param versionDate バージョン日付
     * @param resourceName リソース名
     * @return リソースのストリーム、見つからない場合はnull
     */
    public static final InputStream getResourceAsStream(final String versionDate, final String resourceName)
    {
        Class c = lrrFilesClass == null ?
            (lrrFilesClass = LRRFiles.classForName("com.belnonex.xml.xbrl.lrr.impl.files.LRRFiles")) : lrrFilesClass;
        // The name is relative to this package: "2013-09-19" with "lrr.xml" gives
        // com/belnonex/xml/xbrl/lrr/impl/files/2013-09-19/lrr.xml. Returns null if absent.
        return c.getResourceAsStream(versionDate+"/"+resourceName);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * the public lookups declare no exceptions.
     */
    static Class classForName(String s) {

    	try {
    		return Class.forName(s);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

}
