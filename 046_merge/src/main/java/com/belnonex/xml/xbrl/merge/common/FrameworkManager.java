/*
 * Sets up and maintains the bookkeeping documents a taxonomy merge works against: an output
 * schema, one definition linkbase and one reference linkbase beside it, and three helper schemas
 * loaded from class resources. Each document it creates or loads is appended to the caller's list.
 * The constructor must finish before any other call, because later methods read the linkbases it
 * picks and the merge link it fetches last. Relationship builders pick that cached definition link
 * by role, reuse locators from its anchor map, write arcs into it, and also wire the taxonomy
 * set's relation links. Status details go either onto an arc as user attributes or into the
 * reference linkbase as reference parts, and the detached check reads those parts back; one flag
 * that records whether a helper schema loaded gates the reference-linkbase work.
 */
package com.belnonex.xml.xbrl.merge.common;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.transform.stream.StreamSource;

/**
 * 共通ライブラリによるタクソノミ処理時に、作業管理用の補助情報を保持する管理オブジェクトです。
 *
 * <p>本クラスのリンクベースへの処理結果には、次のような作業用追加情報が付記されます。<br>
 *  ・検証状況・所有者情報<br>
 *   ・処理要約ログ(定義リンクベース)</p>
 */
public class FrameworkManager
{
    /**
     * 参照リンクベース情報の記録が可能かどうかのフラグ<br>
     */
    boolean recordable=true;
    
    /**
     * カスタム拡張リンクロールサポートの可否を判定する為のフラグ
     */
    boolean arcroleAvailable=true;

    /**
     * タクソノミセットオブジェクト
     */
    TaxonomySet taxonomySet=null;
    
    /**
     * 参照リンクベース
     */
    Linkbase referenceLinkbase=null;
    
    /**
     * 定義リンクベース
     */
    Linkbase definitionLinkbase=null;
    
    /**
     * 初期タイトル情報
     */
    String defaultTitle="";
    
    /**
     * 初期ステータス情報
     */
    String defaultStatus="";
    
    /**
     * 初期所有者情報
     */
    String defaultOwner="";
    
    /**
     * 初期再委任先情報
     */
    String defaultAssignee="";
    
    /**
     * 初期優先度情報
     */
    String defaultSeverity="";

    /**
     * 初期優先順位情報
     */
    String defaultPriority="";
    
    /**
     * 初期説明情報
     */
    String defaultDescription="";
    
    /**
     * 管理された統合関連
     */
    XLinkDecl mergeRelationshipDecl=null;
    
    /**
     * フレームワーク設定情報
     */
    FrameworkProperties frameworkProperties=null;
    
    /**
     * アンカーと既存の定義リンク(この実装においてはロケータ)とのマップ
     */
    Hashtable anchorLocators=null;
    
