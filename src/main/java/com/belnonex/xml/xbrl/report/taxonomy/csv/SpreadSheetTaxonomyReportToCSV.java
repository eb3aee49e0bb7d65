/*
 * Turns a loaded XBRL taxonomy set into an in-memory spreadsheet workbook and writes it as CSV,
 * and separately converts CSV back into an XML spreadsheet stream. createReportToCSV fixes the
 * report options, builds the access helper and the linkbase-to-schema lookup, and starts a new
 * workbook; buildWorksheets then fills eleven sheets in a fixed order, and saveCsv writes them.
 * Schema sheets walk each primary schema and its included and base schemas, with a per-sheet set
 * so each schema is visited once. Relation sheets walk the root links of each extended link role
 * depth first through addRelationRows. The workbook, helper, lookup and reference counter are
 * instance fields that each call rewrites.
 */
package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.taxonomy.TaxonomyReportProgressEventHandler;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.w3c.dom.Document;

/**
 * This class reports the contents of taxonomy in CSV format.
 * <p/>
 * The following sheets are output.
 * <ul>
 * <li>DTS</li>
 * <li>Concepts</li>
 * <li>Parts</li>
 * <li>Other Element Decls</li>
 * <li>ArcroleTypes</li>
 * <li>RoleTypes</li>
 * <li>Definition Link</li>
 * <li>Presentation Link</li>
 * <li>Calculation Link</li>
 * <li>Label Link</li>
 * <li>Reference Link</li>
 * </ul>
 * CSV is output by the following steps.
 * <ol>
 * <li>Create a 'Reporter' instance. </li>
 * <li>execute 'createReportToCSV'. </li>
 * </ol>
 */
public class SpreadSheetTaxonomyReportToCSV {

    /**
     * Wraps the taxonomy set of the current createReportToCSV call. Every fill method reads the
     * set through it, so it must be assigned before buildWorksheets runs; it stays null until the
     * first call.
     */
    private TaxonomySetAccessSupport accessSupport = null;
    /**
     * Used only by writeXml, which asks it for a new DOM document and then has it serialize that
     * document to the output stream.
     */
    private XMLServiceManager serviceManager = new XMLServiceManager();
    /**
     * The workbook under construction. ensureWorkbook replaces it at the start of each report,
     * createReportFromCSV replaces it again with the CSV reader's result, and every sheet builder
     * and indentedStyle work on whatever instance it holds.
     */
    private Workbook workbook = null;
    /**
     * Document properties set through setDocumentInformation; applyProperties copies each one into
     * the workbook properties only when it is not null.
     */
    private String author = null;
    private String created = null;
    private String company = null;
    private String version = null;
    /**
     * Language passed to every label lookup in the relation, label and reference sheets and to the
     * column controller; setDefaultLabel can replace it with any value, null included.
     */
    private String languageCode = "en";
    private String defaultLabelRole = "http://www.xbrl.org/2003/role/label";
    /**
     * Maps each linkbase document of the set to the schema object it belongs to. The label and
     * reference sheets look up an arc's owning document here and compare the result by identity
     * with the schema they are listing, so it must come from the same set as accessSupport.
     */
    private Hashtable baseLookup = null;
    /**
     * Starts as a handler that prints to standard output. setProgressEventHandler replaces it but
     * ignores null, so this field is never null.
     */
    private TaxonomyReportProgressEventHandler progressHandler = new DefaultProgressEventHandler();
    /**
     * Always a wrapper around the real handler: a fatal error is passed on and then thrown, while
     * errors, warnings and information are only passed on.
     */
    private SpreadSheetTaxonomyReportErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
    /**
     * Created in the constructor and reused. createReportToCSV overwrites its sheet switches on
     * every call, and buildWorksheets takes the progress denominator from its sheet count.
     */
    private SpreadSheetTaxonomyReportOption loadOption = null;
    /**
     * Built on the first createReportToCSV call from that call's set and language. Later calls
     * keep it unchanged, even when they pass another set.
     */
    private OverviewReportColumnListController columnController = null;
    /**
     * Running id written into the last column of the Reference Link sheet. fillReferenceLinkSheet
     * resets it to zero and addReferenceRows raises it once per reference resource, so every part
     * row of one reference carries the same id.
     */
    private int referenceCount = 0;

    /**
     * Constructor
     */
    public SpreadSheetTaxonomyReportToCSV() {
        // The option object must exist before createReportToCSV, which sets its switches without a
        // null check.
        loadOption = new SpreadSheetTaxonomyReportOption();
    }

    /**
     * This method specifies the progress event handler to be notified the current state of reporting.
     *
     * @param handler an instance of progress event handler
     */
    public void setProgressEventHandler(TaxonomyReportProgressEventHandler handler) {
        // A null handler is ignored and the current one kept, so progress calls never meet a null
        // reference.
        if (handler != null) {
            this.progressHandler = handler;
        }
    }

    /**
     * This method specifies the error event handler to be notified the error of reporting.
     *
     * @param handler an instance of error event handler
     */
    public void setErrorHandler(SpreadSheetTaxonomyReportErrorHandler handler) {
        if (handler != null) {
            // The caller's handler is wrapped rather than stored directly, so fatal errors still
            // stop the report even when that handler only logs them.
            this.errorHandler = new ErrorHandlerThrowExceptionWhenFatal(handler);
        }
    }

    /**
     * This method specifies the output language and default label role.
     *
     * @param language language specifier. For example 'en' or 'ja'(Japanese)
     * @param roleURI default label role. For example http://www.xbrl.org/2003/role/label
     */
    public void setDefaultLabel(String language, String roleURI) {
        // Neither value is checked. The language goes straight into every label lookup, and the
        // row builders repeat a lookup with a null role when the standard-role result is null or
        // empty.
        languageCode = language;
        defaultLabelRole = roleURI;
    }

    /**
     * This method specifies the document information. By specifying the document information, you can assign the information to the output workbook properties. A null value is allowed.
     *
     * @param author registrant
     * @param created creation date
     * @param company company name
     * @param version version information
     *
     */
    public void setDocumentInformation(String author, String created, String company, String version) {
        // Each value may be null; applyProperties then leaves the matching workbook property
        // untouched.
        this.author = author;
        this.created = created;
        this.company = company;
        this.version = version;
    }

    /**
     * This method generates report information of taxonomy information as CSV file.
     *
     * @param set an instance of XBRL taxonomy
     * @param out output file
     * @return result If the return value is true, it indicates that the processing is success. If the return value is false, it indicates that the processing is failure.
     * @throws SpreadSheetTaxonomyReportException It may be thrown when reporting fails.
     */
    public boolean createReportToCSV(TaxonomySet set, File out) {
        // A null set returns false before any field is touched. Every other path either returns
        // true or lets an exception escape.
        if (set == null) {
            return false;
        }

        // Built only once per instance. Because of the null check, a second call with a different
        // set keeps the controller made for the first.
        if (columnController == null) {
            columnController = new OverviewReportColumnListController(new TaxonomySetAccessSupport(set), languageCode, loadOption);
        }

        try {
            // The switches are overwritten on each call, whatever the caller set before.
            // Element-name optimisation in the reference link is off, and overview, other globals
            // and link summary are off. The DTS, concept, part, other-element, arcrole, role and
            // all five link sheets are on, each link type on a single sheet.
            loadOption.setOptimizeElementNameOutputInReferenceLink(false);

            loadOption.setOutputDTS(true);
            loadOption.setOutputOverview(false);
            loadOption.setOutputConcepts(true);
            loadOption.setOutputParts(true);
            loadOption.setOutputOtherElments(true);
            loadOption.setOutputOtherGlobals(false);
            loadOption.setOutputLinkSummary(false);
            loadOption.setOutputArcroleType(true);
            loadOption.setOutputRoleType(true);
            loadOption.setOutputCalLink(true);
            loadOption.setOutputPreLink(true);
            loadOption.setOutputDefLink(true);
            loadOption.setOutputLabLink(true);
            loadOption.setOutputRefLink(true);
            loadOption.setOneSheetCalLink(true);
            loadOption.setOneSheetDefLink(true);
            loadOption.setOneSheetPreLink(true);
            loadOption.setOneSheetLabLink(true);
            loadOption.setOneSheetRefLink(true);

            // Progress starts at 5. The sheet steps that follow report between 6 and 95 through
            // progressPercent, and saving reports 95.
            progressHandler.process(5, "Analyzing Taxonomy.");
            // Both the access helper and the lookup must be set before buildWorksheets: every fill
            // method reads accessSupport, and the label and reference sheets read baseLookup.
            accessSupport = new TaxonomySetAccessSupport(set);
            baseLookup = TaxonomySetAccessSupport.getLinkbaseAndBaseSchemaMap(set);

            // ensureWorkbook creates a new workbook, so calling this method again on the same
            // instance writes only the sheets of that call.
            ensureWorkbook();

            // Passing false makes the Parts, Other Element Decls, ArcroleTypes and RoleTypes
            // builders write data rows; with true those four would write only column definitions.
            buildWorksheets(false);


            // The CSV is written only after every sheet is built. A write failure comes out of
            // saveCsv as a SpreadSheetTaxonomyReportException.
            progressHandler.process(95, "Saving Information.");
            saveCsv(out);

        } catch (SpreadSheetTaxonomyReportException s) {
            // The report exception is rethrown unchanged, so callers see it rather than a false
            // result. Other runtime exceptions also pass through this try untouched.
            throw s;
        }
        return true;
    }

