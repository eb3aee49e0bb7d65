/*
 * Abstract base for evaluating one variable-set resource (fact variable, general variable,
 * parameter or instance) bound under a QName. The static factory create picks the concrete
 * subclass from the linked model resource's type. initialize must then run to collect the global
 * variable and custom function QNames that the resource's expressions reference, and to set the
 * cache mode from them. evaluate then either calls the subclass's evaluateImpl directly or keeps
 * its result in a cache. That cache is a shared ResultCacher used under synchronization when the
 * resource is used in multi variable sets, and the current variable-set evaluator's cache
 * otherwise. Subclasses can override makeEvaluateCacheInfo and getEvaluationResultFromCache to
 * store something other than the EvaluationResult itself.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xpath2.dm.XPathException;

/*
 * 変数リソース_抽象クラス
 *     生成：EVFLFactVariable, EVFLGeneralVariable, EVFLParameter, EVFLInstance
 */
public abstract class EVVariableResource {
	
	/* 変数タイプ */
		public static  final short VARIABLE_TYPE_FACT      = 0;	// fact変数
		public static  final short VARIABLE_TYPE_GENERAL   = 1;	// 一般変数
		public static  final short VARIABLE_TYPE_PARAMETER = 2;	// パラメータ

	/* キャッシュ可能か				*/
		public static final short CACHE_NONE              = 0;	// キャッシュ不可
		/**
		 * Cache mode codes held in canCacheResultForResource. CACHE_FOR_UNI_OR_MULTI is the
		 * undecided state set at initialization, and evaluate narrows it to CACHE_FOR_MULTI or
		 * CACHE_FOR_UNI on its first call.
		 */
		public static final short CACHE_FOR_MULTI         = 1;	// マルチ変数セットで共用
		public static final short CACHE_FOR_UNI           = 2;	// ユニット変数セットで共用
		public static final short CACHE_FOR_UNI_OR_MULTI  = 3;	// ユニット変数セットかマルチ変数セットで共用

	/* bind-as-sequence属性値 */
		public static final short BIND_TYPE_SEQUENCE = 1;	// sequence
		public static final short BIND_TYPE_INDIVIDUAL = 2;	// individual
		public static final short BIND_TYPE_ANYONE  = 3;	// バインダーにより異なる

	/*
	 * 型リソースごとに設定
	 */
		protected         QName[] refVarQNames  = null;		// 評価において参照される変数の名前
		protected         QName[] refFuncQNames = null;		// 評価において参照される関数の名前
		/**
		 * Not set by this class; getInstances returns the field as stored, which is null while
		 * unset.
		 */
		protected FLInstance[]    instances     = null;		// 変数が参照しているインスタンス、null = 未設定
		protected boolean         refOnlyStandardInstance = true; // 参照されるインスタンスとして内部インスタンスのみか
	    protected boolean 		  bindAsSequence = true;	// 値を結びつける変数の長さを決める方法、false:1のみと仮定


	/* バインド情報の登録 */
		protected int               bindType = BIND_TYPE_SEQUENCE;	// バインド時の処理を表す

	/**
	 * Fixed at construction and returned by getName; create takes it from the link model, not from
	 * the resource object.
	 */
	private final QName qname;	// 変数名

	/* キャッシュ関係定義		*/
		protected int  		     	canCacheResultForResource = CACHE_NONE;	// 結果をキャッシュ可能か

	/**
	 * コンストラクタ
	 */
	protected EVVariableResource(QName iQName) {
		// 変数名退避
		qname = iQName;
	}


	/**
	 * 変数リソース生成
	 * 
	 * @param iSubstitutionExpresionBindingAsModel	モデルクラス
	 * @param iLabel								ラベル
	 * @return	生成したクラス
	 */
	public static EVVariableResource create(FLVariableSetLinkModel iSubstitutionExpresionBindingAsModel, String iLabel){
		// The cast assumes the link's destination is an FLResource; any other object makes this
		// throw ClassCastException.
		FLResource XbrlModelFLResource = (FLResource)iSubstitutionExpresionBindingAsModel.getDestinationLinkObject();
		QName name = iSubstitutionExpresionBindingAsModel.getName(); 
		EVVariableResource substitutionExpresionBinding = null;
		// 変数リソースの種類に合わせて生成
		switch (XbrlModelFLResource.getFormulaResourceType()) {
			// Within the variable type, an FLFactVariable gets the fact evaluator together with
			// the label; any other variable is cast to FLGeneralVariable.
			case FLResource.FORMULA_RESOURCE_TYPE_VARIABLE : // 変数
				if (XbrlModelFLResource instanceof FLFactVariable) {
					//通常のfact変数の場合
					substitutionExpresionBinding = new EVFLFactVariable((FLFactVariable)XbrlModelFLResource, name, iLabel);
				} else {
					//一般変数の場合
					substitutionExpresionBinding = new EVFLGeneralVariable((FLGeneralVariable)XbrlModelFLResource, name);
				}
				break;
			case FLResource.FORMULA_RESOURCE_TYPE_INSTANCE :	     // インスタンス
				substitutionExpresionBinding = new EVFLInstance((FLInstance)XbrlModelFLResource, name);
				break;
			// Every resource type other than variable and instance is treated as a parameter.
			default :
				substitutionExpresionBinding = new EVFLParameter((FLParameter)XbrlModelFLResource, name);
		}
		return substitutionExpresionBinding;
	}

