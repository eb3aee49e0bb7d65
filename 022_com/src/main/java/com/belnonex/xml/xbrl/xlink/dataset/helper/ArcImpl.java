package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Node;

public final class ArcImpl implements Arc
{
    /**
     * Compared by identity in isDuplicatedArc, so arcs under two distinct declaration objects
     * never count as duplicates.
     */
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
	*	このインスタンス生成子はpublicにされない
	*/
    private ArcImpl()
    {
    }
      

    /** 
	* @param parent 親Declaration
	* @param definition DOMツリー
	* @param arcrole arcrole
	* @param title title
	* @param show show
	* @param actuate actuate
	* @param from from
	* @param to to
	*/
    ArcImpl( XLinkDeclarationImpl parent
             , Node definition, String arcrole, String title, short show, short actuate, String from, String to )
    {
        this.definition = definition;
        this.parent = parent;
        this.arcrole	= arcrole;
        this.title	= title;
        this.show	= show;
        this.actuate	= actuate;
        this.from	= from;
        this.to	= to;
        this.titleList	= new TitleListImpl();

        // A LocatorListImpl built with a size has no hash table at first and searches linearly
        // until it holds four locators.
        this.endingResourceLocators = new LocatorListImpl(1);
    }


    /** 
	* @return 親
	* @see com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList
	* @see com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet
	*/
    public XLinkDeclaration getParent()
    {
        return this.parent;
    }

    /** 
	* @return DOMツリー
	*/
    public Node getDefinition(){ return this.definition; }

    /** 
	* @return Arcrole
	*/
    public String getArcrole(){ return this.arcrole; }

    /** 
	* @return Title
	*/
    public String getTitle(){ return this.title; }

    /** 
	* @return Show
	*/
    public short getShow(){ return this.show; }

    /** 
	* @return Actuate
	*/
    public short getActuate(){ return this.actuate; }

    /** 
	* @return from
	*/
    public String getFrom(){ return this.from; }

    /** 
	* @return to
	*/
    public String getTo(){ return this.to; }

    /** 
	* @return Titleの配列
	*/
    public TitleList getTitleList()
    {
        return this.titleList;
    }

    /** 
	* @return このArcとfIの重復判断<br>
	* <br>	親が同じで、fromとtoが一致すれば、
	* <br>	それら以外のパラメタが一致しなくとも、重復Arcと判断します。<br>
	*/
    public boolean isDuplicatedArc(Arc fI)
    {
        // Only parent identity and from/to decide; arcrole, title, show and actuate are ignored,
        // so arcs that differ only in arcrole are duplicates.
        if(null == fI)
        {
            return false;
        }
        else if(parent!= fI.getParent())
        {
            return false;
        }
        else if( ( from.equals(fI.getFrom()) ) && ( to.equals(fI.getTo()) ) )
        {
            return true;
        }

        return false;
    }

    /** 
	*	このArcの終点となるリソースロケータをリストに追加する<br>
	*
	*	@param endingLocator 終点のLocator
	*/
    public void appendEndingLocator(Locator endingLocator)
    {
        // Null locators and locators already in the list are ignored by LocatorListImpl.add.
        this.endingResourceLocators.add(endingLocator);
    }

    /** 
	*	@return このArcの終点となるリソースロケータのリスト
	*/
    public LocatorList getEndingResourceLocators()
    {
        return endingResourceLocators;
    }
}
