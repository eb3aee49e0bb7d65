/*
 * Holds the four definition arcrole URIs in the 2003 arcrole namespace, and membership is tested
 * by exact string equality.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class DefinitionArcroleHashSet extends HashSet {
	DefinitionArcroleHashSet() {
		add("http://www.xbrl.org/2003/arcrole/essence-alias");
		add("http://www.xbrl.org/2003/arcrole/general-special");
		add("http://www.xbrl.org/2003/arcrole/requires-element");
		add("http://www.xbrl.org/2003/arcrole/similar-tuples");
	}
}
