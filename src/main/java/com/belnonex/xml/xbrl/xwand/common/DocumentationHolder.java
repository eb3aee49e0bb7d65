package com.belnonex.xml.xbrl.xwand.common;

/**
 * Documentation を保持するインタフェースです。
 */
public interface DocumentationHolder
{
	/**
	 * Documentation を列挙して取得します。
	 * @return 文書の列挙を返します。
	 */
	public DocumentationList getDocumentations();

	/**
	 * 文書を追加します。
	 * @param doc 追加する文書
	 */
	public void addDocumentation( Documentation doc );

	/**
	 * 文書を指定位置の前に挿入します。
	 * @param doc 挿入する文書
	 * @param before この直前に挿入する
	 */
	public void insertDocumentation( Documentation doc, Documentation before );

	/**
	 * 文書を削除します。
	 * @param doc 削除する文書
	 * @return 削除に成功した場合 true、削除に失敗した場合 false を返します。
	 */
	public boolean removeDocumentation( Documentation doc );

}
