/*
 * Column of the usable attribute on definition-link arcs, read through the base class; an arc
 * without it gives null.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

/**
 * 定義リンクのアークの xbrldt:usable 属性の値の列です。
 */
public class UsableColumn extends ArcXbrldtColumnBase {

    public static final String NAME = "Usable";

    String getAttributeName() {
        return "usable";
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Usable";
    }
}
