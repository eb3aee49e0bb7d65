package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * FLモデルのvariableSetを表すインタフェースです。
 */
public interface FLVariableSet extends FLResource {

	/** implicitFilteringのローカル属性名 */
	public static final String ATTRIBUTE_IMPLICIT_FILTERING_LOCAL_NAME =
		"implicitFiltering";

	/** aspectModelのローカル属性名 */
	public static final String ATTRIBUTE_ASPECT_MODEL_LOCAL_NAME = "aspectModel";

	/** 前提条件(precondition)リンク要素のarcroleURI */
	public static final String ARCROLE_VARIABLE_SET_PRECONDITION =
		"http://xbrl.org/arcrole/2008/variable-set-precondition";

	/** 変数セット(variableSet)リンクのarcroleURI */
	public static final String ARCROLE_VARIABLE_SET =
		"http://xbrl.org/arcrole/2008/variable-set";

	/** 変数セットフィルタ(variableSetFilter)リンク要素のarcroleURI */
	public static final String ARCROLE_VARIABLE_SET_FILTER =
		"http://xbrl.org/arcrole/2008/variable-set-filter";

	/** 評価範囲(variables scope)リンク要素のarcroleURI */
	public static final String ARCROLE_VARIABLES_SCOPE =
		"http://xbrl.org/arcrole/2010/variables-scope";

	///////////////////////////////////////////////
	// variableSet要素タイプの種別の定義
	///////////////////////////////////////////////

	/** variableSet要素の種別値（Formula) */
	public static final short VARIABLESET_TYPE_FORMULA = 0;
	
	/** variableSet要素の種別値（Assertion) */
	public static final short VARIABLESET_TYPE_VARIABLESET_ASSERTION = 1;

	/** variableSet要素の種別値（Tuple) */
	public static final short VARIABLESET_TYPE_TUPLE = 2;

	//=============================================

	/**
	 * variableSet要素のタイプを取得します。
	 * 
	 * @return variableSet要素タイプ種別値(short)
	 */
	public short getVariableSetType();

	/**
	 * implicitFilteringを取得します。
	 * 
	 * @return implicitFiltering(BooleanValue)
	 */
	public BooleanValue getImplicitFiltering();
	
	/**
	 * implicitFilteringを設定します。
	 * 
	 * @param implicitFiltering implicitFiltering(BooleanValue)
	 */
	public void setImplicitFiltering(BooleanValue implicitFiltering);

	/**
	 * aspectModelを取得します。
	 * 
	 * @return aspectModel(String)
	 */
	public String getAspectModel();
	
	/**
	 * aspectModelを設定します。
	 * 
	 * @param aspectModel aspectModel(String)
	 */
	public void setAspectModel(String aspectModel);

	/**
	 * implicitFilteringが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isImplicitFilteringSpecified();
	
	/**
	 * aspectModelが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isAspectModelSpecified();

	/**
	 * 前提条件(precondition)リンクの型付きリンクモデルクラス
	 * （FLVariableSetPreconditionLinkModel）のリンクモデルリスト
	 * を取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * 前提条件リンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト（リンクフィルタ）
	 * @param arcroleURI 特定のarcroleURI(フィルタ)
	 * @return GNLLinkModelListオブジェクト（前提条件リンクモデルリスト）
	 */
	public GNLLinkModelList getPreconditionLinkModels(
				GNLLinkFilter linkFilter,
				String arcroleURI);

	/**
	 * 変数セット(variableSet)リンクの型付きリンクモデルクラス
	 * (FLVariableSetLinkModel)のリンクモデルリストを取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * 変数セットリンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト(リンクフィルタ)
	 * @param arcroleURI 特定のarcroleURI(フィルタ)
	 * @return GNLLinkModelListオブジェクト(変数セットリンクモデルリスト)
	 */
	public GNLLinkModelList getVariableLinkModels(
				GNLLinkFilter linkFilter,
				String arcroleURI);

	/**
	 * 変数セットフィルタ(variableSetFilter)リンクの型付きリンクモデルクラス
	 * （FLVariableSetFilterLinkModel）のリンクモデルリストを取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * 変数セットフィルタリンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト（リンクフィルタ）
	 * @param arcroleURI 特定のarcroleURI(フィルタ)
	 * @return GNLLinkModelListオブジェクト(変数セットフィルタリンクモデルリスト)
	 */
	public GNLLinkModelList getFilterLinkModels(
				GNLLinkFilter linkFilter,
				String arcroleURI);

	/**
	 * 評価範囲(variableScope)の型付きリンクモデルクラス（FLVariablesScopeLinkModel）
	 * のリンクモデルリストを取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * 評価範囲リンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト（リンクフィルタ）
	 * @param arcroleURI 特定のarcroleURI(フィルタ)
	 * @return GNLLinkModelListオブジェクト(評価範囲リンクモデルリスト)
	 */
	public GNLLinkModelList getVariableSetLinkModels(
				GNLLinkFilter linkFilter,
				String arcroleURI);

	/**
	 * 変数セットフィルタを追加します。
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース)
	 * @param baseElem 挿入基準要素なるFLLinkDeclオブジェクト(リンク宣言）
	 * @param filter 挿入するFLFilterオブジェクト（フィルタ）
	 * @param isComplement 差分指定（true:有り、false:無し）
	 * @exception GNLDataModelException データモデル操作処理例外
	 */
	public void addFilter(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLFilter filter,
				boolean isComplement)
			throws GNLDataModelException;

	/**
	 * Factタイプの変数を追加します。
	 * （変数(variable)リソースとその親要素と変数リンク要素をセットで追加します）
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素なるFLLinkDeclオブジェクト(リンク宣言）
	 * @param factVariable 挿入するFLFactVariableオブジェクト（factVariable）
	 * @param bindingQName 対応するバインディングQName
	 * @exception GNLDataModelException データモデル操作処理例外
	 */
	public void addFactVariable(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLFactVariable factVariable,
				QNameValue bindingQName)
			throws GNLDataModelException;

	/**
	 * Generalタイプの変数を追加します。
	 * （変数(variable)リソースとその親要素と変数リンク要素をセットで追加します）
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素なるFLLinkDeclオブジェクト(リンク宣言）
	 * @param generalVariable 挿入するFLGeneralVariableオブジェクト（generalVariable）
	 * @param bindingQName 対応するバインディングQName
	 * @exception GNLDataModelException データモデル操作処理例外
	 */
	public void addGeneralVariable(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLGeneralVariable generalVariable,
				QNameValue bindingQName)
			throws GNLDataModelException;

	/**
	 * パラメータ(parameter)を追加します。
	 * （パラメータリソースとその親要素と変数リンク要素をセットで追加します）
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素なるFLLinkDeclオブジェクト(リンク宣言）
	 * @param parameter 挿入するFLParameterオブジェクト（パラメータ）
	 * @param bindingQName 対応するバインディングQName
	 * @exception GNLDataModelException データモデル操作処理例外
	 */
	public void addParameter(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLParameter parameter,
				QNameValue bindingQName)
			throws GNLDataModelException;

	/**
	 * 前提条件(precondition)を追加します。
	 * （前提条件リソースとその親要素と前提条件リンク要素をセットで追加します）
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素なるFLLinkDeclオブジェクト(リンク宣言）
	 * @param precondition 挿入するFLPreconditionオブジェクト（前提条件）
	 * @exception GNLDataModelException データモデル操作処理例外
	 */
	public void addPrecondition(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLPrecondition precondition)
			throws GNLDataModelException;

}
