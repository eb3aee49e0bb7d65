package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BusinessTemplateProcessor's main behind the licence check, with the seven arguments: a book with
 * its TABLES sheet, the reporting taxonomy, the URI map (here mapping the 2014 table schema to a
 * local copy), the save flag, the output folder, the entry schema's file name and the definition
 * linkbase's system id. It reads the book, loads the taxonomy and writes the table's schema with
 * its table, definition (hypercube), label and formula linkbases and the entry schema.
 */
public class BusinessTemplateProcessorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The value assertion's expression. */
    private String expression = "=C3>=D3";

    /** Whether Asia is a heading row: no right border and no cells right of it. */
    private boolean asiaHeading = false;

    /**
     * A business-template book: the TABLES sheet naming the table sheet "bts", and on it one table
     * with the columns Sales and Cost (base items on the x-axis) and the rows Europe and Asia
     * (members of RegionAxis on the y-axis).
     */
    private File book(String rowMember) throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet tables = wb.createSheet("TABLES");
        String[] head = {"Prefix", "Namespace", "File name", "RoleURI beginning", "Role ID beginning",
                "Role definition beginning"};
        String[] prop = {"bts", "http://example.com/bts", "bts.xsd", "http://example.com/role/bts", "bts",
                "Sales by region"};
        Row h = tables.createRow(0);
        Row p = tables.createRow(1);
        for (int i = 0; i < head.length; i++) {
            h.createCell(i).setCellValue(head[i]);
            p.createCell(i).setCellValue(prop[i]);
        }

        Sheet s = wb.createSheet("bts");
        CellStyle boxed = wb.createCellStyle();
        boxed.setBorderRight(BorderStyle.THIN);
        set(s, 0, 0, "Table Title");
        set(s, 0, 1, "Sales by region");
        set(s, 1, 0, "Table bts");
        set(s, 1, 1, "header label");          // row headers' name, right of the table name
        set(s, 2, 0, "header label");          // column headers' name, below the table name
        set(s, 2, 2, "Sales");
        set(s, 2, 3, "Cost");
        set(s, 2, 5, "y-axis");
        set(s, 2, 6, "Explicit-RegionAxis");
        set(s, 3, 1, "Europe").setCellStyle(boxed);
        Cell asia = set(s, 4, 1, "Asia");
        if (!asiaHeading) asia.setCellStyle(boxed);
        set(s, 3, 6, "Europe");
        set(s, 4, 6, rowMember);
        for (int r = 3; r <= 4; r++) {
            for (int c = 2; c <= 3; c++) {
                if (r == 3 || !asiaHeading) set(s, r, c, "");
            }
        }
        set(s, 6, 1, "x-axis");
        set(s, 7, 1, "Primary-Base");
        set(s, 7, 2, "Sales");
        set(s, 7, 3, "Cost");
        set(s, 10, 0, "Value Assertion for cells");
        set(s, 11, 0, "rule-id");
        set(s, 11, 1, "expression");
        set(s, 12, 0, "margin");
        set(s, 12, 1, expression);
        set(s, 14, 0, "end");

        File file = tmp.newFile("template.xlsx");
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file;
    }

    private static Cell set(Sheet s, int r, int c, String v) {
        Row row = s.getRow(r) == null ? s.createRow(r) : s.getRow(r);
        Cell cell = row.createCell(c);
        cell.setCellValue(v);
        return cell;
    }

    /** Runs main on a book whose second row is the given member; returns what it printed. */
    private String main(String rowMember, File out) throws Exception {
        File map = tmp.newFile("urimap.xml");
        Files.write(map.toPath(), ("<URIMapList><URIMap><RemoteSystemId>http://www.xbrl.org/2014/table.xsd</RemoteSystemId>"
                + "<LocalSystemId>" + path("table.xsd") + "</LocalSystemId></URIMap></URIMapList>").getBytes("UTF-8"));
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            BusinessTemplateProcessor.main(new String[] {book(rowMember).getPath(), path("bt-sample.xsd"), map.getPath(),
                    "true", out.getPath(), "entry.xsd", null});
        } finally {
            System.setErr(err);
        }
        return printed.toString("UTF-8");
    }

    private String path(String name) throws Exception {
        return new File(getClass().getResource(name).toURI()).getPath();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void mainWritesTheTableHypercubeAndFormulaLinkbases() throws Exception {
        File out = tmp.newFolder("out");
        String printed = main("Asia", out);
        assertTrue(printed, printed.indexOf("Exception") < 0);
        String[] files = out.list();
        Arrays.sort(files);
        assertEquals("[bts-def.xml, bts-formula.xml, bts-label.xml, bts-table.xml, bts.xsd, entry.xsd]", Arrays.asList(files).toString());
        // the table: the columns' rule nodes a concept each, the rows' a member of RegionAxis each
        String table = read(new File(out, "bts-table.xml"));
        assertTrue(table, table.indexOf("<table:tableBreakdownArc axis=\"x\"") > 0);
        int sales = table.indexOf("<formula:qname>r:Sales</formula:qname>");
        int cost = table.indexOf("<formula:qname>r:Cost</formula:qname>");
        int europe = table.indexOf("<formula:qname>r:Europe</formula:qname>");
        int asia = table.indexOf("<formula:qname>r:Asia</formula:qname>");
        assertTrue(table, 0 < sales && sales < cost && cost < europe && europe < asia);
        // a hypercube a body cell: row 1 column 0 is Sales in Asia
        String def = read(new File(out, "bts-def.xml"));
        String r1c0 = def.substring(def.indexOf("<definitionLink xlink:role=\"http://example.com/role/bts/hc_r1c0\""));
        r1c0 = r1c0.substring(0, r1c0.indexOf("</definitionLink>"));
        assertTrue(r1c0, r1c0.indexOf("bt-sample.xsd#r_Asia") > 0 && r1c0.indexOf("bt-sample.xsd#r_Sales") > 0);
        assertTrue(r1c0, r1c0.indexOf("xlink:arcrole=\"http://xbrl.org/int/dim/arcrole/all\"") > 0);
        assertEquals(4, def.split("<definitionLink ").length - 1);
        // the book's value assertion, its cells C3 and D3 as the fact variables $CC and $DC
        String formula = read(new File(out, "bts-formula.xml"));
        assertTrue(formula, formula.indexOf("id=\"margin\"") > 0 && formula.indexOf("test=\"$CC&gt;=$DC\"") > 0);
        String schema = read(new File(out, "bts.xsd"));
        assertTrue(schema, schema.indexOf("xlink:href=\"bts-table.xml\"") > 0 && schema.indexOf("id=\"bts_Hypercube\"") > 0);
    }

    @Test
    public void memberMissingFromTheTaxonomyIsReportedAndNothingWritten() throws Exception {
        File out = tmp.newFolder("out");
        String printed = main("Africa", out);
        assertTrue(printed, printed.indexOf("member=Africa -> domain member isn't found") >= 0);
        assertFalse(Arrays.asList(out.list()).toString(), new File(out, "bts-table.xml").exists());
    }

    @Test
    public void headingRowWithNoCellsRightOfItIsRead() throws Exception {
        asiaHeading = true;
        File out = tmp.newFolder("out");
        String printed = main("Asia", out);
        assertTrue(printed, printed.indexOf("Exception") < 0);
        assertTrue(Arrays.asList(out.list()).toString(), new File(out, "bts-table.xml").exists());
    }

    @Test
    public void valueAssertionCombiningAndWithOrBecomesOneXPathExpression() throws Exception {
        expression = "=AND(C3>0,OR(D3>0,C4>0))";
        File out = tmp.newFolder("out");
        main("Asia", out);
        String formula = read(new File(out, "bts-formula.xml"));
        assertTrue(formula, formula.indexOf("test=\"($CC&gt;0 and ($DC&gt;0 or $CD&gt;0))\"") > 0);
    }
}
