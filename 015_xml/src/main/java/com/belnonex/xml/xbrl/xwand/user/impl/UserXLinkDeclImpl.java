/*
 * Models a user-defined XLink extended link whose element name starts as the generic link and can
 * be changed to another element name. Among the inherited link kinds it acts as link type 0. Both
 * setName and setRole pass through findRoleType, which for generic links requires the role to have
 * a role type that lists the link's expanded name in its usedOn. The create methods build arcs and
 * locators bound to this link. A cached signature combines the inherited signature with the
 * expanded name, and attrChanged drops it whenever the name or role changes.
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

public final class UserXLinkDeclImpl extends XLinkDeclImpl implements UserXLinkDeclInt {
  private static final long serialVersionUID = -7425091325748548179L;

  /**
   * Local names that make a link generic when they appear in the 2008 generic link namespace; the
   * static block adds the only entry.
   */
  private static final Set linkNames = new HashSet();

  static {
    linkNames.add("link");
  }

  private UserAttrList m_atts;
  private String m_namespaceURI;
  private String m_localName;
  private String m_baseURI;
  /**
   * Built lazily by getSignature and reset to null by attrChanged; being transient, it is not
   * serialized and is rebuilt on first use afterwards.
   */
  private transient String signatureCache = null;

  private NamespacePrefixMap m_prefixMap;

  public UserXLinkDeclImpl(XBRLDocument doc) {
    super(doc);
    setName("http://xbrl.org/2008/generic", "link");
  }

  public String getNamespaceURI() {
    return this.m_namespaceURI;
  }

  public String getLocalName() {
    return this.m_localName;
  }

  public void setName(String namespaceURI, String localName) {
    // Names in the standard XBRL linkbase namespace are rejected with 4156, and namespaces for
    // which isPhNsURI holds are rejected with 4118, before any field changes.
    if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
      String[] args = {
          Utils.getNonNullString(namespaceURI), Utils.getNonNullString(localName)
      };
      throw new XBRLIllegalArgumentException(4156, args);
    }
    else if (namespaceURI != null && XBRLStringManager.isPhNsURI(namespaceURI)) {
      String[] args = {
          namespaceURI
      };
      throw new XBRLIllegalArgumentException(4118, args);
    }

    // With a validator present, the namespace is checked as an anyURI and the local name as an
    // NCName. The validated forms replace the arguments, interned, only when value normalization
    // is enabled.
    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();
    if (validator != null) {
      String s = validator.validate(namespaceURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
      if (s != null && prop.isNormalizeValueEnabled()) {
        namespaceURI = Utils.intern(s);
      }
      s = validator.validateNCName(localName);
      if (s != null && prop.isNormalizeValueEnabled()) {
        localName = Utils.intern(s);
      }
    }

    //check link role
    findRoleType(namespaceURI, localName, getRole());

    // Fields are assigned only after the role check, so a rejected name leaves the previous name
    // in place. The check judges genericness by the new name passed to it.
    this.m_namespaceURI = namespaceURI;
    this.m_localName = localName;
    // The expanded name is part of the signature, so the cached signature must be discarded.
    this.attrChanged();
  }

  public boolean isGeneric() {
    return isSubstitutableLink(this.getNamespaceURI(), this.getLocalName());
  }

  /**
   * Judges an arbitrary name rather than the stored one, so setName can check a name before
   * storing it; a null part never counts as generic.
   */
  private boolean isSubstitutableLink(String namespaceURI, String localName) {
    if (namespaceURI == null || localName == null) {
      return false;
    }

    // The literal generic link element qualifies without any schema lookup.
    if (linkNames.contains(localName) && XBRLStringManager.isXbrlGnl2008NsURI(namespaceURI)) {
      return true;
    }

    // otherwise the element counts as generic if it may substitute for the generic link
    XBRLValidator validator = getValidator();
    if (validator != null) {
      return validator.isDefinedAsSubstitutable(namespaceURI, localName, "http://xbrl.org/2008/generic",
                                                "link");
    }
    else {
      // Without a validator the substitution check cannot run, so only the literal generic link
      // element can be generic.
      return false;
    }
  }

  public final String getBaseURI() {
    return this.m_baseURI;
  }

  /**
   * Applies the same anyURI validation and optional normalization as setName applies to the
   * namespace.
   */
  public final void setBaseURI(String baseURI) {
    XBRLValidator validator = this.getValidator();
    XBRLDataProperties prop = this.getDataProperties();
    if (validator != null) {
      String s = validator.validate(baseURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
      if (s != null && prop.isNormalizeValueEnabled()) {
        baseURI = Utils.intern(s);
      }
    }
    this.m_baseURI = baseURI;
  }

  //---------------------------------------
  //'create' methods
  public UserArc createUserArc() {
    return new UserArcImpl(this);
  }

  /**
   * The arc is created bound to this link first, then named through its own setName.
   */
  public UserArc createUserArc(String arcNamespaceURI, String arcLocalName) {
    UserArc arc = createUserArc();
    arc.setName(arcNamespaceURI, arcLocalName);
    return (arc);
  }

  /**
   * Layers on the two-argument overload, so the name is set before the arcrole.
   */
  public UserArc createUserArc(String arcNamespaceURI, String arcLocalName, String arcArcrole) {
    UserArc arc = createUserArc(arcNamespaceURI, arcLocalName);
    arc.setArcrole(arcArcrole);
    return (arc);
  }

  public UserLocator createUserLocator() {
    return new UserLocatorImpl(this);
  }

  public UserLocator createUserLocator(String locNamespaceURI, String locLocalName) {
    UserLocator loc = createUserLocator();
    loc.setName(locNamespaceURI, locLocalName);
    return (loc);
  }

  public UserLocator createUserLocator(String locNamespaceURI, String locLocalName,
                                       String locLabel) {
    UserLocator loc = createUserLocator(locNamespaceURI, locLocalName);
    loc.setLabel(locLabel);
    return (loc);
  }

  public LinkInformation createLinkInformation(short linkType, String fromLabel, String toLabel,
                                               String arcrole) {
    // Type 0 is the type getLinkType reports. For it, two locators and an arc are created here,
    // labelled and given the arcrole, then combined by the three-argument createLinkInformation.
    // Any other type is left to the superclass.
    if (linkType == 0) {
      Locator fromLoc = createUserLocator();
      Locator toLoc = createUserLocator();
      Arc arc = createUserArc();
      fromLoc.setLabel(fromLabel);
      toLoc.setLabel(toLabel);
      arc.setArcrole(arcrole);
      return createLinkInformation(fromLoc, toLoc, arc);
    }
    else {
      return super.createLinkInformation(linkType, fromLabel, toLabel, arcrole);
    }
  }

  public Arc createArc(short linkType) {
    // As in createLinkInformation, type 0 yields this link's own user arc and other types go to
    // the superclass.
    if (linkType == 0) {
      return createUserArc();
    }
    else {
      return super.createArc(linkType);
    }
  }

  public Locator createLocator(short linkType) {
    // Type 0 yields a user locator bound to this link; other types go to the superclass.
    if (linkType == 0) {
      return createUserLocator();
    }
    else {
      return super.createLocator(linkType);
    }
  }

  public void setRole(String linkRole) {
    // A null role becomes the standard link role, so m_isRoleSpecified ends up true even when the
    // caller gave no role.
    if (linkRole == null) {
      linkRole = "http://www.xbrl.org/2003/role/link";
    }

    //check link role
    RoleTypeInt role = findRoleType(getNamespaceURI(), getLocalName(), linkRole);

    // findRoleType throws before any field is touched when the role is not allowed. When a role
    // type exists, its URI is stored; otherwise the argument is stored, interned.
    this.m_role = (role != null) ? role.getRoleURI() : Utils.intern(linkRole);
    this.m_isRoleSpecified = true;
    attrChanged();
  }

  /**
   * Returns the document's role type for roleURI, or null when roleURI is null or no role type
   * exists. Only generic links with a non-XLink role are checked. For example, a generic link
   * given role R with no role type for R fails with 4150, and one whose role type for R lacks the
   * link's expanded name in usedOn fails with 4146. Non-generic links get the lookup result and no
   * error.
   */
  private RoleTypeInt findRoleType(String namespaceURI, String localName, String roleURI) {
    if (roleURI == null) {
      return null;
    }

    RoleTypeInt role = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(this.xbrlDoc, roleURI);
    if (isSubstitutableLink(namespaceURI, localName) && !XBRLStringManager.isXLinkRole(roleURI)) {
      String uName = Utils.getExpandedName(namespaceURI, localName);
      if (role == null) {
        String[] args = {
            roleURI, uName
        };
        throw new XBRLIllegalArgumentException(4150, args);
      }
      else if (uName != null && !role.hasUsedOn(uName)) {
        String[] args = {
            roleURI, uName
        };
        throw new XBRLIllegalArgumentException(4146, args);
      }
    }
    return role;
  }

  /**
   * The linkType argument is ignored; the check goes by the link's current name, as setRole does.
   */
  protected void checkRole(short linkType, String linkRole) {
    findRoleType(getNamespaceURI(), getLocalName(), linkRole);
  }

  //----------------------------
  //user attr
  public synchronized final boolean hasUserAttrs() {
    return (this.m_atts != null && this.m_atts.getLength() > 0);
  }

  /**
   * The list is created on first request and kept, so hasUserAttrs stays false until this has been
   * called and entries exist.
   */
  public synchronized UserAttrList getUserAttrs() {
    if (this.m_atts == null) {
      this.m_atts = new UserXLinkDeclAttrListImpl(this);
    }
    return this.m_atts;
  }

  //---------------------------------
  //methods for internal
  public short getLinkType() {
    // Type 0 is what the create methods treat as this link's own kind.
    return 0;
  }

  protected final String getExpandedName() {
    return Utils.getExpandedName(this.getNamespaceURI(), this.getLocalName());
  }

  public NamespacePrefixMap getNamespacePrefixMap() {
    return this.m_prefixMap;
  }

  public void setNamespacePrefixMap(NamespacePrefixMap map) {
    this.m_prefixMap = map;
  }

  //----------------------------
  //for performance equality
  protected final synchronized void attrChanged() {
    signatureCache = null;
  }

  /**
   * Built once and reused until attrChanged clears it; both methods lock this object, so a reset
   * and a rebuild do not interleave.
   */
  public final synchronized String getSignature() {
    if (signatureCache == null) {
      signatureCache = buildSignature();
    }
    return signatureCache;
  }

  private String buildSignature() {
    return Utils.getSignature(super.getSignature(), Utils.getNonNullString(getExpandedName()));
  }

}
