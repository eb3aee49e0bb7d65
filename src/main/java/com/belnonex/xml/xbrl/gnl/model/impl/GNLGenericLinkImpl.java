/*
 * Keeps a registry from the XWAND objects of a taxonomy set to the GNL model objects that wrap
 * them: linkbases, link declarations, relation link models, link objects, isolated links and
 * schemas. All put, get, remove and contains methods share one GNLObjectMap keyed by the XWAND
 * object. The constructor stores the taxonomy set and context and runs the subclass init hook.
 * createMapping then walks every linkbase twice and every schema once, calling abstract factory
 * and record hooks that subclasses supply. Subclasses can attach new schemas and linkbases, and
 * finalizeLinkbase walks resources from their roots to write current link attributes back into the
 * XWAND arcs.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLSchema;
import com.belnonex.xml.xbrl.gnl.model.util.CopyDestinationResolver;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectMap;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GNLGenericLinkインターフェイスを実装したクラス．
 * <p>
 * XBRL Generic Linksを表すデータモデルの総括である．<br>
 * 総括としてのデータモデル情報を維持する．
 * 本モデル，各モデルのツリ形構造を維持する．</p>
 */
public abstract class GNLGenericLinkImpl implements GNLGenericLink {

//
// Instance fields
//
    /** XWANDタクソノミ セット */
    protected TaxonomySet xwandTaxonomySet;

    /** GNLオブジェクトマップ */
    private GNLObjectMap map;

    /** GNLのデータモデルコンテクスト */
    protected GNLDataModelContext dmContext;

//
// Public methods
//

    /**
     * GNLデータモデルコンテクストを得る．
     * @return GNLデータモデルコンテクスト
     * @see #setDataModelContext(GNLDataModelContext)
     */
    public GNLDataModelContext getDataModelContext() {
        return dmContext;
    }

    /**
     * GNLデータモデルコンテクストを設定する．
     * @param dmContext GNLデータモデルコンテクスト
     * @see #getDataModelContext()
     */
    public void setDataModelContext(GNLDataModelContext dmContext) {
        // The constructor calls this before init, so init and the mapping hooks already see the
        // context.
        this.dmContext = dmContext;
    }

    /**
     * すべてのリンクベースを含むリスト<code>GNLLinkbaseList</code>を戻す．
     * @return 全リンクベース
     */
    public GNLLinkbaseList getAllLinkbases(){
        // Builds a fresh list on each call from the taxonomy set's linkbases, fetched with the
        // same argument that createMapping uses, and passes this model to the conversion utility.
        return Utility.convertLinkbaseListXWand2GNL(
            xwandTaxonomySet.getAllLinkbases((short) 0),
            this
        );
    }

    /**
     * 名前空間に対応する<code>GNLSchema</code>を戻す．
     * @param namespace 名前空間
     * @return スキーマ
     */
    public GNLSchema getSchema(String namespace){
        // A null namespace throws NullPointerException before any lookup. An unknown namespace, or
        // a schema with no registered wrapper, returns null instead.
        if (namespace == null){
            throw new NullPointerException();
        }
        // The XWAND schema is looked up on every call. The GNL schema comes from entries that
        // createMapping or addSchema put in the map.
        XMLSchema xwandSchema = xwandTaxonomySet.getXMLSchema(namespace);
        if (xwandSchema == null){
            return null;
        }
        GNLSchema returnSchema = null;
        if (map.containsMapping(xwandSchema)){
            returnSchema = (GNLSchema)map.getMapping(xwandSchema);
        }
        return returnSchema;
    }

    /**
     * Isolated Link モデルを得る．
     * @param xwandIsolatedLinkInformation Isolated Link 情報
     * @return 対応する Isolated Link モデル
     * @see #putGNLIsolatedLinkModel(IsolatedLinkInformation,GNLIsolatedLinkModel)
     */
    public GNLIsolatedLinkModel getGNLIsolatedLinkModel(IsolatedLinkInformation xwandIsolatedLinkInformation){
        // Every getter in this group works the same way. It returns null when the key has no
        // mapping, and otherwise casts the mapped value to the expected GNL type, so a key mapped
        // to a different kind of object throws ClassCastException.
        GNLIsolatedLinkModel returnGNLIsolatedLinkModel = null;
        if (map.containsMapping(xwandIsolatedLinkInformation)){
            returnGNLIsolatedLinkModel = (GNLIsolatedLinkModel)map.getMapping(xwandIsolatedLinkInformation);
        }
        return returnGNLIsolatedLinkModel;
    }

    /**
     * XWANDタクソノミに対応する <code>GNLLinkbase</code> を戻す．
     * @param xwandLinkbase XWANDタクソノミノリンクベース
     * @return リンクベース
     * @see #putGNLLinkbase(Linkbase,GNLLinkbase)
     */
    public GNLLinkbase getGNLLinkbase(Linkbase xwandLinkbase){
        GNLLinkbase returnGNLLinkbase = null;
        if (map.containsMapping(xwandLinkbase)){
            returnGNLLinkbase = (GNLLinkbase)map.getMapping(xwandLinkbase);
        }
        return returnGNLLinkbase;
    }

