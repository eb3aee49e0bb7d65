package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * {@link ElementDeclListTableModel}への貼り付けで、各行の値を書き込む前に呼び出されるリスナーです。
 * 複数の列が連動する値を、書き込みの前に整えるために使います。
 */
public interface ElementDeclListTablePasteListener {

	/**
	 * 1行分の値を書き込む前に呼び出されます。
	 * @param values 書き込む値。<code>columns</code>と同じ位置の列の値
	 * @param columns 値を書き込む列
	 * @param elemDecl 行の要素宣言
	 */
	void pasteRow(Object[] values, ElementDeclListTableColumn[] columns, ElementDecl elemDecl);
}
