/*
 * Narrows candidate facts to those whose context matches the aspects of a given context, after
 * optional concept, location and unit filters. filtering first applies the chosen per-fact
 * filters, then calls setAspectMatchedContexts to group contexts into matched lists stored on each
 * ContextInfo, and finally keeps the facts whose context is the aspect context or shares its
 * group. Groups are built a little at a time: checkedContextsSet remembers each context already
 * compared, so later calls compare only newly seen contexts against the existing groups. checkXDT
 * is passed to every ContextInfo group read and write and changes which aspect tests
 * aspectTestContext applies.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AspectMatchedContextFilter  {
	
	/**
	 * Shared empty result, returned for a null aspect context or when no fact passes the concept,
	 * location or unit filters.
	 */
	private static final UserElement[] EMPTY_USERELEMENTS = new UserElement[0];
	/**
	 * False in this class; a subclass sets it in its constructor before any grouping runs.
	 */
	protected boolean checkXDT = false;
	/**
	 * Contexts already compared, in insertion order, so the earliest context of a group is the one
	 * tested first. The set only grows, so each context is grouped once per filter instance.
	 */
	private Set checkedContextsSet = new LinkedHashSet();
	protected final InputInstance inputInstance;
	protected final Instance instance;

	public AspectMatchedContextFilter(InputInstance inputInstance) {
		this.inputInstance = inputInstance;
		instance = inputInstance.getTargetInstance();
	}
	
	/**
	 * Always true here; subclasses may decline based on the evaluation context.
	 */
	public boolean isUsable(FormulaEvalContext fec) {
		return true;
	}
	
	/**
	 * Synchronized because it changes checkedContextsSet and the shared ContextInfo groups. Each
	 * new context that has a period and an identifier is compared with the checked contexts in
	 * order and joins the first one that matches. For example, if A is checked alone and B matches
	 * A, then A and B both hold [A, B]. If C later matches A, the list becomes [A, B, C].
	 */
	protected synchronized void setAspectMatchedContexts(UserElement[] ues, Context aspectContext, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		// fetch not checked contexts
		Set notChecked = getNotCheckedContextsSet(ues, aspectContext);
		if ( notChecked == null ) {
			return;
		}
		Iterator itChecked;
		
		for ( Iterator it = notChecked.iterator(); it.hasNext(); ) {
			Context cxt = (Context) it.next(); // target context
			
			// A context with no period or identifier skips the add below, so it stays unchecked
			// and is tried again on later calls.
			if (FormulaUtils.getPeriod(cxt, fec) == null) {
				continue;
			}

			if (FormulaUtils.getIdentifier(cxt, fec) == null) {		
				continue;
			}
			
			ContextInfo contextInfo = fec.getContextInfo(cxt);
			// Cleared first, so a context that matches no checked context is left without a group.
			contextInfo.setAspectMatchedContexts(null, checkXDT);
			
			itChecked = checkedContextsSet.iterator();
			while ( itChecked.hasNext() ) {
				Context currentContext = (Context) itChecked.next();
				ContextInfo currentInfo = fec.getContextInfo(currentContext);
				List amcList = currentInfo.getAspectMatchedContexts(checkXDT);
				// only compare with unmatched contexts or the head of a matched group
				if ( amcList == ContextInfo.NO_ASPECTMATCED_CONTEXTS || currentContext == amcList.get(0) ) {
					if (EVFLMatchFilter.aspectTestContext(null, null,
							currentContext,  contextInfo, true, true, !checkXDT, !checkXDT, checkXDT, checkXDT, 
							checkXDT,null,null,true,fec)) {
						// A lone context's first match starts a new list with that context at its
						// head, so later contexts only need to test the head.
						if ( amcList == ContextInfo.NO_ASPECTMATCED_CONTEXTS ) {
							amcList = new ArrayList(2);
							amcList.add(currentContext);
							currentInfo.setAspectMatchedContexts(amcList, checkXDT);
						}
						amcList.add(cxt);
						contextInfo.setAspectMatchedContexts(amcList, checkXDT);
						// Stop at the first match, so a context joins at most one group.
						break; // match
					}
				}
			}
			// Recorded whether it matched or not, so later contexts are compared against it.
			checkedContextsSet.add(cxt);
		}
	}
	
	/**
	 * Collects the aspect context first, then the contexts of non-tuple facts that are not yet
	 * checked, without duplicates and in the order met. Returns null instead of an empty set when
	 * there is nothing new.
	 */
	protected Set getNotCheckedContextsSet(UserElement[] ues, Context aspectContext) {
		Set notChecked = new LinkedHashSet();
		if ( !checkedContextsSet.contains(aspectContext) ) {
			notChecked.add(aspectContext);
		}
		for ( int i = 0, size = ues.length; i < size; ++i ) {
			if ( ues[i] instanceof Tuple )
				continue;
			Item fact = (Item) ues[i];
			Context fCxt = fact.getContext();
			if ( !checkedContextsSet.contains(fCxt) && !notChecked.contains(fCxt) ) {
				notChecked.add(fCxt);
			}
		}
		if ( notChecked.size() == 0 )
			return null;
		return notChecked;
	}
	
	/**
	 * Returns the facts in ues that belong to the aspect context's matched group. factForVariable
	 * is read only when a concept, location or unit filter is on. sameInstance is computed from
	 * ues[0] alone and used for every fact.
	 */
	public UserElement[] filtering(UserElement[] ues, Item factForVariable, Context aspectContext, boolean isConcept, boolean isLocation, boolean isUnit, boolean isUnion, FormulaEvalContext fec) throws FormulaLinkEvaluateException {
		if ( aspectContext == null )
			return EMPTY_USERELEMENTS;
		
		// Concept & Location & Unit filtering
		if ( isConcept || isLocation || isUnit ) {
			boolean sameInstance = false;
			if ( ues.length > 0 ) {
				sameInstance = ues[0].getOwnerInstance() == factForVariable.getOwnerInstance();
			}
			ArrayList ueList = new ArrayList();
			for ( int i = 0, size = ues.length; i < size; ++i ) {
				if ( isConcept ) {
					if (!(EVFLMatchFilter.acceptConcept(ues[i], factForVariable, sameInstance))) {
						continue;
					}
				}
				if ( isLocation ) {
					if (!(EVFLMatchFilter.acceptLocation(ues[i], factForVariable, sameInstance, isUnion))) {
						continue;
					}
				}
				if ( isUnit ) {
					// Tuples carry no unit, so unit filtering drops them.
					if ( ues[i] instanceof Tuple )
						continue;
					if ( !EVFLMatchFilter.acceptUnit((Item) ues[i], factForVariable, fec) ) {
						continue;
					}
				}
				ueList.add(ues[i]);
			}
			if ( ueList.size() == 0 ) {
				return EMPTY_USERELEMENTS;
			}
			ues = (UserElement[]) ueList.toArray(new UserElement[ueList.size()]);
		}
		
		// Grouping runs on the filtered facts, so only their contexts become newly checked.
		setAspectMatchedContexts(ues, aspectContext, fec);
		List amcList = fec.getContextInfo(aspectContext).getAspectMatchedContexts(checkXDT);
		
		List outList = new ArrayList();
		for ( int i = 0, size = ues.length; i < size; ++i ) {
			// Tuples are never part of the result.
			if ( ues[i] instanceof Tuple )
				continue;
			Item barFact = (Item) ues[i];
			Context barContext = FormulaUtils.getContext(barFact, fec);
			if(barContext ==null){
				continue;
			}
			// Compared by identity, so the aspect context's own facts are kept even when it
			// belongs to no group.
			if ( aspectContext == barContext ) {
				outList.add(ues[i]);
			} else if ( amcList != null && amcList != ContextInfo.NO_ASPECTMATCED_CONTEXTS && amcList.contains(barContext) ) {
				outList.add(ues[i]);
			}
		}
		return (UserElement[]) outList.toArray(new UserElement[outList.size()]);
	}
	
}
