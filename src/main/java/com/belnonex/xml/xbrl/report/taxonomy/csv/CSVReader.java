/*
 * Builds an in-memory spreadsheet workbook from a directory of taxonomy CSV files, with one
 * worksheet per file in a fixed order: DTS, concepts, parts, other element declarations, arcrole
 * types, role types, then the definition, presentation, calculation, label and reference links.
 * read creates the workbook, keeps it in a field, applies the optional document properties and
 * loads the shared style table before calling one fill method per sheet. Each fill method opens
 * its CSV with CSVLoader, skips lines whose token count does not fit that sheet's layout, and
 * appends styled rows through XMLSpreadSheetDataManager. The five link sheets group consecutive
 * lines by the link role in their first token and indent the name column by depth, using styles
 * that getIndentedStyle derives and registers in the shared table. An exception while reading one
 * CSV is printed and ends that sheet only.
 */
package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.util.CSVLoader;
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

import java.io.File;

/**
 * One instance holds the workbook under construction in a field that every read call replaces, so
 * helpers such as getIndentedStyle work on the workbook of the most recent read.
 */
public class CSVReader {

    /**
     * Optional document properties copied by applyProperties; any of them left null keeps the
     * matching workbook property as the new Workbook set it.
     */
    private String author = null;
    private String company = null;
    private String version = null;
    private String created = null;
    /**
     * Assigned first thing in read and used by getIndentedStyle to reach the style table, so
     * getIndentedStyle relies on read having run before it.
     */
    private Workbook workbook = null;

    /**
     * Returns a workbook with eleven worksheets, one per CSV file looked up by fixed name inside
     * argDir. Sheets are filled one after another, and a failure in one sheet's CSV is printed
     * inside that fill method and does not stop the sheets after it.
     */
    public Workbook read(File argDir) {
            // Set before any sheet is filled because the link sheets call getIndentedStyle, which
            // reads this field to find the style table.
            workbook = new Workbook();
            WorkbookProperties workbookProp = workbook.getWorkbookProperties();
            applyProperties(workbookProp);
            StyleTable styleTable = workbook.getStyles();
            // The style table is loaded once, before any rows exist, and getIndentedStyle later
            // adds its derived indented styles to this same table.
            loadStyles(styleTable);
            WorksheetList worksheetList = workbook.getWorksheets();
            Worksheet worksheet = null;
            
            // Each worksheet joins the list before it is filled, so the list order fixes the sheet
            // order, and a sheet whose CSV is missing or fails still appears with whatever rows
            // were written before the failure.
            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillDtsSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillConceptsSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillPartsSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillOtherElementDeclsSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillArcroleTypesSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillRoleTypesSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillDefinitionLinkSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillPresentationLinkSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillCalculationLinkSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillLabelLinkSheet(argDir, worksheet);

            worksheet = new Worksheet();
            worksheetList.add(worksheet);
            fillReferenceLinkSheet(argDir, worksheet);

        return (workbook);
    }

    /**
     * Appends two rows, each holding a single empty string cell, which the link sheets place
     * between one link-role group and the next.
     */
    private void addBlankRows(Table table) {
        XMLSpreadSheetDataManager.addRow(new Style[]{Constants.STYLE_NOBORDER_CELL},
                new String[]{""},
                "String", table);

        XMLSpreadSheetDataManager.addRow(new Style[]{Constants.STYLE_NOBORDER_CELL},
                new String[]{""},
                "String", table);
    }

    /**
     * Returns a style equal to base but with horizontal indent indent, reusing one from the
     * workbook style table when present. When base already has that indent it is returned
     * unchanged. Otherwise the candidate id is base's id with the indent appended, e.g. id S with
     * indent 2 gives S2; a style under that id with indent 2 is reused. If the id is taken by a
     * style with another indent, the indent is appended again (S22, S222, and so on) until a match
     * or a free id turns up.
     */
    private Style getIndentedStyle(Style base, int indent) {
        if (indent == base.gethIndent()) return base;

        String id = base.getID() + Integer.toString(indent);
        StyleTable table = workbook.getStyles();
        Style style = table.getStyle(id);
        // Each pass either returns a matching style or lengthens the id by one more copy of the
        // indent, so the loop ends at the first id the table does not hold.
        while (style != null) {
            if (style.gethIndent() == indent) {
                return style;
            }
            id += Integer.toString(indent);
            style = table.getStyle(id);
        }
        // No style with this indent exists yet, so one based on base is created under the first
        // free id and stored in the table, letting later rows of the same depth find it instead of
        // creating another.
        Style indentedStyle = new Style(null, id, base);
        indentedStyle.sethIndent(indent);
        table.putStyle(id, indentedStyle);
        return indentedStyle;
    }

    /**
     * Writes a two-cell row: the caption LinkRole in the bordered second heading style, then the
     * link role URI as plain text. The link sheets emit it at the top of every group, before that
     * group's header rows.
     */
    private void addLinkRoleRow(String linkRoleUri, Table table) {
        RowList rowList = table.getRows();
        Row row = new Row();
        Cell cell = new Cell();
        cell.setValue("LinkRole");
        cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(linkRoleUri);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rowList.add(row);
    }

    /**
     * Copies each non-null property field onto the workbook properties; each null field is skipped
     * so the property keeps its existing value.
     */
    private void applyProperties(WorkbookProperties prop) {
        if (author != null) {
            prop.setAuthor(author);
        }

        if (created != null) {
            prop.setCreated(created);
        }

        if (version != null) {
            prop.setVersion(version);
        }

        if (company != null) {
            prop.setCompany(company);
        }
    }

    /**
     * Delegates to XMLSpreadSheetDataManager to fill the workbook's style table; read calls it
     * before any sheet is built.
     */
    private void loadStyles(StyleTable styleTable) {
        XMLSpreadSheetDataManager.loadStyles(styleTable);
    }

    /**
     * Writes the row of documentation captions that sits above the DTS header. An empty array
     * returns before any row is added, so a DTS file without documentation columns has its header
     * on row 1. The first cell jumps to index 7, the column right after the six fixed header
     * columns, and every cell uses the second heading style.
     */
    private void addStringRow(Table table, String[] datalist) {
        if (datalist.length == 0) return;
        RowList rows = table.getRows();
        Row row = new Row();
        Cell cell;
        int i, len = datalist.length;
        boolean firstCell = true;
        for (i = 0; i < len; i++) {
            String data = datalist[i];
            cell = new Cell();
            if (firstCell) {
                firstCell = false;
                cell.setIndex(7);
            }
            cell.setValue(data);
            cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
            cell.setType("String");
            row.add(cell);
        }
        rows.add(row);
    }

