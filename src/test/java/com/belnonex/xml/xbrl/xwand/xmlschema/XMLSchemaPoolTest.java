package com.belnonex.xml.xbrl.xwand.xmlschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSchema;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCSimpleTypeDefinition;

/**
 * Loading XML Schema documents into the component model the XBRL processor stands on.
 */
public class XMLSchemaPoolTest {

    private static final String NS = "http://example.com/t";

    private static final String SCHEMA =
        "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='" + NS + "'"
        + " targetNamespace='" + NS + "' elementFormDefault='qualified'>"
        + "<xs:simpleType name='small'><xs:restriction base='xs:int'>"
        + "<xs:minInclusive value='1'/><xs:maxInclusive value='10'/></xs:restriction></xs:simpleType>"
        + "<xs:simpleType name='code'><xs:restriction base='xs:string'>"
        + "<xs:pattern value='[A-Z]{3}'/><xs:maxLength value='3'/></xs:restriction></xs:simpleType>"
        + "<xs:simpleType name='codes'><xs:list itemType='t:code'/></xs:simpleType>"
        + "<xs:simpleType name='amount'><xs:restriction base='xs:decimal'>"
        + "<xs:fractionDigits value='2'/></xs:restriction></xs:simpleType>"
        + "<xs:complexType name='itemType'><xs:simpleContent><xs:extension base='t:amount'>"
        + "<xs:attribute name='unit' type='xs:token' use='required'/></xs:extension></xs:simpleContent></xs:complexType>"
        + "<xs:complexType name='groupType'><xs:sequence>"
        + "<xs:element name='item' type='t:itemType' maxOccurs='unbounded'/>"
        + "<xs:element name='n' type='t:small' minOccurs='0'/></xs:sequence></xs:complexType>"
        + "<xs:element name='group' type='t:groupType'/>"
        + "<xs:element name='when' type='xs:date'/>"
        + "<xs:element name='data' type='xs:base64Binary'/>"
        + "</xs:schema>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List errors = new ArrayList();

    private XMLSchemaPool load(String name, String schema) throws Exception {
        File xsd = folder.newFile(name);
        FileWriter w = new FileWriter(xsd);
        w.write(schema);
        w.close();
        XMLSchemaPool pool = new XMLSchemaPool();
        pool.loadSchema(xsd.toURI().toString(), new DefaultHandler() {
            public void error(SAXParseException e) {
                errors.add(e.getLineNumber() + ":" + e.getColumnNumber() + " " + e.getMessage());
            }
        });
        return pool;
    }

    private XSCSchema loadValid() throws Exception {
        XMLSchemaPool pool = load("t.xsd", SCHEMA);
        assertEquals(new ArrayList(), errors);
        return (XSCSchema) pool.getSchemaByTargetNamespace(NS).get(0);
    }

    private XSCSimpleTypeDefinition simpleType(XSCSchema schema, String name) {
        return (XSCSimpleTypeDefinition) schema.getTypeDefinition(NS, name);
    }

    @Test
    public void loadsSchemaComponents() throws Exception {
        XSCSchema schema = loadValid();
        assertEquals(NS, schema.getTargetNamespace());
        assertEquals(6, schema.getTypeDefinitions().length);
        XSCElementDeclaration group = schema.getElementDeclaration(NS, "group");
        assertEquals("groupType", group.getTypeDefinition().getName());
        XSCComplexTypeDefinition item = (XSCComplexTypeDefinition) schema.getTypeDefinition(NS, "itemType");
        assertEquals(2, item.getContentType());
        assertEquals("amount", item.getBaseTypeDefinition().getName());
        XSCSimpleTypeDefinition small = simpleType(schema, "small");
        assertEquals(XSCSimpleTypeDefinition.INT_BUILTIN_TYPE, small.getBuiltInType());
        assertEquals("int", small.getBaseTypeDefinition().getName());
        assertEquals(XSCSimpleTypeDefinition.LIST_SIMPLE_TYPE, simpleType(schema, "codes").getVariety());
    }

    @Test
    public void loadsTheXbrlInstanceSchemaWithItsImports() throws Exception {
        String xbrli = "http://www.xbrl.org/2003/instance";
        XMLSchemaPool pool = new XMLSchemaPool();
        pool.loadSchema(getClass().getResource(
            "/com/belnonex/xml/xbrl/xwand/helper/files/2006-12-18/xbrl-instance-2003-12-31.xsd").toString(),
            new DefaultHandler() {
                public void error(SAXParseException e) {
                    errors.add(e.getMessage());
                }
            });
        assertEquals(new ArrayList(), errors);
        assertEquals(4, pool.getSchemaCount());
        XSCSchema schema = (XSCSchema) pool.getSchemaByTargetNamespace(xbrli).get(0);
        assertTrue(schema.getElementDeclaration(xbrli, "item").isAbstract());
        XSCComplexTypeDefinition monetary =
            (XSCComplexTypeDefinition) schema.getTypeDefinition(xbrli, "monetaryItemType");
        assertEquals(2, monetary.getContentType());
        XSCSimpleTypeDefinition content = (XSCSimpleTypeDefinition) monetary.getContentModel();
        assertEquals(XSCSimpleTypeDefinition.DECIMAL_PRIMITIVE_TYPE, content.getBasePrimitiveType());
    }

