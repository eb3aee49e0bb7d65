package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.AssertionSetContext;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormulaLink;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.ExistenceAssertionContextImpl;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** the class for evaluation of the FLExistenceAssertion */
public class EVFLExistenceAssertion {

// ======================================================================        
//                     V a r i a b l e s   &   C o n s t a n t s
// ======================================================================        

    /** value for the un-evaluated assertion */
    static public final int NOT_EVALUATED = 0;
    
    /** value for the satisfied assertion */
    static public final int SATISFIED = 1;
    
    /** value for the not satisfied assertion */
    static public final int NOT_SATISFIED = 2;

// ======================================================================        
//                              S t a t i c  A n a l y s i s 
// ======================================================================        

    /**
     * static check
     * @param context the static context
     * @param reporter the error reporter
     * @param sutTaxo the SUT taxonomy
     * @param assertion the assertion
     * @param sourceNames source QName set
     * @return true if valid, false if invalid
     */
    static public boolean staticAnalysis
        ( FormulaStaticContext context
        , ErrorReporter reporter
        , TaxonomySet sutTaxo
        , FLExistenceAssertion assertion
        , VariablesScopeNameSet sourceNames
        ) throws FormulaLinkLoadException
    {
        
        
        // Every FormulaLinkEvaluateException thrown inside this block is caught below and reported
        // once. The first failing check therefore ends the analysis with false rather than an
        // exception.
        try {
        
        // Initialize the parsed information where needed.
            context.initializeWhereNeeded(assertion);
            // Index 1 of infos holds the AssertionMessage stored by initialize, which
            // initializeWhereNeeded must have run first. It is null when the assertion has no
            // message.
            AssertionMessage message 
                = (AssertionMessage)context.getParsedResourceInfo(assertion).infos[1];
        // Prepare a variable set resource
            VariableSetResourceInformation vsri 
                = context.getVariableSetResource(assertion);
        // Check variable set
            boolean initSuccess 
                = vsri.staticInitialize(context, reporter, sourceNames);
        // Nothing is reported here, because the reporter was already handed to staticInitialize.
        if (initSuccess == false) {
        // Static Analysis error for the VariableSetResourceInformation.
            return false;
        }

            
    // Build the GlobalParameter info.
        // Prepare the GlobalParameterName set that are referenced by either XPath/XPath-like expressions of 
        // the VariableSetResourceInformation or the assertion itself.
            Set paraNames = new HashSet();
            // The set is registered before it is filled. Names are added to it below, both from
            // the variable set and by setGlobalParamNameFromCFI.
            context.setUsedGlobalVarNameSet(assertion, paraNames);
        // Add the global parameter names referenced by the variable-set.
            paraNames.addAll(vsri.getReferedGlobalParaNames());
        
        // Check unresolved variable-set references in the assertion test expression and assertion message expression.
            EVVariableResource[] vArray = vsri.getVariableOrderedList();
            // Only the first unresolved name is reported. Null means every reference resolved
            // against the variables, parameters and source names.
            QName unresolved 
                = FormulaUtils.getUnresolveDependencyVarName(assertion, vArray, paraNames, sourceNames, context);
            if (unresolved != null) {
                String message2 
                    = MessageCreator.getMessage
                    ( "unresolvedDependency"
                    , new Object[]{unresolved.toString(), FormulaUtils.getResourceLocLabel(assertion)}
                    );
                // Error 208 carries the unresolved name split into namespace and local part. It
                // also carries the locator id and linkbase system id that locate the resource.
                throw new FormulaLinkEvaluateException
                    ( 208
                    , new Object[]{message2}
                    , new Object[]
                        { unresolved.getNamespaceURI()
                        , unresolved.getLocalName()
                        , assertion.getDefinitionLocatorId()
                        , assertion.getOwnerLinkbase().getSystemId()
                        , assertion
                        } 
                    );
            }
        
        
        // Check custom function signatures
            QName unknownFunc 
                = FormulaUtils.getUnknownFuncName(assertion, context);
            // A function name without a known signature gives error 204, with the same locator
            // details.
            if (unknownFunc != null) {
                String message2 
                    = MessageCreator.getMessage
                    ( "noCustomFunctionSignature"
                    , new Object[]{unknownFunc.toString(), FormulaUtils.getResourceLocLabel(assertion)}
                    );
                throw new FormulaLinkEvaluateException
                    ( 204
                    , new Object[]{message2}
                    , new Object[]
                        { unknownFunc.getNamespaceURI()
                        , unknownFunc.getLocalName()
                        , assertion.getDefinitionLocatorId()
                        , assertion.getOwnerLinkbase().getSystemId()
                        , assertion
                        }
                    );                                
            }

        // It is an error for an assertion test expression to reference a variable 
        // other than a parameter.
            if (assertion.getTest() != null) {
            // This stays null when no sinker exists for the assertion, and it is passed on as
            // null.
            QName[] varTable 
                = null;
            ExprQNameSinker sinker = context.getExprQNameSinker(assertion);
            if (sinker != null) {
                varTable = sinker.getGlobalVariableQNames();
            }
            // The test may use parameters only. The first variable-set variable it names is
            // returned.
            EVVariableResource invalidVar 
                = FormulaUtils.getReferencedVarExceptParameter(varTable, vArray);
            if (invalidVar != null) {
                String message2
                    = MessageCreator.getMessage
                    ( "variableReferenceNotAllowed"
                    , new Object[]{invalidVar.getName().toString(), FormulaUtils.getResourceLocLabel(assertion)}
                    );
                // Unlike the other checks, error 301 carries a resource information object instead
                // of the locator id and system id.
                ResourceInformationImpl ri = context.makeAssertionResourceInfo(assertion);
                throw new FormulaLinkEvaluateException
                    ( 301
                    , new Object[]{message2}
                    , new Object[]{invalidVar.getName().getNamespaceURI(), invalidVar.getName().getLocalName(), ri}
                    );
             }
             }

        
        // get global paramter name from customFunctionImplementations
            FormulaUtils.setGlobalParamNameFromCFI(assertion, paraNames, context);
        
        // Check assertionMessage.
        if (message != null) {
        // Check unresolved variable-set references in the message expression.
            message.staticCheckUnresolvedVariable(vArray, paraNames, sourceNames, context);
        // Check invalid variable references in the message expression.
            message.staticCheckNonParaVariable(vArray, context);
        // Check unknown function for the message expression.
            message.staticCheckUnknownFuncs(context);
        // Check references to global parameters in CFI.
            message.staticCheckRefGlobalParaFromCFI(paraNames, context);
        }
        
        // Severity
        // "It is an error for severity to appear more than once.". 
            GNLResource resource = assertion;
            boolean isError = false;

            // Zero or one severity target is accepted. For example, two severity targets give 2
            // and raise error 2013.
            int targetNum = FormulaUtils.getAssertionSeverityTargetNum(resource);
            if (1 < targetNum)  isError = true;

            if (isError) {
                throw new FormulaLinkEvaluateException
                    ( 2013
                    , new Object[]{FormulaUtils.getResourceLocLabel(resource)}
                    , new Object[] { resource.getDefinitionLocatorId()
                                   , resource.getOwnerLinkbase().getSystemId()
                                   }
                    );
            }
        
        } catch (FormulaLinkEvaluateException fle) {
        // Report the link loader error for the resource.
            reporter.errorLD(new FormulaLinkLoadException(fle));
            // The caught evaluation error is wrapped as a load error, so the reporter sees a
            // link-loading failure.
            return false;
        }
        
        // Reached only if every check above passed.
        return true;
    }
  
// ======================================================================        
//                              I n i t i a l i z a t i o n 
// ======================================================================        