    //==========================================================================================
    /**
     * タクソノミセットと設定情報を指定し、管理オブジェクトを生成します。
     * @param taxonomySet 処理対象のタクソノミセット
     * @param docList 新たに生成された文書が追加されるリスト
     * @param properties フレームワーク設定情報
     */
    public FrameworkManager(TaxonomySet taxonomySet, ArrayList docList,FrameworkProperties properties){
        // The taxonomy set and properties are stored first because the methods called later in
        // this constructor, and every public method, read them through these fields.
        this.taxonomySet=taxonomySet;
        this.frameworkProperties=properties;
        // One processor is shared by the three helper-schema imports below.
        XBRLProcessor processor=new XBRLProcessor();
        
        /* Preparation of the output schema: */
        XMLSchema schema=taxonomySet.getXMLSchema(properties.getFrameworkTargetNS());
        // An existing schema for the target namespace is reused as is; only a newly created one is
        // added to docList and hooked into the set.
        if( schema==null ){
            schema=taxonomySet.createXMLSchema(properties.getFrameworkSchemaSysid(), properties.getFrameworkTargetNS());
            docList.add(schema);                    // 出力スキーマに記録
            String impotingSchemaNS=properties.getFrameworkSchemaImpotingSchemaNS();
            XMLSchema primarySchema=null;
            // When an importing namespace is configured and its schema exists, the new schema
            // becomes a base schema of it; otherwise, including an empty or unknown namespace, it
            // is registered as a primary schema.
            if( impotingSchemaNS!=null && impotingSchemaNS.length()!=0 )
                primarySchema=taxonomySet.getXMLSchema(impotingSchemaNS);
            if( primarySchema==null )
                taxonomySet.addPrimarySchema(schema);
            else
                primarySchema.addBaseSchema(schema);
        }
        
        /* Find the system directory where the framework component is linked: */
        String baseSystemId=schema.getSystemId();
        // The directory is the system id up to and including its last slash, and a backslash is
        // searched only when there is no slash; e.g. dir/fw.xsd gives dir/.
        int index=baseSystemId.lastIndexOf('/');
        if( index<0 ) index=baseSystemId.lastIndexOf('\\');
        String baseDir="";
        // A separator at position 0, or none at all, leaves baseDir empty, so helper schemas are
        // then placed by bare file name.
        if( index>0 ){
            baseDir=baseSystemId.substring(0,index+1);
        }
        
        /* Prepare a definition linkbase: */
        XBRLDocumentList linkbases = schema.getLinkbases((short)3);
        // Only the first linkbase the schema lists under kind 3 is used; any others are left
        // untouched.
        if( linkbases.size()>0 ){
            this.definitionLinkbase=(Linkbase)linkbases.get(0); // choose first one
        }else{
            String systemId=baseSystemId;
            // A new linkbase name is derived by cutting the schema system id at its last dot, e.g.
            // dir/fw.xsd becomes dir/fw-definition.xml.
            systemId=new StringBuffer(systemId.substring(0,systemId.lastIndexOf('.'))).append("-definition.xml").toString();
            definitionLinkbase=taxonomySet.createLinkbase(systemId);
            schema.addLinkbase((short)3,definitionLinkbase);
            docList.add(definitionLinkbase);
        }
        
        /* 参照リンクベース */
        linkbases = schema.getLinkbases((short)5);
        // Same pattern for kind 5, which becomes the reference linkbase that status references are
        // written to, e.g. dir/fw-reference.xml.
        if( linkbases.size()>0 ){
            this.referenceLinkbase=(Linkbase)linkbases.get(0); // choose first one
        }else{
            String systemId=baseSystemId;
            systemId=new StringBuffer(systemId.substring(0,systemId.lastIndexOf('.'))).append("-reference.xml").toString();
            referenceLinkbase=taxonomySet.createLinkbase(systemId);
            schema.addLinkbase((short)5,referenceLinkbase);
            docList.add(referenceLinkbase);
        }
        
        /* Roles */
        XMLSchema roleSchema=taxonomySet.getXMLSchema("http://www.xbrl.org/roles/2007/development");
        // Each helper schema is loaded only when its namespace is not already in the set, so a
        // taxonomy that already carries it keeps its copy and the flags stay true.
        if( roleSchema==null ){
            try{
                // loadClass throws NoClassDefFoundError, an Error that this catch(Exception) does
                // not stop; a missing resource or a load failure, in contrast, lands in the catch.
                StreamSource streamSource=new StreamSource(loadClass("com.belnonex.xml.xbrl.merge.common.FrameworkManager").getResourceAsStream("framework-roles.xsd"));
                streamSource.setSystemId("framework-roles.xsd");
                // After importing, the schema is fetched back by namespace, made a base schema of
                // the output schema with a prefix, and then removed from the primary schemas, so
                // it is reached only through the output schema.
                processor.importTaxonomySet(taxonomySet,processor.loadTaxonomySet(streamSource));
                roleSchema=taxonomySet.getXMLSchema("http://www.xbrl.org/roles/2007/development");
                schema.addBaseSchema(roleSchema);
                schema.putNamespacePrefix("http://www.xbrl.org/roles/2007/development","roles");
                taxonomySet.removePrimarySchema(roleSchema); // it is base schema, so remove this from primary schemas
                // The system id is moved to baseDir so the helper schema is written beside the
                // output schema instead of at the bare resource name.
                roleSchema.setSystemId(baseDir+"framework-roles.xsd");
                docList.add(roleSchema);
            }catch(Exception ex){
                // カスタムアークロール/ロールは利用できない
                this.arcroleAvailable=false;
                // Construction continues after the trace; only arcroleAvailable records this
                // failure, and nothing in this class reads it besides isArcroleAvailable.
                ex.printStackTrace();
            }
        }

        /* Status. */
        roleSchema=taxonomySet.getXMLSchema("http://www.xbrl.org/parts/2007/development/status");
        // Failing to load the status schema clears recordable, which turns addStatusInformation
        // for element declarations and isDetachProcessedElementDecl into no-ops.
        if( roleSchema==null ){
            try{
                StreamSource streamSource=new StreamSource(loadClass("com.belnonex.xml.xbrl.merge.common.FrameworkManager").getResourceAsStream("framework-status-parts.xsd"));
                streamSource.setSystemId("framework-status-parts.xsd");
                processor.importTaxonomySet(taxonomySet,processor.loadTaxonomySet(streamSource));
                roleSchema=taxonomySet.getXMLSchema("http://www.xbrl.org/parts/2007/development/status");
                schema.addBaseSchema(roleSchema);
                schema.putNamespacePrefix("http://www.xbrl.org/parts/2007/development/status","stat");
                taxonomySet.removePrimarySchema(roleSchema); // it is base schema, so remove this from primary schemas
                roleSchema.setSystemId(baseDir+"framework-status-parts.xsd");
                docList.add(roleSchema);
            }catch(Exception ex){
                ex.printStackTrace();
                this.recordable=false;
            }
        }
        
        /* Merge. */
        roleSchema=taxonomySet.getXMLSchema("http://www.xbrl.org/parts/2007/development/merge");
        // A failure of the merge schema is only printed; no flag records it, so callers cannot
        // tell it is missing.
        if( roleSchema==null ){
            try{
                StreamSource streamSource=new StreamSource(loadClass("com.belnonex.xml.xbrl.merge.common.FrameworkManager").getResourceAsStream("framework-merge-parts.xsd"));
                streamSource.setSystemId("framework-merge-parts.xsd");
                processor.importTaxonomySet(taxonomySet,processor.loadTaxonomySet(streamSource));
                roleSchema=taxonomySet.getXMLSchema("http://www.xbrl.org/parts/2007/development/merge");
                schema.addBaseSchema(roleSchema);
                schema.putNamespacePrefix("http://www.xbrl.org/parts/2007/development/merge","merge");
                taxonomySet.removePrimarySchema(roleSchema); // it is base schema, so remove this from primary schemas
                roleSchema.setSystemId(baseDir+"framework-merge-parts.xsd");
                docList.add(roleSchema);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        
        ///////////////////////////////
        // Preparation of merge relationships:
        mergeRelationshipDecl=fetchMergeRelationshipsXLinkDecl(properties.getMergeRelationshipPreserveExtendedLinkRole());
    }

    //==========================================================================================
    /**
     * 当該定義リンクベースに格納されたアンカー要素の値からロケータインスタンスの対応を表すハッシュマップを構築し返却します。
     * 
     * <p>これは、既存のアーク間の関係を壊さないようにするための補助処理です。</p>
     * @param decl マップの基となる定義リンク群
     * @return ロケータオブジェクトへのマップ
     */
    private Hashtable buildAnchorLocatorMap(XLinkDecl decl){
        // Each arc adds at most one entry: its destination anchor if unseen, otherwise its source
        // anchor if unseen. For arcs A→B then B→C the map holds B and C, while A gets no entry
        // because its arc already mapped B.
        Hashtable map=new Hashtable(); // key=ElementDecl; value=Locator
        LinkInformationList linkInformationList=decl.getLinkInformationList();
        LinkInformation linkInformation;
        for( int i=0; i<linkInformationList.size(); i++ ){
            linkInformation=linkInformationList.get(i);
            Locator locator=linkInformation.getDestLocator();
            // The cast requires every anchor in this link to be an element declaration; any other
            // anchor raises ClassCastException.
            ElementDecl anchor=(ElementDecl)locator.getReferencedAnchor();
            // The first locator seen for an anchor wins, and later duplicates never replace it.
            if( !map.containsKey(anchor) ){
                map.put(anchor,locator);
            }else{
                locator=linkInformation.getSrcLocator();
                anchor=(ElementDecl)locator.getReferencedAnchor();
                if( !map.containsKey(anchor) ){
                    map.put(anchor,locator);
                }
            }
        }
        return map;
    }
    
    /**
     * 指定されたロールを持つ定義拡張リンク要素を検索または作成し返却します。
     * 
     * <p>検索結果は取得キャッシュに保存されます。</p>
     * @param role ロール名（<code>null</code>が指定された場合は、"http://www.xbrl.org/2003/role/link"とみなします。）
     * @return 他の定義拡張リンクにおける統合関係を保持する定義拡張リンク
     */
    public XLinkDecl fetchMergeRelationshipsXLinkDecl(String role){
        XLinkDeclList xLinkDeclList;
        XLinkDecl linkDecl;
        
        /* preserve-relationships定義リンクの取得 */
        xLinkDeclList=definitionLinkbase.getXLinkDecls();
        linkDecl=null;
        // The first matching link in document order wins: a link with an explicit role matches
        // only an equal role, while a link without a role matches a null request or the default
        // link role.
        for( int i=0; i<xLinkDeclList.size(); i++ ){
            XLinkDecl targetDecl=xLinkDeclList.get(i);
            if( targetDecl.isRoleSpecified() ){
                // A null request never matches a link with an explicit role here, even one set
                // explicitly to the default link role.
                if( targetDecl.getRole().equals(role) ){
                    linkDecl=targetDecl;
                    break;
                }
            }else{
                if( role==null||role.equals("http://www.xbrl.org/2003/role/link") ){
                    linkDecl=targetDecl;
                    break;
                }
            }
        }
        if( linkDecl==null ){
            // A newly created link takes the requested role; with no role it stays the default link.
            linkDecl=definitionLinkbase.createXLinkDecl();
            if( role!=null ) linkDecl.setRole(role);
            // The new link is appended to the definition linkbase, so the next lookup with the
            // same role finds it instead of creating another.
            definitionLinkbase.addXLinkDecl(linkDecl);
        }
        
        /* キャッシュにセットして返却 */
        this.mergeRelationshipDecl=linkDecl;
        // Locators that addDefinitionRelation creates later are not put into this map, so they are
        // reused only after a later fetch rebuilds it.
        anchorLocators=buildAnchorLocatorMap(this.mergeRelationshipDecl);
        
        return linkDecl;
    }
    
    /**
     * 指定されたロールを持つ定義拡張リンク要素を検索（補助情報を持つ場合はそれを使用）し返却します。
     * @param role ロール名（<code>null</code>が指定された場合は、"http://www.xbrl.org/2003/role/link"とみなします。）
     * @return 他の定義拡張リンクにおける統合関係を保持する定義拡張リンク
     */
    private XLinkDecl selectMergeRelationshipDecl(String role){
        // The cached link is reused when an explicit role equals its role or, for a null role,
        // when it has no role or carries the default one; anything else refetches and replaces the
        // cache. E.g. with R1 cached, a call for R2 rebuilds the map, and alternating roles
        // rebuild it on each call.
        if( role!=null ){
            // This dereferences the cache, so the constructor's initial fetch must have run first.
            if( role.equals(this.mergeRelationshipDecl.getRole()) ){
                return this.mergeRelationshipDecl;
            }
        }else{
            if( !this.mergeRelationshipDecl.isRoleSpecified() || "http://www.xbrl.org/2003/role/link".equals(this.mergeRelationshipDecl.getRole()) ){
                return this.mergeRelationshipDecl; // キャッシュされているものを使用
            }
        }
        // リンク要素のロールが未定義かつ、その値が http://www.xbrl.org/2003/role/link でないもの、
        // もしくは要求された取得先のリンク要素化キャッシュの情報と一致しないものは改めて探索し取得
        return fetchMergeRelationshipsXLinkDecl(role);
    }

    /**
     * 当該定義リンクベースのアンカー要素の値からロケータオブジェクトへのマップを返却します。
     * @return ロケータオブジェクトへのマップ（<code>{data key=ElementDecl,data value=Locator}</code>）
     */
    private Hashtable getAnchorLocators(){
        // Returns the map built by the latest fetch; callers read it right after
        // selectMergeRelationshipDecl so it matches the link chosen.
        return this.anchorLocators;
    }
    
    //==========================================================================================
    /**
     * 指定された文書が定義リンクベースもしくは参照リンクベースかのどうかを判定します。
     * @param doc 判定すべきタクソノミ文書
     * @return 制御を目的としたリンクベースである場合は、<code>true</code>を返します。
     */
    public boolean isControllLinkbase(XBRLDocument doc){
        // Identity comparison: only the two linkbase objects chosen in the constructor count, not
        // equal copies or other linkbases of the same kind.
        return doc==referenceLinkbase || doc==definitionLinkbase;
    }

    /**
     * カスタム拡張アークロールまたはロール定義に対するサポートが有効かどうかを検査したあと返します。
     * @return カスタム拡張アークロールまたはロール定義に対するサポートが有効な場合は<code>true</code>を返します。
     */
    public boolean isArcroleAvailable(){
        return arcroleAvailable;
    }
    
    /**
     * 参照リンクベース情報の記録が可能かどうかを取得します。
     * @return 参照リンクベース情報の記録が可能な場合は<code>true</code>、不可能な場合は<code>false</code>。
     */
    public boolean isRecordable(){
        return recordable;
    }
    
    /**
     * 以下、情報を指定し、作成するステータス情報の共通事前設定情報を指定します。
     */
    public void setDefaultStatusInformation(
        String title
        ,String status
        ,String owner
        ,String assignee
        ,String severity
        ,String priority
        ,String description
    ){
        // Plain stores; these values stand in for null arguments in both addStatusInformation
        // overloads, and storing null here makes both overloads drop that field.
        this.defaultTitle=title;
        this.defaultStatus=status;
        this.defaultOwner=owner;
        this.defaultAssignee=assignee;
        this.defaultSeverity=severity;
        this.defaultPriority=priority;
        this.defaultDescription=description;
    }
    
    /**
     * ステータス情報を指定し、Arcにステータスユーザー属性情報を付加します。
     * <p>何れかの情報がnullである場合は、そのステータスユーザー属性は生成されません。</p>
     * @param arc ステータスユーザー属性を付加すべきアーク
     * @param status 検証状況情報
     * @param owner 所有者情報
     * @param assignee 再委任先情報
     * @param severity 優先度（深刻度）
     */
    public void addStatusInformation(
        Arc arc
        ,String title
        ,String status
        ,String owner
        ,String assignee
        ,String severity
        ,String priority
        ,String description
    ){
        // Each field takes the argument when non-null, else the stored default. Since defaults
        // start as empty strings, owner=null with no defaults set still writes an empty owner; a
        // field is skipped only after a null default was stored.
        UserAttrList userAttrList=arc.getUserAttrs();
        
        String tmp=(title!=null?title:this.defaultTitle);
        // Attributes go into the status namespace on the arc itself; recordable is not checked, so
        // this runs even when the status schema failed to load.
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","title",tmp);

        tmp=(status!=null?status:this.defaultStatus);
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","status",tmp);
        
        tmp=(owner!=null?owner:this.defaultOwner);
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","owner",tmp);
        
        tmp=(assignee!=null?assignee:this.defaultAssignee);
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","assignee",tmp);
        
        tmp=(severity!=null?severity:this.defaultSeverity);
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","severity",tmp);
        
        tmp=(priority!=null?priority:this.defaultPriority);
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","priority",tmp);
        
        tmp=(description!=null?description:this.defaultDescription);
        if( tmp!=null ) userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","description",tmp);
        
        // The date attribute is written on every call, with no fallback or null check; the pattern
        // yields milliseconds and a numeric zone offset such as +0900, and Locale.UK fixes the
        // format symbols regardless of the default locale.
        Date date=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.UK);
        userAttrList.setAttribute("http://www.xbrl.org/parts/2007/development/status","date",dateFormat.format(date));
    }
    
    /**
     * 当該要素がデタッチされたものかどうかを判定します。
     * @param decl 判定対象要素
     * @return デタッチされたものであれば<code>true</code>を返します。
     */
    public boolean isDetachProcessedElementDecl(ElementDecl decl){
        // When the status schema did not load, every element is reported as not detached without
        // consulting the reference link.
        if( !recordable ) return false;
        // Fetch development:statusRef reference resources of the element declaration.
        LinkModelList linkModelList = this.taxonomySet.getReferenceLink().getResourceModels(
            decl,ResourceLink.FILTER_RESOLVING_AND_ORDERING
            ,"http://www.xbrl.org/2003/role/link"
            ,"http://www.xbrl.org/2003/arcrole/concept-reference"
            ,"http://www.xbrl.org/development/2007/statusRef"
            ,null
        );
        // 末尾（最後に追加されたもの）から逆順に検査
        for( int i=linkModelList.size()-1; 0<=i; i-- ){
            ResourceLinkModel resourceLinkModel
                =(ResourceLinkModel)linkModelList.get(i);
            LinkInformation refLi=resourceLinkModel.getLinkInformation();
            Object resource=resourceLinkModel.getResource();
            // Only references owned by this manager's reference linkbase count; statusRef
            // references in other linkbases are skipped.
            if( this.referenceLinkbase==refLi.getOwnerDocument() ){
                PartList partList=((Reference)resource).getParts();
                for( int j=0; j<partList.size(); j++ ){
                    Part part=partList.get(j);
                    if( "http://www.xbrl.org/parts/2007/development/status".equals(part.getNamespaceURI()) ){
                        String value=part.getValue();
                        if( "status".equals(part.getLocalName()) ){
                            // The first status part met decides: a value starting with detached
                            // gives true, any other value gives false, and older references are
                            // not consulted. A reference with no status part lets the scan move on
                            // to the previous one.
                            return value.startsWith("detached");
                        }
                    }
                }
            }
        }
        // Also reached when no reference qualifies, e.g. for an element never given status
        // information here.
        return false;
    }
    
    /**
     * 指定されたステータス指定の典型パート群を参照リンクベースの追記＆関係生成を行います。
     * @param decl この参照関係に関与するタクソノミ要素宣言
     * @param title 文書タイトル
     * @param status 検証状況情報
     * @param owner 所有者情報
     * @param assignee 再委任先情報
     * @param severity 優先度（深刻度）
     */
    public void addStatusInformation(
        ElementDecl decl
        ,String title
        ,String status
        ,String owner
        ,String assignee
        ,String severity
        ,String priority
        ,String description
    ){
        // Nothing is written and no error is raised when the status schema failed to load.
        if( !recordable ) return; // Simply ignore this request.
        ReferenceLink referenceLink=taxonomySet.getReferenceLink();
        
        /* 参照リンク要素の順序の定義 */
        LinkModelList linkModelList = referenceLink.getResourceModels(decl
             ,ResourceLink.FILTER_RESOLVING_AND_ORDERING
             ,"http://www.xbrl.org/2003/role/link"
             ,"http://www.xbrl.org/2003/arcrole/concept-reference"
        );
        // The arc order is one more than that of the last concept-reference relation returned for
        // the element: a last order of 2.0 gives 3.0, and with none the order is 1.0.
        double order=1.0d;
        if( linkModelList.size()>0 ){
            order=linkModelList.get(linkModelList.size()-1).getLinkInformation().getArc().getOrder()+1.0d;
        }

        /* 参照リンク群の抽出（所定のロール（宣言）のアーク定義を所有するもの） */
        linkModelList = referenceLink.getResourceModels(decl
             ,ResourceLink.FILTER_RESOLVING_AND_ORDERING
             ,"http://www.xbrl.org/2003/role/link"
             ,"http://www.xbrl.org/2003/arcrole/concept-reference"
             ,"http://www.xbrl.org/development/2007/statusRef"
             ,null
        );

        LinkInformation refLi=null;
        XLinkDecl refLd=null;
        String baseLabel=null;
        // The first statusRef relation owned by this manager's reference linkbase supplies the
        // extended link and the element's locator, so repeated calls add references beside the
        // earlier ones instead of making new element locators.
        for( int i=0; i<linkModelList.size(); i++ ){
            ResourceLinkModel resourceLinkModel
                =(ResourceLinkModel)linkModelList.get(i);
            LinkInformation li=resourceLinkModel.getLinkInformation();
            if( this.referenceLinkbase==li.getOwnerDocument() ){
	            refLi=li;
	            break;
            }
        }
        ReferenceLocator referenceLocator1; // refLdに対応するロケータオブジェクト
        if( refLi!=null ){
            refLd=refLi.getOwnerXLinkDecl();
            referenceLocator1=(ReferenceLocator)refLi.getSrcLocator();
        }else{
            // With no earlier status relation, the first extended link in the reference linkbase
            // is used, and a default one is created when the linkbase has none.
            XLinkDeclList xLinkDeclList=referenceLinkbase.getXLinkDecls();
            if( xLinkDeclList.size()>0 ){
                refLd=xLinkDeclList.get(0); // デフォルトのリンク要素宣言
            }else{
                refLd=referenceLinkbase.createXLinkDecl(); // default Link
                referenceLinkbase.addXLinkDecl(refLd);
            }
            referenceLocator1=refLd.createReferenceLocator();
            referenceLocator1.setLabel(decl.getId());
        }   
        
        ReferenceLocator referenceLocator2=refLd.createReferenceLocator();
        
        // The statusRef role on this locator is what the lookup above and
        // isDetachProcessedElementDecl filter on, so later calls find this reference.
        referenceLocator2.setRole("http://www.xbrl.org/development/2007/statusRef");
        int suffix=1;
        baseLabel="reference_"+decl.getId();
        String label=baseLabel;
        // Labels are made unique within the link by appending a counter: if reference_X and
        // reference_X_1 already exist for element id X, the loop settles on reference_X_2.
        while( refLd.getLocatorByLabel(label)!=null ){
            label=baseLabel+'_'+(suffix++);
        }
        referenceLocator2.setLabel(label);

        ReferenceArc referenceArc
            =refLd.createReferenceArc("http://www.xbrl.org/2003/arcrole/concept-reference");
        // The order computed at the start is applied here, after the order scan has been replaced
        // by the statusRef lookup.
        referenceArc.setOrder(order);
        LinkInformation linkInformation2
            =refLd.createLinkInformation(referenceLocator1,referenceLocator2,referenceArc);

        /* 典型パート群の適用 */
        Reference reference=taxonomySet.createReference();
        
        // Same fallback as the arc overload, but each value becomes a part of a new reference
        // instead of an attribute; empty defaults still produce parts.
        String tmp=(title!=null?title:this.defaultTitle);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","title",tmp));
        
        tmp=(status!=null?status:this.defaultStatus);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","status",tmp));
        
        tmp=(owner!=null?owner:this.defaultOwner);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","owner",tmp));
        
        tmp=(assignee!=null?assignee:this.defaultAssignee);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","assignee",tmp));
        
        tmp=(severity!=null?severity:this.defaultSeverity);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","severity",tmp));
        
        tmp=(priority!=null?priority:this.defaultPriority);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","priority",tmp));
        
        tmp=(description!=null?description:this.defaultDescription);
        if( tmp!=null ) reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","description",tmp));
        
        Date date=new Date();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.UK);
        tmp=dateFormat.format(date);
        // The date part is added on every call.
        reference.addPart(taxonomySet.createPart("http://www.xbrl.org/parts/2007/development/status","date",tmp));
        
        // The link information enters the extended link only once the reference is complete.
        refLd.addLinkInformation(linkInformation2);

        /* 関係の生成 */
        referenceLink.addReference(decl,reference);
        referenceLink.addLinkInformation(decl,reference,linkInformation2);
    }

