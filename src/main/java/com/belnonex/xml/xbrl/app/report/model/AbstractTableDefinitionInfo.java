/*
 * Mutable holder for one table's definition: its name, DOM fragments for title, header, caption
 * and footer, column and number-format arrays, label settings, a default XLink role and additional
 * link roles. It also acts as both a PropertyProvider and a UserProperties by backing each with
 * its own string-keyed map. That lets it be chained in CompositePropertyProvider or
 * CompositeUserProperties. Subclasses state their layout through getTableType.
 */
package com.belnonex.xml.xbrl.app.report.model;

import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.app.report.model.ss.AdditionalLinkRoleInfo;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

public abstract class AbstractTableDefinitionInfo implements PropertyProvider, UserProperties {

    /**
     * Table type codes to compare against the result of getTableType.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MATRIX = 1;
    private String name = null;
    private DocumentFragment title = null;
    private DocumentFragment header = null;
    private DocumentFragment caption = null;
    private DocumentFragment footer = null;
    /**
     * Null until setCoumns is called; the setter keeps the caller's array itself rather than a
     * copy, so later changes to that array show through getColumns.
     */
    private ColumnInfo[] columns = null;
    private NumberFormatInfo[] numberFormats = null;
    private LabelSettingInfo labelSetting = null;
    private RoleInfo defaultXLinkRole = null;

    /**
     * Raw HashMap, so getProperty returns null both for an absent name and for one stored with a
     * null value, and a composite provider falls through to its second source in both cases.
     */
    private Map properties = new HashMap();
    /**
     * Holds only strings, since setUserProperties is the only writer and takes a String; this is
     * why the cast in getUserProperty cannot fail.
     */
    private Map userProperties = new HashMap();
    
    private AdditionalLinkRoleInfo[] additionalLinkRoleInfos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DocumentFragment getTitle() {
        return title;
    }

    public void setTitle(DocumentFragment title) {
        this.title = title;
    }

    public DocumentFragment getHeader() {
        return header;
    }

    public void setHeader(DocumentFragment header) {
        this.header = header;
    }

    public DocumentFragment getFooter() {
        return footer;
    }

    public void setFooter(DocumentFragment footer) {
        this.footer = footer;
    }

    public DocumentFragment getCaption() {
        return caption;
    }

    public void setCaption(DocumentFragment caption) {
        this.caption = caption;
    }

    /**
     * Subclasses return the layout code, such as TYPE_NORMAL or TYPE_MATRIX.
     */
    public abstract int getTableType();

    public LabelSettingInfo getLabelSetting() {
        return labelSetting;
    }

    public void setLabelSetting(LabelSettingInfo labelSetting) {
        this.labelSetting = labelSetting;
    }

    public NumberFormatInfo[] getNumberFormats() {
        return numberFormats;
    }

    public void setNumberFormats(NumberFormatInfo[] numberFormats) {
        this.numberFormats = numberFormats;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }

    /**
     * Stores the array read back by getColumns, by reference.
     */
    public void setCoumns(ColumnInfo[] columns) {
        this.columns = columns;
    }

    public RoleInfo getDefaultXLinkRole() {
        return defaultXLinkRole;
    }

    public void setDefaultXLinkRole(RoleInfo defaultXLinkRole) {
        this.defaultXLinkRole = defaultXLinkRole;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Adds one entry; calling again with the same name replaces the earlier value.
     */
    public void setProperties(String name, Object value) {
        properties.put(name, value);
    }

    public String getUserProperty(String name) {
        return (String) userProperties.get(name);
    }

    /**
     * Adds one string entry; a repeated name overwrites the previous value.
     */
    public void setUserProperties(String name, String value) {
        userProperties.put(name, value);
    }

    /**
     * Returns AdditionalLinkRoleInfo that is defined in <strong>Table definition
     * element</strong> in Spreadsheet.
     * 
     * @return AdditionalLinkRoleInfo
     */
    public AdditionalLinkRoleInfo[] getAdditionalLinkRoleInfos() {
        return additionalLinkRoleInfos;
    }
    
    /**
     * Sets AdditionalLinkRoleInfo that is defined in <strong>Table definition
     * element</strong> in Spreadsheet.
     * 
     * @param additionalLinkRoleInfos AdditionalLinkRoleInfo
     */
    public void setAdditionalLinkRoleInfos(AdditionalLinkRoleInfo[] additionalLinkRoleInfos) {
        this.additionalLinkRoleInfos = additionalLinkRoleInfos;
    }
}
