/*
 * Adapts the shared user-element editor to arcs. Only element declarations that pass the candidate
 * test are offered, and entry history is stored under keys prefixed userArc.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Edits a user-defined arc.
 */
public class UserArcEditPanel extends UserElemEditPanelBase {

    /**
     * Creates a new UserArcEditPanel.
     * 
     * @param autoCompleteManager autocomplete component.
     */
    public UserArcEditPanel(AutoCompleteManager autoCompleteManager) {
        super(autoCompleteManager);
    }
    
    protected boolean acceptAsCandidate(ElementDecl elemDecl) {
        // Both tests must pass, so an abstract declaration is rejected even if it can substitute
        // for the XLink arc element.
        return !elemDecl.isAbstract() && elemDecl.canSubstituteElement(
                "http://www.xbrl.org/2003/XLink", "arc");
    }
    
    protected String getHistoryKeyNamespaceURI() {
        return "userArc.namespaceURI";
    }

    protected String getHistoryKeyLocalName() {
        return "userArc.localName";
    }   
}
