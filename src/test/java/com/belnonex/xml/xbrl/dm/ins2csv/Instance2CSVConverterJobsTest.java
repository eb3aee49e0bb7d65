/*
 * Loads one instance and its taxonomy once for the class and converts it with
 * Instance2CSVConverter, using column list settings read from strings. The Errors handler collects
 * every reported problem as a message, so each test can check both the CSV text and what was
 * reported. The first test expects one row per fact. The second expects a bad column name and an
 * unknown row type each to throw and to be reported once.
 */
package com.belnonex.xml.xbrl.dm.ins2csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Converts an instance to CSV rows by a column list setting, as the dm tools do.
 */
public class Instance2CSVConverterJobsTest {
    @ClassRule
    public static LicensedState licensed = new LicensedState();

    /**
     * Set once in loadInstance and shared by all tests, each of which builds its own converter.
     */
    private static Instance instance;

    /** Collects the errors the converter reports. */
    private static class Errors implements MappingErrorHandler {
        /**
         * Fatal errors, errors and warnings are recorded alike by message, while plain messages
         * are dropped and never count toward the sizes asserted.
         */
        final List errors = new ArrayList();
        public void fatalError(MappingProcessorException e) { errors.add(e.getMessage()); }
        public void error(MappingProcessorException e) { errors.add(e.getMessage()); }
        public void warning(MappingProcessorException e) { errors.add(e.getMessage()); }
        public void message(MappingProcessorException e) {}
    }

    @BeforeClass
    public static void loadInstance() throws Exception {
        // Both files are classpath resources under one folder, passed to the loader as URL
        // strings.
        String base = "/com/belnonex/xml/xbrl/access/sql/";
        XBRLTestLoader loader = new XBRLTestLoader();
        instance = loader.loadInstance(
            loader.loadTaxonomy(Instance2CSVConverterJobsTest.class.getResource(base + "ex.xsd").toString()),
            Instance2CSVConverterJobsTest.class.getResource(base + "ex-instance.xml").toString());
        // The loader's own error list must be empty; otherwise every test would run on a broken
        // instance.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
    }

    @Test
    public void instanceIsConvertedToOneRowAFact() throws Exception {
        Instance2CSVConverter converter = new Instance2CSVConverter();
        Errors errors = new Errors();
        converter.setErrorHandler(errors);
        // The bracket line sets the row type to MULTIPLE and the next line names the columns, so
        // each fact becomes one row of name, context id and value.
        converter.loadColumnListSettings(new StringReader("[RowType:MULTIPLE]\nName,ContextId,Value\n"));
        StringWriter out = new StringWriter();
        converter.convert(instance, out);
        // CRLF and LF line ends both map to |, so the expected string holds on any platform; every
        // row, including the last, ends with a separator.
        assertEquals("Sales,FY2023,900|Sales,FY2024,1000|Cost,FY2023,500|Cost,FY2024,600|Employees,END2024,12|",
            out.toString().replaceAll("\r?\n", "|"));
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
    }

    @Test
    public void badValueInTheColumnListRowIsReportedWithItsPlace() throws Exception {
        Instance2CSVConverter converter = new Instance2CSVConverter();
        Errors errors = new Errors();
        converter.setErrorHandler(errors);
        try {
            converter.loadColumnListSettings(new StringReader("Name,NoSuchColumn,Value\n"));
            fail("no MappingProcessorException");
        } catch (MappingProcessorException e) {
            assertEquals(12802, e.getCode());
            assertEquals(1, e.getLineNumber());
            assertEquals(2, e.getColumnNumber());
            assertTrue(e.getMessage(), e.getMessage().indexOf("ColumnNoSuchColumn") >= 0);
        }
        try {
            // An unknown row type in the bracket line also throws, and its message names the
            // value.
            converter.loadColumnListSettings(new StringReader("[RowType:SIDEWAYS]\nName\n"));
            fail("no MappingProcessorException");
        } catch (MappingProcessorException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("SIDEWAYS") >= 0);
        }
        // Each of the two failures was thrown and also passed to the handler, so exactly two
        // messages were collected.
        assertEquals(2, errors.errors.size());
    }
}
