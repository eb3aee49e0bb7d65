/*
 * Runs XBRL existence assertions in three steps that share a FormulaStaticContext. initialize
 * compiles the optional test, initializes and orders the assertion's parameters, and builds the
 * message variable map, storing them in the ParsedResourceInfo slots. staticAnalysis reads those
 * slots after initializeWhereNeeded and checks dependencies, custom functions and the variables
 * the test refers to; each error is reported through the error reporter and the method returns
 * false. evaluate collects every bound variable set, counts the evaluated ones and decides the
 * outcome from that count, or from the test run with the count as its context item. A result goes
 * to the result reporter only when a result handler is present.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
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
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Class for evaluating an existence-assertion resource in a formula linkbase.
 */
public class EVFLExistenceAssertion
{

    /**
     * Returned only when the variable set evaluator fails evalInitialize; an evaluation that has
     * zero iterations gives NOT_SATISFIED instead.
     */
    public final static int NOT_EVALUATED = 0;

    /**
     * Returned when the test, or the default rule of at least one evaluated iteration, yields
     * true.
     */
    public final static int SATISFIED = 1;

    public final static int NOT_SATISFIED = 2;

    /**
     * Perform the static analysis on the given assertion. This method may return 'true' in spite of
     * an error.
     * @param assertion the assertion resource.
     * @param ctx the formula context.
     * @return 'true' unless an error is found.
     */
    public static boolean staticAnalysis(TaxonomySet ts, FLExistenceAssertion assertion,
            FormulaEvalContext ctx) throws FormulaLinkLoadException
    {

        FormulaStaticContext staticCtx = ctx.getStaticContext();
        ErrorReporter er = ctx.getErrorReporter();

        try
        {
            staticCtx.initializeWhereNeeded(assertion);

            ParsedResourceInfo prinfo = staticCtx.getParsedResourceInfo(assertion);
            // Slot 1 holds the AssertionMessage built in initialize, or null when the assertion
            // has no message.
            AssertionMessage message = (AssertionMessage)prinfo.infos[1];

            // We must grasp all of the resources in variable. 

            VariableSetResourceInformation vsinfo = staticCtx.getVariableSetResource(assertion);
            // A failed static initialization returns false directly, without passing through the
            // catch block below.
            if (!vsinfo.staticInitialize(staticCtx, er))
            {
                return false;
            }

            //
            // dependency-analysis
            //

            Set<QName> varNames = new HashSet<QName>();
            // The set starts with the global parameter names that the variable set refers to, and
            // later steps add more names to it.
            staticCtx.setUsedGlobalVarNameSet(assertion, varNames);
            varNames.addAll(vsinfo.getReferedGlobalParaNames());

            EVVariableResource[] varList = vsinfo.getVariableOrderedList();
            // A non-null name is a variable whose dependencies cannot be resolved; error 208
            // carries its namespace, local name, the locator id and the linkbase system id.
            QName invalidVarName = FormulaUtils.getUnresolveDependencyVarName(assertion, varList,
                    varNames, staticCtx);
            if (invalidVarName != null)
            {
                String m = MessageCreator.getMessage("unresolvedDependency",
                        new Object[] { invalidVarName.toString(),
                                FormulaUtils.getResourceLocLabel(assertion) });
                throw new FormulaLinkEvaluateException(208, new Object[] { m }, new Object[] {
                        invalidVarName.getNamespaceURI(), invalidVarName.getLocalName(),
                        assertion.getDefinitionLocatorId(),
                        assertion.getOwnerLinkbase().getSystemId() });
            }

            // Check custom functions

            QName funcName = FormulaUtils.getUnknownFuncName(assertion, staticCtx);
            // A non-null name is a function used by the assertion that has no custom function
            // signature; this is error 204.
            if (funcName != null)
            {
                String m = MessageCreator.getMessage("noCustomFunctionSignature",
                        new Object[] { funcName.toString(),
                                FormulaUtils.getResourceLocLabel(assertion) });
                throw new FormulaLinkEvaluateException(204, new Object[] { m }, new Object[] {
                        funcName.getNamespaceURI(), funcName.getLocalName(),
                        assertion.getDefinitionLocatorId(),
                        assertion.getOwnerLinkbase().getSystemId() });
            }

            // The 'test' cannot refer to 'non-parameter' variables.

            if (assertion.getTest() != null)
            {
                // names stays null when no QName sinker exists, and that null is passed on to
                // getReferencedVarExceptParameter.
                QName[] names = null;

                ExprQNameSinker nameSinker = staticCtx.getExprQNameSinker(assertion);
                if (nameSinker != null)
                {
                    names = nameSinker.getGlobalVariableQNames();
                }

                // A non-null result is a variable, other than a parameter, that the test refers
                // to; error 301 takes its source from the variable set resource info.
                EVVariableResource varRes = FormulaUtils.getReferencedVarExceptParameter(names,
                        varList);
                if (varRes != null)
                {
                    String m = MessageCreator.getMessage("variableReferenceNotAllowed",
                            new Object[] { varRes.getName().toString(),
                                    FormulaUtils.getResourceLocLabel(assertion) });
                    ResourceInformation source = staticCtx.makeVariableSetResourceInfo(assertion);
                    throw new FormulaLinkEvaluateException(301, new Object[] { m }, new Object[] {
                            varRes.getName().getNamespaceURI(), varRes.getName().getLocalName(),
                            source });
                }
            }

            // Runs after the test checks and before the message checks, so the message checks
            // receive varNames with these extra names added.
            FormulaUtils.setGlobalParamNameFromCFI(assertion, varNames, staticCtx);

            if (message != null)
            { // static-analysis again (including unresolved variables)
                // The message's own expressions go through the same checks as the assertion,
                // including the ban on non-parameter variables.
                message.staticCheckUnresolvedVariable(varList, varNames, staticCtx);
                message.staticCheckNonParaVariable(varList, staticCtx);
                message.staticCheckUnknownFuncs(staticCtx);
                message.staticCheckRefGlobalParaFromCFI(varNames, staticCtx);
            }
            return true;
        }
        catch (FormulaLinkEvaluateException e)
        {
            // Every FormulaLinkEvaluateException thrown above is wrapped as a load exception and
            // reported through errorLD, and the method returns false instead of throwing.
            FormulaLinkLoadException e1 = new FormulaLinkLoadException(e);
            er.errorLD(e1);
            return false;
        }
    }