    /**
     * CSVファイルより、XMLSpreadSheetファイルを作成する。作成と同時に、処理情報なども出力する。<br>
     *
     * @param in 分析に使用するCSVファイルのパス
     * @param out 作成するXMLSpreadSheetの出力先ストリーム
     * @return result 作成処理の成功可否について（成功時：true、失敗時：false）
     *
     */
    public boolean createReportFromCSV(File in, OutputStream out) {
        try {
            // Reading CSV needs no taxonomy set; only the progress handler and the workbook field
            // are involved.
            progressHandler.process(10, "Loading CSV files.");
            ensureWorkbook();
            CSVReader csvReader = new CSVReader();
            // The reader builds the whole workbook from the given CSV file, and its result takes
            // the place of the workbook just created.
            workbook = csvReader.read(in);

            // A null workbook from the reader ends the call with false, and nothing is written to
            // the stream.
            if (workbook == null) {
                return false;
            }

            progressHandler.process(80, "Saving Information.");
            // writeXml rethrows any failure as a RuntimeException, which the catch below turns
            // into a printed stack trace and a false result.
            writeXml(out);
        } catch (Exception e) {
            // Every Exception, whether from reading or writing, is printed to standard error and
            // reported as false, so none escapes this method.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each report starts from an empty workbook, so sheets from an earlier call are dropped rather
     * than added to.
     */
    private void ensureWorkbook() {
        workbook = new Workbook();
    }

    private void writeXml(OutputStream out) {
        try {
            // The workbook is first rendered into a new DOM document and only then serialized, so
            // output is not called when rendering fails. Any exception is rethrown unchecked with
            // its cause kept.
            Document document = serviceManager.newDocument();
            XMLSpreadSheetDOMWriter.write(document, workbook);
            serviceManager.output(out, document);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private void saveCsv(File out) {
        try {
            // Any exception from the CSV writer becomes a SpreadSheetTaxonomyReportException
            // tagged CSV, with both position values set to -1 and the original message appended.
            CSVWriter csvWriter = new CSVWriter();
            csvWriter.createCSV(out, workbook);
        } catch (Exception ex) {
            throw new SpreadSheetTaxonomyReportException("CSV", -1, -1,
                    "Failed to save the CSV output. " + ex.getMessage());
        }
    }

    /**
     * Maps a step index onto the range 6 to 95 with integer arithmetic: 90 * index / total is
     * floored before 6 is added, and anything above 95 is capped. With total 12, index 0 gives 6,
     * index 5 gives 450 / 12 = 37 plus 6 = 43, and index 12 would give 96, capped to 95. A zero
     * total returns 90 instead of dividing by zero.
     */
    private int progressPercent(int index, int total) {
        if (total == 0) {
            return 90;
        }
        int percent = 90 * index / total + 6;
        if (percent <= 95) {
            return percent;
        }
        return 95;
    }

    private void buildWorksheets(boolean includeHeatRow) {
        // One extra step is counted for the properties and styles stage, so the denominator
        // depends on the option switches that createReportToCSV set.
        int totalSheet = loadOption.getProcessSheetCount() + 1; // 1:WorkbookProperty
        int sheetIndex = 0;

        // sheetIndex is post-incremented at each progress call, so the first call reports step 0
        // and each later sheet reports one step further.
        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Setting Properties.");
        // Properties and styles are set up before any sheet is filled; indentedStyle later looks
        // up and registers derived styles in this same style table.
        applyProperties(workbook.getWorkbookProperties());
        loadStyles(workbook.getStyles());

        WorksheetList list = workbook.getWorksheets();

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing DTS sheet.");
        // Each sheet is appended to the list before it is filled, so the list holds sheets in
        // creation order, DTS first and Reference Link last.
        Worksheet dts = new Worksheet();
        list.add(dts);
        fillDtsSheet(dts);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Concepts sheet.");
        Worksheet concepts = new Worksheet();
        list.add(concepts);
        fillConceptsSheet(concepts, includeHeatRow);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Parts sheet.");
        Worksheet parts = new Worksheet();
        list.add(parts);
        fillPartsSheet(parts, includeHeatRow);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Other Element Decls sheet.");
        Worksheet otherDecls = new Worksheet();
        list.add(otherDecls);
        fillOtherDeclsSheet(otherDecls, includeHeatRow);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing ArcroleTypes sheet.");
        Worksheet arcroleTypes = new Worksheet();
        list.add(arcroleTypes);
        fillArcroleSheet(arcroleTypes, includeHeatRow);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing RoleTypes sheet.");
        Worksheet roleTypes = new Worksheet();
        list.add(roleTypes);
        fillRoleSheet(roleTypes, includeHeatRow);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Definition Link sheet.");
        Worksheet definitionLink = new Worksheet();
        list.add(definitionLink);
        fillDefinitionLinkSheet(definitionLink);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Presentation Link sheet.");
        Worksheet presentationLink = new Worksheet();
        list.add(presentationLink);
        fillPresentationLinkSheet(presentationLink);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Calculation Link sheet.");
        Worksheet calculationLink = new Worksheet();
        list.add(calculationLink);
        fillCalculationLinkSheet(calculationLink);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Label Link sheet.");
        Worksheet labelLink = new Worksheet();
        list.add(labelLink);
        fillLabelLinkSheet(labelLink);

        progressHandler.process(progressPercent(sheetIndex++, totalSheet),
                "Processing Reference Link sheet.");
        Worksheet referenceLink = new Worksheet();
        list.add(referenceLink);
        fillReferenceLinkSheet(referenceLink);
    }

    /**
     * Returns one shared style per base style and indent level instead of one per row. Level 0 or
     * less returns the base style. Otherwise the name is the base ID followed by the level. If a
     * style with that name exists but has another indent, the level is appended again and the
     * lookup repeats. For base ID c and level 2, an existing c2 with indent 2 is reused; a c2 with
     * indent 0 leads to a try with c22. When a name is free, a new style built from the base gets
     * that indent and is registered under it.
     */
    private Style indentedStyle(Style basic, int level) {
        if (level <= 0) {
            return basic;
        }
        String name = basic.getID() + Integer.toString(level);
        StyleTable list = this.workbook.getStyles();
        Style ret = list.getStyle(name);

        while (ret != null) {
            if (ret.gethIndent() == level) {
                return ret;
            } else {
                name += Integer.toString(level);
            }
            ret = list.getStyle(name);
        }

        ret = new Style(null, name, basic);
        ret.sethIndent(level);
        list.putStyle(name, ret);
        return ret;
    }

    /**
     * Only non-null values are copied; a value left null keeps whatever the new workbook's
     * properties hold.
     */
    private void applyProperties(WorkbookProperties properties) {
        if (author != null) {
            properties.setAuthor(author);
        }

        if (created != null) {
            properties.setCreated(created);
        }

        if (version != null) {
            properties.setVersion(version);
        }

        if (company != null) {
            properties.setCompany(company);
        }
    }

    private void loadStyles(StyleTable list) {
        XMLSpreadSheetDataManager.loadStyles(list);
    }

    private void addDtsColumns(Worksheet worksheet) {
        Table table = worksheet.getTable();
        // Ten columns, matching the ten values that addSchemaRows and addLinkbaseRow write per
        // row. The definitions only set widths, and every column gets the plain unbordered cell
        // style.
        int columns = 10;
        String[] widthArray = new String[columns];
        Style[] styleArray = new Style[columns];

        for (int i = 0; i < columns; i++) {
            styleArray[i] = Constants.STYLE_NOBORDER_CELL;
        }

        // NoNo
        widthArray[0] = "27";
        // [NamespaceURI]
        widthArray[1] = "111";
        // Namespace Uri
        widthArray[2] = "255";
        // Prefix
        widthArray[3] = "57.75";
        // System Uri
        widthArray[4] = "210.75";
        // Element Form Default
        widthArray[5] = "126.75";
        // Attribute Form Default
        widthArray[6] = "129";
        // Imported from:
        widthArray[7] = "129";
        // [Documentation]
        // Lang
        widthArray[8] = "60";
        // Text
        widthArray[9] = "200";

        // Column definitions are added after the rows, as in every sheet builder here.
        XMLSpreadSheetDataManager.addColumn(styleArray, widthArray, table);
    }

    private void fillDtsSheet(Worksheet worksheet) {
        worksheet.setName("DTS");
        Table table = worksheet.getTable();

        // One seen-set is shared across all primary schemas, so a schema reached from two of them
        // is listed once; later arrivals only extend its Imported from column.
        HashSet already = new HashSet();
        // Row numbers start at 1 and continue through the schema rows, their linkbases, and then
        // the set-level linkbases.
        int rowCount = 1;
        TaxonomySet set = accessSupport.getTaxonomySet();

        XBRLDocumentList primarySchemas = set.getPrimarySchemas();

        for (int i = 0; i < primarySchemas.size(); i++) {
            XMLSchema primarySchema = (XMLSchema) primarySchemas.get(i);
            rowCount = addSchemaRows(rowCount, table, primarySchema, null, already);
        }

        // Set-level primary linkbases are listed after all schemas. The returned next number is
        // not used because this is the last step.
        addLinkbaseRows(rowCount, table, set);

        addDtsColumns(worksheet);
    }

    /**
     * Adds another importer to an existing DTS row. It scans rows in order for the first whose
     * keycol cell equals lookupkey. If that row's Imported from cell in column 7 does not yet
     * contain sysid, it appends a comma, a space and the short id, then returns. Rows with fewer
     * than keycol cells are skipped. When no row matches, or every matching row already contains
     * sysid, it throws a RuntimeException, which propagates out of createReportToCSV.
     */
    private void appendSysid(Table table, String lookupkey, int keycol, String sysid) {
        RowList rowList = table.getRows();

        for (int i = 0; i < rowList.size(); i++) {
            Row row = rowList.get(i);

            if (row.size() < keycol) {
                continue;
            }

            if (lookupkey.equals(row.get(keycol).getValue())) {
                String importedby = row.get(7).getValue();

                if (importedby.indexOf(sysid) < 0) {
                    String newby = importedby + ", " + TaxonomySetAccessSupport.getShortId(sysid);
                    row.get(7).setValue(newby);
                    return;
                }
            }
        }

        throw new RuntimeException("Unexpected sysid addition. No previouly specified data. Key String ="
                + lookupkey + ", Sysid=" + sysid);
    }

    /**
     * Writes the DTS row for one schema and then, depth first, the rows of its linkbases, included
     * schemas and base schemas, returning the next free row number. A schema in one of the three
     * excluded namespaces returns at once without being recorded. A schema already seen writes no
     * new row; instead, the parent's system id is added to the Imported from column of the row
     * whose prefix column matches.
     */
    private int addSchemaRows(int rowCount, Table table,
            XMLSchema schema, XMLSchema parent, HashSet already) {
        //カウンターの設定
        int ret = rowCount;

        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
                "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())) {
            return ret;
        }

        // The lookup key is the schema's own prefix for its target namespace, which must match
        // column 3 of the row written when the schema was first seen.
        if (already.contains(schema)) {
            String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
            String importedFrom = (parent != null) ? parent.getSystemId() : "";
            appendSysid(table, prefix, 3, importedFrom);
            return ret;
        } else {
            // The schema is recorded before recursing, so a cycle of includes or base schemas
            // returns here and stops instead of looping.
            already.add(schema);
        }

        //スタイルの設定
        Style[] styleArray = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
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

        // Column 0, the row number, is the only numeric column; the other nine are strings.
        String[] typeArray = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String"
        };

        // Columns 8 and 9, the documentation language and text, stay null for schema rows; only
        // linkbase rows fill them.
        String[] valueArray = new String[styleArray.length];
        //[NamespaceURI]に関して
        //NoNo
        valueArray[0] = String.valueOf(ret++);
        //[NamespaceURI]
        valueArray[1] = "XML Schema";
        //Namespace Uri
        valueArray[2] = schema.getTargetNamespace();
        //Prefix
        valueArray[3] = schema.getNamespacePrefix(valueArray[2]);
        //System Uri
        String systemid = schema.getSystemId();

        // The system id is kept in full only for the two namespace and system-id pairs listed
        // here; every other schema's id is passed through getShortId.
        if (!(("http://www.xbrl.org/2006/ref".equals(valueArray[2]) && "http://www.xbrl.org/2006/ref-2006-02-27.xsd".equals(schema.getSystemId())) ||
                ("http://www.xbrl.org/2004/ref".equals(valueArray[2]) && "http://www.xbrl.org/2004/ref-2004-08-10.xsd".equals(schema.getSystemId())))) {
            systemid = TaxonomySetAccessSupport.getShortId(schema.getSystemId());
        }

        valueArray[4] = systemid;
        //Element Form Default
        valueArray[5] = schema.getElementFormDefault();
        //Attribute Form Default
        valueArray[6] = schema.getAttributeFormDefault();
        //Imported from:
        String importedFrom = (parent != null) ? TaxonomySetAccessSupport.getShortId(parent.getSystemId()) : "";
        // Primary schemas have no parent and get an empty Imported from cell; other schemas show
        // their parent's id through getShortId.
        valueArray[7] = importedFrom;

        // The schema row goes in before its linkbases and children, so each schema is followed
        // directly by the rows that belong to it.
        XMLSpreadSheetDataManager.addRow(styleArray, valueArray, typeArray, table);

        //Linkbaseの追加を行う
        ret = addSchemaLinkbaseRows(ret, table, schema);

        // importされたdocument
        XBRLDocumentList includes = schema.getIncludedSchemas();

        // Included schemas are visited before base schemas, and each recursive call continues the
        // numbering from the returned value.
        for (int i = 0; i < includes.size(); i++) {
            ret = addSchemaRows(ret, table, (XMLSchema) includes.get(i), schema, already);
        }

        // 参照されただけのdocument
        XBRLDocumentList bases = schema.getBaseSchemas();

        for (int i = 0; i < bases.size(); i++) {
            XMLSchema base = (XMLSchema) bases.get(i);

            // Base schemas in the four namespaces listed here are skipped without being marked as
            // seen. Every other base schema recurses with this schema as its parent.
            if (!("http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace()))) {
                ret = addSchemaRows(ret, table, base, schema, already);
            }
        }

        return ret;
    }

    /**
     * Lists the set's own primary linkbases in a fixed type order, matching the labels written to
     * column 1: definition, presentation, calculation, label, reference, then custom. No importing
     * schema is given. Returns the next free row number.
     */
    private int addLinkbaseRows(int rowCount, Table table, TaxonomySet set) {
        // Every row gets an empty importer, because these linkbases come from the set rather than
        // from a schema.
        String importedFrom = "";

        //カウンターの設定
        int ret = rowCount;

        //ラベル用の変数
        Linkbase linkbase = null;
        String labelRole = null;

        //スタイルの設定
        Style[] styleArray = null;
        String[] typeArray = null;
        styleArray = new Style[10];
        typeArray = new String[10];

        // Only column 0 uses the numeric style and type. The arrays are shared by every row this
        // method adds.
        for (int i = 0; i < styleArray.length; i++) {
            if (i == 0) {
                styleArray[i] = Constants.STYLE_NOBORDER_NUM_CELL;
                typeArray[i] = "Number";
            } else {
                styleArray[i] = Constants.STYLE_NOBORDER_CELL;
                typeArray[i] = "String";
            }
        }

        XBRLDocumentList linkbases = null;

        //Definition Linkbase
        linkbases = set.getPrimaryLinkbases((short) 3);
        labelRole = "Definition Linkbase";
        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Presentation Linkbase
        linkbases = set.getPrimaryLinkbases((short) 1);
        labelRole = "Presentation Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);

            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Calculation Linkbase
        linkbases = set.getPrimaryLinkbases((short) 2);
        labelRole = "Calculation Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Label Linkbase
        linkbases = set.getPrimaryLinkbases((short) 4);
        labelRole = "Label Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //ReferenceLinkBase
        linkbases = set.getPrimaryLinkbases((short) 5);
        labelRole = "Reference Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Customlink Linkbase
        linkbases = set.getPrimaryLinkbases((short) 0);
        labelRole = "Custom Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        return ret;
    }

    /**
     * Same layout and type order as addLinkbaseRows, but for the linkbases of one schema. The
     * schema's full system id is passed on as the importer, and addLinkbaseRow runs it through
     * getShortId.
     */
    private int addSchemaLinkbaseRows(int rowCount, Table table, XMLSchema schema) {
        String importedFrom = (schema != null) ? schema.getSystemId() : "";

        //カウンターの設定
        int ret = rowCount;

        //ラベル用の変数
        Linkbase linkbase = null;
        String labelRole = null;

        //スタイルの設定
        Style[] styleArray = null;
        String[] typeArray = null;
        styleArray = new Style[10];
        typeArray = new String[10];

        for (int i = 0; i < styleArray.length; i++) {
            if (i == 0) {
                styleArray[i] = Constants.STYLE_NOBORDER_NUM_CELL;
                typeArray[i] = "Number";
            } else {
                styleArray[i] = Constants.STYLE_NOBORDER_CELL;
                typeArray[i] = "String";
            }
        }

        XBRLDocumentList linkbases = null;

        //Definition Linkbase
        linkbases = schema.getLinkbases((short) 3);
        labelRole = "Definition Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Presentation Linkbase
        linkbases = schema.getLinkbases((short) 1);
        labelRole = "Presentation Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);

        }

        //Calculation Linkbase
        linkbases = schema.getLinkbases((short) 2);
        labelRole = "Calculation Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Label Linkbase
        linkbases = schema.getLinkbases((short) 4);
        labelRole = "Label Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //ReferenceLinkBase
        linkbases = schema.getLinkbases((short) 5);
        labelRole = "Reference Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        //Customlink Linkbase
        linkbases = schema.getLinkbases((short) 0);
        labelRole = "Custom Linkbase";

        for (int i = 0; i < linkbases.size(); i++) {
            linkbase = (Linkbase) linkbases.get(i);
            ret = addLinkbaseRow(linkbase, labelRole, ret, importedFrom, styleArray, typeArray, table);
        }

        return ret;
    }

    /**
     * Writes the rows for one linkbase into a fresh ten-value array. Columns 2, 3, 5 and 6 are
     * blank for linkbases; column 4 holds its short system id and column 7 its importer's. One row
     * is added per documentation entry, each with its own number, language and text, while columns
     * 1 to 7 repeat. With no documentation, a single row holding columns 1 to 7 only is added.
     */
    private int addLinkbaseRow(
            Linkbase linkbase, String labelRole, int rowCount,
            String importedFrom, Style[] styleArray, String[] typeArray, Table table) {

        String[] valueArray = new String[10];

        //カウンターの設定
        int ret = rowCount;

        //データの設定
        //Role
        valueArray[1] = labelRole;

        //Namespace Uri
        valueArray[2] = "";
        //Prefix
        valueArray[3] = "";
        //System Uri
        valueArray[4] = TaxonomySetAccessSupport.getShortId(linkbase.getSystemId());

        //Element Form Default
        valueArray[5] = "";
        //Attribute Form Default
        valueArray[6] = "";
        //Imported from:
        valueArray[7] = TaxonomySetAccessSupport.getShortId(importedFrom);

        DocumentationList docs = linkbase.getDocumentations();

        if (docs.size() == 0) {
            XMLSpreadSheetDataManager.addRow(styleArray, valueArray, typeArray, table);
        } else {
            // The array is reused across entries, so each pass overwrites the number, language and
            // text; the row number advances once per entry.
            for (int i = 0; i < docs.size(); i++) {
                Documentation doc = docs.get(i);
                //NoNo
                valueArray[0] = String.valueOf(ret++);
                //language
                valueArray[8] = doc.getLanguage();
                //Text
                valueArray[9] = doc.getValue();

                XMLSpreadSheetDataManager.addRow(styleArray, valueArray, typeArray, table);
            }
        }

        return ret;
    }

    /**
     * Concept rows from all primary schemas share one seen-set and one counter, so numbering runs
     * on across schemas. Twelve column definitions follow the rows.
     */
    private void fillConceptsSheet(Worksheet worksheet, boolean includeHeatRow) {
        worksheet.setName("Concepts");
        Table table = worksheet.getTable();

        HashSet already = new HashSet();
        int counter = 1;
        TaxonomySet set = accessSupport.getTaxonomySet();
        XBRLDocumentList schemas = set.getPrimarySchemas();

        for (int i = 0; i < schemas.size(); i++) {
            XMLSchema primarySchema = (XMLSchema) schemas.get(i);
            counter = addConceptRows(counter, table, primarySchema, already);
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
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

        String[] widthList = new String[]{
            "39.75",
            "57.75",
            "260.75",
            "230.75",
            "213.5",
            "123.75",
            "129",
            "113.25",
            "66",
            "82.5",
            "67.5",
            "63"
        };

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one Concepts row for each item or tuple declaration of a schema, then recurses into
     * included and base schemas, returning the next row number. Unlike the DTS walk, the schema is
     * marked seen before the namespace check, so an excluded schema is remembered too and skipped
     * at once on later visits.
     */
    private int addConceptRows(int rowCount, Table table, XMLSchema schema, HashSet already) {
        //カウンターの設定
        int ret = rowCount;

        if (already.contains(schema)) {
            return ret;
        } else {
            already.add(schema);
        }

        //[Concept]出力対象外
        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
                "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())) {
            return ret;
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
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

        String[] typeList = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String"
        };

        // One array is reused for every row of this schema, so each column that varies by
        // declaration must be written on every pass. Columns 1 and 2 are set once, just below.
        String[] valueList = new String[styleList.length];

        XMLSchema primarySchema = schema;

        //Namespace Prefix
        valueList[1] = primarySchema.getNamespacePrefix(primarySchema.getTargetNamespace());
        //Namespace Uri
        valueList[2] = primarySchema.getTargetNamespace();

        ElementDeclList elementDecls = primarySchema.getElementDecls();

        for (int j = 0; j < elementDecls.size(); j++) {
            ElementDecl decl = elementDecls.get(j);

            // Only item and tuple declarations are concepts here; part declarations go to the
            // Parts sheet and the rest to Other Element Decls.
            if (!(decl.isItemDecl() || decl.isTupleDecl())) {
                continue;
            }

            //NoNo
            valueList[0] = String.valueOf(ret++);
            //Name
            valueList[3] = decl.getName();
            //id
            valueList[4] = decl.getId();
            //Utr Type
            valueList[5] = TaxonomySetAccessSupport.createTypeString(decl);
            //Substitution Group
            valueList[7] = TaxonomySetAccessSupport.createSubstitutionGroup(decl);

            //item specific
            if (decl.isItemDecl()) {
                //Enumeration
                valueList[6] =
                        TaxonomySetAccessSupport.createEnumerations(decl);
                //Balance
                String balance = decl.getBalance();
                // A missing balance or period type becomes an empty cell rather than null.
                valueList[8] = (balance != null) ? balance : "";
                //Period Type
                String periodtype = decl.getPeriodType();
                // Tuples take the else branch, which blanks columns 6, 8 and 9 so that values from
                // an earlier item row in the reused array do not carry over.
                valueList[9] = (periodtype != null) ? periodtype : "";
            } else {
                //Enumeration
                valueList[6] = "";
                //Balance
                valueList[8] = "";
                //Period Type
                valueList[9] = "";
            }
            //[Constraint Field]
            //Abstract
            String tmpValue = "";

            // Abstract has three outcomes: empty when the attribute is not specified, otherwise
            // true or false. Nillable below follows the same rule.
            if (decl.isAbstractSpecified()) {
                if (decl.isAbstract()) {
                    tmpValue = "true";
                } else {
                    tmpValue = "false";
                }
            }
            valueList[10] = tmpValue;
            //Nillable
            String tmpValue2 = "";

            if (decl.isNillableSpecified()) {
                if (decl.isNillable()) {
                    tmpValue2 = "true";
                } else {
                    tmpValue2 = "false";
                }
            }

            valueList[11] = tmpValue2;

            // One row per qualifying declaration. Column 0 took its number from the counter before
            // the other values were set.
            XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
        }

        //importされたdocument
        XBRLDocumentList includes = schema.getIncludedSchemas();

        for (int i = 0; i < includes.size(); i++) {
            XMLSchema include = (XMLSchema) includes.get(i);

            // Included and base schemas already seen are skipped before the call as well as inside
            // it, so each schema's concepts appear once in the whole sheet.
            if (!already.contains(include)) {
                ret = addConceptRows(ret, table, include, already);
            }
        }

        //参照されただけのdocument
        XBRLDocumentList bases = schema.getBaseSchemas();

        for (int i = 0; i < bases.size(); i++) {
            XMLSchema base = (XMLSchema) bases.get(i);

            // Base schemas in the four listed namespaces are never walked for concepts.
            if (!("http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace()))) {
                if (!already.contains(base)) {
                    ret = addConceptRows(ret, table, base, already);
                }
            }
        }

        return ret;
    }

    /**
     * Rows are written only when the flag is false, which is how buildWorksheets calls it; column
     * definitions are added in both cases.
     */
    private void fillPartsSheet(Worksheet worksheet, boolean includeHeatRow) {
        worksheet.setName("Parts");
        Table table = worksheet.getTable();

        HashSet already = new HashSet();

        if (!includeHeatRow) {
            //Processing
            int counter = 1;
            TaxonomySet set = accessSupport.getTaxonomySet();
            XBRLDocumentList schemas = set.getPrimarySchemas();

            for (int i = 0; i < schemas.size(); i++) {
                XMLSchema primarySchema = (XMLSchema) schemas.get(i);
                counter = addPartRows(counter, table, primarySchema, already);
            }
        }
        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] widthList = new String[]{
            //NoNo
            "30.75",
            //Namespace Prefix
            "61.5",
            //Namespace Uri
            "260.75",
            //Part Name
            "111",
            //id
            "124",
            //Utr Type
            "99.75",
            //Enumeration
            "144.75"
        };

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one Parts row per part declaration, depth first through included and base schemas,
     * with the same seen-set handling as addConceptRows. Besides the three namespaces the other
     * walks skip, the two extra namespaces listed here are excluded too.
     */
    private int addPartRows(int rowCount, Table table, XMLSchema schema, HashSet already) {
        //カウンターの設定
        int ret = rowCount;

        if (already.contains(schema)) {
            return ret;
        } else {
            already.add(schema);
        }

        //[Part]出力対象外
        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2004/ref".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2006/ref".equals(schema.getTargetNamespace()) ||
                "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())) {
            return ret;
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] typeList = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String"
        };

        String[] valueList = new String[styleList.length];

        //Processing
        XMLSchema primarySchema = schema;

        //Namespace Prefix
        valueList[1] = primarySchema.getNamespacePrefix(primarySchema.getTargetNamespace());
        //Namespace Uri
        valueList[2] = primarySchema.getTargetNamespace();

        ElementDeclList elementDecls = primarySchema.getElementDecls();

        for (int j = 0; j < elementDecls.size(); j++) {
            ElementDecl decl = elementDecls.get(j);

            // Only part declarations are listed. Rows have seven values, so this sheet has no
            // substitution group or constraint columns.
            if (!decl.isPartDecl()) {
                continue;
            }

            //NoNo
            valueList[0] = String.valueOf(ret++);
            //Part Name
            valueList[3] = decl.getName();
            //id
            valueList[4] = decl.getId();
            //Utr Type
            valueList[5] = TaxonomySetAccessSupport.createTypeString(decl);
            //Enumeration
            valueList[6] = TaxonomySetAccessSupport.createEnumerations(decl);

            XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
        }

        //importされたdoucument
        XBRLDocumentList includes = schema.getIncludedSchemas();

        for (int i = 0; i < includes.size(); i++) {
            XMLSchema include = (XMLSchema) includes.get(i);

            if (!already.contains(include)) {
                ret = addPartRows(ret, table, include, already);
            }
        }

        //参照されただけのdocument
        XBRLDocumentList bases = schema.getBaseSchemas();

        for (int i = 0; i < bases.size(); i++) {
            XMLSchema base = (XMLSchema) bases.get(i);

            if (!("http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace()))) {
                if (!already.contains(base)) {
                    ret = addPartRows(ret, table, base, already);
                }
            }
        }

        return ret;
    }

    /**
     * Builds the sheet for element declarations that are not items, tuples or parts, with fifteen
     * columns. Rows are written only when the flag is false.
     */
    private void fillOtherDeclsSheet(Worksheet worksheet, boolean includeHeadRow) {
        worksheet.setName("Other Element Decls");
        Table table = worksheet.getTable();

        HashSet already = new HashSet();

        if (!includeHeadRow) {
            // Processing
            int counter = 1;
            TaxonomySet set = accessSupport.getTaxonomySet();
            XBRLDocumentList schemas = set.getPrimarySchemas();

            for (int i = 0; i < schemas.size(); i++) {
                XMLSchema primarySchema = (XMLSchema) schemas.get(i);
                counter = addOtherDeclRows(counter, table, primarySchema, already);
            }
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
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

        String[] widthList = new String[]{
            //NoNo
            "39.75",
            //Namespace Prefix
            "57.75",
            //Namespace Uri
            "260.75",
            //Name
            "230.75",
            //id
            "213.5",
            //Utr Type
            "123.75",
            //Enumeration
            "129",
            //Substitution Group
            "113.25",
            //[Constraint Field]
            //abstract
            "67.5",
            //nillable
            "63",
            //Block
            "60",
            //Final
            "60",
            //Default
            "60",
            //Fixed
            "60",
            //Form
            "60"
        };

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one row per declaration that is not an item, tuple or part, then walks included and
     * base schemas like the other schema walks, returning the next row number.
     */
    private int addOtherDeclRows(int rowCount, Table table, XMLSchema schema, HashSet already) {
        //カウンターの設定
        int ret = rowCount;

        if (already.contains(schema)) {
            return ret;
        } else {
            already.add(schema);
        }

        //[Other Element Decls]出力対象外
        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
                "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())) {
            return ret;
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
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

        String[] typeList = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String"
        };

        String[] valueList = new String[styleList.length];

        //Processing
        XMLSchema primarySchema = schema;

        //Namespace Prefix
        valueList[1] = primarySchema.getNamespacePrefix(primarySchema.getTargetNamespace());
        //Namespace Uri
        valueList[2] = primarySchema.getTargetNamespace();

        ElementDeclList elementDecls = primarySchema.getElementDecls();

        for (int j = 0; j < elementDecls.size(); j++) {
            ElementDecl decl = elementDecls.get(j);

            // This filter takes what the concept and part filters leave out.
            if (decl.isItemDecl() || decl.isTupleDecl() || decl.isPartDecl()) {
                continue;
            }

            //NoNo
            valueList[0] = String.valueOf(ret++);
            //Name
            valueList[3] = decl.getName();
            //id
            valueList[4] = decl.getId();
            //Utr Type
            valueList[5] = TaxonomySetAccessSupport.createTypeString(decl);
            //Enumeration
            valueList[6] = TaxonomySetAccessSupport.createEnumerations(decl);
            //Substitution Group
            valueList[7] = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
            //[Constraint Field]
            //abstract
            String tmpValue = "";

            if (decl.isAbstractSpecified()) {
                if (decl.isAbstract()) {
                    tmpValue = "true";
                } else {
                    tmpValue = "false";
                }
            }
            // The abstract and nillable cells are empty when the attribute was not specified, and
            // true or false otherwise.
            valueList[8] = tmpValue;
            //nillable
            String tmpValue2 = "";

            if (decl.isNillableSpecified()) {
                if (decl.isNillable()) {
                    tmpValue2 = "true";
                } else {
                    tmpValue2 = "false";
                }
            }

            // Block, final, default, fixed and form are copied as returned, with no replacement
            // for null.
            valueList[9] = tmpValue2;
            //block
            valueList[10] = decl.getBlock();
            //final
            valueList[11] = decl.getFinal();
            //default
            valueList[12] = decl.getDefault();
            //fixed
            valueList[13] = decl.getFixed();
            //form
            valueList[14] = decl.getForm();

            XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
        }

        //importされたdocument
        XBRLDocumentList includes = schema.getIncludedSchemas();

        for (int i = 0; i < includes.size(); i++) {
            XMLSchema include = (XMLSchema) includes.get(i);

            if (!already.contains(include)) {
                ret = addOtherDeclRows(ret, table, include, already);
            }
        }

        //参照されただけのdocument
        XBRLDocumentList bases = schema.getBaseSchemas();

        for (int i = 0; i < bases.size(); i++) {
            XMLSchema base = (XMLSchema) bases.get(i);

            if (!("http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace()))) {
                if (!already.contains(base)) {
                    ret = addOtherDeclRows(ret, table, base, already);
                }
            }
        }

        return ret;
    }

    /**
     * Lists arcrole types from every schema reached from the primary schemas. The counter is
     * declared outside the flag test, but rows are added only when the flag is false.
     */
    private void fillArcroleSheet(Worksheet worksheet, boolean includeHeadRow) {
        worksheet.setName("ArcroleTypes");
        Table table = worksheet.getTable();

        HashSet already = new HashSet();
        int counter = 1;

        if (!includeHeadRow) {
            //Processing
            TaxonomySet set = accessSupport.getTaxonomySet();
            XBRLDocumentList schemas = set.getPrimarySchemas();

            for (int i = 0; i < schemas.size(); i++) {
                XMLSchema primarySchema = (XMLSchema) schemas.get(i);
                counter = addArcroleRows(counter, table, primarySchema, already);
            }
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] widthList = new String[]{
            //NoNo
            "39.75",
            //id
            "129",
            //arcrole uri
            "341.25",
            //cycles allowed
            "100",
            //used on
            "205.5",
            //definition
            "270.25",
            //Imported from:
            "157.5"
        };

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one row per arcrole type defined in a schema, then walks included and base schemas
     * with the shared seen-set, returning the next row number.
     */
    private int addArcroleRows(int rowCount, Table table, XMLSchema schema, HashSet already) {
        //カウンターの設定
        int ret = rowCount;

        if (already.contains(schema)) {
            return ret;
        } else {
            already.add(schema);
        }

        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
                "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())) {
            return ret;
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] valueList = new String[7];
        String[] typeList = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String",
            "String"
        };
        ArcroleType arcroleType = null;
        UsedOn usedOn = null;

        //Processing
        ArcroleTypeList types = schema.getArcroleTypes();

        for (int j = 0; j < types.size(); j++) {
            arcroleType = types.get(j);

            //NoNo
            valueList[0] = String.valueOf(ret++);
            //id
            valueList[1] = arcroleType.getId();
            //arcrole uri
            valueList[2] = arcroleType.getArcroleURI();
            //cycles allowed
            valueList[3] = arcroleType.getCyclesAllowed();
            //used on
            String tmpValue = "";
            UsedOnList usedons = arcroleType.getUsedOns();

            // The used-on cell joins all used-on elements as an optional prefix, a colon and the
            // local name, each followed by a space. The prefix comes from the schema's own
            // namespace declarations, else from XBRLStringManager's default prefix for that
            // namespace, and an empty prefix gets no colon. If the schema maps the namespace to
            // link and the local name is calculationArc, the cell reads link:calculationArc
            // followed by a space.
            for (int k = 0; k < usedons.size(); k++) {
                usedOn = usedons.get(k);
                String uo = schema.getNamespacePrefix(usedOn.getNamespaceURI());

                if (uo == null && usedOn.getNamespaceURI() != null) {
                    uo = XBRLStringManager.getDefaultPrefix((short) 2, usedOn.getNamespaceURI());
                }

                if (uo != null && uo.length() > 0) {
                    uo = uo + ':';
                }
                tmpValue += uo + usedOn.getLocalName() + " ";
            }

            valueList[4] = tmpValue;
            //definition
            String tmpValue2 = "";
            // A missing definition leaves the definition cell empty.
            Definition def = arcroleType.getDefinition();

            if (def != null) {
                tmpValue2 = def.getValue();
            }
            // Column 6 then holds the short id of the schema that defines the arcrole type.
            valueList[5] = tmpValue2;
            //Imported from:
            valueList[6] = TaxonomySetAccessSupport.getShortId(schema.getSystemId());

            //登録
            XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
        }

        //importされたdocument
        XBRLDocumentList includes = schema.getIncludedSchemas();

        for (int i = 0; i < includes.size(); i++) {
            XMLSchema include = (XMLSchema) includes.get(i);

            if (!already.contains(include)) {
                ret = addArcroleRows(ret, table, include, already);
            }
        }

        //参照されただけのdocument
        XBRLDocumentList bases = schema.getBaseSchemas();

        for (int i = 0; i < bases.size(); i++) {
            XMLSchema base = (XMLSchema) bases.get(i);

            if (!("http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace()))) {
                if (!already.contains(base)) {
                    ret = addArcroleRows(ret, table, base, already);
                }
            }
        }

        return ret;
    }

    /**
     * Same structure as the arcrole sheet, but for role types, which have no cycles-allowed
     * column, so the rows carry six values.
     */
    private void fillRoleSheet(Worksheet worksheet, boolean includeHeadRow) {
        worksheet.setName("RoleTypes");
        Table table = worksheet.getTable();

        HashSet already = new HashSet();
        int counter = 1;

        if (!includeHeadRow) {
            //Processing
            TaxonomySet set = accessSupport.getTaxonomySet();
            XBRLDocumentList schemas = set.getPrimarySchemas();

            for (int i = 0; i < schemas.size(); i++) {
                XMLSchema primarySchema = (XMLSchema) schemas.get(i);
                counter = addRoleRows(counter, table, primarySchema, already);
            }
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] widthList = new String[]{
            //NoNo
            "39.75",
            //id
            "129",
            //role uri
            "341.25",
            //used on
            "205.5",
            //definition
            "270.25",
            //Imported from:
            "157.5"
        };

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Mirrors addArcroleRows for role types: one row per role type with id, role URI, used-on
     * list, definition and defining schema, then the included and base schemas.
     */
    private int addRoleRows(int rowCount, Table table, XMLSchema schema, HashSet already) {
        //カウンターの設定
        int ret = rowCount;

        if (already.contains(schema)) {
            return ret;
        } else {
            already.add(schema);
        }

        if ("http://www.xbrl.org/2003/instance".equals(schema.getTargetNamespace()) ||
                "http://www.xbrl.org/2003/linkbase".equals(schema.getTargetNamespace()) ||
                "http://xbrl.org/2005/xbrldt".equals(schema.getTargetNamespace())) {
            return ret;
        }

        Style[] styleList = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] typeList = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String"
        };

        String[] valueList = new String[6];
        RoleType roleType = null;
        UsedOn usedOn = null;

        //Processing
        RoleTypeList types = schema.getRoleTypes();

        for (int j = 0; j < types.size(); j++) {
            roleType = types.get(j);

            //NoNo
            valueList[0] = String.valueOf(ret++);
            //id
            valueList[1] = roleType.getId();
            //role uri
            valueList[2] = roleType.getRoleURI();
            //used on
            String tmpValue = "";
            UsedOnList usedons = roleType.getUsedOns();

            // Used-on entries are built the same way as in addArcroleRows.
            for (int k = 0; k < usedons.size(); k++) {
                usedOn = usedons.get(k);
                String uo = schema.getNamespacePrefix(usedOn.getNamespaceURI());

                if (uo == null && usedOn.getNamespaceURI() != null) {
                    uo = XBRLStringManager.getDefaultPrefix((short) 2, usedOn.getNamespaceURI());
                }

                if (uo != null && uo.length() > 0) {
                    uo = uo + ':';
                }

                tmpValue += uo + usedOn.getLocalName() + " ";
            }

            valueList[3] = tmpValue;
            //definition
            String tmpValue2 = "";
            Definition def = roleType.getDefinition();

            if (def != null) {
                tmpValue2 = def.getValue();
            }

            valueList[4] = tmpValue2;
            //Imported from:
            valueList[5] = TaxonomySetAccessSupport.getShortId(schema.getSystemId());

            //登録
            XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
        }

        //importされたdocument
        XBRLDocumentList includes = schema.getIncludedSchemas();

        for (int i = 0; i < includes.size(); i++) {
            XMLSchema include = (XMLSchema) includes.get(i);

            if (!already.contains(include)) {
                ret = addRoleRows(ret, table, include, already);
            }
        }

        //参照されただけのdocument
        XBRLDocumentList bases = schema.getBaseSchemas();

        for (int i = 0; i < bases.size(); i++) {
            XMLSchema base = (XMLSchema) bases.get(i);

            if (!("http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace()))) {
                if (!already.contains(base)) {
                    ret = addRoleRows(ret, table, base, already);
                }
            }
        }

        return ret;
    }

    /**
     * For each extended link role of definition links, every root definition link is rendered as a
     * tree through addRelationRows. Each root starts at level 0 with no arc model, empty parent
     * cells, no importer, and its own fresh path stack and linkbase set, so nothing carries over
     * from one root to the next.
     */
    private void fillDefinitionLinkSheet(Worksheet worksheet) {
        worksheet.setName("Definition Link");
        Table table = worksheet.getTable();

        // root links have no parent
        String[] parentArray = new String[]{"", "", ""};

        TaxonomySet set = accessSupport.getTaxonomySet();

        List roles = accessSupport.getExtendedLinkRoles((short) 3);

        for (int i = 0; i < roles.size(); i++) {
            String role = (String) roles.get(i);
            LinkList links = set.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);

            for (int j = 0; j < links.size(); j++) {
                addRelationRows((DefinitionLink) links.get(j), null, parentArray, role, 0,
                        "", table, new Stack(), new HashSet());
            }
        }

        Style[] styleList = new Style[]{
            //extended link role
            Constants.STYLE_NOBORDER_CELL,
            //child prefix
            Constants.STYLE_NOBORDER_CELL,
            //child namespace
            Constants.STYLE_NOBORDER_CELL,
            //child name
            Constants.STYLE_NOBORDER_CELL,
            //child label
            Constants.STYLE_NOBORDER_CELL,
            //child level
            Constants.STYLE_NOBORDER_CELL,
            //order
            Constants.STYLE_NOBORDER_CELL,
            //priority
            Constants.STYLE_NOBORDER_CELL,
            //parent prefix
            Constants.STYLE_NOBORDER_CELL,
            //parent namespace
            Constants.STYLE_NOBORDER_CELL,
            //parent name
            Constants.STYLE_NOBORDER_CELL,
            //Arcrole
            Constants.STYLE_NOBORDER_CELL,
            //target role
            Constants.STYLE_NOBORDER_CELL,
            //useable
            Constants.STYLE_NOBORDER_CELL,
            //closed
            Constants.STYLE_NOBORDER_CELL,
            //context elements
            Constants.STYLE_NOBORDER_CELL,
            //Imported from:
            Constants.STYLE_NOBORDER_CELL
        };

        // Seventeen widths, one per cell written by addDefinitionRow, in the same order as the
        // style list above.
        String[] widthList = new String[]{"230.25", "51", "230.25", "229.5",
            "292.5", "33", "33", "39.75", "60", "230.25", "230.25", "230.25",
            "260", "65", "65", "80", "180"};

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one Definition Link row for a link's anchor concept. A null model marks a root row,
     * whose arc cells and Imported from cell are blank. Otherwise the arc gives order, priority
     * and arcrole, and its user attributes in the namespace compared below fill target role,
     * usable, closed and context element; absent attributes stay empty.
     */
    private void addDefinitionRow(DefinitionLink link, RelationLinkModel model,
            int level, String[] parentArray, String role, String importedFrom, Table table) {
        // The style array is built on each call because column 3 gets an indented style for this
        // row's level, and that change must not reach other rows.
        Style[] styleList = new Style[]{
            //extended link role
            Constants.STYLE_NOBORDER_CELL,
            //child prefix
            Constants.STYLE_NOBORDER_CELL,
            //child namespace
            Constants.STYLE_NOBORDER_CELL,
            //child name
            Constants.STYLE_NOBORDER_CELL,
            //child label
            Constants.STYLE_NOBORDER_CELL,
            //child level
            Constants.STYLE_NOBORDER_NUM_CELL,
            //order
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            //priority
            Constants.STYLE_NOBORDER_NUM_CELL,
            //parent prefix
            Constants.STYLE_NOBORDER_CELL,
            //parent namespace
            Constants.STYLE_NOBORDER_CELL,
            //parent name
            Constants.STYLE_NOBORDER_CELL,
            //Arcrole
            Constants.STYLE_NOBORDER_CELL,
            //target role
            Constants.STYLE_NOBORDER_CELL,
            //useable
            Constants.STYLE_NOBORDER_CELL,
            //closed
            Constants.STYLE_NOBORDER_CELL,
            //context elements
            Constants.STYLE_NOBORDER_CELL,
            //Imported from:
            Constants.STYLE_NOBORDER_CELL
        };

        String[] typeList = new String[]{
            //extended link role
            "String",
            //child prefix
            "String",
            //child namespace
            "String",
            //child name
            "String",
            //child label
            "String",
            //child level
            "Number",
            //order
            "Number",
            //priority
            "Number",
            //parent prefix
            "String",
            //parent namespace
            "String",
            //parent name
            "String",
            //Arcrole
            "String",
            //target role
            "String",
            //useable
            "String",
            //closed
            "String",
            //context elements
            "String",
            //Imported from:
            "String"
        };

        String[] valueList = new String[17];

        // The anchor is cast to ElementDecl, so the link must be anchored on an element
        // declaration. Prefix and namespace come from the schema that owns it.
        ElementDecl cdecl = (ElementDecl) link.getAnchor();
        XMLSchema schema = cdecl.getOwnerXMLSchema();

        //extended link role
        valueList[0] = role;
        //child prefix
        valueList[1] = schema.getNamespacePrefix(schema.getTargetNamespace());
        //child namespace
        valueList[2] = schema.getTargetNamespace();
        //child name
        styleList[3] = indentedStyle(styleList[3], level);
        valueList[3] = cdecl.getName();
        //child label
        valueList[4] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, "http://www.xbrl.org/2003/role/label", this.loadOption.isLanguageCodeCaseSensitive());

        // When the standard-role label for the current language is null or empty, the lookup is
        // repeated with a null role.
        if (valueList[4] == null || valueList[4].length() == 0) {
            valueList[4] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, null, this.loadOption.isLanguageCodeCaseSensitive());
        }

        //child level
        valueList[5] = String.valueOf(level);
        //parent prefix
        valueList[8] = parentArray[0];
        //parent namespace
        valueList[9] = parentArray[1];
        //parent name
        valueList[10] = parentArray[2];

        // Root rows have no arc, so order, priority, arcrole, the four attribute cells and
        // Imported from are all blank.
        if (model == null) {
            valueList[6] = "";
            valueList[7] = "";
            valueList[11] = "";
            valueList[12] = "";
            valueList[13] = "";
            valueList[14] = "";
            valueList[15] = "";
            valueList[16] = "";
        } else {
            // The model's link information carries the arc from the parent to this child, cast to
            // DefinitionArc to match the link type.
            DefinitionArc arc = (DefinitionArc) model.getLinkInformation().getArc();

            //order
            valueList[6] = Double.toString(arc.getOrder());
            //priority
            valueList[7] = Integer.toString(arc.getPriority());
            //Arcrole
            valueList[11] = arc.getArcrole();

            UserAttrList attrs = arc.getUserAttrs();
            String name = null;
            String ns = null;
            String targetRole = "";
            String usable = "";
            String closed = "";
            String contextElement = "";

            // Attributes outside the compared namespace are ignored, and of those inside it only
            // the four named ones are read; when one repeats, the last value wins.
            for (int i = 0; i < attrs.getLength(); i++) {
                ns = attrs.getNamespaceURI(i);
                name = attrs.getLocalName(i);

                if (ns.equals("http://xbrl.org/2005/xbrldt")) {
                    if ("targetRole".equals(name)) {
                        targetRole = attrs.getValue(i);
                    } else if ("usable".equals(name)) {
                        usable = attrs.getValue(i);
                    } else if ("closed".equals(name)) {
                        closed = attrs.getValue(i);
                    } else if ("contextElement".equals(name)) {
                        contextElement = attrs.getValue(i);
                    }
                }
            }
            //target role
            valueList[12] = targetRole;
            //useable
            valueList[13] = usable;
            //closed
            valueList[14] = closed;
            //context elements
            valueList[15] = contextElement;
            //Imported from:
            valueList[16] = TaxonomySetAccessSupport.getShortId(importedFrom);
        }

        XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
    }

    /**
     * Same tree walk as the definition sheet, over the presentation links of each extended link
     * role; fourteen column definitions follow.
     */
    private void fillPresentationLinkSheet(Worksheet worksheet) {
        worksheet.setName("Presentation Link");
        Table table = worksheet.getTable();
        TaxonomySet set = accessSupport.getTaxonomySet();
        List roles =
                accessSupport.getExtendedLinkRoles(
                (short) 1);
        String[] parentArray = new String[]{"", "", ""};

        for (int i = 0; i < roles.size(); i++) {
            String role = (String) roles.get(i);
            LinkList links = set.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);

            for (int j = 0; j < links.size(); j++) {
                addRelationRows((PresentationLink) links.get(j),
                        null,
                        parentArray,
                        role,
                        0,
                        "",
                        table, new Stack(), new HashSet());
            }
        }

        Style[] styleList = new Style[]{
            //extended link role
            Constants.STYLE_NOBORDER_CELL,
            //child prefix
            Constants.STYLE_NOBORDER_CELL,
            //child namespace
            Constants.STYLE_NOBORDER_CELL,
            //child name
            Constants.STYLE_NOBORDER_CELL,
            //child label
            Constants.STYLE_NOBORDER_CELL,
            //child level
            Constants.STYLE_NOBORDER_CELL,
            //order
            Constants.STYLE_NOBORDER_CELL,
            //priority
            Constants.STYLE_NOBORDER_CELL,
            //parent prefix
            Constants.STYLE_NOBORDER_CELL,
            //parent namespace
            Constants.STYLE_NOBORDER_CELL,
            //parent name
            Constants.STYLE_NOBORDER_CELL,
            //Arcrole
            Constants.STYLE_NOBORDER_CELL,
            //Preferred Label
            Constants.STYLE_NOBORDER_CELL,
            //Imported from:
            Constants.STYLE_NOBORDER_CELL
        };

        String[] widthList = new String[]{"237", "51", "237", "229.5", "292.5", "33", "33", "39.75", "60", "237", "237", "230.25", "237", "180"};

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one Presentation Link row. Root rows, and child rows without a preferred label, use
     * the standard-role label, repeated with a null role when empty. Child rows with a preferred
     * label use that role alone, with no retry. The Preferred Label cell holds the arc's role, or
     * stays empty when the arc has none.
     */
    private void addPresentationRow(PresentationLink link,
            RelationLinkModel model,
            int level,
            String[] parentArray,
            String role,
            String importedFrom,
            Table table) {

        Style[] styleList = new Style[]{
            //extended link role
            Constants.STYLE_NOBORDER_CELL,
            //child prefix
            Constants.STYLE_NOBORDER_CELL,
            //child namespace
            Constants.STYLE_NOBORDER_CELL,
            //child name
            Constants.STYLE_NOBORDER_CELL,
            //child label
            Constants.STYLE_NOBORDER_CELL,
            //child level
            Constants.STYLE_NOBORDER_NUM_CELL,
            //order
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            //priority
            Constants.STYLE_NOBORDER_NUM_CELL,
            //parent prefix
            Constants.STYLE_NOBORDER_CELL,
            //parent namespace
            Constants.STYLE_NOBORDER_CELL,
            //parent name
            Constants.STYLE_NOBORDER_CELL,
            //Arcrole
            Constants.STYLE_NOBORDER_CELL,
            //Preferred Label
            Constants.STYLE_NOBORDER_CELL,
            //Imported from:
            Constants.STYLE_NOBORDER_CELL
        };

        String[] typeList = new String[]{
            //extended link role
            "String",
            //child prefix
            "String",
            //child namespace
            "String",
            //child name
            "String",
            //child label
            "String",
            //child level
            "Number",
            //order
            "Number",
            //priority
            "Number",
            //parent prefix
            "String",
            //parent namespace
            "String",
            //parent name
            "String",
            //Arcrole
            "String",
            //Preferred Label
            "String",
            //Imported from:
            "String"
        };

        String[] valueList = new String[14];

        ElementDecl cdecl = (ElementDecl) link.getAnchor();
        XMLSchema schema = cdecl.getOwnerXMLSchema();

        //extended link role
        valueList[0] = role;
        //child prefix
        valueList[1] = schema.getNamespacePrefix(schema.getTargetNamespace());
        //child namespace
        valueList[2] = schema.getTargetNamespace();
        //child name
        styleList[3] = indentedStyle(styleList[3], level);
        valueList[3] = cdecl.getName();
        //child level
        valueList[5] = String.valueOf(level);
        //parent prefix
        valueList[8] = parentArray[0];
        //parent namespace
        valueList[9] = parentArray[1];
        //parent name
        valueList[10] = parentArray[2];

        // Root row: the arc cells, preferred label and Imported from are blank, and the label
        // comes from the standard role with a null-role retry.
        if (model == null) {
            valueList[6] = "";
            valueList[7] = "";
            valueList[11] = "";
            valueList[12] = "";
            valueList[13] = "";
            valueList[4] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, "http://www.xbrl.org/2003/role/label", this.loadOption.isLanguageCodeCaseSensitive());
            if ((valueList[4] == null) || (valueList[4].length() == 0)) {
                valueList[4] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, null, this.loadOption.isLanguageCodeCaseSensitive());
            }
        } else {
            PresentationArc arc = (PresentationArc) model.getLinkInformation().getArc();

            //order
            valueList[6] = Double.toString(arc.getOrder());
            //priority
            valueList[7] = Integer.toString(arc.getPriority());
            //Arcrole
            valueList[11] = arc.getArcrole();

            //Label
            String preferredLabel = arc.getPreferredLabel();
            String labelstr = "";

            // A missing preferred label becomes an empty string, so the Preferred Label cell never
            // holds null.
            if ((preferredLabel == null) || (preferredLabel.length() == 0)) {
                preferredLabel = "";
                labelstr = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, "http://www.xbrl.org/2003/role/label", this.loadOption.isLanguageCodeCaseSensitive());
                if ((labelstr == null) || (labelstr.length() == 0)) {
                    labelstr = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, null, this.loadOption.isLanguageCodeCaseSensitive());
                }
            } else {
                // A preferred label is used as given; the cell holds whatever the lookup for that
                // role returns.
                labelstr = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, preferredLabel, this.loadOption.isLanguageCodeCaseSensitive());
            }

