/*
 * Wraps an XWand resource anchor as a GNL resource. Most getters cast the anchor to ResourceAnchor
 * and then read either its resource or its definition locator, returning null when either is
 * absent. While no XWand objects are attached, the owner linkbase and link declaration fall back
 * to values given through setPlannedLocation, and the language falls back to the cached lang
 * field. The constructor and reload() run the same sequence: read the language, then the attribute
 * hook, then the child-element hook. Subclasses override those hooks to load their own state.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/** XBRLの文書型宣言により宣言されるXLinkリソースを表現する記述.
  <p>XLinkリソースは、文字列、XMLテキスト、副次要素内容などの自由な内容を保持することができる. */
public class GNLResourceImpl extends GNLLinkObjectImpl implements GNLResource{

/** 設定されたGNLリソースの言語タイプ. */
  private String lang;

/** 構築時確保GNLリンクベース. */
  private GNLLinkbase plannedLinkbase;

/** 構築時確保移動ロケータ. */
  private GNLLinkDecl plannedXlinkdecl;

/** GNLリソースに連結されていたXWandリソースアンカー. */
  private ResourceAnchor preXWandAnchor;

/** デフォルトコンストラクタ. */
  public GNLResourceImpl() {
    super();
  }

  public short getLinkObjectType() {
    return GNLLinkObject.LINK_OBJECT_TYPE_RESOURCE;
  }

/** コンストラクタ.
  @param linkobj XWandのリンクオブジェクトの公開情報
  @param gnlGenericLink 自身を保持するGNLリンク. */
  public GNLResourceImpl(
      XWDLinkObject linkobj, GNLGenericLinkImpl gnlGenericLink)
      throws GNLDataModelException {

    super(linkobj, gnlGenericLink);

    // Without an XWand link object there is nothing to read, so only the default hook runs and the
    // other hooks are skipped.
    if (linkobj == null) {
      setDefaultLocalVariable();
      return;
    }
    // At this point lang is still null, so it takes the XWand resource's language, or stays null
    // when there is no resource.
    lang = getLanguage();
    // Attributes are read before child elements, and subclasses that override both hooks depend on
    // this order.
    setLocalVariableFromAttribute();
    setLocalVariableFromChildElement();
  }

/** この総称リソースのリソースタイプを返す.
  @return このリソースが拡張リソースであることを示す値. */
  public short getGenericResourceType() {
    return GNLResource.GENERIC_RESOURCE_TYPE_OTHER;
  }

/** GNLリソースのロケータのIDを取得する.
  @return GNLリソースのロケータのID. */
  public String getDefinitionLocatorId() {
    Locator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return locator.getId();
  }

  /**
   * When no locator is attached, the new id is silently dropped and nothing is stored.
   */
  public void setDefinitionLocatorId(String value) {
    Locator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return;
    }
    locator.setId(value);
  }

/** GNLリソースのロケータのラベルを取得する.
  @return GNLリソースのロケータのラベル. */
  public String getDefinitionLocatorLabel() {
    Locator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return locator.getLabel();
  }

/** GNLリソースのロケータの役割を取得する.
@return GNLリソースのロケータの役割. */
  public String getDefinitionLocatorRole() {
    Locator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return locator.getRole();
  }

/** GNLリソースのロケータのタイトルを取得する.
  @return GNLリソースのロケータのタイトル. */
  public String getDefinitionLocatorTitle() {
    Locator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return locator.getTitle();
  }

/** GNLリソースの所有リンクベースを取得する.
  @return GNLリソースの所有リンクベース. */
  public GNLLinkbase getOwnerLinkbase() {
    // Before XWand attaches a locator, the linkbase given through setPlannedLocation is returned
    // instead, which may itself be null.
    Linkbase xwandLinkbase = getXWandLinkbase();
    if (xwandLinkbase == null) {
      return getPlannedLinkbase();
    }
    // The XWand linkbase is mapped to its GNL wrapper through the owning generic link.
    return gnlGenericLink.getGNLLinkbase(xwandLinkbase);
  }

  /**
   * The XWand resource's language takes precedence, and the cached lang field is used only when no
   * resource is attached.
   */
  public String getLanguage(){
    UserResource resource = getXWandUserResource();
    if (resource == null) {
      return lang;
    }
    return resource.getLanguage();
  }