    /**
     * initialize the run-time
     * @param assertion XBRL assertion
     * @param prsInfo parsed information
     * @param context the formula static context
     */
    static public void initialize
        ( FLExistenceAssertion assertion
        , ParsedResourceInfo prsInfo
        , FormulaStaticContext context
        ) throws FormulaLinkEvaluateException
    {
    // Parse test expression.
        String expr = assertion.getTest();
        // The test attribute is optional here. Without one, iterExpr stays null and evaluate keeps
        // the count-based result.
        ItemIteratorExpr iterExpr = null;
        if (expr != null) {
            try {
                iterExpr = FLResourceBase.parseExpr(assertion, expr, context);
            } catch (XPathParseException xpe) {
                // Parse errors are rethrown with the test text attached.
                throw FormulaUtils.createXPathErrorInFLResource(xpe, assertion, expr, null, null);
            }
        }
        
    // Initialize parameter for expresssion parser.
    // (Initialize for static analysis.)
        // get parameter
        EVVariableResource[] parameters 
            = FormulaUtils.getOrderedParameters(assertion, null);
        // Each parameter is initialized before sorting. sortVariableOrder then puts them in
        // precedence order, and evaluate binds them in that stored order.
        for (int i = 0; i < parameters.length; i++) {
            parameters[i].initialize(false, context);
        }
    // Sort parameters by precedence.
        parameters = FormulaUtils.sortVariableOrder(parameters);
        
    // parse the assertion message
        AssertionMessage message
            = AssertionMessage.create(assertion);
        // This stays null when there is no message, so infos[3] is null in that case.
        VariableMapImpl impTestExp = null;
        if (message != null) {
            message.parseExpr(context);
            // make test expression implicit variable
            String testExpression = assertion.getTest();
            // The message can read the raw test attribute text as a string variable under this
            // namespace and local name.
            String namespaceURI 
                = "http://xbrl.org/2008/assertion/existence";
            String localName 
                = "test-expression";
            impTestExp 
                = new VariableMapImpl();
            impTestExp.setNonVariableSetValue
                ( namespaceURI
                , localName
                , XBRLFunctionUtils.createStringVariant(testExpression)
                );
        }
        
    // Store parsed information.
        prsInfo.infos = new Object[]{iterExpr, message, parameters, impTestExp};
    }
    
// ======================================================================        
//                                     E v a l u a t i o n 
// ======================================================================        

