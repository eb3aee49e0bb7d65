/*
 * Writes a small schema into a temporary folder and runs SchemaComponentDump.main on its path
 * without the extension. It then checks that the text dump lists the global element, the named
 * simple type and its pattern facet.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SchemaComponentDump's job: the components of a schema dumped into &lt;name&gt;_xsd.txt beside it.
 */
public class SchemaComponentDumpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dumpsTheComponentsOfASchema() throws Exception {
        File xsd = tmp.newFile("order.xsd");
        Writer w = new OutputStreamWriter(new FileOutputStream(xsd), "UTF-8");
        w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'>"
                + "<xs:element name='order' type='xs:positiveInteger'/>"
                + "<xs:simpleType name='code'><xs:restriction base='xs:token'>"
                + "<xs:pattern value='[A-Z]{2}'/></xs:restriction></xs:simpleType></xs:schema>");
        w.close();
        // Cutting four characters drops '.xsd', leaving the base path that main takes and then
        // extends with _xsd.txt.
        String base = xsd.getPath().substring(0, xsd.getPath().length() - 4);
        SchemaComponentDump.main(new String[] { base });
        String dump = new String(Files.readAllBytes(new File(base + "_xsd.txt").toPath()));
        assertTrue(dump, dump.indexOf("#ElementDeclaration: Name=order, TargetNamespace=urn:t, Scope=global") >= 0);
        // The type's line is checked only from its name onward, so this assertion holds whatever
        // heading precedes it.
        assertTrue(dump, dump.indexOf("Name=code, TargetNamespace=urn:t, Variety=ATOMIC_SIMPLE_TYPE") >= 0);
        assertTrue(dump, dump.indexOf("#Pattern: PATTERN_FACET, value=\"[A-Z]{2}\"") >= 0);
    }
}