	/**
	 * 自分の変数の結果をマルチ変数セットで共用してキャッシュ可能か
	 * キャッシュ種類が未判定(ユニットかマルチ)の場合もtrue
	 * @return マルチ変数セットで共用してキャッシュ可能ならtrue、それ以外がfalse
	 */
	public boolean canCacheForMulti(){
		// True also for the undecided state, since a resource not yet narrowed may still turn out
		// to be shared across multi variable sets. Once evaluate has narrowed the mode to
		// CACHE_FOR_UNI, this returns false.
		return (canCacheResultForResource == CACHE_FOR_MULTI || canCacheResultForResource == CACHE_FOR_UNI_OR_MULTI); 
		}

	/**
	 * 自分の変数の結果キャッシュが可能か、キャッシュ可能がtrue、キャッシュ不可がfalse
	 * 参照される変数が自立的な変数(自分と連携が必要ない)だと判定できないとfalse
	 * @return 変数の結果キャッシュが可能ならtrue、キャッシュ不可がfalse
	 */
	public boolean canCache(){
		// Any of the three sharing modes counts. initCacheResultSetting sets CACHE_NONE when the
		// expressions reference global variables, though initCacheResultSettingImpl may change the
		// mode afterwards.
		return (canCacheResultForResource != CACHE_NONE);
	}

	/**
	 * 自分の変数の結果がほかの変数の結果にかかわりにないことを判定する
	 * 現実装では、 キャッシュ可能かどうかで判定する
	 * 
	 * @return 自立的な変数 (自分と連携が必要ない) だと判定できたならtrue、それ以外がfalse
	 */
	public boolean isIndependent(){
		// Independence is inferred solely from cacheability, so any change to the cache rules also
		// changes this answer.
		return canCache();
	}

	/**
	 * このリソースの型を返す
	 * 
	 * @return 変数のタイプ
	 */
	abstract public short getVariableType();

	/**
	 * インクルードするリソースの変数を返す
	 * 
	 * @return インクルードする変数
	 */
	abstract public FLResource getIncludedVariable();

	/**
	 * このリソースが読み出す変数参照の配列を返す
	 * 
	 * @return 読み出す変数参照の配列
	 */
	public QName[] getRefVarQNames() {
		return refVarQNames;
	}

	/**
	 * このリソースが使用する外部関数参照の配列を返す
	 * 
	 * @return 使用するカスタム関数
	 */
	public QName[] getRefFuncQNames(){
		return refFuncQNames;
	}
	

	/**
	 * 初期化処理。
	 * 
	 * @param iHasFactVariable ファクト変数か否か
	 * @param iStaticContext 静的コンテキスト
	 */
	public void initialize(boolean iHasFactVariable, FormulaStaticContext iStaticContext) {
		// Order matters: the cache setting reads refVarQNames, so the references must be collected
		// first.
		setVariableRefQname(iStaticContext);
		initCacheResultSetting(iHasFactVariable, iStaticContext);
	}
	

	/**
	 * 参照される変数参照を登録する
	 * 
	 * @param iStaticContext 静的コンテキスト
	 */
	protected void setVariableRefQname(FormulaStaticContext iStaticContext){
		// When the static context returns no sinker for the resource, both reference arrays keep
		// their prior values, which are null unless set earlier.
		ExprQNameSinker qnameSinker = iStaticContext.getExprQNameSinker(getIncludedVariable());
		if (qnameSinker != null) {
			refVarQNames = qnameSinker.getGlobalVariableQNames();
			refFuncQNames = qnameSinker.getCustomFunctionQNames();
		}
	}

