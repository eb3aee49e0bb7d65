/*
 * Rebuilds a DOM document with an xs:schema root from an in-memory XMLSchema model. The public
 * process methods store a node type resolver taken from the schema's validator in a field, run
 * process_sub, and clear the field afterwards. process_sub writes the schema's own attributes and
 * then appends children in a fixed order: a leading annotation holding linkbase references, role
 * and arcrole types and an embedded linkbase, then imports, includes, element declarations, global
 * attributes, simple types, complex types, groups, attribute groups and copied extension elements.
 * Each embed helper checks the model values it needs, reports problems through fatalError or the
 * error handler, resolves namespace prefixes through the schema (sometimes registering new ones),
 * and runs namespace optimization on what it built, while six link makers supply the embedded
 * linkbase content and receive most configuration changes made here.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.QNameFilter;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.MakerBase;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Of the fields declared here, only m_nodeTypeResolver changes during a process call; output
 * options such as m_omitDefAttr, m_outputVerboseXML, m_outputRelativePath, xmlbase and
 * m_reportMessage are inherited and read each time an embed method runs, so a setter call takes
 * effect on the next process call.
 */
final public class XMLSchemaMaker
extends MakerBase
implements XBRLNamespaceURIs, XBRLWords {

	/**
	 * Attribute filter for user attributes of global element declarations. It rejects the
	 * unqualified attributes form, maxOccurs and minOccurs, which a global declaration must not
	 * carry, and lets every other attribute through.
	 */
	private static final QNameFilter QNAME_FILTER_GLOBAL_ELEM_ATTR;
	
	static {
		// Names rejected by the filter; they match only when the attribute has no namespace.
		Set ngAttrSet = new HashSet(); 
		ngAttrSet.add("form");
		ngAttrSet.add("maxOccurs");
		ngAttrSet.add("minOccurs");
		QNAME_FILTER_GLOBAL_ELEM_ATTR = new QNameFilter() {
			@Override
            public boolean accept(String nsURI, String localName) {
				// accept starts false, becomes true only for a rejected name, and is inverted on
				// return. Example: (null, "minOccurs") gives true, then false, so the attribute is
				// dropped; ("", "fixed") returns true; a minOccurs in some non-empty namespace
				// also returns true because the namespace test fails first.
				boolean accept = false;
				if ((nsURI == null || nsURI.length() == 0)
					&& ngAttrSet.contains(localName))
					accept = true;
				
				return !accept;
			}
		};
	}
	
/**
 * Resolver passed to XBRLUtils.embedAttributes and to every XMLUtils.optimizeNamespace call. It is
 * set only for the duration of one process call and is null outside it, or when the schema has no
 * validator.
 */
protected XMLUtils.NodeTypeResolver m_nodeTypeResolver;

	/**
	 * Link makers that fill the linkbase element embedded in the schema annotation. Each is built
	 * with the same parser, transformer, error handler and resolver as this maker, and the
	 * forwarding setters keep them in step.
	 */
	private PresentationLinkMaker plMaker;
	private CalculationLinkMaker clMaker;
	private DefinitionLinkMaker dlMaker;
	private LabelLinkMaker llMaker;
	private ReferenceLinkMaker rlMaker;
	private UserRelationLinkMaker ulMaker;
	/**
	 * When true, embedElementDecl warns about item and tuple declarations that lack an id
	 * attribute declaration. It is off by default and changed only by setIdAttrDeclCheckEnabled,
	 * which, unlike the other setters, touches no link maker.
	 */
	private boolean m_idAttrDeclCheck;

	/**
	 * Passes the four collaborators to MakerBase and gives the same instances to all six link
	 * makers, so one error handler receives messages from the schema and from its embedded links
	 * alike.
	 */
	public XMLSchemaMaker(
		DocumentBuilder parser,
		Transformer transformer,
		XBRLErrorHandler errHandler,
		XBRLEntityResolver resolver) {
	
		super(parser, transformer, errHandler, resolver);

		plMaker = new PresentationLinkMaker(parser, transformer, errHandler, resolver);
		clMaker = new CalculationLinkMaker(parser, transformer, errHandler, resolver);
		dlMaker = new DefinitionLinkMaker(parser, transformer, errHandler, resolver);
		llMaker = new LabelLinkMaker(parser, transformer, errHandler, resolver);
		rlMaker = new ReferenceLinkMaker(parser, transformer, errHandler, resolver);
		ulMaker = new UserRelationLinkMaker(parser, transformer, errHandler, resolver);
		m_idAttrDeclCheck = false;
	}
	
/**
 * Same as process(xmlSchema, true), so the abstract-elements-in-tuple message stays enabled
 * whenever m_reportMessage is set.
 */
public Document process(XMLSchema xmlSchema)
throws XBRLProcessorException, IOException {
	
	return process(xmlSchema, true);
}
	
/**
 * Entry point for one schema. It fetches the validator attached to the schema and wraps it in a
 * NodeTypeResolverImpl; when there is none, m_nodeTypeResolver stays null and optimizeNamespace
 * and embedAttributes receive null.
 */
public Document process(XMLSchema xmlSchema, boolean doReportMessage)
throws XBRLProcessorException, IOException {

	XBRLValidator validator = XBRLUtils.getValidator(
		xmlSchema);
	if (validator != null)
		m_nodeTypeResolver = new NodeTypeResolverImpl(validator);

	try {
		// The finally block clears the resolver even when process_sub throws, so a later call for
		// a schema without a validator cannot reuse the previous schema's resolver.
		return process_sub(xmlSchema, doReportMessage);
	}
	finally {
		m_nodeTypeResolver = null;
	}
}

/**
 * Builds the output document; the call order below determines the order of children under
 * xs:schema. doReportMessage reaches only embedElementDecls and, through it, the top-level element
 * declarations, because nested declarations always receive false.
 */
private Document process_sub(XMLSchema xmlSchema, boolean doReportMessage)
throws XBRLProcessorException, IOException {
		
	String systemId = xmlSchema.getSystemId();
	String targetNamespace = xmlSchema.getTargetNamespace();
	String attributeFormDefault = xmlSchema.getAttributeFormDefault();
	String elementFormDefault = xmlSchema.getElementFormDefault();
	String blockDefault = xmlSchema.getBlockDefault();
	String finalDefault = xmlSchema.getFinalDefault();
	String version = xmlSchema.getVersion();

	UserAttrList userAttrs = xmlSchema.getUserAttrs();
	
	// A missing system id is reported as fatal before anything is built, because the
	// schemaLocation values of imports and includes are computed from it.
	if (systemId == null || systemId.length() == 0) {
    	String[] msgVals = null;
      	Object[] supplObjs = new Object[] {
            xmlSchema};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, 
			msgVals, 
			supplObjs));
	}

	// create the document while holding the parser lock
	Document newDoc;
	synchronized(parser) {
		newDoc = parser.newDocument();
	}
	
	// Runs on the empty document before the root element exists, so any prolog nodes it adds come
	// ahead of xs:schema.
	embedProlog(newDoc, xmlSchema);
	
	// Becomes the document element; every later helper appends beneath it and reaches the output
	// document through getOwnerDocument.
	Element schemaElem = createElementNS(xmlSchema, newDoc, "http://www.w3.org/2001/XMLSchema", "schema");
	newDoc.appendChild(schemaElem);
	
	// target namespace
	if (targetNamespace != null && targetNamespace.length() > 0) {
		setAttributeNS(
			xmlSchema, 
			schemaElem, 
			"", 
			"targetNamespace", 
			targetNamespace);
	}else{
		// A missing target namespace is only a warning; the message identifies the schema by the
		// unescaped file name taken from its system id.
		String lastName = Utils.toUnescapedURIString(Utils.getFileName(systemId));
		String[] msgVals = new String[] {
			lastName};
		Object[] supplObjs = new Object[] {
			xmlSchema};
		errHandler.warning(new XBRLProcessorException(
			XBRLProcessorException.WARNING_TAXONOMY_SCHEMA_SHOULD_SPECIFY_TARGET_NAMESPACE, 
			msgVals, 
			supplObjs, 
			null,
		 	systemId, 
		 	-1, 
		 	-1));
	}

	// schemaLocation
	String schemaLocation = xmlSchema.getSchemaLocation();
	// schemaLocation is validated first, then an xmlns declaration binds the prefix from
	// getXmlSchemaInstancePrefix to the XML Schema instance namespace so that the
	// xsi:schemaLocation attribute written next resolves.
	if (xmlSchema.getSchemaLocation() != null) {
		ValidationUtils.validateSchemaLocation(
			xmlSchema, 
			schemaLocation, 
			errHandler);

		setAttributeNS(
			xmlSchema,
			schemaElem,
			"http://www.w3.org/2000/xmlns/",
			getXmlSchemaInstancePrefix(xmlSchema),
			"http://www.w3.org/2001/XMLSchema-instance");
	
		setAttributeNS(
			xmlSchema, 
			schemaElem, 
			"http://www.w3.org/2001/XMLSchema-instance", 
			"schemaLocation", 
			XMLUtils.normalizeAndEscapeSchemaLocation(schemaLocation));
	}

	// id
	if(xmlSchema.getId() != null){
		setAttributeNS(xmlSchema, schemaElem, "", "id", xmlSchema.getId());
	}
	if(xmlSchema.getLanguage() != null){
		// xml:lang and xml:base are set straight on the DOM element in the XML namespace, whose
		// xml prefix needs no declaration; xml:base is written as an escaped URI string.
		schemaElem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", xmlSchema.getLanguage());
	}

	// xml:base
	if(xmlSchema.getBaseURI() != null){
		schemaElem.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:base", Utils.toEscapedURIString(xmlSchema.getBaseURI()));
	}

	// attributeFormDefault, elementFormDefault
	if(!"unqualified".equals(attributeFormDefault) || (xmlSchema.isAttributeFormDefaultSpecified() && !m_omitDefAttr)){
		// Written when the value is not "unqualified", or when it is but was stated in the source
		// and default attributes are not being omitted. Example: an explicit unqualified with
		// m_omitDefAttr off is kept; with m_omitDefAttr on, or if it was never stated, it is
		// dropped.
		setAttributeNS(xmlSchema, schemaElem, "", "attributeFormDefault", attributeFormDefault);
	}
	if(!"unqualified".equals(elementFormDefault) || (xmlSchema.isElementFormDefaultSpecified() && !m_omitDefAttr)){
		// Same rule for elementFormDefault, so a value of qualified is always written whatever
		// m_omitDefAttr says.
		setAttributeNS(xmlSchema, schemaElem, "", "elementFormDefault", elementFormDefault);
	}

	// blockDefault, finalDefault
	if(blockDefault != null && blockDefault.length() > 0){
		// blockDefault, finalDefault and version are written only when non-null and non-empty; no
		// comparison with a default value applies to them.
		setAttributeNS(xmlSchema, schemaElem, "", "blockDefault", blockDefault);
	}
	if(finalDefault != null && finalDefault.length() > 0){
		setAttributeNS(xmlSchema, schemaElem, "", "finalDefault", finalDefault);
	}

	// version
	if(version != null && version.length() > 0){
		setAttributeNS(xmlSchema, schemaElem, "", "version", version);
	}

	// embed user attributes
	XBRLUtils.embedAttributes(xmlSchema, userAttrs, schemaElem, m_nodeTypeResolver, errHandler);
	
	// embed namespace declarations
	embedNamespaceDeclarations(xmlSchema, schemaElem);
	
	// embed annotation
	embedAnnotation(xmlSchema, schemaElem);
		
	// embed imports
	embedImports(xmlSchema, schemaElem);
		
	// embed includes
	embedIncludes(xmlSchema, schemaElem);
		
	// embed element decls
	embedElementDecls(xmlSchema, schemaElem, doReportMessage);
	
	// embed attribute decls (only global attribute appears here)
	embedAttrDecls(xmlSchema, schemaElem);
	
	// embed SimpleTypes
	embedSimpleTypes(xmlSchema, schemaElem);
	
	// embed ContentTypes
	embedContentTypes(xmlSchema, schemaElem);
	
	// embed group definitions
	embedGroupDecls(xmlSchema, schemaElem);
	
	// embed attribute group definitions
	embedAttrGroupDecls(xmlSchema, schemaElem);
	
	// embed extension elements
	embedOtherElements(xmlSchema, schemaElem);

	// embed namespace declarations
	embedNamespaceDeclarations(xmlSchema, schemaElem);
	
	// By this point embedNamespaceDeclarations has run twice, once before and once after the
	// content. In between, the helpers may have added prefixes to the schema through
	// putNamespacePrefix when a namespace they needed had none registered.
	return newDoc;
}

/**
 * Builds the schema-level xs:annotation with one xs:appinfo and fills that appinfo with linkbase
 * references, roleType and arcroleType elements and an embedded linkbase, in that order. Both sets
 * start empty; embedLinkbaseRefs adds to the role set and both sets then go to embedLinks, where
 * role and arcrole references are written from them. Empty containers are removed at the end so no
 * empty annotation is left behind.
 */
private void embedAnnotation(
	XMLSchema xmlSchema, 
	Element schemaElem)
throws XBRLProcessorException, IOException {

	Document document = schemaElem.getOwnerDocument();
	Element annotationElem = createElementNS(
		xmlSchema, 
		document, 
		"http://www.w3.org/2001/XMLSchema", 
		"annotation");

	// Appended as the first child of xs:schema, since it is created before imports and all other
	// components; getAppinfo counts annotation children from this one onward when it places
	// linkbase references at other positions.
	schemaElem.appendChild(annotationElem);

	Element appinfo = createElementNS(
		xmlSchema, 
		document, 
		"http://www.w3.org/2001/XMLSchema", 
		"appinfo");
		
	annotationElem.appendChild(appinfo);

	// these sets collect the roles and arcroles used
	TreeSet roleRefSet = new TreeSet();
 	// TreeSet keeps each URI once and iterates in sorted order.
 	TreeSet arcroleRefSet = new TreeSet();

 	// embed linkbase reference
 	boolean hasMoreAppinfo = embedLinkbaseRefs(xmlSchema, schemaElem, appinfo, roleRefSet);
		
	// embed role types and arcrole types
	embedRoleTypesAndArcroleTypes(xmlSchema, appinfo);
	
	// embed links
	embedLinks(xmlSchema, appinfo, roleRefSet, arcroleRefSet);
	
	// The appinfo is empty when nothing went into it. If embedLinkbaseRefs placed nothing
	// elsewhere either, the whole annotation goes; otherwise only the empty appinfo is removed and
	// the annotation stays, since getAppinfo may have put further appinfo elements into it.
	if(!appinfo.hasChildNodes()){
		if(!hasMoreAppinfo)
			schemaElem.removeChild(annotationElem);
		else
			annotationElem.removeChild(appinfo);
	}
}

