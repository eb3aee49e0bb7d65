package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;

/**
 * FLモデルの関数(function)を表すインタフェースです。
 */
public interface FLFunction extends FLResource {

	///////////////////////////////////////////////
	// 要素の名称の定義
	///////////////////////////////////////////////

	/** 関数要素のローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "function";

	/** 関数要素の名前空間のprefix */
	public static final String ELEMENT_PREFIX = "variable";

	///////////////////////////////////////////////
	// 名前空間の名称の定義
	///////////////////////////////////////////////

	/** 関数要素の名前空間URI */
	public static final String NAMESPACE_URI =
		"http://xbrl.org/2008/variable";

	///////////////////////////////////////////////
	// リンク要素の名称の定義
	///////////////////////////////////////////////

	/** 関数インプリメンテーションリンク要素のarcroleURI */
	public static final String ARCROLE_FUNCTION_IMPLEMENTATION =
		"http://xbrl.org/arcrole/2010/function-implementation";

	///////////////////////////////////////////////
	// 属性の名称の定義
	///////////////////////////////////////////////
	
	/** nameのローカル属性名 */
	public static final String ATTRIBUTE_NAME_LOCAL_NAME = "name";

	/** outputのローカル属性名 */
	public static final String ATTRIBUTE_OUTPUT_LOCAL_NAME = "output";

	//=============================================

	/**
	 * nameを取得します。
	 * 
	 * @return name(QName)
	 */
	public QName getName();
	
	/**
	 * nameをQNameValueオブジェクトで取得します。
	 * 
	 * @return name(QNameValue)
	 */
	public QNameValue getNameQNameValue();

	/**
	 * nameを設定します。
	 * 
	 * @param name name(QNameValue)
	 */
	public void setName(QNameValue name);

	/**
	 * outputを取得します。
	 * 
	 * @return output(String)
	 */
	public String getOutput();
	
	/**
	 * outputを設定します。
	 * 
	 * @param output output(String)
	 */
	public void setOutput(String output);

	/**
	 * 関数のinput要素をまとめたリストを取得します。
	 * 
	 * @return FLInputListオブジェクト
	 */
	public FLInputList getInputList();
	
	/**
	 * 関数のname属性が指定されたかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isNameSpecified();
	
	/**
	 * 関数のoutput属性が指定されたかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isOutputSpecified();
	
	/**
	 * 関数インプリメンテーションリンクモデルクラス
	 * (FLCustomFunctionImplementationLinkModel)のリンクモデルリスト
	 * を取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * インプリメンテーションリンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト（リンクフィルタ）
	 * @return GNLLinkModelListオブジェクト（インプリメンテーションリンクモデルリスト）
	 */
	public GNLLinkModelList getCustomFunctionImplementationLinkModels(
				GNLLinkFilter linkFilter);

	/**
	 * カスタム関数インプリメンテーションを追加します。
	 * （FLCustomFunctionImplementationとFLFunctionImplementationLinkModelを
	 * セットで追加します。）
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素となるFLLinkDeclオブジェクト（リンク宣言）
	 * @param resource 挿入するFLCustomFunctionImplementationオブジェクト
	 * （カスタム関数インプリメンテーション）
	 * @exception GNLDataModelException データモデル操作処理例外
	 */	
	public void addCustomFunctionImplementation(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLCustomFunctionImplementation resource)
			throws GNLDataModelException;

	/**
	 * 関数のinput要素を追加します。
	 * 
	 * @param type type属性
	 * @return 追加したFLInputオブジェクト
	 */
	public FLInput addInput(String type);

}
