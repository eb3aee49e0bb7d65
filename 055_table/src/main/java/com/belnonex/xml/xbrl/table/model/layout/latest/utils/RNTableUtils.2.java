package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.CustomFunctions;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.Properties;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelException;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelProcessor;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedFilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that resolve instance elements against the aspect information of a table layout
 * and build the formula evaluation contexts the layout uses.
 */
@SuppressWarnings("rawtypes")
public class RNTableUtils {

    /**
     * Drops null entries; a null array throws NullPointerException.
     */
    private static List<UserElement> getList(UserElement[] elems) {

        List<UserElement> ret = new ArrayList<UserElement>(elems.length);

        int len = elems.length;
        for (int i = 0; i < len; i++) {
            if (elems[i] != null) {
                ret.add(elems[i]);
            }
        }

        return ret;

    }

    /**
     * Builds a ResolvedFilterInfo for each given FilterInfo.
     *
     * @param resolvedElems
     * @param aspectInfo
     * @param instance
     * @param errHandler
     * @param list
     * @return
     */
    public static List<ResolvedFilterInfo> getFilteredAspectInfo(UserElement[] resolvedElems, AspectInfo aspectInfo,
            DimensionalInstance instance, FormulaLinkErrorHandler errHandler,
            List<FilterInfo> list) {

        List<ResolvedFilterInfo> resolvedFilterInfos = new ArrayList<ResolvedFilterInfo>();

        int size = list.size();
        for (int i = 0; i < size; i++) {

            FLFilter filter = list.get(i).getFilter();

            // The same aspect code 8 is passed to isCovered and stored in every
            // ResolvedFilterInfo, covered or not; only the element list differs, and it is null
            // when the aspect is not covered.
            if (aspectInfo.isCovered(8, null)) {

                // The QName[] argument resolves to the getList(Object[]) overload, so null entries
                // of match are kept, unlike getList(UserElement[]), which drops them.
                QName[] match = getAspectGroupDimension(resolvedElems, aspectInfo);

                resolvedFilterInfos.add(new ResolvedFilterInfo(filter,
                                                               getList(match),
                                                               8));
            } else {
                resolvedFilterInfos.add(new ResolvedFilterInfo(filter, null, 8));
            }

        }

        return resolvedFilterInfos;
    }

    /**
     * Copies the given array into a list.
     *
     * @param params
     * @return
     */
    private static List<Object> getList(Object[] params) {
        List<Object> list = new ArrayList<Object>();

        for (Object param : params) {
            list.add(param);
        }

        return list;
    }

    /**
     * Creates an evaluation context and overrides its variable set with the given map.
     *
     * @param targetNamespace
     * @param document
     * @param variableMap
     * @param schemaCorpus
     * @param table
     * @param layoutModel
     * @return
     */
    private static FormulaEvalContext getEvalContext(String targetNamespace,
            GNLResource document, VariableMap variableMap,
            SchemaCorpus schemaCorpus,
            TLTable table, LayoutModelInformation layoutModel) {
        FormulaEvalContext context = null;

        DefaultFormulaErrorHandler handler = new DefaultFormulaErrorHandler();

        // With force false, a context already specified on the layout model is reused, and its
        // variable set is then replaced with variableMap.
        context = getEvalContext(layoutModel.getDimIns(),
                handler, layoutModel, false);

        context.overrideVariableSet(variableMap);
        layoutModel.setFormulaEvalContext(context);
        return context;
    }