    /**
     * Initialize an existence-assertion resource with the given static context.
     * @param assertion the assertion resource.
     * @param prinfo Area for storing parsed resource information.
     * @param ctx the static context.
     */
    public static void initialize(FLExistenceAssertion assertion, ParsedResourceInfo prinfo,
            FormulaStaticContext ctx) throws FormulaLinkEvaluateException
    {

        // A 'test' compiles without static-analysis.

        String test = assertion.getTest();
        // testExpr stays null when there is no test; evaluate then takes its outcome from whether
        // the iteration count is greater than zero.
        ItemIteratorExpr testExpr = null;

        if (test != null)
        {
            try
            {
                testExpr = FLResourceBase.parseExpr(assertion, test, ctx);
            }
            catch (XPathParseException e)
            {
                // Parse errors are rethrown as formula errors that carry the assertion and the
                // test text.
                throw FormulaUtils.createXPathErrorInFLResource(e, assertion, test, null, null);
            }
        }
        EVVariableResource[] paras = FormulaUtils.getOrderedParameters(assertion, null);
        for (EVVariableResource para: paras)
        {
            // Each parameter is initialized before sorting, so sortVariableOrder receives
            // initialized resources; the sorted array goes into slot 2.
            para.initialize(false, ctx);
        }
        paras = FormulaUtils.sortVariableOrder(paras);

        // Prepare to output messages.

        AssertionMessage message = AssertionMessage.create(assertion);
        VariableMapImpl messageVarMap = null;
        // The message variable map is built only when a message exists; evaluate reads slot 3 only
        // in that same case.
        if (message != null)
        {
            message.parseExpr(ctx);

            String test2 = assertion.getTest();

            final String assertionNS = "http://xbrl.org/2008/assertion/existence";
            messageVarMap = new VariableMapImpl();
            // Binds test-expression in the existence-assertion namespace to the test text, so
            // message expressions can refer to it.
            messageVarMap.setValue(assertionNS, "test-expression", null, XBRLFunctionUtils
                    .createStringVariant(test2));
        }

        // The slot order is fixed: 0 test expression, 1 message, 2 ordered parameters, 3 message
        // variable map. Both other methods cast by these positions.
        prinfo.infos = new Object[] { testExpr, message, paras, messageVarMap };
    }

