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
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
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

/**
 * This is the EdgarManual Validator Ver.41 implementation.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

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

	private boolean checkEM_6_22(Instance instance, List failedNames) {
		boolean bResult = true;
		// Without a loaded ERXL the check cannot run. A load failure is reported at level 2, but
		// the result stays true.
		if (this.erxl == null) {
			if (this.erxlLoadFailedMessage != null) {
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						this.erxlLoadFailedMessage,
						null,
						2);
			}
			return bResult;
		}

		Map targetNS = new TreeMap();
		Map targetNSAll = new TreeMap();
		Map nsPrefix = new TreeMap();
		Map nsPrefixAll = new TreeMap();
		Set ifrsNamespaces = new HashSet();
		XBRLDocumentList targetList = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, ls = targetList.size(); i < ls; i++) {
			XMLSchema xs = (XMLSchema) targetList.get(i);
			// A schema passes if it is an extension, is in the ignore set, or has its system id
			// listed in ERXL. Each failing schema is reported separately.
			if (!extensionSchemaList.contains(xs) && !ignoreXBRLDocuments.contains(xs) && !erxl.containsSystemId(xs.getSystemId())) {
				bResult = false;
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage(
								"edgarManual.err6_22_notsupportedfile",
								new String[]{URIUtils.getUnescapedSystemId(xs.getSystemId())}),
						new XMLSchema[]{xs},
						1);
			}

			ArrayList items = erxl.getItemsBySystemId(xs.getSystemId());
			TreeMap tempNS = new TreeMap();
			TreeMap tempNSPrefix = new TreeMap();
			for (int j = 0, ls2 = items.size(); j < ls2; j++) {
				ERXLItem item = (ERXLItem) items.get(j);
				MakeTempMap(item, tempNS, tempNSPrefix, true);
				if ("IFRS".equals(item.getFamily())){
					ifrsNamespaces.add(item.getNamespace());
				}
			}
			MakeMap(tempNS, targetNS, targetNSAll);
			MakeMap(tempNSPrefix, nsPrefix, nsPrefixAll);
		}

		// These type codes pair by index with the lists below. Reordering one array without the
		// other checks linkbases against the wrong extension list.
		short[] sTypeArray = new short[] { 1, 2, 3, 4, 5, 0 };
		List[] extensionLinkbaseList = new List[] {
				extensionPresentationLinkbaseList,
				extensionCalculationLinkbaseList,
				extensionDefinitionLinkbaseList, extensionLabelLinkbaseList,
				extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList };
		for (int i = 0, ls = sTypeArray.length; i < ls; i++) {
			short sType = sTypeArray[i];
			List extList = extensionLinkbaseList[i];
			XBRLDocumentList linkList = instance.getTaxonomySet()
					.getAllLinkbases(sType);
			for (int j = 0, ls2 = linkList.size(); j < ls2; j++) {
				Linkbase lb = (Linkbase) linkList.get(j);
				if (!extList.contains(lb) && !isAdditionalLinkbase(instance, lb) && !erxl.containsSystemId(lb.getSystemId())) {
					bResult = false;
					reportError(
							"6.22",
							"Supported Versions of XBRL Standard Taxonomies",
							MessageCreator.createMessage(
									"edgarManual.err6_22_notsupportedfile",
									new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
							new Object[]{lb},
							1);
				}

				ArrayList items = erxl.getItemsBySystemId(lb.getSystemId());
				TreeMap tempNS = new TreeMap();
				TreeMap tempNSPrefix = new TreeMap();
				for (int k = 0, ls3 = items.size(); k < ls3; k++) {
					ERXLItem item = (ERXLItem) items.get(k);
					MakeTempMap(item, tempNS, tempNSPrefix, false);
					if ("IFRS".equals(item.getFamily())){
						ifrsNamespaces.add(item.getNamespace());
					}
				}
				MakeMap(tempNS, targetNS, targetNSAll);
			}
		}

		// An empty list means no single version is shared by every document of that family. The
		// family is then added to failedNames, and every version seen is listed.
		Set ikeys = targetNS.keySet();
		Iterator ie = ikeys.iterator();
		while (ie.hasNext()) {
			String key = (String) ie.next();
			List items = (List) targetNS.get(key);
			if (items.size() == 0) {
				bResult = false;
				failedNames.add(key);
				StringBuffer versions = new StringBuffer();
				items = (List) targetNSAll.get(key);
				for (int i = 0, ls = items.size(); i < ls; i++) {
					String version = (String) items.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator
								.createMessage(
										"edgarManual.err6_22_versioninconsistent",
										new String[]{key,versions.toString()}),
						null, 1);
			}
		}

		// Same test keyed by namespace prefix, which is fed only from schemas.
		Set prefixkeys = nsPrefix.keySet();
		Iterator prefixie = prefixkeys.iterator();
		while (prefixie.hasNext()) {
			String key = (String) prefixie.next();
			List items = (List) nsPrefix.get(key);
			if (items.size() == 0) {
				bResult = false;
				failedNames.add(key);
				StringBuffer versions = new StringBuffer();
				items = (List) nsPrefixAll.get(key);
				for (int i = 0, ls = items.size(); i < ls; i++) {
					String version = (String) items.get(i);
					if (i > 0) {
						versions.append(", ");
					}
					versions.append(version);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator
								.createMessage(
										"edgarManual.err6_22_versioninconsistent_prefix",
										new String[]{key, versions.toString()}),
						null, 1);
			}
		}

		// IFRS namespaces are accepted only when DocumentType fully matches one of these form
		// types. A missing DocumentType fact skips the test.
		if(ifrsNamespaces.size()>0){
			String documentType = getDocumentType(instance, requiredContext);
			if (documentType!=null && !documentType.matches("20-F|20-F/A|20FR12B|20FR12B/A|20FR12G|20FR12G/A|40-F|40-F/A|40FR12B|40FR12B/A|40FR12G|40FR12G/A|6-K|6-K/A|F-4|F-4 POS|F-4/A|F-4EF|F-4MEF|F-9 POS|F-9/A|F-9|F-9EF|F-10|F-10/A|F-10EF|F-10POS")){
				bResult = false;
				StringBuffer ifrsNamespaceElement = new StringBuffer();
				for (Object ns: ifrsNamespaces) {
					ifrsNamespaceElement.append(ns);
					ifrsNamespaceElement.append(",");
				}
				// Drops the trailing comma. The set is non-empty here, so the buffer always has
				// one.
				ifrsNamespaceElement.deleteCharAt(ifrsNamespaceElement.length()-1);
				reportError("6.5.20",
						"For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
						MessageCreator
								.createMessage("edgarManual.err6_5_20_document_type_namespace_inconsistency",new String[]{documentType, requiredContext.getId(), ifrsNamespaceElement.toString()}),
						null,
						1);
			}
		}
		return bResult;
	}

	/**
	 * Family versions are collected only when both family and version are non-null. Prefix
	 * versions are collected only when useprefix is set, so linkbases feed the family check but
	 * never the prefix check.
	 */
	private void MakeTempMap(ERXLItem item, Map tempNS, Map tempNSPrefix,
			boolean useprefix) {
		if (item != null && item.getFamily() != null && item.getVersion() != null) {
			List items = (List) tempNS.get(item.getFamily());
			if (items == null) {
				items = new ArrayList(5);
				tempNS.put(item.getFamily(), items);
			}
			if (!items.contains(item.getVersion())) {
				items.add(item.getVersion());
			}
		}
		if (useprefix && item.getPrefix() != null) {
			List items = (List) tempNSPrefix.get(item.getPrefix());
			if (items == null) {
				items = new ArrayList(5);
				tempNSPrefix.put(item.getPrefix(), items);
			}
			if (!items.contains(item.getVersion())) {
				items.add(item.getVersion());
			}
		}
	}

	/**
	 * Folds one document's versions into the running maps. mergeMap keeps, per key, only the
	 * versions every document so far agrees on, and mergeAll keeps every version seen, for the
	 * error text. If one schema yields family F with [v1] and another with [v2], mergeMap ends
	 * with F -> [] and mergeAll with F -> [v1, v2], and the later report lists "v1, v2".
	 */
	private void MakeMap(Map tempMap, Map mergeMap, Map mergeAll) {
		Set keys = tempMap.keySet();
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			List items = (List) tempMap.get(key);
			List mitems = (List) mergeMap.get(key);
			List mitemsAll = (List) mergeAll.get(key);
			if (mitemsAll == null) {
				mitemsAll = new ArrayList(10);
				mergeAll.put(key, mitemsAll);
			}
			for (int j = 0, ls = items.size(); j < ls; j++) {
				if (!mitemsAll.contains(items.get(j))) {
					mitemsAll.add(items.get(j));
				}
			}
			// A key seen for the first time adopts this document's list. Once a key's list is
			// empty it stays empty, because the empty case is skipped.
			if (mitems == null) {
				// First time. just put version.
				mergeMap.put(key, items);
			} else if (!mitems.isEmpty()) {
				// Merge versions.
				for (int k = mitems.size(); k > 0; k--) {
					if (!items.contains(mitems.get(k-1))) {
						if (!mitemsAll.contains(mitems.get(k-1))) {
							mitemsAll.add(mitems.get(k-1));
						}
						mitems.remove(k-1);
					}
				}
				mergeMap.put(key, mitems);
			}
		}
	}

	/**
	 * Returns null for a taxonomy without dimensions and when building the dimensional instance
	 * throws. Errors and messages are discarded. Only warnings with code 769 are kept, in
	 * dimWarningList, which is cleared at the start of each call.
	 */
	private DimensionalInstance getDimensionalInstance(Instance instance) {
		DimensionalInstance dinstance = null;
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance
				.getTaxonomySet())) {
			return null;
		}
		dimWarningList.clear();
		try {
			XBRLDimensionProcessor dim = new XBRLDimensionProcessor();
			dim.setErrorHandler(new XBRLDimensionErrorHandler() {
				public void error(XBRLDimensionException e) {
				}

				public void fatalError(XBRLDimensionException e) {
				}

				public void message(String m) {
				}

				public void warning(XBRLDimensionException e) {
					if (e.getCode() == 769) {
						dimWarningList.add(e);
					}
				}
			});
			dinstance = dim.createDimensionalInstance(instance);
		} catch (Exception e) {
			dinstance = null;
		}
		return dinstance;
	}

	private boolean isExtensionSchema(XMLSchema schema,
			Instance instance) {
		return extensionSchemaList.contains(schema);
	}

	private List getExtensionSchemas(Instance instance
			) {
		return extensionSchemaList;
	}

	/**
	 * Type 5 selects the reference linkbase list, and every other type gets the label list.
	 */
	private List getExtensionLinkbases(short type,
			Instance instance) {
		List targetList = extensionLabelLinkbaseList;
		if (type == 5)
			targetList = extensionReferenceLinkbaseList;
		return targetList;
	}

	/**
	 * Public schemas are those with a target namespace that is neither in uriBag nor an extension
	 * schema.
	 */
	private List getPublicSchema(Instance instance) {
		List result = new ArrayList();
		List extSchemaList = getExtensionSchemas(instance);
		XBRLDocumentList list = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, len = list.size(); i < len; i++) {
			XMLSchema schema = (XMLSchema) list.get(i);
			String tns = schema.getTargetNamespace();
			if (tns != null && !isXBRLPublicURI(tns)
					&& !extSchemaList.contains(schema)) {
				result.add(schema);
			}
		}
		return result;
	}

	private boolean isXBRLPublicURI(String targetNS) {
		return uriBag.contains(targetNS);
	}

	/**
	 * String.matches requires the whole namespace to match. Only http is accepted here, unlike
	 * isnotExtensionList.
	 */
	private boolean isUsTypeURI(String targetNS) {
		return targetNS != null
				&& targetNS.matches("http://.*/us-types/.*")
				&& stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNS);
	}

	private boolean isUsDeiURI(String targetNS) {
		return targetNS != null
				&& targetNS.matches("http://.*/dei/.*")
				&& stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNS);
	}

	private boolean isnotExtensionList(String targetNS) {
		return targetNS.matches("(http|https)://xbrl\\.us/.*");
	}

	/**
	 * Falls back to the element's toString when it has no prefix.
	 */
	private String getElementDeclQName(ElementDecl ed) {
		String result;
		String prefix = ed.getPrefix();
		if (prefix == null || prefix.length() == 0) {
			result = ed.toString();
		} else {
			result = prefix + ":" + StringUtils.getNonNullString(ed.getName());
		}
		return result;
	}

	/**
	 * Parse and runtime failures are printed and turned into null, so callers must check for null.
	 */
	private XBRLResultSet executeQuery(String queryString) {
		try {
			return query.execute(queryString);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	private XBRLResultSet executeQueryWithWhere(String from, XBRLResultSet assertQuery) {
		return executeQueryWithWhere(from,null,assertQuery,null);
	}
	
	/**
	 * Builds "from where col = value and ..." from the current row of assertQuery. When the set
	 * exposes a BigDecimal, the value is written unquoted; anything else is quoted, and a null
	 * string becomes ''. excludeColNames is matched against lower-cased column names, so it must
	 * hold lower-case entries. The extra where clause is appended after the column terms.
	 */
	private XBRLResultSet executeQueryWithWhere(String from, String where, XBRLResultSet assertQuery,
			Set excludeColNames) {
		XBRLResultSetEx xrs = null;
		if (assertQuery instanceof XBRLResultSetEx) {
			xrs = (XBRLResultSetEx) assertQuery;
		}
		boolean write = false;
		StringBuffer ext = new StringBuffer(from);
		ext.append(" where ");
		for (int i = 0, len = assertQuery.getColumnCount(); i < len; i++) {
			if (excludeColNames == null || !excludeColNames.contains(assertQuery.getColumn(i).getName().toLowerCase())) {
				if (write)
					ext.append(" and ");
				write = true;
				ext.append(assertQuery.getColumn(i).getName());
				if (xrs!=null && xrs.getBigDecimal(i) != null) {
					ext.append(" = ");
					ext.append(xrs.getBigDecimal(i).toString());
				}else{
					ext.append(" = '");
					if (assertQuery.getString(i) != null) {
						ext.append(assertQuery.getString(i));
					}
					ext.append("'");
				}
			}
		}
		if(where!=null){
			ext.append(" and ");
			ext.append(where);
		}
		return executeQuery(ext.toString());
	}
	
	/**
	 * Failures are printed and swallowed, so the caller gets no signal that the view was not
	 * created.
	 */
	private void createView(String name, String query) {
		try {
			this.query.createView(name, query, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}

	private boolean isItemType(String ns, String name, String baseNS,
			String baseName) {
		return (baseNS == null || XWandUtils.s_equals(baseNS, ns))
				&& XWandUtils.s_equals(baseName, name);
	}

	private boolean isItemType(ElementDecl ed, String baseNS, String baseName) {
		return (baseNS == null || baseNS.equals(ed.getTypeNamespaceURI()))
				&& baseName.equals(ed.getTypeLocalName());
	}

	/**
	 * Accepts the type itself or any type reached by following base types. Returns true only when
	 * the walk stops on a match, and false when a type has no base or a base cannot be resolved.
	 */
	private boolean isRestrictedItemType(ElementDecl ed, String baseNS, String baseName) {
		/** First check for concrete item type */
		if (isItemType(ed, baseNS, baseName)) {
			return true;
		}

		/** Second check for restricted item type */
		ContentType ctm = XWandUtils.getContentType(ed);
		if (ctm == null) {
			return false;
		}

		do {
			/** Check T-Item type for base xml schemas */
			if (isItemType(ctm.getOwnerXMLSchema()
					.getTargetNamespaceOfIncludingSchema(), ctm.getName(),
					baseNS, baseName)) {
				break;
			}

			if (ctm.getBaseNamespaceURI() == null
					|| ctm.getBaseLocalName() == null) {
				ctm = null;
				break;
			}

			// Base types are resolved in the taxonomy set that owns the element's schema.
			ctm = XWandUtils.getContentType(ed.getOwnerXMLSchema()
					.getOwnerTaxonomySet(), ctm.getBaseNamespaceURI(), ctm
					.getBaseLocalName());

		} while (ctm != null);

		return ctm != null;
	}

	/**
	 * Counts UTF-8 bytes, not characters, so "é" counts as 2 against size. A null value counts as
	 * zero bytes, and an encoding failure counts as exceeding.
	 */
	private boolean isStringExceedInUTF8ByteCount(String value, int size) {
		try {
			if (value != null) {
				return value.getBytes("UTF-8").length > size;
			} else {
				return 0 > size;
			}
		} catch (UnsupportedEncodingException ex) {
			return true;
		}
	}

	/**
	 * Arcs are compared by identity. Returns null when no link information of the owning link
	 * holds this arc.
	 */
	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkModel model = null;
		LinkInformationList list = arc.getOwnerXLinkDecl()
				.getLinkInformationList();
		for (int i = 0, len = list.size(); i < len; i++) {
			LinkInformation linfo = (LinkInformation) list.get(i);
			if (linfo.getArc() == arc) {
				model = linfo.getOwnerLinkModel();
				break;
			}
		}
		return model;
	}
	
	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}
	@Override
	public String getVersion() {
		return "41";
	}

	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v41.pdf";
	}

	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}
	
	/**
	 * Uses facts whose local element name is in singleFactDeiNameSet and that carry a context.
	 * Without doubtfulCheck, the first such fact's context is returned. With it, facts are tried
	 * in document order, and a context is taken only if its segment and scenario have no child
	 * elements. Returns null if none qualifies.
	 */
	public static Context getRequiredContext(Instance instance, boolean doubtfulCheck) {
		InstanceElementList result = instance
				.getDescendantsAndSelf(new InstanceElementFilter() {

					@Override
					public boolean accept(InstanceElement node) {
						if (node instanceof Item) {
							Item item = (Item) node;
							return singleFactDeiNameSet.contains(item
									.getElementDecl().getName())
									&& item.getContext() != null;
						} else {
							return false;
						}
					}

				});
		if (result.size() > 0) {
			for (int i = 0, lz = result.size(); i < lz; i++) {
				Context context = ((Item) result.get(i)).getContext();
				if(!doubtfulCheck){
					return context;
				}
				if (context != null
						&& (context.getEntity().getSegment() == null || context
								.getEntity().getSegment().getSegmentElements()
								.getFirstChild() == null)
						&& (context.getScenario() == null || context
								.getScenario().getScenarioElements()
								.getFirstChild() == null)) {
					return context;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the specified value of the first matching fact in document order. Elements are
	 * matched by local name only, and a null context matches facts in any context.
	 */
	private static String getFactValue(final Instance instance,
			final Context context, final String elementName) {
		InstanceElementList result = instance
				.getDescendantsAndSelf(new InstanceElementFilter() {

					@Override
					public boolean accept(InstanceElement node) {
						if (node instanceof Item) {
							Item item = (Item) node;
							return elementName.equals(item.getElementDecl()
									.getName())
									&& (context == null || context
											.s_equals(item.getContext()));
						} else {
							return false;
						}
					}

				});
		
		if (result.size() > 0) {
			Item item = (Item) result.get(0);
			return item.getSpecifiedValue();
		} else {
			return null;
		}
	}
	
	public static String getRegistrantName(final Instance instance,
			final Context context) {
		return getFactValue(instance, context, "EntityRegistrantName");
	}
	
	public static String getDocumentType(final Instance instance,
			final Context context) {
		return getFactValue(instance, context, "DocumentType");
	}
	
	public static String getDocumentPeriodEndDate(final Instance instance,
			final Context context) {
		return getFactValue(instance, context, "DocumentPeriodEndDate");
	}
	
	public static final boolean isAbsoluteURI(String uri){
		if(uri==null){
			return false;
		}
		int len = uri.length();
		int at = scan(uri, 0, len, "/?#", ":");
		return at > 1 && at < len;
	}
    /**
     * Returns -1 if a stop character comes first, otherwise the index of the first target
     * character, or end if neither appears.
     */
    private static final int scan(String uri, int start, int end,
            String stop, String target) {
            int at = start;
            while (at < end) {
                final char c = uri.charAt(at);
                if (stop.indexOf(c) >= 0) {
                    return -1;
                } else if (target.indexOf(c) >= 0) {
                    break;
                } else {
                    ++at;
                }
            }
            return at;
    }

	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

		private Set ignoreLinkbaseSet;

		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(Set ignoreLinkbaseSet,
				ResourceLinkFilter baseFilter) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.delegate = baseFilter;
		}

		@Override
		public ResourceList filter(ResourceLink link, Anchor mergeAnchor,
				ResourceList resources, String arcrole, String linkRole) {
			return delegate.filter(link, mergeAnchor, resources, arcrole,
					linkRole);
		}

		/**
		 * Drops models whose link information comes from a document in the ignore set, then lets
		 * the delegate filter the rest. Resource filtering is passed through unchanged.
		 */
		@Override
		public LinkModelList filter(LinkModelList models, String arcrole, String linkRole) {
			LinkModelListImpl newList = new LinkModelListImpl(models.size());

			for (int i = 0, lz = models.size(); i < lz; i++) {
				LinkModel model = models.get(i);
				if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
						.getOwnerDocument())) {
					newList.add(model);
				}
			}

			return delegate.filter(newList, arcrole, linkRole);
		}
	}
}
