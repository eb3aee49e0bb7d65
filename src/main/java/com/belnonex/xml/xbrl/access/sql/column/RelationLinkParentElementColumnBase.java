/*
 * Base for columns built on a relation link's parent element. getElementDecl takes the value from
 * getObject and, for a RelationLinkModel, reads the anchor of its parent relation link. Subclasses
 * turn that declaration into text, and convertToString returns null when there is none.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * RelationLinkModelオブジェクトからの名前空間付きの親の要素名を取得する列定義です。
 */
public abstract class RelationLinkParentElementColumnBase
        extends StringColumnBase {

    public String convertToString(XBRLQueryContext context, Object o) {
        ElementDecl elementDecl = getElementDecl(o);
        if (elementDecl != null) {
            return convertElementDeclToString(context, elementDecl);
        }
        return null;
    }

    public abstract String convertElementDeclToString(XBRLQueryContext context,
            ElementDecl elementDecl);

    protected ElementDecl getElementDecl(Object o) {
        o = getObject(o);
        if (o instanceof RelationLinkModel) {
            // The anchor is cast to ElementDecl, so a parent anchor of any other type throws
            // ClassCastException.
            return (ElementDecl) ((RelationLinkModel) o)
                    .getParentRelationLink().getAnchor();
        }
        return null;
    }

    public boolean isSupportedDataClass(Class c) {
        return RelationLinkModel.class.isAssignableFrom(c);
    }
}
