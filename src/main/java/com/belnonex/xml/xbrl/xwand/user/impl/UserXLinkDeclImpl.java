/*
 * Implements a generic link declaration whose link type is always 0 and whose element name can be
 * changed, starting as the generic link element. Renaming and setting a role both run a role
 * check: when the element counts as generic and the role is not an XLink role, the role must exist
 * in the document's role types and list this element in its usedOn. The class also creates user
 * arcs and locators for type-0 links and passes other link types to the superclass. A signature
 * combining the superclass signature with the expanded name is cached and cleared whenever the
 * name or role changes.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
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
*  This class implements generic link.
*
*  @see com.belnonex.xml.xbrl.xwand.common.XLinkDecl
*
*/
public final class UserXLinkDeclImpl extends XLinkDeclImpl implements UserXLinkDeclInt {

    private static final long serialVersionUID = -7425091325748548179L;


  // attributes
  private static final Set GNL_NAME_SET;
  static{
    // Local names that count as generic directly when paired with the 2008 generic namespace.
    GNL_NAME_SET = new HashSet();
    GNL_NAME_SET.add("link");
  }


  private UserAttrList m_atts;

  private String m_namespaceURI;

  private String m_localName;

  private String m_baseURI;


  /**
  *  Creates a new UserXLinkDeclImpl object by
  *  the given XBRLDocument.
  *
  *  @param doc   the Document object
  */
  public UserXLinkDeclImpl(XBRLDocument doc){
    super(doc);
    // Goes through setName so the initial name gets the same checks, including the role check
    // against the current role.
    setName("http://xbrl.org/2008/generic", "link");
  }


  public String getNamespaceURI(){
    return m_namespaceURI;
  }

  public String getLocalName(){
    return m_localName;
  }

  public void setName(String ns, String localName){

    // Names in the XBRL linkbase namespace are rejected with error code 4156; null parts are
    // reported as non-null strings.
    if(XBRLStringManager.isXbrlLinkbaseNsURI(ns)){
      String[] errArg =
      {
        Utils.getNonNullString(ns),
        Utils.getNonNullString(localName)
      };
      throw new XBRLIllegalArgumentException(
                    4156,
                    errArg);
    }

    if(ns != null ){
      if(XBRLStringManager.isPhNsURI(ns)){
        String[] errDetail = {
          ns
        };
        throw new XBRLIllegalArgumentException(
                                4118,
                                errDetail);
      }
    }

    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();


    if(validator != null){

      // The namespace is checked as xs:anyURI and the local name as an NCName; each is replaced by
      // its interned checked value only when non-null and normalization is enabled.
      String nsuri = validator.validate(ns,
                        "http://www.w3.org/2001/XMLSchema",
                        "anyURI");
      if(nsuri != null && prop.isNormalizeValueEnabled()){
        ns = Utils.intern(nsuri);
      }

      String localN = validator.validateNCName(localName);
      if(localN != null && prop.isNormalizeValueEnabled()){
        localName = Utils.intern(localN);
      }

    }


    // The current role is checked against the new name before any field changes, so a rejected
    // rename leaves the old name in place.
    checkRole(ns, localName, getRole());


    m_namespaceURI = ns;
    m_localName = localName;

    // Clears the cached signature so it is rebuilt with the new expanded name.
    attrChanged();

  }

  public boolean isGeneric(){
    return isGeneric(getNamespaceURI(), getLocalName());
  }

  /**
   * True when the local name is "link" in the 2008 generic namespace; otherwise the validator
   * decides whether the element is declared substitutable for the generic link element. Any null
   * name part or a missing validator gives false.
   */
  private boolean isGeneric(String nsURI, String localName){
    if(nsURI != null && localName != null){
      if(GNL_NAME_SET.contains(localName)){
        if(XBRLStringManager.isXbrlGnl2008NsURI(nsURI)){
          return true;
        }
      }
      XBRLValidator validator = getValidator();
      if(validator != null){
        return validator.isDefinedAsSubstitutable(
                 nsURI,
                 localName,
                 "http://xbrl.org/2008/generic",
                 "link");
      }
    }
    return false;
  }


  public final String getBaseURI(){
    return m_baseURI;
  }

  public final void setBaseURI(String baseURI){

    XBRLValidator validator = getValidator();
    XBRLDataProperties prop = getDataProperties();

    if(validator != null){

      String value = validator.validate(baseURI,
                                        "http://www.w3.org/2001/XMLSchema",
                                        "anyURI");
      if(value != null && prop.isNormalizeValueEnabled()){
        baseURI = Utils.intern(value);
      }
    }

    m_baseURI = baseURI;
  }

  public UserArc createUserArc(){
    return new UserArcImpl(this);
  }

