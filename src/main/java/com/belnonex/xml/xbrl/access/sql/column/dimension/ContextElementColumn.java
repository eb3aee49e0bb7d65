/*
 * Column of the contextElement attribute on definition-link arcs. The base class reads it under
 * the dimensions namespace and returns null when it is absent.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

/**
 * 定義リンクのアークの xbrldt:contextElement 属性の値の列です。
 */
public class ContextElementColumn extends ArcXbrldtColumnBase {

    public static final String NAME = "ContextElement";

    String getAttributeName() {
        return "contextElement";
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Context element";
    }
}
