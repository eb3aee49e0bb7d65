package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * FLモデルのvariableを表すインタフェースです。
 */
public interface FLVariable extends FLResource {

	/** 名前空間URI */
	public static final String NAMESPACE_URI =
			"http://xbrl.org/2008/variable";
	/** 要素のprefix */
	public static final String ELEMENT_PREFIX = "variable";

	/** bindAsSequenceのローカル属性名 */
	public static final String ATTRIBUTE_BIND_AS_SEQUENCE_LOCAL_NAME =
		"bindAsSequence";

	///////////////////////////////////////////////
	// 変数タイプの種別の定義
	///////////////////////////////////////////////

	/** 変数の種別値（fact Variable） */
	public static final short VARIABLE_TYPE_FACT_VARIABLE = 0;
	
	/** 変数の種別値（general Variable） */
	public static final short VARIABLE_TYPE_GENERAL_VARIABLE = 1;
	
	//=============================================

	/**
	 * 変数の種別を取得します。
	 * 
	 * @return 変数の種別値(short)
	 */
	public short getVariableType();

	/**
	 * bindAsSequenceを取得します。
	 * 
	 * @return bindAsSequence(BooleanValue)
	 */
	public BooleanValue getBindAsSequence();
	
	/**
	 * bindAsSequenceを設定します。
	 * 
	 * @param bindAsSequence bindAsSequence(BooleanValue)
	 */
	public void setBindAsSequence(BooleanValue bindAsSequence);
	
	/**
	 * bindAsSequenceが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isBindAsSequenceSpecified();
	
	/**
	 * 変数とインスタンスのリンク要素の型付きリンクモデルクラス
	 * （FLInstanceLinkModel）のリンクモデルリストを取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * インスタンスリンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト(リンクフィルタ）
	 * @return GNLLinkModelListオブジェクト（インスタンスリンクモデルリスト）
	 */
	public GNLLinkModelList getInstanceLinkModels(
				GNLLinkFilter linkFilter);
	
}
