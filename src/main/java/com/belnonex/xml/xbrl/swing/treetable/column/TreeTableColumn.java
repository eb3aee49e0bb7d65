package com.belnonex.xml.xbrl.swing.treetable.column;

import java.awt.Component;

/**
 * ツリーテーブルの1列を表します。列の名前、クラス、幅と、ツリーノードに対するその列の値の
 * 取得、設定、編集可否を提供します。
 */
public interface TreeTableColumn {

	/**
	 * 列の名前を返却します。
	 */
	String getColumnName();

	/**
	 * 列のクラスを返却します。ツリーを表示する列は
	 * {@link com.belnonex.xml.xbrl.swing.treetable.TreeTableModel}です。
	 */
	Class getColumnClass();

	/**
	 * セルの水平方向の配置({@link javax.swing.SwingConstants}の値)を返却します。
	 */
	int getHorizontalAlignment();

	/**
	 * 指定したノードのこの列のセルが編集可能かどうかを返却します。
	 */
	boolean isCellEditable(Object node);

	/**
	 * 指定したノードのこの列のツリーのセルが編集可能かどうかを返却します。
	 */
	boolean isTreeCellEditable(Object node);

	/**
	 * 編集を開始する前に、エディタのコンポーネントを指定したノードに合わせて初期化します。
	 */
	void iniEditorComponent(Object node, Component editorComp);

	/**
	 * 指定したノードのこの列の値を返却します。
	 */
	Object getValue(Object node);

	/**
	 * 指定したノードのこの列の値を設定します。
	 */
	void setValue(Object node, Object value);

	/**
	 * 値を表示する文字列を返却します。
	 */
	String getValueAsString(Object value);

	/**
	 * 列の最大の幅を返却します。制限が無い場合は負の値です。
	 */
	int getMaxWidth();

	/**
	 * 列の最小の幅を返却します。
	 */
	int getMinWidth();

	/**
	 * 列の推奨の幅を返却します。
	 */
	int getPreferredWidth();
}
