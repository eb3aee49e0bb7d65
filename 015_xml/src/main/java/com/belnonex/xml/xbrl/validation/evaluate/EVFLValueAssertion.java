/*
 * Runs XBRL value assertions in three steps that share a FormulaStaticContext. initialize requires
 * a test and compiles it, storing the test, the message and a message variable map in
 * ParsedResourceInfo slots 0 to 2. staticAnalysis checks dependencies and custom functions for the
 * assertion and its message, and reports errors through the error reporter. evaluate runs the test
 * once for each bound variable set, with the target instance root as context item, and reports
 * each set's own result when a result handler is present. It then combines them: satisfied only
 * when every evaluated set passed, and not evaluated when none was.
 */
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
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.HashSet;
import java.util.Set;

/**
 * Class for evaluating a value-assertion resource in a formula linkbase.
 */
public class EVFLValueAssertion {
    /**
     * NOT_EVALUATED is returned in three cases: evaluator initialization fails, a null set is
     * deemed not evaluated, or no iteration is evaluated.
     */
    public final static int NOT_EVALUATED = 0;
    public final static int SATISFIED     = 1;
    public final static int NOT_SATISFIED = 2;

    /**
     * Perform the static analysis on the given assertion.
     * This method may return 'true' in spite of an error.
     * @param assertion the value-assertion resource.
     * @param ctx the formula context.
     * @return 'true' unless an error is found.
     */
    public static boolean staticAnalysis(
        TaxonomySet ts,
        FLValueAssertion assertion,
        FormulaEvalContext ctx)
        throws FormulaLinkLoadException {

        FormulaStaticContext staticCtx = ctx.getStaticContext();
        ErrorReporter er = ctx.getErrorReporter();

        try {
            staticCtx.initializeWhereNeeded(assertion);

            ParsedResourceInfo prinfo =
                staticCtx.getParsedResourceInfo(assertion);
            // Slot 1 holds the message created in initialize, or null when there is none.
            AssertionMessage message = (AssertionMessage)prinfo.infos[1];

            VariableSetResourceInformation vsinfo =
                staticCtx.getVariableSetResource(assertion);
            // A failed static initialization returns false without passing through the catch
            // below.
            if (!vsinfo.staticInitialize(staticCtx, er)) {
                return false;
            }

            //
            // dependency-analysis
            //

            Set<QName> varNames = new HashSet<QName>();
            staticCtx.setUsedGlobalVarNameSet(assertion, varNames);
            varNames.addAll(vsinfo.getReferedGlobalParaNames());

            EVVariableResource[] varList = vsinfo.getVariableOrderedList();
            // A non-null name marks a variable with unresolvable dependencies and leads to error
            // 208.
            QName invalidVarName = FormulaUtils.getUnresolveDependencyVarName(
                assertion, varList, varNames, staticCtx);
            if (invalidVarName != null) {
                String m = MessageCreator.getMessage(
                    "unresolvedDependency",
                    new Object[] { invalidVarName.toString(), FormulaUtils.getResourceLocLabel(assertion) });
                throw new FormulaLinkEvaluateException(
                    208,
                    new Object[] { m },
                    new Object[] {
                        invalidVarName.getNamespaceURI(),
                        invalidVarName.getLocalName(),
                        assertion.getDefinitionLocatorId(),
                        assertion.getOwnerLinkbase().getSystemId() });
            }

            // Check custom functions

            QName funcName = FormulaUtils.getUnknownFuncName(assertion, staticCtx);
            // A non-null name marks a function that has no custom function signature and leads to
            // error 204.
            if (funcName != null) {
                String m = MessageCreator.getMessage(
                    "noCustomFunctionSignature",
                    new Object[] { funcName.toString(), FormulaUtils.getResourceLocLabel(assertion) });
                throw new FormulaLinkEvaluateException(
                    204,
                    new Object[] { m},
                    new Object[] {
                        funcName.getNamespaceURI(),
                        funcName.getLocalName(),
                        assertion.getDefinitionLocatorId(),
                        assertion.getOwnerLinkbase().getSystemId()});
            }
            // Runs before the message checks, so those checks see varNames with the extra global
            // parameter names.
            FormulaUtils.setGlobalParamNameFromCFI(assertion, varNames, staticCtx);

            if (message != null) {    // static-analysis again (including unresolved variables)
                message.staticCheckUnresolvedVariable(varList, varNames, staticCtx);
                message.staticCheckUnknownFuncs(staticCtx);
                message.staticCheckRefGlobalParaFromCFI(varNames, staticCtx);
            }
            return true;
        } catch (FormulaLinkEvaluateException e) {
            // Every evaluation exception from the checks is wrapped, reported through errorLD, and
            // turned into a false return.
            FormulaLinkLoadException e1 = new FormulaLinkLoadException(e);
            er.errorLD(e1);
            return false;
        }
    }