    /**
     * Returns the evaluation context held by the layout model, or creates a new one
     * when forced or none is specified. Returns null when the creation fails.
     *
     * @param dins
     * @param handler
     * @param layoutModel
     * @param force
     * @return
     */
    public static FormulaEvalContext getEvalContext(
            DimensionalInstance dins,
            FormulaLinkErrorHandler handler,
            LayoutModelInformation layoutModel,
            boolean force) {

        // checking specified formula eval context maybe with the same var map
        if (force == true || !layoutModel.isSpecifiedFormulaEvalContext()) {

            ErrorReporter reporter = new ErrorReporter(handler);

            try {
                FormulaStaticContext staticContext = null;
                // checking static context in LayoutModelInformation
                if (layoutModel.getStaticContext() == null) {

                    FLDataModelProcessor processor = new FLDataModelProcessor();

                    FLFormulaLink link = processor.createFormulaLink(dins.getInstance()
                            .getTaxonomySet());

                    staticContext = new FormulaStaticContext(link);
                    layoutModel.setStaticContext(staticContext);

                } else {
                    staticContext = layoutModel.getStaticContext();
                }

                FormulaEvalContext context = FormulaEvalContext.create(dins.getInstance(),
                        dins, null,
                        null,
                        null,
                        null,
                        null,
                        staticContext,
                        null,
                        reporter,
                        false);

                context.setProperties(new Properties());

                if (!CustomFunctions.staticAnalysis(staticContext.getFormulaLink(),
                        reporter,
                        context)) {
                }
                // The custom function mapper is built from the same formula link as the static
                // context and reports through the same reporter.
                context.setCustomFunctionMapper(new CustomFunctions(staticContext.getFormulaLink(), reporter, null, context));

                layoutModel.setFormulaEvalContext(context);

                return context;
            } catch (FormulaLinkEvaluateException e) {
                // Each failure is reported to the layout model's error handler and then falls
                // through to return null, so callers must check for null.
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            } catch (XBRLProcessorException e) {
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            } catch (FLDataModelException e) {
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            } catch (FormulaLinkLoadException e) {
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            }

        } else {
            return layoutModel.getFormulaEvalContext();
        }

        return null;
    }

