package com.belnonex.xml.xbrl.taxeditor2.linkbase.model;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;

/**
 * LinkTreeTableでペースト実行時に利用されるリスナー。<br/>
 * ペースト中のデータやそのデータを設定すべき列の配列を受け取る。<br>
 */
public interface LinkTreeTablePasteListener {
	/**
	 * 指定行のデータをペースト実行する際に通知される。
	 * 
	 * @param data 行データ
	 * @param columns 行のデータを設定する列配列
	 * @param node ペースト対象の行のノード
	 */

	public void pasteRow(
		Object[] data,
		TreeTableColumn[] columns,
		Object node);
}
