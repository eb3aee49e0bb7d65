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

public class SpreadSheetTaxonomyReport {

    //---------------------------------------------------
    //Inner class
    //---------------------------------------------------
    /**
     * Forwards each report to the wrapped handler.<br>
     * throw exception if errors are fatal type.
     */
    private class ErrorHandlerThrowExceptionWhenFatal implements
            SpreadSheetTaxonomyReportErrorHandler {
        /**
         * May be null, so every method checks it before forwarding.
         */
        SpreadSheetTaxonomyReportErrorHandler delegate;

        ErrorHandlerThrowExceptionWhenFatal(
                SpreadSheetTaxonomyReportErrorHandler delegate) {
            this.delegate = delegate;
        }

        /**
         * The delegate is told first, then the exception is rethrown. This throw is what aborts a
         * report, since createReportSub and createReportToCSV rethrow it to the caller. error,
         * warning and information only notify.
         */
        public void fatalError(SpreadSheetTaxonomyReportException e) {
            if (delegate != null) {
                delegate.fatalError(e);
            }
            throw e;
        }

        public void error(SpreadSheetTaxonomyReportException e) {
            if (delegate != null) {
                delegate.error(e);
            }

        }

        public void warning(SpreadSheetTaxonomyReportException e) {
            if (delegate != null) {
                delegate.warning(e);
            }

        }

        public void information(SpreadSheetTaxonomyReportException e) {
            if (delegate != null) {
                delegate.information(e);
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
        // but not cleared here, so it also applies to later calls on this instance.
        if (uri.indexOf(".xlsx") != -1) {
            enabled = true;

        }
        // FileNotFoundException from opening the path reaches the caller before any work is done.
        resultFile = new FileOutputStream(uri);
        return createReport(taxonomySet, resultFile);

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
            writeCsv(outputCSVDir);
            return true;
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
            writeXml(resultFile);
            return true;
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
        return createTemplate(taxonomySet, resultFile);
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
                writeXlsx(outputStream);
            } else {
                writeXml(outputStream);
            }
            return true;
        } catch (SpreadSheetTaxonomyReportException e) {
            throw e;
        }
    }

    /**
     * Sheets are appended to the workbook held by this instance. It is created here only when
     * absent and is dropped after XLSX output.
     */
    private void ensureWorkbook() {
        if (workbook == null) {
            workbook = new Workbook();
        }
    }

    //------------------------------
    //base methods
    //------------------------------
    private void writeXml(OutputStream outputStream) {
        try {
            Document document = xmlServiceManager.newDocument();
            XMLSpreadSheetDOMWriter.write(document, workbook);
            xmlServiceManager.output(outputStream, document);
        } catch (Exception e) {
        }
    }

    private boolean writeXlsx(OutputStream outputStream) {
        XSSFWorkbook xssfWorkbook = null;
        try {
            xssfWorkbook = (new WorkbookConverter()).XMLSSToXSSF(workbook);
            // Clearing the field makes the next build start from a fresh workbook.
            workbook = null;
            // I/O errors are printed, not propagated.
            xssfWorkbook.write(outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;

    }

    /**
     * @param outputCSVDir
     *            file destination.
     */
    private void writeCsv(File outputCSVDir) {
        try {
            XMLSpreadSheetCSVWriter csvWriter = new XMLSpreadSheetCSVWriter();
            csvWriter.createCSV(outputCSVDir, workbook);
        } catch (Exception e) {
        }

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
            if (row.size() >= keyColumn && key.equals(row.get(keyColumn).getValue())) {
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

}
