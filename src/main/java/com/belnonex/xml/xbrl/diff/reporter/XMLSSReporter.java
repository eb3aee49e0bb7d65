/*
 * Builds an Excel SpreadSheetML report from a diff report instance. report_sub reads the
 * diffReport tuple and fills a Workbook model in a fixed order: a document information sheet, an
 * Options sheet, a Mappings sheet that is dropped when it gets no rows, then a summary sheet and
 * one sheet per distinct diff name. When the filter flag is on, it then puts an auto filter on
 * every sheet and writes the finished model into a new DOM document. Nested doc and diff tuples
 * are written recursively, one row each, indented two spaces per level. Rich cell content is built
 * from the document field, under inherited flags such as m_mergeColumns, m_makeLabelBold,
 * m_foldModValue and m_omitStrRate.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.util.HTMLUtils;
import com.belnonex.xml.xbrl.diff.util.XMLSSUtils;
import com.belnonex.xml.xbrl.diff.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.diff.xmlss.model.Cell;
import com.belnonex.xml.xbrl.diff.xmlss.model.Row;
import com.belnonex.xml.xbrl.diff.xmlss.model.Table;
import com.belnonex.xml.xbrl.diff.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.diff.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.diff.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>差分結果をExcel SpreadSheetML形式の文書に書き出すための
 * Reporterクラスです。</p>
 *
 */
public class XMLSSReporter extends FileReporterBase
{
    /**
     * <p>メイン処理。</p>
     * 
     * @param args コマンドライン引数。
     * @exception Exception 処理中の例外。
     */
    public static void main(String[] args) throws Exception
    {
        // Hands a new reporter and the raw command-line arguments to the inherited process method.
        process(new XMLSSReporter(), args);
    }

    /**
     * Namespace-aware DOM owned by this reporter, used to create the nodes for cell fragments,
     * bold spans and diff text; it is separate from the document that report_sub returns.
     */
    private Document document;
    /**
     * Defaults to true, so each sheet gets an auto filter unless setAutoFilterEnabled(false) is
     * called before reporting.
     */
    private boolean autoFilterEnabled = true;

    /**
     * <p>XMLSSReporterのインスタンスを初期化します。</p>
     */
    public XMLSSReporter()
    {
        super("xml");

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The flag must be set before newDocumentBuilder is called, because a factory setting only
        // affects builders created after it.
        factory.setNamespaceAware(true);

        try
        {
            document = factory.newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            // If the builder cannot be configured, the trace is printed and document stays null;
            // the constructor still returns an instance.
            e.printStackTrace();
        }
    }

    /*******************
     * FileReporterBase
     *******************/

    protected Document report_sub()
    {
        // A fresh output document is made on each call from the inherited parser; this local
        // shadows the document field, which keeps serving as the node factory for cell content.
        Document document = m_parser.newDocument();
        Workbook workbook = createWorkbook();
        Tuple diffReport = (Tuple)getChildElement(m_instance, "diffReport");

        // All sheets must exist before the filter step, because addAutoFilters walks the
        // workbook's worksheet list as it stands at that moment.
        buildWorkbook(workbook, diffReport);

        // Filters are added after every table has its columns, since each filter's width is taken
        // from the table's column count.
        if (autoFilterEnabled) addAutoFilters(workbook);

        // The model is written to DOM only once it is complete; sheets and rows added after this
        // call would not appear.
        XMLSpreadSheetDOMWriter.write(document, workbook);

        return document;
    }

    /**
     * <p>差分リストへのオートフィルターの作成を有効化／無効化するかを返します。</p>
     *
     * @return オートフィルターの作成の有効／無効を示す値。
     * @see #setAutoFilterEnabled(boolean)
     */
    public final synchronized boolean isAutoFilterEnabled()
    {
        return autoFilterEnabled;
    }

    /**
     * <p>差分リストへのオートフィルターの作成を有効化／無効化します。</p>
     *
     * @param enabled オートフィルターの作成の有効／無効を示す値。
     * @see #isAutoFilterEnabled()
     */
    public final synchronized void setAutoFilterEnabled(boolean enabled)
    {
        // Takes effect at the next report_sub call, which reads the flag once, after the workbook
        // is built.
        autoFilterEnabled = enabled;
    }

    /*****************
     * main processes
     *****************/

    private void buildWorkbook(Workbook workbook, Tuple diffReport)
    {
        // The call order fixes the tab order: document information, options, mappings, then
        // summary and the diff sheets.
        buildDocInfo(workbook, diffReport);
        buildSettings(workbook, diffReport);
        buildDiffSection(workbook, diffReport);
    }

    /**********************
     * Document Information
     **********************/