    /**
     * Evaluate an existence-assertion resource with the given context.
     * @param assertion the existence-assertion resource.
     * @param ctx the formula context.
     * @return one of values SATISFIED, NOT_SATISFIED and NOT_EVALUATED.
     */
    public static int evaluate(FLAssertionSet as, FLExistenceAssertion assertion,
            FormulaEvalContext ctx) throws FormulaLinkEvaluateException
    {

        // We want parsed-test expression here.

        ctx.getStaticContext().initializeWhereNeeded(assertion);

        ParsedResourceInfo prinfo = ctx.getStaticContext().getParsedResourceInfo(assertion);
        ItemIteratorExpr testExpr = (ItemIteratorExpr)prinfo.infos[0];
        AssertionMessage message = (AssertionMessage)prinfo.infos[1];
        // Slot 2 is the sorted parameter array; an empty array skips parameter binding below.
        EVVariableResource[] paras = (EVVariableResource[])prinfo.infos[2];

        // gvset holds the global variables for the names recorded during staticAnalysis, and it is
        // passed to the result context.
        VariableMap gvset = EVFLFormulaLink.updateGlobalVar(ctx.getStaticContext()
                .getUsedGlobalVarNameSet(assertion), ctx);

        VariableSetResourceInformation vsinfo = ctx.getStaticContext().getVariableSetResource(
                assertion);
        VariableSetEvaluator vseval = new VariableSetEvaluator(vsinfo);
        // This return happens before the try block, so the cleanup in finally is not needed here.
        if (!vseval.evalInitialize(ctx))
        {
            return NOT_EVALUATED;
        }

        boolean success;
        VariableMap[] evaluatedMaps;
        VariableMap localVarMap = null;

        try
        {
            // The current evaluator is set inside the try so that the finally block clears it on
            // any exit.
            ctx.setCurrentVariableSetEvaluator(vseval);

            int evaluatedIterations = 0;

            ArrayList vmapList = new ArrayList();

            try
            {
                // Each non-null map is counted and kept. Null maps are skipped without being
                // counted. For example, four bound sets with one null map give evaluatedIterations
                // 3.
                while (vseval.hasMoreBoundVariableSets())
                {
                    VariableMap vm = vseval.nextVariableMap(ctx);
                    if (vm == null)
                    {
                        if (vseval.isNotDeemedToHaveBeenEvaluated())
                        {
                            continue;
                        }
                        continue;
                    }
                    evaluatedIterations++;
                    vmapList.add(vm);
                }
            }
            catch (XPathException e1)
            {
                // An XPathException raised while binding variable sets becomes a formula error for
                // this assertion, with no test text attached.
                throw FormulaUtils.createXPathErrorInFLResource(e1, assertion, null, null, null);
            }

            evaluatedMaps = (VariableMap[])vmapList.toArray(new VariableMap[0]);

            // This is the default outcome when there is no test. For example, zero evaluated
            // iterations gives false and so NOT_SATISFIED.
            success = evaluatedIterations > 0;
            // -------------------------------------------

            // Next evaluate the 'parameters'.
            if (paras.length > 0)
            {
                // Parameters are bound once, as a single set. A null set means binding failed, and
                // the binder's error is rethrown by its type: formula exceptions unchanged, XPath
                // errors converted, anything else as an internal error.
                VariableBinder binder = new VariableBinder(paras);
                if ((localVarMap = binder.nextBoundVariableSet(ctx)) == null)
                {
                    Throwable error = binder.getError();

                    if (error instanceof FormulaLinkEvaluateException)
                    {
                        throw ((FormulaLinkEvaluateException)error);
                    }
                    else if (error instanceof XPathException)
                    {
                        throw FormulaUtils.createXPathErrorInFLResource(error, assertion, null,
                                null, ctx);
                    }
                    else
                    {
                        throw FormulaUtils.createInternalError(error);
                    }
                }
            }

            // localVarMap is still null when there are no parameters, so the test then runs with a
            // null override.
            ctx.overrideVariableSet(localVarMap); // for 'test'

            // ---------------------------------------------------------
            // See if it satisfies the 'test'.

            String test = assertion.getTest();
            // The iteration count becomes the test's context item. For example, with two evaluated
            // sets the context item is the integer 2, and a test ". = 2" yields true.
            AtomicIntegerValue atomicValue = AtomicIntegerValue.valueOf(evaluatedIterations);

            if (test != null)
            {
                try
                {
                    ItemIterator result = FLResourceBase.evalExpr(assertion, testExpr,
                            atomicValue, ctx);
                    // When a test exists, its effective boolean value replaces the default based
                    // on the count.
                    success = new ItemIteratorVariant(result).convertToBoolean(ctx).booleanValue();

                }
                catch (XPathException e)
                {
                    throw FormulaUtils.createXPathErrorInFLResource(e, assertion, test, null, ctx);
                }
            }

            // Without a result handler, no assertion context is built and the outcome is given
            // only through the return value.
            if (ctx.getResultReporter().getResultHandler() != null)
            {

                ExistenceAssertionContextImpl assertionCtx = (ExistenceAssertionContextImpl)FormulaUtils
                        .makeAssertionContext(ctx.getStaticContext().makeAssertionResourceInfo(
                                assertion));

                AssertionSetContext pasetCtx = (AssertionSetContext)ctx.getStaticContext()
                        .getAssertionSetResourceInformation(as);
                assertionCtx.setAssertionSetContext(pasetCtx);

                // The context receives every evaluated variable map together with the global
                // variables.
                assertionCtx
                        .setEvaluationContext(evaluatedMaps, gvset);

                AssertionMessageContext msgCtx = null;
                if (message != null)
                {
                    msgCtx = new AssertionMessageContext(message);
                    msgCtx.setContextItem(atomicValue);
                    VariableMap msgVarMap1 = (VariableMap)prinfo.infos[3];

                    // The message sees the same context item as the test, with the parameter map
                    // first and then the map that binds test-expression.
                    msgCtx.overrideVariableSet(new VariableMap[] { localVarMap, msgVarMap1 });
                }

                assertionCtx.setResultContext(success, msgCtx, ctx);
                ctx.getResultReporter().result(success, assertionCtx);
            }
        }
        finally
        {
            // Clears the evaluator and the variable override whether evaluation returns normally
            // or throws.
            ctx.setCurrentVariableSetEvaluator(null);
            ctx.overrideVariableSet(null);
        }

        // Maps the final boolean to SATISFIED or NOT_SATISFIED; this path never gives
        // NOT_EVALUATED.
        int result = success ? SATISFIED : NOT_SATISFIED;
        ctx.setCurrentVariableSetEvaluator(null);
        ctx.overrideVariableSet(null);
        return result;

    }
}
