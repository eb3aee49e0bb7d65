/*
 * Extends SearchInfo with the side of the schema comparison to search (both, from or to) and with
 * the option object that picks which element fields to match. SchemaResultSearcher casts its
 * SearchInfo to this type. The three isSearchOption methods delegate to the option, so
 * setSearchOption must be called before they are used.
 */
package com.belnonex.xml.xbrl.tool.diff.util;

import com.belnonex.xml.xbrl.util.search.SearchInfo;

public class SchemaResultSearchInfo extends SearchInfo {

    public static int FIND_TYPE_BOTH = 0;
    public static int FIND_TYPE_FROM = 1;
    public static int FIND_TYPE_TO = 2;

    /**
     * Defaults to 0, which equals FIND_TYPE_BOTH, so both columns are searched unless set
     * otherwise.
     */
    private int m_nFindType = 0;
    private SchemaResultSearchOption m_searchOption;

    public SchemaResultSearchInfo() {

    }

    /**
     * Only the SearchInfo state goes to super; the find type stays at both and the option stays
     * null.
     */
    public SchemaResultSearchInfo(SearchInfo info) {
        super(info);
    }


    public int getFindType() {
        return m_nFindType;
    }

    public void setFindType(int nFindType) {
        m_nFindType = nFindType;
    }


    public void setSearchOption(SchemaResultSearchOption searchOption) {
        m_searchOption = searchOption;
    }

    /**
     * Throws NullPointerException if no option has been set.
     */
    public boolean isSearchOptionId() {
        return m_searchOption.isSearchOptionId();
    }

    public boolean isSearchOptionLabel() {
        return m_searchOption.isSearchOptionLabel();
    }

    public boolean isSearchOptionName() {
        return m_searchOption.isSearchOptionName();
    }

}