	/**
	 * キャッシュ設定を格納する。どのタイプも共通で使用される。
	 * @param iHasFactVariable ファクト変数か否か
	 * @param iStaticContext 静的コンテキスト
	 */
	private void initCacheResultSetting(boolean iHasFactVariable, FormulaStaticContext iStaticContext){
		// 参照する変数のリストに参照するものが無いことを確認	
		boolean noRefVar = refVarQNames != null && refVarQNames.length > 0;
		// After the negation, noRefVar is true when refVarQNames is null or empty. For example,
		// null or a zero-length array gives CACHE_FOR_UNI_OR_MULTI, while an array holding one
		// QName gives CACHE_NONE.
		noRefVar =  !noRefVar;
	
		if (noRefVar) {
			canCacheResultForResource = CACHE_FOR_UNI_OR_MULTI;
			}
		else {
			canCacheResultForResource = CACHE_NONE;
			}
		
		// 追加設定
		initCacheResultSettingImpl(iHasFactVariable, iStaticContext);
	}

	/**
	 * キャッシュ設定を追加する。
	 * 
	 * @param iHasFactVariable ファクト変数か否か
	 * @param iStaticContext 静的コンテキスト
	 */
	protected abstract void initCacheResultSettingImpl(boolean iHasFactVariable, FormulaStaticContext iStaticContext);

	/**
	 * この変数がfact変数の場合は、AspectInfoを返す
	 *
	 * @return AspectInfo このリソースのアスペクトの情報を返す
	 */
	public AspectInfo getAspectInfo(){ 
		// Base resources carry no aspect information, so null tells callers none is available
		// unless a subclass overrides this.
		return null; 
		}


	/**
	 * 変数が参照しているインスタンス
	 *
	 * @return このリソースが参照しているインスタンス
	 */
	public FLInstance[] getInstances() {
		return instances;
	}

	/**
	 * 参照しているインスタンスが標準インスタンスのみか否かを示す
	 * 
	 * @return 標準インスタンスのみならtrue
	 */
	public boolean refOnlyStandardInputInstance(){
		return refOnlyStandardInstance;
	}

	/**
	 * バインド時の処理をbind-as-sequence属性値で設定（true = sequence）
	 * @return このリソースにバインドされる変数の型を示す
	 */
	public boolean isBindAsSequence(){
		return bindAsSequence;
	}

	/**
	 * フォールバック
	 * @return フォールバック値
	 */
	public String getFallback(){ return null; };

	/**
	 * バインドタイプを返す
	 * @return バインドタイプ(sequence = 1、individual = 2、または最初のバインダーにより異なる = 3)
	 */
	public int getBindType(){
		return bindType;
	}

	/**
	 * QName
	 */
	public QName getName(){
		return qname;
	}

