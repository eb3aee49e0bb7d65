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
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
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

public class EDGARManualValidatorV39 implements EDGARManualValidator

{
	// XBRL public URI set.
	private static final HashSet uriBag;
	private static final HashSet singleFactDeiNameSet;
	
	private List extensionSchemaList = null;
	
	// Include following linkbase used for extension.
	// 1. Calculation Linkbase
	// 2. Presentation Linkbase
	// 3. Definition Linkbase
	// 4. Label Linkbase
	// 5. Other linkbases.
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private List extensionUnspecifiedLinkbaseList = null;
	
	// SQL query
	private SQLXBRLQuery query = null;
	
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	
	private Set ignoreXBRLDocuments;
	
	private List dimWarningList = new ArrayList();
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
	
	/**
	 * Check that every non-extension document is a supported standard taxonomy file
	 * and that the versions used for each taxonomy family and prefix are consistent.
	 * 
	 * @param instance target instance.
	 * @param inconsistentList receives the families and prefixes whose versions are inconsistent.
	 * @return true if valid.
	 */
	private boolean checkEM_6_22(Instance instance, List inconsistentList) {
		// Stays true unless a document or a version conflict is reported; the reports themselves
		// go through reportError.
		boolean valid = true;
		// Without a loaded ERXL the rule is skipped and counts as passed; a load failure is
		// reported at level 2 rather than the level 1 used below.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null) {
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}
		Map versionMap = new TreeMap();
		Map prefixVersionMap = new TreeMap();
		Map allVersionMap = new TreeMap();
		Map allPrefixVersionMap = new TreeMap();
		
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, m = allSchemas.size(); i < m; i++) {
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			// A schema is accepted if it is an extension, ignored, or listed in the ERXL; anything
			// else is reported but still goes on to the version merge.
			if (!extensionSchemaList.contains(schema) && !ignoreXBRLDocuments.contains(schema)
					&& !erxl.containsSystemId(schema.getSystemId())) {
				valid = false;
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
						new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
						new XMLSchema[]{schema}, 1);
			}
			// Items are collected for every schema, so extension schemas that appear in the ERXL
			// also take part in the version check.
			ArrayList items = erxl.getItemsBySystemId(schema.getSystemId());
			TreeMap tmpVersionMap = new TreeMap();
			TreeMap tmpPrefixMap = new TreeMap();
			for (int j = 0, n = items.size(); j < n; j++) {
				MakeTempMap((ERXLItem) items.get(j), tmpVersionMap, tmpPrefixMap, true);
			}
			MakeMap(tmpVersionMap, versionMap, allVersionMap);
			MakeMap(tmpPrefixMap, prefixVersionMap, allPrefixVersionMap);
		}
		
		// Linkbase types paired with the extension linkbase list of the same type.
		short[] linkbaseTypes = {1, 2, 3, 4, 5, 0};
		// Both arrays are read by the same index, so their order must stay aligned: index 1 pairs
		// type 2 with the calculation list.
		List[] extensionLinkbaseLists = {extensionPresentationLinkbaseList, extensionCalculationLinkbaseList,
				extensionDefinitionLinkbaseList, extensionLabelLinkbaseList, extensionReferenceLinkbaseList,
				extensionUnspecifiedLinkbaseList};
		for (int i = 0, m = linkbaseTypes.length; i < m; i++) {
			short linkbaseType = linkbaseTypes[i];
			List extensionLinkbases = extensionLinkbaseLists[i];
			XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
			for (int j = 0, n = allLinkbases.size(); j < n; j++) {
				Linkbase linkbase = (Linkbase) allLinkbases.get(j);
				if (!extensionLinkbases.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)
						&& !erxl.containsSystemId(linkbase.getSystemId())) {
					valid = false;
					reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
							MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
							new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Object[]{linkbase}, 1);
				}
				ArrayList items = erxl.getItemsBySystemId(linkbase.getSystemId());
				TreeMap tmpVersionMap = new TreeMap();
				TreeMap tmpPrefixMap = new TreeMap();
				for (int k = 0, l = items.size(); k < l; k++) {
					MakeTempMap((ERXLItem) items.get(k), tmpVersionMap, tmpPrefixMap, false);
				}
				MakeMap(tmpVersionMap, versionMap, allVersionMap);
			}
		}
		
		// A family without any common version is inconsistent.
		Iterator it = versionMap.keySet().iterator();
		// TreeMap keys make families, and then prefixes, reported in sorted order;
		// inconsistentList receives them in that same order.
		while (it.hasNext()) {
			String family = (String) it.next();
			if (((List) versionMap.get(family)).size() == 0) {
				valid = false;
				inconsistentList.add(family);
				// The message lists every version seen for the key, joined with ", ", e.g. "v1,
				// v2, v3".
				StringBuffer versions = new StringBuffer();
				List allList = (List) allVersionMap.get(family);
				for (int i = 0, m = allList.size(); i < m; i++) {
					String version = (String) allList.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
						new String[]{family, versions.toString()}), null, 1);
			}
		}
		
		// A prefix without any common version is inconsistent.
		it = prefixVersionMap.keySet().iterator();
		while (it.hasNext()) {
			String prefix = (String) it.next();
			if (((List) prefixVersionMap.get(prefix)).size() == 0) {
				valid = false;
				inconsistentList.add(prefix);
				StringBuffer versions = new StringBuffer();
				List allList = (List) allPrefixVersionMap.get(prefix);
				for (int i = 0, m = allList.size(); i < m; i++) {
					String version = (String) allList.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}
				reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
						new String[]{prefix, versions.toString()}), null, 1);
			}
		}
		return valid;
	}
	
	// Collect the versions of an ERXL item by family and, optionally, by prefix.
	private void MakeTempMap(ERXLItem map,
			Map versionMap, Map prefixMap, boolean fSearchPrefix) {
		if (map != null && map.getFamily() != null && map.getVersion() != null
				) {
			List tmp =
					(List) versionMap.get(map.getFamily());
			if (tmp == null) {
				tmp = new ArrayList(5);
				versionMap.put(map.getFamily(), tmp);
			}
			// Each version is kept once per key, so a document listing the same version twice does
			// not change the merge.
			if (tmp.contains(map.getVersion()) == false) {
				tmp.add(map.getVersion());
			}
		}
		// Only schemas pass true here; linkbases add to the family versions alone and never create
		// or narrow a prefix entry.
		if (fSearchPrefix && map.getPrefix() != null) {
			List tmp =
					(List) prefixMap.get(map.getPrefix());
			if (tmp == null) {
				tmp = new ArrayList(5);
				prefixMap.put(map.getPrefix(), tmp);
			}
			if (tmp.contains(map.getVersion()) == false) {
				tmp.add(map.getVersion());
			}
		}
	}

	/**
	 * Per-key merge of one document's versions. VersionMap keeps, per key, the versions that every
	 * document seen so far has in common, and AllMap keeps every version seen. For example, a
	 * first document with [v1, v2] and a second with [v2, v3] leave VersionMap at [v2] and AllMap
	 * at [v1, v2, v3].
	 */
	private void MakeMap(Map tmpMap, Map VersionMap,
			Map AllMap) {
		List tmp;
		List tmp2;
		List allList;
		Iterator it = tmpMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			tmp = (List) tmpMap.get(key);
			tmp2 = (List) VersionMap.get(key);
			allList =
					(List) AllMap.get(key);
			if (allList == null) {
				allList = new ArrayList(10);
				AllMap.put(key, allList);
			}
			for (int j = 0, n = tmp.size(); j < n; j++) {
				if (allList.contains(tmp.get(j)) == false) {
					allList.add(tmp.get(j));
				}
			}
			// The first document's list is stored as it is and becomes the running intersection
			// that later documents trim.
			if (tmp2 == null) {
				VersionMap.put(key, tmp);
			} else if (tmp2.isEmpty() == false) {
				// Walks backwards so that removing index j - 1 does not shift the entries still to
				// be checked.
				for (int j = tmp2.size(); j > 0; j--) {
					if (tmp.contains(tmp2.get(j - 1)) == false) {
						if (allList.contains(tmp2.get(j - 1)) == false) {
							allList.add(tmp2.get(j - 1));
						}
						tmp2.remove(j - 1);			
					}
				}
				VersionMap.put(key, tmp2);
			}
		}
	}

	/**
	 * return DimensionalInstance object.
	 * null is returned if given instance is not distributed as dimensional taxonomy.
	 * @param instance Instance
	 * @return DimensionalInstance
	 */
	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(
			instance.getTaxonomySet())) {
			return null;
		}
		// Cleared on every call so that only warnings from this instance remain.
		dimWarningList.clear();
		DimensionalInstance ret = null;
		try {
			XBRLDimensionProcessor proc = new XBRLDimensionProcessor();
			proc.setErrorHandler(new XBRLDimensionErrorHandler() {

				public void error(XBRLDimensionException e) {
				}

				public void fatalError(XBRLDimensionException e) {
				}

				public void message(String msg) {
				}

				public void warning(XBRLDimensionException e) {
					// Only warnings with code 769 are collected.
					if (e.getCode() == 769) {
						dimWarningList.add(e);
					}
				}
			});
			ret = proc.createDimensionalInstance(instance);
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Check if the schema is defined by extension taxonomy.
	 * 
	 * @param schema schema to be checked.
	 * @param instance target instance.
	 * @return true if the target schema is defined by extension taxonomy.
	 */
	private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
		// Depends on extensionSchemaList being set before any check runs; the instance argument is
		// not used.
		return extensionSchemaList.contains(schema);
	}

	/**
	 * get extension schemas
	 */
	private List getExtensionSchemas(Instance instance) {
		return extensionSchemaList;
	}

	/**
	 * get extension Linkbases
	 * 
	 * @param linkbaseType linkbase type.
	 * @param instance instance of the target.
	 * @return extensin linkbase list.
	 */
	private List getExtensionLinkbases(short linkbaseType, Instance instance) {
		List extensionLinkbases = extensionLabelLinkbaseList;

		// Type 5 selects the reference linkbases.
		if (linkbaseType == 5) {
			extensionLinkbases = extensionReferenceLinkbaseList;
		}
		
		return extensionLinkbases;
	}

	/**
	 * Get public schemas
	 */
	private List getPublicSchema(Instance instance) {
		ArrayList result = new ArrayList();
		List extensionSchemas = getExtensionSchemas(instance);
		XMLSchema schema;
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, m = allSchemas.size(); i < m; i++) {
			schema = (XMLSchema)allSchemas.get(i);
			String tns = schema.getTargetNamespace();
			// Schemas with no target namespace, with a namespace in uriBag, or from the extension
			// are left out.
			if ((tns == null || isXBRLPublicURI(tns))
				|| extensionSchemas.contains(schema)) {
				continue;
			}
			result.add(schema);
		}
		return result;
	}

	/**
	 * Check if the target namespace is XBRL public namespace or not.
	 * 
	 * @param tns target namespace.
	 * @return true if the URI is XBRL public.
	 */
	private boolean isXBRLPublicURI(String tns) {
		return uriBag.contains(tns);
	}

	/**
	 * Check whether URI is US...TYPE namespace.
	 * 
	 * @param uri namespace URI
	 * @return true if URI is US...TYPE namespace.
	 */
	private boolean isUsTypeURI(String uri) {
		// String.matches requires the whole URI to fit the pattern, and the standard schema
		// manager must also know the namespace.
		return (uri != null && uri.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri));
	}
	
	/**
	 * Check whether URI is US DEI namespace.
	 * 
	 * @param uri namespace URI
	 * @return true if URI is US DEI namespace.
	 */
	private boolean isUsDeiURI(String uri) {
		return (uri != null && uri.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri));
	}

	/**
	 * Check whether URI starts with http://xbrl.us/.
	 * 
	 * @param uri namespace URI
	 * @return true if URI starts with http://xbrl.us/.
	 */
	private boolean isnotExtensionList(String uri) {
		// uri must not be null.
		return uri.matches("http://xbrl\\.us/.*"); 
	}

	/**
	 * Returns QName representation of the ElementDecl.
	 * <p>
	 * If the prefix is null or empty, {@link ElementDecl#toString()} is used.
	 * Since {@link ElementDecl#getPrefix()} could be null, this method never throw any NullPointerException.
	 * 
	 * @param elementDecl ElementDecl
	 * @return qualified name.
	 */
	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		// An empty prefix is handled like a null one, e.g. prefix "p" and name "Name" give
		// "p:Name".
		if (prefix == null || prefix.length() == 0) {
			return elementDecl.toString();
		}
		else {
			return prefix + ':' + StringUtils.getNonNullString(elementDecl.getName());
		}
	}

	/**
	 * execute query using query.execute method.
	 * 
	 * @param queryString query string.
	 * @return query result, or null if the query failed.
	 */
	private XBRLResultSet executeQuery(String queryString) {
		// Returns null when the query fails to parse or run; the exception is only printed, so
		// callers must check for null.
		XBRLResultSet result = null;
		
		try {
			result = query.execute(queryString);
		}
		catch (QueryParseException e) {
			e.printStackTrace();
		}
		catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * execute query using query.execute method. (appending where clause)
	 * 
	 * @param queryString query string.
	 * @param oldResult previous result set.
	 * @return query result.
	 */
	private XBRLResultSet executeQueryWithWhere(String queryString, XBRLResultSet oldResult) {
		return executeQueryWithWhere(queryString, null, oldResult, null);
	}

	/**
	 * execute query using query.execute method. (appending where clause)
	 * 
	 * @param commonSelectQuery query string.
	 * @param condition others condition.
	 * @param oldResult previous result set.
	 * @param exceptionColumns lower-case names of columns left out of the where clause.
	 * @return query result.
	 */
	private XBRLResultSet executeQueryWithWhere(String commonSelectQuery, String condition, XBRLResultSet oldResult, Set exceptionColumns) {
		XBRLResultSet result = null;
		XBRLResultSetEx oldResultEx = (oldResult instanceof XBRLResultSetEx) ? (XBRLResultSetEx)oldResult : null;
		StringBuffer queryString = new StringBuffer(commonSelectQuery);
		queryString.append(" where ");
		boolean hasCondition = false;

		// Each column of oldResult becomes an equality term joined by "and". For example, columns
		// name = x and amount = 5 give "where name = 'x' and amount = 5". oldResult must not be
		// null.
		for (int i = 0, m = oldResult.getColumnCount(); i < m; i++) {
			// Column names are lowered before the lookup, so exceptionColumns must hold lower-case
			// names.
			if (exceptionColumns != null && exceptionColumns.contains(oldResult.getColumn(i).getName().toLowerCase())) {
				continue;
			}
			if (hasCondition) {
				queryString.append(" and ");
			}
			else {
				hasCondition = true;
			}
			queryString.append(oldResult.getColumn(i).getName());
			// A value readable as a BigDecimal is written unquoted; every other value is quoted,
			// and a null string becomes ''.
			if (oldResultEx != null && oldResultEx.getBigDecimal(i) != null) {
				queryString.append(" = ");
				queryString.append(oldResultEx.getBigDecimal(i).toString());
			}
			else {
				queryString.append(" = '");
				if (oldResult.getString(i) != null) queryString.append(oldResult.getString(i));
				queryString.append("'");
			}
		}

		// The extra condition is always joined with "and", after the column terms.
		if (condition != null) {
			queryString.append(" and ");
			queryString.append(condition);
		}

		result = executeQuery(queryString.toString());
		return result;
	}

	/**
	 * create view using query.createView method.
	 * 
	 * @param viewName name of view.
	 * @param queryString query string.
	 */
	private void createView(String viewName, String queryString) {
		// A failure is only printed, so the view may not exist after this returns.
		try {
			query.createView(viewName, queryString, false);
		}
		catch (QueryParseException e) {
			e.printStackTrace();
		}
		catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Check if the expected item type is same to the actual one. 
	 * 
	 * @param tns namespace to be checked.
	 * @param local local name to be checked.
	 * @param expectedNamespace expected namespace URI.
	 * @param expectedLocalname expected local part.
	 * @return true if expected namespace and local part is same to the actual one.
	 */
	private boolean isItemType(String tns, String local, String expectedNamespace, String expectedLocalname) {
		// A null expected namespace means only the local name is compared.
		return (expectedNamespace == null || XWandUtils.s_equals(expectedNamespace, tns)) && XWandUtils.s_equals(expectedLocalname, local);
	}

	/**
	 * Check if the ItemType of the ElementDecl is expected one. 
	 * 
	 * @param elementDecl element to be check.
	 * @param expectedNamespace expected namespace URI.
	 * @param expectedLocalname expected local part.
	 * @return true if expected namespace and local part is same to the actual one.
	 */
	private boolean isItemType(ElementDecl elementDecl, String expectedNamespace, String expectedLocalname) {
		// A null expected namespace skips the namespace test; expectedLocalname must not be null.
		return (expectedNamespace == null || expectedNamespace.equals(elementDecl.getTypeNamespaceURI()))
			&& expectedLocalname.equals(elementDecl.getTypeLocalName());
	}

	/**
	 * Check if the ItemType of the ElementDecl, or one of its base types, is expected one. 
	 * 
	 * @param elementDecl element to be check.
	 * @param expectedNamespace expected namespace URI.
	 * @param expectedLocalname expected local part.
	 * @return true if expected namespace and local part is same to the actual one.
	 */
	private boolean isRestrictedItemType(ElementDecl elementDecl, String expectedNamespace, String expectedLocalname) {
		if (isItemType(elementDecl, expectedNamespace, expectedLocalname)) {
			return true;
		}
		else {
			// type is expected one by base type name.
			ContentType type = XWandUtils.getContentType(elementDecl);
			
			if (type == null) {
				return false;
			}
			
			// Walks up the base-type chain, comparing each type's name with the namespace of the
			// schema that includes it.
			do {
				if (isItemType(
						type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
						type.getName(),
						expectedNamespace,
						expectedLocalname)) {
					return true;
				}
				
				// The walk ends when a type names no base or when the base type cannot be found in
				// the owning taxonomy set.
				if (type.getBaseNamespaceURI() == null || type.getBaseLocalName() == null) {
					return false;
				}
				
				type = XWandUtils.getContentType(
						elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
						type.getBaseNamespaceURI(),
						type.getBaseLocalName());
			}
			while (type != null);
		}
		
		return false;
	}

	/**
	 * check string length exceed the UTF-8 byte count.
	 * 
	 * @param str string to be checked.
	 * @param byteCount limit byte count.
	 * @return true if the string bytes exceed the byteCount corresponding to UTF-8 encoding.
	 */
	private boolean isStringExceedInUTF8ByteCount(String str, int byteCount) {
		// Counts encoded bytes, not characters: "ééé" is 6 bytes in UTF-8, so it exceeds a limit
		// of 5.
		try {
			if (str != null)  {
				return str.getBytes("UTF-8").length > byteCount;
			}
		}
		catch (UnsupportedEncodingException e) {
			return true;
		}
		
		// A null string counts as zero bytes and exceeds only a negative limit.
		return 0 > byteCount;
	}
	
	/**
	 * Get LinkModel object indicated by specified Arc.
	 * 
	 * @param arc target arc.
	 * @return Linkmodel object.
	 */
	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList linkInformationList =
			arc.getOwnerXLinkDecl().getLinkInformationList();

		for (int i = 0, m = linkInformationList.size(); i < m; i++) {
			LinkInformation li = linkInformationList.get(i);

			// Matches by identity, not equality; null is returned when no entry holds this arc.
			if (li.getArc() == arc) {
				return li.getOwnerLinkModel();
			}
		}

		return null;
	}
	
	/**
	 * Check if the given linkbase should be ignored or not.
	 * 
	 * @param instance parent instance.
	 * @param linkbase linkbase to be checked.
	 * @return true if the linkbase should be ignored.
	 */
	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getVersion()
	 */
	@Override
	public String getVersion() {
		return "39";
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getDocumentLocation()
	 */
	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v39.pdf";
	}
	
	/**
	 * get contextRef of uniqueSingleContextItems.
	 * 
	 * @param instance target instance.
	 * @return required context.
	 */
	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}

	/**
	 * get contextRef of uniqueSingleContextItems.
	 * 
	 * @param instance target instance.
	 * @param checkDimension flag which indicate if dimensions to be used as key.
	 * @return required context.
	 */
	public static Context getRequiredContext(Instance instance, boolean checkDimension) {
		// Try to find context of required element.
		InstanceElementList nl = instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(InstanceElement node) {
				
				if (node instanceof Item) {
					Item i = (Item)node;
					return singleFactDeiNameSet.contains(i.getElementDecl().getName()) && i.getContext() != null;
				}
				else {
					return false;
				}
			}});
		if (nl.size() > 0) {
			// context of required element should be one and dimension should not be defined.
		    for (int i = 0, m = nl.size(); i < m; i++) {
		    	Context c = ((Item)nl.get(i)).getContext();
		    	
		    	// Without the dimension check the first matching item's context is returned as is.
		    	if (!checkDimension) {
		    		return c;
		    	}
		    	
			    // Accepted only if the segment and the scenario are absent or have no child
			    // elements; otherwise the next matching item is tried.
			    if (c != null && (
			    		(c.getEntity().getSegment() == null || c.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
			    		(c.getScenario() == null || c.getScenario().getScenarioElements().getFirstChild() == null))) {
			    	return c;
			    }
		    }
		    // Null if every matching item's context carries dimensional content.
		    return null;
		}
		return null;
	}
	
	private static String getFactValue(Instance instance, Context c, final String name) {
		// Find the first item with the given name, in the given context if one is given.
		InstanceElementList nl = instance.getDescendantsAndSelf(new InstanceElementFilter() {

			public boolean accept(InstanceElement node) {
				
				if (node instanceof Item) {
					Item i = (Item)node;
					// A null context matches items in any context; otherwise contexts are compared
					// with s_equals. Only the first match's value is returned.
					return name.equals(i.getElementDecl().getName()) && (c == null || c.s_equals(i.getContext()));
				}
				else {
					return false;
				}
			}});
		if (nl.size() > 0) {
			return ((Item)nl.get(0)).getSpecifiedValue();
		}
		return null;
	}
	
	/**
	 * Return EntityRegistrantName value.
	 * 
	 * @param instance target instance.
	 * @param c context of the EntityRegistrantName
	 * @return EntityRegistrantName value.
	 */
	public static String getRegistrantName(Instance instance, Context c) {
		return getFactValue(instance, c, "EntityRegistrantName");
	}
	
	/**
	 * Return DocumentType value.
	 * 
	 * @param instance target instance.
	 * @param c context of the DocumentType
	 * @return DocumentType value.
	 */
	public static String getDocumentType(Instance instance, Context c) {
		return getFactValue(instance, c, "DocumentType");
	}

	/**
	 * Return DocumentPeriodEndDate value.
	 * 
	 * @param instance target instance.
	 * @param c context of the DocumentPeriodEndDate
	 * @return DocumentPeriodEndDate value.
	 */
	public static String getDocumentPeriodEndDate(Instance instance, Context c) {
		return getFactValue(instance, c, "DocumentPeriodEndDate");
	}
	
	/**
	 * Scanner for <code>isAbsoluteURI()</code>. 
	 *
	 * @param str String to analyze.
	 * @param offset Offset of the start position to analyze.
	 * @param length Length of the string to analyze.
	 * @param endChars characters that make the scan fail.
	 * @param retryChars characters that stop the scan.
	 * @return Offset of the character scanned, or -1 if an end character was found first. 
	 */
	private static final int scan(
		final String str,
		int offset,
		final int length,
		final String endChars,
		final String retryChars)
	{
		// Returns -1 when an end character comes first, the offset of the first retry character,
		// or length when neither is found.
		for (; offset < length; ++offset) {
			char c = str.charAt (offset);
			if (endChars.indexOf (c) >= 0) {
				return (-1);
			} else if (retryChars.indexOf (c) >= 0) {
				break;
			}
		}
		return (offset);
	}

	/**
	 * Check if the URI is absolute or not.
	 * 
	 * @param uri URI to be checked.
	 * @return true if the URI is absolute.
	 */
	public static final boolean isAbsoluteURI(String uri) {
		if (uri == null) {
			return (false);
		}

		// look for a scheme separator before any path, query or fragment character
		final int end = uri.length();
		final int scan_offset = 0;
		int offset;

        offset = scan(uri, scan_offset, end, "/?#", ":");
		return ((offset > 1) && (offset < end));
	}	

	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set ignoreLinkbaseSet;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = delegate;
		}

		@Override
		public LinkModelList filter(LinkModelList lms, String arcRole, String customArcRole) {
			LinkModelListImpl lms2 = new LinkModelListImpl(lms.size());
			
			for (int i = 0, m = lms.size(); i < m; i++) {
				LinkModel lm = lms.get(i);

				// Link models whose owning document is in the ignore set are removed before the
				// delegate sees the list.
				if (!ignoreLinkbaseSet.contains(lm.getLinkInformation().getOwnerDocument())) {
					lms2.add(lm);
				}
			}
			
			return delegate.filter(lms2, arcRole, customArcRole); 
		}

		@Override
		public LinkList filter(RelationLink link, LinkList ll, String arcRole, String customArcRole) {
			// Link lists are passed through unfiltered; only link model lists are filtered.
			return delegate.filter(link, ll, arcRole, customArcRole);
		}

		@Override
		public LinkList filter(LinkList ll, RelationLink link, String arcRole, String customArcRole) {
			return delegate.filter(ll, link, arcRole, customArcRole);
		}
	}
	
	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set ignoreLinkbaseSet;
		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = delegate;
		}

		@Override
		public ResourceList filter(
			ResourceLink resource,
			Anchor from,
			ResourceList ll,
			String arcRole,
			String customArcRole) {
			return delegate.filter(resource, from, ll, arcRole, customArcRole);
		}

		@Override
		public LinkModelList filter(
			LinkModelList lm,
			String arcRole,
			String customArcRole) {
			LinkModelListImpl temp = new LinkModelListImpl(lm.size());
			for (int i = 0,j = lm.size(); i < j; i++) {
				LinkModel locator = lm.get(i);	
				
				// Same rule as in RelationLinkFilterImpl: locators from ignored documents are
				// dropped before delegating.
				if (!ignoreLinkbaseSet.contains(locator.getLinkInformation().getOwnerDocument())) {
					temp.add(locator);
				}
			}			
			return delegate.filter(temp, arcRole, customArcRole);
		}
	}
}
