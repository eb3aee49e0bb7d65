/*
 * Serialises the XML content of the segment on a context's entity to text through XMLUtils. A
 * context, an XBRLEntity or a bare Segment each end up in one helper; a missing entity, segment or
 * node list gives an empty string, while an unsupported object type gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.tool.dataexport20.util.XMLUtils;

import org.w3c.dom.NodeList;

public class SegmentStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "Segment";
    
    public String convertContextToString(Context context) {
        XBRLEntity entity = context.getEntity();
        
        if (entity == null) {
            return "";
        }
        
        return convertSegmentToString(entity.getSegment());
    }

    /**
     * An XBRLEntity is unwrapped to its segment first, so callers may pass either level of the
     * model.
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
        
        NodeList nodes = segment.getNodes();
        
        if (nodes == null) {
            return "";
        }
        
        return XMLUtils.nodeListToString(nodes);
    }

    public String getName() {
        return "Segment";
    }

    public String getId() {
        return ID;
    }
}
