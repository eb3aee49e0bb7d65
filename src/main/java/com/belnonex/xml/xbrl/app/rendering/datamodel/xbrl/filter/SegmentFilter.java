package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;

/**
 * This filter object holds segment information of a context.
 */
public class SegmentFilter extends ContextDocumentFragmentFilter{

    /**
     * Constructor.
     */
    public SegmentFilter(){
        super();
    }

    /**
     * Constructor to specify the Segment information to be held.
     * 
     * @param segment The Segment information.
     */
    public SegmentFilter(DocumentFragment segment){
        super(segment);
    }
    /**
     * Returns a segment of this context.
     * @param context XBRL context object
     * @return XBRL segment DocumentFragment element object
     */
    public DocumentFragment getDocumentFragmentFromContext(Context context) {
        // The segment sits under the entity, so a missing entity or a missing segment both yield
        // null.
        ContextEntity entity = context.getEntity();
        if (entity == null){
            return null;
        }
        Segment segment = entity.getSegment();
        if (segment == null){
            return null;
        }
        return segment.getSegmentElements();
    }

    /**
     * Returns the name of this filter.
     * @return String "segment" fixed
     */
    public String getName(){
        // This fixed name identifies the filter category, so it should not change.
        return "segment";
    }

    /**
     * Returns a segment to filter.
     * @return a segment to filter
     */
	public DocumentFragment getSegment() {
	    return getDocumentFargment();
	}

}
