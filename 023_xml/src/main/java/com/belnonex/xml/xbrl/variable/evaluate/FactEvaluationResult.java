package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.HashMap;
import java.util.Map;

/**
 * 変数やパラメータが選択する事実を保存するためのクラス．
 * アスペクト情報も持ち，その情報は編集できるようにする．
 */
public class FactEvaluationResult extends EvaluationResult {
	////////////////////////////////////////
//変数定義
	//
	//各値は初めて呼ばれる時に求めて保持する．
	//
	/** result を事実の配列にしたもの */

	private UserElement[] ues = null;
	/** アスペクトの値
	 * ロケーションアスペクト→事実の配列の Map */
	private Map locationMap = null;
	/** アスペクト情報．
	 *  持たなければ null． */
	private AspectInfo aspectInfo = null;
	/** typed dimension 要素ごとの Map．<br>
	 *  key:typed dimension 要素<br>
	 *  value: キー値→事実の配列の Map<br>
	 *  分割数が 1 の時は，
	 * NO_PARTITIONED_MAP
	 * を保持する．
	 * */
	private Map typedDimMapMap = null;
	/**
	 * A null Boolean means not yet computed. The other derived fields likewise stay null until
	 * first requested.
	 */
	private Boolean hasCommonParentBoolean = null;
	private InstanceElement commonParent = null;
	private Boolean hasTuplesBoolean = null;


	/**
	 * This shared empty map replaces any typed-dimension map with exactly one key, so callers can
	 * test by identity that the facts are not split. One instance serves all results.
	 */
	public static final Map NO_PARTITIONED_MAP = new HashMap();

	private final boolean nonCachable;
	public FactEvaluationResult(boolean nonCachable) {
		super();
		this.nonCachable = nonCachable;
	}


//メソッド

	public UserElement[] getResultSequenceAsUserElements() throws XPathException {
		// If the conversion throws, ues stays null and the next call tries again.
		if (this.ues==null) {
			this.ues = XPath2Utils.variant2facts(result);
		}
		return this.ues;
	}

	/**
	 * 変数の評価結果が fact のとき，その変数の結果
	 * を，ロケーションアスペクトごとに集めた Map．
	 * @return マップの要素は，UserElement[] 型
	 * @throws XPathException
	 */
	public Map getResultsPerLocationAspect() throws XPathException {
		if (this.locationMap==null) {
			this.locationMap = FormulaUtils.getArrayMapByLocationAspect( getResultSequenceAsUserElements() );
		}
		return this.locationMap;
	}

	/**
	 * 変数の評価結果が fact のとき，その変数の結果
	 * を，typed dimension アスペクトごとに集めた Map．
	 * key:キー値
	 * value: 事実のユーザー要素の配列
	 * 分割数が 1 の時は NO_PARTITIONED_MAP を返す．
	 * @param dim typed dimension 要素
	 * @param evalContext 評価コンテキスト
	 * @return マップの要素は，UserElement[] 型
	 * @throws XPathException
	 */
	public Map getResultsPerTypedDimensionAspect(ElementDecl dim,FormulaEvalContext evalContext) throws XPathException, FormulaLinkEvaluateException {
		// Maps are built per dimension on demand and kept. Example: three facts sharing one key
		// value give a one-entry map, which is replaced by NO_PARTITIONED_MAP. An empty map is
		// kept as returned.
		if (this.typedDimMapMap==null)
			this.typedDimMapMap = new HashMap();
		// dim に該当する キー値→事実の配列 Map を設定
		Map dimMap = (Map)this.typedDimMapMap.get(dim);
		if (dimMap==null) {
			dimMap = FormulaUtils.getArrayMapByTypedDimAspect(getResultSequenceAsUserElements(), dim,evalContext);
			if (dimMap.size()==1) dimMap = NO_PARTITIONED_MAP;
			this.typedDimMapMap.put(dim, dimMap);
		}
		return dimMap;
	}

	public AspectInfo getAspectInfo() { return this.aspectInfo; }


	public void setAspectInfo(AspectInfo aspectInfo) { this.aspectInfo = aspectInfo; }

	/** 結果物すべてに共通な親が存在するなら true */
	public boolean hasCommonParents() throws XPathException {
		if (this.hasCommonParentBoolean==null) {
			this.commonParent = FormulaUtils.getCommonParent(getResultSequenceAsUserElements());
			this.hasCommonParentBoolean = this.commonParent!=null ? Boolean.TRUE : Boolean.FALSE;
		}
		return this.hasCommonParentBoolean.booleanValue();
	}
	/** 結果物すべてに共通な親を求める，
	 * hasCommonParents() == true の時だけ有効
	 * @return 結果物すべてに共通な親．該当なければ null．
	 */
	public InstanceElement	getCommonParents() throws XPathException {
		// The common parent is computed on the first call, through hasCommonParents.
		return hasCommonParents() ? this.commonParent : null;
	}
	/** 結果物内にタプルが存在すれば true */
	public boolean hasTuples() throws XPathException {
		if (this.hasTuplesBoolean==null) {
			this.hasTuplesBoolean = FormulaUtils.hasTuples(getResultSequenceAsUserElements())!=false ? Boolean.TRUE : Boolean.FALSE;
		}
		return this.hasTuplesBoolean.booleanValue();
	}
	/**
	 * Reports the flag given at construction; nothing in this class reads it.
	 */
	public boolean cachable() {
		return !this.nonCachable;
	}
}
