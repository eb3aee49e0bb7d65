/*
 * Builds a rendering report document for a filing instance, with pages laid out from a
 * presentation-information file and from the document information derived from the instance. The
 * constructor parses both of these and sets up a relation cache over the taxonomy set.
 * createRenderingReportDocument walks the statements whose instance entry matches the instance
 * file name and builds one page per statement through createPage. It then adds pages for extra
 * presentation roles through createAdditionalPage. createPage merges the presentation trees of
 * every column's role with updateStructure, builds period columns and an optional currency column,
 * and passes the page to the modify function. The flags (merge mode, currency, show-all) are read
 * while pages are built, so they must be set before pages are created.
 */
package com.belnonex.xml.xbrl.dashboard.support.page;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.DimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextGroupDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticTupleMergedRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralIntegratedViewHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class EdinetRenderingReportDocumentCreator implements RenderingReportDocumentCreator
{
    /**
     * Roles that still get an additional page although they carry the prefix that
     * createRenderingReportDocument otherwise skips; filled once in the static block.
     */
    private static final List ADDITIONAL_XLINK_ROLES;
    
    /**
     * General creator used for presentation-role pages, primary-item pages, the component map and
     * the table layouter that supplies the currency category.
     */
    private GeneralRenderingReportDocumentCreator delegate;

    private Instance instance;
    
    private DimensionalInstance dimInstance;
    
    private EditorView editorView;
    
    private DocumentInformation docInfo;
    
    private PresentationInformation presInfo;

    /**
     * Presentation relations over the taxonomy set, shared by every row category that createPage
     * builds.
     */
    private RelationLinkCache cache;
    
    /**
     * When true, createPage titles the page with the role definition and labels columns with
     * period text; when false, titles and labels come from the presentation information.
     */
    private boolean forMergeMode = false;
    
    /**
     * Set in the constructor; every page from createPage and createAdditionalPage passes through
     * its adjustPage.
     */
    private ReportDocumentPageModifyFunction function;
    
    /**
     * Forces the currency column category even when it has at most one child.
     */
    private boolean createCurrencyDimensionAlways = false;
    
    /**
     * When true, each statement and each extra role yields a second page with all dimension
     * members shown.
     */
    private boolean createShowAllDimensionMembersPage = false;
    
    static
    {
        // Registers the bundle so that MessageCreator can resolve "dimensiontool.labelPeriod",
        // which createPage uses for the period category.
        MessageCreator.addResourceBundle(
            DimensionToolResourceKeys.RESOURCE_NAME,
            DimensionToolResourceKeys.class.getClassLoader());
        
        String[] roles = new String[]{
            "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/EntityInfo",
            "http://info.edinet-fsa.go.jp/jp/fr/gaap/role/XBRLDocumentInfo",
        };
            
        ADDITIONAL_XLINK_ROLES = new ArrayList();
        
        for(int i=0;i<roles.length;i++)
        {
            ADDITIONAL_XLINK_ROLES.add(roles[i]);
        }
    }
    
    /**
     * Passes a null source, so the presentation information is read from the "-information.xml"
     * file beside the instance.
     */
    public EdinetRenderingReportDocumentCreator(
        DimensionalInstance di,
        int multiSelectAttr) throws ReportDefinitionException, XBRLDimensionException
    {
        this(di, null, multiSelectAttr);
    }
    
    /**
     * @param src the presentation information source; when <code>null</code>, the
     *            "-information.xml" file next to the instance is read
     */
    public EdinetRenderingReportDocumentCreator(
        DimensionalInstance dimInstance,
        Source src,
        int multiSelectAttr) throws ReportDefinitionException, XBRLDimensionException
    {
        this.delegate = new GeneralRenderingReportDocumentCreator(dimInstance, multiSelectAttr, false, false);
        
        this.dimInstance = dimInstance;
        this.instance    = dimInstance.getInstance();
        
        this.function = new EdinetTDnetEdgarReportDocumentPageModifyFunction();
        
        ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
        
        // This handler drops every error, warning and message, so problems reported through it
        // never surface; only exceptions thrown by the processor calls reach the caller.
        processor.setErrorHandler(new ReportDefinitionErrorHandler(){

            public void error(ReportDefinitionException rde){}

            public void fatalError(ReportDefinitionException rde){}

            public void message(String msg){}

            public void warning(ReportDefinitionException rde){}
        });
        
        // Maps statement ids to column information (context ids and presentation roles), which
        // createPage and createPageForPresentationLink look up.
        this.docInfo = processor.createDocumentInformation(this.instance, null);
        
        if(src == null)
        {
            String path = URIUtils.getUnescapedSystemId(this.instance.getSystemId());
            
            File file = new File(path);
            
            // The extension is replaced, e.g. "abc-001-x.xbrl" becomes
            // "abc-001-x-information.xml".
            String fileName = file.getName().replaceAll("\\.[^.]+$", "-information.xml");
            
            // Only the first three-digit group between hyphens is zeroed:
            // "abc-001-x-information.xml" becomes "abc-000-x-information.xml".
            fileName = fileName.replaceFirst("-\\d{3}-", "-000-");
            
            // The parent is null when the system id has no directory part; the bare name is then
            // resolved against the working directory.
            if(file.getParentFile() != null)
            {
                path = new StringBuffer().append(file.getParent()).append(File.separator).append(fileName).toString();
            }
            else
            {
                path = fileName;
            }
            
            // presentation information file.
            File f = new File(path);
            
            this.presInfo = processor.parsePresentationInformation(new StreamSource(f));
        }
        else
        {
            this.presInfo = processor.parsePresentationInformation(src);
        }
        
        // The resolving-and-ordering filter lets the row trees built from this cache keep arc
        // order.
        this.cache = new RelationLinkCache(
            this.instance.getTaxonomySet(),
            (short) 1,
            RelationLink.FILTER_RESOLVING_AND_ORDERING);
    }
    
    /**
     * @return Returns the docInfo.
     */
    public DocumentInformation getDocumentInformation()
    {
        return this.docInfo;
    }
    
    /**
     * Refreshes the shared cache that later createPage calls read.
     */
    public void updateCache()
    {
        this.cache.update();
    }
    
    public boolean isForMergeMode()
    {
        return this.forMergeMode;
    }

    /**
     * Read during createPage, so changing it affects only pages created afterwards.
     */
    public void setForMergeMode(boolean forMergeMode)
    {
        this.forMergeMode = forMergeMode;
    }
    
    public boolean isCreateCurrencyDimensionComponentCategoryAlways()
    {
        return this.createCurrencyDimensionAlways;
    }
    
    public void setCreateCurrencyDimensionComponentCategoryAlways(boolean createCurrencyDimensionAlways)
    {
        this.createCurrencyDimensionAlways = createCurrencyDimensionAlways;
    }
    
    /**
     * @return the editorView
     */
    public EditorView getEditorView()
    {
        return this.editorView;
    }
    
    /**
     * @param editorView the editorView to set
     */
    public void setEditorView(EditorView editorView)
    {
        // Also passed to the delegate, so pages it builds see the same view.
        this.editorView = editorView;
        
        this.delegate.setEditorView(editorView);
    }
    
    public boolean isCreateShowAllDimensionMembersPage()
    {
        return this.createShowAllDimensionMembersPage;
    }
    
    public void setCreateShowAllDimensionMembersPage(boolean createShowAllDimensionMembersPage)
    {
        this.createShowAllDimensionMembersPage = createShowAllDimensionMembersPage;
    }
    
    public DimensionalInstance getDimensionalInstance()
    {
        return this.dimInstance;
    }
    
    public Instance getInstance()
    {
        return this.instance;
    }

    public RelationLinkCache getRelationLinkCache()
    {
        return this.cache;
    }

    /**
     * Statement pages come first, then extra role pages. Each page is added only when it is
     * non-null and has a value in the instance.
     */
    public RenderingReportDocument createRenderingReportDocument()
    {
        RenderingReportDocument doc = new RenderingReportDocument();
        
        doc.setHeaderStringConverter(new GeneralIntegratedViewHeaderStringConverter());
        
        for(int i=0;i<this.presInfo.getInstanceInformationCount();i++)
        {
            PresentationInstanceInformation instanceInfo = this.presInfo.getInstanceInformation(i);
            
            // An entry matches when its filename equals the instance file name without extension,
            // e.g. "report.xbrl" matches "report". Every matching entry contributes pages.
            if(instanceInfo.getInstanceFilename().equals(URIUtils.getFileName(this.instance.getSystemId()).replaceAll("\\.[^.]+$", "")))
            {
                List statementInfoList = new ArrayList();
                
                for(int j=0;j<instanceInfo.getStatementInformationCount();j++)
                {
                    statementInfoList.add(instanceInfo.getStatementInformation(j));
                }
                
                // Pages follow the statement filename order, not the order in the information
                // file.
                Collections.sort(statementInfoList, new Comparator(){

                    public int compare(Object arg0, Object arg1)
                    {
                        PresentationStatementInformation info0 = (PresentationStatementInformation) arg0;
                        PresentationStatementInformation info1 = (PresentationStatementInformation) arg1;
                        
                        return info0.getFilename().compareTo(info1.getFilename());
                    }
                });
                
                for(int j=0, size = statementInfoList.size();j<size;j++)
                {
                    PresentationStatementInformation statementInfo
                        = (PresentationStatementInformation) statementInfoList.get(j);
                    
                    // Null when the statement id has no document information or when the merged
                    // row tree is empty.
                    RenderingReportPage rdp = this.createPage(statementInfo);
                    
                    if(rdp != null)
                    {
                        rdp.setShowAllDimensionMembers(false);
                        
                        if(rdp.hasValueInInstance())
                        {
                            doc.addPage(rdp);
                        }
                    }
                    
                    if(this.createShowAllDimensionMembersPage)
                    {
                        // A second createPage call gives a separate page object, so setting
                        // show-all here leaves the page already added unchanged.
                        rdp = this.createPage(statementInfo);
                        
                        if(rdp != null)
                        {
                            rdp.setShowAllDimensionMembers(true);
                            
                            if(rdp.hasValueInInstance())
                            {
                                doc.addPage(rdp);
                            }
                        }
                    }
                }
            }
        }
        
        // A role gets a page here if it is listed in ADDITIONAL_XLINK_ROLES or lies outside the
        // EDINET role prefix. Other EDINET roles are skipped in this loop.
        String[] roles = XWandUtils.getXLinkRoles(this.instance.getTaxonomySet(), (short) 1);
        
        for(int i=0;i<roles.length;i++)
        {
            String role = roles[i];
            
            if(ADDITIONAL_XLINK_ROLES.contains(role)
            || !role.startsWith("http://info.edinet-fsa.go.jp/"))
            {
                RenderingReportPage rdp = this.createAdditionalPage(role, false);
                
                if(rdp != null)
                {
                    if(rdp.hasValueInInstance())
                    {
                        doc.addPage(rdp);
                    }
                }
                
                if(this.createShowAllDimensionMembersPage)
                {
                    rdp = this.createAdditionalPage(role, true);
                    
                    if(rdp != null)
                    {
                        if(rdp.hasValueInInstance())
                        {
                            doc.addPage(rdp);
                        }
                    }
                }
            }
        }
        
        return doc;
    }
    
    /**
     * @return <code>null</code> when the role has no root presentation links
     */
    private RenderingReportPage createAdditionalPage(String role, boolean showAllDimensionMembers)
    {
        LinkList roots = this.instance.getTaxonomySet().getRootPresentationLinks(
            RelationLink.FILTER_RESOLVING,
            role,
            "http://www.xbrl.org/2003/arcrole/parent-child");
        
        // Roles without parent-child roots yield no page, so the caller adds nothing.
        if(roots.size() == 0){ return null; }
        
        // The delegate's title stays when the taxonomy has no role definition for the role.
        RenderingReportPage rdp = this.delegate.createPageForPresentationLink(role, showAllDimensionMembers);
        
        String pageTitle = XWandUtils.getRoleTypeDefinition(this.instance.getTaxonomySet(), role);
        
        if(pageTitle != null)
        {
            rdp.setTitle(pageTitle);
        }
        
        if(this.function != null)
        {
            rdp = function.adjustPage(this.instance, rdp);
        }
        
        return rdp;
    }
    
    /**
     * The page's rows are the presentation tree of the first column's role, with the other
     * columns' roles merged in. Its columns are one period group per column, plus currency when
     * that applies, and its page categories come from all contexts. Returns null when the
     * statement id is unknown or the merged tree has no children.
     */
    public RenderingReportPage createPage(PresentationStatementInformation statementInfo)
    {
        DocumentStatementInformation dsi = this.docInfo.getStatementInformation(statementInfo.getStatementId());
        
        if(dsi == null){ return null; }
        
        // The first column's role is the base. It names the page, anchors the row tree and selects
        // the currency category. The statement must have at least one column.
        String basePresentationXLinkRole = dsi.getColumnInformation(0).getPresentationXLinkRole();
        
        StaticTupleMergedRelationLinkDimensionComponentCategory category = new StaticTupleMergedRelationLinkDimensionComponentCategory(
            this.cache,
            new SingleInstanceRootInstanceElement(this.instance));
        
        category.initialize(
            basePresentationXLinkRole,
            "http://www.xbrl.org/2003/arcrole/parent-child");
        
        // Each role is merged once; for column roles A, B, A only B is merged, since A is already
        // in the set as the base.
        Set set = new HashSet(3);
        set.add(basePresentationXLinkRole);
        
        // merge the presentation trees of the other columns' roles into the base tree
        for(int i=1;i<dsi.getColumnInformationCount();i++)
        {
            String role = dsi.getColumnInformation(i).getPresentationXLinkRole();
            
            if(role != null){ if(!set.contains(role))
            {
                set.add(role);
                
                StaticRelationLinkDimensionComponentCategory c = new StaticTupleMergedRelationLinkDimensionComponentCategory(
                    this.cache,
                    new SingleInstanceRootInstanceElement(this.instance));
                
                c.initialize(
                    role,
                    "http://www.xbrl.org/2003/arcrole/parent-child");
                
                // Concepts that the other column's tree has and the base tree lacks are copied
                // into the base tree, so one row tree serves every column.
                this.updateStructure(
                    category.getRootStructuredDimensionComponent(),
                    c.getRootStructuredDimensionComponent());
            }}
        }
        
        // No rows means no page, whatever the columns hold.
        if(category.getRootStructuredDimensionComponent().getChildCount() == 0)
        {
            return null;
        }
        
        RenderingReportPage rdp = new RenderingReportPage(basePresentationXLinkRole);
        
        if(this.forMergeMode)
        {
            String pageTitle = XWandUtils.getRoleTypeDefinition(this.instance.getTaxonomySet(), basePresentationXLinkRole);
            if(pageTitle == null){ pageTitle = basePresentationXLinkRole; }
            rdp.setTitle(pageTitle);
        }
        else
        {
            StringBuffer titleBuffer = new StringBuffer();
            
            // Blank header values are dropped and the rest are joined by line breaks, e.g.
            // ["Balance", " ", "Consolidated"] gives "Balance\nConsolidated".
            for(String s : statementInfo.getHeaderValues())
            {
                if(s.trim().length() == 0){ continue; }
                
                if(titleBuffer.length() > 0)
                {
                    titleBuffer.append("\n");
                }
                
                titleBuffer.append(s);
            }
            
            rdp.setTitle(titleBuffer.toString());
        }
        
        // Root of the period category; each statement column becomes one child in column order.
        DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
        
        DefaultDimensionComponentCategory c = new DefaultDimensionComponentCategory(
            "period",
            MessageCreator.createMessage("dimensiontool.labelPeriod"),
            root);
        
        int[] widths = new int[dsi.getColumnInformationCount()];
        
        for(int i=0;i<dsi.getColumnInformationCount();i++)
        {
            // Every column gets the same fixed width.
            widths[i] = 130;
            
            DocumentColumnInformation dci = dsi.getColumnInformation(i);
            
            Set contextSet = new HashSet(2);
            
            Set endingContextSet = new HashSet(1);
            
            String label = null;
            
            // The beginning context goes into the second set handed to
            // ContextGroupDimensionComponent, apart from the duration and ending contexts. Context
            // ids not found in the instance are ignored.
            if(dci.getBeginningContextId() != null)
            {
                Context context = this.instance.getContextById(dci.getBeginningContextId());
                
                if(context != null)
                {
                    endingContextSet.add(context);
                }
            }
            
            if(dci.getDurationContextId() != null)
            {
                Context context = this.instance.getContextById(dci.getDurationContextId());
                
                if(context != null)
                {
                    contextSet.add(context);
                    // The duration period gives the label first; the ending period labels the
                    // column only when no duration context was found.
                    label = this.getPeriodString(context.getPeriod());
                }
            }
            
            if(dci.getEndingContextId() != null)
            {
                Context context = this.instance.getContextById(dci.getEndingContextId());
                
                if(context != null)
                {
                    contextSet.add(context);
                    
                    if(label == null)
                    {
                        label = this.getPeriodString(context.getPeriod());
                    }
                }
            }
            
            // Period text is kept only in merge mode. Otherwise, or when no context resolved, the
            // column values joined by line breaks are used.
            if(!this.forMergeMode || label == null)
            {
                label = StringUtils.join(statementInfo.getColumnInformation(i).getColumnValues(), "\n").trim();
            }
            
            root.add(new DefaultStructuredDimensionComponent(new ContextGroupDimensionComponent(label, contextSet, endingContextSet)));
        }
        
        DimensionComponentCategory currencyCategory
            = this.delegate.getTableLayouter().getCurrencyCategory(basePresentationXLinkRole);
        
        DimensionComponentCategory[] columnCategories;
        
        // A currency category with a single child is left out unless forced, e.g. a tree with one
        // currency gives only the period columns.
        if(currencyCategory != null
            && (this.createCurrencyDimensionAlways
                || currencyCategory.getRootStructuredDimensionComponent().getChildCount() > 1))
        {
            columnCategories = new DimensionComponentCategory[]{ c, currencyCategory };
        }
        else
        {
            columnCategories = new DimensionComponentCategory[]{ c };
        }
        
        // Page categories are derived from every context in the instance, not only the ones this
        // statement's columns use.
        DimensionComponentCreator dimensionComponentCreator = new DimensionComponentCreator(
            this.instance.getContexts(),
            2,
            1,
            true,
            0,
            false);
        
        DimensionComponentCategory[] pageCategories = dimensionComponentCreator.getCategories();
        
        rdp.setRowCategories(new DimensionComponentCategory[]{ category });
        rdp.setColumnCategories(columnCategories);
        rdp.setPageCategories(pageCategories);
        
        rdp.setColumnHeaderWidths(widths);
        
        rdp.setLabelXLinkRole(dsi.getLabelXLinkRole());
        
        // adjustPage may return another page object, so its result replaces rdp.
        if(this.function != null)
        {
            rdp = this.function.adjustPage(this.instance, rdp);
        }
        
        return rdp;
    }
    
    /**
     * @param p
     * @return the period as text, or <code>null</code> for an unknown period type
     */
    private String getPeriodString(Period p)
    {
        // Duration gives "start - end", forever gives "Forever", and instant gives its date. Any
        // other type falls through to null.
        switch(p.getPeriodType())
        {
            case Period.PERIOD_TYPE_DURATION:
            {
                Duration duration = (Duration) p;
                return new StringBuffer()
                    .append(duration.getStartDate())
                    .append(" - ")
                    .append(duration.getEndDate())
                    .toString();
            }
            case Period.PERIOD_TYPE_FOREVER:
            {
                return "Forever";
            }
            case Period.PERIOD_TYPE_INSTANT:
            {
                Instant instant = (Instant) p;
                return instant.getDate();
            }
        }
        
        return null;
    }
    
    /**
     * Looks through the matching instance entries for the first statement that has a column whose
     * role equals baseRole, and builds that statement's page. Once a match is found, its result is
     * returned even when null. Only when no statement uses the role does it fall back to
     * createAdditionalPage.
     */
    public RenderingReportPage createPageForPresentationLink(
        String baseRole,
        boolean show)
    {
        for(int i=0;i<this.presInfo.getInstanceInformationCount();i++)
        {
            PresentationInstanceInformation instanceInfo = this.presInfo.getInstanceInformation(i);
            
            if(instanceInfo.getInstanceFilename().equals(URIUtils.getFileName(this.instance.getSystemId()).replaceAll("\\.[^.]+$", "")))
            {
                for(int j=0;j<instanceInfo.getStatementInformationCount();j++)
                {
                    PresentationStatementInformation statementInfo = instanceInfo.getStatementInformation(j);
                    
                    DocumentStatementInformation dsi = this.docInfo.getStatementInformation(statementInfo.getStatementId());
                    
                    if(dsi == null){ continue; }
                    
                    for(int k=0;k<dsi.getColumnInformationCount();k++)
                    {
                        if(baseRole.equals(
                            dsi.getColumnInformation(k).getPresentationXLinkRole()))
                        {
                            RenderingReportPage rdp = this.createPage(statementInfo);
                            
                            if(rdp != null)
                            {
                                rdp.setShowAllDimensionMembers(show);
                            }
                            
                            return rdp;
                        }
                    }
                }
            }
        }
        
        return this.createAdditionalPage(baseRole, show);
    }
    
    public RenderingReportPage createPageForPresentationLink(
        String baseRole,
        boolean show,
        String columnRole,
        DimensionComponentCategory currencyCategory)
    {
        return null;
    }
    
    /**
     * This implementation just delegates the request to the {@link #delegate}.
     */
    public RenderingReportPage createPageForPrimaryItem(PrimaryItem primaryItem, short calculationHierarchyMode)
    {
        return this.delegate.createPageForPrimaryItem(primaryItem, calculationHierarchyMode);
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isRemoveColumnsWithoutBeginningValues()
    {
        return this.delegate.isRemoveColumnsWithoutBeginningValues();
    }
    
    /**
     * {@inheritDoc}
     */
    public void setRemoveColumnsWithoutBeginningValues(boolean removeColumnsWithoutBeginningValues)
    {
        this.delegate.setRemoveColumnsWithoutBeginningValues(removeColumnsWithoutBeginningValues);
    }
    
    /**
     * {@inheritDoc}
     */
    public XBRLDocumentComponentMap getComponentMap()
    {
        return this.delegate.getComponentMap();
    }
    
    /**
     * {@inheritDoc}
     */
    public void setComponentMap(XBRLDocumentComponentMap map)
    {
        this.delegate.setComponentMap(map);
    }
    
    /**
     * Merges the children of s2 into s1, inserting components of s2 that s1
     * lacks next to their preceding sibling.
     */
    private void updateStructure(StructuredDimensionComponent s1, StructuredDimensionComponent s2)
    {
        // i walks a snapshot of s1's children and index walks s2's live children, so insertions
        // into s1 do not shift i. The loop ends when both are exhausted. Example: s1 [A], s2 [A,
        // B]. At i=0 A matches A and is merged recursively. At i=1 c1 is null and B is not in s1,
        // so a copy of B is appended and i is held back. The next step finds both null, giving [A,
        // B].
        List s1ChildList = this.createChildList(s1);
        
        for(int i=0, index=0; ; i++, index++)
        {
            StructuredDimensionComponent c1 = (i < s1ChildList.size()? (StructuredDimensionComponent) s1ChildList.get(i): null);
            StructuredDimensionComponent c2 = (index < s2.getChildCount()? s2.getChild(index): null);
            
            if(c1 == null && c2 == null)
            {
                break;
            }
            
            // s2 is exhausted, so the remaining s1 children are left as they are.
            if(c2 == null){ continue; }
            
            if(c1 == null)
            {
                if(!this.containsChildren(s1, c2))
                {
                    this.addChild(s1, c2);
                }
                
                // Holds i at the end of the snapshot while index moves on through the rest of s2.
                i--;
                
                continue;
            }
            
            if(this.isEquivalentDimensionComponent(c1, c2))
            {
                // Equivalent concepts are merged child by child at the next level.
                this.updateStructure(c1, c2);
                
                continue;
            }
            
            // c2 already exists elsewhere under s1. The decrement keeps index on c2 while i moves
            // to the next s1 child.
            if(this.containsChildren(s1, c2))
            {
                index--;
                
                continue;
            }
            
            StructuredDimensionComponent c = c1;
            
            // Copies consecutive s2 children into s1, each right after the previous copy. This
            // stops when a child is already present, s2 runs out, or a child matches c1.
            while(!this.containsChildren(s1, c2))
            {
                DefaultStructuredDimensionComponent inserted = this.insertSubTree(c, c2);
                
                // A parent that cannot take insertions makes this c2 be skipped; the extra
                // increment survives the decrements below.
                if(inserted == null){ index++; break; }
                
                c = inserted;
                
                index++;
                
                c2 = (index < s2.getChildCount()? s2.getChild(index): null);
                
                if(c2 == null){ break; }
                
                if(this.isEquivalentDimensionComponent(c1, c2))
                {
                    break;
                }
            }
            
            // With the loop's increments, these decrements make the next pass compare the same c1
            // against the s2 child that stopped the insertions.
            i--;
            
            index--;
        }
    }
    
    private List createChildList(StructuredDimensionComponent s)
    {
        // Snapshot taken before any insertion, so updateStructure's cursor over s1 stays stable.
        List list = new ArrayList(s.getChildCount());
        
        for(int i=0;i<s.getChildCount();i++)
        {
            list.add(s.getChild(i));
        }
        
        return list;
    }
    
    /**
     * Checks only direct children of parent, using concept equivalence. A non-concept component is
     * therefore never found.
     */
    private boolean containsChildren(StructuredDimensionComponent parent, StructuredDimensionComponent c)
    {
        for(int i=0;i<parent.getChildCount();i++)
        {
            StructuredDimensionComponent child = parent.getChild(i);
            
            if(this.isEquivalentDimensionComponent(child, c))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Inserts a copy of source right after sMaster in sMaster's parent.
     * @return the inserted copy, or <code>null</code> if the parent cannot be modified
     */
    private DefaultStructuredDimensionComponent insertSubTree(StructuredDimensionComponent sMaster, StructuredDimensionComponent source)
    {
        StructuredDimensionComponent parent = sMaster.getParent();
        
        if(!(parent instanceof DefaultStructuredDimensionComponent)){ return null; }
        
        DefaultStructuredDimensionComponent dsdc = (DefaultStructuredDimensionComponent) parent;
        
        // Placing the copy at index + 1 puts it directly after sMaster. Chained calls that pass
        // the previous copy keep s2's order.
        int index = dsdc.indexOf(sMaster);
        
        DefaultStructuredDimensionComponent copy = this.copyStructureDimensionComponent(source);
        
        dsdc.add(index + 1, copy);
        
        return copy;
    }
    
    private void addChild(StructuredDimensionComponent s1, StructuredDimensionComponent s2)
    {
        // Parents of other types are left unchanged without notice.
        if(!(s1 instanceof DefaultStructuredDimensionComponent)){ return; }
        
        ((DefaultStructuredDimensionComponent) s1).add(
            this.copyStructureDimensionComponent(s2));
    }
    
    private DefaultStructuredDimensionComponent copyStructureDimensionComponent(
        StructuredDimensionComponent source)
    {
        // Recurses so that the whole subtree of source is rebuilt as new tree nodes under the
        // copy.
        DefaultStructuredDimensionComponent copy = new DefaultStructuredDimensionComponent(source.getDimensionComponent());
        
        for(int i=0;i<source.getChildCount();i++)
        {
            copy.add(this.copyStructureDimensionComponent(source.getChild(i)));
        }
        
        return copy;
    }
    
    private boolean isEquivalentDimensionComponent(StructuredDimensionComponent c0, StructuredDimensionComponent c1)
    {
        DimensionComponent dc0 = c0.getDimensionComponent();
        DimensionComponent dc1 = c1.getDimensionComponent();
        
        // Only two concept components with equal element declarations count as equivalent. Any
        // other pair never does, so a non-concept node from another role is always added as new.
        if(dc0 instanceof ConceptDimensionComponent
         && dc1 instanceof ConceptDimensionComponent)
        {
            ConceptDimensionComponent concept = (ConceptDimensionComponent) dc0;
            
            return ((ConceptDimensionComponent) dc1).getElementDecl().equals(
                concept.getElementDecl());
        }
        
        return false;
    }
}