/** GNLリソースの言語タイプを設定する.
  @param value GNLリソースの言語タイプ. */
  public void setLanguage(String value) throws GNLDataModelException{
    try{
      // The value is cached first, so it is kept even when no XWand resource exists to receive it.
      this.lang = value;
      UserResource resource = getXWandUserResource();
      if (resource == null) {
        return;
      }
      resource.setLanguage(value);
    }
    catch(Exception e){
      // Any failure is rethrown as a GNLDataModelException. It carries this fixed error code, its
      // formatted message and the original exception as the cause.
      int errorCode = 16388;
      Object[] args = new Object[0];
      String messagePattern = FLErrorMessageFormat.format(errorCode, args);
      throw new GNLDataModelException(errorCode, args, messagePattern, e);
    }
  }

/** GNLリソースの所有GNLリンク宣言を取得する.
  @return GNLリソースの所有GNLリンク宣言. */
  public GNLLinkDecl getDefinitionLocatorOwnerLinkDecl() {
    XLinkDecl decl = getXWandXLinkDecl();
    // If no XWand declaration is attached, the planned declaration is used, mirroring
    // getOwnerLinkbase.
    if (decl == null) {
      return getPlannedLinkdecl();
    }
    return gnlGenericLink.getGNLLinkDecl(decl);
  }

/** 対応するXWandのUserProperyにあるUserLocatorを取得する.
  @return UserLocator XWandのUserProperyにあるUserLocator */
  public UserLocator getXWandDefinitionLocator() {
    // The cast assumes the anchor is a ResourceAnchor, and any other anchor type raises
    // ClassCastException.
    ResourceAnchor anchor = (ResourceAnchor)getXWandAnchor();
    if (anchor == null) {
      return null;
    }
    return (UserLocator)anchor.getDefinitionLocator();
  }

/** 対応するXWandのUserResourceを取得する.
  @return UserResource 対応するXWandのUserResource. */
  public UserResource getXWandUserResource() {
    ResourceAnchor anchor = (ResourceAnchor)getXWandAnchor();
    if (anchor == null) {
      return null;
    }
    return (UserResource)anchor.getResource();
  }

/** 対応するXWandのResourceAnchorを取得する.
  @return ResourceAnchor 対応するXWandのResourceAnchor. */
  public ResourceAnchor getXWandResourceAnchor() {
    return (ResourceAnchor)getXWandAnchor();
  }

/** GNLリソースの子要素のDOM要素ノードから値をメンバ変数に設定する.
  @exception GNLDataModelException 値の設定時にエラーが発生した場合 */
  protected void setLocalVariableFromChildElement()
      throws  GNLDataModelException {
    return;
  }

  protected void setLocalVariableFromAttribute()
      throws  GNLDataModelException {
    return;
  }

  protected void setDefaultLocalVariable() {
    return;
  }

  /**
   * User attributes are taken from the definition locator, not from the resource itself.
   */
  protected UserAttrList getXWandUserAttrList(){
    UserLocator userloc = getXWandDefinitionLocator();
    if (userloc == null) {
      return null;
    }
    return userloc.getUserAttrs();
  }

  /**
   * Returns null when either the anchor or its resource is missing. Otherwise it returns the
   * resource's children, which subclasses parse in setLocalVariableFromChildElement.
   */
  protected DocumentFragment getChildNodes() {
    ResourceAnchor resAnchor = (ResourceAnchor)getXWandAnchor();
    if (resAnchor == null) {
      return null;
    }
    UserResource resource = (UserResource)resAnchor.getResource();
    if (resource == null) {
      return null;
    }
    return resource.getChildNodes();
  }

  /**
   * The owning linkbase is the locator's owner document, cast to an XWand Linkbase.
   */
  protected Linkbase getXWandLinkbase(){
    UserLocator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return (Linkbase)locator.getOwnerDocument();
  }

  protected XLinkDecl getXWandXLinkDecl(){
    UserLocator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return locator.getOwnerXLinkDecl();
  }

