/*
 * Restricts candidates to non-abstract declarations that can substitute for the XLink resource
 * element, and remembers typed URIs and local names under resource-specific history keys.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class UserResourceEditPanel extends UserElemEditPanelBase {
  public UserResourceEditPanel(AutoCompleteManager acManager) {
    super(acManager);
  }

  protected boolean acceptAsCandidate(ElementDecl elemDecl) {
    return !elemDecl.isAbstract() &&
           elemDecl.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource");
  }

  protected String getHistoryKeyNamespaceURI() {
    return "userResource.namespaceURI";
  }

  protected String getHistoryKeyLocalName() {
    return "userResource.localName";
  }
}
