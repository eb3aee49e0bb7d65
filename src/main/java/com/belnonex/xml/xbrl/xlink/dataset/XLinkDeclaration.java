package com.belnonex.xml.xbrl.xlink.dataset;

import org.w3c.dom.Node;

/**
 *
 * XLink declaration. The interface provides methods obtaining locators and arcs defined in an XLink.
 */
public interface XLinkDeclaration {
    /** Arc type: unknown. */
    public final static short ARC_TYPE_NONE     = 0;
    
    /** Arc type: simple. */
    public final static short ARC_TYPE_SIMPLE   = 1;
    
    /** Arc type: extended. */
    public final static short ARC_TYPE_EXTENDED = 2;

	/**
     *  Obtains the data set including this information.
     * 
     * @return The data set including this information.
     */
    public XLinkDataSet getXLinkDataSet();
    
	/** 
	 * Obtains the Node of this information defined in a linkbase.
	 * 
	 * @return The Node of this information defined in a linkbase.
	 */
    public Node getDefinition();
    
    /** 
     * Obtains the subtype of this information as the XLink declaration.
     * 
     * @return The subtype of this information as the XLink declaration.
     */
    public short getType();
    
    /** 
     * Obtains the role URI.
     * 
     * @return The role URI. An empty string means nothing.
     */
    public String getRole();
    
    /** 
     * Obtains the title. 
     * 
     * @return The title. An empty string means nothing.
     */
    public String getTitle();
    
    /** 
     * Obtains list of title information.
     * 
     * @return The list of title information.
     */
    public TitleList getTitleList();

    /** 
     * Obtains table of arcs. The arcs are stored by the starting 
     * <code>xlink:label</code>.
	 * 
     * @return The table of arcs.
     */
    public ArcHashtable getArcs();
    
    /** 
     * Obtains list of locators.
     * 
     * @return The list of locators.
     */
    public LocatorList getLocators();
    
    /**
     * Obtains the entity URI.
     * 
	 * @return The entity URI.
     */
    public String getEntityURI();
}
