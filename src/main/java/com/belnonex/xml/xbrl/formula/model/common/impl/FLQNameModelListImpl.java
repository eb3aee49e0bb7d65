/*
 * Typed list of QName models built on the generic object list: each method forwards to its
 * base-class counterpart, and get casts the stored object back to FLQNameModel.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

public class FLQNameModelListImpl extends GNLObjectList implements FLQNameModelList {
	public FLQNameModelListImpl() {
	}

	public FLQNameModelListImpl(int initialCapacity) {
		super(initialCapacity);
	}

	public FLQNameModel get(int index) {
		return (FLQNameModel) super.getObject(index);
	}

	public int size() {
		return super.getObjectNum();
	}

	public boolean contains(FLQNameModel obj) {
		return super.containsObject(obj);
	}

	public void add(FLQNameModel obj) {
		super.addObject(obj);
	}
}
