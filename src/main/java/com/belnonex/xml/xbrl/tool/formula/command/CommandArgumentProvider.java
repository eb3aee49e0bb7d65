package com.belnonex.xml.xbrl.tool.formula.command;

/**
 * コマンドにパラメータを指定するためのインターフェースです。
 *
 */
public interface CommandArgumentProvider {
	/**
	 * コマンドのパラメータを取得します。
	 * @return　コマンドのパラメータ
	 */
	public Object getArgument();
}
