/*
 * Three-way comparison of two result objects, with the query context available to the comparison.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

public interface Comparator {
    int compare(XBRLQueryContext context, Object t, Object u);
}
