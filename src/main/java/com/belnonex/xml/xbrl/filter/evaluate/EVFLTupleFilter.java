/*
 * Filters tuple-based XBRL facts by dispatching on the tuple filter type to private overloads for
 * parent/ancestor, location and sibling filters. Each setUp stores parsed data in the filter's
 * ParsedResourceInfo.infos, and the matching accept reads it back from the static context, so
 * setUp must run before array filtering of parent, ancestor and location filters. Parent and
 * ancestor filters walk up a fact's parent chain looking for a QName; location filters evaluate an
 * XPath expression from each fact and keep the fact if the result holds a fact of the referenced
 * variable; sibling filters test one fact for a shared parent with such a fact. For location
 * filters, accept2 may build and reuse an EVTupleLocationFilterEvalContext cached in the current
 * VariableSetEvaluator. The complement flag inverts which facts are kept.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleQNameModelFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLFactVariable;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines the EV Filter tuple filter elements.
 */
public class EVFLTupleFilter {

    //==========================================================================
    // Methods  for  EVFLTupleQNameFilter, EVFLTupleParentFilter, and EVFLTupleAcntor
    //==========================================================================

    /**
     * Returns the embedded refrenced variable's QName if exists.
     */
    public static QName[] getEmbeddedRefVarNames(FLTupleFilter filter, FormulaStaticContext fsc) {

        // Only sibling and location filters carry a variable attribute; for those the result is a
        // one-element array, or null when the attribute is absent, and every other type also
        // yields null.
        switch (filter.getTupleFilterType()) {
            case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER:
                return getRefVarName((FLTupleSiblingFilter)filter, fsc);
            case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER:
                return getRefVarName((FLTupleLocationFilter)filter, fsc);
            default:
                // other tuple filter types reference no variables
                return null;
        }
    }
    // end of getEmbeddedRefVarNames method

    /**
     * Sets up this resource (static).
     */
    public static void setUp(FLTupleFilter filter, ParsedResourceInfo rinfo, FormulaStaticContext fsc)
                                            throws FormulaLinkEvaluateException {
        // Parent and ancestor filters share one setup path because both hold a single QName; the
        // layout each branch writes into rinfo.infos must match what the corresponding accept
        // reads.
        switch (filter.getTupleFilterType()) {
            case FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER:
            case FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER:
                setUp((FLTupleQNameModelFilter)filter, rinfo, fsc);
                break;
            case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER:
                setUp((FLTupleSiblingFilter)filter, fsc);
                break;
            case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER:
                setUp((FLTupleLocationFilter)filter, rinfo, fsc);
                break;
            default:
        }
    }
    // end of setUp method

    /**
     * Accepts FactVariableEvaluator's applying tuple filter.
     * @return accept or not
     */
    public static boolean accept(FLTupleFilter filter, UserElement elem, FormulaEvalContext fec)
                                            throws FormulaLinkEvaluateException, XPathException {
        // Only sibling filters are tested one fact at a time here; every other type rejects each
        // fact through this overload.
        switch (filter.getTupleFilterType()) {
            case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER:
                return accept((FLTupleSiblingFilter)filter, elem, fec);
            default:
                // only the sibling filter is applied per fact
                return false;
        }
    }
    // end of accept method

    /**
     * Applies this filter.
     * @return an array of the remained facts
     */
    public static UserElement[] accept(FLTupleFilter filter, UserElement[] oldItems, boolean complement,
                                FormulaEvalContext fec) throws FormulaLinkEvaluateException, XPathException {
        // Location filters go through accept2, which tries the cached path and falls back to the
        // plain accept when caching does not apply.
        switch (filter.getTupleFilterType()) {
            case FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER:
            case FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER:
                return accept((FLTupleQNameModelFilter)filter, oldItems, complement, fec);
            case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER:
                return accept2((FLTupleLocationFilter)filter, oldItems, complement, fec);
            default:
        }
        // Sibling filters and any unrecognized type reach this null return from the array
        // overload.
        return null;
    }
    // end of accept method

    //==========================================================================
    // Methods  for  EVFLTupleQNameFilter and EVFLTupleParentFilter
    //==========================================================================

