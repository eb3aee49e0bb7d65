package com.belnonex.xml.xlink.dataset;

import org.w3c.dom.Node;

/**
 *
 *[Definition]<br>
  Each Arc in the XLink Declaration held by XLink Dataset. Arc shall be identified by the string, Address.EncodedAbsoluteURI.<br>
 *[Property]<br>
 * Arc.Definition: The arc element which declared the Arc.<br>
 * Arc.Arcrole: The value of xlink:arcrole (arcrole) attribute of the Arc.Definition.<br>
 * Arc.Title: <br>
  previous and XLink 1.0, allows multiple simple links to be declared explicitly. This has caused many interoperable problems in implementation of the specification.<br>
* Thus, if multiple xlink:title attributes appear on an extended link element or there are title sub-elements that appear on the element extended link or some child of a simple link or extended link, ? should be reported as error.<br>
 * = a). If the XLink Declaration.Type = simple:<br>
 *<br>
 *  Arc.Title shall be the value of the xlink:title (title) attribute of the XLink Declaration.Definition.<br>
 * b). If the XLink Declaration.Type = extended:<br>
 * Arc.Title shall be the attribute value if the Arc.Definition has an xlink:title (title) attribute.<br>
 *  If the Arc.Definition has a child element whose type is "title", and the first child has the "title", being [title-Element], the Arc.Title shall be the HTML representation obtained from elements and attribute nodes in the [title-Element]. <br>
 * Otherwise, the Arc.Title shall be <CODE>null</CODE>.<br>
 * Arc.Show: <br>
 * [Show] in [XML Linking Language (XLink) Version 1.0].<br>
 * Arc.Actuate: <br>
 * [Actuate] in [XML Linking Language (XLink) Version 1.0].<br>
 *   Arc.From: The definition of [Address.EncodedAbsoluteURI] is set to the [From].<br>
 * Arc.To: The definition of [Address.EncodedAbsoluteURI] is set to the [To]. <br>

 */
public interface Arc {
/**
 * Arcrole that marks an arc as a linkbase arc. LocatorIterator compares each arc's role to it with
 * equals, so the role must match this string exactly. Like every field of an interface, it is
 * implicitly public, static and final.
 */
final String LINKBASE_ARCROLE = "http://www.w3.org/1999/xlink/properties/linkbase";
// Type of values of Arc.Show.
public static final short SHOW_UNKNOWN = (short)0;
/**
 * Show codes start at 1. The value 0 is SHOW_UNKNOWN, so a short field left at its default value
 * reads as unknown.
 */
public static final short SHOW_EMBED = (short)1;
public static final short SHOW_REPLACE = (short)2;
public static final short SHOW_NEW = (short)3;
public static final short SHOW_OTHER = (short)4;
public static final short SHOW_NONE = (short)5;
 // Type of values of Arc.Actuate.
public static final short ACTUATE_UNKNOWN = (short)0;
/**
 * Actuate codes also start at 1, with 0 as ACTUATE_UNKNOWN. Only ACTUATE_ONLOAD, together with
 * LINKBASE_ARCROLE, makes LocatorIterator treat an arc as one that loads a linkbase.
 */
public static final short ACTUATE_ONLOAD = (short)1;
public static final short ACTUATE_ONREQUEST = (short)2;
public static final short ACTUATE_OTHER = (short)3;
public static final short ACTUATE_NONE = (short)4;

    /**
     * Returns the XLink Declaration as the parent of the Arc.<br>
     *
     *	@return Parent
     */
    public XLinkDeclaration getParent();

   /**
    *	Returns the element node from which the Arc was obtained.<br>
     *
     *	@return Definition
     */
    public Node getDefinition();

   /**
    * Returns the character string defined in the Arc.Definition of [Arcrole], that is the definition of [Arcrole] in the XLink Declaration holding the Arc.<br>
     *
     *	@return Arcrole
     */
    public String getArcrole();

    /**
     * Shall be the attribute value if the Arc has xlink:title (title) attribute.
     * If the Arc has a child element whose type is "title", and the value of the first
     *  child is [title-Element1], [title-Element2], [title-Element3], ..., <br>
     * a). If every title-Elementx corresponds to an elementTitle with its useMode = true 
     * simply returns the HTML representation obtained from the [title-Element1]. <br>
     * b). Otherwise returns null.

     For each Arc held by XLink Declaration, a table which records the number of Arcs 
     that have the Title is built.
     * If the value of the ufTitle associated with the Title is "true", it means that 
     * Title appears multiple times. <br>
     * The useMode to the corresponding Title is set as follows.<br>
     * a). If all the elementTitles corresponding the title-Elements have a useMode whose value is false, useMode <- false.<br>
     * b). Otherwise useMode <- true. <br>
     *
     *	@return Title
     */
    public String getTitle();
    /**
     * <p>&nbsp;</p>
     *
     *	@return Show
     */
    public short getShow();
    /**
     * <p>&nbsp;</p>
     *
     *	@return Actuate
     */
    public short getActuate();
    /**
     * <p>&nbsp;</p>
     *
     *	@return From
     */
    public String getFrom();
    /**
     * <p>&nbsp;</p>
     *
     *	@return To
     */
    public String getTo();

    /**
     * Returns the Title entries recorded for this Arc. Each entry gives the node it was taken
     * from, so callers can reach title elements that getTitle does not return.
     */
    public TitleList getTitleList();

    /**
     * <p>&nbsp;</p>
     *
     *	@return boolean
     */
    public boolean isDuplicatedArc(Arc arc);

}