    /**
     * Writes the DTS header: six fixed titles followed by one documentation title per
     * documentation column, all in the column heading style. For example, two documentation
     * columns give eight titles, the last two both reading documentation.
     */
    private void addHeaderRow(Table table, int documentationColumnCount) {
        RowList rows = table.getRows();
        Row row = new Row();
        int i;
        // Column count is the six fixed DTS columns plus the documentation columns;
        // formatWorksheet computes the same total, and the two must agree for widths to line up
        // with titles.
        int colSize = 6 + documentationColumnCount;
        int docIndex = 6;
        String[] headerTitles = new String[colSize];
        Style[] headerStyle = new Style[colSize];

        for (i = 0; i < colSize; i++) {
            headerStyle[i] = Constants.STYLE_COLUMN_HEAD;
        }

        headerTitles[0] = "#";
        headerTitles[1] = "Type";
        headerTitles[2] = "TargetNamespace";
        headerTitles[3] = "Prefix";
        headerTitles[4] = "System id";
        headerTitles[5] = "referenced from";

        for (i = 0; i < documentationColumnCount; i++) {
            headerTitles[docIndex++] = "documentation";
        }

        XMLSpreadSheetDataManager.addRow(headerStyle, headerTitles, "String", table);
    }

    /**
     * Adds the DTS column definitions, six fixed widths plus a width of 100 for each documentation
     * column, all with the plain unbordered style, then sets the split positions and an auto
     * filter across every column.
     */
    private void formatWorksheet(Worksheet worksheet, int documentationColumnCount) {
        Table table = worksheet.getTable();
        int colSize = 6 + documentationColumnCount;
        int i;
        String[] columnWidth = new String[colSize];
        Style[] colStyles = new Style[colSize];

        for (i = 0; i < colSize; i++) {
            colStyles[i] = Constants.STYLE_NOBORDER_CELL;
        }

        columnWidth[0] = "27";
        columnWidth[1] = "111";
        columnWidth[2] = "255";
        columnWidth[3] = "57.75";
        columnWidth[4] = "210.75";
        columnWidth[5] = "129";

        int docIndex = 6;
        for (i = 0; i < documentationColumnCount; i++) {
            columnWidth[docIndex++] = "100";
        }
        XMLSpreadSheetDataManager.addColumn(colStyles, columnWidth, table);

        // The filter row follows the header: row 1 with no documentation columns, row 2 when
        // addStringRow has written the caption row above the header.
        int freezeHori = (documentationColumnCount == 0)? 1: 2;
        /*** frezze the panes ***/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(4);
        options.setSplitHorizontal(1);

        /*** Create Auto Filter ***/
        worksheet.createAutoFilter().setWindowLocation(freezeHori, freezeHori, 1, colSize);
    }

    /**
     * Builds the DTS data row styles: column 0, the row number, gets the numeric style and every
     * other column the plain style, so the result pairs index by index with createTypeNames. A
     * count of zero yields an empty array.
     */
    private Style[] createRowStyles(int columnCount) {
        int i;
        int len = columnCount;
        Style[] rowStyles = new Style[len];
        for (i = 0; i < len; i++) {
            if (i == 0) {
                rowStyles[i] = Constants.STYLE_NOBORDER_NUM_CELL;
            }
            else {
                rowStyles[i] = Constants.STYLE_NOBORDER_CELL;
            }
        }
        return rowStyles;
    }

    /**
     * Types paired with createRowStyles: Number for column 0 and String for every later column, so
     * the leading value is written as a number.
     */
    private String[] createTypeNames(int columnCount) {
        int i;
        int len = columnCount;
        String[] types = new String[len];
        for (i = 0; i < len; i++) {
            if (i == 0) {
                types[i] = "Number";
            }
            else {
                types[i] = "String";
            }
        }
        return types;
    }

    /**
     * Picks the first token of each pair that follows the six fixed tokens, indices 6, 8, 10 and
     * so on; fillDtsSheet writes these as documentation captions. With ten tokens the pair count
     * is (10 - 6) / 2 = 2, giving words[6] and words[8]. With exactly six tokens the result is
     * empty.
     */
    String[] extractEvenValues(String[] words) {
        int fixedItemCount = 6;
        int i;
        // Integer division drops a trailing unpaired token; a length below six would give a
        // negative size and throw, but fillDtsSheet filters such lines out before calling.
        int casheSize = (words.length - fixedItemCount)/2;
        String[] flatNameData = new String[casheSize];

        for (i = 0; i < casheSize; i++) {
            flatNameData[i] = words[fixedItemCount + (i*2)];
        }
        return flatNameData;
    }

    /**
     * Keeps the six fixed tokens and then the second token of each following pair, indices 7, 9,
     * 11 and so on. With ten tokens the result is words[0] to words[5], then words[7] and
     * words[9]: eight values that line up with the eight-column header.
     */
    String[] trimRow(String[] wordsFat) {
        int fixedItemCount = 6;
        int i;
        int casheSize = (wordsFat.length - fixedItemCount)/2;
        String[] wordsSlim = new String[fixedItemCount + casheSize];

        for (i = 0; i < fixedItemCount; i++) {
            wordsSlim[i] = wordsFat[i];
        }
        for (;i < fixedItemCount + casheSize; i++) {
            // Output slot i reads source index 6 + 1 + (i - 6) * 2, so slot 6 reads index 7 and
            // slot 7 reads index 9.
            wordsSlim[i] = wordsFat[fixedItemCount + 1 + ((i - fixedItemCount) * 2)];
        }
        return wordsSlim;
    }

    /**
     * Fills the DTS sheet from DTS.csv, where each line holds six fixed values followed by pairs
     * of tokens, the first of each pair a documentation caption and the second its value. The
     * first usable line sets up the caption row, the header, the styles and the types; every
     * usable line, the first included, becomes a trimmed data row.
     */
    private void fillDtsSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("DTS");
        boolean isFirstRow = true;
        Table table = worksheet.getTable();
        int WORDS_SIZE_FAT=6, lineTokenSize = 0;
        File dtsFile;
        CSVLoader csvLoader = null;
        try {
            dtsFile = new File(argDir, "DTS.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(dtsFile);
            csvLoader.setMinimumLineTokenSize(WORDS_SIZE_FAT);
            String[] lineData;
            String[] rowData;
            String[] typeNames = null;
            Style[] rowStyle = null;
            int documentationColumnCount = 0;

            while (csvLoader.hasMoreLines()) {
                    lineData = csvLoader.nextLine();
                    lineTokenSize = lineData.length;

                    // Only lines of at least six tokens with an even count are used, that is six
                    // fixed tokens plus whole pairs; every other line is skipped silently.
                    if (lineTokenSize < WORDS_SIZE_FAT || lineTokenSize % 2 == 1) {
                        continue;
                    }
                    // Runs for the first usable line only, so its pair count fixes the
                    // documentation column count and the header. Later lines are trimmed by the
                    // same rule without checking their pair count, so a longer line gives a wider
                    // data row than the header.
                    if (isFirstRow) {
                        isFirstRow = false;
                        documentationColumnCount = (lineTokenSize - WORDS_SIZE_FAT)/2;
                        rowData = extractEvenValues(lineData);
                        addStringRow(table, rowData);
                        addHeaderRow(table, documentationColumnCount);
                        rowStyle = createRowStyles(WORDS_SIZE_FAT + documentationColumnCount);
                        typeNames = createTypeNames(WORDS_SIZE_FAT + documentationColumnCount);
                    }
                    // Runs for the first line as well, so the line that supplied the captions also
                    // becomes the first data row.
                    rowData = trimRow(lineData);
                    XMLSpreadSheetDataManager.addRow(rowStyle, rowData, typeNames, table);
            }
            // Reached only when reading ends without an exception, so a failed read leaves the
            // sheet without widths, split positions or filter; an empty file still reaches this
            // with zero documentation columns.
            formatWorksheet(worksheet, documentationColumnCount);
        }
        catch(Exception ex) {
            // Any exception from opening or reading DTS.csv is printed and ends this sheet; rows
            // already appended stay in the table.
            ex.printStackTrace();
        }

    }

