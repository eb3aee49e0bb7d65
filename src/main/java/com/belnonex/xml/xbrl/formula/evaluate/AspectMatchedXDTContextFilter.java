/*
 * Builds aspect-matched context groups with XDT checking once for a whole target instance rather
 * than per call. Every context's group is first reset, then each context list from the input
 * instance's precomputed info becomes one shared group. A one-shot flag makes later calls return
 * at once.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Aspect matched context filter with XDT checking.
 *
 * The aspect matched contexts of all contexts of the instance are registered at once.
 */
public class AspectMatchedXDTContextFilter extends AspectMatchedContextFilter {

	/**
	 * Constructor.
	 * 
	 * @param ii
	 *            input instance.
	 */
	public AspectMatchedXDTContextFilter(InputInstance ii) {
		super(ii);
		checkXDT = true;
	}

	@Override
	public boolean isUsable(FormulaEvalContext feContext) {
		// A static context with an equality definition makes this filter unusable.
		if (feContext.getStaticContext().hasEqualityDefinition()) {
			return false;
		}
		return true;
	}

	@Override
	protected synchronized void setAspectMatchedContexts(
			UserElement[] sourceElements, Context context,
			FormulaEvalContext feContext) throws FormulaLinkEvaluateException {
		if (setDone) {
			return; // already registered
		}
		// The flag is set before the work, so only the first call registers groups; its source
		// elements are ignored.
		setDone = true;

		InputInstance ii = feContext.getInputInstance(context.getOwnerInstance());
		ContextList cl = ii.getTargetInstance().getContexts();
		final int contextCount = cl.size();
		// Reset every context so that contexts outside every list keep the reset state.
		for (int ix = 0; ix < contextCount; ix++) {
			ContextInfo ci = ii.getContextInfo(cl.get(ix));
			ci.setAspectMatchedContexts(null, checkXDT);
		}

		// each context list is one group of aspect matched contexts
		final InputInstance.AspectMatchedXDTContextInfo spmcInfo = ii.getAspectMatchedXDTContextInfo(feContext);
		final int spmcCount = spmcInfo.getContextListSize();
		for (int ix = 0; ix < spmcCount; ix++) {
			Context[] cs = spmcInfo.getContextList(ix);
			// All members of the group share one list object. For a list A, B, C, each member sees
			// all three entries once the loop ends.
			List<Context> spmcs = new ArrayList<Context>(cs.length);
			
			for (Context co : cs) {
				final ContextInfo ci = ii.getContextInfo(co);
				spmcs.add(co);
				ci.setAspectMatchedContexts(spmcs, checkXDT);
			}
		}
	}

	/**
	 * Only ever set to true, so registration never repeats.
	 */
	private boolean setDone = false;
}
