/*
 * A checked exception with no message or fields of its own.
 */
package com.belnonex.xml.xmlschema.component;

/**
 * 二つの値の間に順序関係が定まらないことを示す(日付時刻や期間の比較)。
 */
public class OrderRelationException extends Exception {

	public OrderRelationException() {
		super();
	}
}
