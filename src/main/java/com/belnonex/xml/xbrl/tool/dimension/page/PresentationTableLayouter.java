/*
 * Lays out XBRL facts as tables, one page per presentation extended-link role. The constructor
 * walks each role's parent-child tree, collects the facts of every concept it reaches into a
 * PageInfo, and groups the page's contexts into ContextSets that act as columns. Contexts are
 * split by period, identifier, scheme and dimension members, but by period, identifier and scheme
 * only where the instance's contexts differ in them. Roles that reach no facts are dropped, and
 * columns whose facts already show on other pages are pruned, sometimes after limiting each page
 * to contexts whose dimension members its tree names. All state is built during construction; the
 * public getters only read it per role.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.LinkModelIterator;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.CurrencyUnitDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ForeverPeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.DocumentFragment;

/**
 * It is used to build Facts and Context for each ExtendedLink.
 */
public class PresentationTableLayouter {

    /**
     * The instance being laid out; getCurrencyCategory builds currency components from its plain
     * instance, and the structure-based pruning reads role definitions from its taxonomy.
     */
    private DimensionalInstance dimInstance;

    /**
     * Maps each xlink:role string to its PageInfo; createMap adds an entry per role and removes it
     * again when the role's tree reaches no fact, so a key survives createMap only if its tree
     * reached at least one fact.
     */
    private Map xlinkRolePageInfoMap = new HashMap();

    /**
     * Maps a Unit to the local name of its first ISO 4217 measure, for example USD; units without
     * such a measure have no entry and count as having no currency.
     */
    private Map unitCurrencyMap = new HashMap(5);
    /**
     * True when the units map to more than one distinct currency code; one currency shared by
     * several units still leaves it false.
     */
    private boolean hasMultipleCurrencies;

    /**
     * Per-role period category captured by the optimize step before that page's columns are pruned
     * or regrouped, so getPeriodCategoryForAllFacts can report periods that later pruning removed
     * from the page.
     */
    private Map allFactsPeriodCategoryMap = new HashMap();
    /**
     * Per-role currency category captured at the same moment as the period one, from the page's
     * whole fact set at that point.
     */
    private Map allFactsCurrencyCategoryMap = new HashMap();

    /**
     * Format code handed to PeriodContextSetListCreator.periodToString when a column's period is a
     * duration; instants are labelled with a fixed year-month-day pattern instead.
     */
    private int periodFormatType;

    /**
     * When true, period components are marked to skip filter evaluation if the classification
     * hints found a single period across the whole instance.
     */
    private boolean skipFilterIfPossible;
    /**
     * Supplies the xlink:role list and the root parent-child links walked for every page.
     */
    private RelationLinkCache relationLinkCache;

    /**
     * Same as the four-argument constructor with skipFilterIfPossible set to true.
     */
    public PresentationTableLayouter(DimensionalInstance instance,
            RelationLinkCache relationLinkCache, int formatType) {
        this(instance, relationLinkCache, formatType, true);
    }

    public PresentationTableLayouter(DimensionalInstance instance,
            RelationLinkCache relationLinkCache, int formatType, boolean skipFilterIfPossible) {
        dimInstance = instance;
        this.relationLinkCache = relationLinkCache;
        periodFormatType = formatType;
        this.skipFilterIfPossible = skipFilterIfPossible;

        Instance inst = instance.getInstance();
        // Indexes every Item of the instance by its element declaration once, so each role's tree
        // walk can fetch a concept's facts without rescanning the instance.
        InstanceCacheMap instCache = new InstanceCacheMap(instance.getInstance());
        // Computed once over all contexts of the instance, not per role; it decides which
        // classifiers the column grouping uses on every page.
        MyContextClassificationHints heuristicHints = new MyContextClassificationHints(inst);
        // Shared by all pages: it precomputes, for each dimensional context, a representative
        // context with the same dimension members.
        DimensionContextSetCreator dimensionalContextSetCreator =
            new DimensionContextSetCreator(instance.getDimensionalContexts());

        // Must run before either optimize step, because getCurrencyCategory resolves currencies
        // through unitCurrencyMap.
        createUnitCurrencyMap(instance.getInstance().getUnits());

        String[] xlinkRoles = relationLinkCache.getXLinkRoles();
        // A mutable copy of the roles, so roles that yield no page can be dropped through the
        // iterator and the later steps see only roles that have a PageInfo.
        List list = new ArrayList(xlinkRoles.length);
        for (int i = 0; i < xlinkRoles.length; ++i) {
            list.add(xlinkRoles[i]);
        }

        // update nodes and dimension member sets.
        for (Iterator itr = list.iterator(); itr.hasNext();) {
            String role = (String) itr.next();
            // Builds and registers the PageInfo, or registers it and then removes it again when
            // the role's tree reaches no fact.
            createMap(instCache, instance, heuristicHints, dimensionalContextSetCreator, role);

            if (!xlinkRolePageInfoMap.containsKey(role)) {
                itr.remove();
            }
        }

        // The analyzer reads xlinkRolePageInfoMap, so it must be created only after every role has
        // been processed above.
        PresentationDimensionStructureAnalyzer dimStructure =
            new PresentationDimensionStructureAnalyzer(instance, relationLinkCache, xlinkRolePageInfoMap);

        // isAvailable is false when the analyzer's system property disables it or when its lookup
        // finds no dimension item anchoring a relation link; the plain cross-page pruning is used
        // then.
        if (!dimStructure.isAvailable()) {
            optimizePagesWithoutPresentationLinkDimensionStructure(list);
        } else {
            optimizePagesWithPresentationLinkDimensionStructure(list, dimStructure);
        }
    }

    /**
     * Prunes columns without dimension-structure help, in four passes. First, for each page it
     * records the all-facts categories and marks every column whose facts are covered by the union
     * of the other pages' fact sets; a page with all columns covered goes into delSet and stops
     * serving as coverage for pages examined after it. Second, marked columns are removed and each
     * page is regrouped, now with the dimension classifier. Third, dimensional columns outside the
     * role's hypercube members are checked again. Last, fact and context sets are rebuilt from the
     * surviving columns.
     */
    private void optimizePagesWithoutPresentationLinkDimensionStructure(List list) {

        // Scratch set reused for each column: it starts as the column's facts and shrinks as other
        // pages' facts are subtracted from it.
        Set setTarget = new HashSet();

        // get period and currency categories
        Map pageContextsMap = new HashMap(list.size());
        // Roles whose every column was covered by other pages; their columns are kept, but they
        // are skipped as coverage sources in the first pass and are not rechecked in the third.
        Set delSet = new HashSet();

        List delList = new ArrayList();

        // check facts of other pages for each page
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }

            // Taken from the columns built by createMap, before anything on this page is pruned.
            DimensionComponentCategory categoryPeriod = page.getPeriodCategory();
            if (categoryPeriod != null) {
                allFactsPeriodCategoryMap.put(role, categoryPeriod);
            }

            // Currency is derived from the page's whole fact set, not per column.
            DimensionComponentCategory categoryCurrency = getCurrencyCategory(page.getFactSet());
            if (categoryCurrency != null) {
                allFactsCurrencyCategoryMap.put(role, categoryCurrency);
            }

            //create huge context map data.
            delList.clear();
            Iterator itrContext = page.getContextSets();
            while (itrContext.hasNext()) {
                ContextSet contexts = (ContextSet) itrContext.next();
                Set factSet = page.getFactSetForContextSet(contexts);
                if (factSet == null) {
                    continue;
                }

                // Reset per column; the subtraction below is cumulative, so a column counts as
                // covered when the union of the other pages' facts contains all its facts, even if
                // no single page does.
                setTarget.clear();
                setTarget.addAll(factSet);

                boolean hitPeriod = false;
                for (int j = 0, size2 = list.size(); j < size2; ++j) {
                    String role2 = (String) list.get(j);
                    if (delSet.contains(role2)) {
                        continue;
                    }
                    // A page never counts as coverage for its own columns.
                    if (i == j) {
                        continue;
                    }
                    PageInfo page2 = (PageInfo) xlinkRolePageInfoMap.get(role2);
                    if (page2 == null) {
                        continue;
                    }

                    // For example, column facts {f1, f2}, page B holds {f1} and page C holds {f2}:
                    // after B the set is {f2}, after C it is empty, so the column is marked.
                    setTarget.removeAll(page2.getFactSet());
                    if (setTarget.isEmpty()) {
                        hitPeriod = true;
                        break;
                    }
                }

                if (hitPeriod) {
                    delList.add(contexts);
                }
            }

