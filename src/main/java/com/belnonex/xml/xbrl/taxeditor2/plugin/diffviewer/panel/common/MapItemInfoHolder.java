/*
 * Adds a quick check for possible equivalents and a lookup returning them.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

public interface MapItemInfoHolder extends MapItemComparator
{
	public boolean mayContainEquivalent(Object value);

	public Object[] getEquivalents(Object value);
}