    /**
     * Initialize a value-assertion resource with the given static context.
     * @param assertion the assertion resource.
     * @param prinfo Area for storing parsed resource information.
     * @param ctx the static context.
     */
    public static void initialize(
        FLValueAssertion assertion,
        ParsedResourceInfo prinfo,
        FormulaStaticContext ctx)
        throws FormulaLinkEvaluateException {

        // A 'test' compiles without static-analysis.

        String test = assertion.getTest();
        // A value assertion must have a test; without one, initialization fails with error 1001
        // before anything is parsed.
        if (test == null) {
            String message = MessageCreator.getMessage(
                "CMN_NoTest", new Object[] { FormulaUtils.getResourceLocLabel(assertion) } );
            throw new FormulaLinkEvaluateException(1001, new Object[] { message }, null);
        }

        ItemIteratorExpr testExpr = null;
        try {
            testExpr = FLResourceBase.parseExpr(assertion, test, ctx);
        } catch (XPathParseException e) {
            // Parse errors become formula errors that carry the assertion and the test text.
            throw FormulaUtils.createXPathErrorInFLResource(e, assertion, test, null, null);
        }

        // Prepare to output messages.

        AssertionMessage message = AssertionMessage.create(assertion);
        VariableMapImpl messageVarMap = null;
        if (message != null) {
            message.parseExpr(ctx);

            final String assertionNS = "http://xbrl.org/2008/assertion/value";
            messageVarMap = new VariableMapImpl();
            // Binds test-expression in the value-assertion namespace to the test text for use in
            // message expressions.
            messageVarMap.setValue(
                assertionNS,
                "test-expression",
                null,
                XBRLFunctionUtils.createStringVariant(assertion.getTest()));
        }

        // The slot order is 0 test expression, 1 message, 2 message variable map; evaluate reads
        // slot 2 only when a message exists.
        prinfo.infos = new Object[] { testExpr, message, messageVarMap };
    }

