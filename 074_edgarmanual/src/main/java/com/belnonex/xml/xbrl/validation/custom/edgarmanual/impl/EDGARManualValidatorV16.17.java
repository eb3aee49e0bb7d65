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
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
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
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EDGARManualValidatorV16 implements EDGARManualValidator {
    private static final HashSet uriBag;
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private SQLXBRLQuery query = null;
    private static final HashSet singleFactDeiNameSet;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    private Set ignoreXBRLDocuments;
    private List dimWarningList = new ArrayList();
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/**
	 * Returns the first non-zero arc type found across all XLink declarations, or 0 if there is
	 * none.
	 */
	private short getLinkType(XBRLDocument document) {
        XLinkDeclList xlinkDeclList = document.getXLinkDecls();
        int xlSize = xlinkDeclList.size();
        for (int i = 0; i < xlSize; ++i) {
            LinkInformationList linkInfoList = xlinkDeclList.get(i).getLinkInformationList();
            int linkSize = linkInfoList.size();
            for (int j = 0; j < linkSize; ++j) {
                LinkInformation linkInfo = linkInfoList.get(j);
                Arc arc = linkInfo.getArc();
                if (arc != null && arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }
        return 0;
    }
    
    /**
     * Returns false if any non-exempt schema or linkbase is missing from the ERXL. Each missing
     * document is reported separately, at level 1.
     */
    private boolean checkEM_6_22(Instance instance, List reportTargets) {
        boolean test = true;
        // With no ERXL loaded, the check passes. A load failure is still reported at level 2, but
        // it does not fail the check.
        if (erxl == null) {
            if (erxlLoadFailedMessage == null) return (true);
            reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                erxlLoadFailedMessage, null,
                2);
            return (true);
        }
        Map systemIdMap = new TreeMap();
        XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
        int schemaSize = schemaList.size();
        for (int i = 0; i < schemaSize; ++i) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            if (!extensionSchemaList.contains(schema)
                    && !ignoreXBRLDocuments.contains(schema)
                    && !schema.getSystemId().matches(
                    "http://([^.]+\\.)?xbrl\\.org/.*")) {
                if (!erxl.containsSystemId(schema.getSystemId())) {
                    test = false;
                    reportError("6.22",
                        "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage(
                        "edgarManual.err6_22_notsupportedfile",
                        new String[] {URIUtils.getUnescapedSystemId(
                        schema.getSystemId())}),
                        new XMLSchema[] {schema},
                        1);
                }
            }
            ERXLItem erxlItem = erxl.getItemBySystemId(schema.getSystemId());
            if (erxlItem != null && erxlItem.getFamily() != null
                    && erxlItem.getVersion() != null) {
                List verList = (List)systemIdMap.get(erxlItem.getFamily());
                if (verList == null) {
                    verList = new ArrayList(5);
                    systemIdMap.put(erxlItem.getFamily(), verList);
                }
                if (!verList.contains(erxlItem.getVersion())) verList.add(
                        erxlItem.getVersion());
            }
        }
        // presentation, calculation, definition, label, reference, unspecified
        short[] linkbaseTypes = new short[] {1, 2, 3, 4, 5, 0};
        // This array must stay index-aligned with linkbaseTypes: slot i holds the extension list
        // for linkbaseTypes[i]. All six lists must be non-null before this check runs.
        List[] extensionLinkbaseLists = new List[] {
            extensionPresentationLinkbaseList,
            extensionCalculationLinkbaseList,
            extensionDefinitionLinkbaseList, extensionLabelLinkbaseList,
            extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList};
        int len = linkbaseTypes.length;
        for (int i = 0; i < len; ++i) {
            short linkbaseType = linkbaseTypes[i];
            List extensionLinkbaseList = extensionLinkbaseLists[i];
            XBRLDocumentList linkbaseList = instance.getTaxonomySet()
                .getAllLinkbases(linkbaseType);
            int linkbaseListSize = linkbaseList.size();
            for (int j = 0; j < linkbaseListSize; ++j) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(j);
                // Extension linkbases and ignored documents are exempt. Every other linkbase must
                // be listed in the ERXL.
                if (!extensionLinkbaseList.contains(linkbase)
                        && !isAdditionalLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        test = false;
                        reportError(
                            "6.22",
                            "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage(
                            "edgarManual.err6_22_notsupportedfile",
                            new String[] {URIUtils.getUnescapedSystemId(
                            linkbase.getSystemId())}),
                            new Object[] {linkbase},
                            1);
                    }
                }
                ERXLItem erxlItem =
                    erxl.getItemBySystemId(linkbase.getSystemId());
                if (erxlItem != null && erxlItem.getFamily() != null
                        && erxlItem.getVersion() != null) {
                    List verList = (List)systemIdMap.get(erxlItem.getFamily());
                    if (verList == null) {
                        verList = new ArrayList(5);
                        systemIdMap.put(erxlItem.getFamily(), verList);
                    }
                    if (!verList.contains(erxlItem.getVersion())) verList.add(
                            erxlItem.getVersion());
                }
            }
        }
        return (test);
    }

    /**
     * Returns null when the taxonomy set is not dimensional or when the processor throws. Only
     * warnings with code 769 are collected. Other warnings, errors and messages are dropped.
     */
    private DimensionalInstance getDimensionalInstance(Instance instance) {
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) return (null);
        // The list is cleared before each processing run, so after this call it holds only
        // warnings from this instance.
        dimWarningList.clear();
        DimensionalInstance dimInstance = null;
        try {
            XBRLDimensionProcessor dp = new XBRLDimensionProcessor();
            dp.setErrorHandler(new XBRLDimensionErrorHandler() {
                    public void message(String message) {
                    }

                    public void warning(XBRLDimensionException e) {
                        if (e.getCode() == 769) {
                            dimWarningList.add(e);
                        }
                    }

                    public void error(XBRLDimensionException e) {
                    }

                    public void fatalError(XBRLDimensionException e) {
                    }
                });
            dimInstance = dp.createDimensionalInstance(instance);
        } catch (Exception e) {
            dimInstance = null;
        }
        return (dimInstance);
    }

    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        return (extensionSchemaList.contains(schema));
    }

    private List getExtensionSchemas(Instance instance) {
        return (extensionSchemaList);
    }

    private List getExtensionLinkbases(short linkbaseType, Instance instance) {
        List extensionLinkbaseList = extensionLabelLinkbaseList;
        // 5 is the reference linkbase type
        if (linkbaseType == 5) extensionLinkbaseList = extensionReferenceLinkbaseList;
        return (extensionLinkbaseList);
    }

    /**
     * Skips schemas with no target namespace, schemas whose namespace is in uriBag, and extension
     * schemas. What remains is the list returned.
     */
    private List getPublicSchema(Instance instance) {
        List result = new ArrayList();
        List extensionSchemaList = getExtensionSchemas(instance);
        XBRLDocumentList schemaList = instance.getTaxonomySet()
                .getAllSchemas();
        int schemaSize = schemaList.size();
        for (int i = 0; i < schemaSize; ++i) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            String nsName = schema.getTargetNamespace();
            if (nsName == null || isXBRLPublicURI(nsName)) continue;
            if (extensionSchemaList.contains(schema)) continue;
            result.add(schema);
        }
        return (result);
    }

    private boolean isXBRLPublicURI(String uri) {
        return (uriBag.contains(uri));
    }

    /**
     * Both tests must pass. A namespace containing "/us-types/" that the schema manager does not
     * know as standard returns false.
     */
    private boolean isUsTypeURI(String targetNamespace) {
        return targetNamespace != null
               && targetNamespace.matches("http://.*/us-types/.*")
               && stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace);
    }

    private boolean isUsDeiURI(String targetNamespace) {
        return targetNamespace != null
               && targetNamespace.matches("http://.*/dei/.*")
               && stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace);
    }

    /**
     * Without a prefix, this falls back to the declaration's own string form. With one, it gives
     * prefix:name. For example, prefix "us-gaap" and name "Assets" give "us-gaap:Assets".
     */
    private String getElementDeclQName(ElementDecl elDecl) {
        String prefix = elDecl.getPrefix();
        if (prefix == null || prefix.length() == 0) return (elDecl.toString());
        return (prefix + ":" + StringUtils.getNonNullString(elDecl.getName()));
    }

    /**
     * A parse or runtime failure is printed and returns null, so callers must handle a null result
     * set.
     */
    private XBRLResultSet executeQuery(String sql) {
        XBRLResultSet result = null;
        try {
            result = query.execute(sql);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return (result);
    }

    private XBRLResultSet executeQueryWithWhere(String sql, XBRLResultSet rs) {
        return (executeQueryWithWhere(sql, null, rs, null));
    }

    /**
     * Builds one equality test per column of the current row of rs, joined with "and". For
     * example, a row with name "Assets" and a decimal value 100 gives "... where name = 'Assets'
     * and value = 100". Column names in ignoredColumns must be lower case, because each name is
     * lower-cased before lookup.
     */
    private XBRLResultSet executeQueryWithWhere(String sql, String whereCond,
        XBRLResultSet rs, Set ignoredColumns) {
        XBRLResultSetEx ex = rs instanceof XBRLResultSetEx?(XBRLResultSetEx)rs:
            null;
        StringBuffer sb = new StringBuffer(sql);
        sb.append(" where ");
        boolean bFirst = false;
        int colSize = rs.getColumnCount();
        for (int j = 0; j < colSize; ++j) {
            if (ignoredColumns == null
                    || !ignoredColumns.contains(
                    rs.getColumn(j).getName().toLowerCase())) {
                if (bFirst) {
                    sb.append(" and ");
                } else {
                    bFirst = true;
                }
                sb.append(rs.getColumn(j).getName());
                // Decimal columns are written bare so they compare as numbers. Every other column
                // is quoted, and a null string becomes an empty quoted literal.
                if (ex != null && ex.getBigDecimal(j) != null) {
                    sb.append(" = ");
                    sb.append(ex.getBigDecimal(j).toString());
                } else {
                    sb.append(" = '");
                    if (rs.getString(j) != null) sb.append(rs.getString(j));
                    sb.append("'");
                }
            }
        }
        // The extra condition is appended after the column tests, so it only narrows the match.
        if (whereCond != null) {
            sb.append(" and ");
            sb.append(whereCond);
        }
        return (executeQuery(sb.toString()));
    }

    /**
     * The third argument to createView is fixed at false. A parse or runtime failure is printed
     * and the view is not created.
     */
    private void createView(String viewName, String sql) {
        try {
            query.createView(viewName, sql, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }

    private boolean isItemType(
            String namespaceURI, String localName, String itemTypeNamespaceURI,
            String itemTypeLocalName) {
        // A null item-type namespace matches any namespace, so only the local name is compared.
        return (itemTypeNamespaceURI == null
                || XWandUtils.s_equals(itemTypeNamespaceURI, namespaceURI))
               && XWandUtils.s_equals(itemTypeLocalName, localName);
    }

    private boolean isItemType(ElementDecl elDecl, String itemTypeNamespaceURI,
            String itemTypeLocalName) {
        // itemTypeLocalName must be non-null, because equals is called on it.
        return (itemTypeNamespaceURI == null
                || itemTypeNamespaceURI.equals(elDecl.getTypeNamespaceURI()))
               && itemTypeLocalName.equals(elDecl.getTypeLocalName());
    }

    /**
     * First checks the declared type, then walks up the base-type chain. The walk stops with false
     * when a base QName is incomplete or cannot be resolved in the element's taxonomy set.
     */
    private boolean isRestrictedItemType(
            ElementDecl elDecl, String itemTypeNamespaceURI,
            String itemTypeLocalName) {
        if (isItemType(elDecl, itemTypeNamespaceURI, itemTypeLocalName))
            return (true);
        ContentType contentType = XWandUtils.getContentType(elDecl);
        if (contentType == null) return (false);
        do {
            // Uses the target namespace of the including schema, so a type from an included schema
            // is matched under the namespace it takes on there.
            if (isItemType(
                    contentType.getOwnerXMLSchema()
                    .getTargetNamespaceOfIncludingSchema(),
                    contentType.getName(),
                    itemTypeNamespaceURI, itemTypeLocalName)) {
                return (true);
            }
            if (contentType.getBaseNamespaceURI() == null
                    || contentType.getBaseLocalName() == null) {
                return (false);
            }
            contentType = XWandUtils.getContentType(
                    elDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    contentType.getBaseNamespaceURI(),
                    contentType.getBaseLocalName());
        } while (contentType != null);
        return (false);
    }

    /**
     * Arcs are matched by identity, not equality. Returns null if the arc is not in its own
     * declaration's link information list.
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInfoList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int linkInfoSize = linkInfoList.size();
        for (int i = 0; i < linkInfoSize; ++i) {
            LinkInformation linkInfo = linkInfoList.get(i);
            if (linkInfo.getArc() == arc) return (linkInfo.getOwnerLinkModel());
        }
        return (null);
    }

    private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
        return (ignoreXBRLDocuments.contains(linkbase));
    }

    @Override
    public String getVersion() {
        return ("16");
    }

    @Override
    public String getDocumentLocation() {
        return ("http://www.sec.gov/info/edgar/edgarfm-vol2-v16.pdf");
    }

    public static Context getRequiredContext(Instance instance) {
        return (getRequiredContext(instance, true));
    }

    /**
     * Finds items whose element name is in singleFactDeiNameSet and that have a context. In
     * non-strict mode, the first such item's context is returned. In strict mode, the first
     * context whose segment and scenario are absent or have no child elements is returned. A
     * segment with no children counts as absent. Returns null if nothing qualifies.
     */
    public static Context getRequiredContext(Instance instance, boolean isStrict) {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement el) {
                if (!(el instanceof Item)) return (false);
                Item item = (Item)el;
                return (singleFactDeiNameSet.contains(item.getElementDecl()
                                                        .getName())
                       && item.getContext() != null);
            }
        });
        if (elements.size() <= 0) return (null);
        int size = elements.size();
        for (int i = 0; i < size; ++i) {
            Context context = ((Item)elements.get(i)).getContext();
            if (!isStrict) return (context);
            if (context != null
                    && (context.getEntity().getSegment() == null
                    || context.getEntity().getSegment().getSegmentElements()
                    .getFirstChild() == null)
                    && (context.getScenario() == null
                    || context.getScenario().getScenarioElements()
                    .getFirstChild() == null)) {
                return (context);
            }
        }
        return (null);
    }

    /**
     * Returns the specified value of the first matching item, or null if none matches. A null
     * context matches items in any context.
     */
    private static String getFactValue(final Instance instance, final Context context, final String elementName) {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement el) {
                if (!(el instanceof Item)) return (false);
                Item item = (Item)el;
                return (elementName.equals(item.getElementDecl().getName())
                       && (context == null || context.s_equals(item.getContext())));
            }
        });
        if (elements.size() > 0) {
            Item item = (Item)elements.get(0);
            return (item.getSpecifiedValue());
        }
        return (null);
    }

    public static String getRegistrantName(Instance instance, Context context) {
        return (getFactValue(instance, context, "EntityRegistrantName"));
    }

    public static String getDocumentType(Instance instance, Context context) {
        return (getFactValue(instance, context, "DocumentType"));
    }

    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return (getFactValue(instance, context, "DocumentPeriodEndDate"));
    }

    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegateFilter;

        ResourceLinkFilterImpl(Set ignoreLinkbaseSet,
                ResourceLinkFilter delegateFilter) {
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegateFilter = delegateFilter;
        }

        /**
         * Resource filtering is passed to the delegate unchanged. Only link models are screened
         * here.
         */
        @Override
        public ResourceList filter(ResourceLink rl, Anchor a, ResourceList rls,
            String arcFrom, String arcTo) {
            return (delegateFilter.filter(rl, a, rls, arcFrom, arcTo));
        }

        /**
         * Drops link models whose owning document is in the ignore set, then lets the delegate
         * filter what is left.
         */
        @Override
        public LinkModelList filter(LinkModelList models, String arcFrom,
            String arcTo) {
            LinkModelListImpl filteredModels = new LinkModelListImpl(models.size());
            int size = models.size();
            for (int i = 0; i < size; ++i) {
                LinkModel model = models.get(i);
                if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                            .getOwnerDocument())) {
                    filteredModels.add(model);
                }
            }
            return (delegateFilter.filter(filteredModels, arcFrom, arcTo));
        }
    }

    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set ignoreLinkbaseSet;
        private RelationLinkFilter delegateFilter;

        RelationLinkFilterImpl(Set ignoreLinkbaseSet,
                RelationLinkFilter delegateFilter) {
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegateFilter = delegateFilter;
        }

        @Override
        public LinkModelList filter(LinkModelList models, String arcFrom,
            String arcTo) {
            LinkModelListImpl filteredModels = new LinkModelListImpl(models.size());
            int size = models.size();
            for (int i = 0; i < size; ++i) {
                LinkModel model = models.get(i);
                if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                            .getOwnerDocument())) {
                    filteredModels.add(model);
                }
            }
            return (delegateFilter.filter(filteredModels, arcFrom, arcTo));
        }

        /**
         * Parent-child pair filtering is passed to the delegate unchanged.
         */
        @Override
        public LinkList filter(RelationLink rl,
            LinkList parentChildPairs, String arcFrom, String arcTo) {
            return (delegateFilter.filter(rl, parentChildPairs, arcFrom, arcTo));
        }

        @Override
        public LinkList filter(LinkList parentChildPairs, RelationLink rl,
            String arcFrom, String arcTo) {
            return (delegateFilter.filter(parentChildPairs, rl, arcFrom,
                    arcTo));
        }
    }

    /**
     * Writes every message to standard error with a level prefix. No handler method throws, so
     * validation continues after a fatal error.
     */
    static class DefaultValidationHandler implements
            EDGARManualValidationHandler {
        private void msgOut(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException e) {
            msgOut("[Fatal Error] " + e.getMessage());
        }

        @Override
        public void error(EDGARManualValidationException e) {
            msgOut("[Error] " + e.getMessage());
        }

        @Override
        public void warning(EDGARManualValidationException e) {
            msgOut("[Warning] " + e.getMessage());
        }

        @Override
        public void message(EDGARManualValidationException e) {
            msgOut("[Message] " + e.getMessage());
        }
    }
}