    @Test
    public void derivedTypesCheckValuesAgainstTheirFacets() throws Exception {
        XSCSchema schema = loadValid();
        assertEquals(5, simpleType(schema, "small").toInt(" 5 "));
        assertRejected(simpleType(schema, "small"), "11");
        assertEquals("ABC", simpleType(schema, "code").toString("ABC"));
        assertRejected(simpleType(schema, "code"), "abc");
        assertEquals(Arrays.asList(new String[] { "ABC", "DEF" }),
            Arrays.asList(simpleType(schema, "codes").toStringList("ABC  DEF")));
        assertEquals("1.25", simpleType(schema, "amount").toDecimal("1.25").toString());
        assertRejected(simpleType(schema, "amount"), "1.255");
        XSCSimpleTypeDefinition data = (XSCSimpleTypeDefinition)
            schema.getElementDeclaration(NS, "data").getTypeDefinition();
        assertEquals("Hello", new String(data.toBinary("SGVs bG8=")));
        assertEquals("SGVsbG8=", data.toCanonicalRepresentation("Hello".getBytes()));
        XSCSimpleTypeDefinition when = (XSCSimpleTypeDefinition)
            schema.getElementDeclaration(NS, "when").getTypeDefinition();
        assertEquals(2024, when.toDateTime("2024-03-31").getYear());
        assertRejected(when, "2024-02-30");
    }

    private void assertRejected(XSCSimpleTypeDefinition type, String value) {
        try {
            if (type.getBasePrimitiveType() == XSCSimpleTypeDefinition.STRING_PRIMITIVE_TYPE) {
                type.toString(value);
            } else if (type.getBasePrimitiveType() == XSCSimpleTypeDefinition.DATE_PRIMITIVE_TYPE) {
                type.toDateTime(value);
            } else {
                type.toDecimal(value);
            }
            fail(value + " accepted by " + type.getName());
        } catch (XMLSchemaException expected) {
        }
    }

    @Test
    public void readsQNamesWithSurroundingSpaces() throws Exception {
        XMLSchemaPool pool = load("qname.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:q'>"
            + "<xs:element name='a' type=' xs:string '/></xs:schema>");
        assertEquals(new ArrayList(), errors);
        XSCSchema schema = (XSCSchema) pool.getSchemaByTargetNamespace("urn:q").get(0);
        assertEquals("string", schema.getElementDeclaration("urn:q", "a").getTypeDefinition().getName());
    }

    @Test
    public void keepsTheTimeZoneOfHour24() throws Exception {
        XSCSimpleTypeDefinition dateTime = (XSCSimpleTypeDefinition)
            loadValid().getTypeDefinition("http://www.w3.org/2001/XMLSchema", "dateTime");
        assertEquals("2024-01-02T00:00:00+09:00", dateTime.toDateTime("2024-01-01T24:00:00+09:00").toString());
    }

