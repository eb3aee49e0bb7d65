package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * XML Schema の正規表現(pattern ファセット)を java.util.regex の正規表現に変換する。
 * 変換は com.belnonex.xml.xmlschema.util.XSRegex と同じで、変換後の式が
 * 正規表現として誤っていれば XMLSchemaException(6108) を投げる。
 */
public class XSRegex {

    private XSRegex() {
    }

    /**
     * 正規表現のクラスが使えることを確かめるために呼ばれる。
     */
    public static boolean judge() {
        return com.belnonex.xml.xmlschema.util.XSRegex.judge();
    }

    /**
     * XML Schema の正規表現を Java の正規表現に変換する。変換後の式は String.matches で使う。
     */
    public static String toJavaRegex(String xsRegex) throws XMLSchemaException {
        String javaRegex = com.belnonex.xml.xmlschema.util.XSRegex.toJavaRegex(xsRegex);
        try {
            Pattern.compile(javaRegex);
        } catch (PatternSyntaxException e) {
            throw new XMLSchemaException((short) 6108, new String[] { xsRegex });
        }
        return javaRegex;
    }
}
