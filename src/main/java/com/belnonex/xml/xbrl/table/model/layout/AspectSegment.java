package com.belnonex.xml.xbrl.table.model.layout;

import org.w3c.dom.DocumentFragment;

/**
 * This interface defines Segment aspect information.
 */
public interface AspectSegment extends AspectInformation {
	/**
	 * Segment content as a DOM fragment, which can hold several elements.
	 */
	public DocumentFragment getSegmentElements();
}
