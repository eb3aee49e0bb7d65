package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

/**
 * Member of an explicit dimension
 */
public interface Member extends VersioningComponent, IDAttributeHolder {

	/**
	 * Acquire ElementDecl
	 * 
	 * @return ElementDecl of the member
	 */
	public ElementDecl getElementDecl();

	/**
	 * Set ElementDecl
	 * 
	 * @param elementDecl ElementDecl of the member
	 */
	public void setElementDecl(ElementDecl elementDecl);

	/**
	 * Acquire DomainMember
	 * 
	 * @return domainMember
	 */
	public DomainMember getDomainMember();

	/**
	 * Set domainMember included in the DTS
	 * 
	 * @param domainMember domainMember included in the DTS
	 */
	public void setDomainMember(DomainMember domainMember);

	/**
	 * Set DRS network obtained from relation
	 * 
	 * @param drsNetwork DRS network obtained from relation
	 */
	public void setDRSNetwork(DRSNetwork drsNetwork);

	/**
	 * Acquire DRS network to which the member belongs
	 * 
	 * @return DRS network
	 */
	public DRSNetwork getDRSNetwork();

	/**
	 * Acquire axis
	 * 
	 * @return String : Value of the axis to which the member belongs
	 */
	public String getAxis();

	/**
	 * The value of the linkrole attribute in the network 
	 * 
	 * @return String : value of the linkrole
	 */
	public String getLinkrole();

	/**
	 * Acquire parent relations
	 * 
	 * @return parent relations of this member
	 */
	public LinkModelList getParentRelationLinkModels();

	/**
	 * Acquire child relations
	 * 
	 * @return child relations of this member
	 */
	public LinkModelList getChildRelationLinkModels();

	/**
	 * Acquire all element declarations of this member
	 * 
	 * @return elementdecl list
	 */
	public ElementDeclList getAllElementDecls();

	/**
	 * @param elementDecl input ElementDecl
	 * @return "true" if the input ElementDecl is the default
	 */
	public boolean isDefault(ElementDecl elementDecl);
}
