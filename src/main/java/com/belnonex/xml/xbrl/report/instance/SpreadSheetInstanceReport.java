/*
 * Turns an XBRL instance and its taxonomy set into a multi-sheet spreadsheet workbook. The
 * workbook is written either as XML Spreadsheet through a DOM, or as an Apache POI XSSF workbook
 * when the target file name contains ".xlsx". generateReport asks the option which sheets are
 * wanted, then creates and fills them in a fixed order (Files, Extension, Details, Calculation,
 * Context, Unit, Footnote), reporting percentages to the progress handler as it goes. The overview
 * column manager must be set first, because it supplies the taxonomy access helper, the instance
 * utility and every configurable column. Each fill method sets column widths, header rows, split
 * positions and an auto filter, then appends data rows through the addRow helpers. Indent,
 * number-format and background variants of styles are created on demand and cached in the
 * workbook's style table under derived IDs, so sheets share identical variants.
 */
package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.ForReportFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.RoleContextUnitFilter;
import com.belnonex.xml.xbrl.inscrt2.report.CalculationAttr;
import com.belnonex.xml.xbrl.inscrt2.report.CalculationInstanceSheetCreator;
import com.belnonex.xml.xbrl.report.instance.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumn;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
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
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.CalculatorImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Insatnce report in XML Spreadsheet format.
 */
public class SpreadSheetInstanceReport
{
    /**
     * Report settings that choose which sheets are produced and how facts are listed. The default
     * constructor supplies a fresh instance and setOption never replaces it with null, but the
     * two-argument constructor stores whatever it receives.
     */
    private SpreadSheetInstanceReportOption option = null;
    /**
     * Supplies column definitions, the taxonomy access helper and the instance utility.
     * generateReport dereferences it without a null check, so it must be given through the
     * two-argument constructor or the setter before a report is generated.
     */
    private SpreadSheetInstanceReportOverviewColumnManager overviewColumnManager = null;
    /**
     * Receives problems found while building sheets. The default prints them to standard output,
     * and setErrorHandler ignores null, so a handler is always present and callers never test for
     * one.
     */
    private SpreadSheetInstanceReportErrorHandler errorHandler = new DefaultErrorHandler();
    /**
     * Receives the percentage and message pairs sent by generateReport. The default prints them,
     * and the setter ignores null, so every process call has a target.
     */
    private SpreadSheetInstanceReportProgressEventHandler progressEventHandler = new DefaultProgressEventHandler();

    /**
     * Workbook properties. applyDocumentProperties writes each one only when it is non-null, so
     * leaving one null omits that property instead of writing an empty value.
     */
    private String author = null;
    private String created = null;
    private String company = null;
    private String version = null;

    /**
     * Language and label role handed to the instance utility at the start of generateReport, and
     * used directly for the label column of the Footnote sheet.
     */
    private String defaultLanguage = "en";
    private String defaultLabelRole = "http://www.xbrl.org/2003/role/label";
    /**
     * Optional source of per-fact number formats, colors and view strings. When null,
     * getNumberStyle derives formats from the digits of each value. The Details and Footnote
     * sheets then skip number styling of values, and the Footnote sheet writes its values as text.
     */
    private FactStyleManager factStyleManager = null;
    /**
     * Chooses the writer in writeReport. Only createReport(Instance, String) sets it and nothing
     * clears it, so after one ".xlsx" file name every later report from the same object is also
     * written as XLSX, even to a plain stream.
     */
    private boolean outputXlsx = false;

    /**
     * Declares SpreadSheetInstanceReport object
     */
    public SpreadSheetInstanceReport()
    {
        // Only the option is created here. overviewColumnManager stays null and must be supplied
        // through its setter before generateReport runs.
        option = new SpreadSheetInstanceReportOption();
    }

    /**
     * Declares SpreadSheetInstanceReport object
     *
     * @param    option                SpreadSheetInstanceReportOption object
     * @param    overviewColumnManager                    SpreadSheetInstanceReportOverviewColumnManager object
     */
    public SpreadSheetInstanceReport(SpreadSheetInstanceReportOption option, SpreadSheetInstanceReportOverviewColumnManager overviewColumnManager)
    {
        // Both references are stored as given, without null checks, so a null option or manager
        // stays null here.
        this.option = option;
        this.overviewColumnManager = overviewColumnManager;
    }

    /**
     * A language and role label will be used as default label for facts or
     * element declarations.
     *
     * @param language    language of label
     * @param labelRole    label role of label
     */
    public void setDefaultLabel(String language, String labelRole)
    {
        // Takes effect at the next generateReport call, which passes the pair to the instance
        // utility before any sheet reads a label.
        defaultLanguage = language;
        defaultLabelRole = labelRole;
    }

    /**
     * Sets document information
     *
     * @param    author                author
     * @param    created                created
     * @param    company                company
     * @param    version                version
     */
    public void setDocumentInformation(String author, String created, String company, String version)
    {
        // The strings are stored as given. applyDocumentProperties later copies only the non-null
        // ones into the workbook properties.
        this.author = author;
        this.created = created;
        this.company = company;
        this.version = version;
    }

