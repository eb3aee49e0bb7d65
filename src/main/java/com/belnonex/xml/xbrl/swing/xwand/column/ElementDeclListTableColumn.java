package com.belnonex.xml.xbrl.swing.xwand.column;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 要素宣言の一覧のテーブルの列です。1行が1つの要素宣言({@link ElementDecl})に対応し、
 * 列は要素宣言から表示する値を取り出し、編集された値を要素宣言に設定します。
 */
public interface ElementDeclListTableColumn {

	/**
	 * 列の名前を返却します。
	 * @return 列の名前
	 */
	String getColumnName();

	/**
	 * 列見出しのツールチップを返却します。
	 * @return ツールチップ。ない場合は<code>null</code>
	 */
	String getColumnToolTipText();

	/**
	 * 列の値のクラスを返却します。テーブルはこのクラスでレンダラとエディタを選択します。
	 * @return 値のクラス
	 */
	Class getColumnClass();

	/**
	 * 列の推奨幅を返却します。
	 * @return 推奨幅。指定しない場合は負の値
	 */
	int getPreferredWidth();

	/**
	 * 列の最小幅を返却します。
	 * @return 最小幅。指定しない場合は負の値
	 */
	int getMinWidth();

	/**
	 * 列の最大幅を返却します。
	 * @return 最大幅。指定しない場合は負の値
	 */
	int getMaxWidth();

	/**
	 * 要素宣言のこの列の値を返却します。
	 * @param elementDecl 要素宣言
	 * @return 値
	 */
	Object getValue(ElementDecl elementDecl);

	/**
	 * 要素宣言にこの列の値を設定します。
	 * @param value 値。<code>null</code>は値の削除
	 * @param elementDecl 要素宣言
	 */
	void setValue(Object value, ElementDecl elementDecl);

	/**
	 * 値を貼り付けや比較に使う文字列に変換します。
	 * @param value 値
	 * @return 文字列
	 */
	String getValueAsString(Object value);

	/**
	 * 要素宣言のこの列のセルが編集可能かどうかを返却します。
	 * @param elementDecl 要素宣言
	 * @return 編集可能な場合は<code>true</code>
	 */
	boolean isCellEditable(ElementDecl elementDecl);

	/**
	 * 要素宣言のこの列のセルのツールチップを返却します。
	 * @param elementDecl 要素宣言
	 * @return ツールチップ
	 */
	String getToolTipText(ElementDecl elementDecl);

	/**
	 * 要素宣言がこの列に複数の値を持つかどうかを返却します。
	 * 複数の値を持つセルには、その一つが表示されます。
	 * @param elementDecl 要素宣言
	 * @return 複数の値を持つ場合は<code>true</code>
	 */
	boolean hasMultipleValues(ElementDecl elementDecl);

	/**
	 * 値の編集可否を判定する分類の編集可否を設定します。
	 * @param editability 分類の編集可否
	 */
	void setTaxonomyEditability(TaxonomyEditability editability);

	/**
	 * 値の表示に使う{@link EditorView}を設定します。
	 * @param editorView EditorView
	 */
	void setEditorView(EditorView editorView);
}
