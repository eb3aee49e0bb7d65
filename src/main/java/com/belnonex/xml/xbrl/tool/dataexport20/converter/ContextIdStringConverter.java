/*
 * Supplies the id of a fact's context as a CSV cell. ContextStringConverterBase first replaces a
 * Fact with its Context. Any object that is not a Context gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;

/**
 * コンテクストのIDを取得 ID: ContextId
 */
public class ContextIdStringConverter extends ContextStringConverterBase {

    public static final String ID = "ContextId";

    /**
     * Returns the context id exactly as it appears in the instance.
     */
    public String convertContextToString(Context context) {
        return context.getId();
    }

    public String convertObjectToString(Object obj) {
        return null;
    }

    public String getName() {
        return "Context Id";
    }

    public String getId() {
        return ID;
    }
}
