/*
 * Maps an encoding name from an XML declaration to the canonical name of the matching Java
 * charset. The result is null when the name is null, unsupported or syntactically illegal.
 */
package com.belnonex.xml.internal;

import java.nio.charset.Charset;

/**
 * XML宣言の符号化名(IANA名)をJavaの符号化名に対応付ける。
 */
public class FiEncodingMapping {

    private FiEncodingMapping() {
    }

    /**
     * XMLの符号化名に対応するJavaの符号化名を返す。対応するものがなければnull。
     */
    public static String getJavaEncoding(String xmlEncoding) {
        if (xmlEncoding == null) {
            return null;
        }
        try {
            // An illegal name makes isSupported throw IllegalArgumentException, which the catch
            // below turns into a null result.
            if (Charset.isSupported(xmlEncoding)) {
                return Charset.forName(xmlEncoding).name();
            }
        } catch (IllegalArgumentException e) {
            // 不正な符号化名
        }
        return null;
    }
}
