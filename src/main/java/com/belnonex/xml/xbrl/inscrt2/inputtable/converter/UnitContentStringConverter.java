/*
 * Shows the measures of a Unit as a single string built by XWandUtils, for the "Content" column;
 * any other object, including null, gives null.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * ユニットの内容(メジャー)を取得。例: "iso4217:JPY / xbrli:shares"
 */
public class UnitContentStringConverter
implements StringConverter{

    public String convertToString(Object obj){
        if(obj instanceof Unit){
            return XWandUtils.convertUnitToString((Unit)obj);
        }
        return null;
    }

    public String getName(){
        return "Content";
    }
}
