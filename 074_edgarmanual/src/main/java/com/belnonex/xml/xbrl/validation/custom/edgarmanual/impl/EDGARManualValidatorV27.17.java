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
import com.belnonex.xml.xbrl.xwand.instance.Duration;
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
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EDGARManualValidatorV27 implements EDGARManualValidator {
	private List	extensionSchemaList					= null;
	private List	extensionLabelLinkbaseList			= null;
	private List	extensionReferenceLinkbaseList		= null;
	private SQLXBRLQuery	query						= null;
	private Set		ignoreXBRLDocuments;
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	@Override
	public String getVersion() {
		return "27";
	}

	@Override
	public String getDocumentLocation() {
		return "http://www.sec.gov/info/edgar/edgarfm-vol2-v27.pdf";
	}

	private void MakeTempMap (ERXLItem item, Map familyMap, Map prefixMap, boolean bUriCare)
	{
		// Each family maps to its distinct versions; entries missing a family or a version are not
		// recorded here.
		if ( item != null && item.getFamily() != null && item.getVersion() != null){
			List vList = (List)familyMap.get(item.getFamily());
			if ( vList == null ){
				vList = new ArrayList(5);
				familyMap.put(item.getFamily(), vList);
			}
			if (! vList.contains(item.getVersion()) ){
				vList.add(item.getVersion());
			}
		}
		// The prefix map is filled only when bUriCare is set, again keeping each version once.
		if (bUriCare == true && item.getPrefix() != null ){
			List nmList = (List)prefixMap.get(item.getPrefix());
			if ( nmList == null ){
				nmList = new ArrayList(5);
				prefixMap.put(item.getPrefix(), nmList);
			}
			if (! nmList.contains(item.getVersion())){
				nmList.add(item.getVersion());
			}
		}
	}

	/**
	 * For each key of rscMap, errorMap collects that key's rscMap versions plus any cmpMap
	 * versions absent from rscMap, without duplicates. cmpMap is trimmed to versions also found in
	 * rscMap. Every key of rscMap must map to a non-null list.
	 */
	private void MakeMap(Map rscMap, Map cmpMap, Map errorMap)
	{
		Iterator i = rscMap.keySet().iterator();
		String eKey;

		while(i.hasNext()){
			eKey = (String)i.next();
			List rscList = (List)rscMap.get(eKey);				// version rsc
			List cmpList = (List)cmpMap.get(eKey);				// version cmp
			List errorList = (List)errorMap.get(eKey);	// error
			if (errorList == null){
				errorList = new ArrayList(10);
				errorMap.put(eKey, errorList);
			}
		int iSize = rscList.size();
		int idx;

		for (idx = 0; idx < iSize; idx++){
			if (!errorList.contains(rscList.get(idx))){
				errorList.add(rscList.get(idx));
			}
		}
			if (cmpList == null){
				// With no comparison list, cmpMap takes the very same list object as rscMap, so
				// later changes to one show in the other.
				cmpMap.put(eKey, rscList);
			continue;
		}

			// drop versions that are not in rscList, recording them as errors
			if (!cmpList.isEmpty()){
				// Walk backwards so that removing entry idx - 1 never shifts an entry not yet
				// visited. Every version missing from rscList is recorded as an error and removed
				// from cmpList in place.
				for (idx = cmpList.size(); idx > 0; idx--){
				if (!rscList.contains(cmpList.get(idx - 1))){
					if (!errorList.contains(cmpList.get(idx - 1))){
							errorList.add(cmpList.get(idx - 1));
					}
						cmpList.remove(idx - 1);
				}
			}
				cmpMap.put(eKey, cmpList);
			}
		}
	}

	static private final HashSet singleFactDeiNameSet;

	static private final HashSet uriBag;

	private List dimWarningList = new ArrayList();

	private DimensionalInstance getDimensionalInstance(Instance instance) {
		if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet()))
			return null;

		// Cleared only once the taxonomy is known to be dimensional. For a non-dimensional
		// taxonomy, the list keeps whatever the previous call left in it.
		dimWarningList.clear();

		DimensionalInstance dInstance = null;
		try {
			XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
			processor.setErrorHandler(new XBRLDimensionErrorHandler() {
				public void warning(XBRLDimensionException exception) {
					int code = exception.getCode();
					// Only warnings with code 769 are kept. Errors, fatal errors and messages are
					// dropped, and any exception during creation yields a null instance.
					if (code == 769) {
						dimWarningList.add(exception);
					}
				}
	
				public void fatalError(XBRLDimensionException exception) {
				}
	
				public void error(XBRLDimensionException exception) {
				}
	
				public void message(String message) {
				}
			});
	
			dInstance = processor.createDimensionalInstance(instance);
		} catch (Exception e) {
			dInstance = null;
		}

		return dInstance;
	}

		private boolean isExtensionSchema(XMLSchema schema, Instance thisInstance)
		{
			if (extensionSchemaList.contains(schema))
				return true;

			return false;
		}

		/**
		 * Keeps only schemas that have a target namespace, are not in uriBag and are not extension
		 * schemas.
		 */
		private List getPublicSchema(Instance thisInstance)
		{
			ArrayList publicList = new ArrayList();

			List extensionList = getExtensionSchemas(thisInstance);
			XBRLDocumentList list = thisInstance.getTaxonomySet().getAllSchemas();

			int listSize = list.size();

			for (int i = 0; i < listSize; i++) {
				XMLSchema schema = (XMLSchema)list.get(i);
				String nameSpace = schema.getTargetNamespace();
				if (nameSpace == null) continue;

				if (isXBRLPublicURI(nameSpace))
					continue;

				if (extensionList.contains(schema))
					continue;

				publicList.add(schema);
			}

			return publicList;
		}

		private boolean isXBRLPublicURI(String uri)
		{

			if (uriBag.contains(uri) == true)
				return true;

			return false;
		}

		private List getExtensionSchemas(Instance thisInstance)
		{
			return extensionSchemaList;
		}

		private List getExtensionLinkbases(short arcRole, Instance thisInstance)
		{
			// An arcRole of 5 selects the reference linkbases; every other value selects the label
			// linkbases.
			if (arcRole == 5)
				return extensionReferenceLinkbaseList;

			return extensionLabelLinkbaseList;
		}

	private boolean isUsTypeURI(String URI){
		if (URI == null){
			return false;
		}
		// The pattern must match the whole URI, and the namespace must also be a standard taxonomy
		// namespace.
		if (URI.matches("http://.*/us-types/.*") &&
					stdSchemaManager.isStandardTaxonomyTargetNamespace(URI)){
		return true;
		}

		return false;
	}

	private boolean isUsDeiURI(String URI){
		if (URI == null){
			return false;
		}
		// Same two conditions as isUsTypeURI, with a /dei/ path segment instead.
		if (URI.matches("http://.*/dei/.*") &&
					stdSchemaManager.isStandardTaxonomyTargetNamespace(URI)){
		return true;
		}

		return false;
	}

	private boolean isnotExtensionList(String URI){
		if (URI.matches("http://xbrl\\.us/.*")){
			return true;
		}

		return false;
	}

	private String getElementDeclQName(ElementDecl elementDecl) {
		String prefix = elementDecl.getPrefix();
		// Without a prefix, the declaration's own string form is used instead of a prefix:name
		// pair.
		if (prefix == null || prefix.length() == 0)
			return elementDecl.toString();
		return prefix + ":" + StringUtils.getNonNullString(elementDecl.getName());
	}

	/**
	 * Parse and runtime failures are printed and reported as a null result, so callers must check
	 * for null.
	 */
	private XBRLResultSet executeQuery(String query_str) {
		try {
			return this.query.execute(query_str);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	private XBRLResultSet executeQueryWithWhere(String query_str, XBRLResultSet result) {
		return executeQueryWithWhere(query_str, null, result, null);
	}

	/**
	 * Builds a where clause that pins every column of the current row. For example, column a
	 * holding decimal 5 and column b holding "x" give "... where a = 5 and b = 'x'". A null string
	 * value becomes ''.
	 */
	private XBRLResultSet executeQueryWithWhere(String query_str, String subWheres, XBRLResultSet result, Set skipColumns) {
		XBRLResultSetEx r = (result instanceof XBRLResultSetEx) ? (XBRLResultSetEx)result : null;

		StringBuffer w = new StringBuffer(query_str);
		w.append(" where ");
		boolean requireAnd = false;
		int cols = result.getColumnCount();
		for (int i = 0; i < cols; i++) {
			// Column names are lower-cased before lookup, so skipColumns must hold lower-case
			// names.
			if (skipColumns != null && skipColumns.contains(result.getColumn(i).getName().toLowerCase()))
				continue;

			if (requireAnd) {
				w.append(" and ");
			} else {
				requireAnd = true;
			}

			w.append(result.getColumn(i).getName());
			// Only an XBRLResultSetEx row can yield an unquoted numeric literal; any other result
			// set compares every column as a quoted string.
			if (r != null && r.getBigDecimal(i) != null) {
				w.append(" = ");
				w.append(r.getBigDecimal(i).toString());
			} else {
				w.append(" = '");
				if (result.getString(i) != null)
					w.append(result.getString(i));
				w.append("'");
			}
		}

		if (subWheres != null) {
			w.append(" and ");
			w.append(subWheres);
		}

		return executeQuery(w.toString());
	}

	private void createView(String viewName, String query_str) {
		try {
			this.query.createView(viewName, query_str, false);
		} catch (QueryParseException e) {
			e.printStackTrace();
		} catch (QueryRuntimeException e) {
			e.printStackTrace();
		}
	}

	private boolean isItemType(String namespaceURI, String itemName, String ownerNS, String ownerType) {
		// A null ownerNS matches any namespace; only the local name is then compared.
		return (ownerNS == null ? true : XWandUtils.s_equals(ownerNS, namespaceURI)) && XWandUtils.s_equals(ownerType, itemName);
	}

	private boolean isItemType(ElementDecl elementDecl, String ownerNS, String ownerType) {
		return (ownerNS == null ? true : ownerNS.equals(elementDecl.getTypeNamespaceURI())) && ownerType.equals(elementDecl.getTypeLocalName());
	}

	private boolean isRestrictedItemType(ElementDecl elementDecl, String ownerNS, String ownerType) {
		if (isItemType(elementDecl, ownerNS, ownerType))
			return true;

		ContentType contentType = XWandUtils.getContentType(elementDecl);
		if (contentType == null)
			return false;

		// Follows the base-type chain upward from the element's own type. It stops on the first
		// match, on a type with no base name, or when the base cannot be found in the element's
		// taxonomy set.
		do {
			if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), ownerNS, ownerType))
				return true;

			if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null)
				break;

			contentType = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
					contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
		} while (contentType != null);
		return false;
	}

	/**
	 * A null string counts as zero bytes, so it exceeds only a negative limit. If UTF-8 is
	 * unavailable, the string is treated as exceeding. For example, "é" is 2 UTF-8 bytes, so it
	 * exceeds a limit of 1.
	 */
	private boolean isStringExceedInUTF8ByteCount(String str, int byteCount) {
		try {
			if (str != null) {
				return str.getBytes("UTF-8").length > byteCount;
			}
		} catch (UnsupportedEncodingException e) {
			return true;
		}
		return 0 > byteCount;
	}

	/**
	 * Matches the arc by identity, not equality. Returns null when the arc's link information has
	 * no entry for it.
	 */
	private LinkModel getLinkModelFromArc(Arc arc) {
		LinkInformationList infoList = arc.getOwnerXLinkDecl().getLinkInformationList();
		for (int i = 0, size = infoList.size(); i < size; i++) {
			LinkInformation info = infoList.get(i);
			if (info.getArc() == arc) {
				return info.getOwnerLinkModel();
			}
		}
		return null;
	}

	private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
		return ignoreXBRLDocuments.contains(linkbase);
	}

	public static Context getRequiredContext(Instance instance) {
		return getRequiredContext(instance, true);
	}

	/*
	 * Returns the context of the first single-fact DEI item; when requireNoDimension is set,
	 * only a context without segment and scenario content is accepted.
	 */
	public static Context getRequiredContext(Instance instance, boolean requireNoDimension) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				if (element instanceof Item) {
					Item item = (Item)element;
					return singleFactDeiNameSet.contains(item.getElementDecl().getName())
							&& item.getContext() != null;
				}
				return false;
			}
		});
		if (list.size() > 0) {
			for (int i = 0, size = list.size(); i < size; i++) {
				Context context = ((Item)list.get(i)).getContext();
				// Without the dimension requirement, the first matching item's context is returned
				// as is.
				if (!requireNoDimension)
					return context;
				if (context != null
						&& (context.getEntity().getSegment() == null
							|| context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
						&& (context.getScenario() == null
							|| context.getScenario().getScenarioElements().getFirstChild() == null))
					return context;
			}
			return null;
		}
		return null;
	}

	/**
	 * A null context matches a fact in any context. The first matching item in document order
	 * supplies the value, and null is returned when nothing matches.
	 */
	private static String getFactValue(Instance instance, Context c, String elementName) {
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement element) {
				if (element instanceof Item) {
					Item item = (Item)element;
					return elementName.equals(item.getElementDecl().getName())
							&& (c == null || c.s_equals(item.getContext()));
				}
				return false;
			}
		});
		if (list.size() > 0)
			return ((Item)list.get(0)).getSpecifiedValue();
		return null;
	}

	public static String getRegistrantName(Instance instance, Context context) {
		return getFactValue(instance, context, "EntityRegistrantName");
	}

	public static String getDocumentType(Instance instance, Context context) {
		return getFactValue(instance, context, "DocumentType");
	}

	public static String getDocumentPeriodEndDate(Instance instance, Context context) {
		return getFactValue(instance, context, "DocumentPeriodEndDate");
	}

	private static class RelationLinkFilterImpl implements RelationLinkFilter {
		private Set ignoreLinkbaseSet;
		private RelationLinkFilter target;

		RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter target) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.target = target;
		}
		
		/**
		 * Link models whose owning document is in the ignore set are removed before the wrapped
		 * filter sees them. The other overloads pass straight through unfiltered.
		 */
		public LinkModelList filter(LinkModelList modelList, String arcRole, String targetRole) {
			LinkModelListImpl list = new LinkModelListImpl(modelList.size());
			for (int i = 0, size = modelList.size(); i < size; i++) {
				LinkModel model = modelList.get(i);
				if (!ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) {
					list.add(model);
				}
			}
			return target.filter(list, arcRole, targetRole);
		}
		public LinkList filter(RelationLink linkbase, LinkList linkList, String arcRole, String targetRole) {
			return target.filter(linkbase, linkList, arcRole, targetRole);
		}
		public LinkList filter(LinkList linkList, RelationLink linkbase, String arcRole, String targetRole) {
			return target.filter(linkList, linkbase, arcRole, targetRole);
		}
	}

	private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
		private Set ignoreLinkbaseSet;
		private ResourceLinkFilter target;

		ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter target) {
			this.ignoreLinkbaseSet = ignoreLinkbaseSet;
			this.target = target;
		}
		
		/**
		 * Same pruning as in RelationLinkFilterImpl: models from ignored documents are dropped
		 * before delegating.
		 */
		public LinkModelList filter(LinkModelList modelList, String arcRole, String targetRole) {
			LinkModelListImpl list = new LinkModelListImpl(modelList.size());
			for (int i = 0, size = modelList.size(); i < size; i++) {
				LinkModel model = modelList.get(i);
				if (!ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) {
					list.add(model);
				}
			}
			return target.filter(list, arcRole, targetRole);
		}
		public ResourceList filter(ResourceLink linkbase, Anchor linked, ResourceList linkList, String arcRole, String targetRole) {
			return target.filter(linkbase, linked, linkList, arcRole, targetRole);
		}
	}

	static class DefaultValidationHandler implements EDGARManualValidationHandler {
		private void msgOut(String text){ 
			System.err.println(text);
		} 

		public void fatalError(EDGARManualValidationException exception) {
			msgOut("[Fatal Error] " + exception.getMessage()); 
		}
		public void error(EDGARManualValidationException exception) {
			msgOut("[Error] " + exception.getMessage()); 
		}
		public void warning(EDGARManualValidationException exception) {
			msgOut("[Warning] " + exception.getMessage()); 
		}
		public void message(EDGARManualValidationException exception) {
			msgOut("[Message] " + exception.getMessage()); 
		}
	}

	class DurationInfo {
		public Context	context;
		public Date		date_s;
		public Date		date_s_plus_P1D;	// plus 24h
		public Date		date_e;

		public DurationInfo(Context context) {
			this.context = context;
			Duration d = (Duration)context.getPeriod();
			date_s = getDurationStartDateTime(d);
			// Precomputed once so the 24h comparisons below use the same bound.
			date_s_plus_P1D = getDatePlusP1D(date_s);
			date_e = getDurationEndDateTime(d);
		}

		public boolean isIntevalOver24h() {
			// Strictly greater, so a duration of exactly 24h is not over 24h.
			return (compareDate(date_e, date_s_plus_P1D) > 0);
		}

		/*
		 * Checks whether the given duration starts before this one and ends
		 * after this one starts, but no more than 24h later.
		 */
		public boolean isOverlapBy24hOrLess(DurationInfo durationInfo) {
			// All bounds are strict except the last one. A duration ending exactly 24h after this
			// one starts still counts. It must also end before this one ends.
			return (compareDate(durationInfo.date_s, date_s) < 0 &&
					compareDate(durationInfo.date_e, date_e) < 0 &&
					compareDate(durationInfo.date_e, date_s) > 0 && 
					compareDate(durationInfo.date_e, date_s_plus_P1D) <= 0);
		}
	}
}
