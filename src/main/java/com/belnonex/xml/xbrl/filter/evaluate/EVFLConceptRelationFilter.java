/*
 * Implements a concept-relation filter for formula evaluation by matching each source element's
 * concept against the concepts reached over taxonomy relationships from a given concept. setUp
 * must run first: it compiles the filter's XPath expressions, reduces any -or-self axis to its
 * base axis plus a flag, validates generations, and stores everything as the single entry of
 * ParsedResourceInfo.infos. accept then resolves the concept, roles, link name and arc name,
 * either once or per element when any of them is an expression. It collects related relationships
 * from XBRLFunctionUtils, keeps those passing the test expression, and checks the element's
 * declaration against the resulting concept set, with extra root, sibling and -or-self rules. Two
 * ConceptCache instances and a per-relationship test cache live only for one accept call.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptGenerationsInfo;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.function.dm.AtomicLinkModelValue;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Evaluates FLConceptRelationFilter.
 */
public class EVFLConceptRelationFilter {
    /**
     * The namespace and local name together identify the xfi:root pseudo-concept; accept compares
     * the resolved concept QName against both and, on a match, searches from root nodes instead of
     * a DTS declaration.
     */
    private static final String XFI_NAMESPACE = "http://www.xbrl.org/2008/function/instance";
    private static final String ROOT_LOCALNAME = "root";
    /**
     * Shared zero-length result returned by getEmbeddedRefVarNames when the concept is not a
     * variable reference, so no new array is built per call.
     */
    private static final QName[] EMPTY_QNAMEARRAY = new QName[0];
    /**
     * Slot numbers in the compiled-expression array and the parallel source-string array; slot 0
     * is the test expression and slots 1 to 5 are the attribute expressions.
     */
    private static final int INDEX_TEST_EXPR = 0;
    private static final int INDEX_CONCEPT_EXPR = 1;
    private static final int INDEX_LINKROLE_EXPR = 2;
    private static final int INDEX_ARCROLE_EXPR = 3;
    private static final int INDEX_LINKNAME_EXPR = 4;
    private static final int INDEX_ARCNAME_EXPR = 5;
    /**
     * Used both as the length of the compiled-expression array (slots 0 to 5) and as the index in
     * the parsed objects array where the array of source strings is stored, one past the last
     * compiled slot.
     */
    private static final int INDEX_XPATH_STRINGS = 6;
    /**
     * Local names compared with the link name in getRootConcepts; only names in the 2003 linkbase
     * namespace select the matching standard link type.
     */
    private static final String PRESENTATION_LINK_LOCALNAME = "presentationLink";
    private static final String DEFINITION_LINK_LOCALNAME = "definitionLink";
    private static final String CALCURATION_LINK_LOCALNAME = "calculationLink";
    private static final String PRESENTATION_ARC_LOCALNAME = "presentationArc";
    private static final String DEFINITION_ARC_LOCALNAME = "definitionArc";
    private static final String CALCURATION_ARC_LOCALNAME = "calculationArc";

    /**
     * Yields the one variable QName that the concept element references when its info is a
     * variable reference, otherwise the shared empty array; the concept info is dereferenced
     * directly, so the filter must carry one.
     */
    public static QName[] getEmbeddedRefVarNames(FLConceptRelationFilter cpf,
            FormulaStaticContext fsc) {
        FLQNameInfo concept = cpf.getConceptInfo();
        QName[] ret;

        // Info type 2: variable reference.
        if (concept.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
            ret = new QName[1];
            ret[0] = ((FLQNameVariableType) concept).getQName();
        } else {
            ret = EMPTY_QNAMEARRAY;
        }

        return ret;
    }

