/*
 * Builds dimension component categories for the contexts that a set of formula filters selects in
 * an XBRL instance. The constructor scans every item once, recording the distinct contexts and
 * every dimension their segments and scenarios use. create(filters) combines the filters and keeps
 * the contexts of accepted items. It builds categories from those contexts with
 * DimensionComponentCreator. For a dimensional taxonomy it may add a "Dimension" category of
 * DimensionItemDimensionComponent entries when the matched contexts use fewer dimensions than the
 * whole instance. A static test routine walks a rendering document and prints, for each leaf
 * component, the categories its filters yield and which header components they accept.
 */
package com.belnonex.xml.xbrl.rendering.edit.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.FormulaFilter;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.DimensionComponentCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Instance-wide context and dimension data is gathered once at construction and only read
 * afterwards, so create can be called repeatedly with different filter sets on the same creator.
 */
public class FilteredDimensionComponentCategoryCreator {

    private DimensionalInstance dimensionalInstance;
    /**
     * Evaluation context for the filters; it carries the dimensional instance so
     * getMatchedContexts can hand it to every accept call.
     */
    private XBRLDocumentContext xbrlDocumentContext;
    /**
     * Distinct contexts referenced by any item in the instance, kept in the order the items are
     * encountered.
     */
    private List usedContexts;
    /**
     * Every dimension used by those contexts. create() compares against this set to tell whether
     * filtering narrowed the dimensions.
     */
    private Set usedDimensionItemDecls;
    /**
     * True when the instance's taxonomy set is dimensional; in create it picks the level limit and
     * decides whether a Dimension category is considered at all.
     */
    private boolean isDimensional;

