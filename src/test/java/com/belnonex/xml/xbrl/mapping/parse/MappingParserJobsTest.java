/*
 * Round-trips the mapping.xml resource through DefaultMappingParser. Each case loads a text, saves
 * the model back and compares the two after markup() has stripped the declaration and the white
 * space between tags, so attribute order and quoting must still match exactly. Variants come from
 * mapping(), which swaps one fragment of the resource. Two further cases expect a null result for
 * converters without both sides' information and an exception for an unknown data type.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/**
 * Reads a sheet-to-XBRL mapping definition with DefaultMappingParser and writes it back.
 */
public class MappingParserJobsTest {

    /**
     * The class-path resource read by the first test and by mapping(); each fragment that
     * mapping() replaces must occur in it verbatim, or String.replace leaves the text unchanged.
     */
    private static final String MAPPING = "/com/belnonex/xml/xbrl/sheetmapping/mapping.xml";

    /** The markup without the XML declaration and the white space between tags. */
    private static String markup(String xml) {
        // The first pattern removes any <?xml ...?> declaration; the second turns white space
        // between a > and the next < into nothing, so ">\n  <a" becomes "><a". White space inside
        // text or attribute values is kept.
        return xml.replaceAll("<\\?xml[^>]*\\?>", "").replaceAll(">\\s+<", "><").trim();
    }

    @Test
    public void mappingIsParsedAndWrittenBackTheSame() throws Exception {
        InputStream in = getClass().getResourceAsStream(MAPPING);
        // The whole resource is read as UTF-8 text, so the same string feeds the parser and the
        // comparison.
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();

        DefaultMappingParser parser = new DefaultMappingParser();
        RootMapping root = parser.loadMappingDefinition(new StreamSource(new StringReader(text)));
        // The resource has three top-level mappings and one converter. The == check requires the
        // third child to hold the very object in the root's converter list, not an equal copy.
        assertEquals(3, root.getChildCount());
        assertEquals(1, root.getConverterCount());
        assertTrue(((SingleMapping) root.getChild(2)).getConverter() == root.getConverter(0));

        StringWriter out = new StringWriter();
        parser.saveMappingDefinition(root, new StreamResult(out));
        assertEquals(markup(text), markup(out.toString()));
    }

    @Test
    public void convertersWithoutTheInformationOfBothSidesGiveNoMapping() throws Exception {
        // A multiplyConverter given only ratio and scaleFactor must make the whole load return
        // null rather than throw.
        assertNull(new DefaultMappingParser().loadMappingDefinition(new StreamSource(new StringReader(
            "<mappingRoot from='sheet' to='xbrl'><converterDefinition>"
            + "<multiplyConverter id='conv0' ratio='1000' scaleFactor='1000'/>"
            + "</converterDefinition><mappingDefinition/></mappingRoot>"))));
    }

