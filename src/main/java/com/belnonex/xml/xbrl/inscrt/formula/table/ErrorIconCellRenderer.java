package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * ★アサーション結果を表示するテーブルセルにおける、結果の正否を示すアイコンをレンダリングするためのクラスです。<br>
 * ★エラー（アサーションの結果が不一致）を含みます。
 */
public class ErrorIconCellRenderer extends DefaultTableCellRenderer {

	/**
	 * No comment needed; the parent constructor does all the setup.
	 */
	public ErrorIconCellRenderer () {
		super();
	}

	/**
	 * 各テーブルのセルにレンダラーを設定します。<br>
	 * デフォルトのレンダラーの処理をした後に、アイコンを設定しています。<br>
	 * 文字列をクリアすることによって、アイコンのみを表示するようにしています。<br>
	 *
	 * @param table 　このオペレーションに関連付けられたJTable
	 * @param value 　描画されるセルの値
	 * @param isSelected 　セルが選択されている場合にtrue
	 * @param hasFocus 　フォーカスが合わされている場合にtrue
	 * @param row 　描画されるセルの行
	 * @param column 　描画されるセルの列
	 */
	public Component getTableCellRendererComponent (JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		// The default rendering runs first to apply selection colours and the border. The text it
		// sets is then cleared, so only the icon shows.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// アイコンのみを表示します。
		setText("");
		if (value instanceof FormulaResult) {
			// A false assertion result shows the error icon, and a true one shows the no-error
			// icon.
			if (!((FormulaResult)value).getAssertionResult() ) {
				setIcon(Icons.ERROR_ICON);
			} else {
				setIcon(Icons.NO_ERROR_ICON);
			}
		}

		return this;
	}

}