/** リソースに対応するXWandの要素に対する、名前空間とプレフィクスのマッピング情報を返す.
  @return XWandの情報を取得できなかった場合はnullを返す */
  public NamespacePrefixMap getNamespacePrefixMap() {
    UserLocator locator = getXWandDefinitionLocator();
    if (locator == null) {
      return null;
    }
    return locator.getNamespacePrefixMap();
  }

  /**
   * The three base-URI getters each read a different source: the resource, its link declaration or
   * its linkbase. Each returns null when its source is absent.
   */
  public String getBaseURI_UserResource() {
    ResourceAnchor resAnchor = (ResourceAnchor)getXWandAnchor();
    if (resAnchor == null) {
      return null;
    }
    UserResource userResource = (UserResource)resAnchor.getResource();
    if (userResource == null) {
      return null;
    }
    return userResource.getBaseURI();
  }

  public String getBaseURI_UserXLinkDecl() {
    UserXLinkDecl xWandXLinkDecl = (UserXLinkDecl)getXWandXLinkDecl();
    if (xWandXLinkDecl == null) {
      return null;
    }
    return xWandXLinkDecl.getBaseURI();
  }

  public String getBaseURI_Linkbase() {
    Linkbase xWandLinkbase = getXWandLinkbase();
    if (xWandLinkbase == null) {
      return null;
    }
    return xWandLinkbase.getBaseURI();
  }

/** データモデルの現在の情報をもとに、総称リソースリソースの現在のXML形式を返す.
  <p>この段階では子要素の作成を行わない
  @param currentLinkbase 作成対象となるXWandの現在のリンクベース.
  @param currentDocument 作成対象となるDOMのdocumentオブジェクト.
  @return 現在のXML形式(総称リソースリソース要素)の DOMの要素. */
  public Element getCurrentResourceElement(Linkbase currentLinkbase,
                                           Document currentDocument)  {
    // Subclasses override this to build their own element, as GNLReferenceImpl does. A plain
    // resource yields null.
    return null;
  }

/** 現在のGNLリンクベースと、GNLロケータの設定を行う
  @param currentGNLLinkbase 現在のGNLリンクベース.
  @param currentXlinkdecl 現在のGNLロケータ. */
  public void setPlannedLocation(GNLLinkbase currentGNLLinkbase,
                                 GNLLinkDecl currentXlinkdecl) {
    // These planned values are read only while no XWand linkbase or declaration is attached.
    this.plannedLinkbase = currentGNLLinkbase;
    this.plannedXlinkdecl = currentXlinkdecl;
  }

/** 構築時に設定された現在のGNLリンクベースを取得する
  @return 現在のGNLリンクベース. */
  public GNLLinkbase getPlannedLinkbase() {
    return this.plannedLinkbase;
  }

/** 構築時に設定された現在のGNLロケータを取得する
  @return 現在のGNLロケータ. */
  public GNLLinkDecl getPlannedLinkdecl() {
    return this.plannedXlinkdecl;
  }

/** 最後に連結されていたXWandリソースアンカーを取得します。
  @return 最後に連結されていたXWandリソースアンカー。 */
  public ResourceAnchor getPreXWandAnchor(){
    return this.preXWandAnchor;
  }

/** XWandリソースアンカーを設定します。
  @param anchor 設定するXWandリソースアンカー。 */
  public void setPreXWandAnchor(ResourceAnchor anchor){
    this.preXWandAnchor = anchor;
  }

/** データモデルでの内部再読み込みを行う. */
  public void reload() throws GNLDataModelException {
    // This repeats the constructor's sequence but without the null-link check. With no resource
    // attached, getLanguage just returns the cached lang, so the value stays unchanged.
    lang = getLanguage();
    setLocalVariableFromAttribute();
    setLocalVariableFromChildElement();
  }

}
