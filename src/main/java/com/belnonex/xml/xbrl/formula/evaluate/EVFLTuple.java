/*
 * Evaluates a formula tuple resource in three steps that share the parsed resource info.
 * staticAnalysis runs the formula's own static checks. initialize compiles the QName expression of
 * each concept aspect rule into a map and stores it in that info. evaluate walks every
 * bound-variable set: it picks an optional source fact, resolves the result concept through the
 * formula code, and rejects the concept unless it declares a tuple. It then appends an empty tuple
 * under the target instance root and reports it as a derived fact, restoring the caller's
 * evaluator, variable override and XFF state in its finally block.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.HashMap;
import java.util.Map;

/**
 * This class evaluates the formula tuple which is a formula resource.
 */
public class EVFLTuple {
    
    /**
     * Static analysis for the formula resource.
     * 
     * @param statContext Static context for evaluation.
     * @param errReporter Object to report warning errors.
     * @param taxonomy Dimensional taxonomy.
     * @param res This resource.
     * @param scopeNameSet Names of the variables in the current scope.
     * @return true if no errors occur otherwise false.
     * @throws FormulaLinkLoadException
     */
    public static boolean staticAnalysis(
            FormulaStaticContext statContext, 
            ErrorReporter errReporter, 
            DimensionalTaxonomy taxonomy, 
            FLTuple res,
            VariablesScopeNameSet scopeNameSet) 
    throws FormulaLinkLoadException {
        // Shares the formula's static analysis and passes false for that routine's boolean option,
        // so tuples and formulas are checked by one body of code.
        return EVFLFormula.staticAnalysisImpl(
                statContext, errReporter, taxonomy, res, false, scopeNameSet);
    }
    
    /**
     * Initializes the formula tuple.
     * 
     * @param res This resource.
     * @param parsedInfo Parsed resource information. It receives the QName 
     * expressions of the concept aspect rules.
     * @param statContext Static context for evaluation.
     * @throws FormulaLinkEvaluateException
     */
    public static void initialize(FLTuple res, ParsedResourceInfo parsedInfo, 
            FormulaStaticContext statContext) 
    throws FormulaLinkEvaluateException {
        
        // Holder for the compiled rules; it ends up as the only element of parsedInfo.infos, where
        // evaluate reads it back as infos[0].
        FLTupleParsedInfo flTupleInfo = new FLTupleParsedInfo();
        
        // Each value is a two-element array holding the compiled QName expression (or null) first
        // and the QName info it was built from second.
        Map<FLAspect, Object[]> aspectRuleMap = new HashMap<FLAspect, Object[]>();
        
        //process aspects
        FLAspectsList aspectsList = res.getAspectsList();
        // Walks every aspects group and every rule inside it, so rules from all groups end up in
        // one flat map.
        for (int i = 0, n = aspectsList.size(); i < n; i++){
            FLAspects asps = aspectsList.get(i);
            FLAspectList aspList = asps.getAspectList();
            for (int j = 0, m = aspList.size(); j < m; j++){
                FLAspect asp = aspList.get(j);
                
                // this information is required to get result concept,
                Object res_QName = null;
                
                // Only concept rules are compiled and stored; every other rule type is left out of
                // the map.
                switch (asp.getAspectRuleType()) {
                case FLAspect.ASPECT_RULE_TYPE_CONCEPT: // concept aspect
                    FLQNameInfo res_qnameInfo = ((FLAspectConcept)asp).getQNameInfo();
                    // A concept rule without QName info still gets an entry, with both array items
                    // null.
                    if (res_qnameInfo != null){
                        res_QName =
                            FLResourceBase.makeQNameExpr(res, res_qnameInfo, 
                                    statContext);
                    }
                    aspectRuleMap.put(asp, new Object[]{res_QName, res_qnameInfo});
                    break;
                    
                default:
                    break;
                }
            }
        }
        flTupleInfo.aspectRuleMap = aspectRuleMap;
        
        // Replaces any earlier infos array; evaluate casts element 0 back to FLTupleParsedInfo, so
        // the holder must stay first.
        parsedInfo.infos = new Object[]{flTupleInfo};
    }

