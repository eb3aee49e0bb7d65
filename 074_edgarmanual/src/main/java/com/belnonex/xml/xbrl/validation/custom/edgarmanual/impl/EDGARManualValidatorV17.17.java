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

/**
 * EDGAR Manual Validator of Version 17
 * 
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    
    static final private HashSet uriBag;
    
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    
    private SQLXBRLQuery query = null;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    
    private Set ignoreXBRLDocuments;
    private List dimWarningList = new ArrayList();

    private static final HashSet singleFactDeiNameSet;

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getVersion()
     */
    public String getVersion() {
        return "17";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator#getDocumentLocation()
     */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v17.pdf";
    }

 
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    /**
     * ドキュメントの拡張リンクに含まれる最初の種類指定のあるarcから、linkbaseの種類を取得する。
     * 
     * @param document
     * @return
     */
    private short getLinkType(XBRLDocument document) {
        XLinkDeclList xLinkDeclList = document.getXLinkDecls();
        int size = xLinkDeclList.size();
        for ( int i = 0 ; i < size ; i++ ) {
            LinkInformationList linkInformationList = xLinkDeclList.get(i).getLinkInformationList();
            int linkInformationListSize = linkInformationList.size();
            for ( int k = 0 ; k < linkInformationListSize ; k++ ) {
                LinkInformation linkInformation = linkInformationList.get(k);
                Arc arc = linkInformation.getArc();
                if ( arc != null ) {
                    if ( arc.getArcType() != 0 ) {
                        return arc.getArcType();
                    }
                }
            }
        }
        return 0;
    }
    
    /**
     * 6.22 チェック
     * 
     * @param instance
     * @param supportXBRLVersionList
     * @return
     */
    private boolean checkEM_6_22(com.belnonex.xml.xbrl.xwand.instance.Instance instance, List supportXBRLVersionList) {
        boolean result = true;
        
        // Without a loaded erxl the check is skipped and passes. The load failure, if one was
        // recorded, is reported at level 2 instead of the level 1 used for unsupported files.
        if ( erxl == null ) {
            if ( erxlLoadFailedMessage != null ) {
                reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", erxlLoadFailedMessage, null, 2);
            }
            return true;
        }
        
        Map discoveredFamilyAndVersion = new TreeMap();
        
        {// スキーマ対応
            XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
            int size = schemaList.size();
            for ( int i = 0 ; i < size ; i++ ) {
                XMLSchema xmlSchema = (XMLSchema)schemaList.get(i);
                
                if ( !extensionSchemaList.contains(xmlSchema)
                        && !ignoreXBRLDocuments.contains(xmlSchema)
                        && !xmlSchema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*")
                        && !erxl.containsSystemId(xmlSchema.getSystemId())) {
                    result = false;
                    String options[] = {
                            URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())    
                    };
                    reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", options), new XMLSchema[]{xmlSchema}, 1);
                }
                {
                    // Family and version are collected for every schema, whether or not it was
                    // reported. Each family keeps its versions without duplicates, and the TreeMap
                    // keeps families in sorted order.
                    ERXLItem item = erxl.getItemBySystemId(xmlSchema.getSystemId());
                    if ( item != null ) {
                        if ( item.getFamily() != null && item.getVersion() != null ) {
                            List versionList = (List) discoveredFamilyAndVersion.get(item.getFamily());
                            if ( versionList == null ) {
                                versionList = new ArrayList(5);
                                discoveredFamilyAndVersion.put(item.getFamily(), versionList);
                            }
                            if ( !versionList.contains(item.getVersion())) {
                                versionList.add(item.getVersion());
                            }
                        }
                    }
                }

            }
        }

        {// linkbase対応
            // Each type here pairs by index with the extension list at the same position in
            // linkbaseTypeExtensionList. The two arrays must keep the same order and length.
            short linkbaseTypes[] = {
                    1,
                    2,
                    3,
                    4,
                    5,
                    0,
            };
            
            List linkbaseTypeExtensionList[] = {
                    extensionPresentationLinkbaseList,
                    extensionCalculationLinkbaseList,
                    extensionDefinitionLinkbaseList,
                    extensionLabelLinkbaseList,
                    extensionReferenceLinkbaseList,
                    extensionUnspecifiedLinkbaseList,
            };
            
            int typeSize = linkbaseTypes.length;
            for ( int k = 0 ; k < typeSize ; k++ ) {
                short linkbaseType = linkbaseTypes[k];
                List extensionLinkbaseList = linkbaseTypeExtensionList[k];
                
                XBRLDocumentList linkbaseList = instance.getTaxonomySet().getAllLinkbases(linkbaseType);
                int size = linkbaseList.size();
                for ( int i = 0 ; i < size ; i++ ) {
                    Linkbase linkbase = (Linkbase) linkbaseList.get(i);
                    // Unlike schemas, linkbases get no xbrl.org pattern test. They pass only as
                    // extensions of their type, as documents in ignoreXBRLDocuments, or as
                    // systemIds listed in erxl.
                    if ( !extensionLinkbaseList.contains(linkbase)
                            && !isAdditionalLinkbase(instance, linkbase)
                            && !erxl.containsSystemId(linkbase.getSystemId())) {
                        result = false;
                        String options[] = {
                                URIUtils.getUnescapedSystemId(linkbase.getSystemId())    
                        };
                        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies", MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile", options), new Object[]{linkbase}, 1);
                    }
                    {
                        ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
                        if ( item != null ) {
                            if ( item.getFamily() != null && item.getVersion() != null ) {
                                List versionList = (List) discoveredFamilyAndVersion.get(item.getFamily());
                                if ( versionList == null ) {
                                    versionList = new ArrayList(5);
                                    discoveredFamilyAndVersion.put(item.getFamily(), versionList);
                                }
                                if ( !versionList.contains(item.getVersion())) {
                                    versionList.add(item.getVersion());
                                }
                            }
                        }
                    }

                }
            }
        }
        return result;
    }
    
    /**
     * 指定されたインスタンスを元に、ディメンションインスタンス({@link DimensionalInstance})を生成する。
     * 
     * @param instance インスタンスファイル
     * @return ディメンションインスタンス
     */
    private DimensionalInstance getDimensionalInstance(Instance instance) {
        DimensionalInstance di = null;
        
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
            return null;
        }

        // Cleared before each run, so dimWarningList holds only warnings from this instance.
        dimWarningList.clear();
        
        try {
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
            processor.setErrorHandler(new XBRLDimensionErrorHandler() {
                public void error(XBRLDimensionException ex) {
                }

                public void fatalError(XBRLDimensionException ex) {
                }

                public void message(String message) {
                }

                public void warning(XBRLDimensionException ex) {
                    // Only warnings with code 769 are kept. Errors, fatal errors, messages and
                    // other warnings are dropped silently.
                    if (ex.getCode() == 769) {
                        dimWarningList.add(ex);
                    }
                }
                
            });
            di = processor.createDimensionalInstance(instance);
        } catch (Exception e) {
            di = null;
        }
        
        return di;
    }

    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        // instance is not used; membership is decided by extensionSchemaList alone.
        return extensionSchemaList.contains(schema);
    }

    /**
     * extensionカスタムタクソノミに含まれるスキーマのListを返す。
     * 
     * @param instance
     * @return
     */
    private List getExtensionSchemas(Instance instance) {
        // Returns the field's own list rather than a copy, so a change made by a caller also
        // changes the extension set used by every check.
        return extensionSchemaList;
    }
    
    private List getExtensionLinkbases(short linkbaseType, Instance instance) {
        List list = extensionLabelLinkbaseList;
        if (linkbaseType == 5) {
            list = extensionReferenceLinkbaseList;
        }
        return list;
    }

    /**
     * publicタクソノミに含まれるスキーマのListを返す。
     * 
     * @param instance
     * @return
     */
    private List getPublicSchema(Instance instance) {
        // Keeps only schemas with a target namespace that is neither in uriBag nor an extension
        // schema. Schemas without a target namespace are skipped.
        List schemaList = new ArrayList();
        List extensionSchemaList = getExtensionSchemas(instance);
        XBRLDocumentList docList = instance.getTaxonomySet().getAllSchemas();
        int size = docList.size();
        for ( int i = 0 ; i < size ; i++ ) {
            XMLSchema xmlSchema = (XMLSchema) docList.get(i);
            String targetNamespace = xmlSchema.getTargetNamespace();
            if (targetNamespace != null) {
                if ( !isXBRLPublicURI(targetNamespace) && !extensionSchemaList.contains(xmlSchema)) {
                    schemaList.add(xmlSchema);
                }
            }
        }
        return schemaList;
    }

    private boolean isXBRLPublicURI(String uri) {
        return uriBag.contains(uri);
    }
    
    private boolean isUsTypeURI(String uri) {
        return uri != null && uri.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }

    private boolean isUsDeiURI(String uri) {
        // Same rule as isUsTypeURI, but for a "/dei/" segment.
        return uri != null && uri.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }

    /**
     * ElementDeclから修飾名を取得する。
     * 
     * @param elem
     * @return
     */
    private String getElementDeclQName(ElementDecl elem) {
        String prefix = elem.getPrefix();
        // Without a prefix, elem.toString() is used as the name.
        if (prefix == null || prefix.length() == 0) {
            return elem.toString();
        } else {
            return prefix + ":" + StringUtils.getNonNullString(elem.getName());
        }
    }
    
    /**
     * クエリー文を使用します。
     * 
     * @param sql クエリー文
     * @return 実行結果
     */
    private XBRLResultSet executeQuery(String sql) {
        // Parse and runtime errors are printed and yield null, so every caller must handle a null
        // result.
        try {
            return query.execute(sql);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 指定されたクエリーの「WHERE」部分に条件（XBRLResultSetの各カラムの値に対してのAND条件）を追加してクエリーを発行します。
     * 
     * @param sql クエリー文
     * @param resultSet 条件となる値が設定されたXBRLResultSet
     * @return 実行結果
     */
    private XBRLResultSet executeQueryWithWhere(String sql, XBRLResultSet resultSet) {
            return executeQueryWithWhere(sql, null, resultSet, null);
    }
    /**
     * 指定されたクエリーの「WHERE」部分に条件（XBRLResultSetの各カラムの値に対してのAND条件）を追加してクエリーを発行します。
     * 
     * @param sql クエリー文
     * @param where 条件となる追加のWhere文
     * @param resultSet 条件となる値が設定されたXBRLResultSet
     * @param exclusionColumns 条件から除外するカラム名のSet(カラム名は小文字にすること）
     * @return 実行結果
     */
    private XBRLResultSet executeQueryWithWhere(String sql, String where, XBRLResultSet resultSet, Set exclusionColumns) {
        // Builds "sql where col1 = v1 and col2 = 'v2'" from every column of resultSet, with all
        // conditions joined by AND. For example, columns name="O'Brien" and amount=10 (as a
        // BigDecimal) give "... where name = 'O''Brien' and amount = 10". Names in
        // exclusionColumns are compared in lower case, so the set must hold lower-case names.
        XBRLResultSetEx resultSetEx = null;
        if (resultSet instanceof XBRLResultSetEx) {
            resultSetEx = (XBRLResultSetEx) resultSet;
        }
        
        StringBuffer buf = new StringBuffer(sql);
        buf.append(" where ");
        // first turns true once the first condition has been written, so " and " goes only between
        // conditions.
        boolean first = false;
        for (int i = 0, imax = resultSet.getColumnCount(); i < imax; i++) {
        	if (exclusionColumns != null && exclusionColumns.contains(resultSet.getColumn(i).getName().toLowerCase())) {
        		continue;
        	}
            if (!first) {
                first = true;
            } else {
                buf.append(" and ");
            }
            buf.append(resultSet.getColumn(i).getName());
            // A number is written unquoted only when resultSet is an XBRLResultSetEx and the
            // column has a BigDecimal value. Everything else becomes a quoted string, and a null
            // string becomes ''.
            if (resultSetEx != null && resultSetEx.getBigDecimal(i) != null) {
                buf.append(" = ");
                buf.append(resultSetEx.getBigDecimal(i).toString());
            } else {
                buf.append(" = '");
                if (resultSet.getString(i) != null) {
                    appendQuotedLiteralBody(buf, resultSet.getString(i));
                }
                buf.append("'");
            }
        }
        if (where != null) {
            buf.append(" and ");
            buf.append(where);
        }
        return executeQuery(buf.toString());
    }

    /**
     * 文字列リテラルの中身として値を追加します（単一引用符は二重化します）。
     * 
     * @param buf 追加先
     * @param value 値
     */
    private static void appendQuotedLiteralBody(StringBuffer buf, String value) {
        // Doubles each single quote, so "it's" becomes "it''s". The surrounding quotes are added
        // by the caller.
        for (int i = 0, imax = value.length(); i < imax; i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                buf.append('\'');
            }
            buf.append(c);
        }
    }
    
    /**
     * ビューを作成します。
     * 
     * @param name ビュー名
     * @param sql クエリー文
     */
    private void createView(String name, String sql) {
        // Failures are only printed, and a view that could not be created is not reported to the
        // caller.
        try {
            query.createView(name, sql, false);
        } catch (QueryParseException e) {
            e.printStackTrace();
        } catch (QueryRuntimeException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * ItemType判定
     * 
     * @param namespaceURI
     * @param localName
     * @param checkURI
     * @param checkLocal
     * @return
     */
    private boolean isItemType(String namespaceURI, String localName, String checkURI, String checkLocal) {
        // A null checkURI skips the namespace test, so only the local names are compared.
        if ( checkURI != null ) {
            if ( ! XWandUtils.s_equals(checkURI, namespaceURI)) {
                return false;
            }
        }
        return XWandUtils.s_equals(checkLocal, localName);
    }

    /**
     * ItemType判定（要素のtypeが指定されたTypeと一致するか）
     * 
     * @param elem
     * @param namespaceURI
     * @param checkLocal
     * @return
     */
    private boolean isItemType(ElementDecl elem, String namespaceURI, String checkLocal) {
        // A null namespaceURI skips the namespace test. checkLocal must not be null.
        if (namespaceURI != null) {
            if (!namespaceURI.equals(elem.getTypeNamespaceURI())) {
                return false;
            }
        }
        return checkLocal.equals(elem.getTypeLocalName());
    }

    /**
     * 要素のItemTypeが指定されたItemTypeであるか、またはそのItemTypeを基底とする制限されたItemTypeである場合にtrueを返す。
     * 
     * @param elem
     * @param namespaceURI
     * @param checkLocal
     * @return
     * 
     */
    private boolean isRestrictedItemType(ElementDecl elem, String namespaceURI, String checkLocal) {
        // The element's own declared type is checked first, so a direct match never needs a
        // content type lookup.
        if (isItemType(elem, namespaceURI, checkLocal)) {
            return true;
        }
        
        ContentType contentType = XWandUtils.getContentType(elem);
        if (contentType == null ) {
            return false;
        }
        
        // Walks the base-type chain upward from the element's content type. It stops with false
        // when a type has no base name or the base type cannot be found in the taxonomy set.
        do {
            if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), contentType.getName(), namespaceURI, checkLocal)) {
                return true;
            }
            if (contentType.getBaseNamespaceURI() == null || contentType.getBaseLocalName() == null) {
                return false;
            } else {
                contentType = XWandUtils.getContentType(elem.getOwnerXMLSchema().getOwnerTaxonomySet(), contentType.getBaseNamespaceURI(), contentType.getBaseLocalName());
                if (contentType == null) {
                    return false;
                }
            }
        } while (true);
    }

    /**
     * arcを含むLinkModelを取得する。
     * 
     * @param arc
     * @return
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        // Returns null when the arc is not found in its own declaration's link information list.
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int size = linkInformationList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation linkInformation = linkInformationList.get(i);
            if (linkInformation.getArc() == arc) {
                return linkInformation.getOwnerLinkModel();
            }
        }
        return null;
    }

    /**
     * instance is not used; membership in ignoreXBRLDocuments alone marks a linkbase as
     * additional.
     */
    private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
        return ignoreXBRLDocuments.contains(linkbase);
    }

    
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {

        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegate;
        
        /**
         * @param ignoreLinkbaseSet
         * @param delegate
         */
        ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate) {
            super();
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.ResourceLink, com.belnonex.xml.xbrl.xwand.common.Anchor, com.belnonex.xml.xbrl.xwand.common.ResourceList, java.lang.String, java.lang.String)
         */
        public ResourceList filter(ResourceLink link, Anchor destinationAnchor, ResourceList list, String context, String role) {
            return delegate.filter(link, destinationAnchor, list, context, role);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
         */
        public LinkModelList filter(LinkModelList linkModelList, String context, String role) {
            // Drops link models whose owning document is in ignoreLinkbaseSet before the delegate
            // sees them. The other filter method passes through unchanged.
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            
            int size = linkModelList.size();
            for (int i = 0; i < size; i++) {
                LinkModel m = linkModelList.get(i);
                XBRLDocument linkbase = m.getLinkInformation().getOwnerDocument();
                if (!ignoreLinkbaseSet.contains(linkbase)) {
                    list.add(m);
                }
            }
            
            return delegate.filter(list, context, role);
        }
    }
    
    private static class RelationLinkFilterImpl implements RelationLinkFilter {

        private Set ignoreLinkbaseSet;
        private RelationLinkFilter delegate;
        
        /**
         * @param ignoreLinkbaseSet
         * @param delegate
         */
        RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
            super();
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkModelList, java.lang.String, java.lang.String)
         */
        public LinkModelList filter(LinkModelList linkModelList, String context, String role) {
            // Same document-based removal as ResourceLinkFilterImpl. The two LinkList filters
            // below pass through to the delegate untouched.
            LinkModelListImpl list = new LinkModelListImpl(linkModelList.size());
            
            int size = linkModelList.size();
            for (int i = 0; i < size; i++) {
                LinkModel m = linkModelList.get(i);
                XBRLDocument linkbase = m.getLinkInformation().getOwnerDocument();
                if (!ignoreLinkbaseSet.contains(linkbase)) {
                    list.add(m);
                }
            }
            
            return delegate.filter(list, context, role);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.RelationLink, com.belnonex.xml.xbrl.xwand.common.LinkList, java.lang.String, java.lang.String)
         */
        public LinkList filter(RelationLink relationLink, LinkList linkList,
                String context, String role) {
            return delegate.filter(relationLink, linkList, context, role);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter#filter(com.belnonex.xml.xbrl.xwand.common.LinkList, com.belnonex.xml.xbrl.xwand.common.RelationLink, java.lang.String, java.lang.String)
         */
        public LinkList filter(LinkList linkList, RelationLink relationLink,
                String context, String role) {
            return delegate.filter(linkList, relationLink, context, role);
        }
    }

    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        /**
         * Every report goes to System.err with a severity prefix. Nothing is thrown, so validation
         * continues after errors.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }
        
        public void fatalError(EDGARManualValidationException e) {
            msgOut("[Fatal Error] " + e.getMessage());
        }
        

        public void error(EDGARManualValidationException e) {
            msgOut("[Error] " + e.getMessage());
        }

        public void warning(EDGARManualValidationException e) {
            msgOut("[Warning] " + e.getMessage());
        }

        public void message(EDGARManualValidationException e) {
            msgOut("[Message] " + e.getMessage());
        }
    };

    /**
     * コンテキストを取得します。
     * 
     * @param instance instance
     * @return コンテキスト
     */
    public static Context getRequiredContext(Instance instance) {
    	// Defaults to requiring a context with no segment or scenario children.
    	return getRequiredContext(instance, true);
    }
    /**
     * コンテキストを取得します。
     * 
     * @param instance instance
     * @param mustNoExplicitMembers trueの場合、segment・scenarioに子要素を持たないコンテキストのみを返す
     * @return コンテキスト
     */
    public static Context getRequiredContext(Instance instance, boolean mustNoExplicitMembers) {
        // Accepts only items whose element local name is in singleFactDeiNameSet and that have a
        // context. The namespace is not compared.
        InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if (ie instanceof Item) {
                        Item item = (Item) ie;
                        return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null;
                    }
                    return false;
                }
            };
        InstanceElementList list = instance.getDescendantsAndSelf(filter);
        if (list.size() > 0) {
        	int size = list.size();
        	for (int i = 0; i < size; i++) {
                Context context = ((Item) list.get(i)).getContext();
        		// Without the member restriction, the first matching item's context is returned as
        		// it is.
        		if (!mustNoExplicitMembers) {
        			return context;
        		} else if (      (context != null)
                		      && (context.getEntity().getSegment() == null || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
                		      && (context.getScenario() == null     || context.getScenario().getScenarioElements().getFirstChild() == null)) {
        			return context;
        		}
        	}
        	return null;
        } else {
            return null;
        }
    }

    /*
     * 指定されたコンテキストと要素名に一致するfactの値を取得します。
     */
    private static String getFactValue(Instance instance, Context context, final String elementName) {
        // Matches on element local name only. A null context matches facts in any context, and the
        // first match found is returned.
        InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if (ie instanceof Item) {
                        Item item = (Item) ie;
                            return elementName.equals(item.getElementDecl().getName())
                                   &&  (context == null || context.s_equals(item.getContext()));
                    }
                    return false;
                }
            };
        InstanceElementList list = instance.getDescendantsAndSelf(filter);
        if (list.size() > 0) {
            return ((Item) list.get(0)).getSpecifiedValue();
        }
        return null;
    }

    /**
     * 会社の名前を取得します。
     * 
     * @param instance instance
     * @param context コンテキスト
     * @return 会社の名前
     */
    public static String getRegistrantName(Instance instance, Context context) {
        return getFactValue(instance, context, "EntityRegistrantName");
    }

    /**
     * ドキュメント・タイプを取得します。
     * 
     * @param instance instance
     * @param context コンテキスト
     * @return ドキュメント・タイプ
     */
    public static String getDocumentType(Instance instance, Context context) {
        return getFactValue(instance, context, "DocumentType");
    }

    /**
     * 文章期間に基づいた文章の終了日を取得します。
     * 
     * @param instance instance
     * @param context コンテキスト
     * @return  文章期間に基づいた文章の終了日
     */
    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return getFactValue(instance, context,"DocumentPeriodEndDate");
    }
}
