/*
 * Declares a segment shaped like Scenario: its elements are a DOM DocumentFragment, compared
 * through s_equals, dim_equals and non_dim_equals, the last two with a ComparisonOption.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import org.w3c.dom.DocumentFragment;

public interface Segment
{
	public DocumentFragment getSegmentElements();

	public void setSegmentElements(DocumentFragment elements);

	public boolean s_equals(Segment segment);

	public  boolean dim_equals(
		Segment segment, ComparisonOption co
	);

	public boolean non_dim_equals(
		Segment segment, ComparisonOption co
	);
}
