/*
 * Represents the segment aspect of a header cell as a DOM DocumentFragment of segment elements,
 * reported as AspectType.SEGMENT and returned by both getSegmentElements and getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectSegment;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import org.w3c.dom.DocumentFragment;

/**
 * <code>AspectSegmentElementsImpl</code> es una clase que implementa
 * la interfaz <code>AspectSegment</code>.<br>
 *
 *
 */
public class AspectSegmentElementsImpl extends AbstractAspect implements AspectSegment {
	/**
	 * The fragment is held by reference, so changes made to it elsewhere are visible through this
	 * aspect.
	 */
	private DocumentFragment segmentElements;

	/**
	 * constructor
	 * @param segmentElements
	 * @param headerCell
	 * @param headerType
	 */
	public AspectSegmentElementsImpl(DocumentFragment segmentElements, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.segmentElements = segmentElements;
	}
	
	public AspectType getType() {
		return AspectType.SEGMENT;
	}

	public Object getAspect() {
		return getSegmentElements();
	}
	
	public DocumentFragment getSegmentElements() {
		return segmentElements;
	}
}
