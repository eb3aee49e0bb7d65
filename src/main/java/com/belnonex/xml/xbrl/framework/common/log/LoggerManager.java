package com.belnonex.xml.xbrl.framework.common.log;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;

/**
 * エディタとプラットフォームのロガー関数を作り、管理します。
 */
public interface LoggerManager {

	/**
	 * 指定のエディタ(またはプラットフォーム)のロガー関数を取得します。
	 * @return ロガー関数(ログを取らない場合 null)
	 */
	LoggerFunction getLoggerFunction(EditorComponent component);

	/**
	 * 指定のエディタのロガー関数を破棄します。
	 */
	void disposeLoggerFunction(EditorComponent component);

	/**
	 * すべてのロガー関数を破棄します。
	 */
	void dispose();
}
