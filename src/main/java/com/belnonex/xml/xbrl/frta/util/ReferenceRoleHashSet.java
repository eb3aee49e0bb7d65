/*
 * Fixed set of the ten reference role URIs in the 2003 role namespace, used for exact-string
 * membership checks.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class ReferenceRoleHashSet extends HashSet {
	ReferenceRoleHashSet() {
		// These are added alphabetically, but HashSet iteration order does not follow insertion
		// order.
		add("http://www.xbrl.org/2003/role/commentaryRef");
		add("http://www.xbrl.org/2003/role/definitionRef");
		add("http://www.xbrl.org/2003/role/disclosureRef");
		add("http://www.xbrl.org/2003/role/exampleRef");
		add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
		add("http://www.xbrl.org/2003/role/measurementRef");
		add("http://www.xbrl.org/2003/role/presentationRef");
		add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
		add("http://www.xbrl.org/2003/role/reference");
		add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");
    }
}
