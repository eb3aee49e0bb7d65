/*
 * Base type for evaluating a variable-set resource (fact variable, general variable, parameter or
 * input instance) and caching its result. create picks the concrete subclass from the linked
 * resource. initialize first records the global variable and custom function QNames that the
 * resource's expressions reference, then chooses a cache mode from them. evaluate then either
 * calls the subclass's evaluateImpl directly or goes through a cache keyed by the FLResource.
 * Without initialize the mode stays CACHE_NONE, so every evaluate call recomputes.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xpath2.dm.XPathException;

/** variable:variable,
 *  variable:factVariable, variable:generalVariable, variable:parameter
 *  評価するオブジェクトのクラス．
 *  継承クラスとして，
 * EVFLFactVariable, EVFLGeneralVariable, EVFLParameter, EVFLInstance がある．
 */
public abstract class EVVariableResource {
	/** variable を求めるときに使う．
	 *  fact variable
	 */
	public static final short VARIABLE_TYPE_FACT = 0;
	/**
	 * Cache modes: NONE never caches, FOR_UNI caches per variable-set evaluator, FOR_MULTI caches
	 * in the shared ResultCacher, and UNI_OR_MULTI means caching is allowed but the choice is
	 * deferred to the first evaluate call.
	 */
	public static final short CACHE_NONE = 0;
	public static final short CACHE_FOR_MULTI = 1;
	public static final short CACHE_FOR_UNI = 2;
	public static final short CACHE_FOR_UNI_OR_MULTI = 3;

	/** variable を求めるときに使う．
	 *  general variable
	 */
	public static final short VARIABLE_TYPE_GENERAL = 1;

	/** variable を求めるときに使う．
	 *  parameter
	 */
	public static final short VARIABLE_TYPE_PARAMETER = 2;

	/** シーケンスとして束縛する */
	public static final short BIND_TYPE_SEQUENCE = 1;
	/** 個別に束縛する */
	public static final short BIND_TYPE_INDIVIDUAL = 2;
	/** どちらでもよい */
	public static final short BIND_TYPE_ANYONE = 3;

	// -- メンバー変数　--

	/**
	 * この変数が参照しているグローバル変数の QName
	 * どこからも参照されなければ null
	 */
	protected QName[] refVarQNames = null;

	/** この変数から参照されているカスタム関数の QName
	 *  どこからも参照されなければ null
	 */
	protected QName[] refFuncQNames = null;

	/**
	 * この要素が select で利用する（参照する）
	 * input instance の配列．
	 */
	protected FLInstance[] instances = null;

	/**
	 * デフォルトに利用する input instance のみを参照するなら true
	 */
	protected boolean refOnlyStandardInstance = true;

	/**
	 * この変数の結果をシーケンスとして束縛するなら true
	 * 省略時は true にする．
	 */
	protected boolean bindAsSequence = true;

	/**
	 * BIND_TYPE_XXX で定義された値
	 */
	protected int bindType = BIND_TYPE_SEQUENCE;

	/** コンストラクタでこの値を設定する．
	 *  この値は変更しない．
	 */
	private final QName qname;

	/**
	 * Set during initialize; evaluate narrows CACHE_FOR_UNI_OR_MULTI to FOR_UNI or FOR_MULTI the
	 * first time it runs.
	 */
	protected int canCacheResultForResource = CACHE_NONE;
	public boolean canCacheForMulti() {
		// A still-undecided UNI_OR_MULTI mode also counts as cacheable for multiple sets.
		return canCacheResultForResource==CACHE_FOR_MULTI || canCacheResultForResource==CACHE_FOR_UNI_OR_MULTI;
	}
	public boolean canCache() {
		return canCacheResultForResource!=CACHE_NONE;
	}

	// -- コンストラクタ --

	protected EVVariableResource(QName qname) {
		this.qname = qname;
	}

	public static EVVariableResource create( FLVariableSetLinkModel vsModel, String id ) {
		FLResource resource = (FLResource)vsModel.getDestinationLinkObject();
		QName qname = vsModel.getName();
		EVVariableResource re = null;
		// Type 1 is split by instanceof into fact or general variables, type 9 becomes an instance
		// wrapper, and every other type is wrapped as a parameter.
		switch ((resource).getFormulaResourceType()) {
		case 1:
			if (resource instanceof FLFactVariable ) {
				re = new EVFLFactVariable((FLFactVariable)resource, qname, id);
			} else {
				// Any type-1 resource that is not an FLFactVariable is cast to FLGeneralVariable,
				// which throws ClassCastException if it is neither.
				re = new EVFLGeneralVariable((FLGeneralVariable)resource, qname);
			}
			break;
		case 9:
			re = new EVFLInstance( (FLInstance)resource, qname );
			break;
		default:
			re = new EVFLParameter((FLParameter)resource, qname);
			break;
		}
		return re;
	}



	// -- メソッド --

	/**
	 * この変数の型を参照する
	 * @return VARIABLE_TYPE_XXX で定義された値
	 */
	public abstract short getVariableType();

	public abstract FLResource getIncludedVariable();

	/**
	 * この変数が参照している QName を取得する．
	 * @return 参照している QName．参照しているQNameが存在しない場合，null でよい
	 */
	public QName[] getRefVarQNames() {
		return refVarQNames;
	}
	public QName[] getRefFuncQNames() {
		return refFuncQNames;
	}

