/*
 * Fixed set of the twenty-two label role URIs in the 2003 role namespace, filled by the
 * constructor so callers can test membership with contains.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class LabelRoleHashSet extends HashSet {
	/**
	 * Matching is exact string equality, so a role that differs only in case or has a trailing
	 * slash is not a member.
	 */
	LabelRoleHashSet() {
		// Roles are added in alphabetical order of their last segment, but a HashSet ignores
		// insertion order, so new roles can go anywhere.
		add("http://www.xbrl.org/2003/role/commentaryGuidance");
		add("http://www.xbrl.org/2003/role/definitionGuidance");
		add("http://www.xbrl.org/2003/role/disclosureGuidance");
		add("http://www.xbrl.org/2003/role/documentation");
		add("http://www.xbrl.org/2003/role/exampleGuidance");
		add("http://www.xbrl.org/2003/role/label");
		add("http://www.xbrl.org/2003/role/measurementGuidance");
		add("http://www.xbrl.org/2003/role/negativeLabel");
		add("http://www.xbrl.org/2003/role/negativeTerseLabel");
		add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
		add("http://www.xbrl.org/2003/role/periodEndLabel");
		add("http://www.xbrl.org/2003/role/periodStartLabel");
		add("http://www.xbrl.org/2003/role/positiveLabel");
		add("http://www.xbrl.org/2003/role/positiveTerseLabel");
		add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
		add("http://www.xbrl.org/2003/role/presentationGuidance");
		add("http://www.xbrl.org/2003/role/terseLabel");
		add("http://www.xbrl.org/2003/role/totalLabel");
		add("http://www.xbrl.org/2003/role/verboseLabel");
		add("http://www.xbrl.org/2003/role/zeroLabel");
		add("http://www.xbrl.org/2003/role/zeroTerseLabel");
		add("http://www.xbrl.org/2003/role/zeroVerboseLabel");
    }
}