    /**
     * Sets SpreadSheetInstanceReportOption object
     *
     * @param    option                SpreadSheetInstanceReportOption object
     */
    public void setOption(SpreadSheetInstanceReportOption option)
    {
        // A null argument is ignored and the previous option stays in place.
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * Returns SpreadSheetInstanceReportOption object
     *
     * @return    SpreadSheetInstanceReportOption object
     */
    public SpreadSheetInstanceReportOption getOption()
    {
        return option;
    }

    /**
     * Sets SpreadSheetInstanceReportOverviewColumnManager object
     *
     * @param    overviewColumnManager                    SpreadSheetInstanceReportOverviewColumnManager object
     */
    public void setSpreadSheetInstanceReportOverviewColumnManager(SpreadSheetInstanceReportOverviewColumnManager overviewColumnManager)
    {
        // Null is stored as given here, but generateReport needs a non-null manager when it runs.
        this.overviewColumnManager = overviewColumnManager;
    }

    /**
     * Returns SpreadSheetInstanceReportOverviewColumnManager object
     *
     * @return    SpreadSheetInstanceReportOverviewColumnManager object
     */
    public SpreadSheetInstanceReportOverviewColumnManager getSpreadSheetInstanceReportOverviewColumnManager()
    {
        return overviewColumnManager;
    }

    /**
     * Sets SpreadSheetInstanceReportErrorHandler object
     *
     * @param    errorHandler                SpreadSheetInstanceReportErrorHandler object
     */
    public void setErrorHandler(SpreadSheetInstanceReportErrorHandler errorHandler)
    {
        // Null is ignored, so the report always keeps an error handler.
        if (errorHandler != null) {
            this.errorHandler = errorHandler;
        }
    }

    /**
     * Returns SpreadSheetInstanceReportErrorHandler object
     *
     * @return    SpreadSheetInstanceReportErrorHandler object
     */
    public SpreadSheetInstanceReportErrorHandler getErrorHandler()
    {
        return errorHandler;
    }

    /**
     * Sets SpreadSheetInstanceReportProgressEventHandler object
     *
     * @param    progressEventHandler                SpreadSheetInstanceReportProgressEventHandler object
     */
    public void setProgressEventHandler(SpreadSheetInstanceReportProgressEventHandler progressEventHandler)
    {
        // Null is ignored, so progress reporting always has a target.
        if (progressEventHandler != null) {
            this.progressEventHandler = progressEventHandler;
        }
    }

    /**
     * Returns SpreadSheetInstanceReportProgressEventHandler object
     *
     * @return    progressEventHandler                SpreadSheetInstanceReportProgressEventHandler object
     */
    public SpreadSheetInstanceReportProgressEventHandler getProgressEventHandler()
    {
        return progressEventHandler;
    }

    /**
     * Return instance of FactStyleManager
     *
     * @return                             instance of FactStyleManager
     */
    public FactStyleManager getFactStyleManager()
    {
        return factStyleManager;
    }

    /**
     * Sets instance of FactStyleManager
     *
     * @param    factStyleManager                 The instance of FactStyleManager
     */
    public void setFactStyleManager(FactStyleManager factStyleManager)
    {
        // getNumberStyle consults it, and so do the value columns of the Details and Footnote
        // sheets. Null is allowed and switches those paths to values derived from the text.
        this.factStyleManager = factStyleManager;
    }

    /**
     * Set a comment resolve function. The function declares a
     * function to return a comment corresponding to the specified object.
     * @param    commentResolver                comment resolve function
    */
    public void setCommentResolver(CommentResolveFunction commentResolver)
    {
        // The resolver feeds the comment column of every sheet through getComment. It is passed on
        // as is, including null.
        this.commentResolver = commentResolver;
    }

    /**
     * Starts as null and is read only through getComment, which hands it to
     * TaxonomySetAccessSupport together with the object that needs a comment.
     */
    private CommentResolveFunction commentResolver = null;
    /**
     * Returns comment resolve function
     *
     * @return    comment resolve function
     */
    public CommentResolveFunction getCommentResolver()
    {
        return commentResolver;
    }

    /**
     * Creates instance spreadsheet xml
     * @param instance     instance
     * @param fileName     file name of spreadsheet xml
     * @return true if no error, or false if an error occurred.
     */
    public boolean createReport(Instance instance, String fileName)
            throws FileNotFoundException
    {
        // The test uses indexOf and is case-sensitive. "report.xlsx" and "a.xlsx.tmp" switch to
        // XLSX output, while "REPORT.XLSX" stays XML Spreadsheet.
        if (fileName.indexOf(".xlsx") != -1) {
            outputXlsx = true;
        }
        OutputStream out = null;
        // The FileOutputStream constructor creates or truncates the file. It throws
        // FileNotFoundException when the file cannot be opened, and that exception propagates to
        // the caller before any workbook is built.
        return createReport(instance, new FileOutputStream(fileName));
    }

    /**
     * Creates instance spreadsheet xml
     *
     * @param    instance                Instance information to be outputted
     * @param    out                        output stream to write spreadsheet xml
     * @return                    true if no error, or false if an error occurred.
     */
    public boolean createReport(Instance instance, OutputStream out)
    {
        // The output format is not decided here but by outputXlsx, which only the file-name
        // overload sets.
        return writeReport(instance, out);
    }

    /**
     * write spreadsheet xml
     */
    private boolean writeWorkbookXml(Workbook workbook, OutputStream out)
    {
        // The Workbook model is first turned into a fresh DOM document by the spreadsheet writer,
        // and the DOM is then serialized to the stream. Any exception at any step is printed and
        // turns into false.
        try {
            XMLServiceManager xsMgr = new XMLServiceManager();
            Document wDoc = xsMgr.newDocument();
            XMLSpreadSheetDOMWriter.write(wDoc, workbook);
            xsMgr.output(out, wDoc);
        } catch(Exception ex) {
            ex.printStackTrace();
            return(false);
        }
        return(true);
    }

    /**
     * write excel workbook
     */
    private boolean writeWorkbookXlsx(Workbook workbook, OutputStream out)
    {
        // Converts the spreadsheet model into an Apache POI XSSF workbook and lets POI write the
        // binary file to the stream.
        try {
            WorkbookConverter wbConv = new WorkbookConverter();
            org.apache.poi.ss.usermodel.Workbook poiwb = wbConv.XMLSSToXSSF(workbook);
            poiwb.write(out);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Both caught exception types are printed, and the method still reports true.
        return(true);
    }

    /**
     * Turns a step counter into a progress percentage. generateReport calls it once for the
     * properties step and once per selected sheet, incrementing p after each call. The band 0 to 5
     * is reserved for work before counting starts.
     */
    private int calculateProgress(int p, int n) {
        // 0 - 5: initial
        // 6 - 95: processing
        if (n == 0) {
            // A zero step count would divide by zero, so a fixed value is returned instead.
            return 90;
        } else {
            // Integer arithmetic: with n = 4, the steps p = 0..3 give 6, 28, 51 and 73. The clamp
            // keeps any larger result at 95.
            int value = 6 + 90 * p / n;
            return (value > 95) ? 95 : value;
        }
    }

    /**
     * Initialize document information
     */
    private void applyDocumentProperties(WorkbookProperties props) {
        // Each property is copied only when it was set, so unset ones keep whatever the workbook
        // properties hold by default.
        if (author != null) {
            props.setAuthor(author);
        }
        if (created != null) {
            props.setCreated(created);
        }
        if (version != null) {
            props.setVersion(version);
        }
        if (company != null) {
            props.setCompany(company);
        }
    }

    /**
     * load default styles and add duplicate-marking styles into style table.
     */
    private void addDuplicateStyles(StyleTable styleTable) {
        // The default styles are loaded before the three extra styles are added. putStyle keys
        // each style by its own ID, so rows refer to them later by ID alone.
        XMLSpreadSheetDataManager.loadStyles(styleTable);
        styleTable.putStyle(STYLE_DUPLCATE_NOBORDER_CELL.getID(),
                STYLE_DUPLCATE_NOBORDER_CELL);
        styleTable.putStyle(STYLE_DUPLCATE_NOBORDER_WRAP_CELL.getID(),
                STYLE_DUPLCATE_NOBORDER_WRAP_CELL);
        styleTable.putStyle(STYLE_DUPLCATE_NOBORDER_NUM_CELL.getID(),
                STYLE_DUPLCATE_NOBORDER_NUM_CELL);
    }

    /**
     * add blank rows.
     */
    private void addEmptyRows(Table table, int n) {
        // Each blank row is one empty string cell. Callers use two or three of them to separate
        // sections, and these rows count in the row numbers that later split and filter positions
        // depend on.
        for (int i = 0; i < n; i++) {
            addRow(new Style[] { Constants.STYLE_NOBORDER_CELL },
                new String[] { "" }, "String", table);
        }
    }

    /**
     * Shared style for text cells of Extension, Context and Unit rows that carry an observation, a
     * duplicate warning or an unused note. It also serves the configured label and reference cells
     * of such rows. addDuplicateStyles registers it in every new workbook so its ID resolves.
     */
    public static final Style STYLE_DUPLCATE_NOBORDER_CELL =
            new Style(null, "NoBorderDuplicateCell", true, "Center", "Left",
            null, 0, true, "Verdana", null, "Swiss", "8", "#FFFFFF", false,
            false, true, "#FF0000", "Solid", false, null, null, false, null,
            null, false, null, null, false, null, null, false, null, true);
    /**
     * Differs from the plain duplicate style in its ID and in one argument that is null there and
     * "1" here. It is paired with Constants.STYLE_NOBORDER_WRAP_CELL in the comment columns of
     * flagged rows.
     */
    public static final Style STYLE_DUPLCATE_NOBORDER_WRAP_CELL =
            new Style(null, "NoBorderDuplicateWrapCell", true, "Center", "Left",
            "1", 0, true, "Verdana", null, "Swiss", "8", "#FFFFFF", false,
            false, true, "#FF0000", "Solid", false, null, null, false, null,
            null, false, null, null, false, null, null, false, null, true);
    /**
     * Differs from the plain duplicate style in its ID, the "Right" alignment argument and one
     * late boolean flag. It replaces Constants.STYLE_NOBORDER_NUM_CELL in the number column of
     * flagged rows.
     */
    public static final Style STYLE_DUPLCATE_NOBORDER_NUM_CELL =
            new Style(null, "NoBorderDuplicateNumberCell", true, "Center",
            "Right", null, 0, true, "Verdana", null, "Swiss", "8", "#FFFFFF",
            false, false, true, "#FF0000", "Solid", false, null, null, false,
            null, null, false, null, null, false, null, null, true, null, true);


    /**
     * Gets link role definition, or an empty string if it has none
     */
    private String getRoleDefinition(TaxonomySet taxonomySet, String linkRole) {
        // The definition text of the role is looked up in the taxonomy set. A role without one
        // yields "", so the "Definition:" key-value rows never receive null.
        String lrdefinition =
                XWandUtils.getRoleTypeDefinition(taxonomySet, linkRole);
        if (lrdefinition == null) {
            lrdefinition = "";
        }
        return lrdefinition;
    }

    /**
     * write spreadsheet xml or excel files
     */
    private boolean writeReport(Instance instance, OutputStream out)
    {
        // generate workbook
        Workbook workbook = generateReport(instance);
        // generateReport returns null for a null instance or when no sheet is selected, and this
        // check is the only place writeReport reports false.
        if (workbook == null) {
            return(false);
        }
        // write xml or excel
        if (outputXlsx) {
            writeWorkbookXlsx(workbook, out);
        } else {
            writeWorkbookXml(workbook, out);
        }
        return true;
    }

    /**
     * generate workbook for instance report
     */
    public Workbook generateReport(Instance instance) {
        // Both early exits return null before any progress message is sent, so a caller sees no
        // progress at all in these cases.
        if (instance == null) {
            return null;
        }
        // is there any outputting sheets
        if (! option.isOutputAny()) {
            return null;
        }
        progressEventHandler.process(5, "Analyzing Instance.");
        int p = 0, n = 0;
        // The manager must be non-null here. The helper and the utility it returns are shared by
        // all sheets of this run.
        TaxonomySetAccessSupport taxonomySetAccessSupport =
                overviewColumnManager.getTaxonomySetAccessSupport();
        InstanceAccessUtility iUtil =
                overviewColumnManager.getInstanceAccessUtility();
        // Labels are configured on the utility before any sheet reads labels from it.
        iUtil.setDefaultLabel(defaultLanguage, defaultLabelRole);
        // Called once per run, before any sheet is filled.
        taxonomySetAccessSupport.initConceptRelLinkRoleMap();
        // One extra step covers the "Setting Properties" message. With three sheets selected, n =
        // 4 and the messages read 6, 28, 51 and 73 percent before the final 95.
        n = option.getProcessSheetCount() + 1;
        progressEventHandler.process(calculateProgress(p++, n), "Setting Properties.");

        // The new workbook's style table receives the default and duplicate styles before any
        // sheet is filled, because the fill methods derive further styles from those.
        Workbook workbook = new Workbook();
        applyDocumentProperties(workbook.getWorkbookProperties());
        addDuplicateStyles(workbook.getStyles());
        WorksheetList workSheetList = workbook.getWorksheets();
        Worksheet workSheet = null;
        // Each selected sheet is created, appended to the workbook and only then filled, so the
        // workbook order follows these blocks. The Details step may append extra sheets, which
        // then come before the Calculation sheet.
        if (option.outputFiles()) {
            // "Output List of Used Schema and Linkbase"
            progressEventHandler.process(calculateProgress(p++, n), "Processing Files sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillFilesSheet(workSheet, instance, taxonomySetAccessSupport);
        }

        if (option.outputExtension()) {
            // "Output List of Extension element declaration"
            progressEventHandler.process(calculateProgress(p++, n), "Processing Extension sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillExtensionSheet(workSheet, instance, taxonomySetAccessSupport, iUtil);
        }
        // The workbook is passed in because, in per-role mode, Details adds one sheet per extended
        // link role plus an optional "NotAppeared" sheet, and because sheet names must not clash
        // with existing ones.
        if (option.outputDetails()) {
            // "Output Details for Each Extended Link Role
            progressEventHandler.process(calculateProgress(p++, n), "Processing Details sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillDetailsSheet(workbook, workSheet, instance,
                    taxonomySetAccessSupport, iUtil);
        }
        // The calculator behind this sheet is created and stored in the instance utility the first
        // time it is needed.
        if (option.outputCalculation()) {
            // "Output Calculation Report"
            progressEventHandler.process(calculateProgress(p++, n), "Processing Calculation sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillCalculationSheet(workbook, workSheet, instance,
                    taxonomySetAccessSupport, iUtil);
        }
        if (option.outputContext()) {
            // "Output List of Contexts"
            progressEventHandler.process(calculateProgress(p++, n), "Processing Context sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillContextSheet(workSheet, instance, iUtil);
        }
        if (option.outputUnit()) {
            // "Output List of Units"
            progressEventHandler.process(calculateProgress(p++, n), "Processing Unit sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillUnitSheet(workSheet, instance, iUtil);
        }
        if (option.outputFootnote()) {
            // "Output List of Footnotes"
            progressEventHandler.process(calculateProgress(p++, n), "Processing Footnote sheet.");
            workSheet = createWorksheet();
            workSheetList.add(workSheet);
            fillFootnoteSheet(workbook, workSheet, instance, iUtil);
        }
        // The last message is fixed at 95 whatever the count; the remaining percentage is left for
        // saving.
        progressEventHandler.process(95, "Saving Information.");
        return(workbook);
    }

    /**
     * Output "Files" sheet
     * Output List of Used Schema and Linkbase.
     */
    private void fillFilesSheet(Worksheet worksheet, Instance instance,
            TaxonomySetAccessSupport taxonomySetAccessSupport) {

        // Fills the Files sheet in this order: row 1 for the instance, then each primary schema
        // followed by its linkbases and, recursively, its included and base schemas. After those
        // come the linkbases attached directly to the taxonomy set.
        worksheet.setName("Files");
        Table table = worksheet.getTable();

        // Records schemas already written. A schema reached again through another include or base
        // reference then only gets its referencing document appended to its existing row instead
        // of a new row, which also stops the recursion on cycles.
        HashSet schemaList = new HashSet();
        // The optional documentation-language row must come before the header row, because
        // setFilesLayout counts it when placing the split and the filter.
        addDocumentationHeader(table, taxonomySetAccessSupport);
        addFilesHeaderRow(table, taxonomySetAccessSupport);
        int no = 1;
        String instanceSysId = TaxonomySetAccessSupport.
                getShortId(instance.getSystemId());
        final int sysidIndex = 4;
        final int referencedFromIndex = 5;
        // The six fixed columns (#, type, targetNamespace, prefix, system id, referenced from)
        // come first, then one column per documentation column, then the comment. With two
        // documentation columns that makes 9 cells, with the comment at index 8.
        final int cellCount = 6 + taxonomySetAccessSupport.
                getDocumentationColumnCount() + 1;
        // Column 0 holds the running number as a Number cell and every other column is text. The
        // last (comment) column is switched to the wrapping style.
        Style[] styles = new Style[cellCount];
        String[] types = new String[cellCount];
        for (int i = 0; i < cellCount; i++) {
            if (i == 0) {
                styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
                types[i] = "Number";
            } else {
                styles[i] = Constants.STYLE_NOBORDER_CELL;
                types[i] = "String";
            }
        }
        styles[cellCount - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
        String[] data = new String[cellCount];
        // The instance itself is row number 1. Its documentation cells stay null.
        data[0] = String.valueOf(no++);
        data[1] = "Instance";
        data[2] = "";
        data[3] = "";
        data[sysidIndex] = instanceSysId;
        data[referencedFromIndex] = "";
        data[cellCount - 1] = getComment(instance);

        addRow(styles, data, types, table);

        TaxonomySet taxonomySet = taxonomySetAccessSupport.getTaxonomySet();
        XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
        // Numbering continues across all primary schemas because addSchemaRows returns the next
        // free number.
        for (int i = 0; i < schemas.size(); i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            no = addSchemaRows(no, table, schema, instance, schemaList,
                    taxonomySetAccessSupport);
        }
        // add linkbases of the taxonomy set
        addSetLinkbaseRows(no, table, instanceSysId, taxonomySet,
                taxonomySetAccessSupport);
        // Columns, split and filter are set after the rows are written, using the same
        // documentation column count as the rows.
        setFilesLayout(worksheet, taxonomySetAccessSupport);
    }

    /**
     * Appends a further referencing document to the "referenced from" cell (index 5) of the first
     * row whose cell at col equals key. addSchemaRows calls it with the prefix column 3 when a
     * schema is met again, turning "inst.xml" into "inst.xml, main.xsd". A matching row whose cell
     * already contains sysid is passed over. If no row takes the addition, a RuntimeException is
     * thrown.
     */
    private void addSysidReference(Table table, String key, int col,
            String sysid) {
        RowList rowList = table.getRows();
        for (int i = 0; i < rowList.size(); i++) {
            Row row = rowList.get(i);
            if (row.size() >= col) {
                if (key.equals(row.get(col).getValue())) {
                    final int us = 5;
                    String sysids = row.get(us).getValue();
                    if ((sysids.indexOf(sysid)) < 0) {
                        sysids = sysids + ", "
                                + TaxonomySetAccessSupport.getShortId(sysid);
                        row.get(us).setValue(sysids);
                        return;
                    }
                }
            }
        }
        throw new RuntimeException(
                "Unexpected sysid addition. No previouly specified data. Key String ="
                + key + ", Sysid=" + sysid);
    }

    /**
     * Builds a row naming each documentation language above the documentation columns. When there
     * is no documentation the row is left out entirely, so the Files header then sits on row 1.
     */
    private void addDocumentationHeader(Table table, TaxonomySetAccessSupport
                taxonomySetAccessSupport) {
        if (taxonomySetAccessSupport.isDocumentationEmpty()) {
            return;
        }
        RowList rowList = table.getRows();
        Row row = createRow();
        boolean isFirst = true;
        Enumeration e = taxonomySetAccessSupport.
                getDocumentationLanguageStringEnumeration();
        while (e.hasMoreElements()) {
            String lang = (String) e.nextElement();
            Cell cell = new Cell();
            if (isFirst) {
                isFirst = false;
                // Only the first language cell carries an explicit 1-based index: 7, the first
                // column after the six fixed ones. Later language cells follow it without gaps.
                cell.setIndex(7);
            }
            cell.setValue(lang);
            cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
            cell.setType("String");

            final int offset = 1;
            int mergeAcross = taxonomySetAccessSupport.
                    getDocumentationMergeAccross(lang);
            // MergeAcross counts the extra columns a cell covers. A language spread over 3
            // documentation columns gets 2, and one spread over a single column keeps the default.
            if (mergeAcross > 1) {
                cell.setMergeAcross(mergeAcross - offset);
            }
            row.add(cell);
        }
        rowList.add(row);
    }

    /**
     * The header row has the same cell count as the data rows. Every documentation column is
     * headed "documentation", because the languages appear in the row above.
     */
    private void addFilesHeaderRow(Table table, TaxonomySetAccessSupport
                taxonomySetAccessSupport) {
        final int cellCount = 6 + taxonomySetAccessSupport.
                getDocumentationColumnCount() + 1;
        String[] data = new String[cellCount];
        Style[] styles = new Style[cellCount];
        for (int i = 0; i < cellCount; i++) {
            styles[i] = Constants.STYLE_COLUMN_HEAD;
        }
        data[0] = "#";
        data[1] = "type";
        data[2] = "targetNamespace";
        data[3] = "prefix";
        data[4] = "system id";
        data[5] = "referenced from";
        int ci = 6;
        for (int i = 0; i < taxonomySetAccessSupport.
                getDocumentationColumnCount(); i++) {
            data[ci++] = "documentation";
        }
        data[ci++] = "comment";
        // A single "String" type applies to all header cells.
        addRow(styles, data, "String", table);
    }

    /**
     * Column widths follow the header order: six fixed widths, 100 per documentation column, then
     * the comment width. The split and the filter are then placed on the header row.
     */
    private void setFilesLayout(
            Worksheet worksheet,
            TaxonomySetAccessSupport support) {
        Table table = worksheet.getTable();
        final int cellCount = 6 + support.
                getDocumentationColumnCount() + 1;
        String[] colWidth = new String[cellCount];
        Style[] styles = new Style[cellCount];
        for (int i = 0; i < cellCount; i++) {
            styles[i] = Constants.STYLE_NOBORDER_CELL;
        }
        colWidth[0] = "27";
        colWidth[1] = "111";
        colWidth[2] = "255";
        colWidth[3] = "57.75";
        colWidth[4] = "210.75";
        colWidth[5] = "129";
        int ci = 6;
        for (int i = 0; i < support.
                getDocumentationColumnCount(); i++) {
            colWidth[ci++] = "100";
        }
        colWidth[ci++] = "230.75";
        // set column styles and width
        XMLSpreadSheetDataManager.addColumn(styles, colWidth, table);

        // autofilters
        ci = support.getDocumentationColumnCount() == 0 ? 1 : 2;
        WorksheetOptions wo = worksheet.getWorksheetOptions();
        // The vertical split position is fixed at 5, whatever the number of documentation columns.
        wo.setSplitVertical(5);
        // The header row number is 1, or 2 when the language row sits above it. The horizontal
        // split is placed there, and the filter spans all cellCount columns.
        int sh = 1 +
                (support.isDocumentationEmpty() ? 0 : 1);
        wo.setSplitHorizontal(sh);
        AutoFilter af = worksheet.createAutoFilter();
        // ci comes from the documentation column count and sh from isDocumentationEmpty; both mean
        // the header row.
        af.setWindowLocation(ci, ci, sh, cellCount);
    }

    /**
     * Output List of Uesd Schema and Linkbase.
     */
    private int addSchemaRows(
            int no,
            Table table,
            XMLSchema schema,
            XBRLDocument referenceFrom,
            HashSet schemaList,
            TaxonomySetAccessSupport taxonomySetAccessSupport) {
        // output schema recursively
        // ensure skip over xbrl related spec
        if ("http://www.xbrl.org/2003/instance".equals(
                schema.getTargetNamespace())
                || "http://www.xbrl.org/2003/linkbase".equals(
                schema.getTargetNamespace())
                || "http://xbrl.org/2005/xbrldt".equals(
                schema.getTargetNamespace())
                || "http://xbrl.org/2006/xbrldi".equals(
                schema.getTargetNamespace())) {
            // Schemas in these four XBRL specification namespaces get no row. The counter is
            // returned unchanged, so numbering has no gaps.
            return no;
        }

        // A schema seen before only gets the referencing document added to its existing row, which
        // is found by namespace prefix in column 3. Otherwise the schema is written, followed by
        // its own linkbases, its included schemas and its base schemas, each recursive call
        // returning the next number. For example, entering with no = 2, a schema with two
        // linkbases and nothing included writes rows 2 to 4 and returns 5.
        if (schemaList.contains(schema)) {
            String prefix = schema.getTargetNamespace();
            int index = 3;
            prefix = schema.getNamespacePrefix(prefix);
            String sysid = "";
            // Primary schemas pass the Instance as referenceFrom. Null only leaves the reference
            // empty.
            if (referenceFrom != null) {
                sysid = referenceFrom.getSystemId();
            }
            addSysidReference(table, prefix, index, sysid);
        } else {
            // The schema is marked before its includes and bases are visited, so a cycle back to
            // it takes the first branch instead of recursing again.
            schemaList.add(schema);

            int cellCount = 6 + taxonomySetAccessSupport.
                getDocumentationColumnCount() + 1;
            Style[] styles = new Style[cellCount];
            String[] types = new String[cellCount];
            for (int i = 0; i < cellCount; i++) {
                if (i == 0) {
                    styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
                    types[i] = "Number";
                } else {
                    styles[i] = Constants.STYLE_NOBORDER_CELL;
                    types[i] = "String";
                }
            }
            styles[cellCount - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
            String[] data = new String[cellCount];
            data[0] = String.valueOf(no++);
            data[1] = "XML Schema";
            data[2] = schema.getTargetNamespace();
            data[3] = schema.getNamespacePrefix(data[2]);
            String sysid = schema.getSystemId();
            // keep the full system id for the standard reference schemas
            if (!("http://www.xbrl.org/2006/ref".equals(data[2])
                    && "http://www.xbrl.org/2006/ref-2006-02-27.xsd".equals(
                    schema.getSystemId()))
                    && !("http://www.xbrl.org/2004/ref".equals(data[2])
                    && "http://www.xbrl.org/2004/ref-2004-08-10.xsd".equals(
                    schema.getSystemId()))) {
                // All other schemas are shown in the short form from getShortId.
                sysid = TaxonomySetAccessSupport.getShortId(sysid);
            }
            data[4] = sysid;
            // The referencing document is shortened as well, and is "" when there is none.
            sysid = "";
            if (referenceFrom != null) {
                sysid = TaxonomySetAccessSupport.getShortId(
                        referenceFrom.getSystemId());
            }
            data[5] = sysid;
            data[cellCount - 1] = getComment(schema);

            addRow(styles, data, types, table);

            // The schema's own linkbases are listed right after its row, before any included or
            // base schema, and take the next numbers.
            no = addSchemaLinkbaseRows(no, table, schema,
                    taxonomySetAccessSupport);

            // included schema
            XBRLDocumentList inclSch = schema.getIncludedSchemas();
            for (int i = 0; i < inclSch.size(); i++) {
                XMLSchema inclSchema = (XMLSchema) inclSch.get(i);
                no = addSchemaRows(no, table, inclSchema, schema,
                        schemaList, taxonomySetAccessSupport);
            }

            // base schema
            XBRLDocumentList baseSch = schema.getBaseSchemas();
            for (int i = 0; i < baseSch.size(); i++) {
                XMLSchema baseSchema = (XMLSchema) baseSch.get(i);
                // Base schemas in these namespaces are skipped here. The namespaces checked at the
                // start of the recursive call are excluded there.
                if ("http://www.xbrl.org/2003/instance".equals(
                        baseSchema.getTargetNamespace())
                        || "http://www.xbrl.org/2003/linkbase".equals(
                        baseSchema.getTargetNamespace())
                        || "http://www.xbrl.org/2003/XLink".equals(
                        baseSchema.getTargetNamespace())
                        || "http://www.w3.org/1999/xlink".equals(
                        baseSchema.getTargetNamespace())) {
                    continue;
                }
                no = addSchemaRows(no, table, baseSchema, schema, schemaList,
                        taxonomySetAccessSupport);
            }
        }
        return(no);
    }

    /**
     * Adds rows for the primary linkbases of the taxonomy set
     */
    private int addSetLinkbaseRows(
            int no,
            Table table,
            String instanceSysId,
            TaxonomySet ts,
            TaxonomySetAccessSupport taxonomySetAccessSupport) {
        // Lists the linkbases attached directly to the taxonomy set, grouped by type in a fixed
        // order: definition, presentation, calculation, label and reference, then the remaining
        // type with a caption from getLinkbaseTypeString. All of them are shown as referenced from
        // the instance.
        int cellCount = 6 + taxonomySetAccessSupport.
                getDocumentationColumnCount() + 1;
        Style[] styles = null;
        String[] types = null;
        styles = new Style[cellCount];
        types = new String[cellCount];
        for (int i = 0; i < cellCount; i++) {
            if (i == 0) {
                styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
                types[i] = "Number";
            } else {
                styles[i] = Constants.STYLE_NOBORDER_CELL;
                types[i] = "String";
            }
        }
        styles[cellCount - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
        XBRLDocumentList linkbases = null;
        // The short passed to getPrimaryLinkbases selects the group. The value and caption pairs
        // used here are 3 definition, 1 presentation, 2 calculation, 4 label, 5 reference and 0
        // for the rest.
        final short defType = 3;
        linkbases = ts.getPrimaryLinkbases(defType);
        for (int ibase = 0; ibase < linkbases.size(); ibase++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(ibase),
                "Definition Linkbase", no++, instanceSysId,
                taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short preType = 1;
        linkbases = ts.getPrimaryLinkbases(preType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Presentation Linkbase", no++, instanceSysId,
                taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short calType = 2;
        linkbases = ts.getPrimaryLinkbases(calType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Calculation Linkbase", no++, instanceSysId,
                taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short lblType = 4;
        linkbases = ts.getPrimaryLinkbases(lblType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Label Linkbase", no++, instanceSysId,
                taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short refType = 5;
        linkbases = ts.getPrimaryLinkbases(refType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Reference Linkbase", no++, instanceSysId,
                taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        // Type 0 has no fixed caption, so each linkbase's caption comes from the access helper.
        final short noneType = 0;
        linkbases = ts.getPrimaryLinkbases(noneType);
        for (int i = 0; i < linkbases.size(); i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            String caption = taxonomySetAccessSupport.
                    getLinkbaseTypeString(linkbase);
            String[] row = createLinkbaseRow(linkbase, caption, no++, instanceSysId,
                    taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        // Returns the next free row number after the last linkbase.
        return(no);
    }

    /**
     * Adds rows for the linkbases related to schema
     */
    private int addSchemaLinkbaseRows(
            int no,
            Table table,
            XMLSchema schema,
            TaxonomySetAccessSupport taxonomySetAccessSupport) {
        // Uses the same type order and captions as addSetLinkbaseRows, but for linkbases of one
        // schema. The referencing column holds the schema's system id, which createLinkbaseRow
        // shortens.
        String sysid = "";
        if (schema != null) {
            sysid = schema.getSystemId();
        }
        int cellCount = 6 + taxonomySetAccessSupport.
                getDocumentationColumnCount() + 1;
        Style[] styles = null;
        String[] types = null;
        styles = new Style[cellCount];
        types = new String[cellCount];
        for (int i = 0; i < cellCount; i++) {
            if (i == 0) {
                styles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
                types[i] = "Number";
            } else {
                styles[i] = Constants.STYLE_NOBORDER_CELL;
                types[i] = "String";
            }
        }
        styles[cellCount - 1] = Constants.STYLE_NOBORDER_WRAP_CELL;
        XBRLDocumentList linkbases = null;
        final short defType = 3;
        linkbases = schema.getLinkbases(defType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Definition Linkbase", no++, sysid, taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short preType = 1;
        linkbases = schema.getLinkbases(preType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Presentation Linkbase", no++, sysid, taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short calType = 2;
        linkbases = schema.getLinkbases(calType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Calculation Linkbase", no++, sysid, taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short lblType = 4;
        linkbases = schema.getLinkbases(lblType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Label Linkbase", no++, sysid, taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short refType = 5;
        linkbases = schema.getLinkbases(refType);
        for (int i = 0; i < linkbases.size(); i++) {
            String[] row = createLinkbaseRow((Linkbase) linkbases.get(i),
                "Reference Linkbase", no++, sysid, taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        final short noneType = 0;
        linkbases = schema.getLinkbases(noneType);
        for (int i = 0; i < linkbases.size(); i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            String caption = taxonomySetAccessSupport.
                    getLinkbaseTypeString(linkbase);
            String[] row = createLinkbaseRow(linkbase, caption, no++, sysid,
                    taxonomySetAccessSupport);
            addRow(styles, row, types, table);
        }
        return(no);
    }

    /**
     * Returns the cell values of one linkbase row. The namespace and prefix cells are blank for
     * linkbases, and both system ids are shortened.
     */
    private String[] createLinkbaseRow(Linkbase linkbase, String linkbaseType,
            int no, String referenceFrom, TaxonomySetAccessSupport
                    taxonomySetAccessSupport) {
        int docColumnCount = taxonomySetAccessSupport.
                getDocumentationColumnCount();
        final int cellCount = 6 + docColumnCount + 1;
        String[] data = new String[cellCount];
        data[0] = String.valueOf(no);
        data[1] = linkbaseType;
        data[2] = "";
        data[3] = "";
        data[4] = TaxonomySetAccessSupport.getShortId(linkbase.getSystemId());
        data[5] = TaxonomySetAccessSupport.getShortId(referenceFrom);
        int ci = 6;
        // The documentation array is padded with "" or cut to the column count. With 3
        // documentation columns and a one-entry array, the cells are the entry, "" and "".
        String[] docArray = taxonomySetAccessSupport.
                getDocumentationArray(linkbase);
        for (int i = 0; i < docColumnCount; i++) {
            if (i < docArray.length) {
                data[ci++] = docArray[i];
            } else {
                data[ci++] = "";
            }
        }
        // The comment always lands in the last cell, after the documentation cells.
        data[ci++] = getComment(linkbase);
        return data;
    }

    /**
     * output Extension sheet
     * Output List of Extension element declarations.
     */
    private void fillExtensionSheet(Worksheet worksheet, Instance instance,
            TaxonomySetAccessSupport taxonomySetAccessSupport,
            InstanceAccessUtility iUtil) {
        // Lists every element declaration of the extension schemas reported by the instance
        // utility, one row each. A row holds fixed schema attributes, the presentation, definition
        // and calculation roles that use the declaration, and whether any fact uses it. The
        // configured label and reference columns, an observation and a comment follow.
        worksheet.setName("Extension");
        Table table = worksheet.getTable();

        List labelColumns =
            overviewColumnManager.getIncludedLabelCellList();
        List referenceColumns =
            overviewColumnManager.getIncludedReferenceCellList();
        int labelCount = labelColumns.size();
        int referenceCount = referenceColumns.size();

        // The 16 covers the 15 fixed leading columns plus observations, and the 1 covers the
        // comment. With two label columns and one reference column there are 20 columns, and every
        // array below is sized to that.
        int columnCount = 16 + labelCount + referenceCount + 1;
        int columnIndex = 0;
        // These are parallel arrays per column: colStyle and colWidth define the columns, hdrStyle
        // and hdrData the header, contStyle and contType normal rows. dupStyle replaces contStyle
        // for rows with an observation. Each block below fills one index in all of them, so adding
        // a column means touching every array and the fixed count.
        Style[] colStyle = new Style[columnCount];
        String[] colWidth = new String[columnCount];
        Style[] hdrStyle = new Style[columnCount];
        String[] hdrData = new String[columnCount];
        Style[] contStyle = new Style[columnCount];
        Style[] dupStyle = new Style[columnCount];
        String[] contType = new String[columnCount];
        String[] data = new String[columnCount];
        OverviewReportColumn column = null;

        contStyle[columnIndex] = Constants.STYLE_NOBORDER_NUM_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_NUM_CELL;
        contType[columnIndex] = "Number";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "50";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "#";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "300";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "namespace";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "100";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "prefix";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "name";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "id";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "type";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "substitutionGroup";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "100";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "periodType";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "100";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "balance";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "100";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "abstract";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "100";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "nillable";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "presentation roles in use";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "definition roles in use";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "calculation roles in use";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "80";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "appear in instance";
        // Label columns take style, type, width and header from their column definition. A flagged
        // row still uses the plain duplicate style for them.
        for (int i = 0; i < labelCount; i++) {
            column = (OverviewReportColumn) labelColumns.get(i);
            contStyle[columnIndex] = column.getContentStyle();
            dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
            contType[columnIndex] = column.getContentType();
            colStyle[columnIndex] = column.getContentStyle();
            colWidth[columnIndex] = Double.toString(column.getColumnWidth());
            hdrStyle[columnIndex] = column.getHeaderStyle();
            hdrData[columnIndex++] = column.getHeaderData();
        }
        // Reference columns are treated the same way and come right after the label columns.
        for (int i = 0; i < referenceCount; i++) {
            column = (OverviewReportColumn) referenceColumns.get(i);
            contStyle[columnIndex] = column.getContentStyle();
            dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
            contType[columnIndex] = column.getContentType();
            colStyle[columnIndex] = column.getContentStyle();
            colWidth[columnIndex] = Double.toString(column.getColumnWidth());
            hdrStyle[columnIndex] = column.getHeaderStyle();
            hdrData[columnIndex++] = column.getHeaderData();
        }
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "350";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "observations";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_WRAP_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_WRAP_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "230.75";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "comment";

        // set column styles and width
        XMLSpreadSheetDataManager.addColumn(colStyle, colWidth, table);

        // autofilters
        AutoFilter af = worksheet.createAutoFilter();
        WorksheetOptions wo = worksheet.getWorksheetOptions();
        int ci = 4;
        wo.setSplitVertical(ci);
        ci = 1;
        // The optional group row starts at 1-based column 16, the first label column after the 15
        // fixed ones. When it is written the header moves to row 2, and the filter and the
        // horizontal split move with it.
        if (addMergedRow(overviewColumnManager.
                getExtensionSheetSubHeaderForLabel(),
                overviewColumnManager.
                getExtensionSheetSubHeaderForReference(), 16, table)) {
            af.setWindowLocation(2, 2, 1, columnCount);
            wo.setSplitHorizontal(2);
            ci++;
        } else {
            af.setWindowLocation(ci, ci, ci, columnCount);
            wo.setSplitHorizontal(ci);
        }
        // The header row follows the optional group row, which is why the row number above depends
        // on addMergedRow.
        addRow(hdrStyle, hdrData, "String", table);
        ci++;
        // Row numbers run on across all extension schemas instead of restarting per schema.
        int counter = 1;
        List extSchemas = iUtil.getExtensionSchemas();
        int schSize = extSchemas.size();
        for (int s = 0; s < schSize; s++) {
            XMLSchema schema = (XMLSchema) extSchemas.get(s);
            String namespace = schema.getTargetNamespace();
            String prefix = schema.getNamespacePrefix(namespace);
            ElementDeclList elementDecls = schema.getElementDecls();
            int size = elementDecls.size();
            for (int i = 0; i < size; i++) {
                ElementDecl elementDecl = elementDecls.get(i);
                // data is reused for every row. Each slot is reassigned on each pass, so no value
                // carries over from the previous declaration.
                String observation = "";
                String appearInInstance = "";
                int dataIndex = 0;
                data[dataIndex++] = String.valueOf(counter++);
                data[dataIndex++] = namespace;
                data[dataIndex++] = prefix;
                data[dataIndex++] = elementDecl.getName();
                data[dataIndex++] = elementDecl.getId();
                data[dataIndex++] =
                        TaxonomySetAccessSupport.createTypeString(elementDecl);
                data[dataIndex++] = TaxonomySetAccessSupport.
                        createSubstitutionGroup(elementDecl);

                // A missing period type or balance becomes "", leaving the cell empty instead of
                // null.
                String value = elementDecl.getPeriodType();
                if (value == null) {
                    value = "";
                }
                data[dataIndex++] = value;
                value = elementDecl.getBalance();
                if (value == null) {
                    value = "";
                }
                data[dataIndex++] = value;
                value = "";
                // abstract and nillable are written only when the declaration states them, so an
                // empty cell means not stated while "false" means stated false.
                if (elementDecl.isAbstractSpecified()) {
                    if (elementDecl.isAbstract()) {
                        value = "true";
                    } else {
                        value = "false";
                    }
                }
                data[dataIndex++] = value;
                value = "";
                if (elementDecl.isNillableSpecified()) {
                    if (elementDecl.isNillable()) {
                        value = "true";
                    } else {
                        value = "false";
                    }
                }
                data[dataIndex++] = value;
                final short presentationType = 1;
                // Each role URI that has a role definition is replaced by the definition, then the
                // array is sorted and joined with ", ". Definitions "020 - B" and "010 - A" come
                // out as "010 - A, 020 - B"; a role without a definition keeps its URI and is
                // sorted among them as text.
                String[] extendedLinkRoles = taxonomySetAccessSupport.
                        getListOfExtendedLinkRoleInUse(presentationType,
                        elementDecl);
                value = "";
                for (int j = 0; j < extendedLinkRoles.length; j++) {
                    String linkRole = extendedLinkRoles[j];
                    String lrdefinition =
                            XWandUtils.getRoleTypeDefinition(elementDecl.
                            getOwnerXMLSchema().getOwnerTaxonomySet(), linkRole);
                    if (lrdefinition != null) {
                        extendedLinkRoles[j] = lrdefinition;
                    }
                }
                Arrays.sort(extendedLinkRoles);
                for (int j = 0; j < extendedLinkRoles.length; j++) {
                    String linkRole = extendedLinkRoles[j];
                    value += linkRole;
                    if (j != extendedLinkRoles.length - 1) {
                        value += ", ";
                    }
                }
                data[dataIndex++] = value;
                // Definition-link roles go through the same replacement, sort and join.
                final short definitionType = 3;
                extendedLinkRoles = taxonomySetAccessSupport.
                        getListOfExtendedLinkRoleInUse(definitionType,
                        elementDecl);
                value = "";
                for (int j = 0; j < extendedLinkRoles.length; j++) {
                    String linkRole = extendedLinkRoles[j];
                    String lrdefinition =
                            XWandUtils.getRoleTypeDefinition(elementDecl.
                            getOwnerXMLSchema().getOwnerTaxonomySet(), linkRole);
                    if (lrdefinition != null) {
                        extendedLinkRoles[j] = lrdefinition;
                    }
                }
                Arrays.sort(extendedLinkRoles);
                for (int j = 0; j < extendedLinkRoles.length; j++) {
                    String linkRole = extendedLinkRoles[j];
                    value += linkRole;
                    if (j != extendedLinkRoles.length - 1) {
                        value += ", ";
                    }
                }
                data[dataIndex++] = value;
                // Calculation-link roles go through the same steps.
                final short calcType = 2;
                extendedLinkRoles = taxonomySetAccessSupport.
                        getListOfExtendedLinkRoleInUse(calcType, elementDecl);
                value = "";
                for (int j = 0; j < extendedLinkRoles.length; j++) {
                    String linkRole = extendedLinkRoles[j];
                    String lrdefinition =
                            XWandUtils.getRoleTypeDefinition(elementDecl.
                            getOwnerXMLSchema().getOwnerTaxonomySet(), linkRole);
                    if (lrdefinition != null) {
                        extendedLinkRoles[j] = lrdefinition;
                    }
                }
                Arrays.sort(extendedLinkRoles);
                for (int j = 0; j < extendedLinkRoles.length; j++) {
                    String linkRole = extendedLinkRoles[j];
                    value += linkRole;
                    if (j != extendedLinkRoles.length - 1) {
                        value += ", ";
                    }
                }
                data[dataIndex++] = value;
                // A declaration used by at least one fact gets "yes". A concrete item or tuple
                // without facts gets an observation, unless the utility counts it as a dimension
                // element. Abstract and other declarations get an empty cell and no observation.
                InstanceElementList elementList1 =
                        instance.getUserElementsByElementDecl(elementDecl);
                if ((elementList1 != null) && (elementList1.size() > 0)) {
                    appearInInstance = "yes";
                } else {
                    if ((elementDecl.isItemDecl() || elementDecl.isTupleDecl())
                            && (!elementDecl.isAbstract())) {
                        if (! iUtil.isDimensionElement(elementDecl)) {
                            // a concrete item or tuple without facts is
                            // reported as an observation.
                            observation = "Not appear in instance.";
                        }
                    }
                }
                data[dataIndex++] = appearInInstance;
                // Each label column asks for the declaration's label in the column's own language
                // and role.
                for (int j = 0; j < labelCount; j++) {
                    column = (OverviewReportColumn) labelColumns.get(j);
                    String lang = column.getSubDataLangOrLocal();
                    String label = TaxonomySetAccessSupport.getLabel(
                            elementDecl, lang, column.getSubDataURI(), false);
                    data[dataIndex++] = label;
                }
                // Each reference column shows the value of the first matching reference, or null
                // when there is none.
                for (int j = 0; j < referenceCount; j++) {
                    column = (OverviewReportColumn) referenceColumns.get(j);
                    String lrName = column.getSubDataLangOrLocal();
                    TaxonomySetAccessSupport.ReferenceValue referenceValue =
                            InstanceAccessUtility.getFirstSetOfReferenceValue
                            (elementDecl, column.getSubDataURI(), lrName,
                            null, null);
                    String term = null;
                    if (referenceValue != null) {
                        term = referenceValue.value;
                    }
                    data[dataIndex++] = term;
                }
                data[dataIndex++] = observation;
                data[dataIndex++] = getComment(elementDecl);
                // Rows with an observation switch to the duplicate styles but keep the same cell
                // types.
                if (observation.length() > 0) {
                    addRow(dupStyle, data, contType, table);
                } else {
                    addRow(contStyle, data, contType, table);
                }
            }
        }
    }

    /**
     * Builds one group row above a header, starting at 1-based column startColumnNo: upper labels
     * first, lower labels in the columns that follow. Equal neighbours merge by raising
     * MergeAcross, null leaves its column empty, and the first cell after a gap gets an explicit
     * index. Start 16 with upper {"Label","Label"} and lower {null,"Ref"} puts "Label" at 16
     * spanning 2 columns and "Ref" at 19.
     */
    private boolean addMergedRow(String[] uplabels, String[] downlabels,
                int startColumnNo, Table table) {
        RowList rowList = table.getRows();
        Row row = createRow();
        Cell priorCell = null;
        String label = "";
        int columnNo = startColumnNo;
        for (int i = 0; i < uplabels.length; i++) {
            label = uplabels[i];
            if ((priorCell != null) && (priorCell.getValue().equals(label))) {
                priorCell.setMergeAcross(priorCell.getMergeAcross() + 1);
            } else {
                if (label == null) {
                    priorCell = null;
                } else {
                    Cell cell = new Cell();
                    if (priorCell == null) {
                        cell.setIndex(columnNo);
                    }
                    cell.setValue(label);
                    cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                    cell.setType("String");
                    cell.setMergeAcross(0);
                    row.add(cell);
                    priorCell = cell;
                }
            }
            columnNo++;
        }
        // priorCell is reset so that a lower label equal to the last upper label starts a new cell
        // instead of merging across the boundary.
        priorCell = null;
        for (int i = 0; i < downlabels.length; i++) {
            label = downlabels[i];
            if ((priorCell != null) && (priorCell.getValue().equals(label))) {
                priorCell.setMergeAcross(priorCell.getMergeAcross() + 1);
            } else {
                if (label == null) {
                    priorCell = null;
                } else {
                    Cell cell = new Cell();
                    if (priorCell == null) {
                        cell.setIndex(columnNo);
                    }
                    cell.setValue(label);
                    cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                    cell.setType("String");
                    cell.setMergeAcross(0);
                    row.add(cell);
                    priorCell = cell;
                }
            }
            columnNo++;
        }
        // Only a row with at least one cell is added. The caller uses the result to decide whether
        // its header is on row 1 or row 2.
        if (row.size() > 0) {
            rowList.add(row);
            return true;
        }
        return false;
    }

    /**
     * Output Dettails sheet.
     */
    private void fillDetailsSheet(Workbook workbook, Worksheet worksheet,
            Instance instance,
            TaxonomySetAccessSupport taxonomySetAccessSupport,
            InstanceAccessUtility iUtil) {
        // Lists facts either in instance order or grouped by presentation extended link role.
        // Grouping by role puts every section on this sheet, or, when outputSheetsForEachXLinkRole
        // is set, one sheet per role followed by a "NotAppeared" sheet. Facts of concepts with no
        // presentation relationship get their own section or sheet.
        worksheet.setName("Details");
        Table table = worksheet.getTable();

        int rowId = 1;
        TaxonomySet taxonomySet = taxonomySetAccessSupport.getTaxonomySet();
        final short preType = 1; // presentation

        // The literal "(Order in instance)" selects instance order. Any other value asks for
        // ordering by presentation roles, and the value itself is printed in the "Order" row.
        String factOrder = overviewColumnManager.getFactOrder();
        boolean output = (! factOrder.equals("(Order in instance)"));
        boolean linkbaseNotAvailable = false;
        List extendedLinkRoles = null;
        if (output) {
            // Only presentation roles are used, sorted by their definition text.
            extendedLinkRoles = taxonomySetAccessSupport.
                    getEffectiveExtendedLinkRoles(preType);
            extendedLinkRoles = sortRolesByDefinition(taxonomySet,
                    extendedLinkRoles);
            // With no usable role, the sheet falls back to instance order and the error handler is
            // told below.
            if ((extendedLinkRoles == null) || (extendedLinkRoles.size() == 0)) {
                output = false;
                linkbaseNotAvailable = true;
            }
        }

        if (output) {
            // Facts already output are tracked so that they are not repeated.
            HashSet pointedElement = new HashSet();
            // pointedElement is shared by every role section and every per-role sheet. Unless
            // multiple outputs are allowed, a fact therefore appears only in the first role that
            // reaches it.
            if (! overviewColumnManager.outputSheetsForEachXLinkRole()) {
                // Sorting for extended link elements.
                addKeyValueRow("Order", factOrder, table);
                // Column definitions are set once, for the single sheet holding all role sections.
                addColumnWidths(table,
                        overviewColumnManager.getIncludedOverviewCellList());
                int linkRoleCount = extendedLinkRoles.size();
                for (int j = 0; j < linkRoleCount; j++) {
                    String linkRole = (String) extendedLinkRoles.get(j);
                    // rowId runs on across sections, so fact numbers keep rising through the whole
                    // sheet.
                    rowId = addLinkRoleSection(workbook, table, instance,
                            iUtil, linkRole, rowId, pointedElement);
                }
                // Add facts that don't appear in any presentation links.
                addUnlinkedFacts(workbook, instance, iUtil, table, rowId);
            } else {
                int linkRoleCount = extendedLinkRoles.size();
                for (int j = 0; j < linkRoleCount; j++) {
                    String linkRole = (String) extendedLinkRoles.get(j);
                    // The first role reuses the "Details" sheet created by generateReport. Each
                    // later role gets a new sheet appended to the workbook, and its fact numbering
                    // restarts at 1.
                    if (j > 0) {
                        worksheet = createWorksheet();
                        workbook.getWorksheets().add(worksheet);
                        table = worksheet.getTable();
                        rowId = 1;
                    }
                    // The name is chosen after the sheet is in the workbook. Passing the sheet
                    // itself lets getSheetName ignore its current name when checking for clashes.
                    worksheet.setName(getSheetName(taxonomySet, linkRole,
                            workbook, worksheet));
                    addKeyValueRow("Order", factOrder, table);
                    addColumnWidths(table, overviewColumnManager.
                            getIncludedOverviewCellList());
                    rowId = addLinkRoleSection(workbook, table, instance,
                            iUtil, linkRole, rowId, pointedElement);
                    WorksheetOptions wo = worksheet.getWorksheetOptions();
                    wo.setSplitVertical(3);
                    AutoFilter af = worksheet.createAutoFilter();
                    // The header sits on row 7: the "Order" row, two blank rows, "Link Role",
                    // "Definition", the group row, then the header.
                    final int ci = 7;
                    wo.setSplitHorizontal(ci);
                    af.setWindowLocation(ci, ci, 1, overviewColumnManager.size());
               }
               // Add facts that don't appear in any presentation links.
               rowId = 1;
               // The sheet for facts outside every presentation relationship is built first and
               // appended only when addUnlinkedFacts wrote a row, so no empty "NotAppeared" sheet
               // is added.
               worksheet = createWorksheet();
               worksheet.setName("NotAppeared");
               table = worksheet.getTable();
               addColumnWidths(table,
                        overviewColumnManager.getIncludedOverviewCellList());
               if (addUnlinkedFacts(workbook, instance, iUtil, table, rowId)) {
                   workbook.getWorksheets().add(worksheet);
                   WorksheetOptions wo = worksheet.getWorksheetOptions();
                   wo.setSplitVertical(3);
                   AutoFilter af = worksheet.createAutoFilter();
                   // Its header sits on row 5: two blank rows, the "Link Role" row, the group row,
                   // then the header. This sheet has no "Order" row.
                   final int ci = 5;
                   wo.setSplitHorizontal(ci);
                   af.setWindowLocation(ci, ci, 1,
                           overviewColumnManager.size());
               }
            }
        } else {
            // Facts are output in instance order, either as requested or
            // because no extended link role was found in the presentation
            // linkbase. The latter is reported to the error handler.
            if (linkbaseNotAvailable && (errorHandler != null)) {
                // The message is not tied to a place in a source document, so 0 is given as both
                // positions.
                int lpos = 0;
                int cpos = 0;
                String message = "No extended linkrole is set for presentation link."
                        + " output along with instance view."
                        + " Check instance. instance:"
                        + instance.getSystemId();
                SpreadSheetInstanceReportException exception =
                        new SpreadSheetInstanceReportException("Details",
                        lpos, cpos, message);
                errorHandler.error(exception);
            }
            // Output all data to sheet.
            addKeyValueRow("Order", factOrder, table);
            // In instance order the sheet holds the "Order" row, the group row and the header,
            // which is why setDetailLayout puts the header on row 3.
            addColumnWidths(table,
                    overviewColumnManager.getIncludedOverviewCellList());
            addSubHeaderRow(table,
                    overviewColumnManager.getIncludedOverviewCellList());
            addHeaderRow(table,
                    overviewColumnManager.getIncludedOverviewCellList());
            // Numbering starts at 1 and nesting at level 0. Tuple contents go one level deeper per
            // tuple.
            addInstanceFacts(0, 1, instance, workbook, table, iUtil);
            setDetailLayout(worksheet);
        }
    }

    /**
     * Derives a worksheet name for a role. The source is its definition without a leading
     * "{sequence} - {role id} - ", or the URI part after the last '/' when there is no definition.
     * The name is then cleaned, cut to 31 characters and made unique, ignoring case, against the
     * fixed sheet names and every other worksheet in the workbook.
     */
    private String getSheetName(
        TaxonomySet ts,
        String lrUri, Workbook workbook, Worksheet exworksheet) {
        String sname = null;
        String lrdefinition = XWandUtils.getRoleTypeDefinition(ts, lrUri);
        // For a definition "100 - Statement - Balance Sheet" the pattern removes "100 - Statement
        // - " and leaves "Balance Sheet". A role id containing '-' keeps the pattern from
        // matching, and the whole definition is then kept.
        if (lrdefinition == null) {
            int index = lrUri.lastIndexOf('/');
            if (index == -1) {
                sname = "Details";
            } else {
                // A URI ending in "/BalanceSheet" gives "BalanceSheet"; a URI without '/' falls
                // back to "Details".
                sname = lrUri.substring(index + 1);
            }
        } else {
            // Link role definition in linkbase:
            //    {sequence} - {role id} - {role label}
            // Expecting:
            //    {role label}
            final String sequencePattern = "^\\d+ +- +[^-]+ +- +";
            // trim "{sequence} - {role id}"
            sname = lrdefinition.replaceFirst(sequencePattern, "");
        }
        // exclude invalid characters from sname.
        final int maxlen = 31;
        // Every character of this string is removed from the name below.
        String invalid = ":\\/?*[]\"'\uff1a\uffe5\uff0f\uff1f\uff0a\uff3b\uff3d\u201d\u2019";
        // names are compared in lower case
        Set usedNames = new HashSet();
        // The fixed sheet names are reserved in lower case even when their sheets are not
        // produced, so a role named "Unit" becomes "Unit_2".
        usedNames.add("calculation");
        usedNames.add("files");
        usedNames.add("extension");
        usedNames.add("context");
        usedNames.add("unit");
        usedNames.add("footnote");
        usedNames.add("notappeared");
        WorksheetList wsl = workbook.getWorksheets();
        for (int i = 0, mx = wsl.size(); i < mx; i++) {
            Worksheet ws = wsl.get(i);
            // The sheet being named is excluded, so its current name does not count as a clash.
            if (ws != exworksheet) {
                usedNames.add(ws.getName().toLowerCase());
            }
        }
        {
            StringBuffer cleansed = new StringBuffer();
            for (int i = 0, mx = sname.length(); i < mx; i++) {
                char ch = sname.charAt(i);
                // Tabs, carriage returns and line feeds become spaces, then fall through to the
                // default branch, which keeps them. Any character listed in invalid is dropped.
                switch (ch) {
                case '\t':
                case '\r':
                case '\n':
                    ch = ' ';
                default:
                    if (invalid.indexOf(ch) == -1) {
                        cleansed.append(ch);
                    }
                }
            }
            sname = cleansed.toString();
            // The length limit is applied after cleaning, so dropped characters do not count
            // against it.
            if (sname.length() > maxlen) {
                sname = sname.substring(0, maxlen);
            }
            // A name made only of removed characters falls back to "Details".
            if (sname.length() == 0) {
                sname = "Details";
            }
        }
        // Suffixes "_2", "_3" and so on are tried until one is free. A 31-character name is first
        // cut to 29 characters, so "_2" still fits within the limit.
        if (usedNames.contains(sname.toLowerCase())) {
            int index = 2;
            boolean failed = false;
            while (true) {
                String newscr = "_" + index;
                if (newscr.length() > maxlen) {
                    failed = true;
                    break;
                }
                String q = sname;
                if (q.length() + newscr.length() > maxlen) {
                    q = q.substring(0, maxlen - newscr.length());
                }
                q += newscr;
                if (! usedNames.contains(q.toLowerCase())) {
                    sname = q;
                    break;
                }
                index++;
            }
            // The fallback name uses the current worksheet count.
            if (failed) {
                sname = "Details" + "_" + "_" + workbook.getWorksheets().size();
            }
        }
        return sname;
    }

    /**
     * Add facts that don't appear in any presentation links.
     */
    private boolean addUnlinkedFacts(Workbook workbook, Instance instance,
            InstanceAccessUtility iUtil,
            Table table, int rowId) {
        // Writes a section for facts whose declaration, an item or tuple whether abstract or not,
        // has no presentation parent or child relationship in any role. Every schema of the
        // taxonomy set is scanned in declaration order. The section header is added just before
        // the first such fact, and the return value tells whether any row was written.
        TaxonomySet ts = instance.getTaxonomySet();
        boolean isFirstLinkRole = true;
        XBRLDocumentList schemas = ts.getAllSchemas();
        for (int k = 0, kx = schemas.size(); k < kx; k++) {
            XMLSchema schema = (XMLSchema) schemas.get(k);
            ElementDeclList edl = schema.getElementDecls();
            for (int i = 0, mx = edl.size(); i < mx; i++) {
                ElementDecl ed = edl.get(i);
                if (ed.isItemDecl() || ed.isTupleDecl()) {
                    // Don't check "abstract"
                    boolean notUsedInPresentationArc = true;
                    final short preType = 1;
                    // Null role and arcrole filters look across all roles, so a single
                    // presentation relationship anywhere excludes the declaration.
                    LinkModelList lml = ed.getParentRelationLinkModels(
                            preType, RelationLink.FILTER_RESOLVING_AND_ORDERING,
                            null, null);
                    if (lml.size() > 0) {
                        notUsedInPresentationArc = false;
                    } else {
                        lml = ed.getChildRelationLinkModels(preType,
                                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                null, null);
                        if (lml.size() > 0) {
                            notUsedInPresentationArc = false;
                        }
                    }
                    if (notUsedInPresentationArc) {
                        // not used in presentation link
                        InstanceElementList ul =
                                instance.getUserElementsByElementDecl(ed);
                        int size = ul.size();
                        // skip is not reset inside the loop. With the optimization on, every fact
                        // after the first of the same declaration is written without its name
                        // cells.
                        boolean skip = false;
                        for (int j = 0; j < size; j++) {
                            if (option.
                                    optimizeElementNameOutputInDetails()
                                    && (j > 0)) {
                                skip = true;
                            }
                            // The two blank rows, title row, group row and header are written only
                            // here, so a taxonomy with no such facts adds nothing to the table.
                            if (isFirstLinkRole) {
                                isFirstLinkRole = false;
                                addEmptyRows(table, 2);
                                addKeyValueRow("Link Role: ",
                                    "Facts not appeared in any presentation link",
                                    table);
                                addSubHeaderRow(table,
                                    overviewColumnManager.
                                    getIncludedOverviewCellList());
                                addHeaderRow(table,
                                    overviewColumnManager.
                                    getIncludedOverviewCellList());
                            }
                            UserElement ue = (UserElement) ul.get(j);
                            // These rows have no preferred label, level 0 and no role.
                            rowId = addFactRow(skip, ue, null, 0, rowId,
                                workbook, table, iUtil, null);
                        }
                    }
                }
            }
        }
        // isFirstLinkRole turns false only when the header is written, which always happens
        // together with a fact row.
        return (! isFirstLinkRole);
    }

    /**
     * Adds link role section for output
     */
    private int addLinkRoleSection(Workbook workbook, Table table,
            Instance instance,
            InstanceAccessUtility iUtil,
            String lrUri, int rowId,
            HashSet pointedElement) {
        // Writes one role section: two blank rows, the role URI and its definition, the group row
        // and the header. Then come each root concept, in the order the manager sorts them, and
        // its presentation descendants. Returns the next fact number.
        TaxonomySet ts = instance.getTaxonomySet();
        final short preType = 1;
        final String preArcrole =
                "http://www.xbrl.org/2003/arcrole/parent-child";

        addEmptyRows(table, 2);
        addKeyValueRow("Link Role: ", lrUri, table);
        addKeyValueRow("Definition: ", getRoleDefinition(ts, lrUri), table);
        addSubHeaderRow(table,
                overviewColumnManager.getIncludedOverviewCellList());
        addHeaderRow(table, overviewColumnManager.getIncludedOverviewCellList());

        // Must run before getSortedRootNodeList for the same role.
        overviewColumnManager.initRootNodeSortSetting(lrUri);
        // Index of the first fact row of this section.
        int factColumnIndex = table.getRows().size();
        ArrayList anchorModels = overviewColumnManager.
                getSortedRootNodeList(lrUri);
        for (int ai = 0; ai < anchorModels.size(); ai++) {
            RelationLink rl = (RelationLink) anchorModels.get(ai);
            ElementDecl ed = (ElementDecl) rl.getAnchor();
            // Facts are looked up per role and declaration through the instance utility.
            InstanceElementList ul = iUtil.getFacts(lrUri, ed);
            // skip lives across all facts of one root, so once a repeated leaf fact sets it, it
            // stays set for the rest of that root.
            boolean skip = false;
            if (ul.size() > 0) {
                int size = ul.size();
                for (int j = 0; j < size; j++) {
                    UserElement ue = (UserElement) ul.get(j);
                    // When multiple outputs are not allowed, a fact already written in any earlier
                    // section is skipped, and a new one is recorded before it is written.
                    if (! option.allowMultipleFactOutputsInDetails()) {
                        if (pointedElement.contains(ue)) {
                            continue;
                        } else {
                            pointedElement.add(ue);
                        }
                    }
                    // From the second fact of a root on, a non-tuple fact whose concept has no
                    // presentation children in this role is written without its name cells.
                    if (option.optimizeElementNameOutputInDetails()
                            && (j > 0)) {
                        if (! ue.getElementDecl().isTupleDecl()) {
                            if (ue.getElementDecl().
                                    getChildRelationLinkModels(preType,
                                    RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                    lrUri, preArcrole).size() == 0) {
                                skip = true;
                            }
                        }
                    }
                    rowId = addFactRow(skip, ue, "", 0, rowId, workbook, table,
                            iUtil, lrUri);
                    if (ue.getElementDecl().isTupleDecl()) {
                        // A tuple's presentation children are searched only among that tuple's own
                        // child facts.
                        rowId = addChildFacts(ue, rl, lrUri, preArcrole, 1,
                            rowId, instance, workbook, table, iUtil,
                            pointedElement);
                    }
                }
            } else {
                // Without facts, the root still gets a row built from its declaration, unless the
                // manager asks for elements with values only.
                if (! overviewColumnManager.outputOnlyElementsWithValues()) {
                    // no fact found, then empty row is inserted.
                    rowId = addElementRow(skip, ed, null, "", 0, rowId,
                            workbook, table, iUtil, lrUri);
                }
            }
            // The root's presentation children follow with the Instance as parent, so only
            // top-level facts qualify there; facts inside tuples were handled above.
            rowId = addChildFacts(instance, rl, lrUri, preArcrole, 1,
                rowId, instance, workbook, table, iUtil,
                pointedElement);
        }
        // Columns are hidden only in per-role sheet mode, where this table holds this single
        // section.
        if (overviewColumnManager.outputSheetsForEachXLinkRole()
                && overviewColumnManager.isHideEmptyDimensionColumn()) {
            // hide empty columns
            ArrayList columns =
                    overviewColumnManager.getIncludedOverviewCellList();
            ArrayList dtlColumns =
                    overviewColumnManager.getIncludedDimensionDetailCellList();
            // offset tracks the spreadsheet column of each included column: a type-170 column
            // spans one column per dimension detail cell, any other column spans one. With columns
            // A, a type-170 column and B, and 2 detail cells, A is at 0, the type-170 column
            // covers 1 and 2, and B is at 3.
            int offset = 0;
            for (int i = 0; i < columns.size(); i++) {
                OverviewReportColumn orColumn =
                        ((OverviewReportColumn) columns.get(i));
                if (orColumn.getType() == 170) {
                    boolean hasValue = false;
                    int rowCount = table.getRows().size();
                    // Only rows from this section's first fact row on are scanned, so header text
                    // never counts as a value.
                    for (int k = factColumnIndex; k < rowCount; k++) {
                        Row row = table.getRows().get(k);
                        if (row != null) {
                            for (int j = 0; j < dtlColumns.size(); j++) {
                                Cell cell = findCell(row, offset + j);
                                if (cell == null) {
                                    continue;
                                }
                                String value = cell.getValue();
                                if ((value != null) && (value.length() > 0)) {
                                    hasValue = true;
                                    break;
                                }
                            }
                        }
                    }
                    // All detail columns of this dimension are hidden together when no fact row
                    // has a value in any of them.
                    if (! hasValue) {
                        ColumnList cols = table.getCols();
                        for (int j = 0; j < dtlColumns.size(); j++) {
                            Column col = cols.get(offset + j);
                            if (col != null) {
                                col.setHidden("1");
                            }
                        }
                    }
                    offset += dtlColumns.size();
                } else {
                    offset++;
                }
            }
        }
        return rowId;
   }

    /**
     * Finds the cell at 0-based column index in a row whose cells may carry explicit 1-based
     * indexes. A cell without an index (-1) is taken at its list position, one with an index at
     * that index minus 1. The search returns null once it passes the wanted column, relying on
     * cells being in column order. For cells at list positions 0 and 1 where the second has index
     * 5, asking for 4 returns the second.
     */
    private Cell findCell(Row row, int index) {
        int size = row.size();
        for (int i = 0; i < size; i++) {
            Cell cell = row.get(i);
            int colIndex = cell.getIndex();
            if (colIndex == -1) {
                colIndex = i;
            } else {
                colIndex--;
            }
            if (colIndex == index) {
                return cell;
            }
            if (colIndex > index) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a sorted copy of the role URIs, ordered by definition text, or by URI when either
     * role of a pair has no definition; null input gives null. Comparison is plain string order,
     * so "10 - ..." sorts before "9 - ..." unless sequence numbers are zero-padded.
     */
    private List sortRolesByDefinition(final TaxonomySet ts, List roles) {
        if (roles == null) {
            return null;
        }
        // Sorting a copy leaves the caller's list unchanged.
        ArrayList list = new ArrayList(roles);
        Collections.sort(list,
                new Comparator() {
                        public int compare(Object f0, Object f1) {
                            String lrUri0 = (String) f0;
                            String lrUri1 = (String) f1;
                            // Definitions are looked up again on every comparison.
                            String def0 =
                                    XWandUtils.getRoleTypeDefinition(ts, lrUri0);
                            String def1 =
                                    XWandUtils.getRoleTypeDefinition(ts, lrUri1);
                            if ((def0 == null) || (def1 == null)) {
                                return lrUri0.compareTo(lrUri1);
                            }
                            return def0.compareTo(def1);
                        }
                    });
        return list;
    }

    /**
     * Writes one block per calculation attribute reported by the sheet creator; an attribute pairs
     * a role with a context and a unit. Each block has four key-value rows, the group row, the
     * header, rows carrying weights and depth indentation, and three blank rows. Duplicated facts
     * are marked red, and facts with a calculation error yellow.
     */
    private void fillCalculationSheet(Workbook workbook, Worksheet worksheet,
            Instance instance,
            TaxonomySetAccessSupport taxonomySetAccessSupport,
            InstanceAccessUtility iUtil) {

        worksheet.setName("Calculation");
        Table table = worksheet.getTable();

        int rowId = 1;
        // The calculator runs once per utility: it is created, calculates everything and is
        // stored, so later sheets or runs with the same utility reuse its results.
        if (iUtil.getCalculator() == null) {
            Calculator calculator = new CalculatorImpl();
            calculator.setInstance(instance);
            calculator.calculateAll();
            iUtil.setCalculator(calculator);
        }
        CalculationInstanceSheetCreator calcCreator =
                new CalculationInstanceSheetCreator(
                instance, iUtil.getCalculator(), true);
        // The creator's header sheet is filtered for reporting, and csheet reads it through the
        // merge strategy. Only csheet's filter changes from block to block.
        HeaderInstanceSheet hSheet = (HeaderInstanceSheet)
        calcCreator.getInstanceSheet();
        hSheet.setFilter(new ForReportFilter());
        InstanceSheetImpl csheet = new InstanceSheetImpl();
        InstanceSheetMergeStrategy mStrategy =
                new InstanceSheetMergeStrategy(hSheet);
        csheet.setMergeStrategy(mStrategy);
        List outputColumns =
                overviewColumnManager.getIncludedCalculationCellList();
        // Column definitions are set once for the whole sheet, before the first block.
        String[] colWidth = overviewColumnManager.getWidthArray(outputColumns);
        Style[] contStyle = overviewColumnManager.
                getContentStyles(outputColumns);
        XMLSpreadSheetDataManager.addColumn(contStyle, colWidth, table);
        CalculationAttr attr = null;
        int catcount = calcCreator.getCalculationAttrCount();
        for (int i = 0; i < catcount; i++) {
            attr = calcCreator.getCalculationAttr(i);
            // Eight strings, taken in pairs, give the "Link Role", "Definition", "Context" and
            // "Unit" rows.
            String[] keyValue = new String[] {
                "Link Role: ", attr.getXLinkRole(),
                "Definition: ", getRoleDefinition(
                        instance.getTaxonomySet(), attr.getXLinkRole()),
                "Context: ", attr.getContext().getId(),
                "Unit: ", attr.getUnit().getId()};
            for (int j = 0; j < keyValue.length; j += 2) {
                addKeyValueRow(keyValue[j], keyValue[j + 1], table);
            }
            // The filter narrows csheet to this block's role, context and unit, so getRowCount
            // below counts only the block's rows.
            csheet.setFilter(new RoleContextUnitFilter(attr.getXLinkRole(),
                    attr.getContext(), attr.getUnit()));
            addSubHeaderRow(table, outputColumns);
            addHeaderRow(table, outputColumns);

            contStyle = overviewColumnManager.
                    getContentStyles(outputColumns);
            // dupStyle and dupcontType are per-row working copies. They are refreshed from
            // contStyle and contType at the start of every row, so a change made for one row never
            // carries over.
            Style[] dupStyle = new Style[contStyle.length];
            String[] contType = overviewColumnManager.getContentTypes(outputColumns);
            String[] dupcontType = new String[contType.length];

            int rowCount = csheet.getRowCount();
            for (int ci = 0; ci < rowCount; ci++) {
                // The value in column 0 gives the row's fact or, when there is no fact, its
                // declaration.
                InstanceSheetValue value = csheet.getValue(ci, 0);
                UserElement ue = value.getUserElement();
                int depth = csheet.getRowHeader(ci).getDepth();
                ElementDeclSheetHeader header = (ElementDeclSheetHeader)
                csheet.getRowHeader(ci);
                BigDecimal weight = null;
                // Only rows below the root (depth above 0) show a weight; root rows pass null.
                if (depth > 0) {
                    weight = header.getWeight();
                }
                System.arraycopy(contStyle, 0, dupStyle, 0,
                        contStyle.length);
                System.arraycopy(contType, 0, dupcontType,
                        0, contType.length);
                String[] data = null;
                // Without a fact, the row is built from the declaration with the block's context
                // and unit.
                if (ue == null) {
                    ElementDecl ed = value.getElementDecl();
                    data = overviewColumnManager.createContentDataLine(
                            outputColumns,
                            false,
                            ed,
                            null,
                            attr.getContext(),
                            attr.getUnit(),
                            null,
                            weight,
                            depth,
                            rowId++,
                            0,
                            errorHandler,
                            attr.getXLinkRole(),
                            factStyleManager);
                } else {
                    data = overviewColumnManager.createContentDataLine(
                            outputColumns,
                            false,
                            ue,
                            null,
                            weight,
                            depth,
                            rowId++,
                            0,
                            errorHandler,
                            attr.getXLinkRole(),
                            factStyleManager);
                    // A duplicated fact takes precedence and gets a red background. Otherwise a
                    // fact with a calculation error in this role gets yellow.
                    if (iUtil.isDuplicatedFact(ue)) {
                        for (int i2 = 0, mx2 = contStyle.length;
                                i2 < mx2; i2++) {
                            dupStyle[i2] = getBackgroundStyle(workbook,
                                        contStyle[i2], "red");
                        }
                    } else if (iUtil.getCalculator().hasCalculationError(
                            attr.getXLinkRole(), (NumericItem) ue)) {
                        for (int i2 = 0, mx2 = contStyle.length;
                                i2 < mx2; i2++) {
                            dupStyle[i2] = getBackgroundStyle(workbook,
                                    contStyle[i2], "yellow");
                        }
                    }
                }

                int labelPos = overviewColumnManager.
                        getIndentedLabelPosition(outputColumns);
                // The label column is indented by depth, on top of any background already chosen.
                if ((labelPos >= 0) && depth > 0) {
                    dupStyle[labelPos] =
                        getIndentStyle(workbook, dupStyle[labelPos], depth);
                }
                for (int i2 = 0, mx2 = outputColumns.size(); i2 < mx2; i2++) {
                    OverviewReportColumn column = (OverviewReportColumn)
                    outputColumns.get(i2);
                    // In value columns of type 103 and 104, a numeric fact with a non-empty value
                    // gets a number style derived from it. Values over 30 characters, fraction
                    // items in a type-103 column, non-numeric facts and rows without a fact become
                    // text with the numeric value column's style. An empty value of a numeric fact
                    // keeps its style.
                    if ((column.getType() == 103)
                            || (column.getType() == 104)) {
                        if ((ue != null) && (ue instanceof NumericItem)) {
                            if (! ue.getElementDecl().isFractionItemDecl()
                                || (column.getType() == 104)) {
                                if ((data[i2] != null) && (data[i2].length() > 0)) {
                                    // "123456789012345678901234567890.5" has 32 characters, so it
                                    // is kept as text.
                                    if (data[i2].length() > 30) {
                                        // if too long, carries as string.
                                        dupStyle[i2] =
                                                SpreadSheetInstanceReportOverviewColumnManager.CELL_NUMERIC_VALUE.getContentStyle();
                                        dupcontType[i2] = "String";
                                    } else {
                                        // The number style is derived from the row's current
                                        // style, so a red or yellow background survives.
                                        dupStyle[i2] =
                                        getNumberStyle(workbook,
                                        dupStyle[i2], (Item) ue, data[i2]);
                                    }
                                }
                            } else {
                                dupStyle[i2] =
                                        SpreadSheetInstanceReportOverviewColumnManager.CELL_NUMERIC_VALUE.getContentStyle();
                                dupcontType[i2] = "String";
                            }
                        } else {
                            dupStyle[i2] =
                                    SpreadSheetInstanceReportOverviewColumnManager.CELL_NUMERIC_VALUE.getContentStyle();
                            dupcontType[i2] = "String";
                        }
                    }
                }
                addRow(dupStyle, data, dupcontType, table);
            }
            // Three blank rows separate one block from the next.
            addEmptyRows(table, 3);
        }
    }

    /**
     * Defines the table columns from the manager's widths and content styles for the given column
     * list.
     */
    private void addColumnWidths(Table table, List outputList) {
        String[] colWidth = overviewColumnManager.getWidthArray(outputList);
        Style[] contStyle = overviewColumnManager.getContentStyles(outputList);
        XMLSpreadSheetDataManager.addColumn(contStyle, colWidth, table);
    }

    /**
     * Layout for the instance-order sheet: the header is row 3, after the "Order" row and the
     * group row, and the filter spans all of the manager's columns.
     */
    private void setDetailLayout(Worksheet worksheet) {
        WorksheetOptions wo = worksheet.getWorksheetOptions();
        wo.setSplitVertical(2);
        AutoFilter af = worksheet.createAutoFilter();
        final int ci = 3;
        wo.setSplitHorizontal(ci);
        af.setWindowLocation(ci, ci, 1, overviewColumnManager.size());
    }
    /**
     * Adds a two-cell row: a key in the key style, then its value as plain text.
     */
    private void addKeyValueRow(String key, String value, Table table) {
        RowList rowList = table.getRows();
        Row row = createRow();

        Cell cell = new Cell();
        cell.setValue(key);
        cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
        cell.setType("String");
        row.add(cell);

        cell = new Cell();
        cell.setValue(value);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);

        rowList.add(row);
    }
    /**
     * Header styles, texts and types all come from the manager for the same column list, so they
     * line up with the data rows.
     */
    private void addHeaderRow(Table table, List outputColumns) {
        Style[] styles = overviewColumnManager.getHeaderStyles(outputColumns);
        String[] values = overviewColumnManager.getHeaderValues(outputColumns);
        String[] types = overviewColumnManager.getHeaderTypes(outputColumns);
        addRow(styles, values, types, table);
    }

    /**
     * Builds the group row above a header from the manager's sub-header values. Equal neighbours
     * merge, null leaves the column empty, and the first cell after an empty column gets an
     * explicit 1-based index. {null, "Dim", "Dim", null, "X"} puts "Dim" at column 2 spanning 2
     * columns and "X" at column 5. The row is added even when empty, so callers' header row
     * numbers stay fixed.
     */
    private void addSubHeaderRow(Table table, List outputColumns) {
        String[] values =
                overviewColumnManager.getSubHeaderValues(outputColumns);
        RowList rowList = table.getRows();
        Row row = createRow();
        Cell cell = null;
        boolean hasEmpty = false;
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (value == null) {
                hasEmpty = true;
                // Resetting cell keeps a value after a gap from merging with the run before it.
                cell = null;
            } else {
                if ((cell != null) && (cell.getValue().equals(value))) {
                    cell.setMergeAcross(cell.getMergeAcross() + 1);
                } else {
                    cell = new Cell();
                    cell.setMergeAcross(0);
                    // a cell after an empty column needs an explicit index
                    if (hasEmpty) {
                        cell.setIndex(i + 1);
                        hasEmpty = false;
                    }
                    cell.setValue(value);
                    cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                    cell.setType("String");
                    row.add(cell);
                }
                hasEmpty = false;
            }
        }
        rowList.add(row);
    }

    /**
     * Walks the instance's top-level children in document order, starting at the given level and
     * fact number.
     */
    private int addInstanceFacts(
            int level,
            int rowId,
            Instance instance,
            Workbook workbook,
            Table table,
            InstanceAccessUtility iUtil) {
        InstanceElementList ul = instance.getChildren();
        return(addFactsRecursive(level, rowId, ul, workbook, table, iUtil));
    }

    /**
     * Writes one row per item. A tuple gets a row followed by its children one level deeper. Any
     * other element type gets no row of its own, but its children are still visited one level
     * deeper. Returns the next fact number.
     */
    private int addFactsRecursive(
            int level,
            int rowId,
            InstanceElementList ul,
            Workbook workbook,
            Table table,
            InstanceAccessUtility iUtil) {
        int counter = rowId;
        // ped remembers the previous item's declaration only while the optimization is on, so only
        // adjacent facts of one concept are compacted. For facts A, A, B, A, only the second A
        // loses its name cells.
        ElementDecl ped = null;
        for (int i = 0, mx = ul.size(); i < mx; i++) {
            boolean skip = false;
            InstanceElement children = ul.get(i);
            switch (children.getElementType()) {
            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: {
                    NumericItem nit = (NumericItem) children;
                    if (option.optimizeElementNameOutputInDetails()) {
                        ElementDecl ed = nit.getElementDecl();
                        if (ped == ed) {
                            skip = true;
                        }
                        ped = ed;
                    }
                    counter = addFactRow(skip, nit, null, level, counter,
                            workbook, table, iUtil, null);
                }
                break;
            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: {
                    NonNumericItem nnit = (NonNumericItem) children;
                    if (option.optimizeElementNameOutputInDetails()) {
                        ElementDecl ed = nnit.getElementDecl();
                        if (ped == ed) {
                            skip = true;
                        }
                        ped = ed;
                    }
                    counter = addFactRow(skip, nnit, null, level, counter,
                            workbook, table, iUtil, null);
                }
                break;
            case InstanceElement.ELEMENT_TYPE_TUPLE: {
                    // Tuples always keep their name. The case then falls through to the default
                    // branch, which lists the tuple's children.
                    Tuple tuple = (Tuple) children;
                    counter = addFactRow(false, tuple, null, level, counter,
                        workbook, table, iUtil, null);
                }
                // falls through: the tuple's children are output below it
            default:
                // recursive call
                counter = addFactsRecursive(level + 1, counter, children.getChildren(),
                    workbook, table, iUtil);
                break;
            }
        }
        return(counter);
    }

    /**
     * Writes the presentation children of parentLink in one role and arcrole, depth first. For
     * each child concept it writes that concept's facts that are direct children of parent, or a
     * declaration row when there are none. Then come the child's own children, one level deeper
     * and with the same parent. A tuple fact additionally has its members searched among its own
     * children. Returns the next fact number.
     */
    private int addChildFacts(
            InstanceElement parent,
            RelationLink parentLink,
            String lrUri,
            String arcrole,
            int level,
            int rowId,
            Instance instance,
            Workbook workbook,
            Table table,
            InstanceAccessUtility iUtil,
            HashSet pointedElement) {
        final short preType = 1;
        int counter = rowId;
        LinkModelList linkModels =
                parentLink.getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                lrUri, arcrole);
        for (int i = 0; i < linkModels.size(); i++) {
            RelationLink childLink = ((RelationLinkModel)
            linkModels.get(i)).getChildRelationLink();
            ElementDecl ed = (ElementDecl) childLink.getAnchor();
            // When the parent link is a presentation link, the arc's preferred label role is
            // passed on; otherwise, or when the arc has none, "" is passed.
            String preferredLabel = "";

            // For presentation only
            if (parentLink instanceof PresentationLink) {
                RelationLinkModel rlm = (RelationLinkModel) linkModels.get(i);
                LinkInformation linkInformation = rlm.getLinkInformation();
                PresentationArc presentationArc = (PresentationArc)
                linkInformation.getArc();
                preferredLabel = presentationArc.getPreferredLabel();
                if (preferredLabel == null) {
                    preferredLabel = "";
                }
            }
            boolean skip = false;
            boolean isFirstChild = true;
            InstanceElementList ul = iUtil.getFacts(lrUri, ed);
            if (ul.size() > 0) {
                int size = ul.size();
                for (int j = 0; j < size; j++) {
                    UserElement ue = (UserElement) ul.get(j);
                    // Only facts directly inside parent count: the Instance for top-level facts,
                    // or a tuple for its members.
                    if (! parent.getChildren().contains(ue)) {
                        continue;
                    }
                    // Facts written before are only checked here; new ones are recorded after
                    // writing, below.
                    if (! option.allowMultipleFactOutputsInDetails()) {
                        if (pointedElement.contains(ue)) {
                            continue;
                        }
                    }
                    // The first qualifying fact keeps its name cells. Later non-tuple leaf facts
                    // of the same concept lose them, and skip then stays set for the rest of that
                    // concept.
                    if (option.optimizeElementNameOutputInDetails()
                            && (! isFirstChild)) {
                        if (! ue.getElementDecl().isTupleDecl()) {
                            if (ue.getElementDecl().
                                    getChildRelationLinkModels(preType,
                                    RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                    lrUri,
                                    "http://www.xbrl.org/2003/arcrole/parent-child")
                                    .size() == 0) {
                                skip = true;
                            }
                        }
                    }
                    counter = addFactRow(skip, ue, preferredLabel, level,
                            counter, workbook, table, iUtil, lrUri);
                    isFirstChild = false;
                    if (! option.allowMultipleFactOutputsInDetails()) {
                        pointedElement.add(ue);
                    }
                    // A tuple fact's members are searched among its own children and placed one
                    // level deeper.
                    if (ue.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                        counter = addChildFacts(
                                ue, childLink, lrUri, arcrole, level + 1,
                                counter, instance, workbook, table, iUtil,
                                pointedElement);
                    }
                }
            } else {
                // Without facts the child concept still gets a declaration row with its preferred
                // label, unless only elements with values are wanted.
                if (! overviewColumnManager.outputOnlyElementsWithValues()) {
                    counter = addElementRow(false, ed, null, preferredLabel,
                        level, counter, workbook, table, iUtil, lrUri);
                }
            }
            // The child concept's own presentation children follow one level deeper. The same
            // parent is passed, so they too must be its direct children.
            counter = addChildFacts(
                    parent, childLink, lrUri, arcrole, level + 1,
                    counter, instance, workbook, table, iUtil,
                    pointedElement);
        }
        return(counter);
    }

    /**
     * Writes a fact through addElementRow, using the fact's own declaration.
     */
    private int addFactRow(
            boolean skip,
            UserElement ue,
            String preferredLabel,
            int level,
            int rowId,
            Workbook workbook,
            Table table,
            InstanceAccessUtility iUtil,
            String lrUri) {
        ElementDecl ed = ue.getElementDecl();
        return(addElementRow(skip, ed, ue, preferredLabel, level, rowId,
            workbook, table, iUtil, lrUri));
    }

    /**
     * Writes one Details row for a fact, or for a declaration when ue is null, and returns the
     * next fact number. The style is chosen by precedence: a duplicated fact is red, a declaration
     * from an extension schema orange, and an item whose context uses an extension-schema member
     * in any type-170 column orange. Everything else keeps the column styles. Colored rows are
     * also passed to addRow as error lines.
     */
    private int addElementRow(
        boolean skip,
        ElementDecl ed,
        UserElement ue,
        String preferredLabel,
        int level,
        int rowId,
        Workbook workbook,
        Table table,
        InstanceAccessUtility iUtil,
        String lrUri) {
        int counter = rowId;
        List outputColumns =
                overviewColumnManager.getIncludedOverviewCellList();

        Style[] contStyle = overviewColumnManager.
                getContentStyles(outputColumns);
        boolean isErrorLine = false;
        Style[] style = null;

        if ((ue != null) && (iUtil.isDuplicatedFact(ue))) {
            // mark duplicated fact color
            style = new Style[contStyle.length];
            for (int i = 0, mx = contStyle.length; i < mx; i++) {
                style[i] = getBackgroundStyle(workbook, contStyle[i], "red");
            }
            isErrorLine = true;
        } else if ((ed != null)
                && (iUtil.isElementDeclInExtensionSchema(ed))) {
            // mark extension element decl color
            style = new Style[contStyle.length];
            for (int i = 0, mx = contStyle.length; i < mx; i++) {
                style[i] = getBackgroundStyle(workbook, contStyle[i], "orange");
            }
            isErrorLine = true;
        } else {
            // mark extension element decl for extended dimensional member color
            if ((ue != null) && (ue instanceof Item)) {
                style = contStyle;
                Context context = ((Item) ue).getContext();
                if (context != null) {
                    for (int i = 0, mx = outputColumns.size(); i < mx; i++) {
                        OverviewReportColumn column =
                                ((OverviewReportColumn) outputColumns.get(i));
                        if (column.getType() == 170) {
                            SpreadSheetInstanceReportDetailColumn detailColumn
                                    = (SpreadSheetInstanceReportDetailColumn)
                                    column;
                            ElementDecl dimensionItem =
                                    detailColumn.getDimensionItem();
                            // The member declaration is looked up for the context and this
                            // column's dimension. The first extension member found decides the
                            // color and ends the search.
                            ElementDecl ded = iUtil.getMemberElementDecl(
                                    context,
                                    detailColumn.getContextElement(),
                                    dimensionItem);
                            if (ded != null) {
                                if (iUtil.isElementDeclInExtensionSchema(ded)) {
                                    // mark extension element decl color
                                    style = new Style[contStyle.length];
                                    for (int i2 = 0, mx2 = contStyle.length;
                                            i2 < mx2; i2++) {
                                        style[i2] = getBackgroundStyle(workbook,
                                                contStyle[i2], "orange");
                                    }
                                    isErrorLine = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Declaration rows without a fact and tuple facts keep the column styles.
                style = contStyle;
            }
        }
        // rowNo is the 1-based sheet row this data will occupy (7 rows present gives 8), while
        // counter is the running fact number shown in the row.
        int rowNo = table.getRows().size() + 1; // for sheet level row count.
        String[] data = null;
        if (ue != null) {
            // The declaration overload below receives nulls in place of the fact-specific
            // arguments.
            data = overviewColumnManager.createContentDataLine(
                outputColumns, skip, ue, preferredLabel,
                null, level, counter++, rowNo,
                errorHandler, lrUri, factStyleManager);
        } else {
            data = overviewColumnManager.createContentDataLine(
                outputColumns, skip, ed, null, null, null,
                preferredLabel, null, level, counter++, rowNo,
                errorHandler, lrUri, factStyleManager);
        }
        String[] types = overviewColumnManager.getContentTypes(outputColumns);
        {
            // The label column is indented by the nesting level.
            int labelPos = overviewColumnManager.getIndentedLabelPosition(outputColumns);
            if ((labelPos >= 0) && level > 0) {
                style[labelPos] = getIndentStyle(workbook, style[labelPos], level);
            }
        }
        {
            // The column the manager finds for type 231 is indented the same way.
            int itemPos = overviewColumnManager.getIndentedItemPosition(outputColumns,
                    231);
            if ((itemPos >= 0) && level > 0) {
                style[itemPos] = getIndentStyle(workbook, style[itemPos], level);
            }
        }
        {
            int valuePos = overviewColumnManager.getValuePosition(outputColumns);
            // Numeric values get a derived number style only when a fact style manager is set, and
            // values over 30 characters stay text. When the fact style gives no format, "1234.50"
            // is formatted as "0.00_ ".
            if ((factStyleManager != null) && (valuePos >= 0)
                && ((ue != null) && (ue instanceof NumericItem))) {
                if ((data[valuePos] != null) && (data[valuePos].length() > 0)) {
                    if (data[valuePos].length() > 30) {
                        // if too long, carries as string.
                        types[valuePos] = "String";
                    } else {
                        style[valuePos] = getNumberStyle(workbook, style[valuePos],
                                (NumericItem) ue, data[valuePos]);
                        types[valuePos] = "Number";
                    }
                }
            }
        }
        addRow(style, data, types, table, isErrorLine);
        return(counter);
    }

    /**
     * Returns a cached copy of original with the given horizontal indent, creating it on first
     * use. The ID is the original ID followed by the level; when that ID exists with another
     * indent, the level is appended again. Original "S1" at level 2 gives "S12"; if "S" at level
     * 12 already created "S12" with indent 12, the next try is "S122".
     */
    private Style getIndentStyle(Workbook wb, Style original, int level) {
        // Level 0 or below needs no indent, so the original is returned unchanged.
        if (level <= 0) {
            return original;
        }
        String toid = original.getID() + Integer.toString(level);
        StyleTable styles = wb.getStyles();
        Style style = styles.getStyle(toid);
        while (style != null) {
            if (style.gethIndent() == level) {
                return style;
            }
            toid += Integer.toString(level);
            style = styles.getStyle(toid);
        }
        style = new Style(null, toid, original);
        style.sethIndent(level);
        styles.putStyle(toid, style);
        return style;
    }

    /**
     * Returns a style that shows a numeric value right-aligned with a number format and a font
     * color, reusing the original or a cached variant when one matches. The format and ID come
     * from the fact style when it supplies a format; otherwise both are derived from the value
     * text.
     */
    private Style getNumberStyle(Workbook wb, Style original, Item ue,
                String specifiedValue) {
        // An empty value needs no number format, so the original is returned.
        if ((specifiedValue == null) || (specifiedValue.length() == 0)) {
            return original;
        }
        String formatString = null;
        String toid = null;
        String destFontColor = original.getFontColor();
        if (factStyleManager != null) {
            FactStyleManager.FactStyle fs =
                    factStyleManager.getFactStyle(ue);
            // A fact style's color changes the font color even when its format is missing; in that
            // case its key is replaced by the derived ID below.
            if (fs != null) {
                formatString = fs.getFormat();
                toid = fs.getKey();
                Color col = fs.getColor();
                if (col != null) {
                    destFontColor =
                            XMLSpreadSheetDOMWriter.getColorString(col);
                }
            }
        }
        // The format keeps exactly the decimals written. "1234.50" gives precision 2, format
        // "0.00_ " and ID original+"f2"; "-15" gives "0_ " and "f0"; a trailing "." gives
        // precision 0 and no decimal point.
        if (formatString == null) {
            int offset = specifiedValue.indexOf('.');
            int precicion = 0;
            StringBuffer sb = new StringBuffer();
            sb.append("0");
            if (offset != -1) {
                precicion = specifiedValue.length() - offset - 1;
                if (precicion > 0) {
                    sb.append('.');
                    for (int i = 0; i < precicion; i++) {
                        sb.append('0');
                    }
                }
            }
            // pad the number format with a trailing space
            sb.append("_ ");

            formatString = sb.toString();
            toid = original.getID() + "f"
                        + Integer.toString(precicion);
        }

        // reuse the original style if it already has the wanted
        // number format, font color and alignment.
        if (original.isNumberFormat()
                && formatString.equals(original.getNumberFormatPattern())
                && XWandUtils.s_equals(destFontColor, original.getFontColor())
                && "Right".equals(original.gethAlignment())) {
            return original;
        }
        StyleTable styles = wb.getStyles();
        // A cached style is accepted only if format, font color, right alignment and interior
        // color all match, so background-colored rows get their own variants. On a mismatch, "v"
        // is appended to the ID and the lookup repeats.
        Style style = styles.getStyle(toid);
        while (style != null) {
            if (style.isNumberFormat()
                        && formatString.equals(style.getNumberFormatPattern())
                        && XWandUtils.s_equals(
                            destFontColor, style.getFontColor())
                        && "Right".equals(style.gethAlignment())
                        && XWandUtils.s_equals(
                            style.getInteriorColor(),
                            original.getInteriorColor())) {
                return style;
            }
            toid += "v";
            style = styles.getStyle(toid);
        }
        // The new style copies the original, then sets the number format, right alignment and font
        // color, and is registered under the final ID.
        style = new Style(null, toid, original);
        style.setNumberFormat(true);
        style.setNumberFormatPattern(formatString);
        style.setAlignment(true);
        style.sethAlignment("Right");
        style.setFontColor(destFontColor);
        styles.putStyle(toid, style);
        return style;
    }

    /**
     * Returns a copy of original with a solid interior color, cached under original ID + "bg" +
     * color, for example "Sbgred". If that ID is taken by a style with another interior color, the
     * color is appended again ("Sbgredred") and the lookup repeats.
     */
    private Style getBackgroundStyle(Workbook wb, Style original, String color) {
        String toid = original.getID() + "bg" + color;
        StyleTable styles = wb.getStyles();
        Style style = styles.getStyle(toid);
        while (style != null) {
            if (style.getInteriorColor().equals(color)) {
                return style;
            }
            toid += color;
            style = styles.getStyle(toid);
        }
        style = new Style(null, toid, original);
        style.setInteriorColor(color);
        style.setInteriorPattern("Solid");
        styles.putStyle(toid, style);
        return style;
    }

    /**
     * Delegates to buildContextSheet.
     */
    private void fillContextSheet(Worksheet worksheet, Instance instance,
            InstanceAccessUtility iUtil) {
        buildContextSheet(worksheet, instance, iUtil);
    }

    /**
     * Writes contexts grouped by entity. Each entity gets a title row, an optional group row, the
     * header, and one row per context, with s-equal duplicates and unused contexts flagged.
     * Dimension columns from the manager follow the five fixed columns, and a detail column
     * expands into one column per dimension detail cell.
     */
    private void buildContextSheet(
        Worksheet worksheet, Instance instance,
        InstanceAccessUtility iUtil) {
        worksheet.setName("Context");
        Table table = worksheet.getTable();

        List dimensionCellList =
                overviewColumnManager.getIncludedDimensionCellList();
        List dimensionDetailCellList =
                overviewColumnManager.getIncludedDimensionDetailCellList();
        int dimensionColumnSize =
                overviewColumnManager.getColumnSize(dimensionCellList);
        // The 6 covers the five fixed columns plus observations, and the 1 the comment. The arrays
        // rely on getColumnSize counting every column the loop below writes, including the
        // expanded detail columns.
        int columnCount = 6 + dimensionColumnSize + 1;
        int columnIndex = 0;
        Style[] colStyle = new Style[columnCount];
        String[] colWidth = new String[columnCount];
        Style[] hdrStyle = new Style[columnCount];
        String[] hdrData = new String[columnCount];
        Style[] contStyle = new Style[columnCount];
        Style[] dupStyle = new Style[columnCount];
        String[] contType = new String[columnCount];
        OverviewReportColumn column = null;

        contStyle[columnIndex] = Constants.STYLE_NOBORDER_NUM_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_NUM_CELL;
        contType[columnIndex] = "Number";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "50";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "#";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "id";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "period";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "150";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "identifier";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "200";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "scheme";
        for (int j = 0; j < dimensionCellList.size(); j++) {
            column = (OverviewReportColumn) dimensionCellList.get(j);
            contStyle[columnIndex] = column.getContentStyle();
            dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
            contType[columnIndex] = column.getContentType();
            colStyle[columnIndex] = column.getContentStyle();
            colWidth[columnIndex] = Double.toString(column.getColumnWidth());
            hdrStyle[columnIndex] = column.getHeaderStyle();
            // A detail column for one dimension item expands into one column per dimension detail
            // cell. Each is headed by the last URI segment and the dimension value, for example
            // "label : Foo", or by the value alone when the cell has no URI.
            if (column instanceof SpreadSheetInstanceReportDetailColumn) {
                SpreadSheetInstanceReportDetailColumn detailColumn =
                        (SpreadSheetInstanceReportDetailColumn) column;
                ElementDecl dimensionItem =
                        detailColumn.getDimensionItem();
                for (int k = 0; k < dimensionDetailCellList.size(); k++) {
                    OverviewReportColumn column2 =
                        (OverviewReportColumn) dimensionDetailCellList.get(k);
                    boolean localName = false;
                    // Detail cells of type 11 pass true as the localName flag.
                    if (column2.getType() == 11) {
                        localName = true;
                    }
                    String uri = column2.getSubDataURI();
                    String headerData = iUtil.getDimensionValue(dimensionItem,
                                localName, false, uri);
                    if (uri != null) {
                        if ((headerData != null) && headerData.length() > 0) {
                            headerData = " : " + headerData;
                        }
                        // Only the part after the last '/' is kept; a URI without '/' is used
                        // whole.
                        int index = uri.lastIndexOf('/');
                        if (index != -1) {
                            headerData = uri.substring(index + 1) + headerData;
                        } else {
                            headerData = uri + headerData;
                        }
                    }
                    // The expanded columns take style, type and width from the detail column
                    // itself, not from the detail cell.
                    contStyle[columnIndex] = column.getContentStyle();
                    dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
                    contType[columnIndex] = column.getContentType();
                    colStyle[columnIndex] = column.getContentStyle();
                    colWidth[columnIndex] =
                            Double.toString(column.getColumnWidth());
                    hdrStyle[columnIndex] = column.getHeaderStyle();
                    hdrData[columnIndex++] = headerData;
                }
            } else {
                contStyle[columnIndex] = column.getContentStyle();
                dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
                contType[columnIndex] = column.getContentType();
                colStyle[columnIndex] = column.getContentStyle();
                colWidth[columnIndex] = Double.toString(column.getColumnWidth());
                hdrStyle[columnIndex] = column.getHeaderStyle();
                hdrData[columnIndex++] = column.getHeaderData();
            }
        }
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "350";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "observations";
        contStyle[columnIndex] = Constants.STYLE_NOBORDER_WRAP_CELL;
        dupStyle[columnIndex] = STYLE_DUPLCATE_NOBORDER_WRAP_CELL;
        contType[columnIndex] = "String";
        colStyle[columnIndex] = Constants.STYLE_NOBORDER_CELL;
        colWidth[columnIndex] = "230.75";
        hdrStyle[columnIndex] = Constants.STYLE_COLUMN_HEAD;
        hdrData[columnIndex++] = "comment";

        // set column styles and width
        XMLSpreadSheetDataManager.addColumn(colStyle, colWidth, table);

        // Contexts grouped by entity; each group holds lists of
        // s-equal contexts.
        Hashtable contextsByEntity = iUtil.getSortedContextsByEntity();
        // Output all data to sheet.
        int entityCount = 0;
        // Hashtable keys come out in no defined order, so entity blocks follow the table's
        // internal order. Context numbers run on across all entities.
        int counter = 1;
        // The filter and the split are set only when there is exactly one entity: a second entity
        // clears the flag, and an empty table never sets it.
        boolean hasValue = ! contextsByEntity.isEmpty();
        boolean isFirstEntity = true;
        boolean hasSubHeader = false;
        Enumeration e = contextsByEntity.keys();
        while (e.hasMoreElements()) {
            if (entityCount++ != 0) {
                // This entity is not the first one.
                // Adds interval rows
                addEmptyRows(table, 2);
                hasValue = false;
            }
            String entity = (String) e.nextElement();
            // Each entity block starts with a title row holding the entity string. With one
            // entity, the group row is row 2 and the header row 2 or 3.
            addRow(new Style[] { Constants.STYLE_NOBORDER_CELL },
                    new String[] { entity }, "String", table);
            // sub-header
            boolean blocal = addContextSubHeaderRow(
                overviewColumnManager.getContextSheetSubHeaders(), table);
            // Only the first entity's group row decides the split position, which is used only
            // when there is a single entity.
            if (isFirstEntity) {
                hasSubHeader = blocal;
                isFirstEntity = false;
            }

            // header
            addRow(hdrStyle, hdrData, "String", table);

            ArrayList aggregatedContexts = (ArrayList)
            contextsByEntity.get(entity);
            int acSize = aggregatedContexts.size();
            for (int i = 0; i < acSize; i++) {
                String comment = "";
                // data
                ArrayList subList = (ArrayList) aggregatedContexts.get(i);
                int mx = subList.size();
                boolean error = false;
                Style[] style = contStyle;
                // A group with more than one context holds s-equal duplicates, and all its rows
                // use the flagged style.
                if (mx != 1) {
                    error = true;
                    style = dupStyle;
                    comment =
                        "There are duplicate contexts (i.e. 's-equals()')."
                        + "  See also:";
                }
                for (int j = 0; j < mx; j++) {
                    Context aContext = (Context) subList.get(j);

                    // The comment is rebuilt for each context so that it lists the others in its
                    // group. For c2 in {c1, c2, c3} it ends "See also: 'c1' 'c3'."
                    if (error) {
                        comment =
                            "There are duplicate contexts (i.e. 's-equals()')."
                            + "  See also:";
                        for (int ci2 = 0; ci2 < mx; ci2++) {
                            Context cx2 = (Context) subList.get(ci2);
                            if (aContext != cx2) {
                                comment += " '" + cx2.getId() + '\'';
                            }
                        }
                        comment += '.';
                    }
                    // An unused context is noted as well. A duplicate row is already flagged, so
                    // only the text is added, after two spaces.
                    if (iUtil.isUnsedContext(aContext)) {
                        if (error) {
                            comment += "  ";
                        } else {
                            style = dupStyle;
                        }
                        comment += "This context is not referenced in any facts.";
                    }
                    String[] data = createContextRow(aContext, counter++,
                            iUtil);
                    // The observation cell is second to last, just before the comment.
                    data[data.length - 2] = comment;
                    addRow(style, data, contType, table);
                }
            }
        }
        // With a group row the header is row 3, otherwise row 2; the vertical split is fixed at 2.
        if (hasValue) {
            AutoFilter af = worksheet.createAutoFilter();
            WorksheetOptions wo = worksheet.getWorksheetOptions();
            int ci = 2;
            wo.setSplitVertical(ci);
            if (hasSubHeader) {
                af.setWindowLocation(ci + 1, ci + 1, 1, columnCount);
                wo.setSplitHorizontal(ci + 1);
            } else {
                af.setWindowLocation(ci, ci, 1, columnCount);
                wo.setSplitHorizontal(ci);
            }
        }
    }

    /**
     * Merges labels the same way as addMergedRow, but for one label array starting at 1-based
     * column 6, the first dimension column after the five fixed ones. Returns false and adds
     * nothing when every label is null.
     */
    private boolean addContextSubHeaderRow(String[] uplabels,
            Table table) {
        RowList rowList = table.getRows();
        Row row = createRow();
        int columnNo = 6;
        String label = "";
        Cell priorCell = null;
        for (int i = 0; i < uplabels.length; i++) {
            label = uplabels[i];
            if ((priorCell != null) && (priorCell.getValue().equals(label))) {
                priorCell.setMergeAcross(priorCell.getMergeAcross() + 1);
            } else {
                if (label == null) {
                    priorCell = null;
                } else {
                    Cell cell = new Cell();
                    if (priorCell == null) {
                        cell.setIndex(columnNo);
                    }
                    cell.setValue(label);
                    cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                    cell.setType("String");
                    cell.setMergeAcross(0);
                    row.add(cell);
                    priorCell = cell;
                }
            }
            columnNo++;
        }
        if (row.size() > 0) {
            rowList.add(row);
            return true;
        }
        return false;
    }

    /**
     * Builds the cells of one Context row: number, id, formatted period, identifier value and
     * scheme, then one or more cells per included dimension column chosen by its type, an empty
     * observation and the comment. The array length matches the header built in buildContextSheet.
     */
    private String[] createContextRow(Context contextElement,
            int counter, InstanceAccessUtility iUtil) {
        List dimensionCellList =
                overviewColumnManager.getIncludedDimensionCellList();
        List dimensionDetailCellList =
                overviewColumnManager.getIncludedDimensionDetailCellList();
        List allDimensionCellList =
                overviewColumnManager.getAllDimensionCellList();
        EditorView editorView = overviewColumnManager.getEditorView();
        int dimensionColumnSize =
                overviewColumnManager.getColumnSize(dimensionCellList);
        String[] data = new String[6 + dimensionColumnSize + 1];
        int dataIndex = 0;
        data[dataIndex++] = String.valueOf(counter++);
        data[dataIndex++] = contextElement.getId();
        data[dataIndex++] =
        InstanceAccessUtility.formatPeriod(contextElement.getPeriod());
        // A context without an entity or identifier gets empty identifier and scheme cells.
        if ((contextElement.getEntity() != null)
                && (contextElement.getEntity().getIdentifier() != null)) {
            data[dataIndex++] =
            contextElement.getEntity().getIdentifier().getValue();
            data[dataIndex++] =
            contextElement.getEntity().getIdentifier().getScheme();
        } else {
            data[dataIndex++] = "";
            data[dataIndex++] = "";
        }
        for (int j = 0; j < dimensionCellList.size(); j++) {
            String value = "";
            OverviewReportColumn column = (OverviewReportColumn) dimensionCellList.get(j);
            switch (column.getType()) {
            // Type 123 writes the segment content and type 124 the scenario content, each
            // formatted by the utility. A missing segment or scenario gives "".
            case 123: {
                    if (contextElement.getEntity() != null) {
                        Segment segment = contextElement.getEntity().getSegment();
                        if (segment != null) {
                            value = InstanceAccessUtility.formatDocumentFragment(
                                    segment.getSegmentElements());
                        }
                    }
                }
                break;
            case 124: {
                    Scenario scenario = contextElement.getScenario();
                    if (scenario != null) {
                        value = InstanceAccessUtility.formatDocumentFragment(
                                scenario.getScenarioElements());
                    }
                }
                break;
            case 177: {
                    // These texts are taken from message resources by number.
                    String dimensionLabel = ResourceManager.getMsg(6041, null);
                    String memberLabel = ResourceManager.getMsg(6043, null);
                    String defaultMemberLabel = ResourceManager.getMsg(6044, null);
                    String memberType = memberLabel;
                    StringBuffer sb = new StringBuffer();
                    if (contextElement != null) {
                        // Goes over all dimension columns, not just the included ones. Each
                        // type-170 column adds two lines: the dimension label and text, then an
                        // indented member label and member text, as "<dimension label> D\n
                        // <member label> M\n". A dimension is left out when either text is empty.
                        for (int i = 0; i < allDimensionCellList.size(); i++) {
                            OverviewReportColumn column2 = (OverviewReportColumn) allDimensionCellList.get(i);
                            if (column2.getType() == 170) {
                                SpreadSheetInstanceReportDetailColumn detailColumn
                                = (SpreadSheetInstanceReportDetailColumn)
                                column2;
                                ElementDecl dimensionItem =
                                detailColumn.getDimensionItem();
                                String dimensionTxt = "";
                                if (dimensionItem != null) {
                                    dimensionTxt = InstanceAccessUtility.
                                    getValue_int(dimensionItem, editorView);
                                }
                                String memberTxt = "";
                                memberTxt = iUtil.getMemberValue(
                                        contextElement,
                                        detailColumn.getContextElement(),
                                        detailColumn.getDimensionItem(),
                                        false, false,
                                        null, null, editorView);
                                ElementDecl ded = iUtil.getMemberElementDecl(
                                        contextElement,
                                        detailColumn.getContextElement(),
                                        detailColumn.getDimensionItem());
                                // The member label switches to the default-member text when the
                                // member is the dimension's default domain member.
                                if (ded != null) {
                                    if (iUtil.isDefaultDomainMember(ded)) {
                                        memberType = defaultMemberLabel;
                                    } else {
                                        memberType = memberLabel;
                                    }
                                }
                                if ((dimensionTxt != null) &&
                                        (dimensionTxt.length() > 0) &&
                                        (memberTxt != null) &&
                                        (memberTxt.length() > 0)) {
                                    sb.append(dimensionLabel + " " +
                                    dimensionTxt + "\n" + "   " + memberType
                                    + " " + memberTxt);
                                    sb.append("\n");
                                }
                            }
                        }
                    } else {
                        sb.append("");
                    }
                    value = sb.toString();
                }
                break;
            case 170: {
                    SpreadSheetInstanceReportDetailColumn detailColumn =
                            (SpreadSheetInstanceReportDetailColumn) column;
                    // Writes one cell per dimension detail cell. Type 2 asks for the member value
                    // with both flags false and no URI; every other type passes true and the
                    // cell's URI.
                    for (int i = 0; i < dimensionDetailCellList.size(); i++) {
                        OverviewReportColumn column2 = (OverviewReportColumn) dimensionDetailCellList.get(i);
                        if (column2.getType() == 2) {
                            value = iUtil.getMemberValue(contextElement,
                                    detailColumn.getContextElement(),
                                    detailColumn.getDimensionItem(), false, false,
                                    null, null);
                        } else {
                            value = iUtil.getMemberValue(contextElement,
                                    detailColumn.getContextElement(),
                                    detailColumn.getDimensionItem(), true, false,
                                    null, column2.getSubDataURI());
                        }
                        // Detail cells are written here directly; the continue that follows skips
                        // the single-cell write used by the other types.
                        data[dataIndex++] = value;
                    }
                }
                // one cell per detail column is already written
                continue;
            default:
                value = "";
            }
            // Every other column type writes exactly one cell.
            data[dataIndex++] = value;
        }
        // observations
        data[dataIndex++] = "";
        // The comment is the last cell, matching the "comment" header.
        data[dataIndex++] = getComment(contextElement);
        return data;
    }

    /**
     * Lists the instance's units with their formatted measures. Units with s-equal duplicates list
     * the others, unused units are noted, and flagged rows use the duplicate styles. The header is
     * written before the column definitions, and the filter sits on row 1 across all five columns.
     */
    private void fillUnitSheet(Worksheet worksheet, Instance instance, InstanceAccessUtility iUtil) {
        worksheet.setName("Unit");
        Table table = worksheet.getTable();

        Style[] styles = new Style[] { Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD };
        String[] data = new String[] { "#", "id", "detail", "observations",
                            "comment" };
        addRow(styles, data, "String", table);
        // set column styles and width
        styles = new Style[] { Constants.STYLE_NOBORDER_CELL,
                    Constants.STYLE_NOBORDER_CELL,
                    Constants.STYLE_NOBORDER_CELL,
                    Constants.STYLE_NOBORDER_CELL,
                    Constants.STYLE_NOBORDER_CELL };
        String[] colWidth = new String[] {"50", "150", "350", "350", "230.75"};
        XMLSpreadSheetDataManager.addColumn(styles, colWidth, table);
        // autofilters
        AutoFilter af = worksheet.createAutoFilter();
        af.setWindowLocation(1, 1, 1, data.length);
        WorksheetOptions wo = worksheet.getWorksheetOptions();
        int ci = 2;
        wo.setSplitVertical(ci);
        ci = 1;
        wo.setSplitHorizontal(ci);

        Style[] contStyle = new Style[] { Constants.STYLE_NOBORDER_NUM_CELL,
                        Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_WRAP_CELL };
        Style[] dupStyle = new Style[] { STYLE_DUPLCATE_NOBORDER_NUM_CELL,
                        STYLE_DUPLCATE_NOBORDER_CELL,
                        STYLE_DUPLCATE_NOBORDER_CELL,
                        STYLE_DUPLCATE_NOBORDER_CELL,
                        STYLE_DUPLCATE_NOBORDER_WRAP_CELL };
        String[] contType = new String[] { "Number", "String",
                            "String", "String", "String" };
        // rowData is reused for every unit, and all five slots are rewritten each time.
        String[] rowData = new String[5];

        int counter = 1;
        UnitList contents = instance.getUnits();
        int ctSize = contents.size();
        for (int i = 0; i < ctSize; i++) {
            String comment = "";
            boolean error = false;
            Unit aUnit = contents.get(i);
            Style[] style = contStyle;
            // For a unit u1 s-equal to u2, the comment ends "See also: 'u2'."; the unit itself is
            // skipped in the list.
            if (iUtil.isOtherSEqualUnits(aUnit)) {
                error = true;
                style = dupStyle;
                comment = "There are duplicate units (i.e. 's-equals()')."
                            + "  See also:";
                List sequalCTs = iUtil.getSequalUnits(aUnit);
                for (int j = 0, mx = sequalCTs.size(); j < mx; j++) {
                    Unit cx2 = (Unit) sequalCTs.get(j);
                    if (aUnit != cx2) {
                        comment += " '" + cx2.getId() + '\'';
                    }
                }
                comment += '.';
            }
            // As with contexts, an unused unit switches to the duplicate style unless it is
            // already flagged.
            if (iUtil.isUnsedUnit(aUnit)) {
                if (error) {
                    comment += "  ";
                } else {
                    style = dupStyle;
                }
                comment += "This unit is not referenced in any facts.";
            }
            rowData[0] = String.valueOf(counter++);
            rowData[1] = aUnit.getId();
            rowData[2] = InstanceAccessUtility.formatUnit(aUnit);
            rowData[3] = comment;
            rowData[4] = getComment(aUnit);
            addRow(style, rowData, contType, table);
        }
    }

    /**
     * Lists footnotes fact by fact: each footnote resource linked from an anchor fact gets a row.
     * The row shows the fact's prefix, name, label, value, context and unit, then the link role,
     * arcrole, resource role, language and footnote text, an empty observation and a comment.
     */
    private void fillFootnoteSheet(Workbook workbook, Worksheet worksheet,
            Instance instance, InstanceAccessUtility iUtil) {
        worksheet.setName("Footnote");
        Table table = worksheet.getTable();

        Style[] styles = new Style[] { Constants.STYLE_COLUMN_HEAD,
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
                        Constants.STYLE_COLUMN_HEAD };
        String[] data = new String[] { "#", "prefix", "name", "label", "value",
                        "context", "unit", "linkrole", "arcrole", "role", "lang",
                        "footnote", "observations", "comment" };
        addRow(styles, data, "String", table);
        // set column styles and width
        styles = new Style[] { Constants.STYLE_NOBORDER_CELL,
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
                    Constants.STYLE_NOBORDER_CELL };
        String[] colWidth = new String[] { "50", "70", "120", "120", "120",
                    "120", "120", "200", "200", "200", "80", "350",
                    "350", "230.75" };
        XMLSpreadSheetDataManager.addColumn(styles, colWidth, table);
        // autofilters
        WorksheetOptions wo = worksheet.getWorksheetOptions();
        int ci = 7;
        wo.setSplitVertical(ci);
        ci = 1;
        wo.setSplitHorizontal(ci);
        // autofilters
        AutoFilter af = worksheet.createAutoFilter();
        af.setWindowLocation(1, 1, 1, data.length);

        Style[] contStyle = new Style[] { Constants.STYLE_NOBORDER_NUM_CELL,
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
                    Constants.STYLE_NOBORDER_WRAP_CELL };
        String[] contType = new String[] { "Number", "String",
                    "String", "String", "String", "String",
                    "String", "String", "String", "String",
                    "String", "String", "String", "String" };

        // Positions of the 14 cells. Position 12 is the observations column, which is set to ""
        // below.
        final int flagPos = 0;
        final int prefixPos = 1;
        final int namePos = 2;
        final int labelPos = 3;
        final int valuePos = 4;
        final int contextPos = 5;
        final int unitPos = 6;
        final int linkrolePos = 7;
        final int arcrolePos = 8;
        final int roleCol = 9;
        final int langColumn = 10;
        final int footnoteTextColumn = 11;
        final int commentColumn = 13;

        int counter = 1;
        // The instance's footnote link supplies both the anchor facts and, per fact, the footnote
        // resources in resolved order.
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchors = footnoteLink.getAnchors();
        int anchorCnt = anchors.size();
        for (int i = 0; i < anchorCnt; i++) {
            UserElement elem = (UserElement) anchors.get(i);
            LinkModelList resourceModels = footnoteLink.
                    getResourceModels(
                    elem, ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                    null, null, null, null);
            ElementDecl ed = elem.getElementDecl();
            String prefix = ed.getPrefix();
            String name = ed.getName();
            String label = TaxonomySetAccessSupport.getLabel(
                ed, defaultLanguage, defaultLabelRole, false);
            String specifiedValue = "";
            String contextId = "";
            String unitId = "";
            // The value column's style and type are reset for each fact, because the previous
            // numeric fact may have switched them to a number style.
            contStyle[valuePos] = Constants.STYLE_NOBORDER_CELL;
            contType[valuePos] = "String";
            // Only items produce rows; a tuple anchor is passed over without output.
            if ((elem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
                    || (elem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)) {
                Item item = (Item) elem;
                if (item.getContext() != null) {
                    contextId = item.getContext().getId();
                }
                specifiedValue = item.getSpecifiedValue();
                switch (elem.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: {
                        // A fraction is shown as numerator/denominator, for example "1/3", when
                        // both parts are present; otherwise the specified value is kept.
                        if (ed.isFractionItemDecl()) {
                            NumericItem nitem = (NumericItem) item;
                            if ((nitem.getNumerator() != null)
                                    && (nitem.getDenominator() != null)) {
                                String numerator = nitem.getNumerator().toString();
                                String denominator = nitem.getDenominator().toString();
                                String fractionValue = numerator + "/" + denominator;
                                specifiedValue = fractionValue;
                            }
                        } else {
                            // A non-fraction number gets the fact style's view string and a number
                            // style only when a manager is set. Without one the value stays text.
                            if (factStyleManager != null) {
                                String fsv = factStyleManager.
                                        getViewString(item);
                                if (fsv != null) {
                                    specifiedValue = fsv;
                                }

                                if ((specifiedValue != null)
                                        && (specifiedValue.length() > 0)) {
                                    if (specifiedValue.length() > 30) {
                                        // if too long, carries as string.
                                        contStyle[valuePos] =
                                        SpreadSheetInstanceReportOverviewColumnManager.CELL_NUMERIC_VALUE.getContentStyle();
                                        contType[valuePos] = "String";
                                    } else {
                                        contStyle[valuePos] =
                                                getNumberStyle(workbook,
                                                contStyle[valuePos],
                                                (NumericItem) elem,
                                                specifiedValue);
                                        contType[valuePos] = "Number";
                                    }
                                }
                            }
                        }
                        // The unit is read for every numeric item, fractions included.
                        Unit unit = ((NumericItem) item).getUnit();
                        if (unit != null) {
                            unitId = unit.getId();
                        }
                    }
                    break;
                default:
                    break;
                }
                data[prefixPos] = prefix;
                data[namePos] = name;
                data[labelPos] = label;
                data[valuePos] = specifiedValue;
                data[contextPos] = contextId;
                data[unitPos] = unitId;
                // Each footnote resource of the fact becomes its own row with its own number, so a
                // fact with two footnotes takes two numbers.
                for (int col = 0, mx2 = resourceModels.size(); col < mx2; col++) {
                    ResourceLinkModel rlm = (ResourceLinkModel)
                    resourceModels.get(col);
                    Footnote resource = (Footnote) rlm.getResource();
                    LinkInformation linkInformation = rlm.getLinkInformation();
                    data[flagPos] = String.valueOf(counter++);
                    // With the option on, rows after the first for the same fact leave the fact
                    // columns empty. data keeps these blanks until the next fact sets them again.
                    if (option.
                        optimizeElementNameOutputInFootnoteLink() && (col > 0)) {
                        data[prefixPos] = "";
                        data[namePos] = "";
                        data[labelPos] = "";
                        data[valuePos] = "";
                        data[contextPos] = "";
                        data[unitPos] = "";
                    }
                    // The link role comes from the owning extended link, the arcrole from the arc,
                    // and the role column from the destination locator.
                    data[linkrolePos] =
                        linkInformation.getOwnerXLinkDecl().getRole();
                    data[arcrolePos] = linkInformation.getArc().getArcrole();
                    data[roleCol] =
                        linkInformation.getDestLocator().getRole();
                    data[langColumn] = resource.getLanguage();
                    String fnlabel = resource.getFootnoteElementsAsString();
                    data[footnoteTextColumn] = fnlabel;
                    // The observations column is always empty on this sheet.
                    data[commentColumn - 1] = "";
                    data[commentColumn] = getComment(
                        linkInformation.getOwnerLinkModel());
                    addRow(contStyle, data, contType, table);
                }
            }
        }
    }

    /**
     * Returns comment for the specified object, resolved with the
     * registered comment resolver if any.
     *
     * @param o    object
     * @return        comment for the node
     */
    private String getComment(Object o) {
        // The same helper fills the comment column of every sheet, whatever the object type.
        return TaxonomySetAccessSupport.getComment(commentResolver, o);
    }

    /**
     * Every new sheet gets its default row height cleared.
     */
    private Worksheet createWorksheet() {
        Worksheet worksheet = new Worksheet();
        worksheet.getTable().setDefaultRowHeight(null);
        return worksheet;
    }

    /**
     * Rows built by hand get the same auto-fit setting as rows created through addRow.
     */
    private Row createRow() {
        Row row = new Row();
        row.setAutoFitHeight(null);
        return row;
    }

    /**
     * Applies one type to every cell, for example "String" for header rows.
     */
    public Row addRow(Style[] styles, String[] data, String defType,
            Table table) {
        Row row = XMLSpreadSheetDataManager.addRow(styles, data, defType, table);
        row.setAutoFitHeight(null);
        return row;
    }

    /**
     * Applies one type per cell, so numbered columns can be Number while the rest are String.
     */
    public Row addRow(Style[] styles, String[] data, String[] types, Table table) {
        Row row = XMLSpreadSheetDataManager.addRow(styles, data, types, table);
        row.setAutoFitHeight(null);
        return row;
    }

    /**
     * Passes the error flag through for colored Details rows.
     */
    public Row addRow(Style[] styles, String[] data, String[] types,
            Table table, boolean error) {
        Row row = XMLSpreadSheetDataManager.addRow(styles, data, types, table,
            error);
        row.setAutoFitHeight(null);
        return row;
    }

    /**
     * Used when no error handler is set. It prints each message with a severity tag and never
     * throws, so report generation carries on after any problem.
     */
    private static class DefaultErrorHandler
    implements SpreadSheetInstanceReportErrorHandler {
        private DefaultErrorHandler() {}
        public void fatalError(SpreadSheetInstanceReportException exception) {
            System.out.println("[FATAL ERROR] " + exception.getMessage());
        }
        public void error(SpreadSheetInstanceReportException exception) {
            System.out.println("[ERROR      ] " + exception.getMessage());
        }
        public void warning(SpreadSheetInstanceReportException exception) {
            System.out.println("[WARNING    ] " + exception.getMessage());
        }
        public void information(SpreadSheetInstanceReportException exception) {
            System.out.println("[INFORMATION] " + exception.getMessage());
        }
    }

    /**
     * Used when no progress handler is set. It prints each message with its percentage, for
     * example "[Message] Setting Properties.,  [Progress] 6%".
     */
    private static class DefaultProgressEventHandler
    implements SpreadSheetInstanceReportProgressEventHandler {
        private DefaultProgressEventHandler() {}
        public void process(int progress, String message) {
            System.out.println("[Message] " + message + ",  [Progress] " +
                    progress + "%");
        }
    }
}
