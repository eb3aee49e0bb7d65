package com.belnonex.xml.xbrl.taxpack.catmodel;

import com.belnonex.xml.xbrl.taxpack.catmodel.impl.CatalogNodeTypeImpl;

public interface CatalogNode
{
    /**
     * Each constant is a distinct instance of an empty marker type, so node types must be compared
     * by identity (==). A new node type needs its own instance here.
     */
    public static final CatalogNodeType NODE_TYPE_CATALOG = new CatalogNodeTypeImpl();
    public static final CatalogNodeType NODE_TYPE_REWRITE_SYSTEM = new CatalogNodeTypeImpl();
    public static final CatalogNodeType NODE_TYPE_REWRITE_URI = new CatalogNodeTypeImpl();
    public static final CatalogNodeType NODE_TYPE_ATTR = new CatalogNodeTypeImpl();

    /**
     * @return namespace URI of this node
     */
    public String getNamespaceURI();

    /**
     * @return local name of this node
     */
    public String getLocalName();

    /**
     * @return the value of this element node.
     */
    public String getValue();

    /**
     * sets the value of this node.
     * @param value
     */
    public void setValue(String value);

    /**
     * @return node type of this node
     */
    public CatalogNodeType getNodeType();
}
