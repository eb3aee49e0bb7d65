/*
 * Keeps the lookup tables that tie XBRL documents, identified by system ID, to the XMLSchema,
 * Linkbase and Instance objects created in one TaxonomySet, so that each document is built once
 * and then reused. createXMLSchema is the most involved path. It first finds the schema bound to a
 * namespace. When a different system ID arrives for that namespace, it records the ID as another
 * location of the same schema, reuses or creates a separate schema registered for include
 * checking, or, with optimize on, merges two schemas by rewiring parent base-schema links and the
 * taxonomy set's primary schemas. Side tables record which system IDs reference which, each
 * linkbase's link type for sorted listing, and root element names. Errors from setters go to the
 * optional error handler instead of being thrown, so setErrorHandler must be called before loading
 * if those errors are to be seen.
 */
package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ContentHandlerから参照されるマッピング情報を管理するクラス
 */
public final class ContentHandlerMap implements OtherSystemIdResolver, Serializable
{
    private static final long serialVersionUID = 8390121246319388696L;

    static
    {
        // Registers the bundle once per class load, so that MessageCreator.createMessage in
        // reportDifferentNamespace can resolve the common_xwand message key.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * このマップの対象となるTaxonomySet
     */
    private final TaxonomySet m_taxonomySet;

    /**
     * 名前空間から、XMLSchemaへのマッピング
     */
    private final Map m_nsToSchemaMap;

    /**
     * XMLSchemaに対するSystemIdリストのマッピング
     */
    private final Map m_schemaToSysIdListMap;

    /**
     * SystemIdから、XMLSchemaへのマッピング
     */
    private final Map m_sysIdToSchemaMap;

    /**
     * SystemIdから、「Schemaのinclude」と判定されたXMLSchemaへのマッピング
     */
    private final Map m_sysIdToIncSchemaMap;

    /**
     * SystemIdから、Linkbaseへのマッピング
     */
    private final Map m_sysIdToLinkbaseMap;

    /**
     * SystemIdから、Instanceへのマッピング
     */
    private final Map m_sysIdToInstanceMap;

    /**
     * SystemIdから、リンクの種類へのマッピング
     */
    private final Map m_sysIdToLinkTypeMap;

    /**
     * TargetのSystemIdから、Sourceとなる各XLinkのSystemIdリストへのマッピング
     */
    private final Map m_tgtSysIdToSrcSysIdListMap;

    /**
     * SystemIdから、RootElement名へのマッピング
     */
    private final Map m_sysIdToRootElemNameMap;
    
    /**
     * ErrorHandler
     */
    private transient MinXBRLErrorHandler errorHandler;

    /**
     * リンクの種類ごとの並び順の重み
     */
    short[] LINK_WEIGHTS = new short[]{
            0,
            1,
            3,
            2,
            4,
            5,
            6
    };

    /**
     * コンストラクタ
     *
     * @param taxonomySet TaxonomySet
     */
    public ContentHandlerMap(TaxonomySet taxonomySet)
    {
        // Every map starts empty and belongs to this instance; the fields are final, so the maps
        // are only mutated and never replaced.
        m_taxonomySet = taxonomySet;
        m_nsToSchemaMap = new HashMap();
        m_schemaToSysIdListMap = new HashMap();
        m_sysIdToSchemaMap = new HashMap();
        m_sysIdToIncSchemaMap = new HashMap();
        m_sysIdToLinkbaseMap = new HashMap();
        m_sysIdToInstanceMap = new HashMap();
        m_sysIdToLinkTypeMap = new HashMap();
        m_tgtSysIdToSrcSysIdListMap = new HashMap();
        m_sysIdToRootElemNameMap = new HashMap();
    }


    public MinXBRLErrorHandler getErrorHandler()
    {
        return errorHandler;
    }


    /**
     * The handler field is transient, so a deserialized map has no handler until this is called
     * again; with no handler, reportError and reportDifferentNamespace drop errors silently.
     */
    public void setErrorHandler( MinXBRLErrorHandler errorHandler )
    {
        this.errorHandler = errorHandler;
    }


    /**
     * 指定したSystemIdに対応するXMLSchemaがあるかどうかを判断する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 対応するXMLSchemaがあればtrue、なければfalse
     */
    public boolean containsXMLSchema(String sysId)
    {
        // The keys cover every location registered for a schema, not only the schema's own system
        // ID, because registerSchemaBySystemId also maps alias locations to the same object.
        return m_sysIdToSchemaMap.containsKey(sysId);
    }


    /**
     * 指定したSystemIdに対応するXMLSchemaを取得する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 外部ファイルに対応するXMLSchema。対応するXMLSchemaがない場合はnull
     */
    public XMLSchema getXMLSchema(String sysId)
    {
        return (XMLSchema)m_sysIdToSchemaMap.get(sysId);
    }


    /**
     * 指定したnsに対応するXMLSchemaを新規作成して返す。
     * systemIdに対応するXMLSchemaがすでにある場合は、それを返す
     *
     * @param ns 名前空間のnamespace文字列
     * @param systemId importSchema/importElementのschemaLocation属性またはsystemId or null
     * @param optimize 最適化フラグ
     * @param parent 親SystemId
     * @return 生成したXMLSchema
     */
    public XMLSchema createXMLSchema(String ns, String systemId, boolean optimize, String parent)
    {
        return createXMLSchema( ns, systemId, optimize, parent, false );
    }


    /**
     * 指定したnsに対応するXMLSchemaを新規作成して返す。
     * systemIdに対応するXMLSchemaがすでにある場合は、それを返す
     *
     * @param ns 名前空間のnamespace文字列
     * @param systemId importSchema/importElementのschemaLocation属性またはsystemId or null
     * @param optimize 最適化フラグ
     * @param parent 親SystemId
     * @param includeCheck 包含チェックを行う場合はtrue, 行わない場合はfalse
     * @return 生成したXMLSchema
     */
    public XMLSchema createXMLSchema( String ns, String systemId, boolean optimize, String parent, boolean includeCheck )
    {
        // A null namespace becomes the empty string, so that no-namespace schemas share one key in
        // m_nsToSchemaMap and the later ns.length() checks never meet null.
        if( ns == null ) ns = "";
        // Only one schema is held per namespace; the checks below decide whether systemId is
        // another location of that schema or belongs to a separate document.
        XMLSchema schema = (XMLSchema)m_nsToSchemaMap.get(ns);
        if( systemId != null && schema != null
         && URIUtils.isSameURL( systemId, schema.getSystemId() ) == false )
        {
            // This is the live alias list for the namespace's schema, so adding to it changes the
            // stored state directly.
            List sysIdList = getSystemIdList( schema );
            if( sysIdList.contains(systemId) == false )
            {
                // The location was already loaded under some other schema, for instance one first
                // met without a namespace, so the import or merge rules choose the result.
                if( containsXMLSchema(systemId) == true )
                {
                    schema = selectSchemaForImport( ns, systemId, optimize, parent, includeCheck );
                }
                else {
                    // The unseen location becomes an alias of the namespace's schema, so a later
                    // request for b.xsd takes the known-alias branches instead of creating a new
                    // schema.
                    sysIdList.add(systemId);
                    registerSchemaBySystemId(systemId, schema);
                    // With include checking, the caller receives a separate schema for that
                    // location that carries over the namespace prefix, while the alias still
                    // points at the shared schema.
                    if( includeCheck == true ) schema = createPrefixedSchema( schema, ns, systemId );
                }
            }
            else if( containsIncludedSchema(systemId) == true )
            {
                schema = getIncludedSchema(systemId);
            }
            else if( includeCheck == true )
            {
                schema = createPrefixedSchema( schema, ns, systemId );
            }
        }
        // The namespace has no schema, but the location was already loaded under another one, so
        // the merge logic decides which object the caller gets.
        if( schema == null && systemId != null && containsXMLSchema(systemId) == true )
        {
            schema = selectSchemaForImport( ns, systemId, optimize, parent, includeCheck );
        }

        // 包含チェックがONの場合はIncludedSchemaに対する処理を行う
        if( includeCheck == true && schema != null && systemId != null )
        {
            // rebaseSchema only acts when systemId currently resolves to this exact schema object;
            // in that case the caller gets a separate include-check schema.
            schema = rebaseSchema( schema, systemId );
        }

        // Nothing was found by namespace or by location, so a fresh schema becomes the namespace's
        // schema, and the next call with the same ns returns it from the first lookup.
        if( schema == null )
        {
            schema = createSchema( systemId, ns );
            m_nsToSchemaMap.put(ns, schema);
            if( systemId != null )
            {
                registerSchemaBySystemId(systemId, schema);
                // The fresh schema serves both as the namespace's schema and as the include-check
                // schema for its location.
                if( includeCheck == true ) registerIncludedSchema(systemId, schema);
            }
        }

        return schema;
    }


    /**
     * すでに同じSystemIdがロードされている場合の処理を行う
     */
    private XMLSchema selectSchemaForImport( String ns, String systemId, boolean optimize, String parent, boolean includeCheck )
    {
        XMLSchema schema;

        // A location that has an include-check schema gets that schema back after the merge; any
        // other location gets whatever the merge returns.
        if( containsIncludedSchema(systemId) == true )
        {
            // 包含チェック用のSchemaが登録されている場合
            schema = importIncludedSchema( ns, systemId, optimize, parent, includeCheck );
        }
        else {
            // それ以外の場合
            schema = mergeSchemaImport( ns, systemId, optimize, parent, includeCheck );
        }
        return schema;
    }


    /**
     * 包含チェック用に登録されたSchemaに対するimport処理を行う
     */
    private XMLSchema importIncludedSchema( String ns, String systemId, boolean optimize, String parent, boolean includeCheck )
    {
        // The merge runs first for its effect on the namespace and location maps; its return value
        // is discarded in favour of the include-check schema.
        mergeSchemaImport( ns, systemId, optimize, parent, includeCheck );

        XMLSchema includedSchema = getIncludedSchema(systemId);
        // With optimize on, the include-check schema takes on the importing namespace (an empty ns
        // is stored as null) and copies that namespace's prefix, unless it already has one.
        if( optimize == true )
        {
            try{
                includedSchema.setTargetNamespace( ns.length() > 0 ? ns : null );
            }catch( XBRLDataException e ){ reportError( e, systemId ); }
            // The lookup happens after the merge, because the merge may have rebound this
            // namespace to a different object.
            XMLSchema mainSchema = (XMLSchema)m_nsToSchemaMap.get(ns);
            String prefix = mainSchema != null && ns.length() > 0 ? mainSchema.getNamespacePrefix(ns) : null;
            registerNamespacePrefix( includedSchema, ns, prefix );
        }

        return includedSchema;
    }


    /**
     * 既に登録されているSystemIdに対するimport処理を行う
     */
    private XMLSchema mergeSchemaImport( String ns, String systemId, boolean optimize, String parent, boolean includeCheck )
    {
        // This is the schema currently bound to the importing namespace; it can be null.
        XMLSchema mainSchema = (XMLSchema)m_nsToSchemaMap.get(ns);
        // Both callers reach this method only after containsXMLSchema(systemId) returned true, so
        // a schema is registered for this location.
        XMLSchema schema = getXMLSchema(systemId);   // 既に登録されているsystemIdに対するXMLSchema

        if( optimize == true )
        {
            // This is the namespace that the earlier load gave the document, normalized to "" for
            // none.
            String includeNS = schema.getTargetNamespace();
            if( includeNS == null ) includeNS = "";
            String sysId = schema.getSystemId();
            // The parent and primary lists are copies taken before any rewiring, so the loops
            // below still see the original relationships; the system ID list, by contrast, is the
            // live list stored in m_schemaToSysIdListMap.
            List parentSchemaList = getParentSchemaList( schema );
            List primarySchemaList = getPrimarySchemaList();
            List systemIdList = getSystemIdList(schema);

            // A mismatch is reported whenever both the import and the loaded schema declare a
            // namespace.
            if( ns.length() > 0 && includeNS.length() > 0 )
            {
                reportDifferentNamespace( includeNS, ns, systemId, parent );
            }

            // The requested location is the schema's own system ID, so the whole schema is moved,
            // and it stops being the schema of its old namespace.
            if( URIUtils.isSameURL( systemId, sysId ) == true )
            {
                m_nsToSchemaMap.remove(includeNS);

                if( mainSchema != null )
                {
                    // Each parent that used the old schema as a base now uses mainSchema instead;
                    // mainSchema is added only once per parent.
                    int size = parentSchemaList.size();

                    // 親からincludeSchemaのReferenceを解除する
                    for( int i = 0; i < size; i++ )
                    {
                        XMLSchema parentSchema = (XMLSchema)parentSchemaList.get(i);
                        if( parentSchema.getBaseSchemas().contains(schema) == true )
                        {
                            parentSchema.removeBaseSchema( schema );
                            if( parentSchema.getBaseSchemas().contains(mainSchema) == false )
                            {
                                try{
                                    parentSchema.addBaseSchema( mainSchema );
                                }catch( XBRLDataException e ){ reportError( e, systemId ); }
                            }
                        }
                    }
                    // PrimarySchemaを置き換える
                    if( primarySchemaList.contains(schema) == true )
                    {
                        m_taxonomySet.removePrimarySchema(schema);
                        if( m_taxonomySet.getPrimarySchemas().contains(mainSchema) == false )
                        {
                            try{
                                m_taxonomySet.addPrimarySchema(mainSchema);
                            }catch( XBRLDataException e ){ reportError( e, systemId ); }
                        }
                    }

                    // systemId becomes an alias of mainSchema, so later lookups of this location
                    // return the main schema.
                    List mainList = getSystemIdList(mainSchema);
                    if( mainList.contains(systemId) == false ) mainList.add(systemId);
                    registerSchemaBySystemId(systemId, mainSchema);
                }
                // mainSchemaがない場合はincludeSchemaをもって登録する
                else {
                    // With no main schema, the old object itself is retargeted to ns and becomes
                    // that namespace's schema; an empty ns clears its target namespace.
                    try{
                        schema.setTargetNamespace( ns.length() > 0 ? ns : null );
                    }catch( XBRLDataException e ){ reportError( e, systemId ); }
                    m_nsToSchemaMap.put( ns, schema );
                }

                // 他のSystemIdが登録されていれば、最初のSystemIdで新しいSchemaを作成し、
                // 残りのSystemIdもそのSchemaに登録する
                if( systemIdList.size() > 0 )
                {
                    String firstSysId = (String)systemIdList.get(0);
                    XMLSchema reimportSchema = createSchema( firstSysId, includeNS );
                    m_nsToSchemaMap.put( includeNS, reimportSchema );
                    registerSchemaBySystemId( firstSysId, reimportSchema );
                    // 包含チェックをするケースの場合
                    if( containsIncludedSchema(firstSysId) == true )
                    {
                        XMLSchema includedSchema = getIncludedSchema(firstSysId);
                        registerIncludedSchema( firstSysId, reimportSchema );
                        List includingSchemaList = getParentSchemaList(includedSchema);
                        int size = includingSchemaList.size();
                        for( int i = 0; i < size; i++ )
                        {
                            XMLSchema includingSchema = (XMLSchema)includingSchemaList.get(i);
                            if( includingSchema.getIncludedSchemas().contains(includedSchema) == true )
                            {
                                includingSchema.removeIncludedSchema(includedSchema);
                                try{
                                    includingSchema.addIncludedSchema(reimportSchema);
                                }catch( XBRLDataException e ){ reportError( e, systemId ); }
                            }
                        }
                    }

                    List sysIdList = getSystemIdList(reimportSchema);
                    // The loop starts at 1 because the first ID is the new schema's own system ID,
                    // not an alias.
                    for( int i = 1; i < systemIdList.size(); i++ )
                    {
                        String sysId2 = (String)systemIdList.get(i);
                        registerSchemaBySystemId(sysId2, reimportSchema);
                        sysIdList.add(sysId2);
                    }

                    // 親にreimportSchemaを追加する
                    int size = parentSchemaList.size();
                    for( int i = 0; i < size; i++ )
                    {
                        XMLSchema pSchema = (XMLSchema)parentSchemaList.get(i);
                        if( pSchema.getBaseSchemas().contains(schema) == true )
                        {
                            try{
                                pSchema.addBaseSchema( reimportSchema );
                            }catch( XBRLDataException e ){ reportError( e, systemId ); }
                        }
                    }
                    // reimportSchemaをPrimarySchemaに追加する
                    if( primarySchemaList.contains(schema) == true )
                    {
                        try{
                            m_taxonomySet.addPrimarySchema(reimportSchema);
                        }catch( XBRLDataException e ){ reportError( e, systemId ); }
                    }
                }
                // The old alias list is emptied because its entries now belong to the new schema;
                // when a main schema existed, the caller receives the main schema.
                systemIdList.clear();
                if( mainSchema != null ) schema = mainSchema;
            }
            // SystemIdが異なる場合は登録を解除して作り直す
            else
            {
                // The location was only an alias of the loaded schema, so it is detached, and
                // createXMLSchema is called again. Since containsXMLSchema(systemId) is now false,
                // that call registers it under ns without coming back here.
                systemIdList.remove(systemId);
                m_sysIdToSchemaMap.remove(systemId);
                schema = createXMLSchema( ns, systemId, optimize, parent, includeCheck );
            }
        }
        else {
            // Without optimize, the schema already loaded for the location is reused unchanged; a
            // report is made only when the import names a namespace and the loaded schema has one.
            String includeNS = schema.getTargetNamespace();
            if( ns.length() > 0 && includeNS != null )
            {
                reportDifferentNamespace( ns, includeNS, systemId, parent );
            }
        }
        return schema;
    }


    /**
     * XMLSchemaを包含チェックのために再生成する
     */
    private XMLSchema rebaseSchema( XMLSchema optSchema, String systemId )
    {
        // A location bound to a different schema object is left untouched, and the schema is
        // returned as given.
        if( getXMLSchema(systemId) == optSchema )
        {
            // SystemIdが同じ場合は、包含されていない別のSystemIdに付け替えてから再生成する
            if( URIUtils.isSameURL( systemId, optSchema.getSystemId() ) == true )
            {
                List sysIdList = getSystemIdList(optSchema);
                int index = findFirstNonIncludedIndex(sysIdList);
                if( index >= 0 )
                {
                    optSchema.setSystemId( (String)sysIdList.get(index) );
                    sysIdList.remove(index);
                    sysIdList.add(index, systemId);
                    optSchema = createPrefixedSchema( optSchema, optSchema.getTargetNamespace(), systemId );
                }
            }
            else
            {
                // For an alias location, an include-check schema is created directly, and the
                // shared schema keeps its system ID.
                optSchema = createPrefixedSchema( optSchema, optSchema.getTargetNamespace(), systemId );
            }
        }
        return optSchema;
    }


    /**
     * IncludedSchema以外のSchemaのインデックスを返す
     */
    private int findFirstNonIncludedIndex( List sysIdList )
    {
        // Returns -1 when the list is empty or when every location in it has an include-check
        // schema.
        int index = -1;
        int size = sysIdList.size();
        for( int i = 0; i < size; i++ )
        {
            String sysId = (String)sysIdList.get(i);
            if( containsIncludedSchema(sysId) == false )
            {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * 指定したSchemaに登録されているNamespacePrefixを適用して新しくSchemaを生成する
     */
    private XMLSchema createPrefixedSchema( XMLSchema schema, String ns, String incSysId )
    {
        XMLSchema prefixedSchema;
        // The prefix is read from the source schema only for a non-empty namespace. The new schema
        // is registered for include checking under incSysId but is not added to the namespace or
        // location maps.
        String prefix = schema != null && ns != null && ns.length() > 0 ? schema.getNamespacePrefix(ns) : null;
        prefixedSchema = createSchema( incSysId, ns );
        registerNamespacePrefix( prefixedSchema, ns, prefix );
        registerIncludedSchema( incSysId, prefixedSchema );
        return prefixedSchema;
    }


    private void registerNamespacePrefix( XMLSchema schema, String ns, String prefix )
    {
        // An existing prefix for the namespace is never overwritten, and a null prefix leaves the
        // schema untouched.
        if( schema != null && ns != null && prefix != null )
        {
            if( schema.getNamespacePrefix(ns) == null )
            {
                schema.putNamespacePrefix( ns, prefix );
            }
        }
    }


    private XMLSchema createSchema( String systemId, String ns )
    {
        // Setter errors are reported rather than thrown, so callers always receive an object; a
        // null or empty ns leaves the target namespace unset.
        XMLSchema schema = m_taxonomySet.createXMLSchema(false);
        try{
            schema.setSystemId(systemId);
        }catch( XBRLDataException e ){ reportError( e, systemId ); }
        if( ns != null && ns.length() > 0 )
        {
            try{
                schema.setTargetNamespace(ns);
            }catch( XBRLDataException e ){ reportError( e, systemId ); }
        }
        return schema;
    }


    /**
     * 指定したSystemIdに対応するXMLSchemaを登録する
     *
     * @param sysId
     * @param schema
     */
    private void registerSchemaBySystemId(final String sysId, final XMLSchema schema)
    {
        // This replaces any earlier schema for the location; mergeSchemaImport relies on that to
        // repoint aliases to a new object.
        m_sysIdToSchemaMap.put(sysId, schema);
    }


    /**
     * 指定したsystemidに対応するincludedSchemaがあるかどうかを判断する
     */
    private boolean containsIncludedSchema( final String systemId )
    {
        return m_sysIdToIncSchemaMap.containsKey(systemId);
    }


    /**
     * 指定したSystemIdに対応するincludedSchemaを返す
     */
    private XMLSchema getIncludedSchema( final String systemId )
    {
        return (XMLSchema)m_sysIdToIncSchemaMap.get(systemId);
    }


    /**
     * 指定したSystemIdをincludedSchemaとして登録する
     */
    private void registerIncludedSchema( final String sysId, final XMLSchema schema )
    {
        // This overwrites any earlier entry, so a location has at most one include-check schema.
        m_sysIdToIncSchemaMap.put( sysId, schema );
    }


    /**
     * 名前空間が異なることをエラーハンドラに報告する
     */
    private void reportDifferentNamespace( final String nsAtImport, final String nsAtInclude, final String sysIdAtInclude, final String sysIdAtImport )
    {
        // With no handler set, the mismatch is dropped and no message is built.
        if( errorHandler != null )
        {
            final String ns1 = nsAtImport != null ? nsAtImport : "";
            final String ns2 = nsAtInclude != null ? nsAtInclude : "";
            final String msg = MessageCreator.createMessage( "common_xwand.errImportDifferentNamespace", new Object[]{ns1,ns2} );
            String source = sysIdAtImport;
            // When no importing document is known, the first recorded referrer of the included
            // location is used, since addReference keeps insertion order; if there are no
            // referrers, source stays null.
            if( source == null )
            {
                String[] sysIds = getSourceSystemIds( sysIdAtInclude );
                source = sysIds != null && sysIds.length > 0 ? sysIds[0] : null;
            }
            // Exceptions thrown by the handler are swallowed so that loading continues.
            try{
                errorHandler.error( new ReferencedFileNotFoundException(msg,sysIdAtInclude,source) );
            }
            catch(Exception e){}
        }
    }


    /**
     * 指定したXMLSchemaを直下SchemaとしてもっているXMLSchemaのリストを取得する
     *
     * @param schema 対象XMLSchema
     * @return XMLSchemaのリスト
     */
    private List getParentSchemaList( XMLSchema schema )
    {
        // The result is copied into a new list so that callers can keep iterating while the
        // parents' base-schema lists are changed.
        List schemaList = new ArrayList();

        XBRLDocumentList schemas = XWandUtils.getParentSchemas(schema);
        int size = schemas.size();
        for( int i = 0; i < size; i++ )
        {
            schemaList.add( (XMLSchema)schemas.get(i) );
        }
        return schemaList;
    }


    /**
     * primaryXMLSchemaをListで返す
     */
    private List getPrimarySchemaList()
    {
        // This is also a copy, so removing or adding primary schemas on the taxonomy set does not
        // change a list already returned.
        List schemaList = new ArrayList();
        XBRLDocumentList schemas = m_taxonomySet.getPrimarySchemas();
        int size = schemas.size();
        for( int i = 0; i < size; i++ )
        {
            schemaList.add( (XMLSchema)schemas.get(i) );
        }
        return schemaList;
    }


    /**
     * 指定したlinkbaseのSystemIdに対応するlinkbaseがあるかどうかを判断する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 対応するlinkbaseがあればtrue、なければfalse
     */
    public boolean containsLinkbase(String sysId)
    {
        return m_sysIdToLinkbaseMap.containsKey(sysId);
    }


    /**
     * 指定したSystemIdに対応するLinkbaseを取得する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 外部ファイルに対応するLinkbase。対応するLinkbaseがない場合はnull
     */
    public Linkbase getLinkbase(String sysId)
    {
        return (Linkbase)m_sysIdToLinkbaseMap.get(sysId);
    }


    /**
     * SystemIdから、Linkbaseを生成して登録し、それを返す
     *
     * @param systemId SystemId
     * @return 生成したLinkbase
     */
    public Linkbase createLinkbase(String systemId)
    {
        Linkbase obj = null;

        // A null systemId skips both the lookup and the registration, so every call with null
        // creates a new Linkbase that is not registered.
        if( systemId != null )
        {
            obj = getLinkbase(systemId);
        }

        if( obj == null )
        {
            // Setter failures are reported and the Linkbase is still returned and registered.
            obj = m_taxonomySet.createLinkbase(false);
            try{
                obj.setSystemId(systemId);
            }catch( XBRLDataException e ){ reportError( e, systemId ); }
            if( systemId != null )
            {
                registerLinkbase( systemId, obj );
            }
        }

        return obj;
    }


    /**
     * 指定したSystemIdに対応するLinkbaseを登録する
     *
     * @param sysId
     * @param linkbase
     */
    private void registerLinkbase(final String sysId, final Linkbase linkbase)
    {
        m_sysIdToLinkbaseMap.put(sysId, linkbase);
    }


    /**
     * 指定したInstanceのSystemIdに対応するInstanceがあるかどうかを判断する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 対応するInstanceがあればtrue、なければfalse
     */
    public boolean containsInstance(String sysId)
    {
        return m_sysIdToInstanceMap.containsKey(sysId);
    }


    /**
     * 指定したSystemIdに対応するInstanceを取得する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 外部ファイルに対応するInstance。対応するInstanceがない場合はnull
     */
    public Instance getInstance(String sysId)
    {
        return (Instance)m_sysIdToInstanceMap.get(sysId);
    }


    /**
     * SystemIdから、Instanceを生成して登録し、それを返す
     *
     * @param processor プロセッサ
     * @param taxonomySet instanceに対するTaxonomySet
     * @param systemId SystemId
     * @return 生成したInstance
     */
    public Instance createInstance( XBRLProcessor processor, TaxonomySet taxonomySet, String systemId )
        throws XBRLProcessorException
    {
        Instance obj = null;

        // As with linkbases, a null systemId always produces a new Instance that is not
        // registered.
        if( systemId != null )
        {
            obj = getInstance(systemId);
        }

        if( obj == null )
        {
            // An XBRLProcessorException from newInstance propagates to the caller, unlike setter
            // errors, which only go to the handler.
            obj = processor.newInstance( taxonomySet );
            try{
                obj.setSystemId(systemId);
            }catch( XBRLDataException e ){ reportError( e, systemId ); }
            if( systemId != null )
            {
                registerInstance( systemId, obj );
            }
        }

        return obj;
    }


    /**
     * 指定したSystemIdに対応するInstanceを登録する
     *
     * @param sysId
     * @param instance
     */
    private void registerInstance(final String sysId, final Instance instance )
    {
        m_sysIdToInstanceMap.put(sysId, instance);
    }


    /**
     * 指定したシステムIDのリンクの種類を返す
     *
     * @param systemId システムID
     * @return linkType リンク種類
     */
    public short getLinkType(String systemId)
    {
        // An unregistered location yields 0, which LINK_WEIGHTS maps to weight 0, so such
        // linkbases sort first.
        Short linkType = (Short)m_sysIdToLinkTypeMap.get(systemId);
        if( linkType != null )
        {
            return linkType.shortValue();
        }
        return 0;
    }


    /**
     * 指定したシステムIDのリンクの種類を登録する
     *
     * @param systemId システムID
     * @param linkType リンク種類
     */
    public void registLinkType(String systemId, short linkType)
    {
        // Registering again replaces the earlier type. The sort comparator indexes LINK_WEIGHTS
        // with this value, so only 0 to 6 can be sorted without an ArrayIndexOutOfBoundsException.
        Short linkTypeObj = new Short(linkType);
        m_sysIdToLinkTypeMap.put(systemId,linkTypeObj);
    }


    /**
     * 指定したXMLSchemaに対応するシステムIDを取得する
     *
     * @param schema 対象XMLSchema
     * @return システムIDのリスト
     */
    public String[] getOtherSystemIds(XMLSchema schema)
    {
        // The schema passed in may be an older object whose place was taken during a merge;
        // looking up its own system ID finds the object now registered there, whose alias list is
        // current.
        XMLSchema realSchema = getXMLSchema(schema.getSystemId());   // 現時点で保持しているXMLSchemaインスタンスを取得する
        if( realSchema != null && realSchema != schema )
        {
            schema = realSchema;
        }

        // Only the alias locations are returned, not the schema's own system ID. A schema with no
        // aliases gets an empty array, and getSystemIdList stores an empty list for it as a side
        // effect.
        List sysIdList = getSystemIdList(schema);
        String[] sysIds = new String[sysIdList.size()];
        sysIdList.toArray(sysIds);

        return sysIds;
    }


    /**
     * 全XMLSchemaのSystemIdを取得する
     *
     * @return システムIDの配列
     */
    public String[] getAllSchemaSystemIds()
    {
        // The IDs are sorted by plain string order; aliases are keys too, so one schema can appear
        // under several IDs.
        List sysIdList = new ArrayList(m_sysIdToSchemaMap.keySet());
        Collections.sort(sysIdList);

        String[] sysIds = new String[sysIdList.size()];
        sysIdList.toArray(sysIds);

        return sysIds;
    }


    /**
     * すべてのLinkbaseのSystemIdを、リンクの種類の順に取得する
     *
     * @return システムIDの配列
     */
    public String[] getAllLinkbaseSystemIds()
    {
        List sysIdList = new ArrayList(m_sysIdToLinkbaseMap.keySet());
        // Linkbases are grouped by link-type weight first and then sorted by string within each
        // group.
        Collections.sort(sysIdList,new LinkbaseComparator());

        String[] sysIds = new String[sysIdList.size()];
        sysIdList.toArray(sysIds);

        return sysIds;
    }


    /**
     * 全インスタンスのSystemIdを取得する
     *
     * @return システムIDの配列
     */
    public String[] getAllInstanceSystemIds()
    {
        List sysIdList = new ArrayList(m_sysIdToInstanceMap.keySet());
        Collections.sort(sysIdList);

        String[] sysIds = new String[sysIdList.size()];
        sysIdList.toArray(sysIds);

        return sysIds;
    }


    /**
     * Target側のSystemIdに対してSource側のSystemIdを登録する
     *
     * @param tgtSysId 参照先のSystemId
     * @param srcSysId 参照元のSystemId
     */
    public void addReference(String tgtSysId, String srcSysId)
    {
        // A LinkedHashSet keeps referrers in first-seen order and holds each referrer once.
        Set srcSysIdSet = (Set)m_tgtSysIdToSrcSysIdListMap.get(tgtSysId);
        if( srcSysIdSet == null )
        {
            srcSysIdSet = new LinkedHashSet();
            m_tgtSysIdToSrcSysIdListMap.put(tgtSysId,srcSysIdSet);
        }
        if( srcSysIdSet.contains(srcSysId) == false )
        {
            srcSysIdSet.add(srcSysId);
        }
    }


    /**
     * 指定したSystemIdを参照しているSystemIdを取得する
     *
     * @param sysId 参照先のSystemId
     * @return 参照元のSystemIdのリスト
     */
    public String[] getSourceSystemIds(String sysId)
    {
        // An unknown target yields an empty array, never null.
        String[] srcSysIds = null;
        Set srcSysIdSet = (Set)m_tgtSysIdToSrcSysIdListMap.get(sysId);
        if( srcSysIdSet != null )
        {
            srcSysIds = new String[srcSysIdSet.size()];
            srcSysIdSet.toArray(srcSysIds);
        }
        else
        {
            srcSysIds = new String[0];
        }
        return srcSysIds;
    }


    /**
     * 指定したSystemIdの外部ファイルのRootElement名を取得する
     *
     * @param sysId システムID
     */
    public QName getRootElementName(String sysId)
    {
        return (QName)m_sysIdToRootElemNameMap.get(sysId);
    }


    /**
     * 指定したSystemIdの外部ファイルのRootElement名を登録する
     *
     * @param sysId システムID
     */
    public void registRootElementName(String sysId, String nsUri, String localName)
    {
        // This replaces any name registered earlier for the location.
        m_sysIdToRootElemNameMap.put( sysId, new QName( nsUri, localName ) );
    }


    /**
     * エラーをエラーハンドラに報告する
     *
     * @param e 例外
     */
    private final void reportError( Exception e, String formerSource )
    {
        if( errorHandler != null )
        {
            try{
                // With a location, the message is rewrapped as an XMLParseException naming that
                // document; otherwise the original exception goes to the handler. Exceptions
                // thrown by the handler are swallowed.
                if( formerSource != null )
                {
                    errorHandler.error( new XMLParseException(e.getMessage(), formerSource) );
                }
                else {
                    errorHandler.error( e );
                }
            }catch( Exception tmpException ){}
        }
    }


    /**
     * 指定したXMLSchemaに対するSystemIdの文字列リストを返す
     */
    private List getSystemIdList( XMLSchema schema )
    {
        // An empty list is created and stored on first request, so the returned list is live:
        // callers that add or remove entries change this map's state directly.
        List sysIdList = (List)m_schemaToSysIdListMap.get(schema);
        if( sysIdList == null )
        {
            sysIdList = new ArrayList();
            m_schemaToSysIdListMap.put( schema, sysIdList );
        }
        return sysIdList;
    }


    /**
     * Orders linkbase system IDs by the weight that their registered link type maps to in
     * LINK_WEIGHTS, then by string. For example, types 2 and 3 have weights 3 and 2, so a type 3
     * linkbase sorts before a type 2 one.
     */
    private class LinkbaseComparator implements Comparator
    {
        /* (非 Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2)
        {
            String sysId1 = (String)o1;
            String sysId2 = (String)o2;

            short type1 = LINK_WEIGHTS[getLinkType(sysId1)];
            short type2 = LINK_WEIGHTS[getLinkType(sysId2)];

            if( type1 != type2 )
            {
                // The weights are small shorts promoted to int, so the subtraction cannot
                // overflow.
                return type1 - type2;
            }
            return sysId1.compareTo(sysId2);
        }
    }
}