/**
 * Walks the linkbases of the schema for each type code and embeds a reference for each one at the
 * annotation and appinfo position the schema records for it. Returns true when at least one
 * reference went somewhere other than the first appinfo of the first annotation.
 */
private boolean embedLinkbaseRefs(
	XMLSchema schema,
	Element schemaElem,
	Element appinfo,
	Set roleRefSet)
throws XBRLProcessorException, IOException {
	
	boolean otherAppinfoUsed = false;

	// The bound is inclusive, so six type codes are visited; size() is called on the result
	// directly, so getLinkbases must return a list, possibly empty, for every code.
	for(short linkbaseType=0; linkbaseType<=5; linkbaseType++){
		XBRLDocumentList linkbases = schema.getLinkbases(linkbaseType);
		int size = linkbases.size();
		
		for(int j=0; j<size; j++){
			Linkbase linkbase = (Linkbase)linkbases.get(j);
			int annotationNumber = schema.getAnnotationNumber(linkbaseType, linkbase);
			int appinfoNumber = schema.getAppinfoNumber(linkbaseType, linkbase);
			Element appinfoToUse = null;

			// Position (1,1) is the appinfo created by embedAnnotation, which belongs to the
			// schema's first annotation. Any other position goes through getAppinfo and sets
			// otherAppinfoUsed, so the caller keeps the first annotation.
			if(annotationNumber == 1 && appinfoNumber == 1){
				appinfoToUse = appinfo;
			}else{
				appinfoToUse = getAppinfo(schema, schemaElem, annotationNumber, appinfoNumber);
				otherAppinfoUsed = true;
			}

			// embedLinkbaseRef also receives roleRefSet, so it can record roles into the set that
			// embedLinks later receives.
			embedLinkbaseRef(schema, linkbase, linkbaseType, appinfoToUse, roleRefSet);
		}
	}
	
	return otherAppinfoUsed;
}

/**
 * Returns the appinfo at 1-based position appinfoNumber inside the xs:annotation at 1-based
 * position annotationNumber among the schema's annotation children, creating missing annotations
 * and appinfos on the way. Example: with one existing annotation holding one appinfo, a request
 * for (2, 3) reuses annotation 1, appends a new annotation 2, appends three appinfo elements to it
 * and returns the third. Returns null if either number is zero or less, because a loop then never
 * reaches its return.
 */
private Element getAppinfo(
	XMLSchema schema,
	Element schemaElem,
	int annotationNumber,
	int appinfoNumber)
throws
	NumberFormatException,
	NullPointerException,
	IndexOutOfBoundsException,
	UnsupportedEncodingException,
	XBRLProcessorException {
	
	Document document = schemaElem.getOwnerDocument();
	// Indexing works whether or not this list reflects later appends, because a new annotation is
	// created only when the index is at or past the list's length.
	NodeList annotationNodes = XMLUtils.getChildElementsByTagNameNS(schemaElem, "http://www.w3.org/2001/XMLSchema", "annotation");
	Element appinfo;

	for(int loop1=0; loop1<annotationNumber; loop1++){
		Element annotation;
		// Missing positions are filled by appending new annotation elements to the end of
		// xs:schema.
		if(annotationNodes.getLength() <= loop1){
			annotation = createElementNS(schema, document, "http://www.w3.org/2001/XMLSchema", "annotation");
			schemaElem.appendChild(annotation);
		}else{
			annotation = (Element)annotationNodes.item(loop1);
		}

		// Earlier annotations are only walked or created to reach the target index; their appinfo
		// children are left alone.
		if(loop1 < annotationNumber - 1)
			continue;

		NodeList appinfoNodes = XMLUtils.getChildElementsByTagNameNS(annotation, "http://www.w3.org/2001/XMLSchema", "appinfo");

		for(int loop2=0; loop2<appinfoNumber; loop2++){
			if(appinfoNodes.getLength() <= loop2){
				appinfo = createElementNS(schema, document, "http://www.w3.org/2001/XMLSchema", "appinfo");
				annotation.appendChild(appinfo);
			}else{
				appinfo = (Element)appinfoNodes.item(loop2);
			}

			// Only the last appinfo index returns, so appinfos before it are created as empty
			// placeholders when missing.
			if(loop1 < annotationNumber - 1 || loop2 < appinfoNumber - 1)
				continue;
			
			return appinfo;
		}
	}
	
	return null;
}

/**
 * All role types are written before any arcrole type, each in list order, into the single
 * schema-level appinfo.
 */
private void embedRoleTypesAndArcroleTypes(
	XMLSchema xmlSchema, 
	Element appinfoElem)
throws XBRLProcessorException, IOException {

	// embed role types
	RoleTypeList roleTypes = xmlSchema.getRoleTypes();
	int size = roleTypes.size();
	for(int i=0; i<size; ++i){
		RoleType roleType = roleTypes.get(i);
		embedRoleType(xmlSchema, roleType, appinfoElem);
	}
		
	// embed arcrole types
	ArcroleTypeList arcroleTypes = xmlSchema.getArcroleTypes();
	size = arcroleTypes.size();
	for(int i=0; i<size; ++i){
		ArcroleType arcroleType = arcroleTypes.get(i);
		embedArcroleType(xmlSchema, arcroleType, appinfoElem);
	}
}

/**
 * Writes one link:roleType into the appinfo. roleURI and at least one usedOn are required and
 * reported through fatalError, while a relative roleURI only produces a data-model warning. Each
 * usedOn becomes a child whose text is a qualified name, and the namespace of that name is
 * declared on the usedOn element itself.
 */
private void embedRoleType(
	XMLSchema xmlSchema,
	RoleType roleType,
	Element appinfoElem)
throws XBRLProcessorException {

	String roleURI = roleType.getRoleURI();
	UsedOnList usedOns = null;
	
	if(roleURI == null || roleURI.length() == 0){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			roleType};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1,
			-1));
	}

	// A relative URI is not fatal: the message text is wrapped in an invalid-string
	// XBRLDataException and passed to dataModelCreationWarning together with the schema's system
	// id.
	if(!XMLUtils.isAbsoluteURI(roleURI)){
		String message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4098, new String[] {roleURI});
		dataModelCreationWarning(new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, new String[] {message}, null), null, xmlSchema.getSystemId());
	}
	
	usedOns = roleType.getUsedOns();
	// size() is called directly, so getUsedOns must return a list; an empty list is the fatal
	// case.
	if(usedOns.size() == 0){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {roleURI};
		Object[] supplObjs = new Object[] {
			roleType};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1,
			-1));
	}
	
	String id = roleType.getId();
	
	// The roleType element is appended to the appinfo before its attributes and children are set,
	// so roleType elements appear in list order.
	Document document = appinfoElem.getOwnerDocument();
	
	// prepare roleType element
	Element roleTypeElem = createElementNS(
		xmlSchema, 
		document, 
		"http://www.xbrl.org/2003/linkbase", 
		"roleType");

	// append to appinfo element
	appinfoElem.appendChild(roleTypeElem);

	// add roleURI attribute
	setAttributeNS(xmlSchema, roleTypeElem, "", "roleURI", roleURI);
	
	// add id attribute if necessary
	if(id != null && id.length() > 0)
		setAttributeNS(xmlSchema, roleTypeElem, "", "id", id);

			
	// embed definition element if necessary
	Definition definition = roleType.getDefinition();
	// definition is optional; when present, its value becomes the text of a link:definition child
	// placed before any usedOn.
	if(definition != null){
		Element definitionElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.xbrl.org/2003/linkbase", 
			"definition");

		Node textNode = document.createTextNode(definition.getValue());

		definitionElem.appendChild(textNode);

		roleTypeElem.appendChild(definitionElem);
	}

	int size = usedOns.size();

	// prepare usedOn elements
	for(int i=0; i<size; ++i){
		UsedOn usedOn = usedOns.get(i);
			
		String usedOnLocalName;
		// A usedOn without a local name is fatal; a missing namespace URI is allowed and becomes
		// the empty string through getNonNullString.
		if((usedOnLocalName = usedOn.getLocalName()) == null){
			String systemId = xmlSchema.getSystemId();
			String[] msgVals = new String[] {};
			Object[] supplObjs = new Object[] {
				usedOn};
			fatalError(new XBRLProcessorException(
				XBRLProcessorException.ERROR_LOCAL_NAME_OF_USEDON_NOT_SPECIFIED,
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1,
				-1));
		}

		String usedOnNamespaceURI = Utils.getNonNullString(usedOn.getNamespaceURI());
		
		Element usedOnElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.xbrl.org/2003/linkbase", 
			"usedOn");
		
		// A prefix registered in the schema wins. Otherwise XBRLUtils.getPreferredPrefix is asked,
		// and a result is announced with WARNING_PREFIX_ADDED and registered in the schema, so
		// later names in the same namespace find it directly and the warning appears once per
		// namespace.
		String usedOnNamespacePrefix = xmlSchema.getNamespacePrefix(usedOnNamespaceURI);
		if(usedOnNamespacePrefix == null){
			usedOnNamespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, usedOnNamespaceURI);
			if(usedOnNamespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, 
					usedOnNamespaceURI, 
					usedOnNamespacePrefix, 
					errHandler);
					
				xmlSchema.putNamespacePrefix(usedOnNamespaceURI, 
					usedOnNamespacePrefix);
			}
		}

		// The declaration goes on the usedOn element because its text content is a QName that must
		// resolve from that element. With no prefix at all an error is reported and the text falls
		// back to the bare local name.
		if(usedOnNamespacePrefix != null){
			setAttributeNS(xmlSchema, 
				usedOnElem, 
				"http://www.w3.org/2000/xmlns/", 
				usedOnNamespacePrefix, 
				usedOnNamespaceURI);
		
		}else{
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(
				xmlSchema, 
				usedOnNamespaceURI);
		}
		
		// A non-empty prefix is combined with the local name through XMLUtils.createQName; a null
		// or empty prefix leaves the bare local name.
		String usedOnQualifiedName = 
			(usedOnNamespacePrefix != null && usedOnNamespacePrefix.length() > 0) ? 
				XMLUtils.createQName(usedOnNamespacePrefix, usedOnLocalName) : 
				usedOnLocalName;
		
		Node textNode = document.createTextNode(usedOnQualifiedName);
		
		usedOnElem.appendChild(textNode);
		
		// After appending, optimizeNamespace runs with the current resolver; a non-null return
		// names a node it could not handle, which is reported as an invalid node while the usedOn
		// stays in place.
		roleTypeElem.appendChild(usedOnElem);
		
		// optimize satatic namespace declaration
		Element errElem = XMLUtils.optimizeNamespace(usedOnElem, m_nodeTypeResolver);
		
		// report if necessary
		if(errElem != null)
			reportError_ERROR_INVALID_NODE(
				xmlSchema, 
				errElem);
	}
}

/**
 * Arcrole counterpart of embedRoleType with one more required value: cyclesAllowed must be
 * non-null, and it is always written. The arcroleType element gets arcroleURI, cyclesAllowed and
 * an optional id, an optional definition child and one usedOn child per entry, resolved as for
 * role types.
 */
private void embedArcroleType(
	XMLSchema xmlSchema,
	ArcroleType arcroleType,
	Element appinfoElem)
throws XBRLProcessorException {

	String arcroleURI = arcroleType.getArcroleURI();
	UsedOnList usedOns = null;
	
	if(arcroleURI == null || arcroleURI.length() == 0){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			arcroleType};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1,
			-1));
	}
	// As with role URIs, a relative arcrole URI only triggers a data-model warning, built from a
	// different numbered message.
	if(!XMLUtils.isAbsoluteURI(arcroleURI)){
		String message = CommonResourceKeys.MESSAGE_CREATOR.createMessage(4099, new String[] {arcroleURI});
		dataModelCreationWarning(new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, new String[] {message}, null), null, xmlSchema.getSystemId());
	}
	
	usedOns = arcroleType.getUsedOns();
	if(usedOns.size() == 0){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {arcroleURI};
		Object[] supplObjs = new Object[] {
			arcroleType};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1,
			-1));
	}

	String cyclesAllowed = arcroleType.getCyclesAllowed();
	// Only null is rejected here; an empty string passes this check.
	if(cyclesAllowed == null){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {arcroleURI};
		Object[] supplObjs = new Object[] {
			arcroleType};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1,
			-1));
	}
	
	String id = arcroleType.getId();
	
	Document document = appinfoElem.getOwnerDocument();

	// prepare arcroleType element
	Element arcroleTypeElem = createElementNS(
		xmlSchema, 
		document, 
		"http://www.xbrl.org/2003/linkbase", 
		"arcroleType");

	// append to appinfo element
	appinfoElem.appendChild(arcroleTypeElem);

	// add arcroleURI attribute
	setAttributeNS(xmlSchema, 
		arcroleTypeElem, 
		"", 
		"arcroleURI", 
		arcroleURI);
	
	// add cyclesAllowed attribute
	setAttributeNS(xmlSchema, 
		arcroleTypeElem, 
		"", 
		"cyclesAllowed", 
		cyclesAllowed);
	
	// add id attribute if necessary
	if(id != null && id.length() > 0)
		setAttributeNS(xmlSchema, 
			arcroleTypeElem, 
			"", 
			"id", 
			id);
			
	// embed definition element if necessary
	Definition definition = arcroleType.getDefinition();
	// Placed before the usedOn children, as for role types.
	if(definition != null){
		Element definitionElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.xbrl.org/2003/linkbase", 
			"definition");

		Node textNode = document.createTextNode(definition.getValue());
		
		definitionElem.appendChild(textNode);

		arcroleTypeElem.appendChild(definitionElem);
	}

	// Each usedOn goes through the same prefix lookup, registration, declaration and optimization
	// steps as in embedRoleType.
	int size = usedOns.size();

	// embed usedOn elements
	for(int i=0; i<size; ++i){
		UsedOn usedOn = usedOns.get(i);
			
		String usedOnLocalName;
		if((usedOnLocalName = usedOn.getLocalName()) == null){
			String systemId = xmlSchema.getSystemId();
			String[] msgVals = new String[] {};
			Object[] supplObjs = new Object[] {
				usedOn};
			fatalError(new XBRLProcessorException(
				XBRLProcessorException.ERROR_LOCAL_NAME_OF_USEDON_NOT_SPECIFIED,
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1,
				-1));
		}

		String usedOnNamespaceURI = Utils.getNonNullString(usedOn.getNamespaceURI());
		
		Element usedOnElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.xbrl.org/2003/linkbase", 
			"usedOn");
		
		String usedOnNamespacePrefix = xmlSchema.getNamespacePrefix(usedOnNamespaceURI);
		if(usedOnNamespacePrefix == null){
			usedOnNamespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, usedOnNamespaceURI);
			if(usedOnNamespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, usedOnNamespaceURI, usedOnNamespacePrefix, errHandler);
				xmlSchema.putNamespacePrefix(usedOnNamespaceURI, usedOnNamespacePrefix);
			}
		}

		if(usedOnNamespacePrefix != null){
			setAttributeNS(xmlSchema, 
				usedOnElem, 
				"http://www.w3.org/2000/xmlns/", 
				usedOnNamespacePrefix, 
				usedOnNamespaceURI);
			
		}else{
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(
				xmlSchema, 
				usedOnNamespaceURI);
		}
		
		String usedOnQualifiedName = 
			(usedOnNamespacePrefix != null && usedOnNamespacePrefix.length() > 0) ? 
				XMLUtils.createQName(usedOnNamespacePrefix, usedOnLocalName) : 
				usedOnLocalName;
		
		Node textNode = document.createTextNode(usedOnQualifiedName);

		usedOnElem.appendChild(textNode);
		
		arcroleTypeElem.appendChild(usedOnElem);

		// optimize satatic namespace declaration
		Element errElem = XMLUtils.optimizeNamespace(usedOnElem, m_nodeTypeResolver);
		
		// report if necessary
		if(errElem != null)
			reportError_ERROR_INVALID_NODE(
				xmlSchema, 
				errElem);
	}
}

