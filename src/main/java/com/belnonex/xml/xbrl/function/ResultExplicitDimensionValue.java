/*
 * Pairs an explicit dimension's value iterator with a flag telling whether that value is the
 * default; the one-argument constructor marks it as not the default.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.ItemIterator;

/**
 * 明示ディメンションの値と、それが既定値かどうかを保持するクラス
 */
public class ResultExplicitDimensionValue {

	ItemIterator val;
	boolean isDefault;
	
	public ResultExplicitDimensionValue(ItemIterator v, boolean d) {
		val = v;
		isDefault = d;
	}
	
	
	public ResultExplicitDimensionValue(ItemIterator v) {
		this(v, false);
	}
	
	public ItemIterator getValue() {
		return val;
	}
	
	public boolean isDefault() {
		return isDefault;
	}
}
