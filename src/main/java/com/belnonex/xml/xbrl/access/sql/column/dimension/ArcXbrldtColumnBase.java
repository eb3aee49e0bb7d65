/*
 * Turns one xbrldt attribute of a definition-link arc into a column value. Each subclass supplies
 * the attribute's local name through getAttributeName, and convertArcToString looks that name up
 * in the arc's user attributes under the dimensions namespace.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.ArcColumnBase;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * 定義リンクのアークに付いた XBRL Dimensions の属性(xbrldt:*)の値の列の基底クラスです。
 * 属性が無ければ null です。
 */
abstract class ArcXbrldtColumnBase extends ArcColumnBase {

    private static final String XBRLDT_NS = "http://xbrl.org/2005/xbrldt";

    public String convertArcToString(XBRLQueryContext context, Arc arc) {
        UserAttrList attrs = arc.getUserAttrs();
        // An arc with no user attribute list gives null rather than throwing, the same result as a
        // missing attribute.
        return attrs != null ? attrs.getValue(XBRLDT_NS, getAttributeName()) : null;
    }

    abstract String getAttributeName();
}