/**
 * Creates the embedded linkbase only when something may go into it: XLink declarations, referenced
 * role or arcrole types, or URIs already collected in the two sets. Example: a schema with no
 * XLink declarations whose linkbase references recorded one role still gets a linkbase, so
 * embedRoleRefs can run on it.
 */
private void embedLinks(
	XMLSchema xmlSchema,
	Element appinfoElem,
	Set usedRoleSet,
	Set usedArcroleSet)
throws XBRLProcessorException, IOException {

	if(xmlSchema.getXLinkDecls().size() > 0 || 
		xmlSchema.getReferencedRoleTypes().size() > 0 || 
		xmlSchema.getReferencedArcroleTypes().size() > 0 || 
		usedRoleSet.size() > 0 || 
		usedArcroleSet.size() > 0)
		embedLinks_sub(xmlSchema, appinfoElem, usedRoleSet, usedArcroleSet);
}

/**
 * Appends a link:linkbase to the appinfo, lets the six link makers add their links in a fixed
 * order (presentation, calculation, definition, label, reference, user), then writes role and
 * arcrole references from the collected sets. All makers share one set of already embedded
 * locators, so a locator recorded by an earlier maker is visible to the later ones.
 */
private void embedLinks_sub(
	XMLSchema xmlSchema,
	Element appinfoElem,
	Set usedRoleSet,
	Set usedArcroleSet)
throws XBRLProcessorException, IOException {
	
	Document document = appinfoElem.getOwnerDocument();

	Element linkbaseElem = createElementNS(
		xmlSchema,
		document,
		getXbrlLinkbaseNsURI(),
		"linkbase");

	appinfoElem.appendChild(linkbaseElem);

	// Placeholder comment appended as the first child, ahead of every link. It is handed to
	// embedRoleRefs and embedArcroleRefs after the links exist and removed afterwards, so it never
	// reaches the output.
	Comment commentNode = 
		document.createComment("remove me");				
	
	linkbaseElem.appendChild(commentNode);
	
	// With no XLink declarations the makers are skipped, but role and arcrole references are still
	// written from the sets.
	if(xmlSchema.getXLinkDecls().size() > 0){
		// Shared by all six makers and discarded when this call ends.
		Set alreadyEmbeddedLocatorSet = new HashSet();
		
		// embed all the presentationLinks
		plMaker.embedLinks(
			xmlSchema, 
			linkbaseElem,
			usedRoleSet, 
			usedArcroleSet, 
			alreadyEmbeddedLocatorSet);
		
		// embed all the calculationLinks
		clMaker.embedLinks(
			xmlSchema, 
			linkbaseElem,
			usedRoleSet, 
			usedArcroleSet, 
			alreadyEmbeddedLocatorSet);
		
		// embed all the definitionLinks
		dlMaker.embedLinks(
			xmlSchema, 
			linkbaseElem,
			usedRoleSet, 
			usedArcroleSet, 
			alreadyEmbeddedLocatorSet);
		
		// embed all the labelLinks
		llMaker.embedLinks(
			xmlSchema, 
			linkbaseElem,
			usedRoleSet, 
			usedArcroleSet, 
			alreadyEmbeddedLocatorSet);
		
		// embed all the referenceLinks
		rlMaker.embedLinks(
			xmlSchema, 
			linkbaseElem,
			usedRoleSet, 
			usedArcroleSet, 
			alreadyEmbeddedLocatorSet);
				
		// embed all the user links
		ulMaker.embedLinks(
			xmlSchema, 
			linkbaseElem,
			usedRoleSet, 
			usedArcroleSet, 
			alreadyEmbeddedLocatorSet);
	}
		
	// embed roleRefs
	embedRoleRefs(
		xmlSchema, 
		linkbaseElem, 
		commentNode, 
		usedRoleSet);
		
	// embed arcroleRefs
	embedArcroleRefs(xmlSchema, 
		linkbaseElem, 
		commentNode, 
		usedArcroleSet);
		
	// remove comment node
	linkbaseElem.removeChild(commentNode);
	
	// remove linkbase element if empty
	if(!linkbaseElem.hasChildNodes()){
		// The linkbase is dropped when nothing was added to it once the placeholder is gone.
		appinfoElem.removeChild(linkbaseElem);
	}
}

/**
 * Writes one xs:import per base schema, in the order getBaseSchemas returns them.
 */
private void embedImports(XMLSchema xmlSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	XBRLDocumentList baseSchemas = xmlSchema.getBaseSchemas();
	int size = baseSchemas.size();
	
	for(int i=0; i<size; ++i){
		XMLSchema importedSchema = (XMLSchema)baseSchemas.get(i);
		embedImport(xmlSchema, importedSchema, schemaElem);
	}
}

/**
 * Writes an xs:import carrying the imported schema's target namespace and a schemaLocation
 * pointing at its system id. The location is relative to the importing schema's directory when
 * m_outputRelativePath is set and an escaped absolute URI otherwise; a null imported system id
 * means no schemaLocation attribute.
 */
private void embedImport(XMLSchema xmlSchema, XMLSchema importedSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	String importingSystemId = xmlSchema.getSystemId();
	String importedSystemId = importedSchema.getSystemId();
	String targetNamespace = importedSchema.getTargetNamespace();

	// The importing schema's system id anchors the relative path, so its absence is fatal here as
	// well.
	if(importingSystemId == null || importingSystemId.length() == 0){
		String[] msgVals = null;
      	Object[] supplObjs = new Object[] {
            xmlSchema};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, 
			msgVals, 
			supplObjs));
	}
	// checkTargetNamespaceOfXMLSchema reports a fatal error when the imported schema has no target
	// namespace as seen through getTargetNamespaceOfIncludingSchema.
	checkTargetNamespaceOfXMLSchema(importedSchema);

	// calculate the short directory path of importing schema
	String importingSchemaFilePath = 
		Utils.toAbsoluteURLString(importingSystemId);
	
	String importingShrinkedSchemaFilePath = null;
	// With xml:base output on and a base URI on the schema, the schema's directory is resolved
	// against that base URI and the directory of the result becomes the anchor; otherwise the
	// anchor is the directory of the schema's absolute URL. Example: xmlbase true but getBaseURI
	// null takes the plain branch, so the base URI has no effect.
	if(xmlbase && xmlSchema.getBaseURI() != null){
		importingSchemaFilePath = Utils.toShortDirectory(importingSchemaFilePath);
		importingSchemaFilePath = 
			Utils.toAbsoluteURLString(importingSchemaFilePath, xmlSchema.getBaseURI());
		importingShrinkedSchemaFilePath = Utils.toShortDirectory(importingSchemaFilePath);
	}else{
		importingShrinkedSchemaFilePath = 
			Utils.toShortDirectory(importingSchemaFilePath);
	}
	
	// calculate relative path
	String relativePath = importedSystemId != null ? 
		(m_outputRelativePath ? 
			Utils.toEscapedRelativeURLString(
				importingShrinkedSchemaFilePath, 
				importedSystemId) : 
			Utils.toEscapedAbsoluteURIString(importedSystemId))
		: null;
	
	// Appended before its attributes are set; its position among the xs:schema children follows
	// the call order in process_sub, after the annotation and before includes.
	Element importElem = createElementNS(
		xmlSchema,
		schemaElem.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"import");

	schemaElem.appendChild(importElem);

	// set namespace
	setAttributeNS(xmlSchema, 
		importElem, 
		"",
		"namespace",
		targetNamespace);
	
	// set schemaLocation
	if(relativePath != null)
		setAttributeNS(xmlSchema, 
			importElem, 
			"",
			"schemaLocation",
			relativePath);
}

/**
 * Writes one xs:include per included schema, in list order; includes follow all imports.
 */
private void embedIncludes(XMLSchema xmlSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	XBRLDocumentList includedSchemas = xmlSchema.getIncludedSchemas();
	int size = includedSchemas.size();
	
	for(int i=0; i<size; ++i){
		XMLSchema includedSchema = (XMLSchema)includedSchemas.get(i);
		embedInclude(xmlSchema, includedSchema, schemaElem);
	}
}

/**
 * Same path computation as embedImport, but an include has no namespace attribute and its
 * schemaLocation is always written, so a missing system id on either schema is fatal.
 */
private void embedInclude(XMLSchema xmlSchema, XMLSchema includedSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	String includingSystemId = xmlSchema.getSystemId();
	String includedSystemId = includedSchema.getSystemId();

	if(includingSystemId == null || includingSystemId.length() == 0){
		String[] msgVals = null;
      	Object[] supplObjs = new Object[] {
            xmlSchema};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, 
			msgVals, 
			supplObjs));
	}

	// The included schema's system id is checked as well, since it is the target of the path.
	if(includedSystemId == null || includedSystemId.length() == 0){
		String[] msgVals = null;
      	Object[] supplObjs = new Object[] {
            includedSchema};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA, 
			msgVals, 
			supplObjs));
	}

	// calculate the short directory path of including schema
	String includingSchemaFilePath = 
		Utils.toAbsoluteURLString(includingSystemId);

	String includingShrinkedSchemaFilePath = null;
	// The anchor directory is derived as in embedImport: resolved against the schema's base URI
	// when xmlbase is on and a base URI is set.
	if(xmlbase && xmlSchema.getBaseURI() != null){
		includingSchemaFilePath = Utils.toShortDirectory(includingSchemaFilePath);
		includingSchemaFilePath = 
			Utils.toAbsoluteURLString(includingSchemaFilePath, xmlSchema.getBaseURI());
		includingShrinkedSchemaFilePath = Utils.toShortDirectory(includingSchemaFilePath);
	}else{
		includingShrinkedSchemaFilePath = 
			Utils.toShortDirectory(includingSchemaFilePath);
	}

	
	// calculate relative path
	String relativePath = includedSystemId != null ? 
		(m_outputRelativePath ? 
			Utils.toEscapedRelativeURLString(
				includingShrinkedSchemaFilePath, 
				includedSystemId) : 
			Utils.toEscapedAbsoluteURIString(includedSystemId))

		: null;

	Element includeElem = createElementNS(
		xmlSchema,
		schemaElem.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"include");

	// schemaLocation is the only attribute written on the include.
	schemaElem.appendChild(includeElem);

	// set schemaLocation
	setAttributeNS(xmlSchema, 
		includeElem, 
		"",
		"schemaLocation",
		relativePath);
}

	/**
		Embeds all the ElementDecl objects in Schema element.
		
		@param xmlSchema XMLSchema object.
		@param schemaElem Element object in which the embedding is done.
		
		@throws XBRLProcessorException XMLDataModel creation error occurs.
	*/
private void embedElementDecls(
	XMLSchema xmlSchema, Element schemaElem, boolean doReportMessage
) throws XBRLProcessorException, IOException {

	// getElementDecls supplies the declarations written directly under xs:schema; nested ones are
	// written by embedModelGroup through the same embedElementDecl, always with doReportMessage
	// false.
	ElementDeclList elements = xmlSchema.getElementDecls();
	int size = elements.size();
	for (int i = 0; i < size; ++i) {
		ElementDecl element = elements.get(i);
		// isInAllGroup is false at this level; the global checks inside embedElementDecl depend on
		// isRegistered, not on this flag.
		embedElementDecl(element, schemaElem, false, doReportMessage);
	}
}

	/**
		Embeds a single ElementDecl object in its parent element.
		
		@param elementDecl ElementDecl object to be embedded.
		@param parentElem the Element which can be a Schema element or a model group element.
		@param isInAllGroup true if the element is in All group, false otherwise.
		
		@throws XBRLProcessorException XMLDataModel creation error occurs. */
private void embedElementDecl(
	ElementDecl elementDecl, Element parentElem, boolean isInAllGroup, boolean doReportMessage)
