/*
 * Fetches the root presentation, calculation or definition links of a taxonomy set for a linkbase
 * role and element ID, with each call passed to the matching TaxonomySet method under one fixed
 * filter.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class RelationLinkRootFinder
{
	public static final LinkList getRootPresentationLinks(TaxonomySet taxonomySet, String linkbaseRole, String elementID)
	{
		// Every lookup passes RelationLink.FILTER_RESOLVING_AND_ORDERING, so callers cannot choose
		// a different filter through this class.
		return taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, elementID);
	}

	public static final LinkList getRootCalculationLinks(TaxonomySet taxonomySet, String linkbaseRole, String elementID)
	{
		return taxonomySet.getRootCalculationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, elementID);
	}

	public static final LinkList getRootDefinitionLinks(TaxonomySet taxonomySet, String linkbaseRole, String elementID)
	{
		return taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, elementID);
	}
}
