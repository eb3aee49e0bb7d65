package com.belnonex.xml.xbrl.xwand.xpath2.instance;

import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * The abstract base class of the implementation(s) of 'Document-node(item) Element' node 
 * in the XPath2 Data Model for the XBRL XML Wand.
 */
public abstract class XPath2ItemElemNodeImpl extends XPath2UserElemNodeBase {
    
    /**
     * Constructs a new instance with a parent node and the instance of the 
     * XBRL data model.
     */
    public XPath2ItemElemNodeImpl(Node parent, Item item) {
        // Adds no behaviour beyond the user element base, which receives the item unchanged.
        super(parent, item);
    }
}
