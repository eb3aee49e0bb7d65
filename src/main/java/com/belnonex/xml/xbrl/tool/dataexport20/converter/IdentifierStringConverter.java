/*
 * Supplies the entity identifier of a fact's context as a CSV cell. ContextStringConverterBase
 * first turns a Fact into its Context. An XBRLEntity can also be passed directly.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;

/**
 * 識別子を取得
 * ID: Identifier
 */
public class IdentifierStringConverter extends ContextStringConverterBase {

    public static final String ID = "Identifier";

    /**
     * Entity identifierの取得
     */
    public String convertContextToString(Context context) {

        // scheme is not used yet.
        XBRLEntity entity = context.getEntity();
        // Entityがない場合は空文字
        if (entity == null) {
            // A context without an entity gives an empty cell instead of failing.
            return "";
        }
        else {
            return entity.getIdentifier();
        }
    }

    public String convertObjectToString(Object obj) {
        // A bare entity gives its identifier. Any other object gives null, unlike the empty string
        // returned for a context without an entity.
        if (obj instanceof XBRLEntity) {
            return ((XBRLEntity) obj).getIdentifier();
        }
        return null;
    }

    public String getName() {
        return "Identifier";
    }

    public String getId() {
        return ID;
    }

}
