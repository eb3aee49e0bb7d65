/*
 * Gathers stateless static helpers that the XBRL data model and its processor share. They turn
 * JAXP sources into DOM documents and locate the taxonomy set, instance or parent schema behind a
 * document, link or anchor. They also copy attributes and link:documentation between DOM elements
 * and data-model objects, and create namespaced elements and attributes while assigning prefixes.
 * Structural and type-aware comparison of fragments, attribute lists and values, and
 * attribute-order-independent signature strings, both consult an optional XBRLValidator for
 * element, attribute and primitive-type indexes. Other helpers rewrite QName prefixes,
 * schemaLocation entries and role references. Problems go to the XBRLErrorHandler: fatalError
 * reports and always throws, dataModelCreationError reports and lets processing continue, and the
 * warning helpers only notify.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentationAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NonNumericItemAttrListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericItemAttrListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.TupleAttrListImpl;
import com.belnonex.xml.xbrl.xwand.processor.QNameResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.CalculationArcAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.PresentationArcAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.NodeFilter;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.ExiElement;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Abstract and holding only static members, so every helper is reached through the class name and
 * no instance is ever needed.
 */
public abstract class XBRLUtils implements XBRLNamespaceURIs, XBRLWords {
    /**
     * Version strings returned by estimateVersion; callers can compare the result against these
     * constants by reference or with equals.
     */
    public static final String VERSION_2_0 = "2.0";
    public static final String VERSION_2_1 = "2.1";
    /**
     * Shared list returned by getAttributeNodes when an element has no attributes; because every
     * such call returns this one object, callers must copy it before adding anything, as the
     * attribute-signature code does.
     */
    public static final List EMPTY_LIST = new ArrayList(1);
    
    /**
     * Read once when the class loads; only the exact property value "yes" turns it on, so later
     * changes to the property have no effect. When on, fixSchemaLocation also adds schemaLocation
     * entries for documents that contain link type 0 declarations.
     */
    private static final boolean FIX_SL_OF_ULB = "yes".equals(System.getProperty("com.belnonex.xml.xbrl.xwand.processor.fixSchemaLocationOfUserLinkbase"));
        
    /**
     * Attribute-list templates built with a null owner; they serve as the reference for which
     * attributes are settable, for example USER_ATTR_LIST_DOCUMENTATION is what
     * embedDocumentationsToDM checks documentation elements against.
     */
    public static final UserAttrList USER_ATTR_LIST_ARC = new ArcAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_PRESENTATION_ARC = new PresentationArcAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_CALCULATION_ARC = new CalculationArcAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_DOCUMENTATION = new DocumentationAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_ELEMENT_DECL = new ElementDeclAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_NUMERIC_ITEM = new NumericItemAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_NON_NUMERIC_ITEM = new NonNumericItemAttrListImpl(null);
    public static final UserAttrList USER_ATTR_LIST_TUPLE = new TupleAttrListImpl(null);
    
    /***** XML *****/    
    static Class classXBRLProcessor;
    
    /**
     * Gets DOM Resource from the source using the DocumentBuilder.
     */
    public static final DOMResource getDOMResource(DocumentBuilder db, Transformer t, Source source, XBRLErrorHandler errorHandler) throws IOException, SAXException, XBRLProcessorException {
        // Passes needSystemId as true, so a source without a system identifier is reported through
        // fatalError and the call throws.
        return getDOMResource(db, t, source, true, errorHandler);
    }
    
    /**
     * Gets DOM Resource from the source using the DocumentBuilder.
     */
    public static final DOMResource getDOMResource(DocumentBuilder db, Transformer t, Source source, boolean needSystemId, XBRLErrorHandler errorHandler) throws IOException, SAXException, XBRLProcessorException {
    	// Three source shapes are handled: a StreamSource is parsed, a DOMSource holding a whole
    	// Document is taken as is, and anything else is copied into a new empty document by the
    	// Transformer.
    	DOMResource result = new DOMResource();
    	
        // Read before any branch so the missing-id check applies to every source kind.
        String systemId = source.getSystemId();
        // With needSystemId false a null or empty identifier is allowed; when true, fatalError
        // always throws, so nothing below runs for such a source.
        if (needSystemId && (systemId == null || systemId.length() == 0)) {
            // System id is null.
            fatalError(errorHandler, new XBRLProcessorException(12309, (String[]) null, new Object[]{source}));
        }
        // The absolute form is used only for the parser's base and for opening HTTP files; the
        // DOMResource keeps the source's own identifier as given.
        String absoluteSystemId = Utils.toAbsoluteURLString(systemId);
                
        // Stream sources are the only ones that need real parsing work and stream handling.
        if (source instanceof StreamSource) {
            // If the source is StreamSource.
        	StreamSource streamSource = (StreamSource) source;
                
            // Both the byte stream and the character stream are copied; a SAX parser reads the
            // character stream when one is set and ignores the byte stream.
            InputSource xmlInputSource = new InputSource();
            // May be null when the StreamSource carries only a system identifier.
            xmlInputSource.setByteStream(streamSource.getInputStream());
            xmlInputSource.setCharacterStream(streamSource.getReader());
            xmlInputSource.setPublicId(streamSource.getPublicId());
            // Supplying the absolute identifier lets relative references inside the parsed
            // document resolve against the real location.
            xmlInputSource.setSystemId(absoluteSystemId);
            
            // Only when the caller gave no stream at all and the identifier names an HTTP file
            // does the code open the URL itself; file and other URLs are left for the parser to
            // open from the system identifier.
            if (xmlInputSource.getByteStream() == null && xmlInputSource.getCharacterStream() == null && xmlInputSource.getEncoding() == null && Utils.isHttpFile(absoluteSystemId)) {
            	// Browse the file using the GZIPInputStream.
                URL url = new URL(absoluteSystemId);
                // Because the opened stream is stored on the InputSource, the finally block below
                // closes it together with any caller-supplied stream.
                xmlInputSource.setByteStream(new BufferedInputStream(Utils.openStreamGZIP(url)));
            }
            
            // The finally block runs whether parsing succeeds or throws, so streams never outlive
            // this call.
            try {
            	// Creates DOM from the stream.
                Document doc;
                // A DocumentBuilder may be shared across threads but is not required to be
                // thread-safe, so parsing and newDocument both lock on the builder.
                synchronized (db) {
                    doc = db.parse(xmlInputSource);
                }
                // The parsed Document becomes the resource's content; public and system ids come
                // from the original StreamSource.
                result.setDocument(doc);
                result.setPublicId(streamSource.getPublicId());
                // The stored identifier is the caller's original string, possibly relative, not
                // the absolute form passed to the parser.
                result.setSystemId(streamSource.getSystemId());
            } finally {
            	// Closes the stream(s).
                if (xmlInputSource.getByteStream() != null) 
                    xmlInputSource.getByteStream().close();
                // Closing the caller's own streams here means a StreamSource cannot be read again
                // after this method returns.
                if (xmlInputSource.getCharacterStream() != null) 
                    xmlInputSource.getCharacterStream().close();
            }
        } else if (source instanceof DOMSource && ((DOMSource) source).getNode().getNodeType() == Node.DOCUMENT_NODE) {
        	// If the source is DOMSource.
            // No need to parse.
            result.setDocument((Document) ((DOMSource) source).getNode());
            // Only a DOMSource whose node is a whole Document takes this branch; a DOMSource
            // wrapping an element or fragment goes to the transform branch, which copies it into a
            // new document.
            result.setSystemId(source.getSystemId());

        } else {        	
        	// If other source is given.
        	
        	// Creates an empty document.
            Document doc;
            // Same builder lock as the parse path, since creating a document also uses the shared
            // builder.
            synchronized (db) {
                // Starts empty; the transform below fills it.
                doc = db.newDocument();
            }
            // The DOMResult carries the absolute system identifier so the built document knows its
            // location; transform failures surface as IOException, SAXException or a fatal error.
            transform(t, source, new DOMResult(doc, absoluteSystemId), errorHandler);
            result.setDocument(doc);
            // As in the other branches, the resource keeps the source's identifier unchanged.
            result.setSystemId(source.getSystemId());
        }
        
        // The caller receives a resource whose document is non-null, because every failing path
        // above throws.
        return result;
    }
    
    /***
     *
     * Processes the transform().
     */
    public static final void transform(Transformer t, Source source, Result result, XBRLErrorHandler errorHandler) throws IOException, SAXException, XBRLProcessorException {
    	// Wraps Transformer.transform so that failures arrive as the exception types the parse
    	// path also throws.
    	try {
            // A Transformer must not be used by two threads at once, so calls on a shared one are
            // serialized by locking on it.
            synchronized (t) {
                t.transform(source, result);
            }
        } catch (TransformerException te) {
            // Message text and the original exception are prepared once and reused by both
            // fatal-error branches.
            String[] str = new String[] { te.getMessage() };
            Object[] params = new Object[] { te };
            // A TransformerException with no wrapped cause, or with a cause other than IOException
            // or SAXException, becomes a fatal error with the same code; those two cause types are
            // rethrown unwrapped so callers handle them like parse failures.
            if (te.getException() == null) {
                fatalError(errorHandler, new XBRLProcessorException(12609, str, params));
            } else if (te.getException() instanceof IOException) {
            	// Abnormality: IOExeption.
            	// Thrown as the IOException.
                throw (IOException) te.getException();
            } else if (te.getException() instanceof SAXException) {
            	// Abnormality: SAXException.
            	// Thrown as the SAXException.
                throw (SAXException) te.getException();
            } else {
            	// Unknown abnormality.
                fatalError(errorHandler, new XBRLProcessorException(12609, str, params));
            }
    	}
    }

    /**
     * Gets TaxonomySet from a TaxonomySet or an Instance.
     */
    public static final TaxonomySet getTaxonomySet(Object document) {
    	// Accepts the two top-level data-model objects; any other object, including null, yields
    	// null.
    	TaxonomySet taxonomySet = null;
    	// A TaxonomySet is returned as is, while an Instance contributes the taxonomy set it was
    	// built on.
    	if (document instanceof TaxonomySet) {
            taxonomySet = (TaxonomySet) document;
        } else if (document instanceof Instance) {
        	taxonomySet = ((Instance) document).getTaxonomySet();
        }
        return taxonomySet;
    }

    /**
     * Gets Instance from the object if it is an Instance.
     */
    public static final Instance getInstance(Object document) {
    	// instanceof is false for null, so null input gives a null result.
    	Instance instance = null;
        if (document instanceof Instance) {
        	instance = (Instance) document;
        }
        return instance;
    }

    /**
     * Gets related TaxonomySet.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {
    	// Requires a non-null document; document types 0 and any other unknown value fall through
    	// and return null.
    	TaxonomySet taxonomySet = null;
    	
        // Codes 3, 2 and 1 are the linkbase, schema and instance types that getDocumentType also
        // assigns.
        if (document.getDocumentType() == 3) {
            // linkbase
            taxonomySet = ((Linkbase) document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == 2) {
            // schema
            taxonomySet = ((XMLSchema) document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == 1) {
            // instance
            taxonomySet = ((Instance) document).getTaxonomySet();
        }
        
        // Callers receive the implementation type so they can reach internal operations such as
        // the validator and data properties.
        return (TaxonomySetImpl) taxonomySet;
    }
    
    /**
     * Gets related TaxonomySet.
     */
    public static final TaxonomySet getRelatedTaxonomySet(Link link) {
        // Link types 1 to 5 always belong to a taxonomy set; types 0 and 6 may belong to an
        // instance, whose taxonomy set is returned instead; any other type yields null.
        switch (link.getLinkType()) {
        case 0:
            //user linkbase
            UserRelationLink userRelationLink = (UserRelationLink) link;
            // A user link owned by an instance reports that instance's taxonomy set; only when it
            // has no owning instance does its own taxonomy set apply.
            return (userRelationLink.getOwnerInstance() != null) ? 
            		userRelationLink.getOwnerInstance().getTaxonomySet() : 
            			userRelationLink.getOwnerTaxonomySet();
            		
        // For every case below the link object must be of the cast type its code names, otherwise
        // a ClassCastException is thrown.
        case 1:
            // presentation
            return ((PresentationLink) link).getOwnerTaxonomySet();
        case 2:
            // calculation
            return ((CalculationLink) link).getOwnerTaxonomySet();
        case 3:
            // definition
            return ((DefinitionLink) link).getOwnerTaxonomySet();
        case 4:
            // label
            return ((LabelLink) link).getOwnerTaxonomySet();
        case 5:
            // reference
            return ((ReferenceLink) link).getOwnerTaxonomySet();
        // Footnotes exist as two distinct types sharing code 6, so the concrete class decides
        // which cast applies.
        case 6:
            // footnote
            if (link instanceof FootnoteRelationLink) {
                // Both footnote forms assume a non-null owning instance.
                return ((FootnoteRelationLink) link).getOwnerInstance().getTaxonomySet();
            } else {
                return ((FootnoteLink) link).getOwnerInstance().getTaxonomySet();
            }
        default:
            // Unknown link types have no related taxonomy set.
            return null;
        }
    }
    
    /**
     * Gets related Instance.
     */
    public static final InstanceImpl getRelatedInstance(XBRLDocument document) {
    	// Only documents whose type is 1, the instance type, yield a result; null and every other
    	// type return null.
    	Instance instance = null;
    	if (document != null && document.getDocumentType() == 1) {
            instance = (Instance) document;
        } 
        // Cast to the implementation type so callers can reach internal instance operations.
        return ((InstanceImpl) instance);
    }
    
    /**
     * Gets related Instance.
     */
    public static final Instance getRelatedInstance(Link link) {
        // Only user links and footnote links can belong to an instance; taxonomy link types fall
        // to the default and return null.
        switch (link.getLinkType()) {
        case 0:
            // user linkbase
        	UserRelationLink userRelationLink = (UserRelationLink) link;
        	// A user link held only by a taxonomy set returns null here.
        	return (userRelationLink.getOwnerInstance() != null) ? 
            		userRelationLink.getOwnerInstance() : null;
        // The two footnote classes are told apart by type because they share link code 6.
        case 6:
            // footnote
            if (link instanceof FootnoteRelationLink) {
                return ((FootnoteRelationLink) link).getOwnerInstance();
            } else {
                return ((FootnoteLink) link).getOwnerInstance();
            }
        default:
            // Presentation, calculation, definition, label and reference links never have an
            // owning instance.
            return null;
        }
    }
    
    /**
     * Gets the TaxonomySet related to the Instance.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(Instance instance) {
        // Null-safe shortcut used where an instance may be absent.
        return (instance != null) ? ((TaxonomySetImpl) instance.getTaxonomySet()) : null;
    }
    
    /**
     * Gets the owner TaxonomySet or Instance of the link.
     */
    public static final Object getOwnerXBRLObject(Link link) {
        // Unlike getRelatedTaxonomySet(Link), a user link prefers its taxonomy set over its
        // instance, and a footnote link returns the Instance itself rather than the instance's
        // taxonomy set.
        Object document = null;
        
        // Link codes follow the same mapping as getRelatedTaxonomySet(Link); an unknown code
        // leaves the result null.
        switch (link.getLinkType()) {
        case 0:
            // user linkbase
            document = ((UserRelationLink) link).getOwnerTaxonomySet();
            // Falls back to the owning instance only when the user link has no taxonomy set.
            if (document == null) {
                document = ((UserRelationLink) link).getOwnerInstance();
            }
            break;
        case 1:
            // presentation
            document = ((PresentationLink) link).getOwnerTaxonomySet();
            break;
        case 2:
            // calculation
            document = ((CalculationLink) link).getOwnerTaxonomySet();
            break;
        case 3:
            // definition
            document = ((DefinitionLink) link).getOwnerTaxonomySet();
            break;
        case 4:
            // label
            document = ((LabelLink) link).getOwnerTaxonomySet();
            break;
        case 5:
            // reference
            document = ((ReferenceLink) link).getOwnerTaxonomySet();
            break;
        case 6:
            // footnote
            if (link instanceof FootnoteRelationLink) {
                document = ((FootnoteRelationLink) link).getOwnerInstance();
            } else {
                document = ((FootnoteLink) link).getOwnerInstance();
            }                
            break;
        }
        
        // May be null for unknown link types or links without an owner.
        return document;
    }

    /**
     * Returns the first entry of getParentSchemas, so the list's order decides which parent wins
     * when there are several; null when there are none.
     */
    public static final XMLSchema getParentSchema(XBRLDocument document) {
        XBRLDocumentList parentSchemas = getParentSchemas(document);
        if (parentSchemas.size() > 0) {
            return (XMLSchema) parentSchemas.get(0);
        } else {
        	return null;
        }
    }

