package com.belnonex.xml.xbrl.tool.formula.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.xwand.common.Link;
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
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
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
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The formula editor's add and edit commands on a formula linkbase loaded by the processors that
 * XBRLProcessor builds (its constructor stops at the licence check), with user linkbases kept as
 * XWandUtils.createXBRLProcessor sets them; the linkbase is saved as XBRLProcessor.saveLinkbase
 * does (LinkbaseMaker) and read back.
 */
public class FormulaCommandsJobsTest {

    private static final String DIR = "/com/belnonex/xml/xbrl/formula/model/";
    private static final String ROLE = "http://www.xbrl.org/2003/role/link";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List errors = new ArrayList();
    private final XBRLErrorHandler handler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };
    private final DocumentBuilder builder = XMLUtils.newDocumentBuilder();
    private final Transformer transformer = XMLUtils.newTransformer();
    private final DefaultEntityResolver resolver = new DefaultEntityResolver();

    /** XBRLProcessor.loadTaxonomySet with user linkbases processed and kept. */
    private TaxonomySet load(String sysId) throws Exception {
        ArrayList linkProcessors = new ArrayList();
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, handler, resolver));
        UserRelationLinkProcessor user = new UserRelationLinkProcessor(builder, transformer, handler, resolver);
        user.setAppendLinksEnabled(true);
        linkProcessors.add(user);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessorBase) linkProcessors.get(i)).setProcessUserLinkbaseEnabled(true);
        }
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors,
                new HashSet(), handler, resolver, new DefaultTaxonomySetResolver());
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(handler));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, "2006-12-18"));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(sysId)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, "2006-12-18");
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(sysId));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, handler);
        resource.setSystemId(sysId);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), sysId, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, handler, resource.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        return set;
    }

    private static List tests(GNLLinkObjectList assertions, boolean value) {
        List tests = new ArrayList();
        for (int i = 0; i < assertions.size(); i++) {
            tests.add(value ? ((FLValueAssertion) assertions.get(i)).getTest()
                    : ((FLExistenceAssertion) assertions.get(i)).getTest());
        }
        java.util.Collections.sort(tests);
        return tests;
    }

    @Test
    public void assertionsAddedAndEditedAreSavedAndReadBack() throws Exception {
        File dir = folder.newFolder();
        for (String name : new String[] {"formula-sample.xsd", "formula-sample-formula.xml"}) {
            InputStream in = getClass().getResourceAsStream(DIR + name);
            Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
        }
        String sysId = new File(dir, "formula-sample.xsd").toURI().toString();
        TaxonomySet set = load(sysId);
        assertTrue(errors.toString(), errors.isEmpty());
        Linkbase linkbase = (Linkbase) set.getAllLinkbases(Link.LINK_TYPE_UNSPECIFIED).get(0);

        FLFormulaLink link = new FLFormulaLinkImpl(set, new GNLDataModelContext());
        FLValueAssertion existing = (FLValueAssertion) link.getValueAssertions().get(0);
        new VariableSetAssertionTestEditCommand(this, existing, "$sales gt 0").execute();
        new ValueAssertionAddCommand(this, linkbase, ROLE, "$sales le 1000", "dimensional", "true", builder).execute();
        new ExistenceAssertionAddCommand(this, linkbase, ROLE, "true()", "dimensional", "true", builder).execute();

        // XBRLProcessor.saveLinkbase writes what LinkbaseMaker makes of the linkbase
        Document saved = new LinkbaseMaker(builder, transformer, handler, resolver).process(linkbase);
        transformer.transform(new DOMSource(saved),
                new StreamResult(new File(dir, "formula-sample-formula.xml")));

        TaxonomySet reopened = load(sysId);
        assertTrue(errors.toString(), errors.isEmpty());
        FLFormulaLink read = new FLFormulaLinkImpl(reopened, new GNLDataModelContext());
        assertEquals("[$sales gt 0, $sales le 1000]", tests(read.getValueAssertions(), true).toString());
        assertEquals("[true()]", tests(read.getExistenceAssertions(), false).toString());
    }
}
