/*
 * Common base of the streamed context, unit, footnote-link and user-element views, each tagged by
 * a short type code.
 */
package com.belnonex.xml.xbrl.xwand.instance.streaming;

public interface STComponent
{
	final short COMPONENT_TYPE_USER_ELEMENT = 1;
	
	final short COMPONENT_TYPE_CONTEXT = 2;

	final short COMPONENT_TYPE_UNIT = 3;
	
	final short COMPONENT_TYPE_FOOTNOTE_LINK = 4;
	
	short getComponentType();
}
