package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

/**
 * セグメントの内容を取得
 */
public class SegmentStringConverter
extends ContextStringConverter{

    /**
     * A context without an entity or segment gives an empty string.
     */
    public String convertContextToString(Context context){
        ContextEntity entity = context.getEntity();
        if(entity == null){
            return "";
        }
        return convertSegmentToString(entity.getSegment());
    }

    public String convertObjectToString(Object obj){
        if(obj instanceof Segment){
            return convertSegmentToString((Segment)obj);
        }
        return null;
    }

    /**
     * Each child element is written on its own line, without namespace declarations.
     */
    private String convertSegmentToString(Segment segment){
        if(segment == null){
            return "";
        }
        return XMLUtils.documentFragmentInSegmentScenarioToString(segment.getSegmentElements(),true);
    }

    public String getName(){
        return "Segment";
    }
}
