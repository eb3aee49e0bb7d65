/*
 * Exercises XMLReader as a SAX parser, covering namespace-aware events, DTD validation errors,
 * deeply nested entities in an attribute default, standalone checks against an external subset,
 * reading a document over HTTP, a relative DTD when the entity resolver declines, and an
 * undeclared prefix. Each test builds a fresh reader and attaches an anonymous DefaultHandler.
 * That handler records events, values or error messages into a buffer or list, and the test
 * compares what was recorded after parse returns.
 */
package com.belnonex.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLReaderTest {

    @Test
    public void reportsNamespacedElementsAttributesAndText() throws Exception {
        final StringBuffer events = new StringBuffer();
        XMLReader reader = new XMLReader();
        reader.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                // Each element is written as <{uri}local|qName followed by its attributes as
                // {uri}local=value, so both the prefix and the resolved namespace show in one
                // string.
                events.append("<{" + uri + "}" + localName + "|" + qName);
                for (int i = 0; i < atts.getLength(); i++) {
                    events.append(" {" + atts.getURI(i) + "}" + atts.getLocalName(i) + "=" + atts.getValue(i));
                }
                events.append(">");
            }
            public void endElement(String uri, String localName, String qName) {
                events.append("</" + qName + ">");
            }
            public void characters(char[] ch, int start, int length) {
                events.append(new String(ch, start, length));
            }
        });
        reader.parse(new InputSource(new StringReader(
            "<p:a xmlns:p='urn:p' p:x='1' y='&#65;'>t&amp;u<b xmlns='urn:d'/></p:a>")));
        // p:x takes the urn:p namespace, but the unprefixed y has an empty URI because a default
        // namespace never applies to attributes. &#65; and &amp; arrive already resolved, and b
        // takes the default namespace urn:d declared on itself.
        assertEquals("<{urn:p}a|p:a {urn:p}x=1 {}y=A>t&u<{urn:d}b|b></b></p:a>", events.toString());
    }

    private static List validateWithDtd(String body) throws Exception {
        final List errors = new ArrayList();
        XMLReader reader = new XMLReader();
        // Validation has to be on before parse, or the content models and required attributes are
        // not checked and error is never called.
        reader.setFeature("http://xml.org/sax/features/validation", true);
        reader.setErrorHandler(new DefaultHandler() {
            public void error(SAXParseException e) {
                errors.add(e.getMessage());
            }
        });
        reader.parse(new InputSource(new StringReader("<!DOCTYPE a [<!ELEMENT a (b+)>"
            + "<!ELEMENT b (#PCDATA)><!ATTLIST b id ID #REQUIRED>]>" + body)));
        return errors;
    }

    @Test
    public void validatesAgainstDtd() throws Exception {
        // A b that carries its required id satisfies the content model (b+), so no error is
        // reported.
        assertEquals(0, validateWithDtd("<a><b id='x'>t</b></a>").size());
        // missing required attribute, unexpected child, undeclared element
        assertEquals(3, validateWithDtd("<a><b>t</b><c/></a>").size());
    }

    /**
     * The timeout turns a parse that does not finish during the nested expansion into a failure.
     */
    @Test(timeout = 20000)
    public void expandsDeeplyNestedEntitiesInAttributeDefault() throws Exception {
        // 70 nested references fill more than one block of the parser's reference stack
        StringBuffer dtd = new StringBuffer("<!DOCTYPE a [<!ELEMENT a EMPTY>");
        // Builds a chain in which g1 expands to &g2;, and so on up to g69 expanding to &g70;. With
        // g70 defined as x, the default of b resolves through 70 levels to x.
        for (int i = 1; i < 70; i++) {
            dtd.append("<!ENTITY g" + i + " '&g" + (i + 1) + ";'>");
        }
        dtd.append("<!ENTITY g70 'x'><!ATTLIST a b CDATA '&g1;'>]>");
        final StringBuffer value = new StringBuffer();
        XMLReader reader = new XMLReader();
        reader.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                // The document writes <a/> with no b attribute, so any value here can only come
                // from the DTD default.
                value.append(atts.getValue("b"));
            }
        });
        reader.parse(new InputSource(new StringReader(dtd + "<a/>")));
        assertEquals("x", value.toString());
    }

    @Test
    public void standaloneReportsEachOmittedExternalDefault() throws Exception {
        // The external subset goes in a temporary file, referenced in the DOCTYPE by its file URI.
        File dtd = File.createTempFile("standalone", ".dtd");
        dtd.deleteOnExit();
        FileWriter w = new FileWriter(dtd);
        // The default for x is declared only in this external file, which is what the standalone
        // check looks at.
        w.write("<!ELEMENT r (b*)><!ELEMENT b EMPTY><!ATTLIST b x CDATA 'd'>");
        w.close();
        final List errors = new ArrayList();
        XMLReader reader = new XMLReader();
        reader.setFeature("http://xml.org/sax/features/validation", true);
        reader.setErrorHandler(new DefaultHandler() {
            public void error(SAXParseException e) {
                errors.add(e.getMessage());
            }
        });
        // The first two b elements omit x and take the external default. The third gives x='1' and
        // adds no error.
        reader.parse(new InputSource(new StringReader("<?xml version='1.0' standalone='yes'?><!DOCTYPE r SYSTEM '"
            + dtd.toURI() + "'><r><b/><b/><b x='1'/></r>")));
        // one error for each b that takes the default from the external subset
        assertEquals(errors.toString(), 2, errors.size());
    }

    @Test
    public void readsHttpDocumentWithCharsetFollowedByParameter() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back through getAddress
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.xml", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                byte[] body = "<a>t</a>".getBytes("UTF-8");
                // The charset parameter is followed directly by another parameter, so reading "t"
                // back shows that UTF-8 was picked out of this header.
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8;x=y");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        try {
            final StringBuffer text = new StringBuffer();
            XMLReader reader = new XMLReader();
            reader.setContentHandler(new DefaultHandler() {
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }
            });
            reader.parse(new InputSource("http://127.0.0.1:" + server.getAddress().getPort() + "/a.xml"));
            assertEquals("t", text.toString());
        } finally {
            // stop(0) shuts the server down without waiting, and it runs even when the assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void readsRelativeDtdWhenResolverDeclines() throws Exception {
        File dtd = File.createTempFile("relative", ".dtd");
        dtd.deleteOnExit();
        FileWriter w = new FileWriter(dtd);
        w.write("<!ELEMENT r EMPTY><!ATTLIST r x CDATA 'd'>");
        w.close();
        // The document sits in the same directory as the DTD, so the bare DTD file name resolves
        // against the document URI.
        File doc = new File(dtd.getParentFile(), dtd.getName() + ".xml");
        doc.deleteOnExit();
        w = new FileWriter(doc);
        w.write("<!DOCTYPE r SYSTEM '" + dtd.getName() + "'><r/>");
        w.close();
        final StringBuffer value = new StringBuffer();
        XMLReader reader = new XMLReader();
        reader.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // Returning null declines to resolve, which leaves the reader to open the system
                // ID itself.
                return null;
            }
        });
        reader.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                value.append(atts.getValue("x"));
            }
        });
        // Parses by system ID string, so the document URI serves as the base for the relative DTD
        // name.
        reader.parse(doc.toURI().toString());
        assertEquals("d", value.toString());
    }

    @Test
    public void rejectsUndeclaredPrefix() throws Exception {
        try {
            // The prefix q is never bound, and the reader treats this as a fatal error.
            new XMLReader().parse(new InputSource(new StringReader("<q:a/>")));
            fail("an undeclared prefix must be a fatal error");
        } catch (SAXParseException e) {
            assertEquals(1, e.getLineNumber());
        }
    }
}
