/*
 * Builds the in-memory model of an XBRL instance from its parsed DOM, reports the problems it
 * finds through the error handler, and otherwise keeps going. processInstance runs a fixed
 * sequence: schema validation or corpus update, root attributes and namespace declarations, and
 * schemaRef and linkbaseRef matching against the taxonomy set. It then checks roleRef and
 * arcroleRef, builds contexts and units, and runs a recursive walk that turns the remaining
 * elements into items and tuples. Footnote links and the consistency, calculation and tuple checks
 * come last. Contexts and units are collected into id maps first because each item resolves its
 * contextRef and unitRef against them. Strings go through per-run intern caches, large root
 * element lists can be split across worker threads with one cache each, and all scratch state is
 * reset in a finally block at the end of every run.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementInt;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkInfoMaker;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.XLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.AbstractRoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Configured once through the setters and then reused. The per-run scratch fields below are plain
 * instance fields that processInstance replaces in its finally block, so two runs overlapping on
 * one processor would share them. Most configuration setters also forward their value to the two
 * footnote processors, so footnote handling follows the same settings as the main pass.
 */
public final class InstanceProcessor
    extends ProcessorBase
    implements XBRLNamespaceURIs, XBRLWords
{
    /**
     * Local names accepted as context elements under the instance namespace. The two older names
     * are included so that such elements are still found and parsed as contexts, after
     * embedContexts has reported them for using a name other than context.
     */
    private static final HashSet contextElementNames = new HashSet();
    /**
     * Names in the instance namespace that embedElement maps to the Instance object itself; group
     * is accepted alongside xbrl as a root.
     */
    private static final HashSet xbrlElementNames = new HashSet();
    private static final HashSet groupElementNames = new HashSet();
    private static final HashSet itemElementNames = new HashSet();
    private static final HashSet tupleElementNames = new HashSet();
    /**
     * Spellings of xsi:nil matched by exact string comparison in embedItemOrTuple. Any value
     * outside trueValues and falseValues, such as "1" or " true" with a leading space, is reported
     * and the nil attribute is then ignored.
     */
    private static final HashSet trueValues = new HashSet();
    private static final HashSet falseValues = new HashSet();
    /**
     * Local names in the XML Schema instance namespace that a user element may not carry;
     * embedUserAttributes reports a match as a forbidden xsi:type.
     */
    private static final HashSet reservedAttrNames = new HashSet();

    static
    {
        contextElementNames.add("numericContext");
        contextElementNames.add("nonNumericContext");
        contextElementNames.add("context");

        xbrlElementNames.add("xbrl");

        groupElementNames.add("group");

        itemElementNames.add("item");

        tupleElementNames.add("tuple");

        trueValues.add("true");

        falseValues.add("false");

        reservedAttrNames.add("type");
    }

    /**
     * Helpers for footnoteLink content. They are built from this processor's builder, transformer,
     * handler and resolver, receive the forwarded settings, and are cleared after each run.
     */
    private FootnoteLinkProcessor footnoteLinkProcessor;
    private FootnoteRelationLinkProcessor footnoteRelationLinkProcessor;

    /**
     * Scratch owner document for the deep copies of segment and scenario content, so the model
     * holds nodes separate from the parsed source; a fresh one is created after each run.
     */
    private Document fragmentDocument;
    /**
     * Intern table used by intern() in single-thread runs, and by any thread that is not a
     * registered worker, such as the calling thread during the parallel phase.
     */
    private Map internCache;

    /**
     * One intern table per worker thread, indexed by the value stored for that thread in
     * threadIndexMap, so workers do not write to a shared HashMap when interning; null when
     * maxThreadCount is 1 or less.
     */
    private Map[] threadInternCaches;
    /**
     * Maps each worker Thread to its slot in threadInternCaches. It is filled by
     * embedChildrenInParallel before the threads start and is emptied only by the reset at the end
     * of processInstance.
     */
    private Map threadIndexMap;

    /**
     * Feature switches read by processInstance and processFootnoteLinks. The constructor turns
     * footnotes and the consistency, calculation and tuple checks on, and turns schema validation
     * and duplicate checks off.
     */
    private boolean footnoteLinkEnabled;
    private boolean checkConsistencyEnabled;
    private boolean checkCalculationEnabled;
    private boolean validateTupleEnabled;
    /**
     * When true, processInstance validates the whole document against the schema corpus; when
     * false it only updates the corpus from the document.
     */
    private boolean schemaValidationEnabled;
    /**
     * Enables the warning for duplicate sibling items or tuples. In parallel runs the check for
     * root children is done after the worker threads finish.
     */
    private boolean duplicationCheckEnabled;

    /**
     * Passed to InstanceUtils.checkCalLink. It is kept non-null because the constructor and
     * setCalculationOption both substitute a default instance.
     */
    private CalculationOption calculationOption;

    /**
     * Specification version handed to XMLSchemaUtils.createElementDeclMap when the element
     * declaration lookup is built; setSpecVersion restores this same default on null.
     */
    private String specVersion = "2006-12-18";

    /**
     * Forwarded to checkCalLink so that calculation inconsistencies can be reported as warnings
     * rather than errors.
     */
    private boolean reportCalculationErrorAsWarning;

    /**
     * Number of worker threads for the root's children. Values of 1 or less, including zero and
     * negatives, select the single-thread path everywhere this field is tested.
     */
    private int maxThreadCount;

    /**
     * Builds the footnote processors from the same collaborators, sets the default switches, and
     * creates the first scratch document and intern caches.
     */
    public InstanceProcessor(DocumentBuilder builder, Transformer transformer,
                             XBRLErrorHandler errHandler, XBRLEntityResolver entityResolver)
    {
        super(builder, transformer, errHandler, entityResolver, null);

        this.footnoteLinkProcessor = new FootnoteLinkProcessor(builder,
                                                               transformer,
                                                               errHandler,
                                                               entityResolver);

        this.footnoteRelationLinkProcessor = new FootnoteRelationLinkProcessor(builder,
                                                                               transformer,
                                                                               errHandler,
                                                                               entityResolver);

        this.footnoteLinkEnabled = true;

        this.checkConsistencyEnabled = true;

        this.checkCalculationEnabled = true;

        this.validateTupleEnabled = true;

        this.schemaValidationEnabled = false;

        this.duplicationCheckEnabled = false;

        this.calculationOption = new CalculationOption();

        this.fragmentDocument = XMLUtils.newDocument();

        this.internCache = new HashMap();

        this.reportCalculationErrorAsWarning = false;

        this.maxThreadCount = 1;

        // Must follow the maxThreadCount assignment, since initInternCaches decides from that
        // value whether per-thread tables are needed.
        initInternCaches();
    }

    public void setFootnoteLinkEnabled(boolean flag)
    {
        footnoteLinkEnabled = flag;
    }

    public void setCheckConsistencyEnabled(boolean flag)
    {
        checkConsistencyEnabled = flag;
    }

    public void setCheckCalculationEnabled(boolean flag)
    {
        checkCalculationEnabled = flag;
    }

    public void setValidateTupleEnabled(boolean flag)
    {
        validateTupleEnabled = flag;
    }

    /**
     * Chooses between full validation and corpus update at the start of the next processInstance
     * call.
     */
    public void setSchemaValidationEnabled(boolean flag)
    {
        schemaValidationEnabled = flag;
    }

    /**
     * Turns on warnDuplicateSiblings for every embedded item or tuple in the next run.
     */
    public void setDuplicationCheckEnabled(boolean flag)
    {
        duplicationCheckEnabled = flag;
    }

    /**
     * Fills the given Instance from document and returns the same object. The steps run in an
     * order that later steps depend on: contexts and units must exist before items look them up by
     * id, and the item walk must finish before footnote links can map their nodes to items. The
     * consistency checks read lists the instance collected during the walk. An exception from any
     * step skips the remaining steps, but the finally block still resets the scratch state so the
     * processor can be reused.
     */
    public Instance processInstance(Instance instance,
                                    TaxonomySet taxonomySet,
                                    Document document,
                                    String systemId)
        throws XBRLProcessorException, IOException, SAXException
    {
        // get the XBRLValidator of the instance
        XBRLValidator xbrlValidator = XBRLUtils.getValidator(instance);

        // validate the document or update the schema corpus
        if (xbrlValidator != null)
        {
            // Stays null when the chosen step yields no new corpus, in which case the existing
            // validator stays in force for the rest of the run.
            SchemaCorpus schemaCorpus = null;

            // Full validation also produces the corpus; the other branch only processes the
            // schemas embedded in the document.
            if (schemaValidationEnabled)
            {
                // validate the document
                schemaCorpus = validate(document, systemId, xbrlValidator);
            }
            else
            {
                // validate the embedded schemas and update
                // the XBRLValidator set to the TaxonomySet
                schemaCorpus = updateSchemaCorpus(document, systemId, xbrlValidator);
            }

            // A new corpus replaces the validator both on the taxonomy set and in the local
            // variable, so the schemaLocation validation below already uses it.
            if (schemaCorpus != null)
            {
                XBRLValidator newXBRLValidator = new XBRLValidator(xbrlValidator,
                                                                   schemaCorpus,
                                                                   null);
                XBRLUtils.setValidator(taxonomySet, newXBRLValidator);

                xbrlValidator = newXBRLValidator;
            }
        }

        try
        {
            // node to UserElementObject map for finding implicit footnote
            Map nodeToUserElemMap = null;

            // The node-to-element map is created only when the root has footnoteLink children.
            // Passing null down the walk skips the recording work for every item and tuple in
            // instances without footnotes.
            if (hasFootnoteLinks(document))
            {
                nodeToUserElemMap = new HashMap();
            }

            Element instanceElement = document.getDocumentElement();

            // The progress message carries no string parameters; the system id travels as the
            // single parameter object and as the location.
            if (m_reportMessage)
            {
                String[] params = new String[0];
                Object[] paramObjects = new Object[]{systemId};

                errHandler.message(new XBRLProcessorException
                                   (
                                       XBRLProcessorException.MESSAGE_PROCESSING_INSTANCE,
                                       params,
                                       paramObjects,
                                       null,
                                       systemId,
                                       -1,
                                       -1
                                   ));
            }

            // embed the attributes
            String schemaLocation = XMLUtils.getAttributeNS(instanceElement,
                                                            "http://www.w3.org/2001/XMLSchema-instance",
                                                            "schemaLocation");

            String id = XMLUtils.getAttribute(instanceElement, "id");

            String language = XMLUtils.getAttributeNS(instanceElement,
                                                      "http://www.w3.org/XML/1998/namespace",
                                                      "lang");

            String baseURI = XMLUtils.getAttributeNS(instanceElement,
                                                     "http://www.w3.org/XML/1998/namespace",
                                                     "base");

            // schemaLocation is checked before it is stored. A failed setter is reported through
            // dataModelCreationError and the remaining attributes are still processed; id,
            // xml:lang and xml:base below follow the same pattern.
            if (schemaLocation != null)
            {
                ValidationUtils.validateSchemaLocation(systemId,
                                                       instanceElement,
                                                       schemaLocation,
                                                       xbrlValidator,
                                                       errHandler);
                // set the schemaLocation
                try
                {
                    instance.setSchemaLocation(schemaLocation);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }

            if (id != null)
            {
                // set the id
                try
                {
                    instance.setId(id);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }

            if (language != null)
            {
                // set the language
                try
                {
                    // xml:lang and xml:base go through the static Utils.intern, not the per-run
                    // intern caches of this class.
                    instance.setLanguage(Utils.intern(language));
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }

            if (baseURI != null)
            {
                // set the baseURI
                try
                {
                    instance.setBaseURI(Utils.intern(baseURI));
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }

            // set the namespaceDecls
            embedNamespaceDeclarations(instance, instanceElement.getAttributes());

            // collect all the namespace prefixes
            Set prefixSet = embedAllNamespaceDecls(instance, instanceElement);

            // make SchemaRefType
            embedSchemaRefs(instance, instanceElement);

            // make LinkbaseRefType
            embedLinkbaseRefs(instance, instanceElement);

            // embed the roleRefs and arcroleRefs only if no role types
            // or arcrole types are referenced yet
            if (instance.getReferencedRoleTypes().size() == 0
                && instance.getReferencedArcroleTypes().size() == 0)
            {
                // make RoleRefType, ArcroleRefType
                embedRoleRefsAndArcroleRefs(instance, instanceElement);
            }

            // make Context objects
            Map contextMap = new HashMap();
            // Contexts must be built before the element walk, because the map keyed by context id
            // is what embedItemOrTuple uses to resolve contextRef.
            embedContexts(instance, instanceElement, contextMap, prefixSet);

            // make Unit objects
            Map unitMap = new HashMap();
            // Units are keyed by id the same way for unitRef lookups. Both maps are complete
            // before the element walk starts and are only read afterwards, which lets worker
            // threads share them without locking.
            embedUnits(instance, instanceElement, unitMap);

            // create ElementDecl map
            Map elementDeclMap = XMLSchemaUtils.createElementDeclMap(taxonomySet,
                                                                     specVersion);

            // make items and tuples
            embedElements(instance, instanceElement,
                          elementDeclMap, contextMap, unitMap,
                          nodeToUserElemMap, prefixSet);

            // make objects that express resources embedded using xlink:type="resource"
            // and objects that express arcs specified in link:footnoteArc elements
            processFootnoteLinks(instance,
                                 new DOMResource(document, null, systemId),
                                 nodeToUserElemMap, prefixSet);

            // Both lists below were collected by the InstanceImpl during the element walk, so
            // these reports come after all items exist. The cast requires the Instance to be an
            // InstanceImpl.
            if (checkConsistencyEnabled)
            {
                // report the invalid aliased element values
                InstanceElementList invalidAliasedItems = ((InstanceImpl) instance).getInvalidAliasItems();
                for (int i = 0, size = invalidAliasedItems.size(); i < size; i++)
                {
                    reportInvalidAliasItem((Item) invalidAliasedItems.get(i));
                }

                // report the missing required elements
                ElementDeclList missingReqElems = ((InstanceImpl) instance).getRequiredElems();
                for (int i = 0, size = missingReqElems.size(); i < size; i++)
                {
                    reportMissingRequiredElement(instance, missingReqElems.get(i));
                }

                // Calculation checking is nested under the consistency switch, so turning
                // consistency off also skips it, whatever checkCalculationEnabled says.
                if (checkCalculationEnabled)
                {
                    // check and report violations of the calculation constraints
                    InstanceUtils.checkCalLink(instance,
                                               calculationOption, errHandler,
                                               reportCalculationErrorAsWarning, true);
                }
            }

            // Runs independently of the consistency switch. Nil tuples are exempt from the
            // required-children check.
            if (validateTupleEnabled)
            {
                // check all the descendant tuples if they have all required children
                InstanceElementList allTuples =
                    instance.getDescendantsAndSelf(new InstanceElementFilter()
                                                    {
                                                        public boolean accept(InstanceElement instanceElem)
                                                        {
                                                            // element type 4 is a tuple
                                                            return (instanceElem.getElementType()
                                                                    == InstanceElement.ELEMENT_TYPE_TUPLE);
                                                        }
                                                    });

                for (int i = 0, size = allTuples.size(); i < size; i++)
                {
                    Tuple tuple = (Tuple) allTuples.get(i);
                    if (!tuple.isNil() && !tuple.hasAllRequiredChildren())
                    {
                        reportIncompleteTuple(tuple);
                    }
                }
            }
        }
        finally
        {
            // free all the garbage objects at once

            fragmentDocument = XMLUtils.newDocument();

            // Fresh caches drop every string interned during this run, and initInternCaches also
            // discards the threadIndexMap entries for the worker threads.
            internCache = new HashMap();

            initInternCaches();

            // Clearing the footnote processors here means the next document starts without links
            // left over from this one.
            footnoteLinkProcessor.clear();
            footnoteRelationLinkProcessor.clear();
        }

        return instance;
    }

    /**
     * Rebuilds the intern tables for the current maxThreadCount. With 4 threads it creates four
     * empty maps in threadInternCaches and an empty threadIndexMap. With 1 both fields become
     * null, and intern() does not read them because it tests maxThreadCount first.
     */
    private void initInternCaches()
    {
        if (maxThreadCount > 1)
        {
            threadInternCaches = new HashMap[maxThreadCount];
            for (int i = 0; i < maxThreadCount; i++)
            {
                threadInternCaches[i] = new HashMap();
            }
            threadIndexMap = new HashMap();
        }
        else
        {
            threadInternCaches = null;
            threadIndexMap = null;
        }
    }

    /**
     * Reports an item whose value differs from its essence item. The item is named by
     * getTargetNamespaceOfIncludingSchema of its declaring schema and its declared name, rather
     * than by the prefix used in the document.
     */
    private void reportInvalidAliasItem(Item item)
        throws XBRLProcessorException
    {
        Instance instance = item.getOwnerInstance();
        ElementDecl elementDecl = item.getElementDecl();

        String namespaceURI = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = elementDecl.getName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{item};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a required element declaration that has no matching element in the instance. The
     * declaration itself is the parameter object, since there is no node to point at.
     */
    private void reportMissingRequiredElement(Instance instance, ElementDecl elementDecl)
        throws XBRLProcessorException
    {
        String namespaceURI = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = elementDecl.getName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{elementDecl};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a non-nil tuple that lacks a required child, identified through its declaration like
     * the other report methods that start from model objects.
     */
    private void reportIncompleteTuple(Tuple tuple)
        throws XBRLProcessorException
    {
        Instance instance = tuple.getOwnerInstance();
        ElementDecl elementDecl = tuple.getElementDecl();

        String namespaceURI = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String localName = elementDecl.getName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{tuple};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_TUPLE_CONTENT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Matches each link:schemaRef child of the root to a primary schema of the taxonomy set by
     * resolved URI, and copies the XLink attributes onto that schema's SimpleLinkProps in the
     * instance. A schemaRef without href is reported; one that matches no primary schema is
     * skipped silently. Each setter sits in its own try block, so a rejected value for one
     * attribute does not stop the others from being stored.
     */
    private void embedSchemaRefs(Instance instance, Element instanceElement)
        throws UnsupportedEncodingException, MalformedURLException, XBRLProcessorException
    {
        // Used as the target for an href that is only a fragment, and as the starting point for
        // xml:base resolution of each schemaRef.
        String absoluteInstanceURI = Utils.toAbsoluteURLString(instance.getSystemId());

        // The map values are lists, so several primary schemas with the same URI can each be
        // matched by one schemaRef.
        Map schemaURIMap = mapPrimarySchemasByUri(instance);

        NodeList schemaRefElements = XMLUtils.getChildElementsByTagNameNS(instanceElement,
                                                                          "http://www.xbrl.org/2003/linkbase",
                                                                          "schemaRef");
        for (int i = 0, size = schemaRefElements.getLength(); i < size; i++)
        {
            Element schemaRefElement = (Element) schemaRefElements.item(i);

            String language = XMLUtils.getAttributeNS(schemaRefElement,
                                                      "http://www.w3.org/XML/1998/namespace",
                                                      "lang");

            String title = XMLUtils.getAttributeNS(schemaRefElement,
                                                   "http://www.w3.org/1999/xlink", "title");

            String show = XMLUtils.getAttributeNS(schemaRefElement,
                                                  "http://www.w3.org/1999/xlink", "show");

            String actuate = XMLUtils.getAttributeNS(schemaRefElement,
                                                     "http://www.w3.org/1999/xlink", "actuate");

            String role = XMLUtils.getAttributeNS(schemaRefElement,
                                                  "http://www.w3.org/1999/xlink", "role");

            String arcRole = XMLUtils.getAttributeNS(schemaRefElement,
                                                     "http://www.w3.org/1999/xlink", "arcrole");

            String href = XMLUtils.getAttributeNS(schemaRefElement,
                                                  "http://www.w3.org/1999/xlink", "href");

            // An empty href counts the same as a missing one: it is reported and the element is
            // skipped.
            if (href == null
                || href.length() == 0)
            {
                reportMissingHref(instance, schemaRefElement);
                continue;
            }

            String refURI = href;
            // The href is split at the first '#'. "a/b.xsd#part" gives refURI "a/b.xsd" and id
            // "part"; "#part" gives an empty refURI, which is replaced by the instance's own URI
            // below.
            int shArPos = href.indexOf('#');

            if (shArPos >= 0)
            {
                refURI = href.substring(0, shArPos);
            }

            if (refURI == null
                || refURI.length() == 0)
            {
                refURI = absoluteInstanceURI;
            }

            String id = null;

            if (shArPos >= 0)
            {
                id = href.substring(shArPos + 1, href.length());
            }

            // The instance URI goes through toShortDirectory and resolveBaseURI for the schemaRef
            // element, refURI is made absolute against the result, and the whole is escaped. This
            // puts the key in the same form as the keys built with toEscapedAbsoluteURIString in
            // mapPrimarySchemasByUri.
            ArrayList matchedSchemas = (ArrayList) schemaURIMap.get(Utils.toEscapedURIString
                                                                    (
                                                                        Utils.toAbsoluteURLString
                                                                        (
                                                                            Utils.toShortDirectory
                                                                            (
                                                                                XMLUtils.resolveBaseURI
                                                                                (
                                                                                    Utils.toShortDirectory
                                                                                    (
                                                                                        absoluteInstanceURI
                                                                                    ),
                                                                                    schemaRefElement
                                                                                )
                                                                            ),
                                                                            refURI
                                                                        )
                                                                    ));

            if (matchedSchemas == null
                || matchedSchemas.size() == 0)
            {
                continue;
            }

            // Removing the first match consumes it. A second schemaRef to the same URI takes the
            // next schema in the list, and once the list is empty further references to that URI
            // are skipped.
            XMLSchema referencedXMLSchema = (XMLSchema) matchedSchemas.get(0);

            matchedSchemas.remove(0);

            // The props object is obtained from the instance for the matched schema; the values
            // set below are stored on it and nothing is returned.
            SimpleLinkProps schemaRefProps = instance.getSchemaRefProps(referencedXMLSchema);

            try
            {
                if (language != null)
                {
                    schemaRefProps.setLanguage(Utils.intern(language));
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }

            try
            {
                if (title != null)
                {
                    schemaRefProps.setTitle(title);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }

            try
            {
                if (show != null)
                {
                    schemaRefProps.setShow(show);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }

            try
            {
                if (actuate != null)
                {
                    schemaRefProps.setActuate(actuate);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }

            try
            {
                if (role != null)
                {
                    schemaRefProps.setRole(Utils.intern(role));
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }

            try
            {
                if (arcRole != null)
                {
                    schemaRefProps.setArcrole(Utils.intern(arcRole));
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }

            // An href ending in '#' yields an empty id, which is not stored.
            try
            {
                if (id != null
                    && id.length() > 0)
                {
                    schemaRefProps.setFragmentIdentifier(id);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, schemaRefElement, instance.getSystemId());
            }
        }
    }

    /**
     * Groups primary schemas by escaped absolute system id. Insertion order follows
     * getPrimarySchemas, which decides which schema the first schemaRef to a shared URI receives.
     */
    private Map mapPrimarySchemasByUri(Instance instance)
        throws MalformedURLException, UnsupportedEncodingException
    {
        Map schemaURIMap = new HashMap();

        TaxonomySet taxonomySet = instance.getTaxonomySet();

        XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();

        for (int i = 0, size = primarySchemas.size(); i < size; i++)
        {
            XMLSchema primarySchema = (XMLSchema) primarySchemas.get(i);

            String escapedURI = Utils.toEscapedAbsoluteURIString(primarySchema.getSystemId());

            ArrayList schemaList = (ArrayList) schemaURIMap.get(escapedURI);
            if (schemaList == null)
            {
                schemaList = new ArrayList();
                schemaURIMap.put(escapedURI, schemaList);
            }
            schemaList.add(primarySchema);
        }

        return schemaURIMap;
    }

    /**
     * Matches each link:linkbaseRef child of the root to a primary linkbase of the taxonomy set.
     * The linkbase is registered on the instance under the link type derived from its xlink:role,
     * and the XLink attributes are copied to its props. Unlike a schemaRef, a linkbaseRef without
     * href is skipped without a report. The href is resolved by the same rules as in
     * embedSchemaRefs.
     */
    private void embedLinkbaseRefs(Instance instance, Element instanceElement)
        throws UnsupportedEncodingException, MalformedURLException, XBRLProcessorException
    {
        String absoluteInstanceURI = Utils.toAbsoluteURLString(instance.getSystemId());

        Map linkbaseURIMap = new HashMap();

        TaxonomySet taxonomySet = instance.getTaxonomySet();

        // Link types 0 through 5 are scanned. A linkbase that is primary for several types is
        // added to its URI's list once per type, so that many linkbaseRefs to it can be matched.
        for (short linkType = 0; linkType <= 5; linkType++)
        {
            XBRLDocumentList linkbases = taxonomySet.getPrimaryLinkbases(linkType);

            for (int i = 0, size = linkbases.size(); i < size; i++)
            {
                Linkbase linkbase = (Linkbase) linkbases.get(i);

                String escapedURI = Utils.toEscapedAbsoluteURIString(linkbase.getSystemId());

                ArrayList linkbaseList = (ArrayList) linkbaseURIMap.get(escapedURI);
                if (linkbaseList == null)
                {
                    linkbaseList = new ArrayList();
                    linkbaseURIMap.put(escapedURI, linkbaseList);
                }
                linkbaseList.add(linkbase);
            }
        }

        // Records, for each matched linkbase, every link type its linkbaseRefs have named so far
        // during this call.
        Map linkbaseSet = new HashMap();

        NodeList linkbaseRefElements = XMLUtils.getChildElementsByTagNameNS(instanceElement,
                                                                            "http://www.xbrl.org/2003/linkbase",
                                                                            "linkbaseRef");
        for (int i = 0, size = linkbaseRefElements.getLength(); i < size; i++)
        {
            Element linkbaseRefElement = (Element) linkbaseRefElements.item(i);

            String language = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                      "http://www.w3.org/XML/1998/namespace",
                                                      "lang");

            String title = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                   "http://www.w3.org/1999/xlink", "title");

            String show = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                  "http://www.w3.org/1999/xlink", "show");

            String actuate = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                     "http://www.w3.org/1999/xlink", "actuate");

            String role = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                  "http://www.w3.org/1999/xlink", "role");

            String arcRole = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                     "http://www.w3.org/1999/xlink", "arcrole");

            String href = XMLUtils.getAttributeNS(linkbaseRefElement,
                                                  "http://www.w3.org/1999/xlink", "href");

            if (href == null
                || href.length() == 0)
            {
                continue;
            }

            String refURI = href;
            int shArPos = href.indexOf('#');

            if (shArPos >= 0)
            {
                refURI = href.substring(0, shArPos);
            }

            if (refURI == null
                || refURI.length() == 0)
            {
                refURI = absoluteInstanceURI;
            }

            String id = null;

            if (shArPos >= 0)
            {
                id = href.substring(shArPos + 1, href.length());
            }

            ArrayList matchedLinkbases = (ArrayList) linkbaseURIMap.get(Utils.toEscapedURIString
                                                                        (
                                                                            Utils.toAbsoluteURLString
                                                                            (
                                                                                Utils.toShortDirectory
                                                                                (
                                                                                    XMLUtils.resolveBaseURI
                                                                                    (
                                                                                        Utils.toShortDirectory
                                                                                        (
                                                                                            absoluteInstanceURI
                                                                                        ),
                                                                                        linkbaseRefElement
                                                                                    )
                                                                                ),
                                                                                refURI
                                                                            )
                                                                        ));

            if (matchedLinkbases == null
                || matchedLinkbases.size() == 0)
            {
                continue;
            }

            Linkbase referencedLinkbase = (Linkbase) matchedLinkbases.get(0);

            matchedLinkbases.remove(0);

            // The link type comes from the xlink:role value, which may be null, and not from the
            // linkbase content.
            short linkbaseType = LinkbaseUtils.getLinkType(role);

            Set linkTypes = (Set) linkbaseSet.get(referencedLinkbase);
            if (linkTypes == null)
            {
                linkTypes = new HashSet();
                linkbaseSet.put(referencedLinkbase, linkTypes);
            }
            linkTypes.add(new Short(linkbaseType));

            // The linkbase is added under this type only if it is not already there, so repeated
            // references do not create duplicates.
            if (!instance.getLinkbases(linkbaseType).contains(referencedLinkbase))
            {
                instance.addLinkbase(linkbaseType, referencedLinkbase);
            }

            // Removes the linkbase from every type that no linkbaseRef has named for it so far.
            // Example: a linkbase primary for types 1 and 3 appears twice in its URI list. A first
            // linkbaseRef whose role gives 1 adds it under 1 and removes it from 0, 2, 3, 4 and 5;
            // a second one giving 3 makes the set {1, 3}, adds it under 3 and removes it from 0,
            // 2, 4 and 5.
            for (short linkType = 0; linkType <= 5; linkType++)
            {
                if (!linkTypes.contains(new Short(linkType)))
                {
                    instance.removeLinkbase(linkType, referencedLinkbase);
                }
            }


            // Props are looked up per type, so this linkbaseRef's attributes are stored on the
            // entry for the type just registered.
            SimpleLinkProps linkbaseRefProps = instance.getLinkbaseRefProps(linkbaseType,
                                                                            referencedLinkbase);

            try
            {
                if (language != null)
                {
                    linkbaseRefProps.setLanguage(Utils.intern(language));
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }

            try
            {
                if (title != null)
                {
                    linkbaseRefProps.setTitle(title);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }

            try
            {
                if (show != null)
                {
                    linkbaseRefProps.setShow(show);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }

            try
            {
                if (actuate != null)
                {
                    linkbaseRefProps.setActuate(actuate);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }

            try
            {
                if (role != null)
                {
                    linkbaseRefProps.setRole(Utils.intern(role));
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }

            try
            {
                if (arcRole != null)
                {
                    linkbaseRefProps.setArcrole(Utils.intern(arcRole));
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }

            try
            {
                if (id != null
                    && id.length() > 0)
                {
                    linkbaseRefProps.setFragmentIdentifier(id);
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, linkbaseRefElement, instance.getSystemId());
            }
        }
    }

    /**
     * Reports a schemaRef without a usable href. The element node is the parameter object, and the
     * message carries no string parameters.
     */
    private void reportMissingHref(Instance instance, Element schemaRefElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{schemaRefElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Checks the roleRef and arcroleRef elements of the instance against the role and arcrole
     * types of every schema in the taxonomy set. This method itself only reports errors; matched
     * types come from getRoleType or getArcroleType with roleTypeMap. processInstance calls it
     * only when the instance has no referenced role or arcrole types yet.
     */
    public void embedRoleRefsAndArcroleRefs(Instance instance, Element instanceElement)
        throws IOException, SAXException, XBRLProcessorException
    {
        String absoluteInstanceURI = Utils.toAbsoluteURLString(instance.getSystemId());

        // Unlike schemaRef matching, any schema in the taxonomy set can be the target here, and
        // one schema is kept per URI.
        Map schemaURIMap = mapAllSchemasByUri(instance);

        // Shared across all roleRefs of this call and passed to getRoleType and getArcroleType.
        Map roleTypeMap = new HashMap();

        NodeList roleRefElements =
            getRoleRefsAndArcroleRefs(instanceElement,
                                      instance.getDocumentType());

        for (int i = 0, size = roleRefElements.getLength(); i < size; i++)
        {
            Element roleRefElement = (Element) roleRefElements.item(i);

            String localName = roleRefElement.getLocalName();

            // Every element not named arcroleRef is treated as a roleRef, which selects the
            // roleURI attribute and the role lookups.
            boolean isRole = true;

            if ("arcroleRef".equals(localName))
            {
                isRole = false;
            }

            String roleURIValue =
                XMLUtils.getAttribute(roleRefElement, isRole ? "roleURI" : "arcroleURI");
            // A missing roleURI or arcroleURI is reported, but the element is still examined;
            // later steps that need the URI test it for null first.
            if (roleURIValue == null)
            {
                reportError_ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED(instance, roleRefElement, isRole);
            }

            Attr roleAttr = roleRefElement.getAttributeNodeNS("http://www.w3.org/1999/xlink", "role");
            if (roleAttr != null)
            {
                String roleAttrValue = Utils.trim(roleAttr.getValue());
                // Only an xlink:role that is present but blank after trimming is reported; an
                // absent one passes.
                if (roleAttrValue.length() == 0)
                {
                    reportError_ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF(instance,
                                                                               roleRefElement,
                                                                               roleURIValue,
                                                                               roleAttrValue,
                                                                               isRole);
                }
            }

            // The href is trimmed before the tests, so an href of only spaces counts as empty and
            // is reported as malformed.
            String hrefString = Utils.trim(roleRefElement.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
            if (hrefString.length() > 0)
            {
                int shArPos = hrefString.indexOf('#');
                // The href must contain '#' with at least one character after it. "s.xsd#r1"
                // passes; "s.xsd" and "s.xsd#" are reported as malformed and skipped.
                if (shArPos < 0
                    || shArPos >= (hrefString.length() - 1))
                {
                    reportError_ERROR_INVALID_ROLE_REF_FORMAT(roleRefElement, absoluteInstanceURI,
                                                               roleURIValue, isRole);
                    continue;
                }

                // id is the fragment without the '#'; shArId keeps the '#' and is used in the
                // error message.
                String id = hrefString.substring(shArPos + 1);
                String shArId = hrefString.substring(shArPos);
                String nonShArID = null;
                String xPtrId = null;

                // A fragment containing '(' is taken as a pointer expression and leaves nonShArID
                // null; a plain fragment such as "r1" becomes the bare id.
                if (id.indexOf("(") < 0)
                {
                    nonShArID = id;
                    xPtrId = new StringBuffer().append("xpointer(id(\"").append(id).append("\"))").toString();
                }

                // Only hrefs with a document part are resolved. An href that starts with '#'
                // passes the format check but is not looked up.
                if (shArPos > 0)
                {
                    String refURI = hrefString.substring(0, shArPos);
                    if (refURI == null
                        || refURI.length() == 0)
                    {
                        refURI = absoluteInstanceURI;
                    }

                    // Resolved the same way as schemaRef hrefs, so the escaped result can be
                    // compared with the keys of mapAllSchemasByUri.
                    refURI = Utils.toAbsoluteURLString(Utils.toShortDirectory
                                                       (
                                                           XMLUtils.resolveBaseURI
                                                           (
                                                               Utils.toShortDirectory
                                                               (
                                                                   absoluteInstanceURI
                                                               ),
                                                               roleRefElement
                                                           )
                                                       ),
                                                       refURI);

                    // A target that is not a schema of the taxonomy set is skipped without a
                    // report.
                    if (refURI == null
                        || !schemaURIMap.containsKey(Utils.toEscapedURIString(refURI)))
                    {
                        continue;
                    }

                    XMLSchema schema = (XMLSchema) schemaURIMap.get(Utils.toEscapedURIString(refURI));

                    // root stays null throughout this method, so the pointer-form check below
                    // reports every fragment that has no bare id.
                    Document root = null;

                    AbstractRoleTypeInt roleType = null;

                    if (roleURIValue != null
                        && schema != null)
                    {
                        if (isRole)
                        {
                            roleType = getRoleType(instance, roleRefElement,
                                                   roleURIValue, schema, root, refURI, roleTypeMap);
                        }
                        else
                        {
                            roleType = getArcroleType(instance, roleRefElement,
                                                      roleURIValue, schema, root, refURI, roleTypeMap);
                        }

                        // When no role type is found for the URI, the checks for this element end
                        // without a report here.
                        if (roleType == null)
                        {
                            continue;
                        }

                        // A bare id equal to the found type's id means the href points at the
                        // declaration for roleURI, which is the success case.
                        if (!(nonShArID == null || nonShArID.length() == 0)
                            && nonShArID.equals(roleType.getId()))
                        {
                            continue;
                        }

                        Node context = null;

                        if ((nonShArID == null || nonShArID.length() == 0)
                            && root == null)
                        {
                            reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(instance, roleRefElement);
                        }

                        // A bare id that names a different declaration is looked up in the same
                        // schema. The report follows when no declaration has that id, or when its
                        // URI differs from roleURI. Example: roleURI R with href "s.xsd#b" is
                        // reported when the type for R has id "a" and id "b" belongs to a type for
                        // another URI.
                        if (nonShArID != null && !(nonShArID.equals(roleType.getId())))
                        {
                            // look up the role type by the id given in the fragment
                            AbstractRoleTypeInt xPointerRoleType = null;

                            if (isRole)
                            {
                                xPointerRoleType = getRoleTypeById(schema, nonShArID);
                            }
                            else
                            {
                                xPointerRoleType = getArcroleTypeById(schema, nonShArID);
                            }

                            if (xPointerRoleType == null
                                || !roleURIValue.equals(xPointerRoleType.getName()))
                            {
                                reportError_ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE(context, refURI, shArId, roleURIValue, isRole);
                            }
                        }
                    }
                }
            }
            else
            {
                // This branch reports an href that is absent or blank; the roleURI value, possibly
                // null, is passed along for the message.
                reportError_ERROR_INVALID_ROLE_REF_FORMAT(roleRefElement, absoluteInstanceURI,
                                                           roleURIValue, isRole);
            }
        }
    }

    /**
     * Maps every schema of the taxonomy set by escaped absolute system id. If two schemas share a
     * URI, the later one in getAllSchemas replaces the earlier.
     */
    private Map mapAllSchemasByUri(Instance instance)
        throws MalformedURLException, UnsupportedEncodingException
    {
        Map schemaURIMap = new HashMap();

        TaxonomySet taxonomySet = instance.getTaxonomySet();

        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();

        for (int i = 0, size = allSchemas.size(); i < size; i++)
        {
            XMLSchema schema = (XMLSchema) allSchemas.get(i);

            String escapedURI = Utils.toEscapedAbsoluteURIString(schema.getSystemId());

            schemaURIMap.put(escapedURI, schema);
        }

        return schemaURIMap;
    }

    /**
     * Creates a Context for each context-like child of the root, adds it to the instance, and
     * records it in contextMap by id for later contextRef lookups. A context without an id is
     * added to the instance but cannot be referenced through the map.
     */
    private void embedContexts(Instance instance, Element instanceElement,
                               Map contextMap, Set prefixSet)
        throws NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException,
               XBRLProcessorException
    {
        // make Context objects
        NodeList contextElements =
            XMLUtils.getChildElementsByTagNameNS(instanceElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 contextElementNames);

        for (int i = 0, size = contextElements.getLength(); i < size; i++)
        {
            Element contextElement = (Element) contextElements.item(i);

            // numericContext and nonNumericContext elements are reported here but are still turned
            // into contexts below.
            if (!"context".equals(contextElement.getLocalName()))
            {
                reportNonContextElement(instance, contextElement);
            }

            // create Context object
            Context context = createContext(instance, contextElement, prefixSet);

            // If addContext throws, the failure is reported and the context is neither added nor
            // mapped; the loop goes on with the next element.
            try
            {
                // add the Context object to XBRLDocument
                instance.addContext(context);

                String id = context.getId();
                if (id != null)
                {
                    // The first context with a given id stays in the map.
                    if (!contextMap.containsKey(id))
                    {
                        contextMap.put(id, context);
                    }
                    else
                    {
                        // A repeated id that reaches this point is reported as an internal error
                        // and the loop ends, so the remaining contexts are neither added nor
                        // mapped.
                        String[] params = new String[]{"ID duplication of contexts was not detected."};
                        errHandler.error(new XBRLProcessorException
                                         (
                                             XBRLProcessorException.INTERNAL_ERROR,
                                             params,
                                             null
                                         ));
                        break;
                    }
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, contextElement, instance.getSystemId());
            }
        }
    }

    /**
     * Names the offending element by the namespace and local name found in the document.
     */
    private void reportNonContextElement(Instance instance, Element contextElement)
        throws XBRLProcessorException
    {
        String namespaceURI = contextElement.getNamespaceURI();
        String localName = contextElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{contextElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_CONTEXT_ELEMENT_NAME,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Builds one Context from a context element: id, then entity, period and scenario. A missing
     * id is reported, and the context is still built and returned without one.
     */
    private Context createContext(Instance instance, Element contextElement,
                                  Set prefixSet)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        String id = XMLUtils.getAttribute(contextElement, "id");
        if (id == null)
        {
            reportMissingContextId(instance, contextElement);
        }

        // create Context object
        Context context = instance.createContext();

        if (id != null)
        {
            try
            {
                context.setId(id);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, contextElement, instance.getSystemId());
            }
        }

        // Each part reports its own problems and leaves its piece unset when it cannot be built,
        // so the Context may be returned incomplete.
        embedContextEntity(context, contextElement, prefixSet);

        embedPeriod(context, contextElement);

        embedScenario(context, contextElement, prefixSet);

        return context;
    }

    private void reportMissingContextId(Instance instance, Element contextElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{contextElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ID_OF_CONTEXT_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reads the first entity child only; further entity elements are ignored. Without an entity
     * the error is reported and the context keeps no entity.
     */
    private void embedContextEntity(Context context, Element contextElement,
                                    Set prefixSet)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException
    {
        Instance instance = context.getOwnerInstance();

        NodeList entityElements =
            XMLUtils.getChildElementsByTagNameNS(contextElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "entity");

        if (entityElements.getLength() == 0)
        {
            reportMissingEntity(instance, contextElement);
            return;
        }

        // get the first entity element
        Element entityElement = (Element) entityElements.item(0);

        // create a ContextEntity object
        ContextEntity contextEntity = instance.createContextEntity();

        // embed the Identifier object
        embedIdentifier(instance, contextEntity, entityElement);

        // embed the Segment object
        embedSegment(instance, contextEntity, entityElement, prefixSet);

        // The entity is attached after both parts are built, even when the identifier was missing
        // and only reported.
        context.setEntity(contextEntity);
    }

    private void reportMissingEntity(Instance instance, Element contextElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{contextElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Stores the scheme attribute and the text of the first identifier child. A missing scheme and
     * an empty value are each reported and stored as null; non-null values pass through the
     * per-run intern() before storing.
     */
    private void embedIdentifier(Instance instance,
                                 ContextEntity contextEntity,
                                 Element entityElement)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException
    {
        NodeList identifierElements =
            XMLUtils.getChildElementsByTagNameNS(entityElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "identifier");

        if (identifierElements.getLength() == 0)
        {
            reportMissingIdentifier(instance, entityElement);
            return;
        }

        // get the first identifier element
        Element identifierElement = (Element) identifierElements.item(0);

        String scheme = XMLUtils.getAttribute(identifierElement, "scheme");
        String identifierValue = XMLUtils.getString(identifierElement);

        if (scheme == null)
        {
            reportMissingScheme(instance, identifierElement);
        }

        // An identifier with empty text is reported and stored as null rather than as an empty
        // string.
        if (identifierValue.length() == 0)
        {
            reportEmptyIdentifier(instance, identifierElement);

            identifierValue = null;
        }

        // create Identifier object
        Identifier identifier = instance.createIdentifier();
        try
        {
            if (identifierValue != null)
            {
                identifierValue = intern(identifierValue);
            }

            if (scheme != null)
            {
                scheme = intern(scheme);
            }

            identifier.setValue(identifierValue);
            identifier.setScheme(scheme);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, identifierElement, instance.getSystemId());
        }

        // The identifier is attached even when setting its values failed and was reported.
        contextEntity.setIdentifier(identifier);
    }

    /**
     * Reports an entity without an identifier child; the entity is then left without an
     * Identifier.
     */
    private void reportMissingIdentifier(Instance instance, Element entityElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{entityElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports an identifier without a scheme attribute; the identifier is still built with a null
     * scheme.
     */
    private void reportMissingScheme(Instance instance, Element identifierElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{identifierElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports an identifier with empty text; the identifier is still built with a null value.
     */
    private void reportEmptyIdentifier(Instance instance, Element identifierElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{identifierElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Copies the first segment child of the entity into the scratch fragment document and attaches
     * it as the entity's Segment. No segment element means no Segment at all, which is not an
     * error. Namespace bindings in scope at the segment are first added to the instance, so
     * prefixes inside the content can be resolved later.
     */
    private void embedSegment(Instance instance,
                              ContextEntity contextEntity,
                              Element entityElement,
                              Set prefixSet)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException
    {
        // make Segment object
        NodeList segmentElements =
            XMLUtils.getChildElementsByTagNameNS(entityElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "segment");

        if (segmentElements.getLength() == 0)
        {
            return;
        }

        // get the first segment element
        Element segmentElement = (Element) segmentElements.item(0);

        // The bindings collected for the segment element are both added to the instance and handed
        // to changePrefixIfNeeded below.
        Map prefixBindMap = XMLUtils.getNamespaceBindMap(segmentElement, true);
        XBRLUtils.embedNamespaceBinds(instance, prefixBindMap, errHandler);

        // get the child nodes of the segment element
        NodeList childNodes = segmentElement.getChildNodes();

        DocumentFragment documentFragment = fragmentDocument.createDocumentFragment();

        // build DOM's subtree under the document fragment
        for (int i = 0, size = childNodes.getLength(); i < size; i++)
        {
            Node childNode = childNodes.item(i);

            // Each child is deep-copied into fragmentDocument, so the Segment does not reference
            // nodes of the parsed document.
            documentFragment.appendChild(importNode(fragmentDocument, childNode));
        }

        // Any child node, text included, makes the segment non-empty. With no child at all it is
        // reported and a null fragment is stored.
        if (childNodes.getLength() == 0)
        {
            reportEmptySegment(instance, segmentElement);

            documentFragment = null;
        }

        Segment segment = instance.createSegment();

        // Runs on the copied fragment, so any prefix change affects the model's copy and not the
        // parsed document.
        XBRLUtils.changePrefixIfNeeded(instance, documentFragment, prefixSet,
                                       prefixBindMap, XBRLUtils.getValidator(instance),
                                       errHandler, m_qNameResolver);

        try
        {
            segment.setSegmentElements(documentFragment);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, segmentElement, instance.getSystemId());
        }

        contextEntity.setSegment(segment);
    }

    /**
     * Reports a segment element with no child nodes.
     */
    private void reportEmptySegment(Instance instance, Element segmentElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{segmentElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_SEGMENT_MUST_NOT_BE_EMPTY,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Sorts the first period child into instant, forever or duration by its child elements; a kind
     * applies only when the other child names are absent. Example: instant alone gives an Instant,
     * and startDate with endDate gives a Duration. startDate alone, or instant together with
     * forever, is reported as unrecognized and leaves the period null.
     */
    private void embedPeriod(Context context, Element contextElement)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException
    {
        Instance instance = context.getOwnerInstance();

        // make Period object
        NodeList periodElements =
            XMLUtils.getChildElementsByTagNameNS(contextElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "period");

        // A context without a period is reported and the method returns before setPeriod, so its
        // period stays unset.
        if (periodElements.getLength() == 0)
        {
            reportMissingPeriod(instance, contextElement);
            return;
        }

        // get the first period element
        Element periodElement = (Element) periodElements.item(0);

        // The five name lists are gathered first, so that each branch test can require its own
        // kind's children and the absence of all the others.
        NodeList startDateElements =
            XMLUtils.getChildElementsByTagNameNS(periodElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "startDate");

        NodeList endDateElements =
            XMLUtils.getChildElementsByTagNameNS(periodElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "endDate");

        NodeList durationElements =
            XMLUtils.getChildElementsByTagNameNS(periodElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "duration");

        NodeList instantElements =
            XMLUtils.getChildElementsByTagNameNS(periodElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "instant");

        NodeList foreverElements =
            XMLUtils.getChildElementsByTagNameNS(periodElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "forever");

        Period period = null;

        if (instantElements.getLength() > 0
            && foreverElements.getLength() == 0
            && startDateElements.getLength() == 0
            && endDateElements.getLength() == 0
            && durationElements.getLength() == 0)
        {
            // the period is instant
            Element instantElement = (Element) instantElements.item(0);

            String dateValue = XMLUtils.getString(instantElement);
            // Empty text becomes null and is reported, and the Instant is still created, with no
            // date.
            if (dateValue.length() == 0)
            {
                dateValue = null;
            }

            if (dateValue == null)
            {
                reportInvalidPeriod(instance, periodElement);
            }

            Instant instant = instance.createInstant();
            try
            {
                if (dateValue != null)
                {
                    dateValue = intern(dateValue);
                }

                instant.setDate(dateValue);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, periodElement, instance.getSystemId());
            }

            // forever has no value to read, so only the period object is created.
            period = instant;
        }
        else if (foreverElements.getLength() > 0
                 && instantElements.getLength() == 0
                 && startDateElements.getLength() == 0
                 && endDateElements.getLength() == 0
                 && durationElements.getLength() == 0)
        {
            // the period is forever
            period = instance.createForever();
        }
        else if (startDateElements.getLength() > 0
                 && endDateElements.getLength() > 0
                 && instantElements.getLength() == 0
                 && foreverElements.getLength() == 0
                 && durationElements.getLength() == 0)
        {
            // the period is duration
            Element startDateElement = (Element) startDateElements.item(0);
            Element endDateElement = (Element) endDateElements.item(0);

            String startDateValue = XMLUtils.getString(startDateElement);
            String endDateValue = XMLUtils.getString(endDateElement);

            // An empty date is reported once for the pair, and whichever date has text is still
            // stored.
            if (startDateValue.length() == 0)
            {
                startDateValue = null;
            }

            if (endDateValue.length() == 0)
            {
                endDateValue = null;
            }

            if (startDateValue == null
                || endDateValue == null)
            {
                reportInvalidPeriod(instance, periodElement);
            }

            Duration duration = instance.createDuration();
            try
            {
                if (startDateValue != null)
                {
                    startDateValue = intern(startDateValue);
                }

                if (endDateValue != null)
                {
                    endDateValue = intern(endDateValue);
                }

                duration.setStartDate(startDateValue);
                duration.setEndDate(endDateValue);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, periodElement, instance.getSystemId());
            }

            period = duration;
        }
        else
        {
            // period stays null here and is stored that way on the context, so items using this
            // context skip the period-type check.
            reportUnrecognizedPeriod(instance, periodElement);
        }

        context.setPeriod(period);
    }

    /**
     * Reports a context with no period child.
     */
    private void reportMissingPeriod(Instance instance, Element contextElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{contextElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Shared by instant and duration periods whose date text is empty.
     */
    private void reportInvalidPeriod(Instance instance, Element periodElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{periodElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_DATE_OF_PERIOD_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a period whose children fit none of the three accepted layouts.
     */
    private void reportUnrecognizedPeriod(Instance instance, Element periodElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{periodElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_PERIOD_FORMAT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Creates a Unit for each unit child of the root, adds it to the instance, and records it by
     * id in unitMap for unitRef lookups. A unit without an id is added but cannot be referenced.
     * The first unit with a given id stays in the map, and a repeated id is reported as an
     * internal error and ends the loop, as in embedContexts.
     */
    private void embedUnits(Instance instance, Element instanceElement,
                            Map unitMap)
        throws NumberFormatException,
               NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException,
               XBRLProcessorException
    {
        // make Unit objects
        NodeList unitElements =
            XMLUtils.getChildElementsByTagNameNS(instanceElement,
                                         "http://www.xbrl.org/2003/instance",
                                         "unit");

        for (int i = 0, size = unitElements.getLength(); i < size; i++)
        {
            Element unitElement = (Element) unitElements.item(i);

            // create Unit object
            Unit unit = createUnit(instance, unitElement);

            try
            {
                // add the Unit object to XBRLDocument
                instance.addUnit(unit);

                String id = unit.getId();
                if (id != null)
                {
                    if (!unitMap.containsKey(id))
                    {
                        unitMap.put(id, unit);
                    }
                    else
                    {
                        String[] params = new String[]{"ID duplication of units was not detected."};
                        errHandler.error(new XBRLProcessorException
                                         (
                                             XBRLProcessorException.INTERNAL_ERROR,
                                             params,
                                             null
                                         ));
                        break;
                    }
                }
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, unitElement, instance.getSystemId());
            }
        }
    }

    /**
     * Builds a Multiply when the unit has measure children, and a Divide when it has a divide
     * child instead; measure children take precedence if both are present. With neither, the unit
     * is reported and an empty Multiply is returned, so the id can still be registered.
     */
    private Unit createUnit(Instance instance, Element unitElement)
        throws NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException,
               XBRLProcessorException
    {
        String id = XMLUtils.getAttribute(unitElement, "id");
        if (id == null)
        {
            reportMissingUnitId(instance, unitElement);
        }

        // make Measure object
        NodeList measureElements =
            XMLUtils.getChildElementsByTagNameNS(unitElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "measure");
        // make Divide object
        NodeList divideElements =
            XMLUtils.getChildElementsByTagNameNS(unitElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "divide");

        Unit unit = null;

        // All direct measure children are multiplied together:
        // "<measure>a</measure><measure>b</measure>" yields one Multiply holding both.
        if (measureElements.getLength() > 0)
        {
            Multiply multiply = instance.createMultiply();

            for (int i = 0, size = measureElements.getLength(); i < size; i++)
            {
                Element measureElement = (Element) measureElements.item(i);

                multiply.addMeasure(createMeasure(instance, measureElement));
            }

            unit = multiply;
        }
        else if (divideElements.getLength() > 0)
        {
            // get the first divide element
            Element divideElement = (Element) divideElements.item(0);

            // Only the first divide child is read, and within it only the first unitNumerator and
            // the first unitDenominator.
            NodeList numeratorElements =
            XMLUtils.getChildElementsByTagNameNS(divideElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "unitNumerator");
            NodeList denominatorElements =
                XMLUtils.getChildElementsByTagNameNS(divideElement,
                                                     "http://www.xbrl.org/2003/instance",
                                                     "unitDenominator");

            Divide divide = instance.createDivide();

            if (numeratorElements.getLength() > 0)
            {
                // get the first numerator element
                Element numeratorElement = (Element) numeratorElements.item(0);

                NodeList numeratorMeasures =
                    XMLUtils.getChildElementsByTagNameNS(numeratorElement,
                                                         "http://www.xbrl.org/2003/instance",
                                                         "measure");

                // A numerator element without measures is reported but still processed, which
                // gives a Divide with no numerator measures.
                if (numeratorMeasures.getLength() == 0)
                {
                    reportInvalidUnitStructure(instance, unitElement);
                }

                for (int i = 0, size = numeratorMeasures.getLength(); i < size; i++)
                {
                    Element numeratorMeasureElement = (Element) numeratorMeasures.item(i);

                    Measure numeratorMeasure = createMeasure(instance, numeratorMeasureElement);
                    // Each measure is added in its own try block, so one rejected measure does not
                    // drop the rest.
                    try
                    {
                        divide.addNumeratorMeasure(numeratorMeasure);
                    }
                    catch (RuntimeException e)
                    {
                        dataModelCreationError(e, numeratorMeasureElement, instance.getSystemId());
                    }
                }
            }
            else
            {
                // A missing unitNumerator element is reported, and the Divide keeps no numerator
                // measures.
                reportInvalidUnitStructure(instance, unitElement);
            }

            if (denominatorElements.getLength() > 0)
            {
                // get the first denominator element
                Element denominatorElement = (Element) denominatorElements.item(0);

                NodeList denominatorMeasures =
                    XMLUtils.getChildElementsByTagNameNS(denominatorElement,
                                                         "http://www.xbrl.org/2003/instance",
                                                         "measure");

                if (denominatorMeasures.getLength() == 0)
                {
                    reportInvalidUnitStructure(instance, unitElement);
                }

                for (int i = 0, size = denominatorMeasures.getLength(); i < size; i++)
                {
                    Element denominatorMeasureElement = (Element) denominatorMeasures.item(i);

                    Measure denominatorMeasure =
                        createMeasure(instance, denominatorMeasureElement);
                    try
                    {
                        divide.addDenominatorMeasure(denominatorMeasure);
                    }
                    catch (RuntimeException e)
                    {
                        dataModelCreationError(e, denominatorMeasureElement, instance.getSystemId());
                    }
                }
            }

            unit = divide;
        }
        else
        {
            // Reports a unit with neither measure nor divide children.
            reportInvalidUnitStructure(instance, unitElement);

            unit = instance.createMultiply();
        }

        // set the id attribute string to the Unit object
        if (id != null)
        {
            try
            {
                unit.setId(id);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, unitElement, instance.getSystemId());
            }
        }

        return unit;
    }

    /**
     * Reports a unit without an id. The unit is still built and added, but unitRef cannot reach
     * it.
     */
    private void reportMissingUnitId(Instance instance, Element unitElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{unitElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ID_OF_UNIT_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Shared by every malformed unit layout: no measure and no divide child, a missing
     * unitNumerator, and an empty numerator or denominator.
     */
    private void reportInvalidUnitStructure(Instance instance, Element unitElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{unitElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_UNIT_FORMAT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Turns the trimmed text of a measure element, a QName such as "iso4217:USD", into a namespace
     * and a local name resolved against the declarations in scope at the element. A prefix with no
     * declaration is reported, except that ISO4217 or iso4217 is still mapped to the ISO 4217
     * namespace before being reported. An empty local name is reported, and both parts are then
     * stored as null.
     */
    private Measure createMeasure(Instance instance, Element measureElement)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        String name = XMLUtils.getString(measureElement).trim();

        String localName = XMLUtils.getLocalName(name);
        String prefix = XMLUtils.getNamespacePrefix(name);
        String namespaceURI = XMLUtils.getNamespaceURI(measureElement, prefix);

        // An empty namespace result is treated like a missing declaration.
        if (namespaceURI != null
            && namespaceURI.length() == 0)
        {
            namespaceURI = null;
        }

        boolean isISOFallback = false;

        // Example: "iso4217:USD" with no xmlns:iso4217 in scope resolves to the iso4217 namespace
        // with local name USD. The prefix is bound on the instance if that namespace has no prefix
        // there yet, and the undeclared prefix is still reported below.
        if (namespaceURI == null
            && (prefix.equals("ISO4217")
                || prefix.equals("iso4217")))
        {
            namespaceURI = "http://www.xbrl.org/2003/iso4217";
            isISOFallback = true;
        }

        // The first prefix seen for a namespace becomes the instance's prefix for it, unless
        // isPhPrefix accepts the prefix.
        if (namespaceURI != null
            && instance.getNamespacePrefix(namespaceURI) == null
            && !XBRLStringManager.isPhPrefix(prefix))
        {
            // bind the namespace prefix to the namespace URI

            try
            {
                instance.putNamespacePrefix(namespaceURI,
                                                     prefix);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, measureElement, instance.getSystemId());
            }
        }

        // An unprefixed name with no default namespace is not reported, since its prefix is empty.
        if ((namespaceURI == null
             && prefix.length() > 0)
            || isISOFallback)
        {
            reportUndeclaredPrefix(instance, measureElement, prefix);
        }

        if (localName == null
            || localName.length() == 0)
        {
            reportInvalidMeasureName(instance, measureElement);

            namespaceURI = null;
            localName = null;
        }

        // create Measure object
        Measure measure = instance.createMeasure();
        try
        {
            if (namespaceURI != null)
            {
                namespaceURI = Utils.intern(namespaceURI);
            }

            if (localName != null)
            {
                localName = Utils.intern(localName);
            }

            measure.setValue(namespaceURI, localName);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, measureElement, instance.getSystemId());
        }

        return measure;
    }

    /**
     * Used both for measures and for QName item values; the prefix is the only string parameter.
     */
    private void reportUndeclaredPrefix(Instance instance, Element measureElement,
                                        String prefix)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[]{prefix};
        Object[] paramObjects = new Object[]{measureElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_NO_NAMESPACE_DECL,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a measure whose local name is empty.
     */
    private void reportInvalidMeasureName(Instance instance, Element measureElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{measureElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Handles the first scenario child of the context the same way embedSegment handles a segment.
     * Bindings are added to the instance, children are deep-copied into the scratch document,
     * empty content is reported and stored as null, prefixes are adjusted, and the Scenario is
     * attached. Without a scenario element the context gets no Scenario.
     */
    private void embedScenario(Context context, Element contextElement,
                               Set prefixSet)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        Instance instance = context.getOwnerInstance();

        NodeList scenarioElements =
            XMLUtils.getChildElementsByTagNameNS(contextElement,
                                                 "http://www.xbrl.org/2003/instance",
                                                 "scenario");

        if (scenarioElements.getLength() == 0)
        {
            return;
        }

        // get the first scenario element
        Element scenarioElement = (Element) scenarioElements.item(0);

        Map prefixBindMap = XMLUtils.getNamespaceBindMap(scenarioElement,
                                                         true);

        XBRLUtils.embedNamespaceBinds(instance, prefixBindMap, errHandler);

        NodeList childNodes = scenarioElement.getChildNodes();

        DocumentFragment documentFragment = fragmentDocument.createDocumentFragment();

        // build DOM's subtree under the document fragment
        for (int i = 0, size = childNodes.getLength(); i < size; i++)
        {
            Node childNode = childNodes.item(i);

            documentFragment.appendChild(importNode(fragmentDocument, childNode));
        }

        if (childNodes.getLength() == 0)
        {
            reportEmptyScenario(instance, scenarioElement);

            documentFragment = null;
        }

        Scenario scenario = instance.createScenario();

        XBRLUtils.changePrefixIfNeeded(instance, documentFragment, prefixSet,
                                       prefixBindMap, XBRLUtils.getValidator(instance),
                                       errHandler, m_qNameResolver);

        try
        {
            scenario.setScenarioElements(documentFragment);
        }
        catch (RuntimeException e)
        {
            dataModelCreationError(e, scenarioElement, instance.getSystemId());
        }

        context.setScenario(scenario);
    }

    /**
     * Reports a scenario element with no child nodes.
     */
    private void reportEmptyScenario(Instance instance, Element scenarioElement)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[0];
        Object[] paramObjects = new Object[]{scenarioElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_SCENARIO_MUST_NOT_BE_EMPTY,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Starts the recursive walk at the root, with a fresh duplicate-check map shared by the whole
     * sequential walk.
     */
    private void embedElements(Instance instance, Element instanceElement,
                               Map elementDeclMap, Map contextMap, Map unitMap,
                               Map nodeToUserObjMap, Set prefixSet)
        throws NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException,
               XBRLProcessorException
    {
        embedElement(instance,
                     instanceElement,
                     elementDeclMap, contextMap, unitMap,
                     nodeToUserObjMap, prefixSet,
                     new HashMap());
    }

    /**
     * Turns one DOM element into its model object and then walks its children. The root xbrl or
     * group element maps to the Instance itself. Other instance-namespace elements, such as
     * context, unit, or numerator and denominator inside fraction items, return null and are not
     * added again; linkbase-namespace elements also return null. Any other element needs a
     * declaration in elementDeclMap or is reported as unknown. Callers add only non-null results
     * to the parent.
     */
    private InstanceElement embedElement(Instance instance,
                                         Element instanceElement,
                                         Map elementDeclMap, Map contextMap, Map unitMap,
                                         Map nodeToUserObjMap, Set prefixSet,
                                         Map firstSiblingMap)
        throws NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException,
               XBRLProcessorException
    {
        String prefix = Utils.getNonNullString(instanceElement.getPrefix());
        String namespaceURI = Utils.getNonNullString(instanceElement.getNamespaceURI());
        String localName = instanceElement.getLocalName();

        InstanceElement instanceElem = null;

        if (XBRLStringManager.isXbrlInsNsURI(namespaceURI))
        {
            if (xbrlElementNames.contains(localName)
                || groupElementNames.contains(localName))
            {
                // the <xbrl> or <group> element stands for the Instance itself
                instanceElem = instance;
            }
        }
        else if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI))
        {
            // this instanceElement shall be processed by another Processor
        }
        else
        {
            // elementDeclMap has two levels: namespace URI to a map from local name to
            // declaration. An unknown namespace and an unknown local name both end in the report
            // below.
            Map elemDeclMap = (Map) elementDeclMap.get(namespaceURI);

            ElementDeclInt elementDecl = (elemDeclMap != null ? (ElementDeclInt) elemDeclMap.get(localName) : null);

            if (elementDecl != null)
            {
                instanceElem = embedItemOrTuple(instance, elementDecl, instanceElement,
                                                contextMap, unitMap, nodeToUserObjMap,
                                                prefixSet);
            }
            else
            {
                reportUnknownElement(instance, instanceElement);
            }
        }

        if (instanceElem != null)
        {
            // The element's own prefix is bound on the instance the first time its namespace is
            // seen, unless the namespace is empty or isPhPrefix accepts the prefix.
            if (namespaceURI.length() > 0
                && instance.getNamespacePrefix(namespaceURI) == null
                && !XBRLStringManager.isPhPrefix(prefix))
            {
                // bind the namespace prefix to the namespace URI

                try
                {
                    instance.putNamespacePrefix(namespaceURI,
                                                         prefix);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }

            NodeList childNodes = instanceElement.getChildNodes();

            // estimate the number of child elements
            short elementType = instanceElem.getElementType();

            // Child storage is prepared from a count of element children. For the root, the
            // contexts and units already added are subtracted, though schemaRef, linkbaseRef and
            // footnoteLink children stay in the count. Items get no preparation, but their
            // children are still walked.
            if (elementType == InstanceElement.ELEMENT_TYPE_ROOT)
            {
                // the instance itself: children except contexts and units
                int itemAndTupleCount = countElementNodes(childNodes)
                    - instance.getContexts().size()
                    - instance.getUnits().size();

                ((InstanceElementInt) instanceElem).initChildren(itemAndTupleCount);
            }
            else if (elementType == InstanceElement.ELEMENT_TYPE_TUPLE)
            {
                // a tuple
                int tupleChildrenCount = countElementNodes(childNodes);

                ((InstanceElementInt) instanceElem).initChildren(tupleChildrenCount);
            }

            // Recursion goes through embedChildren and embedChildRange and back into this method
            // for each child element.
            embedChildren(instance, instanceElem, childNodes,
                          elementDeclMap, contextMap, unitMap,
                          nodeToUserObjMap, prefixSet, firstSiblingMap);
        }

        return instanceElem;
    }

    /**
     * Chooses the parallel path only for the root's own children, and only when maxThreadCount
     * exceeds 1 and the number of child nodes, text nodes included, exceeds maxThreadCount times
     * 1000. Example: 4 threads with 5300 child nodes go parallel; 4 threads with 3900 do not.
     * Tuples always take the sequential path.
     */
    private void embedChildren(Instance instance, InstanceElement parentElement,
                               NodeList childNodes,
                               Map elementDeclMap, Map contextMap, Map unitMap,
                               Map nodeToUserObjMap, Set prefixSet,
                               Map firstSiblingMap)
        throws UnsupportedEncodingException,
               XBRLProcessorException
    {
        if (parentElement == instance
            && maxThreadCount > 1
            && (maxThreadCount * 1000)
                < childNodes.getLength())
        {
            embedChildrenInParallel(instance, parentElement, childNodes,
                                    elementDeclMap, contextMap, unitMap,
                                    nodeToUserObjMap, prefixSet, firstSiblingMap);
        }
        else
        {
            embedChildRange(instance, parentElement, childNodes, null,
                            elementDeclMap, contextMap, unitMap,
                            nodeToUserObjMap, prefixSet, firstSiblingMap,
                            0, childNodes.getLength());
        }
    }

    /**
     * Splits the root's child nodes into ranges of about 1000 nodes. maxThreadCount worker threads
     * pull range numbers from a shared counter, and each embeds its range into a private list
     * without touching the parent. After all workers join, the lists are added to the parent in
     * range order, so children keep document order, and only then does the duplicate check run,
     * sequentially. The first recorded worker exception is rethrown once merging is done.
     */
    private void embedChildrenInParallel(Instance instance,
                                         final InstanceElement parentElement,
                                         final NodeList childNodes,
                                         final Map elementDeclMap,
                                         final Map contextMap,
                                         final Map unitMap,
                                         final Map nodeToUserObjMap,
                                         final Set prefixSet,
                                         final Map firstSiblingMap)
        throws XBRLProcessorException, UnsupportedEncodingException
    {
        // the child nodes are split into chunks of about 1000 nodes
        final int chunkCount = childNodes.getLength() / 1000;

        // chunkCount is at least maxThreadCount here, because embedChildren comes here only when
        // the node count exceeds maxThreadCount times 1000, so the division below never divides by
        // zero.
        final List[] chunks = new List[chunkCount];

        // Worker exceptions are collected under the list's own lock instead of escaping the
        // threads.
        final List errors = new ArrayList();

        Thread[] threads = new Thread[maxThreadCount];

        final SubProcessIndex subProcessIndex = new SubProcessIndex();

        // Example: 5300 nodes give chunkCount 5 and sizePerChunk 1060. Ranges 0 to 3 cover 1060
        // nodes each, and the last range runs from 4240 to 5300, taking the remainder.
        final int sizePerChunk = childNodes.getLength() / chunkCount;

        for (int i = 0; i < maxThreadCount; i++)
        {
            // Each worker gets its own copy of the duplicate map, so workers do not write to one
            // HashMap. The copies raise no warnings, since embedChildRange warns only when it adds
            // children directly.
            final Map siblingMap = new HashMap(firstSiblingMap);

            threads[i] = new Thread()
            {
                public void run()
                {
                    try
                    {
                        // A worker keeps taking ranges until the counter reaches chunkCount, so
                        // faster workers handle more ranges.
                        for (int n = takeNextIndex(); n >= 0; n = takeNextIndex())
                        {
                            int startIndex = sizePerChunk * n;
                            int endIndex = ((n < (chunkCount - 1))
                                            ? (sizePerChunk * (n + 1)) : childNodes.getLength());
                            // Entries are stored in pairs: the model element at an even position
                            // and its DOM node at the next odd position. The capacity is only a
                            // size hint.
                            List results = new ArrayList((sizePerChunk + chunkCount) * 2);
                            // The list is placed in chunks before it is filled; the main thread
                            // reads it only after join.
                            chunks[n] = results;

                            embedChildRange(instance,
                                            parentElement, childNodes, results,
                                            elementDeclMap, contextMap, unitMap,
                                            nodeToUserObjMap, prefixSet, siblingMap,
                                            startIndex, endIndex);
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception ends only this worker's loop; the other workers keep taking
                        // ranges.
                        synchronized (errors)
                        {
                            errors.add(e);
                        }
                    }
                }

                // The increment and the bound test run under the subProcessIndex lock, since
                // nextIndex itself has no locking.
                private int takeNextIndex()
                {
                    synchronized (subProcessIndex)
                    {
                        int n = SubProcessIndex.nextIndex(subProcessIndex);
                        if (n < chunkCount)
                        {
                            return n;
                        }
                        return -1; // no more child index to be handled
                    }
                }
            };
            // Registering the thread before start lets intern() find its private cache from the
            // first call inside run.
            threadIndexMap.put(threads[i], new Integer(i));
        }

        for (int i = 0; i < maxThreadCount; i++)
        {
            threads[i].start();

        }

        // An exception while joining is ignored, and the loop moves on to the next thread.
        for (int i = 0; i < maxThreadCount; i++)
        {
            try
            {
                threads[i].join();
            }
            catch (Exception e)
            {
                // ignore
            }
        }

        for (int i = 0; i < chunkCount; i++)
        {
            List nodesAndUsrObjs = chunks[i];
            // Halving the list size gives the number of element and node pairs in the range.
            int size = (nodesAndUsrObjs.size() / 2);
            for (int j = 0; j < size; j++)
            {
                InstanceElement instanceElement = (InstanceElement) nodesAndUsrObjs.get(j * 2);
                Node node = (Node) nodesAndUsrObjs.get(j * 2 + 1);

                try
                {

                    parentElement.addChild(instanceElement);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, node, instance.getSystemId());
                }

                // firstSiblingMap is used here, not a worker copy, so the duplicate check sees all
                // root children in document order.
                if (duplicationCheckEnabled)
                {
                    warnDuplicateSiblings(instanceElement, (Element) node,
                                          firstSiblingMap);
                }
            }

            // Each list is dropped after merging so its entries can be collected early.
            chunks[i] = null;
        }

        // Only the first recorded error is rethrown, and only after the merge loop has added the
        // collected results.
        if (errors.size() > 0)
        {
            XBRLProcessorException eee = null;
            UnsupportedEncodingException eee2 = null;
            RuntimeException eee3 = null;

            Exception e = (Exception) errors.get(0);

            if (e instanceof XBRLProcessorException)
            {
                eee = (XBRLProcessorException) e;
                throw eee;
            }
            else if (e instanceof UnsupportedEncodingException)
            {
                eee2 = (UnsupportedEncodingException) e;
                throw eee2;
            }
            else if (e instanceof RuntimeException)
            {
                eee3 = (RuntimeException) e;
                throw eee3;
            }
        }
    }

    /**
     * Embeds the element nodes among childNodes from startIndex up to, but not including,
     * endIndex. With a null list, each result is added to the parent at once and checked for
     * duplicates. With a list, which the parallel path passes, each result and its node are
     * appended as a pair and the parent is left untouched. Text, comment and other non-element
     * nodes are skipped.
     */
    private void embedChildRange(Instance instance,
                                 InstanceElement parentElement, NodeList childNodes,
                                 List nodesAndUsrObjs,
                                 Map elementDeclMap, Map contextMap, Map unitMap,
                                 Map nodeToUserObjMap, Set prefixSet, Map firstSiblingMap,
                                 int startIndex, int endIndex)
        throws UnsupportedEncodingException,
               XBRLProcessorException
    {
        for (int i = startIndex; i < endIndex; i++)
        {
            Node childNode = childNodes.item(i);

            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                InstanceElement instanceElement = embedElement(instance,
                                                               (Element) childNode,
                                                               elementDeclMap,
                                                               contextMap, unitMap,
                                                               nodeToUserObjMap,
                                                               prefixSet, firstSiblingMap);

                if (instanceElement != null)
                {
                    try
                    {
                        if (nodesAndUsrObjs != null)
                        {
                            nodesAndUsrObjs.add(instanceElement);
                            nodesAndUsrObjs.add(childNode);
                        }
                        else
                        {
                            parentElement.addChild(instanceElement);
                        }
                    }
                    catch (RuntimeException e)
                    {
                        dataModelCreationError(e, childNode, instance.getSystemId());
                    }

                    if (duplicationCheckEnabled && nodesAndUsrObjs == null)
                    {
                        warnDuplicateSiblings(instanceElement, (Element) childNode,
                                              firstSiblingMap);
                    }
                }
            }
        }
    }

    /**
     * Counts only element nodes, so "<a/> text <b/>" counts 2 although the list holds 3 nodes.
     */
    private int countElementNodes(NodeList childNodes)
    {
        int numOfElements = 0;

        for (int i = 0, size = childNodes.getLength(); i < size; i++)
        {
            Node childNode = childNodes.item(i);

            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                numOfElements++;
            }
        }

        return numOfElements;
    }

    /**
     * Reports an element whose namespace or local name has no declaration; its children are then
     * not walked.
     */
    private void reportUnknownElement(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ELEMENT_NOT_DEFINED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Emits a warning, not an error, when InstanceUtils.hasDuplicateSiblings finds a matching
     * earlier sibling through firstSiblingMap. The Instance itself and other results that are not
     * UserElements are not checked.
     */
    private void warnDuplicateSiblings(InstanceElement instanceElement,
                                       Element instanceElem,
                                       Map firstSiblingMap)
        throws XBRLProcessorException
    {
        if (instanceElement instanceof UserElement)
        {
            UserElement userObject = (UserElement) instanceElement;

            if (InstanceUtils.hasDuplicateSiblings(userObject, firstSiblingMap))
            {
                String systemId = userObject.getOwnerInstance().getSystemId();

                ElementDecl elementDecl = userObject.getElementDecl();
                String namespaceURI = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String localName = elementDecl.getName();

                String[] params = new String[]{namespaceURI, localName};
                Object[] paramObjects = new Object[]{instanceElem};

                errHandler.warning(new XBRLProcessorException
                                   (
                                       XBRLProcessorException.WARNING_ITEMS_OR_TUPLES_ARE_DUPLICATES,
                                       params,
                                       paramObjects,
                                       null,
                                       systemId,
                                       -1,
                                       -1
                                   ));
            }
        }
    }

    /**
     * Creates an item or tuple from an element whose declaration was found, checking its
     * contextRef, unitRef, nil, precision and attributes against the declaration. Problems are
     * reported and the element is usually still created. The method returns null only when the
     * declaration is neither item nor tuple, or when the model rejects creation. Created elements
     * are recorded in nodeToUserObjMap, when it exists, for footnote linking.
     */
    private UserElement embedItemOrTuple(Instance instance,
                                         ElementDeclInt elementDecl,
                                         Element instanceElement,
                                         Map contextMap, Map unitMap,
                                         Map nodeToUserObjMap, Set prefixSet)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        String id = XMLUtils.getAttribute(instanceElement, "id");
        String nil = XMLUtils.getAttributeNS(instanceElement,
                                             "http://www.w3.org/2001/XMLSchema-instance",
                                             "nil");

        boolean isNil = false;

        // The declaration's modified flag and validation info are passed to each type test, so all
        // tests read the same state.
        boolean modified = elementDecl.isModified();
        ValidationInfo valInfo = elementDecl.getElementNodeInfo();

        boolean isItem = elementDecl.isItemDecl(modified, valInfo);
        boolean isNumericItem = (isItem
                                 && elementDecl.isNumericItemDecl(modified, valInfo));
        // A declaration that is an item is never tested as a tuple; fraction is a subcase of
        // numeric.
        boolean isTuple = (!isItem
                           && elementDecl.isTupleDecl(modified, valInfo));
        boolean isFractionItem = (isNumericItem
                                  && elementDecl.isFractionItemDecl(modified, valInfo));

        if (!(isItem || isTuple))
        {
            reportNonItemElement(instance, instanceElement);
            return null;
        }

        // An absent nil attribute leaves isNil false and nil null, so setNil is not called later.
        if (nil != null)
        {
            if (trueValues.contains(nil))
            {
                isNil = true;
            }
            else if (falseValues.contains(nil))
            {
                isNil = false;
            }
            else
            {
                reportInvalidNil(instance, instanceElement);
                nil = null;
            }
        }

        UserElement userElement = null;

        String contextRef = XMLUtils.getAttribute(instanceElement, "contextRef");
        String unitRef = XMLUtils.getAttribute(instanceElement, "unitRef");

        if (isItem)
        {
            // make Item object

            Item item = null;

            if (isNumericItem)
            {
                // numeric item

                if (contextRef == null)
                {
                    // Fallback for items that use an older context attribute instead of
                    // contextRef. A numeric item prefers numericContext and a non-numeric item
                    // prefers nonNumericContext, and each takes the other attribute when its own
                    // is blank. Either way the attribute name is reported and its trimmed value is
                    // used as the reference.
                    String numericContextRef =
                        Utils.trim(instanceElement.getAttribute("numericContext"));

                    String nonNumericContextRef =
                        Utils.trim(instanceElement.getAttribute("nonNumericContext"));

                    if (numericContextRef.length() > 0)
                    {
                        reportCalculationContextRef(instance, instanceElement);
                        contextRef = numericContextRef;
                    }
                    else if (numericContextRef.length() == 0
                             && nonNumericContextRef.length() > 0)
                    {
                        reportCalculationContextRef(instance, instanceElement);
                        contextRef = nonNumericContextRef;
                    }
                }

                NumericItem numericItem = null;
                try
                {
                    // If creation fails, the failure is reported and the element is dropped.
                    numericItem = createNumericItem(instance, elementDecl,
                                                    instanceElement, isNil, modified);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                    return null;
                }

                // A unitRef that names no unit in unitMap is reported below, and the item keeps no
                // unit.
                Unit unit = (unitRef != null
                             ? (Unit) unitMap.get(unitRef) : null);

                if (unit != null)
                {
                    UnitImpl impl = (UnitImpl) unit;

                    // Monetary items need a currency unit and shares items a shares unit, as
                    // judged by UnitImpl.isCurrency and isShares. A mismatch is reported, but the
                    // unit is still set.
                    if (elementDecl.isMonetaryItemDecl(modified, valInfo)
                        && !impl.isCurrency())
                    {
                        reportInvalidMonetaryUnit(instance, instanceElement);
                    }

                    if (elementDecl.isSharesItemDecl(modified, valInfo)
                        && !impl.isShares())
                    {
                        reportInvalidSharesUnit(instance, instanceElement);
                    }

                    numericItem.setUnit(unit);
                }
                else
                {
                    if (unitRef == null)
                    {
                        reportMissingUnitRef(instance, instanceElement);
                    }
                    else
                    {
                        reportUnknownUnitRef(instance, instanceElement, unitRef);
                    }
                }

                // A non-nil fraction item needs both parts. createNumericItem leaves a part unset
                // when its element is missing, empty or not a number.
                if (!isNil
                    && isFractionItem
                    && (numericItem.getNumerator() == null
                        || numericItem.getDenominator() == null))
                {
                    reportInvalidItemValue(instance, instanceElement);
                }

                item = numericItem;
            }
            else
            {
                // non-numeric item

                if (contextRef == null)
                {
                    String numericContextRef =
                        Utils.trim(instanceElement.getAttribute("numericContext"));

                    String nonNumericContextRef =
                        Utils.trim(instanceElement.getAttribute("nonNumericContext"));

                    if (nonNumericContextRef.length() > 0)
                    {
                        reportCalculationContextRef(instance, instanceElement);
                        contextRef = nonNumericContextRef;
                    }
                    else if (nonNumericContextRef.length() == 0
                             && numericContextRef.length() > 0)
                    {
                        reportCalculationContextRef(instance, instanceElement);
                        contextRef = numericContextRef;
                    }
                }

                // Non-numeric items may not carry unitRef; it is reported and otherwise ignored.
                if (unitRef != null)
                {
                    reportUnexpectedUnitRef(instance, instanceElement);
                }

                try
                {
                    item = createNonNumericItem(instance, elementDecl,
                                                instanceElement, prefixSet);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                    return null;
                }
            }

            // The context lookup is shared by numeric and non-numeric items. When the context
            // resolves, its period kind is also compared with the declaration.
            Context context = (contextRef != null
                               ? (Context) contextMap.get(contextRef) : null);
            if (context != null)
            {
                item.setContext(context);

                Period period = context.getPeriod();

                // An instant declaration needs an instant period; a duration declaration accepts
                // duration or forever. A context whose period was unrecognized has no period and
                // skips this test.
                if (period != null)
                {
                    // period types: 1 instant, 2 and 3 duration or forever
                    if (XBRLStringManager.isPeriodInstant(elementDecl.getPeriodType())
                        && (period.getPeriodType() != Period.PERIOD_TYPE_INSTANT))
                    {
                        reportInstantPeriodMismatch(instance, elementDecl, instanceElement);
                    }
                    else if (XBRLStringManager.isPeriodDulation(elementDecl.getPeriodType())
                             && (period.getPeriodType() != Period.PERIOD_TYPE_DURATION
                                 && period.getPeriodType() != Period.PERIOD_TYPE_FOREVER))
                    {
                        reportDurationPeriodMismatch(instance, elementDecl, instanceElement);
                    }
                }
            }
            else
            {
                // A missing contextRef and a contextRef that names no known context produce
                // different reports.
                if (contextRef == null)
                {
                    reportMissingContextRef(instance, instanceElement);
                }
                else
                {
                    reportUndeclaredContextRef(instance, instanceElement, contextRef);
                }
            }

            // A non-nil, non-fraction item with empty content has no specified value yet, because
            // the create methods skip empty text. Setting "" either stores the empty value or, if
            // setSpecifiedValue throws XBRLDataException, reports a missing value.
            if (!isNil
                && !isFractionItem
                && item.getSpecifiedValue() == null)
            {
                try
                {
                    item.setSpecifiedValue("");
                }
                catch (XBRLDataException e)
                {
                    reportInvalidItemValue(instance, instanceElement);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }

            // Access to the map is synchronized only in multi-thread configurations, where workers
            // may record items at the same time.
            if (nodeToUserObjMap != null)
            {
                if (maxThreadCount > 1)
                {
                    synchronized (nodeToUserObjMap)
                    {
                        nodeToUserObjMap.put(instanceElement, item);
                    }
                }
                else
                {
                    nodeToUserObjMap.put(instanceElement, item);
                }
            }

            userElement = item;
        }
        else
        {
            // tuple

            if (contextRef != null)
            {
                // Tuples may not carry contextRef or unitRef; both are reported and otherwise
                // ignored.
                reportUnexpectedContextRef(instance, instanceElement);
            }

            if (unitRef != null)
            {
                reportTupleHasUnitRef(instance, instanceElement);
            }

            try
            {
                userElement = instance.createTuple(elementDecl);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, instanceElement, instance.getSystemId());
                return null;
            }

            if (nodeToUserObjMap != null)
            {
                if (maxThreadCount > 1)
                {
                    synchronized (nodeToUserObjMap)
                    {
                        nodeToUserObjMap.put(instanceElement, userElement);
                    }
                }
                else
                {
                    nodeToUserObjMap.put(instanceElement, userElement);
                }
            }
        }

        if (id != null)
        {
            // set the ID string to the UserElement
            try
            {
                userElement.setId(id);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, instanceElement, instance.getSystemId());
            }
        }

        // setNil runs only for a valid nil attribute, so "false" is stored explicitly, while an
        // invalid or absent value leaves the default.
        if (nil != null)
        {
            // set the nil attribute to the UserElement
            try
            {
                userElement.setNil(isNil);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, instanceElement, instance.getSystemId());
            }
        }

        // embed the user attributes
        embedUserAttributes(userElement, instanceElement, prefixSet);

        return userElement;
    }

    /**
     * Reports an element whose declaration is neither an item nor a tuple; the element is then not
     * added to the model.
     */
    private void reportNonItemElement(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ELEMENT_IS_NOT_USER_ELEMENT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports an xsi:nil value outside the accepted spellings; the caller then treats nil as
     * absent.
     */
    private void reportInvalidNil(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_NIL_ATTRIBUTE_VALUE,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports use of numericContext or nonNumericContext in place of contextRef; the caller still
     * resolves the context through that attribute's value.
     */
    private void reportCalculationContextRef(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_CONTEXT_REF_ATTRIBUTE_NAME,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                             ));
    }

    /**
     * Reports a monetary item whose unit is not a currency unit.
     */
    private void reportInvalidMonetaryUnit(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_UNIT_FOR_MONETARY_ITEM,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a shares item whose unit is not a shares unit.
     */
    private void reportInvalidSharesUnit(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_UNIT_FOR_SHARES_ITEM,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a numeric item with no unitRef attribute.
     */
    private void reportMissingUnitRef(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_NUMERIC_ITEM_REFERS_NO_UNIT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a unitRef with no matching unit; the referenced id is the string parameter.
     */
    private void reportUnknownUnitRef(Instance instance, Element element,
                                      String unitRef)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[]{unitRef};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_UNIT_NOT_FOUND,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Shared by fraction items that lack a part and by items whose empty value the model rejects.
     */
    private void reportInvalidItemValue(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_VALUE_OF_ITEM_NOT_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a non-numeric item that carries unitRef.
     */
    private void reportUnexpectedUnitRef(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Names the item by its declaration rather than by the prefix used in the document; the
     * element node is the parameter object.
     */
    private void reportInstantPeriodMismatch(Instance instance, ElementDecl elementDecl,
                                             Element instanceElement)
        throws XBRLProcessorException
    {
        XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();

        String systemId = instance.getSystemId();

        String[] params = new String[]{xmlSchema.getTargetNamespaceOfIncludingSchema(),
                                       elementDecl.getName()};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a duration item whose context period is an instant.
     */
    private void reportDurationPeriodMismatch(Instance instance, ElementDecl elementDecl,
                                              Element instanceElement)
        throws XBRLProcessorException
    {
        XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();

        String systemId = instance.getSystemId();

        String[] params = new String[]{xmlSchema.getTargetNamespaceOfIncludingSchema(),
                                       elementDecl.getName()};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_PERIOD_FOR_DURATION_ITEM,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports an item with no contextRef, after the older context attributes have also been tried.
     */
    private void reportMissingContextRef(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_ITEM_REFERS_NO_CONTEXT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a contextRef with no matching context; the referenced id is the string parameter.
     */
    private void reportUndeclaredContextRef(Instance instance, Element element,
                                            String contextRef)
        throws XBRLProcessorException
    {
        String systemId = instance.getSystemId();

        String[] params = new String[]{contextRef};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_CONTEXT_NOT_FOUND,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a tuple that carries contextRef.
     */
    private void reportUnexpectedContextRef(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a tuple that carries unitRef.
     */
    private void reportTupleHasUnitRef(Instance instance, Element element)
        throws XBRLProcessorException
    {
        String namespaceURI = element.getNamespaceURI();
        String localName = element.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{element};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports attributes a user element may not carry, then copies the element's attributes into
     * the model unless XBRLUtils says no copy is needed. Attributes in a namespace accepted by
     * isXbrlStdNsURI, and xsi:type, are reported, but the loop continues and the copy step below
     * still runs.
     */
    private void embedUserAttributes(UserElement userElement,
                                     Element instanceElement,
                                     Set prefixSet)
        throws XBRLProcessorException
    {
        Instance instance = userElement.getOwnerInstance();

        NamedNodeMap attributes = instanceElement.getAttributes();
        for (int i = 0, len = attributes.getLength(); i < len; i++)
        {
            Node attr = attributes.item(i);
            String namespaceURI = attr.getNamespaceURI();
            String localName = attr.getLocalName();

            if (namespaceURI != null && XBRLStringManager.isXbrlStdNsURI(namespaceURI))
            {
                String systemId = instance.getSystemId();

                String localNs = instanceElement.getNamespaceURI();
                String localLn = instanceElement.getLocalName();

                // The string parameters give the element's namespace and name, followed by the
                // instance namespace and the attribute's local name.
                String[] params = new String[]{localNs, localLn,
                                               "http://www.xbrl.org/2003/instance",
                                               localName};
                Object[] paramObjects = new Object[]{instanceElement};

                errHandler.error(new XBRLProcessorException
                                 (
                                     XBRLProcessorException.ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE,
                                     params,
                                     paramObjects,
                                     null,
                                     systemId,
                                     -1,
                                     -1
                                 ));
            }
            else if (localName != null
                     && XBRLStringManager.isXmlSchemaInsNsURI(namespaceURI)
                     && reservedAttrNames.contains(localName))
            {
                String systemId = instance.getSystemId();

                String localNs = instanceElement.getNamespaceURI();
                String localLn = instanceElement.getLocalName();

                String[] params = new String[]{localNs, localLn};
                Object[] paramObjects = new Object[]{instanceElement};

                errHandler.error(new XBRLProcessorException
                                 (
                                     XBRLProcessorException.ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE,
                                     params,
                                     paramObjects,
                                     null,
                                     systemId,
                                     -1,
                                     -1
                                 ));
            }
        }

        // The attribute list is chosen by element type; a type outside these three leaves it null,
        // which forces the copy.
        UserAttrList userAttrList = null;

        // element types: 2 numeric item, 3 non-numeric item, 4 tuple
        short elementType = userElement.getElementType();
        if (elementType == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
        {
            userAttrList = XBRLUtils.USER_ATTR_LIST_NUMERIC_ITEM;
        }
        else if (elementType == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
        {
            userAttrList = XBRLUtils.USER_ATTR_LIST_NON_NUMERIC_ITEM;
        }
        else if (elementType == InstanceElement.ELEMENT_TYPE_TUPLE)
        {
            userAttrList = XBRLUtils.USER_ATTR_LIST_TUPLE;
        }

        // The copy writes into userElement.getUserAttrs(), using this run's prefix set, validator
        // and QName resolver.
        if (userAttrList == null || XBRLUtils.needsToEmbedAttributesToDM(userAttrList, instanceElement))
        {
            // copy user_attributes to the UserElementObject instance
            XBRLUtils.embedAttributesToDM(instance, userElement.getUserAttrs(), instanceElement,
                                          prefixSet, XBRLUtils.getValidator(instance), errHandler,
                                          m_qNameResolver);
        }
    }

    /**
     * Creates a numeric item and fills either its precision or decimals and its value, or, for a
     * fraction declaration, its numerator and denominator. Each rule break is reported and the
     * item is still returned, with the offending part left unset.
     */
    private NumericItem createNumericItem(Instance instance, ElementDeclInt elementDecl,
                                          Element instanceElement, boolean isNil,
                                          boolean modified)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        String precision = XMLUtils.getAttribute(instanceElement, "precision");
        String decimals = XMLUtils.getAttribute(instanceElement, "decimals");

        // create NumericItem 

        NumericItem numericItem = instance.createNumericItem(elementDecl);

        if (!elementDecl.isFractionItemDecl(modified, null))
        {
            // The value is the trimmed element text, and it is stored only when non-empty.
            String specifiedValue = XMLUtils.getString(instanceElement).trim();

            // When both attributes are present, the error is reported and precision is the one
            // kept, because the decimals branch is an else.
            if (precision != null
                && decimals != null)
            {
                reportPrecisionAndDecimals(instance, instanceElement);
            }

            if (precision != null)
            {
                try
                {
                    numericItem.setPrecision(intern(precision));
                }
                catch (IllegalArgumentException e)
                {
                    // setPrecision and setDecimals signal an unacceptable value with
                    // IllegalArgumentException, which is reported as an invalid attribute value;
                    // other runtime failures go to dataModelCreationError.
                    reportInvalidPrecision(instance, instanceElement);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }
            else if (decimals != null)
            {
                try
                {
                    numericItem.setDecimals(intern(decimals));
                }
                catch (IllegalArgumentException e)
                {
                    reportInvalidDecimals(instance, instanceElement);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }
            else if (!isNil)
            {
                // A non-nil numeric item must have precision or decimals; a nil one may have
                // neither.
                reportMissingPrecision(instance, instanceElement);
            }

            if (specifiedValue.length() > 0)
            {
                try
                {
                    numericItem.setSpecifiedValue(intern(specifiedValue));
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                }
            }
        }
        else
        {
            NodeList numeratorElements = XMLUtils.getChildElementsByTagNameNS(instanceElement,
                                                                              "http://www.xbrl.org/2003/instance",
                                                                              "numerator");

            NodeList denominatorElements = XMLUtils.getChildElementsByTagNameNS(instanceElement,
                                                                                "http://www.xbrl.org/2003/instance",
                                                                                "denominator");

            if (precision != null
                || decimals != null)
            {
                reportUnexpectedPrecision(instance, instanceElement);
            }

            // A non-nil fraction needs exactly one numerator and one denominator element; a nil
            // fraction must have neither. Example: nil with a numerator, or non-nil with two
            // denominators, is reported.
            if ((!isNil && (numeratorElements.getLength() != 1
                            || denominatorElements.getLength() != 1))
                || (isNil && (numeratorElements.getLength() > 0
                              || denominatorElements.getLength() > 0)))
            {
                reportInvalidFractionValue(instance, instanceElement);
            }

            try
            {
                // Only the first numerator and the first denominator are parsed, and empty text
                // leaves that part unset.
                if (numeratorElements.getLength() > 0)
                {
                    String str = XMLUtils.getString(numeratorElements.item(0));
                    if (str.length() > 0)
                    {
                        numericItem.setNumerator(new BigDecimal(str));
                    }
                }

                if (denominatorElements.getLength() > 0)
                {
                    String str = XMLUtils.getString(denominatorElements.item(0));
                    if (str.length() > 0)
                    {
                        numericItem.setDenominator(new BigDecimal(str));
                    }
                }
            }
            catch (NumberFormatException e)
            {
                // Both parts share one try block.
                // "<numerator>3</numerator><denominator>x</denominator>" stores numerator 3, fails
                // on the denominator and reports the fraction; a failing numerator stops the
                // denominator from being read.
                reportInvalidFractionValue(instance, instanceElement);
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, instanceElement, instance.getSystemId());
            }
        }

        return numericItem;
    }

    /**
     * Reports a numeric item that carries both precision and decimals.
     */
    private void reportPrecisionAndDecimals(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a precision value that setPrecision rejected.
     */
    private void reportInvalidPrecision(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a decimals value that setDecimals rejected.
     */
    private void reportInvalidDecimals(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports a non-nil, non-fraction numeric item with neither precision nor decimals.
     */
    private void reportMissingPrecision(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Reports precision or decimals on a fraction item; the values are not stored.
     */
    private void reportUnexpectedPrecision(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Shared by a wrong count of numerator or denominator elements and by text that BigDecimal
     * cannot parse.
     */
    private void reportInvalidFractionValue(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_INVALID_FRACTION_ITEM_FORMAT,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Creates a non-numeric item from the element text and xml:lang; precision or decimals are
     * reported as not allowed. For QName-typed declarations, or whenever a QName resolver is set,
     * the value may have its prefix rewritten first. A QName value is stored only if its prefix
     * resolves.
     */
    private NonNumericItem createNonNumericItem(Instance instance, ElementDecl elementDecl,
                                                Element instanceElement, Set prefixSet)
        throws XBRLProcessorException,
               NumberFormatException, NullPointerException,
               IndexOutOfBoundsException,
               UnsupportedEncodingException
    {
        String language = XMLUtils.getAttributeNS(instanceElement,
                                                  "http://www.w3.org/XML/1998/namespace", "lang");

        // Unlike numeric values, this text is not trimmed before it is stored.
        String specifiedValue = XMLUtils.getString(instanceElement);
        String precision = XMLUtils.getAttribute(instanceElement, "precision");
        String decimals = XMLUtils.getAttribute(instanceElement, "decimals");

        NonNumericItem nonNumericItem = instance.createNonNumericItem(elementDecl);

        if (precision != null
            || decimals != null)
        {
            reportPrecisionOnNonNumeric(instance, instanceElement);
        }

        boolean isQName = elementDecl.isQNameItemDecl();

        if ((isQName || m_qNameResolver != null)
            && specifiedValue.length() > 0)
        {
            // change the namespace prefix of a QName value so that it matches
            // the one used in the Instance
            specifiedValue = changePrefixIfNeeded(instance, instanceElement,
                                                  null, null,
                                                  specifiedValue, isQName, prefixSet);
        }

        // An empty value is never stored here; embedItemOrTuple later sets "" for non-nil items. A
        // QName whose prefix cannot be resolved is not stored either, so a non-nil one ends up
        // with the empty value too.
        if (specifiedValue.length() > 0
            && (!isQName || resolveQNameValue(nonNumericItem, instanceElement, specifiedValue)))
        {
            // set the specified value to the NonNumericItemObject instance
            try
            {
                nonNumericItem.setSpecifiedValue(intern(specifiedValue));
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, instanceElement, instance.getSystemId());
            }
        }

        if (language != null)
        {
            // set the language value to the NonNumericItemObject instance
            try
            {
                nonNumericItem.setLanguage(Utils.intern(language));
            }
            catch (RuntimeException e)
            {
                dataModelCreationError(e, instanceElement, instance.getSystemId());
            }
        }

        return nonNumericItem;
    }

    /**
     * Resolves the prefix of a QName value, first against the declarations in scope at the element
     * and then against the instance's own prefix table, and binds it on the instance when its
     * namespace has no prefix there yet. Returns false when binding fails or a non-empty prefix
     * resolves to nothing; a value with an empty prefix and no namespace passes.
     */
    private boolean resolveQNameValue(Item nonNumericItem, Element instanceElement,
                                      String specifiedValue)
        throws XBRLProcessorException
    {
        Instance instance = nonNumericItem.getOwnerInstance();

        // The trim here affects only the prefix extraction; the caller stores its own copy of the
        // value.
        String prefix = XMLUtils.getNamespacePrefix(specifiedValue.trim());
        String namespaceURI = XMLUtils.getNamespaceURI(instanceElement,
                                                       prefix);

        if (namespaceURI == null)
        {
            namespaceURI = instance.getNamespaceURI(prefix);
        }

        if (namespaceURI != null
            && namespaceURI.length() == 0)
        {
            namespaceURI = null;
        }

        if (namespaceURI != null)
        {
            if (instance.getNamespacePrefix(namespaceURI) == null
                && !XBRLStringManager.isPhPrefix(prefix))
            {
                // bind the namespace prefix to the namespace URI
                try
                {
                    instance.putNamespacePrefix(namespaceURI, prefix);
                }
                catch (RuntimeException e)
                {
                    dataModelCreationError(e, instanceElement, instance.getSystemId());
                    return false;
                }
            }
        }

        // An unresolved non-empty prefix is reported, and returning false keeps the caller from
        // storing the value.
        if (namespaceURI == null
            && prefix.length() > 0)
        {
            reportUndeclaredPrefix(instance, instanceElement, prefix);

            return false;
        }

        return true;
    }

    /**
     * Reports precision or decimals on a non-numeric item; the values are ignored.
     */
    private void reportPrecisionOnNonNumeric(Instance instance, Element instanceElement)
        throws XBRLProcessorException
    {
        String namespaceURI = instanceElement.getNamespaceURI();
        String localName = instanceElement.getLocalName();

        String systemId = instance.getSystemId();

        String[] params = new String[]{namespaceURI, localName};
        Object[] paramObjects = new Object[]{instanceElement};

        errHandler.error(new XBRLProcessorException
                         (
                             XBRLProcessorException.ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS,
                             params,
                             paramObjects,
                             null,
                             systemId,
                             -1,
                             -1
                         ));
    }

    /**
     * Runs the footnote link and footnote relation processors over this document when footnotes
     * are enabled. When footnoteLink children are present, nodeToUserObjMap is non-null, and a
     * ProcessInformation ties the DOM nodes to the model objects built in this run; otherwise only
     * a progress message is emitted.
     */
    private void processFootnoteLinks(Instance instance,
                                      DOMResource domResource,
                                      Map nodeToUserObjMap,
                                      Set prefixSet)
        throws XBRLProcessorException, IOException, SAXException
    {
        if (footnoteLinkEnabled)
        {
            String footnoteLinkName = footnoteLinkProcessor.getName();
            Short footnoteLinkType = new Short(footnoteLinkProcessor.getLinkType());

            if (m_reportMessage)
            {
                String[] params = new String[]{footnoteLinkName};
                Object[] paramObjects = new Object[]{footnoteLinkType};

                errHandler.message(new XBRLProcessorException
                                   (
                                       XBRLProcessorException.MESSAGE_PROCESSING_LINKS,
                                       params,
                                       paramObjects
                                   ));
            }

            if (nodeToUserObjMap != null)
            {
                // only instances that are neither read-only nor invalid are
                // added to the footnoteLinkProcessor
                if (!instance.isReadOnly()
                    && !((XBRLDocumentInt) instance).isInvalid())
                {
                    // Read-only or invalid instances are not added to the link processor as
                    // documents, yet process is still called below.
                    footnoteLinkProcessor.addDocument(domResource);
                }

                // The instance is registered under its escaped absolute URI, the same key form
                // this class uses for schema and linkbase lookups.
                String escapedURI = Utils.toEscapedAbsoluteURIString(instance.getSystemId());

                // create ProcessInformation for FootnoteLinkProcessor
                ProcessInformation processInfo = new ProcessInformation();
                // Lets the footnote processors map DOM elements of this run to the model objects
                // built from them.
                processInfo.nodeToUserElemMap = nodeToUserObjMap;
                processInfo.sysIdToInstanceMap.put(escapedURI, instance);
                processInfo.docToLinkbaseMap.put(domResource.getDocument(), instance);
                processInfo.xbrlDocToDupPrefixSetMap.addAll(instance, prefixSet);
                // LinkInfoMaker gets this processor together with its current error handler and
                // QName resolver.
                processInfo.linkInfoMaker = new LinkInfoMaker(this, getErrorHandler(),
                                                              getQNameResolver());
                // The remaining checker collections start empty for each run.
                processInfo.locChecker = new HashSet();
                processInfo.isoLocMap = new LinkedHashMap();
                processInfo.xlDeclToArcCheckerMap = new HashMap();
                processInfo.roleRefChecker = new RoleRefChecker();

                try
                {
                    // call the footnoteLinkProcessor
                    XLinkProcessor xLinkProcessor = footnoteLinkProcessor.process(instance,
                                                                                  processInfo,
                                                                                  null);

                    // The relation processor runs only when the link processor returns an
                    // XLinkProcessor to continue from.
                    if (xLinkProcessor != null)
                    {
                        footnoteRelationLinkProcessor.process(instance,
                                                              processInfo,
                                                              xLinkProcessor);
                    }
                }
                catch (XMLDocumentNotLoadedException e)
                {
                    // An XMLDocumentNotLoadedException is reported as an internal error with its
                    // message, and processing of the instance then continues.
                    String[] params = new String[]{e.getMessage()};

                    errHandler.error(new XBRLProcessorException
                                     (
                                         XBRLProcessorException.INTERNAL_ERROR,
                                         params,
                                         null
                                     ));
                }
            }
            else
            {
                if (m_reportMessage)
                {
                    String systemId = domResource.getSystemId();

                    String[] params = new String[0];
                    Object[] paramObjects = new Object[]{systemId};

                    errHandler.message(new XBRLProcessorException
                                       (
                                           XBRLProcessorException.MESSAGE_ANALYZING_LINKS,
                                           params,
                                           paramObjects,
                                           null,
                                           systemId,
                                           -1,
                                           -1
                                       ));
                }
            }
        }
    }

    /**
     * Forwards the builder so that the footnote processors parse with the same DocumentBuilder.
     */
    public void setDocumentBuilder(DocumentBuilder documentBuilder)
    {
        super.setDocumentBuilder(documentBuilder);

        footnoteLinkProcessor.setDocumentBuilder(documentBuilder);
        footnoteRelationLinkProcessor.setDocumentBuilder(documentBuilder);
    }

    /**
     * Forwards the transformer to both footnote processors, like the other forwarding setters
     * below.
     */
    public void setTransformer(Transformer transformer)
    {
        super.setTransformer(transformer);

        footnoteLinkProcessor.setTransformer(transformer);
        footnoteRelationLinkProcessor.setTransformer(transformer);
    }

    /**
     * Errors found in footnote processing go to the same handler as the main pass.
     */
    public void setErrorHandler(XBRLErrorHandler errHandler)
    {
        super.setErrorHandler(errHandler);

        footnoteLinkProcessor.setErrorHandler(errHandler);
        footnoteRelationLinkProcessor.setErrorHandler(errHandler);
    }

    /**
     * The footnote processors resolve entities through the same resolver.
     */
    public void setEntityResolver(XBRLEntityResolver entityResolver)
    {
        super.setEntityResolver(entityResolver);

        footnoteLinkProcessor.setEntityResolver(entityResolver);
        footnoteRelationLinkProcessor.setEntityResolver(entityResolver);
    }

    /**
     * Loose mode applies equally to the main pass and to footnote processing.
     */
    public void setLooseMode(boolean mode)
    {
        super.setLooseMode(mode);

        footnoteLinkProcessor.setLooseMode(mode);
        footnoteRelationLinkProcessor.setLooseMode(mode);
    }

    /**
     * The xml:base setting is forwarded, so footnote hrefs resolve under the same rule.
     */
    public void setXMLBase(boolean enabled)
    {
        super.setXMLBase(enabled);

        footnoteLinkProcessor.setXMLBase(enabled);
        footnoteRelationLinkProcessor.setXMLBase(enabled);
    }

    /**
     * Progress messages are switched on or off for all three processors together.
     */
    public void setReportMessage(boolean flag)
    {
        super.setReportMessage(flag);

        footnoteLinkProcessor.setReportMessage(flag);
        footnoteRelationLinkProcessor.setReportMessage(flag);
    }

    /**
     * Forwarded to both footnote processors after the superclass stores it.
     */
    public void setAppendLinksEnabled(boolean flag)
    {
        super.setAppendLinksEnabled(flag);

        footnoteLinkProcessor.setAppendLinksEnabled(flag);
        footnoteRelationLinkProcessor.setAppendLinksEnabled(flag);
    }

    /**
     * Affects only the footnote processors; this class keeps no setting of its own for it.
     */
    public void setChildSequence(boolean sequence)
    {
        footnoteLinkProcessor.setChildSequence(sequence);
        footnoteRelationLinkProcessor.setChildSequence(sequence);
    }

    /**
     * Affects only the footnote processors, like setChildSequence.
     */
    public void setCustomName(boolean customName)
    {
        footnoteLinkProcessor.setCustomName(customName);
        footnoteRelationLinkProcessor.setCustomName(customName);
    }

    /**
     * Returns the stored option object itself, so changes made to it affect later runs.
     */
    public CalculationOption getCalculationOption()
    {
        return calculationOption;
    }

    /**
     * null is replaced with a default CalculationOption, which keeps the field non-null for
     * checkCalLink.
     */
    public void setCalculationOption(CalculationOption calculationOption)
    {
        if (calculationOption == null)
        {
            calculationOption = new CalculationOption();
        }

        this.calculationOption = calculationOption;
    }

    public String getSpecVersion()
    {
        return specVersion;
    }

    /**
     * null restores the default version string.
     */
    public void setSpecVersion(String specVersion)
    {
        if (specVersion == null)
        {
            specVersion = "2006-12-18";
        }

        this.specVersion = specVersion;
    }

    public void setReportCalculationErrorAsWarning(boolean reportCalculationErrorAsWarning)
    {
        this.reportCalculationErrorAsWarning = reportCalculationErrorAsWarning;
    }

    /**
     * Rebuilds the intern tables at once, so threadInternCaches matches the new count before the
     * next parallel run.
     */
    public void setMaxThreadCount(int maxThreadCount)
    {
        this.maxThreadCount = maxThreadCount;

        initInternCaches();
    }

    /**
     * Returns the interned form of instr from the table that belongs to the calling thread.
     * Single-thread configurations use internCache. With several threads, a registered worker uses
     * its own slot, and any other thread, such as the caller before or after the parallel phase,
     * falls back to internCache. The size test avoids a map lookup while no worker is registered.
     */
    protected final String intern(String instr)
    {
        if (maxThreadCount > 1)
        {
            int threadIndex = -1;
            if (threadIndexMap.size() > 0)
            {
                threadIndex = currentThreadIndex();
            }
            return Utils.intern_local(instr,
                                      (threadIndex >= 0) ? threadInternCaches[threadIndex] : internCache);
        }
        else
        {
            return Utils.intern_local(instr, internCache);
        }
    }

    /**
     * Returns -1 for a thread that is not a registered worker.
     */
    private int currentThreadIndex()
    {
        Integer threadIndex =
            (Integer) threadIndexMap.get(Thread.currentThread());
        return ((threadIndex != null) ? threadIndex.intValue() : -1);
    }

    /**
     * Looks only at direct children of the root, so a footnoteLink nested deeper does not cause
     * the node map to be built.
     */
    private boolean hasFootnoteLinks(Document document)
    {
        Element rootElem = document.getDocumentElement();
        NodeList footnoteLinkElements =
            XMLUtils.getChildElementsByTagNameNS(rootElem,
                                                 "http://www.xbrl.org/2003/linkbase",
                                                 "footnoteLink");
        return (footnoteLinkElements.getLength() > 0);
    }

    /**
     * ノードをその子孫とともに文書に取り込む.
     */
    private Node importNode(Document document, Node node)
    {
        // A deep import copies the node's attributes and descendants into document and leaves the
        // original in its own document; the copy has no parent until it is appended.
        return document.importNode(node, true);
    }

    /**
     * Shared range counter for the parallel walk. It has no locking of its own, so every caller
     * must hold the object's monitor, as takeNextIndex does.
     */
    static class SubProcessIndex
    {
        private int counter;

        private SubProcessIndex()
        {
            counter = 0;
        }

        /**
         * Returns the current value and then increments it, so the first call yields 0. Values
         * keep rising past chunkCount as each finished worker asks once more.
         */
        static int nextIndex(SubProcessIndex subProcessIndex)
        {
            return subProcessIndex.counter++;
        }
    }
}