throws XBRLProcessorException {

	XMLSchema owner = elementDecl.getOwnerXMLSchema();
	String name = elementDecl.getName();
	String id = elementDecl.getId();
	String typeLocalName = elementDecl.getTypeLocalName();
	String substitutionGroupLocalName = elementDecl.getSubstitutionGroupLocalName();
	boolean isAbstract = elementDecl.isAbstract();
	boolean isNillable = elementDecl.isNillable();
	String block = elementDecl.getBlock();
	String dft = elementDecl.getDefault();
	String finalAttr = elementDecl.getFinal();
	String fixed = elementDecl.getFixed();
	String form = elementDecl.getForm();
	String baseURI = elementDecl.getBaseURI();
	String irs_balance = elementDecl.getBalance();
	String irs_periodType = elementDecl.getPeriodType();
	AnnotationList annotations = elementDecl.getAnnotations();
	XSDocumentationList docs = elementDecl.getDocumentations();
	ContentType contentType = elementDecl.getContentType();
	SimpleType simpleType = elementDecl.getSimpleType();

	// isRegistered decides global versus local; the flag selects which checks run, whether form
	// and occurrence attributes are written, and which user attribute filter is used.
	boolean isGlobal = ((ElementDeclInt)elementDecl).isRegistered();
	
	// A missing name is fatal for every element declaration, global or local.
	if(name == null || name.length() == 0){
		String systemId = owner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			elementDecl};
		fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED,
			msgVals, supplObjs, null, systemId, -1, -1));
	}

	// periodType is required for item declarations
	if(irs_periodType == null && elementDecl.isItemDecl()) {
		// periodType is required for item declarations unless XBRLStringManager.isXbrlInsNsURI
		// accepts the target namespace of the owner's including schema; in that namespace a
		// missing periodType is allowed.
		if( ! XBRLStringManager.isXbrlInsNsURI(owner.getTargetNamespaceOfIncludingSchema()) ) {
			String[] msgVals = new String[] { owner.getTargetNamespaceOfIncludingSchema(), elementDecl.getName() };
			Object[] supplObjs = new Object[] { elementDecl };
			
			fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED, msgVals, supplObjs, null, 
				owner.getSystemId(), -1, -1));
	  	}
	}
	
	// Documentation on item or tuple declarations only draws a warning, with the same namespace
	// exemption as the periodType check.
	if (docs.size() > 0
	&&  (elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
		if( ! XBRLStringManager.isXbrlInsNsURI(owner.getTargetNamespaceOfIncludingSchema()) ) {
			String[] msgVals = new String[] { owner.getTargetNamespaceOfIncludingSchema(), elementDecl.getName() };
			Object[] supplObjs = new Object[] { elementDecl };
			
			errHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK, msgVals, supplObjs, null, 
				owner.getSystemId(), -1, -1));
	  	}
	}
	
	// Both the configured m_reportMessage and the per-call doReportMessage must be true; since
	// nested declarations receive false, the message comes only from top-level declarations and
	// not again from declarations inside their content models.
	if ((m_reportMessage) && (doReportMessage)) {
		if (XMLSchemaUtils.containsAbstractElementsInTuple(elementDecl)) {
			String[] msgVals = new String[] { owner.getTargetNamespaceOfIncludingSchema(), elementDecl.getName() };
			Object[] supplObjs = new Object[] { elementDecl };
			
			errHandler.message(new XBRLProcessorException(XBRLProcessorException.MESSAGE_ABSTRACT_ELEMENT_IN_TUPLE_WAS_PROHIBITED,
				msgVals, supplObjs, null, owner.getSystemId(), -1, -1));
		}
	}
	
	// For global declarations form is an error whenever non-empty, while minOccurs and maxOccurs
	// count only when specified with a value other than 1. Example: an explicit minOccurs of 1
	// raises nothing, an explicit 0 raises an error. These go through errHandler.error rather than
	// fatalError.
	if(isGlobal) {
		if (form != null && form.length() > 0)
			reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR(elementDecl);

		if (elementDecl.isMinOccursSpecified()
		&&  elementDecl.getMinOccurs() != 1)
			reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR(elementDecl);

		if (elementDecl.isMaxOccursSpecified()
		&&  elementDecl.getMaxOccurs() != 1)
			reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR(elementDecl);
	}
	
	// Items and tuples must be global; a local one is reported through fatalError.
	if (!isGlobal
	&&  (elementDecl.isItemDecl() || elementDecl.isTupleDecl())) {
		
		String[] msgVals = new String[] { owner.getTargetNamespaceOfIncludingSchema(), name };
		Object[] supplObjs = new Object[] { elementDecl };
		
		fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY, msgVals, supplObjs, null, 
			owner.getSystemId(), -1, -1));
	}
	
	// Opt-in check for declarations the model calls items or tuples but which XMLSchemaUtils does
	// not classify as item or tuple element declarations; a warning is issued when no id attribute
	// declaration is found.
	if (m_idAttrDeclCheck
	&&  (elementDecl.isItemDecl() || elementDecl.isTupleDecl())
	&&  (!XMLSchemaUtils.isItemElementDecl(elementDecl))
	&&  (!XMLSchemaUtils.isTupleElementDecl(elementDecl))
	) {
		if (!XMLSchemaUtils.hasIdAttrDecl(elementDecl)) {
		
			String[] msgVals = new String[] { owner.getTargetNamespaceOfIncludingSchema(), name };
			Object[] supplObjs = new Object[] { elementDecl };
			
			errHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_ITEM_AND_TUPLE_SHOULD_HAVE_ID_ATTR_DECL, msgVals, 
				supplObjs, null, owner.getSystemId(), -1, -1));
		}
	}
	
	Object[] supplObjs = null;
	// For tuples the model recognises but XMLSchemaUtils does not classify as tuple element
	// declarations, the first local attribute declaration other than id, if any, is named in a
	// warning.
	if (elementDecl.isTupleDecl()
	&&  !XMLSchemaUtils.isTupleElementDecl(elementDecl)) {
		String localAttrDeclOtherThanIDLocalName = XMLSchemaUtils.getFirstLocalAttrDeclOtherThanIdAttrDecl(elementDecl);
		if (localAttrDeclOtherThanIDLocalName != null) {
		
			String[] msgVals = new String[] { owner.getTargetNamespaceOfIncludingSchema(), name, localAttrDeclOtherThanIDLocalName };
			supplObjs = new Object[] { elementDecl };
			
			errHandler.warning(new XBRLProcessorException(XBRLProcessorException.WARNING_TUPLE_SHOULD_NOT_SPECIFY_LOCAL_ATTRIBUTES,
				msgVals, supplObjs, null, owner.getSystemId(), -1, -1));
		}
	}

	// Appended before any attribute is set, so a global declaration lands directly under xs:schema
	// and a local one inside its model group element.
	Element elementDeclElem = createElementNS(owner,
		parentElem.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"element");

	parentElem.appendChild(elementDeclElem);

	// set attribues
	// name
	setAttributeNS(owner, elementDeclElem, "", "name", name);
	
	// id
	if(id != null && id.length() > 0)
		setAttributeNS(owner, elementDeclElem, "", "id", id);

	// type
	if(typeLocalName != null && typeLocalName.length() > 0){
		// A missing type namespace becomes the empty string, meaning no namespace; prefix lookup
		// then follows the registered-then-preferred order used throughout this class.
		String typeNamespaceURI = Utils.getNonNullString(elementDecl.getTypeNamespaceURI());
		String typeNamespacePrefix = owner.getNamespacePrefix(typeNamespaceURI);
		if(typeNamespacePrefix == null){
			typeNamespacePrefix = XBRLUtils.getPreferredPrefix(owner, typeNamespaceURI);
			if(typeNamespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(owner, typeNamespaceURI, typeNamespacePrefix, errHandler);
				owner.putNamespacePrefix(typeNamespaceURI, typeNamespacePrefix);
			}
		}

		// Three outcomes: no namespace writes the bare local name with no declaration; a found
		// prefix writes the name, bare when the prefix is empty and prefixed otherwise, and
		// declares the prefix on this element; no prefix at all reports an error and writes no
		// type attribute.
		if(typeNamespaceURI.length() == 0){
			setAttributeNS(owner, elementDeclElem, "", "type", typeLocalName);
		}else if(typeNamespacePrefix != null){
			if(typeNamespacePrefix.length() == 0){
				setAttributeNS(owner, elementDeclElem, "", "type", typeLocalName);
			}else{
				setAttributeNS(owner, elementDeclElem, "", "type", XMLUtils.createQName(
					typeNamespacePrefix, typeLocalName));
			}
			// The declaration is written on this element because the type value is a QName that
			// must resolve from here.
			setAttributeNS(owner, elementDeclElem, "http://www.w3.org/2000/xmlns/", typeNamespacePrefix, typeNamespaceURI);
		}else{
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(owner, typeNamespaceURI);
		}
	}

	// substitutionGroup
	if(substitutionGroupLocalName != null && substitutionGroupLocalName.length() > 0){
		// substitutionGroup is resolved and declared exactly like the type attribute.
		String namespaceURI = Utils.getNonNullString(elementDecl.getSubstitutionGroupNamespaceURI());
		String namespacePrefix = owner.getNamespacePrefix(namespaceURI);
		if(namespacePrefix == null){
			namespacePrefix = XBRLUtils.getPreferredPrefix(owner, namespaceURI);
			if(namespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(owner, namespaceURI, namespacePrefix, errHandler);
				owner.putNamespacePrefix(namespaceURI, namespacePrefix);
			}
		}

		if(namespaceURI.length() == 0){
			setAttributeNS(owner, elementDeclElem, "", "substitutionGroup", substitutionGroupLocalName);
		}else if(namespacePrefix != null){
			if(namespacePrefix.length() == 0){
				setAttributeNS(owner, elementDeclElem, "", "substitutionGroup", substitutionGroupLocalName);
			}else{
				setAttributeNS(owner, elementDeclElem, "", "substitutionGroup", XMLUtils.createQName(
					namespacePrefix, substitutionGroupLocalName));
			}
			setAttributeNS(owner, elementDeclElem, "http://www.w3.org/2000/xmlns/", namespacePrefix, namespaceURI);
		}else{
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(owner, namespaceURI);
		}
	}
	
	// embed user attributes
	if (((ElementDeclInt)elementDecl).hasUserAttrs()) {
		// Global declarations pass their user attributes through QNAME_FILTER_GLOBAL_ELEM_ATTR, so
		// unqualified form, minOccurs and maxOccurs user attributes are not copied; local
		// declarations copy them unfiltered, since occurrence attributes are legal there.
		UserAttrList userAttrs = elementDecl.getUserAttrs();
		if (isGlobal) {
			XBRLUtils.embedAttributes(owner, userAttrs, QNAME_FILTER_GLOBAL_ELEM_ATTR, elementDeclElem, m_nodeTypeResolver, errHandler);
		} else {
			XBRLUtils.embedAttributes(owner, userAttrs, elementDeclElem, m_nodeTypeResolver, errHandler);
		}
	}
	
	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(elementDeclElem, m_nodeTypeResolver);
	
	// report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			owner, 
			errElem);

	// abstract
	if(isAbstract || (elementDecl.isAbstractSpecified() && !m_omitDefAttr)){
		// Written when true, or when false but stated and defaults are not omitted. Example: an
		// explicit abstract false gives abstract="false" with m_omitDefAttr off and nothing with
		// it on; an unstated false never appears. These plain attributes are added after the
		// namespace optimization above.
		setAttributeNS(owner, elementDeclElem, "", "abstract", String.valueOf(isAbstract));
	}

	// nillable
	if(isNillable || (elementDecl.isNillableSpecified() && !m_omitDefAttr)){
		// nillable follows the same rule as abstract.
		setAttributeNS(owner, elementDeclElem, "", "nillable", String.valueOf(isNillable));
	}

	// block
	if(block != null && block.length() > 0){
		setAttributeNS(owner, elementDeclElem, "", "block", block);
	}

	// default
	if(dft != null && dft.length() > 0){
		setAttributeNS(owner, elementDeclElem, "", "default", dft);
	}

	// final
	if(finalAttr != null && finalAttr.length() > 0){
		setAttributeNS(owner, elementDeclElem, "", "final", finalAttr);
	}

	// fixed
	if(fixed != null && fixed.length() > 0){
		setAttributeNS(owner, elementDeclElem, "", "fixed", fixed);
	}

	// form
	if(form != null && form.length() > 0 && !isGlobal){
		// form is kept only on local declarations; on a global one it was reported above and is
		// left out here.
		setAttributeNS(owner, elementDeclElem, "", "form", form);
	}

	// xml:base
	if(baseURI != null && baseURI.length() > 0){
		// Unlike on the schema root, xml:base here goes through setAttributeNS with the local name
		// base and is not escaped.
		setAttributeNS(owner, elementDeclElem, "http://www.w3.org/XML/1998/namespace", "base", baseURI);
	}

	if( ! isGlobal ) {
		// Occurrence attributes are written only for local declarations; isInAllGroup lets
		// embedParticleAttributes enforce the all-group limits, and isTopLevel false keeps the
		// attributes from being suppressed.
		embedParticleAttributes(owner, elementDecl, elementDeclElem, isInAllGroup, false);
	}

	// xbrli:balance
	if(irs_balance != null){
		// balance and periodType are written only when the model has a value; balance takes its
		// namespace from getXbrlInstanceNsURI, periodType uses the fixed instance namespace
		// string.
		setAttributeNS(owner, elementDeclElem, getXbrlInstanceNsURI(), "balance", irs_balance);
	}

	// xbrli:periodType
	if(irs_periodType != null){
		// After the attributes, children follow in the order annotation, anonymous complex type,
		// anonymous simple type.
		setAttributeNS(owner, elementDeclElem, "http://www.xbrl.org/2003/instance", "periodType", irs_periodType);
	}

	// annotation
	if(annotations.size() > 0)
		embedAnnotations(owner, annotations, elementDeclElem);
		
	// embed content type
	if(contentType != null)
		embedContentType(owner, contentType, elementDeclElem);

	// embed simple type
	if(simpleType != null)
		embedSimpleType(owner, simpleType, elementDeclElem);
}

/**
 * Reports a form attribute on a global element at error level through errHandler.error, naming the
 * including schema's target namespace and the element name; the two helpers that follow do the
 * same for minOccurs and maxOccurs.
 */
private void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR(ElementDecl elementDecl)
throws XBRLProcessorException {
	
	XMLSchema owner = elementDecl.getOwnerXMLSchema();
	String name = elementDecl.getName();

	String[] msgVals = new String[] { 
		owner.getTargetNamespaceOfIncludingSchema(), name};

	Object[] supplObjs = new Object[] {
		elementDecl};

	errHandler.error(new XBRLProcessorException(
		XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR, 
		msgVals, 
		supplObjs, 
		null, 
		owner.getSystemId(), 
		-1, 
		-1));
}

/**
 * minOccurs variant, reached only when the stated value differs from 1.
 */
private void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR(ElementDecl elementDecl)
throws XBRLProcessorException {
	
	XMLSchema owner = elementDecl.getOwnerXMLSchema();
	String name = elementDecl.getName();

	String[] msgVals = new String[] { 
		owner.getTargetNamespaceOfIncludingSchema(), name};

	Object[] supplObjs = new Object[] {
		elementDecl};

	errHandler.error(new XBRLProcessorException(
		XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR, 
		msgVals, 
		supplObjs, 
		null, 
		owner.getSystemId(), 
		-1, 
		-1));
}

/**
 * maxOccurs variant, reached only when the stated value differs from 1.
 */
private void reportError_ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR(ElementDecl elementDecl)
throws XBRLProcessorException {
	
	XMLSchema owner = elementDecl.getOwnerXMLSchema();
	String name = elementDecl.getName();

	String[] msgVals = new String[] { 
		owner.getTargetNamespaceOfIncludingSchema(), name};

	Object[] supplObjs = new Object[] {
		elementDecl};

	errHandler.error(new XBRLProcessorException(
		XBRLProcessorException.ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR, 
		msgVals, 
		supplObjs, 
		null, 
		owner.getSystemId(), 
		-1, 
		-1));
}

