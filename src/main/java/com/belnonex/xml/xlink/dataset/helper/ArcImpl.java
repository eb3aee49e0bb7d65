package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Arc;
import com.belnonex.xml.xlink.dataset.Locator;
import com.belnonex.xml.xlink.dataset.LocatorList;
import com.belnonex.xml.xlink.dataset.TitleList;
import com.belnonex.xml.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Node;

public final class ArcImpl implements Arc {

	XLinkDeclarationImpl parent;
    Node definition;
    String arcrole;
    String title;
    short show;
    short actuate;
    String from;
    String to;
    TitleListImpl titleList;

	/**
	 * Locators that this arc reaches, added through appendEndingLocator. LocatorListImpl ignores
	 * null and duplicate entries.
	 */
	LocatorListImpl endingResourceLocators;

	private ArcImpl() {
	}
	
    ArcImpl( XLinkDeclarationImpl parent, Node definition, String arcrole, String title, short show, short actuate, String from, String to ) {
    	this.definition = definition;
    	this.parent = parent;
    	this.arcrole = arcrole;
    	this.title = title;
    	this.show = show;
    	this.actuate = actuate;
    	this.from = from;
    	this.to = to;
		// Both lists start out empty, so getTitleList and getEndingResourceLocators never return
		// null.
		titleList = new TitleListImpl();
		endingResourceLocators = new LocatorListImpl();
    }

    /**
     * Returns the XLink Declaration as the parent of the Arc.<br>
     *
     *	@return Parent
     */
    public XLinkDeclaration getParent() {
    	return parent;
    }

   /**
    *	Returns the element node from which the Arc was obtained.<br>
     *
     *	@return Definition
     */
    public Node getDefinition() {
    	return definition;
    }

   /**
    * Returns the character string defined in the Arc.Definition of [Arcrole], that is the definition of [Arcrole] in the XLink Declaration holding the Arc.<br>
     *
     *	@return Arcrole
     */
    public String getArcrole() {
    	return arcrole;
    }

    /**
     * Shall be the attribute value if the Arc has xlink:title (title) attribute.
     * If the Arc has a child element whose type is "title", and the value of the first
     *  child is [title-Element1], [title-Element2], [title-Element3], ..., <br>
     * a). If every title-Elementx corresponds to an elementTitle with its useMode = true 
     * simply returns the HTML representation obtained from the [title-Element1]. <br>
     * b). Otherwise returns null.
     *
     *	@return Title
     */
    public String getTitle() {
    	return title;
    }
    /**
     * <p>&nbsp;</p>
     *
     *	@return Show
     */
    public short getShow() {
    	return show;
    }
    /**
     * <p>&nbsp;</p>
     *
     *	@return Actuate
     */
    public short getActuate(){
    	return actuate;
    }
    /**
     * <p>&nbsp;</p>
     *
     *	@return From
     */
    public String getFrom(){
    	return from;
    }
    /**
     * <p>&nbsp;</p>
     *
     *	@return To
     */
    public String getTo(){
    	return to;
    }

	public TitleList getTitleList(){
		return titleList;
	}
    
    /**
     * <p>&nbsp;</p>
     *
     *	@return boolean
     */
    public boolean isDuplicatedArc( Arc arc ) {
		// Two arcs are duplicates only when they have the same parent declaration, compared by
		// reference, and equal From and To strings. Arcrole, title, show and actuate are not
		// compared.
		if (null == arc) return false;
		if (parent != arc.getParent()) return false;		
		// The from and to fields must be non-null here, or the call to equals throws
		// NullPointerException.
		if (from.equals( arc.getFrom()) 
					&& to.equals( arc.getTo()))
			return true;
    	return false;
    }

	public void appendEndingLocator( Locator locator ) {
		endingResourceLocators.add( locator );
	}

	public LocatorList getEndingResourceLocators() {
		return endingResourceLocators;
	}
}