    //==========================================================================================
    /**
     * 非ordered definition link base relatoinshipsを生成します。
     * @param archiveNodes タクソノミ要素(ElementDeclオブジェクト)リスト。先頭が親要素、残りが子要素となります。
     * @param linkRole 定義リンクロール。<code>null</code>が指定された場合は、"http://www.xbrl.org/2003/role/link"とみなします。
     * @param arcRole 生成されるArcのarcrole
     * @return 生成された関係数
     */
    public int createControllRelationships(
                ArrayList archiveNodes
               ,String linkRole
               ,String arcRole
    ){
        // Null or fewer than two entries leave nothing to relate, and 0 is returned. For [P, C1,
        // C2], P is the parent and C1, C2 fill the child array in list order; a non-ElementDecl
        // entry throws ClassCastException.
        if( archiveNodes==null || archiveNodes.size()<2 ) return 0;
        ElementDecl decl;
        decl=(ElementDecl)archiveNodes.get(0);
        ElementDecl[] decls=new ElementDecl[archiveNodes.size()-1];
        for( int i=1; i<archiveNodes.size(); i++ ){
            decls[i-1]=(ElementDecl)archiveNodes.get(i);
        }
        return createControllRelationships(decl,decls,linkRole,arcRole);
    }


    /**
     * 非ordered definition link base relatoinshipsを生成します。
     * 
     * @param parentDecl 値のつながり関係の親要素
     * @param childDecls 値のつながり関係の第2階層目の複数個の選択対象要素
     * @param linkRole 定義リンクロール。<code>null</code>が指定された場合は、"http://www.xbrl.org/2003/role/link"とみなします。
     * @param arcRole 生成されるArcのarcrole
     * @return 生成された関係数
     */
    public int createControllRelationships(
                ElementDecl parentDecl
               ,ElementDecl[] childDecls
               ,String linkRole
               ,String arcRole
    ){
        // Picking the link may refetch and rebuild the anchor map, so the map is read only after
        // it.
        XLinkDecl preserveRelationshipDecl=selectMergeRelationshipDecl(linkRole);
        Hashtable anchorLocators=getAnchorLocators();
        
        int relationCount=0;
        
        // The parent's relation link is reused if the set knows one; otherwise it is created and
        // registered as a root definition link.
        DefinitionLink parentDefLink=(DefinitionLink)this.taxonomySet.getRelationLinkByAnchor((short)3,parentDecl);
        if( parentDefLink==null ){
            parentDefLink=(DefinitionLink)this.taxonomySet.createRelationLink((short)3,parentDecl);
            this.taxonomySet.addRootDefinitionLink(parentDefLink);
        }

        for( int i=0; i<childDecls.length; i++ ){
            ElementDecl childDecl=childDecls[i];
            DefinitionLink childDefLink=(DefinitionLink)this.taxonomySet.getRelationLinkByAnchor((short)3,childDecl);
            // A child with no relation link yet gets a fresh one and a relation of order 1.0; the
            // new child link is not registered as a root, since addDefinitionRelation places it
            // under the parent.
            if( childDefLink==null ){
                // この第２階層目の要素はトップレベルのものでこの統合処理による操作を通して
                //  既にいずれかの中間定義ノードが生成されたものではない
                childDefLink=(DefinitionLink)this.taxonomySet.createRelationLink((short)3,childDecl);

                //---------------------------------------------------------------------------------
                // 「親保持型」の生成(第2階層の要素をトップレベルのものとして直接アクセスするためのリンク定義)
                double order=1.0d;
                addDefinitionRelation(parentDecl,parentDefLink,childDecl,childDefLink,order,preserveRelationshipDecl,arcRole,anchorLocators);
                
                // Each new relation counts once toward the returned total.
                relationCount++;
            }else{
                if( childDecl==parentDecl ) continue; // 自分自身への関係を避ける
                // Only relations with the requested arcrole are checked, so the same parent and
                // child can still be linked under a different arcrole.
                LinkModelList relationLinkModelList
                    = parentDefLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING
                      ,null,arcRole);
                boolean alreadyDefined=false;
                for( int j=0; j<relationLinkModelList.size(); j++ ){
                    // Duplicates are judged by identity of the child relation link, not by element
                    // equality.
                    if( ((RelationLinkModel)relationLinkModelList.get(j)).getChildRelationLink()==childDefLink ){
                        alreadyDefined=true;
                        break;
                    }
                }

                if( !alreadyDefined ){
                    // 従来の定義順序の最後のものであることを想定
                    double order=1.0d;
                    // The new relation follows the last one returned: a last order of 3.0 gives
                    // 4.0, and an empty list leaves 1.0.
                    if( relationLinkModelList.size()>0 ){
                        order
                            =relationLinkModelList.get(relationLinkModelList.size()-1).getLinkInformation().getArc().getOrder()+1;
                    }
                    addDefinitionRelation(parentDecl,parentDefLink,childDecl,childDefLink,order,preserveRelationshipDecl,arcRole,anchorLocators);
                    relationCount++;
                }
            }
            
        }
        
