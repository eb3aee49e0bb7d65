/*
 * Enumerates every combination of bound values for an ordered array of variables, advancing the
 * rightmost variable that still has unused values first. One VariableEvalState per variable keeps
 * its evaluated bindings and a cursor. nextBoundVariableSet advances one state, re-evaluates every
 * later variable with the earlier current values placed in the FormulaEvalContext, and assembles a
 * VariableMapImpl. Fallback values are offered after the normal values, and combinations that
 * repeat one already seen under a fallback are suppressed. For fact variables of bind type 1,
 * getEvalResults splits the matched facts into aspect-matched groups, and each group is bound as
 * one value.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVImplicitFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.evaluate.AspectMatchedContextFilter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2UserElemNodeBase;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * VariableBinder
 */
public class VariableBinder {

    /**
     * Returned by getMatchedVariablesEx when there is nothing to match against, so callers can
     * iterate over the result without a null check.
     */
    private static final MatchedVariable[] EMPTY_MATCHED_VARIABLES = new MatchedVariable[0];
    private static final EVVariableResource[] EMPTY_VARIABLE_RESOURCES = new EVVariableResource[0];
    /**
     * Holds a single value that is the empty sequence, so a variable with no items still offers
     * exactly one binding; setSkipped and the item-wise binding in reEval both use it. If building
     * it throws XPathException, the exception is discarded and the field stays null.
     */
    private static Variant[] NULL_VALUES;
    static {
        try{
            NULL_VALUES = new Variant[]{XPath2Utils.createVariant(NullItemIterator.getInstance())};
        }catch(XPathException e){
        }
    }
    /**
     * Never null, because a null argument becomes an empty array. An empty binder then yields one
     * empty combination on its first call and reports no more afterwards.
     */
    private final EVVariableResource[] variables;
    /**
     * When true, each fact variable's result is narrowed by EVImplicitFilter against earlier
     * variables inside VariableEvalState.reEval.
     */
    private final boolean implicitFiltering;
    
    /**
     * Parallel to variables: entry i holds variable i's bindings, cursor and fallback flags, and
     * its evalIndex is i.
     */
    private VariableEvalState[] varEvalStateList;

    /**
     * Index of the state whose cursor nextBoundVariableSet advances next. After each pass it is
     * the highest index that still has an unused value.
     */
    private int nextRenewIndex;
    private Throwable errorException;
    /**
     * True until the first nextBoundVariableSet call, which evaluates every variable from index 0
     * instead of advancing a cursor.
     */
    private boolean first;
    /**
     * Cleared once no state has an unused value left; the combination built in that same call is
     * still returned.
     */
    private boolean hasMoreBoundVariableSet;
    /**
     * Set for each built combination by allFactHaveFallbackValue and reported by
     * isNotDeemedToHaveBeenEvaluated.
     */
    private boolean allFactVariableValuesAreFallbackValue = false;
    /**
     * Decides whether nextBoundVariableSet does any fallback bookkeeping. Without any fallback
     * definition, every built combination is returned directly.
     */
    private boolean hasAtLeastOneFallbackDefinition = false;
    /**
     * False when there is no fact variable at all, so allFactHaveFallbackValue can answer false
     * without scanning.
     */
    private boolean everyFactVarHasFallbackDefinition = false;

    /**
     * constructor
     * 
     * @param variables EVVariableResource array
     * @param implicitFiltering option of implicit filtering
     */
    public VariableBinder(final EVVariableResource[] variables, final boolean implicitFiltering) {
        nextRenewIndex = 0;
        errorException = null;
        first = true;
        this.variables = variables != null ? variables : EMPTY_VARIABLE_RESOURCES;
        hasMoreBoundVariableSet = true;
        this.implicitFiltering = implicitFiltering;
        varEvalStateList = new VariableEvalState[this.variables.length];
        int length = this.variables.length;
        for (int i = 0; i < length; i++) {
            // Each state starts with no bindings; its result list is filled only when reEval first
            // runs for it.
            varEvalStateList[i] = new VariableEvalState(this.variables[i],i);
        }
        int evalStateLen = varEvalStateList.length;
        for (int i = 0; i < evalStateLen; i++) {
            // Stops at the first variable with a fallback definition, whether or not it is a fact
            // variable.
            if (varEvalStateList[i].hasFallbackDefinition()) {
                hasAtLeastOneFallbackDefinition = true;
                break;
            }
        }

        boolean hasFactVar = false;
        boolean allHasFallback = true;
        evalStateLen = varEvalStateList.length;
        // Non-fact variables are ignored, and the loop breaks at the first fact variable without a
        // fallback. Example: fact with fallback, non-fact without, fact with fallback gives true;
        // if either fact variable lacked a fallback it would give false.
        for (int i = 0; i < evalStateLen; i++) {
            if (varEvalStateList[i].isFactVariable()) {
                hasFactVar = true;
                if (!varEvalStateList[i].hasFallbackDefinition()) {
                    allHasFallback = false;
                    break;
                }
            }
        }
        everyFactVarHasFallbackDefinition = hasFactVar && allHasFallback;
    }

    /**
     * constructor
     * 
     * @param variables EVVariableResource array
     */
    public VariableBinder(final EVVariableResource[] variables) {
        // Implicit filtering is off for binders made this way.
        this(variables, false);
    }

    /**
     * @return if more bounded variable-set exists, then this returns true. Otherwise, this returns false.
     */
    public boolean hasMoreBoundVariableSets() {
        // Stays true after the last real combination until the call that finds no state with an
        // unused value; that call may still return a combination.
        return hasMoreBoundVariableSet;
    }

