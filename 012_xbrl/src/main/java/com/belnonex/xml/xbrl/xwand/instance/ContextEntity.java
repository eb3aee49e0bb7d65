/*
 * Declares a context entity made of an Identifier and a Segment, with s_equals and an asp_equals
 * that takes a ComparisonOption.
 */
package com.belnonex.xml.xbrl.xwand.instance;

public interface ContextEntity
{
	public Identifier getIdentifier();
	public void setIdentifier(Identifier identifier);
	public Segment getSegment();
	public void setSegment(Segment segment);
	public boolean s_equals(ContextEntity entity);
	public boolean asp_equals(
		ContextEntity entity, ComparisonOption co
	);
}
