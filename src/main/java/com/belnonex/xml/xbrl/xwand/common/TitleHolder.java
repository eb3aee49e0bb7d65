package com.belnonex.xml.xbrl.xwand.common;

/**
 * Title を保持するインタフェースです。
 */
public interface TitleHolder
{
	/**
	 * タイトル要素の列挙を取得します。
	 * タイトルを持たない場合は size 0 の TitleList を返します。
	 * @return タイトルの要素を返します。
	 */
	public TitleList getTitles();

	/**
	 * title をリストの後ろに追加します。
	 * @param title 追加する title
	 */
	public void addTitle( Title title );

	/**
	 * Title を指定位置に挿入します。
	 * @param title 挿入する title
	 * @param before この要素の直前に挿入する
	 */
	public void insertTitle( Title title, Title before );

	/**
	 * Title を削除します。
	 * @param title 削除する title
	 * @return 削除に成功した場合 true、削除に失敗した場合 false
	 */
	public boolean removeTitle( Title title );

	/**
	 * タイトルを持っているかを通知します。
	 * @return true = タイトルを持っている、false = タイトルを持っていない
	 */
	public boolean hasTitles();

}
