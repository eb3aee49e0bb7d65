/*
 * Enumerates, one at a time, the combinations of values bound to an ordered list of formula
 * variables, handling fallback values and implicit filtering of fact variables against earlier
 * ones. VariableBinder keeps one VariableEvalState per variable in variable order, and
 * nextBoundVariableSet advances them like an odometer: the last state that still has an unused
 * value moves on, and every later state is re-evaluated, because its filters can read earlier
 * values through the override set put on the FormulaEvalContext. Each VariableEvalState splits its
 * variable's result into candidate values, using the static grouping helpers to group or cross
 * facts when the variable binds as a sequence. MatchedVariableHolder, MatchedVariable and
 * MatchedVariableDimensional link each fact variable to the earlier fact variables it is matched
 * against, so a filtered variable can mark which earlier ones should try their fallback. Recorded
 * past combinations then let repeated fallback combinations be dropped.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVImplicitFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.AspectMatchedContextFilter;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2UserElemNodeBase;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一つの集合項目変数値に対する値のバインディングをサポートするクラス.
 */
public class VariableBinder {

	private static final MatchedVariable[] EMPTY_MATCHED_VARIABLES = new MatchedVariable[0];
	
	private static final EVVariableResource[] EMPTY_VARIABLE_RESOURCES = new EVVariableResource[0];

	private static final Variant[] NULL_VALUES = XPath2Utils.NULL_VALUES;
	
	/**
	 * Shared result given to skipped states and to states whose evaluation yields no item; its
	 * entries are NULL_VALUES, so its size is that array's length.
	 */
	private static final VariantResultItem RESULT_NULL_VALUES = new VariantResultItem(NULL_VALUES);
	
	/**
	 * Shared unmodifiable empties. EMPTY_VARIABLE_EVAL_STATE_LIST is also compared by identity in
	 * getDependBaseFactVars to pass over per-declaration lists that found no uncovered state, so
	 * code that means "none" must store this exact instance and not a fresh empty list.
	 */
	private static final List<VariableEvalState> EMPTY_VARIABLE_EVAL_STATE_LIST = Collections.unmodifiableList(new ArrayList<VariableEvalState>(1));
	
	private static final Set<VariableEvalState> EMPTY_VARIABLE_EVAL_STATE_SET = Collections.unmodifiableSet(new LinkedHashSet<VariableEvalState>(1));
	
	private static final VariableEvalState[] EMPTY_VARIABLE_EVAL_STATES = new VariableEvalState[0];
	
	private static final List<MatchedVariable> EMPTY_MATCHED_VARIABLE_LIST = Collections.unmodifiableList(new ArrayList<MatchedVariable>(1));
	
	/**
	 * Binder with implicit filtering off and no enclosing scope.
	 */
	public VariableBinder(EVVariableResource[] vars){
		this(vars, false, null);
	}
	
	/**
	 * A null vars array is treated as empty. Each variable gets a VariableEvalState whose
	 * evalIndex is its array position. The two fallback summary flags are computed once here and
	 * never recomputed during enumeration.
	 */
	public VariableBinder(EVVariableResource[] vars, boolean handlingFilterImplicitly, VariablesScopeContext parent){
		this.parent = parent;
		this.variables  = (vars != null)? vars: EMPTY_VARIABLE_RESOURCES;
		// True before the first call so that the first round runs; with zero variables the first
		// call still returns one empty combination and then turns this false.
		hasMoreBoundVariableSet = true;
		this.handlingFilterImplicitly = handlingFilterImplicitly;
		varEvalStateList = new VariableEvalState[variables.length];
		int i = 0;
		for(int leng = variables.length; i < leng; i ++){
			varEvalStateList[i] = new VariableEvalState(variables[i], i);
		}
		boolean has = false;
		//fallback判定用情報をセット
		int j=0;
		for(int leng = varEvalStateList.length; j< leng; j++){
			if(varEvalStateList[j].hasFallbackDefinition()){
				has = true;
				break;
			}
		}
		// True when any variable, fact or not, defines a fallback. Only then does
		// nextBoundVariableSet run its all-fallback check, its duplicate-pattern check and its
		// history recording.
		hasAtLeastOneFallbackDefinition = has;
		
		boolean isVari = false;
		boolean result = true;
		// everyFactVarHasFallbackDefinition ends true only when at least one fact variable exists
		// and every fact variable has a fallback. For example, one fact variable with a fallback
		// plus one general variable without a fallback gives true; no fact variable at all gives
		// false.
		for(int j2 = 0, leng2 = varEvalStateList.length; j2< leng2; j2++){
			//fact変数の場合
			if(varEvalStateList[j2].isFactVariable()){
				isVari = true;
				//fallback定義を確認。
				if(!varEvalStateList[j2].hasFallbackDefinition()){
					//fallback定義なし。
					result = false;
					break;
				}
			}
		}
		//fact変数が存在し、全てにfallback定義がある場合のみtrue
		everyFactVarHasFallbackDefinition = isVari && result;
	}

	/**
	 * 次の変数値バインディングの有無.
	 * @return  次の変数値バインディング有無
	 */
	public boolean hasMoreBoundVariableSets(){
		// Goes false in the round whose scan finds no state with anything left to hand out; the
		// combination built in that same round is still returned.
		return hasMoreBoundVariableSet;
	}

	/**
	 * 値バインディングに基く変数値セットを返す.
	 * @param resolver XPath2コンテキスト
	 * @return 変数値セット
	 */
	@SuppressWarnings("cast")
	public VariableMap nextBoundVariableSet(FormulaEvalContext resolver) {
		
		// Each pass of this loop is one round, and the loop repeats until a round's combination is
		// accepted. A round is dropped when a fact variable comes out empty with no fallback, when
		// a fallback trial cannot reach a new fact, or when the combination repeats a recorded
		// pattern. An XPathException or FormulaLinkException ends the call with null and is kept
		// for getError.
		try{loop: while(true){
			
			if(!hasMoreBoundVariableSet){
				return null;
			}
			boolean isContinue = true;
			boolean isFinished = false;
			//今回ループ開始時の更新位置。
			final int lastRenewIndex = nextRenewIndex;
			//次回ループの開始位置。
			int start = nextRenewIndex;
			// On the first call nothing is advanced, and every variable is evaluated from index 0.
			// On later calls, the state picked by the previous round's scan moves to its next
			// value, or to its fallback once its values are used up. Only the states after it are
			// then re-evaluated.
			if (first) {
				first = false;
			} else {
				varEvalStateList[nextRenewIndex].nextValue(resolver);
				//次回ループの開始位置。
				start = nextRenewIndex+1;
			}
			// Marks a round to drop without re-evaluating later states. It is set when the state
			// just advanced has switched to its fallback and that fallback trial cannot give a
			// combination with new facts.
			boolean filtering = false;
			
			//skip内容を判定。
			if(nextRenewIndex < variables.length){
				//skip候補か
				if(varEvalStateList[nextRenewIndex].isAppliedFallbackForPotentialEvaluation()){
					//再実行済か?
					if(!varEvalStateList[nextRenewIndex].needCheckForFallbackPotentialEvaluation()){
						// No later state flagged this one through addFallbackPotentialEvaluation
						// during binder reEval, so its fallback trial is dropped.
						filtering = true;
					}else{
						// Otherwise, decide whether the fallback can reach any fact not yet bound.
						// Collect the later states whose implicit-impact set contains this state,
						// because those are the ones whose facts were narrowed on its account.
						VariableEvalState ves =  varEvalStateList[nextRenewIndex];
						//filterする可能性がある変数だけ処理;
						
						Set<VariableEvalState> implicitVes = ves.getImplicitImpactedFactVarVesSet();
						// True when this state was itself narrowed by implicit filtering against
						// earlier states; in that case the trial is always dropped below.
						boolean hasImplicitVes = implicitVes!= null && implicitVes.size() > 0;
						List<VariableEvalState> impactedList = new ArrayList<VariableEvalState>();
						
						//自分の影響を受ける後続の変数を探し、impactedListに格納
						for(int i2 = nextRenewIndex+1, leng2 = variables.length; i2 < leng2; i2++){
							VariableEvalState target = varEvalStateList[i2];
							Set<VariableEvalState> targetImplicitVes = target.getImplicitImpactedFactVarVesSet();
							//implicit filteringの影響がない変数は対象外
							if(targetImplicitVes == null || targetImplicitVes.size() <= 0){
								continue;
							}
							if(targetImplicitVes.contains(ves)){
								impactedList.add(target);
							}
						}
						
						boolean skip = false;
						Map<VariableEvalState, Set<Item>> itemIdSetMap = null;
						boolean hasUnmatched = false;
						// No later state depends on this one through implicit filtering, so the
						// fallback trial is dropped.
						if(impactedList.isEmpty()){
						 skip = true;
						}else{
							//impactedListの格納内容で評価。
							itemIdSetMap = new HashMap<VariableEvalState, Set<Item>>(impactedList.size());
							
							// Combinations recorded while this state still held real values, one
							// ValueList per accepted combination; each list is indexed by a
							// state's evalIndex.
							List<VariableMapImpl.ValueList> varValueList = ves.getExistingEvaluationValueList();
							
							//if条件を満たさない変数の有無判定
							for(int i3 = 0 , leng3 = impactedList.size(); i3 < leng3; i3++){
								VariableEvalState ves3 = impactedList.get(i3);
								
								// A dependent state is not compared by fact count. It counts as
								// unmatched and gets no reduced result below.
								if(!ves3.isIndependent()){
									//従属する変数。
									hasUnmatched = true;
									continue;
								}
								
								// The full, unfiltered fact result of the impacted state, compared
								// with the distinct facts it was bound to across the recorded
								// combinations. For example, 3 facts in total but only 2 distinct
								// facts ever bound means one fact was never reached, which keeps
								// the trial.
								FactEvaluationResult factCollection = (FactEvaluationResult)ves3.targetVariable.evaluate(resolver);
								UserElement[] factSeq= factCollection.getResultSequenceAsUserElements();
								
								//全要素を取り出す。
								Set<Item> itemSet = new HashSet<Item>();
								
								if(varValueList != null){
									Item[] items = null;
									int evalIndex = ves3.getEvalIndex();
									for(int n2 = 0, len2 = varValueList.size(); n2 < len2; n2++){
										VariableMapImpl.ValueList vl2 = varValueList.get(n2);
										items = vl2.get(evalIndex);
										if(items != null){
											for(Item item: items){
												// Only fact items count, and the set folds a fact
												// bound in several combinations into one entry.
												if(XPath2Utils.isFact(item)){
													itemSet.add(item);
												}
											}
										}
									}
								}
								
								// Unequal counts mean some facts of the impacted state were never
								// bound, so this trial could still produce something new.
								if(itemSet.size() != factSeq.length){
									hasUnmatched = true;
								}
								itemIdSetMap.put(ves3, itemSet);
							}
							
							//全て条件を満たす場合、または自分がimplicit filteringの影響を受けている場合はスキップ可能;
							if(!hasUnmatched || hasImplicitVes){
								// The trial is dropped when every independent impacted state
								// already had all its facts bound, or when this state was itself
								// implicitly filtered.
								skip = true;
							}
						}
						
						
						if(skip){
							filtering = true;
						}else{
							//影響を受ける変数にfallback適用前の評価結果を設定;
							for(int i7 = 0, leng7 = impactedList.size(); i7 < leng7; i7++){
								VariableEvalState testState = impactedList.get(i7);
								
								if(!testState.isIndependent()){
									continue;
								}

								// Each independent impacted state gets a fact result without the
								// facts it already had bound, stored under this state. Its next
								// reEval uses that reduced result for as long as this state stays
								// on its fallback.
								testState.setPotentialFallbackPrecedingFactVar(ves, itemIdSetMap.get(testState), resolver);
							}
						}
					}
				}
			}
			
			//再評価
			if (start < variables.length && !filtering) {
				// Re-evaluates every state from start onward, with the values of earlier states
				// fixed. A false result means a fact variable came out empty with no fallback, and
				// that state and all later ones were marked skipped.
				isContinue = reEval(start, null, resolver);
			}
			
			// Scans from the last state backwards for the first one with an unused value or a
			// pending fallback. That state is advanced on the next call, so later states cycle
			// fastest. Skipped states report nothing left and are passed over. For example, two
			// states holding 2 and 3 values, with no fallbacks, give (a0,b0), (a0,b1), (a0,b2),
			// (a1,b0), and so on.
			for (int i = varEvalStateList.length - 1; i >= 0; i--){
				
				if (! varEvalStateList[i].hasUnEvalValue()) {
					continue;
				}
				
				nextRenewIndex = i;
				isFinished = true;
				break;
			}

			// No state can move any more, so this round's combination, if it is accepted, is the
			// last one.
			if (!isFinished) {
				hasMoreBoundVariableSet = false;
			}
			
			if(!isContinue || filtering){
				// The scan has already run, so a dropped round still moves enumeration forward;
				// the loop then re-checks hasMoreBoundVariableSet.
				continue loop;
			}
			
			// A fresh map of every state's current value, fallback values included.
			VariableMapImpl impl = getValueCombination();
			
			if(hasAtLeastOneFallbackDefinition){
				//全fact変数がfallback値を採用しているかチェック.
				allFactVariableValuesAreFallbackValue = allFactHaveFallbackValue();
				// A combination in which every fact variable is on a fallback ends the call with
				// null. The flag stays readable through isNotDeemedToHaveBeenEvaluated.
				if(allFactVariableValuesAreFallbackValue){
					return null;
				}
				
				//更新パターンの重複判定。
				boolean match = false;
				boolean isTarget;
				// Only states up to the one advanced in this round are checked, since later states
				// were just re-evaluated. A state on a fallback trial whose traced later values
				// match one of its recorded combinations makes this round a duplicate, and the
				// round is dropped.
				loop3: for(int k = 0; k <= lastRenewIndex; k++){
					//Fallback適用確認。
					if(!varEvalStateList[k].isAppliedFallbackForPotentialEvaluation()){
						continue;
					}
					//パターン重複チェック。
					isTarget = hasSamePattern(varEvalStateList, k, resolver);
					// hasSamePattern also answers true for the last state, which has nothing after
					// it to compare.
					if(isTarget){
						match = true;
						break loop3;
					}
				}
				if(match){
					continue loop;
				}
				
				
				//tracing
				for(int n2 = 0, leng2 = varEvalStateList.length - 1; n2 < leng2; n2++){
					//fallback定義されている、かつfallback値評価待ちであり、まだ評価していない場合。
					if(varEvalStateList[n2].hasFallbackForPotentialEvaluation()
							&& !varEvalStateList[n2].isAppliedFallbackForPotentialEvaluation()){
						// Records the accepted combination in each state, except the last, that
						// could still switch to its fallback; the fallback-trial check and
						// hasSamePattern read these histories. The last state never needs one:
						// hasSamePattern returns true for it at once, and no state follows it to
						// be impacted.
						varEvalStateList[n2].addEvaluations(impl);
					}
				}
			}
			return impl;
		}}catch(XPathException xe){
			// The error is kept for getError and the call returns null; the enumeration fields are
			// not reset here.
			errorException = xe;
		}catch(FormulaLinkException xe){
			errorException =xe;
		}
		return null;
	}

