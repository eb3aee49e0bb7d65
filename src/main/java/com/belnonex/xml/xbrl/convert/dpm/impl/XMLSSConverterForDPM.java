/*
 * Rebuilds a DPM-style spreadsheet workbook as a new workbook of UBR-style sheets, with one sheet
 * per converter pass. convertToXMLSS resets the shared Hashtables and then runs the passes in a
 * fixed order. The DTS pass fills the schema, namespace, data type and linkbase-code tables, and
 * the Concepts pass fills the concept tables. The link passes read both sets of tables and record
 * link role usage, and the RoleTypes and Other Element passes only print what earlier passes
 * stored. Every source sheet is read the same way: locate the header offset, let a
 * DataPointModelColumnInfo parse header rows until it succeeds, then validate each later row as a
 * string array and turn it into an output row. Problems go to the conversion handler, and fatal
 * ones are also thrown, which ends the conversion.
 */
package com.belnonex.xml.xbrl.convert.dpm.impl;

import com.belnonex.xml.xbrl.convert.XMLSSConversionException;
import com.belnonex.xml.xbrl.convert.XMLSSConversionHandler;
import com.belnonex.xml.xbrl.convert.XMLSSConverter;
import com.belnonex.xml.xbrl.convert.dpm.DataPointModelColumnInfo;
import com.belnonex.xml.xbrl.convert.dpm.DataPointModelConstants;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoad;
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
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This class provides conversion from the XML SpreadSheet model for DPM model
 * to the XML SpreadSheet model for UBR model.
 */

public class XMLSSConverterForDPM implements XMLSSConverter {

    /**
     * Output XML spreadsheet workbook.
     */

    private Workbook outputWorkbook = null;

    /**
     * XMLSSConversionHandler handling errors occurred during conversions.
     */
    private XMLSSConversionHandler conversionHandler =
            new DefaultConversionHandler();

    /**
     * XML SpreadSheet StyleTable for current generating XML SpreadSheet
     * workbook
     */
    StyleTable styleTable;

    /**
     * All tables below stay null until initTables runs, so the public convertTo... methods throw
     * NullPointerException unless convertToXMLSS has set them up first. This table maps a schema
     * key from the dts sheet to its parent key, or to "rootSchema" for rows at the root depth.
     * Under a naming convention it maps each generated linkbase key to its schema key.
     */
    private Hashtable schemaParents = null;
    /**
     * Maps a key to a system id. The keys are prefix keys from the schemas sheet, data type names
     * from the DT sheet, prefix keys from the linkbases sheet and, under a naming convention,
     * generated keys such as p1_lab. getTargetNamespace tests membership here, and
     * findLinkbaseLocator scans these keys by substring.
     */
    private Hashtable schemaUris = null;
    /**
     * Maps a data type name from the DT sheet to baseNS:baseType. For example, base type
     * monetaryItemType with namespace xbrli gives xbrli:monetaryItemType. addConceptRow and
     * addOtherElementRow print it in the type column, or an empty cell when the name is unknown.
     */
    private Hashtable dataTypeRefs = null;
    /**
     * Maps a prefix key to the value addSchemaRow or addDataTypeRow writes in the DTS Prefix
     * column. getTargetNamespace returns this value for a sheet such as p1_concepts, and the read
     * methods then pass it on as targetNamespace.
     */
    private Hashtable targetNamespaces = null;
    /**
     * The reverse of targetNamespaces: it maps the Prefix column value back to its prefix key. If
     * two rows share a value, the later row's key replaces the earlier one.
     */
    private Hashtable namespaceSchemas = null;
    /**
     * Maps a concept id to the concept's name column. Link rows print it as the concept name, and
     * getParentLabel prints it for the parent.
     */
    private Hashtable conceptLabels = null;
    /**
     * Maps a concept id to the second value of its concept row. addConceptRows prints it in the
     * reference columns of the default Label Link section.
     */
    private Hashtable conceptExtras = null;
    /**
     * Maps a concept id to its DPM type text, such as explicit dimension or member. getArcrole
     * lowercases this text to choose an arcrole, so every member used in a dimension sheet needs
     * an entry here.
     */
    private Hashtable conceptTypes = null;
    /**
     * Maps a concept id to the prefix key of its concepts sheet, and is set only when that key is
     * non-empty. addConceptRows uses it to find the label linkbase of each concept.
     */
    private Hashtable conceptLinkbases = null;
    /**
     * Maps a concept id to the namespace value of the concepts sheet that defined it. Link rows
     * print this value as the prefix unless the id begins with an existing prefix followed by an
     * underscore.
     */
    private Hashtable conceptSchemas = null;
    /**
     * Maps a link role URI to the list of link element names that use it, in call order; a
     * repeated use is listed again. The keys decide which rows the RoleTypes sheet gets.
     */
    private Hashtable roleUsedOn = null;
    /**
     * Maps a link role URI to its definition text. The last write wins, whether it comes from a
     * link role row or from a default column in a dimension sheet.
     */
    private Hashtable roleDefinitions = null;
    /**
     * Maps a link role URI to the system id of the schema that defines it. The last registration
     * for the role wins.
     */
    private Hashtable roleSchemaUris = null;
    /**
     * Maps a linkbase type (label, definition and so on) to its code. Source sheets whose names
     * end in an underscore plus that code are read for that type; for example, the default code
     * cal picks up p1_cal.
     */
    private Hashtable linkbaseAbbreviations = null;
    /**
     * Filled only under a naming convention. It maps a prefix key to a base pattern that still
     * contains ${linkbase code}, which addLinkbaseRows expands once per linkbase code.
     */
    private Hashtable linkbaseBaseUris = null;
    /**
     * Maps a namespace value to the raw concept row of a typed domain. Only one row per namespace
     * is kept, because a later put replaces an earlier one.
     */
    private Hashtable otherElements = null;
    /**
     * Ids of concepts whose abstract column reads true or 1, case-insensitively.
     */
    private ArrayList abstractConcepts = null;
    /**
     * System ids of the schemas rows, in reading order. Each DT row prints all of them, joined
     * with commas, as its referenced-from value.
     */
    private ArrayList schemaSystemIds = null;
    /**
     * Non-empty names of the source sheets, captured before any pass runs, so that
     * isLinkbaseIncluded can tell which linkbase sheets exist.
     */
    private ArrayList sheetNames = null;
    /**
     * Prefixes of schemas whose status is "exist".
     */
    private ArrayList existingPrefixes = null;

    /**
     * Is a naming convention present in the DTS text
     */
    private boolean hasNamingConvention = false;

    /**
     * Constructs a XMLSSConverterForDPM with the default conversion handler.
     */
    public XMLSSConverterForDPM() {

    }

    /**
     * Initializes internal tables for storing reference information
     */

    private void initTables() {
        // New tables are created on every call, so nothing from an earlier conversion leaks into
        // the next one. Hashtable rejects null keys and values, so any put later in the conversion
        // that receives a null cell value throws NullPointerException.
        schemaParents = new Hashtable();
        schemaUris = new Hashtable();
        dataTypeRefs = new Hashtable();
        targetNamespaces = new Hashtable();
        namespaceSchemas = new Hashtable();
        conceptLabels = new Hashtable();
        conceptExtras = new Hashtable();
        conceptTypes = new Hashtable();
        conceptLinkbases = new Hashtable();
        conceptSchemas = new Hashtable();
        roleUsedOn = new Hashtable();
        roleDefinitions = new Hashtable();
        roleSchemaUris = new Hashtable();
        linkbaseAbbreviations = new Hashtable();
        linkbaseBaseUris = new Hashtable();
        otherElements = new Hashtable();
        abstractConcepts = new ArrayList();
        schemaSystemIds = new ArrayList();
        sheetNames = new ArrayList();
        existingPrefixes = new ArrayList();
        // Reset here because convertToDTSSheet sets the flag only when a naming convention sheet
        // is found.
        hasNamingConvention = false;

        // The output workbook is created only once per instance. A second convertToXMLSS call on
        // the same converter therefore adds its sheets to the workbook from the first call.
        if (outputWorkbook == null) {
            outputWorkbook = new Workbook();
        }
    }

    private void initLinkbaseAbbreviations() {
        // Default codes, used only when the source has no linkbasesNamingConvention sheet. Each
        // code is the suffix after the underscore in source sheet names, for example p1_lab,
        // p1_def or p1_dim.
        linkbaseAbbreviations.put("label", "lab");
        linkbaseAbbreviations.put("definition", "def");
        linkbaseAbbreviations.put("presentation", "pre");
        linkbaseAbbreviations.put("calculation", "cal");
        linkbaseAbbreviations.put("reference", "ref");
        linkbaseAbbreviations.put("dimension", "dim");
    }

    /**
     * Fill-in cell style
     * 
     * @param styleTable
     *            cell style
     */
    private void loadStyles(StyleTable styleTable) {
        // Delegates to XMLSpreadSheetDataManager, which fills the given table with the
        // predetermined styles that the Constants styles refer to by ID.
        XMLSpreadSheetDataManager.loadStyles(styleTable);
    }

    /**
     * Loads the predetermined styles into the output workbook and keeps the
     * given style table for reading cells.
     * 
     * @param styles
     *            style table to use
     */
    private void useStyleTable(StyleTable styles) {
        // The predetermined styles go into the output workbook's own table. The argument becomes
        // the table that getStringArrayFromRow uses when it reads source cells, and convertToXMLSS
        // passes the output's table for both roles.
        final StyleTable destinationStyles = outputWorkbook.getStyles();
        loadStyles(destinationStyles);
        this.styleTable = styles;
    }

    /**
     * Copy workbook properties from the source workbook to the output workbook
     * 
     * @param workbook
     *            source workbook
     */
    private void copyWorkbookProperties(Workbook workbook) {
        // Only author, company, creation time and version are copied. All other properties keep
        // the values of the output workbook.
        final WorkbookProperties sourceProperties =
                workbook.getWorkbookProperties();
        final WorkbookProperties destinationProperties =
                outputWorkbook.getWorkbookProperties();
        destinationProperties.setAuthor(sourceProperties.getAuthor());
        destinationProperties.setCompany(sourceProperties.getCompany());
        destinationProperties.setCreated(sourceProperties.getCreated());
        destinationProperties.setVersion(sourceProperties.getVersion());
    }

    private void addDtsHeader(final Table table) {
        // Seven heading cells in fixed positions. addSchemaRow, addLinkbaseRow, addDataTypeRow and
        // addLinkbaseRows all fill the same positions: 1 type, 2 target namespace, 3 prefix, 4
        // system id, 5 referenced from and 6 skip.
        final int columnCount = 7;
        final String[] values = new String[columnCount];
        final Style[] headStyles = new Style[columnCount];
        for (int i = 0; i < columnCount; i++) {
            headStyles[i] = Constants.STYLE_COLUMN_HEAD;
        }

        values[0] = "#";
        values[1] = "Type";
        values[2] = "TargetNamespace";
        values[3] = "Prefix";
        values[4] = "System id";
        values[5] = "referenced from";
        values[6] = "skip";

        XMLSpreadSheetDataManager.addRow(headStyles, values, "String", table);
    }

    private void addConceptsHeader(final Table table) {
        // Fifteen headings in the order addConceptRow fills its array. Position 6,
        // substitutionGroup, comes from toXbrlItemType; 11, typedDomainRef, is set only for typed
        // dimensions; and 12 to 14 hold the extended enumeration columns.
        XMLSpreadSheetDataManager.addRow(new Style[] {
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD }, new String[] { "#", "prefix",
                "name", "id", "type", "enumerations", "substitutionGroup",
                "balance", "periodType", "abstract", "nillable",
                "typedDomainRef", "ext. enum domain", "ext. enum linkrole",
                "ext. enum headUsable" }, "String", table);
    }

    private void addLabelHeaderRow(final String[] infoNames, final Table table) {
        // Writes one row of label headings and merges runs of equal neighbours into a single cell.
        // For [en, en, de] it writes en with MergeAcross 1 followed by de, so two cells cover
        // three columns.
        final RowList rows = table.getRows();
        final Row row = new Row();
        // Only the first cell is given an explicit index, and the other cells follow on from it.
        // addSchemaHeader puts its first value at array position 3, after #, prefix and name.
        final int cellIndex = 4;
        Cell previousCell = null;
        for (int index = 0; index < infoNames.length; index++) {
            final String value = infoNames[index];
            // Only adjacent duplicates merge, so [en, de, en] produces three separate cells.
            if (previousCell != null && previousCell.getValue().equals(value)) {
                previousCell.setMergeAcross(previousCell.getMergeAcross() + 1);
            } else {
                Cell valueCell = new Cell();
                if (previousCell == null) {
                    valueCell.setIndex(cellIndex);
                }
                valueCell.setValue(value);
                valueCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                valueCell.setType("String");
                valueCell.setMergeAcross(0);
                row.add(valueCell);
                previousCell = valueCell;
            }
        }
        rows.add(row);
    }

    private void addGroupedHeaderRow(final String[] values, final Table table) {
        // Uses the same merging as addLabelHeaderRow, but for reference group names and starting
        // at index 7. It is written together with addLinkbaseHeader, which puts its first value at
        // array position 6, after six fixed columns.
        final RowList rows = table.getRows();
        final Row row = new Row();
        final int cellIndex = 7;
        Cell previousCell = null;
        for (int i = 0; i < values.length; i++) {
            final String value = values[i];
            if (previousCell != null && previousCell.getValue().equals(value)) {
                previousCell.setMergeAcross(previousCell.getMergeAcross() + 1);
            } else {
                Cell valueCell = new Cell();
                if (previousCell == null) {
                    valueCell.setIndex(cellIndex);
                }
                valueCell.setValue(value);
                valueCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                valueCell.setType("String");
                valueCell.setMergeAcross(0);
                row.add(valueCell);
                previousCell = valueCell;
            }
        }
        rows.add(row);
    }

