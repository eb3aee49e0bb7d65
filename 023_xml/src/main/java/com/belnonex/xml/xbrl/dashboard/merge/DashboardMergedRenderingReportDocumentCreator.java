/*
 * Merges the report documents of several dimensional instances into one rendering report document,
 * and also builds a separate document for each individual-view instance. The constructor runs
 * initialize, which assigns shared header colors, chains one composite data accessor over the
 * merge instances and creates a document creator per merge instance. mergeReportDocument must then
 * be called. It walks the merge instances in order, matches each instance's pages to pages already
 * in the merged document by role or primary item, merges their category trees child by child and
 * adds unmatched pages. Finally it drops pages with an empty category and prunes duplicate instant
 * periods.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.util.DashboardUtils;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.CurrencyUnitDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ParentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ScenarioElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.SegmentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticTupleMergedRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.CompositeDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.page.MappedDynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.page.MultiInstanceHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the merge state its helpers share: the equivalence checks register tuple and named-filter
 * mappings in one composite data accessor, and tmpTargetItemInfo is reused as scratch across those
 * checks.
 */
public class DashboardMergedRenderingReportDocumentCreator implements
        MergedRenderingReportDocumentCreator {

    /**
     * Passed to each document creator built here and to the header string converter.
     */
    protected EditorView editorView;

    /**
     * When non-null, merging runs without optimization and the merged document is seeded with one
     * page per presentation role of this taxonomy set. The creator function is then not used for
     * merge instances, and merge instances do not color their taxonomy sets.
     */
    protected TaxonomySet taxSetForCompare;

    /**
     * Built only when taxSetForCompare is non-null, otherwise null. It backs the row categories of
     * the seeded role pages and is used by createPageForPresentationLink when no merged instance
     * is given.
     */
    protected RelationLinkCache taxSetForCompareRelLinkCache;

    /**
     * Each of these instances gets its own document at the same index in documentsForEachInstance.
     * getInstanceCount and getDimensionalInstance refer to this array, not to the merge array.
     */
    protected DimensionalInstance[] dimensionalInstancesForIndividualView;

    /**
     * Instances combined into the merged document, in this order. documentCreatorsForEachInstance
     * holds the creator for index i at position i, or null when it could not be built. Earlier
     * instances' pages are the ones later instances merge into.
     */
    protected DimensionalInstance[] dimensionalInstancesForMerge;

    /**
     * Translates roles and element declarations between taxonomy sets so that pages and components
     * from different instances can be matched; it is shared with the data accessors and creators.
     */
    protected XBRLDocumentComponentMap xbrlDocCompMap;

    /**
     * The merged result. Its data accessor is the outermost composite accessor built in
     * initialize, and its pages are added by mergeReportDocument.
     */
    protected RenderingReportDocument document;

    /**
     * One document per individual-view instance, or null where building it threw
     * XBRLDimensionException; index-aligned with dimensionalInstancesForIndividualView.
     */
    protected List documentsForEachInstance = new ArrayList();

    /**
     * One RenderingReportDocumentCreator per merge instance, null where creation failed; the
     * helpers skip null entries.
     */
    protected List documentCreatorsForEachInstance = new ArrayList();

    /**
     * Shared by the merged document and each individual document that was built, so an entity
     * identifier shows the same color in all of them.
     */
    protected MultiInstanceHeaderStringConverter headerStringConverter;

    /**
     * Palette of 18 colors handed out in order to newly seen entity identifiers. The index wraps
     * modulo the length, so the 19th distinct identifier (colorIndex 18) gets the first color
     * again.
     */
    protected static Color[] COLORS = new Color[] {
            new Color(220, 255, 255), new Color(255, 220, 255),
            new Color(255, 220, 220), new Color(220, 220, 255),
            new Color(220, 255, 220), new Color(150, 255, 230),
            new Color(230, 255, 150), new Color(150, 230, 255),
            new Color(230, 150, 255), new Color(255, 230, 150),
            new Color(255, 150, 230), new Color(255, 150, 230),
            new Color(180, 200, 220), new Color(180, 220, 200),
            new Color(200, 180, 220), new Color(200, 220, 180),
            new Color(220, 180, 200), new Color(220, 200, 180) };

    /**
     * The outermost link of the accessor chain built in initialize. The merge helpers register
     * tuple and named-filter mappings on it while they match components.
     */
    protected CompositeDimensionInstanceDataAccessor dataAccessor;

    /**
     * Handed to each creator built here. addNoneMemberComponent also uses it to replace a
     * generated "(None)" component; when it returns null, the original component is kept.
     */
    protected ReportDocumentPageModifyFunction pageModifyFunction;

    /**
     * Optional factory. When it is non-null and accepts an instance, it supplies that instance's
     * creator instead of DashboardRenderingReportDocumentCreator; for merge instances this happens
     * only when taxSetForCompare is null.
     */
    protected ReportDocumentCreatorFunction creatorFunction;

    protected DashboardComparisonFunction comparisonFunction;

    /**
     * Scratch object reused by isEquivalentDimensionComponent to find the tuple parents of two
     * concept components. Its parent is reset to null before each fill so that a value left from
     * an earlier call is not taken for this component's tuple.
     */
    protected DefaultTargetItemInfo tmpTargetItemInfo;

    /**
     * The header converter and the document are created before initialize runs, because initialize
     * writes colors into the converter and installs the data accessor on the document. Once the
     * constructor returns, every per-instance creator and individual document has been built or
     * recorded as null.
     */
    public DashboardMergedRenderingReportDocumentCreator(
            TaxonomySet taxSetForCompare,
            DimensionalInstance[] dimensionalInstancesForMerge,
            DimensionalInstance[] dimensionalInstancesForIndividualView,
            XBRLDocumentComponentMap xbrlDocCompMap, EditorView editorView,
            ReportDocumentCreatorFunction creatorFunction,
            ReportDocumentPageModifyFunction pageModifyFunction,
            DashboardComparisonFunction comparisonFunction) {

        this.editorView = editorView;
        this.taxSetForCompare = taxSetForCompare;
        if (taxSetForCompare != null) {
            // The relation link cache over the comparison taxonomy uses the resolving-and-ordering
            // filter; without a comparison taxonomy this field stays null.
            taxSetForCompareRelLinkCache = new RelationLinkCache(
                    taxSetForCompare, (short) 1,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING);
        }
        this.dimensionalInstancesForMerge = dimensionalInstancesForMerge;
        this.dimensionalInstancesForIndividualView = dimensionalInstancesForIndividualView;
        this.pageModifyFunction = pageModifyFunction;
        this.creatorFunction = creatorFunction;
        this.comparisonFunction = comparisonFunction;
        tmpTargetItemInfo = new DefaultTargetItemInfo();
        this.xbrlDocCompMap = xbrlDocCompMap;
        headerStringConverter = new MultiInstanceHeaderStringConverter();
        headerStringConverter.setEditorView(editorView);

        document = new RenderingReportDocument();
        document.setHeaderStringConverter(headerStringConverter);

        initialize();
    }

    /**
     * Runs two passes that share colorIndex, so individual-view identifiers continue the palette
     * where the merge instances stopped. The merge pass builds the accessor chain, assigns colors,
     * collects currency codes and creates one creator per instance; the individual pass assigns
     * colors and builds each document right away. Merge creators only build their documents later,
     * in mergeReportDocument.
     */
    protected void initialize() {
        int colorIndex = 0;
        // Distinct ISO 4217 currency codes found in the merge instances' units. Only its size is
        // used, to decide at the end whether the currency category is forced on.
        Set currencySet = new HashSet(5);

        // for merge report
        for (int i = 0, len = dimensionalInstancesForMerge.length; i < len; i++) {
            // Merge pass; position i of documentCreatorsForEachInstance must end up holding
            // instance i's creator or null.
            DimensionalInstance dimensionalInstance = dimensionalInstancesForMerge[i];
            // The first instance's composite wraps a mapped dynamic cache accessor, and each later
            // one wraps the document's current accessor, forming a chain. With three instances the
            // document ends with Composite(Composite(Composite(Mapped(I1), I1), I2), I3), which is
            // also the value left in dataAccessor.
            if (i == 0) {
                dataAccessor = new CompositeDimensionInstanceDataAccessor(
                        new MappedDynamicCacheDimensionInstanceDataAccessor(
                                xbrlDocCompMap, dimensionalInstance
                                        .getInstance()),
                        dimensionalInstance.getInstance(), xbrlDocCompMap);
                document.setDataAccessor(dataAccessor);
            } else {
                dataAccessor = new CompositeDimensionInstanceDataAccessor(
                        document.getDataAccessor(), dimensionalInstance
                                .getInstance(), xbrlDocCompMap);

                document.setDataAccessor(dataAccessor);
            }

            ContextList cList = dimensionalInstance.getInstance().getContexts();
            for (int j = 0, kk = cList.size(); j < kk; j++) {
                String identifier = cList.get(j).getEntity().getIdentifier()
                        .getValue();

                // The first context seen with an identifier fixes its color. Later contexts with
                // the same identifier, in this or later instances, keep it and do not advance
                // colorIndex; for example identifiers A, A, B get palette entries 0 and 1.
                Color identifierColor = headerStringConverter.getColor(identifier);
                if (identifierColor == null) {
                    identifierColor = COLORS[colorIndex % COLORS.length];
                    headerStringConverter.setColor(identifier, identifierColor);
                    colorIndex++;
                }

                // A taxonomy set with extension concepts takes the color of the identifier of the
                // first context that reaches this point for it, and later identifiers do not
                // overwrite it. For merge instances this step is skipped when a comparison
                // taxonomy is set.
                if (taxSetForCompare == null
                        && DashboardUtils.hasExtensionConcept(dimensionalInstance
                                .getDimensionalTaxonomy().getTaxonomySet())) {
                    if (headerStringConverter
                            .getColor(dimensionalInstance
                                    .getDimensionalTaxonomy().getTaxonomySet()) == null) {
                        headerStringConverter.setColor(dimensionalInstance
                                .getDimensionalTaxonomy().getTaxonomySet(),
                                identifierColor);
                    }
                }
            }

            UnitList units = dimensionalInstance.getInstance().getUnits();
            for (int j = 0, kk = units.size(); j < kk; j++) {
                Unit unit = units.get(j);
                // Units whose type code is 1 are treated as Multiply. Only their first measure is
                // checked, and it counts as a currency when its namespace is the ISO 4217 one; one
                // instance in USD and another in JPY leave two codes in currencySet.
                if (unit.getUnitType() == 1) {
                    Multiply multiply = (Multiply) unit;
                    MeasureList measureList = multiply.getMeasures();
                    if (measureList.size() > 0) {
                        Measure measure = measureList.get(0);
                        if ("http://www.xbrl.org/2003/iso4217"
                                .equals(measure.getNamespaceURI())) {
                            currencySet.add(measure.getLocalName());
                        }
                    }
                }
            }

            try {
                RenderingReportDocumentCreator docCreator;
                // The creator function is consulted only without a comparison taxonomy. Otherwise,
                // or when it declines the instance, a DashboardRenderingReportDocumentCreator is
                // built with 0 as its second argument.
                if (taxSetForCompare == null && creatorFunction != null
                        && creatorFunction.isAvailable(dimensionalInstance)) {
                    docCreator = creatorFunction
                            .createRenderingReportDocumentCreator(
                                    dimensionalInstance, editorView,
                                    pageModifyFunction);
                } else {
                    docCreator = new DashboardRenderingReportDocumentCreator(
                            dimensionalInstance, 0, pageModifyFunction);
                }

                docCreator.setEditorView(editorView);
                documentCreatorsForEachInstance.add(docCreator);
                // The creator receives the same component map this class uses for role and
                // declaration lookups.
                docCreator.setComponentMap(xbrlDocCompMap);
            } catch (XBRLDimensionException e) {
                // If creation threw before the creator was added, a null placeholder keeps
                // position i aligned with instance i. The size check prevents a second entry when
                // the creator had already been added before the exception.
                if (documentCreatorsForEachInstance.size() == i)
                    documentCreatorsForEachInstance.add(null);
            }
        }

        // for each report
        for (int i = 0, len = dimensionalInstancesForIndividualView.length; i < len; i++) {
            // Individual-view pass. Unlike the merge pass, it uses extension-concept coloring and
            // the creator function whatever the comparison taxonomy, and it builds each document
            // immediately.
            DimensionalInstance dimensionalInstance = dimensionalInstancesForIndividualView[i];
            ContextList cList = dimensionalInstance.getInstance().getContexts();
            for (int j = 0, kk = cList.size(); j < kk; j++) {
                String identifier = cList.get(j).getEntity().getIdentifier()
                        .getValue();
                Color identifierColor = headerStringConverter.getColor(identifier);
                if (identifierColor == null) {
                    identifierColor = COLORS[colorIndex % COLORS.length];
                    headerStringConverter.setColor(identifier, identifierColor);
                    colorIndex++;
                }

                if (DashboardUtils.hasExtensionConcept(dimensionalInstance
                        .getDimensionalTaxonomy().getTaxonomySet())) {
                    if (headerStringConverter
                            .getColor(dimensionalInstance
                                    .getDimensionalTaxonomy().getTaxonomySet()) == null) {
                        headerStringConverter.setColor(dimensionalInstance
                                .getDimensionalTaxonomy().getTaxonomySet(),
                                identifierColor);
                    }
                }
            }

            try {
                RenderingReportDocumentCreator docCreator;
                if (creatorFunction != null
                        && creatorFunction.isAvailable(dimensionalInstance)) {
                    docCreator = creatorFunction
                            .createRenderingReportDocumentCreator(
                                    dimensionalInstance, editorView,
                                    pageModifyFunction);
                } else {
                    docCreator = new DashboardRenderingReportDocumentCreator(
                            dimensionalInstance, 0, pageModifyFunction);
                }

                docCreator.setEditorView(editorView);
                // This local document shadows the field. The shared header converter is set on the
                // individual document so its colors match the merged one.
                RenderingReportDocument document = docCreator
                        .createRenderingReportDocument();
                document.setHeaderStringConverter(headerStringConverter);
                documentsForEachInstance.add(document);
            } catch (XBRLDimensionException e) {
                // The null placeholder keeps getDocumentForInstance index-aligned with the
                // individual-view array when an instance fails.
                documentsForEachInstance.add(null);
            }
        }

        // With two or more distinct currency codes across the merge instances, every merge creator
        // always builds the currency category. Instances whose creator could not be built are
        // skipped.
        if (currencySet.size() > 1) {
            // 通貨が複数種類あれば、通貨カテゴリをすべて作るようにする。
            for (int i = 0, len = dimensionalInstancesForMerge.length; i < len; i++) {
                DimensionalInstance dimensionalInstance = dimensionalInstancesForMerge[i];
                // get(i) relies on the list holding exactly one entry per merge instance, which
                // the catch in the merge pass maintains.
                RenderingReportDocumentCreator docCreator = (RenderingReportDocumentCreator) documentCreatorsForEachInstance
                        .get(i);
                if (docCreator != null)
                    docCreator.setCreateCurrencyDimensionComponentCategoryAlways(true);
            }
        }
    }

    /**
     * Returns the merged document. In this class its pages are added only by mergeReportDocument,
     * so that method has to run first.
     */
    public RenderingReportDocument getDocument() {
        return document;
    }

    /**
     * Counts the individual-view instances; the merge array may have a different length.
     */
    public int getInstanceCount() {
        return dimensionalInstancesForIndividualView.length;
    }

    /**
     * Null when building that instance's document threw XBRLDimensionException; index must be
     * below getInstanceCount.
     */
    public RenderingReportDocument getDocumentForInstance(int index) {
        return (RenderingReportDocument) documentsForEachInstance.get(index);
    }

    /**
     * Uses the same index space as getDocumentForInstance.
     */
    public DimensionalInstance getDimensionalInstance(int index) {
        return dimensionalInstancesForIndividualView[index];
    }

    /**
     * Processes the merge instances in array order. Each instance's own pages are first merged
     * into matching pages already in the merged document. In optimize mode, its pages with no
     * match are then added, and earlier instances' versions of those pages are merged into them.
     * pageKeySet records which keys already have a page, and the page-to-instance map remembers
     * which instance contributed each page so it can serve as the merge target.
     */
    public void mergeReportDocument() {
        // Optimize mode is used only without a comparison taxonomy. With a comparison taxonomy,
        // the document holds only the seeded role pages, because the loop that adds an instance's
        // own pages runs only in optimize mode.
        boolean optimize = (taxSetForCompare == null);

        if (taxSetForCompare != null) {
            addRolePages(document);
        }

        // Keys are the role for presentation pages, and the role, a space and the element id for
        // primary-item pages; role R with element id X gives "R X".
        Set pageKeySet = new HashSet();
        // Pages seeded by addRolePages have no entry here, so their pageInstance is null.
        Map renderingReportPageToDimensionalInstanceMap = new HashMap();

        for (int d = 0, dd = dimensionalInstancesForMerge.length; d < dd; d++) {
            DimensionalInstance instance = dimensionalInstancesForMerge[d];
            RenderingReportDocumentCreator dc = (RenderingReportDocumentCreator) documentCreatorsForEachInstance
                    .get(d);
            if (dc == null)
                continue;
            // This instance's own pages. Each is either merged into an existing page or, in
            // optimize mode, added as a new page below.
            RenderingReportDocument doc = dc.createRenderingReportDocument();

            // The count is read before merging, so this loop covers the pages contributed by
            // earlier instances or seeded as role pages. Pages of the current instance are added
            // only by the loop below.
            int pageCount = document.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                RenderingReportPage page = document.getPage(i);
                PrimaryItem pitem = page.getPrimaryItem();
                DimensionalInstance pageInstance = (DimensionalInstance) renderingReportPageToDimensionalInstanceMap
                        .get(page);
                RenderingReportPage renderingReportPage = null;

                String role = page.getXLinkRole();
                // The merged page's role is translated into this instance's taxonomy set when the
                // component map knows a different role, so lookups in doc use the instance's own
                // role name.
                String instanceRole = xbrlDocCompMap.getXLinkRole(role, instance
                        .getDimensionalTaxonomy().getTaxonomySet());
                if (instanceRole != null && !instanceRole.equals(role))
                    role = instanceRole;

                // Presentation page. In optimize mode the instance's own page with the same role
                // and show-all flag is reused; otherwise, or when there is none,
                // createPageForPresentationLink builds one. A found page's role goes into
                // pageKeySet so the loop below does not add a second page for it.
                if (pitem == null) {
                    if (optimize) {
                        renderingReportPage = findPageByRole(doc, role, page
                                .isShowAllDimensionMembers());
                    }

                    if (renderingReportPage == null) {
                        renderingReportPage = createPageForPresentationLink(dc,
                                dataAccessor, instance, pageInstance, page,
                                role, page.getRowCategories()[0], optimize,
                                page.isShowAllDimensionMembers());
                    }

                    if (renderingReportPage != null)
                        pageKeySet.add(role);
                } else if (optimize) {
                    // Primary-item pages are matched only in optimize mode. The merged page's
                    // element declaration is mapped into this instance's taxonomy set, and the
                    // instance's page with the same role and that declaration is looked up.
                    ElementDecl newDecl = xbrlDocCompMap.getElementDecl(pitem.getElementDecl(),
                            instance.getDimensionalTaxonomy().getTaxonomySet());
                    if (newDecl != null) {
                        renderingReportPage = findPageByPrimaryItem(doc, role,
                                newDecl);
                        if (renderingReportPage != null) {
                            pageKeySet.add(new StringBuffer().append(role)
                                    .append(" ")
                                    .append(newDecl.getId())
                                    .toString());
                        }
                    }
                }

                // The found page is merged into the existing page. fromInstance is the current
                // instance; toInstance is the instance that contributed the existing page, or the
                // current instance when the page has no recorded contributor.
                if (renderingReportPage != null) {
                    if (pageInstance == null)
                        pageInstance = instance;

                    mergePageCategories(instance, pageInstance, dataAccessor,
                            page, renderingReportPage);

                }
            }

            int pageCount2;
            // The page count is assigned inside the condition, so it is read only in optimize
            // mode; an instance without pages skips the loop.
            if (optimize && (pageCount2 = doc.getPageCount()) > 0) {
                for (int i = 0; i < pageCount2; i++) {
                    RenderingReportPage page = doc.getPage(i);
                    PrimaryItem pitem = page.getPrimaryItem();
                    if (pitem == null) {
                        String role = page.getXLinkRole();
                        // A key is already present when this page was merged above or when an
                        // earlier instance contributed a page under the same key; such pages are
                        // not added again.
                        if (pageKeySet.contains(role))
                            continue;
                        pageKeySet.add(role);
                    } else {
                        String key = new StringBuffer().append(
                                page.getXLinkRole()).append(" ").append(
                                pitem.getElementDecl().getId()).toString();
                        if (pageKeySet.contains(key))
                            continue;
                        pageKeySet.add(key);
                    }
                    // The identifier category is moved from the page categories to the front of
                    // the columns before the page joins the merged document.
                    moveIdentifierCategoryToColumns(page);
                    document.addPage(page);

                    renderingReportPageToDimensionalInstanceMap.put(page,
                            instance);

                    // 先行するインスタンスにも同じロールのページがあればマージ

                    if (pitem == null) {
                        // For presentation pages this key was new, so no earlier instance's
                        // document supplied a page under it. Each earlier instance that has a
                        // creator builds its version of the role, and that version is merged into
                        // this page with the current instance as target.
                        for (int j = 0; j < d; j++) {
                            DimensionalInstance instanceForMerged = dimensionalInstancesForMerge[j];
                            RenderingReportDocumentCreator dcForMerged = (RenderingReportDocumentCreator) documentCreatorsForEachInstance
                                    .get(j);
                            if (dcForMerged == null)
                                continue;

                            String mergedRole = page.getXLinkRole();
                            String instanceRole2 = xbrlDocCompMap
                                    .getXLinkRole(mergedRole,
                                            instanceForMerged
                                                    .getDimensionalTaxonomy()
                                                    .getTaxonomySet());
                            // Unlike the lookup above, the translated role is used whenever the
                            // map returns one.
                            if (instanceRole2 != null) {
                                mergedRole = instanceRole2;
                            }
                            // Passing the current instance as mergedInstance makes
                            // createPageForPresentationLink use that instance's creator's relation
                            // link cache.
                            RenderingReportPage mergedPage = createPageForPresentationLink(
                                    dcForMerged, dataAccessor,
                                    instanceForMerged, instance, page,
                                    mergedRole, page.getRowCategories()[0],
                                    optimize, page.isShowAllDimensionMembers());
                            if (mergedPage != null) {
                                mergePageCategories(instanceForMerged, instance,
                                        dataAccessor, page, mergedPage);
                            }
                        }
                    }
                }
            }
        }

        // Pages in which any category has no components under its root are collected first and
        // removed afterwards, so removing them does not shift the indexes of this scan.
        List emptyPageList = new ArrayList();
        for (int i = 0, ii = document.getPageCount(); i < ii; i++) {
            RenderingReportPage page = document.getPage(i);
            DimensionComponentCategory[] categories = page.getAllCategories();
            for (int j = 0; j < categories.length; j++) {
                if (categories[j].getRootStructuredDimensionComponent()
                        .getChildCount() == 0) {
                    emptyPageList.add(page);
                    break;
                }
            }
        }
        for (int i = 0, ii = emptyPageList.size(); i < ii; i++) {
            RenderingReportPage page = (RenderingReportPage) emptyPageList.get(i);
            document.removePage(page);
        }

        // 期間の重複項目を除く
        removeDuplicatePeriods(document);
    }

    /**
     * Seeds doc with one page per presentation role of the comparison taxonomy, in role-definition
     * order. Each page gets a static relation link row category and empty identifier and period
     * column categories, which are filled when instance pages are merged into them. Its fixed
     * component is the first merge instance's parent element, so at least one merge instance is
     * required.
     */
    private void addRolePages(RenderingReportDocument doc) {
        if (taxSetForCompare == null) {
            return;
        }

        List roles = XWandUtils.getXLinkRolesAsList(taxSetForCompare,
                (short) 1);
        XWandUtils.sortXLinkRolesByDefinition(taxSetForCompare, roles);
        for (int i = 0, ii = roles.size(); i < ii; i++) {
            String xLinkRole = (String) roles.get(i);

            // Roles without any root parent-child presentation link produce no page.
            if (taxSetForCompare.getRootPresentationLinks(
                    RelationLink.FILTER_RESOLVING, xLinkRole,
                    "http://www.xbrl.org/2003/arcrole/parent-child").size() == 0) {
                continue;
            }

            RenderingReportPage page = new RenderingReportPage(xLinkRole);
            String title = XWandUtils.getRoleTypeDefinition(taxSetForCompare,
                    xLinkRole);
            // Without a role type definition, the role URI itself becomes the title.
            if (title != null) {
                page.setTitle(title);
            } else {
                page.setTitle(xLinkRole);
            }

            StaticRelationLinkDimensionComponentCategory rowCategory = new StaticRelationLinkDimensionComponentCategory(
                    taxSetForCompareRelLinkCache);
            rowCategory.initialize(xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

            page.setRowCategories(new DimensionComponentCategory[] { rowCategory });
            {
                {
                    DimensionComponent dimensionComponent = new DefaultDimensionComponent();
                    DefaultStructuredDimensionComponent rootDimensionComponent = new DefaultStructuredDimensionComponent(
                            dimensionComponent);
                    dimensionComponent = new DefaultDimensionComponent();
                    DefaultStructuredDimensionComponent rootDimensionComponent2 = new DefaultStructuredDimensionComponent(
                            dimensionComponent);
                    // The ids "period" and "identifier" matter: mergePageCategories matches
                    // categories by id, and removeDuplicatePeriods only prunes categories with id
                    // "period".
                    DefaultDimensionComponentCategory category = new DefaultDimensionComponentCategory(
                            "period",
                            MessageCreator.createMessage(
                                    "dimensiontool.labelPeriod"),
                            rootDimensionComponent);
                    DefaultDimensionComponentCategory category2 = new DefaultDimensionComponentCategory(
                            "identifier",
                            MessageCreator.createMessage(
                                    "dimensiontool.labelIdentifier"),
                            rootDimensionComponent2);
                    page.setColumnCategories(new DimensionComponentCategory[] {
                            category2, category });
                    page.setPageCategories(new DimensionComponentCategory[] {});
                    page.setFixedDimensionComponent(new ParentElementDimensionComponent(
                            dimensionalInstancesForMerge[0].getInstance()));
                }
                doc.addPage(page);
            }
        }
    }

    /**
     * Returns the first presentation page in doc, meaning one without a primary item, whose role
     * equals role and whose show-all flag matches; null when none does. role must be non-null.
     */
    private RenderingReportPage findPageByRole(RenderingReportDocument doc,
            String role, boolean allDimensionMember) {
        for (int j = 0, jj = doc.getPageCount(); j < jj; j++) {
            RenderingReportPage page = doc.getPage(j);
            if (page.getPrimaryItem() == null
                    && role.equals(page.getXLinkRole())
                    && page.isShowAllDimensionMembers() == allDimensionMember) {
                return page;
            }
        }

        return null;
    }

    /**
     * Declarations are compared by identity, so elementDecl must be the very object the instance's
     * page holds, as returned by the component map; null when nothing matches.
     */
    private RenderingReportPage findPageByPrimaryItem(
            RenderingReportDocument doc, String role, ElementDecl elementDecl) {
        for (int j = 0, jj = doc.getPageCount(); j < jj; j++) {
            RenderingReportPage page = doc.getPage(j);
            if (page.getPrimaryItem() != null
                    && page.getXLinkRole().equals(role)
                    && page.getPrimaryItem().getElementDecl() == elementDecl) {
                return page;
            }
        }
        return null;
    }

    /**
     * Moves the first page category with id "identifier" to position 0 of the column categories;
     * pages without one are left unchanged. For example, page categories [identifier, unit] with
     * columns [period] become page [unit] and columns [identifier, period].
     */
    private void moveIdentifierCategoryToColumns(RenderingReportPage page) {
        List pageCategoryList = toList(page.getPageCategories());
        List columnCategoryList = toList(page.getColumnCategories());

        DimensionComponentCategory targetCategory = null;
        for (int i = 0, ii = pageCategoryList.size(); i < ii; i++) {
            DimensionComponentCategory category = (DimensionComponentCategory) pageCategoryList
                    .get(i);
            if (category.getId().equals("identifier")) {
                targetCategory = category;
                break;
            }
        }

        if (targetCategory == null) {
            return;
        }

        pageCategoryList.remove(targetCategory);
        columnCategoryList.add(0, targetCategory);

        page.setPageCategories((DimensionComponentCategory[]) pageCategoryList
                .toArray(new DimensionComponentCategory[pageCategoryList.size()]));
        page
                .setColumnCategories((DimensionComponentCategory[]) columnCategoryList
                        .toArray(new DimensionComponentCategory[columnCategoryList
                                .size()]));
    }

    /**
     * Only categories with sorting enabled and a DefaultStructuredDimensionComponent root are
     * sorted. The components returned by the descendant iterator are detached by removeAllChildren
     * and re-added under the root in DimensionComponentComparator order.
     */
    private void sortCategoryComponents(DimensionComponentCategory category) {
        if (!category.isSortEnabled()) {
            return;
        }

        if (!(category.getRootStructuredDimensionComponent() instanceof DefaultStructuredDimensionComponent)) {
            return;
        }

        DefaultStructuredDimensionComponent rootStructuredDimensionComponent = (DefaultStructuredDimensionComponent) category
                .getRootStructuredDimensionComponent();
        DimensionComponentIterator it = category
                .getRootStructuredDimensionComponent().getDescendants(
                        false, 0);
        List sdcList = new ArrayList();
        // rewind puts the iterator at its start before the components are collected.
        it.rewind();
        while (it.hasNext()) {
            StructuredDimensionComponent sdc = (StructuredDimensionComponent) it
                    .next();
            sdcList.add(sdc);
        }

        Collections.sort(sdcList, DimensionComponentComparator.INSTANCE);

        rootStructuredDimensionComponent.removeAllChildren();
        for (int i = 0, ii = sdcList.size(); i < ii; i++) {
            rootStructuredDimensionComponent
                    .add((DefaultStructuredDimensionComponent) sdcList.get(i));
        }
    }

    /**
     * Works page by page, with a map that is cleared for each page and shared by all of that
     * page's period categories. Every category is sorted first, whatever its id. In period
     * categories an instant (start equals end) is kept only the first time its date appears, and
     * an instant whose date is a duration's end is removed; a duration ending on an unseen date
     * stores the dummy marker.
     */
    private void removeDuplicatePeriods(RenderingReportDocument doc) {
        Map dateListMap = new HashMap();
        Object dummy = new Object();

        for (int i = 0, ii = doc.getPageCount(); i < ii; i++) {
            RenderingReportPage page = doc.getPage(i);
            DimensionComponentCategory[] categories = page.getAllCategories();

            dateListMap.clear();

            for (int j = 0; j < categories.length; j++) {
                DimensionComponentCategory category = categories[j];
                sortCategoryComponents(category);

                if (!category.getId().equals("period")) {
                    continue;
                }

                DimensionComponentIterator it = category
                        .getRootStructuredDimensionComponent()
                        .getDescendants(false, 0);
                while (it.hasNext()) {
                    StructuredDimensionComponent sdc = (StructuredDimensionComponent) it
                            .next();
                    if (!(sdc instanceof DefaultStructuredDimensionComponent)) {
                        continue;
                    }

                    DimensionComponent dc = sdc.getDimensionComponent();
                    // For a date D in the order instant D, duration ending D, the duration removes
                    // the instant and clears the key. In the order duration ending D, instant D,
                    // the marker makes the instant count as a duplicate, so it is removed. Of two
                    // instants on D, only the first is kept.
                    if (dc instanceof AbsolutePeriodDimensionComponent) {
                        AbsolutePeriodDimensionComponent apdc = (AbsolutePeriodDimensionComponent) dc;
                        Date endDate = apdc.getEndDate();
                        if (endDate.equals(apdc.getStartDate())) {
                            // A key present either as an earlier kept instant or as a duration's
                            // marker makes this instant redundant.
                            if (dateListMap.containsKey(endDate)) {
                                DefaultStructuredDimensionComponent parentSDC = (DefaultStructuredDimensionComponent) sdc
                                        .getParent();
                                parentSDC.remove(sdc);
                            } else {
                                dateListMap.put(endDate, sdc);
                            }
                        } else {
                            // Duration: an instant kept earlier with this end date is removed and
                            // its key cleared; otherwise the marker is stored for later instants
                            // on that date.
                            Object dobj = dateListMap.get(endDate);
                            if (dobj instanceof StructuredDimensionComponent) {
                                StructuredDimensionComponent dsdc = (StructuredDimensionComponent) dobj;
                                DefaultStructuredDimensionComponent parentSDC = (DefaultStructuredDimensionComponent) dsdc
                                        .getParent();
                                parentSDC.remove(dsdc);
                                dateListMap.remove(endDate);
                            } else {
                                dateListMap.put(endDate, dummy);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies into a mutable ArrayList so categories can be removed and inserted before arrays are
     * written back to the page.
     */
    private List toList(DimensionComponentCategory[] array) {
        List list = new ArrayList(array.length);
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    /**
     * Merges mergedPage, built from fromInstance, into page, contributed by toInstance. Each
     * category of page is matched in mergedPage by id or, for XBRL dimension categories, by
     * dimension. Matched pairs have their component trees merged; unmatched ones go through
     * addNoneMemberComponent for fromInstance. Categories that only mergedPage has are appended to
     * page's columns, and the fixed components are combined at the end.
     */
    private void mergePageCategories(DimensionalInstance fromInstance,
            DimensionalInstance toInstance,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            RenderingReportPage page, RenderingReportPage mergedPage) {
        DimensionComponentCategory[] categories = page.getAllCategories();
        Set sameCategorySet = new HashSet();

        for (int i = 0; i < categories.length; i++) {
            DimensionComponentCategory category = categories[i];
            DimensionComponentCategory mergedCategory = mergedPage
                    .getCategoryById(category.getId());

            if (mergedCategory == null
                    && category instanceof XBRLDimensionsDimensionComponentCategory) {
                mergedCategory = findMatchingCategory(fromInstance, mergedPage,
                        (XBRLDimensionsDimensionComponentCategory) category);
            }

            if (mergedCategory == null) {
                addNoneMemberComponent(category, fromInstance, dataAccessor);
            } else {
                sameCategorySet.add(mergedCategory);

                mergeComponentChildren(fromInstance, toInstance, dataAccessor,
                        category.getRootStructuredDimensionComponent(),
                        mergedCategory.getRootStructuredDimensionComponent());
            }

            // Runs for matched and unmatched categories alike, rebuilding each category's property
            // on page.
            copyCategoryProperty(page, category);
        }

        categories = mergedPage.getAllCategories();
        for (int i = 0; i < categories.length; i++) {
            DimensionComponentCategory category = categories[i];
            // For a category that only mergedPage has, addNoneMemberComponent runs for merge
            // instances other than fromInstance, in array order, stopping once both fromInstance
            // and toInstance have been passed. With merge order [A, B, C], fromInstance C and
            // toInstance A, it runs for A and B.
            if (!sameCategorySet.contains(category)) {
                boolean found1 = false;
                boolean found2 = false;

                for (int j = 0, jj = dimensionalInstancesForMerge.length; j < jj; j++) {
                    DimensionalInstance instance = dimensionalInstancesForMerge[j];
                    if (instance == fromInstance) {
                        found1 = true;
                    } else {
                        addNoneMemberComponent(category, instance, dataAccessor);
                        if (instance == toInstance) {
                            found2 = true;
                        }
                    }

                    if (found2 && found1) {
                        break;
                    }
                }

                // The category object itself, not a copy, becomes page's last column category.
                DimensionComponentCategory[] newColumnCategories = new DimensionComponentCategory[page
                        .getColumnCategories().length + 1];
                DimensionComponentCategory[] pageCategoryes = page
                        .getColumnCategories();
                System.arraycopy(pageCategoryes, 0, newColumnCategories, 0,
                        pageCategoryes.length);
                newColumnCategories[newColumnCategories.length - 1] = category;
                page.setColumnCategories(newColumnCategories);
            }
        }

        // If page has no fixed component, mergedPage's is taken. When both exist they are
        // combined, and when only page has one it is kept.
        DimensionComponent c1 = page.getFixedDimensionComponent();
        DimensionComponent c2 = mergedPage.getFixedDimensionComponent();
        if (c1 == null) {
            if (c2 != null) {
                page.setFixedDimensionComponent(c2);
            }
        } else {
            if (c2 != null) {
                DimensionComponent c3 = combineFixedComponents(c1, c2);

                page.setFixedDimensionComponent(c3);
            }
        }
    }

    /**
     * Flattens both arguments into their contained components, folds every
     * ContextSetDimensionComponent into one via add, and nests the remaining components behind it
     * in CompositeDimensionComponent pairs. If the collected list is [X, P, Y] with context sets X
     * and Y, X.add(Y) is taken out, leaving [P], and the result is Composite(X.add(Y), P); a list
     * [P, Q] without context sets becomes Composite(P, Q).
     */
    private DimensionComponent combineFixedComponents(DimensionComponent c1,
            DimensionComponent c2) {
        List vecDimensionComponents = new ArrayList(5);

        if (c1 instanceof CompositeDimensionComponent) {
            ((CompositeDimensionComponent) c1)
                    .getContainedDimensionComponents(vecDimensionComponents);
        } else {
            vecDimensionComponents.add(c1);
        }

        if (c2 instanceof CompositeDimensionComponent) {
            ((CompositeDimensionComponent) c2)
                    .getContainedDimensionComponents(vecDimensionComponents);
        } else {
            vecDimensionComponents.add(c2);
        }

        Iterator it = vecDimensionComponents.iterator();
        ContextSetDimensionComponent contextSetDimComponent = null;
        while (it.hasNext()) {
            DimensionComponent dcomp = (DimensionComponent) it.next();

            if (dcomp instanceof ContextSetDimensionComponent) {
                ContextSetDimensionComponent contextSet = (ContextSetDimensionComponent) dcomp;
                if (contextSetDimComponent == null) {
                    contextSetDimComponent = contextSet;
                } else {
                    contextSetDimComponent = contextSetDimComponent
                            .add(contextSet);
                }

                // Removing the context sets from the list leaves only the other components for the
                // nesting loop below.
                it.remove();
            }
        }

        DimensionComponent ret = contextSetDimComponent;
        for (int k = 0, ll = vecDimensionComponents.size(); k < ll; k++) {
            DimensionComponent dcomp = (DimensionComponent) vecDimensionComponents
                    .get(k);
            if (ret == null)
                ret = dcomp;
            else
                ret = new CompositeDimensionComponent(ret, dcomp);
        }

        return ret;
    }

    /**
     * Replaces the page's property for category with a default one. The old enumeration mode and
     * sort type are kept, and the old page member only when it is non-null; other old settings are
     * dropped. page must already hold a property for category.
     */
    private void copyCategoryProperty(RenderingReportPage page,
            DimensionComponentCategory category) {
        DimensionComponentCategoryProperty newProperty = DimensionComponentCategoryProperty
                .createDefaultPropterty(category);
        DimensionComponentCategoryProperty oldProperty = page
                .getProperty(category);

        newProperty.setEnumerationMode(oldProperty.getEnumerationMode());
        if (oldProperty.getPageMember() != null)
            newProperty.setPageMember(oldProperty.getPageMember());
        newProperty.setSortType(oldProperty.getSortType());

        page.setProperty(category, newProperty);
    }

    /**
     * Scans the category's components from the root with iterator arguments false and 2. The scan
     * stops at the first component that is not an EmptyEnabledDimensionComponent, or at the first
     * empty one; for an empty named-filter component, the original filter is first mapped to one
     * restricted to instance's contexts. Only when every scanned component is empty-enabled and
     * non-empty is a "(None)" component derived from the first one. A category without components
     * gets nothing.
     */
    private void addNoneMemberComponent(DimensionComponentCategory category,
            DimensionalInstance instance,
            CompositeDimensionInstanceDataAccessor dataAccessor) {
        StructuredDimensionComponent rootStructuredDimensionComponent = category
                .getRootStructuredDimensionComponent();
        DimensionComponentIterator it = rootStructuredDimensionComponent
                .getDescendants(false, 2);
        DimensionComponent firstExplicitDimensionComponent = null;
        while (it.hasNext()) {
            DimensionComponent dcomp = ((StructuredDimensionComponent) it
                    .next()).getDimensionComponent();
            if (firstExplicitDimensionComponent == null) {
                firstExplicitDimensionComponent = dcomp;
            }
            if (dcomp instanceof EmptyEnabledDimensionComponent) {
                EmptyEnabledDimensionComponent em = (EmptyEnabledDimensionComponent) dcomp;
                if (em.isEmpty()) {
                    if (em instanceof NamedFilterDimensionComponent) {
                        final NamedFilter originalFilter = ((NamedFilterDimensionComponent) em)
                                .getNamedFilter();
                        // The set is filled now and captured by the anonymous filter, so
                        // acceptance depends on the contexts instance has at this call.
                        final Set contextSet = new HashSet();
                        DimensionalContextList dcl = instance
                                .getDimensionalContexts();
                        for (int i = 0, ii = dcl.size(); i < ii; i++) {
                            contextSet.add(dcl.get(i).getContext());
                        }

                        dataAccessor.putNamedFilterMap(originalFilter,
                                new NamedFilter() {
                                    public boolean accept(Object obj,
                                            Object fromSource) {
                                        if (obj instanceof Item) {
                                            // An item is reduced to its context, while any other
                                            // object is looked up as it is.
                                            obj = ((Item) obj).getContext();
                                        }
                                        return contextSet.contains(obj);
                                    }

                                    public String getName() {
                                        return originalFilter.getName();
                                    }
                                });
                    }

                    return;
                }
            } else {
                return;
            }
        }

        // For a first segment or scenario component, the "(None)" component copies its category
        // name and element. For an explicit dimension, it uses the dimension's default domain
        // member restricted to instance's contexts, and the first member's filter is mapped to the
        // new component's filter. Other first component types produce nothing.
        DimensionComponent noneComponent = null;
        if (firstExplicitDimensionComponent instanceof SegmentElementDimensionComponent) {
            SegmentElementDimensionComponent firstSegComp = (SegmentElementDimensionComponent) firstExplicitDimensionComponent;
            noneComponent = new SegmentElementDimensionComponent(firstSegComp
                    .getCategoryName(), "(None)", firstSegComp.getElement(),
                    true);
        } else if (firstExplicitDimensionComponent instanceof ScenarioElementDimensionComponent) {
            ScenarioElementDimensionComponent firstScenComp = (ScenarioElementDimensionComponent) firstExplicitDimensionComponent;
            noneComponent = new ScenarioElementDimensionComponent(
                    firstScenComp.getCategoryName(), "(None)", firstScenComp
                            .getElement(), true);
        } else if (firstExplicitDimensionComponent instanceof ExplicitDomainMemberDimensionComponent) {
            ExplicitDomainMemberDimensionComponent firstEdmcc = (ExplicitDomainMemberDimensionComponent) firstExplicitDimensionComponent;
            final Set contextSet = new HashSet();
            DimensionalContextList dcl = instance.getDimensionalContexts();
            for (int i = 0, ii = dcl.size(); i < ii; i++) {
                contextSet.add(dcl.get(i).getContext());
            }

            noneComponent = new ExplicitDomainMemberDimensionComponent(category
                    .getName(), firstEdmcc.getDimensionItem(), firstEdmcc
                    .getDimensionItem().getDefaultDomainMemberDecl(), contextSet);

            dataAccessor.putNamedFilterMap(firstEdmcc.getNamedFilter(),
                    ((ExplicitDomainMemberDimensionComponent) noneComponent)
                            .getNamedFilter());
        }

        // Insertion needs a DefaultStructuredDimensionComponent root, and index 0 puts "(None)"
        // ahead of the existing members.
        if (noneComponent != null
                && rootStructuredDimensionComponent instanceof DefaultStructuredDimensionComponent) {
            if (pageModifyFunction != null) {
                DimensionComponent newDimensionComponent = pageModifyFunction
                        .adjustDimensionComponent(category, noneComponent);
                if (newDimensionComponent != null)
                    noneComponent = newDimensionComponent;
            }

            DefaultStructuredDimensionComponent sdc = new DefaultStructuredDimensionComponent(
                    noneComponent);
            ((DefaultStructuredDimensionComponent) rootStructuredDimensionComponent)
                    .add(0, sdc);
        }
    }

    /**
     * Called only after matching by id failed. Returns the first XBRL dimension category of
     * mergedPage whose dimension declaration equals cat's, or equals cat's declaration mapped into
     * instance's taxonomy set; null when none matches.
     */
    private DimensionComponentCategory findMatchingCategory(
            DimensionalInstance instance, RenderingReportPage mergedPage,
            XBRLDimensionsDimensionComponentCategory cat) {
        DimensionComponentCategory[] categories = mergedPage
                .getAllCategories();
        for (int i = 0; i < categories.length; i++) {
            DimensionComponentCategory category = categories[i];
            if (category instanceof XBRLDimensionsDimensionComponentCategory) {
                XBRLDimensionsDimensionComponentCategory cat2 = (XBRLDimensionsDimensionComponentCategory) category;
                ElementDecl dimension1 = cat.getDimensionItem()
                        .getElementDecl();
                ElementDecl dimension2 = cat2.getDimensionItem()
                        .getElementDecl();
                if (((Object) dimension1).equals(dimension2)
                        || ((Object) dimension2).equals(xbrlDocCompMap.getElementDecl(
                                dimension1, instance.getInstance()
                                        .getTaxonomySet()))) {
                    return category;
                }
            }
        }

        return null;
    }

    /**
     * Walks parent's children and mergedParent's children together with two cursors, inserting
     * deep copies of mergedParent children that have no equivalent under parent. Equivalent pairs
     * at the same tuple index are merged recursively and registered in the accessor. A merged
     * child whose equivalent sits elsewhere under parent only advances the parent cursor, as does
     * a parent child with no merged child left, and the loop ends when both sides are exhausted.
     */
    private void mergeComponentChildren(DimensionalInstance fromInstance,
            DimensionalInstance toInstance,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            StructuredDimensionComponent parent,
            StructuredDimensionComponent mergedParent) {
        if (parent.getChildCount() == 0 && mergedParent.getChildCount() == 0) {
            return;
        }

        // Example: parent [A, B] and mergedParent [A', C', B'], with A~A', B~B' and no equivalent
        // for C'. A and A' merge; B and C' differ, so C' is copied in after B and consumed. The
        // run stops at B' because B' is equivalent to B; B is then reprocessed and merged with B',
        // giving [A, B, C'].
        int mergedParentCursor = 0;

        // A snapshot taken before any insertion, so copies inserted into parent do not shift
        // startCursor; mergedParent is read live.
        List childList = childrenList(parent);

        // タプルインデックスマネージャーを初期化します。
        TupleIndexManager tupleIndexManager = new TupleIndexManager(
                fromInstance, parent, mergedParent);

        for (int startCursor = 0;;) {

            StructuredDimensionComponent parent1 = null;
            if (startCursor < childList.size()) {
                parent1 = (StructuredDimensionComponent) childList
                        .get(startCursor);
            }

            StructuredDimensionComponent parent2 = null;
            if (mergedParentCursor < mergedParent.getChildCount()) {
                parent2 = mergedParent.getChild(mergedParentCursor);
            }

            if (parent1 == null && parent2 == null) {
                break;
            }

            if (parent2 != null) {
                // Past the end of parent's original children, each remaining merged child is
                // appended unless an equivalent exists. The decrement below, paired with the
                // loop's increment, leaves startCursor where it is.
                if (parent1 == null) {
                    // 末尾。相当子がなければ追加。
                    if (!hasEquivalentChild(fromInstance, toInstance,
                            dataAccessor, tupleIndexManager, parent,
                            parent2)) {
                        appendCopy(parent, parent2);
                    }

                    // parent2 を消費
                    mergedParentCursor++;

                    // parent1 を再度処理
                    startCursor--;
                } else if (tupleIndexManager.sameTupleIndex(parent1, parent2)
                        && isEquivalentDimensionComponent(fromInstance,
                                toInstance, dataAccessor, parent1, parent2,
                                true)) {
                    // タプルインデックスも相当項目も同じ
                    mergeComponentChildren(fromInstance, toInstance,
                            dataAccessor, parent1, parent2);
                    // Both cursors advance: this one here, startCursor at the end of the loop.
                    mergedParentCursor++;
                } else if (!hasEquivalentChild(fromInstance, toInstance,
                        dataAccessor, tupleIndexManager, parent,
                        parent2)) {
                    // 相当子なし。

                    // 入れる位置を算出します。

                    StructuredDimensionComponent insertPoint = parent1;
                    if (startCursor > 0) {
                        // 1 つ前の要素の相当子かどうかを調べます。

                        StructuredDimensionComponent sdc = (StructuredDimensionComponent) childList
                                .get(startCursor - 1);

                        // When parent2 is a tuple occurrence equivalent to the previous child, the
                        // copy goes right after that child, and so before parent1, keeping
                        // occurrences of one tuple together. Otherwise it goes after parent1.
                        if (tupleIndexManager.tupleIndexOf(parent2) != -1
                                && isEquivalentDimensionComponent(fromInstance,
                                        toInstance, dataAccessor, sdc, parent2,
                                        false)) {
                            insertPoint = sdc;
                        }
                    }

                    // Copies consecutive merged children as one run, each right after the last
                    // copy. The run ends when a merged child has an equivalent under parent, when
                    // the merged side runs out, or when the next merged child is equivalent to
                    // parent1. The decrement after the loop then makes the next pass compare
                    // parent1 with the merged child that stopped the run.
                    while (mergedParentCursor < mergedParent.getChildCount()) {
                        // 相当子が見つかれば挿入を終える。
                        if (hasEquivalentChild(fromInstance, toInstance,
                                dataAccessor, tupleIndexManager, parent,
                                parent2)) {
                            break;
                        }

                        // 入れる。
                        DefaultStructuredDimensionComponent result = insertCopyAfter(
                                insertPoint, parent2);
                        // insertCopyAfter returns null when the insert point's parent is not a
                        // DefaultStructuredDimensionComponent, so nothing is inserted, parent2 is
                        // consumed without a copy and the run ends.
                        if (result == null) {
                            mergedParentCursor++;
                            break;
                        }

                        // Later copies of the run follow this one, so the merged side's order is
                        // preserved.
                        insertPoint = result;

                        // parent2 を消費
                        mergedParentCursor++;
                        parent2 = null;
                        if (mergedParentCursor < mergedParent.getChildCount()) {
                            parent2 = mergedParent.getChild(mergedParentCursor);
                        }

                        if (parent2 == null
                                || isEquivalentDimensionComponent(fromInstance,
                                        toInstance, dataAccessor, parent1,
                                        parent2, false)) {
                            break;
                        }
                    }

                    // parent1 を再度処理
                    startCursor--;
                }
            }

            // Advances the parent cursor; branches that decremented it above net to no movement. A
            // parent child whose current merged child has an equivalent elsewhere also reaches
            // this point and is passed over.
            startCursor++;
        }
    }

    /**
     * Snapshot of sdc's current children, in order.
     */
    private List childrenList(StructuredDimensionComponent sdc) {
        List childList = new ArrayList(sdc.getChildCount());
        for (int i = 0, ii = sdc.getChildCount(); i < ii; i++) {
            childList.add(sdc.getChild(i));
        }

        return childList;
    }

    /**
     * For a tuple concept the answer comes only from occurrence counts: it is true when
     * targetChild's tuple index is below the number of that tuple's occurrences under parent. With
     * two occurrences under parent, merged occurrences 0 and 1 count as present and occurrence 2
     * does not. Other components are compared against parent's live children, inserted copies
     * included, without registering mappings.
     */
    private boolean hasEquivalentChild(DimensionalInstance fromInstance,
            DimensionalInstance toInstance,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            TupleIndexManager tupleIndexManager,
            StructuredDimensionComponent parent,
            StructuredDimensionComponent targetChild) {
        DimensionComponent targetChildDC = targetChild.getDimensionComponent();
        if (targetChildDC instanceof ConceptDimensionComponent) {
            ConceptDimensionComponent conceptDC = (ConceptDimensionComponent) targetChildDC;
            if (conceptDC.getElementDecl().isTupleDecl()) {
                int tupleCount = tupleIndexManager
                        .tupleCountOf(conceptDC.getElementDecl());
                if (tupleCount == 0) {
                    // タプルインデックスがありませんので、 false を返します。
                    return false;
                } else {
                    return tupleIndexManager.tupleIndexOf(targetChild) < tupleCount;
                }
            }
        }

        // Tuple concepts never reach this scan.
        for (int i = 0; i < parent.getChildCount(); i++) {
            StructuredDimensionComponent sdc = parent.getChild(i);
            if (isEquivalentDimensionComponent(fromInstance, toInstance,
                    dataAccessor, sdc, targetChild, false)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The deep copy goes right after the parent argument, inside that argument's own parent.
     * Returns the copy, or returns null without inserting when that parent is not a
     * DefaultStructuredDimensionComponent.
     */
    private DefaultStructuredDimensionComponent insertCopyAfter(
            StructuredDimensionComponent parent,
            StructuredDimensionComponent targetChild) {
        StructuredDimensionComponent sparent = parent.getParent();

        if (!(sparent instanceof DefaultStructuredDimensionComponent)) {
            return null;
        }

        DefaultStructuredDimensionComponent dsparent = (DefaultStructuredDimensionComponent) sparent;
        int index = dsparent.indexOf(parent);

        DefaultStructuredDimensionComponent copy = deepCopy(targetChild);
        dsparent.add(index + 1, copy);

        return copy;
    }

    /**
     * Adds a deep copy as the last child; a parent that is not a
     * DefaultStructuredDimensionComponent is left unchanged.
     */
    private void appendCopy(StructuredDimensionComponent parent,
            StructuredDimensionComponent targetChild) {
        if (!(parent instanceof DefaultStructuredDimensionComponent)) {
            return;
        }

        DefaultStructuredDimensionComponent dparent = (DefaultStructuredDimensionComponent) parent;
        dparent.add(deepCopy(targetChild));
    }

    /**
     * Rebuilds the node tree recursively, passing each node's DimensionComponent to the new node.
     */
    private DefaultStructuredDimensionComponent deepCopy(
            StructuredDimensionComponent sdc) {
        DefaultStructuredDimensionComponent newSDC = new DefaultStructuredDimensionComponent(
                sdc.getDimensionComponent());
        for (int i = 0; i < sdc.getChildCount(); i++) {
            newSDC.add(deepCopy(sdc.getChild(i)));
        }
        return newSDC;
    }

    /**
     * Gives each tuple-concept child of the two parents its occurrence index among siblings of the
     * same tuple declaration, mapped through the component map with instance's taxonomy set. The
     * first parent's per-declaration counts are kept for tupleCountOf, while the second parent's
     * counts go to a map that is discarded.
     */
    private class TupleIndexManager {
        DimensionalInstance instance;
        /**
         * Mixes two kinds of keys: each StructuredDimensionComponent maps to its occurrence index,
         * and each ElementDecl maps to its highest index under the first parent.
         */
        Map tupleIndexes = new HashMap();

        public TupleIndexManager(DimensionalInstance instance,
                StructuredDimensionComponent firstParent,
                StructuredDimensionComponent secondParent) {
            this.instance = instance;
            indexTupleChildren(firstParent, tupleIndexes);
            // A separate throwaway map keeps the second parent's occurrences out of the first
            // parent's counts, while its children still receive indexes in tupleIndexes.
            indexTupleChildren(secondParent, new HashMap(5));
        }

        private void indexTupleChildren(StructuredDimensionComponent parent,
                Map targetMap) {
            for (int i = 0, ii = parent.getChildCount(); i < ii; i++) {
                StructuredDimensionComponent sdc = parent.getChild(i);
                DimensionComponent dimensionComponent = sdc
                        .getDimensionComponent();
                if (dimensionComponent instanceof ConceptDimensionComponent) {
                    ConceptDimensionComponent conceptDimensionComponent = (ConceptDimensionComponent) dimensionComponent;
                    ElementDecl elementDecl = conceptDimensionComponent
                            .getElementDecl();
                    if (elementDecl.isTupleDecl()) {
                        ElementDecl actualElementDecl = xbrlDocCompMap
                                .getElementDecl(elementDecl, instance
                                        .getInstance().getTaxonomySet());
                        // Indexes start at 0, so the stored value is the index of the latest
                        // occurrence: three occurrences get indexes 0, 1 and 2 and leave 2 in the
                        // map.
                        Integer currentCount = (Integer) targetMap
                                .get(actualElementDecl);
                        if (currentCount == null) {
                            currentCount = new Integer(0);
                        } else {
                            currentCount = new Integer(currentCount
                                    .intValue() + 1);
                        }
                        targetMap.put(actualElementDecl, currentCount);
                        tupleIndexes.put(sdc, currentCount);
                    }
                }
            }
        }

        /**
         * Returns -1 for components that are not tuple occurrences of the two parents.
         */
        public int tupleIndexOf(StructuredDimensionComponent sdc) {
            Integer currentCount = (Integer) tupleIndexes.get(sdc);
            if (currentCount != null) {
                return currentCount.intValue();
            }

            return -1;
        }

        /**
         * True when both have the same index or neither has one. The == covers the both-null case,
         * so a tuple occurrence never matches a non-tuple.
         */
        public boolean sameTupleIndex(StructuredDimensionComponent sdc1,
                StructuredDimensionComponent sdc2) {
            Integer currentCount1 = (Integer) tupleIndexes.get(sdc1);
            Integer currentCount2 = (Integer) tupleIndexes.get(sdc2);

            return currentCount1 == currentCount2
                    || (currentCount1 != null && currentCount1
                            .equals(currentCount2));
        }

        /**
         * Number of occurrences of the declaration under the first parent: the stored last index
         * plus one, or 0 when it has none. The argument is mapped the same way as during indexing
         * so that the keys match.
         */
        public int tupleCountOf(ElementDecl elementDecl) {
            ElementDecl actualElementDecl = xbrlDocCompMap.getElementDecl(
                    elementDecl, instance.getInstance().getTaxonomySet());
            Integer value = (Integer) tupleIndexes.get(actualElementDecl);
            if (value != null) {
                return value.intValue() + 1;
            }

            return 0;
        }
    }

    /**
     * Decides whether s1, from the page side, and s2, from the merged side, stand for the same
     * thing, trying type-specific rules before falling back to equal header objects. When
     * setMapToDataAccessor is true, a match also registers in dataAccessor how s1's tuple or named
     * filter corresponds to s2's. hasEquivalentChild and the look-ahead checks pass false; apart
     * from the currency case, they then compare without side effects.
     */
    protected boolean isEquivalentDimensionComponent(
            DimensionalInstance fromInstance, DimensionalInstance toInstance,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            StructuredDimensionComponent s1, StructuredDimensionComponent s2,
            boolean setMapToDataAccessor) {
        DimensionComponent dc1 = s1.getDimensionComponent();
        DimensionComponent dc2 = s2.getDimensionComponent();

        if (dc1 instanceof ConceptDimensionComponent
                && dc2 instanceof ConceptDimensionComponent) {
            ConceptDimensionComponent conceptDC1 = (ConceptDimensionComponent) dc1;
            ConceptDimensionComponent conceptDC2 = (ConceptDimensionComponent) dc2;

            // Concepts shown with the period-start label role only match others shown with that
            // role, so the same concept under both label roles stays separate.
            boolean isPeriodStart1 = "http://www.xbrl.org/2003/role/periodStartLabel"
                    .equals(conceptDC1.getLabelRole());
            boolean isPeriodStart2 = "http://www.xbrl.org/2003/role/periodStartLabel"
                    .equals(conceptDC2.getLabelRole());
            ElementDecl elementDecl2 = conceptDC2.getElementDecl();
            ElementDecl newElementDecl1 = xbrlDocCompMap.getElementDecl(
                    conceptDC1.getElementDecl(), fromInstance.getInstance()
                            .getTaxonomySet());
            // The declarations match when they are identical or when s2's equals s1's mapped into
            // fromInstance's taxonomy set.
            boolean equivalent = isPeriodStart1 == isPeriodStart2
                    && (((Object) conceptDC1.getElementDecl()).equals(elementDecl2) || ((Object) elementDecl2)
                            .equals(newElementDecl1));

            // Both tuple parents are resolved through the scratch info, and the mapping is stored
            // only when both components resolve to a Tuple.
            if (equivalent && setMapToDataAccessor) {
                tmpTargetItemInfo.setParent(null);
                dc1.updateTargetItemInfo(tmpTargetItemInfo);
                if (tmpTargetItemInfo.getParent() instanceof Tuple) {
                    Tuple tuple1 = (Tuple) tmpTargetItemInfo.getParent();
                    tmpTargetItemInfo.setParent(null);
                    dc2.updateTargetItemInfo(tmpTargetItemInfo);
                    if (tmpTargetItemInfo.getParent() instanceof Tuple) {
                        Tuple tuple2 = (Tuple) tmpTargetItemInfo.getParent();
                        dataAccessor.putTupleMap(tuple1, tuple2);
                    }
                }
            }

            return equivalent;
        } else if (dc1 instanceof ExplicitDomainMemberDimensionComponent
                && dc2 instanceof ExplicitDomainMemberDimensionComponent) {
            ExplicitDomainMemberDimensionComponent edmc1 = (ExplicitDomainMemberDimensionComponent) dc1;
            ExplicitDomainMemberDimensionComponent edmc2 = (ExplicitDomainMemberDimensionComponent) dc2;

            // Explicit members match by identical declaration, by s1's member mapped into
            // fromInstance's taxonomy set, or when neither has a member declaration. Each match
            // maps s1's named filter to s2's when requested.
            if (edmc1.getMemberElementDecl() == edmc2.getMemberElementDecl()) {
                if (setMapToDataAccessor) {
                    dataAccessor.putNamedFilterMap(edmc1.getNamedFilter(), edmc2
                            .getNamedFilter());
                }
                return true;
            } else {
                ElementDecl orgElementDecl2 = edmc2.getMemberElementDecl();
                if (orgElementDecl2 != null
                        && edmc1.getMemberElementDecl() != null) {
                    if (((Object) orgElementDecl2).equals(xbrlDocCompMap.getElementDecl(
                            edmc1.getMemberElementDecl(), fromInstance
                                    .getInstance().getTaxonomySet()))) {
                        if (setMapToDataAccessor) {
                            dataAccessor.putNamedFilterMap(edmc1.getNamedFilter(),
                                    edmc2.getNamedFilter());
                        }
                        return true;
                    }
                } else if (orgElementDecl2 == null
                        && edmc1.getMemberElementDecl() == null) {
                    if (setMapToDataAccessor) {
                        dataAccessor.putNamedFilterMap(edmc1.getNamedFilter(),
                                edmc2.getNamedFilter());
                    }
                    return true;
                }
            }

            return false;
        } else if (dc1 instanceof CurrencyUnitDimensionComponent
                && dc2 instanceof CurrencyUnitDimensionComponent
                && ((CurrencyUnitDimensionComponent) dc1)
                        .equals((CurrencyUnitDimensionComponent) dc2)) {
            ((CurrencyUnitDimensionComponent) dc1).addTargetInstance(fromInstance
                    .getInstance());
            ((CurrencyUnitDimensionComponent) dc1).addTargetInstance(toInstance
                    .getInstance());

            // Equal currency components register both instances as targets of dc1, even when
            // setMapToDataAccessor is false.
            return true;
        }

        // Any other pair, including mixed component types, matches on equal header objects. Two
        // named-filter components additionally map their filters when requested.
        if (s1.getHeaderObject().equals(s2.getHeaderObject())) {
            if (dc1 instanceof NamedFilterDimensionComponent
                    && dc2 instanceof NamedFilterDimensionComponent) {
                NamedFilterDimensionComponent namedFilterDimensionComponent1 = (NamedFilterDimensionComponent) dc1;
                NamedFilterDimensionComponent namedFilterDimensionComponent2 = (NamedFilterDimensionComponent) dc2;

                if (setMapToDataAccessor) {
                    dataAccessor.putNamedFilterMap(namedFilterDimensionComponent1
                            .getNamedFilter(),
                            namedFilterDimensionComponent2.getNamedFilter());
                }
            }

            return true;
        }

        return false;
    }

    /**
     * In optimize mode the creator's normal page for the role is used, unless its first row
     * category exists and is empty. In that case, and always outside optimize mode, the page is
     * rebuilt with a StaticTupleMergedRelationLinkDimensionComponentCategory over instance's data.
     * Either way, a page without values in the instance yields null.
     */
    public RenderingReportPage createPageForPresentationLink(
            RenderingReportDocumentCreator docCreator,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            DimensionalInstance instance, DimensionalInstance mergedInstance,
            RenderingReportPage page, String xlinkRole,
            DimensionComponentCategory primaryCategory, boolean optimize,
            boolean showAllDimensionMember) {

        if (optimize) {
            // 通常の方法で作成したページの行が空の場合のみ、マージ用カテゴリで作り直す。

            RenderingReportPage foundPage = docCreator
                    .createPageForPresentationLink(xlinkRole,
                            showAllDimensionMember);
            // Covers a missing page, a page without row categories, and rows that already have
            // components. Only an existing but empty first row category falls through to the
            // rebuild.
            if (foundPage == null
                    || foundPage.getRowCategories().length == 0
                    || foundPage.getRowCategories()[0]
                            .getRootStructuredDimensionComponent()
                            .getChildCount() > 0) {
                if (foundPage != null && foundPage.hasValueInInstance()) {
                    return foundPage;
                }
                return null;
            }
        }

        Instance xbrlInstance = instance.getInstance();

        StringBuffer sb = new StringBuffer();
        String definition = XWandUtils.getRoleTypeDefinition(xbrlInstance
                .getTaxonomySet(), xlinkRole);
        if (definition != null) {
            sb.append(definition);
        } else {
            sb.append(xlinkRole);
        }
        // A role whose definition is "Balance Sheet" gets the title "Balance Sheet
        // (Presentation)"; without a definition, the role URI takes its place.
        sb.append(" (Presentation)");
        String title = sb.toString();

        RelationLinkCache relLinkCache = null;

        // With mergedInstance given, the cache comes from that instance's creator, and findCreator
        // throws IllegalStateException if it has none. Otherwise the comparison taxonomy's cache
        // is used, which is null without a comparison taxonomy.
        if (mergedInstance != null) {
            // マージ先インスタンスのリレーションリンクキャッシュを使用する
            DimensionalInstance foundInstance = mergedInstance;
            RenderingReportDocumentCreator foundDocCreator = findCreator(foundInstance);
            relLinkCache = foundDocCreator.getRelationLinkCache();
        } else {
            // 比較用タクソノミのキャッシュを使用する
            relLinkCache = taxSetForCompareRelLinkCache;
        }

        StaticTupleMergedRelationLinkDimensionComponentCategory category = new StaticTupleMergedRelationLinkDimensionComponentCategory(
                relLinkCache, new SingleInstanceRootInstanceElement(instance
                        .getInstance()));
        category.setXBRLDocumentComponentMap(xbrlDocCompMap, instance
                .getInstance().getTaxonomySet());
        category.initialize(xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");

        RenderingReportPage sharedPage = docCreator
                .createPageForPresentationLink(xlinkRole,
                        showAllDimensionMember, title, category);

        if (sharedPage == null || !sharedPage.hasValueInInstance()) {
            return null;
        }

        return sharedPage;
    }

    /**
     * Finds the creator by identity of the underlying Instance, skipping null entries. An instance
     * without a creator, such as one whose creation failed, causes an IllegalStateException that
     * names its system id.
     */
    private RenderingReportDocumentCreator findCreator(
            DimensionalInstance dimensionalInstance) {
        for (int i = 0, ii = documentCreatorsForEachInstance.size(); i < ii; i++) {
            RenderingReportDocumentCreator creator = (RenderingReportDocumentCreator) documentCreatorsForEachInstance
                    .get(i);
            if (creator != null
                    && creator.getInstance() == dimensionalInstance.getInstance()) {
                return creator;
            }
        }

        throw new IllegalStateException("DocumentCreator not found : "
                + dimensionalInstance.getInstance().getSystemId());
    }
}
