/*
 * One scheme-based pointer part: the scheme name and its data with escapes already removed, as
 * built by Pointer.
 */
package com.belnonex.xml.xpointer.processor;

final class PointerPart {
    private String schemeName;
    private String schemeData;

    public PointerPart(String schemeName, String schemeData) {
        this.schemeName = schemeName;
        this.schemeData = schemeData;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemeData() {
        return schemeData;
    }
}
