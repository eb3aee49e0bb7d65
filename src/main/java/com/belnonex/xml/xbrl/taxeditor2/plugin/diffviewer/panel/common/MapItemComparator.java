/*
 * Decides whether a first-side value matches a second-side value.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

public interface MapItemComparator
{
	public boolean equals(Object fromValue, Object toValue);
}
