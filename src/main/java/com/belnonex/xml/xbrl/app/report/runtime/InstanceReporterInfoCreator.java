/*
 * Builds the report information for one page of an XBRL instance by choosing one of two strategies
 * from the table definition's type. createReporterInfo stores the instance, editor view, value
 * handlers and table setting in fields that both inner strategy classes read. It then runs the
 * chosen strategy and resets those fields. The normal strategy fills one reused sheet from
 * presentation links and context-group columns, warns about empty or dropped columns and then
 * hands the sheet to a NormalReportModelCreator. The matrix strategy builds one sheet per context
 * group and keeps only sheets that have both period start and period end rows. Both strategies
 * then apply the shared footnote, nil-string and border settings through setupModelCreator before
 * producing the report model.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.ParameterProvider;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.CompositePropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.CompositeUserProperties;
import com.belnonex.xml.xbrl.app.report.model.ItemNumberInfo;
import com.belnonex.xml.xbrl.app.report.model.LabelSettingInfo;
import com.belnonex.xml.xbrl.app.report.model.PropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRole;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.app.report.runtime.ss.ChangesInNetAssetsMergeStrategy;
import com.belnonex.xml.xbrl.app.report.runtime.ss.ChangesInNetAssetsReportModelCreator;
import com.belnonex.xml.xbrl.app.report.util.ItemNumberCreator;
import com.belnonex.xml.xbrl.app.report.util.ItemNumberFormat;
import com.belnonex.xml.xbrl.app.report.util.ReporterMergedRelationLinkUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSubSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.CompositeDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ItemMapImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.ForReportFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.report.ReportHeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class InstanceReporterInfoCreator
{
    static {
        // Registers the resource bundle once, when the class is loaded, so that message keys from
        // InstanceCreatorResourceKeys can be resolved by later warnings.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    private InstanceReporter reporter;

    private InstanceReportErrorHandler errorHandler;

    private ParameterProvider parameterProvider;

    /**
     * One border manager is shared by every page this creator builds and is passed to each model
     * creator. setupModelCreator overwrites its extra top and bottom declarations on every call.
     */
    private ReporterBorderManager borderManager;

    /**
     * Set by createReporterInfo and read by both inner strategies. clear() sets it back to null
     * afterwards.
     */
    protected Instance instance;

    private AbstractTableDefinitionInfo tableDefinition;

    private ReportDefinitionInfo reportDefinition;

    protected EditorView editorView;

    protected ValueHandlerManager valueHandlerManager;

    protected TableSetting tableSetting;

    /**
     * The strategy chosen for the current call. The two candidates below are created once in the
     * constructor and reused for every page.
     */
    private ReportModelCreationStrategy strategy;

    private ReportModelCreationStrategy normalStrategy;

    private ReportModelCreationStrategy ssStrategy;

    /**
     * The error handler and parameter provider are captured once from the reporter, so later
     * changes on the reporter are not seen here.
     */
    public InstanceReporterInfoCreator(InstanceReporter reporter)
    {
        this.reporter = reporter;
        this.errorHandler = reporter.getErrorHandler();
        parameterProvider = reporter.getParameterProvider();
        borderManager = new ReporterBorderManager();
        normalStrategy = new NormalInstanceReportStrategy();
        ssStrategy = new SSInstanceReportStrategy();
    }

    /**
     * Resets only the per-call inputs. The report and table definitions and the chosen strategy
     * keep their last values.
     */
    public void clear()
    {
        this.instance = null;
        this.valueHandlerManager = null;
        this.editorView = null;
        this.tableSetting = null;
    }

    public void clearTopBorderManager()
    {
        borderManager.clear();
    }

    public InstanceReporterInfo createReporterInfo(
            InstanceReporterPageInfo pageInfo,
            Instance instance, EditorView editorView,
            ValueHandlerManager valueHandlerManager,
            TableSetting tableSetting)
            throws InstanceReportProcessException
    {
        // The strategies read these fields rather than taking parameters, so they must be assigned
        // before strategy.createReporterInfo2 runs.
        this.instance = instance;
        this.editorView = editorView;
        this.tableSetting = tableSetting;
        this.valueHandlerManager = valueHandlerManager;
        this.reportDefinition = pageInfo.getReportDefinition();
        this.tableDefinition = pageInfo.getTableDefinition();
        // table type 1 is reported as a statement of changes in net assets
        if (tableDefinition.getTableType() == AbstractTableDefinitionInfo.TYPE_MATRIX) {
            strategy = ssStrategy;
        }
        else {
            strategy = normalStrategy;
        }

        // Both providers are built from the table definition and the report definition together,
        // so one lookup can see settings from either level.
        CompositePropertyProvider pp = new CompositePropertyProvider(tableDefinition,
                reportDefinition);
        CompositeUserProperties up = new CompositeUserProperties(tableDefinition,
                reportDefinition);

        InstanceReporterInfo info = strategy.createReporterInfo2(pageInfo, pp,
                up);

        // Runs only when the strategy returns normally. A thrown InstanceReportProcessException
        // leaves the fields set until the next call or an explicit clear().
        clear();

        return info;
    }

    /**
     * Wraps the given sheets and header strings with this creator's parameter provider and the
     * current call's view, value handlers, table setting and link roles. The normal path passes
     * null header strings.
     */
    protected InstanceReporterInfo createReporterInfoSub(
            InstanceReporterPageInfo pageInfo, String[] headerStrings,
            HeaderInstanceSheet[] sheets)
    {
        InstanceReporterInfo info = new InstanceReporterInfo(
                pageInfo.getReportDefinition(), pageInfo.getTableDefinition(),
                parameterProvider, headerStrings, sheets);

        info.setEditorView(editorView);
        info.setValueHandlerManager(valueHandlerManager);
        info.setTableSetting(tableSetting);
        info.setXLinkRoles(pageInfo.getRoles());

        return info;
    }

    /**
     * Must run after the info object exists, because it stores the footnote option on that info.
     * It also configures the model creator and the shared border manager from the page's
     * properties.
     */
    protected void setupModelCreator(AbstractReportModelCreator creator, 
            InstanceReporterInfo info,
            PropertyProvider pp, UserProperties up)
    throws InstanceReportProcessException
    {
        info.setFootnoteOption(createFootnoteOption(pp));

        // The creator's nil string is changed only when the property is present. Otherwise the
        // creator keeps its own default.
        String nilString = (String) pp.getProperty("nilString");
        if (nilString != null) {
            creator.setNilString(nilString);
        }

        // Only the exact string "true" enables label borders, so "TRUE", null or any other value
        // disables them.
        creator.setDrawLabelBorder("true".equals(
                (String) pp.getProperty("drawLabelBorder")));

        String topBorderElement = (String) pp.getProperty(
                "topBorderElement");

        // Both border sets are assigned or cleared on every call, so a border element set for one
        // page never carries over to the next through the shared manager.
        if (topBorderElement != null) {
            borderManager.setAdditionalTopBorderDecls(
                    findElementDecls(instance.getTaxonomySet(),
                            topBorderElement));
        }
        else {
            borderManager.setAdditionalTopBorderDecls(null);
        }

        String bottomBorderElement = (String) pp.getProperty(
                "bottomBorderElement");

        if (bottomBorderElement != null) {
            borderManager.setAdditionalBottomBorderDecls(
                    findElementDecls(instance.getTaxonomySet(),
                            bottomBorderElement));
        }
        else {
            borderManager.setAdditionalBottomBorderDecls(null);
        }
    }

    // names are whitespace separated element names; returns null when none are given
    private Set findElementDecls(TaxonomySet ts, String names)
    {
        // Token text is collected into a set first, so duplicate names count once. An input made
        // only of whitespace leaves the set empty and yields null.
        Set targetElements = new HashSet();

        StringTokenizer st = new StringTokenizer(names);
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            if (name.length() > 0) {
                targetElements.add(name);
            }
        }

        if (targetElements.isEmpty()) {
            return null;
        }

        // Scans every element declaration in the taxonomy set and keeps those whose name matches.
        // A listed name with no declaration adds nothing, so the result can be an empty set rather
        // than null.
        Set allElements = XWandUtils.getAllElementDeclSet(ts);

        Set res = new HashSet();

        Iterator it = allElements.iterator();

        while (it.hasNext()) {
            ElementDecl decl = (ElementDecl) it.next();

            if (targetElements.contains(decl.getName())) {
                res.add(decl);
            }
        }

        return res;
    }

    private FootnoteOption createFootnoteOption(PropertyProvider pp)
    {
        FootnoteOption opt = new FootnoteOption();
        // Footnotes are output as a list unless footnoteViewType is exactly "embed". A missing
        // property therefore also gives list output.
        opt.setOutputFootnoteContentAsList(!"embed"
                .equals(pp.getProperty("footnoteViewType")));

        // Synchronizes footnote link roles only when the property equals "presentation".
        opt.setSynchronizeXLinkRole(
                "presentation".equals(
                        pp.getProperty("footnoteXLinkRoleViewType")));

        // The three role patterns are passed through unchanged and may be null when unset.
        opt.setRolePattern((String)pp.getProperty(
                "footnoteRolePattern"));

        opt.setPeriodStartRolePattern((String)pp.getProperty(
                "footnotePeriodStartRolePattern"));

        opt.setPeriodEndRolePattern((String)pp.getProperty(
                "footnotePeriodEndRolePattern"));

        return opt;
    }

    /**
     * Returns null for a missing or empty array, so the model creator is then given no numbering.
     */
    private ItemNumberCreator createItemNumberCreator(ItemNumberInfo[] infos)
    {
        if (infos == null || infos.length == 0) {
            return null;
        }

        int maxDepth = 0;
        for (int i = 0; i < infos.length; i++) {
            maxDepth = Math.max(maxDepth, infos[i].getDepth());
        }

        // The formats are indexed by depth. For example, infos at depths 0 and 2 give an array of
        // length 3 whose slot 1 stays null. A later info at the same depth replaces an earlier
        // one.
        ItemNumberFormat[] fms = new ItemNumberFormat[maxDepth + 1];

        for (int i = 0; i < infos.length; i++) {
            ItemNumberInfo info = infos[i];
            fms[info.getDepth()] = new ItemNumberFormat(info.getNumberType(),
                    info.getStartNumber(), info.getPrefix(), info.getSuffix());
        }

        return new ItemNumberCreator(fms);
    }

    /**
     * Used for the matrix table type. Each context group gets its own sheet, and only sheets with
     * both period start and period end rows are kept.
     */
    private class SSInstanceReportStrategy implements ReportModelCreationStrategy
    {
        public HeaderInstanceSheet createSheet(InstanceReporterPageInfo info,
                String elementRole, String[] header, ContextGroup cg,
                EditorView editorView)
        {
            // A fresh sheet is built per context group, unlike the normal strategy's single reused
            // sheet.
            HeaderInstanceSheet sheet = new InstanceSheetImpl();
            sheet.setEmptyColumnHidden(true);

            ForReportFilter filter = new ForReportFilter();
            sheet.setFilter(filter);

            ChangesInNetAssetsMergeStrategy ms = new ChangesInNetAssetsMergeStrategy();
            // The additional link role strings act as the header for this merge strategy, which is
            // initialized against the current instance and the group.
            ms.initialize(instance, elementRole, header, cg);

            sheet.setMergeStrategy(ms);

            return sheet;
        }

        public InstanceReporterInfo createReporterInfo2(InstanceReporterPageInfo info,
                PropertyProvider pp, UserProperties up)
                throws InstanceReportProcessException
        {
            ChangesInNetAssetsReportModelCreator mc = new ChangesInNetAssetsReportModelCreator(
                    instance, borderManager, errorHandler);

            // The date format property may contain parameters, which are resolved against the
            // instance, table definition, parameter provider and user properties before use.
            mc.setDateFormat(ReportRuntimeUtils.resolveParameters((String)pp.getProperty(
                    "ssDateFormat"), instance, tableDefinition, 
                    parameterProvider, up, errorHandler));

            ContextGroup[] cgs = info.getContextGroups();

            String[] elementRoles = info.getRoles();

            // The root label comes from the first root presentation link (parent-child arcrole) of
            // the first element role only. When there is no role or no link, no root label is set.
            if (elementRoles.length > 0) {
                TaxonomySet ts = instance.getTaxonomySet();

                LinkList list = ts.getRootPresentationLinks(elementRoles[0], 
                "http://www.xbrl.org/2003/arcrole/parent-child");

                if (list.size() > 0) {
                    RelationLink link = (RelationLink)list.get(0);
                    ElementDecl root = (ElementDecl) link.getAnchor();
                    mc.setRootElementLabel(editorView.getLabelString(root));
                }
            }

            AdditionalLinkRole[][] additionalRoles = null;

            additionalRoles = info.getAdditionalLinkRoles();

            // Without additional link roles there is nothing to lay out, so the whole page yields
            // null and no model is produced.
            if (additionalRoles == null) {
                return null;
            }

            List headerStrings = new ArrayList();
            List normalSheets = new ArrayList();
            List cgs2 = new ArrayList();

            for (int i = 0, imax = cgs.length; i < imax; i++) {
                ContextGroup cg = cgs[i];

                // Roles are reused cyclically by group index. For example, with 3 groups and 2
                // element roles, groups 0, 1 and 2 use roles 0, 1 and 0. The additional role rows
                // are picked the same way.
                String elementRole = elementRoles[i % elementRoles.length];

                AdditionalLinkRole[] alrs = additionalRoles[i
                        % additionalRoles.length];

                // A missing role row for any group aborts the whole page with null, not just that
                // group.
                if (alrs == null) {
                    return null;
                }

                String[] alrss = new String[alrs.length];

                for (int j = 0; j < alrss.length; j++) {
                    alrss[j] = alrs[j].getXLinkRole();
                }

                HeaderInstanceSheet sheet = createSheet(info, elementRole,
                        alrss, cg, editorView);

                // At least two rows are needed to hold both a start row and an end row, so smaller
                // or columnless sheets are skipped before the label scan.
                if (sheet.getRowCount() < 2 || sheet.getColumnCount() == 0) {
                    continue;
                }

                boolean startFound = false;
                boolean endFound = false;

                for (int j = 0, jmax = sheet.getRowCount(); j < jmax; j++) {
                    InstanceSheetHeader h = sheet.getRowHeader(j);

                    if (h instanceof ElementDeclSheetHeader) {
                        String pref = ((ElementDeclSheetHeader) h)
                                .getPreferredLabel();

                        if ("http://www.xbrl.org/2003/role/periodStartLabel".equals(pref)) {
                            startFound = true;
                        }
                        else if ("http://www.xbrl.org/2003/role/periodEndLabel".equals(pref)) {
                            endFound = true;
                        }
                    }
                }

                // only sheets with both a period start and a period end row are reported
                if (!(startFound && endFound)) {
                    continue;
                }

                // The three lists are appended together, so a sheet, its header string and its
                // context group share the same index.
                normalSheets.add(sheet);
                headerStrings.add(cg.getHeaderString());
                cgs2.add(cg);
            }

            ContextGroup[] cgsx = new ContextGroup[cgs2.size()];
            // The model creator receives only the groups whose sheets survived, keeping them
            // aligned with the sheets passed to the info below.
            mc.setContextGroups((ContextGroup[]) cgs2.toArray(cgsx));

            InstanceReporterInfo reportInfo = createReporterInfoSub(info,
                    (String[]) headerStrings.toArray(new String[headerStrings
                            .size()]),
                    (HeaderInstanceSheet[]) normalSheets
                            .toArray(new HeaderInstanceSheet[normalSheets
                                    .size()]));

            // Called after the info is built because it sets the footnote option on reportInfo.
            // outputReport then reads the configured creator.
            setupModelCreator(mc, reportInfo, pp, up);

            reportInfo.setReportModel(mc.outputReport(reportInfo));

            return reportInfo;
        }
    }

    /**
     * Used for every non-matrix table. It fills one reused sheet whose columns are context groups
     * and whose rows come from merged presentation links, then trims and checks that sheet.
     */
    private class NormalInstanceReportStrategy implements ReportModelCreationStrategy
    {
        // records whether the filtered sheet has both period start and period end rows
        private class MyForReportFilter extends ForReportFilter
        {
            /**
             * Read by createReporterInfo2 after populateSheet, so it reflects the sheet last
             * passed to initialize. Because the filter is reused, each initialize resets it first.
             */
            boolean hasPeriodLabels;

            public void initialize(InstanceSheet sheet)
            {
                super.initialize(sheet);

                hasPeriodLabels = false;
                hasPeriodLabels = false;

                // Only header sheets expose row headers, so any other sheet leaves the flag false.
                if (!(sheet instanceof HeaderInstanceSheet)) {
                    return;
                }

                HeaderInstanceSheet sheet2 = (HeaderInstanceSheet) sheet;

                boolean startFound = false;
                boolean endFound = false;

                for (int i = 0, imax = sheet2.getRowCount(); i < imax; i++) {
                    InstanceSheetHeader h = sheet2.getRowHeader(i);

                    if (h instanceof ElementDeclSheetHeader) {
                        ElementDeclSheetHeader h2 = (ElementDeclSheetHeader) h;

                        if ("http://www.xbrl.org/2003/role/periodStartLabel".equals(h2
                                .getPreferredLabel())) {
                            startFound = true;
                        }
                        else if ("http://www.xbrl.org/2003/role/periodEndLabel".equals(h2
                                .getPreferredLabel())) {
                            endFound = true;
                        }
                    }
                }

                if (startFound && endFound) {
                    hasPeriodLabels = true;
                }
            }
        }

        /**
         * Created once and installed on the shared sheet for every call.
         */
        private MyForReportFilter filter;

        protected HeaderInstanceSheet sheet;

        public NormalInstanceReportStrategy()
        {
            filter = new MyForReportFilter();
            sheet = new InstanceSheetImpl();
            sheet.setEmptyColumnHidden(true);
        }

        public void populateSheet(InstanceReporterPageInfo pageInfo,
                EditorView editorView)
                throws InstanceReportProcessException
        {
            // Shows empty columns while the sheet is built, so the value check below sees every
            // context-group column before empty ones are hidden again at the end.
            sheet.setEmptyColumnHidden(false);

            sheet.setFilter(filter);

            ItemMapImpl im = new ItemMapImpl(instance, editorView
                    .getLanguage());

            ReporterRelationLinkViewMergeStrategy ms = new ReporterRelationLinkViewMergeStrategy();

            ms.setEditorView(editorView);

            RelationLinkTupleVisitor tv = new RelationLinkTupleVisitor();

            sheet.setMergeStrategy(ms);

            String[] elementRoles = pageInfo.getRoles();

            ContextGroup[] cgs = pageInfo.getContextGroups();

            String[] linkRoles = new String[cgs.length];

            NamedFilterList filterList = new NamedFilterListImpl();

            // Each context group becomes a named column filter, and its link role goes at the same
            // index in linkRoles.
            for (int i = 0, imax = cgs.length; i < imax; i++) {
                filterList.add(new ContextGroupFilter(cgs[i]));

                linkRoles[i] = cgs[i].getXLinkRole();
            }

            RelationLinkIteratorFactory itFactory = null;

            // A single element role is passed as is. Otherwise, when there are fewer roles than
            // groups, the roles are repeated to one per group.
            if (elementRoles.length == 1) {
                itFactory = ReporterMergedRelationLinkUtils
                        .createRelationLinkIteratorFactory(instance
                                .getTaxonomySet(), elementRoles, linkRoles,
                                filterList, pageInfo.getRootElements());
            }
            else {
                // For example, roles [A, B] with 5 groups become [A, B, A, B, A]. When there are
                // more roles than groups, the array is passed unchanged.
                if (elementRoles.length < cgs.length) {
                    String[] tmp = new String[cgs.length];
                    for (int j = 0; j < tmp.length; j++) {
                        tmp[j] = elementRoles[j % elementRoles.length];
                    }
                    elementRoles = tmp;
                }

                itFactory = ReporterMergedRelationLinkUtils
                        .createRelationLinkIteratorFactory(instance
                                .getTaxonomySet(), elementRoles, linkRoles,
                                filterList, pageInfo.getRootElements());
            }

            // Without a table setting, the factory keeps its own parent view type.
            if (tableSetting != null) {
                itFactory.setPresentationParentViewType(
                        tableSetting.getPresentationParentViewType());
            }

            tv.setIteratorFactory(itFactory);

            // The tuple visitor must be updated with the factory before the merge strategy is
            // initialized from it below.
            tv.update();

            // One dimension per context group, combined into a single composite column dimension
            // in the same group order as the filters.
            Dimension[] dims = new Dimension[cgs.length];
            for (int i = 0, imax = cgs.length; i < imax; i++) {
                ContextGroup cg = cgs[i];
                dims[i] = new ContextGroupDimension(cg);
            }

            CompositeDimension dim = new CompositeDimension("Columns", dims);

            im.setDimensions(new Dimension[] { dim });

            ms.initialize(tv, im, dim);

            ms.setEditorView(editorView);

            // Rebuilds rows and columns from the merge strategy that was just initialized. Empty
            // columns are still visible at this point.
            sheet.updateStructure();

            List valueFilters = new ArrayList(sheet.getColumnCount());

            // Columns whose header is not a named filter are ignored. A filter column is reported
            // when none of its rows holds a non-null, non-empty value.
            for (int i = 0, imax = sheet.getColumnCount(); i < imax; i++) {
                InstanceSheetHeader h = sheet.getColumnHeader(i);
                if (!(h.getHeaderObject() instanceof NamedFilter)) {
                    continue;
                }
                NamedFilter filter = (NamedFilter) h.getHeaderObject();

                boolean valueFound = false;

                for (int j = 0, jmax = sheet.getRowCount(); j < jmax; j++) {
                    InstanceSheetValue v = sheet.getValue(j, i);
                    if (v != null && !v.isEmpty()) {
                        valueFound = true;
                        break;
                    }
                }

                if (!valueFound) {
                    valueFilters.add(filter);
                }
            }

            if (!valueFilters.isEmpty()) {
                // Builds a comma-separated list of quoted names with line breaks turned into
                // spaces. For example, names "FY1\nActual" and "FY2" become 'FY1 Actual', 'FY2'. A
                // null name is shown as 'null'.
                StringBuffer filterNames = new StringBuffer();

                for (int i = 0; i < valueFilters.size(); i++) {
                    NamedFilter filter = (NamedFilter)valueFilters.get(i);

                    if (filterNames.length() > 0) {
                        filterNames.append(", ");
                    }

                    filterNames.append("'");

                    String filterLabel = filter.getName();

                    if (filterLabel != null) {
                        filterLabel = filterLabel.replace('\n', ' ');
                        filterLabel = filterLabel.replace('\r', ' ');
                        filterLabel = filterLabel.trim();
                    }
                    else {
                        filterLabel = "null";
                    }

                    filterNames.append(filterLabel);
                    filterNames.append("'");
                }

                // Warning 105 is only reported. The empty columns are still hidden afterwards and
                // processing continues.
                ReportRuntimeUtils.outputWarning(errorHandler,
                        tableDefinition,
                        105, 
                        InstanceReporterMessageCreator.createMessage(
                                "report.process_warningValueNotFound", 
                                new Object[]{filterNames.toString()}));
            }

            // Hides empty columns again for the report output that follows.
            sheet.setEmptyColumnHidden(true);
        }

        public InstanceReporterInfo createReporterInfo2(
                InstanceReporterPageInfo pageInfo, PropertyProvider pp, 
                UserProperties up) throws InstanceReportProcessException
        {
            populateSheet(pageInfo, editorView);

            NormalReportModelCreator mc = new NormalReportModelCreator(
                    instance, borderManager, errorHandler);

            HeaderInstanceSheet sh = sheet;

            // The label of the first row's element is used as the root label, provided that row is
            // an element header.
            if (sh.getRowCount() > 0) {
                InstanceSheetHeader h = sh.getRowHeader(0);
                if (h instanceof ElementDeclSheetHeader) {
                    mc.setRootElementLabel(editorView.getLabelString(
                            ((ElementDeclSheetHeader) h).getElmentDecl()));
                }
            }

            // Only the string "false", in any case, hides the root. The view then starts at row 1
            // and so drops the first row.
            if ("false".equalsIgnoreCase((String)pp.getProperty("rootElementVisible"))) {
                sh = new HeaderInstanceSubSheet(sh, 1, 0, sh.getRowCount() - 1, sh.getColumnCount());
                mc.setOutputRootElement(false);
            }
            else {
                mc.setOutputRootElement(true);
            }

            // Column hiding runs unless the property is "false" in any case, and only when the
            // filter found both period start and period end rows.
            if (!"false".equalsIgnoreCase((String)pp.getProperty("autoHideColumn"))) {

                if (filter.hasPeriodLabels) {
                    List currentColumnHeaders = new ArrayList(sh.getColumnCount());

                    for (int i = 0; i < sh.getColumnCount(); i++) {
                        currentColumnHeaders.add(sh.getColumnHeader(i));
                    }

                    // The wrapping sheet may drop columns. Comparing column counts before and
                    // after detects this, and the dropped headers are those left in the list after
                    // the remaining ones are removed.
                    sh = new ReportHeaderInstanceSheet(sh, true);

                    if (sh.getColumnCount() != currentColumnHeaders.size()) {
                        for (int i = 0; i < sh.getColumnCount(); i++) {
                            currentColumnHeaders
                                    .remove(sh.getColumnHeader(i));
                        }

                        StringBuffer headerColumnNames = new StringBuffer();

                        for (int i = 0; i < currentColumnHeaders.size(); i++) {
                            InstanceSheetHeader h = (InstanceSheetHeader) currentColumnHeaders
                                    .get(i);

                            if (h.getHeaderObject() instanceof NamedFilter) {
                                NamedFilter filter = (NamedFilter) h
                                        .getHeaderObject();

                                if (headerColumnNames.length() > 0) {
                                    headerColumnNames.append(", ");
                                }

                                headerColumnNames.append("'");

                                String filterLabel = filter.getName();

                                if (filterLabel != null) {
                                    filterLabel = filterLabel.replace('\n',
                                            ' ');
                                    filterLabel = filterLabel.replace('\r',
                                            ' ');
                                    filterLabel = filterLabel.trim();
                                }
                                else {
                                    filterLabel = "null";
                                }

                                headerColumnNames.append(filterLabel);
                                headerColumnNames.append("'");
                            }
                        }

                        // Warning 104 names every dropped column that has a named filter,
                        // formatted the same way as the empty-column warning.
                        ReportRuntimeUtils.outputWarning(errorHandler,
                                tableDefinition,
                                104, 
                                InstanceReporterMessageCreator.createMessage(
                                        "report.process_warningStartOrEndItemNotFound", 
                                        new Object[]{headerColumnNames.toString()}));
                    }
                }
            }

            // A page with no rows or no columns left after trimming produces warning 102 and a
            // null result instead of an empty model.
            if (sh.getColumnCount() == 0 || sh.getRowCount() == 0) {
                ReportRuntimeUtils.outputWarning(errorHandler,
                        tableDefinition,
                        102, 
                        InstanceReporterMessageCreator.createMessage(
                                "report.process_warningNoOutputColumns"));

                return null;
            }

            // The table's label setting takes precedence, and the report's is used only when the
            // table has none. With neither, no item numbering is configured.
            LabelSettingInfo labelSetting = tableDefinition.getLabelSetting();

            if (labelSetting == null) {
                labelSetting = reportDefinition.getLabelSetting();
            }

            if (labelSetting != null) {
                mc.setItemNumberCreator(createItemNumberCreator(labelSetting
                        .getItemNumberInfos()));
            }

            // Negative labels are enabled only when the resolved parameter value equals "true"
            // exactly.
            mc.setNegativeLabelEnabled("true".equals(
                    ReportRuntimeUtils.resolveParameters(
                            (String) pp.getProperty(
                                    "negativeLabelEnabled"), 
                                    instance, tableDefinition, 
                                    parameterProvider, up, errorHandler)));

            if (pageInfo.getClassAttributes() != null) {
                String[] classAttrs = pageInfo.getClassAttributes();

                // Class attributes are mapped to headers while the backing sheet shows empty
                // columns. After the columns are hidden again, each visible column looks up its
                // attribute by header, so attributes follow header identity rather than position.
                sheet.setEmptyColumnHidden(false);

                Map classByHeaderObject = new HashMap(sh.getColumnCount());

                for (int i = 0, imax = sh.getColumnCount(); i < imax; i++) {
                    InstanceSheetHeader h = sh.getColumnHeader(i);

                    // Extra columns beyond the attribute array get no entry, and their lookup
                    // below yields null.
                    if (i < classAttrs.length) {
                        classByHeaderObject.put(h, classAttrs[i]);
                    }
                }

                sheet.setEmptyColumnHidden(true);

                String[] classAttrs2 = new String[sh.getColumnCount()];

                for (int i = 0, imax = sh.getColumnCount(); i < imax; i++) {
                    classAttrs2[i] = (String)classByHeaderObject.get(sh.getColumnHeader(i));
                }

                mc.setColumnClassAttributes(classAttrs2);
            }

            // The normal path has no header strings and always passes exactly one sheet.
            InstanceReporterInfo reportInfo = createReporterInfoSub(pageInfo,
                    null, new HeaderInstanceSheet[] { sh });

            setupModelCreator(mc, reportInfo, pp, up);

            reportInfo.setReportModel(mc.outputReport(reportInfo));

            return reportInfo;
        }
    }

    /**
     * Single entry point shared by the two inner strategies. It returns null when a page has
     * nothing to report.
     */
    private interface ReportModelCreationStrategy
    {
        InstanceReporterInfo createReporterInfo2(
                InstanceReporterPageInfo pageInfo,
                PropertyProvider pp, UserProperties up)
                throws InstanceReportProcessException;
    }
}
