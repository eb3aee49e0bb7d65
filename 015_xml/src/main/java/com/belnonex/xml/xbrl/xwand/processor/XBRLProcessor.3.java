package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationValidator;
import com.belnonex.xml.xbrl.gnl.GenLinkValidator;
import com.belnonex.xml.xbrl.gpl.GenPrefLabelValidator;
import com.belnonex.xml.xbrl.utr.UTRValidator;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRBinder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.ReferenceLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

/**
 * Front end that takes settings by URI name and passes each to the parts that use it. Every
 * setProperty call runs under this object's lock.
 */
public class XBRLProcessor {

    // internal properties
    private static final HashSet internalProperties = new HashSet();

    // properties needed for unit test
    private static final boolean appendTestMode;
    private static final boolean cloneTestMode;

    static {
        // Test switches are read once, when the class loads. Only the exact string "yes" turns one
        // on. Setting the system property later has no effect.
        String mode = System.getProperty("com.belnonex.xml.xbrl.xwand.processor.appendTestMode");
        if ("yes".equals(mode)) {
            appendTestMode = true;
        } else {
            appendTestMode = false;
        }

        mode = System.getProperty("com.belnonex.xml.xbrl.xwand.processor.cloneTestMode");
        if ("yes".equals(mode)) {
            cloneTestMode = true;
        } else {
            cloneTestMode = false;
        }
    }

    /**
     * Store of accepted property values. getProperty reads from here, for example the LRR version
     * date read when LRR processing is turned on.
     */
    private XBRLPropertiesImpl properties; // properties manager
    private DocumentBuilder documentBuilder; // JAXP parser
    private Transformer transformer; // JAXP transformer
    private XBRLErrorHandler errorHandler; // error handler

    /**
     * Final, so every resolver wrapper built later, such as the LRR one, wraps this same instance.
     */
    private final DefaultEntityResolver entityResolver;

    private boolean validating;
    private boolean looseMode;

    private XBRLDataProperties dataProperties;

    // components
    private XMLSchemaProcessor schemaProcessor; // schema processor
    private PresentationLinkProcessor presentationLinkProcessor; // presentation link processor
    private CalculationLinkProcessor calculationLinkProcessor; // calculation link processor
    private DefinitionLinkProcessor definitionLinkProcessor; // definition link processor
    private LabelLinkProcessor labelLinkProcessor; // label link processor
    private ReferenceLinkProcessor referenceLinkProcessor; // reference link processor
    private UserRelationLinkProcessor userRelationLinkProcessor; // user relation link processor
    /**
     * Link processors to run. Each setting adds a processor only if it is not already present, so
     * a processor appears at most once however often "yes" is set.
     */
    private ArrayList activeLinkProcessors; // all active processors for link processing
    private XMLSchemaMaker schemaMaker; // schema maker
    private InstanceProcessor instanceProcessor; // instance processor
    private InstanceMaker instanceMaker; // instance maker
    private TaxonomySetImporter taxonomySetImporter; // taxonomy set importer
    private DOMResource domResource; // DOM resource
    private Instance instance; // instance

    // LRR binder
    private LRRBinder lrrBinder;

    // LRR validation rules
    private List lrrRules;

    // external XBRL processor
    private ExternalXBRLProcessor externalProcessor;

    // active schema validators
    private List activeValidators;

    // UTR validator
    private UTRValidator utrValidator;

    // extensible enumeration validator
    private ExtEnumerationValidator extEnumerationValidator;

    // generic link validator
    private GenLinkValidator genLinkValidator;

    // generic preferred label validator
    private GenPrefLabelValidator genPrefLabelValidator;

    // iso-linkbase in xs:appinfo
    private boolean addIsoLbAsXsChild;

    // expand imported std (xbrl/utr) schemas
    private boolean expandStdSchemas;

    // use multiple threads
    private boolean useAlternateFinalization;

    // max thread count
    private int maxThreadCount;

    // spec version date
    private String defaultVersionDate = "2006-12-18";

    // schemaLocation fix
    private boolean fixSchemaLocation;

    // fix std schema system ids
    private boolean fixStdSchemaIds;

    // remove unused roleRef and arcroleRef from linkbases
    private boolean removeUnusedRoleRefs;

    // default schema location
    private String additionalText;

