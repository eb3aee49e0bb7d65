package com.belnonex.xml.xbrl.ooxml.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.File;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.TreeSet;

import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;

/**
 * What the Office embedding (EmbedXBRL, OOXMLXBRLCustomXMLEmbedder) does with an instance once its
 * constructor is past the licence check: the documents of the instance's DTS are gathered by
 * ByteArraySaveEntityResolver under names relative to their common folder (the embedder writes each
 * as xbrl/NAME or into an em:Taxonomy), the document types pick the content types, and what the
 * processor saves through the resolver replaces the file on disk. The instance is loaded by the
 * processors that XBRLProcessor builds (XBRLTestLoader); the embedders themselves build an
 * XBRLProcessor in their constructors and stop at the check.
 */
public class ByteArraySaveEntityResolverTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "/com/belnonex/xml/xbrl/tool/dimension/context/";

    private Instance instance() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        Instance instance = loader.loadInstance(
                loader.loadTaxonomy(getClass().getResource(DIR + "region.xsd").toString()),
                getClass().getResource(DIR + "region-instance.xml").toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        return instance;
    }

    @Test
    public void localDocumentsOfTheInstanceAreNamedRelativeToTheirFolder() throws Exception {
        ByteArraySaveEntityResolver resolver = new ByteArraySaveEntityResolver(instance());

        TreeSet names = new TreeSet();
        for (Iterator it = resolver.getFilenames(); it.hasNext(); ) names.add(it.next());
        // the xbrl.org schemas (http) are left out
        assertEquals("[region-def.xml, region-instance.xml, region.xsd]", names.toString());
        assertEquals(new File(getClass().getResource(DIR + "region.xsd").toURI()).getParent(), resolver.getBaseDir());
        // 1 instance, 2 schema, 3 linkbase: the embedder's content type and relationship of each part
        assertEquals(1, resolver.getXBRLDocument("region-instance.xml").getDocumentType());
        assertEquals(2, resolver.getXBRLDocument("region.xsd").getDocumentType());
        assertEquals(3, resolver.getXBRLDocument("region-def.xml").getDocumentType());
        String onDisk = new String(resolver.getData("region-instance.xml"), "UTF-8");
        assertTrue(onDisk, onDisk.indexOf("<r:Sales contextRef=\"FY2024\"") >= 0);
    }

    @Test
    public void savedOutputReplacesTheFileAndOutputOutsideTheFolderIsDropped() throws Exception {
        Instance instance = instance();
        ByteArraySaveEntityResolver resolver = new ByteArraySaveEntityResolver(instance);

        OutputStream out = ((StreamResult) resolver.resolveOutputEntity(null, instance.getSystemId())).getOutputStream();
        out.write("<saved/>".getBytes("UTF-8"));
        assertEquals("<saved/>", new String(resolver.getData("region-instance.xml"), "UTF-8"));

        String outside = new File(resolver.getBaseDir()).getParentFile().toURI().toString() + "other.xml";
        ((StreamResult) resolver.resolveOutputEntity(null, outside)).getOutputStream().write('x');
        TreeSet names = new TreeSet();
        for (Iterator it = resolver.getFilenames(); it.hasNext(); ) names.add(it.next());
        assertEquals("[region-def.xml, region-instance.xml, region.xsd]", names.toString());
    }
}