/**
 * Wraps all entries of the list in one xs:annotation, in list order; appinfo entries become
 * xs:appinfo, documentation entries xs:documentation, and an entry of any other annotation type is
 * skipped without a message.
 */
private void embedAnnotations(XMLSchema schema, AnnotationList annotationList, Element parent)
throws XBRLProcessorException {

	Element annotationElement = createElementNS(
		schema, parent.getOwnerDocument(), "http://www.w3.org/2001/XMLSchema", "annotation");

	parent.appendChild(annotationElement);

	int size = annotationList.size();
	for(int i=0; i<size; ++i){
		Annotation annotation = annotationList.get(i);
		if(annotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_APPINFO){
			embedAppinfo(schema, (Appinfo)annotation, annotationElement);
		}else if(annotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_DOCUMENTATION){
			embedDocumentation(schema, (XSDocumentation)annotation, annotationElement);
		}
	}
}

/**
 * Creates the xs:appinfo and hands the copying of its content to the three-argument
 * embedAnnotation.
 */
private void embedAppinfo(XMLSchema schema, Appinfo appinfo, Element parent)
throws XBRLProcessorException {

	Element appinfoElement = createElementNS(
		schema, parent.getOwnerDocument(), "http://www.w3.org/2001/XMLSchema", "appinfo");

	parent.appendChild(appinfoElement);
		
	embedAnnotation(schema, appinfo, appinfoElement);
}

/**
 * xml:lang is set only for a non-empty language, after the content has been copied in.
 */
private void embedDocumentation(XMLSchema schema, XSDocumentation docs, Element parent)
throws XBRLProcessorException {
	
	String lang = docs.getLanguage();
		
	Element docElement = createElementNS(
		schema, parent.getOwnerDocument(), "http://www.w3.org/2001/XMLSchema", "documentation");

	parent.appendChild(docElement);
		
	embedAnnotation(schema, docs, docElement);

	if(lang != null && lang.length() > 0){
		docElement.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", lang);
	}
}

/**
 * Copies one appinfo or documentation payload into its element: a non-empty source becomes the
 * source attribute, then either the held DOM nodes or the held string are added. Element content
 * takes precedence; the string is used only when the holder has no elements.
 */
private void embedAnnotation(XMLSchema schema, Annotation annotation, Element annotationElement)
throws XBRLProcessorException {

	String source = annotation.getSource();
	Document document = annotationElement.getOwnerDocument();

	if(source != null && source.length() > 0){
		setAttributeNS(schema, annotationElement, "", "source", source);
	}

	// The cast requires every Annotation passed here to also be a DocumentFragmentHolder; a
	// fragment that is null despite hasElements adds nothing.
	if(((DocumentFragmentHolder)annotation).hasElements()){
		DocumentFragment fragment = annotation.getAnnotationElements();

		if(fragment != null){
			NodeList childNodeList = fragment.getChildNodes();
			int length = childNodeList.getLength();

			for(int i=0; i<length; ++i){	
				// importNode with deep true copies each node into the output document, leaving the
				// source fragment unchanged, and each copy gets its own namespace optimization
				// pass.
				Node clonedNode = document.importNode(childNodeList.item(i), true);
				annotationElement.appendChild(clonedNode);
				
				// optimize satatic namespace declaration
				Element errElem = XMLUtils.optimizeNamespace(
					clonedNode, m_nodeTypeResolver);
		
				// report if necessary
				if(errElem != null)
					reportError_ERROR_INVALID_NODE(
						schema, 
						errElem);
			}
		}
	}else if(((DocumentFragmentHolder)annotation).hasString()){
		// The string is added as a single text node, so any markup inside it is serialized as
		// escaped text rather than parsed.
		annotationElement.appendChild(document.createTextNode(annotation.getAnnotationElementsAsString()));
	}
}

/**
 * Writes the global complex types in list order, after all simple types.
 */
private void embedContentTypes(XMLSchema schema, Element parent)
throws XBRLProcessorException, IOException {

	ContentTypeList contentTypes = schema.getContentTypes();
	int size = contentTypes.size();
	for(int i=0; i<size; ++i){
		ContentType contentType = contentTypes.get(i);
		embedContentType(schema, contentType, parent);
	}
}

/**
 * Writes one xs:complexType. A missing name is fatal only for a global type; an anonymous local
 * type simply has no name attribute. Simple content gets simpleContent with extension or
 * restriction, and complex content gets either the compact form straight under complexType or the
 * full complexContent form, chosen below.
 */
private void embedContentType(XMLSchema schema, ContentType contentType, Element parent)
throws XBRLProcessorException {

	Document document = parent.getOwnerDocument();
	
	Element complexTypeElem = createElementNS(
		schema, 
		document, 
		"http://www.w3.org/2001/XMLSchema", 
		"complexType");
	
	// Appended before any check, so the element stays in the tree even when a later branch reports
	// an unknown content type.
	parent.appendChild(complexTypeElem);
	
	String name = contentType.getName();
	UserAttrList userAttrs = contentType.getUserAttrs();
	AnnotationList annotations = contentType.getAnnotations();
	
	if (name == null || name.length() == 0) {
		if (XMLSchemaUtils.isGlobal(contentType)) {
			String systemId = schema.getSystemId();
			String[] msgVals = new String[] {};
			Object[] supplObjs = new Object[] {
				contentType};
			fatalError(new XBRLProcessorException(XBRLProcessorException.ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED,
				msgVals, supplObjs, null, systemId, -1, -1));
		}
	}
	
	if(name != null && name.length() > 0){
		setAttributeNS(schema, complexTypeElem, "",
			"name", 
			name);
	}
	
	// embed user attributes
	XBRLUtils.embedAttributes(schema, userAttrs, complexTypeElem, m_nodeTypeResolver, errHandler);
		
	// embed annotation
	if(annotations.size() > 0)
		embedAnnotations(schema, annotations, complexTypeElem);

	if(contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE){
		SimpleContent simpleContent = (SimpleContent)contentType;
		
		Element simpleContentElem = createElementNS(
			schema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"simpleContent");
		
		complexTypeElem.appendChild(simpleContentElem);

		// isExtension picks the derivation element; embedSimpleContent then writes the base and
		// the rest inside it.
		Element extensionOrRestrictionElem = contentType.isExtension() ? createElementNS(
			schema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"extension") : createElementNS(
			schema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"restriction");
		
		simpleContentElem.appendChild(extensionOrRestrictionElem);

		embedSimpleContent(schema, simpleContent, extensionOrRestrictionElem);
	}else if(contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX){
		ComplexContent complexContent = (ComplexContent)contentType;
		String baseNamespaceURI = complexContent.getBaseNamespaceURI();
		String baseLocalName = complexContent.getBaseLocalName();

		// The compact form is used when verbose output is off, the base is absent or xs:anyType,
		// and the mixed flag of the complex type equals that of the complex content. Example: base
		// xs:anyType, both mixed flags false and verbose off give a complexType with its model
		// group directly inside; setting mixed only on the complex content forces the full form.
		if((!m_outputVerboseXML) && (baseLocalName == null || baseLocalName.length() <= 0 ||
		   ((XBRLStringManager.isXmlSchemaNsURI(baseNamespaceURI) && "anyType".equals(baseLocalName)))) && 
		   (complexContent.isMixedOfComplexType() == complexContent.isMixedOfComplexContent())){
			// The compact form can express only one mixed flag, which is why the two flags must
			// agree before it is chosen.
			if(complexContent.isMixedOfComplexType()) {
				setAttributeNS(schema, complexTypeElem, "", "mixed", "true");
			}
			
			// embedDerived is false, so no base attribute is written; there is no derivation
			// element to carry it.
			embedComplexContent(schema, complexContent, complexTypeElem, false);
		}else{
			Element complexContentElem = createElementNS(
				schema, 
				document, 
				"http://www.w3.org/2001/XMLSchema", 
				"complexContent");
		
			complexTypeElem.appendChild(complexContentElem);
			
			// In the full form each mixed flag goes on its own element and is written only when
			// true.
			if(complexContent.isMixedOfComplexType()) {
				setAttributeNS(schema, complexTypeElem, "", "mixed", "true");
			}
			if(complexContent.isMixedOfComplexContent()){
				setAttributeNS(schema, complexContentElem, "", "mixed", "true");
			}

			Element extensionOrRestrictionElem = contentType.isExtension() ? createElementNS(
				schema, 
				document, 
				"http://www.w3.org/2001/XMLSchema", 
				"extension") : createElementNS(
				schema, 
				document, 
				"http://www.w3.org/2001/XMLSchema", 
				"restriction");
		
			complexContentElem.appendChild(extensionOrRestrictionElem);
			
			// embedDerived true writes the base onto the extension or restriction, with xs:anyType
			// supplied by embedDerivedType when the model has no base.
			embedComplexContent(schema, complexContent, extensionOrRestrictionElem, true);
		}
	}else{
		// An unknown content type is an internal error; the complexType appended above is left in
		// place with whatever was already written.
		String[] msgVals = new String[] {
			"Unknown content type: " + contentType.getContentType()};
		errHandler.error(new XBRLProcessorException(
			XBRLProcessorException.INTERNAL_ERROR, 
			msgVals, 
			null));
	}
}

/**
 * Fills the extension or restriction element of simple content in schema order: base attribute,
 * then for restriction only the nested simple type and the facets, then attribute group
 * references, attribute declarations and an optional anyAttribute.
 */
private void embedSimpleContent(XMLSchema schema, SimpleContent simpleContent, Element parent)
throws XBRLProcessorException {

	FacetList facets = simpleContent.getFacets();					
	AttrGroupRefList attrGroupRefList = simpleContent.getAttrGroupRefs();
	AttrDeclList attrDeclList = simpleContent.getAttrDecls();
	AnyAttr anyAttr = simpleContent.getAnyAttr();
		
	embedDerivedType(schema, simpleContent, parent);
	
	if(!simpleContent.isExtension()){
		SimpleType childType = simpleContent.getChildSimpleType();
		if(childType != null){
			embedSimpleType(schema, childType, parent);
		}
	}

	// Facets are validated before any is written, and only for restriction, since an extension
	// carries none.
	if(!simpleContent.isExtension())
		checkFacets(schema, simpleContent);
					
	if(!simpleContent.isExtension()){
		int size = facets.size();
		for(int i=0; i<size; ++i){
			embedFacet(schema, facets.get(i), parent);
		}
	}
					
	// Attribute group references, attribute declarations and anyAttribute come after the facets
	// and are written for extension and restriction alike.
	int size = attrGroupRefList.size();
	for(int i=0; i<size; ++i){
		embedAttrGroupRef(schema, attrGroupRefList.get(i), parent);
	}
		
	size = attrDeclList.size();
	for(int i=0; i<size; ++i){
		embedAttrDecl(schema, attrDeclList.get(i), parent);
	}
		
	if(anyAttr != null){
		embedAnyAttribute(schema, anyAttr, parent);
	}
}

/**
 * Runs the model's own facet check and turns an XBRLDataException into a processor error reported
 * through fatalError. A missing facet value gets its own code naming the facet; any other failure
 * uses code 12808 for a SimpleType and 12807 for other derived types, with the data exception's
 * message as the value.
 */
private void checkFacets(XMLSchema schema, DerivedType derivedType)
throws XBRLProcessorException {
			
	try{
		// throws XBRLDataException if the facets are not valid
		((DerivedTypeInt)derivedType).checkFacets();
	}catch(XBRLDataException e){
		if(e.getCode() == XBRLDataException.ERROR_FACET_VALUE_NOT_SPECIFIED){
			// The first supplementary object of the data exception is taken to be the offending
			// facet.
			FacetInt facet = (FacetInt)e.getSupplementObjects()[0];
			String systemId = schema.getSystemId();
			String[] msgVals = new String[] {facet.getFacetName()};
			Object[] supplObjs = new Object[] {
				facet};
			fatalError(new XBRLProcessorException(
				XBRLProcessorException.ERROR_VALUE_OF_FACET_NOT_SPECIFIED, 
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1, 
				-1));
		}else{
			int errorId = derivedType instanceof SimpleType ? 
				12808 : 12807;
			String systemId = schema.getSystemId();
			String[] msgVals = new String[] {e.getMessage()};
			Object[] supplObjs = new Object[] {
				derivedType};
			fatalError(new XBRLProcessorException(
				errorId, 
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1,
				-1));
		}
	}
}

/**
 * Writes the global simple types in list order, after global attributes and before complex types.
 */
private void embedSimpleTypes(XMLSchema xmlSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	SimpleTypeList simpleTypes = xmlSchema.getSimpleTypes();
	
	int listSize = simpleTypes.size();
	
	for(int i=0; i<listSize; ++i){
		SimpleType simpleType = simpleTypes.get(i);
		embedSimpleType(xmlSchema, simpleType, schemaElem);
	}
}

/**
 * Writes one xs:simpleType, always as a restriction: name (mandatory for a global type), user
 * attributes, annotation, then restriction with the base, an optional nested anonymous simple type
 * and the facets once checkFacets accepts them. The recursion on the child type lets anonymous
 * types nest to any depth.
 */
private void embedSimpleType(XMLSchema xmlSchema, SimpleType simpleType, Element parent)
throws XBRLProcessorException {
	
	Document document = parent.getOwnerDocument();
	
	Element simpleTypeElem = createElementNS(
		xmlSchema, 
		document, 
		"http://www.w3.org/2001/XMLSchema", 
		"simpleType");
	
	parent.appendChild(simpleTypeElem);
	
	String name = simpleType.getName();
	UserAttrList userAttrs = simpleType.getUserAttrs();
	AnnotationList annotations = simpleType.getAnnotations();

	if (name == null || name.length() == 0) {
		// Anonymous simple types are allowed when local; only a global one without a name is
		// fatal.
		if (XMLSchemaUtils.isGlobal(simpleType)) {
			String systemId = xmlSchema.getSystemId();
			String[] msgVals = new String[] {};
			Object[] supplObjs = new Object[] {
				simpleType};
			fatalError(new XBRLProcessorException(
				XBRLProcessorException.ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED, 
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1, 
				-1));
		}
	}
	
	if(name != null && name.length() > 0){
		setAttributeNS(xmlSchema, simpleTypeElem, "",
			"name", 
			name);
	}
	
	// embed user attributes
	XBRLUtils.embedAttributes(xmlSchema, userAttrs, simpleTypeElem, m_nodeTypeResolver, errHandler);
		
	// embed annotation
	if(annotations.size() > 0)
		embedAnnotations(xmlSchema, annotations, simpleTypeElem);

	Element restrictionElem = 
		createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"restriction");
	
	simpleTypeElem.appendChild(restrictionElem);

	embedDerivedType(xmlSchema, simpleType, restrictionElem);
	
	SimpleType childType = simpleType.getChildSimpleType();
	if(childType != null){
		embedSimpleType(xmlSchema, childType, restrictionElem);
	}

	// Facet validation runs after the nested type is written, so a facet problem is reported with
	// part of the restriction already in the tree.
	checkFacets(xmlSchema, simpleType);
	FacetList facets = simpleType.getFacets();					

	int listSize = facets.size();
	for(int i=0; i<listSize; ++i){
		embedFacet(xmlSchema, facets.get(i), restrictionElem);
	}
}

