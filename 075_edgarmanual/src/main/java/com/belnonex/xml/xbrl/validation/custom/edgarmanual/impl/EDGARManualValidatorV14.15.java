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
 * Implementation of EDGARManualValidator for EDGAR Filing Manual Volume II,
 * Version 14.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {

    private static final HashSet knownNames;

    private static final HashSet allowedTypes;

    private static final HashSet excludedNamespaces;

    private static final HashSet exclusiveSet;

    private List schemas = null;
    private List calculationLinkbases = null;
    private List labelLinkbases = null;
    private List definitionLinkbases = null;
    private List calculationLinkbases2 = null;
    private List referenceLinkbases = null;
    private List schemaLinkbases = null;
    private List incomeStatementRoles = null;
    /**
     * isUsTypesNamespace tests against its own literal, so changing this field alone does not
     * change that check.
     */
    private String usTypesNamespace = "http://xbrl.us/us-types/";
    private SQLXBRLQuery xbrlQuery = null;
    private Context context = null;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String warningMessage;
    private Set elementSet;
    /**
     * Filled by the error handler in buildDimensionalInstance and cleared at the start of each
     * build.
     */
    private List dimensionErrors = new ArrayList();

    /**
     * Checks versions of standard taxonomies specified in an instance.
     *
     * @param	instance	an Instance
     * @param	registry	a List to store families of files violating the
     * rule 6.22
     * @return	whether all the specified standard taxonomies' versions are
     * supported and consistent in a family.
     */
    private boolean validateVersions(Instance instance, List registry) {
        boolean result = true;

        // if ERXL cannot be resolved, always true
        if (erxl == null) {
            if (warningMessage != null) {
                reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies", warningMessage,
                        null, 2);
            }
            return true;
        }

        // (1) construct the families and versions of specified files
        Map familyVersions = new TreeMap();
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int numOfSchema = schemas.size();

        for (int i = 0; i < numOfSchema; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (!this.schemas.contains(schema)
                    && !elementSet.contains(schema)
                    && !schema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*")
                    && !erxl.containsSystemId(schema.getSystemId())) {
                result = false;
                reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
                        new XMLSchema[]{schema},
                        1);
            }

            // Versions are recorded whether or not a finding was just reported. Each family lists
            // each distinct version once, so a list longer than one means the filing mixes
            // versions of that family.
            ERXLItem item = erxl.getItemBySystemId(schema.getSystemId());
            if (item != null && item.getFamily() != null && item.getVersion() != null) {
                List versionList = (List) familyVersions.get(item.getFamily());
                if (versionList == null) {
                    versionList = new ArrayList(5);
                    familyVersions.put(item.getFamily(), versionList);
                }
                if (!versionList.contains(item.getVersion())) {
                    versionList.add(item.getVersion());
                }
            }
        }

        // typeArr and listArr are parallel arrays: the linkbases returned for typeArr[i] are
        // checked against listArr[i]. Reordering or extending one without the other pairs
        // linkbases with the wrong allowed list.
        short[] typeArr = {1, 2, 3, 4, 5, 0};
        List[] listArr = new List[]{labelLinkbases, calculationLinkbases,
            definitionLinkbases, calculationLinkbases2, referenceLinkbases, schemaLinkbases};

        int numOfType = typeArr.length;
        for (int i = 0; i < numOfType; i++) {
            short type = typeArr[i];
            List lbases = listArr[i];
            XBRLDocumentList docList = instance.getTaxonomySet().getAllLinkbases(type);
            int docNum = docList.size();
            for (int k = 0; k < docNum; k++) {
                Linkbase linkbase = (Linkbase) docList.get(k);

                // Linkbases get no exemption for xbrl.org locations, unlike schemas. Each one must
                // be in the list for its type, in elementSet, or known to the ERXL.
                if (!lbases.contains(linkbase) && !isSupportedLinkbase(instance, linkbase) && !erxl.containsSystemId(linkbase.getSystemId())) {
                    result = false;
                    reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            new Object[]{linkbase},
                            1);
                }

                ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
                if (item != null && item.getFamily() != null && item.getVersion() != null) {
                    List versionList = (List) familyVersions.get(item.getFamily());
                    if (versionList == null) {
                        versionList = new ArrayList(5);
                        familyVersions.put(item.getFamily(), versionList);
                    }
                    if (!versionList.contains(item.getVersion())) {
                        versionList.add(item.getVersion());
                    }
                }
            }
        }

        // (2) check the versions in a family
        for (Iterator iter = familyVersions.keySet().iterator(); iter.hasNext();) {
            String family = (String) iter.next();
            List versionList = (List) familyVersions.get(family);
            // Only families with more than one version are reported. For versions "a" and "b" the
            // message lists "a, b".
            if (versionList.size() > 1) {
                result = false;
                // Keys are unique, so each inconsistent family is added to the registry exactly
                // once.
                registry.add(family);
                // list the included versions, comma separated
                StringBuffer buf = new StringBuffer();
                int verNum = versionList.size();
                for (int k = 0; k < verNum; k++) {
                    String version = (String) versionList.get(k);
                    if (k > 0) {
                        buf.append(", ");
                    }
                    buf.append(version);
                }
                reportFinding("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent", new String[]{family, buf.toString()}),
                        null,
                        1);
            }
        }
        return result;
    }

    /**
     * Creates a DimensionalInstance from the give Instance.
     *
     * @param	instance	an Instance
     * @return	a DimensionalInstance parsed from the given Instance, or null
     * if the taxonomy is not dimensional or the creation failed
     */
    private DimensionalInstance buildDimensionalInstance(Instance instance)
            {
        // check its taxonomy's dimensionality
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }

        // Clearing first keeps warnings from an earlier instance out of this build's results.
        dimensionErrors.clear();
        DimensionalInstance dinstance = null;
        try {
            // create an XBRLDimensionProcessor
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();

            // set an XBRLDimensionErrorHandler
            processor.setErrorHandler(
                    new XBRLDimensionErrorHandler() {

                        public void error(XBRLDimensionException exception) {
                        }

                        public void fatalError(XBRLDimensionException exception) {
                        }

                        public void message(String messageString) {
                        }

                        public void warning(XBRLDimensionException exception) {
                            // Only warnings with this code are kept. Errors, fatal errors,
                            // messages and all other warnings are dropped silently.
                            if (exception.getCode() == 769) {
                                dimensionErrors.add(exception);
                            }
                        }
                    });

            // create a DimensionalInstance via the XBRLDimensionProcessor
            dinstance = processor.createDimensionalInstance(instance);
        } catch (Exception e) {
            // Any failure yields null, the same as a non-dimensional taxonomy. dimensionErrors may
            // still hold warnings gathered before the failure.
            dinstance = null;
        }

        return dinstance;
    }

    /**
     * Checks whether a schema is supported or not.
     *
     * @param	schema	a Schema
     * @return	whether the specified schema is one of the supported schemas.
     */
    private boolean isSupportedSchema(XMLSchema schema, Instance instance) {
        boolean result = false;

        if (schemas.contains(schema)) {
            result = true;
        }
        return result;
    }

    /**
     * Retrieves the list of the supported schemas.
     *
     * @return	a List of the supported schemas.
     */
    private List getSupportedSchemas(Instance instance) {
        // The field itself is returned, not a copy, so a change made through the result changes
        // this validator's supported list.
        List result = new ArrayList();
        result = this.schemas;
        return result;
    }

    /**
     * Retrieves the list of supported linkbases for the given type.
     *
     * @param	type	a linkbase type
     * @return	the list of the supported type of linkbases
     */
    private List getLinkbasesForType(short type, Instance instance) {
        // Every type other than 5 falls back to calculationLinkbases2.
        List result = this.calculationLinkbases2;
        if (type == 5) {
            result = this.referenceLinkbases;
        }
        return result;
    }

    /**
     * Retrieves all the schema documents with unsupported namespaces from the
     * given instance.
     *
     * @param	instance an Instance
     * @return	A list of unsupported schemas.
     */
    private List getUnsupportedNamespaceSchemas(Instance instance) {
        // collect all the unsupported schemas from the uploaded instance
        List unsupportedSchemas = new ArrayList();
        List supportedSchemas = getSupportedSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int numOfSchema = schemas.size();
        for (int i = 0; i < numOfSchema; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String targetNamespace = schema.getTargetNamespace();
            // Schemas without a target namespace, and those in excluded namespaces, are never
            // reported as unsupported.
            if (targetNamespace != null && !isExcludedNamespace(targetNamespace)
                    && !supportedSchemas.contains(schema)) {
                unsupportedSchemas.add(schema);
            }
        }

        return unsupportedSchemas;
    }

    /**
     * Checks if a given target namespace is an excluded one.
     *
     * @param	targetNamespace a target namespace to determine
     * @return	whether the given target namespace is an excluded one.
     */
    private boolean isExcludedNamespace(String targetNamespace) {
        return excludedNamespaces.contains(targetNamespace);
    }

    private boolean isUsTypesNamespace(String targetNamespace) {
        // This is a prefix match, so any namespace under this base counts. Null gives false.
        return targetNamespace != null && targetNamespace.startsWith("http://xbrl.us/us-types/");
    }

    private boolean isDeiNamespace(String targetNamespace) {
        return targetNamespace != null && targetNamespace.startsWith("http://xbrl.us/dei/");
    }

    private String getQualifiedName(ElementDecl element) {
        String prefix = element.getPrefix();
        // With a null or empty prefix the element's toString() is used instead of prefix:name.
        if (prefix != null && prefix.length() != 0) {
            return prefix + ":" + StringUtils.getNonNullString(element.getName());
        } else {
            return element.toString();
        }
    }

    /**
     * Parse and runtime failures are printed and turned into null, so callers must check the
     * result for null.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return xbrlQuery.execute(query);
        } catch (QueryParseException qpe) {
            qpe.printStackTrace();
        } catch (QueryRuntimeException qre) {
            qre.printStackTrace();
        }
        return null;
    }

    /**
     * Executes additional select query having a new where clause which
     * is formulated from the given query result set.
     *
     * @param select a select query
     * @param resultSet a result set of the query originally given.
     * @return a result set of the query
     */
    private XBRLResultSet buildWhereQuery(String select, XBRLResultSet resultSet) {
        return buildFilteredQuery(select, null, resultSet, null);
    }

    /**
     * Executes additional select query having a new where clause which
     * is formulated from the given another query result set and addtional expression.
     *
     * @param select a select query
     * @param wherePhrase the rest of where phrase
     * @param resultSet a result set of the query originally given.
     * @param excludeSet a set of column names lowercased which are exculded from the query criteria.
     * @return a result set of the query
     */
    private XBRLResultSet buildFilteredQuery(String select, String wherePhrase, XBRLResultSet resultSet, Set excludeSet) {
        // Numeric values are available only through XBRLResultSetEx. Columns of a plain
        // XBRLResultSet are always written as quoted strings.
        XBRLResultSetEx resultSetEx = (resultSet instanceof XBRLResultSetEx) ? (XBRLResultSetEx) resultSet : null;

        // make query with a new where clause in accordance with the original resultset
        StringBuffer buf = new StringBuffer(select);

        buf.append(" where ");
        // The flag records whether a criterion has been written yet, so " and " goes only between
        // criteria.
        boolean isFirst = false;
        for (int i = 0,  n = resultSet.getColumnCount(); i < n; i++) {
            // Column names are lowercased before lookup, so excludeSet must hold lowercase names.
            if (excludeSet != null && excludeSet.contains(resultSet.getColumn(i).getName().toLowerCase())) {
                continue;
            }
            if (isFirst) {
                buf.append(" and ");
            } else {
                isFirst = true;
            }
            buf.append(resultSet.getColumn(i).getName());
            // Numeric columns are written unquoted and all others as quoted literals. A null
            // string becomes ''. With columns name = "Cash's" and amount = 10 this gives "where
            // name = 'Cash''s' and amount = 10".
            if (resultSetEx != null && resultSetEx.getBigDecimal(i) != null) {
                buf.append(" = ").append(resultSetEx.getBigDecimal(i).toString());
            } else {
                buf.append(" = '");
                if (resultSet.getString(i) != null) {
                    buf.append(escapeStringLiteral(resultSet.getString(i)));
                }
                buf.append("'");
            }
        }
        if (wherePhrase != null) {
            buf.append(" and ").append(wherePhrase);
        }

        // execute query
        return executeQuery(buf.toString());
    }

    /**
     * Escapes a value to be placed inside a single-quoted string literal
     * of a query by doubling its single quotes.
     *
     * @param value a string value
     * @return the escaped value
     */
    private static String escapeStringLiteral(String value) {
        // Each single quote is doubled, so "O'Neil" becomes "O''Neil". The value must not be null;
        // the caller checks this before calling.
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0, n = value.length(); i < n; i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                buf.append('\'');
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Failures are printed and not rethrown, so the caller cannot tell whether the view now
     * exists.
     */
    private void createView(String viewName, String query) {
        try {
            xbrlQuery.createView(viewName, query, false);
        } catch (QueryParseException se) {
            se.printStackTrace();
        } catch (QueryRuntimeException re) {
            re.printStackTrace();
        }
    }

    /**
     * Checks if the namespace and the name are the same as the given ones.
     *
     * @param   targetNamespace   a namespace
     * @param   name              a name
     * @param   namespace         a namespace to be compared
     * @param   localName         a name to be compared
     * @return  whether the namespace and the name are the same as the given ones.
     */
    private boolean matchesNamespaceAndName(String targetNamespace, String name, String namespace, String localName) {
        return XWandUtils.s_equals(namespace, targetNamespace) && XWandUtils.s_equals(localName, name);
    }

    private boolean hasTypeName(ElementDecl element, String namespace, String localName) {
        // namespace and localName must not be null. An element with no type name yields false.
        return namespace.equals(element.getTypeNamespaceURI()) && localName.equals(element.getTypeLocalName());
    }

    /**
     * Determines if the given element is of the given type directly or indirectly.
     *
     * @param   element       an element to be determined
     * @param   namespace     a namespace of a type name to be compared
     * @param   localName     a local name of a type name to be compared
     * @return  whether the given element is of the given type directly or indirectly.
     */
    private boolean isOfType(ElementDecl element, String namespace, String localName) {
        // check if given type is a direct type of the element
        if (hasTypeName(element, namespace, localName)) {
            return true;
        }

        // if element doesn't have a content type, return false
        ContentType elemContentType = XWandUtils.getContentType(element);
        if (elemContentType == null) {
            return false;
        }

        // check if element's content type is the given type or based on it directly or indirectly
        do {
            // The name is compared with the target namespace of the including schema, so a type
            // defined in an included schema matches under its includer's namespace.
            XMLSchema elemSchema = elemContentType.getOwnerXMLSchema();
            if (matchesNamespaceAndName(elemSchema.getTargetNamespaceOfIncludingSchema(),
                    elemContentType.getName(), namespace, localName)) {
                return true;
            }
            // The chain ends at a type with no base name, or at a base the element's taxonomy set
            // cannot resolve. Either way the result is false.
            if (elemContentType.getBaseNamespaceURI() == null
                    || elemContentType.getBaseLocalName() == null) {
                break;
            }
            // Base types are looked up in the taxonomy set of the element, not in the schema that
            // owns the current type.
            elemContentType = XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    elemContentType.getBaseNamespaceURI(), elemContentType.getBaseLocalName());
        } while (elemContentType != null);
        return false;
    }

    /**
     * Returns the LinkModel containing given arc.
     *
     * @param arc an arc for which linkmodel is requested.
     * @return a LinkModel containing given arc. If given arc doesn't correspond to any LinkModel, returns null.
     */
    private LinkModel getLinkModelForArc(Arc arc) {
        LinkInformationList linkInfos = arc.getOwnerXLinkDecl().getLinkInformationList();
        int linkInfoCount = linkInfos.size();
        for (int i = 0; i < linkInfoCount; i++) {
            LinkInformation linkInfo = (LinkInformation) linkInfos.get(i);
            // Matching is by object identity, so an equal but distinct Arc instance finds no model
            // and yields null.
            if (linkInfo.getArc() == arc) {
                return linkInfo.getOwnerLinkModel();
            }
        }
        return null;
    }

    /**
     * Determines if a given linkbase is supported or not.
     *
     * @param linkbase a linkbase
     * @return whether a given linkbase is supported or not.
     */
    private boolean isSupportedLinkbase(Instance instance, Linkbase linkbase) {
        // Only membership in elementSet counts here.
        return elementSet.contains(linkbase);
    }

    /**
     * Returns the version number of this validator.
     *
     * @return	the version number of this validator.
     */
    public String getVersion() {
        return "14";
    }

    /**
     * Returns the location of the filing manual document.
     *
     * @return the location of the filing manual document.
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v14.pdf";
    }

    /**
     * Retrieves the required context of the specified instance if any, null
     * otherwise.
     *
     * @param	instance an Instance
     * @return	the required context of the specified instance if any, null
     * otherwise.
     */
    public static Context getRequiredContext(Instance instance) {
        // Uses the strict condition.
        return getRequiredContext(instance, true);
    }

    /**
     * Retrieves the required context of the specified instance if any, null
     * otherwise.
     *
     * @param	instance an Instance
     * @param	strict whether the condition is strict or not
     * @return	the required context of the specified instance if any, null
     * otherwise.
     */
    public static Context getRequiredContext(Instance instance,
            boolean strict) {
        // retrieve all items contained in the instance
        InstanceElementList allItems = instance.getDescendantsAndSelf(new InstanceElementFilter() {

            // Only items whose local name is in exclusiveSet and that have a context are
            // candidates; the namespace is not checked.
            public boolean accept(InstanceElement instanceElement) {
                boolean result = false;
                if (instanceElement instanceof Item) {
                    Item item = (Item) instanceElement;
                    result = exclusiveSet.contains(item.getElementDecl().getName())
                            && item.getContext() != null;
                }
                return result;
            }
        });
        if (allItems.size() > 0) {
            int itemNum = allItems.size();
            // if the item has a context whose segment and scenario are missing or empty,
            // return the context.
            for (int i = 0; i < itemNum; i++) {
                Item item = (Item) allItems.get(i);
                Context context = item.getContext();
                // In non-strict mode the context of the first candidate in document order is
                // returned, whatever its segment or scenario.
                if (!strict) {
                    return context;
                }
                // In strict mode a context qualifies only if its segment is missing or empty and
                // its scenario is missing or empty. An empty segment with a non-empty scenario
                // moves on to the next item.
                if (context.getEntity().getSegment() == null
                        || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) {
                    if (context.getScenario() == null
                            || context.getScenario().getScenarioElements().getFirstChild() == null) {
                        return context;
                    }
                } else {
                    continue;
                }
            }
            // null means no candidate met the condition, or there were no candidates at all.
            return null;
        }
        return null;
    }

    private static String getItemValue(Instance instance, final Context context, final String elementName) {
        InstanceElementList allItems = instance.getDescendantsAndSelf(new InstanceElementFilter() {

            public boolean accept(InstanceElement instanceElement) {
                boolean result = false;
                if (instanceElement instanceof Item) {
                    Item item = (Item) instanceElement;
                    // Items are matched by local name only. A null context accepts an item in any
                    // context, and the first match in document order wins.
                    result = elementName.equals(item.getElementDecl().getName())
                            && (context == null || item.getContext().s_equals(context));
                }
                return result;
            }
        });
        if (allItems.size() > 0) {
            return ((Item) allItems.get(0)).getSpecifiedValue();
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

    /**
     * Drops link models whose owning document is in excludedDocuments, then passes the rest to the
     * wrapped filter. Both constructor arguments must be non-null.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set excludedDocuments = null;
        private ResourceLinkFilter filter = null;

        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter filter) {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }

        /**
         * Passes the resources on to the wrapped filter unchanged.
         *
         * @param	followingResourceLink	the ResourceLink being filtered.
         * @param	locator	the anchor of <code>resourceList</code>.
         * @param	resourceList	the list of resources to be filtered.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the result of the wrapped filter.
         */
        public ResourceList filter(ResourceLink followingResourceLink, Anchor locator, ResourceList resourceList, String xlinkRole, String localArcrole) {
            return this.filter.filter(followingResourceLink, locator, resourceList, xlinkRole, localArcrole);
        }

        /**
         * Filters link model prior to calling succeeding filter chain.
         *
         * @param	linkModelList	the list of prior-to-be-filtered LinkModel.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the filtered subset of <code>linkModelList</code>.
         */
        public LinkModelList filter(LinkModelList linkModelList, String xlinkRole, String localArcrole) {
            // A new list is built, so the caller's list is never changed.
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            int linkModelCount = linkModelList.size();
            for (int i = 0; i < linkModelCount; i++) {
                LinkModel linkModel = (LinkModel) linkModelList.get(i);
                // exclude link models which belong to excluded documents and pass others
                if (!this.excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
                    list.add(linkModel);
                }
            }

            return this.filter.filter(list, xlinkRole, localArcrole);
        }
    }

    /**
     * Same document exclusion as ResourceLinkFilterImpl, applied to relation links. Both
     * constructor arguments must be non-null.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter {

        private Set excludedDocuments = null;
        private RelationLinkFilter filter = null;

        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter filter) {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }

        /**
         * Filters link model prior to calling succeeding filter chain.
         *
         * @param	linkModelList	the list of prior-to-be-filtered LinkModel.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the filtered subset of <code>linkModelList</code>.
         */
        public LinkModelList filter(LinkModelList linkModelList, String xlinkRole, String localArcrole) {
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            int linkModelCount = linkModelList.size();
            for (int i = 0; i < linkModelCount; i++) {
                LinkModel linkModel = (LinkModel) linkModelList.get(i);
                // exclude link models which belong to excluded documents and pass others
                if (!this.excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
                    list.add(linkModel);
                }
            }

            return this.filter.filter(list, xlinkRole, localArcrole);
        }

        /**
         * Passes the links on to the wrapped filter unchanged.
         *
         * @param	sourceLocator	the source RelationLink.
         * @param	linkList	the list of links to be filtered.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the result of the wrapped filter.
         */
        public LinkList filter(RelationLink sourceLocator, LinkList linkList, String xlinkRole, String localArcrole) {
            return this.filter.filter(sourceLocator, linkList, xlinkRole, localArcrole);
        }

        /**
         * Passes the links on to the wrapped filter unchanged.
         *
         * @param	linkList	the list of links to be filtered.
         * @param	destinationLocator	the destination RelationLink.
         * @param	xlinkRole	the role attribute value of the extended link.
         * @param	localArcrole	the arcrole attribute value of the arc.
         * @return	the result of the wrapped filter.
         */
        public LinkList filter(LinkList linkList, RelationLink destinationLocator, String xlinkRole, String localArcrole) {
            return this.filter.filter(linkList, destinationLocator, xlinkRole, localArcrole);
        }
    }

    /**
     * Writes every report to standard error and throws nothing, so validation carries on even
     * after a fatal error.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {

        private void printMessage(String message) {
            System.err.println(message);
        }

        public void fatalError(EDGARManualValidationException edge) {
            printMessage("[Fatal Error] " + edge.getMessage());
        }

        public void error(EDGARManualValidationException edge) {
            printMessage("[Error] " + edge.getMessage());
        }

        public void warning(EDGARManualValidationException edge) {
            printMessage("[Warning] " + edge.getMessage());
        }

        public void message(EDGARManualValidationException edge) {
            printMessage("[Message] " + edge.getMessage());
        }
    }
}
