/*
 * Holds a link role registry model: the registered roles and arcroles in two lists, plus the
 * registry's version string, version date and system id. Roles and arcroles enter one at a time
 * through the add methods. The query methods fetch candidates by URI with the lists' get(uri),
 * then narrow them by the element they are used on and, in the filtered getters, by a
 * caller-supplied filter. The URI-only getters return that lookup result directly. The filtered
 * getters build a new list on each call, and the no-argument getters expose the model's own lists.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleFilter;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleList;
import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleFilter;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleList;

public class LinkRoleRegistryDataModelImpl
    implements LinkRoleRegistryDataModel {
  private RegisteredArcroleListImpl regArcroleList = null;
  private RegisteredRoleListImpl regRoleList = null;
  private String lrrVersion = "1.0";
  /**
   * Stays true until setVersionDate is called.
   */
  private boolean recommendation = true;
  private String versionDate = null;
  /**
   * Null until setLRRSystemId is called.
   */
  private String m_lrrSysId;

  public LinkRoleRegistryDataModelImpl() {
    super();
    // Both lists are created up front, so the add and lookup methods can use them without null
    // checks.
    regArcroleList = new RegisteredArcroleListImpl();
    regRoleList = new RegisteredRoleListImpl();
  }

  public void setLRRVersion(String version) {
    lrrVersion = version;
  }

  public String getLRRVersion() {
    return lrrVersion;
  }

  public void setVersionDate(String dt) {
    versionDate = dt;
    // Any call, even with a null date, marks the model as not the recommended version, and nothing
    // here sets the flag back to true.
    recommendation = false;
  }

  public boolean isRecommendedVersion() {
    return recommendation;
  }

  public String getVersionDate() {
    return versionDate;
  }

  /**
   * Returns true as soon as one role with this URI reports isUsedOn for the element
   * nsUri:localName. If no listed role qualifies, the result is false.
   */
  public boolean isRoleRegistered(String uri, String nsUri, String localName) {
    RegisteredRoleList roles = regRoleList.get(uri);
    for (int i = 0; i < roles.size(); i++) {
      RegisteredRole role = roles.get(i);
      if (role.isUsedOn(nsUri, localName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Works like isRoleRegistered but over arcroles: the first arcrole with this URI that is usable
   * on the element gives true.
   */
  public boolean isArcroleRegistered(String uri, String nsUri, String localName) {
    RegisteredArcroleList arcroles = regArcroleList.get(uri);
    for (int i = 0; i < arcroles.size(); i++) {
      RegisteredArcrole arcrole = arcroles.get(i);
      if (arcrole.isUsedOn(nsUri, localName)) {
        return true;
      }
    }
    return false;
  }

  public RegisteredRoleList getRegisteredRoles(String uri) {
    return regRoleList.get(uri);
  }

  public RegisteredRoleList getRegisteredRoles(String uri,
                                               RegisteredRoleFilter filter,
                                               String nsUri,
                                               String localName) {
    // filter.accept runs only for roles that already pass isUsedOn, because && short-circuits. A
    // null filter therefore throws only once some role matches the element.
    RegisteredRoleListImpl result = new RegisteredRoleListImpl();
    RegisteredRoleList roles = regRoleList.get(uri);
    for (int i = 0; i < roles.size(); i++) {
      RegisteredRole role = roles.get(i);
      if (role.isUsedOn(nsUri, localName) && filter.accept(role)) {
        result.add(role);
      }
    }
    return result;
  }

  public RegisteredArcroleList getRegisteredArcroles(String uri) {
    return regArcroleList.get(uri);
  }

  public RegisteredArcroleList getRegisteredArcroles(String uri,
                                                     RegisteredArcroleFilter filter,
                                                     String nsUri,
                                                     String localName) {
    // Builds a new list of arcroles with this URI that are usable on the element and accepted by
    // filter. filter.accept is evaluated only after isUsedOn succeeds.
    RegisteredArcroleListImpl result = new RegisteredArcroleListImpl();
    RegisteredArcroleList arcroles = regArcroleList.get(uri);
    for (int i = 0; i < arcroles.size(); i++) {
      RegisteredArcrole arcrole = arcroles.get(i);
      if (arcrole.isUsedOn(nsUri, localName) && filter.accept(arcrole)) {
        result.add(arcrole);
      }
    }
    return result;
  }

  /**
   * Returns the model's own list, not a copy, so changes made through it affect this model.
   */
  public RegisteredRoleList getRegisteredRoles() {
    return regRoleList;
  }

  /**
   * Returns the internal arcrole list itself, the same object that addRegisteredArcrole appends
   * to.
   */
  public RegisteredArcroleList getRegisteredArcroles() {
    return regArcroleList;
  }

  public void addRegisteredRole(RegisteredRole role) {
    regRoleList.add(role);
  }

  public void addRegisteredArcrole(RegisteredArcrole arcrole) {
    regArcroleList.add(arcrole);
  }

  public String getLRRSystemId(){
    return m_lrrSysId;
  }
  
  public void setLRRSystemId(String sysId){
    m_lrrSysId=sysId;
  }
}
