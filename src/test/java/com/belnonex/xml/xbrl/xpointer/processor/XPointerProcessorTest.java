package com.belnonex.xml.xbrl.xpointer.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XPointerProcessorTest {

    private Document doc;
    private XPointerProcessor processor;

    @Before
    public void setUp() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<root xmlns:p='urn:p'><a><b>one</b><b>two</b></a><p:c>three</p:c></root>")));
        processor = new XPointerProcessor();
    }

    private String text(String pointer) {
        Node n = processor.retrieveFirstNode(pointer, doc, doc, doc);
        return ((Element) n).getTextContent();
    }

    @Test
    public void elementSchemeWalksChildSequence() {
        assertEquals("two", text("element(/1/1/2)"));
    }

    @Test
    public void xpointerSchemeUsesNamespacesBoundByXmlns() {
        assertEquals("two", text("xpointer(//b[2])"));
        assertEquals("three", text("xmlns(q=urn:p)xpointer(//q:c)"));
    }

    @Test
    public void laterPartIsTriedWhenEarlierFindsNothing() {
        assertEquals("one", text("element(/1/9) element(/1/1/1)"));
    }

    @Test
    public void looseIdBelowRepeatedIdIsFound() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<root><a id='x'/><b id='x'><c id='y'>in</c></b></root>")));
        XLinkProperties props = new XLinkProperties();
        props.put(XLinkProperties.PROPERTY_NAME_ID_MODE, XLinkProperties.PROPERTY_NAME_ID_MODE_VALUE_LOOSE);
        processor.setProperties(props);
        assertEquals("in", processor.retrieveFirstNode("element(y)", d, d, d).getTextContent());
    }

    @Test
    public void pointerToNothingIsSubresourceError() {
        try {
            processor.retrieve("element(/1/9)", doc, doc, doc);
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

    @Test
    public void childAfterAnEmptyEntityReferenceIsFound() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setExpandEntityReferences(false);
        Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<!DOCTYPE root [<!ENTITY e ''>]><root><a>&e;<b>one</b></a></root>")));
        assertEquals("one", processor.retrieveFirstNode("element(/1/1/1)", d, d, d).getTextContent());
        assertEquals("one", processor.retrieveFirstNode("xpointer(/root/a/b)", d, d, d).getTextContent());
    }
}
