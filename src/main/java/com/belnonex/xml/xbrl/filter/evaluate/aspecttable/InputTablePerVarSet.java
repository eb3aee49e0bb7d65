/*
 * Builds, for one input instance, an index of which facts each variable-set rule may apply to, so
 * evaluation can start from a narrowed fact list. updateInputTable must run first. It loads the
 * instance into the aspect condition table and keeps only rules whose static precondition is not
 * false and that yield an aspect-table first filter. It then groups facts by context and combines
 * the context and concept bitsets. Finally it turns the result into one fact bitset per rule, or a
 * plain fact array for sparse rules. firstGroupFiltering, isTargetAspectFiltering and clearDB read
 * or drop those two parallel arrays, both indexed by rule position.
 */
package com.belnonex.xml.xbrl.filter.evaluate.aspecttable;

import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilter;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormulaLink;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.variable.evaluate.ResultCacher;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 1つのバリアブルセット評価、インスタンス入力でのデータ〜式を一括で対応するテーブル。
 */
public class InputTablePerVarSet {

	/**
	 * Sentinel group key for facts that are not Items and so have no context; it is compared by
	 * identity, and its group passes a null ContextInfo to getBitSetForContext.
	 */
	private static final Object NO_CONTEXT_OBJECT = new Object();
	// インスタンス入力のインスタンスからの問い合わせで利用され、総ルールファクト数の比率で、ファクト配列としてキャッシュするかを決める。
	private BitSet[] RULE_BIT_SETS_FOR_INPUT;
	/**
	 * Parallel to RULE_BIT_SETS_FOR_INPUT: for a given rule index at most one of the two is
	 * non-null after building, and both null means the rule is not registered.
	 */
	private UserElement[][] RULE_FACTS_FOR_INPUT;//ruleBitSetが高比率で利用されない場合に、単純リスト解析済みキャッシュ。
	private final InputAspectConditionTablePerVarSet inputAspectConditionTable;