    /**
     * Precomputes everything accept reads back from pri.infos[0]; an expression that fails to
     * parse is reported together with its source text, and an illegal generations value is
     * rejected here, before any element is filtered.
     */
    public static void setUp(FLConceptRelationFilter cpf,
            ParsedResourceInfo pri, FormulaStaticContext fsc)
            throws FormulaLinkEvaluateException {
        // 7 elements compiled.
        // 1: test expr or null
        // 2: concept expr or null
        // 3: linkrole expr or null
        // 4: arcrole expr or null
        // 5: linkname expr or null
        // 6: arcname expr or null
        // 7: array of XPath2 expressions
        ItemIteratorExpr[] compiledExprs = new ItemIteratorExpr[INDEX_XPATH_STRINGS];
        // Parallel to compiledExprs; a slot stays null in both arrays when the attribute is absent
        // or is given as a literal or variable instead of an expression, and accept uses those
        // nulls to decide whether per-element evaluation is needed.
        String[] exprs = new String[compiledExprs.length];

        // Compiles expressions (info type 1: expression).
        FLQNameInfo concept = cpf.getConceptInfo();
        FLRoleInfo linkrole = cpf.getLinkrole();
        FLRoleInfo arcrole = cpf.getArcrole();
        FLQNameInfo linkname = cpf.getLinknameInfo();
        FLQNameInfo arcname = cpf.getArcnameInfo();

        // The test string is stored whether or not it is null, so the test slot is compiled only
        // when a test attribute exists.
        exprs[INDEX_TEST_EXPR] = cpf.getTest();

        if ((concept != null)
                && (concept.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION)) {
            exprs[INDEX_CONCEPT_EXPR] = ((FLQNameExpression) concept)
                    .getExpression();
        }

        if ((linkrole != null)
                && (linkrole.getInfoType() == FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION)) {
            exprs[INDEX_LINKROLE_EXPR] = ((FLRoleExpression) linkrole)
                    .getExpression();
        }

        if ((arcrole != null)
                && (arcrole.getInfoType() == FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION)) {
            exprs[INDEX_ARCROLE_EXPR] = ((FLRoleExpression) arcrole)
                    .getExpression();
        }

        if ((linkname != null)
                && (linkname.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION)) {
            exprs[INDEX_LINKNAME_EXPR] = ((FLQNameExpression) linkname)
                    .getExpression();
        }

        if ((arcname != null)
                && (arcname.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION)) {
            exprs[INDEX_ARCNAME_EXPR] = ((FLQNameExpression) arcname)
                    .getExpression();
        }

        // Assigned before each parse so that, when FLResourceBase.parseExpr throws, the catch
        // block reports the exact expression string that failed.
        String failedExpr = null;

        try {
            for (int pos = 0, n = exprs.length; pos < n; pos++) {
                failedExpr = exprs[pos];

                if (failedExpr != null) {
                    compiledExprs[pos] = FLResourceBase
                            .parseExpr(cpf, failedExpr, fsc);
                }
            }

            // Layout read back by accept and by createConceptSet's callers: slots 0 to 5 hold the
            // compiled expressions, some possibly null, and slot 6 holds the source string array
            // used for error messages.
            Object[] objs = new Object[compiledExprs.length + 1];

            for (int pos = 0; pos < compiledExprs.length; pos++) {
                objs[pos] = compiledExprs[pos];
            }

            objs[INDEX_XPATH_STRINGS] = exprs;

            FLConceptRelationFilterParsedInfo pai = new FLConceptRelationFilterParsedInfo();
            // Replaces any earlier infos with a one-element array; accept casts infos[0] to this
            // type, so the order setUp then accept is required.
            pri.infos = new Object[] { pai };
            pai.objs = objs;

            // Convert to internal axis type.
            String axis = cpf.getAxis().getValue();
            boolean withSelf;

            if ("ancestor-or-self".equals(axis)) {
                axis = "ancestor";
                withSelf = true;
            } else if ("child-or-self".equals(axis)) {
                axis = "child";
                withSelf = true;
            } else if ("descendant-or-self".equals(axis)) {
                axis = "descendant";
                withSelf = true;
            } else if ("parent-or-self".equals(axis)) {
                axis = "parent";
                withSelf = true;
            } else if ("sibling-or-self".equals(axis)) {
                axis = "sibling";
                withSelf = true;
            } else {
                withSelf = false;
            }

            pai.axis = axis;
            pai.withSelf = withSelf;

            // generations attribute.
            int generations = Integer.MAX_VALUE;
            FLConceptGenerationsInfo info = cpf.getGenerations();

            if (info != null) {
                generations = info.getValue();
            }

            // Check generations.
            boolean assertGenerations = false;

            // The check runs on the reduced axis, so child-or-self, parent-or-self and
            // sibling-or-self are covered as well. Example: axis "child-or-self" with generations
            // 2 throws; generations 1 or no attribute (MAX_VALUE) passes.
            if ("child".equals(axis) || "parent".equals(axis)
                    || "sibling".equals(axis)) {
                assertGenerations = true;
            }

            if (assertGenerations) {
                if (generations != Integer.MAX_VALUE) {
                    if (generations != 1) {
                        String TPL = "CRF_generaionsMustBeOne";
                        String msg = MessageCreator.getMessage(TPL, new Object[] {
                                    Integer.toString(generations),
                                    FormulaUtils.getResourceLocLabel(cpf)
                                });
                        // The InvalidFormulaException only carries the message and the details
                        // (value, locator id, linkbase system id); it is wrapped as the cause of
                        // the FormulaLinkEvaluateException actually thrown.
                        InvalidFormulaException ife = new InvalidFormulaException(InvalidFormulaException.FJE_CONCEPT_RELATION_FILTER_INVALID_GENERATIONS_ERROR,
                                new Object[] { msg },
                                new Object[] {
                                    Integer.valueOf(generations),
                                    cpf.getDefinitionLocatorId(),
                                    cpf.getOwnerLinkbase().getSystemId()
                                });
                        throw new FormulaLinkEvaluateException(1005,
                                new Object[] { ife.getDescription() },
                                new Object[] { ife });
                    }
                }
            }

            // Stored only after validation, so a parsed info with an invalid generations value
            // never reaches accept.
            pai.generations = generations;
        } catch (XPathParseException e) {
            // Only parse errors are converted here; the generations exception thrown inside the
            // try is a FormulaLinkEvaluateException and propagates unchanged.
            throw FormulaUtils.createXPathErrorInFLResource(e, cpf, failedExpr,
                null, null);
        }
    }