	/**
	 * 評価
	 * @param iInheritedContext 評価コンテキスト
	 * @return 評価結果
	 */
	public EvaluationResult evaluate(FormulaEvalContext iInheritedContext) throws FormulaLinkEvaluateException {

		EvaluationResult rc =null;
		ResultCacher CachedResults = null;

		// 評価対象の変数リソースを取得する
		FLResource vr = getIncludedVariable();

		try {
			// The branch reads the mode field, and the first call on an undecided resource
			// rewrites that field. Later calls therefore skip the multi-set lookup.
			if (canCacheResultForResource != CACHE_NONE) {
				/* キャッシュ可能な可能性ありの場合 */

				if (canCacheResultForResource == CACHE_FOR_UNI_OR_MULTI) {
					/* キャッシュ種類（マルチorユニット）が未判定の場合は、判定した後使用するキャッシュオブジェクトを取得する
					 * キャッシュ種類が判定済みの場合は、すぐに使用するキャッシュオブジェクトを取得する
					 */
					if (iInheritedContext.getStaticContext().isResourcesUsedInMultiVarSets(vr)) {
						/*
						 * マルチ変数セットで使用される可能性あり
						 */
						canCacheResultForResource = CACHE_FOR_MULTI;
					} else {
						// The resource is not used in any multi variable set, so its results live
						// in the per-variable-set evaluator's cache and need no locking.
						canCacheResultForResource = CACHE_FOR_UNI;
					}
				}
			
				// May be null when result caching is off for this evaluation, which sends control
				// to the uncached branch below.
				CachedResults = iInheritedContext.getResultCacher();
			}

			// Null both when the mode is CACHE_NONE, where the cacher is never fetched, and when
			// the context has no cacher.
			if (CachedResults == null) {
				/*
				 * 評価結果キャッシュが有効でない場合(null)、またはキャッシュ不可の場合は
				 * evaluateImplを評価して結果を返す
				 */
				rc = evaluateImpl(iInheritedContext);

			} else {
				/*
				 * 評価結果キャッシュが有効の場合
				 */
				Object eInfo = null;
				
				// Shared mode: the cacher stays locked through the lookup, the build and the read,
				// so two variable sets cannot both compute and store an entry for the same
				// resource.
				if (canCacheResultForResource == CACHE_FOR_MULTI) {
					/* 共用モード：複数の変数セットで共用されるため同期する */
					synchronized (CachedResults) {
						 eInfo = CachedResults.getCachedObjectVariable(vr);
						 
						if (eInfo == null) {
							// コンテンツ生成
							eInfo = makeEvaluateCacheInfo(true, iInheritedContext);
							// キャッシュ格納
							CachedResults.setCachedObjectVariable(vr, eInfo);
						}

						/* キャッシュから得られた情報から評価結果を得る */
						rc = getEvaluationResultFromCache(eInfo, true, iInheritedContext);
					} // CacheObject

				} else {
					/* ユニットモードの場合：現在の変数セット評価オブジェクトのキャッシュを使用する */
					VariableSetEvaluator varSetEvaluator = iInheritedContext.getCurrentVariableSetEvaluator();
					// With no current variable-set evaluator, the result is still computed but not
					// stored, so every call recomputes it.
					if (varSetEvaluator != null) {
						eInfo = varSetEvaluator.getCachedObject(vr);
					}
					if (eInfo == null) {
						// コンテンツ生成
						eInfo = makeEvaluateCacheInfo(false, iInheritedContext);
						// キャッシュ格納
						if (varSetEvaluator != null) {
							varSetEvaluator.setCachedObject(vr, eInfo);
						}
					}
					
					/* キャッシュから得られた情報から評価結果を得る */
					/* 同期の必要なし */
					rc = getEvaluationResultFromCache(eInfo, false, iInheritedContext);

				} // ユニットモード

			} // 評価結果キャッシュの判定

		} catch (XPathException xPathException) {

			// The XPath failure is turned into a formula error for this resource; if that call
			// returns, rc stays null and null is returned.
			FormulaUtils.createXPathErrorInFLResource(xPathException, vr, null, null, iInheritedContext);

		} // try

		return rc;
	}

		/**
		 * 変数に対するExpr評価処理
		 * 
		 * @param iInheritedContext 評価コンテキスト
		 * @return 評価結果
		 * @throws FormulaLinkEvaluateException 評価処理失敗時
		 * @throws XPathException 評価処理失敗時
		 */
		abstract protected EvaluationResult evaluateImpl(FormulaEvalContext iInheritedContext)
			throws FormulaLinkEvaluateException, XPathException;

	/**
	 * キャッシュ情報生成
	 * 
	 * @param iIsSerialize マルチ変数セットで共用されるキャッシュ(同期して使用)ならtrue
	 * @param iInheritedContext 評価コンテキスト
	 * @return キャッシュ情報（評価結果）
	 * @throws XPathException 評価処理失敗時
	 * @throws FormulaLinkEvaluateException 評価処理失敗時
	 */
	protected Object makeEvaluateCacheInfo(boolean iIsSerialize, FormulaEvalContext iInheritedContext) throws XPathException, FormulaLinkEvaluateException
	{
	    // The default cache entry is the EvaluationResult itself, which the default
	    // getEvaluationResultFromCache casts back. Overrides of these two methods must therefore
	    // agree on the stored type.
	    Object result = evaluateImpl(iInheritedContext);

	    return result;
	}

		/**
		 * キャッシュ情報変換
		 * 
		 * @param cacheInfo		キャッシュ情報（評価結果）
		 * @param iIsSerialize	マルチ変数セットで共用されるキャッシュ(同期して使用)ならtrue
		 * @param iInheritedContext	評価コンテキスト
		 * @return 評価結果
		 * @throws XPathException 評価処理失敗時
		 * @throws FormulaLinkEvaluateException 評価処理失敗時
		 */
		protected EvaluationResult getEvaluationResultFromCache(Object cacheInfo, boolean iIsSerialize, FormulaEvalContext iInheritedContext) throws XPathException, FormulaLinkEvaluateException
		{
  		    // The cast fails with ClassCastException if makeEvaluateCacheInfo stored anything
  		    // other than an EvaluationResult.
  		    return (EvaluationResult)cacheInfo;
		}
	
}
