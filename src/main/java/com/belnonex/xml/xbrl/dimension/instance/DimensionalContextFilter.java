package com.belnonex.xml.xbrl.dimension.instance;

/**
 * Selects dimensional contexts.
 */
public interface DimensionalContextFilter {

    /**
     * @param dcontext a dimensional context
     * @return true to select it
     */
    public boolean accept(DimensionalContext dcontext);
}
