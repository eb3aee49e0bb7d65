/*
 * Typed list of QNames built on the generic object list: each accessor forwards to its base-class
 * counterpart, and get casts the result back to QName.
 */
package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.QNameList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class QNameListImpl extends GNLObjectList implements QNameList {
	public QNameListImpl() {
	}

	public QNameListImpl(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Copies the array's entries in index order through add; an empty array yields an empty list.
	 */
	public QNameListImpl(QName[] qnames) {
		// A NullPointerException shall be raised when the argument for this method
		// is 'null'.
		if (qnames == null) {
			throw new NullPointerException();
		}

		int qnamesNum = qnames.length;
		for (int i=0; i<qnamesNum; i++) {
			QName qname = qnames[i];
			add(qname);
		}
	}

	public QName get(int index) {
		return (QName) super.getObject(index);
	}

	public int size() {
		return super.getObjectNum();
	}

	public boolean contains(QName qname) {
		return super.containsObject(qname);
	}

	public void add(QName qname) {
		super.addObject(qname);
	}
}
