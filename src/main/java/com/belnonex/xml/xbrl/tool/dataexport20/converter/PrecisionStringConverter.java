/*
 * Renders the precision of a numeric context as text; any other kind of context, and any object
 * passed directly rather than as a context, gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.NumericContext;

public class PrecisionStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "Precision";
    
    public String convertContextToString(Context context) {
        // context type 1 is a numeric context
        if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {
            return String.valueOf(((NumericContext)context).getPrecision());
        }
        return null;
    }

    /**
     * Only the context path is handled here, so every object passed directly yields null.
     */
    public String convertObjectToString(Object obj) {
        return null;
    }

    public String getName() {
        return ID;
    }

    public String getId() {
        return ID;
    }
}
