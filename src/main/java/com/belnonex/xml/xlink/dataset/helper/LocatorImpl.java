package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Address;
import com.belnonex.xml.xlink.dataset.Locator;
import com.belnonex.xml.xlink.dataset.NodeSet;
import com.belnonex.xml.xlink.dataset.TitleList;
import com.belnonex.xml.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Node;

public final class LocatorImpl implements Locator {

	XLinkDeclarationImpl parent;
	Node definition;
	short type;
	String label;
	String role;
	String title;
	AddressImpl href;
	/**
	 * Holds the in-scope nodes this Locator points to. Per the Resources definition, the set stays
	 * empty for TYPE_RESOURCE.
	 */
	NodeSetImpl resources;
	TitleListImpl titleList;

	private LocatorImpl() {	
	}
	
	/**
	 * The address may be null, as getHref describes.
	 */
	LocatorImpl( XLinkDeclarationImpl parent, Node definition, short type, String label, String role, String title, AddressImpl address ) {
		this.parent = parent;
		this.definition = definition;
		this.type = type;
		this.label = label;
		this.role = role;
		this.title = title;
		this.href = address;
		// Both collections start out empty, so their getters never return null. LocatorIterator
		// treats a TYPE_LOCATOR whose resources are still empty as unaddressed.
		resources = new NodeSetImpl();
		titleList = new TitleListImpl();
	}
	
    /**
     * Specifies the parent XLink Declaration of the Locator.<br>
     *
     *	@return parent 
     */
	public XLinkDeclaration getParent() {
		return parent;
	}
	
    /**
     * Specifies the element which declared the Locator.<br>
     *
     *	@return Definition 
     */
	public Node getDefinition() {
		return definition;
	}
	
   /**
    * The following values are taken in the List of Mandatory Attributes. <br>
     *
     *	@return Type
     */
	public short getType() {
		return type;
	}
	
   /**
    * Depends on the Locator.Definition.Type. <br>
As a golden rule, (Address.EncodedAbsoluteURI with path to resource).<br>
If Locator.Definition.Type = locator, then a Locator whose Address.Fragment Identifier does not exist becomes a candidate for *Unaddressed_locator. <br>
On the other hand, if Locator.Definition.Type = resource, then a [Locator.href] that does not exist becomes a candidate for *Error. In the case where at least one (1) Resource was found corresponding to the scope Document Class, the AddressedLocator_should_point_to_Resource is not reported. <br>
<CODE>null</CODE> shall be set.
    *
     *	@return href 
     */
	public Address getHref() {
		return href;
	}
	
   /**
    *The role of the Locator. <br>
     *
     *	@return Role 
     */
	public String getRole() {
		return role;
	}
	
   /**
    * Depends on the Locator.Definition.Type.<br>
     *
     *	@return Title 
     */
	public String getTitle() {	
		return title;
	}
	
   /**
    * The definition of xlink:label (label) attribute of Locator.Definition. Otherwise [null].<br>
     *
     *	@return Label
     */
	public String getLabel() {
		return label;
	}

	public TitleList getTitleList(){
		return titleList;
	}

    /**
    * <p>&nbsp;</p>
    *
    *	@return Resources
    */
	public NodeSet getResources() {
		return resources;
	}
}
