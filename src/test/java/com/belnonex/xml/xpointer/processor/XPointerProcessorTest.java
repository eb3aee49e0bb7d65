/*
 * Resolves XPointer expressions against small parsed DOM documents. Each test checks either the
 * text of the first addressed node, a range's string value, or the XPointerException type raised
 * by a bad or non-location pointer. setUp parses a namespace-aware document and creates a new
 * processor before each test, so properties set in one test do not reach another.
 */
package com.belnonex.xml.xpointer.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import com.belnonex.xml.xlink.processor.XLinkProperties;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.belnonex.xml.xpointer.location.helper.PointImpl;
import com.belnonex.xml.xpointer.location.helper.RangeImpl;

public class XPointerProcessorTest {

    private Document doc;
    private XPointerProcessor processor;

    @Before
    public void setUp() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the xmlns() scheme match p:c by its URI, urn:p.
        f.setNamespaceAware(true);
        doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<root xmlns:p='urn:p'><a><b n='1'>one</b><b n='2'>two</b></a><p:c>three</p:c></root>")));
        processor = new XPointerProcessor();
    }

    private String text(String pointer) {
        // Resolves the pointer with the document passed in all three positions and returns the
        // first node's text.
        return processor.retrieveFirstNode(pointer, doc, doc, doc).getTextContent();
    }

    @Test
    public void schemesAddressElements() {
        // Child steps count elements from 1: root, then a, then the second b inside a, whose text
        // is "two".
        assertEquals("two", text("element(/1/1/2)"));
        assertEquals("one", text("xpointer(/root/a/b[@n = 1])"));
        assertEquals("two", text("xpointer(//b[position() = last()])"));
        // xmlns() binds q to urn:p for the following xpointer part, so q:c matches the element
        // written as p:c.
        assertEquals("three", text("xmlns(q=urn:p)xpointer(//q:c)"));
    }

    @Test
    public void looseIdBelowRepeatedIdIsFound() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // This parser is not namespace-aware and no DTD declares id attributes. The id can only be
        // found through the loose id mode set below.
        Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<root><a id='x'/><b id='x'><c id='y'>in</c></b></root>")));
        XLinkProperties props = new XLinkProperties();
        props.put(XLinkProperties.PROPERTY_NAME_ID_MODE, XLinkProperties.PROPERTY_NAME_ID_MODE_VALUE_LOOSE);
        processor.setProperties(props);
        // The duplicate x before it must not stop the search from reaching y, which is nested
        // inside the second x.
        assertEquals("in", processor.retrieveFirstNode("element(y)", d, d, d).getTextContent());
    }

    @Test
    public void namespaceUriOfAnElementInADefaultNamespace() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<root><e xmlns='urn:d'>four</e></root>")));
        // e has no prefix but takes urn:d from its default namespace declaration.
        assertEquals("four", processor.retrieveFirstNode(
            "xpointer(//*[namespace-uri() = 'urn:d'])", d, d, d).getTextContent());
    }

    @Test
    public void nonLocationResultIsSubresourceError() {
        try {
            // count returns a number rather than locations, so retrieval fails as a subresource
            // error.
            processor.retrieve("xpointer(count(//b))", doc, doc, doc);
            fail();
        } catch (XPointerException e) {
            assertEquals(XPointerException.XPTR_SUBRESOURCE_ERROR, e.type);
        }
    }

    @Test
    public void badExpressionIsSyntaxError() {
        try {
            processor.retrieve("xpointer(//b[)", doc, doc, doc);
            fail();
        } catch (XPointerException e) {
            assertEquals(XPointerException.XPTR_SYNTAX_ERROR, e.type);
        }
    }

    /**
     * The timeout fails the test if resolving this pointer does not finish within ten seconds.
     */
    @Test(timeout = 10000)
    public void predicateRightAfterSlashIsSyntaxError() {
        try {
            processor.retrieve("xpointer(/[1])", doc, doc, doc);
            fail();
        } catch (XPointerException e) {
            assertEquals(XPointerException.XPTR_SYNTAX_ERROR, e.type);
        }
    }

    @Test
    public void rangeStringValueHoldsTheChildrenAfterItsStartPoint() throws Exception {
        assertEquals("two", processor.retrieve("xpointer(range(/root/a/b[2]))", doc, doc, doc).getLocation(0).getStringValue());
        Node a = doc.getDocumentElement().getFirstChild();
        Node three = doc.getDocumentElement().getLastChild().getFirstChild();
        // Point (a, 1) sits after a's first child, so the range starts at the second b, "two".
        // Point (three, 2) ends two characters into "three", so the string value is "twoth".
        assertEquals("twoth", new RangeImpl(new PointImpl(a, 1), new PointImpl(three, 2)).getStringValue());
    }
}
