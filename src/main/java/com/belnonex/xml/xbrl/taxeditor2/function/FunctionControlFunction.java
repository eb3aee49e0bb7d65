package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

/**
 * 機能の実行キーを返す Function です。
 */
public interface FunctionControlFunction {

	/** FunctionProvider に Function を登録させるためのTypeです。 */
	public static final FunctionType TYPE = new FunctionType();

	/**
	 * 実行キーを返却します。
	 */
	public String getExecKey(String path);

}
