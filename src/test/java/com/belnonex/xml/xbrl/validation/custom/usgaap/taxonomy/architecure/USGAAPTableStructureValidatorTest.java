/*
 * Loads a US-GAAP test taxonomy from the classpath, makes it dimensional and runs the table
 * structure validator over it, gathering every finding into one list. The bad taxonomy must give
 * at least one table-without-line-items finding of error type, and the good one must give none of
 * any kind. The dimension processor's fatal errors and errors go into the loader's error list,
 * while its warnings and messages are dropped.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The US-GAAP table structure validator as its task runs it: the taxonomy is loaded by
 * XBRLProcessor behind its licence check, made dimensional by XBRLDimensionProcessor and
 * validated. A table needs line items beside its axes.
 */
public class USGAAPTableStructureValidatorTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Returns the validator's findings in the order reported; errors and warnings land in the same
     * list, so callers tell them apart only by getType.
     */
    private List validate(String name) throws Exception {
        final XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(getClass().getResource("/com/belnonex/xml/xbrl/validation/custom/usgaap/" + name).toString());
        // A taxonomy that fails to load stops the test here, with the collected loader messages as
        // the failure text.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        processor.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void fatalError(XBRLDimensionException e) { loader.errors.add(e.getMessage()); }
            public void error(XBRLDimensionException e) { loader.errors.add(e.getMessage()); }
            public void warning(XBRLDimensionException e) {}
            public void message(String message) {}
        });
        USGAAPTableStructureValidator validator = new USGAAPTableStructureValidator();
        final List found = new ArrayList();
        // Both handler methods append to the same list, so the list's size counts errors and
        // warnings together.
        validator.setValidationHandler(new USGAAPTableStructureValidationHandler() {
            public void error(USGAAPTableStructureValidationException e) { found.add(e); }
            public void warning(USGAAPTableStructureValidationException e) { found.add(e); }
        });
        validator.validate(processor.createDimensionalTaxonomy(set));
        return found;
    }

    /**
     * Builds the failure text from one line per finding, giving the code in hexadecimal and then
     * the message.
     */
    private static String show(List found) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < found.size(); i++) {
            USGAAPTableStructureValidationException e = (USGAAPTableStructureValidationException) found.get(i);
            buf.append(Integer.toHexString(e.getCode())).append(' ').append(e.getMessage()).append('\n');
        }
        return buf.toString();
    }

    @Test
    public void tableWithoutLineItemsIsReported() throws Exception {
        List bad = validate("ustbl-bad.xsd");
        boolean noLineItems = false;
        for (int i = 0; i < bad.size(); i++) {
            USGAAPTableStructureValidationException e = (USGAAPTableStructureValidationException) bad.get(i);
            // Other findings in the bad taxonomy are allowed; only the table-without-line-items
            // code is looked for, and every finding with that code must be an error.
            if (e.getCode() == USGAAPTableStructureValidationException.ERROR_TABLE_HAS_NO_LINE_ITEMS) {
                noLineItems = true;
                assertEquals(USGAAPTableStructureValidationException.ERROR, e.getType());
            }
        }
        assertTrue(show(bad), noLineItems);

        List good = validate("ustbl.xsd");
        // The count covers warnings too, so a single warning on the good taxonomy fails the test.
        assertEquals(show(good), 0, good.size());
    }
}
