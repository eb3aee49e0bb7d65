/*
 * Carries one resolved relationship member: its declaration, label, preferred label role, layer,
 * link model and label information. All fields are fixed at construction except the layer.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class RelationshipResolvedInfo {
    private ElementDecl elemDecl = null;
    private String label = null;
    private int layer = 0;
    private String preferredLabelRole = null;
    private LinkModel linkModel = null;
    private TableLabelInformation labelInfo = null;
    
    public RelationshipResolvedInfo(ElementDecl elemDecl, String label, String preferredLabelRole, 
                                    int layer, LinkModel linkModel, TableLabelInformation labelInfo) {
        this.elemDecl = elemDecl;
        this.label = label;
        this.layer = layer;
        this.preferredLabelRole = preferredLabelRole;
        this.linkModel = linkModel;
        this.labelInfo = labelInfo;
    }

    public ElementDecl getMemberDecl() {
        return elemDecl;
    }
    
    public String getLabel() {
        return label;
    }    
    
    public int getLayer() {
        return layer;
    }    
    
    public void setLayer(int layer) {
        this.layer = layer;
    }   
    
    public String getPreferedLabelRole() {
        return preferredLabelRole;
    }
    
    public LinkModel getLinkModel() {
        return linkModel;
    }
    
    /**
     * Takes the text after the last slash of the preferred label role, strips a trailing "Label"
     * and prefixes "table.". For example, "a/b/terseLabel" gives "table.terse" and "a/b/verbose"
     * gives "table.verbose". A null role gives null.
     */
    public String getTag() {
        String tag = null;
        if (preferredLabelRole != null) {
            String[] roles = preferredLabelRole.split("/");
            String role = roles[roles.length - 1];
            if (role.endsWith("Label")) {
                tag = "table." + role.substring(0, role.length() - 5);
            } else {
                tag = "table." + role;
            }
        }
        return tag;
    }
    
    public TableLabelInformation getLabelInfo() {
        return labelInfo;
    }
}
