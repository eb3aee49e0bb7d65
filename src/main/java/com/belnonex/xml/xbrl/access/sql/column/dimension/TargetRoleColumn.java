/*
 * Column of the targetRole attribute on definition-link arcs, read by the base class under the
 * dimensions namespace; arcs without it give null.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

/**
 * 定義リンクのアークの xbrldt:targetRole 属性の値の列です。
 */
public class TargetRoleColumn extends ArcXbrldtColumnBase {

    public static final String NAME = "TargetRole";

    String getAttributeName() {
        return "targetRole";
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Target role";
    }
}