    /**
     * Writes the eleven-column concepts header, then one row per line of Concepts.csv that has
     * exactly eleven tokens, copied as is with the first column typed Number and the rest String.
     * Only the reading sits inside the try, so the header, column widths, split positions and
     * filter are added even when the file cannot be read.
     */
    private void fillConceptsSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Concepts");
        Table table = worksheet.getTable();

        XMLSpreadSheetDataManager.addRow(new Style[]{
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
            }, new String[]{
            "#", "prefix", "name", "id", "type", "enumerations", "substitutionGroup", "balance", "periodType", "abstract", "nillable"
            }, "String", table);
        // rowStyle, typeNames, the header titles and the column widths below all have eleven
        // entries, one per CSV token; a column added to one of them needs adding to every one.
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_NUM_CELL,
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
        String[] typeNames = new String[]{
            "Number",//#
            "String",//prefix
            "String",//name
            "String",//id
            "String",//type
            "String",//enumerations
            "String",//substitutionGroup
            "String",//balance
            "String",//periodType
            "String",//abstract
            "String" //nillable
        };
        /*** Data Area ***/
        File conceptsFile;
        CSVLoader csvLoader = null;
        try {
            conceptsFile = new File(argDir, "Concepts.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(conceptsFile);
            csvLoader.setMinimumLineTokenSize(11);
            String[] lineData;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                // Lines with any other token count are skipped rather than padded or cut.
                if (lineData.length != 11) {
                    continue;
                }
                XMLSpreadSheetDataManager.addRow(rowStyle, lineData, typeNames, table);
            }
        }
        catch(Exception ex) {
            // The exception is printed and the remaining lines are not read; execution then
            // continues with the column setup below.
            ex.printStackTrace();
        }
        XMLSpreadSheetDataManager.addColumn(new Style[]{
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
        }, new String[]{
            "39.75", "57.75", "230.75", "213.5", "123.75", "129", "113.25", "66", "82.5", "67.5", "63"
        }, table);

        /*** frezze the panes ***/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(3);
        options.setSplitHorizontal(1);

