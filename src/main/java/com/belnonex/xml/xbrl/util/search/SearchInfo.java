package com.belnonex.xml.xbrl.util.search;

/**
 * The conditions of a search: the keyword, the direction, case sensitivity and
 * whether only the selected part is searched.
 */
public class SearchInfo {
    private String keyword;
    private boolean goForward = true;
    private boolean matchCase = false;
    private boolean onlySelectedPart = false;

    public SearchInfo() {
    }

    /**
     * Creates a copy of the given search conditions.
     */
    public SearchInfo(SearchInfo info) {
        this.keyword = info.keyword;
        this.goForward = info.goForward;
        this.matchCase = info.matchCase;
        this.onlySelectedPart = info.onlySelectedPart;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns whether the search goes forward (true) or backward (false).
     */
    public boolean doGoForward() {
        return goForward;
    }

    public void setGoForward(boolean goForward) {
        this.goForward = goForward;
    }

    /**
     * Returns whether the search is case sensitive.
     */
    public boolean doMatchCase() {
        return matchCase;
    }

    public void setMatchCase(boolean matchCase) {
        this.matchCase = matchCase;
    }

    public void setOnlySelectedPart(boolean onlySelectedPart) {
        this.onlySelectedPart = onlySelectedPart;
    }
}
