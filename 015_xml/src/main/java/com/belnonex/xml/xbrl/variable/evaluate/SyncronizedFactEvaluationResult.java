/*
 * Lets several threads use the lazily computed views of FactEvaluationResult by overriding each
 * lazy getter as a synchronized method on the instance, so each check-and-store in the parent runs
 * under one lock. getCommonParents calls hasCommonParents while already holding the lock, which
 * Java's reentrant monitors allow. cachable, getAspectInfo and setAspectInfo are not overridden
 * and take no lock, and the arrays, lists and maps these methods return are not guarded once
 * handed out.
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

/** * 
 * Thread-safe FactEvaluationResult
 */
public class SyncronizedFactEvaluationResult extends FactEvaluationResult {

    public SyncronizedFactEvaluationResult (boolean cachingDisabled) {
        super(cachingDisabled);
    }

    @Override
    public synchronized UserElement[] getResultSequenceAsUserElements() throws XPathException {
        return super.getResultSequenceAsUserElements();
    }

    @Override
    public synchronized List<UserElement> getResultSequenceAsUserElementList() throws XPathException {
        return super.getResultSequenceAsUserElementList();
    }

    @Override
    public synchronized Map<InstanceElement, List<UserElement>> getResultsPerLocationAspect() throws XPathException {
        return super.getResultsPerLocationAspect();
    }

    @Override
    public synchronized Map<Object, UserElement[]> getResultsPerTypedDimensionAspect(ElementDecl dim, FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {
        // Holding the lock here keeps the per-dimension map's lookup and store together, so each
        // dimension is partitioned once.
        return super.getResultsPerTypedDimensionAspect(dim, context);
    }

    @Override
    public synchronized boolean hasCommonParents() throws XPathException {
        return super.hasCommonParents();
    }

    @Override
    public synchronized InstanceElement getCommonParents() throws XPathException {
        return super.getCommonParents();
    }

    @Override
    public synchronized boolean hasTuples () throws XPathException {
        return super.hasTuples();
    }
}
