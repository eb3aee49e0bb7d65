/*
 * Builds a new DOM instance document from an XBRLDocument data model, using the DocumentBuilder
 * held by the maker. process first validates the instance and taxonomy information, then creates
 * the root element in the 2001 instance namespace and writes xsi:schemaLocation pairs and one
 * generated "p<n>" prefix per taxonomy namespace. It then appends items, contexts, linkbaseRef
 * elements and footnote links in that order. Items are placed by walking each value's
 * pseudo-XPath, creating or reusing tuple elements recorded in a map shared across all items.
 * embedItems stores an "F<n>" id for each value that has footnotes in a Hashtable that
 * embedFootnotes reads to build locator hrefs, so items must be embedded before footnotes.
 */
package com.belnonex.xml.xbrl.processor.instance;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.LinkbaseInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLLocator;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.DEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Footnote;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteArc;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Measure;
import com.belnonex.xml.xbrl.datamodel.instance.NonNumericValue;
import com.belnonex.xml.xbrl.datamodel.instance.NumericContext;
import com.belnonex.xml.xbrl.datamodel.instance.Operator;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SDPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Scenario;
import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.datamodel.taxonomy.SchemaImport;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.processor.common.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.processor.common.XBRLProcessorWords;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.LocationPath;
import com.belnonex.xml.xbrl.util.LocationStep;
import com.belnonex.xml.xbrl.util.NodeListImpl;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.PseudoXPathProcessor;
import com.belnonex.xml.xbrl.util.Utils;
import com.belnonex.xml.xbrl.util.XBRLStringManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  A document generator. <code>InstanceDocumentMaker</code> 
 *  converts a data model into an instance document object.
 *
 */
public final class InstanceDocumentMaker implements XBRLNamespaceURIs, XBRLProcessorWords {

    /**
     *  The document builder to generate document object.
     */
    private DocumentBuilder parser;


    /**
     *  A string name of element for document element.
     */
    private String docElemName;
    

    //
    // Constants
    //

    private static Hashtable arcroleSet;
    static {
        // Arcroles accepted for forward arcs that run from a fact to a footnote; embedArc only
        // tests the keys, so each value simply repeats its key.
        arcroleSet = new Hashtable();
        arcroleSet.put("http://www.xbrl.org/linkprops/arc/fact-footnote",
                       "http://www.xbrl.org/linkprops/arc/fact-footnote");
    }

    /**
     * Arcroles accepted for counter arcs, which embedArc writes from the footnote back to the fact
     * with show="replace".
     */
    private static Hashtable cArcroleSet;
    static {
        cArcroleSet = new Hashtable();
        cArcroleSet.put("http://www.xbrl.org/linkprops/arc/footnote-fact",
                        "http://www.xbrl.org/linkprops/arc/footnote-fact");
    }

    
    //
    // Constructors
    //

    /**
     *  Construct instance document maker using the specified 
     *  document builder.
     *
     *  @param parser The document builder.
     */
    public InstanceDocumentMaker(DocumentBuilder parser) {
        // Every process call asks this builder for a fresh empty Document, so nothing from one
        // result leaks into the next.
        this.parser = parser;
        // Passing null selects the default root element name "group" through the setter's null
        // rule.
        setDocumentElementName(null);
    }


    //
    //  Accessor method
    // 

    /**
     *  Returns the document builder.
     *
     *  @return The instance of <code>DocumentBuilder</code>.
     */
    public DocumentBuilder getParser() {
        return parser;
    }


    //
    // public methods
    //
    