            //child label
            valueList[4] = labelstr;
            //Preferred Label
            valueList[12] = preferredLabel;
            //Imported from:
            valueList[13] = TaxonomySetAccessSupport.getShortId(importedFrom);
        }
        XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
    }

    /**
     * Same tree walk over the calculation links of each extended link role. This sheet has
     * fourteen columns, with weight between priority and the parent cells.
     */
    private void fillCalculationLinkSheet(Worksheet worksheet) {
        worksheet.setName("Calculation Link");
        Table table = worksheet.getTable();
        TaxonomySet set = accessSupport.getTaxonomySet();

        List roles =
                accessSupport.getExtendedLinkRoles(
                (short) 2);
        String[] parentArray = new String[]{"", "", ""};

        for (int i = 0; i < roles.size(); i++) {
            String role = (String) roles.get(i);
            LinkList links = set.getRootCalculationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);

            for (int j = 0; j < links.size(); j++) {
                addRelationRows((CalculationLink) links.get(j), null,
                        parentArray, role, 0, "", table, new Stack(), new HashSet());
            }
        }

        Style[] styleList = new Style[]{
            //extended link role
            Constants.STYLE_NOBORDER_CELL,
            //child prefix
            Constants.STYLE_NOBORDER_CELL,
            //child namespace
            Constants.STYLE_NOBORDER_CELL,
            //child name
            Constants.STYLE_NOBORDER_CELL,
            //child label
            Constants.STYLE_NOBORDER_CELL,
            //child level
            Constants.STYLE_NOBORDER_CELL,
            //order
            Constants.STYLE_NOBORDER_CELL,
            //priority
            Constants.STYLE_NOBORDER_CELL,
            //weight
            Constants.STYLE_NOBORDER_CELL,
            //parent prefix
            Constants.STYLE_NOBORDER_CELL,
            //parent namespace
            Constants.STYLE_NOBORDER_CELL,
            //parent name
            Constants.STYLE_NOBORDER_CELL,
            //Arcrole
            Constants.STYLE_NOBORDER_CELL,
            //Imported from:
            Constants.STYLE_NOBORDER_CELL
        };

        // Fourteen widths, one per cell written by addCalculationRow.
        String[] widthList = new String[]{"252", "58.5", "252", "183",
            "148.5", "33", "33", "39.75", "36.75", "58.5", "252", "183", "252", "182"};

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Writes one Calculation Link row. Because weight sits at index 8, the parent cells move to 9
     * to 11, arcrole to 12 and Imported from to 13, unlike the other relation rows.
     */
    private void addCalculationRow(CalculationLink link,
            RelationLinkModel model,
            int level,
            String[] parentArray,
            String role,
            String importedFrom, Table table) {

        Style[] styleList = new Style[]{
            //extended link role
            Constants.STYLE_NOBORDER_CELL,
            //child prefix
            Constants.STYLE_NOBORDER_CELL,
            //child namespace
            Constants.STYLE_NOBORDER_CELL,
            //child name
            Constants.STYLE_NOBORDER_CELL,
            //child label
            Constants.STYLE_NOBORDER_CELL,
            //child level
            Constants.STYLE_NOBORDER_NUM_CELL,
            //order
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            //priority
            Constants.STYLE_NOBORDER_NUM_CELL,
            //weight
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            //parent prefix
            Constants.STYLE_NOBORDER_CELL,
            //parent namespace
            Constants.STYLE_NOBORDER_CELL,
            //parent name
            Constants.STYLE_NOBORDER_CELL,
            //Arcrole
            Constants.STYLE_NOBORDER_CELL,
            //Imported from:
            Constants.STYLE_NOBORDER_CELL
        };

        String[] typeList = new String[]{
            //extended link role
            "String",
            //child prefix
            "String",
            //child namespace
            "String",
            //child name
            "String",
            //child label
            "String",
            //child level
            "Number",
            //order
            "Number",
            //priority
            "Number",
            //weight
            "Number",
            //parent prefix
            "String",
            //parent namespace
            "String",
            //parent name
            "String",
            //Arcrole
            "String",
            //Imported from:
            "String"
        };

        String[] valueList = new String[14];

        ElementDecl cdecl = (ElementDecl) link.getAnchor();
        XMLSchema schema = cdecl.getOwnerXMLSchema();

        //extended link role
        valueList[0] = role;
        //child prefix
        valueList[1] = schema.getNamespacePrefix(schema.getTargetNamespace());
        //child namespace
        valueList[2] = schema.getTargetNamespace();
        //child name
        styleList[3] = indentedStyle(styleList[3], level);
        valueList[3] = cdecl.getName();
        //child label
        valueList[4] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, "http://www.xbrl.org/2003/role/label", this.loadOption.isLanguageCodeCaseSensitive());

        if ((valueList[4] == null) || (valueList[4].length() == 0)) {
            valueList[4] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, null, this.loadOption.isLanguageCodeCaseSensitive());
        }

        //child level
        valueList[5] = String.valueOf(level);
        //parent prefix
        valueList[9] = parentArray[0];
        //parent namespace
        valueList[10] = parentArray[1];
        //parent name
        valueList[11] = parentArray[2];

        // Root rows leave order, priority, weight, arcrole and Imported from blank.
        if (model == null) {
            valueList[6] = "";
            valueList[7] = "";
            valueList[8] = "";
            valueList[12] = "";
            valueList[13] = "";
        } else {
            // Weight is written through the weight object's toString, so its text form decides the
            // cell. Order goes through Double.toString, so an order of 1 appears as 1.0.
            CalculationArc arc = (CalculationArc) model.getLinkInformation().getArc();

            //order
            valueList[6] = Double.toString(arc.getOrder());
            //priority
            valueList[7] = Integer.toString(arc.getPriority());
            //weight
            valueList[8] = arc.getWeight().toString();
            //Arcrole
            valueList[12] = arc.getArcrole();
            //Imported from:
            valueList[13] = TaxonomySetAccessSupport.getShortId(importedFrom);
        }
        XMLSpreadSheetDataManager.addRow(styleList, valueList, typeList, table);
    }

    /**
     * All label resources come from the set's single label link. Rows are numbered continuously
     * across the extended link roles, taken in the order the helper returns them.
     */
    private void fillLabelLinkSheet(Worksheet worksheet) {
        worksheet.setName("Label Link");
        Table table = worksheet.getTable();
        LabelLink link = accessSupport.getTaxonomySet().getLabelLink();
        int counter = 1;

        List roles =
                accessSupport.getExtendedLinkRoles(
                (short) 4);

        for (int j = 0; j < roles.size(); j++) {
            String role = (String) roles.get(j);
            counter = addLabelRows(link, role, counter, table);
        }

        addLabelColumns(table);
    }

    /**
     * Nine plain columns. The default width of 60 is overwritten for every column below, so only
     * the explicit widths take effect.
     */
    private void addLabelColumns(Table table) {
        Style[] styleList = new Style[9];
        String[] widthList = new String[9];
        int dl = styleList.length;

        for (int i = 0; i < dl; i++) {
            styleList[i] = Constants.STYLE_NOBORDER_CELL;
            widthList[i] = "60";
        }

        widthList[0] = "216.75";
        widthList[1] = "51";
        widthList[2] = "60.75";
        widthList[3] = "216.75";
        widthList[4] = "150.75";
        widthList[5] = "60.75";
        widthList[6] = "60.75";
        widthList[7] = "216.75";
        widthList[8] = "150.75";

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * For each concept anchor of the label link, and each schema owning a label linkbase it uses,
     * writes one row per concept-label resource in role whose arc sits in that owner's documents.
     * Returns the next free row number.
     */
    private int addLabelRows(LabelLink link, String role, int rowCount, Table table) {
        // Builds the Label Link rows for one extended link role. The row array is reused for every
        // row, and each row is added with the single type String for all cells.
        Style[] styleList = new Style[9];
        String[] valueList = new String[9];
        Style virtualStyle = Constants.STYLE_NOBORDER_CELL;
        int counter = rowCount;

        int dl = styleList.length;

        for (int i = 0; i < dl; i++) {
            styleList[i] = virtualStyle;
        }
        // Column 1 holds the running row number. Column 0 is the role, set once below for every
        // row.
        styleList[1] = Constants.STYLE_NOBORDER_NUM_CELL;

        //extended link role
        valueList[0] = role;

        AnchorList xElements = link.getAnchors();

        // Each anchor of the label link is treated as an element declaration. For each schema
        // owning a label linkbase it uses, its labels are listed as a separate group.
        for (int i = 0; i < xElements.size(); i++) {
            ElementDecl cdecl = (ElementDecl) xElements.get(i);
            XMLSchema cdeclOwner = cdecl.getOwnerXMLSchema();

            ArrayList linklist = TaxonomySetAccessSupport.getLinkbasesUsedInLabelLink(cdecl, baseLookup);

            for (int j = 0; j < linklist.size(); j++) {

                //Namespace Prefix
                valueList[2] = cdeclOwner.getNamespacePrefix(cdeclOwner.getTargetNamespace());
                //Namespace URI
                valueList[3] = cdeclOwner.getTargetNamespace();
                //Concept Name
                valueList[4] = cdecl.getName();
                //Imported from:
                XMLSchema linkbaseOwner = (XMLSchema) linklist.get(j);

                // The Imported from cell is empty when the label linkbase belongs to the concept's
                // own schema; otherwise it holds that other schema's prefix.
                if (linkbaseOwner == cdeclOwner) {
                    valueList[5] = "";
                } else {
                    valueList[5] = linkbaseOwner.getNamespacePrefix(linkbaseOwner.getTargetNamespace());
                }


                // The same concept-label resource models are fetched once per owner, and the owner
                // check below keeps each label in the group of the schema whose linkbase holds its
                // arc.
                LinkModelList llist = link.getResourceModels(cdecl,
                        ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                        role,
                        "http://www.xbrl.org/2003/arcrole/concept-label");

                for (int k = 0; k < llist.size(); k++) {
                    ResourceLinkModel llinkModel = (ResourceLinkModel) llist.get(k);
                    LinkInformation info = llinkModel.getLinkInformation();

                    // The arc's document is mapped to its owning schema through baseLookup and
                    // compared by identity. Arcs from another owner's linkbases are left for that
                    // owner's pass, so a label is not repeated under other owners.
                    if (baseLookup.get(info.getArc().getOwnerXLinkDecl().getOwnerDocument()) != linkbaseOwner) {
                        continue;
                    }

                    // The role is read from the arc's destination locator; an empty or missing
                    // role falls back to the standard label role.
                    valueList[7] = info.getDestLocator().getRole();

                    if ((valueList[7] == null) || (valueList[7].length() == 0)) {
                        valueList[7] = "http://www.xbrl.org/2003/role/label";
                    }

                    Label label = (Label) llinkModel.getResource();
                    //Language
                    valueList[6] = label.getLanguage();

                    //Label
                    valueList[8] = label.getLabelElementsAsString();
                    //NoNo
                    valueList[1] = String.valueOf(counter++);
                    // The number comes from the counter only when a row is actually written, so
                    // skipped arcs leave no gaps.
                    XMLSpreadSheetDataManager.addRow(styleList, valueList, "String", table);
                }
            }
        }
        return counter;
    }

    /**
     * Lists the reference parts for every extended link role of reference links, numbering rows
     * continuously across roles.
     */
    private void fillReferenceLinkSheet(Worksheet worksheet) {
        worksheet.setName("Reference Link");
        Table table = worksheet.getTable();
        ReferenceLink link = accessSupport.getTaxonomySet().getReferenceLink();

        List roles =
                accessSupport.getExtendedLinkRoles(
                (short) 5);

        int counter = 1;
        // Reset here, before any role is processed, so each report's reference ids start at 0.
        this.referenceCount = 0;

        for (int i = 0; i < roles.size(); i++) {
            String role = (String) roles.get(i);
            counter = addReferenceRows(link, role, counter++, table);
        }

        addReferenceColumns(table);
    }

    /**
     * Fourteen plain columns, each with one explicit width.
     */
    private void addReferenceColumns(Table table) {
        Style[] styleList = new Style[14];
        String[] widthList = new String[14];
        int dl = styleList.length;

        for (int i = 0; i < dl; i++) {
            styleList[i] = Constants.STYLE_NOBORDER_CELL;
        }

        widthList[0] = "203.25";
        widthList[1] = "51";
        widthList[2] = "57";
        widthList[3] = "203.25";
        widthList[4] = "150";
        widthList[5] = "150";
        widthList[6] = "200";
        widthList[7] = "203.25";
        widthList[8] = "57";
        widthList[9] = "57";
        widthList[10] = "203.25";
        widthList[11] = "150";
        widthList[12] = "150";
        widthList[13] = "60";

        XMLSpreadSheetDataManager.addColumn(styleList, widthList, table);
    }

    /**
     * Builds the Reference Link rows for one role. For each anchor concept and each schema owning
     * a reference linkbase it uses, every concept-reference resource whose arc lies in that
     * schema's linkbases becomes one row per reference part. Columns 0 to 8 describe the concept,
     * its labels, the reference role and the owner; columns 9 to 13 describe the part and the
     * reference id.
     */
    private int addReferenceRows(ReferenceLink link, String role, int rowCount, Table table) {
        Style[] styleList = new Style[14];
        String[] valueList = new String[14];

        Style virtualStyle = Constants.STYLE_NOBORDER_CELL;
        int counter = rowCount;

        int dl = styleList.length;

        for (int i = 0; i < dl; i++) {
            styleList[i] = virtualStyle;
        }

        styleList[1] = Constants.STYLE_NOBORDER_NUM_CELL;

        //extended link role
        valueList[0] = role;

        AnchorList xElements = link.getAnchors();

        for (int i = 0; i < xElements.size(); i++) {
            ElementDecl cdecl = (ElementDecl) xElements.get(i);
            XMLSchema cdeclOwner = cdecl.getOwnerXMLSchema();

            ArrayList linklist = TaxonomySetAccessSupport.getLinkbasesUsedInReferenceLink(cdecl, baseLookup);

            for (int j = 0; j < linklist.size(); j++) {
                //Namespace Prefix
                valueList[2] = cdeclOwner.getNamespacePrefix(cdeclOwner.getTargetNamespace());
                //Namespace URI
                valueList[3] = cdeclOwner.getTargetNamespace();
                //Concept Name
                valueList[4] = cdecl.getName();
                //Standard Label
                valueList[5] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, "http://www.xbrl.org/2003/role/label", this.loadOption.isLanguageCodeCaseSensitive());
                // Column 5 gets the standard label with a null-role retry, while column 6 gets the
                // verbose label with no retry.
                if ((valueList[5] == null) || (valueList[5].length() == 0)) {
                    valueList[5] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, null, this.loadOption.isLanguageCodeCaseSensitive());
                }

                //Verbose Label
                valueList[6] = TaxonomySetAccessSupport.getLabel(cdecl, this.languageCode, "http://www.xbrl.org/2003/role/verboseLabel", this.loadOption.isLanguageCodeCaseSensitive());

                //Imported from:
                XMLSchema linkbaseOwner = (XMLSchema) linklist.get(j);

                // As on the label sheet, the Imported from cell is empty for the concept's own
                // schema and otherwise holds the linkbase owner's prefix.
                if (linkbaseOwner == cdeclOwner) {
                    valueList[8] = "";
                } else {
                    valueList[8] = linkbaseOwner.getNamespacePrefix(linkbaseOwner.getTargetNamespace());
                }

                LinkModelList llist = link.getResourceModels(cdecl,
                        ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                        role,
                        "http://www.xbrl.org/2003/arcrole/concept-reference");

                for (int k = 0; k < llist.size(); k++) {
                    ResourceLinkModel llinkModel =
                            (ResourceLinkModel) llist.get(k);
                    LinkInformation info = llinkModel.getLinkInformation();

                    // Arcs whose document maps to another owner are skipped here and picked up in
                    // that owner's pass.
                    if (baseLookup.get(info.getArc().getOwnerXLinkDecl().getOwnerDocument()) != linkbaseOwner) {
                        continue;
                    }

                    Reference ref = (Reference) llinkModel.getResource();
                    valueList[7] = info.getDestLocator().getRole();

                    // A reference without a role is written with the standard reference role and
                    // reported as a warning, which the wrapped handler passes on without stopping
                    // the report.
                    if ((valueList[7] == null) || (valueList[7].length() == 0)) {
                        valueList[7] = "http://www.xbrl.org/2003/role/reference";
                        this.errorHandler.warning(new SpreadSheetTaxonomyReportException("Reference Link", -1, -1,
                                                                                         "The reference with no role is found. It is processed as having the role 'http://www.xbrl.org/2003/role/reference'."
                                                                                         + "  Check reference linkbase. concept:" + cdecl.toString() + ", extended link role:"
                                                                                         + role));
                    }

                    PartList prts = ref.getParts();

                    // Each part of the reference becomes its own row, and all of them carry the
                    // same reference id in column 13. A reference with no parts writes no row but
                    // still uses up an id. For two references with three and two parts, the ids
                    // read 0, 0, 0, 1, 1.
                    for (int p = 0; p < prts.size(); p++) {
                        Part prt = prts.get(p);
                        //Reference Parts Source
                        valueList[9] = this.accessSupport.getPrefix(prt.getNamespaceURI());
                        //Reference Parts Namespace URI
                        valueList[10] = prt.getNamespaceURI();
                        //Reference Parts Element Name
                        valueList[11] = prt.getLocalName();
                        //Reference Parts Value
                        valueList[12] = prt.getValue();
                        //Reference Counter-part ID
                        valueList[13] = String.valueOf(this.referenceCount);

                        //NoNo
                        valueList[1] = String.valueOf(counter++);

                        XMLSpreadSheetDataManager.addRow(styleList, valueList, "String", table);
                    }
                    // The id advances once per reference, after all its parts, and is not reset
                    // between roles or anchors within one report.
                    this.referenceCount++;
                }
            }
        }
        return counter;
    }

    /**
     * Writes the row for one link, then recurses into its children depth first. rels holds the
     * links on the current path, so a child already on it is not entered again and cycles end; it
     * is popped on exit, so a link can still appear under other branches. anchors holds linkbase
     * system ids to skip at this level. When a child relation comes from several linkbases with
     * the same arc settings, one subtree is written per linkbase, and each subtree skips the
     * entries of its sibling linkbases.
     */
    private void addRelationRows(RelationLink link,
            RelationLinkModel model,
            String[] parentArray,
            String role,
            int level,
            String importedFrom,
            Table table,
            Stack rels,
            HashSet anchors) {

        rels.push(link);

        // row
        if (link instanceof CalculationLink) {
            // The link type picks the row layout. Anything that is not a calculation or definition
            // link is cast to PresentationLink, so only these three link types may be passed in.
            addCalculationRow((CalculationLink) link, model, level, parentArray,
                    role, importedFrom,
                    table);
        } else if (link instanceof DefinitionLink) {
            addDefinitionRow((DefinitionLink) link, model, level, parentArray,
                    role, importedFrom,
                    table);
        } else {
            addPresentationRow((PresentationLink) link, model, level,
                    parentArray, role, importedFrom,
                    table);
        }

        // children
        LinkModelList children = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);

        // Children are fetched for the parent's role, so a tree never crosses extended link roles.
        for (int i = 0; i < children.size(); i++) {
            RelationLinkModel childModel = (RelationLinkModel) children.get(i);
            RelationLink childLink = childModel.getChildRelationLink();
            // All link information between this link and the child under the same role and arcrole
            // is gathered, then reduced to one entry per linkbase document whose arc has the same
            // settings as the child model's arc.
            LinkInformationList infos = link.getLinkInformationList(childLink, role, childModel.getLinkInformation().getArc().getArcrole());
            ArrayList list = collectLinkInformation(infos, childModel.getLinkInformation());
            // The list of linkbase ids stays null only when no entry survived; the loop below then
            // does not run, so the list is never read while null.
            ArrayList anchorsList = null;
            if (list.size() > 0) {
                anchorsList = new ArrayList();
                for (int k = 0; k < list.size(); k++) {
                    anchorsList.add(((Object[]) list.get(k))[0]);
                }
            }

            for (int t = 0; t < list.size(); t++) {
                Object[] c = (Object[]) list.get(t);
                String childImportedFrom = (String) c[0];
                LinkInformation info = (LinkInformation) c[1];

                // An entry from a linkbase already in the inherited set is skipped, so the same
                // relation is not written again through a sibling linkbase on one path.
                if (anchors.contains(
                        childImportedFrom)) {
                    continue;
                }
                // parent prefix, namespace and name
                String[] arr = new String[3];

                // The parent cells always describe this link's anchor: its namespace, the access
                // helper's prefix for that namespace, and its name. Unlike the child prefix cells,
                // this prefix comes from the helper, not from the schema.
                arr[1] = ((ElementDecl) link.getAnchor()).getOwnerXMLSchema().getTargetNamespace();
                arr[0] = this.accessSupport.getPrefix(arr[1]);
                arr[2] = ((ElementDecl) link.getAnchor()).getName();

                // Recursion happens only when the child is not already on the current path;
                // otherwise this relation is dropped, which ends cycles.
                if (!rels.contains(childLink)) {
                    // The child gets a copy of the inherited ids plus every other linkbase id of
                    // this relation, so sibling subtrees do not change each other's sets. With
                    // linkbases A and B both defining the relation, A's subtree skips B and B's
                    // subtree skips A.
                    HashSet newAnchors = new HashSet(anchors);
                    HashSet newParents = new HashSet(anchorsList);
                    newParents.remove(
                            childImportedFrom);
                    newAnchors.addAll(newParents);

                    // The child row's model is the one owning this linkbase's link information, so
                    // its order, priority and other arc cells come from that linkbase's winning
                    // arc.
                    addRelationRows(childLink, (RelationLinkModel) info.
                            getOwnerLinkModel(), arr, role, level + 1,
                            childImportedFrom, table, rels, newAnchors);
                }
            }
        }
        // Popping restores the path for the caller's next sibling.
        rels.pop();
    }

    /**
     * For each linkbase document, keeps the highest-priority arc among those with the same
     * settings as target, and returns them as pairs of system id and link information in
     * first-seen document order. Documents whose winning arc has use prohibited are dropped. For
     * example, if document A has an optional arc at priority 0 and a prohibited arc at priority 1,
     * A is left out, while document B with a single priority 0 arc is returned.
     */
    private ArrayList collectLinkInformation(LinkInformationList list, LinkInformation target) {
        HashMap map = new HashMap();
        ArrayList linkbases = new ArrayList();
        ArrayList keys = new ArrayList();
        LinkInformation info = null;
        for (int i = 0; i < list.size(); i++) {
            info = list.get(i);
            // same arc property is treated as same element.
            if (!sameArcSettings(info.getArc(), target.getArc())) {
                continue;
            }
            // Arcs are grouped by the system id of the document that owns the arc's extended link.
            String sysid = info.getArc().getOwnerXLinkDecl().getOwnerDocument().getSystemId();
            if (!linkbases.contains(sysid)) {
                linkbases.add(sysid);
            }
            LinkInformation linfo = (LinkInformation) map.get(sysid);
            // Only a strictly higher priority replaces the stored arc, so on a tie the first arc
            // met is kept.
            if (linfo == null ||
                    (linfo != null && linfo.getArc().getPriority() < info.getArc().getPriority())) {
                map.put(sysid, info);
            }
        }
        String sysid = null;
        LinkInformation linfo = null;
        for (int i = 0; i < linkbases.size(); i++) {
            sysid = (String) linkbases.get(i);
            linfo = (LinkInformation) map.get(sysid);
            //prohibited arc should be removed.
            if ("prohibited".equals(linfo.getArc().getUse())) {
                continue;
            }

            Object[] c = new Object[2];
            c[0] = sysid;
            c[1] = linfo;
            keys.add(c);
        }
        return keys;
    }

    /**
     * Decides whether two arcs count as the same relation. Order must match exactly. Presentation
     * arcs must also share the preferred label, with null matching only null, and calculation arcs
     * must have weights that compareTo reports as equal. Other arc types compare on order alone.
     * a2 is cast to a1's arc type, so both must be of the same kind.
     */
    private boolean sameArcSettings(Arc a1, Arc a2) {
        if (a1.getOrder() != a2.getOrder()) {
            return false;
        }

        if (a1 instanceof PresentationArc) {
            String pl1 = ((PresentationArc) a1).getPreferredLabel();
            String pl2 = ((PresentationArc) a2).getPreferredLabel();
            if (pl1 == null) {
                if (pl2 != null) {
                    return false;
                }
            } else {
                if (!pl1.equals(pl2)) {
                    return false;
                }
            }
        } else if (a1 instanceof CalculationArc) {
            if (((CalculationArc) a1).getWeight().compareTo(((CalculationArc) a2).getWeight()) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Decorator placed around every error handler. Fatal errors are passed on and then thrown, so
     * a report stops even when the inner handler only logs; the other three levels are only passed
     * on. A null inner handler is tolerated.
     */
    private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyReportErrorHandler {

        SpreadSheetTaxonomyReportErrorHandler handler;

        ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyReportErrorHandler originalHandler) {
            this.handler = originalHandler;
        }

        public void fatalError(SpreadSheetTaxonomyReportException exception) {
            if (handler != null) {
                handler.fatalError(exception);
            }
            // The thrown exception is the same object the inner handler received.
            throw exception;
        }

        public void error(SpreadSheetTaxonomyReportException exception) {
            if (handler != null) {
                handler.error(exception);
            }
        }

        public void warning(SpreadSheetTaxonomyReportException exception) {
            if (handler != null) {
                handler.warning(exception);
            }
        }

        public void information(SpreadSheetTaxonomyReportException exception) {
            if (handler != null) {
                handler.information(exception);
            }
        }
    }

    /**
     * Default inner handler: prints each message to standard output with a fixed-width level tag
     * and never throws, leaving that to the wrapper.
     */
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

    /**
     * Default progress handler: prints the message and the percentage to standard output.
     */
    private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler {

        public void process(int progress, String message) {
            System.out.println("[Message] " + message + ",  [Progress] " + progress + "%");
        }
    }
}