    private void buildDocInfo(Workbook workbook, Tuple diffReport)
    {
        // create worksheet for document information
        Worksheet worksheet = addWorksheet(workbook);

        // docInfo
        Tuple docInfo = getSectionAndSetName(worksheet, diffReport, "docInfo",
                                             "Document Information");

        // docInfo/docFrom
        Tuple docFrom = (Tuple)getChildElement(docInfo, "docFrom");
        // The title falls back to "Document From" through getTitle and becomes the title rows
        // above the first document block.
        String docFromTitle = getTitle(docFrom, "Document From");

        // embed title rows
        XMLSSUtils.embedTitleRows(worksheet.getTable(), docFromTitle);

        // add docFrom documents.
        List docList = getChildUserElements(docFrom, "doc");
        // createDocTable returns the worksheet's one table, so the docFrom and docTo blocks share
        // it, and each block starts with its own title and header rows.
        Table docFromTable = createDocTable(worksheet);
        for (int i = 0, c = docList.size(); i < c; i++)
        {
            Tuple doc = (Tuple)docList.get(i);
            // Top-level documents start at level 0; addDocRow then adds their nested docs below
            // them with deeper indentation.
            addDocRow(docFromTable, doc, 0);
        }

        // add spacer
        addRow(worksheet.getTable());

        // docInfo/docTo
        Tuple docTo = (Tuple)getChildElement(docInfo, "docTo");
        // Same lookup for the target side, with "Document To" as the fallback title.
        String docToTitle = getTitle(docTo, "Document To");

        // embed title rows
        XMLSSUtils.embedTitleRows(worksheet.getTable(), docToTitle);

        // add docTo documents.
        docList = getChildUserElements(docTo, "doc");
        // This second call sets the same column widths again on the same table and appends a
        // second header row, after the blank spacer row.
        Table docToTable = createDocTable(worksheet);
        for (int i = 0, c = docList.size(); i < c; i++)
        {
            Tuple doc = (Tuple)docList.get(i);
            addDocRow(docToTable, doc, 0);
        }
    }

    /****************
     * Settings
     ****************/

    private void buildSettings(Workbook workbook, Tuple diffReport)
    {
        // settings
        Tuple settings = (Tuple)getChildElement(diffReport, "settings");

        // add Options worksheet
        Worksheet optionWorksheet = addWorksheet(workbook);

        // settings/options
        Tuple options = getSectionAndSetName(optionWorksheet, settings,
                                             "options", "Options");

        // embed title rows
        XMLSSUtils.embedTitleRows(optionWorksheet.getTable(), optionWorksheet.getName());

        // add options
        List optionList = getChildUserElements(options, "option");
        // The Options sheet is always kept, even with no option rows, because it always has its
        // title rows and header row.
        Table optionTable = createOptionTable(optionWorksheet);

        for (int i = 0, c = optionList.size(); i < c; i++)
        {
            Tuple option = (Tuple)optionList.get(i);
            addOptionRow(optionTable, option);
        }

        // add Mappings worksheet.
        Worksheet mappingWorksheet = addWorksheet(workbook);

        // settings/mappings
        Tuple mappings = getSectionAndSetName(mappingWorksheet, settings,
                                              "mappings", "Mappings");

        // settings/mappings/nsURIMapping
        Tuple nsURIMappings = (Tuple)getChildElement(mappings, "nsURIMappings");
        // All five mapping kinds below share one worksheet table, and each kind appends its own
        // title, header, rows and spacer in turn.
        List mappingList = getChildUserElements(nsURIMappings, "mapping");

        // A kind with no mappings adds nothing. If all five lists are empty, the table gets no row
        // and the Mappings worksheet is removed at the end.
        if (mappingList.size() > 0)
        {
            // get title
            String nsURIMappingsTitle = getTitle(nsURIMappings,
                                                 "Namespace URI Mappings");

            // embed title rows
            XMLSSUtils.embedTitleRows(mappingWorksheet.getTable(), nsURIMappingsTitle);

            // add namespace mappings
            Table nsURITable = createMappingTable(mappingWorksheet);

            // Each mapping tuple becomes a two-column row holding its valueFrom and valueTo items.
            for (int i = 0, c = mappingList.size(); i < c; i++)
            {
                Tuple mapping = (Tuple)mappingList.get(i);
                addMappingRow(nsURITable, mapping);
            }

            // add spacer
            addRow(mappingWorksheet.getTable());
        }

        // settings/mappings/sysIdMappings
        Tuple sysIdMappings = (Tuple)getChildElement(mappings, "sysIdMappings");
        // The same list variable is reused for each kind, so each block reads its own freshly
        // fetched list.
        mappingList = getChildUserElements(sysIdMappings, "mapping");

        if (mappingList.size() > 0)
        {
            String sysIdMappingsTitle = getTitle(sysIdMappings,
                                                 "System ID Mappings");

            // embed title rows
            XMLSSUtils.embedTitleRows(mappingWorksheet.getTable(), sysIdMappingsTitle);

            // add sysID mappings
            Table sysIdTable = createMappingTable(mappingWorksheet);
            for (int i = 0, c = mappingList.size(); i < c; i++)
            {
                Tuple mapping = (Tuple)mappingList.get(i);
                addMappingRow(sysIdTable, mapping);
            }

            // add spacer
            addRow(mappingWorksheet.getTable());
        }

        // settings/mappings/xlinkRoleMappings
        Tuple xlinkRoleMappings = (Tuple)getChildElement(mappings, "xlinkRoleMappings");
        // XLink role mappings follow the same rule: nothing is written for them unless at least
        // one mapping exists.
        mappingList = getChildUserElements(xlinkRoleMappings, "mapping");

        if (mappingList.size() > 0)
        {
            String xlinkRoleMappingsTitle = getTitle(xlinkRoleMappings,
                                                     "XLink Role Mappings");

            // embed title rows
            XMLSSUtils.embedTitleRows(mappingWorksheet.getTable(),
                                       xlinkRoleMappingsTitle);

            // add xlinkRole mappings
            Table xlinkRoleTable = createMappingTable(mappingWorksheet);
            for (int i = 0, c = mappingList.size(); i < c; i++)
            {
                Tuple mapping = (Tuple)mappingList.get(i);
                addMappingRow(xlinkRoleTable, mapping);
            }

            // add spacer
            addRow(mappingWorksheet.getTable());
        }

        // settings/mappings/:arcroleMappings
        Tuple arcroleMappings = (Tuple)getChildElement(mappings, "arcroleMappings");
        // Arcrole mappings, again written only when the list is non-empty.
        mappingList = getChildUserElements(arcroleMappings, "mapping");

        if (mappingList.size() > 0)
        {
            String arcroleMappingsTitle = getTitle(arcroleMappings,
                                                   "Arcrole Mappings");

            // embed title rows
            XMLSSUtils.embedTitleRows(mappingWorksheet.getTable(), arcroleMappingsTitle);

            // add arcrole mappings
            Table arcroleTable = createMappingTable(mappingWorksheet);
            for (int i = 0, c = mappingList.size(); i < c; i++)
            {
                Tuple mapping = (Tuple)mappingList.get(i);
                addMappingRow(arcroleTable, mapping);
            }

            // add spacer
            addRow(mappingWorksheet.getTable());
        }

        // settings/mappings/:resroleMappings
        Tuple resroleMappings = (Tuple)getChildElement(mappings, "resroleMappings");
        // Resource role mappings are the last block; the row-count check after them decides
        // whether the sheet is kept.
        mappingList = getChildUserElements(resroleMappings, "mapping");

        if (mappingList.size() > 0)
        {
            String resroleMappingsTitle = getTitle(resroleMappings,
                                                   "Resource Role Mappings");

            // embed title rows
            XMLSSUtils.embedTitleRows(mappingWorksheet.getTable(),
                                       resroleMappingsTitle);

            // add resrole mappings
            Table resroleTable = createMappingTable(mappingWorksheet);
            for (int i = 0, c = mappingList.size(); i < c; i++)
            {
                Tuple mapping = (Tuple)mappingList.get(i);
                addMappingRow(resroleTable, mapping);
            }

            // add spacer
            addRow(mappingWorksheet.getTable());
        }

        // check mappings
        if (mappingWorksheet.getTable().getRows().size() == 0)
        {
            // remove worksheet
            workbook.getWorksheets().removeWorksheet(mappingWorksheet);
        }
    }