    /**
     * <code>XLinkDecl</code>に対応する<code>GNLLinkDecl</code>を戻す．
     * @param xwandXLinkDecl <code>XLinkDecl</code>
     * @return <code>GNLLinkDecl</code>
     * @see #putGNLLinkDecl(XLinkDecl,GNLLinkDecl)
     */
    public GNLLinkDecl getGNLLinkDecl(XLinkDecl xwandXLinkDecl){
        GNLLinkDecl returnGNLLinkDecl = null;
        if (map.containsMapping(xwandXLinkDecl)){
            // createMapping registers only UserXLinkDecl instances, so for any other declaration
            // this returns null unless a subclass registered one.
            returnGNLLinkDecl = (GNLLinkDecl)map.getMapping(xwandXLinkDecl);
        }
        return returnGNLLinkDecl;
    }

    /**
     * Relation Link Model オブジェクトを戻す．
     * @param xwandRelationLinkModel Relation Link Model
     * @return Relation Link Model に対応する下位リンクモデルオブジェクト
     * @see #putGNLLinkModel(RelationLinkModel,GNLLinkModel)
     */
    public GNLLinkModel getGNLLinkModel(RelationLinkModel xwandRelationLinkModel){
        GNLLinkModel returnGNLLinkModel = null;
        if (map.containsMapping(xwandRelationLinkModel)){
            // This class never calls putGNLLinkModel itself; these entries come from the subclass
            // record hooks or from callers.
            returnGNLLinkModel = (GNLLinkModel)map.getMapping(xwandRelationLinkModel);
        }
        return returnGNLLinkModel;
    }

    /**
     * Element Declaration / Resource オブジェクトを戻す．
     * @param xwandAnchor <code>Anchor</code>
     * @return Element Declaration 又は Resourceに対応する下位リンクオブジェクト
     * @see #putGNLLinkObject(Anchor,GNLLinkObject)
     */
    public GNLLinkObject getGNLLinkObject(Anchor xwandAnchor){
        GNLLinkObject returnGNLLinkObject = null;
        if (map.containsMapping(xwandAnchor)){
            // GNLIsolatedLinkModelImpl.getLinkObject and isRegistered both resolve anchors through
            // here, so an anchor missing from the map shows up as a null link object for them.
            returnGNLLinkObject = (GNLLinkObject)map.getMapping(xwandAnchor);
        }
        return returnGNLLinkObject;
    }

    /**
     * Relation Link オブジェクトに対応する Link model を戻す．
     * @param xwandRelationLink Relation Link Model
     * @return Relation Link に対応する Link Object
     * @see #putGNLLinkObject(RelationLink,GNLLinkObject)
     */
    public GNLLinkObject getGNLLinkObject(RelationLink xwandRelationLink){
        // Uses the same map as the Anchor overload; the key object passed decides which entry is
        // found.
        GNLLinkObject retunGNLLinkObject = null;
        if (map.containsMapping(xwandRelationLink)){
            retunGNLLinkObject = (GNLLinkObject)map.getMapping(xwandRelationLink);
        }
        return retunGNLLinkObject;
    }

    /**
     * <code>IsolatedLinkInformation</code>に対応する<code>GNLIsolatedLinkModel</code>を登録する．
     * @param xwandIsolatedLinkInformation <code>IsolatedLinkInformation</code>
     * @param gnlIsolatedLinkModel <code>GNLIsolatedLinkModel</code>
     * @see #getGNLIsolatedLinkModel(IsolatedLinkInformation)
     */
    public void putGNLIsolatedLinkModel(IsolatedLinkInformation xwandIsolatedLinkInformation, GNLIsolatedLinkModel gnlIsolatedLinkModel){
        // Registration goes straight to the shared map with no null or duplicate check here;
        // repeated keys are handled however GNLObjectMap handles them.
        map.putMapping(xwandIsolatedLinkInformation, gnlIsolatedLinkModel);
    }

    /**
     * <code>IsolatedLinkInformation</code>に逆対応する<code>GNLIsolatedLinkModel</code>を除去する．
     * @param xwandIsolatedLinkInformation <code>IsolatedLinkInformation</code>
     */
    public void removeGNLIsolatedLinkModel(IsolatedLinkInformation xwandIsolatedLinkInformation){
        // removeMapping is called only when the key is present, so removing an unregistered object
        // does nothing. The other remove methods use the same guard.
        if (map.containsMapping(xwandIsolatedLinkInformation)){
            map.removeMapping(xwandIsolatedLinkInformation);
        }
    }

    /**
     * <code>Linkbase</code>に対応する<code>GNLLinkbase</code>を登録する．
     * @param xwandLinkbase <code>Linkbase</code>
     * @param gnlLinkbase <code>GNLLinkbase</code>
     * @see #getGNLLinkbase(Linkbase)
     */
    public void putGNLLinkbase(Linkbase xwandLinkbase, GNLLinkbase gnlLinkbase){
        // createMapping calls this for each linkbase and addLinkbase calls it for each added one;
        // getGNLLinkbase reads these entries.
        map.putMapping(xwandLinkbase, gnlLinkbase);
    }

    /**
     * <code>Linkbase</code>に逆対応する<code>GNLLinkbase</code>を削除する。
     * @param xwandLinkbase <code>Linkbase</code>
     */
    public void removeGNLLinkbase(Linkbase xwandLinkbase){
        if (map.containsMapping(xwandLinkbase)){
            map.removeMapping(xwandLinkbase);
        }
    }