    /**
     * Searches the given elements for the ones matching the aspect informations and
     * returns them together with the default map, the covered dimensions, the
     * dimensions without default and the resolved aspect informations.
     *
     * @param instance
     * @param elems
     * @param infos
     * @param filterResults
     * @param table
     * @param one
     * @param allAssigned
     * @param lmti
     * @param lmi
     * @return
     */
    public static ResolvedElemsInfo resolveInstanceElements(DimensionalInstance instance,
            UserElement[] elems,
            AspectDetailInformationList infos,
            List<FilterResultInfo> filterResults,
            TLTable table,
            boolean one,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {
        return resolveInstanceElements(instance,
                elems,
                infos,
                filterResults,
                table,
                one,
                allAssigned,
                false,
                lmti,
                lmi);
    }

    public static ResolvedElemsInfo resolveInstanceElements(DimensionalInstance instance,
            UserElement[] elems,
            AspectDetailInformationList infos,
            List<FilterResultInfo> filterResults,
            TLTable table,
            boolean one,
            boolean allAssigned,
            boolean isSkipMember,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        Map defMap = lmi.getAllDimensionDefault(false);
        Map coveredDimensionAspectSet = new HashMap();

        Set dimensionItemNoDefaultSet = lmi.getDimensionItemNoDefaultSet(true);

        int size = infos.size();

        for (int i = 0; i < size; i++) {
            AspectDetailInformation info = infos.get(i);

            // Resolution is stored on the info itself, so an info is resolved only once across
            // calls.
            if (!info.isResolved()) {

                HeaderType type = getHeaderType(info, table);

                info.setResolvedAspect(resolvedAspectInformation(
                        instance,
                        info,
                        defMap,
                        table,
                        type,
                        lmti, lmi));
            }
        }

        AspectDetailInformationList orderedInfos = getOrderedInfosList(infos, lmi);

        // This is only the initial capacity, e.g. 25 ordered infos start a list of capacity 10
        // that then grows.
        int size1 = Math.min(orderedInfos.size(), 10);
        AspectInformationList resolvedInfo = new AspectInformationListImpl(size1);

        Map tmp = new HashMap();
        size = orderedInfos.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation info = orderedInfos.get(i);

            if (info.isResolved() && info.getResolvedAspect() != null) {
                resolvedInfo.add(info.getResolvedAspect());
                // tmp maps each resolved aspect to its axis for the per-element match below; infos
                // without a resolved aspect are left out of both resolvedInfo and tmp.
                tmp.put(info.getResolvedAspect(), info.getAxis());
            }
        }

        // This mutates coveredDimensionAspectSet and dimensionItemNoDefaultSet, and both must be
        // complete before elements are matched and handed to ResolvedElemsInfo.
        analizeDimensionInformations(resolvedInfo,
                defMap,
                coveredDimensionAspectSet,
                dimensionItemNoDefaultSet,
                allAssigned,
                lmti,
                lmi);

        // The loop works on the original array kept in del. One params array, sized to the ordered
        // infos, is shared by every resolvedInstanceElement call.
        UserElement[] del = elems;
        elems = new UserElement[0];
        Object[] params = new Object[orderedInfos.size()];

        List list = new ArrayList();
        for (UserElement del1 : del) {
            if (resolvedInstanceElement(del1,
                    resolvedInfo,
                    tmp,
                    isSkipMember,
                    lmti,
                    lmi,
                    params)) {

                // In single mode each candidate is filtered by remove on its own, and the next
                // candidate is tried when remove discards it; the first survivor is returned at
                // once.
                if (one) {
                    ResolvedElemsInfo ret = new ResolvedElemsInfo(new UserElement[]{del1},
                            lmi.getAllDimensionDefault(false),
                            coveredDimensionAspectSet,
                            dimensionItemNoDefaultSet,
                            resolvedInfo,
                            filterResults);
                    remove(ret, instance);
                    if (ret.getElems().length > 0 && ret.getElems()[0] != null) {
                        return ret;
                    }
                } else {
                    list.add(del1);
                }

            }
        }

        // Single mode with no survivor returns an empty array, while the multi-element branch
        // below returns null for no match; callers must handle both forms.
        if (one) {
            return new ResolvedElemsInfo(
                    new UserElement[0],
                    defMap,
                    coveredDimensionAspectSet,
                    dimensionItemNoDefaultSet,
                    resolvedInfo,
                    filterResults);

        } else {

            UserElement[] elms = list.size() == 0 ? null
                    : (UserElement[]) list.toArray(new UserElement[0]);

            ResolvedElemsInfo ret = new ResolvedElemsInfo(elms,
                    lmi.getAllDimensionDefault(false),
                    coveredDimensionAspectSet,
                    dimensionItemNoDefaultSet,
                    resolvedInfo,
                    filterResults);
            // Without allAssigned the matched elements are returned without the context check of
            // remove.
            if (allAssigned) {
                remove(ret, instance);
            }
            return ret;

        }

    }

    /** Returns the element declarations of the dimensions that have no default member. */
    public static Set<ElementDecl> getDimensionSetWithNoDefault(DimensionalTaxonomy taxo,
            Map<DimensionItem, ElementDecl> defMap) {
        DimensionItemList dimensionItemList = taxo.getDimensionItemSet().getDimensionItems();

        Set<ElementDecl> dimensionItemNoDefaultSet = new HashSet<ElementDecl>();

        int dimensionItemNum = dimensionItemList.size();
        for (int j = 0; j < dimensionItemNum; j++) {

            DimensionItem dimensionItem = dimensionItemList.get(j);
            // defMap is keyed by DimensionItem, but the result holds the dimension's ElementDecl,
            // so the two sets are looked up by different key types.
            if (!defMap.containsKey(dimensionItem)) {
                dimensionItemNoDefaultSet.add(dimensionItem.getElementDecl());
            }
        }
        return dimensionItemNoDefaultSet;
    }

