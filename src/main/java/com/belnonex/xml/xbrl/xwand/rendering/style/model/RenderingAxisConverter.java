/*
 * Turns rendering axis models into the filter iterator factories that drive rendering, one factory
 * per axis and a composite for an axis list. The constructor registers one private converter per
 * supported axis model class. convertToCategorizedFilterIteratorFactory finds a registered class
 * assignable from the axis's runtime class and hands the axis to that converter. The public static
 * builders copy relationship, dimension and traversal settings onto relation-link, explicit-member
 * and typed-member factories, and the relationship and dimension converters call them. The
 * explicit context grouping converter is the only one that needs the enclosing instance, because
 * it asks the document converter for namespace prefixes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CompositeCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ListCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.SelfCategoziedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ConceptInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextNonDimensionalInfoFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementListCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ExplicitDimensionMemberCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.RelationLinkCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TupleCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TypedDimensionMemberCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.XPath2GeneralContextGroupingFilter;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.IsolatedConceptAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxisBase;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.SelfAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.TupleAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGroupByCategory;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGroupAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.GeneralContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.filter.AllIdentifierCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.filter.AllPeriodCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.filter.AllScenarioCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.filter.AllSchemeCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.filter.AllSegmentCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RenderingAxisConverter {
    /**
     * Maps an axis model class to the converter for that class, filled once in the constructor and
     * only read afterwards.
     */
    private Map classConveterMap = new HashMap();
    /**
     * Document converter, read only by the explicit context grouping converter to resolve
     * namespace prefixes for XPath2 context patterns.
     */
    private RenderingDocumentConverter dovConv;

    public RenderingAxisConverter(RenderingDocumentConverter dovConv) {
        this.dovConv = dovConv;
        // A missing model class makes construction fail with NoClassDefFoundError.
        this.classConveterMap.put(RelationshipAxis.class, new RelationLinkAxisConvert());
        this.classConveterMap.put(DimensionAxis.class, new DimensionAxisConvert());
        this.classConveterMap.put(ContextAxis.class, new ContextAxisConvert());
        this.classConveterMap.put(IsolatedConceptAxis.class, new IsolatedConceptAxisConvert());
        this.classConveterMap.put(TupleAxis.class, new TupleAxisConvert());
        this.classConveterMap.put(SelfAxis.class, new SelfAxisConvert());
        this.classConveterMap.put(ExplicitContextGroupAxis.class, new ExplicitContextGroupingAxisConvert());
    }

    /**
     * The first key that is the axis's runtime class or one of its supertypes picks the converter,
     * so a subclass of a registered model class is also handled. Keys are tried in HashMap
     * iteration order, so the choice is fixed only when exactly one registered class matches.
     * Returns null when no key matches, and a null axis throws NullPointerException at getClass.
     */
    public CategorizedFilterIteratorFactory convertToCategorizedFilterIteratorFactory(Axis axis) {
        Iterator i = this.classConveterMap.keySet().iterator();
        while (i.hasNext()) {
            Class clazz = (Class)i.next();
            if (!clazz.isAssignableFrom(axis.getClass())) continue;
            AxisConvert conv = (AxisConvert)this.classConveterMap.get(clazz);
            return conv.createCategorizedFilterIteratorFactory(axis);
        }
        return null;
    }

    /**
     * Folds the list left to right, so axes A, B, C give Composite(Composite(A, B), C). A single
     * axis returns its own factory unwrapped, and an empty list returns null.
     */
    public CategorizedFilterIteratorFactory convertToCompositeCategorizedFilterIteratorFactory(AxisList axisList) {
        int count = axisList.size();
        CategorizedFilterIteratorFactory f = null;
        for (int i = 0; i < count; ++i) {
            CategorizedFilterIteratorFactory temp = this.convertToCategorizedFilterIteratorFactory(axisList.get(i));
            if (f == null) {
                f = temp;
                continue;
            }
            f = new CompositeCategorizedFilterIteratorFactory(f, temp);
        }
        return f;
    }

    /**
     * The cast selects the RelationshipInfo overload, which copies the shared relationship
     * settings. This overload then adds the paging and parent-ordering options that only a
     * RelationshipAxis carries.
     */
    public static RelationLinkCategorizedFilterIteratorFactory createRelationLinkCategorizedFilterIteratorFactory(RelationshipAxis axis) {
        RelationLinkCategorizedFilterIteratorFactory factory = RenderingAxisConverter.createRelationLinkCategorizedFilterIteratorFactory((RelationshipInfo)axis);
        // Max size and step are copied unchanged, so their meaning and defaults are those of the
        // target factory.
        factory.setMaxSize(axis.getMaxSize());
        factory.setStep(axis.getStep());
        // Only PARENT_ORDERING_REVERSE turns reverse parent order on, and every other ordering
        // value leaves it false.
        factory.setReverseParentOrder(axis.getParentOrdering() == RelationshipAxisBase.PARENT_ORDERING_REVERSE);
        return factory;
    }

    public static RelationLinkCategorizedFilterIteratorFactory createRelationLinkCategorizedFilterIteratorFactory(RelationshipInfo relationshipInfo) {
        RelationLinkCategorizedFilterIteratorFactory factory = new RelationLinkCategorizedFilterIteratorFactory();
        factory.setLinkType(relationshipInfo.getRelationLinkType());
        factory.setXLinkRole(relationshipInfo.getExtendedLinkRole());
        // A null or empty arcrole is not passed on, which keeps the factory's own default arcrole.
        if (relationshipInfo.getArcrole() != null && relationshipInfo.getArcrole().length() > 0) {
            factory.setArcrole(relationshipInfo.getArcrole());
        }
        factory.setAbstractElementsIgnored(relationshipInfo.ignoreAbstract());
        // The model stores whether to ignore the starting concept, while the factory takes the
        // inverse, whether to contain the root.
        factory.setRootElementContained(!relationshipInfo.ignoreStartingConcept());
        factory.setStartIndex(relationshipInfo.getStartingIndex());
        // Maps each model traversal constant to the factory constant of the same name. A value
        // outside these six cases leaves the factory's traversal mode as it was.
        switch (relationshipInfo.getTraversalMode()) {
            case RelationshipInfo.MODE_LEAVES: {
                factory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_LEAVES);
                break;
            }
            case RelationshipInfo.MODE_DETPH_DEPEND: {
                factory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_DETPH_DEPEND);
                break;
            }
            case RelationshipInfo.MODE_CHILDREN: {
                factory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_CHILDREN);
                break;
            }
            case RelationshipInfo.MODE_ALL: {
                factory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_ALL);
                break;
            }
            case RelationshipInfo.MODE_SIBLINGS: {
                factory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_SIBLINGS);
                break;
            }
            case RelationshipInfo.MODE_LEAF_PARENTS: {
                factory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_LEAF_PARENTS);
                break;
            }
        }
        factory.setTraversalDepth(relationshipInfo.getTraversalDepth());
        // An explicit starting concept becomes the root by QName. Without one, the factory is told
        // to use the current element declaration as root.
        if (relationshipInfo.getStartingConcept() != null) {
            ElementDecl def = relationshipInfo.getStartingConcept();
            factory.setStartingElement(new QName(def.getNamespace(), def.getName()));
            factory.setUseCurrentElementDeclAsRoot(false);
        } else {
            factory.setUseCurrentElementDeclAsRoot(true);
        }
        // The ending concept is optional, and when it is absent no ending element is set.
        if (relationshipInfo.getEndingConcept() != null) {
            ElementDecl def = relationshipInfo.getEndingConcept();
            factory.setEndingElement(new QName(def.getNamespace(), def.getName()));
        }
        return factory;
    }

    /**
     * Only a non-null dimension that DimensionalTaxonomyUtils reports as explicit gets the
     * explicit-member factory. A null dimension or a typed one falls through to the typed-member
     * factory.
     */
    public static CategorizedFilterIteratorFactory createDimensionMemberCategorizedFilterIteratorFactory(DimensionAxis axis) {
        ElementDecl dimensionItem = axis.getDimension();
        if (dimensionItem != null && DimensionalTaxonomyUtils.isExplicitDimensionItem(dimensionItem)) {
            return RenderingAxisConverter.createExplicitDimensionMemberCategorizedFilterIteratorFactory(axis);
        }
        return RenderingAxisConverter.createTypedDimensionMemberCategorizedFilterIteratorFactory(axis);
    }

    /**
     * Mirrors the relation-link builder with the same traversal, root, ending and parent-order
     * rules. It adds the dimension and primary item QNames but sets no link type or arcrole.
     */
    public static CategorizedFilterIteratorFactory createExplicitDimensionMemberCategorizedFilterIteratorFactory(DimensionAxis axis) {
        ExplicitDimensionMemberCategorizedFilterIteratorFactory factory = new ExplicitDimensionMemberCategorizedFilterIteratorFactory();
        factory.setMaxSize(axis.getMaxSize());
        factory.setStep(axis.getStep());
        ElementDecl dimensionItem = axis.getDimension();
        // A null dimension or primary item leaves that QName unset rather than failing.
        if (dimensionItem != null) {
            factory.setDimensionItemQName(new QName(dimensionItem.getNamespace(), dimensionItem.getName()));
        }
        ElementDecl priItem = axis.getPrimaryItem();
        if (priItem != null) {
            factory.setPrimaryItemQName(new QName(priItem.getNamespace(), priItem.getName()));
        }
        factory.setXLinkRole(axis.getExtendedLinkRole());
        // The model's ignoreAbstract flag drives this factory's "non-usable elements ignored"
        // setting.
        factory.setNonUsableElementsIgnored(axis.ignoreAbstract());
        factory.setRootElementContained(!axis.ignoreStartingConcept());
        factory.setStartIndex(axis.getStartingIndex());
        switch (axis.getTraversalMode()) {
            case RelationshipInfo.MODE_LEAVES: {
                factory.setTraversalMode(ExplicitDimensionMemberCategorizedFilterIteratorFactory.MODE_LEAVES);
                break;
            }
            case RelationshipInfo.MODE_DETPH_DEPEND: {
                factory.setTraversalMode(ExplicitDimensionMemberCategorizedFilterIteratorFactory.MODE_DETPH_DEPEND);
                break;
            }
            case RelationshipInfo.MODE_CHILDREN: {
                factory.setTraversalMode(ExplicitDimensionMemberCategorizedFilterIteratorFactory.MODE_CHILDREN);
                break;
            }
            case RelationshipInfo.MODE_ALL: {
                factory.setTraversalMode(ExplicitDimensionMemberCategorizedFilterIteratorFactory.MODE_ALL);
                break;
            }
            case RelationshipInfo.MODE_SIBLINGS: {
                factory.setTraversalMode(ExplicitDimensionMemberCategorizedFilterIteratorFactory.MODE_SIBLINGS);
                break;
            }
            case RelationshipInfo.MODE_LEAF_PARENTS: {
                factory.setTraversalMode(ExplicitDimensionMemberCategorizedFilterIteratorFactory.MODE_LEAF_PARENTS);
                break;
            }
        }
        factory.setTraversalDepth(axis.getTraversalDepth());
        if (axis.getStartingConcept() != null) {
            ElementDecl def = axis.getStartingConcept();
            factory.setStartingElement(new QName(def.getNamespace(), def.getName()));
            factory.setUseCurrentElementDeclAsRoot(false);
        } else {
            factory.setUseCurrentElementDeclAsRoot(true);
        }
        if (axis.getEndingConcept() != null) {
            ElementDecl def = axis.getEndingConcept();
            factory.setEndingElement(new QName(def.getNamespace(), def.getName()));
        }
        factory.setReverseParentOrder(axis.getParentOrdering() == RelationshipAxisBase.PARENT_ORDERING_REVERSE);
        return factory;
    }

    /**
     * Typed members are not walked through relationships, so only paging, the dimension QName and
     * the start index are copied. The traversal, root and ordering settings of the axis are not
     * read.
     */
    public static CategorizedFilterIteratorFactory createTypedDimensionMemberCategorizedFilterIteratorFactory(DimensionAxis axis) {
        TypedDimensionMemberCategorizedFilterIteratorFactory factory = new TypedDimensionMemberCategorizedFilterIteratorFactory();
        factory.setMaxSize(axis.getMaxSize());
        factory.setStep(axis.getStep());
        ElementDecl dimensionItem = axis.getDimension();
        if (dimensionItem != null) {
            factory.setDimensionItemQName(new QName(dimensionItem.getNamespace(), dimensionItem.getName()));
        }
        factory.setStartIndex(axis.getStartingIndex());
        return factory;
    }

    /**
     * Builds one context-part factory for each enabled aspect of the grouping rule (period,
     * identifier, scheme, segment, scenario) and chains them in priority order.
     */
    private static class ContextAxisConvert implements AxisConvert {
        private ContextAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            ContextGroupingRule contextGroupingRule = ((ContextAxis)axis).getContextGroupingRule();
            // A null rule is replaced by a default ContextGroupingRuleImpl, so an axis without a
            // rule still yields whatever that default enables.
            if (contextGroupingRule == null) {
                contextGroupingRule = new ContextGroupingRuleImpl();
            }
            // Capacity five matches the five aspects that can be added below.
            ArrayList<ContextAxisSub> list = new ArrayList<ContextAxisSub>(5);
            if (contextGroupingRule.isPeriodAware()) {
                // The boolean passed to the period factory is true only when period ordering
                // equals 1.
                AllPeriodCategorizedFilterIteratorFactory f = new AllPeriodCategorizedFilterIteratorFactory(contextGroupingRule.getPeriodOrdering() == 1);
                list.add(new ContextAxisSub(f, contextGroupingRule.getPeriodPriority()));
            }
            if (contextGroupingRule.isIdentifierAware()) {
                // For identifier, and likewise scheme, segment and scenario below, the boolean is
                // true only when that aspect's ordering equals 0.
                AllIdentifierCategorizedFilterIteratorFactory f = new AllIdentifierCategorizedFilterIteratorFactory(contextGroupingRule.getIdentifierOrdering() == 0);
                list.add(new ContextAxisSub(f, contextGroupingRule.getIdentifierPriority()));
            }
            if (contextGroupingRule.isSchemeAware()) {
                AllSchemeCategorizedFilterIteratorFactory f = new AllSchemeCategorizedFilterIteratorFactory(contextGroupingRule.getSchemeOrdering() == 0);
                list.add(new ContextAxisSub(f, contextGroupingRule.getSchemePriority()));
            }
            if (contextGroupingRule.isSegmentAware()) {
                AllSegmentCategorizedFilterIteratorFactory f = new AllSegmentCategorizedFilterIteratorFactory(contextGroupingRule.getSegmentOrdering() == 0);
                list.add(new ContextAxisSub(f, contextGroupingRule.getSegmentPriority()));
            }
            if (contextGroupingRule.isScenarioAware()) {
                AllScenarioCategorizedFilterIteratorFactory f = new AllScenarioCategorizedFilterIteratorFactory(contextGroupingRule.getScenarioOrdering() == 0);
                list.add(new ContextAxisSub(f, contextGroupingRule.getScenarioPriority()));
            }
            // Sorts by ascending priority. Collections.sort is stable, so equal priorities keep
            // the order period, identifier, scheme, segment, scenario. For example, period
            // priority 2 and identifier priority 1 put the identifier first.
            Collections.sort(list, new Comparator(){

                public int compare(Object o1, Object o2) {
                    ContextAxisSub axis1 = (ContextAxisSub)o1;
                    ContextAxisSub axis2 = (ContextAxisSub)o2;
                    return axis1.priority - axis2.priority;
                }
            });
            // Same left fold as the list conversion, so sorted parts P1, P2, P3 become
            // Composite(Composite(P1, P2), P3), with the lowest priority outermost-left.
            CategorizedFilterIteratorFactory factory = null;
            for (int i = 0; i < list.size(); ++i) {
                ContextAxisSub sub = list.get(i);
                if (factory == null) {
                    factory = sub.iterFactory;
                    continue;
                }
                factory = new CompositeCategorizedFilterIteratorFactory(factory, sub.iterFactory);
            }
            // With no aspect enabled an empty factory is returned instead of null, so callers of
            // this converter always get a factory.
            return factory == null ? new EmptyCategorizedFilterIteratorFactory() : factory;
        }

        /**
         * Pairs a context-part factory with its priority so the list can be sorted before
         * chaining.
         */
        private static class ContextAxisSub {
            private int priority;
            private CategorizedFilterIteratorFactory iterFactory;

            ContextAxisSub(CategorizedFilterIteratorFactory iterFactory, int priority) {
                this.iterFactory = iterFactory;
                this.priority = priority;
            }
        }

    }

    /**
     * Delegates to the static dimension builder, which picks the explicit or typed member factory.
     */
    private static class DimensionAxisConvert implements AxisConvert {
        private DimensionAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            return RenderingAxisConverter.createDimensionMemberCategorizedFilterIteratorFactory((DimensionAxis)axis);
        }
    }

    /**
     * Delegates to the RelationshipAxis overload, so paging and parent ordering are included.
     */
    private static class RelationLinkAxisConvert implements AxisConvert {
        private RelationLinkAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            return RenderingAxisConverter.createRelationLinkCategorizedFilterIteratorFactory((RelationshipAxis)axis);
        }
    }

    /**
     * Kept non-static because createFilter reads the enclosing converter's document converter for
     * namespace prefixes.
     */
    private class ExplicitContextGroupingAxisConvert
    implements AxisConvert {
        private ExplicitContextGroupingAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            // Produces one filter per context group, in group index order. Groups for which
            // createFilter returns null are skipped, so the list can be shorter than the group
            // count.
            ExplicitContextGroupAxis grouping = (ExplicitContextGroupAxis)axis;
            ListCategorizedFilterIteratorFactory factory = new ListCategorizedFilterIteratorFactory();
            int grpSize = grouping.getContextGroupCount();
            for (int i = 0; i < grpSize; ++i) {
                ContextGrouping context = grouping.getContextGroup(i);
                ValueFilter f = this.createFilter(context);
                if (f == null) continue;
                factory.addFilter(f);
            }
            return factory;
        }

        /**
         * Chooses the filter by the grouping's type code. Explicit groupings match by context ids,
         * category groupings by non-dimensional context values, and general groupings by XPath2
         * patterns.
         */
        private ValueFilter createFilter(ContextGrouping contextGrouping) {
            if (contextGrouping.getType() == ContextGrouping.TYPE_EXPLICIT) {
                ExplicitContextGrouping grouping = (ExplicitContextGrouping)contextGrouping;
                ValueFilter f = null;
                // The duration id comes first and the ending id second, and null ids are left out,
                // so the array has zero, one or two entries. The beginning id is passed separately
                // as the instant argument. For example, beginning "B0", duration "D1" and no
                // ending give ids ["D1"] and instant "B0".
                ArrayList list = new ArrayList(2);
                String instant = null;
                if (grouping.getBeginningContextId() != null) {
                    instant = grouping.getBeginningContextId();
                }
                if (grouping.getDurationContextId() != null) {
                    list.add(grouping.getDurationContextId());
                }
                if (grouping.getEndingContextId() != null) {
                    list.add(grouping.getEndingContextId());
                }
                f = new ContextIdFilter((String[])list.toArray(new String[list.size()]), instant);
                ((ContextIdFilter)f).setDisplayName(contextGrouping.getGroupName());
                return f;
            }
            if (contextGrouping.getType() == ContextGrouping.TYPE_CATEGORY) {
                ContextGroupByCategory grouping = (ContextGroupByCategory)contextGrouping;
                // Every field of the category grouping, including both date ranges and the
                // non-dimensional segment and scenario, is handed to the filter unchanged and in
                // this argument order.
                return new ContextNonDimensionalInfoFilter(grouping.getFilterGroupId(), grouping.getGroupName(), grouping.getDurationStartDate(), grouping.getDurationEndDate(), grouping.getInstantStartDate(), grouping.getInstantEndDate(), grouping.getIdentifier(), grouping.getScheme(), grouping.getNonDimensionalSegment(), grouping.getNonDimensionalScenario());
            }
            if (contextGrouping.getType() == ContextGrouping.TYPE_GENERAL) {
                GeneralContextGrouping grouping = (GeneralContextGrouping)contextGrouping;
                String groupId = grouping.getGroupName();
                // Java string concatenation renders null as "null", so a grouping without a name
                // gets the id "generalContextnull".
                if (groupId == null) {
                    groupId = "generalContext" + groupId;
                }
                // Prefixes are resolved from the grouping's own namespace declaration provider, so
                // the XPath2 patterns below are read against the declarations that came with the
                // grouping.
                ExprNamespacePrefixMap namespaces = RenderingAxisConverter.this.dovConv.getNamespacePrefixMap(grouping.getNamespaceDeclarationProvider());
                XPath2GeneralContextGroupingFilter filter = new XPath2GeneralContextGroupingFilter(groupId, namespaces);
                // The three patterns are set as given, and null patterns are passed through to the
                // filter.
                filter.setBeginningExpression(grouping.getBeginningContextPattern());
                filter.setDurationExpression(grouping.getDurationContextPattern());
                filter.setEndingExpression(grouping.getEndingContextPattern());
                return filter;
            }
            // Unknown grouping types produce no filter, and the loop above skips them.
            return null;
        }
    }

    /**
     * Identifies the tuple by namespace and local name taken from the axis's tuple declaration,
     * which must be non-null here.
     */
    private static class TupleAxisConvert implements AxisConvert {
        private TupleAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            ElementDecl decl = ((TupleAxis)axis).getTuple();
            return new TupleCategorizedFilterIteratorFactory(decl.getNamespace(), decl.getName());
        }
    }

    /**
     * The axis carries no settings that are used, so each call returns a new factory that ignores
     * its argument.
     */
    private static class SelfAxisConvert implements AxisConvert {
        private SelfAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            return new SelfCategoziedFilterIteratorFactory();
        }
    }

    /**
     * Adds one ConceptInfo per concept in list order. The namespace comes from the owning schema's
     * target namespace, not from the declaration's own namespace accessor, and the abstract flag
     * is copied from the declaration. The first and fourth ConceptInfo arguments are null.
     */
    private static class IsolatedConceptAxisConvert implements AxisConvert {
        private IsolatedConceptAxisConvert() {
        }

        @Override
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis) {
            ElementListCategorizedFilterIteratorFactory factory = new ElementListCategorizedFilterIteratorFactory();
            ElementDeclList concepts = ((IsolatedConceptAxis)axis).getConcepts();
            for (int i = 0; i < concepts.size(); ++i) {
                ElementDecl def = concepts.get(i);
                ConceptInfo info = new ConceptInfo(null, def.getOwnerXMLSchema().getTargetNamespace(), def.getName(), null, def.isAbstract());
                factory.addConcept(info);
            }
            return factory;
        }
    }

    /**
     * Converts one axis whose runtime class is assignable to the class it was registered under.
     * Each implementation casts to that class, so registering a converter under the wrong class
     * would throw ClassCastException.
     */
    private static interface AxisConvert {
        public CategorizedFilterIteratorFactory createCategorizedFilterIteratorFactory(Axis axis);
    }

}
