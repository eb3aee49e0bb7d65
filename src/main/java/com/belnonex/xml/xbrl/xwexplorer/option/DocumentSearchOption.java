/*
 * Holds the settings for one document search: which targets are matched (document name and
 * description, element name, label and reference, item name, label, reference and value) and how
 * matching behaves (case, regular expressions, inversion). It is a plain mutable holder with no
 * validation, so any mix of flags can be set. The three "enabled" queries are worked out from the
 * getters on each call rather than stored.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public final class DocumentSearchOption {

    /**
     * One instance shared by every DocumentSearchOption, created when the class loads.
     */
    public static final ModelType TYPE = new ModelType();

    /**
     * Together with the defaults below, a fresh option searches document names only,
     * case-sensitively, with no regular expression and no inversion.
     */
    private boolean m_searchByDocumentName = true;

    private boolean m_searchByDocumentDesc = false;

    private boolean m_searchByElemName = false;

    private boolean m_searchByElemLabel = false;

    private boolean m_searchByElemRef = false;

    private boolean m_searchByItemName = false;

    private boolean m_searchByItemLabel = false;

    private boolean m_searchByItemRef = false;

    private boolean m_searchByItemValue = false;

    /**
     * The only default besides document name that starts true, so a fresh option matches case
     * exactly.
     */
    private boolean m_caseSensitive = true;

    private boolean m_useRegexp = false;

    private boolean m_searchInvert = false;

    public boolean isSearchByDocumentName() {
        return m_searchByDocumentName;
    }

    public void setSearchByDocumentName(boolean searchByDocumentName) {
        m_searchByDocumentName = searchByDocumentName;
    }

    public boolean isSearchByDocumentDesc() {
        return m_searchByDocumentDesc;
    }

    public void setSearchByDocumentDesc(boolean searchByDocumentDesc) {
        m_searchByDocumentDesc = searchByDocumentDesc;
    }

    /**
     * True when any of the seven element or item targets is on, which is the same as
     * isElementSearchEnabled() || isItemSearchEnabled(). Document name and description do not
     * count, so a fresh default option returns false here even though it searches by document
     * name.
     */
    public boolean isDetailSearchEnabled() {
        return (isSearchByElementName() || isSearchByElementLabel() || isSearchByElementReference()
                || isSearchByItemName() || isSearchByItemLabel() || isSearchByItemReference() || isSearchByItemValue());
    }

    /**
     * True when at least one of the three element targets (name, label, reference) is on.
     */
    public boolean isElementSearchEnabled() {
        return (isSearchByElementName() || isSearchByElementLabel() || isSearchByElementReference());
    }

    /**
     * True when at least one of the four item targets (name, label, reference, value) is on.
     */
    public boolean isItemSearchEnabled() {
        return (isSearchByItemName() || isSearchByItemLabel() || isSearchByItemReference() || isSearchByItemValue());
    }

    public boolean isSearchByElementName() {
        return m_searchByElemName;
    }

    public void setSearchByElementName(boolean searchByElementName) {
        m_searchByElemName = searchByElementName;
    }

    public boolean isSearchByElementLabel() {
        return m_searchByElemLabel;
    }

    public void setSearchByElementLabel(boolean searchByElementLabel) {
        m_searchByElemLabel = searchByElementLabel;
    }

    public boolean isSearchByElementReference() {
        return m_searchByElemRef;
    }

    public void setSearchByElementReference(boolean searchByElementReference) {
        m_searchByElemRef = searchByElementReference;
    }

    public boolean isSearchByItemName() {
        return m_searchByItemName;
    }

    public void setSearchByItemName(boolean searchByItemName) {
        m_searchByItemName = searchByItemName;
    }

    public boolean isSearchByItemLabel() {
        return m_searchByItemLabel;
    }

    public void setSearchByItemLabel(boolean searchByItemLabel) {
        m_searchByItemLabel = searchByItemLabel;
    }

    public boolean isSearchByItemReference() {
        return m_searchByItemRef;
    }

    public void setSearchByItemReference(boolean searchByItemReference) {
        m_searchByItemRef = searchByItemReference;
    }

    public boolean isSearchByItemValue() {
        return m_searchByItemValue;
    }

    public void setSearchByItemValue(boolean searchByItemValue) {
        m_searchByItemValue = searchByItemValue;
    }

    public boolean isCaseSensitive() {
        return m_caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        m_caseSensitive = caseSensitive;
    }

    public boolean isUseRegexp() {
        return m_useRegexp;
    }

    public void setUseRegexp(boolean useRegexp) {
        m_useRegexp = useRegexp;
    }

    public boolean isSearchInvert() {
        return m_searchInvert;
    }

    public void setSearchInvert(boolean searchInvert) {
        m_searchInvert = searchInvert;
    }

}
