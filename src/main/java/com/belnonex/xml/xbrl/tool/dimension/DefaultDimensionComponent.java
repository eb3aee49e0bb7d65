/*
 * Placeholder dimension component that is always abstract, uses the empty string as its header,
 * comparable and equality object, and leaves target item info unchanged.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class DefaultDimensionComponent implements DimensionComponent {

	public Object getHeaderObject () {
		return "";
	}

	public Comparable getComparableObject () {
		return "";
	}
	
	public Object getObjectForEquality () {
		return "";
	}

	public void updateTargetItemInfo (TargetItemInfo targetItemInfo) { /* do nothing */ } 

	public boolean isAbstract () { return true; } 

}