        // The count covers only relations added in this call; 0 means the array was empty or every
        // child was the parent or already linked.
        return relationCount;
    }

    /**
     * 非ordered definition link base relatoinshipsを生成します。
     * 
     * <p>各子要素値を始点とし、親要素値を終点とする関係を生成します。</p>
     * 
     * @param childDecls 値のつながり関係の第2階層目の複数個の選択対象要素
     * @param parentDecl 値のつながり関係の親要素
     * @param linkRole 定義リンクロール。<code>null</code>が指定された場合は、"http://www.xbrl.org/2003/role/link"とみなします。
     * @param arcRole 生成されるArcのarcrole
     * @return 生成された関係数
     */
    public int createControllRelationships(
                ElementDecl[] childDecls
               ,ElementDecl parentDecl
               ,String linkRole
               ,String arcRole
    ){
        // Mirrors the previous overload with the arc direction reversed: each child is the source
        // and the parent the target, so duplicates are searched among the child's own relations.
        XLinkDecl preserveRelationshipDecl=selectMergeRelationshipDecl(linkRole);
        Hashtable anchorLocators=getAnchorLocators();

        int relationCount=0;

        // A newly created parent link is not registered as a root here; the child links created
        // below are, since they are the sources of the arcs.
        DefinitionLink parentDefLink=(DefinitionLink)this.taxonomySet.getRelationLinkByAnchor((short)3,parentDecl);
        if( parentDefLink==null ){
            parentDefLink=(DefinitionLink)this.taxonomySet.createRelationLink((short)3,parentDecl);
        }

        for( int i=0; i<childDecls.length; i++ ){
            ElementDecl childDecl=childDecls[i];
            DefinitionLink childDefLink=(DefinitionLink)this.taxonomySet.getRelationLinkByAnchor((short)3,childDecl);
            if( childDefLink==null ){
                //---------------------------------------------------------------------------------
                // この第２階層目の要素はトップレベルのものでこの統合処理による操作を通して
                // 既にいずれかの中間定義ノードが生成されたものではない
                childDefLink=(DefinitionLink)this.taxonomySet.createRelationLink((short)3,childDecl);
                this.taxonomySet.addRootDefinitionLink(childDefLink);
                double order=1.0d;
                addDefinitionRelation(childDecl,childDefLink,parentDecl,parentDefLink,order,preserveRelationshipDecl,arcRole,anchorLocators);
                relationCount++;
            }else{
                if( parentDecl==childDecl ) continue; // 自分自身への関係を避ける
                // この場合childDefLinkが関係の始点,parentDefLinkが終点.
                LinkModelList relationLinkModelList=
                      childDefLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING
                      ,null,arcRole);
                boolean alreadyDefined=false;
                for( int j=0; j<relationLinkModelList.size(); j++ ){
                    // An existing relation from this child to the parent link under the requested
                    // arcrole means the pair is skipped.
                    if( ((RelationLinkModel)relationLinkModelList.get(j)).getChildRelationLink()==parentDefLink ){
                        alreadyDefined=true;
                        break;
                    }
                }
                if( !alreadyDefined ){
                    // 従来の定義順序の最後のものであることを想定
                    double order=1.0d;
                    // Order continues after the child's last returned relation, e.g. a last order
                    // of 2.0 gives 3.0.
                    if( relationLinkModelList.size()>0 ){
                        order
                            =relationLinkModelList.get(relationLinkModelList.size()-1).getLinkInformation().getArc().getOrder()+1;
                    }
                    
                    addDefinitionRelation(childDecl,childDefLink,parentDecl,parentDefLink,order,preserveRelationshipDecl,arcRole,anchorLocators);
                    relationCount++;
                }
            }
            
        }
        
        return relationCount;
    }

    //==========================================================================================
    /**
     * 非ordered definition link による親子関係を生成し管理オブジェクトに登録します。
     * @param parentDecl 親要素宣言
     * @param parentDefLink 親要素宣言の所属するDefinitionLink
     * @param childDecl 子要素宣言
     * @param chiledDefLink 子要素宣言の所属するDefinitionLink
     * @param order 生成するアークの順序
     * @param preserveRelationshipDecl 生成する関係を保持する定義拡張リンク宣言
     * @param arcRole 生成する定義リンクのarcrole
     * @param anchorLocators アンカーと既存の定義リンク(この実装においてはロケータ)とのマップ
     */
    private void addDefinitionRelation(
        ElementDecl parentDecl
        ,RelationLink parentDefLink
        ,ElementDecl childDecl
        ,RelationLink chiledDefLink
        ,double order
        ,XLinkDecl preserveRelationshipDecl
        ,String arcRole
        ,Hashtable anchorLocators
    ){
        // An anchor already in the merge link's map reuses its locator; otherwise a new locator
        // for the element id is created in preserveRelationshipDecl.
        Locator parent=(Locator)anchorLocators.get(parentDecl);
        if( parent==null )
            parent=preserveRelationshipDecl.createDefinitionLocator(parentDecl.getId());
        Locator child=(Locator)anchorLocators.get(childDecl);
        if( child==null ) child=preserveRelationshipDecl.createDefinitionLocator(childDecl.getId());

        /* アークの生成 */
        Arc arc=preserveRelationshipDecl.createDefinitionArc(arcRole);
        // The caller supplies the order and this method does no duplicate check, so callers must
        // check for existing relations first.
        arc.setOrder(order);
        
        //-----------------------------------------------------------------------------------------
        // 共通ライブラリ用を目的とする作業管理機能のための補助情報を付記(定義リンク)
        if( this.frameworkProperties.isRecordMergeLog() ){
            // Status attributes are written only when the properties ask for a merge log, and
            // since every argument here is non-null, these fixed values override any defaults set
            // through setDefaultStatusInformation.
            addStatusInformation(arc
                    ,"created"       // title
                    ,"new"           // status
                    ,"unknown"       // owner 
                    ,"not assigned yet" // assignee
                    ,"none"          // severity
                    ,"low"           // priority
                    ,"Created by Example Taxonomy Management Framework." // description
            );
        }
        
        // The arc joins the two locators in the merge link, with parent as source and child as
        // target.
        LinkInformation linkInformation
            =preserveRelationshipDecl.createLinkInformation(parent,child,arc);
        // Adding it to the definition link and then to the parent's relation link under the child
        // keeps the written linkbase and the relation tree holding the same arc.
        preserveRelationshipDecl.addLinkInformation(linkInformation);
        parentDefLink.addChild(chiledDefLink);
        parentDefLink.addLinkInformation(chiledDefLink,linkInformation);
    }

    /**
     * 指定されたクラス情報のクラスオブジェクトの構築
     * @param className 取得すべきクラス名
     * @return クラスオブジェクト
     */
    static Class loadClass(String className){
        try{
            // Class.forName resolves through the caller's class loader; a missing class becomes
            // NoClassDefFoundError, which callers catching Exception do not intercept.
            return Class.forName(className);
        }catch(ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