/**
 * Writes the named model groups in list order, after complex types.
 */
private void embedGroupDecls(XMLSchema xmlSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	GroupDeclList groups = xmlSchema.getGroupDecls();

	int listSize = groups.size();
	for(int i=0; i<listSize; ++i){
		GroupDecl groupDecl = groups.get(i);
		embedGroupDecl(groupDecl, schemaElem);
	}
}

/**
 * Writes a named xs:group: the name is mandatory, followed by the annotation and the model group.
 * The model group is embedded with isTopLevel true, so no minOccurs or maxOccurs is written on it;
 * occurrence belongs where the group is referenced.
 */
private void embedGroupDecl(GroupDecl group, Element parent)
throws XBRLProcessorException {

	XMLSchema owner = group.getOwnerXMLSchema();
	String name = group.getName();
	ModelGroup modelGroup = group.getModelGroup();
	AnnotationList annotations = group.getAnnotations();

	if(name == null || name.length() == 0){
		String systemId = owner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			group};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
	
	Element groupElem = createElementNS(
		owner, 
		parent.getOwnerDocument(), 
		"http://www.w3.org/2001/XMLSchema", 
		"group");
	
	parent.appendChild(groupElem);

	// name (embedded as attribute)
	setAttributeNS(owner, groupElem, "", "name", name);
	
	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(groupElem, m_nodeTypeResolver);
	
	// report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			owner, 
			errElem);

	// embed annotation
	if(annotations.size() > 0)
		embedAnnotations(owner, annotations, groupElem);

	// embed modelGroup
	if(modelGroup != null)
		embedModelGroup(owner, modelGroup, groupElem, true);
}

/**
 * Writes the named attribute groups, the last schema components before extension elements are
 * copied.
 */
private void embedAttrGroupDecls(XMLSchema xmlSchema, Element schemaElem)
throws XBRLProcessorException, IOException {

	AttrGroupDeclList attrGroups = xmlSchema.getAttrGroupDecls();

	int listSize = attrGroups.size();
	for(int i=0; i<listSize; ++i){
		AttrGroupDecl attrGroup = attrGroups.get(i);
		embedAttrGroupDecl(attrGroup, schemaElem);
	}
}
		
/**
 * Writes a named xs:attributeGroup: name required, then annotation, nested attribute group
 * references, attribute declarations and an optional anyAttribute, in that order.
 */
private void embedAttrGroupDecl(AttrGroupDecl attrGroup, Element parent)
throws XBRLProcessorException {

	XMLSchema owner = attrGroup.getOwnerXMLSchema();
	String name = attrGroup.getName();
	AttrGroupRefList attrGroupRefs = attrGroup.getAttrGroupRefs();
	AttrDeclList attrDecls = attrGroup.getAttrDecls();
	AnyAttr anyAttr = attrGroup.getAnyAttr();
	AnnotationList annotations = attrGroup.getAnnotations();

	if(name == null || name.length() == 0){
		String systemId = owner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			attrGroup};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
	
	Element attributeGroupElem = createElementNS(
		owner, 
		parent.getOwnerDocument(), 
		"http://www.w3.org/2001/XMLSchema", 
		"attributeGroup");
	
	parent.appendChild(attributeGroupElem);

	// name (embedded as attribute)
	setAttributeNS(owner, attributeGroupElem, "", "name", name);
	
	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(attributeGroupElem, m_nodeTypeResolver);
	
	// report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			owner, 
			errElem);

	// embed annotation
	if(annotations.size() > 0)
		embedAnnotations(owner, annotations, attributeGroupElem);

	int listSize = attrGroupRefs.size();
	for(int i=0; i<listSize; ++i){
		embedAttrGroupRef(owner, attrGroupRefs.get(i), attributeGroupElem);
	}

	listSize = attrDecls.size();
	for(int i=0; i<listSize; ++i){
		embedAttrDecl(owner, attrDecls.get(i), attributeGroupElem);
	}

	if(anyAttr != null)
		embedAnyAttribute(owner, anyAttr, attributeGroupElem);

}

// internal use
private void embedFacet(XMLSchema xmlSchema, Facet facet, Element parent)
throws NumberFormatException, 
	NullPointerException, 
	IndexOutOfBoundsException, 
	XBRLProcessorException {
	
	// Maps the facet type to its element. enumeration and pattern have no fixed attribute; every
	// other facet writes fixed when it is true, or when it is false but stated and defaults are
	// not omitted, since && binds tighter than ||. Example: fixed false, stated, m_omitDefAttr off
	// gives fixed="false"; the same with m_omitDefAttr on writes nothing.
	Document document = parent.getOwnerDocument();
	Element facetElem = null;

	if(facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION){
		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"enumeration");
	} else if(facet.getFacetType() == Facet.FACET_TYPE_FRACTION_DIGITS){
		FractionDigits fd = (FractionDigits)facet;
		boolean fixed = fd.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"fractionDigits");

		if(fixed || fd.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
	
	}else if(facet.getFacetType() == Facet.FACET_TYPE_LENGTH){
		Length length = (Length)facet;
		boolean fixed = length.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"length");

		if(fixed || length.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
		
	}else if(facet.getFacetType() == Facet.FACET_TYPE_MAX_EXCLUSIVE){
		MaxExclusive me = (MaxExclusive)facet;
		boolean fixed = me.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"maxExclusive");

		if(fixed || me.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
		
	} else if(facet.getFacetType() == Facet.FACET_TYPE_MAX_INCLUSIVE){
		MaxInclusive mi = (MaxInclusive)facet;
		boolean fixed = mi.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"maxInclusive");

		if(fixed || mi.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));

	} else if(facet.getFacetType() == Facet.FACET_TYPE_MAX_LENGTH){
		MaxLength maxLength = (MaxLength)facet;
		boolean fixed = maxLength.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"maxLength");

		if(fixed || maxLength.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));

	} else if(facet.getFacetType() == Facet.FACET_TYPE_MIN_EXCLUSIVE){
		MinExclusive me = (MinExclusive)facet;
		boolean fixed = me.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"minExclusive");

		if(fixed || me.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
		
	} else if(facet.getFacetType() == Facet.FACET_TYPE_MIN_INCLUSIVE){
		MinInclusive mi = (MinInclusive)facet;
		boolean fixed = mi.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"minInclusive");

		if(fixed || mi.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
		
	} else if(facet.getFacetType() == Facet.FACET_TYPE_MIN_LENGTH){
		MinLength minLength = (MinLength)facet;
		boolean fixed = minLength.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"minLength");

		if(fixed || minLength.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));

	} else if(facet.getFacetType() == Facet.FACET_TYPE_PATTERN){
		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"pattern");
		
	} else if(facet.getFacetType() == Facet.FACET_TYPE_TOTAL_DIGITS){
		TotalDigits td = (TotalDigits)facet;
		boolean fixed = td.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"totalDigits");

		if(fixed || td.isFixedSpecified() && !m_omitDefAttr)
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
		
	} else if(facet.getFacetType() == Facet.FACET_TYPE_WHITE_SPACE){
		WhiteSpace whiteSpace = (WhiteSpace)facet;
		boolean fixed = whiteSpace.isFixed();

		facetElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"whiteSpace");

		if(fixed || whiteSpace.isFixedSpecified() && !m_omitDefAttr)		
			setAttributeNS(xmlSchema, facetElem, "", "fixed", String.valueOf(fixed));
		
	} else {
		// Unknown facet type: an internal error is reported and the method returns before
		// appending, so the parent gets no element for it.
		String[] msgVals = new String[] {
			"Unknown facet type: " + facet.getFacetType()};
		errHandler.error(new XBRLProcessorException(
			XBRLProcessorException.INTERNAL_ERROR, 
			msgVals, 
			null));
		return;
	}

	String value = facet.getValue();
	String id = facet.getId();
	
	// The value is required for every facet type; for simple types and restrictions checkFacets
	// reports the same case earlier. The facet element is appended only after this check.
	if(value == null){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {((FacetInt)facet).getFacetName()};
		Object[] supplObjs = new Object[] {
			facet};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_VALUE_OF_FACET_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}

	parent.appendChild(facetElem);
	
	setAttributeNS(xmlSchema, facetElem, "", "value", value);
	
	// id is optional and written only when non-empty.
	if(id != null && id.length() > 0)
		setAttributeNS(xmlSchema, facetElem, "", "id", id);

}

/**
 * Writes the base attribute of a restriction or extension. A ComplexContent without a base falls
 * back to xs:anyType, while simple types and simple content without a base get no base attribute.
 * The base QName is resolved like element types: bare name for no namespace or an empty prefix,
 * prefixed name plus declaration otherwise, and an error when no prefix is found.
 */
private void embedDerivedType(XMLSchema xmlSchema, DerivedType derivedType, Element derivedTypeElement)
throws XBRLProcessorException {

	String baseNamespaceURI = Utils.getNonNullString(derivedType.getBaseNamespaceURI());
	String baseLocalName = derivedType.getBaseLocalName();

	if(baseLocalName == null || baseLocalName.length() == 0){
		if(derivedType instanceof ComplexContent){
			baseNamespaceURI = "http://www.w3.org/2001/XMLSchema";
			baseLocalName = "anyType";
		}
	}

	// Looked up after the anyType fallback, so the substituted XML Schema namespace is the one
	// resolved.
	String namespacePrefix = xmlSchema.getNamespacePrefix(baseNamespaceURI);

	if(baseLocalName != null && baseLocalName.length() > 0){

		if(namespacePrefix == null){
			namespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, baseNamespaceURI);
			if(namespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, baseNamespaceURI, namespacePrefix, errHandler);
				xmlSchema.putNamespacePrefix(baseNamespaceURI, namespacePrefix);
			}
		}
			
		// Example: a base in no namespace gives the bare local name without a declaration;
		// xs:anyType with the XML Schema namespace registered under a prefix gives the prefixed
		// name and a declaration on this element.
		if(baseNamespaceURI.length() == 0){
			setAttributeNS(xmlSchema, derivedTypeElement, "", "base", baseLocalName);
		}else if(namespacePrefix != null){
			if(namespacePrefix.length() == 0){
				setAttributeNS(xmlSchema, derivedTypeElement, "", "base", baseLocalName);
			}else{
				setAttributeNS(xmlSchema, derivedTypeElement, "", "base", XMLUtils.createQName(
					namespacePrefix, baseLocalName));
			}
			setAttributeNS(xmlSchema, derivedTypeElement, "http://www.w3.org/2000/xmlns/", namespacePrefix, baseNamespaceURI);
		}else{
			// On this error no base attribute is written, but namespace optimization still runs on
			// the element.
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(xmlSchema, baseNamespaceURI);
		}
	}

	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(derivedTypeElement, m_nodeTypeResolver);
	
	//report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			xmlSchema, 
			errElem);

}

/**
 * Writes the content model and attributes of complex content into parent, which is either the
 * complexType itself (compact form, embedDerived false) or an extension or restriction element
 * (full form, embedDerived true).
 */
private void embedComplexContent(XMLSchema xmlSchema, ComplexContent complexContent, Element parent, boolean embedDerived)
throws XBRLProcessorException {

	ModelGroup modelGroup = complexContent.getModelGroup();
	GroupRef groupRef = complexContent.getGroupRef();
	AttrGroupRefList attrGroupRefList = complexContent.getAttrGroupRefs();
	AttrDeclList attrDeclList = complexContent.getAttrDecls();
	AnyAttr anyAttr = complexContent.getAnyAttr();
	
	// A model group takes precedence over a group reference: if both are set only the model group
	// is written. Attribute group references, attribute declarations and anyAttribute always
	// follow.
	if(embedDerived)
		embedDerivedType(xmlSchema, complexContent, parent);

	// modelGroup or groupRef
	if(modelGroup != null)
		embedModelGroup(xmlSchema, modelGroup, parent, false);
	else if(groupRef != null)
		embedGroupRef(xmlSchema, groupRef, parent);
		
	// attributeGroupRef
	int listSize = attrGroupRefList.size();
	for(int i=0; i<listSize; ++i){
		embedAttrGroupRef(xmlSchema, attrGroupRefList.get(i), parent);
	}
		
	// attribute
	listSize = attrDeclList.size();
	for(int i=0; i<listSize; ++i){
		embedAttrDecl(xmlSchema, attrDeclList.get(i), parent);
	}
	
	// anyAttribute (at most one)
	if(anyAttr != null){
		embedAnyAttribute(xmlSchema, anyAttr, parent);
	}
}

// for model groups, etc
private void embedParticleAttributes(XMLSchema xmlSchema, Particle particle, Element parent, boolean isInAllGroup, boolean isTopLevel)
throws NumberFormatException, 
	NullPointerException, 
	IndexOutOfBoundsException, 
	XBRLProcessorException {
			
	// maxOccurs
	int maxOccurs = particle.getMaxOccurs();
	// minOccurs
	int minOccurs = particle.getMinOccurs();
	
	// Checks and writes minOccurs and maxOccurs. minOccurs above maxOccurs is fatal unless
	// maxOccurs is unbounded. Example: min 2 with max 1 is fatal; min 2 with unbounded passes.
	if(maxOccurs != Particle.MAX_OCCURS_UNBOUNDED && maxOccurs < minOccurs){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			particle};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}

	// Inside an all group both values must be 0 or 1. Example: minOccurs 0 with maxOccurs 1
	// passes; minOccurs 0 with maxOccurs 2 is fatal.
	if(isInAllGroup){
		if(minOccurs != 0 && minOccurs != 1){
			String systemId = xmlSchema.getSystemId();
			String[] msgVals = new String[] {};
			Object[] supplObjs = new Object[] {
				particle};
			fatalError(new XBRLProcessorException(
				XBRLProcessorException.ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL, 
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1, 
				-1));
		}
	
		if(maxOccurs != 0 && maxOccurs != 1){
			String systemId = xmlSchema.getSystemId();
			String[] msgVals = new String[] {};
			Object[] supplObjs = new Object[] {
				particle};
			fatalError(new XBRLProcessorException(
				XBRLProcessorException.ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL, 
				msgVals, 
				supplObjs, 
				null, 
				systemId, 
				-1, 
				-1));
		}
	}

	// Top-level model groups of named groups get no occurrence attributes. Otherwise unbounded is
	// written as the word unbounded, and any other value is written unless it is 1 and either
	// unstated or defaults are omitted. Example: an explicit maxOccurs 1 with m_omitDefAttr off
	// gives maxOccurs="1"; minOccurs 0 is always written.
	if(!isTopLevel){
		// embed maxOccurs
		if(maxOccurs == Particle.MAX_OCCURS_UNBOUNDED)
			setAttributeNS(xmlSchema, parent, "", "maxOccurs", "unbounded");
		else if(!(maxOccurs == 1 && 
					!(particle.isMaxOccursSpecified() && !m_omitDefAttr)))
			setAttributeNS(xmlSchema, parent, "", "maxOccurs", String.valueOf(maxOccurs));

		// embed minOccurs
		if(!(minOccurs == 1 && 
					!(particle.isMinOccursSpecified() && !m_omitDefAttr)))
			setAttributeNS(xmlSchema, parent, "", "minOccurs", String.valueOf(minOccurs));
	}
	
}

