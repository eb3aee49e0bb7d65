/*
 * Holds state shared across column edits within one operation: a paste flag, the system IDs of
 * linkbases already requested for adding, and references cached per element and key. clear resets
 * all three.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementDeclListCommandTableColumnStatus {
  public ElementDeclListCommandTableColumnStatus() {
    // Not implemented.
  }
  public boolean isPaste() {
    return m_isPaste;
  }
  public void setPaste(boolean isPaste) {
    m_isPaste = isPaste;
  }
  public boolean containsLinkbaseSystemId(String systemId) {
    return m_linkbaseSystemIds.contains(systemId);
  }
  /**
   * The list keeps duplicates, so callers check containsLinkbaseSystemId first, as
   * ElementDeclLabelColumn does.
   */
  public void addAddLinkbaseSystemId(String systemId) {
    m_linkbaseSystemIds.add(systemId);
  }
  public void clearLinkbaseSystemIds() {
    m_linkbaseSystemIds.clear();
  }
  public Reference getReference(
      ElementDecl elemDecl, String linkRole, String arcrole,
      String rolePlusCode) {
    // References are stored in a map per element and keyed by role, arcrole and role code; null
    // means the element or the key is unknown.
    Map referenceMap = (Map) m_references.get(elemDecl);
    if (referenceMap != null) {
      return (Reference) referenceMap.get(
          prepareStatusKey(linkRole, arcrole, rolePlusCode));
    } else {
      return null;
    }
  }
  public void addReference(
      ElementDecl elemDecl, String linkRole, String arcrole,
      String rolePlusCode, Reference reference) {
    Map referenceMap = (Map) m_references.get(elemDecl);
    if (referenceMap == null) {
      referenceMap = new HashMap();
      m_references.put(elemDecl, referenceMap);
    }
    referenceMap.put(
        prepareStatusKey(linkRole, arcrole, rolePlusCode), reference);
  }
  public void clearReferences() {
    m_references.clear();
  }
  public void clear() {
    setPaste(false);
    clearLinkbaseSystemIds();
    clearReferences();
  }
  private String prepareStatusKey(
      String linkRole, String arcrole, String role) {
    // Joins the parts with '|'; a null part appears as "null", so ("L", null, "R") gives
    // "L|null|R".
    return (new StringBuffer()).append(linkRole).append('|').
                                append(arcrole).append('|').
                                append(role).toString();
  }
  private boolean m_isPaste = false;
  private List m_linkbaseSystemIds = new ArrayList();
  /**
   * Maps each element declaration to its own map from status key to Reference.
   */
  private HashMap m_references = new HashMap();
}
