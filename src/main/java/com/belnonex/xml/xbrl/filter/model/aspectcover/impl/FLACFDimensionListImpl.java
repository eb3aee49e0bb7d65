/*
 * Typed view over GNLObjectList holding FLACFDimension entries. size, get, contains and add each
 * delegate to the base list, and get casts the stored object to FLACFDimension.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimension;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimensionList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

public class FLACFDimensionListImpl extends GNLObjectList implements FLACFDimensionList {

	public FLACFDimensionListImpl() {
		super();
	}

	public FLACFDimensionListImpl(int initObjSize) {
		super(initObjSize);
	}

	public int size() {
		return super.getObjectNum();
	}

	public FLACFDimension get(int index) {
		return (FLACFDimension) super.getObject(index);
	}

	public boolean contains(FLACFDimension filterACFDimension) {
		return super.containsObject(filterACFDimension);
	}

	public void add(FLACFDimension filterACFDimension) {
		super.addObject(filterACFDimension);
	}
}
