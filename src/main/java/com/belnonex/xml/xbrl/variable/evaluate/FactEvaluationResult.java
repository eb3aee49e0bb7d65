/*
 * Holds a fact variable's XPath result and derives views of it lazily: the facts as a UserElement
 * array and list, groupings by location and by typed dimension, a common parent, and whether
 * tuples occur. Each view is computed on first request from getResultSequenceAsUserElements and
 * kept in a field, so later calls return the same object without recomputing. createResultWithout
 * builds a filtered copy that carries the same aspect info and variable resource and is marked as
 * limited.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * fact変数評価結果
 *    継承:EvaluationResult
 */
public class FactEvaluationResult extends EvaluationResult {

	/**
	 * Shared map returned whenever a typed dimension splits the facts into exactly one group. It
	 * is one static instance shared by all results, so callers must not modify it.
	 */
	public static final Map<Object, UserElement[]> NO_PARTITIONED_MAP = new HashMap<Object, UserElement[]>();

	// USERELEMENTをキャッシュとして持つ
	private UserElement[] ues = null;

	/**
	 * Built from ues by Arrays.asList, so it is a fixed-size list backed by that array.
	 */
	private List<UserElement> ueList = null;

	// 場所アスペクトでマップ化し、分割化
	// キー：instanceElement

	private Map<InstanceElement, List<UserElement>> locationMap = null;

	// アスペクト定義
	// fact変数で定義した、アスペクトを保持
	private AspectInfo aspectInfo = null;

	// 型付きディメンションアスペクト対応
	private Map<ElementDecl, Map<Object, UserElement[]>> typedDimMapMap = null;

	// 共通親の有無（判定済みの場合に設定）
	private Boolean hasCommonParentBoolean = null;
	// 共通親
	private InstanceElement commonParent = null;

	// タプルの有無（判定済みの場合に設定）
	private Boolean hasTuplesBoolean = null;

	// 一部を取り除いた結果を保持しているか
	private boolean hasLimitedScope = false;

	private EVVariableResource factVarResource;

	/**
	 * Fixed at construction; copies made by newEmptyInstance inherit the same value.
	 */
	private final boolean nonCachable;

	/**
	 * コンストラクタ
	 *
	 * @param iNonCachable キャッシュ不可ならtrue
	 */
	public FactEvaluationResult(boolean iNonCachable){
		nonCachable = iNonCachable;
	}

	/**
	 * ユーザ要素の変換
	 */
	public UserElement[] getResultSequenceAsUserElements() throws XPathException {

		// Conversion runs once, and later calls return the same array even if setResult is called
		// afterwards.
		if(ues == null){
			/* ユーザ要素が未生成の場合、生成
			 * 引数	result:XPath評価結果
			 * 返値 UserElement:UserElement列
			 */
			ues = XPath2Utils.variant2facts(result);
		}
		return ues;
	}

	/**
	 * ユーザ要素リストへの変換
	 * @return ユーザ要素リスト
	 * @throws XPathException 例外
	 */
	public List<UserElement> getResultSequenceAsUserElementList() throws XPathException {
		if(ueList == null) ueList = Arrays.asList(getResultSequenceAsUserElements());
		return ueList;
	}

	/**
	 * ロケーションアスペクトのマップ化
	 * InstanceElementをキーに、UserElementのリストを持つマップを返す
	 */
	public Map<InstanceElement, List<UserElement>> getResultsPerLocationAspect() throws XPathException{

		if (locationMap == null){
			locationMap = FormulaUtils.getListMapByLocationAspect(getResultSequenceAsUserElements());
		}
		return locationMap;
	}

	/**
	 * 型付きディメンションアスペクトのマップ化
	 * 	引数：typedDimension 型付きディメンション
	 *  返値：Map<Object, UserElement[]>
	 */
	public Map<Object, UserElement[]> getResultsPerTypedDimensionAspect(
			ElementDecl                          typedDimension,
			FormulaEvalContext iInheritedContext) throws XPathException, FormulaLinkEvaluateException {
		
		// Groupings are cached per typed dimension declaration, so each dimension is partitioned
		// at most once per result.
		if (typedDimMapMap == null){ // 型数分集計
			typedDimMapMap = new HashMap<ElementDecl, Map<Object, UserElement[]>>();
			}
		Map<Object, UserElement[]> TypedDimensionMap = typedDimMapMap.get(typedDimension);
		
		if (TypedDimensionMap == null){ // 対象の型が集計されて無い場合
			TypedDimensionMap = FormulaUtils.getArrayMapByTypedDimAspect(getResultSequenceAsUserElements(), typedDimension, iInheritedContext);
			
			// Example: if all facts share one typed dimension value, the computed map has size 1
			// and is replaced by NO_PARTITIONED_MAP. Two distinct values keep the computed
			// two-entry map, so every unsplit dimension returns the same shared object.
			if (TypedDimensionMap.size() == 1) 
				// 分割されない場合は共通のマップを使用する
				TypedDimensionMap = NO_PARTITIONED_MAP;
			
			typedDimMapMap.put(typedDimension, TypedDimensionMap);
			}
		return TypedDimensionMap;
		}