        /*** Create Auto Filter ***/
        worksheet.createAutoFilter().setWindowLocation(1, 1, 1, 11);
    }

    /**
     * Same pattern as the concepts sheet for Parts.csv with six columns: header first, then only
     * lines of exactly six tokens, then widths, split positions and a filter over columns 1 to 6,
     * which are added even if reading fails.
     */
    private void fillPartsSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Parts");
        Table table = worksheet.getTable();
        XMLSpreadSheetDataManager.addRow(new Style[]{
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD
            }, new String[]{
            "#", "prefix", "name", "id", "type", "enumerations"
            }, "String", table);
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };
        String[] typeNames = new String[]{
            "Number",
            "String",
            "String",
            "String",
            "String",
            "String"
        };
        /*** Data Area ***/
        File conceptsFile;
        CSVLoader csvLoader = null;
        try {
            conceptsFile = new File(argDir, "Parts.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(conceptsFile);
            csvLoader.setMinimumLineTokenSize(6);
            String[] lineData;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                if (lineData.length != 6) {
                    continue;
                }
                XMLSpreadSheetDataManager.addRow(rowStyle, lineData, typeNames, table);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        XMLSpreadSheetDataManager.addColumn(new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
        }, new String[]{
            "30.75", "61.5", "111", "124", "99.75", "144.75"
        }, table);

        /*** frezze the panes ***/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(3);
        options.setSplitHorizontal(1);

        /*** Create Auto Filter ***/
        worksheet.createAutoFilter().setWindowLocation(1, 1, 1, 6);
    }

    /**
     * Builds the other element declarations sheet from OtherElementDecls.csv with thirteen
     * columns. The expected token count, the loader minimum and the filter width all come from
     * rowStyle.length, so rowStyle, typeNames, the titles and the widths must keep the same length
     * when a column changes.
     */
    private void fillOtherElementDeclsSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Other Element Decls");
        Table table = worksheet.getTable();
        XMLSpreadSheetDataManager.addRow(new Style[]{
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
            }, new String[]{
            "#", "prefix", "name", "id", "type", "enumerations", "substitutionGroup", "abstract", "nillable", "block", "final", "default", "fixed"
            }, "String", table);
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_NUM_CELL,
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
        String[] typeNames = new String[]{
            "Number",//#
            "String",//prefix
            "String",//name
            "String",//id
            "String",//type
            "String",//enumerations
            "String",//substitutionGroup
            "String",//abstract
            "String",//nillable
            "String",//block
            "String",//final
            "String",//default
            "String" //fixed
        };
        /*** Data Area ***/
        File conceptsFile;
        CSVLoader csvLoader = null;
        try {
            conceptsFile = new File(argDir, "OtherElementDecls.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(conceptsFile);
            csvLoader.setMinimumLineTokenSize(rowStyle.length);
            String[] lineData;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                // Only lines with exactly as many tokens as rowStyle has entries, thirteen here,
                // are written.
                if (lineData.length != rowStyle.length) {
                    continue;
                }
                XMLSpreadSheetDataManager.addRow(rowStyle, lineData, typeNames, table);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        XMLSpreadSheetDataManager.addColumn(new Style[]{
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
        }, new String[]{
            "39.75", "57.75", "230.75", "213.5", "123.75", "129", "113.25", "67.5", "63", "60", "60", "60", "60"
        }, table);

        /*** frezze the panes ***/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(3);
        options.setSplitHorizontal(1);

        /*** Create Auto Filter ***/
        worksheet.createAutoFilter().setWindowLocation(1, 1, 1, rowStyle.length);
    }

    /**
     * Builds the arcrole types sheet from ArcroleTypes.csv: a seven-title header, then each line
     * of exactly seven tokens with the first column typed Number, followed by widths, split
     * positions and a filter.
     */
    private void fillArcroleTypesSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("ArcroleTypes");
        Table table = worksheet.getTable();
        XMLSpreadSheetDataManager.addRow(new Style[]{
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD
            }, new String[]{
            "#", "id", "arcroleURI", "cyclesAllowed", "usedOn", "definition", "Defined Schema Systemid"
            }, "String", table);
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };
        String[] typeNames = new String[]{
            "Number",//#
            "String",//id
            "String",//arcroleURI
            "String",//cyclesAllowed
            "String",//usedOn
            "String",//definition
            "String" //Defined Schema
        };

        /*** Data Area ***/
        File conceptsFile;
        CSVLoader csvLoader = null;
        try {
            conceptsFile = new File(argDir, "ArcroleTypes.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(conceptsFile);
            csvLoader.setMinimumLineTokenSize(7);
            String[] lineData;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                if (lineData.length != 7) {
                    continue;
                }
                XMLSpreadSheetDataManager.addRow(rowStyle, lineData, typeNames, table);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        XMLSpreadSheetDataManager.addColumn(new Style[]{
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        }, new String[]{
            "39.75", "129", "341.25", "100", "205.5", "270.25", "157.5"
        }, table);

        /*** frezze the panes ***/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(3);
        options.setSplitHorizontal(1);

        /*** Create Auto Filter ***/
        worksheet.createAutoFilter().setWindowLocation(1, 1, 1, 6);
    }

    /**
     * Builds the role types sheet from RoleTypes.csv: a six-title header, then each line of
     * exactly six tokens, followed by widths, split positions and a filter on row 1.
     */
    private void fillRoleTypesSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("RoleTypes");
        Table table = worksheet.getTable();
        XMLSpreadSheetDataManager.addRow(new Style[]{
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD,
            Constants.STYLE_COLUMN_HEAD
            }, new String[]{
            "#", "id", "roleURI", "usedOn", "definition", "Defined Schema Systemid"
            }, "String", table);
        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };
        String[] typeNames = new String[]{
            "Number",//#
            "String",//id
            "String",//roleURI
            "String",//usedOn
            "String",//definition
            "String" //Defined Schema
        };

        /*** Data Area ***/
        File conceptsFile;
        CSVLoader csvLoader = null;
        try {
            conceptsFile = new File(argDir, "RoleTypes.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(conceptsFile);
            csvLoader.setMinimumLineTokenSize(6);
            String[] lineData;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                if (lineData.length != 6) {
                    continue;
                }
                XMLSpreadSheetDataManager.addRow(rowStyle, lineData, typeNames, table);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        XMLSpreadSheetDataManager.addColumn(new Style[]{
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        }, new String[]{
            "39.75", "129", "341.25", "205.5", "270.25", "157.5"
        }, table);

        /*** frezze the panes ***/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(3);
        options.setSplitHorizontal(1);

        /*** Create Auto Filter ***/
        worksheet.createAutoFilter().setWindowLocation(1, 1, 1, 6);
    }

    /**
     * Returns a copy of org without element 0. The link sheets use it to drop the link role URI,
     * which is shown once on the group's LinkRole row rather than in every data row. An empty
     * array would make the new size negative and throw, but callers only pass lines that already
     * passed a fixed length check.
     */
    private String[] dropFirstValue(String[] org) {
        String[] newData = new String[org.length - 1];
        int i;
        for (i = 0; i < org.length - 1; i++) {
            newData[i] = org[i + 1];
        }
        return newData;
    }

    /**
     * Builds the definition link sheet from DefinitionLink.csv. Lines are grouped by the link role
     * in token 0: each group gets a LinkRole row and a header row, and each line becomes a
     * 13-column row whose name column is indented by its depth value. The sheet gets column widths
     * and a vertical split only when at least one line was used, and an auto filter only when
     * there is a single group.
     */
    private void fillDefinitionLinkSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Definition Link");
        Table table = worksheet.getTable();
        Style[] headerStyle = new Style[]{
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
        // Thirteen titles, one per token after the link role; typeNames and rowStyle follow the
        // same order, with depth, order and priority as Number.
        String[] headerTitle = new String[]{
            "prefix", "name", "label", "depth", "order", "priority", "parent", "arcrole", "targetRole", "usable", "closed", "contextElement", "systemid"
        };

        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_CELL,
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
            Constants.STYLE_NOBORDER_CELL
        };
        String[] typeNames = new String[]{
            "String",//prefix
            "String",//name
            "String",//label
            "Number",//depth
            "Number",//order
            "Number",//priority
            "String",//parent
            "String",//arcrole
            "String",//targetRole
            "String",//usable
            "String",//closed
            "String",//contextElement
            "String" //systemid
        };
        // A usable line has exactly 14 tokens: the link role URI followed by the 13 header
        // columns.
        int WORDS_SIZE_FAT=14, lineTokenSize = 0;
        File definitionFile;
        CSVLoader csvLoader = null;
        // isFirstLR suppresses the blank separator before the first group, isMultiGroup records
        // that a second group began, and isEmpty stays true until a first group header is written.
        boolean isFirstLR;
        boolean isMultiGroup;
        boolean isEmpty;
        isFirstLR = true;
        isMultiGroup = false;
        isEmpty = true;
        try {
            definitionFile = new File(argDir, "DefinitionLink.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(definitionFile);
            csvLoader.setMinimumLineTokenSize(WORDS_SIZE_FAT);
            String[] lineData;
            String[] rowData;
            String linkRoleUri = null;
            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                lineTokenSize = lineData.length;

                if (lineTokenSize != WORDS_SIZE_FAT) {
                    continue;
                }

                // A change of link role starts a new group: two blank rows before each group but
                // the first, then the LinkRole row and a fresh header row. Groups form from
                // consecutive lines only, so a link role that comes back later in the file opens
                // another group.
                if (!lineData[0].equals(linkRoleUri)) {
                    if (isFirstLR == false) {
                        addBlankRows(table);
                        // Once set, the header rows occur more than once, which later keeps the
                        // auto filter and horizontal split off.
                        isMultiGroup = true;
                    }
                    else {
                        isFirstLR = false;
                    }
                    linkRoleUri = lineData[0];
                    addLinkRoleRow(linkRoleUri, table);
                    XMLSpreadSheetDataManager.addRow(headerStyle, headerTitle, "String", table);
                    isEmpty = false;
                }
                rowData = dropFirstValue(lineData);
                // rowData[3] is the depth column, and the name column gets a style indented by
                // that depth, e.g. depth 2 gives a style with indent 2. A non-numeric depth throws
                // NumberFormatException, which the catch below turns into the end of this sheet's
                // reading.
                rowStyle[1] = this.getIndentedStyle(rowStyle[1], Integer.parseInt(rowData[3]));
                XMLSpreadSheetDataManager.addRow(rowStyle, rowData, typeNames, table);
                // rowStyle is shared by all lines, so the name column goes back to the plain
                // style; the next getIndentedStyle call therefore always starts from the same
                // base.
                rowStyle[1] = Constants.STYLE_NOBORDER_CELL;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // With no usable line the sheet stays blank: no column widths, split positions or filter.
        if (isEmpty) return;
        XMLSpreadSheetDataManager.addColumn(new Style[]{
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
            Constants.STYLE_NOBORDER_CELL}, new String[]{
            "51", "229.5", "292.5", "33", "33", "39.75", "60", "230.25", "260", "65", "65", "80", "180"
        }, table);

        /*** Freeze Panes **/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        // The vertical split applies to every non-empty sheet, while the horizontal split and
        // filter below are only set for a single group, where row 1 holds the LinkRole row and row
        // 2 the header.
        options.setSplitVertical(2);

        /*** Create AutoFilter **/
        if (isMultiGroup == false) {
            /*** Create Auto Filter ***/
            worksheet.createAutoFilter().setWindowLocation(2, 2, 1, 13);
            options.setSplitHorizontal(2);
        }

    }

    /**
     * Builds the presentation link sheet from PresentationLink.csv with the same grouping by link
     * role as the definition link sheet. A usable line has exactly 11 tokens, the link role plus
     * ten columns ending in preferredLabel and systemid, and the name column is indented by the
     * depth in rowData[3].
     */
    private void fillPresentationLinkSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Presentation Link");
        Table table = worksheet.getTable();
        Style[] headerStyle = new Style[]{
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
        String[] headerTitle = new String[]{
            "prefix", "name", "label", "depth", "order", "priority", "parent", "arcrole", "preferredLabel", "systemid"
        };

        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };
        String[] typeNames = new String[]{
            "String", //prefix
            "String", //name
            "String", //label
            "Number", //depth
            "Number", //order
            "Number", //priority
            "String", //parent
            "String", //arcrole
            "String", //preferredLabel
            "String" //systemid
        };

        int WORDS_SIZE_FAT=11, lineTokenSize;
        File presentationFile;
        CSVLoader csvLoader = null;
        boolean isFirstLR;
        boolean isMultiGroup;
        boolean isEmpty;
        isFirstLR = true;
        isMultiGroup = false;
        isEmpty = true;
        try {
            presentationFile = new File(argDir, "PresentationLink.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(presentationFile);
            csvLoader.setMinimumLineTokenSize(WORDS_SIZE_FAT);
            String[] lineData;
            String[] rowData;
            String linkRoleUri = null;
            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                lineTokenSize = lineData.length;

                if (lineTokenSize != WORDS_SIZE_FAT) {
                    continue;
                }

                // Starts a new group on each change of link role: two blank rows before every
                // group but the first, then the LinkRole row and the header.
                if (!lineData[0].equals(linkRoleUri)) {
                    if (isFirstLR == false) {
                        addBlankRows(table);
                        isMultiGroup = true;
                    }
                    else {
                        isFirstLR = false;
                    }
                    linkRoleUri = lineData[0];
                    addLinkRoleRow(linkRoleUri, table);
                    XMLSpreadSheetDataManager.addRow(headerStyle, headerTitle, "String", table);
                    isEmpty = false;
                }

                rowData = dropFirstValue(lineData);
                // Prints the depth to standard output when the name column is RP; the written row
                // is not affected.
                if (rowData[1].equals("RP")) {
                    System.out.println("depth = " + rowData[3]);
                }

                // Depth is parsed from rowData[3]; a non-numeric value throws and the catch stops
                // reading this file.
                rowStyle[1] = this.getIndentedStyle(rowStyle[1], Integer.parseInt(rowData[3]));

                XMLSpreadSheetDataManager.addRow(rowStyle, rowData, typeNames, table);
                rowStyle[1] = Constants.STYLE_NOBORDER_CELL;

            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // No usable line: the sheet is left without widths, split positions or filter.
        if (isEmpty) return;
        XMLSpreadSheetDataManager.addColumn(new Style[]{
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL}, new String[]{
            "51", "229.5", "292.5", "33", "33", "39.75", "60", "230.25", "237", "180"
        }, table);

        /*** Freeze Panes **/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        // The filter and horizontal split at row 2 are only added when every line fell into one
        // link-role group.
        options.setSplitVertical(2);

        /*** Create AutoFilter **/
        if (isMultiGroup == false) {
            /*** Create Auto Filter ***/
            worksheet.createAutoFilter().setWindowLocation(2, 2, 1, 10);
            options.setSplitHorizontal(2);
        }

    }

    /**
     * Builds the calculation link sheet from CalculationLink.csv, grouped by link role like the
     * definition link sheet. A usable line has exactly 11 tokens; the weight column, after
     * priority, is typed Number with the decimal style, like order.
     */
    private void fillCalculationLinkSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Calculation Link");
        Table table = worksheet.getTable();
        Style[] headerStyle = new Style[]{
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
        String[] headerTitle = new String[]{
            "prefix", "name", "label", "depth", "order", "priority", "weight", "parent", "arcrole", "systemid"
        };

        Style[] rowStyle = new Style[]{Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            Constants.STYLE_NOBORDER_NUM_CELL,
            Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL
        };

        String[] typeNames = new String[]{
            "String", //prefix
            "String", //name
            "String", //label
            "Number", //depth
            "Number", //order
            "Number", //priority
            "Number", //weight
            "String", //parent
            "String", //arcrole
            "String" //systemid
        };

        int WORDS_SIZE_FAT=11, lineTokenSize = 0;
        File calculationFile;
        CSVLoader csvLoader = null;
        boolean isFirstLR;
        boolean isMultiGroup;
        boolean isEmpty;
        isFirstLR = true;
        isMultiGroup = false;
        isEmpty = true;
        try {
            calculationFile = new File(argDir, "CalculationLink.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(calculationFile);
            csvLoader.setMinimumLineTokenSize(WORDS_SIZE_FAT);
            String[] lineData;
            String[] rowData;
            String linkRoleUri = null;
            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                lineTokenSize = lineData.length;

                if (lineTokenSize != WORDS_SIZE_FAT) {
                    continue;
                }

                // Consecutive lines sharing a link role form one group; each new role adds blank
                // separator rows (except before the first), a LinkRole row and the header.
                if (!lineData[0].equals(linkRoleUri)) {
                    if (isFirstLR == false) {
                        addBlankRows(table);
                        isMultiGroup = true;
                    }
                    else {
                        isFirstLR = false;
                    }
                    linkRoleUri = lineData[0];
                    addLinkRoleRow(linkRoleUri, table);
                    XMLSpreadSheetDataManager.addRow(headerStyle, headerTitle, "String", table);
                    isEmpty = false;
                }

                rowData = dropFirstValue(lineData);

                // The name column is indented by the depth parsed from rowData[3] and reset to the
                // plain style after the row is written.
                rowStyle[1] = this.getIndentedStyle(rowStyle[1], Integer.parseInt(rowData[3]));
                XMLSpreadSheetDataManager.addRow(rowStyle, rowData, typeNames, table);
                rowStyle[1] = Constants.STYLE_NOBORDER_CELL;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        // Returns before any column setup when no line had exactly 11 tokens.
        if (isEmpty) return;

        XMLSpreadSheetDataManager.addColumn(new Style[]{
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL,
            Constants.STYLE_NOBORDER_CELL}, new String[]{
            "58.5", "183", "148.5", "33", "33", "39.75", "36.75", "60", "252", "182"
        }, table);

        /*** Freeze Panes **/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        options.setSplitVertical(2);

        /*** Create AutoFilter **/
        if (isMultiGroup == false) {
            /*** Create Auto Filter ***/
            worksheet.createAutoFilter().setWindowLocation(2, 2, 1, 10);
            options.setSplitHorizontal(2);
        }

    }

    /**
     * Builds the label link sheet from LabelLink.csv. Each line carries the link role, four
     * leading tokens and four tokens per label column. The first group's first line fixes the
     * label column count and the two caption rows, a merged row of label roles and a row of
     * titles, which every later group repeats. Each data row holds the leading values, one label
     * value per label column and, last, the base schema value.
     */
    private void fillLabelLinkSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Label Link");
        Table table = worksheet.getTable();
        int lineTokenSize = 0;
        int WORDS_SIZE_FAT = 5;

        File labelFile;
        CSVLoader csvLoader = null;

        String linkRoleUri = null;
        // Each label column takes four tokens of the line; LABEL_INSTRUCTION_COUNT is the number
        // of such columns, set from the first usable line.
        int LABEL_INSTRUCTION_COLUMN_OFFSET = 4;
        int LABEL_INSTRUCTION_COUNT = 0;
        boolean isFirst = true, isMultiGroup = false, isEmpty = true;
        Style[] rowStyle = null;
        String[] typeNames = null;
        String[] labelRole = null;
        String[] labelText = null;

        try {
            labelFile = new File(argDir, "LabelLink.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(labelFile);
            csvLoader.setMinimumLineTokenSize(WORDS_SIZE_FAT);
            String[] lineData;
            String[] rowData;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                lineTokenSize = lineData.length;

                // Usable lines have an odd token count of at least five: the link role, four
                // leading tokens, then whole groups of four. For example, 13 tokens give (13 - 5)
                // / 4 = 2 label columns, and 7 tokens give none.
                if (lineTokenSize < WORDS_SIZE_FAT || lineTokenSize % 2 == 0) {
                    continue;
                }
                if (!lineData[0].equals(linkRoleUri)) {
                    if (isFirst == false) {
                        addBlankRows(table);

                        isMultiGroup = true;
                    }
                    else {
                        // Only the first group sets the label column count, styles, types, role
                        // captions and title captions; later groups reuse them, so every group
                        // gets the same headers whatever its own first line contains.
                        isFirst = false;
                        LABEL_INSTRUCTION_COUNT = (lineTokenSize - WORDS_SIZE_FAT) / LABEL_INSTRUCTION_COLUMN_OFFSET;
                        // Columns are #, prefix and name, one per label column, then the base
                        // schema column: 3 + count + 1, e.g. six columns for two labels.
                        rowStyle = createNumberedStyles(3 + LABEL_INSTRUCTION_COUNT + 1);
                        typeNames = createLabelTypeNames(3 + LABEL_INSTRUCTION_COUNT + 1);
                        labelRole = this.extractRoles(lineData, LABEL_INSTRUCTION_COUNT);
                        labelText = this.extractLabelTexts(lineData, LABEL_INSTRUCTION_COUNT);
                        isEmpty = false;
                    }
                    linkRoleUri = lineData[0];
                    addLinkRoleRow(linkRoleUri, table);
                    // Each group, the first included, gets the LinkRole row, then the merged role
                    // row, then the titles row, so its data starts three rows after the group
                    // begins.
                    this.addMergedLabelHeader(labelRole, table);
                    this.addLabelTitles(labelText, table);
                }

                // Tokens 1 to 3 fill the first three columns, the label values at tokens 7, 11 and
                // so on follow, and token 4 moves to the last column. The label count from the
                // first group is used for every line, so a line with fewer groups reads past its
                // end and the exception ends the sheet's reading.
                rowData = this.pickLeadingColumns(lineData);
                rowData = this.buildLabelRow(rowData,
                        this.extractLabels(lineData, LABEL_INSTRUCTION_COUNT), table);

                XMLSpreadSheetDataManager.addRow(rowStyle, rowData, typeNames, table);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        if (isEmpty) return;

        // Must match the width used for styles and types: 3 leading columns, the label columns and
        // the base schema column.
        final int columnCount = 3 + LABEL_INSTRUCTION_COUNT + 1;
        String[] dataWidth = new String[columnCount];
        Style[] dataStyle = new Style[columnCount];

        for (int i = 0; i < columnCount; i++) {
            dataStyle[i] = Constants.STYLE_NOBORDER_CELL;
            dataWidth[i] = "60";
        }
        // Every column defaults to width 60, then the first three and the last get fixed widths;
        // with two labels the widths are 51, 60.75, 216.75, 60, 60, 60.75.
        dataWidth[0] = "51";
        dataWidth[1] = "60.75";
        dataWidth[2] = "216.75";
        dataWidth[dataWidth.length - 1] = "60.75";

        XMLSpreadSheetDataManager.addColumn(dataStyle,
                dataWidth, table);

        /*** Freeze Panes **/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        // The vertical split is set on every non-empty sheet; the filter and horizontal split at
        // row 3 only apply to a single group, whose LinkRole, role and titles rows take rows 1 to
        // 3.
        options.setSplitVertical(3);

        /*** Create AutoFilter **/
        if (isMultiGroup == false) {
            /*** Create Auto Filter ***/
            worksheet.createAutoFilter().setWindowLocation(3, 3, 1, columnCount);
            options.setSplitHorizontal(3);
        }

    }

    /**
     * Reads token 5 + 4i for label column i, tokens 5 and 9 for two columns; these values become
     * the captions of the merged header row.
     */
    private String[] extractRoles(String[] lineData, int count) {
        final int LABEL_INSTRUCTION_COLUMN_OFFSET = 4;
        final int LABEL_COLUMN_OFFSET = 4;
        String[] labelRole = new String[count];
        for (int i = 0; i < count; i++) {
            labelRole[i] = lineData[i * LABEL_INSTRUCTION_COLUMN_OFFSET +
                    LABEL_COLUMN_OFFSET + 1];
        }
        return labelRole;
    }


    /**
     * Reads token 8 + 4i for label column i, tokens 8 and 12 for two columns; these become the
     * label column titles in addLabelTitles.
     */
    private String[] extractLabelTexts(String[] lineData, int count) {
        final int LABEL_INSTRUCTION_COLUMN_OFFSET = 4;
        final int LABEL_COLUMN_OFFSET = 4;
        String[] labelTexts = new String[count];
        for (int i = 0; i < count; i++) {
            labelTexts[i] = lineData[i * LABEL_INSTRUCTION_COLUMN_OFFSET +
                    LABEL_COLUMN_OFFSET + 3 + 1];
        }
        return labelTexts;
    }


    /**
     * Reads token 7 + 4i for label column i, tokens 7 and 11 for two columns; these are the label
     * values of one data row. An index past the line's end throws ArrayIndexOutOfBoundsException.
     */
    private String[] extractLabels(String[] lineData, int count) {
        final int LABEL_INSTRUCTION_COLUMN_OFFSET = 4;
        final int LABEL_COLUMN_OFFSET = 4;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = lineData[i * LABEL_INSTRUCTION_COLUMN_OFFSET +
                    LABEL_COLUMN_OFFSET + 2 + 1];
        }
        return labels;
    }

    /**
     * Copies tokens 1 to 4, skipping the link role in token 0; buildLabelRow later moves the
     * fourth of them to the last column. The length check in fillLabelLinkSheet guarantees at
     * least five tokens.
     */
    private String[] pickLeadingColumns(String[] lineData) {
        String[] result = new String[4];
        result[0] = lineData[1];
        result[1] = lineData[2];
        result[2] = lineData[3];
        result[3] = lineData[4];
        return result;
    }

    /**
     * First entry uses the numeric style for the row number and the rest the plain style; count
     * must be at least 1, and fillLabelLinkSheet always passes at least 4.
     */
    private Style[] createNumberedStyles(int count) {
        Style[] result = new Style[count];
        result[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for (int i = 1; i < count; i++) {
            result[i] = Constants.STYLE_NOBORDER_CELL;
        }
        return result;
    }

    /**
     * Types paired with createNumberedStyles: Number for the first column, String for each other.
     */
    private String[] createLabelTypeNames(int count) {
        String[] result = new String[count];
        result[0] = "Number";
        for (int i = 1; i < count; i++) {
            result[i] = "String";
        }
        return result;
    }

    /**
     * Lays out one label row: leading values 0 to 2 first, the labels in order from position 3,
     * and leading value 3 in the last position. For example, leading a, b, c, d with labels x, y
     * give a, b, c, x, y, d, six values to match six columns.
     */
    private String[] buildLabelRow(String[] leadingColumns, String[] labels,
            Table table) {
        final int resultLen = 3 + labels.length + 1;
        int i;
        String[] result = new String[resultLen];
        result[0] = leadingColumns[0];
        result[1] = leadingColumns[1];
        result[2] = leadingColumns[2];

        result[result.length - 1] = leadingColumns[3];

        for (i = 0; i < labels.length; i++) {
            result[3 + i] = labels[i];
        }
        return result;
    };

    /**
     * Writes the row of label role captions above the titles, one cell per run of equal
     * neighbouring roles.
     */
    private void addMergedLabelHeader(String[] labelRole, Table table) {
        final int DATA_COLUMN_OFFSET = 4;
        RowList rowList = table.getRows();
        Row row = new Row();
        Cell cell = null, lastCell = null;
        for (int i = 0; i < labelRole.length; i++) {
            String role = labelRole[i];
            // An equal neighbour widens the previous cell by one column instead of adding a cell;
            // roles A, A, B give cell A merged across one extra column, then cell B. Only
            // neighbours merge, so A, B, A keeps three cells.
            if (lastCell != null && lastCell.getValue().equals(role)) {
                lastCell.setMergeAcross(lastCell.getMergeAcross() + 1);
            }
            else {
                lastCell = new Cell();
                // Only the first cell gets an explicit index, 4, which places it over the first
                // label column after #, prefix and name; the later cells follow it in order.
                if (cell == null) {
                    cell = lastCell;
                    cell.setIndex(DATA_COLUMN_OFFSET);
                }
                lastCell.setValue(role);
                lastCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                lastCell.setType("String");
                lastCell.setMergeAcross(0);
                row.add(lastCell);
            }

        }
        rowList.add(row);
    }

    /**
     * Writes the titles row: #, prefix, name, one title per label column, then base schema, all in
     * the column heading style; two labels give six titles, matching the data row width.
     */
    private void addLabelTitles(String[] labels, Table table) {

        RowList rowList = table.getRows();
        Row row = new Row();
        int labelColumnsSize = labels.length;
        int len = 3 + labelColumnsSize + 1;
        String[] dataTitles = new String[len];
        Style[] labelTitleStyles = new Style[len];

        for (int i = 0; i < len; i++) {
            labelTitleStyles[i] = Constants.STYLE_COLUMN_HEAD;
        }

        dataTitles[0] = "#";
        dataTitles[1] = "prefix";
        dataTitles[2] = "name";

        int counter = 3;

        for (int i = 0; i < labelColumnsSize; i++) {
            String label = labels[i];
            dataTitles[counter++] = label;
        }
        dataTitles[counter] = "base schema";

        XMLSpreadSheetDataManager.addRow(labelTitleStyles,
            dataTitles,
            "String", table);
    }

    /**
     * Builds the reference link sheet from ReferenceLink.csv. Each line carries the link role,
     * seven leading tokens and four tokens per reference part. The first group's first line fixes
     * the part count and the header rows, a merged row of sources and a row of titles, which every
     * group repeats. Each data row holds six leading values, one value per part and, last, the
     * seventh leading token.
     */
    private void fillReferenceLinkSheet(File argDir, Worksheet worksheet) {
        worksheet.setName("Reference Link");
        Table table = worksheet.getTable();
        int lineTokenSize = 0;
        int WORDS_SIZE_FAT = 7;

        File labelFile;
        CSVLoader csvLoader = null;

        String linkRoleUri = null;
        // Each reference part takes four tokens of the line; INSTRUCTION_COUNT is the number of
        // parts, set from the first usable line.
        int INSTRUCTION_COLUMN_OFFSET = 4;
        int DATA_COLUMN_OFFSET = 5;
        int INSTRUCTION_COUNT = 0;
        boolean isFirst = true, isMultiGroup = false, isEmpty = true;
        Style[] rowStyle = null;
        String[] typeNames = null;
        String[] sources = null;
        String[] names = null;

        try {
            labelFile = new File(argDir, "ReferenceLink.csv");
            csvLoader = new CSVLoader();
            csvLoader.init(labelFile);
            csvLoader.setMinimumLineTokenSize(WORDS_SIZE_FAT);
            String[] lineData;
            String[] rowData;
            String[] labels;

            while (csvLoader.hasMoreLines()) {
                lineData = csvLoader.nextLine();
                lineTokenSize = lineData.length;

                // Usable lines have an even token count of at least eight: the link role, seven
                // leading tokens, then whole groups of four. For example, 16 tokens give (16 - 7 -
                // 1) / 4 = 2 parts, and 8 tokens give none.
                if (lineTokenSize < WORDS_SIZE_FAT + 1 || lineTokenSize % 2 == 1) {
                    continue;
                }

                if (!lineData[0].equals(linkRoleUri)) {
                    if (isFirst == false) {
                        addBlankRows(table);
                        isMultiGroup = true;
                    }
                    else {
                        // Only the first group sets the part count, styles, types, sources and
                        // names; later groups reuse them for their headers.
                        isFirst = false;
                        INSTRUCTION_COUNT = (lineTokenSize - WORDS_SIZE_FAT - 1) / INSTRUCTION_COLUMN_OFFSET;
                        // Columns are the six leading columns, one per part, then the base schema
                        // column: 6 + count + 1, e.g. nine columns for two parts.
                        rowStyle = createReferenceStyles(6 + INSTRUCTION_COUNT + 1);
                        typeNames = createReferenceTypeNames(6 + INSTRUCTION_COUNT + 1);
                        sources = this.extractSources(lineData, INSTRUCTION_COUNT);
                        names = this.extractNames(lineData, INSTRUCTION_COUNT);
                        isEmpty = false;
                    }

                    linkRoleUri = lineData[0];
                    addLinkRoleRow(linkRoleUri, table);
                    this.addMergedReferenceHeader(sources, table);
                    this.addReferenceHeaders(names, table);
                }

                // Tokens 1 to 7 are copied and the part values come from tokens 10, 14 and so on;
                // a line shorter than the first group's lines reads past its end and the exception
                // ends the sheet's reading.
                rowData = this.pickReferenceColumns(lineData);
                labels = this.extractUris(lineData, INSTRUCTION_COUNT);

                rowData = this.buildReferenceRow(rowData, labels, table);

                XMLSpreadSheetDataManager.addRow(rowStyle, rowData, typeNames, table);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        if (isEmpty) return;

        // Must match the width used for styles and types: six leading columns, the part columns
        // and the base schema column.
        final int columnCount = 6 + INSTRUCTION_COUNT + 1;
        String[] dataWidth = new String[columnCount];
        Style[] dataStyle = new Style[columnCount];

        for (int i = 0; i < columnCount; i++) {
            dataStyle[i] = Constants.STYLE_NOBORDER_CELL;
            dataWidth[i] = "60";
        }
        // Every column defaults to width 60, then the first six and the last get fixed widths;
        // with two parts the widths are 51, 57, 150, 150, 200, 203.25, 60, 60, 57.
        dataWidth[0] = "51";
        dataWidth[1] = "57";
        dataWidth[2] = "150";
        dataWidth[3] = "150";
        dataWidth[4] = "200";
        dataWidth[5] = "203.25";
        dataWidth[dataWidth.length - 1] = "57";

        XMLSpreadSheetDataManager.addColumn(dataStyle,
                dataWidth, table);

        /*** Freeze Panes **/
        WorksheetOptions options = worksheet.getWorksheetOptions();
        // Three rows lead each group, LinkRole, sources and titles, so the header of a single
        // group ends on row 3.
        final int baseOffset = 3;
        // The vertical split stays at 5 whatever the part count.
        options.setSplitVertical(DATA_COLUMN_OFFSET);

        /*** Create AutoFilter **/
        if (isMultiGroup == false) {
            /*** Create Auto Filter ***/
            worksheet.createAutoFilter().setWindowLocation(3, 3, 1,
                columnCount);
            options.setSplitHorizontal(baseOffset);
        }
    }

    /**
     * Reads token 9 + 4i for part i, tokens 9 and 13 for two parts; these become the part column
     * titles in addReferenceHeaders.
     */
    private String[] extractNames(String[] lineData, int count) {
        final int INSTRUCTION_COLUMN_OFFSET = 4;
        final int DATA_COLUMN_OFFSET = 8;
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = lineData[i * INSTRUCTION_COLUMN_OFFSET +
                    DATA_COLUMN_OFFSET + 1];
        }
        return names;
    }


    /**
     * Reads token 11 + 4i for part i, tokens 11 and 15 for two parts; these become the captions of
     * the merged header row.
     */
    private String[] extractSources(String[] lineData, int count) {
        final int INSTRUCTION_COLUMN_OFFSET = 4;
        final int DATA_COLUMN_OFFSET2 = 10;
        String[] sources = new String[count];
        for (int i = 0; i < count; i++) {
            sources[i] = lineData[i * INSTRUCTION_COLUMN_OFFSET +
                    DATA_COLUMN_OFFSET2 + 1];
        }
        return sources;
    }


    /**
     * Reads token 10 + 4i for part i, tokens 10 and 14 for two parts; these are the part values of
     * one data row.
     */
    private String[] extractUris(String[] lineData, int count) {
        final int INSTRUCTION_COLUMN_OFFSET = 4;
        final int DATA_COLUMN_OFFSET1 = 9;
        String[] uris = new String[count];
        for (int i = 0; i < count; i++) {
            uris[i] = lineData[i * INSTRUCTION_COLUMN_OFFSET +
                    DATA_COLUMN_OFFSET1 + 1];
        }
        return uris;
    }

    /**
     * Copies tokens 1 to 7, skipping the link role in token 0; buildReferenceRow later moves the
     * seventh to the last column. The length check guarantees at least eight tokens.
     */
    private String[] pickReferenceColumns(String[] lineData) {
        String[] result = new String[7];
        result[0] = lineData[1];
        result[1] = lineData[2];
        result[2] = lineData[3];
        result[3] = lineData[4];
        result[4] = lineData[5];
        result[5] = lineData[6];
        result[6] = lineData[7];
        return result;
    }

    /**
     * First entry uses the numeric style for the row number and the rest the plain style;
     * fillReferenceLinkSheet always passes a count of at least 7.
     */
    private Style[] createReferenceStyles(int count) {
        Style[] result = new Style[count];
        result[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for (int i = 1; i < count; i++) {
            result[i] = Constants.STYLE_NOBORDER_CELL;
        }
        return result;
    }

    /**
     * Types paired with createReferenceStyles: Number for the first column, String for each other.
     */
    private String[] createReferenceTypeNames(int count) {
        String[] result = new String[count];
        result[0] = "Number";
        for (int i = 1; i < count; i++) {
            result[i] = "String";
        }
        return result;
    }


    /**
     * Lays out one reference row: leading values 0 to 5 first, the part values in order from
     * position 6, and leading value 6 in the last position. For example, leading a to g with parts
     * x, y give a, b, c, d, e, f, x, y, g, nine values for nine columns.
     */
    private String[] buildReferenceRow(String[] leadingColumns, String[] uris,
            Table table) {
        final int resultLen = 6 + uris.length + 1;
        int i;
        String[] result = new String[resultLen];
        result[0] = leadingColumns[0];
        result[1] = leadingColumns[1];
        result[2] = leadingColumns[2];
        result[3] = leadingColumns[3];
        result[4] = leadingColumns[4];
        result[5] = leadingColumns[5];

        result[result.length - 1] = leadingColumns[6];

        for (i = 0; i < uris.length; i++) {
            result[6 + i] = uris[i];
        }
        return result;
    };

    /**
     * Writes the row of source captions, one cell per run of equal neighbouring sources. The first
     * cell is placed at index 7, over the first part column after the six leading columns, and
     * each equal neighbour widens the previous cell by one column; sources S, S, T give S merged
     * across one extra column, then T.
     */
    private void addMergedReferenceHeader(String[] sources, Table table) {
        final int DATA_COLUMN_OFFSET = 7;
        RowList rowList = table.getRows();
        Row row = new Row();
        Cell cell = null, lastCell = null;
        for (int i = 0; i < sources.length; i++) {
            String role = sources[i];
            if (lastCell != null && lastCell.getValue().equals(role)) {
                lastCell.setMergeAcross(lastCell.getMergeAcross() + 1);
            }
            else {
                lastCell = new Cell();
                if (cell == null) {
                    cell = lastCell;
                    cell.setIndex(DATA_COLUMN_OFFSET);
                }
                lastCell.setValue(role);
                lastCell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                lastCell.setType("String");
                lastCell.setMergeAcross(0);
                row.add(lastCell);
            }

        }
        rowList.add(row);
    }


    /**
     * Writes the titles row: #, prefix, name, label, verbose and role, one title per part, then
     * base schema, all in the column heading style; two parts give nine titles, matching the data
     * row width.
     */
    private void addReferenceHeaders(String[] names, Table table) {
        int labelColumnsSize = names.length;
        int len = 6 + labelColumnsSize + 1;
        String[] dataTitles = new String[len];
        Style[] labelTitleStyles = new Style[len];

        for (int i = 0; i < len; i++) {
            labelTitleStyles[i] = Constants.STYLE_COLUMN_HEAD;
        }

        dataTitles[0] = "#";
        dataTitles[1] = "prefix";
        dataTitles[2] = "name";
        dataTitles[3] = "label";
        dataTitles[4] = "verbose";
        dataTitles[5] = "role";

        int counter = 6;

        for (int i = 0; i < labelColumnsSize; i++) {
            String label = names[i];
            dataTitles[counter++] = label;
        }
        dataTitles[counter] = "base schema";

        XMLSpreadSheetDataManager.addRow(labelTitleStyles,
            dataTitles,
            "String", table);
    }
}
