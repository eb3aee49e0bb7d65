/*
 * Enumerates the successive bindings of a formula's variables and, for fact variables bound as a
 * whole, splits the matching facts into groups that agree on their uncovered aspects.
 * nextBoundVariableSet works like an odometer over the VariableEvalState array. It advances the
 * rightmost state that still has a value, then re-evaluates every later variable through bindFrom
 * so that they are evaluated against the new earlier values. Each state evaluates its resource,
 * may narrow its facts by implicit filtering against earlier fact variables through
 * MatchedVariable chains, and offers its fallback value after its real values.
 * hasExistingEvaluation drops fallback combinations that repeat ones already produced with real
 * values. Callers check hasMoreBoundVariableSets before each nextBoundVariableSet call, and when
 * it returns null they read getError or isNotDeemedToHaveBeenEvaluated.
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
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2UserElemNodeBase;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance is a one-pass cursor over the bound variable sets of one resource array. The
 * fields carry the position between calls, and the class has no way to rewind, so starting again
 * needs a new binder.
 */
public class VariableBinder {
  // NULL VALUES CONSTANT
  private static final MatchedVariable[] EMPTY_MATCHED_VARIABLES = new MatchedVariable[0];
  private static final EVVariableResource[] EMPTY_RESOURCES = new EVVariableResource[0];
  /**
   * Value array given to a state that has no values: either a skipped state, or a per-item binding
   * whose result sequence is empty.
   */
  private static final Variant[] NULL_VARIANTS = XPath2Utils.NULL_VALUES;
  
  /**
   * Never null: a null argument becomes EMPTY_RESOURCES. In that case the first call returns one
   * empty variable map and then reports no more sets.
   */
  private final EVVariableResource[] resources;
  private final boolean implicitFilteringEnabled;
  
  /**
   * Holds one state per resource at the same index; each state also stores that index for
   * buildMatchedVariables.
   */
  private VariableEvalState[] states;

  /**
   * Cleared once no state has a value left to hand out; the set computed in that same call is
   * still returned.
   */
  private boolean hasMoreSets;
  /**
   * Index of the state the next call advances. It is the rightmost state that still had a value or
   * an unused fallback after the last binding.
   */
  private int currentIndex = 0;
  
  /**
   * Holds the XPathException or FormulaLinkException that ended a nextBoundVariableSet call; this
   * class never resets it.
   */
  private Throwable error = null;

  /**
   * True until the first nextBoundVariableSet call, which binds every state from index 0 instead
   * of advancing one.
   */
  private boolean firstCall = true;
  
  /**
   * Set when every fact variable is bound to its fallback value; the call then returns null
   * instead of the map.
   */
  private boolean notDeemedEvaluated = false;
  
  /**
   * When false, nextBoundVariableSet returns each bound map directly and skips all fallback
   * bookkeeping.
   */
  private boolean anyFallbackDefined = false;
  /**
   * True only if at least one fact variable exists and every fact variable has a fallback
   * definition.
   */
  private boolean allFactsHaveFallback=false;
  
  /**
   * Builds one state per resource and precomputes the two fallback summaries. No variable is
   * evaluated until the first nextBoundVariableSet call.
   */
  public VariableBinder(EVVariableResource[] resources, boolean implicitFilteringEnabled){
    this.resources = (resources!=null) ? resources : EMPTY_RESOURCES;
    hasMoreSets = true;
    this.implicitFilteringEnabled = implicitFilteringEnabled;
    this.states = new VariableEvalState[this.resources.length];
    
    for(int i=0, len = this.resources.length; i < len; i++) {
      this.states[i] = new VariableEvalState(this.resources[i],i);
    }
    for(int i=0, len = states.length; i < len; i++) {
      if(states[i].hasFallbackDefinition()) {
        anyFallbackDefined = true;
        break;
      }
    }
    {
      // hasFact rules out the case with no fact variable, where the local allFactsHaveFallback
      // would otherwise stay true. For example, two fact variables with fallbacks plus a general
      // variable without one give true, while no fact variable at all gives false.
      boolean hasFact=false;
      boolean allFactsHaveFallback=true;
      for(int i=0, len = states.length; i < len; i++) {
        if(states[i].isFactVariable()) {
          hasFact=true;
          if(!states[i].hasFallbackDefinition()) {
            allFactsHaveFallback=false;
            break;
          }          
        }
      }
      this.allFactsHaveFallback = (hasFact&&allFactsHaveFallback)?true:false;
    }
  }
  
  /**
   * Constructor
   * @param resources EVVariableResource[]
   */
  public VariableBinder(EVVariableResource[] resources){
    // With implicit filtering off, evaluate never builds matched variables and bindFrom never
    // flags states for fallback potential evaluation.
    this(resources, false);
  }
  
  /**
   * Only says that another call may produce a set. That call can still return null when every
   * remaining combination is dropped or evaluation fails.
   */
  public boolean hasMoreBoundVariableSets() {
    return hasMoreSets;
  }
  
  /**
   * Returns the next combination of variable values as a map. It returns null when no combination
   * is left, when all fact variables are on fallbacks, or when evaluation failed. Example: state A
   * yields a1,a2 and state B yields two values per binding. Call one binds both to (a1,b1) and
   * sets currentIndex to 1. Call two advances B to b2, finds B exhausted but A not, and sets
   * currentIndex to 0. Call three advances A to a2 and re-evaluates B from index 1.
   */
  public VariableMap nextBoundVariableSet(FormulaEvalContext context) {
    VariableMapImpl vMap = null;
    try {
      // Label targeted by the continue statements that drop the current combination and try the
      // next one.
      nextBoundVariableSet:
      while (hasMoreSets) {
        // The state advanced in this call; only states up to it are checked for repeating an
        // earlier evaluation.
        final int previousIndex = currentIndex;
        
        int index  = 0;
        // On the first call nothing is advanced, and bindFrom evaluates every state.
        if(firstCall) {
          index = 0;
          firstCall = false;
        } else {
          // Later calls advance the state chosen at the end of the previous call. Only the states
          // after it are re-evaluated, because their results can depend on its new value.
          VariableEvalState state = states[currentIndex];
          state.nextValue();
          index = currentIndex + 1;
        }
      
        // check for fallback for potential evaluation:
        //   if the current variable got its fallback value for a potential evaluation
        //   and no implicit filtering marked it for checking, this value is not bound.
        boolean isUseFallbackForPotentialEvaluation = false;
        int unEvaluatedFallbackIndex = -1;
  
        // The guard covers an empty resource array. A state that has just moved onto its fallback
        // is bound only when implicit filtering flagged it; otherwise the combination is dropped
        // without evaluating the later states.
        if(currentIndex < resources.length) {
          if((states[currentIndex].isAppliedFallbackForPotentialEvaluation() &&
              !states[currentIndex].needCheckForFallbackPotentialEvaluation())){
            isUseFallbackForPotentialEvaluation = true;
          unEvaluatedFallbackIndex = currentIndex;
          }
        }
        
        boolean bindFailed = false;
        // index equals resources.length when the last state was advanced, so nothing after it
        // needs re-evaluation.
        if(index < resources.length) {
          if(!isUseFallbackForPotentialEvaluation) {
            // A failed bind means a fact variable from index on is empty and has no fallback;
            // bindFrom has already marked that state and all later ones as skipped.
            bindFailed = !this.bindFrom(index,null,context);
          }
        }
        
        boolean hasBaseValue = false;
        // Searches from the right, so later variables cycle fastest. A state counts while it has
        // result values left or an unused fallback value.
        for(int i=states.length - 1;i>= 0; i--) {
          if(states[i].hasUnEvalValue() ) {
            currentIndex = i;
            hasBaseValue = true;
            break;
          }
        }
        // No state has anything left, so this is the last round, although the set built below is
        // still returned.
        if(!hasBaseValue) hasMoreSets = false;
  
        // A dropped combination has already run the scan above, so the loop either continues from
        // a valid currentIndex or ends because hasMoreSets is false.
        if(bindFailed || isUseFallbackForPotentialEvaluation) continue nextBoundVariableSet;
          
        // Reads each state's current value, which covers both the kept earlier values and the
        // freshly bound later ones.
        vMap = buildVariableMap();
          
        // Without any fallback definition, none of the duplicate checks below can apply.
        if(!anyFallbackDefined) return vMap;
          
        // for bind-as-sequence="true"
        notDeemedEvaluated = ((allFactsHaveFallback) && allFactFallbacksApplied())?true:false;
        // When all fact variables sit on their fallback values, the set is reported through
        // isNotDeemedToHaveBeenEvaluated and null is returned, so no evaluation uses a set made
        // only of fallbacks.
        if(notDeemedEvaluated) return null;
          
        // A state on its fallback for potential evaluation makes the set a repeat when the facts
        // bound after it equal a combination recorded while it still held real values. Such a set
        // is dropped.
        for(int i = 0;i <= previousIndex; i++) {
          if(states[i].isAppliedFallbackForPotentialEvaluation() && hasExistingEvaluation(states, i,context)){
            continue nextBoundVariableSet; // already evaluated, go on with the next value
          }
        }
          
        // Records this set on each state that may still fall back later but currently holds a real
        // value, so hasExistingEvaluation can compare against it. The last state is excluded
        // because hasExistingEvaluation never compares for it.
        for(int i = 0, len=states.length - 1; i < len; i++) {
          if(!states[i].hasFallbackForPotentialEvaluation()) continue;
          if(states[i].isAppliedFallbackForPotentialEvaluation()) continue;
            
          states[i].addEvaluations(vMap);
  
        }
        return vMap;
      }
    } catch (XPathException xpe) {
      error = xpe;

    } catch (FormulaLinkException fle) {
      error = fle;
    }

    return null;
  }

