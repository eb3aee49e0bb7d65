/*
 * Builds the InstanceReporterInfo for one report page. It takes the page's report and table
 * definitions, lays out a sheet of taxonomy relations against the page's context groups, and runs
 * a NormalReportModelCreator to attach the report model. createReporterInfo stores the instance,
 * editor view, value handlers and table setting in fields and delegates to the creation strategy.
 * It then clears those fields, so the inner strategy can read that shared state only during the
 * call. Properties from the table and report definitions control footnote output, the nil string,
 * label borders and whether the root element row is shown.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.ParameterProvider;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.CompositePropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.CompositeUserProperties;
import com.belnonex.xml.xbrl.app.report.model.PropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.runtime.AbstractReportModelCreator;
import com.belnonex.xml.xbrl.app.report.runtime.ContextGroupDimension;
import com.belnonex.xml.xbrl.app.report.runtime.ContextGroupFilter;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterPageInfo;
import com.belnonex.xml.xbrl.app.report.runtime.NormalReportModelCreator;
import com.belnonex.xml.xbrl.app.report.runtime.ReporterBorderManager;
import com.belnonex.xml.xbrl.app.report.util.ReporterMergedRelationLinkUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSubSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkTupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.CompositeDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.DimensionLayout;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ItemMapImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class EdinetInstanceReporterInfoCreator {

    /**
     * Registers the resource bundle once, when the class loads, so messages keyed by
     * InstanceCreatorResourceKeys can be resolved.
     */
    static
    {
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }


    /**
     * Set for the length of createReporterInfo and nulled by clear afterwards, like the three
     * fields below; the inner strategy reads them directly.
     */
    protected Instance instance;

    protected ValueHandlerManager valueHandlerManager;

    protected EditorView editorView;

    protected TableSetting tableSetting;

    /**
     * Kept from the last call, because clear does not reset this field or tableDefinition.
     */
    private ReportDefinitionInfo reportDefinition;

    private AbstractTableDefinitionInfo tableDefinition;

    /**
     * Taken from the reporter at construction and passed into every InstanceReporterInfo built
     * here.
     */
    private ParameterProvider parameterProvider;

    private InstanceReportErrorHandler errorHandler;

    private ReportModelCreationStrategy creationStrategy;




    public EdinetInstanceReporterInfoCreator(InstanceReporter reporter) {
        errorHandler = reporter.getErrorHandler();

        parameterProvider = reporter.getParameterProvider();
        // The only strategy this class creates.
        creationStrategy=new NormalInstanceReportStrategy();
    }


    /**
     * Resets only the per-call inputs; reportDefinition, tableDefinition and the strategy's sheet
     * remain.
     */
    public void clear() {
        instance = null;
        valueHandlerManager = null;
        editorView = null;
        tableSetting = null;
     }

    public InstanceReporterInfo createReporterInfo(
            InstanceReporterPageInfo pageInfo,
            Instance instance,
            EditorView editorView,
            ValueHandlerManager valueHandlerManager,
            TableSetting tableSetting) throws InstanceReportProcessException{
        this.instance = instance;
        this.editorView = editorView;
        this.tableSetting = tableSetting;
        this.valueHandlerManager = valueHandlerManager;

        // The definitions must be stored before the providers below combine them.
        this.reportDefinition = pageInfo.getReportDefinition();
        this.tableDefinition = pageInfo.getTableDefinition();


        // Both this provider and the user properties below combine the table and report
        // definitions, giving the strategy a single view of settings from either one.
        PropertyProvider entityPropertyProvider = new CompositePropertyProvider(tableDefinition, reportDefinition);


        UserProperties userProperties = new CompositeUserProperties(tableDefinition, reportDefinition);

        InstanceReporterInfo info = creationStrategy.buildReporterInfo(
                pageInfo, entityPropertyProvider,userProperties);
        // Clearing after the build drops the references to the instance and view. If
        // buildReporterInfo throws, clear is skipped and the fields keep their values.
        this.clear();
        return info;
    }



    /**
     * Wraps the sheets and page definitions in a new reporter info and copies in the per-call
     * editor view, value handlers and table setting. It also copies the page's xlink roles, which
     * the link-role check in EdinetFootnoteManager compares against.
     */
    protected InstanceReporterInfo createReporterInfoSub(
            InstanceReporterPageInfo pageInfo,
            String[] entityURIs,
            HeaderInstanceSheet [] sheets) {

        InstanceReporterInfo reporterInfo =
                new InstanceReporterInfo(
                        pageInfo.getReportDefinition(),
                        pageInfo.getTableDefinition(),
                        this.parameterProvider,
                        entityURIs,
                        sheets);

        reporterInfo.setEditorView(this.editorView);
        reporterInfo.setValueHandlerManager(this.valueHandlerManager);
        reporterInfo.setTableSetting(this.tableSetting);
        reporterInfo.setXLinkRoles(pageInfo.getRoles());

        return reporterInfo;
    }












    /**
     * Applies the footnote option to the info and the rendering settings to the creator. The nil
     * string is replaced only when the property is present, and label borders are drawn only for
     * the exact string "true".
     */
    protected void setupModelCreator(AbstractReportModelCreator modelCreator,
                                     InstanceReporterInfo reporterInfo,
                                     PropertyProvider entityPropProvider,
                                     UserProperties userProperties) throws InstanceReportProcessException {
        reporterInfo.setFootnoteOption(createFootnoteOption(entityPropProvider));

        String  nilString = (String)entityPropProvider.getProperty("nilString");
        if(nilString != null){
        	modelCreator.setNilString(nilString);
        }
        boolean drawLabelBorder =
            "true".equals((String)entityPropProvider.getProperty("drawLabelBorder"));
        modelCreator.setDrawLabelBorder(drawLabelBorder);
    }


















    /**
     * footnoteViewType "embed" turns list output off, and any other value, including a missing
     * one, outputs footnote content as a list. footnoteXLinkRoleViewType "presentation" turns on
     * link-role synchronisation. Missing pattern properties leave the patterns null, which the
     * footnote filter treats as accept-all or as a fall-back to the general pattern.
     */
    private FootnoteOption createFootnoteOption(PropertyProvider provider) {
        FootnoteOption option = new FootnoteOption();
        boolean embed = "embed".equals(provider.getProperty("footnoteViewType"));
        option.setOutputFootnoteContentAsList(!embed);
        boolean isSync = "presentation".equals(provider.getProperty("footnoteXLinkRoleViewType"));
        option.setSynchronizeXLinkRole(isSync);
        option.setRolePattern(
            (String)provider.getProperty("footnoteRolePattern"));
        option.setPeriodStartRolePattern(
            (String)provider.getProperty("footnotePeriodStartRolePattern"));
        option.setPeriodEndRolePattern(
            (String)provider.getProperty("footnotePeriodEndRolePattern"));

        return option;
    }




    /**
     * Builds a fresh sheet for each call and renders it. It reads the outer class's per-call
     * fields, so it works only inside createReporterInfo.
     */
    private class NormalInstanceReportStrategy
                implements ReportModelCreationStrategy {

        protected HeaderInstanceSheet sheet;




        public void initializeSheet(InstanceReporterPageInfo pageInfo, EditorView editorView) throws InstanceReportProcessException {
            // A new sheet is created on each call, so no rows carry over from an earlier page.
            this.sheet =  new InstanceSheetImpl();
            ItemMapImpl itemMap = new ItemMapImpl(instance,editorView.getLanguage());
            EdinetRelationLinkViewMergeStrategy strategy =
                new EdinetRelationLinkViewMergeStrategy(false);
            strategy.setEditorView(editorView);
            RelationLinkTupleVisitor visitor = new RelationLinkTupleVisitor();
            sheet.setMergeStrategy(strategy);
            final String[] xlinkRoles = pageInfo.getRoles();
            final ContextGroup[] contextGroups = pageInfo.getContextGroups();
            // tableRoles[i] holds the xlink role of context group i, in step with the filter added
            // for the same group.
            final String[] tableRoles = new String[contextGroups.length];
            NamedFilterList filters = new NamedFilterListImpl();
            final int size = contextGroups.length;

            for (int i = 0; i < size; i++) {
                filters.add(new ContextGroupFilter(contextGroups[i]));
                tableRoles[i] = contextGroups[i].getXLinkRole();
            }
            RelationLinkIteratorFactory relationIterFactory;
            // A single xlink role is passed as it is and applies to every context group.
            if (xlinkRoles.length == 1) {
                relationIterFactory =
                    ReporterMergedRelationLinkUtils
                    .createRelationLinkIteratorFactory(
                    instance.getTaxonomySet(), xlinkRoles,
                    tableRoles, filters,pageInfo.getRootElements());
            }
            else {
                String[] fixedXLinkRoles;
                if (xlinkRoles.length < contextGroups.length) {
                    // The number of xlinkroles is less than the one of context groups.
                    // Though the xlinkroles should correspond with the context groups on 1:1,
                    // padding the xlinkroles to the size of the context group.

                    fixedXLinkRoles =
                        new String[contextGroups.length];
                    // Roles are repeated cyclically: roles {A, B} with three groups give {A, B,
                    // A}. When there are at least as many roles as groups, the roles are passed
                    // unchanged.
                    for (int i = 0; i < fixedXLinkRoles.length; i++) {
                        fixedXLinkRoles[i] = xlinkRoles[i % xlinkRoles.length];
                    }
                }
                else {
                    fixedXLinkRoles = xlinkRoles;
                }

                relationIterFactory =
                    ReporterMergedRelationLinkUtils
                    .createRelationLinkIteratorFactory(
                    instance.getTaxonomySet(), fixedXLinkRoles,
                    tableRoles,filters, pageInfo.getRootElements());

            }
            // Without a table setting, the factory keeps its default parent view type.
            if (tableSetting != null) {
                relationIterFactory.setPresentationParentViewType(tableSetting.
                        getPresentationParentViewType());
            }

            visitor.setIteratorFactory(relationIterFactory);
            // update runs after the factory is assigned, so it walks the relations that were just
            // configured.
            visitor.update();
            // Each context group becomes one dimension. These are combined into a single composite
            // dimension, which is used both for the item map and for the layout.
            Dimension[] dims = new Dimension[contextGroups.length];
            for (int i = 0, l = contextGroups.length; i < l; i++) {
                ContextGroup group = contextGroups[i];
                dims[i] = new ContextGroupDimension(group);
            }
            Dimension dim = new CompositeDimension("Columns", dims);

            itemMap.setDimensions(new Dimension[]{dim});

            strategy.initialize(visitor, itemMap, new DimensionLayout(
                    new Dimension []{dim}));

            strategy.setEditorView(editorView);
            // The structure is built last, once the merge strategy is fully initialised.
            sheet.updateStructure();
        }

        public InstanceReporterInfo buildReporterInfo(
                InstanceReporterPageInfo pageInfo,
                PropertyProvider entityPropProvider,
                UserProperties userProperties) throws InstanceReportProcessException {
            initializeSheet(pageInfo, editorView);
            NormalReportModelCreator modelCreator =
                new NormalReportModelCreator(instance, new ReporterBorderManager(),errorHandler);

            HeaderInstanceSheet sheet = this.sheet;
            // When the first row's header is an element declaration, the editor view's label for
            // it becomes the root element label.
            if (sheet.getRowCount() > 0) {
                InstanceSheetHeader rootElementSheet = sheet.getRowHeader(0);
                if (rootElementSheet instanceof ElementDeclSheetHeader) {
                    modelCreator.setRootElementLabel(
                        editorView.getLabelString(((ElementDeclSheetHeader)
                                                   rootElementSheet).
                                                  getElmentDecl()));
                }
            }


            boolean rootElementVisible = false;
            // Only the string "false", in any letter case, hides the root element; a missing
            // property keeps it visible.
            rootElementVisible =
            		!("false").equalsIgnoreCase(
            				(String)entityPropProvider.getProperty("rootElementVisible"));
            if (rootElementVisible == false) {
                // The view starts at row 1 and has one row fewer than the full sheet, so the root
                // element row at index 0 is left out. For example, a 10-row sheet gives a 9-row
                // view.
                sheet =
                		new HeaderInstanceSubSheet(sheet, 1, 0,
                                                   sheet.getRowCount() - 1,
                                                   sheet.getColumnCount());
            	modelCreator.setOutputRootElement(rootElementVisible);
            }else{
            	modelCreator.setOutputRootElement(rootElementVisible);
            }

            final HeaderInstanceSheet[] sheets = new HeaderInstanceSheet[] {
                sheet
            };
            // Entity URIs are passed as null.
            InstanceReporterInfo info = createReporterInfoSub(
                    pageInfo, null, sheets);

            // The settings go onto the creator and the info before outputReport, so the rendered
            // model reflects them.
            setupModelCreator(modelCreator, info,
            				  entityPropProvider, userProperties);


            // The model built from the finished info is stored back onto that same info.
            info.setReportModel(modelCreator.outputReport(info));


            return info;
        }

    }


    /**
     * Strategy interface to build ReportModel instance.
     */
    private interface ReportModelCreationStrategy {
        InstanceReporterInfo buildReporterInfo(InstanceReporterPageInfo pageInfo,
                PropertyProvider entityPropProvider,
                UserProperties userProperties) throws InstanceReportProcessException;
    }

}
