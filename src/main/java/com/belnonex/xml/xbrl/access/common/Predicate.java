/*
 * Decides whether a single result object passes a filter, given the query context.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

public interface Predicate {
    boolean accept(XBRLQueryContext context, Object resultObject);
}
