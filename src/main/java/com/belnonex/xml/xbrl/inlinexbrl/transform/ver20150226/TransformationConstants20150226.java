/*
 * Holds the namespace URI string constant that identifies this transformation rule set.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226;

public class TransformationConstants20150226 {

    // namespace URI
    public final static String NS_URI_INLINE_XBRL_TRANS_20150226 = "http://www.xbrl.org/inlineXBRL/transformation/2015-02-26";

}
