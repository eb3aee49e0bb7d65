/*
 * Gives the ID of a Context for the "Context ID" column; any other object, including null, goes to
 * convertObjectToString and gives null.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * コンテクストのIDを取得
 */
public class ContextIdStringConverter
extends ContextStringConverter{

    public String convertContextToString(Context context){
        return context.getId();
    }

    public String convertObjectToString(Object obj){
        return null;
    }

    public String getName(){
        return "Context ID";
    }
}
