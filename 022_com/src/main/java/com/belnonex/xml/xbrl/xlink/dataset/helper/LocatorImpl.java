package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;

import org.w3c.dom.Node;

/**
 * One locator read from a link declaration; its fields are set once by the package constructor.
 */
public final class LocatorImpl implements Locator
{
  /**
   * The owning declaration; LocatorIterator looks up arcs by label through it.
   */
  XLinkDeclarationImpl parent;
  Node definition;
  short type;
  String label;
  String role;
  String title;
  AddressImpl href;
  NodeSetImpl resources;
  TitleListImpl titleList;
  /** 
	*	このインスタンス生成子はpublicにされない
	*/
  private LocatorImpl(){}

  /** 
	* @param parent 親Declaration
	* @param definition DOMツリー
	* @param type type
	* @param label label
	* @param role role
	* @param title title
	* @param href href
	*/
  LocatorImpl( XLinkDeclarationImpl parent
             , Node definition
             , short type, String label, String role, String title, AddressImpl href )
  {
    this.parent = parent;
    this.definition = definition;
    this.type   	= type;
    this.label	= label;
    this.role	= role;
    this.title	= title;
    this.href	= href;

    // Starts empty. LocatorIterator treats a type 1 locator with an empty resource set as not yet
    // addressed.
    this.resources	= new NodeSetImpl();
    this.titleList	= new TitleListImpl();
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
	* @return Type
	*/
  public short getType(){ return this.type; }

  /** 
	* @return Href
	*/
  public Address getHref(){ return this.href; }

  /** 
	* @return Role
	*/
  public String getRole(){ return this.role; }

  /** 
	* @return Title
	*/
  public String getTitle(){ return this.title; }

  /** 
	* @return Label
	*/
  public String getLabel(){ return this.label; }

  /** 
	* @return Titleの配列
	*/
  public TitleList getTitleList(){ return this.titleList; }

  /** 
	* @return このLocatorが指し示すリソース
	*/
  public NodeSet getResources(){ return this.resources; }
}
