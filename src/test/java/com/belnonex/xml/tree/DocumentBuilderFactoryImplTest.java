/*
 * Tests the DOM built by DocumentBuilderFactoryImpl. It covers names and namespaces, entity
 * expansion and DTD defaults, non-ASCII names, encoding detection, error positions,
 * document-element rules, tree walking past unexpanded entity references, namespace lookups in
 * entity content, and cloning. Most tests go through parse, which turns namespace awareness on.
 * The tests that need entity references kept, or need a plain builder, set up their own factory.
 */
package com.belnonex.xml.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class DocumentBuilderFactoryImplTest {

    /**
     * Namespace awareness is needed for getNamespaceURI, getLocalName and getAttributeNS to report
     * namespace parts.
     */
    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void parsesElementsAttributesNamespacesAndText() throws Exception {
        Document doc = parse("<?xml version='1.0'?>\n"
            + "<r:root xmlns:r='urn:r' xmlns='urn:d' a='1' r:b='x&amp;y'>"
            + "<child>a &lt; b</child><!--note--><empty/></r:root>");

        Element root = doc.getDocumentElement();
        assertEquals("r:root", root.getNodeName());
        assertEquals("urn:r", root.getNamespaceURI());
        assertEquals("root", root.getLocalName());
        assertEquals("1", root.getAttribute("a"));
        assertEquals("x&y", root.getAttributeNS("urn:r", "b"));

        NodeList children = root.getChildNodes();
        // There are exactly three children because the input has no whitespace between the tags:
        // child, the comment and empty.
        assertEquals(3, children.getLength());
        Element child = (Element) children.item(0);
        assertEquals("urn:d", child.getNamespaceURI());
        // The text content comes back with &lt; already turned into <.
        assertEquals("a < b", child.getTextContent());
        assertEquals(Node.COMMENT_NODE, children.item(1).getNodeType());
        assertEquals("note", children.item(1).getNodeValue());
        // The empty element has no child node at all, not even an empty text node.
        assertNull(children.item(2).getFirstChild());
    }

    @Test
    public void expandsInternalEntitiesAndAddsDtdDefaultAttributes() throws Exception {
        Document doc = parse("<!DOCTYPE a [<!ENTITY e 'ent'><!ATTLIST a d CDATA 'dv'>]><a>x&e;y</a>");
        Element a = doc.getDocumentElement();
        assertEquals("a", doc.getDoctype().getName());
        assertEquals("xenty", a.getTextContent());
        assertEquals("dv", a.getAttribute("d"));
        // getSpecified is false because d came from the DTD default and not from the start tag.
        assertEquals(false, a.getAttributeNode("d").getSpecified());
        try {
            // With no DOCTYPE declaring undef, the reference is a fatal error and surfaces as
            // SAXParseException.
            parse("<a>&undef;</a>");
            fail("an undeclared entity must be a fatal error");
        } catch (SAXParseException expected) {
        }
    }

    @Test
    public void readsNonAsciiNamesAndRejectsBadNameStart() throws Exception {
        // Name characters come from the parser's character class tables.
        Element e = parse("<\u8981\u7d20 \u5c5e\u6027='\u5024'/>").getDocumentElement();
        assertEquals("\u8981\u7d20", e.getNodeName());
        assertEquals("\u5024", e.getAttribute("\u5c5e\u6027"));
        try {
            // A digit may appear inside a name but not as its first character.
            parse("<1a/>");
            fail("a name can't start with a digit");
        } catch (SAXParseException expected) {
        }
    }

    @Test
    public void decodesDeclaredEncodingAndByteOrderMark() throws Exception {
        // This builder is not namespace-aware; only byte decoding is under test here.
        DocumentBuilder builder = new DocumentBuilderFactoryImpl().newDocumentBuilder();
        String sjis = "<?xml version='1.0' encoding='Shift_JIS'?><a>\u65e5\u672c</a>";
        // The bytes are Shift_JIS, so the parser has to read the encoding declaration to pick the
        // right decoder.
        Document doc = builder.parse(new ByteArrayInputStream(sjis.getBytes("Shift_JIS")));
        assertEquals("\u65e5\u672c", doc.getDocumentElement().getTextContent());
        // UTF-16 with a byte order mark and no encoding declaration
        doc = builder.parse(new ByteArrayInputStream("<a>\u00e9</a>".getBytes("UTF-16")));
        // Java's UTF-16 encoder writes a byte order mark and then big-endian bytes, so the mark is
        // the only encoding hint the parser gets.
        assertEquals("\u00e9", doc.getDocumentElement().getTextContent());
    }

    @Test
    public void reportsMismatchedEndTagWithPosition() throws Exception {
        try {
            parse("<a>\n<b></a>");
            fail("mismatched end tag must be a fatal error");
        } catch (SAXParseException e) {
            assertEquals(2, e.getLineNumber());
        }
    }

    @Test
    public void insertBeforeKeepsOneDocumentElement() throws Exception {
        Document doc = parse("<!--c--><a/>");
        try {
            // The document already has a, so a second element child is refused with
            // HIERARCHY_REQUEST_ERR even when it would go before the first.
            doc.insertBefore(doc.createElement("b"), doc.getDocumentElement());
            fail("a second document element must be refused");
        } catch (DOMException e) {
            assertEquals(DOMException.HIERARCHY_REQUEST_ERR, e.code);
        }
        // With no document element yet, one may go before the comment.
        Document empty = new DocumentBuilderFactoryImpl().newDocumentBuilder().newDocument();
        Node comment = empty.appendChild(empty.createComment("c"));
        Element root = empty.createElement("r");
        // No element child exists yet, so inserting one before a comment is allowed and makes it
        // the document element.
        empty.insertBefore(root, comment);
        assertEquals(root, empty.getDocumentElement());
    }

    @Test
    public void treeWalkerLooksPastUnexpandedEntityReference() throws Exception {
        DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
        // Entity references stay in the tree as nodes, and the expanded content sits under them as
        // children.
        factory.setExpandEntityReferences(false);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<!DOCTYPE a [<!ENTITY e '<x/>'>]><a>&e;<b/>&e;</a>")));
        Element a = doc.getDocumentElement();
        assertEquals(Node.ENTITY_REFERENCE_NODE, a.getFirstChild().getNodeType());
        // The walker shows only elements and is told not to enter entity references. It skips the
        // &e; nodes and the x inside them, so firstChild and lastChild of a both land on b, the
        // only element outside the references.
        TreeWalker walker = ((DocumentTraversal) doc).createTreeWalker(a, NodeFilter.SHOW_ELEMENT, null, false);
        assertEquals("b", walker.firstChild().getNodeName());
        // firstChild moved the walker to b, so it is reset to a before lastChild is asked for.
        walker.setCurrentNode(a);
        assertEquals("b", walker.lastChild().getNodeName());
    }

    @Test
    public void readOnlyEntityContentAnswersNamespaceLookups() throws Exception {
        DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<!DOCTYPE a [<!ENTITY e '<x xmlns:p=\"urn:p\" p:k=\"v\"/>'>]><a>&e;</a>")));
        // The first child of a is the entity reference, and its first child is the x element from
        // the entity's replacement text.
        Element x = (Element) doc.getDocumentElement().getFirstChild().getFirstChild();
        // The prefix p is declared on x itself, so the namespace lookup has to succeed inside the
        // entity content.
        assertEquals("v", x.getAttributeNS("urn:p", "k"));
    }

    @Test
    public void clonesDocumentMadeByItsOwnConstructor() throws Exception {
        // The document is made by the FiDocument constructor instead of a builder. The deep clone
        // must still carry r as its document element.
        FiDocument doc = new FiDocument();
        doc.appendChild(doc.createElement("r"));
        assertEquals("r", ((Document) doc.cloneNode(true)).getDocumentElement().getNodeName());
    }
}
