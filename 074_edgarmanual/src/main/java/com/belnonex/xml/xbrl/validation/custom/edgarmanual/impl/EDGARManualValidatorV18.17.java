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
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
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

public class EDGARManualValidatorV18 implements EDGARManualValidator {
	/**
	 * Fallback handler that prints each report to standard error with a prefix naming its
	 * severity.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler {
		private void msgOut(String msg) {
			System.err.println(msg);
		}

		public void error(EDGARManualValidationException e) {
			msgOut("[Error] " + e.getMessage());
		}

		public void fatalError(EDGARManualValidationException e) {
			msgOut("[Fatal Error] " +e.getMessage());
		}

		public void warning(EDGARManualValidationException e) {
			msgOut("[Warning] " + e.getMessage());
		}

		public void message(EDGARManualValidationException e) {
			msgOut("[Message] " + e.getMessage());
		}
	}

	private List extensionSchemaList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private SQLXBRLQuery query = null;
	private Set ignoreXBRLDocuments;
	private List dimWarningList = new ArrayList();

	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
	
	/**
	 * Merges the lists of mapm1 into mapm3 and keeps in mapm2 only the entries
	 * that also appear in mapm1; entries dropped from mapm2 are added to mapm3.
	 */
	private void MakeMap(Map mapm1, Map mapm2, Map mapm3){
		// Only keys of mapm1 are visited; keys present only in mapm2 or mapm3 are left untouched.
		// Every list in mapm1 must be non-null.
		Iterator itm1 = mapm1.keySet().iterator();
		while(itm1.hasNext()) {
			String key = (String)itm1.next();
			List listm1 = (List)mapm1.get(key);
			List listm2 = (List)mapm2.get(key);
			List listm3 = (List)mapm3.get(key);
			if(listm3 == null) {
				listm3 = new ArrayList(10);
				mapm3.put(key, listm3);
			}

			int size1 =listm1.size();
			for(int i = 0;i < size1;i++){
				if(listm3.contains(listm1.get(i)) == false){
					listm3.add(listm1.get(i));
				}
			}
			if(listm2 == null){
				// Puts the very list object from mapm1, not a copy, so later changes to either
				// map's list show in both.
				mapm2.put(key, (List)mapm1.get(key));
			}else{
				// An empty list in mapm2 stays empty; nothing is added back to it from mapm1.
				if(listm2.isEmpty() == false){
					int size2 =listm2.size();
					// Walks backwards so that remove(i - 1) does not shift entries that are still
					// to be checked.
					for(int i = size2 ;i > 0 ;i--){
						if(listm1.contains(listm2.get(i - 1)) == false){
							if(listm3.contains(listm2.get(i -1)) == false) {
								listm3.add(listm2.get(i - 1));
							}
							listm2.remove(i - 1);
						}
					}
					mapm2.put(key, listm2);
				}
			}
		}
	}

	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) return null;
		// Cleared on every call so the list holds warnings from this instance only, even when
		// creation fails.
		dimWarningList.clear();

		DimensionalInstance dimInstance = null;
		try {
			XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
			dimProcessor.setErrorHandler(
					new XBRLDimensionErrorHandler(){
						// Errors, fatal errors and messages from the dimension processor are
						// discarded.
						public void error(XBRLDimensionException error) { }
						public void fatalError(XBRLDimensionException error) { }
						public void message(String message) { }
						public void warning(XBRLDimensionException warning) {
							// only warnings with code 769 are collected
							if(warning.getCode() == 769){
								dimWarningList.add(warning);
							}
						}
					});
			dimInstance = dimProcessor.createDimensionalInstance(instance);
		} catch (Exception e) {
			// Any failure while building the dimensional instance yields null, the same result as
			// for a non-dimensional taxonomy.
			dimInstance = null;
		}
		return dimInstance;
	}

	private static final HashSet uriBag;
	private static final HashSet singleFactDeiNameSet;

	private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
		return extensionSchemaList.contains(schema);
	}

	private List getExtensionSchemas(Instance instance) {
		return extensionSchemaList;
	}

	private List getExtensionLinkbases(short linkbaseType, Instance instance) {
		// Every linkbase type other than 5 gets the label linkbase list.
		List result = extensionLabelLinkbaseList;
		// type 5 selects the reference linkbases
		if(linkbaseType == 5){
			result = extensionReferenceLinkbaseList;
		}
		return result;
	}

	private List getPublicSchema(Instance xbrlInstance) {
		ArrayList publicSchemas = new ArrayList();
		List extensionSchemas = getExtensionSchemas(xbrlInstance);
		XBRLDocumentList allSchemas = xbrlInstance.getTaxonomySet().getAllSchemas();
		int l = allSchemas.size();
		for (int i = 0; i < l; i++) {
			XMLSchema aSchema = (XMLSchema) allSchemas.get(i);
			String tns = aSchema.getTargetNamespace();
			// Keeps schemas that have a target namespace, are not listed in uriBag and are not
			// extension schemas.
			if (tns != null && !isXBRLPublicURI(tns) && !extensionSchemas.contains(aSchema)) {
				publicSchemas.add(aSchema);
			}
		}
		return publicSchemas;
	}

	private boolean isXBRLPublicURI(String uri) {
		return uriBag.contains(uri);
	}

	private boolean isUsTypeURI(String tns) {
		// Both the pattern and the standard-namespace check must pass; the pattern only accepts
		// http URIs.
		return tns != null && tns.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(tns);
	}

	private boolean isUsDeiURI(String tns) {
		return tns != null && tns.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(tns);
	}

	private boolean isnotExtensionList(String uri) {
		return uri.matches("http://xbrl\\.us/.*");
	}

	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		// Without a prefix the declaration's own string form is used instead of a prefix:name
		// pair.
		if (prefix == null || prefix.length() == 0) return elementDecl.toString();
		return prefix + ":" + StringUtils.getNonNullString(elementDecl.getName());
	}

	/**
	 * Returns null after printing the stack trace when the query fails to parse or run, so callers
	 * must check for null.
	 */
	private XBRLResultSet executeQuery(String q) {
		try {
			return query.execute(q);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	private XBRLResultSet executeQueryWithWhere(String q, XBRLResultSet r) {
		return executeQueryWithWhere(q, null, r, null);
	}

	/**
	 * Builds "q where col = value and ..." from every column of r. Example: columns name = "it's"
	 * and amount = 5 give " where name = 'it''s' and amount = 5". ignoreColumns is matched against
	 * lower-cased column names, so it must hold lower-case entries.
	 */
	private XBRLResultSet executeQueryWithWhere(String q, String additionalCondition, XBRLResultSet r, Set ignoreColumns) {
		XBRLResultSetEx rEx = null;
		if (r instanceof XBRLResultSetEx) {
			rEx = (XBRLResultSetEx)r;
		}
		StringBuffer bq = new StringBuffer(q);
		bq.append(" where ");
		boolean moreThanFirst = false;
		int cc = r.getColumnCount();
		for (int i = 0; i < cc; i++) {
			if (ignoreColumns != null && ignoreColumns.contains(r.getColumn(i).getName().toLowerCase())) continue;
			if (moreThanFirst) {
				bq.append(" and ");
			} else {
				moreThanFirst = true;
			}
			bq.append(r.getColumn(i).getName());
			// Values with a BigDecimal form are written unquoted; all others, including null
			// strings, are written as quoted text (null becomes '').
			if (rEx != null && rEx.getBigDecimal(i) != null) {
				bq.append(" = ");
				bq.append(rEx.getBigDecimal(i).toString());
			} else {
				bq.append(" = '");
				if (r.getString(i) != null)
					appendStringLiteralContent(bq, r.getString(i));
				bq.append("'");
			}
		}
		if (additionalCondition != null) {
			bq.append(" and ");
			bq.append(additionalCondition);
		}
		return executeQuery(bq.toString());
	}

	/**
	 * Doubles each single quote so the value cannot end the quoted literal early.
	 */
	private static void appendStringLiteralContent(StringBuffer bq, String s) {
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			if (ch == '\'') {
				bq.append('\'');
			}
			bq.append(ch);
		}
	}

	private void createView(String viewname,String query) {
		try {
			this.query.createView(viewname, query, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}

	private boolean isItemType(String actTns, String actName, String tns, String localName) {
		if (tns != null && !XWandUtils.s_equals(tns, actTns)) return false;
		return XWandUtils.s_equals(localName, actName);
	}

	private boolean isItemType(ElementDecl elementDecl, String tns, String localName) {
		return (tns == null || tns.equals(elementDecl.getTypeNamespaceURI())) && localName.equals(elementDecl.getTypeLocalName());
	}

	// walks up the base types of the element's content type looking for the given type
	private boolean isRestrictedItemType(ElementDecl elementDecl, String tns, String localName) {
		if (isItemType(elementDecl, tns, localName)) return true;
		ContentType contentType = XWandUtils.getContentType(elementDecl);
		if (contentType == null) return false;
		for ( ; ; ) {
			// A null tns matches a type with the given local name in any namespace.
			if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), tns, localName)) return true;
			// Stops when the chain has no further base type or the base type cannot be resolved in
			// the taxonomy set.
			if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) return false;
			contentType = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
			if (contentType == null) return false;
		}
	}


	/**
	 * Counts UTF-8 bytes, not chars: "é" is one char but two bytes, so with i = 1 it returns true.
	 * A failed encoding counts as exceeding. A null string exceeds only when i is negative.
	 */
	private boolean isStringExceedInUTF8ByteCount(String str, int i) {
		try {
			if (str != null) {
				byte[] bytes = str.getBytes("UTF-8");
				return bytes.length > i;
			}
		} catch (UnsupportedEncodingException e) {
			return true;
		}
		return 0 > i;
	}

	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList linkInfoList = arc.getOwnerXLinkDecl().getLinkInformationList();
		int l = linkInfoList.size();
		for (int i = 0; i < l; i++) {
			LinkInformation li = linkInfoList.get(i);
			// Compared by identity; null when the arc is not listed in its owner's link
			// information.
			if (li.getArc() == arc) return li.getOwnerLinkModel();
		}
		return null;
	}

	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}

	public String getVersion() {
		return "18";
	}



	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v18.pdf";
	}

	/**
	 * Uses the dimensionless variant, so a context carrying segment or scenario children is never
	 * returned here.
	 */
	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}

	public static Context getRequiredContext(Instance instance, boolean dimensionless)
	{
		InstanceElementList singletons = instance.getDescendantsAndSelf(
				new InstanceElementFilter()
				{
					public boolean accept(InstanceElement element)
					{
						if (element instanceof Item)
						{
							Item item = (Item) element;
							return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null;
						}

						return false;
					}
				}
				                                           );

		if (singletons.size() > 0)
		{
			for (int i=0,e=singletons.size(); i<e; i++)
			{
				Context c = ((Item)singletons.get(i)).getContext();
				// Without the dimensionless requirement, the context of the first matching fact is
				// returned; the filter has already ensured it is non-null.
				if (!dimensionless)
				{
					return c;
				}

				if (c != null)
				{
					// A context qualifies only if both its segment and its scenario are absent or
					// have no child elements.
					boolean dimensionlessEntity =
					    c.getEntity().getSegment() == null ||
					    c.getEntity().getSegment().getSegmentElements().getFirstChild() == null;

					boolean dimensionlessPeriod =
					    c.getScenario() == null ||
					    c.getScenario().getScenarioElements().getFirstChild() == null;

					if (dimensionlessEntity && dimensionlessPeriod)
					{
						return c;
					}
				}
			}

			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Matches by local name only, in any namespace. A null context matches facts in every context;
	 * the value of the first match in the list is returned, or null when none match.
	 */
	private static String getFactValue(Instance instance, final Context c, final String elementName)
	{
		InstanceElementList items = instance.getDescendantsAndSelf(
				new InstanceElementFilter()
				{
					public boolean accept(InstanceElement element)
					{
						if (element instanceof Item)
						{
							Item item = (Item) element;
							return
							    elementName.equals(item.getElementDecl().getName()) &&
							    (c == null || c.s_equals(item.getContext()));
						}

						return false;
					}
				}
				                                   );

		if (items.size() > 0)
		{
			return ((Item)items.get(0)).getSpecifiedValue();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the EntityRegistrantName value in the document.
	 *
	 * @param instance the Instance
	 * @param c the Context
	 * @return EntityRegistrantName value
	 */
	public static String getRegistrantName(Instance instance, Context c)
	{
		return getFactValue(instance, c, "EntityRegistrantName");
	}

	/**
	 * Returns the DocumentType value in the document.
	 *
	 * @param instance the Instance
	 * @param c the Context
	 * @return DocumentType value
	 */
	public static String getDocumentType(Instance instance, Context c)
	{
		return getFactValue(instance, c, "DocumentType");
	}

	/**
	 * Returns the DocumentPeriodEndDate value in the document.
	 *
	 * @param instance the Instance
	 * @param c the Context
	 * @return DocumentPeriodEndDate value
	 */
	public static String getDocumentPeriodEndDate(Instance instance, Context c)
	{
		return getFactValue(instance, c, "DocumentPeriodEndDate");
	}

	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set ignoreLinkbaseSet;
		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(Set s, ResourceLinkFilter f) {
			this.ignoreLinkbaseSet = s;
			this.delegate = f;
		}

		public ResourceList filter(ResourceLink rl, Anchor anchor, ResourceList resourceList, String targetURI, String targetArcrole) {
			return delegate.filter(rl, anchor, resourceList, targetURI, targetArcrole);
		}

		/**
		 * Drops link models whose owning linkbase is in the ignore set before the delegate sees
		 * them; the resource-list overload passes through unchanged.
		 */
		public LinkModelList filter(LinkModelList input, String targetURI, String targetArcrole) {
			LinkModelListImpl linkModels = new LinkModelListImpl(input.size());
			int l = input.size();
			for (int i = 0; i < l; i++) {
				LinkModel a = input.get(i);
				Linkbase lb = a.getLinkInformation().getOwnerDocument();
				if (!ignoreLinkbaseSet.contains(lb)) {
					linkModels.add(a);
				}
			}
			return delegate.filter(linkModels, targetURI, targetArcrole);
		}

	}

	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set ignoreLinkbaseSet;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(Set s, RelationLinkFilter f) {
			this.ignoreLinkbaseSet = s;
			this.delegate = f;
		}

		/**
		 * Same linkbase exclusion as in ResourceLinkFilterImpl; both LinkList overloads pass
		 * through unchanged.
		 */
		public LinkModelList filter(LinkModelList input, String targetURI, String targetArcrole) {
			LinkModelListImpl linkModels = new LinkModelListImpl(input.size());
			int s = input.size();
			for (int i = 0; i < s; i++) {
				LinkModel a = input.get(i);
				Linkbase lb = a.getLinkInformation().getOwnerDocument();
				if (!ignoreLinkbaseSet.contains(lb)) {
					linkModels.add(a);
				}
			}
			return delegate.filter(linkModels, targetURI, targetArcrole);
		}

		public LinkList filter(RelationLink rl, LinkList linkList, String targetURI, String targetArcrole) {
			return delegate.filter(rl, linkList, targetURI, targetArcrole);
		}

		public LinkList filter(LinkList linkList, RelationLink rl, String targetURI, String targetArcrole) {
			return delegate.filter(linkList, rl, targetURI, targetArcrole);
		}
	}

}
