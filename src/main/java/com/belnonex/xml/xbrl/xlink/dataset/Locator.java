package com.belnonex.xml.xbrl.xlink.dataset;

import org.w3c.dom.Node;

/**
 *
 * Locator (label, resource) information that describes a link. 
 */
public interface Locator {
    
    /** Constant for the unknown type of the resource. */
    public final static short TYPE_UNKNOWN  = 0;
    
    /** Constant for the locator type. */
    public final static short TYPE_LOCATOR  = 1;
    
    /** Constant for the resource type. */
    public final static short TYPE_RESOURCE = 2;
    
    /**
     * Obtains the declaration of extended link containing this information.
     * 
     * @return The declaration of extended link containing this information.
     */
    public XLinkDeclaration getParent ();
    
    /** 
     * Obtains the Node of this information defined in a linkbase.
     * 
     * @return The Node of this information defined in a linkbase.
     */
    public Node getDefinition ();
    
    /**
     * Obtains the subtype of this information as a locator or a resource.
     * 
     * @return The subtype of this information as a locator or a resource.
     */
    public short getType ();
    
    /** 
     * Obtains the href to a resource indicated by the locator.
     * 
     * @return The href to a resource indicated by the locator.
     */
    public Address getHref ();
    
    /** 
     * Obtains the role URI.
     * 
     * @return The role URI. An empty string means nothing.
     */
    public String getRole ();
    
    /** 
     * Obtains the title. 
     * 
     * @return The title. An empty string means nothing.
     */
    public String getTitle ();
    
    /** 
     * Obtains xlink:label of this resource.
     * 
     * @return The xlink:label of this resouce. Otherwise, an empty string means nothing.
     */
    public String getLabel ();
    
    /** 
     * Obtains list of title information.
     * 
     * @return The list of title information.
     */
    public TitleList getTitleList ();
    
    /** 
     * Obtains list of Nodes that denote XML resource. A locator can name zero or more resources at 
     * once. On the other hand, a resource is named by one or more locators.
     * @return The list of Nodes that denote XML resource.
     */
    public NodeSet getResources ();
}