  public UserArc createUserArc(String nsURI, String name){
    UserArc arc = createUserArc();
    // The name is set after creation, so it goes through the arc's own setName checks.
    arc.setName(nsURI, name);
    return arc;
  }


  public UserArc createUserArc(String nsURI, String name, String arcrole){
    UserArc arc = createUserArc(nsURI, name);
    arc.setArcrole(arcrole);
    return arc;
  }





  public UserLocator createUserLocator(){
    return new UserLocatorImpl(this);
  }

  public UserLocator createUserLocator(String nsURI, String name){
    UserLocator loc = createUserLocator();
    loc.setName(nsURI, name);
    return loc;
  }


  public UserLocator createUserLocator(String nsURI, String name, String label){
    UserLocator loc = createUserLocator(nsURI, name);
    loc.setLabel(label);
    return loc;
  }

  public LinkInformation createLinkInformation(short linkType,
                  String linkFrom, String linkTo, String arcrole){

    // For type 0, two locators carrying only labels and an arc carrying only the arcrole are built
    // and combined; any other type is handled by the superclass.
    if(linkType == 0){
      Locator from = createUserLocator();
      Locator to = createUserLocator();
      Arc arc = createUserArc();

      from.setLabel(linkFrom);
      to.setLabel(linkTo);
      arc.setArcrole(arcrole);

      return createLinkInformation(from, to, arc);
    }else{
      return super.createLinkInformation(linkType, linkFrom, linkTo, arcrole);
    }
  }

  public Arc createArc(short linkType){
    if(linkType == 0){
      return createUserArc();
    }else{
      return super.createArc(linkType);
    }
  }

  public Locator createLocator(short linkType){
    if(linkType == 0){
      return createUserLocator();
    }else{
      return super.createLocator(linkType);
    }
  }


  // Settable
  public void setRole(String role){
    if(role == null){
      // A null role falls back to the standard link role before being checked.
      role = "http://www.xbrl.org/2003/role/link";
    }
    RoleTypeInt roleInt = checkRole(getNamespaceURI(), getLocalName(), role);
    // Stores the role type's own URI when one is found, otherwise the interned argument, and marks
    // the role as explicitly specified.
    this.m_role = (roleInt != null)? roleInt.getRoleURI() : Utils.intern(role);
    this.m_isRoleSpecified = true;

    attrChanged();

  }

  /**
   * A null role is accepted without a lookup. An unknown role on a generic element raises 4150,
   * and a known role whose usedOn lacks the element's expanded name raises 4146; non-generic
   * elements get the lookup result with no checks.
   */
  private RoleTypeInt checkRole(String ns, String lName, String role){

    if(role == null){
     return null;
    }

    RoleTypeInt roleInt = (RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(xbrlDoc,
                                                                       role);
    if(isGeneric(ns, lName) && !XBRLStringManager.isXLinkRole(role)){
      String expandedName = Utils.getExpandedName(ns, lName);

      if(roleInt == null){
        String[] errDetail = {role, expandedName};

        throw new XBRLIllegalArgumentException(
                       4150,
                       errDetail);
      }else if(expandedName != null && !roleInt.hasUsedOn(expandedName)){
        String[] errDetail = {role, expandedName};

        throw new XBRLIllegalArgumentException(
                 4146,
                 errDetail);
      }
    }

    return roleInt;
  }

  protected void checkRole(short linkType, String role){
    // The link type argument is ignored; the role is checked against this declaration's current
    // name.
    checkRole(getNamespaceURI(), getLocalName(), role);
  }



  public final synchronized boolean hasUserAttrs(){
    // Stays false until getUserAttrs has created the list and attributes have been added to it.
    return m_atts != null && m_atts.getLength() > 0;
  }


  public synchronized UserAttrList getUserAttrs(){
    // The list is created lazily, under this object's lock, on the first call.
    if(m_atts == null){
      m_atts = new UserXLinkDeclAttrListImpl(this);
    }
    return m_atts;
  }


  public short getLinkType(){
    // Type 0 is what routes createArc, createLocator and createLinkInformation to the user arc and
    // locator paths.
    return 0; // always
  }

  protected final String getExpandedName(){
    return Utils.getExpandedName(getNamespaceURI(), getLocalName());
  }

  /**
   * Transient, so after deserialization it starts as null and is recomputed on the first
   * getSignature call.
   */
  private transient String m_signature = null;


  protected final synchronized void attrChanged(){
    m_signature = null;
  }

  public final synchronized String getSignature(){
    // Computed at most once between changes; attrChanged resets it to null after a rename or role
    // change.
    if(m_signature == null){
      m_signature = getSignature_sub();
    }
    return m_signature;
  }

  private String getSignature_sub(){
    return Utils.getSignature(super.getSignature(),
                              Utils.getNonNullString(getExpandedName()));
  }


}
