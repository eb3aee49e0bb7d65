/*
 * Runs the inline XBRL processor on small test documents found on the classpath next to this
 * class, and checks the instance it builds and the errors it reports. Each test gets a fresh
 * processor whose handler records error and fatalError reports as "code message" strings in a
 * shared list. Messages, information and warnings are dropped. The LicensedState rule wraps every
 * test.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

/**
 * InlineXBRLProcessor behind the licence check: the instance held in a small inline XBRL 1.0
 * document (a scaled, transformed nonFraction and a nonNumeric), and a fact whose context the
 * document lacks, reported.
 */
public class InlineXBRLProcessorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String NS = "http://example.com/abc";

    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     */
    private final List errors = new ArrayList();

    private InlineXBRLProcessor processor() {
        InlineXBRLProcessor processor = new InlineXBRLProcessor();
        processor.setErrorHandler(new InlineXBRLErrorHandler() {
            public void message(String message) {}
            public void information(InlineXBRLException e) {}
            public void warning(InlineXBRLException e) {}
            // Errors and fatal errors are recorded in the same way, so the list does not tell them
            // apart.
            public void error(InlineXBRLException e) { errors.add(e.getCode() + " " + e.getMessage()); }
            public void fatalError(InlineXBRLException e) { errors.add(e.getCode() + " " + e.getMessage()); }
        });
        return processor;
    }

    private StreamSource source(String name) {
        // The name resolves relative to this class's package; a missing resource makes getResource
        // return null, and the test then fails here with a NullPointerException.
        return new StreamSource(getClass().getResource(name).toString());
    }

    @Test
    public void instanceFromInlineDocument() throws Exception {
        InlineXBRLTargetInstanceList list = processor().createInstance(source("sales.html"));
        // The error list is the assertion message, so a failure shows what was reported.
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(1, list.getInstanceCount());
        Instance instance = list.getInstance(0);
        assertEquals(1, instance.getContexts().size());
        NumericItem sales = (NumericItem) instance.getUserElementsByElementDecl(NS, "Sales").get(0);
        // The expected value is the number after the document's scale and format are applied,
        // written as plain digits.
        assertEquals("1234000", sales.getSpecifiedValue());
        assertEquals("c1", sales.getContext().getId());
        assertEquals("u1", sales.getUnit().getId());
        NonNumericItem name = (NonNumericItem) instance.getUserElementsByElementDecl(NS, "Name").get(0);
        assertEquals("ABC Inc.", name.getSpecifiedValue());
    }

    @Test
    public void untargetedInstanceHasNullTarget() throws Exception {
        // A list built without a target gives null as the target value of its first instance.
        assertNull(processor().createInstance(source("sales.html")).getTargetValue(0));
    }

    @Test
    public void duplicateIdErrorNamesItsSection() {
        // The exception turns its error code into a reference to a specification section, which
        // getSection returns.
        InlineXBRLException e = new InlineXBRLException(InlineXBRLException.ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE, "id", new Object[0]);
        assertEquals("Inline XBRL Part0. Section 2.4", e.getSection());
    }

    @Test
    public void factWithoutItsContextIsReported() throws Exception {
        try {
            // validate throws on a fatal error, so reaching fail means no exception was thrown.
            processor().validate(source("missing-context.html"));
            fail("no fatal error");
        } catch (InlineXBRLException e) {
            assertEquals(16392, e.getCode());
        }
        // Before the fatal exception, the handler saw an error whose message names the reference
        // c2, the one the document has no context for.
        assertTrue(errors.toString(), ((String) errors.get(0)).startsWith("12353 ")
                && ((String) errors.get(0)).indexOf("contextRef='c2'") >= 0);
    }
}
