/*
 * Carries three values given at construction and exposes them only through getters, with no
 * setters, so the aspect covered by a created cell, its kind and the dimension item stay fixed
 * once built.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeChildElementType;

/** Holds the aspect covered by a cell created from an aspect node. */
public class AspectNodeAspectInfo {

	/**
	 * Typed as Object, so the value of getCreatedAspectNodeCellCoverAspectType is the only typed
	 * hint to what it holds.
	 */
	private Object createdAspectNodeCellCoverAspect;

	private AspectNodeChildElementType createdAspectNodeCellCoverAspectType;

	private DimensionItem dimItem;

	public AspectNodeAspectInfo(
			Object createdAspectNodeCellCoverAspect,
			AspectNodeChildElementType createdAspectNodeCellCoverAspectType,
			DimensionItem dimItem){

		this.createdAspectNodeCellCoverAspect = createdAspectNodeCellCoverAspect;
		this.createdAspectNodeCellCoverAspectType = createdAspectNodeCellCoverAspectType;
		// No argument is checked, so any of the three may be null.
		this.dimItem = dimItem;
	}

	public Object getCreatedAspectNodeCellCoverAspect(){
		return createdAspectNodeCellCoverAspect;
	}

	public AspectNodeChildElementType getCreatedAspectNodeCellCoverAspectType(){
		return createdAspectNodeCellCoverAspectType;
	}

	public DimensionItem getDimItem(){
		return dimItem;
	}
}