    /**
     * Returns, in input order, each source element whose match result differs from complement;
     * elements whose concept cannot be resolved or is not declared in their DTS are dropped in
     * both modes.
     */
    public static UserElement[] accept(FLConceptRelationFilter cpf,
            UserElement[] srcElements, boolean complement, FormulaEvalContext context)
            throws FormulaLinkEvaluateException, XPathException {
        // Memoizes the test-expression outcome per LinkModel relationship across all source
        // elements of this call, so each relationship's test is evaluated at most once per accept
        // call.
        Map cacheMap = new HashMap();
        // Both caches are keyed by taxonomy set and by source declaration, roles and names; the
        // root cache includes the source declaration in its key even though getRootConcepts does
        // not use it.
        ConceptCache conceptCache = new ConceptCache();
        ConceptCache rootConceptCache = new ConceptCache();
        FormulaStaticContext fsc = context.getStaticContext();
        ParsedResourceInfo pri = fsc.getParsedResourceInfo(cpf);
        // The cast relies on setUp having stored this parsed info as infos[0] for the same filter.
        FLConceptRelationFilterParsedInfo pai = (FLConceptRelationFilterParsedInfo) pri.infos[0];
        // Copies slots 0 to 5 of the stored objects back into a typed array; slot 6, the source
        // strings, is read separately below.
        ItemIteratorExpr[] compiledExprs = new ItemIteratorExpr[INDEX_XPATH_STRINGS];

        for (int pos = 0, n = compiledExprs.length; pos < n; pos++) {
            compiledExprs[pos] = ((ItemIteratorExpr) pai.objs[pos]);
        }

        String[] xpathStrings = (String[]) pai.objs[INDEX_XPATH_STRINGS];

        // no expression?
        boolean eval;
        String evalURI = null;
        String evalLocalName = null;
        String evalLinkrole = null;
        String evalArcrole = null;
        QName evalLinkname = null;
        QName evalArcname = null;

        // When none of the five attributes is an expression, the concept, roles and names do not
        // depend on the source element, so they are resolved once here and eval stays false.
        if ((compiledExprs[INDEX_CONCEPT_EXPR] == null)
                && (compiledExprs[INDEX_LINKROLE_EXPR] == null)
                && (compiledExprs[INDEX_ARCROLE_EXPR] == null)
                && (compiledExprs[INDEX_LINKNAME_EXPR] == null)
                && (compiledExprs[INDEX_ARCNAME_EXPR] == null)) {
            eval = false;

            // Resolved without an iterator because no expression is involved; a null concept QName
            // makes the method return the shared empty result before any element is examined.
            QName conceptQName = createQNameFromFLQNameInfo(cpf,
                    cpf.getConceptInfo(), null, false, context);

            if (conceptQName == null) {
                return FormulaUtils.EMPTY_USERELEMENTS;
            }

            evalURI = conceptQName.getNamespaceURI();
            evalLocalName = conceptQName.getLocalName();
            // The linkrole may resolve to null while the arcrole may not, but the canBeNull flags
            // only matter for expression infos, which are excluded on this branch.
            evalLinkrole = getRoleFromFLRoleInfo(cpf, cpf.getLinkrole(), null,
                    true, context);
            evalArcrole = getRoleFromFLRoleInfo(cpf, cpf.getArcrole(), null,
                    false, context);

            FLQNameInfo linknameInfo = cpf.getLinknameInfo();

            if (linknameInfo != null) {
                // Linknames can be null.
                evalLinkname = createQNameFromFLQNameInfo(cpf, linknameInfo,
                        null, true, context);
            }

            FLQNameInfo arcnameInfo = cpf.getArcnameInfo();

            if (arcnameInfo != null) {
                // Arcnames can be null.
                evalArcname = createQNameFromFLQNameInfo(cpf, arcnameInfo,
                        null, true, context);
            }
        } else {
            eval = true;
        }

        // Axis, withSelf and generations were normalized and validated in setUp and are the same
        // for every element.
        String axis = pai.axis;
        boolean withSelf = pai.withSelf;
        int generations = pai.generations;
        ArrayList out = new ArrayList();

        for (int i = 0; i < srcElements.length; i++) {
            UserElement srcElement = srcElements[i];
            // The taxonomy set is taken per element because source elements may belong to
            // different instances, and both caches are keyed by it.
            TaxonomySet taxonomySet = srcElement.getOwnerInstance()
                                                .getTaxonomySet();
            QName conceptQName = null;
            String linkrole = null;
            String arcrole = null;
            QName linkname = null;
            QName arcname = null;
            ItemIterator[] its;

            // Expression results depend on the element, so slots 1 to 5 are evaluated with the
            // element as context and each attribute is resolved from its own iterator.
            if (eval) {
                // Reevaluate expressions.
                its = evalExprs(cpf, xpathStrings, compiledExprs, context, srcElement);

                conceptQName = createQNameFromFLQNameInfo(cpf,
                        cpf.getConceptInfo(), its[INDEX_CONCEPT_EXPR], false,
                        context);

                // A null concept skips this element entirely, so it appears neither in the
                // matching output nor in the complement output.
                if (conceptQName == null) {
                    continue;
                }

                linkrole = getRoleFromFLRoleInfo(cpf, cpf.getLinkrole(),
                        its[INDEX_LINKROLE_EXPR], true, context);
                arcrole = getRoleFromFLRoleInfo(cpf, cpf.getArcrole(),
                        its[INDEX_ARCROLE_EXPR], false, context);

                // Create linkname.
                FLQNameInfo linknameInfo = cpf.getLinknameInfo();

                if (linknameInfo != null) {
                    // Linknames can be null.
                    linkname = createQNameFromFLQNameInfo(cpf, linknameInfo,
                            its[INDEX_LINKNAME_EXPR], true, context);
                }

                // Create arcname.
                FLQNameInfo arcnameInfo = cpf.getArcnameInfo();

                if (arcnameInfo != null) {
                    // Arcnames can be null.
                    arcname = createQNameFromFLQNameInfo(cpf, arcnameInfo,
                            its[INDEX_ARCNAME_EXPR], true, context);
                }
            } else {
                // Use precompiled expressions.
                conceptQName = new QName(evalURI, evalLocalName);
                linkrole = evalLinkrole;
                arcrole = evalArcrole;
                linkname = evalLinkname;
                arcname = evalArcname;
                its = null;
            }

            // Checks if the concept exists in the DTS or not.
            // Concept filter can specify "http://www.xbrl.org/2008/function/instance:root".
            // XFI:root is not declared in the DTS.
            ElementDecl src;
            boolean searchRoot;

            // For xfi:root, src stays null and is passed as a null source declaration to the
            // relationship lookup and to both caches.
            if (XFI_NAMESPACE.equals(conceptQName.getNamespaceURI())
                    && ROOT_LOCALNAME.equals(conceptQName.getLocalName())) {
                // Look for root nodes.
                src = null;
                searchRoot = true;
            } else {
                src = taxonomySet.getElementDecl(conceptQName.getNamespaceURI(),
                        conceptQName.getLocalName());

                // The element is skipped without applying complement, so even a complement filter
                // does not output it.
                if (src == null) {
                    // Any items whose QName is unknown to the DTS are ignored.
                    continue;
                }

                searchRoot = false;
            }

            // Gets matched cocnept set from taxonomy.
            Set conceptSet = conceptCache.get(taxonomySet, src, linkrole,
                    arcrole, linkname, arcname);

            if (conceptSet == null) {
                // The returned list holds LinkModel relationships; createConceptSet casts each
                // entry to LinkModel.
                ArrayList nodes = XBRLFunctionUtils.conceptRelationshipsFunction(taxonomySet,
                        src, linkrole, arcrole, axis, generations, linkname,
                        arcname);
                // Only relationships passing the test expression contribute concepts to the set
                // that is cached.
                conceptSet = createConceptSet(cpf, context,
                        xpathStrings[INDEX_TEST_EXPR],
                        compiledExprs[INDEX_TEST_EXPR], axis, cacheMap, nodes);
                conceptCache.put(taxonomySet, src, linkrole, arcrole, linkname,
                    arcname, conceptSet);
            }

            // Check if the user element matches to each condition.
            // Create concept set which contains concepts matching to user's
            // condition.
            boolean match;

            // Membership is checked on the element's own declaration, so any element of a concept
            // in the set matches regardless of its value or context.
            if (conceptSet.contains(srcElement.getElementDecl())) {
                match = true;
            } else {
                match = false;

                // Get root candidates.
                Set rootCandidates = rootConceptCache.get(taxonomySet, src,
                        linkrole, arcrole, linkname, arcname);

                if (rootCandidates == null) {
                    rootCandidates = getRootConcepts(taxonomySet, linkrole,
                            arcrole, linkname, arcname);
                    rootConceptCache.put(taxonomySet, src, linkrole, arcrole,
                        linkname, arcname, rootCandidates);
                }

                // Checks root and sibling relationship.
                // sibling-or-descendant and sibling axis
                if (("sibling".equals(axis)) ||
                        ("sibling-or-descendant".equals(axis))) {
                    if (src == null) {
                        // Checks if an element is root.
                        if (rootCandidates.contains(srcElement.getElementDecl())) {
                            match = true;
                        }
                    } else {
                        if (rootCandidates.contains(src)) {
                            if (rootCandidates.contains(
                                        srcElement.getElementDecl())) {
                                // An element must be sibling.
                                if (!(srcElement.getNamespace()
                                             .equals(src.getNamespace())
                                            &&
                                        srcElement.getName()
                                                  .equals(src.getName()))) {
                                    match = true;
                                }
                            }
                        }
                    }
                }

                // -or-self case.
                if (withSelf) {
                    if (src == null) {
                        // Checks if an element is root.
                        if (rootCandidates.contains(srcElement.getElementDecl())) {
                            match = true;
                        }
                    } else {
                        // The element is "self".
                        if (srcElement.getNamespace()
                                          .equals(src.getNamespace())
                                && srcElement.getName().equals(src.getName())) {
                            match = true;
                        }
                    }
                }
            }

            // The XOR keeps matching elements when complement is false and non-matching ones when
            // it is true.
            if (match ^ complement) {
                out.add(srcElement);
            }
        }

        // The raw list holds only UserElement instances, so the typed array conversion cannot
        // fail.
        return (UserElement[]) out.toArray(new UserElement[out.size()]);
    }

