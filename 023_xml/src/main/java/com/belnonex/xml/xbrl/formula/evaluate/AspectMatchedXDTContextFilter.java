/*
 * A variant of the aspect-matched filter that sets checkXDT and takes ready-made context groups
 * from the input instance instead of comparing contexts in pairs. Its first grouping call clears
 * the group of every context in the owning instance. It then gives each context in each set from
 * getAspectMatchedXDTContextSetList the list for that set. Later calls return at once, and the
 * inherited filtering reads these groups.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AspectMatchedXDTContextFilter extends AspectMatchedContextFilter {
	
	/**
	 * Set by the first grouping call, because grouping covers a whole instance and is not redone.
	 */
	private boolean setDone = false;
	
	public AspectMatchedXDTContextFilter(InputInstance inputInstance) {
		super(inputInstance);
		checkXDT = true;
	}
	
	public boolean isUsable(FormulaEvalContext fec) {
		// The filter is not used when the static context has an equality definition.
		if ( fec.getStaticContext().hasEqualityDefinition() ) {
			return false;
		}
		return true;
	}
	
	protected synchronized void setAspectMatchedContexts(UserElement[] ues, Context aspectContext, FormulaEvalContext fec) throws FormulaLinkEvaluateException {
		if ( setDone ) {
			return;
		}
		
		setDone = true;
		// Uses the input instance that owns the aspect context, which may differ from the one
		// given to the constructor.
		InputInstance ii = fec.getInputInstance(aspectContext.getOwnerInstance());
		ContextList cxtList = ii.getTargetInstance().getContexts();

		for ( int i = 0, size = cxtList.size(); i < size; ++i ) {			
			ContextInfo ci = ii.getContextInfo(cxtList.get(i));
			ci.setAspectMatchedContexts(null, checkXDT);
		}
		
		List dimensionContextSetList = ii.getAspectMatchedXDTContextSetList(fec);
		for ( int i = 0, size = dimensionContextSetList.size(); i < size; ++i ) {
			Set cxtst = (Set) dimensionContextSetList.get(i);
			List cxtList2 = new ArrayList(cxtst.size());
			// Each member gets the same list while it is still being filled, so when the loop ends
			// every member holds the whole set.
			for ( Iterator cit = cxtst.iterator(); cit.hasNext(); ) {
				Context cxt = (Context) cit.next();
				ContextInfo ci = ii.getContextInfo(cxt);
				cxtList2.add(cxt);
				ci.setAspectMatchedContexts(cxtList2, checkXDT);
			}
		}
	}
}