    /**
     * <code>XMLSchema</code>に対応する<code>GNLSchemaImpl</code>を登録する。
     * @param xwandSchema <code>XMLSchema</code>
     * @param gnlSchema <code>GNLSchema</code>
     * @see #getSchema(String)
     */
    public void putGNLSchema(XMLSchema xwandSchema, GNLSchema gnlSchema){
        // createMapping and addSchema fill these entries, and getSchema reaches them through the
        // namespace lookup.
        map.putMapping(xwandSchema, gnlSchema);
    }

    /**
     * <code>XMLSchema</code>に逆対応する<code>GNLSchema</code>を削除する。
     * @param xwandSchema <code>XMLSchema</code>
     */
    public void removeGNLSchema(XMLSchema xwandSchema){
        if (map.containsMapping(xwandSchema)){
            map.removeMapping(xwandSchema);
        }
    }

    /**
     * <code>XLinkDecl</code>に対応する<code>GNLLinkDeclImpl</code>を登録する。
     * @param xwandXLinkDecl <code>XLinkDecl</code>
     * @param gnlLinkDecl <code>GNLLinkDecl</code>
     * @see #getGNLLinkDecl(XLinkDecl)
     */
    public void putGNLLinkDecl(XLinkDecl xwandXLinkDecl, GNLLinkDecl gnlLinkDecl){
        // createMapping calls this once for each UserXLinkDecl, right after the subclass factory
        // creates the wrapper.
        map.putMapping(xwandXLinkDecl, gnlLinkDecl);
    }

    /**
     * <code>XLinkDecl</code>に逆対応する<code>GNLLinkDecl</code>を削除する．
     * @param xwandXLinkDecl <code>XLinkDecl</code>
     */
    public void removeGNLLinkDecl(XLinkDecl xwandXLinkDecl){
        if (map.containsMapping(xwandXLinkDecl)){
            map.removeMapping(xwandXLinkDecl);
        }
    }

    /**
     * <code>RelationLinkModel</code>に対応する<code>GNLLinkModel</code>を登録する．
     * @param xwandRelationLinkModel <code>RelationLinkModel</code>
     * @param gnlLinkModel <code>GNLLinkModel</code>
     * @see #getGNLLinkModel(RelationLinkModel)
     */
    public void putGNLLinkModel(RelationLinkModel xwandRelationLinkModel, GNLLinkModel gnlLinkModel){
        map.putMapping(xwandRelationLinkModel, gnlLinkModel);
    }

    /**
     * <code>RelationLinkModel</code>に逆対応する<code>GNLLinkModel</code>を削除する．
     * @param xwandRelationLinkModel <code>RelationLinkModel</code>
     */
    public void removeGNLLinkModel(RelationLinkModel xwandRelationLinkModel){
        if (map.containsMapping(xwandRelationLinkModel)){
            map.removeMapping(xwandRelationLinkModel);
        }
    }

    /**
     * <code>Anchor</code>に対応する<code>GNLLinkObject</code>を登録する．
     * @param xwandAnchor <code>Anchor</code>
     * @param gnlLinkObject <code>GNLLinkObject</code>
     * @see #getGNLLinkObject(Anchor)
     */
    public void putGNLLinkObject(Anchor xwandAnchor, GNLLinkObject gnlLinkObject){
        map.putMapping(xwandAnchor, gnlLinkObject);
    }
    /**
     * <code>Anchor</code>に逆対応する<code>GNLLinkObject</code>を削除する．
     * @param xwandAnchor <code>Anchor</code>
     */
    public void removeGNLLinkObject(Anchor xwandAnchor){
        if (map.containsMapping(xwandAnchor)){
            map.removeMapping(xwandAnchor);
        }
    }

    /**
     * Relation Link オブジェクトに対応する Link model を登録する．
     * @param xwandRelationLink Relation Link
     * @param gnlLinkObject Link Object
     * @see #getGNLLinkObject(RelationLink)
     */
    public void putGNLLinkObject(RelationLink xwandRelationLink, GNLLinkObject gnlLinkObject){
        // The key is the relation link, not its anchor, so one resource can have an entry under
        // its anchor, its relation link, or both; isRegistered checks both.
        map.putMapping(xwandRelationLink, gnlLinkObject);
    }

    /**
     * Relation Link オブジェクトに逆対応する Link model を削除する．
     * @param xwandRelationLink Relation Link Model
     */
    public void removeGNLLinkModel(RelationLink xwandRelationLink){
        // Removes the entry stored by putGNLLinkObject(RelationLink, ...), even though the method
        // name says LinkModel.
        if (map.containsMapping(xwandRelationLink)){
            map.removeMapping(xwandRelationLink);
        }
    }

    /**
     * <code>Anchor</code>に対応する<code>GNLLinkObject</code>をマップに保持しているかどうか判定する．
     * @param xwandAnchor <code>Anchor</code>
     * @return <code>Anchor</code>に対応する<code>GNLLinkObject</code>がある場合は<code>true</code>
     */
    public boolean containsGNLLinkObject(Anchor xwandAnchor){
        return map.containsMapping(xwandAnchor);
    }

    /**
     * Relation Linkに対応する<code>GNLLinkObject</code>をマップに保持しているかどうか判定する．
     * @param xwandRelationLink Relation Link
     * @return Relation Linkに対応する<code>GNLLinkObject</code>がある場合は<code>true</code>
     */
    public boolean containsGNLLinkObject(RelationLink xwandRelationLink){
        return map.containsMapping(xwandRelationLink);
    }