    /**
     * Creates filtered concept set.
     */
    private static Set createConceptSet(FLConceptRelationFilter cpf,
        FormulaEvalContext context, String testExprString,
        ItemIteratorExpr testExpr, String axis, Map cacheMap, ArrayList nodes)
            throws XPathException, FormulaLinkEvaluateException {
        // Builds the set of related concepts from relationships that pass the test expression; the
        // test-result map is shared with the caller, so one relationship is tested at most once
        // across all elements and concept sets of a call.
        Set conceptSet = new HashSet();

        // Try to create concept set.
        for (int j = 0, m = nodes.size(); j < m; j++) {
            // For ancestor and parent axes the related concept is the relationship's source end;
            // for every other axis it is the destination end.
            LinkModel relation = (LinkModel) nodes.get(j);
            BooleanValue cached = null;

            // Only a stored Boolean counts as cached; a missing entry yields null, fails
            // instanceof and leads to evaluation.
            if (cacheMap.get(relation) instanceof Boolean) {
                cached = new BooleanValue((Boolean) cacheMap.get(relation));
            }

            if (cached == null) {
                // Is this relation match?
                AtomicStringValue relationValue = AtomicLinkModelValue.linkModelValueOf(relation);
                // The raw test string decides whether to evaluate; setUp compiled testExpr from
                // the same string, so a non-null test implies a compiled expression.
                String test = cpf.getTest();

                if (test != null) {
                    try {
                        // Evaluate 'test' attribute.
                        ItemIterator it = FLResourceBase.evalExpr(cpf,
                                testExpr, relationValue, context);

                        // The result is reduced to its XPath effective boolean value; for example
                        // an empty sequence counts as false and skips the relationship.
                        boolean match = (new ItemIteratorVariant(it)).convertToBoolean(context)
                                                                                  .booleanValue();

                        // Both outcomes are stored before skipping or continuing, so later source
                        // elements sharing this relationship reuse the result.
                        if (!match) {
                            cacheMap.put(relation, Boolean.FALSE);
                            continue;
                        } else {
                            cacheMap.put(relation, Boolean.TRUE);
                        }
                    } catch (XPathException e) {
                        // Evaluation errors are reported with the test's source string so the
                        // message shows the failing expression.
                        throw FormulaUtils.createXPathErrorInFLResource(e, cpf,
                            testExprString, null, context);
                    }
                } else {
                    // Without a test attribute every relationship passes, and this is cached so
                    // later lookups take the cached path.
                    cacheMap.put(relation, Boolean.TRUE);
                }
            } else if (cached.booleanValue() == false) {
                continue;
            }

            // Add the related element to the set.
            if ("ancestor".equals(axis) || "parent".equals(axis)) {
                // Add source.
                conceptSet.add(relation.getLinkInformation().getSrcLocator()
                                       .getReferencedAnchor());
            } else {
                // Add destination.
                conceptSet.add(relation.getLinkInformation().getDestLocator()
                                       .getReferencedAnchor());
            }
        }

        // The set holds referenced anchors, which accept compares with ElementDecl instances from
        // the source elements.
        return conceptSet;
    }