    /**
     * Evaluates this formula.
     * 
     * @param res This resource.
     * @param consistOutInstanceWrapper Wrapper instance.
     * @param evContext Context for evaluation.
     * @param varScopeContext Variables of the enclosing scope, or null.
     * @return The target instance.
     * @throws FormulaLinkEvaluateException
     */
    public static Instance evaluate(FLTuple res, OutputInstance consistOutInstanceWrapper, 
            FormulaEvalContext evContext, VariablesScopeContext varScopeContext) 
    throws FormulaLinkEvaluateException {
        
        FormulaStaticContext statContext = evContext.getStaticContext();
        
        // This instance is returned on every normal exit, including skipped resources, empty
        // variable sets and handled errors.
        Instance targetInstance = consistOutInstanceWrapper.getTargetInstance();
        
        // A resource that failed static analysis is not evaluated; the user only gets a message
        // naming its location, and the instance comes back untouched by this call.
        if (!statContext.isValidStatically(res)){
            String msg = MessageCreator.getMessage(
                "skipFormulaByStaticError", 
                new Object[]{FormulaUtils.getResourceLocLabel(res)}
                );
            
            evContext.getErrorReporter().message(msg);
            
            return targetInstance;
        }
        
        // Resource info is used in the result concept calculation and attached to the error raised
        // for a non-tuple concept.
        ResourceInformationImpl resourceInfo = statContext.makeResourceInfo(res);
        
        ErrorReporter errReporter = evContext.getErrorReporter();
        
        // Saved before anything is overridden so the finally block can put back the caller's
        // evaluator and variable map.
        VariableSetEvaluator undoVariableSetEvaluator = evContext.getCurrentVariableSetEvaluator();
        VariableMap undoVarMap = evContext.getCurrentOverrideVariableSet();
        
        try {
            /*
             * =========================================================================
             * Initialize evaluation for the formula resource. 
             */
            
            // Invalidate the variables while initializing
            // the formula resource.
            evContext.overrideVariableSet(EmptyVariableMap.getInstance());
            
            // Root of the standard input instance, passed to the result concept calculation.
            Node source = evContext.getStdInputInstance().getTargetInstanceRoot();
            
            // Makes sure the parsed info for this resource exists before infos[0] is cast below.
            statContext.initializeWhereNeeded(res);
            
            // process resource part
            
            //get formula info.
            FLTupleParsedInfo flTupleInfo = 
                (FLTupleParsedInfo)statContext.getParsedResourceInfo(res).infos[0];
            
            Map<FLAspect, Object[]> aspectRuleMap = flTupleInfo.aspectRuleMap;
            
            // =========
            // process resource part : end
            
            // =========================================================================
            // Initialize formula properties.
            
            VariableMap globalVars = EVFLFormulaLink.updateGlobalVar(
                    statContext.getUsedGlobalVarNameSet(res), evContext); 

            // =========================
            // Get variables in current scope.
            
            VariableSetResourceInformation vset = statContext.getVariableSetResource(res);
            // varScopeContext carries the enclosing scope's variables into the evaluator; a false
            // result from evalInitialize means there are no bound-variable sets, and no tuple is
            // output.
            VariableSetEvaluator varSetEvaluator = new VariableSetEvaluator(vset, varScopeContext);
            if (!varSetEvaluator.evalInitialize(evContext)){
                //if no bound-variable sets, return.
                return targetInstance;
            }
            // Installed only after initialization succeeds; the finally block restores the
            // previous evaluator on every exit.
            evContext.setCurrentVariableSetEvaluator(varSetEvaluator);
            
            varSetEvaluator.isImplicitFiltering();
            
            // The variable order is passed on to the result concept calculation.
            EVVariableResource[] unknownOrder = varSetEvaluator.getVariableOrderedList();
            varSetEvaluator.getAspectModelType();
            
            // The source QName is read once and used both to find a source fact and in the result
            // concept calculation.
            QName source_qname = res.getSource();
            
            // calculate bound-variable sets.
            while (varSetEvaluator.hasMoreBoundVariableSets()) {

                VariableMap varMap = null;

                // Each iteration handles one bound-variable set; a null map skips to the next one.
                varMap = varSetEvaluator.nextVariableMap(evContext);
                evContext.getXFFContext().enable((VariableSetContext) varMap);
                
                if (varMap == null)
                    continue;

                // When evaluation is nested in an enclosing scope, this set is wrapped together
                // with that scope before it becomes the context's variables.
                if (varScopeContext != null)
                    varMap = new VariablesScopeContext(varScopeContext,
                            (VariableSetContext) varMap);
                evContext.overrideVariableSet(varMap);

                // process resource and set output instance

                // get the content of the source attribute if it exists.

                UserElement sourceElement = null;

                // A missing source and the UNCOVERED_QNAME value both skip the source fact lookup,
                // leaving sourceElement null.
                if (source_qname != null && !FormulaConstants.UNCOVERED_QNAME.equals(source_qname)) {
                    EVVariableResource evvar = varMap.getVariable(source_qname);
                    boolean hasVar = false;
                    // A name not bound in this set may still exist in the enclosing scope;
                    // contains checks that case, and such a variable is accepted without the
                    // fact-type check.
                    if (evvar == null && varMap instanceof VariablesScopeContext)
                        hasVar = ((VariablesScopeContext)varMap).contains(source_qname);
                    
                    // type 0 is a fact variable
                    if (hasVar || (evvar != null && evvar.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT)) {
                        Object[] filters = null;
                        Variant var = null;
                        // A failure to read the variable is reported and only this bound-variable
                        // set is dropped; error() throws instead when the code is one of its fatal
                        // codes.
                        try{
                            var = FormulaUtils.getVariableValue(
                                    source_qname, res, varMap);
                        }
                        catch (FormulaLinkEvaluateException fe){
                            errReporter.error(fe);
                            continue; //proceed to the next varset.
                        }
                        
                        // Only the first fact of the value becomes the source; an empty sequence
                        // leaves sourceElement null.
                        UserElement[] varElements = XPath2Utils.variant2facts(var);
                        if (varElements.length > 0)
                            sourceElement = varElements[0];
                    }
                }


                // shared element is the part of ancestor path of tuple element.
                InstanceElement sharedAncElement = null;

                InstanceElement tgtElem = null;
                
                // The new tuple is always attached directly under the target instance; no
                // enclosing tuple is searched for.
                sharedAncElement = targetInstance;
                
                FLAspectsList aspectsList = res.getAspectsList();
                
                //=============================
                // calculate result concept
                
                //get result concept.
                ElementDecl tupleDecl = 
                    EVFLFormula.calcResultConcept(res, resourceInfo, aspectsList, aspectRuleMap, 
                            sourceElement, varMap, unknownOrder, source_qname, 
                            source, targetInstance, evContext);
                if (tupleDecl == null) //error was reported before.
                    continue;
                
                // error when the result concept is not tuple.
                String errMsg_key = null;
                
                // check the result concept. Is it Tuple?
                if (!tupleDecl.isTupleDecl()){
                    errMsg_key = "FL_ResultConceptMustBeTuple";
                }
                    
                // A non-tuple concept becomes an InvalidFormulaException wrapped in an evaluation
                // exception with code 1005 that carries its description; the error is reported and
                // this set is dropped.
                if (errMsg_key != null){
                    String errMsg = MessageCreator.getMessage(
                            errMsg_key, new Object[]{
                                    tupleDecl.toString(), 
                                    FormulaUtils.getResourceLocLabel(res)} );
    
                    InvalidFormulaException ife = 
                        new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_CANNOT_OUTPUT_RESULT_FACTS_ERROR, 
                                new Object[]{errMsg}, 
                                new Object[]{tupleDecl, resourceInfo});
                    
                    FormulaLinkEvaluateException fe = 
                        new FormulaLinkEvaluateException(
                                1005, 
                                new Object[]{ife.getDescription()}, 
                                new Object[]{ife});
                    
                    errReporter.error(fe);
                    continue; // proceed to the next varset.
                }
                
                // end of calculation of the result concept
                //=============================

                // for each other aspects
                for (int p = 0, nump = aspectsList.size(); p < nump; p++){        
                    // Aspect rules are walked, but the switch below has no case for any rule type,
                    // so each one is skipped; for a tuple only the concept rule, used above,
                    // affects the output.
                    FLAspects asps = aspectsList.get(p);
                    
                    asps.getSource();
                    
                    FLAspectList aspList = asps.getAspectList();
                    for (int i = 0, num = aspList.size(); i < num; i++) {                                
                        FLAspect asp = aspList.get(i);
                        short aspRuleType = asp.getAspectRuleType();
                        
                        asp.getSource();
                        
                        switch (aspRuleType){
                        
                        default:
                            // nothing is done for Tuple.
                            continue;
                        }
                    }
                }

                // create tuple and add it to parent element.
                Tuple newTuple = null;
                
                // The test always passes here, because non-tuple concepts already moved on to the
                // next set.
                if (tupleDecl.isTupleDecl()) {
                    newTuple = targetInstance.createTuple(tupleDecl);                    
                }

                // add element
                sharedAncElement.addChild(newTuple);

                FLXWandUtils.addItemNamespaceDeclaration(targetInstance, newTuple);

                try {
                    // An exception coming from the result handler is rethrown and ends the whole
                    // evaluation; any other is reported and only this set is dropped, with the
                    // tuple already added to the instance.
                    EVFLFormula.reportDerivedFact(
                            res, newTuple, varMap, globalVars, 
                            consistOutInstanceWrapper, evContext);
                } catch (FormulaLinkEvaluateException fe) {
                    if (fe.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_RESULT_HANDLER)
                        throw fe;

                    errReporter.error(fe);
                    continue;
                }


            }
        }// try block
        catch (XPathException xpe) {

            // An XPath failure anywhere in the loop ends evaluation of all remaining sets; it is
            // turned into an error tied to this resource and reported.
            FormulaLinkEvaluateException fe = FormulaUtils.createXPathErrorInFLResource(
                    xpe, res, null, null, null);
            
            errReporter.error(fe);

            return targetInstance;

        } catch (FormulaLinkEvaluateException fe) {

            // Errors escaping the loop go through error(), which rethrows fatal codes; otherwise
            // the instance is returned with the tuples added before the failure.
            errReporter.error(fe);

            return targetInstance;

        }
        finally {
            // Runs on every exit, including early returns and rethrown errors, restoring the saved
            // evaluator and variable map and disabling the XFF context that each set enabled.
            evContext.setCurrentVariableSetEvaluator(undoVariableSetEvaluator);
            evContext.overrideVariableSet(undoVarMap);
            evContext.getXFFContext().enable(null);
        }

        return targetInstance;

    }
    
    /**
     * This class stores the information of the formula tuple.
     */
    static public class FLTupleParsedInfo{
        /**
         * Filled by initialize and read by evaluate: each concept aspect rule maps to its compiled
         * QName expression (or null) and its QName info.
         */
        protected Map<FLAspect, Object[]> aspectRuleMap;
    }
    
}
