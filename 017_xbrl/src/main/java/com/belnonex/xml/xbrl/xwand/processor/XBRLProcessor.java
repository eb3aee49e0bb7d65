/*
 * Builds a processor that shares one XML parser, one XSLT transformer, one error handler and one
 * entity resolver among a family of schema, linkbase and instance processors and makers, then
 * configures itself. The constructor creates the parser and transformer first because every helper
 * takes them, and installs resolvers so both fetch external resources through the shared entity
 * resolver. It then applies built-in defaults through setProperty, followed by manifest and
 * system-property overrides. The static name set drives main, which lists each property with its
 * current value plus the JVM system properties in a dialog, then exits.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.ReferenceLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.util.MessageDialog;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The constructor holds the shared parsing objects and helper processors, and the configuration is
 * read and written through getProperty and setProperty.
 */
public class XBRLProcessor
{
    /**
     * Property URIs known to this class, filled once by the static block below; main walks a
     * sorted copy to print each name with its current value.
     */
    private static final HashSet propNameSet = new HashSet();

    /**
     * Read once at class load; true only when the system property is exactly "yes", so any other
     * value or an absent property gives false.
     */
    private static final boolean m_appendTestMode =
        "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.appendTestMode"));

    /**
     * Same rule as the flag above: only the literal "yes" enables it, and it is fixed for the life
     * of the class.
     */
    private static final boolean m_cloneTestModel =
        "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode"));

    /**
     * Also fixed at class load from a system property, enabled only by the exact string "yes".
     */
    private static final boolean m_mergeDuplicateSchema =
        "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.instance.mergeDuplicateSchema"));

    private static final int level = 1;

    static {
        // Core plumbing properties; the constructor sets these four to the live parser, the
        // transformer, an empty set and an empty list rather than to strings.
        propNameSet.add("http://www.belnonex.com/xml/xwand/parser");
        propNameSet.add("http://www.belnonex.com/xml/xwand/transformer");
        propNameSet.add("http://www.belnonex.com/xml/xwand/skip-schema-uris");
        propNameSet.add("http://www.belnonex.com/xml/xwand/comments");

        // Switches naming each kind of linkbase to process; the constructor defaults every one of
        // these seven to "yes".
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-presentation-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-calculation-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-definition-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-label-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-reference-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-footnote-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-user-linkbase");

        // Validation checks, all defaulted to "yes" in the constructor.
        propNameSet.add("http://www.belnonex.com/xml/xwand/check-item-consistency");
        propNameSet.add("http://www.belnonex.com/xml/xwand/check-calculation");
        propNameSet.add("http://www.belnonex.com/xml/xwand/check-network-cycles");
        propNameSet.add("http://www.belnonex.com/xml/xwand/validate-tuple");

        // Output and calculation options; the constructor gives defaults to all but
        // contributing-item-type, ignore-incomplete-calculation, allow-computation-error and
        // rounding-mode, which main therefore prints with whatever getProperty returns for an
        // unset name.
        propNameSet.add("http://www.belnonex.com/xml/xwand/output-relative-path");
        propNameSet.add("http://www.belnonex.com/xml/xwand/output-verbose-xml");
        propNameSet.add("http://www.belnonex.com/xml/xwand/normalize-value");
        propNameSet.add("http://www.belnonex.com/xml/xwand/contributing-item-type");
        propNameSet.add("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation");
        propNameSet.add("http://www.belnonex.com/xml/xwand/allow-computation-error");
        propNameSet.add("http://www.belnonex.com/xml/xwand/rounding-mode");
        propNameSet.add("http://www.belnonex.com/xml/xwand/calculation-option");

        // Parsing and schema-handling options; software-version is the one written straight into
        // xbrlProps instead of through setProperty.
        propNameSet.add("http://www.belnonex.com/xml/xwand/check-id-attr-decl");
        propNameSet.add("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple");
        propNameSet.add("http://www.belnonex.com/xml/xwand/merge-included-schema");
        propNameSet.add("http://www.belnonex.com/xml/xwand/perform-schema-validation");
        propNameSet.add("http://www.belnonex.com/xml/xwand/use-sax-parser");
        propNameSet.add("http://www.belnonex.com/xml/xwand/default-schema-location");
        propNameSet.add("http://www.belnonex.com/xml/xwand/id-mode");
        propNameSet.add("http://www.belnonex.com/xml/xwand/validating");
        propNameSet.add("http://www.belnonex.com/xml/xwand/software-version");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-xml-base");
        propNameSet.add("http://www.belnonex.com/xml/xwand/auto-namespace-correction");
        propNameSet.add("http://www.belnonex.com/xml/xwand/fast-s-equal");

        // The last group mixes output layout, LRR handling, threading and compatibility switches;
        // external-xbrl-processor gets no default in the constructor.
        propNameSet.add("http://www.belnonex.com/xml/xwand/xlink-element-order");
        propNameSet.add("http://www.belnonex.com/xml/xwand/embed-copyright");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-lrr");
        propNameSet.add("http://www.belnonex.com/xml/xwand/lrr-version-date");
        propNameSet.add("http://www.belnonex.com/xml/xwand/report-message");
        propNameSet.add("http://www.belnonex.com/xml/xwand/lrr-validation-rules");
        propNameSet.add("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child");
        propNameSet.add("http://www.belnonex.com/xml/xwand/expand-std-schemas");
        propNameSet.add("http://www.belnonex.com/xml/xwand/use-multi-thread");
        propNameSet.add("http://www.belnonex.com/xml/xwand/max-thread-count");
        propNameSet.add("http://www.belnonex.com/xml/xwand/process-generic-linkbase");
        propNameSet.add("http://www.belnonex.com/xml/xwand/append-user-link");
        propNameSet.add("http://www.belnonex.com/xml/xwand/spec-version");
        propNameSet.add("http://www.belnonex.com/xml/xwand/fix-schema-location");
        propNameSet.add("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id");
        propNameSet.add("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning");
        propNameSet.add("http://www.belnonex.com/xml/xwand/omit-default-attribute");
        propNameSet.add("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs");
        propNameSet.add("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization");
        propNameSet.add("http://www.belnonex.com/xml/xwand/use-child-sequence");
        propNameSet.add("http://www.belnonex.com/xml/xwand/use-custom-name");
        propNameSet.add("http://www.belnonex.com/xml/xwand/perform-model-validation");
        propNameSet.add("http://www.belnonex.com/xml/xwand/external-xbrl-processor");
    }

    /**
     * Property store; receives software-version directly in the constructor.
     */
    private XBRLPropertiesImpl xbrlProps;

    /**
     * The single DocumentBuilder handed to every processor and maker built in the constructor, so
     * its entity resolver applies to all of them.
     */
    private DocumentBuilder parser;

    /**
     * The single Transformer shared the same way; its URI resolver is installed in the
     * constructor.
     */
    private Transformer transformer;

    /**
     * Starts as a DefaultErrorHandler and is passed to every helper, including the taxonomy
     * importer.
     */
    private XBRLErrorHandler errHandler;

    /**
     * Final, so the anonymous resolvers in the constructor and all helpers keep referring to this
     * same instance.
     */
    private final DefaultEntityResolver entResolver;

    /**
     * Starts as a DefaultTaxonomySetResolver; only the schema processor receives it.
     */
    private TaxonomySetResolver taxSetResolver;

    /**
     * Explicitly null after construction.
     */
    private QNameResolver qNameResolver;

    /**
     * Explicitly null after construction.
     */
    private LocationHandler locHandler;

    /**
     * Filled from XBRLWords.SKIP_SCHEMA_URIS before the schema processor is created, so the schema
     * processor starts with those entries.
     */
    private HashSet skipSchemaURISet;

    private boolean validating;

    private boolean m_modelValidation;

    private boolean xmlbase;

    private boolean m_reportMessage;

    private XBRLDataProperties m_xdProps;

    private XMLSchemaProcessor xsProc;

    private PresentationLinkProcessor plProc;

    private CalculationLinkProcessor clProc;

    private DefinitionLinkProcessor dlProc;

    private LabelLinkProcessor llProc;

    private ReferenceLinkProcessor rlProc;

    private UserRelationLinkProcessor ulProc;

    /**
     * Empty list whose reference is passed to the schema processor; anything later added to it is
     * seen through that same reference.
     */
    private ArrayList lbProcList;

    private XMLSchemaMaker xsMaker;

    private LinkbaseMaker lbMaker;

    private InstanceProcessor insProc;

    private InstanceMaker insMaker;

    private TaxonomySetImporter m_taxImporter;

    private DOMResource m_insDomRes;

    private Instance m_instance;

    private LRRBinder m_lrrBinder;

    private List m_lrrValidationRuleList;

    private boolean m_addIsoLbAsXsChild;

    private boolean m_expandStdSchemas;

    private boolean m_useMultiThread;

    private int m_maxThreadCount;

    /**
     * Starts equal to the spec-version default that the constructor also sets through setProperty.
     */
    private String m_specVersion = "2006-12-18";

    private boolean m_fixSchemaLocation;

    private boolean m_fixXbrlStdSchemaSystemId;

    private boolean m_appendUserLinks;

    private boolean m_removeUnusedRoleRefs;

    private String m_defSchemaLocation;

    private boolean m_useResolverInFinalization;

    private ExternalXBRLProcessor m_exXbrlProc;

    /**
     * Prints the property names from propNameSet and the JVM system properties in a dialog and
     * then ends the JVM; it builds a processor first so the printed values include defaults and
     * any manifest or system-property overrides.
     */
    public static void main(String[] args)
        throws XBRLProcessorException
    {
        XBRLProcessor processor = new XBRLProcessor();

        // The report has three bracketed sections separated by blank lines: basic identity,
        // optional XBRL properties, then Java system properties.
        StringBuffer buffer = new StringBuffer();

        buffer.append("[Basic Property]\n");
        buffer.append("Name: Fujitsu Interstage XWand\n");
        buffer.append("Version: B0196T\n");
        buffer.append("\n");

        buffer.append("[Optional Property]\n");

        // TreeSet orders the names by String natural ordering, so the list is alphabetical by URI
        // regardless of HashSet order.
        TreeSet sorted = new TreeSet(propNameSet);
        Iterator iter = sorted.iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next();
            // getProperty is called twice; a null result prints as an empty value after the colon,
            // and otherwise the object's toString is shown, so list and set defaults print as
            // "[]".
            String value = (processor.getProperty(name) != null) ?
                            processor.getProperty(name).toString() : "";
            buffer.append(name + ": " + value + "\n");
        }
        buffer.append("\n");

        buffer.append("[Java Property]\n");
        // Unlike the XBRL names, these are printed in enumeration order, which is not sorted.
        Properties sysProps = System.getProperties();
        Enumeration propEnum = sysProps.propertyNames();
        while (propEnum.hasMoreElements()) {
            String name = (String)propEnum.nextElement();
            // A null lookup becomes an empty string so the line still reads "name: ".
            String value = (sysProps.getProperty(name) != null) ?
                            sysProps.getProperty(name) : "";
            buffer.append(name + ": " + value + "\n");
        }
        String report = buffer.toString();

        // The third constructor argument is true, and the dialog is sized 640 by 480 and centred
        // before the text is set and it is shown.
        MessageDialog dialog =
            new MessageDialog((Frame)null, "Fujitsu Interstage XWand B0196T", true);
        dialog.setSize(640, 480);
        dialog.moveToCenter();
        dialog.setText(report);
        dialog.setVisible(true);
        // Ends the JVM once setVisible returns, so no caller code runs after main.
        System.exit(0);
    }

    /**
     * Order matters: the parser, transformer, handlers and resolvers must exist before the
     * processors that take them, the resolvers are hooked in before defaults are set, and defaults
     * come before the manifest and system-property overrides so those can replace them.
     */
    public XBRLProcessor()
    {
        parser = newDocumentBuilder();

        transformer = newTransformer();

        xbrlProps = new XBRLPropertiesImpl();

        m_xdProps = new XBRLDataProperties();

        errHandler = new DefaultErrorHandler();

        entResolver = new DefaultEntityResolver();

        taxSetResolver = new DefaultTaxonomySetResolver();

        qNameResolver = null;

        locHandler = null;

        lbProcList = new ArrayList();

        // Built before xsProc because the schema processor takes this set, already filled from
        // XBRLWords.SKIP_SCHEMA_URIS.
        skipSchemaURISet = new HashSet();

        for (int i = 0; i < XBRLWords.SKIP_SCHEMA_URIS.length; i++) {

            skipSchemaURISet.add(XBRLWords.SKIP_SCHEMA_URIS[i]);
        }

        // Only the schema processor receives the shared linkbase processor list, the skip set and
        // the taxonomy-set resolver; the link processors and makers below get just the parser,
        // transformer, error handler and entity resolver.
        xsProc = new XMLSchemaProcessor(parser, transformer,
                        lbProcList, skipSchemaURISet, errHandler, entResolver, taxSetResolver);

        plProc = new PresentationLinkProcessor(parser, transformer,
                                                errHandler, entResolver);

        clProc = new CalculationLinkProcessor(parser, transformer,
                                                errHandler, entResolver);

        dlProc = new DefinitionLinkProcessor(parser, transformer,
                                                errHandler, entResolver);

        llProc = new LabelLinkProcessor(parser, transformer,
                                                errHandler, entResolver);

        rlProc = new ReferenceLinkProcessor(parser, transformer,
                                                errHandler, entResolver);

        ulProc = new UserRelationLinkProcessor(parser, transformer,
                                                errHandler, entResolver);

        xsMaker = new XMLSchemaMaker(parser, transformer,
                                                errHandler, entResolver);

        lbMaker = new LinkbaseMaker(parser, transformer,
                                                errHandler, entResolver);

        insProc = new InstanceProcessor(parser, transformer,
                                                errHandler, entResolver);

        insMaker = new InstanceMaker(parser, transformer,
                                                errHandler, entResolver);
        
        // Unlike the other helpers, the importer is built with the error handler alone.
        m_taxImporter = new TaxonomySetImporter(errHandler);

        // Route parser and transformer lookups through the shared entity resolver.
        parser.setEntityResolver(new EntityResolver() {

            // The public identifier is ignored: null is passed instead, so lookup depends only on
            // the system identifier, and the returned Source is converted to the InputSource SAX
            // expects.
            public InputSource resolveEntity(String publicId, String systemId)
                throws SAXException, IOException
            {
                return XMLUtils.sourceToInputSource(
                            entResolver.resolveInputEntity((String)null, systemId));
            }
        });

        transformer.setURIResolver(new URIResolver() {

            public Source resolve(String href, String base)
                throws TransformerException
            {
                // href is made absolute against base first, so a relative import or document()
                // reference in a stylesheet is looked up relative to the file that contains it.
                return entResolver.resolveInputEntity((String)null,
                    Utils.toAbsoluteURIString(base, href));
            }
        });

        // Each default passes through setProperty, so any checking or field updates it performs
        // apply to these defaults as well.
        try {
            setProperty("http://www.belnonex.com/xml/xwand/parser", parser);

            setProperty("http://www.belnonex.com/xml/xwand/transformer", transformer);
            
            // This replaces the property value with a fresh empty set, separate from
            // skipSchemaURISet, which already holds the XBRLWords entries.
            setProperty("http://www.belnonex.com/xml/xwand/skip-schema-uris", new HashSet());
            
            setProperty("http://www.belnonex.com/xml/xwand/comments", new ArrayList());

            setProperty("http://www.belnonex.com/xml/xwand/process-presentation-link", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-definition-link", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-label-link", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-reference-link", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/check-calculation", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/validate-tuple", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/output-relative-path", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/output-verbose-xml", "no");

            setProperty("http://www.belnonex.com/xml/xwand/normalize-value", "no");

            // A new CalculationOption object, not a string, serves as the default calculation
            // setting.
            setProperty("http://www.belnonex.com/xml/xwand/calculation-option", new CalculationOption());

            setProperty("http://www.belnonex.com/xml/xwand/check-id-attr-decl", "no");

            setProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple", "no");

            setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "no");

            setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "");

            setProperty("http://www.belnonex.com/xml/xwand/id-mode", "loose");

            setProperty("http://www.belnonex.com/xml/xwand/validating", "yes");

            // Written straight into the store, bypassing setProperty, so whatever setProperty does
            // with other names is not done for this one.
            xbrlProps.setProperty("http://www.belnonex.com/xml/xwand/software-version", "B0196T");

            setProperty("http://www.belnonex.com/xml/xwand/process-xml-base", "no");

            setProperty("http://www.belnonex.com/xml/xwand/auto-namespace-correction", "no");

            setProperty("http://www.belnonex.com/xml/xwand/fast-s-equal", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/xlink-element-order", "each-link");

            setProperty("http://www.belnonex.com/xml/xwand/embed-copyright", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/process-lrr", "no");

            setProperty("http://www.belnonex.com/xml/xwand/lrr-version-date", "latest");

            setProperty("http://www.belnonex.com/xml/xwand/report-message", "yes");
            
            setProperty("http://www.belnonex.com/xml/xwand/lrr-validation-rules", new ArrayList());

            setProperty("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child", "no");

            setProperty("http://www.belnonex.com/xml/xwand/expand-std-schemas", "no");

            setProperty("http://www.belnonex.com/xml/xwand/use-multi-thread", "no");

            // Thread settings are given as strings, with one thread and multi-threading off by
            // default.
            setProperty("http://www.belnonex.com/xml/xwand/max-thread-count", "1");

            setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "no");

            setProperty("http://www.belnonex.com/xml/xwand/spec-version", "2006-12-18");

            setProperty("http://www.belnonex.com/xml/xwand/fix-schema-location", "yes");

            setProperty("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id", "no");

            setProperty("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning", "no");

            setProperty("http://www.belnonex.com/xml/xwand/omit-default-attribute", "no");

            setProperty("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs", "no");

            setProperty("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization", "no");

            setProperty("http://www.belnonex.com/xml/xwand/use-child-sequence", "no");

            setProperty("http://www.belnonex.com/xml/xwand/use-custom-name", "no");

            setProperty("http://www.belnonex.com/xml/xwand/perform-model-validation", "yes");
        }
        catch (XBRLProcessorException ex) {
            // A failing default is not a recoverable condition, so it is rethrown unchecked and
            // construction fails; the constructor therefore declares no checked exception.
            throw new RuntimeException(ex);
        }

        try {
            // Any exception here is swallowed, leaving the defaults set above in force.
            setPropsFromManifestProps();
        }
        catch (Exception ex) {
            // ignore
        }

        try {
            // Runs after the manifest step, so whatever it sets replaces manifest values, and its
            // failures are likewise ignored.
            setPropsFromSystemProps();
        }
        catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Delegates to XMLUtils; the builder returned here is the one shared by every helper built in
     * the constructor.
     */
    private DocumentBuilder newDocumentBuilder() {

        return XMLUtils.newDocumentBuilder();
    }

    /**
     * Delegates to XMLUtils; the constructor installs the URI resolver on the transformer returned
     * here before passing it on.
     */
    private Transformer newTransformer() {

        return XMLUtils.newTransformer();
    }

}
