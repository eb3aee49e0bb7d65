/*
 * Column of the closed attribute on definition-link arcs, read through the base class; an arc
 * without it gives null.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

/**
 * 定義リンクのアークの xbrldt:closed 属性の値の列です。
 */
public class ClosedColumn extends ArcXbrldtColumnBase {

    public static final String NAME = "Closed";

    /**
     * Only the local name is returned here, because the base class adds the namespace.
     */
    String getAttributeName() {
        return "closed";
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Closed";
    }
}