    /**
     *  Converts the specified data model into the instance document 
     *  object.
     *  
     *  @param doc The target data model.
     *  @exception java.io.IOException Thrown if I/O error occurred.
     *  @exception com.belnonex.xml.xbrl.processor.XBRLProcessorException
     *             Thrown if the specified data model can't produce 
     *             the XBRL instance document successfully.
     *  @exception java.lang.NullPointerException Thrown if the 
     *             specified data model is null.
     *  @see com.belnonex.xml.xbrl.datamodel.core.XBRLDocument
     */
    public Document process(XBRLDocument doc) 
        throws XBRLProcessorException, IOException {

        // A null model is rejected up front with a bare NullPointerException, as the contract
        // above documents, before any DOM work starts.
        if (doc == null) {
            throw new NullPointerException();
        }

        //
        // Integrity Check
        //
        
        InstanceInformation inst = doc.getInstanceInformation();
        // The instance's system id is the base for every relative schemaLocation and linkbase
        // href, so a missing instance or an empty id ends the run before anything is built.
        if (inst == null) {
            Object exInfo[] = { doc };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_INSTANCE_INFORMATION,
                                             null, exInfo);

        } else if ((inst.getSystemId() == null) || 
                   (inst.getSystemId().length()== 0)) {
            Object exInfo[] = { inst };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_SYSTEM_ID_OF_INSTANCE,
                                             null, exInfo);
        }


        //
        // create embedding data
        // 

        Document document = parser.newDocument();
        // A fixed comment node becomes the first child of the document, ahead of the root element.
        document.appendChild(document.createComment("Generated by Fujitsu XWand B115"));
        
        // The root uses docElemName ("group" unless set) as an unprefixed qualified name in the
        // instance namespace; the default xmlns declaration set below matches it.
        Element docElem = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                   docElemName);
        document.appendChild(docElem);

        // Collects the absolute URL of every schema that some taxonomy imports, so the next loop
        // can leave those taxonomies out of xsi:schemaLocation.
        Hashtable embedSchemas = new Hashtable();
        TaxonomyInformation taxonomyInformation;
        SchemaImport schemaImport;
        
        for (int index = 0; 
             index < doc.getTaxonomyInformationCount(); index++) {
            
            taxonomyInformation = doc.getTaxonomyInformation(index);

            // Each taxonomy must carry both a system id and a target namespace; both are used as
            // URL base and Hashtable key later, and Hashtable rejects null keys.
            if (taxonomyInformation.getSystemId() == null ||
                taxonomyInformation.getSystemId().length() == 0) {
                Object exInfo[] = { taxonomyInformation };
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_SYSTEM_ID_OF_TAXONOMY,
                                                 null, exInfo);
            }

            if (taxonomyInformation.getTargetNamespace() == null ||
                taxonomyInformation.getTargetNamespace().length() == 0) {
                String strArg[] = { taxonomyInformation.getSystemId() };
                Object exInfo[] = { taxonomyInformation };
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_TARGET_NAMESPACE_OF_TAXONOMY,
                                                 strArg, exInfo);
            }
            
            for (int count = 0; 
                 count < taxonomyInformation.getSchemaImportCount(); count++) {
                schemaImport = taxonomyInformation.getSchemaImport(count);
                // Imports without a schemaLocation are ignored; the location is resolved against
                // the importing taxonomy, so "b.xsd" imported by ".../a.xsd" is keyed as
                // ".../b.xsd".
                if (schemaImport.getSchemaLocation() != null) {
                    embedSchemas.put(Utils.toAbsoluteURLString(Utils.toURL(taxonomyInformation.getSystemId(),
                                                                           schemaImport.getSchemaLocation())), 
                                     schemaImport);
                }
            }            
        }
            

        //
        // Schemas imported by another taxonomy are not listed in xsi:schemaLocation.
        //

        String systemIdOfInst = inst.getSystemId();
        String systemIdOfSchema; // relative to the instance document
        String tNamespace;
        TaxonomyInformation tax;
        Vector vec = new Vector();
        for (int index = 0; 
             index < doc.getTaxonomyInformationCount(); index++) {

            tax = doc.getTaxonomyInformation(index);
            // The taxonomy's own system id is normalized the same way as the keys above, so an
            // imported schema matches its entry and is skipped.
            if (!embedSchemas.containsKey(Utils.toAbsoluteURLString(Utils.toURL(tax.getSystemId())))) {
                tNamespace = tax.getTargetNamespace();
                // The location written into schemaLocation is made relative to the instance
                // document's system id, not to the taxonomy.
                systemIdOfSchema = Utils.toRelativeURL(systemIdOfInst, tax.getSystemId());
                // Namespace and location are pushed as a pair, so the join below gives the "ns1
                // loc1 ns2 loc2" layout that xsi:schemaLocation expects.
                vec.add(Utils.toEscapedURI(tNamespace));
                vec.add(Utils.toEscapedURI(systemIdOfSchema));
            }
        }

        String xsiSchemaLocations[] = new String[vec.size()];
        vec.copyInto(xsiSchemaLocations);
        

        //
        // set attributes
        // 

        docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://www.xbrl.org/2001/instance");
        // Explicit declarations for the xsi, xlink and xbrll prefixes that the attributes and
        // linkbase elements created later use.
        docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi",
                               "http://www.w3.org/2001/XMLSchema-instance");
        docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xlink", "http://www.w3.org/1999/xlink");
        docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xbrll", 
                               "http://www.xbrl.org/2001/XLink/xbrllinkbase");
        // The schemaLocation value is the flattened pair list joined with single spaces.
        docElem.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation", 
                               Utils.join(xsiSchemaLocations, " "));
        
        //
        //  Generates xmlns** declarations for all namespace URIs of the
        //  taxonomy schemas.
        // 
        Hashtable taxHash = createTaxonomyInformationSet(doc);

        // nsHash maps each taxonomy target namespace to a generated prefix; it is the only source
        // of prefixes for item and tuple element names.
        Hashtable nsHash = createNamespacePrefixSet(doc);
        // Hashtable key order is unspecified, so the order of the generated xmlns:p<n> attributes
        // can differ between runs.
        Enumeration nsEly = nsHash.keys();        

        // The instance namespace is added to nsHash with an empty prefix only after this loop, so
        // it gets no xmlns:p declaration here, and embedItem later writes xbrl/group steps
        // unprefixed under the default namespace.
        while (nsEly.hasMoreElements()) {
            String namespaceURI = (String) nsEly.nextElement();
            String prefix = (String) nsHash.get(namespaceURI);
            
            docElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, 
                                   Utils.toEscapedURI(namespaceURI));
        }

        //
        //  Elements of the instance namespace are written without prefix
        // 
        nsHash.put("http://www.xbrl.org/2001/instance", "");
        // metHash maps each footnoted Value to its generated element id; embedItems fills it and
        // embedFootnotes reads it.
        Hashtable metHash = new Hashtable();
      
        // Items must come first because they fill metHash and all tuple elements before contexts
        // are appended after them under the root.
        embedItems(doc, docElem, taxHash, nsHash, metHash);
        embedContexts(doc, docElem);
             
        // linkbaseRef elements point at the instance's own linkbases, with hrefs relative to the
        // instance system id.
        embedLinkbaseRefs(docElem, inst);
        // Footnote links go last so every fact they point at already has its id in metHash.
        embedFootnotes(doc, docElem, metHash);
        return document;
    }


    //
    //  private methods
    //

    private void embedItems(final XBRLDocument             doc, 
                            final Element                  docElem, 
                            final Hashtable                taxHash, 
                            final Hashtable                nsHash, 
                            final Hashtable                metHash)  
        throws XBRLProcessorException {
        
        Item item;
        Context context;
        String contextIdentifierOfItem;
        
        String xPathName;
        Value value;
        
        Enumeration values;
        Enumeration contexts;
        Enumeration xPathNamess;

        // The owner document of the root serves as the factory for every element created in this
        // method.
        Document document = docElem.getOwnerDocument();
        
        //
        // check contextRef for Item, need contexts
        //
        String contextIdentifier;
        // ctxtHash holds every context id; it is only used to keep generated "F<n>" ids from
        // colliding with a context id.
        Hashtable ctxtHash = new Hashtable();
        for(int i = 0; i < doc.getContextCount(); i++) {
            context = doc.getContext(i);
    
            contextIdentifier = context.getId();
            if ((contextIdentifier == null) 
                || (contextIdentifier.length() == 0)) {
                // A context without an id fails here before any item is written, with an error
                // code that depends on whether the context is numeric.
                if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {
                    
                    String strArg[] = { context.getOwnerInstanceInformation().getSystemId() };
                    Object exInfo[] = { context };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_ID_ATTRIBUTE_IN_NUMERIC_CONTEXT,
                                                     strArg, exInfo);
                } else {
                    String strArg[] = { context.getOwnerInstanceInformation().getSystemId() };
                    Object exInfo[] = { context };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_ID_ATTRIBUTE_IN_NON_NUMERIC_CONTEXT,
                                                     strArg, exInfo);
                }
            } else {
                
                // Key and value are the same id string; only key membership is ever tested.
                ctxtHash.put(contextIdentifier, contextIdentifier);
            }
        }

        LocationPath xPath;
        LocationStep xPathStep; // first only
        // nodeMaps is shared by all items and values, so values whose paths share a prefix such as
        // "/xbrl[1]/t:a[2]" end up inside the same second t:a element.
        Map nodeMaps = new HashMap();
        // The id counter spans all items, so generated ids keep increasing across the whole
        // document rather than restarting per item.
        int counter=0;        // for item in the metHash
        for (int count = 0; count < doc.getElementCount(); count++) {

            XBRLElement element = doc.getElement(count);
            
            // The name check runs for every element, including tuples and other non-items, before
            // the type filter below.
            if ((element.getName() == null) ||
                (element.getName().length() == 0)) {
                String strArg[] = { element.getOwnerTaxonomyInformation().
                                    getSystemId() };
                Object exInfo[] = { element };
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_NAME_ATTRIBUTE_IN_ELEMENT,
                                                 strArg, exInfo);
            }
            
            //
            // only items are embedded
            //
            if (element.getElementType() != XBRLElement.ELEMENT_TYPE_ITEM) {
                // Tuples and other element types get no element of their own here; tuple elements
                // are created on demand by embedItem while walking item paths.
                continue;   // skip
            }
            
            item = (Item) element;
            String namespaceURI = item.getOwnerTaxonomyInformation().
                getTargetNamespace();
            String localName = item.getName();
            // Items are always written with the generated prefix of their taxonomy's namespace,
            // because the qualified name below is prefix + ":" + localName.
            String prefix = (String) nsHash.get(namespaceURI);
            // An item may have values in several contexts; each context is handled separately
            // because the contextRef attribute and the value type depend on it.
            contexts = item.getContexts();
            
            while (contexts.hasMoreElements()) {
                
                //
                // for each context
                //  
                context = (Context) contexts.nextElement();
                contextIdentifierOfItem = context.getId();
                
                
                // Within one context, values are further grouped by the pseudo-XPath that says
                // where in the tuple tree they belong.
                xPathNamess = item.getXPaths(context);
                while(xPathNamess.hasMoreElements()) {
            
                    xPath = null;
                    xPathStep = null;
                    xPathName = (String) xPathNamess.nextElement();
                    try {
                        // The path is parsed once per path name; a parse failure becomes
                        // FATAL_ERROR_INVALID_PSEUDO_XPATH carrying the parser's message.
                        xPath = PseudoXPathProcessor.process(xPathName);
                    } catch (PseudoXPathException e) {
                        String strArg[] = { e.getMessage() };
                        Object exInfo[] = { item, context, xPathName };
                        throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_PSEUDO_XPATH,
                                                         strArg, exInfo);
                    }

                    // One item element is written per value, so two values under the same context
                    // and path produce two sibling elements.
                    values = item.getValues(context, xPathName);
                    while (values.hasMoreElements()) {
                        
                        value = (Value) values.nextElement();

                        // The element is created before the path checks, and embedItem attaches it
                        // to the tree only when it reaches the final step.
                        Element elem = document.createElementNS(namespaceURI, 
                                                                   prefix + ":" + localName);
                        // A path with no steps gives the item no place in the tree, so it is
                        // rejected with the path text as the message argument.
                        if (xPath.getLength() == 0) {
                            String strArg[] = { xPathName };
                            Object exInfo[] = { item, context, xPathName };
                            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_PSEUDO_XPATH,
                                                             strArg, exInfo);
                        }
                        // The first step is validated here instead of in embedItem, because
                        // embedItem starts at index 1 and uses docElem as the parent of step 1.
                        xPathStep = xPath.item(0); 

                        //
                        // first = must be xbrll:xbrl or xbrll:group
                        //
                        if (xPathStep.getPosition() != 1 ||
                            !XBRLStringManager.isXbrlInsNsURI(xPathStep.getNamespaceURI()) ||
                            (!XBRLStringManager.isNameGroup(xPathStep.getLocalName()) &&
                            !XBRLStringManager.isNameXBRL(xPathStep.getLocalName())) ) {
                            // The message argument has the form "{namespace}:local[position]"
                            // built from the offending step.
                            String strArg[] = { "{" + xPathStep.getNamespaceURI() + "}:" +
                                                xPathStep.getLocalName() + "[" +
                                                xPathStep.getPosition() + "]" };
                            Object exInfo[] = { item, context, xPathName };
                            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_LOCATION_STEP,
                                                             strArg, exInfo);
                        }

                        //
                        // place the item element at its XPath
                        //
                        embedItem(doc, item, context, xPathName, docElem,    
                                  elem, taxHash, nsHash, nodeMaps,
                                  xPath, 1);

                        // A value whose specified text is null produces an empty item element,
                        // though its context attribute is still written.
                        if (value.getSpecified() != null) {
                            elem.appendChild(document.createTextNode(value.getSpecified()));
                        }
                        // The attribute name depends on the context type; non-numeric values are
                        // cast to NonNumericValue so their language can be read.
                        if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {
                            elem.setAttributeNS("", "numericContext", contextIdentifierOfItem);
                        } else {
                            String xlang = ((NonNumericValue) value).getLanguage();
                            elem.setAttributeNS("", "nonNumericContext", contextIdentifierOfItem);
                            if (xlang != null && xlang.length() > 0) {
                                // xml:lang is added only for a non-empty language; otherwise the
                                // attribute is left out.
                                elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", xlang);
                            }
                        }
                        
                        //
                        // values with footnotes get an id="F{counter}"
                        // that does not collide with a context id
                        //    
                        if (doc.getFootnoteLinkData().getFootnotes(value).hasMoreElements()) {

                            // Ids run "F0", "F1", and so on, skipping any id that equals a context
                            // id; if a context is named "F0", the first footnoted value gets "F1"
                            // and counter becomes 2.
                            String metId = "F" + counter++; 

                            while (ctxtHash.containsKey(metId)) {
                                metId = "F" + counter++;
                            }
                            
                            elem.setAttributeNS("", "id", metId);
                            // embedFootnotes later looks up this Value in metHash to build the
                            // "#F<n>" href of its locator.
                            metHash.put(value, metId);
                        }
                    
                    }  // ItemValue

                } // XPaths
            
            }
        } // items in document
        
    }


    //
    // Embeds a linkbaseRef for each linkbase of the document
    //    
    private void embedLinkbaseRefs(final Element          parent, 
                                   final DocumentInformation docInfo) 
        throws XBRLProcessorException, IOException {

        // One linkbaseRef is written per linkbase, grouped in this order: presentation,
        // calculation, definition, label, reference; each group passes its role URI and link
        // element name.
        for (int count = 0; 
             count < docInfo.getPresentationLinkbaseInformationCount(); count++) {
            embedLinkbaseRef(parent, docInfo,
                             docInfo.getPresentationLinkbaseInformation(count),
                             "http://www.xbrl.org/linkprops/linkRef/presentation",
                             "presentationLink");
        }
        for (int count = 0; 
             count < docInfo.getCalculationLinkbaseInformationCount(); count++) {
            embedLinkbaseRef(parent, docInfo,
                             docInfo.getCalculationLinkbaseInformation(count),
                             "http://www.xbrl.org/linkprops/linkRef/calculation",
                             "calculationLink");
        }
        for (int count = 0; 
             count < docInfo.getDefinitionLinkbaseInformationCount(); count++) {
            embedLinkbaseRef(parent, docInfo,
                             docInfo.getDefinitionLinkbaseInformation(count),
                             "http://www.xbrl.org/linkprops/linkRef/definition",
                             "definitionLink");
        }
        for (int count = 0; 
             count < docInfo.getLabelLinkbaseInformationCount(); count++) {
            embedLinkbaseRef(parent, docInfo,
                             docInfo.getLabelLinkbaseInformation(count),
                             "http://www.xbrl.org/linkprops/linkRef/label",
                             "labelLink");
        }
        for (int count = 0; 
             count < docInfo.getReferenceLinkbaseInformationCount(); count++) {
            embedLinkbaseRef(parent, docInfo,
                             docInfo.getReferenceLinkbaseInformation(count),
                             "http://www.xbrl.org/linkprops/linkRef/reference",
                             "referenceLink");
        }
        
    }


    //
    // common
    // 
    private void embedLinkbaseRef(final Element           parent, 
                                  final DocumentInformation current, 
                                  final LinkbaseInformation pointedTo, 
                                  final String            role, 
                                  final String            name) 
        throws XBRLProcessorException, IOException {

        // The linkbase system id is required because the href is derived from it below.
        if (pointedTo.getSystemId() == null ||
            pointedTo.getSystemId().length() == 0) {
            Object exInfo[] = { pointedTo };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_SYSTEM_ID_OF_LINKBASE,
                                             null, exInfo);
        }

        Document document = parent.getOwnerDocument();
        String actuate1 = "onRequest";
        String arcrole = "http://www.w3.org/1999/xlink/properties/linkbase";
        // The href is relative to the referring document's system id, which is the instance in
        // process.
        String href = Utils.toRelativeURL(current.getSystemId(), 
                                          pointedTo.getSystemId());
        String type1 = "simple";   

        Element elem = document.createElementNS("http://www.xbrl.org/2001/XLink/xbrllinkbase", 
                                                "xbrll:linkbaseRef");

        // The element is attached first and then filled; its text content is the link element name
        // passed in, such as "labelLink".
        parent.appendChild(elem);
        elem.appendChild(document.createTextNode(name));
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", type1);
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:actuate", actuate1);
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", arcrole);
        // Only href and role go through URI escaping; type, actuate and the fixed arcrole are
        // written as they are.
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", Utils.toEscapedURI(href));
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", Utils.toEscapedURI(role));
    }



    /**
     *  
     *  Embeds each footnote data into instance.
     *  Create resources from footnote data.
     */
    private void embedFootnotes(final XBRLDocument      doc, 
                                final Element           parent, 
                                final Hashtable         metHash) 
        throws XBRLProcessorException, IOException {

        // Footnote links are drawn only from declarations owned by the instance information,
        // through the filter in embedLinkInformation.
        InstanceInformation docInfo = doc.
            getInstanceInformation();
        Document document = parent.getOwnerDocument();
        
        //
        // declHash: link information grouped by XLink declaration
        // locHash: locator to value or footnote
        //
        Hashtable declHash = new Hashtable();
        // locHash maps each locator to the Value (as source) or Footnote (as destination) it
        // stands for; declHash groups LinkInformation by its XLink declaration.
        Hashtable locHash = new Hashtable();
        embedLinkInformation(docInfo, doc.getFootnoteLinkData(), 
                             declHash, locHash);
        
        // One xbrll:footnoteLink is written per declaration; Hashtable key order makes the order
        // of the links unspecified.
        Enumeration declEly = declHash.keys();
        while (declEly.hasMoreElements()) {
            
            // BEGIN xbrll:footnoteLink
            XBRLXLinkDecl decl = (XBRLXLinkDecl) declEly.nextElement();

            // xlink:type is always "extended"; role and title are copied from the declaration only
            // when non-empty.
            String type = "extended";  // required
            String role = decl.getRole();
            String title = decl.getTitle();
            
            Element linkNode = document.createElementNS("http://www.xbrl.org/2001/XLink/xbrllinkbase", 
                                                        "xbrll:footnoteLink"); 
            parent.appendChild(linkNode);

            //
            // Mandatory attrs
            // 
            linkNode.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", type);

            // 
            // Optional attrs
            // 
            if (role != null && role.length() > 0) {
                linkNode.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", 
                                        Utils.toEscapedURI(role));
            }
            if (title != null && title.length() > 0) {
                linkNode.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:title", title);
            }

            // locs records locators, arcs and counter arcs already written into this link, so a
            // locator or arc shared by several link infos appears only once.
            Hashtable locs = new Hashtable(); // locators, resources and arcs already embedded
            // arcs maps a "from^to" label pair such as "f1^n1" to its arc; carcs does the same for
            // counter arcs keyed "to^from".
            Hashtable arcs = new Hashtable(); // src^dest mapping
            Hashtable carcs = new Hashtable(); // dest^src mapping of counter arcs
            LinkInformation linkInfo;
            FootnoteArc arc;
            FootnoteArc cArc;
            String fromLabel, toLabel;
            XBRLLocator srcLocator, destLocator;
            Footnote fnote;
            // The vector holds link infos in the order embedLinkInformation met them.
            Vector xy = (Vector) declHash.get(decl);
            for (int nkx = 0; nkx < xy.size(); nkx++) {

                linkInfo = (LinkInformation) xy.get(nkx);

                arc  = (FootnoteArc) linkInfo.getArc();
                cArc = (FootnoteArc) linkInfo.getCounterArc();
                srcLocator  = linkInfo.getSrcLocator();
                destLocator = linkInfo.getDestLocator();

                fromLabel = srcLocator.getLabel();
                toLabel = destLocator.getLabel();
                
                // Source locators point at facts: locHash gives the Value and metHash its
                // generated id, so a value with id "F3" gets href "#F3".
                if (!locs.containsKey(srcLocator)) {
                    String idKeys = (String) metHash.get((Value) locHash.get(srcLocator));
                    embedLocator(linkNode, srcLocator, 
                                 "#" + idKeys);
                    locs.put(srcLocator, srcLocator);
                }
                
                if (!locs.containsKey(destLocator)) {
                    // Destination locators stand for footnotes, whose content is written inline as
                    // an xbrll:footnote resource rather than as a locator.
                    fnote = (Footnote) locHash.get(destLocator);
                    embedResource(linkNode, destLocator, fnote.getNodes(), 
                                  fnote.getLanguage());
                    locs.put(destLocator, destLocator);
                }

                //
                // no two different arcs between the same labels
                //
                String key = fromLabel+"^"+toLabel;
                // The same label pair may appear again only with the same arc object; a different
                // arc between the same labels is FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO.
                if (arcs.containsKey(key) && 
                    arcs.get(key) != arc) {
                    String strArg2[] = { fromLabel, toLabel, docInfo.getSystemId() };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO,
                                                     strArg2, (Object[]) null);                    
                }
                arcs.put(key, arc);

                // Counter arcs get the same one-arc-per-pair rule with the label pair reversed.
                if (cArc != null) {
                    key = toLabel + "^" + fromLabel;
                    if (carcs.containsKey(key) && 
                        carcs.get(key) != cArc) {
                        String strArg2[] = { toLabel, fromLabel, docInfo.getSystemId() };
                        throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_ARCS_HAVE_SAME_FROM_AND_TO,
                                                         strArg2, (Object[]) null);                    
                    }
                    carcs.put(key, cArc);
                }
                // The forward arc is written once with show="embed", and embedArc checks its
                // arcrole against the fact-footnote set.
                if (!locs.containsKey(arc)) {
                    embedArc(linkNode, linkInfo, arc, srcLocator, destLocator, "embed", true);
                    locs.put(arc, arc);
                }

                // The counter arc is written with from and to swapped and show="replace", and its
                // arcrole is checked against the footnote-fact set.
                if (cArc != null && !locs.containsKey(cArc)) {
                    // CArc show must be replace
                    embedArc(linkNode, linkInfo, cArc, destLocator, srcLocator, "replace", false);
                    locs.put(cArc, cArc);
                }                
            }
        }

    }




    /**
     * Walks every value and footnote pair in the footnote link data, keeps only links whose arc
     * declaration belongs to docInfo, checks that each locator stands for a single object, and
     * groups the link infos by declaration.
     */
    private void embedLinkInformation(final DocumentInformation docInfo, 
                                      final FootnoteLinkData    fnld, 
                                      final Hashtable           declHash, 
                                      final Hashtable           locHash) 
        throws XBRLProcessorException {

        Vector vect;
        XBRLXLinkDecl decl;
        LinkInformation linkInfo;

        Value value;
        Footnote footnote;
        // The outer loop runs over values and the inner loop over that value's footnotes, so each
        // pair is visited once.
        Enumeration vally = fnld.getValues();
        while (vally.hasMoreElements()) {
            
            value = (Value) vally.nextElement();
            Enumeration ely = fnld.getFootnotes(value);
            while (ely.hasMoreElements()) {

                footnote = (Footnote) ely.nextElement();
                linkInfo = fnld.getLinkInformation(value, footnote);
                
                // Every value and footnote pair must have link information; a missing one aborts
                // with FATAL_ERROR_NO_LINK_INFORMATION.
                if (linkInfo == null) {
                    Object exInfo[] = { fnld };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_LINK_INFORMATION,
                                                     null, exInfo);
                }
                decl = linkInfo.getArc().getOwnerXLinkDecl();
                // Ownership is tested by reference; links declared by any other document
                // information are skipped without error.
                if ((decl.getOwnerDocumentInformation() != docInfo)) {
                    continue; // skip
                }

                // Source and destination locators share locHash, so a locator may be reused only
                // for the very same Value or Footnote object; any other reuse is
                // FATAL_ERROR_SAME_LOCATOR_IS_USED.
                XBRLLocator srcLoc   = linkInfo.getSrcLocator();
                XBRLLocator destLoc = linkInfo.getDestLocator();
                String strArg[];

                //
                // NO DUPLICATE locs ! in locHash
                //
                if (locHash.containsKey(srcLoc) && 
                    locHash.get(srcLoc) != value) {
                    strArg = new String[] { srcLoc.getLabel(),  docInfo.getSystemId() };
                    Object exInfo[] = {srcLoc};
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED, strArg, exInfo);
                } 
                if (locHash.containsKey(destLoc) &&
                    locHash.get(destLoc) != footnote) {
                    strArg = new String[] { destLoc.getLabel(),  docInfo.getSystemId() };
                    Object exInfo[] = {destLoc};
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_SAME_LOCATOR_IS_USED, strArg, exInfo);
                }
                // Reinserting the same mapping is harmless and keeps the checks above consistent
                // for later pairs.
                locHash.put(srcLoc, value);
                locHash.put(destLoc, footnote);

                //
                // group link information by declaration
                //
                vect = (Vector) declHash.get(decl);
                // The first link of a declaration creates its vector; later links are appended in
                // visiting order.
                if (vect == null) {
                    vect = new Vector();
                    declHash.put(decl, vect);
                }
                vect.add(linkInfo);
            }
        }
    }



