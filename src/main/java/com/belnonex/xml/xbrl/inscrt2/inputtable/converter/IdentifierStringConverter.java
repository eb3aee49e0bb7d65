/*
 * Gives the identifier value of a context's entity, or of an Identifier object, for the
 * "Identifier" column.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

/**
 * 識別子を取得
 */
public class IdentifierStringConverter
extends ContextStringConverter{

    /**
     * A context without an entity or identifier gives an empty string.
     */
    public String convertContextToString(Context context){
        ContextEntity entity = context.getEntity();
        if(entity == null || entity.getIdentifier() == null){
            return "";
        }
        return entity.getIdentifier().getValue();
    }

    public String convertObjectToString(Object obj){
        // An Identifier can be shown on its own; any other object, including null, gives null,
        // whereas a context lacking an identifier gives an empty string.
        if(obj instanceof Identifier){
            return ((Identifier)obj).getValue();
        }
        return null;
    }

    public String getName(){
        return "Identifier";
    }
}
