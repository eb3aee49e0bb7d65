package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.AttrQName;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import org.xml.sax.InputSource;

/**
 * Provides methods utilized by <code>xwand</code> package.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {
	
	/*--- Constants ------------------------------------------------------*/
	
	private static final Hashtable cache = new Hashtable();
	
	private static final String[] linkTypeNames = {
		"user", "presentation", "calculation", "definition", "label", "reference", "footnote"
	};
	
	private static final Map lookupMap = new HashMap();
	
	private static final Set knownNamespaces = new HashSet();
	
	protected static final String[] RES_NAMES = {
		null, null, null, null,
		"{http://www.xbrl.org/2003/linkbase}label",
		"{http://www.xbrl.org/2003/linkbase}reference",
		"{http://www.xbrl.org/2003/linkbase}footnote"
	};
	
	/*--- Public static methods ------------------------------------------*/
	/**
	 * Collects all documents: schemas, linkbases.
	 */
	public static final XBRLDocumentList getAllDocuments(TaxonomySet taxonomySet) {
		XBRLDocumentListImpl documentList = new XBRLDocumentListImpl();
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			documentList.add(xmlSchemaList.get(i));
		}
		// Schemas come first in the result. A linkbase that appears under several link types is
		// added only once.
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			for (int i=0, size=linkbaseList.size(); i<size; i++) {
				XBRLDocument document = linkbaseList.get(i);
				if (!documentList.contains(document)) {
					documentList.add(document);
				}
			}
		}
		return documentList;
	}
	
	/**
	 * Fixes default prefixes of all schemas in the taxonomy set.
	 */
	public static final void fixDefaultPrefix(
		TaxonomySet taxonomySet,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			// The generated prefix is built from the schema's position in getAllSchemas(), so the
			// third schema gets "p2". Schemas that are skipped still use up their index, which is
			// why the numbers can have gaps.
			fixDefaultPrefix((XMLSchema) xmlSchemaList.get(i), "p" + i, errorHandler);
		}
	}
	
	/**
	 * Judges whether specified schema is TaxonomySchema or not.
	 */
	public static final boolean isTaxonomySchema(XMLSchema taxonomySchema) {
		// collects the schema itself and its descendant schemas
		XBRLDocumentList desSchemaList = taxonomySchema.getDescendantAndSelfSchemas();
		int desSchemaCount = desSchemaList.size();
		for (int i=0; i<desSchemaCount; i++) {
			XMLSchema schema = (XMLSchema) desSchemaList.get(i);
			// A single qualifying schema anywhere in the descendant-and-self list is enough to
			// count the given schema as a taxonomy schema.
			if (!XBRLUtils.isXbrlIgnorableDocument(schema)
			    && !isPhDocument(schema)
			    && hasKnownNamespace(schema)
			) {
				// found that the taxonomySchema depends on taxonomy schema
				return true;
			}
		}
		return false;
	}
    
    /*
     * Judges whether specified schema has known namespace or not.
     */
    private static final boolean hasKnownNamespace(XMLSchema schema) {
    	// Namespace URIs declared in the schema are checked first. After that only the target
    	// namespaces of its direct base schemas are checked, without going further up.
    	Enumeration namespaceURIs = schema.getNamespaceURIs();
    	while (namespaceURIs.hasMoreElements()) {
    		String uri = (String) namespaceURIs.nextElement();
    		if (knownNamespaces.contains(uri)) {
    			return true;
    		}
    	}
    	XBRLDocumentList baseSchemaList = schema.getBaseSchemas();
    	for (int i=0, len=baseSchemaList.size(); i<len; i++) {
    		XMLSchema baseSchema = (XMLSchema) baseSchemaList.get(i);
    		if (knownNamespaces.contains(baseSchema.getTargetNamespace())) {
    			return true;
    		}
    	}
    	return false;
    }
	
	/**
	 * Fixes default prefix of an XBRL Document.
	 */
	public static final void fixDefaultPrefix(
		XMLSchema xmlSchema,
		String defaultPrefix,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		// Ignorable schemas, schemas matched by isPhDocument, and schemas that are not taxonomy
		// schemas never receive a prefix.
		if (XBRLUtils.isXbrlIgnorableDocument(xmlSchema)
		    || isPhDocument(xmlSchema)
		    || !isTaxonomySchema(xmlSchema)
		) {
			// This schema is xbrl-ignorable or not a taxonomy schema.
			return;
		}
		// Only a non-empty target namespace that has no prefix yet is changed. A null or empty
		// namespace, or one that is already bound, leaves the schema untouched.
		String defNamespace = xmlSchema.getTargetNamespace();
		if ((defNamespace != null) && (defNamespace.length() > 0) && (xmlSchema.getNamespacePrefix(defNamespace) == null)) {
			// this schema doesn't have default prefix
			String prefix = defaultPrefix;
			// A prefix already bound to this namespace by any document in the set wins over the
			// generated one. That keeps one namespace from ending up with two different prefixes.
			String prefixFromTaxonomy = getPrefixFromTaxonomy(xmlSchema.getOwnerTaxonomySet(), defNamespace);
			if (prefixFromTaxonomy != null) {
				// use corresponding prefix registered in the taxonomy
				prefix = prefixFromTaxonomy;
			}
			// Only reached when the caller passed a null defaultPrefix and no document in the set
			// binds the namespace.
			if (prefix == null) {
				prefix = "p0";
			}
			if (errorHandler != null) {
				String msg = MessageCreator.createMessage(
					"common_xwand.msgAddDefPrefix",
					new String[] {
						defNamespace,
						prefix,
						URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())
					}
				);
				// The warning goes out before the prefix is stored, so if the handler throws from
				// warning() the exception propagates and the schema is left without a prefix.
				errorHandler.warning(new XBRLProcessorException(msg));
			}
			xmlSchema.putNamespacePrefix(defNamespace, prefix);
		}
	}
	
	/*
	 * Returns corresponding prefix registered in the taxonomy
	 */
	private static final String getPrefixFromTaxonomy(
		TaxonomySet taxonomySet,
		String namespace
	) {
		// Documents are searched in getAllDocuments order, schemas before linkbases, and the first
		// binding found is returned.
		XBRLDocumentList allDocuments = getAllDocuments(taxonomySet);
		for (int i=0, len=allDocuments.size(); i<len; i++) {
			XBRLDocument xbrlDoc = allDocuments.get(i);
			if (xbrlDoc.getNamespacePrefix(namespace) != null) {
				return xbrlDoc.getNamespacePrefix(namespace);
			}
		}
		return null;
	}
	
	/**
	 * fixes elementFormDefault attribute of XML Schemas.
	 */
	public static final void fixElementFormDefault(
		TaxonomySet taxonomySet,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			fixElementFormDefault((XMLSchema) xmlSchemaList.get(i), errorHandler);
		}
	}
	
	/**
	 * fixes elementFormDefault attribute of an XML Schema.
	 */
	public static final void fixElementFormDefault(
		XMLSchema xmlSchema,
		XBRLErrorHandler errorHandler
	) throws XBRLProcessorException {
		if (XBRLUtils.isXbrlIgnorableDocument(xmlSchema) || isPhDocument(xmlSchema)) {
			// This schema is xbrl-ignorable schema.
			return;
		}
		// A missing elementFormDefault also fails this check, so it is set to "qualified" together
		// with any other value.
		if (!"qualified".equals(xmlSchema.getElementFormDefault())) {
			// elementFormDefault is not "qualified"
			if (errorHandler != null) {
				String msg = MessageCreator.createMessage(
					"common_xwand.msgFixElemFormDef",
					new String[] {
						"qualified",
						URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())
					}
				);
				errorHandler.warning(new XBRLProcessorException(msg));
			}
			xmlSchema.setElementFormDefault("qualified");
		}
	}
	
	/**
	 * removes empty XLinkDecls from all documents of the taxonomy set.
	 */
	public static final void removeEmptyXLinkDecl(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler)
		throws XBRLProcessorException
	{
		XBRLDocumentList xmlSchemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=xmlSchemaList.size(); i<size; i++) {
			removeEmptyXLinkDecl(xmlSchemaList.get(i), errorHandler);
		}
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			for (int i=0, size=linkbaseList.size(); i<size; i++) {
				removeEmptyXLinkDecl(linkbaseList.get(i), errorHandler);
			}
		}	
	}
	
	/**
	 * removes empty XLinkDecls.
	 * Only the schema and the Linkbases related to this taxonomy are treated.
	 */
	public static final void removeEmptyXLinkDeclOfTaxonomy(XMLSchema taxonomySchema, XBRLErrorHandler errorHandler)
		throws XBRLProcessorException
	{
		// Only the given schema and the linkbases it refers to directly are processed, not every
		// document in the set.
		removeEmptyXLinkDecl(taxonomySchema, errorHandler);
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySchema.getLinkbases(linkType);
			for (int i=0, size=linkbaseList.size(); i<size; i++) {
				removeEmptyXLinkDecl(linkbaseList.get(i), errorHandler);
			}
		}	
	}
	
	/**
	 * removes empty XLinkDecls which the document contains.
	 */
	public static final void removeEmptyXLinkDecl(XBRLDocument xbrlDocument, XBRLErrorHandler errorHandler)
		throws XBRLProcessorException
	{
		XLinkDeclList xLinkDeclList = xbrlDocument.getXLinkDecls();
		// Walks backwards, so removing the current entry cannot shift an entry that has not been
		// visited yet.
		for (int i=xLinkDeclList.size()-1; i>=0; i--) {
			XLinkDecl xLinkDecl = xLinkDeclList.get(i);
			// A declaration counts as empty only when both its regular and its isolated link
			// information lists are empty.
			if ((xLinkDecl.getLinkInformationList().size() == 0)
			    && (xLinkDecl.getIsolatedLinkInformationList().size() == 0))
			{
				if (errorHandler != null) {
					String msg = MessageCreator.createMessage(
						"common_xwand.msgRemoveEmptyXLinkDecl",
						new String[] {
							xLinkDecl.getRole(),
							URIUtils.getUnescapedSystemId(xbrlDocument.getSystemId())
						}
					);
					errorHandler.warning(new XBRLProcessorException(msg));
				}
				xbrlDocument.removeXLinkDecl(xLinkDecl);
			}
		}
	}
	
	/**
	 * Returns list of XML Schemas which are reachable from given Schema other than schemas in same tree with given schema. 
	 */
	public static XBRLDocumentList getSchemasFromOtherTrees(XMLSchema xmlSchema) {
		XBRLDocumentList returnValue = null;
		// The consortium flag chooses between two scopes. One takes every schema in the set
		// outside this schema's tree, the other takes only the trees of the other primary schemas.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			returnValue = collectConsortiumOtherSchemas(xmlSchema);
		} else {
			returnValue = collectOtherTreeSchemas(xmlSchema);
		}
		return returnValue;
	}
	
	/*
	 * Consortium mode: all schemas of the taxonomy set outside the given schema's tree.
	 */
	private static XBRLDocumentList collectConsortiumOtherSchemas(XMLSchema xmlSchema) {
		XBRLDocumentListImpl osList = new XBRLDocumentListImpl();
		XBRLDocumentList allSchemas = xmlSchema.getOwnerTaxonomySet().getAllSchemas();
		XBRLDocumentList desSchemas = xmlSchema.getDescendantAndSelfSchemas();
		for (int i=0, len=allSchemas.size(); i<len; i++) {
			XMLSchema s = (XMLSchema) allSchemas.get(i);
			// Each schema outside the given schema's descendant-and-self list that is not matched
			// by isDescendantOrSelfSchema goes into the result once.
			if (!isDescendantOrSelfSchema(s, xmlSchema) && !desSchemas.contains(s)) {
				if (!osList.contains(s)) {
					osList.add(s);
				}
			}
		}
		return osList;
	}
	
	/*
	 * Basic mode: schemas in the trees of the other primary schemas.
	 */
	private static XBRLDocumentList collectOtherTreeSchemas(XMLSchema xmlSchema) {
		XBRLDocumentListImpl osList = new XBRLDocumentListImpl();
		XBRLDocumentList primaries = xmlSchema.getOwnerTaxonomySet().getPrimarySchemas();
		XBRLDocumentList desSchemas = xmlSchema.getDescendantAndSelfSchemas();
		for (int i=0, len=primaries.size(); i<len; i++) {
			XMLSchema p = (XMLSchema) primaries.get(i);
			// Primaries matched by isDescendantOrSelfSchema against the given schema are skipped
			// as a whole. Members of the given schema's own tree are also left out.
			if (!isDescendantOrSelfSchema(p, xmlSchema)) {
				XBRLDocumentList pDesSchemas = p.getDescendantAndSelfSchemas();
				for (int j=0, len2=pDesSchemas.size(); j<len2; j++) {
					XMLSchema pds = (XMLSchema) pDesSchemas.get(j);
					if (!desSchemas.contains(pds)) {
						if (!osList.contains(pds)) {
							osList.add(pds);
						}
					}
				}
			}
		}
		return osList;
	}
	
	/**
	 * Returns expanded name of XLinkDecl which is specified by link type.
	 */
	public static final String getExpandedXLinkDeclName(short linkType) {
		// The link type is used directly as an array index, so a type outside the array's range
		// throws ArrayIndexOutOfBoundsException.
		return XLINK_NAMES[linkType];
	}
	
	/**
	 * Returns expanded name of XLinkDecl object.
	 */
	public static final String getExpandedXLinkDeclName(XLinkDecl xLinkDecl) {
		if (xLinkDecl instanceof UserXLinkDecl) {
			UserXLinkDecl userXLinkDecl = (UserXLinkDecl) xLinkDecl;
			String namespaceURI = (userXLinkDecl.getNamespaceURI() != null) ?
				userXLinkDecl.getNamespaceURI()
				: "";
			String localName = (userXLinkDecl.getLocalName() != null) ?
				userXLinkDecl.getLocalName()
				: "";
			// A null part becomes empty, so a null namespace with local name "foo" gives "{}foo".
			return "{" + namespaceURI + "}" + localName;
		} else {
			// Anything that is not a UserXLinkDecl must be an XLinkDeclInt, and its link type must
			// be a valid index into XLINK_NAMES.
			return XLINK_NAMES[((XLinkDeclInt) xLinkDecl).getLinkType()];
		}
	}
	
	/**
	 * Returns expanded name of Arc which is specified by arc type.
	 */
	public static final String getExpandedArcName(short arcType) {
		return ARC_NAMES[arcType];
	}
	
	/**
	 * Returns expanded name of Arc object.
	 */
	public static final String getExpandedArcName(Arc arc) {
		// Arc type 0 is cast to UserArc, and its name is built from its own namespace and local
		// name. Every other type is looked up in ARC_NAMES.
		if (arc.getArcType() == 0) {
			UserArc userArc = (UserArc) arc;
			String namespaceURI = (userArc.getNamespaceURI() != null) ?
				userArc.getNamespaceURI()
				: "";
			String localName = (userArc.getLocalName() != null) ?
				userArc.getLocalName()
				: "";
			return "{" + namespaceURI + "}" + localName;
		} else {
			return ARC_NAMES[arc.getArcType()];
		}
	}
	
	/**
	 * Returns expanded name of Resource which is specified by resource type.
	 */
	public static final String getExpandedResourceName(short resourceType) {
		// Resource types 0 to 3 map to null entries and so return null. Types above 6 throw
		// ArrayIndexOutOfBoundsException.
		return RES_NAMES[resourceType];
	}
	
	/**
	 * Judges whether the type of specified content is mixed or not.
	 * The content counts as mixed when it or, recursively, its complex base content is mixed.
	 * 
	 * @param complexContent 	ComplexContent object to be checked.
	 * @return true if complexContent is in Mixed category, false otherwise.
	 */
	public static final boolean isMixed(ComplexContent complexContent) {
		if (complexContent.isMixedOfComplexType()
		    || complexContent.isMixedOfComplexContent())
		{
			return true;
		}
		String baseNamespaceURI = complexContent.getBaseNamespaceURI();
		String baseLocalName = complexContent.getBaseLocalName();
		// A content with no base, or with a base name that is only partly given, is not mixed
		// unless its own flags say so.
		if (baseNamespaceURI == null
		    || baseLocalName == null
		) {
			return false;
		}
		TaxonomySet taxonomy = complexContent.getOwnerXMLSchema().getOwnerTaxonomySet();
		XMLSchema schema = taxonomy.getXMLSchema(baseNamespaceURI);
		if (schema != null) {
			ContentType baseContent = schema.getContentTypeByName(baseLocalName);
			// Only a base whose content type code is 2 is followed, and the cast to ComplexContent
			// depends on that check. The recursion goes down the base chain until it finds a mixed
			// flag, a base it cannot resolve, or a base of another kind.
			if ((baseContent != null)
			    && (2 == baseContent.getContentType())
			) {
				return isMixed((ComplexContent) baseContent);
			}
		}
		// Base content is not found or not complex.
		return false;
	}
	
	/**
	 * Returns the list of attribute names of ElementDecl which might be specified,
	 * including the attributes defined in extended base contents.
	 * 
	 * @param elementDecl	ElementDecl object
	 * @return Array of AttrQName which might be specified.
	 */
	public static AttrQName[] getAttrNameCandidates(ElementDecl elementDecl) {
		ContentType contentType = (elementDecl != null) ? getContentType(elementDecl) : null;
		return getAttrNameCandidates(contentType);
	}
	
	/**
	 * Returns the list of attribute names of ContentType which might be specified,
	 * including the attributes defined in extended base contents.
	 * 
	 * @param contentType	ContentType object
	 * @return Array of AttrQName which might be specified.
	 */
	public static AttrQName[] getAttrNameCandidates(ContentType contentType) {
		List attrNameList = new ArrayList();
		if (contentType != null) {
			collectAttrNames(contentType, attrNameList);
		}
		AttrQName[] attrNames = new AttrQName[attrNameList.size()];
		attrNameList.toArray(attrNames);
		return attrNames;
	}
	
	/*
	 * collects attribute names.
	 * @param contentType	ContentType object.
	 * @param attrNameList	List object to which retrieved attribute names are added.
	 */
	private static void collectAttrNames(ContentType contentType, List attrNameList) {
		// collects attributes defined by this content.
		AttrDeclList attrDecls = contentType.getAttrDecls();
		for (int i=0, size=attrDecls.size(); i<size; i++) {
			addAttrName(attrDecls.get(i), attrNameList);
		}
		// collects attributes defined by referenced attributeGroups
		AttrGroupRefList attrGroupRefs = contentType.getAttrGroupRefs();
		for (int i=0, size=attrGroupRefs.size(); i<size; i++) {
			AttrGroupDecl attrGroupDecl = attrGroupRefs.get(i).getAttrGroupDecl();
			if (attrGroupDecl != null) {
				AttrDeclList attrGroupDecls = attrGroupDecl.getAttrDecls();
				for (int j=0, len=attrGroupDecls.size(); j<len; j++) {
					addAttrName(attrGroupDecls.get(j), attrNameList);
				}
			}
		}
		// collects attributes defined in base content
		if (contentType.isExtension()) {
			String baseNamespaceURI = contentType.getBaseNamespaceURI();
			String baseLocalName = contentType.getBaseLocalName();
			ContentType baseContent = 
				getContentType(contentType.getOwnerXMLSchema().getOwnerTaxonomySet(),	
						 baseNamespaceURI, baseLocalName);
			if (baseContent != null) {
				collectAttrNames(baseContent, attrNameList);
			}
		}
	}
	
	/*
	 * Adds the qualified name of specified AttrDecl into attrNameList if needed.
	 */
	private static void addAttrName(AttrDecl attrDecl, List attrNameList) {
		// A declaration counts as global when its owner schema lists it at top level. Local named
		// attributes get an empty namespace and keep their use value. Global ones keep their
		// declared namespace. References use the namespace and local name they refer to.
		boolean isGlobal = attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl);
		AttrQName attrQName = null;
		if (!isGlobal && (attrDecl.getName() != null)) {
			attrQName = new AttrQName("", attrDecl.getName(), attrDecl.getUse());
		} else if (isGlobal && (attrDecl.getName() != null)) {
			attrQName = new AttrQName(attrDecl.getNamespace(), attrDecl.getName());
		} else if (attrDecl.getRefLocalName() != null) {
			attrQName = new AttrQName(attrDecl.getRefNamespaceURI(), attrDecl.getRefLocalName());
		}
		// Duplicates, as judged by AttrQName.equals, are added only once.
		if ((attrQName != null) && !attrNameList.contains(attrQName)) {
			attrNameList.add(attrQName);
		}
	}
	
	/*
	 * Judges whether linkbase is contained or not.
	 */
	public static final boolean containsLinkbase(TaxonomySet taxonomySet, Linkbase linkbase) {
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
			if (linkbaseList.contains(linkbase)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * Judges whether linkbase is contained or not.
	 */
	public static final boolean containsLinkbase(XMLSchema taxonomySchema, Linkbase linkbase) {
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList linkbaseList = taxonomySchema.getLinkbases(linkType);
			if (linkbaseList.contains(linkbase)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fixes Primary Schemas list.
	 * 
	 * @param taxonomySet	Target TaxonomySet
	 */
	public static void fixPrimarySchemas(TaxonomySet taxonomySet) {
		// The descendant set is built in full before anything is removed, so the order of removal
		// cannot change which schemas are treated as descendants.
		Set pDescendants = collectPrimaryDescendants(taxonomySet);
		XBRLDocumentList primaryList = taxonomySet.getPrimarySchemas();
		// Walks backwards because entries are removed from the list while it is being scanned.
		for (int i=primaryList.size()-1; i>=0; i--) {
			XMLSchema schema = (XMLSchema) primaryList.get(i);
			if (pDescendants.contains(schema)) {
				// the schema is primary schema and descendant schema also
				taxonomySet.removePrimarySchema(schema);
			}
		}
	}
	
	/*
	 * Collects all descendant schemas of the primary schemas and returns those as Set object.
	 */
	private static Set collectPrimaryDescendants(TaxonomySet taxonomySet) {
		Set descendants = new HashSet();
		XBRLDocumentList primaries = taxonomySet.getPrimarySchemas();
		for (int i=0, size=primaries.size(); i<size; i++) {
			XMLSchema primary = (XMLSchema) primaries.get(i);
			XBRLDocumentList pDescendants = primary.getDescendantAndSelfSchemas();
			for (int j=0, len=pDescendants.size(); j<len; j++) {
				XMLSchema schema = (XMLSchema) pDescendants.get(j);
				// The primary itself is left out so that it does not demote itself. A primary that
				// is reachable from another primary is still added here.
				if (schema != primary) {
					descendants.add(schema);
				}
			}
		}
		return descendants;
	}
	
	/**
	 * Fixes Primary Linkbases list.
	 * 
	 * @param taxonomySet	Target TaxonomySet
	 */
	public static void fixPrimaryLinkbases(TaxonomySet taxonomySet) {
		Set schemaLinkbases = collectSchemaLinkbases(taxonomySet);
		for (short linkType=0; linkType<=5; linkType++) {
			XBRLDocumentList primaryList = taxonomySet.getPrimaryLinkbases(linkType);
			for (int i=primaryList.size()-1; i>=0; i--) {
				Linkbase linkbase = (Linkbase) primaryList.get(i);
				// A linkbase that any schema in the set refers to is no longer kept as primary
				// under that link type.
				if (schemaLinkbases.contains(linkbase)) {
					// the linkbase is primary linkbase and contained in schema
					taxonomySet.removePrimaryLinkbase(linkType, linkbase);
				}
			}
		}		
	}
	
	/**
	 * Returns Set which contains all linkbases in schemas.
	 * @param taxonomySet	Target TaxonomySet
	 * @return Set object
	 */
	private static Set collectSchemaLinkbases(TaxonomySet taxonomySet) {
		Set set = new HashSet();
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		for (int i=0, size=schemaList.size(); i<size; i++) {
			XMLSchema schema = (XMLSchema) schemaList.get(i);
			for (short linkType=0; linkType<=5; linkType++) {
				XBRLDocumentList linkbaseList = schema.getLinkbases(linkType);
				for (int j=0, len=linkbaseList.size(); j<len; j++) {
					set.add((Linkbase) linkbaseList.get(j));
				}
			}
		}
		return set;
	}
	
	/**
	 * Judges whether specified namespace and local name is mapped by map or not.
	 *  
	 * @return true when namespace and localName are mapped by map, false otherwise.
	 *         when map is null, always returns false.
	 */
	public static final boolean isMapped(URIMap map, String namespace, String localName) {
		// A null map never maps anything.
		if (map != null) {
			return map.isMapped(namespace, localName);
		}
		return false;
	}
	
	/*
	 * Returns InputSource by given publicId and systemId.
	 * The InputSource searched in the order below :
	 *   InputSource from XBRLFiles using publicId and systemId
	 *   InputSource from entityResolver using publicId and systemId
	 *   InputSource from XBRLFilesNC using systemId
	 */
	public static final InputSource getInputSource(String publicId, String systemId, XBRLEntityResolver entityResolver) {
		// The built-in XBRLFiles lookup is tried first, then the entity resolver, and then
		// XBRLFilesNC by system ID alone.
		InputSource inputSource = XBRLFiles.getSchemaInputSource(publicId, systemId);
		if (inputSource == null) {
			Source source = entityResolver.resolveInputEntity(publicId, systemId);
			if (source != null) {
				try {
					// If the resolved Source cannot be converted, the exception is dropped and the
					// search goes on to XBRLFilesNC.
					inputSource = XMLUtils.sourceToInputSource(source);
				} catch (Exception e) {}
			}
		}
		if (inputSource == null) {
			// Try again by XBRLFilesNC
			inputSource = XBRLFilesNC.getSchemaInputSource(null, systemId);
		}
		return inputSource;
	}
	
	/*
	 * Returns targetNamespace of specified schema.
	 */
	public static final String getTargetNamespace(String systemId, OtherSystemIdResolver otherSystemIdResolver) {
		if ((systemId != null) && (otherSystemIdResolver != null)) {
			XMLSchema schema = otherSystemIdResolver.getXMLSchema(systemId);
			if (schema != null) {
				// Returns the target namespace of the including schema. Null comes back when
				// either argument is null or the resolver knows no schema for this system ID.
				return schema.getTargetNamespaceOfIncludingSchema();
			}
		}
		return null;
	}
	
	/**
	 * Returns preferred namespace prefix.
	 */
	public static final String getPreferredPrefix(XBRLDocument xbrlDocument, String namespace) {
		return XBRLUtils.getPreferredPrefix(xbrlDocument, namespace);
	}
	
	/*--- Private classes ------------------------------------------------*/
	
	/*
	 * Wrapper used to suppress warnings with code 8193.
	 */
	private static class ErrorHandlerWrapper implements XBRLErrorHandler {
		
		private XBRLErrorHandler errorHandler;
		
		public ErrorHandlerWrapper(XBRLErrorHandler errorHandler) {
			this.errorHandler = errorHandler;
		}
		
		/**
		 * Error handler.
		 */
		public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			errorHandler.error(exception);
		}
		
		/**
		 * Fatal error handler.
		 */
		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
			errorHandler.fatalError(exception);
		}
		
		/**
		 * Message handler.
		 */
		public void message(XBRLProcessorException exception) throws XBRLProcessorException {
			errorHandler.message(exception);
		}
		
		/**
		 * Warning handler.
		 */
		public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
			// Every call is passed straight to the wrapped handler, except warnings whose code is
			// 8193, which are dropped. The wrapped handler must not be null.
			if (exception.getCode() != 8193) {
				errorHandler.warning(exception);
			}
		}
	}
	
	/*
	 * Set with "change" flag
	 */
	private static final class ChangeManagedSet extends HashSet {
		
		private boolean changed;
		
		public ChangeManagedSet() {
			super();
			changed = false;
		}
		
		public ChangeManagedSet(int initialCapacity) {
			super(initialCapacity);
			changed = false;
		}
		
		public boolean isChanged() {
			return changed;
		}
		
		public void setChanged(boolean changed) {
			this.changed = changed;
		}
		
		public boolean add(Object o) {
			// Any add marks the set as changed, even when the element was already present.
			changed = true;
			return super.add(o);
		}
		
		public void clear() {
			// Clearing resets the flag, so a cleared set reports itself as unchanged.
			changed = false;
			super.clear();
		}
		
		public boolean remove(Object o) {
			changed = true;
			return super.remove(o);
		}
		
		public boolean removeAll(Collection c) {
			changed = true;
			return super.removeAll(c);
		}
		
		public boolean addAll(Collection c) {
			// Adding an empty collection leaves the flag as it is, but any non-empty collection
			// sets it even if nothing new gets in.
			if (c.size() > 0) {
				changed = true;
			}
			return super.addAll(c);
		}
		
		public boolean retainAll(Collection c) {
			changed = true;
			return super.retainAll(c);
		}
	}
}