    /**
     * Sets up this resource (static).
     */
    private static void setUp(FLTupleQNameModelFilter filter, ParsedResourceInfo rinfo, FormulaStaticContext fsc)
                                            throws FormulaLinkEvaluateException {
        //----------------------------------------------------------------------
        // Checksum
        //   	variablefilter:parent and variablefilter:ancestor must have qname attribute.
        //----------------------------------------------------------------------
        FLQNameInfo qnameInfo = FormulaUtils.getQNameInfo(
                filter,
                (filter instanceof FLTupleParentFilter)? ((FLTupleParentFilter)filter).getParent(): ((FLTupleAncestorFilter)filter).getAncestor());
        // The result is either a QName, when the name is static, or an ItemIteratorExpr, when it
        // must be computed per fact; accept tells them apart with instanceof.
        Object qnameExpr = FLResourceBase.makeQNameExpr(filter, qnameInfo, fsc);
        // The expression text is kept only in the dynamic case, where it is passed to the error
        // builders in accept.
        String declaredExpression = qnameExpr instanceof ItemIteratorExpr ? ((FLQNameExpression)qnameInfo).getExpression() : null;
        // Layout read by accept: infos[0] is the QName or parsed expression, infos[1] the
        // expression text or null.
        rinfo.infos = new Object[] {qnameExpr, declaredExpression};
    }
    // end of setUp method

    /**
     * Applies this filter..
     * @return an array of the remained facts
     */
    private static UserElement[] accept(FLTupleQNameModelFilter filter, UserElement[] oldItems, boolean complement,
                                            FormulaEvalContext fec) throws FormulaLinkEvaluateException {
        // Reads back the pair stored by setUp for this same filter object.
        ParsedResourceInfo rinfo = fec.getStaticContext().getParsedResourceInfo(filter);
        Object qnameExpr = rinfo.infos[0];
        String declaredExpression = (String)rinfo.infos[1];

        //----------------------------------------------- static the name/model --------------------------
        QName qname = null;
        ElementDecl ed = null;
        // With a static QName in single-instance mode the element declaration is resolved once, so
        // the ancestor walk can compare declarations by identity; otherwise ed stays null and the
        // walk compares namespace and local name instead.
        if (qnameExpr instanceof QName) {
            qname = (QName)qnameExpr;
            if (fec.singleInstanceMode()) {
                ed = fec.getStdInputInstance().getTargetInstance().getTaxonomySet().getElementDecl(
                                                    qname.getNamespaceURI(), qname.getLocalName());
            }
        }
        //-------------------------------------------------------------------------------------------------

        List /*QLElement[]*/ items = fec.getNewWorkArrayList();
        // The context may supply no work list, in which case a fresh one is created.
        if (items == null) items = new ArrayList();
        int cnt = oldItems.length;
        for (int i = 0; i < cnt; i++) {
            UserElement item = oldItems[i];

            //------------------------------------------- dynamic the name ----------------------------
            if (!(qnameExpr instanceof QName)) {
                // A dynamic name is evaluated for each fact with that fact's XPath data model node
                // as context, so different facts may test different QNames.
                Node dm_node = null;
                if (fec.singleInstanceMode()) {
                    // Single-instance mode uses the standard data model manager; otherwise the
                    // manager of the instance that owns the fact is used.
                    dm_node = fec.getStdInputXPath2DataModelManager().getXPath2DataModel(item);
                } else {
                    dm_node = fec.getInputInstance(item.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(item);
                }
                try {
                    QName[] qnames = FLResourceBase.resolveQNamesExpr(filter, (ItemIteratorExpr)qnameExpr, dm_node, fec);
                    // The expression must yield exactly one QName: an empty or null result and a
                    // result with two or more names each raise a distinct error.
                    if (qnames == null || qnames.length == 0) {
                        throw FormulaUtils.createXPathFailToGetQNameError(filter, declaredExpression);
                    }
                    if (qnames.length > 1) {
                        throw FormulaUtils.createXPathFailToGetSingleQNameError(filter, declaredExpression);
                    }
                    qname = qnames[0];
                } catch (XPathException e) {
                    // XPath failures are wrapped together with the declared expression text and
                    // the evaluation context.
                    throw FormulaUtils.createXPathErrorInFLResource(e, filter, declaredExpression, null, fec);
                }
            }
            //-------------------------------------------------------------------------------------------

            boolean allow = false;
            ElementDecl curr_ed;
            InstanceElement parent = null;
            InstanceElement elem = item;
            // The walk starts at the fact's immediate parent and moves upward; elem always holds
            // the ancestor currently being tested.
            while ((parent = elem.getParent()) != null) {
                elem = parent;
                //----------------------------------------------------------------------------------
                //	(*) The xbrl:xbrl element, in one sense that it is the topmost element, can hardly
                //		be a descendant of another element. However, to compensate exceptional cases,
                //		it is treated as a descendant of itself for test purpose.
                //----------------------------------------------------------------------------------
                if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                    // On reaching the root the walk stops, and the fact matches only when the
                    // requested QName is the XBRL root element QName.
                    allow = FormulaConstants.XBRLRootElemQName.equals(qname);
                    break;
                }
                curr_ed = ((UserElement)elem).getElementDecl();
                // When a declaration was resolved up front the comparison is by object identity;
                // otherwise the current declaration's name and namespace are compared with the
                // QName.
                if (ed != null) {
                    if (ed == curr_ed) {
                        allow = true;
                        break;
                    }
                } else if (FLXWandUtils.equals(curr_ed.getName(), qname.getLocalName()) &&
                           FLXWandUtils.equals(curr_ed.getNamespace(), qname.getNamespaceURI())) {
                    allow = true;
                    break;
                }
                // After testing the immediate parent, a parent filter stops; an ancestor filter
                // keeps climbing. Example: a fact inside tuple T2 inside tuple T1, filtering on
                // T1: the parent filter fails at T2, while the ancestor filter matches T1 on the
                // second step.
                if (filter instanceof FLTupleParentFilter) {//These of parent, allow only immediate parent with specified QName
                    allow = false;
                    break;
                }
            }
            // A matched fact is kept when complement is false; an unmatched fact is kept when
            // complement is true.
            if (allow) {
                if (!complement) items.add(oldItems[i]);
            } else {
                if (complement) items.add(oldItems[i]);
            }
        }

        // The list only ever holds elements of oldItems, each added at most once, so equal sizes
        // mean nothing was dropped and the input array itself is returned instead of a copy.
        return oldItems.length == items.size() ?
               oldItems : (UserElement[])items.toArray(new UserElement[items.size()]);
    }
    // end of accept method