/**
 * <xbrll:loc                        $ TYPE
 *    xlink:href=""                  $ REQ TYPE
 *    xlink:label=""                 $ REQ TYPE
 *    xlink:role=""                  $ OPT TYPE
 *    xlink:title=""                 $ OPT TYPE
 */
    private void embedLocator(final Element parent, 
                              final XBRLLocator locator, 
                              final String      href) 
        throws XBRLProcessorException, IOException { 

        String strArg[];
        // The owning document's system id is used only as an argument in error messages.
        DocumentInformation current = locator.getOwnerXLinkDecl().getOwnerDocumentInformation();
        Document document = parent.getOwnerDocument();

        String title = locator.getTitle();
        String role = locator.getRole();
        String label = locator.getLabel();            

        // A locator must have a label, since arcs refer to it by label; an empty label fails just
        // as a null one does.
        if (label == null || label.length() == 0) {
            strArg = new String[] { current.getSystemId() };
            Object exInfo[] = { locator };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL,
                                             strArg, exInfo);
        }

        Element elem = document.createElementNS("http://www.xbrl.org/2001/XLink/xbrllinkbase", 
                                                "xbrll:loc");
        // The element is attached first and then given its attributes; href is escaped, while
        // label and title are written unchanged.
        parent.appendChild(elem);     // append

        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "locator");
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", Utils.toEscapedURI(href));
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:label", label);

        if (role != null && role.length() > 0) {
            elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", Utils.toEscapedURI(role));
        }
        if (title != null && title.length() > 0) {
            elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:title", title);
        }
    }




    /**
     * <xbrll:footnoteArc                $ TYPE
     *    xlink:arcrole=""               $ REQ
     *    xlink:title=""                 $ OPT
     *    xlink:from=""                  $ REQ
     *    xlink:to=""                    $ REQ
     *    xlink:actuate=""               $ REQ
     *    xlink:show=""                  $ REQ
     *    priority;use                   $ use only if not optional
     */
    private void embedArc(final Element       parent, 
                          final LinkInformation linkInfo, 
                          final XBRLArc           arc, 
                          final XBRLLocator fromLocator, 
                          final XBRLLocator toLocator,
                          final String      show,       // either embed or replace
                          final boolean     embedded)   // true for a fact-footnote arc, false for a counter arc
        throws XBRLProcessorException, IOException { 

        String strArg[];

        // The document owning the arc's declaration supplies the system id for error messages.
        DocumentInformation current = arc.getOwnerXLinkDecl().getOwnerDocumentInformation();
        Document document = parent.getOwnerDocument();
        
        int priority = arc.getPriority();
        String title = arc.getTitle();
        String use = arc.getUse();

        String arcrole = arc.getArcRole();
        // A null arcrole fails; otherwise the arcrole must belong to the set for the arc's
        // direction, so a footnote-fact arcrole on a forward arc is rejected as not conforming.
        if (arcrole == null) {
            strArg = new String[] { current.getSystemId() };
            Object exInfo[] = { arc };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_ARCROLE_OF_ARC_IS_NULL,
                                             strArg, exInfo);

        } else if ( (embedded && !arcroleSet.containsKey(arcrole)) ||
                 (!embedded && !cArcroleSet.containsKey(arcrole))) {
            strArg = new String[] {arcrole, current.getSystemId()};
            Object exInfo[] = { linkInfo };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_ARCROLE_DOES_NOT_CONFORM_TO_ARC_DIRECTION,
                                             strArg, exInfo);
        }

        //
        // from
        //       
        String fromLabel = fromLocator.getLabel();
        // Both ends need non-empty labels because xlink:from and xlink:to are written from them.
        if (fromLabel == null || fromLabel.length() == 0) {
            strArg = new String[] { current.getSystemId() };
            Object exInfo[] = { fromLocator };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL,
                                             strArg, exInfo);
        }
        //
        // to
        //
        String toLabel = toLocator.getLabel();
        if (toLabel == null || toLabel.length() == 0 ) {
            strArg = new String[] { current.getSystemId() };
            Object exInfo[] = { toLocator };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_LABEL_OF_LOCATOR_IS_NULL,
                                             strArg, exInfo);
        }

        //
        // an arc must not point to its own label
        //
        if (fromLabel.equals(toLabel)) {
            strArg = new String[] {fromLabel};
            Object exInfo[] = { linkInfo };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_FROM_AND_TO_OF_ARC_ARE_SAME,
                                             strArg, exInfo);
        }

        // Reached only when the arcrole fits the direction and the two labels are non-empty and
        // different.
        Element elem = document.createElementNS("http://www.xbrl.org/2001/XLink/xbrllinkbase", 
                                                "xbrll:footnoteArc");
        parent.appendChild(elem);

        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "arc"); 
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", Utils.toEscapedURI(arcrole)); 
        if (title != null && title.length() > 0) {
            elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:title", title); 
        }
        
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:from", fromLabel); 
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:to", toLabel); 

        // actuate is always "onRequest"; show comes from the caller, "embed" for forward arcs and
        // "replace" for counter arcs.
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:actuate", "onRequest"); 
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:show", show); 

        // priority is always written in decimal, while use is written only when it differs from
        // "optional".
        elem.setAttributeNS("", "priority", String.valueOf(priority));
        if (!use.equals("optional")) {
            elem.setAttributeNS("", "use", use);
        }
    }



    /**
     *  <xbrll:footnote                   $ TYPE
     *     xlink:role=""                  $ OPT TYPE
     *     xlink:label=""                 $ REQ TYPE
     *     xlink:title="" >               $ OPT TYPE
     *     ***
     */
    private void embedResource(final Element         parent, 
                               final XBRLLocator     locator, 
                               final NodeList        nodes, 
                               final String          language) 
        throws XBRLProcessorException, IOException { 

        String strArg[];

        // The document owning the locator's declaration supplies the system id for error messages.
        DocumentInformation current = locator.getOwnerXLinkDecl().getOwnerDocumentInformation();
        Document document = parent.getOwnerDocument();

        String title = locator.getTitle();
        String role = locator.getRole();
        String label = locator.getLabel();            

        // A footnote resource needs a label so arcs can reach it; this case has its own error
        // code, separate from locators.
        if (label == null || label.length() == 0) {
            strArg = new String[] { current.getSystemId() };
            Object exInfo[] = { locator };
            throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_LABEL_OF_RESOURCE_IS_NULL,
                                             strArg, exInfo);
        }

        Element elem = document.createElementNS("http://www.xbrl.org/2001/XLink/xbrllinkbase", 
                                                "xbrll:footnote");
        parent.appendChild(elem);     // append

        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "resource");
        elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:label", label);

        if (role != null && role.length() > 0) {
            elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", Utils.toEscapedURI(role));
        }
        if (title != null && title.length() > 0) {
            elem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:title", title);
        }

        // xml:lang comes from the footnote itself and is written only when non-empty.
        if (language != null && language.length() > 0) {
            elem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", language);
        }
        
        // Each content node is deep-copied into the output document with importNode, then given
        // the namespace declarations it needs to stand on its own.
        for (int count = 0; count < nodes.getLength(); count++) {
            Node importedNode = document.importNode(nodes.item(count), true);
            embedNamespaceDefinition(importedNode);
            elem.appendChild(importedNode);
        }
    }



    /**
     * Prefixes follow taxonomy order, so three taxonomies get p0, p1 and p2; if two share a
     * namespace, the later prefix replaces the earlier one.
     */
    private Hashtable createNamespacePrefixSet(XBRLDocument doc) {

        int varIndex = 0;
        Hashtable table = new Hashtable();
        
        for (int index = 0; index < doc.getTaxonomyInformationCount(); index++) {

            table.put(doc.getTaxonomyInformation(index).getTargetNamespace(),
                      "p"+varIndex);
            varIndex++;
        }

        return table;
    }


    /**
     * Maps each target namespace to its taxonomy, so embedItem can resolve tuple steps by
     * namespace; with a duplicate namespace the later taxonomy wins.
     */
    private Hashtable createTaxonomyInformationSet(XBRLDocument doc) {

        Hashtable table = new Hashtable();
        
        for (int count = 0; count < doc.getTaxonomyInformationCount(); count++) {

            table.put(doc.getTaxonomyInformation(count).getTargetNamespace(),
                      doc.getTaxonomyInformation(count));
        }
        return table;
    }

    
    /**
     * Writes one numericContext or nonNumericContext element per context in model order, with id,
     * numeric attributes, entity, period, unit and scenario as children.
     */
    private void embedContexts(final XBRLDocument doc, 
                               final Element              parent) 
        throws XBRLProcessorException, IOException {
        
        Document document = parent.getOwnerDocument();

        Context context;
        String identifier;

        for (int count = 0; count < doc.getContextCount(); count++) {

            context = doc.getContext(count);
            identifier = context.getId();

            // The local name is chosen by context type and has no prefix, so it falls under the
            // root's default instance namespace.
            Element elem = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                    (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC 
                                                     ? "numericContext" 
                                                     : "nonNumericContext"));
            parent.appendChild(elem);

            // embedItems has already rejected contexts without ids, so this check repeats the same
            // rule with the same error codes.
            if ((identifier == null) || (identifier.length() == 0)) {

                if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {

                    String strArg[] = 
                        {context.getOwnerInstanceInformation().getSystemId()};
                    Object exInfo[] = {context};
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_ID_ATTRIBUTE_IN_NUMERIC_CONTEXT, 
                                                     strArg, exInfo);
                } else {

                    String strArg[] = 
                        {context.getOwnerInstanceInformation().getSystemId()};
                    Object exInfo[] = {context};
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_ID_ATTRIBUTE_IN_NON_NUMERIC_CONTEXT, 
                                                     strArg, exInfo);
                }
            }

            //
            // the id is known to be set here
            //
            elem.setAttributeNS("", "id", identifier);

            if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {

                NumericContext numCtxt = (NumericContext) context;
                // precision and cwa are written with String.valueOf, so their text is whatever
                // that yields for the getters' types.
                elem.setAttributeNS("", "precision", String.valueOf(numCtxt.getPrecision()));
                elem.setAttributeNS("", "cwa", String.valueOf(numCtxt.getCWA()));
            }

            // Every context needs an entity; a missing one fails with the context id and the
            // instance system id.
            XBRLEntity entity = context.getEntity();
            if (entity == null) {

                String strArg[] = {context.getId(), 
                                   doc.getInstanceInformation().getSystemId()};
                Object exInfo[] = {context};
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_ENTITY_ELEMENT, 
                                                 strArg, exInfo);
            } else {

                // identifier is reused here to hold the entity identifier text for the identifier
                // element.
                identifier = entity.getIdentifier();
            }

            // The scheme goes to toEscapedURI without a null or empty check.
            String entityScheme = entity.getScheme();
            // no check for null or not

            Element elemEntity = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                          "entity");
            elem.appendChild(elemEntity);

            Element elemIdentifier = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                              "identifier");
            elemEntity.appendChild(elemIdentifier);

            elemIdentifier.appendChild(document.createTextNode(identifier));
            elemIdentifier.setAttributeNS("", "scheme", Utils.toEscapedURI(entityScheme));

            // The segment is optional and sits inside the entity element, after the identifier.
            if (entity.getSegment() != null) {
                embedSegment(elemEntity, entity.getSegment());
            }

            // A period is required for every context, whatever its type.
            Period period = context.getPeriod();
            if (period == null) {

                String strArg[] = {context.getId(), 
                                   doc.getInstanceInformation().getSystemId()};
                Object exInfo[] = {context};
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_PERIOD_ELEMENT, 
                                                 strArg, exInfo);
            }
            
            Element elemPeriod = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                          "period");
            elem.appendChild(elemPeriod);
            
            // The period type chooses the children: none for empty, instant, forever, startDate
            // with endDate, startDate with duration; any other type is treated as duration with
            // endDate.
            short periodType = period.getPeriodType();
            
            if (periodType == Period.PERIOD_TYPE_EMPTY) {

                // the period gets no child elements

            } else if (periodType == Period.PERIOD_TYPE_INSTANT) {

                String instant = ((Instant) period).getDate();

                // Only null strings count as invalid periods; empty strings pass and are written
                // as empty text.
                if (instant == null) {

                    String strArg[] = 
                        { context.getId(), context.getOwnerInstanceInformation().getSystemId()};
                    Object exInfo[] = 
                        { period };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_PERIOD_FORMAT, 
                                                     strArg, exInfo);
                }

                Element elemInstant = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                               "instant");
                elemPeriod.appendChild(elemInstant);
                elemInstant.appendChild(document.createTextNode(instant));

            } else if (periodType == Period.PERIOD_TYPE_FOREVER) {

                Element elemForever = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                               "forever");
                elemPeriod.appendChild(elemForever);

            } else if (periodType == Period.PERIOD_TYPE_START_END) {

                SEPeriod sePeriod = (SEPeriod) period;

                String startDate = sePeriod.getStartDate();
                String endDate = sePeriod.getEndDate();

                if (startDate == null || endDate == null) {

                    String strArg[] = 
                        { context.getId(), context.getOwnerInstanceInformation().getSystemId()};
                    Object exInfo[] = 
                        { period };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_PERIOD_FORMAT, 
                                                     strArg, exInfo);
                }
                
                Element elemStartDate = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                                 "startDate");
                elemPeriod.appendChild(elemStartDate);
                elemStartDate.appendChild(document.createTextNode(startDate));

                Element elemEndDate = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                               "endDate");
                elemPeriod.appendChild(elemEndDate);
                elemEndDate.appendChild(document.createTextNode(endDate));

            } else if (periodType == Period.PERIOD_TYPE_START_DURATION) {

                SDPeriod sdPeriod = (SDPeriod) period;

                String startDate = sdPeriod.getStartDate();
                String duration = sdPeriod.getDuration();

                if (startDate == null || duration == null) {

                    String strArg[] = 
                        { context.getId(), context.getOwnerInstanceInformation().getSystemId()};
                    Object exInfo[] = 
                        { period };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_PERIOD_FORMAT, 
                                                     strArg, exInfo);
                }
                
                Element elemStartDate = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                                 "startDate");
                elemPeriod.appendChild(elemStartDate);
                elemStartDate.appendChild(document.createTextNode(startDate));

                Element elemDuration = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                                "duration");
                elemPeriod.appendChild(elemDuration);
                elemDuration.appendChild(document.createTextNode(duration));

            } else {

                // Every type not matched above is cast to DEPeriod, so a new period type added to
                // the model would end up here.
                DEPeriod deperiod = (DEPeriod) period;

                String duration = deperiod.getDuration();
                String endDate = deperiod.getEndDate();

                if (duration == null || endDate == null) {

                    String strArg[] = 
                        { context.getId(), context.getOwnerInstanceInformation().getSystemId()};
                    Object exInfo[] = 
                        { period };
                    throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_PERIOD_FORMAT, 
                                                     strArg, exInfo);
                }
                
                Element elemDuration = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                                "duration");
                elemPeriod.appendChild(elemDuration);
                elemDuration.appendChild(document.createTextNode(duration));

                Element elemEndDate = document.createElementNS("http://www.xbrl.org/2001/instance",
                                                               "endDate");
                elemPeriod.appendChild(elemEndDate);
                elemEndDate.appendChild(document.createTextNode(endDate));
            }

            // A unit is optional for non-numeric contexts but required for numeric ones, and is
            // written recursively by embedOperation.
            if (context.getUnit() != null) {

                Unit unit = context.getUnit();
                Element elemUnit = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                            "unit");
                elem.appendChild(elemUnit);
                embedOperation(context, elemUnit, unit);

            } else if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {

                // 
                // a numeric context requires a unit
                //

                String strArg[] = {context.getId(), 
                                   doc.getInstanceInformation().getSystemId()};
                Object exInfo[] = {context};
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_NO_UNIT_ELEMENT, 
                                                 strArg, exInfo);
            }

            // The scenario is optional and becomes the last child of the context element.
            if (context.getScenario() != null) {
                embedScenario(elem, context.getScenario());
            }
        }
    }


    /**
     * Writes the segment element with an optional name attribute and a deep copy of the segment's
     * content nodes, each given its own namespace declarations.
     */
    private void embedSegment(final Element         parent, 
                              final Segment         segment) 
        throws IOException {

        Document document = parent.getOwnerDocument();
        String name  = segment.getName();

        Element elem = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                "segment");
        parent.appendChild(elem);

        if (name != null && name.length() > 0) {
            elem.setAttributeNS("", "name", name);
        }
        
        NodeList nodes = segment.getNodes();
        
        // Content nodes are imported one by one in order, so the copy keeps the segment's
        // sequence.
        for (int count = 0; count < nodes.getLength(); count++) {

            Node importedNode = document.importNode(nodes.item(count), true);
            embedNamespaceDefinition(importedNode);
            elem.appendChild(importedNode);
        }
    }


    /**
     * Same layout as the segment: an optional name attribute plus imported content, here under the
     * context element.
     */
    private void embedScenario(final Element         parent, 
                               final Scenario        scenario) 
        throws IOException {

        Document document = parent.getOwnerDocument();
        String name = scenario.getName();

        Element elem = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                "scenario");
        parent.appendChild(elem);
        
        if (name != null && name.length() > 0) {
            elem.setAttributeNS("", "name", name);
        }

        NodeList nodes = scenario.getNodes();

        for (int count = 0; count < nodes.getLength(); count++) {

            Node importedNode = document.importNode(nodes.item(count), true);
            embedNamespaceDefinition(importedNode);
            elem.appendChild(importedNode);
        }
    }


    /**
     * Writes a unit tree recursively: a measure becomes a measure element with its text, and an
     * operator becomes an operator element whose two operands are written into it in order, so
     * operator n over a and b gives operator name="n" with two measure children.
     */
    private void embedOperation(final Context         ctxt, 
                                final Element         parent, 
                                final Unit            unit) 
        throws XBRLProcessorException {

        Document document = parent.getOwnerDocument();
        
        if (unit.getUnitType() == Unit.UNIT_TYPE_MEASURE) {

            Measure measure = (Measure) unit;
            String value  = measure.getValue();

            // A measure with null text fails with FATAL_ERROR_INVALID_UNIT_FORMAT.
            if (value == null) {

                String strArg[] = {ctxt.getId(), 
                                   ctxt.getOwnerInstanceInformation().getSystemId()};
                Object exInfo[] = {unit};
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_UNIT_FORMAT, 
                                                 strArg, exInfo);
            }

            Element elemMeasure = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                            "measure");
            parent.appendChild(elemMeasure);
            elemMeasure.appendChild(document.createTextNode(value));

        } else {

            Operator operator = (Operator) unit;
            Unit first = operator.getFirst();
            Unit second = operator.getSecond();
            String name  = operator.getName();

            Element elemOperator = document.createElementNS("http://www.xbrl.org/2001/instance", 
                                                            "operator");
            parent.appendChild(elemOperator);

            // An operator needs both operands and a name; any missing part fails with the same
            // unit format error.
            if (first == null || second == null || name == null) {

                String strArg[] = {ctxt.getId(), 
                                   ctxt.getOwnerInstanceInformation().getSystemId()};
                Object exInfo[] = {unit};
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_UNIT_FORMAT, 
                                                 strArg, exInfo);
            }

            elemOperator.setAttributeNS("", "name", name);

            // The recursion depth follows the nesting of the Operator tree; the first operand is
            // written before the second.
            embedOperation(ctxt, elemOperator, first);
            embedOperation(ctxt, elemOperator, second);
        }

    }


    /**
     * Walks an imported subtree and adds, on each element, a declaration for that element's own
     * prefix and namespace when the element does not carry one, so copied fragments keep their
     * namespaces apart from their old ancestors.
     */
    private void embedNamespaceDefinition(final Node target) throws IOException {
        //
        //  Consider that the node has namespace declarations or not.
        //
        
        if (target.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element) target;
            
            // from the original doc

            String prefix = element.getPrefix();           // original
            // The namespace URI is space-normalized through DOMUtils; null prefix and namespace
            // are then turned into empty strings.
            String namespaceURI = DOMUtils.normalizeSpace(element.getNamespaceURI());
                                                         // original
            if (prefix == null)       prefix = "";
            if (namespaceURI == null) namespaceURI = "";
            
            // A declaration is added only for a non-empty namespace and only when the element has
            // neither an xmlns-namespace attribute named like its prefix nor a plain xmlns
            // attribute; x:a in "urn:x" gains xmlns:x="urn:x".
            if (!element.hasAttributeNS("http://www.w3.org/2000/xmlns/", prefix) && 
                !element.hasAttribute("xmlns") && 
                (namespaceURI.length() > 0)) {
                
                if (prefix.length() == 0) {
                    element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", Utils.toEscapedURI(namespaceURI));
                } else {
                    element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, Utils.toEscapedURI(namespaceURI));
                }
            }
        }

        // Recursion visits every child node; non-element nodes add nothing but still pass through
        // so their descendants are reached.
        NodeList list = target.getChildNodes();
        for (int count = 0; count < list.getLength(); count++) {
            embedNamespaceDefinition(list.item(count));
        }
    }
    
    
    /**
     * Places elem at the end of a parsed path, one step per call: index is the step being resolved
     * under parent, and each step's element is found or created in nodeHash before recursing.
     */
    private void embedItem(final XBRLDocument     doc, 
                              final Item              item, 
                              final Context           context, 
                              final String            xPath, 
                              final Element           parent, 
                              final Element           elem, 
                              final Hashtable         taxHash, 
                              final Hashtable         nsHash,          // namespace URI to prefix
                              final Map               nodeHash,        // parent to created step elements
                              final LocationPath      xPaths,   
                              final int               index)           
        throws XBRLProcessorException {
        String strArg[];

        // For a three-step path, calls with index 1 and 2 resolve tuple or group elements and the
        // call with index 3 attaches the item element to the last of them.
        if (index == xPaths.getLength()) {
            parent.appendChild(elem);     // final here
            return;
        }
        
        Document document = parent.getOwnerDocument();
        LocationStep pathStep = xPaths.item(index);
        String namespaceURI = pathStep.getNamespaceURI();
        // Steps in the instance namespace get the empty prefix from nsHash and are written
        // unprefixed; tuple steps use their taxonomy's generated prefix.
        String prefix = (String) nsHash.get(namespaceURI);
        String localName = pathStep.getLocalName();
        int position = pathStep.getPosition();

        //
        // a step other than xbrll:xbrl or xbrll:group must be a concrete tuple
        //
        if (!XBRLStringManager.isXbrlInsNsURI(namespaceURI) ||
            (!XBRLStringManager.isNameGroup(localName) &&
            !XBRLStringManager.isNameXBRL(localName)) ) {
            
            TaxonomyInformation taxInfo = (TaxonomyInformation) taxHash.get(namespaceURI);
            if (taxInfo == null) {
                strArg = new String[] { "{" + namespaceURI + "}:" +
                                           localName + "[" +
                                           position + "]" };
                Object exInfo[] = { item, context, xPath };
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_LOCATION_STEP,
                                                 strArg, exInfo);
            }
            XBRLElement trakItem = doc.getElementByName(taxInfo, localName);
            if (trakItem == null ||
                trakItem.getElementType() != XBRLElement.ELEMENT_TYPE_TUPLE ||
                trakItem.getAbstract()) {
                strArg = new String[] { "{" + namespaceURI + "}:" +
                                           localName + "[" +
                                           position + "]" };
                Object exInfo[] = { item, context, xPath };
                throw new XBRLProcessorException(XBRLProcessorException.FATAL_ERROR_INVALID_LOCATION_STEP,
                                                 strArg, exInfo);
            }
        }
        
        //  
        // mapping for nodeList
        //
        Element identElem;
        // nodeHash maps each parent element to a map from "{namespace}local" to the children
        // already created under it with that name, in creation order.
        Map sealMap = (Map) nodeHash.get(parent);
        if (sealMap == null) {
            sealMap = new HashMap();
            nodeHash.put(parent, sealMap);
        }
        String namedIdent = "{"+namespaceURI+"}"+localName;
        NodeListImpl sealList = (NodeListImpl) sealMap.get(namedIdent);
        if (sealList == null) {
            sealList = new NodeListImpl();
            sealMap.put(namedIdent, sealList);
        }
        // Missing siblings are created up to the requested position: with one existing t:a and
        // position 3, the second and third t:a are created and appended now.
        int front = sealList.getLength();
        // create missing siblings up to the requested position
        for (int count = front; count < (position); count++) {
            if (prefix.length() > 0) {
                identElem = document.createElementNS(namespaceURI, 
                                                     prefix + ":" + localName); 
            } else {
                identElem = document.createElementNS(namespaceURI, 
                                                     localName); 
            }
            // Siblings are appended as soon as they are created, so their document order is their
            // creation order and their position number.
            parent.appendChild(identElem); // instantaneously append
            sealList.addNode(identElem);
        }

        // 
        // positions are 1-based
        // 
        Element sealElem = (Element) sealList.item(position - 1);          
        embedItem(doc, item, context, xPath, sealElem, elem, taxHash,
                  nsHash, nodeHash,
                  xPaths, index+1);


    }


    //
    // Accessor
    //
    /**
     *  Set a name of element for document element.
     *
     *  @param docElemName The name of element for document element.
     */
    public void setDocumentElementName(String docElemName) {
        // A null name selects "group"; any other string is used as the root's qualified name on
        // the next process call.
        this.docElemName = (docElemName == null) ? 
            "group" : docElemName;
    }

    /**
     *  Returns a name of element for document element.
     *
     *  @return The name of element for document element.
     */
    public String getDocumentElementName() {
        // Returns the stored name, which is never null because the setter replaces null with
        // "group".
        return docElemName;
    }

}
