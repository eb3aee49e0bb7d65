/*
 * One-pass sequence of categorized filters, read with hasNext then next.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

public interface CategorizedFilterIterator {
    public boolean hasNext();

    public CategorizedFilter next();
}