    /**
     * All items of the instance are read here, so later create calls only have to re-evaluate
     * items against filters and can compare against usedDimensionItemDecls.
     */
    public FilteredDimensionComponentCategoryCreator(DimensionalInstance dimensionalInstance) {
        this.dimensionalInstance = dimensionalInstance;
        xbrlDocumentContext = new XBRLDocumentContext();
        xbrlDocumentContext.setDimensionalInstance(this.dimensionalInstance);

        isDimensional = DimensionalTaxonomyUtils.isDimensionalTaxonomy(this.dimensionalInstance.getInstance().getTaxonomySet());
        int validMaxLevel;
        if (isDimensional) {
            validMaxLevel = 3;
        }
        else {
            validMaxLevel = 15;
        }

        usedContexts = new ArrayList();
        usedDimensionItemDecls = new HashSet();

        //  使用されているコンテクストとディメンションを収集する
        InstanceElementList items = this.dimensionalInstance.getInstance().getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement ie) {
                return ie instanceof Item;
            }
        });

        for (int i = 0, itemSize = items.size(); i < itemSize; i++) {
            // The cast cannot fail because the descendant filter above admits only Item elements.
            Item item = (Item)items.get(i);
            Context context = item.getContext();
            // Deduplication depends on Context equality and a linear scan of the list, so each
            // distinct context has its dimensions recorded exactly once.
            if (!usedContexts.contains(context)) {
                usedContexts.add(context);

                // Segment and scenario are collected with a null root, so dimensions are only
                // recorded and no components are built.
                DimensionalContext dimensionalContext = this.dimensionalInstance.getDimensionalContext(context);

                //  segment
                addDimensionComponents(null,
                                       dimensionalContext.getSegmentElements(),
                                       usedDimensionItemDecls);

                //  scenario
                addDimensionComponents(null,
                                       dimensionalContext.getScenarioElements(),
                                       usedDimensionItemDecls);
            }
        }
    }

    public FilteredDimensionComponentCategory[] create() {
        return create(new FLFilter[0]);
    }

    /**
     * The result holds the categories built from the matched contexts, each wrapped for filtering,
     * plus at most one extra category named "Dimension".
     */
    public FilteredDimensionComponentCategory[] create(FLFilter[] filters) {
        // This includes the no-argument create(), which passes an empty array and therefore always
        // gets an empty result.
        if (filters == null || filters.length == 0) {
            return new FilteredDimensionComponentCategory[0];
        }

        //  フィルタをまとめる
        CategorizedFilter categorizedFilters = EmptyCategorizedFilter.INSTANCE;
        // Each filter gets an id from its index, for example "f0" or "f1", so the combined filter
        // keeps them apart.
        for (int i = 0; i < filters.length; i++) {
            FLFilter filter = filters[i];
            // Each setFilter result replaces categorizedFilters, so after the loop it holds every
            // filter; with two filters it carries "f0" and "f1".
            categorizedFilters = categorizedFilters.setFilter(new FormulaFilter("f" +  i, filter));
        }

        //  フィルタにマッチするコンテクストを取得し
        ContextList matchedContexts = getMatchedContexts(categorizedFilters);

        // The level limit is 3 for a dimensional taxonomy and 15 otherwise; it is passed to
        // DimensionComponentCreator along with 0 and true as the remaining arguments.
        int validMaxLevel;
        if (isDimensional) {
            validMaxLevel = 3;
        }
        else {
            validMaxLevel = 15;
        }

        // The unfiltered categories come from the contexts matched by the filters, not from every
        // used context.
        DimensionComponentCreator creator = new DimensionComponentCreator(matchedContexts,
                                                                          validMaxLevel,
                                                                          0,
                                                                          true);

        List categoryList = new ArrayList();
        DimensionComponentCategory[] categories = creator.getCategories();
        for (int i = 0; i < categories.length; i++) {
            DimensionComponentCategory category = categories[i];
            // Wrapped with no parent and no exclusions, so every component is accepted initially.
            categoryList.add(new FilteredDimensionComponentCategoryImpl(category));
        }

        // A non-dimensional taxonomy never gets the extra Dimension category, only the wrapped
        // categories from DimensionComponentCreator.
        if (isDimensional) {
            //  各 Dimension をSegmentとScenarioから抽出する
            DefaultStructuredDimensionComponent rootComp = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
            //  (重複チェック)
            Set dimensionItemDeclSet = new HashSet();
            // Dimensions actually used by the matched contexts are collected, each added once to
            // rootComp.
            for (int j = 0, contextSize = matchedContexts.size(); j < contextSize; j++) {
                Context context = matchedContexts.get(j);
                // The dimensional view of each matched context supplies the segment and scenario
                // sub-elements that addDimensionComponents scans.
                DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(context);
                //  segment
                addDimensionComponents(rootComp,
                                       dimensionalContext.getSegmentElements(),
                                       dimensionItemDeclSet);
                //  scenario
                addDimensionComponents(rootComp,
                                       dimensionalContext.getScenarioElements(),
                                       dimensionItemDeclSet);
            }

            // No matched context holds any domain member element, so rootComp receives a single
            // component built with a null declaration, whose filter accepts only contexts with
            // empty segment and scenario.
            if (rootComp.getChildCount() == 0) {
                //  ディメンション無いからね
                DimensionItemDimensionComponent dimensionItemComponent = new DimensionItemDimensionComponent("NoDimensions", null, null);
                DefaultStructuredDimensionComponent dimensionComponent = new DefaultStructuredDimensionComponent(dimensionItemComponent);
                rootComp.add(dimensionComponent);
            }
            else if (dimensionItemDeclSet.size() < usedDimensionItemDecls.size()) {
                //  フィルタで絞り込まれたディメンションだけをカテゴリにする
                DimensionComponentCategory depCategory = new DefaultDimensionComponentCategory("Dimension", "Dimension", rootComp);
                categoryList.add(new FilteredDimensionComponentCategoryImpl(depCategory));
            }
        }

        // The wrapped DimensionComponentCreator categories come first, followed by the Dimension
        // category when it was added.
        return
            (FilteredDimensionComponentCategory[])categoryList.toArray(new FilteredDimensionComponentCategory[categoryList.size()]);
    }

    /**
     * Only DomainMemberElement entries carry a dimension. Other sub-elements are ignored.
     * Deduplication relies on ElementDecl equality in the given set. The first occurrence adds a
     * component named after the dimension's local name, together with the dimension's default
     * member declaration.
     */
    private void addDimensionComponents(DefaultStructuredDimensionComponent rootComp,
                                        ContextSubElementList segmentElements,
                                        Set dimensionItemDeclSet) {

        for (int i = 0, segmentSize = segmentElements.size(); i < segmentSize; i++) {
            ContextSubElement segmentElement = segmentElements.get(i);
            if (segmentElement instanceof DomainMemberElement) {
                DomainMemberElement segmentDomainMemberElement = (DomainMemberElement)segmentElement;
                ElementDecl dimensionItemDecl = segmentDomainMemberElement.getDimensionItemDecl();
                // The default member is passed to the component so its filter also accepts
                // contexts that omit this dimension and thus carry the default implicitly.
                ElementDecl defaultDomainMemberDecl = dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(dimensionItemDecl);

                if (!dimensionItemDeclSet.contains(dimensionItemDecl)) {
                    dimensionItemDeclSet.add(dimensionItemDecl);
                    // A null rootComp means the caller only wants the set of dimensions.
                    if (rootComp != null) {
                        // The dimension's name becomes the category name under which the
                        // component's filter is later registered by updateTargetItemInfo.
                        DimensionItemDimensionComponent dimensionItemComponent = new DimensionItemDimensionComponent(dimensionItemDecl.getName(), dimensionItemDecl, defaultDomainMemberDecl);
                        DefaultStructuredDimensionComponent dimensionComponent = new DefaultStructuredDimensionComponent(dimensionItemComponent);
                        rootComp.add(dimensionComponent);
                    }
                }
            }

        }
    }


    /**
     * Returns each context at most once, in item order, for items accepted by the filters. An
     * empty filter accepts every item.
     */
    private ContextList getMatchedContexts(CategorizedFilter categorizedFilters) {
        ContextListImpl contextList = new ContextListImpl();

        InstanceElementList items = dimensionalInstance.getInstance().getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement ie) {
                return ie instanceof Item;
            }
        });

        for (int i = 0, itemSize = items.size(); i < itemSize; i++) {
            Item item = (Item)items.get(i);
            // With a non-empty combined filter, an item contributes its context only when accept
            // returns true for it under xbrlDocumentContext.
            if (categorizedFilters.isEmpty() || categorizedFilters.accept(xbrlDocumentContext, item, null)) {
                Context context = item.getContext();
                // Context equality decides duplicates, so a context shared by many accepted items
                // appears once, at the position of its first accepted item.
                if (contextList.contains(context)) {
                    continue;
                }
                else {
                    contextList.add(context);
                }
            }
        }

        return contextList;
    }

    /**
     * Collects the dimensions of every hypercube attached with the "all" relationship, starting
     * from the root primary items. The list is not deduplicated.
     */
    private List getAvailableDimensionItems(DimensionalTaxonomy dimensionalTaxonomy) {
        //  すべてのルートの primary item から探す
        PrimaryItemList rootPrimaryItemList = dimensionalTaxonomy.getRootPrimaryItems();
        List list = new ArrayList();
        // Results are appended into the shared list by the recursive helper rather than returned
        // from each level.
        getAvailableDimensionItemsSub(rootPrimaryItemList, list);
        return list;
    }

    private void getAvailableDimensionItemsSub(PrimaryItemList primaryItemList, List list) {
        for (int i = 0, listSize = primaryItemList.size(); i < listSize; i++) {
            PrimaryItem primaryItem = primaryItemList.get(i);
            HasHypercubeRelationshipList hasHypercubes = primaryItem.getHasHypercubeRelationships();
            for (int j = 0, hasHypercubeSize = hasHypercubes.size(); j < hasHypercubeSize; j++) {
                HasHypercubeRelationship hasHypercube = hasHypercubes.get(j);
                // Only "all" relationships add their hypercube's dimensions; relationships of
                // other types add nothing, though the child primary items are still searched
                // below.
                if (hasHypercube.getType() == HasHypercubeRelationshipType.ALL) {
                    HypercubeDimensionRelationshipList hypercubeDimensionRelationshipList = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
                    for (int k = 0, hypercubeDimensionSize = hypercubeDimensionRelationshipList.size(); k < hypercubeDimensionSize; k++) {
                        list.add(hypercubeDimensionRelationshipList.get(k).getDimensionItem());
                    }
                }

                // Recursion descends into the child primary items, so dimensions reached through
                // nested primary items are collected too.
                getAvailableDimensionItemsSub(primaryItem.getChildPrimaryItems(), list);
            }
        }
    }


    /**
     * Diagnostic dump to standard error. For each leaf component under the document root, it
     * prints the categories its filters produce and whether each header component is accepted.
     */
    public static void test(Instance instance, DocumentRoot documentRoot) throws Exception {
        // A dimensional instance is derived from the plain instance first, because the creator
        // reads contexts and the taxonomy through it.
        DimensionalInstance dimensionalInstance = new XBRLDimensionProcessor().createDimensionalInstance(instance);
        FilteredDimensionComponentCategoryCreator creator = new FilteredDimensionComponentCategoryCreator(dimensionalInstance);
        FilteredDimensionComponentCategory[] allCategories = creator.create();

        ContainerList topContainers = documentRoot.getContents();
        //  この下の Component をみつけ
        for (int i = 0, containerSize = topContainers.size(); i < containerSize; i++) {
            Container topContainer = topContainers.get(i);
            ComponentList topComponentList = topContainer.getContainedComponents();
            for (int j = 0, componentSize = topComponentList.size(); j < componentSize; j++) {
                Component topComponent = topComponentList.get(j);
                // Every top-level component of every top-level container is handed to testSub,
                // which recurses through nested containers.
                testSub(creator, topComponent, allCategories);
            }
        }
    }

    private static void testSub(FilteredDimensionComponentCategoryCreator creator, Component component, FilteredDimensionComponentCategory[] allCategories) {
        // Components of type 100 are treated as containers and walked recursively.
        if (component.getComponentType() == Component.COMPONENT_TYPE_CONTAINER) {
            ComponentList list = ((Container)component).getContainedComponents();
            for (int i = 0, componentSize = list.size(); i < componentSize; i++) {
                Component comp = list.get(i);
                testSub(creator, comp, allCategories);
            }
        }
        else {
            System.err.println("Component : " + component.getResourceLabel());
            // Each rendering Filter supplies its FLFilter so the whole set can be passed to
            // create; a component without filters gets an empty array back, so only its label is
            // printed.
            Filter[] filters = component.getFilters();
            FLFilter[] flFilters = new FLFilter[filters.length];
            for (int i = 0; i < filters.length; i++) {
                flFilters[i] = filters[i].getFLFilter();
            }
            // A fresh create call per leaf component means the matched contexts and categories
            // reflect only that component's filters.
            FilteredDimensionComponentCategory[] filterdCategories = creator.create(flFilters);

            for (int j = 0; j < filterdCategories.length; j++) {
                FilteredDimensionComponentCategory filteredCategory = filterdCategories[j];
                System.err.println("  " + filteredCategory.getDimensionComponentCategory().getName());

                // The descendants of the category's root component are iterated, and each is
                // tested with the filtered category's own accept rather than with the component's
                // filter.
                DimensionComponentIterator ite = filteredCategory.getDimensionComponentCategory().getRootStructuredDimensionComponent().getDescendants(false, 0);
                while (ite.hasNext()) {
                    HeaderDimensionComponent decomp = ite.next();
                    System.err.print("    ");
                    if (filteredCategory.accept(decomp)) {
                        // ○ marks an accepted component and × a rejected one.
                        System.err.print("○ ");
                    }
                    else {
                        System.err.print("× ");
                    }
                    // For a DimensionItemDimensionComponent the printed header is its dimension
                    // declaration or the "No Dimensions" string.
                    System.err.println(decomp.getHeaderObject());
                }
            }
        }
    }
}
