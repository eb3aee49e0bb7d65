/*
 * Holds three switches that decide whether a search matches the element name, the ID and the
 * label. All three start true, so a new option matches on every field.
 * SchemaResultSearcher.isMatch tests them in the order name, ID, label.
 */
package com.belnonex.xml.xbrl.tool.diff.util;

public class SchemaResultSearchOption {

    /**
     * The setters change these independently; with all three false, isMatch never succeeds.
     */
    private boolean m_bSearchOptionName = true;
    private boolean m_bSearchOptionId = true;
    private boolean m_bSearchOptionLabel = true;


    public boolean isSearchOptionId() {
        return m_bSearchOptionId;
    }

    public boolean isSearchOptionLabel() {
        return m_bSearchOptionLabel;
    }

    public boolean isSearchOptionName() {
        return m_bSearchOptionName;
    }

    public void setSearchOptionId(boolean bEnabled) {
        m_bSearchOptionId = bEnabled;
    }

    public void setSearchOptionLabel(boolean bEnabled) {
        m_bSearchOptionLabel = bEnabled;
    }

    public void setSearchOptionName(boolean bEnabled) {
        m_bSearchOptionName = bEnabled;
    }
}
