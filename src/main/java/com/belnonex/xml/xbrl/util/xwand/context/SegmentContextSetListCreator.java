/*
 * Groups contexts by the segment of their entity, ordering and labelling them by the segment's
 * elements.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.util.xml.ComparableDocumentFragment;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.Comparator;

import org.w3c.dom.DocumentFragment;

public class SegmentContextSetListCreator 
	extends ComparatorContextSetListCreator
{
	private static final Comparator schemeComparator = new SchemeComparator();

	/**
	 * Defaults keepEmptyContextSet to true.
	 */
	public SegmentContextSetListCreator() {
		this(true);
	}

	public SegmentContextSetListCreator(boolean keepEmptyContextSet) {
		super(schemeComparator, keepEmptyContextSet);
	}

	/**
	 * A missing entity, segment or segment element fragment gives an empty label; otherwise the
	 * trimmed fragment contents are used, falling back to XMLUtils.getElementNameJoinedString when
	 * they are blank.
	 */
	protected String getLabel(Context c) {
		ContextEntity entity = c.getEntity();
		if(entity == null) {
			return "";
		}
		Segment segment = entity.getSegment();
		if(segment == null) {
			return "";
		}
		String prefix = "";
		DocumentFragment segmentElements = 
			segment.getSegmentElements();
		if( segmentElements == null) {
			return "";
		}
		String s = prefix + getDocumentFragmentContents(segmentElements);
		s = s.trim();
		if(s.length() == 0) {
			return XMLUtils.getElementNameJoinedString(segmentElements);
		}
		return s;
	}

	private static class SchemeComparator implements Comparator {
		
		/**
		 * Null checks run in two tiers: a missing entity sorts first, then, among contexts that
		 * have an entity, a missing segment sorts first, and two contexts missing the same level
		 * compare equal. Segments present on both sides are ordered by ComparableDocumentFragment
		 * over their element fragments.
		 */
		public int compare(Object obj1, Object obj2) {
			Context context1 = (Context)obj1;
			Context context2 = (Context)obj2;
			ContextEntity entity1 = context1.getEntity();
			ContextEntity entity2 = context2.getEntity();
			if (context1.getEntity() == null) {
				if(context2.getEntity() == null) {
					return 0;
				} else return -1;
			} else if(context2.getEntity() == null) {
				return 1;
			}
				
			Segment segment1 = entity1 != null ? entity1.getSegment() : null;
			Segment segment2 = entity2 != null ? entity2.getSegment() : null;
			if(segment1 == null) {
				if(segment2 == null) {
					return 0;
				} else return -1;
			} else if(segment2 == null) {
				return 1;
			}
			DocumentFragment f1 = segment1.getSegmentElements();
			DocumentFragment f2 = segment2.getSegmentElements();
			return new ComparableDocumentFragment(f1).compareTo(new ComparableDocumentFragment(f2));
		}
		
	}
}