    /**
     * @param context FormulaEvalContext
     * @return bound variable-set
     */
    public VariableMap nextBoundVariableSet(final FormulaEvalContext context) {
        // Loops until it builds a combination worth returning or runs out. A null result means one
        // of three things: no more combinations, a combination whose fact variables all took
        // fallbacks (see isNotDeemedToHaveBeenEvaluated), or an error stored for getError.
        boolean allIsNull = false;
        boolean appliedFallback = false;
        int i;
        try {
            while (hasMoreBoundVariableSet) {
                // i is the first variable to re-evaluate. On the first call this is index 0;
                // afterwards it is the one after the state just advanced, since later variables
                // may depend on earlier values.
                i = nextRenewIndex;
                final int previousRenewIndex = nextRenewIndex;

                if (!first) {
                    // Moves the renew state to its next binding. Once its normal bindings are
                    // exhausted, this yields its pending fallback value and marks it as applied
                    // for potential evaluation.
                    varEvalStateList[nextRenewIndex].nextValue();
                    i = i + 1;
                } else {
                    first = false;
                }
                int latestFallbackVariableIndex = 0;
                appliedFallback = false;
                allIsNull = false;

                if (nextRenewIndex < variables.length) {
                    // A fallback reached this way is used only when some later variable lost facts
                    // through implicit filtering against this state
                    // (needCheckForFallbackPotentialEvaluation). Otherwise the step produces
                    // nothing and the loop advances again.
                    if (varEvalStateList[nextRenewIndex].isAppliedFallbackForPotentialEvaluation()
                            && !varEvalStateList[nextRenewIndex].needCheckForFallbackPotentialEvaluation()) {
                        appliedFallback = true;
                        latestFallbackVariableIndex = nextRenewIndex;
                    }
                }

                if (i < variables.length && !appliedFallback) {
                    // reEval returns false when a fact variable with no fallback comes out empty.
                    // Every state from that one on is then skipped, and this pass yields no
                    // combination.
                    allIsNull = !reEval(i, null, context);
                }

                boolean allIsNull_ = true;

                // Scans from the last variable backwards for the rightmost state with an unused
                // value, which becomes the next renew index. Example with bindings [a,b] and
                // [x,y]: after (a,x), index 1 is renewed giving (a,y). State 1 is then exhausted,
                // so index 0 is renewed giving b, and variable 1 is re-evaluated.
                for (int _i = varEvalStateList.length - 1; _i >= 0; _i--) {
                    
                    if (varEvalStateList[_i].hasUnEvalValue()) {
                        allIsNull_ = false;
                        nextRenewIndex = _i;
                        break;
                    }
                }

                // The combination from this pass can still be returned below; the next call sees
                // the flag false and returns null at once.
                if (allIsNull_) {
                    hasMoreBoundVariableSet = false;
                }

                if (!allIsNull && !appliedFallback) {

                    // Snapshot of every state's current value, together with whether it came from
                    // a fallback.
                    VariableMapImpl value = getValueCombination();
                    if (!hasAtLeastOneFallbackDefinition) {
                        return value;
                    } else {
                        // If every fact variable is bound to a fallback, this combination is
                        // withheld, but enumeration continues on later calls.
                        allFactVariableValuesAreFallbackValue = allFactHaveFallbackValue();
                        if (allFactVariableValuesAreFallbackValue) {
                            // fact variable exists and all eval resulst adopted fallback
                            return null;
                        }

                        // Only states up to the one just renewed can have newly switched to a
                        // fallback. For each that did, the combination is dropped when the later
                        // variables' facts equal those of a combination already recorded on that
                        // state.
                        for (int j = 0; j <= previousRenewIndex; j++) {
                            if (varEvalStateList[j].isAppliedFallbackForPotentialEvaluation()) {
                                if (hasSamePattern(varEvalStateList, j, context)) {
                                    // find an equivalent value-combination in preceding result
                                    allIsNull = true;
                                    break;
                                }
                            }
                        }

                        if (!allIsNull) {
                            // Records this combination on every earlier state that could still
                            // switch to its fallback, so hasSamePattern can later compare a
                            // fallback combination against it. The last variable is excluded
                            // because it has no later variables to compare.
                            for (int j = 0; j < varEvalStateList.length - 1; j++) {
                                if (varEvalStateList[j].hasFallbackForPotentialEvaluation() && !varEvalStateList[j].isAppliedFallbackForPotentialEvaluation()) {
                                    varEvalStateList[j].addEvaluations(value);

                                }
                            }
                            return value;
                        }
                    }

                }

            }

            // Reached only when hasMoreBoundVariableSet became false without a returnable
            // combination.
            return null;
        } catch (XPathException e) {
            // An error ends this call with null; it is kept for getError, and
            // hasMoreBoundVariableSet is left unchanged.
            errorException = e;
        } catch (FormulaLinkException e) {
            errorException = e;
        }

        return null;
    }

    private void debugPrintPotentialFallbackCheckList(final FormulaEvalContext context) throws XPathException {
    }

    /**
     * @return if bound values are all fallback values, then return true. Otherwise, return false.
     */
    public boolean isNotDeemedToHaveBeenEvaluated() {
        // Reflects the last combination examined by nextBoundVariableSet when any fallback
        // definition exists; otherwise it stays false.
        return allFactVariableValuesAreFallbackValue;
    }

    private boolean allFactHaveFallbackValue() {
        // If some fact variable has no fallback definition it can never be bound to one, so the
        // answer is false. The answer is also false when there are no fact variables.
        if (!everyFactVarHasFallbackDefinition) {
            return false;
        }
        for (int i = 0, l = varEvalStateList.length; i < l; i++) {
            // Non-fact variables are ignored; a fallback taken for an empty source and one taken
            // for potential evaluation both count.
            if (varEvalStateList[i].isFactVariable()) {
                if (!varEvalStateList[i].isAppliedFallback()) {
                    return false;
                }
            }
        }
        return true;
    }

    private VariableMapImpl getValueCombination() {

        VariableMapImpl result = new VariableMapImpl();

        if (varEvalStateList == null) {
            return result;
        }
        for (int i = 0, l = varEvalStateList.length; i < l; i++) {
            VariableEvalState vs = varEvalStateList[i];
            // Entries are written in variable order, so the map mirrors the state array at this
            // moment.
            result.setValue(vs.getVariableQName(), vs.targetVariable, vs.getCurrentValue(), vs.isAppliedFallback());
        }

        return result;
    }

    private boolean reEval(final int varIndex, final VariableMapImpl dummzy, final FormulaEvalContext context) throws XPathException, FormulaLinkException {

        // Callers here pass null. The map is filled with the current values of the variables
        // before varIndex, which are not re-evaluated.
        VariableMapImpl current = new VariableMapImpl(dummzy);

        for (int i = 0; i < varIndex; i++) {
            VariableEvalState vs = varEvalStateList[i];
            current.setValue(vs.getVariableQName(), vs.targetVariable, vs.getCurrentValue(), vs.isAppliedFallback());
        }

        // Installed before the loop. current is then extended with each newly evaluated value in
        // variable order.
        context.overrideVariableSet(current);

        int varLength = variables.length;
        for (int i = varIndex; i < varLength; i++) {
            VariableEvalState vs = varEvalStateList[i];
            // Re-evaluates the variable from scratch, which resets the state's cursor and fallback
            // flags; the returned value is its first binding.
            Variant var_rst = vs.reEval(varEvalStateList, context);

            // When implicit filtering removed facts from this variable, each earlier state its
            // matching rested on is flagged. That flag lets the earlier state's fallback be tried
            // later as an alternative binding.
            if (vs.isFilteredImplicit()) {
                MatchedVariable[] mvs = vs.getImplicitImpactedMatchedVariables();
                for (int m = 0, ml = mvs.length; m < ml; m++) {
                    if (mvs[m] != null) {
                        MatchedVariable mv = mvs[m];
                        // A pre-decided match has one base state. Otherwise the base states are
                        // those set through setBaseVariableEvalStates, and nothing is flagged when
                        // none were set.
                        if (mv.hasPreDecidedMatchedVariable()) {
                            VariableEvalState vs_ = mv.getBaseVariableEvalState();
                            if (vs_ != null) {
                                vs_.addFallbackPotentialEvaluation();
                            }
                        } else {
                            VariableEvalState[] vss = mv.getBaseVariableEvalStates();
                            if (vss != null) {
                                for (VariableEvalState vs_ : vss) {
                                    vs_.addFallbackPotentialEvaluation();
                                }
                            }
                        }
                    }
                }
            }

            // A fact variable still empty here has no fallback, so no combination can exist with
            // the current earlier values. It and all later states become skipped, each holding one
            // already-used empty binding, so the backward scan moves on to an earlier state.
            if (vs.isFactVariable() && null == var_rst.convertToItemIterator().next()) {
                if (vs.targetVariable.getFallback() == null) {
                    int length = variables.length;
                    for (int i_ = i; i_ < length; i_++) {
                        VariableEvalState vs_ = varEvalStateList[i_];
                        vs_.setSkipped();
                    }
                    return false;
                }
            }
            // The fallback flag is stored with each value, so later variables and the returned map
            // can tell that the binding came from a fallback.
            current.setValue(vs.getVariableQName(), vs.targetVariable, var_rst, vs.isAppliedFallback());
        }
        return true;
    }

