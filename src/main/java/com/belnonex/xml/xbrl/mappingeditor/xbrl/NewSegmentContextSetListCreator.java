/*
 * Groups contexts by the elements of the segment in their entity, using the
 * DocumentFragmentContextSetListCreator algorithm.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;

/**
 * Creates new ContextSetList from document fragment's segment element.
 */
public class NewSegmentContextSetListCreator
	extends DocumentFragmentContextSetListCreator {

	public NewSegmentContextSetListCreator() {
		this(true);
	}

	public NewSegmentContextSetListCreator(boolean labelEnabled) {
		super(labelEnabled);
	}

	@Override
	protected String getLabel(Context context) {
		ContextEntity entity = context.getEntity();
		if (entity == null) {
			return "";
		}
		Segment segment = entity.getSegment();
		if (segment == null) {
			return "";
		}
		// The label is the segment fragment's text, or the joined element names when that text is
		// blank. It is empty when the entity, the segment or the fragment is missing.
		String label = "";
		DocumentFragment fragment = segment.getSegmentElements();
		if (fragment == null) {
			return "";
		}
		label += getDocumentFragmentContents(fragment);
		label = label.trim();
		if (label.length() == 0) {
			label = XMLUtils.getElementNameJoinedString(fragment);
		}
		return label;
	}

	@Override
	protected DocumentFragment getDocumentFragment(Context context) {
		// Null when the entity or the segment is missing; the comparator puts such contexts in a
		// group that sorts first.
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