	private void debugPrintPotentialFallbackCheckList(FormulaEvalContext resolver) throws XPathException{
	}
	
	/**
	 * Reports whether the last combination built had every fact variable on a fallback. It is
	 * refreshed only when at least one variable defines a fallback.
	 */
	public boolean isNotDeemedToHaveBeenEvaluated() {
		return allFactVariableValuesAreFallbackValue;
	}
	
	/**
	 * ファクト変数の評価値が存在せず、fallback値を採用しているか判定.
	 * @return 判定
	 */
	private boolean allFactHaveFallbackValue(){
		
		//fallback定義の設定あり。
		if(!everyFactVarHasFallbackDefinition){
			// A fact variable without a fallback cannot be on one, so the answer is false at once.
			return false;
		}
		
		boolean result = true;
		// True only when every fact variable has a fallback applied, either for an empty source or
		// as a trial after its values ran out.
		loop:
		for (int i = 0, leng = varEvalStateList.length; i < leng; i++){
			//fact変数あり
			if (varEvalStateList[i].isFactVariable() && !varEvalStateList[i].isAppliedFallback()){
				result = false;
				break loop;
			}
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Builds a new map from each state's current value without evaluating anything.
	 */
	private VariableMapImpl getValueCombination(){
		VariableMapImpl impl = new VariableMapImpl();
		if(varEvalStateList == null){
			return impl;
		}
		//VariableStateにはfallback値もsetされるので、fallback判定可能;
		for(int i = 0, leng = varEvalStateList.length; i < leng; i++){
			VariableEvalState varEvalState = varEvalStateList[i];
			impl.setValue(varEvalState.getVariableQName(), varEvalState.targetVariable, varEvalState.getCurrentValue());
		}
		return impl;
	}

	/**
	 * Returns the live state array in variable order, without copying it.
	 */
	public VariableEvalState[] getVariableContexts(){
		return varEvalStateList;
	}
	
	
	/**
	 * start以下のFilter評価をやりなおす。
	 * @param start 開始変数Index
	 * @param oldImpl 上位の変数値セット
	 * @param resolver XPath2コンテキスト
	 * @return 共通変数集合処理の途中でfact変数が存在しない場合False
	 * @throws XPathException
	 * @throws FormulaLinkException
	 */
	private boolean reEval(int start, VariableMapImpl oldImpl, FormulaEvalContext resolver) throws XPathException, FormulaLinkException{
		
		//save. 今のところ上位セットが常にnull.
		VariableMapImpl impl;
		{
			// oldImpl is null when called from nextBoundVariableSet. The values of the states
			// before start are set into impl so the resolver sees the ones already fixed.
			impl = new VariableMapImpl(oldImpl);
			//startIndex以前の変数値も追加しておく。
			for(int i = 0; i < start; i++){
				VariableEvalState varEvalState = varEvalStateList[i];
				impl.setValue(varEvalState.getVariableQName(), varEvalState.targetVariable, varEvalState.getCurrentValue());
			}
		}
		// Installs impl on the resolver before any evaluation, so the filters of states from start
		// onward can read earlier values. Each new value is then added to this same impl object
		// below.
		resolver.overrideVariableSet(impl);
		
		VariableEvalState varEvalState;
		for(int i = start, leng = variables.length; i < leng; i++){
				
			varEvalState = varEvalStateList[i];
			
			// The state rebuilds its candidate list and returns its first candidate, resetting its
			// own position.
			Variant v = varEvalState.reEval(varEvalStateList, parent, resolver);
		
			//今回のエントリのfilter変数に対しての影響度調査
			if(varEvalState.isFilteredImplicit()){
				MatchedVariable[] vars = varEvalState.getImplicitImpactedMatchedVariables();
				
				for(int j2 = 0, leng2 = vars.length; j2 < leng2; j2++){
					if(vars[j2] == null){
						continue;
					}
					//Matched変数の特定評価済判定
					if (vars[j2].hasPreDecidedMatchedVariable()) {
						
						VariableEvalState ves0 = vars[j2].getBaseVariableEvalState();
						if(ves0 == null){
							continue;
						}
						if(!ves0.hasFallbackDefinition()){
							continue;
						}
						ves0.addFallbackPotentialEvaluation();
						
					}else{
						MatchedVariableDimensional dim = ((MatchedVariableDimensional)vars[j2]);
						
						VariableEvalState[] base = dim.getBaseHeadVariableEvalStates();
						
						if(base == null){
							continue;
						}
						
						for(int k = 0, leng3 = base.length; k < leng3; k++){
							if(!base[k].hasFallbackDefinition()){
								continue;
							}
							base[k].addFallbackPotentialEvaluation();
						}
						
					}
				}
			}
			
			// An empty fact variable without a fallback cannot form a combination. It and every
			// later state are marked skipped so the odometer scan passes over them, and the round
			// is dropped. Emptiness is judged from the first item only.
			if(varEvalState.isFactVariable() && v.convertToItemIterator().next() == null
					&& varEvalState.targetVariable.getFallback() == null){
				for(int i2 = i, leng2 = variables.length; i2 < leng2; i2++){
					varEvalStateList[i2].setSkipped();
				}
				return false;
			}
			
			//setting:
			impl.setValue(varEvalState.getVariableQName(), varEvalState.targetVariable, v);
		}
		
		return true;
	}

	
	private boolean hasSamePattern(VariableEvalState[] varList, int patternIndex, FormulaEvalContext resolver) throws XPathException{
	
		// The last state has no later states to compare, so it always counts as a repeat.
		if(varList.length <= patternIndex+1){
			return true;
		}
		// Compares the current values of the states after patternIndex with each combination
		// recorded in that state's history. A match on every traced state means this combination
		// was already produced.
		VariableEvalState targetVes = varEvalStateList[patternIndex];
		
		//過去の履歴リストを取得
		List<VariableMapImpl.ValueList> existingList = targetVes.getExistingEvaluationValueList();
		
		if(existingList == null){
			return false;
		}
		
		
		// Per-state facts about the current combination: whether a fallback is in use, whether it
		// is a fact variable, and whether its filters refer to a state now on a fallback trial.
		boolean[] isAppliedFallbackList = new boolean[varList.length];
		boolean[] nonSkipList = new boolean[varList.length];
		boolean[] isFactList = new boolean[varList.length];
		Item[] ndList = new Item[varList.length];
		Item[][] compList = null;
		ArrayList<QName> qnList = new ArrayList<QName>();
		for(int i = 0, leng = varList.length; i < leng; i++){
			VariableEvalState ves = varList[i];
			isAppliedFallbackList[i] = ves.isAppliedFallback();
			isFactList[i] = ves.isFactVariable();
			//スキップフラグ設定;
			nonSkipList[i] = false;
			//今回評価-fallback開始リスト
			if(ves.isAppliedFallbackForPotentialEvaluation()){
				// Names of the states currently on a fallback trial. Later states whose
				// definitions refer to them are left out of the comparison.
				qnList.add(varList[i].targetVariable.getName());
			}
			//今回変数値リスト
			if(isFactList[i] && !isAppliedFallbackList[i]){
				ndList[i] = null;
				// A single-value fact variable is compared by its one current item, and a
				// sequence-bound one by its full item list gathered into compList.
				if(!ves.targetVariable.isBindAsSequence()){
					ndList[i] = ves.getCurrentItemValue();
				}
				else{
					if(compList == null){
						compList = new Item[varList.length][];
						for(int j = 0, leng2 = varList.length; j < leng2;j++){
							compList[j] = null;
						}
					}
					
					ItemIterator vi = ves.getCurrentValue().convertToItemIterator();
					List<Item> items = new ArrayList<Item>();
					Item itm = vi.next();
					while(itm != null){
						items.add(itm);
						itm = vi.next();
					}
					compList[i] = items.toArray(new Item[items.size()]);
				}
			}
		}
		
		
		//参照判定。
		for(int i = 0, leng = qnList.size(); i < leng; i++){
			QName qn = qnList.get(i);
			for(int j = patternIndex+1, leng2 = variables.length; j < leng2; j++){
				if(!nonSkipList[j]){
					// hasRefferencedPath decides, from the variable definitions, whether variable
					// j refers to the named variable; states found this way are marked and not
					// traced.
					nonSkipList[j] = FormulaUtils.hasRefferencedPath(qn, variables[j], variables);
				}
			}
		}
		
		//共通部分確認。
		boolean hasUnique = false;
		for(int i = 0, leng = varList.length; i < leng; i++){
			if(!isAppliedFallbackList[i] && !nonSkipList[i]){
				hasUnique = true;
				break;
			}
		}
		
		
		boolean[] isNonTrace = new boolean[varList.length];
		//後続の下位な変数はtrace不要とする。
		for(int i = patternIndex+1, leng = varList.length; i < leng; i++){
			if(!isFactList[i]){
				isNonTrace[i] = true;
			}else if(isAppliedFallbackList[i]){
				isNonTrace[i] = true;
			}else if(nonSkipList[i]){
				isNonTrace[i] = true;
			}
		}
		
		// A recorded combination matches when every traced state agrees: by identity of the single
		// item, or by isXWandFactsEqual for sequences. The first match returns true.
		nextExistingLoop: for(int i = 0, leng = existingList.size(); i < leng; i++){
			VariableMapImpl.ValueList vvl = existingList.get(i);
			nextCheck: for(int j = patternIndex+1, leng2 = varList.length; j < leng2; j++){
				if(isNonTrace[j]){
					continue nextCheck;
				}
				
				Item[] ns = vvl.get(j);
				if(ndList[j] != null){
					if(ns.length != 1 || ndList[j] != ns[0]){
						continue nextExistingLoop;
					}
					else {
						continue nextCheck;
					}
				}
				Item[] en = compList[j];
				if(!isXWandFactsEqual(en, ns)){
					continue nextExistingLoop;
				}
			}
			return true;
		}
		
		
		return false;
	}
	
	/**
	 * Checks that two item arrays hold the same items by identity, in any order and with equal
	 * counts: each item of the first array removes one identical item from a working copy of the
	 * second. For example, [a,b] against [b,a] is true, while [a,a] against [a,b] is false,
	 * because the second a finds nothing left to remove. Neither array may be null.
	 */
	public static final boolean isXWandFactsEqual(Item[] variable1, Item[] variable2){
		
		if(variable1.length != variable2.length){
			return false;
		}
		if(variable1.length == 1){
			return variable1[0] == variable2[0];
		}
		
		LinkedList<Item> facts = new LinkedList<Item>();
		
		for(Item fact: variable2){
			facts.add(fact);
		}
		
		for(int i = 0, leng = variable1.length; i < leng; i ++){
			Item fact1 = variable1[i];
			boolean same = false;
			Iterator<Item> it = facts.iterator();
			while(it.hasNext()){
				Item fact2 = it.next();
				if(fact1 == fact2){
					same = true;
					it.remove();
					break;
				}
			}
			if(!same){
				return same;
			}
			// With equal lengths and one removal per round, the copy can only empty on the last
			// round, so this returns true there.
			if(facts.isEmpty()){
				return i == variable1.length-1;
			}
		}
		return facts.isEmpty();
	}
	
	/**
	 * Last XPathException or FormulaLinkException caught by nextBoundVariableSet, or null; later
	 * calls never clear it.
	 */
	public Throwable getError() {
		return errorException;
	}
	
	private Throwable errorException = null;

	
	/**
	 * Turns a sequence-bound fact variable's result into candidate values. Items that are not
	 * user-element nodes are dropped, and if none remain the result is null, so the caller uses
	 * the whole sequence as one value. The user elements are grouped by setEvalResults.
	 */
	private VariantResult getEvalResults(Variant nds, AspectInfo ai, boolean matches, FormulaEvalContext resolver) throws XPathException, FormulaLinkEvaluateException {
		List<List<UserElement>> psvs = new ArrayList<List<UserElement>>();
		List<UserElement> res = null;
		//filterで対象となるnode列取得			
		Item item = null;
		ItemIterator it = nds.convertToItemIterator();
		List<UserElement> uelist = new ArrayList<UserElement>();
		while ((item = it.next()) != null) {
			if(!(item instanceof XPath2UserElemNodeBase)){
				continue;
			}
			// Unwraps each data-model node into its UserElement.
			uelist.add((UserElement)((XPath2UserElemNodeBase)item).getXWandDataModel());
		}

		if(uelist.size() <= 0){
			return null;
		}
		
		res = uelist;
		
		setEvalResults(psvs, res, ai, true, resolver);
		
		// With matches, each group from setEvalResults is one candidate value holding all of its
		// facts.
		VariantResultSequence seq = new VariantResultSequence(new FactStraightSequences(psvs));
		if (!matches) {
			List<FactSequences> factCombinationSeq = new ArrayList<FactSequences>();
			for (int i = 0, leng = psvs.size(); i < leng; i++) {
				List<UserElement> l = psvs.get(i);
				// Without matches, each group is split into clusters of aspect-matching facts, and
				// each pick of one fact per cluster becomes a value.
				FactSequences fs = VariableBinder.this.getDuplicatedVariationSequence(l, ai.getAspectModelType(), resolver);
				factCombinationSeq.add(fs);
			}
			seq = new VariantResultSequence(factCombinationSeq.toArray(new FactSequences[factCombinationSeq.size()]));
		}
		return seq;
	}

	
	/**
	 * 変数のファクト値を共通集合の切り口でグルーピングし、各々のグループに対し評価値ごとクロス積を行う.
	 * @param ues 変数値ファクトリスト
	 * @param at aspectモデル種別
	 * @param resolver XPath2コンテキスト
	 * @return クロス積配列
	 * @throws FormulaLinkEvaluateException
	 */
	public List<List<UserElement>> getDuplicatedVariation(List<UserElement> ues, int at, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		// Gives the same clusters as getDuplicatedVariationSequence, but expanded eagerly into
		// every pick of one fact per cluster.
		List<UserElement[]> tmp = getAllDuplicatedVariation(ues, at, resolver);
		return getFactsCombination(tmp);
	}
	
	
	/**
	 * Splits the facts by kind, using the argument order setEvalResults uses for tuples,
	 * non-numerics and numerics, and clusters each kind on its own, so no cluster mixes kinds.
	 * Clusters are appended in that order.
	 */
	private List<UserElement[]> getAllDuplicatedVariation(List<UserElement> ues, int at, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		List<UserElement> f, f2, f3;
		f = new ArrayList<UserElement>();
		f2 = new ArrayList<UserElement>();
		f3 = new ArrayList<UserElement>();
		FormulaUtils.setFactsPerKind(ues, f, f3, f2);
		
		List<UserElement[]> p2 = new ArrayList<UserElement[]>();
		if(f.size() > 0){
			List<UserElement[]> p = getDuplicatedVariationImpl(f, at, resolver);
			p2.addAll(p);
		}
		if(f3.size() > 0){
			List<UserElement[]> p = getDuplicatedVariationImpl(f3, at, resolver);
			p2.addAll(p);
		}
		if(f2.size() > 0){
			List<UserElement[]> p = getDuplicatedVariationImpl(f2, at, resolver);
			p2.addAll(p);
		}
		return p2;
	}
	
	
	/**
	 * 変数のファクト値を共通集合の切り口でグルーピングし、その組合せを返す.
	 * @param ues 変数値ファクトリスト
	 * @param at aspectモデル種別
	 * @param resolver XPath2コンテキスト
	 * @return 組合せ
	 * @throws FormulaLinkEvaluateException
	 */
	public FactSequences getDuplicatedVariationSequence(List<UserElement> ues, int at, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		// Lazy form: the clusters are kept, and FactCombinationSequences decodes each index into
		// one pick when it is asked for.
		List<UserElement[]> p = getAllDuplicatedVariation(ues, at, resolver);
		return new FactCombinationSequences(p);
	}
	
	/**
	 * Joins several FactSequences into one indexed result whose size is the sum of their variation
	 * counts.
	 */
	public static class VariantResultSequence implements VariantResult{
		public VariantResultSequence(FactSequences sequence){
			this(new FactSequences[]{sequence});
		}
		public VariantResultSequence(FactSequences[] sequences){
			factSequences = sequences;
			int s = 0;
			for(FactSequences fact: sequences){
				s += fact.getVariationNum();
			}
			this.size = s;
		}
		
		public int size() {
			return size;
		}

		public Variant get(int index, FormulaEvalContext fc) throws FormulaLinkEvaluateException, XPathException {
			
			// Maps a global index to a sequence and a local index through running sums. For
			// example, with counts 2 and 3, index 3 passes the first sequence (pre=2) and lands in
			// the second with real=1. An index past the total, or a sequence that returns null,
			// yields NULL_VALUES[0].
			int real = -1;
			FactSequences fact = null;
			int pre = 0;
			for(int i = 0, leng = factSequences.length; i < leng; i++){
				real = index - pre;
				pre += this.factSequences[i].getVariationNum();
				if(index < pre){
					fact = factSequences[i];
					break;
				}
			}
			
			if(fact != null){
				Variant val = fact.getVariant(real, fc);
				if(val != null){
					return val;
				}
			}
			return NULL_VALUES[0];
		}

		private FactSequences[] factSequences;
		
		private int size;

	}

	/**
	 * A fixed array of values. get does no range check, so callers must stay below size().
	 */
	public static class VariantResultItem implements VariantResult{
		
		public VariantResultItem(Variant value){
			resultItems = new Variant[]{value};
		}
		
		public VariantResultItem(Variant[] values){
			resultItems = values;
		}
		
		public int size() {
			return resultItems.length;
		}

		public Variant get(int index, FormulaEvalContext fc) throws FormulaLinkEvaluateException, XPathException {
			return resultItems[index];
		}
		
		private Variant[] resultItems;

	}
	
	/**
	 * Indexed source of a state's candidate values. VariableEvalState reads entry 0 in reEval and
	 * the later entries through nextValue while its position is below size().
	 */
	public static interface VariantResult{
		
		/**
		 * evaluated the variable bind.
		 * @return Variable evaluated value
		 */
		public Variant get(int index, FormulaEvalContext resolver) throws FormulaLinkEvaluateException, XPathException;

		/**
		 * This method returns number of evaluation values of the variable.
		 */
		public int size();
		
	}
	
	/**
	 * Indexed groups of facts. getVariant turns the group at an index into a sequence of XPath
	 * data-model items.
	 */
	public static abstract class FactSequences{
		
		public abstract int getVariationNum();
		
		public abstract UserElement[] getUserElement(int index);
		
		public Variant getVariant(int index, FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException{
			final UserElement [] userElems = getUserElement(index);
			if(userElems == null){
				return NULL_VALUES[0];
			}
			//XPath2DataModelの取得
			//シングルインスタンスの場合は、インスタンスに紐付くマネージャを
			//複数インスタンスの場合は、要素の所属するインスタンスに紐づくマネージャを使用する。	
			XPath2DataModelManager dmm = null;
			// In single-instance mode one data model manager serves every fact; otherwise each
			// fact's own manager is looked up. A null group gives NULL_VALUES[0].
			if(context.singleInstanceMode()){
				dmm = context.getStdInputXPath2DataModelManager();
			}
			Item[] results = new Item[userElems.length];
			UserElement ue = null;
			for (int i = 0 ; i < userElems.length ; i++){	
				if(dmm != null){
					results[i] = dmm.getXPath2DataModel(userElems[i]);
				}else{
					ue = userElems[i];
					results[i] = context.getXPath2DataModelManager(ue).getXPath2DataModel(ue);
				}
			}
			return XPath2Utils.items2Variant(results);
		}
	}
	
	/**
	 * Enumerates the cross product of the fact arrays lazily. The count is the product of the
	 * array lengths, multiplied through multiplySafely.
	 */
	public static class FactCombinationSequences extends FactSequences{
		
		public FactCombinationSequences(List<UserElement[]> list){
			factsSetList = list;
			
			int total = 1;
			
			for(int i = 0, leng = list.size(); i < leng; i++){
				total = FLXWandUtils.multiplySafely(total, list.get(i).length);
			}
			variationNum = total;
		}
		
		public int getVariationNum() {
			return variationNum;
		}
		
		public UserElement[] getUserElement(int index) {
			if(index >= variationNum){
				return null;
			}
			UserElement[] result;
			int max = variationNum;
			int leng = factsSetList.size();
			result = new UserElement[leng];
			UserElement[] facts;
			// Decodes the index as a mixed-radix number, with the first array most significant.
			// With lengths 2 and 3 (6 in all), index 4 gives max 3 and facts[4/3%2], the second
			// element of the first array; then max 1 and facts[4%3], the second element of the
			// second array. An index at or past the count gives null.
			for(int i = 0; i < leng; i++){
				facts = factsSetList.get(i);
				max /= facts.length;
				result[i] = facts[index/max%facts.length];
			}
			return result;
		}

		private List<UserElement[]> factsSetList;
		private int variationNum;
		
	}

	/**
	 * Each prepared group is one variation, returned as a fresh array built from its list.
	 */
	public static class FactStraightSequences extends FactSequences{
		
		public FactStraightSequences(List<List<UserElement>> duplicatedVariation){
			this.factsOrgList = duplicatedVariation;
		}		
		
		public int getVariationNum() {
			return factsOrgList.size();
		}
		
		public UserElement[] getUserElement(int index) {
			List<UserElement> list = factsOrgList.get(index);
			return list.toArray(new UserElement[list.size()]);
		}
		
		private List<List<UserElement>> factsOrgList;
		
	}

	
	/**
	 * Eagerly builds every pick of one element per array, in the same order as
	 * FactCombinationSequences. For example, [x,y] and [p,q,r] give xp, xq, xr, yp, yq, yr. An
	 * empty input list gives one empty combination.
	 */
	public static List<List<UserElement>> getFactsCombination(
			List<UserElement[]> factsSetList){
		List<List<UserElement>> results;
		List[] result;
		int max;
		int leng = factsSetList.size();
		
		max = 1;
		for(int i = 0; i < leng; i++){
			max = FLXWandUtils.multiplySafely(max, factsSetList.get(i).length);
		}
		
		result = new List[max];
		for(int i = 0; i < max; i++){
			result[i] = new ArrayList<UserElement>();
		}
		
		UserElement[] userElems;
		int index = max;
		for(int i = 0; i < leng; i++){
			userElems = factsSetList.get(i);
			index /= userElems.length;
			for(int j = 0; j < max; j++){
				// index is this array's run length: each element repeats for index consecutive
				// combinations before the next one takes over.
				UserElement elm = userElems[j/index%userElems.length];
				result[j].add(elm);
			}
		}
		
		results = new ArrayList<List<UserElement>>(max);
		for(int i = 0; i < max; i++){
			results.add(result[i]);
		}
		return results;
	}

	
	/**
	 * 変数のファクト値を共通集合の切り口でグルーピングする.
	 * @param ues 変数値ファクトリスト
	 * @param at aspectモデル種別
	 * @param resolver XPath2コンテキスト
	 * @return グループ配列
	 * @throws FormulaLinkEvaluateException
	 */
	public List<UserElement[]> getDuplicatedVariationImpl(List<UserElement> ues, int at, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		// Null or empty input gives no clusters. The first fact's type stands for the whole list,
		// which getAllDuplicatedVariation has already split by kind.
		if(ues == null || ues.size() ==0){
			return new ArrayList<UserElement[]>();
		}
		boolean isUnit = true;
		boolean isConcept = true;
		boolean isLocation = true;
		boolean isTuple = false;
		switch(ues.get(0).getElementType()){
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				isUnit = false;
				break;
			case InstanceElement.ELEMENT_TYPE_TUPLE:
				isTuple = true;
				isUnit = false;
				break;
			default:
				break;
		}
		
		List<List<UserElement>> p = new ArrayList<List<UserElement>>(1);
		p.add(ues);
		boolean isFundamentalAccuracy = true;
		// As written, the single-instance branch is taken whenever the resolver is in
		// single-instance mode.
		if(isFundamentalAccuracy && resolver.singleInstanceMode()){
			//単一インスタンス系
				
			//tupleが存在する場合はlocationで分割、グループ化。			
			if(resolver.getStdInputInstance().hasTuples()){
				// Groups are split by location only when the instance has tuples; either way,
				// location is left out of the later matching.
				p = partitioningLocationInSingleInstance(p);
			}
			isLocation = false;
				
			//concept集合処理
			if(p.size() != ues.size()){
				// Concept partitioning is passed over when the group count already equals the fact
				// count.
				p = partitioningConcept(p, resolver.singleInstanceMode());
			}
			isConcept = false;
			
			//tuple判定。tupleの場合はそれ以上対処不要;
			if(isTuple){
				// Tuples are returned as the groups found so far, with no unit or context
				// matching.
				List<UserElement[]> result = new ArrayList<UserElement[]>(p.size());
				for(int i = 0, leng = p.size(); i < leng; i++){
					List<UserElement> sub = p.get(i);
					result.add(sub.toArray(new UserElement[sub.size()]));
				}
				return result;
			}
			
			//unitの分割
			if(isUnit){
				// Units are partitioned through the instance's unit map only when some group still
				// holds several facts.
				if(p.size() != ues.size()){
					//単一インスタンスからunitMapを取得
					Map<Unit,Set<Unit>> unitMap = resolver.getStdInputInstance().getAspectMatchedUnitMap();
					if(unitMap != null){
						p = partitioningUnit(p, unitMap);
					}
				}
				isUnit = false;
			}
			
		
			List<UserElement[]> renewToList;
			
			// With at equal to 0, the instance's aspect-matched context map clusters the facts.
			// Otherwise getDuplicatedFactVariationSet matches with the concept, location and unit
			// flags, all false by this point.
			if(0 == at){
				renewToList = FormulaUtils.getAspectMatchedContextFactsList(p, resolver.getStdInputInstance().getAspectMatchedXDTContextInfo(resolver).getContextMap());
			}else{
				renewToList = getDuplicatedFactVariationSet(p, at, isConcept, isLocation, isUnit ,resolver);
			}
			return renewToList;
		}	
		else{
			// Outside single-instance mode no partitioning is done, and every flag still on is
			// passed to the matcher.
			return getDuplicatedFactVariationSet(p, at, isConcept, isLocation,isUnit,resolver);
		}
	}

	/**
	 * duplicated variation factsのunion対処を行う。
	 * 
	 * @param duplicatedSet duplicated fact set
	 * @param at aspectの開始index
	 * @param resolver resolver
	 * @return unionされたduplicated fact set
	 * @throws FormulaLinkEvaluateException
	 */
	private List<UserElement[]> getDuplicatedFactVariationSet(
			List<List<UserElement>> duplicatedSet, int at, boolean isConcept, boolean isLocation, boolean isUnit, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		List<UserElement> pvl;
		List<UserElement[]> renewTo = new ArrayList<UserElement[]>();
		
		//単一インスタンスコンテキスト・コア処理
		AspectMatchedContextFilter acf = null;
		// The instance's context filter is used only in single-instance mode, and below only for
		// non-tuple facts, which are cast to Item to read their context.
		if(resolver.singleInstanceMode()){
			acf = resolver.getStdInputInstance().getAspectMatchedContextFilter(at, resolver);
		}
		
		// Greedy clustering inside each group: the first fact not yet placed starts a cluster and
		// takes every later unplaced fact that matches it on the enabled aspects, so each fact
		// lands in exactly one cluster. For example, a, b, c where only a matches c gives [a,c]
		// and then [b].
		for(int i = 0, leng = duplicatedSet.size(); i < leng; i++){
			List<UserElement> p = duplicatedSet.get(i);
			//1個の場合、無視可能。
			if(p.size() == 1){
				renewTo.add(p.toArray(new UserElement[p.size()]));
				continue;
			}
			//重複chk
			Set<UserElement> duplicateCheck = new HashSet<UserElement>();
			
			for(int i2 = 0, leng2 = p.size(); i2 < leng2; i2++){
				UserElement ue = p.get(i2);
				if(duplicateCheck.contains(ue)){
					continue;
				}
				duplicateCheck.add(ue);
				
				pvl = new ArrayList<UserElement>();
				pvl.add(ue);
				
				// Only later unplaced facts are candidates, so each pair is compared at most once.
				List<UserElement> comparings = getAvailableResults(p, i2+1, duplicateCheck);
				
				//自分より後のをチェック。
				List<UserElement> matchedFacts;
				if(acf != null && ue.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE){
					Context cx2 = ((com.belnonex.xml.xbrl.xwand.instance.Item)ue).getContext();
					matchedFacts = acf.filtering(comparings.toArray(new UserElement[comparings.size()]), (com.belnonex.xml.xbrl.xwand.instance.Item)ue, cx2, isConcept, isLocation, isUnit, true, resolver);
				}else{
					matchedFacts = FormulaUtils.getAspectMatchedFacts(comparings.toArray(FormulaUtils.EMPTY_USERELEMENTS), ue, at, isConcept, isLocation, isUnit, true, resolver);
				}
				
				for (int j = 0, size = matchedFacts.size(); j < size; j++) {
					UserElement ue2 = matchedFacts.get(j);
					pvl.add(ue2);
					duplicateCheck.add(ue2);
				}
				UserElement[] ueset = pvl.toArray(new UserElement[pvl.size()]);
				renewTo.add(ueset);
			}
		
		}
		return renewTo;
	}
	
	private void setEvalResults(List<List<UserElement>> psvs, List<UserElement> ues, AspectInfo ai, boolean checkFactKinds, FormulaEvalContext resolver) throws XPathException, FormulaLinkEvaluateException{
		if(ues.size() == 0){
			return;
		}
		//ロケーション未coverで複数インスタンスにまたがる場合はインスタンス毎に判定する。
		boolean isMultiInstance = false;
		// Per-instance location grouping is used only outside single-instance mode, when aspect 0
		// is uncovered and the facts belong to more than one owner instance; otherwise plain
		// grouping applies.
		if(!resolver.singleInstanceMode() && !ai.isCovered(0, null)){
			Instance ins = ues.get(0).getOwnerInstance();
			for(int i = 1, leng = ues.size(); i < leng; i++){
				if(ins != ues.get(i).getOwnerInstance()){
					isMultiInstance = true;
					break;
				}
			}
		}
		if(!isMultiInstance){
			setEvalResultsNormal(psvs, ues, ai, checkFactKinds, resolver);
		}else{
			setEvalResultsWithMultiInstanceLocationTest(psvs, ues, ai, checkFactKinds, resolver);
		}
	}
	
	/**
	 * Static entry for plain grouping, with location matching left on.
	 */
	public static void setEvalResultsNormal(List<List<UserElement>> psvs, List<UserElement> ues, AspectInfo ai, boolean checkFactKinds, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		setEvalResults(psvs, ues, ai, false, checkFactKinds, resolver);
	}
	
	/**
	 * Groups first with location matching off, then splits each group per owner instance by
	 * location. Every cross-instance combination is added as its own group.
	 */
	private void setEvalResultsWithMultiInstanceLocationTest(List<List<UserElement>> psvs, List<UserElement> ues, AspectInfo ai, boolean checkFactKinds, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		List<List<UserElement>> grp = new ArrayList<List<UserElement>>();
		setEvalResults(grp, ues, ai, true, checkFactKinds, resolver);
		for(int i = 0, leng = grp.size(); i < leng; i++){
			List<UserElement>[] results = getEvalResultsWithMultiInstanceLocationTest(grp.get(i));
			for(List<UserElement> result: results){
				psvs.add(result);
			}
		}
	}
	
	/**
	 * 未coverのaspectでファクトをグループ化する.
	 * @param psvs グループの格納先
	 * @param ues 変数値ファクトリスト
	 * @param ai aspect情報
	 * @param skipLocation ロケーション判定を行わない場合true
	 * @param checkFactKinds ファクト種別ごとに判定する場合true
	 * @param resolver XPath2コンテキスト
	 * @throws FormulaLinkEvaluateException
	 */
	private static void setEvalResults(List<List<UserElement>> psvs, List<UserElement> ues, AspectInfo ai, boolean skipLocation, boolean checkFactKinds, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		// Empty input adds nothing.
		if(ues.size() == 0){
			return;
		}
		AspectMatchedContextFilter acf = null;
		UserElement first = ues.get(0);
		boolean noTuple = true;
		boolean onlyTuple = false;
		boolean onlyNumeric = false;
		boolean onlyNonNumeric = false;
		// With checkFactKinds, the facts are split by kind to learn which kinds occur; if only one
		// kind occurs, the check is dropped and the matching only flag stays set. Without it, the
		// first fact's type decides alone.
		if(checkFactKinds){
			int initSize = Math.min(ues.size(), 10);
			List<UserElement> tuples = new ArrayList<UserElement>(initSize);
			List<UserElement> numerics = new ArrayList<UserElement>(initSize);
			List<UserElement> nonNumerics = new ArrayList<UserElement>(initSize);
			FormulaUtils.setFactsPerKind(ues, tuples, nonNumerics, numerics);
			noTuple = tuples.size() == 0;
			onlyTuple = numerics.size() == 0 && nonNumerics.size() == 0;
			onlyNonNumeric = tuples.size() == 0 && numerics.size() == 0;
			onlyNumeric = tuples.size() == 0 && nonNumerics.size() == 0;
			if(onlyTuple || onlyNonNumeric || onlyNumeric){
				checkFactKinds = false;
			}
		}else{
			switch(first.getElementType()){
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
					onlyNumeric = true;
					break;
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
					onlyNonNumeric = true;
					break;
				case InstanceElement.ELEMENT_TYPE_TUPLE:
					noTuple = false;
					onlyTuple = true;
					break;
				default:
					break;
			}
		}
		// The instance context filter is taken only when no tuple is present, every context aspect
		// is uncovered and the resolver is in single-instance mode.
		if(noTuple && ai.isAllAspectsOfContextUncovered() && resolver.singleInstanceMode()){
			acf = resolver.getStdInputInstance().getAspectMatchedContextFilter(ai.getAspectModelType(), resolver);
		}
		// Each flag is true while that aspect still needs matching. Partitioning below turns a
		// flag off once it has handled the aspect, so pairwise matching checks only what
		// partitioning did not.
		boolean isConcept = !ai.isCovered(1, null);
		boolean isLocation = !ai.isCovered(0, null);
		boolean isUnit;
		if(checkFactKinds){
			isUnit = !ai.isCovered(9, null);
		}else{
			// Without kind checking, unit matching applies only when the first fact is numeric.
			isUnit = first.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM && !ai.isCovered(9, null);
		}
		List<List<UserElement>> p = new ArrayList<List<UserElement>>(1);
		p.add(ues);
		if(skipLocation){
			isLocation = false;
		}
		
		//location集合処理
		if(isLocation && resolver.singleInstanceMode()){
			isLocation = false;
			if(resolver.getStdInputInstance().hasTuples()){
				p = partitioningLocationInSingleInstance(p);
			}
		}
		//concept集合処理
		if(isConcept){
			isConcept = false;
			if(p.size() != ues.size()){
				p = partitioningConcept(p, resolver.singleInstanceMode());
			}
		}
		//unitの分割
		if(isUnit){
			// Units are partitioned only for numeric-only input in single-instance mode. Numeric
			// input outside that mode keeps pairwise unit matching, and input with only
			// non-numerics or only tuples drops it.
			if(onlyNumeric){
				if(resolver.singleInstanceMode()){
					if(p.size() != ues.size()){
						Map<Unit,Set<Unit>> unitMap = resolver.getStdInputInstance().getAspectMatchedUnitMap();
						if(unitMap != null){
							p = partitioningUnit(p, unitMap);
						}
					}
					isUnit = false;
				}
			}else if(onlyNonNumeric){
				isUnit = false;
			}else if(onlyTuple){
				isUnit = false;
			}
		}
		
		// The same greedy clustering as getDuplicatedFactVariationSet, with each cluster added to
		// psvs as a list.
		for(int i = 0, leng = p.size(); i < leng; i++){
			List<UserElement> sub = p.get(i);
			if(sub.size() == 1){
				psvs.add(sub);
				continue;
			}
			//重複chk
			HashSet<UserElement> duplicateCheck = new HashSet<UserElement>();
			for(int i2 = 0, leng2 = sub.size(); i2 < leng2; i2++){
				UserElement ue = sub.get(i2);
				if(duplicateCheck.contains(ue)){
					continue;
				}
				duplicateCheck.add(ue);
				
				List<UserElement> pvl = new ArrayList<UserElement>();
				pvl.add(ue);
				
				List<UserElement> comparings = getAvailableResults(sub, i2+1, duplicateCheck);
				
				//自分より後のをチェック。
				List<UserElement> matchedFacts;
				if(acf != null){
					Context cx2 = ((com.belnonex.xml.xbrl.xwand.instance.Item)ue).getContext();
					matchedFacts = acf.filtering(comparings.toArray(new UserElement[comparings.size()]), (com.belnonex.xml.xbrl.xwand.instance.Item)ue, cx2, isConcept, isLocation, isUnit, true, resolver);
				}else{
					// Without the context filter, the candidates are wrapped by kind for the
					// per-aspect filters: one slot when a single kind occurs, otherwise
					// create(comparings) takes the mixed list.
					EVImplicitFilter.FactsListHolder holder;
					if(onlyTuple){
						holder = EVImplicitFilter.FactsListHolder.create(comparings, null, null);
					}else if(onlyNonNumeric){
						holder = EVImplicitFilter.FactsListHolder.create(null, comparings, null);
					}else if(onlyNumeric){
						holder = EVImplicitFilter.FactsListHolder.create(null, null, comparings);
					}else{
						holder = EVImplicitFilter.FactsListHolder.create(comparings);
					}
					
					//dimensionは最後にまとめて処理する。
					boolean hasDimension = false;
					int aNum = ai.getAspectNum();
					// Aspects 0, 1 and 9 are tested only while their flags are still on, and
					// covered aspects are skipped. Aspect 8 is deferred and applied once after the
					// others. The loop stops early once no candidate is left.
					for(int k = 0; k < aNum && holder.size() != 0; k++){
						int aspectId = ai.getAspectID(k);
						if((0 != aspectId || isLocation) && (1 != aspectId || isConcept) && (9 != aspectId || isUnit)){
							if(8 == aspectId){
								hasDimension = true;
							}else if(!ai.isCovered(aspectId, null)){
								holder = EVImplicitFilter.nonDimensionAspectFiltering(holder, ue, aspectId, resolver);
							}
						}
					}
					if(holder.size() > 0 && hasDimension){
						holder = EVImplicitFilter.dimensionAspectFiltering(holder, ue, ai.getCoveredDimensionItemDeclsWithAspectCoverFilter(), resolver);
					}
					matchedFacts = holder.getAsUserElementList();
				}
				
				for (int j = 0, size = matchedFacts.size(); j < size; j++) {
					UserElement ue2 = matchedFacts.get(j);
					pvl.add(ue2);
					duplicateCheck.add(ue2);
				}
				psvs.add(pvl);
			}
		}
	}
	
	/**
	 * Returns the facts from start onward that no cluster has taken yet, in list order.
	 */
	private static List<UserElement> getAvailableResults(List<UserElement> ues, int start, Set<UserElement> checker){
		List<UserElement> available = new ArrayList<UserElement>(ues.size() - checker.size());
		for(int i = start, leng = ues.size(); i < leng; i++){
			UserElement ue = ues.get(i);
			if(!(checker.contains(ue))){
				available.add(ue);
			}
		}
		return available;
	}
	
	/**
	 * Splits each group of two or more facts by location through FormulaUtils; single-fact groups
	 * pass through unchanged.
	 */
	private static List<List<UserElement>> partitioningLocationInSingleInstance(List<List<UserElement>> grp){
		List<List<UserElement>> renewList = new ArrayList<List<UserElement>>();
		
		for (int i = 0, leng = grp.size(); i < leng; i++) {
			List<UserElement> p = grp.get(i);
			if(p.size() == 1){
				renewList.add(p);
				continue;
			}
			renewList.addAll(FormulaUtils.getListMapByLocationAspect(p).values());
		}
		return renewList;
	}
		
	/**
	 * Splits each group of two or more facts by concept; single-fact groups pass through
	 * unchanged.
	 */
	private static List<List<UserElement>> partitioningConcept(List<List<UserElement>> grp, boolean isSingleInstance){
		List<List<UserElement>> renewList = new ArrayList<List<UserElement>>();
		for(int i = 0, leng = grp.size(); i < leng; i++){
			List<UserElement> p = grp.get(i);
			if(p.size() == 1){
				renewList.add(p);
				continue;
			}
			
			renewList.addAll(FormulaUtils.getListMapByConceptAspect(p, isSingleInstance).values());
		}
		return renewList;
	}
	
	/**
	 * Splits each group of two or more facts by unit using the instance's unit map; a null map
	 * leaves the groups as they are.
	 */
	private static List<List<UserElement>> partitioningUnit(List<List<UserElement>> grp, Map<Unit,Set<Unit>> unitMap){
		
		if(unitMap == null){
			return grp;
		}
		List<List<UserElement>> renewList = new ArrayList<List<UserElement>>();
		
		for(int i = 0, leng = grp.size(); i < leng; i++){
			List<UserElement> p = grp.get(i);
			
			if(p.size() == 1){
				renewList.add(p);
				continue;
			}
			
			renewList.addAll(FormulaUtils.getListMapByUnitAspect(p, unitMap).values());
		}
		return renewList;
	}
	
	/**
	 * インスタンス毎にロケーションでグループ化し、その組合せを返す.
	 * 
	 * @param ues UserElement本体リスト
	 * @return 組合せ毎のUserElementリスト
	 */
	private List<UserElement>[] getEvalResultsWithMultiInstanceLocationTest(List<UserElement> ues) {
		
		// Buckets the facts by owner instance, in first-seen order.
		Map<Instance,List<UserElement>> instanceUeMap = new LinkedHashMap<Instance,List<UserElement>>();
		
		for(int i3 = 0, leng3 = ues.size(); i3 < leng3; i3++){
			UserElement ue = ues.get(i3);
			Instance grpIns = ue.getOwnerInstance();
			List<UserElement> sameInsList = instanceUeMap.get(grpIns);
			if(sameInsList == null){
				sameInsList = new ArrayList<UserElement>();
				instanceUeMap.put(grpIns, sameInsList);
			}
			sameInsList.add(ue);
		}
		
		
		List<List<List<UserElement>>> listWAllUeList = new ArrayList<List<List<UserElement>>>();
		for(Iterator<List<UserElement>> it2 = instanceUeMap.values().iterator(); it2.hasNext();){
			List<UserElement> insUes = it2.next();
			
			List<List<UserElement>> allUeList = getEvalResultWithSameInstanceLocationTest(insUes);
			
			listWAllUeList.add(allUeList);
		}
		
		// The number of combinations is the product of each instance's cluster count. For example,
		// 2 clusters in instance A and 3 in B give 6 lists, each joining one A cluster with one B
		// cluster, with A varying slowest.
		int cnt = 1;
		for(int i2 = 0, leng2 = listWAllUeList.size(); i2 < leng2; i2++){
			cnt *= listWAllUeList.get(i2).size(); 
		}
		List<UserElement>[] lists = new List[cnt];
		for(int i = 0, leng = lists.length; i < leng; i++){
			lists[i] = new ArrayList<UserElement>();
		}
		int inCnt = cnt;
		
		
		//count up.
		for(int i4= 0, leng4 = listWAllUeList.size(); i4 < leng4; i4++){
			List<List<UserElement>> ues3 = listWAllUeList.get(i4);
			inCnt = inCnt/ues3.size();
			for(int i5 = 0; i5 < cnt; i5++){
				int loc = (i5/inCnt)%ues3.size();
				List<UserElement> referUes = ues3.get(loc);
				lists[i5].addAll(referUes);
			}
		}
		
		return lists;
	}

	
	private List<List<UserElement>> getEvalResultWithSameInstanceLocationTest(List<UserElement> ues3){
		
		boolean isXdtContext = true;
		boolean isXbrliContext = true;
		
		List<List<UserElement>> allUeList = new ArrayList<List<UserElement>>();
		if(ues3.size() == 0){
			return allUeList;
		}

		List<UserElement> pvl;
		Set<UserElement> duplicateCheck = new HashSet<UserElement>();
		
		
		// Greedy clustering by location alone: each cluster holds its first fact and every later
		// unplaced fact that acceptLocation accepts against that first fact, with both context
		// checks on.
		for(int i = 0, leng = ues3.size(); i < leng; i++){
			List<UserElement> ues = ues3;
			UserElement ue = ues.get(i);
			if(duplicateCheck.contains(ue)){
				continue;
			}
			duplicateCheck.add(ue);
			pvl = new ArrayList<UserElement>();
			pvl.add(ue);
			List<UserElement> comparings = getAvailableResults(ues, i+1, duplicateCheck);
			
			//自分より後のをチェック。
			for(int j = 0, leng2 = comparings.size(); j < leng2; j++){
				UserElement ue2 = comparings.get(j);
				
				if(EVFLMatchFilter.acceptLocation(ue2, ue, isXbrliContext, isXdtContext)){
					pvl.add(ue2);	
					duplicateCheck.add(ue2);
				}
			}			
			
			allUeList.add(pvl);
		}
		
		return allUeList;
	}

	private static Set<VariableEvalState> getImpactedVesList(List<List<VariableEvalState>> uncoveredVesList, Set<VariableEvalState> precedingImplicitImpacteVesSet){
		
		// The impact set is the union of every list and the preceding set; see getSumVes.
		return getSumVes(uncoveredVesList, precedingImplicitImpacteVesSet);
	}
	
	private static Set<VariableEvalState> getCommonVes(List<List<VariableEvalState>> uncoveredVesList, Set<VariableEvalState> precedingImplicitImpacteVesSet){
		
		Set<VariableEvalState> commonVesSet = null;
		
		if(precedingImplicitImpacteVesSet != null){
			commonVesSet = new LinkedHashSet<VariableEvalState>(precedingImplicitImpacteVesSet);
		}
		
		
		if(uncoveredVesList != null){
			List<VariableEvalState> ves, targetVes;
			for(int i = 0, leng = uncoveredVesList.size(); i < leng; i++){
				targetVes = uncoveredVesList.get(i);
				if(targetVes != null){
					if(commonVesSet == null){
						commonVesSet = new LinkedHashSet<VariableEvalState>(uncoveredVesList.get(i));
						continue;
					}
					ves = new ArrayList<VariableEvalState>(commonVesSet.size());
					
					for(int j = 0, leng2 = targetVes.size(); j < leng2; j++){
						VariableEvalState ves2 = targetVes.get(j);
						if(commonVesSet.contains(ves2)){
							ves.add(ves2);
						}
					}
					if(commonVesSet.size() == ves.size()){
						continue;
					}else if(ves.size() <= 0){
						commonVesSet = null;
						break;
					}else{
						commonVesSet = new LinkedHashSet<VariableEvalState>(ves);
					}
				}
			}
		}
		
		if(commonVesSet != null){
			return commonVesSet;
		}
		
		return EMPTY_VARIABLE_EVAL_STATE_SET;
	}
	
	/**
	 * Ordered union of the preceding set and every non-null list, without duplicates. An absent or
	 * empty result is the shared immutable EMPTY_VARIABLE_EVAL_STATE_SET, so callers must not add
	 * to what they get back.
	 */
	private static Set<VariableEvalState> getSumVes(List<List<VariableEvalState>> uncoveredVesList, Set<VariableEvalState> precedingImplicitImpacteVesSet){
		
		Set<VariableEvalState> sumVesSet = null;
		
		if(precedingImplicitImpacteVesSet != null){
			sumVesSet = new LinkedHashSet<VariableEvalState>(precedingImplicitImpacteVesSet);
		}
		
		
		if(uncoveredVesList != null){
			List<VariableEvalState> targetVes;
			for(int i = 0, leng = uncoveredVesList.size(); i < leng; i++){
				targetVes = uncoveredVesList.get(i);
				if(targetVes != null){
					if(sumVesSet == null){
						sumVesSet = new LinkedHashSet<VariableEvalState>(uncoveredVesList.get(i));
						continue;
					}
					
					for(int j = 0, leng2 = targetVes.size(); j < leng2; j++){
						VariableEvalState ves2 = targetVes.get(j);
						sumVesSet.add(ves2);
					}
				}
			}
		}
		
		if(sumVesSet != null
				&& sumVesSet.size() > 0){
			return sumVesSet;
		}
		
		return EMPTY_VARIABLE_EVAL_STATE_SET;
	}
	
	public long getImplicitFilteringProcessingTime() {
		return implicitFilteringProcessingTime;
	}
	
	public long getFallbackProcessingTime() {
		return fallbackProcessingTime;
	}
	
	/**
	 * Per-variable enumeration state: the candidate values from the last reEval, the position of
	 * the next one, the current value, the fallback and how it was applied, and the matching data
	 * later states read for implicit filtering. As an inner class it reads the binder's
	 * handlingFilterImplicitly and calls getEvalResults.
	 */
	public class VariableEvalState{
		public final EVVariableResource targetVariable;
		private Variant resultSequence = null;
		private VariantResult resultItems = null;
		/**
		 * Raw items parallel to resultItems, kept only when each item is its own value. When this
		 * is null, currentItemValue is null too.
		 */
		private Item[] resultRawItems = null;
		/**
		 * Index of the next value nextValue will hand out. reEval leaves it at 1 because entry 0
		 * is already current.
		 */
		private int evaluatedNum = 0;
		private Variant currentValue = null;
		private Item currentItemValue = null;
		//fallback属性 fallback適用情報
		private boolean appliedFallbackForEmptySource = false;
		private boolean appliedFallbackForPotentialEvaluation = false;
		/**
		 * Fallback still available in this round. It is used up, and set to null, when it replaces
		 * an empty result or when nextValue hands it out after the last real value.
		 */
		private Variant unEvaluatedFallbackValue = null;
		/**
		 * Fallback evaluated once and then cached for the life of the state; initialize copies it
		 * into unEvaluatedFallbackValue on every reEval.
		 */
		private Variant evaluatedFallbackValue = null;
		
		//Filter情報
		private boolean impactedByImplicitFiltering = false;
		/**
		 * Matched variables kept only when filtering removed facts; binder reEval walks them to
		 * flag earlier states that have a fallback.
		 */
		private MatchedVariable[] implicitImpactedMatchedVariables;
		
		private boolean needPotentialFallbackEvaluation = false;
		/**
		 * One ValueList per accepted combination in which this state still held a real value;
		 * every reEval of this state resets it.
		 */
		private List<VariableMapImpl.ValueList> existingEvaluationValueList = null;
		private boolean skipped = false;
		
		private MatchedVariable[] pastUncoveredMatchedVariableExceptXDT = null;
		
		/**
		 * Holder built by getMatchedVariablesEx2 in the last reEval. Later fact variables take it
		 * as their predecessor, and an independent variable reuses it.
		 */
		private MatchedVariableHolder pastUncoveredMatchedVariableHolder = null;
		
		private final int evalIndex;
		
		/**
		 * Earlier fact-variable states that affected this state's implicit filtering; set only
		 * when filtering removed facts.
		 */
		private Set<VariableEvalState> implicitImpactedPrecedingFactVariableSet = null;
		
		private FactEvaluationResult factResultForPotentialFallback = null;

		/**
		 * Reduced fact results set by nextBoundVariableSet, keyed by the earlier state on a
		 * fallback trial. An entry is dropped once its key leaves the trial.
		 */
		private LinkedHashMap<VariableEvalState, FactEvaluationResult> precedingFactVarSetWithPotentialFallbackMap = null;
		
		private long implicitFilteringEachProcessingTime = 0;
		
		public VariableEvalState(EVVariableResource variable, int evalIndex){
			targetVariable = variable;
			resultItems = null;
			this.evalIndex = evalIndex;
		}
		
		protected int getEvalIndex(){
			return evalIndex;
		}
		
		/**
		 * Evaluates the fallback only the first time, then resets the per-round flags. It runs at
		 * the start of every reEval, so a re-evaluated state again has one fallback to give.
		 * pastUncoveredMatchedVariableHolder is kept so an independent state can reuse it.
		 */
		private void initialize(FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
			//fallback値を設定
			if(evaluatedFallbackValue == null && targetVariable.getFallback() != null){
				evaluatedFallbackValue = EVFLFactVariable.evaluateFallback((FLFactVariable)targetVariable.getIncludedVariable(), resolver);
			}
			skipped = false;
			
			unEvaluatedFallbackValue = evaluatedFallbackValue;
			//fallback適用を設定
			appliedFallbackForEmptySource = false;
			appliedFallbackForPotentialEvaluation = false;
			//Filter情報を設定
			impactedByImplicitFiltering = false;
			implicitImpactedMatchedVariables = null;
			//Filter対象か。
			needPotentialFallbackEvaluation = false;
			
			existingEvaluationValueList = null;
			//XDT処理状態添付
			clearThisMatchedVariables();
			implicitImpactedPrecedingFactVariableSet = null;
		}
		
		protected void setSkipped(){
			// Leaves one placeholder value with nothing left to hand out and no fallback pending,
			// so hasUnEvalValue is false and the odometer scan passes over this state.
			skipped = true;
			resultItems = RESULT_NULL_VALUES;
			resultRawItems = null;
			evaluatedNum = 1;
			//fallback適用を設定
			unEvaluatedFallbackValue = null;
			appliedFallbackForEmptySource = false;
			appliedFallbackForPotentialEvaluation = false;
			//Filter情報を設定
			impactedByImplicitFiltering = false;
			implicitImpactedMatchedVariables = null;
			needPotentialFallbackEvaluation = false;
			implicitImpactedPrecedingFactVariableSet = null;
		}
		
		protected int getResultItemNum(){
			return resultItems.size();
		}
		
		protected int getEvaluatedNum(){
			return evaluatedNum;
		}

		protected boolean hasFallbackValue(){
			return evaluatedFallbackValue != null;
		}

		protected boolean hasUnevaluatedFallbackValue(){
			return unEvaluatedFallbackValue != null;
		}

		public void addFallbackPotentialEvaluation(){
			needPotentialFallbackEvaluation = true;
		}
		
		public boolean needCheckForFallbackPotentialEvaluation(){
			return needPotentialFallbackEvaluation;
		}
		
		public boolean isIndependent(){
			return targetVariable.isIndependent();
		}
		
		public boolean isAppliedFallback(){
			// True for either kind of fallback use.
			return appliedFallbackForEmptySource|| appliedFallbackForPotentialEvaluation;
		}
		
		public boolean isAppliedFallbackForEmpty(){
			return appliedFallbackForEmptySource;
		}
		
		public boolean isAppliedFallbackForPotentialEvaluation(){
			return appliedFallbackForPotentialEvaluation;
		}
		
		public boolean hasFallbackForPotentialEvaluation(){
			// A fallback exists and was not used up for an empty result, so the state may still
			// switch to it after its real values.
			return !appliedFallbackForEmptySource && evaluatedFallbackValue != null;
		}
		
		public void addEvaluations(VariableMapImpl impl) throws XPathException{
			if(existingEvaluationValueList == null){
				existingEvaluationValueList = new ArrayList<VariableMapImpl.ValueList>();
			}
			// Appends this combination's ValueList; hasSamePattern and the fallback-trial check
			// read it by evalIndex.
			existingEvaluationValueList.add(impl.getValueList());
		}
		
		public  List<VariableMapImpl.ValueList> getExistingEvaluationValueList(){
			return existingEvaluationValueList;
		}
		
		public boolean isFilteredImplicit(){
			return impactedByImplicitFiltering;
		}
		
		public MatchedVariable[] getImplicitImpactedMatchedVariables(){
			return implicitImpactedMatchedVariables;
		}
		
		public Set<VariableEvalState> getImplicitImpactedFactVarVesSet(){
			return implicitImpactedPrecedingFactVariableSet;
		}
		
		public boolean isFactVariable() {
			return targetVariable.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT;
		}

		public boolean hasFallbackDefinition(){
			return targetVariable.getFallback() != null;
		}
		
		public QName getVariableQName(){
			return targetVariable.getName();
		}
		
		public Variant nextValue(FormulaEvalContext resolver)
				throws FormulaLinkEvaluateException, XPathException {
			// Hands out the next candidate. After the last candidate it hands out the pending
			// fallback once, marking it as a trial, and after that it returns null. For example, 2
			// values and a fallback give v0 (set by reEval), then v1, then the fallback.
			currentValue = null;
			currentItemValue = null;
			if(evaluatedNum < resultItems.size()){
				currentValue = resultItems.get(evaluatedNum, resolver);
				currentItemValue = resultRawItems == null ? null : resultRawItems[evaluatedNum];
				evaluatedNum++;
			}else{
				currentValue = unEvaluatedFallbackValue;
				//fallback適用を設定
				if (unEvaluatedFallbackValue != null) {
					appliedFallbackForPotentialEvaluation = true;
					
					// A state standing on a fallback drops its matched-variable array.
					clearThisMatchedVariables();
				}
				unEvaluatedFallbackValue = null;
			}
			return currentValue;
		}
		
		/**
		 * Something is left to hand out: either a candidate value or the pending fallback.
		 */
		public boolean hasUnEvalValue(){
			if(hasUnEvalBoundValue()){
				return true;
			}
			if(unEvaluatedFallbackValue != null){
				return true;
			}
			return false;
		}
		
		protected MatchedVariable[] getEvaluatedMatchedVariables(){
			return pastUncoveredMatchedVariableExceptXDT;
		}
		
		protected MatchedVariableHolder getEvaluatedMatchedVariablesHolder(){
			return pastUncoveredMatchedVariableHolder;
		}
		
		protected void clearThisMatchedVariables(){
			pastUncoveredMatchedVariableExceptXDT = null;
		}
		
		private boolean hasUnEvalBoundValue(){
			return evaluatedNum < resultItems.size();
		}
		
		public Variant getCurrentValue(){
			return currentValue;
		}
		
		public Item getCurrentItemValue(){
			return currentItemValue;
		}
		
		public void clearImplicitFilteringEachProcessingTime() {
			implicitFilteringEachProcessingTime = 0;
		}

		public long getImplicitFilteringEachProcessingTime() {
			return implicitFilteringEachProcessingTime;
		}

		/**
		 * 再評価処理.
		 * @param vars 変数評価状態一覧
		 * @param parentVcc 上位スコープ
		 * @param resolver XPath2コンテキスト
		 * @return 現在値
		 * @throws FormulaLinkException
		 */
		private Variant reEval(VariableEvalState[] vars, VariablesScopeContext parentVcc, FormulaEvalContext resolver) throws FormulaLinkException{
			
			// Rebuilds the candidate list against the current override set. The steps run in this
			// order: initialize, evaluate, replace the result with a reduced one during an earlier
			// fallback trial, filter implicitly, switch to the fallback if the result is empty,
			// then split into values by bind type. An XPathException is rewrapped as a formula
			// error naming this variable.
			try {
				initialize(resolver);
				EvaluationResult ev = targetVariable.evaluate(resolver);
				
				// Only while an earlier state is still on its fallback trial does the reduced
				// result, without the facts already bound, replace the fresh one.
				if(hasPrecedingFactVarsWithPotentialFallback()){
					ev = factResultForPotentialFallback;
				}
				
				resultSequence = ev.getResultSequence();

				VariableMap cVvs = resolver.getCurrentOverrideVariableSet();
				
				//implicit filter対応-1;必要時処理を行う。
				if(isFactVariable() && handlingFilterImplicitly && cVvs != null){
					// This call also stores this state's holder for later states to read. It runs
					// on every reEval of a fact variable, which keeps the holder chain current.
					MatchedVariable[] matchedVariables = getMatchedVariablesEx2(vars, parentVcc);
					
					if(matchedVariables != null && matchedVariables.length > 0){
						
						UserElement[] userElements = ((FactEvaluationResult)ev).getResultSequenceAsUserElements();
						
						if(userElements != null && userElements.length > 0){
							
							//implicit filtering.
							List<UserElement> factsRet = EVImplicitFilter.implicitFiltering((FactEvaluationResult)ev, matchedVariables, resolver);
							
							// Filtering counts as having an impact only when it removed facts. The
							// matched variables and the earlier-state set kept here are what
							// binder reEval and nextBoundVariableSet use to choose fallback
							// trials.
							impactedByImplicitFiltering = factsRet.size() < userElements.length;
							if(impactedByImplicitFiltering){
								//暫定対策。
								implicitImpactedMatchedVariables = matchedVariables;
								
								MatchedVariableHolder varHolder = getEvaluatedMatchedVariablesHolder();
								if(varHolder != null){
									implicitImpactedPrecedingFactVariableSet = varHolder.getPrecedingImplicitImpactedVesSet();
								}
							}
							
							
							if(factsRet.size() != userElements.length){
								
								//再設定;
								List<Item> items = new ArrayList<Item>(factsRet.size());
								// The filtered facts are turned back into data-model items,
								// looking up the manager per fact outside single-instance mode.
								if(resolver.singleInstanceMode()){
									XPath2DataModelManager dmm = resolver.getStdInputXPath2DataModelManager();
									for(int i = 0, leng = factsRet.size(); i < leng; i++){
										UserElement ue = factsRet.get(i);
										Item out = dmm.getXPath2DataModel(ue);
										items.add(out);
									}
								}else{
									for(int i = 0, leng = factsRet.size(); i < leng; i++){
										UserElement ue = factsRet.get(i);
										XPath2DataModelManager dmm = resolver.getXPath2DataModelManager(ue);
										Item out = dmm.getXPath2DataModel(ue);
										items.add(out);
									}
								}
								resultSequence = XPath2Utils.items2Variant(items.toArray(new Item[items.size()]));
							}
						}
					}
				}
							
				// An empty result with a fallback still pending switches to the fallback as the
				// whole result; emptiness is judged from the first item.
				if(null == resultSequence.convertToItemIterator().next()
						&& unEvaluatedFallbackValue != null){
					//fallback適用を設定
					//emptyの場合
					appliedFallbackForEmptySource = true;
					resultSequence = unEvaluatedFallbackValue;
					unEvaluatedFallbackValue = null;
					clearThisMatchedVariables();
				}
								
				resultItems = null;
				resultRawItems = null;
				// Starts at 1 because entry 0 becomes current at the end of this method.
				evaluatedNum = 1;
				
				
				// Under sequence binding, a fact variable with real facts is grouped by
				// getEvalResults. Everything else, including a fallback or a null grouping,
				// becomes one value holding the whole sequence.
				if (targetVariable.getBindType() == EVVariableResource.BIND_TYPE_SEQUENCE) {
					
					//変数のbindingモードがsingleの場合。
					
					if (this.isFactVariable() && !appliedFallbackForEmptySource) {
						//fact変数の場合
						AspectInfo ai = targetVariable.getAspectInfo();

						boolean matches = false;
						// matches stays false when the variable gives no value for it.
						BooleanValue match = ((FLFactVariable)targetVariable.getIncludedVariable()).getMatches();
						if(match != null){
							matches = match.booleanValue();
						}

						try{
							resultItems = getEvalResults(resultSequence, ai, matches, resolver);
						}catch(ArithmeticException e){
							String messageString = MessageCreator.getMessage(
								"VAR_TooManyEvaluationResults",
								new Object[]{
									targetVariable.getName().toString(),
									FormulaUtils.getResourceLocLabel(resolver.getCurrentVariableSet())
								});

							InvalidFormulaException fle =
								new InvalidFormulaException(
										InvalidFormulaException.FJE_TOO_MANY_EVALUATIONS_ERROR, new Object[]{messageString}, new Object[]{targetVariable.getName().getNamespaceURI(), targetVariable.getName().getLocalName(), resolver.getStaticContext().makeVariableResourceInfo(targetVariable.getIncludedVariable())});
							throw(new FormulaLinkEvaluateException(
									1005,
									new Object[]{fle.getDescription()},
									new Object[]{fle}));
						}
					}

					if(resultItems == null){
						resultItems = new VariantResultItem(resultSequence);
					}

				}else{

					//複数評価ルール処理;

					if (this.isFactVariable() && appliedFallbackForEmptySource) {
						resultItems = new VariantResultItem(resultSequence);
					}else{
						// Otherwise each item becomes its own value, and the raw items are kept
						// alongside for hasSamePattern; an empty result uses RESULT_NULL_VALUES.
						List<Variant> leng1b = new ArrayList<Variant>();
						List<Item> leng1bItems = new ArrayList<Item>();
						ItemIterator it = resultSequence.convertToItemIterator();
						
						
						
						Item item = null;
						while((item = it.next()) != null){
							leng1b.add(XPath2Utils.createVariant(item));
							leng1bItems.add(item);
						}
						if(leng1b.size() == 0){
							resultItems = RESULT_NULL_VALUES;
							resultRawItems = null;
						}else{
							resultItems = new VariantResultItem(leng1b.toArray(new Variant[leng1b.size()]));
							resultRawItems = leng1bItems.toArray(new Item[leng1bItems.size()]);
						}
					}
				}					
				// Entry 0 becomes the current value.
				currentValue  = resultItems.get(0, resolver);
				currentItemValue = resultRawItems == null ? null: resultRawItems[0];
				return currentValue;
				
			} catch (XPathException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, targetVariable.getIncludedVariable(), null, null, resolver);
			}catch(FormulaLinkException xe) {
				throw xe; 
			}
		}
		
		private MatchedVariable[] getMatchedVariables(VariableEvalState[] vars){
						
			final int startIndex = evalIndex;
			if(startIndex == 0){
				//対象なし
				return EMPTY_MATCHED_VARIABLES;
			}
			
			AspectInfo ai = targetVariable.getAspectInfo();
			boolean hasMatched = false;
			MatchedVariable[] result = new MatchedVariable[AspectInfo.ASPECT_TYPE_NUM];
			int aNum = ai.getAspectNum();
			
			for(int k = 0; k < aNum; k++){
				int aspectId = ai.getAspectID(k);
				if(aspectId == 8){
					//全体が対象のため、詳細情報不要;
					QName[] qns = ai.getCoveredDimensionItemDeclsWithAspectCoverFilter();
					hasMatched = true;
					result[aspectId] = new MatchedVariableDimensional(qns, vars, startIndex);
					continue;
				}
				else if(ai.isCovered(aspectId, null)){
					//coveredのため、考慮しない。
					continue;
				}
				
				for(int m = 0; m < startIndex; m++){
					if(vars[m].isFactVariable()
							&& !vars[m].isAppliedFallback()
							&& !vars[m].targetVariable.getAspectInfo().isCovered(aspectId, null)){
						hasMatched = true;
						result[aspectId] = new MatchedVariable(aspectId, null, vars[m]);
						break;
					}
				}
			}
			
			if(hasMatched){
				return result;
			}
			return EMPTY_MATCHED_VARIABLES;
		}
		
		
		private MatchedVariable[] getMatchedVariablesEx(VariableEvalState[] vars){
			
			final int startIndex = evalIndex;

			//uncovered状態の変数
			MatchedVariable[] fact = null;
			
			for(int m = startIndex-1; m >= 0; m--){
				if(vars[m].isFactVariable()
						&& !vars[m].isAppliedFallback()){
					fact = vars[m].getEvaluatedMatchedVariables();
					break;
				}
			}
			
			
			MatchedVariable[] uncoveredFact = null;
			AspectInfo ai = targetVariable.getAspectInfo();
			boolean hasMatched = false;
			MatchedVariable[] result = new MatchedVariable[AspectInfo.ASPECT_TYPE_NUM];
			int aNum = ai.getAspectNum();
			for(int k = 0; k < aNum; k++){
				int aspectId = ai.getAspectID(k);
				if(aspectId == 8){//xdt特殊処理;
					QName[] qns = ai.getCoveredDimensionItemDeclsWithAspectCoverFilter();
					hasMatched = true;
					result[aspectId] = new MatchedVariableDimensional(qns, vars, startIndex);
					continue;
				}else if(ai.isCovered(aspectId, null)){
					//coveredのため、考慮しない。
					continue;
				}
				
				//既XDT処理済内容か?
				if(fact != null && fact[aspectId] != null){
					//既XDT処理済。
					hasMatched = true;
					result[aspectId] = fact[aspectId];
				}else{
					//未処理
					if(uncoveredFact == null){
						//uncoveredFactの初期化処理。
						uncoveredFact = new MatchedVariable[AspectInfo.ASPECT_TYPE_NUM];
					}
					uncoveredFact[aspectId] = new MatchedVariable(aspectId, null, this);
				}
										
			}
			//uncoveredFactを初期化化完了;
			if(fact!= null){
				if(uncoveredFact != null){
					int len = fact.length;
					for(int i2 = 0; i2 < len; i2++){
						if(uncoveredFact[i2] == null){
							uncoveredFact[i2] = fact[i2];
						}
					}
					pastUncoveredMatchedVariableExceptXDT = uncoveredFact;
				}else{
					pastUncoveredMatchedVariableExceptXDT = fact;
				}
			}else{
				pastUncoveredMatchedVariableExceptXDT = uncoveredFact;
			}
			
			
			if(startIndex == 0){
				//対象なし
				return EMPTY_MATCHED_VARIABLES;
			}
			
			if(hasMatched){
				return result;
			}
			return EMPTY_MATCHED_VARIABLES;
		}
		
		
		
		/**
		 * Builds or refreshes this state's MatchedVariableHolder and returns the matched variables
		 * used by its implicit filtering. The predecessor is the holder of the nearest earlier
		 * fact variable that is not on a fallback. If there is none and an enclosing scope exists,
		 * a fixed holder is built from that scope's fact contexts. An independent state reuses the
		 * holder from its previous evaluation.
		 */
		private MatchedVariable[] getMatchedVariablesEx2(VariableEvalState[] vars, VariablesScopeContext parentScope){
			
			final int startIndex = evalIndex;

			MatchedVariableHolder matchedVariableHolder = null;
			
			for(int m = startIndex-1; m >= 0; m--){
				if(vars[m].isFactVariable() && !vars[m].isAppliedFallback()){
					matchedVariableHolder = vars[m].getEvaluatedMatchedVariablesHolder();
					break;
				}
			}
			
			//自分の状態からMatchedVariableHolderを生成;
			MatchedVariableHolder uncoveredFact = null;;
			
			if(isIndependent()){
				//子に当たる場合は保持
				uncoveredFact = getEvaluatedMatchedVariablesHolder();
			}
			//無ければ生成;
			if(uncoveredFact == null){
				// A fixed holder has no state of its own, so its top matched variables are exactly
				// these entries.
				if(parentScope != null && matchedVariableHolder == null){
					MatchedVariable[] fixVars = new MatchedVariable[AspectInfo.ASPECT_TYPE_NUM];
					AspectInfo ai = targetVariable.getAspectInfo();
					int aNum = ai.getAspectNum();
					for (int k = 0; k < aNum; k++) {
						int aspectId = ai.getAspectID(k);
						if (aspectId == 8) {//xdt特殊処理;
							VariableEvalState[] allFactContext = parentScope.getAllFactContext();
							if(allFactContext != null && allFactContext.length > 0){
								fixVars[AspectInfo.getAspectIdOfAspectType(aspectId)] = 
										new MatchedVariableDimensional(null, allFactContext, allFactContext.length);
							}
						}else{
							VariableEvalState uncoveredBaseFactContext = parentScope.getUncoveredBaseFactContext(aspectId, null);
							if(uncoveredBaseFactContext != null){
								fixVars[AspectInfo.getAspectIdOfAspectType(aspectId)] = 
										new MatchedVariable(aspectId, null, uncoveredBaseFactContext);
							}
						}
					}
					MatchedVariableHolder fixVarHolder = new MatchedVariableHolder(fixVars, parentScope.getAspectModelType());
					fixVarHolder.initialize(null);
					matchedVariableHolder = fixVarHolder;
				}
				
				// This state's own entries: aspect 8 tracks the earlier states through a
				// MatchedVariableDimensional, covered aspects get nothing, and every other aspect
				// names this state as its base.
				AspectInfo ai = targetVariable.getAspectInfo();
				MatchedVariable[] uncoveredVars = new MatchedVariable[AspectInfo.ASPECT_TYPE_NUM];
				int aNum = ai.getAspectNum();
				for (int k = 0; k < aNum; k++) {
					int aspectId = ai.getAspectID(k);
					if (aspectId == 8) {
						// 全体が対象のため、詳細情報不要;
						QName[] qns = ai.getCoveredDimensionItemDeclsWithAspectCoverFilter();
						uncoveredVars[aspectId] = new MatchedVariableDimensional(qns, vars, startIndex);
						continue;
					} else if (ai.isCovered(aspectId, null)) {
						// coveredのため、考慮しない。
						continue;
					}
					//未処理
					uncoveredVars[AspectInfo.getAspectIdOfAspectType(aspectId)] = new MatchedVariable(aspectId, null, this);
				}
				
				uncoveredFact = new MatchedVariableHolder(uncoveredVars ,this);
			}
			
			// Links to the predecessor, dropping cached results when the chain has changed, and
			// resolves the top matched variables.
			uncoveredFact.initialize(matchedVariableHolder);
				
			MatchedVariable[] matchedVariables = uncoveredFact.getMatchedVariables();
			
			// Stored before the early returns, so later states still find this holder even when
			// this state needs no filtering.
			pastUncoveredMatchedVariableHolder = uncoveredFact;
			
			// The first state with no enclosing scope has nothing to match against.
			if(parentScope == null && startIndex == 0){
				//対象なし
				return EMPTY_MATCHED_VARIABLES;
			}
			
			if(!uncoveredFact.hasMatchedVariables()){
				return EMPTY_MATCHED_VARIABLES;
			}
			return matchedVariables;
		}
		
		
		public void setPotentialFallbackPrecedingFactVar(VariableEvalState targetForPotentialEvaluation, Set<Item> idSet, FormulaEvalContext resolver) throws FormulaLinkEvaluateException, XPathException{
			// Only independent fact variables take a reduced result: a fresh evaluation minus the
			// facts in idSet, stored under the earlier state on its fallback trial and used by the
			// next reEval. A null idSet changes nothing.
			if(!this.isFactVariable() || !this.isIndependent() ||  idSet == null){
				return;
			}
			if(precedingFactVarSetWithPotentialFallbackMap == null){
				precedingFactVarSetWithPotentialFallbackMap = new LinkedHashMap<VariableEvalState, FactEvaluationResult>();
			}
			factResultForPotentialFallback = ((FactEvaluationResult)targetVariable.evaluate(resolver)).createResultWithout(idSet);
			precedingFactVarSetWithPotentialFallbackMap.put(targetForPotentialEvaluation, factResultForPotentialFallback);
		}
		
		/**
		 * Drops entries whose earlier state is no longer on a fallback trial. If any entries
		 * remain, the result of the last one becomes the one used; if none remain, both fields are
		 * cleared and the answer is false.
		 */
		public boolean hasPrecedingFactVarsWithPotentialFallback(){
			
			if(precedingFactVarSetWithPotentialFallbackMap == null || precedingFactVarSetWithPotentialFallbackMap.isEmpty()){
				return false;
			}
			
			VariableEvalState temp = null;
			FactEvaluationResult tempResult = null;
			List<VariableEvalState> impacted = new ArrayList<VariableEvalState>();
			
			for(Map.Entry<VariableEvalState, FactEvaluationResult> entry: precedingFactVarSetWithPotentialFallbackMap.entrySet()){
				//いずれも適用されていないなら、不要の判定を行う。
				temp = entry.getKey();
				boolean isImpactVar = !temp.isAppliedFallbackForPotentialEvaluation();
				if(isImpactVar){
					impacted.add(temp);
				}
			}
			
			/*
			 * 適用されてないなら、除外
			 */
			for(int i = 0, leng = impacted.size(); i < leng; i++){
				precedingFactVarSetWithPotentialFallbackMap.remove(impacted.get(i));
			}
			
			if(precedingFactVarSetWithPotentialFallbackMap.isEmpty()){
				precedingFactVarSetWithPotentialFallbackMap = null;
				factResultForPotentialFallback = null;
				return false;
			}else{
				temp = null;
				tempResult = null;
				for(Map.Entry<VariableEvalState, FactEvaluationResult> entry: precedingFactVarSetWithPotentialFallbackMap.entrySet()){
					//あればOK 本来は1件
					temp = entry.getKey();
					tempResult = entry.getValue();
				}
				factResultForPotentialFallback = tempResult;
			}
			return factResultForPotentialFallback != null;
		}
	}
	
	
	
	/** その変数に束縛される可能性のある変数 */
	private final EVVariableResource[] variables;
	
	/**  implicitFilteringフラグ. */
	private final boolean handlingFilterImplicitly;
	

	/**
	 * One state per variable, with the same order and length as variables; each state's index here
	 * is its evalIndex.
	 */
	private VariableEvalState[] varEvalStateList;
	/** 値束縛の範囲を示すフラグ trueは、次回ループが存在,falseは値束縛の終了 */
	private boolean hasMoreBoundVariableSet;

	/**
	 * Index of the state advanced at the start of the next call; the scan at the end of each round
	 * sets it.
	 */
	private int nextRenewIndex = 0;

	/**
	 * True until the first round, which evaluates everything and advances nothing.
	 */
	private boolean first = true;
	
	private boolean allFactVariableValuesAreFallbackValue = false;
	
	private boolean hasAtLeastOneFallbackDefinition = false;
	
	private boolean everyFactVarHasFallbackDefinition = false;
	
	private final VariablesScopeContext parent;

	private long implicitFilteringProcessingTime = 0;
	
	private long fallbackProcessingTime = 0;

	/**
	 * One link in a chain of holders, one per evaluated fact variable, each pointing to the holder
	 * of the nearest earlier fact variable not on a fallback. It resolves, per aspect, the
	 * earliest matched variable in the chain and gathers the earlier states that can affect this
	 * state's implicit filtering. Its caches last until initialize sees a different predecessor or
	 * list.
	 */
	protected static class MatchedVariableHolder{

		private List<VariableEvalState> validPrecedingVesListWithSelf = null;

		private List<VariableEvalState> validPrecedingVesList = null;

		private MatchedVariableHolder preVarHolder;
		
		private MatchedVariable[] topMatchedVariables = null;
		
		private List<MatchedVariable>[] nonDimMatchedVariablesList = null;

		private List<List<VariableEvalState>> nonDimVesList = null;

		private final MatchedVariableDimensional selfDimMatchedVariable;

		private final MatchedVariable[] selfMatchedVariables;
		
		private boolean hasMatchedVariables = false;

		private final int aspectModelType;
		
		private final VariableEvalState ves;
		
		private MatchedVariableHolder(MatchedVariable[] vars, VariableEvalState ves, int aspectModelType){
			selfMatchedVariables = vars;
			// The entry at getAspectIdOfAspectType(8) must be a MatchedVariableDimensional or
			// null, because it is cast here.
			selfDimMatchedVariable = (MatchedVariableDimensional)selfMatchedVariables[AspectInfo.getAspectIdOfAspectType(8)];
			this.ves = ves;
			this.aspectModelType = aspectModelType;
		}
		
		public MatchedVariableHolder(MatchedVariable[] vars, VariableEvalState ves){
			this(vars, ves, ves.targetVariable.getAspectInfo().getAspectModelType());
		}

		public MatchedVariableHolder(MatchedVariable[] vars, int aspectModelType){
			this(vars, null, aspectModelType);
		}
		
		/**
		 * True when both lists have the same size and the same element, by identity, at each
		 * position.
		 */
		private static boolean isSameList(List<VariableEvalState> l1, List<VariableEvalState> l2){
			if(l1 == l2){
				return true;
			}
			if(l1.size() != l2.size()){
				return false;
			}
			for(int i=0, leng = l1.size(); i<leng; i++){
				if(l1.get(i) != l2.get(i)){
					return false;
				}
			}
			return true;
		}
		
		/**
		 * Takes the predecessor's list of valid states with self as this holder's preceding list,
		 * and clears the caches when the predecessor or the list has changed. This holder's own
		 * state is appended unless it is on a fallback. With no predecessor, the list is the
		 * shared empty one.
		 */
		protected void initialize(MatchedVariableHolder preVarHolder){
			
			List<VariableEvalState> vl = EMPTY_VARIABLE_EVAL_STATE_LIST;
			
			boolean isSameList = true;
			
			if(preVarHolder != null){
				
				vl = preVarHolder.getValidVesListWithSelf();
				
				if(validPrecedingVesList == null){
					isSameList = false;
				}else{
					isSameList = isSameList(validPrecedingVesList, vl);
				}
            }
			
			if(preVarHolder != this.preVarHolder){
				isSameList = false;
			}
			
			if(!isSameList){
				clearForUpdate();
			}
			
			this.preVarHolder = preVarHolder;

			validPrecedingVesList = vl;
			
			List<VariableEvalState> tmp = vl;
			
			if(ves != null && !ves.isAppliedFallback()){
				tmp = new ArrayList<VariableEvalState>(vl);
				tmp.add(ves);
			}
			
			validPrecedingVesListWithSelf = tmp;
			
			if(selfDimMatchedVariable != null){
				selfDimMatchedVariable.initialize();
			}
			
			//上位の処理していないところのtopを取得,setする.
			setTopPrecedingMatchedVariables();
		}
		
		private List<VariableEvalState> getValidVesListWithSelf(){
			return validPrecedingVesListWithSelf;
		}
		
		private void clearForUpdate(){
			topMatchedVariables = null;
			
			nonDimMatchedVariablesList = null;
			
			nonDimVesList = null;
		}
		
		protected MatchedVariableHolder getPreHolder(){
			return preVarHolder;
		}
		
		protected MatchedVariable[] getMatchedVariables(){
			return topMatchedVariables;
		}

		/**
		 * Computed once per cache lifetime. For each uncovered aspect other than 8, the entry is
		 * the earliest matched variable in the chain, since the recursion asks the predecessor
		 * first. Aspect 8 uses this holder's own dimensional entry after an update.
		 * hasMatchedVariables turns true when any entry is found.
		 */
		private void setTopPrecedingMatchedVariables(){
			
			if(topMatchedVariables == null){
				
				if(ves == null){
					topMatchedVariables = selfMatchedVariables;
					return;
				}
				
				MatchedVariable[] variables = new MatchedVariable[AspectInfo.ASPECT_TYPE_NUM];
				//解析処理
				AspectInfo ai = ves.targetVariable.getAspectInfo();
				int aNum = ai.getAspectNum();
				
				for(int k = 0; k < aNum; k++){
					int aspectId = ai.getAspectID(k);
					if(aspectId == 8){
						if (selfDimMatchedVariable != null) {
							selfDimMatchedVariable.update(null);
						}
						variables[aspectId] = selfDimMatchedVariable;
					}else if(ai.isCovered(aspectId, null)){
						//coveredのため、考慮しない。
						continue;
					}else{
						variables[aspectId] = null;
						if (preVarHolder != null) {
							variables[aspectId] = preVarHolder.getNonDimTopMatchedVariableFromPrecedingOrSelf(aspectId);
						}
					}
					if(variables[aspectId] != null){
						hasMatchedVariables = true;
					}
				}
				
				topMatchedVariables = variables;
			}
			return;
		}

		/**
		 * ファクトの可能性が少しはある場合-true.
		 */
		protected boolean hasMatchedVariables(){
			return hasMatchedVariables;
		}
		
		/**
		 * A fixed holder returns its own dimensional entry. Any other holder passes the question
		 * back along the chain, so the answer is the dimensional entry of the fixed holder at the
		 * chain's root, or null.
		 */
		protected MatchedVariableDimensional getBaseMatchedVariableDimension(){
			if (ves == null) {
				return selfDimMatchedVariable;
			}
			
			if(preVarHolder != null){
				MatchedVariableDimensional mv = preVarHolder.getBaseMatchedVariableDimension();
				if(mv != null){
					return mv;
				}
			}
			return null;
		}
		
		/**
		 * Asks the predecessor first, so the earliest holder with an entry wins, and a holder
		 * whose state is on a fallback offers none of its own. For example, in the chain A, B, C
		 * where A and C both have an entry for an aspect, C gets A's entry.
		 */
		protected MatchedVariable getNonDimTopMatchedVariableFromPrecedingOrSelf(int aspectId){
			if(aspectId == 8){
				//xdtに関しては、なし。
				return null;
			}
			
			if(ves == null){
				return selfMatchedVariables[aspectId];
			}
			
			if(preVarHolder != null){
				MatchedVariable mv = preVarHolder.getNonDimTopMatchedVariableFromPrecedingOrSelf(aspectId);
				if(mv != null){
					return mv;
				}
			}
			
			
			//保存してある内容を使用するは、fallback適用してないもの.
			if(!ves.isAppliedFallback()){
				return selfMatchedVariables[aspectId];
			}
			return null;
		}
		
		
		/**
		 * Returns the matched variables of earlier holders only, never this holder's own.
		 */
		protected List<MatchedVariable> getNonDimMatchVariableListFromPreceding(int aspectId){
			
			if(aspectId != 8 && preVarHolder != null){
				return preVarHolder.getNonDimMatchedVariableListFromPrecedingOrSelf(aspectId);
			}
			return null;
		}
		
		/**
		 * All entries for the aspect from the start of the chain down to this holder, in chain
		 * order and cached per aspect; the shared empty list stands for none.
		 */
		protected List<MatchedVariable> getNonDimMatchedVariableListFromPrecedingOrSelf(int aspectId){
			
			if(nonDimMatchedVariablesList == null){
				nonDimMatchedVariablesList = new List[AspectInfo.ASPECT_TYPE_NUM];
			}
			
			if(nonDimMatchedVariablesList[aspectId] == null){				
				List<MatchedVariable> variables = new ArrayList<MatchedVariable>();
				
				if(preVarHolder != null){
					List<MatchedVariable> matchedVariables = preVarHolder.getNonDimMatchedVariableListFromPrecedingOrSelf(aspectId);
					variables.addAll(matchedVariables);
				}
				
				if(selfMatchedVariables[aspectId] != null){
					variables.add(selfMatchedVariables[aspectId]);
				}
				nonDimMatchedVariablesList[aspectId] = variables.size() == 0 ? EMPTY_MATCHED_VARIABLE_LIST : variables;
			}
			return nonDimMatchedVariablesList[aspectId];
		}
		
		/**
		 * Union of the base states, not on a fallback, of every earlier matched variable for each
		 * aspect except 8, computed once per cache lifetime. When aspectModelType is 0, the
		 * dimensional entry's dependent base states are added on each call.
		 */
		private Set<VariableEvalState> getPrecedingImplicitImpactedVesSet(){
			
			List<List<VariableEvalState>> uncoveredVesList = null;
			if(nonDimVesList == null){
				
				List<List<VariableEvalState>> uncoveredVesList2 = new ArrayList<List<VariableEvalState>>();
				
				int leng = AspectInfo.getAspectNum(aspectModelType);
				for(int i = 0; i < leng; i++){
					int aspectId = AspectInfo.getAspectID(aspectModelType, i);
					if(aspectId == 8){
						continue;
					}
					List<VariableEvalState> list = null;
					List<MatchedVariable> matchedList = getNonDimMatchVariableListFromPreceding(aspectId);
					if(matchedList != null && matchedList.size() > 0){
						list=  new ArrayList<VariableEvalState>(matchedList.size());
						for(int j = 0, leng2 = matchedList.size(); j < leng2; j++){
							MatchedVariable mv = matchedList.get(j);
							VariableEvalState baseVes = mv.getBaseVariableEvalState();
							if(baseVes.isAppliedFallback()){
								continue;
							}
							list.add(baseVes);
						}
					}
					
					if(list != null && list.size() > 0){
						uncoveredVesList2.add(list);
					}
				}
				
				Set<VariableEvalState> uncoveredVesSet;
				uncoveredVesSet = getSumVes(uncoveredVesList2, null);
				
				nonDimVesList = new ArrayList<List<VariableEvalState>>();
				nonDimVesList.add(new ArrayList<VariableEvalState>(uncoveredVesSet));
			}
			
			uncoveredVesList = nonDimVesList;
			
			Set<VariableEvalState> precedingImplicitImpactedVesSet = null;
			if(aspectModelType == 0){
				/*
				 * dimensionを含むMV(MatchedVariable)で上位MVに影響が及ぶケース判定。
				 */
				if(selfDimMatchedVariable != null){
					precedingImplicitImpactedVesSet = selfDimMatchedVariable.getDependBaseFactVars();
				}
			}
			return getImpactedVesList(uncoveredVesList, precedingImplicitImpactedVesSet);
		}
		
		private String getDebugThisName(){
			if(ves == null){
				return "Fixedt MatchedVariable";
			}
			return ves.targetVariable.getName().toString();
		}
	}
	
	/**
	 * fallback対応のため拡張版。
	 */
	public static class MatchedVariableDimensional extends MatchedVariable{
		
		/**
		 * Private empty starting value for validPrecedingVesList, used until update runs.
		 */
		private static final List<VariableEvalState> EMPTY_VES = new ArrayList<VariableEvalState>(1);
		
		private List<VariableEvalState> validPrecedingVesList = EMPTY_VES;

		/**
		 * Cached map from each valid earlier state to its current fact; cleared by initialize.
		 */
		private LinkedHashMap<VariableEvalState, UserElement> varBaseFactMap = null;
		
		private VariableEvalState[] precedingVariableEvalStates;
		
		private int precedingVariableEvalStateNum;
		
		private LinkedHashSet<VariableEvalState> preImplicitImpactedVesSet;
		
		/**
		 * Dirty flags: each cached list is rebuilt on its next read after its inputs change.
		 */
		private boolean needRecalcPreImplicitImpactedVes =  true;
		
		private boolean usedPreImplicitImpactedVes = false;
		
		private boolean usedImplicitImpactedVes = false;
		
		/**
		 * For each declaration, the valid earlier states that leave it uncovered.
		 * getPrecedingUncoveredVariableList fills it lazily, and update resets it.
		 */
		private LinkedHashMap<ElementDecl, List<VariableEvalState>> uncoveredDimVesListMap = null;
		
		private boolean needRecalcMainImplicitImpactedVes = true;

		private List<List<VariableEvalState>> mainImplicitImpactedVesList;

		private Set<VariableEvalState> implicitImpactedVesSet = null;
		
		private LinkedHashSet<VariableEvalState> preImplicitImpactedHeadVesSet = null;
		
		private boolean needRecalcPreImplicitImpactedHeadVes = true;
		
		private VariableEvalState[] preImplictImpactedHeadVesList = null;
		
		private boolean needRecalcMainImplicitImpactedHeadVes = true;

		private VariableEvalState[] mainImplictImpactedHeadVesList = null;
		
		private VariableEvalState[] implictImpactedHeadVesList = null;
		
		/**
		 * Aspect 8 with no base state; only the first precedingVariableEvalStateNum entries of the
		 * array count as earlier states.
		 */
		public MatchedVariableDimensional(Object etcInfo, VariableEvalState[] precedingVariableEvalStates, int precedingVariableEvalStateNum) {
			super(8, etcInfo, null);
			uncoveredDimVesListMap = null;
			this.precedingVariableEvalStates = precedingVariableEvalStates;
			this.precedingVariableEvalStateNum = precedingVariableEvalStateNum;
		}
		
		@Override
		public boolean hasPreDecidedMatchedVariable() {
			// Makes binder reEval take the head-state route for this entry.
			return false;
		}
		
		public VariableEvalState[] getPrecedingVariableEvalStates(){
			return precedingVariableEvalStates;
		}
		
		public int getPrecedingVariableEvalStateNum(){
			return precedingVariableEvalStateNum;
		}
		
		/*
		 * 直系の先祖に限りfallbackに適応。
		 */
		public void addPreImplicitImpactedBaseHeadVes(VariableEvalState ves){
			
			// Null is ignored. A new head marks the head list stale, and any call marks pre-impact
			// as used.
			if(ves == null){
				return;
			}
			
			if(preImplicitImpactedHeadVesSet ==  null){
				preImplicitImpactedHeadVesSet = new LinkedHashSet<VariableEvalState>();
			}
			if(preImplicitImpactedHeadVesSet.add(ves)){
				needRecalcPreImplicitImpactedHeadVes = true;
			}
			
			usePreImplicitImpactedVes();
		}
		
		/**
		 * Returns null until some impact use has been recorded since the last initialize.
		 * Pre-impact heads come from the added set; main heads are the first state of each
		 * per-declaration uncovered list. With both kinds in use, their ordered union is returned.
		 * For example, the lists [s1,s2] and [s3] give the main heads s1 and s3.
		 */
		public VariableEvalState[] getBaseHeadVariableEvalStates(){
			
			if(isNoImplicitFiltering()){
				//undefine;
				return null;
			}
			
			boolean needRecalc = false;
			
			if(needRecalcPreImplicitImpactedHeadVes){
				needRecalcPreImplicitImpactedHeadVes = false;
				preImplictImpactedHeadVesList = EMPTY_VARIABLE_EVAL_STATES;
				if(preImplicitImpactedHeadVesSet != null){
					preImplictImpactedHeadVesList = preImplicitImpactedHeadVesSet.toArray(new VariableEvalState[preImplicitImpactedHeadVesSet.size()]);
				}
				needRecalc = true;
			}
			
			if(isOnlyPreImplicitFiltering()){
				//非該当で済む
				return preImplictImpactedHeadVesList;
			}
			
			if(needRecalcMainImplicitImpactedHeadVes){
				needRecalcMainImplicitImpactedHeadVes = false;
				Set<VariableEvalState> dependVes = new LinkedHashSet<VariableEvalState>();
				for(List<VariableEvalState> mangedList: uncoveredDimVesListMap.values()){
					if(mangedList != null && mangedList.size() > 0){
						dependVes.add(mangedList.get(0));
					}
				}
				mainImplictImpactedHeadVesList =  dependVes.toArray(new VariableEvalState[dependVes.size()]);
				needRecalc = true;
			}
			
			if(isOnlyPostImplicitFiltering()){
				//非該当;
				return mainImplictImpactedHeadVesList;
			}
			
			if(needRecalc){
				Set<VariableEvalState> allImpactedVesList = new LinkedHashSet<VariableEvalState>();
				for(int i=0, leng=preImplictImpactedHeadVesList.length; i<leng; i++){
					allImpactedVesList.add(preImplictImpactedHeadVesList[i]);
				}
				for(int i=0, leng=mainImplictImpactedHeadVesList.length; i<leng; i++){
					allImpactedVesList.add(mainImplictImpactedHeadVesList[i]);
				}
				implictImpactedHeadVesList = allImpactedVesList.toArray(new VariableEvalState[allImpactedVesList.size()]);
			}
			
			return implictImpactedHeadVesList;
		}
		
		/**
		 * The two use flags give four cases: neither, pre-impact only, main only, or both.
		 */
		private boolean isNoImplicitFiltering(){
			return !usedPreImplicitImpactedVes && !usedImplicitImpactedVes;
		}
		
		private boolean isOnlyPreImplicitFiltering(){
			return usedPreImplicitImpactedVes && !usedImplicitImpactedVes;
		}
		
		private boolean isOnlyPostImplicitFiltering(){
			return !usedPreImplicitImpactedVes && usedImplicitImpactedVes;
		}
		
		
		/**
		 * Like addPreImplicitImpactedBaseHeadVes, but for the full set read by
		 * getDependBaseFactVars rather than the heads.
		 */
		public void addPreImplicitImpactedVes(VariableEvalState ves){
			
			if(ves == null){
				return;
			}
			
			if(preImplicitImpactedVesSet ==  null){
				preImplicitImpactedVesSet = new LinkedHashSet<VariableEvalState>();
			}
			if(preImplicitImpactedVesSet.add(ves)){
				needRecalcPreImplicitImpactedVes = true;
			}
			
			usePreImplicitImpactedVes();
		}
		
		/**
		 * 初期化処理.
		 */
		public void initialize(){
			// Clears the fact-map cache and both use flags, so the impact lists read as absent
			// until they are used again.
			varBaseFactMap = null;
			usedPreImplicitImpactedVes = false;
			usedImplicitImpactedVes = false;
		}
		
		/**
		 * Rebuilds the list of earlier states that are fact variables not on a fallback. When
		 * another dimensional entry is given, its earlier states come first and duplicates are
		 * dropped. All impact caches and sets are reset.
		 */
		public void update(MatchedVariableDimensional selfDimMatchedVariable){
			
			initialize();
			
			VariableEvalState[] vsList = precedingVariableEvalStates;
			
			int vsNum = precedingVariableEvalStateNum;
			
			if(selfDimMatchedVariable != null){
				VariableEvalState[] vs =  selfDimMatchedVariable.getPrecedingVariableEvalStates();
				int vsNum2 =  selfDimMatchedVariable.getPrecedingVariableEvalStateNum();
				
				if(vs != null && vsNum2 > 0){
					LinkedHashSet<VariableEvalState> varLiks = new LinkedHashSet<VariableEvalState>();
					for(int i=0; i<vsNum2; i++){
						varLiks.add(vs[i]);
					}
					for(int i=0; i<precedingVariableEvalStateNum; i++){
						varLiks.add(precedingVariableEvalStates[i]);
					}
					vsList = varLiks.toArray(new VariableEvalState[varLiks.size()]);
					vsNum = vsList.length;
				}
			}
			
			
			List<VariableEvalState> validPrecedingVesList = new ArrayList<VariableEvalState>(vsNum);
			for(int i=0; i< vsNum; i++){
				VariableEvalState targetVes = vsList[i];
				if(targetVes.isFactVariable() && !targetVes.isAppliedFallback()){
					validPrecedingVesList.add(targetVes);
				}
			}
			this.validPrecedingVesList = validPrecedingVesList;
			
			needRecalcMainImplicitImpactedVes = true;
			
			needRecalcPreImplicitImpactedVes = true;
			preImplicitImpactedVesSet = null;;
			
			uncoveredDimVesListMap = new LinkedHashMap<ElementDecl, List<VariableEvalState>>();
			
			needRecalcMainImplicitImpactedHeadVes = true;
			
			needRecalcPreImplicitImpactedHeadVes = true;
			preImplicitImpactedHeadVesSet = null;
		}
		
		public List<VariableEvalState> getValidPrecedingVes(){
			return validPrecedingVesList;
		}
		
		/**
		 * Maps each valid earlier state to the fact in its current value, skipping states whose
		 * value is not a fact; the map is cached until initialize.
		 */
		public LinkedHashMap<VariableEvalState, UserElement> getVariableFactMap(){
			if(varBaseFactMap == null){
				varBaseFactMap = getValidVariableFactMap(validPrecedingVesList);
			}
			return varBaseFactMap;
		}
		
		private static LinkedHashMap<VariableEvalState, UserElement> getValidVariableFactMap(List<VariableEvalState> uncoverdVesList){
			LinkedHashMap<VariableEvalState, UserElement> varBaseFactMap = new LinkedHashMap<VariableEvalState, UserElement>();
			for(int k = 0, leng = uncoverdVesList.size(); k < leng; k++){
				VariableEvalState ves = uncoverdVesList.get(k);
				UserElement ue = XPath2Utils.variant2fact(ves.getCurrentValue());
				
				if(ue == null){
					continue;
				}
				
				varBaseFactMap.put(ves, ue);
			}
			
			return varBaseFactMap;
		}
		
		/**
		 * 指定dimensionがuncoveredな先行変数の集合を返す.
		 * 
		 * @param dim dimension
		 * @return 先行変数の集合
		 */
		public List<VariableEvalState> getPrecedingUncoveredVariableList(ElementDecl dim){

			// Cached per declaration, and building a new list marks the main impact lists stale. A
			// declaration that no earlier state leaves uncovered maps to the shared empty list.
			List<VariableEvalState> managedList =  uncoveredDimVesListMap.get(dim);
			if(managedList == null){

				managedList = new ArrayList<VariableEvalState>(validPrecedingVesList.size());
				for(int i = 0, leng = validPrecedingVesList.size(); i < leng; i++){

					VariableEvalState ves = validPrecedingVesList.get(i);
					AspectInfo targetAi = ves.targetVariable.getAspectInfo();

					if(targetAi.isCovered(8, dim)){
						continue;
					}
					managedList.add(ves);
				}

				if(managedList.size() == 0){
					managedList = EMPTY_VARIABLE_EVAL_STATE_LIST;
				}
				uncoveredDimVesListMap.put(dim, managedList);
				
				//再計算が必要.
				needRecalcMainImplicitImpactedHeadVes = true;
				needRecalcMainImplicitImpactedVes = true;
			}
			return managedList;
		}
		
		private void usePreImplicitImpactedVes(){
			usedPreImplicitImpactedVes = true;
		}
		
		public void useImplicitImpactedVes(){
			usedImplicitImpactedVes = true;
		}
		
		/**
		 * Returns the shared empty set when no use has been recorded. With pre-impact use only, it
		 * returns the added set directly. Otherwise it joins every non-empty per-declaration list
		 * with the pre-impact set through getImpactedVesList.
		 */
		public Set<VariableEvalState> getDependBaseFactVars(){
			
			if(isNoImplicitFiltering()){
				return EMPTY_VARIABLE_EVAL_STATE_SET;
			}
			
			boolean needRecalc = false;

			if(needRecalcPreImplicitImpactedVes){
				needRecalcPreImplicitImpactedVes = false;
				needRecalc = true;
			}
			
			
			if(isOnlyPreImplicitFiltering()){
				if(preImplicitImpactedVesSet == null){
					return EMPTY_VARIABLE_EVAL_STATE_SET;
				}
				//非該当で済む
				return preImplicitImpactedVesSet;
			}
			
			if(needRecalcMainImplicitImpactedVes){
				needRecalcMainImplicitImpactedVes = false;
				
				Collection<List<VariableEvalState>> uncoveredVesListColl =  uncoveredDimVesListMap.values();
				List<List<VariableEvalState>> dependVesListList =  new ArrayList<List<VariableEvalState>>(uncoveredVesListColl.size());
				for(List<VariableEvalState> mangedList: uncoveredVesListColl){
					// Identity test against the shared empty list that
					// getPrecedingUncoveredVariableList stores.
					if(mangedList == EMPTY_VARIABLE_EVAL_STATE_LIST){
						continue;
					}
					dependVesListList.add(mangedList);
				}
				mainImplicitImpactedVesList =  dependVesListList;
				needRecalc = true;
			}
			
			if(isOnlyPostImplicitFiltering()){
				//非該当;
			}
			
			if(needRecalc){
				implicitImpactedVesSet = getImpactedVesList(mainImplicitImpactedVesList, preImplicitImpactedVesSet);
			}
			return implicitImpactedVesSet;
		}
	}
	
	/**
	 * Ties one uncovered aspect to the earlier state whose fact a filter matches against. The
	 * plain form always names that state up front, so hasPreDecidedMatchedVariable is true, and it
	 * has no list of earlier states.
	 */
	public static class MatchedVariable {
		
		private Object etcInfo;
		
		private VariableEvalState baseVariableEvalState;
		
		private final int uncoverAspect;
		
		public MatchedVariable(int aspectId, Object etcInfo, VariableEvalState baseVariableEvalState){
			this.uncoverAspect = aspectId;
			
			this.etcInfo = etcInfo;
			
			this.baseVariableEvalState = baseVariableEvalState;
		}

		public boolean hasPreDecidedMatchedVariable(){
			return true;
		}
		
		public int getUncoverAspect(){
			return uncoverAspect;
		}
		
		public Object getEtcInfo(){
			return etcInfo;
		}
		
		public VariableEvalState getBaseVariableEvalState(){
			return baseVariableEvalState;
		}
		
		public VariableEvalState[] getPrecedingVariableEvalStates(){
			return null;
		}
		
		public int getPrecedingVariableEvalStateNum(){
			return 0;
		}
	}
	
	
}
