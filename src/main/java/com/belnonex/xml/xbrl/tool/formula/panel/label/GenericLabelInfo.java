/*
 * Holds one generic label's values: its text, link role, label role, arcrole and language, plus
 * optional type and role type. One constructor reads them from an existing GNLLinkModel and keeps
 * that model and its owning linkbase. The others take the values directly and leave the model and
 * linkbase null. isSameContent compares only the label values, not the resource, model or linkbase
 * behind them.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.label;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Generic label's smallest unit
 * リンクベースリソース情報
 * 
 */
public class GenericLabelInfo {
    private GNLResource resource;
    
    private GNLLinkbase linkbase;
    
    private String label;
    private String xlinkRole;
    private String labelRole;
    private String arcrole;
    private String language;
    private String type;
    private String roleType;
    
    private GNLLinkModel linkModel;
    
    /**
     * コンストラクタ
     * @param linkModel
     */
    public GenericLabelInfo(GNLLinkModel linkModel) {
    	
    	// linkModel must not be null, and both of its ends must be GNLResource objects or the
    	// casts fail.
    	this.linkModel = linkModel;
    	
    	// The arc's source is the resource being labelled; its destination is the label resource
    	// holding the text and language.
    	resource = (GNLResource) linkModel.getSourceLinkObject();
    	linkbase = linkModel.getOwnerXLinkDecl().getOwnerLinkbase();
        
    	GNLResource labelRes = (GNLResource)linkModel.getDestinationLinkObject();
    	
        // The label text is the anchored resource's child nodes taken as one string.
        this.label = ((UserResource)FormulaResourceUtils.getAnchor(labelRes).getResource()).getChildNodesAsString();
        // xlinkRole comes from the owning link declaration, labelRole from the destination
        // locator.
        this.xlinkRole = linkModel.getOwnerXLinkDecl().getRole();
        this.labelRole = linkModel.getDestinationLocatorRole();
        this.arcrole = linkModel.getArcRole();
        this.language = labelRes.getLanguage();
    }
    
    /**
     * コンストラクタ 
     * @param resource
     * @param label ラベル名
     * @param xlinkRole gln:linkRole
     * @param labelRole xlink:label@role
     * @param language ラベルの言語
     */
    public GenericLabelInfo(GNLResource resource, 
    						String label, String xlinkRole, String labelRole, String language){
    	
    	// Supplies the fixed element-label arcrole as the default when none is given.
    	this(resource, label, xlinkRole, "http://xbrl.org/arcrole/2008/element-label", labelRole, language);
    }
    
    public GenericLabelInfo(GNLResource resource, 
    						String label, String xlinkRole, String arcrole, String labelRole, String language){
    	// Built from values only, so linkModel and linkbase stay null and getLinkModel and
    	// getLinkbase return null.
    	this.resource = resource;
        this.label = label;
        this.xlinkRole = xlinkRole;
        this.arcrole = arcrole;
        this.labelRole = labelRole;
        this.language = language;
    }
    /**
     * Copy Constructor
     *
     */
    public GenericLabelInfo(GenericLabelInfo src){
    	
    	// Copies references, so the copy shares the same resource, model and linkbase objects as
    	// src.
    	this.linkModel = src.linkModel;
    	this.resource = src.resource;
    	this.linkbase = src.linkbase;
        this.label = src.label;
        this.xlinkRole = src.xlinkRole;
        this.arcrole = src.arcrole;
        this.labelRole = src.labelRole;
        this.language = src.language;
    }
    /**
     * Get label 
     * @return
     */
    public String getLabel() {
        return label;
    }
    /**
     * Set label
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * Get LabelRole
     * @return
     */
    public String getLabelRole() {
        return labelRole;
    }
    /**
     * Set LabelRole
     * @param labelRole
     */
    public void setLabelRole(String labelRole) {
        this.labelRole = labelRole;
    }
    /**
     * Get language
     * @return
     */
    public String getLanguage() {
        return language;
    }
    /**
     * Set language
     * @param language
     */
    public void setLanguage(String language) {
        this.language = language;
    }
    /**
     * Get xLinkRole
     * @return
     */
    public String getXLinkRole() {
        return xlinkRole;
    }
    /**
     * Set xLinkRole
     * @param xlinkRole
     */
    public void setXLinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }
    /**
     * Get arcrole
     * @return
     */
    public String getArcrole() {
        return arcrole;
    }
    /**
     * Set arcrole
     * @param arcrole
     */
    public void setArcrole(String arcrole) {
        this.arcrole = arcrole;
    }
    /**
     * リンクベースを返す
     * @return
     */
    public GNLLinkbase getLinkbase() {
        return linkbase;
    }
    /**
     * Get Link Model
     * @return
     */
    public GNLLinkModel getLinkModel() {
        return linkModel;
    }
    /**
     * Resourceを返す
     * @return
     */
    public GNLResource getResource() {
        return resource;
    }
    
    /**
     * 同一性チェック
     * @param xl
     * @return
     */
    public boolean isSameContent(GenericLabelInfo xl) {
        // True only when all six of label, xlinkRole, labelRole, arcrole, type and language match
        // under XWandUtils.s_equals. resource, linkbase, linkModel and roleType are ignored, so
        // two infos that differ only in roleType count as the same. xl must not be null.
        return !(
            !XWandUtils.s_equals(this.label, xl.label)
                ||  !XWandUtils.s_equals(this.xlinkRole, xl.xlinkRole)
                ||  !XWandUtils.s_equals(this.labelRole, xl.labelRole)
                ||  !XWandUtils.s_equals(this.arcrole, xl.arcrole)
                || !XWandUtils.s_equals(this.type, xl.type)
            || !XWandUtils.s_equals(this.language, xl.language));
    }
    /**
     * Get type
     * @return
     */
    public String getType() {
        return type;
    }
    /**
     * Set Type
     * @param type
     */
    public void setType(String type) {
        // No constructor sets type, so it stays null until this is called.
        this.type = type;
    }
    /**
     *  Get RoleType
     * @return
     */
    public String getRoleType() {
        return roleType;
    }
    /**
     * Set RoleType
     * @param roleType
     */
    public void setRoleType(String roleType) {
        // Like type, roleType is only set here and starts null.
        this.roleType = roleType;
    }
}
