/*
 * Wraps the DOM node of one title element from a linkbase, set at construction and returned
 * unchanged by getDefinition.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Title;

import org.w3c.dom.Node;

public final class TitleImpl implements Title {
    Node definition;
    
    /**
     * Reject constructing class without parameters.
     */
    private TitleImpl(){}
    
    TitleImpl(final Node node){
        this.definition = node;
    }
    
    public Node getDefinition(){
        return this.definition;
    }
}
