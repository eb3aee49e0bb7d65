/*
 * A link declaration with its id, language, role and title, the linkbase that owns it, and its
 * link models and isolated link models.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLLinkDecl {
    public String getId();

    public String getLanguage();
    public String getRole();
    public String getTitle();

    public void setRole(String role);
    public GNLLinkbase getOwnerLinkbase();
    public GNLLinkModelList getLinkModels();
    public GNLIsolatedLinkModelList getIsolatedLinkModels();
}