    /**
     * Keeps only the elements of ResolvedElemsInfo whose context dimensions match.
     *
     * @param ret
     * @param instance
     */
    public static void remove(ResolvedElemsInfo ret, DimensionalInstance instance) {
        if (ret != null) {
            UserElement[] elems = ret.getElems();
            Map defMap = ret.getDefMap();
            Map coveredDimensionAspectSet = ret.getCoveredDimensionAspectSet();
            AspectInformationList infos = ret.getInfos();
            List filterAspects = ret.getFilterAspects();
            Set dimensionItemNoDefaultSet = ret.getDimensionItemNoDefaultSet();
            List list = new ArrayList();

            // nothing is kept when there are no aspects or no elements
            if (infos.size() == 0 || isAllNullValue(elems)) {

            } else {

                for (UserElement elem : elems) {

                    // Only element types 3 and 2 go through the context check, so elements of any
                    // other type, and elements whose context is not found, are always dropped from
                    // the result.
                    if (elem.getElementType() == 3
                            || elem.getElementType() == 2) {

                        DimensionalContext c = instance.getDimensionalContext(((com.belnonex.xml.xbrl.xwand.instance.Item) elem).getContext());

                        if (c != null) {
                            ContextSubElementList scenario = c.getScenarioElements();
                            ContextSubElementList segment = c.getSegmentElements();

                            // With both lists empty, checkContextSubElement takes its empty-list
                            // branch, which compares each entry of its second map argument with
                            // the taxonomy default rather than reading any member.
                            if (scenario.size() == 0
                                    && segment.size() == 0) {

                                boolean remove = checkContextSubElement(scenario,
                                        coveredDimensionAspectSet,
                                        dimensionItemNoDefaultSet,
                                        defMap,
                                        filterAspects,
                                        instance.getDimensionalTaxonomy());
                                if (remove) {
                                    list.add(elem);
                                }

                            } else if (scenario.size() != 0 && checkContextSubElement(scenario,
                                        coveredDimensionAspectSet,
                                        dimensionItemNoDefaultSet,
                                        defMap,
                                        filterAspects,
                                        instance.getDimensionalTaxonomy())) {
                                list.add(elem);

                            } else if (segment.size() != 0 && checkContextSubElement(segment,
                                        coveredDimensionAspectSet,
                                        dimensionItemNoDefaultSet,
                                        defMap,
                                        filterAspects,
                                        instance.getDimensionalTaxonomy())) {
                                list.add(elem);
                            }

                        }

                    }

                }

            }

            ret.setElems((UserElement[]) list.toArray(new UserElement[0]));
        }
    }

    /**
     * Checks whether the dimension members of the context sub elements agree with the
     * covered dimensions or, for uncovered explicit dimensions, with the default member.
     *
     * @param list
     * @param defMap
     * @param dimensionItemNoDefaultSet
     * @param coveredDimensionAspectSet
     * @param filterAspects
     * @param taxo
     * @return
     */
    @SuppressWarnings("unchecked")
    public static boolean checkContextSubElement(ContextSubElementList list,
            Map<ElementDecl, ElementDecl> defMap,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            Map<DimensionItem, ElementDecl> coveredDimensionAspectSet,
            List<FilterResultInfo> filterAspects,
            DimensionalTaxonomy taxo) {

        // no segment and no scenario elements
        if (list == null || list.size() == 0) {

            // An empty map means nothing is constrained, so an empty context always matches.
            if (defMap.size() == 0) {
                return true;
            }

            for (Map.Entry<ElementDecl, ElementDecl> one : defMap.entrySet()) {

                ElementDecl key = one.getKey();
                ElementDecl value = one.getValue();
                ExplicitDimensionItem exitem = taxo.getDimensionItemSet().getExplicitDimensionItem(null, key);

                if (exitem != null) {
                    // Declarations are compared by reference, so an equal but distinct ElementDecl
                    // counts as a mismatch. Keys that are not explicit dimensions are skipped and
                    // cannot fail the check.
                    if (value == exitem.getDefaultDomainMemberDecl()) {

                    } else {
                        return false;
                    }
                }

            }

            return true;
        }

        int size = list.size();

        boolean isDefalt = true;

        loop:
        for (int i = 0; i < size; i++) {

            ContextSubElement element = list.get(i);

            if (((Object) element.getType()).equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                ExplicitMemberElement elem = (ExplicitMemberElement) element;

                ElementDecl dimKey = elem.getDimensionItemDecl();
                ElementDecl memberDecl = elem.getDomainMemberDecl();

                // A dimension without an entry in defMap must carry exactly the taxonomy default
                // member; with an entry, it must carry the mapped member. The first mismatch ends
                // the loop with false.
                if (!defMap.containsKey(dimKey)) {
                    ElementDecl domainItem = taxo.getDimensionItemSet().getDefaultDomainMemberDecl(dimKey);

                    if (domainItem == memberDecl) {

                    } else {
                        isDefalt = false;
                        break loop;
                    }

                } else {

                    ElementDecl defaultValue = defMap.get(dimKey);

                    if (defaultValue == memberDecl) {

                    } else {
                        isDefalt = false;
                        break loop;
                    }
                }

            } else if (((Object) element.getType()).equals(ContextSubElementType.TYPED_MEMBER)) {
                TypedMemberElement elem = (TypedMemberElement) element;

                ElementDecl dimKey = elem.getDimensionItemDecl();

                // A typed member fails only when its dimension is still in the no-default set;
                // sub-elements of other types never affect the result.
                if (dimensionItemNoDefaultSet.contains(dimKey)) {
                    isDefalt = false;
                    break loop;
                }
            }

        }

        return isDefalt;
    }

