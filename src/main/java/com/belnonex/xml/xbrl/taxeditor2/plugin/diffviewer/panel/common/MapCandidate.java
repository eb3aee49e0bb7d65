/*
 * Pairs a first-side value with a second-side value and their numeric score m_ld.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

public class MapCandidate
{
	public Object m_fromValue;

	public Object m_toValue;

	public double m_ld;

	public MapCandidate(Object from, Object to, double ld)
	{
		this.m_fromValue = from;
		this.m_toValue = to;
		this.m_ld = ld;
	}
}
