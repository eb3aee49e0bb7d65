/*
 * Holds one arc of an extended link: its defining node, owning declaration, arcrole, title, show
 * and actuate codes, and from and to labels. Two lists are filled after construction.
 * TitleListImpl collects title entries, and appendEndingLocator gathers the locators the arc
 * reaches, which getEndingResourceLocators hands out as a LocatorList.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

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
    LocatorListImpl endingResourceLocators;
    
    /**
     * Reject constructing class without parameters.
     */
    private ArcImpl(){}
    
    ArcImpl(
    	final XLinkDeclarationImpl parent,
    	final Node definition,
    	final String arcrole,
    	final String title,
    	final short show,
    	final short actuate,
    	final String from,
    	final String to
    ) {
    	this.definition = definition;
    	this.parent = parent;
    	this.arcrole = arcrole;
    	this.title = title;
    	this.show = show;
    	this.actuate = actuate;
    	this.from = from;
    	this.to = to;
        titleList = new TitleListImpl();
        // Uses the capacity constructor of LocatorListImpl, so membership checks scan the list
        // until it holds 4 locators; only then is a hash set built.
        endingResourceLocators = new LocatorListImpl(1);
    }
    
    public XLinkDeclaration getParent() {
        return parent;
    }
    
    public Node getDefinition () {
        return definition;
    }
    
    public String getArcrole() {
        return arcrole;
    }
    
    public String getTitle() {
        return title;
    }
    
    public short getShow() {
        return show;
    }
    
    public short getActuate() {
        return actuate;
    }
    
    public String getFrom() {
        return from;
    }
    
    public String getTo() {
        return to;
    }
    
    public TitleList getTitleList() {
        return titleList;
    }
    
    /**
     * Two arcs count as duplicates only when both conditions hold: they share the same parent
     * declaration object (compared by identity, not equals), and their from and to labels are
     * equal. Arcrole, show and actuate are not compared, and a null arc gives false.
     */
    public boolean isDuplicatedArc(final Arc arc) {
        if (null == arc)
        {
            return false;
        }
        if (this.parent != arc.getParent())
        {
            return false;
        }
        if (this.from.equals(arc.getFrom()) && this.to.equals(arc.getTo())) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * A null locator or one already in the list leaves the list unchanged, because
     * LocatorListImpl.add skips both.
     */
    public void appendEndingLocator(final Locator locator)
    {
        endingResourceLocators.add(locator);
    }
    
    public LocatorList getEndingResourceLocators()
    {
        return endingResourceLocators;
    }
}
