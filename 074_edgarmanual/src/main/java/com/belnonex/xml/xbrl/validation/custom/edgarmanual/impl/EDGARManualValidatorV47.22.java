package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EDGARManualValidatorV47 implements EDGARManualValidator {

	private static final HashSet uriBag;

	private static final HashSet singleFactDeiNameSet;

	private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;

	private SQLXBRLQuery query = null;

	private Context requiredContext = null;

	private ERXL erxl;
	private String erxlLoadFailedMessage;

	private Set ignoreXBRLDocuments;

	private List dimWarningList = new ArrayList();

	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	private boolean ifCheckHTML = true;

	/**
	 * Every schema and linkbase must be an extension, an ignored document or a system id known to
	 * the ERXL; versions must also agree within each family and prefix. Offending families and
	 * prefixes are appended to inconsistentVersioningFamilies. Without a loaded ERXL nothing is
	 * checked and true is returned, after a level-2 report if a load message exists.
	 */
	private boolean checkEM_6_22(Instance instance, List inconsistentVersioningFamilies) {
		boolean result = true;
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								erxlLoadFailedMessage, null, 2);
		}
			return true;
		}
		Map activeFamilyMap = new TreeMap();
		Map activePrefixMap = new TreeMap();
		Map publicFamilyMap = new TreeMap();
		Map publicPrefixMap = new TreeMap();
		Set ifrs_namespaces = new HashSet();
		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int s_i = 0;
		for (int s_len = schemas.size(); s_i < s_len; s_i++) {
			XMLSchema sc = (XMLSchema)schemas.get(s_i);
			if ((!extensionSchemaList.contains(sc))
							&& (!ignoreXBRLDocuments.contains(sc))
							&& (!erxl.containsSystemId(sc.getSystemId()))) {
				result = false;
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
																new String[] { URIUtils.getUnescapedSystemId(sc.getSystemId()) }),
								new XMLSchema[] { sc }, 1);
			}
			List items = erxl.getItemsBySystemId(sc.getSystemId());
			TreeMap localFamilyMap = new TreeMap();
			TreeMap localPrefixMap = new TreeMap();
			int i_i = 0;
			for (int i_len = items.size(); i_i < i_len; i_i++) {
				ERXLItem item = (ERXLItem)items.get(i_i);
				MakeTempMap(item, localFamilyMap, localPrefixMap, true);
				if ("IFRS".equals(item.getFamily())) {
					String ns = item.getNamespace();
					if ((ns != null) && (ns.startsWith("http://xbrl.ifrs.org/"))) {
						ifrs_namespaces.add(ns);
					}
				}
			}
			MakeMap(localFamilyMap, activeFamilyMap, publicFamilyMap);
			MakeMap(localPrefixMap, activePrefixMap, publicPrefixMap);
		}
		// The type codes and the lists below are paired by position, so both arrays must keep the
		// same order and length.
		short[] types = { 1, 2, 3, 4, 5, 0 };
		List[] lists = { extensionPresentationLinkbaseList,
						extensionCalculationLinkbaseList,
						extensionDefinitionLinkbaseList,
						extensionLabelLinkbaseList,
						extensionReferenceLinkbaseList,
						extensionUnspecifiedLinkbaseList };

		int len = types.length;
		for (int c_i = 0; c_i < len; c_i++) {
			short type = types[c_i];
			List linkbases = lists[c_i];
			XBRLDocumentList allLinkBases = instance.getTaxonomySet().getAllLinkbases(type);
			int size = allLinkBases.size();
			for (int i = 0; i < size; i++) {
				Linkbase linkbase = (Linkbase)allLinkBases.get(i);
				if ((!linkbases.contains(linkbase))
								&& (!isAdditionalLinkbase(instance, linkbase))
								&& (!erxl.containsSystemId(linkbase.getSystemId()))) {
					result = false;
					reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
									MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
																	new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
									new Object[] { linkbase }, 1);
				}

				List items = erxl.getItemsBySystemId(linkbase.getSystemId());
				TreeMap localFamilyMap = new TreeMap();
				TreeMap localPrefixMap = new TreeMap();
				int i_i = 0;
				for (int i_len = items.size(); i_i < i_len; i_i++) {
					ERXLItem item = (ERXLItem)items.get(i_i);
					// Linkbases pass false, so they add to family versions only; prefix versions
					// come from schemas alone, and only the family map is merged below.
					MakeTempMap(item, localFamilyMap, localPrefixMap, false);
					if ("IFRS".equals(item.getFamily())) {
						String ns = item.getNamespace();
						if ((ns != null) && (ns.startsWith("http://xbrl.ifrs.org/"))) {
							ifrs_namespaces.add(item.getNamespace());
						}
					}
				}
				MakeMap(localFamilyMap, activeFamilyMap, publicFamilyMap);
			}
		}

		for (Iterator local_it = activeFamilyMap.keySet().iterator(); local_it.hasNext(); ) {
			String family = (String)local_it.next();
			// An empty active list means no single version of this family is shared by every
			// document that uses it. publicFamilyMap always has this key, because MakeMap adds it
			// whenever the key is added to the active map.
			if (((List)activeFamilyMap.get(family)).size() == 0) {
				result = false;
				inconsistentVersioningFamilies.add(family);
				StringBuffer sb = new StringBuffer();
				List versions = (List)publicFamilyMap.get(family);
				int i_i = 0; for (int i_len = versions.size(); i_i < i_len; i_i++) {
					String version = (String)versions.get(i_i);
					if (i_i > 0) {
						sb.append(", ");
					}
					sb.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
																new String[] { family, sb.toString() }),
								null, 1);
			}
		}

		for (Iterator local_it = activePrefixMap.keySet().iterator(); local_it.hasNext(); ) {
			String prefix = (String)local_it.next();
			if (((List)activePrefixMap.get(prefix)).size() == 0) {
				result = false;
				inconsistentVersioningFamilies.add(prefix);
				StringBuffer sb = new StringBuffer();
				List versions = (List)publicPrefixMap.get(prefix);
				int i_i = 0; for (int i_len = versions.size(); i_i < i_len; i_i++) {
					String version = (String)versions.get(i_i);
					if (i_i > 0) {
						sb.append(", ");
					}
					sb.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
																new String[] { prefix, sb.toString() }),
								null, 1);
			}
		}



		if ((!ifCheckHTML)) {
			String docTypeElem = getDocumentType(instance, requiredContext);
			if (docTypeElem != null) {
				String[] allowedDocumnetTypes = {
								"10-K",
								"10-12B",
								"10-12B/A",
								"10-12G",
								"10-12G/A",
								"10-K/A",
								"10-KT",
								"10-KT/A",
								"10-Q",
								"10-Q/A",
								"10-QT",
								"10-QT/A",
								"20-F",
								"20-F/A",
								"20FR12B",
								"20FR12B/A",
								"20FR12G",
								"20FR12G/A",
								"40-F",
								"40-F/A",
								"40FR12B",
								"40FR12B/A",
								"40FR12G",
								"40FR12G/A",
								"6-K",
								"6-K/A",
								"8-K",
								"8-K/A",
								"8-K12B",
								"8-K12B/A",
								"8-K12G3",
								"8-K12G3/A",
								"8-K15D5",
								"8-K15D5/A",
								"SP 15D2",
								"SP 15D2/A",
				};

				StringBuilder joinAllowedDocumentTypes = new StringBuilder();
				String separator = "";
				for (String s : allowedDocumnetTypes) {
					joinAllowedDocumentTypes.append(separator).append(s);
					separator = "|";
				}

				// The types are joined with "|" into a regex, and matches() needs the whole value
				// to equal one entry; none of the entries holds a regex metacharacter.
				if (!docTypeElem.matches(joinAllowedDocumentTypes.toString())) {
					reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
									MessageCreator.createMessage("edgarManual.err6_22_3_document_type_inline_disallowed",
																	new String[] {
																			docTypeElem,
																			requiredContext.getId() }),
									null, 1);
				}

			}
		}

		if (ifrs_namespaces.size() > 0) {
			String docTypeElem = getDocumentType(instance, requiredContext);
			if ((docTypeElem != null) && (docTypeElem.matches("485BPOS|497|K SDR|L SDR"))) {
				result = false;

				StringBuffer namespaces = new StringBuffer();
				for (Iterator it = ifrs_namespaces.iterator(); it.hasNext(); ) {
					namespaces.append(it.next()).append(",");
				}
				// Drops the trailing comma; the set is non-empty here, so the buffer is never
				// empty.
				namespaces.deleteCharAt(namespaces.length() - 1);
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
								MessageCreator.createMessage("edgarManual.err6_22_3_document_type_namespace_inconsistency",
																new String[] {
																		docTypeElem,
																		requiredContext.getId(),
																		namespaces.toString() }),
								null, 1);
			}
		}
		return result;
	}

	/**
	 * Versions are de-duplicated per key. Family entries need a family and a version; prefix
	 * entries are kept only for taxonomy schemas.
	 */
	private void MakeTempMap(ERXLItem item, Map activeFamilyMap, Map activePrefixMap, boolean istaxonomy) {
		if ((item != null) && (item.getFamily() != null) && (item.getVersion() != null)) {
			List ver = (List)activeFamilyMap.get(item.getFamily());
			if (ver == null) {
				ver = new ArrayList(5);
				activeFamilyMap.put(item.getFamily(), ver);
			}
			if (!ver.contains(item.getVersion())) {
				ver.add(item.getVersion());
			}
		}
		if ((istaxonomy) && (item.getPrefix() != null)) {
			List ver = (List)activePrefixMap.get(item.getPrefix());
			if (ver == null) {
				ver = new ArrayList(5);
				activePrefixMap.put(item.getPrefix(), ver);
			}
			if (!ver.contains(item.getVersion())) {
				ver.add(item.getVersion());
			}
		}
	}

	// Collects every seen version in the public map and keeps in the active map
	// only the versions shared by all documents of a family.
	private void MakeMap(Map localFamilyMap, Map activeFamilyMap, Map publicFamilyMap) {
		for (Iterator it = localFamilyMap.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			List localVersions = (List)localFamilyMap.get(key);
			List familyVersions = (List)activeFamilyMap.get(key);
			List publicVersions = (List)publicFamilyMap.get(key);
			if (publicVersions == null) {
				publicVersions = new ArrayList(10);
				publicFamilyMap.put(key, publicVersions);
			}
			int i_i = 0; for (int i_len = localVersions.size(); i_i < i_len; i_i++) {
				if (!publicVersions.contains(localVersions.get(i_i))) {
					publicVersions.add(localVersions.get(i_i));
				}
			}
			if (familyVersions == null) {
				// The first document's local list is stored as is and later trimmed in place; this
				// is fine only because callers build fresh local maps for every document.
				activeFamilyMap.put(key, localVersions);
			} else {
				if (familyVersions.isEmpty()) {
					continue;
				}
				int i = familyVersions.size();
				// Walks backwards so removing index i-1 never shifts an entry not yet visited.
				while (i > 0) {
					if (!localVersions.contains(familyVersions.get(i - 1))) {
						if (!publicVersions.contains(familyVersions.get(i - 1))) {
							publicVersions.add(familyVersions.get(i - 1));
						}
						familyVersions.remove(i - 1);
					}
					i--;
				}
				activeFamilyMap.put(key, familyVersions);
			}
		}
	}

	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
			return null;
		}

		// Warnings from an earlier call are dropped; only code-769 warnings from this run are
		// kept, and all errors are ignored.
		this.dimWarningList.clear();
		DimensionalInstance dmInstance = null;
		try {
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			processor.setErrorHandler(new XBRLDimensionErrorHandler()
			{
				public void warning(XBRLDimensionException ex) {
					if (ex.getCode() == 769) {
						EDGARManualValidatorV47.this.dimWarningList.add(ex);
					}
				}

				public void message(String s) {
				}

				public void error(XBRLDimensionException ex) {
				}

				public void fatalError(XBRLDimensionException ex) {
				}
			});
			dmInstance = processor.createDimensionalInstance(instance);
		} catch (Exception e) {
			dmInstance = null;
		}

		return dmInstance;
	}

	private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
		return extensionSchemaList.contains(schema);
	}

	private List getExtensionSchemas(Instance instance) {
		return extensionSchemaList;
	}

	private List getExtensionLinkbases(short baseType, Instance instance) {
		List list = extensionLabelLinkbaseList;
		// Every type except 5 gets the label list.
		if (baseType == 5) {
			list = extensionReferenceLinkbaseList;
		}
		return list;
	}

	private List getPublicSchema(Instance instance) {
		ArrayList resultList = new ArrayList();

		List extensionSchemas = getExtensionSchemas(instance);

		XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
		int i = 0;
		for (int len = schemas.size(); i < len; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);
			String targetNamespace = schema.getTargetNamespace();
			// Schemas without a target namespace are never returned.
			if (targetNamespace != null) {
				if ((!isXBRLPublicURI(targetNamespace)) && (!extensionSchemas.contains(schema))) {
					resultList.add(schema);
				}
			}
		}

		return resultList;
	}

	private boolean isXBRLPublicURI(String publicURI) {
		return uriBag.contains(publicURI);
	}

	private boolean isUsTypeURI(String uri) {
		if (uri != null) {
			// The pattern has to match the whole URI before the standard-schema check is asked.
			if (uri.matches("http://.*/us-types/.*")) {
				return stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
			}
		}
		return false;
	}

	private boolean isUsDeiURI(String uri) {
		if (uri != null) {
			if (uri.matches("http://.*/dei/.*")) {
				return stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
			}
		}
		return false;
	}

	private boolean isnotExtensionList(String targetNamespace) {
		// The whole namespace must match, with http or https and host xbrl.us or
		// taxonomies.xbrl.us.
		return targetNamespace.matches("(http|https)://(xbrl\\.us|taxonomies\\.xbrl\\.us)/.*");
	}

	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		if ((prefix == null) || (prefix.length() == 0)) {
			// Without a prefix the declaration's own string form is used in place of a QName.
			return elementDecl.toString();
		}
		else {
			return prefix + ":" + StringUtils.getNonNullString(elementDecl.getName());
		}
	}

	@SuppressWarnings("unchecked")
	private XBRLResultSet executeQuery(String queryString) {
		// Parse and runtime failures are printed and give null, so callers must check for null.
		try {
			return query.execute(queryString);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	private XBRLResultSet executeQueryWithWhere(String baseQuery, XBRLResultSet rs) {
		return executeQueryWithWhere(baseQuery, null, rs, null);
	}

	@SuppressWarnings("unchecked")
	private XBRLResultSet executeQueryWithWhere(String baseQuery, String condition, XBRLResultSet rs, Set skipColumnNames) {
		// Numeric columns go in unquoted when the result set exposes a BigDecimal; other values
		// are quoted, and a null string becomes ''.
		XBRLResultSetEx rsEx = (rs instanceof XBRLResultSetEx) ? (XBRLResultSetEx)rs : null;

		// Builds one equality term per column of the current row of rs, joined by "and", so the
		// query matches rows with the same values.
		StringBuffer queryString = new StringBuffer(baseQuery);
		queryString.append(" where ");
		boolean bfirst = false;
		int i = 0;
		for (int len = rs.getColumnCount(); i < len; i++) {
			// Column names are lowercased before the lookup, so skipColumnNames must hold
			// lowercase names.
			if ((skipColumnNames != null) && (skipColumnNames.contains(rs.getColumn(i).getName().toLowerCase()))) {
				continue;
			}
			if (bfirst) {
				queryString.append(" and ");
			}
			else {
				bfirst = true;
			}

			queryString.append(rs.getColumn(i).getName());

			if ((rsEx != null) && rsEx.getBigDecimal(i) != null) {
				queryString.append(" = ");
				queryString.append(rsEx.getBigDecimal(i).toString());
			} else {
				queryString.append(" = '");
				if (rs.getString(i) != null) {
					queryString.append(rs.getString(i));
				}
				queryString.append("'");
			}
		}
		if (condition != null) {
			queryString.append(" and ");
			queryString.append(condition);
		}
		return executeQuery(queryString.toString());
	}

	private void createView(String viewName, String viewQuery) {
		try {
			query.createView(viewName, viewQuery, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}

	private boolean isItemType(String targetNamespace, String localName, String allowTargetNamespace, String allowLocalName) {
		boolean result;
		// A null allowed namespace accepts any namespace; only the local name then has to match.
		if (allowTargetNamespace != null) {
			result = XWandUtils.s_equals(allowTargetNamespace, targetNamespace);
		} else {
			result = true;
		}

		if (result) {
			if (!XWandUtils.s_equals(allowLocalName, localName)) {
				result = false;
			}
		}

		return result;
	}

	private boolean isItemType(ElementDecl elementDecl, String allowTargetNamespace, String allowLocalName) {
		boolean result;
		if (allowTargetNamespace != null) {
			result = allowTargetNamespace.equals(elementDecl.getTypeNamespaceURI());
		} else {
			result = true;
		}

		if (result) {
			// allowLocalName must not be null here, unlike the String overload, which compares
			// with s_equals.
			if (!allowLocalName.equals(elementDecl.getTypeLocalName())) {
				result = false;
			}
		}

		return result;
	}

	private boolean isRestrictedItemType(ElementDecl elementDecl, String allowTargetNamespace, String allowLocalName) {
		if (isItemType(elementDecl, allowTargetNamespace, allowLocalName)) {
			return true;
		}

		ContentType type = XWandUtils.getContentType(elementDecl);
		// Follows the base type chain until a type matches or a type has no base.
		for (;;) {
			if (type == null) {
				return false;
			}
			// The namespace is taken from the including schema, so types brought in by an include
			// without their own namespace still compare correctly.
			if (isItemType(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), type.getName(), allowTargetNamespace, allowLocalName)) {
				return true;
			}
			if ((type.getBaseNamespaceURI() == null) || (type.getBaseLocalName() == null)) {
				return false;
			}
			type = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), type.getBaseNamespaceURI(), type.getBaseLocalName());
		}
	}

	private boolean isStringExceedInUTF8ByteCount(String val, int byteCount) {
		try {
			if (val != null) {
				byte[] utf8Byte = val.getBytes("UTF-8");
				return utf8Byte.length > byteCount;
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure counts as exceeding the limit.
			return true;
		}

		// Null never exceeds a non-negative limit. For example "é" is 2 bytes in UTF-8, so it
		// exceeds a limit of 1.
		return 0 > byteCount;
	}

	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList lil = arc.getOwnerXLinkDecl().getLinkInformationList();

		int i = 0;
		for (int len = lil.size(); i < len; i++) {
			LinkInformation li = lil.get(i);
			// Arcs are compared by identity; null means the arc is not in its link's list.
			if (li.getArc() == arc) {
				return li.getOwnerLinkModel();
			}
		}

		return null;
	}

	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}

	@Override
	public String getVersion() {
		return "47";
	}

	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v47.pdf";
	}

	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}

	public static Context getRequiredContext(Instance instance, boolean allowSegment) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement instanceElement) {
				if ((instanceElement instanceof Item)) {
					Item item = (Item)instanceElement;
					return (EDGARManualValidatorV47.singleFactDeiNameSet.contains(item.getElementDecl().getName())
									&& (item.getContext() != null));
				}
				else {
					return false;
				}
			}
		});
		if (list.size() > 0) {
			int i = 0;
			for (int len = list.size(); i < len; i++) {
				Context ctx = ((Item)list.get(i)).getContext();
				// With allowSegment false, the context of the first matching fact is returned as
				// is. Otherwise only a context whose segment and scenario are absent or empty
				// qualifies, and null is returned if none does.
				if (!allowSegment) {
					return ctx;
				}
				else if ((ctx != null)
								&& (((ctx.getEntity().getSegment() == null) || (ctx.getEntity().getSegment().getSegmentElements().getFirstChild() == null))
								&& ((ctx.getScenario() == null) || (ctx.getScenario().getScenarioElements().getFirstChild() == null)))) {
					return ctx;
				}
			}
		}
		return null;
	}

	private static String getFactValue(Instance instance, final Context context, final String name) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement instanceElement) {
				if ((instanceElement instanceof Item)) {
					Item item = (Item)instanceElement;
					return (name.equals(item.getElementDecl().getName())
									&& ((context == null) || (context.s_equals(item
									.getContext()))));
				}
				else {
					return false;
				}
			}
		});
		if (list.size() > 0) {
			return ((Item)list.get(0)).getSpecifiedValue();
		}
		else {
			return null;
		}
	}

	public static String getRegistrantName(Instance instance, Context requiredContext) {
		return getFactValue(instance, requiredContext, "EntityRegistrantName");
	}

	public static String getDocumentType(Instance instance, Context requiredContext) {
		return getFactValue(instance, requiredContext, "DocumentType");
	}

	public static String getDocumentPeriodEndDate(Instance instance, Context requiredContext) {
		return getFactValue(instance, requiredContext, "DocumentPeriodEndDate");
	}

	public static final boolean isAbsoluteURI(String uri) {
		if (uri == null) {
			return false;
		}

		int length = uri.length();
		int schemePartEnd = scan(uri, 0, length, "/?#", ":");
		return (schemePartEnd > 1) && (schemePartEnd < length);
	}


	/**
	 * Returns -1 if a delimiter comes first, the index of the first allowed character otherwise,
	 * or end if neither occurs.
	 */
	private static final int scan(String string, int start, int end, String delims, String allowed) {
		int i;
		for (i = start; i < end; i++) {
			char c = string.charAt(i);
			if (delims.indexOf(c) >= 0) {
				return -1;
			}
			if (allowed.indexOf(c) >= 0) {
				break;
			}
		}
		return i;
	}

}