    /**
     * Adds header row for simpleTypes and complexTypes sheets
     * 
     * @param table
     *            table for this sheet
     */
    private void addContentModelHeader(final Table table) {
        // Five headings shared by the SimpleTypes and ComplexTypes sheets. They match the five
        // positions that addSimpleTypeRow and addComplexTypeRow copy.
        XMLSpreadSheetDataManager.addRow(new Style[] {
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD }, new String[] { "#", "prefix",
                "name", "content model", "skip" }, "String", table);
    }

    private void addLinkRoleRow(final String linkRole, final Table table) {
        // A two-cell row: the LinkRole heading followed by the role URI. Every link section in the
        // output starts with one of these rows, followed by its own column heading row.
        final RowList rows = table.getRows();
        final Row row = new Row();
        Cell valueCell = new Cell();
        valueCell.setValue("LinkRole");
        valueCell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
        valueCell.setType("String");
        row.add(valueCell);
        valueCell = new Cell();
        valueCell.setValue(linkRole);
        valueCell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        valueCell.setType("String");
        row.add(valueCell);
        rows.add(row);
    }

    private void addSchemaHeader(final String[] values, final Table table) {
        // The column count is 3 fixed columns, plus one per value, plus base schema, systemid and
        // prohibit. For the values {label} that makes 7 columns: #, prefix, name, label, base
        // schema, systemid and prohibit. addConceptRows and addLabelRows size their rows by the
        // same formula.
        final int columnCount = 3 + values.length + 1 + 2;
        final String[] infoNames = new String[columnCount];
        final Style[] headStyles = new Style[columnCount];
        for (int i = 0; i < columnCount; i++) {
            headStyles[i] = Constants.STYLE_COLUMN_HEAD;
        }

        infoNames[0] = "#";
        infoNames[1] = "prefix";
        infoNames[2] = "name";
        int index = 3;
        for (int i = 0; i < values.length; i++) {
            final String value = values[i];
            infoNames[index++] = value;
        }

        infoNames[index++] = "base schema";
        infoNames[index++] = "systemid";
        infoNames[index] = "prohibit";

        XMLSpreadSheetDataManager.addRow(headStyles, infoNames, "String", table);
    }

    private void addLinkbaseHeader(final String[] values, final Table table) {
        // Six fixed columns, then one column per value, then base schema and systemid, so two
        // values give 10 columns. addReferenceRows sizes its data rows by the same 6 + n + 2
        // formula.
        final int columnCount = 6 + values.length + 2;
        final String[] infoNames = new String[columnCount];
        final Style[] headStyles = new Style[columnCount];
        for (int i = 0; i < columnCount; i++) {
            headStyles[i] = Constants.STYLE_COLUMN_HEAD;
        }
        infoNames[0] = "#";
        infoNames[1] = "prefix";
        infoNames[2] = "name";
        infoNames[3] = "label";
        infoNames[4] = "verbose";
        infoNames[5] = "role";
        int index = 6;
        for (int i = 0; i < values.length; i++) {
            final String value = values[i];
            infoNames[index++] = value;
        }
        infoNames[index++] = "base schema";
        infoNames[index] = "systemid";
        XMLSpreadSheetDataManager.addRow(headStyles, infoNames, "String", table);
    }

