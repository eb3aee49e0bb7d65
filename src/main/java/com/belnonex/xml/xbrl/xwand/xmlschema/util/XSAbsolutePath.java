package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import java.io.UnsupportedEncodingException;

/**
 * ファイル名やURIを、スキーマのシステムIDとして比較できるエスケープ済みの絶対URIに変換する。
 * 変換は com.belnonex.xml.xmlschema.util.XSAbsolutePath と同じ。
 */
public class XSAbsolutePath {

    private XSAbsolutePath() {
    }

    /**
     * convert filename to escaped uri string.
     * @param filename file name
     * @return escaped uri string
     */
    public static String toEscapedUri(String filename) {
        try {
            return com.belnonex.xml.xmlschema.util.XSAbsolutePath.toEscapedUri(filename);
        } catch (UnsupportedEncodingException e) {
            // utf-8 is always supported
            throw new IllegalStateException(e.getMessage());
        }
    }
}
