/*
 * Renders the name of the segment attached to a context's entity. A context, an XBRLEntity or a
 * bare Segment all reach the same helper, which returns an empty string when the segment is
 * absent; a context without an entity also gives an empty string.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;

public class SegmentNameStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "SegmentName";
    
    public String convertContextToString(Context context) {
        XBRLEntity entity = context.getEntity();
        
        if (entity == null) {
            return "";
        }
        
        return convertSegmentToString(entity.getSegment());
    }

    /**
     * An entity is checked before a segment, and any other type gives null rather than an empty
     * string.
     */
    public String convertObjectToString(Object obj) {
        if (obj instanceof XBRLEntity) {
            
            return convertSegmentToString(((XBRLEntity)obj).getSegment());
            
        } else if (obj instanceof Segment) {
            
            return convertSegmentToString((Segment)obj);
            
        } else {
            
            return null;
        }
    }

    private String convertSegmentToString(Segment segment) {
        if (segment == null) {
            return "";
        }
        
        return segment.getName();
    }

    public String getName() {
        return "Segment Name";
    }

    public String getId() {
        return ID;
    }
}