            // If every column was covered, the whole page is marked instead of listing columns;
            // its columns stay, so the later regrouping still sees all of its contexts.
            if (delList.size() == page.getContextSetCount()) {
                delSet.add(role);
            } else if (!delList.isEmpty()) {
                // A copy is stored because delList is cleared and reused for the next page.
                pageContextsMap.put(role, new ArrayList(delList));
            }
        }

        // delete columns whose facts are shown in other pages.
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }
            List list2 = (List) pageContextsMap.get(role);
            if (list2 != null && !list2.isEmpty()) {
                for (int j = 0, size2 = list2.size(); j < size2; ++j) {
                    page.removeContextSets((ContextSet) list2.get(j));
                }
                // Rebuilds the page's facts and contexts from the remaining columns, so
                // createColumns below groups only contexts that survived.
                page.updateAllFactSet();
            }
            // Regroups the page from scratch with forDimensionCalculation false, which adds the
            // dimension classifier, so columns may now split by dimension members; the earlier
            // ContextSet objects are discarded.
            page.createColumns(false, null);
        }

        //check facts of other pages for each page
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            if (delSet.contains(role)) {
                continue;
            }
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }

            delList.clear();
            //create huge context map data.
            for (Iterator itrContext = page.getContextSets(); itrContext.hasNext();) {
                ContextSet contexts = (ContextSet) itrContext.next();

                // Only the column's first context is examined for segment or scenario content;
                // columns whose first context has neither are left alone in this pass.
                Context ctx = contexts.getContext(0);
                if (!hasSegmentOrScenario(ctx)) {
                    continue;
                }

                // Columns whose explicit members in the segment or in the scenario all lie within
                // the role's hypercube domains belong to this page's dimensional definition and
                // are not removed in this pass.
                if (page.isContainedInDimensionDefinition(contexts.getContext(0))) {
                    continue;
                }

                Set factSet = page.getFactSetForContextSet(contexts);
                if (factSet == null) {
                    continue;
                }

                setTarget.clear();
                setTarget.addAll(factSet);

                boolean hitPeriod = false;
                // Unlike the first pass, pages in delSet still count as coverage here.
                for (int j = 0, size2 = list.size(); j < size2; ++j) {
                    if (i == j) {
                        continue;
                    }

                    String role2 = (String) list.get(j);
                    PageInfo page2 = (PageInfo) xlinkRolePageInfoMap.get(role2);
                    if (page2 == null) {
                        continue;
                    }

                    // Same cumulative subtraction as in the first pass; once the set is empty, all
                    // of the column's facts are shown on other pages.
                    setTarget.removeAll(page2.getFactSet());
                    if (setTarget.isEmpty()) {
                        hitPeriod = true;

                        //take out the correct context information for the facts from the page 2.
                        Set temp = page2.getFactSetForContextSet(contexts);
                        if (temp != null && factSet.equals(temp)) {
                        }

                        break;
                    }
                }

                if (hitPeriod) {
                    delList.add(contexts);
                }
            }

            // Removal happens only if at least one column would remain, so this pass never empties
            // a page; factSet and contextSet are refreshed in the final loop, not here.
            if (delList.size() != page.getContextSetCount()) {
                for (int j = 0, size2 = delList.size(); j < size2; ++j) {
                    page.removeContextSets((ContextSet) delList.get(j));
                }
            }
        }

        // make section of all fact set
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }

            // Needed after the third pass, which removed columns without refreshing factSet and
            // contextSet, and the getters read those sets.
            page.updateAllFactSet();
        }
    }

    /**
     * Prunes columns when presentation trees carry dimension structure. Each page's all-facts
     * categories are recorded, then it is regrouped over only the contexts the analyzer accepted
     * for its role, without the dimension classifier. Then, only on roles whose definition reads
     * like a statement, each column's facts are reduced to those no sibling column holds and
     * checked for coverage by the union of other pages; covered columns are removed, or the whole
     * page is marked when all are covered. Finally every page is regrouped with the dimension
     * classifier and its fact and context sets are rebuilt.
     */
    private void optimizePagesWithPresentationLinkDimensionStructure(List list,
            PresentationDimensionStructureAnalyzer dimStructure) {
        Set setTarget = new HashSet();

        Map pageContextsMap = new HashMap(list.size());
        Set delSet = new HashSet();

        List delList = new ArrayList();

        // get period and currency categories
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }

            // Captured from createMap's columns, before the analyzer's context restriction changes
            // them.
            DimensionComponentCategory categoryPeriod = page.getPeriodCategory();
            if (categoryPeriod != null) {
                allFactsPeriodCategoryMap.put(role, categoryPeriod);
            }

            DimensionComponentCategory categoryCurrency = getCurrencyCategory(page.getFactSet());
            if (categoryCurrency != null) {
                allFactsCurrencyCategoryMap.put(role, categoryCurrency);
            }

            // forDimensionCalculation true skips the dimension classifier; the analyzer's set
            // keeps only contexts whose dimension members fit the role's tree, and
            // updateAllFactSet then shrinks the page's facts and contexts to those columns.
            page.createColumns(true, dimStructure.getTargetContexts(role));
            page.updateAllFactSet();
        }

        // check facts of other pages for each page
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }

            // check xlink:role defined statement
            String definition = XWandUtils.getRoleTypeDefinition(dimInstance.getDimensionalTaxonomy().getTaxonomySet(), role);
            // Only roles whose definition holds a hyphen, optional spaces, the word statement,
            // optional spaces and another hyphen are pruned here; for example 100 - Statement -
            // Balance Sheet lowercases to a match, while a role with no definition is skipped.
            if (definition == null || !definition.toLowerCase().matches(".*-\\s*statement\\s*-.*")) {
                continue;
            }

            delList.clear();
            // create huge context map data.
            for (Iterator itrContext = page.getContextSets(); itrContext.hasNext();) {
                ContextSet contexts = (ContextSet) itrContext.next();

                Set factSet = page.getFactSetForContextSet(contexts);
                if (factSet == null) {
                    continue;
                }

                setTarget.clear();
                setTarget.addAll(factSet);

                // Facts also present in another column of this page are subtracted first, so only
                // the column's own facts need to appear elsewhere; if nothing is left, the first
                // other eligible page examined marks the column, provided one exists.
                for (Iterator itr = page.getContextSets(); itr.hasNext();) {
                    ContextSet otherContexts = (ContextSet) itr.next();
                    if (contexts == otherContexts) {
                        continue;
                    }
                    setTarget.removeAll(page.getFactSetForContextSet(otherContexts));
                }

                boolean hitPeriod = false;
                for (int j = 0, size2 = list.size(); j < size2; ++j) {
                    String role2 = (String) list.get(j);
                    if (delSet.contains(role2)) {
                        continue;
                    }
                    if (i == j) {
                        continue;
                    }
                    PageInfo page2 = (PageInfo) xlinkRolePageInfoMap.get(role2);
                    if (page2 == null) {
                        continue;
                    }

                    setTarget.removeAll(page2.getFactSet());
                    if (setTarget.isEmpty()) {
                        hitPeriod = true;
                        break;
                    }
                }

                if (hitPeriod) {
                    delList.add(contexts);
                }
            }

            // A fully covered page is only recorded in delSet, which excludes it as coverage for
            // pages checked later; its columns are not removed.
            if (delList.size() == page.getContextSetCount()) {
                delSet.add(role);
            } else if (!delList.isEmpty()) {
                pageContextsMap.put(role, new ArrayList(delList));
            }
        }

        // delete columns whose facts are shown in other pages.
        for (int i = 0, size = list.size(); i < size; ++i) {
            String role = (String) list.get(i);
            PageInfo page = (PageInfo) xlinkRolePageInfoMap.get(role);
            if (page == null) {
                continue;
            }
            List list2 = (List) pageContextsMap.get(role);
            if (list2 != null && !list2.isEmpty()) {
                for (int j = 0, size2 = list2.size(); j < size2; ++j) {
                    page.removeContextSets((ContextSet) list2.get(j));
                }
                page.updateAllFactSet();
            }
            // Regroups with the dimension classifier over the contexts left after the steps above;
            // the second updateAllFactSet keeps the page's facts and contexts in step with the new
            // columns.
            page.createColumns(false, null);
            page.updateAllFactSet();
        }
    }

    /**
     * Only Multiply units and the numerator of Divide units are searched, and other unit types are
     * ignored; a unit such as USD per share, with the USD currency measure in its numerator, maps
     * to USD, while a pure shares unit gets no entry.
     */
    private void createUnitCurrencyMap(UnitList units) {
        for (int i = 0, size = units.size(); i < size; ++i) {
            Unit unit = units.get(i);
            if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                Multiply m = (Multiply) unit;
                createUnitCurrencyMapSub(unit, m.getMeasures());

            } else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
                Divide d = (Divide) unit;
                createUnitCurrencyMapSub(unit, d.getNumeratorMeasures());
            }
        }

        // Counts distinct currency codes, not units: two units that both map to EUR leave the flag
        // false.
        hasMultipleCurrencies = new HashSet(unitCurrencyMap.values()).size() > 1;
    }

    /**
     * Stops at the first measure in the ISO 4217 namespace, so a unit listing two currencies maps
     * to the first one only.
     */
    private void createUnitCurrencyMapSub(Unit unit, MeasureList measures) {
        final int size = measures.size();
        for (int i = 0; i < size; i++) {
            Measure measure = measures.get(i);
            if ("http://www.xbrl.org/2003/iso4217".equals(measure.getNamespaceURI())) {
                unitCurrencyMap.put(unit, measure.getLocalName());
                return;
            }
        }
    }

    /**
     * True only for roles whose tree reached at least one fact when the page was built.
     */
    public boolean hasFactsInXLinkRole(String role) {
        return xlinkRolePageInfoMap.containsKey(role);
    }

    /**
     * Returns a new list of the page's current contexts, in unspecified HashSet order, or null for
     * a role without a page.
     */
    public ContextList getTargetContexts(String role) {
        PageInfo info = (PageInfo) xlinkRolePageInfoMap.get(role);
        if (info == null) return null;

        return info.getContexts();
    }

    /**
     * Recomputed on each call from the page's current columns, so it reflects pruning, unlike
     * getPeriodCategoryForAllFacts.
     */
    public DimensionComponentCategory getPeriodCategory(String role) {
        PageInfo info = (PageInfo) xlinkRolePageInfoMap.get(role);
        if (info == null) return null;
        return info.getPeriodCategory();
    }

    /**
     * Recomputed from the page's current fact set; null for a role without a page.
     */
    public DimensionComponentCategory getCurrencyCategory(String role) {
        PageInfo info = (PageInfo) xlinkRolePageInfoMap.get(role);
        if (info == null) return null;
        return getCurrencyCategory(info.getFactSet());
    }

    /**
     * Returns the category recorded before pruning, or null for a role that has no entry in that
     * map.
     */
    public DimensionComponentCategory getPeriodCategoryForAllFacts(String role) {
        return (DimensionComponentCategory) allFactsPeriodCategoryMap.get(role);
    }

    public DimensionComponentCategory getCurrencyCategoryForAllFacts(String role) {
        return (DimensionComponentCategory) allFactsCurrencyCategoryMap.get(role);
    }

    /**
     * Mutable counter, so a currency's tally can be increased in place inside the map during
     * getCurrencyCategory.
     */
    private static class ItemCount {

        int count = 0;

        public void increase() {
            count++;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Builds a currency category with one component per currency found among the numeric facts of
     * the set. Each distinct Unit is counted once, so the tally is the number of units per
     * currency, not the number of facts; every element of the set must be an Item. For example,
     * units U1 and U2 mapping to USD and U3 mapping to EUR give USD 2 and EUR 1, ordered USD then
     * EUR. Without any currency unit, the category holds a single dash component.
     */
    public DimensionComponentCategory getCurrencyCategory(Set factSet) {
        Set units = new HashSet(5);
        final Map currenciesMap = new HashMap(2);
        List currenciesList = new ArrayList(2);

        for (Iterator itr2 = factSet.iterator(); itr2.hasNext();) {
            Item item = (Item) itr2.next();
            if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                NumericItem nitem = (NumericItem) item;

                Unit u = nitem.getUnit();
                // A unit already seen is skipped before counting, which is what makes the tally
                // per unit rather than per fact.
                if (units.contains(u)) {
                    continue;
                }

                units.add(u);
                String currency = (String) unitCurrencyMap.get(u);
                if (currency != null) {
                    ItemCount count = (ItemCount) currenciesMap.get(currency);
                    if (count == null) {
                        count = new ItemCount();
                        currenciesMap.put(currency, count);
                        currenciesList.add(currency);
                    }
                    count.increase();
                }
            }
        }

        // Sorts by tally descending, then by currency code ascending, so equal tallies such as EUR
        // 1 and JPY 1 come out EUR before JPY.
        Collections.sort(currenciesList, new Comparator() {

            @Override
            public int compare(Object arg0, Object arg1) {
                String key1 = (String) arg0;
                String key2 = (String) arg1;
                ItemCount count1 = (ItemCount) currenciesMap.get(key1);
                ItemCount count2 = (ItemCount) currenciesMap.get(key2);
                int ret;
                // count2 minus count1 puts the larger tally first; tallies are bounded by the
                // number of units, so the difference stays small.
                if ((ret = count2.getCount() - count1.getCount()) != 0) {
                    return ret;
                }
                return key1.compareTo(key2);
            }

        });

        // The root wraps an empty DefaultDimensionComponent and holds one child per currency, in
        // sorted order.
        DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(
                new DefaultDimensionComponent());
        if (currenciesList.size() > 0) {
            for (int i = 0; i < currenciesList.size(); i++) {
                DimensionComponent comp =
                    new CurrencyUnitDimensionComponent(dimInstance.getInstance(),
                            (String) currenciesList.get(i));
                root.add(new DefaultStructuredDimensionComponent(comp));
            }
        } else {
            DimensionComponent comp =
                new CurrencyUnitDimensionComponent(dimInstance.getInstance(), "-");
            root.add(new DefaultStructuredDimensionComponent(comp));
        }

        // The category name is the fixed key currency, and its label is looked up by message key
        // through MessageCreator.
        return new DefaultDimensionComponentCategory("currency",
                MessageCreator.createMessage("dimensiontool.labelCurrency"), root);
    }

    /**
     * Registers a PageInfo for the role, then walks every root parent-child link with its own path
     * stack, adding the facts of each concept reached. A role whose walk found no fact is removed
     * from the map; otherwise its first columns are built with forDimensionCalculation true, that
     * is, without the dimension classifier and over all of its contexts.
     */
    private void createMap(InstanceCacheMap instCache, DimensionalInstance instance,
            MyContextClassificationHints hints,
            DimensionContextSetCreator dimensionContextSetCreator, String role) {
        PageInfo info = new PageInfo(instance, hints, dimensionContextSetCreator, role);
        xlinkRolePageInfoMap.put(role, info);

        LinkList linkList = relationLinkCache.getRootRelationLinks(role,
                "http://www.xbrl.org/2003/arcrole/parent-child");
        for (int i = 0, size = linkList.size(); i < size; i++) {
            RelationLink link = (RelationLink) linkList.get(i);
            Stack stack = new Stack();
            createMapSub(instCache, link, role, info, stack);
        }

        if (info.getFactSet().isEmpty()) {
            xlinkRolePageInfoMap.remove(role);
        } else {
            info.createColumns(true, null);
        }
    }

    /**
     * Depth-first walk that adds the facts of the link's concept and recurses into its ordered
     * children. The stack holds only the current path, so a link already on it stops the
     * recursion, while a concept reached through two branches is walked twice; duplicates do no
     * harm because the page keeps its facts in a set.
     */
    private void createMapSub(InstanceCacheMap instCache, RelationLink link, String role,
            PageInfo info, Stack stack) {
        if (stack.contains(link)) {
            // cycle exists.
            return;
        }
        ElementDecl elmdecl = (ElementDecl) link.getAnchor();

        stack.push(link);

        // Facts come from the instance cache, which this class fills with Items only; a concept
        // missing from the instance's taxonomy set yields nothing.
        for (Iterator itr = instCache.getUserElements(elmdecl); itr.hasNext();) {
            Item ue = (Item) itr.next();
            info.addFact(ue);
        }

        LinkModelList linkModelList =
            link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role,
                    "http://www.xbrl.org/2003/arcrole/parent-child");
        for (int i = 0, size = linkModelList.size(); i < size; i++) {
            RelationLinkModel m = (RelationLinkModel) linkModelList.get(i);
            PresentationArc parchild = (PresentationArc) m.getLinkInformation().getArc();
            String label = parchild.getPreferredLabel();

            // An arc with a period-start preferred label turns on beginning contexts for the whole
            // page and records the child concept, so only that concept's facts are later placed
            // under beginning contexts.
            if (SpecialLabelRoleManagerDefault.getDefault().isPeriodStart(label)) {
                info.setBeginningContextEnabled(true);
                info.addBeginningElementDecl((ElementDecl) m.getChildRelationLink().getAnchor());
            }

            createMapSub(instCache, m.getChildRelationLink(), role, info, stack);
        }

        stack.pop();
    }

    /**
     * True when the context has any child node in its segment or its scenario; an absent or empty
     * fragment counts as none.
     */
    private boolean hasSegmentOrScenario(Context context) {
        ContextEntity entity = context.getEntity();
        if (entity != null) {
            Segment s = entity.getSegment();
            if (s != null) {
                DocumentFragment fragment = s.getSegmentElements();
                if (fragment != null && fragment.getFirstChild() != null) {
                    return true;
                }
            }
        }
        Scenario scenario = context.getScenario();
        if (scenario != null) {
            DocumentFragment fragment = scenario.getScenarioElements();
            if (fragment != null && fragment.getFirstChild() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method classifies the contexts in the list by periods, identifiers, schemes and dimension members.
     *
     * @param inst The instance.
     * @param allContext All contexts to be classified.
     * @param ruler It tells whether periods, identifiers, schemes differ among the instance's contexts.
     * @param dimensionContextSetCreator This value is used to classify the contexts with dimensional informations.
     * @param beginningContextEnabled Whether beginning contexts are grouped by the period classification.
     * @param skipDimensionCreator If true, the contexts are not classified with dimensional informations.
     * @return The list of classified context sets.
     */
    private static ContextSetList createContextSetListAutomatically(Instance inst,
            ContextList allContext, MyContextClassificationHints ruler,
            DimensionContextSetCreator dimensionContextSetCreator, boolean beginningContextEnabled,
            boolean skipDimensionCreator) {
        // Classifiers are chained in the order period, identifier, scheme, dimension, and each of
        // the first three is added only when the hints show that aspect differs among the
        // instance's contexts.
        ContextSetListCreator creator = null;

        if (ruler.hasDifferentPeriods()) {
            PeriodContextSetListCreator periodCreator = new PeriodContextSetListCreator();
            // createColumns and getPeriodCategory later treat contexts whose set condition is
            // beginning apart from the others.
            periodCreator.setBeginningContextEnabled(beginningContextEnabled);
            periodCreator.setCreateStartDateInstantContextGroup(true);
            creator = createCompositeCreator(creator, periodCreator);
        }

        if (ruler.hasDifferentIdentifiers()) {
            creator = createCompositeCreator(creator, new IdentifierContextSetListCreator());
        }
        if (ruler.hasDifferentSchemes()) {
            creator = createCompositeCreator(creator, new SchemeContextSetListCreator());
        }

        // createColumns passes its forDimensionCalculation flag here, so columns built for
        // dimension calculation are not split by dimension members.
        if (!skipDimensionCreator) {
            creator = createCompositeCreator(creator, dimensionContextSetCreator);
        }

        InstanceContextSetListCreator contextSetCreator =
            new InstanceContextSetListCreator(allContext, creator);
        return contextSetCreator.createContextSetList();
    }

    /**
     * Combines two creators while tolerating null on either side, nesting to the left: period then
     * identifier gives Composite(period, identifier), and adding dimension gives
     * Composite(Composite(period, identifier), dimension).
     */
    private static ContextSetListCreator createCompositeCreator(ContextSetListCreator composite,
            ContextSetListCreator other) {
        if (composite == null) {
            return other;
        }
        if (other == null) {
            return composite;
        }
        return new CompositeContextSetListCreator(composite, other);
    }

    /**
     * Three flags telling whether periods, identifiers or schemes differ across all contexts of
     * the instance, computed in one pass over those contexts.
     */
    private static class MyContextClassificationHints {

        boolean period;
        boolean identifier;
        boolean scheme;

        /**
         * Sentinel stored in the sets in place of a missing identifier or scheme, so a context
         * lacking one counts as a distinct value.
         */
        private static final Object NULL = new Object();

        private MyContextClassificationHints(Instance inst) {
            Set ids = new HashSet();
            Set schemes = new HashSet();
            Period period = null;

            ContextList list = inst.getContexts();
            for (int i = 0, len = list.size(); i < len; i++) {
                Context context = list.get(i);

                // Once a difference is found, the period check is skipped for the remaining
                // contexts.
                if (!this.period) {
                    Period period2 = context.getPeriod();
                    if (period2 != null) {
                        // Each later period is compared with the first non-null one using
                        // s_equals; contexts without a period are ignored here.
                        if (period == null) {
                            period = period2;
                        } else {
                            if (!period.s_equals(period2)) {
                                this.period = true;
                            }
                        }
                    }
                }

                ContextEntity entity = context.getEntity();
                // A missing entity, or a missing identifier, adds the sentinel to both sets.
                if (entity == null) {
                    ids.add(NULL);
                    schemes.add(NULL);
                } else {
                    Identifier id = entity.getIdentifier();
                    if (id == null) {
                        ids.add(NULL);
                        schemes.add(NULL);
                    } else {
                        String idValue = id.getValue();
                        if (idValue == null) {
                            ids.add(NULL);
                        } else {
                            ids.add(idValue);
                        }

                        String schemeValue = id.getScheme();
                        if (schemeValue == null) {
                            schemes.add(NULL);
                        } else {
                            schemes.add(schemeValue);
                        }
                    }
                }
            }

            // More than one distinct value means the aspect differs; for example identifiers A and
            // A plus one context with no entity give {A, sentinel}, size two, so identifier is
            // true.
            this.identifier = ids.size() > 1;
            this.scheme = schemes.size() > 1;
        }

        public boolean hasDifferentPeriods() {
            return period;
        }

        public boolean hasDifferentIdentifiers() {
            return identifier;
        }

        public boolean hasDifferentSchemes() {
            return scheme;
        }
    }

    /**
     * Index from element declaration to the instance's facts, built once from every Item in the
     * instance, nested ones included.
     */
    static class InstanceCacheMap {

        Instance instance;
        UserElementMap rootMap = new UserElementMap();
        boolean cleared = true;

        public InstanceCacheMap(Instance inst) {
            instance = inst;

            // The filter keeps Item elements only, so this constructor puts no other kind of user
            // element in the cache.
            InstanceElementList list = inst.getDescendantsAndSelf(new InstanceElementFilter() {

                @Override
                public boolean accept(InstanceElement inst) {
                    return inst instanceof Item;
                }

            });

            for (int i = 0, size = list.size(); i < size; i++) {
                Item item = (Item) list.get(i);
                rootMap.addElement(item.getElementDecl(), item);
            }
        }

        void clear() {
            rootMap.clear();
            cleared = true;
        }

        public Iterator getUserElements(ElementDecl elementDecl) {
            // Keys are declarations of the instance's own taxonomy set, so a declaration from
            // another taxonomy set is first resolved by namespace and name; if that set has no
            // such element, an empty iterator is returned.
            if (elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet() != instance.getTaxonomySet()) {
                elementDecl = instance.getTaxonomySet().getElementDecl(elementDecl.getNamespace(),
                        elementDecl.getName());
                if (elementDecl == null) {
                    return NullIterator.INSTANCE;
                }
            }

            return rootMap.getUserElements(elementDecl);
        }

        /**
         * Replaces the whole cache content with the given user elements.
         */
        void setUserElementIterator(Iterator itr) {
            clear();

            while (itr.hasNext()) {
                UserElement elm = (UserElement) itr.next();
                addUserElementToCache(elm);
            }
        }

        private void addUserElementToCache(UserElement elm) {
            rootMap.addElement(elm.getElementDecl(), elm);
        }

        /**
         * Each key maps either to a single UserElement or, once a second one arrives, to a List,
         * so the common one-fact case needs no list.
         */
        static class UserElementMap {

            Map<ElementDecl, Object> map = new HashMap<ElementDecl, Object>();

            UserElementMap() {
            }

            void clear() {
                map.clear();
            }

            @SuppressWarnings("unchecked")
            void addElement(ElementDecl decl, UserElement elm) {
                // A repeat of the single element is detected by identity, and a repeat inside a
                // list by equals, so a fact is stored at most once per declaration.
                Object elements = map.get(decl);
                if (elements == null) {
                    map.put(decl, elm);
                } else if (elements instanceof UserElement) {
                    if (elements == elm) {
                        return;
                    }

                    // The second distinct element turns the single entry into a list holding both,
                    // in arrival order.
                    List list = new ArrayList(5);
                    UserElement prev = (UserElement) elements;
                    list.add(elements);
                    list.add(elm);

                    map.put(decl, list);
                } else if (elements instanceof List) {
                    List list = (List) elements;
                    if (list.contains(elm)) {
                        return;
                    }

                    list.add(elm);
                }
            }

            @SuppressWarnings("unused")
            void removeElement(ElementDecl decl, UserElement elm) {
                Object elements = map.get(decl);
                if (elements == null) {
                    return;
                }

                if (elements instanceof UserElement) {
                    if (elements != elm) {
                        return;
                    }
                    map.remove(decl);
                } else if (elements instanceof List) {
                    List list = (List) elements;
                    list.remove(elm);

                    int size = list.size();
                    if (size == 0) {
                        map.remove(decl);
                    } else if (size == 1) {
                        map.put(decl, list.get(0));
                    }
                }
            }

            /**
             * Unknown declarations yield the shared empty iterator; a single entry is wrapped in a
             * one-shot iterator, and a list hands out its own iterator.
             */
            Iterator getUserElements(ElementDecl decl) {
                if (!map.containsKey(decl)) {
                    return NullIterator.INSTANCE;
                }

                final Object obj = map.get(decl);
                if (obj instanceof UserElement) {
                    return new Iterator() {

                        // True until next has been called once, so the single element is returned
                        // exactly one time.
                        boolean hasNext = true;

                        public void remove() {
                        }

                        public boolean hasNext() {
                            return hasNext;
                        }

                        public Object next() {
                            hasNext = false;
                            return obj;
                        }

                    };

                } else if (obj instanceof List) {
                    List list = (List) obj;
                    return list.iterator();
                }

                return null;
            }
        }
    }

    /**
     * It is used to classify the context based on dimension.
     * @see DimensionalContextList
     */
    private static class DimensionContextSetCreator implements ContextSetListCreator {

        /**
         * Maps each dimensional context's Context to a representative Context with the same
         * segment and scenario sub-elements; contexts found equal share the earliest one, in list
         * order, of their hash bucket.
         */
        private Map contextSameContextMap;
        /**
         * Position of each Context in the dimensional context list given to the constructor.
         */
        private Map contextIndexMap;

        private Comparator comparator = new DimensionMemberComparator();

        /**
         * Finds contexts with identical dimensional content in two steps: contexts are bucketed by
         * an order-independent hash of their sub-elements, then compared pairwise only within a
         * bucket, which avoids comparing every pair of contexts in the instance.
         */
        public DimensionContextSetCreator(DimensionalContextList dimensionalContextList) {
            Set setTemp = new HashSet();

            contextSameContextMap = new HashMap(dimensionalContextList.size());
            contextIndexMap = new HashMap(dimensionalContextList.size());
            Map hashCodeMap = new HashMap(dimensionalContextList.size());

            for (int i = 0, size = dimensionalContextList.size(); i < size; ++i) {
                DimensionalContext first = dimensionalContextList.get(i);
                Context firstContext = first.getContext();

                contextIndexMap.put(firstContext, new Integer(i));

                // The sum of sub-element hash codes ignores order, so two contexts listing the
                // same members in a different order land in the same bucket; unequal contexts may
                // share a bucket too, which the pairwise check sorts out.
                Integer hashcode = new Integer(getHashCodeForDimensionalContext(first));
                // A bucket value is a single DimensionalContext until a second one arrives, then a
                // List.
                Object value = hashCodeMap.get(hashcode);
                if (value == null) {
                    hashCodeMap.put(hashcode, first);
                    continue;
                } else if (value instanceof DimensionalContext) {
                    List list = new ArrayList(5);
                    list.add(value);
                    list.add(first);
                    hashCodeMap.put(hashcode, list);
                    continue;
                } else if (value instanceof List) {
                    ((List) value).add(first);
                    continue;
                }
            }

            for (Iterator itr = hashCodeMap.entrySet().iterator(); itr.hasNext();) {
                Map.Entry entry = (Map.Entry) itr.next();
                Object value = entry.getValue();

                if (value instanceof List) {
                    List list = (List) value;
                    int size2 = list.size();
                    for (int i = 0; i < size2; ++i) {
                        DimensionalContext first = (DimensionalContext) list.get(i);
                        Context firstContext = first.getContext();
                        for (int j = i + 1; j < size2; ++j) {
                            DimensionalContext second = (DimensionalContext) list.get(j);

                            Context secondContext = second.getContext();
                            // A context already matched to an earlier one keeps that
                            // representative.
                            if (contextSameContextMap.containsKey(secondContext)) {
                                // if already another object represents the same XBRL context,
                                // the valid object exists in the map.
                                continue;
                            }

                            // Scenario and segment are compared separately, so the same members
                            // placed in the segment of one context and the scenario of the other
                            // do not make them equal.
                            if (!equalsContextElements(first.getScenarioElements(),
                                    second.getScenarioElements(), setTemp)) {

                                continue;
                            }

                            if (!equalsContextElements(first.getSegmentElements(),
                                    second.getSegmentElements(), setTemp)) {
                                continue;
                            }

                            // Both are mapped to the outer context; for example in bucket [a, b,
                            // c] with all three equal, the pass for a maps a, b and c to a, and
                            // the later pass for b skips c as already mapped.
                            contextSameContextMap.put(firstContext, firstContext);
                            contextSameContextMap.put(secondContext, firstContext);
                        }
                    }

                } else if (value instanceof DimensionalContext) {
                    // A context alone in its bucket is its own representative.
                    Context firstContext = ((DimensionalContext) value).getContext();
                    contextSameContextMap.put(firstContext, firstContext);
                }
            }
        }

        private int getHashCodeForDimensionalContext(DimensionalContext context) {
            int hashCode = 0;
            // Summed across both lists; int overflow just wraps, which still gives a usable bucket
            // key.
            hashCode += getHashCodeForElementList(context.getScenarioElements());
            hashCode += getHashCodeForElementList(context.getSegmentElements());
            return hashCode;
        }

        private int getHashCodeForElementList(ContextSubElementList list) {
            if (list == null) {
                return 0;
            }
            int hashCode = 0;
            for (int i = 0, size2 = list.size(); i < size2; ++i) {
                ContextSubElement e = list.get(i);
                hashCode += e.hashCode();
            }

            return hashCode;
        }

        /**
         * Order-insensitive comparison of two sub-element lists using the caller's scratch set:
         * sizes must match, then every element of the second list must remove a matching one from
         * the set. For example, [Region=East, Product=A] and [Product=A, Region=East] are equal.
         * Both lists must be non-null, and because the scratch set is shared, calls must not
         * overlap.
         */
        private static boolean equalsContextElements(ContextSubElementList list1,
                ContextSubElementList list2, Set setTemp) {

            if (list1.size() != list2.size()) {
                return false;
            }
            if (list1.size() == 0) {
                return true;
            }

            setTemp.clear();

            for (int i = 0, size2 = list1.size(); i < size2; ++i) {
                ContextSubElement e = list1.get(i);
                setTemp.add(e);
            }

            for (int i = 0, size2 = list2.size(); i < size2; ++i) {
                ContextSubElement e = list2.get(i);
                if (!setTemp.remove(e)) {
                    // stop checking, if a contextsubelement is not exists in setTemp.
                    return false;
                }
            }

            return setTemp.isEmpty();
        }

        /** Splits each context set into sets of contexts with the same dimension members.
         *
         * @param list The context sets to split.
         * @return The split context sets.
         */
        public ContextSetList createContextSetList(ContextSetList list) {
            // Within each incoming set, contexts are grouped by representative in order of first
            // appearance, and each group keeps the source set's label and each context's
            // condition; for example a set labelled L holding c1 (Region=West), c2 and c3 (both
            // Region=East) becomes {c1} and {c2, c3}, both labelled L.
            ContextSetList ret = new ContextSetList();
            Map contextGroupMap = new HashMap();

            for (int i = 0, size = list.size(); i < size; ++i) {
                // Groups never span two source sets, because the lookup map is emptied for each
                // one.
                contextGroupMap.clear();

                ContextSet src = list.get(i);
                String label = src.getLabel();

                List contextSetList = new ArrayList();

                Iterator itr = src.getContexts();
                while (itr.hasNext()) {
                    Context context = (Context) itr.next();
                    Context sameTarget = (Context) contextSameContextMap.get(context);

                    // create context set list
                    if (contextSetList.size() == 0) {
                        // create initial
                        ContextSet newSet = new ContextSet();
                        newSet.add(context);
                        // The condition, such as beginning, is carried over per context, so
                        // createColumns can still tell beginning contexts apart.
                        newSet.setContextCondition(context, src.getContextCondition(context));
                        contextSetList.add(newSet);
                        contextGroupMap.put(sameTarget, newSet);
                        continue;

                    } else {
                        ContextSet targetSet = (ContextSet) contextGroupMap.get(sameTarget);
                        if (targetSet != null) {
                            // the context has the same dimension members as an earlier one, so it joins that set
                            targetSet.add(context);
                            targetSet.setContextCondition(context, src.getContextCondition(context));

                        } else {
                            ContextSet newSet = new ContextSet();
                            newSet.add(context);
                            newSet.setContextCondition(context, src.getContextCondition(context));
                            contextSetList.add(newSet);
                            contextGroupMap.put(sameTarget, newSet);
                        }
                    }
                }

                for (int j = 0, size2 = contextSetList.size(); j < size2; ++j) {
                    ContextSet set = (ContextSet) contextSetList.get(j);
                    set.setLabel(label);
                    ret.add(set);
                }
            }

            return ret;
        }

        protected String getLabel(Context c) {
            return "";
        }

        /**
         * Orders contexts by dimensional content: contexts with the same representative compare
         * equal, a context missing from the dimensional list sorts before one that is present, and
         * otherwise their positions in that list decide.
         */
        private class DimensionMemberComparator implements Comparator {

            /** Compares the dimension members corresponding to the Context.
             *
             * @param arg0 The context to compare.
             * @param arg1 The context to compare.
             * @return If both contexts are equivalent, return value is 0.
             */
            public int compare(Object arg0, Object arg1) {
                Context ctx1 = (Context) arg0;
                Context ctx2 = (Context) arg1;

                // use same target of contextSameContextMap.
                if (contextSameContextMap.get(ctx1) == contextSameContextMap.get(ctx2)) {
                    return 0;
                }

                // about context without dimensional information, put it earlier.
                Integer index1 = (Integer) contextIndexMap.get(ctx1);
                Integer index2 = (Integer) contextIndexMap.get(ctx2);
                if (index1 == null) {
                    return -1;
                } else if (index2 == null) {
                    return 1;
                }
                return index1.compareTo(index2);
            }
        }
    }

    /**
     * Holds one role's facts, contexts and columns, where a column is a ContextSet mapped to the
     * facts it shows. factSet and contextSet are the page's totals, and only updateAllFactSet
     * brings them back in line with the columns; the class is inner because getPeriodCategory
     * reads the layouter's period format and skip-filter settings.
     */
    private class PageInfo {

        private String xlinkRole;

        private DimensionalInstance dimInstance;
        private MyContextClassificationHints hints;
        private DimensionContextSetCreator dimCtxSetCreator;

        private Set factSet = new HashSet();
        private Set contextSet = new HashSet();

        /**
         * Concepts reached through a period-start preferred label; only their facts go into a
         * column under a context whose condition is beginning.
         */
        private Set beginningElementDecls = new HashSet(5);

        /**
         * Maps each explicit dimension of the role's hypercubes to the element declarations of its
         * usable domain members.
         */
        private Map dimensionItemMemberSetMap = new HashMap();

        /**
         * Column map from ContextSet to the set of facts it shows; a context set that receives no
         * fact gets no entry and so is not a column.
         */
        private Map contextSetFactSetMap = new HashMap();
        private boolean beginningContextEnabled = false;

        public PageInfo(DimensionalInstance dimInstance, MyContextClassificationHints hints,
                DimensionContextSetCreator dimCtxSetCreator, String xlinkRole) {
            this.dimInstance = dimInstance;
            this.hints = hints;
            this.dimCtxSetCreator = dimCtxSetCreator;
            this.xlinkRole = xlinkRole;

            // The allowed-member map is filled at construction, before any fact is added.
            updateDimensionalContextSet();
        }

        public String getXLinkRole() {
            return xlinkRole;
        }

        public void addBeginningElementDecl(ElementDecl elementDecl) {
            beginningElementDecls.add(elementDecl);
        }

        /**
         * Also records the fact's context, which joins the pool that createColumns groups into
         * columns.
         */
        public void addFact(Item fact) {
            factSet.add(fact);
            contextSet.add(fact.getContext());
        }

        public boolean isBeginningContextEnabled() {
            return beginningContextEnabled;
        }

        public void setBeginningContextEnabled(boolean beginningContextEnabled) {
            this.beginningContextEnabled = beginningContextEnabled;
        }

        public Set getFactSet() {
            return factSet;
        }

        /**
         * A fresh list in HashSet order, which is unspecified.
         */
        public ContextList getContexts() {
            ContextListImpl contexts = new ContextListImpl();
            for (Iterator itr = contextSet.iterator(); itr.hasNext();) {
                Context context = (Context) itr.next();
                contexts.add(context);
            }
            return contexts;
        }

        /**
         * A null filter keeps every context; otherwise only contexts found in both sets are kept.
         */
        private ContextList getContexts(Set contextFilter) {
            ContextListImpl contexts = new ContextListImpl();
            for (Iterator itr = contextSet.iterator(); itr.hasNext();) {
                Context context = (Context) itr.next();
                if (contextFilter != null && !contextFilter.contains(context)) {
                    continue;
                }
                contexts.add(context);
            }
            return contexts;
        }

        /**
         * True when the segment or the scenario has at least one explicit member whose dimension
         * and member both appear in dimensionItemMemberSetMap, with no other explicit member of
         * that same list outside it; a context without dimensional data gives false.
         */
        public boolean isContainedInDimensionDefinition(Context context) {
            DimensionalContext dimensionalContext = dimInstance.getDimensionalContext(context);
            if (dimensionalContext == null) {
                return false;
            }

            // make sure the definition contains explicitmember.
            if (containsDefinedExplicitMember(dimensionalContext.getScenarioElements())
                    || containsDefinedExplicitMember(dimensionalContext.getSegmentElements())) {
                return true;
            }

            return false;
        }

        /**
         * Typed and other sub-elements are ignored; one unknown dimension or disallowed member
         * returns false at once, and a list without explicit members also returns false.
         */
        private boolean containsDefinedExplicitMember(ContextSubElementList list) {
            boolean ret = false;
            for (int i = 0, size = list.size(); i < size; ++i) {
                ContextSubElement element = list.get(i);
                if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement emem = (ExplicitMemberElement) element;
                    Set set = (Set) dimensionItemMemberSetMap.get(emem.getDimensionItemDecl());
                    if (set == null) {
                        return false;
                    }

                    if (!set.contains(emem.getDomainMemberDecl())) {
                        return false;
                    }

                    ret = true;
                }
            }

            return ret;
        }

        /**
         * Rebuilds all columns from the page's contexts, limited to targetContexts when given,
         * with the dimension classifier skipped when forDimensionCalculation is true. Each fact is
         * then placed into every column whose context set holds its context, except that a
         * beginning context takes only facts of beginningElementDecls. When the resulting period
         * category has more than one entry, columns whose fact sets are contained in another
         * column's are removed.
         */
        public void createColumns(boolean forDimensionCalculation, Set targetContexts) {
            // delete existing columns.
            contextSetFactSetMap.clear();

            ContextSetList contextSetList =
                createContextSetListAutomatically(dimInstance.getInstance(),
                        getContexts(targetContexts), hints, dimCtxSetCreator,
                        beginningContextEnabled, forDimensionCalculation);

            // A context can belong to more than one set, so each context maps to a list of the
            // sets that hold it.
            Map contextToSetListMap = new HashMap();
            for (int i = 0, size = contextSetList.size(); i < size; ++i) {
                ContextSet contextSet = contextSetList.get(i);
                for (int j = 0, size2 = contextSet.size(); j < size2; ++j) {
                    Context context = contextSet.getContext(j);

                    List list = (List) contextToSetListMap.get(context);
                    if (list == null) {
                        list = new ArrayList(3);
                        contextToSetListMap.put(context, list);
                    }
                    list.add(contextSet);
                }
            }

            for (Iterator itr = factSet.iterator(); itr.hasNext();) {
                Item item = (Item) itr.next();
                Context c = item.getContext();

                List list = (List) contextToSetListMap.get(c);
                if (list == null) {
                    continue;
                }

                for (int i = 0, size = list.size(); i < size; ++i) {
                    ContextSet set = (ContextSet) list.get(i);
                    // A context marked beginning in this set admits only facts of concepts reached
                    // through a period-start label; the other facts of that context still go to
                    // its other sets.
                    if ("beginning".equals(set.getContextCondition(c))
                            && !beginningElementDecls.contains(item.getElementDecl())) {
                        continue;
                    }

                    // add the fact to the fact set of the column
                    Set factSet = (Set) contextSetFactSetMap.get(set);
                    if (factSet == null) {
                        factSet = new HashSet();
                        contextSetFactSetMap.put(set, factSet);
                    }
                    factSet.add(item);
                }
            }

            // With a single period entry, subset pruning is skipped and every column built above
            // is kept.
            if (getPeriodCategory().getRootStructuredDimensionComponent().getChildCount() == 1) {
                return;
            }

            // delete conflicted column.
            List contextSetList2 = new ArrayList();
            for (Iterator itr = getContextSets(); itr.hasNext();) {
                contextSetList2.add((ContextSet) itr.next());
            }

            for (int i = 0, size = contextSetList2.size(); i < size; ++i) {
                ContextSet first = (ContextSet) contextSetList2.get(i);
                // Sets already removed earlier in this loop are skipped.
                if (!containsContextSet(first)) {
                    continue;
                }
                Set firstFactSet = getFactSetForContextSet(first);

                for (int j = i + 1; j < size; ++j) {
                    ContextSet second = (ContextSet) contextSetList2.get(j);
                    if (!containsContextSet(second)) {
                        continue;
                    }

                    Set secondFactSet = getFactSetForContextSet(second);
                    // For example, first {f1, f2, f3} and second {f1, f2}: the second is a subset
                    // and is removed. With equal sets the first is kept, unless the second holds a
                    // beginning context, in which case the first is removed.
                    if (firstFactSet.containsAll(secondFactSet)) {
                        if (firstFactSet.equals(secondFactSet)) {
                            // keep the column with a beginning context
                            boolean beginning = false;
                            Iterator itr = second.getContexts();
                            while (itr.hasNext()) {
                                Context context = (Context) itr.next();
                                if ("beginning".equals(second.getContextCondition(context))) {
                                    beginning = true;
                                }
                            }

                            if (beginning) {
                                removeContextSets(first);

                            } else {
                                removeContextSets(second);
                            }
                        } else {
                            // the column whose facts are a subset is removed.
                            removeContextSets(second);
                        }

                    } else if (secondFactSet.containsAll(firstFactSet)) {
                        // the column whose facts are a subset is removed.
                        removeContextSets(first);
                        // The first column is gone, so it is compared no further.
                        break;
                    }
                }
            }
        }

        /**
         * Counts columns, that is, context sets that hold at least one fact.
         */
        public int getContextSetCount() {
            return contextSetFactSetMap.keySet().size();
        }

        /**
         * Builds the period category from the current columns: each column contributes one
         * component from its period, beginning contexts only supply a beginning date, and a column
         * with neither dates nor a beginning date contributes a Forever component. Components with
         * the same period collapse into one, an instant equal to the end of some duration is
         * dropped, and the rest are sorted with Forever last.
         */
        public DimensionComponentCategory getPeriodCategory() {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            List dimensionComponents = new ArrayList();
            Set comparableObjects = new HashSet();
            Map instantDates = new HashMap();
            Set durationDates = new HashSet();

            for (Iterator itrSets = getContextSets(); itrSets.hasNext();) {
                ContextSet cs = (ContextSet) itrSets.next();
                Date beginDate = null, endDate = null;
                Date beginningDate = null;
                // Within a column the first duration wins and ends the scan; instants overwrite
                // each other, so the last instant seen is used when no duration appears.
                for (Iterator itrContexts = cs.getContexts(); itrContexts.hasNext();) {
                    Context context = (Context) itrContexts.next();
                    Period period = context.getPeriod();
                    if (period == null) {
                        continue;
                    }

                    // A beginning context supplies only beginningDate, and only when its period is
                    // an instant; it never sets the column's own dates.
                    if ("beginning".equals(cs.getContextCondition(context))) {
                        if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                            beginningDate = ((Instant) period).getDateAsDateObject();
                        }
                        continue;
                    }

                    if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                        Duration duration = (Duration) period;
                        beginDate = duration.getStartDateAsDateObject();
                        endDate = duration.getEndDateAsDateObject();
                        break;

                    } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                        Instant instant = ((Instant) period);
                        beginDate = endDate = instant.getDateAsDateObject();
                    }
                }

                if (beginDate != null && endDate != null) {
                    boolean jisOK;
                    String label;
                    // Equal begin and end dates mean an instant, labelled with the year-month-day
                    // pattern; otherwise the label comes from periodToString with the configured
                    // format.
                    if (beginDate.equals(endDate)) {
                        jisOK = true;
                        label = df.format(endDate);

                    } else {
                        jisOK = false;
                        label =
                            PeriodContextSetListCreator.periodToString(periodFormatType, beginDate,
                                    endDate);
                    }

                    AbsolutePeriodDimensionComponent comp =
                        new AbsolutePeriodDimensionComponent("period", label, beginDate, endDate,
                                beginningDate);
                    // Marked only when skipFilterIfPossible is on and the hints found a single
                    // period across the instance.
                    if (skipFilterIfPossible && !hints.hasDifferentPeriods()) {
                        comp.setSkipFilterEvaluation(true);
                    }

                    // Among components with the same start and end dates, one reporting a begin
                    // date is preferred: a new one lacking it is excluded, and an earlier one
                    // lacking it is replaced.
                    boolean exclude = false;
                    for (int j = 0, size = dimensionComponents.size(); j < size; ++j) {
                        if (!(dimensionComponents.get(j) instanceof AbsolutePeriodDimensionComponent)) {
                            continue;
                        }

                        AbsolutePeriodDimensionComponent another =
                            (AbsolutePeriodDimensionComponent) dimensionComponents.get(j);
                        if (comp.hasSameStartEndDate(another)) {
                            if (another.getBeginDate() != null && comp.getBeginDate() == null) {
                                // beginningDate exist => skip
                                exclude = true;

                            } else if (another.getBeginDate() == null && comp.getBeginDate() != null) {
                                // beginningDate does not exist => use as main date
                                dimensionComponents.remove(another);
                                comparableObjects.remove(another.getComparableObject());
                                break;
                            }
                        }
                    }
                    if (exclude) {
                        continue;
                    }

                    // Components with an equal comparable object are added once; instants are
                    // remembered by date and durations by end date for the removal below.
                    if (!comparableObjects.contains(comp.getComparableObject())) {
                        dimensionComponents.add(comp);
                        comparableObjects.add(comp.getComparableObject());

                        if (jisOK) {
                            instantDates.put(endDate, comp);
                        } else {
                            durationDates.add(endDate);
                        }
                    }

                } else if (beginningDate == null) {
                    // Reached only when the column has no begin or end date and no beginning date;
                    // the component is added unless an equal one is already listed.
                    ForeverPeriodDimensionComponent fpdc =
                        new ForeverPeriodDimensionComponent("period", "Forever");
                    if (!dimensionComponents.contains(fpdc)) {
                        dimensionComponents.add(fpdc);
                    }
                }
            }

            // An instant whose date equals a duration's end date is removed from the category
            // only; the columns themselves are untouched.
            for (Iterator itr = instantDates.keySet().iterator(); itr.hasNext();) {
                Date date = (Date) itr.next();
                if (durationDates.contains(date)) {
                    dimensionComponents.remove(instantDates.get(date));
                }
            }

            DefaultStructuredDimensionComponent root =
                new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
            // Forever sorts last; the other components sort by comparable object in descending
            // order.
            Collections.sort(dimensionComponents, new Comparator() {

                public int compare(Object arg0, Object arg1) {
                    DimensionComponent component1 = (DimensionComponent) arg0;
                    DimensionComponent component2 = (DimensionComponent) arg1;

                    if (component1 instanceof ForeverPeriodDimensionComponent) {
                        return 1;
                    }

                    if (component2 instanceof ForeverPeriodDimensionComponent) {
                        return -1;
                    }

                    int diff;
                    if ((diff =
                            -component1.getComparableObject().compareTo(component2.getComparableObject())) != 0) {
                        return diff;
                    }
                    return 0;
                }

            });

            for (int i = 0; i < dimensionComponents.size(); i++) {
                DimensionComponent component = (DimensionComponent) dimensionComponents.get(i);
                root.add(new DefaultStructuredDimensionComponent(component));
            }

            return new DefaultDimensionComponentCategory("period",
                    MessageCreator.createMessage("dimensiontool.labelPeriod"), root);
        }

        /**
         * Clears and refills the page totals from the current columns; callers must run it after
         * removing columns, or factSet and contextSet keep stale entries.
         */
        public void updateAllFactSet() {
            contextSet.clear();
            factSet.clear();

            for (Iterator itr = getContextSets(); itr.hasNext();) {
                ContextSet contexts = (ContextSet) itr.next();
                Set temp = getFactSetForContextSet(contexts);
                if (temp != null) {
                    factSet.addAll(temp);
                }
                for (int i = 0, size = contexts.size(); i < size; ++i) {
                    contextSet.add(contexts.getContext(i));
                }
            }
        }

        /**
         * Returns an iterator over a copy of the keys, so callers may remove columns while
         * iterating.
         */
        public Iterator getContextSets() {
            // prevent ConcurrentModificationException
            Set ss = new HashSet(contextSetFactSetMap.keySet());
            return ss.iterator();
        }

        public boolean containsContextSet(ContextSet contextSet) {
            return contextSetFactSetMap.containsKey(contextSet);
        }

        public void removeContextSets(ContextSet contextSet) {
            contextSetFactSetMap.remove(contextSet);
        }

        /**
         * A direct map lookup is tried first, then a scan comparing each current column with
         * equals; null means no such column.
         */
        public Set getFactSetForContextSet(ContextSet contextSet) {
            Set set = (Set) contextSetFactSetMap.get(contextSet);
            if (set != null) {
                return set;
            }

            for (Iterator itr = getContextSets(); itr.hasNext();) {
                ContextSet temp = (ContextSet) itr.next();
                if (temp.equals(contextSet)) {
                    return (Set) contextSetFactSetMap.get(temp);
                }
            }

            return null;
        }

        /**
         * Walks from the role's root primary items, filling the allowed-member map that
         * isContainedInDimensionDefinition consults.
         */
        private void updateDimensionalContextSet() {
            dimensionItemMemberSetMap.clear();

            PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(
                xlinkRole);
            for (int i = 0, size = primaryItems.size(); i < size; ++i) {
                getAllowedMemberElementDeclSet(primaryItems.get(i),
                        dimensionItemMemberSetMap);
            }
        }

        /**
         * Follows each has-hypercube relationship to its hypercube's dimensions, then each usable
         * dimension-domain relationship down into its member tree; typed dimensions are skipped,
         * and an explicit dimension with no usable domain still gets an empty set, so all its
         * members are rejected later.
         */
        private void getAllowedMemberElementDeclSet(PrimaryItem primaryItem, Map members) {
            HasHypercubeRelationshipList hhcRelations = primaryItem.getHasHypercubeRelationships();
            for (int i = 0, size = hhcRelations.size(); i < size; ++i) {
                HypercubeDimensionRelationshipList relation2 =
                    hhcRelations.get(i).getHypercube().getHypercubeDimensionRelationships();
                for (int j = 0, size2 = relation2.size(); j < size2; ++j) {
                    DimensionItem dimendionItem = relation2.get(j).getDimensionItem();
                    if (dimendionItem.getType() != DimensionItemType.EXPLICIT) {
                        // typed domain does not allowed for filtering.
                        continue;
                    }

                    Set set =
                        (Set) members.get(dimendionItem.getElementDecl());
                    if (set == null) {
                        set = new HashSet(5);
                        members.put(dimendionItem.getElementDecl(), set);
                    }

                    DimensionDomainRelationshipList dimensionDomainRelationshipListEnum =
                        ((ExplicitDimensionItem) dimendionItem).getDimensionDomainRelationships();
                    for (int k = 0, size3 = dimensionDomainRelationshipListEnum.size(); k < size3; ++k) {
                        DimensionDomainRelationship dimensionDomainRelationship =
                            dimensionDomainRelationshipListEnum.get(k);
                        if (!dimensionDomainRelationship.isUsable()) {
                            continue;
                        }

                        getAllowedMemberElementDeclSetSub(dimensionDomainRelationship.getDomainMember(), set);
                    }

                }

            }
        }

        /**
         * Adds the member when usable and always descends into its children, so usable members
         * below an unusable one are still allowed.
         */
        private void getAllowedMemberElementDeclSetSub(DomainMember domainMember, Set set) {
            if (domainMember.isUsable()) {
                set.add(domainMember.getElementDecl());
            }

            DomainMemberList domainMembers = domainMember.getChildren();
            for (int i = 0, size = domainMembers.size(); i < size; ++i) {
                getAllowedMemberElementDeclSetSub(domainMembers.get(i), set);
            }
        }
    }

    /**
     * Works out, for each role that has a page, which contexts fit the dimension items placed in
     * that role's presentation tree: explicit dimensions with the members listed beneath them, and
     * typed dimensions. A context is accepted when every dimension it uses appears in the tree and
     * each tree dimension is satisfied by its member or default. isAvailable turns true only when
     * the full analysis ran; getTargetContexts then gives the accepted contexts used by the role's
     * facts.
     */
    public static class PresentationDimensionStructureAnalyzer {

        private boolean available = false;

        /**
         * Role to the set of contexts that both passed the role's filter and belong to at least
         * one of its facts.
         */
        private Map xlinkRoleAvailableContextsMap = new HashMap();

        public PresentationDimensionStructureAnalyzer(DimensionalInstance dimInstance,
                RelationLinkCache relationLinkCache, Map xlinkRolePageInfoMap) {

            // the system property disables use of the presentation dimension structure.
            if ("true".equalsIgnoreCase(System.getProperty("XWAND_VIEWER_LAYOUT_NOT_USE_PRESENTATION"))) {
                return;
            }

            // if there is no dimension reference in the Presentation, it returns just.
            boolean dimensionReferredInPresentation = false;
            TaxonomySet taxonomySet =
                dimInstance.getDimensionalTaxonomy().getTaxonomySet();

            DimensionItemList dimensionItems =
                dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getDimensionItems();
            // Stops at the first dimension item found as an anchor through the taxonomy set's
            // relation-link lookup; if none is found, the analyzer stays unavailable.
            for (int ii = 0, len = dimensionItems.size(); ii < len; ii++) {
                DimensionItem dim = dimensionItems.get(ii);
                if (taxonomySet.getRelationLinkByAnchor((short) 1, dim.getElementDecl()) != null) {
                    dimensionReferredInPresentation = true;
                    break;
                }
            }

            if (!dimensionReferredInPresentation) {
                return;
            }

            // Shared by all roles: per-context member maps and dimension defaults are computed
            // once here.
            DimensionalContextInformation ruler = new DimensionalContextInformation(dimInstance);

            DimensionalContextList dimensionalContextList =
                dimInstance.getDimensionalContexts();
            String[] xlinkRoles = relationLinkCache.getXLinkRoles();

            Set contexts = new HashSet();
            for (int i = 0; i < xlinkRoles.length; ++i) {
                contexts.clear();

                // A fresh filter per role, filled only from that role's tree.
                DimensionContextFilter filter = new DimensionContextFilter(ruler);

                String xlinkRole = xlinkRoles[i];
                PageInfo pageInfo = (PageInfo) xlinkRolePageInfoMap.get(xlinkRole);
                if (pageInfo == null) {
                    continue;
                }

                // traverse all p-link and memorizes explicitmember's.
                LinkList linkList = relationLinkCache.getRootRelationLinks(xlinkRole,
                        "http://www.xbrl.org/2003/arcrole/parent-child");
                // Each root link gets its own path stack for cycle detection.
                for (int j = 0, size = linkList.size(); j < size; j++) {
                    RelationLink link = (RelationLink) linkList.get(j);
                    Stack stack = new Stack();
                    traverseLinks(relationLinkCache, filter, xlinkRole, link, stack);
                }

                Set avaialbleContextInThisRole = new HashSet();

                // make available context set.
                for (int j = 0, size = dimensionalContextList.size(); j < size; ++j) {
                    DimensionalContext dimContext = dimensionalContextList.get(j);

                    // context is available?
                    if (!filter.isAvailableContext(dimContext)) {
                        continue;
                    }

                    // add the result context to contexts.
                    contexts.add(dimContext.getContext());
                }

                // collect the available contexts of this role's facts
                Set factSet = pageInfo.getFactSet();
                // Keeps only contexts that are used by this role's facts and passed the filter;
                // elements that are not Items are skipped.
                for (Iterator itrFact = factSet.iterator(); itrFact.hasNext();) {
                    UserElement target = (UserElement) itrFact.next();
                    if (!(target instanceof Item)) {
                        continue;
                    }
                    Item fact = (Item) target;
                    Context context = fact.getContext();

                    if (contexts.contains(fact.getContext())) {
                        factSet.add(fact);
                        if (!avaialbleContextInThisRole.contains(context)) {
                            avaialbleContextInThisRole.add(context);
                        }
                    }
                }

                // Every role with a page gets an entry, possibly an empty set.
                xlinkRoleAvailableContextsMap.put(xlinkRole, avaialbleContextInThisRole);
            }

            available = true;
        }

        /**
         * Walks the role's tree until it meets a dimension item: an explicit one registers the set
         * of every concept below it as its allowed members, a typed one registers with an empty
         * set, and any other concept is descended into. Nothing below a dimension item is searched
         * for further dimensions.
         */
        private void traverseLinks(RelationLinkCache relationLinkCache,
                DimensionContextFilter filter, String xlinkRole, RelationLink link, Stack stack) {
            if (stack.contains(link)) {
                // loop occurs.
                return;
            }

            stack.push(link);
            {
                ElementDecl anchor = (ElementDecl) link.getAnchor();
                if (DimensionalTaxonomyUtils.isDimensionItem(anchor)) {
                    if (DimensionalTaxonomyUtils.isExplicitDimensionItem(anchor)) {
                        Set set = new HashSet();
                        LinkModelIterator itrModel =
                            relationLinkCache.getLinkModels(link, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
                        while (itrModel.hasNext()) {
                            RelationLinkModel childModel = (RelationLinkModel) itrModel.next();
                            traverseMemberLinks(relationLinkCache, xlinkRole,
                                    childModel.getChildRelationLink(), set, stack);
                        }

                        // If the same dimension appears twice in the tree, the later member set
                        // replaces the earlier one.
                        filter.addExplicitAxisMembers(anchor, set);

                    } else {
                        filter.addTypedDimensionItem(anchor);
                    }
                } else {
                    LinkModelIterator itrModel =
                        relationLinkCache.getLinkModels(link, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
                    while (itrModel.hasNext()) {
                        RelationLinkModel childModel = (RelationLinkModel) itrModel.next();
                        traverseLinks(relationLinkCache, filter, xlinkRole,
                                childModel.getChildRelationLink(), stack);
                    }
                }
            }

            stack.pop();
        }

        /**
         * Adds every concept below the dimension, at any depth, to the member set, without a
         * usable check; the shared stack stops cycles back to any link on the current path, the
         * dimension's own link included.
         */
        private void traverseMemberLinks(RelationLinkCache relationLinkCache, String xlinkRole,
                RelationLink link, Set set, Stack stack) {
            if (stack.contains(link)) {
                // loop occurs.
                return;
            }

            stack.push(link);

            {
                set.add(link.getAnchor());

                LinkModelIterator itrModel =
                    relationLinkCache.getLinkModels(link, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
                while (itrModel.hasNext()) {
                    RelationLinkModel childModel = (RelationLinkModel) itrModel.next();
                    traverseMemberLinks(relationLinkCache, xlinkRole,
                            childModel.getChildRelationLink(), set, stack);
                }
            }

            stack.pop();
        }

        public boolean isAvailable() {
            return available;
        }

        public Set getTargetContexts(String xlinkRole) {
            return (Set) xlinkRoleAvailableContextsMap.get(xlinkRole);
        }

        /**
         * Precomputed dimensional data about the instance's contexts: the default member of each
         * explicit dimension that declares one, and for each context a map from dimension
         * declaration to its explicit member declaration or typed member element.
         */
        private static class DimensionalContextInformation {

            // key:Dimension value:ElementDecl
            private Map dimItemDefaultMmemberMap = new HashMap();

            // key:DimensionalContext value:{key:Dimension value:DomainMember/ElementDecl}
            private Map dimContextMemberMapMap = new HashMap();

            public DimensionalContextInformation(DimensionalInstance dimInstance) {
                DimensionItemList dimensionItems =
                    dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getDimensionItems();
                for (int i = 0, size = dimensionItems.size(); i < size; i++) {
                    DimensionItem dim = dimensionItems.get(i);

                    if (dim.getType() != DimensionItemType.EXPLICIT) {
                        continue;
                    }

                    ExplicitDimensionItem edim = (ExplicitDimensionItem) dim;
                    if (edim.getDefaultDomainMemberDecl() != null) {
                        dimItemDefaultMmemberMap.put(edim.getElementDecl(),
                                edim.getDefaultDomainMemberDecl());
                    }
                }

                DimensionalContextList contexts = dimInstance.getDimensionalContexts();
                for (int i = 0, size = contexts.size(); i < size; ++i) {
                    processContext(contexts.get(i));
                }
            }

            /**
             * Segment and scenario feed one map; a dimension present in both ends up with the
             * scenario's value.
             */
            private void processContext(DimensionalContext ctx) {
                processContextSubElements(ctx, ctx.getSegmentElements());
                processContextSubElements(ctx, ctx.getScenarioElements());
            }

            // key:DimensionItem value:Object
            private void processContextSubElements(DimensionalContext ctx, ContextSubElementList list) {
                Map map = (Map) dimContextMemberMapMap.get(ctx);
                // A context gets a map only when it has at least one sub-element, so contexts with
                // none have no entry.
                if (list.size() > 0) {
                    if (map == null) {
                        map = new HashMap(list.size());
                        dimContextMemberMapMap.put(ctx, map);
                    }

                    for (int i = 0, size = list.size(); i < size; ++i) {
                        ContextSubElement element = list.get(i);
                        if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                            ExplicitMemberElement emem = (ExplicitMemberElement) element;
                            map.put(emem.getDimensionItemDecl(), emem.getDomainMemberDecl());

                        } else if (element.getType() == ContextSubElementType.TYPED_MEMBER) {
                            TypedMemberElement tmem = (TypedMemberElement) element;
                            map.put(tmem.getDimensionItemDecl(), tmem.getElement());
                        }
                    }
                }
            }

            /**
             * Checks that every dimension the context uses is among the tree's dimensions. A
             * context without a map passes; with no tree dimensions, it passes only if its map is
             * empty. For example, a context using Region and Product fails when the tree names
             * only Region.
             */
            private boolean hasAllowedDimensionMembersOnly(DimensionalContext ctx, Set elements) {
                Map m = (Map) dimContextMemberMapMap.get(ctx);
                if (m == null) {
                    return true;
                }

                if (elements == null || elements.isEmpty()) {
                    return m.isEmpty();
                }

                return elements.containsAll(m.keySet());
            }

            /**
             * Resolves the context's member for one tree dimension and checks it against the
             * members collected from the tree. Values that are not element declarations, such as
             * typed member elements, pass. A context without a map falls back to the dimension's
             * default member; for example, with default Total and a tree listing Total and East
             * under the dimension, such a context passes.
             */
            private boolean hasAllowedDimensionMember(DimensionalContext ctx,
                    ElementDecl dimensionItemDecl, Set domainMemberElementDecls) {
                Object member = null;

                Map m = (Map) dimContextMemberMapMap.get(ctx);
                if (m != null) {
                    member = m.get(dimensionItemDecl);
                    if (!(member instanceof ElementDecl)) {
                        // typed dimensions does not allowed in page filtering. just pass them.
                        return true;
                    }
                }
                if (member == null) {
                    member = dimItemDefaultMmemberMap.get(dimensionItemDecl);
                }

                return domainMemberElementDecls.contains(member);
            }
        }

        // it judge the context is acceptable
        private static class DimensionContextFilter {

            /**
             * Source of per-context members and defaults, shared across all role filters.
             */
            private DimensionalContextInformation ruler;

            /**
             * Shared empty member set given to typed dimensions; a context with no dimensional
             * sub-elements has no typed value and no default for them, so it fails on any typed
             * dimension in the tree.
             */
            private Set empty = new HashSet(0);
            // key:Dimension value:Set {DomainMember}
            Map dimItemAvailableMemberDeclSetMap = new HashMap();

            public DimensionContextFilter(DimensionalContextInformation ruler) {
                this.ruler = ruler;
            }

            public void addTypedDimensionItem(ElementDecl decl) {
                dimItemAvailableMemberDeclSetMap.put(decl, empty);
            }

            public void addExplicitAxisMembers(ElementDecl decl, Set memberDecls) {
                dimItemAvailableMemberDeclSetMap.put(decl, memberDecls);
            }

            /**
             * Two checks: the context may use no dimension outside the tree, and every tree
             * dimension must accept the context's member or default; with no tree dimensions, only
             * contexts without dimension members pass.
             */
            public boolean isAvailableContext(DimensionalContext dimContext) {
                if (!ruler.hasAllowedDimensionMembersOnly(dimContext,
                        dimItemAvailableMemberDeclSetMap.keySet())) {
                    return false;
                }

                for (Iterator itr2 = dimItemAvailableMemberDeclSetMap.keySet().iterator(); itr2.hasNext();) {
                    ElementDecl dimItem = (ElementDecl) itr2.next();
                    Set domainElementDecls = (Set) dimItemAvailableMemberDeclSetMap.get(dimItem);
                    if (!ruler.hasAllowedDimensionMember(dimContext, dimItem, domainElementDecls)) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    static {
        // Registers the dimension tool's resource bundle with MessageCreator when the class loads,
        // before any category label is looked up by key.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, PresentationTableLayouter.class.getClassLoader());
    }
}
