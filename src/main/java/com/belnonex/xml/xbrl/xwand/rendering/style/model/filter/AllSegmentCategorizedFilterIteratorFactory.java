package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.SegmentFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * Builds one segment filter per distinct segment content. Each key is the segment's elements as a
 * DocumentFragment, matched by node content and ordered by serialized text.
 */
public class AllSegmentCategorizedFilterIteratorFactory extends AbstractContextCategorizedFilterIteratorFactory {
    public AllSegmentCategorizedFilterIteratorFactory(boolean ascending) {
        super(ascending);
    }

    protected ValueFilter createFilter(Object contextObject) {
        return new SegmentFilter((DocumentFragment)contextObject);
    }

    protected void sortContextObjects(List list) {
        DocumentFragmentListUtils.sort(list);
    }

    protected boolean containsContextObject(List list, Object contextObject) {
        return DocumentFragmentListUtils.contains(list, (DocumentFragment) contextObject);
    }

    /**
     * Returns null when the context has no entity or the entity has no segment. That null then
     * becomes a key like any other.
     */
    protected Object getContextObject(Context context) {
        ContextEntity entity = context.getEntity();
        if (entity == null) {
            return null;
        }
        Segment segment = entity.getSegment();
        if (segment == null) {
            return null;
        }
        return segment.getSegmentElements();
    }
}
