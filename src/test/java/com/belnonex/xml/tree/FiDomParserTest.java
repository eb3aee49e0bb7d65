/*
 * Checks that FiDomParser walks a DOM node and feeds it to FiXmlComposer, which writes XML text
 * into a StringWriter. A whole document, a lone document type node and a lone entity node are each
 * serialized, and the output is trimmed before comparison. The document gets a declaration without
 * an encoding, while the doctype and entity each get one that names UTF-8.
 */
package com.belnonex.xml.tree;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.belnonex.xml.internal.FiXmlComposer;

public class FiDomParserTest {

    @Test
    public void serializesDomThroughComposer() throws Exception {
        Document doc = FiDOMImplementation.getImplementation().createDocument("urn:p", "p:a", null);
        Element root = doc.getDocumentElement();
        // The expected output carries exactly one xmlns:p declaration, placed where this attribute
        // stands.
        root.setAttribute("xmlns:p", "urn:p");
        root.setAttribute("x", "1&2\"");
        root.appendChild(doc.createTextNode("t < u"));
        Element b = doc.createElementNS("urn:p", "p:b");
        root.appendChild(b);
        b.appendChild(doc.createComment("c"));
        root.appendChild(doc.createCDATASection("<x>"));

        StringWriter out = new StringWriter();
        new FiDomParser(doc, new FiXmlComposer(out, null, 0), 0, null).Parse();
        // The text and the attribute get <, & and " escaped, while the CDATA section keeps <x>
        // unescaped inside its delimiters.
        assertEquals("<?xml version=\"1.0\"?>\n"
            + "<p:a xmlns:p=\"urn:p\" x=\"1&amp;2&quot;\">t &lt; u<p:b><!--c--></p:b><![CDATA[<x>]]></p:a>",
            out.toString().trim());
    }

    @Test
    public void serializesDoctypeNodeOnItsOwn() throws Exception {
        Document doc = new DocumentBuilderFactoryImpl().newDocumentBuilder().parse(
            new InputSource(new StringReader("<!DOCTYPE a [<!ENTITY e 'x'>]><a/>")));
        StringWriter out = new StringWriter();
        new FiDomParser(doc.getDoctype(), new FiXmlComposer(out, null, 0), 0, null).Parse();
        // The internal subset is written with each declaration on its own tab-indented line, and
        // the entity value is put in double quotes.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE a[\n\t<!ENTITY e \"x\">\n]>",
            out.toString().trim());
    }

    @Test
    public void serializesEntityNodeWithOneTextDeclaration() throws Exception {
        DocumentBuilderFactoryImpl factory = new DocumentBuilderFactoryImpl();
        factory.setExpandEntityReferences(false);
        Document doc = factory.newDocumentBuilder().parse(
            new InputSource(new StringReader("<!DOCTYPE a [<!ENTITY e 'x'>]><a>&e;</a>")));
        Node entity = doc.getDoctype().getEntities().getNamedItem("e");
        StringWriter out = new StringWriter();
        new FiDomParser(entity, new FiXmlComposer(out, null, 0), 0, null).Parse();
        // The entity's replacement text x follows a single text declaration.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>x", out.toString().trim());
    }
}