    /**
     * Returns root concepts.
     * @param taxonomySet target taxonomy
     * @param linkRole linkrole value.
     * @param arcRole arcrole value.
     * @param linkName specifies linkbase (presentation, calculation or definition, others).
     *        null means all link types.
     * @param arcName specifies arc, by namespace URI and local name.
     * @return Set of ElementDecl instances.
     */
    private static Set getRootConcepts(TaxonomySet taxonomySet,
        String linkRole, String arcRole, QName linkName, QName arcName) {
        // All four flags start true, so a null link name searches every link type. A non-null name
        // outside the three standard links restricts the search to generic links. Example: {2003
        // linkbase}definitionLink searches only definition links; a custom link QName searches
        // only generic links.
        HashSet concepts = new HashSet();
        boolean onPre = true;
        boolean onDef = true;
        boolean onCal = true;
        boolean onGen = true;

        // Only the namespace and local name are compared, so a standard local name in another
        // namespace falls through to the generic case.
        if (linkName != null) {
            if ("http://www.xbrl.org/2003/linkbase".equals(linkName.getNamespaceURI())
                    && PRESENTATION_LINK_LOCALNAME.equals(linkName.getLocalName())) {
                onPre = true;
                onDef = false;
                onCal = false;
                onGen = false;
            } else if ("http://www.xbrl.org/2003/linkbase".equals(linkName.getNamespaceURI())
                    && DEFINITION_LINK_LOCALNAME.equals(linkName.getLocalName())) {
                onPre = false;
                onDef = true;
                onCal = false;
                onGen = false;
            } else if ("http://www.xbrl.org/2003/linkbase".equals(linkName.getNamespaceURI())
                    && CALCURATION_LINK_LOCALNAME.equals(linkName.getLocalName())) {
                onPre = false;
                onDef = false;
                onCal = true;
                onGen = false;
            } else {
                onPre = false;
                onDef = false;
                onCal = false;
                onGen = true;
            }
        }

        // Search for root concepts.
        // Link types: 1 presentation, 3 definition, 2 calculation, 0 generic.
        if (onPre) {
            // Each search adds into the same HashSet, so a concept that is a root in several link
            // types appears once.
            getRootConceptsSub(taxonomySet, (short) 1,
                linkRole, arcRole, arcName, concepts);
        }

        if (onDef) {
            getRootConceptsSub(taxonomySet, (short) 3,
                linkRole, arcRole, arcName, concepts);
        }

        if (onCal) {
            getRootConceptsSub(taxonomySet, (short) 2,
                linkRole, arcRole, arcName, concepts);
        }

        if (onGen) {
            getRootConceptsSub(taxonomySet, (short) 0, linkRole,
                arcRole, arcName, concepts);
        }

        return concepts;
    }

