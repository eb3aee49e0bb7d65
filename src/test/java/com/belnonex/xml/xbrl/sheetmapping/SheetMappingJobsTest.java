/*
 * Checks a sheet mapping against an XLS book built in setUp. Each test edits the mapping.xml
 * resource by one text replacement and runs it over the book into an instance loaded from ex.xsd
 * and template.xml. It then reads back a concept's facts as value@context/unit strings, along with
 * the messages the error handler gathered. The cases cover a plain run, a key cell outside the
 * sheet, a concept the taxonomy lacks, an empty cell mapped as nil, and context ids from
 * ContextManager.
 */
package com.belnonex.xml.xbrl.sheetmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.mapping.util.ContextManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a sheet mapping (single cells, context filters, a unit and a value converter) on an Excel
 * book made with POI, filling the facts of an instance that has the contexts and the unit.
 */
public class SheetMappingJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File book;
    private Instance instance;

    /** Collects what the processor reports. */
    private static class Errors implements SheetMappingErrorHandler {
        /**
         * Warnings, errors and fatal errors all land in this one list, so tests check counts and
         * texts without regard to severity; plain messages are dropped.
         */
        final List errors = new ArrayList();
        public void message(String message) {}
        public void warning(SheetMappingException e) { errors.add(e.getMessage()); }
        public void error(SheetMappingException e) { errors.add(e.getMessage()); }
        public void fatalError(SheetMappingException e) { errors.add(e.getMessage()); }
    }

    @Before
    public void setUp() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("Sheet1");
        // Row 0 holds the key Sales with 900 in column 1 and 1000 in column 2. Row 1 holds Cost
        // with only column 2 set, which leaves cell (1,1) empty for the nil test.
        sheet.createRow(0).createCell(0).setCellValue("Sales");
        sheet.getRow(0).createCell(1).setCellValue(900);
        sheet.getRow(0).createCell(2).setCellValue(1000);
        sheet.createRow(1).createCell(0).setCellValue("Cost");
        sheet.getRow(1).createCell(2).setCellValue(0.6);
        book = folder.newFile("book.xls");
        OutputStream out = new FileOutputStream(book);
        workbook.write(out);
        out.close();

        XBRLTestLoader loader = new XBRLTestLoader();
        instance = loader.loadInstance(loader.loadTaxonomy(resource("ex.xsd")), resource("template.xml"));
        // A loading problem fails here with the loader's own messages, rather than surfacing later
        // as a wrong fact list.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
    }

    private String resource(String name) {
        return getClass().getResource(name).toString();
    }

    private String facts(String name) {
        InstanceElementList list = instance.getUserElementsByElementDecl("http://example.com/ex", name);
        List facts = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.get(i);
            // The cast means every fact of the named concept must be numeric, else a
            // ClassCastException ends the test; a nil fact's specified value prints as null.
            facts.add(item.getSpecifiedValue() + "@" + item.getContext().getId() + "/" + ((NumericItem) item).getUnit().getId());
        }
        return facts.toString();
    }

    /** A processor for mapping.xml with one piece of its text replaced, and its reports collected. */
    private SheetMappingProcessor processor(String from, String to, Errors errors) throws Exception {
        InputStream in = getClass().getResourceAsStream("mapping.xml");
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        // Each call writes its variant to a new temporary file, so tests neither share nor alter
        // the resource itself.
        File file = folder.newFile();
        OutputStream out = new FileOutputStream(file);
        out.write(text.replace(from, to).getBytes("UTF-8"));
        out.close();
        SheetMappingProcessor processor = SheetMappingProcessorFactory.newInstance().newMappingProcessor(new StreamSource(file));
        processor.setErrorHandler(errors);
        return processor;
    }

    @Test
    public void mappingOnTheBookGivesTheFacts() throws Exception {
        Errors errors = new Errors();
        // Replacing the empty string with itself leaves mapping.xml unchanged, so this runs the
        // mapping as shipped; the 0.6 in the book is expected to come out as 600.
        processor("", "", errors).process(book.getPath(), instance);
        assertEquals("[900@FY2023/JPY, 1000@FY2024/JPY]", facts("Sales"));
        assertEquals("[600@FY2024/JPY]", facts("Cost"));
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
    }

    @Test
    public void keyCellThatTheBookDoesNotHoldIsReported() throws Exception {
        Errors errors = new Errors();
        try {
            // Moving the key cell to row 9, which the book never created, must abort process with
            // a SheetMappingException after exactly one report, and no Sales fact may be left.
            processor("row=\"0\" sheetNumber=\"0\" value=\"Sales\"", "row=\"9\" sheetNumber=\"0\" value=\"Sales\"", errors).process(book.getPath(), instance);
            fail("no SheetMappingException");
        } catch (SheetMappingException e) {
            assertEquals(1, errors.errors.size());
        }
        assertEquals("[]", facts("Sales"));
    }

    @Test
    public void conceptMissingFromTheTaxonomyIsReported() throws Exception {
        Errors errors = new Errors();
        // Renaming the Cost target does not stop the run: the unknown name is reported and the
        // Sales facts are still filled.
        processor("name=\"Cost\"", "name=\"NoSuchConcept\"", errors).process(book.getPath(), instance);
        assertTrue(errors.errors.toString(), errors.errors.toString().indexOf("NoSuchConcept") >= 0);
        assertEquals("[900@FY2023/JPY, 1000@FY2024/JPY]", facts("Sales"));
    }

    @Test
    public void emptyCellMappedAsNilOverAStoredFactIsReported() throws Exception {
        Errors errors = new Errors();
        // The inserted mapping, placed before the one using conv0, points Sales in the current
        // context at the empty cell (1,1) in nil mode. The expected result is a nil FY2024 Sales
        // fact plus one message that the item was set as empty.
        processor("<mapping converter=\"conv0\">", "<mapping><sheetMapLocation column=\"1\" row=\"1\" sheetNumber=\"0\"/>"
            + "<itemMapLocation contextCondition=\"\" contextFilter=\"current\" factAttributes=\"yen\" name=\"Sales\" "
            + "namespaceURI=\"http://example.com/ex\"><specialValueMappingMode mode=\"nil\" value=\"\"/></itemMapLocation>"
            + "</mapping><mapping converter=\"conv0\">", errors).process(book.getPath(), instance);
        assertEquals("[900@FY2023/JPY, null@FY2024/JPY]", facts("Sales"));
        assertEquals("[The same item is specified. The item '{http://example.com/ex}Sales' is set as empty.]", errors.errors.toString());
    }

    @Test
    public void contextAddedAfterARemovalGetsAnIdOfItsOwn() throws Exception {
        ContextManager manager = new ContextManager();
        // The expected ids show a second added context does not reuse Context3, which the first
        // added one still holds, even after one of the instance's contexts is removed.
        assertEquals("Context3", manager.addContext(instance.createContext(), instance).getId());
        instance.removeContext(instance.getContexts().get(0));
        assertEquals("Context3_2", manager.addContext(instance.createContext(), instance).getId());
    }
}
