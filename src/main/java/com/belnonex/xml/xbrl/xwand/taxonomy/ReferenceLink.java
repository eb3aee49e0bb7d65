/*
 * The reference link of a TaxonomySet, which attaches Reference resources to element declarations.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

public interface ReferenceLink extends ResourceLink {

    TaxonomySet getOwnerTaxonomySet();

    void addReference(ElementDecl element, Reference reference);

}
