/*
 * Holds no state; an instance serves only as an identity key, as the TYPE constants of the
 * function interfaces do.
 */
package com.belnonex.xml.xbrl.framework.common.function;

/**
 * 関数の種類です。関数を提供するインタフェースが定数として持ち、同一性で比較します。
 */
public class FunctionType {

	public FunctionType() {
	}
}