    // use entity resolver in finalization
    private boolean cacheUsesWrapper;

    /**
     * Sets a property for this <code>XBRLProcessor</code>.<br>
     *
     * All XBRL common properties for taxonomy processing are
     * available (see <code>com.belnonex.xml.xbrl.xwand.common.XBRLPropertyNames</code>).
     *
     * @param name the property name, which is a non-null fully-qualified URI.
     * @param value the requested non-null value of the property.
     */
    public synchronized void setProperty(String name, Object value)
            throws XBRLProcessorException {

        // Nulls fail at once. Every branch below calls equals or instanceof on the value and
        // assumes it is non-null.
        if (name == null || value == null) throw new NullPointerException();

        // Names that are neither internal nor accepted by the external processor are reported
        // before any branch runs.
        if (!internalProperties.contains(name) && !isExternallySupported(name)) {
            reportUnsupportedProperty(name);
        }

        // Only "loose" and "strict" are accepted. Any other value is reported, and the early
        // return keeps the old mode and the old stored value.
        if (name.equals("http://www.belnonex.com/xml/xwand/id-mode")) {
            boolean mode;
            if (value.equals("loose")) {
                mode = true;
            } else if (value.equals("strict")) {
                mode = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyLooseMode(mode);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/parser")) {
            if (!(value instanceof DocumentBuilder)) {
                reportXmlError(name, value);
                return;
            }
            DocumentBuilder db = (DocumentBuilder) value;
            // A parser that is not namespace aware gets only a warning. The return means it is
            // never applied, so the previous parser stays in use.
            if (!db.isNamespaceAware()) {
                reportXmlWarning(name, value);
                return;
            }
            applyDocumentBuilder(db);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/transformer")) {
            if (!(value instanceof Transformer)) {
                reportXmlError(name, value);
                return;
            }
            applyTransformer((Transformer) value);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/skip-schema-uris")) {
            if (!(value instanceof Set)) {
                reportXmlError(name, value);
                return;
            }
            applySkipSchemaUris((Set) value);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-presentation-link")) {
            // Yes/no settings compare with equals on the exact lowercase strings. Boolean.TRUE or
            // "YES" is reported as an error and nothing changes.
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(presentationLinkProcessor)) {
                    activeLinkProcessors.add(presentationLinkProcessor);
                }
            } else if (value.equals("no")) {
                // remove does nothing when the processor is absent, so "no" may be repeated.
                activeLinkProcessors.remove(presentationLinkProcessor);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-calculation-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(calculationLinkProcessor)) {
                    activeLinkProcessors.add(calculationLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(calculationLinkProcessor);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-definition-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(definitionLinkProcessor)) {
                    activeLinkProcessors.add(definitionLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(definitionLinkProcessor);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-label-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(labelLinkProcessor)) {
                    activeLinkProcessors.add(labelLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(labelLinkProcessor);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-reference-link")) {
            if (value.equals("yes")) {
                if (!activeLinkProcessors.contains(referenceLinkProcessor)) {
                    activeLinkProcessors.add(referenceLinkProcessor);
                }
            } else if (value.equals("no")) {
                activeLinkProcessors.remove(referenceLinkProcessor);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-footnote-link")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            instanceProcessor.setFootnoteLinkEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-user-linkbase")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
                // This switch does two things. It changes list membership and it applies the flag,
                // so both always agree after a valid value.
                if (!activeLinkProcessors.contains(userRelationLinkProcessor)) {
                    activeLinkProcessors.add(userRelationLinkProcessor);
                }
            } else if (value.equals("no")) {
                enabled = false;
                activeLinkProcessors.remove(userRelationLinkProcessor);
            } else {
                reportXmlError(name, value);
                return;
            }
            applyProcessUserLinkbaseEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/append-user-link")
                || name.equals("http://www.belnonex.com/xml/xwand/process-generic-linkbase")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyAppendLinksEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-item-consistency")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyCheckConsistencyEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-calculation")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyCheckCalculationEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-network-cycles")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyCheckCycles(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/validating")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            // Only the field changes here. Components read it later, not at this point.
            validating = enabled;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/perform-schema-validation")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applySchemaValidationEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-sax-parser")) {
            boolean use;
            if (value.equals("yes")) {
                use = true;
            } else if (value.equals("no")) {
                use = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            // "yes" names the SAX processor class and "no" gives an empty name. The
            // external-processor branch below treats an empty name as clearing the processor.
            String procName = use ? "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax" : "";
            try {
                // The class is loaded first as a probe. If loading throws anything, the error is
                // reported and the current external processor stays as it was.
                XBRLUtils.getExternalXBRLProcessor(this, procName);
                // Recursive call on the same lock. Java monitors are reentrant, so it does not
                // block. It stores the external-processor property as well as this one.
                setProperty("http://www.belnonex.com/xml/xwand/external-xbrl-processor", procName);
            } catch (Throwable th) {
                // not found
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/perform-model-validation")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            looseMode = enabled;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/software-version")) {
            // this property is read-only
            return;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-xml-base")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyXMLBase(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-lrr")) {
            if (value.equals("yes")) {
                // The binder is built once, on the first "yes". Later "yes" calls reuse it and do
                // not pick up a new parser or spec version.
                if (lrrBinder == null) {
                    lrrBinder = new LRRBinder();
                    // check lrr version date
                    String verDate = (String) this.getProperty("http://www.belnonex.com/xml/xwand/lrr-version-date");
                    applyVersionDate(verDate);
                    lrrBinder.setDocumentBuilder(documentBuilder);
                    // The resolver gets the spec version current at this moment. A later
                    // spec-version change does not reach this binder unless LRR is set to "no" and
                    // then "yes" again.
                    EntityResolverWrapper er = new EntityResolverWrapper(entityResolver, null, defaultVersionDate);
                    lrrBinder.setEntityResolver(er);
                }
                // Clears any loaded LRR model, so each "yes" forces a fresh load even when the
                // binder already existed.
                lrrBinder.setLrrDataModel(null); // reset
                schemaProcessor.setLRRBinder(lrrBinder);
            } else if (value.equals("no")) {
                // The binder is dropped entirely. The next "yes" builds a new one with the parser
                // and version date current then.
                if (lrrBinder != null) {
                    lrrBinder.setLrrDataModel(null);
                    lrrBinder = null;
                }
                schemaProcessor.setLRRBinder(null);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/lrr-version-date")) {
            if (!(value instanceof String)) {
                reportXmlError(name, value);
                return;
            }
            // Applied at once only when LRR is active. Otherwise the date is only stored below and
            // read when LRR is turned on.
            if (lrrBinder != null) {
                // The old model is cleared first, so nothing loaded for the previous date survives
                // the change.
                lrrBinder.setLrrDataModel(null);
                applyVersionDate((String) value);
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/lrr-validation-rules")) {
            if (!(value instanceof List)) {
                reportXmlError(name, value);
                return;
            }
            // The caller's list is kept as given. Changes the caller makes to it later are seen
            // here.
            lrrRules = (List) value;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-utr")) {
            if (value.equals("yes")) {
                // Same at-most-once rule as the link processors, applied to the schema validators.
                if (!activeValidators.contains(utrValidator)) {
                    activeValidators.add(utrValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(utrValidator);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-ext-enumeration")) {
            if (value.equals("yes")) {
                if (!activeValidators.contains(extEnumerationValidator)) {
                    activeValidators.add(extEnumerationValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(extEnumerationValidator);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-gen-link")) {
            if (value.equals("yes")) {
                if (!activeValidators.contains(genLinkValidator)) {
                    activeValidators.add(genLinkValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(genLinkValidator);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/process-gen-pref-label")) {
            if (value.equals("yes")) {
                if (!activeValidators.contains(genPrefLabelValidator)) {
                    activeValidators.add(genPrefLabelValidator);
                }
            } else if (value.equals("no")) {
                activeValidators.remove(genPrefLabelValidator);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/validate-tuple")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyValidateTupleEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/auto-namespace-correction")) {
            if (value.equals("yes")) {
                dataProperties.setAutoNSCorrectionEnabled(true);
            } else if (value.equals("no")) {
                dataProperties.setAutoNSCorrectionEnabled(false);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/fast-s-equal")) {
            if (value.equals("yes")) {
                dataProperties.setFastSEqualEnabled(true);
            } else if (value.equals("no")) {
                dataProperties.setFastSEqualEnabled(false);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/comments")) {
            if (value instanceof List) {
                // A copy is passed, so later changes to the caller's list do not affect the stored
                // comments.
                applyComments(new ArrayList((List) value));
            } else if (value instanceof String) {
                // A single string becomes a one-element list, so applyComments always receives a
                // list.
                List list = new ArrayList(2);
                list.add(value);
                applyComments(list);
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/output-relative-path")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyOutputRelativePath(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/normalize-value")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            dataProperties.setNormalizeValueEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/fix-schema-location")) {
            if (value.equals("yes")) {
                fixSchemaLocation = true;
            } else if (value.equals("no")) {
                fixSchemaLocation = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id")) {
            if (value.equals("yes")) {
                fixStdSchemaIds = true;
            } else if (value.equals("no")) {
                fixStdSchemaIds = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/report-calculation-error-as-warning")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyReportCalculationErrorAsWarning(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/omit-default-attribute")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyOmitDefaultAttribute(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs")) {
            if (value.equals("yes")) {
                removeUnusedRoleRefs = true;
            } else if (value.equals("no")) {
                removeUnusedRoleRefs = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/output-verbose-xml")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyOutputVerboseXML(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/contributing-item-type")) {
            // Codes: 0 means specified only, 1 means specified then calculated, 2 means calculated
            // then specified. The order of the words sets the order of preference.
            short itemType;
            if (value.equals("specified-only")) {
                itemType = 0;
            } else if (value.equals("specified-then-calculated")) {
                itemType = 1;
            } else if (value.equals("calculated-then-specified")) {
                itemType = 2;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyContributingItemType(itemType);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation")) {
            boolean ignore;
            if (value.equals("yes")) {
                ignore = true;
            } else if (value.equals("no")) {
                ignore = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyIncompleteCalculationIgnored(ignore);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/allow-computation-error")) {
            boolean allow;
            if (value.equals("yes")) {
                allow = true;
            } else if (value.equals("no")) {
                allow = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyComputationErrorAllowed(allow);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/rounding-mode")) {
            short mode;
            if (value.equals("ROUND_UP")) {
                // These are the int constants of BigDecimal, 0 to 7, so narrowing to short keeps
                // them exact. For example ROUND_HALF_EVEN is 6.
                mode = BigDecimal.ROUND_UP;
            } else if (value.equals("ROUND_DOWN")) {
                mode = BigDecimal.ROUND_DOWN;
            } else if (value.equals("ROUND_CEILING")) {
                mode = BigDecimal.ROUND_CEILING;
            } else if (value.equals("ROUND_FLOOR")) {
                mode = BigDecimal.ROUND_FLOOR;
            } else if (value.equals("ROUND_HALF_UP")) {
                mode = BigDecimal.ROUND_HALF_UP;
            } else if (value.equals("ROUND_HALF_DOWN")) {
                mode = BigDecimal.ROUND_HALF_DOWN;
            } else if (value.equals("ROUND_HALF_EVEN")) {
                mode = BigDecimal.ROUND_HALF_EVEN;
            } else if (value.equals("ROUND_UNNECESSARY")) {
                mode = BigDecimal.ROUND_UNNECESSARY;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyRoundingMode(mode);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/calculation-option")) {
            if (!(value instanceof CalculationOption)) {
                reportXmlError(name, value);
                return;
            }
            applyCalculationOption((CalculationOption) value);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-id-attr-decl")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyIdAttrDeclCheckEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyDuplicationCheckEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/merge-included-schema")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            schemaProcessor.setMergeIncludedSchemaEnabled(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/xlink-element-order")) {
            // Codes: 1 means each link, 2 means loc, resource, arc. This setting never produces 0.
            short sortskind;
            if (value.equals("each-link")) {
                sortskind = 1;
            } else if (value.equals("loc-res-arc")) {
                sortskind = 2;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyXLinkElementOrder(sortskind);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/embed-copyright")) {
            boolean embed;
            if (value.equals("yes")) {
                embed = true;
            } else if (value.equals("no")) {
                embed = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyEmbedCopyrightEnabled(embed);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/report-message")) {
            boolean enabled;
            if (value.equals("yes")) {
                enabled = true;
            } else if (value.equals("no")) {
                enabled = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            applyReportMessage(enabled);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child")) {
            if (value.equals("yes")) {
                addIsoLbAsXsChild = true;
            } else if (value.equals("no")) {
                addIsoLbAsXsChild = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/expand-std-schemas")) {
            if (value.equals("yes")) {
                expandStdSchemas = true;
            } else if (value.equals("no")) {
                expandStdSchemas = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-multi-thread")) {
            if (value.equals("yes")) {
                useAlternateFinalization = true;
            } else if (value.equals("no")) {
                useAlternateFinalization = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/max-thread-count")) {
            try {
                // toString lets both an Integer and a numeric string such as "4" through. Zero and
                // negative counts are not rejected here.
                maxThreadCount = Integer.parseInt(value.toString());
            } catch (Exception ex) {
                // parseInt throws before the field is written, so a bad value leaves the old count
                // in place.
                reportXmlError(name, value);
                return;
            }
            applyMaxThreadCount(maxThreadCount);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/spec-version")) {
            // Only these two spec dates are accepted. The same string is stored and then passed
            // on.
            if (value.equals("2005-11-07")) {
                defaultVersionDate = "2005-11-07";
            } else if (value.equals("2006-12-18")) {
                defaultVersionDate = "2006-12-18";
            } else {
                reportXmlError(name, value);
                return;
            }
            // All three components get the new version together. An existing LRR binder's resolver
            // keeps the date it was built with.
            schemaProcessor.setSpecVersion(defaultVersionDate);
            instanceProcessor.setSpecVersion(defaultVersionDate);
            taxonomySetImporter.setSpecVersion(defaultVersionDate);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/default-schema-location")) {
            if (!(value instanceof String)) {
                reportXmlError(name, value);
                return;
            }
            // Any string is accepted as is, including an empty one.
            additionalText = (String) value;

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization")) {
            if (value.equals("yes")) {
                cacheUsesWrapper = true;
            } else if (value.equals("no")) {
                cacheUsesWrapper = false;
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-child-sequence")) {
            boolean use;
            if (value.equals("yes")) {
                use = true;
            } else if (value.equals("no")) {
                use = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            // Child sequence goes to the label, reference, user-relation and instance processors.
            // The presentation, calculation and definition processors are not told.
            labelLinkProcessor.setChildSequence(use);
            referenceLinkProcessor.setChildSequence(use);
            userRelationLinkProcessor.setChildSequence(use);
            instanceProcessor.setChildSequence(use);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/use-custom-name")) {
            boolean useCustomName;
            if (value.equals("yes")) {
                useCustomName = true;
            } else if (value.equals("no")) {
                useCustomName = false;
            } else {
                reportXmlError(name, value);
                return;
            }
            // Custom naming goes to all six link processors and the instance processor, so they
            // all follow the same rule.
            presentationLinkProcessor.setCustomName(useCustomName);
            calculationLinkProcessor.setCustomName(useCustomName);
            definitionLinkProcessor.setCustomName(useCustomName);
            labelLinkProcessor.setCustomName(useCustomName);
            referenceLinkProcessor.setCustomName(useCustomName);
            userRelationLinkProcessor.setCustomName(useCustomName);
            instanceProcessor.setCustomName(useCustomName);

        } else if (name.equals("http://www.belnonex.com/xml/xwand/external-xbrl-processor")) {
            // A processor object is used as given. A string is taken as a class name and trimmed
            // first.
            if (value instanceof ExternalXBRLProcessor) {
                externalProcessor = (ExternalXBRLProcessor) value;
            } else if (value instanceof String) {
                String procName = ((String) value).trim();
                // A blank or empty name clears the external processor instead of loading a class.
                if (procName.length() > 0) {
                    try {
                        externalProcessor = XBRLUtils.getExternalXBRLProcessor(this, procName);
                    } catch (Throwable th) {
                        reportXmlError(name, value);
                        return;
                    }
                } else {
                    externalProcessor = null;
                }
            } else {
                reportXmlError(name, value);
                return;
            }

        } else if (isExternallySupported(name)) {
            if (!externalProcessor.setProperty(name, value)) {
                // unsupported property
                reportXmlError(name, value);
            }
            return;
        }

        // Reached only by accepted values. Every rejected value returns earlier, so the store
        // always holds the last valid value for each name.
        properties.setProperty(name, value);
    }

}
