package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * BusinessTemplateProcessor.process reads the book with BusinessTemplateReader.parse and hands the
 * result to the table linkbase, hypercube and formula linkbase builders. parse, the table linkbase
 * builder and the formula linkbase builder each build an XBRLProcessor first (it stops at the
 * licence check), so the test does what parse does past that point: the taxonomy set loaded by the
 * processors directly, its empty instance and dimensional instance, then the reader's steps over
 * the TABLES sheet and each table sheet; then each builder from the first call after its processor
 * (the hypercube builder as it stands, without saving, which would build a processor again).
 * Saving the files goes through XBRLProcessor too, so the linkbases are read back from the models.
 */
public class BusinessTemplateProcessorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Collects what the reader and the builders report. */
    private static class Reports implements BusinessTemplateErrorHandler {
        final List warnings = new ArrayList();
        public void error(BusinessTemplateException e) { warnings.add(e.getMessage()); }
        public void fatalError(BusinessTemplateException e) { warnings.add(e.getMessage()); }
        public void warning(BusinessTemplateException e) { warnings.add(e.getMessage()); }
        public void message(String msg) {}
    }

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
        set(s, 4, 1, "Asia").setCellStyle(boxed);
        set(s, 3, 6, "Europe");
        set(s, 4, 6, rowMember);
        for (int r = 3; r <= 4; r++) {
            for (int c = 2; c <= 3; c++) {
                set(s, r, c, "");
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
        set(s, 12, 1, "=C3>=D3");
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

    private static Object call(Object target, String name, Class[] types, Object[] args) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    /** BusinessTemplateReader.parse from its dimensional instance on. */
    private BusinessTemplateInfo read(File book, TaxonomySet set, Reports reports) throws Exception {
        DimensionalInstance dimIns = new XBRLDimensionProcessor().createDimensionalInstance(
                new InstanceImpl(set, true, new XBRLDataProperties(), true));
        BusinessTemplateReader reader = new BusinessTemplateReader();
        reader.setErrorHandler(reports);
        FileInputStream in = new FileInputStream(book);
        XSSFWorkbook wb = new XSSFWorkbook(in);
        in.close();
        Map props = (Map) call(reader, "readTableProperties", new Class[] {Sheet.class},
                new Object[] {wb.getSheet("TABLES")});
        BusinessTemplateInfo info = new BusinessTemplateInfo();
        info.dimIns = dimIns;
        for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Sheet sheet = wb.getSheet((String) e.getKey());
            List titles = (List) call(reader, "findTableTitleCells", new Class[] {Sheet.class}, new Object[] {sheet});
            List infos = new ArrayList();
            for (int i = 0; i < titles.size(); i++) {
                TableInfo t = (TableInfo) call(reader, "readTable",
                        new Class[] {Sheet.class, DimensionalInstance.class, Cell.class},
                        new Object[] {sheet, dimIns, titles.get(i)});
                if (t != null) {
                    t.tableProperty = (TableProperty) e.getValue();
                    infos.add(t);
                }
            }
            if (infos.size() > 0) {
                info.tblInfos.add(infos);
            }
        }
        return info;
    }

    private TaxonomySet load() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource("bt-sample.xsd").toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return set;
    }

    @Test
    public void hypercubeTaxonomyIsBuiltFromTheBook() throws Exception {
        TaxonomySet set = load();
        Reports reports = new Reports();
        BusinessTemplateInfo info = read(book("Asia"), set, reports);
        assertTrue(reports.warnings.toString(), reports.warnings.isEmpty());
        assertEquals(1, info.tblInfos.size());
        TableInfo table = (TableInfo) ((List) info.tblInfos.get(0)).get(0);
        assertEquals("Sales by region", table.tableTitle);
        assertEquals(2, table.tableHeaders_X.size());
        assertEquals(2, table.tableHeaders_Y.size());
        // the columns' base items and the rows' members resolved against the taxonomy
        List bases = (List) table.dimMemInfoMap_X.values().iterator().next();
        assertEquals("Cost", ((DimensionMemberInfo) bases.get(1)).getMember().getName());
        List regions = (List) table.dimMemInfoMap_Y.values().iterator().next();
        assertEquals("RegionAxis", ((DimensionMemberInfo) regions.get(1)).getDimension().getName());
        assertEquals("Asia", ((DimensionMemberInfo) regions.get(1)).getMember().getName());

        // process_sub: the table linkbase builder stops at its XBRLProcessor; the hypercube builder
        // adds the table's schema with its concepts and a definition link for each body cell
        File out = tmp.newFolder("out");
        new HypercubeBuilder().createHypercube(info, set, false, out.getPath(), null);
        XMLSchema schema = set.getXMLSchema("http://example.com/bts");
        assertEquals(new File(out, "bts.xsd").getCanonicalPath(), schema.getSystemId());
        List concepts = new ArrayList();
        for (int i = 0; i < schema.getElementDecls().size(); i++) {
            ElementDecl e = schema.getElementDecls().get(i);
            concepts.add(e.getId() + (e.isAbstract() ? " abstract" : ""));
        }
        assertEquals(Arrays.asList(new String[] {"bts_Hypercube abstract", "bts_AbstractItem abstract"}), concepts);
        XBRLDocument def = (XBRLDocument) schema.getLinkbases((short) 3).get(0);
        assertEquals(new File(out, "bts-def.xml").getCanonicalPath(), def.getSystemId());
        StringBuffer written = new StringBuffer();
        XLinkDeclList links = def.getXLinkDecls();
        for (int i = 0; i < links.size(); i++) {
            XLinkDecl link = links.get(i);
            written.append(link.getRole().substring("http://example.com/role/bts/".length())).append(':');
            LinkInformationList infos = link.getLinkInformationList();
            for (int j = 0; j < infos.size(); j++) {
                LinkInformation li = infos.get(j);
                String arcrole = li.getArc().getArcrole();
                written.append(' ').append(((ElementDecl) li.getSrcLocator().getReferencedAnchor()).getName())
                        .append(' ').append(arcrole.substring(arcrole.lastIndexOf('/') + 1)).append(' ')
                        .append(((ElementDecl) li.getDestLocator().getReferencedAnchor()).getName()).append(';');
            }
            written.append('\n');
        }
        String cell = " AbstractItem all Hypercube; AbstractItem domain-member %s; Hypercube hypercube-dimension RegionAxis;"
                + " RegionAxis dimension-domain %s;\n";
        assertEquals("hc_r0c0:" + String.format(cell, "Sales", "Europe")
                + "hc_r0c1:" + String.format(cell, "Cost", "Europe")
                + "hc_r1c0:" + String.format(cell, "Sales", "Asia")
                + "hc_r1c1:" + String.format(cell, "Cost", "Asia"), written.toString());
    }

    @Test
    public void tableLinkbaseModelIsBuiltFromTheBook() throws Exception {
        TaxonomySet set = load();
        BusinessTemplateInfo info = read(book("Asia"), set, new Reports());
        File out = tmp.newFolder("out");

        // TableLinkbaseBuilder.createTableLink past its XBRLProcessor: the layout model builder the
        // factory makes (here without a processor), then the schema and linkbase of each group
        TableLinkbaseLayoutModelBuilderImpl builder = new TableLinkbaseLayoutModelBuilderImpl(info.dimIns, null,
                new MyTLProcessErrorHandlerImpl());
        builder.getResourceInformations();
        TLTableLink tblLink = builder.getTableLink();
        TableLinkbaseBuilder tb = new TableLinkbaseBuilder();
        List tables = (List) info.tblInfos.get(0);
        Object schema = call(tb, "buildSchema", new Class[] {List.class, TLTableLink.class, String.class},
                new Object[] {tables, tblLink, out.getPath()});
        TLLinkbase linkbase = (TLLinkbase) call(tb, "buildLinkbase",
                new Class[] {List.class, TLSchema.class, TLTableLink.class, String.class},
                new Object[] {tables, schema, tblLink, out.getPath()});
        assertEquals(new File(out, "bts-table.xml").getCanonicalPath(), linkbase.getSystemId());
        // one table, the columns' breakdown a rule node a concept, the rows' one a rule node a member
        assertEquals(1, tblLink.getTables().size());
        TLTable table = (TLTable) tblLink.getTables().get(0);
        assertEquals("[Sales, Cost]", aspects(table, TLAxisType.X).toString());
        assertEquals("[RegionAxis=Europe, RegionAxis=Asia]", aspects(table, TLAxisType.Y).toString());
    }

    /** The aspect of each root rule node of the table's single breakdown on that axis. */
    private static List aspects(TLTable table, TLAxisType axis) {
        GNLLinkObjectList breakdowns = table.getBreakdowns(axis);
        assertEquals(1, breakdowns.size());
        GNLLinkObjectList nodes = ((TLBreakdown) breakdowns.get(0)).getRootNodes();
        List names = new ArrayList();
        for (int i = 0; i < nodes.size(); i++) {
            TLRuleNode node = (TLRuleNode) nodes.get(i);
            assertEquals(0, node.getChildAxes().size());
            FLAspectList list = node.getAspects();
            assertEquals(1, list.size());
            if (list.get(0) instanceof FLAspectConcept) {
                names.add(((FLQNameType) ((FLAspectConcept) list.get(0)).getQNameInfo()).getQName().getLocalName());
            } else {
                FLAspectExplicitDimension dim = (FLAspectExplicitDimension) list.get(0);
                names.add(dim.getDimension().getLocalName() + "=" + ((FLQNameType) ((FLExplicitDimensionRuleMember)
                        dim.getDimensionRule()).getQNameInfo()).getQName().getLocalName());
            }
        }
        return names;
    }

    @Test
    public void formulaLinkbaseIsBuiltFromTheBook() throws Exception {
        TaxonomySet set = load();
        BusinessTemplateInfo info = read(book("Asia"), set, new Reports());
        TableInfo table = (TableInfo) ((List) info.tblInfos.get(0)).get(0);
        assertEquals(1, table.valueAssertions_cell.size());
        File out = tmp.newFolder("out");

        // FormulaLinkbaseBuilder.createFormulaLink past its FLDataModelProcessor: the formula link
        // its createFormulaLink makes over the taxonomy set, then the table's schema and linkbase
        FLFormulaLink link = new FLFormulaLinkImpl(set, new GNLDataModelContext());
        FormulaLinkbaseBuilder fb = new FormulaLinkbaseBuilder();
        Object schema = call(fb, "getOrCreateSchema", new Class[] {TableInfo.class, FLFormulaLink.class, String.class},
                new Object[] {table, link, out.getPath()});
        FLLinkbase linkbase = (FLLinkbase) call(fb, "createLinkbase",
                new Class[] {TableInfo.class, FLSchema.class, FLFormulaLink.class, String.class},
                new Object[] {table, schema, link, out.getPath()});
        assertEquals(new File(out, "bts-formula.xml").getCanonicalPath(), linkbase.getSystemId());
        assertEquals(1, link.getValueAssertions().size());
        FLValueAssertion assertion = (FLValueAssertion) link.getValueAssertions().get(0);
        // the rule's cells C3 and D3 become the fact variables $CC and $DC
        assertEquals("$CC>=$DC", assertion.getTest());
        assertEquals("margin", assertion.getDefinitionLocatorId());
    }

    @Test
    public void memberMissingFromTheTaxonomyIsReportedAndTheTableDropped() throws Exception {
        TaxonomySet set = load();
        Reports reports = new Reports();
        BusinessTemplateInfo info = read(book("Africa"), set, reports);
        assertEquals(0, info.tblInfos.size());
        assertTrue(reports.warnings.toString(), reports.warnings.toString().indexOf("member=Africa -> domain member isn't found") >= 0);
    }
}
