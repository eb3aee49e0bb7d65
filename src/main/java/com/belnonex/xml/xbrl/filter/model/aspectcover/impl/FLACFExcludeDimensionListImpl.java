/*
 * Typed view over GNLObjectList holding FLACFExcludeDimension entries, which the aspect-cover
 * filter uses for its excluded dimensions. Every method delegates to the base list, and get casts
 * the stored object to FLACFExcludeDimension.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimension;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimensionList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

public class FLACFExcludeDimensionListImpl extends GNLObjectList implements FLACFExcludeDimensionList {

	public FLACFExcludeDimensionListImpl() {
		super();
	}

	public FLACFExcludeDimensionListImpl(int initObjSize) {
		super(initObjSize);
	}

	public int size() {
		return super.getObjectNum();
	}

	public FLACFExcludeDimension get(int index) {
		return (FLACFExcludeDimension) super.getObject(index);
	}

	/**
	 * Equality is whatever the base list's containsObject uses.
	 */
	public boolean contains(FLACFExcludeDimension filterACFExcludeDimension) {
		return super.containsObject(filterACFExcludeDimension);
	}

	public void add(FLACFExcludeDimension filterACFExcludeDimension) {
		super.addObject(filterACFExcludeDimension);
	}
}