/**
 * Writes a choice, sequence or all element with its occurrence attributes, then each particle
 * recursively. Particles directly inside an all group get isInAllGroup true so their occurrence
 * limits are checked; nested model groups are always written with isTopLevel false.
 */
private void embedModelGroup(XMLSchema xmlSchema, 
							 ModelGroup modelGroup, 
							 Element parent, 
							 boolean isTopLevel
)
throws XBRLProcessorException {
	
	// getParticlesEx supplies the particles in the order they are written.
	ParticleList particles = modelGroup.getParticlesEx();

	Document document = parent.getOwnerDocument();
	Element modelGroupElem = null;

	if(modelGroup.getParticleType() == Particle.PARTICLE_TYPE_CHOICE){
		modelGroupElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"choice");

	} else if(modelGroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE){
		modelGroupElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"sequence");

	} else if(modelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
		modelGroupElem = createElementNS(
			xmlSchema, 
			document, 
			"http://www.w3.org/2001/XMLSchema", 
			"all");

	} else {
		// An unknown group type is an internal error and nothing is appended.
		String[] msgVals = new String[] {
			"Unknown particle type: " + modelGroup.getParticleType()};
		errHandler.error(new XBRLProcessorException(
			XBRLProcessorException.INTERNAL_ERROR, 
			msgVals, 
			null));
		return;
	}

	parent.appendChild(modelGroupElem);
	
	// The group itself gets isInAllGroup false, so only its children are held to the all-group
	// limits.
	embedParticleAttributes(xmlSchema, modelGroup, modelGroupElem, false, isTopLevel);
	
	int size = particles.size();
	for(int i=0; i<size; ++i){
		Particle particle = particles.get(i);
		if(particle.getParticleType() == Particle.PARTICLE_TYPE_CHOICE){
			embedModelGroup(xmlSchema, (Choice)particle, modelGroupElem, false);
			
	    } else if(particle.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE){
			embedModelGroup(xmlSchema, (Sequence)particle, modelGroupElem, false);
			
	    } else if(particle.getParticleType() == Particle.PARTICLE_TYPE_ALL){
			embedModelGroup(xmlSchema, (All)particle, modelGroupElem, false);
			
	    } else if(particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF){
			embedElementRef(xmlSchema, (ElementRef)particle, modelGroupElem, 
				modelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL);
			
		} else if(particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL){
			// Nested element declarations pass doReportMessage false, so the abstract-in-tuple
			// message comes only from top-level declarations.
			embedElementDecl((ElementDecl)particle, modelGroupElem, 
				modelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL, false);
			
		} else if(particle.getParticleType() == Particle.PARTICLE_TYPE_ANY){
			embedAny(xmlSchema, (Any)particle, modelGroupElem, 
				modelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL);

		} else if(particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF){
			embedGroupRef(xmlSchema, (GroupRef)particle, modelGroupElem);
			
		} else{
			// An unknown particle type is an internal error and returns at once, so the remaining
			// particles of this group are not written.
			String[] msgVals = new String[] {
				"Unknown particle type: " + particle.getParticleType()};
			errHandler.error(new XBRLProcessorException(
				XBRLProcessorException.INTERNAL_ERROR, 
				msgVals, 
				null));
			return;
		}
	}
}

/**
 * Writes xs:anyAttribute. namespace defaults to ##any and processContents to strict; each is
 * written when it differs from its default, or when it equals it but was stated and defaults are
 * not omitted.
 */
private void embedAnyAttribute(XMLSchema xmlSchema, AnyAttr anyAttr, Element parent)
throws XBRLProcessorException {

	String namespace = anyAttr.getNamespace();
	String processContents = anyAttr.getProcessContents();

	Element anyAttrElem = createElementNS(
		xmlSchema,
		parent.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"anyAttribute");

	parent.appendChild(anyAttrElem);

	if(!namespace.equals("##any") || (anyAttr.isNamespaceSpecified() && !m_omitDefAttr)){
		setAttributeNS(xmlSchema, anyAttrElem, "", "namespace", namespace);
	}
	if(!processContents.equals("strict") || (anyAttr.isProcessContentsSpecified() && !m_omitDefAttr)){
		setAttributeNS(xmlSchema, anyAttrElem, "", "processContents", processContents);
	}
}

/**
 * Wildcard element particle: occurrence attributes first, then namespace and processContents under
 * the same default rules as anyAttribute.
 */
private void embedAny(XMLSchema xmlSchema, Any any, Element parent, boolean isInAllGroup)
throws XBRLProcessorException {

	String namespace = any.getNamespace();
	String processContents = any.getProcessContents();

	Element anyElem = createElementNS(
		xmlSchema,
		parent.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"any");

	parent.appendChild(anyElem);

	embedParticleAttributes(xmlSchema, any, anyElem, isInAllGroup, false);
	
	if(!namespace.equals("##any") || (any.isNamespaceSpecified() && !m_omitDefAttr)){
		setAttributeNS(xmlSchema, anyElem, "", "namespace", namespace);
	}
	if(!processContents.equals("strict") || (any.isProcessContentsSpecified() && !m_omitDefAttr)){
		setAttributeNS(xmlSchema, anyElem, "", "processContents", processContents);
	}
}


/**
 * Writes the global attribute declarations, after element declarations and before simple types.
 */
private void embedAttrDecls(XMLSchema xmlSchema, Element rootElement)
throws XBRLProcessorException, IOException {
	
	AttrDeclList attrDecls = xmlSchema.getAttrDecls();

	int listSize = attrDecls.size();
	for(int i=0; i<listSize; ++i){
		AttrDecl attrDecl = attrDecls.get(i);
		embedAttrDecl(xmlSchema, attrDecl, rootElement);			
	}
}

/**
 * Writes one xs:attribute, global or local; global means the declaration is in the schema's own
 * attribute list. form, use and ref are written only for local declarations, and use appears when
 * it is not optional, or when it is optional but stated and defaults are not omitted. Children
 * follow in the order annotation, anonymous simple type.
 */
private void embedAttrDecl(XMLSchema xmlSchema, AttrDecl attrDecl, Element parent)
throws XBRLProcessorException {

	SimpleType simpleType = attrDecl.getSimpleType();
	String dft = attrDecl.getDefault();
	String fixed = attrDecl.getFixed();
	String form = attrDecl.getForm();
	String name = attrDecl.getName();
	String id = attrDecl.getId();
	String refNamespaceURI = Utils.getNonNullString(attrDecl.getRefNamespaceURI());
	String refLocalName = attrDecl.getRefLocalName();
	String refNamespacePrefix = xmlSchema.getNamespacePrefix(refNamespaceURI);
	String typeNamespaceURI = Utils.getNonNullString(attrDecl.getTypeNamespaceURI());
	String typeLocalName = attrDecl.getTypeLocalName();
	String typeNamespacePrefix = xmlSchema.getNamespacePrefix(typeNamespaceURI);
	String use = attrDecl.getUse();
	boolean isGlobal = xmlSchema.getAttrDecls().contains(attrDecl);
	AnnotationList annotations = attrDecl.getAnnotations();

	// a name is required unless a local declaration has a ref
	if((name == null || name.length() == 0) && 
		((refLocalName == null || refLocalName.length() == 0) ||
		isGlobal)){
		// Example: a local attribute with only a ref passes; a global one with only a ref, or any
		// declaration with neither name nor ref, is fatal.
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			attrDecl};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
	
	Element attributeDeclElem = createElementNS(
		xmlSchema,
		parent.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"attribute");

	parent.appendChild(attributeDeclElem);
	
	// default
	if(dft != null && dft.length() > 0){
		setAttributeNS(xmlSchema, attributeDeclElem, "", "default", dft);
	}
	
	// fixed
	if(fixed != null && fixed.length() > 0){
		setAttributeNS(xmlSchema, attributeDeclElem, "", "fixed", fixed);
	}
			
	// form
	if(form != null && form.length() > 0 && !isGlobal){
		setAttributeNS(xmlSchema, attributeDeclElem, "", "form", form);
	}
			
	// name (embedded as attribute)
	if(name != null && name.length() > 0){
		setAttributeNS(xmlSchema, attributeDeclElem, "", "name", name );
	}

	// id
	if(id != null && id.length() > 0){
		setAttributeNS(xmlSchema, attributeDeclElem, "", "id", id);
	}
			
	// use
	if( ( !XBRLStringManager.isUseOptional(use) 
			|| (attrDecl.isUseSpecified() && !m_omitDefAttr) )
			&& !isGlobal
		)
		setAttributeNS(xmlSchema, attributeDeclElem, "", "use", use);

	// ref is resolved like other QNames with one extra fallback: when no prefix is found for the
	// xml namespace, the reference uses the xml prefix without a declaration, since that prefix is
	// bound by definition.
	if(refLocalName != null && refLocalName.length() > 0 && !isGlobal){
		if(refNamespacePrefix == null){
			refNamespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, refNamespaceURI);
			if(refNamespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, refNamespaceURI, refNamespacePrefix, errHandler);
				xmlSchema.putNamespacePrefix(refNamespaceURI, refNamespacePrefix);
				// The type prefix was looked up at the top of the method; if it was null, it is
				// fetched again after the new registration, which may cover the type namespace
				// too, so the type does not trigger a second prefix-added warning for the same
				// namespace.
				if(typeNamespacePrefix == null){
					typeNamespacePrefix = xmlSchema.getNamespacePrefix(typeNamespaceURI);
				}
			}
		}

		if(refNamespaceURI.length() == 0){
			setAttributeNS(xmlSchema, attributeDeclElem, "", "ref", refLocalName);
		}else if(refNamespacePrefix != null){
			if(refNamespacePrefix.length() == 0){
				setAttributeNS(xmlSchema, attributeDeclElem, "", "ref", refLocalName);
			}else{
				setAttributeNS(xmlSchema, attributeDeclElem, "", "ref", XMLUtils.createQName(
					refNamespacePrefix, refLocalName));
			}
	
			setAttributeNS(xmlSchema, attributeDeclElem, "http://www.w3.org/2000/xmlns/", refNamespacePrefix, refNamespaceURI);
		}else{
			if(XBRLStringManager.isXmlNsURI(refNamespaceURI)){
				setAttributeNS(xmlSchema, attributeDeclElem, "", "ref", XMLUtils.createQName(
					"xml", refLocalName));
			}else{
				reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(xmlSchema, refNamespaceURI);
			}
		}			
	}

	// type is resolved as for element declarations, without the xml-namespace fallback used for
	// ref.
	if(typeLocalName != null && typeLocalName.length() > 0){
		if(typeNamespacePrefix == null){
			typeNamespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, typeNamespaceURI);
			if(typeNamespacePrefix != null){
				XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, typeNamespaceURI, typeNamespacePrefix, errHandler);
				xmlSchema.putNamespacePrefix(typeNamespaceURI, typeNamespacePrefix);
			}
		}

		if(typeNamespaceURI.length() == 0){
			setAttributeNS(xmlSchema, attributeDeclElem, "", "type", typeLocalName);
		}else if(typeNamespacePrefix != null){
			if(typeNamespacePrefix.length() == 0){
				setAttributeNS(xmlSchema, attributeDeclElem, "", "type", typeLocalName);
			}else{
				setAttributeNS(xmlSchema, attributeDeclElem, "", "type", XMLUtils.createQName(
					typeNamespacePrefix, typeLocalName));				
			}
			setAttributeNS(xmlSchema, attributeDeclElem, "http://www.w3.org/2000/xmlns/", typeNamespacePrefix, typeNamespaceURI);
		}else{
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(xmlSchema, typeNamespaceURI);
		}
	}
	
	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(attributeDeclElem, m_nodeTypeResolver);
	
	// report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			xmlSchema, 
			errElem);
	
	// annotation
	if(annotations.size() > 0)
		embedAnnotations(xmlSchema, annotations, attributeDeclElem);
	
	// embed simple type
	if(simpleType != null)
		embedSimpleType(xmlSchema, simpleType, attributeDeclElem);
}

/**
 * Writes an xs:element whose ref points at a global declaration. The declaration must be present,
 * its owner must have a target namespace and the declaration must have a name; each missing item
 * is reported through fatalError. The prefix for the ref is resolved in the schema being written,
 * not in the declaration's owner.
 */
private void embedElementRef(XMLSchema xmlSchema, ElementRef elementRef, Element parent, boolean isInAllGroup)
throws XBRLProcessorException {
			
	ElementDecl elementDecl = elementRef.getElementDecl();

	if(elementDecl == null){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			elementRef};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_ELEMENT_DECL_NOT_SPECIFIED_TO_ELEMENT_REF, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}	

	XMLSchema refOwner = elementDecl.getOwnerXMLSchema();
	// The namespace comes from getTargetNamespaceOfIncludingSchema of the declaration's owner, the
	// same value that checkTargetNamespaceOfXMLSchema inspects below.
	String namespaceURI = refOwner.getTargetNamespaceOfIncludingSchema();
	String namespacePrefix = 
		namespaceURI == null ? null : xmlSchema.getNamespacePrefix(namespaceURI);
	String elementName = elementDecl.getName();
	
	checkTargetNamespaceOfXMLSchema(refOwner);

	if(elementName == null || elementName.length() == 0){
		String systemId = refOwner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			elementDecl};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
	
	Element elementRefElem = createElementNS(
		xmlSchema,
		parent.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"element");

	parent.appendChild(elementRefElem);
	
	// Occurrence attributes are set before ref, which is harmless since attribute order carries no
	// meaning in XML; isInAllGroup carries the caller's all-group flag.
	embedParticleAttributes(xmlSchema, elementRef, elementRefElem, isInAllGroup, false);
	
	if(namespacePrefix == null){
		namespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, namespaceURI);
		if(namespacePrefix != null){
			XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, namespaceURI, namespacePrefix, errHandler);
			xmlSchema.putNamespacePrefix(namespaceURI, namespacePrefix);
		}
	}

	// Unlike attribute references, an element ref has no xml-namespace fallback: without a prefix
	// an error is reported and no ref attribute is written.
	if(namespacePrefix != null){
		if(namespacePrefix.length() == 0){
			setAttributeNS(xmlSchema, elementRefElem, "", "ref", elementName);
		}else{
			setAttributeNS(xmlSchema, elementRefElem, "", "ref", XMLUtils.createQName(
				namespacePrefix, elementName));
		}

		setAttributeNS(xmlSchema, elementRefElem, "http://www.w3.org/2000/xmlns/", namespacePrefix, namespaceURI);
	}
	else{	
		reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(xmlSchema, namespaceURI);
	}

	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(elementRefElem, m_nodeTypeResolver);
		
	// report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			xmlSchema, 
			errElem);
}


