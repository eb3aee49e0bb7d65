package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Extended resolver for TaxonomySet.
 */
public interface TaxonomySetResolverEx extends TaxonomySetResolver
{
    /**
     * Resolve TaxonomySet have specified namespaces.
     */
    TaxonomySet resolve(String[] namespaces, String[] filepaths, String[] systemIds);
}
