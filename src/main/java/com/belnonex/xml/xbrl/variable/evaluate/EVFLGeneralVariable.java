/*
 * Evaluates a general variable by running its select expression and returning the resulting items.
 * At load time, staticAnalysis asks the static context to initialize the variable, and initialize
 * parses the select into the single entry of ParsedResourceInfo.infos. At run time, evaluateImpl
 * wraps the result of the private evaluate. That method either gathers items from every input
 * instance bound to the variable's referenced instances, or evaluates once against the standard
 * input instance. The public evaluate reads the parsed expression back from infos[0], so
 * initialize and evaluate must agree on that array layout.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;

public class EVFLGeneralVariable extends EVFLVariable {
    /**
     * Model resource for this variable; getIncludedVariable returns it and evaluateImpl passes it
     * to evaluate.
     */
    final FLGeneralVariable flGeneralVariable;

    public EVFLGeneralVariable(FLGeneralVariable flGeneralVariable, QName name) {
        super(flGeneralVariable, name);

        this.flGeneralVariable = flGeneralVariable;
    }

    @Override
    public FLResource getIncludedVariable() {
        return flGeneralVariable;
    }

    @Override
    public short getVariableType() {
        return EVVariableResource.VARIABLE_TYPE_GENERAL;
    }

    /**
     * canCacheResultForResource is left at its inherited value here, whereas EVFLParameter sets it
     * to 1 and EVFLInstance sets it to 0.
     */
    @Override
    protected void initCacheResultSettingImpl(boolean computesEntireNetwork, FormulaStaticContext sc) {
        // nothing to set up for a general variable.
    }

    @Override
    protected EvaluationResult evaluateImpl(FormulaEvalContext ec) throws FormulaLinkEvaluateException, XPathException {
        EvaluationResult result = new EvaluationResult();

        Variant v = evaluate(flGeneralVariable, ec);

        result.setResult(v);
        return result;
    }

    /**
     * Initialization failures are reported through errorLD as a load exception and turned into a
     * false return instead of being thrown, so callers can keep checking other resources.
     */
    public static boolean staticAnalysis(FLGeneralVariable general, FormulaStaticContext fsc, ErrorReporter eReporter) throws FormulaLinkLoadException {
        try {
            fsc.initializeWhereNeeded(general);
        } catch (FormulaLinkEvaluateException e) {
            eReporter.errorLD(new FormulaLinkLoadException(e));
            return false;
        }

        return true;
    }

    /**
     * Parses the select expression once. A missing select raises the GENVAR_NoSelect schema error,
     * and a parse error is rethrown with the select text attached, passing a null evaluation
     * context because none exists yet.
     */
    public static void initialize(FLGeneralVariable general, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {
        String select = general.getSelect();
        if (select == null) {
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(general, "GENVAR_NoSelect");
        }
        ItemIteratorExpr exprIx = null;
        try {
            exprIx = FLResourceBase.parseExpr(general, select, fsc);
        } catch (XPathParseException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, general, select, null, null);
        }

        // Exactly one element is stored, and the public evaluate casts infos[0] to
        // ItemIteratorExpr, so the position and type must stay as they are.
        pInfo.infos = new Object[] { exprIx };
    }

    private static Variant evaluate(FLGeneralVariable general, FormulaEvalContext ec) throws FormulaLinkEvaluateException, XPathException {
        FLVariableSet varSet = ec.getCurrentVariableSet();
        FormulaStaticContext fsc = ec.getStaticContext();

        // A null array means evaluation falls back to the standard input instance below. A
        // non-null but empty array instead yields an empty sequence, because the loop adds nothing
        // and items2Variant receives a zero-length array.
        FLInstance[] instances = fsc.getVariableSetResource(varSet).getEVVariableResource(general).getInstances();
        if (instances != null) {
            ArrayList<Item> totalItems = new ArrayList<Item>();
            for (FLInstance instance : instances) {
                InputInstance[] iis = ec.getInputInstances(instance);
                for (InputInstance ii : iis) {
                    // Each input instance is evaluated separately and the items are appended in
                    // order, first by instance and then by input instance. For example, two input
                    // instances yielding 2 and 3 items give a 5-item sequence.
                    ItemIterator ii1 = evaluate(general, ii, ec).convertToItemIterator();
                    Item item = null;
                    while ((item = ii1.next()) != null) {
                        totalItems.add(item);
                    }
                }
            }

            return XPath2Utils.items2Variant(totalItems.toArray(new Item[0]));
        }

        return evaluate(general, ec.getStdInputInstance(), ec);
    }

    /**
     * Ensures the variable is initialized before reading infos[0], then evaluates the expression
     * with the input instance's root as context item. XPath errors are rethrown with this
     * evaluation context attached.
     */
    public static Variant evaluate(FLGeneralVariable general, InputInstance ii, FormulaEvalContext ec) throws FormulaLinkEvaluateException {
        ec.getStaticContext().initializeWhereNeeded(general);
        ParsedResourceInfo pInfo = ec.getStaticContext().getParsedResourceInfo(general);
        ItemIteratorExpr exprIx = (ItemIteratorExpr) pInfo.infos[0];

        try {
            ItemIterator iterator = FLResourceBase.evalExpr(general, exprIx, ii.getTargetInstanceRoot(), ec);
            return new ItemIteratorVariant(iterator).makePermanent();
        } catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, general, general.getSelect(), null, ec);
        }
    }
}
