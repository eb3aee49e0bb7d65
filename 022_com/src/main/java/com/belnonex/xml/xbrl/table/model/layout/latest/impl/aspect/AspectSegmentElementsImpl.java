/*
 * Segment aspect of a header cell: holds the segment content as a DOM DocumentFragment and reports
 * AspectType.SEGMENT.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectSegment;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import org.w3c.dom.DocumentFragment;

public class AspectSegmentElementsImpl extends AbstractAspect implements AspectSegment {

	/**
	 * A fragment can hold several sibling segment elements at once.
	 */
	private DocumentFragment segmentElements;

	public AspectSegmentElementsImpl(DocumentFragment segmentElements, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.segmentElements = segmentElements;
	}

	public AspectType getType() {
		return AspectType.SEGMENT;
	}

	/**
	 * Returns the fragment itself, so any change a caller makes is visible to this aspect.
	 */
	@Override
	public Object getAspect() {
		return getSegmentElements();
	}

	@Override
	public DocumentFragment getSegmentElements() {
		return segmentElements;
	}
}
