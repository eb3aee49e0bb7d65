/*
 * Base for the columns over ContextDimension rows. convertToString unwraps the row with getObject
 * and checks that it is a ContextDimension before handing it to the subclass's
 * convertContextDimensionToString, so subclasses never see null or other types. convertToObject
 * returns that same string, so these columns never yield non-string values. toQNameString is
 * shared by the subclasses that display element declarations.
 */
package com.belnonex.xml.xbrl.access.sql.column.dimension;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.access.sql.impl.ContextDimensionListIterator.ContextDimension;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * コンテキストのセグメント、シナリオの子要素(ContextDimension)の列の基底クラスです。
 */
abstract class ContextDimensionColumnBase extends StringColumnBase {

    public String convertToString(XBRLQueryContext context, Object o) {
        ContextDimension dimension = getContextDimension(o);
        return dimension != null ? convertContextDimensionToString(dimension) : null;
    }

    public Object convertToObject(XBRLQueryContext context, Object o) {
        return convertToString(context, o);
    }

    abstract String convertContextDimensionToString(ContextDimension dimension);

    protected ContextDimension getContextDimension(Object o) {
        Object obj = getObject(o);
        // Null and any object that is not a ContextDimension both map to null, which
        // convertToString then returns unchanged.
        return obj instanceof ContextDimension ? (ContextDimension) obj : null;
    }

    public boolean isSupportedDataClass(Class dataClass) {
        return ContextDimension.class.isAssignableFrom(dataClass);
    }

    /**
     * 要素宣言を "接頭辞:名前" の形にします。接頭辞が無ければ名前だけです。
     */
    static String toQNameString(ElementDecl decl) {
        if (decl == null) {
            return null;
        }
        XMLSchema schema = decl.getOwnerXMLSchema();
        // The prefix is looked up for the schema's target namespace. With no target namespace, or
        // no prefix bound to it, only the local name is returned; prefix "ex" and name "Sales"
        // give "ex:Sales".
        String prefix = schema.getTargetNamespace() != null ? schema.getNamespacePrefix(schema.getTargetNamespace()) : null;
        return prefix == null || prefix.length() == 0 ? decl.getName() : prefix + ":" + decl.getName();
    }
}
