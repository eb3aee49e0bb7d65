package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * FLモデルのfactVariableを表すインタフェースです。
 */
public interface FLFactVariable extends FLVariable {

	///////////////////////////////////////////////
	// 要素の名称の定義
	///////////////////////////////////////////////

	/** FactVariable要素のローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "factVariable";

	///////////////////////////////////////////////
	// factVariable要素のローカル属性の名称の定義
	///////////////////////////////////////////////

	/** fallbackValueのローカル属性名 */
	public static final String ATTRIBUTE_FALLBACKVALUE_LOCAL_NAME =
		"fallbackValue";

	/** nilsのローカル属性名 */
	public static final String ATTRIBUTE_NILS_LOCAL_NAME =
		"nils";

	/** matchesのローカル属性名 */
	public static final String ATTRIBUTE_MATCHES_LOCAL_NAME =
		"matches";

	///////////////////////////////////////////////
	// リンク要素の名称の定義
	///////////////////////////////////////////////

	/** 変数フィルタリンク要素のarcroleURI */
	public static final String ARCROLE_VARIABLE_FILTER =
		"http://xbrl.org/arcrole/2008/variable-filter";

	//=============================================

	/**
	 * variable-filterリンクの型付きリンクモデルクラス(
	 * FLVariableFilterLinkModel)のリンクモデルリストを取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * variable-filterリンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト（リンクフィルタ）
	 * @param arcroleURI 特定のarcroleURI(フィルタ)
	 * @return GNLLinkModelListオブジェクト(variable-filterリンクモデルリスト)
	 */
	public GNLLinkModelList getFilterLinkModels(
				GNLLinkFilter linkFilter,
				String arcroleURI);

	/**
	 * fallbackValueを取得します。
	 * 
	 * @return fallbackValue(String)
	 */
	public String getFallbackValue();
	
	/**
	 * fallbackValueを設定します。
	 * 
	 * @param fallbackValue fallbackValue(String)
	 */
	public void setFallbackValue(String fallbackValue);

	/**
	 * fallbackValueが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isFallbackValueSpecified();

	/**
	 * nilsを取得します。
	 * 
	 * @return nils(BooleanValue)
	 */
	public BooleanValue getNils();
	
	/**
	 * nilsを設定します。
	 * 
	 * @param nils nils(BooleanValue)
	 */
	public void setNils(BooleanValue nils);

	/**
	 * nilsが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isNilsSpecified();

	/**
	 * matchesを取得します。
	 * 
	 * @return matches(BooleanValue)
	 */
	public BooleanValue getMatches();
	
	/**
	 * matchesを設定します。
	 * 
	 * @param matches matches(BooleanValue)
	 */
	public void setMatches(BooleanValue matches);

	/**
	 * matchesが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isMatchesSpecified();

	/**
	 * 変数フィルタを追加します。
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素となるFLLinkDeclオブジェクト（リンク宣言）
	 * @param filter 挿入するFLFilterオブジェクト（フィルタ）
	 * @param isComplement 差分指定（true:有り、false:無し）
	 * @param isAllowableMultiple 同一フィルタの複数追加の許可（true:OK、false:NG）
	 * @exception GNLDataModelException データモデル操作処理例外
	 */
	public void addFilter(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLFilter filter,
				boolean isComplement,
				boolean isAllowableMultiple)
			throws GNLDataModelException;

}
