/*
 * Joins two dimension components so they act as one. Target item info is updated by both, first
 * then second. The header, comparable and equality objects come from the first only, and the pair
 * is abstract if either part is.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.List;

/**
 * Dimension component combining two dimension components.
 */
public class CompositeDimensionComponent implements DimensionComponent
{
	private DimensionComponent component1;
	private DimensionComponent component2;

	public CompositeDimensionComponent (DimensionComponent component1, DimensionComponent component2) {
		this.component1 = component1;
		this.component2 = component2;
	}

	public void updateTargetItemInfo (TargetItemInfo targetItemInfo) {
		component1.updateTargetItemInfo (targetItemInfo);
		component2.updateTargetItemInfo (targetItemInfo);
	}

	public Object getHeaderObject () {
		return component1.getHeaderObject();
	}

	public Comparable getComparableObject () {
		return component1.getComparableObject();
	}

	public Object getObjectForEquality () {
		return component1.getObjectForEquality();
	}

	public boolean isAbstract () {
		return component1.isAbstract() || component2.isAbstract();
	}

	/**
	 * Flattens nested pairs into their leaf components in left-to-right order; for example,
	 * ((A,B),C) appends A, B, C.
	 */
	public void getContainedDimensionComponents (List list) {
		if (component1 instanceof CompositeDimensionComponent) {
			((CompositeDimensionComponent) component1).getContainedDimensionComponents (list);
		} else {
			list.add (component1);
		}
		if (component2 instanceof CompositeDimensionComponent) {
			((CompositeDimensionComponent) component2).getContainedDimensionComponents (list);
		} else {
			list.add (component2);
		}
	}
}
