/*
 * Drives XML Schema validation through the project's XMLReader. Each test writes a schema to a
 * temporary file, points the parser at it with the JAXP schemaLanguage and schemaSource
 * properties, parses an instance held in a string and collects the messages passed to the error
 * handler. Tests then assert how many errors there are and words each message must contain. They
 * cover type and content checks, key and keyref constraints, errors in the schema itself, and the
 * canonical form of float values.
 */
package com.belnonex.xml.xmlschema.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.belnonex.xml.parser.XMLReader;

/**
 * XML Schema validation during parsing, as the parser runs it with the JAXP schema properties.
 */
public class XmlSchemaEventValidatorTest {

    /**
     * Shared schema in namespace urn:t. A list holds one or more item elements, each with an
     * optional string id and a required int qty, followed by any number of ref elements. Key k
     * makes item ids unique within a list, and keyref r requires each ref's to value to match one
     * of them.
     */
    private static final String SCHEMA =
        "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t'"
        + " targetNamespace='urn:t' elementFormDefault='qualified'>"
        + "<xs:element name='list'><xs:complexType><xs:sequence>"
        + "<xs:element name='item' maxOccurs='unbounded'><xs:complexType>"
        + "<xs:attribute name='id' type='xs:string'/><xs:attribute name='qty' type='xs:int' use='required'/>"
        + "</xs:complexType></xs:element>"
        + "<xs:element name='ref' minOccurs='0' maxOccurs='unbounded'><xs:complexType>"
        + "<xs:attribute name='to' type='xs:string'/></xs:complexType></xs:element>"
        + "</xs:sequence></xs:complexType>"
        + "<xs:key name='k'><xs:selector xpath='t:item'/><xs:field xpath='@id'/></xs:key>"
        + "<xs:keyref name='r' refer='t:k'><xs:selector xpath='t:ref'/><xs:field xpath='@to'/></xs:keyref>"
        + "</xs:element></xs:schema>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Validates against the shared list schema.
     */
    private List validate(String xml) throws Exception {
        return validate(SCHEMA, xml);
    }

