package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Node;

/**
 * Implementation class of the Arc interface.
 * You can get information about an arc and other related information.
 * 
 * @see com.belnonex.xml.xbrl.xlink.dataset.Arc
 * @see com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration
 * @see com.belnonex.xml.xbrl.xlink.dataset.ArcList
 */
public final class ArcImpl implements Arc {
    // definition (arc element tree)
    Node definition;
    // parent (simple link or extended link)
    XLinkDeclarationImpl parent;
    // arcrole
    String arcrole;
    // title
    String title;
    //show (short)
    short show;
    //actuate (short)
    short actuate;
    // "from" label
    String from;
    // "to" label
    String to;
    //TitleList
    TitleListImpl titleList;
    //EndingLocators
    LocatorListImpl endingLocators;

    /**
     * Private, so every instance goes through the full constructor and has non-null title and
     * locator lists.
     */
    private ArcImpl() {
    }
    /**
     * Constructs an instance of the Arc class.
     *
     * @param parent XLinkDeclarationImpl which is the parent of Arc instance
     * @param definition Definition node
     * @param arcrole Arcrole URI
     * @param title Title content
     * @param show Show value
     * @param actuate Actuate value
     * @param from Value of xlink:from
     * @param to Value of xlink:to
     */
    ArcImpl(XLinkDeclarationImpl parent,
            Node definition,
            String arcrole,
            String title,
            short show,
            short actuate,
            String from,
            String to) {
        // No argument is checked. from and to must be non-null for isDuplicatedArc to work.
        this.definition = definition;
        this.parent = parent;
        this.arcrole = arcrole;
        this.title = title;
        this.show = show;
        this.actuate = actuate;
        this.from = from;
        this.to = to;
        //for members
        titleList = new TitleListImpl();
        // Both lists start empty.
        endingLocators = new LocatorListImpl();
    }
    //Override methods
    /**
     * Returns parent XLinkDeclaration instance, which contains this Arc.
     *
     * @return Parent XLinkDeclaration instance
     */
    public XLinkDeclaration getParent(){
        return parent;
    }
    /**
     * Returns the Element definition node of the xlink:type="arc".
     *
     * @return Element definition node
     */
    public Node getDefinition(){
        return definition;
    }
    /**
     * Returns xlink:arcrole URI containing this Arc.
     *
     * @return arcrole
     */
    public String getArcrole(){
        return arcrole;
    }
    /**
     * Returns xlink:title content of this Arc.
     *
     * @return title
     */
    public String getTitle(){
        return title;
    }
    /**
     * Returns xlink:show value of this Arc.
     *
     * @return show
     */
    public short getShow(){
        return show;
    }
    /**
     * Returns xlink:actuate value of this Arc.
     *
     * @return actuate
     */
    public short getActuate(){
        return actuate;
    }
    /**
     * Returns xlink:from label of this Arc.
     *
     * @return from label
     */
    public String getFrom(){
        return from;
    }
    /**
     * Returns xlink:to label of this Arc.
     *
     * @return to label
     */
    public String getTo(){
        return to;
    }
    /**
     * Returns TitleList object associated with this Arc.
     *
     * @return TitleList
     */
    @Override
	public TitleList getTitleList(){
        return titleList;
    }
    /**
     * Returns comparing result of specified Arc instance. If the Arc has the definitions 
     * which has the same xlink:from and xlink:to, then represents these are duplicated.
     *
     * @param arc Arc to compare to this Arc.
     * @return True is returned when duplicated.
     */
    @Override
	public boolean isDuplicatedArc(Arc arc){
        if(null == arc){
            return false;
        }
        // Parents are compared by reference, so arcs in different link elements are never
        // duplicates, even with equal labels.
        if(parent != arc.getParent()){
            return false;
        }
        // A null from or to on this arc throws NullPointerException. A null label on the other arc
        // gives false. An arc compared with itself returns true.
        if(from.equals(arc.getFrom()) && to.equals(arc.getTo())){
            return true;
        }
        return false;
    }

    /**
     * Null and already present locators are ignored by LocatorListImpl.add.
     */
    public void appendEndingLocator(Locator locator){
        endingLocators.add(locator);
    }
    
    public LocatorList getEndingResourceLocators() {
        // The list itself is returned, not a copy.
        return endingLocators;
    }
    
}
