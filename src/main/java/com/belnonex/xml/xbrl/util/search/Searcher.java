package com.belnonex.xml.xbrl.util.search;

/**
 * Searches a view for the keyword of a SearchInfo.
 */
public interface Searcher {
    /**
     * Finds and selects the next match.
     * @param info the search conditions
     * @return true if a match was found
     */
    boolean find(SearchInfo info);

    /**
     * Returns whether the current selection matches the search conditions.
     * @param info the search conditions
     */
    boolean matchesCurrently(SearchInfo info);
}
