package com.belnonex.xml.xbrl.swing.xwand.history.panel;

/**
 * 編集パネル({@link com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel})の追加、編集、削除の
 * ボタンとメニューの操作を受け取るリスナーです。
 */
public interface SEPButtonListener {

	/** 追加が操作されました。 */
	void add();

	/** 編集が操作されました。 */
	void edit();

	/** 削除が操作されました。 */
	void delete();
}