    /***********************
     * Difference Collection
     ***********************/

    private void buildDiffSection(Workbook workbook, Tuple diffReport)
    {
        // The diff tuple is the container whose child diff tuples become the summary and per-name
        // sheets.
        Tuple diff = (Tuple)getChildElement(diffReport, "diff");

        buildDiffSheets(workbook, diff);
    }

    /****************
     * Document Table
     ****************/

    private final static int[] DOC_COLUMN_WIDTHS = {10, 32, 32, 8, 56, 10};

    /**
     * The six widths in DOC_COLUMN_WIDTHS line up with the six header cells added here, in the
     * same order.
     */
    private Table createDocTable(Worksheet worksheet)
    {
        Table table = worksheet.getTable();
        initColumns(table, DOC_COLUMN_WIDTHS);

        // The header row is appended after any rows already in the table, which is how the second
        // document block gets its own header.
        Row row = addRow(table);
    	addHeaderCell(row, "docType", "Document Type");
    	addHeaderCell(row, "docName", "File Name");
    	addHeaderCell(row, "docNsURI", "Namespace URI");
    	addHeaderCell(row, "docPrefix", "Prefix");
    	addHeaderCell(row, "docSysId", "System Id");
        addHeaderCell(row, "diffType", "Difference Type");

        return table;
    }

    /**
     * Writes one doc tuple as a row, then handles its nested doc tuples depth-first at level + 1,
     * so children directly follow their parent; a grandchild's name, at level 2, gets four leading
     * spaces.
     */
    private void addDocRow(Table table, Tuple doc, int level)
    {
        Row row = addRow(table);

        // getDiffType
        short diffType = getDiffType(doc);

        // set rows
        addItemCell(row, doc, "docType", true);
        // Only the name column is indented, which keeps the other columns aligned so they can be
        // filtered.
        addIndentedItemCell(row, doc, "docName", level, true);
        addItemCell(row, doc, "docNsURI", false);
        addItemCell(row, doc, "docPrefix", false);
        addItemCell(row, doc, "docSysId", false);
        // The diffType item is shown as text, while getDiffType's short value drives the row
        // colour below.
        addItemCell(row, doc, "diffType", true);

        // set row Color
        applyRowColor(row, diffType);

        // iterate childs
        List docList = getChildUserElements(doc, "doc");
        for (int i = 0, c = docList.size(); i < c; i++)
        {
            Tuple childDoc = (Tuple)docList.get(i);
            addDocRow(table, childDoc, level + 1);
        }
    }

    /*****************
     * Option Table
     *****************/

    private final static int[] OPTION_COLUMN_WIDTHS = {48, 6};

    /**
     * Two widths for the Name and Value header cells that follow.
     */
    private Table createOptionTable(Worksheet worksheet)
    {
        Table table = worksheet.getTable();
        initColumns(table, OPTION_COLUMN_WIDTHS);

        Row row = addRow(table);
    	addHeaderCell(row, "name", "Name");
        addHeaderCell(row, "value", "Value");

        return table;
    }

    /**
     * The name cell is set to no-wrap and the value cell may wrap, based on the isShortColumn
     * flag.
     */
    private void addOptionRow(Table table, Tuple option)
    {
        Row row = addRow(table);

        // set rows
        addItemCell(row, option, "name", true);
        addItemCell(row, option, "value", false);
    }

