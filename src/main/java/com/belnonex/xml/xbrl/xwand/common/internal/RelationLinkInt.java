/*
 * Internal view of a relation link with operations used while walking link structures. Parents can
 * be added and removed, and removeParent reports whether the removal happened. An anchor lookup
 * takes a filter, a role URI, an arcrole URI and a set of relation links to ignore. An arc-loop
 * check takes a set of antecedents and an ArcNetworkSet, and a descendant-and-self check takes a
 * trace set.
 */
package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcNetworkSet;

import java.util.HashSet;
import java.util.Set;

public interface RelationLinkInt extends RelationLink {
	
	void addParent(RelationLink rl);
	boolean removeParent(RelationLink rl);
	RelationLink getRelationLinkByAnchor_sub(
		Anchor anchor, 
		RelationLinkFilter filter, 
		String roleURI, 
		String arcroleURI, 
		Set ignoreRLSet);
	void checkArcLoop(
		HashSet antecedents, 
		ArcNetworkSet networkSet );
	void checkDescendantAndSelf(Set trace);
}