    private List validate(String schema, String xml) throws Exception {
        // TemporaryFolder.newFile fails when the file already exists, so validate can run only
        // once per test.
        File xsd = folder.newFile("list.xsd");
        FileWriter w = new FileWriter(xsd);
        w.write(schema);
        w.close();
        // Final so that the anonymous handler below can add to it.
        final List errors = new ArrayList();
        XMLReader reader = new XMLReader();
        reader.setFeature("http://xml.org/sax/features/validation", true);
        reader.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
            "http://www.w3.org/2001/XMLSchema");
        reader.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource", xsd.toURI().toString());
        // Only error is overridden. DefaultHandler ignores warnings and throws on fatal errors, so
        // a fatal error ends the parse with an exception instead of adding to the list.
        reader.setErrorHandler(new DefaultHandler() {
            public void error(SAXParseException e) {
                errors.add(e.getMessage());
            }
        });
        // The list holds each recoverable error reported during the parse, in the order reported,
        // and the tests below rely on that order.
        reader.parse(new InputSource(new StringReader(xml)));
        return errors;
    }

    @Test
    public void acceptsValidDocument() throws Exception {
        // Both ids are distinct and the ref points at b, so neither the types nor the identity
        // constraints give an error.
        assertEquals(new ArrayList(), validate(
            "<list xmlns='urn:t'><item id='a' qty='1'/><item id='b' qty='2'/><ref to='b'/></list>"));
    }

    @Test
    public void reportsTypeAndContentErrors() throws Exception {
        // Three faults, one each: qty='x' is not an int, the second item lacks the required qty,
        // and other is not allowed in the sequence. The assertions expect the errors in document
        // order.
        List errors = validate("<list xmlns='urn:t'><item id='a' qty='x'/><item id='b'/><other/></list>");
        assertEquals(3, errors.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("int") >= 0);
        assertTrue(errors.get(1).toString(), errors.get(1).toString().indexOf("qty") >= 0);
        assertTrue(errors.get(2).toString(), errors.get(2).toString().indexOf("other") >= 0);
    }

    @Test
    public void checksKeyUniquenessAndKeyrefs() throws Exception {
        // The types are valid here. The duplicate id a breaks key k and to='z' matches no key,
        // which gives two errors whose messages quote the offending values.
        List errors = validate(
            "<list xmlns='urn:t'><item id='a' qty='1'/><item id='a' qty='2'/><ref to='z'/></list>");
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("\"a\"") >= 0);
        assertTrue(errors.get(1).toString(), errors.get(1).toString().indexOf("\"z\"") >= 0);
    }

    @Test
    public void readsTypeWhosePrefixIsDeclaredOnTheSameElement() throws Exception {
        // No target namespace, so the instance's unqualified item matches. The n prefix is
        // declared on the very attribute declaration whose type uses it, and it must still resolve
        // to the int type.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='item'><xs:complexType>"
            + "<xs:attribute name='qty' type='n:int' xmlns:n='http://www.w3.org/2001/XMLSchema'/>"
            + "</xs:complexType></xs:element></xs:schema>";
        // qty='x' gives a single error that names both the attribute and the type.
        List errors = validate(schema, "<item qty='x'/>");
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("\"qty\"") >= 0
            && errors.get(0).toString().indexOf("\"int\"") >= 0);
    }

    @Test
    public void readsCDataInSimpleContent() throws Exception {
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='qty'><xs:complexType><xs:simpleContent><xs:extension base='xs:int'>"
            + "<xs:attribute name='unit' type='xs:string'/></xs:extension></xs:simpleContent>"
            + "</xs:complexType></xs:element></xs:schema>";
        // The text 12 inside the CDATA section counts as the element's int content, so the
        // document is valid.
        assertEquals(new ArrayList(), validate(schema, "<qty unit='kg'><![CDATA[12]]></qty>"));
    }

    @Test
    public void reportsEmptyChoiceRestrictingAChoice() throws Exception {
        // Type d restricts b's choice of x or y to an empty choice. The schema error arrives
        // through the same handler as instance errors, and only the first message is checked.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:complexType name='b'><xs:choice><xs:element name='x'/><xs:element name='y'/></xs:choice></xs:complexType>"
            + "<xs:complexType name='d'><xs:complexContent><xs:restriction base='b'><xs:choice/>"
            + "</xs:restriction></xs:complexContent></xs:complexType>"
            + "<xs:element name='item' type='d'/></xs:schema>";
        List errors = validate(schema, "<item/>");
        assertTrue(errors.toString(), errors.get(0).toString().indexOf("derived by restriction") >= 0);
    }

    @Test
    public void reportsSelectorXPathEndingInSlashAfterWhiteSpace() throws Exception {
        // The selector './ /' ends with a slash after a space, which the selector grammar rejects;
        // the single error must quote the expression.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='d'><xs:complexType><xs:sequence>"
            + "<xs:element name='i' type='xs:string'/></xs:sequence></xs:complexType>"
            + "<xs:key name='k'><xs:selector xpath='./ /'/><xs:field xpath='.'/></xs:key>"
            + "</xs:element></xs:schema>";
        List errors = validate(schema, "<d><i>a</i></d>");
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("./ /") >= 0);
    }

    @Test
    public void acceptsAttributeRefWhoseFixedValueIsWrittenAnotherWay() throws Exception {
        // Global a is fixed to the decimal 1.0 and the reference restates it as 1.00. As decimals
        // they are equal, and the instance value 1 equals both, so there is no error.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:attribute name='a' type='xs:decimal' fixed='1.0'/>"
            + "<xs:element name='d'><xs:complexType><xs:attribute ref='a' fixed='1.00'/>"
            + "</xs:complexType></xs:element></xs:schema>";
        assertEquals(new ArrayList(), validate(schema, "<d a='1'/>"));
    }

    @Test
    public void acceptsARestatedFixedDurationBound() throws Exception {
        // d2 restates d1's fixed maxInclusive of P1D with the same value, and PT1H lies below that
        // bound.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:simpleType name='d1'><xs:restriction base='xs:duration'>"
            + "<xs:maxInclusive value='P1D' fixed='true'/></xs:restriction></xs:simpleType>"
            + "<xs:simpleType name='d2'><xs:restriction base='d1'>"
            + "<xs:maxInclusive value='P1D' fixed='true'/></xs:restriction></xs:simpleType>"
            + "<xs:element name='d' type='d2'/></xs:schema>";
        assertEquals(new ArrayList(), validate(schema, "<d>PT1H</d>"));
    }

    @Test
    public void keepsFloatValuesInTheirCanonicalForm() throws Exception {
        // Canonical float form puts one digit before the point and an E exponent: 123456792 is
        // exactly representable as a float and prints as 1.23456792E8, and 0.1 prints as 1.0E-1.
        XSCSimpleTypeDefinition f = XSCFloatTypeDefinition.m_baseTypeInstance;
        assertEquals("1.23456792E8", f.toCanonicalRepresentation(f.toFloat("123456792")));
        assertEquals("1.0E-1", f.toCanonicalRepresentation(f.toFloat("0.1")));
    }

    @Test
    public void acceptsIdentityConstraintFieldWithAPeriodInItsName() throws Exception {
        // The field path a.b names a child element whose name contains a period. Both i elements
        // hold x, so the only error expected is the single duplicate-key error, with none about
        // the path.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='d'><xs:complexType><xs:sequence>"
            + "<xs:element name='i' maxOccurs='unbounded'><xs:complexType><xs:sequence>"
            + "<xs:element name='a.b' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
            + "</xs:sequence></xs:complexType>"
            + "<xs:key name='k'><xs:selector xpath='i'/><xs:field xpath='a.b'/></xs:key>"
            + "</xs:element></xs:schema>";
        List errors = validate(schema, "<d><i><a.b>x</a.b></i><i><a.b>x</a.b></i></d>");
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("\"x\"") >= 0);
    }
}