    /**
     * Returns the aspect informations ordered as concepts, locations, other aspects
     * and finally explicit dimensions.
     *
     * @param infos
     * @param lmi
     * @return
     */
    public static AspectDetailInformationList getOrderedInfosList(AspectDetailInformationList infos, LayoutModelInformation lmi) {

        AspectDetailInformationListImpl retList = new AspectDetailInformationListImpl();

        // all concept.
        boolean[] ordered = new boolean[infos.size()];
        for (int i = 0, len = ordered.length; i < len; i++) {
            ordered[i] = false;
        }

        int size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            if (!ordered[i] && (info.getAspectSourceType().equals(AspectSourceType.CONCEPT)
                    || info.getAspectSourceType().equals(AspectSourceType.FLASPECT_CONCEPT))) {
                retList.add(info);
                ordered[i] = true;
            }
        }

        // Flaspectlocation
        size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            // This pass does not test ordered[i]; a location info cannot have been taken by the
            // concept pass.
            if (info.getAspectSourceType().equals(AspectSourceType.FLASPECT_LOCATION)) {

                retList.add(info);
                ordered[i] = true;
            }
        }

        // others except explicit dimensions.
        size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            if (!ordered[i] && !info.getAspectSourceType().equals(AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
                retList.add(info);
                ordered[i] = true;
            }
        }

        // remaining explicit dimensions
        size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            if (!ordered[i]) {
                retList.add(info);
                ordered[i] = true;
            }
        }

        return retList;
    }

    /**
     * Returns true when the array is null or holds only null values.
     *
     * @param array
     * @return
     */
    public static boolean isAllNullValue(UserElement[] array) {

        if (array == null) {
            return true;
        }

        for (UserElement one : array) {
            if (one != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the index of the first largest value of the array.
     *
     * @param array
     * @return
     */
    public static int getIndexOfMaxValue(int[] array) {

        int maxValue = -1;
        int index = 0;

        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (array[i] > maxValue) {
                maxValue = array[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Counts the domain members below the dimension.
     *
     * @param member
     * @return
     */
    private static int get(ExplicitDimensionItem member) {
        int ret = 0;
        DimensionDomainRelationshipList domainMembers = member.getDimensionDomainRelationships();
        int size = domainMembers.size();
        for (int i = 0; i < size; i++) {
            ret += get(domainMembers.get(i).getDomainMember());
        }
        return ret;
    }

    /**
     * Counts the member itself plus all of its descendants, recursively.
     */
    private static int get(DomainMember member) {
        int ret = 1;
        DomainMemberList children = member.getChildren();
        int size = children.size();
        for (int i = 0; size > i; i++) {
            ret += get(children.get(i));
        }
        return ret;
    }

    /**
     * Analyzes the dimension aspects of modelAspectInfos.
     *
     * @param modelAspectInfos
     * @param defMap
     * @param coveredDimensionAspectSet
     * @param dimensionItemNoDefaultSet
     * @param allAssigned
     * @param lmti
     * @param lmi
     */
    public static void analizeDimensionInformations(
            AspectInformationList modelAspectInfos,
            Map<DimensionItem, ElementDecl> defMap,
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        int size = modelAspectInfos.size();
        for (int i = 0; i < size; i++) {
            AspectInformation information = modelAspectInfos.get(i);
            // Only explicit and typed dimension aspects are analyzed, in list order; all other
            // aspect types are ignored.
            if (information.getType().equals(AspectType.EXPLICIT_DIMENSION)
                    || information.getType().equals(AspectType.TYPED_DIMENSION)) {
                analizeDimensionInformation(information,
                        defMap,
                        coveredDimensionAspectSet,
                        dimensionItemNoDefaultSet,
                        allAssigned,
                        lmti, lmi);
            }
        }
    }

    /**
     * Dispatches to the explicit or typed dimension analysis by the aspect type.
     *
     * @param information
     * @param defMap
     * @param coveredDimensionAspectSet
     * @param dimensionItemNoDefaultSet
     * @param allAssigned
     * @param lmti
     * @param lmi
     */
    @SuppressWarnings("unchecked")
    public static void analizeDimensionInformation(
            AspectInformation information,
            Map<DimensionItem, ElementDecl> defMap,
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        if (information.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
            analizeExpDim((AspectExplicitDimension) information,
                    defMap,
                    coveredDimensionAspectSet,
                    dimensionItemNoDefaultSet,
                    allAssigned,
                    lmti, lmi);
        } else {
            analizeTypedDim((AspectTypedDimension) information,
                    dimensionItemNoDefaultSet,
                    lmti, lmi);
        }
    }

    /**
     * When allAssigned is set, records the member (or the default member) of the
     * explicit dimension as covered and drops the dimension from the no-default set.
     *
     * @param info
     * @param defMap
     * @param coveredDimensionAspectSet
     * @param dimensionItemNoDefaultSet
     * @param allAssigned
     * @param lmti
     * @param lmi
     */
    public static void analizeExpDim(
            AspectExplicitDimension info,
            Map<DimensionItem, ElementDecl> defMap,
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        DimensionalTaxonomy taxo = lmi.getDimIns().getDimensionalTaxonomy();

        ElementDecl item = info.getExplicitDimensionItemDecl();

        ElementDecl mem = info.getMemberDecl();

        // Without allAssigned an explicit dimension leaves both collections unchanged.
        if (allAssigned) {

            if (dimensionItemNoDefaultSet.contains(item)) {
                dimensionItemNoDefaultSet.remove(item);
            }

            // With no member given, the taxonomy default member of the dimension is recorded as
            // covered.
            if (mem != null) {
                coveredDimensionAspectSet.put(item, mem);
            } else {
                coveredDimensionAspectSet.put(item,
                        taxo.getDimensionItemSet().getDefaultDomainMemberDecl(item));
            }
        }
    }

    /**
     * Returns true when the element has the concept of one of the concept aspects.
     */
    public static boolean containsAspect(UserElement element,
            List<AspectInformation> list,
            Map<AspectInformation, TLDefinitionNode> nodeMap,
            LayoutModelTableInformation lmti, LayoutModelInformation lmi,
            Object[] params) {

        for (int i = 0, sz = list.size(); i < sz; i++) {

            AspectInformation aspect = list.get(i);

            // Only concept aspects are tested; any other aspect type never makes this return true.
            if (aspect.getType().equals(AspectType.CONCEPT)) {
                if (hasConcept(element, ((AspectConcept) aspect).getElementDecl())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Removes the typed dimension from the no-default set, unlike analizeExpDim, with no
     * dependence on allAssigned.
     */
    public static void analizeTypedDim(
            AspectTypedDimension d,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        ElementDecl item = d.getTypedDimensionItemDecl();

        if (dimensionItemNoDefaultSet.contains(item)) {
            dimensionItemNoDefaultSet.remove(item);
        }
    }

}