	public void initialize( boolean isSimple, FormulaStaticContext cntx ) {
		// Must run before the cache setting, because initCacheResultSetting decides from
		// refVarQNames.
		setVariableRefQname( cntx );

		//キャッシュの設定
		initCacheResultSetting( isSimple, cntx );
	}


	/** refVarQNames, refFuncQNames を設定．
	 */
	protected void setVariableRefQname( FormulaStaticContext cntx ) {
		ExprQNameSinker sinker = cntx.getExprQNameSinker(getIncludedVariable());
		// With no sinker both arrays stay null, which the cache setting reads as "no variable
		// references".
		if (sinker!=null) {
			refVarQNames = sinker.getGlobalVariableQNames();
			refFuncQNames = sinker.getCustomFunctionQNames();
		}
	}

	/**
	 *  cache 処理に必要な設定を行う．
	 *  この関数は初期化でしか呼ばれない．
	 */
	private void initCacheResultSetting(boolean isSimple, FormulaStaticContext tbl) {
		// 変数を参照していればキャッシュしない
		boolean hasRefVar = refVarQNames!=null && refVarQNames.length>0;
		// For example, two referenced global variables give CACHE_NONE, while a null or empty
		// array gives CACHE_FOR_UNI_OR_MULTI.
		canCacheResultForResource =  hasRefVar ? CACHE_NONE : CACHE_FOR_UNI_OR_MULTI;
		// The subclass hook runs after the base decision, so it can only refine the mode chosen
		// here.
		initCacheResultSettingImpl( isSimple, tbl );
	}
	protected abstract void initCacheResultSettingImpl( boolean isSimple, FormulaStaticContext tbl );

	/**
	 * aspect 情報を返す．
	 * このクラスでは null
	 */
	public AspectInfo  getAspectInfo() { return null; }

	/**
	 * この要素が select で利用する（参照する）
	 * input instance の配列．
	 */
	public FLInstance[] getInstances() {
		return instances;
	}

	/**
	 * デフォルトに利用する input instance のみなら true．
	 */
	public boolean refOnlyStandardInputInstance() {
		return refOnlyStandardInstance;
	}

	/** fallback が設定されていたら，そのストリングを返す．
	 * このクラスでは null を返す．
	 */
	public String getFallback() {
		return null;
	}

	/**
	 * BIND_TYPE_XXX で定義された値を返す．
	 */
	public int getBindType() {
		return bindType;
	}

	/** コンストラクタで設定された名前を返す．
	 */
	public QName getName() {
		return qname;
	}

	public boolean isBindAsSequence() {
		return bindAsSequence;
	}


	protected EvaluationResult evaluate(FormulaEvalContext evalContext) throws XPathException, FormulaLinkException  {
		FLResource resource = getIncludedVariable();
		ResultCacher cacher = null;
		if (canCacheResultForResource!=CACHE_NONE) {
			if (canCacheResultForResource==CACHE_FOR_UNI_OR_MULTI) {
				// The result is written back into the field, so this static-context lookup happens
				// once per resource wrapper.
				if (evalContext.getStaticContext().isResourcesUsedInMultiVarSets( resource )) {
					canCacheResultForResource = CACHE_FOR_MULTI;
				} else {
					canCacheResultForResource = CACHE_FOR_UNI;
				}
			}
			// A null cacher sends control to the uncached evaluateImpl branch even when caching is
			// allowed.
			cacher = evalContext.getResultCacher();
		}
		if (cacher!=null) {
			boolean use = canCacheResultForResource==CACHE_FOR_MULTI;
			Object o=null;
			if (use) {
				// 複数の変数セットで共有するキャッシュ
				synchronized( cacher ) {
					o = cacher.getCachedObject( resource );
					if (o==null) {
						o = makeEvaluateCacheInfo( evalContext );
						cacher.setCachedObject(resource, o);
					}
					return getEvaluationResultFromCache( evalContext, o );
				}
			} else {
				// 現在の変数セット評価器ごとのキャッシュ
				VariableSetEvaluator variableSetEvaluator = evalContext.getCurrentVariableSetEvaluator();
				// Without a current evaluator the result is computed but not stored, so the next
				// call recomputes it.
				if (variableSetEvaluator!=null) {
					o = variableSetEvaluator.getCachedObject( resource );
				}
				if (o==null) {
					o = makeEvaluateCacheInfo( evalContext );
					if (variableSetEvaluator!=null) {
						variableSetEvaluator.setCachedObject(resource, o);
					}
				}
				return getEvaluationResultFromCache( evalContext, o );
			}
		} else {
			return evaluateImpl( evalContext );
		}
	}
	protected abstract EvaluationResult evaluateImpl( FormulaEvalContext evalContext )
		throws FormulaLinkException, XPathException;
	/**
	 * The default caches the finished EvaluationResult; a subclass may cache another form and
	 * override getEvaluationResultFromCache to rebuild a result from it on each hit.
	 */
	protected Object makeEvaluateCacheInfo( FormulaEvalContext evalContext ) throws XPathException, FormulaLinkException {
		return evaluateImpl( evalContext );
	}
	protected EvaluationResult getEvaluationResultFromCache( FormulaEvalContext evalContext, Object evaluateCacheInfo ) throws XPathException, FormulaLinkException {
		// This cast only holds while makeEvaluateCacheInfo keeps its default; the two methods must
		// be overridden together.
		return (EvaluationResult)evaluateCacheInfo;
	}
}
