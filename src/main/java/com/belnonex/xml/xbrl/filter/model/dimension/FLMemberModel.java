/*
 * Declares the model of a dimension filter member element: a member info child and linkrole,
 * arcrole and axis children, each read, replaced or cleared through get, set and unset methods.
 */
package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;

public interface FLMemberModel extends FLNsDeclInfo {

	public FLMemberInfo getMemberInfo();

	public void setMemberInfo(FLMemberInfo memberInfo) ;

	public FLLinkroleInfo getLinkrole();

	public void setLinkrole(FLLinkroleInfo linkrole);

	public FLArcroleInfo getArcrole();

	public void setArcrole(FLArcroleInfo arcrole);

	public FLAxisInfo getAxis();

	public void setAxis(FLAxisInfo axis);

	public void unsetArcrole();

	public void unsetAxis();

	public void unsetLinkrole();

	public void unsetMemberInfo();

}
