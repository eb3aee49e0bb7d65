package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

/**
 * A Concept is a component referring to an element declaration.
 */
public interface Concept extends VersioningComponent, IDAttributeHolder {

	/**
	 * Acquire ElementDecl
	 * 
	 * @return ElementDecl
	 */
	public ElementDecl getElementDecl();

	/**
	 * Sets ElementDecl
	 * 
	 * @param elementDecl ElementDecl of the concept
	 */
	public void setElementDecl(ElementDecl elementDecl);

	/**
	 * Acquire PrimaryItem
	 * 
	 * @return PrimaryItem
	 */
	public PrimaryItem getPrimaryItem();

	/**
	 * Sets PrimaryItem
	 * 
	 * @param primaryItem PrimaryItem of the concept
	 */
	public void setPrimaryItem(PrimaryItem primaryItem);

	/**
	 * Set network obtained from relation
	 * 
	 * @param network network obtained from relation
	 */
	public void setNetwork(Network network);

	/**
	 * Acquire network
	 * 
	 * @return network
	 */
	public Network getNetwork();

	/**
	 * Set DRS network
	 * 
	 * @param drsNetwork Network of the dimensional relationship set
	 */
	public void setDRSNetwork(DRSNetwork drsNetwork);

	/**
	 * Acquire DRS network
	 * 
	 * @return DRS network
	 */
	public DRSNetwork getDRSNetwork();

	/**
	 * Acquire axis
	 * 
	 * @return String : Axis
	 */
	public String getAxis();

	/**
	 * Value of the linkrole attribute in the network 
	 * 
	 * @return String : linkrole value
	 */
	public String getLinkrole();

	/**
	 * The value of the arcrole attribute in the network 
	 * 
	 * @return String : arcrole value
	 */
	public String getArcrole();

	/**
	 * Acquire arc namespace
	 * 
	 * @return Arc namespace
	 */
	public String getArcNamespaceURI();

	/**
	 * Acquire arc localname
	 * 
	 * @return arc localname
	 */
	public String getArcLocalName();

	/**
	 * Acquire link namespace
	 * 
	 * @return Link namespace
	 */
	public String getLinkNamespaceURI();

	/**
	 * Acquire link localname
	 * 
	 * @return Link localname
	 */
	public String getLinkLocalName();

	/**
	 * Acquire parent relations
	 * 
	 * @return parent relations of this concept
	 */
	public LinkModelList getParentRelationLinkModels();

	/**
	 * Acquire child relations
	 * 
	 * @return child relations of this concept
	 */
	public LinkModelList getChildRelationLinkModels();

	/**
	 * Acquire all element declarations of this concept
	 * 
	 * @return List of ElementDecl
	 */
	public ElementDeclList getAllElementDecls();
}
