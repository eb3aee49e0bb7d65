/*
 * Runs InlineXBRLExtractor on small inline XBRL resources and inspects the XBRL instance it
 * produces. main takes an input URL and an output path and writes the instance to that file, while
 * the constructor parses a document and getInstanceDocument returns the instance as a DOM. The
 * tests check scaled and formatted fact values together with their contextRef, unitRef and
 * decimals attributes. They also check a document with no facts, the declaration of an explicit
 * member's dimension prefix, and the rejection of a document without ix:header.
 */
package com.belnonex.xml.xbrl.inscrt2.inline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The batch program InlineXBRLExtractor: the XBRL instance out of a small inline XBRL document.
 */
public class InlineXBRLExtractorTest {

    /**
     * Namespace of the instance root and of its context, unit and explicitMember elements.
     */
    private static final String XBRLI = "http://www.xbrl.org/2003/instance";
    /**
     * Namespace of the facts in the test documents.
     */
    private static final String SMALL = "http://example.com/small";

    /**
     * Gives the resource's URL in string form, which both main and the constructor receive as the
     * document location.
     */
    private String resource(String name) {
        return getClass().getResource(name).toString();
    }

    /**
     * Collects only element children in document order, skipping text and comment nodes, so
     * whitespace between elements does not change the count.
     */
    private static List childElements(Element parent) {
        List list = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add(n);
            }
        }
        return list;
    }

    /**
     * Asserts that exactly one fact of that local name exists in the SMALL namespace and returns
     * its text, using the local name as the assertion message.
     */
    private static String factValue(Document doc, String localName) {
        NodeList list = doc.getElementsByTagNameNS(SMALL, localName);
        assertEquals(localName, 1, list.getLength());
        return list.item(0).getTextContent();
    }

    @Test
    public void mainWritesTheInstanceWithScaledAndFormattedValues() throws Exception {
        // The output goes to a temporary file that is deleted when the JVM exits.
        File out = File.createTempFile("inline", ".xbrl");
        out.deleteOnExit();
        InlineXBRLExtractor.main(new String[] {resource("report.html"), out.getPath()});

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Without namespace awareness, getNamespaceURI and getLocalName return null and
        // getElementsByTagNameNS finds nothing.
        Document doc = factory.newDocumentBuilder().parse(out);
        Element root = doc.getDocumentElement();
        assertEquals(XBRLI, root.getNamespaceURI());
        assertEquals("xbrl", root.getLocalName());
        // "1,200" with scale 3 and the numcommadot format
        assertEquals("1200000", factValue(doc, "Cash"));
        assertEquals("350", factValue(doc, "Goods"));
        Element cash = (Element) doc.getElementsByTagNameNS(SMALL, "Cash").item(0);
        assertEquals("c1", cash.getAttribute("contextRef"));
        assertEquals("JPY", cash.getAttribute("unitRef"));
        // A decimals value of -3 states that the value is accurate to thousands, in line with the
        // scale of 3 applied to Cash.
        assertEquals("-3", cash.getAttribute("decimals"));
        assertEquals(1, doc.getElementsByTagNameNS(XBRLI, "context").getLength());
        assertEquals(1, doc.getElementsByTagNameNS(XBRLI, "unit").getLength());
    }

    @Test
    public void aDocumentWithNoFactsGivesAnInstanceOfItsReferencesAndContextsOnly() throws Exception {
        // The instance is taken straight from the constructor, without writing a file.
        Document doc = new InlineXBRLExtractor(resource("nofacts.html")).getInstanceDocument();
        List children = childElements(doc.getDocumentElement());
        // Exactly two element children means no unit and no fact was written: schemaRef comes
        // first and then the one context.
        assertEquals(2, children.size());
        assertEquals("schemaRef", ((Element) children.get(0)).getLocalName());
        assertEquals("context", ((Element) children.get(1)).getLocalName());
    }

    @Test
    public void theDimensionPrefixOfAnExplicitMemberIsDeclaredInTheInstance() throws Exception {
        Document doc = new InlineXBRLExtractor(resource("dimension.html")).getInstanceDocument();
        Node member = doc.getElementsByTagNameNS("http://xbrl.org/2006/xbrldi", "explicitMember").item(0);
        // lookupNamespaceURI searches the element and its ancestors, so the dim prefix may be
        // declared on the member or on any enclosing element.
        assertEquals("http://example.com/dim", member.lookupNamespaceURI("dim"));
    }

    @Test
    public void aDocumentWithoutHeaderIsRejected() throws Exception {
        try {
            // The constructor itself throws, so the missing header is found while the document is
            // read, before getInstanceDocument.
            new InlineXBRLExtractor(resource("noheader.html"));
            fail("no ix:header");
        } catch (InlineXBRLParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("ix:header") >= 0);
        }
    }
}
