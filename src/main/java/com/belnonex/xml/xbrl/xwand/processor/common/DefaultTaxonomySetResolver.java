/*
 * Implements TaxonomySetResolver as a no-op: resolve ignores both argument arrays and returns
 * null, so callers never receive a taxonomy set from it.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * TaxonomySet resolver that resolves nothing.
 */
public final class DefaultTaxonomySetResolver
    implements TaxonomySetResolver {

    /**
     * @return always null
     */
    public TaxonomySet resolve(String[] configFiles, String[] entityResolverList) {
        return null;
    }

}
