package com.belnonex.xml.xlink.dataset;

import org.w3c.dom.Node;

/**
 *
 * [Definition]<br>
  Each Resource Object in the XLink Declaration held by XLink Dataset.<br>
  Locator shall be identified by the string, ENCODED_ABSOLUTE_URI#PATH_TO_RESOURCE.<br>
 *[Property]<br>
 *  Locator.Definition: The locator/resource element which declared the Locator.<br>
 * Locator.Type: Depends on the Locator.Definition.Type. <br>
  There are two types: locator and resource. <br>
* Locator.Href: The URI reference of the Resource pointed by this Locator.<br>
* Locator.Role: The role of the Resource pointed by this Locator. <br>
  = Same as the [Role] in the Simple_resource_locator, to simple links and extended links.<br>
* Locator.Title:<br>
 * = a). If Locator: the attribute value if the Locator.Definition has an xlink:title (title) attribute.<br>
  If the Locator.Definition has a child element whose type is "title", and the first child has the "title", being title-Element, the Locator.Title shall be the HTML representation obtained from elements and attributes in the title-Element. <br>
  Otherwise, the Locator.Title shall be <CODE>null</CODE>.<br>
 * b). If Resource: the attribute value if the Locator.Definition has an xlink:title (title) attribute.<br>
  If the Locator.Definition has a child element whose type is "title", and the first child has the "title", being title-Element, the Locator.Title shall be the HTML representation obtained from elements and attributes in the title-Element. <br>
  Otherwise, if the Locator.Definition has the String-Content,, the Locator.Title shall be the normalized String-Contents value. <br>
  Otherwise, the Locator.Title shall be <CODE>null</CODE>.<br>
 * Locator.XBase: Attribute value of the xml:base attribute associated with the Resource definition.<br>
 * Locator.XLink Declaration: The content of the XLink Declaration register of the XLink Declaration containing the Locator. <br>
* Locator.Label: <br>
  The definition of xlink:label (label) attribute of Locator.Definition. Otherwise [null].<br>
 * Locator.StartingLink: <br>
  = If the Locator.Definition contains an arc that is found the application flow specified in the arc, the Locator.StartingLink is [true]. Otherwise it is [false].<br>
* Locator.StartingLinkbase: <br>
  = It is the same as the Locator.StartingLinkbase in the Simple_resource_locator to simple links, extended links [3.1.1.1] and resources.<br>
* Locator.UnAddressed: <br>
  = It is the same as Locator.UnAddressed in the Simple_resource_locator, to simple links, extended links [3.1.1.1] and resources.<br>
* Locator.Resources: <br>
  = If the Locator.Type is [Resource], the set of Locator.Resource is a set {}. <br>
  If the Locator.Type is [Locator], the set of Locator.Resource indicates the resource that corresponds to the Locator.Href, that are in-scope Resources in the XLink Dataset. <br>
  The Locator.Resource is identified by the string, ENCODED_ABSOLUTE_URI#PATH_TO_RESOURCE. <br>
  A number of Locator.Resource is zero (0), one (1), or more than two (2). <br>
  If the Locator.Resource is more than two (2), the documents hold the Locator.Resource has not loaded yet. <br>
 */
public interface Locator {

    /**
     * Codes returned by getType. TYPE_LOCATOR and TYPE_RESOURCE match the two kinds of definition
     * element. The value 0 is kept for an unknown type, so a short field left at its default value
     * reads as unknown.
     */
    public static final short TYPE_UNKNOWN = (short)0;
    public static final short TYPE_LOCATOR = (short)1;
    /**
     * For TYPE_RESOURCE the Resources set is empty by definition. An empty set therefore marks a
     * Locator as unaddressed only for TYPE_LOCATOR, which is the only type LocatorIterator tests
     * this way.
     */
    public static final short TYPE_RESOURCE = (short)2;
	
    /**
     * Specifies the parent XLink Declaration of the Locator.<br>
     *
     *	@return parent 
     */
	public XLinkDeclaration getParent();
	
    /**
     * Specifies the element which declared the Resource Object.<br>
     *
     *	@return Definition 
     */
	public Node getDefinition();
	
   /**
    * The following values are taken in the List of Mandatory Attributes. <br>
     *
     *	@return Type
     */
	public short getType();
	
   /**
    * Depends on the Locator.Definition.Type. <br>
As a golden rule, (Address.EncodedAbsoluteURI with path to resource).<br>
If Locator.Definition.Type = locator, then a Locator whose Address.Fragment Identifier does not exist becomes a candidate for Unaddressed_locator. <br>
On the other hand, if Locator.Definition.Type = resource, then a [Locator.href] that does not exist becomes a candidate for Error. In the case where at least one (1) Resource was found corresponding to the scope Document Class, the Error is not reported. <br>
    *  <CODE>null</CODE> shall be set.
    *
     *	@return href 
     */
	public Address getHref();
	
   /**
    *The role of the Resource pointed by this Locator. Role produces the same value as the attribute role of the Locator.Definition.<br>
     *
     *	@return Role 
     */
	public String getRole();
	
   /**
    * Depends on the Locator.Definition.Type.<br>
     *
     *	@return Title 
     */
	public String getTitle();
	
   /**
    * The definition of xlink:label (label) attribute of Locator.Definition. Otherwise [null].<br>
     *
     *	@return Label
     */
	public String getLabel();

	/**
	 * Returns the Title entries recorded for this Locator. Each entry gives its defining node, so
	 * callers can reach title elements beyond the single string that getTitle returns.
	 */
	public TitleList getTitleList();
	
    /**
    * <p>&nbsp;</p>
    *
    *	@return Resources
    */
	public NodeSet getResources();
}