    private boolean hasSamePattern(final VariableEvalState[] vss, final int index, final FormulaEvalContext context) throws XPathException {
        // With no later variables there is nothing to tell combinations apart, so the fallback
        // combination counts as a repeat and is dropped.
        if (vss.length <= index + 1) {
            return true;
        }

        final int startIndex = index + 1;

        List existingEvaluationValueList = varEvalStateList[index].getExistingEvaluationValueList();
        // No combination was recorded on this state, so nothing can repeat.
        if (existingEvaluationValueList == null) {
            return false;
        }

        boolean[] needToCheckRaw = new boolean[vss.length];
        boolean[] isFallback = new boolean[vss.length];
        boolean[] isFact = new boolean[vss.length];
        Item[] itemValue = new Item[vss.length];
        Item[][] itemArrayValue = null;

        List<QName> appliedFallbacks = new ArrayList<QName>();

        // Collects, for each variable, whether it is a fact variable and whether it is on a
        // fallback. For each non-fallback fact variable it also takes its current fact: a single
        // item when not bound as a sequence, otherwise the full item array.
        for (int i = 0, l = vss.length; i < l; i++) {
            
            isFallback[i] = vss[i].isAppliedFallback();
            isFact[i] = vss[i].isFactVariable();
            
            needToCheckRaw[i] = false;
            // Names of all variables currently on a fallback chosen for potential evaluation,
            // including the one at index.
            if(vss[i].isAppliedFallbackForPotentialEvaluation()){
                appliedFallbacks.add(vss[i].targetVariable.getName());
            }
            if (isFact[i] && !isFallback[i]) {
                itemValue[i]=null;
                
                if(!vss[i].targetVariable.isBindAsSequence()){
                    itemValue[i] = vss[i].getCurrentItemValue();
                }else{
                    if (itemArrayValue == null) {
                        itemArrayValue = new Item[vss.length][];
                        for (int j = 0, _l = vss.length; j < _l; j++) {
                            itemArrayValue[j] = null;
                        }
                    }
                    
                    List<Item> items = new ArrayList<Item>();
                    ItemIterator ii =vss[i].getCurrentValue().convertToItemIterator();
                    Item item = ii.next();
                    while(null!=item){
                        items.add(item);
                        item = ii.next();
                    }
                    itemArrayValue[i] = items.toArray(new Item[items.size()]);
                }
            }

        }
        

        // A later variable is left out of the comparison when FormulaUtils.hasRefferencedPath
        // reports a path from any of these fallback variables to it.
        for(int i=0;i<appliedFallbacks.size();i++){
            QName fb1 = appliedFallbacks.get(i);
            for(int j=startIndex,l=variables.length;j<l;j++){
                if(!needToCheckRaw[j]){
                    needToCheckRaw[j]=FormulaUtils.hasRefferencedPath(fb1, variables[j], variables);
                }
            }
        }

        boolean hasFallback = false;
        for (int i = 0, l = vss.length; i < l; i++) {
            if (!isFallback[i] && !needToCheckRaw[i]) {
                hasFallback = true;
                break;
            }
        }

        // Only later fact variables that are neither on a fallback nor path-linked to a fallback
        // variable are compared; entries before startIndex are never read.
        boolean[] skip = new boolean[vss.length];

        for (int i = startIndex, l = vss.length; i < l; i++) {
            if (!isFact[i]) {
                skip[i] = true;
            } else if (isFallback[i]) {
                skip[i] = true;
            } else if (needToCheckRaw[i]) {
                skip[i] = true;
            }
        }

        // A stored combination matches when every compared variable holds the identical fact
        // objects, using reference identity rather than equals. Example: a single-item variable
        // bound to fact f matches a stored entry only if that entry holds exactly one item, f
        // itself.
        for (int j = 0, jl = existingEvaluationValueList.size(); j < jl; j++) {
            boolean matchFound = true;
            VariableMapImpl.ValueList vmi = (VariableMapImpl.ValueList) existingEvaluationValueList.get(j);
            for (int i = startIndex, l = vss.length; i < l; i++) {
                if (skip[i]) {
                    continue;
                }
                // Items stored at position i of the recorded combination, compared with the same
                // variable's current fact.
                Item[] itemA = vmi.get(i);
                
                if(itemValue[i]!=null){
                    if (itemA.length != 1 || itemValue[i]!=itemA[0]) {
                        matchFound = false;
                        break;
                    }
                }else{
                    if (!isXWandFactsEqual(itemArrayValue[i], itemA)) {
                        matchFound = false;
                        break;
                    }
                }  
            }
            if (matchFound) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param v1 item array
     * @param v2 item array
     * @return boolean
     */
    public static final boolean isXWandFactsEqual(final Item[] v1, final Item[] v2) {
        // Compares the two arrays as unordered multisets of references.
        if (v1.length != v2.length) {
            return false;
        }
        if (v1.length == 1) {
            return v1[0] == v2[0];
        }

        // Works on a copy of v2 and removes each matched element once, so duplicates must occur
        // equally often on both sides. Example: [a,b] against [b,a]: a removes a, leaving [b];
        // then b removes b, leaving an empty list at the last index, so the result is true. [a,a]
        // against [a,b] fails on the second a.
        List<Item> l = new LinkedList<Item>();
        for (Item i : v2) {
            l.add(i);
        }

        for (int i = 0, _l = v1.length; i < _l; i++) {
            Item iv1 = v1[i];
            boolean done = false;
            for (Iterator itr = l.iterator(); itr.hasNext();) {
                Item iv2 = (Item) itr.next();
                if (iv1 == iv2) {
                    itr.remove();
                    done = true;
                    break;
                }
            }
            if (!done) {
                return false;
            }
            // Since the lengths are equal, the copy can only empty when the last element of v1 is
            // matched. Two empty arrays reach the final check and are equal.
            if (l.isEmpty()) {
                return i == v1.length - 1;
            }
        }
        return l.isEmpty();
    }

    /**
     * @return Throwable
     */
    public Throwable getError() {
        return errorException;
    }

    private Variant[] getEvalResults(final Variant result, final AspectInfo aspectInfo, final boolean matches, final FormulaEvalContext context) throws XPathException,
            FormulaLinkEvaluateException {
        ArrayList<List<UserElement>> element_tuples = new ArrayList<>();
        ArrayList<UserElement> elements = new ArrayList<>();
        ItemIterator ii = result.convertToItemIterator();
        Item item = null;
        // Only items backed by an XWand user element are kept; other items are skipped.
        while (null != (item = ii.next())) {

            if (item instanceof XPath2UserElemNodeBase) {
                elements.add((UserElement) ((XPath2UserElemNodeBase) item).getXWandDataModel());
            } else {
                continue;
            }
        }

        if (elements.size() <= 0) {
            // Null makes reEval bind the whole sequence as one value.
            return null;
        }

        // Groups the facts into lists whose members match each other on the uncovered aspects;
        // each list becomes one candidate binding.
        setEvalResults(element_tuples, elements, aspectInfo, true, context);

        List<List<UserElement>> element_tuples_flat = element_tuples;
        // When the fact variable's matches setting is false, each group is expanded into every
        // selection of one fact per aspect-matched subset, so one group can yield several
        // bindings.
        if (!matches) {
            element_tuples_flat = new ArrayList<>(element_tuples.size());
            for (int i = 0, l = element_tuples.size(); i < l; i++) {
                element_tuples_flat.addAll(getDuplicatedVariation(element_tuples.get(i), aspectInfo.getAspectModelType(), context));
            }
        }

        List<Variant> results = new ArrayList<Variant>(element_tuples_flat.size());
        // Each fact is turned back into its XPath2 node. In single-instance mode this goes through
        // the standard input manager; otherwise it uses the manager for that fact's own instance.
        XPath2DataModelManager xp2m = context.getStdInputXPath2DataModelManager();
        for (int i = 0, l = element_tuples_flat.size(); i < l; i++) {
            List<UserElement> element_list = element_tuples_flat.get(i);
            Item[] items = new Item[element_list.size()];
            for (int j = 0, l2 = element_list.size(); j < l2; j++) {
                // datamodel
                if (context.singleInstanceMode()) {
                    items[j] = xp2m.getXPath2DataModel(element_list.get(j));
                } else {
                    // multi instance mode
                    UserElement e = element_list.get(j);
                    items[j] = context.getXPath2DataModelManager(e).getXPath2DataModel(e);
                }
            }
            // One Variant per group, in group order.
            results.add(XPath2Utils.items2Variant(items));
        }
        return results.toArray(new Variant[results.size()]);
    }

    /**
     * @param items List XWand-facts
     * @param aspectModelType int
     * @param context getDuplicatedVariation FormulaEvalContext
     * @return list of List of UserElement
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     * @throws XPathException XPathException
     */
    public List getDuplicatedVariation(final List items, final int aspectModelType, final FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException {
        List var_dup_tuples;
        List<UserElement> nonTuples = new ArrayList<UserElement>();
        List<UserElement> simpleTuples = new ArrayList<UserElement>();
        List<UserElement> complexTuples = new ArrayList<UserElement>();

        // Splits the elements by element type 2, 3 and 4; elements of any other type are dropped.
        for (int i = 0, l = items.size(); i < l; i++) {
            UserElement ue = (UserElement) items.get(i);
            switch (ue.getElementType()) {
                case 2:
                    complexTuples.add(ue);
                    break;
                case 3:
                    simpleTuples.add(ue);
                    break;
                case 4:
                    nonTuples.add(ue);
                    break;
            }
        }
        // Subsets from the three kinds are concatenated in the order type 4, then 3, then 2, and
        // the combination order follows that order.
        final List all = new ArrayList();
        if (nonTuples.size() > 0) {
            all.addAll(getDuplicatedVariationImpl(nonTuples, aspectModelType, context));
        }
        if (simpleTuples.size() > 0) {
            all.addAll(getDuplicatedVariationImpl(simpleTuples, aspectModelType, context));
        }
        if (complexTuples.size() > 0) {
            all.addAll(getDuplicatedVariationImpl(complexTuples, aspectModelType, context));
        }
       
        // Picks one element from each subset in every possible way. Example: subsets [a1,a2] and
        // [b] give [a1,b] and [a2,b].
        var_dup_tuples = getFactsCombination(all);

        return var_dup_tuples;

    }

    /**
     * @param items list XWand facts
     * @param aspectModelType int
     * @param context FormulaEvalContext
     * @return list of list of UserElemnt
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     * @throws XPathException XPathException
     */
    public List getDuplicatedVariationImpl(final List items, final int aspectModelType, final FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException {
        List var_dup_items = null;

        // The XDT-based helper is used only in single-instance mode with aspect model type 0;
        // every other case uses the greedy partition.
        boolean sim = context.singleInstanceMode() && 0 == aspectModelType;
        
        if (sim) {
            var_dup_items = FormulaUtils.getAspectMatchedFactsXDT((UserElement[]) items.toArray(new UserElement[0]), context.getStdInputInstance(), false, context);
        } else {
            var_dup_items = getDuplicatedVariationImplORG(items, aspectModelType, context);
        }
        return var_dup_items;
    }

    /**
     * @param items list XWand facts
     * @param aspectModelType int
     * @param context FormulaEvalContext
     * @return list of list of UserElemnt
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     * @throws XPathException XPathException
     */
    public List<UserElement[]> getDuplicatedVariationImplORG(final List items, final int aspectModelType, final FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException {
        List<UserElement[]> var_dup_items;

        var_dup_items = new ArrayList<UserElement[]>();
        // A working copy. Each pass removes the head and everything matched to it, so each element
        // lands in exactly one subset and the loop ends.
        List<UserElement> element_list = new LinkedList<UserElement>(items);
        UserElement ue = null;
        AspectMatchedContextFilter filter = null;
        // The context filter exists only in single-instance mode, and it is not applied to heads
        // of element type 4.
        if (context.singleInstanceMode()) {
            filter = context.getStdInputInstance().getAspectMatchedContextFilter(aspectModelType, context);
        }
        while (element_list.size() > 0) {
            List<UserElement> nsv = new ArrayList<UserElement>();
            ue = element_list.get(0);
            nsv.add(ue);
            element_list.remove(0);
            // Only still-unassigned elements are candidates, so an element taken by an earlier
            // head is never reconsidered.
            UserElement[] sub_e_value = element_list.toArray(new UserElement[element_list.size()]);
            UserElement[] filtered_e_value = null;
            if (filter != null && ue.getElementType() != 4) {
                Context c = FormulaUtils.getContext((com.belnonex.xml.xbrl.xwand.instance.Item) ue, context);
                filtered_e_value = filter.filtering(sub_e_value, (com.belnonex.xml.xbrl.xwand.instance.Item) ue, c, true, true, true, true, context);
            } else {
                filtered_e_value = FormulaUtils.getAspectMatchedFacts(sub_e_value, ue, aspectModelType, true, context);
            }

            for (int j = 0, l = filtered_e_value.length; j < l; j++) {
                nsv.add(filtered_e_value[j]);
                element_list.remove(filtered_e_value[j]);
            }

            // The head is always the first member of its subset.
            var_dup_items.add(nsv.toArray(new UserElement[nsv.size()]));
        }

        return var_dup_items;
    }

    private List getFactsCombination(final List items) {
        // Mixed-radix enumeration: total is the product of the subset sizes, and the first subset
        // changes slowest. An empty subset makes total 0 and the result empty; no subsets at all
        // give one empty list.
        final int num = items.size();
        int total = 1;
        for (int i = 0; i < num; i++) {
            UserElement[] ues = (UserElement[]) items.get(i);
            int l = ues.length;
            total = total * l;
        }
        ArrayList[] tmp1 = new ArrayList[total];
        for (int i = 0; i < total; i++) {
            tmp1[i] = new ArrayList();
        }

        for (int i = total, j = 0; j < num; j++) {
            UserElement[] ues = (UserElement[]) items.get(j);
            int l = ues.length;
            // i becomes the block length for subset j, meaning the number of consecutive rows that
            // share one of its elements. Example with sizes 2 and 3: total is 6. For j=0, i=3 and
            // the indices run 0,0,0,1,1,1; for j=1, i=1 and they run 0,1,2,0,1,2.
            i = i / l;
            for (int k = 0; k < total; k++) {
                List ts = tmp1[k];
                int idx = k / i % l;
                UserElement ue = ues[idx];
                ts.add(ue);
            }
        }
        List tmp2 = new ArrayList(total);
        for (int i = 0; i < total; i++) {
            tmp2.add(tmp1[i]);
        }
        return tmp2;
    }

    private void setEvalResults(final ArrayList tuples, final ArrayList elements, final AspectInfo aspectInfo, final boolean isOrig, final FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {

        if (elements.size() == 0) {
            return;
        }

        boolean multiInstance = false;
        // Cross-instance location testing applies only when three things hold: not single-instance
        // mode, aspect 0 uncovered, and elements from more than one owner instance.
        if (!context.singleInstanceMode() && !aspectInfo.isCovered(0, null)) {
            Instance instance = ((UserElement) elements.get(0)).getOwnerInstance();
            for (int i = 1, l = elements.size(); i < l; i++) {
                if (instance != ((UserElement) elements.get(i)).getOwnerInstance()) {
                    multiInstance = true;
                    break;
                }
            }
        }

        if (multiInstance) {
            setEvalResultsWithMultiInstanceLocationTest(tuples, elements, aspectInfo, isOrig, context);
        } else {
            // Otherwise grouping tests the aspects directly, aspect 0 included when uncovered.
            setEvalResultsNormal(tuples, elements, aspectInfo, isOrig, context);
        }

    }

    /**
     * @param tuples list of List of UserElement
     * @param elements UserElement list
     * @param aspectInfo AspectInfo
     * @param isOrig boolean
     * @param context FormulaEvalContext
     * @throws FormulaLinkEvaluateException FormulaLinkEvaluateException
     */
    public static void setEvalResultsNormal(final List tuples, final List elements, final AspectInfo aspectInfo, final boolean isOrig, final FormulaEvalContext context)
            throws FormulaLinkEvaluateException {
        // Delegates with the aspect 0 test kept on (withoutLocationTest false).
        setEvalResults(tuples, elements, aspectInfo, false, isOrig, context);
    }

    private void setEvalResultsWithMultiInstanceLocationTest(final ArrayList tuples, final ArrayList elements, final AspectInfo aspectInfo, final boolean isOrigEval,
            final FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {

        ArrayList elementTuples = new ArrayList();
        // First groups the facts while ignoring aspect 0. Each group is then split per instance by
        // location, and the per-instance pieces are crossed, so every tuple takes one location
        // group from each instance in the group.
        setEvalResults(elementTuples, elements, aspectInfo, true, isOrigEval, context);

        for (int i = 0, l = elementTuples.size(); i < l; i++) {
            List ts = (List) elementTuples.get(i);
            List[] resultLists = getEvalResultsWithMultiInstanceLocationTest(ts, context);
            for (List ls : resultLists) {
                tuples.add(ls);
            }
        }
    }

    private static void setEvalResults(final List tuples, final List elements, final AspectInfo aspectInfo, final boolean withoutLocationTest, final boolean isOrigEval,
            final FormulaEvalContext context) throws FormulaLinkEvaluateException {

        if (elements.size() == 0) {
            return;
        }

        AspectMatchedContextFilter filter = null;
        UserElement ue0 = (UserElement) elements.get(0);
        boolean isXWandFact = true;
        // On the first pass, elements count as facts for the context filter unless some input
        // instance is fixed as input with tuples and some element has type 4. On later passes, the
        // first element's type decides.
        if (isOrigEval) {
            boolean allInput = true;
            Inputs:
            for (InputInstance input : context.getInputInstances()) {
                if (input.isFixedAsInput() && input.hasTuples()) {
                    allInput = false;
                    break Inputs;
                }
            }
            if (!allInput) {
                for (int i = 0, l = elements.size(); i < l; i++) {
                    if (((UserElement) elements.get(i)).getElementType() == 4) {
                        isXWandFact = false;
                        break;
                    }
                }
            }
        } else {
            isXWandFact = ue0.getElementType() != 4 ? true : false;
        }

        // The context filter is used only for facts in single-instance mode when no context aspect
        // is covered; otherwise aspects are filtered one by one below.
        if (isXWandFact && aspectInfo.isAllAspectsOfContextUncovered() && context.singleInstanceMode()) {
            filter = context.getStdInputInstance().getAspectMatchedContextFilter(aspectInfo.getAspectModelType(), context);
        }

        boolean isAspectOneUncovered = !aspectInfo.isCovered(1, null);
        boolean isAspectZeroUncovered = !aspectInfo.isCovered(0, null);
        boolean isAspectNineUncovered;
        // Aspect 9 is tested whenever it is uncovered on the first pass; later passes test it only
        // when the first element also has type 2.
        if (isOrigEval) {
            isAspectNineUncovered = !aspectInfo.isCovered(9, null);
        } else {
            isAspectNineUncovered = ue0.getElementType() == 2 && !aspectInfo.isCovered(9, null);
        }

        List initialLists = new ArrayList(1);
        initialLists.add(elements);

        // In single-instance mode, aspects 0 and 1 are handled by splitting the elements up front,
        // and their flags are cleared so the filters do not test them again. Aspect 0 splitting
        // happens only when the standard input has tuples.
        if (context.singleInstanceMode()) {
            if (isAspectZeroUncovered) {
                isAspectZeroUncovered = false;
                if ((context.getStdInputInstance()).hasTuples()) {
                    initialLists = partitioningLocationInSingleInstance(initialLists, context);
                }
            }
            if (isAspectOneUncovered) {
                isAspectOneUncovered = false;
                initialLists = partitioningConceptInSingleInstance(initialLists, context);
            }
        }

        // Callers that test location per instance afterwards turn off the aspect 0 test here.
        if (withoutLocationTest) {
            isAspectZeroUncovered = false;
        }

        // Within each partition, groups are built greedily: the head takes every remaining element
        // that passes the filters, and those elements leave the pool.
        for (int k = 0, filters = initialLists.size(); k < filters; k++) {
            List initials = (List) initialLists.get(k);
            LinkedList elementList = new LinkedList(initials);

            while (elementList.size() > 0) {
                UserElement ue = (UserElement) elementList.remove(0);

                ArrayList nsv = new ArrayList();
                nsv.add(ue);

                UserElement[] sub_e_value = (UserElement[]) elementList.toArray(new UserElement[elementList.size()]);

                UserElement[] filtered_e_value = null;

                if (null != filter) {
                    Context c = FormulaUtils.getContext((com.belnonex.xml.xbrl.xwand.instance.Item) ue, context);
                    filtered_e_value = filter.filtering(sub_e_value, (com.belnonex.xml.xbrl.xwand.instance.Item) ue, c, isAspectOneUncovered, isAspectZeroUncovered, isAspectNineUncovered, true, context);
                    sub_e_value = filtered_e_value;
                } else {
                    final int num = aspectInfo.getAspectNum();
                    // Each filter narrows the candidates further; the loop stops early once none
                    // remain.
                    for (int i = 0; i < num && sub_e_value.length != 0; i++) {
                        final int id = aspectInfo.getAspectID(i);
                        if (0 == id && !isAspectZeroUncovered) {
                            // location aspect is not filtered here
                        } else if (1 == id && !isAspectOneUncovered) {
                            // concept aspect is not filtered here
                        } else if (8 == id) {
                            // Aspect 8 is matched through the covered dimension names of the
                            // aspect cover filter.
                            sub_e_value = EVImplicitFilter.dimensionAspectFiltering(sub_e_value, ue, aspectInfo.getCoveredDimensionItemDeclsWithAspectCoverFilter(), context);
                        } else if (aspectInfo.isCovered(id, null)) {
                            // covered aspects are not filtered
                        } else {
                            // Any other uncovered aspect, including 0 or 1 while their flags are
                            // still set, is matched individually.
                            sub_e_value = EVImplicitFilter.nonDimensionAspectFiltering(sub_e_value, ue, id, context);
                        }
                    }
                }

                for (int i = 0, l = sub_e_value.length; i < l; i++) {
                    UserElement f = sub_e_value[i];
                    nsv.add(f);
                    elementList.remove(f);
                }

                // Each group starts with its head, followed by its matches in pool order.
                tuples.add(nsv);

            }
        }
    }

    private static List partitioningLocationInSingleInstance(List preTs, FormulaEvalContext context) {
        List newTs = new ArrayList();
        for (int i = 0, tsL = preTs.size(); i < tsL; i++) {
            List ls = (List) preTs.get(i);
            
            // Each list is split by FormulaUtils.getListMapByLocationAspect; the order of the new
            // lists follows the map's key order.
            Map partitions = FormulaUtils.getListMapByLocationAspect(ls);
            
            for (Iterator key_itr = partitions.keySet().iterator(); key_itr.hasNext();) {
                newTs.add((List)partitions.get(key_itr.next()));
            }
        }
        return newTs;
    }

    private static List partitioningConceptInSingleInstance(List preTs, FormulaEvalContext context) {
        List newTs = new ArrayList();

        for (int j = 0, sizeJ = preTs.size(); j < sizeJ; j++) {
            List ls = (List) preTs.get(j);

            // Groups by ElementDecl. The order of the groups follows HashMap iteration rather than
            // input order, while members keep their input order.
            Map map = new HashMap();
            for (int i = 0, l = ls.size(); i < l; i++) {
                UserElement ue = ((UserElement) ls.get(i));
                ElementDecl ed = ue.getElementDecl();
                List current = (List) map.get(ed);
                if (current == null) {
                    current = new ArrayList();
                    map.put(ed, current);
                }
                current.add(ue);
            }

            for (Iterator key_itr = map.keySet().iterator(); key_itr.hasNext();) {
                List nts = (List) map.get(key_itr.next());
                newTs.add(nts);
            }
        }
        return newTs;
    }

    private List[] getEvalResultsWithMultiInstanceLocationTest(List elements, FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException {
        Map<Instance, LinkedList> inst2list = new HashMap<>();
        // Buckets the group's facts by owner instance.
        for (int i = 0, l = elements.size(); i < l; i++) {
            UserElement ue = (UserElement) elements.get(i);
            Instance in = ue.getOwnerInstance();
            LinkedList list = inst2list.get(in);
            if (list == null) {
                list = new LinkedList();
                inst2list.put(in, list);
            }
            list.add(ue);
        }

        List<List> resultTupleElements = new ArrayList<List>();
        for (Iterator<LinkedList> itr = inst2list.values().iterator(); itr.hasNext();) {
            LinkedList list = itr.next();
            // Splits each instance's facts into location-matched lists.
            List tupleList = getEvalResultWithSameInstanceLocationTest(list, context);
            resultTupleElements.add(tupleList);
        }

        List[] all_results = resultTupleElements.toArray(new List[resultTupleElements.size()]);

        // Crosses the per-instance lists. Each output concatenates one list from every instance,
        // with the first instance in map order varying slowest, as in getFactsCombination.
        // Example: lists [a1],[a2] for one instance and [b1] for another give [a1,b1] and [a2,b1].
        int total = 1;

        for (List<List> l : all_results) {
            total *= l.size();
        }

        List<UserElement>[] tmp1 = new List[total];
        for (int i = 0; i < total; i++) {
            tmp1[i] = new ArrayList<UserElement>();
        }

        for (int i = total, j = 0; j < all_results.length; j++) {
            List<List> l = all_results[j];
            int s = l.size();
            i = i / s;
            for (int k = 0; k < total; k++) {
                List<UserElement> ts = tmp1[k];
                List<UserElement> l2 = l.get(k / i % s);
                ts.addAll(l2);
            }
        }

        return tmp1;
    }

    private List getEvalResultWithSameInstanceLocationTest(LinkedList elements, FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {
        boolean lAN = true;
        boolean lEN = true;

        List<List<UserElement>> evalResults = new ArrayList<List<UserElement>>();

        if (elements.size() == 0) {
            return evalResults;
        }
        // Greedy grouping by EVFLMatchFilter.acceptLocation against the head; the passed list is
        // consumed and left empty.
        while (elements.size() > 0) {
            List<UserElement> result_ = new ArrayList<UserElement>();
            UserElement ue = (UserElement) elements.remove(0);
            result_.add(ue);

            UserElement[] eva_ = (UserElement[]) elements.toArray(new UserElement[elements.size()]);

            for (int i = 0; i < eva_.length; i++) {
                if (EVFLMatchFilter.acceptLocation(eva_[i], ue, lAN, lEN)) {
                    result_.add(eva_[i]);
                    elements.remove(eva_[i]);
                }

            }
            evalResults.add(result_);
        }

        return evalResults;
    }

    /**
     * Per-variable cursor over bindings. reEval fills resultItems and makes element 0 current.
     * nextValue then walks on, and once the items run out it hands out the fallback value at most
     * once. As an inner class it reads the binder's implicitFiltering flag.
     */
    public class VariableEvalState {
        public final EVVariableResource targetVariable;
        
        private Variant resultSequence = null;
        /**
         * Candidate bindings for this round; an empty item list is replaced by NULL_VALUES.
         */
        private Variant[] resultItems = null;
        /**
         * Raw items parallel to resultItems, filled only for item-wise binding with at least one
         * item.
         */
        private Item[] resultRawItems = null;
        /**
         * Number of resultItems already handed out. reEval sets it to 1 because element 0 becomes
         * current immediately.
         */
        private int evaluatedNum = 0;
        private Variant currentValue = null;
        private Item currentItemValue = null;
        private boolean appliedFallbackForEmptySource = false;
        private boolean appliedFallbackForPotentialEvaluation = false;

        /**
         * Fallback still available this round. initialize resets it from evaluatedFallbackValue,
         * and it is cleared once used.
         */
        private Variant unEvaluatedFallbackValue = null;
        /**
         * Fallback evaluated once and reused across re-evaluations.
         */
        private Variant evaluatedFallbackValue = null;

        private boolean impactedByImplicitFiltering = false;
        private MatchedVariable[] implicitImpactedMatchedVariables;
        /**
         * Set when a later variable was narrowed by implicit filtering against this one.
         * nextBoundVariableSet uses a potential-evaluation fallback only when this flag is set.
         */
        private boolean needPotentialFallbackEvaluation = false;
        private List existingEvaluations = null;
        /**
         * Value lists of combinations returned while this state could still switch to its
         * fallback; hasSamePattern reads them.
         */
        private List existingEvaluationValueList = null;
        private boolean skipped = false;
        /**
         * Matched variables for uncovered aspects accumulated up to this variable;
         * getMatchedVariablesEx passes them on to the next fact variable.
         */
        private MatchedVariable[] pastUncoveredMatchedVariableExceptXDT = null;
        
        /**
         * Position in varEvalStateList; 0 means there are no earlier variables to match against.
         */
        private final int evalIndex;
        
        public VariableEvalState(final EVVariableResource variable, final int evalIndex) {
            this.targetVariable = variable;
            
            this.resultItems = null;
            this.evalIndex = evalIndex;
        }

        private void initialize(FormulaEvalContext context) throws FormulaLinkEvaluateException {
            // The fallback is evaluated only on the first round; the cast requires the included
            // variable to be an FLFactVariable.
            if (evaluatedFallbackValue == null && targetVariable.getFallback() != null) {
                evaluatedFallbackValue = EVFLFactVariable.evaluateFallback((FLFactVariable) targetVariable.getIncludedVariable(), context);
            }
            skipped = false;
            // Every re-evaluation makes the fallback available once again.
            unEvaluatedFallbackValue = evaluatedFallbackValue;
            appliedFallbackForEmptySource = false;
            appliedFallbackForPotentialEvaluation = false;
            impactedByImplicitFiltering = false;
            implicitImpactedMatchedVariables = null;
            needPotentialFallbackEvaluation = false;
            existingEvaluations = null;
            existingEvaluationValueList = null;
            clearThisMatchedVariables();
        }
        
        protected void setSkipped() {
            this.skipped = true;
            // Leaves one empty binding that is already used, so hasUnEvalValue is false and the
            // backward scan passes over this state.
            this.resultItems = NULL_VALUES;
            this.resultRawItems = null;
            this.evaluatedNum = 1;
            unEvaluatedFallbackValue = null;
            appliedFallbackForEmptySource = false;
            appliedFallbackForPotentialEvaluation = false;
            impactedByImplicitFiltering = false;
            implicitImpactedMatchedVariables = null;
            needPotentialFallbackEvaluation = false;
        }

        protected int getResultItemNum() {
            return this.resultItems.length;
        }

        protected int getEvaluatedNum() {
            return this.evaluatedNum;
        }

        protected boolean hasFallbackValue() {
            return evaluatedFallbackValue != null;
        }

        protected boolean hasUnevaluatedFallbackValue() {
            return unEvaluatedFallbackValue != null;
        }

        public List getExistingEvaluations() {
            return existingEvaluations;
        }

        public void addFallbackPotentialEvaluation() {
            this.needPotentialFallbackEvaluation = true;
        }

        public boolean needCheckForFallbackPotentialEvaluation() {
            return this.needPotentialFallbackEvaluation;
        }

        /**
         * Either kind of fallback counts. getMatchedVariablesEx, allFactHaveFallbackValue and the
         * value maps all use this combined flag.
         */
        public boolean isAppliedFallback() {
            return appliedFallbackForEmptySource || appliedFallbackForPotentialEvaluation;
        }

        public boolean isAppliedFallbackForEmpty() {
            return appliedFallbackForEmptySource;
        }

        public boolean isAppliedFallbackForPotentialEvaluation() {
            return appliedFallbackForPotentialEvaluation;
        }

        /**
         * A fallback can still be tried as an alternative only if it exists and was not already
         * taken for an empty result.
         */
        public boolean hasFallbackForPotentialEvaluation() {
            return !appliedFallbackForEmptySource && evaluatedFallbackValue != null;
        }

        public void addEvaluations(VariableMapImpl v) throws XPathException{
            // Created lazily and discarded by initialize, so records only cover combinations since
            // this state's last re-evaluation.
            if(existingEvaluationValueList==null){
                existingEvaluationValueList = new ArrayList();
            }
            
            existingEvaluationValueList.add(v.getValueList());
        }

        public List getExistingEvaluationValueList() {
            return existingEvaluationValueList;
        }

        public boolean isFilteredImplicit() {
            return impactedByImplicitFiltering;
        }

        public MatchedVariable[] getImplicitImpactedMatchedVariables() {
            return implicitImpactedMatchedVariables;
        }

        public boolean isFactVariable() {
            // Variable type 0 is what the whole binder treats as a fact variable.
            return targetVariable.getVariableType() == 0;
        }

        public boolean hasFallbackDefinition() {
            return targetVariable.getFallback() != null;
        }

        public QName getVariableQName() {
            return targetVariable.getName();
        }

        /**
         * Advances the cursor. When the items are exhausted it returns the pending fallback once,
         * and after that null.
         */
        public Variant nextValue() {
            currentValue = null;
            currentItemValue = null;

            int i_ = evaluatedNum;
            int s_ = resultItems.length;

            if (i_ < s_) {
                currentValue = resultItems[i_];
                if(resultRawItems!=null){
                    currentItemValue = resultRawItems[i_];
                    
                }
                evaluatedNum++;
            } else {
                currentValue = unEvaluatedFallbackValue;
                if (unEvaluatedFallbackValue != null) {
                    appliedFallbackForPotentialEvaluation = true;
                    // A state bound to a fallback stops supplying matched variables to later ones.
                    clearThisMatchedVariables();
                }
                unEvaluatedFallbackValue = null;
            }
            return currentValue;
        }

        public boolean hasUnEvalValue() {
            // True while normal bindings or the one-time fallback remain; this drives the backward
            // scan in nextBoundVariableSet.
            if (hasUnEvalBoundValue()) {
                return true;
            }
            if (unEvaluatedFallbackValue != null) {
                return true;
            }
            return false;
        }

        protected MatchedVariable[] getEvaluatedMatchedVariables() {
            return pastUncoveredMatchedVariableExceptXDT;
        }

        protected void clearThisMatchedVariables() {
            pastUncoveredMatchedVariableExceptXDT = null;
        }

        private boolean hasUnEvalBoundValue() {
            // resultItems must already have been filled by reEval or setSkipped.
            return evaluatedNum < resultItems.length;
        }

        public Variant getCurrentValue() {
            return currentValue;
        }

        public Item getCurrentItemValue() {
            return currentItemValue;
        }

        private Variant reEval(final VariableEvalState[] vars, final FormulaEvalContext context) throws FormulaLinkException {
            try {
                // Resets all per-round flags before evaluating the variable in the current
                // context.
                initialize(context);
                EvaluationResult result = targetVariable.evaluate(context);
                resultSequence = result.getResultSequence();
                
                VariableMap vm = context.getCurrentOverrideVariableSet();

                // Implicit filtering applies only to fact variables, with the option on and an
                // override variable set present in the context.
                if (isFactVariable() && implicitFiltering && null != vm) {
                    // Computing matched variables also records them for the next fact variable,
                    // even when no filtering follows.
                    MatchedVariable[] matchedVariablesEx = getMatchedVariablesEx(vars);

                    if (null != matchedVariablesEx && matchedVariablesEx.length > 0) {
                        FactEvaluationResult fact_result = (FactEvaluationResult) result;
                        UserElement[] rsl = fact_result.getResultSequenceAsUserElements();
                        UserElement[] rsl_filtered;

                        if (null != rsl && rsl.length > 0) {
                            rsl_filtered = EVImplicitFilter.implicitFiltering(fact_result, matchedVariablesEx, vm, context);
                            // Impact is recorded only when facts were actually removed; the binder
                            // then flags the base states for potential fallback evaluation.
                            impactedByImplicitFiltering = rsl_filtered.length < rsl.length;
                            if (impactedByImplicitFiltering) {
                                implicitImpactedMatchedVariables = matchedVariablesEx;
                            }
                            // result sequence changed
                            if (rsl_filtered.length != rsl.length)
                            {
                                List<Item> newResultSequence = new ArrayList<Item>(rsl_filtered.length);
                                // The kept facts are turned back into XPath2 nodes the same way as
                                // in getEvalResults.
                                if (context.singleInstanceMode()) {
                                    XPath2DataModelManager xp2m = context.getStdInputXPath2DataModelManager();
                                    for (UserElement ue : rsl_filtered) {
                                        newResultSequence.add(xp2m.getXPath2DataModel(ue));
                                    }
                                } else {
                                    for (UserElement ue : rsl_filtered) {
                                        newResultSequence.add(context.getXPath2DataModelManager(ue).getXPath2DataModel(ue));
                                    }
                                }
                                resultSequence = XPath2Utils.items2Variant(newResultSequence.toArray(new Item[newResultSequence.size()]));
                            }
                        }
                    }
                }

                // An empty result takes the fallback at once. The fallback is then consumed, so
                // nextValue will not offer it again.
                if (null == resultSequence.convertToItemIterator().next()) {
                    if (unEvaluatedFallbackValue != null) {
                        appliedFallbackForEmptySource = true;
                        resultSequence = unEvaluatedFallbackValue;
                        unEvaluatedFallbackValue = null;
                        clearThisMatchedVariables();
                    }
                }
                resultItems = null;
                resultRawItems = null;
                evaluatedNum = 1;
                
                // Under bind type 1, a fact variable not on a fallback is split into
                // aspect-matched groups by getEvalResults. When that yields nothing, or for other
                // variables, the whole sequence is a single binding.
                if (targetVariable.getBindType() == 1) {
                    
                    if (isFactVariable() && !appliedFallbackForEmptySource) {
                        AspectInfo aspectInfo = targetVariable.getAspectInfo();
                        BooleanValue bv = ((FLFactVariable) targetVariable.getIncludedVariable()).getMatches();
                        boolean matches = bv != null && bv.booleanValue();
                        resultItems = getEvalResults(resultSequence, aspectInfo, matches, context);
                    }
                    if (resultItems == null) {
                        resultItems = new Variant[] { resultSequence };
                    }
                } else {
                    // Other bind types bind item by item, with two exceptions. A fact variable on
                    // an empty-source fallback binds the fallback as one value, and an empty
                    // sequence yields a single empty binding.
                    if (isFactVariable() && appliedFallbackForEmptySource) {
                        resultItems = new Variant[] { resultSequence };
                    } else {
                        List ar = new ArrayList();
                        List ar2 = new ArrayList();
                        ItemIterator ii = resultSequence.convertToItemIterator();
                        Item item = null;
                        while (null != (item = ii.next())) {
                            ar.add(XPath2Utils.createVariant(item));
                            ar2.add(item);
                        }
                        if (ar.size() == 0) {
                            resultItems = NULL_VALUES;
                            resultRawItems = null;
                        } else {
                            resultItems = (Variant[]) ar.toArray(new Variant[ar.size()]);
                            resultRawItems = (Item[])ar2.toArray(new Item[ar2.size()]);
                        }
                        
                    }
                }
                currentValue = resultItems[0];
                currentItemValue = (null==resultRawItems)?null:resultRawItems[0];
                return currentValue;
            } catch (XPathException e) {
                // XPath errors are rewrapped by FormulaUtils together with the included variable.
                throw FormulaUtils.createXPathErrorInFLResource(e, targetVariable.getIncludedVariable(),null,null, context);
            } catch (FormulaLinkException e) {
                throw e;
            }
        }

        private MatchedVariable[] getMatchedVariables(VariableEvalState[] vars) {
                int i = evalIndex;
                if (i == 0) {
                    return EMPTY_MATCHED_VARIABLES;
                }
                AspectInfo aspectInfo = targetVariable.getAspectInfo();
                final int aNum = aspectInfo.getAspectNum();
                boolean hasSomeDetectedMatchedVariables = false;
                MatchedVariable[] results = new MatchedVariable[AspectInfo.ASPECT_UNIVERSE.length];

                for (int j = 0; j < aNum; j++) {
                    int aspect = aspectInfo.getAspectID(j);
                    if (aspect == 8) {
                        QName[] open_all = aspectInfo.getCoveredDimensionItemDeclsWithAspectCoverFilter();
                        hasSomeDetectedMatchedVariables = true;
                        results[aspect] = new MatchedVariable(aspect, open_all, vars,i);
                    } else if (!aspectInfo.isCovered(aspect, null)) {
                        for (int k = 0; k < i; k++) {
                            if (vars[k].isFactVariable() && !vars[k].isAppliedFallback()) {
                                if (!vars[k].targetVariable.getAspectInfo().isCovered(aspect, null)) {
                                    hasSomeDetectedMatchedVariables = true;
                                    results[aspect] = new MatchedVariable(aspect, null, vars[k]);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!hasSomeDetectedMatchedVariables) {
                    return EMPTY_MATCHED_VARIABLES;
                } else {
                    return results;
                }
        }

        private MatchedVariable[] getMatchedVariablesEx(VariableEvalState[] vars) {
                int i = evalIndex;
                AspectInfo aspectInfo = targetVariable.getAspectInfo();
                final int aNum = aspectInfo.getAspectNum();
                boolean hasSomeDetectedMatchedVariables = false;
                // Indexed by aspect ID and sized to AspectInfo.ASPECT_UNIVERSE.
                MatchedVariable[] results = new MatchedVariable[AspectInfo.ASPECT_UNIVERSE.length];
                MatchedVariable[] preMvs = null;
                MatchedVariable[] thisMvs = null;
                // Finds the nearest earlier fact variable not on a fallback and takes the matched
                // variables it accumulated.
                for (int k = i - 1; k >= 0; k--) {
                    if (vars[k].isFactVariable()) {
                        if (!vars[k].isAppliedFallback()) {
                            preMvs = vars[k].getEvaluatedMatchedVariables();
                            break;
                        }
                    }
                }

                for (int j = 0; j < aNum; j++) {
                    int aspect = aspectInfo.getAspectID(j);
                    // Aspect 8 always yields a matched variable over all preceding states,
                    // carrying the covered dimension names.
                    if (aspect == 8) {
                        QName[] open_all = aspectInfo.getCoveredDimensionItemDeclsWithAspectCoverFilter();
                        hasSomeDetectedMatchedVariables = true;
                        results[aspect] = new MatchedVariable(aspect, open_all, vars, i);
                    } else if (!aspectInfo.isCovered(aspect, null)) {
                        // An uncovered aspect is matched against the earlier variable carried
                        // forward for it. If there is none, this variable becomes the base for
                        // later variables on that aspect.
                        if (preMvs != null && preMvs[aspect] != null) {
                            results[aspect] = preMvs[aspect];
                            hasSomeDetectedMatchedVariables = true;
                        } else {
                            if (thisMvs == null) {
                                thisMvs = new MatchedVariable[AspectInfo.ASPECT_UNIVERSE.length];
                            }
                            thisMvs[aspect] = new MatchedVariable(aspect, null, this);
                        }
                    }
                }

                // This variable's new entries take precedence, gaps are filled from the earlier
                // ones, and the merged array is kept for the next fact variable.
                if (preMvs != null) {
                    if (thisMvs != null) {
                        for (int j = 0, l = preMvs.length; j < l; j++) {
                            if (thisMvs[j] == null) {
                                thisMvs[j] = preMvs[j];
                            }
                        }
                        pastUncoveredMatchedVariableExceptXDT = thisMvs;
                    } else {
                        pastUncoveredMatchedVariableExceptXDT = preMvs;
                    }
                } else {
                    pastUncoveredMatchedVariableExceptXDT = thisMvs;
                }

                // The first variable, and any variable that found nothing, return the empty array,
                // but the accumulated entries are still stored.
                if (i == 0) {
                    return EMPTY_MATCHED_VARIABLES;
                } else if (!hasSomeDetectedMatchedVariables) {
                    return EMPTY_MATCHED_VARIABLES;
                } else {
                    return results;
                }
        }
    }

    /**
     * MatchedVariable
     */
    public static class MatchedVariable {
        /**
         * True for the constructor with one base state; false for the form that refers to
         * preceding states by array and count.
         */
        private final boolean isPreDecided;
        private final int uncoverAspect;
        /**
         * In this class's own use, the covered dimension names for aspect 8, and null otherwise.
         */
        private Object etcInfo;
        private VariableEvalState baseVariableEvalState;
        private VariableEvalState[] precedingVariableEvalStates;
        private int precedingVariableEvalStateNum;
        /**
         * Set only through setBaseVariableEvalStates. The binder's reEval flags these states when
         * a match that is not pre-decided narrowed a result.
         */
        private VariableEvalState[] baseVariableEvalStates;

        /**
         * constructor
         * 
         * @param uncoverAspect int aspect ID
         * @param etcInfo object etc info
         * @param varEvalState VariableEvalState
         */
        public MatchedVariable(final int uncoverAspect, final Object etcInfo, final VariableEvalState varEvalState) {
            // Pre-decided form: the base state is known when the match is created.
            this.isPreDecided = true;
            this.uncoverAspect = uncoverAspect;
            this.etcInfo = etcInfo;
            this.baseVariableEvalState = varEvalState;
            this.precedingVariableEvalStates = null;
            this.baseVariableEvalStates = null;

        }

        /**
         * constructor
         * 
         * @param uncoverAspect int aspect ID
         * @param etcInfo object
         * @param precedingVariableEvalStates VariableEvalState
         * @param precedingVariableEvalStateNum int
         */
        public MatchedVariable(final int uncoverAspect, final Object etcInfo, final VariableEvalState[] precedingVariableEvalStates, final int precedingVariableEvalStateNum) {
            // Deferred form: keeps the state array and the count of states that precede the
            // variable being matched.
            this.isPreDecided = false;
            this.uncoverAspect = uncoverAspect;
            this.etcInfo = etcInfo;
            this.precedingVariableEvalStates = precedingVariableEvalStates;
            // When getMatchedVariablesEx creates this form, the count is the creating variable's
            // evalIndex.
            this.precedingVariableEvalStateNum = precedingVariableEvalStateNum;
            this.baseVariableEvalState = null;
            this.baseVariableEvalStates = null;
        }

        /**
         * @return boolean
         */
        public boolean hasPreDecidedMatchedVariable() {
            return isPreDecided;
        }

        /**
         * @return int aspect ID
         */
        public int getUncoverAspect() {
            return uncoverAspect;
        }

        /**
         * @return object etc info
         */
        public Object getEtcInfo() {
            return etcInfo;
        }

        /**
         * @return VariableEvalState
         */
        public VariableEvalState getBaseVariableEvalState() {
            return baseVariableEvalState;
        }

        /**
         * @return preceding VariableEvalStates
         */
        public VariableEvalState[] getPrecedingVariableEvalStates() {
            return precedingVariableEvalStates;
        }

        /**
         * @return int precedingVariableEvalStateNum
         */
        public int getPrecedingVariableResourceNum() {
            return precedingVariableEvalStateNum;
        }

        /**
         * @param baseVariableEvalStates VariableEvalState array
         */
        public void setBaseVariableEvalStates(final VariableEvalState[] baseVariableEvalStates) {
            this.baseVariableEvalStates = baseVariableEvalStates;
        }

        /**
         * @return baseVariableEvalStates VariableEvalState array
         */
        public VariableEvalState[] getBaseVariableEvalStates() {
            return baseVariableEvalStates;
        }
    }
}
