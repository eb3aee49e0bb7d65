/*
 * Concept info that also gives access to the element declaration behind it.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ElementDeclConceptInfo extends ConceptInfo {
    ElementDecl getElementDecl();
}
