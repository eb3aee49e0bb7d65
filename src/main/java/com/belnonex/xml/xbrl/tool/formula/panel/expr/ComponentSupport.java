package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

/**
 *  テキストフィールド等の操作サポート部品のクラス
 */
public interface ComponentSupport {

	/**
	 * クリックされた際に、指定されたComponentに対して操作を行うメソッド
	 * @param component 操作対象のコンポーネント
	 */
	void clicked(Component component);

	/**
	 * 表示領域への転送データを作成、もしくは返すメソッド
	 * @return 転送データ
	 */
	Transferable getTransferable ();

	/**
	 * 操作サポートコンポーネントを返すメソッド
	 * @return 操作サポートコンポーネント
	 */
	Component getComponent();
}
