/*
 * Represents a user-defined XLink extended link declaration. It holds the element's namespace and
 * local name, a base URI, a namespace prefix map, a lazily built user attribute list and a cached
 * signature string. Both setName and setRole pass through checkRole. For a generic link whose role
 * is not an XLink role, checkRole requires a loaded role type whose usedOn lists the element. Name
 * and role changes call attrChanged, which discards the cached signature. The factory methods
 * build user locators and arcs bound to this declaration, and link type 0 routes the generic
 * creation methods to them.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XLinkDeclImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.internal.UserXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * ユーザ定義リンク・リンク。
 * ユーザ定義リンクのリンク・リンクを表す。
 */
public final class UserXLinkDeclImpl extends XLinkDeclImpl implements UserXLinkDeclInt {

  /** シリアルバージョンUID */
  private static final long serialVersionUID = -7425091325748548179L;

  /** 汎用リンクのリンク・リンクエレメントリスト */
  private static final Set GNL_NAME_SET;

  static {
    // The set holds only "link". It is consulted together with the generic-link namespace test in
    // isGeneric.
    GNL_NAME_SET = new HashSet();
    GNL_NAME_SET.add("link");
  }


  /** ユーザ属性セット */
  private UserAttrList m_atts;

  /** リンク・リンクエレメント/フラクションデフィニションのネームスペース */
  private String m_namespaceURI;

  /** リンク・リンクエレメント/フラクションデフィニションのローカル名 */
  private String m_localName;

  /** エンドツールベースURI */
  private String m_baseURI;

  /** ネームスペースとプレフィックスとのマップ */
  private NamespacePrefixMap m_prefixMap;

  /** リンクの文字列署名 */
  private transient String m_signature = null;


  /**
   * ユーザ定義リンク・リンクを構築する。
   *
   * @param xbrlDoc 自身を所有するXBRL文書
   */
  public UserXLinkDeclImpl(XBRLDocument xbrlDoc) {
    super(xbrlDoc);

    // 汎用リンク（gen:link）をデフォルトの名前とする
    String nsURI = "http://xbrl.org/2008/generic";
    String localName = "link";

    // The default name goes through setName, so it passes the same namespace checks, validation
    // and role check as any later rename.
    setName(nsURI, localName);
  }


/*-------------------------------------------------------------------
    UserXLinkDecl メソッド
-------------------------------------------------------------------*/

  /**
   * リンク・リンクエレメント/フラクションデフィニションの名前空間URIを返す。
   */
  public String getNamespaceURI() {
    return m_namespaceURI;
  }

  /**
   * リンク・リンクエレメント/フラクションデフィニションのローカル名を返す。
   */
  public String getLocalName() {
    return m_localName;
  }

  /**
   * リンク・リンクエレメント/フラクションデフィニションの短縮修飾XML名を設定する。<br>
   * リンク・リンクロールURIのチェックも行う。
   *
   * @see #setRole
   *
   * @param namespaceURI 追加するリンクのエレメント/フラクションのネームスペース
   * @param localName 追加するリンクのエレメント/フラクションのローカル名
   *
   * @exception XBRLIllegalArgumentException XBRLリンクベースのネームスペースを指定した場合
   * @exception XBRLIllegalArgumentException PHのネームスペースを指定した場合
   * @exception XBRLIllegalArgumentException ロール型定義が読み込まれていない場合
   * @exception XBRLIllegalArgumentException ロール型定義に追加するリンクが示されていない場合
   */
  public void setName(String namespaceURI, String localName) {
    // XBRL linkbase namespaces are rejected with code 4156, and null name parts are reported as
    // non-null strings. A PH namespace is rejected with code 4118. Both checks run before any
    // validation.
    if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
      String[] arg = new String[2];
      arg[0] = Utils.getNonNullString(namespaceURI);
      arg[1] = Utils.getNonNullString(localName);
      throw new XBRLIllegalArgumentException(4156, arg);
    }
    if ((namespaceURI != null) && XBRLStringManager.isPhNsURI(namespaceURI)) {
      throw new XBRLIllegalArgumentException(4118, new String[]{ namespaceURI });
    }

