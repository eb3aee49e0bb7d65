package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;
import org.xml.sax.SAXException;

public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

	/**
	 * Error handler which passes everything on to the wrapped handler,
	 * except warnings with code 8193.
	 */
	private static class ErrorHandlerWrapper implements XBRLErrorHandler {

		private XBRLErrorHandler m_errHandler;

		public ErrorHandlerWrapper(XBRLErrorHandler errHandler) {
			m_errHandler = errHandler;
		}

		public void error(XBRLProcessorException ex)
			throws XBRLProcessorException {
			m_errHandler.error(ex);
		}

		public void fatalError(XBRLProcessorException ex)
			throws XBRLProcessorException {
			m_errHandler.fatalError(ex);
		}

		public void message(XBRLProcessorException ex)
			throws XBRLProcessorException {
			m_errHandler.message(ex);
		}

		public void warning(XBRLProcessorException ex)
			throws XBRLProcessorException {
			// Only warnings with this code are dropped. Errors, fatal errors, messages and all
			// other warnings still reach the wrapped handler.
			if (ex.getCode() != 8193) {
				m_errHandler.warning(ex);
			}
		}

	}	// End of ErrorHandlerWrapper.

	/**
	 * Returns the merged arcrole type by arcrole uri in an XML Schema.
	 * Not only this XML Schema but also included XML Schemas
	 * are scanned.
	 * 
	 * @param xmlSchema XML Schema.
	 * @param arcroleURI Arcrole URI.
	 */
	public static final ArcroleType getMergedArcroleTypeByArcroleURI(
		XMLSchema xmlSchema, String arcroleURI) {
		// With no included schemas, only this schema is asked. Otherwise the first match in the
		// list order of getIncludedAndSelfSchemas wins, and null means no schema has the arcrole.
		if (xmlSchema.getIncludedSchemas().size() == 0) {
			// There are no included XML Schemas.
			return xmlSchema.getArcroleTypeByArcroleURI(arcroleURI);
		}
		// There is an included XML Schema.
		XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(xmlSchema);
		int iSize = allSchemas.size();
		for (int i = 0; i < iSize; i++) {
			XMLSchema currentSchema = (XMLSchema) allSchemas.get(i);
			ArcroleType arcroleType =
				currentSchema.getArcroleTypeByArcroleURI(arcroleURI);
			if (arcroleType != null) {
				return arcroleType;
			}
		}
		return null;
	}

	/**
	 * Returns the merged simple type by name in an XML Schema.
	 * Not only this XML Schema but also included XML Schemas
	 * are scanned.
	 * 
	 * @param xmlSchema XML Schema.
	 * @param name Name of the simple type.
	 */
	public static final SimpleType getMergedSimpleTypeByName(
		XMLSchema xmlSchema, String name) {
		// Same lookup rule as the arcrole search: the first match in list order wins, or null if
		// none.
		if (xmlSchema.getIncludedSchemas().size() == 0) {
			// There are no included XML Schemas.
			return xmlSchema.getSimpleTypeByName(name);
		}
		// There is an included XML Schema.
		XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(xmlSchema);
		int iSize = allSchemas.size();
		for (int i = 0; i < iSize; i++) {
			XMLSchema currentSchema = (XMLSchema) allSchemas.get(i);
			SimpleType simpleType = currentSchema.getSimpleTypeByName(name);
			if (simpleType != null) {
				return simpleType;
			}
		}
		return null;
	}

	/**
	 * Returns the merged content type by name in an XML Schema.
	 * Not only this XML Schema but also included XML Schemas
	 * are scanned.
	 * 
	 * @param xmlSchema XML Schema.
	 * @param name Name of the content type.
	 */
	public static final ContentType getMergedContentTypeByName(
		XMLSchema xmlSchema, String name) {
		// Same lookup rule as the arcrole search: the first match in list order wins, or null if
		// none.
		if (xmlSchema.getIncludedSchemas().size() == 0) {
			// There are no included XML Schemas.
			return xmlSchema.getContentTypeByName(name);
		}
		// There is an included XML Schema.
		XBRLDocumentList allSchemas = getIncludedAndSelfSchemas(xmlSchema);
		int iSize = allSchemas.size();
		for (int i = 0; i < iSize; i++) {
			XMLSchema currentSchema = (XMLSchema) allSchemas.get(i);
			ContentType contentType = currentSchema.getContentTypeByName(name);
			if (contentType != null) {
				return contentType;
			}
		}
		return null;
	}

	/**
	 * Checks whether the same linkbase exists or not.
	 * 
	 * @param xbrlDoc XBRL document.
	 * @param linkbaseType Linkbase type.
	 * @param linkbaseSysId Linkbase system id.
	 */
	public static final boolean hasSameLinkbase(XBRLDocument xbrlDoc,
		short linkbaseType, String linkbaseSysId) {
		XBRLDocumentList linkbases = xbrlDoc.getLinkbases(linkbaseType);
		int iSize = linkbases.size();
		for (int i = 0; i < iSize; i++) {
			Linkbase currentLinkbase = (Linkbase) linkbases.get(i);
			if (s_equals(currentLinkbase.getSystemId(), linkbaseSysId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether the same linkbase file exists or not.
	 * 
	 * @param xbrlDoc XBRL document.
	 * @param linkbaseType Linkbase type.
	 * @param linkbaseSysId Linkbase file system id.
	 */
	public static final boolean hasSameLinkbaseFileName(XBRLDocument xbrlDoc,
		short linkbaseType, String linkbaseSysId) {
		XBRLDocumentList linkbases = xbrlDoc.getLinkbases(linkbaseType);
		int iSize = linkbases.size();
		for (int i = 0; i < iSize; i++) {
			Linkbase currentLinkbase = (Linkbase) linkbases.get(i);
			// Only file names are compared, so linkbases in different directories with the same
			// file name count as the same.
			if (s_equals(URIUtils.getFileName(currentLinkbase.getSystemId()),
				URIUtils.getFileName(linkbaseSysId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether the namespace URI is ignorable in XBRL or not.
	 * 
	 * @param nsURI Namespace URI.
	 */
	public static final boolean isXbrlIgnorableNsURI(String nsURI) {
		return XBRLStringManager.isXbrlIgnorableNsURI(nsURI);
	}

	/**
	 * Checks whether the system id is ignorable in XBRL or not.
	 * 
	 * @param sysId System id.
	 */
	public static final boolean isXbrlIgnorableSysId(String sysId) {
		return XBRLStringManager.isXbrlIgnorableSysId(sysId);
	}

	private static final Set XBRL_STD_NS_URI_SET = new HashSet();
	static {
		XBRL_STD_NS_URI_SET.add("http://www.xbrl.org/2003/instance");
		XBRL_STD_NS_URI_SET.add("http://www.xbrl.org/2003/linkbase");
		XBRL_STD_NS_URI_SET.add("http://www.xbrl.org/2003/XLink");
		XBRL_STD_NS_URI_SET.add("http://www.w3.org/1999/xlink");
	}

	/**
	 * Checks whether the specified namespace URI is equivalent to XBRL
	 * standard or not.
	 * 
	 * @param nsURI Namespace URI.
	 */
	public static final boolean isXbrlStdNsURI(String nsURI) {
		// Null is never a standard namespace. Other values need an exact string match in the set.
		return (nsURI != null) && XBRL_STD_NS_URI_SET.contains(nsURI);
	}

	/**
	 * Checks whether the specified XBRL is a member of XBRL standard or not.
	 * 
	 * @param xbrlDoc XBRL document.
	 */
	public static final boolean isXbrlStdXMLSchema(XBRLDocument xbrlDoc) {
		// Only documents of type 2 are checked, and they are cast to XMLSchema. Any other type
		// gives false.
		if (xbrlDoc.getDocumentType() == 2) {
			return isXbrlStdNsURI(((XMLSchema) xbrlDoc)
				.getTargetNamespaceOfIncludingSchema());
		}
		return false;
	}

	/**
	 * Checks whether the specified document is an XML Schema whose
	 * target namespace is a ph namespace URI or not.
	 */
	public static final boolean isPhDocument(XBRLDocument xbrlDoc) {
		if (xbrlDoc instanceof XMLSchema) {
			XMLSchema currentSchema = (XMLSchema) xbrlDoc;
			return XBRLStringManager.isPhNsURI(currentSchema
				.getTargetNamespaceOfIncludingSchema());
		}
		return false;
	}

	/**
	 * Amends reference linkbases.
	 * The following 3 type errors can be amended.
	 * (1) Setting schemaLocation attribute, which is not set, with entry.
	 * (2) Resetting invalidly specified schemaLocation attribute with the correct entry.
	 * (3) Adding namespace prefix declarations to linkbase.
	 * 
	 * @param taxonomySet Taxonomy set.
	 */
	public static final void fixReferenceLinkbases(TaxonomySet taxonomySet) {
		fixReferenceLinkbases(taxonomySet, null);
	}

	/**
	 * Amends reference linkbases.
	 * 
	 * @param taxonomySet Taxonomy set.
	 * @param errHandler Error handler.
	 */
	public static final void fixReferenceLinkbases(TaxonomySet taxonomySet,
		XBRLErrorHandler errHandler) {
		// Amends reference linkbases of all schemas.
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		// Linkbases of each schema are amended first, then the primary linkbases of type 5.
		int iSize = schemas.size();
		for (int i = 0; i < iSize; i++) {
			fixReferenceLinkbases((XMLSchema) schemas.get(i), errHandler);
		}
		// Amends primary reference linkbases.
		XBRLDocumentList refLinkbases =
			taxonomySet.getPrimaryLinkbases((short) 5);
		iSize = refLinkbases.size();
		for (int i = 0; i < iSize; i++) {
			Linkbase refLB = (Linkbase) refLinkbases.get(i);
			try {
				fixReferenceLinkbase(refLB, errHandler);
			} catch (Exception ex) {
				// A failure on one linkbase is swallowed so the remaining linkbases are still
				// amended.
				continue;
			}
		}
	}

	/**
	 * Amends reference linkbases of a specified XML Schema.
	 * 
	 * @param xmlSchema XML Schema.
	 */
	public static final void fixReferenceLinkbases(XMLSchema xmlSchema) {
		fixReferenceLinkbases(xmlSchema, null);
	}

	/**
	 * Amends reference linkbases of a specified XML Schema.
	 * 
	 * @param xmlSchema XML Schema.
	 * @param errHandler Error handler.
	 */
	public static final void fixReferenceLinkbases(XMLSchema xmlSchema,
		XBRLErrorHandler errHandler) {
		XBRLDocumentList refLinkbases =
			xmlSchema.getLinkbases((short) 5);
		int iSize = refLinkbases.size();
		for (int i = 0; i < iSize; i++) {
			Linkbase refLB = (Linkbase) refLinkbases.get(i);
			try {
				fixReferenceLinkbase(refLB, errHandler);
			} catch (Exception ex) {
				continue;
			}
		}
	}

	/**
	 * Amends a reference linkbase.
	 * The following 3 type errors can be amended.
	 * (1) Setting schemaLocation attribute, which is not set, with entry.
	 * (2) Resetting invalidly specified schemaLocation attribute with the correct entry.
	 * (3) Adding namespace prefix declarations to linkbase.
	 * 
	 * @param refLB Reference linkbase.
	 * @exception MalformedURLException
	 * @exception UnsupportedEncodingException
	 */
	public static final void fixReferenceLinkbase(Linkbase refLB)
		throws MalformedURLException, UnsupportedEncodingException {
		fixReferenceLinkbase(refLB, null);
	}

	/**
	 * Amends a reference linkbase.
	 * 
	 * @param refLB Reference linkbase.
	 * @param errHandler Error handler.
	 * @exception MalformedURLException
	 * @exception UnsupportedEncodingException
	 */
	public static final void fixReferenceLinkbase(Linkbase refLB,
		XBRLErrorHandler errHandler) throws MalformedURLException,
		UnsupportedEncodingException {
		TaxonomySet taxonomySet = refLB.getOwnerTaxonomySet();
		Map schemaLocMap = new HashMap();
		// The schemaLocation tokens are read as namespace/location pairs. With 5 tokens, 5 / 2 = 2
		// pairs are used and the fifth token is ignored. If a namespace repeats, its later pair
		// replaces the earlier one.
		String[] values = StringUtils.split(refLB.getSchemaLocation());
		int iSize = values.length / 2;
		for (int i = 0; i < iSize; i++) {
			schemaLocMap.put(values[(2 * i)], values[(2 * i + 1)]);
		}
		XLinkDeclList xlinkDecls = refLB.getXLinkDecls();
		int iSize01 = xlinkDecls.size();
		for (int j = 0; j < iSize01; j++) {
			LinkInformationList linkInfoList = xlinkDecls.get(j).getLinkInformationList();
			int iSize02 = linkInfoList.size();
			for (int k = 0; k < iSize02; k++) {
				LinkInformation linkInfo = linkInfoList.get(k);
				// Only link information owned by a ResourceLinkModel is examined; all other link
				// information is skipped.
				ResourceLinkModel linkModel =
					(linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel) ? ((ResourceLinkModel)
						linkInfo.getOwnerLinkModel())
						: null;
				if (linkModel == null) {
					continue;
				}
				Resource resource = linkModel.getResource();
				// Only resources of type 5 are handled, and they are cast to Reference.
				if (resource.getResourceType() == 5) {
					Reference currentReference = (Reference) resource;
					PartList partList = currentReference.getParts();
					int iSize03 = partList.size();
					for (int l = 0; l < iSize03; l++) {
						// A null namespace is turned into a non-null string so that map lookups
						// and keys stay consistent.
						String nsURI =
							StringUtils.getNonNullString(partList.get(l).getNamespaceURI());
						// For a namespace with no entry, one is added pointing at the imported
						// schema. It is relative to the linkbase when the linkbase has a system
						// id, otherwise absolute. Nothing is added if the schema is not in the
						// taxonomy set or has no system id.
						if (!schemaLocMap.containsKey(nsURI)) {
							XMLSchema importedSchema =
								taxonomySet.getXMLSchema(nsURI);
							if (importedSchema != null) {
								String importedSchemaSysId =
									importedSchema.getSystemId();
								if (importedSchemaSysId != null) {
									String schemaLocVal = null;
									if (refLB.getSystemId() != null) {
										schemaLocVal =
											URIUtils
												.toEscapedRelativeURLString(
													refLB.getSystemId(),
													importedSchemaSysId);
									} else {
										schemaLocVal =
											URIUtils
												.toEscapedAbsoluteURIString(importedSchemaSysId);
									}
									schemaLocMap.put(nsURI, schemaLocVal);
									// Exceptions thrown by the handler's warning are swallowed so
									// the amendment goes on.
									try {
										if (errHandler != null) {
											errHandler.warning(new XBRLProcessorException(
												MessageCreator.createMessage(
													"common_xwand.msgAddSchemaLocationEntry",
													new Object[] {
														nsURI,
														schemaLocVal,
														URIUtils.getUnescapedSystemId(refLB
															.getSystemId()) })));
										}
									} catch (XBRLProcessorException ex) {
									}
								}
							}
						} else {
							// An existing entry is checked against the imported schema and may
							// have its value replaced.
							fixReferenceLinkbase_XMLSchemaSystemId(
								refLB,
								nsURI,
								schemaLocMap,
								errHandler);
						}
						// A prefix is declared only when the linkbase has none for this namespace.
						// The imported schema's own prefix for its target namespace is reused.
						if (refLB.getNamespacePrefix(nsURI) == null) {
							XMLSchema importedSchema =
								taxonomySet.getXMLSchema(nsURI);
							if (importedSchema != null) {
								String importedTargetNS =
									importedSchema
										.getTargetNamespaceOfIncludingSchema();
								String namespacePrefix = null;
								if (importedTargetNS != null) {
									namespacePrefix =
										importedSchema
											.getNamespacePrefix(importedTargetNS);
								}
								if ((namespacePrefix != null)
									&& (refLB.getNamespacePrefix(nsURI) == null)) {
									refLB.putNamespacePrefix(
										nsURI,
										namespacePrefix);
								}
							}
						}
					}
				}
			}
		}
		// Warn for the cases where the specified URI is wrong.
		Set nsURISet = schemaLocMap.keySet();
		Iterator itrNSURI = nsURISet.iterator();
		while (itrNSURI.hasNext()) {
			fixReferenceLinkbase_XMLSchemaSystemId(
				refLB,
				(String) itrNSURI.next(),
				schemaLocMap,
				errHandler);
		}
		// The attribute is rebuilt from the map, so pair order follows HashMap iteration, not the
		// original text. If the map is empty, the existing attribute is left untouched.
		String[] newValues = new String[schemaLocMap.size() * 2];
		int iIndex = 0;
		Set keySet = schemaLocMap.keySet();
		Iterator itr = keySet.iterator();
		while (itr.hasNext()) {
			String nsURI = (String) itr.next();
			String sysId = (String) schemaLocMap.get(nsURI);
			newValues[2 * iIndex + 0] = nsURI;
			newValues[2 * iIndex + 1] = sysId;
			++iIndex;
		}
		if (newValues.length > 0) {
			refLB.setSchemaLocation(StringUtils.join(newValues, " "));
		}
	}

	/**
	 * Resolves the current entry against the linkbase, or on its own if the linkbase has no system
	 * id, and compares it with the imported schema's absolute URL. On a mismatch the entry is
	 * replaced and a warning is issued. Nothing happens if the schema is unknown, has no system
	 * id, or the namespace has no entry.
	 */
	private static void fixReferenceLinkbase_XMLSchemaSystemId(
		Linkbase refLB, String nsURI, Map schemaLocMap, XBRLErrorHandler errHandler)
		throws MalformedURLException, UnsupportedEncodingException {
		TaxonomySet taxonomySet = refLB.getOwnerTaxonomySet();
		XMLSchema importedSchema = taxonomySet.getXMLSchema(nsURI);
		if (importedSchema != null) {
			String importedSchemaSysId = importedSchema.getSystemId();
			String currentSchemaLoc = (String) schemaLocMap.get(nsURI);
			String refLBSysId = refLB.getSystemId();
			if ((importedSchemaSysId != null) && (currentSchemaLoc != null)) {
				String absSchemaSysId =
					URIUtils.toAbsoluteURIString(importedSchemaSysId);
				if (!URIUtils.isSameURL(
					absSchemaSysId,
					(refLBSysId != null) ? URIUtils.toAbsoluteURIString(
						refLBSysId,
						currentSchemaLoc) : URIUtils
						.toAbsoluteURIString(currentSchemaLoc))) {
					// The specified schemaLocation attribute is invalid.
					String newSchemaLocVal = null;
					// A relative location is written only when the linkbase has a system id and
					// the schema is a local file. Otherwise the location is absolute.
					if ((refLBSysId != null)
						&& URIUtils.isLocalFile(absSchemaSysId)) {
						newSchemaLocVal =
							URIUtils.toEscapedRelativeURLString(
								refLBSysId,
								importedSchemaSysId);
					} else {
						newSchemaLocVal =
							URIUtils
								.toEscapedAbsoluteURIString(importedSchemaSysId);
					}
					schemaLocMap.put(nsURI, newSchemaLocVal);
					try {
						if (errHandler != null) {
							errHandler.warning(new XBRLProcessorException(
								MessageCreator
									.createMessage(
										"common_xwand.msgFixSchemaLocationEntry",
										new Object[] {
											nsURI,
											currentSchemaLoc,
											newSchemaLocVal,
											refLBSysId })));
						}
					} catch (XBRLProcessorException ex) {
					}
				}
			}
		}
	}

	/**
	 * Returns a taxonomy set from a link model object.
	 * 
	 * @param link Link model object.
	 */
	public static final TaxonomySet getTaxonomySet(Link link) {
		// Each type code is cast to its own link class. Code 0 prefers the user link's own
		// taxonomy set over its instance's. An unknown code, or code 0 with neither owner, returns
		// null.
		switch (link.getLinkType()) {
			case 1 :
				return ((PresentationLink) link).getOwnerTaxonomySet();
			case 2 :
				return ((CalculationLink) link).getOwnerTaxonomySet();
			case 3 :
				return ((DefinitionLink) link).getOwnerTaxonomySet();
			case 4 :
				return ((LabelLink) link).getOwnerTaxonomySet();
			case 5 :
				return ((ReferenceLink) link).getOwnerTaxonomySet();
			case 6 :
				return ((FootnoteLink) link).getOwnerInstance()
					.getTaxonomySet();
			case 0 :
				UserRelationLink urlink = (UserRelationLink) link;
				if (urlink.getOwnerTaxonomySet() != null) {
					return urlink.getOwnerTaxonomySet();
				} else if (urlink.getOwnerInstance() != null) {
					return urlink.getOwnerInstance().getTaxonomySet();
				}
		}
		return null;
	}

	/**
	 * Amends an instance by remaking id attributes on user elements.
	 * In this case, the id attributes include context id, unit id
	 * and language.
	 * 
	 * @param instance Instance.
	 */
	public static final void remakeIdAttrsOnUserElements(Instance instance) {
		remakeIdAttrsOnUserElements(instance, true, true, true);
	}

	/**
	 * Amends an instance by remaking id attributes on user elements.
	 * 
	 * @param instance Instance.
	 * @param inclCntxId <code>true</code> if the last part of an id attribute includes context-ref.
	 * @param inclUnitId <code>true</code> if the last part of an id attribute includes unit-ref.
	 * @param inclLang <code>true</code> if the last part of an id attribute includes language.
	 */
	public static final void remakeIdAttrsOnUserElements(
		Instance instance, boolean inclCntxId, boolean inclUnitId,
		boolean inclLang) {
		// Ids of all user elements are cleared first, so their old ids are not counted as in use
		// while new ones are chosen.
		InstanceElementList userElems =
			instance.getDescendantsAndSelf(new InstanceElementFilter() {
				public boolean accept(InstanceElement element) {
					return element instanceof UserElement;
				}
			});
		int iSize = userElems.size();
		for (int i = 0; i < iSize; i++) {
			((UserElement) userElems.get(i)).setId(null);
		}
		Set uniqueIds = new HashSet();
		iSize = userElems.size();
		for (int i = 0; i < iSize; i++) {
			UserElement currentUserElem = (UserElement) userElems.get(i);
			String prefix = currentUserElem.getPrefix();
			String name = currentUserElem.getName();
			Context cntx =
				(currentUserElem instanceof Item) ? ((Item) currentUserElem)
					.getContext() : null;
			Unit unit =
				(currentUserElem instanceof NumericItem) ? ((NumericItem) currentUserElem)
					.getUnit() : null;
			String cntxId = (cntx != null) ? cntx.getId() : null;
			String unitId = (unit != null) ? unit.getId() : null;
			String lang =
				(currentUserElem instanceof NonNumericItem) ? ((NonNumericItem) currentUserElem)
					.getLanguage() : null;
			// The id joins prefix, name, context id, unit id and language with '_', skipping null
			// or excluded parts. For example, prefix "p", name "Sales", context "c1" and unit "u1"
			// give "p_Sales_c1_u1".
			StringBuffer idBuf = new StringBuffer();
			if (prefix != null) {
				idBuf.append(prefix);
			}
			if (name != null) {
				addUnderBar(idBuf);
				idBuf.append(name);
			}
			if ((cntxId != null) && inclCntxId) {
				addUnderBar(idBuf);
				idBuf.append(cntxId);
			}
			if ((unitId != null) && inclUnitId) {
				addUnderBar(idBuf);
				idBuf.append(unitId);
			}
			if ((lang != null) && inclLang) {
				addUnderBar(idBuf);
				idBuf.append(lang);
			}
			String baseId = idBuf.toString();
			idBuf = new StringBuffer(baseId);
			// If the base id is taken, a suffix is added to the base starting at 2, such as
			// "p_Sales_c1_u1_2", then "_3". The base is never extended twice.
			int idx = 2;
			// A candidate must be free both among ids given out in this pass and among ids the
			// instance reports as used.
			while (uniqueIds.contains(idBuf.toString())
				|| instance.isIdUsed(idBuf.toString())) {
				idBuf = new StringBuffer(baseId);
				idBuf.append('_').append(idx++);
			}
			currentUserElem.setId(idBuf.toString());
			uniqueIds.add(idBuf.toString());
		}
	}

	/**
	 * Appends an underscore unless the buffer is empty.
	 */
	private static final void addUnderBar(StringBuffer resultBuf) {
		// No underscore is added to an empty buffer, so a null prefix leaves no leading '_'.
		if (resultBuf.length() > 0) {
			resultBuf.append('_');
		}
	}

	/**
	 * Adds and loads XML schemas and linkbase in the schemaLocation of
	 * all XML schemas and linkbases.
	 * 
	 * @param processor XBRLProcessor.
	 * @param workTaxoSet Taxonomy set which plans to add and load XML schemas and linkbases
	 * in schemaLocation attribute.
	 */
	public static final void addSchemasInSchemaLocations(
		XBRLProcessor processor, TaxonomySet workTaxoSet)
		throws IOException, SAXException, XBRLProcessorException,
			TransformerException {
		// Getting added entries.
		Map locMap = new HashMap();

		// Getting added taxonomy.
		XBRLDocumentList schemas = workTaxoSet.getAllSchemas();
		int iSize = schemas.size();
		for (int i = 0; i < iSize; i++) {
			XBRLDocument schemaOrLinkbase = schemas.get(i);
			XWandUtils.addSchemasInSchemaLocation(
				workTaxoSet,
				schemaOrLinkbase,
				locMap);
			for (short linkbaseType = 0; linkbaseType <= 5; linkbaseType++) {
				XBRLDocumentList linkbases =
					schemaOrLinkbase.getLinkbases(linkbaseType);
				int iSizeLinkbase = linkbases.size();
				for (int j = 0; j < iSizeLinkbase; j++) {
					XWandUtils.addSchemasInSchemaLocation(
						workTaxoSet,
						linkbases.get(j),
						locMap);
				}
			}
		}
		for (short linkbaseType = 0; linkbaseType <= 5; linkbaseType++) {
			XBRLDocumentList linkbases =
				workTaxoSet.getPrimaryLinkbases(linkbaseType);
			int iSizeLinkbase = linkbases.size();
			for (int j = 0; j < iSizeLinkbase; j++) {
				XBRLDocument schemaOrLinkbase = linkbases.get(j);
				XWandUtils.addSchemasInSchemaLocation(
					workTaxoSet,
					schemaOrLinkbase,
					locMap);
			}
		}
		// With no entries, nothing is reported or loaded.
		if (locMap.size() > 0) {
			// Reports the addition.
			processor
				.getErrorHandler()
				.message(
					new XBRLProcessorException(MessageCreator.createMessage(
						"common_xwand.msgAddSchemasInSchemaLocations")));
			int iIndex = 0;
			Source[] sources = new Source[locMap.size()];
			Set keySet = locMap.keySet();
			Iterator itr = keySet.iterator();
			while (itr.hasNext()) {
				String sysId = (String) itr.next();
				String namespace = (String) locMap.get(sysId);
				Source source =
					XBRLFiles.getSchemaSource(sysId, namespace);
				// A source is looked up in this order: XBRLFiles, then the processor's entity
				// resolver, then XBRLFilesNC. As a last resort a stream is opened on the mapped
				// value.
				if (source == null) {
					source =
						processor.getEntityResolver().resolveInputEntity(
							sysId,
							namespace);
				}
				if (source == null) {
					source = XBRLFilesNC.getSchemaSource(sysId, namespace);
				}
				if (source == null) {
					source = new StreamSource(namespace);
				}
				sources[iIndex] = XMLUtils.getDOMSource(source);
				// The mapped value, not the key, becomes the system id of the source handed to the
				// loader.
				sources[iIndex].setSystemId(namespace);
				++iIndex;
			}
			TaxonomySet newTaxonomySet = null;
			// The processor's handler is swapped only for this load, so those warnings are muted
			// just here. The finally block puts the saved handler back even when loading throws.
			XBRLErrorHandler savedErrHandler = processor.getErrorHandler();
			try {
				processor.setErrorHandler(new ErrorHandlerWrapper(
					savedErrHandler));
				newTaxonomySet = processor.loadTaxonomySet(sources);
			} catch (FileNotFoundException ex) {
				URIUtils.fixException(ex);
			} finally {
				processor.setErrorHandler(savedErrHandler);
			}
			// Marks the loaded documents as not referenced by schemaRef or linkbaseRef.
			XBRLDocumentList schemaList = newTaxonomySet.getPrimarySchemas();
			int iSize1 = schemaList.size();
			for (int i = 0; i < iSize1; i++) {
				XMLSchema xmlSchema = (XMLSchema) schemaList.get(i);
				((TaxonomySetImpl) newTaxonomySet)
					.setReferencedBySchemaRef(xmlSchema, false);
			}
			for (short linkbaseType = 0; linkbaseType <= 5; linkbaseType++) {
				XBRLDocumentList linkbaseList =
					newTaxonomySet.getPrimaryLinkbases(linkbaseType);
				int iSize2 = linkbaseList.size();
				for (int j = 0; j < iSize2; j++) {
					Linkbase linkbase = (Linkbase) linkbaseList.get(j);
					((TaxonomySetImpl) newTaxonomySet)
						.setReferencedByLinkbaseRef(
							linkbaseType,
							linkbase,
							false);
				}
			}
			// The newly loaded set is imported into the working set only after the flags above are
			// set.
			processor.importTaxonomySet(workTaxoSet, newTaxonomySet);
		}
	}

}