	/**
	 * Schema and linkbase implementations keep their own parent list; every other document (an
	 * instance in practice) is resolved by scanning all schemas of its related taxonomy set, which
	 * must therefore be non-null.
	 */
	public static final XBRLDocumentList getParentSchemas(XBRLDocument document) {
        if (document instanceof XMLSchemaInt) {
            return ((XMLSchemaInt) document).getParentSchemas();
        } else if (document instanceof LinkbaseInt) {
            return ((LinkbaseInt) document).getParentSchemas();
        }
        
        // Every schema known to the taxonomy set is a candidate parent and is tested with isChild.
        XBRLDocumentList allSchemas = getRelatedTaxonomySet(document).getAllSchemas();
        XBRLDocumentListImpl result = new XBRLDocumentListImpl();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema) allSchemas.get(i);
            // The contains check keeps a schema from being added twice even if getAllSchemas lists
            // it more than once.
            if (!result.contains(xmlSchema) && isChild(xmlSchema, document)) {
                result.add(xmlSchema);
            }
        }
        // For an instance the result is the primary schemas of its taxonomy set, in getAllSchemas
        // order.
        return result;
    }
        
    /**
     * Tests whether doc hangs under xmlSchema in the taxonomy structure; the test depends on the
     * document type and is false for any type other than 1, 2 or 3.
     */
    private static final boolean isChild(XMLSchema xmlSchema, XBRLDocument doc) {
        // A schema is a child when xmlSchema includes it or lists it among its base (imported)
        // schemas.
        if (doc.getDocumentType() == 2) {
            if (xmlSchema.getIncludedSchemas().contains(doc)) {
                return true;
            } else if (xmlSchema.getBaseSchemas().contains(doc)) {
                return true;
            }
        } else if (doc.getDocumentType() == 3) {
        	
        	// Searches the document in the linkbase lists of the schema.
            for (short linkType = 0; linkType <= 5; linkType++) {
                // Link types 0 to 5 are the taxonomy link kinds named in
                // getRelatedTaxonomySet(Link); type 6, footnotes, belongs to instances there and
                // is not scanned.
                if (xmlSchema.getLinkbases(linkType).contains(doc)) {
                    return true;
                }
            }
        } else if (doc.getDocumentType() == 1) {
        	
        	// Searches the schema in the primary schemas of the instance's taxonomy set.
            if (((Instance) doc).getTaxonomySet().getPrimarySchemas().contains(xmlSchema)) {
                // For an instance the relation is reversed: xmlSchema counts as its parent when it
                // is one of the primary schemas of the instance's taxonomy set.
                return true;
            }
        }

        // Reached for every combination not matched above.
        return false;
    }

    /**
     * Gets imported or included schema from the system identifier.
     */
    public static final XMLSchema getXMLSchemaBySystemId(TaxonomySet taxonomySet, String systemId) {
        // Both the argument and each candidate are normalized the same way, so differently spelled
        // forms of one location compare equal; when normalization throws, the raw string is
        // compared instead.
        systemId = toEscapedAbsoluteURIString(systemId);
        // Linear scan over every schema; the first match is returned.
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema) allSchemas.get(i);
            // The candidate's identifier is normalized on each comparison rather than once up
            // front.
            if (systemId.equals(toEscapedAbsoluteURIString(xmlSchema.getSystemId()))) {
                return xmlSchema;
            }
        }
        // No schema in the taxonomy set has that location.
        return null;
    }

    /**
     * Gets a schema or a linkbase from the system identifier.
     */
    public static final XBRLDocument getDocumentBySystemId(TaxonomySet ts, String systemId) {
        // Schemas are searched before linkbases, so when the same identifier names both, the
        // schema wins.
        XBRLDocument doc = getXMLSchemaBySystemId(ts, systemId);
        if (doc == null) {
            // The linkbase lookup receives the identifier as passed in; the Instance overload
            // normalizes it before calling here.
            doc = ((TaxonomySetImpl) ts).getLinkbaseBySystemId(systemId);
        }
        return doc;
    }
    
    /**
     * Gets a XBRLDocument from the system identifier.
     */
    public static final XBRLDocument getDocumentBySystemId(Instance instance, String systemId) {
    	// Normalized once so the instance comparison and the taxonomy-set lookups all use the same
    	// escaped absolute form.
    	systemId = toEscapedAbsoluteURIString(systemId);
        // The instance itself is checked first; only on a mismatch is the taxonomy set searched.
        XBRLDocument doc = (systemId.equals(toEscapedAbsoluteURIString(instance.getSystemId()))) ? instance : null;
        if (doc == null) {
            doc = getDocumentBySystemId(instance.getTaxonomySet(), systemId);
        }
        return doc;
    }
    
    /**
     * Gets all XBRLDocuments related to the TaxonomySet and Instance.
     */
    public static final XBRLDocumentList getAllDocuments(Object object) {
    	// Accepts a TaxonomySet or an Instance; any other object yields an empty list.
    	XBRLDocumentListImpl allDocuments = new XBRLDocumentListImpl();
        
        // At most one of these two is non-null because the two checks are exclusive for the object
        // kinds used here.
        TaxonomySet taxonomySet = object instanceof TaxonomySet ? (TaxonomySet) object : null;
        Instance instance = object instanceof Instance ? (Instance) object : null;
        
        // Taxonomy schemas & linkbases
        if (taxonomySet != null) {
            // Taxonomy schemas
            allDocuments.addAll(taxonomySet.getAllSchemas());
            
            // Linkbases
            for (short linkType = 0; linkType <= 5; linkType++) {
                // Link types 0 to 5 are the taxonomy linkbase kinds; footnote links are not
                // linkbase documents of a taxonomy set.
                allDocuments.addAll(taxonomySet.getAllLinkbases(linkType));
            }
        }
        
        // for instance
        if (instance != null) {
            // for instance
            allDocuments.add(instance);
            
            // Taxonomy schemas
            allDocuments.addAll(instance.getTaxonomySet().getAllSchemas());
            
            // Linkbases
            for (short linkType = 0; linkType <= 5; linkType++) {
                // For an instance the order is the instance first, then its taxonomy set's schemas
                // and linkbases, matching getFirstPrefix's search order.
                allDocuments.addAll(instance.getTaxonomySet().getAllLinkbases(linkType));
            }
        }
        
        // Ordered schemas before linkbases, so lookups over this list prefer schema bindings.
        return allDocuments;
    }
    
    /**
     * Embeds attributes to DM.
     */
    public static final void embedAttributesToDM(XBRLDocument document, UserAttrList userAttrList, 
    		Element element, Set prefixChanged, XBRLValidator validator, 
    		XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {
       // Same as the filtered overload with no QName filter, so every settable attribute is
       // considered.
       embedAttributesToDM(document, userAttrList, null, element, prefixChanged, validator, errorHandler, qNameResolver);
    }
    
    /**
     * Embeds attributes to DM.
     */
    public static final void embedAttributesToDM(XBRLDocument document, UserAttrList userAttrList, 
    		QNameFilter qnameFilter, Element element, Set prefixChanged, 
    		XBRLValidator validator, XBRLErrorHandler errorHandler, 
    		QNameResolver qNameResolver) throws XBRLProcessorException {
    	
        // The validator and the element's ExiElement are looked up lazily, at most once, and only
        // if at least one attribute is settable; optimized records that this one-time lookup
        // happened.
        boolean optimized = false;
        boolean valid = false;
        ExiElement exiElement = null;
        
        // Attributes are read in DOM order, which decides which prefix becomes the document
        // binding when two attributes share a namespace.
        NamedNodeMap attributes = element.getAttributes();
        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            Node attr = attributes.item(i);
            // Missing prefix and namespace become empty strings so the comparisons below never
            // meet null.
            String prefix = Utils.getNonNullString(attr.getPrefix());
            String namespaceURI = Utils.getNonNullString(attr.getNamespaceURI());
            String localName = attr.getLocalName();
            // Attributes created by non-namespace DOM calls have no local name, so the full node
            // name is used instead.
            if (localName == null) {
                localName = attr.getNodeName();
            }
            String value = attr.getNodeValue();
            
            // A filter that rejects the name skips the attribute entirely, including the prefix
            // binding step.
            if (qnameFilter != null && !qnameFilter.accept(namespaceURI, localName)) {
            	continue;
            }
            try {
                // Only attributes the target list can hold are copied; for instance namespace
                // declarations or other unsupported names are silently skipped.
                if (((UserAttrListImpl) userAttrList).isSettableAttribute(namespaceURI, localName)) {
                    if (!optimized) {
                        // Type-aware handling is turned off for XBRL-ignorable documents and when
                        // no validator is available; values are then stored exactly as written.
                        valid = !isXbrlIgnorableDocument(document) && validator != null;
                        exiElement = (valid && validator != null) ? validator.getExiElement(element) : null;
                        optimized = true;
                    }

                    // Empty values skip the type lookup and are stored as is.
                    if (valid && validator != null && value.length() > 0) {
                        short primitiveType = -1;
                        // The element-specific attribute declaration is tried first, since the
                        // same attribute name can have different types on different elements.
                        if (exiElement != null && exiElement.elem != -1) {
                            int exiAttr = exiElement.attr(Utils.nullify(namespaceURI), 
                            		Utils.nullify(localName));
                            // -1 means the attribute is not declared for this element.
                            if (exiAttr != -1) {
                                primitiveType = validator.getPrimitiveTypeOfAttr(exiAttr);
                            }
                        }
                        // Falls back to the global attribute declaration when the element-scoped
                        // lookup found nothing.
                        if (primitiveType == -1) {
                            primitiveType = validator.getPrimitiveTypeOfAttr(namespaceURI, localName);
                        }
                        // primitive type 5 is QName
                        boolean isQName = (primitiveType == 5);
                        // QName-typed values always go through prefix rewriting; other values only
                        // when a QName resolver is supplied, which can rewrite prefixes embedded
                        // in other text. Nothing changes unless prefixChanged is non-empty.
                        if (isQName || qNameResolver != null) {
                        	// Resolves QName and rewrites the value if the prefix changes.
                            value = changePrefixIfNeeded(document, element, namespaceURI, localName, value, isQName, prefixChanged, null, errorHandler, qNameResolver);
                        }
                    }
                    
                    // Stored the result in userAttrList.
                    userAttrList.setAttribute(Utils.intern(namespaceURI), Utils.intern(localName), Utils.intern2(value));
                    
                    // The first prefix seen for a namespace becomes the document's binding; later
                    // attributes with a different prefix for the same namespace do not override
                    // it.
                    if (namespaceURI.length() > 0 && document.getNamespacePrefix(namespaceURI) == null) {
                    	// If the namespace is not yet bound to a prefix in the document,
                    	// saves the namespace to the document (Instance, TaxonomySet, etc).
                        if (!XBRLStringManager.isPhPrefix(prefix)) {
                            // Placeholder prefixes, as identified by isPhPrefix, are never
                            // recorded as document bindings.
                            document.putNamespacePrefix(namespaceURI, prefix);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                // A runtime failure on one attribute is reported as a data-model error and the
                // loop goes on to the next attribute, so one bad value does not stop the rest.
                dataModelCreationError(errorHandler, ex, attr, document.getSystemId());
            }
        } // for loop
    }
    
    /**
     * Checks if embedAttributesToDM is required or not.
     */
    public static final boolean needsToEmbedAttributesToDM(UserAttrList userAttrList, Element element) {
    	// Unfiltered form of the check.
    	return needsToEmbedAttributesToDM(userAttrList, null, element);
    }
    
    /**
     * Checks if embedAttributesToDM is required or not.
     */
    public static final boolean needsToEmbedAttributesToDM(UserAttrList userAttrList, QNameFilter qnameFilter, Element element) {
        // Returns on the first settable attribute, letting callers skip embedAttributesToDM and
        // its validator lookups when there is nothing to copy.
        NamedNodeMap attributes = element.getAttributes();
        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            Node attr = attributes.item(i);
            // Names are normalized exactly as embedAttributesToDM does, so both methods agree on
            // which attributes count.
            String namespaceURI = Utils.getNonNullString(attr.getNamespaceURI());
            String localName = attr.getLocalName();
            if (localName == null) {
                localName = attr.getNodeName();
            }
            if (qnameFilter != null && !qnameFilter.accept(namespaceURI, localName)) {
            	continue;
            }
            // A single accepted attribute is enough; an element with no attributes or only
            // filtered ones yields false.
            if (((UserAttrListImpl) userAttrList).isSettableAttribute(namespaceURI, localName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Embeds attributes.
     */
    public static final void embedAttributes(XBRLDocument document, UserAttrList userAttrList, 
    		Element element, XMLUtils.NodeTypeResolver ntResolver, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        // Defaults required to true, so namespace declarations are tidied after attributes are
        // written.
        embedAttributes(document, userAttrList, element, ntResolver, errorHandler, true);
    }
    
    /**
     * Embeds attributes.
     */
    public static final void embedAttributes(XBRLDocument document, UserAttrList userAttrList, 
    		Element element, XMLUtils.NodeTypeResolver ntResolver, XBRLErrorHandler errorHandler, 
    		boolean required) throws XBRLProcessorException {
        // Unfiltered form; every attribute in the list is written.
        embedAttributes(document, userAttrList, null, element, ntResolver, errorHandler, required);
    }
    
    /**
     * Embeds attributes.
     */
    public static final void embedAttributes(XBRLDocument document, UserAttrList userAttrList, 
    		QNameFilter qnameFilter, Element element, XMLUtils.NodeTypeResolver ntResolver, 
    		XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        // Filtered form with required true.
        embedAttributes(document, userAttrList, qnameFilter, element, ntResolver, errorHandler, true);
    }
    
    
    /**
     * Embeds attributes.
     */
    private static final void embedAttributes(XBRLDocument document, UserAttrList userAttrList, 
    		QNameFilter qnameFilter, Element element, XMLUtils.NodeTypeResolver ntResolver, 
    		XBRLErrorHandler errorHandler, boolean required) throws XBRLProcessorException {

    	// Writes every non-null value from the attribute list onto the element; null values are
    	// skipped, so an entry with a null value produces no DOM attribute.
    	int length = userAttrList.getLength();
        for (int i = 0; i < length; i++) {
            String namespaceURI = Utils.getNonNullString(userAttrList.getNamespaceURI(i));
            String localName = userAttrList.getLocalName(i);
            String value = userAttrList.getValue(i);            
            // The filter sees the same empty-string namespace as other callers use for unqualified
            // attributes.
            if (qnameFilter != null && !qnameFilter.accept(namespaceURI, localName)) {
            	continue;
            }
            if (value != null) {
            	// setAttributeNS chooses or creates the prefix and may add a namespace binding to
            	// the document.
            	setAttributeNS(document, element, namespaceURI, localName, value, ntResolver, errorHandler);
            }
        }
        
        // The check is on the list's length, not on how many attributes were actually written, so
        // a list whose entries were all filtered out or null still triggers namespace
        // optimization.
        if (required && userAttrList.getLength() > 0) {
        	// If the attributes is set then optimizes namespace.
        	
            Element invalidElement = XMLUtils.optimizeNamespace(element, ntResolver);
            // A non-null result names an element optimizeNamespace could not handle; reporting it
            // always throws.
            if (invalidElement != null) {
                // The reported element may differ from the one being filled.
                reportError_ERROR_INVALID_NODE(document, invalidElement, errorHandler);
            }
        }
    }
        
    /**
     * Builds a fatal error naming the offending element; the line and column are -1 because no
     * source position is known.
     */
    private static final void reportError_ERROR_INVALID_NODE(XBRLDocument document, Element invalidElement, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        String namespaceURI = invalidElement.getNamespaceURI();
        String localName = invalidElement.getLocalName();
        String systemId = document.getSystemId();
        String[] s = new String[] { namespaceURI, localName };
        Object[] o = new Object[] { invalidElement };
        // fatalError always throws, so callers of this helper never continue past it.
        fatalError(errorHandler, new XBRLProcessorException(12289, s, o, null, systemId, -1, -1));
    }
    
    /**
     * Embeds documentations (link:documentation) to DM.
     */
    public static final void embedDocumentationsToDM(XBRLDocument document, 
    		DocumentationHolder documentationHolder, Element element, Set prefixChanged, 
    		XBRLValidator validator, XBRLErrorHandler errorHandler, 
    		QNameResolver qNameResolver) throws XBRLProcessorException {
        
    	// Only direct child link:documentation elements are read, not deeper descendants.
    	NodeList documentationNodes = XMLUtils.getChildElementsByTagNameNS(element,
                "http://www.xbrl.org/2003/linkbase", "documentation");
        // Each matching child yields one Documentation object, added in document order.
        int length = documentationNodes.getLength();
        
        for (int i = 0; i < length; i++) {
            Element documentationNode = (Element) documentationNodes.item(i);
            // A missing xml:lang leaves the documentation's language unset.
            String xLang = XMLUtils.getAttributeNS(documentationNode, "http://www.w3.org/XML/1998/namespace", "lang");
            // The text content becomes the value, even when empty.
            String documentationString = XMLUtils.getString(documentationNode);
            // The document creates the object, so it belongs to that document's data model.
            Documentation documentation = document.createDocumentation();
            if (xLang != null) {
                try {
                    // A failure setting the language is reported and the documentation is still
                    // added, without a language.
                    documentation.setLanguage(Utils.intern(xLang));
                } catch (RuntimeException e) {
                	// Store failure for the DataModel.
                    dataModelCreationError(errorHandler, e, documentationNode, document.getSystemId());
                }
            }
            documentation.setValue(documentationString);
            // The attribute copy runs only when the element carries at least one settable
            // attribute.
            if (needsToEmbedAttributesToDM(USER_ATTR_LIST_DOCUMENTATION, documentationNode)) {
                embedAttributesToDM(document, documentation.getUserAttrs(), documentationNode, prefixChanged, validator, errorHandler, qNameResolver);
            }
            
            // Added last, after the value and attributes are in place.
            documentationHolder.addDocumentation(documentation);
        }
    }
    
    /**
     * Embeds documentations (link:documentation) to XML document.
     */
    public static final void embedDocumentations(XBRLDocument document, 
    		DocumentationHolder documentationHolder, Element element, XMLUtils.NodeTypeResolver ntResolver, 
    		XBRLErrorHandler errorHandler) throws MalformedURLException, 
    		UnsupportedEncodingException, XBRLProcessorException {
        
    	// The reverse of embedDocumentationsToDM: each Documentation becomes a link:documentation
    	// child appended to element, in list order.
    	DocumentationList documentations = documentationHolder.getDocumentations();
        // New nodes must belong to the same owner document as element.
        Document xmlDoc = element.getOwnerDocument();
        
        // Adds documentations to the XML documment.
        for (int i = 0, n = documentations.size(); i < n; i++) {
            Documentation documentation = documentations.get(i);
            String language = documentation.getLanguage();
            String value = documentation.getValue();
            UserAttrList userAttrList = documentation.getUserAttrs();
            
            // createElementNS may bind a prefix for the linkbase namespace into the XBRL document
            // and issue a warning when none is bound yet.
            Element documentationElement = createElementNS(document, xmlDoc, "http://www.xbrl.org/2003/linkbase", "documentation", errorHandler);
            // Appended before attributes and text are added, so the new element already sits
            // inside the element tree when its attributes are written.
            element.appendChild(documentationElement);
            // A null or empty language produces no xml:lang attribute.
            if (language != null && language.length() > 0) {
            	documentationElement.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", language);
            }
            
            // for user attributes.
            embedAttributes(document, userAttrList, documentationElement, ntResolver, errorHandler);
            // A null or empty value yields an empty element with no text node.
            if (value != null && value.length() > 0) {
                documentationElement.appendChild(xmlDoc.createTextNode(value));
            }
        }
    }
    
    /**
     * Estimates the XBRL version of the document by checking the namespaces 
     * related to XBRLVersion.
     * If it cannot be estimated then null is returned.
     */
    public static final String estimateVersion(Element element) {
    	// First, checks the namespace of the element.
    	String namespaceURI = element.getNamespaceURI();
    	
    	// Second, chects the namespaces included in the element.
    	NamedNodeMap attributes = element.getAttributes();
    	
        // The element's own namespace is checked first; the 2.1 namespaces are tested before the
        // 2.0 ones.
        if (namespaceURI != null) {
        	if (XBRLStringManager.isXbrlInsNsURI(namespaceURI) || XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
            	// If the element has the XBRL 2.1 namespace, XBRL2.1 is assumed.
        		return VERSION_2_1;
        	} else if (XBRLStringManager.isXbrlInsNsURIOld(namespaceURI) || XBRLStringManager.isXbrlLinkbaseNsURIOld(namespaceURI)) {
        		// If the element has the XBRL 2.0 namespace, XBRL2.0 is assumed.
        		return VERSION_2_0;
        	}
        }
    	
    	// Next, every namespace declaration on this element is checked in attribute order; the
    	// first one naming an XBRL namespace decides.
    	int length = attributes.getLength();
    	for (int i = 0; i < length; i++) {
            Node attr = attributes.item(i);
            String namespace = attr.getNamespaceURI();
            String value = attr.getNodeValue();
            
            // Only attributes in the xmlns namespace are declarations; other attributes are
            // ignored here.
            if (namespace != null && XBRLStringManager.isXmlnsNsURI(namespace)) {
            	// In case of the namespace attribute.
            	
            	if (XBRLStringManager.isXbrlInsNsURI(value) || XBRLStringManager.isXbrlLinkbaseNsURI(value)) {
                	// If the value of the namespace atribute is XBRL 2.1, XBRL2.1 is assumed.
            		return VERSION_2_1;
            	} else if (XBRLStringManager.isXbrlInsNsURIOld(value) || XBRLStringManager.isXbrlLinkbaseNsURIOld(value)) {
                	// If the value of the namespace atribute is XBRL 2.0, XBRL2.0 is assumed.
            		return VERSION_2_0;
            	}            	
            }    		
    	}
    	
    	// Third, checks both namespace and namespace attribute of child elements.
    	NodeList nodeList = element.getChildNodes();
        // Last, each child element is searched recursively, depth first, and the first non-null
        // answer wins; with no XBRL namespace anywhere, the whole subtree is visited before null
        // is returned.
        int length2 = nodeList.getLength();
        for (int i = 0; i < length2; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Recursing into the child repeats all three checks there, so a declaration deep
                // in the tree can still decide the version.
                String version = estimateVersion((Element)node); 
            	if (version != null) {
            		return version;
            	}
            }
        }
        
        // If the version cannot be estimated, null is expected to be returned.
        return null;
    }
    
    /**
     * Gets document type of the document.
     */
    public static final short getDocumentType(Document document) {
        // 0 is the result for a missing root element, a root without a namespace or local name,
        // and any unrecognized root.
        int documentType = 0;

        Element element = document.getDocumentElement();
        String namespace = (element != null) ? element.getNamespaceURI() : null;
        // Namespace-unaware DOM trees give a null local name, which also leads to 0.
        String localName = (element != null) ? element.getLocalName() : null;

        // Only the current namespaces are recognized, unlike estimateVersion, which also accepts
        // the older ones; for example an xbrl root in the older instance namespace gets type 0
        // here.
        if (namespace != null && localName != null) {
        	// If the documentType cannot be determined, 0 is returned.
			if (XBRLStringManager.isXmlSchemaNsURI(namespace) && localName.equals("schema")) {
                // XML schema
                documentType = 2;
            } else if (XBRLStringManager.isXbrlLinkbaseNsURI(namespace) && localName.equals("linkbase")) {
                // linkbase
                documentType = 3;
            } else if (XBRLStringManager.isXbrlInsNsURI(namespace) && localName.equals("xbrl")) {
                // instance
                documentType = 1;                
            } 
		}

        // Codes match those used throughout this class: 1 instance, 2 schema, 3 linkbase.
        return (short) documentType;
    }
    
    /**
     * Calls handler.fatalError(exception) if a handler is given,
     * then throws the exception.
     */
    public static final void fatalError(XBRLErrorHandler errorHandler, XBRLProcessorException e) throws XBRLProcessorException {
        // The handler is notified first; it may throw its own exception, in which case that one
        // propagates instead.
        if (errorHandler != null) {
            errorHandler.fatalError(e);
        }
        // Thrown even when a handler exists and returned normally, so a call to fatalError never
        // returns.
        throw e;
    }
    
    /***** Utils ******/    
    /**
     * Compares two Strings.
     */
    public static final boolean equals(String src, String target) {
        // Lets the overloads below compare strings with a name matching theirs.
        return Utils.equals(src, target);
    }
    
    /**
     * Compares two Labels.
     */
    public static final boolean equals(Label src, Label target) {
        // Identity first, then null, then language, then content.
        if (src == target) {
            return true;
        }
        // Exactly one null argument makes the labels unequal.
        if (src == null || target == null) {
            return false;
        }
        
        // lang
        if (!equals(src.getLanguage(), target.getLanguage())) {
            return false;
        }
        
        // label
        if (((DocumentFragmentHolder) src).hasElements()) {
            // How content is compared is chosen from src only: element content is compared
            // structurally with whitespace kept and no schema typing; string content is compared
            // as exact text.
            if (!s_equals(src.getLabelElements(), target.getLabelElements())) {
                return false;
            }
        } else if (((DocumentFragmentHolder) src).hasString()) {
            // When src holds neither elements nor a string, content is not compared and two labels
            // with the same language count as equal.
            if (!equals(src.getLabelElementsAsString(), target.getLabelElementsAsString())) {
                return false;
            }
        }
        
        // Reached only when every compared part matched.
        return true;
    }
    
    /**
     * Compares two References.
     */
    public static final boolean equals(Reference src, Reference target) {
        // Same identity and null handling as the other overloads.
        if (src == target) {
            return true;
        }
        if (src == null || target == null) {
            return false;
        }
        
        // Language must match exactly, with null equal only to null.
        if (!equals(src.getLanguage(), target.getLanguage())) {
            return false;
        }
        
        // for part nodes
        PartList srcPartList = src.getParts();
        // Parts are compared pairwise by position, so the same parts in another order make the
        // references unequal.
        PartList targetPartList = target.getParts();
        // Unequal part counts fail before any part is compared.
        if (srcPartList.size() != targetPartList.size()) {
            return false;
        }
        for (int i = 0, n = srcPartList.size(); i < n; i++) {
            Part srcPart = srcPartList.get(i);
            Part targetPart = targetPartList.get(i);
            // Each part pair must match in value, local name and namespace.
            if (!equals(srcPart, targetPart)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Compares two Parts.
     */
    public static final boolean equals(Part src, Part target) {
        // All three fields are compared as exact strings; values are not treated as numbers, so
        // "1.0" and "1" differ.
        if (src == target) {
            return true;
        }
        if (src == null || target == null) {
            return false;
        }
        
        if (!equals(src.getValue(), target.getValue())) {
            return false;
        }
        if (!equals(src.getLocalName(), target.getLocalName())) {
            return false;
        }
        if (!equals(src.getNamespaceURI(), target.getNamespaceURI())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Compares two Footnotes.
     */
    public static final boolean equals(Footnote src, Footnote target) {
        // Follows the same steps as the Label comparison.
        if (src == target) {
            return true;
        }
        if (src == null || target == null) {
            return false;
        }
        
        // lang
        if (!equals(src.getLanguage(), target.getLanguage())) {
            return false;
        }
        
        // footnote
        if (((DocumentFragmentHolder) src).hasElements()) {
            // As for labels, src decides between structural fragment comparison and string
            // comparison.
            if (!s_equals(src.getFootnoteElements(), target.getFootnoteElements())) {
                return false;
            }
        } else if (((DocumentFragmentHolder) src).hasString()) {
            // A footnote with neither elements nor a string is compared by language only.
            if (!equals(src.getFootnoteElementsAsString(), target.getFootnoteElementsAsString())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Compares two UserAttrLists.
     */
    public static final boolean equals(XBRLDocument src, XBRLDocument target, UserAttrList srcUserAttrList, UserAttrList targetUserAttrList) {
        // Same list object, or both null, is equal; exactly one null is not.
        if (srcUserAttrList == targetUserAttrList) {
            return true;
        }
        if (srcUserAttrList == null || targetUserAttrList == null) {
            return false;
        }
        
        // Lengths must match, and each source attribute is then looked up by name in the target,
        // so attribute order does not matter.
        if (srcUserAttrList.getLength() != targetUserAttrList.getLength()) {
            return false;
        }
        for (int i = 0, n = srcUserAttrList.getLength(); i < n; i++) {
            String namespaceURI = srcUserAttrList.getNamespaceURI(i);
            String localName = srcUserAttrList.getLocalName(i);
            String srcValue = srcUserAttrList.getValue(i);
            // A source attribute missing from the target gives a null target value, which fails
            // the null check below.
            String targetValue = targetUserAttrList.getValue(namespaceURI, localName);
            // Identical references short-circuit the comparison.
            if (srcValue != targetValue) {
                // One side null and the other not means unequal.
                if (srcValue == null || targetValue == null) {
                    return false;
                } else {
                    short srcPrimitiveType = ((UserAttrListImpl) srcUserAttrList).getPrimitiveType(namespaceURI, localName);
                    short targetPrimitiveType = ((UserAttrListImpl) targetUserAttrList).getPrimitiveType(namespaceURI, localName);
                    // Typed comparison is used only when both lists report the same known
                    // primitive type (neither -1 nor 0); for example two decimal attributes with
                    // "1.0" and "1.00" are equal there, but would differ as strings.
                    if (srcPrimitiveType != -1 && srcPrimitiveType != 0 && srcPrimitiveType == targetPrimitiveType) {
                        // The two documents supply the prefix bindings needed when the values are
                        // QNames.
                        if (!x_equals_int(src, target, srcValue, targetValue, srcPrimitiveType, null, null)) {
                            return false;
                        }
                    } else {
                        // Without a shared known type the values must match exactly as strings.
                        if (!equals(srcValue, targetValue)) {
                            return false;
                        }
                    }
                }
            }
        }
        
        // All source attributes were found with equal values, and equal lengths mean the target
        // has no extras.
        return true;
    }
    
    /**
     * Compares two DocumentFragments.
     */
    public static final boolean s_equals(DocumentFragment src, DocumentFragment target) {
        // Identity or double null is equal; one null is not.
        if (src == target) {
            return true;
        }
        if (src == null || target == null) {
            return false;
        }
        
        // With no documents or validators, the two fragment nodes are compared as single nodes;
        // s_equals_children then keeps all non-comment children including whitespace text, because
        // without a validator no element counts as element content.
        return s_equals_int(null, null, src, target, null, null, null, null, null, null, null, null, null, null);
    }
    
    /**
     * Compares two DocumentFragments.
     */
    public static final boolean s_equals(XBRLDocument doc, DocumentFragment src, DocumentFragment target, ExiElementMap namespaceResolver, XBRLValidator validator) {
        // Uses the same document, resolver and validator on both sides, no URI map, and skips
        // whitespace at the top level.
        return s_equals(doc, 
        		doc, 
        		src, 
        		target, 
        		namespaceResolver, 
        		validator, 
        		namespaceResolver, 
        		validator, 
        		null, 
        		true);
    }

    /**
     * Compares two DocumentFragments.
     */
    public static final boolean s_equals(XBRLDocument src, XBRLDocument target, DocumentFragment srcDF, 
    		DocumentFragment targetDF, ExiElementMap srcNamespaceResolver, XBRLValidator srcValidator, 
    		ExiElementMap targetNamespaceResolver, XBRLValidator targetValidator) {
        // Adds separate documents and validators for each side; no URI map and whitespace skipped
        // at the top level.
        return s_equals(src, 
        		target, 
        		srcDF, 
        		targetDF, 
        		srcNamespaceResolver, 
        		srcValidator, 
        		targetNamespaceResolver, 
        		targetValidator, 
        		null, 
        		true);
    }

    /**
     * Compares two DocumentFragments.
     */
    public static final boolean s_equals(XBRLDocument src, XBRLDocument target, 
    		DocumentFragment srcDF, DocumentFragment targetDF, ExiElementMap srcNamespaceResolver, 
    		XBRLValidator srcValidator, ExiElementMap targetNamespaceResolver, 
    		XBRLValidator targetValidator, URIMap uriMap, boolean skipWhiteSpace) {
        // Supplies no QName comparator, node filter or child-list cache.
        return s_equals(src, 
        		target, 
        		srcDF, 
        		targetDF, 
        		srcNamespaceResolver, 
        		srcValidator, 
        		targetNamespaceResolver, 
        		targetValidator, 
        		uriMap, 
        		null, 
        		skipWhiteSpace, 
        		null, 
        		null);
    }
    
    /**
     * Compares two DocumentFragments.
     */
    public static final boolean s_equals(XBRLDocument src, XBRLDocument target, 
    		DocumentFragment srcDF, DocumentFragment targetDF, ExiElementMap srcNamespaceResolver, 
    		XBRLValidator srcValidator, ExiElementMap targetNamespaceResolver, 
    		XBRLValidator targetValidator, URIMap uriMap, QNameComparator qnameComparator, 
    		boolean skipWhiteSpace, NodeFilter nodeFilter, Map childNodesCache) {
    	
        // Same fragment object or both null is equal; exactly one null is not.
        if (srcDF == targetDF) {
            return true;
        }
        if (srcDF == null || targetDF == null) {
            return false;
        }
        
        // Top-level children are reduced with XMLUtils.getElementNodeList when skipWhiteSpace is
        // true, otherwise with getNonCommentNodeList, then passed through the optional filter.
        NodeList srcChildNodes = getChildNodes(srcDF, skipWhiteSpace, nodeFilter, childNodesCache);
        NodeList targetChildNodes = getChildNodes(targetDF, skipWhiteSpace, nodeFilter, childNodesCache);
        // Differing child counts fail before any deep comparison.
        if (srcChildNodes.getLength() != targetChildNodes.getLength()) {
            return false;
        }
        
        // Children are compared strictly by position; a null parent ExiElement makes each
        // top-level element be looked up by its own name.
        for (int i = 0; i < srcChildNodes.getLength(); i++) {
            Node srcNode = srcChildNodes.item(i);
            Node targetNode = targetChildNodes.item(i);
            // The caches and maps pass through unchanged, so lookups made for one child help the
            // following ones.
            if (!s_equals_int(src, target, srcNode, targetNode, null, srcNamespaceResolver, srcValidator, null, targetNamespaceResolver, targetValidator, uriMap, qnameComparator, nodeFilter, childNodesCache)) {
                return false;
            }
        }
        
        // Every child pair matched.
        return true;
    }

    /**
     * Looks the node up in the cache before computing its filtered children; the cache key is the
     * node alone, so one cache must not be shared between calls using different skipWhiteSpace or
     * filter settings.
     */
    private static NodeList getChildNodes(Node node, boolean skipWhiteSpace, NodeFilter nodeFilter, Map childNodesCache) {
    	NodeList result = (childNodesCache != null) ? (NodeList) childNodesCache.get(node) : null;
    	
    	if (result == null) {
    		NodeList childNodes = node.getChildNodes();
            // true keeps element nodes via XMLUtils.getElementNodeList; false keeps all
            // non-comment nodes.
            result = (skipWhiteSpace) ? XMLUtils.getElementNodeList(childNodes) : XMLUtils.getNonCommentNodeList(childNodes);
            if (nodeFilter != null) {
                // The filter sees the parent node and may narrow the list further.
                result = nodeFilter.filter(node, result);
            }
            // Only a list differing from the raw child list is stored; when filtering returned the
            // raw list, nothing is cached and it is rebuilt cheaply next time.
            if (childNodesCache != null && result != childNodes) {
                childNodesCache.put(node, result);
            }
        }
    	
    	// Never null when the node's child list is non-null.
    	return result;
    }
    
    /**
     * Compares two NodeLists.
     */
    public static final boolean s_equals(XBRLDocument src, XBRLDocument target, 
    		NodeList srcNL, NodeList targetNL, ExiElementMap srcNamespaceResolver, 
    		XBRLValidator srcValidator, ExiElementMap targetNamespaceResolver, 
    		XBRLValidator targetValidator, URIMap uriMap, QNameComparator qnameComparator, 
    		boolean skipWhiteSpace, NodeFilter nodeFilter, Map childNodesCache) {
    	
        // NodeList form of the fragment comparison, with the same count check and positional
        // matching.
        if (srcNL == targetNL) {
            return true;
        }
        if (srcNL == null || targetNL == null) {
            return false;
        }
        
        // The lists are filtered with the same rules as fragment children.
        NodeList srcChildNodes = getChildNodes(srcNL, skipWhiteSpace, nodeFilter, childNodesCache);
        NodeList targetChildNodes = getChildNodes(targetNL, skipWhiteSpace, nodeFilter, childNodesCache);
        // Count mismatch fails early.
        if (srcChildNodes.getLength() != targetChildNodes.getLength()) {
            return false;
        }
        
        // Positional comparison; order matters.
        for (int i = 0; i < srcChildNodes.getLength(); i++) {
            Node srcNode = srcChildNodes.item(i);
            Node targetNode = targetChildNodes.item(i);
            if (!s_equals_int(src, target, srcNode, targetNode, null, srcNamespaceResolver, srcValidator, null, targetNamespaceResolver, targetValidator, uriMap, qnameComparator, nodeFilter, childNodesCache)) {
                return false;
            }
        }
        
        // All items matched.
        return true;
    }
    
    /**
     * Same caching rule as the Node form, keyed by the NodeList object.
     */
    private static NodeList getChildNodes(NodeList nodeList, boolean skipWhiteSpace, NodeFilter nodeFilter, Map childNodesCache) {
    	NodeList result = (childNodesCache != null) ? (NodeList) childNodesCache.get(nodeList) : null;
    	
    	if (result == null) {
            // The same whitespace rule as the Node form.
            result = (skipWhiteSpace) ? XMLUtils.getElementNodeList(nodeList) : XMLUtils.getNonCommentNodeList(nodeList);
            if (nodeFilter != null) {
                // The filter needs a parent node, so it is recovered from the list through
                // XMLUtils.getParent.
                result = nodeFilter.filter(XMLUtils.getParent(nodeList), result);
            }
            // Only distinct filtered lists are cached.
            if (childNodesCache != null && result != nodeList) {
                childNodesCache.put(nodeList, result);
            }
        }

    	// The caller compares lengths and items of this list.
    	return result;
    }

    /**
     * Compares two XBRLSets regardless of order.
     */
    public static final boolean s_equals(XBRLSet src, XBRLSet target, Map fromsrc_to_fromobj_CacheMap) {
        // Order-independent multiset comparison of two XBRLSets using each item's own s_equals.
        if (src == target) {
            return true;
        }
        // One null side makes the sets unequal.
        if (src == null || target == null) {
            return false;
        }
        
        // create a temporal ArrayList containing all source values
        ArrayList srcValues = new ArrayList();
        // The source items are copied so matched ones can be removed without touching the original
        // set.
        for (Iterator iter = src.iterator(); iter.hasNext();) {
            Object xbrlComparable = iter.next();
            srcValues.add(xbrlComparable);
        }
        
        // For each target item, the first still-unmatched equal source item is consumed; the cost
        // is quadratic in the set sizes.
        for (Iterator iter = target.iterator(); iter.hasNext();) {
            boolean hasEqual = false;
            XBRLComparable targetValue = (XBRLComparable) iter.next();
            for (int i = 0; i < srcValues.size(); i++) {
                // The cache map is passed to each item comparison so repeated sub-comparisons can
                // reuse results.
                if (((XBRLComparable) srcValues.get(i)).s_equals(targetValue, fromsrc_to_fromobj_CacheMap)) {
                    // Removing the match stops one source item from matching two target items; for
                    // example source {a, a, b} against target {a, b, b} fails at the second b.
                    srcValues.remove(i);
                    hasEqual = true;
                    break;
                }
            }
            
            // Any unmatched target item means the sets differ.
            if (!hasEqual) {
                return false;
            }
        }
        
        // check if srcValues is empty or not
        return (srcValues.size() == 0) ? true : false;
    }
    
    /**
     * Null-safe numeric equality; compareTo ignores scale, so 2.0 and 2.00 are equal here, unlike
     * BigDecimal.equals.
     */
    public static final boolean s_equals(BigDecimal a, BigDecimal b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        
        // Reached only when both values are non-null.
        return a.compareTo(b) == 0;
    }
    
    /**
     * Text nodes on both sides get a plain string comparison; every other pair, including text
     * against element, goes to s_equals_int_other, which fails on differing node types.
     */
    private static final boolean s_equals_int(XBRLDocument src, XBRLDocument target, 
    		Node srcNode, Node targetNode, ExiElement srcParentElement, ExiElementMap srcNamespaceResolver, 
    		XBRLValidator srcValidator, ExiElement targetParentElement, ExiElementMap targetNamespaceResolver, 
    		XBRLValidator targetValidator, URIMap uriMap, QNameComparator qnameComparator, 
    		NodeFilter nodeFilter, Map childNodesCache) {
    	
        // for text node
        if (XMLUtils.isTextNode(srcNode) && XMLUtils.isTextNode(targetNode)) {
            // text node case
            return s_equals_int_text(src, target, srcNode, targetNode, srcParentElement, srcValidator);
        } else {
            // other than text node
            return s_equals_int_other(src, target, srcNode, targetNode, srcParentElement, srcNamespaceResolver, srcValidator, targetParentElement, targetNamespaceResolver, targetValidator, uriMap, qnameComparator, nodeFilter, childNodesCache);
        }
    }
    
    /**
     * Text reached here is compared as exact strings with whitespace significant; typed comparison
     * of simple content happens in s_equals_int_other, which reads an element's whole text instead
     * of visiting its text children.
     */
    private static final boolean s_equals_int_text(XBRLDocument src, XBRLDocument target, 
    		Node srcNode, Node targetNode, ExiElement srcExiElement, 
    		XBRLValidator srcValidator) {
    	
        // for text node
        String srcNodeValue = srcNode.getNodeValue();
        String targetNodeValue = targetNode.getNodeValue();        
        // Null values count as equal only to null.
        boolean result = equals(srcNodeValue, targetNodeValue);
        return result;
    }

    /**
     * Compares two non-text nodes: type, then name, then attributes, then either typed simple
     * content or children recursively.
     */
    private static final boolean s_equals_int_other(XBRLDocument src, XBRLDocument target, 
    		Node srcNode, Node targetNode, ExiElement srcParentElement, ExiElementMap srcNamespaceResolver, 
    		XBRLValidator srcValidator, ExiElement targetParentElement, ExiElementMap targetNamespaceResolver, 
    		XBRLValidator targetValidator, URIMap uriMap, QNameComparator qnameComparator, 
    		NodeFilter nodeFilter, Map childNodesCache) {
    	
        // Different node types are never equal.
        if (srcNode.getNodeType() != targetNode.getNodeType()) {
            return false;
        }
        
        String srcNamespace = srcNode.getNamespaceURI();
        String targetNamespace = targetNode.getNamespaceURI();
        // Local names come from XMLUtils.getLocalName, which also serves non-namespace DOM nodes.
        String srcLocalName = XMLUtils.getLocalName(srcNode);
        String targetLocalName = XMLUtils.getLocalName(targetNode);
        // For elements these values are null in DOM; they only carry data for other node kinds or
        // after the simple-content replacement below.
        String srcNodeValue = srcNode.getNodeValue();
        String targetNodeValue = targetNode.getNodeValue();
        
        // Set when the QName comparator has already accepted the element names, so the exact name
        // check is skipped.
        boolean equivalent = false;
        if (qnameComparator != null && srcNode.getNodeType() == Node.ELEMENT_NODE && targetNode.getNodeType() == Node.ELEMENT_NODE) {
            // TRUE accepts the names, FALSE rejects them at once, and null leaves the decision to
            // the exact comparison.
            Boolean isEq = qnameComparator.isEquivalent(srcNamespace, srcLocalName, targetNamespace, targetLocalName);
            if (isEq != null) {
                if (!isEq.booleanValue()) {
                    return false;
                }
                
                equivalent = true;
            }
        }
        
        if (!equivalent) {
            // Local names must match exactly.
            if (!equals(srcLocalName, targetLocalName)) {
                return false;
            }
            
            // The URI map translates the source namespace into the target's namespace before
            // comparing, so documents using renamed namespaces can still match.
            if (!equals((uriMap != null) ? uriMap.getSecondURI(srcNamespace) : srcNamespace, targetNamespace)) {
                return false;
            }
        }
        
        // Schema indexes stay -1 unless both validators exist and the node is an element.
        int srcExiElem = -1;
        int targetExiElem = -1;
        boolean isElemContent = false;
        // Schema-aware handling needs a validator on both sides and applies only to elements.
        if (srcValidator != null && targetValidator != null && srcNode.getNodeType() == Node.ELEMENT_NODE) {
            // start
            if (srcParentElement == null) {
                // A parent ExiElement passed from s_equals_children already reflects the element's
                // context; otherwise the resolver cache is tried, then the validator.
                if (srcNamespaceResolver != null && srcNamespaceResolver.containsExiElement(srcNamespace, srcLocalName)) {
                    // from cache
                    srcParentElement = srcNamespaceResolver.getExiElement(srcNamespace, srcLocalName);
                } else {
                    // from validator
                    srcParentElement = srcValidator.getExiElement(srcNamespace, srcLocalName, getXsiType(src, (Element) srcNode, srcValidator));
                    // The lookup result is cached even when null, so later elements with the same
                    // name skip the validator.
                    if (srcNamespaceResolver != null) {
                        srcNamespaceResolver.putExiElement(srcNamespace, srcLocalName, srcParentElement);
                    }
                }
            }
            
            // get schema index
            if (srcParentElement != null) {
                // The context-aware element index is preferred.
                srcExiElem = srcParentElement.elem;
            }
            // Falls back to the global declaration of this name when no context index is known.
            if (srcExiElem == -1) {
                srcExiElem = srcValidator.getElem(srcNamespace, srcLocalName);
            }
            
            // Distinct validators require an independent lookup for the target; a shared validator
            // reuses the source result.
            if (srcValidator != targetValidator) {
                // for target
                if (targetParentElement == null) {
                    // Same cache-then-validator order as the source side.
                    if (targetNamespaceResolver != null && targetNamespaceResolver.containsExiElement(targetNamespace, targetLocalName)) {
                        // from cache
                        targetParentElement = targetNamespaceResolver.getExiElement(targetNamespace, targetLocalName);
                    } else {
                        // from validator
                        targetParentElement = targetValidator.getExiElement(targetNamespace, targetLocalName, getXsiType(target, (Element) targetNode, targetValidator));                                
                        // The target cache is filled the same way, null results included.
                        if (targetNamespaceResolver != null) {
                            targetNamespaceResolver.putExiElement(targetNamespace, targetLocalName, targetParentElement);
                        }
                    }
                }
                
                // get schema index
                if (targetParentElement != null) {
                    // Context index for the target when known.
                    targetExiElem = targetParentElement.elem;
                }
                // Global fallback for the target.
                if (targetExiElem == -1) {
                    targetExiElem = targetValidator.getElem(targetNamespace, targetLocalName);
                }

                // check if it is simple content or not
                if (srcExiElem != -1 && srcValidator.isSimpleContentElement(srcExiElem)) {
                    // Typed simple-content comparison is used only when both sides are
                    // simple-content elements.
                    if (targetExiElem != -1 && targetValidator.isSimpleContentElement(targetExiElem)) {
                        isElemContent = true;
                    }
                }
            } else {
                // check if it is simple content or not
                targetParentElement = srcParentElement;
                // A shared validator means the source result also applies to the target.
                targetExiElem = srcExiElem;
                if (srcExiElem != -1 && srcValidator.isSimpleContentElement(srcExiElem)) {
                    isElemContent = true;
                }
            }
            
            // For simple content the whole text replaces the node value, so a typed comparison
            // sees, for example, "1.0" and "1.00" as decimals instead of comparing text child
            // nodes.
            if (isElemContent) {
                // replace with String
                srcNodeValue = XMLUtils.getString(srcNode);
                targetNodeValue = XMLUtils.getString(targetNode);
            }
        }
        
        // compare node attributes
        boolean ret2 = s_equals_attrs(src, target, srcNode, targetNode, srcParentElement, srcValidator, targetParentElement, targetValidator, uriMap, qnameComparator);
        // Attributes are compared before content, and a mismatch ends the comparison.
        if (!ret2) {
            return false;
        }
        
        boolean ret3;        
        // Simple-content elements are compared as typed values and their children are not visited.
        if (isElemContent) {
            // The primitive type comes from each side's validator; differing types fall back to
            // trimmed string comparison.
            ret3 = x_equalsAsElemContent(src, target, srcNodeValue, targetNodeValue, srcExiElem, srcValidator, targetExiElem, targetValidator, uriMap, qnameComparator);
        } else {
            // compare child nodes
            boolean ret1 = s_equals_children(src, target, srcNode, targetNode, srcParentElement, srcNamespaceResolver, srcValidator, targetParentElement, targetNamespaceResolver, targetValidator, uriMap, qnameComparator, nodeFilter, childNodesCache);
            // A child mismatch ends the comparison.
            if (!ret1) {
                return false;
            }
 
            // For elements both values are null here and compare equal; for other node kinds the
            // node values must match exactly.
            ret3 = equals(srcNodeValue, targetNodeValue);
        }
        return ret3;
    }
    
    /**
     * Compares attributes by name regardless of order, leaving out namespace declarations.
     */
    private static final boolean s_equals_attrs(XBRLDocument src, XBRLDocument target, 
    		Node srcNode, Node targetNode, ExiElement srcParentElemIndex, 
    		XBRLValidator srcValidator, ExiElement targetParentElemIndex, 
    		XBRLValidator targetValidator, URIMap uriMap, QNameComparator qnameComparator) {
    	
        NamedNodeMap srcAttributes = srcNode.getAttributes();
        NamedNodeMap targetAttributes = targetNode.getAttributes();
        
        // Same map object, or both null as for text or other non-element nodes, is equal.
        if (srcAttributes == targetAttributes) {
            return true;
        }
        // Only one side having attributes means unequal.
        if (srcAttributes == null || targetAttributes == null) {
            return false;
        }
        
        // Namespace declarations are removed on both sides, so different prefix declarations alone
        // do not make elements unequal.
        List srcAttributeNodes = getAttributeNodes(srcAttributes, srcParentElemIndex, srcValidator);
        List targetAttributeNodes = getAttributeNodes(targetAttributes, targetParentElemIndex, targetValidator);
        
        // After that removal the counts must match; combined with every source attribute being
        // found, this rules out extra target attributes.
        if (srcAttributeNodes.size() != targetAttributeNodes.size()) {
            return false;
        }
        for (int i = 0, n = srcAttributeNodes.size(); i < n; i++) {
            Node srcNNM = (Node) srcAttributeNodes.get(i);
            String namespace = Utils.getNonNullString(srcNNM.getNamespaceURI());
            String localName = XMLUtils.getLocalName(srcNNM);
            // The target attribute is found by the mapped namespace and local name.
            Node targetNNM = targetAttributes.getNamedItemNS((uriMap != null) ? uriMap.getSecondURI(namespace) : namespace, localName);
            // Unqualified source attributes also try a plain-name lookup, for target attributes
            // created without namespace support.
            if (targetNNM == null && namespace.length() == 0) {
                targetNNM = targetAttributes.getNamedItem(localName);
            }
            // A source attribute absent from the target fails the comparison.
            if (targetNNM == null) {
                return false;
            }
            
            String targetNamespace = Utils.getNonNullString(targetNNM.getNamespaceURI());
            String targetLocalName = XMLUtils.getLocalName(targetNNM);
            String srcValue = srcNNM.getNodeValue();
            String targetValue = targetNNM.getNodeValue();

            // Attribute type indexes default to -1, meaning untyped.
            int srcExiAttr = -1;
            int targetExiAttr = -1;
            // Type information is used only when both sides have a validator.
            if (srcValidator != null && targetValidator != null) {
                // for src
                if (srcParentElemIndex != null) {
                    // The element-scoped declaration is tried first, since the same attribute name
                    // can carry different types on different elements.
                    srcExiAttr = srcParentElemIndex.attr(Utils.nullify(namespace), Utils.nullify(localName));
                }
                if (srcExiAttr == -1) {
                    // Falls back to the global attribute declaration.
                    srcExiAttr = srcValidator.getAttr(namespace, localName);
                }
                
                // A separate validator needs a separate lookup for the target.
                if (srcValidator != targetValidator) {
                    // for target
                    if (targetParentElemIndex != null) {
                        targetExiAttr = targetParentElemIndex.attr(Utils.nullify(targetNamespace), Utils.nullify(targetLocalName));
                    }
                    if (targetExiAttr == -1) {
                        targetExiAttr = targetValidator.getAttr(targetNamespace, targetLocalName);
                    }                    
                } else {
                    // A shared validator reuses the source index.
                    targetExiAttr = srcExiAttr;
                }
            }
            
            boolean ret;
            // The choice depends only on whether the source attribute is typed;
            // x_equalsAsAttrContent then uses the type only when both sides report the same one.
            if (srcExiAttr != -1) {
                ret = x_equalsAsAttrContent(src, target, srcValue, targetValue, srcExiAttr, srcValidator, targetExiAttr, targetValidator, uriMap, qnameComparator);
            } else {
                // Untyped attributes must match exactly.
                ret = equals(srcValue, targetValue);
            }
            
            if (!ret) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Compares child lists positionally, choosing for each side whether whitespace text counts,
     * and derives each child element's schema context from its parent.
     */
    private static final boolean s_equals_children(XBRLDocument src, XBRLDocument target, 
    		Node srcNode, Node targetNode, ExiElement srcParentElemIndex, 
    		ExiElementMap srcNamespaceResolver, XBRLValidator srcValidator, ExiElement targetParentElemIndex, 
    		ExiElementMap targetNamespaceResolver, XBRLValidator targetValidator, URIMap uriMap, 
    		QNameComparator qnameComparator, NodeFilter nodeFilter, Map childNodesCache) {
    	
        NodeList srcNodeList = srcNode.getChildNodes();
        NodeList targetNodeList = targetNode.getChildNodes();
        
        // The same NodeList object is trivially equal.
        if (srcNodeList == targetNodeList) {
            return true;
        }
        if (srcNodeList == null || targetNodeList == null) {
            return false;
        }
        
        // Element-content parents compare element children only, so indentation whitespace is
        // ignored; other parents keep text and drop comments.
        boolean isElemContent = isElementContentElement(srcParentElemIndex, srcValidator);
        // With a shared validator and an element-content source, the target is treated the same
        // way without another lookup.
        boolean isTargetElemContent = (isElemContent && targetValidator == srcValidator) || isElementContentElement(targetParentElemIndex, targetValidator);
        
        // Gets ChildNodes of src and target with appropriate filters.
        NodeList srcChildNodes = getChildNodes(srcNode, isElemContent, nodeFilter, childNodesCache);
        // Each side's child list comes from getChildNodes with that side's own whitespace setting,
        // and both use the shared cache.
        NodeList targetChildNodes = getChildNodes(targetNode, isTargetElemContent, nodeFilter, childNodesCache);

        // Differing child counts fail early.
        if (srcChildNodes.getLength() != targetChildNodes.getLength()) {
            return false;
        }
        
        // Compares each ChildNode of src and target.
        for (int i = 0; i < srcChildNodes.getLength(); i++) {
            Node srcNestedChildNode = srcChildNodes.item(i);
            Node targetNestedChildNode = targetChildNodes.item(i);
            ExiElement srcNestedParentElement = null;
            ExiElement targetNestedParentElement = null;
            // Schema context is derived only when both children are elements; text pairs pass null
            // contexts.
            if (srcNestedChildNode.getNodeType() == Node.ELEMENT_NODE && 
            		targetNestedChildNode.getNodeType() == Node.ELEMENT_NODE) {
            	
            	String srcNestedNamespace = srcNestedChildNode.getNamespaceURI();
                String srcNestedLocalName = XMLUtils.getLocalName(srcNestedChildNode);
                
                if (srcParentElemIndex != null) {
                    // start() resolves the child within its parent's content model, honoring any
                    // xsi:type on the child.
                    srcNestedParentElement = srcParentElemIndex.start(Utils.nullify(srcNestedNamespace), 
                    		Utils.nullify(srcNestedLocalName), getXsiType(src, (Element) srcNestedChildNode, srcValidator));
                } else if (srcValidator != null) {
                    // With no parent context, the child is looked up globally by name.
                    srcNestedParentElement = srcValidator.getExiElement(Utils.nullify(srcNestedNamespace), 
                    		Utils.nullify(srcNestedLocalName), getXsiType(src, (Element) srcNestedChildNode, srcValidator));
                }

                // A different target validator needs its own context lookup.
                if (srcValidator != targetValidator) {                    
                    String targetNestedNamespace = targetNestedChildNode.getNamespaceURI();
                    String targetNestedLocalName = XMLUtils.getLocalName(targetNestedChildNode);
                    
                    if (targetParentElemIndex != null) {
                        targetNestedParentElement = targetParentElemIndex.start(Utils.nullify(targetNestedNamespace), 
                        		Utils.nullify(targetNestedLocalName), getXsiType(target, (Element) targetNestedChildNode, targetValidator));
                    } else if (targetValidator != null) {
                        targetNestedParentElement = targetValidator.getExiElement(Utils.nullify(targetNestedNamespace), 
                        		Utils.nullify(targetNestedLocalName), getXsiType(target, (Element) targetNestedChildNode, targetValidator));
                    }
                } else {
                    // A shared validator reuses the source context for the target.
                    targetNestedParentElement = srcNestedParentElement;
                }
            }
            
            // The caches, maps and comparator pass through unchanged to the child comparison.
            boolean ret = s_equals_int(src, target, srcNestedChildNode, targetNestedChildNode, srcNestedParentElement, srcNamespaceResolver, srcValidator, targetNestedParentElement, targetNamespaceResolver, targetValidator, uriMap, qnameComparator, nodeFilter, childNodesCache);
            if (!ret) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * True only for a known element index whose declaration has element-only content; a null
     * context or missing validator gives false.
     */
    private static boolean isElementContentElement(ExiElement ei,
            XBRLValidator validator) {
        return (ei != null && ei.elem !=-1 && validator!=null && (validator.isElementContentElement(ei.elem)));
    }
    
    /**
     * The same null-safe guard for mixed-content declarations.
     */
    private static boolean isMixedContentElement(ExiElement ei,
            XBRLValidator validator) {
        return (ei != null && ei.elem !=-1 && validator!=null && (validator.isMixedContentElement(ei.elem)));
    }
    
    /**
     * Copies every attribute except namespace declarations; the result is the shared EMPTY_LIST
     * when the element has no attributes at all, so callers must not add to it.
     */
    private static final List getAttributeNodes(NamedNodeMap attributes, ExiElement parentElemIndex, XBRLValidator validator) {
    	int length = attributes.getLength();
    	List result = (length > 0) ? new ArrayList(length) : EMPTY_LIST;
    	for (int i = 0; i < length; i++) {
            Node attr = attributes.item(i);
            String namespaceURI = attr.getNamespaceURI();
            // Declarations in the xmlns namespace are excluded.
            if (!XBRLStringManager.isXmlnsNsURI(namespaceURI)) {
                result.add(attr);
            }
        }
        return result;
    }
    
    /**
     * Returns the validator's index for the element's xsi:type, or -1 when there is no validator
     * or no xsi:type attribute.
     */
    private static int getXsiType(XBRLDocument document, Element element, XBRLValidator validator) {
        // get schema index of XSI type
        int exiType = -1;
        
        // for XSI type
        if (validator != null) {
            // DOM returns an empty string for a missing attribute, so the length check below
            // handles absence.
            String type = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
            if (type.length() > 0) {
                // Surrounding whitespace is trimmed, and an all-whitespace value counts as absent.
                type = type.trim();
                if (type.length() > 0) {
                    // The prefix of the xsi:type value selects the type's namespace.
                    String typePrefix = XMLUtils.getNamespacePrefix(type);
                    
                    // for namespace
                    String typeNamespace = XMLUtils.getNamespaceURI(element, typePrefix);
                    // In-scope declarations on the element are tried first, then the document's
                    // bindings; for example xsi:type="p:T" with p declared on an ancestor resolves
                    // through the element.
                    if (typeNamespace == null && document != null) {
                        typeNamespace = document.getNamespaceURI(typePrefix);
                    }
                    
                    // An unknown type name gives -1 from the validator.
                    exiType = validator.getType(typeNamespace, XMLUtils.getLocalName(type));
                }
            }
        }
        
        return exiType;
    }

    /**
     * Compares two numeric values.
     */
    public static final boolean d_equals(String src, String target) {
        // Null-safe numeric comparison of two strings.
        if (src == target) {
            return true;
        }
        if (src == null || target == null) {
            return false;
        }
        
        try {
            // BigDecimal ignores scale, so "1.50" and "1.5" are equal; it rejects surrounding
            // spaces, so " 1" fails to parse.
            return new BigDecimal(src).compareTo(new BigDecimal(target)) == 0;
        } catch (NumberFormatException e) {
            // if it cannot be parsed, then string comparison is carried out.
            return src.equals(target);
        }
    }
    
    /**
     * Compares two values of the given type.
     * This function does not consider prefix change.
     */    
    public static final boolean x_equals(XBRLDocument document, String src, String target, String namespace, String localTypeName, XBRLValidator validator) {
        // One document on both sides and no URI map.
        return x_equals(document, document, src, target, namespace, localTypeName, validator, null);
    }
    
    /**
     * Compares two values of the given type.
     * This function does not consider prefix change.
     */    
    public static final boolean x_equals(XBRLDocument src, 
    		XBRLDocument target, String srcValue, String targetValue, 
    		String namespace, String localTypeName, XBRLValidator validator) {
    	
        // No URI map.
        return x_equals(src, target, srcValue, targetValue, namespace, localTypeName, validator, null);
    }
    
    /**
     * Compares two values of the given type.
     * This function does not consider prefix change.
     */    
    public static final boolean x_equals(XBRLDocument srcDoc, 
    		XBRLDocument targetDoc, String src, String target, String namespace, 
    		String localTypeName, XBRLValidator validator, URIMap uriMap) {
    	
    	// Both src and target are null, return true.
        if (src == null && target == null) {
            // Both null is equal, and exactly one null is unequal.
            return true;
        }
        
        if (src != null && target != null) {
        	// Neither src nor target is null.
        	
        	int primitiveType = -1;
            // Without a validator the type stays -1, which ends in trimmed string comparison, so "
            // a " and "a" match.
            if (validator != null) {
            	// Gets primitive type using the Validator.
                primitiveType = validator.getPrimitiveType(namespace, localTypeName);
            }
            // The primitive type comes from the named schema type.
            return x_equals_int(srcDoc, targetDoc, src, target, primitiveType, uriMap, null);
        } else {
        	// Either src or target is null.
            return false;
        }
    }
    
    /**
     * Compares two XML contents by primitive type.
     */
    public static final boolean x_equals_int(XBRLDocument src, XBRLDocument target, String srcValue, String targetValue, int primitiveType, URIMap uriMap) {
        // No QName comparator.
        return x_equals_int(src, target, srcValue, targetValue, primitiveType, uriMap, null);
    }
    
    /**
     * Compares two XML contents by primitive type.
     */
    public static final boolean x_equals_int(XBRLDocument src, XBRLDocument target, 
    		String srcValue, String targetValue, int primitiveType, URIMap uriMap, 
    		QNameComparator qnameComparator) {
    	
        // For literal types an exact string match is enough, and the parsing below is skipped.
        if (XBRLValidator.isLiteralPrimitiveType((short) primitiveType) && equals(srcValue, targetValue)) {
            // If the values are equal as a String, they are equal.
            return true;
        }
        
        // Values are parsed per type; a parse failure leads to a retry with trimmed values.
        try {
        	// Compares each value as each primitive type.
        	return x_equals_int2(src, target, srcValue, targetValue, primitiveType, uriMap, qnameComparator);
        } catch (Exception e) {
            // if it cannot be parsed, then string comparison is carried out.
            String srcTrimValue = srcValue.trim();
            // Retrying trimmed matters for decimals, since BigDecimal rejects whitespace: " 1.0"
            // against "1" throws first, then compares equal trimmed.
            String targetTrimValue = targetValue.trim();
            try {
                return x_equals_int2(src, target, srcTrimValue, targetTrimValue, primitiveType, uriMap, qnameComparator);
            } catch (Exception e2) {
                // If even the trimmed values fail to parse, they are compared as exact trimmed
                // strings.
                return srcTrimValue.trim().equals(targetTrimValue.trim());
            }
        }
    }
    
    /**
     * Type codes, as the branches state: 1 decimal, 2 double, 3 float, 4 boolean, 5 QName; any
     * other code is compared as trimmed text.
     */
    private static final boolean x_equals_int2(XBRLDocument src, XBRLDocument target, String srcValue, String targetValue, int primitiveType, URIMap uriMap, QNameComparator qnameComparator) {
        // Decimal comparison ignores scale.
        if (primitiveType == 1) {
        	// If it is decimal.
        	
            return new BigDecimal(srcValue).compareTo(new BigDecimal(targetValue)) == 0;
        } else if (primitiveType == 3) {
        	// If it is float.
        	
            return Float.parseFloat(srcValue) == Float.parseFloat(targetValue);
        } else if (primitiveType == 2) {
        	// If it is double.
        	
            return Double.parseDouble(srcValue) == Double.parseDouble(targetValue);
        } else if (primitiveType == 4) {
        	// If it is Boolean.
        	
            return Utils.toBoolean(srcValue) == Utils.toBoolean(targetValue);
        } else if (primitiveType == 5 && src != null && target != null) {
        	// If it is Qname.
        	
            String srcNamespace = null;
            // Namespaces are resolved only when a comparator is supplied, and then reused below.
            String targetNamespace = null;
            if (qnameComparator != null) {
                srcNamespace = getNamespaceURI(src, srcValue);
                targetNamespace = getNamespaceURI(target, targetValue);
                // The comparator can declare two QNames equivalent or distinct, returning null to
                // defer.
                Boolean isEq = qnameComparator.isEquivalent(srcNamespace, XMLUtils.getLocalName(srcValue), targetNamespace, XMLUtils.getLocalName(targetValue));
                if (isEq != null) {
                    // A definite answer from the comparator is final.
                    return isEq.booleanValue();
                }
            }
            
            // check local names
            if (!XMLUtils.equals_localName(srcValue, targetValue, true)) {
                // Local parts must match first.
                return false;
            }
            
            // check if namespace URI is same or not
            if (src == target && XMLUtils.equals_prefix(srcValue, targetValue, true)) {
                // Within one document an identical prefix implies the same namespace, so no lookup
                // is needed.
                return true;
            } else {
                // Namespaces not already resolved above are looked up through each document's own
                // bindings.
                srcNamespace = (srcNamespace != null) ? srcNamespace : getNamespaceURI(src, srcValue);
                targetNamespace = (targetNamespace != null) ? targetNamespace : getNamespaceURI(target, targetValue);
                // The source namespace is translated through the URI map before it is compared.
                return equals((uriMap != null) ? uriMap.getSecondURI(srcNamespace) : srcNamespace, targetNamespace);
            }
        } else {
        	// In case of other types.
        	
            return srcValue.trim().equals(targetValue.trim());
        }
    }
    
    /**
     * Compares simple element content using the primitive type both schemas agree on.
     */
    private static final boolean x_equalsAsElemContent(XBRLDocument srcDoc, XBRLDocument targetDoc, 
    		String string1, String string2, int exiElem1, XBRLValidator exiDoc1, int exiElem2, 
    		XBRLValidator exiDoc2, URIMap uriMap, QNameComparator qnameComparator) {
    	
        // Both null is equal, and one null is not.
        if (string1 == null && string2 == null) {
            return true;
        }
        if (string1 == null || string2 == null) {
            return false;
        }
        
        // get primitive type
        int primitiveType = -1;
        // Each side's type comes from its own validator; a shared validator reuses the source's.
        short srcPrimitiveType = exiDoc1.getPrimitiveTypeOfElem(exiElem1);
        short targetPrimitiveType = (exiDoc2 != exiDoc1) ? exiDoc2.getPrimitiveTypeOfElem(exiElem2) : srcPrimitiveType;
        // The type is used only when both sides agree; otherwise -1 leads to trimmed string
        // comparison.
        if (srcPrimitiveType == targetPrimitiveType) {
            primitiveType = srcPrimitiveType;
        }
        
        // call x_equals
        return x_equals_int(srcDoc, targetDoc, string1, string2, primitiveType, uriMap, qnameComparator);        
    }
    
    /**
     * Attribute counterpart of x_equalsAsElemContent.
     */
    private static final boolean x_equalsAsAttrContent(XBRLDocument srcDoc, XBRLDocument targetDoc, 
    		String string1, String string2, int exiAttr1, XBRLValidator exiDoc1, int exiAttr2, 
    		XBRLValidator exiDoc2, URIMap uriMap, QNameComparator qnameComparator) {
    	
        // Both null is equal.
        if (string1 == null && string2 == null) {
            return true;
        }
        // One null is unequal.
        if (string1 == null || string2 == null) {
            return false;
        }
        
        // get primitive type
        int primitiveType = -1;
        // Each side's attribute type comes from its own validator.
        short srcPrimitiveType = exiDoc1.getPrimitiveTypeOfAttr(exiAttr1);
        short targetPrimitiveType = (exiDoc2 != exiDoc1) ? exiDoc2.getPrimitiveTypeOfAttr(exiAttr2) : srcPrimitiveType;
        // Disagreeing types fall back to untyped comparison.
        if (srcPrimitiveType == targetPrimitiveType) {
            primitiveType = srcPrimitiveType;
        }
        
        // call x_equals
        return x_equals_int(srcDoc, targetDoc, string1, string2, primitiveType, uriMap, qnameComparator);
    }
    
    /**
     * Resolves the prefix of a QName value through the document's bindings; the prefix is trimmed
     * so padded values still resolve.
     */
    public static final String getNamespaceURI(XBRLDocument doc, String nodeValue) {
        return doc.getNamespaceURI(XMLUtils.getNamespacePrefix(nodeValue).trim());
    }
    
    /**
     * Normalizes an element(fragment).
     */
    public static final String getNormalizedElemValue(XBRLDocument doc, String namespace, String localName, String contentString, XBRLValidator validator) {
    	// Gets primitiveType and returns the normalized string using the primitive type.
        if (validator != null) {
            // The element's declared primitive type decides how its text is rewritten.
            short primitiveType = validator.getPrimitiveTypeOfElem(namespace, localName);
            // Types -1 and 0 mean no usable type, and the text is returned unchanged.
            if (primitiveType != -1 && primitiveType != 0) {
                return getNormalizedValue_int(doc, primitiveType, contentString);
            }
        }
        
        // Returned unchanged when there is no validator or no type.
        return contentString;
    }
    
    /**
     * Normalizes an attribute.
     */
    public static final String getNormalizedAttrValue(XBRLDocument doc, String namespace, String localName, String contentString, XBRLValidator validator) {
    	// Gets primitiveType and returns the normalized string using the primitive type.
        if (validator != null) {
            // Attribute counterpart: its declared type decides the rewrite.
            short primitiveType = validator.getPrimitiveTypeOfAttr(namespace, localName);
            // Unknown types leave the value untouched.
            if (primitiveType != -1 && primitiveType != 0) {
                return getNormalizedValue_int(doc, primitiveType, contentString);
            }
        }
        
        return contentString;
    }
    
    /**
     * Turns a value into one canonical spelling per primitive type, so equal typed values give
     * equal signature text.
     */
    private static final String getNormalizedValue_int(XBRLDocument doc, short primitiveType, String contentString) {
        // Null stays null.
        if (contentString == null) {
            return null;
        }
        
        // Any parse failure inside returns the original text, so malformed values still sign,
        // literally.
        try {
        	// Normalizes the value per Primitive type.
            if (primitiveType == 1) {
                // decimal
                return Utils.toStringNoTrailingZero(new BigDecimal(contentString.trim()));
            } else if (primitiveType == 3) {
                // float
                return getNormalizedValue(Float.parseFloat(contentString.trim()));
            } else if (primitiveType == 2) {
                // double
                return getNormalizedValue(Double.parseDouble(contentString.trim()));
            } else if (primitiveType == 4) {
                // boolean
                return String.valueOf(Utils.toBoolean(contentString.trim()));
            } else if (primitiveType == 5 && doc != null) {
                // QName
                String localName = XMLUtils.getLocalName(contentString).trim();
                // The prefix is resolved through the document's bindings, and an unbound prefix is
                // turned into an empty namespace by getNonNullString.
                String namespace = Utils.getNonNullString(doc.getNamespaceURI(XMLUtils.getNamespacePrefix(contentString).trim()));

                // QNames become {namespace}localName; for example with prefix p bound to urn:x,
                // "p:a" becomes "{urn:x}a".
                return "{" + namespace + "}" + localName;                
            } else if (primitiveType == 6) {
                // normalized value
                return contentString.trim();
            } else {
                // other types
                return contentString;
            }
        } catch (Exception e) {
            // Parse errors leave the original text.
            return contentString;
        }
    }
    
    /**
     * Floats are rendered with String.valueOf after the two special cases below.
     */
    public static final String getNormalizedValue(float value) {
        // -0.0f == 0.0f is true in Java, so both zeros map to 0.0f and print as "0.0".
        if (value == -0.0f) {
            value = 0.0f;
        } else if (Float.isNaN(value)) {
            // NaN gets a unique text so two NaN values never sign the same.
            return getNaNValue();
        }
        // For example the parsed input "1e0" prints as "1.0".
        return String.valueOf(value);
    }
    
    /**
     * Double counterpart of the float form.
     */
    public static final String getNormalizedValue(double value) {
        // Both signed zeros print as "0.0".
        if (value == -0.0) {
            value = 0.0;
        } else if (Double.isNaN(value)) {
            return getNaNValue();
        }
        return String.valueOf(value);
    }

    /**
     * The random suffix makes each NaN signature distinct, matching NaN != NaN in the typed
     * comparison; signatures containing NaN therefore differ between calls.
     */
    private static String getNaNValue() {
        // in order to assure NaN != NaN
        return "NaN" + Math.random();
    }
 
    /**
     * Whitespace between top-level elements is skipped.
     */
    public static final String getSignature(XBRLDocument document, DocumentFragment df, ExiElementMap namespaceResolver, XBRLValidator validator, boolean normalizeDate) {
        return getSignature(document, df, namespaceResolver, validator, true, normalizeDate);
    }
    
    /**
     * Builds a text signature by concatenating the signatures of the fragment's top-level
     * children; a null fragment yields an empty string.
     */
    public static final String getSignature(XBRLDocument document, DocumentFragment df, ExiElementMap namespaceResolver, XBRLValidator validator, boolean skipWhiteSpace, boolean normalizeDate) {
        if (df == null) {
            return "";
        }

        StringBuffer result = new StringBuffer();
        NodeList childNodes;
        // true keeps only element nodes at the top level; false keeps text and drops comments.
        if (skipWhiteSpace) {
            childNodes = XMLUtils.getElementNodeList(df.getChildNodes());        
        } else {
            childNodes = XMLUtils.getNonCommentNodeList(df.getChildNodes());
        }
        for (int i = 0; i < childNodes.getLength(); i++) {
            // Top-level children start with no parent context and are looked up by name.
            embedSignature_int(document, childNodes.item(i), null, namespaceResolver, validator, result, normalizeDate);
        }
        
        // For example <a b="1">x</a> with no namespace and no validator gives <{null}a
        // {}b="1">x</>, since a null element namespace is appended as "null".
        return result.toString();
    }
    
    /**
     * Signs a single node with no parent context.
     */
    public static final String getSignature(XBRLDocument document, Node node, ExiElementMap namespaceResolver, XBRLValidator validator, boolean normalizeDate) {
        // Null node signs as an empty string.
        if (node == null) {
            return "";
        }

        StringBuffer result = new StringBuffer();
        embedSignature_int(document, node, null, namespaceResolver, validator, result, normalizeDate);
        
        return result.toString();
    }

    /**
     * Uses the same filtered, cached child lists as the fragment comparison, so comparison and
     * signature treat nodes alike.
     */
    public static final String getESignature(XBRLDocument document, DocumentFragment df, ExiElementMap namespaceResolver, XBRLValidator validator, boolean skipWhiteSpace, boolean normalizeDate, NodeFilter nodeFilter, Map childNodesCache) {
        if (df == null) {
            return "";
        }

        StringBuffer result = new StringBuffer();
        // Filters and cache work as in s_equals.
        NodeList childNodes = getChildNodes(df, skipWhiteSpace, nodeFilter, childNodesCache);
        
        for (int i = 0; i < childNodes.getLength(); i++) {
            // Each top-level child is appended in order.
            embedSignature_int(document, childNodes.item(i), null, namespaceResolver, validator, result, normalizeDate);
        }
        
        return result.toString();
    }
    
    /**
     * NodeList form of getESignature.
     */
    public static final String getESignature(XBRLDocument document, NodeList nodeList, ExiElementMap namespaceResolver, XBRLValidator validator, boolean skipWhiteSpace, boolean normalizeDate, NodeFilter nodeFilter, Map childNodesCache) {
        if (nodeList == null) {
            return "";
        }

        StringBuffer result = new StringBuffer();
        // Same filtering and caching as for lists in s_equals.
        NodeList childNodes = getChildNodes(nodeList, skipWhiteSpace, nodeFilter, childNodesCache);
        
        for (int i = 0; i < childNodes.getLength(); i++) {
            embedSignature_int(document, childNodes.item(i), null, namespaceResolver, validator, result, normalizeDate);
        }
        
        return result.toString();
    }
    
    /**
     * Text nodes append their raw value; every other node kind goes through the element-style
     * signature.
     */
    private static void embedSignature_int(XBRLDocument document, Node node, ExiElement parentElement, ExiElementMap namespaceResolver, XBRLValidator validator, StringBuffer result, boolean normalizeDate) {
        // for  text node
        if (XMLUtils.isTextNode(node)) {
            embedSignature_int_text(document, node, parentElement, namespaceResolver, validator, result);
        } else {
            embedSignature_int_other(document, node, parentElement, namespaceResolver, validator, result, normalizeDate);
        }
    }

    /**
     * Text is appended verbatim, untrimmed, and null becomes empty.
     */
    private static void embedSignature_int_text(XBRLDocument document, Node node, ExiElement parentElement, ExiElementMap namespaceResolver, XBRLValidator validator, StringBuffer result) {
        // for text
        String nodeValue = Utils.getNonNullString(node.getNodeValue());
        result.append(nodeValue);
    }
    
    /**
     * Appends <{ns}name, sorted attributes, >, content and </> for one node.
     */
    private static void embedSignature_int_other(XBRLDocument document, Node node, ExiElement parentElement, ExiElementMap namespaceResolver, XBRLValidator validator, StringBuffer result, boolean normalizeDate) {
        NamedNodeMap attributes = node.getAttributes();
        NodeList children = node.getChildNodes();
        String namespace = node.getNamespaceURI();
        String localName = XMLUtils.getLocalName(node);
        // Replaced below for simple-content elements.
        String nodeValue = node.getNodeValue();
        
        int elemIndex = -1;
        boolean isElemContent = false;
        boolean isMixedContent = false;
        // Schema handling applies only with a validator and only to elements.
        if (validator != null && node.getNodeType() == Node.ELEMENT_NODE) {
            if (parentElement == null) {
                // The resolver cache is tried before asking the validator, as in the comparison
                // code.
                if (namespaceResolver != null && namespaceResolver.containsExiElement(namespace, localName)) {
                    // from cache
                    parentElement = namespaceResolver.getExiElement(namespace, localName);
                } else {
                    // from validator
                    parentElement = validator.getExiElement(namespace, localName, getXsiType(document, (Element) node, validator));
                    // The result is cached even when null.
                    if (namespaceResolver != null) {
                        namespaceResolver.putExiElement(namespace, localName, parentElement);
                    }
                }
            }
            
            // The context index is preferred.
            if (parentElement != null) {
                elemIndex = parentElement.elem;
            }
            // Falls back to the global declaration by name.
            if (elemIndex == -1) {
                elemIndex = validator.getElem(namespace, localName);
            }
            
            // check if it is simple content or not
            if (elemIndex != -1 && validator.isSimpleContentElement(elemIndex)) {
                // Simple-content elements sign their normalized text instead of their children.
                isElemContent = true;
                
                // for ELEMENT CONTENT
                if (isElemContent) {
                    // replace with String
                    nodeValue = XMLUtils.getString(node);
                    // Empty text is replaced by the schema default value, so an omitted default
                    // and the explicit default sign identically; no default gives an empty string.
                    if (nodeValue == null || nodeValue.length() == 0) {
                        nodeValue = Utils.getNonNullString(ValidationUtils.getDefaultElemValue(validator.getUsrSchemaCorpus(), (Element) node, elemIndex));                        
                    }
                }
            } else if (normalizeDate && elemIndex != -1 && validator.isMixedContentElement(elemIndex)) {
                // Mixed content is special-cased only when normalizeDate is set.
                isMixedContent = true;
            }            
        }
        
        // for name
        result.append("<{");
        // A null namespace is appended as the text "null".
        result.append(namespace);
        result.append("}");
        result.append(localName);
        
        // for attributes
        if (attributes != null) {
            // Attributes are sorted, so their DOM order does not affect the signature.
            embedSignature_int(document, node, attributes, parentElement, namespaceResolver, validator, result, normalizeDate);
        }
        
        result.append(">");
        
        // for children
        if (isElemContent) {
            // for ELEMENT CONTENT
            short primitiveType = (validator != null) ? validator.getPrimitiveTypeOfElem(elemIndex) : -1;
            // The value is normalized by its primitive type; for decimals the name
            // Utils.toStringNoTrailingZero implies "1.50" and "1.5" give the same text.
            result.append(getNormalizedValue_int(document, primitiveType, nodeValue));
        } else if (normalizeDate && isMixedContent) {
            // For mixed content the whole text is appended first; the child pass then skips text
            // nodes, so text appears once, followed by the child elements.
            nodeValue = XMLUtils.getString(node);
            result.append(nodeValue);
            if (children != null) {
                embedSignature_int(document, node, children, parentElement, namespaceResolver, validator, result, normalizeDate);
            }
        } else {
            if (children != null) {
                // Children are walked with this element's schema context.
                embedSignature_int(document, node, children, parentElement, namespaceResolver, validator, result, normalizeDate);
            }
        }
        
        // for name close
        result.append("</>");
    }
    
    /**
     * Builds one string per attribute and appends them in sorted order.
     */
    private static void embedSignature_int(XBRLDocument document, Node node, NamedNodeMap namedNodeMap, ExiElement parentElement, ExiElementMap namespaceResolver, XBRLValidator validator, StringBuffer result, boolean normalizeDate) {
        // Null maps contribute nothing.
        if (namedNodeMap == null) {
            return;
        }

        // sorted so that the attribute order does not matter.
        Set nodeSet = new TreeSet(); 

        // for attributes
        List attributes = getAttributeNodes(namedNodeMap, parentElement, validator);
        
        // Schema defaults apply only with a validator, a known element index and an element node.
        int parentIndex = (parentElement != null) ? parentElement.elem : -1;
        if (validator != null && parentIndex != -1 && node.getNodeType() == Node.ELEMENT_NODE) {
            // Default attribute values from the schema are added, so an omitted defaulted
            // attribute and an explicit one with the same value sign identically.
            Attr[] defaultAttrValues = ValidationUtils.getDefaultAttrValues(validator.getUsrSchemaCorpus(), (Element) node, parentIndex);
            if (defaultAttrValues.length > 0) {
                // The list is copied first because getAttributeNodes may have returned the shared
                // EMPTY_LIST.
                attributes = new ArrayList(attributes);
                attributes.addAll(Arrays.asList(defaultAttrValues));
            }
        }
        
        for (int i = 0, n = attributes.size(); i < n; i++) {
            Node attrNode = (Node) attributes.get(i);
            String namespace = Utils.getNonNullString(attrNode.getNamespaceURI());
            // Missing namespaces become empty, giving {} in the output.
            String localName = XMLUtils.getLocalName(attrNode);
            
            // remove id
            if (normalizeDate && namespace.length() == 0 && "id".equals(localName)) {
                // With normalizeDate, an unqualified id attribute is dropped, so elements
                // differing only in id sign the same.
                continue;
            }            
            
            String nodeValue = attrNode.getNodeValue();
            
            int exiAttr = -1;
            if (validator != null) {
                if (parentElement != null) {
                    // The element-scoped attribute declaration is tried first, then the global
                    // one.
                    exiAttr = parentElement.attr(Utils.nullify(namespace), Utils.nullify(localName));
                }
                if (exiAttr == -1) {
                    exiAttr = validator.getAttr(namespace, localName);
                }                
            }
            StringBuffer buf = new StringBuffer();
            buf.append(" {");
            buf.append(namespace);
            buf.append("}");
            buf.append(localName);
            buf.append("=\"");
            short primitiveType = (validator != null) ? validator.getPrimitiveTypeOfAttr(exiAttr) : -1;
            // The value is normalized by the attribute's primitive type.
            buf.append(getNormalizedValue_int(document, primitiveType, nodeValue));
            buf.append("\"");
            // A TreeSet sorts these strings and keeps identical entries only once.
            nodeSet.add(buf.toString());
        }

        // Sorted by attribute name and add into the output.
        for (Iterator it = nodeSet.iterator(); it.hasNext();) {
            String attrStr = (String) it.next();
            // The sorted order, which begins with the namespace, determines output position.
            result.append(attrStr);
        }
    }
    
    /**
     * Picks which children count and gives each child element its schema context before signing
     * it.
     */
    private static void embedSignature_int(XBRLDocument document, Node node, NodeList nodeList, ExiElement parentElement, ExiElementMap namespaceResolver, XBRLValidator validator, StringBuffer result, boolean normalizeDate) {
        if (nodeList == null) {
            return;
        }
        
        NodeList childNodes;
        boolean isMixedContent = false;
        // Element-content parents sign element children only, ignoring whitespace text.
        if (isElementContentElement(parentElement, validator)) {
            childNodes = XMLUtils.getElementNodeList(nodeList);
        } else if (normalizeDate && isMixedContentElement(parentElement, validator)) {
            // Mixed content under normalizeDate keeps non-comment nodes but skips text in the loop
            // below.
            isMixedContent = true;
            childNodes = XMLUtils.getNonCommentNodeList(nodeList);
        } else {
            // The default keeps text and drops comments.
            childNodes = XMLUtils.getNonCommentNodeList(nodeList);
        }

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            ExiElement elemIndex = null;
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                String namespace = childNode.getNamespaceURI();
                String localName = XMLUtils.getLocalName(childNode);
                
                if (parentElement != null) {
                    // The child is resolved within its parent's content model, honoring xsi:type.
                    elemIndex = parentElement.start(Utils.nullify(namespace), Utils.nullify(localName), getXsiType(document, (Element) childNode, validator));
                } else if (validator != null) {
                    // Without context the child is looked up globally.
                    elemIndex = validator.getExiElement(Utils.nullify(namespace), Utils.nullify(localName), getXsiType(document, (Element) childNode, validator));
                }
            } else if (normalizeDate && isMixedContent && childNode.getNodeType() == Node.TEXT_NODE) {
                // The text was already signed by the caller as the element's whole string.
                continue;
            }
            // Non-element children get a null context.
            embedSignature_int(document, childNode, elemIndex, namespaceResolver, validator, result, normalizeDate);
        }
    }

    /**
     * Changes QName prefix of an attribute or element value if needed.
     * Returns the value with the new prefix, or the given value if no change is needed.
     */
    public static final String changePrefixIfNeeded(XBRLDocument document, Element element, String namespace, 
    		String localName, String contentString, boolean isQNAME, Set prefixChanged, Map prefixMap, 
    		XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {
    	
        // Returns the value unchanged when it is null or when prefixChanged is null or empty.
        if (contentString == null) {
            return contentString;
        }
        // Holds the original, untrimmed value, which is returned whenever no rewrite happens.
        String newValue = contentString;
        
        // check prefix
        if (prefixChanged != null && prefixChanged.size() > 0) {
        	// QName values are rewritten directly; other values only through the resolver.
        	if (isQNAME) {
        		// For QNAME.
        		
        		// Gets the prefix of the QName.
                contentString = contentString.trim();
                // For a trimmed "a:Item" the prefix is "a".
                String prefix = XMLUtils.getNamespacePrefix(contentString);
                // Only prefixes recorded as changed are considered.
                if (prefixChanged.contains(prefix)) {
                	
                	// Known prefix.
                	
                	// Checks using the element and the list of (prefix and namespace).
                    String nsURI = XMLUtils.getNamespaceURI(element, prefix);
                    // In-scope element declarations win; prefixMap is consulted only when the
                    // element has no binding for the prefix.
                    if (nsURI == null && prefixMap != null) {
                    	// checks using the list of (prefix and namespace).
                        nsURI = (String) prefixMap.get(prefix);
                    }
                    
                    // An unresolved prefix leaves the value unchanged.
                    if (nsURI != null) {
                    	// The namespace is found.
                    	
                    	// Searches prefix of the namespace
                        String newPrefix = document.getNamespacePrefix(nsURI);
                        // The document's current prefix for that namespace replaces the old one;
                        // for example with a bound to urn:x on the element and urn:x bound to "b"
                        // in the document, "a:Item" becomes "b:Item".
                        if (newPrefix != null && !newPrefix.equals(prefix)) {
                        	
                        	// for local part.
                            String localPart = XMLUtils.getLocalName(contentString);
                            // An empty document prefix means the default namespace, so only the
                            // local part is kept.
                            if (newPrefix.length() > 0) {
                            	
                            	// Has namespace.
                            	// Builds QName by the new prefix and the local part.
                                newValue = XMLUtils.createQName(newPrefix, localPart);
                            } else {
                            	// No namespace.
                            	// Uses the local part only.
                                newValue = localPart;
                            }
                            
                            // Issues warning!!
                            reportWarning_WARNING_PREFIX_CHANGED(document, element, namespace, localName, contentString, prefix, newPrefix, errorHandler);
                        }
                    }
                }
        	} else {
        		// For other values.
        		// Resolves the content using QNameResolver.
        		
        		if (qNameResolver != null) {
        			// The resolver decides how other text values are rewritten.
        			String newValue2;
        			
        			// A non-null local name marks an attribute value; null marks element content.
        			if (localName != null) {
        				// For attribute
        				newValue2 = qNameResolver.resolveQName(document, element, namespace, localName, contentString, prefixChanged);
        			} else {
        				// For element content.
        				newValue2 = qNameResolver.resolveQName(document, element, contentString, prefixChanged);
        			}
        			
        			// A null or unchanged result keeps the original.
        			if (newValue2 != null && !newValue2.equals(contentString)) {
        				newValue = newValue2;
        				// The old content is passed as both the old value and the old prefix, and
        				// the new value stands in the new-prefix position of the warning.
        				reportWarning_WARNING_PREFIX_CHANGED(document, element, namespace, localName, contentString, contentString, newValue, errorHandler);
        			}
        		}
        	}        	
        }
        
        // Either the rewritten value or the untouched original.
        return newValue;
    }
              
    /**
     * Reports warning when the prefix is changed.
     */
    private static void reportWarning_WARNING_PREFIX_CHANGED(XBRLDocument document, Element element, String namespace, 
    		String localName, String contentString, String prefix, String newPrefix, 
    		XBRLErrorHandler errorHandler) throws XBRLProcessorException {
    	
        // Gathers the element's identity once for whichever warning applies.
        String systemId = document.getSystemId();
        String elemNamespace = Utils.getNonNullString(element.getNamespaceURI());
        String elemLocalName = XMLUtils.getLocalName(element);
        // A non-null local name means an attribute value changed; otherwise element content did.
        if (localName != null) {
        	reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(element, systemId, elemNamespace, elemLocalName, Utils.getNonNullString(namespace), localName, contentString, prefix, newPrefix, errorHandler);
        } else {
        	reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(element, systemId, elemNamespace, elemLocalName, contentString, prefix, newPrefix, errorHandler);
        }
    }
    
    /**
     * Changes QName prefixes in the node if needed.
     */
    public static final Node changePrefixIfNeeded(XBRLDocument document, Node node, Set prefixChanged, Map prefixMap, XBRLValidator validator, XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {
        // Nothing is done without changed prefixes or a validator; otherwise the DOM is edited in
        // place and the same node is returned.
        if (node == null || prefixChanged == null || prefixChanged.size() <= 0 || validator == null) {
            return node;
        }
        
        // returns modified node
        return changePrefixIfNeeded_int(document, node, null, prefixChanged, prefixMap, validator, errorHandler, qNameResolver);
    }
    
    /**
     * Changes QName prefixes in the DocumentFragment, the content of the given element, if needed.
     */
    public static final Node changePrefixIfNeeded(XBRLDocument document, Element element, 
    		DocumentFragment df, Set prefixChanged, Map prefixMap, XBRLValidator validator, 
    		XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {
    	
        // An empty fragment, missing element or no validator returns the fragment untouched.
        if (df == null || prefixChanged == null || prefixChanged.size() <= 0 || validator == null || element == null || !df.hasChildNodes()) {
            return df;
        }
        
        // get index of parent element 
        ExiElement parentElemIndex = validator.getExiElement(element.getNamespaceURI(), XMLUtils.getLocalName(element), getXsiType(document, element, validator)); 
        
        // returns modified node
        return changePrefixIfNeeded_int(document, df, parentElemIndex, prefixChanged, prefixMap, validator, errorHandler, qNameResolver);
    }
            
    /**
     * Walks one node: element text of simple type and every attribute are rewritten in place, and
     * otherwise the walk descends into the children.
     */
    private static final Node changePrefixIfNeeded_int(XBRLDocument document, Node node, 
    		ExiElement parentElement, Set prefixChanged, Map prefixMap, XBRLValidator validator, 
    		XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {
    	
        // get attributes, children of current element
        NamedNodeMap attributes = node.getAttributes();
        NodeList children = node.getChildNodes();
        // Set for simple-content elements so their text children are not visited a second time.
        boolean updateDone = false;

        // Non-elements such as fragments only have their children processed.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            // get namespace, local name
            String namespace = node.getNamespaceURI();
            String localName = XMLUtils.getLocalName(node);
            
            int elemIndex = -1;
            // With no context from the parent, the element is looked up globally with its
            // xsi:type.
            if (parentElement == null) {
                // from validator
                parentElement = validator.getExiElement(namespace, localName, getXsiType(document, (Element) node, validator)); 
            }
            
            // get schema index
            if (parentElement != null) {
                elemIndex = parentElement.elem;
            }
            // Falls back to the global declaration by name.
            if (elemIndex == -1) {
                elemIndex = validator.getElem(namespace, localName);
            }
            
            // Simple-content elements have their whole text handled as one value.
            if (elemIndex != -1 && validator.isSimpleContentElement(elemIndex)) {
                // primitive type 5 is QName
                boolean isQNAME = validator.getPrimitiveTypeOfElem(elemIndex) == 5;            
            	// Text is rewritten when it is QName-typed or a resolver is supplied.
            	if (isQNAME || qNameResolver != null) {                    
                    // replace with String
                    String string1 = XMLUtils.getString(node);
                    String newValue = changePrefixIfNeeded(document, (Element) node, null, null, string1, isQNAME, prefixChanged, prefixMap, errorHandler, qNameResolver);
                    
                    // The DOM is changed only when the value changed.
                    if (!equals(string1, newValue)) {
                        // first, remove all children
                        for (int i = children.getLength() - 1; i >= 0; i--) {
                            // Children are removed from the last to the first because the child
                            // NodeList is live and shrinks as nodes go.
                            node.removeChild(children.item(i));
                        }
                        
                        // second, append text node
                        node.appendChild(node.getOwnerDocument().createTextNode(newValue));
                    }
                }              
                // Set even when the text was not rewritten, so a simple-content element's children
                // are never walked.
                updateDone = true;
            }
            
            // for attributes
            changePrefixIfNeeded_int(document, attributes, parentElement, prefixChanged, prefixMap, validator, errorHandler, qNameResolver);
        }

        // for nodeList
        if (!updateDone) {
            // Complex or unknown elements and non-element nodes descend into their children.
            changePrefixIfNeeded_int(document, children, parentElement, prefixChanged, prefixMap, validator, errorHandler, qNameResolver);
        }
        
        // return
        return node;
    }

    /**
     * Rewrites each QName-typed attribute, or every attribute when a resolver is given, namespace
     * declarations included.
     */
    private static final void changePrefixIfNeeded_int(XBRLDocument document, NamedNodeMap attributes, 
    		ExiElement parentElement, Set prefixChanged, Map prefixMap, XBRLValidator validator, 
    		XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {

    	// Non-element nodes have no attribute map.
    	if (attributes == null) {
            return;
        }
        int len = attributes.getLength();
        for (int i = 0; i < len; i++) {
            Node attr =  attributes.item(i);
            // get namespace, local name
            String namespace = attr.getNamespaceURI();
            String localName = XMLUtils.getLocalName(attr);
            
            // get attribute index
            int attrIndex = -1;
            if (parentElement != null) {
                // The element-scoped declaration is tried first, then the global one.
                attrIndex = parentElement.attr(Utils.nullify(namespace), Utils.nullify(localName));
            }
            if (attrIndex == -1) {
                attrIndex = validator.getAttr(namespace, localName);
            }
            
            boolean isQNAME = false;
            if (attrIndex != -1) {
            	// Only a known attribute whose type is QName is treated as a QName.
            	isQNAME = validator.getPrimitiveTypeOfAttr(attrIndex) == 5;
            }
           
            if (isQNAME || qNameResolver != null) {
                // replace if oldValue != newValue
                String oldValue = attr.getNodeValue();
                // The owner element supplies the in-scope namespace declarations for resolution.
                String newValue = changePrefixIfNeeded(document, ((Attr) attr).getOwnerElement(), namespace, localName, oldValue, isQNAME, prefixChanged, prefixMap, errorHandler, qNameResolver);
                
                // The attribute is written only when its value actually changed.
                if (!equals(oldValue, newValue)) {
                    attr.setNodeValue(newValue);
                }
            }
        }        
    }
    
    /**
     * Changes QName prefixes in each node of the list if needed.
     */
    private static final void changePrefixIfNeeded_int(XBRLDocument document, NodeList children, 
    		ExiElement parentElement, Set prefixChanged, Map prefixMap, XBRLValidator validator, 
    		XBRLErrorHandler errorHandler, QNameResolver qNameResolver) throws XBRLProcessorException {
    	
    	// Resolves each child's schema context, then processes that child.
    	if (children == null) {
            return;
        }
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            ExiElement exiElement = null;
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // get namespace, local name
                String namespace = child.getNamespaceURI();
                String localName = XMLUtils.getLocalName(child);
                
                if (parentElement != null) {
                    // The child is resolved within the parent's content model, honoring xsi:type.
                    exiElement = parentElement.start(Utils.nullify(namespace), Utils.nullify(localName), getXsiType(document, (Element) child, validator));
                } else if (validator != null) {
                    // Without context the child is looked up globally.
                    exiElement = validator.getExiElement(Utils.nullify(namespace), Utils.nullify(localName), getXsiType(document, (Element) child, validator));
                }
            }
            
            // Non-element children get a null context; text nodes have no attributes or children,
            // so nothing changes for them.
            changePrefixIfNeeded_int(document, child, exiElement, prefixChanged, prefixMap, validator, errorHandler, qNameResolver);
        }        
    }
    
    /**
     * Checks if the XBRLDocument is a schema whose including schema has an XBRL-ignorable target namespace.
     */
    public static final boolean isXbrlIgnorableDocument(XBRLDocument document) {
        // Only schemas can be ignorable, judged by the target namespace of the schema that
        // includes them.
        if (document instanceof XMLSchema) {
        	return XBRLStringManager.isXbrlIgnorableNsURI(((XMLSchema) document).getTargetNamespaceOfIncludingSchema());
        }

        // Every other document kind is never ignorable.
        return false;
    }
    
    /**
     * Reports warning for changing prefix (element).
     */
    private static final void reportWarning_WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED(Element element, String systemId, String elemNamespace, String elemLocalName, String oldValue, String prefix, String newPrefix, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        // Sent only when a handler exists; it is a warning, so processing continues.
        if (errorHandler != null) {
            String[] str1 = { elemNamespace, elemLocalName, oldValue, prefix, newPrefix };
            Object[] obj1 = {element};
            // Position is unknown, so line and column are -1.
            errorHandler.warning(new XBRLProcessorException(8231, str1, obj1, null, systemId, -1, -1));
        }
    }
    
    /**
     * Reports warning for changing prefix (attribute).
     */
    private static final void reportWarning_WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED(Element element, 
    		String systemId, String elemNamespace, String elemLocalName, 
    		String namespace, String localName, String oldValue, String prefix, 
    		String newPrefix, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
    	
    	// The attribute node itself is attached so the handler can point at it.
    	if (errorHandler != null) {
            Attr attr = element.getAttributeNodeNS(namespace, localName);
            if (attr == null) {
                if (namespace == null || namespace.length() == 0) {
                    // Unqualified attributes created without namespace support are found by plain
                    // name.
                    attr = element.getAttributeNode(localName);
                }
            }
            String[] str1 = { elemNamespace, elemLocalName, namespace, localName, oldValue, prefix, newPrefix };
            Object[] obj1 = { attr };
            // Seven text arguments describe the element, the attribute, the old value and both
            // prefixes.
            errorHandler.warning(new XBRLProcessorException(8232, str1, obj1, null, systemId, -1, -1));
        } 
    }
    
    /**
     * Adds the contents of newList to list.
     * It ensures the objects in newList is not duplicated in list.
     */
    public static final void addAll(List list, List newList) {
        // prohibit adding duplicated item.
        for (int i = 0, n = newList.size(); i < n; i++) {
            // Appends in order, skipping items already present, including repeats within newList
            // itself; the contains checks make it quadratic.
            Object obj = newList.get(i);
            if (!list.contains(obj)) {
                list.add(obj);
            }
        }        
    }
    
    /**
     * Returns an ID of the form id_N that is not yet used.
     */
    public static String getUniqueId(ElementDecl ed, String id, int nIndex) {
        // Tries id_N and on each collision recurses with N + 1; for example id "x" from 1 with x_1
        // and x_2 taken returns "x_3". Recursion depth grows with the number of taken ids.
        String newId = id + "_" + nIndex;
        try {
            ((XMLSchemaInt) ed.getOwnerXMLSchema()).checkElementDeclId(ed, newId);
            return newId;
        } catch (XBRLDataException ex) {
            return getUniqueId(ed, id, nIndex + 1);
        }
    }
    
    /**
     * Returns an ID of the form id_N that is not yet used.
     */
    public static String getUniqueId(RoleType rt, String id, int nIndex) {
        // Same search for role type identifiers.
        String newId = id + "_" + nIndex;
        try {
            ((XMLSchemaInt) rt.getOwnerXMLSchema()).checkRoleType(rt, newId);
            return newId;
        } catch (XBRLDataException ex) {
            return getUniqueId(rt, id, nIndex + 1);
        }
    }
    
    /**
     * Returns an ID of the form id_N that is not yet used.
     */
    public static String getUniqueId(ArcroleType at, String id, int nIndex) {
        // Same search for arcrole type identifiers.
        String newId = id + "_" + nIndex;
        try {
            ((XMLSchemaInt) at.getOwnerXMLSchema()).checkArcroleType(at, newId);
            return newId;
        } catch (XBRLDataException ex) {
            return getUniqueId(at, id, nIndex + 1);
        }
    }
    
    /**
     * Creates DOM element.
     * Prefix assignment is considered.
     */
    public static final Element createElementNS(XBRLDocument document, Document doc, String namespace, String localName, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException {
        // Adds a namespace declaration on the element whenever a new prefix has to be assigned.
        return createElementNS(document, doc, namespace, localName, errorHandler, true);
    }
    
    /**
     * Creates DOM element.
     * Prefix assignment is considered.
     */
    public static final Element createElementNS(XBRLDocument document, Document doc, String namespace, String localName, XBRLErrorHandler errorHandler, boolean wellFormed) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException {
        // get prefix
        String prefix = document.getNamespacePrefix(namespace);

        Element element = null;

        // An empty namespace gives an unqualified element.
        if (namespace.length() == 0) {
            element = doc.createElementNS("", localName);
        } else if (prefix != null) {
            // An empty prefix means the default namespace, and no declaration is added here.
            if (prefix.length() == 0) {
                element = doc.createElementNS(namespace, localName);
            } else {
                element = doc.createElementNS(namespace, XMLUtils.createQName(prefix, localName));
            }
        } else if (XBRLStringManager.isXmlNsURI(namespace)) {
            // The xml and xmlns namespaces use their fixed prefixes without consulting the
            // document.
            element = doc.createElementNS(namespace, XMLUtils.createQName("xml", localName));
        } else if (XBRLStringManager.isXmlnsNsURI(namespace)) {
            element = doc.createElementNS(namespace, XMLUtils.createQName("xmlns", localName));
        } else {
            // special namespace. namespace prefix must be added.
            String defaultPrefix = getPreferredPrefix(document, namespace);
            if (defaultPrefix != null) {
                reportWarning_WARNING_PREFIX_ADDED(document, namespace, defaultPrefix, errorHandler);
                document.putNamespacePrefix(namespace, defaultPrefix);
                
                // An empty chosen prefix makes the element's namespace the default namespace.
                if (defaultPrefix.length() == 0) {
                    element = doc.createElementNS(namespace, localName);
                    // With wellFormed, the element declares its own namespace so it serializes
                    // correctly on its own.
                    if(wellFormed){
                    	element.setAttributeNS("http://www.w3.org/2000/xmlns/", 
                    		"xmlns", namespace);
                    }
                } else {
                    element = doc.createElementNS(namespace, 
                    		XMLUtils.createQName(defaultPrefix, localName));
                    // Declares the new prefix on the element itself.
                    if(wellFormed){
                    	element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", defaultPrefix), namespace);
                    }
                }
            } else {
                String sysId = document.getSystemId();
                String[] str = { namespace };
                Object[] obj = new Object[] { document, namespace };
                // When no prefix can be found the fatal error throws, so this method never returns
                // null.
                fatalError(errorHandler, new XBRLProcessorException(12352, str, obj, null, sysId, -1, -1));
            }
        }
        
        return element;
    }    
        
    /**
     * Adds attribute.
     * Namespace prefix is considered.
     */
    public static final void setAttributeNS(XBRLDocument document, Element element, 
    		String namespace, String localName, String value, XMLUtils.NodeTypeResolver ntResolver, 
    		XBRLErrorHandler errorHandler) throws XBRLProcessorException, 
    		NumberFormatException, NullPointerException, IndexOutOfBoundsException {
    	
    	// required true: namespace declarations are added and optimized when a new prefix is
    	// assigned.
    	setAttributeNS(document, element, namespace, localName, value, ntResolver, errorHandler, true);
    }

    /**
     * Adds attribute.
     * Namespace prefix is considered.
     */
    public static final void setAttributeNS(XBRLDocument document, Element element, 
    		String namespace, String localName, String value, XMLUtils.NodeTypeResolver ntResolver, 
    		XBRLErrorHandler errorHandler, boolean required) throws XBRLProcessorException, 
    		NumberFormatException, NullPointerException, IndexOutOfBoundsException {
    	
        // An empty namespace writes an unqualified attribute; the namespace must be non-null.
        if (namespace.length() == 0) {
            element.setAttributeNS("", localName, value);
        } else if (XBRLStringManager.isXmlnsNsURI(namespace) && element.hasAttributeNS(namespace, localName)) {
        	// do nothing
        } else {
            // Namespace declarations never take a prefix from the document's bindings.
            String prefix = (XBRLStringManager.isXmlnsNsURI(namespace)) ? null : document.getNamespacePrefix(namespace);
            if (prefix != null) {
                if (prefix.length() == 0) {
                    // A namespace bound to the empty prefix is written as an unqualified attribute
                    // with no namespace.
                    element.setAttributeNS("", localName, value);
                } else {
                    element.setAttributeNS(namespace, 
                    		XMLUtils.createQName(prefix, localName), value);
                }
            } else if (XBRLStringManager.isXmlNsURI(namespace)) {
                // The xml namespace always uses its fixed prefix.
                element.setAttributeNS("http://www.w3.org/XML/1998/namespace", XMLUtils.createQName("xml", localName), value);
            } else if (XBRLStringManager.isXmlnsNsURI(namespace)) {
            	// An empty local name or "xmlns" yields the default declaration; anything else
            	// yields xmlns:name.
            	if (localName == null || localName.length() == 0 || XBRLStringManager.isXmlns(localName)) {
            		element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", value);
            	} else {
                element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", localName), value);
            	}
            } else {
                // special namespace, namespace prefix must be added.
                String defaultPrefix = getPreferredPrefix(document, namespace);
                // An unbound namespace takes the preferred prefix, with a warning.
                if (defaultPrefix != null) {
                    reportWarning_WARNING_PREFIX_ADDED(document, namespace, defaultPrefix, errorHandler);

                    try {
                        // A failure while binding the prefix is reported, not thrown, and the
                        // attribute is still written.
                        document.putNamespacePrefix(namespace, defaultPrefix);
                    } catch (Exception e) {
                        dataModelCreationError(errorHandler, e, element, document.getSystemId());
                    }

                    // An empty preferred prefix writes an unqualified attribute and declares the
                    // namespace as the default.
                    if (defaultPrefix.length() == 0) {
                        element.setAttributeNS("", localName, value);
                        // The declaration and optimization happen only when required.
                        if (required) {
                        	element.setAttributeNS("http://www.w3.org/2000/xmlns/", 
                        		"xmlns", namespace);
                        	// A non-null result from optimizeNamespace is reported as fatal and
                        	// throws.
                        	Element ele = XMLUtils.optimizeNamespace(element, ntResolver);
                        	if (ele != null) {
                        		reportError_ERROR_INVALID_NODE(document, ele, errorHandler);
                        	}
                        }
                    } else {
                        element.setAttributeNS(namespace, 
                        		XMLUtils.createQName(defaultPrefix, localName), value);
                        // As above, but declaring the new prefix.
                        if (required) {
                        	element.setAttributeNS("http://www.w3.org/2000/xmlns/", 
                        		XMLUtils.createQName("xmlns", 
                            	defaultPrefix), namespace);
                        	Element ele = XMLUtils.optimizeNamespace(element, ntResolver);
                        	if (ele != null) {
                        		reportError_ERROR_INVALID_NODE(document, ele, errorHandler);
                        	}
                        }
                    }
                } else {
                    String sysId = document.getSystemId();
                    String[] str = { namespace };
                    Object[] obj = new Object[] { document, namespace };
                    // No usable prefix at all is fatal and throws.
                    fatalError(errorHandler, 
                    	new XBRLProcessorException(
                    		12352,
                    		str, obj, null, sysId, -1, -1));
                }
            }
        }
    }
    
    /**
     * Sums element declaration counts over every schema of the taxonomy set.
     */
    public static final int getTotalElementDeclCount(TaxonomySet taxonomySet) {
        int result = 0;
        
        // for XML schemas
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            result += ((XMLSchema) allSchemas.get(i)).getElementDecls().size();
        }
        
        return result;
    }

    /**
     * Sums link information over all schemas and all linkbases; a linkbase listed under several
     * link types is counted once through the set.
     */
    public static final int getTotalLinkInformationCount(TaxonomySet taxonomySet) {
        Set linkbaseSet = new HashSet();
        
        int result = 0;
        
        // for XML schemas
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            // Schemas are not deduplicated.
            result += getLinkInformationCount((XMLSchema) allSchemas.get(i));
        }
        
        // for linkbases
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(linkType);
            for (int i = 0, n = allLinkbases.size(); i < n; i++) {
                Linkbase linkbase = (Linkbase) allLinkbases.get(i);                
                if (!linkbaseSet.contains(linkbase)) {
                    result += getLinkInformationCount(linkbase);
                    linkbaseSet.add(linkbase);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Adds the size of each XLink declaration's link information list.
     */
    public static final int getLinkInformationCount(XBRLDocument document) {
        int result = 0;
        
        XLinkDeclList xLinks = document.getXLinkDecls();
        for (int i = 0, n = xLinks.size(); i < n; i++) {
            result += xLinks.get(i).getLinkInformationList().size();
        }
        
        return result;
    }
    
    /**
     * Requires a namespace-aware element, since a null local name fails the check; only the
     * current instance namespace is accepted.
     */
    public static final boolean isXBRL21InstanceRootElement(Element docElement) {
        return (XBRLStringManager.isXbrlInsNsURI(docElement.getNamespaceURI()) && docElement.getLocalName() != null && docElement.getLocalName().equals("xbrl"));
    }
        
    /**
     * Root check for schema documents.
     */
    public static final boolean isXMLSchemaRootElement(Element docElement) {
        return (XBRLStringManager.isXmlSchemaNsURI(docElement.getNamespaceURI()) && docElement.getLocalName() != null && docElement.getLocalName().equals("schema"));
    }
        
    /**
     * Root check for linkbase documents.
     */
    public static final boolean isXBRL21LinkbaseRootElement(Element docElement) {
        return (XBRLStringManager.isXbrlLinkbaseNsURI(docElement.getNamespaceURI()) && docElement.getLocalName() != null && docElement.getLocalName().equals("linkbase"));
    }
        
    /**
     * Checks the schema's own linkbase lists for link types 0 to 5.
     */
    public static final boolean containsAsLinkbase(XMLSchema schema, Linkbase linkbase) {
        for (short linkType = 0; linkType <= 5; linkType++) {
            if (schema.getLinkbases(linkType).contains(linkbase)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the schema and its descendants, skipping any in an XBRL-ignorable namespace.
     */
    public static final boolean containsAsLinkbaseDescendantOfSelf(XMLSchema schema, Linkbase linkbase) {
        XBRLDocumentList descendantAndSelfSchemas = schema.getDescendantAndSelfSchemas();
        for (int i = 0, n = descendantAndSelfSchemas.size(); i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema) descendantAndSelfSchemas.get(i);
            
            // checking if it is xbrl ignorable namespace
            String targetNamespace = xmlSchema.getTargetNamespace();
            if (XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
                continue;
            }
            
            if (containsAsLinkbase(xmlSchema, linkbase)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when the linkbase is a primary linkbase of its owner taxonomy set under any of link
     * types 0 to 5.
     */
    public static final boolean containsAsPrimaryLinkbase(Linkbase linkbase) {
        TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
        for (short linkType = 0; linkType <= 5; linkType++) {
            if (taxonomySet.getPrimaryLinkbases(linkType).contains(linkbase)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when the owner taxonomy set lists the linkbase under any link type.
     */
    public static final boolean containsAsLinkbase(Linkbase linkbase) {
        TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
        for (short linkType = 0; linkType <= 5; linkType++) {
            if (taxonomySet.getAllLinkbases(linkType).contains(linkbase)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when any non-ignorable schema of the taxonomy set references the linkbase.
     */
    public static final boolean containsAsNonPrimaryLinkbase(Linkbase linkbase) {
        XBRLDocumentList allSchemas = linkbase.getOwnerTaxonomySet().getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema) allSchemas.get(i);
            
            // checking if it is xbrl ignorable namespace
            String targetNamespace = xmlSchema.getTargetNamespace();
            if (XBRLStringManager.isXbrlIgnorableNsURI(targetNamespace)) {
                continue;
            }
            
            if (containsAsLinkbase(xmlSchema, linkbase)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retries addPrimarySchema, reporting each XBRLDataException; for codes 4199 and 4200 the
     * first supplement object's role or arcrole URI is cleared and the add is tried again, and any
     * other code stops without adding.
     */
    public static final void addPrimarySchemaFixRoleTypes(TaxonomySet taxonomySet, XMLSchema newPrimarySchema, XBRLErrorHandler errorHandler, Node node) throws XBRLProcessorException {
        boolean addDone = false;
        while (!addDone) {
            try {
                taxonomySet.addPrimarySchema(newPrimarySchema);
                addDone = true;
            } catch (XBRLDataException e) {
                // Every failure is reported, including the ones handled by retrying.
                dataModelCreationError(errorHandler, e, node, newPrimarySchema.getSystemId());
                if (e.getCode() == 4199) {
                    ((RoleType) e.getSupplementObjects()[0]).setRoleURI(null);
                } else if (e.getCode() == 4200) {
                    ((ArcroleType) e.getSupplementObjects()[0]).setArcroleURI(null);
                } else {
                    // An unhandled code ends the loop with the schema not added.
                    addDone = true;
                }
            }
        }
    }
 
    /**
     * Same retry procedure as addPrimarySchemaFixRoleTypes, applied to a base schema.
     */
    public static final void addBaseSchemaFixRoleTypes(XMLSchema owner, XMLSchema baseSchema, XBRLErrorHandler errorHandler, Node node) throws XBRLProcessorException {
        boolean addDone = false;
        while (!addDone) {
            try {
                owner.addBaseSchema(baseSchema);
                addDone = true;
            } catch (XBRLDataException e) {
                dataModelCreationError(errorHandler, e, node, baseSchema.getSystemId());
                if (e.getCode() == 4199) {
                    ((RoleType) e.getSupplementObjects()[0]).setRoleURI(null);
                } else if (e.getCode() == 4200) {
                    ((ArcroleType) e.getSupplementObjects()[0]).setArcroleURI(null);
                } else {
                    addDone = true;
                }
            }
        }
    }

    /**
     * Same retry procedure, applied to an included schema.
     */
    public static final void addIncludedSchemaFixRoleTypes(XMLSchema owner, XMLSchema includedSchema, XBRLErrorHandler errorHandler, Node node) throws XBRLProcessorException {
        boolean addDone = false;
        while (!addDone) {
            try {
                owner.addIncludedSchema(includedSchema);
                addDone = true;
            } catch (XBRLDataException e) {
                dataModelCreationError(errorHandler, e, node, includedSchema.getSystemId());
                if (e.getCode() == 4199) {
                    ((RoleType) e.getSupplementObjects()[0]).setRoleURI(null);
                } else if (e.getCode() == 4200) {
                    ((ArcroleType) e.getSupplementObjects()[0]).setArcroleURI(null);
                } else {
                    addDone = true;
                }
            }
        }
    }
    
    /**
     * Reports a non-fatal error and returns; without a handler the problem is silently dropped;
     * node may be null.
     */
    public static final void dataModelCreationError(XBRLErrorHandler errorHandler, Exception e, Node node, String sysId) throws XBRLProcessorException {
        if (errorHandler != null) {
            String[] str = new String[] { e.getMessage() };
            Object[] obj = new Object[] { e, node };
            errorHandler.error(new XBRLProcessorException(39321, str, obj, null, sysId, -1, -1));
        }
    }    

    /**
     * The default prefix for the namespace and document type is tried first, then the first prefix
     * any document of the related taxonomy set uses.
     */
    public static final String getPreferredPrefix(XBRLDocument document, String namespaceURI) {
        // default prefix
        String prefix = XBRLStringManager.getDefaultPrefix(document.getDocumentType(), namespaceURI);
        if (prefix == null) {
            // With no related taxonomy set the search list is empty, so null results.
            prefix = getFirstPrefix(XBRLUtils.getRelatedTaxonomySet(document), namespaceURI);
        }
        return prefix;
    }
    
    /**
     * Returns the binding of the first document that binds the namespace, in getAllDocuments
     * order, which puts schemas before linkbases.
     */
    private static final String getFirstPrefix(TaxonomySet doms, String namespaceURI) {
        XBRLDocumentList xbrlDocuments = getAllDocuments(doms);
        for (int i = 0, n = xbrlDocuments.size(); i < n; i++) {
            XBRLDocument xbrlDoc = xbrlDocuments.get(i);
            if (xbrlDoc.getNamespacePrefix(namespaceURI) != null) {
                return xbrlDoc.getNamespacePrefix(namespaceURI);
            }
        }
        
        return null;
    }
    
    /**
     * Adds each prefix-to-namespace entry whose namespace is not yet bound; failures are reported
     * and the next entry is tried.
     */
    public static final void embedNamespaceBinds(XBRLDocument doc, Map bindMap, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        for (Iterator it = bindMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String prefix = (String) entry.getKey();
            String namespaceURI = (String) entry.getValue();
            
            // When two map entries bind the same unbound namespace, the first one iterated wins
            // and the second finds it bound.
            if (doc.getNamespacePrefix(namespaceURI) == null) {
                try {
                    doc.putNamespacePrefix(namespaceURI, prefix);
                } catch (RuntimeException re) {
                    dataModelCreationError(errorHandler, re, null, doc.getSystemId());
                }
            }
        }
    }
    
    public static final Map getNamespaceBindMap(XBRLDocument doc) {
        // Delegates to the internal document implementation.
        Map result = ((XBRLDocumentInt) doc).getNamespaceBindMap();
        return result;
    }
    
    /**
     * Inverts the document's namespace-to-prefix bindings into prefix-to-namespace; when two
     * namespaces share a prefix, the first one enumerated is kept.
     */
    public static final Map getNamespaceBindMap_int(XBRLDocument doc) {
        Map result = new HashMap();
        
        for (Enumeration e = doc.getNamespaceURIs(); e.hasMoreElements();) {
            String namespaceURI = Utils.nullify((String) e.nextElement());
            String prefix = Utils.intern2(doc.getNamespacePrefix(namespaceURI));
            
            if (!result.containsKey(prefix)) {
                result.put(prefix, namespaceURI);
            }
        }
        return result;
    }
    
    /**
     * Obtains ArcroleType which matches the URI specified by the given argument.
     */
    public static final ArcroleType getArcroleTypeByArcroleURI(XBRLDocument src, String arcroleURI) {
        // A schema is its own owner; any other document uses its first parent schema, and the
        // search is scoped to it when one exists.
        XMLSchema owner = (src.getDocumentType() == 2) ? (XMLSchema) src : getParentSchema(src);
        XMLSchema[] scope = (owner != null) ? new XMLSchema[] { owner } : new XMLSchema[0];
        // The taxonomy set returns every arcrole type for the URI within that scope.
        ArcroleTypeList arcroleTypeList = getRelatedTaxonomySet(src).getArcroleTypesByArcroleURI(arcroleURI, scope);

        // No match returns null, and one match returns it.
        if (arcroleTypeList.size() == 0) {
            return null;
        } else if (arcroleTypeList.size() == 1) {
            return (ArcroleType) arcroleTypeList.get(0);
        } else {
            ArcroleTypeList referencedArcroleTypes = src.getReferencedArcroleTypes();

            // selections by considering reference information
            for (int i = 0, in = arcroleTypeList.size(); i < in; i++) {
                ArcroleType arcroleType = (ArcroleType) arcroleTypeList.get(i);
                // With several matches, one the document already references wins.
                if (referencedArcroleTypes.contains(arcroleType)) {
                    return arcroleType;
                }
            }

            if (owner != null) {
                // defined in the owner schema or its descendants
                for (int i = 0, in = arcroleTypeList.size(); i < in; i++) {
                    ArcroleType arcroleType = (ArcroleType) arcroleTypeList.get(i);
                    XMLSchema ownerSchema = arcroleType.getOwnerXMLSchema();
                    
                    // Next, one defined in the owner schema or its descendants.
                    if (owner.getDescendantAndSelfSchemas().contains(ownerSchema)) {
                        return arcroleType;
                    }
                }
            }

            // first item
            return (ArcroleType) arcroleTypeList.get(0);
        }
    }
    
    /**
     * Obtains RoleType which matches the URI specified by the given argument.
     */
    public static final RoleType getRoleTypeByRoleURI(XBRLDocument src, String roleURI) {
        // Same resolution order as for arcrole types, applied to role types.
        XMLSchema owner = (src.getDocumentType() == 2) ? (XMLSchema) src : getParentSchema(src);
        XMLSchema[] scope = (owner != null) ? new XMLSchema[] { owner } : new XMLSchema[0];
        // All role types for the URI within the scope.
        RoleTypeList roleTypeList = getRelatedTaxonomySet(src).getRoleTypesByRoleURI(roleURI, scope);

        if (roleTypeList.size() == 0) {
            return null;
        } else if (roleTypeList.size() == 1) {
            return (RoleType) roleTypeList.get(0);
        } else {
            RoleTypeList referencedRoleTypes = src.getReferencedRoleTypes();
            
            // selections by considering reference information
            for (int i = 0, in = roleTypeList.size(); i < in; i++) {
                RoleType roleType = (RoleType) roleTypeList.get(i);
                if (referencedRoleTypes.contains(roleType)) {
                    // A referenced role type is preferred.
                    return roleType;
                }
            }
            
            if (owner != null) {
                // defined in the owner schema or its descendants
                for (int i = 0, in = roleTypeList.size(); i < in; i++) {
                    RoleType roleType = (RoleType) roleTypeList.get(i);
                    XMLSchema ownerSchema = roleType.getOwnerXMLSchema();
                    
                    if (owner.getDescendantAndSelfSchemas().contains(ownerSchema)) {
                        // Then one defined under the owner schema.
                        return roleType;
                    }
                }
            }
            
            // first item
            return (RoleType) roleTypeList.get(0);
        }    
    }

    /**
     * Gets namespace of the anchor used in linkbase.
     */
    public static final String getNamespace(Anchor anchor) {
        // Anchor types 1 and 2 are element declarations and user elements; label, reference and
        // footnote resources (types 4, 5, 6) use the linkbase namespace.
        if (anchor.getAnchorType() == 1) {
            return ((ElementDecl) anchor).getNamespace();
        } else if (anchor.getAnchorType() == 2) {
            return ((UserElement) anchor).getNamespace();
        } else if (anchor instanceof ResourceAnchor) {
            Resource resource = ((ResourceAnchor) anchor).getResource();
            if (resource == null) {
                // A resource anchor without a resource has no namespace.
                return null;
            } else if (resource instanceof UserResource) {
                return ((UserResource) resource).getNamespaceURI();
            } else if (resource.getResourceType() == 4 || resource.getResourceType() == 5 || resource.getResourceType() == 6) {
                return "http://www.xbrl.org/2003/linkbase";
            }
        } else if (anchor instanceof UserNode) {
            Node node = ((UserNode) anchor).getNode();

            if (node == null) {
                return null;
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                return node.getNamespaceURI();
            }
        }
        // Unknown anchors and non-element nodes give null.
        return null;
    }
    
    /**
     * Gets local name of anchor.
     */
    public static final String getName(Anchor anchor) {
        // Follows the same case order as getNamespace.
        if (anchor.getAnchorType() == 1) {
            return ((ElementDecl) anchor).getName();
        } else if (anchor.getAnchorType() == 2) {
            return ((UserElement) anchor).getName();
        } else if (anchor instanceof ResourceAnchor) {
            Resource resource = ((ResourceAnchor) anchor).getResource();
            if (resource == null) {
                return null;
            } else if (resource instanceof UserResource) {
                return ((UserResource) resource).getLocalName();
            } else if (resource.getResourceType() == 4) {
                // Standard resources are named after their resource kind.
                return "label";
            } else if (resource.getResourceType() == 5) {
                return "reference";
            } else if (resource.getResourceType() == 6) {
                return "footnote";
            }
        } else if (anchor instanceof UserNode) {
            Node node = ((UserNode) anchor).getNode();            
            if (node == null) {
                return null;
            } else {
                return XMLUtils.getLocalName(node);
            }
        }
        // Unmatched anchors give null.
        return null;
    }
    
    /**
     * The prefix comes from the owning document's bindings; a user element uses its declaration's
     * prefix.
     */
    public static String getPrefix(Anchor anchor) {
        if (anchor.getAnchorType() == 1) {
            return ((ElementDecl) anchor).getPrefix();
        } else if (anchor.getAnchorType() == 2) {
            return ((UserElement) anchor).getElementDecl().getPrefix();
        } else if (anchor instanceof ResourceAnchor) {
            ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
            XBRLDocument owner = resourceAnchor.getOwnerDocument();
            Resource resource = resourceAnchor.getResource();
            
            if (resource == null) {
                return null;
            } else if (resource instanceof UserResource) {
                return owner.getNamespacePrefix(((UserResource) resource).getNamespaceURI());
            } else if (resource.getResourceType() == 4 || resource.getResourceType() == 5 || resource.getResourceType() == 6) {
                // Standard resources use the document's prefix for the linkbase namespace.
                return owner.getNamespacePrefix("http://www.xbrl.org/2003/linkbase");
            }
        } else if (anchor instanceof UserNode) {
            UserNode userNode = (UserNode) anchor;
            XBRLDocument owner = userNode.getOwnerDocument();
            Node node = userNode.getNode();
            
            if (node == null) {
                return null;
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                return owner.getNamespacePrefix(node.getNamespaceURI());
            }
        }

        return null;
    }
    
    public static final String getQName(Anchor anchor) {
        // Combines namespace, name and prefix into a QName.
        return XMLUtils.getQName(getNamespace(anchor), getName(anchor), getPrefix(anchor));
    }
    
    /**
     * Returns expanded name of a anchor.
     */
    public static final String getExpandedName(Anchor anchor) {
        // Builds the expanded name from namespace and local name.
        return XMLUtils.getExpandedName(getNamespace(anchor), getName(anchor));
    }
    
    /**
     * Returns printing name of a anchor. 
     */
    public static final String getDisplayName(Anchor anchor) {
        // Unresolved anchors show their href; others show {namespace}name with an id or label
        // hint; the fallbacks are the QName, then the id.
        String displayName = null;
        
        if (anchor instanceof UnresolvedAnchor) {
            // Only the file name part of the location is shown.
            String uriName = Utils.getFileName(((UnresolvedAnchor) anchor).getSystemId());
            String fragmentIdentifier = ((UnresolvedAnchor) anchor).getFragmentIdentifier();
            
            if (uriName != null) {
                if (fragmentIdentifier != null) {
                    displayName = "xlink:href=\"" + uriName + "#" + fragmentIdentifier + "\"";
                } else {
                    displayName = "xlink:href=\"" + uriName + "\"";
                }
            }
        } else {
            String namespace = getNamespace(anchor);
            String localName = getName(anchor);
            String anchorId = null;
            String anchorLabel = null;
            
            if (anchor instanceof UserNode) {
                anchorId = ((UserNode) anchor).getFragmentIdentifier();
            } else if (anchor instanceof ResourceAnchor) {
                Locator definitionLocator = ((ResourceAnchor) anchor).getDefinitionLocator();
                
                // The defining locator supplies the id or label hint for a resource anchor.
                anchorId = (definitionLocator != null) ? definitionLocator.getId() : null;
                anchorLabel = (definitionLocator != null) ? definitionLocator.getLabel() : null;
            }            
            
            if (namespace != null && localName != null) {
                if (anchorId != null) {
                    // For example a label resource whose locator has label "lbl" and no id shows
                    // as {linkbase namespace}label (label="lbl").
                    displayName = "{" + namespace + "}" + localName + " (id=\"" + anchorId + "\")";
                } else if (anchorLabel != null) {
                    displayName = "{" + namespace + "}" + localName + " (label=\"" + anchorLabel + "\")";
                } else {
                    displayName = "{" + namespace + "}" + localName;
                }
            }
        }
        
        if (displayName == null) {
            // Used when the namespace or name could not be determined.
            displayName = getQName(anchor);
        }
        if (displayName == null) {
            // The last resort, which may itself be null.
            displayName = getId(anchor);
        }
        
        return displayName;
    }

    /**
     * Returns ID of an anchor.
     */
    public static final String getId(Anchor anchor) {
        // The id comes from the declaration, the user element, the defining locator, the fragment
        // identifier, or an element's id attribute.
        if (anchor.getAnchorType() == 1) {
            return ((ElementDecl) anchor).getId();
        } else if (anchor.getAnchorType() == 2) {
            return ((UserElement) anchor).getId();
        } else if (anchor instanceof ResourceAnchor) {
            Locator definitionLocator = ((ResourceAnchor) anchor).getDefinitionLocator();
            return (definitionLocator != null) ? definitionLocator.getId() : null;
        } else if (anchor instanceof UserNode) {
        	// A user node's fragment identifier is preferred over its element's id attribute.
        	String result = ((UserNode) anchor).getFragmentIdentifier();
        	if (result == null) {
        		Node node = ((UserNode) anchor).getNode();
        		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
        			result = XMLUtils.getAttribute((Element) node, "id");
        		}
        	}
            return result;
        } else if (anchor instanceof UnresolvedAnchor) {
            return ((UnresolvedAnchor) anchor).getFragmentIdentifier();
        }
        return null;
    }
     
    /**
     * Returns system ID of an anchor.
     */
    public static final String getSystemId(Anchor anchor) {
        // The system identifier comes from the document that owns the anchor.
        if (anchor.getAnchorType() == 1) {
            return ((ElementDecl) anchor).getOwnerXMLSchema().getSystemId();
        } else if (anchor.getAnchorType() == 2) {
            return ((UserElement) anchor).getOwnerInstance().getSystemId();
        } else if (anchor instanceof ResourceAnchor) {
            return ((ResourceAnchor) anchor).getOwnerDocument().getSystemId();
        } else if (anchor instanceof UserNode) {
            return ((UserNode) anchor).getOwnerDocument().getSystemId();
        } else if (anchor instanceof UnresolvedAnchor) {
            return ((UnresolvedAnchor) anchor).getSystemId();
        }
        return null;
    }
    
    /**
     * Returns owner document of an anchor.
     */
    public static final XBRLDocument getOwnerDocument(Anchor anchor) {
        // Unresolved anchors have no owning document.
        if (anchor.getAnchorType() == 1) {
            return ((ElementDecl) anchor).getOwnerXMLSchema();
        } else if (anchor.getAnchorType() == 2) {
            return ((UserElement) anchor).getOwnerInstance();
        } else if (anchor instanceof ResourceAnchor) {
            return ((ResourceAnchor) anchor).getOwnerDocument();
        } else if (anchor instanceof UserNode) {
            return ((UserNode) anchor).getOwnerDocument();
        } else if (anchor instanceof UnresolvedAnchor) {
            return null;
        }
        return null;
    }

    /**
     * Returns name of resource.
     */
    public static final String getName(Resource resource) {
        // Labels and footnotes give their text, references give their part list, and user
        // resources give their child content.
        if (resource.getResourceType() == 4) {
            return ((Label) resource).getLabelElementsAsString();
        } else if (resource.getResourceType() == 5) {
            return getName((Reference) resource);
        } else if (resource.getResourceType() == 6) {
            return ((Footnote) resource).getFootnoteElementsAsString();
        } else if (resource instanceof UserResource) {
            return ((UserResource) resource).getChildNodesAsString();
        }
        
        return null;
    }
    
    /**
     * Returns name of reference resource as a comma separated list of
     * {namespaceURI}localName=value for each part.
     */
    public static final String getName(Reference reference) {
    	// Builds {ns}local=value per part, joined by commas; for example two parts give
    	// {ns}a=1,{ns}b=x.
    	PartList parts = reference.getParts();
        String[] str = new String[parts.size()];
        for (int i = 0, n = parts.size(); i < n; i++) {
            Part part = parts.get(i);
            // Null fields become empty strings.
            String namespaceURI = (part.getNamespaceURI() != null) ? part.getNamespaceURI() : "";
            String localName = (part.getLocalName() != null) ? part.getLocalName(): "";
            String value = (part.getValue() != null) ? part.getValue(): "";
            str[i] = "{" + namespaceURI + "}" + localName + "=" + value;
        }
        
        return Utils.join(str, ",");
    }
    
    /**
     * returns namespace of specified relation link.
     */
    public static final String getNamespace(RelationLink relationLink) {
        // Delegates to the anchor form.
        return getNamespace(relationLink.getAnchor());
    }
        
    /**
     * returns name of specified relation link.
     */
    public static final String getName(RelationLink relationLink) {
        // Delegates to the anchor form.
        return getName(relationLink.getAnchor());
    }

	/**
	 * Runs the per-document schemaLocation rewrite on every writable schema and linkbase of the
	 * taxonomy set.
	 */
	public static final void fixSchemaLocation(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        // for schemas
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema docToBeUpdated = (XMLSchema) allSchemas.get(i);

            // no need to update read-only schema.
            if (docToBeUpdated.isReadOnly()) {
                // Read-only documents are left untouched.
                continue;
            }
    		
            // Rewrites this schema's schemaLocation.
            fixSchemaLocation(docToBeUpdated, errorHandler);
        }
        
        // for linkbases
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(linkType);
            for (int i = 0, n = allLinkbases.size(); i < n; i++) {
                Linkbase docToBeUpdated = (Linkbase) allLinkbases.get(i);

                // no need to update read-only linkbase.
                if (docToBeUpdated.isReadOnly()) {
                    // Read-only linkbases are skipped.
                    continue;
                }
                
        		// A linkbase listed under several link types is processed once per listing.
        		fixSchemaLocation(docToBeUpdated, errorHandler);
            }
        }
    }
    
    /**
     * Rebuilds the document's schemaLocation: adds entries for namespaces used by reference parts,
     * optionally for user-linkbase namespaces, checks every entry against the loaded schemas, then
     * writes the result back.
     */
    public static final void fixSchemaLocation(XBRLDocument document, XBRLErrorHandler errorHandler) throws MalformedURLException, 
    	UnsupportedEncodingException, XBRLProcessorException {

        TaxonomySet taxonomySet = XBRLUtils.getRelatedTaxonomySet(document);
        // A document with no related taxonomy set is left unchanged.
        if (taxonomySet == null) {
            return;
        }
        
        // Ensures each reference-part namespace is handled only once per document.
        Set namespaceURIsForResource = new HashSet();
        
        // for schemaLocation
        OrderedHashMap schemaLocationMap = new OrderedHashMap();
        // Tokens form namespace and location pairs; an odd trailing token is ignored, so "ns1
        // a.xsd ns2" gives one pair.
        String[] locationList = Utils.split(document.getSchemaLocation());
        int length = locationList.length / 2;
        for (int i = 0; i < length; i++) {
        	schemaLocationMap.put(locationList[i * 2], locationList[i * 2 + 1]);
        }
        
        // Checks if userLinkbase exists or not. 
        boolean sl280_userLinkbase = false;

        // check namespaces of reference parts
        XLinkDeclList xLinkDeclList = document.getXLinkDecls();
        for (int i = 0, n = xLinkDeclList.size(); i < n; i++) {
            XLinkDecl xLinkDecl = xLinkDeclList.get(i);
            // Only reference links (type 5) and user links (type 0) matter here.
            switch (((XLinkDeclInt) xLinkDecl).getLinkType()) {
            case 5:
				LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();                                
    			int linkInformationSize = linkInformationList.size();
    			for (int j = 0; j < linkInformationSize; j++) {
                    // Link information without an owning resource link is skipped.
                    ResourceLinkModel resourceLink = (ResourceLinkModel) linkInformationList.get(j).getOwnerLinkModel();
                    if (resourceLink != null) {
                        PartList partList = ((Reference) resourceLink.getResource()).getParts();
                        int partListSize = partList.size();
                        for (int k = 0 ; k < partListSize ; k++) {
                            Part part = partList.get(k);
                            String partNamespaceURI = part.getNamespaceURI();
                            // The namespace set stops repeated work for namespaces shared by
                            // several parts.
                            if (partNamespaceURI != null && !namespaceURIsForResource.contains(partNamespaceURI)) {
                                namespaceURIsForResource.add(partNamespaceURI);
                                // Namespaces already in schemaLocation are left for the
                                // verification pass.
                                if (!schemaLocationMap.containsKey(partNamespaceURI)) {                //Check namespaceURI.
                                    // check if it is already bound
                                    XMLSchema xmlSchema1 = taxonomySet.getXMLSchema(partNamespaceURI);
                                    // Only namespaces whose schema is loaded in the taxonomy set
                                    // get an entry.
                                    if (xmlSchema1 != null) {
                                        String systemId = xmlSchema1.getSystemId();
                                        if (systemId != null) {
                                            // fix schema location
                                            String documentSystemId = document.getSystemId();
                                            // The location is made relative to the document when
                                            // the document has a system identifier, otherwise
                                            // escaped absolute.
                                            systemId = (documentSystemId != null) ? Utils.toEscapedRelativeURLString(document.getSystemId(), systemId) : Utils.toEscapedAbsoluteURIString(systemId);  
                                            schemaLocationMap.put(partNamespaceURI, systemId);

                                            String prefix = document.getNamespacePrefix(partNamespaceURI);
                                            // A prefix is copied from the schema only when the
                                            // document has none for that namespace.
                                            if (prefix == null) {
                                                // add prefix
                                                prefix = xmlSchema1.getNamespacePrefix(partNamespaceURI);
                                                if (prefix != null) {
                                                    document.putNamespacePrefix(partNamespaceURI, prefix);
                                                }
                                            }

                                            // A schemaLocation attribute needs an xsi prefix, so
                                            // "xsi" is bound when none exists.
                                            prefix = document.getNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance");
                                            if (prefix == null) {
                                                document.putNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi");
                                            }
                                            
                                            if (errorHandler != null) {
                                                // issuing warning
                                                String[] str = new String[] { partNamespaceURI, systemId };
                                                // Each added entry produces a warning.
                                                errorHandler.warning(new XBRLProcessorException(8233, str, null, null, document.getSystemId(), -1, -1));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
    			}
    			break;
            case 0:
                // The user-linkbase pass runs only when the system property enabled it.
                if (FIX_SL_OF_ULB) {
                    sl280_userLinkbase = true;
                }
                break;
            }
        }
        
        // Considers every namespace the document binds.
        if (FIX_SL_OF_ULB && sl280_userLinkbase) {
            // check all
            for (Enumeration en = document.getNamespaceURIs(); en.hasMoreElements();) {
                String namespaceURI = (String) en.nextElement();
                // Null namespaces and ones already listed are skipped.
                if (namespaceURI == null || schemaLocationMap.containsKey(namespaceURI)) {
                    continue;
                } else if (XBRLStringManager.isXbrlStdNsURI(namespaceURI) && !XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
                    // Standard XBRL namespaces are skipped, except the linkbase namespace.
                    continue;
                }
                
                // check if it is already bound
                XMLSchema xmlSchema1 = taxonomySet.getXMLSchema(namespaceURI);
                String systemId = (xmlSchema1 != null) ? xmlSchema1.getSystemId() : null;
                // Only namespaces backed by a loaded schema with a known location get an entry.
                if (systemId != null) {
                    // fix schema location
                    schemaLocationMap.put(namespaceURI, (document.getSystemId() != null) ? 
                    	Utils.toEscapedRelativeURLString(document.getSystemId(), systemId) : 
                		Utils.toEscapedAbsoluteURIString(systemId));

                    if (errorHandler != null) {
                        // issuing warning
                        String[] str = new String[] { namespaceURI, systemId };
                        // Each added entry produces a warning.
                        errorHandler.warning(new XBRLProcessorException(8233, str, null, null, document.getSystemId(), -1, -1));
                    }
                }
            }
        }
        
        // check systemIds of imported or included schemas
        for (Iterator it = schemaLocationMap.keys(); it.hasNext();) {
            String namespaceURI = (String) it.next();
    		// Every entry, including the ones just added, is checked against the loaded schema
    		// location.
    		fixSchemaLocation_int(taxonomySet, document, namespaceURI, schemaLocationMap, errorHandler);
        }
        
        // modify schemaLocation of document
        String[] newLocationList = new String[schemaLocationMap.size() * 2];
        // The entries are written back in the map's insertion order.
        int j = 0;
        for (Iterator it = schemaLocationMap.keys(); it.hasNext();) {
            String namespaceURI = (String) it.next();
            String systemId = (String) schemaLocationMap.get(namespaceURI);
            newLocationList[j * 2] = namespaceURI;
            newLocationList[j * 2 + 1] = systemId;
            j++;
        }
        // An empty map leaves the existing attribute untouched.
        if (newLocationList.length > 0) {
            document.setSchemaLocation(Utils.join(newLocationList, " "));
        }
    }
    
    /**
     * Replaces an entry whose location does not reach the schema actually loaded for that
     * namespace.
     */
    private static void fixSchemaLocation_int(TaxonomySet doms, 
    		XBRLDocument docToBeUpdated, String namespaceURI, 
    		OrderedHashMap schemaLocationMap, XBRLErrorHandler errorHandler) throws 
    	MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
    	
    	// check systemId of imported or included schema
        XMLSchema xmlSchema = doms.getXMLSchema(namespaceURI);
        // Namespaces without a loaded schema are left as they are.
        if (xmlSchema != null) {
            String systemId = xmlSchema.getSystemId();
            String oldSystemId = (String) schemaLocationMap.get(namespaceURI);
            String baseUri = docToBeUpdated.getSystemId();
            
            if (systemId != null && oldSystemId != null) {
                String absoluteSystemId = Utils.toAbsoluteURIString(systemId);
                // The old location is resolved against the document's base when there is one.
                String absoluteOldSystemId = (baseUri != null) ? 
                		Utils.toAbsoluteURIString(baseUri, oldSystemId) : 
                			Utils.toAbsoluteURIString(oldSystemId);
                
                // Standard locations judged XBRL-ignorable are never replaced, and neither are
                // locations already naming the same resource.
                if (!XBRLStringManager.isXbrlIgnorableSysId(absoluteOldSystemId) && !Utils.isSameURI(absoluteSystemId, absoluteOldSystemId)) {
                    // fix schema location
                    String newSystemId = (baseUri != null && absoluteSystemId.startsWith("file:/")) ? 
                    	Utils.toEscapedRelativeURLString(baseUri, systemId) : Utils.toEscapedAbsoluteURIString(systemId);

                    schemaLocationMap.put(namespaceURI, newSystemId);
                    
                    if (errorHandler != null) {
                        // issuing warning
                        String[] str = new String[] { namespaceURI, oldSystemId, newSystemId };
                        // The warning names the namespace and both locations.
                        errorHandler.warning(new XBRLProcessorException(8234, str, null, null, baseUri, -1, -1));
                    }
                }
            }
        }
    }

    /**
     * For every writable schema and linkbase, points references to standard XBRL schemas at their
     * default locations; the shared set keeps each base schema from being handled twice.
     */
    public static final void fixXbrlStdSchemaSystemId(TaxonomySet doms, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        HashSet checked = new HashSet();
        
        // for schemas
        XBRLDocumentList allSchemas = doms.getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema docToBeUpdated = (XMLSchema) allSchemas.get(i);

            // no need to update read-only schema.
            if (docToBeUpdated.isReadOnly()) {
                // Read-only schemas are skipped.
                continue;
            }
    		
            // The checked set is shared across all schemas of the call.
            fixXbrlStdSchemaSystemId(docToBeUpdated, errorHandler, checked);
        }
        
        // for linkbases
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList allLinkbases = doms.getAllLinkbases(linkType);
            for (int i = 0, n = allLinkbases.size(); i < n; i++) {
                Linkbase docToBeUpdated = (Linkbase) allLinkbases.get(i);

                // no need to update read-only linkbase.
                if (docToBeUpdated.isReadOnly()) {
                    // Read-only linkbases are skipped.
                    continue;
                }
                
    			// Linkbases only have their schemaLocation checked.
    			fixXbrlStdSchemaLocation(docToBeUpdated, errorHandler);
            }
        }
    }

    public static final void fixXbrlStdSchemaSystemId(XMLSchema docToBeUpdated, XBRLErrorHandler errorHandler) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
        // Without a checked set every base schema is examined.
        fixXbrlStdSchemaSystemId(docToBeUpdated, errorHandler, null);
    }
    
    public static final void fixXbrlStdSchemaSystemId(Linkbase docToBeUpdated, XBRLErrorHandler errorHandler) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
        // Linkbases only have their schemaLocation checked.
        fixXbrlStdSchemaLocation(docToBeUpdated, errorHandler);
    }
    
    public static final void fixXbrlStdSchemaSystemId(Instance docToBeUpdated, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
    	XBRLDocumentList schemas = docToBeUpdated.getSchemas();
    	for (int i = 0, n = schemas.size(); i < n; i++) {
    		// The instance's schemas are handled first, then its schemaLocation.
    		fixXbrlStdSchemaImport(docToBeUpdated, (XMLSchema) schemas.get(i), errorHandler);
    	}
        fixXbrlStdSchemaLocation(docToBeUpdated, errorHandler);
    }
    
    private static final void fixXbrlStdSchemaSystemId(XMLSchema docToBeUpdated, XBRLErrorHandler errorHandler, Set checked) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        // for schema
    	XBRLDocumentList baseSchemas = docToBeUpdated.getBaseSchemas();
        // Each base schema's location may be reset to the standard default.
        for (int i = 0, n = baseSchemas.size(); i < n; i++) {
        	XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
        	
            // avoid double check
        	if (checked != null) {            
                // A base schema already handled in this run is skipped; the reset changes the
                // shared schema object, so one pass is enough.
                if (checked.contains(baseSchema)) {
                    continue;
                }
        		checked.add(baseSchema);
        	}
        
			fixXbrlStdSchemaImport(docToBeUpdated, baseSchema, errorHandler);
        }
        
        // A schema in an ignorable namespace keeps its own schemaLocation unchanged.
        if (!XBRLStringManager.isXbrlIgnorableNsURI(docToBeUpdated.getTargetNamespace())) {
            fixXbrlStdSchemaLocation(docToBeUpdated, errorHandler);
        }
    }
    
    
    private static final void fixXbrlStdSchemaImport(XBRLDocument document, XMLSchema base, XBRLErrorHandler errorHandler) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, XBRLProcessorException {
		String namespace = base.getTargetNamespace();
		String oldSystemId = base.getSystemId();
		// Null means keep the current location.
		String newSystemId = getFixedXbrlStdSchemaSystemId(namespace, oldSystemId);
		
        if (newSystemId != null) {
        	// The shared schema object changes, so every document importing it sees the new
        	// location.
        	base.setSystemId(newSystemId);

        	if (errorHandler != null) {
                // report warning
                String sysId = document.getSystemId();
                String[] str = new String[] { Utils.toUnescapedURIString(oldSystemId), Utils.toUnescapedURIString(newSystemId) };
                Object[] objs = {document};
                // The warning shows both locations unescaped.
                errorHandler.warning(new XBRLProcessorException(8241, str, objs, null, sysId, -1, -1));                                                        
        	}
        }
	}
    
    private static final void fixXbrlStdSchemaLocation(XBRLDocument document, XBRLErrorHandler errorHandler) throws XBRLProcessorException, NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException {
        // Pairs are read in order; a trailing single token is kept unchanged.
        String[] locationList = Utils.split(document.getSchemaLocation());
        boolean modified = false;
        int length = locationList.length / 2;
        for (int j = 0; j < length; j++) {
            String namespace = locationList[j * 2];
            String oldSystemId = locationList[j * 2 + 1];
            String newSystemId = getFixedXbrlStdSchemaSystemId(namespace, oldSystemId);
            
            if (newSystemId != null) {
                // Only the location half of a pair is replaced.
                locationList[j * 2 + 1] = newSystemId;
                
                if (errorHandler != null) {
                    // report warning
                    String sysId = document.getSystemId();
                    String[] str = new String[] { Utils.toUnescapedURIString(oldSystemId), Utils.toUnescapedURIString(newSystemId) };
                    Object[] objs = {document};
                    errorHandler.warning(new XBRLProcessorException(8242, str, objs, null, sysId, -1, -1));
                }
                
                modified = true;
            }
        }
        
        // The attribute is rewritten, joined with single spaces, only when something changed.
        if (modified) {
            document.setSchemaLocation(Utils.join(locationList, " "));
    	}
    }

    
    /**
     * Returns the default location for an XBRL-ignorable namespace only when that default is an
     * HTTP location differing from the current one; otherwise null.
     */
    private static final String getFixedXbrlStdSchemaSystemId(String namespace, String systemId) {
        if (namespace != null && systemId != null) {
			// gets default system identifier
			if (XBRLStringManager.isXbrlIgnorableNsURI(namespace)) {
				String newSystemId = XBRLStringManager.getDefaultSystemId(namespace);
				if (Utils.isHttpFile(newSystemId)) {
					if (!Utils.isSameURI(systemId, newSystemId)) {
						return newSystemId;
					}
				}
			}
        }
        // Null means no change.
        return null;
    }

    /**
     * Normalization that never throws: on the two declared failures the input is returned as
     * given.
     */
    private static final String toEscapedAbsoluteURIString(String systemId) {
        String result = systemId;
        
        try {
        	result = Utils.toEscapedAbsoluteURIString(systemId);
        } catch (MalformedURLException ignored) {
        } catch (UnsupportedEncodingException ignored) {
        }
        
        return result;
    }
    
    /**
     * Emits a warning naming the namespace and the prefix newly assigned to it.
     */
    public static final void reportWarning_WARNING_PREFIX_ADDED(XBRLDocument doc, String namespaceURI, String prefix, XBRLErrorHandler errorHandler) throws XBRLProcessorException {
        if (errorHandler != null) {
            String sysId = doc.getSystemId();
            String[] str = { namespaceURI, prefix };
            Object[] obj = {doc};
            errorHandler.warning(new XBRLProcessorException(8243, str, obj, null, sysId, -1, -1));
        }
    }

    public static final boolean isContainedInInstanceOrTaxonomySet(XBRLDocument document, String systemId, ProcessInformation procinfo) {
        // Exact identifiers registered in the process information are checked first.
        if (procinfo.sysIdToInstanceMap.containsKey(systemId)
        		|| procinfo.sysIdToSchemaMap.containsKey(systemId) 
        		|| procinfo.sysIdToLbMap.containsKey(systemId)) {
            return true;
        }

        // Then the document's own identifier, compared by URI equivalence.
        if (Utils.isSameURI(document.getSystemId(), systemId,
        		procinfo.orgUriToEscapedAbsoluteUriMap)) {
            return true;
        }
        
        TaxonomySet taxonomySet = XBRLUtils.getRelatedTaxonomySet(document);
        // Finally every schema and linkbase of the related taxonomy set, which must be non-null
        // when this step is reached.
        if (isContainedInInstanceOrTaxonomySet(taxonomySet, systemId, procinfo)) {
            return true;
        }
        
        return false;
    }
    
    public static final boolean isContainedInInstanceOrTaxonomySet(TaxonomySet taxonomySet, String systemId, ProcessInformation procInfo) {
        // The registered schema and linkbase identifiers are checked first.
        if (procInfo.sysIdToSchemaMap.containsKey(systemId)
        		|| procInfo.sysIdToLbMap.containsKey(systemId)) {
            return true;
        }
        
        // for schemas
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema) allSchemas.get(i);
            // Then each schema, compared by URI equivalence.
            if (Utils.isSameURI(xmlSchema.getSystemId(), systemId,
            		procInfo.orgUriToEscapedAbsoluteUriMap)) {
                return true;
            }
        }
        
        // for linkbases
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(linkType);
            for (int i = 0, n = allLinkbases.size(); i < n; i++) {
                Linkbase linkbase = (Linkbase) allLinkbases.get(i);
                // Then each linkbase across link types 0 to 5.
                if (Utils.isSameURI(linkbase.getSystemId(), systemId,
                		procInfo.orgUriToEscapedAbsoluteUriMap)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Removes unused RoleRef from the TaxonomySet.
     */
    public static final void removeUnusedRoleRefs(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler) throws MalformedURLException, 
    		UnsupportedEncodingException, XBRLProcessorException {
    	
        // for taxonomy schemas
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        // Runs the per-document removal on every writable schema and linkbase.
        for (int i = 0, n = allSchemas.size(); i < n; i++) {
            XMLSchema docToBeUpdated = (XMLSchema) allSchemas.get(i);

            // no need to update read-only schema.
            if (docToBeUpdated.isReadOnly()) {
                // Read-only schemas are skipped.
                continue;
            }
    		
            removeUnusedRoleRefs(docToBeUpdated, errorHandler);
        }
        
        // for linkbases
        for (short linkType = 0; linkType <= 5; linkType++) {
            XBRLDocumentList allLinkbases = taxonomySet.getAllLinkbases(linkType);
            for (int i = 0, n = allLinkbases.size(); i < n; i++) {
                Linkbase docToBeUpdated = (Linkbase) allLinkbases.get(i);

                // no need to update read-only linkbase.
                if (docToBeUpdated.isReadOnly()) {
                    continue;
                }
                
                // Read-only linkbases are skipped.
                removeUnusedRoleRefs(docToBeUpdated, errorHandler);
            }
        }
    }
 
    
    /**
     * Removes unused RoleRef from the document.
     */
    public static final void removeUnusedRoleRefs(XBRLDocument document, XBRLErrorHandler errorHandler) throws MalformedURLException, UnsupportedEncodingException, XBRLProcessorException {
        // for RoleType
        List roleTypeList = asList(document.getReferencedRoleTypes()); 
        // The loop walks a copy, so removals made inside it do not change which entries are
        // visited.
        for (int i = 0, n = roleTypeList.size(); i < n; i++) {
            RoleType roleType = (RoleType) roleTypeList.get(i);
            String roleURI = roleType.getRoleURI();
            
            // A role type without a URI is always kept; one whose URI the document does not use is
            // removed and reported.
            if (roleURI != null && !document.isRoleUsed(roleURI)) {
                // remove roleType
                document.removeReferencedRoleType(roleType);
 
                if (errorHandler != null) {
                    // issuing warning
                    String sysId = document.getSystemId();
                    String[] str = new String[] { roleURI };
                    Object[] obj = new Object[] { document, roleURI };
                    errorHandler.warning(new XBRLProcessorException(8244, str, obj, null, sysId, -1, -1));
                }
            }
        }
        
        // for ArcroleType
        List arcroleTypeList = asList(document.getReferencedArcroleTypes()); 
        // Arcrole types are handled the same way, over a copy.
        for (int i = 0, n = arcroleTypeList.size(); i < n; i++) {
            ArcroleType arcroleType = (ArcroleType) arcroleTypeList.get(i);
            String arcroleURI = arcroleType.getArcroleURI();
            
            // Removed only when the URI is set and unused.
            if (arcroleURI != null && !document.isArcroleUsed(arcroleURI)) {
                // remove arcroleType
                document.removeReferencedArcroleType(arcroleType);

                if (errorHandler != null) {
                    // issuing warning
                    String sysId = document.getSystemId();
                    String[] str = new String[] { arcroleURI };
                    Object[] obj = new Object[] { document, arcroleURI };
                    errorHandler.warning(new XBRLProcessorException(8245, str, obj, null, sysId, -1, -1));
                }
            }
        }
    }
    
    /**
     * Copies the typed list into a plain List.
     */
    private static List asList(RoleTypeList roleTypeList) {
        List result = new ArrayList(roleTypeList.size());
        for (int i = 0, n = roleTypeList.size(); i < n; i++) {
            result.add(roleTypeList.get(i));
        }
        return result;
    }

    /**
     * The same copy for arcrole types.
     */
    private static List asList(ArcroleTypeList arcTypeList) {
        List result = new ArrayList(arcTypeList.size());
        for (int i = 0, n = arcTypeList.size(); i < n; i++) {
            result.add(arcTypeList.get(i));
        }
        return result;
    }

    /**
     * Collects the bindings of the element for changed prefixes that differ from the document's bindings.
     */
    public static final NamespacePrefixMap getNamespacePrefixMapForDuplication(XBRLDocument document, Element element, Set prefixChanged) {
        // Collects the element's in-scope bindings for changed prefixes whose namespace differs
        // from the document's binding; null when none differ.
        NamespacePrefixMapImpl result = null;
        Map namespaceBindMap = XMLUtils.getNamespaceBindMap(element, true);
    	for (Iterator it = namespaceBindMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String prefix = (String) entry.getKey();
            String oldNamespaceURI = (String) entry.getValue();

            if (prefixChanged.contains(prefix)) {
                String namespaceURI = document.getNamespaceURI(prefix);
            	
                // Skipped when the document binds the prefix to the same namespace; for example
                // element a→urn:x with document a→urn:y and prefixChanged {a} records a→urn:x.
                if (namespaceURI != null && (oldNamespaceURI.length() != 0 || namespaceURI.length() <= 0) && oldNamespaceURI.equals(namespaceURI)) {
                    continue;
            	}
            	
                if (result == null) {
                    // The map is created only when a first differing binding turns up.
                    result = new NamespacePrefixMapImpl();
            	}
                result.putNamespace(prefix, oldNamespaceURI);
            }
        }
    	
    	return result;
    }
    
    /**
     * Declares the namespaces of the map on the element.
     */
    public static final void embedNamespacePrefixMapForDuplication(Element element, NamespacePrefixMap nsMap) {
        // Declares each mapped namespace on the element; the empty prefix becomes a default
        // declaration.
        for (Enumeration en = nsMap.getPrefixes(); en.hasMoreElements();) {
            String prefix = (String) en.nextElement();
            String namespaceURI = nsMap.getNamespace(prefix);
            if (prefix.length() == 0) {
                element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", namespaceURI);
            } else {
                element.setAttributeNS("http://www.w3.org/2000/xmlns/", XMLUtils.createQName("xmlns", prefix), namespaceURI);
            }
        }
    }
    
    /**
     * The validator of the owner taxonomy set for schemas and linkbases, the instance's own for
     * instances, and null otherwise.
     */
    public static final XBRLValidator getValidator(XBRLDocument doc) {
    	XBRLValidator validator = null;
    	if (doc != null) {
            if (doc.getDocumentType() == 3) {
            	validator = ((TaxonomySetImpl) ((Linkbase) doc).getOwnerTaxonomySet()).getValidator();
            } else if (doc.getDocumentType() == 2) {
            	validator = ((TaxonomySetImpl) ((XMLSchema) doc).getOwnerTaxonomySet()).getValidator();
            } else if (doc.getDocumentType() == 1) {
            	validator = ((InstanceImpl) doc).getValidator();
            }    
    	}
        return validator;
    }
    
    public static final XBRLValidator getValidator(TaxonomySet taxoSet) {
        // Null-safe.
        return (taxoSet != null) ? ((TaxonomySetImpl) taxoSet).getValidator() : null;
    }
    
    public static final XBRLValidator getValidator(Instance instance) {
        return (instance != null) ? ((InstanceImpl) instance).getValidator() : null;
    }
    
    /**
     * Dispatches on the runtime type; any other object gives null.
     */
    public static final XBRLValidator getValidator(Object document) {
    	if (document instanceof TaxonomySet) {
            return getValidator((TaxonomySet) document);
    	} else if (document instanceof Instance) {
            return getValidator((Instance) document);
    	}
        return null;
    }

    public static final void setValidator(TaxonomySet taxonomySet, XBRLValidator validator) {
        // Null taxonomy sets are ignored.
        if (taxonomySet != null) {
            ((TaxonomySetImpl) taxonomySet).setValidator(validator);
    	}
    }
    
    public static final Object getValidatorLock(TaxonomySet taxonomySet) {
        // Lock objects the callers synchronize on when they use the validator.
        return (taxonomySet != null) ? ((TaxonomySetImpl) taxonomySet).getValidatorLock() : null;
    }

    public static final Object getValidatorLockSax(TaxonomySet taxonomySet) {
        // A separate lock for SAX-based validation.
        return (taxonomySet != null) ? ((TaxonomySetImpl) taxonomySet).getValidatorLockSax() : null;
    }
    
    public static final void setValidatorLock(TaxonomySet taxonomySet, Object lock) {
        if (taxonomySet != null) {
            ((TaxonomySetImpl) taxonomySet).setValidatorLock(lock);
    	}
    }

    /**
     * Resolves data properties the same way getValidator resolves the validator.
     */
    public static final XBRLDataProperties getDataProperties(XBRLDocument doc) {
    	XBRLDataProperties dataProperties = null;
    	if (doc != null) {
            if (doc.getDocumentType() == 3) {
            	dataProperties = ((TaxonomySetImpl) ((Linkbase) doc).getOwnerTaxonomySet()).getDataProperties();
            } else if (doc.getDocumentType() == 2) {
            	dataProperties = ((TaxonomySetImpl) ((XMLSchema) doc).getOwnerTaxonomySet()).getDataProperties();
            } else if (doc.getDocumentType() == 1) {
            	dataProperties = ((InstanceImpl) doc).getDataProperties();
            }    
    	}
    	return dataProperties;
    }
    
    public static final XBRLDataProperties getDataProperties(TaxonomySet taxoSet) {
        return (taxoSet != null) ? ((TaxonomySetImpl) taxoSet).getDataProperties() : null;
    }

    public static final XBRLDataProperties getDataProperties(Instance instance) {
        return (instance != null) ? ((InstanceImpl) instance).getDataProperties() : null;
    }
    
    /**
     * Dispatches on the runtime type; any other object gives null.
     */
    public static final XBRLDataProperties getDataProperties(Object document) {
    	if (document instanceof TaxonomySet) {
            return getDataProperties((TaxonomySet) document);
    	} else if (document instanceof Instance) {
            return getDataProperties((Instance) document);
    	}
    	return null;
    }
    
    public static final SchemaCorpus getSchemaCorpus(TaxonomySet taxoSet_or_null) {
        // Null-safe access to the schema corpus.
        return (taxoSet_or_null != null) ? ((TaxonomySetImpl) taxoSet_or_null).getSchemaCorpus() : null;
    }

    /**
     * Writes only on an actual change; for example an absent attribute with value "x" is set,
     * while an existing "x" with value "x" is left alone.
     */
    public static final void setAttributeIfNeeded(UserAttrList fromAttrList, String namespaceURI, String localPart, String value) {
    	
    	// get value of the attribute from fromAttrList.
        int index = fromAttrList.getIndex(namespaceURI, localPart);
        String fromValue = (index >= 0) ? fromAttrList.getValue(index) : null;

        // An absent attribute with a null value is not written.
        if (!(index < 0 && value == null) && !equals(value, fromValue)) {
        	fromAttrList.setAttribute(namespaceURI, localPart, value);
    	}
    }
        
    /**
     * Returns whether exception e is related to the duplicated XML identifier error or not.
     */
    public static final boolean isIdDuplicated(XBRLDataException e) {
        // True for exactly the ten codes listed.
        return e.getCode() == 4149
        	|| e.getCode() == 4150
        	|| e.getCode() == 4123 
        	|| e.getCode() == 4127
        	|| e.getCode() == 4144 
        	|| e.getCode() == 4148
        	|| e.getCode() == 4145
        	|| e.getCode() == 4122
        	|| e.getCode() == 4135
        	|| e.getCode() == 4137;
    }
    
    /**
     * Returns whether exception e is related to the duplicated XML type name error or not.
     */
    public static final boolean isTypeNameDuplicated(XBRLDataException e) {
        // True for exactly the two codes listed.
        return e.getCode() == 4139
        || e.getCode() == 4140;
    }
    
    /**
     * Gets the ExternalXBRLProcessor.
     */
    public static final ExternalXBRLProcessor getExternalXBRLProcessor(XBRLProcessor xbrlProcessor, String className) throws 
    	ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, 
    	InstantiationException, IllegalAccessException, InvocationTargetException {
    	
    	// Instantiates the named class through a public constructor taking an XBRLProcessor; a
    	// null or empty name gives null.
    	ExternalXBRLProcessor externalXBRLProcessor = null;
        if (className != null && className.length() != 0) {
        	// Reflection failures propagate as the declared exceptions; the XBRLProcessor Class
        	// object is looked up once and cached.
        	externalXBRLProcessor = (ExternalXBRLProcessor) Class
        	.forName(className)
        	.getConstructor(new Class[] {(classXBRLProcessor == null) ? (classXBRLProcessor = classForName("com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor")) : classXBRLProcessor})
        	.newInstance(new Object[] {xbrlProcessor});
        }
        return externalXBRLProcessor;
    }
 
    /**
     * Merges the added locations into the processor's default-schema-location property.
     */
    public static final void addDefaultSchemaLocation(XBRLProcessor xbrlProcessor, String addedSchemaLocation) {
        try {
            // Any exception leaves the property unchanged and is silently ignored.
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", bindSchemaLocations((String) xbrlProcessor.getProperty("http://www.belnonex.com/xml/xwand/default-schema-location"), addedSchemaLocation));
        } catch (Exception e) {
        }
    }
     
    /**
     * Appends pairs from the second list whose namespace is not already in the first; existing
     * entries win, for example "ns1 a.xsd" with "ns1 b.xsd ns2 c.xsd" gives "ns1 a.xsd ns2 c.xsd".
     */
    public static final String bindSchemaLocations(String schemaLocation1, String schemaLocation2) {
    	String result;
        String currentDefaultSchemaLocation = Utils.getNonNullString(schemaLocation1);
        String additionalSchemaLocation = Utils.getNonNullString(schemaLocation2);
        if (currentDefaultSchemaLocation.length() > 0) {
            // case 1: there is a current schema location
            result = currentDefaultSchemaLocation;
            
            // add the namespaces that are not yet contained
            String[] namespaceList = Utils.split(currentDefaultSchemaLocation);
            String[] additionalList = Utils.split(additionalSchemaLocation);
            // Only namespaces from the first list are checked against, so a namespace repeated
            // within the second list is appended each time.
            for (int i = 0; i < additionalList.length / 2; i++) {
                String namespaceURI = additionalList[i * 2];
                String value = additionalList[i * 2 + 1];
                if (!containsSchemaLocation(namespaceList, namespaceURI, value)) {
                    result += " " + namespaceURI + " " + value;
                }
            }
        } else {
            // case 2: there is no current schema location
            result = additionalSchemaLocation;
        }
        return result;
    }
    
    /**
     * Matches on the namespace alone; the location argument plays no part in the result.
     */
    private static final boolean containsSchemaLocation(String[] namespaceList, String namespaceURI, String value) {
        for (int i = 0; i < namespaceList.length / 2; i++) {
            if (namespaceList[i * 2].equals(namespaceURI)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need not
     * declare it for this lookup.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }        
    }
}
