/*
 * Renders the identifier scheme of a context's entity, taken either from a context or from an
 * XBRLEntity passed directly.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;

public class SchemeStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "Scheme";
    
    public String convertContextToString(Context context) {
        XBRLEntity entity = context.getEntity();
        
        if (entity == null) {
            return "";
        }
        
        return entity.getScheme();
    }

    /**
     * Unlike the context path, which returns an empty string when the entity is absent, any object
     * that is not an entity gives null here.
     */
    public String convertObjectToString(Object obj) {
        if (obj instanceof XBRLEntity) {
            return ((XBRLEntity)obj).getScheme();
        }
        return null;
    }

    public String getName() {
        return "Scheme";
    }

    public String getId() {
        return ID;
    }
}
