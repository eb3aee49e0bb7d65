/*
 * Builds a rendering report document of pages for an XBRL instance: a presentation page for each
 * link role that has root parent-child relation links, and for dimensional taxonomies also a
 * dimension page for each root primary item. Each page gets row, column and page categories. The
 * row axis holds the presentation or primary-item structure. The columns hold dimension
 * categories, default context categories and an optional currency category, and the second default
 * category goes to the page axis. The contexts shown are narrowed to those of facts matched
 * through MyUnionTargetItemInfo, falling back to all contexts when nothing matches, and
 * XBRLDimensionCategoryCreator builds dimension categories from the members those contexts
 * actually use.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.SingleDimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.UnionTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.analyze.DimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.OtherElementUtils;
import com.belnonex.xml.xbrl.tool.dimension.analyze.TagAndValueTypedMemberStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.analyze.TypedMemberStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ParentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticTupleMergedRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class GeneralRenderingReportDocumentCreator implements RenderingReportDocumentCreator {
    /**
     * The plain instance unwrapped from the DimensionalInstance passed to the constructor; its
     * taxonomy set and contexts feed every page built here.
     */
    private Instance instance;
    /**
     * Set only when the taxonomy set contains a has-hypercube link and null otherwise; every
     * dimension-specific branch below tests it before doing dimension work.
     */
    private DimensionalInstance dimInstance;
    /**
     * Built together with dimInstance and null in the same case, so createPageForPrimaryItem may
     * be called only for an instance whose taxonomy has hypercube links.
     */
    private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimensionsCreator;
    /**
     * Optional; when set, createPageForPrimaryItem labels a primary item through it instead of
     * using the bare element name.
     */
    private EditorView editorView;
    /**
     * One cache object, also handed to the table layouter, so updateCache refreshes the links seen
     * by both.
     */
    private RelationLinkCache relationLinkCache;
    private int periodFormatType;
    /**
     * Passed unchanged to every DimensionComponentCreator; the constructor picks 15 or 3 depending
     * on the taxonomy and the contexts.
     */
    private int dimensionCreatorFlag;
    /**
     * Never changed in this class, so every DimensionComponentCreator built here receives 0.
     */
    private int periodGroupingMode = 0;
    private PresentationTableLayouter tableLayouter;
    private boolean createCurrencyDimensionAlways = false;
    /**
     * Consulted only for page type 1 in createPageForPrimaryItem, where it makes that method call
     * removeUnnecessaryPeriods.
     */
    private boolean removeColumnsWithoutBeginningValues = true;
    /**
     * When set, element declarations are replaced by their mapped counterparts before facts are
     * matched, both in MyUnionTargetItemInfo and in removeUnnecessaryPeriods.
     */
    private XBRLDocumentComponentMap componentMap;
    private boolean createShowAllDimensionMembersPage = false;

    /**
     * Default categories computed once over every context of the instance; pages clone these
     * instead of rebuilding them when categoriesForAllContextsCanBeUsed is true.
     */
    private DimensionComponentCategory[] categoriesForAllContexts;
    private boolean categoriesForAllContextsCanBeUsed = false;
    /**
     * Passed to each RenderingReportDocument this creator builds.
     */
    private boolean editable;
    /**
     * Passed to the table layouter and to every DimensionComponentCreator built here.
     */
    private boolean skipFilterIfPossible;

    static {
        // Registers this package's resource bundle once per class load, so MessageCreator can
        // resolve keys such as dimensiontool.labelNone, which labels empty typed members.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
                                         DimensionToolResourceKeys.class.getClassLoader());
    }

    /**
     * Creates an editable creator with skipFilterIfPossible also on.
     */
    public GeneralRenderingReportDocumentCreator(DimensionalInstance instance, int periodFormatType)
        throws XBRLDimensionException {

        this(instance, periodFormatType, true);
    }

    /**
     * Delegates with skipFilterIfPossible set to true.
     */
    public GeneralRenderingReportDocumentCreator(DimensionalInstance instance, int periodFormatType,
                                          boolean editable)  throws XBRLDimensionException  {
        this(instance, periodFormatType, editable, true);
    }

    public GeneralRenderingReportDocumentCreator(DimensionalInstance instance,
                                          int periodFormatType,
                                          boolean editable,
                                          boolean skipFilterIfPossible)
        throws XBRLDimensionException {

        // Only the wrapped instance is kept here; the DimensionalInstance itself is stored just
        // below, and only for dimensional taxonomies.
        this.instance = instance.getInstance();
        this.periodFormatType = periodFormatType;
        this.editable = editable;
        this.skipFilterIfPossible = skipFilterIfPossible;
        // Without any has-hypercube link the instance is handled as non-dimensional: dimInstance
        // and xbrlDimensionsCreator stay null and the flag is 15.
        if (DimensionalTaxonomyUtils.containsHasHypercubeLink(this.instance.getTaxonomySet())) {
            this.dimInstance = instance;
            // A dimensional taxonomy still gets flag 15 when
            // DimensionToolUtils.containsNonDimensionalElement reports true for the dimensional
            // contexts, and 3 otherwise.
            if (DimensionToolUtils.containsNonDimensionalElement(instance.getDimensionalContexts())) {
                this.dimensionCreatorFlag = 15;
            }
            else {
                this.dimensionCreatorFlag = 3;
            }
            this.xbrlDimensionsCreator = new XBRLDimensionalTaxonomyDimensionComponentCreator(instance);
        }
        else {
            this.dimensionCreatorFlag = 15;
        }
        // The cache is built once per creator and handed to the layouter below, so both read the
        // same resolved and ordered relation links.
        relationLinkCache = new RelationLinkCache(this.instance.getTaxonomySet(), (short) 1,
                                                  RelationLink.FILTER_RESOLVING_AND_ORDERING);
        tableLayouter = new PresentationTableLayouter(instance,
                                                      relationLinkCache,
                                                      periodFormatType,
                                                      skipFilterIfPossible);
        // Categories over every context in the instance, computed once here so that pages meeting
        // the reuse condition need not rebuild them.
        DimensionComponentCreator dimCreator = new DimensionComponentCreator(this.instance.getContexts(),
            dimensionCreatorFlag, periodFormatType, true, periodGroupingMode, skipFilterIfPossible);
        // The array is cloned so this creator keeps its own slots. Each entry is cloned again per
        // page, because removeUnnecessaryPeriods removes children from the first default category
        // and must not alter the shared copy.
        categoriesForAllContexts = dimCreator.getCategories().clone();

        // The categories for all contexts can be reused when there is exactly one period and one identifier
        boolean periodExists = false;
        boolean entityExists = false;
        // The period and identifier categories must both exist and each have exactly one child. If
        // either is missing or has more children, the flag stays false and pages rebuild their
        // default categories from their own contexts.
        for (int i = 0; i < categoriesForAllContexts.length; i++) {
            DimensionComponentCategory cat = categoriesForAllContexts[i];
            if ("period".equals(cat.getId()) &&
                cat.getRootStructuredDimensionComponent().getChildCount() == 1) {

                periodExists = true;
            }
            if ("identifier".equals(cat.getId()) &&
                cat.getRootStructuredDimensionComponent().getChildCount() == 1) {

                entityExists = true;
            }
        }
        if (periodExists && entityExists) {
            categoriesForAllContextsCanBeUsed = true;
        }
    }

    /**
     * Refreshes the relation link cache shared with the table layouter, so pages created
     * afterwards read the updated links.
     */
    public void updateCache() {
        relationLinkCache.update();
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    public DimensionalInstance getDimensionalInstance() {
        return dimInstance;
    }

    public Instance getInstance() {
        return instance;
    }

    public RelationLinkCache getRelationLinkCache() {
        return relationLinkCache;
    }

    public boolean isRemoveColumnsWithoutBeginningValues() {
        return removeColumnsWithoutBeginningValues;
    }

    public void setRemoveColumnsWithoutBeginningValues(boolean removeColumnsWithoutBeginningValues) {
        this.removeColumnsWithoutBeginningValues = removeColumnsWithoutBeginningValues;
    }

    public boolean isCreateShowAllDimensionMembersPage() {
        return createShowAllDimensionMembersPage;
    }

    public void setCreateShowAllDimensionMembersPage(boolean createShowAllDimensionMembersPage) {
        this.createShowAllDimensionMembersPage = createShowAllDimensionMembersPage;
    }

    /**
     * When true, the currency category is added to the columns even with a single child; when
     * false, it needs more than one child to appear.
     */
    public boolean isCreateCurrencyDimensionComponentCategoryAlways() {
        return createCurrencyDimensionAlways;
    }

    public void setCreateCurrencyDimensionComponentCategoryAlways(boolean createCurrencyDimensionAlways) {
        this.createCurrencyDimensionAlways = createCurrencyDimensionAlways;
    }

    public PresentationTableLayouter getTableLayouter() {
        return tableLayouter;
    }

    /**
     * Collects the link roles of the taxonomy set, adds the role of each root primary item not
     * already present, sorts them by role definition and creates pages per role in that order. For
     * a dimensional instance a role first gets one dimension page per root primary item and then
     * its presentation page; otherwise it gets only the presentation page. A presentation page is
     * made only when the role has root parent-child relation links, and a show-all-members page
     * follows it when createShowAllDimensionMembersPage is set.
     */
    public RenderingReportDocument createRenderingReportDocument() {

        RenderingReportDocument doc = new RenderingReportDocument(editable);
        // The returned list is extended in place by the loop below and then sorted.
        List xLinkRoleList = XWandUtils.getXLinkRolesAsList(instance.getTaxonomySet(), (short) 1);
        if (dimInstance != null) {
            PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems();
            for (int i = 0, size = piList.size(); i < size; i++) {
                String role = piList.get(i).getXLinkRole();
                // Skipping roles already listed means each role passes through the page loop once,
                // so no page is created twice for the same role.
                if (!xLinkRoleList.contains(role)) {
                    xLinkRoleList.add(role);
                }
            }
        }
        // Sorting by role definition fixes the page order of the finished document.
        XWandUtils.sortXLinkRolesByDefinition(instance.getTaxonomySet(), xLinkRoleList);

        for (int i = 0, size = xLinkRoleList.size(); i < size; i++) {
            String role = (String)xLinkRoleList.get(i);
            if (dimInstance != null) {
                boolean created = false;
                // Each root primary item of this role gets its own page with page type 3, whose
                // title ends in (Dimension).
                PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(role);
                if (piList.size() > 0) {
                    for (int j = 0, jEnd = piList.size(); j < jEnd; j++) {
                        doc.addPage(createPageForPrimaryItem(piList.get(j), (short) 3));
                    }
                }
                if (!created) {
                    // Presentation pages for the role are added after any dimension pages, so a
                    // role's pages stay together.
                    if (relationLinkCache.getRootRelationLinks(role,
                            "http://www.xbrl.org/2003/arcrole/parent-child").size() > 0) {
                        doc.addPage(createPageForPresentationLink(role, false));
                        if (createShowAllDimensionMembersPage) {
                            doc.addPage(createPageForPresentationLink(role, true));
                        }
                    }
                }
            }
            else {
                if (relationLinkCache.getRootRelationLinks(role,
                        "http://www.xbrl.org/2003/arcrole/parent-child").size() > 0) {
                    doc.addPage(createPageForPresentationLink(role, false));
                    if (createShowAllDimensionMembersPage) {
                        doc.addPage(createPageForPresentationLink(role, true));
                    }
                }
            }
        }
        return doc;
    }

    /**
     * Builds a page for one primary item. The title comes from the role definition, the categories
     * from xbrlDimensionsCreator, and the fixed component combines a parent-element component with
     * the creator's fixed component. Default categories cover the contexts of facts matched by all
     * of these. The instance must be dimensional, since xbrlDimensionsCreator is null otherwise.
     * Page type 1 swaps the first category for the role's presentation tree and may prune periods.
     */
    public RenderingReportPage createPageForPrimaryItem(PrimaryItem pi, short pageType) {

        RenderingReportPage page = new RenderingReportPage(pi, pageType);
        // Example: for a role with definition D and two root primary items, a type 3 page is
        // titled "D, Label (Dimension)"; with a single root primary item the label part is left
        // out.
        StringBuffer title = new StringBuffer();
        String linkTitle = XWandUtils.getRoleTypeDefinition(instance.getTaxonomySet(), pi.getXLinkRole());
        if (linkTitle != null) {
            title.append(linkTitle);
        }
        else {
            title.append(pi.getXLinkRole());
        }
        // The primary item's label is added only when the role holds more than one root primary
        // item, to tell their pages apart.
        if (dimInstance != null &&
               dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(pi.getXLinkRole()).size() > 1) {
            title.append(", ");
            if (editorView != null) {
                title.append(editorView.getLabelString(pi.getElementDecl()));
            }
            else {
                title.append(pi.getElementDecl().getName());
            }
        }
        // Any page type other than 3 is titled as a presentation page.
        if (pageType == 3) {
            title.append(" (Dimension)");
        }
        else {
            title.append(" (Presentation)");
        }
        page.setTitle( title.toString() );
        // The creator is shared by every page, so the primary item is set right before its
        // categories are read.
        xbrlDimensionsCreator.setPrimaryItem(pi);
        DimensionComponentCategory[] dimComponentCategories = xbrlDimensionsCreator.getCategories();
        if (pageType == 1) {
            // For page type 1 the row category becomes the role's parent-child presentation tree
            // rooted at the primary item's element, replacing slot 0 of the array returned by the
            // creator.
            StaticRelationLinkDimensionComponentCategory columnCat = new StaticTupleMergedRelationLinkDimensionComponentCategory(
                                                                          relationLinkCache,
                                                                          pi.getElementDecl(),
                                                                          new SingleInstanceRootInstanceElement(instance));
            columnCat.initialize(pi.getXLinkRole(), "http://www.xbrl.org/2003/arcrole/parent-child");
            dimComponentCategories[0] = columnCat;
        }

        // Every page is restricted through a parent-element component over the instance, combined
        // with the creator's fixed component when it has one.
        DimensionComponent fixedDim = new ParentElementDimensionComponent(instance);
        if (xbrlDimensionsCreator.getFixedDimensionComponent() != null) {
            fixedDim = new CompositeDimensionComponent(fixedDim,
                                                       xbrlDimensionsCreator.getFixedDimensionComponent());
        }
        page.setFixedDimensionComponent(fixedDim);

        // Filled by getActualContexts with the facts it matched, then used to build the currency
        // category for exactly those facts.
        Set matchedItems = new HashSet();
        // Keeps the contexts of facts matching the fixed component and every category; null means
        // some category has no children or no fact matched.
        ContextList contexts = getActualContexts(dimComponentCategories,
                                                 page.getFixedDimensionComponent(),
                                                 matchedItems);
        // The page is still built, but over all contexts and marked as having no values in the
        // instance.
        if (contexts == null) {
            page.setHasValueInInstance(false);
            contexts = instance.getContexts();
        }

        DimensionComponentCategory[] defaultCategories;
        // Reusing the shared categories requires a clone of each one, since
        // removeUnnecessaryPeriods below removes children from slot 0.
        if (categoriesForAllContextsCanBeUsed) {
            defaultCategories = new DimensionComponentCategory[categoriesForAllContexts.length];
            for (int i = 0; i < categoriesForAllContexts.length; i++) {
                defaultCategories[i] = categoriesForAllContexts[i].cloneThis();
            }
        }
        else {
            // Otherwise the categories are rebuilt from this page's contexts, with the same
            // settings the constructor used.
            defaultCategories = new DimensionComponentCreator(contexts,
                                                              dimensionCreatorFlag,
                                                              periodFormatType,
                                                              true,
                                                              periodGroupingMode,
                                                              skipFilterIfPossible).getCategories();
        }

        // Only page type 1 prunes periods. Every creator category after the first and every
        // default category after the first are combined to restrict facts. The creator's first
        // category is passed as the rows to scan, and the first default category as the period
        // category to prune.
        if (pageType == 1 && removeColumnsWithoutBeginningValues && defaultCategories.length > 0) {
            List columns = new ArrayList();
            for (int i = 1; i < dimComponentCategories.length; i++) {
                columns.add(dimComponentCategories[i]);
            }
            for (int i = 1, size = defaultCategories.length; i < size; i++) {
                columns.add(defaultCategories[i]);
            }
            DimensionComponentCategory[] cats = new DimensionComponentCategory[ columns.size() ];
            columns.toArray(cats);

            removeUnnecessaryPeriods(page,
                                 dimComponentCategories[0],
                                 defaultCategories[0],
                                 cats,
                                 page.getFixedDimensionComponent(),
                                 false);
        }
        // Example: creator categories A, B, C and default categories P, E, X give rows A, columns
        // B, C, P, X and page E. With no creator categories, rows and columns are empty and clones
        // of all default categories go to the page axis.
        DimensionComponentCategory[] rowHeaders = null;
        DimensionComponentCategory[] columnHeaders = null;
        DimensionComponentCategory[] pageHeaders = null;
        if (dimComponentCategories.length > 0) {
            rowHeaders = new DimensionComponentCategory[] { dimComponentCategories[0] };

            List columnAry = new ArrayList(5);
            List pageAry = new ArrayList(1);
            for (int i = 1, size = dimComponentCategories.length; i < size; i++) {
                columnAry.add(dimComponentCategories[i]);
            }
            for (int i = 0, size = defaultCategories.length; i < size; i++) {
                if (i != 1) {
                    columnAry.add(defaultCategories[i]);
                }
                else {
                    // the second default category goes to the page axis
                    pageAry.add(defaultCategories[i]);
                }
            }
            columnHeaders = new DimensionComponentCategory[columnAry.size()];
            columnAry.toArray(columnHeaders);

            pageHeaders = new DimensionComponentCategory[pageAry.size()];
            pageAry.toArray(pageHeaders);
        }
        else {
            rowHeaders = new DimensionComponentCategory[0];
            columnHeaders = new DimensionComponentCategory[0];
            pageHeaders = new DimensionComponentCategory[defaultCategories.length];
            for (int i = 0, size = defaultCategories.length; i < size; i++) {
                pageHeaders[i] = defaultCategories[i].cloneThis();
            }
        }

        // Currency category for the facts matched above; it becomes the last column when
        // createCurrencyDimensionAlways is set or when it has more than one child, so a single
        // currency is normally left out of the columns.
        DimensionComponentCategory currencyColumn = tableLayouter.getCurrencyCategory(matchedItems);
        if (currencyColumn != null &&
                (createCurrencyDimensionAlways ||
                 currencyColumn.getRootStructuredDimensionComponent().getChildCount() > 1)) {

            // The column array is replaced by a copy one slot longer, with the currency category
            // in the new last slot.
            DimensionComponentCategory[] xCols = new DimensionComponentCategory[columnHeaders.length + 1];
            System.arraycopy(columnHeaders, 0, xCols, 0, columnHeaders.length);
            xCols[xCols.length - 1] = currencyColumn;
            columnHeaders = xCols;
        }

        page.setRowCategories(rowHeaders);
        page.setColumnCategories(columnHeaders);
        page.setPageCategories(pageHeaders);

        return page;
    }

    /**
     * Titles the page with the role definition, or the role URI when there is none, followed by
     * (Presentation). The row category is the role's parent-child presentation tree over the whole
     * instance.
     */
    public RenderingReportPage createPageForPresentationLink(String linkrole, boolean showAllDimensionMembers) {

        StringBuffer title = new StringBuffer();
        String linkTitle = XWandUtils.getRoleTypeDefinition(instance.getTaxonomySet(), linkrole);
        if (linkTitle != null) {
            title.append(linkTitle);
        }
        else {
            title.append(linkrole);
        }
        title.append(" (Presentation)");
        String titleString = title.toString();

        StaticRelationLinkDimensionComponentCategory columnCat = new StaticTupleMergedRelationLinkDimensionComponentCategory(
                                                                      relationLinkCache,
                                                                      new SingleInstanceRootInstanceElement(instance));
        columnCat.initialize(linkrole, "http://www.xbrl.org/2003/arcrole/parent-child");
        return createPageForPresentationLink(linkrole, showAllDimensionMembers, titleString, columnCat);
    }

    /**
     * Builds a presentation page whose rows are columnCat. Contexts come first from the layouter's
     * target contexts for the role, or else from the facts columnCat matches when the role has
     * facts; the show-all variant skips the layouter. When contexts are found, dimension
     * categories are built from them, and a fixed component restricts the page to those contexts.
     * Default and currency categories are then laid out as in createPageForPrimaryItem, with the
     * second default category on the page axis.
     */
    public RenderingReportPage createPageForPresentationLink(String linkrole, boolean showAllDimensionMembers,
                                                             String title,
                                                             DimensionComponentCategory columnCat) {

        RenderingReportPage page = new RenderingReportPage(linkrole);
        page.setShowAllDimensionMembers(showAllDimensionMembers);
        page.setTitle(title);

        DimensionComponentCategory[] rowHeaders = new DimensionComponentCategory[] { columnCat };

        List columnAry = new ArrayList(5);
        List pageAry = new ArrayList(1);
        // Filled by createXBRLDimensionComponentCategories with dimension categories, which become
        // the first columns of the page.
        ArrayList xbrlRowsAry = new ArrayList(5);
        ArrayList xbrlPageAry = new ArrayList(5);

        ContextList contexts = null;
        // Set for a normal page when the layouter gave no contexts; the currency category is then
        // built from gotItems instead of from the whole role.
        boolean useGotItems = false;
        Set gotItems = new HashSet();
        if (!showAllDimensionMembers) {
            // The layouter's target contexts are tried first; null sends the method on to fact
            // matching below.
            contexts = tableLayouter.getTargetContexts(linkrole);
        }
        if (contexts == null) {
            if (tableLayouter.hasFactsInXLinkRole(linkrole)) {
                // Fact matching runs only when the layouter reports facts in the role; otherwise
                // contexts stays null.
                contexts = getActualContexts(new DimensionComponentCategory[] { columnCat }, null, gotItems);
            }
            if (!showAllDimensionMembers) {
                useGotItems = true;
            }
        }
        // Fallback: the page keeps all contexts and is marked as having no values.
        if (contexts == null) { // no matching facts: use all contexts
            page.setHasValueInInstance(false);
            contexts = instance.getContexts();
        }
        else {
            // For a normal page the returned component restricts the page to the contexts passed
            // in; for the show-all variant it is null and the page gets no fixed component.
            DimensionComponent targetDimComp = createXBRLDimensionComponentCategories(linkrole,
                                                                         contexts,
                                                                         xbrlRowsAry,
                                                                         xbrlPageAry,
                                                                         showAllDimensionMembers);
            page.setFixedDimensionComponent(targetDimComp);
        }
        columnAry.addAll(xbrlRowsAry);
        // The fixed component narrows the contexts once more. A context-set component supplies its
        // own list directly; any other component filters each context through the context filter
        // of its target item info.
        if (page.getFixedDimensionComponent() != null) {
            if (page.getFixedDimensionComponent() instanceof ContextSetDimensionComponent) {
                ContextSetDimensionComponent ctxDim = (ContextSetDimensionComponent)page.getFixedDimensionComponent();
                contexts = ctxDim.getContextList();
            }
            else {
                ContextListImpl ctxList = new ContextListImpl();
                DefaultTargetItemInfo info = new DefaultTargetItemInfo();
                page.getFixedDimensionComponent().updateTargetItemInfo(info);
                for (int i = 0, size = contexts.size(); i < size; i++) {
                    Context context = contexts.get(i);
                    if (info.getContextFilter().accept(context, null)) {
                        ctxList.add(context);
                    }
                }
                contexts = ctxList;
            }
            // If narrowing leaves no context, the page falls back to all contexts and is marked as
            // having no values.
            if (contexts.size() == 0) {
                page.setHasValueInInstance(false);
                contexts = instance.getContexts();
            }
        }

        DimensionComponentCategory[] defaultCategories;
        // The shared categories are also reused when the page keeps as many contexts as the
        // instance has. This path clones with cloneThis(true), unlike createPageForPrimaryItem.
        if (categoriesForAllContextsCanBeUsed || contexts.size() == instance.getContexts().size()) {
            defaultCategories = new DimensionComponentCategory[categoriesForAllContexts.length];
            for (int i = 0; i < categoriesForAllContexts.length; i++) {
                defaultCategories[i] = categoriesForAllContexts[i].cloneThis(true);
            }
        }
        else {
            DimensionComponentCreator dimCreator = new DimensionComponentCreator(contexts,
                dimensionCreatorFlag, periodFormatType, true, periodGroupingMode, skipFilterIfPossible);
            defaultCategories = dimCreator.getCategories();
        }

        // The layouter's period category, when it has one, replaces the first default category;
        // the show-all variant asks for the one covering all facts of the role.
        DimensionComponentCategory periodCategory = null;
        if (!showAllDimensionMembers) {
            periodCategory = tableLayouter.getPeriodCategory(linkrole);
        }
        else {
            periodCategory = tableLayouter.getPeriodCategoryForAllFacts(linkrole);
        }
        if (periodCategory != null) {
            defaultCategories[0] = periodCategory;
        }

        // Every default category is cloned again before use, so the page never holds entries
        // shared with categoriesForAllContexts. Index 1 goes to the page axis and the rest follow
        // the dimension categories in the columns.
        for (int i = 0, size = defaultCategories.length; i < size; i++) {
            if (i != 1) {
                columnAry.add(defaultCategories[i].cloneThis());
            }
            else {
                // the second default category goes to the page axis
                pageAry.add(defaultCategories[i].cloneThis());
            }
        }


        // Normal pages take the currency category from the facts matched here when contexts came
        // from fact matching, and from the role otherwise; the show-all variant uses all facts of
        // the role.
        DimensionComponentCategory currencyColumn;
        if (!showAllDimensionMembers) {
            if (useGotItems) {
                currencyColumn = tableLayouter.getCurrencyCategory(gotItems);
            }
            else {
                currencyColumn = tableLayouter.getCurrencyCategory(linkrole);
            }
        }
        else {
            currencyColumn = tableLayouter.getCurrencyCategoryForAllFacts(linkrole);
        }
        // As in createPageForPrimaryItem, a single currency is shown only when
        // createCurrencyDimensionAlways is set.
        if (currencyColumn != null &&
                (createCurrencyDimensionAlways ||
                 currencyColumn.getRootStructuredDimensionComponent().getChildCount() > 1)) {
            columnAry.add(currencyColumn);
        }

        // Page axis order: the second default category first, then the entries of xbrlPageAry.
        pageAry.addAll(xbrlPageAry);

        DimensionComponentCategory[] columnHeaders = new DimensionComponentCategory[ columnAry.size() ];
        columnAry.toArray(columnHeaders);

        DimensionComponentCategory[] pageHeaders = new DimensionComponentCategory[ pageAry.size() ];
        pageAry.toArray(pageHeaders);

        page.setRowCategories(rowHeaders);
        page.setColumnCategories(columnHeaders);
        page.setPageCategories(pageHeaders);

        return page;
    }

    // Returns the contexts of the facts matching the given categories, or null if there are none
    private ContextList getActualContexts(DimensionComponentCategory[] cats,
                                          DimensionComponent fixedDim,
                                          Set gotItems) {

        // The fixed component and every category's descendants are merged into one union target
        // info, and a fact matches only if it fits that combined description. A category with no
        // children makes the method return null before any fact is scanned. Items are visited
        // through getDescendantsAndSelf with a filter that always returns false; it is used only
        // to collect contexts and items as a side effect.
        final MyUnionTargetItemInfo info = new MyUnionTargetItemInfo();

        if (fixedDim != null) {
            fixedDim.updateTargetItemInfo(info);
        }
        for (int i = 0; i < cats.length; i++) {
            DimensionComponentCategory cat = cats[i];
            if (cat.getRootStructuredDimensionComponent().getChildCount() == 0) {
                return null;
            }
            DimensionComponentIterator it = cat.getRootStructuredDimensionComponent().getDescendants(false, 0);
            while (it.hasNext()) {
                DimensionComponent comp = it.next();
                comp.updateTargetItemInfo(info);
            }
        }
        // contexts keeps the first-seen order; contextSet gives fast membership tests over the
        // same contexts.
        final ContextListImpl contexts = new ContextListImpl();
        final Set contextSet = new HashSet();
        instance.getDescendantsAndSelf(
                new InstanceElementFilter() {
                    public boolean accept(InstanceElement element) {
                        if (element instanceof Item) {
                            Item item = (Item)element;
                            Context context = item.getContext();
                            // Once a context is collected, later items in it are skipped without
                            // matching, so gotItems receives at most the first matching item of
                            // each context.
                            if (context != null && contextSet.contains(context)) {
                                return false;
                            }
                            if (info.matchesFact(item)) {
                                if (gotItems != null) {
                                    gotItems.add(item);
                                }
                                contexts.add(context);
                                contextSet.add(context);
                            }
                        }
                        return false;
                    }
                });
        // An empty result is reported as null so that callers can tell fact-less pages apart.
        if (contexts.size() > 0) {
            return contexts;
        }
        return null;
    }

    /**
     * Chooses the initial page-axis members. It merges the fixed component and every row and
     * column header component into one target info and gathers the facts that info matches. It
     * then walks the member lists from createDimensionComponentListIterator and selects the first
     * list matched by one of those facts. If no list matches, the page properties stay as they
     * were.
     */
    private void setUpDefaultSelectedMembers(RenderingReportPage page) {

        final DimensionComponentCategory[] pageCats = page.getPageCategories();
        // Without page categories there is nothing to select, and
        // createDimensionComponentListIterator would return null for an empty array.
        if (pageCats == null || pageCats.length == 0) {
            return;
        }

        final MyUnionTargetItemInfo info = new MyUnionTargetItemInfo();

        if (page.getFixedDimensionComponent() != null) {
            page.getFixedDimensionComponent().updateTargetItemInfo(info);
        }

        DimensionComponentCategory[] rowHeaders = page.getRowCategories();
        for (int i = 0; i < rowHeaders.length; i++) {
            DimensionComponentIterator it = rowHeaders[i].getRootStructuredDimensionComponent().getDescendants(false, 2);
            while (it.hasNext()) {
                DimensionComponent comp = it.next();
                comp.updateTargetItemInfo(info);
            }
        }

        DimensionComponentCategory[] columnHeaders = page.getColumnCategories();
        for (int i = 0; i < columnHeaders.length; i++) {
            DimensionComponentIterator it = columnHeaders[i].getRootStructuredDimensionComponent().getDescendants(false, 2);
            while (it.hasNext()) {
                DimensionComponent comp = it.next();
                comp.updateTargetItemInfo(info);
            }
        }

        // Facts matching the rows, columns and fixed component are gathered once, then tested
        // against every page member combination.
        InstanceElementList elemList = instance.getDescendantsAndSelf(
                                         new InstanceElementFilter() {
                                            public boolean accept(InstanceElement element) {
                                                if (element instanceof Item) {
                                                    return info.matchesFact((Item)element);
                                                }
                                                return false;
                                            }
                                         });
        List currentPageMemberList = new ArrayList();
        DimensionComponentListIterator it = createDimensionComponentListIterator(page, pageCats);

        // eachInfo is created once; the members of each combination write into the same object
        // through updateTargetItemInfo.
        TargetItemInfo eachInfo = new DefaultTargetItemInfo();
        while (it.hasNext()) {
            currentPageMemberList.clear();
            it.next(currentPageMemberList);
            for (int i = 0, size = currentPageMemberList.size(); i < size; i++) {
                HeaderDimensionComponent comp = (HeaderDimensionComponent)currentPageMemberList.get(i);
                comp.updateTargetItemInfo(eachInfo);
            }
            for (int j = 0, size = elemList.size(); j < size; j++) {
                Item item = (Item)elemList.get(j);
                if (eachInfo.matchesFact(item)) { // first combination with a fact becomes the selection
                    for (int k = 0, kEnd = pageCats.length; k < kEnd; k++) {
                        DimensionComponentCategoryProperty prop = page.getProperty(pageCats[k]);
                        // Entry k of the current list is set as the member of page category k, so
                        // the list order must follow pageCats.
                        prop.setPageMember((HeaderDimensionComponent)currentPageMemberList.get(k));
                    }
                    return;
                }
            }
        }
    }

    /**
     * Builds one iterator per category, using the enumeration mode and sort type stored in the
     * page's property for that category, and chains them left to right with
     * CompositeDimensionComponentListIterator. Returns null for an empty array, which is why
     * callers check for page categories first.
     */
    private DimensionComponentListIterator createDimensionComponentListIterator(RenderingReportPage page,
                                                                                DimensionComponentCategory[] cats) {

        DimensionComponentListIterator listIt = null;
        for (int i = 0; i < cats.length; i++) {
            DimensionComponentCategory cat = cats[i];
            DimensionComponentCategoryProperty prop = page.getProperty(cat);
            DimensionComponentIterator it = getSortedIterator(cat,
                                                              prop.getEnumerationMode(), prop.getSortType());
            if (listIt == null) {
                listIt = new SingleDimensionComponentListIterator(it);
            }
            else {
                DimensionComponentListIterator tmpIt = new SingleDimensionComponentListIterator(it);
                listIt = new CompositeDimensionComponentListIterator(listIt, tmpIt);
            }
        }
        return listIt;
    }

    private DimensionComponent createXBRLDimensionComponentCategories(String linkrole,
                                                         ContextList contexts,
                                                         List rowAry,
                                                         List pageAry,
                                                         boolean showAllDimensionMembers) {

        // A non-dimensional instance gets no dimension categories and no fixed component.
        if (dimInstance == null) {
            return null;
        }
        List tableColumnAry = new ArrayList();
        Map decl_column_map = new HashMap();
        PrimaryItemList piList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkrole);
        // Null for the show-all variant, so the category creator keeps all given contexts;
        // otherwise the set holds each context passed in.
        Set memberContextSet = showAllDimensionMembers ? null : new HashSet();
        if (!showAllDimensionMembers && memberContextSet.isEmpty()) {
            for (int i = 0, size = contexts.size(); i < size; i++) {
                memberContextSet.add(contexts.get(i));
            }
        }

        if (piList.size() > 0) {
            for (int i = 0, size = piList.size(); i < size; i++) {
                PrimaryItem pi = piList.get(i);
                xbrlDimensionsCreator.setPrimaryItem(pi);
                DimensionComponentCategory[] dimComponentCategories = xbrlDimensionsCreator.getCategories();
                // Index 0 is skipped, and each later category is cast to an XBRL dimensions
                // category. The first primary item that uses a dimension declaration supplies its
                // category, and later duplicates are ignored.
                for (int j = 1; j < dimComponentCategories.length; j++) {
                    XBRLDimensionsDimensionComponentCategory cat = (XBRLDimensionsDimensionComponentCategory)dimComponentCategories[j];
                    ElementDecl decl = cat.getDimensionItem().getElementDecl();
                    if (!decl_column_map.containsKey(decl)) {
                        tableColumnAry.add(cat);
                        decl_column_map.put(decl, cat);
                    }
                }
            }
        }

        // Scans the given contexts once; its member lists and context sets drive the reshaping
        // below.
        XBRLDimensionCategoryCreator creator = new XBRLDimensionCategoryCreator(dimInstance,
                                                                                contexts,
                                                                                memberContextSet);
        Set allCategoryItemSet = new HashSet();
        for (Iterator iter = tableColumnAry.iterator();  iter.hasNext(); ) {
            XBRLDimensionsDimensionComponentCategory cat = (XBRLDimensionsDimensionComponentCategory)iter.next();
            DimensionItem item = cat.getDimensionItem();
            ElementDecl decl = item.getElementDecl();
            // Recorded before the emptiness check, so a dimension dropped here is also kept out of
            // the data-only categories added afterwards.
            allCategoryItemSet.add(decl);
            // The creator's own stored list of members used in the contexts. Removals below change
            // what getMemberList returns later, and after the tree walk only used members absent
            // from the tree remain.
            List list = creator.getMemberList(decl);
            if (list == null || list.size() == 0) {
                // A dimension with no member in the contexts loses its category entirely.
                iter.remove();
                continue;
            }
            // Typed dimension categories keep the tree the primary item gave them; only explicit
            // ones are reshaped against the data.
            if (item.getType() == DimensionItemType.EXPLICIT) {
                final ExplicitDimensionItem explicitItem = (ExplicitDimensionItem)item;
                final DefaultStructuredDimensionComponent rootComponent =
                        (DefaultStructuredDimensionComponent)cat.getRootStructuredDimensionComponent();
                DimensionComponentIterator it = cat.getRootStructuredDimensionComponent().getDescendants(false, 0);
                boolean mergedDefaultItem = false;
                while (it.hasNext()) {
                    final DefaultStructuredDimensionComponent comp = (DefaultStructuredDimensionComponent)it.next();
                    DimensionComponent eachDim = comp.getDimensionComponent();
                    if (eachDim instanceof ExplicitDomainMemberDimensionComponent) {
                        final ExplicitDomainMemberDimensionComponent dim = (ExplicitDomainMemberDimensionComponent)eachDim;
                        // The preferred label role in this link role is set first, so any
                        // replacement built below carries it through dim.getLabelRole().
                        updateLabelRoleForExplicitMemberDimensionComponent(dim, linkrole);
                        ElementDecl memberItem = dim.getMemberElementDecl();
                        if (memberItem != null) {
                            DefaultStructuredDimensionComponent parent = (DefaultStructuredDimensionComponent)comp.getParent();
                            // The default member is handled apart from the others, since its
                            // components cover the contexts that hold no explicit member of this
                            // dimension.
                            if (explicitItem.getDefaultDomainMemberDecl() == memberItem) {
                                mergedDefaultItem = true;
                                // hasEmptyMember is false when the dimension's explicit member
                                // count equals the context count. The default node is then spliced
                                // out and its children moved up to its slot; otherwise it is
                                // rebuilt over the contexts lacking the dimension.
                                if (!creator.hasEmptyMember(decl)) {
                                    int index = parent.indexOf(comp);
                                    // Children are inserted at index, index plus one and so on
                                    // before the node itself is removed. Example: a node at index
                                    // 2 with children X and Y leaves X at 2 and Y at 3 in the
                                    // parent.
                                    for (int m = 0, size = comp.getChildCount(); m < size; m++) {
                                        parent.add(index + m, (DefaultStructuredDimensionComponent)comp.getChild(m));
                                    }
                                    parent.remove(comp);
                                    // An abstract parent left without children is removed from its
                                    // own parent as well. The category root is never removed, and
                                    // only one level is pruned.
                                    if (parent != cat.getRootStructuredDimensionComponent() &&
                                            parent.getChildCount() == 0 && parent.isAbstract()) {
                                        DefaultStructuredDimensionComponent parentparent = (DefaultStructuredDimensionComponent)parent.getParent();
                                        if (parentparent != null) {
                                            parentparent.remove(parent);
                                        }
                                    }
                                }
                                else {
                                    comp.setDimensionComponent(
                                          creator.createDimensionComponent(dim.getCategoryName(),
                                                                           dim.getDimensionItem(),
                                                                           memberItem,
                                                                           dim.isAbstract(),
                                                                           dim.getLabelRole()));
                                }
                                // The default member leaves the list so it is not appended again
                                // at the end.
                                list.remove(memberItem);
                                continue;
                            }
                            // Abstract nodes with children stay as headings, and other nodes stay
                            // only when their member is used in the contexts. Both get a component
                            // whose context set comes from the scanned data.
                            if ((dim.isAbstract() && comp.getChildCount() > 0) || list.contains(memberItem)) {
                                list.remove(memberItem);
                                comp.setDimensionComponent(
                                      creator.createDimensionComponent(dim.getCategoryName(),
                                                                       dim.getDimensionItem(),
                                                                       memberItem,
                                                                       dim.isAbstract(),
                                                                       dim.getLabelRole()));
                                continue;
                            }

                            // Any other member is unused in the contexts, so its node is spliced
                            // out the same way as the default node above.
                            int index = parent.indexOf(comp);
                            for (int m = 0, size = comp.getChildCount(); m < size; m++) {
                                parent.add(index + m, (DefaultStructuredDimensionComponent)comp.getChild(m));
                            }
                            parent.remove(comp);
                            if (parent != cat.getRootStructuredDimensionComponent() &&
                                    parent.getChildCount() == 0 && parent.isAbstract()) {
                                DefaultStructuredDimensionComponent parentparent = (DefaultStructuredDimensionComponent)parent.getParent();
                                if (parentparent != null) {
                                    parentparent.remove(parent);
                                }
                            }
                        }
                    }
                }

                // When the tree had no default node but some contexts lack this dimension, a node
                // for those contexts is put first: the declared default member when there is one,
                // else an empty-member component.
                if (!mergedDefaultItem && creator.hasEmptyMember(decl)) {
                    if (explicitItem.getDefaultDomainMemberDecl() != null) {
                        DimensionComponent comp = creator.createDimensionComponent(cat.getName(),
                                                                                   explicitItem,
                                                                                   explicitItem.getDefaultDomainMemberDecl(),
                                                                                   false,
                                                                                   null);
                        updateLabelRoleForExplicitMemberDimensionComponent(comp, linkrole);

                        rootComponent.add(0, new DefaultStructuredDimensionComponent(comp));
                    }
                    else {
                        rootComponent.add(0, new DefaultStructuredDimensionComponent(
                                                 creator.createEmptyDimensionComponent(cat.getName(), explicitItem)));
                    }
                }
                // Members used in the contexts but missing from the tree are appended at the end,
                // in the order the creator first met them, with label roles looked up the same
                // way.
                for (int j = 0, size = list.size(); j < size; j++) {
                    ElementDecl memberDecl = (ElementDecl)list.get(j);
                    DimensionComponent comp = creator.createDimensionComponent(cat.getName(),
                                                                               explicitItem,
                                                                               memberDecl,
                                                                               false,
                                                                               null);
                    updateLabelRoleForExplicitMemberDimensionComponent(comp, linkrole);
                    rootComponent.add(new DefaultStructuredDimensionComponent(comp));
                }
            }
        }

        // Categories that survived keep their primary-item order, ahead of the data-only
        // categories added next.
        rowAry.addAll(tableColumnAry);

        // Dimensions met in the contexts, in first-seen order. Those already covered above are
        // skipped. createDimensionCategory returns null for one with no members, or for a
        // declaration that is neither an explicit nor a typed dimension item.
        List declList = creator.getDimensionItemDeclList();
        for (int i = 0, size = declList.size(); i < size; i++) {
            ElementDecl decl = (ElementDecl)declList.get(i);
            if (!allCategoryItemSet.contains(decl)) {
                DimensionComponentCategory cat = creator.createDimensionCategory(decl);
                if (cat != null) {
                    rowAry.add(cat);
                }
            }
        }
        if (showAllDimensionMembers) {
            return null;
        }
        // The page is fixed to the contexts passed in, since memberContextSet holds each of them.
        return new ContextSetDimensionComponent(memberContextSet);
    }


    /**
     * Looks up the member's parent presentation relation links in this role. When the first link's
     * arc names a preferred label, that becomes the component's label role; otherwise the role
     * stays unchanged. Components of other types, and components without a member declaration, are
     * left alone.
     */
    private void updateLabelRoleForExplicitMemberDimensionComponent(DimensionComponent dim, String linkrole) {

        if (!(dim instanceof ExplicitDomainMemberDimensionComponent)) {
            return;
        }

        ExplicitDomainMemberDimensionComponent comp = (ExplicitDomainMemberDimensionComponent)dim;
        ElementDecl memberItem = comp.getMemberElementDecl();
        if (memberItem == null) {
            return;
        }
        LinkModelList list = memberItem.getParentRelationLinkModels((short) 1,
                                                                 RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                 linkrole,
                                                                 "http://www.xbrl.org/2003/arcrole/parent-child");
        if (list.size() == 0) {
            return;
        }

        PresentationArc arc = (PresentationArc)list.get(0).getLinkInformation().getArc();
        if (arc.getPreferredLabel() != null) {
            comp.setLabelRole(arc.getPreferredLabel());
        }
    }

    /**
     * Returns the category's descendants in the given enumeration mode. When sorting is disabled
     * they come in tree order. Otherwise they are sorted by DimensionComponentComparator and the
     * order is reversed for sort type 1. Sorting first copies every component into a list, so the
     * result iterates over that list rather than the tree.
     */
    private DimensionComponentIterator getSortedIterator(DimensionComponentCategory cat,
                                                         int enumerationMode, int sortType) {
        DimensionComponentIterator it = cat.getRootStructuredDimensionComponent().getDescendants(false, enumerationMode);
        if (!cat.isSortEnabled()) {
            return it;
        }

        List list = new ArrayList();
        // Rewinding puts the iterator at its first descendant before the copy is made.
        it.rewind();
        while (it.hasNext()) {
            list.add(it.next());
        }
        Collections.sort(list,
                         new Comparator() {
                              public int compare(Object o1, Object o2) {
                                  int result = DimensionComponentComparator.INSTANCE.compare(o1, o2);
                                  if (sortType == 1) { // descending
                                      result = -result;
                                  }
                                  return result;
                              }
                         });
        return new ListDimensionComponentIterator(list);
    }

    // Removes period components that have no facts for the elements shown with a beginning balance
    private void removeUnnecessaryPeriods(final RenderingReportPage page,
                                          DimensionComponentCategory cat,
                                          DimensionComponentCategory periodCatForAllFacts,
                                          DimensionComponentCategory[] dimComponentCategories,
                                          DimensionComponent fixedDimensionComponent,
                                          boolean checkEndDates) {

        // Combines the fixed component and every given category into one target info. It then
        // scans the non-abstract rows of cat, splitting their element declarations into rows
        // marked as beginning and non-abstract rows with the instant period type. With
        // checkEndDates false, it keeps only the periods into which some matching beginning fact
        // falls. With it true, it removes instant periods that end where another period begins and
        // hold no other instant fact.
        final MyUnionTargetItemInfo info = new MyUnionTargetItemInfo();

        if (fixedDimensionComponent != null) {
            fixedDimensionComponent.updateTargetItemInfo(info);
        }
        for (int i = 0; i < dimComponentCategories.length; i++) {
            DimensionComponentCategory tmpCat = dimComponentCategories[i];
            DimensionComponentIterator it = tmpCat.getRootStructuredDimensionComponent().getDescendants(false, 0);
            while (it.hasNext()) {
                DimensionComponent comp = it.next();
                comp.updateTargetItemInfo(info);
            }
        }

        DefaultTargetItemInfo eachInfo = new DefaultTargetItemInfo();
        DimensionComponentIterator it = cat.getRootStructuredDimensionComponent().getDescendants(false, 0);
        final Set beginningElementDeclSet = new HashSet();
        final Set instantElementDeclSet = new HashSet();
        while (it.hasNext()) {
            DimensionComponent comp = it.next();
            if (comp.isAbstract()) {
                continue;
            }
            comp.updateTargetItemInfo(eachInfo);
            if (eachInfo.getElementDecl() != null) {
                ElementDecl decl = eachInfo.getElementDecl();
                // The mapped declaration, when componentMap has one, replaces the row's
                // declaration in the sets below.
                if (componentMap != null) {
                    ElementDecl decl2 = componentMap.getElementDecl(decl, instance.getTaxonomySet());
                    if (decl2 != null) {
                        decl = decl2;
                    }
                }
                // Each row lands in at most one set: beginning rows in the first, other rows whose
                // element is non-abstract with the instant period type in the second.
                if (eachInfo.isBeginning()) {
                    beginningElementDeclSet.add(decl);
                }
                else if (!decl.isAbstract() && "instant".equals(decl.getPeriodType())) {
                    instantElementDeclSet.add(decl);
                }
            }
        }

        if (beginningElementDeclSet.isEmpty()) { // no element with a beginning balance
            return;
        }

        if (!checkEndDates) {
            final Set beginningExistsPeriodSet = new HashSet();
            final DefaultTargetItemInfo info2 = new DefaultTargetItemInfo();
            // One iterator over the period category is created and rewound for every qualifying
            // fact.
            final DimensionComponentIterator periodIt = periodCatForAllFacts.getRootStructuredDimensionComponent().getDescendants(false, 0);
            instance.getDescendantsAndSelf(
                    new InstanceElementFilter() {
                        public boolean accept(InstanceElement element) {
                            if (element instanceof Item) {
                                Item item = (Item)element;
                                // A fact counts only if its element has a beginning row and it
                                // also matches the merged fixed and column info.
                                if (beginningElementDeclSet.contains(item.getElementDecl()) && info.matchesFact(item)) {
                                    periodIt.rewind();
                                    while (periodIt.hasNext()) {
                                        DimensionComponent periodComp = periodIt.next();
                                        // Periods already shown to hold a beginning fact are
                                        // skipped, so each period is tested only until one fact
                                        // matches it.
                                        if (beginningExistsPeriodSet.contains(periodComp)) {
                                            continue;
                                        }
                                        periodComp.updateTargetItemInfo(info2);
                                        // The beginning flag is set after the period writes into
                                        // info2, so each test checks the fact against the period
                                        // as a beginning value.
                                        info2.setBeginning(true);
                                        if (info2.matchesFact(item)) {
                                            beginningExistsPeriodSet.add(periodComp);
                                        }
                                    }
                                }
                            }
                            return false;
                        }
                    });
            // If no period has a beginning fact, nothing is removed, so the page does not lose
            // every period column.
            if (beginningExistsPeriodSet.isEmpty()) {
                return;
            }

            // remove the periods without any beginning value
            periodIt.rewind();
            while (periodIt.hasNext()) {
                Object period = periodIt.next();
                if (beginningExistsPeriodSet.contains(period)) {
                    continue;
                }
                // Only structured nodes are detached, and each one is removed through its parent.
                if (period instanceof DefaultStructuredDimensionComponent) {
                    DefaultStructuredDimensionComponent comp = (DefaultStructuredDimensionComponent)period;
                    DefaultStructuredDimensionComponent parent = (DefaultStructuredDimensionComponent)comp.getParent();
                    parent.remove(comp);
                }
            }
        }

        else {
            // instant periods whose date is the begin date of another period and that have no other instant facts
            final Set removeCandidatePeriodSet = new HashSet(5);
            final Set beginDatePeriodSet = new HashSet(5);
            final DefaultTargetItemInfo info2 = new DefaultTargetItemInfo();
            final DimensionComponentIterator periodIt = periodCatForAllFacts.getRootStructuredDimensionComponent().getDescendants(false, 0);

            // Every descendant must be an absolute period component, after unwrapping structured
            // nodes; any other kind ends the method without changes.
            while (periodIt.hasNext()) {
                Object obj = periodIt.next();
                if (obj instanceof DefaultStructuredDimensionComponent) {
                    obj = ((DefaultStructuredDimensionComponent)obj).getDimensionComponent();
                }
                if (!(obj instanceof AbsolutePeriodDimensionComponent)) {
                    return;
                }
                AbsolutePeriodDimensionComponent comp = (AbsolutePeriodDimensionComponent)obj;
                // A period whose end date equals its start date becomes a removal candidate; each
                // other period contributes its begin date, when it has one, to the second set.
                if (comp.getEndDate() != null && comp.getEndDate().equals(comp.getStartDate())) {
                    removeCandidatePeriodSet.add(comp);
                    continue;
                }
                if (comp.getBeginDate() != null) {
                    beginDatePeriodSet.add(comp.getBeginDate());
                }
            }

            for (Iterator iter = removeCandidatePeriodSet.iterator(); iter.hasNext(); ) {
                AbsolutePeriodDimensionComponent tmpPeriod = (AbsolutePeriodDimensionComponent)iter.next();
                // Candidates whose end date is no other period's begin date are dropped. Example:
                // a candidate ending on day d stays only if some period begins on day d.
                if (!beginDatePeriodSet.contains(tmpPeriod.getEndDate())) {
                    iter.remove();
                }
            }
            if (removeCandidatePeriodSet.isEmpty()) {
                return;
            }

            instance.getDescendantsAndSelf(
                    new InstanceElementFilter() {
                        public boolean accept(InstanceElement element) {
                            // Once every candidate is cleared there is nothing left to test, so
                            // the rest of the scan does no work.
                            if (removeCandidatePeriodSet.isEmpty()) {
                                return false;
                            }
                            if (element instanceof Item) {
                                Item item = (Item)element;
                                Context context = item.getContext();
                                if (context == null) {
                                    return false;
                                }
                                Period period = context.getPeriod();
                                // Only instant facts of instant rows that are not beginning rows
                                // can keep a candidate on the page.
                                if (period == null || period.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                                    return false;
                                }
                                if (!instantElementDeclSet.contains(item.getElementDecl())) {
                                    return false;
                                }
                                if (beginningElementDeclSet.contains(item.getElementDecl())) {
                                    return false;
                                }
                                for (Iterator iter = removeCandidatePeriodSet.iterator(); iter.hasNext(); ) {
                                    AbsolutePeriodDimensionComponent tmpComp = (AbsolutePeriodDimensionComponent)iter.next();
                                    tmpComp.updateTargetItemInfo(info2);
                                    // A candidate matched by such a fact leaves the set and stays
                                    // on the page; whatever remains after the scan is removed.
                                    if (info2.matchesFact(item)) {
                                        iter.remove();
                                    }
                                }
                            }
                            return false;
                        }
                    });

            periodIt.rewind();
            while (periodIt.hasNext()) {
                Object period = periodIt.next();
                if (period instanceof DefaultStructuredDimensionComponent) {
                    DefaultStructuredDimensionComponent comp = (DefaultStructuredDimensionComponent)period;
                    // Candidates are stored as the inner period components, so each structured
                    // node is unwrapped before the lookup.
                    if (removeCandidatePeriodSet.contains(comp.getDimensionComponent())) {
                        DefaultStructuredDimensionComponent parent = (DefaultStructuredDimensionComponent)comp.getParent();
                        parent.remove(comp);
                    }
                }
            }
        }
    }

    public XBRLDocumentComponentMap getComponentMap() {
        return componentMap;
    }

    /**
     * Affects fact matching done after it is set, in MyUnionTargetItemInfo and
     * removeUnnecessaryPeriods.
     */
    public void setComponentMap(XBRLDocumentComponentMap componentMap) {
        this.componentMap = componentMap;
    }

    /**
     * Union target info whose parent starts as the whole instance and whose element declaration is
     * replaced through componentMap when a mapping exists. When the resulting declaration is a
     * tuple, each occurrence of that tuple in the instance is also passed to setParent, once per
     * tuple declaration.
     */
    private class MyUnionTargetItemInfo extends UnionTargetItemInfo {
        /**
         * Tuple declarations already expanded, so repeated setElementDecl calls do not pass the
         * same occurrences to setParent again.
         */
        private Set addedTupleDecls = new HashSet();

        public MyUnionTargetItemInfo() {
            setParent(instance);
        }

        public void setElementDecl(ElementDecl elementDecl) {
            // The given declaration is set first and then overwritten when componentMap maps it,
            // so the unmapped one stays only when no mapping exists.
            super.setElementDecl(elementDecl);

            if (componentMap != null) {
                ElementDecl mapElemDecl = componentMap.getElementDecl(elementDecl, instance.getTaxonomySet());
                if (mapElemDecl != null) {
                    super.setElementDecl(mapElemDecl);
                    elementDecl = mapElemDecl;
                }
            }
            if (elementDecl.isTupleDecl() && !addedTupleDecls.contains(elementDecl)) {
                addedTupleDecls.add(elementDecl);
                InstanceElementList elemList = instance.getDescendantsAndSelf(elementDecl);
                for (int i = 0, size = elemList.size(); i < size; i++) {
                    setParent(elemList.get(i));
                }
            }
        }

        public void setParent(InstanceElement parent) {
            super.setParent(parent);
        }

        public boolean matchesFact(Item item) {
            return super.matchesFact(item);
        }
    }

    /**
     * Scans the segment and scenario of each context once. For each dimension declaration it
     * records the distinct members, and for each member the contexts that use it; categories and
     * member components are then built from these maps. Explicit members are distinct by
     * declaration, and typed members by XML equality of their domain elements.
     */
    private static class XBRLDimensionCategoryCreator {
        private DimensionalInstance dimInstance;
        /**
         * Dimension declarations in order of first appearance, which fixes the order of the
         * data-only categories.
         */
        private List dimensionItemList = new ArrayList(5);
        private Map dimensionItemMemberListMap = new HashMap();
        /**
         * Counts explicit member elements per dimension over all scanned contexts; typed
         * dimensions never get an entry.
         */
        private Map dimensionItemMemberCountMap = new HashMap();
        /**
         * Keys are explicit member declarations, or the first-seen typed domain element of each
         * group of equal elements.
         */
        private Map memberObjContextSetMap = new HashMap();
        private ContextList contexts;

        private TypedMemberStringConverter typedMemberStringConverter
                = new TagAndValueTypedMemberStringConverter();

        public XBRLDimensionCategoryCreator(DimensionalInstance dimInstance,
                                            ContextList contexts,
                                            Set memberContextSet) {
            this.dimInstance = dimInstance;
            this.contexts = contexts;

            // With a member context set, only the listed contexts found in it are kept; the copy
            // is skipped when the set has as many entries as the list. A null set keeps all
            // contexts.
            if (memberContextSet != null &&
                    contexts.size() != memberContextSet.size()) {
                ContextListImpl ctxList = new ContextListImpl();
                for (int i = 0, size = contexts.size(); i < size; i++) {
                    Context context = contexts.get(i);
                    if (memberContextSet.contains(context)) {
                        ctxList.add(context);
                    }
                }
                this.contexts = ctxList;
            }
            // The scan runs on the possibly narrowed list, the same one hasEmptyMember and the
            // component builders later read.
            createDataModel(dimInstance, this.contexts);
        }

        public List getDimensionItemDeclList() {
            return dimensionItemList;
        }

        public List getMemberList(ElementDecl decl) {
            return (List)dimensionItemMemberListMap.get(decl);
        }

        /**
         * Compares the dimension's explicit member count with the context count. Example: 5
         * contexts, 3 of which carry one member of the dimension, give 3 against 5, so true. A
         * dimension without a count, which includes every typed dimension, gives false.
         */
        public boolean hasEmptyMember(ElementDecl dimItem) {
            Integer count = (Integer)dimensionItemMemberCountMap.get(dimItem);
            if (count == null) {
                return false;
            }
            return count.intValue() != contexts.size();
        }

        private void createDataModel(DimensionalInstance dimInstance,
                                     ContextList contexts) {
            for (int i = 0, size = contexts.size(); i < size; i++) {
                Context context = contexts.get(i);
                DimensionalContext dimContext = dimInstance.getDimensionalContext(context);

                // Segment members are scanned before scenario members, so a member first met in a
                // segment is listed first.
                analyzeContextElements(context, dimContext.getSegmentElements());
                analyzeContextElements(context, dimContext.getScenarioElements());
            }
        }

        private void analyzeContextElements(Context context, ContextSubElementList subElements) {
            for (int i = 0, size = subElements.size(); i < size; i++) {
                ContextSubElement ctxElement = subElements.get(i);
                if (ctxElement.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement elem = (ExplicitMemberElement)ctxElement;
                    ElementDecl dimItem = elem.getDimensionItemDecl();
                    // The first sighting records the dimension with count 1, and every later
                    // explicit member element of it adds 1, even within the same context.
                    if (!dimensionItemList.contains(dimItem)) {
                        dimensionItemList.add(dimItem);
                        dimensionItemMemberCountMap.put(dimItem, new Integer(1));
                    }
                    else {
                        Integer prev = (Integer)dimensionItemMemberCountMap.get(dimItem);
                        dimensionItemMemberCountMap.put(dimItem, new Integer(prev.intValue() + 1));
                    }

                    List memberList = (List)dimensionItemMemberListMap.get(dimItem);
                    if (memberList == null) {
                        memberList = new ArrayList(5);
                        dimensionItemMemberListMap.put(dimItem, memberList);
                    }
                    ElementDecl member = elem.getDomainMemberDecl();
                    // Member lists keep distinct declarations in first-seen order.
                    if (!memberList.contains(member)) {
                        memberList.add(member);
                    }

                    Set memberObjContextSet = (Set)memberObjContextSetMap.get(member);
                    if (memberObjContextSet == null) {
                        memberObjContextSet = new HashSet(5);
                        memberObjContextSetMap.put(member, memberObjContextSet);
                    }
                    memberObjContextSet.add(context);

                }
                else if (ctxElement.getType() == ContextSubElementType.TYPED_MEMBER) {
                    TypedMemberElement elem = (TypedMemberElement)ctxElement;
                    ElementDecl dimItem = elem.getDimensionItemDecl();
                    if (!dimensionItemList.contains(dimItem)) {
                        dimensionItemList.add(dimItem);
                    }
                    List memberList = (List)dimensionItemMemberListMap.get(dimItem);
                    if (memberList == null) {
                        memberList = new ArrayList(5);
                        dimensionItemMemberListMap.put(dimItem, memberList);
                    }
                    Element newMember = elem.getTypedDomainElement();
                    boolean containsXMLEqualNode = false;
                    // Typed values are compared with XMLUtils.equalsNode. Equal elements from
                    // different contexts become one member whose context set grows, and the first
                    // element seen remains the key.
                    for (int j = 0, edElemSize = memberList.size(); j < edElemSize; j++) {
                        Element existingElement = (Element)memberList.get(j);
                        if (XMLUtils.equalsNode(newMember, existingElement)) {
                            containsXMLEqualNode = true;
                            Set memberObjContextSet = (Set)memberObjContextSetMap.get(existingElement);
                            memberObjContextSet.add(context);
                            break;
                        }
                    }

                    if (!containsXMLEqualNode) {
                        memberList.add(newMember);
                        Set memberObjContextSet = new HashSet(5);
                        memberObjContextSet.add(context);
                        memberObjContextSetMap.put(newMember, memberObjContextSet);
                    }
                }
            }
        }

        /**
         * Builds a category purely from scanned data, rooted at the dimension's own declaration. A
         * node for contexts without the dimension comes first when hasEmptyMember is true,
         * followed by one node per used member. Returns null when the declaration is neither an
         * explicit nor a typed dimension item, or when it has no members.
         */
        private DimensionComponentCategory createDimensionCategory(ElementDecl decl) {
            DimensionItemSet dimItemSet = dimInstance.getDimensionalTaxonomy().getDimensionItemSet();
            String categoryName = decl.getName();


            // The explicit lookup comes first; only when it finds nothing is the declaration tried
            // as a typed item.
            ExplicitDimensionItem explicitItem = dimItemSet.getExplicitDimensionItem(null, decl);
            if (explicitItem != null) {
                List memberList = getMemberList(decl);
                if (memberList == null || memberList.size() == 0) {
                    return null;
                }
                DimensionComponent rootDim = new ElementDeclDimensionComponent(decl);
                DefaultStructuredDimensionComponent rootComponent = new DefaultStructuredDimensionComponent(rootDim);
                boolean mergedDefaultItem = false;
                // For an explicit dimension the declared default member, if any, stands for the
                // contexts without the dimension; the member loop then skips it so it appears only
                // once.
                if (hasEmptyMember(decl)) {
                    if (explicitItem.getDefaultDomainMemberDecl() != null) {
                        DimensionComponent comp = createDimensionComponent(categoryName,explicitItem,
                                                                           explicitItem.getDefaultDomainMemberDecl(),
                                                                           false,
                                                                           null);
                        rootComponent.add(new DefaultStructuredDimensionComponent(comp));
                        mergedDefaultItem = true;
                    }
                    else {
                        rootComponent.add(new DefaultStructuredDimensionComponent(
                                             createEmptyDimensionComponent(categoryName, explicitItem)));
                    }
                }

                for (int j = 0, size = memberList.size(); j < size; j++) {
                    ElementDecl memberDecl = (ElementDecl)memberList.get(j);
                    if (!mergedDefaultItem || explicitItem.getDefaultDomainMemberDecl() != memberDecl) {
                        rootComponent.add(new DefaultStructuredDimensionComponent(
                                                  createDimensionComponent(categoryName, explicitItem, memberDecl, false, null)));
                    }
                }

                return new XBRLDimensionsDimensionComponentCategory(decl.getId(), categoryName, explicitItem, rootComponent);
            }

            TypedDimensionItem typedItem = dimItemSet.getTypedDimensionItem(decl);
            if (typedItem == null) {
                return null;
            }
            List memberList = getMemberList(decl);
            if (memberList == null || memberList.size() == 0) {
                return null;
            }
            DimensionComponent rootDim = new ElementDeclDimensionComponent(decl);
            DefaultStructuredDimensionComponent rootComponent = new DefaultStructuredDimensionComponent(rootDim);


            if (hasEmptyMember(decl)) {
                rootComponent.add(new DefaultStructuredDimensionComponent(
                                   createEmptyDimensionComponent(categoryName, typedItem)));
            }

            for (int i = 0, size = memberList.size(); i < size; i++) {
                Element member = (Element)memberList.get(i);
                rootComponent.add(new DefaultStructuredDimensionComponent(
                                      createDimensionComponent(categoryName, typedItem, member)));
            }

            return new XBRLDimensionsDimensionComponentCategory(decl.getId(), categoryName, typedItem, rootComponent);
        }

        /**
         * The label comes from the tag-and-value converter. The context set is the one recorded
         * for this element, so the element must be the key kept by analyzeContextElements.
         */
        private DimensionComponent createDimensionComponent(String categoryName,
                                                          TypedDimensionItem typedDimItem,
                                                          Element member) {
            Set memberObjContextSet = (Set)memberObjContextSetMap.get(member);
            return new TypedDomainMemberDimensionComponent(categoryName,
                                                    typedMemberStringConverter.convertToString(typedDimItem, member),
                                                    typedDimItem,
                                                    member,
                                                    memberObjContextSet,
                                                    OtherElementUtils.isNumericType(typedDimItem.getDomainElementDecl()));
        }

        /**
         * For a non-default member the context set is the one recorded during the scan, or an
         * empty set when the member never appeared. For the default member or null, it is every
         * context with no explicit member of this dimension in its segment or scenario.
         */
        private DimensionComponent createDimensionComponent(String categoryName,
                                                          ExplicitDimensionItem explicitDimItem,
                                                          ElementDecl member,
                                                          boolean isAbstract,
                                                          String labelRole) {

            Set contextSet = null;
            if (member == null || explicitDimItem.getDefaultDomainMemberDecl() == member) {
                // default or empty member: contexts without any member of this dimension
                contextSet = new HashSet(5);
                for (int i = 0, size = contexts.size(); i < size; i++) {
                    Context context = contexts.get(i);
                    DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
                    if (member == null || explicitDimItem.getDefaultDomainMemberDecl() == member) {
                        // containsMember with a null member matches any explicit member of the
                        // dimension, so only contexts without the dimension are added.
                        if (containsMember(explicitDimItem, null, dimContext.getSegmentElements()) ||
                                containsMember(explicitDimItem, null, dimContext.getScenarioElements())) {

                            continue;
                        }
                        contextSet.add(context);
                    }
                    else if (containsMember(explicitDimItem, member, dimContext.getSegmentElements()) ||
                             containsMember(explicitDimItem, member, dimContext.getScenarioElements())) {

                        contextSet.add(context);
                    }
                }
            }
            else {
                contextSet = (Set)memberObjContextSetMap.get(member);
                if (contextSet == null) {
                    contextSet = new HashSet(0);
                }
            }

            // The abstract flag and label role are applied as given, a null label role included.
            ExplicitDomainMemberDimensionComponent comp = new ExplicitDomainMemberDimensionComponent(categoryName, explicitDimItem, member, contextSet);
            comp.setAbstract(isAbstract);
            comp.setLabelRole(labelRole);
            return comp;
        }

        /**
         * Builds the none entry, whose context set is every context without an explicit member of
         * this dimension. The explicit form has no member declaration; the typed form has no
         * member element and is labelled with the dimensiontool.labelNone message.
         */
        private DimensionComponent createEmptyDimensionComponent(String categoryName, DimensionItem dimItem) {
            Set emptyMemberObjContextSet = new HashSet(5);
            for (int i = 0, size = contexts.size(); i < size; i++) {
                Context context = contexts.get(i);
                DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
                if (containsMember(dimItem, null, dimContext.getSegmentElements()) ||
                        containsMember(dimItem, null, dimContext.getScenarioElements())) {

                    continue;
                }
                emptyMemberObjContextSet.add(context);
            }
            if (dimItem.getType() == DimensionItemType.EXPLICIT) {
                return new ExplicitDomainMemberDimensionComponent(categoryName, (ExplicitDimensionItem)dimItem, null, emptyMemberObjContextSet);
            }
            else {
                return new TypedDomainMemberDimensionComponent(categoryName,
                                                        MessageCreator.createMessage("dimensiontool.labelNone"),
                                                        (TypedDimensionItem)dimItem,
                                                        null,
                                                        emptyMemberObjContextSet,
                                                        OtherElementUtils.isNumericType(((TypedDimensionItem)dimItem).getDomainElementDecl()));
            }
        }

        /**
         * Looks only at explicit member sub-elements and compares declarations by identity; a null
         * member matches any member of the dimension. An empty list gives false.
         */
        private boolean containsMember(DimensionItem dimItem, ElementDecl member, ContextSubElementList elements) {
            for (int i = 0, size = elements.size(); i < size; i++) {
                ContextSubElement ctxElement = elements.get(i);
                if (ctxElement.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement subElem = (ExplicitMemberElement)ctxElement;
                    if ((member == null ||
                            subElem.getDomainMemberDecl() == member) &&
                            subElem.getDimensionItemDecl() == dimItem.getElementDecl()) {

                        return true;
                    }
                }
            }
            return false;
        }
    }

}