	/**
	 * アスペクト情報取得
	 * 未設定の場合はnull
	 */
	public AspectInfo getAspectInfo(){ 
		return aspectInfo; 
		}

	/**
	 * アスペクト情報設定
	 */
	public void setAspectInfo(AspectInfo iaspectinfo){ aspectInfo = iaspectinfo; }


	/**
	 * 共通親の有無を判定する
	 *	判定結果はキャッシュする
	 */
	public boolean hasCommonParents() throws XPathException {
		if(hasCommonParentBoolean == null){
			// 共通親の存在確認 ＆存在する場合は共通親の要素取得 ＆値を設定
			commonParent = FormulaUtils.getCommonParent(getResultSequenceAsUserElements());
			// The Boolean field tells not-yet-checked (null) apart from a checked answer, so a
			// missing common parent is not searched for again.
			hasCommonParentBoolean = (commonParent==null)?Boolean.FALSE:Boolean.TRUE;
		}

		return hasCommonParentBoolean;
	}

	/**
	 * 共通親取得
	 *
	 * @return 共通親、無い場合はnull
	 */
	public InstanceElement getCommonParents() throws XPathException {
		// Calls hasCommonParents first so that commonParent is filled before it is read.
		if(hasCommonParents()){
			return commonParent;
		}
		return null;
	}

	/**
	 * タプルの有無を判定する
	 *	判定結果はキャッシュする
	 */
	public boolean hasTuples() throws XPathException{
		if(hasTuplesBoolean == null){
			// タプルの存在確認
			hasTuplesBoolean = (FormulaUtils.hasTuples(getResultSequenceAsUserElements()))?Boolean.TRUE:Boolean.FALSE;
		}
		return hasTuplesBoolean;
	}

	/**
	 * キャッシュの可否を返す
	 *
	 * @return キャッシュ可能ならtrue
	 */
	public boolean cachable() {
		return !nonCachable;
	}


	public void setFactVarResource(EVVariableResource factVarResource) {
		this.factVarResource = factVarResource;
	}

	public EVVariableResource getFactVarResource() {
		return factVarResource;
	}

	/**
	 * 指定された項目を取り除いた評価結果を生成する。
	 * @param uses 取り除く項目
	 * @return 評価結果
	 * @throws XPathException 例外
	 */
	public FactEvaluationResult createResultWithout(Set<Item> uses) throws XPathException 
	{
		// A null or empty removal set returns this object itself, not marked as limited, rather
		// than a copy.
		if(uses!=null && uses.size() != 0){
			
			Variant rc = getRemovedResult(uses);

			FactEvaluationResult fEvaluationResult = newEmptyInstance();
			fEvaluationResult.setAspectInfo(aspectInfo);
			fEvaluationResult.setFactVarResource(factVarResource);
			fEvaluationResult.setResult(rc);
			// Set directly on the copy. The copy starts with none of the cached views, so they are
			// rebuilt from the filtered result.
			fEvaluationResult.hasLimitedScope = true;
			return fEvaluationResult;
			} 
		else {
			// 取り除く項目がない場合は自身を返す
			return this;
			}
		}

	/**
	 * 削除された結果を返す。
	 * 
	 */
	private Variant getRemovedResult(Set<Item> iRemoveTarget) throws XPathException {
		Variant result = getResultSequence();
		// A result that is not an item iterator is returned unfiltered.
		if (!result.isItemIterator()) {
			return getResultSequence();
			}
		ItemIterator iterator = result.convertToItemIterator();
		Item item = null;
		List<Item> results = new ArrayList<Item>();
		while ((item = iterator.next()) != null) {
			// Matching relies on Item equality as used by Set.contains.
			if(iRemoveTarget.contains(item)){
				continue;
				}
			results.add(item);
			}
		Item[] resultItems = results.toArray(new Item[results.size()]);
		return XPath2Utils.items2Variant(resultItems);	
		}

	/**
	 * インスタンス生成
	 *
	 * @return このクラスのインスタンス
	 */
	protected FactEvaluationResult newEmptyInstance(){
		// Passes the inverse of cachable(), which is the same nonCachable flag as this instance.
		return new FactEvaluationResult(!cachable());
	}
	
	public boolean isLimited() {
		return hasLimitedScope;
	}

}
