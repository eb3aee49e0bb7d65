package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * Contextに対する文字列コンバーター
 */
public abstract class ContextStringConverter
implements StringConverter{

    /**
     * A Context goes to convertContextToString; anything else, including null, goes to
     * convertObjectToString.
     */
    public String convertToString(Object obj){
        if(obj instanceof Context){
            return convertContextToString((Context)obj);
        }
        return convertObjectToString(obj);
    }

    public abstract String convertContextToString(Context context);

    public abstract String convertObjectToString(Object obj);
}
