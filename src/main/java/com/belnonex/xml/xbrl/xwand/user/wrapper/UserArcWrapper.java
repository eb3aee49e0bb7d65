/*
 * Gives user-arc answers for an arc wrapper. isGeneric and the namespace prefix map come from the
 * arc returned by getOrgArc after a cast to UserArc, so that arc must be a UserArc.
 */
package com.belnonex.xml.xbrl.xwand.user.wrapper;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.wrapper.ArcWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

public final class UserArcWrapper extends ArcWrapper
implements UserArc {
	
	private static final long serialVersionUID = -4517518801759115957L;

	public UserArcWrapper(LinkInformationWrapper wrappedInformation) {
		super(wrappedInformation);
	}

	@Override
	public boolean isGeneric() {
		return ((UserArc)getOrgArc()).isGeneric();
	}

	@Override
	public NamespacePrefixMap getNamespacePrefixMap() {
		return ((UserArc)getOrgArc()).getNamespacePrefixMap();
	}
}
