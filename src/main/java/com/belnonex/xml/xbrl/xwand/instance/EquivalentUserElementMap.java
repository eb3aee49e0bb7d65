/*
 * Declares a grouping of user elements: every group as an array of InstanceElementList, or the
 * group for one given element.
 */
package com.belnonex.xml.xbrl.xwand.instance;

public interface EquivalentUserElementMap
{
	public InstanceElementList[]
		getAllEquivalentUserElements();

	public InstanceElementList
		getEquivalentUserElements(UserElement elem);
}
