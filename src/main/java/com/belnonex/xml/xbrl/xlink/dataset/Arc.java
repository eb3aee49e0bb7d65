package com.belnonex.xml.xbrl.xlink.dataset;

import org.w3c.dom.Node;

/**
 * Interface of the architecture element for the XLink semantic constraints
 * conforming context model.
 * <p>
 * Objects of classes that implement this interface represent arcs specified
 * in an XLink document (see <a href="http://www.w3.org/TR/xlink/">XML Linking Language (XLink) Version 1.0</a>).
 * </p>
 * 
 * @see com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration
 * @see com.belnonex.xml.xbrl.xlink.dataset.ArcList
 */
public interface Arc {
    /**
     * Look at the xlink:show.
     */
    public static final short SHOW_UNKNOWN   = 0;
    /**
     * Look at the xlink:show.
     */
    public static final short SHOW_EMBED     = 1;
    /**
     * Look at the xlink:show.
     */
    public static final short SHOW_REPLACE   = 2;
    /**
     * Look at the xlink:show.
     */
    public static final short SHOW_NEW       = 3;
    /**
     * Look at the xlink:show.
     */
    public static final short SHOW_OTHER     = 4;
    /**
     * Look at the xlink:show.
     */
    public static final short SHOW_NONE       = 5;
    /**
     * Look at the xlink:actuate.
     */
    public static final short ACTUATE_UNKNOWN    = 0;
    /**
     * Look at the xlink:actuate.
     */
    public static final short ACTUATE_ONLOAD     = 1;
    /**
     * Look at the xlink:actuate.
     */
    public static final short ACTUATE_ONREQUEST  = 2;
    /**
     * Look at the xlink:actuate.
     */
    public static final short ACTUATE_OTHER      = 3;
    /**
     * Look at the xlink:actuate.
     */
    public static final short ACTUATE_NONE       = 4;
    /**
     * Linkbase arc role URI.
     */
    public final static String LINKBASE_ARCROLE    = "http://www.w3.org/1999/xlink/properties/linkbase";
    
    /**
     * Returns the simple- or extended link which contains this arc.
     *
     * @return The xlink:type="simple" or "extended" which is parent node
     */
    public XLinkDeclaration getParent();
    /**
     * Returns a node tree which represents this arc definition.
     * This is the element node for xlink:type="arc".
     *
     * @return The arc definition
     */
    public Node getDefinition();
    /**
     * Returns the xlink:arcrole string.
     *
     * @return Arcrole
     */
    public String getArcrole();
    /**
     * Returns the xlink:title string.
     *
     * @return Title
     */
    public String getTitle();

    /**
     * Returns xlink:show assigned to this arc.
     * This value is one of SHOW_XXXX.
     *
     * @see #SHOW_UNKNOWN
     * @see #SHOW_EMBED
     * @see #SHOW_REPLACE
     * @see #SHOW_NEW
     * @see #SHOW_OTHER
     * @see #SHOW_NONE
     * @return xlink:show
     */
    public short getShow();
    /**
     * Returns xlink:actuate assigned to this arc.
     * This value is one of ACTUATE_XXXX.
     *
     * @see #ACTUATE_UNKNOWN
     * @see #ACTUATE_ONLOAD
     * @see #ACTUATE_ONREQUEST
     * @see #ACTUATE_OTHER
     * @see #ACTUATE_NONE
     * @return xlink:actuate
     */
    public short getActuate();

    /**
     * Returns xlink:from label which represents a locator or resource
     * which is "FROM end" of the arc.
     *
     * @return xlink:from label
     */
    public String getFrom();
    /**
     * Returns xlink:to label which represents a locator or resource
     * which is "TO end" of the arc.
     *
     * @return  xlink:to label
     */
    public String getTo();

    /**
     * Returns a TitleList object which contains
     * resource-typed title elements assigned to a node which
     * is represented by the xlink:to label of this arc.
     *
     * @return TitleList
     */
    public TitleList getTitleList();

    /**
     * Returns <code>true</code> if the arc directly follows xlink:from and xlink:to
     * of the arc specified by the argument.
     *
     * @return Returns false if there is no equivalent arc in xlink:from and xlink:to
     * with the specified arc. No self criteria is applied.
     * @param arc Arc which is to be compared
     */
    public boolean isDuplicatedArc(Arc arc);
}
