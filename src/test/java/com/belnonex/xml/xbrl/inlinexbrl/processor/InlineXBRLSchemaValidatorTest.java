/*
 * Runs the 1.0 and 1.1 inline XBRL schema validators on small documents and checks how many errors
 * are reported and what they say. The helper installs a SAX handler that collects error and fatal
 * error messages and ignores warnings before validate is called, so each returned list belongs to
 * one validation run.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * The inline XBRL schema validators (1.0 and 1.1) on a small inline document: the good one is
 * accepted, the bad one (an element XHTML does not have, a fact without its unit, a 1.0 attribute
 * in a 1.1 footnote) is reported.
 */
public class InlineXBRLSchemaValidatorTest {

    /**
     * An absolute classpath folder, so the test documents resolve no matter which class looks them
     * up.
     */
    private static final String DATA = "/com/belnonex/xml/xbrl/inlinexbrl/processor/";

    /**
     * Returns a fresh list per call. It is read after validate returns, so only reports delivered
     * to the handler during that call are counted.
     */
    private static List validate(InlineXBRLSchemaValidator validator, String name) throws Exception {
        final List errors = new ArrayList();
        validator.setValidateErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {}
            public void error(SAXParseException e) { errors.add(e.getMessage()); }
            public void fatalError(SAXParseException e) { errors.add(e.getMessage()); }
        });
        validator.validate(new StreamSource(InlineXBRLSchemaValidatorTest.class.getResource(DATA + name).toString()));
        return errors;
    }

    @Test
    public void validator10AcceptsGoodDocumentAndReportsUnknownElementAndMissingUnit() throws Exception {
        assertEquals(0, validate(new InlineXBRLSchemaValidator10(), "good10.html").size());
        // Errors are checked in report order, the unknown element first and the missing unitRef
        // second; each message is matched only on the quoted name.
        List errors = validate(new InlineXBRLSchemaValidator10(), "bad10.html");
        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.toString(), ((String) errors.get(0)).indexOf("'foo'") >= 0);
        assertTrue(errors.toString(), ((String) errors.get(1)).indexOf("'unitRef'") >= 0);
    }

    @Test
    public void validator11AcceptsGoodDocumentAndRefusesA10AttributeAndThe10Namespace() throws Exception {
        assertEquals(0, validate(new InlineXBRLSchemaValidator11(), "good11.html").size());
        // The 1.1 validator gives exactly one error here, naming footnoteID. It also rejects the
        // document the 1.0 validator accepts, though only a non-zero count is required for that.
        List errors = validate(new InlineXBRLSchemaValidator11(), "bad11.html");
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), ((String) errors.get(0)).indexOf("'footnoteID'") >= 0);
        // the 1.0 namespace is not Inline XBRL 1.1
        assertTrue(validate(new InlineXBRLSchemaValidator11(), "good10.html").size() > 0);
    }
}
