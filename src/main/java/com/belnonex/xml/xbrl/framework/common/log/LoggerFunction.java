/*
 * A function interface that hands out a Logger; it is looked up through TYPE, and LoggerManager
 * implementations supply instances of it.
 */
package com.belnonex.xml.xbrl.framework.common.log;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import java.util.logging.Logger;

/**
 * エディタやプラットフォームのロガーを提供する関数です。
 */
public interface LoggerFunction {

	public static final FunctionType TYPE = new FunctionType();

	/**
	 * ロガーを取得します。
	 */
	Logger getLogger();
}