    /**
     * Asks the taxonomy for root relation links of one link type, link role and arc role, and adds
     * every anchor that is an ElementDecl to the caller's set; other anchors are skipped.
     */
    private static void getRootConceptsSub(TaxonomySet taxonomySet,
        short linkType, String linkRole, String arcRole, QName arcName, Set out) {
        LinkList ll = taxonomySet.getRootRelationLinks(linkType, linkRole, arcRole);

        for (int i = 0; i < ll.size(); i++) {
            RelationLink rl = (RelationLink) ll.get(i);
            Object anchor = rl.getAnchor();

            if (anchor instanceof ElementDecl) {
                out.add(anchor);
            }
        }
    }

    /**
     * Evaluates slots 1 to 5 with the source element's data model node as context and returns an
     * array indexed like compiledExprs; slot 0 and uncompiled slots stay null.
     */
    private static ItemIterator[] evalExprs(FLConceptRelationFilter cpf,
        String[] xpathStrings, ItemIteratorExpr[] compiledExprs,
        FormulaEvalContext context, UserElement srcElement)
            throws FormulaLinkEvaluateException {
        // Evaluates all expressions except 'test' against the element.
        int failedIndex = -1;

        try {
            Node starter = null;

            // In single-instance mode the node comes from the standard input data model manager;
            // otherwise it comes from the manager of the element's own input instance.
            if (context.singleInstanceMode()) {
                starter = context.getStdInputXPath2DataModelManager()
                                 .getXPath2DataModel(srcElement);
            } else {
                starter = context.getInputInstance(srcElement.getOwnerInstance())
                                 .getXPath2DataModelManager()
                                 .getXPath2DataModel(srcElement);
            }

            ItemIterator[] results = new ItemIterator[compiledExprs.length];

            // Starting at 1 skips the test expression, which is evaluated against relationship
            // values in createConceptSet instead.
            for (int pos = 1, n = compiledExprs.length; pos < n; pos++) {
                failedIndex = pos;

                if (compiledExprs[pos] != null) {
                    results[pos] = FLResourceBase.evalExpr(cpf,
                            compiledExprs[pos], starter, context);
                }
            }

            return results;
        } catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, cpf,
                xpathStrings[failedIndex], null, context);
        }
    }

    /**
     * Resolves one QName-valued attribute from one of three info kinds: an expression result taken
     * from the given iterator, a literal QName, or the name of the single fact bound to a
     * variable. Any other info, including null, yields a QName built from two nulls.
     */
    private static QName createQNameFromFLQNameInfo(FLConceptRelationFilter cpf,
        FLQNameInfo info, ItemIterator it, boolean canBeNull,
        FormulaEvalContext context) throws FormulaLinkEvaluateException,
            XPathException {
        String namespaceURI = null;
        String localName = null;

        if (info instanceof FLQNameExpression) {
            String expr = ((FLQNameExpression) info).getExpression();

            try {
                //Evaluate 'concept' attribute.
                QName[] qns = XPath2Utils.toQNames(it);

                if (qns == null) {
                    // XPath returns non-QName result.
                    throw FormulaUtils.createXPathFailToGetQNameError(cpf, expr);
                }

                // An empty sequence gives null only when the attribute is optional (link and arc
                // names); for the concept it is an error.
                if (qns.length == 0) {
                    if (canBeNull) {
                        return null;
                    }

                    throw FormulaUtils.createXPathFailToGetQNameError(cpf, expr);
                }

                // Example: an expression returning two QNames raises the single-QName error rather
                // than picking the first.
                if (qns.length > 1) {
                    throw FormulaUtils.createXPathFailToGetSingleQNameError(cpf,
                        expr);
                }

                return qns[0];
            } catch (XPathException e) {
                // XPath errors raised while converting the result are reported with this
                // attribute's expression string.
                throw FormulaUtils.createXPathErrorInFLResource(e, cpf, expr,
                    null, context);
            }
        }

        if (info instanceof FLQNameType) {
            return ((FLQNameType) info).getQName();
        }

        // FLQNameVariableType.
        if (info instanceof FLQNameVariableType) {
            QName qname = ((FLQNameVariableType) info).getQName();
            // The variable's value is reduced to fact items, and the concept is taken from the one
            // fact bound to it.
            Item[] factItems = XPath2Utils.variant2factItems(
                    FormulaUtils.getVariableValue(qname, cpf, context));

            // A variable must bind to one 'fact' item.
            Item factItem = null;

            // A null or empty result leaves factItem null and leads to the no-items error below;
            // more than one fact raises the multiple-facts error.
            if ((factItems != null) && (factItems.length != 0)) {
                if (factItems.length > 1) {
                    // Binds to multiple fact items. Not allowed.
                    String TPL = "CMN_VariableHasMultipleFacts";
                    String msg = MessageCreator.getMessage(TPL, new Object[] {
                                qname, FormulaUtils.getResourceLocLabel(cpf)
                            });
                    InvalidFormulaException ife = new InvalidFormulaException(InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR,
                            new Object[] { msg },
                            new Object[] {
                                qname.getNamespaceURI(), qname.getLocalName(),
                                cpf.getDefinitionLocatorId(),
                                cpf.getOwnerLinkbase().getSystemId()
                            });
                    throw new FormulaLinkEvaluateException(1005,
                        new Object[] { ife.getDescription() },
                        new Object[] { ife });
                } else {
                    // Binds to one fact item.
                    factItem = factItems[0];
                }
            }

            if (factItem == null) {
                String TPL = "CMN_VariableHasNoItems";
                String msg = MessageCreator.getMessage(TPL, new Object[] {
                            qname, FormulaUtils.getResourceLocLabel(cpf)
                        });
                InvalidFormulaException ife = new InvalidFormulaException(InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR,
                        new Object[] { msg },
                        new Object[] {
                            qname.getNamespaceURI(), qname.getLocalName(),
                            cpf.getDefinitionLocatorId(),
                            cpf.getOwnerLinkbase().getSystemId()
                        });
                throw new FormulaLinkEvaluateException(1005,
                    new Object[] { ife.getDescription() },
                    new Object[] { ife });
            }

            // The QName comes from the fact's element namespace and name, not from the fact's
            // value.
            namespaceURI = factItem.getNamespace();
            localName = factItem.getName();
        }

        return new QName(namespaceURI, localName);
    }

    /**
     * Resolves a link role or arc role either from an expression result or from a literal role
     * value, following the same empty, non-URI and multiple-result rules as
     * createQNameFromFLQNameInfo.
     */
    private static String getRoleFromFLRoleInfo(FLConceptRelationFilter cpf,
        FLRoleInfo info, ItemIterator it, boolean canBeNull,
        FormulaEvalContext context) throws FormulaLinkEvaluateException {
        if (info instanceof FLRoleExpression) {
            String expr = ((FLRoleExpression) info).getExpression();

            try {
                // Evaluate attribute.
                String[] uris = XPath2Utils.toAnyURIs(it);

                // A null result means the sequence holds items that are not anyURI values.
                if (uris == null) {
                    // XPath returns non-anyURI result.
                    throw FormulaUtils.createXPathFailToGetRoleError(cpf, expr);
                }

                // An empty result yields null only when canBeNull is set, which accept uses for
                // the link role but not the arc role.
                if (uris.length == 0) {
                    if (canBeNull) {
                        return null;
                    }

                    throw FormulaUtils.createXPathFailToGetRoleError(cpf, expr);
                }

                if (uris.length > 1) {
                    throw FormulaUtils.createXPathFailToGetSingleRoleError(cpf,
                        expr);
                }

                // The string must also parse as a java.net.URI; any exception from the constructor
                // is turned into the same role error as a non-URI result.
                try {
                    new URI(uris[0]);
                } catch (Exception ex) {
                    throw FormulaUtils.createXPathFailToGetRoleError(cpf, expr);
                }

                return uris[0];
            } catch (XPathException e) {
                throw FormulaUtils.createXPathErrorInFLResource(e, cpf, expr,
                    null, context);
            }
        }

        // Any info that is not an expression is treated as a literal role and cast to FLRoleType.
        return ((FLRoleType) info).getValue();
    }

    /**
     * Parsed information for FLConceptRelationFilter.
     */
    public static class FLConceptRelationFilterParsedInfo {
        /**
         * Slots 0 to 5 hold the compiled expressions, some possibly null, and slot 6 holds the
         * String array of their source texts.
         */
        protected Object[] objs;
        /**
         * Always the base axis after setUp has removed any -or-self suffix.
         */
        protected String axis;
        /**
         * True when the declared axis ended in -or-self, so accept also matches the source concept
         * itself.
         */
        protected boolean withSelf;
        /**
         * Integer.MAX_VALUE when no generations attribute was given, otherwise the validated
         * value.
         */
        protected int generations;

        /**
         * Returns the stored array itself, so changes by a caller are seen by later accept calls.
         */
        public Object[] getObjects() {
            return objs;
        }
    }

    /**
     * Concept set cahce.
     */
    private static class ConceptCache {
        // Map<TaxonomySet, Map<String, Set>>
        private Map taxonomytoMap = new HashMap();
        /**
         * Separator between the five key parts built by createKey.
         */
        private static final String SEP = "&";

        /**
         * Starts with an empty taxonomy-to-map table; inner maps are created on the first put for
         * each taxonomy set.
         */
        public ConceptCache() {
            super();
        }

        /**
         * Returns null when nothing was stored for this taxonomy and key, so callers can tell an
         * uncomputed entry from a cached empty set.
         */
        public Set get(TaxonomySet taxonomy, ElementDecl element,
            String linkRole, String arcRole, QName linkName, QName arcName) {
            Map cacheMap = (Map) taxonomytoMap.get(taxonomy);

            if (cacheMap == null) {
                return null;
            }

            String key = createKey(element, linkRole, arcRole, linkName, arcName);

            return (Set) cacheMap.get(key);
        }

        /**
         * Creates the inner map for a taxonomy set on first use, then stores or replaces the set
         * under the string key.
         */
        public void put(TaxonomySet taxonomy, ElementDecl element,
            String linkRole, String arcRole, QName linkName, QName arcName,
            Set concepts) {
            Map cacheMap = (Map) taxonomytoMap.get(taxonomy);

            if (cacheMap == null) {
                cacheMap = new HashMap();
                taxonomytoMap.put(taxonomy, cacheMap);
            }

            cacheMap.put(createKey(element, linkRole, arcRole, linkName, arcName),
                concepts);
        }

        private String createKey(ElementDecl element, String linkRole,
            String arcRole, QName linkName, QName arcName) {
            StringBuffer sb = new StringBuffer();
            sb.append(decl2String(element));
            sb.append(SEP);

            if (linkRole != null) {
                sb.append(linkRole);
            } else {
                sb.append("null");
            }

            sb.append(SEP);

            if (arcRole != null) {
                sb.append(arcRole);
            } else {
                sb.append("null");
            }

            sb.append(SEP);
            sb.append(qname2String(linkName));
            sb.append(SEP);
            sb.append(qname2String(arcName));
            sb.append(SEP);

            return sb.toString();
        }

        /**
         * Renders a declaration as namespace, a colon and the local name, or "null" for the
         * xfi:root case where no declaration exists.
         */
        private String decl2String(ElementDecl element) {
            StringBuffer sb = new StringBuffer();

            if (element != null) {
                sb.append(element.getNamespace());
                sb.append(":");
                sb.append(element.getName());
            } else {
                sb.append("null");
            }

            return sb.toString();
        }

        /**
         * Renders a QName the same way, so an absent link name or arc name becomes "null" in the
         * key.
         */
        private String qname2String(QName qname) {
            StringBuffer sb = new StringBuffer();

            if (qname != null) {
                sb.append(qname.getNamespaceURI());
                sb.append(":");
                sb.append(qname.getLocalName());
            } else {
                sb.append("null");
            }

            return sb.toString();
        }
    }
}
