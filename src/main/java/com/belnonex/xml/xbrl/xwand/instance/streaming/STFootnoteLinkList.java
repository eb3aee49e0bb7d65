/*
 * Indexed sequence of footnote links, read through size and get.
 */
package com.belnonex.xml.xbrl.xwand.instance.streaming;

public interface STFootnoteLinkList
{
	int size();

	STFootnoteLink get(int index);
}
