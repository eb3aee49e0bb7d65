/*
 * Keeps string values in one list and their element types in a parallel list; each add and remove
 * changes both lists at the same index, so getType(i) always describes get(i).
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;

import java.util.ArrayList;
import java.util.List;

/**
 * TLRelationshipSourceList、TLLinkroleListの実装クラス
 * typeListはlistと同一のindexで、各値の要素種別を保持する。
 */
public class TLRelationshipChildListImpl
	implements TLRelationshipSourceList, TLLinkroleList {

	List<String> list = new ArrayList<String>();
	List<TLRelationshipChildElementType> typeList = new ArrayList<TLRelationshipChildElementType>();

	public boolean contains(String uri) {
		int len = list.size();
		for (int i=0; i<len; i++) {
			if (list.get(i).equals(uri)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns "" in place of a stored null, and always returns a new String, so an identity
	 * comparison with the stored value is false.
	 */
	public String get(int index)
		throws IndexOutOfBoundsException {
		String ret = list.get(index);
		if (null == ret) {
			ret = "";
		}
		return new String(ret);
	}

	public int size() {
		return list.size();
	}

	public void add(String value, TLRelationshipChildElementType type) {
		list.add(value);
		typeList.add(type);
	}

	/**
	 * Inserting at an index shifts later values and types together; an index above size() throws
	 * on the first list before either list changes.
	 */
	public void add(int index, String value, TLRelationshipChildElementType type) {
		list.add(index, value);
		typeList.add(index, type);
	}

	/**
	 * Removes only the first equal value and its type at the same index; a value that is absent is
	 * ignored.
	 */
	public void remove(String value) {
		int len = list.size();
		for (int i=0; i<len; i++) {
			if (list.get(i).equals(value)) {
				list.remove(i);
				typeList.remove(i);
				break;
			}
		}
	}

	public TLRelationshipChildElementType getType(int index)
		throws IndexOutOfBoundsException {
		return typeList.get(index);
	}
}
