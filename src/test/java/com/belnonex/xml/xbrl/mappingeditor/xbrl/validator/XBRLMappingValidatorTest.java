/*
 * validate loads the template instance with the ex.xsd taxonomy and reads the sample mapping after
 * a plain text replacement. It runs XBRLMappingValidator over that mapping, with an
 * XBRLMapValueAccessor over the instance as the target, and collects every reported
 * DataValidationResult into a list. The first test expects no results for the mapping as stored.
 * The second makes one bad mapping per call and joins the two lists in call order, so index 0
 * comes from the concept change and index 1 from the namespace change.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationHandler;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

/**
 * The mapping editor's validation of a sheet-to-XBRL mapping against the instance it fills: a
 * mapping that names a concept the taxonomy lacks, or a namespace it has no schema for, is reported
 * with the mapping at fault; the mapping as written is accepted.
 */
public class XBRLMappingValidatorTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "/com/belnonex/xml/xbrl/sheetmapping/";

    /**
     * Loads instance, taxonomy and mapping anew on each call, so the results of one call never mix
     * with another's.
     */
    private List validate(String from, String to) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(
                loader.loadTaxonomy(getClass().getResource(DIR + "ex.xsd").toString()),
                getClass().getResource(DIR + "template.xml").toString());
        // A clean load is required, so any reported problem comes from the mapping.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        InputStream in = getClass().getResourceAsStream(DIR + "mapping.xml");
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        RootMapping root = new DefaultMappingParser().loadMappingDefinition(
                new StreamSource(new StringReader(text.replace(from, to))));
        XBRLMapValueAccessor target = new XBRLMapValueAccessor(instance, new InstanceAccessor(instance));
        final List results = new ArrayList();
        new XBRLMappingValidator(null, target, false).validate(root, new DataValidationHandler() {
            public void notifyValidationResult(DataValidationResult result) {
                results.add(result);
            }
        });
        return results;
    }

    @Test
    public void mappingAsWrittenIsAccepted() throws Exception {
        // A printed list of "[]" means nothing was reported; on failure the message shows the
        // results themselves.
        assertEquals("[]", validate("", "").toString());
    }

    @Test
    public void missingConceptAndUnknownNamespaceAreReported() throws Exception {
        // Renames the concept Cost to Profit, which the message below reports as undefined.
        List results = validate("name=\"Cost\"", "name=\"Profit\"");
        // The pattern includes name="Cost", so only the namespace of that one mapping changes.
        results.addAll(validate("name=\"Cost\" namespaceURI=\"http://example.com/ex\"",
                "name=\"Cost\" namespaceURI=\"http://example.com/other\""));
        assertEquals(2, results.size());
        DataValidationResult element = (DataValidationResult) results.get(0);
        assertEquals(XBRLElementValidator.ID, element.getId());
        assertEquals(DataValidationResult.LEVEL_ERROR, element.getErrorLevel());
        // The concept is named as its namespace in braces, a colon, then the local name.
        assertEquals("Undefined element used : {http://example.com/ex}:Profit", element.getMessage());
        // One error object: the mapping at fault.
        assertEquals(1, element.getErrorObjects().length);
        DataValidationResult namespace = (DataValidationResult) results.get(1);
        assertEquals(XBRLNamespaceValidator.ID, namespace.getId());
        assertTrue(namespace.getMessage(), namespace.getMessage().indexOf("http://example.com/other") >= 0);
        assertEquals(1, namespace.getErrorObjects().length);
    }
}
