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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Validates taxonomy based on EDGAR Filer Manual.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
    private static final HashSet allowedKeywords;

    private List schemas = null;

    private List labelLinkbases = null;
    private List definitionLinkbases = null;
    private List presentationLinkbases = null;
    private List calculationLinkbases2 = null;
    private List formulaLinkbases = null;

    /**
     * Checked against linkbase type 0 in checkSupportedVersions.
     */
    private List calculationLinkbases = null;
    private List documents = null;

    private String currentSection = "";

    private static final HashSet conceptNameSet;

    private static final HashSet elementNameSet;

    private static final HashSet deiElementNames;

    private SQLXBRLQuery query = null;

    private Context requiredContext = null;

    private DimensionalInstance dimensionalInstance = null;

    private ERXL erxlUtil;

    private String baseUri;

    /**
     * Schemas and linkbases in this set are exempt from the 6.22 supported-file checks.
     */
    private Set processedItems;

    /**
     * Holds only code-769 dimension warnings from the last dimensional instance built.
     */
    private List cachedItems = new ArrayList();

    private SchemaLocationChecker ruleSet = defaultRuleSet;

    /**
     * Returns false if any schema or linkbase is unsupported, or if any family appears with more
     * than one version. Each such family is appended to the caller's list. Without an ERXL, the
     * check only reports against baseUri (when set) and still returns true.
     */
    private boolean checkSupportedVersions(Instance inst, List families) {
        boolean res = true;

        if (erxlUtil == null) {
            if (baseUri != null) {
                String section = "Supported Versions of XBRL Standard Taxonomies";
                String id = "6.22";
                reportError(id, section, baseUri, null, 2);
            }
            return true;
        }

        // The TreeMap keeps families sorted, so version-mismatch errors are reported in family
        // order. Each list holds distinct versions in first-seen order.
        Map prefixNamespaceMap = new TreeMap();

        // check schemas
        XBRLDocumentList schemas = inst.getTaxonomySet().getAllSchemas();
        int length = schemas.size();
        for (int i = 0; i < length; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            if (!this.schemas.contains(schema) && !processedItems.contains(schema) && !schema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*") && !erxlUtil.containsSystemId(schema.getSystemId())) {
                res = false;
                String section = "Supported Versions of XBRL Standard Taxonomies";
                String id = "6.22";
                String message = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())});
                reportError(id, section, message, new XMLSchema[]{schema}, 1);
            }
            // The family and version are recorded for every schema, whether or not it was just
            // reported. The version-consistency check below therefore also covers accepted files.
            ERXLItem item = erxlUtil.getItemBySystemId(schema.getSystemId());
            if (item != null && item.getFamily() != null && item.getVersion() != null) {
                List list = (List) prefixNamespaceMap.get(item.getFamily());
                if (list == null) {
                    list = new ArrayList(5);
                    prefixNamespaceMap.put(item.getFamily(), list);
                }
                if (!list.contains(item.getVersion())) {
                    list.add(item.getVersion());
                }
            }
        }

        // check linkbases
        short[] types = {1, 2, 3, 4, 5, 0};
        // The types and expected arrays are parallel: types[i] is checked against expected[i].
        // Reordering one without the other compares linkbases against the wrong list. Every
        // expected list must be non-null here, or contains throws.
        List[] expected = {definitionLinkbases, labelLinkbases, presentationLinkbases, calculationLinkbases2, formulaLinkbases, calculationLinkbases};
        length = types.length;
        for (int i = 0; i < length; i++) {
            short type = types[i];
            List v = expected[i];
            XBRLDocumentList linkbases = inst.getTaxonomySet().getAllLinkbases(type);
            int length2 = linkbases.size();
            for (int j = 0; j < length2; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                // Unlike schemas, linkbases get no xbrl.org exemption. Only the expected list,
                // processedItems or the ERXL lets them through.
                if (!v.contains(linkbase) && !isExcludedLinkbase(inst, linkbase) && !erxlUtil.containsSystemId(linkbase.getSystemId())) {
                    res = false;
                    String section = "Supported Versions of XBRL Standard Taxonomies";
                    String id = "6.22";
                    String message = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
                    reportError(id, section, message, new Object[]{linkbase}, 1);
                }
                ERXLItem item = erxlUtil.getItemBySystemId(linkbase.getSystemId());
                if (item != null && item.getFamily() != null && item.getVersion() != null) {
                    List list = (List) prefixNamespaceMap.get(item.getFamily());
                    if (list == null) {
                        list = new ArrayList(5);
                        prefixNamespaceMap.put(item.getFamily(), list);
                    }
                    if (!list.contains(item.getVersion())) {
                        list.add(item.getVersion());
                    }
                }
            }
        }

        // version check
        Set set = prefixNamespaceMap.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String family = (String) it.next();
            List versions = (List) prefixNamespaceMap.get(family);
            // Only families with two or more distinct versions fail. For example, versions A and B
            // are joined as "A, B" into the message.
            if (versions.size() > 1) {
                res = false;
                families.add(family);
                StringBuffer vs = new StringBuffer();
                int length2 = versions.size();
                for (int j = 0; j < length2; j++) {
                    String version = (String) versions.get(j);
                    if (j > 0) {
                        vs.append(", ");
                    }
                    vs.append(version);
                }
                String section = "Supported Versions of XBRL Standard Taxonomies";
                String id = "6.22";
                String message = MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent", new String[]{family, vs.toString()});
                reportError(id, section, message, null, 1);
            }
        }

        return res;
    }

    private DimensionalInstance createDimensionalInstance(Instance instance) {
        DimensionalInstance dimensionalInstance;
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        } else {
            // Warnings from any earlier instance are dropped only on the dimensional path. A
            // non-dimensional taxonomy returns null and leaves cachedItems untouched.
            cachedItems.clear();
        }

        try {
            dimensionalInstance = null;
            XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
            dimensionProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
                public void error(XBRLDimensionException ex) {
                }

                public void fatalError(XBRLDimensionException ex) {
                }

                public void message(String message) {
                }

                public void warning(XBRLDimensionException ex) {
                    // Only warnings with code 769 are kept. All errors, fatal errors, messages and
                    // other warnings from the processor are discarded.
                    if (ex.getCode() == 769) {
                        getWarnings(EDGARManualValidatorV15.this).add(ex);
                    }
                }
            });
            dimensionalInstance = dimensionProcessor.createDimensionalInstance(instance);
        } catch (Exception e) {
            dimensionalInstance = null;
        }
        return dimensionalInstance;
    }

    private boolean isSupportedSchema(XMLSchema schema, Instance inst) {
        return this.getSupportedSchemas(inst).contains(schema);
    }

    /**
     * The instance is ignored; the same configured list is returned for any instance.
     */
    private List getSupportedSchemas(Instance inst) {
        return this.schemas;
    }

    /**
     * Type 5 selects the formula linkbases. Every other type, including unrelated ones, gets
     * calculationLinkbases2.
     */
    private List getLinkbases(short type, Instance inst) {
        List linkbases = this.calculationLinkbases2;
        if (type == 5) {
            linkbases = this.formulaLinkbases;
        }
        return linkbases;
    }

    /**
     * Schemas with no target namespace, or whose namespace is in elementNameSet, are never counted
     * as unsupported.
     */
    private List getUnsupportedSchemas(Instance inst) {
        List res = new ArrayList();
        List supportedSchemas = this.getSupportedSchemas(inst);
        XBRLDocumentList allschemas = inst.getTaxonomySet().getAllSchemas();
        int length = allschemas.size();
        for (int i = 0; i < length; i++) {
            XMLSchema schema = (XMLSchema) allschemas.get(i);
            String ns = schema.getTargetNamespace();
            if (ns != null && !this.isIgnoredNamespace(ns) && !supportedSchemas.contains(schema)) {
                res.add(schema);
            }
        }
        return res;
    }

    private boolean isIgnoredNamespace(String ns) {
        return elementNameSet.contains(ns);
    }

    private boolean isUsTypeUri(String ns) {
        // The namespace must be http and contain "/us-types/" followed by more text, and the rule
        // set must also accept it. A namespace ending in "/us-types" does not match.
        return ns != null && ns.matches("http://.*/us-types/.*") && this.ruleSet.isStandardNamespace(ns);
    }

    private boolean isDeiUri(String ns) {
        // Same pattern rule as isUsTypeUri, for a "/dei/" path segment.
        return ns != null && ns.matches("http://.*/dei/.*") && this.ruleSet.isStandardNamespace(ns);
    }

    private String getQualifiedName(ElementDecl eld) {
        String prefix = eld.getPrefix();
        // An empty prefix is treated like a missing one, and the declaration's own string form is
        // used.
        if (prefix == null || prefix.length() == 0) {
            return eld.toString();
        } else {
            return prefix + ":" + StringUtils.getNonNullString(eld.getName());
        }
    }

    /**
     * Parse and runtime errors are printed and swallowed. Callers receive null and must handle it.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return this.query.execute(query);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Create where query
     *
     * @param baseQuery   select XXX from yyy queries
     * @param resultSet   where condition
     * @return XBRL queryable object
     */
    private XBRLResultSet buildWhereQuery(String baseQuery, XBRLResultSet resultSet) {
        return buildFilteredQuery(baseQuery, null, resultSet, null);
    }

    /**
     * Builds "baseQuery where col = value and ..." from the current row of resultSet. Numeric
     * values from an XBRLResultSetEx are written unquoted and everything else is quoted. For
     * example, name "Assets" and decimals 2 give "where name = 'Assets' and decimals = 2". The
     * extra condition is appended last.
     */
    private XBRLResultSet buildFilteredQuery(String baseQuery, String condition, XBRLResultSet resultSet, Set excludeList) {
        XBRLResultSetEx extendedResultSet = (resultSet instanceof XBRLResultSetEx ? (XBRLResultSetEx) resultSet : null);
        StringBuffer sb = new StringBuffer(baseQuery);
        sb.append(" where ");
        // Despite its name, this flag becomes true once a column has been written, so " and "
        // precedes every later column.
        boolean first = false;
        for (int i = 0, length = resultSet.getColumnCount(); i < length; i++) {
            // Column names are lowercased before lookup, so excludeList entries must be lowercase
            // to match.
            if (excludeList != null && excludeList.contains(resultSet.getColumn(i).getName().toLowerCase())) {
                continue;
            }
            if (first) {
                sb.append(" and ");
            } else {
                first = true;
            }
            sb.append(resultSet.getColumn(i).getName());
            if (extendedResultSet != null && extendedResultSet.getBigDecimal(i) != null) {
                sb.append(" = ");
                sb.append(extendedResultSet.getBigDecimal(i).toString());
            } else {
                sb.append(" = '");
                // A null string value is written as the empty literal ''.
                if (resultSet.getString(i) != null) {
                    sb.append(resultSet.getString(i));
                }
                sb.append("'");

            }
        }
        if (condition != null) {
            sb.append(" and ");
            sb.append(condition);
        }
        return executeQuery(sb.toString());
    }

    /**
     * Failures are printed and swallowed, so the view may not exist after this returns.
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

    private boolean matchesNames(String namespaceA, String localNameA, String namespaceB, String localNameB) {
        return XWandUtils.s_equals(namespaceB, namespaceA) && XWandUtils.s_equals(localNameB, localNameA);
    }

    private boolean hasTypeName(ElementDecl element, String typeNamespace, String typeLocalName) {
        // typeNamespace and typeLocalName must be non-null, since equals is called on them.
        return typeNamespace.equals(element.getTypeNamespaceURI()) && typeLocalName.equals(element.getTypeLocalName());
    }

    /**
     * Walks the derivation chain from the element's own type through each base type. It stops true
     * on a match, or false when a base is missing or cannot be resolved in the element's taxonomy
     * set.
     */
    private boolean hasTypeOrBaseType(ElementDecl element, String typeNamespace, String typeLocalName) {
        if (hasTypeName(element, typeNamespace, typeLocalName)) {
            return true;
        }
        ContentType contentType = XWandUtils.getContentType(element);
        if (contentType == null) {
            return false;
        }
        while (true) {
            // Compares against the namespace of the including schema, so a type defined in an
            // included schema is matched under the includer's namespace.
            if (matchesNames(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), typeNamespace, typeLocalName)) {
                return true;
            }
            if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) {
                return false;
            }
            contentType = XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
            if (contentType == null) {
                return false;
            }
        }
    }

    /**
     * Matches the arc by identity within its owning link. Returns null if the arc is not in that
     * link's information list.
     */
    private LinkModel findLinkModel(Arc arc) {
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int length = linkInformationList.size();
        for (int i = 0; i < length; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            if (linkInformation.getArc() == arc) {
                return linkInformation.getOwnerLinkModel();
            }
        }
        return null;
    }

    /**
     * The instance is not consulted; exclusion depends only on processedItems.
     */
    private boolean isExcludedLinkbase(Instance instance, Linkbase linkbase) {
        return processedItems.contains(linkbase);
    }

    //----------------------------------------------------------------------
    //  Others
    //----------------------------------------------------------------------

    public String getVersion() {
        return "15";
    }

    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v15.pdf";
    }

    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set excludedDocuments;
        private RelationLinkFilter delegate;

        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter delegate) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = delegate;
        }

        /**
         * Link models owned by an excluded document are removed before the delegate runs, so the
         * delegate never sees them.
         */
        public LinkModelList filter(LinkModelList lmlist, String linkbaseNamespace, String linkbaseLocalName) {
            LinkModelListImpl impl = new LinkModelListImpl(lmlist.size());
            for (int i = 0, length = lmlist.size(); i < length; i++) {
                LinkModel lm = lmlist.get(i);
                if (!excludedDocuments.contains(lm.getLinkInformation().getOwnerDocument())) {
                    impl.add(lm);
                }
            }
            return delegate.filter(impl, linkbaseNamespace, linkbaseLocalName);
        }

        /**
         * Arc-level filtering passes straight through to the delegate without any document
         * exclusion.
         */
        public LinkList filter(RelationLink relationLink, LinkList linkList, String arcNamespace, String arcLocalName) {
            return delegate.filter(relationLink, linkList, arcNamespace, arcLocalName);
        }

        public LinkList filter(LinkList linkList, RelationLink relationLink, String arcNamespace, String arcLocalName) {
            return delegate.filter(linkList, relationLink, arcNamespace, arcLocalName);
        }
    }

    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set excludedDocuments;
        private ResourceLinkFilter delegate;

        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter delegate) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = delegate;
        }

        /**
         * Same pruning as RelationLinkFilterImpl, applied to resource links.
         */
        public LinkModelList filter(LinkModelList lmlist, String linkbaseNamespace, String linkbaseLocalName) {
            LinkModelListImpl impl = new LinkModelListImpl(lmlist.size());
            for (int i = 0, length = lmlist.size(); i < length; i++) {
                LinkModel lm = lmlist.get(i);
                if (!excludedDocuments.contains(lm.getLinkInformation().getOwnerDocument())) {
                    impl.add(lm);
                }
            }
            return delegate.filter(impl, linkbaseNamespace, linkbaseLocalName);
        }

        public ResourceList filter(ResourceLink resourceLink, Anchor relatedElement, ResourceList resourceList, String arcNamespace, String arcLocalName) {
            return delegate.filter(resourceLink, relatedElement, resourceList, arcNamespace, arcLocalName);
        }
    }

    /**
     * Writes every event to standard error with a severity prefix. Nothing is collected.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        private void print(String string) {
            System.err.println(string);
        }

        public void fatalError(EDGARManualValidationException ex) {
            print("[Fatal Error] " + ex.getMessage());
        }

        public void error(EDGARManualValidationException ex) {
            print("[Error] " + ex.getMessage());
        }

        public void warning(EDGARManualValidationException ex) {
            print("[Warning] " + ex.getMessage());
        }

        public void message(EDGARManualValidationException ex) {
            print("[Message] " + ex.getMessage());
        }
    }

    public static Context getRequiredContext(Instance instance) {
        return getRequiredContext(instance, true);
    }

    /**
     * With nonDimensional false, this returns the context of the first matching item. Otherwise it
     * returns the first context whose segment and scenario are absent or empty, or null if none
     * qualifies. Items are matched on local name only.
     */
    public static Context getRequiredContext(Instance instance, boolean nonDimensional) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement node) {
                if (node instanceof Item) {
                    Item item = (Item) node;
                    return getRequiredElementNames().contains(item.getElementDecl().getName()) && item.getContext() != null;
                }
                return false;
            }
        });
        if (list.size() > 0) {
            for (int i = 0, length = list.size(); i < length; i++) {
                Item item = (Item) list.get(i);
                Context context = item.getContext();
                if (!nonDimensional) {
                    return context;
                } else if ((context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) && (context.getScenario() == null || context.getScenario().getScenarioElements().getFirstChild() == null)) {
                    return context;
                } else {
                    continue;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    static HashSet getRequiredElementNames() {
        return deiElementNames;
    }

    /**
     * Matches on local name only. A null context accepts items in any context. Returns the
     * specified value of the first match, or null when nothing matches.
     */
    private static String getItemValue(Instance instance, final Context context, final String name) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement node) {
                if (node instanceof Item) {
                    Item item = (Item) node;
                    return name.equals(item.getElementDecl().getName()) && (context == null || item.getContext().s_equals(context));
                }
                return false;
            }
        });
        if (list.size() > 0) {
            return ((Item) list.get(0)).getSpecifiedValue();
        } else {
            return null;
        }
    }

    public static String getRegistrantName(Instance instance, Context context) {
        return getItemValue(instance, context, "EntityRegistrantName");
    }

    public static String getDocumentType(Instance instance, Context context) {
        return getItemValue(instance, context, "DocumentType");
    }

    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return getItemValue(instance, context, "DocumentPeriodEndDate");
    }

    static String getTaxonomyVersion(EDGARManualValidatorV15 validator) {
        return validator.currentSection;
    }

    static boolean matchesType(EDGARManualValidatorV15 validator, ElementDecl element, String typeNamespace, String typeLocalName) {
        return validator.hasTypeOrBaseType(element, typeNamespace, typeLocalName);
    }

    /**
     * Returns the field itself, so the caller shares this validator's supported-schema list.
     */
    static List getSchemaList(EDGARManualValidatorV15 validator) {
        return validator.schemas;
    }

    /**
     * Returns the live cachedItems list. Additions by the caller are visible here, and
     * createDimensionalInstance clears it.
     */
    static List getWarnings(EDGARManualValidatorV15 validator) {
        return validator.cachedItems;
    }
}