    /**
     * GNL Data Modelが基づくXWANDタクソノミセットを返す．
     * @return XWANDタクソノミセット
     */
    public TaxonomySet getXWandTaxonomySet(){
        return xwandTaxonomySet;
    }

//
// Protected methods
//
    /**
     * GNL Formula Data Modelインスタンスを生成
     * @param xwandTaxonomySet XWANDタクソノミセット
     * @param dmContext GNLのデータモデルコンテクスト
     * @throws GNLDataModelException GNLに関するエラーが発生した場合
     */
    protected GNLGenericLinkImpl(TaxonomySet xwandTaxonomySet, GNLDataModelContext dmContext) throws GNLDataModelException {
        this.xwandTaxonomySet = xwandTaxonomySet;
        // The map must exist before createMapping, which fills it through the put methods.
        this.map = new GNLObjectMap();

        setDataModelContext(dmContext);
        // init and every factory or record hook that createMapping calls run inside this
        // constructor, before any subclass field initializer or constructor body. They can rely
        // only on the taxonomy set, the context and the map set above.
        init();

        // Any GNLDataModelException thrown while mapping ends construction, and the partly filled
        // model is never handed out.
        createMapping();
    }

    /**
     * サブクラスの初期化
     *
     */
    protected abstract void init();

    /**
     * <code>IsolatedLinkInformation</code>からGNLのIsolatedLinkモデルインスタンスを生成する
     * @param xwandIsolatedLinkInformation <code>IsolatedLinkInformation</code>
     * @return <code>GNLIsolatedLinkModel</code>
     */
    protected GNLIsolatedLinkModel createGNLIsolatedLinkModel(IsolatedLinkInformation xwandIsolatedLinkInformation){
        // Passes this model so that the created object can resolve its locator's anchor and owner
        // declaration through getGNLLinkObject and getGNLLinkDecl.
        return new GNLIsolatedLinkModelImpl(xwandIsolatedLinkInformation, this);
    }

