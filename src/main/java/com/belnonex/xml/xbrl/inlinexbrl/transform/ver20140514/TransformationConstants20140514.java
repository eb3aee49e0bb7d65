package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

/**
 * Provides transformation function constants.
 */
public class TransformationConstants20140514 {

    /** Transformation Function version :: 2014-05-14. */
    public static final String NS_URI_INLINE_XBRL_TRANS_20140514 = "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14";
}