	public InputTablePerVarSet(InputAspectConditionTablePerVarSet inputAspectConditionTable){
		this.inputAspectConditionTable = inputAspectConditionTable;
	}
	/**
	 * 利用されるリソースのキャッシュ作成および、テーブルの構築を行う。
	 * @param inpIns 利用するインスタンス
	 * @param context EVFLによる評価文脈
	 * @return テーブルを構築できなかった場合はfalseを返す
	 * @exception com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException 初期化に失敗した場合
	 */
	public boolean updateInputTable(InputInstance inpIns, FormulaEvalContext context) throws FormulaLinkEvaluateException{
		// 本疑似ACFの前提としてインスタンス解析を行い、Aspect DBに格納する。
		if(!this.inputAspectConditionTable.applyInputTaxonomy(inpIns)){
			return false;
		}
		BitSet allRuleBitSet = this.inputAspectConditionTable.getAllRuleInfo().getBitSetForAllRulesWithGroupFilter();
		VariableSetResourceInformation[] allRuleInfox = this.inputAspectConditionTable.getAllRuleInfo().getAllRulesWithGroupFilter();
		if(allRuleInfox == null || allRuleInfox.length == 0){
			return false;
		}
		// 本インプットインスタンスを利用したDBを作成する。
		UserElement[] allFacts = inpIns.getTargetAllFacts();
		// Both fields are replaced before filtering, so a false return at the empty-rule check
		// leaves every slot null and every rule unregistered.
		BitSet[] ruleBitSets = new BitSet[allRuleInfox.length];
		this.RULE_BIT_SETS_FOR_INPUT = ruleBitSets;
		this.RULE_FACTS_FOR_INPUT = new UserElement[allRuleInfox.length][];
		Set<VariableSetResourceInformation> targetAspectFilteringRules = this.
			getTargetAspectFilteringFilter(
				inpIns, this.getVarSetWithStaticTruePrecondition(allRuleInfox, context)
				, allRuleInfox, context);
		int allRuleInfoxSize = targetAspectFilteringRules.size();
		if(allRuleInfoxSize == 0){
			return false;
		}
		int allRuleInfoLen = allRuleInfox.length;
		for(int i = 0; i < allRuleInfoLen; i++){
			if(targetAspectFilteringRules.contains(allRuleInfox[i])){
				// Only rules that passed the static-precondition and first-filter checks get a
				// fact bitset; the others stay null and are skipped below.
				ruleBitSets[i] = new BitSet(allFacts.length);
			}
		}
		BitSet[] factBitSets = new BitSet[allFacts.length];
		// ContextごとのUserElementをグルーピング
		Map<Object,List<UserElementHolder>> cxGroup = new LinkedHashMap<Object,List<UserElementHolder>>();
		int allFactsLen = allFacts.length;
		for(int f = 0; f < allFactsLen; f++){
			UserElement ue = allFacts[f];
			Object key = NO_CONTEXT_OBJECT;
			if(ue instanceof Item){
				key = ((Item)ue).getContext();
			}
			List<UserElementHolder> ueList = cxGroup.get(key);
			if(ueList == null){
				ueList = new ArrayList<UserElementHolder>();
				cxGroup.put(key, ueList);
			}
			// The holder keeps the fact's position in getTargetAllFacts, because grouping by
			// context changes iteration order and the bitsets are keyed by that position.
			ueList.add(new UserElementHolder(f, ue));
		}
		// ContextでのAspect分析
		int targetAllFactsCount = 0;
		int targetUsefullCount = 0;
		for(Map.Entry<Object,List<UserElementHolder>> me : cxGroup.entrySet()){
			Object key = me.getKey();
			List<UserElementHolder> ueList = me.getValue();
			ContextInfo ci = null;
			if(NO_CONTEXT_OBJECT != key){
				ci = inpIns.getContextInfo((Context)key);
			}
			// The context bitset is computed once per context group and reused for every fact in
			// it, which is the point of grouping.
			BitSet bs = this.inputAspectConditionTable.getBitSetForContext(ci, context);
			int ueiSize = ueList.size();
			for(int uei = 0; uei < ueiSize; uei++){
				targetAllFactsCount++;
				UserElementHolder ueh = ueList.get(uei);
				int index = ueh.getIndex();
				UserElement ue = ueh.getFact();
				BitSet bitBBSssss = this.inputAspectConditionTable.getBitSetForConcept(ue.getElementDecl(),bs);
				// コンセプトで絞り込めない場合や全ルールと同じ場合は、全ルール用のBitSetを共有する。
				if(bitBBSssss == null){
					// Facts with no concept narrowing, or whose result equals all rules, share the
					// single all-rules BitSet instance instead of holding their own copy.
					bitBBSssss = allRuleBitSet;
				}else if(allRuleBitSet.equals(bitBBSssss)){
					bitBBSssss = allRuleBitSet;
				}
				// Stored at the original fact index, so factBitSets[f] lines up with allFacts[f].
				factBitSets[index] = bitBBSssss;
			}
		}
		// 解析済み情報の統合と最適化ならびにキャッシュ
		for(int f = 0; f < allFactsLen; f++){
			BitSet ueRule = factBitSets[f];
			if(ueRule == null){
				continue;
			}
			for(int r = 0, rsLen = allRuleInfox.length; r < rsLen; r++){
				BitSet ruleBitSet = ruleBitSets[r];
				if(ruleBitSet == null){continue;}
				// Bit r of a fact's set marks rule r as possibly applying; setting bit f of rule
				// r's set transposes the fact-by-rule table into rule-by-fact.
				if(ueRule.get(r)){
					ruleBitSet.set(f);
				}
			}
		}
		UserElement[][] ruleFacts = new UserElement[allRuleInfox.length][];
		this.RULE_FACTS_FOR_INPUT = ruleFacts;
		// Rules matching fewer than one in 32 facts are stored as an array instead. With 3200
		// facts the threshold is 100: a rule matching 40 facts gets a 40-element array and its
		// bitset is dropped, while one matching 500 keeps its bitset. Below 32 facts the threshold
		// is 0, so nothing is converted.
		int threshold = allFactsLen / 32;
		for(int r = 0, rsLen = allRuleInfox.length; r < rsLen; r++){
			BitSet ruleBitSet = ruleBitSets[r];
			if(ruleBitSet == null){continue;}
			if(threshold > ruleBitSet.cardinality()){
				ruleFacts[r] = this.getFactsForRule(inpIns, ruleBitSet);
				ruleBitSets[r] = null;//＝＞ファクト配列のキャッシュを使う。
			}
		}
		return true;
	}

