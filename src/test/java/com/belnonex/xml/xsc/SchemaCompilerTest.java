/*
 * Writes schemas into a temporary folder, runs SchemaCompiler.main on each, and reads back the
 * serialized SchemaCorpus it writes beside the schema. The order corpus is compiled once before
 * all tests and shared by them. validate builds a SAXValidator from that corpus and collects the
 * error messages raised while a namespace-aware SAX parser streams an instance through it. The
 * other tests look up element and type indexes, run the corpus's SimpleTypeValidator directly, and
 * check where output lands for a path containing a space.
 */
package com.belnonex.xml.xsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * The schema compiler's job (its main writes a .xsc corpus beside the schema) and the validation
 * of instances with that corpus through SAXValidator.
 */
public class SchemaCompilerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * order requires qty, a positive integer, and the id attribute. It optionally allows a note
     * and a code of two capital letters followed by three digits.
     */
    private static final String XSD =
        "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'"
        + " xmlns:t='urn:t' elementFormDefault='qualified'>"
        + "<xs:element name='order'><xs:complexType><xs:sequence>"
        + "<xs:element name='qty' type='xs:positiveInteger'/>"
        + "<xs:element name='note' type='xs:string' minOccurs='0'/>"
        + "<xs:element name='code' minOccurs='0'><xs:simpleType><xs:restriction base='xs:token'>"
        + "<xs:pattern value='[A-Z]{2}\\d{3}'/></xs:restriction></xs:simpleType></xs:element>"
        + "</xs:sequence><xs:attribute name='id' type='xs:NCName' use='required'/>"
        + "</xs:complexType></xs:element></xs:schema>";

    private static SchemaCorpus corpus;

    @BeforeClass
    public static void compile() throws Exception {
        File xsd = tmp.newFile("order.xsd");
        Writer w = new OutputStreamWriter(new FileOutputStream(xsd), "UTF-8");
        w.write(XSD);
        w.close();
        // The compiler must write order.xsc into the same folder as order.xsd.
        SchemaCompiler.main(new String[] { xsd.getPath(), "false" });
        File xsc = new File(xsd.getParentFile(), "order.xsc");
        assertTrue(xsc.isFile());
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(xsc));
        // The corpus is restored by Java deserialization and kept in a static field for every
        // test.
        corpus = (SchemaCorpus) in.readObject();
        in.close();
    }

    private static List validate(String xml) throws Exception {
        final List errors = new ArrayList();
        // A new validator for the order element in urn:t is built on each call, so one document's
        // errors never mix with another's.
        SAXValidator validator = new SAXValidator(new SchemaVMCache(corpus).getSchemaVM("urn:t", "order"));
        validator.setErrorHandler(new ErrorHandler() {
            // Warnings are ignored; only errors and fatal errors are counted.
            public void warning(SAXParseException e) {
            }
            public void error(SAXParseException e) {
                errors.add(e.getMessage());
            }
            public void fatalError(SAXParseException e) {
                errors.add(e.getMessage());
            }
        });
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness the elements would not carry urn:t.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(validator);
        reader.parse(new InputSource(new StringReader(xml)));
        return errors;
    }

    @Test
    public void corpusHoldsTheDeclarations() {
        // -1 means not found, and the loop stops at the first schema that declares order.
        int elem = -1;
        for (int i = 0; i < corpus.getSchemaCount() && elem == -1; i++)
            elem = corpus.getElemOfSchema(corpus.getSchema(i), "urn:t", "order");
        assertNotEquals(-1, elem);
    }

    @Test
    public void goodDocumentHasNoErrors() throws Exception {
        assertEquals(0, validate("<order xmlns='urn:t' id='a1'><qty>3</qty><note>x</note><code>AB123</code></order>").size());
    }

    @Test
    public void badValueMissingAttributeUnexpectedChildAndPatternMismatchAreReported() throws Exception {
        // Each document breaks exactly one rule and must yield exactly one message. 0 is not a
        // positive integer, the id is missing, a second qty is not allowed, and AB1234 has four
        // digits where the pattern wants three.
        assertEquals(1, validate("<order xmlns='urn:t' id='a1'><qty>0</qty></order>").size());
        assertEquals(1, validate("<order xmlns='urn:t'><qty>3</qty></order>").size());
        assertEquals(1, validate("<order xmlns='urn:t' id='a1'><qty>3</qty><qty>4</qty></order>").size());
        assertEquals(1, validate("<order xmlns='urn:t' id='a1'><qty>3</qty><code>AB1234</code></order>").size());
    }

    @Test
    public void decimalAndIntegerValuesAreTypedAsXSDecimal() throws Exception {
        // the XPath 2 data model casts the typed values of these types to XSDecimal
        int ns = corpus.getNamespaceOfSchema(corpus.getSchema(0), "http://www.w3.org/2001/XMLSchema");
        SimpleTypeValidator validator = corpus.getSimpleTypeValidator();
        // One info object is reused across calls, and each validate call stores its typed value
        // there.
        SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
        // Built-in types are found through the XML Schema namespace index of the first schema.
        // BigDecimal.equals compares scale, so +1.50 must come back as 1.50 with scale 2 and the
        // sign dropped.
        validator.validate("+1.50", corpus.getTypeOfNamespace(ns, "decimal"), info);
        assertEquals(new BigDecimal("1.50"), ((XSDecimal)((AtomicTypedValue)info.getTypedValue()).getValue()).getValue());
        validator.validate("7", corpus.getTypeOfNamespace(ns, "positiveInteger"), info);
        // An integer type still yields an XSDecimal, here 7 with scale 0.
        assertEquals(new BigDecimal(7), ((XSDecimal)((AtomicTypedValue)info.getTypedValue()).getValue()).getValue());
    }

    @Test
    public void everyNamedTypeHasItsSlotInTheSchemaNode() throws Exception {
        // the type set also holds the two XPath duration types, which have slots of their own
        File xsd = tmp.newFile("types.xsd");
        Writer w = new OutputStreamWriter(new FileOutputStream(xsd), "UTF-8");
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:u'>"
            + "<xs:simpleType name='A'><xs:restriction base='xs:string'/></xs:simpleType>"
            + "<xs:simpleType name='B'><xs:restriction base='xs:int'/></xs:simpleType>"
            + "<xs:complexType name='C'><xs:sequence/></xs:complexType></xs:schema>");
        w.close();
        // Compiling writes types.xsc next to types.xsd in the same temporary folder.
        SchemaCompiler.main(new String[] { xsd.getPath(), "false" });
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(xsd.getParentFile(), "types.xsc")));
        SchemaCorpus types = (SchemaCorpus) in.readObject();
        in.close();
        // Each of the three named types, simple or complex, must get an index other than -1.
        assertNotEquals(-1, types.getTypeOfSchema(types.getSchema(), "urn:u", "A"));
        assertNotEquals(-1, types.getTypeOfSchema(types.getSchema(), "urn:u", "B"));
        assertNotEquals(-1, types.getTypeOfSchema(types.getSchema(), "urn:u", "C"));
    }

    @Test
    public void corpusIsWrittenBesideASchemaWhosePathHasASpace() throws Exception {
        File dir = tmp.newFolder("with space");
        File xsd = new File(dir, "order.xsd");
        Writer w = new OutputStreamWriter(new FileOutputStream(xsd), "UTF-8");
        w.write(XSD);
        w.close();
        // The file URI encodes the space as %20, yet order.xsc must appear in the real folder
        // named "with space".
        SchemaCompiler.main(new String[] { xsd.toURI().toString(), "false" });
        assertTrue(new File(dir, "order.xsc").isFile());
    }
}
