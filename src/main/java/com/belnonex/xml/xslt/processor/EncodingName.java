/*
 * Both helpers normalize a name through Charset.forName and differ only in the fallback: toIana
 * returns the input unchanged, toJava returns UTF-8.
 */
package com.belnonex.xml.xslt.processor;

import java.nio.charset.Charset;

/**
 * エンコーディング名の変換 (IANA名 と Java名)
 */
class EncodingName {

    private EncodingName() {
    }

    /**
     * IANA名を返します。知らない名前はそのまま返します。
     */
    static String toIana(String name) {
        try {
            return Charset.forName(name).name();
        } catch (RuntimeException e) {
            return name;
        }
    }

    /**
     * Javaで使える文字セット名を返します。知らない名前は UTF-8 とします。
     */
    static String toJava(String name) {
        // A null name also throws IllegalArgumentException, so toJava(null) gives UTF-8.
        try {
            return Charset.forName(name).name();
        } catch (RuntimeException e) {
            return "UTF-8";
        }
    }
}
