/*
 * Opens registry files packaged with the classes, one directory per version date. Every stream
 * method ends in getResourceAsStream(versionDate, path); the overloads without a date pass the
 * latest version date, and the lrr methods pass the fixed file name.
 */
package com.belnonex.xml.xbrl.lrr.impl.files;

import java.io.InputStream;

/**
 * LRR(lrr.xml)を保持するクラスです。Jarファイル内にバージョン別のlrrが
 * 同梱されています。
 *
 * 最新のバージョンを利用する場合、引数無しのstaticメソッドを利用します。
 *
 */
public abstract class LRRFiles {

    /**
     * バージョン日付
     *  2005-07-30
     */
    public static final String VERSION_DATE_2005_07_30 = "2005-07-30";
    
    /**
     * バージョン日付
     *  2010-10-25
     */
    public static final String VERSION_DATE_2010_10_25 = "2010-10-25";
    
    /**
     * 最新のバージョン日付
     */
    private static final String VERSION_DATE_LATEST = VERSION_DATE_2010_10_25;
    
    
    /**
     * LRRファイル(http://www.xbrl.org/lrr/lrr.xml)のURI
     */
    public static final String LRR_URI = "http://www.xbrl.org/lrr/lrr.xml";
    
    /**
     * LRRファイル(http://www.xbrl.org/lrr/lrr.xml)のベースURI
     */
    public static final String LRR_BASE_URI = "http://www.xbrl.org/lrr/";
    
    /**
     * LRRファイル(lrr.xml)のパス
     */
    private static final String LRR_PATH = "lrr.xml";
    
    /**
     * バージョン日付を返します。
     * @return バージョン日付
     */
    public static final String getVersionDate() {
        // Reports the version that the overloads without a date read.
        return VERSION_DATE_LATEST;
    }
    
    /**
     * LRR(lrr.xml)のinput streamを返します。
     * 
     * @return LRR(lrr.xml)のinput stream
     */
    public static final InputStream getLRRAsStream() {
        return getLRRAsStream(VERSION_DATE_LATEST);
    }
    
    
    /**
     * 指定した日付のLRR(lrr.xml)のinput streamを返します。
     * 
     * @param versionDate バージョン日付("YYYY-MM-DD")
     * @return LRR(lrr.xml)のinput stream
     */
    public static final InputStream getLRRAsStream(String versionDate) {
        // versionDate must match a packaged directory name in YYYY-MM-DD form.
        return getResourceAsStream(versionDate, LRR_PATH);
    }
    
    /**
     * LRRがインストールされているディレクトリの指定パスのgetResourceAsStream
     * を返します。
     * 
     * @param path パス
     * @return getResourceAsStream
     */
    public static final InputStream getResourceAsStream(String path) {
        return getResourceAsStream(VERSION_DATE_LATEST, path);
    }
    
    /**
     * LRRがインストールされているディレクトリの指定パスのgetResourceAsStream
     * を返します。
     * 
     * @param versionDate バージョン日付("YYYY-MM-DD")
     * @param path パス
     * @return getResourceAsStream
     */
    public static final InputStream getResourceAsStream(String versionDate, String path) {
        // The name has no leading slash, so Class.getResourceAsStream resolves it relative to this
        // class's package; a missing resource gives null, and the caller must close any stream
        // returned.
        return LRRFiles.class.getResourceAsStream(versionDate + "/" + path);
    }
}
