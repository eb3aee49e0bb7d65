/*
 * Typed view over GNLObjectList holding FLACFAspect entries. Each method delegates to the base
 * list, and get casts, so an entry of another type in the base list would fail there with
 * ClassCastException.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspect;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspectList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

public class FLACFAspectListImpl extends GNLObjectList implements FLACFAspectList {

	public FLACFAspectListImpl() {
		super();
	}

	public FLACFAspectListImpl(int initObjSize) {
		super(initObjSize);
	}

	public boolean contains(FLACFAspect filterACFAspect) {
		return super.containsObject(filterACFAspect);
	}

	public FLACFAspect get(int index) {
		return (FLACFAspect) super.getObject(index);
	}

	public int size() {
		return super.getObjectNum();
	}

	public void add(FLACFAspect filterACFAspect) {
		super.addObject(filterACFAspect);
	}
}
