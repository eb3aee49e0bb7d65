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
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EDGARManualValidatorV17
        implements EDGARManualValidator {
    private static final HashSet knownElementNames;

    private static final HashSet ignoredElements;

    private static final HashSet deiElementNames;

    private List schemas = null;
    private List calculationLinkbases = null;
    private List presentationLinkbases = null;
    private List calculationLinkbases2 = null;
    private List labelLinkbases = null;
    private List referenceLinkbases = null;
    private List formulaLinkbases = null;
    private List allLinkbases = null;

    private String domainNamespace = "";

    private SQLXBRLQuery query = null;
    private ValidationState validationState;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String documentLanguage;
    private Set elementSet;
    private ResourceLinkFilter linkbaseResourceFilter;
    private List collectedItems = new ArrayList();
    private SchemaLocationChecker activeAccessor = defaultAccessor;



    /***********************************************************************
     *
     * 6.19.1 Reference Linkbases should not be included in the DTS
     *
     ***********************************************************************/
    private boolean validateReferenceLinkbases(Instance instance) {
        boolean ret = true;
        // Without an ERXL the check cannot run: the document language is reported when it is set,
        // and the method passes.
        if (this.erxl == null) {
            if (this.documentLanguage != null) {
                reportMessage("6.19.1",
                              "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                              this.documentLanguage, null, 2);
            }
            return true;
        }

        XBRLDocumentList linkbases = collectLinkbases(instance.getTaxonomySet(),
                                                 (short) 5);

        int len = linkbases.size();
        for (int i = 0; i < len; i++) {
            Linkbase linkbase = (Linkbase)linkbases.get(i);
            // A linkbase fails only when all three tests fail. Every failing linkbase is reported,
            // and checking continues after the first failure.
            if (!referenceLinkbases.contains(linkbase) // not an RL of a standard taxonomy
                && !isExcludedLinkbase(instance, linkbase)
                && !erxl.containsSystemId(linkbase.getSystemId()) // not registered in the ERXL
            ) {
                // Error
                ret = false;
                String msg = MessageCreator.createMessage("edgarManual.err6_19_1",
                        new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
                reportMessage("6.19.1",
                              "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
                              msg, new Linkbase[]{linkbase}, 1);
            }
        }
        return ret;
    }

    /**
     * Returns the linkbases of the given type plus any type 0 linkbase whose first non-zero arc
     * type equals that type. For a request of 5, a type 0 linkbase whose arcs carry type 5 is
     * included. When there is no type 0 linkbase, the library's list is returned as it is.
     */
    private XBRLDocumentList collectLinkbases(TaxonomySet taxonomy, short linkbaseType) {
        XBRLDocumentList retns = taxonomy.getAllLinkbases(linkbaseType);
        XBRLDocumentList default_link = taxonomy.getAllLinkbases((short) 0);
        if (default_link.size() == 0) {
            return retns;
        }
        XBRLDocumentListImpl newRetns = new XBRLDocumentListImpl(retns.size() + default_link.size());
        int len = retns.size();
        for (int i = 0; i < len; i++) {
            newRetns.add(retns.get(i));
        }
        len = default_link.size();
        for (int i = 0; i < len; i++) {
            XBRLDocument doc = default_link.get(i);
            short arctype = getArcType(doc);
            if (arctype == linkbaseType) {
                newRetns.add(doc);
            }
        }
        return newRetns;
    }

    /**
     * Classifies a document by the first non-zero arc type found, scanning declarations in order
     * and then their link information in order. A document that mixes arc types takes the type of
     * the first one met. Returns 0 when no arc carries a type.
     */
    private short getArcType(XBRLDocument document) {
        XLinkDeclList decls = document.getXLinkDecls();
        int len = decls.size();
        for (int i = 0; i < len; i++) {
            LinkInformationList infos = decls.get(i).getLinkInformationList();
            int len2 = infos.size();
            for (int k = 0; k < len2; k++) {
                LinkInformation info = infos.get(k);
                Arc arc = info.getArc();
                if (arc != null && arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }
        return 0;
    }

    /***********************************************************************
     *
     * 6.22 Supported Versions of Standard XBRL Taxonomies
     *
     ***********************************************************************/
    private boolean validateStandardVersions(Instance instance, List schemas) {
        boolean ret = true;

        if (this.erxl == null) {
            if (this.documentLanguage != null) {
                reportMessage("6.22",
                              "Supported Versions of XBRL Standard Taxonomies",
                              this.documentLanguage, null, 2);
            }
            return true;
        }


        // TreeMap keeps the families in sorted order, and each version is listed once per family.
        Map /* String(family) -> List<String>(version) */ familyVersionMap = new TreeMap();


        // Taxonomies (must be listed)
        XBRLDocumentList taxonomySchemas = instance.getTaxonomySet().getAllSchemas();
        int len = taxonomySchemas.size();
        for (int i = 0; i < len; i++) {
            XMLSchema taxonomy = (XMLSchema)taxonomySchemas.get(i);
            if (this.schemas.contains(taxonomy)  // standard schemas
                || elementSet.contains(taxonomy)
                || taxonomy.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*") // Others
                || this.erxl.containsSystemId(taxonomy.getSystemId())
             ) {
                // OK
            } else {
                // NG
                ret = false;
                String msg = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                        new String[]{URIUtils.getUnescapedSystemId(taxonomy.getSystemId())});
                reportMessage("6.22", "Supported Versions of XBRL Standard Taxonomies",
                              msg, new XMLSchema[]{taxonomy}, 1);
            }
            // Versions are gathered for every schema registered in the ERXL, whether or not it
            // passed the check above.
            ERXLItem item = this.erxl.getItemBySystemId(taxonomy.getSystemId());
            if (item != null
                && item.getFamily() != null
                && item.getVersion() != null) {
                List versions = (List)familyVersionMap.get(item.getFamily());
                if (versions == null) {
                    versions = new ArrayList(5);
                    familyVersionMap.put(item.getFamily(), versions);
                }
                if (!versions.contains(item.getVersion())) {
                    versions.add(item.getVersion());
                }

            }
        }


        // Linkbases
        short[] types = {1, 2, 3, 4, 5, 0};
        // types and linkbases are parallel arrays: the list at index j holds the known documents
        // for the type at index j, so reordering one means reordering the other. Type 0 documents
        // are matched only against formulaLinkbases, and unlike collectLinkbases no arc inspection
        // reclassifies them here.
        List[] linkbases = {presentationLinkbases, calculationLinkbases, calculationLinkbases2,
                            labelLinkbases, referenceLinkbases, formulaLinkbases};

        for (int j = 0; j < types.length; j++) {
            short type = types[j];
            List knownLinkbases = linkbases[j];
            XBRLDocumentList allLinkbases = instance.getTaxonomySet().getAllLinkbases(type);
            len = allLinkbases.size();
            for (int i = 0; i < len; i++) {
                Linkbase linkbase = (Linkbase)allLinkbases.get(i);
                if (!knownLinkbases.contains(linkbase)
                    && !isExcludedLinkbase(instance, linkbase)
                    && !erxl.containsSystemId(linkbase.getSystemId())) {
                    ret = false;

                    String msg = MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                            new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())});
                    reportMessage("6.22", "Supported Versions of XBRL Standard Taxonomies",
                                  msg, new Object[]{linkbase}, 1);
                }
                ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
                if (item != null
                    && item.getFamily() != null
                    && item.getVersion() != null) {
                    List versions = (List)familyVersionMap.get(item.getFamily());
                    if (versions == null) {
                        versions = new ArrayList(5);
                        familyVersionMap.put(item.getFamily(), versions);
                    }
                    if (!versions.contains(item.getVersion())) {
                        versions.add(item.getVersion());
                    }
                }
            }
        }

        return ret;
    }


    private DimensionalInstance createDimensionalInstance(Instance instance) {
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }
        // collectedItems is cleared only when a dimensional instance is about to be built. For a
        // non-dimensional taxonomy it keeps whatever an earlier call collected.
        collectedItems.clear();

        DimensionalInstance dimensionalInstance = null;
        try {
            XBRLDimensionProcessor proc = new XBRLDimensionProcessor();
            // The handler discards errors, fatal errors and messages, so creation continues past
            // them. Only matching warnings reach collectedItems.
            proc.setErrorHandler(new XBRLDimensionErrorHandler() {
                    public void error(XBRLDimensionException e) {
                    }

                    public void fatalError(XBRLDimensionException e) {
                    }

                    public void message(String s) {
                    }

                    public void warning(XBRLDimensionException e) {
                        // only warnings with code 769 are kept
                        if (e.getCode() == 769) {
                            collectedItems.add(e);
                        }
                    }
                });
            // Any exception during creation leaves the result null, which is the same result as
            // for a non-dimensional taxonomy.
            dimensionalInstance = proc.createDimensionalInstance(instance);
        } catch (Exception ex) {
            // ignore
        }
        return dimensionalInstance;
    }

    private boolean isStandardSchema(XMLSchema schema, Instance instance) {
        return schemas.contains(schema);
    }

    private List getStandardSchemas(Instance instance) {
        return schemas;
    }

    /**
     * Type 5 selects the reference linkbases. Every other type, not only the label type, falls
     * back to the label linkbases.
     */
    private List getLinkbasesOfType(short type, Instance instance) {
        List linkbases = labelLinkbases;
        if (type == 5) {
            linkbases = referenceLinkbases;
        }
        return linkbases;
    }

    /*******  **************************************************************
     * Miscellaneous common methods
     *
     ***********************************************************************/

    private List getNonStandardSchemas(Instance instance) {
        ArrayList retns = new ArrayList();

        List valids = getStandardSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int len = schemas.size();
        for (int i = 0; i < len; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String namespace = schema.getTargetNamespace();
            if (namespace == null) {
                continue;
            } else if (isIgnoredNamespace(namespace)) {
                // standard schemas
                continue;
            } else if (!valids.contains(schema)) {
                // non-standard schemas
                retns.add(schema);
            }
        }
        return retns;
    }

    private boolean isIgnoredNamespace(String namespace) {
        return ignoredElements.contains(namespace);
    }

    private boolean isUsTypesNamespace(String namespace) {
        return namespace != null
            && namespace.matches("http://.*/us-types/.*")
            && activeAccessor.isStandardNamespace(namespace);
    }

    /**
     * Same rule as for us-types, with a "/dei/" path segment instead.
     */
    private boolean isDeiNamespace(String namespace) {
        return namespace != null
            && namespace.matches("http://.*/dei/.*")
            && activeAccessor.isStandardNamespace(namespace);
    }

    /**
     * Without a prefix, the element's own toString is used instead of prefix:name.
     */
    private String getQualifiedName(ElementDecl elementDecl) {
        StringBuffer buff = new StringBuffer();
        String prefix = elementDecl.getPrefix();
        if (prefix == null || prefix.length() == 0) {
            return elementDecl.toString();
        }
        buff.append(prefix).append(":").append(StringUtils.getNonNullString(
                                                       elementDecl.getName()));
        return buff.toString();
    }

    /**
     * Parse and runtime failures are printed and yield null, so callers must check for null.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return this.query.execute(query);
        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return null;
    }


    private XBRLResultSet buildFilteredQuery(String query,
                                             XBRLResultSet result) {
        return buildFilteredQuery(query, null, result, null);
    }


    /**
     * Appends a where clause that equates each column of result, read at its current position, to
     * its value, with the terms joined by "and". For columns Name and Amount holding "Cash" and a
     * BigDecimal 100 on an XBRLResultSetEx, the text becomes "... where Name = 'Cash' and Amount =
     * 100". On a plain result set Amount would be written as '100'.
     */
    private XBRLResultSet buildFilteredQuery(String query,
                                             String additionCondition,
                                             XBRLResultSet result,
                                             Set additionColumns) {
        XBRLResultSetEx additionResultSet = null;
        if (result instanceof XBRLResultSetEx) {
            additionResultSet = (XBRLResultSetEx)result;
        }
        StringBuffer sql = new StringBuffer(query);
        sql.append(" where ");
        boolean addAnd = false;
        for (int i = 0; i < result.getColumnCount(); i++) {
            // additionColumns is matched against the lower-cased column name, so its entries must
            // be lower case to take effect.
            if (additionColumns != null
                && additionColumns.contains(result.getColumn(i).getName().toLowerCase())) {
                continue;
            }
            if (addAnd) {
                sql.append(" and ");
            } else {
                addAnd = true;
            }
            sql.append(result.getColumn(i).getName());
            if (additionResultSet != null 
                && additionResultSet.getBigDecimal(i) != null) {
                sql.append(" = ");
                sql.append(additionResultSet.getBigDecimal(i).toString());
            } else {
                // A null string value becomes the empty literal ''.
                sql.append(" = '");
                if (result.getString(i) != null) {
                    sql.append(result.getString(i));
                }
                sql.append("'");
            }
        }
        // The extra condition always goes after the column terms and is joined with "and".
        if (additionCondition != null) {
            sql.append(" and ");
            sql.append(additionCondition);
        }
        return executeQuery(sql.toString());
    }

    /**
     * On failure the error is printed and the view is not created; the caller is not told.
     */
    private void createView(String tableName, String query) {
        try {
            this.query.createView(tableName, query, false);

        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null ns matches any namespace, but the names must still match.
     */
    private boolean matchesNamespaceAndName(String thisNamespace,
                                            String thisName,
                                            String ns,
                                            String name) {
        return (ns == null || XWandUtils.s_equals(ns, thisNamespace))
            && XWandUtils.s_equals(name, thisName);
    }

    /**
     * A null ns matches any namespace. name must not be null, since equals is called on it.
     */
    private boolean hasTypeName(ElementDecl element, String ns, String name) {
        return (ns == null || ns.equals(element.getTypeNamespaceURI()))
            && name.equals(element.getTypeLocalName());
    }

    private boolean hasTypeOrBaseType(ElementDecl element,
                                      String ns,
                                      String name) {

        if (hasTypeName(element, ns, name)) {
            return true;
        }

        ContentType type = XWandUtils.getContentType(element);
        if (type == null) {
            return false;
        }

        // Walks from the element's content type up its chain of base types. A type's namespace is
        // taken from the schema that includes its owner, so a type from an included schema is
        // compared under the including schema's namespace. The walk stops with false when a type
        // names no base or when its base cannot be found in the taxonomy set.
        do {
            if (matchesNamespaceAndName(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                                        type.getName(), ns, name)) {
                return true;
            }

            if (type.getBaseNamespaceURI() == null
                || type.getBaseLocalName() == null) {
                return false;
            }

            type =
 XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(), type.getBaseNamespaceURI(), type.getBaseLocalName());

        } while (type != null);

        return false;
    }


    /**
     * Finds the link model by the identity of the arc object, not by equality. Returns null when
     * the arc is not in its declaration's list.
     */
    private LinkModel getOwnerLinkModel2(Arc arc){
        LinkInformationList list = arc.getOwnerXLinkDecl().getLinkInformationList();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            LinkInformation info = list.get(i);
            if(info.getArc() == arc) {
                return info.getOwnerLinkModel();
            }
        }
        return null;
    }
    /***********************************************************************
     *
     * Internal Utilities
     *
     ***********************************************************************/

    private boolean isExcludedLinkbase(Instance instance, Linkbase linkbase) {
        return elementSet.contains(linkbase);
    }

    /***********************************************************************
     *
     * Public Utilities
     *
     ***********************************************************************/

    /**
     * Returns the version of the EDGAR Manual implemented by this validator.
     * @return the version number
     */
    public String getVersion() {
        return "17";
    }

    /**
     * Returns the location of the EDGAR Manual document implemented by this validator.
     * @return the url of the document.
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v17.pdf";
    }

    public static Context getRequiredContext(Instance target) {
        return getRequiredContext(target, true);
    }

    /**
     * Considers only items whose local name is in deiElementNames and that have a context, in the
     * order returned by getDescendantsAndSelf. With forFact false, the first such context is
     * returned. With forFact true, the first context is returned whose segment and scenario are
     * absent or have no child elements. Returns null when none qualifies.
     */
    public static Context getRequiredContext(Instance target, boolean forFact) {
        InstanceElementList items = target.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {
                if (element instanceof Item) {
                    Item item = (Item)element;
                    return deiElementNames.contains(item.getElementDecl().getName())
                        && item.getContext() != null;
                }
                return false;
            }
        });
        if (items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                Context retns = ((Item)items.get(i)).getContext();
                if (!forFact) {
                    return retns;
                }
                if (retns != null) {
                    if ((retns.getEntity().getSegment() == null
                         || retns.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                        && (retns.getScenario() == null
                            || retns.getScenario().getScenarioElements().getFirstChild() == null)) {
                        return retns;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Returns the specified value of the first item with this local name, in any namespace. A null
     * context matches items in any context.
     */
    private static String getItemValue(Instance target, Context context, String elementName) {
        InstanceElementList items = target.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {
                if (element instanceof Item) {
                    Item item = (Item)element;
                    return elementName.equals(item.getElementDecl().getName())
                        && (context == null || context.s_equals(item.getContext()));
                }
                return false;
            }
        });
        if (items.size() > 0) {
            return ((Item)items.get(0)).getSpecifiedValue();
        }
        return null;
    }

    public static String getRegistrantName(Instance target, Context context) {
        return getItemValue(target, context, "EntityRegistrantName");
    }

    public static String getDocumentType(Instance target, Context context) {
        return getItemValue(target, context, "DocumentType");
    }

    public static String getDocumentPeriodEndDate(Instance target, Context context) {
        return getItemValue(target, context, "DocumentPeriodEndDate");
    }

    /**
     * Prints each message to standard error with its severity prefix and never throws, so
     * validation runs to the end.
     */
    static class DefaultValidationHandler
            implements EDGARManualValidationHandler {

        private void printMessage(String msg) {
            System.err.println(msg);
        }

        public void fatalError(EDGARManualValidationException ex) {
            printMessage("[Fatal Error] " + ex.getMessage());
        }

        public void error(EDGARManualValidationException ex) {
            printMessage("[Error] " + ex.getMessage());
        }

        public void warning(EDGARManualValidationException ex) {
            printMessage("[Warning] " + ex.getMessage());
        }

        public void message(EDGARManualValidationException ex) {
            printMessage("[Message] " + ex.getMessage());
        }
    }



    private static class ResourceLinkFilterImpl
            implements ResourceLinkFilter {
            private Set excludedDocuments;
            private ResourceLinkFilter delegate;

        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter delegate) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = delegate;
        }

        public ResourceList filter(ResourceLink link, Anchor first, ResourceList second, String uri, String role) {
            return delegate.filter(link, first, second, uri, role);
        }

        /**
         * Drops link models whose owning document is in excludedDocuments and keeps the rest in
         * order before the delegate sees the list. The other filter method passes through
         * unchanged.
         */
        public LinkModelList filter(LinkModelList list, String uri, String role) {
            LinkModelListImpl newList = new LinkModelListImpl(list.size());
            int len = list.size();
            for (int i = 0; i < len; i++) {
                LinkModel linkModel = list.get(i);
                if (!excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
                    newList.add(linkModel);
                }
            }
            return delegate.filter(newList, uri, role);
        }
    }

    private static class RelationLinkFilterImpl
            implements RelationLinkFilter {
            private Set excludedDocuments;
            private RelationLinkFilter delegate;

        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter delegate) {
            this.excludedDocuments = excludedDocuments;
            this.delegate = delegate;
        }

        /**
         * Drops link models whose owning document is in excludedDocuments and keeps the rest in
         * order before delegating. The two LinkList filters pass through unchanged.
         */
        public LinkModelList filter(LinkModelList list, String uri, String role) {
            LinkModelListImpl newList = new LinkModelListImpl(list.size());
            int len = list.size();
            for (int i = 0; i < len; i++) {
                LinkModel linkModel = list.get(i);
                if (!excludedDocuments.contains(linkModel.getLinkInformation().getOwnerDocument())) {
                    newList.add(linkModel);
                }
            }
            return delegate.filter(newList, uri, role);
        }

        public LinkList filter(RelationLink first, LinkList second, String uri, String role) {
            return delegate.filter(first, second, uri, role);
        }

        public LinkList filter(LinkList first, RelationLink second, String uri, String role) {
            return delegate.filter(first, second, uri, role);
        }
    }

}
