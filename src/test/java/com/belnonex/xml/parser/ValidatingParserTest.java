/*
 * Checks that DTD validation reports violations in two ways: when it is switched on through FXSLP,
 * and when it is passed to ValidatingParser directly. It also checks that the same invalid
 * document parses when validation is off. Both paths share one internal DTD that allows a single b
 * inside a. The XSLT path shows the result through the count of b elements in the output, and the
 * parser path through the number of calls to error.
 */
package com.belnonex.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.belnonex.xml.xslt.processor.FXSLP;

/**
 * The validating parser that FXSLP creates by name for isValidation(true).
 */
public class ValidatingParserTest {

    private static final String DTD = "<!DOCTYPE a [<!ELEMENT a (b)><!ELEMENT b (#PCDATA)>]>";
    private static final String VALID = DTD + "<a><b>x</b></a>";
    private static final String INVALID = DTD + "<a><c/></a>";
    /**
     * Writes only the number of b elements as plain text, so a result of "1" or "0" shows that the
     * source was parsed and what it held.
     */
    private static final String SHEET = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
        + "<xsl:output method='text'/><xsl:template match='/'><xsl:value-of select='count(//b)'/></xsl:template>"
        + "</xsl:stylesheet>";

    private static String transform(String source, boolean validate) throws Exception {
        FXSLP fxslp = new FXSLP();
        fxslp.isValidation(validate);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        fxslp.transform(new InputSource(new StringReader(source)), new InputSource(new StringReader(SHEET)), os);
        return os.toString("UTF-8");
    }

    @Test
    public void xsltWithValidationRejectsAnInvalidSource() throws Exception {
        assertEquals("1", transform(VALID, true));
        // Without validation the invalid document still goes through; it has no b, hence "0".
        assertEquals("0", transform(INVALID, false));
        try {
            transform(INVALID, true);
            fail();
        } catch (SAXException e) {
            // Under FXSLP a validation error surfaces as a SAXException from transform, and its
            // message names the undeclared element.
            assertTrue(e.getMessage(), e.getMessage().indexOf("undeclared element") >= 0);
        }
    }

    private static int errors(boolean validate, String doc) throws Exception {
        // A one-element array lets the anonymous handler raise a count that this method reads
        // after parsing.
        final int[] count = new int[1];
        ValidatingParser parser = new ValidatingParser(validate);
        parser.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }
            public void error(SAXParseException e) {
                count[0]++;
            }
            public void fatalError(SAXParseException e) throws SAXException {
                // Fatal errors are rethrown, so malformed input ends the parse instead of being
                // counted as a validation error.
                throw e;
            }
        });
        parser.parse(new InputSource(new StringReader(doc)));
        // Also checks that the constructor argument sets the standard SAX validation feature on
        // the parser.
        assertEquals(validate, parser.getFeature("http://xml.org/sax/features/validation"));
        return count[0];
    }

    @Test
    public void validatesOnlyWhenAsked() throws Exception {
        assertEquals(0, errors(true, VALID));
        assertTrue(errors(true, INVALID) > 0);
        assertEquals(0, errors(false, INVALID));
    }
}
