/*
 * Thin wrappers over the xwand Utils URI conversions. Each catches any exception and rethrows it
 * as a RuntimeException with the original as its cause, so callers such as URIMapList and the
 * resolver need no throws clauses.
 */
package com.belnonex.xml.xbrl.util.resolver.entity;

/**
 * このパッケージ内で使うユーティリティ群を集めたもの。
 * xwand.utilのUtilsに処理を委譲し、発生した例外はRuntimeExceptionに包んで投げる。
 * 
 */
public class Utility
{
    public static final String toEscapedAbsoluteURIString(String uri)
    {
        try
        {
            return com.belnonex.xml.xbrl.xwand.util.Utils.toEscapedAbsoluteURIString(uri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public static final String toUnescapedURIString(String uri)
    {
        try
        {
            return com.belnonex.xml.xbrl.xwand.util.Utils.toUnescapedURIString(uri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