	/**
	 * インデックスを求める
	 * @param varRI バリアブルSet情報
	 */
	private int getRuleIndex(VariableSetResourceInformation varRI){
		// The position in the all-rules info is the same index used for both cache arrays.
		int index = this.inputAspectConditionTable.getAllRuleInfo().getRuleIndex(varRI);
		// bit指定がnullだった場合は、fact列挙のみのルールであるので、nullでなければ登録済みになる。
		// どちらもnullの場合は、未登録扱いの-1とする。
		if(index < 0){
			return -1;
		}
		if(this.RULE_BIT_SETS_FOR_INPUT[index] == null){
			if(this.RULE_FACTS_FOR_INPUT[index] == null){
				return -1;
			}
		}
		return index;
	}
	/**
	 * 入力に対してvarSetRIが集約Filterになっているかどうか
	 * @param varRI 問い合わせバリアブルセット情報
	 */
	public boolean isTargetAspectFiltering(VariableSetResourceInformation varRI){
		if(this.getRuleIndex(varRI) >= 0){return true;}
		return false;
	}
	/**
	 * 入力インスタンスに対してルールで利用されるファクトを抽出する。
	 * @param inpIns 利用するインスタンス
	 * @param varRI 問い合わせ元のバリアブルセットリソース情報
	 * @param context EVFLによる評価文脈
	 * @return 抽出されたファクトの配列。未登録のルールの場合はnull
	 * @exception com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException 評価に失敗した場合
	 */
	public UserElement[] firstGroupFiltering(
		InputInstance inpIns,VariableSetResourceInformation varRI
		, FormulaEvalContext context
	) throws
	FormulaLinkEvaluateException
	{
		int index = this.getRuleIndex(varRI);
		if(index == -1){return null;}
		// A kept bitset is expanded into a new array on each call, while a sparse rule returns the
		// same cached array every time.
		BitSet bs = this.RULE_BIT_SETS_FOR_INPUT[index];
		if(bs == null){
			return this.RULE_FACTS_FOR_INPUT[index];
		}
		return this.getFactsForRule(inpIns, bs);
	}
	/**
	 * 指定されたルールのキャッシュを破棄する。
	 * @param varRI 破棄するバリアブルセット情報
	 */
	public void clearDB(VariableSetResourceInformation varRI){
		int index = this.getRuleIndex(varRI);
		if(index == -1){return;}
		// Nulling both slots makes getRuleIndex return -1 afterwards, so later queries for this
		// rule get null or false until updateInputTable runs again.
		this.RULE_BIT_SETS_FOR_INPUT[index] = null;
		this.RULE_FACTS_FOR_INPUT[index] = null;
	}
	/**
	 * The array is sized to the bit count and filled in fact order. Bit f must refer to the same
	 * position in getTargetAllFacts that was used when building.
	 */
	private UserElement[] getFactsForRule(InputInstance inpIns,BitSet ruleBS){
		UserElement[] allFacts = inpIns.getTargetAllFacts();
		UserElement[] rtv = new UserElement[ruleBS.cardinality()];
		for(int f = 0, rtvRef = 0, len = allFacts.length; f < len; f++){
			if(ruleBS.get(f)){
				rtv[rtvRef++] = allFacts[f];
			}
		}
		return rtv;
	}

	private class UserElementHolder{
		private int index;
		private UserElement ue;

		public UserElementHolder(int i, UserElement u) {
			this.index = i;
			this.ue = u;
		}
		public int getIndex(){
			return this.index;
		}
		public UserElement getFact(){
			return this.ue;
		}
	}
	/**
	 * Updates the global variables a rule uses, then keeps it only if no static precondition
	 * evaluates false. If evaluation throws, staticPreValue stays false and the rule is left out.
	 * Order of the input is preserved.
	 */
	private List<VariableSetResourceInformation> getVarSetWithStaticTruePrecondition(
		VariableSetResourceInformation[] origList
		, FormulaEvalContext context
	){
		List<VariableSetResourceInformation> staticTruePrecondition = new ArrayList<VariableSetResourceInformation>();
		for(VariableSetResourceInformation v : origList){
			// 静的な前提条件が否定されていない場合のみ対象とする。
			boolean staticPreValue = false;
			try{
				EVFLFormulaLink.updateGlobalVar(context.getStaticContext().getUsedGlobalVarNameSet(v.getVariableSet()), context);
				VariableSetEvaluator vse = new VariableSetEvaluator(v);
				staticPreValue = ! vse.hasFalseStaticPrecondition(context);
			}catch(FormulaLinkEvaluateException e){
			}
			if(staticPreValue){
				staticTruePrecondition.add(v);
			}
		}
		return staticTruePrecondition;
	}
	/** 疑似ACFが効果的に利用できるフィルターであるか判定する */
	private Set<VariableSetResourceInformation> getTargetAspectFilteringFilter(
		InputInstance inpIns
		, List<VariableSetResourceInformation> staticPreTurthRIS
		, VariableSetResourceInformation[] origRIS
		, FormulaEvalContext context
	) throws FormulaLinkEvaluateException{
		// The caller always passes a list, so only rules with a non-false static precondition are
		// examined.
		if(staticPreTurthRIS != null){
			origRIS = staticPreTurthRIS.toArray(new VariableSetResourceInformation[staticPreTurthRIS.size()]);
		}
		Set<VariableSetResourceInformation> singleUseAspectFiltering
			= new LinkedHashSet<VariableSetResourceInformation>();
		int origRISLen = origRIS.length;
		for(int r = 0; r < origRISLen; r++){
			PseudoCompositeFilterResource res = origRIS[r].getPseudoGroupFilterResource();
			if(res == null){continue;}
			// PseudoCompositeFilterをキャッシュして共有する
			PseudoCompositeFilter comF = null;
			ResultCacher rc = context.getResultCacher();
			// Locking the shared ResultCacher makes the lookup and insert one step, so concurrent
			// callers end up sharing one PseudoCompositeFilter per resource.
			synchronized(rc){
				comF = (PseudoCompositeFilter) rc.getCachedObjectPseudoCompositeFilter(res);
				if(comF == null){
					comF = new PseudoCompositeFilter(res);
					rc.setCachedObjectPseudoCompositeFilter(res, comF);
				}
			}
			PseudoCompositeFilter pseudoCF = comF.getAspectTableFirstFilter(inpIns, context);
			if(pseudoCF != null){
				// The variable-set resource of the returned filter is what gets added; the
				// LinkedHashSet drops duplicates and keeps first-seen order.
				singleUseAspectFiltering.add(pseudoCF.getResource().getVariableSetResource());
			}
		}
		return singleUseAspectFiltering;
	}
}
