/*
 * Loads and evaluates parameters, including instance parameters, which are FLInstance values
 * passed in as FLParameter. The initialize method checks the name, the as type and the select
 * expression, then stores the parsed select, or null, as the only element of
 * ParsedResourceInfo.infos. The evaluate method answers an instance parameter with the roots of
 * its input instances. For other parameters, a value supplied in the FormulaLinkParameterList and
 * matched by QName takes priority; otherwise the select expression is evaluated against the
 * standard input instance. When an as type is declared, items from either source are cast to it
 * through convertDataType.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2ArrayItemIteratorImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2SingleItemIteratorImpl;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.List;

public class EVFLParameter extends EVVariableResource {

    /**
     * Model resource for this parameter; it is also the object the static context keys parsed
     * information by.
     */
    private FLParameter flParameter;

    public EVFLParameter(FLParameter flParameter, QName name) {
        super(name);

        this.flParameter = flParameter;
    }

    @Override
    public FLResource getIncludedVariable() {
        return flParameter;
    }

    @Override
    public short getVariableType() {
        return EVVariableResource.VARIABLE_TYPE_PARAMETER;
    }

    @Override
    protected void initCacheResultSettingImpl(boolean computesEntireNetwork, FormulaStaticContext sc) {
        canCacheResultForResource = 1;
    }

    @Override
    protected EvaluationResult evaluateImpl(FormulaEvalContext ec) throws FormulaLinkEvaluateException, XPathException {
        EvaluationResult result = new EvaluationResult();
        Variant v = evaluate(flParameter, ec);
        result.setResult(v);

        return result;
    }

    /**
     * Initialization failures are reported through errorLD and turned into a false return,
     * matching the general variable's static analysis.
     */
    public static boolean staticAnalysis(FLParameter flParameter, FormulaStaticContext fsc, ErrorReporter eReporter) throws FormulaLinkLoadException {
        try {
            fsc.initializeWhereNeeded(flParameter);
        } catch (FormulaLinkEvaluateException e) {
            eReporter.errorLD(new FormulaLinkLoadException(e));
            return false;
        }

        return true;
    }

    /**
     * The name check applies to every parameter, including instance parameters, because it runs
     * before the FLInstance test.
     */
    public static void initialize(FLParameter flParameter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {
        if (flParameter.getName() == null) {
            // no parameter qname.
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(flParameter, "PARVAR_NoName");
        }

        ItemIteratorExpr exprIx = null;
        // check the as type and the select expression of non-instance parameters.
        if (!(flParameter instanceof FLInstance)) {
            // check as attribute type.
            QName as = flParameter.getAs();
            if (as != null) {
                // The as QName is resolved to its base primitive type through the schema corpus.
                // If that type is not supported, error 1007 is raised with the as name and the
                // resource label.
                if (!XPath2Utils.isSupportedData(XPath2Utils.getBasePrimitiveDataType(fsc.getSchemaCorpus(), as))) {
                    ResourceInformation rInfo = fsc.makeVariableResourceInfo(flParameter);
                    throw new FormulaLinkEvaluateException(1007, new Object[] { as.toString(),
                        FormulaUtils.getResourceLocLabel(flParameter) }, new Object[] { rInfo });
                }
            }

            String select = flParameter.getSelect();
            // A select expression is optional; without one exprIx stays null, and evaluate then
            // needs a supplied value or raises error 1006.
            if (select != null) {
                try {
                    exprIx = FLResourceBase.parseExpr(flParameter, select, fsc);

                    if (exprIx != null) {
                        ExprQNameSinker sinker = fsc.getExprQNameSinker(flParameter);
                        if (sinker != null) {
                            QName[] variableQnameArray = sinker.getGlobalVariableQNames();
                            QName illegalVarQName = null;
                            // A select may refer only to defined parameter names. The loop stops
                            // at the first global variable QName not in that list; for example, a
                            // select using $p passes when p is a defined parameter and fails with
                            // error 1005 otherwise.
                            if (variableQnameArray != null && variableQnameArray.length > 0) {
                                QName[] definedParameterNames = fsc.getDefinedParameterNames();
                                for (int i = 0, len = variableQnameArray.length; i < len; i++) {
                                    if (!FLXWandUtils.isIncluded(variableQnameArray[i], definedParameterNames)) {
                                        illegalVarQName = variableQnameArray[i];
                                        break;
                                    }
                                }
                            }
                            if (illegalVarQName != null) {
                                ResourceInformation rInfo = fsc.makeVariableResourceInfo(flParameter);
                                String msg = MessageCreator.getMessage("PARVAR_CantReferOtherVar", new Object[] { illegalVarQName.toString(),
                                    FormulaUtils.getResourceLocLabel(flParameter) });
                                InvalidFormulaException exc = new InvalidFormulaException(InvalidFormulaException.FJE_PARAMETER_REFER_OTHER_VARIABLE_ERROR,
                                    new Object[] { msg }, new Object[] { illegalVarQName.getNamespaceURI(), illegalVarQName.getLocalName(), rInfo });
                                throw new FormulaLinkEvaluateException(1005, new Object[] { exc
                                    .getDescription() }, new Object[] { exc });
                            }
                        }

                        // A function call with no known signature in the select is rejected at
                        // load time with error 204, so it is not found later during evaluation.
                        QName unknownFunc = FormulaUtils.getUnknownFuncName(flParameter, fsc);
                        if (unknownFunc != null) {
                            String msg = MessageCreator.getMessage("noCustomFunctionSignature", new Object[] { unknownFunc.toString(),
                                FormulaUtils.getResourceLocLabel(flParameter) });
                            throw new FormulaLinkEvaluateException(204, new Object[] { msg },
                                new Object[] { unknownFunc.getNamespaceURI(), unknownFunc.getLocalName(), flParameter.getDefinitionLocatorId(),
                                    flParameter.getOwnerLinkbase().getSystemId(), flParameter });
                        }
                    }
                } catch (XPathParseException e) {
                    throw FormulaUtils.createXPathErrorInFLResource(e, flParameter, select, null, null);
                }
            }
        }

        // Always exactly one element, which may be null; evaluate casts infos[0] to
        // ItemIteratorExpr and checks it for null.
        pInfo.infos = new Object[] { exprIx };
    }

    /**
     * Evaluates the select with the standard input instance root as context item. Without an as
     * type the iterator is wrapped directly. With one, each item is cast and every item the cast
     * yields is collected in source order; for example, 3 selected items that cast cleanly give 3
     * atomic items.
     */
    private static Variant evaluateSelect(FLParameter flParameter, ItemIteratorExpr exprIx, QName as, FormulaEvalContext ec)
        throws FormulaLinkEvaluateException, XPathException {
        ItemIterator ii = null;

        try {
            // when select is used, input instance is a standard-input-instance.
            Node contextItem = ec.getStdInputInstance().getTargetInstanceRoot();
            ii = FLResourceBase.evalExpr(flParameter, exprIx, contextItem, ec);
        } catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, flParameter, flParameter.getSelect(), null, ec);
        }

        Variant v = null;
        if (as == null) {
            v = new ItemIteratorVariant(ii).makePermanent();
        } else {
            List<Item> item1List = new ArrayList<Item>();
            Item item1 = null;
            while ((item1 = ii.next()) != null) {
                // do cast!.
                ItemIterator castedII = convertDataType(flParameter, as, item1, ec.getStaticContext());
                Item item2 = null;
                while ((item2 = castedII.next()) != null) {
                    item1List.add(item2);
                }
            }
            v = XPath2Utils.items2Variant(item1List.toArray(new Item[0]));
        }
        return v;
    }

    private static Variant evaluate(FLParameter flParameter, FormulaEvalContext ec) throws XPathException, FormulaLinkEvaluateException {
        // Initialization must run before infos is read below; for instance parameters it also runs
        // the name check.
        ec.getStaticContext().initializeWhereNeeded(flParameter);

        if (flParameter instanceof FLInstance) {
            InputInstance[] inputInstances = ec.getInputInstances((FLInstance) flParameter);
            // No input instances gives an empty sequence rather than an error.
            if (inputInstances.length == 0) {
                return new ItemIteratorVariant(NullItemIterator.getInstance()).makePermanent();
            } else if (inputInstances.length == 1) {
                InputInstance inputInstance = inputInstances[0];
                // A single input instance without a fixed XPath 2 data model also yields an empty
                // sequence.
                if (!inputInstance.isFixedXPath2DataModel()) {
                    return new ItemIteratorVariant(NullItemIterator.getInstance()).makePermanent();
                }
                Node root = inputInstance.getTargetInstanceRoot();
                ItemIterator singleItemIterator = new XPath2SingleItemIteratorImpl(root);
                return new ItemIteratorVariant(singleItemIterator).makePermanent();
            } else {
                // With several input instances, those without a fixed data model are skipped, so 3
                // input instances with 1 unfixed give a 2-item sequence of roots.
                ArrayList<Item> instancesList = new ArrayList<Item>();
                for (InputInstance ii : inputInstances) {
                    if (!ii.isFixedXPath2DataModel()) {
                        continue;
                    }
                    Node root = ii.getTargetInstanceRoot();
                    instancesList.add(root);
                }
                Item[] instances = instancesList.toArray(new Item[instancesList.size()]);
                ItemIterator ii2 = new XPath2ArrayItemIteratorImpl(instances);
                return new ItemIteratorVariant(ii2).makePermanent();
            }
        }

        ParsedResourceInfo pInfo = ec.getStaticContext().getParsedResourceInfo(flParameter);
        ItemIteratorExpr exprIx = (ItemIteratorExpr) pInfo.infos[0];

        // Supplied parameters are matched by namespace and local name. The namespace goes through
        // getNonEmptyString before comparison, and the first match wins.
        FormulaLinkParameterList flParmList = ec.getFormulaLinkParameterList();
        Object paramValue = null;
        QName paramQName = flParameter.getName();
        int matchIndex = -1;
        if (flParmList != null) {
            int len = flParmList.getLength();
            for (int i = 0; i < len; i++) {
                String ns = FLXWandUtils.getNonEmptyString(flParmList.getNamespaceURI(i));
                if (FLXWandUtils.equals(ns, paramQName.getNamespaceURI())
                    && FLXWandUtils.equals(flParmList.getLocalName(i), paramQName.getLocalName())) {
                    matchIndex = i;
                    paramValue = flParmList.getValue(i);
                    break;
                }
            }
        }

        BooleanValue required = flParameter.getRequired();
        // A missing required attribute counts as not required.
        boolean isRequired = required == null ? false : required.booleanValue();
        // Presence is judged by matchIndex, not by the value, so a required parameter supplied
        // with a null value passes this check and falls through to select evaluation below.
        if (isRequired && matchIndex == -1) {
            // mandatory parameter is not found.
            String msg = MessageCreator.getMessage("noRequiredParameterMandatory", new Object[] { flParameter.getName().toString(),
                FormulaUtils.getResourceLocLabel(flParameter) });
            ResourceInformation rInfo = ec.getStaticContext().makeVariableResourceInfo(flParameter);
            throw new FormulaLinkEvaluateException(1006, new Object[] { msg },
                new Object[] { rInfo });
        }

        if (paramValue == null) {
            // parameter value is not assigned.
            //  evaluate the select expression against the standard input instance.
            Variant v = null;
            if (exprIx != null) {
                v = evaluateSelect(flParameter, exprIx, flParameter.getAs(), ec);
            }

            // evaluateSelect returns a non-null variant in both of its branches, so v is null only
            // when there is no select. That case, reached with no supplied value, raises error
            // 1006.
            if (v == null) {
                String msg = MessageCreator.getMessage("noRequiredParameterNoSelect", new Object[] { flParameter.getName().toString(),
                    FormulaUtils.getResourceLocLabel(flParameter) });
                ResourceInformation rInfo = ec.getStaticContext().makeVariableResourceInfo(flParameter);
                throw new FormulaLinkEvaluateException(1006, new Object[] { msg },
                    new Object[] { rInfo });
            } else {
                return v;
            }

        } else {
            // The external object becomes an atomic value, with the mapping chosen by the
            // compatibility property; it is cast only when an as type is declared.
            AtomicValue av = XPath2Utils.convertObject2AtomicValue(paramValue, ec.getProperties().useCompatibleObjectMapping());
            // now convert upto as
            QName as = flParameter.getAs();
            if (as == null) {
                return new ItemIteratorVariant(av.toItemIterator()).makePermanent();
            } else {
                ItemIterator ii = convertDataType(flParameter, as, av, ec.getStaticContext());
                return new ItemIteratorVariant(ii).makePermanent();
            }
        }
    }

    /**
     * Casts one item to the as type, which may yield several atomic items. On a cast failure it
     * raises error 206, naming the item's type or "---" when the type's local name is unknown; the
     * namespace and local name arguments may be null.
     */
    private static ItemIterator convertDataType(FLParameter flParameter, QName as, Item paramValue, FormulaStaticContext fsc)
        throws FormulaLinkEvaluateException {
        try {
            return XPath2Utils.castItemToAtomicIterator(fsc.getSchemaCorpus(), as, paramValue);
        } catch (XPathException e2) {
            QName itemType = XPath2Utils.getDataType(paramValue);
            String itemTypeNS = null;
            String itemTypeLocal = null;
            if (itemType != null) {
                itemTypeNS = itemType.getNamespaceURI();
                itemTypeLocal = itemType.getLocalName();
            }
            String msg = "---";
            if (itemTypeLocal != null) {
                msg = FLXWandUtils.qname2String(itemTypeNS, itemTypeLocal);
            }
            msg = MessageCreator.getMessage("parameterTypeMismatch", new Object[] { msg, as.toString(),
                FormulaUtils.getResourceLocLabel(flParameter) });
            ResourceInformation rInfo = fsc.makeVariableResourceInfo(flParameter);
            throw new FormulaLinkEvaluateException(206, new Object[] { msg }, new Object[] { itemTypeNS,
                itemTypeLocal, rInfo });
        }
    }
}
