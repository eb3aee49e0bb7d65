/*
 * Checks XMLWriter as a SAX content handler, both when XMLReader events feed it and when it is
 * driven by direct calls, and compares the full written text.
 */
package com.belnonex.xml.serializer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

import com.belnonex.xml.parser.XMLReader;

public class XMLWriterTest {

    @Test
    public void writesParsedDocumentBack() throws Exception {
        StringWriter out = new StringWriter();
        XMLReader reader = new XMLReader();
        // The writer takes namespace declarations from the attributes.
        reader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
        reader.setContentHandler(new XMLWriter(out));
        reader.parse(new InputSource(new StringReader(
            "<p:a xmlns:p='urn:p' x='1&amp;2&quot;'>t &lt; u<b/><?pi d?></p:a>")));
        // The entities come out escaped again, the empty b keeps its short form, and a newline
        // follows both the declaration and the root end tag.
        assertEquals("<?xml version=\"1.0\"?>\n"
            + "<p:a xmlns:p=\"urn:p\" x=\"1&amp;2&quot;\">t &lt; u<b/><?pi d?></p:a>\n",
            out.toString());
    }

    @Test
    public void writesSupplementaryCharacterInAttributeThroughUtf8Stream() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out);
        AttributesImpl attrs = new AttributesImpl();
        // The surrogate pair is one supplementary character. Decoding the bytes as UTF-8 must give
        // back the same pair, so it was not written as two separate halves.
        attrs.addAttribute("", "x", "x", "CDATA", "\uD842\uDFB7");
        writer.startDocument();
        writer.startElement("", "a", "a", attrs);
        writer.endElement("", "a", "a");
        writer.endDocument();
        assertEquals("<?xml version=\"1.0\"?>\n<a x=\"\uD842\uDFB7\"/>\n", out.toString("UTF-8"));
    }
}
