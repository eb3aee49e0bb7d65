/*
 * Checks the spreadsheet taxonomy report and the parsing side of the spreadsheet taxonomy load.
 * The first tests load a taxonomy through XBRLTestLoader and write it with
 * SpreadSheetTaxonomyReport. They parse the output back with XMLSpreadSheetDOMReader and flatten
 * each sheet with cells so they can search it with indexOf. The header tests build Row objects by
 * hand with row, set MergeAcross on one header cell, and check which data column each column-info
 * parser reads. The last test writes two schemas that import each other and checks that a role
 * lookup in them ends.
 */
package com.belnonex.xml.xbrl.report.taxonomy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.report.taxonomy.util.DTSLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.DataTypeLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.GenericLabelLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.LabelLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.OverviewLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The spreadsheet taxonomy report on a small taxonomy (three items, labels, a calculation), and the
 * row reading of the spreadsheet taxonomy load with its error handler. The taxonomy is loaded by
 * an XBRLProcessor behind the licence check.
 */
public class SpreadSheetTaxonomyReportTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so report outputs and CSV
     * inputs never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Raw list taken over from the latest loader made by loadTaxonomy; only
     * reportIsWrittenAndReadBack reads it, and only after loadTaxonomy has set it.
     */
    private List errors;

    /**
     * The name resolves relative to this class's package; getResource returns null for a missing
     * file, so the toString call then fails with a NullPointerException.
     */
    private TaxonomySet loadTaxonomy(String name) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        errors = loader.errors;
        return loader.loadTaxonomy(getClass().getResource(name).toString());
    }

    /**
     * Flattens a sheet into text, with each value followed by '|' and each row ended by a newline,
     * so checks can use indexOf for presence and order; the row [Assets, Cash] becomes
     * "Assets|Cash|\n", and a null value appears as the text null.
     */
    private static String cells(Worksheet sheet) {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < sheet.getTable().getRows().size(); r++) {
            Row row = sheet.getTable().getRows().get(r);
            for (int c = 0; c < row.size(); c++) {
                sb.append(row.get(c).getValue()).append('|');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    @Test
    public void reportIsWrittenAndReadBack() throws Exception {
        TaxonomySet set = loadTaxonomy("small.xsd");
        // The loader's error list is the failure message, so any load error is printed in full.
        assertTrue(errors.toString(), errors.isEmpty());
        File out = new File(tmp.getRoot(), "small.xml");
        final List reportErrors = new ArrayList();

        SpreadSheetTaxonomyReport report = new SpreadSheetTaxonomyReport(null, null);
        // Only fatal errors and errors are collected, so warnings and information from the report
        // never fail the check that follows createReport.
        report.setErrorHandler(new SpreadSheetTaxonomyReportErrorHandler() {
            public void fatalError(SpreadSheetTaxonomyReportException e) { reportErrors.add(e.getMessage()); }
            public void error(SpreadSheetTaxonomyReportException e) { reportErrors.add(e.getMessage()); }
            public void warning(SpreadSheetTaxonomyReportException e) {}
            public void information(SpreadSheetTaxonomyReportException e) {}
        });
        report.setDefaultLabel("en", "http://www.xbrl.org/2003/role/label");
        assertTrue(report.createReport(set, out.getPath()));
        assertTrue(reportErrors.toString(), reportErrors.isEmpty());

        Workbook book = XMLSpreadSheetDOMReader.read(XMLUtils.newDocumentBuilder().parse(out));
        WorksheetList sheets = book.getWorksheets();
        Worksheet concepts = null;
        Worksheet calculation = null;
        StringBuffer names = new StringBuffer();
        // Sheets are matched by name prefix, so a name with a suffix still matches; if two sheets
        // share a prefix, the later one wins. The collected names become the message when a sheet
        // is missing.
        for (int i = 0; i < sheets.size(); i++) {
            Worksheet sheet = sheets.get(i);
            names.append(sheet.getName()).append(',');
            if (sheet.getName().startsWith("Concepts")) concepts = sheet;
            if (sheet.getName().startsWith("Calculation")) calculation = sheet;
        }
        assertNotNull(names.toString(), concepts);
        String text = cells(concepts);
        assertTrue(text, text.indexOf("Assets") >= 0);
        assertTrue(text, text.indexOf("Cash") >= 0);
        assertTrue(text, text.indexOf("Goods") >= 0);
        assertNotNull(names.toString(), calculation);
        String calc = cells(calculation);
        // Cash must come after Assets in reading order; if Cash is absent, indexOf gives -1, which
        // is never greater, so the check fails.
        assertTrue(calc, calc.indexOf("Cash") > calc.indexOf("Assets"));
    }

    @Test
    public void laterReportsOfOneInstanceAreXmlWithOneSetOfSheets() throws Exception {
        TaxonomySet set = loadTaxonomy("small.xsd");
        // One report instance is used for all three outputs, so the check covers state that
        // carries over between createReport calls on the same object.
        SpreadSheetTaxonomyReport report = new SpreadSheetTaxonomyReport(null, null);
        report.setDefaultLabel("en", "http://www.xbrl.org/2003/role/label");
        File[] out = { new File(tmp.getRoot(), "a.xlsx"), new File(tmp.getRoot(), "b.xml"), new File(tmp.getRoot(), "c.xml") };
        // a.xlsx is written but never parsed; only b.xml and c.xml are read back, and they must
        // hold equally many worksheets.
        for (int i = 0; i < out.length; i++) assertTrue(report.createReport(set, out[i].getPath()));
        assertEquals(XMLSpreadSheetDOMReader.read(XMLUtils.newDocumentBuilder().parse(out[1])).getWorksheets().size(),
                XMLSpreadSheetDOMReader.read(XMLUtils.newDocumentBuilder().parse(out[2])).getWorksheets().size());
    }

    @Test
    public void referenceLinkCsvLineBecomesADataRow() throws Exception {
        // One ReferenceLink.csv line with twelve comma-separated fields and no header row.
        java.io.FileWriter w = new java.io.FileWriter(new File(tmp.getRoot(), "ReferenceLink.csv"));
        w.write("http://example.com/role,1,p,http://example.com/ns,item,ItemLabel,ItemVerbose,base,x,Name,NameValue,http://www.xbrl.org/2003/ref\n");
        // Closing flushes the writer before the readers open the folder.
        w.close();
        Workbook[] books = { new com.belnonex.xml.xbrl.report.taxonomy.csv.CSVReader().read(tmp.getRoot()),
                new com.belnonex.xml.xbrl.report.taxonomy.csv.XMLSpreadSheetCSVReader().read(tmp.getRoot()) };
        for (int i = 0; i < books.length; i++) {
            // The last worksheet of each book is taken as the reference sheet, and both readers
            // must put the ItemVerbose field into it.
            Worksheet ref = books[i].getWorksheets().get(books[i].getWorksheets().size() - 1);
            assertTrue(cells(ref), cells(ref).indexOf("ItemVerbose") >= 0);
        }
    }

    @Test
    public void rowWithTooManyColumnsIsReportedToTheErrorHandler() {
        // Four cells with 1-based indices 1 to 4 and values v1 to v4.
        Row row = new Row();
        for (int i = 1; i <= 4; i++) {
            Cell cell = new Cell();
            cell.setIndex(i);
            cell.setValue("v" + i);
            row.add(cell);
        }
        SpreadSheetTaxonomyLoadOption option = new SpreadSheetTaxonomyLoadOption();
        option.setOutputDetailedWarning(true);
        final List warnings = new ArrayList();
        SpreadSheetTaxonomyLoadErrorHandler collect = new SpreadSheetTaxonomyLoadErrorHandler() {
            public void fatalError(SpreadSheetTaxonomyLoadException e) {}
            public void error(SpreadSheetTaxonomyLoadException e) {}
            public void warning(SpreadSheetTaxonomyLoadException e) { warnings.add(e); }
            public void information(SpreadSheetTaxonomyLoadException e) {}
        };

        // With the arguments 0 and 2, the result holds v1 and v2, and the two extra cells must
        // produce exactly one warning that carries the sheet name Concepts and row 7.
        String[] values = SpreadSheetTaxonomyLoad.getStringArrayFromRow(0, 2, row, null, null, "Concepts", 7, option, collect);

        assertEquals("v1", values[0]);
        assertEquals("v2", values[1]);
        assertEquals(1, warnings.size());
        SpreadSheetTaxonomyLoadException e = (SpreadSheetTaxonomyLoadException) warnings.get(0);
        assertEquals("Concepts", e.getSheetName());
        assertEquals(7, e.getRow());
        // The description begins with the sheet name and row number, then the message.
        assertTrue(e.getDescription(), e.getDescription().startsWith("Concepts, row 7: Exceed number of columns"));
    }

    @Test
    public void emptyRowGivesNoValues() {
        Row row = new Row();
        Cell cell = new Cell();
        cell.setIndex(1);
        cell.setValue("");
        row.add(cell);
        // A row whose only cell is empty gives null, not an array of empty strings.
        assertNull(SpreadSheetTaxonomyLoad.getStringArrayFromRow(0, 3, row, null, null, "DTS", 1,
                new SpreadSheetTaxonomyLoadOption(), null));
    }

    /**
     * Gives cell k of the array the 1-based index k+1, the same numbering the hand-built rows
     * above use.
     */
    private static Row row(String[] values) {
        Row row = new Row();
        for (int i = 0; i < values.length; i++) {
            Cell cell = new Cell();
            cell.setIndex(i + 1);
            cell.setValue(values[i]);
            row.add(cell);
        }
        return row;
    }

    @Test
    public void mergedSubHeaderCellGivesEachSpannedColumnItsLabel() {
        // the report writes equal adjacent sub headers as one merged cell: "label" under "en" and "ja"
        Row head2 = row(new String[] {"prefix", "name", "type", "substitutionGroup", "label"});
        // MergeAcross 1 makes the label cell at index 5 cover index 6 too, so one sub header spans
        // two columns.
        head2.get(4).setMergeAcross(1);
        OverviewLoadColumnInfo info = new OverviewLoadColumnInfo();
        // The first header row puts the languages en and ja over the two spanned columns.
        assertEquals(OverviewLoadColumnInfo.PARSE_OK, info.parseHeader(row(new String[] {"", "", "", "", "en", "ja"}),
                head2, new Hashtable(), new ArrayList(), 0, "Concepts", 2));
        // labels[0] holds the languages and labels[2] the values from the same columns, so Cash
        // pairs with en and Kane with ja.
        String[][] labels = info.getLabelInformation(new String[] {"p", "n", "t", "s", "Cash", "Kane"});
        assertEquals("[en, ja]", Arrays.asList(labels[0]).toString());
        assertEquals("[Cash, Kane]", Arrays.asList(labels[2]).toString());
    }

    @Test
    public void mergedRelationHeadingKeepsTheNextHeadingInItsColumn() {
        Row head = row(new String[] {"prefix", "name", "label", "depth", "order", "priority", "parent", "arcrole", "systemid"});
        // Label at index 3 now also covers index 4.
        head.get(2).setMergeAcross(1);
        // Each cell from depth onward moves up by one extra index (depth goes to 5), so index 4 is
        // left to the merged label.
        for (int i = 3; i < head.size(); i++) {
            head.get(i).setIndex(i + 2);
        }
        RelationLinkLoadColumnInfo info = new RelationLinkLoadColumnInfo();
        assertEquals(RelationLinkLoadColumnInfo.PARSE_OK, info.parseDefinitionLinkHeader(head, 0, "f", 1));
        // Label is expected at position 3 and depth at 4, one after it.
        assertEquals(3, info.getLabelColPos());
        assertEquals(4, info.getDepthColPos());
    }

    @Test
    public void mergedSchemaHeaderStaysInsideTheRow() {
        Row head = row(new String[] {"prefix", "name", "type", "substitutionGroup", "id"});
        // The id cell at index 5 spans index 6 as well.
        head.get(4).setMergeAcross(1);
        SchemaLoadColumnInfo info = new SchemaLoadColumnInfo();
        assertEquals(SchemaLoadColumnInfo.PARSE_OK, info.parseConceptHeader(head, 0, "Concepts", 1));
        // Element 3 of the definition must be "c", the sixth value and the second column under the
        // merged cell, while the fifth value is empty.
        assertEquals("c", info.getConceptDefintion(new String[] {"p", "n", "t", "s", "", "c"})[3]);
    }

    @Test
    public void mergedDtsHeaderRecordsEachSpannedColumnAtItsOwnPosition() {
        String[] names = {"#", "Type", "TargetNamespace", "Prefix", "System id", "referenced from", "documentation"};
        // one keeps the first six names and merges "#" across one column; two keeps all seven
        // names and merges documentation across one column.
        Row one = row(Arrays.copyOf(names, 6)), two = row(names);
        one.get(0).setMergeAcross(1);
        two.get(6).setMergeAcross(1);
        DTSLoadColumnInfo a = new DTSLoadColumnInfo(), b = new DTSLoadColumnInfo();
        assertEquals(DTSLoadColumnInfo.PARSE_OK, a.parseHeader(one, 0, null, 0));
        // The first header row puts en and ja over documentation's two columns, 7 and 8.
        assertEquals(DTSLoadColumnInfo.PARSE_OK, b.parseHeader(row(new String[] {"", "", "", "", "", "", "en", "ja"}), two, 0, null, 0));
        // The "#" value is read from position 1, the second column of the merged cell, where the
        // data row holds "1".
        assertEquals("1", a.getDTSDefintion(new String[] {"", "1", "t", "n", "p", "s", "r"})[0]);
        // [1][1] must be Kane, the eighth field, which lies under the ja column of the merged
        // documentation cell.
        assertEquals("Kane", b.getDocumentationInformation(new String[] {"", "t", "n", "p", "s", "r", "Cash", "Kane"})[1][1]);
    }

    @Test
    public void mergedGenericLabelRoleRecordsEachSpannedColumnAtItsOwnPosition() {
        Row roles = row(new String[] {"id", "Target Systemid", "label"});
        // Label at index 3 spans index 4, under en and ja.
        roles.get(2).setMergeAcross(1);
        GenericLabelLoadColumnInfo info = new GenericLabelLoadColumnInfo();
        assertEquals(GenericLabelLoadColumnInfo.PARSE_OK,
                info.parseHeader(row(new String[] {"", "", "en", "ja"}), roles, new ArrayList<String>(), 0, null, 0));
        assertEquals("[Cash, Kane]", Arrays.asList(info.getLabelInformation(new String[] {"i", "t", "Cash", "Kane"})[2]).toString());
    }

    @Test
    public void mergedLabelLinkHeaderRecordsEachSpannedColumnAtItsOwnPosition() {
        Row head2 = row(new String[] {"prefix", "name", "base schema", "label"});
        // Label at index 4 spans index 5, under en and ja.
        head2.get(3).setMergeAcross(1);
        LabelLinkLoadColumnInfo info = new LabelLinkLoadColumnInfo();
        assertEquals(LabelLinkLoadColumnInfo.PARSE_OK,
                info.parseHeader(row(new String[] {"", "", "", "en", "ja"}), head2, new ArrayList(), 0, "", 0));
        assertEquals("[Cash, Kane]", Arrays.asList(info.getLabelInformation(new String[] {"p", "n", "b", "Cash", "Kane"})[2]).toString());
    }

    @Test
    public void mergedLinkRoleHeaderRecordsEachSpannedColumnAtItsOwnPosition() {
        Row head = row(new String[] {"#", "id", "roleURI", "usedOn", "definition", "Defined Schema Systemid"});
        head.get(0).setMergeAcross(1);
        LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
        assertEquals(LinkRoleLoadColumnInfo.PARSE_OK, info.parseRoleTypeHeader(head, 0, "", 0));
        // As in the DTS case, "#" is read from position 1, the second column of its merged cell.
        assertEquals("1", info.getRoleTypeDefintion(new String[] {"", "1", "i", "r", "u", "d", "s"})[0]);
    }

    @Test
    public void dataTypeHeaderMergedIntoTheTableRecordsItsSpannedColumnThere() {
        // "skip" starts in the leading column and spans the table's first column
        Row head = row(new String[] {"skip", "prefix", "name", "content model"});
        head.get(0).setMergeAcross(1);
        DataTypeLoadColumnInfo info = new DataTypeLoadColumnInfo();
        // The data line with x in the leading column and an empty second value must count as a
        // skip line.
        assertEquals(DataTypeLoadColumnInfo.PARSE_OK, info.parseHeader(head, 1, null, 0));
        assertTrue(info.isSkipLine(new String[] {"x", "", "n", "c"}));
    }

    @Test
    public void roleLookupEndsInSchemasThatImportEachOther() throws Exception {
        String[] ns = {"http://a", "http://b"};
        for (int i = 0; i < 2; i++) {
            Files.write(new File(tmp.getRoot(), i + ".xsd").toPath(), ("<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='"
                + ns[i] + "'><import namespace='" + ns[1 - i] + "' schemaLocation='" + (1 - i) + ".xsd'/></schema>").getBytes("UTF-8"));
        }
        TaxonomySet set = new XBRLTestLoader().loadTaxonomy(new File(tmp.getRoot(), "0.xsd").toURI().toString());
        XMLSchema schema = (XMLSchema) set.getPrimarySchemas().get(0);
        // The role URI is declared nowhere, so the lookup must return null, which it can only do
        // if the search stops on the cycle.
        assertNull(new TaxonomySetAccessSupport(set).getRoleType("http://a/none", schema));
    }
}
