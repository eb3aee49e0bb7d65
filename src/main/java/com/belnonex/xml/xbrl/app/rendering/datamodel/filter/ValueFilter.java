/*
 * A named test applied to an object under a document context and a condition.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

public interface ValueFilter {

    public String getName();

    public boolean accept(DocumentContext dc, Object o, FilterCondition condition);
    
    public boolean isConditionEffective();
    
}
