/*
 * Gives the ID of a Unit for the "Unit ID" column; any object that is not a Unit, including null,
 * gives null.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * ユニットのIDを取得
 */
public class UnitIdStringConverter
implements StringConverter{

    public String convertToString(Object obj){
        if(obj instanceof Unit){
            return ((Unit)obj).getId();
        }
        return null;
    }

    public String getName(){
        return "Unit ID";
    }
}
