package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.AssertionSetContext;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormulaLink;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.ValueAssertionContextImpl;
import com.belnonex.xml.xbrl.formula.evaluate.ValueAssertionResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.HashSet;
import java.util.Set;

/** the class for evaluation of the FLValueAssertion */
public class EVFLValueAssertion {
  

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
        , FLValueAssertion assertion
        , VariablesScopeNameSet sourceNames
        ) throws FormulaLinkLoadException
    {        
        // Each evaluation error below is caught and reported once, as in the existence assertion.
        // The first failing check ends the analysis with false.
        try {
            
        // Initialize the parsed information where needed.
            context.initializeWhereNeeded(assertion);
            // Index 1 of infos holds the message stored by initialize, and is null when there is
            // none.
            AssertionMessage message 
                = (AssertionMessage)context.getParsedResourceInfo(assertion).infos[1];
            // Prepare a variable set resource
            VariableSetResourceInformation vsri 
                = context.getVariableSetResource(assertion);
            // Check variable set
            boolean initSuccess 
                = vsri.staticInitialize(context, reporter, sourceNames);
            // The reporter was already handed to staticInitialize, so nothing is reported here.
            if (initSuccess == false) {
            // Static Analysis error for the VariableSetResourceInformation.
                return false;
            }
            // Build the GlobalParameter info.
            // Prepare the GlobalParameterName set that are referenced by either XPath/XPath-like expressions of 
            // the VariableSetResourceInformation or the assertion itself.
            Set paraNames = new HashSet();
            // The set is registered first and filled afterwards, from the variable set and by
            // setGlobalParamNameFromCFI.
            context.setUsedGlobalVarNameSet(assertion, paraNames);
            // Add the global parameter names referenced by the variable-set.
            paraNames.addAll(vsri.getReferedGlobalParaNames());
                
            // Check unresolved variable-set references in the assertion test expression and assertion message expression.
            EVVariableResource[] vArray 
                = vsri.getVariableOrderedList();
            // Only the first unresolved name is reported. Null means every reference resolved.
            QName unresolved 
                = FormulaUtils.getUnresolveDependencyVarName( assertion, vArray, paraNames, sourceNames, context);
            if (unresolved != null) {
                String message2 
                    = MessageCreator.getMessage
                    ( "unresolvedDependency"
                    , new Object[]{unresolved.toString(), FormulaUtils.getResourceLocLabel(assertion)}
                    );
                // Error 208 carries the namespace, local name, locator id and linkbase system id.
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
            // A function name with no known signature gives error 204.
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
                
        // get global paramter name from customFunctionImplementations
            FormulaUtils.setGlobalParamNameFromCFI(assertion, paraNames, context);
        
        // Check assertionMessage.
        if (message != null) {
        // Check unresolved variable-set references in the message expression.
            message.staticCheckUnresolvedVariable(vArray, paraNames, sourceNames, context);
        // Check unknown function for the message expression.
            message.staticCheckUnknownFuncs(context);
        // Check references to global parameters in CFI.
            message.staticCheckRefGlobalParaFromCFI(paraNames, context);
                }
        
        // Severity
        // "It is an error for severity to appear more than once.". 
            GNLResource resource = assertion;
            boolean isError = false;

            // Zero or one severity target is accepted. For example, two targets give 2 and raise
            // error 2013.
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
            // The caught error is wrapped as a load error for the reporter.
            return false;
        }
        
        return true;
    }
  
// ======================================================================        
//                              I n i t i a l i z a t i o n 
// ======================================================================        

    /**
     * initialize 
     * @param assertion XBRL assertion
     * @param prsInfo parsed information
     * @param context the formula static context
     */
    static public void initialize
        ( FLValueAssertion assertion
        , ParsedResourceInfo prsInfo
        , FormulaStaticContext context
        ) throws FormulaLinkEvaluateException
    {
    // Parse test expression.
        String expr = assertion.getTest();
        // The test attribute is required here, unlike for the existence assertion, so a missing
        // test fails at initialization.
        if (expr == null) {
        // It is a schema error if an assertion test attribute is absent. 
            throw FormulaUtils.createSchemaErrorMessageWithNoArg
                ( assertion, "CMN_NoTest");
        }
        // No parameters for Assertion.
        ItemIteratorExpr iterExpr = null;
        // Parse errors are rethrown with the test text attached.
        try {
            iterExpr = FLResourceBase.parseExpr(assertion, expr, context);
        } catch (XPathParseException xpe) {
            throw FormulaUtils.createXPathErrorInFLResource(xpe, assertion, expr, null, null);
        }
        
    // parse the assertion message
        AssertionMessage message
            = AssertionMessage.create(assertion);
        // This stays null without a message, so infos[2] is null in that case.
        VariableMapImpl impTestExp = null;
        if (message != null) {
            message.parseExpr(context);
            // make test expression implicit variable
            String testExpression = assertion.getTest();
            // The message can read the raw test text as a string variable under this namespace and
            // local name.
            String namespaceURI 
                = "http://xbrl.org/2008/assertion/value";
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
        prsInfo.infos = new Object[]{iterExpr, message, impTestExp};            
    }

// ======================================================================        
//                                   E v a l u a t i o n 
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
        , FLValueAssertion assertion
        , FormulaEvalContext context
        ) throws FormulaLinkEvaluateException
    {
        // Delegates with no output instance and no variables scope context.
        return evaluate(assertionSet, assertion, context, null, null);
    }
  
// ======================================================================        
//                                   E v a l u a t i o n 
// ======================================================================        

    /**
     * evaluation.
     * @param assertionSet assertion set for the assertion
     * @param assertion the assertion
     * @param context the formula evaluation context
     * @param oi the output instance
     * @param sc the variables scope context, or null
     * @throws FormulaLinkEvaluateException for invalid assertion
     * @return the evaluation status
     */
    static public int evaluate
        ( FLAssertionSet assertionSet
        , FLValueAssertion assertion
        , FormulaEvalContext context
        , OutputInstance oi
        , VariablesScopeContext sc
        ) throws FormulaLinkEvaluateException
    {
    // Result status
        int resultStatus = SATISFIED; // for universal quantifier
    // Prepare static context.
        FormulaStaticContext staticContext = context.getStaticContext();

        // Counts the variable sets whose test was evaluated. A count of zero at the end means
        // NOT_EVALUATED.
        int vsesEvaluated = 0;
        long vsesNotSatisfied = 0;
        long vsesError = 0;
        long vsesDroppedOut = 0;
        long vRingVmPeriods = 0;
        long vRingVmSkips = 0;
        long vmLineionAsssertions = 0;
    // 1.  Initialize the static analysis results information.
        // NO prior parameter evaluations .
        
        
        VariableMap currentOverride 
            = null;
        
        // The caller's evaluator and override are saved before the try so the finally block can
        // restore them.
        VariableSetEvaluator currentEvaluator 
            = context.getCurrentVariableSetEvaluator();
        currentOverride = context.getCurrentOverrideVariableSet();

    // Get context item.
        Node contextItem = context.getStdInputInstance().getTargetInstanceRoot();
            
        // Initialization runs inside the try. Even the early NOT_EVALUATED returns therefore
        // restore the saved state and clear the XFF variable context.
        try {

            
        staticContext.initializeWhereNeeded(assertion);
        ParsedResourceInfo prsInfo = staticContext.getParsedResourceInfo(assertion);
        // The infos layout is fixed by initialize: 0 is the test expression, 1 the message, and 2
        // the implicit test-expression variable. There is no parameter entry.
        ItemIteratorExpr exprPrepared = (ItemIteratorExpr)prsInfo.infos[0];
            
        AssertionMessage message = (AssertionMessage)prsInfo.infos[1];

        // 2.  Set GlobalVariable values which may reference the XFF datas.
        Set usedGlobalNameSet = staticContext.getUsedGlobalVarNameSet(assertion);
        // Used only when reporting the result context.
        VariableMap globalVarSet 
            = EVFLFormulaLink.updateGlobalVar(usedGlobalNameSet, context);


        

    // 3.  Prepare the variable set evaluator for the assertion.
    
    // Prepare VariableSetResourceInformation. (FormulaStaticContext)
        VariableSetResourceInformation variableSetInfo
            = staticContext.getVariableSetResource(assertion);

    // Create VariableSetEvaluator for this assertion evaluation.
        VariableSetEvaluator variableSetEvaluator 
            = new VariableSetEvaluator(variableSetInfo, sc);

    // Initialize VariableSetEvaluator
        if (!variableSetEvaluator.evalInitialize(context)){
        // The assertion was not evaluated. (i.e. input error).
            return NOT_EVALUATED;
        }
        
        // Set the current evaluator
        context.setCurrentVariableSetEvaluator(variableSetEvaluator);
        
    // Evaluate the assertion for each bound variable set,
    // then aggregate the evaluation status.        
        while(variableSetEvaluator.hasMoreBoundVariableSets()){
            
            // Do variable binding and variable substitution.
            VariableMap asetVMap 
                = variableSetEvaluator.nextVariableMap(context);
            // Casting null succeeds in Java, so a null map reaches enable as null before the check
            // below.
            VariableSetContext asetVSCtx = (VariableSetContext)asetVMap;
            // Set the variable context to the XFF context.
            context.getXFFContext().enable(asetVSCtx);
            // A single variable set not deemed evaluated makes the whole assertion NOT_EVALUATED,
            // even after results for earlier sets were reported. Any other null map is skipped.
            if (asetVMap == null){
                if (variableSetEvaluator.isNotDeemedToHaveBeenEvaluated()){
                // Return NOT_EVALUATED
                    return NOT_EVALUATED;
                }
            } else {
            
            // Create VariablesScopeContext for this assertion evaluation.
            if (sc != null){
                // With a scope context, the bound map is wrapped together with sc. That wrapped
                // map is what the test and the message see.
                asetVMap 
                    = new VariablesScopeContext(sc, asetVSCtx);
            }
            
                // Do variable binding and variable substitution.
                context.overrideVariableSet(asetVMap);
                
                int aesetNotSatisfied = 0;
                // The default is true until the test overwrites it.
                boolean isSatisfied = true;
                    
            {
                
                    try {
                        // Evaluate the test expression with the target instance root as the context item.
                        
                        ItemIterator iter
                            = FLResourceBase.evalExpr(assertion, exprPrepared, contextItem, context);
                        // The result is the effective boolean value of the test's item sequence.
                        isSatisfied
                        = (new ItemIteratorVariant(iter)).
                            convertToBoolean(context).booleanValue();
                        
                    } catch (XPathException xpe){
                        // XPath errors from the test are rethrown with the test text attached.
                        throw FormulaUtils.createXPathErrorInFLResource(xpe, assertion, assertion.getTest(), null, context);
                    }
                        // Counted only after the test evaluated without error.
                        vsesEvaluated++;
                        // Under the universal rule, one failing set makes the result NOT_SATISFIED
                        // for good. For example, results true, false, true give NOT_SATISFIED.
                        if (!isSatisfied){
                            resultStatus = NOT_SATISFIED;
                        }
                        
                        // Report the current result.  (The VariableSetEvaluator is set deliberately to the context.).
                    if (context.getResultReporter().getResultHandler() != null) {
                     // Unlike the existence assertion, a result is reported for each variable set.
                     ValueAssertionContextImpl vaContextImpl
                        = (ValueAssertionContextImpl)FormulaUtils.makeAssertionContext((ValueAssertionResourceInformationImpl)staticContext.makeAssertionResourceInfo(assertion));
                    vaContextImpl.setAssertionSetContext
                        ((AssertionSetContext)staticContext.getAssertionSetResourceInformation(assertionSet));

                        // VariableSet Context. 
                        vaContextImpl.setEvaluationContext((VariableSetContext)asetVMap, globalVarSet);

                        // Message Context.
                        AssertionMessageContext messageContext = null;
                        // The message sees the current variable-set map and the test-expression
                        // variable from infos[2].
                        if (message != null){
                            messageContext 
                                = new AssertionMessageContext(message);
                            // context item for the evaluation.
                            messageContext.setContextItem(context.getStdInputInstance().getTargetInstanceRoot());
                            VariableMap implicitVariables 
                                = (VariableMap)prsInfo.infos[2];
                            messageContext.overrideVariableSet
                                ( new VariableMap[]{asetVMap, implicitVariables});
                        }
                    // Notify the result and the context object to the result reporter.
                        vaContextImpl.setResultContext(isSatisfied, messageContext, context);
                        context.getResultReporter().result(isSatisfied, vaContextImpl);
                    }
                        
                }
            }
        }
        } catch (XPathException xpe) {
            // XPath errors raised while binding are rethrown without expression text.
            throw FormulaUtils.createXPathErrorInFLResource(xpe, assertion, null, null, null);
        } finally {
            
            // Restored on every exit, including early returns and thrown errors.
            context.setCurrentVariableSetEvaluator(currentEvaluator);
            context.overrideVariableSet(currentOverride);
            // Clear the variable context of the XFF context.
            context.getXFFContext().enable(null);
        }
        
        // resultStatus starts as SATISFIED, so without this check an assertion with no evaluated
        // set would count as satisfied. Zero evaluated sets give NOT_EVALUATED.
        if (vsesEvaluated > 0){
            return resultStatus;
        }

        return NOT_EVALUATED;
    }
}