    /*********************
     * Mapping Table
     *********************/

    private final static int[] MAPPING_COLUMN_WIDTHS = {56, 56};

    /**
     * Each call re-applies the two widths to the shared mapping table and appends a fresh header
     * row for the current mapping kind.
     */
    private Table createMappingTable(Worksheet worksheet)
    {
        Table table = worksheet.getTable();
        initColumns(table, MAPPING_COLUMN_WIDTHS);

        Row row = addRow(table);
        addHeaderCell(row, "valueFrom", "Value From");
        addHeaderCell(row, "valueTo", "Value To");

        return table;
    }

    /**
     * Both cells may wrap, since mapping values are often long URIs or identifiers.
     */
    private void addMappingRow(Table table, Tuple mapping)
    {
        Row row = addRow(table);

        // set rows
        addItemCell(row, mapping, "valueFrom", false);
        addItemCell(row, mapping, "valueTo", false);
    }

     /***************************
     * Summary/Difference Tables
     ****************************/

    private void buildDiffSheets(Workbook workbook, Tuple diff)
    {
        // get diffs
        List diffList = getChildUserElements(diff, "diff");

        // With no child diffs, neither the summary sheet nor any diff sheet is created, and the
        // workbook ends with the settings sheets.
        if (diffList.size() > 0)
        {
            // create summary sheet
            createSummarySheet(workbook, diff);

            // add diff sheets
            LinkedHashMap diffTableMap = new LinkedHashMap();
            // The insertion-ordered map sends diffs that share a name to the same sheet; its scope
            // is this call only.
            for (int i = 0, c = diffList.size(); i < c; i++)
            {
                Tuple subDiff = (Tuple)diffList.get(i);
                addDiffToSheet(workbook, subDiff, diffTableMap);
            }
        }
    }

    /******
     * Summary
     ******/   

