/*
 * Makes a fact evaluation result usable from several threads: each overridden accessor runs its
 * superclass call inside synchronized(this), so calls on one result object run one at a time under
 * that object's monitor. Superclass methods not overridden here take no lock. newEmptyInstance
 * creates this same subclass, so empty results derived from it keep the locking.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.List;
import java.util.Map;

/** 
 * The synchronized version of {@link FactEvaluationResult}.
 *
 */
public class SyncronizedFactEvaluationResult extends FactEvaluationResult{

	/** 
	 * Creates a new instance.
	 */
	public SyncronizedFactEvaluationResult(boolean cacheable) {
		super(cacheable);
	}
	
	@Override
	public UserElement[] getResultSequenceAsUserElements() throws XPathException {
		// The monitor is the result object itself, so all the accessors below block one another.
		synchronized(this){
			return super.getResultSequenceAsUserElements();
		}
	}

	@Override
	public List<UserElement> getResultSequenceAsUserElementList() throws XPathException {
		synchronized(this){
			return super.getResultSequenceAsUserElementList();
		}
	}

	@Override
	public Map<InstanceElement, List<UserElement>> getResultsPerLocationAspect() throws XPathException {
		synchronized(this){
			return super.getResultsPerLocationAspect();
		}
	}

	@Override
	public Map<Object, UserElement[]> getResultsPerTypedDimensionAspect(
			ElementDecl typedDimensionDecl,
			FormulaEvalContext feContext)
			throws XPathException, FormulaLinkEvaluateException {
		synchronized(this){
			return super.getResultsPerTypedDimensionAspect(typedDimensionDecl,feContext);
		}
	}

	@Override
	public boolean hasCommonParents() throws XPathException {
		synchronized(this){
			return super.hasCommonParents();
		}
	}

	@Override
	public InstanceElement getCommonParents() throws XPathException {
		synchronized(this){
			return super.getCommonParents();
		}
	}

	@Override
	public boolean hasTuples() throws XPathException {
		synchronized(this){
			return super.hasTuples();
		}
	}

	@Override
	protected FactEvaluationResult newEmptyInstance() {
		// Creates this synchronized subclass rather than the plain one, so results built from this
		// instance also lock.
		return new SyncronizedFactEvaluationResult(!cachable());
	}

}