    @Test
    public void reportsAnInvalidPatternOnADerivedType() throws Exception {
        load("pattern.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:p='urn:p' targetNamespace='urn:p'>"
            + "<xs:simpleType name='base'><xs:restriction base='xs:string'/></xs:simpleType>"
            + "<xs:simpleType name='bad'><xs:restriction base='p:base'><xs:pattern value='['/></xs:restriction></xs:simpleType>"
            + "</xs:schema>");
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), errors.get(0).toString().indexOf("\"[\"") >= 0);
    }

    @Test
    public void reportsInvalidDefinitions() throws Exception {
        load("bad.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:b='urn:b' targetNamespace='urn:b'>\n"
            + "<xs:simpleType name='s1'><xs:restriction base='b:missing'/></xs:simpleType>\n"
            + "<xs:simpleType name='s2'><xs:restriction base='xs:int'><xs:maxLength value='3'/></xs:restriction></xs:simpleType>\n"
            + "<xs:simpleType name='s3'><xs:restriction base='xs:int'><xs:minInclusive value='5'/>"
            + "<xs:maxInclusive value='2'/></xs:restriction></xs:simpleType>\n"
            + "<xs:element name='e' type='b:nothere'/>\n"
            + "</xs:schema>");
        assertEquals(errors.toString(), 4, errors.size());
        String all = errors.toString();
        assertTrue(all, all.indexOf("\"missing\"") >= 0);
        assertTrue(all, all.indexOf("maxLength") >= 0);
        assertTrue(all, all.indexOf("minInclusive") >= 0);
        assertTrue(all, all.indexOf("\"nothere\"") >= 0);
    }

    @Test
    public void keepsFloatValuesInTheirCanonicalForm() throws Exception {
        XSCSimpleTypeDefinition f = (XSCSimpleTypeDefinition)
            loadValid().getTypeDefinition("http://www.w3.org/2001/XMLSchema", "float");
        assertEquals("1.23456792E8", f.toCanonicalRepresentation(f.toFloat("123456792")));
        assertEquals("1.0E-1", f.toCanonicalRepresentation(f.toFloat("0.1")));
    }

    @Test
    public void acceptsARestatedFixedDurationBound() throws Exception {
        load("fixed.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:d='urn:d' targetNamespace='urn:d'>"
            + "<xs:simpleType name='d1'><xs:restriction base='xs:duration'>"
            + "<xs:maxInclusive value='P1D' fixed='true'/></xs:restriction></xs:simpleType>"
            + "<xs:simpleType name='d2'><xs:restriction base='d:d1'>"
            + "<xs:maxInclusive value='P1D' fixed='true'/></xs:restriction></xs:simpleType>"
            + "</xs:schema>");
        assertEquals(new ArrayList(), errors);
    }

    @Test
    public void refusesToNarrowTwoToTheSixtyThirdToALong() throws Exception {
        XSCSimpleTypeDefinition u = (XSCSimpleTypeDefinition)
            loadValid().getTypeDefinition("http://www.w3.org/2001/XMLSchema", "unsignedLong");
        assertEquals(9223372036854775807L, u.toLong("9223372036854775807"));
        try {
            u.toLong("9223372036854775808");
            fail("2^63 narrowed to a long");
        } catch (XMLSchemaException expected) {
        }
    }

    @Test
    public void acceptsIdentityConstraintPathsWithPeriodsAndPrefixedWildcards() throws Exception {
        load("key.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:k='urn:k' targetNamespace='urn:k'>"
            + "<xs:element name='root'><xs:complexType><xs:sequence>"
            + "<xs:any namespace='##targetNamespace' processContents='lax' maxOccurs='unbounded'/>"
            + "</xs:sequence></xs:complexType>"
            + "<xs:key name='k1'><xs:selector xpath='k:*'/><xs:field xpath='k:a.b'/></xs:key>"
            + "<xs:key name='k2'><xs:selector xpath='k:*'/><xs:field xpath='@k:*'/></xs:key>"
            + "</xs:element></xs:schema>");
        assertEquals(new ArrayList(), errors);
    }

    @Test
    public void reportsSelectorXPathEndingInSlashAfterWhiteSpace() throws Exception {
        load("sel.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='d'><xs:complexType><xs:sequence>"
            + "<xs:element name='i' type='xs:string'/></xs:sequence></xs:complexType>"
            + "<xs:key name='k'><xs:selector xpath='./ /'/><xs:field xpath='.'/></xs:key>"
            + "</xs:element></xs:schema>");
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().indexOf("./ /") >= 0);
    }

    @Test
    public void importIsResolvedByTheResolverOfTheGivenReader() throws Exception {
        File b = folder.newFile("b.xsd");
        FileWriter w = new FileWriter(b);
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:b'>"
            + "<xs:element name='x' type='xs:string'/></xs:schema>");
        w.close();
        File a = folder.newFile("a.xsd");
        w = new FileWriter(a);
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:a'>"
            + "<xs:import namespace='urn:b' schemaLocation='moved/b.xsd'/></xs:schema>");
        w.close();
        final String bUri = b.toURI().toString();
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return systemId != null && systemId.endsWith("moved/b.xsd") ? new InputSource(bUri) : null;
            }
        });
        XMLSchemaPool pool = new XMLSchemaPool();
        pool.loadSchema(new InputSource(a.toURI().toString()), reader, null);
        assertEquals(1, pool.getSchemaByTargetNamespace("urn:b").size());
    }

    @Test
    public void smallDecimalHasAPlainCanonicalForm() throws Exception {
        XSCSimpleTypeDefinition decimal = (XSCSimpleTypeDefinition)
            loadValid().getTypeDefinition("http://www.w3.org/2001/XMLSchema", "decimal");
        assertEquals("0.0000001234567890123456789",
            decimal.toCanonicalRepresentation(new java.math.BigDecimal("0.0000001234567890123456789")));
    }

    @Test
    public void schemaLoadedIntoACopyGoesIntoTheCopy() throws Exception {
        XMLSchemaPool source = load("t.xsd", SCHEMA);
        XMLSchemaPool copy = new XMLSchemaPool();
        copy.clone(source);
        File q = folder.newFile("q.xsd");
        FileWriter w = new FileWriter(q);
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:q'>"
            + "<xs:element name='a' type='xs:string'/></xs:schema>");
        w.close();
        copy.loadSchema(q.toURI().toString(), new DefaultHandler());
        assertEquals(1, copy.getSchemaByTargetNamespace("urn:q").size());
        assertEquals(0, source.getSchemaByTargetNamespace("urn:q").size());
    }

    @Test
    public void cloneKeepsTheExternalSchemaNamespace() throws Exception {
        XMLSchemaPool source = new XMLSchemaPool();
        source.setExternalSchemaLocation("urn:external", "external.xsd");
        XMLSchemaPool copy = new XMLSchemaPool();
        copy.clone(source);
        assertTrue(copy.isAvailableExternalSchemaLocation());
        assertEquals("urn:external", copy.getExternalSchemaNamespace());
    }
}