    private ArrayList listSheetNames(final Workbook workbook) {
        // Sheets whose name is null or empty are left out, so isLinkbaseIncluded can never match
        // them.
        final ArrayList result = new ArrayList();
        final WorksheetList worksheets = workbook.getWorksheets();
        for (int index = 0; index < worksheets.size(); index++) {
            final String name = worksheets.get(index).getName();
            if (name != null && name.length() > 0) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * Converts XML-SS workbook for DPM into XML-SS workbook for UBR model.
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @return XML-SS workbook for UBR model
     */

    public Workbook convertToXMLSS(final Workbook workbook) {

        if (!isValidWorkbook(workbook)) {
        }

        // initialize internal tables for reference information

        initTables();

        // Taken from the source before any output sheet exists, so the names describe only the
        // input workbook.
        sheetNames = listSheetNames(workbook);

        // create style cells

        useStyleTable(outputWorkbook.getStyles());

        // copy Workbook properties from source workbook.

        copyWorkbookProperties(workbook);

        WorksheetList worksheets = outputWorkbook.getWorksheets();

        Worksheet targetSheet = null;

        // The passes must run in this order, because each depends on tables filled earlier. DTS
        // fills schemas, namespaces, data types and linkbase codes; Concepts needs those to
        // resolve sheet names and types; the link passes need concept labels and types; RoleTypes
        // and Other Element Decls only print what was collected. A fatal exception from any pass
        // stops the remaining passes and leaves the sheets already added in outputWorkbook.
        targetSheet = new Worksheet();
        // Each worksheet is added before it is filled, so the output sheet order stays fixed even
        // when a pass writes no rows.
        worksheets.add(targetSheet);
        convertToDTSSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToConceptsSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        // The default Label Link sheet is built from the concept tables alone, so it must come
        // after the Concepts pass.
        convertToLabelLinkSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        // Label Link(2) holds the rows read from the source label sheets, kept apart from the
        // default label sheet.
        convertLabelLinkSheetFromLabels(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        // Dimension sheets set roleDefinitions for default link roles, which the RoleTypes pass
        // prints later.
        convertToDefinitionLinkSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToCalculationLinkSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToPresentationLinkSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToReferenceLinkSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        // RoleTypes comes after every link pass, because those passes are what fill roleUsedOn,
        // roleDefinitions and roleSchemaUris.
        convertToRoleTypeSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToPartSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToSimpleTypesSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        convertToComplexTypesSheet(workbook, targetSheet);

        targetSheet = new Worksheet();
        worksheets.add(targetSheet);
        // Typed domains were moved into otherElements during the Concepts pass, so this sheet can
        // be written at any point after that pass.
        convertToOtherElementSheet(workbook, targetSheet);

        return outputWorkbook;
    }

    private boolean isValidWorkbook(final Workbook workbook) {
        return true;
    }

    private ArrayList findSheetsEndingWith(final String sheetSuffix,
            final Workbook workbook) {
        ArrayList result = new ArrayList();
        if (sheetSuffix != null && workbook != null) {
            final WorksheetList worksheets = workbook.getWorksheets();
            for (int index = 0; index < worksheets.size(); index++) {
                final Worksheet sheet = worksheets.get(index);
                if (sheet.getName().endsWith(sheetSuffix)) {
                    result.add(sheet);
                }
            }
        }
        return result;
    }

    private Worksheet findSheetByName(final String sheetName,
            final Workbook workbook) {
        if (sheetName != null && workbook != null) {
            final WorksheetList worksheets = workbook.getWorksheets();
            for (int index = 0; index < worksheets.size(); index++) {
                final Worksheet sheet = worksheets.get(index);
                if (sheetName.equals(sheet.getName())) {
                    return sheet;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Generates DTS sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param dtsSheet
     *            DTS sheet
     */
    public void convertToDTSSheet(final Workbook sourceWorkbook,
            final Worksheet dtsSheet) {
        dtsSheet.setName("DTS");
        // Only the heading row is written directly; the rest of the DTS sheet comes from the
        // schemas, linkbases and data type sheets below.
        final Table table = dtsSheet.getTable();
        addDtsHeader(table);
        // The naming convention sheet is read first, because it decides both the linkbase codes
        // and whether the dts and linkbases sheets are read at all.
        final Worksheet namingConvention =
                findSheetByName("linkbasesNamingConvention", sourceWorkbook);

        // Under a naming convention, only the types listed on that sheet get a code. For any other
        // type, linkbaseAbbreviations.get returns null, and string concatenation then turns the
        // searched sheet suffix into _null.
        if (namingConvention != null) {
            readLinkbaseNamingConvention(namingConvention);
            hasNamingConvention = true;
        } else {
            // Without a naming convention, the fixed default codes apply to every linkbase type.
            initLinkbaseAbbreviations();
        }

        // schemaParents is filled here. Under a naming convention addLinkbaseRows fills it instead.
        if (!hasNamingConvention) {
            // read dts sheet

            final Worksheet dtsSpecSheet =
                    findSheetByName("dts", sourceWorkbook);
            // A missing dts sheet is fatal only without a naming convention, because only then
            // must it supply the schema parents.
            if (dtsSpecSheet != null) {
                readDtsSheet(dtsSpecSheet);
            } else {
                reportFatal(new XMLSSConversionException(
                        "dts", -1, -1, 4096, null));
            }
        }

        // Find sheets

        final Worksheet schemasSheet =
                findSheetByName("schemas", sourceWorkbook);
        // Schemas must be read before linkbases: addLinkbaseRow and addLinkbaseRows look up the
        // schema URIs, and under a naming convention the base patterns, that addSchemaRow stores.
        if (schemasSheet != null) {
            readSchemasSheet(schemasSheet, table);
        } else {
            reportFatal(new XMLSSConversionException(
                    "schemas", -1, -1, 4096, null));
        }

        // Under a naming convention, the linkbase rows are generated from the schema base patterns
        // and the sheet names present, instead of being read from a linkbases sheet.
        if (hasNamingConvention) {
            this.addLinkbaseRows(table);
        } else {

            final Worksheet linkbasesSpecSheet =
                    findSheetByName("linkbases", sourceWorkbook);
            if (linkbasesSpecSheet != null) {
                readLinkbasesSheet(linkbasesSpecSheet, table);
            } else {
                reportFatal(new XMLSSConversionException(
                        "linkbases", -1, -1, 4096, null));
            }
        }

        // A sheet named DT is preferred over one named dataType.
        Worksheet dataTypesSheet = findSheetByName("DT", sourceWorkbook);
        if (dataTypesSheet == null) {
            dataTypesSheet = findSheetByName("dataType", sourceWorkbook);
        }
        // Data types are read after the schemas, so each DT row can list every schema system id
        // collected so far.
        if (dataTypesSheet != null) {
            readDataTypesSheet(dataTypesSheet, table);
        } else {
            // A missing data type sheet is only a warning. dataTypeRefs then stays empty, and the
            // concept type columns come out empty.
            conversionHandler.warning(new XMLSSConversionException(
                    "DT", -1, -1, 4096, null));
        }
    }

    /**
     * Generates Arcrole sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param arcroleSheet
     *            Arcrole sheet
     */
    public void convertToArcroleSheet(final Workbook sourceWorkbook,
            final Worksheet arcroleSheet) {
    }

    /**
     * Generates Calculation Link sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param calculationSheet
     *            Calculation Link sheet
     */
    public void convertToCalculationLinkSheet(final Workbook sourceWorkbook,
            final Worksheet calculationSheet) {
        // No heading row goes at the top. addCalculationRow writes a LinkRole row and column
        // headings at each new link role.
        calculationSheet.setName("Calculation Link");
        final Table table = calculationSheet.getTable();
        // Every sheet ending in an underscore plus the calculation code is appended to the same
        // table, in workbook order.
        final ArrayList sheets =
                findSheetsEndingWith(
                        "_" + linkbaseAbbreviations.get("calculation"),
                        sourceWorkbook);
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readCalculationSheet(spec, table);
            }
        }
    }

    /**
     * Generates Concepts sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param conceptsSheet
     *            Concepts sheet
     */
    public void convertToConceptsSheet(final Workbook sourceWorkbook,
            final Worksheet conceptsSheet) {
        // Unlike the link sheets, the Concepts sheet gets one heading row for all concept sheets.
        conceptsSheet.setName("Concepts");
        final Table table = conceptsSheet.getTable();
        addConceptsHeader(table);
        // The _concepts suffix is fixed and does not depend on the naming convention.
        final ArrayList sheets = findSheetsEndingWith("_concepts", sourceWorkbook);
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readConceptsSheet(spec, table);
            }
        } else {
            // At least one concepts sheet is required; without one, nothing could resolve concept
            // names or types.
            reportFatal(new XMLSSConversionException(
                    "concepts", -1, -1, 4096, null));
        }
    }

    private void readSchemasSheet(final Worksheet specSheet, final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = "schemas";
        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        // First scan: find the first row for which getHorizontalOffset returns a non-negative
        // offset for the schemas header keywords. That offset is used for every later read of this
        // sheet.
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_SCHEMAS);
            if (hOffset >= 0) {
                break;
            }
        }
        // A missing header row is only a warning, and reading continues with an offset of -1.
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;

        // Second scan: rows go to parseHeader until it returns PARSE_OK, and those rows are never
        // treated as data. A duplicate header is fatal, while any other result just moves on to
        // the next row.
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            // Rows without cells are skipped, and so is a row for which getStringArrayFromRow
            // returns null.
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    // getSchemasDefiniton lays the cells out in the positions that
                    // isValidSchemaDefinition and addSchemaRow index: 1 prefix key, 3 Prefix
                    // column value, 4 base, 5 file, 6 target namespace, 7 naming base and 8
                    // status.
                    final String[] schemasDef =
                            columnInfo.getSchemasDefiniton(strings);
                    if (isValidSchemaDefinition(schemasDef)) {
                        // Invalid rows have already been reported as warnings by the validator and
                        // are dropped without an output row.
                        addSchemaRow(schemasDef, table);
                    }
                }
            }
        }
    }

    private void readLinkbasesSheet(Worksheet specSheet, Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = "linkbases";
        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        // The same two-scan header detection as readSchemasSheet, but with the linkbases header
        // keywords.
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_LINKBASES);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;

        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            // Header rows before PARSE_OK are consumed, and a duplicate header ends the
            // conversion.
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    // getLinkbasesDefiniton gives the positions used by addLinkbaseRow: 1 prefix
                    // key, 2 linkbase type, 4 href and 6 base.
                    final String[] linkbasesDef =
                            columnInfo.getLinkbasesDefiniton(strings);
                    if (isValidLinkbaseDefinition(linkbasesDef)) {
                        addLinkbaseRow(linkbasesDef, table);
                    }
                }
            }
        }
    }

    private void readConceptsSheet(Worksheet specSheet, Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        // The sheet name decides the namespace: p1_concepts resolves through the prefix key p1.
        final String targetNamespace = getTargetNamespace(sheetName);

        // A null result means getTargetNamespace has already reported a warning, so the whole
        // sheet is skipped without reading any rows.
        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        // Header detection works as for the schemas sheet, but each concepts sheet is scanned on
        // its own with the concepts keywords.
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_CONCEPTS);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;

        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] conceptDef =
                            columnInfo.getConceptsDefinition(strings);
                    if (isValidConceptDefinition(conceptDef, sheetName)) {
                        // Every valid row registers the concept in the shared tables, even when
                        // addConceptRow writes no row for it.
                        addConceptRow(conceptDef, table, targetNamespace);
                    }
                }
            }
        }
    }

    private void readDimensionSheet(Worksheet specSheet, Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        // Resolved the same way as for concepts: the part before the last underscore must be a
        // registered prefix key.
        final String targetNamespace = getTargetNamespace(sheetName);

        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_DIMENSION);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        // Holds the latest member name at each depth. It is shared by every row of this sheet,
        // including rows under different link roles, so a depth check or a parent lookup can see
        // members from an earlier role.
        final ArrayList membersDefined = new ArrayList();

        // Collects rows for default members that point at another link role, keyed by that role. A
        // later row for the same role replaces the earlier one, so only the last survives.
        final Hashtable linkRoles = new Hashtable();
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);

                if (strings != null) {
                    final String[] definition =
                            columnInfo.getDimensionDefinition(strings);
                    // A true or 1 in the first column marks a row that opens a new link role
                    // rather than one that defines a member.
                    final boolean isNewLinkRole = isTrue(definition);
                    if (isValidDimensionDefinition(definition, sheetName,
                            isNewLinkRole)) {
                        addDimensionRow(definition, sheetName, table,
                                targetNamespace, membersDefined, isNewLinkRole,
                                linkRoles);
                    }
                }
            }
        }
        // Written after all rows, in Hashtable key order, each under its own LinkRole heading and
        // column headings. The role is recorded as used on definitionLink, while its definition
        // was already stored by addDimensionRow.
        final Enumeration roles = linkRoles.keys();
        while (roles.hasMoreElements()) {
            final String role = (String)roles.nextElement();
            final String strings[] = (String[])linkRoles.get(role);
            addLinkRoleHeader(role, table);
            addRoleUsedOn(role, "link:definitionLink");
            // concept here is the prefix key from namespaceSchemas. Its system id becomes the
            // defining schema of the role.
            final String concept = (String)namespaceSchemas.get(targetNamespace);
            final String schemaUri = (String)schemaUris.get(concept);
            roleSchemaUris.put(role, schemaUri);
            XMLSpreadSheetDataManager.addRow(dimensionRowStyles(), strings,
                    dimensionRowTypes(), table);
        }
    }

    private void readDefinitionSheet(Worksheet specSheet, Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        final String targetNamespace = getTargetNamespace(sheetName);

        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_DEFINITION);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        // Each definition sheet gets its own depth list, so depth checks and parents never cross
        // sheet boundaries.
        final ArrayList membersDefined = new ArrayList();

        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                // A row becomes data only after its header has been parsed, so columnCount is
                // already set when this call runs.
                final String[] strings = SpreadSheetTaxonomyLoad.getStringArrayFromRow(hOffset, columnCount, row, sheetTable, styleTable, sheetName, rowIndex, null, null);
                if (strings != null) {
                    final String[] definition =
                            columnInfo.getDefinitionDefinition(strings);
                    // The same link role marker as in dimension sheets: true or 1 in the first
                    // column.
                    final boolean isNewLinkRole = isTrue(definition);
                    if (isValidDefinitionRow(definition, sheetName,
                            isNewLinkRole)) {
                        addDefinitionRow(definition, sheetName, table,
                                targetNamespace, membersDefined, isNewLinkRole);
                    }
                }
            }
        }
    }

    private void readCalculationSheet(Worksheet specSheet, Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        final String targetNamespace = getTargetNamespace(sheetName);

        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_CALCULATION);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        // Passed to addCalculationRow as membersDefined; it holds the latest member name at each
        // depth within this sheet.
        final ArrayList groupeds = new ArrayList();

        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int rc =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (rc == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (rc == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] definition =
                            columnInfo.getCalculationDefinition(strings);
                    // A true or 1 in the first column opens a calculation link role section in the
                    // output.
                    final boolean isNewLinkRole = isTrue(definition);
                    if (isValidCalculationDefinition(definition, sheetName,
                            isNewLinkRole)) {
                        addCalculationRow(definition, sheetName, table,
                                targetNamespace, groupeds, isNewLinkRole);
                    }
                }
            }
        }
    }

    private void readPresentationSheet(final Worksheet specSheet,
            final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        final String targetNamespace = getTargetNamespace(sheetName);

        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad
                            .getHorizontalOffset(
                                    rowList.get(rowIndex),
                                    DataPointModelConstants.HEADERKEYWORDS_PRESENTATION);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        // Passed to addPresentationRow as membersDefined, with the same one-entry-per-depth rule
        // as in the other link sheets.
        final ArrayList orders = new ArrayList();
        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int rc =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (rc == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (rc == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad.getStringArrayFromRow(hOffset, columnCount, row, sheetTable, styleTable, sheetName, rowIndex, null, null);
                if (strings != null) {
                    final String[] definition =
                            columnInfo.getPresentationDefinition(strings);
                    // Marks a presentation link role row, which produces a heading block instead
                    // of a data row.
                    final boolean isNewLinkRole = isTrue(definition);
                    if (isValidPresentationDefinition(definition, sheetName,
                            isNewLinkRole)) {
                        addPresentationRow(definition, sheetName, table,
                                targetNamespace, orders, isNewLinkRole);
                    }
                }
            }
        }
    }

    private boolean isTrue(final String[] values) {
        boolean result = false;
        // Only values[0] is checked, case-insensitively: TRUE, true and 1 give true, while null,
        // empty, 0, false or any other text give false.
        if ("true".equalsIgnoreCase(values[0])
                || "1".equalsIgnoreCase(values[0])) {
            result = true;
        }
        return result;
    }

    private String getTargetNamespace(final String sheetName) {
        // Takes the part of the sheet name before the last underscore as a prefix key and returns
        // the value stored for it in targetNamespaces. For p1_con_cal, the key is p1_con.
        String targetNamespace = null;
        // An underscore in the first position, or no underscore at all, gives a warning and null;
        // for example, a sheet named _con is rejected.
        if (sheetName.lastIndexOf('_') > 0 && sheetName.lastIndexOf('_')
                < sheetName.length()) {
            targetNamespace =
                    sheetName.substring(0, sheetName.lastIndexOf('_'));
            String namespace = null;
            // The key must be registered in schemaUris, which addSchemaRow, addLinkbaseRow,
            // addDataTypeRow and addLinkbaseRows all fill.
            if (!schemaUris.containsKey(targetNamespace)) {
                conversionHandler.warning(new XMLSSConversionException(
                        sheetName, -1, -1, 12304, null));
                return null;
            } else {
                namespace = (String)targetNamespaces.get(targetNamespace);
            }
            if (namespace != null && namespace.length() >= 0) {
                targetNamespace = namespace;
            } else {
                conversionHandler.warning(new XMLSSConversionException(
                        sheetName, -1, -1, 12304, null));
                return null;
            }
        } else {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12304, null));
            return null;
        }
        return targetNamespace;
    }

    /**
     * Generates Definition Link sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param definitionSheet
     *            Definition Link sheet
     */
    public void convertToDefinitionLinkSheet(final Workbook sourceWorkbook,
            final Worksheet definitionSheet) {

        definitionSheet.setName("Definition Link");
        final Table table = definitionSheet.getTable();
        // Dimension sheets are read before definition sheets, and both write into one table. Each
        // sheet gets its own depth list.
        ArrayList sheets =
                findSheetsEndingWith("_"
                        + linkbaseAbbreviations.get("dimension"), sourceWorkbook);
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readDimensionSheet(spec, table);
            }
        }

        // With the default codes, dim and def are searched separately, so a sheet ending in _def
        // is never read as a dimension sheet.
        sheets =
                findSheetsEndingWith(
                        "_" + linkbaseAbbreviations.get("definition"),
                        sourceWorkbook);
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readDefinitionSheet(spec, table);
            }
        }
    }

    /**
     * Generates Label Link sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param labelSheet
     *            Label Link sheet
     */
    public void convertToLabelLinkSheet(final Workbook sourceWorkbook,
            final Worksheet labelSheet) {
        // Builds the default label section from concept data alone; no source label sheet is read
        // here.
        setupLabelLinkSheet(sourceWorkbook, labelSheet);
    }

    /**
     * Generates Label sheet
     * 
     * @param sourceWorkbook
     *            Xml Spreadsheet workbook
     * @param labelSheet
     *            Label Link sheet
     */
    private void setupLabelLinkSheet(final Workbook sourceWorkbook,
            final Worksheet labelSheet) {
        labelSheet.setName("Label Link");
        final Table table = labelSheet.getTable();
        // The result depends only on what the Concepts pass stored, not on sourceWorkbook.
        addDefaultLabelRows(table);
    }

    private void convertLabelLinkSheetFromLabels(final Workbook sourceWorkbook,
            final Worksheet labelSheet) {
        // Every sheet ending in an underscore plus the label code feeds the second label sheet.
        final ArrayList sheets =
                findSheetsEndingWith("_"
                        + linkbaseAbbreviations.get("label"), sourceWorkbook);
        // Named with (2) so that it sits next to the default Label Link sheet without clashing
        // with it.
        labelSheet.setName("Label Link(2)");
        final Table table = labelSheet.getTable();
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readLabelSheet(spec, table);
            }
        }
    }

    private void readLabelSheet(final Worksheet specSheet,
            final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        // Label sheets are resolved by the same naming rule as concept sheets, so p1_lab reads
        // through prefix key p1.
        final String targetNamespace = getTargetNamespace(sheetName);

        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad
                            .getHorizontalOffset(
                                    rowList.get(rowIndex),
                                    DataPointModelConstants.HEADERKEYWORDS_LABEL);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int rc =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (rc == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (rc == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] definition =
                            columnInfo.getLabelDefinition(strings);
                    // getLabelInformation splits the row into three arrays: label headings,
                    // reference headings and values. addLabelRows uses the first two for headers
                    // and the third for data.
                    final String[][] information =
                            columnInfo.getLabelInformation(strings);
                    // Link role rows produce a heading block and a role registration instead of
                    // data.
                    final boolean isNewLinkRole = isTrue(definition);
                    if (isValidLabelDefinition(definition, sheetName,
                            isNewLinkRole)) {
                        addLabelRows(definition, information, table,
                                isNewLinkRole, targetNamespace);
                    }
                }
            }
        }
    }

    private void readReferenceSheet(final Worksheet specSheet,
            final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        final String targetNamespace = getTargetNamespace(sheetName);

        if (targetNamespace == null || targetNamespace.length() < 0) {
            return;
        }

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad
                            .getHorizontalOffset(
                                    rowList.get(rowIndex),
                                    DataPointModelConstants.HEADERKEYWORDS_REFERENCE);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] definition =
                            columnInfo.getReferenceDefinition(strings);
                    // The same three-array split as for labels: group names, column headings and
                    // values.
                    final String[][] information =
                            columnInfo.getReferenceInfomation(strings);
                    // On a link role row, addReferenceRows takes its definition from position 5 of
                    // the row.
                    final boolean isNewLinkRole = isTrue(definition);
                    if (isValidReferenceDefinition(definition, sheetName,
                            isNewLinkRole)) {
                        addReferenceRows(definition, information, table,
                                isNewLinkRole, targetNamespace);
                    }
                }
            }
        }
    }

    private void addDefaultLabelRows(final Table table) {

        // One section under the standard link role: a LinkRole row, a single en heading, the
        // schema header with one label column, then one row per concept read so far.
        final ArrayList linkRoles = new ArrayList();
        linkRoles.add("http://www.xbrl.org/2003/role/link");

        final String[] labels = { "en" };
        final String[] references = { "label" };

        // With one link role the loop body runs once. Each added role would repeat all concept
        // rows under its own heading.
        for (int index = 0; index < linkRoles.size(); index++) {
            addLinkRoleRow((String)linkRoles.get(index), table);
            addLabelHeaderRow(labels, table);
            addSchemaHeader(references, table);
            // Must run after the Concepts pass; before it, conceptLabels is empty and only the
            // headings are written.
            addConceptRows(labels, references, table);
        }
    }

    /**
     * Generated Linkbase Summary sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param linkbaseSummarySheet
     *            Linkbase Summary sheet
     */
    public void convertToLinkbaseSummarySheet(final Workbook workbook,
            final Worksheet linkbaseSummarySheet) {
    }

    /**
     * Generated Other Element sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param otherElementSheet
     *            Other Element sheet
     */
    public void convertToOtherElementSheet(final Workbook workbook,
            final Worksheet otherElementSheet) {
        // The rows come from otherElements, which only the Concepts pass fills.
        otherElementSheet.setName("Other Element Decls");
        addOtherElementRows(otherElementSheet.getTable());
    }

    private void addOtherElementRows(final Table table) {
        // One heading-plus-row pair for each stored typed domain, in Hashtable key order.
        final Enumeration elementIds = otherElements.keys();
        while (elementIds.hasMoreElements()) {
            final String name = (String)elementIds.nextElement();
            addOtherElementRow((String[])otherElements.get(name), name, table);
        }
    }

    private void addOtherElementRow(final String[] elementInfo,
            final String name, final Table table) {
        // A heading row is written before every element, not once for the whole sheet.
        XMLSpreadSheetDataManager.addRow(new Style[] {
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD }, new String[] { "#", "prefix",
                "name", "id", "type", "enumerations", "substitutionGroup",
                "abstract", "nillable", "block", "final", "default", "fixed" },
                "String", table);

        final Style[] styles =
                { 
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
                        Constants.STYLE_NOBORDER_CELL
                };
        final String[] types =
                { "Number", "String", "String", "String", "String",
                        "String", "String", "String", "String", "String",
                        "String", "String", "String"
                };
        final String[] values = new String[styles.length];

        // elementInfo is the raw concept row stored by addConceptRow, so positions follow its
        // layout: 0 number, 3 name, 4 id, 6 data type reference and 9 nillable. The prefix column
        // gets the namespace key the row was stored under.
        values[0] = elementInfo[0]; // no.
        values[1] = name; // prefix
        values[2] = elementInfo[3]; // name
        values[3] = elementInfo[4];
        final String dataTypeRef = elementInfo[6];
        // Resolved as in addConceptRow: an unknown data type reference gives an empty type cell.
        final String dataType = (String)dataTypeRefs.get(dataTypeRef);
        if (dataType != null && dataType.length() > 0) {
            values[4] = dataType;
        } else {
            values[4] = "";
        }
        values[5] = ""; // enumerations
        final String typeName = elementInfo[2]; // type
        // Typed dimensions and typed domains leave the substitution group cell unset; other types
        // get it from toXbrlItemType.
        if (!isTypedDimension(typeName) && !isTypedDomain(typeName)) {
            values[6] = toXbrlItemType(elementInfo[2]);
        }
        values[8] = elementInfo[9];
        values[9] = ""; // block
        values[10] = ""; // final
        values[11] = ""; // default
        values[12] = ""; // fixed

        XMLSpreadSheetDataManager.addRow(styles, values, types, table);
    }

    /**
     * Generated Other Global sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param otherGlobalSheet
     *            Other Global sheet
     */
    public void convertToOtherGlobalSheet(final Workbook workbook,
            final Worksheet otherGlobalSheet) {
    }

    /**
     * Generated Overview sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param overviewSheet
     *            Overview sheet
     */
    public void convertToOverviewSheet(final Workbook workbook,
            final Worksheet overviewSheet) {
    }

    /**
     * Generated Parts sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param partSheet
     *            Parts sheet
     */
    public void convertToPartSheet(final Workbook workbook,
            final Worksheet partSheet) {
        partSheet.setName("Parts");
    }

    /**
     * Generated Simple Types sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param simpleTypesSheet
     *            Simple Types sheet
     */
    public void convertToSimpleTypesSheet(final Workbook workbook,
            final Worksheet simpleTypesSheet) {
        // Optional sheet: a missing simpleTypes source leaves only the heading row, without any
        // warning.
        simpleTypesSheet.setName("SimpleTypes");
        final Table table = simpleTypesSheet.getTable();
        addContentModelHeader(table);

        final Worksheet simpleTypessSheet =
                findSheetByName("simpleTypes", workbook);
        if (simpleTypessSheet != null) {
            readSimpleTypesSheet(simpleTypessSheet, table);
        }
    }

    private void readSimpleTypesSheet(final Worksheet specSheet,
            final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_SIMPLES);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] simpleTypeDef =
                            columnInfo.getSimpleTypesDefinition(strings);
                    if (isValidSimpleType(simpleTypeDef)) {
                        addSimpleTypeRow(simpleTypeDef, table);
                    }
                }
            }
        }
    }

    private boolean isValidSimpleType(final String[] simpleTypeDef) {
        // All three checks run, so a row missing prefix, name and content model produces three
        // warnings. Position 4, skip, is not checked.
        final String prefix = simpleTypeDef[1];
        final String name = simpleTypeDef[2];
        final String contentModel = simpleTypeDef[3];
        boolean result = true;
        if (prefix == null || prefix.length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "simpleTypes", -1, -1, 12292, null));
            result = false;
        }
        if (name == null || name.length() == 0) {
            conversionHandler
                    .warning(new XMLSSConversionException(
                            "simpleTypes", -1, -1, 12307, null));
            result = false;
        }
        if (contentModel == null || contentModel.length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "simpleTypes", -1, -1, 12312, null));
            result = false;
        }
        return result;
    }

    private void addSimpleTypeRow(final String[] simpleTypeDef,
            final Table table) {
        // Copies the five positions straight through. Only the first is typed Number, which holds
        // the row number.
        final Style[] styles =
                { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String" };

        final String[] values = new String[5];
        values[0] = simpleTypeDef[0]; // no.
        values[1] = simpleTypeDef[1]; // prefix
        values[2] = simpleTypeDef[2]; // name
        values[3] = simpleTypeDef[3]; // content model
        values[4] = simpleTypeDef[4]; // skip

        XMLSpreadSheetDataManager.addRow(styles, values, types, table);
    }

    /**
     * Generated Complex Types sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param complexTypesSheet
     *            Complex Types sheet
     */
    public void convertToComplexTypesSheet(final Workbook workbook,
            final Worksheet complexTypesSheet) {
        // Handled like SimpleTypes: the source sheet is optional, and the output keeps its heading
        // either way.
        complexTypesSheet.setName("ComplexTypes");
        final Table table = complexTypesSheet.getTable();
        addContentModelHeader(table);

        final Worksheet complexTypessSheet =
                findSheetByName("complexTypes", workbook);
        if (complexTypessSheet != null) {
            readComplexTypesSheet(complexTypessSheet, table);
        }
    }

    private void readComplexTypesSheet(final Worksheet specSheet,
            final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        final String sheetName = specSheet.getName();
        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            // The complex types keywords locate the header; the rest of the scan is the same as
            // for simple types.
            hOffset =
                    SpreadSheetTaxonomyLoad
                            .getHorizontalOffset(
                                    rowList.get(rowIndex),
                                    DataPointModelConstants.HEADERKEYWORDS_COMPLEXS);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] complexTypeDef =
                            columnInfo.getComplexTypesDefinition(strings);
                    if (isValidComplexType(complexTypeDef)) {
                        addComplexTypeRow(complexTypeDef, table);
                    }
                }
            }
        }
    }

    private boolean isValidComplexType(final String[] complexTypeDef) {
        // The same required fields as for simple types, reported with the complexTypes sheet name
        // instead.
        final String prefix = complexTypeDef[1];
        final String name = complexTypeDef[2];
        final String contentModel = complexTypeDef[3];
        boolean result = true;
        if (prefix == null || prefix.length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "complexTypes", -1, -1, 12292, null));
            result = false;
        }
        if (name == null || name.length() == 0) {
            conversionHandler
                    .warning(new XMLSSConversionException(
                            "complexTypes", -1, -1, 12307, null));
            result = false;
        }
        if (contentModel == null || contentModel.length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "complexTypes", -1, -1, 12312, null));
            result = false;
        }
        return result;
    }

    private void addComplexTypeRow(final String[] complexTypeDef,
            final Table table) {
        // The same five-column copy as addSimpleTypeRow.
        final Style[] styles =
                { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String" };

        final String[] values = new String[5];
        values[0] = complexTypeDef[0]; // no.
        values[1] = complexTypeDef[1]; // prefix
        values[2] = complexTypeDef[2]; // name
        values[3] = complexTypeDef[3]; // content model
        values[4] = complexTypeDef[4]; // skip

        XMLSpreadSheetDataManager.addRow(styles, values, types, table);
    }

    /**
     * Generated Presentation Link sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param presentationSheet
     *            Presentation Link sheet
     */
    public void convertToPresentationLinkSheet(final Workbook workbook,
            final Worksheet presentationSheet) {
        // No heading row at the top; addPresentationRow writes headings at each new link role.
        presentationSheet.setName("Presentation Link");
        final ArrayList sheets =
                findSheetsEndingWith("_"
                        + linkbaseAbbreviations.get("presentation"), workbook);
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readPresentationSheet(spec, presentationSheet.getTable());
            }
        }
    }

    /**
     * Generated Reference Link sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param referenceSheet
     *            Reference Link sheet
     */
    public void convertToReferenceLinkSheet(final Workbook workbook,
            final Worksheet referenceSheet) {
        // No heading row at the top; addReferenceRows writes three heading rows at each new link
        // role.
        referenceSheet.setName("Reference Link");
        final Table table = referenceSheet.getTable();
        final ArrayList sheets =
                findSheetsEndingWith("_"
                        + linkbaseAbbreviations.get("reference"), workbook);
        if (sheets.size() > 0) {
            for (int index = 0; index < sheets.size(); index++) {
                final Worksheet spec = (Worksheet) sheets.get(index);
                readReferenceSheet(spec, table);
            }
        }
    }

    /**
     * Generated Role Type sheet
     * 
     * @param workbook
     *            XML-SS workbook for DPM
     * @param roleTypeSheet
     *            Role Type sheet
     */
    public void convertToRoleTypeSheet(final Workbook workbook,
            final Worksheet roleTypeSheet) {
        // Must run after all link passes, since only they register roles.
        roleTypeSheet.setName("RoleTypes");
        final Table table = roleTypeSheet.getTable();
        addRoleTypeHeader(table);
        addRoleTypeRows(table);
    }

    private void addRoleTypeHeader(final Table table) {
        XMLSpreadSheetDataManager.addRow(new Style[] {
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD },
                new String[] { "#", "id", "roleURI", "usedOn", "definition",
                        "Defined Schema Systemid" }, "String", table);
    }

    private void addRoleTypeRows(final Table table) {
        // One row per link role recorded by the link passes, in Hashtable key order. Definition
        // and defining schema fall back to empty cells.
        final Enumeration roleURIs = roleUsedOn.keys();
        while (roleURIs.hasMoreElements()) {
            final Style[] styles =
                    { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL };
            final String[] types =
                    { "Number", "String", "String", "String", "String", "String" };
            final String[] values = new String[6];
            final String roleURI = (String)roleURIs.nextElement();
            final ArrayList usedOns = (ArrayList)roleUsedOn.get(roleURI);
            String usedOn = "";
            // Each element name is followed by a space, so two uses give link:definitionLink
            // link:labelLink with a trailing space.
            for (int i = 0; i < usedOns.size(); i++) {
                usedOn += (String)usedOns.get(i) + ' ';
            }
            values[0] = ""; // no.
            values[1] = uriToSheetName(roleURI);
            values[2] = roleURI;
            values[3] = usedOn;
            final String roleDefinition =
                    (String)roleDefinitions.get(roleURI);
            if (roleDefinition != null && roleDefinition.length() > 0) {
                values[4] = roleDefinition;
            } else {
                values[4] = "";
            }
            final String definedSchemaURI =
                    (String)roleSchemaUris.get(roleURI);
            if (definedSchemaURI != null && definedSchemaURI.length() > 0) {
                values[5] = definedSchemaURI;
            } else {
                values[5] = "";
            }
            XMLSpreadSheetDataManager.addRow(styles, values, types, table);
        }
    }

    private String uriToSheetName(final String uri) {
        String result = null;
        if (uri.startsWith("http://")) {
            result = uri.substring(7);
        }
        if (result != null) {
            result = result.replace('/', '_');
        }
        return result;
    }

    /**
     * Sets the XMLSSConversionHandler to use.
     * 
     * @param handler
     *            XMLSSConversionHandler to set. If null, use DefaultConversionHandler.
     * 
     */
    public void setConversionHandler(final XMLSSConversionHandler handler) {
        // A null argument restores a new DefaultConversionHandler, so conversionHandler is never
        // null.
        if (handler != null) {
            this.conversionHandler = handler;
        } else {
            this.conversionHandler = new DefaultConversionHandler();
        }
    }

    /**
     * Returns the XMLSSConversionHandler currently in use.
     * 
     * @return The XMLSSConversionHandler.
     */
    public XMLSSConversionHandler getConversionHandler() {
        return this.conversionHandler;
    }

    /**
     * Report fatal error and throw exception.
     * 
     * @param e
     *            exception.
     * 
     * @throws XMLSSConversionException
     *             always thrown.
     */
    private void reportFatal(final XMLSSConversionException e)
            throws XMLSSConversionException {
        // The handler is told first, and then the exception is thrown whatever the handler does,
        // so even the silent default handler cannot stop a fatal error from ending the conversion.
        conversionHandler.fatalError(e);
        // Callers declare no throws clause, so XMLSSConversionException must be an unchecked
        // exception.
        throw e;
    }

    private void addSchemaRow(final String[] values, final Table table) {
        final Style[] styles =
                { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String", "String",
                        "String" };

        final String[] strings = new String[8];
        final String prefix = values[1];
        strings[0] = values[0]; // no.
        // Every ${code} in the target namespace, base and file columns is replaced by the row's
        // prefix key.
        strings[2] = replaceCodePlaceholder(values[6], prefix);
        strings[3] = values[3];
        final String baseuri =
                replaceCodePlaceholder(values[4], prefix);
        final String annotated = replaceCodePlaceholder(values[5], prefix);
        String uri = annotated;
        // The system id is base/file when the base is non-empty. For example, base tax/${code} and
        // file ${code}-core.xsd with prefix p1 give tax/p1/p1-core.xsd. With an empty base, the
        // file alone is used.
        if (baseuri.length() > 0) {
            uri = baseuri + "/" + annotated;
        }

        strings[4] = uri;

        strings[1] = "XML Schema";
        // Three registrations: prefix key to system id, prefix key to Prefix column value, and
        // that value back to the key. getTargetNamespace and every link pass rely on all three.
        schemaUris.put(prefix, uri);
        targetNamespaces.put(prefix, values[3]);
        namespaceSchemas.put(values[3], prefix);
        schemaSystemIds.add(uri);
        // Under a naming convention, base plus the naming base column is stored for
        // addLinkbaseRows, and the referenced-from cell stays empty. Otherwise, the parent from
        // the dts sheet supplies that cell.
        if (hasNamingConvention) {
            final String base = values[7];
            // For example, base tax/p1 with naming base ${code}-${linkbase code}.xml stores
            // tax/p1/${code}-${linkbase code}.xml, which addLinkbaseRows later expands for each
            // code.
            linkbaseBaseUris.put(prefix, baseuri + "/" + base);
        } else {
            final String baseUrl = getParentSchemaUri(prefix);
            strings[5] = baseUrl;
        }
        final String status = values[8];
        strings[6] = status;
        // Rows with status exist add their Prefix column value to existingPrefixes. Concepts whose
        // id starts with that value followed by an underscore then keep it as their prefix and are
        // left out of the Concepts sheet.
        if (status.equals("exist")) {
            existingPrefixes.add(values[3]);
        }

        XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
    }

    private void addDataTypeRow(final String[] values, final Table table) {
        final Style[] styles =
                { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String", "String",
                        "String" };

        // A DT row is written as an XML Schema that already exists, with target namespace from
        // position 5, prefix from 3 and schema from 4.
        final String[] strings = new String[7];
        strings[0] = values[0]; // no.
        strings[2] = values[5]; // target ns
        strings[3] = values[3]; // prefix
        strings[4] = values[4]; // schema

        strings[1] = "XML Schema";
        final String prefix = values[1];

        // The data type name in position 1 is registered like a prefix key, in schemaUris,
        // targetNamespaces and namespaceSchemas.
        schemaUris.put(prefix, values[4]);
        targetNamespaces.put(prefix, values[3]);
        namespaceSchemas.put(values[3], prefix);

        // The referenced-from cell lists every schema system id collected so far, because the
        // schemas sheet is read before the DT sheet.
        strings[5] = toStringFromStringList(schemaSystemIds);
        strings[6] = "exist";
        XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
    }

    /**
     * Converts string list to string.
     * 
     * @param list
     *            List to convert to string.
     * @return String representing the list.
     */
    public static String toStringFromStringList(final List list) {
        // Joins with commas and keeps a separator even for null or empty entries, so [a, empty, b]
        // gives a,,b. An empty list gives an empty string.
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                result += ",";
            }
            final String value = (String)list.get(i);
            if (value != null && value.length() > 0) {
                result += value;
            }
        }
        return result;
    }

    /**
     * Adds a generic Concept Row.
     * 
     * @param labels
     *            array of labels
     * @param references
     *            array of references
     * @param table
     *            table to add row
     */
    private void addConceptRows(final String[] labels,
            final String[] references, final Table table) {
        // Builds one row per concept id in conceptLabels, in Hashtable key order, sized like
        // addSchemaHeader for the same labels.
        final int columnCount = 3 + labels.length + 1 + 2;
        final String[] strings = new String[columnCount];
        final Style[] styles = new Style[columnCount];
        styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for (int i = 1; i < columnCount; i++) {
            styles[i] = Constants.STYLE_NOBORDER_CELL;
        }
        final Enumeration ids = conceptLabels.keys();
        while (ids.hasMoreElements()) {
            final String name = (String)ids.nextElement();
            if (name == null || name.length() < 0) {
                continue;
            }
            String label = (String)conceptLabels.get(name);
            if (label == null || label.length() < 0) {
                label = name.substring(name.indexOf("_"));
            }
            strings[0] = "";
            // Output prefix: the concept's namespace value, unless the part of the id before the
            // first underscore is an existing prefix. For example, id ex_Assets with ex in
            // existingPrefixes gives ex.
            String prefix =  (String)conceptSchemas.get(name);
            String namePrefix = name;
            if (name.indexOf("_") != -1) {
                namePrefix = name.substring(0, name.indexOf("_"));
            }
            if (existingPrefixes.contains(namePrefix)) {
                prefix = namePrefix;
            }
            strings[1] = prefix;
            // The name column comes from conceptLabels, which holds each concept's name cell.
            strings[2] = label;
            int index = 3;
            // Writes the concept's extra value once per reference heading, so with the single
            // label reference used here it fills position 3.
            for (int labelIndex = 0; labelIndex < references.length; labelIndex++) {
                final String value = (String)conceptExtras.get(name);
                if (value != null && value.length() >= 0) {
                    strings[index++] = value;
                }
            }

            strings[index++] = ""; // verbose.
            // The concept's prefix key is matched against linkbase parents, so the systemid column
            // gets the URI of that schema's label linkbase, or an empty cell when none matches.
            final String linkbaseHref = (String)conceptLinkbases.get(name);

            if (linkbaseHref != null && linkbaseHref.length() > 0) {
                final String href = findLinkbaseLocator(linkbaseHref,
                        (String)linkbaseAbbreviations.get("label"));
                if (href != null && href.length() > 0) {
                    strings[index++] = href;
                } else {
                    strings[index++] = "";
                }
            } else {
                strings[index++] = "";
            }
            strings[index++] = "";
            XMLSpreadSheetDataManager.addRow(styles, strings, "String", table);
        }
    }

    /**
     * Adds a Label Row with links.
     * 
     * @param definition
     *            array of labels definition
     * @param information
     *            label names, header names and values
     * @param table
     *            table to add row
     * @param isNewLinkRole
     *            is linkrole
     * @param targetNamespace
     *            target namespace
     */
    private void addLabelRows(final String[] definition,
            final String[][] information, final Table table,
            final boolean isNewLinkRole, final String targetNamespace) {
        // information comes from getLabelInformation: headings, schema-header values and data
        // values, in that order.
        final String[] labels = information[0];
        final String[] references = information[1];
        final String[] values = information[2];
        final String namespaces =
                (String)namespaceSchemas.get(targetNamespace);
        // A link role row writes the three heading rows and records the role as used on labelLink,
        // with its definition from position 3. It adds no data row.
        if (isNewLinkRole) {
            addLinkRoleRow(definition[2], table);
            addLabelHeaderRow(labels, table);
            addSchemaHeader(references, table);
            registerRoleUsage(definition[2], "link:labelLink", namespaces,
                    definition[3]);
        } else {
            // The width must match addSchemaHeader for the same label list, 3 + n + 1 + 2. values
            // may therefore hold at most one entry per label, or the array index overflows.
            final int columnCount = 3 + labels.length + 1 + 2;
            final String[] strings = new String[columnCount];
            final Style[] styles = new Style[columnCount];
            styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
            for (int i = 1; i < columnCount; i++) {
                styles[i] = Constants.STYLE_NOBORDER_CELL;
            }
            strings[0] = "";
            final String id = definition[1];
            strings[2] = (String)conceptLabels.get(id);

            if (strings[2] == null || strings[2].length() < 0) {
                strings[2] = "";
            }

            // The same prefix rule as in addConceptRows: an existing prefix at the start of the id
            // wins over the concept's namespace value.
            String prefix =  (String)conceptSchemas.get(id);
            String namePrefix = id;
            if (id.indexOf("_") != -1) {
                namePrefix = id.substring(0, id.indexOf("_"));
            }
            if (existingPrefixes.contains(namePrefix)) {
                prefix = namePrefix;
            }
            strings[1] = prefix;

            int index = 3;
            for (int i = 0; i < values.length; i++) {
                final String value = values[i];
                strings[index++] = value;
            }

            strings[index++] = ""; // verbose.

            // Unlike addConceptRows, the locator uses this sheet's prefix key, so every row of one
            // sheet gets the same systemid. The result is null when no label linkbase is
            // registered for that schema.
            final String href = findLinkbaseLocator(namespaces,
                    (String)linkbaseAbbreviations.get("label"));

            strings[index++] = href;
            strings[index++] = "";

            XMLSpreadSheetDataManager.addRow(styles, strings, "String", table);
        }
    }

    /**
     * Adds a Reference Row with links.
     * 
     * @param definition
     *            array of reference definition
     * @param information
     *            group names, header names and values
     * @param table
     *            table to add row
     * @param isNewLinkRole
     *            is linkrole
     * @param targetNamespace
     *            target namespace
     */
    private void addReferenceRows(final String[] definition,
            final String[][] information, final Table table,
            final boolean isNewLinkRole, final String targetNamespace) {
        final String[] labels = information[0];
        final String[] references = information[1];
        final String[] values = information[2];
        final String namespaces =
                (String)namespaceSchemas.get(targetNamespace);
        // A link role row writes a LinkRole row, the grouped headings and the linkbase headings,
        // and takes the role definition from position 5.
        if (isNewLinkRole) {
            addLinkRoleRow(definition[2], table);
            addGroupedHeaderRow(labels, table);
            addLinkbaseHeader(references, table);
            registerRoleUsage(definition[2], "link:referenceLink", namespaces,
                    definition[5]);
        } else {
            final int columnCount = 6 + labels.length + 2;
            final String[] strings = new String[columnCount];
            final Style[] styles = new Style[columnCount];
            styles[0] = Constants.STYLE_NOBORDER_NUM_CELL;
            for (int i = 1; i < columnCount; i++) {
                styles[i] = Constants.STYLE_NOBORDER_CELL;
            }
            strings[0] = "";
            // The prefix column is the sheet's namespace value itself; existingPrefixes is not
            // consulted here.
            strings[1] = targetNamespace;
            final String id = definition[1];
            strings[2] = (String)conceptLabels.get(id);

            if (strings[2] == null || strings[2].length() < 0) {
                strings[2] = "";
            }
            // Positions 3, 4 and 6 of the row fill the label, verbose and role columns of
            // addLinkbaseHeader.
            strings[3] = definition[3];
            strings[4] = definition[4];
            strings[5] = definition[6];

            int index = 6;
            for (int i = 0; i < values.length; i++) {
                final String value = values[i];
                strings[index++] = value;
            }
            // Base schema stays empty; the systemid that follows is this sheet's reference
            // linkbase URI, or null.
            strings[index++] = "";

            final String href = findLinkbaseLocator(namespaces,
                    (String)linkbaseAbbreviations.get("reference"));

            strings[index++] = href;
            XMLSpreadSheetDataManager.addRow(styles, strings, "String", table);
        }
    }

    private String findLinkbaseLocator(final String target,
            final String abbreviation) {
        // Finds the URI of the linkbase of one schema for one linkbase code. It scans the keys of
        // schemaUris in Hashtable order and returns the first match, so if several keys match,
        // which one wins is not defined.
        final String dimSuffix =
                (String)linkbaseAbbreviations.get("dimension");
        final String defSuffix =
                (String)linkbaseAbbreviations.get("definition");
        String result = "";
        final Enumeration systemids = schemaUris.keys();
        while (systemids.hasMoreElements()) {
            final String id = (String)systemids.nextElement();
            // A key matches when it contains the abbreviation anywhere. For the dimension code, a
            // key containing the definition code also matches, so dimension rows can point at a
            // definition linkbase.
            if (id.indexOf(abbreviation) != -1 || (abbreviation.equals(dimSuffix) && id.indexOf(defSuffix) != -1)) {
                final String parent = (String)schemaParents.get(id);
                // The key's parent in schemaParents must equal target, the schema's prefix key.
                // Generated linkbases get this parent from addLinkbaseRows, and others get it from
                // the dts sheet.
                if (parent != null && parent.equals(target)) {
                    result = (String)schemaUris.get(id);
                    break;
                }
            }
        }

        // An empty URI counts as no match, and both cases return null.
        if (result != null && result.length() > 0) {
            return result;
        }
        return null;
    }

    /** Checks validity of schemas definition. */
    private boolean isValidSchemaDefinition(final String[] definition) {
        // Every check runs. Positions 1 (prefix key), 3 (Prefix column value), 5 (file) and 6
        // (target namespace) are required, and 7 is required only under a naming convention.
        boolean result = true;

        if (definition[1] == null || definition[1].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "schemas", -1, -1, 12292, null));
            result = false;
        }
        if (definition[3] == null || definition[3].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "schemas", -1, -1, 12295, null));
            result = false;
        }
        if (definition[5] == null || definition[5].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "schemas", -1, -1, 12321, null));
            result = false;
        }
        if (hasNamingConvention && (definition[7] == null || definition[7].length() == 0)) {
            conversionHandler.warning(new XMLSSConversionException(
                    "schemas", -1, -1, 12322, null));
            result = false;
        }
        if (definition[6] == null || definition[6].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "schemas", -1, -1, 12296, null));
            result = false;
        }
        return result;
    }

    private void addLinkbaseRow(final String[] values, final Table table) {
        final Style[] styles =
                { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String", "String" };

        // Target namespace and prefix stay empty for linkbase rows; only title, system id and
        // parent are filled.
        final String[] strings = new String[6];
        strings[0] = values[0]; // no.
        strings[2] = ""; // targetNS
        strings[3] = ""; // prefix
        final String href = values[4];
        String uri = href;

        final String base = values[6];
        // A non-empty base is prepended with a slash, so base tax and href p1-lab.xml give
        // tax/p1-lab.xml.
        if (base.length() > 0) {
            uri = base + '/' + href;
        }
        strings[4] = uri;

        // The title comes from the linkbase type in position 2. An unknown type produces a warning
        // and an empty title.
        strings[1] = getLinkbaseTitle(values[2]);
        final String prefix = values[1];

        // Registering the prefix key lets findLinkbaseLocator return this URI, provided the key's
        // dts parent is the right schema.
        schemaUris.put(prefix, uri);

        // The parent comes from the dts sheet, through schemaParents, which readDtsSheet filled.
        strings[5] = getParentSchemaUri(prefix);

        XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
    }

    /**
     * Adds a row to the Concepts sheet and records the concept in the
     * reference tables. Typed domains are kept as other elements instead.
     */
    private void addConceptRow(final String[] values, final Table table,
            final String targetNamespace) {
        final Style[] styles =
                { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String", "String",
                        "String", "String", "String", "String", "String",
                        "String", "String", "String", "String" };

        // values: 0 number, 1 extra, 2 type, 3 name, 4 id, 5 period, 6 data type reference, 7
        // balance, 8 abstract, 9 nillable, 12 typed domain reference, 13 to 16 further
        // columns.
        final String[] strings = new String[15];
        strings[0] = values[0]; // no.
        strings[2] = values[3];
        final String id = values[4];
        strings[3] = id;
        // With no underscore in the id, the prefix cell stays null. That never matches
        // existingPrefixes, so such a row is always written unless it is a typed domain.
        if (id.indexOf("_") != -1) {
            final String namePrefix = id.substring(0, id.indexOf("_"));
            strings[1] = existingPrefixes.contains(namePrefix) ? namePrefix
                    : targetNamespace;
        }
        final String dataTypeRef = values[6];
        // An unknown data type reference gives an empty type cell, not a warning.
        final String dataType = (String)dataTypeRefs.get(dataTypeRef);
        if (dataType != null && dataType.length() > 0) {
            strings[4] = dataType;
        } else {
            strings[4] = "";
        }
        // Position 13 of the source row goes to the enumerations column.
        strings[5] = values[13];
        final String typeName = values[2];
        // Only typed dimensions fill typedDomainRef, from position 12.
        if (isTypedDimension(typeName)) {
            strings[11] = values[12];
        }
        strings[6] = toXbrlItemType(typeName);
        strings[7] = values[7];
        strings[8] = values[5];
        strings[9] = values[8];
        // The same true or 1 test as isTrue, applied to the abstract column in position 8.
        if ("true".equalsIgnoreCase(values[8])
                || "1".equalsIgnoreCase(values[8])) {
            abstractConcepts.add(values[4]);
        }
        strings[10] = values[9];
        strings[12] = values[14];
        strings[13] = values[15];
        strings[14] = values[16];
        // Registered for every valid row, typed domains and existing-prefix concepts included, so
        // link sheets can name, type and place all of them.
        conceptLabels.put(values[4], values[3]);
        conceptExtras.put(values[4], values[1]);
        conceptTypes.put(values[4], values[2]);
        conceptSchemas.put(values[4], targetNamespace);
        final String schema = (String)namespaceSchemas.get(targetNamespace);
        if (schema != null && schema.length() > 0) {
            conceptLinkbases.put(values[4], schema);
        }
        // Typed domains go to Other Element Decls instead of Concepts. Concepts of an existing
        // schema are registered but not written.
        if (isTypedDomain(typeName)) {
            otherElements.put(targetNamespace, values);
        } else if (!existingPrefixes.contains(strings[1])) {
            XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
        }
    }

    private boolean isTypedDimension(final String typeName) {
        // Exact and case-sensitive, unlike toXbrlItemType; Typed Dimension does not match here.
        return typeName.equals("typed dimension");
    }

    private boolean isTypedDomain(final String typeName) {
        // Exact and case-sensitive; only the text typed domain sends a concept to otherElements.
        return typeName.equals("typed domain");
    }

    private String toXbrlItemType(final String typeName) {
        // Case-insensitive mapping from DPM type to substitution group. Tuple and hypercube get
        // their own groups, both dimension kinds get xbrldt:dimensionItem, and everything else,
        // such as primary item or member, gets xbrli:item.
        String result = "xbrli:item";
        if (typeName.equalsIgnoreCase("tuple")) {
            result = "xbrli:tuple";
        } else if (typeName.equalsIgnoreCase("hypercube")) {
            result = "xbrldt:hypercubeItem";
        } else if (typeName.equalsIgnoreCase("explicit dimension")
                || typeName.equalsIgnoreCase("typed dimension")) {
            result = "xbrldt:dimensionItem";
        }
        return result;
    }

    private Style[] dimensionHeaderStyles() {
        // Thirteen heading styles, matching dimensionHeaderNames and the thirteen cells
        // addDimensionRow and addDefinitionRow fill.
        return new Style[] { Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD };
    }

    private String[] dimensionHeaderNames() {
        // The column order here is the order addDimensionRow and addDefinitionRow fill: 0 prefix,
        // 1 name, 6 parent, 7 arcrole and 12 systemid.
        return new String[] { "prefix", "name", "label", "depth", "order",
                "priority", "parent", "arcrole", "targetRole", "usable",
                "closed", "contextElement", "systemid" };
    }

    private Style[] dimensionRowStyles() {
        // Depth and priority use the numeric style, and order uses the decimal numeric style.
        return new Style[] { Constants.STYLE_NOBORDER_CELL,
                Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                Constants.STYLE_NOBORDER_NUM_CELL,
                Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
                Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL };
    }

    private String[] dimensionRowTypes() {
        // The cell types match dimensionRowStyles: the depth, order and priority columns are
        // Number.
        return new String[] { "String", "String", "String", "Number", "Number",
                "Number", "String", "String", "String", "String", "String",
                "String", "String" };
    }

    /**
     * Adds a row of a dimension sheet. Default members that refer to another
     * link role are collected in linkRoles and written after the sheet.
     */
    private void addDimensionRow(final String[] definition,
            final String sheetName, final Table table,
            final String targetNamespace, final ArrayList membersDefined,
            final boolean isNewLinkRole, final Hashtable linkRoles) {
        final String[] strings = new String[13];
        final Style[] styles = dimensionRowStyles();
        final String[] types = dimensionRowTypes();
        boolean isDefaultMember = false;
        boolean hasDefaultLinkRole = false;
        // The default column has two meanings. true or 1 makes the member its dimension's default.
        // Any other non-empty text is the link role URI for a default arc, and that role's
        // definition is taken from position 8.
        final String defaultValue = definition[5];
        if (defaultValue != null && defaultValue.length() > 0) {
            if (!"true".equalsIgnoreCase(defaultValue)
                    && !"1".equalsIgnoreCase(defaultValue)) {
                hasDefaultLinkRole = true;
                roleDefinitions.put(defaultValue, definition[8]);
            } else {
                isDefaultMember = true;
            }
        }
        final String schema = (String)namespaceSchemas.get(targetNamespace);
        // A link role row writes the heading block and registers the role with its definition from
        // position 8, and adds no member row.
        if (isNewLinkRole) {
            final String role = definition[2];
            addLinkRoleHeader(role, table);
            registerRoleUsage(role, "link:definitionLink", schema, definition[8]);
        } else {
            final String name = definition[1];
            // The concept's name cell, if one was stored, is printed as the name; otherwise the
            // fallback is derived from the id.
            final String label = (String)conceptLabels.get(name);
            if (label != null && label.length() > 0) {
                strings[1] = label;
            } else {
                strings[1] = name;
                if (name.indexOf("_") != -1) {
                    strings[1] = name.substring(name.indexOf("_"));
                }
            }
            final String conceptSchema = (String)conceptSchemas.get(name);
            // Prefix rule: an existing prefix at the start of the id wins, and otherwise the
            // concept's namespace value is used. An id without an underscore leaves the prefix
            // cell null.
            if (name.indexOf("_") != -1) {
                final String namePrefix = name.substring(0, name.indexOf("_"));
                strings[0] = existingPrefixes.contains(namePrefix) ? namePrefix
                        : conceptSchema;
            }
            final String depthValue = definition[3];
            strings[3] = depthValue;
            int depth;
            // A depth such as 2.0 is truncated to 2 through Double, and a non-numeric depth throws
            // NumberFormatException.
            if (depthValue.indexOf(".") != -1) {
                depth = (int)Double.parseDouble(depthValue);
            } else {
                depth = Integer.parseInt(depthValue);
            }
            // depth must not exceed the number of members inserted so far in this sheet, so the
            // first member must be at depth 0. Skipping a level is fatal.
            if (depth > membersDefined.size()) {
                reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                        12291, null));
            }
            // Inserting rather than setting keeps index d-1 on the latest member at depth d-1.
            // After A(0), B(1), C(1) the list is [A, C, B], so a following D(2) gets C as parent.
            membersDefined.add(depth, name);
            strings[4] = definition[9];
            strings[5] = definition[10];
            // The parent cell reads prefix:label and is empty at depth 0 or when the parent has no
            // stored name.
            final String parentLabel = getParentLabel(membersDefined, depth);
            final String parentPrefix = getParentPrefix(membersDefined, depth);
            if (parentLabel != null && parentLabel.length() > 0) {
                strings[6] = parentPrefix + ":" + parentLabel;
            } else {
                strings[6] = "";
            }
            // Either kind of default makes a member's arcrole dimension-default; see getArcrole.
            final String arcrole = getArcrole(name, depth, membersDefined,
                    isDefaultMember || hasDefaultLinkRole);
            strings[7] = arcrole;
            strings[8] = definition[12];
            strings[9] = definition[13];
            strings[10] = definition[14];
            strings[11] = definition[15];
            // The systemid comes from the linkbase matched by the dimension code, or by the
            // definition code, under this sheet's schema.
            final String systemId = findLinkbaseLocator(schema,
                    (String)linkbaseAbbreviations.get("dimension"));
            if (systemId != null && systemId.length() > 0) {
                strings[12] = systemId;
            } else {
                strings[12] = "";
            }
            // A dimension-default arc is emitted in addition to a dimension-domain arc. A default
            // member writes the default row here, while a default in another role saves a copy for
            // readDimensionSheet. In both cases, the row is then written again as
            // dimension-domain.
            if (arcrole.equals("http://xbrl.org/int/dim/arcrole/dimension-default")) {
                if (isDefaultMember) {
                    XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
                } else if (hasDefaultLinkRole) {
                    // The clone keeps the dimension-default arcrole, so changing strings[7] next
                    // does not affect the saved row.
                    linkRoles.put(defaultValue, strings.clone());
                }
                strings[7] = "http://xbrl.org/int/dim/arcrole/dimension-domain";
            }
            XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
        }
    }

    private void addDefinitionRow(final String[] definition,
            final String sheetName, final Table table,
            final String targetNamespace, final ArrayList membersDefined,
            final boolean isNewLinkRole) {
        // Same layout as addDimensionRow, except that the arcrole is read from position 10, the
        // four dimension-specific columns are empty, and the locator uses the definition code.
        final String[] strings = new String[13];
        final Style[] styles = dimensionRowStyles();
        final String[] types = dimensionRowTypes();
        final String schema = (String)namespaceSchemas.get(targetNamespace);
        if (isNewLinkRole) {
            final String role = definition[2];
            addLinkRoleHeader(role, table);
            // Definition sheets take the role definition from position 7, not 8 as in dimension
            // sheets.
            registerRoleUsage(role, "link:definitionLink", schema, definition[7]);
        } else {
            final String name = definition[1];
            final String label = (String)conceptLabels.get(name);
            if (label != null && label.length() > 0) {
                strings[1] = label;
            } else {
                strings[1] = name;
                if (name.indexOf("_") != -1) {
                    strings[1] = name.substring(name.indexOf("_"));
                }
            }
            final String conceptSchema = (String)conceptSchemas.get(name);
            if (name.indexOf("_") != -1) {
                final String namePrefix = name.substring(0, name.indexOf("_"));
                strings[0] = existingPrefixes.contains(namePrefix) ? namePrefix
                        : conceptSchema;
            }
            final String depthValue = definition[3];
            strings[3] = depthValue;
            int depth;
            if (depthValue.indexOf(".") != -1) {
                depth = (int)Double.parseDouble(depthValue);
            } else {
                depth = Integer.parseInt(depthValue);
            }
            // The same depth rule as for dimensions: no level may be skipped within the sheet.
            if (depth > membersDefined.size()) {
                reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                        12291, null));
            }
            membersDefined.add(depth, name);
            strings[4] = definition[8];
            strings[5] = definition[9];
            final String parentLabel = getParentLabel(membersDefined, depth);
            final String parentPrefix = getParentPrefix(membersDefined, depth);
            if (parentLabel != null && parentLabel.length() > 0) {
                strings[6] = parentPrefix + ":" + parentLabel;
            } else {
                strings[6] = "";
            }
            // The arcrole is copied as written, without getArcrole, so definition sheets may use
            // any arcrole.
            strings[7] = definition[10];
            strings[8] = "";
            strings[9] = "";
            strings[10] = "";
            strings[11] = "";
            final String systemId = findLinkbaseLocator(schema,
                    (String)linkbaseAbbreviations.get("definition"));
            if (systemId != null && systemId.length() > 0) {
                strings[12] = systemId;
            } else {
                strings[12] = "";
            }
            XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
        }
    }

    private void addCalculationRow(final String[] definition,
            final String sheetName, final Table table,
            final String targetNamespace, final ArrayList membersDefined,
            final boolean isNewLinkRole) {
        // Ten columns matching addCalculationHeader: prefix, name, label, depth, order, priority,
        // weight, parent, arcrole and systemid.
        final String[] strings = new String[10];
        final Style[] styles =
                { Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_NUM_CELL,
                        Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
                        Constants.STYLE_NOBORDER_NUM_CELL,
                        Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "String", "String", "String", "Number", "Number", "Number",
                        "Number", "String", "String", "String" };
        final String schema = (String)namespaceSchemas.get(targetNamespace);
        if (isNewLinkRole) {
            final String role = definition[2];
            addCalculationHeader(role, table);
            // Calculation role definitions come from position 7 of the row.
            registerRoleUsage(role, "link:calculationLink", schema, definition[7]);
        } else {
            final String name = definition[1];
            final String label = (String)conceptLabels.get(name);
            if (label != null && label.length() > 0) {
                strings[1] = label;
            } else {
                strings[1] = name;
                if (name.indexOf("_") != -1) {
                    strings[1] = name.substring(name.indexOf("_"));
                }
            }
            final String conceptSchema = (String)conceptSchemas.get(name);
            if (name.indexOf("_") != -1) {
                final String namePrefix = name.substring(0, name.indexOf("_"));
                strings[0] = existingPrefixes.contains(namePrefix) ? namePrefix
                        : conceptSchema;
            }
            final String depthValue = definition[3];
            strings[3] = depthValue;
            int depth;
            if (depthValue.indexOf(".") != -1) {
                depth = (int)Double.parseDouble(depthValue);
            } else {
                depth = Integer.parseInt(depthValue);
            }
            // The same depth rule: a member at depth d needs at least d members inserted before it
            // in this sheet.
            if (depth > membersDefined.size()) {
                reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                        12291, null));
            }
            membersDefined.add(depth, name);
            strings[4] = definition[8];
            strings[5] = definition[9];
            // Weight comes from position 11 and uses the decimal numeric style, while order is
            // taken from position 8.
            strings[6] = definition[11];
            final String parentLabel = getParentLabel(membersDefined, depth);
            final String parentPrefix = getParentPrefix(membersDefined, depth);
            if (parentLabel != null && parentLabel.length() > 0) {
                // Parent sits at position 7 here, one later than in dimension rows, because weight
                // precedes it.
                strings[7] = parentPrefix + ":" + parentLabel;
            } else {
                strings[7] = "";
            }
            // The arcrole is copied from position 10 as written.
            strings[8] = definition[10];
            final String systemId = findLinkbaseLocator(schema,
                    (String)linkbaseAbbreviations.get("calculation"));
            if (systemId != null && systemId.length() > 0) {
                strings[9] = systemId;
            } else {
                strings[9] = "";
            }
            XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
        }
    }

    private void addPresentationRow(final String[] definition,
            final String sheetName, final Table table,
            final String targetNamespace, final ArrayList membersDefined,
            final boolean isNewLinkRole) {
        // Ten columns matching addPresentationHeader; the preferred label takes the place that
        // weight has in calculation rows.
        final String[] strings = new String[10];
        final Style[] styles =
                { Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_NUM_CELL,
                        Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
                        Constants.STYLE_NOBORDER_NUM_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                        Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "String", "String", "String", "Number", "Number", "Number",
                        "String", "String", "String", "String" };
        final String schema = (String)namespaceSchemas.get(targetNamespace);
        if (isNewLinkRole) {
            final String role = definition[2];
            addPresentationHeader(role, table);
            registerRoleUsage(role, "link:presentationLink", schema, definition[7]);
        } else {
            final String name = definition[1];
            final String label = (String)conceptLabels.get(name);
            if (label != null && label.length() > 0) {
                strings[1] = label;
            } else {
                strings[1] = name;
                if (name.indexOf("_") != -1) {
                    strings[1] = name.substring(name.indexOf("_"));
                }
            }
            final String conceptSchema = (String)conceptSchemas.get(name);
            if (name.indexOf("_") != -1) {
                final String namePrefix = name.substring(0, name.indexOf("_"));
                strings[0] = existingPrefixes.contains(namePrefix) ? namePrefix
                        : conceptSchema;
            }
            final String depthValue = definition[3];
            strings[3] = depthValue;
            int depth;
            if (depthValue.indexOf(".") != -1) {
                depth = (int)Double.parseDouble(depthValue);
            } else {
                depth = Integer.parseInt(depthValue);
            }
            // The same depth rule applies; presentation sheets have their own orders list.
            if (depth > membersDefined.size()) {
                reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                        12291, null));
            }
            membersDefined.add(depth, name);
            strings[4] = definition[8];
            strings[5] = definition[9];
            final String parentLabel = getParentLabel(membersDefined, depth);
            final String parentPrefix = getParentPrefix(membersDefined, depth);
            if (parentLabel != null && parentLabel.length() > 0) {
                strings[6] = parentPrefix + ":" + parentLabel;
            } else {
                strings[6] = "";
            }
            strings[7] = definition[10];
            // The preferred label comes from position 11.
            strings[8] = definition[11];
            // The systemid is the presentation linkbase of this sheet's schema, or empty when none
            // is registered.
            final String systemId = findLinkbaseLocator(schema,
                    (String)linkbaseAbbreviations.get("presentation"));
            if (systemId != null && systemId.length() > 0) {
                strings[9] = systemId;
            } else {
                strings[9] = "";
            }
            XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
        }
    }

    private void addLinkRoleHeader(final String linkRole, final Table table) {
        // Used for both dimension and definition link roles, so both sections share the
        // thirteen-column heading.
        final Style[] styles = dimensionHeaderStyles();
        final String[] names = dimensionHeaderNames();
        addLinkRoleRow(linkRole, table);
        XMLSpreadSheetDataManager.addRow(styles, names, "String", table);
    }

    private void addCalculationHeader(final String linkRole, final Table table) {
        // These headings match the ten cells addCalculationRow fills.
        final Style[] styles =
                { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD };
        final String[] names =
                { "prefix", "name", "label", "depth", "order", "priority",
                        "weight", "parent", "arcrole", "systemid" };
        addLinkRoleRow(linkRole, table);
        XMLSpreadSheetDataManager.addRow(styles, names, "String", table);
    }

    private void addPresentationHeader(final String linkRole, final Table table) {
        // These headings match the ten cells addPresentationRow fills.
        final Style[] styles =
                { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD,
                        Constants.STYLE_COLUMN_HEAD, Constants.STYLE_COLUMN_HEAD };
        final String[] names =
                { "prefix", "name", "label", "depth", "order", "priority",
                        "parent", "arcrole", "preferredLabel", "systemid" };
        addLinkRoleRow(linkRole, table);
        XMLSpreadSheetDataManager.addRow(styles, names, "String", table);
    }

    /**
     * Records where a link role is used, its defining schema and its
     * definition for the RoleTypes sheet.
     */
    private void registerRoleUsage(final String role, final String usedOn,
            final String schema, final String definition) {
        // schema is a prefix key, and its system id becomes the role's defining schema. Later
        // calls for the same role overwrite the schema and the definition, while usedOn keeps
        // accumulating.
        addRoleUsedOn(role, usedOn);
        final String schemaUri = (String)schemaUris.get(schema);
        roleSchemaUris.put(role, schemaUri);
        roleDefinitions.put(role, definition);
    }

    private void addRoleUsedOn(final String role, final String usedOn) {
        // A first use creates the list, and later uses append to it without removing duplicates.
        if (roleUsedOn.containsKey(role)) {
            ((ArrayList)roleUsedOn.get(role)).add(usedOn);
        } else {
            final ArrayList usedOns = new ArrayList();
            usedOns.add(usedOn);
            roleUsedOn.put(role, usedOns);
        }
    }

    private String getParentLabel(final ArrayList membersDefined,
            final int depth) {
        // Returns null at depth 0 or when the parent has no stored name.
        String result = null;
        final String parentName = getParentName(membersDefined, depth);
        if (parentName != null && parentName.length() > 0) {
            result = (String)conceptLabels.get(parentName);
        }
        return result;
    }

    private String getParentPrefix(final ArrayList membersDefined,
            final int depth) {
        // Returns null at depth 0 or when the parent id has no underscore. Otherwise the same
        // existing-prefix rule as for members applies.
        String result = null;
        final String parentName = getParentName(membersDefined, depth);
        if (parentName != null && parentName.length() > 0) {
            final String schema = (String)conceptSchemas.get(parentName);
            if (parentName.indexOf("_") != -1) {
                final String namePrefix =
                        parentName.substring(0, parentName.indexOf("_"));
                result = existingPrefixes.contains(namePrefix) ? namePrefix
                        : schema;
            }
        }
        return result;
    }

    private String getParentName(final ArrayList membersDefined,
            final int depth) {
        // Depth 0 has no parent. Otherwise the parent is the entry at depth-1, which the inserting
        // add methods keep on the latest member at that depth.
        String result = null;
        if (depth != 0) {
            result = (String)membersDefined.get(depth - 1);
        }
        return result;
    }

    /**
     * Determines the arcrole from the type of the concept and of its parent.
     */
    private String getArcrole(final String name, final int depth,
            final ArrayList membersDefined, final boolean hasDefault) {
        // Both the member and, below depth 0, its parent must be in conceptTypes, that is, read
        // from a concepts sheet; otherwise toLowerCase on null throws NullPointerException.
        String parentType = "";
        if (depth != 0) {
            final String parentName = (String)membersDefined.get(depth - 1);
            parentType = ((String)conceptTypes.get(parentName)).toLowerCase();
        }
        final String type = ((String)conceptTypes.get(name)).toLowerCase();
        String arcrole;
        // Primary items give domain-member, hypercube gives all, hypercube not all gives notAll,
        // and typed dimensions give an empty arcrole. Unknown types fall back to domain-member.
        if (type.equals("primary item")) {
            arcrole = "http://xbrl.org/int/dim/arcrole/domain-member";
        } else if (type.equals("hypercube")) {
            arcrole = "http://xbrl.org/int/dim/arcrole/all";
        } else if (type.equals("hypercube not all")) {
            arcrole = "http://xbrl.org/int/dim/arcrole/notAll";
        } else if (type.equals("explicit dimension")) {
            // An explicit dimension under another explicit dimension gets dimension-domain, and
            // under a primary item it gets general-special. Any other parent, including none at
            // depth 0, gives hypercube-dimension.
            if (parentType.equals("explicit dimension")) {
                arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
            } else if (parentType.equals("primary item")) {
                arcrole = "http://www.xbrl.org/2003/arcrole/general-special";
            } else {
                arcrole = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
            }
        } else if (type.equals("typed dimension")) {
            arcrole = "";
        } else if (type.equals("member")) {
            // A default wins over the parent type. Without a default, a member under an explicit
            // dimension gets dimension-domain, and a member under anything else gets
            // domain-member.
            if (hasDefault) {
                arcrole = "http://xbrl.org/int/dim/arcrole/dimension-default";
            } else if (parentType.equals("explicit dimension")) {
                arcrole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
            } else {
                arcrole = "http://xbrl.org/int/dim/arcrole/domain-member";
            }
        } else {
            arcrole = "http://xbrl.org/int/dim/arcrole/domain-member";
        }
        return arcrole;
    }

    /** Checks validity of linkbase definition. */
    private boolean isValidLinkbaseDefinition(final String[] definition) {
        // Every check runs. Prefix key, type and href are required, and the base in position 6 is
        // not checked.
        boolean result = true;

        if (definition[1] == null || definition[1].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "linkbases", -1, -1, 12292, null));
            result = false;
        }
        if (definition[2] == null || definition[2].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "linkbases", -1, -1, 12297, null));
            result = false;
        }
        if (definition[4] == null || definition[4].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "linkbases", -1, -1, 12294, null));
            result = false;
        }
        return result;
    }

    /** Checks validity of concept definition. */
    private boolean isValidConceptDefinition(final String[] definition,
            final String sheetName) {
        // Every check runs. Name, id and type are required, and a row missing all three gives
        // three warnings.
        boolean result = true;
        if (definition[3] == null || definition[3].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName, -1, -1,
                    12307, null));
            result = false;
        }
        if (definition[4] == null || definition[4].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName, -1, -1,
                    12309, null));
            result = false;
        }
        if (definition[2] == null || definition[2].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName, -1, -1,
                    12308, null));
            result = false;
        }
        return result;
    }

    /** Checks validity of dimension definition. */
    private boolean isValidDimensionDefinition(final String[] definition,
            final String sheetName, final boolean isHeader) {
        // isHeader is the link role marker. Role rows need the role URI in position 2, and member
        // rows need the name in 1 and the depth in 3.
        boolean result = true;
        if (isHeader) {
            if (definition[2] == null || definition[2].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12311, null));
                result = false;
            }
        } else {
            if (definition[1] == null || definition[1].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
            if (definition[3] == null || definition[3].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
        }
        return result;
    }

    /** Checks validity of definition row. */
    private boolean isValidDefinitionRow(final String[] definition,
            final String sheetName, final boolean isHeader) {
        // The same rules as for dimension rows: role rows need a URI, and member rows need a name
        // and a depth.
        boolean result = true;
        if (isHeader) {
            if (definition[2] == null || definition[2].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12311, null));
                result = false;
            }
        } else {
            if (definition[1] == null || definition[1].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
            if (definition[3] == null || definition[3].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
        }
        return result;
    }

    /** Checks validity of calculation definition. */
    private boolean isValidCalculationDefinition(final String[] definition,
            final String sheetName, final boolean isHeader) {
        // Calculation rows follow the same rules: role rows need a URI, and member rows need a
        // name and a depth.
        boolean result = true;

        if (isHeader) {
            if (definition[2] == null || definition[2].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12311, null));
                result = false;
            }
        } else {
            if (definition[1] == null || definition[1].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
            if (definition[3] == null || definition[3].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
        }
        return result;
    }

    /** Checks validity of presentation definition. */
    private boolean isValidPresentationDefinition(final String[] definition,
            final String sheetName, final boolean isHeader) {
        // Presentation rows follow the same rules as the other link sheets.
        boolean result = true;

        if (isHeader) {
            if (definition[2] == null || definition[2].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12311, null));
                result = false;
            }
        } else {
            if (definition[1] == null || definition[1].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
            if (definition[3] == null || definition[3].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
        }
        return result;
    }

    /** Checks validity of label definition. */
    private boolean isValidLabelDefinition(final String[] definition,
            final String sheetName, final boolean isHeader) {
        // Label member rows need only the concept id in position 1, since they carry no depth.
        boolean result = true;

        if (isHeader) {
            if (definition[2] == null || definition[2].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12311, null));
                result = false;
            }
        } else {
            if (definition[1] == null || definition[1].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
        }
        return result;
    }

    /** Checks validity of reference definition. */
    private boolean isValidReferenceDefinition(final String[] definition,
            final String sheetName, final boolean isHeader) {
        // Reference member rows also need only the concept id.
        boolean result = true;

        if (isHeader) {
            if (definition[2] == null || definition[2].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12311, null));
                result = false;
            }
        } else {
            if (definition[1] == null || definition[1].length() == 0) {
                conversionHandler
                        .warning(new XMLSSConversionException(sheetName, -1, -1,
                                12309, null));
                result = false;
            }
        }
        return result;
    }

    private String getParentSchemaUri(final String prefix) {
        // rootSchema gives an empty string. An unknown prefix warns and gives an empty string.
        // Otherwise the result is the parent's system id, which is null when the parent key was
        // never registered in schemaUris.
        String parent = (String)schemaParents.get(prefix);
        String result = "";
        if (parent == null) {
            conversionHandler.warning(new XMLSSConversionException(null, -1, -1,
                    12289, null));
        } else if (!parent.equals("rootSchema")) {
            result = (String)schemaUris.get(parent);
        }
        return result;
    }

    private String getLinkbaseTitle(final String key) {
        // dimension and definition share one title. formula and rendering are known types without
        // a title, giving an empty string without any warning, while any other type warns and
        // gives an empty string.
        String result = "";

        if (key.equals("label")) {
            result = "Label Linkbase";
        } else if (key.equals("reference")) {
            result = "Reference Linkbase";
        } else if (key.equals("presentation")) {
            result = "Presentation Linkbase";
        } else if (key.equals("definition") || key.equals("dimension")) {
            result = "Definition Linkbase";
        } else if (key.equals("calculation")) {
            result = "Calculation Linkbase";
        } else if (key.equals("formula") || key.equals("rendering")) {
            // known linkbases without a title
        } else {
            conversionHandler.warning(new XMLSSConversionException("linkbases", -1, -1,
                    12290, null));
        }

        return result;
    }

    private void readDtsSheet(final Worksheet dts) {
        // Builds schemaParents from the dts sheet. The first valid row fixes the root depth, and
        // every later row gets as its parent the latest key one level shallower.
        final Table targetTable = dts.getTable();
        final RowList rowList = targetTable.getRows();
        final String sheetName = "dts";

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;

        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_DTS);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        int defaultIndex = -1;
        // Keys by depth relative to the root depth, kept with insertion so that index d-1 always
        // holds the latest key at relative depth d-1.
        final ArrayList definitionStacks = new ArrayList();
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            // parse row
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad.getStringArrayFromRow(hOffset, columnCount, row, targetTable, styleTable, sheetName, rowIndex, null, null);
                if (strings != null) {
                    final String[] def =
                            columnInfo.getDTSDefiniton(strings);
                    if (isValidDtsDefinition(def)) {
                        // Position 1 is the schema key, and position 2, held in prefix, is its
                        // depth.
                        final String schemaUri = def[1];
                        final String prefix = def[2];
                        int dIndex = 0;
                        // A depth such as 1.0 is truncated to 1 through Double; non-numeric text
                        // throws NumberFormatException.
                        if (prefix.indexOf(".") != -1) {
                            dIndex = (int)(Double.parseDouble(def[2]));
                        } else {
                            dIndex = Integer.parseInt(def[2]);
                        }
                        if (dIndex < 0) {
                            reportFatal(new XMLSSConversionException(sheetName,
                                    -1, -1, 12291, null));
                        }
                        // The first valid row's depth becomes the root depth, so the dts sheet may
                        // start at any level, such as 1.
                        if (defaultIndex == -1) {
                            defaultIndex = dIndex;
                        }
                        // Rows at the root depth have no parent and are marked rootSchema, which
                        // getParentSchemaUri turns into an empty referenced-from cell.
                        if (dIndex == defaultIndex) {
                            schemaParents.put(schemaUri, "rootSchema");
                        } else {
                            // A depth shallower than the root depth gives a negative index, and
                            // get then throws IndexOutOfBoundsException.
                            final String parent =
                                    (String)definitionStacks.get(dIndex - defaultIndex - 1);
                            schemaParents.put(schemaUri, parent);
                        }

                        // Inserts at the depth relative to the root depth. It throws
                        // IndexOutOfBoundsException if that exceeds the number of keys so far.
                        // After A(0), B(1), C(1), D(2) the list is [A, C, D, B].
                        definitionStacks.add(dIndex - defaultIndex, schemaUri);
                    }
                }
            }
        }
    }

    private void readLinkbaseNamingConvention(final Worksheet namingSheet) {
        // Fills linkbaseAbbreviations from the naming convention sheet, with the linkbase type in
        // position 1 and the code in position 2.
        final Table targetTable = namingSheet.getTable();
        final RowList rowList = targetTable.getRows();
        final String sheetName = "linkbasesNamingConvention";

        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;

        // Header detection uses the linkbase naming keywords and otherwise matches the other
        // sheets.
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad
                            .getHorizontalOffset(
                                    rowList.get(rowIndex),
                                    DataPointModelConstants.HEADERKEYWORDS_LINKBASENAME);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;

        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            // parse row
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        targetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] linkbaseNamingConventionDef =
                            columnInfo
                                    .getLinkbasesNamingConventionDefiniton(strings);
                    if (isValidNamingConventionDefinition(linkbaseNamingConventionDef)) {
                        final String linkbaseSmartifier =
                                linkbaseNamingConventionDef[1];
                        // The first code for a type wins, and later rows for the same type are
                        // ignored.
                        if (linkbaseAbbreviations.get(linkbaseSmartifier) == null) {

                            final String linkbaseCode =
                                    linkbaseNamingConventionDef[2];
                            // Types other than the eight that isLinkbaseType accepts are dropped
                            // without a warning.
                            if (isLinkbaseType(linkbaseSmartifier)) {
                                linkbaseAbbreviations.put(
                                        linkbaseSmartifier, linkbaseCode);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isLinkbaseType(final String linkbaseSmartifier) {
        // Exact, case-sensitive names: label, reference, definition, calculation, presentation,
        // dimension, formula and rendering.
        boolean result = false;

        if (linkbaseSmartifier.equals("label")) {
            result = true;
        } else if (linkbaseSmartifier.equals("reference")) {
            result = true;
        } else if (linkbaseSmartifier.equals("definition")) {
            result = true;
        } else if (linkbaseSmartifier.equals("calculation")) {
            result = true;
        } else if (linkbaseSmartifier.equals("presentation")) {
            result = true;
        } else if (linkbaseSmartifier.equals("dimension")) {
            result = true;
        } else if (linkbaseSmartifier.equals("formula")) {
            result = true;
        } else if (linkbaseSmartifier.equals("rendering")) {
            result = true;
        }
        return result;
    }


    private void addLinkbaseRows(Table table) {
        // For each schema with a stored base pattern and each linkbase code, writes one DTS row
        // and registers the generated linkbase under the key namespace_code with the schema as
        // parent. Both loops follow Hashtable key order.
        final Style[] styles =
            { Constants.STYLE_NOBORDER_NUM_CELL, Constants.STYLE_NOBORDER_CELL,
                    Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
                    Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL };
        final String[] types =
                { "Number", "String", "String", "String", "String", "String" };

        // One array serves all rows, and every position is rewritten before each addRow.
        final String[] strings = new String[6];

        final Enumeration namespaces = linkbaseBaseUris.keys();
        while (namespaces.hasMoreElements()) {
            final String namespace = (String)namespaces.nextElement();
            final String base =
                (String)linkbaseBaseUris.get(namespace);

            final Enumeration linkbaseTypes =
                linkbaseAbbreviations.keys();

            while (linkbaseTypes.hasMoreElements()) {
                final String linkbaseType =
                    (String)linkbaseTypes.nextElement();
                final String linkbaseCode =
                    (String)linkbaseAbbreviations.get(linkbaseType);

                // label is always output, other linkbases only if there is a sheet for
                // the linkbase in the file
                
                if (!linkbaseType.equals("label") && !isLinkbaseIncluded(namespace, linkbaseCode)) {
                    continue;
                }

                // Both placeholders are expanded. For example, the pattern
                // tax/p1/${code}-${linkbase code}.xml with namespace p1 and code lab gives
                // tax/p1/p1-lab.xml.
                String href = replaceCodePlaceholder(base, namespace);

                href = replaceLinkbaseCodePlaceholder(href, linkbaseCode);

                strings[0] = ""; // no.
                strings[2] = ""; // targetNS
                strings[3] = ""; // prefix

                strings[4] = href;

                // formula and rendering rows get an empty type cell, because getLabelTitle has no
                // title for them.
                final String type = getLinkbaseTitle(linkbaseType);
                strings[1] = type;
                // This key is the prefix key joined to the code, such as p1_lab, which
                // findLinkbaseLocator later matches by substring.
                final String prefix = namespace + "_" + linkbaseCode;

                // The referenced-from cell is the schema's own system id, taken from the schemas
                // pass.
                strings[5] = (String)schemaUris.get(namespace);

                schemaUris.put(prefix, href);
                // The parent is the schema's prefix key, which is the target value that
                // findLinkbaseLocator compares against.
                schemaParents.put(prefix, namespace);

                XMLSpreadSheetDataManager.addRow(styles, strings, types, table);
            }
        }
    }

    private boolean isLinkbaseIncluded(final String namespace, final String linkbaseCode) {
        // True when the source workbook has a sheet named exactly namespace_code; for example, p1
        // and cal need a sheet named p1_cal. An empty name list gives false.
        final String prefix =
            namespace + "_" + linkbaseCode;
        boolean result = false;
        for (int i = 0; i < sheetNames.size(); i++) {
            result = sheetNames.contains(prefix);
        }
        return result;
    }

    private void readDataTypesSheet(final Worksheet specSheet,
            final Table table) {
        final Table sheetTable = specSheet.getTable();
        final RowList rowList = sheetTable.getRows();
        // Reported as DT even when the source sheet was named dataType.
        final String sheetName = "DT";
        final DataPointModelColumnInfo columnInfo = new DataPointModelColumnInfo();
        int columnCount = 0;
        int hOffset = -1;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            hOffset =
                    SpreadSheetTaxonomyLoad.getHorizontalOffset(rowList
                            .get(rowIndex),
                            DataPointModelConstants.HEADERKEYWORDS_DATATYPE);
            if (hOffset >= 0) {
                break;
            }
        }
        if (hOffset < 0) {
            conversionHandler.warning(new XMLSSConversionException(sheetName,
                    -1, -1, 12288, null));
        }
        boolean allHeadersFound = false;
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            final Row row = rowList.get(rowIndex);
            if (allHeadersFound == false) {
                final int retCode =
                        columnInfo.parseHeader(row, hOffset, sheetName, rowIndex);
                if (retCode == DataPointModelColumnInfo.PARSE_OK) {
                    allHeadersFound = true;
                    columnCount = columnInfo.getColumnCount();
                } else if (retCode == DataPointModelColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                    reportFatal(new XMLSSConversionException(sheetName, -1, -1,
                            4097, null));
                }
                continue;
            }
            if (row.size() >= 1) {
                final String[] strings = SpreadSheetTaxonomyLoad
                                .getStringArrayFromRow(hOffset, columnCount, row,
                                        sheetTable, styleTable, sheetName,
                                        rowIndex, null, null);
                if (strings != null) {
                    final String[] dataTypeDef = columnInfo
                                    .getDataTypeDefinition(strings);
                    if (isValidDataTypeDefinition(dataTypeDef)) {
                        addDataTypeRow(dataTypeDef, table);
                        // Name in position 1, base type in 2 and namespace in 3. For example, a
                        // name Monetary with base monetaryItemType and namespace xbrli maps to
                        // xbrli:monetaryItemType.
                        final String dataTypeName = dataTypeDef[1];
                        final String baseType = dataTypeDef[2];
                        final String baseNS = dataTypeDef[3];
                        dataTypeRefs.put(dataTypeName, baseNS
                                + ":" + baseType);
                    }
                }
            }
        }
    }

    /** Checks validity of dts definition. */
    private boolean isValidDtsDefinition(final String[] definition) {
        // Every check runs. The key in position 1 and the depth in position 2 are both required.
        boolean result = true;
        if (definition[1] == null || definition[1].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "dts", -1, -1, 12292, null));
            result = false;
        }
        if (definition[2] == null || definition[2].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "dts", -1, -1, 12293, null));
            result = false;
        }
        return result;
    }

    private boolean isValidDataTypeDefinition(final String[] values) {
        // Every check runs, and positions 1 to 5 (name, base type, namespace, schema and target
        // namespace) are all required.
        boolean result = true;

        if (values[1] == null || values[1].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "DT", -1, -1, 12292, null));
            result = false;
        }
        if (values[2] == null || values[2].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "DT", -1, -1, 12305, null));
            result = false;
        }
        if (values[3] == null || values[3].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "DT", -1, -1, 12295, null));
            result = false;
        }

        if (values[4] == null || values[4].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "DT", -1, -1, 12306, null));
            result = false;
        }
        if (values[5] == null || values[5].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "DT", -1, -1, 12296, null));
            result = false;
        }
        return result;
    }

    private boolean isValidNamingConventionDefinition(
            final String[] linkbaseNamingConventionDef) {
        // Every check runs. The linkbase type in position 1 and its code in position 2 are both
        // required.
        boolean result = true;

        if (linkbaseNamingConventionDef[1] == null
                || linkbaseNamingConventionDef[1].length() == 0) {
            conversionHandler
                    .warning(new XMLSSConversionException(
                            "linkbasesNamingConvention",
                            -1, -1, 12297, null));
            result = false;
        }
        if (linkbaseNamingConventionDef[2] == null
                || linkbaseNamingConventionDef[2].length() == 0) {
            conversionHandler.warning(new XMLSSConversionException(
                    "linkbasesNamingConvention", -1,
                    -1, 12313, null));
            result = false;
        }
        return result;
    }

    /**
     * Replaces the ${code} placeholder in value with code.
     */
    private String replaceCodePlaceholder(final String value,
            final String code) {
        // Every ${code} occurrence is replaced. code is treated as a replacement string by
        // String.replaceAll, so a $ or backslash in it has a special meaning.
        return value.replaceAll("\\$\\{code\\}", code);
    }

    /**
     * Replaces the ${linkbase code} placeholder in value with code.
     */

    private String replaceLinkbaseCodePlaceholder(final String value,
            final String code) {
        // Every ${linkbase code} occurrence is replaced, with the same replacement-string rules
        // for $ and backslash as in replaceCodePlaceholder.
        return value.replaceAll("\\$\\{linkbase code\\}", code);
    }

    /**
     * Default handler that silently ignores all reported conversion
     * conditions.
     */
    static class DefaultConversionHandler implements XMLSSConversionHandler {
        /**
         * Does nothing.
         * 
         * @param e
         *            exception
         */
        public void fatalError(final XMLSSConversionException e) {
        }

        /**
         * Does nothing.
         * 
         * @param e
         *            exception
         */
        public void error(final XMLSSConversionException e) {
        }

        /**
         * Does nothing.
         * 
         * @param e
         *            exception
         */
        public void warning(final XMLSSConversionException e) {
        }

        /**
         * Does nothing.
         * 
         * @param e
         *            exception
         */
        public void information(final XMLSSConversionException e) {
        }
    }
}
