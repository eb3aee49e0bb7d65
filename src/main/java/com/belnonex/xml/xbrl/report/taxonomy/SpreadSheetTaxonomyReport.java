package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.csv.XMLSpreadSheetCSVReader;
import com.belnonex.xml.xbrl.report.taxonomy.csv.XMLSpreadSheetCSVWriter;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Document;
import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Stack;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.util.List;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.text.NumberFormat;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import java.util.HashMap;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

public class SpreadSheetTaxonomyReport {

    
    
    private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyReportErrorHandler {
        
        SpreadSheetTaxonomyReportErrorHandler delegate;
        
        ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyReportErrorHandler delegate) {
            this.delegate = delegate;
        }
        
        /**
         * The delegate sees the fatal error first, then it is rethrown, so a fatal error always
         * ends report building whatever the delegate does. This compiles only because the
         * exception type is unchecked.
         */
        public void fatalError(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.fatalError(exception);
            }
            throw exception;
        }

        /**
         * Errors, warnings and information are only passed on and never stop processing. A null
         * delegate drops them silently.
         */
        public void error(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.error(exception);
            }
        }

        public void warning(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.warning(exception);
            }
        }
        
        public void information(SpreadSheetTaxonomyReportException exception) {
            if (delegate != null) {
                delegate.information(exception);
            }
        }
    }

    private class DefaultProgressEventHandler implements
            TaxonomyReportProgressEventHandler {

        public void process(int percentage, String description) {
            System.out.println("[Message] " + description + ",  [Progress] "
                    + percentage + "%");
        }
    }

    //---------------------------------------------------
    //member variables
    //---------------------------------------------------
    private TaxonomySetAccessSupport taxonomySetAccess = null;

    private XMLServiceManager xmlServiceManager = new XMLServiceManager();

    private Workbook workbook = null;

    private String reportTitle = null;

    private String created = null;

    private String company = null;

    private String outputFileName = null;

    private String defaultLanguage = "en";

    private String labelRole = "http://www.xbrl.org/2003/role/label";

    private Hashtable schemaByDocument = null;

    private TaxonomyReportProgressEventHandler progressEventHandler = new DefaultProgressEventHandler();

    /**
     * The default is also wrapped, so fatal errors abort the report unless a handler is set.
     */
    private SpreadSheetTaxonomyReportErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(
            new DefaultErrorHandler());

    private SpreadSheetTaxonomyReportOption reportOption = null;

    private OverviewReportColumnListController columnListController = null;

    private CommentResolveFunction commentSource = null;

    private boolean enabled = false;

    private String baseUri = null;

    //---------------------------------------------------
    //public(application) method
    //---------------------------------------------------
    public SpreadSheetTaxonomyReport() {
        this(null, null);
    }

    /**
     *
     * @param option
     *            null: default setting
     * @param columnListController
     *            null: default column list
     */
    public SpreadSheetTaxonomyReport(SpreadSheetTaxonomyReportOption option,
            OverviewReportColumnListController columnListController) {
        // A null option becomes a default instance, and setOption does the same, so reportOption
        // stays non-null. A null controller is replaced by a default one when the first report is
        // built.
        this.reportOption = (option == null) ? new SpreadSheetTaxonomyReportOption()
                : option;
        this.columnListController = columnListController;
    }

    /**
     *
     * @param handler
     *            null: use default.
     */
    public void setProgressEventHandler(
            TaxonomyReportProgressEventHandler handler) {
        // A null handler keeps the current one.
        if (handler != null) {
            this.progressEventHandler = handler;
        }
    }

    /**
     *
     * @param handler
     *            null: use default.
     */
    public void setErrorHandler(SpreadSheetTaxonomyReportErrorHandler handler) {
        if (handler != null) {
            // A custom handler is wrapped as well, so fatal errors throw whatever the handler
            // itself does.
            this.errorHandler = new ErrorHandlerThrowExceptionWhenFatal(
                    handler);
        }
    }

    public void setDefaultLabel(String language, String role) {
        defaultLanguage = language;
        labelRole = role;
    }

    /**
     * version is stored in outputFileName, which applyProperties writes as the workbook version,
     * and author is stored as company.
     */
    public void setDocumentInformation(String title, String create,
            String author, String version) {
        this.reportTitle = title;
        this.created = create;
        this.company = author;
        this.outputFileName = version;
    }

    /**
     *
     * @param option
     *            null:default setting.
     */
    public void setOption(SpreadSheetTaxonomyReportOption option) {
        reportOption = (option != null) ? option
                : new SpreadSheetTaxonomyReportOption();
    }

    public SpreadSheetTaxonomyReportOption getOption() {
        return reportOption;
    }

    /**
     * set the overview setting(column list).
     *
     * @param columnSettingListController
     */
    public void setOverviewSetting(
            OverviewReportColumnListController columnSettingListController) {
        columnListController = columnSettingListController;
    }

    public OverviewReportColumnListController getOverviewSetting() {
        return columnListController;
    }

    /**
     * set the source which creates a comment for each row.
     *
     * @param resolver
     */
    public void setCommentResolver(CommentResolveFunction resolver) {
        commentSource = resolver;
    }

    public CommentResolveFunction getCommentResolver() {
        return commentSource;
    }

    /**
     * @param taxonomySet
     *            target of reporting.
     * @param uri
     *            output file path; a name containing ".xlsx" selects the
     *            XLSX format.
     */
    public boolean createReport(TaxonomySet taxonomySet, String uri)
            throws FileNotFoundException {
        FileOutputStream resultFile = null;
        // The output path becomes baseUri, against which system ids in the "referenced from"
        // column are made relative.
        if (reportOption.outputRelativeSystemId()) {
            //System id is to be target file name.
            baseUri = uri;
        }
        // Any occurrence of ".xlsx" in the path selects XLSX, not only a suffix. The flag is set
        // here and cleared when this call ends, so it does not apply to later calls.
        if (uri.indexOf(".xlsx") != -1) {
            enabled = true;

        }
        boolean result = false;
        try {
            // FileNotFoundException from opening the path reaches the caller before any work is done.
            resultFile = new FileOutputStream(uri);
            result = createReport(taxonomySet, resultFile);
        } finally {
            enabled = false;
            if (resultFile != null) {
                try {
                    resultFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;

    }

    /**
     * @param taxonomySet
     *            target of the report.
     * @param outputStream
     *            xml destination.
     */
    public boolean createReport(TaxonomySet taxonomySet,
            OutputStream outputStream) {
        return createReportSub(taxonomySet, outputStream, false);
    }

    /**
     * @param taxonomySet
     *            target of the report.
     * @param outputCSVDir
     *            csv destination.
     */
    public boolean createReportToCSV(TaxonomySet taxonomySet, File outputCSVDir) {

        if (taxonomySet == null) {
            return false;
        }
        // The default controller is built from the taxonomy set of this first call and kept for
        // later calls on this instance.
        if (columnListController == null) {
            //make default controller
            columnListController = new OverviewReportColumnListController(
                    new TaxonomySetAccessSupport(taxonomySet), defaultLanguage,
                    reportOption);
        }

        // CSV output overwrites these flags in the caller's option object, and they stay changed
        // after return.
        try {
            //CSV出力用の設定に固定
            reportOption.setOptimizeElementNameOutputInReferenceLink(false);
            reportOption.setOutputDTS(true);
            reportOption.setOutputOverview(false);
            reportOption.setOutputConcepts(true);
            reportOption.setOutputParts(true);
            reportOption.setOutputOtherElments(true);
            reportOption.setOutputOtherGlobals(false);
            reportOption.setOutputLinkSummary(false);
            reportOption.setOutputArcroleType(true);
            reportOption.setOutputRoleType(true);
            reportOption.setOutputCalLink(true);
            reportOption.setOutputPreLink(true);
            reportOption.setOutputDefLink(true);
            reportOption.setOutputLabLink(true);
            reportOption.setOutputRefLink(true);
            //シート分割
            reportOption.setOneSheetCalLink(true);
            reportOption.setOneSheetDefLink(true);
            reportOption.setOneSheetPreLink(true);
            reportOption.setOneSheetLabLink(true);
            reportOption.setOneSheetRefLink(true);
            // Progress runs 5 for analysis, 6..95 while sheets are built, and 95 for saving.
            progressEventHandler.process(5, "Analyzing Taxonomy.");

            taxonomySetAccess = new TaxonomySetAccessSupport(taxonomySet);
            schemaByDocument = TaxonomySetAccessSupport
                    .getLinkbaseAndBaseSchemaMap(taxonomySet);
            ensureWorkbook();

            buildSheets(false);
            progressEventHandler.process(95, "Saving Information.");
            return writeCsv(outputCSVDir);
        } catch (SpreadSheetTaxonomyReportException e) {
            throw e;
        }

    }

    /**
     * @param csvFile
     *            The dirctory which save all files of converted CSV .
     * @param resultFile
     *            xml destination.
     */
    public boolean createReportFromCSV(File csvFile, OutputStream resultFile) {
        try {
            progressEventHandler.process(10, "Loading CSV files.");
            ensureWorkbook();
            XMLSpreadSheetCSVReader csvReader = new XMLSpreadSheetCSVReader();
            workbook = csvReader.read(csvFile);
            // The reader's result replaces any workbook built earlier, and a null result reports
            // failure.
            if (workbook == null) {
                return false;
            }
            progressEventHandler.process(80, "Saving Information.");
            return writeXml(resultFile);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     *
     * @param taxonomySet
     *            target of the report.
     * @param uri
     *            output file path.
     */
    public boolean createTemplate(TaxonomySet taxonomySet, String uri)
            throws FileNotFoundException {
        FileOutputStream resultFile = null;
        resultFile = new FileOutputStream(uri);
        boolean result = false;
        try {
            result = createTemplate(taxonomySet, resultFile);
        } finally {
            try {
                resultFile.close();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     *
     * @param taxonomySet
     *            target of the report.
     * @param outputStream
     *            xml destination.
     */
    public boolean createTemplate(TaxonomySet taxonomySet,
            OutputStream outputStream) {
        return createReportSub(taxonomySet, outputStream, true);
    }

    //---------------------------------------------------
    //protected method(implement processes)
    //---------------------------------------------------
    //------------------------------
    //control of process order
    //------------------------------
    public boolean createReportSub(TaxonomySet taxonomySet,
            OutputStream outputStream, boolean isTemplate) {
        // A null taxonomy set returns false instead of throwing.
        if (taxonomySet == null) {
            return false;
        }
        if (columnListController == null) {
            //make default controller
            columnListController = new OverviewReportColumnListController(
                    new TaxonomySetAccessSupport(taxonomySet), defaultLanguage,
                    reportOption);
        }

        try {
            progressEventHandler.process(5, "Analyzing Taxonomy.");

            // Access support comes from the controller, while the linkbase-to-schema map comes
            // from the taxonomySet argument.
            taxonomySetAccess = columnListController.getTaxonomySetAccessSupport();
            schemaByDocument = TaxonomySetAccessSupport
                    .getLinkbaseAndBaseSchemaMap(taxonomySet);
            ensureWorkbook();

            buildSheets(isTemplate);
            progressEventHandler.process(95, "Saving Information.");
            // Set only by createReport(TaxonomySet, String) for paths containing ".xlsx".
            if (this.enabled == true) {
                return writeXlsx(outputStream);
            } else {
                return writeXml(outputStream);
            }
        } catch (SpreadSheetTaxonomyReportException e) {
            throw e;
        }
    }

    /**
     * Each build starts from a new workbook created here. It is dropped after XLSX output.
     */
    private void ensureWorkbook() {
        workbook = new Workbook();
    }

    //------------------------------
    //base methods
    //------------------------------
    private boolean writeXml(OutputStream outputStream) {
        try {
            Document document = xmlServiceManager.newDocument();
            XMLSpreadSheetDOMWriter.write(document, workbook);
            xmlServiceManager.output(outputStream, document);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean writeXlsx(OutputStream outputStream) {
        XSSFWorkbook xssfWorkbook = null;
        try {
            xssfWorkbook = (new WorkbookConverter()).XMLSSToXSSF(workbook);
            // Clearing the field makes the next build start from a fresh workbook.
            workbook = null;
            // I/O errors are printed and make this return false.
            xssfWorkbook.write(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * @param outputCSVDir
     *            file destination.
     */
    private boolean writeCsv(File outputCSVDir) {
        try {
            XMLSpreadSheetCSVWriter csvWriter = new XMLSpreadSheetCSVWriter();
            csvWriter.createCSV(outputCSVDir, workbook);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //------------------------------
    //build methods
    //------------------------------
    private int computeProgress(int count, int totalSheetCount) {
        // Maps a sheet counter into the 6..95 band reported between the analysis step (5) and the
        // saving step (95). The value is 6 + 90 * count / total, with integer division after the
        // multiplication. With total 11: count 0 gives 6, count 5 gives 46, and count 10 gives 87.
        // count equal to total would give 96, so the result is capped at 95. A total of zero
        // yields 90.
        int progress = 90;
        if (totalSheetCount != 0) {
            progress = (6 + 90 * (count) / totalSheetCount);
            if (progress > 95) {
                progress = 95;
            }
        }
        return progress;
    }

    private void buildSheets(boolean isTemplate) {
        int count = 0;
        // The extra 1 is the properties step, which takes the first progress slot before any
        // sheet.
        int totalSheetCount = reportOption.getProcessSheetCount() + 1;
        // Post-increment means this first report uses count 0, which gives 6%.
        progressEventHandler.process(computeProgress(count++, totalSheetCount),
                "Setting Properties.");
        //Set WorkbookProperties;
        applyProperties(workbook.getWorkbookProperties());
        //Set Styles;
        loadStyles(workbook.getStyles());
        WorksheetList list = workbook.getWorksheets();
        if (reportOption.outputDTS()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing DTS sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            buildDtsSheet(sheet);
        }
        if (reportOption.outputOverview()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Overview sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            fillWorksheet(sheet, isTemplate);
        }

        if (reportOption.outputConcepts()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Concepts sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            addConceptsSheet(sheet, isTemplate);
        }
        if (reportOption.outputParts()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Parts sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            addPartsSheet(sheet, isTemplate);
        }
        if (reportOption.outputOtherElments()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Other Element Decls sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            addOtherElementDeclsSheet(sheet, isTemplate);
        }
        if (reportOption.outputOtherGlobals()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Other Global Definitions sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            buildOtherDefinitionsSheet(sheet, isTemplate);
        }
        if (reportOption.outputLinkSummary()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Linkbase Summary sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            buildLinkbaseSummarySheet(sheet, isTemplate);
        }
        if (reportOption.outputArcroleType()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing ArcroleTypes sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            buildArcroleTypesSheet(sheet, isTemplate);
        }
        if (reportOption.outputRoleType()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing RoleTypes sheet.");
            Worksheet sheet = createWorksheet();
            list.add(sheet);
            buildRoleTypesSheet(sheet, isTemplate);
        }
        if (reportOption.outputDefLink()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Definition Link sheet.");
            if (reportOption.oneSheetDefLink()) {
                Worksheet sheet = createWorksheet();
                list.add(sheet);
                fillDefinitionSheet(sheet, isTemplate);
            } else {
                addDefinitionSheets(list, isTemplate);
            }
        }
        if (reportOption.outputPreLink()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Presentation Link sheet.");
            if (reportOption.oneSheetPreLink()) {
                Worksheet sheet = createWorksheet();
                list.add(sheet);
                fillPresentationSheet(sheet, isTemplate);
            } else {
                addPresentationSheets(list, isTemplate);
            }
        }
        if (reportOption.outputCalLink()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Calculation Link sheet.");
            if (reportOption.oneSheetCalLink()) {
                Worksheet sheet = createWorksheet();
                list.add(sheet);
                fillCalculationSheet(sheet, isTemplate);
            } else {
                fillCalculationSheets(list, isTemplate);
            }
        }
        if (reportOption.outputLabLink()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Label Link sheet.");
            if (reportOption.oneSheetLabLink()) {
                Worksheet sheet = createWorksheet();
                list.add(sheet);
                fillLabelLinkSheet(sheet, isTemplate);
            } else {
                addLabelLinkSheets(list, isTemplate);
            }
        }
        if (reportOption.outputRefLink()) {
            progressEventHandler.process(
                    computeProgress(count++, totalSheetCount),
                    "Processing Reference Link sheet.");
            if (reportOption.oneSheetRefLink()) {
                Worksheet sheet = createWorksheet();
                list.add(sheet);
                buildReferenceLinkSheet(sheet, isTemplate);
            } else {
                addReferenceLinkSheets(list, isTemplate);
            }
        }
    }

    /**
     * Two unbordered empty rows used as spacing.
     */
    private void addBlankRows(Table table) {
        addRow(new Style[] { Constants.STYLE_NOBORDER_CELL },
                new String[] { "" }, "String", table);
        addRow(new Style[] { Constants.STYLE_NOBORDER_CELL },
                new String[] { "" }, "String", table);
    }

    /**
     * Builds or reuses a style derived from baseStyle with the given horizontal indent. The id is
     * the base id followed by the indent, so base "s21" with indent 3 gives "s213". Base "s2" with
     * indent 13 gives the same id, so when the stored style has another indent, the indent is
     * appended again ("s21313") until a matching or free id is found. New styles go into the
     * workbook style table, so later calls reuse them. An indent of zero or less returns baseStyle
     * unchanged.
     */
    private Style getIndentedStyle(Style baseStyle, int indent) {
        if (indent <= 0) {
            return baseStyle;
        }
        String id = new StringBuffer().append(baseStyle.getID()).append(
                Integer.toString(indent)).toString();
        StyleTable table = workbook.getStyles();
        Style indentedStyle = table.getStyle(id);
        while (indentedStyle != null) {
            if (indentedStyle.gethIndent() == indent) {
                break;
            }
            id = new StringBuffer().append(id).append(Integer.toString(indent))
                    .toString();
            indentedStyle = table.getStyle(id);
        }
        if (indentedStyle == null) {
            indentedStyle = new Style(null, id, baseStyle);
            indentedStyle.sethIndent(indent);
            table.putStyle(id, indentedStyle);
        }
        return indentedStyle;
    }

    /**
     * Same id scheme as getIndentedStyle, keyed on the font color index instead of the indent.
     * There is no shortcut for any input value, so a derived style is always returned.
     */
    private Style getFontColorStyle(Style baseStyle, String fontColorIndex) {
        String id = new StringBuffer().append(baseStyle.getID())
                .append(fontColorIndex).toString();
        StyleTable table = workbook.getStyles();
        Style indentedStyle = table.getStyle(id);
        while (indentedStyle != null) {
            if (indentedStyle.getFontColor().equals(fontColorIndex)) {
                break;
            }
            id = new StringBuffer().append(id).append(fontColorIndex).toString();
            indentedStyle = table.getStyle(id);
        }
        if (indentedStyle == null) {
            indentedStyle = new Style(null, id, baseStyle);
            indentedStyle.setFontColor(fontColorIndex);
            table.putStyle(id, indentedStyle);
        }
        return indentedStyle;
    }

    /**
     * Only non-null values overwrite the workbook properties.
     */
    private void applyProperties(WorkbookProperties property) {
        if (reportTitle != null) {
            property.setAuthor(reportTitle);
        }
        if (created != null) {
            property.setCreated(created);
        }
        if (outputFileName != null) {
            property.setVersion(outputFileName);
        }
        if (company != null) {
            property.setCompany(company);
        }
    }

    private void loadStyles(StyleTable table) {
        XMLSpreadSheetDataManager.loadStyles(table);
    }

    /**
     * Writes a row of language headings above the column headers, or nothing when there is no
     * documentation.
     */
    private void addDocumentationHeader(Table table) {
        if (taxonomySetAccess.isDocumentationEmpty()) {
            return;
        }
        RowList list = table.getRows();
        Row row = createRow();
        boolean isFirstInformationColumn = true;
        Enumeration enumeration = taxonomySetAccess
                .getDocumentationLanguageStringEnumeration();
        while (enumeration.hasMoreElements()) {
            String language = (String) enumeration.nextElement();
            Cell cell = new Cell();
            if (isFirstInformationColumn) {
                isFirstInformationColumn = false;
                // XML Spreadsheet cell indexes are 1-based, so index 7 places the first language
                // over the first documentation column after the six fixed columns. Later cells
                // carry no index and follow on from the previous merged span.
                int index = 7;
                cell.setIndex(index);
            }
            cell.setValue(language);
            cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
            cell.setType("String");
            int cellCount = taxonomySetAccess
                    .getDocumentationMergeAccross(language);
            // MergeAcross counts the extra cells, so a language spanning 3 documentation columns
            // gets MergeAcross 2.
            if (cellCount > 1) {
                cell.setMergeAcross(cellCount - 1);
            }
            row.add(cell);
        }
        list.add(row);
    }

    private void addColumnHeaders(Table table) {
        // Six fixed columns, then one per documentation column, then the comment column. With 2
        // documentation columns there are 9 columns, and comment is at index 8. configureColumns
        // uses the same count, and the two must stay in step.
        int count = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
        String[] values = new String[count];
        Style[] styles = new Style[count];
        for (int i = 0; i < count; i++) {
            styles[i] = Constants.STYLE_COLUMN_HEAD;
        }
        int i = 0;
        values[i++] = "#";
        values[i++] = "Type";
        values[i++] = "TargetNamespace";
        values[i++] = "Prefix";
        values[i++] = "System id";
        values[i++] = "referenced from";
        for (int index = 0; index < taxonomySetAccess
                .getDocumentationColumnCount(); index++) {
            values[i++] = "documentation";
        }
        // Comment is always the last column, whatever the documentation count.
        values[count-1] = "comment";
        addRow(styles, values, "String", table);
    }

    private void configureColumns(Worksheet sheet) {
        Table table = sheet.getTable();
        // The width array must line up with the headers from addColumnHeaders.
        int count = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
        String[] cellWidthStrings = new String[count];
        Style[] styles = new Style[count];
        for (int i = 0; i < count; i++) {
            styles[i] = Constants.STYLE_NOBORDER_CELL;
        }
        //Set Width
        cellWidthStrings[0] = "27";
        cellWidthStrings[1] = "111";
        cellWidthStrings[2] = "255";
        cellWidthStrings[3] = "57.75";
        cellWidthStrings[4] = "210.75";
        cellWidthStrings[5] = "129";
        int j = 6;
        for (int i = 0; i < taxonomySetAccess.getDocumentationColumnCount(); i++) {
            cellWidthStrings[j++] = "100";
        }
        cellWidthStrings[count-1] = "230.75";
        XMLSpreadSheetDataManager.addColumn(styles, cellWidthStrings, table);
        //freeze panes
        int freezeCellX = (taxonomySetAccess.getDocumentationColumnCount() == 0) ? 1 : 2;
        WorksheetOptions worksheetOptions = sheet.getWorksheetOptions();
        worksheetOptions.setSplitVertical(4);
        worksheetOptions.setSplitHorizontal(1);
        //オートフィルター枠の位置
        sheet.createAutoFilter().setWindowLocation(freezeCellX, freezeCellX, 1, count);
    }

    /**
     * Both header rows come before the data rows. The row number starts at 1 and is threaded
     * through every addSchemaRows call, and the primary linkbase rows continue from the last
     * schema row. Column setup runs after the rows are in place.
     */
    private void buildDtsSheet(Worksheet sheet) {
        sheet.setName("DTS");
        Table table = sheet.getTable();
        HashSet linkbaseSet = new HashSet();
        addDocumentationHeader(table);
        addColumnHeaders(table);
        int rowCount = 1;
        TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
        XBRLDocumentList list = taxonomySet.getPrimarySchemas();
        for (int i = 0; i < list.size(); i++) {
            XMLSchema schema = (XMLSchema) list.get(i);
            rowCount = addSchemaRows(rowCount, table, schema, null, linkbaseSet);
        }
        addPrimaryLinkbaseRows(rowCount, table, taxonomySet);
        configureColumns(sheet);
    }

    //Reference情報を追記
    private void appendReferencedFrom(Table table, String key, int keyColumn, String systemId) {
        if (systemId == null || systemId.length()==0)return;
        RowList rows = table.getRows();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (row.size() > keyColumn && key.equals(row.get(keyColumn).getValue())) {
                //特定のSysidにのみ表示する
                String reffd = row.get(5).getValue();
                if (reffd.indexOf(systemId) < 0) {
                    // The containment test uses the raw systemId, but the appended text is made
                    // relative to baseUri.
                    reffd += ", " + TaxonomySetAccessSupport.getRelativeId(systemId, baseUri);
                    row.get(5).setValue(reffd);
                    return;
                }
            }
        }
        throw new RuntimeException("Unexpected sysid addition. No previouly specified data. Key String ="+key+", Sysid="+systemId);
    }

	//
	//
	// private methods to add elements
	//
	//

	//
	// Linkbase tab
	//
	/**
	 * Add rows of schema to LinkbaseTab.
	 */
	private int addSchemaRows(int lRowOrder, Table table, XMLSchema schema, XMLSchema parentSchema, HashSet memos) {
		int rowOrder = lRowOrder;
		// Schemas in these namespaces are returned before being recorded in memos, so they never
		// get a row or a "referenced from" note.
		if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
				"http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace()) || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
			return rowOrder;
		}
		// memos stops cycles and duplicates. A schema already listed gets only a "referenced from"
		// entry naming the parent, not a second row.
		if (memos.contains(schema)) {
			appendReferencedFrom(table, schema.getNamespacePrefix(schema.getTargetNamespace()), 3, parentSchema != null ? parentSchema.getSystemId() : "");
			return rowOrder;
		}
		memos.add(schema);
		// The layout is six fixed columns, then one column per documentation entry, then a note
		// column. With two documentation columns this gives 9 columns, and the note is at index 8.
		int headerColumnSize = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
		String[] colTypes = new String[headerColumnSize];
		Style[] styles = new Style[headerColumnSize];
		for (int i = 0; i < headerColumnSize; i++) {
			if (i == 0) {
				colTypes[i] = "Number";
				styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
			} else {
				colTypes[i] = "String";
				styles[i] = Constants.STYLE_NOBORDER_CELL;
			}
		}
		// The last (note) column wraps its text. Column 0 is the numeric row number.
		styles[headerColumnSize - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
		String[] stringValues = new String[headerColumnSize];
		// The row number is taken before the increment. The returned rowOrder is the next unused
		// number, and callers pass it on.
		int rowNo = rowOrder++;
		stringValues[0] = String.valueOf(rowNo);
		stringValues[1] = "XML Schema";
		stringValues[2] = schema.getTargetNamespace();
		stringValues[3] = schema.getNamespacePrefix(stringValues[2]);
		String schemaXSD = schema.getSystemId();
		// These two reference schemas keep their system id as given. Every other schema id is made
		// relative to baseUri.
		if (("http://www.xbrl.org/2006/ref".equals(stringValues[2]) && "http://www.xbrl.org/2006/ref-2006-02-27.xsd".equals(schema.getSystemId()))
		 || ("http://www.xbrl.org/2004/ref".equals(stringValues[2]) && "http://www.xbrl.org/2004/ref-2004-08-10.xsd".equals(schema.getSystemId()))) {
			schemaXSD = schema.getSystemId();
		} else {
			schemaXSD = TaxonomySetAccessSupport.getRelativeId(schema.getSystemId(), baseUri);
		}
		stringValues[4] = schemaXSD;
		stringValues[5] = parentSchema != null ? TaxonomySetAccessSupport.getRelativeId(parentSchema.getSystemId(), baseUri) : "";
		stringValues[headerColumnSize - 1] = resolveComment(schema);
		addRow(styles, stringValues, colTypes, table);
		// A schema's own linkbases are listed directly after its row, before its included and base
		// schemas.
		rowOrder = addSchemaLinkbaseRows(rowOrder, table, schema);
		XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
		for (int i = 0; i < includedSchemas.size(); i++) {
			rowOrder = addSchemaRows(rowOrder, table, (XMLSchema)includedSchemas.get(i), schema, memos);
		}
		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema baseSchema = (XMLSchema)baseSchemas.get(i);
			if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) ||
					"http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) || "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace())) {
				continue;
			}
			rowOrder = addSchemaRows(rowOrder, table, (XMLSchema)baseSchemas.get(i), schema, memos);
		}
		return rowOrder;
	}

	/**
	 * Add rows of primary linkbases to LinkbaseTab.
	 */
	private int addPrimaryLinkbaseRows(int lRowOrder, Table table, TaxonomySet taxonomySet) {
		// Primary linkbases are not referenced from a schema, so the reference file column gets an
		// empty system id.
		String systemId = "";
		int rowOrder = lRowOrder;
		String[] stringValues = null;
		int headerColumnSize = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
		String[] colTypes = new String[headerColumnSize];
		Style[] styles = new Style[headerColumnSize];
		for (int i = 0; i < headerColumnSize; i++) {
			if (i == 0) {
				colTypes[i] = "Number";
				styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
			} else {
				colTypes[i] = "String";
				styles[i] = Constants.STYLE_NOBORDER_CELL;
			}
		}
		styles[headerColumnSize - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
		// Rows come out in a fixed order: definition, presentation, calculation, label, reference,
		// then all other linkbases under the type name from taxonomySetAccess.
		XBRLDocumentList definitionLinkbases = taxonomySet.getPrimaryLinkbases((short) 3);
		for (int i = 0; i < definitionLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)definitionLinkbases.get(i), "Definition Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList presentationLinkbases = taxonomySet.getPrimaryLinkbases((short) 1);
		for (int i = 0; i < presentationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)presentationLinkbases.get(i), "Presentation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList calculationLinkbases = taxonomySet.getPrimaryLinkbases((short) 2);
		for (int i = 0; i < calculationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)calculationLinkbases.get(i), "Calculation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList labelLinkbases = taxonomySet.getPrimaryLinkbases((short) 4);
		for (int i = 0; i < labelLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)labelLinkbases.get(i), "Label Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList referenceLinkbases = taxonomySet.getPrimaryLinkbases((short) 5);
		for (int i = 0; i < referenceLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)referenceLinkbases.get(i), "Reference Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList otherLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
		for (int i = 0; i < otherLinkbases.size(); i++) {
			Linkbase linkbase = (Linkbase)otherLinkbases.get(i);
			stringValues = createLinkbaseRow(linkbase, taxonomySetAccess.getLinkbaseTypeString(linkbase), rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		return rowOrder;
	}

	/**
	 * Add rows of linkbases to schema to LinkbaseTab.
	 */
	private int addSchemaLinkbaseRows(int lRowOrder, Table table, XMLSchema schema) {
		// The referencing schema's id becomes the reference file column of each linkbase row.
		String systemId = schema != null ? schema.getSystemId() : "";
		int rowOrder = lRowOrder;
		String[] stringValues = null;
		int headerColumnSize = 6 + taxonomySetAccess.getDocumentationColumnCount() + 1;
		String[] colTypes = new String[headerColumnSize];
		Style[] styles = new Style[headerColumnSize];
		for (int i = 0; i < headerColumnSize; i++) {
			if (i == 0) {
				colTypes[i] = "Number";
				styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
			} else {
				colTypes[i] = "String";
				styles[i] = Constants.STYLE_NOBORDER_CELL;
			}
		}
		styles[headerColumnSize - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
		XBRLDocumentList definitionLinkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < definitionLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)definitionLinkbases.get(i), "Definition Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList presentationLinkbases = schema.getLinkbases((short) 1);
		for (int i = 0; i < presentationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)presentationLinkbases.get(i), "Presentation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList calculationLinkbases = schema.getLinkbases((short) 2);
		for (int i = 0; i < calculationLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)calculationLinkbases.get(i), "Calculation Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList labelLinkbases = schema.getLinkbases((short) 4);
		for (int i = 0; i < labelLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)labelLinkbases.get(i), "Label Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList referenceLinkbases = schema.getLinkbases((short) 5);
		for (int i = 0; i < referenceLinkbases.size(); i++) {
			stringValues = createLinkbaseRow((Linkbase)referenceLinkbases.get(i), "Reference Linkbase", rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		XBRLDocumentList otherLinkbases = schema.getLinkbases((short) 0);
		for (int i = 0; i < otherLinkbases.size(); i++) {
			Linkbase linkbase = (Linkbase)otherLinkbases.get(i);
			stringValues = createLinkbaseRow(linkbase, taxonomySetAccess.getLinkbaseTypeString(linkbase), rowOrder++, systemId);
			addRow(styles, stringValues, colTypes, table);
		}
		return rowOrder;
	}

	/**
	 * Create one row of linkbase.
	 */
	private String[] createLinkbaseRow(Linkbase linkbase, String typeString, int rowNo, String systemId) {
		int documentationColumnCount = taxonomySetAccess.getDocumentationColumnCount();
		int headerColumnSize = 6 + documentationColumnCount + 1;
		String[] stringValues = new String[headerColumnSize];
		stringValues[0] = String.valueOf(rowNo);
		stringValues[1] = typeString;
		stringValues[2] = ""; // Namespace
		stringValues[3] = ""; // Prefix
		stringValues[4] = TaxonomySetAccessSupport.getRelativeId(linkbase.getSystemId(), baseUri);
		stringValues[5] = TaxonomySetAccessSupport.getRelativeId(systemId, baseUri); // Reference File
		int j = 6;
		String[] documentations = taxonomySetAccess.getDocumentationArray(linkbase);
		// Documentation entries fill columns 6 onward. Missing entries are padded with "" and
		// entries beyond the column count are dropped, so the row always has headerColumnSize
		// values.
		for (int i = 0; i < documentationColumnCount; i++) {
			if (i < documentations.length) {
				stringValues[j++] = documentations[i];
			} else {
				stringValues[j++] = "";
			}
		}
		stringValues[headerColumnSize - 1] = resolveComment(linkbase); // Note
		return stringValues;
	}

	//
	// Overview Tab
	//
	/**
	 * fill work sheet.
	 */
	private void fillWorksheet(Worksheet worksheet, boolean loadSchemaOnly) {
		populateOverview(worksheet, loadSchemaOnly);
	}

	/**
	 * fill overview tab.
	 */
	private void populateOverview(Worksheet worksheet, boolean loadSchemaOnly) {
		// This runs before any row is built, on every populate.
		taxonomySetAccess.initConceptRelLinkRoleMap();
		int rowOrder = 1;
		worksheet.setName("Overview");
		Table table = worksheet.getTable();

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		String currentLinkRole = columnListController.getExtendedLinkRole();
		String currentArcRole = columnListController.getPresentationArcrole();
		String currentReferenceRole = columnListController.getReferenceRole();
		// The "(XML Schema View)" link role selects the flat schema listing instead of walking
		// presentation links.
		boolean displayPresentationView = !currentLinkRole.equals("(XML Schema View)");
		if (displayPresentationView) {
			addPropertyRow("LinkRole", currentLinkRole, table);
			addPropertyRow("Arcrole", currentArcRole, table);
		} else {
			addPropertyRow("List View", "(XML Schema View)", table);
		}
		addPropertyRow("Ref. Role", currentReferenceRole, table);

		addSubHeaderRow(table);
		// add column header
		addHeaderRow(table);
		if (!loadSchemaOnly) {
			if (displayPresentationView) {
				ArrayList rootNodes = columnListController.getSortedRootNodeList();
				for (int i = 0; i < rootNodes.size(); i++) {
					PresentationLink rootLink = (PresentationLink)rootNodes.get(i);
					ElementDecl elementDecl = (ElementDecl)rootLink.getAnchor();
					XMLSchema schema = elementDecl.getOwnerXMLSchema();
					String namespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
					// The root element is written first. Its children are then added below it, and
					// the returned row order carries on to the next root.
					int order = addElementRows(elementDecl, namespacePrefix, "", 0, rowOrder, table);

					rowOrder = addPresentationRows(rootLink, currentLinkRole, currentArcRole, 1, order, table);
				}
			} else {
				// populate elements
				XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
				for (int i = 0; i < schemas.size(); i++) {
					Stack stack = new Stack();
					XMLSchema schema = (XMLSchema)schemas.get(i);
					// Each primary schema starts at level 0 with a fresh visited stack.
					rowOrder = addPrimarySchemaRows(0, rowOrder, schema, table, stack);
				}
			}
		}
		// add column width
		addColumnWidths(table);
		// freeze header
		WorksheetOptions worksheetOption = worksheet.getWorksheetOptions();
		// This freezes the first two columns.
		worksheetOption.setSplitVertical(2);
		AutoFilter autoFilter = worksheet.createAutoFilter();
		// The header rows are three property rows, the sub-header and the column header in the
		// presentation view (5), and two property rows plus the same two in the XML Schema view
		// (4). The split and the filter row must change if rows are added above the content.
		if (displayPresentationView) {
			worksheetOption.setSplitHorizontal(5);
			// filter setting
			autoFilter.setWindowLocation(5, 5, 1, columnListController.size());
		} else {
			worksheetOption.setSplitHorizontal(4);
			// filter setting
			autoFilter.setWindowLocation(4, 4, 1, columnListController.size());
		}
	}


	/**
	 * Add sub header row. Equal adjacent values are merged into one cell.
	 */
	private void addSubHeaderRow(Table table) {
		String[] values = columnListController.getSubHeaderValues();
		RowList rows = table.getRows();
		Row row = createRow();
		boolean laterBlankCountOrigin = false;
		Cell refCell = null;
		for (int i = 0; i < values.length; i++) {
			// A null value leaves its column empty and clears refCell, so equal values on either
			// side of a gap are never merged.
			if (values[i] == null) {
				refCell= null;
				laterBlankCountOrigin = true;
				continue;
			}
			// Only adjacent equal values are merged: the previous cell's merge-across count grows
			// by one instead of a new cell being added.
			if (refCell != null && refCell.getValue().equals(values[i])) {
				refCell.setMergeAcross(refCell.getMergeAcross() + 1);
			} else {
				refCell = new Cell();
				// Horizontal merge count. Other things are as default.
				refCell.setMergeAcross(0);
				if (laterBlankCountOrigin) {
					// After a skipped null column the next cell needs an explicit 1-based index (i
					// + 1), or it would shift left into the empty column. With {"A", "A", null,
					// "B"}, "A" gets merge-across 1 and "B" gets index 4.
					refCell.setIndex(i + 1);
				}
				refCell.setValue(values[i]);
				refCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
				refCell.setType("String");
				row.add(refCell);
			}
			laterBlankCountOrigin = false;
		}
		rows.add(row);
	}

	/**
	 * Header styles, values and types all come from the column controller, so the header matches
	 * the content columns it configures.
	 */
	private void addHeaderRow(Table table) {
		addRow(columnListController.getHeaderStyles(),
				columnListController.getHeaderValues(),
				columnListController.getHeaderTypes(),
				table);
	}

	/**
	 * Add column width.
	 */
	private void addColumnWidths(Table table) {
		String[] outputColumnWidth = columnListController.getWidthArray();
		// Column widths and content styles are added after all rows.
		XMLSpreadSheetDataManager.addColumn(columnListController.getContentStyles(), outputColumnWidth, table);
	}


	/**
	 * Add rows of element to OverviewTab.
	 */
	private int addElementRows(ElementDecl elementDecl, String namespacePrefix, String preferredLabel, int level, int lRowOrder, Table table) {
		int rowOrder = lRowOrder;
		// Styles are replaced in the array taken from the controller before each row is written.
		Style[] contentStyles = columnListController.getContentStyles();
		// Imported-schema labels are looked up only when the report option asks for labels on base
		// schemas.
		Hashtable importedSchemaTable = reportOption.outputLabelOnBaseSchemaForOverview() ? schemaByDocument : null;
		// In multi-line mode one element can produce several rows, and rowOrder advances by the
		// number of rows returned.
		if (columnListController.isOutputMultipleLine()) {
			String[] valueTypes = columnListController.getContentTypes();
			// This is the 1-based worksheet row that the element's first row will take.
			int rowNumber = table.getRows().size()+1;
			ArrayList stringValuesWithMultiReferenceList = columnListController.getContentDataWithMultiReference(
					elementDecl, namespacePrefix, preferredLabel, level, rowOrder, importedSchemaTable, schemaByDocument, rowNumber, errorHandler);
			rowOrder += stringValuesWithMultiReferenceList.size();
			for (int i = 0; i < stringValuesWithMultiReferenceList.size(); i++) {
				String[] stringValues = (String[])stringValuesWithMultiReferenceList.get(i);
				// Rows after the first draw every label column in red. getLabelPosition(start)
				// returns the next label column at or after start, or -1 when there are no more.
				if (i > 0) {
					int labelPosition = columnListController.getLabelPosition(0);
					while (labelPosition != -1) {
						contentStyles[labelPosition] = getFontColorStyle(contentStyles[labelPosition], "red");
						labelPosition = columnListController.getLabelPosition(labelPosition + 1);
					}
				} else {
					// The first row indents the element-name and indented-label columns by level.
					// A position below 0 means that column is not shown, and level 0 is not
					// indented.
					int elementNamePosition = columnListController.getElementNamePosition();
					if (elementNamePosition >= 0 && level > 0) {
						contentStyles[elementNamePosition] = getIndentedStyle(contentStyles[elementNamePosition], level);
					}
					int indentedLabelPosition = columnListController.getIndentedLabelPosition();
					if (indentedLabelPosition >= 0 && level > 0) {
						contentStyles[indentedLabelPosition] = getIndentedStyle(contentStyles[indentedLabelPosition], level);
					}
				}
				addRow(contentStyles, stringValues, valueTypes, table);
			}
		} else {
			int rowNumber = table.getRows().size()+1;
			String[] stringValues = columnListController.getContentData(elementDecl, namespacePrefix, preferredLabel, level, rowOrder++, importedSchemaTable, rowNumber, errorHandler);
			String[] valueTypes = columnListController.getContentTypes();
			int elementNamePosition = columnListController.getElementNamePosition();
			if (elementNamePosition >= 0 && level > 0) {
				contentStyles[elementNamePosition] = getIndentedStyle(contentStyles[elementNamePosition], level);
			}
			int indentedLabelPosition = columnListController.getIndentedLabelPosition();
			if (indentedLabelPosition >= 0 && level > 0) {
				contentStyles[indentedLabelPosition] = getIndentedStyle(contentStyles[indentedLabelPosition], level);
			}
			addRow(contentStyles, stringValues, valueTypes, table);
		}
		return rowOrder;
	}

	/**
	 * Add rows of presentation to OverviewTab.
	 */
	private int addPresentationRows(PresentationLink arc,
			String linkRole, String arcRole, int level, int lRowOrder, Table table) {
		// Children come resolved and ordered for the given link role and arcrole.
		LinkModelList presentations = arc.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
		int rowOrder = lRowOrder;
		for (int i = 0; i < presentations.size(); i++) {
			PresentationLink presentationLink = (PresentationLink)((RelationLinkModel)presentations.get(i)).getChildRelationLink();
			ElementDecl elementDecl = (ElementDecl)presentationLink.getAnchor();
			XMLSchema schema = elementDecl.getOwnerXMLSchema();
			String namespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
			PresentationArc presentationArc = (PresentationArc)((RelationLinkModel)presentations.get(i)).getLinkInformation().getArc();
			String preferredLabel = presentationArc.getPreferredLabel();
			// An arc without a preferred label passes "" so the default label is used downstream.
			if (preferredLabel == null) preferredLabel = "";
			rowOrder = addElementRows(elementDecl, namespacePrefix, preferredLabel, level+1, rowOrder, table);
			// The walk is depth-first, so each child's row is followed by the rows of all its
			// descendants before its next sibling.
			rowOrder = addPresentationRows(presentationLink, linkRole, arcRole, level+1, rowOrder, table);
		}
		return rowOrder;
	}


	/**
	 * Add rows of elements of primary schema to OverviewTab.
	 * 		Includes schemas.
	 */
	private int addPrimarySchemaRows(int level, int lRowNo, XMLSchema schema, Table table, Stack stack) {
		// The stack is never popped, so it works as a visited set for one primary schema's whole
		// traversal. A schema reached through several includes or bases is listed once.
		// populateOverview creates a new stack per primary schema, so a schema shared by two
		// primary schemas is listed under each.
		if (stack.contains(schema)) {
			return lRowNo;
		}
		// The push comes before the namespace check, so skipped core schemas are also recorded as
		// visited.
		stack.push(schema);
		int rowNo = lRowNo;
		if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
				"http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace()) || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
			return lRowNo;
		}

		String namespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());
		ElementDeclList elementDecls = schema.getElementDecls();
		for (int j = 0; j < elementDecls.size(); j++) {
			ElementDecl elementDecl = elementDecls.get(j);
			// Only item and tuple declarations produce rows. Other global elements are skipped.
			if (elementDecl.isItemDecl() || elementDecl.isTupleDecl()) {
				rowNo = addElementRows(elementDecl, namespacePrefix, "", level, rowNo, table);
			}
		}

		XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
		for (int i = 0; i < includedSchemas.size(); i++) {
			XMLSchema includedSchema = (XMLSchema)includedSchemas.get(i);
			if (stack.contains(includedSchema)) continue;
			// Included and base schemas keep the same level, so their elements are not indented
			// under the including schema.
			rowNo = addPrimarySchemaRows(level, rowNo, includedSchema, table, stack);
		}

		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema baseSchema = (XMLSchema)baseSchemas.get(i);
			// Base schemas in these namespaces are skipped. This list differs from the
			// target-namespace list checked on entry.
			if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) ||
					"http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) || "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace())) {
				continue;
			}
			if (stack.contains(baseSchema)) continue;
			rowNo = addPrimarySchemaRows(level, rowNo, baseSchema, table, stack);
		}
		return rowNo;
	}


	/**
	 * This writes a two-cell row: a bold header-style name cell and an unbordered value cell.
	 */
	private void addPropertyRow(String propName, String propValue, Table table) {
		RowList rows = table.getRows();
		Row row = createRow();
		Cell refCell = new Cell();
		refCell.setValue(propName);
		refCell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
		refCell.setType("String");
		row.add(refCell);
		refCell = new Cell();
		refCell.setValue(propValue);
		refCell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
		refCell.setType("String");
		row.add(refCell);
		rows.add(row);
	}

  private static final String XBRL_INSTANCE_NAMESPACE = "http://www.xbrl.org/2003/instance"; //$NON-NLS-1$

  private static final String XBRL_LINKBASE_NAMESPACE = "http://www.xbrl.org/2003/linkbase"; //$NON-NLS-1$

  private static final String XBRL_XLINK_NAMESPACE = "http://www.xbrl.org/2003/XLink"; //$NON-NLS-1$

  private static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";

  private CommentResolveFunction commentResolveFunction = null;

  private boolean flagEnabled = false;

  private String optionText = null;

  private void addConceptsSheet(Worksheet book, boolean build) {
    book.setName("Concepts"); //$NON-NLS-1$

    // The header row is not counted, so the first data row is numbered 1.
    int row = 1;
    Table sheet = book.getTable();
    HashSet<Object> schemas = new HashSet<Object>();

    Style[] columnStyles = {
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD };
    // The header count must match the 16 styles above and the 16 widths below. The autofilter also
    // takes its width from this array.
    String[] headers = new String[] { "#", "prefix", "name", "id", "type", "enumerations", "substitutionGroup", "balance", "periodType", "abstract", "nillable", "typedDomainRef", "ext. enum domain", "ext. enum linkrole", "ext. enum headUsable", "comment" };
    this.addRow(columnStyles, headers, "String", sheet); //$NON-NLS-1$

    // In build mode only the header row and the column layout are written, and the taxonomy set is
    // not read.
    if (!build) {
      XBRLDocumentList primarySchemas = null;
      primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
      for (int index = 0; index < primarySchemas.size(); index++) {
        XMLSchema schema = (XMLSchema) primarySchemas.get(index);
        row = this.collectConceptRows(row, sheet, schema, schemas);
      }
    }
    XMLSpreadSheetDataManager.addColumn(new Style[] { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL }, new String[] { "39.75", "57.75", "230.75", "213.5", "123.75", "129", "113.25", "66", "82.5", "67.5", "63", "129", "129",
        "230.75", "129", "230.75" }, sheet);

    WorksheetOptions option = book.getWorksheetOptions();
    // Together with the horizontal split, this keeps the #, prefix and name columns and the header
    // row in view while scrolling.
    option.setSplitVertical(3);
    option.setSplitHorizontal(1);
    // The filter covers the header row across columns 1 to 16.
    book.createAutoFilter().setWindowLocation(1, 1, 1, headers.length);
  }

  /**
   * Adds a row for every item and tuple declaration of the schema, then walks
   * its included and base schemas. Returns the next row number.
   */
  private int collectConceptRows(int rowIndex, Table sheet, XMLSchema schema, HashSet<Object> schemas) {
    int row = rowIndex;

    // The visited set stops endless recursion when schemas include or import each other in a
    // cycle, and keeps a schema reached along several paths from being listed twice.
    if (schemas.contains(schema)) {
      return row;
    }
    // The schema is marked before the namespace test, so a skipped core schema is also remembered
    // and is tested only once per sheet.
    schemas.add(schema);

    // The core instance, linkbase and dimension schemas add no rows, and their own included and
    // base schemas are not walked either.
    if (XBRL_INSTANCE_NAMESPACE.equals(schema.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(schema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
        || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
      return row;
    }

    // Only the comment column uses the wrapping style.
    Style[] columnStyles = {
        Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_WRAP_CELL };
    // The first column is typed as a number so that the running index sorts numerically; the rest
    // are text.
    String[] types = new String[] { "Number", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String" };
    // One array is reused for every row. All 16 slots are written on every pass, so nothing from
    // the previous declaration is left behind.
    String[] values = new String[16];
    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
    ElementDeclList decls = schema.getElementDecls();
    for (int i = 0; i < decls.size(); i++) {
      ElementDecl decl = decls.get(i);
      if (!decl.isItemDecl() && !decl.isTupleDecl()) {
        continue;
      }
      // Numbering runs across all schemas of the sheet. If the first schema yields three concepts
      // numbered 1 to 3, the method returns 4 and the next schema starts there.
      values[0] = String.valueOf(row++);
      values[1] = prefix;
      values[2] = decl.getName();
      values[3] = decl.getId();
      values[4] = TaxonomySetAccessSupport.createTypeString(decl);
      values[6] = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
      // Enumerations, balance and period type are filled only for items; tuples get empty cells in
      // those three columns.
      if (decl.isItemDecl()) {
        values[5] = TaxonomySetAccessSupport.createEnumerations(decl);
        String balance = decl.getBalance();
        values[7] = balance == null ? "" : balance;
        String periodType = decl.getPeriodType();
        values[8] = periodType == null ? "" : periodType;
      }
      else {
        values[5] = "";
        values[7] = "";
        values[8] = "";
      }
      // An empty cell means the attribute was not written in the schema, which keeps it apart from
      // an explicit false.
      String abstractString = "";
      if (decl.isAbstractSpecified()) {
        if (decl.isAbstract()) {
          abstractString = "true"; //$NON-NLS-1$
        }
        else {
          abstractString = "false"; //$NON-NLS-1$
        }
      }
      values[9] = abstractString;
      String nillableString = "";
      if (decl.isNillableSpecified()) {
        if (decl.isNillable()) {
          nillableString = "true"; //$NON-NLS-1$
        }
        else {
          nillableString = "false"; //$NON-NLS-1$
        }
      }
      values[10] = nillableString;
      values[11] = TaxonomySetAccessSupport.getTypedDomainRef(decl);
      // A missing extensible-enumeration attribute comes back as null and is shown as an empty
      // cell.
      values[12] = TaxonomySetAccessSupport.getUserAttrValue(decl, "http://xbrl.org/2014/extensible-enumerations", "domain"); //$NON-NLS-1$
      values[12] = values[12] == null ? "" : values[12];
      values[13] = TaxonomySetAccessSupport.getUserAttrValue(decl, "http://xbrl.org/2014/extensible-enumerations", "linkrole"); //$NON-NLS-1$
      values[13] = values[13] == null ? "" : values[13];
      values[14] = TaxonomySetAccessSupport.getUserAttrValue(decl, "http://xbrl.org/2014/extensible-enumerations", "headUsable"); //$NON-NLS-1$
      values[14] = values[14] == null ? "" : values[14];
      values[15] = this.resolveComment(decl);
      this.addRow(columnStyles, values, types, sheet);
    }

    // Included schemas are walked before base schemas, each one depth-first, so their rows follow
    // the current schema's rows directly.
    XBRLDocumentList documents = schema.getIncludedSchemas();
    for (int i = 0; i < documents.size(); i++) {
      XMLSchema included = (XMLSchema) documents.get(i);
      if (!schemas.contains(included)) {
        row = this.collectConceptRows(row, sheet, included, schemas);
      }
    }

    XBRLDocumentList importedSchemas = schema.getBaseSchemas();
    for (int i = 0; i < importedSchemas.size(); i++) {
      XMLSchema base = (XMLSchema) importedSchemas.get(i);
      // Imports of the instance, linkbase and both XLink namespaces are never followed. Dimension
      // schemas are not listed here because they are caught by the test on entry.
      if (XBRL_INSTANCE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_XLINK_NAMESPACE.equals(base.getTargetNamespace())
          || XLINK_NAMESPACE.equals(base.getTargetNamespace())) {
        continue;
      }
      if (!schemas.contains(base)) {
        row = this.collectConceptRows(row, sheet, base, schemas);
      }
    }

    return row;
  }

  private void addPartsSheet(Worksheet book, boolean build) {
    book.setName("Parts"); //$NON-NLS-1$

    int row = 1;
    Table sheet = book.getTable();
    HashSet<Object> schemas = new HashSet<Object>();

    Style[] columnStyles = { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD };
    String[] headers = new String[] { "#", "prefix", "name", "id", "type", "enumerations", "comment" };
    this.addRow(columnStyles, headers, "String", sheet); //$NON-NLS-1$

    // As on the concepts sheet, build mode writes only the header and the layout.
    if (!build) {
      XBRLDocumentList primarySchemas = null;
      primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
      for (int index = 0; index < primarySchemas.size(); index++) {
        XMLSchema schema = (XMLSchema) primarySchemas.get(index);
        row = this.collectPartRows(row, sheet, schema, schemas);
      }
    }
    XMLSpreadSheetDataManager.addColumn(new Style[] { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL }, new String[] { "30.75", "61.5", "111", "124", "99.75", "144.75", "230.75" }, sheet);

    WorksheetOptions option = book.getWorksheetOptions();
    // This uses the same frozen layout as the concepts sheet.
    option.setSplitVertical(3);
    option.setSplitHorizontal(1);
    book.createAutoFilter().setWindowLocation(1, 1, 1, headers.length);
  }

  /**
   * Adds a row for every part declaration of the schema, then walks its
   * included and base schemas. Returns the next row number.
   */
  private int collectPartRows(int rowIndex, Table sheet, XMLSchema schema, HashSet<Object> schemas) {
    int row = rowIndex;

    if (schemas.contains(schema)) {
      return row;
    }
    schemas.add(schema);

    // Besides the core and dimension schemas, the standard reference-part schemas are skipped, so
    // only parts declared elsewhere are listed.
    if (XBRL_INSTANCE_NAMESPACE.equals(schema.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(schema.getTargetNamespace()) || "http://www.xbrl.org/2004/ref".equals(schema.getTargetNamespace())
        || "http://www.xbrl.org/2006/ref".equals(schema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
        || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
      return row;
    }

    Style[] columnStyles = { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_WRAP_CELL };
    String[] types = new String[] { "Number", "String", "String", "String", "String", "String", "String" };
    // All seven slots are rewritten for each part, so the shared array carries nothing over.
    String[] values = new String[7];
    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
    ElementDeclList decls = schema.getElementDecls();
    for (int i = 0; i < decls.size(); i++) {
      ElementDecl decl = decls.get(i);
      if (!decl.isPartDecl()) {
        continue;
      }
      values[0] = String.valueOf(row++);
      values[1] = prefix;
      values[2] = decl.getName();
      values[3] = decl.getId();
      values[4] = TaxonomySetAccessSupport.createTypeString(decl);
      values[5] = TaxonomySetAccessSupport.createEnumerations(decl);
      values[6] = this.resolveComment(decl);
      this.addRow(columnStyles, values, types, sheet);
    }

    XBRLDocumentList documents = schema.getIncludedSchemas();
    for (int i = 0; i < documents.size(); i++) {
      XMLSchema included = (XMLSchema) documents.get(i);
      if (!schemas.contains(included)) {
        row = this.collectPartRows(row, sheet, included, schemas);
      }
    }

    XBRLDocumentList importedSchemas = schema.getBaseSchemas();
    for (int i = 0; i < importedSchemas.size(); i++) {
      XMLSchema base = (XMLSchema) importedSchemas.get(i);
      if (XBRL_INSTANCE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_XLINK_NAMESPACE.equals(base.getTargetNamespace())
          || XLINK_NAMESPACE.equals(base.getTargetNamespace())) {
        continue;
      }
      if (!schemas.contains(base)) {
        row = this.collectPartRows(row, sheet, base, schemas);
      }
    }

    return row;
  }

  private void addOtherElementDeclsSheet(Worksheet book, boolean build) {
    book.setName("Other Element Decls"); //$NON-NLS-1$

    int row = 1;
    Table sheet = book.getTable();
    HashSet<Object> schemas = new HashSet<Object>();

    this.addRow(new Style[] { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD }, new String[] { "#", "prefix", "name", "id", "type", "enumerations", "substitutionGroup", "abstract", "nillable", "block",
        "final", "default", "fixed", "comment" }, "String", sheet); //$NON-NLS-3$//$NON-NLS-2$//$NON-NLS-1$

    // As on the other sheets, build mode writes only the header and the layout.
    if (!build) {
      XBRLDocumentList primarySchemas = null;
      primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
      for (int index = 0; index < primarySchemas.size(); index++) {
        XMLSchema schema = (XMLSchema) primarySchemas.get(index);
        row = this.collectOtherElementRows(row, sheet, schema, schemas);
      }
    }

    Style[] columnStyles = { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL };
    XMLSpreadSheetDataManager.addColumn(columnStyles, new String[] { "39.75", "57.75", "230.75", "213.5", "123.75", "129", "113.25", "67.5", "63", "60", "60", "60", "60", "230.75" }, sheet); //$NON-NLS-3$//$NON-NLS-2$//$NON-NLS-1$

    WorksheetOptions option = book.getWorksheetOptions();
    option.setSplitVertical(3);
    option.setSplitHorizontal(1);
    // The filter width comes from the 14 data styles, which equals the 14 headers above.
    book.createAutoFilter().setWindowLocation(1, 1, 1, columnStyles.length);
  }

  /**
   * Adds a row for every declaration that is neither an item, a tuple nor a
   * part, then walks the included and base schemas. Returns the next row number.
   */
  private int collectOtherElementRows(int rowIndex, Table sheet, XMLSchema schema, HashSet<Object> schemas) {
    int row = rowIndex;

    if (schemas.contains(schema)) {
      return row;
    }
    schemas.add(schema);

    // Reference-part schemas are not excluded here, unlike on the parts sheet, so any of their
    // declarations that are not parts appear on this sheet.
    if (XBRL_INSTANCE_NAMESPACE.equals(schema.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(schema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
        || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
      return row;
    }

    Style[] columnStyles = { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_WRAP_CELL };
    String[] types = new String[] { "Number", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String", "String" };
    // The array is sized from the style array, so the 14 values, types and styles must stay in
    // step.
    String[] values = new String[columnStyles.length];
    String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
    ElementDeclList decls = schema.getElementDecls();
    for (int i = 0; i < decls.size(); i++) {
      ElementDecl decl = decls.get(i);
      // This is the exact complement of the item, tuple and part filters used by the other two
      // sheets.
      if (decl.isItemDecl() || decl.isTupleDecl() || decl.isPartDecl()) {
        continue;
      }
      values[0] = String.valueOf(row++);
      values[1] = prefix;
      values[2] = decl.getName();
      values[3] = decl.getId();
      values[4] = TaxonomySetAccessSupport.createTypeString(decl);
      values[5] = TaxonomySetAccessSupport.createEnumerations(decl);
      values[6] = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
      String abstractString = "";
      if (decl.isAbstractSpecified()) {
        if (decl.isAbstract()) {
          abstractString = "true"; //$NON-NLS-1$
        }
        else {
          abstractString = "false"; //$NON-NLS-1$
        }
      }
      values[7] = abstractString;
      String nillableString = "";
      if (decl.isNillableSpecified()) {
        if (decl.isNillable()) {
          nillableString = "true"; //$NON-NLS-1$
        }
        else {
          nillableString = "false"; //$NON-NLS-1$
        }
      }
      values[8] = nillableString;
      // Block, final, default and fixed are written as returned, without the empty-string
      // substitution used for other columns.
      values[9] = decl.getBlock();
      values[10] = decl.getFinal();
      values[11] = decl.getDefault();
      values[12] = decl.getFixed();
      values[13] = this.resolveComment(decl);
      this.addRow(columnStyles, values, types, sheet);
    }

    XBRLDocumentList documents = schema.getIncludedSchemas();
    for (int i = 0; i < documents.size(); i++) {
      XMLSchema included = (XMLSchema) documents.get(i);
      if (!schemas.contains(included)) {
        row = this.collectOtherElementRows(row, sheet, included, schemas);
      }
    }

    XBRLDocumentList importedSchemas = schema.getBaseSchemas();
    for (int i = 0; i < importedSchemas.size(); i++) {
      XMLSchema base = (XMLSchema) importedSchemas.get(i);
      if (XBRL_INSTANCE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_LINKBASE_NAMESPACE.equals(base.getTargetNamespace()) || XBRL_XLINK_NAMESPACE.equals(base.getTargetNamespace())
          || XLINK_NAMESPACE.equals(base.getTargetNamespace())) {
        continue;
      }
      if (!schemas.contains(base)) {
        row = this.collectOtherElementRows(row, sheet, base, schemas);
      }
    }

    return row;
  }



    private void buildOtherDefinitionsSheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("Other Global Definitions");
        Table table = worksheetObj.getTable();
        HashSet completeSchemas = new HashSet();
        // The header styles, header texts, column styles and column widths below must all have the
        // same length, here six.
        Style[] styleTbl = {
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        String[] valueTbl = {"#", "prefix", "name", "id", "type", "comment"};
        // Header cells are all typed as String, including "#". Data rows type that column as
        // Number.
        addRow(styleTbl, valueTbl, "String", table);
    	if (!onlyHeader) {
    	    int idx = 1;
        	// Only primary schemas start a traversal. Everything else is reached through their
        	// includes and base schemas, and the shared set stops it being listed twice.
        	XBRLDocumentList primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
        	for (int i=0; i<primarySchemas.size(); i++) {
        	    idx = this.addSchemaDeclarationRows(idx, table, (XMLSchema)primarySchemas.get(i), completeSchemas);
        	}
    	}

        // These widths apply to the six columns in header order.
        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"39.75", "57.75", "230.75", "213.5", "223.75", "230.75"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        // Freezes the first three columns and the header row so that the number, prefix and name
        // stay visible while scrolling.
        worksheetOptions.setSplitVertical(3);
        worksheetOptions.setSplitHorizontal(1);

        // The filter covers row 1 from column 1 to the last header column. Its width follows
        // valueTbl, but the style and width arrays must be extended separately when a column is
        // added.
        worksheetObj.createAutoFilter().setWindowLocation(1, 1, 1, valueTbl.length);
    }

    /**
     * Adds one row per attribute, group, simple type and content type of the schema, then of its
     * included and base schemas, depth first. Takes the next row number and returns the next
     * unused one, so numbering runs on without gaps across all schemas. For example, if it is
     * called with 5 and the schema has 2 attributes and 1 group, it returns 8 before recursing.
     */
    private int addSchemaDeclarationRows(int idx, Table table, XMLSchema schema, HashSet completeSchemas) {
        // Each schema is recorded before any other check, so a schema reached again through a
        // cycle of includes or base schemas, or from a second primary schema, adds no rows and no
        // numbers. Without this, cyclic includes would recurse without end.
        if (completeSchemas.contains(schema)) return idx;	// skip
        completeSchemas.add(schema);

        // Schemas in these namespaces are still marked complete above, so they are never visited
        // again, but they add no rows and their own includes and base schemas are not followed.
        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace())
            || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
        	return idx;		// skip builtin types
        }

        Style[] styleTbl = {
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_WRAP_CELL
        };
        // The same array is refilled for each row. Every one of the six slots is set for each
        // declaration kind, so no value carries over from the previous row.
        String[] valueTbl = new String[6];
        String[] typeTbl = {"Number", "String", "String", "String", "String", "String"};

    	// target namespace
        String targetNamespacePrefix = schema.getNamespacePrefix(schema.getTargetNamespace());

        // attribute decls
        AttrDeclList attrDecls = schema.getAttrDecls();
        for (int i=0; i<attrDecls.size(); i++) {
        	AttrDecl decl = attrDecls.get(i);
            // Post-increment: this row gets the current number and the next row gets one more.
            // Callers start numbering at 1.
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = decl.getName();
            valueTbl[3] = decl.getId();
            valueTbl[4] = "Attribute";
            valueTbl[5] = resolveComment(decl);

            addRow(styleTbl, valueTbl, typeTbl, table);
        }
        
        // group decls
        GroupDeclList groupDecls = schema.getGroupDecls();
        for (int i=0; i<groupDecls.size(); i++) {
        	GroupDecl decl = groupDecls.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = decl.getName();
            valueTbl[3] = "";
            valueTbl[4] = "Group";
            valueTbl[5] = resolveComment(decl);
            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // simple type decls
        SimpleTypeList types = schema.getSimpleTypes();
        for (int i=0; i<types.size(); i++) {
        	SimpleType type = types.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = type.getName();
            valueTbl[3] = "";
            valueTbl[4] = "Simple Type";
            valueTbl[5] = resolveComment(type);
            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // content types
        ContentTypeList contentTypes = schema.getContentTypes();
        for (int i=0; i<contentTypes.size(); i++) {
        	ContentType contentType = contentTypes.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = targetNamespacePrefix;
            valueTbl[2] = contentType.getName();
            valueTbl[3] = "";
            String extend = "";
            if (contentType.isExtension()) {
            	extend = " by extension";
            }
            // Only content type value 2 is labelled Complex Content; any other value is labelled
            // Simple Content.
            if (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                valueTbl[4] = "Complex Content" + extend;
            }
            else {
                valueTbl[4] = "Simple Content" + extend;
            }
            valueTbl[5] = resolveComment(contentTypes);
            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // included schemas
        XBRLDocumentList childSchemas = schema.getIncludedSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	if (!completeSchemas.contains(childSchema)) {
        		idx = addSchemaDeclarationRows(idx, table, childSchema, completeSchemas);
        	}
        }

        // base schemas, except the XBRL and XLink ones
        childSchemas = schema.getBaseSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	// This filter leaves out XBRL instance, linkbase and both XLink namespaces. Dimension
        	// schemas are not excluded here; they are stopped by the namespace check at the top of
        	// the recursive call.
        	if (!"http://www.xbrl.org/2003/instance".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/linkbase".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/XLink".equals(childSchema.getTargetNamespace())
                    && !"http://www.w3.org/1999/xlink".equals(childSchema.getTargetNamespace())
                    && !completeSchemas.contains(childSchema)) {
                idx = addSchemaDeclarationRows(idx, table, childSchema, completeSchemas);
            }
        }

        return idx;
    }

    private void buildLinkbaseSummarySheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("Linkbase Summary");
        Table table = worksheetObj.getTable();
        RowList rowList = table.getRows();

        Style[] styleTbl = {Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD};
        String[] valueTbl = {"linkbase type", "key", "value"};
        addRow(styleTbl, valueTbl, "String", table);
    	// With onlyHeader the sheet keeps just the header row, but column widths and the frozen
    	// header are still applied.
    	if (!onlyHeader) {
    		String value1, value2, value3;
    		// definition linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 3));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 3));
            createContentLineForLinkbase("definition", 1, value1, value2, rowList);
    		// presentation linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 1));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 1));
            createContentLineForLinkbase("presentation", 1, value1, value2, rowList);
    		// calculation linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 2));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 2));
            createContentLineForLinkbase("calculation", 1, value1, value2, rowList);
    		// label linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 4));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 4));
            value3 = toStringFromStringList(taxonomySetAccess.getResourceRoles((short) 4));
            // The language list honours the option for case-sensitive language codes. This
            // requires reportOption to be set before the sheet is built.
            String lang = toStringFromStringList(taxonomySetAccess.getLanguageList(this.reportOption.isLanguageCodeCaseSensitive()));
            // The merge count of 3 covers the arcrole row plus the two key/value rows added next.
            // Adding or removing a row here means changing the count.
            createContentLineForLinkbase("label", 3, value1, value2, rowList);
            this.addKeyValueRow("role", value3, rowList);
            this.addKeyValueRow("language", lang, rowList);
    		// reference linkbase
            value1 = toStringFromStringList(taxonomySetAccess.getExtendedLinkRoles((short) 5));
            value2 = toStringFromStringList(taxonomySetAccess.getArcroles((short) 5));
            value3 = toStringFromStringList(taxonomySetAccess.getResourceRoles((short) 5));
        	String partList = this.buildPartNames();
            // As with the label rows, the count of 3 matches the arcrole, role and part rows.
            createContentLineForLinkbase("reference", 3, value1, value2, rowList);
            this.addKeyValueRow("role", value3, rowList);
            this.addKeyValueRow("part", partList, rowList);
    	}
        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"78", "110", "300"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        worksheetOptions.setSplitHorizontal(1);
    }

    private void addKeyValueRow(String key, String value, RowList rowList) {
        Row row = this.createRow();
        Cell cell = new Cell();
        // Column 1 belongs to the cell merged down from the linkbase's first row. This row only
        // lines up if the preceding createContentLineForLinkbase call gave a mergeDownCount large
        // enough to cover it.
        cell.setIndex(2);
        cell.setValue(key);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(value);
        cell.setStyleID(Constants.STYLE_NOBORDER_WRAP_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);
    }

    public static void createContentLineForLinkbase(String sheetName,
            int mergeDownCount,
            String extendedLinkRole,
            String arcrole,
            RowList rowList) {
        Cell cell = null;
        Row row = SpreadSheetTaxonomyReport.createDefaultRow();
        cell = new Cell();
        cell.setValue(sheetName);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        // The first cell spans mergeDownCount rows below this one, so callers must add exactly
        // that many rows after it. The arcrole row counts as one. The label sheet uses 3 because
        // it adds the arcrole, role and language rows.
        cell.setMergeDown(mergeDownCount);
        row.add(cell);
        cell = new Cell();
        cell.setValue("extended link role");
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(extendedLinkRole);
        cell.setStyleID(Constants.STYLE_NOBORDER_WRAP_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);

        row = SpreadSheetTaxonomyReport.createDefaultRow();
        cell = new Cell();
        // Column 1 is covered by the merged cell from the row above, so the key is placed
        // explicitly in column 2. The value cell has no index and follows in column 3.
        cell.setIndex(2);
        cell.setValue("arcrole");
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(arcrole);
        cell.setStyleID(Constants.STYLE_NOBORDER_WRAP_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);
    }

    /**
     * Joins every part local name of every part namespace with ", ". A namespace prefix is added
     * only when it is non-empty. For example, prefix "ref" with parts A and B gives "ref:A,
     * ref:B". With no namespaces the result is "".
     */
    private String buildPartNames() {
    	String result = "";
    	boolean isFirst = true;
    	List namespaceList = taxonomySetAccess.getPartNamespaces();
    	for (int i=0; i<namespaceList.size(); i++) {
    		String namespace = (String)namespaceList.get(i);
    		String prefix = taxonomySetAccess.getPrefix(namespace);
			if (prefix != null && prefix.length() > 0) {
				prefix = prefix + ':';
			}
    		else {
    			prefix = "";
    		}
    		List partList = taxonomySetAccess.getPartLocalName(namespace);
    		for (int j=0; j<partList.size(); j++) {
    			String value = prefix + (String)partList.get(j);
    			if (!isFirst) {
    				result = result + ", ";
    			}
    			result = result + value;
    			isFirst = false;
    		}
    	}
    	return result;
    }
    /**
     * リスト要素を連結した文字列を返します。
     *
     * @param stringList リスト文字列
     * @return リスト要素を連結した文字列。
     */
    public static String toStringFromStringList(List stringList){
        String returnValue = "";

        for (int i = 0; i < stringList.size(); i++) {
            if (i > 0) {
                returnValue += ",\n";
            }
            String value = (String)stringList.get(i);
            if (null == value || value.length() == 0) {
                returnValue += "(empty value)";
            }
            else {
                returnValue += value;
            }
        }
        return returnValue;
    }

    /**
     * Eight columns. The shared visited set is local to this sheet, so schemas seen on other
     * sheets are traversed again here.
     */
    private void buildArcroleTypesSheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("ArcroleTypes");
        Table table = worksheetObj.getTable();
        HashSet completeSchemas = new HashSet();
        Style[] styleTbl = {
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        String[] valueTbl = {"#", "id", "arcroleURI", "cyclesAllowed", "usedOn", "definition", "Defined Schema Systemid", "comment"};
        addRow(styleTbl, valueTbl, "String", table);
    	if (!onlyHeader) {
    	    int idx = 1;
        	XBRLDocumentList primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
        	for (int i=0; i<primarySchemas.size(); i++) {
        	    idx = this.addArcroleTypeRows(idx, table, (XMLSchema)primarySchemas.get(i), completeSchemas);
        	}
    	}

        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"39.75", "129", "341.25", "100", "205.5", "270.25", "157.5", "230.75"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        worksheetOptions.setSplitVertical(3);
        worksheetOptions.setSplitHorizontal(1);

        worksheetObj.createAutoFilter().setWindowLocation(1, 1, 1, valueTbl.length);
    }

    /**
     * Uses the same traversal as addSchemaDeclarationRows: a shared visited set, skipped built-in
     * namespaces and a running number. It adds one row per arcroleType, so the numbers on this
     * sheet are independent of the other sheets.
     */
    private int addArcroleTypeRows(int idx, Table table, XMLSchema schema, HashSet completeSchemas) {
        if (completeSchemas.contains(schema)) return idx;	// skip
        completeSchemas.add(schema);

        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace())
            || "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())
            || "http://xbrl.org/2006/xbrldi".equals(schema.getTargetNamespace())) {
        	return idx;		// skip builtin types
        }

        Style[] styleTbl = {
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_WRAP_CELL
        };
        String[] valueTbl = new String[8];
        String[] typeTbl = {"Number", "String", "String", "String",
            "String", "String", "String", "String"};

        // arcrole types
        ArcroleTypeList roleTypes = schema.getArcroleTypes();
        for (int i=0; i<roleTypes.size(); i++) {
            ArcroleType roleType = roleTypes.get(i);
            valueTbl[0] = String.valueOf(idx++);
            valueTbl[1] = roleType.getId();
            valueTbl[2] = roleType.getArcroleURI();
            valueTbl[3] = roleType.getCyclesAllowed();
            String usedOn = "";
            UsedOnList usedOns = roleType.getUsedOns();
            for (int j=0; j<usedOns.size(); j++) {
            	UsedOn currentUsedOn = usedOns.get(j);
            	String pfx = schema.getNamespacePrefix(currentUsedOn.getNamespaceURI());
            	// When the schema has no prefix bound to the namespace, a default prefix is looked
            	// up instead. A null namespace gets no prefix.
            	if (pfx == null && currentUsedOn.getNamespaceURI() != null) {
            		pfx = XBRLStringManager.getDefaultPrefix((short) 2, currentUsedOn.getNamespaceURI());
            	}
            	if (pfx != null && pfx.length() > 0) {
            		pfx = pfx + ':';
            	}
            	else {
            		pfx = "";
            	}
            	String qname = pfx + currentUsedOn.getLocalName();
            	// Every qname is followed by a space, so a non-empty usedOn value always ends with
            	// one. For example, two entries give "p:x p:y ".
            	usedOn = usedOn + qname + ' ';
            }
            valueTbl[4] = usedOn;
            Definition definition = roleType.getDefinition();
            String defValue = "";
            // A role type without a definition gets an empty cell rather than null.
            if (definition != null) {
            	defValue = definition.getValue();
            }
            valueTbl[5] = defValue;
            // The schema location is shown relative to baseUri, the same for every row coming from
            // this schema.
            valueTbl[6] = TaxonomySetAccessSupport.getRelativeId(schema.getSystemId(), this.baseUri);

            valueTbl[7] = resolveComment(roleType);

            addRow(styleTbl, valueTbl, typeTbl, table);
        }

        // included schemas
        XBRLDocumentList childSchemas = schema.getIncludedSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	if (!completeSchemas.contains(childSchema)) {
        		idx = addArcroleTypeRows(idx, table, childSchema, completeSchemas);
        	}
        }

        // base schemas, except the XBRL and XLink ones
        childSchemas = schema.getBaseSchemas();
        for (int i=0; i<childSchemas.size(); i++) {
        	XMLSchema childSchema = (XMLSchema)childSchemas.get(i);
        	if (!"http://www.xbrl.org/2003/instance".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/linkbase".equals(childSchema.getTargetNamespace())
                    && !"http://www.xbrl.org/2003/XLink".equals(childSchema.getTargetNamespace())
                    && !"http://www.w3.org/1999/xlink".equals(childSchema.getTargetNamespace())
                    && !completeSchemas.contains(childSchema)) {
                idx = addArcroleTypeRows(idx, table, childSchema, completeSchemas);
            }
        }

        return idx;
    }

    /**
     * Seven columns. Each primary schema is passed to addSchemaRoleRows together with a running
     * number and a visited set local to this sheet.
     */
    private void buildRoleTypesSheet(Worksheet worksheetObj, boolean onlyHeader) {
        worksheetObj.setName("RoleTypes");
        Table table = worksheetObj.getTable();
        HashSet completeSchemas = new HashSet();
        Style[] styleTbl = {
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        String[] valueTbl = {"#", "id", "roleURI", "usedOn", "definition", "Defined Schema Systemid", "comment"};
        addRow(styleTbl, valueTbl, "String", table);
    	if (!onlyHeader) {
    	    int idx = 1;
        	XBRLDocumentList primarySchemas = this.taxonomySetAccess.getTaxonomySet().getPrimarySchemas();
        	for (int i=0; i<primarySchemas.size(); i++) {
        	    idx = this.addSchemaRoleRows(idx, table, (XMLSchema)primarySchemas.get(i), completeSchemas);
        	}
    	}

        // The number of widths must match the seven header columns.
        XMLSpreadSheetDataManager.addColumn(
            new Style[] {Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL},
            new String[] {"39.75", "129", "341.25", "205.5", "270.25", "157.5", "157.5"},
            table);

        WorksheetOptions worksheetOptions = worksheetObj.getWorksheetOptions();
        worksheetOptions.setSplitVertical(3);
        worksheetOptions.setSplitHorizontal(1);

        worksheetObj.createAutoFilter().setWindowLocation(1, 1, 1, valueTbl.length);
    }
	
	// Writes one row per role type of the schema and of its included and base schemas,
	// skipping the XBRL core schemas; returns the next row number.
	private int addSchemaRoleRows(int count, Table table, XMLSchema ownerXMLSchema, HashSet processedSchemas) {
		// processedSchemas stops schemas reached through several include or base paths from being
		// listed twice, and ends recursion on cyclic references.
		if (processedSchemas.contains(ownerXMLSchema)) {
			return count;
		}
		// The schema is marked before the core-namespace check, so core schemas are also recorded
		// and never visited again through another include or base path.
		processedSchemas.add(ownerXMLSchema);
		if ("http://www.xbrl.org/2003/instance".equals(ownerXMLSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(ownerXMLSchema.getTargetNamespace()) || "http://xbrl.org/2005/xbrldt".equals(ownerXMLSchema.getTargetNamespace()) || "http://xbrl.org/2006/xbrldi".equals(ownerXMLSchema.getTargetNamespace())) {
			return count;
		}
		int totalColumns = 7;
		
		Style[] rowStyle = {
			Constants.STYLE_NOBORDER_NUM_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_WRAP_CELL
		};
		String[] rowDataTypes = {
			"Number",
			"String",
			"String",
			"String",
			"String",
			"String",
			"String"
		};
		String[] rowDatas = new String[totalColumns];
		
		RoleTypeList roleTypeList = ownerXMLSchema.getRoleTypes();
		for (int i = 0; i < roleTypeList.size(); i++) {
			RoleType roleType = roleTypeList.get(i);
			// count is the running row number shared across recursive calls. The value returned is
			// the number for the next row.
			rowDatas[0] = String.valueOf(count++);
			rowDatas[1] = roleType.getId();
			rowDatas[2] = roleType.getRoleURI();

			String s = "";
			UsedOnList usedOnList = roleType.getUsedOns();
			for (int j = 0; j < usedOnList.size(); j++) {
				UsedOn usedOn = usedOnList.get(j);
				String prefix = ownerXMLSchema.getNamespacePrefix(usedOn.getNamespaceURI());
				// When the owner schema declares no prefix for the namespace, a default prefix is
				// used instead.
				if (prefix == null && usedOn.getNamespaceURI() != null)
					prefix = XBRLStringManager.getDefaultPrefix((short) 2, usedOn.getNamespaceURI());
				if (prefix!= null && prefix.length() > 0)
					prefix = prefix + ":";
				String qname = prefix + usedOn.getLocalName();
				// Each qualified name is followed by a space, so a non-empty cell ends with a
				// trailing space.
				s += qname + ' ';
			}
			rowDatas[3] = s;
			Definition definition = roleType.getDefinition();
			s = "";
			if (definition != null)
				s = definition.getValue();
			rowDatas[4] = s;
			rowDatas[5] = TaxonomySetAccessSupport.getRelativeId(ownerXMLSchema.getSystemId(), baseUri);
			rowDatas[6] = resolveComment(roleType);
			addRow(rowStyle, rowDatas, rowDataTypes, table);
		}
		XBRLDocumentList includedSchemas = ownerXMLSchema.getIncludedSchemas();
		for (int i = 0; i < includedSchemas.size(); i++) {
			XMLSchema includedSchema = (XMLSchema) includedSchemas.get(i);
			if (!processedSchemas.contains(includedSchema))
				count = addSchemaRoleRows(count, table, includedSchema, processedSchemas);
		}
		XBRLDocumentList baseSchemas = ownerXMLSchema.getBaseSchemas();
		for (int i = 0; i < baseSchemas.size(); i++) {
			XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
			// Base schemas are filtered by a different namespace list from the one above, which
			// adds the two XLink namespaces.
			if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) || "http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) || "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace()))
				continue;
			if (!processedSchemas.contains(baseSchema))
				count = addSchemaRoleRows(count, table, baseSchema, processedSchemas);
		}
		return count;
	}
	/**
	 * Returns the name of sheet.
	 * Truncates the name if it is longer than 31 characters and numbers it
	 * when it is already in the given set; the result is added to the set.
	 * @param name the original name
	 * @param existingSet the names already used
	 * @return the name of sheet
	 */
	private String uniqueSheetName(String name, HashSet existingSet) {
		String newName = null;
		// Longer names keep their first 28 characters and add "...", giving exactly 31 characters.
		if (name.length() > 31) {
			newName = name.substring(0, 28) + "...";
		} else {
			newName = name;
		}
		if (existingSet.contains(newName)) {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(3);
			for (int count = 1; count < 1000; count++) {
				if (name.length() > 29) {
					// For names over 29 characters the first 28 are kept and a three-digit counter
					// is appended, for example "…001". Shorter names get the counter after the
					// full name, so "Definition Link - abc" becomes "Definition Link - abc001".
					// The counter is always built from the original name, not from the truncated
					// one.
					newName = name.substring(0, 28) + nf.format(count);
				} else {
					newName = name + nf.format(count);
				}
				if (!existingSet.contains(newName)) {
					existingSet.add(newName);
					return newName;
				}
			}
			// If 001 through 999 are all taken, the 999 candidate is returned without being added
			// to the set.
			return newName;
		}
		existingSet.add(newName);
		return newName;
	}
	
	/**
	 * Adds one definition-link sheet per extended link role. In summary mode only the headers are
	 * written, without the link trees.
	 */
	private void addDefinitionSheets(WorksheetList worksheets, boolean isSummary) {
		Worksheet worksheet = null;
		Table table = null;
		String linkRole;
		String definition;

		boolean[] isIndividualStyles = null;
		
		Style[] style = columnHeadStyles();
		String[] data = columnHeaders();
				
		Style[] column = cellStyles();
		String[] width = columnWidths();
		
		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		List roleList = taxonomySetAccess.getExtendedLinkRoles((short) 3);
		// A summary with no roles still produces one sheet, holding only the header.
		if (isSummary && roleList.size() == 0) {
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			fillDefinitionSheet(worksheet, isSummary);
			return;
		}
		boolean oneArc = roleList.size() == 1;
		HashSet existingWorksheetName = new HashSet();
		for (int i=0; i<roleList.size(); i++) {
			linkRole = (String)roleList.get(i);
			// A role without a definition is shown as an empty string.
			definition = XWandUtils.getDefinition(taxonomySet, linkRole) == null ? "" : XWandUtils.getDefinition(taxonomySet, linkRole).getValue();
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			String sheetName = TaxonomySetAccessSupport.getShortId(linkRole);
			// A single role gets the plain sheet name. With several roles the short role id is
			// appended and made unique within this call.
			if (oneArc) {
				sheetName = "Definition Link";
			} else {
				sheetName = uniqueSheetName("Definition Link" + " - " + sheetName, existingWorksheetName);
			}
			worksheet.setName(sheetName);
			table = worksheet.getTable();

			if (!reportOption.outputExtendedLinkRoleInRelationLink()){
				writeLinkRoleRow(linkRole,table);
				writeDefinitionRow(definition,table);
			}
			addRow(style, data, "String", table);
			if (!isSummary) {
				LinkList rootLinks;
				rootLinks = taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
								linkRole, 
								null); 
				for (int j = 0; j < rootLinks.size(); j++) {
					// Each root starts at depth 0 with no parent and a fresh stack and set.
					writeRelationTree((DefinitionLink)rootLinks.get(j), null, "", linkRole, definition, 0 ,"", table,new Stack(),new HashSet());
				}
			}
			
			XMLSpreadSheetDataManager.addColumn(column, width, table);
			// With role columns in each row, the link-role and definition rows above the header
			// are not written. The header moves from row 3 to row 1, and the filter and frozen
			// rows shift by 2 to match.
			int offset = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
			WorksheetOptions worksheetOptions = worksheet.getWorksheetOptions();
			worksheetOptions.setSplitVertical(2);
			worksheet.createAutoFilter().setWindowLocation(3 - offset, 3 - offset, 1, data.length);
			worksheetOptions.setSplitHorizontal(3 - offset);
		}
	}

	/**
	 * Writes every definition-link role into one sheet named "Definition Link".
	 */
	private void fillDefinitionSheet(Worksheet worksheet, boolean isSummary) {
		worksheet.setName("Definition Link");
		Table table = worksheet.getTable();
		
		Style[] style = columnHeadStyles();
		String[] data = columnHeaders();
				
		Style[] column = cellStyles();
		String[] width = columnWidths();
		
		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		List roleList = taxonomySetAccess.getExtendedLinkRoles((short) 3);
		if (isSummary && roleList.size() == 0) {
			writeLinkRoleRow("",table);
			addRow(style, data, "String", table);
		}
		for (int i=0; i<roleList.size(); i++) {
			String linkRole = (String)roleList.get(i);
			String definition = XWandUtils.getDefinition(taxonomySet, linkRole) == null ? "" : XWandUtils.getDefinition(taxonomySet, linkRole).getValue();
			if (!reportOption.outputExtendedLinkRoleInRelationLink()){
				writeLinkRoleRow(linkRole,table);
				writeDefinitionRow(definition,table);
				// With role columns, the header is written once before the first role. Without
				// them, each role gets its own role, definition and header rows.
				addRow(style, data, "String", table);
			}else if (i ==0) {
				addRow(style, data, "String", table);
			}
			if (!isSummary) {
				LinkList rootLinks;
				rootLinks = taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
								linkRole, 
								null); 
				for (int j = 0; j < rootLinks.size(); j++) {
					writeRelationTree((DefinitionLink)rootLinks.get(j), null, "", linkRole, definition, 0 ,"", table,new Stack(),new HashSet());
				}
			}
			
			// Blank rows separate the per-role blocks. They are needed only when the roles are
			// written as separate rows.
			if (!reportOption.outputExtendedLinkRoleInRelationLink())
				addBlankRows(table);
		}
		
		XMLSpreadSheetDataManager.addColumn(column, width, table);
		int offset = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
		WorksheetOptions worksheetOptions = worksheet.getWorksheetOptions();
		worksheetOptions.setSplitVertical(2 + offset);
		// When several roles are written with their own role rows, the header repeats for each
		// role. The autofilter and horizontal split are then set only when there is a single
		// header row.
		if (roleList.size() == 1 || reportOption.outputExtendedLinkRoleInRelationLink()) {
			worksheet.createAutoFilter().setWindowLocation(3 - offset, 3 - offset, 1, data.length);
			worksheetOptions.setSplitHorizontal(3 - offset);
		}
	}
	
	private Style[] columnHeadStyles() {
		Style[] style = {
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,			
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD,
				Constants.STYLE_COLUMN_HEAD
		};

		// All sixteen-entry column arrays must keep the same order and length. When the role and
		// definition columns are not output, the first two entries are dropped from each of them.
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			style = copyStyleRange(style,2,style.length);
		}

		return style;
	}
	
	private String[] columnHeaders() {
		String[] data ={
				"extended link role",
				"definition",			
				"prefix",
				"name",
				"label",
				"depth",
				"order",
				"priority",
				"parent",
				"arcrole",	
				"targetRole",
				"usable",
				"closed",
				"contextElement",
				"systemid",
				"comment"
		};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			data = copyStringRange(data,2,data.length);
		}
		return data;
	}

	private Style[] cellStyles() {
		Style[] style = {
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,			
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,	
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL
		};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			style = copyStyleRange(style,2,style.length);
		}

		return style;
	}
	
	private String[] columnWidths() {
		String[] width = {
				"180",
				"180",			
				"51",
				"229.5",
				"292.5",
				"33",
				"33",
				"39.75",
				"60",
				"230.25",
				"260",
				"65",
				"65",
				"80",
				"180",
				"230.75"
		};

		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			width = copyStringRange(width,2,width.length);
		}

		return width;
	}
	
	/**
	 * Depth and priority use the integer number style, and order uses the decimal one. The types
	 * in columnTypes() must mark the same three columns as "Number".
	 */
	private Style[] valueStyles() {
		Style[] valueStyle = {
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,			
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_NUM_CELL,
				Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
				Constants.STYLE_NOBORDER_NUM_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,			
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_CELL,
				Constants.STYLE_NOBORDER_WRAP_CELL
		};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			valueStyle = copyStyleRange(valueStyle,2,valueStyle.length);
		}

		return valueStyle;
	}
	
	private String[] columnTypes() {
		String[] typeAttrs ={
				"String",
				"String",			
				"String",
				"String",
				"String",
				"Number",
				"Number",
				"Number",
				"String",
				"String",
				"String",
				"String",
				"String",
				"String",
				"String",
				"String"
				};
		if (!reportOption.outputExtendedLinkRoleInRelationLink()){
			typeAttrs = copyStringRange(typeAttrs,2,typeAttrs.length);
		}

		return typeAttrs;
	}
	
	/**
	 * Writes one row for a definition link. The element name is indented by its depth, and the arc
	 * details come from the relation model.
	 */
	private void addDefinitionLinkRow(DefinitionLink link, RelationLinkModel relationModel, int depth, String parentName, String extLinkRole, String extLinkDefinition, String systemId, Table table) {
		int offsetColumn = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
		// The array has 14 slots, or 16 with the role and definition columns. This matches the
		// length of the header, style and type arrays after trimming.
		String[] data = new String[13 + offsetColumn + 1];
		
		Style[] valueStyle = valueStyles();
				
		String[] typeAttrs = columnTypes();
		
		ElementDecl elementDecl = (ElementDecl)link.getAnchor();
		XMLSchema ownerXMLSchema = elementDecl.getOwnerXMLSchema();
		if (reportOption.outputExtendedLinkRoleInRelationLink()) {
			data[0] = extLinkRole;
			data[1] = extLinkDefinition;
		}

		data[0+offsetColumn] = ownerXMLSchema.getNamespacePrefix(ownerXMLSchema.getTargetNamespace());
		// valueStyles() builds a new array on each call, so replacing the name column's style with
		// an indented one affects only this row.
		valueStyle[1+offsetColumn] = getIndentedStyle(valueStyle[1+offsetColumn],depth);
		data[1+offsetColumn] = elementDecl.getName();
		data[2+offsetColumn] = TaxonomySetAccessSupport.getLabel(elementDecl, defaultLanguage, "http://www.xbrl.org/2003/role/label", reportOption.isLanguageCodeCaseSensitive());
		// Falls back to a label of any role when the standard label is missing or empty.
		if (data[2+offsetColumn] == null || data[2+offsetColumn].length() == 0)
			data[2+offsetColumn] = TaxonomySetAccessSupport.getLabel(elementDecl, defaultLanguage,null, reportOption.isLanguageCodeCaseSensitive());
		data[3+offsetColumn] = String.valueOf(depth);
		data[6+offsetColumn] = parentName;

		// A null relation model marks a root element. It has no arc, so the order, priority, arc
		// and comment columns stay blank.
		if (relationModel == null) {
			data[4+offsetColumn] = "";
			data[5+offsetColumn] = "";
			data[7+offsetColumn] = "";
			data[8+offsetColumn] = "";
			data[9+offsetColumn] = "";
			data[10+offsetColumn] = "";
			data[11+offsetColumn] = "";
			data[12+offsetColumn] = "";
			data[13+offsetColumn] = "";
		} else {
			DefinitionArc arc = (DefinitionArc)relationModel.getLinkInformation().getArc();
			data[4+offsetColumn] = Double.toString(arc.getOrder());
			data[5+offsetColumn] = Integer.toString(arc.getPriority());
			data[7+offsetColumn] = arc.getArcrole();
			String targetRole = "";
			String usable = "";
			String closed = "";
			String contextElement = "";
			UserAttrList userAttrs = arc.getUserAttrs();
			for (int i = 0; i < userAttrs.getLength(); i++) {
				String userAttrUri = userAttrs.getNamespaceURI(i);
				String userAttrLocalName = userAttrs.getLocalName(i);
				// Only attributes in the xbrldt namespace are read. If the same local name appears
				// twice, the later value wins.
				if (userAttrUri.equals("http://xbrl.org/2005/xbrldt")) {
					if ("targetRole".equals(userAttrLocalName)) {
						targetRole = userAttrs.getValue(i);
					} else if ("usable".equals(userAttrLocalName)) {
						usable = userAttrs.getValue(i);
					} else if ("closed".equals(userAttrLocalName)) {
						closed = userAttrs.getValue(i);
					} else if ("contextElement".equals(userAttrLocalName)) {
						contextElement = userAttrs.getValue(i);
					}
				}
			}
			data[8+offsetColumn] = targetRole;
			data[9+offsetColumn] = usable;
			data[10+offsetColumn] = closed;
			data[11+offsetColumn] = contextElement;
			data[12+offsetColumn] = TaxonomySetAccessSupport.getRelativeId(systemId, baseUri);
			data[13+offsetColumn] = resolveComment(relationModel);
		}
		
		addRow(valueStyle, data, typeAttrs, table);
	}
	
	/**
	 * Adds one presentation-link sheet per extended link role. It follows the same naming, header
	 * and freezing rules as the definition sheets.
	 */
	private void addPresentationSheets(WorksheetList worksheets, boolean isSummary) {
		Worksheet worksheet = null;
		Table table = null;
		String linkRole;
		String definition;
		
		boolean offsetColumnFlag = reportOption.outputExtendedLinkRoleInRelationLink();
		
		boolean[] isIndividualStyles = null;
		
		Style[] style = presentationHeadStyles();
		String[] data = presentationHeaders();
		
		Style[] column = presentationBodyStyles();
		String[] width = presentationColumnWidths();
		
		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		List roleList = taxonomySetAccess.getExtendedLinkRoles((short) 1);
		if (isSummary && roleList.size() == 0) {
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			fillPresentationSheet(worksheet, isSummary);
			return;
		}
		boolean oneArc = roleList.size() == 1;
		HashSet existingWorksheetName = new HashSet();
		for (int i=0; i<roleList.size(); i++) {
			linkRole = (String)roleList.get(i);
			definition = XWandUtils.getDefinition(taxonomySet, linkRole) == null ? "" : XWandUtils.getDefinition(taxonomySet, linkRole).getValue();
			worksheet = createWorksheet();
			worksheets.add(worksheet);
			String sheetName = TaxonomySetAccessSupport.getShortId(linkRole);
			if (oneArc) {
				sheetName = "Presentation Link";
			} else {
				sheetName = uniqueSheetName("Presentation Link" + " - " + sheetName, existingWorksheetName);
			}
			worksheet.setName(sheetName);
			table = worksheet.getTable();

			if (!offsetColumnFlag){
				writeLinkRoleRow(linkRole,table);
				writeDefinitionRow(definition,table);
			}
			addRow(style, data, "String", table);
			if (!isSummary) {
				LinkList rootLinks;
				rootLinks = taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
								linkRole, 
								null);
				for (int j = 0; j < rootLinks.size(); j++) {
					writeRelationTree((PresentationLink)rootLinks.get(j), null, "", linkRole, definition, 0 ,"", table,new Stack(),new HashSet());
				}
			}
			XMLSpreadSheetDataManager.addColumn(column, width, table);
			int offset = offsetColumnFlag ? 2 : 0;
			WorksheetOptions worksheetOptions = worksheet.getWorksheetOptions();
			// Freezes two columns, plus the two role columns when they are output.
			worksheetOptions.setSplitVertical(2 + offset);
			worksheet.createAutoFilter().setWindowLocation(3 - offset, 3 - offset, 1, data.length);
			worksheetOptions.setSplitHorizontal(3 - offset);
		}
	}

    /**
     * fill presentation sheet.
     * 
     * @param sheet
     *            worksheet
     * @param cagregate
     *            cagregate
     */
    private void fillPresentationSheet(Worksheet sheet,
                                       boolean cagregate) {

        String sheetName = "Presentation Link";
        sheet.setName(sheetName);
        Table table = sheet.getTable();

        // set head.
        Style[] headStyle = this.presentationHeadStyles();
        String[] headStr = this.presentationHeaders();
        Style[] bodyStyle = this.presentationBodyStyles();
        String[] columnWidths = this.presentationColumnWidths();

        // Get All roles for presentation linkbases.
        TaxonomySet taxonomySet = this.taxonomySetAccess.getTaxonomySet();
        List extendedLinkRoles = this.taxonomySetAccess.getExtendedLinkRoles((short) 1);

        // In aggregate mode with no roles, the loop below writes nothing. An empty role row and a
        // header are written so the sheet still has its layout.
        if (cagregate) {
            if (extendedLinkRoles.size() == 0) {
                // no data.
                writeLinkRoleRow("", table); // extended link role
                this.addRow(headStyle, headStr, "String", table);
            }
        }

        // Get Presentation link for each extended link role.
        for (int roleIndex = 0; roleIndex < extendedLinkRoles.size(); ++roleIndex) {
            // Get Presentation link roots.
            String role = (String) extendedLinkRoles.get(roleIndex);
            // A role without a definition gets an empty string rather than null.
            String roleDefinition = ((XWandUtils.getDefinition(taxonomySet, role)) == null)
                                                                                       ? ""
                                                                                       : ((XWandUtils.getDefinition(taxonomySet,
                                                                                                                    role))
                                                                                                                          .getValue());

            // Either each role gets its own block of role row, definition row and header, or role
            // and definition fill the first two columns of every row. In the second case the
            // header is written once, before the first role.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                writeLinkRoleRow(role, table); // extended link role
                writeDefinitionRow(roleDefinition, table); // definition
                this.addRow(headStyle, headStr, "String", table); // set head
                                                                  // column
            } else {
                if (roleIndex == 0) {
                    this.addRow(headStyle, headStr, "String", table); // set head
                                                                      // column
                }
            }

            // Aggregate mode writes only role and header rows; no relation trees are walked.
            if (!cagregate) {

                LinkList roots =
                                 taxonomySet
                                                .getRootPresentationLinks(
                                                                          RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                          role,
                                                                          null);
                for (int i = 0; i < roots.size(); i++) {
                    // get PresentationLink
                    PresentationLink rootLink = (PresentationLink) roots.get(i);
                    // Each root tree starts with an empty stack and set, so nothing carries over
                    // between roots or roles.
                    this.writeRelationTree(rootLink, null, "", role, roleDefinition, 0, "", table, new Stack(), new HashSet());
                }

            }

            // Blank rows separate role blocks. With role columns in the rows all roles form one
            // continuous table, so none are added.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                this.addBlankRows(table);
            }

        }

        // add column
        XMLSpreadSheetDataManager.addColumn(bodyStyle, columnWidths, table);

        // With role and definition output as columns (off = 2), the panes split after column 4 and
        // row 1. Otherwise they split after column 2 and row 3, below the first block's role,
        // definition and header rows. For example, off 0 gives split vertical 2 and horizontal 3.
        int off = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        WorksheetOptions option = sheet.getWorksheetOptions();
        option.setSplitVertical(2 + off);

        // The filter and horizontal split assume a single header row at a fixed position. That
        // holds only with one role block, or when role columns are in the rows. With several role
        // blocks each block repeats its own header, so neither is set.
        if ((extendedLinkRoles.size() == 1) || reportOption.outputExtendedLinkRoleInRelationLink()) {
            sheet.createAutoFilter().setWindowLocation(3 - off, 3 - off, 1, headStr.length);
            option.setSplitHorizontal(3 - off);
        }

    }

    /**
     * add row of presentation link data.
     * 
     * @param linkRelation
     *            link relation.
     * @param rootLink
     *            root presentation linkbase
     * @param depth
     *            depth of tree; for indent of name.
     * @param parentName
     *            the name of the parent link model.
     * @param role
     *            extended link role
     * @param roleDefinition
     *            definition of extended link role
     * @param systemId
     *            DOM systemId of xlinkDecl.
     * @param col
     *            the list of column.
     */
    private void addPresentationLinkRow(PresentationLink rootLink,
                                        RelationLinkModel linkRelation,
                                        int depth,
                                        String parentName,
                                        String role,
                                        String roleDefinition,
                                        String systemId,
                                        Table col) {
        // The two leading columns for role and definition exist only when that option is on. Every
        // index below is shifted by columnOffset, so 11 values become 13. The indices must follow
        // the order of presentationHeaders.
        int columnOffset = reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        String[] values = new String[11 + columnOffset];
        Style[] styles = this.presentationRowStyles();
        String[] types = this.presentationColumnTypes();
        ElementDecl elementDecl = (ElementDecl) rootLink.getAnchor();
        XMLSchema schema = elementDecl.getOwnerXMLSchema();

        if (reportOption.outputExtendedLinkRoleInRelationLink()) {
            values[0] = role; // extended link role
            values[1] = roleDefinition; // extended link role definition
        }
        values[0 + columnOffset] = schema.getNamespacePrefix(schema.getTargetNamespace()); // prefix
        // presentationRowStyles builds a new array on each call, so swapping in the indented style
        // for the name cell affects this row only.
        styles[1 + columnOffset] = this.getIndentedStyle(styles[1 + columnOffset], depth);
        values[1 + columnOffset] = elementDecl.getName(); // name
        int effDepth = depth;
        values[3 + columnOffset] = String.valueOf(effDepth); // depth

        values[6 + columnOffset] = parentName; // parent
        // A null linkRelation marks a root row. It has no arc, so order, priority, arcrole,
        // preferred label, systemid and comment stay empty.
        if (linkRelation == null) {
            values[4 + columnOffset] = ""; // order
            values[5 + columnOffset] = ""; // priority
            values[7 + columnOffset] = ""; // arcrole
            values[8 + columnOffset] = ""; // preferredlabel
            values[9 + columnOffset] = ""; // systemid
            // Try the standard label role first; if that yields null or an empty string, retry
            // with a null role.
            values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, "http://www.xbrl.org/2003/role/label", reportOption.isLanguageCodeCaseSensitive()); // label
            if ((values[2 + columnOffset] == null) || (values[2 + columnOffset].length() == 0)) {
                // default label not found
                values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, null, reportOption.isLanguageCodeCaseSensitive());
            }
            values[10 + columnOffset] = ""; // comment

        } else {
            PresentationArc presentationArc = (PresentationArc) linkRelation.getLinkInformation().getArc();
            // Order is rendered as a double, e.g. 1 becomes "1.0" and 2.5 stays "2.5". The column
            // is typed Number with a decimal style.
            values[4 + columnOffset] = Double.toString(presentationArc.getOrder()); // order
            values[5 + columnOffset] = Integer.toString(presentationArc.getPriority()); // priority
            values[7 + columnOffset] = presentationArc.getArcrole(); // arcrole
            String preferredLabel = presentationArc.getPreferredLabel();
            // Without a preferred label, the label falls back as it does for roots. The preferred
            // label cell shows an empty string rather than null.
            if ((preferredLabel == null) || (preferredLabel.length() == 0)) {
                preferredLabel = "";
                values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, "http://www.xbrl.org/2003/role/label", reportOption.isLanguageCodeCaseSensitive()); // label
                if ((values[2 + columnOffset] == null) || (values[2 + columnOffset].length() == 0)) {
                    // default label not found
                    values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, null, reportOption.isLanguageCodeCaseSensitive());
                }
            } else {
                // With a preferred label, only that role is looked up, with no fallback to the
                // standard or null role.
                values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, preferredLabel, reportOption.isLanguageCodeCaseSensitive()); // label
            }
            values[8 + columnOffset] = preferredLabel; // preferred label
            // The system id is shown relative to baseUri.
            values[9 + columnOffset] = TaxonomySetAccessSupport.getRelativeId(systemId, this.baseUri); // systemid
            values[10 + columnOffset] = this.resolveComment(linkRelation); // comment
        }
        this.addRow(styles, values, types, col);
    }

    /**
     * get Presentation head style.
     * 
     * @return presentation head style
     */
    private Style[] presentationHeadStyles() {
        // Thirteen entries in header order. This must keep the same length and order as
        // presentationHeaders, presentationBodyStyles, presentationColumnWidths,
        // presentationRowStyles and presentationColumnTypes.
        Style[] headStyle = new Style[]{Constants.STYLE_COLUMN_HEAD, // extended
                                                                     // link
                                                                     // role
                Constants.STYLE_COLUMN_HEAD, // definition
                Constants.STYLE_COLUMN_HEAD, // prefix
                Constants.STYLE_COLUMN_HEAD, // name
                Constants.STYLE_COLUMN_HEAD, // label
                Constants.STYLE_COLUMN_HEAD, // depth
                Constants.STYLE_COLUMN_HEAD, // order
                Constants.STYLE_COLUMN_HEAD, // priority
                Constants.STYLE_COLUMN_HEAD, // parent
                Constants.STYLE_COLUMN_HEAD, // arcrole
                Constants.STYLE_COLUMN_HEAD, // preferredLabel
                Constants.STYLE_COLUMN_HEAD, // systemId
                Constants.STYLE_COLUMN_HEAD // comment
        };
        // Drops the role and definition entries when they are not output as columns. Every
        // parallel array is trimmed the same way, which keeps headers, styles, widths and types
        // aligned.
        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStyle = copyStyleRange(headStyle, 2, headStyle.length);
        }
        return headStyle;
    }

    /**
     * get Presentation head strings.
     * 
     * @return presentation head strings
     */
    private String[] presentationHeaders() {
        String[] headStr = new String[]{"extended link role", // extended
                                                              // link role
                "definition", // definition
                "prefix",     // prefix
                "name",       // name
                "label",      // label
                "depth",      // depth
                "order",      // order
                "priority",   // priority
                "parent",     // parent
                "arcrole",    // arcrole
                "preferredLabel", // perferred label
                "systemid",   // systemId
                "comment"     // comment
        };
        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStr = copyStringRange(headStr, 2, headStr.length);
        }

        return headStr;
    }

    /**
     * get Presentation body style.
     * 
     * @return presentation body style
     */
    private Style[] presentationBodyStyles() {
        Style[] bodyStyle = new Style[]{Constants.STYLE_NOBORDER_CELL, // extended
                                                                       // link
                                                                       // role
                Constants.STYLE_NOBORDER_CELL,   // definition
                Constants.STYLE_NOBORDER_CELL,   // prefix
                Constants.STYLE_NOBORDER_CELL,   // name
                Constants.STYLE_NOBORDER_CELL,   // label
                Constants.STYLE_NOBORDER_CELL,   // depth
                Constants.STYLE_NOBORDER_CELL,   // order
                Constants.STYLE_NOBORDER_CELL,   // priority
                Constants.STYLE_NOBORDER_CELL,   // parent
                Constants.STYLE_NOBORDER_CELL,   // arcrole
                Constants.STYLE_NOBORDER_CELL,   // preferredLabel
                Constants.STYLE_NOBORDER_CELL,   // systemId
                Constants.STYLE_NOBORDER_CELL    // comment
        };

        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            bodyStyle = copyStyleRange(bodyStyle, 2, bodyStyle.length);
        }
        return bodyStyle;
    }

    /**
     * get Presentation column width.
     * 
     * @return presentation column width
     */
    private String[] presentationColumnWidths() {
        // Widths are text, one per column in header order; the same trim at index 2 keeps them
        // aligned with the headers.
        String[] bodyStyle = new String[]{"180",  // extended
                                                  // link
                                                  // role
                "180",  // definition
                "51",   // prefix
                "229.5", // name
                "292.5", // label
                "33",   // depth
                "33",   // order
                "39.75", // priority
                "60",   // parent
                "230.25", // arcrole
                "237",  // preferredLabel
                "180",  // systemId
                "230.75" // comment
        };

        if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
            bodyStyle = copyStringRange(bodyStyle, 2, bodyStyle.length);
        }
        return bodyStyle;
    }

    /**
     * get Presentation row style.
     * 
     * @return presentation row style
     */
    private Style[] presentationRowStyles() {
        // Depth and priority use numeric styles and order a decimal one, matching the Number types
        // in presentationColumnTypes. Comments wrap.
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_CELL, // extended
                                                                      // link
                                                                      // role
                Constants.STYLE_NOBORDER_CELL,    // definition
                Constants.STYLE_NOBORDER_CELL,    // prefix
                Constants.STYLE_NOBORDER_CELL,    // name
                Constants.STYLE_NOBORDER_CELL,    // label
                Constants.STYLE_NOBORDER_NUM_CELL, // depth
                Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL, // order
                Constants.STYLE_NOBORDER_NUM_CELL, // priority
                Constants.STYLE_NOBORDER_CELL,    // parent
                Constants.STYLE_NOBORDER_CELL,    // arcrole
                Constants.STYLE_NOBORDER_CELL,    // preferredLabel
                Constants.STYLE_NOBORDER_CELL,    // systemId
                Constants.STYLE_NOBORDER_WRAP_CELL // comment wordwrap
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            rowStyle = copyStyleRange(rowStyle, 2, rowStyle.length);
        }
        return rowStyle;
    }

    /**
     * get Presentation column types.
     * 
     * @return presentation column types
     */
    private String[] presentationColumnTypes() {
        // Depth, order and priority are Number; every other column is String.
        String[] types = new String[]{"String", // extended
                                                // link
                                                // role
                "String", // definition
                "String", // prefix
                "String", // name
                "String", // label
                "Number", // depth
                "Number", // order
                "Number", // priority
                "String", // parent
                "String", // arcrole
                "String", // preferredLabel
                "String", // systemId
                "String" // comment
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            types = copyStringRange(types, 2, types.length);
        }
        return types;
    }

    /**
     * collects the arcs equivalent to the given one, keeping the one with the
     * highest priority for each systemId and skipping prohibited ones.
     * 
     * @param arcs
     *            LinkInformation List
     * @param la
     *            LinkInformation
     * @return arraylist of Object[systemId, LinkInformation]
     */
    private ArrayList collectMatchingArcs(LinkInformationList arcs,
                                          LinkInformation la) {
        // systemIds records documents in the order first seen, since the HashMap keeps no order.
        // The result follows that order.
        HashMap systemIdMap = new HashMap();
        ArrayList<String> systemIds = new ArrayList<String>();
        ArrayList arcsList = new ArrayList();

        for (int i = 0; i < arcs.size(); i++) {
            LinkInformation arc = arcs.get(i);
            // Only arcs equivalent to la are grouped. They are keyed by the system id of the
            // document that owns the arc's link.
            if (this.isEquivalentArc(arc.getArc(), la.getArc())) {
                String systemId = arc.getArc().getOwnerXLinkDecl().getOwnerDocument().getSystemId();
                if (!systemIds.contains(systemId)) {
                    systemIds.add(systemId);
                }
                LinkInformation orgRa = (LinkInformation) systemIdMap.get(systemId);
                if (orgRa == null) {
                    systemIdMap.put(systemId, arc);
                } else {
                    if (orgRa != null) {
                        // A higher priority replaces the kept arc; on equal priority the first one
                        // seen stays.
                        if (orgRa.getArc().getPriority() < arc.getArc().getPriority()) {
                            systemIdMap.put(systemId, arc);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < systemIds.size(); i++) {
            Object key = systemIds.get(i);
            LinkInformation ra = (LinkInformation) systemIdMap.get(key);
            // Prohibition is checked after priority is resolved. If a document's winning arc is
            // prohibited, that document is left out entirely, even when it has lower-priority arcs
            // that are not prohibited.
            if ("prohibited".equals(ra.getArc().getUse())) {
                continue;
            }
            // Each entry is Object[]{systemId, LinkInformation}. Empty input, or input where every
            // winner is prohibited, gives an empty list.
            Object[] keyValue = new Object[2];
            keyValue[0] = key;
            keyValue[1] = ra;
            arcsList.add(keyValue);
        }

        return arcsList;
    }

    /**
     * This method judges whether p1 and p2 are same arcs or not.
     * 
     * @param p1
     *            Arc
     * @param p2
     *            Arc
     * @return true if p1 and p2 are same arcs. false otherwise
     */
    private boolean isEquivalentArc(Arc p1,
                                    Arc p2) {

        // Orders are compared exactly as doubles.
        if (p1.getOrder() != p2.getOrder()) {
            return false;
        }

        // p2 is cast to the same kind as p1. Both must be presentation arcs or both calculation
        // arcs, or the cast throws ClassCastException.
        if (p1 instanceof PresentationArc) {
            String preferredLabel1 = ((PresentationArc) p1).getPreferredLabel();
            String preferredLabel2 = ((PresentationArc) p2).getPreferredLabel();
            // Two null preferred labels count as equal; null against non-null does not.
            if (preferredLabel1 == null) {
                if (preferredLabel2 != null) {
                    return false;
                }
            } else {
                if (!(preferredLabel1.equals(preferredLabel2))) {
                    return false;
                }
            }

        } else if (p1 instanceof CalculationArc) {
            // Both weights must be non-null. Equality is by compareTo, not equals.
            int rc = ((CalculationArc) p1).getWeight().compareTo(((CalculationArc) p2).getWeight());
            if (rc != 0) {
                return false;
            }
        }
        // Arcs of other kinds are equivalent on order alone.
        return true;
    }

    /**
     * fill calculation sheet.
     * 
     * @param sheets
     *            worksheet List
     * @param cagregate
     *            cagregate
     */
    private void fillCalculationSheets(WorksheetList sheets,
                                       boolean cagregate) {
        Worksheet sheet = null;
        Style[] headStyle = this.calculationHeadStyles();
        String[] headStr = this.calculationHeaders();
        Style[] bodyStyle = this.calculationBodyStyles();
        String[] columnWidths = this.calculationColumnWidths();

        // Get All roles for calculation linkbases.
        TaxonomySet taxonomySet = this.taxonomySetAccess.getTaxonomySet();
        List extendedLinkRoles = this.taxonomySetAccess.getExtendedLinkRoles((short) 2);

        // In aggregate mode with no roles, one sheet filled by fillCalculationSheet stands in, so
        // the workbook still gets a calculation sheet with a header.
        if (cagregate) {
            if (extendedLinkRoles.size() == 0) {
                // no data.
                sheet = createWorksheet();
                sheets.add(sheet);
                this.fillCalculationSheet(sheet, cagregate);
                return;
            }
        }

        // With a single role the sheet gets the plain name; otherwise each name carries the role's
        // short id.
        boolean onlyOneRole = (extendedLinkRoles.size() == 1) ? true : false;

        // Names produced in this call are collected here and passed to uniqueSheetName with each
        // suffixed name.
        HashSet sheetNames = new HashSet(); // for sheet names.

        // Get Calculation link for each extended link role.
        for (int roleIndex = 0; roleIndex < extendedLinkRoles.size(); ++roleIndex) {
            // Get Calculation CalculationLink roots.
            String role = (String) extendedLinkRoles.get(roleIndex);
            String roleDefinition = ((XWandUtils.getDefinition(taxonomySet, role)) == null)
                                                                                       ? ""
                                                                                       : ((XWandUtils.getDefinition(taxonomySet,
                                                                                                                    role))
                                                                                                                          .getValue());

            // There is one sheet per role, so each sheet has a single header at a fixed row. That
            // is why the filter and split below are set unconditionally.
            sheet = this.createWorksheet();
            sheets.add(sheet);
            // make sheet name.
            String shortId = TaxonomySetAccessSupport.getShortId(role);
            String sheetName = null;
            if (onlyOneRole) {
                sheetName = "Calculation Link";
            } else {
                sheetName = "Calculation Link - " + shortId;
                sheetName = uniqueSheetName(sheetName, sheetNames);
            }

            sheet.setName(sheetName);
            Table table = sheet.getTable();
            // Role and definition rows sit above the header only when they are not output as
            // columns.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                writeLinkRoleRow(role, table); // extended link role
                writeDefinitionRow(roleDefinition, table); // definition
            }

            this.addRow(headStyle, headStr, "String", table);

            // Aggregate mode leaves each role sheet with only its role, definition and header
            // rows.
            if (!cagregate) {

                LinkList roots =
                                 taxonomySet
                                                .getRootCalculationLinks(
                                                                         RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                         role,
                                                                         null);
                for (int i = 0; i < roots.size(); i++) {
                    // get CalculationLink
                    CalculationLink rootLink = (CalculationLink) roots.get(i);
                    // Each root tree starts with an empty stack and set.
                    this.writeRelationTree(rootLink, null, "", role, roleDefinition, 0, "", table, new Stack(), new HashSet());
                }
            }

            // add column
            XMLSpreadSheetDataManager.addColumn(bodyStyle, columnWidths, table);

            // Same split as the presentation sheet: off 0 splits after column 2 and row 3; off 2
            // after column 4 and row 1.
            int off = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
            WorksheetOptions option = sheet.getWorksheetOptions();
            option.setSplitVertical(2 + off);

            sheet.createAutoFilter().setWindowLocation(3 - off, 3 - off, 1, headStr.length);
            option.setSplitHorizontal(3 - off);
        }
    }

    /**
     * fill calculation sheet.
     * 
     * @param sheet
     *            worksheet
     * @param cagregate
     *            cagregate
     */
    private void fillCalculationSheet(Worksheet sheet,
                                      boolean cagregate) {

        // Single-sheet variant: all calculation roles are stacked in one table, laid out the same
        // way as fillPresentationSheet.
        String sheetName = "Calculation Link";
        sheet.setName(sheetName);
        Table table = sheet.getTable();

        // set head.
        Style[] headStyle = this.calculationHeadStyles();
        String[] headStr = this.calculationHeaders();
        Style[] bodyStyle = this.calculationBodyStyles();
        String[] columnWidths = this.calculationColumnWidths();

        // Get All roles for calculation linkbases.
        TaxonomySet taxonomySet = this.taxonomySetAccess.getTaxonomySet();
        List extendedLinkRoles = this.taxonomySetAccess.getExtendedLinkRoles((short) 2);

        // With no roles in aggregate mode, an empty role row and a header keep the sheet's layout.
        if (cagregate) {
            if (extendedLinkRoles.size() == 0) {
                // no data.
                writeLinkRoleRow("", table); // extended link role
                this.addRow(headStyle, headStr, "String", table);
            }
        }

        // Get Calculation link for each extended link role.
        for (int roleIndex = 0; roleIndex < extendedLinkRoles.size(); ++roleIndex) {
            // Get Calculation CalculationLink roots.
            String role = (String) extendedLinkRoles.get(roleIndex);
            String roleDefinition = ((XWandUtils.getDefinition(taxonomySet, role)) == null)
                                                                                       ? ""
                                                                                       : ((XWandUtils.getDefinition(taxonomySet,
                                                                                                                    role))
                                                                                                                          .getValue());

            // Per-role blocks with their own header, or one header before the first role when role
            // columns are in the rows.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                writeLinkRoleRow(role, table); // extended link role
                writeDefinitionRow(roleDefinition, table); // definition
                this.addRow(headStyle, headStr, "String", table); // set head
                                                                  // column
            } else {
                if (roleIndex == 0) {
                    this.addRow(headStyle, headStr, "String", table); // set head
                                                                      // column
                }
            }

            if (!cagregate) {

                LinkList roots =
                                 taxonomySet
                                                .getRootCalculationLinks(
                                                                         RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                         role,
                                                                         null);
                for (int i = 0; i < roots.size(); i++) {
                    // get CalculationLink
                    CalculationLink rootLink = (CalculationLink) roots.get(i);
                    this.writeRelationTree(rootLink, null, "", role, roleDefinition, 0, "", table, new Stack(), new HashSet());
                }

            }

            // Blank rows separate role blocks only when roles are not in the rows.
            if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
                this.addBlankRows(table);
            }

        }

        // add column
        XMLSpreadSheetDataManager.addColumn(bodyStyle, columnWidths, table);

        int off = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        WorksheetOptions option = sheet.getWorksheetOptions();
        option.setSplitVertical(2 + off);

        // The filter and horizontal split are set only when the header appears once at a fixed
        // row.
        if ((extendedLinkRoles.size() == 1) || reportOption.outputExtendedLinkRoleInRelationLink()) {
            sheet.createAutoFilter().setWindowLocation(3 - off, 3 - off, 1, headStr.length);
            option.setSplitHorizontal(3 - off);
        }

    }

    /**
     * add calculation data row.
     * 
     * @param linkRelation
     *            RelationLinkModel
     * @param rootLink
     *            root calculationlinkbase
     * @param depth
     *            depth of tree; for indent of name.
     * @param parentName
     *            the name of the parent link model.
     * @param role
     *            extended link role
     * @param roleDefinition
     *            extended link role definition
     * @param systemId
     *            DOM systemId of xlinkDecl.
     * @param col
     *            rows
     */
    private void addCalculationLinkRow(CalculationLink rootLink,
                                       RelationLinkModel linkRelation,
                                       int depth,
                                       String parentName,
                                       String role,
                                       String roleDefinition,
                                       String systemId,
                                       Table col) {
        // Column order differs from the presentation sheet: weight sits at index 6 and parent at
        // 7, matching calculationHeaders. All indices are shifted by columnOffset, so 11 values
        // become 13.
        int columnOffset = this.reportOption.outputExtendedLinkRoleInRelationLink() ? 2 : 0;
        String[] values = new String[11 + columnOffset];
        Style[] styles = getDefaultStyles();
        String[] types = getDefaultTypes();
        ElementDecl elementDecl = (ElementDecl) rootLink.getAnchor();
        XMLSchema schema = elementDecl.getOwnerXMLSchema();

        if (this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            values[0] = role; // extended link role
            values[1] = roleDefinition; // extended link role definition
        }
        values[0 + columnOffset] = schema.getNamespacePrefix(schema.getTargetNamespace()); // prefix
        // Only the name cell is indented by depth.
        styles[1 + columnOffset] = this.getIndentedStyle(styles[1 + columnOffset], depth); // indent
                                                                                              // name
        values[1 + columnOffset] = elementDecl.getName(); // name
        // The label is resolved the same way for root and child rows: standard label role first,
        // then a null role if the first yields null or an empty string.
        values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, "http://www.xbrl.org/2003/role/label", this.reportOption.isLanguageCodeCaseSensitive()); // label
        if ((values[2 + columnOffset] == null) || (values[2 + columnOffset].length() == 0)) {
            // default label not found
            values[2 + columnOffset] = TaxonomySetAccessSupport.getLabel(elementDecl, this.defaultLanguage, null, this.reportOption.isLanguageCodeCaseSensitive());
        }

        values[3 + columnOffset] = String.valueOf(depth); // depth
        values[7 + columnOffset] = parentName; // parent

        // A null linkRelation marks a root row with no arc, so the arc-derived cells stay empty.
        if (linkRelation == null) {
            values[4 + columnOffset] = ""; // order
            values[5 + columnOffset] = ""; // priority
            values[6 + columnOffset] = ""; // weight
            values[8 + columnOffset] = ""; // arcrole
            values[9 + columnOffset] = ""; // systemid
            values[10 + columnOffset] = ""; // comment
        } else {
            CalculationArc calculationArc = (CalculationArc) linkRelation.getLinkInformation().getArc();
            // Order is rendered as a double, e.g. 1 becomes "1.0".
            values[4 + columnOffset] = Double.toString(calculationArc.getOrder()); // order
            values[5 + columnOffset] = Integer.toString(calculationArc.getPriority()); // priority
            // The weight must be non-null; it is shown via its toString.
            values[6 + columnOffset] = calculationArc.getWeight().toString(); // weight
            values[8 + columnOffset] = calculationArc.getArcrole(); // arcrole
            values[9 + columnOffset] = TaxonomySetAccessSupport.getRelativeId(systemId, this.baseUri); // systemid
            values[10 + columnOffset] = this.resolveComment(linkRelation); // comment

        }
        this.addRow(styles, values, types, col);
    }

    /**
     * get calculation head style.
     * 
     * @return calculation head style
     */
    private Style[] calculationHeadStyles() {
        // Thirteen entries in header order, including weight. This must stay aligned with
        // calculationHeaders, calculationBodyStyles and calculationColumnWidths.
        Style[] headStyle = new Style[]{Constants.STYLE_COLUMN_HEAD, // extended
                                                                     // link
                                                                     // role
                Constants.STYLE_COLUMN_HEAD, // definition
                Constants.STYLE_COLUMN_HEAD, // prefix
                Constants.STYLE_COLUMN_HEAD, // name
                Constants.STYLE_COLUMN_HEAD, // label
                Constants.STYLE_COLUMN_HEAD, // depth
                Constants.STYLE_COLUMN_HEAD, // order
                Constants.STYLE_COLUMN_HEAD, // priority
                Constants.STYLE_COLUMN_HEAD, // weight
                Constants.STYLE_COLUMN_HEAD, // parent
                Constants.STYLE_COLUMN_HEAD, // arcrole
                Constants.STYLE_COLUMN_HEAD, // systemId
                Constants.STYLE_COLUMN_HEAD // comment
        };

        // Drops the role and definition entries when they are not output as columns, matching the
        // other calculation arrays.
        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStyle = copyStyleRange(headStyle, 2, headStyle.length);
        }
        return headStyle;
    }

    /**
     * get calculation head strings.
     * 
     * @return calculation head strings
     */
    private String[] calculationHeaders() {
        // Column names in the order addCalculationLinkRow fills values.
        String[] headStr = new String[]{"extended link role", // extended link
                                                              // role
                "definition", // definition
                "prefix", "name", "label", "depth", "order", "priority", "weight", "parent", "arcrole", "systemid", "comment"
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            headStr = copyStringRange(headStr, 2, headStr.length);
        }
        return headStr;
    }

    /**
     * get calculation body style.
     * 
     * @return calculation body style
     */
    private Style[] calculationBodyStyles() {
        Style[] bodyStyle = new Style[]{Constants.STYLE_NOBORDER_CELL, // extended
                                                                       // link
                                                                       // role
                Constants.STYLE_NOBORDER_CELL, // definition
                Constants.STYLE_NOBORDER_CELL, // prefix
                Constants.STYLE_NOBORDER_CELL, // name
                Constants.STYLE_NOBORDER_CELL, // label
                Constants.STYLE_NOBORDER_CELL, // depth
                Constants.STYLE_NOBORDER_CELL, // order
                Constants.STYLE_NOBORDER_CELL, // priority
                Constants.STYLE_NOBORDER_CELL, // weight
                Constants.STYLE_NOBORDER_CELL, // parent
                Constants.STYLE_NOBORDER_CELL, // arcrole
                Constants.STYLE_NOBORDER_CELL, // systemId
                Constants.STYLE_NOBORDER_CELL // comment
        };
        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            bodyStyle = copyStyleRange(bodyStyle, 2, bodyStyle.length);
        }
        return bodyStyle;
    }

    /**
     * get calculation column width.
     * 
     * @return calculation column width
     */
    private String[] calculationColumnWidths() {
        // Widths are text, one per column in calculationHeaders order.
        String[] columnWidths = new String[]{"180", // extended link role
                "180", // definition
                "58.5", // prefix
                "183", // name
                "148.5", // label
                "33", // depth
                "33", // order
                "39.75", // priority
                "36.75", // weight
                "60", // parent
                "252", // arcrole
                "182", // systemid
                "230.75" // comment
        };

        if (!this.reportOption.outputExtendedLinkRoleInRelationLink()) {
            columnWidths = copyStringRange(columnWidths, 2, columnWidths.length);
        }
        return columnWidths;
    }

	private boolean initialized = false;
	private String title = null;


	private Style[] getDefaultStyles() {
		Style[] styles = new Style[] {
									  Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_NUM_CELL,
			Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
			Constants.STYLE_NOBORDER_NUM_CELL,
			Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,
			Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_WRAP_CELL
		};
		// Styles and types both start with 13 entries and are trimmed the same way under the same
		// option. Keep the two arrays the same length and in the same order.
		if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
			styles = copyStyleRange(styles, 2, styles.length);
		}
		return styles;
	}

	private String[] getDefaultTypes() {
		String[] types = new String[] {
										"String","String","String","String","String",
										"Number","Number","Number","Number"
										,"String","String","String","String"
									  };
		if (!reportOption.outputExtendedLinkRoleInRelationLink()) {
			types = copyStringRange(types, 2, types.length);
		}
		return types;
	}

	private void addLabelLinkSheets(WorksheetList worksheetList, boolean generateNoDetailSheet) {
		Worksheet worksheet;

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		LabelLink labelLink = taxonomySet.getLabelLink();
		List extendedLinkRoleList =
				taxonomySetAccess.getExtendedLinkRoles((short) 4);
		// With no label link roles, a single combined "Label Link" sheet is built, so the workbook
		// still has a label sheet.
		if (generateNoDetailSheet) {
			if (extendedLinkRoleList.size() == 0) {
				worksheet = createWorksheet();
				worksheetList.add(worksheet);
				fillLabelLinkSheet(worksheet, generateNoDetailSheet);
				return;
			}
		}

		List languageList = taxonomySetAccess.getLanguageList(reportOption.isLanguageCodeCaseSensitive());
		List labelRoleList = taxonomySetAccess.getResourceRoles((short) 4);

		String[][] lp = null;
		String[] lh = null;
		String[] lhs = null;
		if (columnListController != null) {
			// Use the customized label columns when present
			lp = columnListController.getLabelSheetLangAndRoles();
			lh = columnListController.getLabelSheetLangs();
			lhs = columnListController.getLabelSheetShortRoles();
		}

		boolean singleExtendedLinkRole = extendedLinkRoleList.size() == 1;

		HashSet sheetName = new HashSet();
		for (int i = 0; i < extendedLinkRoleList.size(); ++i) {
			String extendedLinkRole = (String)extendedLinkRoleList.get(i);
			String definition =
				(XWandUtils.getDefinition(taxonomySet, extendedLinkRole) == null) ? "" :
							XWandUtils.getDefinition(taxonomySet, extendedLinkRole).getValue();

			worksheet = createWorksheet();
			worksheetList.add(worksheet);
			String shortRole =
				com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport
					.getShortId(extendedLinkRole);
			String finalSheetName;
			// A single role keeps the plain sheet name. Otherwise the short role id is appended,
			// and the name is made unique against the names used so far in this call.
			if (singleExtendedLinkRole) {
				finalSheetName = "Label Link";
			} else {
				finalSheetName = uniqueSheetName("Label Link - " + shortRole, sheetName);
			}
			worksheet.setName(finalSheetName);
			Table table = worksheet.getTable();
			writeLinkRoleRow(extendedLinkRole, table);
			writeDefinitionRow(definition, table);
			writeMergedLanguageRow(lh, table);
			writeLinkbaseHeaderRow(lhs, table);
			if (!generateNoDetailSheet) {
				writeLabelRows(labelLink, lp, extendedLinkRole, table);
			}

			// 3 fixed columns + language × role label columns + 2 trailing columns. For example, 2
			// languages × 3 roles gives 3+6+2 = 11.
			int colCount =  3 + languageList.size()* labelRoleList.size() + 1 + 1;
			if (columnListController != null) {
				colCount =  3 + lh.length + 1 + 1;
			}
			String[] widths = new String[colCount];
			Style[] styles = new Style[colCount];
			for (int c=0; c < colCount; ++c) {
				styles[c] = Constants.STYLE_NOBORDER_CELL;
				widths[c] = "60";
			}
			widths[0] = "51";
			widths[1] = "60.75";
			widths[2] = "216.75";
			widths[colCount-2] = "60.75";
			widths[colCount-1] = "230.75";
	
			XMLSpreadSheetDataManager.addColumn(styles, widths, table);
			WorksheetOptions wo = worksheet.getWorksheetOptions();
			// Freezes the "#", prefix and name columns, plus the four rows above the data: link
			// role, definition, language and header.
			wo.setSplitVertical(3);
			worksheet.createAutoFilter().setWindowLocation(4, 4, 1, colCount);
			wo.setSplitHorizontal(4);
		}
	}

	private void fillLabelLinkSheet(Worksheet worksheet, boolean generateNoDetailSheet) {
		worksheet.setName("Label Link");
		Table table = worksheet.getTable();

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		LabelLink labelLink = taxonomySet.getLabelLink();
		List extendedLinkRoleList =
				taxonomySetAccess.getExtendedLinkRoles((short) 4);
		if (generateNoDetailSheet) {
			// With no roles at all, a placeholder block is still written: an empty link role, an
			// empty definition row, and a header with no label columns.
			if (extendedLinkRoleList.size() == 0) {
				writeLinkRoleRow("", table);
				addRow(new Style[]{Constants.STYLE_NOBORDER_CELL}, new String[]{""}, "String", table);
				writeLabelHeaderRow(new ArrayList(), new ArrayList(), table);
			}
		}

		List languageList = taxonomySetAccess.getLanguageList(reportOption.isLanguageCodeCaseSensitive());
		List labelRoleList = taxonomySetAccess.getResourceRoles((short) 4);

		String[][] lp = null;
		String[] lh = null;
		String[] lhs = null;
		if (columnListController != null) {
			// Use the customized label columns when present
			lp = columnListController.getLabelSheetLangAndRoles();
			lh = columnListController.getLabelSheetLangs();
			lhs = columnListController.getLabelSheetShortRoles();
		}

		for (int i = 0; i < extendedLinkRoleList.size(); ++i) {
			String extendedLinkRole = (String)extendedLinkRoleList.get(i);
			String definition =
				(XWandUtils.getDefinition(taxonomySet, extendedLinkRole) == null) ? "" :
							XWandUtils.getDefinition(taxonomySet, extendedLinkRole).getValue();

			writeLinkRoleRow(extendedLinkRole, table);
			writeDefinitionRow(definition, table);
			writeMergedLanguageRow(lh, table);
			writeLinkbaseHeaderRow(lhs, table);
			if (!generateNoDetailSheet) {
				writeLabelRows(labelLink, lp, extendedLinkRole, table);
			}
			addBlankRows(table);
		}

		// The same layout as writeLabelRows: 3 + n + base schema + systemid + prohibit + comment.
		// For example, n=4 gives 11 columns, with base schema at colCount-4.
		int colCount =  3 + languageList.size()* labelRoleList.size() + 1 + 2 + 1;
		if (columnListController != null) {
			colCount =  3 + lh.length + 1 + 2 + 1;
		}
		String[] widths = new String[colCount];
		Style[] styles = new Style[colCount];
		for (int c=0; c < colCount; ++c) {
			styles[c] = Constants.STYLE_NOBORDER_CELL;
			widths[c] = "60";
		}
		widths[0] = "51";
		widths[1] = "60.75";
		widths[2] = "216.75";
		widths[colCount-4] = "60.75";
		widths[colCount-1] = "230.75";

		XMLSpreadSheetDataManager.addColumn(styles, widths, table);
		WorksheetOptions wo = worksheet.getWorksheetOptions();
		wo.setSplitVertical(3);

		// Frozen panes and the auto filter are set only when there is a single role. With several
		// roles, the role blocks are stacked one after another with blank rows between them, so no
		// single header row exists.
		if (extendedLinkRoleList.size() == 1) {
			worksheet.createAutoFilter().setWindowLocation(4, 4, 1, colCount);
			wo.setSplitHorizontal(4);
		}
	}

	private void writeLabelHeaderRow(List languageList, List labelRoleList, Table table) {
		// The role headers repeat once per language, in the same language-major order as the label
		// columns.
		int colCount =  3 + languageList.size() * labelRoleList.size() + 1 + 1;
		String[] headers = new String[colCount];
		Style[] styles = new Style[colCount];
		for (int i=0; i < colCount; ++i) {
			styles[i] = Constants.STYLE_COLUMN_HEAD;
		}
		headers[0] = "#";
		headers[1] = "prefix";
		headers[2] = "name";

		int colNo = 3;

		for (int i = 0; i < languageList.size(); ++i) {
			for (int j = 0; j < labelRoleList.size(); ++j) {
				String role = (String)labelRoleList.get(j);
				headers[colNo++] = role;
			}
		}
		headers[colNo++] = "base schema";
		headers[colNo++] = "comment";
		addRow(styles, headers, "String", table);
	}

	private void writeLabelRows(LabelLink labelLink, String[][] lp,
								String extendedLinkRole, Table table)
	{
		// Column layout: the 3 fixed columns, one column per language/role pair, then base schema,
		// systemid, prohibit and comment. This matches writeLinkbaseHeaderRow. lp[0] holds the
		// languages and lp[1] the roles, index by index.
		int colCount = 3 + lp[0].length + 1 + 2 + 1;
		String[] values = new String[colCount];
		Style[] styles = new Style[colCount];
		styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
		for (int i=1; i < colCount; ++i) {
			styles[i] = Constants.STYLE_NOBORDER_CELL;
		}
		styles[colCount-1] = Constants.STYLE_NOBORDER_WRAP_CELL;

		int elementRowNum = 1;
		int labelRowNum = 1;
		AnchorList anchorList = labelLink.getAnchors();
		for (int l = 0; l < anchorList.size(); ++l) {
			ElementDecl elementDecl = (ElementDecl)anchorList.get(l);
			XMLSchema ownerSchema = elementDecl.getOwnerXMLSchema();
			// For multiple label linkbases
			ArrayList labelSchemaList =
				com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport
					.getLinkbasesUsedInLabelLink(elementDecl, schemaByDocument);
			for (int ll = 0; ll < labelSchemaList.size(); ++ll) {
				values[0] = String.valueOf(elementRowNum++);
				if (reportOption.optimizeElementNameOutputInLabelLink()) {
					if (ll == 0) {
						values[1] =
							ownerSchema.getNamespacePrefix(
								ownerSchema.getTargetNamespace());
						values[2] = elementDecl.getName();
					} else {
						values[1] = "";
						values[2] = "";
					}
				} else {
					// Same code of ll == 0
					values[1] =
						ownerSchema.getNamespacePrefix(ownerSchema.getTargetNamespace());
					values[2] = elementDecl.getName();
				}

				XMLSchema labelSchema = (XMLSchema)labelSchemaList.get(ll);
				// The base schema column is filled only when the labels come from a schema other
				// than the element's own.
				if (labelSchema != ownerSchema && labelSchema != null) {
					values[colCount-4] =
						labelSchema.getNamespacePrefix(labelSchema.getTargetNamespace());
				} else {
					values[colCount-4] = "";
				}
				// The systemid and prohibit columns are always written empty here.
				values[colCount-3] = "";
				values[colCount-2] = "";
				LinkModelList labels =
					labelLink.getResourceModels(
							elementDecl,
							ResourceLink.FILTER_RESOLVING_AND_ORDERING,
							extendedLinkRole,
							"http://www.xbrl.org/2003/arcrole/concept-label");
				int maxCount = 0;
				ArrayList noBlankDataAll = new ArrayList();
				int[] noBlankCount = new int[lp[0].length];
				for (int i = 0; i < lp[0].length; ++i) {
					String lang = lp[0][i];
					String role = lp[1][i];
					ValueAndComment[] noBlankData =
						collectLabelComments(labels, lang, role, labelSchema,
							reportOption.isLanguageCodeCaseSensitive(),
							schemaByDocument);
					// Labels with no role are treated as standard labels. They are appended after
					// the role-matched labels, and one warning is raised for each of them.
					if ("http://www.xbrl.org/2003/role/label".equals(role)) {
						ValueAndComment[] labelWithoutRole =
							collectLabelComments(labels, lang, null, labelSchema,
								reportOption.isLanguageCodeCaseSensitive(),
								schemaByDocument);
						if (labelWithoutRole.length > 0) {
							// Process no label role
							for (int w=0; w < labelWithoutRole.length; ++w) {
								if (labelWithoutRole.length > 0) {
									SpreadSheetTaxonomyReportException e =
										new SpreadSheetTaxonomyReportException("Label Link",
												-1, -1, "The label with no role is found. It is processed as having the role 'http://www.xbrl.org/2003/role/label'.  Check label linkbase. concept:" + elementDecl.toString() + ", extended link role:" + extendedLinkRole);
									errorHandler.warning(e);
								}
							}

							ArrayList merge = new ArrayList();
							for (int w=0; w < noBlankData.length; ++w) {
								merge.add(noBlankData[w]);
							}
							for (int w=0; w < labelWithoutRole.length; ++w) {
								merge.add(labelWithoutRole[w]);
							}
							noBlankData = new ValueAndComment[noBlankData.length+labelWithoutRole.length];
							merge.toArray(noBlankData);
						}
					}

					noBlankDataAll.add(noBlankData);
					noBlankCount[i] = noBlankData.length;
					if (maxCount < noBlankData.length) {
						maxCount = noBlankData.length;
					}
				}

				// Each label linkbase gets as many rows as its longest column. Shorter columns are
				// padded with "". Example: two "en" labels and one "ja" label give two rows, and
				// the second row's "ja" cell is blank.
				for (int num = 0; num < maxCount; ++num) {
					int colNo = 3;

					if (num > 0) {
						values[0] = String.valueOf(elementRowNum++);
					}
					// When optimizing, only the first row of each linkbase block shows prefix and
					// name. Row num 1 clears them, and the shared values array keeps them blank
					// for later rows.
					if (num == 1 && reportOption.optimizeElementNameOutputInLabelLink()) {
						values[1] = "";
						values[2] = "";
					}
					values[colCount-1] = ""; // clear
					for (int i = 0; i < lp[0].length; ++i) {
						ValueAndComment vc = new ValueAndComment("", "");
						if (noBlankCount[i] > num) {
							ValueAndComment[] dl = (ValueAndComment[])noBlankDataAll.get(i);
							vc = dl[num];
						}
						values[colNo++] = vc.value;
						// Comments from every label column in this row are gathered into the last
						// column. The last column is cleared above first, because values is reused
						// from row to row.
						values[colCount-1] = joinComments(values[colCount-1], vc.comment);
					}
					// Each row's number is overwritten here with labelRowNum just before the row
					// is added, so the "#" column counts output rows across the whole sheet.
					// elementRowNum still advances on every pass but is never what gets written.
					values[0] = String.valueOf(labelRowNum++);
					Row row = addRow(styles, values, "String", table);
					if (row != null) {
						if (row.size() > 0) {
							// The "#" cell is typed as a number so that sorting and filtering
							// treat it numerically.
							row.get(0).setType("Number");
						}
					}
				}
			}
		}
	}
    
    private static class ValueAndComment {
        public String value;
        public String comment;
        
        public ValueAndComment(String value, String comment) {
            this.value = value;
            this.comment = comment;
        }
    }

	private ValueAndComment[] collectLabelComments(LinkModelList labels,
												String lang, String role,
												XMLSchema labelSchema,
												boolean caseSensitive,
												Hashtable schemaByDocument)
	{
		// A null role is matched against destination locators whose role is missing, because both
		// sides are turned into "".
		if (role == null) {
			role = "";
		}
		LinkModelList reverseLabels =
			com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport.
                getSortedLinkModelList(labels);
		List matchedLabel = new ArrayList();
		Label label;
		String destinationRole = "";
		int addToLast = 0;
		for (int i=0; i < reverseLabels.size(); ++i) {
			ResourceLinkModel labelModel = (ResourceLinkModel)reverseLabels.get(i);
			LinkInformationList equivalentLinksAndSelf =
				labelModel.getEquivalentAndSelfLinkInformationList();
			LinkInformation foundLink = null;
			for (int e=0; e < equivalentLinksAndSelf.size(); ++e) {
				LinkInformation currentLink = equivalentLinksAndSelf.get(e);
				Object document =
					currentLink.getArc().getOwnerXLinkDecl().getOwnerDocument();
				Object destSchema = schemaByDocument.get(document);
				// Of a label and its equivalent links, only the first one whose arc sits in a
				// document that maps to labelSchema is used. So a column only shows labels that
				// come from the linkbase being reported.
				if (labelSchema == destSchema) {
					foundLink = currentLink;
					break;
				}
			}
			if (foundLink != null) {
				destinationRole = foundLink.getDestLocator().getRole();
				if (destinationRole == null) {
					destinationRole = "";
				}
				if (role.equals(destinationRole)) {
					ResourceLinkModel linkModel =
						(ResourceLinkModel)foundLink.getOwnerLinkModel();
					label = (Label)linkModel.getResource();
					String labelLanguage = label.getLanguage();
					ValueAndComment vc = null;
					// The language comparison is exact or ignores case, depending on the option. A
					// label in any other language is skipped.
					if (caseSensitive && lang.equals(labelLanguage)) {
						vc = new ValueAndComment(
									label.getLabelElementsAsString(),
									resolveComment(linkModel));
					} else if (!caseSensitive && lang.equalsIgnoreCase(labelLanguage)) {
						vc = new ValueAndComment(
									label.getLabelElementsAsString(),
									resolveComment(linkModel));
					}
					if (vc != null) {
						matchedLabel.add(vc);
					}
				}
			}
		}
		ValueAndComment[] noBlankData = new ValueAndComment[matchedLabel.size()];
		matchedLabel.toArray(noBlankData);
		return noBlankData;
	}

	/**
	 * If either side is null or empty, the other side is returned unchanged. Otherwise a blank
	 * line separates them, so "a" and "b" give "a\n\nb".
	 */
	private String joinComments(String all, String other) {
		if (all == null || all.length() == 0) {
			return other;
		} else if (other == null || other.length() == 0) {
			return all;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(all);
		sb.append("\n\n");
		sb.append(other);
		return sb.toString();
	}

	private void writeMergedLanguageRow(String row[], Table table) {
		RowList rows = table.getRows();
		Row mergeLangRow = createRow();
		
		int indexToStoreOnOutput = 4;
		Cell cell = null;
		for (int i=0; i < row.length; ++i) {
			String value = row[i];
			// Only adjacent equal languages are merged into one cell. For example, en,en,ja gives
			// "en" merged across 1, then "ja". A language that appears again later starts a new
			// cell.
			if ( cell != null && cell.getValue().equals(value) ) {
				cell.setMergeAcross( cell.getMergeAcross() + 1 );
			} else {
 				Cell newCell = new Cell();
				if (cell == null) {
					// Only the first cell gets an explicit index, 4, the column after "#", prefix
					// and name. The cells after it follow on directly.
					newCell.setIndex(indexToStoreOnOutput);
				}
 				newCell.setValue(value);
				newCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
				newCell.setType("String");
				newCell.setMergeAcross(0);
				mergeLangRow.add(newCell);
 				cell = newCell;
			}
		}
		rows.add(mergeLangRow);
	}

	private void writeLinkbaseHeaderRow(String[] row, Table table) {
		// 3 fixed columns, then one per entry in row, then 4 trailing columns. For example, 2
		// entries give 9 headers.
		int colCount =  3 + row.length + 1 + 2 + 1;
		String[] headers = new String[colCount];
		Style[] styles = new Style[colCount];
		for (int i=0; i < colCount; ++i) {
			styles[i] = Constants.STYLE_COLUMN_HEAD;
		}
		headers[0] = "#";
		headers[1] = "prefix";
		headers[2] = "name";

		int colNo = 3;

		for (int i = 0; i < row.length; ++i) {
			String role = row[i];
			headers[colNo++] = role;
		}
		headers[colNo++] = "base schema";
		headers[colNo++] = "systemid";
		headers[colNo++] = "prohibit";
		headers[colNo++] = "comment";
		addRow(styles, headers, "String", table);
	}

	/**
	 * Writes a two-cell row: a "LinkRole" heading and the role URI, which is "" for the
	 * placeholder sheet.
	 */
	private void writeLinkRoleRow(String linkRole, Table table) {
		RowList rows = table.getRows();
		Row mergeRow = createRow();
		Cell cell = new Cell();
		
		cell.setValue("LinkRole");
		cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
		cell.setType("String");
		mergeRow.add(cell);

		Cell cell2 = new Cell();
		cell2.setValue(linkRole);
		cell2.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
		cell2.setType("String");
		mergeRow.add(cell2);
		rows.add(mergeRow);
	}

	private void writeDefinitionRow(String definition, Table table) {
		RowList rows = table.getRows();
		Row mergeRow = createRow();
		Cell cell = new Cell();
		
		cell.setValue("Definition");
		cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
		cell.setType("String");
		mergeRow.add(cell);

		Cell cell2 = new Cell();
		cell2.setValue(definition);
		cell2.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
		cell2.setType("String");
		mergeRow.add(cell2);
		rows.add(mergeRow);
	}

	private void addReferenceLinkSheets(WorksheetList worksheetList, boolean generateNoDetailSheet) {
		Worksheet worksheet;

		TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
		ReferenceLink referenceLink = taxonomySet.getReferenceLink();
		List extendedLinkRoleList =
				taxonomySetAccess.getExtendedLinkRoles((short) 5);
		if (generateNoDetailSheet) {
			if (extendedLinkRoleList.size() == 0) {
				worksheet = createWorksheet();
				worksheetList.add(worksheet);
				buildReferenceLinkSheet(worksheet, generateNoDetailSheet);
				return;
			}
		}

		int referenceColumnCount = 0;
		boolean singleExtendedLinkRole = extendedLinkRoleList.size() == 1;

		HashSet sheetName = new HashSet();
		String[][] referenceData = null;
		if (columnListController != null) {
			// Use the customized reference columns when present
			referenceData = columnListController.getReferenceSheetUriAndLocals();
		}

		for (int i = 0; i < extendedLinkRoleList.size(); ++i) {
			String extendedLinkRole = (String)extendedLinkRoleList.get(i);
			String definition =
				(XWandUtils.getDefinition(taxonomySet, extendedLinkRole) == null) ? "" :
							XWandUtils.getDefinition(taxonomySet, extendedLinkRole).getValue();

			worksheet = createWorksheet();
			worksheetList.add(worksheet);
			String shortRole =
				com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport
					.getShortId(extendedLinkRole);
			String finalSheetName;
			if (singleExtendedLinkRole) {
				finalSheetName = "Reference Link";
			} else {
				finalSheetName = uniqueSheetName("Reference Link - " + shortRole, sheetName);
			}
			worksheet.setName(finalSheetName);
			Table table = worksheet.getTable();
			writeLinkRoleRow(extendedLinkRole, table);
			writeDefinitionRow(definition, table);

			addPrefixRow(7, referenceData[0], table);
			addPartHeaderRow(referenceData[1], table);
			if (!generateNoDetailSheet) {
				addReferenceRows(referenceLink, referenceData, extendedLinkRole, table);
			}

			// referenceColumnCount stays 0, so without a controller this gives 6 fixed columns
			// plus 2, which is 8.
			int colCount = 6 + referenceColumnCount + 1 + 1;
			if (columnListController != null) {
				colCount = 6 + referenceData[0].length + 1 + 1;
			}
			String[] widths = new String[colCount];
			Style[] styles = new Style[colCount];
			for (int j=0; j < colCount; ++j) {
				styles[j] = Constants.STYLE_NOBORDER_CELL;
				widths[j] = "60";
			}
			widths[0] = "51";
			widths[1] = "57";
			widths[2] = "150";
			widths[3] = "150";
			widths[4] = "200";
			widths[5] = "203.25";
			widths[colCount-2] = "57";
			widths[colCount-1] = "230.75";

			XMLSpreadSheetDataManager.addColumn(styles, widths, table);
			WorksheetOptions wo = worksheet.getWorksheetOptions();
			// Reference sheets freeze the first five columns and the four rows above the data:
			// link role, definition, prefix row and part header row.
			wo.setSplitVertical(5);
			worksheet.createAutoFilter().setWindowLocation(4, 3, 1, colCount);
			wo.setSplitHorizontal(4);
		}
	}
    private String nameSetting = null;
    private boolean flagSetting = false;
    private String textSetting = null;

    private void buildReferenceLinkSheet(Worksheet sheet, boolean isOverviewSheet) {
        sheet.setName("Reference Link");
        Table table = sheet.getTable();
        TaxonomySet taxonomySet = taxonomySetAccess.getTaxonomySet();
        ReferenceLink rfLink = taxonomySet.getReferenceLink();
        List erLinkRoles = taxonomySetAccess.getExtendedLinkRoles((short) 5);
        // An overview sheet with no link roles still gets a link-role row, a blank row and a
        // column header row.
        if ( isOverviewSheet && erLinkRoles.size() == 0 ) {
            writeLinkRoleRow("", table);
            addRow(new Style[] {Constants.STYLE_NOBORDER_CELL},
                    new String[] {""}, "String", table);
            addHeaderRow(countPartLocalNames(),table);
        }
        int partCount = 0;
        String[][] prtRoleAndLocalName = null;
        if (columnListController != null) {
            prtRoleAndLocalName = columnListController.getReferenceSheetUriAndLocals();
        }
        for ( int idx = 0; idx < erLinkRoles.size(); idx++ ) {
            String role = (String) erLinkRoles.get(idx);
            // A role with no definition gets an empty definition row.
            String roleDefinition = XWandUtils.getDefinition(taxonomySet, role) == null
                    ? "" : XWandUtils.getDefinition(taxonomySet, role).getValue();
            writeLinkRoleRow(role, table);
            // Definition row 
            writeDefinitionRow(roleDefinition, table);
            addPrefixRow(7, prtRoleAndLocalName[0], table);
            addPartHeaderRow(prtRoleAndLocalName[1], table);
            // Overview sheets carry only the per-role header rows, not the references themselves.
            if ( ! isOverviewSheet ) {
                addReferenceRows(rfLink, prtRoleAndLocalName, role, table);                    
            }
            addBlankRows(table);
        }
        
        // Without a column controller no part columns are counted, leaving 8 columns: six fixed,
        // base schema and comment.
        int partSize = 6 
                          + partCount 
                          + 1                          // base schema
                          + 1;                        // comment
        if ( this.columnListController != null ) {
            partSize = 6 + prtRoleAndLocalName[0].length + 1 + 1;
        }
        String[] widths = new String[partSize];                     // 6 -> "#","prefix","name","label","verbose","role"
        Style[] styles = new Style[partSize];
        for ( int idx = 0; idx < widths.length; idx++ ) {
    		styles[idx] = Constants.STYLE_NOBORDER_CELL;
        	widths[idx] = String.valueOf(60);
        }
        // The first six and last two columns get fixed widths. Every part column in between keeps
        // the default of 60.
        widths[0] = String.valueOf(51);
        widths[1] = String.valueOf(57);
        widths[2] = String.valueOf(150);
        widths[3] = String.valueOf(150);
        widths[4] = String.valueOf(200);
        widths[5] = String.valueOf(203.25);
        widths[widths.length-2] = String.valueOf(57);
        widths[widths.length-1] = String.valueOf(230.75);
        XMLSpreadSheetDataManager.addColumn(styles, widths, table);
        WorksheetOptions options = sheet.getWorksheetOptions();
        options.setSplitVertical(5);
        // The auto-filter and horizontal split are set only for exactly one link role. With
        // several roles the sheet holds one header block per role.
        if( erLinkRoles.size() == 1 ) {
            sheet.createAutoFilter().setWindowLocation(4,5,1,partSize);
            options.setSplitHorizontal(4);
        }
    }

    /**
     * partCount must equal the total number of part local names over all part namespaces.
     * Otherwise the header array is too short, or its trailing cells stay null.
     */
    private void addHeaderRow(int partCount, Table table) {
        int partSize = 6 
                          + partCount 
                          + 1 
                          + 1;
        String[] headers = new String[partSize];
        Style[] headerStyles = new Style[partSize];
        for( int l = 0; l < headerStyles.length; l++ ) {
            headerStyles[l] = Constants.STYLE_COLUMN_HEAD;
        }
        headers[0] = "#";
        headers[1] = "prefix";
        headers[2] = "name";
        headers[3] = "label";
        headers[4] = "verbose";
        headers[5] = "role";

        int j = 6;
        List partNamespaces = taxonomySetAccess.getPartNamespaces();
        for ( int l = 0; l < partNamespaces.size(); l++ ) {
            String ns = (String) partNamespaces.get(l);
            List partLocalNames = taxonomySetAccess.getPartLocalName(ns);
            for ( int k = 0; k < partLocalNames.size(); k++ ) {
                String partLocalName = (String) partLocalNames.get(k);
                headers[j++] = partLocalName;
            }
        }
        headers[j++] = "base schema";
        headers[j++] = "comment";
        addRow(headerStyles, headers, "String", table);
    }

    private void addReferenceRows(ReferenceLink rfLink, String[][] prtRoleAndLocalName, String linkRole, Table table) 
    {
        // Column layout is 6 fixed + one per part + base schema + comment. With 3 parts a row has
        // 11 cells. prtRoleAndLocalName[0] (namespaces) and [1] (local names) must be the same
        // length, as they are read pairwise.
        int partSize = 6 
                       + prtRoleAndLocalName[0].length 
                       + 1                          // base schema
                       + 1;                        // comment
        String[] texts = new String[partSize];
        Style[] styles = new Style[partSize];
        styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for( int i = 1; i < styles.length; i++ ) {
            styles[i] = Constants.STYLE_NOBORDER_CELL;
        }
        styles[styles.length - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
        // referenceDetailNo restarts at 1 on each call, so the "#" column counts reference rows
        // within one link role's block.
        int referenceNo = 1, referenceDetailNo = 1;
        AnchorList anchorList = rfLink.getAnchors();
        for ( int l = 0; l < anchorList.size(); l++ ) {
            ElementDecl decl = (ElementDecl) anchorList.get(l);
            XMLSchema ownerXMLSchema = decl.getOwnerXMLSchema();
            ArrayList linkbases = TaxonomySetAccessSupport.getLinkbasesUsedInReferenceLink(decl,
                                                                                  schemaByDocument);
            for ( int k = 0; k < linkbases.size(); k++ ) {
                boolean outputThis = true;
                texts[0] = String.valueOf(referenceNo++);
                // With the option on, the name and label columns are filled only for the concept's
                // first linkbase. Later linkbases start with them blank.
                if ( reportOption.optimizeElementNameOutputInReferenceLink() ){
                    outputThis = k == 0;
                }
                if ( outputThis ) {
                    texts[1] = ownerXMLSchema.getNamespacePrefix(
                                                      ownerXMLSchema.getTargetNamespace());
                    texts[2] = decl.getName();
                    texts[3] = TaxonomySetAccessSupport.getLabel(decl,
                                                  defaultLanguage,
                                                  "http://www.xbrl.org/2003/role/label",
                                                  reportOption.isLanguageCodeCaseSensitive());
                    // Falls back to a lookup with no role when the standard label is missing or
                    // empty.
                    if (texts[3] == null || texts[3].length() == 0) {
                        texts[3] = TaxonomySetAccessSupport.getLabel(decl,
                                                  defaultLanguage,
                                                  null,
                                                  reportOption.isLanguageCodeCaseSensitive());
                    }
                    texts[4] = TaxonomySetAccessSupport.getLabel(decl,
                                                  defaultLanguage,
                                                  "http://www.xbrl.org/2003/role/verboseLabel",
                                                  reportOption.isLanguageCodeCaseSensitive());
                } else {
                    texts[1] = "";
                    texts[2] = "";
                    texts[3] = "";
                    texts[4] = "";
                }
                XMLSchema linkbase = (XMLSchema) linkbases.get(k);
                // Identity check: a reference held in the concept's own schema leaves "base
                // schema" empty. Any other linkbase shows its target namespace prefix.
                if (linkbase == ownerXMLSchema) {
                    texts[texts.length-2] = "";
                } else {
                    texts[texts.length-2] = linkbase.getNamespacePrefix(
                                                      linkbase.getTargetNamespace());
                }
                LinkModelList rModelList = rfLink.getResourceModels(decl,
                                               ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                               linkRole,
                                               "http://www.xbrl.org/2003/arcrole/concept-reference");
                for ( int idx = 0; idx < rModelList.size(); idx++ ) {
                    ResourceLinkModel rModel = (ResourceLinkModel) rModelList.get(idx);
                    LinkInformation linkInfo = rModel.getLinkInformation();
                    
                    // Only references whose arc lives in the current linkbase are written. Each
                    // reference then appears once, under the linkbase that declares it, not once
                    // per linkbase of the concept.
                    if (schemaByDocument.get(linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument()) != linkbase) {
                        continue;
                    }
                    Reference reference = (Reference) rModel.getResource();
                    texts[5] = linkInfo.getDestLocator().getRole();
                    // A reference with no locator role is written with the standard reference
                    // role, and a warning is raised instead of an error.
                    if ( texts[5] == null || texts[5].length() == 0 ) {
                    	texts[5] = "http://www.xbrl.org/2003/role/reference";
                        errorHandler.warning(
                            new SpreadSheetTaxonomyReportException("Reference Link",
                                -1, -1,
                                "The reference with no role is found. It is processed as having the role 'http://www.xbrl.org/2003/role/reference'.  Check reference linkbase. concept:" 
                                    + decl.toString()  
                                    + ", extended link role:" 
                                    + linkRole));
                    }
                    // Part values start at column index 6, right after "#", prefix, name, label,
                    // verbose and role, matching addPartHeaderRow.
                    int c = 6;
                    for ( int m = 0; m < prtRoleAndLocalName[0].length; m++ ) {
                        String partRole = prtRoleAndLocalName[0][m];
                        String partLocalName = prtRoleAndLocalName[1][m];
                        String partValue = null;
                        TaxonomySetAccessSupport.ReferenceValue rsSet = 
                            TaxonomySetAccessSupport.getReferenceValue(reference,
                                                                       partRole,
                                                                       partLocalName);
                        if(rsSet != null){
                            partValue = rsSet.value;
                            if( rsSet.hasError ) {
                                // rowIdx is taken before the row is added, so rowIdx + 1 is the
                                // 1-based number of the row about to be written. c + 1 is the
                                // 1-based column of this part.
                                int rowIdx = table.getRows().size();
                                errorHandler.error(
                                    new SpreadSheetTaxonomyReportException("Reference Linkbase",
                                                         rowIdx +1, c+1,
                                                         "Duplicate part elements found in the same reference. Put all values into a cell. Check taxonomy. concept:" 
                                                            + decl.toString() 
                                                            + ", part:{" 
                                                            + partRole 
                                                            + "}" 
                                                            + partLocalName));
                                
                            }
                        }
                        // A part the reference lacks leaves a null cell, keeping later part
                        // columns aligned with the header.
                        texts[c++] = partValue;
                    }
                    texts[texts.length-1] = resolveComment(rModel);
                    texts[0] = String.valueOf(referenceDetailNo++);
                    Row row = addRow(styles, texts, "String", table);
                    // texts is reused for every row. With the option on, clearing the name and
                    // label columns after the first written row leaves them filled only on a
                    // concept's first reference row.
                    if ( reportOption.optimizeElementNameOutputInReferenceLink() ){
                        texts[1] = "";
                        texts[2] = "";
                        texts[3] = "";
                        texts[4] = "";
                    }
                    // The first cell is written as a number so "#" sorts numerically; its style
                    // was set to the numeric style above.
                    if ( row!=null && row.size() > 0 ) {                        
                       row.get(0).setType("Number");
                    }
                }
            }
        }
    }

    /**
     * Writes one header row of namespace prefixes above the part columns. Adjacent parts with the
     * same prefix share one merged cell. Prefixes p, p, q give cell "p" merged across 1, then cell
     * "q". An empty array still adds an empty row.
     */
    private void addPrefixRow(int start, String[] prts, Table table) {
        RowList rowList = table.getRows();
        Row row = createRow();
        Cell cell = null;
        for ( int l = 0; l < prts.length; l++ ) {
            String namespace = prts[l];
            String prefix = taxonomySetAccess.getPrefix(namespace);
            // Only consecutive equal prefixes merge. The same prefix after a different one starts
            // a new cell.
            if ( cell != null  &&  cell.getValue().equals(prefix) ) {
                cell.setMergeAcross(cell.getMergeAcross() + 1);
            } 
            else {
                Cell newCell = new Cell();
                // Only the first cell gets an explicit index (start, 1-based, 7 = first part
                // column). Later cells follow it without gaps.
                if ( cell == null ) {
                    newCell.setIndex(start);
                }
                cell = newCell;
                cell.setValue(prefix);
                cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                cell.setType("String");
                cell.setMergeAcross(0);
                row.add(cell);
            }
        }
        rowList.add(row);
    }

    private void addPartHeaderRow(String[] localNames, Table table) {
        int partSize = 6 
                       + localNames.length 
                       + 1 
                       + 1;
        String[] headers = new String[partSize];
        Style[] headerStyles = new Style[partSize];
        for( int l = 0; l < headerStyles.length; l++ ) {
            headerStyles[l] = Constants.STYLE_COLUMN_HEAD;
        }
        headers[0] = "#";
        headers[1] = "prefix";
        headers[2] = "name";
        headers[3] = "label";
        headers[4] = "verbose";
        headers[5] = "role";

        int j = 6;
        for ( int k = 0; k < localNames.length; k++ ) {
            String localName = localNames[k];
            headers[j++] = localName;
        }
        headers[j++] = "base schema";
        headers[j++] = "comment";
        addRow(headerStyles, headers, "String", table);
    }  
    
    /**
     * Write the contents to each cell related to relation ship tree.
     * 
     * @param linkB
     *            Relation ship element.
     * @param linkModel
     *            LinkModel of relation element.
     * @param parentConcept
     *            Concept of the parent element.
     * @param linkRole
     *            Role of a extended link.
     * @param root
     *            Value passed down to each row of the tree.
     * @param depth
     *            The relative depth of relation.
     * @param arcArcrole
     *            Arcrole of relation.
     * @param table
     *            Table element of entry destination.
     * @param loopDetector
     *            The stack of link, for detecting loop.
     * @param loopDetectorForAll
     *            The HashSet of key, for detecting loop.
     */
    private void writeRelationTree(RelationLink linkB,
            RelationLinkModel linkModel, String parentConcept, String linkRole,
            String root, int depth, String arcArcrole, Table table,
            Stack loopDetector, HashSet loopDetectorForAll) {
        // loopDetector holds the links on the current path only. It is pushed here and popped at
        // the end, so a link may appear again under a different branch but never twice on one
        // path.
        loopDetector.push(linkB);

        /* Select an output method by the type of relation.        */
        if ( linkB instanceof CalculationLink ) {
            addCalculationLinkRow((CalculationLink) linkB, linkModel, depth,
                    parentConcept, linkRole, root, arcArcrole, table);
        } else if ( linkB instanceof DefinitionLink ) {
            addDefinitionLinkRow((DefinitionLink) linkB, linkModel, depth,
                    parentConcept, linkRole, root, arcArcrole, table);
        } else {
            addPresentationLinkRow((PresentationLink) linkB, linkModel, depth,
                    parentConcept, linkRole, root, arcArcrole, table);
        }
        
        LinkModelList modelList = linkB.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, null);
        for ( int idxOutArcs = 0; idxOutArcs < modelList.size(); idxOutArcs++){
            RelationLinkModel model = (RelationLinkModel)modelList.get(idxOutArcs);
            RelationLink childRelationLink = model.getChildRelationLink();
            ArrayList outArcsKeyList = collectMatchingArcs(linkB.getLinkInformationList(childRelationLink, linkRole,
                                           model.getLinkInformation().getArc().getArcrole()), model.getLinkInformation());
            List outArcsKey = null;
            // outArcsKey stays null when no arcs match. The loop below then never runs, so the
            // null is never copied into a HashSet.
            if (outArcsKeyList.size() > 0) {
                outArcsKey = new ArrayList();
                for ( int i = 0; i < outArcsKeyList.size(); i++ ) {
                    outArcsKey.add(((Object[]) outArcsKeyList.get(i))[0]);
                }
            }
            for ( int ri = 0; ri < outArcsKeyList.size(); ri++ ) {
                // Each entry is an Object[] of {String key, LinkInformation}. The key becomes the
                // child's arcArcrole, and the link information supplies the child's link model.
                Object[] keyList = (Object[]) outArcsKeyList.get(ri);
                String key = (String) keyList[0];
                LinkInformation linkInfo = (LinkInformation) keyList[1];
                // Relation keys already written on this path are skipped.
                if ( !loopDetectorForAll.contains(key) ) {
                    ElementDecl decl = (ElementDecl) linkB.getAnchor();
                    // parentConcept is replaced with this link's own anchor, so every child row
                    // names its direct parent concept rather than the value passed in.
                    parentConcept = TaxonomySetAccessSupport.createQNameString(decl);

                    // A child already on the current path would close a cycle, so it is skipped
                    // rather than recursed into.
                    if ( !loopDetector.contains(childRelationLink) ) {

                        // Each child gets its own copy of the visited-key set, so keys added
                        // inside one subtree never hide arcs from its siblings. The copy holds the
                        // keys seen so far plus the other keys that link this same parent to the
                        // same child, excluding the key being followed.
                        HashSet tmpSet = new HashSet(loopDetectorForAll);
                        HashSet tmpOutArcs = new HashSet(outArcsKey);
                        tmpOutArcs.remove(key);
                        tmpSet.addAll(tmpOutArcs);
                        writeRelationTree(childRelationLink, (RelationLinkModel) linkInfo.getOwnerLinkModel(), parentConcept,
                                linkRole, root, depth + 1, key, table,
                                loopDetector, tmpSet);
                    }
                }
            }
        }
        // Must match the push at entry. Otherwise links from a finished branch would block their
        // reuse in sibling branches.
        loopDetector.pop();
    }

    private String resolveComment(Object model){
        return TaxonomySetAccessSupport.getComment(commentSource, model);
    }

    private int countPartLocalNames() {
        int count = 0;
        List partNamespaces = taxonomySetAccess.getPartNamespaces();
        for ( int l = 0; l < partNamespaces.size(); l++ ) {
            count += taxonomySetAccess.getPartLocalName((String) partNamespaces.get(l)).size();
        }
        return count;
    }
    
    private class DefaultErrorHandler implements SpreadSheetTaxonomyReportErrorHandler {
        
        public void fatalError(SpreadSheetTaxonomyReportException exception) {
        	System.out.println("[FATAL ERROR] " + exception.getMessage());
        }
        
        public void error(SpreadSheetTaxonomyReportException exception) {
        	System.out.println("[ERROR      ] " + exception.getMessage());
        }
        
        public void warning(SpreadSheetTaxonomyReportException exception) {
            System.out.println("[WARNING    ] " + exception.getMessage());
        }
        
        public void information(SpreadSheetTaxonomyReportException exception) {
        	System.out.println("[INFORMATION] " + exception.getMessage());
        }
    }
        
    /*
     * Creates a new Worksheet object.
     * 
     * @return a new Worksheet object.
     */
    private Worksheet createWorksheet() {
        Worksheet sheet = new Worksheet();
        sheet.getTable().setDefaultRowHeight(null);
        return sheet;
    }
        
    /*
     * Creates a new Row object.
     * 
     * @return a new Row object.
     */
    private Row createRow() {
        return createDefaultRow();
    }

    /*
     * Creates a new Row object.
     * 
     * @return a new Row object.
     */
    private static Row createDefaultRow() {
        Row row = new Row();
        row.setAutoFitHeight(null);
        return row;
    }
    
    /*
     * Creates a Row in accordance with the specified conditions and add it to a Table.
     * 
     * @param cellStyles The style of a cell.
     * @param values A cell value. 
     * @param valueType A cell type.
     * @param table the object of Table where a row is added.
     * @return a Row.
     */
	public Row addRow(Style[] cellStyles, String[] values, String valueType, Table table) {
	    Row row = XMLSpreadSheetDataManager.addRow(cellStyles, values, valueType, table);
	    // Rows from the data manager are given the same null auto-fit height as rows from
	    // createDefaultRow.
	    row.setAutoFitHeight(null);
	    return row;
	}

    /*
     * Creates a Row with the specified conditions and add it to a Table.
     * 
     * @param cellStyles The style of a cell.
     * @param values A cell value. 
     * @param valueTypes A array of a cell type.
     * @param table The object of Table where a row is added.
     * @return a Row.
     */
	public Row addRow(Style[] cellStyles, String[] values, String[] valueTypes, Table table) {
	    Row row = XMLSpreadSheetDataManager.addRow(cellStyles, values, valueTypes, table);
	    row.setAutoFitHeight(null);
	    return row;
	}

    /*
     * Creates a Row with the specified conditions and add it to a Table.
     * 
     * @param cellStyles The style of a cell.
     * @param values A cell value. 
     * @param valueTypes A array of a cell type.
     * @param table The object of Table where a row is added.
     * @param isLink Flag passed on to XMLSpreadSheetDataManager.addRow.
     * @return a Row.
     */
	public Row addRow(Style[] cellStyles, String[] values, String[] valueTypes, Table table, boolean isLink) {
	    Row row = XMLSpreadSheetDataManager.addRow(cellStyles, values, valueTypes, table, isLink);
	    row.setAutoFitHeight(null);
	    return row;
	}
    
    /*
     * Extract specific range of character strings. When copyStringRange(data,1,3) is called for the data array of, {"apple", "banana","cherry","dog"},
     * the array of {"banana","cherry"} is returned.
     * 
     * @param values original array.
     * @param from start point of range.
     * @param to end point of range.
     * @return a part array of range from.
     * @throws IllegalArgumentException is illegal argument.
     */
    private String[] copyStringRange(String[] values, int from, int to){
    	int rawDataLength = values.length;
    	int length = to - from;
    	// from must be a valid index, so a range of an empty array, or one starting at
    	// values.length, throws even when it would be empty. to is exclusive.
    	if(from >= 0 && to >= 0 && from < values.length && to <= values.length
    			&& length >= 0 && length <= rawDataLength){
    		String[] retVal = new String[length];
    		System.arraycopy(values, from, retVal, 0, length);
    		return retVal;
    	}
    	throw new IllegalArgumentException();
    }
    
    /**
     * Extract specific range of Styles. When copyStyleRange(data,1,3) is called for an array of four Styles,
     * the array of the second and third Style is returned.
     * 
     * @param targets original array.
     * @param from start point of range.
     * @param to end point of range.
     * @return a part array of range from.
     * @throws IllegalArgumentException is illegal argument.
     */
    private  Style[] copyStyleRange(Style[] targets, int from, int to){
    	int rawDataLength = targets.length;
    	int length = to - from;
    	// Same range rules as copyStringRange: from must index an existing element and to is
    	// exclusive.
    	if(from >= 0 && to >= 0 && from < targets.length && to <= targets.length
    			&& length >= 0 && length <= rawDataLength){
    		Style[] retVal = new Style[length];
    		System.arraycopy(targets, from, retVal, 0, length);
    		return retVal;
    	}
    	throw new IllegalArgumentException();
    }
}
