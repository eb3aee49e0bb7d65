/*
 * Extends TaxonomySetResolver with a resolve that takes a major code, namespace and version along
 * with namespaces, entry points and system ids, and returns an array of taxonomy sets.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * This interface is an extension of TaxonomySetResolver.
 */
public interface TaxonomySetResolverEx2 extends TaxonomySetResolver
{
    TaxonomySet[] resolve(
        short                   major,
        String                  namespace,
        String                  version,
        String[]                namespaces,
        String[]                entryPoints,
        String[]                systemIds);
}