    /**
     * evaluation.
     * @param assertionSet assertion set for the assertion
     * @param assertion the assertion
     * @param context the formula evaluation context
     * @throws FormulaLinkEvaluateException for invalid assertion
     * @return the evaluation status
     */
    static public int evaluate
        ( FLAssertionSet assertionSet
        , FLExistenceAssertion assertion
        , FormulaEvalContext context
        ) throws FormulaLinkEvaluateException
    {
    // Prepare static context.
        FormulaStaticContext staticContext = context.getStaticContext();

    // 1.  Initialize the static analysis results information.
        staticContext.initializeWhereNeeded(assertion);
        // The infos layout is fixed by initialize: 0 is the test expression, 1 the message, 2 the
        // ordered parameters, and 3 the implicit test-expression variable.
        ParsedResourceInfo prsInfo = staticContext.getParsedResourceInfo(assertion);
        ItemIteratorExpr exprPrepared = (ItemIteratorExpr)prsInfo.infos[0];
        AssertionMessage message = (AssertionMessage)prsInfo.infos[1];
        EVVariableResource[] parameters 
            = (EVVariableResource[])prsInfo.infos[2];

    // 2.  Set GlobalVariable values which may reference the XFF datas.
        Set usedGlobalNameSet = staticContext.getUsedGlobalVarNameSet(assertion);
        // globalVarSet is used only when reporting the result context.
        VariableMap globalVarSet 
            = EVFLFormulaLink.updateGlobalVar(usedGlobalNameSet, context);


        

    // 3.  Prepare the variable set evaluator for the assertion.
    
    // Prepare VariableSetResourceInformation. (FormulaStaticContext)
        VariableSetResourceInformation variableSetInfo
            = staticContext.getVariableSetResource(assertion);

    // Create VariableSetEvaluator for this assertion evaluation.
        VariableSetEvaluator variableSetEvaluator 
            = new VariableSetEvaluator(variableSetInfo);

    // Initialize VariableSetEvaluator
        if (!variableSetEvaluator.evalInitialize(context)){
        // The assertion was not evaluated. (i.e. input error).
            return NOT_EVALUATED;
        }
    
    // Set/Save the evaluator to the runtime context. (FormulaEvalContext)
        VariableSetEvaluator prevEvaluator = context.getCurrentVariableSetEvaluator();
        // The previous evaluator and override are saved so the finally block can restore them when
        // this runs inside another evaluation.
        VariableMap prevOverride = context.getCurrentOverrideVariableSet();
        // Assigned on every path that leaves the try normally.
        boolean isSatisfied;
        try {
        
        // Set the current evaluator
        context.setCurrentVariableSetEvaluator(variableSetEvaluator);

        
        // Iterate for all bound variable sets and count the evaluated ones.
        int asetVarsCount = 0;
        // Store new-generated VariableMap[].
        List vmList = new ArrayList();
        // XPath errors raised while binding are rethrown without expression text.
        try {
        while(variableSetEvaluator.hasMoreBoundVariableSets()){
            
            // Do variable binding and variable substitution.
            VariableMap asetVMap 
                = variableSetEvaluator.nextVariableMap(context);
            if (asetVMap == null){
                // A null map is never counted, whether or not the set is deemed to have been
                // evaluated.
                if (variableSetEvaluator.isNotDeemedToHaveBeenEvaluated()){
                // Variable sets not deemed to have been evaluated are not counted.
                }
            } else {
                // Only non-null maps count. Their number becomes the context item of the test.
                ++asetVarsCount;
                // Store non-null VariableMap to the list.
                vmList.add(asetVMap);
            }
        }
        } catch (XPathException xpe){
            throw FormulaUtils.createXPathErrorInFLResource(xpe, assertion, null, null, null);
        }
        
        VariableMap[] validVMaps = (VariableMap[])vmList.toArray(new VariableMap[0]);
        
    // 4. Without a test expression the assertion is satisfied if any variable set was evaluated.
        isSatisfied = ((asetVarsCount > 0) ? true : false);
        
    // 5. Evaluate assertion test expression.
        VariableMap parameterSet = null;
        // Parameters are bound once for the whole assertion, not once per variable set.
        if (parameters.length > 0) {
        // Initialize parameter binder.
            VariableBinder paraBinder = new VariableBinder(parameters);
        // Do parameter binding and variable substitution.
            parameterSet = paraBinder.nextBoundVariableSet(context);
            // A null result means binding failed. The stored error is rethrown as is when it is an
            // evaluation error, and wrapped otherwise.
            if (parameterSet == null) {
                Throwable parameterBindException = paraBinder.getError();
                if (parameterBindException instanceof FormulaLinkEvaluateException) {
                    throw (FormulaLinkEvaluateException)parameterBindException;
                } else if (parameterBindException instanceof XPathException) {
                    throw FormulaUtils.createXPathErrorInFLResource
                        ( parameterBindException, assertion, null, null, context);
                } else {
                    // Any other kind of failure is treated as an internal error.
                    throw FormulaUtils.createInternalError(parameterBindException);
                }
            }
        }
        // In place of the variable-set bindings, the test sees the parameter set, which is null
        // when there are no parameters. The previous override comes back in the finally block.
        context.overrideVariableSet(parameterSet);    
        String testExpr = assertion.getTest();
        // For example, three bound variable sets give context item 3, so a test such as ". gt 0"
        // is satisfied.
        AtomicIntegerValue ai = AtomicIntegerValue.valueOf(asetVarsCount);
        // Without a test, the count rule from step 4 stands.
        if (testExpr != null) {
        // Case: The assertion has "test" case.
            try {
                ItemIterator iter
                    = FLResourceBase.evalExpr(assertion, exprPrepared, ai, context);
                // The result is the effective boolean value of the test's item sequence.
                isSatisfied 
                    = (new ItemIteratorVariant(iter)).
                        convertToBoolean(context).booleanValue();
            } catch (XPathException xpe){
                throw FormulaUtils.createXPathErrorInFLResource(xpe, assertion, testExpr, null, context);
            }
        }

    // 6. Report the current result.  (The VariableSetEvaluator is set deliberately to the context.).
        if (context.getResultReporter().getResultHandler() != null) {
            // The assertion context is built only when a result handler is present. Without one,
            // nothing is reported.
            ExistenceAssertionContextImpl aeContextImpl
                = (ExistenceAssertionContextImpl)FormulaUtils.makeAssertionContext(staticContext.makeAssertionResourceInfo(assertion));
            aeContextImpl.setAssertionSetContext
                ((AssertionSetContext)staticContext.getAssertionSetResourceInformation(assertionSet));

            // VariableSet Context. 
            // more than one bounded variable can exist.
            aeContextImpl.setEvaluationContext(validVMaps, globalVarSet);

            // Message Context.
            AssertionMessageContext messageContext = null;
            // The message is evaluated with the count as context item. It sees the parameters and
            // the test-expression variable, but not the variable-set bindings.
            if (message != null){
                messageContext 
                    = new AssertionMessageContext(message);
                // context item for the evaluation.
                messageContext.setContextItem(ai);
                VariableMap implicitVariables 
                    = (VariableMap)prsInfo.infos[3];
                messageContext.overrideVariableSet
                    ( new VariableMap[]{parameterSet, implicitVariables});
            }
        // Notify the result and the context object to the result reporter.
            aeContextImpl.setResultContext(isSatisfied, messageContext, context);
            // One result is reported per assertion, not per variable set.
            context.getResultReporter().result(isSatisfied, aeContextImpl);
        }
        

        
        } finally {
            // Restored on every exit, including thrown errors.
            context.setCurrentVariableSetEvaluator(prevEvaluator);
            context.overrideVariableSet(prevOverride);
        }
        
    // 7. Return the assertion status.
        return (isSatisfied ? SATISFIED : NOT_SATISFIED);
    }
}
