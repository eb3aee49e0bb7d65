/*
 * Holds the namespace URI that the SEC duration transformation functions report as their function
 * namespace.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

public class TransformationConstantsSEC20150831 {
    //targetNamespace.
    public static final String NS_URI_INLINE_XBRL_TRANS_SEC_20150831 =
        "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
}
