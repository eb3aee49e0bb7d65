package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.BindedArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedAttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedContentTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedRoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedSimpleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedXBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers over the xwand document model. The only static state is the two fields below.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

	// link type names
	private static final String[] linkTypeNames = {"user", "presentation", "calculation", "definition", "label", "reference",
			"footnote"};

	/**
	 * Returns the String of the value speficied.
	 * @param nv the numeric value.
	 * @param roundByPrecision number is rounded using specified precision or decimals value.
	 * @return the String of the value. 
	 */
	public static final String getStringForNumericValue(NumericValue nv, boolean roundByPrecision) {
		// The special values are checked before the null test, so an infinite or NaN value never
		// yields "".
		if (nv.isInfinity()) return "INF";
		if (nv.isNegativeInfinity()) return "-INF";
		if (nv.isNaN()) return "NaN";
		// A value that is not special but has no number yields an empty string.
		if (nv.getValue() == null) return "";
		// With rounding requested, the rounded value is formatted instead of the raw one.
		if (roundByPrecision) return BigDecimalFormat.convertBigDecimalToString(nv.getRoundedValue());
		return BigDecimalFormat.convertBigDecimalToString(nv.getValue());
	}

	/**
	 * Returns the link type of the linkbase. It returns 0 if
	 *   not every informative link has the same type.
	 *
	 * @return 0 or the link type shared by every informative link.
	 */
	public static short getLinkType(Linkbase linkbase) {
		short linkType = 0;
		XLinkDeclList xdl = linkbase.getXLinkDecls();
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XLinkDecl xld = xdl.get(i);
			if (xld instanceof XLinkDeclInt) {
				if (((XLinkDeclInt)xld).getLinkType() != 0) {
					// A link type of 0 means "unknown" and never conflicts. The first nonzero type
					// is adopted, and any later nonzero type that differs ends the search with 0.
					// For example, 3,3 gives 3 and 3,4 gives 0.
					if (linkType != 0 && ((XLinkDeclInt)xld).getLinkType() != linkType) return 0;
					linkType = ((XLinkDeclInt)xld).getLinkType();
				}
			}
			LinkInformationList lil = xld.getLinkInformationList();
			IsolatedLinkInformationList ilil = xld.getIsolatedLinkInformationList();
			// Only the first link of each declaration is checked, and isolated links count only
			// when there are no ordinary links. A declaration with neither leaves the type
			// unchanged, so an empty linkbase returns 0.
			if (lil.size() > 0) {
				LinkInformation li = lil.get(0);
				// Once a type is adopted, a link reporting 0 differs from it and also makes the
				// result 0.
				if (linkType != 0 && li.getLinkType() != linkType) return 0;
				linkType = li.getLinkType();
			} else if (ilil.size() > 0) {
				IsolatedLinkInformation ili = ilil.get(0);
				if (linkType != 0 && ili.getLinkType() != linkType) return 0;
				linkType = ili.getLinkType();
			}
		}
		return linkType;
	}

	/**
	 * Returns if the taxonomy schema has links.
	 *
	 * @return true if the taxonomy schema has at least one link.
	 */
	public static boolean hasLinks(XBRLDocument xbrlDocument) {
		XLinkDeclList xldl = xbrlDocument.getXLinkDecls();
		int sizeOfXLDL = xldl.size();
		for (int i = 0; i < sizeOfXLDL; i++) {
			XLinkDecl xld = xldl.get(i);
			// Either ordinary or isolated links count, and the first declaration that has one ends
			// the search.
			if (xld.getLinkInformationList().size() > 0) return true;
			if (xld.getIsolatedLinkInformationList().size() > 0) return true;
		}
		return false;
	}


	/**
	 * In general, when querying inheritance of linkbases referenced.
Considering separate retrieval of linkbases of same role, this method
is provided to query all linkbases taking into account inherited linkbases.
	 * @param xbrlDocument the XBRLDocument.
	 * @param taxonomySet the TaxonomySet.
	 */
	public static final void completeLinkbaseRef(XBRLDocument xbrlDocument, TaxonomySet taxonomySet) {
		// Each primary schema is walked once, even if it also appears as another schema's base.
		Set doneSet = new HashSet();
		XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
		int sizeOfDS = schemas.size();
		for (int i = 0; i < sizeOfDS; i++) {
			XBRLDocument doc = schemas.get(i);
			if (doneSet.contains(doc)) continue;
			// Primary schemas are marked before the walk so that one reached again as another
			// schema's base is not walked a second time.
			doneSet.add(doc);
			XWandUtils.addInheritedLinkbases(xbrlDocument, doc, doneSet);
		}
	}


	/**
	 * This method complete linkbase referenced from specified XBRLDocument to
	 *   it of specified schema.
	 *
	 * @param xbrlDocument the XBRLDocument instance to which linkbase referenced are added.
	 * @param taxonomySchema the schema from which linkbase referenced are gathered.
	 * @see #completeLinkbaseRef(XBRLDocument,TaxonomySet)
	 */
	public static final void completeLinkbaseRef(XBRLDocument xbrlDocument, XBRLDocument taxonomySchema) {
		// A fresh visited set is used, so each call walks the base schemas again from the start.
		XWandUtils.addInheritedLinkbases(xbrlDocument, taxonomySchema, new HashSet());
	}

	private static final void addInheritedLinkbases(XBRLDocument alternativeDoc, XBRLDocument doc, Set doneSet) {
		XBRLDocumentList linkbases = doc.getLinkbases((short) 0);
		int sizeOfLb = linkbases.size();
		for (int i = 0; i < sizeOfLb; i++) {
			Linkbase lb = (Linkbase)linkbases.get(i);
			// Linkbases already referenced by the source document or already on the target are
			// skipped, so repeated calls do not add duplicates.
			if (doc.getLinkbaseRefProps(lb) != null || alternativeDoc.getLinkbaseRefProps(lb) != null) continue;
			short lbType = getLinkType(lb);

			// A linkbase of mixed or unknown type cannot be filed under a single link type, so it
			// is not inherited.
			if (lbType == 0) continue;
			alternativeDoc.addLinkbase(lbType, lb);
		}
		// document type 2 is an XML schema
		if (doc.getDocumentType() == 2) {
			XBRLDocumentList subSchemas = ((XMLSchema)doc).getBaseSchemas();
			int sizeOfSS = subSchemas.size();
			for (int i = 0; i < sizeOfSS; i++) {
				XBRLDocument subDoc = subSchemas.get(i);
				// The visited set lets the walk end when base schemas import each other, and each
				// base schema contributes at most once.
				if (doneSet.contains(subDoc)) continue;
				doneSet.add(subDoc);
				addInheritedLinkbases(alternativeDoc, subDoc, doneSet);
			}
		}
	}

	/**
	 * This method returns the merged element declarations in includes.<BR>
	 *
	 * XMLSchema.getElementDecls() method returns no included element declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return elementDeclList the merged element declarations in includes.
	 */
	public static final ElementDeclList getMergedElementDecls(XMLSchema xmlSchema) {
		// Without includes, the schema's own result is returned as is. Otherwise a new list
		// gathers the result of each schema from getIncludedAndSelfSchemas, in that order.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getElementDecls();
		BindedElementDeclListImpl result = new BindedElementDeclListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			// This cast assumes getIncludedAndSelfSchemas returns only XMLSchema instances.
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getElementDecls());
		}
		return result;
	}

	/**
	 * This method returns the merged attribute declarations in includes.<BR>
	 *
	 * XMLSchema.getAttrDecls() method returns no included attribute declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return attrDecList the merged attribute declarations in includes.
	 */

	public static final AttrDeclList getMergedAttrDecls(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getAttrDecls();
		BindedAttrDeclListImpl result = new BindedAttrDeclListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getAttrDecls());
		}
		return result;
	}

	/**
	 * This method returns the merged roletypes in includes.<BR>
	 *
	 * XMLSchema.getRoleTypes() method returns no included roletypes.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return roleTypes the merged roletypes in includes.
	 */
	public static final RoleTypeList getMergedRoleTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getRoleTypes();
		BindedRoleTypeListImpl result = new BindedRoleTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getRoleTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged arcroletypes in includes.<BR>
	 *
	 * XMLSchema.getArcroleTypes() method returns no included arcroletypes.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return arcroleTypes the merged arcroletypes in includes.
	 */
	public static final ArcroleTypeList getMergedArcroleTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getArcroleTypes();
		BindedArcroleTypeListImpl result = new BindedArcroleTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getArcroleTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged simple type declarations in includes.<BR>
	 *
	 * XMLSchema.getSimpleTypes() method returns no included simple type declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return simpleTypeList the merged simple type declarations in includes.
	 */
	public static final SimpleTypeList getMergedSimpleTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getSimpleTypes();
		BindedSimpleTypeListImpl result = new BindedSimpleTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getSimpleTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged complex type declarations in includes.<BR>
	 *
	 * XMLSchema.getContentTypes() method returns no included complex type declarations.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return contentTypeList the merged complex type declarations in includes.
	 * @see ContentTypeList
	 * @see ContentType
	 */
	public static final ContentTypeList getMergedContentTypes(XMLSchema xmlSchema) {
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getContentTypes();
		BindedContentTypeListImpl result = new BindedContentTypeListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getContentTypes());
		}
		return result;
	}

	/**
	 * This method returns the merged base schemas of this schema that is imported by using
	 *    &lt;import&gt; element and included schemas.<BR>
	 *
	 * XMLSchema.getBaseSchemas()() method returns no included schemas.<BR>
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @return baseSchemas the merged base schemas in includes.
	 */
	public static final XBRLDocumentList getMergedBaseSchemas(XMLSchema xmlSchema) {
		// Only one level is merged: the base schemas of each included schema are gathered, not the
		// base schemas of those.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getBaseSchemas();
		BindedXBRLDocumentListImpl result = new BindedXBRLDocumentListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getBaseSchemas());
		}
		return result;
	}

	/**
	 * This method returns the merged linkbases in includes.<BR>
	 *
	 * XMLSchema.getLinkbases(short) method returns no included linkbases.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param linkType the link type.
	 * @return linkbases the merged linkbases in includes.
	 */
	public static final XBRLDocumentList getMergedLinkbases(XMLSchema xmlSchema, short linkType) {
		// The link type is passed through unchanged to each schema's getLinkbases.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getLinkbases(linkType);
		BindedXBRLDocumentListImpl result = new BindedXBRLDocumentListImpl();
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			result.add(xs.getLinkbases(linkType));
		}
		return result;
	}

	/**
	 * This method returns the merged roletype in includes.<BR>
	 *
	 * XMLSchema.getRoleType(String) method returns no and included roletype.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param roleURI the roleURI of the rolety.
	 * @return roleType the role type.
	 */
	public static final RoleType getMergedRoleTypeByRoleURI(XMLSchema xmlSchema, String roleURI) {
		// The first schema in getIncludedAndSelfSchemas order that defines the URI wins. Null
		// means no schema defines it.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getRoleTypeByRoleURI(roleURI);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			RoleType roleType = xs.getRoleTypeByRoleURI(roleURI);
			if (roleType != null) return roleType;
		}
		return null;
	}

	/**
	 * This method returns the merged arcroletype in includes.<BR>
	 *
	 * XMLSchema.getArcroleType(String) method returns no and included arcroletype.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param arcroleURI the arcroleURI of the rolety.
	 * @return arcroleType the arcrole type.
	 */
	public static final ArcroleType getMergedArcroleTypeByArcroleURI(XMLSchema xmlSchema, String arcroleURI) {
		// The first schema in getIncludedAndSelfSchemas order that defines the URI wins. Null
		// means no schema defines it.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getArcroleTypeByArcroleURI(arcroleURI);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			ArcroleType roleType = xs.getArcroleTypeByArcroleURI(arcroleURI);
			if (roleType != null) return roleType;
		}
		return null;
	}

	/**
	 * This method returns the merged simple type delcaration in includes.<BR>
	 *
	 * XMLSchema.getSimpleType(String) method returns no and included simple type delcaration.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param name the local name of the simple type.
	 * @return simpleTypeList the simple type delcaration.
	 */
	public static final SimpleType getMergedSimpleTypeByName(XMLSchema xmlSchema, String name) {
		// The first schema in getIncludedAndSelfSchemas order that defines the name wins. Null
		// means none does.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getSimpleTypeByName(name);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			SimpleType simpleTypeList = xs.getSimpleTypeByName(name);
			if (simpleTypeList != null) return simpleTypeList;
		}
		return null;
	}

	/**
	 * This method returns the merged complex type delcaration in includes.<BR>
	 *
	 * XMLSchema.getContentType(String) method returns no and included complex type delcaration.<BR>
	 *
	 * 
	 * @param xmlSchema the XMLSchema instance.
	 * @param name the local name of the complex type.
	 * @return contentTypeList the complex type delcaration.
	 * @see ContentTypeList
	 * @see ContentType
	 */
	public static final ContentType getMergedContentTypeByName(XMLSchema xmlSchema, String name) {
		// The first schema in getIncludedAndSelfSchemas order that defines the name wins. Null
		// means none does.
		if (xmlSchema.getIncludedSchemas().size() == 0) return xmlSchema.getContentTypeByName(name);
		XBRLDocumentList xdl = XWandUtils.getIncludedAndSelfSchemas(xmlSchema);
		int sizeOfXDL = xdl.size();
		for (int i = 0; i < sizeOfXDL; i++) {
			XMLSchema xs = (XMLSchema)xdl.get(i);
			ContentType contentTypeList = xs.getContentTypeByName(name);
			if (contentTypeList != null) return contentTypeList;
		}
		return null;
	}

	/**
	 * This method query there is same Linkbase by systemId or not.<BR>
	 */
	public static final boolean hasSameLinkbase(XBRLDocument xbrlDocument, short linkType, String systemId) {
		XBRLDocumentList xdl = xbrlDocument.getLinkbases(linkType);
		int sizeOfDS = xdl.size();
		for (int i = 0; i < sizeOfDS; i++) {
			Linkbase lb = (Linkbase)xdl.get(i);
			// System IDs are compared as whole strings through s_equals.
			if (XWandUtils.s_equals(lb.getSystemId(), systemId)) return true;
		}
		return false;
	}

	/**
	 * This method query there is same Linkbase by file name of systemId or not.<BR>
	 */
	public static final boolean hasSameLinkbaseFileName(XBRLDocument xbrlDocument, short linkType, String systemId) {
		XBRLDocumentList xdl = xbrlDocument.getLinkbases(linkType);
		int sizeOfDS = xdl.size();
		for (int i = 0; i < sizeOfDS; i++) {
			Linkbase lb = (Linkbase)xdl.get(i);
			// Only the file-name part is compared, so linkbases with the same name in different
			// directories count as the same.
			if (XWandUtils.s_equals(URIUtils.getFileName(lb.getSystemId()), URIUtils.getFileName(systemId))) return true;
		}
		return false;
	}

	/**
	 * Returns whether the namespace URI is XBRL ignorable schema's one or not.
	 *
	 * @return return if the namespace URI is XBRL ignorable schema's one.
	 */
	public static final boolean isXbrlIgnorableNsURI(String namespaceURI) {
		return XBRLStringManager.isXbrlIgnorableNsURI(namespaceURI);
	}

	/**
	 * Returns whether the system ID is XBRL ignorable schema's one or not.
	 *
	 * @return return if the system ID is XBRL ignorable schema's one.
	 */
	public static final boolean isXbrlIgnorableSysId(String systemId) {
		return XBRLStringManager.isXbrlIgnorableSysId(systemId);
	}

	// namespace URIs treated as standard ones by isXbrlStdNsURI
	private static final Set excludedNamespaces = new HashSet();

	/**
	 * Returns whether the namespace URI is standard one defined in XBRL specifications.
	 */
	public static final boolean isXbrlStdNsURI(String namespaceURI) {
		// A null namespace is never treated as standard, and only members of excludedNamespaces
		// are.
		return (namespaceURI != null && excludedNamespaces.contains(namespaceURI));
	}

	/**
	 * Returns whether the given XBRLDocument is standard one defined in XBRL specifications.
	 */
	public static final boolean isXbrlStdXMLSchema(XBRLDocument xbrlDocument) {
		// document type 2 is an XML schema
		if (xbrlDocument.getDocumentType() == 2) {
			// The namespace tested is the one from getTargetNamespaceOfIncludingSchema, not any
			// other namespace of the schema.
			return XWandUtils.isXbrlStdNsURI(((XMLSchema)xbrlDocument).getTargetNamespaceOfIncludingSchema());
		}
		return false;
	}

	/**
	 * Returns whether the given XBRLDocument is an XML schema whose target namespace
	 *   XBRLStringManager regards as a Ph namespace.
	 */
	public static final boolean isPhDocument(XBRLDocument xbrlDocument) {
		// This tests with instanceof, while the related checks test getDocumentType.
		if (xbrlDocument instanceof XMLSchema) return XBRLStringManager.isPhNsURI(((XMLSchema)xbrlDocument).getTargetNamespaceOfIncludingSchema());
		return false;
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in every reference of specified taxonomy set.
	 *
	 * @param taxonomySet the TaxonomySet.
	 */
	public static final void fixReferenceLinkbases(TaxonomySet taxonomySet) {
		XWandUtils.fixReferenceLinkbases(taxonomySet, null);
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in every reference of specified taxonomy set.
	 *
	 * @param taxonomySet the TaxonomySet.
	 * @param torh the XBRLErrorHandler instance.
	 */
	public static final void fixReferenceLinkbases(TaxonomySet taxonomySet, XBRLErrorHandler torh) {

		XBRLDocumentList xdl = taxonomySet.getAllSchemas();
		int sizeOfXdl = xdl.size();
		for (int i = 0; i < sizeOfXdl; i++) {
			// This cast assumes getAllSchemas returns only XMLSchema instances.
			XWandUtils.fixReferenceLinkbases((XMLSchema)xdl.get(i), torh);
		}

		// link type 5 is the reference link
		xdl = taxonomySet.getPrimaryLinkbases((short) 5);
		int sizeOfLib = xdl.size();
		for (int i = 0; i < sizeOfLib; i++) {
			Linkbase nref = (Linkbase)xdl.get(i);
			// A failure on one linkbase is swallowed so the rest are still processed.
			try {
				XWandUtils.fixReferenceLinkbase(nref, torh);
			} catch (Exception e) {
				// trap all exceptions
			}
		}
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbases of specified schema.
	 *
	 * @param xmlSchema the XMLSchema instance.
	 */
	public static final void fixReferenceLinkbases(XMLSchema xmlSchema) {
		XWandUtils.fixReferenceLinkbases(xmlSchema, null);
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbases of specified schema.
	 *
	 * @param xmlSchema the XMLSchema instance.
	 * @param torh the XBRLErrorHandler instance.
	 */
	public static final void fixReferenceLinkbases(XMLSchema xmlSchema, XBRLErrorHandler torh) {
		XBRLDocumentList xdl = xmlSchema.getLinkbases((short) 5);
		int sizeOfRlb = xdl.size();
		for (int i = 0; i < sizeOfRlb; i++) {
			Linkbase refLinkbase = (Linkbase)xdl.get(i);
			// A failure on one linkbase is swallowed so the remaining reference linkbases of the
			// schema are still processed.
			try {
				XWandUtils.fixReferenceLinkbase(refLinkbase, torh);
			} catch (Exception e) {
				// trap all exceptions
			}
		}
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbase.<BR>
	 *
	 * @param refLinkbase the Linkbase instance.
	 * @exception MalformedURLException thrown when failed to processing the contents of href and schemaLocation attributes.
	 * @exception UnsupportedEncodingException thrown when failed to decoding a URI or URL.
	 */
	public static final void fixReferenceLinkbase(Linkbase refLinkbase) throws MalformedURLException, UnsupportedEncodingException {
		XWandUtils.fixReferenceLinkbase(refLinkbase, null);
	}

	/**
	 * This method populates information of prefix of href and schemaLocation attributes in reference linkbase.<BR>
	 *
	 * @param refLinkbase the Linkbase instance.
	 * @param torh the XBRLErrorHandler instance.
	 * @exception MalformedURLException thrown when failed to processing the contents of href and schemaLocation attributes.
	 * @exception UnsupportedEncodingException thrown when failed to decoding a URI or URL.
	 */
	public static final void fixReferenceLinkbase(Linkbase refLinkbase, XBRLErrorHandler torh) throws MalformedURLException, UnsupportedEncodingException {
		// The taxonomy set is used to find the schema for each part namespace that is not yet
		// listed.
		TaxonomySet taxonomySet = refLinkbase.getOwnerTaxonomySet();

		Map schemaLocations = new HashMap();
		String[] schemaPairs = StringUtils.split(refLinkbase.getSchemaLocation());
		// Tokens are read as namespace/location pairs and an odd trailing token is dropped: "ns1
		// a.xsd ns2" gives three tokens, one pair, and ns2 is ignored. A namespace listed twice
		// keeps its later location.
		int totalOfSP = schemaPairs.length / 2;
		for (int i = 0; i < totalOfSP; i++) {
			String namespace = schemaPairs[ i * 2 ];
			String schemaLocation = schemaPairs[ i * 2 + 1 ];
			schemaLocations.put(namespace, schemaLocation);
		}
		XLinkDeclList li = refLinkbase.getXLinkDecls();
		int sizeOfLi = li.size();
		for (int i = 0; i < sizeOfLi; i++) {
			LinkInformationList llsl = li.get(i).getLinkInformationList();
			int sizeOfLlsl = llsl.size();
			for (int j = 0; j < sizeOfLlsl; j++) {
				LinkInformation link = llsl.get(j);
				// Only links owned by a resource link model can carry a reference resource.
				ResourceLinkModel rlmd = (link.getOwnerLinkModel() instanceof ResourceLinkModel) ? (ResourceLinkModel)link.getOwnerLinkModel() : null;
				if (rlmd != null) {
					Resource resource = rlmd.getResource();
					// resource type 5 is a reference
					if (resource.getResourceType() == 5) {
						Reference ref = (Reference)resource;
						PartList parts = ref.getParts();
						int sizeOfParts = parts.size();
						for (int k = 0; k < sizeOfParts; k++) {
							// A part with no namespace is keyed by the string returned from
							// getNonNullString, never by null.
							String partNs = StringUtils.getNonNullString(parts.get(k).getNamespaceURI());
							// A part whose namespace has no entry gets one from the taxonomy's
							// schema for that namespace, but only when that schema has a system
							// ID.
							if (! schemaLocations.containsKey(partNs)) {
								XMLSchema xs = taxonomySet.getXMLSchema(partNs);
								if (xs != null) {
									String sid = xs.getSystemId();
									if (sid != null) {
										// The location is relative to the linkbase when the
										// linkbase has a system ID, and absolute otherwise.
										String schemaLocation = (refLinkbase.getSystemId() != null) ? URIUtils.toEscapedRelativeURLString(refLinkbase.getSystemId(), sid) : URIUtils.toEscapedAbsoluteURIString(sid);
										schemaLocations.put(partNs, schemaLocation);
										try {
											// The warning goes only to a supplied handler.
											// Anything the handler throws is ignored, so the entry
											// added above stays.
											if (torh != null) torh.warning(new XBRLProcessorException(MessageCreator.createMessage("common_xwand.msgAddSchemaLocationEntry", new Object[]{partNs, schemaLocation, URIUtils.getUnescapedSystemId(refLinkbase.getSystemId())})));
										} catch (XBRLProcessorException xpe) {
											// Do nothing.
										}
									}
								}
							} else {
								XWandUtils.fixSchemaLocationEntry(refLinkbase, partNs, schemaLocations, torh);
							}
							// A prefix is added only when the linkbase has none for this namespace
							// and the schema declares one for its own target namespace. Existing
							// prefixes are never replaced.
							if (refLinkbase.getNamespacePrefix(partNs) == null) {
								XMLSchema xs = taxonomySet.getXMLSchema(partNs);
								if (xs != null) {
									String targetNs = xs.getTargetNamespaceOfIncludingSchema();
									String prefix = (targetNs != null) ? xs.getNamespacePrefix(targetNs) : null;
									if (prefix != null && refLinkbase.getNamespacePrefix(partNs) == null) {
										refLinkbase.putNamespacePrefix(partNs, prefix);
									}
								}
							}
						}
					}
				}
			}
		}
		// Every entry goes through fixSchemaLocationEntry here, both those read from the attribute
		// and those just added. Pre-existing namespaces also went through it once in the loop
		// above.
		Iterator it = schemaLocations.keySet().iterator();
		while (it.hasNext()) {
			String namespace = (String)it.next();
			XWandUtils.fixSchemaLocationEntry(refLinkbase, namespace, schemaLocations, torh);
		}
		// The attribute is rebuilt in HashMap iteration order, so the original pair order is not
		// kept.
		schemaPairs = new String[schemaLocations.size() * 2];
		int i = 0;
		it = schemaLocations.keySet().iterator();
		while (it.hasNext()) {
			String namespace = (String)it.next();
			String schemaLocation = (String)schemaLocations.get(namespace);
			schemaPairs[ i * 2 ] = namespace;
			schemaPairs[ i * 2 + 1 ] = schemaLocation;
			i++;
		}
		// With no entries at all the attribute is left as it was, rather than being set to an
		// empty string.
		if (schemaPairs.length > 0) refLinkbase.setSchemaLocation(StringUtils.join(schemaPairs, " "));
	}
}
