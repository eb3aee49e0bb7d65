package com.belnonex.xml.xbrl.framework.common.function;

/**
 * 関数を提供します。
 */
public interface FunctionProvider {

	/**
	 * 指定の種類の関数を提供するかどうかを判定します。
	 */
	boolean isFunctionTypeSupported(FunctionType type);

	/**
	 * 指定の種類の関数を取得します。
	 */
	Object getFunction(FunctionType type);
}
