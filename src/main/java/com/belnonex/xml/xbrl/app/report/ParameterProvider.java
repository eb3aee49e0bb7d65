package com.belnonex.xml.xbrl.app.report;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンス帳票の出力時に、パラメータ名に対応するパラメータ文字列を<code>InstanceReporter</code>側から得るようにするためのインタフェースです。<br>
 */
public interface ParameterProvider {

	/**
	 *パラメータ名に対するパラメータを取得します。
	 *@param instance インスタンス
	 *@param name パラメータ名
	 *@param value 値
	 *@param properties ユーザ情報
	 *@return パラメータ文字列
	 */
	public String getParameter(Instance instance, String name, String value, UserProperties properties);
}