  /**
   * Stays false whenever no fallback is defined, because only the fallback path of
   * nextBoundVariableSet assigns it.
   */
  public boolean isNotDeemedToHaveBeenEvaluated() {return notDeemedEvaluated;}

  //*********************
  //* for bind-as-sequence
  private boolean allFactFallbacksApplied() {
    // Only meaningful when allFactsHaveFallback holds. Then it is true exactly when every fact
    // variable currently carries its fallback, whether that fallback was applied for an empty
    // result or for potential evaluation.
    if(!(allFactsHaveFallback)) return false;
    
    for(int i=0, len = states.length; i < len; i++) {
      if(states[i].isFactVariable()) {
        if(!states[i].isAppliedFallback()) return false;
      }
    }
    return true;
  }

  /**
   * Builds a variable map from the current values of all states.
   * @return VariableMapImpl
   */
  private VariableMapImpl buildVariableMap() {
    // Entries are added in state order, each with a flag telling whether the value is a fallback.
    VariableMapImpl vMap = new VariableMapImpl();
    if(this.states==null) return vMap;
    
    for(int i = 0, len=states.length; i < len; i++) {
      VariableEvalState state = states[i];
      
      vMap.setValue(state.getVariableQName(),state.targetVariable, state.getCurrentValue(),state.isAppliedFallback());
    }
    return vMap;
  }
  
