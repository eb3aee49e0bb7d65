/*
 * Names the XBRL 2.1 concept-reference arcrole, used on arcs that link concepts to references.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

public interface ReferenceArc extends Arc {

    final static String ARCROLE_CONCEPT_REFERENCE =
        "http://www.xbrl.org/2003/arcrole/concept-reference";

}
