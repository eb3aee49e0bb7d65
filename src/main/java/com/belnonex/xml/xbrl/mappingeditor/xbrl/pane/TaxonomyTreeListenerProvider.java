package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;

/**
 * This interface provides TaxonomyTreeListener.
 */
public interface TaxonomyTreeListenerProvider{

    /**
     * Returns TaxonomyTreeListener.
     */
    public TaxonomyTreeListener getTaxonomyTreeListener();

}
