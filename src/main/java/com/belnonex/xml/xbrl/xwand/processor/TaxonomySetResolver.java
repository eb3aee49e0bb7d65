package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Resolver for TaxonomySet.
 */
public interface TaxonomySetResolver
{
    /**
     * Resolve TaxonomySet have specified namespaces.
     */
    TaxonomySet resolve(String[] namespaces, String[] filepaths);
}