    /**
     * <code>XMLSchema</code>からGNLのSchemaインスタンスを生成する
     * @param xwandSchema <code>XMLSchema</code>
     * @return <code>GNLSchema</code>
     */
    public GNLSchema createGNLSchema(XMLSchema xwandSchema){
        // createMapping calls this for every schema in the taxonomy set. A subclass must override
        // it unless the set has no schemas, or construction ends with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * <code>Linkbase</code>からGNLのLinkbaseインスタンスを生成する
     * @param xwandLinkbase <code>Linkbase</code>
     * @return <code>GNLLinkbase</code>
     */
    public abstract GNLLinkbase createGNLLinkbase(Linkbase xwandLinkbase);

    /**
     * <code>XLinkDecl</code>からGNLのLinkDeclインスタンスを生成する
     * @param xwandXLinkDecl <code>XLinkDecl</code>
     * @return <code>GNLLinkDecl</code>
     */
    public abstract GNLLinkDecl createGNLLinkDecl(XLinkDecl xwandXLinkDecl);

    /**
     * GNL<-->XWANDのマッピングを行う．
     * @throws GNLDataModelException
     */
    private void createMapping() throws GNLDataModelException {
        // First pass: each linkbase is wrapped and registered, then each of its UserXLinkDecl
        // entries is wrapped and registered, and the relation link models reached from its link
        // information are mapped.
        XBRLDocumentList linkbaseList = xwandTaxonomySet.getAllLinkbases((short) 0);
        int linkbaseListSize = linkbaseList.size();
        // One set is shared by both passes and every record hook call, so the hooks receive, in a
        // single place, every RelationLinkModel already recorded.
        HashSet mappedRelationLinkModelSet = new HashSet();
        Linkbase xwandLinkbase;
        GNLLinkbase gnlLinkbase;
        XLinkDecl xwandXLinkDecl;
        for (int i=0; i<linkbaseListSize; i++){
            xwandLinkbase = (Linkbase)linkbaseList.get(i);
            // The linkbase is registered before any of its declarations is created, so looking up
            // the linkbase from a declaration factory already succeeds.
            gnlLinkbase = createGNLLinkbase(xwandLinkbase);
            putGNLLinkbase(xwandLinkbase, gnlLinkbase);

            XLinkDeclList xwandXLinkDeclList = xwandLinkbase.getXLinkDecls();
            int xwandXLinkDeclListSize = xwandXLinkDeclList.size();
            for (int j=0; j<xwandXLinkDeclListSize; j++){
                xwandXLinkDecl = xwandXLinkDeclList.get(j);
                // Declarations of other types get no GNL wrapper, and their link information is
                // not mapped either.
                if (!(xwandXLinkDecl instanceof UserXLinkDecl)){
                    continue;
                }
                putGNLLinkDecl(xwandXLinkDecl, createGNLLinkDecl((UserXLinkDecl)xwandXLinkDecl));
                createMappingFromLinkInformationList(((UserXLinkDecl)xwandXLinkDecl).getLinkInformationList(), mappedRelationLinkModelSet);
            }
        }
        // Second pass: isolated link information is mapped only after every linkbase, declaration
        // and relation link model from the first pass is registered, so the isolated hooks can
        // look up any of them and see the full shared set.
        for (int i=0; i<linkbaseListSize; i++){
            xwandLinkbase = (Linkbase)linkbaseList.get(i);
            XLinkDeclList xwandXLinkDeclList = xwandLinkbase.getXLinkDecls();
            int xwandXLinkDeclListSize = xwandXLinkDeclList.size();
            for (int j=0; j<xwandXLinkDeclListSize; j++){
                xwandXLinkDecl = xwandXLinkDeclList.get(j);
                if (!(xwandXLinkDecl instanceof UserXLinkDecl)){
                    continue;
                }
                createMappingFromIsolatedLinkInformationList(((UserXLinkDecl)xwandXLinkDecl).getIsolatedLinkInformationList(), mappedRelationLinkModelSet);
            }
        }
        // Schemas are mapped last, each through createGNLSchema.
        XBRLDocumentList schemaList = xwandTaxonomySet.getAllSchemas();
        int schemaListSize = schemaList.size();
        for (int i=0; i<schemaListSize; i++){
            XMLSchema xwandSchema = (XMLSchema)schemaList.get(i);
            putGNLSchema(xwandSchema, createGNLSchema(xwandSchema));
        }
    }

    /**
     * <code>LinkInformationList</code>からデータモデルインスタンスを生成する
     * @param xwandLinkInformationList <code>LinkInformationList</code>
     * @param mappedRelationLinkModelSet すでにマップ登録された<code>RelationLinkModel</code>を保持するSet
     * @throws GNLDataModelException GNLのデータモデルに関するエラーが発生した場合
     */
    private void createMappingFromLinkInformationList(LinkInformationList xwandLinkInformationList, HashSet mappedRelationLinkModelSet) throws GNLDataModelException {
        int linkInformationListSize = xwandLinkInformationList.size();
        for (int i=0; i<linkInformationListSize; i++){
            LinkInformation xwandLinkInformation = xwandLinkInformationList.get(i);
            // Relationリンク以外は対象外
            if (xwandLinkInformation.getLinkType() != 0){
                continue;
            }
            // The cast to RelationLinkModel is reached only for entries that passed the link type
            // check above. Several entries may have the same owning model, and each call passes
            // the shared set along with it.
            RelationLinkModel xwandRelationLinkModel = (RelationLinkModel)xwandLinkInformation.getOwnerLinkModel();
            recordMappingFromRelationLinkModel(xwandRelationLinkModel, mappedRelationLinkModelSet);
        }
    }

    /**
     * <code>IsolatedLinkInformationList</code>からデータモデルインスタンスを生成する
     * @param xwandIsolatedLinkInformationList <code>IsolatedLinkInformationList</code>
     * @param mappedRelationLinkModelSet すでにマップ登録された<code>RelationLinkModel</code>を保持するSet
     * @throws GNLDataModelException GNLのデータモデルに関するエラーが発生した場合
     */
    private void createMappingFromIsolatedLinkInformationList(IsolatedLinkInformationList xwandIsolatedLinkInformationList, HashSet mappedRelationLinkModelSet) throws GNLDataModelException {
        int isolatedLinkInformationListSize = xwandIsolatedLinkInformationList.size();
        for (int i=0; i<isolatedLinkInformationListSize; i++){
            IsolatedLinkInformation xwandIsolatedLinkInformation = xwandIsolatedLinkInformationList.get(i);
            // Relationリンク以外は対象外
            if (xwandIsolatedLinkInformation.getLinkType() != 0){
                continue;
            }
            // Each qualifying isolated entry goes to the subclass hook with the same set that the
            // first pass filled.
            recordMappingFromIsolatedLinkInformation(xwandIsolatedLinkInformation, mappedRelationLinkModelSet);
        }
    }

    /**
     * <code>RelationLinkModel</code>からデータモデルインスタンスを生成し，それら相互のマッピングを行う．
     * <code>LinkInformation</code>内の子孫までも生成する．
     * @param xwandRelationLinkModel <code>RelationLinkModel</code>
     * @param mappedRelationLinkModelSet すでにマップ登録された<code>RelationLinkModel</code>を保持するSet
     * @throws GNLDataModelException  GNLのデータモデルに関するエラーが発生した場合
     */
    protected abstract void recordMappingFromRelationLinkModel(RelationLinkModel xwandRelationLinkModel, HashSet mappedRelationLinkModelSet) throws GNLDataModelException;


    /**
     * <code>IsolatedLinkInformation</code>からGNLの<code>IsolatedLinkModel</code>インスタンスを生成し，それら相互のマッピングを行う．
     * @param xwandIsolatedLinkInformation <code>IsolatedLinkInformation</code>
     * @param mappedRelationLinkModelSet すでにマップ登録された<code>RelationLinkModel</code>を保持するSet
     * @throws GNLDataModelException GNLのデータモデルに関するエラーが発生した場合
     */
    protected abstract void recordMappingFromIsolatedLinkInformation(IsolatedLinkInformation xwandIsolatedLinkInformation, HashSet mappedRelationLinkModelSet) throws GNLDataModelException;

    /**
     * エラーメッセージの取得
     * @param errorCode errorCode
     * @param errorParam errorParam
     * @throws GNLDataModelException GNLに関するエラーが生じた場合
     */
    public abstract void reportLoadError(int errorCode, Object[] errorParam) throws GNLDataModelException;
    /**
     * エラーメッセージの取得
     * @param errorCode errorCode
     * @param errorDetailCode errorDetailCode
     * @param errorParam errorParam
     * @throws GNLDataModelException GNLに関するエラーが生じた場合
     */
    public abstract void reportLoadError(int errorCode, int errorDetailCode, Object[] errorParam) throws GNLDataModelException;
    /**
     * エラーメッセージの取得
     * @param errorCode errorCode
     * @param errorParam errorParam
     * @throws GNLDataModelException GNLに関するエラーが生じた場合
     */
    public abstract void reportLoadFatalError(int errorCode, Object[] errorParam) throws GNLDataModelException;
    /**
     * ワーニングメッセージの取得
     * @param errorCode errorCode
     * @param errorParam errorParam
     * @throws GNLDataModelException  GNLに関するエラーが生じた場合
     */
    public abstract void reportLoadWarning(int errorCode, Object[] errorParam) throws GNLDataModelException;
    /**
     * メッセージの取得
     * @param errorMessage errorMessage
     * @throws GNLDataModelException GNLに関するエラーが生じた場合
     */
    public abstract void reportLoadMessage(String errorMessage) throws GNLDataModelException;

    /**
     * リソースがマップに登録済みかどうか判定する
     * @param resource リソース
     * @return 登録済みの場合は<code>true</code>
     */
    public boolean isRegistered(GNLResource resource) {
        // Anchorで登録
        Anchor xwandResource = ((GNLLinkObjectImpl)resource).getXWandAnchor();
        // The resource must be a GNLLinkObjectImpl or the casts throw ClassCastException. It
        // counts as registered when its anchor, or failing that its relation link, maps to a
        // non-null GNL object; a null anchor or link is skipped rather than looked up.
        GNLLinkObject retModel = null;
        if(xwandResource != null){
            retModel = getGNLLinkObject(xwandResource);
        }
        if(retModel != null){
            return true;
        }

        // Relation Linkで登録
        RelationLink xwandRelationLink = ((GNLLinkObjectImpl)resource).getXWandRelationLink();
        retModel = null;
        if(xwandRelationLink != null){
            retModel = getGNLLinkObject(xwandRelationLink);
        }
        if(retModel != null){
            return true;
        }

        return false;
    }

    /**
     * スキーマの追加
     * @param xwandSchema xwandSchema
     * @param gnlSchema gnlSchema
     */
    protected void addSchema(XMLSchema xwandSchema, GNLSchema gnlSchema) {
        // gnlSchema must be a non-null GNLSchemaImpl. Null throws NullPointerException, and any
        // other implementation fails the cast below.
        if(gnlSchema == null){
            throw new NullPointerException();
        }
        XMLSchema xwandChild = ((GNLSchemaImpl)gnlSchema).getXWandXMLSchema();

        // A child with a null or empty system ID takes one from getDefaultSchemaSystemID, which
        // returns the parent's ID unless overridden. For example, a parent at a.xsd and a child
        // with an empty ID leave the child set to a.xsd.
        String systemId = xwandChild.getSystemId();
        if(systemId == null || systemId.length() == 0){
            systemId = getDefaultSchemaSystemID(xwandSchema);
            xwandChild.setSystemId(systemId);
        }

        // The child is attached to the parent before its mapping is registered, so once this
        // returns both the XWAND tree and the map contain it.
        xwandSchema.addBaseSchema(xwandChild);

        // マッピング登録
        putGNLSchema(xwandChild, gnlSchema);
    }

    /**
     * デフォルトのSchemaのIDを取得
     * @return String デフォルトのSchemaのID
     *
     */
    protected String getDefaultSchemaSystemID(XMLSchema xwandSchema) {
        // Subclasses can override this so that new child schemas get their own ID instead of
        // reusing the parent's.
        return xwandSchema.getSystemId();
    }

    /**
     * Linkbaseの追加
     * @param xwandSchema xwandSchema
     * @param gnlLinkbase gnlLinkbase
     */
    protected void addLinkbase(XMLSchema xwandSchema, GNLLinkbase gnlLinkbase) {
        // gnlLinkbase must be a non-null GNLLinkbaseImpl. Null throws NullPointerException, and
        // any other implementation fails the cast below.
        if(gnlLinkbase == null){
            throw new NullPointerException();
        }
        Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();

        // A null or empty system ID is replaced by getDefaultLinkbaseSystemID, which is the parent
        // schema's own ID unless overridden.
        String systemId = xwandLinkbase.getSystemId();
        if(systemId == null || systemId.length() == 0){
            systemId = getDefaultLinkbaseSystemID(xwandSchema);
            xwandLinkbase.setSystemId(systemId);
        }

        // Attached with the same short argument that getAllLinkbases uses in this class, then
        // registered so that getGNLLinkbase finds it.
        xwandSchema.addLinkbase((short) 0, xwandLinkbase);

        // マッピング登録
        putGNLLinkbase(xwandLinkbase, gnlLinkbase);
    }

    /**
     * デフォルトのLinkbaseのIDを取得
     * @return String デフォルトのLinkbaseのID
     *
     */
    protected String getDefaultLinkbaseSystemID(XMLSchema xwandSchema) {
        return xwandSchema.getSystemId();
    }

    /**
     * リンク定義とリソースに対応する<code>UserRelationLink</code>を取得する
     * @param xwandXLinkDecl リンク定義
     * @param xwandResourceAnchor リソース
     * @return 本クラスでは常に<code>null</code>
     */
    public UserRelationLink getUserRelationLink(XLinkDecl xwandXLinkDecl, ResourceAnchor xwandResourceAnchor) {
        // Always null in this class; a relation link is returned only by a subclass that overrides
        // this.
        return null;
    }

    /**
     * リンク定義と要素に対応する<code>UserRelationLink</code>を取得する
     * @param xwandXLinkDecl リンク定義
     * @param xwandElementDecl 要素
     * @return 本クラスでは常に<code>null</code>
     */
    public UserRelationLink getUserRelationLink(XLinkDecl xwandXLinkDecl, ElementDecl xwandElementDecl) {
        return null;
    }

    /**
     * <code>RelationLinkModel</code>からGNLのLinkModelインスタンスを生成する
     * @param xwandRelationLinkModel <code>RelationLinkModel</code>
     * @return 本クラスでは常に<code>null</code>
     * @throws GNLDataModelException GNLのデータモデルに関するエラーが発生した場合
     */
    public GNLLinkModel createGNLLinkModel(RelationLinkModel xwandRelationLinkModel) throws GNLDataModelException {
        // createMapping never calls this method, and in this class it returns null for every
        // model.
        return null;
    }

    /**
     * アークの削除（本クラスでは処理なし）
     * @param parent 親リンクオブジェクト
     * @param child 子リンクオブジェクト
     */
    public void removeArc(GNLLinkObject parent, GNLLinkObject child) {
    }

    /**
     * アークの削除と孤立した子の削除（本クラスでは処理なし）
     * @param parent 親リンクオブジェクト
     * @param child 子リンクオブジェクト
     */
    public void removeArcAndChildWhenIsolated(GNLLinkObject parent, GNLLinkObject child) {
    }

    /**
     * 子の追加（本クラスでは処理なし）
     * @param parent 親リンクオブジェクト
     * @param child 子リンクオブジェクト
     * @throws GNLDataModelException GNLのデータモデルに関するエラーが発生した場合
     */
    public void addChild(GNLLinkObject parent, GNLLinkObject child) throws GNLDataModelException {
    }

    /**
     * リソースの削除（本クラスでは処理なし）
     * @param resource リソース
     */
    public void removeResource(GNLResource resource) {
    }

    /**
     * ルートリソースを基準に移動先のリンクベースのリンクデータ形式に合わせる
     * @param destinteLinkbase リンク先
     */
    public void finalizeLinkbase(GNLLinkbase destinteLinkbase) throws GNLDataModelException {
        // Walks from each root resource of the destination linkbase. The visited set is shared
        // across roots, so a resource reachable from two roots is finalized only once.
        List rootResources = getRootResources(destinteLinkbase);
        // 参照設定済のリソース（再帰呼び出しのときに参照するリソースの設定）
        Set set = new HashSet();
        for(int i = 0, len = rootResources.size(); i < len; i++){
            finalizeLinkbase(destinteLinkbase, (GNLResource)rootResources.get(i), set);
        }
    }

    /**
     * リソースを基準にリンクプロパティ（属性・ロール等）をリンク先に合わせる
     * @param destinteLinkbase 変更対象のリンクベース
     * @param resource 呼び出し元のリソース
     * @param finalizedResources 参照済のリソース（再帰処理）
     */
    private void finalizeLinkbase(GNLLinkbase destinteLinkbase, GNLResource resource, Set finalizedResources) throws GNLDataModelException {

        // 既に参照済の場合は処理はしない
        if(finalizedResources.contains(resource)){
            // Returns on a resource seen before, which stops cycles between resources and keeps a
            // shared child from being finalized twice.
            return;
        }

        // 参照済リソースの設定
        finalizedResources.add(resource);

        // Adjust linkbase property
        if(destinteLinkbase == resource.getOwnerLinkbase()) {
            // Only resources whose owner linkbase is the destination, compared by identity, are
            // adjusted. Resources in other linkbases are still traversed, so their children can be
            // reached.
            finalize(resource.getOwnerLinkbase(),
                    ((GNLResourceImpl)resource).getDefinitionLocatorOwnerLinkDecl(),
                    resource
            );
        }

        // Child link models are fetched with FILTER_DO_NOTHING and null from and arcrole URIs.
        GNLLinkModelList reachableLinkModels = resource.getChildLinkModels(
            GNLLinkObject.FILTER_DO_NOTHING,
            null,
            null,
            false
        );
        for(int i = 0,len = reachableLinkModels.size(); i < len; i++) {
            GNLLinkModel linkModel = reachableLinkModels.get(i);

            // Adjust linkbase property
            if(destinteLinkbase == linkModel.getOwnerXLinkDecl().getOwnerLinkbase()) {
                // A link model is rewritten only when the linkbase that owns its declaration is
                // the destination, again compared by identity.
                finalize(linkModel.getOwnerXLinkDecl(),
                        linkModel
                );
            }

            GNLLinkObject linkObject = linkModel.getDestinationLinkObject();

            // DestinationがResourceの場合
            if(linkObject.getLinkObjectType() == GNLLinkObject.LINK_OBJECT_TYPE_RESOURCE) {
                // Recursion follows only destinations that are resources. Any other object type,
                // such as an element declaration, ends that branch.
                finalizeLinkbase(destinteLinkbase, (GNLResource)linkObject, finalizedResources);
            }
        }
    }

    /**
     *  Linkbase(resource→resource間)のリンク（Relation）の形式合わせ
     * @param inisiteLinkbase リソースの所属するリンクベース
     * @param destinationLinkDecl リンク定義
     * @param inisiteResource 対象のリソース
     */
    public void finalize(GNLLinkbase inisiteLinkbase, GNLLinkDecl destinationLinkDecl, GNLResource inisiteResource)
        throws GNLDataModelException{
        // 実装なし
    }

    /**
     * Linkbaseのリンク（Relation）の形式合わせ(resource→Element間)
     * @param inisiteLinkDecl リンク定義
     * @param inisiteLinkModel 対象のリンクモデル
     */
    public void finalize(GNLLinkDecl inisiteLinkDecl, GNLLinkModel inisiteLinkModel)
        throws GNLDataModelException{
        Map currentAttribute;
        // Reads the model's current attributes against the declaration's owner document, which
        // must be a Linkbase. When there are any, they replace the user attributes on the model's
        // XWAND arc.
        try{
            // 現在のリンクデータ取得
            currentAttribute = inisiteLinkModel.getCurrentAttributes(
                    (Linkbase)((GNLLinkDeclImpl)inisiteLinkDecl).getXWandXLinkDecl().getOwnerDocument());
            // Linkbaseは変更なし
            if(currentAttribute == null){
                return;
            }
            // リンク情報の反映：属性値⇒UserAttr
            UserAttrList userAttrList = ((UserArc)((GNLLinkModelImpl)inisiteLinkModel).getXWandRelLinkModel().getLinkInformation().getArc()).getUserAttrs();
            // The list is cleared first so that attributes missing from the current set do not
            // remain on the arc. The model must be a GNLLinkModelImpl whose arc is a UserArc.
            userAttrList.clear();
            Utility.copyToUserAttr(currentAttribute, userAttrList);
        }catch(Exception e){
            // Any exception in the block, a failed cast included, is wrapped in a
            // GNLDataModelException. It carries this fixed code, an empty parameter array, the
            // message formatted from them, and the original exception as its cause.
            int code = 16386;
            Object[] param = {};
            String errorMessage = FLErrorMessageFormat.format(code, param);
            throw new GNLDataModelException(code, param, errorMessage, e);
        }
    }

    /**
     * リンク又はリソースの追加を行う。
     * @param inisiteLinkbase 参照元リンクベース
     * @param newLink 追加先のリンク定義
     * @param inisiteResource 複写するリソース
     * @return GNLResource 本クラスでは常に<code>null</code>
     */
    public GNLResource copy(GNLLinkbase inisiteLinkbase, GNLLinkDecl newLink, GNLResource inisiteResource) {
        // No copy is made; callers get null unless a subclass overrides this.
        return null;
    }

    /**
     * リンク又はリソースの追加を行う。
     * @param rootResource 複写元のルートリソース
     * @param resolver 複写先の解決
     * @return GNLResource 本クラスでは常に<code>null</code>
     */
    public GNLResource copy(GNLResource rootResource, CopyDestinationResolver resolver){
        return null;
    }

    /**
     * <p>ルートresourceを取得
     * ＜ルート(Resource)の条件　＞
     * ・直接Relationのfromとして設定
     * ・Rrlationで親リソースがいない
     * ・IsolatedLink
     * ＜重複回避のためHashSet＞
     * ・判定
     * @param linkbase 対象のリンクベース
     * @return ルートリソースのリスト
     */
    protected List<GNLResource> getRootResources(GNLLinkbase linkbase) {
        // Relationに親が存在しないリソースを取得
        Set resources = new HashSet();
        // resources records every resource already examined across all declarations. rootResources
        // keeps the accepted roots in the order they are first met.
        List rootResources = new ArrayList();
        GNLLinkDeclList linkDecls = linkbase.getLinkDecls();
        GNLLinkDecl linkDecl;
        for(int i = 0, len = linkDecls.size(); i < len; i++) {
            linkDecl = linkDecls.get(i);

            // Relation
            GNLLinkModelList linkModels = linkDecl.getLinkModels();
            for(int j = 0, jlen = linkModels.size(); j<jlen; j++) {
                GNLLinkModel linkModel = linkModels.get(j);
                // Only the source ends of relation links are considered here, and only when they
                // are resources.
                if(linkModel.getSourceLinkObject() instanceof GNLResource) {
                    GNLResourceImpl resource = (GNLResourceImpl)linkModel.getSourceLinkObject();
                    // 重複チェック
                    if(resources.contains(resource)) {
                        continue;
                    }
                    // 親リソースがない場合
                    if(resource.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, true).size() == 0) {
                        // A source is a root only when it has no parent link models. With A
                        // linking to B and B linking to C, A is a root but B is not, because A's
                        // link is among B's parents.
                        rootResources.add(resource);
                    }
                    // The resource is marked as seen whether or not it was a root, so a resource
                    // with parents is never reconsidered, even if it later turns up as an isolated
                    // link.
                    resources.add(resource);
                }
            }

            // Isolated resource
            GNLIsolatedLinkModelList isolatedLinkModels = linkDecl.getIsolatedLinkModels();
            for(int j = 0, jlen = isolatedLinkModels.size(); j<jlen; j++) {
                GNLIsolatedLinkModel isolatedLinkModel = isolatedLinkModels.get(j);
                if(isolatedLinkModel.getLinkObject() instanceof GNLResource) {
                    GNLResourceImpl resource = (GNLResourceImpl)isolatedLinkModel.getLinkObject();
                    // 重複チェック
                    if(resources.contains(resource)) {
                        continue;
                    }
                    // Isolated resources not yet seen become roots without a parent check.
                    rootResources.add(resource);
                    resources.add(resource);
                }
            }
        }
        // An empty list means the linkbase has neither resource sources nor isolated resources,
        // and finalizeLinkbase then changes nothing.
        return rootResources;
    }
}