    private Table createSummarySheet(Workbook workbook, Tuple diff)
    {
        // createSheet
        Worksheet worksheet = addWorksheet(workbook);

        // rename
        worksheet.setName(MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.summary"));

        // embed title rows
        XMLSSUtils.embedTitleRows(worksheet.getTable(), worksheet.getName());

        // create table
        Table table = createSummaryTable(worksheet, diff);

        // select summary tab
        int activeSheet = indexOfWorksheet(workbook, worksheet);

        // indexOfWorksheet returns -1 only when the sheet is not found in the list, and in that
        // case the active-sheet option is left unchanged.
        if (activeSheet >= 0)
        {
            // The value is the sheet's zero-based position in the worksheet list, so the workbook
            // opens on the summary tab.
            workbook.getWorkbookOptions().setActiveSheet(activeSheet);
        }

        // ensure selected tab is visible
        worksheet.getWorksheetOptions().setSelected(true);

        // set rows
        addSummaryRows(table, diff);

        return table;
    }

    /**
     * Searches by reference (==), not equals, so only this exact Worksheet object matches.
     */
    private int indexOfWorksheet(Workbook workbook, Worksheet worksheet)
    {
        WorksheetList worksheets = workbook.getWorksheets();

        for (int i = 0, c = worksheets.size(); i < c; i++)
        {
            if (worksheets.get(i) == worksheet)
            {
                return i;
            }
        }

        // -1 signals that the sheet is not in the list; the caller treats it as "leave the active
        // sheet alone".
        return -1;
    }

    private final static int[] SUMMARY_COLUMN_WIDTHS = {24, 8, 8, 8, 8};

	/**
	 * The five widths line up with the five localized header cells: category, added, removed,
	 * modified, total.
	 */
	private Table createSummaryTable(Worksheet worksheet, Tuple diff)
	{
        Table table = worksheet.getTable();
        initColumns(table, SUMMARY_COLUMN_WIDTHS);

        Row row = addRow(table);
        addHeaderCell(row, "category", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.category"));
        addHeaderCell(row, "added", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.added"));
        addHeaderCell(row, "removed", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.removed"));
        addHeaderCell(row, "modified", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.modified"));
        addHeaderCell(row, "total", MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.total"));

        return table;
	}

	/**
	 * Reads the summaries tuple from the diff tuple's parent rather than from the diff tuple
	 * itself, so diff must be a direct child of the report root.
	 */
	private void addSummaryRows(Table table, Tuple diff)
	{
        // get root tuple
        Tuple rootTuple = (Tuple)diff.getParent();
        Tuple summaries = (Tuple)getChildElement(rootTuple, "summaries");

        // get items
	    List summaryList = getChildUserElements(summaries, "summary");

	    // Running totals for the closing total row, summed as ints across all summary tuples.
	    int sumAdded = 0;
	    int sumRemoved = 0;
	    int sumModified = 0;
	    int sumTotal = 0;

	    for (int i = 0, c = summaryList.size(); i < c; i++)
	    {
	        Tuple summary = (Tuple)summaryList.get(i);

	        // The raw category value is wrapped in the localized elementOf message before it is
	        // shown.
	        String category = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.elementOf",
	                                                      new Object[]{getItemValue(summary, "category")});
	        String added = getItemValue(summary, "added");
	        String removed = getItemValue(summary, "removed");
	        String modified = getItemValue(summary, "modified");
	        String total = getItemValue(summary, "total");

            // embed row
	        Row row = addRow(table);

	        // set values
	        addTextCell(row, category);
	        // The counts are stored as text and then typed as Number, so the spreadsheet treats
	        // them as numeric.
	        addTextCell(row, added).setType("Number");
	        addTextCell(row, removed).setType("Number");
            addTextCell(row, modified).setType("Number");
            addTextCell(row, total).setType("Number");

            // get statistics
	        sumAdded += Integer.parseInt(added);
	        // Each count must parse as an int, and a missing or non-numeric item makes parseInt
	        // throw. For example, added values of 3 and 5 give 8 in the total row.
	        sumRemoved += Integer.parseInt(removed);
	        sumModified += Integer.parseInt(modified);
	        sumTotal += Integer.parseInt(total);
	    }

	    // add sum row
	    Row row = addRow(table);

	    // The total row reuses the "total" word as its label, then the four sums are typed as
	    // Number like the rows above.
	    addTextCell(row, MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.total"));
	    addTextCell(row, String.valueOf(sumAdded)).setType("Number");
        addTextCell(row, String.valueOf(sumRemoved)).setType("Number");
        addTextCell(row, String.valueOf(sumModified)).setType("Number");
        addTextCell(row, String.valueOf(sumTotal)).setType("Number");

        // make cell double top lines of row
		XMLSSUtils.makeCellDoubleTopLine(row);
	}

	/******
     * Differences
     ******/   

	private void addDiffToSheet(Workbook workbook, Tuple diff, Map diffTableMap)
	{
        // get name
	    String name = getItemValue(diff, "name");
        // Looks up the table already made for this diff's name, if any, in the map shared across
        // one buildDiffSheets call.
        Table table = (Table)diffTableMap.get(name);

	    // For example, diffs named A, B, A give two sheets, A and B. The A sheet then holds two
	    // blocks, separated by a spacer row and a repeated header.
	    if (table == null)
        {
	        // create new worksheet
            Worksheet worksheet = addWorksheet(workbook);

            // rename
            worksheet.setName(name);

            // embed title rows
            XMLSSUtils.embedTitleRows(worksheet.getTable(), worksheet.getName());

            // create table
            table = createDiffTable(worksheet, diff);

            // add to map
            diffTableMap.put(name, table);
	    }
	    else
	    {
	        // add spacer
	        addRow(table);

	        // add subtitle
	        addDiffHeader(table);
	    }

	    // add row
	    addDiffRow(table, diff, 0);
    }

	/**
	 * Fixes the column layout and writes the first header row; addDiffToSheet reuses the returned
	 * table for later diffs with the same name.
	 */
	private Table createDiffTable(Worksheet worksheet, Tuple diff)
	{
        Table table = worksheet.getTable();

        // The merged layout has four columns, where the identifier column also takes the from and
        // to values. The split layout keeps six separate columns.
        if (m_mergeColumns)
        {
            // init columns
            initColumns(table, MERGED_DIFF_COLUMN_WIDTHS);
        }
        else
        {
            // init columns
            initColumns(table, DIFF_COLUMN_WIDTHS);
        }

        // add rows
        addDiffHeader(table);

        return table;
	}

	private void addDiffHeader(Table table)
	{
        Row row = addRow(table);

        // set head rows
        addHeaderCell(row, "number", "Number");
        addHeaderCell(row, "diffType", "Difference Type");
        addHeaderCell(row, "name", "Name");

	    // The header layout must match addDiffRow's cell layout under the same m_mergeColumns
	    // flag, or the headers and cells would not line up.
	    if (!m_mergeColumns)
	    {
	        // add columns
	        addHeaderCell(row, "identifier", "Identifier");
	        addHeaderCell(row, "valueFrom", "Value From");
	        addHeaderCell(row, "valueTo", "Value To");
	    }
	    else
	    {
	        // get merged name
	        String identifierName = getTitle("identifier", "Identifier");
	        String valueFromName = getTitle("valueFrom", "Value From");
	        String valueToName = getTitle("valueTo", "Value To");

	        // When getTitle returns the defaults, the merged header reads "Identifier / Value From
	        // -> Value To".
	        String title = identifierName + " / " + valueFromName + " -> " + valueToName;

	        // get tip
	        String identifierTip = getToolTip("identifier", "Identifier");
            String valueFromTip = getToolTip("valueFrom", "Value From");
            String valueToTip = getToolTip("valueTo", "Value To");

            String tip = identifierTip + " / " + valueFromTip + " -> " + valueToTip;

            // The combined tip is passed as the default, and convertToTip true makes getToolTip
            // run on the combined column name.
            addHeaderCellWithTip(row, "identifier / valueFrom -> valueTo", title, tip, true);
	    }
	}

	/**
	 * Writes one diff tuple as a row (number, type, indented name, identifier, from and to
	 * values), optionally merges the values into the identifier cell, then recurses into its child
	 * diffs.
	 */
	private void addDiffRow(Table table, Tuple diff, int level)
	{
        // add row
        Row row = addRow(table);

        // getDiffType
        short diffType = getDiffType(diff);

        // get values
        Item valueFrom = (Item)getChildElement(diff, "valueFrom");
        // Both value items may be absent; their text and type attribute are read through the
        // inherited helpers.
        Item valueTo = (Item)getChildElement(diff, "valueTo");

        String valueFromStr = getItemValue(valueFrom);
        String valueToStr = getItemValue(valueTo);
        String valueFromType = getAttribute(valueFrom, "type");
        String valueToType = getAttribute(valueTo, "type");

        // get number
        String itemValue = getItemValue(diff, "number");

        // getNumber derives the display number from the raw item, and a null result later skips
        // the row colour.
        String number = getNumber(itemValue);

        // set rows
        addTextCell(row, number, 0, true, null);
        // The diffType text is set to no-wrap, like the number cell before it.
        addItemCell(row, diff, "diffType", true);
        addIndentedItemCell(row, diff, "name", level, true);
        // The identifierType value becomes the cell tip, and the identifier text gets the row's
        // indentation prefix.
        Cell identifierCell =
        addItemCellWithDesc(row, diff, "identifier", level, false, getItemValue(diff, "identifierType"), false);

        if (m_makeLabelBold)
        {
            // obtain identifier object
            Item identifierItem = (Item)getChildElement(diff, "identifier");
            // espan holds pairs of offsets into the identifier text that are made bold.
            String espan = getAttribute(identifierItem, "espan");

            if (espan != null)
            {
                // The offsets are shifted by the indent length because the cell text starts with
                // the indent. At level 2 the offset is 4, so a pair (0, 5) bolds positions 4 to 9.
                int offset = indent(level).length();
    
                int[] elements = HTMLUtils.separateEspan(espan);
                // Reads elements as (start, end) pairs; with an odd count, the last element is not
                // used.
                for (int i = 0, c = elements.length / 2; i < c; i++)
                {
                    int fromIndex = elements[2 * i] + offset;
                    int toIndex = elements[2 * i + 1] + offset;
        
                    XMLSSUtils.makeSpanBold(document, identifierCell, fromIndex, toIndex);
                }
            }
        }

	    // Null values become empty strings so that the length checks below can decide the layout
	    // without null tests.
	    if (valueFromStr == null)
	    {
	        valueFromStr = "";
	    }

        if (valueToStr == null)
        {
            valueToStr = "";
        }

	    // create string diff
	    StringDiffInfo stringDiff =
	    valueFromStr.length() > 0 && valueToStr.length() > 0 ?
	    m_xbrlRootDiffInfo.compare(valueFromStr, valueToStr) : null;

	    // valueFrom cell, valueTo cells
	    Cell valueFromCell, valueToCell;

	    // Reached only when both sides are non-empty and compare returned a result; the from cell
	    // shows the first string and the to cell the second.
	    if (stringDiff != null)
        {
            // embed string diff
	        valueFromCell = addCell(row);
	        embedStringDiff(valueFromCell, stringDiff, true);

            // process valueFrom cell not to add default text
	        ignoreCellText(valueFromCell, valueFromType);

            // embed string diff
            valueToCell = addCell(row);
            embedStringDiff(valueToCell, stringDiff, false);

            // process valueTo cell not to add default text
            ignoreCellText(valueToCell, valueToType);
        }
        else
        {
            // An empty from side falls back to the raw valueFrom item cell.
            if (valueFromStr.length() == 0)
            {
                // add valueFrom cell
                valueFromCell = addItemCell(row, diff, "valueFrom", false);

                // process valueFrom cell not to add default text
                ignoreCellText(valueFromCell, valueFromType);
            }
            else
            {
                // add valueFrom cell
                short nodeStatus = valueToStr.length() == 0 ?
                                   (short) 2 : 0;
                // Status 2 marks the from value when the to side is empty. Status 0 is used when
                // both are non-empty but compare returned null.
                valueFromCell = addCell(row);
                embedDiffText(valueFromCell, valueFromStr, nodeStatus);

                // process valueFrom cell not to add default text
                ignoreCellText(valueFromCell, valueFromType);
            }

            // The to side mirrors the from side, with status 1 when the from side is empty.
            if (valueToStr.length() == 0)
            {
                // add valueTo cell
                valueToCell = addItemCell(row, diff, "valueTo", false);

                // process valueTo cell not to add default text
                ignoreCellText(valueToCell, valueToType);
            }
            else
            {
                // add valueTo cell
                short nodeStatus = valueFromStr.length() == 0 ?
                                   (short) 1 : 0;
                // embedDiffText writes the whole value as one diff run, built with the document
                // field.
                valueToCell = addCell(row);
                embedDiffText(valueToCell, valueToStr, nodeStatus);

                // process valueTo cell not to add default text
                ignoreCellText(valueToCell, valueToType);
            }
        }

        // Both value cells are first built in full and then taken out of the row, so the same code
        // builds both layouts.
        if (m_mergeColumns)
        {
            // remove from and to columns
            row.remove(valueFromCell);
            row.remove(valueToCell);

            // get fragments
            DocumentFragment valueFromFragment = getCellFragment(valueFromCell);
            // A cell with no element content but with a plain value is turned into a single
            // text-node fragment.
            DocumentFragment valueToFragment = getCellFragment(valueToCell);

            // The identifier cell changes only when at least one side has content. When both are
            // empty, it keeps its plain identifier text.
            if ((valueFromFragment != null && valueFromFragment.hasChildNodes()) ||
                (valueToFragment != null && valueToFragment.hasChildNodes()))
            {
                // build modified fragment
                DocumentFragment modifiedFragment =
                buildModifiedFragment(valueFromFragment, valueToFragment, level);
    
                // set to identifier cell
                identifierCell.setValueElements(modifiedFragment);
            }
        }

        // set row Color
        if (number != null)
        {
        	// Rows whose number is null keep the default background.
        	applyRowColor(row, diffType);
        }

        // iterate subdiffs
        List diffList = getChildUserElements(diff, "diff");
        // Child diffs go into the same table directly below their parent, one indent level deeper.
        for (int i = 0, c = diffList.size(); i < c; i++)
        {
            Tuple subDiff = (Tuple)diffList.get(i);
            addDiffRow(table, subDiff, level + 1);
        }
	}

    /**
     * Uses the cell's element content if there is any; otherwise it wraps the plain value in a
     * text node; it returns null when the cell has neither.
     */
    private DocumentFragment getCellFragment(Cell cell)
    {
        DocumentFragment fragment = cell.getValueElements();

        if (fragment == null && cell.getValue() != null)
        {
            // build from value
            fragment = document.createDocumentFragment();
            fragment.appendChild(document.createTextNode(cell.getValue()));
        }

        return fragment;
    }

    /**
     * Builds the quoted pair for merged cells. At level 1, from "a" and to "b" give `  "a" ->
     * "b"`, or with folding the from part on one line and `  "b"` on the next.
     */
    private DocumentFragment buildModifiedFragment(DocumentFragment valueFromFragment,
                                                   DocumentFragment valueToFragment,
                                                   int level)
    {
        // create new document fragment
        DocumentFragment fragment = document.createDocumentFragment();

        // add leading quote
        fragment.appendChild(document.createTextNode(indent(level) + "\""));

        // add from fragment
        if (valueFromFragment != null)
        {
            // The copies are appended between the quotes; a null fragment leaves an empty pair of
            // quotes.
            copyNodes(valueFromFragment, fragment);
        }

        // Folding repeats the indent on the second line, so the to value lines up under the from
        // value.
        if (m_foldModValue)
        {
            // add middle quotes
            fragment.appendChild(document.createTextNode("\" -> "));
            // The disable/enable output-escaping processing instructions, defined by JAXP, make a
            // serializer that honours them write "&#10;" verbatim as a character reference. The
            // folded value then breaks onto a new line inside the cell instead of showing the
            // escaped text "&amp;#10;".
            fragment.appendChild(document.createProcessingInstruction("javax.xml.transform.disable-output-escaping", null));
            fragment.appendChild(document.createTextNode("&#10;"));
            fragment.appendChild(document.createProcessingInstruction("javax.xml.transform.enable-output-escaping", null));
            fragment.appendChild(document.createTextNode(indent(level) + "\""));
        }
        else
        {
            // add middle quotes
            fragment.appendChild(document.createTextNode("\" -> \""));
        }

        // add to fragment
        if (valueToFragment != null)
        {
            // The copied to nodes keep any bold or diff markup that was embedded in the original
            // cell.
            copyNodes(valueToFragment, fragment);
        }

        // add trailing quote
        fragment.appendChild(document.createTextNode("\""));

        return fragment;
    }

    /**
     * importNode creates deep copies owned by document and leaves the source children where they
     * are. The source NodeList is live, so appending the originals would move them out of the
     * source while the loop is reading it.
     */
    private void copyNodes(DocumentFragment fragment, DocumentFragment targetFragment)
    {
        // deep copy child nodes
        NodeList childNodes = fragment.getChildNodes();

        for (int j = 0, d = childNodes.getLength(); j < d; j++)
        {
            Node node = childNodes.item(j);
            targetFragment.appendChild(document.importNode(node, true));
        }
    }

    /******************
     * Common Utilities
     ******************/

    private Tuple getSectionAndSetName(Worksheet worksheet, Tuple rootTuple,
                                       String fieldName, String defaultTitle)
    {
        // The worksheet is named after the section's title, or after defaultTitle when getTitle
        // supplies no other name, and the section tuple is returned for further reads.
        Tuple element = (Tuple)getChildElement(rootTuple, fieldName);

        // get section title
        String newName = getTitle(element, defaultTitle);

        // set worksheet name
        worksheet.setName(newName);

        // return element
        return element;
    }

    // intentionally does nothing: the cell keeps no default text
    private void ignoreCellText(Cell cell, String itemType)
    {
    }

    private Cell addHeaderCell(Row row, String name, String defaultTitle)
    {
        // convertToTip is true, so the tooltip comes from getToolTip, with null as its default.
        return addHeaderCellWithTip(row, name, defaultTitle, null, true);
    }

    private Cell addHeaderCellWithTip(Row row, String name, String title,
                                      String defaultTip, boolean convertToTip)
    {
        // getTitle maps the column name to a display title, with title as the fallback.
        String columnName = getTitle(name, title);
        String columnTip = null;

        if (convertToTip)
        {
            // When convertToTip is false, no comment is attached to the header cell.
            columnTip = getToolTip(name, defaultTip);
        }

        // Header cells are no-wrap so each column name stays on one line.
        Cell cell = addHeaderTh(row);
        cell.setValue(columnName);

        if (columnTip != null)
        {
            cell.setComment(columnTip);
        }

        // make no wrap
        XMLSSUtils.makeCellNoWrap(cell);

        return cell;
    }

    private Cell addTextCell(Row row, String value)
    {
        // A plain cell: no indent, wrapping allowed, no tip.
        return addTextCell(row, value, 0, false, null);
    }

    /**
     * A null value stays null and gets no indent prefix; otherwise the value is prefixed with two
     * spaces per level.
     */
    private Cell addTextCell(Row row, String value, int level, boolean noWrap, String tip)
    {
        Cell cell = addCell(row);

        // set value
        cell.setValue(value != null ? indent(level) + value : null);

        if (tip != null)
        {
            // set tip
            cell.setComment(tip);
        }

        // noWrap is driven by the callers' isShortColumn flag.
        if (noWrap)
        {
            // make no wrap
            XMLSSUtils.makeCellNoWrap(cell);
        }

        return cell;
    }

    private Cell addItemCell(Row row, Tuple tuple, String itemName, boolean isShortColumn)
    {
        // A level of 0 means no indent prefix.
        return addIndentedItemCell(row, tuple, itemName, 0, isShortColumn);
    }

    private Cell addIndentedItemCell(Row row, Tuple tuple, String itemName, int level, boolean isShortColumn)
    {
        // No leading text and no raw-name lookup, so the cell gets no tip.
        return addItemCellWithDesc(row, tuple, itemName, level, isShortColumn, null, false);
    }

    /**
     * The tip is built from the item's desc attribute, falling back to rawName, and leadingText is
     * prepended. For example, leadingText "concept" with tip "X" gives "concept: X"; with no
     * attribute, just "concept".
     */
    private Cell addItemCellWithDesc(Row row, Tuple tuple, String itemName, int level, boolean isShortColumn,
                                     String leadingText, boolean getRawName)
    {
        // get item value
        String value = getItemValue(tuple, itemName);

        String tip = null;

        if (getRawName)
        {
            // get rawname
            Item item = (Item)getChildElement(tuple, itemName);
            tip = getAttribute(item, "desc");

            if (tip == null)
            {
                tip = getAttribute(item, "rawName");
            }
        }

        if (leadingText != null)
        {
            // When no attribute was found, leadingText alone becomes the tip.
            tip = tip != null ? leadingText + ": " + tip : leadingText;
        }

        return addTextCell(row, value, level, isShortColumn, tip);
    }

	private void applyRowColor(Row row, short diffType)
	{
		// set row Color
		XMLSSUtils.embedBgcolor(row, diffType);
	}

    private void embedDiffText(Cell cell, String value, short nodeStatus)
    {
        // Uses the reporter's document field to create the cell's rich text nodes.
        XMLSSUtils.embedDiffText(document, cell, value, nodeStatus);
    }

    /**
     * forTarget true builds the from cell from the first string, and false builds the to cell from
     * the second string.
     */
    private void embedStringDiff(Cell cell, StringDiffInfo stringDiff, boolean forTarget)
    {
        // get value
        String value = forTarget ? stringDiff.getFirstString() : stringDiff.getSecondString();

        // get diff rate
        double diffRate = getStringDiffRate(stringDiff);

        // Above the threshold, the whole value is shown as one run instead of a per-character
        // diff. For example, a rate of 0.8 against an m_omitStrRate of 0.5 takes this branch.
        if (diffRate > m_omitStrRate)
        {
            // Uses the same status codes as addDiffRow: 2 for the from side and 1 for the to side.
            short nodeStatus = forTarget ? (short) 2 : (short) 1;
            XMLSSUtils.embedDiffText(document, cell, value, nodeStatus);
        }
        else
        {
            // At or below the threshold, the per-character diff is embedded for the chosen side.
            XMLSSUtils.embedDiffText(document, cell, stringDiff, forTarget);
        }
    }

    /**
     * Six widths for the split layout: number, type, name, identifier, value from, value to.
     */
    private static final int[] DIFF_COLUMN_WIDTHS = {6, 10, 20, 32, 32, 32};
    /**
     * In the merged layout, the last, wide column holds the identifier together with the quoted
     * value pair.
     */
    private static final int[] MERGED_DIFF_COLUMN_WIDTHS = {6, 10, 20, 72};

	/**
	 * Returns two spaces per level, so level 3 gives six spaces, and level 0 or below gives an
	 * empty string. The espan offset and the merged quote prefix depend on this same width.
	 */
	private String indent(int level)
	{
	    StringBuffer buff = new StringBuffer();

	    for (int j = 0; j < level; j++)
        {
            buff.append("  ");
        }

	    return buff.toString();
	}

	private Workbook createWorkbook()
	{
	    return XMLSSUtils.createWorkbook();
	}

	private Worksheet addWorksheet(Workbook workbook)
	{
		// XMLSSUtils creates the sheet and adds it to the workbook's worksheet list, which
		// indexOfWorksheet and addAutoFilters read later.
		Worksheet worksheet = XMLSSUtils.embedWorksheet(workbook);

		// disable grid lines
		worksheet.getWorksheetOptions().setNoGridLine(true);

		return worksheet;
	}

    private void initColumns(Table table, int[] columns)
    {
        XMLSSUtils.initColumns(table, columns, 8);
    }

    private Row addRow(Table table)
    {
        // Appends a row at the end of the table; all row order in this reporter comes from the
        // order of calls.
        return XMLSSUtils.embedRow(table);
    }

    private Cell addHeaderTh(Row row)
    {
        return XMLSSUtils.embedTh(row);
    }

    private Cell addCell(Row row)
    {
        return XMLSSUtils.embedTd(row);
    }

    private void addAutoFilters(Workbook workbook)
    {
        WorksheetList worksheets = workbook.getWorksheets();

        for (int i = 0, c = worksheets.size(); i < c; i++)
        {
            Worksheet worksheet = worksheets.get(i);

            // The filter width follows each table's column count as set by initColumns, so sheets
            // with different layouts get filters of matching width.
            worksheet.createAutoFilter().setWindowLocation(3, 3, 1, worksheet.getTable().getCols().size());
        }
    }
}
