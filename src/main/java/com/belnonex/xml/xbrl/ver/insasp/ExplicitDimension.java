package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

/**
 * Explicit dimension aspect holding a list of members.
 */
public interface ExplicitDimension extends Aspect {

	/**
	 * Acquire the Member list
	 * 
	 * @return Member list
	 */
	public VersioningComponentList<Member> getMembers();

	/**
	 * add Member
	 * 
	 * @param elementDecl ElementDecl of the member
	 */
	public Member addMember(ElementDecl elementDecl);

	/**
	 * add Member
	 * 
	 * @param domainMember DomainMember
	 */
	public Member addMember(DomainMember domainMember);

	/**
	 * Add Member
	 * 
	 * @param member Member
	 */
	public void addMember(Member member);

	/**
	 * Insert a Member into the list
	 * 
	 * @param fixedMember Member which is an insertion position standard
	 * @param destination Insert destination Member
	 */
	public void insertMember(Member fixedMember, Member destination);

	/**
	 * Delete member from the list
	 * 
	 * @param member Member which is to be deleted from the list
	 */
	public boolean removeMember(Member member);

	/**
	 * Acquire ElementDecl of the dimension
	 * 
	 * @return ElementDecl of the dimension
	 */
	public ElementDecl getElementDecl();

	/**
	 * Set ElementDecl of the dimension
	 * 
	 * @param elementDecl ElementDecl of the dimension
	 */
	public void setElementDecl(ElementDecl elementDecl);

	/**
	 * Acquire explicitDimensionItem
	 * 
	 * @return explicitDimensionItem of the dimension
	 */
	public ExplicitDimensionItem getExplicitDimensionItem();

	/**
	 * Set explicitDimensionItem
	 * 
	 * @param explicitDimensionItem ExplicitDimensionItem of the dimension
	 */
	public void setExplicitDimensionItem(ExplicitDimensionItem explicitDimensionItem);

	/**
	 * Acquire all element declarations of this dimension
	 * 
	 * @return elementDecl list
	 */
	public ElementDeclList getAllElementDecls();

	/**
	 * @param elementDecl input ElementDecl
	 * @return "true" if the input ElementDecl is the default of this dimension
	 */
	public boolean isDefault(ElementDecl elementDecl);
}
