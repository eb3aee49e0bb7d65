/*
 * Internal contract for user relation links. It joins the public and internal relation-link
 * interfaces and adds two lookups that return nothing and take a caller-supplied LinkListImpl and
 * Set. One lookup takes a Resource object; the other takes a resource namespace URI and local
 * name.
 */
package com.belnonex.xml.xbrl.xwand.user.internal;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Set;

public interface UserRelationLinkInt extends RelationLinkInt, UserRelationLink {
	
	public void embedRelationLinksByResource_sub(
			final Resource resource,
			final RelationLinkFilter rlFilter,
			final String relArcRole,
			final String linkRole,
			final LinkListImpl outRels,
			final Set relArcVisitedSet);
	
	public void embedRelationLinksByResourceName_sub(
			final String resNSUri,
			final String resLName,
			final RelationLinkFilter rlFilter,
			final String arcRole,
			final String linkRole,
			final LinkListImpl relationLinkList,
			final Set destResources);

}
