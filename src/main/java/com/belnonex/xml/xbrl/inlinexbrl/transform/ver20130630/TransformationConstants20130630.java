package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630;

/**
 * Transformation Function Rules Version 2013-06-30 に依存する 定数のインタフェースです。
 */
public interface TransformationConstants20130630
{
    /**
     * Inline XBRL Transformation Rules 2013-06-30 Namespace
     */
    public static final String NS_URI_INLINE_XBRL_TRANS_20130630 = "http://www.xbrl.org/inlineXBRL/transformation/2013-06-30";
}
