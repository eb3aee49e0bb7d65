package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * FLモデルの関数インプットを表すインタフェースです。
 */
public interface FLInput extends FLNsDeclInfo {

	///////////////////////////////////////////////
	// 要素の名称の定義
	///////////////////////////////////////////////

	/** input要素のローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "input";

	///////////////////////////////////////////////
	// 名前空間の名称の定義
	///////////////////////////////////////////////

	/** input要素の名前空間URI */
	public static final String NAMESPACE_URI =
			"http://xbrl.org/2008/variable";

	/** ローカル属性に使われる名前空間URI */
	public static final String NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE =
			FLFunction.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;

	///////////////////////////////////////////////
	// 属性の名称の定義
	///////////////////////////////////////////////
	
	/** typeのローカル属性名 */
	public static final String ATTRIBUTE_TYPE_LOCAL_NAME = "type";

	//=============================================

	/**
	 * typeを取得します。
	 * 
	 * @return type(String)
	 */
	public String getType();
	
	/**
	 * typeを設定します。
	 * 
	 * @param type type(String)
	 */
	public void setType(String type);

	/**
	 * typeが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isTypeSpecified();
	
	/**
	 * input要素内のリソース要素を取得します。
	 * 取得するリソース要素はカレントのものであるため、
	 * 「<resource> 〜 </resource>」
	 * となっています。
	 * input要素に対応しない型の場合（対応関係が無い場合）はnullを返します。
	 * 
	 * @param linkbase Linkbaseインスタンス（リソース要素の編集用）
	 * @param doc XMLドキュメントインスタンス（コメント要素の編集用）
	 * @return resource要素のElementインスタンス
	 */
	public Element getCurrentResourceElement(Linkbase linkbase, Document doc);

}
