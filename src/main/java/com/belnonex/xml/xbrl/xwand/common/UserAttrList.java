package com.belnonex.xml.xbrl.xwand.common;

/**
 * ユーザーが独自に追加できる属性を表すインタフェースです。<br>
 */
public interface UserAttrList
{
	/**
	 * リストの要素数を取得します。
	 * @return 要素数を返します。
	 */
	public int getLength();

	/**
	 * i 番目の ユーザー属性の名前空間 URI を取得します。
	 * 設定されている属性の数は、{@link #getLength} から取得できます。
	 * 属性が無い場合は、null を返します。
	 * @param index 何番目の属性かを示す 0 から始める番号
	 * @return ユーザー属性の名前空間 URI を返します。
	 */
	public String getNamespaceURI( int index );

	/**
	 * i 番目の ユーザー属性のローカル名を取得します。
	 * 属性が無い場合は、null を返します。
	 * @param index 何番目の属性かを示す 0 から始める番号
	 * @return ユーザー属性のローカル名を返します。
	 */
	public String getLocalName( int index );

	/**
	 * i 番目の ユーザー属性の値を取得します。
	 * 属性が無い場合は、null を返します。
	 * @param index 何番目の属性かを示す 0 から始める番号
	 * @return ユーザー属性の値を返します。
	 */
	public String getValue( int index );

	/**
	 * ユーザー属性の値を取得します。
	 * 属性が無い場合は、null を返します。
	 * @param namespace 取得するユーザー属性の名前空間
	 * @param localName  取得するユーザー属性のローカル名
	 * @return ユーザー属性の値を返します。
	 */
	public String getValue( String namespace, String localName );

	/**
	 * ユーザー属性の位置を取得します。
	 * 属性が無い場合は、-1 を返します。
	 * @param namespace 取得するユーザー属性の名前空間
	 * @param localName  取得するユーザー属性のローカル名
	 * @return namespaceとlocalNameの位置を返します。
	 */
	public int getIndex( String namespace, String localName );


	/**
	 * ユーザー属性をクリアします。
	 */
	public void clear();

	/**
	 * ユーザー属性を追加します。
	 * @param namespace 設定するユーザー属性の名前空間
	 * @param localName 設定するユーザー属性のローカル名
	 * @param value ユーザー属性の値
	 */
	public void setAttribute( String namespace, String localName, String value );

	/**
	 * ユーザー属性の値のみを設定(変更)します。
	 * index番目の属性値を 設定(変更)します。namespaceURI と localName は変更されません。
	 * 指定の index 番目の属性が無い場合は、例外が発生します。
	 * @param index 何番目の属性かを示す 0 から始める番号
	 * @param value ユーザー属性の値
	 */
	public void setValue( int index, String value );

	/**
	 * i 番目の属性を削除します。
	 * @param index 何番目の属性かを示す 0 から始める番号
	 */
	public void removeAttribute( int index );

	/**
	 * namespaceと localName に対応したユーザー属性を削除します。<br>
	 * @param namespace 削除するユーザー属性の名前空間
	 * @param localName 削除するユーザー属性のローカル名
	 * @return 削除に成功した場合 true、失敗した場合 false を返す。
	 */
	public boolean removeAttribute( String namespace, String localName );

}
