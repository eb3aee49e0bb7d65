package com.belnonex.xml.xbrl.filter.model.dimension;

/**
 * This interface defines a model of explicitDimension filter.
 */
public interface FLExplicitDimensionFilter extends FLDimensionFilter {

	/**
	 * Local name of explicitDimension element for dimension filter.
	 */
	public static final String ELEMENT_LOCAL_NAME = "explicitDimension";

	/**
	 * Local name of member element in explicitDimension filter element
	 */
	public static final String CHILD_MEMBER_ELEMENT_LOCAL_NAME = "member";

	/**
	 * Get the list of member models used as members of explicitDimension filter.
	 * @return The list of member models used as members of explicitDimension filter.
	 */
	public FLMemberModelList getMembers();

	/**
	 * Add given member model to as last of member list of explicitDimension filter.
	 * @param memberModel A model of such member to be added as last of member list of explicitDimension filter.
	 * @exception NullPointerException
	 *  <code>memberModel</code> is <code>null</code>.
	 * @exception IllegalArgumentException
	 *  <code>memberModel</code> is a model of a member element already existing in member list.
	 */
	public void addMember(FLMemberModel memberModel);
}