    /**
     * Evaluate a value-assertion resource with the given context.
     * @param assertion the value-assertion resource.
     * @param ctx the formula context.
     * @return one of values SATISFIED, NOT_SATISFIED and NOT_EVALUATED.
     */
    public static int evaluate(
        FLAssertionSet as, FLValueAssertion assertion, FormulaEvalContext ctx)
        throws FormulaLinkEvaluateException {

        int result = NOT_EVALUATED;
        // success starts true and can only become false; the final return combines it with the
        // iteration count.
        boolean success = true;
        int evaluatedIterations = 0;
        Node targetRoot;
        // The target instance root is fetched once and used as the context item for every test
        // run.
        targetRoot = ctx.getStdInputInstance().getTargetInstanceRoot();

        try {
            ctx.getStaticContext().initializeWhereNeeded(assertion);

            ParsedResourceInfo prinfo =
                ctx.getStaticContext().getParsedResourceInfo(assertion);
            ItemIteratorExpr testExpr = (ItemIteratorExpr)prinfo.infos[0];
            AssertionMessage message = (AssertionMessage)prinfo.infos[1];

            VariableMap gvset = EVFLFormulaLink.updateGlobalVar(
                ctx.getStaticContext().getUsedGlobalVarNameSet(assertion), ctx);

            VariableSetResourceInformation vsinfo =
                ctx.getStaticContext().getVariableSetResource(assertion);
            VariableSetEvaluator vseval = new VariableSetEvaluator(vsinfo);
            // This return is inside the try, so the finally block still clears the context state.
            if (!vseval.evalInitialize(ctx)) {
                return NOT_EVALUATED;
            }
            ctx.setCurrentVariableSetEvaluator(vseval);

            while (vseval.hasMoreBoundVariableSets()) {
                VariableMap currentMap = vseval.nextVariableMap(ctx);
                // This call runs before the null check, so for a null map it receives null.
                ctx.getXFFContext().enable((VariableSetContext) currentMap);
                if (currentMap == null) {
                    // A null map that is deemed not evaluated ends the whole evaluation with
                    // NOT_EVALUATED, even after earlier sets were evaluated and reported. Other
                    // null maps are skipped.
                    if (vseval.isNotDeemedToHaveBeenEvaluated()) {
                        result = NOT_EVALUATED;
                        return result;
                    }
                    continue;
                }
                
                // Each set's variables override the context only for the test on that set.
                ctx.overrideVariableSet(currentMap);    // for 'test'

                // ---------------------------------------------------------
                // See if it satisfies the 'test'.

                boolean valueTest = false;
                try {
                    ItemIterator it = FLResourceBase.evalExpr(assertion, testExpr, targetRoot, ctx);
                    valueTest = new ItemIteratorVariant(it).convertToBoolean(ctx).booleanValue();
                } catch (XPathException e) {
                    throw FormulaUtils.createXPathErrorInFLResource(
                        e, assertion, assertion.getTest(), null, ctx);
                }

                // An iteration is counted only after its test has run without an XPath error.
                evaluatedIterations++;
                // One false result is enough to fail. For example, tests yielding true, false and
                // true give success false, which returns NOT_SATISFIED.
                if (!valueTest) {
                    success = false;
                }

                // One report is made for each evaluated set, carrying that set's own test result
                // rather than the overall outcome.
                if (ctx.getResultReporter().getResultHandler() != null) {
                    ValueAssertionContextImpl assertionCtx =
                        (ValueAssertionContextImpl)FormulaUtils.makeAssertionContext(
                            (ValueAssertionResourceInformationImpl)
                                ctx.getStaticContext().makeAssertionResourceInfo(assertion));

                    AssertionSetContext pasetCtx =
                        (AssertionSetContext)ctx.getStaticContext().getAssertionSetResourceInformation(as);
                    assertionCtx.setAssertionSetContext(pasetCtx);

                    assertionCtx.setEvaluationContext((VariableSetContext) currentMap, gvset);

                    AssertionMessageContext msgCtx = null;
                    if (message != null) {
                        msgCtx = new AssertionMessageContext(message);

                        Node targetInstanceRoot =
                            ctx.getStdInputInstance().getTargetInstanceRoot();
                        msgCtx.setContextItem(targetInstanceRoot);

                        VariableMap msgVarMap1 = (VariableMap)prinfo.infos[2];

                        // Message variables come from the current set first, then from the map
                        // that binds test-expression.
                        msgCtx.overrideVariableSet(new VariableMap[] { currentMap, msgVarMap1 });
                    }

                    assertionCtx.setResultContext(valueTest, msgCtx, ctx);
                    ctx.getResultReporter().result(valueTest, assertionCtx);
                }
            }
        }  catch (XPathException e1) {
            // Catches XPathException raised by the variable set evaluator; test errors are already
            // converted inside the loop.
            throw FormulaUtils.createXPathErrorInFLResource(e1, assertion, null, null, null);
        } finally {
            // Runs on every exit, including the early NOT_EVALUATED returns, and clears the
            // evaluator, the variable override and the XFF context.
            ctx.setCurrentVariableSetEvaluator(null);
            ctx.overrideVariableSet(null);
            ctx.getXFFContext().enable(null);
        }
        // For example, when every set is skipped, the count stays 0 and the result is
        // NOT_EVALUATED even though success is still true.
        if (evaluatedIterations > 0) {
            return success ? SATISFIED : NOT_SATISFIED;
        }
        return NOT_EVALUATED;
    }
}