  // values before startIndex are kept, all states from startIndex on are evaluated again
  private boolean bindFrom(int startIndex, VariableMapImpl baseMap, FormulaEvalContext context) throws XPathException, FormulaLinkException {
    // Re-evaluates the states from startIndex to the end, in order, and returns false as soon as a
    // fact variable has no result and no fallback. Earlier states keep their current values, which
    // go into the map installed as the context's override variable set before any evaluation.
    VariableMapImpl vMap = new VariableMapImpl(baseMap);
    
    for(int i=0; i< startIndex; i++) {
      VariableEvalState srcState = this.states[i];
      vMap.setValue(srcState.getVariableQName(),srcState.targetVariable, srcState.getCurrentValue(),srcState.isAppliedFallback());
    }
    context.overrideVariableSet(vMap);

    for(int i=startIndex, len = resources.length; i < len;  i++) {
      VariableEvalState state = this.states[i];
      // evaluate returns only the state's first value; that is the value added to the map for this
      // pass.
      Variant res = state.evaluate(this.states,context);
      // When implicit filtering removed facts, every state that served as a base for a matched
      // aspect is flagged, which later allows its fallback to be bound for potential evaluation.
      if(state.isFilteredImplicit()) {
        MatchedVariable[] matchedList = state.getImplicitImpactedMatchedVariables();
        for(int k=0,len2=matchedList.length; k < len2; k++) {
          if(matchedList[k]==null) continue;
          // A pre-decided match names its single base state; otherwise the attached base-state
          // array is used and may be null.
          if(matchedList[k].hasPreDecidedMatchedVariable()) {
            VariableEvalState baseState = matchedList[k].getBaseVariableEvalState();
            if(baseState!=null) baseState.addFallbackPotentialEvaluation();
          } else {
            VariableEvalState[] baseStates = matchedList[k].getBaseVariableEvalStates();
            if(baseStates!=null) {
              for(VariableEvalState baseState:baseStates){
                baseState.addFallbackPotentialEvaluation();
              }  
            }
          }
        }
      }

      
      // if fact-variable has no evaluation-results and no fallback value,
      // the binding cannot be completed
      if(state.isFactVariable() && 
            (res.convertToItemIterator().next()==null) &&
           (state.targetVariable.getFallback()==null)) {
        // Unable to resolve then state is flagged as skip.
        for(int k=i,len2=resources.length; k < len2; k++) {
          this.states[k].setSkipped();
        }
        return false;
      }

      // The value is added only after the checks above, so a failed state never enters the map.
      vMap.setValue(state.getVariableQName(),state.targetVariable, res,state.isAppliedFallback());
    }
    
    return true;
  }
  
  
  // checks whether the current values of the states behind states[index] repeat
  // an evaluation already recorded for states[index]; true if so (or if there is no next state).
  private boolean hasExistingEvaluation(final VariableEvalState[] all, final int index, FormulaEvalContext context) throws XPathException {
    // With no state after index there is nothing to compare, and the set counts as already
    // evaluated.
    if(all.length <= index+1) return true; // no next
    int startIndex = index+1; // states behind the given one

    List<VariableMapImpl.ValueList> existingEvaluationValueList = states[index].getExistingEvaluationValueList();
    // Without a recorded list, states[index] has never produced a set with a real value, so
    // nothing can repeat.
    if(existingEvaluationValueList==null) return false;
    
    boolean[] isAppliedFallback = new boolean[all.length];
    
    boolean[] hasReferenceState = new boolean[all.length];

    boolean[] hasBindStates = new boolean[all.length];
    
    // Snapshot of each state's current value. anotherXWFact holds the single current item of a
    // fact variable bound item by item, and anotherXWFacts holds the whole current sequence of a
    // bind-as-sequence one. Both stay null for non-fact states and for states on a fallback.
    Item[] anotherXWFact = new Item[all.length];
    Item[][] anotherXWFacts = null; 

    
    
    // Names of the variables currently bound to a fallback for potential evaluation; states whose
    // resources lead to them are left out of the comparison.
    final ArrayList<QName> appliedFallbacks = new ArrayList<QName>();
    for(int i=0, len = all.length; i < len;i++) {
      isAppliedFallback[i] = all[i].isAppliedFallback();
      hasBindStates[i] = all[i].isFactVariable();
      hasReferenceState[i] = false;
      if(all[i].isAppliedFallbackForPotentialEvaluation()) {
        appliedFallbacks.add(all[i].targetVariable.getName());
      }
      
      if(!hasBindStates[i] || isAppliedFallback[i]) continue;
      anotherXWFact[i] = null;
      
      if(!all[i].targetVariable.isBindAsSequence()) {
        anotherXWFact[i] = all[i].getCurrentItemValue();
      } else {
        if(anotherXWFacts==null)  {
          anotherXWFacts = new Item[all.length][];
          for(int k=0,len2=all.length; k < len2; k++) {
            anotherXWFacts[k] = null;
          }
        }
        
        // Drains the current sequence into an array so that it can be compared as a multiset with
        // the recorded items.
        ItemIterator itemIterator = all[i].getCurrentValue().convertToItemIterator();
        List<Item> anotherXWFactsImpl = new ArrayList<Item>();
        Item item = itemIterator.next();
        while((item!=null)) {
          anotherXWFactsImpl.add(item);
          item = itemIterator.next();  
        }
        anotherXWFacts[i] = anotherXWFactsImpl.toArray(new Item[anotherXWFactsImpl.size()]);
      }
    }
    // Only states after index are tested, and a state already found to reference one name is not
    // tested again for the others.
    for(int i=0, len = appliedFallbacks.size(); i < len; i++) {
      QName fName = appliedFallbacks.get(i);
      for(int k=startIndex, len2 = resources.length; k < len2; k++) {
        if(hasReferenceState[k]) continue;
        hasReferenceState[k] = FormulaUtils.hasRefferencedPath(fName, resources[k], resources);
      }
    }

    boolean useFallback = false;
    for(int i=0, len=all.length;i<len;i++) {
      if(isAppliedFallback[i]) continue;
      if(!hasReferenceState[i]) {
        useFallback = true;
        break;
      }
    }

    // flags[k] set removes position k from the comparison; positions before startIndex are never
    // compared.
    final boolean[] flags = new boolean[all.length];
    for(int i=startIndex, len=all.length;i<len;i++) {
      if(!hasBindStates[i]) {
        flags[i] = true;
        continue;
      }
      if(isAppliedFallback[i])  {
        flags[i] = true;
        continue;
      }
      if(hasReferenceState[i]) {
        flags[i] = true;
        continue;
      }
    }
    
    
    VariableMapImpl.ValueList valueList = null;
    // A recorded list matches only if every compared position matches; the first mismatch moves on
    // to the next list.
    vMapListLoop: 
    for(int i=0, len = existingEvaluationValueList.size(); i < len; i++) {
      valueList = existingEvaluationValueList.get(i);
      for(int k=startIndex, len2=all.length; k < len2; k++) {
        if(flags[k]) continue;
        
        Item[] items = valueList.get(k);
        boolean skip  = false;
        // A fact bound item by item must be the identical object, and the recorded entry must hold
        // exactly one item. A sequence-bound fact is compared by isXWandFactsEqual.
        if( anotherXWFact[k]!=null) {
          if(items.length!=1) {
            skip  = true;
          } else if(anotherXWFact[k]==items[0]) {
            skip  = false;
          } else {
            skip  = true;
          }
        } else {
          skip  = !isXWandFactsEqual(anotherXWFacts[k],items);
        }
        
        if(skip) continue vMapListLoop;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Compares two item arrays as multisets by object identity, ignoring order. Each item of a
   * removes its first identical match from a copy of b, so every duplicate must occur equally
   * often. Example: [x,y,x] equals [x,x,y], but [x,x,y] differs from [x,y,y] because the second x
   * finds no match.
   */
  public static final boolean isXWandFactsEqual(Item[] a, Item[] b) {
    if(a.length!=b.length) return false;
    if(a.length==1) return a[0]==b[0];
    
    LinkedList<Item> bList = new LinkedList<Item>();
    for(int i=0,len=b.length; i<len; i++) {
      bList.add(b[i]);
    }
    for(int i=0,len=a.length; i<len;i++) {
      Item num = a[i];
      boolean hasFact=false;
      for(Iterator<Item> itr=bList.iterator();itr.hasNext();) {
        Item thisFact = itr.next();
        if(num==thisFact){
          hasFact =true;
          itr.remove();
          break;
        }
      }
      if(!hasFact) return false;
      
      // Each step removes exactly one element and the lengths are equal, so b can only run empty
      // at the last element of a.
      if(bList.isEmpty()) return (i==(a.length-1));
    }
    if(!bList.isEmpty()) return false;
    return true;
  }
  
  public Throwable getError(){
    return error;
  }

  /**
   * Create Variants from the facts of the given variant during implicit filtering
   * @param variant Variant
   * @param aspectInfo AspectInfo
   * @param isAspectModelINCOMPLETEwithSchema boolean: if false, duplicated variations are expanded
   * @param context FormulaEvalContext
   * @return Variant[]
   * @throws XPathException
   */
  private Variant[] expandToVariants(Variant variant, final AspectInfo aspectInfo, final boolean isAspectModelINCOMPLETEwithSchema, FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException{
    // Get facts category
    List<UserElement> factList = new ArrayList<UserElement>();
    // Only items backed by XPath2UserElemNodeBase are kept as facts, through their underlying
    // model objects; every other item is dropped.
    ItemIterator itemIterator = variant.convertToItemIterator();

    {
      XPath2UserElemNodeBase item2 = null;
      Item item = null;
      while ((item=(itemIterator.next())) != null) {
        if(!(item instanceof XPath2UserElemNodeBase)) continue;
        item2 = (XPath2UserElemNodeBase) item;
        factList.add((UserElement) item2.getXWandDataModel());
      }
    }
    
    // Without facts, returning null makes evaluate bind the whole result sequence as one value.
    if(factList.size()<=0) {
      return null;
    }

    // group the facts
    List<List<UserElement>> facts = new ArrayList<List<UserElement>>();
    // collectFacts fills facts with groups of aspect-matched facts; each group becomes one
    // candidate value.
    collectFacts(facts, factList, aspectInfo,true, context);


    List<List<UserElement>> facts2 = facts;
    // When the matches flag is not true, each group is replaced by every combination that picks
    // one fact from each of its duplicate sets, so one group can become several values.
    if(!isAspectModelINCOMPLETEwithSchema) {
      facts2 = new ArrayList<List<UserElement>>(facts.size());
      for(int i=0,len=facts.size();i<len;i++) {
        List<UserElement> fs = facts.get(i);
        facts2.addAll(getDuplicatedVariation(fs,aspectInfo.getAspectModelType(), context));
      }
    }

    List<Variant> resultList = new ArrayList<Variant>(facts2.size());
    Item[] resultSeq=null;
    
    // Fetched once for the single-instance branch. With several instances, each fact is converted
    // by the manager that the context returns for that fact.
    XPath2DataModelManager stdInputXPath2DataModelManager = context.getStdInputXPath2DataModelManager();

    for(int i=0, len=facts2.size();i<len;i++) {
      List<UserElement> fs = facts2.get(i);
      resultSeq = new Item[fs.size()];
      for (int j=0, len2=fs.size(); j<len2; j++) {
        if(context.singleInstanceMode() ) {
          resultSeq[j] = stdInputXPath2DataModelManager.getXPath2DataModel(fs.get(j));
        } else {
          UserElement ue = fs.get(j);
          resultSeq[j] = context.getXPath2DataModelManager(ue).getXPath2DataModel(ue);
    }
      }
      // Each group becomes one Variant whose items keep the order of the group.
      resultList.add(XPath2Utils.items2Variant(resultSeq));
    }

    return resultList.toArray(new Variant[resultList.size()]);
  }// end: expandToVariants   
  
  /**
   * Splits facts into normalFacts, tuples and ag through FormulaUtils.setFactsPerKind and finds
   * duplicate sets within each list. It then returns the cartesian product over all those sets.
   * Example: sets [n1,n2] and [t1] give [n1,t1] and [n2,t1]. An empty facts list yields a single
   * empty combination.
   */
  public List<List<UserElement>> getDuplicatedVariation(List<UserElement> facts,int filteringAspectModel,FormulaEvalContext context) throws FormulaLinkEvaluateException {
    List<UserElement> normalFacts  =  new ArrayList<UserElement>();
    List<UserElement> ag     =  new ArrayList<UserElement>();
    List<UserElement> tuples =  new ArrayList<UserElement>();

    FormulaUtils.setFactsPerKind(facts, normalFacts, tuples, ag);  

    List<UserElement[]> factsList = new ArrayList<UserElement[]>();
    
    if(normalFacts.size()>0) {
      factsList.addAll(getDuplicatedVariationImpl(normalFacts,filteringAspectModel,context));
    }
    if(tuples.size()>0) {
      factsList.addAll(getDuplicatedVariationImpl(tuples,filteringAspectModel,context));
    }
    if(ag.size()>0) {
      factsList.addAll(getDuplicatedVariationImpl(ag,filteringAspectModel,context));
    }
    return cartesianProduct(factsList);
  }
  
  /**
   * Get a list of UserElement-Array created during multiplying factor.
   * @param facts 
   * @param filteringAspectModel filtering aspect model
   * @return 
   */
  public List<UserElement[]> getDuplicatedVariationImpl(List<UserElement> facts,int filteringAspectModel, FormulaEvalContext context) throws FormulaLinkEvaluateException {
    // Returns the duplicate sets as arrays; a null or empty list gives no sets.
    if((facts==null)||(facts.size()==0) ) return new ArrayList<UserElement[]>();
    
    final boolean ignoreLocationAspect = true;
    final boolean ignoreConceptAspect  = true;
    boolean ignoreUnitAspect     = true;
    
    boolean returnGroupsDirectly = false;

    // The first fact's element type decides the handling for the whole list. Types 3 and 4 clear
    // ignoreUnitAspect, which skips unit grouping below, and type 4 also returns the grouping
    // result directly.
    switch (facts.get(0).getElementType()) {
      case 3:
        ignoreUnitAspect = false;
        break;
      case 4:
        returnGroupsDirectly = true;
        ignoreUnitAspect = false;
        break;
      default:
        break;
    }
    // Grouping starts from one group holding all facts; each grouping step only splits groups that
    // have two or more facts.
    List<List<UserElement>> or = new ArrayList<List<UserElement>>(1);
    or.add(facts);

    // Location and concept grouping happen only for the single standard input instance, and
    // location grouping happens only when that instance has tuples.
    if(context.singleInstanceMode()) {
      if(context.getStdInputInstance().hasTuples()) {
        or = groupByLocationAspect(or);
      }
      // Quick test: when there are as many groups as facts, every group holds a single fact and
      // further splitting changes nothing.
      if(or.size()!=facts.size()) {
        or = groupByConceptAspect(or, context.singleInstanceMode());
      }

      if(returnGroupsDirectly) {
        List<UserElement[]> ret = new ArrayList<UserElement[]>(or.size());
        for(int i=0,len=or.size();i<len;i++){
          List<UserElement> fs = or.get(i);
          ret.add(fs.toArray(new UserElement[fs.size()]));
        }
        return ret;
      }

      // Unit grouping uses the instance's table of aspect-matched units and is skipped when that
      // table is null. Afterwards the flag is cleared so unit is not matched again.
      if(ignoreUnitAspect) { // Unit
        if(or.size()!=facts.size()) {
          // only singleInstance mode
          Instance stdInstance  = context.getStdInputInstance();
          Map<Unit,Set<Unit>> aspectMatchedUnitMap = stdInstance.getAspectMatchedUnitMap();
          if(aspectMatchedUnitMap!=null) {
            or = groupByUnitAspect(or,aspectMatchedUnitMap);
          }
        }
        ignoreUnitAspect = false;
      }

      // Aspect model 0 delegates to FormulaUtils with the instance's aspect-matched XDT context
      // set list; other models cluster within each group.
      if(filteringAspectModel == 0) {
        return FormulaUtils.getAspectMatchedFactsList(or,
            context.getStdInputInstance().getAspectMatchedXDTContextSetList(context));
      }
      // location and concept are already grouped
      return collectAspectMatches(or, filteringAspectModel, false, false, ignoreUnitAspect, context);
    }
    // With several instances no grouping is done here. The location and concept flags are passed
    // as true, and the unit flag is passed as true unless type 3 or 4 cleared it.
    return collectAspectMatches(or, filteringAspectModel, ignoreLocationAspect, ignoreConceptAspect, ignoreUnitAspect, context);
  }
  
  /**
   * Clusters each group greedily. The first fact not yet taken seeds a cluster, and later untaken
   * facts that match it join that cluster. Example: in [a,b,c] where only a and c match, the
   * clusters are [a,c] and [b]. Single-fact groups become one-element arrays directly.
   */
  private List<UserElement[]> collectAspectMatches(List<List<UserElement>> x0, int filteringAspectModel, boolean ignoreLocationAspect, boolean ignoreConceptAspect, boolean ignoreUnitAspect, FormulaEvalContext context) throws FormulaLinkEvaluateException {
    List<UserElement[]> ret = new ArrayList<UserElement[]>();
    UserElement[] e;
    
    // The aspect-matched context filter exists only in single-instance mode; without it, matching
    // goes through FormulaUtils.getAspectMatchedFacts.
    AspectMatchedContextFilter acFilter = null;
    if(context.singleInstanceMode()) {
      acFilter = context.getStdInputInstance().getAspectMatchedContextFilter(filteringAspectModel, context);
    }

    for(int i=0,len=x0.size();i<len;i++) {
      List<UserElement> fs = x0.get(i);
      if(fs.size()==1) {
        e = new UserElement[1];
        e[0] = fs.get(0);
        ret.add(e);
      } else {
        Set<UserElement> retFacts = new HashSet<UserElement>();

        for(int k=0,lenN=fs.size(); k<lenN; k++) {
          UserElement item = fs.get(k);
          if(retFacts.contains(item)) continue;

          retFacts.add(item);
          List<UserElement> asp = new ArrayList<UserElement>();
          asp.add(item);
          List<UserElement> remined = remainingAfter(fs,k+1,retFacts);
          UserElement[] rs  = remined.toArray(FormulaUtils.EMPTY_USERELEMENTS);
          
          List<UserElement> ueList;
          // Elements of type 4 are never cast to an instance Item; they always use the
          // FormulaUtils matcher.
          if( (acFilter!=null) && (item.getElementType()!=4)) {
            com.belnonex.xml.xbrl.xwand.instance.Item factItem = (com.belnonex.xml.xbrl.xwand.instance.Item) item;
            Context factContext  = FormulaUtils.getContext(factItem, context);
            ueList = acFilter.filtering(rs, factItem, factContext, ignoreLocationAspect,ignoreConceptAspect,ignoreUnitAspect,true, context);
          } else {
            ueList = FormulaUtils.getAspectMatchedFacts(rs, item, filteringAspectModel, ignoreLocationAspect,ignoreConceptAspect,ignoreUnitAspect,true, context);
          }

          {
            for(int d = 0, len2 = ueList.size(); d<len2; d++) {
              UserElement a = ueList.get(d);
              asp.add(a);
              retFacts.add(a);
            }
          }
          e = asp.toArray(new UserElement[asp.size()]);
          ret.add(e);
        }
      }
    }
    
    return ret;
  }
  
  /**
   * create a list that contains combination of FactList.
   * @return list that contains combination
   */
  private List<List<UserElement>> cartesianProduct(List<UserElement[]> list) {
    // Any ArithmeticException raised while sizing or building the product propagates to evaluate,
    // which reports too many evaluation results.
    int len = list.size();  // the number of combination
    int prod = 1;  // the number of cartesian product of combination

    for (int i=0; i<len; i++) {
      prod = FLXWandUtils.multiplySafely(prod, ((UserElement[])list.get(i)).length);
    }

    // create temporal result
    List<UserElement>[] res = (List<UserElement>[])(new ArrayList[prod]);  // temporal result
    for (int i=0; i<prod; i++) {
      res[i] = new ArrayList<UserElement>();
    }

    // get cartesian product
    int z = prod;
    // Mixed-radix enumeration: z is the number of combinations that share one choice for array i,
    // so the last array varies fastest. Example with lengths [2,3]: prod is 6, array 0 uses z=3
    // for indices 0,0,0,1,1,1, and array 1 uses z=1 for 0,1,2,0,1,2.
    for (int i=0; i<len; i++) {
      UserElement[] ueArray = (UserElement[])list.get(i);
      int ueLen = ueArray.length;
      z = z / ueLen;

      for (int j=0; j<prod; j++) {
        int index = (j/z) % ueLen;
        res[j].add(ueArray[index]);
      }
    }

    //return result
    List<List<UserElement>> result = new ArrayList<List<UserElement>>(prod);
    for (int i=0; i<prod; i++) {
      result.add(res[i]);
    }

    return result;
  }
  
  
  /**
   * groups the facts by their uncovered aspects and adds the groups to or.
   * @param or receives the groups of facts
   * @param facts list of facts
   * @throws XPathException
   */
  private void collectFacts(List<List<UserElement>> or, List<UserElement> facts, AspectInfo info, boolean abstractTuple, FormulaEvalContext context) throws  XPathException, FormulaLinkEvaluateException {
    // An empty fact list adds no groups.
    if(facts.size()==0) return;

    // validate
    boolean isNeedCollectByEachInstance = false;
    // Per-instance collection is used only with several instances, aspect 0 uncovered, and facts
    // whose owner instances differ by identity from the first fact's instance.
    if(!context.singleInstanceMode() && !info.isCovered(0, null)) {
      Instance instance  = facts.get(0).getOwnerInstance();
      for (int i=1, j=facts.size(); i<j; i++) {
        if(instance!=facts.get(i).getOwnerInstance()) {
          isNeedCollectByEachInstance =true;
          break;
        } 
      }
    }
    
    if(!isNeedCollectByEachInstance) { // same instance
      setEvalResultsNormal(or, facts, info, abstractTuple, context);
    } else { // facts from different instances
      collectFactsByInstance(or, facts, info, abstractTuple, context);
    }
    return;
  }

  /**
   * Collects from a single instance, leaving every uncovered aspect to collectFactsImpl.
   */
  public static void setEvalResultsNormal(List<List<UserElement>> or, List<UserElement> facts, AspectInfo info, boolean abstractTuple, FormulaEvalContext context) throws  FormulaLinkEvaluateException {
    collectFactsImpl(or, facts,info,false,abstractTuple,context);    
    return;
  }

  /**
   * Collects with aspect 0 excluded from matching. Each resulting group is then split by owner
   * instance and location through partitionByInstance, and every combination is added as its own
   * group.
   */
  private void collectFactsByInstance(List<List<UserElement>> or, List<UserElement> facts, AspectInfo info, boolean abstractTuple, FormulaEvalContext context) throws  FormulaLinkEvaluateException {
    List<List<UserElement>> orImpl = new ArrayList<List<UserElement>>();
    collectFactsImpl(orImpl, facts,info,true,abstractTuple,context);    
    
    for(int i=0,len=orImpl.size();i<len;i++) {
      List<UserElement> fs = orImpl.get(i);
      List<UserElement>[] fsList = partitionByInstance(fs);
      for(int k=0,len2=fsList.length; k<len2; k++) {
        or.add(fsList[k]);
      }
    }

     return;
  }

  /**
   * Clusters facts by their uncovered aspects. It first groups cheaply by aspects 0, 1 and 9 where
   * possible, then clusters from seeds inside each group, using either the aspect-matched context
   * filter or EVImplicitFilter one aspect at a time. An aspect flag that is still true after
   * grouping means that aspect is matched during clustering.
   */
  private static void collectFactsImpl (List<List<UserElement>> or, List<UserElement> all, AspectInfo info, boolean excludeLocationAspect, boolean abstractTuple, FormulaEvalContext context) throws  FormulaLinkEvaluateException {
    if(all.size() == 0) return;

    AspectMatchedContextFilter acFilter = null;
    
    UserElement item = all.get(0);

    boolean noNormalFacts   = true;
    boolean onlyNormalFacts = false;
    boolean onlyAg          = false;
    boolean onlyTuples      = false;

    // With abstractTuple the facts are sorted by kind; a list of a single kind is then handled
    // like the non-abstract case.
    if (abstractTuple) {
      List<UserElement> normalFacts  =  new ArrayList<UserElement>();
      List<UserElement> ag     =  new ArrayList<UserElement>();
      List<UserElement> tuples =  new ArrayList<UserElement>();

      FormulaUtils.setFactsPerKind(all, normalFacts, tuples, ag);  

      noNormalFacts   = (normalFacts.size()==0);
      onlyNormalFacts = (ag.size()==0 && tuples.size()==0);
      onlyTuples      = (normalFacts.size()==0 && ag.size()==0);
      onlyAg          = (normalFacts.size()==0 && tuples.size()==0);

      if(onlyNormalFacts || onlyTuples || onlyAg) { 
        abstractTuple = false;
      }
    } else {
      // Without abstractTuple, the first fact's element type stands for the whole list.
      switch (item.getElementType()) {
        case 2:
          onlyAg = true;
          break;
        case 3:
          onlyTuples = true;
          break;
        case 4:
          noNormalFacts   = false;
          onlyNormalFacts = true;
          break;
        default:
          break;
      }
    }
    
    // The aspect-matched context filter is used only when no normal fact was found, every aspect
    // of the context is uncovered, and there is one standard input instance.
    if(noNormalFacts && info.isAllAspectsOfContextUncovered() && context.singleInstanceMode()) {
      acFilter = context.getStdInputInstance().getAspectMatchedContextFilter(info.getAspectModelType(), context);
    }
    
    
    // Each flag starts true when its aspect is uncovered; the grouping below clears it once that
    // aspect is settled.
    boolean ignoreConceptAspect2 = !(info.isCovered(1, null));
    boolean ignoreLocationAspect2 = !(info.isCovered(0, null));
    boolean ignoreUnitAspect2;
    // For mixed kinds, unit matching follows the coverage of aspect 9; for a single kind, it
    // applies only when the first fact has element type 2.
    if(abstractTuple) {
      ignoreUnitAspect2 = !(info.isCovered(9, null));
    } else {
      ignoreUnitAspect2 = (item.getElementType()==2) && !(info.isCovered(9, null));
    }

    List<List<UserElement>> groups = new ArrayList<List<UserElement>>(1);
    groups.add(all);
    // During per-instance collection, aspect 0 is left to partitionByInstance.
    if(excludeLocationAspect) {
      ignoreLocationAspect2 = false;
    }
    // In single-instance mode aspect 0 is not matched during clustering; the list is grouped by
    // location only when the standard instance has tuples.
    if(ignoreLocationAspect2 && context.singleInstanceMode()) {
      ignoreLocationAspect2 = false;
      if(context.getStdInputInstance().hasTuples()) {
        groups = groupByLocationAspect(groups);
      }
    }
    // Concept grouping always clears the flag, but the split itself is skipped when every group
    // already has a single fact.
    if(ignoreConceptAspect2) {
      ignoreConceptAspect2 = false;
      if(groups.size()!=all.size()) {// quick test
        groups = groupByConceptAspect(groups, context.singleInstanceMode());
      }
    }
    // Unit grouping applies only to lists of the ag kind in single-instance mode. For only tuples
    // or only normal facts the flag is simply cleared. For mixed kinds, or ag lists from several
    // instances, the flag stays set for clustering.
    if(ignoreUnitAspect2) { // Unit
      if(onlyAg) {
        if(context.singleInstanceMode()) {
          if(groups.size()!=all.size()) {// quick test
            Map<Unit,Set<Unit>> aspectMatchedUnitMap = context.getStdInputInstance().getAspectMatchedUnitMap();
            if(aspectMatchedUnitMap!=null) groups = groupByUnitAspect(groups,aspectMatchedUnitMap);
          }
          ignoreUnitAspect2 = false;
        }
      } else if(onlyTuples) {
        ignoreUnitAspect2 = false;
      } else if(onlyNormalFacts) {
        ignoreUnitAspect2 = false;
      }
    }
    
    // Single-fact groups pass through; larger groups are clustered from a seed fact and the later
    // facts not yet taken.
    for(int i=0, len = groups.size();i<len;i++){
      List<UserElement> currentFacts = groups.get(i);
      if(currentFacts.size() == 1) {
        or.add(currentFacts);
      } else {
        Set<UserElement> resultSet = new HashSet<UserElement>();
        for(int k=0, lenN=currentFacts.size(); k<lenN; k++) {
          UserElement fact = currentFacts.get(k);

          if(resultSet.contains(fact))continue;
          resultSet.add(fact);
          List<UserElement> asp = new ArrayList<UserElement>();
          asp.add(fact);
          List<UserElement> remined = remainingAfter(currentFacts,k+1,resultSet);

          List<UserElement> matched;
          if(acFilter!=null) {
            com.belnonex.xml.xbrl.xwand.instance.Item tempItem = (com.belnonex.xml.xbrl.xwand.instance.Item) fact;
            Context tempContext  = FormulaUtils.getContext(tempItem, context);
            matched = acFilter.filtering(remined.toArray(FormulaUtils.EMPTY_USERELEMENTS) , tempItem, tempContext, ignoreConceptAspect2, ignoreLocationAspect2, ignoreUnitAspect2, true, context);
          } else {
            // The holder receives the candidates in the slot for their kind, or unsorted for mixed
            // kinds, before the filters narrow it.
            EVImplicitFilter.FactsListHolder imf;
            if(onlyNormalFacts) {
              imf = EVImplicitFilter.FactsListHolder.create(remined, null, null);
            } else if(onlyTuples) {
              imf = EVImplicitFilter.FactsListHolder.create(null, remined, null);
            } else if(onlyAg) {
              imf = EVImplicitFilter.FactsListHolder.create(null, null, remined);
            } else {
              imf = EVImplicitFilter.FactsListHolder.create(remined);
            }
            
            boolean hasDimension = false;
            // The loop stops early once no candidate is left. Aspect 8 is only noted here and is
            // filtered after the loop with the covered dimension declarations.
            for(int a_i=0, a_j=info.getAspectNum(); (a_i<a_j) && (imf.size()!= 0); a_i++ ) {
             int aspect = info.getAspectID(a_i);
              // aspects already handled by grouping are skipped
              if((0 != aspect || ignoreLocationAspect2) &&
                  (1 != aspect || ignoreConceptAspect2) &&
                  (9 != aspect || ignoreUnitAspect2)) {
                if(8 == aspect) {
                  hasDimension = true;
                } else if(!info.isCovered(aspect, null)) {// non-dimensional aspect
                  imf = EVImplicitFilter.nonDimensionAspectFiltering(imf, fact, aspect, context);
                }
              }
            }

            if(imf.size()>0 && hasDimension) {
              imf = EVImplicitFilter.dimensionAspectFiltering(imf, fact, info.getCoveredDimensionItemDeclsWithAspectCoverFilter(), context);
            }
            matched = imf.getAsUserElementList();
          }
          
          // Matched facts join the seed's group and are marked taken, so they neither seed nor
          // join another group.
          for(int d = 0, len2 = matched.size(); d<len2; d++) {
            UserElement a = matched.get(d);
            asp.add(a);
            resultSet.add(a);
          }
          
          or.add(asp);
        }
      }
    }

    return;
  }  

  /**
   * Returns the facts from fromIndex on that are not yet taken, keeping their order.
   */
  private static List<UserElement> remainingAfter(List<UserElement> currentFacts, int fromIndex, Set<UserElement> resultSet) {
    List<UserElement> remined = new ArrayList<UserElement>(currentFacts.size() - resultSet.size()) ;
    for(int i=fromIndex,j=currentFacts.size(); i<j; i++) {
      UserElement item = currentFacts.get(i);
      if(resultSet.contains(item))continue;
          
      remined.add(item);
    } 
    return remined;
  }

  /**
   * Splits every group of two or more by FormulaUtils.getListMapByLocationAspect; single-fact
   * groups are kept as they are.
   */
  private static List<List<UserElement>> groupByLocationAspect(List<List<UserElement>> list) {
    List<List<UserElement>> retList = new ArrayList<List<UserElement>>();
    for(int i=0,len=list.size();i<len;i++) {
      List<UserElement> fs = list.get(i); 
      if(fs.size()==1) {
        retList.add(fs);
      } else {
        Map<?,List<UserElement>> groups = FormulaUtils.getListMapByLocationAspect(fs);
        Collection<List<UserElement>> gv = groups.values();
        for(Iterator<List<UserElement>> iter=gv.iterator();iter.hasNext();) {
          List<UserElement> g = iter.next();
          retList.add(g);
        }
      }
    }
    return retList;
  } 
  
  /**
   * Same splitting by concept; isIgnoreEntry is passed through, and callers pass the
   * single-instance mode flag.
   */
  private static List<List<UserElement>> groupByConceptAspect(List<List<UserElement>> list, boolean isIgnoreEntry) {
    List<List<UserElement>> retList = new ArrayList<List<UserElement>>();
    for(int i=0,len=list.size();i<len;i++) {
      List<UserElement> fs = list.get(i); 
      if(fs.size()==1) {
        retList.add(fs);
      } else {
        Map<?,List<UserElement>> groups = FormulaUtils.getListMapByConceptAspect(fs, isIgnoreEntry);
        Collection<List<UserElement>> gv = groups.values();
        for(Iterator<List<UserElement>> iter=gv.iterator();iter.hasNext();) {
          List<UserElement> g = iter.next();
          retList.add(g);
        }
      }
    }
    return retList;
  }

  /**
   * A null table leaves the groups unchanged; otherwise larger groups are split by
   * FormulaUtils.getListMapByUnitAspect using that table.
   */
  private static List<List<UserElement>> groupByUnitAspect(List<List<UserElement>> list, Map<Unit,Set<Unit>> unitEqualityTable) {
    if(unitEqualityTable==null) return list;
    
    List<List<UserElement>> retList = new ArrayList<List<UserElement>>();
    for(int i=0,len=list.size();i<len;i++) {
      List<UserElement> fs = list.get(i); 
      if(fs.size()==1) {
        retList.add(fs);
      } else {
        Map<?,List<UserElement>> groups = FormulaUtils.getListMapByUnitAspect(fs, unitEqualityTable);
        Collection<List<UserElement>> gv = groups.values();
        for(Iterator<List<UserElement>> iter=gv.iterator();iter.hasNext();) {
          List<UserElement> g = iter.next();
          retList.add(g);
        }
      }
    }
    return retList;
  }
  
  /**
   * Buckets the facts by owner instance and groups each bucket by location. It returns every
   * combination that takes one location group from each instance, concatenated. Example: instance
   * A with groups [a1],[a2] and instance B with [b1] give [a1,b1] and [a2,b1]. Bucket order
   * follows HashMap iteration, so the order of combinations is not fixed.
   */
  private List<UserElement>[] partitionByInstance(List<UserElement> facts) {
    Map<Instance, List<UserElement>> hashList = new HashMap<Instance, List<UserElement>>();
    for(int i=0,len=facts.size(); i<len; i++) {
      UserElement tuple  = facts.get(i);
      Instance  instance = tuple.getOwnerInstance();
      
      List<UserElement> instanceBuckets = hashList.get(instance);
      if(instanceBuckets==null) { // init
        instanceBuckets = new ArrayList<UserElement>();
        hashList.put(instance, instanceBuckets);
      }
      instanceBuckets.add(tuple);
    }
    
    List<List<List<UserElement>>> list = new ArrayList<List<List<UserElement>>>();
    // group each instance's facts by location
    for(Iterator<List<UserElement>> iter=hashList.values().iterator();iter.hasNext();) {
      list.add(groupByLocation(iter.next()));
    }
    
    
    @SuppressWarnings("unchecked")
    List<List<UserElement>>[] each = (List<List<UserElement>>[])list.toArray(new List[list.size()]);
    
    // retSize is the number of combinations: the product of each instance's group count.
    int retSize = 1;
    for(int i=0,len=each.length; i<len; i++) {
      List<List<UserElement>> current = each[i];
      retSize *= current.size();
    }
    
    // combine one location group of every instance
    List<UserElement>[] ret =  (List<UserElement>[])(new ArrayList[retSize]);
    for(int i=0;  i < retSize; i++) {
      ret[i] = new ArrayList<UserElement>();
    }
    
    // Uses the same mixed-radix scheme as cartesianProduct: counter is how many combinations share
    // one group of the current instance.
    int counter = retSize;
    for(int i=0,len=each.length; i<len; i++) {
      List<List<UserElement>> current = each[i];
      int currentLength = current.size();
      counter = counter / currentLength;
      for(int j=0; j< retSize; j++) {
        int first         = j / counter;
        int actualIndex   = first % currentLength;
        List<UserElement> targetTupleSet = current.get(actualIndex);
        ret[j].addAll(targetTupleSet);
      }
    }
    
    return ret;
  }
  
  /**
   * Clusters greedily like collectAspectMatches, using EVFLMatchFilter.acceptLocation to test each
   * later untaken fact against the group's first fact.
   */
  private List<List<UserElement>> groupByLocation(List<UserElement> facts)  {
    final boolean ignoreLocationAspect = true;
    
    List<List<UserElement>> ret = new ArrayList<List<UserElement>>();
    
    if(facts.size()==0) return ret;
    
    Set<UserElement> resultSet = new HashSet<UserElement>();
    UserElement item;
    
    // group the facts that are accepted by the location of the first fact of the group
    for(int i=0,len=facts.size(); i<len; i++) {
      item = facts.get(i);
        if(resultSet.contains(item)) continue;
        resultSet.add(item);
        
        List<UserElement> locatingGroup = new ArrayList<UserElement>();
        locatingGroup.add(item);
        List<UserElement> remining = remainingAfter(facts,i+1,resultSet);
        
        UserElement repI = item;
        for(int j = 0, len2 = remining.size(); j<len2; j++) {
          item = remining.get(j);
          if(EVFLMatchFilter.acceptLocation(item, repI, ignoreLocationAspect, true)) {
            locatingGroup.add(item);
            resultSet.add(item);
          }
        }
      ret.add(locatingGroup);
    }
    
    return ret;
  }

  /**
   * Describes one aspect that a fact variable must match against earlier variables. The
   * pre-decided form names the single state whose fact fixes the aspect. The other form keeps the
   * full state array and the position of the current state, and gets its base states through
   * setBaseVariableEvalStates.
   */
  public static class MatchedVariable {
    private final boolean preDecided;
    private final int uncoverAspect;
    /**
     * Extra data for the aspect; buildMatchedVariables stores the covered dimension declarations
     * here for aspect 8 and null in every other case.
     */
    private Object etcInfo;
    
    private VariableEvalState baseVariableEvalState;
    
    /**
     * Set only by the second constructor: the full state array and the index of the state that
     * built this match.
     */
    private VariableEvalState[] precedingVariableEvalStates;
    private int precedingVariableResourceNum;
    
    private VariableEvalState[] baseVariableEvalStates;
    
    public MatchedVariable(final int uncoverAspect, Object etcInfo, VariableEvalState baseVariableEvalState) {
      this.preDecided=true;
      this.uncoverAspect = uncoverAspect;
      this.etcInfo = etcInfo;
      
      this.baseVariableEvalState = baseVariableEvalState;
      
      this.precedingVariableEvalStates= null;
      this.baseVariableEvalStates = null;
    }

    public MatchedVariable(final int uncoverAspect, Object etcInfo, VariableEvalState[] precedingVariableEvalStates, int precedingVariableResourceNum) {
      this.preDecided=false;
      this.uncoverAspect = uncoverAspect;
      this.etcInfo = etcInfo;

      this.precedingVariableEvalStates= precedingVariableEvalStates;
      this.precedingVariableResourceNum = precedingVariableResourceNum;

      this.baseVariableEvalState = null;
      this.baseVariableEvalStates = null;
    }

    public boolean hasPreDecidedMatchedVariable() { return preDecided; }
    
    public int getUncoverAspect() { return this.uncoverAspect; }
    public Object getEtcInfo() { return this.etcInfo; }
    
    public VariableEvalState getBaseVariableEvalState() { return this.baseVariableEvalState; }
    
    public VariableEvalState[] getPrecedingVariableEvalStates() { return this.precedingVariableEvalStates; }
    public int getPrecedingVariableResourceNum() { return this.precedingVariableResourceNum; }
    
    public void setBaseVariableEvalStates(VariableEvalState[] baseVariableEvalStates) {
      this.baseVariableEvalStates = baseVariableEvalStates;
    }
    
    public VariableEvalState[] getBaseVariableEvalStates() {
      return this.baseVariableEvalStates;
    }

   }
  
  /**
   * Per-variable cursor. evaluate computes the candidate values once per binding, and nextValue
   * hands them out one at a time, followed by at most one fallback value. The fallback and
   * implicit-filter flags tell nextBoundVariableSet how to treat the current value. As an inner
   * class, it reads the binder's implicitFilteringEnabled flag.
   */
  public class VariableEvalState {
    public final EVVariableResource targetVariable;
    
    // evaluation result of the variable
    private Variant resultSequence = null;
    
    /**
     * resultItemObjects runs parallel to resultItems only for per-item binding. evaluatedCount is
     * the index of the next value to hand out, so it is 1 right after evaluate, because the first
     * value is already current.
     */
    private Variant[] resultItems = null;
    private Item[]     resultItemObjects = null;
    private int evaluatedCount = 0;

    // Every phase value
    private Variant currentValue = null;
    private Item   currentItemValue = null;
    
    // FALLBACK
    private boolean appliedFallbackForEmpty = false;
    /**
     * appliedFallbackForEmpty means the fallback replaced an empty result.
     * appliedFallbackForPotentialEvaluation means it was handed out after the real values.
     * unevaluatedFallbackValue is the fallback still available for that; fallbackValue is the
     * cached evaluated fallback.
     */
    private boolean appliedFallbackForPotentialEvaluation = false;
    private Variant unevaluatedFallbackValue = null;    // fallback value not yet bound
    private Variant fallbackValue = null;             // fallback value
    
    private boolean   filteredImplicit = false;
    /**
     * Matched variables from the last binding in which implicit filtering removed facts; bindFrom
     * flags their base states.
     */
    private MatchedVariable[] implicitImpactedMatchedVariables;

    /**
     * Set by bindFrom when a later variable's implicit filtering depended on this state; only then
     * is this state's fallback bound for potential evaluation.
     */
    private boolean needCheckForFallbackPotentialEvaluation = false;

    /**
     * Value lists of the sets returned while this state held a real value; hasExistingEvaluation
     * compares against them.
     */
    private List<VariableMapImpl.ValueList> existingEvaluationValueList = null;

    private boolean skipped = false;

    /**
     * Aspect bases this state passes on to later fact variables. They are cleared when the state
     * takes a fallback value, since buildMatchedVariables skips such states.
     */
    private MatchedVariable[] evaluatedMatchedVariables = null;
    
    final private int index;
    
    public VariableEvalState(EVVariableResource resource, final int index) {
      this.targetVariable = resource;
      
      this.resultItems = null;
      this.index = index;
    }
    
    
    /**
     * The fallback is evaluated once and cached across bindings. Everything else is reset, so each
     * binding starts with the fallback unused and no implicit-filter information.
     */
    private void resetForEvaluation(FormulaEvalContext context) throws FormulaLinkEvaluateException {
      if(this.fallbackValue == null) {
        if(this.targetVariable.getFallback() !=null ) {
        this.fallbackValue = EVFLFactVariable.evaluateFallback((FLFactVariable)this.targetVariable.getIncludedVariable(), context);
        }
      }    
      skipped = false;
      
      unevaluatedFallbackValue = fallbackValue;
      appliedFallbackForEmpty = false;
      appliedFallbackForPotentialEvaluation = false;
      
      filteredImplicit = false;
      implicitImpactedMatchedVariables = null;

      needCheckForFallbackPotentialEvaluation = false;
      
      existingEvaluationValueList = null;
      
      clearThisMatchedVariables();
    }
    
    /**
     * Leaves the state with no unused fallback and no flags; evaluatedCount 1 matches the state
     * right after an evaluation.
     */
    protected void setSkipped() {
      skipped = true;
      resultItems = NULL_VARIANTS;
      resultItemObjects = null;
      evaluatedCount = 1;

      unevaluatedFallbackValue = null;
      appliedFallbackForEmpty = false;
      appliedFallbackForPotentialEvaluation = false;
      filteredImplicit = false;
      implicitImpactedMatchedVariables = null;
      needCheckForFallbackPotentialEvaluation = false;      
    }
    
    protected int getResultItemNum() {  return resultItems.length; }    
    protected int getEvaluatedNum() {  return evaluatedCount; }
    protected boolean hasFallbackValue() { return this.fallbackValue!=null; }
    protected boolean hasUnevaluatedFallbackValue() { return this.unevaluatedFallbackValue!=null; }
    
    public void addFallbackPotentialEvaluation() {
      needCheckForFallbackPotentialEvaluation = true;
    }
    
    public boolean needCheckForFallbackPotentialEvaluation()  { return needCheckForFallbackPotentialEvaluation; }
    
    public boolean isAppliedFallback() {return (appliedFallbackForEmpty || appliedFallbackForPotentialEvaluation); }
    public boolean isAppliedFallbackForEmpty() {return appliedFallbackForEmpty; }
    public boolean isAppliedFallbackForPotentialEvaluation() {return appliedFallbackForPotentialEvaluation; }
    
    /**
     * True when a fallback exists that was not already used for an empty result, so it may still
     * be handed out after the real values.
     */
    public boolean hasFallbackForPotentialEvaluation() {return !appliedFallbackForEmpty && (fallbackValue!=null); }
    
    /**
     * Records the value list of a returned set so that later fallback combinations can be compared
     * with it.
     */
    public void addEvaluations(VariableMapImpl vMapImpl)  throws XPathException {
      if(this.existingEvaluationValueList==null) this.existingEvaluationValueList = new ArrayList<VariableMapImpl.ValueList>();
      
      this.existingEvaluationValueList.add(vMapImpl.getValueList());
    }
    
    public List<VariableMapImpl.ValueList> getExistingEvaluationValueList() { return this.existingEvaluationValueList; }
    public boolean isFilteredImplicit() { return filteredImplicit; }
    public MatchedVariable[] getImplicitImpactedMatchedVariables() { return this.implicitImpactedMatchedVariables; }
    
    public boolean isFactVariable() {return (this.targetVariable.getVariableType() == 0);}
    public boolean hasFallbackDefinition() {return (this.targetVariable.getFallback() != null);}

    public QName getVariableQName() {return this.targetVariable.getName(); }
    
    /**
     * Example with values [v1,v2] and fallback f: after evaluate, v1 is current and the count is
     * 1. Successive calls return v2, then f with the potential-evaluation flag set, then null.
     */
    public Variant nextValue() {
      this.currentValue = null;
      this.currentItemValue = null;
      if(evaluatedCount < resultItems.length) {
        this.currentValue = resultItems[evaluatedCount];
        if(resultItemObjects != null) this.currentItemValue = resultItemObjects[evaluatedCount];
        evaluatedCount++;
      } else {
        this.currentValue = unevaluatedFallbackValue;
        
        if (this.unevaluatedFallbackValue != null) {
          this.appliedFallbackForPotentialEvaluation = true;
          clearThisMatchedVariables();
        }
        this.unevaluatedFallbackValue = null;
      }
      
      return this.currentValue;
    }
    
    /**
     * Drives the scan in nextBoundVariableSet: true while real values remain or the fallback is
     * still unused.
     */
    public boolean hasUnEvalValue() {
      if(hasMoreResultItems()) return true;
      if(this.unevaluatedFallbackValue!=null) return true;
      return false;
    }
    
    protected MatchedVariable[] getEvaluatedMatchedVariables() { return this.evaluatedMatchedVariables; }
    protected void clearThisMatchedVariables() { this.evaluatedMatchedVariables = null; }
    
    private boolean hasMoreResultItems() {return evaluatedCount < resultItems.length; } 
    public Variant getCurrentValue() {return this.currentValue; }
    public Item getCurrentItemValue() {return this.currentItemValue;}
    
    /**
     * Evaluates the resource and may narrow the facts by implicit filtering. It substitutes the
     * fallback for an empty result, splits the outcome into candidate values, and returns the
     * first one. XPath errors are rethrown as formula link errors tied to this variable's
     * resource.
     */
    private Variant evaluate(VariableEvalState[] all, FormulaEvalContext context) throws FormulaLinkException {
      try {
        resetForEvaluation(context);
        
        EvaluationResult evaluationResult = targetVariable.evaluate(context);
        resultSequence = evaluationResult.getResultSequence();  // save for execute fallback
        
        // if
        // 1. this variable is FactVariable
        // 2. context have VariableMap for implicit filtering
        //
        // then collect matched variables
        final VariableMap currentOverrideVariableSet = context.getCurrentOverrideVariableSet();
        // Implicit filtering runs only for fact variables, only when it is enabled, and only when
        // the context holds an override variable set.
        if(this.isFactVariable() && VariableBinder.this.implicitFilteringEnabled && currentOverrideVariableSet!=null) {
          MatchedVariable[] matchedVariables =  buildMatchedVariables(all);
          
          if((matchedVariables !=null) && (matchedVariables.length>0)) {
            UserElement[] prevFacts = ((FactEvaluationResult)evaluationResult).getResultSequenceAsUserElements();
            
            if((prevFacts != null) && (prevFacts.length>0)){ // only if the evaluation returned facts
              // implicit filtering
              List<UserElement> comedFacts = EVImplicitFilter.implicitFiltering((FactEvaluationResult)evaluationResult, matchedVariables, currentOverrideVariableSet, context);
              
              // filteredImplicit records that facts were removed, which is what makes bindFrom
              // flag the base states.
              filteredImplicit = comedFacts.size()< prevFacts.length;
              if(filteredImplicit) {
                implicitImpactedMatchedVariables = matchedVariables;
              }
              
              // Only a changed count rebuilds the sequence from the kept facts, converting each
              // fact back to an XPath item through a data model manager.
              if(comedFacts.size() != prevFacts.length) {
                List<Item> resultXPath2Items = new ArrayList<Item>(comedFacts.size());
                if(context.singleInstanceMode()) {
                  XPath2DataModelManager mgr = context.getStdInputXPath2DataModelManager();
                  for(int i=0,len=comedFacts.size(); i<len; i++) {
                    resultXPath2Items.add(mgr.getXPath2DataModel(comedFacts.get(i)));
                    }
                } else {
                  for(int i=0,len=comedFacts.size(); i<len; i++) {
                    UserElement ue = comedFacts.get(i);
                    resultXPath2Items.add(context.getXPath2DataModelManager(ue).getXPath2DataModel(ue));
                    }
                }
                
                resultSequence = XPath2Utils.items2Variant(resultXPath2Items.toArray(new Item[resultXPath2Items.size()]));      
              }
            }
          }
        }
        
        // empty result sequence: use the fallback value if there is one
        if (null == resultSequence.convertToItemIterator().next()) {
          // An empty result takes the fallback, which is consumed so that it is not offered again
          // after the real values.
          if (this.unevaluatedFallbackValue != null) {
            this.appliedFallbackForEmpty = true;
            this.resultSequence = this.unevaluatedFallbackValue;
            this.unevaluatedFallbackValue = null;
            clearThisMatchedVariables();
          }
        }
        
        this.resultItems=null;
        this.resultItemObjects=null;
        evaluatedCount=1;
        
        // With bind type 1, a fact variable not on its fallback gets one value per fact group from
        // expandToVariants. Otherwise, or when expansion finds no facts, the whole sequence is the
        // single value.
        if(targetVariable.getBindType() == 1) {
          if(this.isFactVariable() && !this.appliedFallbackForEmpty) {
            // fact-variable: group the facts into aspect-matched sequences
            AspectInfo info = targetVariable.getAspectInfo();
            FLFactVariable flFact =  ((FLFactVariable)targetVariable.getIncludedVariable());
            BooleanValue aspectModelType = flFact.getMatches();  

            boolean isAspectModelINCOMPLETEwithSchema = (aspectModelType!=null && aspectModelType.booleanValue());
          
            try {
              resultItems = expandToVariants(this.resultSequence,info,isAspectModelINCOMPLETEwithSchema,context);
            } catch(ArithmeticException e) { // by size
              // An ArithmeticException raised while sizing the fact combinations is reported as
              // too many evaluation results for this variable.
              String errMsg = MessageCreator.getMessage("VAR_TooManyEvaluationResults", new Object[]{this.targetVariable.getName().toString(), FormulaUtils.getResourceLocLabel(context.getCurrentVariableSet())} );
              InvalidFormulaException ife = new InvalidFormulaException(1801,new Object[]{errMsg}, 
                  new Object[] {this.targetVariable.getName().getNamespaceURI(), this.targetVariable.getName().getLocalName(), context.getStaticContext().makeVariableResourceInfo(this.targetVariable.getIncludedVariable())});
              throw new FormulaLinkEvaluateException(1005,
                new Object[] {ife.getDescription()}, new Object[] {ife});
            }
          }
        
          if(resultItems==null) {
            resultItems = new Variant[1];
            resultItems[0] = this.resultSequence;
          }
        } else if(this.isFactVariable() && this.appliedFallbackForEmpty) {
          // A fact variable whose empty result was replaced by its fallback binds the fallback
          // sequence whole.
          resultItems = new Variant[1];
          resultItems[0] = this.resultSequence;
        } else {
          // bind each item separately
          List<Variant> itemVariants = new ArrayList<Variant>();
          List<Item> itemObjects = new ArrayList<Item>();
          ItemIterator itemIterator = this.resultSequence.convertToItemIterator();
          Item item;
          // In every remaining case each item becomes its own value, and the raw item is kept
          // alongside it for the identity comparison in hasExistingEvaluation.
          while((item = itemIterator.next()) != null) {
            itemVariants.add(XPath2Utils.createVariant(item));
            itemObjects.add(item);
          }
          // An empty sequence binds NULL_VARIANTS, so the state still has a first value to report.
          if(itemVariants.size()==0) {
            resultItems = NULL_VARIANTS;
            this.resultItemObjects = null;
          } else {
            resultItems = itemVariants.toArray(new Variant[itemVariants.size()]);
            this.resultItemObjects = itemObjects.toArray(new Item[itemObjects.size()]);
          }
        }
        
        // The first value becomes current immediately, which matches evaluatedCount 1.
        this.currentValue = resultItems[0];
        this.currentItemValue = (this.resultItemObjects==null)?null:this.resultItemObjects[0];

        return this.currentValue;

      } catch (XPathException xpe) {
        throw FormulaUtils.createXPathErrorInFLResource(
            xpe, targetVariable.getIncludedVariable(),
            null, 
            null, context );

      } catch (FormulaLinkException fle ) {
        throw fle;
      }
    }
    
    
    /**
     * Builds the aspect matches for this fact variable from its uncovered aspects and from the
     * bases inherited from the nearest earlier fact variable not on a fallback. The returned array
     * is indexed by aspect ID and holds inherited bases and dimension matches. Aspects for which
     * this variable is the first base are not returned; they are stored so that later variables
     * match against this one.
     */
    private MatchedVariable[] buildMatchedVariables(VariableEvalState[] all) {
      int currentStateIndex = this.index;
      
      // 1. Built MatchedVariables from AspectInfo
      // ex) AspectInfo{location,concept,entity-identifier} by built MatchedVariable{location,concept,entity-identifier}
      final AspectInfo curInfo = targetVariable.getAspectInfo();
      final int     aspectNum = curInfo.getAspectNum();
      boolean hasMatchedVariables =false;
      MatchedVariable[] thisMatchedVariables = new MatchedVariable[AspectInfo.ASPECT_UNIVERSE.length];

      // 2. Take the MatchedVariables of the nearest preceding fact variable
      //    that is not bound to its fallback value
      MatchedVariable[] prevMatchedVariables = null;
      {
        // Non-fact states are passed over, and the search stops at the first fact state holding a
        // real value, even if that state stored no matches.
        for(int i=currentStateIndex - 1; i>=0; i--) {
          if(!all[i].isFactVariable()) continue;
          if( !all[i].isAppliedFallback()) {
            prevMatchedVariables = all[i].getEvaluatedMatchedVariables();
            break;
          }
        }
      }

      MatchedVariable[] thisMatchedVariables2 = null;
      
      // 3. for non-coverd Apect
      //    1) built MatchedVariables from precedingEvaluatedState & thisMatchedVariables
      //    2) otherwise this state becomes the base of the aspect
      for(int aspectI=0; aspectI< aspectNum; aspectI++){
        int aspectType= curInfo.getAspectID(aspectI);
        
        // Aspect 8 always gets a new match carrying the covered dimension declarations and every
        // state; this state does not pass it on to later variables.
        if(aspectType == 8) {
          QName[] coveredDimensionItemDeclsWithAspectCoverFilter = curInfo.getCoveredDimensionItemDeclsWithAspectCoverFilter();
          
          hasMatchedVariables = true;
          
          thisMatchedVariables[aspectType] =  new MatchedVariable(aspectType, coveredDimensionItemDeclsWithAspectCoverFilter, all, currentStateIndex);
        } else if(curInfo.isCovered(aspectType, null)) {
          // Covered Aspect then skip
        } else if( (prevMatchedVariables!=null) && prevMatchedVariables[aspectType]!=null) {// by Inhiritation from former statement
          hasMatchedVariables = true;
          
          // An inherited base means this variable must match the same base as the earlier variable
          // for this aspect.
          thisMatchedVariables[aspectType] = prevMatchedVariables[aspectType];            
        } else {
          if(thisMatchedVariables2==null) thisMatchedVariables2=new MatchedVariable[AspectInfo.ASPECT_UNIVERSE.length];

          // With no earlier base, this state becomes the base of the aspect for later variables
          // but imposes no match itself.
          thisMatchedVariables2[aspectType] = new MatchedVariable(aspectType,null, this);
        }
      }

      // 4. Inhiritation from former statement
      if(prevMatchedVariables!=null) {
        // This state's own bases take precedence, and inherited ones fill the remaining aspect
        // slots.
        if(thisMatchedVariables2!=null) {
          for(int i=0, len=prevMatchedVariables.length;i<len;i++) {
            if(thisMatchedVariables2[i]!=null) continue;
            thisMatchedVariables2[i] = prevMatchedVariables[i];
          }
          
          this.evaluatedMatchedVariables = thisMatchedVariables2;
        } else {
          this.evaluatedMatchedVariables = prevMatchedVariables;
        }
      } else {
        this.evaluatedMatchedVariables = thisMatchedVariables2;
      }
      
      // 5. evaluated and validate
      if(currentStateIndex==0) return EMPTY_MATCHED_VARIABLES;
      if(!hasMatchedVariables) return EMPTY_MATCHED_VARIABLES;
      
      return thisMatchedVariables;
    }
  }
}
