/*
 * Holds one saved search, stored in configuration properties: the name of the repository search
 * setting it applies to, the search conditions and the result table layout. The constructor and
 * setSetting both copy the setting's name into settingId, keeping the two in step. After
 * loadProperties only the id is known, so getSetting returns null until setSetting is called.
 * saveProperties reads the name from the setting object, so a setting must be attached before
 * saving.
 */
package com.belnonex.xml.xbrl.repository.search.tool.option;

import com.belnonex.xml.xbrl.repository.search.condition.SearchConditionSet;
import com.belnonex.xml.xbrl.repository.search.gui.SearchPanel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * Repository search conditions definition/setting<br>
 */
public class RepositorySearchCondition implements Configurable {

    /** Setting id */
    private String settingId;

    /** Metadata repository setting */
    private RepositorySearchSetting setting;

    /** Search condition set */
    private SearchConditionSet conditionSet;

    /** Table layout */
    private SearchPanel.TableLayout tableLayout;

    /**
     * Constructor
     * @param setting setting
     * @param conditionSet condition set
     * @param tableLayout table layout
     */
    public RepositorySearchCondition(RepositorySearchSetting setting,
        SearchConditionSet conditionSet, SearchPanel.TableLayout tableLayout) {
        // setting must be non-null; its name becomes the id stored under settingId.
        this.settingId = setting.getName();
        this.setting = setting;
        this.conditionSet = conditionSet;
        this.tableLayout = tableLayout;
    }

    /**
     * Constructor
     */
    public RepositorySearchCondition() {
    }

    /**
     * Load properties
     * @param properties properties
     */
    public void loadProperties(ConfigProperties properties) {
        this.settingId = properties.getProperty("settingId");
        // Only the id is stored in properties, so the setting object is dropped here and must be
        // attached again through setSetting.
        this.setting = null;
        ConfigProperties child = properties.getChild("searchCondition");
        // When a child section is absent, the matching field keeps the value it already had rather
        // than being reset to null.
        if (child != null) {
            this.conditionSet = new SearchConditionSet();
            this.conditionSet.loadProperties(child);
        }
        child = properties.getChild("tableLayout");
        if (child != null) {
            this.tableLayout = new SearchPanel.TableLayout();
            this.tableLayout.loadProperties(child);
        }
    }

    /**
     * Save properties
     * @param properties properties
     */
    public void saveProperties(ConfigProperties properties) {
        // The id is written from the attached setting's current name, so a renamed setting is
        // saved under its new name rather than the stored settingId.
        properties.setProperty("settingId", this.setting.getName());
        // Null condition sets and layouts are written as absent children, which loadProperties
        // then skips.
        if (this.conditionSet != null) {
            ConfigProperties conditionProperties = new ConfigProperties();
            this.conditionSet.saveProperties(conditionProperties);
            properties.addChild("searchCondition", conditionProperties);
        }
        if (this.tableLayout != null) {
            ConfigProperties tableLayProperties = new ConfigProperties();
            this.tableLayout.saveProperties(tableLayProperties);
            properties.addChild("tableLayout", tableLayProperties);
        }
    }

    /**
     * @return the conditionSet
     */
    public SearchConditionSet getConditionSet() {
        return this.conditionSet;
    }

    /**
     * @param conditionSet the conditionSet to set
     */
    public void setConditionSet(SearchConditionSet conditionSet) {
        this.conditionSet = conditionSet;
    }

    /**
     * @return the tableLayout
     */
    public SearchPanel.TableLayout getTableLayout() {
        return this.tableLayout;
    }

    /**
     * @param tableLayout the tableLayout to set
     */
    public void setTableLayout(SearchPanel.TableLayout tableLayout) {
        this.tableLayout = tableLayout;
    }

    /**
     * @return the setting
     */
    public RepositorySearchSetting getSetting() {
        return this.setting;
    }

    /**
     * @param setting the setting to set
     */
    public void setSetting(RepositorySearchSetting setting) {
        this.setting = setting;
        // setting must be non-null; the id follows its current name.
        this.settingId = setting.getName();
    }

    /**
     * @return the settingId
     */
    public String getSettingId() {
        return this.settingId;
    }
}
