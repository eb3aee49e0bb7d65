package com.belnonex.xml.xbrl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * TaxonomyReportBatch writes one SpreadSheetML book a presentation link role. The taxonomy is
 * loaded with the processors that XBRLProcessor builds after its licence check, as
 * TaxonomyReportBatch.loadTaxonomyFromFile does through XBRLProcessor.loadTaxonomySet.
 */
public class TaxonomyReportBatchTest {

    private static final String SPEC = "2006-12-18";
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List errors = new ArrayList();
    private final XBRLErrorHandler handler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };

    private TaxonomySet loadTaxonomy(String name) throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        String xsd = getClass().getResource(name).toString();
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(handler));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(xsd)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());
        ArrayList linkProcessors = new ArrayList();
        linkProcessors.add(new PresentationLinkProcessor(builder, transformer, handler, resolver));
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, handler, resolver));
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors,
                new HashSet(), handler, resolver, new DefaultTaxonomySetResolver());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(xsd));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(xsd), false, handler);
        resource.setSystemId(xsd);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), xsd, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, handler, resource.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        return set;
    }

    @Test
    public void presentationRoleIsWrittenAsSpreadSheetML() throws Exception {
        TaxonomySet set = loadTaxonomy("report.xsd");
        assertTrue(errors.toString(), errors.isEmpty());
        File out = tmp.newFolder("out");

        new TaxonomyReportBatch().report(set, out.getPath(), "en-US");

        File[] books = out.listFiles();
        assertEquals(1, books.length);
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Document book = builder.parse(books[0]);
        assertEquals("Workbook", book.getDocumentElement().getLocalName());
        StringBuffer cells = new StringBuffer();
        NodeList data = book.getElementsByTagNameNS(SS, "Data");
        for (int i = 0; i < data.getLength(); i++) {
            cells.append(data.item(i).getTextContent()).append('|');
        }
        String text = cells.toString();
        assertTrue(text, text.indexOf("Total assets") >= 0);
        assertTrue(text, text.indexOf("Cash on hand") >= 0);
        assertTrue(text, text.indexOf("Goods") >= 0);
        assertTrue(text, text.indexOf("Total assets") < text.indexOf("Cash on hand"));
    }
}
