/*
 * load reads a fixture instance with the oim.xsd taxonomy and keeps the loader's error list in a
 * field. writeAndRead writes the instance with OIMJSONCreator to a temporary file and parses it
 * back with the javax.json reader, so the checks see the JSON as a reader of the file would. load
 * must run before errors is read, and each load replaces that list. The decimals test skips the
 * JSON writer and runs the transformer into an OIMInstance directly, to inspect the fact model.
 */
package com.belnonex.xml.xbrl.oim.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.oim.model.OIMInstance;
import com.belnonex.xml.xbrl.oim.model.OIMSimpleFact;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.junit.Rule;
import org.junit.Test;

/**
 * An XBRL instance written in the OIM JSON form by OIMJSONCreator, loaded by XBRLProcessor behind
 * its licence check.
 */
public class OIMJSONCreatorTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Errors of the latest load; load reassigns it.
     */
    private List errors;

    private Instance load(String name) throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        errors = loader.errors;
        return loader.loadInstance(loader.loadTaxonomy(getClass().getResource("oim.xsd").toString()),
                getClass().getResource(name).toString());
    }

    private JsonObject writeAndRead(Instance instance) throws Exception {
        // deleteOnExit removes the file only when the JVM ends.
        File out = File.createTempFile("oim", ".json");
        out.deleteOnExit();
        new OIMJSONCreator().create(instance, out.getPath());
        JsonReader reader = Json.createReader(new FileInputStream(out));
        try {
            return reader.readObject();
        } finally {
            // Closing the reader also closes the file stream it reads from.
            reader.close();
        }
    }

    @Test
    public void instanceIsWrittenAsOIMJson() throws Exception {
        JsonObject doc = writeAndRead(load("oim-instance.xml"));
        assertTrue(errors.toString(), errors.isEmpty());

        assertEquals("http://example.com/oim", doc.getJsonObject("prefixes").getString("o"));
        JsonObject facts = doc.getJsonObject("facts");
        // Two facts, keyed by fact id.
        assertEquals(2, facts.size());

        JsonObject sales = facts.getJsonObject("sales");
        assertEquals("125000", sales.getString("value"));
        // Accuracy is read as a number: -3, accurate to the thousands.
        assertEquals(-3, sales.getInt("accuracy"));
        JsonObject aspects = sales.getJsonObject("aspects");
        assertEquals("o:Sales", aspects.getString("xbrl:concept"));
        assertEquals("iso4217:JPY", aspects.getString("xbrl:unit"));
        // The period ending on 31 December is written as 24:00 of that day, the end of the day,
        // not its start.
        assertEquals("2024-12-31T24:00:00", aspects.getString("xbrl:end"));
        // Only the ":E1" ending is checked, so whatever prefix stands for the identifier scheme is
        // accepted.
        assertTrue(aspects.getString("xbrl:entity"), aspects.getString("xbrl:entity").endsWith(":E1"));

        // the fact without an id gets a generated one; a string fact has no unit
        JsonObject name = facts.getJsonObject("f1");
        // Both spaces stay: the string value is written without collapsing whitespace.
        assertEquals("Sample  Co", name.getString("value"));
        assertFalse(name.getJsonObject("aspects").containsKey("xbrl:unit"));
    }

    @Test
    public void badDecimalsValueIsReportedAndLeavesTheFactWithoutAccuracy() throws Exception {
        Instance instance = load("oim-bad-decimals.xml");
        // Loading reports exactly one error, naming decimals, yet still returns the instance.
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), String.valueOf(errors.get(0)).indexOf("decimals") >= 0);

        OIMInstance model = new OIMInstance();
        // Transforms straight into the model, so the check is on the fact object, not on the JSON.
        OIMTransformerFactory.createOIMXBRLTransformer().transform(instance, model);
        OIMSimpleFact sales = (OIMSimpleFact) model.getOIMSimpleFactList().get(0);
        assertEquals("125000", sales.getValue());
        // The bad decimals value leaves the fact with no accuracy at all.
        assertNull(sales.getAccuracy());
    }

    @Test
    public void aDurationStartsAtTheStartOfItsFirstDayAndAnInstantStaysOnePoint() throws Exception {
        JsonObject facts = writeAndRead(load("oim-instance.xml")).getJsonObject("facts");
        JsonObject duration = facts.getJsonObject("sales").getJsonObject("aspects");
        // A duration starting on 2024-01-01 is written as midnight at the start of that day.
        assertEquals("2024-01-01T00:00:00", duration.getString("xbrl:start"));
        JsonObject instant = facts.getJsonObject("f1").getJsonObject("aspects");
        // An instant gives the same start and end.
        assertEquals(instant.getString("xbrl:end"), instant.getString("xbrl:start"));
    }

    @Test
    public void aConceptInTheDefaultNamespaceGetsADeclaredPrefix() throws Exception {
        JsonObject doc = writeAndRead(load("oim-default-ns.xml"));
        String concept = doc.getJsonObject("facts").getJsonObject("sales").getJsonObject("aspects").getString("xbrl:concept");
        // Takes the prefix before the first colon; the prefixes map must bind it to the oim
        // namespace, and the null default makes a missing prefix fail the comparison rather than
        // throw.
        String prefix = concept.substring(0, concept.indexOf(':'));
        assertEquals(concept, "http://example.com/oim", doc.getJsonObject("prefixes").getString(prefix, null));
    }
}