    // Without a validator, the name is stored unvalidated and unnormalised. With one, the interned
    // normalised value replaces the input only when it is non-null and normalisation is enabled.
    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();

    // 正当性チェック
    if (validator != null) {
      // ネームスペースURIの検証
      String tmpNs = validator.validate(namespaceURI, "http://www.w3.org/2001/XMLSchema", "anyURI");

      if ((tmpNs != null) && (prop.isNormalizeValueEnabled())) {
        namespaceURI = Utils.intern(tmpNs);
      }

      tmpNs = validator.validateNCName(localName);

      if ((tmpNs != null) && (prop.isNormalizeValueEnabled())) {
        localName = Utils.intern(tmpNs);
      }
    }

    // The role is checked against the new name before the fields are assigned. A failing check
    // therefore leaves the previous name in place.
    checkRole(namespaceURI, localName, getRole());

    m_namespaceURI = namespaceURI;
    m_localName = localName;

    // The expanded name is part of the signature, so the cached signature must be discarded.
    attrChanged();
  }

  /**
   * 自身のリンク・リンクが汎用リンクか否かを返す。汎用リンクは、リンク・リンクエレメントが汎用リンクネームスペースに
   * 属しているか、または汎用リンクに代替可能として定義されているかによって判断する。
   *
   * @return 自身のリンク・リンクが汎用リンクの場合はtrue、そうでない場合はfalse
   */
  public boolean isGeneric() {
    return isGeneric(getNamespaceURI(), getLocalName());
  }

  /**
   * 第1引数で指定されたネームスペースURIと第2引数で指定されたローカル名とのペアが、汎用リンクであるか否かを返す。
   * 汎用リンクは、リンク・リンクエレメントが汎用リンクネームスペースに属しているか、
   * または汎用リンクに代替可能として定義されているかによって判断する。
   *
   * @param namespaceURI 対象とするリンク・リンクエレメントのネームスペース
   * @param localName 対象とするリンク・リンクエレメントのローカル名
   *
   * @return 対象とするリンク・リンクエレメントが汎用リンクの場合はtrue、そうでない場合はfalse
   */
  private boolean isGeneric(String namespaceURI, String localName) {
    // A name with a null part is never generic.
    if ((namespaceURI == null) || (localName == null)) {
      return false;
    }
    // The direct case is local name "link" in the generic 2008 namespace. Any other name counts as
    // generic only if the validator reports it as substitutable for the generic link element.
    // Without a validator, it is not generic.
    if (GNL_NAME_SET.contains(localName)) {
      if (XBRLStringManager.isXbrlGnl2008NsURI(namespaceURI)) {
        return true;
      }
    }

    XBRLValidator validator = getValidator();
    if (validator != null) {
      return validator.isDefinedAsSubstitutable(
        namespaceURI, localName, "http://xbrl.org/2008/generic", "link");
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public final String getBaseURI() {
    return m_baseURI;
  }

  /**
   * {@inheritDoc}
   */
  public final void setBaseURI(String baseURI) {
    // Only validation and optional normalisation apply here. The base URI takes no part in the
    // signature, so the cache is left intact.
    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();

    if (validator != null) {
      String tmpURI = validator.validate(baseURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
      if ((tmpURI != null) && (prop.isNormalizeValueEnabled())) {
        baseURI = Utils.intern(tmpURI);
      }
    }

    m_baseURI = baseURI;
  }

  /**
   * {@inheritDoc}
   */
  public UserArc createUserArc() {
    return new UserArcImpl(this);
  }

  /**
   * {@inheritDoc}
   */
  public UserArc createUserArc(String namespaceURI, String localName) {
    // Each overload builds on the previous one, so every user arc is created through the same
    // constructor before it is named and given a role.
    UserArc arc = createUserArc();
    arc.setName(namespaceURI, localName);
    return arc;
  }

  /**
   * {@inheritDoc}
   */
  public UserArc createUserArc(String namespaceURI, String localName, String arcrole) {
    UserArc arc = createUserArc(namespaceURI, localName);
    arc.setArcrole(arcrole);
    return arc;
  }

  /**
   * {@inheritDoc}
   */
  public UserLocator createUserLocator() {
    return new UserLocatorImpl(this);
  }

  /**
   * {@inheritDoc}
   */
  public UserLocator createUserLocator(String namespaceURI, String localName) {
    UserLocator loc = createUserLocator();
    loc.setName(namespaceURI, localName);
    return loc;
  }

  /**
   * {@inheritDoc}
   */
  public UserLocator createUserLocator(String namespaceURI, String localName, String label) {
    // Same layering as the arc factories: create the locator, then name it, then label it.
    UserLocator loc = createUserLocator(namespaceURI, localName);
    loc.setLabel(label);
    return loc;
  }

  /**
   * {@inheritDoc}<br>
   * リンク種別がユーザ定義の場合、ユーザロケータとユーザアークからリンク情報を構築する。
   */
  public LinkInformation createLinkInformation(short fromLinkType, String fromLabel, String toLabel, String arcrole) {
    // For link type 0, both locators and the arc are user-defined ones from this declaration.
    // Labels and arcrole are set before they are assembled, and other link types keep the
    // inherited construction.
    if (fromLinkType == 0) {
      Locator fromLoc = createUserLocator();
      Locator toLoc = createUserLocator();
      Arc arc = createUserArc();
      fromLoc.setLabel(fromLabel);
      toLoc.setLabel(toLabel);
      arc.setArcrole(arcrole);

      return createLinkInformation(fromLoc, toLoc, arc);
    } else {
      return super.createLinkInformation(fromLinkType, fromLabel, toLabel, arcrole);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Arc createArc(short relationLinkType) {
    // Only type 0 is overridden, and every other type keeps the inherited arc.
    switch (relationLinkType) {
      case 0:
        return createUserArc();
    }
    return super.createArc(relationLinkType);
  }

  /**
   * {@inheritDoc}
   */
  public Locator createLocator(short relationLinkType) {
    // Type 0 yields a user locator, and other types are delegated unchanged.
    switch (relationLinkType) {
      case 0:
        return createUserLocator();
    }
    return super.createLocator(relationLinkType);
  }

  /**
   * {@inheritDoc}
   */
  public void setRole(String roleURI) {
    // A null role falls back to the standard link role, so a role is always checked and stored.
    // The stored URI is taken from the role type when one is found, and otherwise from the
    // interned argument.
    if (roleURI == null) {
      roleURI = "http://www.xbrl.org/2003/role/link";
    }
    RoleTypeInt rt = checkRole(getNamespaceURI(), getLocalName(), roleURI);
    m_role = (rt != null) ? rt.getRoleURI() : Utils.intern(roleURI);
    m_isRoleSpecified = true;
    attrChanged();
  }

  /**
   * 指定されたロールURIを持つロール型定義を返す。<br>
   * 自身が汎用リンクであり、ロールURIがXLinkロールでない場合は、ロール型定義が存在し、
   * 指定されたネームスペースURI、ローカル名の組を持つエレメントがその使用先に含まれていることをチェックする。<br>
   * 第3引数のリンクロールURIはNullであってもよい。
   *
   * @param namespaceURI チェック対象とするエレメント/フラクションのネームスペース
   * @param localName チェック対象とするエレメント/フラクションのローカル名
   * @param roleURI ロール型定義をチェックするためのリンクロールURI
   *
   * @exception XBRLIllegalArgumentException ロール型定義が読み込まれていない場合
   * @exception XBRLIllegalArgumentException ロール型定義に追加するリンクが示されていない場合
   */
  private RoleTypeInt checkRole(String namespaceURI, String localName, String roleURI) {
    // A null role skips the check entirely and yields no role type.
    if (roleURI == null) {
      return null;
    }

    // The lookup runs before the generic test, so a found role type is returned for non-generic
    // links too.
    RoleTypeInt rt = (RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(xbrlDoc, roleURI);

    // Strict checking applies only to generic links whose role is not an XLink role. The isGeneric
    // call uses the name given as arguments.
    if (isGeneric(namespaceURI, localName) && !(XBRLStringManager.isXLinkRole(roleURI))) {
      // XLINKロール以外の場合はスキーマを厳格にチェックする
      String qName = Utils.getExpandedName(namespaceURI, localName);

      // Code 4150 is raised when no role type is loaded for the role.
      if (rt == null) {
        // ロール型定義が読み込まれていない
        String[] arg = new String[2];
        arg[0] = roleURI;
        arg[1] = qName;
        throw new XBRLIllegalArgumentException(4150, arg);
      } else {
        // ロール型定義に追加しようとしているリンクが含まれていない
        if ((qName != null) && (!rt.hasUsedOn(qName))) {
          // Code 4146 is raised when the role type's usedOn lacks the expanded name. A null
          // expanded name skips this check.
          String[] arg = new String[2];
          arg[0] = roleURI;
          arg[1] = qName;
          throw new XBRLIllegalArgumentException(4146, arg);
        }
      }
    }

    return rt;
  }

  /**
   * 自身のネームスペースURI、ローカル名の組に対して、指定されたリンクロールをチェックする。
   *
   * @param linkType 使用しない
   * @param roleURI チェックするリンクロールURI
   */
  protected void checkRole(short linkType, String roleURI) {
    // The link type is ignored, and the check always uses this declaration's current name.
    checkRole(getNamespaceURI(), getLocalName(), roleURI);
  }

  /**
   * ユーザによって属性がセットされているか否かを返す。
   */
  public final synchronized boolean hasUserAttrs() {
    // False both when the list was never created and when it is empty, so calling this never
    // creates the list.
    return (m_atts != null) && (m_atts.getLength() > 0);
  }

  /**
   * ユーザ属性セットを返す。未生成の場合は生成する。
   */
  public synchronized UserAttrList getUserAttrs() {
    // The list is created lazily under the object lock, so concurrent callers receive the same
    // instance.
    if (m_atts == null) {
      m_atts = new UserXLinkDeclAttrListImpl(this);
    }

    return m_atts;
  }

  /**
   * {@inheritDoc}
   */
  public short getLinkType() {
    // Same user link type as UserRelationLinkImpl.getLinkType.
    return 0;
  }

  /**
   * この要素の拡張名を取得する。
   */
  protected final String getExpandedName() {
    return Utils.getExpandedName(getNamespaceURI(), getLocalName());
  }


/*-------------------------------------------------------------------
    ネームスペースマップ メソッド
-------------------------------------------------------------------*/
  /**
   * ネームスペースとプレフィックスとのマップを取得する。
   */
  public NamespacePrefixMap getNamespacePrefixMap() {
    // Returns whatever setNamespacePrefixMap last stored, or null if it was never set.
    return m_prefixMap;
  }

  /**
   * ネームスペースとプレフィックスとのマップを設定する。
   */
  public void setNamespacePrefixMap(NamespacePrefixMap nsms) {
    // The map is stored as given, and the signature cache is not touched.
    m_prefixMap = nsms;
  }


/*-------------------------------------------------------------------
    protected メソッド
-------------------------------------------------------------------*/
  /**
   * {@inheritDoc}<br>
   * ユーザ属性、リンク・ロール属性に変更があった場合の処理。<br>
   * 属性値の変更に関係するキャッシュ情報をクリアする。
   */
  protected final synchronized void attrChanged() {
    // Only the signature cache is cleared. Everything else derived from attributes is computed on
    // demand.
    m_signature = null;
  }

  /**
   * リンクの署名文字列を返す。結果はキャッシュされる。
   */
  public final synchronized String getSignature() {
    // The result is kept until attrChanged clears it. The field is transient, so it is recomputed
    // after deserialization.
    if (m_signature == null) {
      m_signature = getSignature_sub();
    }
    return m_signature;
  }

  /**
   * getSignature()の処理の本体。
   */
  private String getSignature_sub() {
    // Folds the expanded element name into the inherited signature, so the element name
    // contributes to the signature alongside the inherited attributes.
    String sigLinkDecl = super.getSignature();

    StringBuffer signature = new StringBuffer(Utils.getNonNullString(getExpandedName()));
    return Utils.getSignature(sigLinkDecl, signature.toString());
  }
}