    @Test
    public void unknownDataTypeIsRejected() throws Exception {
        try {
            // to='csv' is not an accepted data type, so the load must throw MappingParseException
            // with csv in its message; reaching fail means the load returned normally.
            new DefaultMappingParser().loadMappingDefinition(new StreamSource(new StringReader(
                "<mappingRoot from='sheet' to='csv'><mappingDefinition/></mappingRoot>")));
            fail("no MappingParseException");
        } catch (MappingParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("csv") >= 0);
        }
    }

    /** mapping.xml with one piece of its text replaced. */
    private String mapping(String from, String to) throws Exception {
        // Reads the resource afresh on each call, so every test edits its own copy; replace swaps
        // every occurrence of from, not only the first.
        InputStream in = getClass().getResourceAsStream(MAPPING);
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return text.replace(from, to);
    }

    /**
     * Loads the text, saves it with the same parser and compares both through markup().
     */
    private void assertWrittenBackTheSame(String text) throws Exception {
        DefaultMappingParser parser = new DefaultMappingParser();
        RootMapping root = parser.loadMappingDefinition(new StreamSource(new StringReader(text)));
        StringWriter out = new StringWriter();
        parser.saveMappingDefinition(root, new StreamResult(out));
        assertEquals(markup(text), markup(out.toString()));
    }

    @Test
    public void cellOutsideTheRowRepeatIsWrittenBack() throws Exception {
        // Adds outsideRowRepeat to every sheetMapLocation that begins with column="1".
        assertWrittenBackTheSame(mapping("<sheetMapLocation column=\"1\"",
            "<sheetMapLocation column=\"1\" outsideRowRepeat=\"true\""));
    }

    @Test
    public void eiopaPrecisionModeIsWrittenBack() throws Exception {
        // Swaps the fixed-decimals precision and its value attribute for the eiopaRuleA mode,
        // which is written here without a value.
        assertWrittenBackTheSame(mapping("precisionDecimalsMode=\"fixedDecimals\" precisionDecimalsValue=\"0\"",
            "precisionDecimalsMode=\"eiopaRuleA\""));
    }

    @Test
    public void currencyOfAnAspectLocationIsWrittenBack() throws Exception {
        // Replaces the Cost item location and its special value mode by an aspect location with a
        // concept and a currency. The match includes the newline and the eight-space indent of the
        // resource, so it must agree with the file character for character.
        assertWrittenBackTheSame(mapping("<itemMapLocation contextCondition=\"\" contextFilter=\"current\" factAttributes=\"yen\" name=\"Cost\" namespaceURI=\"http://example.com/ex\">\n        <specialValueMappingMode mode=\"remove\" value=\"\"/>\n      </itemMapLocation>",
            "<aspectLocation factAttributes=\"yen\"><concept value=\"ex:Cost\"/><currency value=\"JPY\"/></aspectLocation>"));
    }

    @Test
    public void attributeDefinitionsAndAspectLocationsWithAnIdAreWrittenBack() throws Exception {
        // Inserts dimension and unit attribute definitions and an aspect location with the id a1
        // right after the fact attribute definitions. The replacement keeps the closing tag, so
        // the rest of the file is unchanged.
        assertWrittenBackTheSame(mapping("</factAttributesDefinition>", "</factAttributesDefinition>"
            + "<dimensionAttributesDefinition><dimensionAttributes id=\"d1\" localName=\"Region\" namespaceURI=\"http://example.com/ex\">"
            + "<sheetMapLocation column=\"0\" row=\"1\" sheetNumber=\"0\"/></dimensionAttributes></dimensionAttributesDefinition>"
            + "<unitAttributesDefinition><unitAttributes id=\"u1\" value=\"JPY\"/></unitAttributesDefinition>"
            + "<aspectLocation id=\"a1\"><concept value=\"ex:Sales\"/></aspectLocation>"));
    }

    @Test
    public void axisConverterAndMemberOfADimensionAreWrittenBack() throws Exception {
        // The same Cost location, replaced by an aspect location whose dimension has the axis y,
        // the converter conv0, a sheet cell and a member chosen by qname, arcrole, linkrole and
        // the descendant axis.
        assertWrittenBackTheSame(mapping("<itemMapLocation contextCondition=\"\" contextFilter=\"current\" factAttributes=\"yen\" name=\"Cost\" namespaceURI=\"http://example.com/ex\">\n        <specialValueMappingMode mode=\"remove\" value=\"\"/>\n      </itemMapLocation>",
            "<aspectLocation factAttributes=\"yen\"><concept value=\"ex:Cost\"/><dimension axis=\"y\" converter=\"conv0\" localName=\"Region\" namespaceURI=\"http://example.com/ex\">"
            + "<sheetMapLocation column=\"0\" row=\"1\" sheetNumber=\"0\"/><member arcrole=\"http://xbrl.org/int/dim/arcrole/domain-member\" axis=\"descendant\" linkrole=\"http://example.com/role\" qname=\"ex:Regions\"/>"
            + "</dimension></aspectLocation>"));
    }

    @Test
    public void unitConverterOfAMappingInsideARepeatIsRestored() throws Exception {
        // A repeat mapping is inserted in front of the mapping that uses conv0, so the repeat
        // becomes child 2. The unit of its inner mapping refers to conv0 by id.
        RootMapping root = new DefaultMappingParser().loadMappingDefinition(new StreamSource(new StringReader(mapping(
            "<mapping converter=\"conv0\">", "<repeatMapping><sheetRepeatMappingInformation column=\"0\" row=\"1\" "
            + "rowSize=\"1\" columnSize=\"3\" defaultMaxRepeatCount=\"1\" sheetNumber=\"0\"/><repeatMappingInformation/><mapping>"
            + "<sheetMapLocation column=\"2\" row=\"1\" sheetNumber=\"0\"/><aspectLocation><unit converter=\"conv0\" value=\"JPY\"/>"
            + "</aspectLocation></mapping></repeatMapping><mapping converter=\"conv0\">"))));
        SingleMapping single = (SingleMapping) ((RepeatMapping) root.getChild(2)).getChild(0);
        // The inner mapping's location is cast to an aspect location. Its unit converter must be
        // the same object as the root's first converter, so the reference must be resolved inside
        // a repeat too.
        assertTrue(((AspectSingleItemLocation) single.getMapLocation(false)).getUnitMapping().getConverter() == root.getConverter(0));
    }
}