    //==========================================================================
    // Methods  for  EVFLTupleLocationFilter
    //==========================================================================

    /**
     * Returns the embedded refrenced variable's QName if exists.
     */
    private static QName[] getRefVarName(FLTupleLocationFilter filter, FormulaStaticContext fsc) {
        QName qname = filter.getVariable();

        // A missing variable attribute gives null here; setUp separately rejects that case as a
        // schema error.
        return qname == null ? null : new QName[] {qname};
    }
    // end of getRefVarName method

    /**
     * Sets up this resource (static).
     */
    private static void setUp(FLTupleLocationFilter filter, ParsedResourceInfo rinfo, FormulaStaticContext fsc)
                                            throws FormulaLinkEvaluateException {
        // Setup validates both required attributes and parses the location expression once, so
        // per-fact evaluation needs no parsing.
        QName qname = filter.getVariable();

        //----------------------------------------------------------------------
        // Checksum
        //   	variablefilter:location must have variable attribute.
        //----------------------------------------------------------------------
        if (qname == null) {
            // A location filter without a variable attribute is rejected at setup with a schema
            // error.
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "CMN_NoVariableQName");
        }
        String location_exp = filter.getLocation();
        if (location_exp == null) {
            // A missing location expression is likewise rejected.
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "TLF_NoLocation");
        }

        ItemIteratorExpr expr = null;
        try {
            expr = FLResourceBase.parseExpr(filter, location_exp, fsc);
        } catch (XPathParseException e) {
            // Parse errors are wrapped with the expression text; no evaluation context exists at
            // setup, so null is passed for it.
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, location_exp, null, null);
        }
        // infos[0] holds the parsed expression, read by both accept and accept2.
        rinfo.infos = new Object[] {expr};
    }
    // end of setUp method

    /**
     * Applies this filter.
     * @return an array of the remained facts
     */
    private static UserElement[] accept(FLTupleLocationFilter filter, UserElement[] oldItems, boolean complement,
                                            FormulaEvalContext fec) throws FormulaLinkEvaluateException, XPathException {
        QName qname = filter.getVariable();

        //---------------------------- dynamic that vaiable -----------------------------------
        UserElement[] linkedFacts = XPath2Utils.variant2facts(FormulaUtils.getVariableValue(qname, filter, fec));
        // When the referenced variable yields no facts, the error is sent to the error reporter
        // rather than thrown, and an empty array is returned, so every fact is dropped even when
        // complement is set.
        if (linkedFacts == null || linkedFacts.length == 0) {
            String msg = MessageCreator.getMessage("CMN_VariableHasNoFacts",
                                                   new Object[] {qname, FormulaUtils.getResourceLocLabel(filter)});
            InvalidFormulaException e = new InvalidFormulaException(
                        InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR,
                        new Object[] {msg},
                        new Object[] {qname.getNamespaceURI(), qname.getLocalName(), filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});
            FormulaLinkEvaluateException fe = new FormulaLinkEvaluateException(
                        1005,
                        new Object[] {e.getDescription()},
                        new Object[] {e});
            (fec.getErrorReporter()).error(fe);
            return FormulaUtils.EMPTY_USERELEMENTS;
        }

        // This is the expression parsed once in setUp.
        ItemIteratorExpr expr = (ItemIteratorExpr)fec.getStaticContext().getParsedResourceInfo(filter).infos[0];

        List ret = fec.getNewWorkArrayList();
        if (ret == null) ret = new ArrayList();
        int cnt = oldItems.length;
        for (int i = 0; i < cnt; i++) {
            UserElement item = oldItems[i];
            Node dm_node = null;
            boolean allow = false;
            ItemIterator nodes = null;
            try {
                if (fec.singleInstanceMode()) {
                    dm_node = fec.getStdInputXPath2DataModelManager().getXPath2DataModel(item);
                } else {
                    dm_node = fec.getInputInstance(item.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(item);
                }
                // The location expression is evaluated with the current fact as its context node.
                nodes = FLResourceBase.evalExpr(filter, expr, dm_node, fec);
            } catch (XPathException e) {
                throw FormulaUtils.createXPathErrorInFLResource(e, filter, filter.getLocation(), null, fec);
            }
            Item node;
            // The labelled loop lets the first matching fact end both the item scan and the inner
            // search. Items that are not facts are skipped, and facts are compared by identity.
            // Example: if the expression from fact A yields facts B and C and the variable's facts
            // include C, A is allowed.
            fact_loop:
            while ((node = nodes.next()) != null) {
                UserElement fact = XPath2Utils.item2Fact(node);
                if (fact == null) continue;

                int cnt2 = linkedFacts.length;
                for (int j = 0; j < cnt2; j++) {
                    if (fact == linkedFacts[j]) {
                        allow = true;
                        break fact_loop;
                    }
                }
            }
            if (allow) {
                if (!complement) ret.add(oldItems[i]);
            } else {
                if (complement) ret.add(oldItems[i]);
            }
        }

        // As in the QName filter, equal sizes mean every fact was kept, so the original array is
        // returned.
        return oldItems.length == ret.size() ?
               oldItems : (UserElement[])ret.toArray(new UserElement[ret.size()]);
    }
    // end of accept method

    /**
     * Applies this filter, which has embedded reference variable(s) used in themselves.
     * @return an array of the remained facts
     */
    private static UserElement[] accept2(FLTupleLocationFilter filter, UserElement[] oldItems, boolean complement,
                                            FormulaEvalContext fec) throws FormulaLinkEvaluateException, XPathException {
        // An empty input returns at once, before any cache is created or consulted.
        if (oldItems.length == 0) return FormulaUtils.EMPTY_USERELEMENTS;

        VariableSetEvaluator vse = fec.getCurrentVariableSetEvaluator();
        // Without a current variable set evaluator there is nowhere to keep a cache, so the plain
        // per-fact filter is used.
        if (vse == null) return accept(filter, oldItems, complement, fec);

        //----------------------------------- get the cache ----------------------------
        FLFactVariable parentVar = fec.getEvaluatingFactVarialbe();
        // The cache key is the filter resource belonging to the fact variable now being evaluated,
        // and the cache lives in the variable set evaluator, so each such filter gets one cache
        // per evaluator.
        EVFilterResource currEvFilter = FormulaUtils.getEVFilterResource(parentVar, filter, fec.getStaticContext());
        EVTupleLocationFilterEvalContext vfec = (EVTupleLocationFilterEvalContext)vse.getCachedObject(currEvFilter);
        if (vfec == null) {
            //--------------- create a cache, which describes whether fixed input (i.e. a single instance) or not ------
            FLInstance[] evInstances = vse.getVariableSetResource().getEVVariableResource(parentVar).getInstances();
            // When the fact variable draws on more than one instance, the cache is marked as not
            // fixed, and every later call with this evaluator takes the plain path.
            if (evInstances != null && evInstances.length > 1) {
                // multiple instance cases are not handled yet
                vfec = new EVTupleLocationFilterEvalContext(false);
            } else {
                //--------------------------- check the fixed case or not -----------------------------
                // The fixed case means no embedded reference variable refers non-parameter variables.
                //-------------------------------------------------------------------------------------
                boolean isFixed = hasNoPreFilterRefNonParaVar(
                        fec.getStaticContext().getFilterResources(parentVar),
                        currEvFilter, vse.getLocalParaNames(), fec.getStaticContext());
                // Input counts as fixed only when hasNoPreFilterRefNonParaVar finds no boolean
                // filter and no reference to a non-parameter variable among this variable's
                // filters up to and including this one.
                vfec = new EVTupleLocationFilterEvalContext(isFixed);
            }
            // The cache object is stored even when not fixed, so the decision is made only once
            // per evaluator.
            vse.setCachedObject(currEvFilter, vfec);
        }
        //----------------------- CASE A: not a fixed case (ex. multi-instance)---------------
        //  so, apply normally
        //-------------------------------------------------------------------------------------
        if (!vfec.hasFixedInput()) return accept(filter, oldItems, complement, fec);

        //----------------------- CASE B: the instance (i.e. summary) dose not change ---------
        // so, this filter can check only instances of parameter variables
        //-------------------------------------------------------------------------------------
        QName qname = filter.getVariable();
        // The referenced variable is checked before the cache is built: with no facts the error is
        // reported and an empty array returned, as in accept.
        UserElement[] linkedFacts = XPath2Utils.variant2facts(FormulaUtils.getVariableValue(qname, filter, fec));
        if (linkedFacts == null || linkedFacts.length == 0) {
            String msg = MessageCreator.getMessage("CMN_VariableHasNoFacts",
                                                   new Object[] {qname, FormulaUtils.getResourceLocLabel(filter)});
            InvalidFormulaException e = new InvalidFormulaException(
                        InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR,
                        new Object[] {msg},
                        new Object[] {qname.getNamespaceURI(), qname.getLocalName(), filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});
            FormulaLinkEvaluateException fe = new FormulaLinkEvaluateException(
                        1005,
                        new Object[] {e.getDescription()},
                        new Object[] {e});
            (fec.getErrorReporter()).error(fe);
            return FormulaUtils.EMPTY_USERELEMENTS;
        }

        //-------------------------------------------------------------------------------------
        //----------------------- CASE (B): Filter 2 is NOT cached yet ------------------------
        //-------------------------------------------------------------------------------------
        if (!vfec.isCached()) {
            //------------------------------------------------- RefinementConcepts ---------------
            // The location filter may derive primary items by concept refinement.
            // So, first, examine related variable's QName, then ...
            //-------------------------------------------------------------------------------------
            QName[] refinementConcepts = null;
            // Finds the fact variable in this evaluator whose name is the referenced QName; if
            // none is found, refinementConcepts stays null and no candidate is excluded by
            // concept.
            EVVariableResource vr = null;
            for (EVVariableResource var : vse.getVariableOrderedList()) {
                if (var.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT &&
                    var.getName().equals(qname)) {
                    vr = var;
                    break;
                }
            }
            if (vr != null) {
                FLFactVariable currFactVar = (FLFactVariable)vr.getIncludedVariable();
                EVFLFactVariable.FactVariableStaticContext fvsc = (EVFLFactVariable.FactVariableStaticContext)
                                            fec.getStaticContext().getParsedResourceInfo(currFactVar).infos[0];
                // The refinement concepts come from that variable's parsed static context, and
                // recordCandFactSet keeps only candidate facts whose declaration is among them.
                refinementConcepts = fvsc.getRefinementConcepts();
            }

            //------------------- candidate facts: pair the parent with its candidate linkedFacts ----------------------
            ItemIteratorExpr expr = (ItemIteratorExpr)fec.getStaticContext().getParsedResourceInfo(filter).infos[0];

            // Builds the cache once: for every input fact the location expression is evaluated and
            // the distinct facts in the result are collected in order of appearance.
            int cnt2 = oldItems.length;
            for (int i = 0; i < cnt2; i++) {
                UserElement oldItem = oldItems[i];
                Node dm_node = null;
                ItemIterator nodes = null;
                try {
                    //---------- evaluate references (addresses) ------
                    if (fec.singleInstanceMode()) {
                        dm_node = fec.getStdInputXPath2DataModelManager().getXPath2DataModel(oldItem);
                    } else {
                        dm_node = fec.getInputInstance(oldItem.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(oldItem);
                    }
                    nodes = FLResourceBase.evalExpr(filter, expr, dm_node, fec);
                } catch (XPathException e) {
                    throw FormulaUtils.createXPathErrorInFLResource(e, filter, filter.getLocation(), null, fec);
                }
                Set currCandSet = new LinkedHashSet();
                Item node = null;
                while ((node = nodes.next()) != null) {
                    UserElement fact = XPath2Utils.item2Fact(node);
                    if (fact == null) continue;

                    currCandSet.add(fact);
                }
                // The candidate set is grouped by parent and linked back to oldItem, so later
                // lookups can go from a variable fact to the input facts that reach it.
                vfec.recordCandFactSet(oldItem, currCandSet, refinementConcepts);
            }

            // The cache is built from the oldItems of the first call with this evaluator and
            // reused unchanged for later calls, which relies on the fixed-input decision made
            // above.
            vfec.setCached();
        }

        //-------------------------------------------------------------------------------------
        //----------------------- CASE (A)Filter 2 CACHED exists ------------------------------
        //-------------------------------------------------------------------------------------
        Set filteredFlatSet = vfec.getFilteredFacts(linkedFacts);
        // A null result means no fact of the variable was reached from any cached input fact, so
        // the whole input is kept under complement and nothing otherwise.
        if (filteredFlatSet == null) {
            return complement ? oldItems : FormulaUtils.EMPTY_USERELEMENTS;
        } else if (!complement) {
            // Without complement the matched input facts come straight from the cache, ordered by
            // the variable's facts rather than by oldItems.
            return (UserElement[])filteredFlatSet.toArray(new UserElement[filteredFlatSet.size()]);
        }

        // Under complement, every input fact that is not among the matches is kept.
        List ret = fec.getNewWorkArrayList();
        if (ret == null) ret = new ArrayList();
        int cnt2 = oldItems.length;
        for (int i = 0; i < cnt2; i++) {
            if (!filteredFlatSet.contains(oldItems[i])) {
                ret.add(oldItems[i]);
            }
        }
        // Equal sizes mean no input fact matched, so the input array is returned unchanged.
        return oldItems.length == ret.size() ?
               oldItems : (UserElement[])ret.toArray(new UserElement[ret.size()]);
    }
    // end of accept2 method

    /**
     * Checks whether an array of filter resources do NOT have (embedded) reference to
     * a non-parameter variable until a certain filter resource appears.
     * This is used to determine whether fixed summary structure inheritable filter can
     * cache its result or not.
     * @param fresources an array of filter resources to seach in
     * @param endFilter a terminator filter
     * @param paraQNames an array of local parameter variable QNames
     *                                  whose reference does not prevent the usage of cache
     * @return whether an array of filter resources do NOT have (embedded) reference to
                        a non-parameter variable until a certain filter resource appears
     */
    private static boolean hasNoPreFilterRefNonParaVar(EVFilterResource[] fresources, EVFilterResource endFilter, QName[] paraQNames, FormulaStaticContext fsc) {
        // Filters are scanned in their declared order, stopping at endFilter.
        int cnt = fresources.length;
        for (int i = 0; i < cnt; i++) {
            // a filter of type 0 prevents the usage of cache
            if (FLFilter.FILTER_TYPE_BOOLEAN_FILTER == fresources[i].getIncludedFilter().getFilterType()) {
                return false;
            }
            if (fresources[i] == endFilter) {
                // Reaching endFilter with no disqualifying filter before it means the input is
                // fixed. Example: a concept filter referencing only parameters followed by this
                // location filter gives true.
                return true;
            }
            //--------------------------------------------------------------------------
            // (*) filter may have embedded reference variables
            //--------------------------------------------------------------------------
            if (FormulaUtils.hasFilterRefNotParaVarQName(fresources[i], paraQNames, fsc)) {
                return false;
            }
        }

        // If endFilter never appears in the array, caching is not allowed.
        return false;
    }
    // end of hasNoPreFilterRefNonParaVar method

    //==========================================================================
    // Methods  for  EVFLTupleSiblingFilter
    //==========================================================================

    /**
     * Returns the embedded referenced variable's QName if exists.
     */
    private static QName[] getRefVarName(FLTupleSiblingFilter filter, FormulaStaticContext fsc) {
        QName qname = filter.getVariable();

        // Gives one QName, or null when the variable attribute is absent.
        return qname == null ? null : new QName[] {qname};
    }
    // end of getRefVarName method

    /**
     * Sets up this resource (static).
     */
    private static void setUp(FLTupleSiblingFilter filter, FormulaStaticContext fsc)
                                            throws FormulaLinkEvaluateException {
        QName qname = filter.getVariable();

        //----------------------------------------------------------------------
        // Checksum
        //   variablefilter:sibling must have variable attribute.
        //----------------------------------------------------------------------
        if (qname == null) {
            // A sibling filter without a variable attribute is rejected at setup.
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "CMN_NoVariableQName");
        }
    }
    // end of setUp method

    /**
     * Applies this filter.
     * @return whether the fact shares its parent with a fact of the referenced variable
     */
    private static boolean accept(FLTupleSiblingFilter filter, UserElement elem, FormulaEvalContext fec)
                                                         throws FormulaLinkEvaluateException, XPathException {
        InstanceElement parent = elem.getParent();
        // A fact without a parent can have no sibling, so it is rejected.
        if (parent == null) return false;

        QName qname = filter.getVariable();

        //---------------------------- dynamic that vaiable -----------------------------------
        UserElement[] linkedFacts = XPath2Utils.variant2facts(FormulaUtils.getVariableValue(qname, filter, fec));
        // With no facts for the referenced variable, the error is reported and the fact rejected
        // rather than an exception thrown.
        if (linkedFacts == null || linkedFacts.length == 0) {
            String msg = MessageCreator.getMessage("CMN_VariableHasNoFacts",
                                                   new Object[] {qname, FormulaUtils.getResourceLocLabel(filter)});
            InvalidFormulaException e = new InvalidFormulaException(
                        InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR,
                        new Object[] {msg},
                        new Object[] {qname.getNamespaceURI(), qname.getLocalName(),
                                      filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});
            FormulaLinkEvaluateException fe = new FormulaLinkEvaluateException(
                        1005,
                        new Object[] {e.getDescription()},
                        new Object[] {e});
            (fec.getErrorReporter()).error(fe);

            return false;
        }
        int cnt = linkedFacts.length;
        for (int i = 0; i < cnt; i++) {
            // Parents are compared by identity and any single match is enough. Example: fact A and
            // a variable fact B that are both children of tuple T give true; a fact that is itself
            // among the variable's facts also passes.
            if (parent == linkedFacts[i].getParent()) {
                return true; //because of 'some'
            }
        }

        return false;
    }
    // end of accept method

    //-------------------------------------------------------------------------------------
    // cache concept
    //-------------------------------------------------------------------------------------
    /**
     *  For the performance gain . Some of FLTupleLocationFilter flyweight values are static(fixed),
     *  and other values are not.
     *  This class is cached per variable set evaluator and keeps the location filter results
     *  when the input is fixed.
     */
    protected static class EVTupleLocationFilterEvalContext {
        /**
         * Maps a parent element to the list of candidate arrays grouped under that parent, one
         * array per input fact that reached facts there.
         */
        Map locationFactParent2LocationFactListList = new HashMap();
        /**
         * Maps each candidate array back to the input fact whose location expression produced it;
         * arrays use identity equality and hashing, so each array is a distinct key.
         */
        Map locationCandFactSet2filteredFact = new HashMap();
        /**
         * Set once when the cache is created; when false, accept2 never fills or reads the maps.
         */
        private final boolean fixedInput;
        /**
         * Set by accept2 after the candidate sets for all input facts are recorded.
         */
        private boolean cached = false;

        public EVTupleLocationFilterEvalContext(boolean fixed_input) {
            fixedInput = fixed_input;
        }
        public boolean hasFixedInput() {
            return fixedInput;
        }
        public boolean isCached() {
            return cached;
        }
        public void setCached() {
            cached = true;
        }
        /**
         * Records one input fact's candidate facts, grouped by parent, into both maps.
         */
        private void recordCandFactSet(UserElement fact, Set candFacts, QName[] refinementConcepts) {

            // group the candidate facts using a map where the key is
            // each fact's parent instance element
            Map parentToCands = new LinkedHashMap();
            for (Iterator iter = candFacts.iterator(); iter.hasNext();) {
                UserElement candFact = (UserElement)iter.next();
                // With no refinement concepts every candidate is kept; otherwise only candidates
                // whose declaration is among them.
                if (refinementConcepts == null
                    || FLXWandUtils.isIncluded(candFact.getElementDecl(), refinementConcepts)) {
                    List candFactList = (List)parentToCands.get(candFact.getParent());
                    if (candFactList == null) {
                        candFactList = new ArrayList(2);
                        parentToCands.put(candFact.getParent(), candFactList);
                    }
                    candFactList.add(candFact);
                }
            }

            // for each participating parent instance element
            // associate an immutable candidate fact array attached to that parent, to the given fact
            // where the fact's parent and any of the candidate facts share the same parent instance element
            for (Iterator iter = parentToCands.entrySet().iterator(); iter.hasNext();) {
                // Each entry yields a fresh array, so the same parent can hold several arrays that
                // come from different input facts.
                Map.Entry entry = (Map.Entry)iter.next();
                InstanceElement candParent = (InstanceElement)entry.getKey();

                List candFactList = (List)entry.getValue();
                UserElement[] candFacts_array = (UserElement[])candFactList.toArray(new UserElement[candFactList.size()]);

                List parentRelatedFacts = (List)locationFactParent2LocationFactListList.get(candParent);
                if (parentRelatedFacts == null) {
                    parentRelatedFacts = new ArrayList(1);
                    locationFactParent2LocationFactListList.put(candParent, parentRelatedFacts);
                }
                parentRelatedFacts.add(candFacts_array);
                // Example: input fact F reaches C1 and C2 under tuple T1 and C3 under T2; then
                // [C1, C2] is listed under T1 and [C3] under T2, and both arrays map back to F.
                locationCandFactSet2filteredFact.put(candFacts_array, fact);
            }
        }

        /**
         * Returns the input facts whose cached candidates include any of the given facts, found
         * through each fact's parent and then by identity within each array under it.
         */
        private Set getFilteredFacts(UserElement[] facts) {
            // Null input yields null, the same result as no match.
            if (facts == null) return null;

            Set ret = new LinkedHashSet(2);
            int cnt = facts.length;
            for (int j = 0; j < cnt; j++) {
                UserElement fact = facts[j];
                List parentRelatedFacts = (List)locationFactParent2LocationFactListList.get(fact.getParent());
                if (parentRelatedFacts != null) {
                    int cnt2 = parentRelatedFacts.size();
                    for (int k = 0; k < cnt2; k++) {
                        UserElement[] candFacts_array = (UserElement[])parentRelatedFacts.get(k);

                        int cnt3 = candFacts_array.length;
                        for (int l = 0; l < cnt3; l++) {
                            if (fact == candFacts_array[l]) {
                                // Continuing the example, variable fact C3 leads to T2, then to
                                // the array [C3], then to F, which is added once even if reached
                                // again.
                                UserElement correctFact = (UserElement)locationCandFactSet2filteredFact.get(candFacts_array);
                                if (correctFact != null) {
                                    ret.add(correctFact);
                                }
                                // Only the first hit in an array matters; other arrays under the
                                // same parent are still checked.
                                break;
                            }
                        }
                    }
                }
            }

            // An empty result becomes null, which accept2 treats as no match.
            return ret.size() > 0 ? ret : null;
        }

    }
}
// end of EVFLTupleFilter class