/**
 * Group reference counterpart of embedElementRef: it needs the referenced GroupDecl, a target
 * namespace on its owner and a group name, and writes xs:group with ref and occurrence attributes.
 * isInAllGroup is always false, so group references are not checked against all-group limits here.
 */
private void embedGroupRef(XMLSchema xmlSchema, GroupRef groupRef, Element parent)
throws XBRLProcessorException {
			
	GroupDecl groupDecl = groupRef.getGroupDecl();

	if(groupDecl == null){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			groupRef};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_GROUP_DECL_NOT_SPECIFIED_TO_GROUP_REF, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}	

	XMLSchema refOwner = groupDecl.getOwnerXMLSchema();
	String namespaceURI = refOwner.getTargetNamespaceOfIncludingSchema();
	String namespacePrefix = 
		namespaceURI == null ? null : xmlSchema.getNamespacePrefix(namespaceURI);
	String groupName = groupDecl.getName();
	
	checkTargetNamespaceOfXMLSchema(refOwner);

	if(groupName == null || groupName.length() == 0){
		String systemId = refOwner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			groupDecl};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NAME_OF_GROUP_DECL_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
	
	Element groupRefElem = createElementNS(
		xmlSchema,
		parent.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"group");
	
	parent.appendChild(groupRefElem);
	
	embedParticleAttributes(xmlSchema, groupRef, groupRefElem, false, false);
	
	if(namespacePrefix == null){
		namespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, namespaceURI);
		if(namespacePrefix != null){
			XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, namespaceURI, namespacePrefix, errHandler);
			xmlSchema.putNamespacePrefix(namespaceURI, namespacePrefix);
		}
	}

	if(namespacePrefix != null){
		if(namespacePrefix.length() == 0){
			setAttributeNS(xmlSchema, groupRefElem, "", "ref", groupName);
		}else{
			setAttributeNS(xmlSchema, groupRefElem, "", "ref", XMLUtils.createQName(
				namespacePrefix, groupName));
		}

		setAttributeNS(xmlSchema, groupRefElem, "http://www.w3.org/2000/xmlns/", namespacePrefix, namespaceURI);
	}
	else{	
		reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(xmlSchema, namespaceURI);
	}

	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(groupRefElem, m_nodeTypeResolver);
		
	// report if necessary
	if(errElem != null)
		reportError_ERROR_INVALID_NODE(
			xmlSchema, 
			errElem);
}

/**
 * Reports a fatal error when the target namespace of the schema's including schema is null or
 * empty. It is used for imported schemas and for the owners of referenced element, group and
 * attribute group declarations, since an import or reference needs a namespace to name.
 */
private void checkTargetNamespaceOfXMLSchema(XMLSchema refOwner)
throws XBRLProcessorException {
	
	String targetNamespaceOfImportingXMLSchema = refOwner.getTargetNamespaceOfIncludingSchema();

	if(targetNamespaceOfImportingXMLSchema == null || targetNamespaceOfImportingXMLSchema.length() == 0){
		String systemId = refOwner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			refOwner};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NO_TARGET_NAMESPACE_OF_XML_SCHEMA, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
}

/**
 * Writes an xs:attributeGroup with ref inside a complex type, simple content or attribute group.
 * The required values match the other references, and no occurrence attributes apply.
 */
private void embedAttrGroupRef(XMLSchema xmlSchema, AttrGroupRef ref, Element parent)
throws XBRLProcessorException {
			
	AttrGroupDecl attrGroupDecl = ref.getAttrGroupDecl();

	if(attrGroupDecl == null){
		String systemId = xmlSchema.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			ref};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_ATTR_GROUP_DECL_NOT_SPECIFIED_TO_ATTR_GROUP_REF, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}	

	XMLSchema refOwner = attrGroupDecl.getOwnerXMLSchema();
	String namespaceURI = refOwner.getTargetNamespaceOfIncludingSchema();
	String namespacePrefix =
		namespaceURI == null ? null : xmlSchema.getNamespacePrefix(namespaceURI);
	String attrGroupName = attrGroupDecl.getName();
	
	checkTargetNamespaceOfXMLSchema(refOwner);

	if(attrGroupName == null || attrGroupName.length() == 0){
		String systemId = refOwner.getSystemId();
		String[] msgVals = new String[] {};
		Object[] supplObjs = new Object[] {
			attrGroupDecl};
		fatalError(new XBRLProcessorException(
			XBRLProcessorException.ERROR_NAME_OF_ATTR_GROUP_DECL_NOT_SPECIFIED, 
			msgVals, 
			supplObjs, 
			null, 
			systemId, 
			-1, 
			-1));
	}
	
	Element attrGroupRefElem = createElementNS(
		xmlSchema,
		parent.getOwnerDocument(),
		"http://www.w3.org/2001/XMLSchema",
		"attributeGroup");
	
	parent.appendChild(attrGroupRefElem);
	
	if(namespacePrefix == null){
		namespacePrefix = XBRLUtils.getPreferredPrefix(xmlSchema, namespaceURI);
		if(namespacePrefix != null){
			XBRLUtils.reportWarning_WARNING_PREFIX_ADDED(xmlSchema, namespaceURI, namespacePrefix, errHandler);
			xmlSchema.putNamespacePrefix(namespaceURI, namespacePrefix);
		}
	}

	if(namespacePrefix != null){
		if(namespacePrefix.length() == 0){
			setAttributeNS(xmlSchema, attrGroupRefElem, "", "ref", attrGroupName);
		}else{
			setAttributeNS(xmlSchema, attrGroupRefElem, "", "ref", XMLUtils.createQName(
				namespacePrefix, attrGroupName));
		}
		setAttributeNS(xmlSchema, attrGroupRefElem, "http://www.w3.org/2000/xmlns/", namespacePrefix, namespaceURI);
	}
	else{
		// attribute groups of the xml namespace use the fixed xml prefix
		if(XBRLStringManager.isXmlNsURI(namespaceURI)){
			setAttributeNS(xmlSchema, attrGroupRefElem, "", "ref", XMLUtils.createQName("xml",
				attrGroupName));
		}else{
			reportError_ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE(xmlSchema, namespaceURI);
		}
	}

	// optimize satatic namespace declaration
	Element errElem = XMLUtils.optimizeNamespace(attrGroupRefElem, m_nodeTypeResolver);
		
	// report if necessary
	if(errElem != null){
		reportError_ERROR_INVALID_NODE(
			xmlSchema, 
			errElem);
	}
}

/**
 * Copies element children of the source document's root that are not rebuilt from the model.
 * Children in the XML Schema namespace whose local name XBRLStringManager lists as a supported
 * schema component are skipped, because the model already produced them; every other element child
 * is deep-copied to the end of xs:schema, and non-element children are ignored. When the schema
 * has no source document nothing is copied.
 */
private void embedOtherElements(XMLSchema xmlSchema, Element schemaElementParent)
throws XBRLProcessorException {

	Document document = schemaElementParent.getOwnerDocument();
	Document sourceDocument = ((XMLSchemaInt)xmlSchema).getDocument();

	if(sourceDocument != null){
		NodeList childNodeList = sourceDocument.getDocumentElement().getChildNodes();
		int childNodeLength = childNodeList.getLength();

		for(int i=0; i<childNodeLength; ++i){
			Node childNode = childNodeList.item(i);
			if(childNode.getNodeType() == Node.ELEMENT_NODE){
				String namespaceURI = Utils.getNonNullString(childNode.getNamespaceURI());
				String localName = Utils.getNonNullString(childNode.getLocalName());
				
				if(XBRLStringManager.isXmlSchemaNsURI(namespaceURI) 
					&& XBRLStringManager.isSupportedSchemaComponentLocalName(localName))
					continue;
					
				// copy the namespace declarations of the ancestors onto the element before importing
				XMLUtils.embedNamespaceDeclsOfAncestor((Element)childNode);

				// importNode makes a deep copy owned by the output document; the copy is appended
				// after all generated components and then optimized like every other embedded
				// element.
				Node clonedNode = document.importNode(childNode, true);
				
				schemaElementParent.appendChild(clonedNode);
					
				// optimize satatic namespace declaration
				Element errElem = XMLUtils.optimizeNamespace(clonedNode, m_nodeTypeResolver);
	
				// report if necessary
				if(errElem != null)
					reportError_ERROR_INVALID_NODE(
						xmlSchema, 
						errElem);
			}
		}
	}
}

/**
 * Returns the resolver of the current process call, or null outside one.
 */
protected final XMLUtils.NodeTypeResolver getNodeTypeResolver(
) {
	return m_nodeTypeResolver;
}

/**
 * Passes the new parser to the base and to all six link makers so they keep sharing one instance;
 * the other forwarding setters below follow the same pattern for their settings.
 */
public void setDocumentBuilder(DocumentBuilder par) {
	super.setDocumentBuilder(par);
	plMaker.setDocumentBuilder(par);
	clMaker.setDocumentBuilder(par);
	dlMaker.setDocumentBuilder(par);
	llMaker.setDocumentBuilder(par);
	rlMaker.setDocumentBuilder(par);
	ulMaker.setDocumentBuilder(par);
}

public void setTransformer(Transformer par){
	super.setTransformer(par);
	plMaker.setTransformer(par);
	clMaker.setTransformer(par);
	dlMaker.setTransformer(par);
	llMaker.setTransformer(par);
	rlMaker.setTransformer(par);
	ulMaker.setTransformer(par);
}

public void setErrorHandler(XBRLErrorHandler par){
	super.setErrorHandler(par);
	plMaker.setErrorHandler(par);
	clMaker.setErrorHandler(par);
	dlMaker.setErrorHandler(par);
	llMaker.setErrorHandler(par);
	rlMaker.setErrorHandler(par);
	ulMaker.setErrorHandler(par);
}

public void setEntityResolver(XBRLEntityResolver par){
	super.setEntityResolver(par);
	plMaker.setEntityResolver(par);
	clMaker.setEntityResolver(par);
	dlMaker.setEntityResolver(par);
	llMaker.setEntityResolver(par);
	rlMaker.setEntityResolver(par);
	ulMaker.setEntityResolver(par);
}

public void setXMLBase(boolean par){
	super.setXMLBase(par);
	plMaker.setXMLBase(par);
	clMaker.setXMLBase(par);
	dlMaker.setXMLBase(par);
	llMaker.setXMLBase(par);
	rlMaker.setXMLBase(par);
	ulMaker.setXMLBase(par);
}

/**
 * Cycle checking reaches only the presentation, calculation, definition and user link makers;
 * neither the base nor the label and reference makers receive it.
 */
public void setCheckCycles(boolean par){
	plMaker.setCheckCycles(par);
	clMaker.setCheckCycles(par);
	dlMaker.setCheckCycles(par);
	ulMaker.setCheckCycles(par);
}

public void setComments(List par){
	super.setComments(par);
	plMaker.setComments(par);
	clMaker.setComments(par);
	dlMaker.setComments(par);
	llMaker.setComments(par);
	rlMaker.setComments(par);
	ulMaker.setComments(par);
}

public void setOutputRelativePath(boolean par) {
	super.setOutputRelativePath(par);
	plMaker.setOutputRelativePath(par);
	clMaker.setOutputRelativePath(par);
	dlMaker.setOutputRelativePath(par);
	llMaker.setOutputRelativePath(par);
	rlMaker.setOutputRelativePath(par);
	ulMaker.setOutputRelativePath(par);
}

public void setOutputVerboseXML(boolean par) {
	super.setOutputVerboseXML(par);
	plMaker.setOutputVerboseXML(par);
	clMaker.setOutputVerboseXML(par);
	dlMaker.setOutputVerboseXML(par);
	llMaker.setOutputVerboseXML(par);
	rlMaker.setOutputVerboseXML(par);
	ulMaker.setOutputVerboseXML(par);
}

/**
 * Read only by embedElementDecl in this class; no link maker receives it.
 */
public void setIdAttrDeclCheckEnabled(boolean par) {
	m_idAttrDeclCheck = par;
}

public void setXLinkElementOrder(short par) {
	super.setXLinkElementOrder(par);
	plMaker.setXLinkElementOrder(par);
	clMaker.setXLinkElementOrder(par);
	dlMaker.setXLinkElementOrder(par);
	llMaker.setXLinkElementOrder(par);
	rlMaker.setXLinkElementOrder(par);
	ulMaker.setXLinkElementOrder(par);
}

public void setReportMessage(boolean par) {
	super.setReportMessage(par);
	plMaker.setReportMessage(par);
	clMaker.setReportMessage(par);
	dlMaker.setReportMessage(par);
	llMaker.setReportMessage(par);
	rlMaker.setReportMessage(par);
	ulMaker.setReportMessage(par);
}

public void setEmbedCopyrightEnabled(boolean par) {
	super.setEmbedCopyrightEnabled(par);
	plMaker.setEmbedCopyrightEnabled(par);
	clMaker.setEmbedCopyrightEnabled(par);
	dlMaker.setEmbedCopyrightEnabled(par);
	llMaker.setEmbedCopyrightEnabled(par);
	rlMaker.setEmbedCopyrightEnabled(par);
	ulMaker.setEmbedCopyrightEnabled(par);
}

/**
 * Forwarded to the base and to every link maker, so default-valued attributes are treated alike in
 * the schema and in its embedded links.
 */
public void setOmitDefaultAttribute(boolean par) {
	super.setOmitDefaultAttribute(par);
	plMaker.setOmitDefaultAttribute(par);
	clMaker.setOmitDefaultAttribute(par);
	dlMaker.setOmitDefaultAttribute(par);
	llMaker.setOmitDefaultAttribute(par);
	rlMaker.setOmitDefaultAttribute(par);
	ulMaker.setOmitDefaultAttribute(par);
}
}
