package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLSchema;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

/** XML Schemaドキュメント (で URI により識別されている) を表現するオブジェクト. */
public abstract class GNLSchemaImpl implements GNLSchema {

  /**
   * Every accessor dereferences this field. The no-argument constructor leaves it null, so it must
   * come from the protected constructor first.
   */
  private XMLSchema xwandXMLSchema;

  private GNLGenericLinkImpl gnlGenericLink;

/** デフォルトコンストラクタ. */
  public GNLSchemaImpl(){
    super();
  }

/** コンストラクタ.
  @param xwandXMLSchema setするXwandのXMLSchemaオブジェクト.
  @param gnlGenericLink 自身を保持するGNLリンク. */
  protected GNLSchemaImpl(
      XMLSchema xwandXMLSchema, GNLGenericLinkImpl gnlGenericLink) {
    super();

    this.xwandXMLSchema = xwandXMLSchema;
    this.gnlGenericLink = gnlGenericLink;
  }

/** このスキーマ文書のシステム識別子 (URI) を取得する.
  @return このスキーマ文書のシステム識別子 (URI). */
  public String getSystemId() {
    return xwandXMLSchema.getSystemId();
  }

/** このスキーマ文書のシステム識別子 (URI) を設定する.
  @param value このスキーマ文書のシステム識別子 (URI). */
  public void setSystemId(String value){
    xwandXMLSchema.setSystemId(value);
  }

/** この XSDファイルに対応する targetNamespace (ターゲット名前空間) を取得する.
  @return この XSDファイルに対応する targetNamespace. */
  public String getTargetNamespace(){
    return xwandXMLSchema.getTargetNamespace();
  }

/** この XSDファイルの targetNamespace を設定する
  @param value この XSDファイルに対応する targetNamespace. */
  public void setTargetNamespace(String value){
    xwandXMLSchema.setTargetNamespace(value);
  }

/** このスキーマ文書に、リンクベースを追加する.
  @param linkbase 追加するリンクベース
  @exception NullPointerException linkbaseがnullの場合. */
  public void addLinkbase(GNLLinkbase linkbase){
    if (linkbase == null) {
      throw new NullPointerException();
    }

    // The argument must be a GNLLinkbaseImpl, or the cast fails.
    Linkbase xLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
    // The XWand schema is updated first and the mapping second. If XWand throws, gnlGenericLink is
    // left unchanged. The same type code 0 is used in removeLinkbase and getLinkbases.
    xwandXMLSchema.addLinkbase((short) 0,
                               xLinkbase);

    // The mapping lets XWand linkbases found later be turned back into this same GNL object.
    gnlGenericLink.putGNLLinkbase(xLinkbase, linkbase);
  }

/** このスキーマ文書に対して、プレフィクスに対する名前空間を設定する.
  @param nsPrefix 名前空間プレフィクス.
  @param nsName 名前空間. */
  public void putNamespacePrefix(String nsPrefix, String nsName){
    xwandXMLSchema.putNamespacePrefix(nsPrefix, nsName);
  }

/** 役割型を設置する.
  @param roleURI 役割URI.
  @param id 役割型のID.
  @param usedOnNamespace 本役割型が使用される要素の名前空間URI.
  @param usedOnLocalName 本役割型が使用される要素のローカル名.
  @param definition 役割型の説明. */
  public void setRoleType(String roleURI,
                          String id,
                          String usedOnNamespace,
                          String usedOnLocalName,
                          String definition) {
    // Parts are built separately, and only the finished role type is added to the schema.
    UsedOn usedOn = xwandXMLSchema.createUsedOn(usedOnNamespace,
                                                usedOnLocalName);

    Definition def = xwandXMLSchema.createDefinition();
    def.setValue(definition);

    RoleType roleType = xwandXMLSchema.createRoleType(roleURI);
    roleType.setId(id);
    roleType.addUsedOn(usedOn);
    roleType.setDefinition(def);

    xwandXMLSchema.addRoleType(roleType);

    return;
  }

  public XMLSchema getXWandXMLSchema() {
    return xwandXMLSchema;
  }

/** このスキーマ文書から、リンクベースを除去する.
  @param linkbase 除去するリンクベース. */
  public void removeLinkbase(GNLLinkbase linkbase) {
    if (linkbase == null) {
      throw new NullPointerException();
    }
    Linkbase xWandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
    // Mirrors addLinkbase: removed from XWand with the same code, then the mapping is dropped.
    xwandXMLSchema.removeLinkbase((short) 0 ,xWandLinkbase);
    gnlGenericLink.removeGNLLinkbase(xWandLinkbase);
    return;
  }

/** このスキーマ文書の関係があるすべてのリンクベースのリストを取得する.
  @return このスキーマ文書の関係があるすべてのリンクベースのリスト. */
  public GNLLinkbaseList getLinkbases() {
    // Uses gnlGenericLink so linkbases registered through addLinkbase come back as the same GNL
    // objects.
    return Utility.convertLinkbaseListXWand2GNL(
        xwandXMLSchema.getLinkbases((short) 0),
        gnlGenericLink);
  }
}
