package com.belnonex.xml.xbrl.swing.xwand.search.label;

/**
 * Label search event handler
 *
 */
public interface LabelInfoSearchListener {
    /**
     * Called when the search starts
     * @param source source which caused the event
     */
    void searchStarting(Object source);
}
