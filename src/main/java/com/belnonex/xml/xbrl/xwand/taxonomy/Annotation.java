package com.belnonex.xml.xbrl.xwand.taxonomy;

import org.w3c.dom.DocumentFragment;

/**
 * Annotationインターフェース
 */
public interface Annotation {
	/**
	 * アノテーションタイプ定数(appinfo)
	 */
	public static final short ANNOTATION_TYPE_APPINFO	= 1;
	/**
	 * アノテーションタイプ定数(documentation)
	 */
	public static final short ANNOTATION_TYPE_DOCUMENTATION	= 2;

	/**
	 * ソースURIを取得する。
	 * @return ソースURI
	 */
	public String getSource();

	/**
	 * ソースURIを設定する。
	 * @param source ソースURI
	 */
	public void setSource(String source);

	/**
	 * アノテーション要素群を取得する。
	 * @return アノテーション要素群
	 */
	public DocumentFragment getAnnotationElements();
	
	/**
	 * アノテーション要素群を設定する。
	 * @param annotationElements アノテーション要素群
	 */
	public void setAnnotationElements(DocumentFragment annotationElements);
	
	/**
	 * アノテーション要素群の文字列表現を取得する。
	 * @return 文字列表現
	 */
	public String getAnnotationElementsAsString();

	/**
	 * アノテーション要素群を設定する。
	 * @param annotationElements 文字列表現
	 */
	public void setAnnotationElementsAsString(String annotationElements);

	/**
	 * アノテーションタイプを取得する。
	 * @return アノテーションタイプ
	 */
	public short getAnnotationType();
}
