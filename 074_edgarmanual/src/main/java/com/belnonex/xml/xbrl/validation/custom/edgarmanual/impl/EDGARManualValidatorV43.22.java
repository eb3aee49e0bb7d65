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
 * {@link EDGARManualValidator EDGARManualValidator} implementation for version 43.
 *
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {

    /**
     * Set of URIs checked by {@link #isXBRLPublicURI isXBRLPublicURI()}
     */
    private static final HashSet uriBag;


    /**
     * List of extension schemas
     */
    private List extensionSchemaList = null;

    /**
     * List of extension calculation linkbases
     */
    private List extensionCalculationLinkbaseList = null;

    /**
     * List of extension presentation linkbases
     */
    private List extensionPresentationLinkbaseList = null;

    /**
     * List of extension definition linkbases
     */
    private List extensionDefinitionLinkbaseList = null;

    /**
     * List of extension label linkbases
     */
    private List extensionLabelLinkbaseList = null;

    /**
     * List of extension reference linkbases
     */
    private List extensionReferenceLinkbaseList = null;

    /**
     * List of extension unspecifiedPurpose linkbases
     */
    private List extensionUnspecifiedLinkbaseList = null;

    /**
     * XBRL query to the instance document to be validated
     */
    private SQLXBRLQuery query = null;

    /**
     * Required context
     */
    private Context requiredContext = null;


    /**
     * Names of the DEI elements used to find the required context.
     */
    private static final HashSet singleFactDeiNameSet;


    /**
     * ERXL Document
     */
    private ERXL erxl;

    /**
     * ERXL Failed Reason
     */
    private String erxlLoadFailedMessage;

    /**
     * Schema list that can be ignored
     */
    private Set ignoreXBRLDocuments;

    /**
     * Warning list that will arise when dimensional instance is created
     */
    private List dimWarningList = new ArrayList();


    /**
     * StandardSchemaManager object
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    /**
     * <code>EM 6.22. Supported Versions of XBRL Standard Taxonomies</code>
     * <p>
     * Checks that only standard taxonomy files known to the ERXL are used
     * and that the versions of each family and prefix are consistent.
     * <p>
     *
     * @param instance Instance document to be validated
     * @param list List to which inconsistent families and prefixes are added
     * @return false: errors were reported, true: passes
     */
    private boolean checkEM_6_22(Instance instance, List list) {

        //Becomes false once an error is reported; checking still continues
        boolean isOk = true;

        // Without an ERXL the check cannot run and the method passes; a load failure is still
        // surfaced, as a severity 2 warning rather than a severity 1 error.
        if (erxl == null) {
            if(erxlLoadFailedMessage != null){
                //if load failed issue a warning
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        erxlLoadFailedMessage, null, 2);
            }
            return true;
        }

        //Map: Family name - List of consistent versions
        Map familyMap = new TreeMap();
        //Map: prefix - List of consistent versions
        Map prefixMap = new TreeMap();

        //Map: Family name - List of version (everything)
        Map allFamilyMap = new TreeMap();
        //Map: prefix - List of version (everything)
        Map allPrefixMap = new TreeMap();

        //Set of ifrs namespace. for 6.22.3
        Set ifrsNamespaceSet = new HashSet();

        //Get version from schema

        XBRLDocumentList xbrlDs = instance.getTaxonomySet().getAllSchemas();
        int nsize = xbrlDs.size();
        for (int i = 0; i < nsize; i++) {
            XMLSchema xbrlD = (XMLSchema) xbrlDs.get(i);

            // Extension schemas and ignored documents are not reported
            if (!extensionSchemaList.contains(xbrlD) && !ignoreXBRLDocuments.contains(xbrlD)) {

                // Report files that ERXL does not contain
                if (!erxl.containsSystemId(xbrlD.getSystemId())) {
                    isOk = false;
                    reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                    new String[]{URIUtils.getUnescapedSystemId(xbrlD.getSystemId())}),
                            new XMLSchema[]{xbrlD}, 1);
                }
            }

            //Get Family name (everything)/Version to 2 types of temporary Map only from ERXL
            ArrayList erxlItems = erxl.getItemsBySystemId(xbrlD.getSystemId());


            //Stores Family name/Version recorded in the schema.
            //At the end of the schema, adds to the main map
            Map tmpFamilyMap = new TreeMap();
            Map tmpPrefixMap = new TreeMap();

            int nSize = erxlItems.size();
            for (int j = 0; j < nSize; j++) {
                ERXLItem item = (ERXLItem) erxlItems.get(j);
                // Passing true records prefix versions as well; prefixes are collected from
                // schemas only.
                MakeTempMap(item, tmpFamilyMap, tmpPrefixMap, true);
                //6.22.3 Exchange Ownership of IFRS namespace (family=IFRS)
                if ("IFRS".equals(item.getFamily())){
                    String ifrsNamespace = item.getNamespace();
                    // Only IFRS items whose namespace starts with this host are gathered for the
                    // 6.22.3 document type check.
                    if (ifrsNamespace != null && ifrsNamespace.startsWith("http://xbrl.ifrs.org/")){
                        ifrsNamespaceSet.add(ifrsNamespace);
                    }
                }
            }

            //Add temporary map to the main map
            MakeMap(tmpFamilyMap, familyMap, allFamilyMap);
            // The prefix maps are merged only for schemas; the linkbase loop below merges the
            // family maps alone.
            MakeMap(tmpPrefixMap, prefixMap, allPrefixMap);

        }


        //Retrieves from the linkbase.

        //Prepare linkbase kind
        short[] itemLinkTypes = {1, 2, 3, 4, 5, 0};
        //So that it can be utilized in still another for loop, prepare the extension file list
        List[] extensionLinkbaseLists = {extensionPresentationLinkbaseList, extensionCalculationLinkbaseList,
                extensionDefinitionLinkbaseList,extensionLabelLinkbaseList, extensionReferenceLinkbaseList, extensionUnspecifiedLinkbaseList};


        int nLinkbaseTypes = itemLinkTypes.length;
        for (int i = 0; i < nLinkbaseTypes; i++) {
            short linkType = itemLinkTypes[i];
            List extensionLinkbaseList = extensionLinkbaseLists[i];

            XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(linkType);
            int len = linkbases.size();

            for (int j = 0; j < len; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                //If not the extension linkbase and not in the additional folder, check the file
                if (!extensionLinkbaseList.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)) {
                    if (!erxl.containsSystemId(linkbase.getSystemId())) {
                        isOk = false;
                        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                                MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                                        new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                                new Object[]{linkbase}, 1);
                    }
                }

                ArrayList erxlItems = erxl.getItemsBySystemId(linkbase.getSystemId());

                //Create a temporary Map to store Family name/Version recorded in the linkbase
                //At the end of the linkbase, store in the main Map
                Map tmpFamilyMap = new TreeMap();
                Map tmpPrefixMap = new TreeMap();

                int nSize = erxlItems.size();
                for (int k = 0; k < nSize; k++) {
                    ERXLItem item = (ERXLItem) erxlItems.get(k);
                    // Passing false leaves tmpPrefixMap empty, so linkbases never affect prefix
                    // consistency.
                    MakeTempMap(item, tmpFamilyMap, tmpPrefixMap, false);
                    //6.22.3 Exchange Ownership of IFRS namespace (family=IFRS)
                    if ("IFRS".equals(item.getFamily())){
                        String ifrsNamespace = item.getNamespace();
                        if (ifrsNamespace != null && ifrsNamespace.startsWith("http://xbrl.ifrs.org/")){
                            ifrsNamespaceSet.add(item.getNamespace());
                        }
                    }
                }

                //Add temporary map to the main map
                MakeMap(tmpFamilyMap, familyMap, allFamilyMap);
            }
        }

        //Is Schema corresponding to same family name used across all Schema?
        Set keySet = familyMap.keySet();

        Iterator itr = keySet.iterator();



        while (itr.hasNext()) {
            String familyNm = (String) itr.next();
            List versionList = (List) familyMap.get(familyNm);
            // An empty list means no single version was common to every file naming this family.
            // The full list of seen versions goes into the message.
            if (versionList.size() == 0) {

                isOk = false;
                list.add(familyNm);
                StringBuffer buffer = new StringBuffer();

                List allversionList = (List) allFamilyMap.get(familyNm);
                int nUnsupportedSize = allversionList.size();
                for (int index = 0; index < nUnsupportedSize; index++) {
                    // Joins the versions with ", ", e.g. [2009, 2011] becomes "2009, 2011".
                    if (index > 0)
                        buffer.append(", ");

                    buffer.append(allversionList.get(index));
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                    MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
                            new String[]{familyNm, buffer.toString()}), null, 1);
            }
        }

        //Is Schema corresponding to same prefix used across all Schema??
        keySet = prefixMap.keySet();

        itr = keySet.iterator();



        while (itr.hasNext()) {
            String prefix = (String) itr.next();
            List versionList = (List) prefixMap.get(prefix);
            // Same rule as for families. An empty list means the schemas declaring this prefix
            // share no common version.
            if (versionList.size() == 0) {

                isOk = false;
                list.add(prefix);
                StringBuffer buffer = new StringBuffer();

                List allversionList = (List) allPrefixMap.get(prefix);
                int nUnsupportedSize = allversionList.size();
                for (int index = 0; index < nUnsupportedSize; index++) {
                    if (index > 0)
                        buffer.append(", ");

                    buffer.append(allversionList.get(index));
                }

                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                    MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
                            new String[]{prefix, buffer.toString()}), null, 1);
            }
        }

        //6.22.3 Ownership of IFRS namespace
        //If the document type is 485BPOS, 497, K SDR, or L SDR, IFRS Namespace cannot be used.
        if (ifrsNamespaceSet.size() > 0){
            // Looks the DocumentType fact up in the required context only.
            String documentType = getDocumentType(instance, requiredContext);
            if (documentType != null
                    && documentType.matches("485BPOS|497|K SDR|L SDR")){
                //Issue Error.
                isOk = false;
                StringBuffer sb = new StringBuffer();
                for (Iterator iter = ifrsNamespaceSet.iterator(); iter.hasNext();) {
                    String ns = (String) iter.next();
                    sb.append(ns);
                    sb.append(",");
                }
                // Drops the trailing comma, e.g. "a,b," becomes "a,b". The set is non-empty here,
                // so there is always one to remove.
                sb.deleteCharAt(sb.length()-1);
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                        MessageCreator.createMessage("edgarManual.err6_22_3_document_type_namespace_inconsistency",
                                new String[]{documentType, requiredContext.getId(), sb.toString()}), null,
                        1);
            }
        }

        return isOk;
    }


    /**
     * Adds the family and prefix versions of an ERXL item to the temporary maps
     *
     * @param item Item in the ERXL File
     * @param family Map: Family name - List of version
     * @param prefix Map: prefix - List of version
     * @param isSchema true if the item comes from a schema; prefixes are only collected then
     */
    private void MakeTempMap(ERXLItem item, Map family, Map prefix, boolean isSchema) {
        Map map = family;
        // Items without a family or version add nothing to the family map.
        if (item != null && item.getFamily() != null && item.getVersion() != null) {
            List list = (List) map.get(item.getFamily());
            if (list == null) {
                list = new ArrayList(5);
                map.put(item.getFamily(), list);
            }
            // Each version is kept once per family for a single file.
            if (!list.contains(item.getVersion()))
                list.add(item.getVersion());
        }
        map = prefix;
        // Prefix entries are keyed by prefix, and the item's version is stored as it stands.
        if (isSchema && item.getPrefix() != null) {
            List list = (List) map.get(item.getPrefix());
            if (list == null) {
                list = new ArrayList(5);
                map.put(item.getPrefix(), list);
            }
            if (!list.contains(item.getVersion()))
                list.add(item.getVersion());
        }
    }


    /**
     * Merges the versions of one file into the maps of the whole taxonomy
     *
     * @param temp Local temporary Map listing the versions (one file whole) of the taxonomy
     * @param source Main Map of the consistent versions (status up to that point)
     * @param allVersion Map that lists every version recorded
     */
    private void MakeMap(Map temp, Map source, Map allVersion) {
        // Keys are family names or prefixes, depending on which map pair the caller passes.
        Set keySet = temp.keySet();
        Iterator itr = keySet.iterator();
        while (itr.hasNext()) {
            String familyName = (String) itr.next();
            List filetemp = (List) temp.get(familyName);
            List source2 = (List) source.get(familyName);
            List allVersion2 = (List) allVersion.get(familyName);
            // allVersion collects every version seen across files, in first-seen order, for use in
            // error messages.
            if (allVersion2 == null) {
                allVersion2 = new ArrayList(10);
                allVersion.put(familyName, allVersion2);
            }

            //Accumulates all versions recorded in the taxonomy
            int size = filetemp.size();
            for (int i = 0; i < size; i++) {
                if (!allVersion2.contains(filetemp.get(i)))
                    allVersion2.add(filetemp.get(i));
            }

            // The first file naming a key sets its candidate versions. Later files narrow them by
            // intersection. Example: A lists {2009, 2011} and B lists {2011}, giving {2011}. If C
            // then lists {2009}, the result is {} and an inconsistency is reported.
            if (source2 == null) {
                //If the main map has no entry yet, the versions of this file are taken as they are
                source.put(familyName, filetemp);
            } else {
                //Otherwise keep only the intersection of the main map and temp;
                //an already empty entry stays empty
                if (source2.isEmpty()) {
                    // Once empty, an entry can never regain a version. The allVersion update above
                    // has already run.
                    continue;
                }
                int size2 = source2.size();
                // Iterates from the end so that removing by index does not shift the elements
                // still to be visited.
                for (int i = size2; i > 0; i--) {
                    if (!filetemp.contains(source2.get(i - 1))) {
                        if (!allVersion2.contains(source2.get(i - 1))) {
                            allVersion2.add(source2.get(i - 1));
                        }
                        source2.remove(i - 1);
                    }
                }
                source.put(familyName, source2);
            }
        }
    }


    // ****** Common ******

    private DimensionalInstance getDimensionalInstance(Instance instance) {
        // Non-dimensional taxonomies get no dimensional instance, and callers receive null.
        if(! DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }

        // Cleared on every call, so the list holds only the warnings from the latest build.
        dimWarningList.clear();
        DimensionalInstance dimensionalInstance = null;

        try {
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
            // Errors, fatal errors and messages are discarded. Only warnings with code 769 are
            // kept.
            processor.setErrorHandler(new XBRLDimensionErrorHandler() {

                public void error(XBRLDimensionException exception) {}

                public void fatalError(XBRLDimensionException exception) {

                }

                public void message(String message) {}

                public void warning(XBRLDimensionException exception) {
                    if(exception.getCode() == 769){
                        //Collect only warnings with code 769
                        dimWarningList.add(exception);
                    }
                }

            });
            // Any exception leaves the result null, with no report made.
            dimensionalInstance = processor.createDimensionalInstance(instance);
        } catch (Exception exception) {
        //ignored
    }

        return dimensionalInstance;
    }

    /**
     * Check whether it is extension schema of the schema
     * Determined by whether it is included in the "Extension schema list"
     * @param xmlSchema Schema to be checked to determine whether it is extension schema
     * @return If extension schema is true, otherwise false
     */
    private boolean isExtensionSchema(XMLSchema xmlSchema, Instance instnace) {
                return (extensionSchemaList.contains(xmlSchema));
    }

    /**
     * Gets a list in extension schema format
     * @return List in extension schema format
     */
    private List getExtensionSchemas(Instance instnace) {
        return extensionSchemaList;
    }

    /**
     * Returns the extension reference linkbase list for type 5, otherwise the extension label linkbase list
     *
     * @param type Link type
     * @return List of extension linkbases
     */
    private List getExtensionLinkbases(short type, Instance instnace) {
        // Link type 5 selects the reference list. Every other type falls back to the label list.
        List extensionLinkbaseList = extensionLabelLinkbaseList;
        if(type == 5) {
            extensionLinkbaseList = extensionReferenceLinkbaseList;
        }
        return extensionLinkbaseList;
    }


    /**
     * Fetches a list of Schema of public taxonomy
     * @param instance Instance document to be processed
     * @return List of Schema of standard taxonomy
     */
    private List getPublicSchema(Instance instance) {
        // Collects schemas whose target namespace is non-null, is not in uriBag and does not
        // belong to an extension schema.
        List list = new ArrayList();
        List extensionList = getExtensionSchemas(instance);

        XBRLDocumentList xbrlDs = instance.getTaxonomySet()
                .getAllSchemas();
        int nsize = xbrlDs.size();
        for (int i = 0; i < nsize; i++) {
            XMLSchema xbrlD = (XMLSchema) xbrlDs.get(i);

            String nameSpace = xbrlD.getTargetNamespace();
            if (nameSpace != null && !isXBRLPublicURI(nameSpace) && !extensionList.contains(xbrlD)) {
                list.add(xbrlD);
            }
        }
        return list;
    }



     /**
     * Check whether it is a public taxonomy
     *
     * Determined by whether the URI is contained in the URI bag
     *
     * @param uri URI (namespace) to be checked
     * @return true if the URI is in the bag, otherwise false
     */
    private boolean isXBRLPublicURI(String uri) {
        return (uriBag.contains(uri));
    }

    /**
     * It is not rewritable as for usType (xbrli_stringItemType, xbrli_dateItemType, etc.)
     * @param uri Uri to determine
     * @return true in the case of us-type, otherwise false
     */
    private boolean isUsTypeURI(String uri) {
        if (uri == null) {
            return false;
        }
        // The regex has to match the whole URI, and the namespace must also be a standard taxonomy
        // target namespace.
        if (uri.matches("http://.*/us-types/.*")
                &&
                (stdSchemaManager.isStandardTaxonomyTargetNamespace(uri))) {
            return true;
        }
        return false;
    }

    /**
     * It is not rewritable as for dei
     * @param uri Uri to determine
     * @return true in the case of dei, otherwise false
     */
    private boolean isUsDeiURI(String uri) {
        if (uri == null) {
            return false;
        }
        // The whole URI must match the dei pattern and also be a standard taxonomy target
        // namespace.
        if (uri.matches("http://.*/dei/.*")
                &&
                (stdSchemaManager.isStandardTaxonomyTargetNamespace(uri))
                ) {
            return true;
        }
        return false;
    }

    /**
     * It is not rewritable as for xbrl.us
     * @param uri Uri to determine
     * @return true in the case of xbrl.us, otherwise false
     */
    private boolean isnotExtensionList(String uri) {
        // Matches the whole string, with either http or https, on the xbrl.us host.
        if (uri.matches("(http|https)://xbrl\\.us/.*")) {
            return true;
        }
        return false;
    }

    /**
     * Returns "prefix:element name" of the element declaration
     * @param ed Element declaration
     * @return Element name of declaration with prefix
     */
    private String getElementDeclQName(ElementDecl ed) {
        String prefix = ed.getPrefix();
        if (prefix == null || prefix.length() == 0) {
            // Without a prefix the element's own string form is used instead of "prefix:name".
            return ed.toString();
        } else {
            return prefix + ":" + StringUtils.getNonNullString(ed.getName());
        }
    }


    /**
     * Execute a query of the specified character string
     * @param sql Query statement character string
     * @return Result in the case of query normal; null is returned in the case of any exception
     */
    private XBRLResultSet executeQuery(String sql) {
        XBRLResultSet rs = null;
        try {
            // Returns null on a parse or runtime failure after printing the trace, so callers must
            // check for null.
            rs = query.execute(sql);

        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Execute query with the condition where
     * @param sql SQL statement character string (where clause is appended)
     * @param rs Result set
     * @return SQLXBRLQuery.execute
     */
    private XBRLResultSet executeQueryWithWhere(final String sql, final XBRLResultSet rs) {
        return executeQueryWithWhere(sql, null, rs, null);
    }

        /**
     * Execute query with the condition where
     * @param sql SQL statement character string (where clause is appended)
     * @param condition Extra condition appended with "and", or null
     * @param rs Result set
     * @param roles Column names (lower case) not to use in the where clause, or null
     * @return SQLXBRLQuery.execute
     */
    private XBRLResultSet executeQueryWithWhere(final String sql, final String condition, final XBRLResultSet rs, final Set roles) {
        //Create a where statement. Execute a query
        XBRLResultSetEx rsex;
        // Numeric column values can only be read through XBRLResultSetEx. Other result sets always
        // get quoted string comparisons.
        if(rs instanceof XBRLResultSetEx) {
            rsex = (XBRLResultSetEx)rs;
        } else {
            rsex = null;
        }
        StringBuffer selectStatement = new StringBuffer(sql);
        selectStatement.append(" where ");
        boolean andFlag = false;
        // Builds one equality per column of the current row. Example: columns name and amount,
        // holding "X" and 10, give " where name = 'X' and amount = 10".
        int colSize = rs.getColumnCount();
        for (int i = 0; i < colSize; i++) {

            if (roles != null) {
                // Column names are lower-cased before the lookup, so roles must hold lower-case
                // names.
                if (roles.contains(rs.getColumn(i).getName().toLowerCase())) {
                    continue;
                }
            }
            if (andFlag) {
                selectStatement.append(" and ");
            } else {
                andFlag = true;
            }

            selectStatement.append(rs.getColumn(i).getName());
            // A numeric value is written unquoted. Otherwise the string is quoted, and a null
            // string becomes ''.
            if (rsex != null && rsex.getBigDecimal(i) != null) {
                selectStatement.append(" = ");
                selectStatement.append(rsex.getBigDecimal(i).toString());
            } else {
                selectStatement.append(" = '");
                if(rs.getString(i) != null) {
                    selectStatement.append(rs.getString(i));
                }
                selectStatement.append("'");
            }
        }
        // The extra condition is always joined with " and " after the column conditions.
        if(condition != null) {
            //Set the condition to the end
            selectStatement.append(" and ");
            selectStatement.append(condition);
        }

        return executeQuery(selectStatement.toString());
    }


    private void createView(String viewName, String qString) {
        try {
            query.createView(viewName, qString, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if it is the item type specified
     *
     * @param actualNS Namespace of the data type we want to determine
     * @param actualLocalName Name of the data type we want to determine
     * @param specifiedNS Namespace to be checked against, or null for any
     * @param specifiedLocalName Data type names to be checked against
     * @return true or false
     */
    private boolean isItemType(String actualNS, String actualLocalName, String specifiedNS, String specifiedLocalName){
        return ( specifiedNS == null || XWandUtils.s_equals(specifiedNS, actualNS) )
                && XWandUtils.s_equals(specifiedLocalName, actualLocalName);
    }

    /**
     * Whether the actual data type is the same as the specified data type
     *
     * @param elemDecl Element definition to be checked
     * @param namespace Namespace of specified data type
     * @param localName Local name of specified data type
     * @return true if the data type is an element of the same type as the specified type; otherwise false
     */
    private boolean isItemType(ElementDecl elemDecl, String namespace, String localName){
        // A null namespace matches any namespace. The local name must be non-null.
        return (namespace == null || namespace.equals(elemDecl.getTypeNamespaceURI()))
                && localName.equals(elemDecl.getTypeLocalName());
    }

    /**
     * Whether it is the same type as the specified data type or does it derive from the specified data type
     *
     * @param elemDecl Element definition to be checked
     * @param namespace Namespace of specified data type
     * @param localName Local name of specified data type
     * @return true if the data type is an element of the same type as the specified type; otherwise false
     */
    private boolean isRestrictedItemType(ElementDecl elemDecl, String namespace, String localName){
        // A direct type match is accepted before any derivation is walked.
        if(isItemType(elemDecl, namespace, localName)){
            return true;
        }
        
        ContentType contentType = XWandUtils.getContentType(elemDecl);
        if(contentType == null){
            return false;
        }

        // Walks the base type chain upward and succeeds at the first type whose namespace and name
        // match.
        do {
            if (isItemType(
                    contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                    contentType.getName(), namespace, localName))  
            {
                return true;
            }
            // A type with no base ends the chain without a match.
            if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) {
                return false;
            }
            // Base types are resolved in the taxonomy set of the element's owner schema. A failed
            // lookup ends the loop.
            contentType = XWandUtils.getContentType(elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), 
                    contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
        }
        while(contentType != null);
        
        return false;
    }

    /**
     * Determine whether the number of bytes of the string in UTF-8 encoding exceeds the specified size
     *
     * @param str Character string to be determined
     * @param size Maximum number of bytes
     * @return if it exceeds the size specified in UTF-8 encoding, true, otherwise false
     */
    private boolean isStringExceedInUTF8ByteCount(String str, int size) {
        try {
            if (null != str) {
                // Counts bytes, not characters. For example, "é" is one character but 2 UTF-8
                // bytes.
                int utf8 = str.getBytes("UTF-8").length;
                if (utf8 > size) {
                    return true;
                }
            }
            //When null
            else if (0 > size) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unavailable, the string is treated as exceeding.
            return true;
        }
        return false;
    }

    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int size = linkInformationList.size();
        for(int i = 0; i < size; i++) {
            LinkInformation linkInformation = (LinkInformation)linkInformationList.get(i);
            // Compares by identity, so only this very arc object matches. Returns null if no link
            // information holds it.
            if(linkInformation.getArc() == arc) {
                return linkInformation.getOwnerLinkModel();
            }
        }
        return null;
    }

    /**
     * Whether xbrl file to be checked exists in the additional folder which can be exception
     *
     * @param instance Instance of target instance document
     * @param linkbase Instance of XBRL file in the additional folder
     * @return true if the relevant file exists in the additional list, otherwise false
     */
    private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
        return ignoreXBRLDocuments.contains(linkbase);
    }
    /**
     * Gets the version of this specification document
     * @return Version of this specification document
     */
    public String getVersion() {
        return "43";
    }

    /**
     * <p>Gets the location of this specification document
     * <p>return http://www.sec.gov/info/edgar/edgarfm-vol2-v43.pdf
     * @return Location of this specification document
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v43.pdf";
    }



    public static Context getRequiredContext(Instance instance) {
        return getRequiredContext(instance, true);
    }

    /**
     *  Returns the context of a fact of one of the single-valued DEI elements (such as EntityRegistrantName)
     * @param instance Instance document
     * @param isScenarioSegmentZero  true: only a context without segment and scenario content is returned; false: the first context found
     * @return Context
     */
    public static Context getRequiredContext(Instance instance,  final boolean isScenarioSegmentZero) {
        InstanceElementList iel = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement ie) {
                if(ie instanceof Item) {
                    Item item = (Item)ie;
                    // Only items of the single-fact DEI elements that have a context are
                    // candidates.
                    return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null; //Returns true only in a specific element
                }
                return false;
            }
        });
        if(iel.size() > 0) {
            int nSize = iel.size();
            for(int i = 0; i < nSize; i++) {
                Item item = (Item)iel.get(i);
                Context context = item.getContext();
                // Without the restriction, the first candidate's context is returned unchecked.
                if(!isScenarioSegmentZero) {
                    return context;
                }
                //Accept only a context without segment and scenario content
                if(context != null &&
                        (context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
                        (context.getScenario() == null || context.getScenario().getScenarioElements().getFirstChild() == null)) {
                    return context;
                }
            }
           // Null when no candidate context lacks segment and scenario content.
           return null;
        } else {
            return null;
        }
    }

    private static String getFactValue(Instance instance, final Context context, final String elementName) {
        InstanceElementList iel = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement ie) {
                if(ie instanceof Item) {
                    Item item = (Item)ie;
                    // A null context matches items in any context.
                    return elementName.equals(item.getElementDecl().getName()) && (context == null || context.s_equals(item.getContext())); //Returns true only in a specific element
                }
                return false;
            }
        });
        if(iel.size() > 0) {
            // Only the first matching fact's value is returned.
            return ((Item)iel.get(0)).getSpecifiedValue(); //Multiple excerpts are not supported
        } else {
            return null;
        }
    }

    public static String getRegistrantName(final Instance instance, final Context context) {
        return getFactValue(instance, context, "EntityRegistrantName");
    }

    public static String getDocumentType(final Instance instance, final Context context) {
        return getFactValue(instance, context, "DocumentType");
    }

    public static String getDocumentPeriodEndDate(final Instance instance, final Context context) {
        return getFactValue(instance, context, "DocumentPeriodEndDate");
    }

    /**
     * Checks whether the URI reference is absolute, i.e. whether a scheme of at least
     * two characters is followed by ':' before any '/', '?' or '#'.
     *
     * @param uriRef URI reference to check
     * @return true if absolute, otherwise false
     */
    public static final boolean isAbsoluteURI(final String uriRef) {
        if(uriRef == null){
            return false;
        }
        int start = 0;
        int end = uriRef.length();
        int index = 0;
        String notAllowed = "/?#";
        String terminate = ":";

        index = scan(uriRef, index, end, notAllowed, terminate);

        // index > start+1 requires at least two scheme characters. index < end excludes the
        // no-terminator case, and -1 also fails.
        if ((index > start+1) && (index < end)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Scans the URI for a terminator.
     *
     * @param uri URI to check
     * @param from Specifies a start position
     * @param index Specifies the end position
     * @param notAllowed Specifies a string of characters not to be used
     * @param terminate Specifies a string of characters to be terminator
     * @return index of the terminator, -1 if a character that is not allowed comes before it, the end position if there is no terminator
     */
    private static final int scan(final String uri, int from, int index,
            final String notAllowed, final String terminate) {

        // The parameter named index is the exclusive end of the scan.
        while (from < index) {
            char ch = uri.charAt(from);
            // A disallowed character found before the terminator makes the result -1.
            if (notAllowed.indexOf(ch) >= 0) {
                return -1;
            } else if (terminate.indexOf(ch) >= 0) {
                return from;
            }
            from++;
        }
        return index;
    }


    /**
     * Filter passed to the resource link resolution.
     * Drops link models whose owner document is in the set passed to the constructor.
     *
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set ignoreLinkbaseSet; //Linkbase Set to ignore
        private ResourceLinkFilter delegate;

        ResourceLinkFilterImpl(Set ignoreSet, ResourceLinkFilter delegate) {
            this.ignoreLinkbaseSet = ignoreSet;
            this.delegate = delegate;
        }



        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.ResourceLink, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.ResourceList, java.lang.String, java.lang.String)
         */
        public ResourceList filter(ResourceLink resourceLink, Anchor anchor,
                ResourceList resourceList, String arcRole, String locRelation) {
            // Resource lists are passed through unchanged. Only link model lists are filtered.
            return delegate.filter(resourceLink, anchor, resourceList, arcRole, locRelation);
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
         */
        public LinkModelList filter(LinkModelList modelList, String arcRole, String locRelation) {
//          Newly create a list excluding the models of ignored documents
            LinkModelListImpl newList = new LinkModelListImpl(modelList.size());
            int nSize = modelList.size();
            for(int i = 0; i < nSize; i++) {
                LinkModel model = (LinkModel)modelList.get(i);
                // A model is dropped when its owner document is in the ignore set. The delegate
                // then sees only the remaining models.
                if(!ignoreLinkbaseSet.contains(model.getLinkInformation().getOwnerDocument())) {
                    newList.add(model);
                }
            }
            //Pass new list to the original class
            return delegate.filter(newList, arcRole, locRelation);
        }

    }


}
