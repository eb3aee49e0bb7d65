/*
 * Selects which value filters a categorized filter should evaluate.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

public interface ValueFilterFilter {
    public boolean accept(ValueFilter f);

}
